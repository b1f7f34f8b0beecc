/*
 * Exposes device and user settings through three lazily created singletons nested in one holder
 * class, plus a helper that requests a fixed list of permissions from an Activity. CommonManager
 * sends service start, battery, LED and storage queries to one ClientMessageHandler, and sends
 * motor and sound calls to Common. SystemParam forwards system settings (language, location,
 * screen, storage, airplane mode, NFC, volume, Wi-Fi, Bluetooth, telephony and APN, time, update)
 * to the system-layer managers. UserParam forwards profile settings to the user-layer singletons,
 * and imports or exports settings packages as nested password-protected zip archives. Each
 * singleton keeps the application context, and constructing UserParam consumes a pending XML file
 * once.
 */
package com.renrimex;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.renrimex.bean.Apn_info;
import com.renrimex.bean.Wifi_DevInfo;
import com.renrimex.handler.ClientMessageHandler;
import com.renrimex.listener.CommonServiceStateListener;
import com.renrimex.listener.IBluetoothProfileConnectedListener;
import com.renrimex.system.Bluetooth_Manager;
import com.renrimex.system.Bt_ConnectTask;
import com.renrimex.system.Connect_Manager;
import com.renrimex.system.Language_Manager;
import com.renrimex.system.Location_Manager;
import com.renrimex.system.System_Manager;
import com.renrimex.system.Telephony_Manager;
import com.renrimex.system.Volume_Manager;
import com.renrimex.system.Wifi_Manager;
import com.renrimex.user.Account;
import com.renrimex.user.Common;
import com.renrimex.user.Device;
import com.renrimex.user.Factory;
import com.renrimex.user.Media;
import com.renrimex.user.Mptt;
import com.renrimex.user.PCTools;
import com.renrimex.user.SmartEye;
import com.renrimex.utils.CompressUtils;
import com.renrimex.utils.FileUtils;
import com.renrimex.utils.MdmFileUtil;
import com.renrimex.utils.XmlFileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.lingala.zip4j.exception.ZipException;

/**
 * 参数管理 Manager 相关
 */
public class ParameterManager {

    /**
     * Sends one permission request through the support library and returns at once, so no grant
     * result is known when it returns. The context must really be an Activity because of the cast
     * below.
     */
    public static void checkPermission(Context context) {
        // Permissions that need a runtime prompt, such as location, storage and phone state, share
        // this single request with entries that are granted at install time; the framework settles
        // each entry separately and reports them together.
        final String[] NEEDED_PERMISSIONS = {
                "android.permission.RECOVERY",
                "android.permission.REBOOT",
                "android.permission.CHANGE_CONFIGURATION",
                "android.permission.WRITE_SECURE_SETTINGS",
                "android.permission.WRITE_SETTINGS",
                "android.permission.DEVICE_POWER",
                "android.permission.MODIFY_PHONE_STATE",
                "android.permission.NFC",
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.BLUETOOTH",
                "android.permission.BLUETOOTH_ADMIN",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.MODIFY_AUDIO_SETTINGS",
                "android.permission.ACCESS_NOTIFICATION_POLICY",
                "android.permission.READ_PHONE_STATE",
                "android.permission.INTERNET",
                "android.permission.CHANGE_NETWORK_STATE",
                "android.permission.CHANGE_WIFI_STATE",
                "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.ACCESS_WIFI_STATE",
                "android.permission.MOUNT_UNMOUNT_FILESYSTEMS",
                "android.permission.MOUNT_FORMAT_FILESYSTEMS",
                "android.permission.WAKE_LOCK"};
        // Request code 0 marks this batch in the Activity's onRequestPermissionsResult callback. A
        // Context that is not an Activity throws ClassCastException at this cast before any
        // request is sent.
        ActivityCompat.requestPermissions((Activity) context, NEEDED_PERMISSIONS, 0);
    }

    /**
     * Process-wide entry point for starting the common service and reading battery, storage and
     * LED state. Handler-backed calls all go through the one ClientMessageHandler built in the
     * constructor. Motor and sound calls skip the handler and look up the Common singleton on each
     * call with the stored context.
     */
    public static class CommonManager{
        /**
         * volatile so that a thread passing the unlocked null check in getInstance also sees the
         * constructor's writes to mContext and mHandler, not a half-built object.
         */
        private static volatile CommonManager mInstance = null;
        private Context mContext = null;
        /**
         * Built once per singleton, so every handler-backed method here shares this one instance
         * and any state it keeps.
         */
        private ClientMessageHandler mHandler;
        /**
         * Private, so getInstance is the only way to build one. It is always given the application
         * context.
         */
        private CommonManager(Context context){
            mContext = context;
            mHandler = new ClientMessageHandler(context);
        }

        /**
         * The first call builds the instance from context.getApplicationContext(), so the
         * singleton does not hold on to an Activity passed in. Later calls ignore their argument
         * and return the same object.
         */
        public static CommonManager getInstance(Context context){
            // The outer check skips locking once the instance exists. The inner check inside the
            // lock stops a second thread that also saw null from building another instance.
            if(mInstance == null){
                synchronized (CommonManager.class){
                    if(mInstance == null){
                        mInstance = new CommonManager(context.getApplicationContext());
                    }
                }
            }
            return mInstance;
        }

        /**
         * 启动服务
         *
         * @param listener
         */
        public void startCommonService(CommonServiceStateListener listener) {
            // The Factory update runs first on the calling thread, and the handler start only
            // begins after it returns, so this order is kept whenever the service is started
            // through this method.
            Factory.getInstance(mContext).update();
            mHandler.startCommonService(listener);
        }

        /**
         * 获取电池的电量
         *
         * @param
         * @return
         */
        public synchronized int getBatteryCapacity(Context context) {
            // Synchronized on the singleton, so this call and getBatteryStatus run one at a time.
            // The value is read through mHandler and returned unchanged.
            return mHandler.getBatteryCapacity();
        }

        /**
         * 获取电池状态
         *
         * @param
         * @return
         */
        public synchronized int getBatteryStatus(Context context) {
            return mHandler.getBatteryStatus();
        }

        public boolean getBigBatteryState() {
            // Not synchronized, unlike the two battery getters above, so it can overlap with them.
            // The boolean comes straight from mHandler.
            return mHandler.getBigBatteryState();
        }

        /**
         * 注册Common回调
         *
         * @param
         * @return
         */
        public void registerCommonCallback(String pkgName, ICommonCallback.Stub callback) {
            // To undo a registration, pass the same package name and stub to
            // unregisterCommonCallback. Both calls go to the one shared handler.
            mHandler.registerCommonCallback(pkgName, callback);
        }

        /**
         * 注销Common回调
         *
         * @param
         * @return
         */
        public void unregisterCommonCallback(String pkgName, ICommonCallback.Stub callback) {
            mHandler.unregisterCommonCallback(pkgName, callback);
        }

        public boolean setLedFlashingMode(int ledMode, boolean flag) {
            // ledMode and flag are passed to the handler unchanged, and its success flag is
            // returned as is.
            return mHandler.setLedFlashingMode(ledMode, flag);
        }

        public boolean setMotorState(boolean enable) {
            // From here to getExternalStorageState, motor and sound calls go to Common rather than
            // mHandler. Common is fetched with the stored application context on every call.
            return Common.getInstance(mContext).setMotorState(enable);
        }

        public boolean setSoundInit() {
            // Returns Common's result unchanged; no state is kept in this class between the init,
            // release, silent and play calls.
            return Common.getInstance(mContext).setSoundInit();
        }

        public boolean setSoundRelease() {
            return Common.getInstance(mContext).setSoundRelease();
        }

        public boolean setSoundSilent(boolean enable) {
            return Common.getInstance(mContext).setSoundSilent(enable);
        }

        public boolean setPlaySound(int resId) {
            // resId is passed through as an integer resource id, and Common does the lookup and
            // playback.
            return Common.getInstance(mContext).setPlaySound(resId);
        }

        /**
         * 获取外置存储器状态
         *
         * @param
         * @return
         */
        public int getExternalStorageState() {
            // The int state code comes from the handler; this class neither reads nor maps it.
            return mHandler.getExternalStorageState();
        }
    }

    /**
     * Facade over the system-layer managers. Methods that take a Context hand it to Language,
     * Location, System or Connect managers for that one call. Volume_Manager, Wifi_Manager and
     * Telephony_Manager are fetched with the stored application context instead. Synchronized
     * methods lock the singleton, so they serialize against each other, but not against the
     * unsynchronized methods here or against direct calls to the managers.
     */
    public static class SystemParam {

        /**
         * volatile for the same double-checked locking as CommonManager: a non-null read outside
         * the lock must see a fully built object.
         */
        private static volatile SystemParam mInstance = null;
        private Context mContext = null;

        /**
         * Private, and only ever given the application context by getInstance.
         */
        private SystemParam(Context context) {
            mContext = context;
        }

        /**
         * Lazily builds one shared instance from the application context. Once it exists, the
         * context argument of later calls is ignored.
         */
        public static SystemParam getInstance(Context context) {
            if (mInstance == null) {
                synchronized (SystemParam.class) {
                    if (mInstance == null) {
                        mInstance = new SystemParam(context.getApplicationContext());
                    }
                }
            }
            return mInstance;
        }

        /**
         * 获取系统语言
         *
         * @return 返回0：系统语言 返回1：英语
         */
        public synchronized int getSystemLanguage(Context context) {
            // Language_Manager is looked up without a context, and the caller's context is used
            // only for this read.
            return Language_Manager.getInstance().getSystemLanguage(context);
        }

        /**
         * 设置系统语言
         *
         * @param type 0：系统语言 1：英语
         */
        public synchronized void setSystemLanguage(int type) {
            // Takes no context; the type code goes to Language_Manager unchanged.
            Language_Manager.getInstance().setSystemLanguage(type);
        }

        /**
         * 根据已设置的语言获取字符串
         *
         * @param id type
         * @return 根据id对应的语言返回相应的字符串
         */
        public String getStringByLocale(Context context, int id, int type) {
            // id and type are forwarded unchanged, and the lookup of the string for that language
            // happens in Language_Manager.
            return Language_Manager.getInstance().getStringByLocale(context, id, type);
        }

