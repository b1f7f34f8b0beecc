/*
 * Wraps a remote call-manager service in another package so a third-party app can query and drive
 * call state. The constructor starts an asynchronous bind, and mConn's onServiceConnected then
 * fetches the base (mCallApi) and extended (mCallApiEx) interfaces. It registers mListenerStub as
 * the remote callback, registers local key, phone and signal listeners, and starts a ping/pong
 * broadcast exchange. Each method that calls the remote service first checks its interface for
 * null and catches RemoteException, so calls made before connection or after a disconnect return
 * defaults instead of throwing. release() undoes the callback, the bind and the registrations.
 */
package com.evdenor.callapi;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.dream.callapi.IPocCallSrvApiEx;
import com.evdenor.call.listener.EvdenorPhoneStateListener;
import com.evdenor.call.param.dsp.PhysicalPttListener;
import com.evdenor.call.service.IHytCallManagerService;

/**
 * 第三方接入接口
 *
 */
public class HytCallApi {

    private static final String TAG = HytCallApi.class.getSimpleName();
    /**
     * Binder type passed to the extended interface's addHytCallSrvListener; only BINDER_TYPE_POC
     * is used in this class.
     */
    public static final int BINDER_TYPE_SYSTEM_APP = 0;
    public static final int BINDER_TYPE_POC = 1;

    /**
     * Result codes delivered through onApiConnectResult; this class sends only SUCCESS and
     * NULL_API_ERROR.
     */
    public static final int API_CONNECT_RESULT_SUCCESS = 0;
    public static final int API_CONNECT_RESULT_BIND_SERVICE_ERROR = 1;
    public static final int API_CONNECT_RESULT_NULL_API_ERROR = 2;
    public static final int API_CONNECT_RESULT_EVDENOR_SYSTEM_NOT_READY = 3;

    /**
     * Reason codes delivered through onApiDisconnected; this class sends only
     * REMOTE_SERVICE_CLOSED.
     */
    public static final int API_DISCONNECTED_REMOTE_SERVICE_CLOSED = 0;
    public static final int API_DISCONNECTED_REMOTE_SERVICE_RESTART = 1;
    public static final int API_DISCONNECTED_UNKNOWN = 2;

    private Context mContext;
    /**
     * Null until onServiceConnected sets it and reset to null on disconnect; every remote call
     * below is guarded on it.
     */
    private IHytCallSrvApi mCallApi;
    private IHytCallManagerService mHytCallManagerService;
    private HytCallApiConnectStateListener mApiConnectStateListener;
    /**
     * Created once and kept across reconnects; it is both the remote callback object and the
     * holder of the local listeners and receivers.
     */
    private HytCallClientListenerStub mListenerStub = new HytCallClientListenerStub();
    /**
     * Optional extended interface; it stays null if the manager service returns none, and then the
     * POC-only calls do nothing.
     */
    private IPocCallSrvApiEx mCallApiEx;
    public final static String ACTION_THIRD_PARTY_PING = "android.intent.action.THIRD_PARTY_PING";
    public final static String ACTION_THIRD_PARTY_PONG = "android.intent.action.THIRD_PARTY_PONG";
    /**
     * Besides holding the receiver, a non-null value marks that a connection was already handled,
     * so a reconnect skips re-registering the local listeners.
     */
    private PingReceiver pingReceiver = null;
    /**
     * Set to a fresh timestamp string on each connection and sent in every pong broadcast.
     */
    private String callApiId = "";

    /**
     * bindService is asynchronous, so the listener learns the outcome later through mConn; until
     * then the remote-backed methods return their defaults.
     */
    public HytCallApi(Context context, HytCallApiConnectStateListener listener) {
        mContext = context;
        mApiConnectStateListener = listener;
        Intent intent = new Intent("com.evdenor.service.3RD_PARTY_CALL_MANAGER_SERVICE");
        intent.setPackage("com.evdenor.call");
        mContext.bindService(intent, mConn, Context.BIND_AUTO_CREATE);
        mListenerStub.setAppInfo(false);
    }

