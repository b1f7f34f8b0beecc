/*
 * Binds to a common background service and exposes its battery, storage and LED calls as plain
 * methods. Each method returns a default when there is no connection or the remote call fails.
 * startCommonService binds either to the app's own service class or to an already running service
 * found by name. Once connected, one callback stub is registered with the service and forwards
 * each battery or storage event to the callbacks added through registerCommonCallback, but only to
 * those whose class name matches a running service or process. The processor proxy and the
 * callback list are static, so every instance shares one connection state and one subscriber list.
 */
package com.renrimex.handler;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.renrimex.ICommonCallback;
import com.renrimex.ICommonProcessor;
import com.renrimex.bean.CommonCallback_Info;
import com.renrimex.listener.CommonServiceStateListener;
import com.renrimex.service.CommonService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClientMessageHandler {
    private String TAG = "jordan>>ClientMessageHandler";
    private Context mContext = null;

    /**
     * Set on connect and cleared on disconnect; while null, every wrapper returns its default.
     */
    private static ICommonProcessor mCommonProcessor = null;
    /**
     * Copy-on-write, so the forwarding loops iterate a snapshot while registrations and removals
     * change the list.
     */
    private static CopyOnWriteArrayList<CommonCallback_Info> mCommonCallback = new CopyOnWriteArrayList<CommonCallback_Info>();
    private static final String SERVICE_SHORT_NAME = "com.renrimex.service.CommonService";
    /**
     * Filled as a side effect of isServiceOn and read by startCommonService when it binds to an
     * already running service.
     */
    private String mPackageName = null;
    private String mClassName = null;

    private CommonServiceStateListener mCommonServiceListener;

    public ClientMessageHandler(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * A null listener keeps the previous one, which the reconnect in onServiceDisconnected relies
     * on. The first call must pass a non-null listener, because both connection callbacks use it
     * without a check.
     */
    public void startCommonService(CommonServiceStateListener listener) {
        if (listener != null)
            mCommonServiceListener = listener;

        Intent intent = new Intent();
        // isServiceOn must run first, because the else branch binds with the package and class
        // names it stores.
        if(isServiceOn(SERVICE_SHORT_NAME) == false) {
            intent.setClass(mContext, CommonService.class);
        } else {
            intent.setComponent(new ComponentName(mPackageName, mClassName));
        }
        mContext.bindService(intent, mCommonService, Context.BIND_AUTO_CREATE);
    }

    private boolean isServiceOn(String className) {
        ActivityManager activityManager;
        activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
            // Compares the component's short class name with the given name; the first match wins
            // and overwrites the stored names.
            if (serviceInfo.service.getShortClassName().equals(className)) {
                mPackageName = serviceInfo.service.getPackageName();
                mClassName = serviceInfo.service.getClassName();
                return true;
            }
        }
        return false;
    }

    private boolean isApplicationOn(String className) {
        ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> mList = mActivityManager.getRunningAppProcesses();

        if (mList.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo mAppProcess : mList) {
                // A substring test: the process name only has to appear somewhere in className, so
                // process "com.renrimex" matches "com.renrimex.ui.Main".
                if (className.contains(mAppProcess.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean setLedFlashingMode(int mode, boolean enable) {
        boolean setMode = false;
        if (mCommonProcessor != null) {
            try {
                setMode = mCommonProcessor.setLedFlashingMode(mode, enable);
            } catch (RemoteException e) {
                e.printStackTrace ();
            }
        }
        return setMode;
    }

    public int getBatteryStatus(){
        // Stays BATTERY_STATUS_UNKNOWN when unbound or when the remote call throws.
        int batStatus = BatteryManager.BATTERY_STATUS_UNKNOWN;
        if (mCommonProcessor != null) {
            try {
                batStatus = mCommonProcessor.getBatteryStatus();
            } catch (RemoteException e) {
                e.printStackTrace ();
            }
        }
        return batStatus;
    }

    public boolean getBigBatteryState(){
        boolean bRet = false;
        if (mCommonProcessor != null) {
            try {
                bRet = mCommonProcessor.getBigBatteryState();
            } catch (RemoteException e) {
                e.printStackTrace ();
            }
        }
        return bRet;
    }

    public int getBatteryCapacity(){
        int batteryCapacity = 0;
        if (mCommonProcessor != null) {
            try {
                batteryCapacity = mCommonProcessor.getBatteryCapacity();
            } catch (RemoteException e) {
                e.printStackTrace ();
            }
        }
        return batteryCapacity;
    }

    public int getExternalStorageState(){
        if (mCommonProcessor != null) {
            try {
                return mCommonProcessor.getExternalStorageState();
            } catch (RemoteException e) {
                e.printStackTrace ();
            }
        }
        // Reached when unbound or when the remote call throws.
        return 0;

    }

    public void registerCommonCallback(String className, ICommonCallback.Stub listener) {
        for (CommonCallback_Info cb_info : mCommonCallback) {
            // A duplicate needs both an equal class name and the same stub object, so one stub
            // registered under two names gets two entries.
            if (cb_info.mClassName.equals(className) && cb_info.mCallback == listener) {
                Log.d(TAG, "ICommonCallback already exists");
                return;
            }
        }
        mCommonCallback.add(new CommonCallback_Info(listener, className));
    }

    public void unregisterCommonCallback(String className, ICommonCallback.Stub listener) {
        for (CommonCallback_Info cb_info : mCommonCallback) {
            if (cb_info.mClassName.equals(className) && cb_info.mCallback == listener) {
                // Removing inside the loop works because the iterator reads a snapshot; only the
                // first match is removed.
                mCommonCallback.remove(cb_info);
                return;
            }
        }
        Log.d(TAG, "not found, maybe unregister");
    }

    /**
     * The single stub the service calls back. Each event loops over the registered clients and
     * skips any whose class name has no running service or process.
     */
    private ICommonCallback mCallback = new ICommonCallback.Stub() {
        @Override
        public void BatteryLowCapNotifyCallback(boolean on) throws RemoteException {
            if (mCommonCallback == null || mCommonCallback.size() <= 0)
                return;
            for (CommonCallback_Info cb_info : mCommonCallback) {
                // When isServiceOn matches here, it also replaces mPackageName and mClassName,
                // which changes the component a later rebind targets. A RemoteException from one
                // client is rethrown and ends delivery to the clients after it.
                if (isServiceOn(cb_info.mClassName) || isApplicationOn(cb_info.mClassName))
                    cb_info.mCallback.BatteryLowCapNotifyCallback(on);
            }
        }

        @Override
        public void BatteryLowCapPoweroffCallback() throws RemoteException {
            if (mCommonCallback == null || mCommonCallback.size() <= 0)
                return;
            for (CommonCallback_Info cb_info : mCommonCallback) {
                if (isServiceOn(cb_info.mClassName) || isApplicationOn(cb_info.mClassName))
                    cb_info.mCallback.BatteryLowCapPoweroffCallback();
            }
        }

        @Override
        public void ExternalStorageStateChanged(int state) throws RemoteException {
            if (mCommonCallback == null || mCommonCallback.size() <= 0)
                return;
            for (CommonCallback_Info cb_info : mCommonCallback) {
                if (isServiceOn(cb_info.mClassName) || isApplicationOn(cb_info.mClassName))
                    cb_info.mCallback.ExternalStorageStateChanged(state);
            }
        }
    };

    private ServiceConnection mCommonService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "Connect Service Successful");
            mCommonProcessor = ICommonProcessor.Stub.asInterface(service);

            try {
                // Registering the stub is what routes battery and storage events into the
                // forwarding loops above.
                mCommonProcessor.registerCallback(mCallback);
            } catch (RemoteException e) {
                e.printStackTrace ();
            }
            mCommonServiceListener.onCommonServiceConnection(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e(TAG, "Connect Service Failure");

            try {
                mCommonProcessor.unregisterCallback(mCallback);
            } catch (RemoteException e) {
                e.printStackTrace ();
            }

            mCommonServiceListener.onCommonServiceConnection(false);
            // Cleared only after the listener hears false; from then on every wrapper returns its
            // default.
            mCommonProcessor = null;
            // Rebinds with a null listener, so the listener already set is kept, and isServiceOn
            // picks the target again.
            startCommonService(null);
        }
    };

}
