/*
 * Adapts a device whose hardware is reached through the ParameterManager SDK. Key broadcasts
 * become PocService actions, and LED, flash, night-vision and motor changes become
 * setLedFlashingMode and setMotorState calls. The constructor binds the SDK service only when its
 * class is present; until then parameterManager is null and every hardware method does nothing.
 * onReceive reads integer key codes and actions from "com.evdenor.action.ACTION_KEYEVENT" intents.
 * For four keys it uses the shared isShortPress flag and a delayed LongClickCallback on the
 * service handler to tell short presses from long ones.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.evdenor.parametermanagersdk.ParameterManager;

public class ZfyV5A1 extends DeviceHandler {
    private static final String TAG = ZfyV5A1.class.getSimpleName();
    private static long Time_LongClick = 1000;//长按时间1秒，判断长按与短按。
    private ParameterManager parameterManager;
    private LongClickCallback longClickCallback;

    public ZfyV5A1(PocService service) {
        super(service);
        init();
    }

    /**
     * Any exception while checking for or binding the SDK is logged and swallowed, which can leave
     * parameterManager null or unbound.
     */
    public void init() {
        try {
            if (CommonUtil.isPresent("com.evdenor.parametermanagersdk.ParameterManager")) {
                parameterManager = new ParameterManager(service);
                parameterManager.bindService(new ParameterManager.PmServiceConnection() {
                    @Override
                    public void onServiceConnected() {
                        // Runs once the SDK service connects; setMotorState(true) here matches the
                        // state that setNightVision(0) restores.
                        AndroidUtil.enableAccessibilityService(service, true);
                        setMotorState(true);
                    }

                    @Override
                    public void onServiceDisconnected() {

                    }
                });
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception:" + e.getMessage());
        }
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("com.evdenor.action.ACTION_KEYEVENT".equals(action)) {
            // Both extras default to 0, and 0 equals ACTION_DOWN, so an intent without keyAction
            // is treated as a key down. A missing keyCode matches no branch, and the method
            // returns false.
            int keyCode = intent.getIntExtra("keyCode", 0);
            int keyAction = intent.getIntExtra("keyAction", 0);
            if (keyCode == 142) {//PTT
                // ACTION_DOWN starts talking; any other action ends it.
                if (keyAction == ACTION_DOWN) {
                    service.OnStartPtt();
                } else {
                    service.OnEndPtt();
                }
                return true;
            } else if (keyCode == 291) {//视频
                // For keys 291, 132, 131 and 290, any keyAction other than 0 or 1 is ignored but
                // still reported as handled.
                if (keyAction == ACTION_UP) {//短按
                    removeLongClickCallback();
                    // isShortPress is still true only if LongClickCallback has not fired since the
                    // key down, that is, only if the key was held for less than Time_LongClick
                    // (1000 ms).
                    if (isShortPress) {
                        service.switchRecordVideo();
                    }
                } else if (keyAction == ACTION_DOWN) {
                    isShortPress = true;
                    //按住1s后触发长按
                    postDelayedLongClick(keyCode);
                }
                return true;
            } else  if (keyCode == 132) {//拍照
                if (keyAction == ACTION_UP) {//短按
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.takePhoto();
                    }
                } else if (keyAction == ACTION_DOWN) {
                    isShortPress = true;
                    //按住1s后触发长按
                    postDelayedLongClick(keyCode);
                }
                return true;
            } else if (keyCode == 131) {//录音
                if (keyAction == ACTION_UP) {//短按
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.switchRecordAudio();
                    }
                } else if (keyAction == ACTION_DOWN) {
                    isShortPress = true;
                    //按住1s后触发长按
                    postDelayedLongClick(keyCode);
                }
                return true;
            } else if (keyCode == 290) {//SOS
                if (keyAction == ACTION_UP) {//短按
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.markImportantVideo();
                    }
                } else if (keyAction == ACTION_DOWN) {
                    isShortPress = true;
                    //按住1s后触发长按
                    postDelayedLongClick(keyCode);
                }
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean handleKey(KeyEvent event) {
        // Returning false leaves every KeyEvent unconsumed; the keys this handler acts on arrive
        // as onReceive broadcasts.
        return false;
    }

    @Override
    public boolean setFlash(int flash) {
        if (parameterManager != null) {
            Log.i(TAG, "setFlash:" + flash);
            if (flash == 0)
                parameterManager.setLedFlashingMode(102, false);
            else
                parameterManager.setLedFlashingMode(102, true);
        }
        return true;
    }

    @Override
    public boolean setNightVision(int nightVision) {
        if (parameterManager != null) {
            // The light for mode 101 and the motor are switched in opposite directions: night
            // vision on sets the motor state to false, and off sets it to true.
            if (nightVision == 0) {
                Log.i(TAG, "setLedFlashingMode:false");
                parameterManager.setLedFlashingMode(101, false);
                setMotorState(true);
            } else {
                Log.i(TAG, "setLedFlashingMode:true");
                parameterManager.setLedFlashingMode(101, true);
                setMotorState(false);
            }
        }
        return true;
    }

    public void setMotorState(boolean flag) {
        if (parameterManager != null)
            parameterManager.setMotorState(flag);
    }

    /**
     * These values match android.view.KeyEvent.ACTION_UP and ACTION_DOWN, and the broadcast's
     * keyAction extra is compared against them.
     */
    private static final int ACTION_UP = 1;
    private static final int ACTION_DOWN = 0;


    class LongClickCallback implements Runnable {
        private int keyCode;

        public LongClickCallback(int keyCode) {
            this.keyCode = keyCode;
        }

        @Override
        public void run() {
            Log.i(TAG, "LongClickCallback");
            isShortPress = false;
            // Only keys 291 and 290 have a long-press action. For 132 and 131 the callback just
            // clears isShortPress, so a long press of those keys runs nothing.
            if (keyCode == 291) {
                service.switchUploadVideo();
            } else if (keyCode == 132) {
            } else if (keyCode == 131) {
            } else if (keyCode == 290) {
                service.sendSOSData();
            }
        }
    }

    /**
     * Cancels the previous timer first, so at most one long-press callback is pending even when
     * another key is pressed while one is held.
     */
    public void postDelayedLongClick(int keyCode) {
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(keyCode);
        service.getHandler().postDelayed(longClickCallback, Time_LongClick);
    }

    private void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    public void setLed(int mode, boolean on) {
        if (parameterManager != null) {
            Log.i(TAG, "setLed:mode:" + mode + ",status:" + on);
            parameterManager.setLedFlashingMode(mode, on);
        }
    }

    @Override
    public boolean updateLed() {
        // All four modes are switched off before at most one is switched back on, so one or none
        // of them stays lit. When nobody talks and nothing records, all four stay off.
        setLed(1, false);
        setLed(4, false);
        setLed(8, false);
        setLed(9, false);

        if (service.isOnlySelfSpeaker()) {//红色
            Log.i(TAG, "updateLed:self talk");
            setLed(1, true);
        } else if (service.getSpeakerIds().size() > 0) {//绿色
            Log.i(TAG, "updateLed:other talk");
            setLed(4, true);
        } else if(service.isRecordingVideo()) {//黄色
            Log.i(TAG, "updateLed:video");
            setLed(8, true);
        } else if(service.isRecordingAudio()) {//蓝色
            Log.i(TAG, "updateLed:audio");
            setLed(9, true);
        }
        return true;
    }
}
