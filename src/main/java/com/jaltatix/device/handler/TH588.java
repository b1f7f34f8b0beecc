/*
 * Handles TH588's single key broadcast, which carries the key code and the press or release type
 * as extras. Key code 261 maps to PTT start and end.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class TH588 extends DeviceHandler {
    private static final String TAG = TH588.class.getSimpleName();

    public TH588(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // While the named factory-mode test service runs, every action is consumed and ignored, so
        // key presses do not start talk during that test.
        boolean isFactoryModeServiceRunning = AndroidUtil.isServiceRunning(context, "com.tesunho.pocservicetestservice.Pocservicetestservice");
        Log.i(TAG, "isFactoryModeServiceRunning:" + isFactoryModeServiceRunning);
        if (isFactoryModeServiceRunning) {
            return true;
        }

        if ("action.com.android.button.keycode".equals(action)) {
            int actionType = intent.getIntExtra("action", -1);
            // Missing extras default to -1, which matches neither key 261 nor type 0 or 1. Every
            // keycode broadcast is consumed, even for other keys.
            int keyCode = intent.getIntExtra("keycode", -1);
            if (keyCode == 261) {
                if (actionType == 0) {//press
                    service.OnStartPtt();
                } else if (actionType == 1) {//release
                    service.OnEndPtt();
                }
            }
            return true;
        }
        return false;
    }
}
