/*
 * Binds to an external service by explicit component as soon as it is constructed, and keeps the
 * Y5SDKAidl stub that the binding yields. When the connection arrives, it starts the service's
 * extern key receiver, turns the screen on, and then hands the stub to an optional listener.
 * unbindDevControlService releases the binding and clears both the context and the stub.
 */
package com.y5.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jaltatix.util.Log;

public class YLSDK {
    private static final String TAG = "YLSDK";

    public YLSDK(Context conttext) {
        mContext = conttext;
        // mConnection is already set here, since field initializers run before the constructor
        // body.
        bindDevControlService(mContext);
    }

    private static YLSDK instance;

    private Context mContext;

    private Y5SDKAidl mYLSDKService;

    private OnServiceConnectListener listener;

    public interface OnServiceConnectListener {

        void serviceConnectSuccessful(Y5SDKAidl Y5SDKAidl);
    }

    public void bindDevControlService(Context mContext) {
        Log.i(TAG, "bindDevControlService");
        Intent intent = new Intent();
        intent.setAction("com.y5.sdk.Y5SDKService");
        intent.setComponent(new ComponentName("com.ydt.dsj", "com.y5.sdk.Y5SDKService"));
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * bindService delivers onServiceConnected later on the main thread, so a listener registered
     * on that thread right after construction still receives it.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {
            mYLSDKService = null;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "onServiceConnected:" + name);
            mYLSDKService = Y5SDKAidl.Stub.asInterface(service);
            // A failure in either call is only printed, and the listener is still notified with
            // the stub.
            try {
                mYLSDKService.startExternKeyReceiver();
                mYLSDKService.turnScreen(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (listener != null) {
                listener.serviceConnectSuccessful(mYLSDKService);
            }
        }

        @Override
        public void onBindingDied(ComponentName name) {
        }
    };


    /**
     * Returns null before the first connection, after a disconnect, and after unbinding.
     */
    public Y5SDKAidl getiDevControlService() {
        return mYLSDKService;
    }

    public void setOnServiceConnectListener(OnServiceConnectListener listener) {
        this.listener = listener;
    }

    /**
     * The context check makes a second call do nothing; unbindService throws
     * IllegalArgumentException for a connection that was never bound.
     */
    public void unbindDevControlService() {
        if (mContext != null) {
            mContext.unbindService(mConnection);
            mContext = null;
        }
        mYLSDKService = null;
    }

}
