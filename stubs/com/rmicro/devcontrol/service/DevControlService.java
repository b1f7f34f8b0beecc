// Stand-in for a body-camera vendor's device-control service connector; binds the vendor service when the device has it.
package com.rmicro.devcontrol.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class DevControlService {
    private static final DevControlService sInstance = new DevControlService();
    private IDevControlService mService;
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mService = IDevControlService.Stub.asInterface(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    public static DevControlService getInstance() {
        return sInstance;
    }

    public void bindDevControlService(Context context) {
        Intent intent = new Intent(IDevControlService.class.getName());
        intent.setPackage("com.rmicro.devcontrol.service");
        context.getApplicationContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    public IDevControlService getiDevControlService() {
        return mService;
    }
}
