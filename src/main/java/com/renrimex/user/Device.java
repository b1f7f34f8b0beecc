/*
 * Persists device settings (boot key, infrared and G-sensor levels, audio, screen, key mappings,
 * saved WLAN entries, UI visibility flags, APN id and airplane mode) through SettingsUtil, each
 * under its own key, with a default passed on every read. One instance per process, made by
 * getInstance from the first Context, holds the ContentResolver that every accessor uses, and all
 * public methods are synchronized on it. resetByBwc reuses the public setters to write a subset of
 * the defaults back in a fixed order. Saved WLAN entries are indexed slots whose key is a base
 * name with the slot index appended.
 */
package com.renrimex.user;

import android.content.ContentResolver;
import android.content.Context;
import android.util.Log;

import com.renrimex.IConstVariable;
import com.renrimex.utils.SettingsUtil;

/**
 * 设备属性类，提供设备属性相关的操作
 *
 */
public class Device
{
	/**
	 * Volatile so getInstance's double-checked read never sees a partly constructed instance.
	 */
	private static volatile Device device = null;
    private ContentResolver mResolver;

    /**
     * Defaults handed to SettingsUtil getters as the default argument; resetByBwc also writes
     * several of them back.
     */
    private static final boolean DEFAULT_BOOT_KEY_ENABLE_FALG = false;
    private static final String DEFAULT_BOOT_KEY = "123456";
    private static final int DEFAULT_IR_STATUS = 1;
    private static final int DEFAULT_IR_SENSITIVE = 0;
    private static final boolean DEFAULT_MUTEMODE_ENABLE_FLAG = false;
    private static final int DEFAULT_AUDIO_VOLUME = 0;
    private static final int DEFAULT_G_SENSOR_SENSITIVE = 0;
    private static final int DEFAULT_LCD_BRIGHRNESS = 0;
    private static final int DEFAULT_ANTI_FLICKER = 2;
    private static final boolean DEFAULT_LCD_AUTO_BRIGHTNESS_ENABLE = false;
    private static final boolean DEFAULT_AUTO_BRIGHTNESS_ADJ_ENABLE = false;
    private static final String DEFAULT_APN_ID = "";
    /**
     * Default function codes for the four key events, used by both getKeyEventFunction and
     * resetByBwc; the codes are passed through as plain ints.
     */
    private static final int DEFAULT_KEY_A_PRESS_FUNCTION = 9;
    private static final int DEFAULT_KEY_A_LONG_PRESS_FUNCTION = 7;
    private static final int DEFAULT_KEY_B_PRESS_FUNCTION = 5;
    private static final int DEFAULT_KEY_B_LONG_PRESS_FUNCTION = 12;
    private static final boolean DEFAULT_USB_DEBUG_ENABLE = false;
    private static final int DEFAULT_CURRENT_AIRPLANE_MODE = 0;//default state is disabled

    /**
     * Base values for saved WLAN slots: the SSID getter appends index+1 to this base, so slot 0
     * defaults to "WLAN_Device01", while every slot shares one default key.
     */
    private static final String DEFAULT_SAVED_WIFI_SSID = "WLAN_Device0";
    private static final String DEFAULT_SAVED_WIFI_KEY = "12345678";
    /**
     * The three UI-visibility flags default to true, unlike the other boolean settings here.
     */
    private static final boolean DEFAULT_WLAN_SHOW_UI_ENABLE = true;
    private static final boolean DEFAULT_HOTSPOT_SHOW_UI_ENABLE = true;
    private static final boolean DEFAULT_BT_SHOW_UI_ENABLE = true;


