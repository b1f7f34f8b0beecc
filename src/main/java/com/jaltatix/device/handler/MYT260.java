/*
 * Maps key broadcasts to PTT, voice playback and prompts, SOS and group switching. The system
 * sends separate down, long and up events, so no timer is needed here. A down sets isShortPress, a
 * long event clears it, and an up acts only if it is still set.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;

public class MYT260 extends DeviceHandler {

    private static final String TAG = MYT260.class.getSimpleName();

    public MYT260(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("qmstar.keyflag.ptt.down".equals(action)) {
            service.OnStartPtt();
        } else if ("qmstar.keyflag.ptt.up".equals(action)) {
            service.OnEndPtt();
        } else if ("unipro.hotkey.p1.down".equals(action)) {
            isShortPress = true;
        } else if ("unipro.hotkey.p1.long".equals(action)) {
            isShortPress = false;
        } else if ("unipro.hotkey.p1.up".equals(action)) {
            if (isShortPress) {
                // A short P1 press replays earlier voice messages, passing 10 to the service.
                service.playPreviousVoiceInNumber(10);
            }
        } else if ("unipro.hotkey.p2.down".equals(action)) {
            isShortPress = true;
        } else if ("unipro.hotkey.p2.up".equals(action)) {
            if (isShortPress) {
                service.voiceNameAndGroup(true);
                service.voiceBattery(false);
            }
        } else if ("unipro.hotkey.p2.long".equals(action)) {
            isShortPress = false;
        } else if ("android.intent.action.sos.down".equals(action)) {
        } else if ("android.intent.action.sos.long".equals(action)) {
            // SOS acts only on the long event. Its down and up, like the two group broadcasts
            // below, are consumed with no effect.
            service.sendSOSData();
        } else if ("android.intent.action.sos.up".equals(action)) {
        } else if ("android.intent.ptt.channelUp".equals(action)) {
            service.enterPreviousGroup();
        } else if ("android.intent.ptt.channelDown".equals(action)) {
            service.enterNextGroup();
        } else if ("com.jaltatix.group.previous".equals(action)) {

        } else if ("com.jaltatix.group.next".equals(action)) {
        } else {
            // Only actions not listed above return false and reach the caller unhandled.
            return false;
        }
        return true;
    }


}
