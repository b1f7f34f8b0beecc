/*
 * Bridges a BlueParrott headset to the PTT service. One shared instance gets the headset from
 * BPSdk when the config flag allows it and registers itself as the headset listener. Once the
 * headset connects, it switches the headset into SDK mode. Presses and releases of button 1 become
 * start and end of push-to-talk on the service. When the flag is off or the SDK returns no
 * headset, the headset field stays null and every public method does nothing.
 */
package com.jaltatix.manager;

import com.blueparrott.blueparrottsdk.BPHeadset;
import com.blueparrott.blueparrottsdk.BPHeadsetListener;
import com.blueparrott.blueparrottsdk.BPSdk;
import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.util.Log;

public class LanyingwuBluetoothManager implements BPHeadsetListener {
    private static final String TAG = LanyingwuBluetoothManager.class.getSimpleName();
    private static final int CONNECT_METHOD_AUTO = 0;
    private static final int CONNECT_METHOD_CLASSIC = 1;
    private static final int CONNECT_METHOD_BLE = 2;
    private BPHeadset headset;
    private PocService service;

    private static LanyingwuBluetoothManager instance;

    /**
     * The instance is created on the first call only, and later service arguments are ignored, so
     * the first caller decides which service receives PTT events.
     */
    public static LanyingwuBluetoothManager getInstance(PocService service) {
        if (instance == null) {
            instance = new LanyingwuBluetoothManager(service);
        }
        return instance;
    }

    private LanyingwuBluetoothManager(PocService service) {
        this.service = service;
        init();
    }

    /**
     * Called once from the constructor. Without the config flag, no headset is fetched and no
     * listener is added, so none of the callbacks below ever fire.
     */
    private void init() {
        if (Config.useLanyingwuBlueTooth()) {
            headset = BPSdk.getBPHeadset(service);
            Log.e(TAG, "headset:" + headset);
            if (headset != null) {
                headset.addListener(this);
            }
        }
    }

    @Override
    public void onConnect() {
        Log.e(TAG, "onConnect");
        // SDK mode is requested on every connect, and enableSDKMode skips the request when the
        // headset already reports it enabled.
        enableSDKMode();
    }

    @Override
    public void onConnectFailure(int reason) {
        Log.e(TAG, "onConnectFailure：" + reason);
    }

    @Override
    public void onConnectProgress(int percentage) {
        Log.e(TAG, "onConnectProgress：" + percentage);
    }

    @Override
    public void onDisconnect() {
        Log.e(TAG, "onDisconnect");
    }

    @Override
    public void onButtonDown(int buttonId) {
        Log.e(TAG, "onButtonDown：" + buttonId);
        // 小面板的pushtotalk键是1
        if (buttonId == 1) {
            // A press starts PTT and the matching release in onButtonUp ends it. Every other
            // button id, and the tap, double-tap and long-press gestures, are only logged.
            service.OnStartPtt();
        }
    }

    @Override
    public void onButtonUp(int buttonId) {
        Log.e(TAG, "onButtonUp：" + buttonId);
        // 小面板的pushtotalk键是1
        if (buttonId == 1) {
            service.OnEndPtt();
        }
    }

    @Override
    public void onDoubleTap(int buttonId) {
        Log.e(TAG, "onDoubleTap：" + buttonId);
    }

    @Override
    public void onLongPress(int buttonId) {
        Log.e(TAG, "onLongPress：" + buttonId);
    }

    @Override
    public void onTap(int buttonId) {
        Log.e(TAG, "onTap：" + buttonId);
    }

    @Override
    public void onModeUpdate() {
        Log.e(TAG, "onModeUpdate");
    }

    @Override
    public void onModeUpdateFailure(int reason) {
        Log.e(TAG, "onModeUpdateFailure：" + reason);
    }

    /*
     * 断开
     */
    public void disconnect() {
        if ((headset != null) && headset.connected()) {
            Log.e(TAG, "Disconnecting...");
            headset.disconnect();
        }
    }

    /*
     * 连接
     */
    public void connect() {
        if ((headset != null) && !headset.connected()) {
            Log.e(TAG, "Connecting...");
            // Connects only when not already connected, always with the automatic connection
            // method constant.
            headset.connect(CONNECT_METHOD_AUTO);
        }
    }

    public void enableSDKMode() {
        if ((headset != null) && !headset.sdkModeEnabled()) {
            Log.e(TAG, "Enabling SDK...");
            headset.enableSDKMode();
        }
    }

    public void disableSDKMode() {
        if ((headset != null) && headset.sdkModeEnabled()) {
            Log.e(TAG, "Disabling SDK...");
            headset.disableSDKMode();
        }
    }
}
