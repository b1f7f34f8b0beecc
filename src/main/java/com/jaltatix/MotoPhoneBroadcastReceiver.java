/*
 * Maps the radio's vendor broadcasts onto the running PocService: PTT button down and up start and
 * end talking, channel previous and next switch groups, and emergency clear sends SOS data.
 * Broadcasts that arrive while no service instance exists are dropped, and other actions are only
 * logged.
 */
package com.jaltatix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jaltatix.util.Log;

public class MotoPhoneBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = MotoPhoneBroadcastReceiver.class.getSimpleName();

    private PocService service;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Fetched again on each broadcast, so the calls below go to the instance that is current
        // at that moment.
        service = PocService.Self;
        if (service == null) {
            return;
        }
        String action = intent.getAction();

        Log.i(TAG, "receiver:" + action);
        Log.i(TAG, "board:" + Build.BOARD);
        Log.i(TAG, "model:" + Build.MODEL);

        if ("com.motorolasolutions.intent.action.ACTION_PTT_BUTTON_DOWN".equals(action)) {
            service.OnStartPtt();
        } else if ("com.motorolasolutions.intent.action.ACTION_PTT_BUTTON_UP".equals(action)) {
            service.OnEndPtt();
        } else if ("com.motorolasolutions.intent.action.ACTION_CHANNEL_PREV".equals(action)) {
            service.enterPreviousGroup();
        } else if ("com.motorolasolutions.intent.action.ACTION_CHANNEL_NEXT".equals(action)) {
            service.enterNextGroup();
        } else if ("com.motorolasolutions.intent.action.ACTION_EMERGENCY_CLEAR".equals(action)) {
            service.sendSOSData();
        }
    }

}