        /**
         * 根据已设置的语言获取字符串数组
         *
         * @param id type
         * @return 根据id对应的语言返回相应的字符串数组
         */
        public String[] getStringArrayByLocale(Context context, int id, int type) {
            // Same forwarding as getStringByLocale, but for an array resource.
            return Language_Manager.getInstance().getStringArrayByLocale(context, id, type);
        }

        /**
         * 判断GPS是否开启
         *
         * @return
         */
        public synchronized boolean isLocationEnable(Context context) {
            // The caller's context is used for this one query; Location_Manager keeps no context
            // handed over by this class.
            return Location_Manager.getInstance().isEnable(context);
        }

        /**
         * 获取定位模式
         *
         * @return
         */
        public synchronized int getLocationMode(Context context) {
            return Location_Manager.getInstance().getLocationMode(context);
        }

        /**
         * 设置定位模式
         *
         * @param mode 0:关闭定位 1:仅使用GPS 2:仅使用无线网络 3:高精度
         * @return
         */
        public synchronized boolean setLocationMode(Context context, int mode) {
            // The mode code goes to Location_Manager unchanged, and its success flag is returned.
            return Location_Manager.getInstance().setLocationMode(context, mode);
        }

        /**
         * 获取Location信息
         *
         * @return Location
         */
        public synchronized Location getLocation(Context context) {
            // Returns whatever Location object Location_Manager supplies, without copying or
            // checking it.
            return Location_Manager.getInstance().getLocation(context);
        }

        /**
         * 开屏
         */
        public void screenOn(Context context) {
            // Not synchronized, so screen on and off can overlap with the synchronized brightness
            // calls below.
            System_Manager.getInstance().screenOn(context);
        }

        /**
         * 强制息屏
         */
        public void screenOff(Context context) {
            System_Manager.getInstance().screenOff(context);
        }

        /**
         * 获取自动调整屏幕亮度模式
         *
         * @return true:自动 false:手动
         */
        public synchronized boolean isScreenBrightnessAutoMode(Context context) {
            // Brightness mode, level and timeout calls are synchronized here and all go to
            // System_Manager with the caller's context.
            return System_Manager.getInstance().isScreenBrightnessAutoMode(context);
        }

        /**
         * 设置自动调整屏幕亮度模式
         *
         * @param enable true:自动 false:手动
         */
        public synchronized void setScreenBrightnessAutoMode(Context context, boolean enable) {
            System_Manager.getInstance().setScreenBrightnessAutoMode(context, enable);
        }

        /**
         * 获取屏幕亮度最大值
         *
         * @return
         */
        public synchronized int getScreenBrightnessMax() {
            // Takes no context, unlike the other brightness calls, and returns System_Manager's
            // value as is.
            return System_Manager.getInstance().getScreenBrightnessMax();
        }

        /**
         * 获取屏幕亮度
         *
         * @return
         */
        public synchronized int getScreenBrightness(Context context) {
            return System_Manager.getInstance().getScreenBrightness(context);
        }

        /**
         * 设置屏幕亮度
         *
         * @param value
         */
        public synchronized void setScreenBrightness(Context context, int value) {
            // value is forwarded with no range check in this class.
            System_Manager.getInstance().setScreenBrightness(context, value);
        }

        /**
         * 获取屏幕自动亮度
         *
         * @return
         */
        public int getScreenAutoBrightness(Context context) {
            // The automatic brightness pair is not synchronized, unlike the manual brightness pair
            // above.
            return System_Manager.getInstance().getScreenAutoBrightness(context);
        }

        /**
         * 设置屏幕自动亮度
         *
         * @param value
         */
        public void setScreenAutoBrightness(Context context, int value) {
            System_Manager.getInstance().setScreenAutoBrightness(context, value);
        }

        /**
         * 获取关闭屏幕时间
         *
         * @return
         */
        public synchronized int getScreenOffTimeout(Context context) {
            return System_Manager.getInstance().getScreenOffTimeout(context);
        }

        /**
         * 设置关闭屏幕时间
         */
        public synchronized boolean setScreenOffTimeout(Context context, int millTime) {
            // millTime is forwarded unchanged, and the manager's success flag is returned.
            return System_Manager.getInstance().setScreenOffTimeout(context, millTime);
        }

        /**
         * 获取SD卡总大小
         *
         * @return
         */
        public synchronized long getSdCardTotalSpace(Context context) {
            // Sizes are longs, so large cards do not overflow an int here. Both values come from
            // System_Manager.
            return System_Manager.getInstance().getSdCardTotalSpace(context);
        }

        /**
         * 获取SD卡空闲大小
         *
         * @return
         */
        public synchronized long getSdCardFreeSpace(Context context) {
            return System_Manager.getInstance().getSdCardFreeSpace(context);
        }

        /**
         * 飞行模式状态检测
         */
        public boolean isAirPlaneEnable(Context context) {
            // Airplane and NFC calls are not synchronized, and each takes the caller's context.
            return System_Manager.getInstance().isAirPlaneEnable(context);
        }

        /**
         * 开启关闭飞行模式
         */
        public void setAirplaneEnable(Context context, boolean enable) {
            System_Manager.getInstance().setAirplaneEnable(context, enable);
        }

        /**
         * 获取当前 NFC 是否打开
         */
        public boolean isNfcEnable(Context context) {
            return System_Manager.getInstance().isNfcEnable(context);
        }

        /**
         * 开启关闭NFC
         */
        public boolean setNfcEnable(Context context, boolean flag) {
            // Returns the manager's success flag for the requested NFC state.
            return System_Manager.getInstance().setNfcEnable(context, flag);
        }

        /**
         * 设置喇叭开关
         *
         * @param enable true: 打开喇叭, false: 关闭喇叭
         */
        public void setSpeekEnable(boolean enable) {
            // Volume calls fetch Volume_Manager with the stored application context, not with any
            // context passed in.
            Volume_Manager.getInstance(mContext).setSpeekEnable(enable);
        }

        /**
         * 获取系统静音状态指示
         *
         * @return true:表示系统处于静音状态
         */
        public boolean getSystemMute() {
            // Reads the mute state that setSystemMute changes through the same manager instance.
            return Volume_Manager.getInstance(mContext).getSystemMute();
        }

        /**
         * 设置系统静音模式
         *
         * @param mute true:表示要设置所有flg的音量为全0 false:表示要恢复静音前的音量值
         */
        public void setSystemMute(boolean mute) {
            Volume_Manager.getInstance(mContext).setSystemMute(mute);
        }

        /**
         * 获取系统音量最大值
         *
         * @return
         */
        public int getSystemMaxVolume() {
            // Gives the upper bound that Volume_Manager reports for the system stream; nothing
            // here clamps values passed to setSystemVolume.
            return Volume_Manager.getInstance(mContext).getSystemMaxVolume();
        }

        /**
         * 获取系统音量
         *
         * @return
         */
        public int getSystemVolume() {
            return Volume_Manager.getInstance(mContext).getSystemVolume();
        }

        /**
         * 设置系统音量
         *
         * @param nLevel 0: 静音，1：第一个档次
         */
        public void setSystemVolume(int nLevel) {
            // nLevel goes to Volume_Manager unchanged.
            Volume_Manager.getInstance(mContext).setSystemVolume(nLevel);
        }

        /**
         * 获取多媒体音量最大值
         *
         * @return
         */
        public synchronized int getMediaMaxVolume() {
            // The media, ring, alarm and voice groups each have a max, get and set method, all
            // synchronized on this singleton.
            return Volume_Manager.getInstance(mContext).getMediaMaxVolume();
        }

        /**
         * 获取多媒体音量
         *
         * @return
         */
        public synchronized int getMediaVolume() {
            return Volume_Manager.getInstance(mContext).getMediaVolume();
        }

        /**
         * 设置多媒体音量
         *
         * @param level 档次
         * @param show  show
         */
        public synchronized void setMediaVolume(Context context, int level, boolean show) {
            // context, level and show are forwarded unchanged, while the manager itself is the one
            // fetched with the stored context.
            Volume_Manager.getInstance(mContext).setMediaVolume(context, level, show);
        }

        /**
         * 获取铃声音量最大值
         *
         * @return
         */
        public synchronized int getRingMaxVolume() {
            return Volume_Manager.getInstance(mContext).getRingMaxVolume();
        }

        /**
         * 获取铃声音量
         *
         * @return
         */
        public synchronized int getRingVolume() {
            return Volume_Manager.getInstance(mContext).getRingVolume();
        }

        /**
         * 设置多铃声音量
         *
         * @param level 档次
         * @param show  show
         */
        public synchronized void setRingVolume(Context context, int level, boolean show) {
            // Same forwarding as setMediaVolume, for the ring stream.
            Volume_Manager.getInstance(mContext).setRingVolume(context, level, show);
        }

        /**
         * 获取警报音量最大值
         *
         * @return
         */
        public synchronized int getAlarmMaxVolume() {
            return Volume_Manager.getInstance(mContext).getAlarmMaxVolume();
        }

        /**
         * 获取警报音量
         *
         * @return
         */
        public synchronized int getAlarmVolume() {
            return Volume_Manager.getInstance(mContext).getAlarmVolume();
        }

        /**
         * 设置多警报音量
         *
         * @param level 档次
         * @param show  show
         */
        public synchronized void setAlarmVolume(Context context, int level, boolean show) {
            // Same forwarding as setMediaVolume, for the alarm stream.
            Volume_Manager.getInstance(mContext).setAlarmVolume(context, level, show);
        }

        /**
         * 获取GPS语音音量最大值
         *
         * @return
         */
        public synchronized int getVoiceMaxVolume() {
            return Volume_Manager.getInstance(mContext).getVoiceMaxVolume();
        }

        /**
         * 获取GPS语音音量
         *
         * @return
         */
        public synchronized int getVoiceVolume() {
            return Volume_Manager.getInstance(mContext).getVoiceVolume();
        }

