/*
 * Turns global-button broadcasts carrying a KeyEvent into PTT, voice prompts and video-upload
 * toggling. Any other action returns false and is left to the caller.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;

public class MPT320 extends DeviceHandler {

    private static final String TAG = MPT320.class.getSimpleName();

    public MPT320(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("com.lamy.intent.action.GLOBAL_BUTTON".equals(action)) {
            KeyEvent button = intent.getParcelableExtra("com.lamy.intent.extra.KEY_EVENT");
            if (button != null) {
                int keyCode = button.getKeyCode();
                int action1 = button.getAction();
                int repeatCount = button.getRepeatCount();
                Log.i(TAG, "keyCode:" + keyCode);
                Log.i(TAG, "keyAction:" + action1);
                if (action1 == KeyEvent.ACTION_DOWN) {
                    // Skips key repeats, so holding PTT starts one session; only key 752 acts on a
                    // press.
                    if (repeatCount == 0 && keyCode == 752) { //PTT
                        service.OnStartPtt();
                    }
                } else {
                    // Every action that is not a press lands here: 762 announces name, group and
                    // battery, 752 ends PTT, and 763 toggles video upload.
                    if (keyCode == 762) {
                        service.voiceNameAndGroup(true);
                        service.voiceBattery(false);
                    } else if (keyCode == 752) { //PTT
                        service.OnEndPtt();
                    } else if (keyCode == 763) {
                        service.switchUploadVideo();
                    }
                }
            }
            // Counts the broadcast as handled even when the KeyEvent extra is missing.
            return true;
        }
        return false;
    }

}
