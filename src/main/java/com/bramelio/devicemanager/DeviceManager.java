/*
 * Exposes device controls such as lights, radios, power, ADB, MTP, camera and system UI by
 * forwarding each call to an ILovService handle that arrives asynchronously. The constructor
 * registers this object with LovUtility, and serviceConnectSuccessful stores the handle it
 * receives. Until that happens, and again after release, the forwarding methods do nothing and
 * return a fallback: false, -1 or 0. Every forwarding method catches any Exception, prints its
 * stack trace and returns the same fallback, so no failure reaches the caller. Many methods are
 * stubs that ignore their arguments and return a constant.
 */
package com.bramelio.devicemanager;

import android.content.Context;
import android.util.Log;
import com.yy.apiservice.LovUtility;

/**
 * Implements the connect listener so that LovUtility can hand over the service handle through
 * serviceConnectSuccessful instead of the constructor receiving it directly.
 */
public class DeviceManager implements LovUtility.OnServiceConnectListener {
    /**
     * Named microphone indexes, documented as the accepted values for switchMicrophone's index
     * argument; MAIN is 0, SUB is 1 and MEDIA is 2.
     */
    public static final int MIC_INDEX_MAIN = 0;
    public static final int MIC_INDEX_SUB = 1;
    public static final int MIC_INDEX_MEDIA = 2;
    private static final String TAG = "DeviceManager";
    /**
     * Set by the constructor and cleared by release, which also calls release on it; after release
     * this field is null and release will not touch it again.
     */
    private LovUtility mLovUtility;
    private Context mContext;
    /**
     * The remote handle that every forwarding method reads. It is null from construction until
     * serviceConnectSuccessful runs, and null again after release.
     */
    private ILovService mILovServiceManager = null;

    public DeviceManager(Context context, LovUtility lovUtility) {
        mContext = context;
        mLovUtility = lovUtility;
        // Registration happens here, but the handle is delivered later, so methods called right
        // after construction return their fallbacks until the connect callback fires.
        mLovUtility.setOnServiceConnectListener(this);
    }

    /**
     * 判断激光灯是否开启
     * true 开启 false 关闭
     */
    public boolean isLaserLightEnabled() {
        // Wraps the remote call so that any Exception, including one raised inside the service
        // call, is printed and turned into the false fallback below.
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.isLaserLightEnabled();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // False is returned both when the service is not connected and when the call throws, so a
        // false result does not prove the laser light is off.
        return false;
    }