        /**
         * 设置GPS语音音量
         *
         * @param level 档次
         * @param show  show
         */
        public synchronized void setVoiceVolume(Context context, int level, boolean show) {
            // Same forwarding as setMediaVolume, for the voice stream.
            Volume_Manager.getInstance(mContext).setVoiceVolume(context, level, show);
        }

        /**
         * 获取设备音量
         *
         * @return
         */
        public int getDeviceVolume() {
            // The device volume pair is not synchronized, unlike the stream groups above.
            return Volume_Manager.getInstance(mContext).getDeviceVolume();
        }

        /**
         * 设置设备音量
         *
         * @param level 档次
         * @param show  show
         */
        public void setDeviceVolume(Context context, int level, boolean show) {
            Volume_Manager.getInstance(mContext).setDeviceVolume(mContext, level, show);
        }


        /**
         * 判断耳机插座是否插入耳机
         *
         * @return true:已插入 false:未插入
         */
        public boolean isHeadsetOn() {
            // Returns the headset state that Volume_Manager reports, unchanged.
            return Volume_Manager.getInstance(mContext).isHeadsetOn();
        }

        /**
         * 判断WiFi是否打开
         *
         * @return true:打开 false:未打开
         */
        public synchronized boolean isWifiEnable() {
            // Wi-Fi calls use the Wifi_Manager fetched with the stored context. The synchronized
            // ones serialize against each other on this singleton.
            return Wifi_Manager.getInstance(mContext).isWifiEnable();
        }

        /**
         * 打开/关闭WiFi
         *
         * @param enable true:开启WiFi false:关闭WiFi
         * @return true:操作成功 false:操作失败
         */
        public synchronized boolean wifiEnable(boolean enable) {
            return Wifi_Manager.getInstance(mContext).wifiEnable(enable);
        }

        /**
         * 获取本机mac地址
         *
         * @return
         */
        public String getWifiMac() {
            // Reads through the manager's getLocalMacAddress1 and returns the string unchanged.
            return Wifi_Manager.getInstance(mContext).getLocalMacAddress1();
        }

        /**
         * 开始扫描wifi
         */
        public synchronized void wifiScan() {
            // Returns nothing; read the results afterwards through getWifiScanList.
            Wifi_Manager.getInstance(mContext).wifiScan();
        }

        /**
         * 连接到指定的无线网络
         * 提前必须确保无线网络是存在的
         *
         * @param NetWorkId wifi id
         */
        public synchronized void connectWifiByNetworkId(int NetWorkId) {
            // The network id is passed straight to the manager's connect, and nothing is returned,
            // so the result has to be read later, for example through getWifiInfo.
            Wifi_Manager.getInstance(mContext).connect(NetWorkId);
        }

        /**
         * 断开网络
         *
         * @param NetWorkId
         * @return true:操作成功 false:操作失败
         */
        public synchronized boolean disconnectWifi(int NetWorkId) {
            return Wifi_Manager.getInstance(mContext).disconnectWifi(NetWorkId);
        }

        /**
         * 添加wifi网络
         *
         * @param wcg WifiConfiguration
         * @return true:wifi添加成功，且连接到此wifi网络 false:wifi添加失败或者添加成功，但不连接
         */
        public synchronized boolean addWifiNetWork(WifiConfiguration wcg) {
            // A WifiConfiguration built by createWifiInfo can be passed here. The boolean returned
            // is the manager's addNetWork result.
            return Wifi_Manager.getInstance(mContext).addNetWork(wcg);
        }

        /**
         * 删除wifi网络
         *
         * @param NetWorkId
         * @return true:操作成功 false:操作失败
         */
        public synchronized boolean removeWifi(int NetWorkId) {
            // Removes by network id through removeWifi.
            return Wifi_Manager.getInstance(mContext).removeWifi(NetWorkId);
        }

        /**
         * 删除所有的wifi网络
         *
         * @param NetWorkId
         * @return true:操作成功 false:操作失败
         */
        public synchronized boolean removeWifiNetWork(int NetWorkId) {
            // Calls removeWifiNetWork, a separate manager call from removeWifi above, with the
            // same kind of id argument.
            return Wifi_Manager.getInstance(mContext).removeWifiNetWork(NetWorkId);
        }

        /**
         * 创建WifiConfiguration信息对象
         *
         * @param SSID
         * @param PASSWD
         * @param type
         * @return WifiConfiguration
         */
        public synchronized WifiConfiguration createWifiInfo(String SSID, String PASSWD, int type) {
            // Delegates to createWifiConfiguration; SSID, PASSWD and the type code go to it
            // unchanged.
            return Wifi_Manager.getInstance(mContext).createWifiConfiguration(SSID, PASSWD, type);
        }

        /**
         * 获取wifi扫描到的网络列表
         */
        public synchronized List<Wifi_DevInfo> getWifiScanList() {
            // The list type is Wifi_DevInfo, not the platform scan result, so any conversion
            // happens inside the manager.
            return Wifi_Manager.getInstance(mContext).getScanList();
        }

        /**
         * 获取已经配置的wifi列表
         *
         * @return List<Wifi_DevInfo>
         */
        public synchronized List<Wifi_DevInfo> getWifiConfigurationList() {
            return Wifi_Manager.getInstance(mContext).getWifiConfigurationList();
        }

        /**
         * 获取当前连接的WiFi信息
         *
         * @return WifiInfo
         */
        public synchronized WifiInfo getWifiInfo() {
            // The connection getters from here to getWifiFrequency each read the current link
            // through the manager; getWifiIp alone is not synchronized.
            return Wifi_Manager.getInstance(mContext).getWifiInfo();
        }

        /**
         * 获取当前连接的SSID地址
         *
         * @return String
         */
        public synchronized String getWifiSSID() {
            return Wifi_Manager.getInstance(mContext).getWifiSSID();
        }

        /**
         * 获取当前连接的ip地址
         *
         * @return String
         */
        public String getWifiIp() {
            return Wifi_Manager.getInstance(mContext).getWifiIp();
        }

        /**
         * 获取当前连接的BSSID地址
         *
         * @return String
         */
        public synchronized String getWifiBSSID() {
            return Wifi_Manager.getInstance(mContext).getWifiBSSID();
        }

        /**
         * 获取当前连接的SSID地址信号强度, RSSI
         */
        public synchronized int getWifiSignal() {
            return Wifi_Manager.getInstance(mContext).getWifiSignal();
        }

        /**
         * 获取当前连接的WiFi连接速度
         */
        public synchronized int getWifiLinkSpeed() {
            return Wifi_Manager.getInstance(mContext).getWifiLinkSpeed();
        }

        /**
         * 获取当前连接的WiFi频率
         */
        public synchronized int getWifiFrequency() {
            return Wifi_Manager.getInstance(mContext).getWifiFrequency();
        }

        /**
         * 判断wifi 热点是否开启
         *
         * @return
         */
        public synchronized boolean isWifiApEnable() {
            // Hotspot calls: saveWifiApInfo stores SSID, password and open flag, and getWifiApInfo
            // returns a WifiConfiguration that can be passed to getWifiApSecurity.
            return Wifi_Manager.getInstance(mContext).isWifiApEnable();
        }

        /**
         * 保存热点信息
         *
         * @param ssid
         * @param password
         * @param isOpen
         */
        public synchronized boolean saveWifiApInfo(String ssid, String password, boolean isOpen) {
            return Wifi_Manager.getInstance(mContext).saveWifiApInfo(ssid, password, isOpen);
        }

        /**
         * 获取热点信息
         *
         * @return
         */
        public synchronized WifiConfiguration getWifiApInfo() {
            return Wifi_Manager.getInstance(mContext).getWifiApInfo();
        }

        /**
         * 获取热点安全类型
         *
         * @param config
         * @return
         */
        public synchronized int getWifiApSecurity(WifiConfiguration config) {
            return Wifi_Manager.getInstance(mContext).getWifiApSecurity(config);
        }

        /**
         * 开启/关闭 热点
         *
         * @param enable
         * @return
         */
        public synchronized boolean setWifiApEnable(boolean enable) {
            // Returns the manager's success flag for switching the hotspot on or off.
            return Wifi_Manager.getInstance(mContext).setWifiApEnable(enable);
        }

        /**
         * wifi是否能正常访问网络
         */
        public boolean wifiNetWorkIsAvailable(Context context) {
            // Connect_Manager is looked up without a context and gets the caller's context for
            // this check.
            return Connect_Manager.getInstance().wifiNetWorkIsAvailable(context);
        }

        /**
         * 判断蓝牙是否开启
         *
         * @return
         */
        public synchronized boolean isBluetoothEnable() {
            // Bluetooth_Manager is looked up without any context; its calls here take no context
            // unless the method takes one.
            return Bluetooth_Manager.getInstance().isEnable();
        }

        /**
         * 打开和关闭蓝牙
         *
         * @param enable true打开， false关闭
         * @return
         */
        public synchronized boolean setBluetoothEnable(boolean enable) {
            return Bluetooth_Manager.getInstance().setEnable(enable);
        }

        /**
         * 判断蓝牙是否连接
         *
         * @return
         */
        public boolean isConnected() {
            // Not synchronized, so it can overlap with the synchronized enable and discovery
            // calls.
            return Bluetooth_Manager.getInstance().isConnected();
        }

        /**
         * 获取蓝牙mac地址
         */
        public String getBluetoothMacAddress() {
            return Bluetooth_Manager.getInstance().getMac();
        }

        /**
         * 获取蓝牙名称
         */
        public String getBluetoothName() {
            return Bluetooth_Manager.getInstance().getName();
        }

        /**
         * 设置蓝牙名称
         */
        public boolean setBluetoothName(String name) {
            // Returns the manager's success flag for the rename.
            return Bluetooth_Manager.getInstance().setName(name);
        }

        /**
         * 删除配对设备
         *
         * @param device 待删除的配对蓝牙设备
         */
        public synchronized void removePairedDevice(BluetoothDevice device) {
            // The device object goes to the manager unchanged, and no result is returned.
            Bluetooth_Manager.getInstance().removePairedDevice(device);
        }

        /**
         * 获取是在搜索状态
         *
         * @return
         */
        public synchronized boolean isBluetoothDiscoveried() {
            return Bluetooth_Manager.getInstance().isDiscoveried();
        }

