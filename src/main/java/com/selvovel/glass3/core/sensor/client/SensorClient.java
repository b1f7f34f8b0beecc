/*
 * Connects to the sensor service through a binder and hands out one GlassSensor per device id,
 * caching them so repeated requests for the same device reuse the open session. getGlassSensor
 * checks its input and the connection and reports failures as BaseException codes. openSensor then
 * returns the cached sensor or asks the service to open the USB device. The release methods remove
 * cache entries and close sessions.
 */
package com.selvovel.glass3.core.sensor.client;

import android.hardware.usb.UsbDevice;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.SparseArray;

import com.selvovel.glass3.core.sensor.ISensorServiceAIDL;
import com.selvovel.glass3.library.GodApplicationHolder;
import com.selvovel.glass3.library.IDeviceAbility;
import com.selvovel.glass3.library.IGlassDevice;
import com.selvovel.glass3.library.ResultCode;
import com.selvovel.glxss.common.exception.BaseException;
import com.selvovel.glxss.common.utils.LogUtil;

public class SensorClient implements ISensorClient {
    private final static String LOG_TAG = SensorClient.class.getSimpleName();

    private ISensorServiceAIDL sensorService;
    /**
     * Cache keyed by device id; openSensor only puts GlassSensor instances here, which its cast
     * relies on.
     */
    private SparseArray<IDeviceAbility> sensors = new SparseArray<>();


    public SensorClient(IBinder binder) {
        // Failing here means later methods can count on a proxy existing, though the binder can
        // still die afterwards, which is why each method checks it again.
        if (null == binder || !binder.isBinderAlive()) {
            throw new RuntimeException(LOG_TAG + " can't find AIDL");
        }

        sensorService = ISensorServiceAIDL.Stub.asInterface(binder);
        sensors.clear();
    }

    @Override
    public IGlassSensor getGlassSensor(IGlassDevice device) throws BaseException {
        if (null == device) {
            throw new BaseException(ResultCode.ERROR_INVALID_PARAM,
                    ResultCode.getErrorMessage(GodApplicationHolder.sContext, ResultCode.ERROR_INVALID_PARAM));
        }

        if (null == sensorService || !sensorService.asBinder().isBinderAlive()) {
            throw new BaseException(ResultCode.SENSOR_ERROR_NOT_CONNECT,
                    ResultCode.getErrorMessage(GodApplicationHolder.sContext, ResultCode.SENSOR_ERROR_NOT_CONNECT));
        }

        // openSensor returns null both when the service has become unreachable and when open
        // fails, so either case reaches the caller as SENSOR_NOT_CREATED.
        IGlassSensor ios = openSensor(device.getDeviceId(), device.getUsbDevice());
        if (null == ios) {
            throw new BaseException(ResultCode.SENSOR_NOT_CREATED,
                    ResultCode.getErrorMessage(GodApplicationHolder.sContext, ResultCode.SENSOR_NOT_CREATED));
        }

        return ios;
    }

    private GlassSensor openSensor(int deviceId, UsbDevice device) {
        GlassSensor gs = null;

        if (null == sensorService || !sensorService.asBinder().isBinderAlive()) {
            return gs;
        }

        IDeviceAbility ia = sensors.get(deviceId);
        // A cached sensor whose id is 0 has been released, so a new session is opened and replaces
        // it; an id of 0 from open means the device could not be opened, and nothing is cached.
        if (null == ia || 0 == ia.getServiceId()) {
            try {
                int iosId = sensorService.open(device);
                if (0 == iosId) {
                    gs = null;
                } else {
                    gs = new GlassSensor(iosId, sensorService);
                    sensors.put(deviceId, gs);
                }
            } catch (RemoteException e) {
                LogUtil.e(LOG_TAG, "open:", e);
            }
        } else {
            gs = (GlassSensor) ia;
        }

        return gs;
    }

    @Override
    public void release(int deviceId, IDeviceAbility ability) {
        if (null == ability) {
            LogUtil.w(LOG_TAG, "sensor is null");
            return;
        }

        // The entry is removed before the session is released, so the next request for this device
        // opens a fresh session.
        sensors.remove(deviceId);
        ability.release();
    }

    @Override
    public void releaseDevice(int deviceId) {
        // When no sensor is cached for the id, release receives null and only logs a warning.
        release(deviceId, sensors.get(deviceId));
    }

    @Override
    public void releaseAll() {
        if (null != sensorService && sensorService.asBinder().isBinderAlive()) {
            try {
                sensorService.releaseAll();
            } catch (RemoteException e) {
                LogUtil.e(LOG_TAG, "release:", e);
            }
        }

        // The cache is cleared whether or not the remote call ran.
        sensors.clear();
    }
}