    /**
     * 开启关闭激光灯
     */
    public boolean setLaserLightEnabled(boolean enabled) {
        // Logs the handle before the null check, so a call made before connection shows up in the
        // log as a null handle.
        Log.i(TAG, "mILovServiceManager = " + mILovServiceManager);
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.setLaserLightEnabled(enabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取指示灯状态
     */
    public int getLedStatus() {
        // -1 marks "no status read". It stays -1 if the handle is null or the remote call throws,
        // which lets callers tell that case apart from any status the service reports.
        int ledStatus = -1;
        try {
            if (mILovServiceManager != null) {
                // Always asks the service for index 0. This method has no parameter to pick
                // another index.
                ledStatus = mILovServiceManager.getLedStatus(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ledStatus;
    }

    /**
     * 获取LED颜色值
     */
    public int getLedColor() {
        // Uses the same -1 sentinel as getLedStatus. It is returned unchanged when the service is
        // unavailable or the call fails.
        int color = -1;
        try {
            if (mILovServiceManager != null) {
                color = mILovServiceManager.getLedColor();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    /**
     * 开启关闭系统灯
     *
     * @param index   索引
     * @param enabled 开关
     */
    public boolean setLedColor(int index, boolean enabled) {
        try {
            if (mILovServiceManager != null) {
                // The index is logged only when a handle exists, so a missing log line means the
                // call was dropped before connection.
                Log.i(TAG, "setLedColor:" + index);
                return mILovServiceManager.setLedColor(index, enabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * flash流明控制
     */
    public void setFlash(int mode, int value, int time) {
        // Fire-and-forget: mode, value and time are passed through unchanged, and the caller gets
        // no indication whether the flash changed or the call was skipped.
        try {
            if (mILovServiceManager != null) {
                mILovServiceManager.setFlash(mode, value, time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * flash开关
     */
    public void setFlashStatus(boolean on) {
        try {
            if (mILovServiceManager != null) {
                mILovServiceManager.setFlashStatus(on);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断红外灯是否开启
     * true 开启 false 关闭
     */
    public boolean isInfraredOpen() {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.isInfraredOpen();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置红外灯亮度
     */
    public boolean setInfraredBrightness(int level) {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.setInfraredBrightness(level);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否打开红外过滤
     */
    public boolean isIRCutEnabled() {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.isIRCutEnabled();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 打开红外过滤
     */
    public boolean setIRCutEnabled(boolean enabled) {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.setIRCutEnabled(enabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否打开wifi
     */
    public boolean isWifiEnabled() {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.isWifiEnabled();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 打开关闭WiFi
     * true 开启 false 关闭
     */
    public boolean setWifiEnabled(boolean enabled) {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.setWifiEnabled(enabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否开启蓝牙
     * true 开启 false 关闭
     */
    public boolean isBluetoothEnabled() {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.isBluetoothEnabled();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 打开关闭蓝牙
     * true 开启 false 关闭
     */
    public boolean setBluetoothEnabled(boolean enabled) {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.setBluetoothEnabled(enabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置红灯状态
     */
    public void setRedLightStatus(int mode, int value, int time) {
        // The red, green and blue light setters share this shape. Each forwards mode, value and
        // time untouched to its own service method and reports no result.
        try {
            if (mILovServiceManager != null) {
                mILovServiceManager.setRedLightStatus(mode, value, time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置绿灯状态
     */
    public void setGreenLightStatus(int mode, int value, int time) {
        try {
            if (mILovServiceManager != null) {
                mILovServiceManager.setGreenLightStatus(mode, value, time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置蓝灯状态
     */
    public void setBlueLightStatus(int mode, int value, int time) {
        try {
            if (mILovServiceManager != null) {
                mILovServiceManager.setBlueLightStatus(mode, value, time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置 LED（暂不实现，只提供接口调用）
     */
    public void setSystemLedEnabled(boolean enabled) {

    }

    /**
     * 判断GPS是否开启
     * true 开启 false 关闭
     */
    public boolean isGPSEnabled() {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.isGPSEnabled();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 打开关闭GPS
     * true 开启 false 关闭
     */
    public boolean setGPSEnabled(boolean enabled) {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.setGPSEnabled(enabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否飞行模式打开
     * true 开启 false 关闭
     */
    public boolean isAirplaneModeOn() {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.isAirplaneModeOn();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置飞行模式状态
     * true 开启 false 关闭
     */
    public void setAirplaneModeOn(boolean enabled) {
        // Returns nothing, so callers that need confirmation must read the state back with
        // isAirplaneModeOn.
        try {
            if (mILovServiceManager != null) {
                mILovServiceManager.setAirplaneModeOn(enabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭机器
     */
    public void shutdown(boolean confirm) {
        // The confirm flag is passed through as is. Whether the service prompts before shutting
        // down is decided on the service side.
        try {
            if (mILovServiceManager != null) {
                mILovServiceManager.shutdown(confirm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 休眠
     */
    public void goToSleep() {
        try {
            if (mILovServiceManager != null) {
                mILovServiceManager.goToSleep();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 唤醒
     */
    public void wakeUp() {
        try {
            if (mILovServiceManager != null) {
                mILovServiceManager.wakeUp();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重启
     */
    public void resetDevice() {
        try {
            if (mILovServiceManager != null) {
                mILovServiceManager.resetDevice();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取开机后运行的时间
     */
    public long getBootTime() {
        // Forwards the service's uptime value without converting its units.
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.getBootTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A fallback of 0 is indistinguishable from a real uptime of zero. Callers cannot tell a
        // missing service from a fresh boot.
        return 0;
    }

    /**
     * Empty. Releasing the service handle and LovUtility is done only by release.
     */
    public void destroyDevice() {

    }

    /**
     * 设置系统时间
     */
    public void setTime(long millis) {
        try {
            if (mILovServiceManager != null) {
                // millis is forwarded untouched. No range check or time-zone handling happens
                // here.
                mILovServiceManager.setTime(millis);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断系统下拉面板是否可拖动
     * true 生效 false 不生效
     */
    public boolean isSystemUIPanelDragDownEnable() {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.isSystemUIPanelDragDownEnable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置系统下拉面板是否可拖动
     * enabled = true 开启拖动，enabled = false 禁用拖动
     */
    public boolean setSystemUIPanelDragDownEnable(boolean enabled) {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.setSystemUIPanelDragDownEnable(enabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取ADB开关状态（暂不实现，只提供接口调用）
     */
    public boolean isAdbEnable() {
        // Always false no matter what the device state is. isAdbOpened is the method that actually
        // queries the service.
        return false;
    }

    /**
     * 判断ADB是否开启
     * true 开启 false 关闭
     */
    public boolean isAdbOpened() {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.isAdbOpened();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 打开关闭adb设置
     */
    public boolean openOrCloseAdb(boolean enabled) {
        try {
            if (mILovServiceManager != null) {
                // Returns whatever the service reports for the toggle, or false when the handle is
                // missing or the call throws.
                return mILovServiceManager.openOrCloseAdb(enabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断ADB授权是否跳过
     * true 确认跳过 false 不确认跳过
     */
    public boolean isAdbConfirmSkiped() {
        try {
            if (mILovServiceManager != null) {
                // Reports whether ADB authorization confirmation is skipped, using the same false
                // fallback when the service is unavailable.
                return mILovServiceManager.isAdbConfirmSkiped();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置adb授权是否跳过
     */
    public void skipAdbConfirm(boolean confirm) {
        try {
            if (mILovServiceManager != null) {
                // Void counterpart of isAdbConfirmSkiped. Read the state back to confirm the
                // change.
                mILovServiceManager.skipAdbConfirm(confirm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断睡眠时是否只关闭背光
     */
    public boolean isJustCloseBacklightWhenSleep() {
        try {
            if (mILovServiceManager != null) {
                // Queries whether sleep only turns off the backlight. The setter below forwards
                // the same setting and returns the service's boolean result.
                return mILovServiceManager.isJustCloseBacklightWhenSleep();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置睡眠是否只关掉背光
     */
    public boolean justCloseBacklightWhenSleep(boolean enabled) {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.justCloseBacklightWhenSleep(enabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取摄像头模式
     */
    public int getCameraMode() {
        try {
            if (mILovServiceManager != null) {
                // The camera mode is an int defined by the service. This wrapper passes it back
                // without interpreting it.
                return mILovServiceManager.getCameraMode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 0 is the fallback when the service is missing or fails, and it may coincide with a real
        // mode value.
        return 0;
    }

    /**
     * 设置摄像头模式
     */
    public boolean setCameraMode(int mode) {
        try {
            if (mILovServiceManager != null) {
                // The mode is forwarded without validation, and the service's boolean result is
                // returned.
                return mILovServiceManager.setCameraMode(mode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否开启 camera
     */
    public boolean isCameraEnabled() {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.isCameraEnabled();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 开启或关闭 camera
     */
    public boolean setCameraEnabled(boolean enabled) {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.setCameraEnabled(enabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * MTP 是否打开（暂不实现，只提供接口调用）
     */
    public boolean isMtpEnable() {
        // Constant false. The live MTP query is isMtpbOpened, which calls isMtpOpened on the
        // service.
        return false;
    }

    /**
     * 判断MTP是否开启
     */
    public boolean isMtpbOpened() {
        try {
            if (mILovServiceManager != null) {
                // The wrapper is named isMtpbOpened, but the service method it calls is
                // isMtpOpened.
                return mILovServiceManager.isMtpOpened();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 打开/关闭 MTP（暂不实现，只提供接口调用）
     */
    public boolean enableMtp(boolean enable) {
        // Ignores enable and returns false. openOrCloseMtp is the method that reaches the service.
        return false;
    }

    /**
     * 打开关闭MTP
     */
    public boolean openOrCloseMtp(boolean enabled) {
        try {
            if (mILovServiceManager != null) {
                // Returns the service's result for the MTP toggle, or false when unavailable.
                return mILovServiceManager.openOrCloseMtp(enabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 打开/关闭 ADB（暂不实现，只提供接口调用）
     */
    public boolean enableAdb(boolean enable) {
        // Ignores enable and returns false. openOrCloseAdb is the method that reaches the service.
        return false;
    }

    /**
     * 判断 USB DISK 是否打开
     */
    public boolean isUsbDiskOpen() {
        try {
            if (mILovServiceManager != null) {
                // Reports USB disk state, with false both for "closed" and for "service
                // unavailable".
                return mILovServiceManager.isUsbDiskOpen();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 打开/关闭 USB DISK
     */
    public boolean setUsbDisk(boolean enable) {
        try {
            if (mILovServiceManager != null) {
                // Forwards the USB disk toggle and returns the service's result.
                return mILovServiceManager.setUsbDisk(enable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 打开关闭热点
     */
    public boolean setWifiAp(boolean enable, String ssid, String password) {
        try {
            if (mILovServiceManager != null) {
                // ssid and password are passed through unchanged, with no length or null checks
                // here, so any validation depends on the service.
                return mILovServiceManager.setWifiAp(enable, ssid, password);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否安装 CDROM 模式打开（暂不实现，只提供接口调用）
     */
    public boolean isInstallCdromModeOpen() {
        return false;
    }

    /**
     * 设置是否支持 CDROM 模式（暂不实现，只提供接口调用）
     */
    public boolean setInstallCdromModeOpen(boolean enable) {
        return false;
    }

    /**
     * 设置是否隐藏Home键
     */
    public void setHideHomeKey(boolean send) {
        try {
            // Logged before the null check, so the log shows the handle even when the call is then
            // skipped.
            Log.i(TAG, "mILovServiceManager = " + mILovServiceManager);
            if (mILovServiceManager != null) {
                // Reached only with a connected handle, which makes this line evidence that the
                // request was sent.
                Log.i(TAG, "setHideHomeKey = " + send);
                mILovServiceManager.setHideHomeKey(send);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳过外接摄像头确认（暂不实现，只提供接口调用）
     */
    public boolean skipExteranlCameraConfirm(boolean skip) {
        // Ignores skip and always returns false.
        return false;
    }

    /**
     * 设置 strobe light
     *
     * @param index   灯对应的索引
     * @param lighten 指定状态是否点亮
     */

    public void setStrobeLightStatus(int index, boolean lighten) {
        // Unlike the other forwarders, this one does not test the handle for null. The second
        // argument is always false, and lighten decides only the third argument.
        try {
            if (lighten) {
                mILovServiceManager.setStrobeLightStatus(index, false, true);
            } else {
                mILovServiceManager.setStrobeLightStatus(index, false, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置滤镜（暂不实现，只提供接口调用）
     */
    public void setirfilter(boolean enabled) {

    }

    /**
     * 解锁系统（暂不实现，只提供接口调用）
     */
    public boolean unlockDevice() {
        // Constant false, so callers cannot unlock the device through this class.
        return false;
    }

    /**
     * 锁定系统（暂不实现，只提供接口调用）
     */
    public boolean lockDevice() {
        // Constant false, so callers cannot lock the device through this class.
        return false;
    }

    /**
     * 黄灯控制（暂不实现，只提供接口调用）
     */
    public void setYellowLightStatus(int mode, int value, int time) {

    }

    /**
     * 改变麦克风（暂不实现，只提供接口调用）
     * index 取 MIC_INDEX_MAIN、MIC_INDEX_SUB、MIC_INDEX_MEDIA
     */
    public boolean switchMicrophone(int index) {
        // The index, meant to be one of the MIC_INDEX constants, is ignored, and false is
        // returned.
        return false;
    }

    /**
     * 获取指定的麦克风序号（暂不实现，只提供接口调用）
     *
     * @return 获取当前使用的麦克风频道
     */
    public int getMicrophoneChannel() {
        // Always 0, which equals MIC_INDEX_MAIN, whatever microphone is actually in use.
        return 0;
    }

    /**
     * 开启音频采集服务（暂不实现，只提供接口调用）
     */
    public void startAudio() {

    }

    /**
     * 结束音频采集服务（暂不实现，只提供接口调用）
     */
    public void stopAudio() {

    }

    /**
     * 开启视频采集服务（暂不实现，只提供接口调用）
     */
    public void startVideo() {

    }

    /**
     * 结束视频采集服务（暂不实现，只提供接口调用）
     */
    public void stopVideo() {

    }

    /**
     * 判断是否不限制充电（暂不实现，只提供接口调用）
     */
    public boolean isChargeNotLimit() {
        // Constant false. No charge-limit state is read.
        return false;
    }

    /**
     * 设置是否不限制充电（暂不实现，只提供接口调用）
     */
    public boolean setChargeNotLimit(boolean limit) {
        // Ignores limit and returns false.
        return false;
    }

    /**
     * 开启拍照功能（暂不实现，只提供接口调用）
     */
    public void startTakePhoto() {

    }

    /**
     * Call this when finished. Afterwards every forwarding method returns its fallback, and a
     * second call finds both fields null and does nothing.
     */
    public void release() {
        if (mILovServiceManager != null) {
            // Dropping the handle first means later calls on this object stop reaching the
            // service.
            mILovServiceManager = null;
        }
        if (mLovUtility != null) {
            // Unregisters this object before releasing LovUtility, so that LovUtility no longer
            // holds a listener pointing back at this object.
            mLovUtility.setOnServiceConnectListener(null);
            mLovUtility.release();
            mLovUtility = null;
        }
    }

    /**
     * Replaces any handle held before, so a repeated connect callback simply switches later calls
     * to the newest service.
     */
    @Override
    public void serviceConnectSuccessful(ILovService lovService) {
        Log.i(TAG, "serviceConnectSuccessful lovService = " + lovService);
        // From this point on, the forwarding methods send their calls to lovService instead of
        // returning fallbacks.
        mILovServiceManager = lovService;
    }

    /**
     * Returns the service's raw proximity reading, or 0 when the handle is missing or the call
     * throws. That fallback cannot be told apart from a real reading of 0.
     */
    public int getProximitySensorValue() {
        try {
            if (mILovServiceManager != null) {
                return mILovServiceManager.getProximitySensorValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