        /**
         * 获取蓝牙可见时长
         *
         * @return
         */
        public synchronized int getDiscoveryTimeout() {
            return Bluetooth_Manager.getInstance().getDiscoveryTimeout();
        }

        /**
         * 设置蓝牙可见
         *
         * @param always 是否一直可见
         */
        public synchronized void setDiscoveryTimeout(boolean always) {
            // always is passed through as a flag, and the actual timeout value is decided inside
            // the manager.
            Bluetooth_Manager.getInstance().setDiscoveryTimeout(always);
        }

        /**
         * 执行连接
         *
         * @param address 蓝牙设备地址
         * @param device  蓝牙设备
         * @param
         * @return
         */
        public synchronized void excuteConnectATask(final String address, final BluetoothDevice device, Bt_ConnectTask.BluetoothConnectListener listener) {
            // Both the address and the device object are forwarded. The connect outcome is
            // reported through the listener, not through a return value.
            Bluetooth_Manager.getInstance().excuteConnectATask(address, device, listener);
        }

        /**
         * 取消连接
         *
         * @param
         * @return
         */
        public synchronized void cancelConnectATask() {
            // Cancels through the same Bluetooth_Manager singleton that excuteConnectATask used,
            // so the two calls act on one shared manager.
            Bluetooth_Manager.getInstance().cancelConnectATask();
        }

        /**
         * 是否是音频设备
         *
         * @return
         */
        public boolean isAudioDevice(BluetoothDevice device) {
            return Bluetooth_Manager.getInstance().isAudioDevice(device);
        }

        public void getBluetoothA2dp(Context context) {
            // Returns nothing; any profile proxy obtained with this context stays inside
            // Bluetooth_Manager.
            Bluetooth_Manager.getInstance().getBluetoothA2dp(context);
        }

        public void removeBluetoothA2DP() {
            Bluetooth_Manager.getInstance().removeBluetoothA2DP();
        }

        public void connectA2dp(BluetoothDevice bluetoothDevice) {
            // The A2DP connect and disconnect calls, and the handset ones below, pass the device
            // straight through.
            Bluetooth_Manager.getInstance().connectA2dp(bluetoothDevice);
        }

        public void disconnectA2dp(BluetoothDevice bluetoothDevice) {
            Bluetooth_Manager.getInstance().disconnectA2dp(bluetoothDevice);
        }

        public void getBluetoothHandset(Context context) {
            Bluetooth_Manager.getInstance().getBluetoothHandset(context);
        }

        public void removeBluetoothHandset() {
            Bluetooth_Manager.getInstance().removeBluetoothHandset();
        }

        public void connectHandset(BluetoothDevice bluetoothDevice) {
            Bluetooth_Manager.getInstance().connectHandset(bluetoothDevice);
        }

        public void disconnectHandset(BluetoothDevice bluetoothDevice) {
            Bluetooth_Manager.getInstance().disconnectHandset(bluetoothDevice);
        }

        public void connectAudio() {
            // Takes no device argument, so which audio link is used is decided inside the manager.
            Bluetooth_Manager.getInstance().connectAudio();
        }

        public void disconnectAudio() {
            Bluetooth_Manager.getInstance().disconnectAudio();
        }

        /**
         * 获取配对的蓝牙列表
         */
        public Set<BluetoothDevice> getPairedBluetoothDevice() {
            // Returns the manager's set as is, without copying it.
            return Bluetooth_Manager.getInstance().getPairedDevice();
        }

        public boolean getConnectedA2dpDevices(Context context, IBluetoothProfileConnectedListener listener) {
            // The boolean is returned straight away, while the connected devices themselves are
            // delivered to the listener.
            return Bluetooth_Manager.getInstance().getConnectedA2dpDevices(context, listener);
        }

        public boolean getConnectedHandsetDevices(Context context, IBluetoothProfileConnectedListener listener) {
            return Bluetooth_Manager.getInstance().getConnectedHandsetDevices(context, listener);
        }

        /**
         * 设备是否识别sim卡
         *
         * @return
         */
        public synchronized boolean isSimCardExist() {
            // Telephony calls fetch Telephony_Manager with the stored application context.
            return Telephony_Manager.getInstance(mContext).isSimCardExist();
        }

        /**
         * 获取mcc
         *
         * @return
         */
        public synchronized String getMcc() {
            // getMcc and getMnc return strings, so leading zeros in the codes are kept.
            return Telephony_Manager.getInstance(mContext).getMcc();
        }

        /**
         * 获取mnc
         *
         * @return
         */
        public synchronized String getMnc() {
            return Telephony_Manager.getInstance(mContext).getMnc();
        }

        /**
         * 获取sim卡运营商
         *
         * @return
         */
        public synchronized int getSimCardOperator() {
            return Telephony_Manager.getInstance(mContext).getSimCardOperator();
        }

        /**
         * 打开或关闭移动网络数据连接
         *
         * @param status true: 打开移动网络数据连接, false: 关闭移动网络数据连接
         */
        public void setMobileDateEnabled(boolean status) {
            // Delegates to the manager's setDateEnabled with the same flag.
            Telephony_Manager.getInstance(mContext).setDateEnabled(status);
        }

        /**
         * 获取移动网络数据连接是否已经启用
         *
         * @return
         */
        public boolean getMobileDataEnabled() {
            return Telephony_Manager.getInstance(mContext).getDataEnabled();
        }

        /**
         * 获取3G通信网络是否处于国内漫游
         *
         * @return
         */
        public synchronized boolean getDataRoamingEnabled() {
            // The roaming pair is synchronized, unlike the mobile data pair above it.
            return Telephony_Manager.getInstance(mContext).getDataRoamingEnabled();
        }

        /**
         * 设置3G通信网络是否处于国内漫游
         *
         * @param enabled true:是 false:否
         */
        public synchronized void setDateRoamingEnabled(boolean enabled) {
            Telephony_Manager.getInstance(mContext).setDateRoamingEnabled(enabled);
        }

        /**
         * 获取imei
         *
         * @param index 索引
         * @return
         */
        public String getImei(int index) {
            // index picks which IMEI to read and is passed through without a bounds check here.
            return Telephony_Manager.getInstance(mContext).getImei(index);
        }

        /**
         * 設置Imei
         *
         * @param imei IMEI
         * @return true:设置成功 false:设置失败
         */
        public boolean setImei(String imei) {
            return Telephony_Manager.getInstance(mContext).setImei(imei);
        }

        /**
         * 读取SN号
         *
         * @return
         */
        public String getSn() {
            return Telephony_Manager.getInstance(mContext).getSn();
        }

        /**
         * 写SN号
         *
         * @param sn
         * @return
         */
        public boolean setSn(String sn) {
            // Returns the manager's success flag for writing the SN.
            return Telephony_Manager.getInstance(mContext).setSn(sn);
        }

        /**
         * 获取当前设置的接入指定
         *
         * @return 当前接入制式
         */
        public int getMobileNetworkType(int subId) {
            // subId picks the subscription; the network type code is returned unchanged.
            return Telephony_Manager.getInstance(mContext).getMobileNetworkType(subId);
        }

        /**
         * 设置接入制式
         *
         * @param type 接入制式
         * @return true:设置成功 false:设置失败
         */
        public boolean setMobileNetworkType(int subId, int type) {
            return Telephony_Manager.getInstance(mContext).setMobileNetworkType(subId, type);
        }

        /**
         * 获取数据库apn信息
         *
         * @return
         */
        public synchronized List<Apn_info> getApns() {
            // APN rows are addressed by string id across getApnInfoById, updateApnInfo,
            // deleteApnInfo and setCurrentApn.
            return Telephony_Manager.getInstance(mContext).getApns();
        }

        /**
         * 根据id获取Apn信息
         *
         * @param id
         * @return
         */
        public synchronized ContentValues getApnInfoById(String id) {
            return Telephony_Manager.getInstance(mContext).getApnInfoById(id);
        }

        /**
         * 根据id更新Apn信息
         *
         * @param values
         * @param id
         * @return
         */
        public synchronized void updateApnInfo(ContentValues values, String id) {
            // Returns nothing, so callers get no signal from this class that the update worked.
            Telephony_Manager.getInstance(mContext).updateApnInfo(values, id);
        }

        /**
         * 插入新的APN信息
         *
         * @param values
         * @return
         */
        public synchronized void insertApnInfo(ContentValues values) {
            Telephony_Manager.getInstance(mContext).insertApnInfo(values);
        }

        /**
         * 删除APN信息
         *
         * @param id
         */
        public synchronized void deleteApnInfo(String id) {
            Telephony_Manager.getInstance(mContext).deleteApnInfo(id);
        }

        /**
         * 初始化APN信息
         */
        public synchronized void restoreApnInfo() {
            // Synchronized with the other APN edits, so a restore does not overlap an insert,
            // update or delete made through this class.
            Telephony_Manager.getInstance(mContext).restoreApnInfo();
        }

        /**
         * 启用该APN信息
         *
         * @param id
         * @return
         */
        public boolean setCurrentApn(String id) {
            // Not synchronized, unlike the APN edits above, so it can overlap with them.
            return Telephony_Manager.getInstance(mContext).setCurrentApn(id);
        }

        /**
         * 获取系统时间
         *
         * @return
         */
        public String getSystemDateTime() {
            // Returns the manager's formatted string; this class does no parsing.
            return System_Manager.getInstance().getSystemDateTime();
        }

        /**
         * 设置系统时间
         *
         * @param year
         * @param month
         * @param day
         * @param hour
         * @param min
         * @return
         */
        public boolean setSystemDateTime(int year, int month, int day, int hour, int min, int secs) {
            // All six parts, seconds included, are passed on unchanged.
            return System_Manager.getInstance().setSystemDateTime(year, month, day, hour, min, secs);
        }

        /**
         * 格式化扩展存储设备
         */
        public void formatExternalStorageCard(Context context) {
            // The caller's context goes to the manager, and no result is returned.
            System_Manager.getInstance().formatExternalStorageCard(context);
        }

