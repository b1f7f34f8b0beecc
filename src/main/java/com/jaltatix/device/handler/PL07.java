/*
 * Maps hotkey broadcasts to PocService actions: push-to-talk, view switching, voice records,
 * replay, SOS and single-mode toggles. Most keys arrive as down, long and up broadcasts. Down sets
 * isShortPress, long clears it and runs the long action, and up runs the short action only if no
 * long broadcast came in between. The PTT and VOX keys act directly on down and up.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;

public class PL07 extends DeviceHandler{

    public PL07(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("unipro.hotkey.ptt.down")) {
            service.OnStartPtt();
            return true;
        }else if (action.equals("unipro.hotkey.ptt.up")) {
            service.OnEndPtt();
            return true;
        }else if (action.equals("unipro.hotkey.side2.down")) {
            isShortPress = true;
            return true;
        }else if (action.equals("unipro.hotkey.side2.long")) {
            isShortPress = false;
            // A long side2 press shows the buddy list, while a short one shows the group list in
            // the up branch.
            service.changeShowType(PocService.ShowBuddy);
            return true;
        }else if (action.equals("unipro.hotkey.side2.up")) {
            if(isShortPress) {
                service.changeShowType(PocService.ShowGroup);
            }
            return true;
        }else if (action.equals("unipro.hotkey.side3.down")) {
            isShortPress = true;
            return true;
        }else if (action.equals("unipro.hotkey.side3.long")) {
            isShortPress = false;
            // The long side3 action is skipped when there is no main view, but the flag is still
            // cleared, so the key-up does nothing either.
            if(service.getMainView()!= null) {
                service.getMainView().toVoiceRecords(null);
            }
            return true;
        }else if (action.equals("unipro.hotkey.side3.up")) {
            if(isShortPress) {
                // A short side3 press replays earlier voice messages, passing the argument 20.
                service.playPreviousVoiceInNumber(20);
            }
            return true;
        }else if (action.equals("unipro.hotkey.sos.down")) {
            isShortPress = true;
            return true;
        }else if (action.equals("unipro.hotkey.sos.long")) {
            isShortPress = false;
            service.sendSOSData();
            return true;
        }else if (action.equals("unipro.hotkey.sos.up")) {
            // The short SOS press has no action; only the long press sends SOS data.
            if(isShortPress) {

            }
            return true;
        }else if (action.equals("unipro.hotkey.p1.down")) {
            isShortPress = true;
            return true;
        }else if (action.equals("unipro.hotkey.p1.long")) {
            isShortPress = false;
            return true;
        }else if (action.equals("unipro.hotkey.p1.up")) {
            if(isShortPress) {
                // Short p1 and p2 presses make the same toggleSingleMode(3) call, and their long
                // presses only suppress it.
                service.toggleSingleMode(3);
            }
            return true;
        }else if (action.equals("unipro.hotkey.p2.down")) {
            isShortPress = true;
            return true;
        }else if (action.equals("unipro.hotkey.p2.long")) {
            isShortPress = false;
            return true;
        }else if (action.equals("unipro.hotkey.p2.up")) {
            if(isShortPress) {
                service.toggleSingleMode(3);
            }
            return true;
        }else if (action.equals("unipro.hotkey.vox.down")) {
            // VOX does not start talking while the device is playing its own audio, but the
            // release ends PTT in every case.
            if (!service.isSelfPlaying())
                service.OnStartPtt();
            return true;
        }else if (action.equals("unipro.hotkey.vox.up")) {
            service.OnEndPtt();
            return true;
        }
        return false;
    }
}
