/*
 * Drives a device's laser, flash, night vision, warning light, USB storage mode and screen timeout
 * for a PocService, and remembers the last state it set in its own fields. Each hardware action
 * picks one path by Build.MODEL, Build.BOARD or the Config version type. If none of those match,
 * it falls back to the service's device handler or video recorder manager. When the new Zfy
 * adapter version is active, the event is then also reported through the service's Zfy executor.
 * Toggles and getters read the stored flags rather than the hardware, and getInstance creates the
 * single shared instance lazily.
 */
package com.jaltatix.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.flyscale.MyFlyscaleManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.manager.zfyadapter.VersionZfyAdapterFactory;
import com.jaltatix.manager.zfyadapter.ZfyActiveSystemEventEnum;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class DeviceManager {
    private static final String TAG = DeviceManager.class.getSimpleName();
    private static DeviceManager instance;
    private PocService service;
    private boolean isLaserOn = false, isFlashOn = false;
    private boolean isWarning = true;
    private boolean hasSetNightVision = false;
    private boolean isNightVisionOpen, isUsbStorageMode = false;
    private Timer closeFlashLedTimer;

    /**
     * The USB storage flag starts from the saved UDiskMode preference, not from the sys.usb.config
     * property; isUDiskMode reads the property instead.
     */
    private DeviceManager(PocService service) {
        this.service = service;
        isUsbStorageMode = AndroidUtil.loadSharedPreferences(service, "UDiskMode", Constant.getDefaultUDiskMode());
    }

    /**
     * The service passed on the first call is kept for the life of the instance, and later
     * arguments are ignored.
     */
    public static DeviceManager getInstance(PocService service) {
        if (instance == null) instance = new DeviceManager(service);
        return instance;
    }

    public void setUsbStorageMode(final boolean value) {
        // The flag changes only one second after the call, while the hardware switch below runs at
        // once, so getUsbStorageMode still returns the previous value during that window.
        service.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isUsbStorageMode = value;
            }
        }, 1000);
        Log.i(TAG, "setUsbStorageMode:" + value);
        // DSJ-S1 goes through its station service manager and B350 skips the device handler. Other
        // models send 1 or 0 to the handler when one exists.
        if (Build.MODEL.equals("DSJ-S1"))
            DSJS1StationServiceManager.getInstance(service).setUsbStorageMode(value);
        else if (!Build.MODEL.equals("B350") && service.getDeviceHandler() != null)
            service.getDeviceHandler().setUsbStorageMode(value ? 1 : 0);
        // Airplane mode is touched only when leaving storage mode on VT680Q or VT988E builds whose
        // icon is the one named normal, and toggleAirplaneMode then receives false.
        if ((Build.MODEL.equals("VT680Q") || Config.IsVersionType(Config.VERSION_Zfy_VT988E)) && AndroidUtil.getApplicationIconId(service) == AndroidUtil.getDrawableResourceId("normal") && !value)
            AndroidUtil.toggleAirplaneMode(service, value);
        // These models write none first and then mass_storage,adb, so the property passes through
        // an empty configuration before entering storage mode; leaving storage mode sets adb
        // alone. Other models write the target value directly.
        if (Config.IsVersionType(Config.Version_zfy_vt980M) || Build.MODEL.equals("VT980Q") || Config.IsVersionType(Config.VERSION_Zfy_VT988E) || Build.MODEL.equals("VT680Q")) {
            if (value) {
                AndroidUtil.setSystemProperty("sys.usb.config", "none");
                AndroidUtil.setSystemProperty("sys.usb.config", "mass_storage,adb");
            } else
                AndroidUtil.setSystemProperty("sys.usb.config", "adb");
        } else
            AndroidUtil.setSystemProperty("sys.usb.config", value ? "mass_storage,adb" : "adb");
    }

    /**
     * The choice comes from the stored flag, not the hardware, so a flag that is out of step makes
     * the toggle repeat the same action.
     */
    public void switchLaser() {
        if (isLaserOn) closeLaser();
        else openLaser();
    }

    /**
     * Works like the plain toggle, with an optional spoken confirmation of the new state after the
     * hardware call.
     */
    public void switchLaser(boolean useVoice) {
        if (isLaserOn) {
            closeLaser();
            if (useVoice) service.voice(service.getString(R.string.TurnOffLaser));
        } else {
            openLaser();
            if (useVoice) service.voice(service.getString(R.string.TurnOnLaser));
        }
    }

    /**
     * Tianlong devices write 1 to the sysfs enable file, ZW05 sets GPIO 27 and other models use
     * the device handler. The flag is set to true even when the handler is null and no branch ran.
     */
    public void openLaser() {
        if (Config.isTianlongDevice())
            AndroidUtil.writeToDevice(1, "/sys/bus/platform/devices/light_laser/enable");
        else if (Build.MODEL.equals("ZW05")) ZW05Manager.GpioSetValue(27, 1);
        else if (service.getDeviceHandler() != null) service.getDeviceHandler().setLaser(1);
        if (VersionZfyAdapterFactory.isNewZfyAdapterVersion())
            service.getZfyExecute().handle(ZfyActiveSystemEventEnum.OPEN_LASER);
        isLaserOn = true;
    }

    public void closeLaser() {
        if (Config.isTianlongDevice())
            AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/light_laser/enable");
        else if (Build.MODEL.equals("ZW05")) ZW05Manager.GpioSetValue(27, 0);
        else if (service.getDeviceHandler() != null) service.getDeviceHandler().setLaser(0);
        if (VersionZfyAdapterFactory.isNewZfyAdapterVersion())
            service.getZfyExecute().handle(ZfyActiveSystemEventEnum.CLOSE_LASER);
        isLaserOn = false;
    }

    public boolean isLaserOn() {
        return isLaserOn;
    }

    /**
     * Changes only the flag and leaves the hardware alone, which keeps switchLaser in step with
     * changes made elsewhere.
     */
    public void setLaserOn(boolean value) {
        isLaserOn = value;
    }

    /**
     * The configuration checks come first. The SelvoVel manager may be null, so it is null-checked
     * before its glass device is read.
     */
    public boolean HasCamera() {
        // Returns true for the first source found, in this order: UAV or T706 configuration, a
        // glass device from the SelvoVel manager, a connected UVC camera, then any built-in
        // camera.
        if (Config.isUAVVersion()) return true;
        if (Config.isT706Device()) return true;
        if (service.getSelvoVelManager() != null && service.getSelvoVelManager().getGlass3Device() != null)
            return true;
        if (service.getUVCCameraManager().isConnected()) return true;
        if (AndroidUtil.getCameraCount() > 0) return true;
        return false;
    }

    /**
     * T706 and a connected UVC camera short-circuit to true, and zero built-in cameras gives
     * false. Otherwise usability is tested by opening camera 0 and writing back its own
     * parameters.
     */
    public boolean isCameraUsable() {
        if (Config.isT706Device()) return true;
        if (service.getUVCCameraManager().isConnected()) return true;
        boolean result = true;
        if (CameraUtil.getNumberOfCameras() > 0) {
            Camera mCamera = null;
            try {
                // If open or setParameters throws, the catch shows a toast and the result becomes
                // false.
                mCamera = Camera.open(0);
                mCamera.setParameters(mCamera.getParameters());
            } catch (Exception e) {
                Log.e("isCameraUsable", e.getMessage());
                AndroidUtil.showToast(service, service.getString(R.string.RequestCameraInfo));
                result = false;
            }
            // The camera is released whenever open succeeded, including when setParameters then
            // failed.
            if (mCamera != null)
                mCamera.release();
        } else result = false;
        Log.e("isCameraUsable", "" + result);
        return result;
    }

    public boolean hasUVCCamera() {
        if (service.getUVCCameraManager().isConnected()) return true;
        return false;
    }

    /**
     * Same result as hasUVCCamera: a USB camera counts only when the UVC manager reports a
     * connection.
     */
    public boolean hasUSBCamera() {
        if (hasUVCCamera()) return true;
        return false;
    }

    /**
     * 打开手电筒
     */
    public synchronized boolean openFlash() {
        // Synchronized on this instance, the same monitor the close-flash timer task holds, so a
        // timer tick cannot interleave with an open. Any exception returns false and leaves
        // isFlashOn unchanged.
        try {
            Log.e(TAG, "openFlash");
            // The model, version and YiYun branches win before the device handler. A false result
            // from setFlash, or a null handler, falls through to the standard flash.
            if (Build.MODEL.equals("DSJ-HISZ2A1")) {
                CameraManager cameraManager = (CameraManager) service.getSystemService(Context.CAMERA_SERVICE);
                cameraManager.setTorchMode("1", true);
            } else if (Config.VersionType == Config.VERSION_zfy_klx || Config.VersionType == Config.VERSION_zfy_fl) {
                AndroidUtil.writeToDevice(1, "/sys/devices/platform/zzx-misc/flash_stats");
            } else if (Config.isZfyYiYun()) {
                // 打开补光灯
                AndroidUtil.writeToDevice("120", "/sys/class/leds/led:torch_0/brightness");
                // 打开
                AndroidUtil.writeToDevice("1", "/sys/class/leds/led:switch/brightness");
            } else if (Config.VersionType == Config.VERSION_Flyscale) {
                MyFlyscaleManager.getInstance(service)
                        .setLightColor(3, 255);
            } else if (service.getDeviceHandler() != null && service.getDeviceHandler().setFlash(1)) {
                // 由设备处理器打开
            } else openStandardFlash(true);
            // The Zfy event is sent only after the chosen hardware path finished without throwing.
            if (VersionZfyAdapterFactory.isNewZfyAdapterVersion())
                service.getZfyExecute().handle(ZfyActiveSystemEventEnum.OPEN_FLASH);
            isFlashOn = true;
            return true;
        } catch (Exception e) {
            Log.e(TAG, "openFlash" + e.getMessage());
            return false;
        }
    }

    /**
     * 关闭手电筒
     */
    public boolean closeFlash() {
        // Mirrors openFlash with the off values. It is not synchronized itself, but the timer
        // calls it while holding this instance's monitor.
        try {
            Log.e(TAG, "closeFlash");
            if (Build.MODEL.equals("DSJ-HISZ2A1")) {
                CameraManager cameraManager = (CameraManager) service.getSystemService(Context.CAMERA_SERVICE);
                cameraManager.setTorchMode("1", false);
            } else if (Config.VersionType == Config.VERSION_zfy_klx || Config.VersionType == Config.VERSION_zfy_fl) {
                AndroidUtil.writeToDevice(0, "/sys/devices/platform/zzx-misc/flash_stats");
            } else if (Config.isZfyYiYun()) {
                // YiYun clears only the switch node, so the torch brightness written by openFlash
                // stays as it was.
                AndroidUtil.writeToDevice("0", "/sys/class/leds/led:switch/brightness");
            } else if (Config.VersionType == Config.VERSION_Flyscale) {
                MyFlyscaleManager.getInstance(service).turnOffLight(3);
            } else if (service.getDeviceHandler() != null && service.getDeviceHandler().setFlash(0)) {
                // 由设备处理器关闭
            } else openStandardFlash(false);
            if (VersionZfyAdapterFactory.isNewZfyAdapterVersion())
                service.getZfyExecute().handle(ZfyActiveSystemEventEnum.CLOSE_FLASH);
            isFlashOn = false;
            return true;
        } catch (Exception e) {
            Log.e(TAG, "closeFlash:" + e.getMessage());
            return false;
        }
    }

    /**
     * The last fallback for openFlash and closeFlash; the video recorder manager does the work.
     */
    public void openStandardFlash(boolean open) {
        service.getVideoRecoderManager().openStandardFlash(open);
    }

    public boolean isFlashOn() {
        return isFlashOn;
    }

    /**
     * Like switchLaser, this is driven by the stored flag, and the boolean returned by openFlash
     * or closeFlash is discarded.
     */
    public void switchFlash() {
        Log.e(TAG, "switchFlash");
        if (isFlashOn) closeFlash();
        else openFlash();
    }

    public void switchFlash(boolean useVoice) {
        Log.e(TAG, "switchFlash");
        if (isFlashOn) {
            closeFlash();
            if (useVoice) service.voice(service.getString(R.string.TurnOffFlash));
        } else {
            openFlash();
            if (useVoice) service.voice(service.getString(R.string.TurnOnFlash));
        }
    }

    public boolean isNightVisionOpen() {
        return isNightVisionOpen;
    }

    /**
     * The first call always reaches the recorder manager because hasSetNightVision starts false.
     * After one success, asking for the state already held returns false without a call. The state
     * changes only when the recorder manager reports success.
     */
    public boolean setNightVision(boolean open) {
        Log.e(TAG, "setNightVision:" + open);
        if (hasSetNightVision && open == isNightVisionOpen) return false;
        if (service.getVideoRecoderManager().setNightVision(open)) {
            isNightVisionOpen = open;
            hasSetNightVision = true;
            return true;
        }
        return false;
    }

    /**
     * Adds one for a USB camera to the built-in count; for example, one built-in camera plus a UVC
     * camera gives 2 and returns true.
     */
    public boolean HasMoreThanOneCamera() {
        int count = AndroidUtil.getCameraCount();
        if (hasUSBCamera()) count++;
        Log.i(TAG, "HasMoreThanOneCamera:" + count);
        return count > 1;
    }

    public void setScreenOffTimeOut() {
        // Zero means no override. Only Puxing builds (20000 ms), board DJ016 (40000 ms) and board
        // DJ033 (Integer.MAX_VALUE) write the setting.
        int time = 0;
        if (Config.IsPuxingVersion()) time = 1000 * 20;
        else if (Build.BOARD.equals("DJ016")) time = 1000 * 40;
        else if (Build.BOARD.equals("DJ033")) time = Integer.MAX_VALUE;
        if (time > 0) {
            try {
                // Any exception from writing the system setting is logged, and the timeout is left
                // as it was.
                Settings.System.putInt(service.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, time);
                Log.e("setScreenOffTimeOut", "time:" + time);
            } catch (Exception e) {
                Log.e("setScreenOffTimeOut", e.getMessage());
            }
        }
    }

    /**
     * Returns the cached flag, which lags setUsbStorageMode by one second and is not read from the
     * USB property.
     */
    public boolean getUsbStorageMode() {
        Log.i(TAG, "getUsbStorageMode:" + isUsbStorageMode);
        return isUsbStorageMode;
    }

    /**
     * Static, so it can be called without an instance. The listed models and the Q8A6 no-touch
     * version report no flash even when the feature is present; the log shows the raw feature
     * result.
     */
    public static boolean HasFlash(Context context) {
        boolean result = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        Log.i(TAG, "HasFlash:" + result);
        if (Build.MODEL.equals("DATANG T32") || Build.MODEL.equals("V968S") || Config.VersionType == Config.VERSION_Q8A6_NotTouch)
            return false;
        return result;
    }

    public void startCloseFlashLedTimer() {
        Log.e(TAG, "startCloseFlashLedTimer");
        // The timer is created only once, and later calls return without scheduling another.
        if (closeFlashLedTimer == null) {
            closeFlashLedTimer = new Timer();
            // Runs immediately and then every 3000 ms, calling closeFlash whenever the flag says
            // the flash is off, so the off state is re-applied to the hardware on each tick.
            closeFlashLedTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (DeviceManager.this) {
                        if (!isFlashOn) {
                            Log.i(TAG, "CloseFlashLedTimer closeFlash");
                            closeFlash();
                        }
                    }
                }
            }, 0, 3000);
        }
    }

    /**
     * Uses the given context's Wi-Fi service rather than the stored PocService.
     */
    public void setWifi(Context context, boolean enable) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(enable);
    }

    /**
     * 是否为U盘模式
     */
    public boolean isUDiskMode() {
        String usbConfig = AndroidUtil.getProperties("sys.usb.config");
        Log.i(TAG, "isUDiskMode:usbConfig:" + usbConfig);

        // Both markers must appear: mass_storage,adb gives true, while adb alone or a null
        // property gives false.
        boolean result =
                usbConfig != null && usbConfig.contains("mass_storage") && usbConfig.contains("adb");
        Log.i(TAG, "isUDiskMode:" + result);
        return result;
    }

    public void switchWarningLightTimer() {
        if (service.getDeviceHandler() != null)
            service.getDeviceHandler().switchWarningLightTimer();
    }

    /**
     * isWarning starts true, so the first call sends 1 and later calls alternate 0 and 1. Without
     * a device handler the flag does not flip.
     */
    public void switchWarningLight() {
        if (service.getDeviceHandler() != null) {
            if (isWarning) {
                service.getDeviceHandler().setRedBlueWarningLight(1);
                isWarning = false;
            } else {
                service.getDeviceHandler().setRedBlueWarningLight(0);
                isWarning = true;
            }
        }
    }
}