        /**
         * 本地系统升级
         *
         * @param path 升级包文件路径
         * @param
         * @return true:成功 false:失败
         */
        public boolean localUpdateSystem(Context context, String path) {
            // path points at the update package, and the manager's success flag is returned.
            return System_Manager.getInstance().localUpdateSystem(context, path);
        }

        /**
         * 静默安装
         *
         * @param enable
         */
        public void enableSlient(boolean enable) {
            // Passes the stored application context, not a caller context, to the manager.
            System_Manager.getInstance().enableSlient(mContext, enable);
        }
    }

    /**
     * Facade for user-profile settings and for moving them in and out of settings packages.
     * Setters and getters forward to Account, Media, PCTools, SmartEye, Mptt, Device and Factory,
     * each fetched with the stored application context. writeProgramming imports a package and
     * readProgramming exports one.
     */
    public static class UserParam {
        /**
         * Archive password used by every unZip call in writeProgramming, for the outer package and
         * for each nested archive alike.
         */
        private static final String zipPassword = "123456";
        /**
         * volatile for the same double-checked locking as the other singletons.
         */
        private static volatile UserParam mInstance = null;
        private Context mContext = null;
        /**
         * Holds the XmlFileUtil that the constructor uses for the pending file import.
         */
        private XmlFileUtil fileUtil;

        private UserParam(Context context) {
            // Always the application context, because getInstance passes nothing else.
            mContext = context;
            fileUtil = new XmlFileUtil(context);
            // The pending settings file location is taken from XmlFileUtil.
            String path = fileUtil.getFilePath();
            // A pending file is read into the settings and then deleted, so it is applied once.
            // Because the constructor runs only when the singleton is first built, a file that
            // appears later in the same process is not read.
            if (fileUtil.isFileExist(path)) {
                fileUtil.readXmlFile(path);
                new File(path).delete();
            }
        }

        /**
         * This getInstance passes the application context of the given context to the
         * constructor.
         */
        public static UserParam getInstance(Context context) {
            if (mInstance == null) {
                synchronized (UserParam.class) {
                    // Inner check under the class lock, so two threads that both saw null build
                    // only one instance.
                    if (mInstance == null) {
                        mInstance = new UserParam(context.getApplicationContext());
                    }
                }
            }
            return mInstance;
        }

        /**
         * 从外设读取用户设置程序
         *
         * @param fullPath
         * @return 1:成功 0:失败
         */
        public int writeProgramming(String fullPath) {
            // The import runs in stages: unzip the outer package, read readme.xml for entry names,
            // then unzip and parse each template or differential entry in readme order. Any unzip
            // or parse failure returns 0 right away.
            if (fullPath == null || fullPath.length() <= 0) {
                return 0;
            } else {
                File tfcFile = new File(fullPath);
                // A missing file returns 0 before any directory is created.
                if (!tfcFile.exists()) {
                    return 0;
                } else {
                    // Both helpers are created for each call, so no unzip or parse state carries
                    // over between imports.
                    CompressUtils compressUtils = new CompressUtils();
                    MdmFileUtil xfu = new MdmFileUtil(mContext);

                    // replace drops every ".zip" in the path, for example /sdcard/prog.zip becomes
                    // /sdcard/prog, which is the directory the package is extracted into.
                    String unzippedPath = fullPath.replace(".zip", "");
                    try {
                        // A ZipException is printed and the import stops with 0 before
                        // readme.xml is read.
                        compressUtils.unZip(tfcFile, unzippedPath, zipPassword);
                    } catch (ZipException e) {
                        e.printStackTrace();
                        return 0;
                    }

                    // 处理readme.xml文件并解析各tpl文件
                    String readmePath = unzippedPath + File.separator + "readme.xml";
                    // Each returned name is joined to unzippedPath below, so the names are treated
                    // as paths relative to the package root.
                    String[] file_path = xfu.parseReadmeFile(readmePath);
                    for (String subFile : file_path) {
                        if (subFile == null) {
                            continue;
                        }
                        // A name such as ../other/x.tpl resolves outside /sdcard/prog, so it is
                        // logged and skipped, and the import goes on with the next name.
                        if (!isInsideDir(unzippedPath, unzippedPath + File.separator + subFile)) {
                            Log.d("devtag", "skip file " + subFile + " outside package !");
                            continue;
                        }
                        // contains matches anywhere in the name, so a name with dtpl also enters
                        // this branch, and then the differential branch below.
                        if (subFile.contains("tpl")) {
                            String tplPath = unzippedPath + File.separator + subFile;
                            // Cuts the path at its last dot, for example /sdcard/prog/t1.tpl
                            // becomes /sdcard/prog/t1. The path needs a dot, since lastIndexOf
                            // returns -1 otherwise and substring(0, -1) throws.
                            String tplUnzipPath = tplPath.substring(0, tplPath.lastIndexOf("."));
                            // 解压tpl文件
                            try {
                                // Nested template archives use the same password as the outer
                                // package.
                                compressUtils.unZip(new File(tplPath), tplUnzipPath, zipPassword);
                            } catch (ZipException e) {
                                e.printStackTrace();
                                return 0;
                            }
                            File tplDir = new File(tplUnzipPath);
                            // If the unzip left no directory at that path, the entry is skipped
                            // and the import goes on.
                            if (tplDir.isDirectory()) {
                                // 解析tpl目录下每个文件
                                File[] files = tplDir.listFiles();
                                // The listing is copied into a separate list because files is
                                // reassigned inside the loop; the outer loop keeps walking this
                                // copy.
                                ArrayList<File> fileLinkedList = new ArrayList<File>();
                                Collections.addAll(fileLinkedList, files);
                                // File.listFiles gives no guaranteed order, so tpHeader.data may
                                // be parsed before or after the parameter archives next to it.
                                for (File file : fileLinkedList) {
                                    if (file == null)
                                        continue;
                                    // 解析tpHeader.data
                                    if (file.getName().equals("tpHeader.data")) {
                                        xfu.parseTpHeaderFile(file.getAbsolutePath());
                                        continue;
                                    }
                                    // 解压参数文件，包含psHeader.data
                                    try {
                                        // Every other entry is treated as an archive and extracted
                                        // into its own path without ".hps", for example
                                        // /sdcard/prog/t1/p.hps becomes /sdcard/prog/t1/p.
                                        String tempDir = file.getAbsolutePath().replace(".hps", "");
                                        compressUtils.unZip(file, tempDir, zipPassword);
                                        File paraDir = new File(tempDir);
                                        // Reusing files for the inner listing leaves the outer
                                        // loop alone, because that loop walks fileLinkedList.
                                        files = paraDir.listFiles();
                                        for (File paraFile : files) {
                                            if (paraFile == null)
                                                continue;
                                            // Inside each parameter archive, psHeader.data has its
                                            // own parser, and every other file is handed to
                                            // parseParameters.
                                            if (paraFile.getName().equals("psHeader.data"))
                                                xfu.parsePsHeaderFile(paraFile.getAbsolutePath());
                                            else {
                                                // A failed parameter file stops the whole import
                                                // with 0. Entries handled before it are not undone
                                                // in this method.
                                                if (!xfu.parseParameters(paraFile)) {
                                                    Log.d("devtag", "parse file " + paraFile.getName() + " fail !");
                                                    return 0;
                                                }
                                            }
                                        }
                                    } catch (ZipException e) {
                                        e.printStackTrace();
                                        return 0;
                                    }
                                }
                            }
                        }
                        /************************************************************/
                        // 处理差异包
                        /************************************************************/
                        if (subFile != null && subFile.contains("dtpl")) {
                            // Same path scheme as the template branch: /sdcard/prog/d1.dtpl
                            // extracts into /sdcard/prog/d1.
                            String DtplPath = unzippedPath + File.separator + subFile;
                            String DiffUnzipPath = DtplPath.substring(0,
                                    DtplPath.lastIndexOf("."));
                            // 解压差异包文件
                            try {
                                compressUtils.unZip(new File(DtplPath),
                                        DiffUnzipPath, zipPassword);
                            } catch (ZipException e) {
                                e.printStackTrace();
                                return 0;
                            }

                            // 解析差异包中的AP文件
                            String apPath = DiffUnzipPath + File.separator + "AP";
                            File apFile = new File(apPath);
                            // Goes through the same parseParameters as the template parameter
                            // files, and a failure returns 0.
                            if (!xfu.parseParameters(apFile)) {
                                Log.d("devtag", "parse file " + apFile + " fail !");
                                return 0;
                            }
                        }
                    }
                    // Only the success path removes the extracted tree; each early return of 0
                    // leaves its files on disk.
                    FileUtils.removeDir(unzippedPath);
                    return 1;
                }
            }
        }

        /**
         * Checks that path lies under baseDir by comparing canonical paths, which resolves . and
         * .. segments and symbolic links before the compare.
         */
        private static boolean isInsideDir(String baseDir, String path) {
            try {
                String base = new File(baseDir).getCanonicalPath();
                String target = new File(path).getCanonicalPath();
                // The separator is appended so a sibling such as /sdcard/prog2/x does not pass for
                // /sdcard/prog. A path equal to baseDir itself also fails this test.
                return target.startsWith(base + File.separator);
            } catch (IOException e) {
                // If a canonical path can't be resolved, the entry counts as outside, so
                // writeProgramming skips it.
                return false;
            }
        }

