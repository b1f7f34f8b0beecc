/*
 * Drives device LEDs and lights through one of two LED services, chosen on each call by
 * Config.IsVersionType(Config.VERSION_zfy_Evdenor_SC580). On that build every call goes to the
 * fully qualified LedServiceManager, fetched fresh each time. On other builds LED flashing goes
 * through the LedServiceManager held in a field, and the infrared light is switched by writing to
 * a sysfs file. One shared instance holds the Context that is handed to the LED services.
 */
package com.jaltatix.manager;

import android.content.Context;

import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.meige.autosdk.led.LedServiceManager;

public class EvdenorLedManager {
    /**
     * 发射
     */
    public static final int LED_ID_SEND = 1;
    /**
     * 保持
     */
    public static final int LED_ID_CALL_HOLD = 2;
    /**
     * 侦听停止
     */
    public static final int LED_ID_ALARM_STOP = 3;
    /**
     * 接收
     */
    public static final int LED_ID_RECEIVE = 4;
    /**
     * TF卡储存不足
     */
    public static final int LED_ID_TF_LACK = 5;
    /**
     * TF卡已满
     */
    public static final int LED_ID_TF_FULL = 6;
    /**
     * 低电量
     */
    public static final int LED_ID_LOW_POWER = 7;
    /**
     * 视频录制
     */
    public static final int LED_ID_VIDEO_RECORD = 8;
    /**
     * 音频录制
     */
    public static final int LED_ID_AUDIO_RECORD = 9;
    /**
     * 蓝牙未连接（无btm模块）
     */
    public static final int LED_ID_BT_MATCHING_NO_BLE = 10;
    /**
     * 蓝牙已连接（无btm模块）
     */
    public static final int LED_ID_BT_CONNECTED_NO_BLE = 11;
    /**
     * BLE已连接
     */
    public static final int LED_ID_BLE_CONNECTED = 12;
    /**
     * 蓝牙配对中（有ble）
     */
    public static final int LED_ID_BT_MATCHING_HAS_BLE = 13;
    /**
     * 蓝牙已连接（有ble）
     */
    public static final int LED_ID_BT_CONNECTED_HAS_BLE = 14;
    /**
     * 未读短信
     */
    public static final int LED_ID_NOT_VIEWED_SMS = 15;
    /**
     * 正在充电
     */
    public static final int LED_ID_CHARGING = 16;
    /**
     * 充电完毕
     */
    public static final int LED_ID_CHARGING_FULL = 17;
    /**
     * 启动灯
     */
    public static final int LED_ID_BOOT = 18;
    private static EvdenorLedManager instance;
    /**
     * Fetched once when the singleton is built, even on the SC580 build, where only the fully
     * qualified LedServiceManager is used.
     */
    private LedServiceManager ledServiceManager = LedServiceManager.getInstance();
    private Context context;

    private EvdenorLedManager(Context context) {
        this.context = context;
    }

    /**
     * The Context passed on the first call is kept for the life of the instance, and later Context
     * arguments are ignored.
     */
    public static EvdenorLedManager getInstance(Context context) {
        if (instance == null) {
            instance = new EvdenorLedManager(context);
        }
        return instance;
    }

    /**
     * 此接口可以设置所有LED灯，接口参数为灯的类型 id 及是否闪烁
     */
    public void setCustomFlashing(int ledId, boolean on) {
        // ledId takes one of the LED_ID_* constants above; both branches pass the same id and flag
        // straight through with the kept Context.
        if (Config.IsVersionType(Config.VERSION_zfy_Evdenor_SC580)) {
            com.dream.autosdk.led.LedServiceManager.getInstance().setCustomFlashing(context, ledId, on);
        } else {
            ledServiceManager.setCustomFlashing(context, ledId, on);
        }
    }

    /**
     * Does nothing unless the build is the SC580 type; other builds have no fallback path.
     */
    public void setFlashLight(boolean on) {
        if (Config.IsVersionType(Config.VERSION_zfy_Evdenor_SC580)) {
            com.dream.autosdk.led.LedServiceManager.getInstance().setFlashLight(context, on);
        }
    }

    public void setInfraredLight(boolean on) {
        // On the SC580 build, setInfraredLight and setInfraredLightCut both get the same flag, so
        // they always switch together. On other builds the state goes to the infrared_led sysfs
        // node as the string "2" for on and "1" for off.
        if (Config.IsVersionType(Config.VERSION_zfy_Evdenor_SC580)) {
            com.dream.autosdk.led.LedServiceManager ledServiceManager = com.dream.autosdk.led.LedServiceManager.getInstance();
            ledServiceManager.setInfraredLight(context, on);
            ledServiceManager.setInfraredLightCut(context, on);
        } else {
            if (on) {
                AndroidUtil.writeToDevice("2", "/sys/bus/platform/drivers/chr_switch/infrared_led");
            } else {
                AndroidUtil.writeToDevice("1", "/sys/bus/platform/drivers/chr_switch/infrared_led");
            }
        }
    }
}
