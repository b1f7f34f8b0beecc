/*
 * Binds to a device-control service named by an explicit component as soon as it is constructed,
 * with BIND_AUTO_CREATE so the service is created if needed. On connection it turns the binder
 * into an ILovService through the AIDL stub and passes it to the one registered listener. The
 * handle is cleared on disconnect and on release, which also unbinds.
 */
package com.yy.apiservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.bramelio.devicemanager.ILovService;

/**
 * 内置API服务接口
 */
public class LovUtility {

    private static final String TAG = "LovUtility";
    private ILovService lovServiceManager;
    private Context mContext;
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "onServiceConnected listener = " + listener);
            lovServiceManager = ILovService.Stub.asInterface(service);
            // If no listener is set yet, or it was cleared by DeviceManager.release, the handle is
            // kept here but not passed on.
            if (listener != null) {
                listener.serviceConnectSuccessful(lovServiceManager);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            lovServiceManager = null;
        }
    };
    private OnServiceConnectListener listener;

    public LovUtility(Context context) {
        this.mContext = context;
        startApiService();
    }

    private void startApiService() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.yy.apiservice",
                "com.yy.apiservice.LovManagerService"));
        mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void release() {
        // Unbinds with the same connection object passed to bindService, which is why it is held
        // in a field.
        mContext.unbindService(connection);
        if (lovServiceManager != null) {
            lovServiceManager = null;
        }
    }

    public interface OnServiceConnectListener {
        public void serviceConnectSuccessful(ILovService service);
    }

    public void setOnServiceConnectListener(OnServiceConnectListener listener) {
        this.listener = listener;
    }


}