    /**
     * The remote callback is removed before unbinding, while the interface is still usable;
     * because one try block covers all steps, a throw skips the remaining unregister calls.
     */
    public void release() {
        try {
            if (mCallApi != null) {
                mCallApi.removeHytCallSrvListener(mListenerStub);
            }
            mContext.unbindService(mConn);
            mListenerStub.unRegisterPtt(mContext);//解除监听单兵设备PTT键盘状态
            mListenerStub.unRegisterTopKey(mContext);//解除监听单兵设备快捷键
            mListenerStub.unRegisterPhoneCallState(mContext);//解除监听系统来电话状态
            mListenerStub.unRegisterRssi(mContext);//解除监听无线公网信号强度
            mListenerStub.unRegisterChannelKey(mContext);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Kept outside the try so the ping receiver is unregistered even when an earlier step
        // threw.
        if (pingReceiver != null) {
            mContext.unregisterReceiver(pingReceiver);
            pingReceiver = null;
        }
    }

    /**
     * Receives the binder from the system; Android calls onServiceConnected again after the remote
     * process restarts, as long as the binding is kept.
     */
    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.v(TAG, "onServiceConnected----connect HytCallApi");
            mHytCallManagerService = IHytCallManagerService.Stub.asInterface(service);
            try {
                // Both interfaces come from the manager; the base one decides success, and the
                // extended one may be absent.
                mCallApi = mHytCallManagerService.getEvdenorCallApi();//返回通话服务接口对象
                mCallApiEx = mHytCallManagerService.getPocCallApiEx();   //返回POC扩展接口对象
                boolean addListenerSuccess = false;
                try {
                    if (mCallApiEx != null) {  //调用方法来实现监听回调
                        // Registering through the extended interface is tried first with the
                        // package name; if it returns false, throws or is absent, the plain
                        // registration below is used, so the stub is registered at most once.
                        addListenerSuccess = mCallApiEx.addHytCallSrvListener(mListenerStub,
                                BINDER_TYPE_POC, mContext.getPackageName());
                    }
                } catch (RemoteException e) {
                }
                if (!addListenerSuccess && mCallApi != null) {
                    mCallApi.addHytCallSrvListener(mListenerStub);
                }
                // Success depends only on mCallApi being non-null, whatever happened to the
                // extended registration.
                if (mCallApi != null) {
                    if (mApiConnectStateListener != null) {
                        mApiConnectStateListener.onApiConnectResult(API_CONNECT_RESULT_SUCCESS);
                    }
                } else {
                    if (mApiConnectStateListener != null) {
                        mApiConnectStateListener.onApiConnectResult(API_CONNECT_RESULT_NULL_API_ERROR);
                    }
                }
            } catch (RemoteException e) {
                // If fetching an interface throws, no result reaches the listener, yet the local
                // registrations and pong below still run.
                e.printStackTrace();
            }
            //以下分别是监听PTT键盘状态、快捷键、系统来电话状态、无线公网信号强度、信道上下键的方法
            if (pingReceiver == null) {
                mListenerStub.regiPtt(mContext);
                mListenerStub.regiTopKey(mContext);
                mListenerStub.regiPhoneCallState(mContext);
                mListenerStub.regiRssi(mContext);
                mListenerStub.registerChannelKey(mContext);
            }

            // Each connection gets a new id. The connect-time pong uses the extra key
            // PONG_USER_ID, while PingReceiver replies with PONG_ID.
            callApiId = "" + System.currentTimeMillis();
            if (pingReceiver == null) {
                pingReceiver = new PingReceiver();
                // Stays registered across disconnects and reconnects until release().
                mContext.registerReceiver(pingReceiver, new IntentFilter(ACTION_THIRD_PARTY_PING));
            }
            // Announces the new connection without waiting for a ping.
            Intent intent = new Intent(ACTION_THIRD_PARTY_PONG);
            intent.putExtra("PONG_USER_ID", callApiId);
            mContext.sendBroadcast(intent);
            Log.v(TAG, "send to phone, pong");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.v(TAG, "onServiceDisconnected----disconnect from HytCallApi");
            // Clearing these makes every guarded method fall back to its default; the local
            // receivers and the stub's registrations stay in place.
            mHytCallManagerService = null;
            mCallApi = null;
            if (mApiConnectStateListener != null) {
                Log.v(TAG, "onServiceDisconnected----disconnect from HytCallApi-----mApiConnectStateListener = " + mApiConnectStateListener.toString());
                // The reason is always REMOTE_SERVICE_CLOSED here, whatever actually caused the
                // disconnect.
                mApiConnectStateListener.onApiDisconnected(API_DISCONNECTED_REMOTE_SERVICE_CLOSED);
            }
        }
    };

    /**
     * Answers every ping broadcast with a pong that carries the current callApiId.
     */
    private class PingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent intent1 = new Intent(ACTION_THIRD_PARTY_PONG);
            intent1.putExtra("PONG_ID", callApiId);
            context.sendBroadcast(intent1);
        }
    }

    public void addPhysicalPttListener(PhysicalPttListener listener) {
        // The listener goes into one of two stub lists depending on getAppInfo(), so removal must
        // take the same branch to find it.
        if (mListenerStub.getAppInfo()) {
            mListenerStub.addPhysicalPttListener(listener);
        } else {
            mListenerStub.addPhysicalPttListenerforVoip(listener);
        }
    }

    public void removePhysicalPttListener(PhysicalPttListener listener) {
        if (mListenerStub.getAppInfo()) {
            mListenerStub.removePhysicalPttListener(listener);
        } else {
            mListenerStub.removePhysicalPttListenerforVoip(listener);
        }
    }

    /**
     * 判断是否允许发起通话,不区分通话优先级
     *
     * @return true:允许 false:不允许
     */
    public boolean isAllowedInitiateCall() {
        // False covers "not connected" and "remote threw" as well as "not allowed", so callers
        // cannot tell these apart.
        boolean allowInit = false;
        try {
            allowInit = mCallApi != null && mCallApi.isAllowedInitiateCall();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return allowInit;
    }

    /**
     * 判断是否允许发起通话,根据通话优先级
     *
     * @param CallPriority ，系统通话优先级
     * @return true:允许 false:不允许
     */
    public boolean isAllowedInitiateCall(int CallPriority) {
        boolean allowInit = false;
        try {
            // Same defaults as the version without a priority; the priority value is passed to the
            // service unchanged.
            allowInit = mCallApi != null && mCallApi.isAllowedInitiateCallWithPriority(CallPriority);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return allowInit;
    }

    /**
     * 判断是否允许接听通话 ,不区分通话优先级
     *
     * @return true:允许 false:不允许
     */
    public boolean isAllowedAcceptCall() {
        boolean allowAccept = false;
        try {
            // Returns false when not connected or when the remote call throws.
            allowAccept = mCallApi != null && mCallApi.isAllowedAcceptCall();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return allowAccept;
    }

    /**
     * 判断是否允许接听通话,根据通话优先级
     *
     * @param CallPriority ，系统通话优先级
     * @return true:允许 false:不允许
     */

    public boolean isAllowedAcceptCall(int CallPriority) {
        boolean allowAccept = false;
        try {
            // Returns false when not connected or when the remote call throws, as the other
            // permission checks do.
            allowAccept = mCallApi != null && mCallApi.isAllowedAcceptCallWithPriority(CallPriority);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return allowAccept;
    }

    /**
     * 添加系统电话监听
     */
    public void addEvdenorPhoneStateListener(EvdenorPhoneStateListener listener) {
        // Stored only in the stub, so it works before the service connects.
        mListenerStub.addEvdenorPhoneStateListener(listener);
    }

    /**
     * 移除系统电话监听
     */
    public void removeEvdenorPhoneStateListener(EvdenorPhoneStateListener listener) {
        mListenerStub.removeEvdenorPhoneStateListener(listener);
    }

    /**
     * 拦截键盘的PTT键
     */
    public void interceptPtt() {
        try {
            if (mCallApi != null){
                mCallApi.interceptPtt();//单兵拦截PTT按键
                // The local intercept flag is set only after the remote call returns; if it throws
                // or the service is absent, the flag stays as it was.
                mListenerStub.setInterceptPttState(true);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * 解除对键盘PTT键拦截
     */
    public void cancelInterceptPtt() {
        try {
            if (mCallApi != null) {
                mCallApi.cancelInterceptPtt();
                // Mirrors interceptPtt: the local flag is cleared only once the remote cancel
                // succeeds.
                mListenerStub.setInterceptPttState(false);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 此方法已经过期不再使用
     */
    @Deprecated
    public boolean isAllowedAcceptCallBaseonNetworkPriority(boolean b) {
        boolean isAllowedAcceptCall = false;
        try {
            // Returns false when not connected or when the remote call throws.
            isAllowedAcceptCall = mCallApi != null && mCallApi.isAllowedAcceptCallBaseonNetworkPriority(b);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return isAllowedAcceptCall;
    }

    /**
     * 发起呼叫,设置为运行状态
     *
     * @param isEmergency 是否为紧急呼叫
     */
    public void setCallStateRunning(boolean isEmergency) {
        try {
            if (mCallApi != null) {
                // The first argument marks the call as running; isEmergency is the emergency flag.
                mCallApi.setVoipState(true, isEmergency);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发起呼叫,设置为运行状态
     * @param callPriority 通话优先级
     */
    public void setCallStateRunning(int callPriority) {
        try {
            if (mCallApi != null) {
                // Running state with a priority instead of an emergency flag.
                mCallApi.setVoipStateWithPriority(true, callPriority);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置为挂机
     */
    public void setCallStateIdle() {
        try {
            if (mCallApi != null) {
                // Idle clears both the running flag and the emergency flag.
                mCallApi.setVoipState(false, false);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 返回公网信号强度
     */
    public int getNBRssi() {
        if (mCallApi != null) {
            try {
                return mCallApi.getNBRssi();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // -1 is returned both before connection and after a remote failure.
        return -1;
    }

    /**
     * 设置注册状态，true表示注册成功，否则未注册
     */
    public void setRegisterStatus(boolean isRegistered) {
        try {
            if (mCallApi != null) {
                mCallApi.setRegisterStatus(isRegistered);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置要显示在通话界面顶部的联系人name
     */
    public void setPocContactName(String contactName) {
        try {
            if (mCallApi != null) {
                mCallApi.setPocContactName(contactName);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回是否处于通话状态
     */
    public boolean getIsInCallState() {
        boolean isInCallState = false;
        try {
            if (mCallApi != null) {
                // The in-call answer comes from the service's VoIP state, defaulting to false when
                // not connected.
                isInCallState = mCallApi.getVoipState();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return isInCallState;
    }

    /**
     * 用于第三方POC应用设置呼叫信息
     *
     * @param callingName   主叫端名称
     * @param contactName   通话目标名称
     * @param callingMethod 呼叫方式
     */
    public void setPocCallingContact(String callingName, String contactName, int callingMethod) {
        try {
            if (mCallApiEx != null) {
                // Goes through the extended interface only, so it is a no-op when the service
                // supplied just the base interface.
                mCallApiEx.setPocCallingContact(callingName, contactName, callingMethod);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * onApiConnectResult fires on every connection, including reconnects after the service
     * restarts, not only the first.
     */
    public interface HytCallApiConnectStateListener {

        /**
         * @param resultCode 连接服务的结果
         */
        void onApiConnectResult(int resultCode);

        /**
         * @param reasonCode api被断开连接的原因
         */
        void onApiDisconnected(int reasonCode);
    }
}
