/*
 * As soon as it is constructed, binds to a service found by package and action, turns the returned
 * Binder into an IOCustomService, and passes it to the listener set at that moment. Disconnection
 * only clears the stored reference; release unbinds.
 */
package com.service.lg;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

public class LovUtility {

    private static final String TAG = "LovUtility";

    private Context mContext;
    private IOCustomService ioCustomService;
    private OnServiceConnectListener listener;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.i(TAG, "onServiceConnected listener = " + listener);
            ioCustomService = IOCustomService.Stub.asInterface(iBinder);
            // If no listener is set when the connection arrives, the service is stored but nobody
            // is told, and setting a listener later does not replay it.
            if (listener != null) {
                listener.serviceConnectSuccessful(ioCustomService);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // The listener is not told of the loss, so a holder such as DeviceManager keeps its
            // earlier reference.
            ioCustomService = null;
        }
    };

    public LovUtility(Context c) {
        mContext = c;

        startApiService();
    }

    private void startApiService() {
        Intent intent = new Intent();
        intent.setPackage("com.android.settings");
        intent.setAction("intent.action.BIND_LED_SERVICE");
        mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void release() {
        mContext.unbindService(connection);
        if (ioCustomService != null) {
            ioCustomService = null;
        }
    }

    public void setOnServiceConnectListener(OnServiceConnectListener listener) {
        this.listener = listener;
    }
    
    public interface OnServiceConnectListener {
        void serviceConnectSuccessful(IOCustomService ioCustomService);
    }
}