    /**
     * Storage key names; changing one orphans values already stored under the old name.
     */
    private static final String KEY_DEV_BOOT_KEY_ENABLE = "BootKeyEn";
    private static final String KEY_DEV_BOOT_KEY  = "BootKey";
    private static final String KEY_DEV_IR_STATUS = "IrStatus";
    private static final String KEY_DEV_IR_SENSITIVE = "IrSensitive";
    private static final String KEY_DEV_GSENSOR_SENSITIVE = "GsensorSensitive";
    private static final String KEY_DEV_MUTE_MODE_ENABLE = "MuteModeEn";
    private static final String KEY_DEV_AUDIO_VOLUME = "AudioVolume";
    private static final String KEY_DEV_LCD_BRIGHTNESS = "LcdBrightness";
    private static final String KEY_DEV_ANTI_FLICKER = "Flicker" ;
    private static final String KEY_DEV_LCD_AUTO_BRIGHTNESS_ENABLE = "LcdAutoBrightnessEn";
    private static final String KEY_DEV_AUTO_BRIGHTNESS_ADJ_ENABLE = "AutoBrightnessAdjEn";
    private static final String KEY_DEV_APN_ID = "ApnId";
    private static final String KEY_DEV_KEY_A_PRESS = "KeyAPress";
    private static final String KEY_DEV_KEY_A_LONG_PRESS = "KeyALongPress";
    private static final String KEY_DEV_KEY_B_PRESS = "KeyBPress";
    private static final String KEY_DEV_KEY_B_LONG_PRESS = "KeyBLongPress";
    private static final String KEY_DEV_USB_DEBUG_ENABLE = "UsbDebugEn";
    private static final String KEY_DEV_CUR_AIRPLANE_MODE = "CurAirplaneMode";

    /**
     * Base names only; the WLAN setters and getters append the slot index, giving keys such as
     * "SavedWiFiSsid0" for slot 0.
     */
    private static final String KEY_DEV_SAVED_WIFI_SSID = "SavedWiFiSsid";
    private static final String KEY_DEV_SAVED_WIFI_KEY = "SavedWiFiKey";
    private static final String KEY_WLAN_SHOW_UI = "WlanShowUi";
    private static final String KEY_HOTSPOT_SHOW_UI = "HotspotShowUi";
    private static final String KEY_BT_SHOW_UI = "BtShowUi";

    /**
     * 单例获取接口
     * @param context
     * @return
     */
    public static Device getInstance(Context context) {
        // The first check avoids the lock once the instance exists; the second, under the class
        // lock, keeps two racing threads from both constructing it. The context of later calls is
        // ignored.
        if (device == null) {
            synchronized (Device.class) {
                if (device == null) {
                    device = new Device(context);
                }
            }
        }
        return device;
    }
    private Device(Context context) {
        mResolver = context.getContentResolver();
    }

    /**
     * 设置开机密码保护
     * @param enable 使能标志
     * @return 设置结果
     */
    public synchronized boolean setBootKeyEnable(boolean enable){
        // Stores only the flag; the key itself is kept separately by setBootKey.
        return SettingsUtil.putBoolean(mResolver, KEY_DEV_BOOT_KEY_ENABLE, enable);
    }

    /**
     * 获取是否启动开机密码保护
     * @return 是否启动
     */
    public synchronized boolean isBootKeyEnable(){
        // Reads with DEFAULT_BOOT_KEY_ENABLE_FALG (false) as the default argument.
        return SettingsUtil.getBoolean(mResolver, KEY_DEV_BOOT_KEY_ENABLE, DEFAULT_BOOT_KEY_ENABLE_FALG);
    }

    /**
     * 设置开机密码保护密码
     * @param key 开机密码
     * @return 设置结果
     */
    public synchronized boolean setBootKey(String key){
        return SettingsUtil.putString(mResolver, KEY_DEV_BOOT_KEY, key);
    }

    /**
     * 获取当前开机密码保护密钥
     * @return 返回当前保护密码
     */
    public synchronized String getBootKey(){
        return SettingsUtil.getString(mResolver, KEY_DEV_BOOT_KEY, DEFAULT_BOOT_KEY);
    }

    /**
     * 设置对接设备接入红外设备接入状态
     * @param status 接入状态
     * @return 设置是否成功
     */
    public synchronized boolean setIrStatus(int status){
        // Any int is accepted with no range check; getIrStatus reads it back with
        // DEFAULT_IR_STATUS (1) as its default.
        return SettingsUtil.putInt(mResolver, KEY_DEV_IR_STATUS, status);
    }

    /**
     * 获取对接设备红外对接状态
     * @return 当前的接入状态
     */
    public synchronized int getIrStatus(){
        return SettingsUtil.getInt(mResolver, KEY_DEV_IR_STATUS, DEFAULT_IR_STATUS);
    }

