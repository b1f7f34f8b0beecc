/*
 * Maps one radio model's hotkey and VOX broadcasts onto PocService actions. Short and long presses
 * are told apart through the inherited isShortPress flag: a down event sets it, a long event
 * clears it, and the up event runs the short-press action only if it is still set. Short presses
 * of P1 and P3 run a function chosen in shared preferences. The stored AutoPTT setting is pushed
 * to the system once after start-up, and incoming unipro.vox.set broadcasts write the preference
 * back and start or stop audio recording.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.manager.AudioRecordManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.BluetoothUtil;
import com.jaltatix.util.Log;

public class TytIP66 extends DeviceHandler {
    private static final String TAG = TytIP66.class.getSimpleName();
    private ZfyJWm9.LongClickCallback longClickCallback;

    public TytIP66(PocService service) {
        super(service);
        // initTytVox runs 1500 ms after construction on the service's handler, not inside the
        // constructor.
        service.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initTytVox();
            }
        }, 1500);
    }

    /**
     * Sends the stored AutoPTT setting as a unipro.vox.set broadcast, passing "open" with 2 when
     * true and 0 when false. onReceive handles the same action name and updates the preference and
     * recording from its "open" extra.
     */
    private void initTytVox() {
        if (AndroidUtil.loadSharedPreferences(service, Constant.AutoPTT, Constant.getDefaultAutoPTT())) {
            AndroidUtil.sendBroadcast(service, "unipro.vox.set", "open", 2);
        } else {
            AndroidUtil.sendBroadcast(service, "unipro.vox.set", "open", 0);
        }
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // Every action matched here returns true so the caller treats it as consumed; anything
        // unmatched falls through to false.
        if ("unipro.hotkey.p3.down".equals(action)) {//按键按下
            isShortPress = true;
            return true;
        } else if ("unipro.hotkey.p3.long".equals(action)) {//按键长按
            service.sendSOSData();
            isShortPress = false;
            return true;
        } else if ("unipro.hotkey.p3.up".equals(action)) {//按键松开
            if (isShortPress) {
                handleCustomKey(3);
            }
            return true;
        } else if ("unipro.hotkey.sos.down".equals(action)) {//按键按下
            isShortPress = true;
            return true;
        } else if ("unipro.hotkey.sos.long".equals(action)) {//按键长按
            service.sendSOSData();
            isShortPress = false;
            return true;
        } else if ("unipro.hotkey.sos.up".equals(action)) {//按键松开
            if (isShortPress) {
            }
            return true;
        } else if ("unipro.hotkey.ptt.down".equals(action)) {//按键按下
            service.OnStartPtt();
            return true;
        } else if ("unipro.hotkey.ptt.up".equals(action)) {//按键松开
            service.OnEndPtt();
            return true;
        } else if ("unipro.hotkey.vox.down".equals(action)) {//按键按下
            if (!service.isSelfPlaying()) {
                service.OnStartPtt();
            }
            return true;
        } else if ("unipro.hotkey.vox.up".equals(action)) {//按键松开
            service.OnEndPtt();
            return true;
        } else if ("unipro.hotkey.p1.down".equals(action)) {//按键按下
            isShortPress = true;
            return true;
        } else if ("unipro.hotkey.p1.long".equals(action)) {//按键长按
            service.toggleSingleMode(2);
            isShortPress = false;
            return true;
        } else if ("unipro.hotkey.p1.up".equals(action)) {//按键松开
            if (isShortPress) {
                handleCustomKey(1);
            }
            return true;
        } else if ("unipro.hotkey.p2.down".equals(action)) {//按键按下
            isShortPress = true;
            return true;
        } else if ("unipro.hotkey.p2.long".equals(action)) {//按键长按
            isShortPress = false;
            return true;
        } else if ("unipro.hotkey.p2.up".equals(action)) {//按键松开
            if (isShortPress) {
            }
            return true;
        } else if ("unipro.hotkey.left.down".equals(action)) {//按键按下
            if (service.isSingleCallMode() && !service.HasTmpGroup()) {
                service.selectNextUser();
            } else {
                service.enterNextGroup();
            }
            return true;
        } else if ("unipro.hotkey.right.down".equals(action)) {//按键按下
            if (service.isSingleCallMode() && !service.HasTmpGroup()) {
                service.selectPreviousUser();
            } else {
                service.enterPreviousGroup();
            }
            return true;
        } else if ("unipro.vox.set".equals(action)) {//vox状态发生变化回调
            // Any positive "open" value, such as the 2 sent by initTytVox, counts as on. A missing
            // extra reads as 0 and turns VOX recording off.
            int open = intent.getIntExtra("open", 0);
            if (open > 0) {
                AndroidUtil.saveSharedPreferences(service, Constant.AutoPTT, true);
                AudioRecordManager.getInstance(service).StartRecord("TYT_VOX", 0);
            } else {
                AndroidUtil.saveSharedPreferences(service, Constant.AutoPTT, false);
                AudioRecordManager.getInstance(service).StopRecord("TYT_VOX");
            }
            return true;
        }
        return false;
    }

    /**
     * Only keys 1 and 3 have a preference; any other keyNum leaves function at -1, and nothing
     * happens. With nothing saved, P1 defaults to function 0, playPreviousVoiceInNumber(20), and
     * P3 defaults to 1, sendSOSData.
     */
    private void handleCustomKey(int keyNum) {
        int function = -1;
        if (keyNum == 1) {
            function = AndroidUtil.loadSharedPreferences(service, Constant.CustomFuction1, 0);
        } else if (keyNum == 3) {
            function = AndroidUtil.loadSharedPreferences(service, Constant.CustomFuction3, 1);
        }
        Log.i(TAG, "handleCustomKey:" + function);
        switch (function) {
            case 0:
                service.playPreviousVoiceInNumber(20);
                break;
            case 1:
                service.sendSOSData();
                break;
            case 2:
                switchBluetooth();
                break;
            case 3:
                switchNFC();
                break;
            case 4:
                switchGPS();
                break;
            case -1:
            default:
                break;
        }
    }

    /**
     * Toggles by sending "open" 0 when Bluetooth is currently on and 1 when it is off. switchNFC
     * and switchGPS below follow the same pattern with their own actions and state checks.
     */
    private void switchBluetooth() {
        Intent intent = new Intent("unipro.bluetooth.set");
        if (BluetoothUtil.isBluetoothEnabled()) {
            intent.putExtra("open", 0);
        } else {
            intent.putExtra("open", 1);
        }
        service.sendBroadcast(intent);
    }

    private void switchNFC() {
        Intent intent = new Intent("unipro.nfc.set");
        if (AndroidUtil.isNFCEnable(service)) {
            intent.putExtra("open", 0);
        } else {
            intent.putExtra("open", 1);
        }
        service.sendBroadcast(intent);
    }

    private void switchGPS() {
        Intent intent = new Intent("unipro.gps.set");
        if (AndroidUtil.isGPSOn(service)) {
            intent.putExtra("open", 0);
        } else {
            intent.putExtra("open", 1);
        }
        service.sendBroadcast(intent);
    }
}