        /**
         * 将设置参数读取出来并存储到外置设备
         *
         * @param fullPath
         * @return 1:成功 0:失败
         */
        public int readProgramming(String fullPath) {
            // The export mirrors the import: build a staging directory with readme.xml, a template
            // folder with tpHeader.data and eight parameter groups, zip the template folder, then
            // zip the staging directory into fullPath.
            if (fullPath == null || fullPath.length() <= 0) {
                return 0;
            } else {

                CompressUtils compressUtils = new CompressUtils();
                // For example /sdcard/out.tcf gives the staging directory /sdcard/out; the final
                // archive later takes the fullPath name itself.
                String setParamFilePath = fullPath.replace(".tcf", "");
                FileUtils.createDirectory(setParamFilePath);

                MdmFileUtil xfu = new MdmFileUtil(mContext);
                String readmePath = setParamFilePath + File.separator + "readme.xml";
                // Passed as an output parameter; generateReadmeFile writes the template directory
                // path into it.
                StringBuilder tplDir = new StringBuilder();
                if (!xfu.generateReadmeFile(readmePath, tplDir))
                    return 0;

                // An empty result means no template directory was named, so the export stops with
                // 0.
                if (tplDir.length() <= 0)
                    return 0;

                // Created before tpHeader.data and the group files are written into it.
                FileUtils.createDirectory(tplDir.toString());

                // Same file name that writeProgramming looks for when it parses a template
                // directory.
                String tpHeaderPath = tplDir.toString() + File.separator
                        + "tpHeader.data";
                if (!xfu.generateTpHeaderFile(tpHeaderPath))
                    return 0;

                // The eight group ids are generated in this fixed order, each writing into the
                // template directory with the shared compressUtils. The first failure returns 0,
                // and the groups after it are not written.
                if (!xfu.generateParamAndPsheader(tplDir.toString(), "196",
                        compressUtils))
                    return 0;
                if (!xfu.generateParamAndPsheader(tplDir.toString(), "197",
                        compressUtils))
                    return 0;
                if (!xfu.generateParamAndPsheader(tplDir.toString(), "198",
                        compressUtils))
                    return 0;
                if (!xfu.generateParamAndPsheader(tplDir.toString(), "199",
                        compressUtils))
                    return 0;
                if (!xfu.generateParamAndPsheader(tplDir.toString(), "200",
                        compressUtils))
                    return 0;
                if (!xfu.generateParamAndPsheader(tplDir.toString(), "201",
                        compressUtils))
                    return 0;
                if (!xfu.generateParamAndPsheader(tplDir.toString(), "202",
                        compressUtils))
                    return 0;
                if (!xfu.generateParamAndPsheader(tplDir.toString(), "203",
                        compressUtils))
                    return 0;
                // Packs the template directory into a sibling archive with ".tpl" added, for
                // example /a/b/t becomes /a/b/t.tpl, the reverse of the last-dot cut in
                // writeProgramming.
                compressUtils.zip(tplDir.toString(), tplDir.toString().concat(".tpl"), false, null);

                // Removes the loose template files after zipping, so only the .tpl archive is left
                // in their place.
                FileUtils.removeDir(tplDir.toString());

                // The staging directory is zipped into fullPath itself, so the exported file has
                // exactly the name the caller passed.
                compressUtils.zip(setParamFilePath, fullPath, false, null);

                FileUtils.removeDir(setParamFilePath);
                // 1 comes once all eight groups succeed; the zip and remove steps above do not
                // change the result.
                return 1;
            }
        }

        /**
         * 得到设置参数文件程序版本
         *
         * @return
         */
        public String getConfigVersion() {
            // Returns a fixed string; it is not read from any imported package.
            return "V2.5.02.000";
        }

        public boolean setUserName(String name) {
            // Account fields are passed through as strings, and each setter returns Account's
            // success flag.
            return Account.getInstance(mContext).setUserName(name);
        }

        public String getUserName() {
            return Account.getInstance(mContext).getUserName();
        }

        public boolean setUnitName(String name) {
            return Account.getInstance(mContext).setUnitName(name);
        }

        public String getUnitName() {
            return Account.getInstance(mContext).getUnitName();
        }

        public boolean setUserNumber(String number) {
            return Account.getInstance(mContext).setUserNumber(number);
        }

        public String getUserNumber() {
            return Account.getInstance(mContext).getUserNumber();
        }

        public boolean setUserPosition(String position) {
            return Account.getInstance(mContext).setUserPosition(position);
        }

        public synchronized String getUserPosition() {
            // The user position and level methods are synchronized, while the other Account
            // methods here are not.
            return Account.getInstance(mContext).getUserPosition();
        }

        public synchronized boolean setUserLevel(String level) {
            return Account.getInstance(mContext).setUserLevel(level);
        }

        public synchronized String getUserLevel() {
            return Account.getInstance(mContext).getUserLevel();
        }

        public boolean setUnitNumber(String number) {
            return Account.getInstance(mContext).setUnitNumber(number);
        }

        public String getUnitNumber() {
            return Account.getInstance(mContext).getUnitNumber();
        }

        public boolean setUserLoginKey(int id, String loginKey) {
            // id picks which login key slot is read or written, and it is forwarded without a
            // check.
            return Account.getInstance(mContext).setUserLoginKey(id, loginKey);
        }

        public String getUserLoginKey(int id) {
            return Account.getInstance(mContext).getUserLoginKey(id);
        }

        public boolean setVideoEncoder(int encoder) {
            // Maps to Media's setVideoCodec; the encoder code is forwarded unchanged.
            return Media.getInstance(mContext).setVideoCodec(encoder);
        }

        public int getVideoEncoder() {
            return Media.getInstance(mContext).getVideoCodec();
        }

        public boolean setVideoResolution(int width, int height) {
            // The resolution getter returns an int array from Media, and this class does not check
            // its length.
            return Media.getInstance(mContext).setVideoResolution(width, height);
        }

        public int[] getVideoResolution() {
            return Media.getInstance(mContext).getVideoResolution();
        }

        public boolean setVideoResolutionIndex(int index) {
            // Maps the resolution index to Media's setVideoResolutionFps, so one index stands for
            // what Media stores under that call.
            return Media.getInstance(mContext).setVideoResolutionFps(index);
        }

        public int getVideoResolutionIndex() {
            return Media.getInstance(mContext).getVideoResolutionFps();
        }

        public boolean setVideoFps(int fps) {
            return Media.getInstance(mContext).setVideoFps(fps);
        }

        public int getVideoFps() {
            return Media.getInstance(mContext).getVideoFps();
        }

        public boolean setSplitTime(int splitTime) {
            // The split, pre-record and post-record settings each have a raw value pair and an
            // index pair, all handled by Media.
            return Media.getInstance(mContext).setVideoSplitTime(splitTime);
        }

        public int getSplitTime() {
            return Media.getInstance(mContext).getVideoSplitTime();
        }

        public boolean setSplitTimeIndex(int index) {
            return Media.getInstance(mContext).setVideoSplitTimeIndex(index);
        }

        public int getSplitTimeIndex() {
            return Media.getInstance(mContext).getVideoSplitTimeIndex();
        }

        public boolean setPre2PostRecShowUiEnable(boolean enable) {
            return Media.getInstance(mContext).setPre2PostRecShowUiEnable(enable);
        }

        public boolean getPre2PostRecShowUiEnable() {
            // Reads Media's getPre2PostShowUiEnable, which pairs with setPre2PostRecShowUiEnable
            // above.
            return Media.getInstance(mContext).getPre2PostShowUiEnable();
        }

        public boolean setPreRecordTime(int time) {
            return Media.getInstance(mContext).setPreRecordTime(time);
        }

        public int getPreRecordTime() {
            return Media.getInstance(mContext).getPreRecordTime();
        }

        public boolean setPreRecordTimeIndex(int index) {
            return Media.getInstance(mContext).setPreRecordTimeIndex(index);
        }

        public int getPreRecordTimeIndex() {
            return Media.getInstance(mContext).getPreRecordTimeIndex();
        }

        public boolean setPostRecordTime(int postRecordTime) {
            return Media.getInstance(mContext).setPostRecordTime(postRecordTime);
        }

        public int getPostRecordTime() {
            return Media.getInstance(mContext).getPostRecordTime();
        }

        public boolean setPostRecordTimeIndex(int index) {
            return Media.getInstance(mContext).setPostRecordTimeIndex(index);
        }

        public int getPostRecordTimeIndex() {
            return Media.getInstance(mContext).getPostRecordTimeIndex();
        }

        public boolean setVideoQuality(int quality) {
            return Media.getInstance(mContext).setVideoQuality(quality);
        }

        public int getVideoQuality() {
            return Media.getInstance(mContext).getVideoQuality();
        }

        public boolean setCustomWaterMarkEnable(boolean enable) {
            // Each watermark kind has its own enable pair, and setWaterMark and setCustomWaterMark
            // set the mark value separately.
            return Media.getInstance(mContext).setCustomWaterMarkEnable(enable);
        }

        public boolean isCustomWaterMarkEnable() {
            return Media.getInstance(mContext).isCustomWaterMarkEnable();
        }

        public boolean setDateTimeWaterMarkEnable(boolean enable) {
            return Media.getInstance(mContext).setDateTimeWaterMarkEnable(enable);
        }

        public boolean isDateTimeWaterMarkEnable() {
            return Media.getInstance(mContext).isDateTimeWaterMarkEnable();
        }

        public boolean setProductIdWaterMarkEnable(boolean enable) {
            return Media.getInstance(mContext).setProductIdWaterMarkEnable(enable);
        }

        public boolean isProductIdWaterMarkEnable() {
            return Media.getInstance(mContext).isProductIdWaterMarkEnable();
        }

        public boolean setUserIdWaterMarkEnable(boolean enable) {
            return Media.getInstance(mContext).setUserIdWaterMarkEnable(enable);
        }

        public boolean isUserIdWaterMarkEnable() {
            return Media.getInstance(mContext).isUserIdWaterMarkEnable();
        }

        public boolean setGpsWaterMarkEnable(boolean enable) {
            return Media.getInstance(mContext).setGpsWaterMarkEnable(enable);
        }

        public boolean isGpsWaterMarkEnable() {
            return Media.getInstance(mContext).isGpsWaterMarkEnable();
        }

        public boolean setWaterMark(int mark) {
            return Media.getInstance(mContext).setWaterMark(mark);
        }

        public int getWaterMark() {
            return Media.getInstance(mContext).getWaterMark();
        }

        public boolean setCustomWaterMark(String mark) {
            return Media.getInstance(mContext).setCustomWaterMark(mark);
        }

        public String getCustomWaterMark() {
            return Media.getInstance(mContext).getCustomWaterMark();
        }

        public boolean setPhotoResolution(int width, int height) {
            // Photo calls map to Media's image resolution and quality methods.
            return Media.getInstance(mContext).setImageResolution(width, height);
        }

