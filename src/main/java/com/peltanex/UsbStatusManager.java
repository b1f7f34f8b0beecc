/*
 * Keeps one process-wide object that fronts USB mode control and the stored airplane-mode setting.
 * getInstance creates it once, and its constructor seeds the stored airplane mode. Most USB calls
 * pass straight through to the shared UsbManagerUtil, while openUsbStatusListener starts
 * UsbService and applies the saved debug flag. The USB-connected flag lives only in memory.
 */
package com.peltanex;

import android.content.Context;
import android.content.Intent;

import com.renrimex.ParameterManager;
import com.peltanex.service.UsbService;
import com.peltanex.utils.AccessoryMsgUtil;
import com.peltanex.utils.UsbManagerUtil;

public class UsbStatusManager {

    public static final int AIRPLANE_MODE_OFF = 0;
    public static final int AIRPLANE_MODE_ON = 1;
    public static final int AIRPLANE_MODE_ON_BY_USB_IN = 2;

    private Context mContext;
    private static volatile UsbStatusManager mInstance = null;
    private UsbManagerUtil usbManagerUtil;
    private boolean isUsbConnected = false;

    /**
     * Keeps the application context, so the static singleton does not hold on to the caller's
     * context. Only a stored mode of AIRPLANE_MODE_OFF (0) is replaced: if the system flag is on,
     * the mode becomes AIRPLANE_MODE_ON (1) and is saved. Stored modes 1 and 2 are left as they
     * are.
     */
    private UsbStatusManager(Context mContext) {
        this.mContext = mContext.getApplicationContext();
        usbManagerUtil = UsbManagerUtil.getInstance(this.mContext);
        if (getAirplaneMode() == AIRPLANE_MODE_OFF)
            setAirplaneMode(ParameterManager.SystemParam.getInstance(this.mContext).isAirPlaneEnable(this.mContext) ? AIRPLANE_MODE_ON : AIRPLANE_MODE_OFF);
    }

    /**
     * Double-checked locking on the volatile field. Only the first call uses the context it is
     * given; later calls ignore their argument.
     */
    public static UsbStatusManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (UsbStatusManager.class) {
                if (mInstance == null) {
                    mInstance = new UsbStatusManager(context);
                }
            }
        }
        return mInstance;
    }

    public void openUsbStatusListener() {

        Intent newIntent = new Intent(mContext, UsbService.class);
        mContext.startService(newIntent);
        usbManagerUtil.setDebugModeEnable(ParameterManager.UserParam.getInstance(mContext).isDebugModeEnable());
    }

    public void setAccessoryMsg(AccessoryMsgUtil accessoryMsg) {
        usbManagerUtil.setAccessoryMsg(accessoryMsg);
    }

    /**
     * Returns true in every case, so the result says nothing about whether the change took effect.
     */
    public boolean setUsbModeAdbEnable(boolean enable) {
        usbManagerUtil.setDebugModeEnable(enable);
        return true;
    }

    public boolean isUsbModeAdbEnable() {
        return usbManagerUtil.isDebugModeEnable();
    }

    public void setMassStorageEnable(boolean enable) {
        usbManagerUtil.setMassStorageEnable(enable);
    }

    /**
     * Only "adb" and "accessory" select a function. Any other string, including "mass_storage",
     * clears the USB function; mass storage is switched through setMassStorageEnable instead. A
     * null mode throws NullPointerException from the string switch, and every other input returns
     * true.
     */
    public boolean setUsbMode(String mode) {

        switch (mode) {
            case "adb":
                usbManagerUtil.setAdbEnabled();
                break;
            case "accessory":
                usbManagerUtil.setAccessoryEnabled();
                break;
            default:
                usbManagerUtil.setUsbFunctionNone();
                break;

        }

        return true;
    }

    public boolean isSupportedCurrentFunction(String function) {

        // Null is caught before the switch, because switching on a null String would throw.
        if (function == null) return false;

        switch (function) {
            case "adb":
            case "accessory":
            case "mass_storage":
                return true;
            default:
                return false;
        }
    }

    public String getCurrentState() {
        return usbManagerUtil.getCurrentState();
    }

    public String getCurrentSettings() {
        return usbManagerUtil.getCurrentSettings();
    }

    /**
     *
     * @param type {@link #AIRPLANE_MODE_OFF} {@link #AIRPLANE_MODE_ON} {@link #AIRPLANE_MODE_ON_BY_USB_IN}
     */
    public void setAirplaneMode(int type) {
        // This writes the current mode and saves at once; getAirplaneMode reads the same stored
        // value back.
        ParameterManager.UserParam.getInstance(mContext).setCurrentAirplaneMode(type);
        ParameterManager.UserParam.getInstance(mContext).userParamSave();
    }

    /**
     * @return {@link #AIRPLANE_MODE_OFF} {@link #AIRPLANE_MODE_ON} {@link #AIRPLANE_MODE_ON_BY_USB_IN}
     */
    public int getAirplaneMode() {
        return ParameterManager.UserParam.getInstance(mContext).getOriginAirplaneMode();
    }

    /*
        USB连接状态 true为已连接，false为未连接
    */
    public void setUsbConnected(boolean isConnected) {
        // Held only in this object and never saved, unlike the airplane mode, so it is false again
        // after each process start.
        this.isUsbConnected = isConnected;
    }

    public boolean isUsbConnected() {
        return this.isUsbConnected;
    }
}