    /**
     * 设置对接设备接入红外设备灵敏度等级
     * @param sensitvie 接入灵敏度等级
     * @return 接通灵敏度设置是否成功
     */
    public synchronized boolean setIrSensitive(int sensitvie){
        return SettingsUtil.putInt(mResolver, KEY_DEV_IR_SENSITIVE, sensitvie);
    }

    /**
     * 获取对接设备接入红外设备灵敏度等级
     * @return 返回当前灵敏度等级, 若未设置过，则为默认0
     */
    public synchronized int getIrSensitive(){
        // Default argument is DEFAULT_IR_SENSITIVE (0), as the doc comment states for an unset
        // value.
        return SettingsUtil.getInt(mResolver, KEY_DEV_IR_SENSITIVE, DEFAULT_IR_SENSITIVE);
    }

    /**
     * 设置G-sensor灵敏度
     * @param sensitvie 灵敏度配置
     * @return 是否设置成功
     */
    public synchronized boolean setGsensorSensitive(int sensitvie){
        return SettingsUtil.putInt(mResolver, KEY_DEV_GSENSOR_SENSITIVE, sensitvie);
    }

    /**
     * 获取G-sensor灵敏度配置
     * @return 当前灵敏度配置值
     */
    public synchronized int getGsensorSensitive(){
        return SettingsUtil.getInt(mResolver, KEY_DEV_GSENSOR_SENSITIVE, DEFAULT_G_SENSOR_SENSITIVE);
    }

    /**
     * 设置静音模式
     * @param enable 静音模式配置，使能标志
     * @return 静音配置是否成功
     */
    public synchronized boolean setMuteModeEnable(boolean enable){
        return SettingsUtil.putBoolean(mResolver, KEY_DEV_MUTE_MODE_ENABLE, enable);
    }

    /**
     * 获取是否为静音模式
     * @return 是否使能静音模式
     */
    public synchronized boolean isMuteModeEnable(){
        return SettingsUtil.getBoolean(mResolver, KEY_DEV_MUTE_MODE_ENABLE, DEFAULT_MUTEMODE_ENABLE_FLAG);
    }

    /**
     * 设置音量
     * @param volume 音量值
     * @return 音量配置是否成功
     */
    public synchronized boolean setAudioVolume(int volume){
        return SettingsUtil.putInt(mResolver, KEY_DEV_AUDIO_VOLUME, volume);
    }

    /**
     * 获取当前音量
     * @return 当前音量值
     */
    public synchronized int getAudioVolume(){
        return SettingsUtil.getInt(mResolver, KEY_DEV_AUDIO_VOLUME, DEFAULT_AUDIO_VOLUME);
    }

    /**
     * 设置屏幕亮度
     * @param brightness 亮度值
     * @return 亮度设置是否成功
     */
    public synchronized boolean setLcdBrightness(int brightness){
        return SettingsUtil.putInt(mResolver, KEY_DEV_LCD_BRIGHTNESS, brightness);
    }

    /**
     * 获取当前屏幕亮度
     * @return 当前亮度值
     */
    public synchronized int getLcdBrightness(){
        // Default argument is DEFAULT_LCD_BRIGHRNESS (0); the stored value is not range-checked
        // either way.
        return SettingsUtil.getInt(mResolver, KEY_DEV_LCD_BRIGHTNESS, DEFAULT_LCD_BRIGHRNESS);
    }

    /**
     * 设置屏幕背光自动配置标志使能
     * @param enable 使能标志true表示自动背光配置， false表示非自动配置
     * @return 状态配置是否成功
     */
    public synchronized boolean saveCurrentScreenBrightnessAutoMode(boolean enable){
        // Saves under the LCD auto-brightness key that getOriginalScreenBrightnessAutoMode reads
        // back; the method names differ but the key is shared.
        return SettingsUtil.putBoolean(mResolver, KEY_DEV_LCD_AUTO_BRIGHTNESS_ENABLE, enable);
    }

    /**
     * 获取屏幕背光是否自动调节标志
     * @return true表示自动调节，false表示非自动调节
     */
    public synchronized boolean getOriginalScreenBrightnessAutoMode(){
        return SettingsUtil.getBoolean(mResolver, KEY_DEV_LCD_AUTO_BRIGHTNESS_ENABLE, DEFAULT_LCD_AUTO_BRIGHTNESS_ENABLE);
    }

