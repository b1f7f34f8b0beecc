/*
 * Turns key broadcast actions into service calls. For the P2, P3 and MAP keys the down event only
 * sets isShortPress, and the work happens on the up event: P2 shows the map, P3 toggles video
 * recording and MAP toggles video upload. Two pairs of PTT actions start and end talk, CHANGEDOWN
 * and CHANGEUP move between groups, and the channel actions are consumed with no effect.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;

public class EC800 extends DeviceHandler {
    public EC800(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("android.intent.action.P2.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("android.intent.action.P2.up".equals(action)) {
            // The map is shown only when a main view exists; the action is consumed either way.
            if (service.getMainView() != null) {
                service.getMainView().showMapView();
            }
            return true;
        } else if ("android.intent.action.P3.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("android.intent.action.P3.up".equals(action)) {
            service.switchRecordVideo();
            return true;
        } else if ("android.intent.action.MAP.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("android.intent.action.MAP.up".equals(action)) {
            service.switchUploadVideo();
            return true;
        } else if ("com.zallalio.ptt.START_IN".equals(action)) {
            service.OnStartPtt();
            return true;
        } else if ("com.zallalio.ptt.END_IN".equals(action)) {
            service.OnEndPtt();
            return true;
        } else if ("com.android.KEYCODE_PTT_MIC_down".equals(action)) {
            service.OnStartPtt();
            return true;
        } else if ("com.android.KEYCODE_PTT_MIC_up".equals(action)) {
            service.OnEndPtt();
            return true;
        } else if ("android.intent.action.CHANNELDOWN".equals(action)) {
            return true;
        } else if ("android.intent.action.CHANNELUP".equals(action)) {
            return true;
        } else if ("android.intent.action.START_CHANNEL".equals(action)) {
            return true;
        } else if ("android.intent.action.CHANNEL.longpress".equals(action)) {
            return true;
        } else if ("android.intent.action.START_CHANNEL".equals(action)) {
            return true;
        } else if ("android.intent.action.CHANGEDDOWN".equals(action)) {
            service.enterPreviousGroup();
            return true;
        } else if ("android.intent.action.CHANGEUP".equals(action)) {
            service.enterNextGroup();
            return true;
        }
        // Any action not listed here is reported as unhandled.
        return false;
    }
}
