/*
 * Singleton telephony listener that reacts to call, signal, service-state and data-connection
 * changes for the service. A ringing or active phone call stops Bluetooth SCO and ends PTT, and
 * normal audio mode is restored after an answered call ends. The last call state and number are
 * kept in statics for other code. Signal and service-state callbacks both end in
 * switchNetworkMode. On some device builds this toggles Wi-Fi from the cellular service state; on
 * others it schedules a switch to another SIM through one pending ChangeNetWorkCallback on the
 * service's handler, and the next move to DATA_CONNECTED announces success.
 */
package com.jaltatix.listener;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.specialview.StatusBarInfo;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.BluetoothUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.WifiUtil;

import java.lang.reflect.Method;

public class MyPhoneStateListener extends PhoneStateListener {
    private PocService service;
    private static final String TAG = "MyPhoneStateListener";
    /**
     * Previous call state, compared in the IDLE case to tell whether a call was actually off-hook
     * before hanging up.
     */
    private static int lastState = 0;
    /**
     * Keeps the last non-empty number; null or empty numbers reported with later state changes do
     * not overwrite it.
     */
    private static String lastPhoneNumber = "";
    private static MyPhoneStateListener instance;
    /**
     * Raw ServiceState value; 0 is STATE_IN_SERVICE, which switchNetworkMode treats as having
     * cellular service.
     */
    private static int lastServerState;
    private static int lastDataConnectionState;
    private ChangeNetWorkCallback changeNetWorkCallback;
    /**
     * Zero until a SIM switch has run, then the time of that switch; it is reset to zero once
     * service is back with a good signal.
     */
    private long lastChangeNetWorkTime = 0;
    /**
     * Set when a SIM switch is posted and cleared once data reconnects after it, so the success
     * announcement happens once per switch.
     */
    private boolean isChangeSimCard = false;
    private MyPhoneStateListener(PocService service) {
        this.service = service;
    }

    /**
     * The service given on the first call is kept; services passed on later calls are ignored.
     */
    public static MyPhoneStateListener getInstance(PocService service) {
        if (instance == null) {
            instance = new MyPhoneStateListener(service);
        }
        return instance;
    }

    public void onCallStateChanged(int state, String incomingNumber) {

        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                Log.i(TAG, "空闲状态");

                // Only an off-hook to idle transition resets the audio mode, so a ringing call
                // that was never answered leaves the mode untouched.
                if (lastState == TelephonyManager.CALL_STATE_OFFHOOK) {
                    // 挂电话后，模式改为正常
                    AudioManager audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                }
                service.setCallPhone(false);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                Log.i(TAG, "摘机状态");
                // Ringing and off-hook both stop SCO, end the current PTT and schedule the
                // service's update 1000 ms later.
                BluetoothUtil.stopBluetoothSco(service);
                service.OnEndPtt();
                service.postUpdateAfterCall(1000);
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                Log.i(TAG, "来电状态");
                BluetoothUtil.stopBluetoothSco(service);
                service.OnEndPtt();
                service.postUpdateAfterCall(1000);
                break;
        }
        if (Config.IsVersionType(Config.VERSION_kirisun_T60)) {
            if (service.getMainView() != null && service.getMainView().getSpecialViewManager() != null) {
                service.getMainView().getSpecialViewManager().specialCallPhone();
            }
        }