    /**
     * 自动背光微调
     * @param enable 使能标志
     * @return 设置是否生效
     */
    public synchronized boolean setAutoBrightnessAdj(boolean enable){
        // Kept under its own key, independent of the auto-brightness flag saved by
        // saveCurrentScreenBrightnessAutoMode.
        return SettingsUtil.putBoolean(mResolver, KEY_DEV_AUTO_BRIGHTNESS_ADJ_ENABLE, enable);
    }

    /**
     * 获取是否启动自动微调
     * @return 使能标志位
     */
    public synchronized boolean getAutoBrightnessAdj(){
        return SettingsUtil.getBoolean(mResolver, KEY_DEV_AUTO_BRIGHTNESS_ADJ_ENABLE, DEFAULT_AUTO_BRIGHTNESS_ADJ_ENABLE);
    }

    /**
     * 设置屏幕抗频闪等级
     * @param flicker 抗频闪等级
     * @return 设置是否成功
     */
    public synchronized boolean setAntiFlicker(int flicker) {
        // Stored as given; resetByBwc writes DEFAULT_ANTI_FLICKER (2) back under the same key.
        return SettingsUtil.putInt(mResolver, KEY_DEV_ANTI_FLICKER, flicker);
    }

    /**
     * 获取当前屏幕抗频闪等级
     * @return 当前的抗频闪等级
     */
    public synchronized int getAntiFlicker(){
        return SettingsUtil.getInt(mResolver, KEY_DEV_ANTI_FLICKER, DEFAULT_ANTI_FLICKER);
    }

    /**
     * 保存已经连接的WIFI SSID
     * @param index 索引编号，从0开始
     * @param ssid 保存WLAN SSID值
     * @return 保存结果
     */
    public synchronized boolean setSavedWiFiSsid(int index, String ssid){
        // The index is appended to the key with no bounds check, so any int, including a negative
        // one, gets its own key; resetByBwc writes slots 0 to 4 only.
        return SettingsUtil.putString(mResolver, KEY_DEV_SAVED_WIFI_SSID+index, ssid);
    }

    /**
     * 获取已经连接的WLAN SSID
     * @param index 索引编号，从0开始连续
     * @return 获取的SSID值
     */
    public synchronized String getSavedWiFiSsid(int index){
        // The default is built from index+1, and the parentheses matter: for index 0 this gives
        // "WLAN_Device0" + 1 = "WLAN_Device01", whereas without them string concatenation would
        // give "WLAN_Device001".
        return SettingsUtil.getString(mResolver, KEY_DEV_SAVED_WIFI_SSID+index, DEFAULT_SAVED_WIFI_SSID+(index+1));
    }

    /**
     * 保存已连接的WLAN密码
     * @param index 索引编号，从0开始
     * @param key WLAN使用密码
     * @return 保存结果
     */
    public synchronized boolean setSavedWiFiKey(int index, String key){
        // Same indexed-key scheme as setSavedWiFiSsid, under the base "SavedWiFiKey".
        return SettingsUtil.putString(mResolver, KEY_DEV_SAVED_WIFI_KEY+index, key);
    }

    /**
     * 获取已连接过的WLAN密码
     * @param index 索引编号，从0开始连续
     * @return 返回已连接过WLAN密码
     */
    public synchronized String getSavedWiFiKey(int index){
        // Every slot falls back to the same DEFAULT_SAVED_WIFI_KEY, unlike the SSID getter, whose
        // default varies by slot.
        return SettingsUtil.getString(mResolver, KEY_DEV_SAVED_WIFI_KEY+index, DEFAULT_SAVED_WIFI_KEY);
    }

    /**
     * 设置WLAN显示UI配置
     * @param enable 使能标志
     * @return 是否设置成功 
     */
    public synchronized boolean setWlanShowUiEnable(boolean enable){
        return SettingsUtil.putBoolean(mResolver, KEY_WLAN_SHOW_UI, enable);
    }

    /**
     * 获取WiFi显示UI配置
     * @return 是否显示了UI设置
     */
    public synchronized boolean getWlanShowUiEnable(){
        return SettingsUtil.getBoolean(mResolver, KEY_WLAN_SHOW_UI, DEFAULT_WLAN_SHOW_UI_ENABLE);
    }

