/*
 * Wraps a handset SDK for PTT, SOS, call status and LEDs, all gated on the VERSION_Evdenor_PDC680
 * build. On that build the constructor initialises the SDK, fetches its managers and registers a
 * local-broadcast key receiver. On other builds every manager field stays null, and the
 * version-checked methods do nothing or return false. Key presses flow from the receiver through
 * needStartEvdenorPTT to the service's PTT start and end calls, with pttPressed pairing each
 * release with an accepted press. notifyLogged, notifyLogout and notifyPocCallStatus push login,
 * logout and call state back to the SDK's CallManager.
 */
package com.jaltatix.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.util.Log;
import com.dream.api.broadcast.LocalBroadcastManager;
import com.dream.api.infc.CallManager;
import com.dream.api.infc.LedVibrationManager;
import com.dream.api.infc.SettingManager;
import com.dream.api.manager.SDKManager;
import com.dream.api.manager.ens.EnsCommonManager;

public class EvdenorPDC680Manager {
    private final static String TAG = "HyteraPDC680Manager";
    public static EvdenorPDC680Manager instance;
    public PocService service;
    private SettingManager settingManager;
    private com.dream.api.infc.DeviceManager deviceManager;
    private EnsCommonManager ensCommonManager;
    private CallManager callManager;
    private LocalBroadcastManager localBroadcastManager;
    private LedVibrationManager ledVibrationManager;
    private boolean pttPressed;

    private EvdenorPDC680Manager(PocService service) {
        this.service = service;
        // SDKManager.init must run before the getter calls below, and localBroadcastManager must
        // be assigned before registerReceiver() uses it.
        if (Config.IsVersionType(Config.VERSION_Evdenor_PDC680)) {
            SDKManager.init(service);
            settingManager = SDKManager.getCommonManager().getSettingManager();
            deviceManager = SDKManager.getCommonManager().getDeviceManager();
            ensCommonManager = SDKManager.getEnsManager().getEnsCommonManager();
            callManager = SDKManager.getCallManager();
            localBroadcastManager = LocalBroadcastManager.getInstance(service);
            registerReceiver();
            ledVibrationManager = SDKManager.getCommonManager().getLedVibrationManager();
        }
    }

    private void registerReceiver() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent intent) {
                // A missing extra reads as -1, which matches neither key code nor any operator
                // branch, so such intents are only logged.
                final int key_code = intent.getIntExtra("keyCode", -1);
                final int key_operator = intent.getIntExtra("operator", -1);
                Log.i(TAG, "onReceive:keycode:" + key_code);
                Log.i(TAG, "onReceive:operator:" + key_operator);
                // key 1001 is PTT: operator 0 = pressed, 1 = released
                if (key_code == 1001) {
                    // A PTT press is ignored unless needStartEvdenorPTT allows it. A release
                    // always reaches the service when its press did.
                    if (key_operator == 0) {
                        if (needStartEvdenorPTT()) {
                            pttPressed = true;
                            service.OnStartPtt();
                        }
                    } else if (key_operator == 1 && pttPressed) {
                        pttPressed = false;
                        service.OnEndPtt();
                    }
                }
                // key 1002 with operator 4 sends the SOS data
                if (key_operator == 4) {
                    if (key_code == 1002) {
                        service.sendSOSData();
                    }
                }
            }
        };
        // Listens for the com.dream.api.keyEvent action on the SDK's local broadcast manager
        // rather than through the Context.
        IntentFilter filter = new IntentFilter("com.dream.api.keyEvent");
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * The first PocService passed is kept, so the SDK setup in the constructor runs only once.
     */
    public static EvdenorPDC680Manager getInstance(PocService service) {
        if (instance == null) {
            instance = new EvdenorPDC680Manager(service);
        }
        return instance;
    }

    /**
     * Reads the IMEI from deviceManager, which the constructor sets only on PDC680 builds; this
     * method has no version check of its own.
     */
    public String getImei() {
        return deviceManager.getDeviceImei();
    }

    /**
     * Returns true only on a PDC680 build where isPocAllowedInitiateCall(3) is true and either the
     * NB network setting is off or the current mode is 0. Example: allowed, NB on and mode 2 gives
     * false; allowed, NB on and mode 0 gives true; not allowed always gives false. Both settings
     * are read and logged before the allow check.
     */
    public boolean needStartEvdenorPTT() {
        if (Config.IsVersionType(Config.VERSION_Evdenor_PDC680)) {
            boolean nbNetworkEnable = settingManager.getNBNetworkEnable();
            int currentMode = ensCommonManager.getCurrentMode();
            Log.i(TAG, "needStartEvdenorPTT:" + nbNetworkEnable + ":" + currentMode);
            boolean allow = callManager.isPocAllowedInitiateCall(3);
            Log.i(TAG, "needStartEvdenorPTT:allow:" + allow);
            if (!allow) {
                return false;
            }
            if (!nbNetworkEnable) {
                return true;
            } else if (currentMode == 0) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    public void notifyLogged() {
        if (Config.IsVersionType(Config.VERSION_Evdenor_PDC680)) {
            callManager.notifyPocConnected();
        }
    }

    public void notifyLogout() {
        if (Config.IsVersionType(Config.VERSION_Evdenor_PDC680)) {
            callManager.notifyPocDisconnected();
        }
    }

    /**
     * setBlueLed and setRedLed make the same controlLED call except for its third argument, 4 here
     * and 1 there; switchState is passed through unchanged.
     */
    public void setBlueLed(int switchState) {
        if (Config.IsVersionType(Config.VERSION_Evdenor_PDC680)) {
            ledVibrationManager.controlLED(1, switchState, 4, 0, 60000, 0, -1);
        }
    }

    public void setRedLed(int switchState) {
        if (Config.IsVersionType(Config.VERSION_Evdenor_PDC680)) {
            ledVibrationManager.controlLED(1, switchState, 1, 0, 60000, 0, -1);
        }
    }

    /**
     * A starting call first sets the contact name, passing name for both name arguments, then
     * reports status with false as the last argument. An ending call only reports status with
     * true.
     */
    public void notifyPocCallStatus(boolean calling, String name) {
        if (Config.IsVersionType(Config.VERSION_Evdenor_PDC680)) {
            if (calling) {
                callManager.setCallingContactName(name, name, 5);
                callManager.notifyPocCallStatus("flag", 0, false);
            } else {
                callManager.notifyPocCallStatus("flag", 0, true);
            }
        }
    }
}
