/*
 * Exposes a remote device-control service to app code. getInstance looks up the binder registered
 * as "devicemanager", wraps it with IDeviceManager.Stub.asInterface and caches one DeviceManager
 * in sInstance under the class lock. Every instance method then forwards its arguments unchanged
 * to mService and returns the service's answer. When that call throws RemoteException, the message
 * is logged under TAG and a fixed fallback is returned instead: false, 0, null, or nothing for
 * void methods. No other state is shared, so once an instance exists its methods may be called in
 * any order.
 */
package android.app.devicemanager;

import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

public class DeviceManager {
    /**
     * Tag used for every debug log line in this class, both the entry traces and the
     * RemoteException messages.
     */
    private static String TAG = "DeviceManager";
    /**
     * Set once by the constructor and dereferenced by every method with no null check, so it must
     * be non-null. A NullPointerException from it is not a RemoteException, so no method here
     * catches it.
     */
    private IDeviceManager mService;
    /**
     * Read and written only inside the synchronized block in getInstance. It stays null until a
     * lookup succeeds.
     */
    private static DeviceManager sInstance;

    /**
     * Stores the given interface as is. Because the constructor is public, code can also build
     * instances apart from the one cached by getInstance, each holding its own service object.
     */
    public DeviceManager(IDeviceManager service) {
        mService = service;
    }

    /**
     * The whole check-and-create runs while holding the DeviceManager.class monitor. Two threads
     * making the first call at the same moment therefore still end up sharing one object.
     */
    public static DeviceManager getInstance()
    {
        synchronized (DeviceManager.class) {
            if (sInstance == null) {
                try {
                    // If nothing is registered under "devicemanager", this throws
                    // ServiceNotFoundException before any instance is built, so sInstance is left
                    // null.
                    ServiceManager.getServiceOrThrow("devicemanager");
                    // Looks the binder up again and wraps it. asInterface yields the local object
                    // when the service runs in this process and a binder proxy otherwise.
                    sInstance = new DeviceManager(IDeviceManager.Stub.asInterface(ServiceManager.getServiceOrThrow("devicemanager")));
                }
                catch (ServiceManager.ServiceNotFoundException e) {
                    // Turns the checked lookup failure into an unchecked IllegalStateException, so
                    // callers need no throws clause. Since sInstance stayed null, a later call
                    // repeats the lookup rather than returning a half-built object.
                    throw new IllegalStateException(e);
                }
            }
            // After the first success, every call returns this cached object without another
            // lookup.
            return sInstance;
        }
    }