    /**
     * 设置WLAN热点显示UI配置
     * @param enable 使能标志
     * @return 热点UI显示是否成功
     */
    public synchronized boolean setHotspotShowUiEnable(boolean enable){
        return SettingsUtil.putBoolean(mResolver, KEY_HOTSPOT_SHOW_UI, enable);
    }

    /**
     * 获取UI是否显示了WLAN热点相关配置
     * @return 是否显示了相关配置
     */
    public synchronized boolean getHotspotShowUiEnable(){
        return SettingsUtil.getBoolean(mResolver, KEY_HOTSPOT_SHOW_UI, DEFAULT_HOTSPOT_SHOW_UI_ENABLE);
    }

    /**
     * 设置蓝牙显示UI配置
     * @param enable 使能状态
     * @return 是否配置成功标志
     */
    public synchronized boolean setBtShowUiEnable(boolean enable){
        return SettingsUtil.putBoolean(mResolver, KEY_BT_SHOW_UI, enable);
    }

    /**
     * 获取蓝牙UI显示配置是否显示了蓝牙配置
     * @return UI设置是否显示了蓝牙相关配置
     */
    public synchronized boolean getBtShowUiEnable(){
        return SettingsUtil.getBoolean(mResolver, KEY_BT_SHOW_UI, DEFAULT_BT_SHOW_UI_ENABLE);
    }

    /**
     * 保存当前Apn信息
     * @param id apn id
     * @return 是否保存成功
     */
    public synchronized boolean saveCurrentApnId(String id) {
        // Pairs with getOriginalApnId, which reads the same key with an empty string as its
        // default.
        return SettingsUtil.putString(mResolver, KEY_DEV_APN_ID, id);
    }

    /**
     * 获取保存的Apn信息
     * @return 保存的apn id
     */
    public synchronized String getOriginalApnId(){
        return SettingsUtil.getString(mResolver, KEY_DEV_APN_ID, DEFAULT_APN_ID);
    }

    /**
     * 对接设备键盘映射逻辑
     * @param keyEvent   需要映射的功能按键，0 A短按，1 A长按，2 B短按，3 B长按
     * @param function   映射到的实际功能
     * @return           成功/失败
     */
    public synchronized boolean setKeyEventFunction(int keyEvent,int function){
        // Stays false for an unrecognized keyEvent, so the default branch reports failure without
        // writing anything.
        boolean ret = false;
        // The cases are the IConstVariable key-event constants, and each selects its own storage
        // key; a matched case returns the SettingsUtil write result.
        switch(keyEvent){
            case IConstVariable.KEY_EVENT_A_PRESS:
                ret = SettingsUtil.putInt(mResolver, KEY_DEV_KEY_A_PRESS, function);
                break;
            case IConstVariable.KEY_EVENT_A_LONG_PRESS:
                ret = SettingsUtil.putInt(mResolver, KEY_DEV_KEY_A_LONG_PRESS, function);
                break;
            case IConstVariable.KEY_EVENT_B_PRESS:
                ret = SettingsUtil.putInt(mResolver, KEY_DEV_KEY_B_PRESS, function);
                break;
            case IConstVariable.KEY_EVENT_B_LONG_PRESS:
                ret = SettingsUtil.putInt(mResolver, KEY_DEV_KEY_B_LONG_PRESS, function);
                break;
            default:
                break;
        }

        return ret;
    }

    /**
     * 获取键盘映射逻辑
     * @param keyEvent 键盘事件值，0 A短按，1 A长按，2 B短按，3 B长按
     * @return 功能实际映射功能，-1表示获取失败
     */
    public synchronized int getKeyEventFunction(int keyEvent){
        // -1 is returned for any keyEvent that matches no case; matched events are read with their
        // own default, e.g. A short press with DEFAULT_KEY_A_PRESS_FUNCTION (9).
        int function = -1;
        switch(keyEvent){
            case IConstVariable.KEY_EVENT_A_PRESS:
                function = SettingsUtil.getInt(mResolver, KEY_DEV_KEY_A_PRESS, DEFAULT_KEY_A_PRESS_FUNCTION);
                break;
            case IConstVariable.KEY_EVENT_A_LONG_PRESS:
                function = SettingsUtil.getInt(mResolver, KEY_DEV_KEY_A_LONG_PRESS, DEFAULT_KEY_A_LONG_PRESS_FUNCTION);
                break;
            case IConstVariable.KEY_EVENT_B_PRESS:
                function = SettingsUtil.getInt(mResolver, KEY_DEV_KEY_B_PRESS, DEFAULT_KEY_B_PRESS_FUNCTION);
                break;
            case IConstVariable.KEY_EVENT_B_LONG_PRESS:
                function = SettingsUtil.getInt(mResolver, KEY_DEV_KEY_B_LONG_PRESS, DEFAULT_KEY_B_LONG_PRESS_FUNCTION);
                break;
        }
        return function;
    }

