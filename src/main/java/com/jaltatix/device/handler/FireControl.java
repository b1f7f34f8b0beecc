package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class FireControl extends DeviceHandler {

    private static final String TAG = FireControl.class.getSimpleName();

    public FireControl(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        Log.i(TAG, "onReceive:" + action);
        if (action.equals("android.intent.action.PTT.down")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("android.intent.action.PTT.up")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("android.intent.action.F1.down")) {
            return true;
        } else if (action.equals("android.intent.action.F1.up")) {
            AndroidUtil.startMainActivity(context.getApplicationContext(), "com.infiRay.Xtherm");
            return true;
        } else if (action.equals("android.intent.action.F2.down")) {
            return true;
        } else if (action.equals("android.intent.action.F2.up")) {
            // getPackageName() names this app, so F2 always returns the user to it.
            AndroidUtil.startMainActivity(context.getApplicationContext(), context.getPackageName());
            return true;
        }
        return false;
    }
}