        public int[] getPhotoResolution() {
            return Media.getInstance(mContext).getImageResolution();
        }

        public boolean setPhotoResolutionIndex(int index) {
            return Media.getInstance(mContext).setImageResolutionIndex(index);
        }

        public int getPhotoResolutionIndex() {
            return Media.getInstance(mContext).getImageResolutionIndex();
        }

        public boolean setPhotoQuality(int qulity) {
            return Media.getInstance(mContext).setImageQuality(qulity);
        }

        public int getPhotoQuality() {
            return Media.getInstance(mContext).getImageQuality();
        }

        public boolean setLoopRecordEnable(boolean enable) {
            return Media.getInstance(mContext).setLoopRecordEnable(enable);
        }

        public boolean isLoopRecordEnable() {
            return Media.getInstance(mContext).isLoopRecordEnable();
        }

        public boolean setMediaPlayBackKey(String password) {
            // The playback key is stored and read through Media as a plain string.
            return Media.getInstance(mContext).setMediaPlayBackKey(password);
        }

        public String getMediaPlayBackKey() {
            return Media.getInstance(mContext).getMediaPlayBackKey();
        }

        public boolean setAutoRecordEnable(boolean enable) {
            return Media.getInstance(mContext).setAutoRecordEnable(enable);
        }

        public boolean isAutoRecordEnable() {
            return Media.getInstance(mContext).isAutoRecordEnable();
        }

        public boolean setEncryptionEnable(boolean enable) {
            return Media.getInstance(mContext).setEncryptionEnable(enable);
        }

        public boolean isEncryptionEnable() {
            return Media.getInstance(mContext).isEncryptionEnable();
        }

        public boolean setMediaFileSaved(boolean save) {
            // The saved flag and the unsaved file path are separate Media settings with separate
            // calls.
            return Media.getInstance(mContext).setMediaFileSaved(save);
        }

        public boolean isMediaFileSaved() {
            return Media.getInstance(mContext).isMediaFileSaved();
        }

        public boolean setUnsavedFilePath(String path) {
            return Media.getInstance(mContext).setUnsavedFilePath(path);
        }

        public String getUnsavedFilePath() {
            return Media.getInstance(mContext).getUnsavedFilePath();
        }

        public boolean setPocType(int type) {
            // The Poc type lives in PCTools, next to the Mdm and Dem settings further down.
            return PCTools.getInstance(mContext).setPocType(type);
        }

        public int getPocType() {
            return PCTools.getInstance(mContext).getPocType();
        }

        public boolean setSmartEyeServerIp(String ip) {
            // SmartEye server address and port are both strings, so any format check is up to
            // SmartEye.
            return SmartEye.getInstance(mContext).setServerIP(ip);
        }

        public String getSmartEyeServerIp() {
            return SmartEye.getInstance(mContext).getServerIP();
        }

        public boolean setSmartEyeServerPort(String port) {
            return SmartEye.getInstance(mContext).setServerPort(port);
        }

        public String getSmartEyeServerPort() {
            return SmartEye.getInstance(mContext).getServerPort();
        }

        public boolean setMpttUserName(String userName) {
            // The Mptt settings use the names as they stand; the port pair maps to Mptt's server
            // port methods.
            return Mptt.getInstance(mContext).setUserName(userName);
        }

        public String getMpttUserName() {
            return Mptt.getInstance(mContext).getUserName();
        }

        public boolean setMpttUserKey(String userKey) {
            return Mptt.getInstance(mContext).setUserKey(userKey);
        }

        public String getMpttUserKey() {
            return Mptt.getInstance(mContext).getUserKey();
        }

        public boolean setMpttServerIP(String serverIP) {
            return Mptt.getInstance(mContext).setServerIP(serverIP);
        }

        public String getMpttServerIP() {
            return Mptt.getInstance(mContext).getServerIP();
        }

        public boolean setMpttPort(String port) {
            return Mptt.getInstance(mContext).setServerPort(port);
        }

        public String getMpttPort() {
            return Mptt.getInstance(mContext).getServerPort();
        }

        public boolean setMpttDomainName(String domain) {
            return Mptt.getInstance(mContext).setDomainName(domain);
        }

        public String getMpttDomainName() {
            return Mptt.getInstance(mContext).getDomainName();
        }

        public boolean setRealTimeVideoResolution(int width, int height) {
            // Returns Mptt's int array for the live video resolution unchanged.
            return Mptt.getInstance(mContext).setRealTimeVideoResolution(width, height);
        }

        public int[] getRealTimeVideoResolution() {
            return Mptt.getInstance(mContext).getRealTimeVideoResolution();
        }

        public boolean setMpttEmergencyCallPriority(int priority) {
            return Mptt.getInstance(mContext).setMpttEmergencyCallPriority(priority);
        }

        public int getMpttEmergencyCallPriority() {
            return Mptt.getInstance(mContext).getMpttEmergencyCallPriority();
        }

        public boolean setMpttFoaoroacsuMode(int mode) {
            // The Foaoroacsu mode code is passed through unchanged.
            return Mptt.getInstance(mContext).setMpttFoaoroacsuMode(mode);
        }

        public int getMpttFoaoroacsuMode() {
            return Mptt.getInstance(mContext).getMpttFoaoroacsuMode();
        }

        public boolean setMpttEmergencyNumber(String number) {
            return Mptt.getInstance(mContext).setMpttEmergencyNumber(number);
        }

        public String getMpttEmergencyNumber() {
            return Mptt.getInstance(mContext).getMpttEmergencyNumber();
        }

        public boolean setMpttEmergencyGroupNumber(String groupNumber) {
            return Mptt.getInstance(mContext).setMpttEmergencyGroupNumber(groupNumber);
        }

        public String getMpttEmergencyGroupNumber() {
            return Mptt.getInstance(mContext).getMpttEmergencyGroupNumber();
        }

        public boolean setMpttShortMsgPromptEnable(boolean enable) {
            return Mptt.getInstance(mContext).setMpttShortMsgPromptEnable(enable);
        }

        public boolean isMpttShortMsgPromptEnable() {
            return Mptt.getInstance(mContext).isMpttShortMsgPromptEnable();
        }

        public boolean setmpttShortMsgIconPrompt(int mode) {
            // Both short message prompt modes are int codes handled only by Mptt.
            return Mptt.getInstance(mContext).setmpttShortMsgIconPrompt(mode);
        }

        public int getmpttShortMsgIconPrompt() {
            return Mptt.getInstance(mContext).getmpttShortMsgIconPrompt();
        }

        public boolean setmpttShortMsgOtherPrompt(int mode) {
            return Mptt.getInstance(mContext).setmpttShortMsgOtherPrompt(mode);
        }

        public int getmpttShortMsgOtherPrompt() {
            return Mptt.getInstance(mContext).getmpttShortMsgOtherPrompt();
        }

        public boolean setMpttLoginMode(int mode) {
            return Mptt.getInstance(mContext).setMpttLoginMode(mode);
        }

        public int getMpttLoginMode() {
            return Mptt.getInstance(mContext).getMpttLoginMode();
        }

        public boolean setMpttAudioRecordEnable(boolean enable) {
            return Mptt.getInstance(mContext).setMpttAudioRecordEnable(enable);
        }

        public boolean isMpttAudioRecordEnable() {
            return Mptt.getInstance(mContext).isMpttAudioRecordEnable();
        }

        public boolean setBootKeyEnable(boolean enable) {
            // The boot key enable flag and the key string are stored apart in Device.
            return Device.getInstance(mContext).setBootKeyEnable(enable);
        }

        public boolean isBootKeyEnable() {
            return Device.getInstance(mContext).isBootKeyEnable();
        }

        public boolean setBootKey(String key) {
            return Device.getInstance(mContext).setBootKey(key);
        }

        public String getBootKey() {
            return Device.getInstance(mContext).getBootKey();
        }

        public boolean setNightVisionStatus(int status) {
            // Night vision status maps to Device's IR status methods.
            return Device.getInstance(mContext).setIrStatus(status);
        }

        public int getNightVisionStatus() {
            return Device.getInstance(mContext).getIrStatus();
        }

        public boolean setIrSensitive(int value) {
            return Device.getInstance(mContext).setIrSensitive(value);
        }

        public int getIrSensitive() {
            return Device.getInstance(mContext).getIrSensitive();
        }

        public boolean setGsensorSensitive(int value) {
            return Device.getInstance(mContext).setGsensorSensitive(value);
        }

        public int getGsensorSensitive() {
            return Device.getInstance(mContext).getGsensorSensitive();
        }

        public boolean setSilentModeEnable(boolean enable) {
            // Silent mode maps to Device's mute mode methods.
            return Device.getInstance(mContext).setMuteModeEnable(enable);
        }

        public boolean isSilentModeEnable() {
            return Device.getInstance(mContext).isMuteModeEnable();
        }

        public boolean saveCurrentVolume(int volume) {
            // Stores a volume in Device; getOriginalVolume reads the same value back, so it only
            // holds what was saved here.
            return Device.getInstance(mContext).setAudioVolume(volume);
        }

        public int getOriginalVolume() {
            return Device.getInstance(mContext).getAudioVolume();
        }

        public boolean saveCurrentLcdBrightness(int brightness) {
            // Same save and read-back pattern for LCD brightness and, below, for the brightness
            // auto mode.
            return Device.getInstance(mContext).setLcdBrightness(brightness);
        }

        public int getOriginalLcdBrightness() {
            return Device.getInstance(mContext).getLcdBrightness();
        }

        public boolean saveCurrentScreenBrightnessAutoMode(boolean enable) {
            return Device.getInstance(mContext).saveCurrentScreenBrightnessAutoMode(enable);
        }

        public boolean getOriginalScreenBrightnessAutoMode() {
            return Device.getInstance(mContext).getOriginalScreenBrightnessAutoMode();
        }

        public boolean setAutoBrightnessAdj(boolean enable) {
            return Device.getInstance(mContext).setAutoBrightnessAdj(enable);
        }

        public boolean getAutoBrightnessAdj() {
            return Device.getInstance(mContext).getAutoBrightnessAdj();
        }