        // Updated after the switch so the IDLE case above still sees the previous state.
        lastState = state;
        Log.i(TAG, "incomingNumber:" + incomingNumber);
        if (incomingNumber != null && !incomingNumber.equals("")) {
            lastPhoneNumber = incomingNumber;
        }
    }

    public void onSignalStrengthsChanged(SignalStrength signalInfo) {
        super.onSignalStrengthsChanged(signalInfo);

        int level = 0;
        Log.i(TAG, "signalInfo:" + signalInfo.toString());
        // API 23 and later give the 0 to 4 level directly; older releases call getLteLevel by
        // reflection, and any failure leaves level at 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            level = signalInfo.getLevel();
            Log.i(TAG, "level:" + level);
        } else {
            try {
                Method method4 = signalInfo.getClass().getMethod("getLteLevel");
                level = (int) method4.invoke(signalInfo);
                Log.i(TAG, "level:" + level);
            } catch (Exception e) {
                Log.i(TAG, "getLteLevel:" + e.getMessage());
            }
        }
        service.setNeedUploadSignalStrength(true);

        // Compared with the stored level before it is overwritten below, so the broadcast fires
        // only when the level changes.
        if (level != StatusBarInfo.getSignalLevel()) {
            AndroidUtil.sendBroadcast(service, "com.jaltatix.phonestate.level", "level", level);
        }
        StatusBarInfo.setSignalLevel(level);
        // Runs after the new level is stored because the VP/D950 branch reads it from
        // StatusBarInfo.
        switchNetworkMode();
    }

    public void switchNetworkMode() {
        // Both build flags must hold; after 1.5 s Wi-Fi is closed while the cellular service is in
        // service and enabled while it is not.
        if (Config.IsVersionType(Config.VERSION_qpatch) && Config.IsVersionType(Config.VERSION_N60)) {
            service.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(WifiUtil.isWifiConnect(service)) {
                        if (lastServerState == 0) {
                            WifiUtil.closeWifi(service);
                        }
                    }else{
                        if (lastServerState != 0) {
                            WifiUtil.enableWifi(service);
                        }
                    }
                }
            }, 1500);

        } else if (Config.isVPModel() || Config.isD950Device()) {
            // No switch is needed when in service with a level above 1, or when the service is
            // about to shut down. Only the in-service case cancels a pending switch and resets the
            // retry timer.
            if ((lastServerState == 0 && StatusBarInfo.getSignalLevel() > 1) || service.isReadyShutDown()) {
                if (lastServerState == 0) {
                    lastChangeNetWorkTime = 0;
                    removeChangeNetWorkCallback();
                }
            } else {
                // Within 30 s of the stored PTT start time, the switch is delayed 30 s; for
                // example, starting 10 s ago posts a switch 30 s from now, replacing any pending
                // one.
                long pttStartTime = AndroidUtil.loadSharedPreferences(service, Constant.PttStartUpTime, 0L);
                if (System.currentTimeMillis() - pttStartTime < 30000) {
                    postDelayedChangeNetWork(30000);
                } else {
                    // After a switch has run, the retry interval is 30 s. Otherwise a pending
                    // switch is kept, and a new one is posted at 10 s only when none is pending.
                    if (changeNetWorkCallback != null) {
                        if (lastChangeNetWorkTime > 0) {
                            postDelayedChangeNetWork(30000);
                        }
                        return;
                    }
                    postDelayedChangeNetWork(10000);
                }
            }
        }
    }

    public static int getLastState() {
        return lastState;
    }

    public static String getPhoneNumber() {
        return lastPhoneNumber;
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        // Stored before switchNetworkMode, which bases its decisions on this value.
        lastServerState = serviceState.getState();
        switchNetworkMode();
        Log.i(TAG, "onServiceStateChanged:" + lastServerState);
    }

    @Override
    public void onDataConnectionStateChanged(int state) {
        // The success message needs a posted switch plus a real transition from a non-connected
        // state to DATA_CONNECTED, not a repeated connected report.
        if (isChangeSimCard && lastDataConnectionState != TelephonyManager.DATA_CONNECTED && state == TelephonyManager.DATA_CONNECTED) {
            service.voice(service.getString(R.string.NetworkSwitchingSucceeded), true);
            isChangeSimCard = false;
        }
        lastDataConnectionState = state;
        Log.i(TAG, "onDataConnectionStateChanged:" + state);
    }

    @Override
    public void onCellLocationChanged(CellLocation location) {
        Log.i(TAG, "onCellLocationChanged:" + location);
    }

    /**
     * Runs on the service's handler; recording the switch time makes later retries in
     * switchNetworkMode use the 30 s interval.
     */
    class ChangeNetWorkCallback implements Runnable {
        public void run() {
            service.switchSimcardBySubId();
            lastChangeNetWorkTime = System.currentTimeMillis();
        }
    }

    public void postDelayedChangeNetWork(long delayMillis) {
        // A switch is only scheduled with more than one usable SIM and no network connection;
        // otherwise nothing is posted and any pending callback stays.
        if (AndroidUtil.getAvailableSimCardCount(service) > 1 && !AndroidUtil.isNetWorkConnected(service)) {
            // Removing the previous callback first keeps at most one switch pending on the
            // handler.
            removeChangeNetWorkCallback();
            changeNetWorkCallback = new ChangeNetWorkCallback();
            service.getHandler().postDelayed(changeNetWorkCallback, delayMillis);
            isChangeSimCard = true;
        }
    }

    public void removeChangeNetWorkCallback() {
        service.getHandler().removeCallbacks(changeNetWorkCallback);
        changeNetWorkCallback = null;
    }
}
