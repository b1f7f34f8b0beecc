/*
 * Connects the service to the handset's key broadcasts and its PTT call API. init must run before
 * setLed does anything. It fetches a CommonManager from the "dsp_service" system service and
 * registers a receiver that starts or clears an SOS through the service's SOS manager when key 285
 * is pressed or released. It then creates a CallManager, which attaches the PTT listener once its
 * API connects and detaches it on disconnect. setLed sends LED commands through the CommonManager.
 */
package com.jaltatix.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.dsp.DspManager;
import android.dsp.common.CommonManager;
import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.util.Log;
import com.evdenor.calljar.callapi.CallManager;
import com.evdenor.calljar.callapi.HytCallApi;
import com.evdenor.calljar.listener.IPttEventListener;

public class EvdenorPDC550Manager {
    private final static String TAG = "HyteraPDC550Manager";
    public static EvdenorPDC550Manager instance;
    public CommonManager commonManager;
    public CallManager callManager;
    public PocService service;
    public IPttEventListener pttEventListener;

    private EvdenorPDC550Manager(PocService service) {
        this.service = service;
    }

    /**
     * The first PocService passed is kept; later calls return the same instance, whatever service
     * they pass.
     */
    public static EvdenorPDC550Manager getInstance(PocService service) {
        if (instance == null) {
            instance = new EvdenorPDC550Manager(service);
        }
        return instance;
    }

    public void init() {
        Log.i(TAG, "init");
        // Catching Error as well as Exception means linkage errors from absent SDK classes only
        // reach the log line; any fields set before the failure stay set.
        try {
            commonManager = ((DspManager) service.getSystemService("dsp_service")).getCommonManager();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("key.intent.action.onkeyevent");
            // Highest priority, so for an ordered broadcast this receiver runs before
            // lower-priority ones.
            intentFilter.setPriority(Integer.MAX_VALUE);
            // From Android 13 the registration passes the Config.RECEIVER_TYPE flag, and older
            // releases use the overload without flags. Both receivers act the same way: action 0
            // posts the SOS, action 1 removes it, and other keys and actions are ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                service.registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        final int keyCode = intent.getIntExtra("keycode", -1);
                        final int action = intent.getIntExtra("action", -1);
                        if (keyCode == 285) {
                            if (action == 0) {
                                service.getSOSManager().post();
                            } else if (action == 1) {
                                service.getSOSManager().remove();
                            }
                        }
                    }
                }, intentFilter, Config.RECEIVER_TYPE);
            } else {
                service.registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        final int keyCode = intent.getIntExtra("keycode", -1);
                        final int action = intent.getIntExtra("action", -1);
                        if (keyCode == 285) {
                            if (action == 0) {
                                service.getSOSManager().post();
                            } else if (action == 1) {
                                service.getSOSManager().remove();
                            }
                        }
                    }
                }, intentFilter);
            }
            pttEventListener = new IPttEventListener() {

                @Override
                public void onPttEvent(int pttType, int event) {
                    // Event 1 starts PTT only when isPocAllowedInitiateCall(1) is true, and it
                    // reports the app active before starting. Event 0 always ends PTT, even after
                    // a refused press, and then reports the app inactive.
                    if (event == 1) {
                        if (callManager.isPocAllowedInitiateCall(1)) {
                            callManager.notifyPocActivityStatus(true);
                            service.OnStartPtt();
                        }
                    } else if (event == 0) {
                        service.OnEndPtt();
                        callManager.notifyPocActivityStatus(false);
                    }
                }
            };
            // The connect listener is what wires PTT in. On connect the app is reported connected
            // and the PTT listener is added; on disconnect it is reported disconnected and the
            // listener is removed. PTT events therefore arrive only while the API is connected.
            callManager = new CallManager(service, new HytCallApi.HytCallApiConnectStateListener() {
                @Override
                public void onApiConnectFailed() {
                }

                @Override
                public void onApiConnected() {
                    callManager.notifyPocConnected();
                    callManager.addPttEventListener(pttEventListener);
                }

                @Override
                public void onApiDisconnected() {
                    callManager.notifyPocDisconnected();
                    callManager.removePttEventListener(pttEventListener);
                }
            });
        } catch (Exception | Error e) {
            Log.e(TAG, "初始化失败");
        }
    }

    /**
     * Does nothing until init has created callManager, although the command itself goes through
     * commonManager. Example: setLed(3, 5, 2, 100, 80) sends HRCPP_Control_LED(0, 3, 0, 0, 0, 0,
     * 0), while setLed(1, 5, 2, 100, 80) sends the values unchanged.
     */
    public void setLed(int ledId, int frequency, int circle, int time, int brightness) {
        if (callManager != null) {
            // only LED 1 keeps its parameters, any other LED is switched off
            if (ledId != 1) {
                frequency = 0;
                circle = 0;
                time = 0;
                brightness = 0;
            }
            commonManager.HRCPP_Control_LED(0, ledId, frequency, circle, time, brightness, 0);
        }
    }
}