        public boolean setAntiFlicker(int flicker) {
            // The anti-flicker code is passed through unchanged.
            return Device.getInstance(mContext).setAntiFlicker(flicker);
        }

        public int getAntiFlicker() {
            return Device.getInstance(mContext).getAntiFlicker();
        }

        public boolean setWlanShowUiEnable(boolean enable) {
            // The UI visibility flags for WLAN, hotspot and Bluetooth each have their own Device
            // pair.
            return Device.getInstance(mContext).setWlanShowUiEnable(enable);
        }

        public boolean getWlanShowUiEnable() {
            return Device.getInstance(mContext).getWlanShowUiEnable();
        }

        public boolean setHotspotShowUiEnable(boolean enable) {
            return Device.getInstance(mContext).setHotspotShowUiEnable(enable);
        }

        public boolean getHotspotShowUiEnable() {
            return Device.getInstance(mContext).getHotspotShowUiEnable();
        }

        public boolean setBtShowUiEnable(boolean enable) {
            return Device.getInstance(mContext).setBtShowUiEnable(enable);
        }

        public boolean getBtShowUiEnable() {
            return Device.getInstance(mContext).getBtShowUiEnable();
        }

        public boolean setSavedWiFiSsid(int order, String ssid) {
            // The guard only rejects order 5 and above, which return false without calling Device;
            // smaller orders, negative ones included, reach Device unchanged.
            if (order >= 5)
                return false;
            else
                return Device.getInstance(mContext).setSavedWiFiSsid(order, ssid);
        }

        public String getSavedWiFiSsid(int order) {
            // Same upper bound as the setter, but an empty string is returned instead of false.
            if (order >= 5)
                return "";
            else
                return Device.getInstance(mContext).getSavedWiFiSsid(order);
        }

        public boolean setSavedWiFiKey(int order, String key) {
            // Key slots use the same bound as the SSID slots, so an SSID and its key share an
            // order.
            if (order >= 5)
                return false;
            else
                return Device.getInstance(mContext).setSavedWiFiKey(order, key);
        }

        public String getSavedWiFiKey(int order) {
            if (order >= 5)
                return "";
            else
                return Device.getInstance(mContext).getSavedWiFiKey(order);
        }

        /**
         * Keeps an APN id in Device, and getOriginalApnId reads it back.
         */
        public boolean saveCurrentApnId(String id) {
            return Device.getInstance(mContext).saveCurrentApnId(id);
        }

        public String getOriginalApnId() {
            return Device.getInstance(mContext).getOriginalApnId();
        }

        public boolean setKeyEventFunction(int keyCode, int function) {
            // keyCode selects the key and function is forwarded as an int code.
            return Device.getInstance(mContext).setKeyEventFunction(keyCode, function);
        }

        public int getKeyEventFunction(int keyCode) {
            return Device.getInstance(mContext).getKeyEventFunction(keyCode);
        }

        public String getProductID() {
            // Factory only has getters in this class; no method here writes these values.
            return Factory.getInstance(mContext).getProductID();
        }

        public String getProductModelCode() {
            return Factory.getInstance(mContext).getProductModelCode();
        }

        public String getProductSerial() {
            return Factory.getInstance(mContext).getProductSerial();
        }

        public String getDevSerial() {
            return Factory.getInstance(mContext).getDevSerial();
        }

        public String getDevModelNumber() {
            return Factory.getInstance(mContext).getDevModelNumber();
        }

        public String getDevName() {
            return Factory.getInstance(mContext).getDevName();
        }

        public int getDevSalseArea() {
            return Factory.getInstance(mContext).getDevSalseArea();
        }

        public int getDevCustomerCode() {
            return Factory.getInstance(mContext).getDevCustomerCode();
        }

        public String getDevIMEI() {
            return Factory.getInstance(mContext).getDevIMEI();
        }

        public String getDevMeid() {
            return Factory.getInstance(mContext).getDevMeid();
        }

        public String getDevBusinessId() {
            return Factory.getInstance(mContext).getDevBusinessId();
        }

        public boolean setMdmShowUiEnable(boolean enable) {
            // Mdm settings live in PCTools, with an enable flag and a server IP and port as
            // strings.
            return PCTools.getInstance(mContext).setMdmShowUiEnable(enable);
        }

        public boolean getMdmShowUiEnable() {
            return PCTools.getInstance(mContext).getMdmShowUiEnable();
        }

        public boolean setMdmServerIp(String ip) {
            return PCTools.getInstance(mContext).setMdmServerIp(ip);
        }

        public String getMdmServerIp() {
            return PCTools.getInstance(mContext).getMdmServerIp();
        }

        public boolean setMdmServerPort(String port) {
            return PCTools.getInstance(mContext).setMdmServerPort(port);
        }

        public String getMdmServerPort() {
            return PCTools.getInstance(mContext).getMdmServerPort();
        }

        public boolean setWirelessUpgradeRemindIntervalTime(int time) {
            // The remind interval and counter each have a raw value pair and an index pair in
            // PCTools.
            return PCTools.getInstance(mContext).setWirelessUpgradeRemindIntervalTime(time);
        }

        public boolean setWirelessUpgradeRemindIntervalTimeIndex(int index) {
            return PCTools.getInstance(mContext).setWirelessUpgradeRemindIntervalTimeIndex(index);
        }

        public int getWirelessUpgradeRemindIntervalTime() {
            return PCTools.getInstance(mContext).getWirelessUpgradeRemindIntervalTime();
        }

        public int getWirelessUpgradeRemindIntervalTimeIndex() {
            return PCTools.getInstance(mContext).getWirelessUpgradeRemindIntervalTimeIndex();
        }

        public boolean setWirelessUpgradeRemindCounter(int counter) {
            return PCTools.getInstance(mContext).setWirelessUpgradeRemindCounter(counter);
        }

        public boolean setWirelessUpgradeRemindCounterIndex(int index) {
            return PCTools.getInstance(mContext).setWirelessUpgradeRemindCounterIndex(index);
        }

        public int getWirelessUpgradeRemindCounter() {
            return PCTools.getInstance(mContext).getWirelessUpgradeRemindCounter();
        }

        public int getWirelessUpgradeRemindCounterIndex() {
            return PCTools.getInstance(mContext).getWirelessUpgradeRemindCounterIndex();
        }

        public boolean setDemShowUiEnable(boolean enable) {
            // Dem settings live in PCTools: a UI flag, a server IP and port, a collect way code
            // and start and stop times as strings.
            return PCTools.getInstance(mContext).setDemShowUiEnable(enable);
        }

        public boolean getDemShowUiEnable() {
            return PCTools.getInstance(mContext).getDemShowUiEnable();
        }

        public boolean setDemServerIp(String ip) {
            return PCTools.getInstance(mContext).setDemServerIp(ip);
        }

        public String getDemServerIp() {
            return PCTools.getInstance(mContext).getDemServerIp();
        }

        public boolean setDemServerPort(String port) {
            return PCTools.getInstance(mContext).setDemServerPort(port);
        }

        public String getDemServerPort() {
            return PCTools.getInstance(mContext).getDemServerPort();
        }

        public boolean setDemCollectWay(int way) {
            return PCTools.getInstance(mContext).setDemCollectWay(way);
        }

        public int getDemCollectWay() {
            return PCTools.getInstance(mContext).getDemCollectWay();
        }

        public boolean setDemCollectStartTime(String startTime) {
            return PCTools.getInstance(mContext).setDemCollectStartTime(startTime);
        }

        public String getDemCollectStartTime() {
            return PCTools.getInstance(mContext).getDemCollectStartTime();
        }

        public boolean setDemCollectStopTime(String stopTime) {
            return PCTools.getInstance(mContext).setDemCollectStopTime(stopTime);
        }

        public String getDemCollectStopTime() {
            return PCTools.getInstance(mContext).getDemCollectStopTime();
        }

        public boolean setWirelessDataEncryptionEnable(boolean enable) {
            // The wireless data encryption and auto acquisition flags are separate PCTools pairs.
            return PCTools.getInstance(mContext).setWirelessDataEncryptionEnable(enable);
        }

        public boolean isWirelessDataEncryptionEnable() {
            return PCTools.getInstance(mContext).isWirelessDataEncryptionEnable();
        }

        public boolean setWirelessDataAutoAcquisitionEnable(boolean enable) {
            return PCTools.getInstance(mContext).setWirelessDataAutoAcquisitionEnable(enable);
        }

        public boolean isWirelessDataAutoAcquisitionEnable() {
            return PCTools.getInstance(mContext).isWirelessDataAutoAcquisitionEnable();
        }

        public boolean userParamSave() {
            return true;
        }

        /**
         * @param mode 0x00 :Factory_Reset 1:MPTT_Factory_Reset 2:PC_Factory_Reset
         * @return
         */
        public boolean userParamReset(int mode) {
            // There is only a default branch, so every mode value runs the same reset chain.
            switch (mode) {
                default:
                    // Resets run in the order Media, Device, Mptt, PCTools, SmartEye, and && stops
                    // at the first false. For example, if Device fails, Mptt, PCTools and SmartEye
                    // are not reset, and false is returned.
                    return (Media.getInstance(mContext).resetByBwc()
                            && Device.getInstance(mContext).resetByBwc()
                            && Mptt.getInstance(mContext).resetByBwc()
                            && PCTools.getInstance(mContext).resetByBwc()
                            && SmartEye.getInstance(mContext).resetByBwc());
            }
        }

        public boolean setDebugModeEnable(boolean enable) {
            // The debug mode flag is stored and read through Device.
            return Device.getInstance(mContext).setDebugModeEnable(enable);
        }

        public boolean isDebugModeEnable() {
            return Device.getInstance(mContext).isDebugModeEnable();
        }

        public boolean setCurrentAirplaneMode(int mode) {
            // Saves an airplane mode code in Device, and getOriginAirplaneMode reads it back.
            return Device.getInstance(mContext).setCurrentAirplaneMode(mode);
        }

        public int getOriginAirplaneMode() {
            return Device.getInstance(mContext).getOriginAirplaneMode();
        }
    }
}