    /**
     * Entry is logged before the remote call here and in each method down to isInfraredOpen. On
     * RemoteException the result is false, which a caller cannot tell apart from a service that
     * really reports false.
     */
    public boolean getIrLedState() {
        Log.d(TAG, "DeviceManager getIrLedState");
        try {
            return mService.getIrLedState();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * Forwards the flag. As the method is void, a failed remote call shows up only in the debug
     * log and never reaches the caller.
     */
    public void irLedEnable(boolean enabled) {
        Log.d(TAG, "DeviceManager irLedEnable");
        try {
            mService.irLedEnable(enabled);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * The boolean reaches the service unchanged. A RemoteException is logged and swallowed, so the
     * caller returns normally either way.
     */
    public void strobeLightEnable(boolean enabled) {
        Log.d(TAG, "DeviceManager strobeLightEnable");
        try {
            mService.strobeLightEnable(enabled);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Calls the service method laserLightEnabled, which is separate from setLaserLightEnabled
     * further down; that one returns a boolean, while this one returns nothing.
     */
    public void laserLightEnabled(boolean enabled) {
        Log.d(TAG, "DeviceManager laserLightEnabled");
        try {
            mService.laserLightEnabled(enabled);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * The red, blue and green methods each forward to the service method of the same name. Nothing
     * here coordinates them, so no exclusivity between colours is enforced in this class.
     */
    public void redLightEnable(boolean enabled) {
        Log.d(TAG, "DeviceManager redLightEnable");
        try {
            mService.redLightEnable(enabled);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    public void blueLightEnable(boolean enabled) {
        Log.d(TAG, "DeviceManager blueLightEnable");
        try {
            mService.blueLightEnable(enabled);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }

    }

    public void greenLightEnable(boolean enabled) {
        Log.d(TAG, "DeviceManager greenLightEnable");
        try {
            mService.greenLightEnable(enabled);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }

    }

    /**
     * The flag is forwarded as given. setIRCutEnabled below calls a different service method, and
     * this class does not keep the two in step.
     */
    public void irCutEnable(boolean enabled) {
        Log.d(TAG, "DeviceManager irCutEnable");
        try {
            mService.irCutEnable(enabled);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Reads through getIrCutStatus, while isIRCutEnabled calls another service method; the two can
     * answer differently, and a failure makes either of them false.
     */
    public boolean getIrCutStatus() {
        Log.d(TAG, "DeviceManager getIrCutStatus");
        try {
            return mService.getIrCutStatus();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * Logs entry and passes the flag through. setFlash and setFlashStatus below reach other
     * service methods and share no state with this one here.
     */
    public void openFlash(boolean enabled) {
        Log.d(TAG, "DeviceManager openFlash");
        try {
            mService.openFlash(enabled);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Last of the methods that log their entry; from setInfraredBrightness on, only failures are
     * logged.
     */
    public boolean isInfraredOpen() {
        Log.d(TAG, "DeviceManager isInfraredOpen");
        try {
            return mService.isInfraredOpen();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * brightness is passed as given, with no range check in this class. A false result covers both
     * a refusal by the service and a failed remote call.
     */
    public boolean setInfraredBrightness(int brightness) {
        try {
            return mService.setInfraredBrightness(brightness);
        }catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    public boolean isIRCutEnabled() {
        try {
            return mService.isIRCutEnabled();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    public boolean setIRCutEnabled(boolean enable) {
        try {
            return mService.setIRCutEnabled(enable);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * Returns 0 when the remote call fails, so a mode of 0 reported by the service looks the same
     * as a failure.
     */
    public int getCameraMode() {
        try {
            return mService.getCameraMode();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return 0;
    }

    /**
     * The id is forwarded unchecked. The boolean is the service's own result, forced to false on
     * RemoteException.
     */
    public boolean setCameraMode(int id) {
        try {
            return mService.setCameraMode(id);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * A caller that gets 0 cannot tell whether the service answered 0 or the call failed.
     */
    public int getMicrophoneChannel() {
        try {
            return mService.getMicrophoneChannel();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return 0;
    }

    /**
     * The channel number goes to the service as given; false covers both a refusal and a failed
     * call.
     */
    public boolean switchMicrophone(int channel) {
        try {
            return mService.switchMicrophone(channel);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * Reading and then writing this setting takes two separate remote calls, and nothing here
     * makes that sequence atomic against other callers.
     */
    public boolean isSystemUIPanelDragDownEnable() {
        try {
            return mService.isSystemUIPanelDragDownEnable();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }
    public boolean setSystemUIPanelDragDownEnable(boolean enable) {
        try {
            return mService.setSystemUIPanelDragDownEnable(enable);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * lockDevice and unlockDevice are independent calls. This class keeps no lock state, so only
     * the service knows the current one.
     */
    public boolean lockDevice() {
        try {
            return mService.lockDevice();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    public boolean unlockDevice() {
        try {
            return mService.unlockDevice();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * The enable flag is forwarded as is. If the call throws RemoteException, the caller returns
     * normally with no sign of failure.
     */
    public void shutdown(boolean enable) {
        try {
            mService.shutdown(enable);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * goToSleep and wakeUp take no arguments and return nothing. No state is tracked here, so
     * their order is simply the order in which callers invoke them.
     */
    public void goToSleep() {
        try {
            mService.goToSleep();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    public void wakeUp() {
        try {
            mService.wakeUp();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * No confirmation or permission check is made in this class before forwarding; the same holds
     * for destroyDevice below.
     */
    public void resetDevice() {
        try {
            mService.resetDevice();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    public void destroyDevice() {
        try {
            mService.destroyDevice();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * In the Bluetooth, Wi-Fi and GPS pairs, both the getter and the setter return false on
     * failure. After a false from a setter, re-reading the getter is the only way to learn the
     * state, and that read can itself fail to false.
     */
    public boolean isBluetoothEnabled() {
        try {
            return mService.isBluetoothEnabled();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    public boolean setBluetoothEnabled(boolean enable) {
        try {
            return mService.setBluetoothEnabled(enable);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    public boolean isWifiEnabled() {
        try {
            return mService.isWifiEnabled();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    public boolean setWifiEnabled(boolean enable) {
        try {
            return mService.setWifiEnabled(enable);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    public boolean isGPSEnabled() {
        try {
            return mService.isGPSEnabled();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    public boolean setGPSEnabled(boolean enable) {
        try {
            return mService.setGPSEnabled(enable);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    public boolean isAirplaneModeOn() {
        try {
            return mService.isAirplaneModeOn();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * Unlike the setters around it, this one is void, so an airplane-mode change gives the caller
     * no result at all.
     */
    public void setAirplaneModeOn(boolean enable) {
        try {
            mService.setAirplaneModeOn(enable);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    public boolean isCameraEnabled() {
        try {
            return mService.isCameraEnabled();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * Returns the service's result for the camera switch, or false on RemoteException.
     */
    public boolean setCameraEnabled(boolean enable) {
        try {
            return mService.setCameraEnabled(enable);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    public boolean isLaserLightEnabled() {
        try {
            return mService.isLaserLightEnabled();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * This boolean setter calls setLaserLightEnabled on the service, a different method from the
     * void laserLightEnabled above.
     */
    public boolean setLaserLightEnabled(boolean enable) {
        try {
            return mService.setLaserLightEnabled(enable);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * Void forwarder: a failed call leaves only a log line behind.
     */
    public void setSystemLedEnabled(boolean enable) {
        try {
            mService.setSystemLedEnabled(enable);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * flag is passed unchanged and 0 is returned on failure. No meaning is given to the flag or
     * the result values in this class.
     */
    public int getLedStatus(int flag) {
        try {
            return mService.getLedStatus(flag);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return 0;
    }

    /**
     * getLedColor falls back to 0 on failure, the same as any colour value of 0 from the service.
     */
    public int getLedColor() {
        try {
            return mService.getLedColor();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return 0;
    }

    /**
     * color and ledon go to the service together in one remote call rather than as two separate
     * steps.
     */
    public boolean setLedColor(int color, boolean ledon) {
        try {
            return mService.setLedColor(color,ledon);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * The three ints are forwarded in the order enable, dur, interval. Because all three share one
     * type, swapped arguments still compile, so call sites must keep this order.
     */
    public void setFlash(int enable, int dur, int interval) {
        try {
            mService.setFlash(enable, dur, interval);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * isAdbEnable/enableAdb and isAdbOpened/openOrCloseAdb call four different service methods.
     * This class treats them as unrelated and derives neither state from the other.
     */
    public boolean isAdbEnable() {
        try {
            return mService.isAdbEnable();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    public boolean enableAdb(boolean enable) {
        try {
            return mService.enableAdb(enable);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    public boolean isAdbOpened() {
        try {
            return mService.isAdbOpened();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    public boolean openOrCloseAdb(boolean enable) {
        try {
            return mService.openOrCloseAdb(enable);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * skipAdbConfirm returns nothing, so whether the skip took effect can only be read back here,
     * and this read itself yields false on failure.
     */
    public boolean isAdbConfirmSkiped() {
        try {
            return mService.isAdbConfirmSkiped();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    public void skipAdbConfirm(boolean enable) {
        try {
            mService.skipAdbConfirm(enable);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }


    /**
     * The MTP methods mirror the ADB set one for one: two getters and two boolean setters, each
     * with its own service method.
     */
    public boolean isMtpEnable() {
        try {
            return mService.isMtpEnable();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    public boolean enableMtp(boolean enable) {
        try {
            return mService.enableMtp(enable);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    public boolean isMtpOpened() {
        try {
            return mService.isMtpOpened();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    public boolean openOrCloseMtp(boolean enable) {
        try {
            return mService.openOrCloseMtp(enable);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * Returns the service's long unchanged, or 0 on failure. No unit conversion happens here.
     */
    public long getBootTime() {
        try {
            return mService.getBootTime();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return 0;
    }

    /**
     * ms is passed through untouched; there is no conversion or validation before the remote call.
     */
    public void setTime(long ms) {
        try {
            mService.setTime(ms);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Forwards the flag and returns the service's result. This class has no matching getter for
     * it.
     */
    public boolean skipExteranlCameraConfirm(boolean enable) {
        try {
            return mService.skipExteranlCameraConfirm(enable);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * Like each getter in this class, this returns the service's answer or false when the remote
     * call fails.
     */
    public boolean isChargeNotLimit() {
        try {
            return mService.isChargeNotLimit();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    public boolean setChargeNotLimit(boolean enable) {
        try {
            return mService.setChargeNotLimit(enable);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * The getter and setInstallCdromModeOpen reach two service methods; a false from the setter
     * does not say which of refusal or failure happened.
     */
    public boolean isInstallCdromModeOpen() {
        try {
            return mService.isInstallCdromModeOpen();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    public boolean setInstallCdromModeOpen(boolean enable) {
        try {
            return mService.setInstallCdromModeOpen(enable);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * Pairs with justCloseBacklightWhenSleep below, which takes the flag and returns the service's
     * result.
     */
    public boolean isJustCloseBacklightWhenSleep() {
        try {
            return mService.isJustCloseBacklightWhenSleep();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    public boolean justCloseBacklightWhenSleep( boolean enable) {
        try {
            return mService.justCloseBacklightWhenSleep(enable);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    public boolean isUsbDiskOpen() {
        try {
            return mService.isUsbDiskOpen();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * The flag is forwarded as is; false on RemoteException.
     */
    public boolean setUsbDisk(boolean enable) {
        try {
            return mService.setUsbDisk(enable);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * ssid and key are forwarded as given, with no check here, in the same call as enable, so the
     * switch and the credentials arrive together.
     */
    public boolean setWifiAp(boolean enable, String ssid, String key) {
        try {
            return mService.setWifiAp(enable, ssid, key);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * startVideo/stopVideo and startAudio/stopAudio are separate calls with no state kept here. A
     * stop without a start, or two starts in a row, go straight to the service.
     */
    public void startVideo() {
        try {
            mService.startVideo();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    public void stopVideo() {
        try {
            mService.stopVideo();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    public void startAudio() {
        try {
            mService.startAudio();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    public void stopAudio() {
        try {
            mService.stopAudio();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * No result is returned; only a failure leaves a trace, in the log.
     */
    public void startTakePhoto() {
        try {
            mService.startTakePhoto();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Returns 0 when the remote call fails.
     */
    public int getSleepTime() {
        try {
            return mService.getSleepTime();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return 0;
    }

    /**
     * ms is forwarded unchanged, with no range check.
     */
    public void setSleepTime(int ms) {
        try {
            mService.setSleepTime(ms);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Returns the service's value, or 0 on failure.
     */
    public int getBrightnessValue() {
        try {
            return mService.getBrightnessValue();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return 0;
    }

    /**
     * The parameter is named color but is passed to setBrightnessValue as the value itself.
     */
    public void setBrightnessValue(int color) {
        try {
            mService.setBrightnessValue(color);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    public void setHideHomeKey(boolean enable) {
        try {
            mService.setHideHomeKey(enable);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Forwards to setFlashStatus; the read-back through getFlashLightStatus is a separate call
     * that returns false on failure.
     */
    public void setFlashStatus(boolean enable) {
        try {
            mService.setFlashStatus(enable);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    public boolean getFlashLightStatus() {
        try {
            return mService.getFlashLightStatus();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * Takes one int and two booleans, whereas setRedLightStatus and the similar methods below take
     * three ints.
     */
    public void setStrobeLightStatus(int dur, boolean ledon, boolean isStrobeLight) {
        try {
            mService.setStrobeLightStatus(dur, ledon, isStrobeLight);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Takes no arguments and passes none to the service.
     */
    public void setAnimationStatus() {
        try {
            mService.setAnimationStatus();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * setNfcStatus and getNfcStatus are separate calls; the getter yields false on failure.
     */
    public void setNfcStatus(boolean enable) {
        try {
            mService.setNfcStatus(enable);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    public boolean getNfcStatus() {
        try {
            return mService.getNfcStatus();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * getIpoSetting falls back to false; setIpoSetting below is void.
     */
    public boolean getIpoSetting() {
        try {
            return mService.getIpoSetting();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    public void setIpoSetting(boolean enable) {
        try {
            mService.setIpoSetting(enable);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * The boolean is forwarded unchanged; failure goes only to the log.
     */
    public void setIrCurrentValue(boolean ledon) {
        try {
            mService.setIrCurrentValue(ledon);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    public void handleIrStatus(boolean enable) {
        try {
            mService.handleIrStatus(enable);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Each String getter in this class returns null when the remote call fails, so callers must
     * check for null before use.
     */
    public String getDeviceSN() {
        try {
            return mService.getDeviceSN();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return null;
    }

    public String getDeviceID() {
        try {
            return mService.getDeviceID();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * The string is passed as given, with no null or format check in this class; the same holds
     * for setPoliceID and setPoliceName.
     */
    public void setDeviceID(String deviceID) {
        try {
            mService.setDeviceID(deviceID);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    public String getPoliceID() {
        try {
            return mService.getPoliceID();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return null;
    }

    public void setPoliceID(String policeID) {
        try {
            mService.setPoliceID(policeID);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    public String getPoliceName() {
        try {
            return mService.getPoliceName();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return null;
    }

    public void setPoliceName(String policeName) {
        try {
            mService.setPoliceName(policeName);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * changeSDToDisk and changeDiskToSD are independent calls, and nothing here stops the same one
     * being made twice in a row.
     */
    public void changeSDToDisk() {
        try {
            mService.changeSDToDisk();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    public void changeDiskToSD()
    {
        try {
            mService.changeDiskToSD();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Returns the service's string, or null on failure.
     */
    public String getExternalSDCard()
    {
        try {
            return mService.getExternalSDCard();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return null;
    }

    public String getInternalStorage()
    {
        try {
            return mService.getInternalStorage();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Falls back to 0, so a sensor value of 0 and a failed call look the same.
     */
    public int getProximitySensorValue() {
        try {
            return mService.getProximitySensorValue();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return 0;
    }

    /**
     * path is forwarded unchecked.
     */
    public void setDefaultPath(String path) {
        try {
            mService.setDefaultPath(path);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * getUnit and getUnitName return null on failure; their setters forward strings unchanged.
     */
    public String getUnit() {
        try {
            return mService.getUnit();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return null;
    }

    public void setUnit(String unit) {
        try {
            mService.setUnit(unit);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    public String getUnitName() {
        try {
            return mService.getUnitName();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return null;
    }

    public void setUnitName(String unitName) {
        try {
            mService.setUnitName(unitName);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * dur, ledon and isStrobeLight are all ints here and go to the service in this order. Since
     * the compiler cannot catch swapped ints, call sites must keep the order, as for the blue and
     * green variants.
     */
    public void setRedLightStatus(int dur, int ledon, int isStrobeLight) {
        try {
            mService.setRedLightStatus(dur, ledon, isStrobeLight);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    public void setBlueLightStatus(int dur, int ledon, int isStrobeLight) {
        try {
            mService.setBlueLightStatus(dur, ledon, isStrobeLight);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    public void setGreenLightStatus(int dur, int ledon, int isStrobeLight) {
        try {
            mService.setGreenLightStatus(dur, ledon, isStrobeLight);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Returns the service's byte array, or null on failure, so null and an empty array mean
     * different things.
     */
    public byte[] readNvramData() {
        try {
            return mService.readNvramData();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * buff is sent as given, with no length or null check here.
     */
    public void writeNvramData(byte[] buff) {
        try {
            mService.writeNvramData(buff);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * No arguments, no result; a failure is logged and swallowed.
     */
    public void lightTrigger() {
        try {
            mService.lightTrigger();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Same three-int order as setRedLightStatus: dur, ledon, isStrobeLight.
     */
    public void setWorkLight(int dur, int ledon, int isStrobeLight) {
        try {
            mService.setWorkLight(dur, ledon, isStrobeLight);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Despite the get prefix this method returns nothing to the caller; only a failure leaves a
     * log line.
     */
    public void getTtyMt() {
        try {
            mService.getTtyMt();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Same int triple and order as setWorkLight.
     */
    public void setBatteryLedStatus(int dur, int ledon, int isStrobeLight) {
        try {
            mService.setBatteryLedStatus(dur, ledon, isStrobeLight);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * effectType and ledon reach the service together in one call.
     */
    public void setCameraEffectMono(int effectType, boolean ledon) {
        try {
            mService.setCameraEffectMono(effectType, ledon);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    public void setCameraWaterMarkEnable(boolean enable) {
        try {
            mService.setCameraWaterMarkEnable(enable);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * watermarkType and str are forwarded as given; enabling is a separate call through
     * setCameraWaterMarkEnable.
     */
    public void setCameraWaterMarkText(int watermarkType, String str) {
        try {
            mService.setCameraWaterMarkText(watermarkType, str);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * apkName and packageName reach the service unchanged. Both methods are void, so the outcome
     * is not reported and failures reach only the log.
     */
    public void silenceInstallApk(String apkName) {
        try {
            mService.silenceInstallApk(apkName);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    public void silenceUnInstallApk(String packageName) {
        try {
            mService.silenceUnInstallApk(packageName);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * The nearPower setters are void; nearPowerGetStatus returns 0 on failure.
     */
    public void nearPowerSetEnable(boolean enable) {
        try {
            mService.nearPowerSetEnable(enable);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    public void nearPowerSetLevel(int level) {
        try {
            mService.nearPowerSetLevel(level);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    public int nearPowerGetStatus() {
        try {
            return mService.nearPowerGetStatus();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return 0;
    }

    /**
     * These identifier getters each return the service's string, or null when the remote call
     * fails.
     */
    public String getImei() {
        try {
            return mService.getImei();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return null;
    }

    public String getSn() {
        try {
            return mService.getSn();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return null;
    }

    public String getWifiMac() {
        try {
            return mService.getWifiMac();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return null;
    }

    public String getSimIccid() {
        try {
            return mService.getSimIccid();
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * type is forwarded unchanged. It reaches a different service method from switchMicrophone,
     * and the two are not linked here.
     */
    public void setMicChoose(int type) {
        try {
            mService.setMicChoose(type);
        } catch (RemoteException e) {
            Log.d(TAG, e.getMessage());
        }
    }
}
