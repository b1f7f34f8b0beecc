/*
 * Forwards key and call events from the Evdenor call API into PocService, and pushes call display
 * and call state back to the API. init obtains the API with a connect listener and registers a
 * phone-state listener. A PTT press starts talking only when the API allows a new call, a release
 * always ends it, and a long press on the top button sends SOS. Call state goes to running at
 * once, but it returns to idle only through a 3-second delayed callback on the service handler,
 * which a new running request cancels. isCallStateRunning keeps the running and idle calls from
 * being repeated.
 */
package com.jaltatix.manager;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.evdenor.api.SDKManager;
import com.evdenor.api.base.common.CallManager;
import com.evdenor.call.listener.EvdenorPhoneStateListener;
import com.evdenor.callapi.HytCallApi;

/**
 * Bridges PocService to the Evdenor call API. Every call into callApi is gated on connectSuccess,
 * which becomes true only after onApiConnectResult reports 0.
 */
public class EvdenorPDCManager {
    private static final String TAG = EvdenorPDCManager.class.getSimpleName();

    /**
     * Null until init obtains it, and it stays null if init throws, so every guarded method then
     * does nothing.
     */
    public HytCallApi callApi;
    public static EvdenorPDCManager instance;

    public PocService service;

    /**
     * Set to true only in onApiConnectResult with result 0; onApiDisconnected leaves it unchanged.
     */
    private boolean connectSuccess = false;

    /**
     * Lazy singleton: the service argument is used only on the first call, and later calls return
     * the existing instance whatever they pass.
     */
    public static EvdenorPDCManager getInstance(PocService service) {
        if (instance == null) {
            instance = new EvdenorPDCManager(service);
        }
        return instance;
    }

    private EvdenorPDCManager(PocService service) {
        this.service = service;
    }

    public void init() {
        try {
            Log.i(TAG, "init");

            // The connection result arrives later through MyCallManagerConnectStateListener, so
            // gated calls made before it are skipped.
            callApi = SDKManager.getCommonManager(service).getCallManager(new MyCallManagerConnectStateListener());
            callApi.addEvdenorPhoneStateListener(new EvdenorPhoneStateListener() {

                @Override
                public void hangUp() {
                    Log.i(TAG, "hangUp");
                }

                @Override
                public void onTopButtonShortClick() {
                    Log.i(TAG, "onTopButtonShortClick");
                }

                @Override
                public void onTopButtonLongClick() {
                    Log.i(TAG, "onTopButtonLongClick");

                    // Besides logging, the long press of the top button is the only top-button
                    // event acted on.
                    service.sendSOSData();
                }

                @Override
                public void onTopButton(boolean press) {
                    Log.i(TAG, "onTopButton：" + press);
                }

                @Override
                public void onSetDefaultContact(final String title) {
                    Log.i(TAG, "onSetDefaultContact：" + title);
                }

                @Override
                public void onPTT(boolean press) {
                    Log.i(TAG, "onPTT：" + press);

                    // A refused press starts nothing, but the release still calls OnEndPtt.
                    if (press) {
                        boolean allowed = callApi.isAllowedInitiateCall(0);
                        Log.i(TAG, "allowed：" + allowed);

                        if (allowed) {
                            service.OnStartPtt();
                        }
                    } else {
                        service.OnEndPtt();
                    }
                }

                @Override
                public void onNewCallSetup(String callId) {
                    Log.i(TAG, "onNewCallSetup：" + callId);
                }

                @Override
                public void onNBRssiChange(int level) {
                    Log.i(TAG, "onNBRssiChange：" + level);
                }

                @Override
                public void onIncomingCall() {
                    Log.i(TAG, "onIncomingCall");
                }

                @Override
                public void onChannelButtonChanged(final boolean isUp) {
                    Log.i(TAG, "onChannelButtonChanged：" + isUp);
                }

                @Override
                public void onCallEnd() {
                    Log.i(TAG, "onCallEnd");
                }
            });
        } catch (Exception | Error e) {
            Log.e(TAG, "初始化失败");
        }
    }

    public void setPocContactName(String title) {
        if (connectSuccess && callApi != null) {
            Log.i(TAG, "setTitle：" + title);

            callApi.setPocContactName(title);
        }
    }

    public void setPocCallingContact(String title, String time, int talkState) {

        if (connectSuccess && callApi != null) {
            Log.i(TAG, "setPocCallingContact：" + title);
            callApi.setPocCallingContact(title, time, talkState);
        }
    }

    private boolean isCallStateRunning = false;

    public void setCallStateRunning(boolean check) {
        if (connectSuccess && callApi != null) {
            // When check is true and the API refuses the call, it returns before cancelling, so a
            // pending idle callback still fires.
            if (check && !isAllowedAcceptCall()) {
                return;
            }
            // Cancelling the pending idle callback lets a new talk burst keep the running state
            // without an idle-then-running toggle.
            service.getHandler().removeCallbacks(setCallStateIdleCallback);
            if(!isCallStateRunning) {
                Log.i(TAG, "setCallStateRunning");

                callApi.setCallStateRunning(0);
                isCallStateRunning = true;
            }
        }
    }

    /**
     * Returns true when not connected, so callers go ahead when the API is unavailable.
     */
    public boolean isAllowedAcceptCall() {
        boolean result = true;
        if (connectSuccess && callApi != null) {
            result = callApi.isAllowedAcceptCall(0);
        }
        Log.i(TAG, "isAllowedAcceptCall:" + result);

        return result;
    }

    public void setCallStateIdle() {
        // Idle is always deferred through the delayed callback, never applied at once.
        if (connectSuccess) {
            postSetCallStateIdleCallback();
        }
    }

    /**
     * Runs on the service handler; it acts only if running is still set, then tells the API, plays
     * the "end" sound and clears the flag.
     */
    class SetCallStateIdleCallback implements Runnable {

        @Override
        public void run() {
            if (callApi != null && isCallStateRunning) {
                Log.i(TAG, "setCallStateIdle");

                callApi.setCallStateIdle();

                service.getSoundPlayManager().playRaw(AndroidUtil.getRawResourceId("end"));

                isCallStateRunning = false;
            }
        }
    }

    /**
     * Created once and reused, so removeCallbacks matches the Runnable that was posted.
     */
    private Runnable setCallStateIdleCallback;

    public void postSetCallStateIdleCallback() {
        if (connectSuccess) {
            // Remove-then-post restarts the wait instead of queueing copies: calls at 0 s and 2 s
            // give one idle at 5 s.
            service.getHandler().removeCallbacks(setCallStateIdleCallback);
            if (setCallStateIdleCallback == null) {
                setCallStateIdleCallback = new SetCallStateIdleCallback();
            }
            service.getHandler().postDelayed(setCallStateIdleCallback, 3000);
        }
    }

    class MyCallManagerConnectStateListener implements CallManager.CallManagerConnectStateListener {

        @Override
        public void onApiConnectResult(int i) {
            Log.i(TAG, "onApiConnectResult：" + i);

            // If callApi is still null when the result arrives, the result is dropped and
            // connectSuccess stays false.
            if (callApi != null) {
                if (i == 0) {
                    Log.i(TAG, "连接成功");

                    // Registration is reported before connectSuccess opens the gated methods.
                    callApi.setRegisterStatus(true);

                    connectSuccess = true;

                } else {
                    Log.e(TAG, "连接失败");
                }
            }
        }

        @Override
        public void onApiDisconnected(int i) {
            Log.i(TAG, "onApiDisconnected：" + i);
        }
    }
}