    /**
     * 设置usb调试模式
     * @param enable 调试模式使能标志，true表示使能调试模式，false表示关闭调试模式
     * @return true 成功/false 失败
     */
    public synchronized boolean setDebugModeEnable(boolean enable){
        return SettingsUtil.putBoolean(mResolver, KEY_DEV_USB_DEBUG_ENABLE, enable);
    }

    /**
     * 获取当前调试模式使能状态
     * @return 调试模式使能状态，true表示使能，false表示关闭
     */
    public synchronized boolean isDebugModeEnable(){
        return SettingsUtil.getBoolean(mResolver, KEY_DEV_USB_DEBUG_ENABLE, DEFAULT_USB_DEBUG_ENABLE);
    }

    /**
     * 保存当前飞行模式状态
     * @param mode 飞行模式状态
     * @return 是否保存成功
     */
    public synchronized boolean setCurrentAirplaneMode(int mode) {
        // getOriginAirplaneMode reads this same key back, with 0 as its default.
        return SettingsUtil.putInt(mResolver, KEY_DEV_CUR_AIRPLANE_MODE, mode);
    }

    /**
     * 获取保存的飞行模式状态
     * @return 飞行模式状态
     */
    public synchronized int getOriginAirplaneMode(){
        return SettingsUtil.getInt(mResolver, KEY_DEV_CUR_AIRPLANE_MODE, DEFAULT_CURRENT_AIRPLANE_MODE);
    }

    public synchronized boolean resetByBwc() {
        // Debug log only; it has no effect on the reset.
        Log.d("Device_Tag", "Coming Here ==>> device");
        // The && chain short-circuits: the first write that returns false stops the reset, leaves
        // every later setting unchanged, and makes the method return false. The literals 0 to 3 go
        // through setKeyEventFunction's switch, so each resets a mapping only when it equals the
        // matching IConstVariable constant. SSID slots get the base plus slot number + 1, which
        // matches what getSavedWiFiSsid returns for an unset slot.
        return setKeyEventFunction(0, DEFAULT_KEY_A_PRESS_FUNCTION) &&
                setKeyEventFunction(1, DEFAULT_KEY_A_LONG_PRESS_FUNCTION) &&
                setKeyEventFunction(2, DEFAULT_KEY_B_PRESS_FUNCTION) &&
                setKeyEventFunction(3, DEFAULT_KEY_B_LONG_PRESS_FUNCTION) &&
                setAntiFlicker(DEFAULT_ANTI_FLICKER) &&
                setSavedWiFiSsid(0, DEFAULT_SAVED_WIFI_SSID + 1) &&
                setSavedWiFiSsid(1, DEFAULT_SAVED_WIFI_SSID + 2) &&
                setSavedWiFiSsid(2, DEFAULT_SAVED_WIFI_SSID + 3) &&
                setSavedWiFiSsid(3, DEFAULT_SAVED_WIFI_SSID + 4) &&
                setSavedWiFiSsid(4, DEFAULT_SAVED_WIFI_SSID + 5) &&
                setSavedWiFiKey(0, DEFAULT_SAVED_WIFI_KEY) &&
                setSavedWiFiKey(1, DEFAULT_SAVED_WIFI_KEY) &&
                setSavedWiFiKey(2, DEFAULT_SAVED_WIFI_KEY) &&
                setSavedWiFiKey(3, DEFAULT_SAVED_WIFI_KEY) &&
                setSavedWiFiKey(4, DEFAULT_SAVED_WIFI_KEY) &&
                setWlanShowUiEnable(DEFAULT_WLAN_SHOW_UI_ENABLE) &&
                setBtShowUiEnable(DEFAULT_BT_SHOW_UI_ENABLE) &&
                setHotspotShowUiEnable(DEFAULT_HOTSPOT_SHOW_UI_ENABLE);
    }
}
