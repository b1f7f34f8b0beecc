/*
 * Maps one broadcast action per device key to a PocService call, and drives indicator LEDs,
 * warning lights, torch and the infrared filter by writing command strings to sysfs nodes. Most
 * light setters share one control node and differ only in the string written, while the IR filter
 * has its own node. These setters don't check silent recording mode. Building an instance disables
 * the watermark system property. A long-press helper posts a delayed callback on the service
 * handler that clears isShortPress after 1500 ms unless it is removed first.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.SystemProperties;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyM4 extends DeviceHandler {
    private static final String TAG = ZfyM4.class.getSimpleName();
    /**
     * System property set to VALUE_DISABLE in the constructor.
     */
    public final static String PROPERTY_KEY_WATER_MARK = "persist.watermark.enable";
    public static final String VALUE_ENABLE = "1";
    public static final String VALUE_DISABLE = "0";
    /**
     * Each OPEN or ENABLE string has a CLOSE or DISABLE partner with the same first token and 0x00
     * as the second; all are written as-is to the LED control node.
     */
    public static final String CLOSE_BLINK_RED = "0x4 0x00";
    public static final String CLOSE_BLINK_BLUE = "0x8000 0x00";
    public static final String OPEN_BLINK_RED = "0x4 0xFF";
    public static final String OPEN_BLINK_BLUE = "0x8000 0xFF";
    public static final String FLASH_LIGHT_ENABLE_1 = "0x100 0xff";
    public static final String FLASH_LIGHT_ENABLE_2 = "0x200 0xff";
    public static final String FLASH_LIGHT_ENABLE_3 = "0x1 0xff";
    public static final String FLASH_LIGHT_ENABLE_4 = "0x2 0xff";

    public static final String FLASH_LIGHT_DISABLE_1 = "0x100 0x00";
    public static final String FLASH_LIGHT_DISABLE_2 = "0x200 0x00";
    public static final String FLASH_LIGHT_DISABLE_3 = "0x1 0x00";
    public static final String FLASH_LIGHT_DISABLE_4 = "0x2 0x00";

    public static final String RED_CHARGE_LED_ENABLE = "0x1000 0xff";
    public static final String GREEN_CHARGE_LED_ENABLE = "0x800 0xff";
    public static final String RECORD_INDICATOR_LED_ENABLE = "0x4000 0xff";
    public static final String GREEN_INDICATOR_ENABLE = "0x2000 0xff";

    public static final String RED_CHARGE_LED_DISABLE = "0x1000 0x00";
    public static final String GREEN_CHARGE_LED_DISABLE = "0x800 0x00";
    public static final String RECORD_INDICATOR_LED_DISABLE = "0x4000 0x00";
    public static final String GREEN_INDICATOR_DISABLE = "0x2000 0x00";

    /**
     * Shared control node for the red, green and warning lights and the torch.
     */
    public static final String BASE_NODE_PATG_LED_M4 = "/sys/devices/platform/soc/7af5000.i2c/i2c-5/5-005b/ledctl";
    /**
     * Node that setNightVision writes VALUE_ENABLE or VALUE_DISABLE to.
     */
    public static final String NODE_PATH_IR_LED = "sys/devices/platform/soc/soc:qcom,ir-cut/ircut";
    /**
     * Node that the infrared timer reads and parses as an integer.
     */
    public static final String NODE_PATH_LIGHT_SENSITIVE_VALUE = "sys/devices/platform/soc/soc:xyc_lightsensor/keyb";
    private static final String ACTION_Broadcast_Keypad = "com.passion.keyevent.keycode";


    /**
     * Each instance built sets the watermark property to 0 through the hidden SystemProperties
     * API.
     */
    public ZfyM4(PocService paramPocService) {
        super(paramPocService);
        SystemProperties.set(PROPERTY_KEY_WATER_MARK, VALUE_DISABLE);
    }

    /**
     * Each known action triggers one service call and returns true. The three zzx actions return
     * true with no call, which still marks them as handled, and any other action returns false.
     * action must not be null, since equals is called on it.
     */
    public boolean onReceive(String action, Context paramContext, Intent paramIntent) {
        if (action.equals("android.intent.action.PTT_DOWN"))//常规对讲
        {
            service.OnStartPtt();
            return true;
        } else if (action.equals("android.intent.action.PTT_UP"))//松开
        {
            service.OnEndPtt();
            return true;
        } else if (action.equals("android.intent.poc.action.sos"))//SOS
        {
            service.sendSOSData();
            return true;
        } else if (action.equals("android.intent.action.OPEN_IR_LED"))
        {
            service.switchNightVision();
            return true;
        } else if (action.equals("android.intent.action.OPEN_WHITE_LIGHT"))
        {
            service.switchWarningLightTimer();
            return true;
        } else if (action.equals("android.intent.poc.action.camera.snapshot"))//拍照
        {
            service.takePhoto();
            return true;
        } else if (action.equals("android.intent.action.voice.record"))//录音
        {
            service.switchRecordAudio();
            return true;
        } else if (action.equals("android.intent.poc.action.videorecord.start"))//录像
        {
            // This action always starts video recording, while the audio action toggles.
            service.startRecordVideo();
            return true;
        } else if (action.equals("zzx_action_mic"))
        {
            return true;
        } else if (action.equals("zzx_action_record"))//录像
        {
            return true;
        } else if (action.equals("zzx_action_capture"))//拍照
        {
            return true;
        }
        return false;
    }

    /**
     * The callback that is pending now; each post replaces it.
     */
    private LongClickCallback longClickCallback;

    /**
     * Runs on the service handler's thread and only sets isShortPress to false.
     */
    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            isShortPress = false;
        }
    }

    /**
     * Cancels any pending callback before posting a new one for 1500 ms, so only a press held that
     * long without removeLongClickCallback clears isShortPress.
     */
    public void postDelayedLongClick(Intent intent) {
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1500);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    /**
     * Creates the timer only when none exists. It runs at once and then every 500 ms, and each
     * tick posts its work to the service handler.
     */
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                public void run() {
                    service.getHandler().post(new Runnable() {
                        public void run() {
                            try {
                                if (AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision()) == 2) {
                                    String lightArray = AndroidUtil.readFromDevice(NODE_PATH_LIGHT_SENSITIVE_VALUE);
                                    int value = Integer.parseInt(lightArray);
                                    // Fixed thresholds: a reading of 100000 closes night vision,
                                    // 20000 opens it, and 50000 falls between and changes nothing.
                                    if (value > 95000) {
                                        service.closeNightVision(false);
                                    } else if (value < 36000) {
                                        service.openNightVision(false);
                                    }
                                    // The raw text is logged after any switch, and only in
                                    // automatic mode 2.
                                    Log.i(TAG, "lightArray:" + lightArray);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "startInfraredLightTimer:" + e.getMessage());
                            }
                        }
                    });
                }
            };
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 500);
        }
        return true;
    }

    /**
     * The red LED here is the record indicator command, not a separate node.
     */
    public boolean setRedLed(int status) {
        if (status == 1) {
            AndroidUtil.writeToDevice(RECORD_INDICATOR_LED_ENABLE, BASE_NODE_PATG_LED_M4);
        } else {
            AndroidUtil.writeToDevice(RECORD_INDICATOR_LED_DISABLE, BASE_NODE_PATG_LED_M4);
        }
        return true;
    }

    public boolean setGreenLed(int status) {
        if (status == 1) {
            AndroidUtil.writeToDevice(GREEN_INDICATOR_ENABLE, BASE_NODE_PATG_LED_M4);
        } else {
            AndroidUtil.writeToDevice(GREEN_INDICATOR_DISABLE, BASE_NODE_PATG_LED_M4);
        }
        return true;
    }

    public boolean setRedWarningLight(int status) {
        if (status == 1) {
            AndroidUtil.writeToDevice(OPEN_BLINK_RED, BASE_NODE_PATG_LED_M4);
        } else {
            AndroidUtil.writeToDevice(CLOSE_BLINK_RED, BASE_NODE_PATG_LED_M4);
        }
        return true;
    }

    public boolean setBlueWarningLight(int status) {
        if (status == 1) {
            AndroidUtil.writeToDevice(OPEN_BLINK_BLUE, BASE_NODE_PATG_LED_M4);
        } else {
            AndroidUtil.writeToDevice(CLOSE_BLINK_BLUE, BASE_NODE_PATG_LED_M4);
        }
        return true;
    }

    public boolean setNightVision(int status) {
        if (status == 1) {
            AndroidUtil.writeToDevice(VALUE_ENABLE, NODE_PATH_IR_LED);
        } else {
            AndroidUtil.writeToDevice(VALUE_DISABLE, NODE_PATH_IR_LED);
        }
        return true;
    }

    /**
     * Only the fourth pair of flash-light strings is written here.
     */
    public boolean setFlash(int status) {
        if (status == 1) {
            AndroidUtil.writeToDevice(FLASH_LIGHT_ENABLE_4, BASE_NODE_PATG_LED_M4);
        } else {
            AndroidUtil.writeToDevice(FLASH_LIGHT_DISABLE_4, BASE_NODE_PATG_LED_M4);
        }
        return true;
    }
}
