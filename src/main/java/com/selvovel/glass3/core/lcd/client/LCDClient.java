/*
 * Entry point over the LCD service binder that hands out one GlassDisplay per device id and
 * releases them. getGlassDisplay checks the device and, from Android M on, the overlay permission
 * that the presentation windows need. openDisplay then either reuses a cached display whose
 * service id is still non-zero, or asks the service to open the USB device and caches the new
 * display by device id. Failures reach the caller as a BaseException carrying a ResultCode.
 */
package com.selvovel.glass3.core.lcd.client;

import android.hardware.usb.UsbDevice;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.SparseArray;

import com.selvovel.glass3.core.lcd.ILCDServiceAIDL;
import com.selvovel.glass3.library.GodApplicationHolder;
import com.selvovel.glass3.library.IDeviceAbility;
import com.selvovel.glass3.library.IGlassDevice;
import com.selvovel.glass3.library.ResultCode;
import com.selvovel.glxss.common.exception.BaseException;
import com.selvovel.glxss.common.utils.LogUtil;

/**
 * LCD客户端接口抽象类，用于打开/释放设备，以及获取相应的设备能力抽象类
 */
public class LCDClient implements ILCDClient {

    private static final String TAG = LCDClient.class.getSimpleName();

    private ILCDServiceAIDL lcdService;

    /**
     * Cache keyed by device id. An entry whose service id is 0 (already released) is treated as
     * absent and replaced on the next open.
     */
    private SparseArray<IDeviceAbility> abilityMap = new SparseArray<>();

    /**
     * Throws a RuntimeException when the binder is null or its process is dead, so lcdService is
     * set for every client that gets constructed.
     */
    public LCDClient(IBinder binder) {
        if (binder != null && binder.isBinderAlive()) {
            lcdService = ILCDServiceAIDL.Stub.asInterface(binder);
        } else {
            throw new RuntimeException(TAG + " can't find AIDL");
        }
        abilityMap.clear();
    }

    @Override
    public IGlassDisplay getGlassDisplay(IGlassDevice device) throws BaseException {
        GlassDisplay display;
        if (device == null) {
            throw new BaseException(ResultCode.ERROR_INVALID_PARAM, ResultCode.getErrorMessage(GodApplicationHolder.sContext, ResultCode.ERROR_INVALID_PARAM));
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Checked before any open, so no session is created when the presentation windows
            // could not be shown.
            if (!Settings.canDrawOverlays(GodApplicationHolder.sContext)) {
                throw new BaseException(ResultCode.NOT_PERMISSION_OVERLAY, ResultCode.getErrorMessage(GodApplicationHolder.sContext, ResultCode.NOT_PERMISSION_OVERLAY));
            }
        }
        if (null != lcdService && lcdService.asBinder().isBinderAlive()) {
            display = openDisplay(device.getDeviceId(), device.getUsbDevice());
            if (display != null) {
                return display;
            } else {
                // LCD_NOT_CREATED means the binder was alive but open returned id 0 or threw. The
                // fall-through below, LCD_ERROR_NOT_CONNECTED, means the binder was null or dead.
                throw new BaseException(ResultCode.LCD_NOT_CREATED, ResultCode.getErrorMessage(GodApplicationHolder.sContext, ResultCode.LCD_NOT_CREATED));
            }
        }
        throw new BaseException(ResultCode.LCD_ERROR_NOT_CONNECTED, ResultCode.getErrorMessage(GodApplicationHolder.sContext, ResultCode.LCD_ERROR_NOT_CONNECTED));
    }

    /**
     * 调用AIDL的打开方法返回abstract抽象类
     * @param deviceId USB ID
     * @param device USB对象
     * @return lcd服务器端抽象类实例化对象
     */
    private GlassDisplay openDisplay(int deviceId, UsbDevice device) {
        GlassDisplay display = null;
        if (null != lcdService && lcdService.asBinder().isBinderAlive()) {
            IDeviceAbility ability = abilityMap.get(deviceId);
            if (ability == null || ability.getServiceId() == 0) {
                try {
                    // The service returns 0 when it cannot open the device. Nothing is cached in
                    // that case, and null is returned.
                    int serviceId = lcdService.open(device);
                    if (serviceId != 0) {
                        display = new GlassDisplay(serviceId, lcdService);
                        abilityMap.put(deviceId, display);
                    }
                } catch (RemoteException e) {
                    LogUtil.e(TAG, "open:", e);
                }
            } else {
                // This class stores only GlassDisplay instances in the map, so the cached ability
                // is returned as one.
                display = (GlassDisplay) ability;
            }
        }
        return display;
    }

    @Override
    public void release(int deviceId, IDeviceAbility ability) {
        if (ability == null) {
            LogUtil.w(TAG, "Display is null");
            return;
        }
        // The entry is removed before the ability releases itself, so a later request for the same
        // device id opens a new session.
        abilityMap.remove(deviceId);
        ability.release();
    }

    @Override
    public void releaseDevice(int deviceId) {
        // A missing entry gives null, which release() logs and then ignores.
        IDeviceAbility ability = abilityMap.get(deviceId);
        release(deviceId, ability);
    }

    /**
     * 调用AIDL的释放所有方法
     */
    @Override
    public void releaseAll() {
        if (null != lcdService && lcdService.asBinder().isBinderAlive()) {
            try {
                lcdService.releaseAll();
            } catch (RemoteException e) {
                LogUtil.e(TAG, "release:", e);
            }
        }
        // Only the service side is told to release. The cached GlassDisplay objects are dropped
        // from the map without calling their own release().
        abilityMap.clear();
    }

}
