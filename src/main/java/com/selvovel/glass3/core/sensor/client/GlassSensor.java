/*
 * Wraps one sensor session opened on a remote sensor service, named by the service id it was
 * opened with, and turns client calls into binder calls on that service. Every remote call is
 * guarded by isServiceAvailable, so once release zeroes the id or the binder dies, queries return
 * false and setters do nothing. Listeners are kept in a map from the caller's listener to a
 * ListenerEntry holding the binder stub given to the service and the sensor-type flags registered
 * so far. Remote callbacks arrive on binder threads and are re-posted to a private handler thread
 * before they reach the listener. Each single-sensor setter reads the service's current switch
 * mask, changes one sensor's mark and writes the result back.
 */
package com.selvovel.glass3.core.sensor.client;

import android.os.Handler;
import android.os.RemoteException;

import com.selvovel.glass3.core.sensor.ISensorEventListener;
import com.selvovel.glass3.core.sensor.ISensorServiceAIDL;
import com.selvovel.glass3.core.sensor.SensorEvent;
import com.selvovel.glass3.core.sensor.SensorType;
import com.selvovel.glxss.common.thread.AsyncHandler;
import com.selvovel.glxss.common.utils.LogUtil;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class GlassSensor implements IGlassSensor {
    private final static String LOG_TAG = GlassSensor.class.getSimpleName();

    /**
     * Id returned by the service's open call; 0 means the session was never opened or has been
     * released, and isServiceAvailable then treats this object as unusable.
     */
    private int serviceId;
    private ISensorServiceAIDL sensorService;

    /**
     * Keyed by the caller's listener object, so registering the same listener again updates its
     * entry instead of creating a second stub.
     */
    private ConcurrentMap<SensorListener, ListenerEntry> listeners = new ConcurrentHashMap<>();
    /**
     * Thread on which listener callbacks run, so listener code never runs on a binder thread.
     */
    private Handler handler;

    public GlassSensor(int serviceId, ISensorServiceAIDL sensorService) {
        this.serviceId = serviceId;
        this.sensorService = sensorService;

        handler = AsyncHandler.createHandler("GlassSensor");
    }

    /**
     * Quits the callback handler thread when this object is garbage collected; no other method in
     * the class quits it.
     */
    @Override
    protected void finalize() throws Throwable {
        LogUtil.i(LOG_TAG, "finalize()");
        if (null != handler) {
            AsyncHandler.quitSafely(handler);
            handler = null;
        }

        super.finalize();
    }

    @Override
    public int getServiceId() {
        return serviceId;
    }


    @Override
    public void release() {
        // The service is asked to close the session only while it is reachable, but the id is
        // zeroed in every case, so all later calls on this object fail the availability check; a
        // RemoteException is only logged.
        if (isServiceAvailable()) {
            try {
                sensorService.release(serviceId);
            } catch (RemoteException e) {
                LogUtil.e(LOG_TAG, "release:", e);
            }
        }
        serviceId = 0;
    }

    /**
     * Returns the service's answer, or false when the service is unavailable or the remote call
     * throws.
     */
    @Override
    public boolean registerSensorLister(int flag, SensorListener listener) {
        boolean ret = false;

        if (!isServiceAvailable()) {
            return ret;
        }

        try {
            ISensorEventListener.Stub stub = null;

            // First registration builds a stub that forwards each remote onSensorChanged to the
            // handler thread; the event code is dropped and only the data reaches the listener.
            if (!listeners.containsKey(listener)) {
                stub = new ISensorEventListener.Stub() {
                    @Override
                    public void onSensorChanged(int event, final SensorEvent data) throws RemoteException {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != listener) {
                                    listener.onSensorChanged(data);
                                }
                            }
                        });
                    }
                };
                // The entry is stored before the remote call, so it stays in the map even if the
                // service rejects the registration or throws.
                listeners.put(listener, new ListenerEntry(stub, flag));
            } else {
                // A later registration reuses the same stub and merges the earlier type marks into
                // flag, so the service receives the union; for example, a listener first
                // registered for acceleration and now for gravity is sent acceleration plus
                // gravity.
                stub = listeners.get(listener).stub;

                // keep the sensor types already registered for this listener
                int oldFlag = listeners.get(listener).types;
                if (SensorType.isExistAcclerationType(oldFlag)) {
                    flag |= SensorType.CMD_SYNC_SENSOR_MARK_ACCELERATION;
                }
                if (SensorType.isExistGravityType(oldFlag)) {
                    flag |= SensorType.CMD_SYNC_SENSOR_MARK_GRAVITY;
                }
                if (SensorType.isExistMagnetometerType(oldFlag)) {
                    flag |= SensorType.CMD_SYNC_SENSOR_MARK_MAGNETOMETER;
                }
                if (SensorType.isExistGyroscopeType(oldFlag)) {
                    flag |= SensorType.CMD_SYNC_SENSOR_MARK_GYROSCOPE;
                }

                if (SensorType.isExistTemperatureType(oldFlag)) {
                    flag |= SensorType.CMD_SYNC_SENSOR_MARK_TEMPERATURE;
                }

                if (SensorType.isExistEulerType(oldFlag)) {
                    flag |= SensorType.CMD_SYNC_SENSOR_MARK_EULER;
                }

                if (SensorType.isExistLightType(oldFlag)) {
                    flag |= SensorType.CMD_SYNC_SENSOR_MARK_LIGHT;
                }


                // Stored types only grow in this method; the entry is dropped only by
                // unregisterSensorListener.
                listeners.get(listener).types = flag;
            }

            ret = sensorService.registerSensorLister(serviceId, flag, stub);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public boolean unregisterSensorListener(SensorListener listener) {
        boolean ret = false;

        if (!isServiceAvailable()) {
            LogUtil.w(LOG_TAG, "unregister listener parameters is null");
            return ret;
        }

        // The entry is removed before the remote call, so a failed or rejected unregister still
        // forgets the listener locally; a listener that was never registered returns false without
        // any remote call.
        ListenerEntry entry = listeners.remove(listener);
        if (null != entry) {
            try {
                ISensorEventListener.Stub stub = entry.stub;
                ret = sensorService.unregisterSensorListener(serviceId, stub);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Fetches the service's current switch mask and tests the acceleration mark; the other
     * is*Opened methods follow the same pattern with their own test, and each returns false when
     * unavailable or on RemoteException.
     */
    @Override
    public boolean isAccelerationOpened() {
        boolean ret = false;

        if (isServiceAvailable()) {
            try {
                ret = SensorType.isExistAcclerationType(sensorService.getSensorSwitch(serviceId));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    @Override
    public boolean isGravityOpened() {
        boolean ret = false;

        if (isServiceAvailable()) {
            try {
                ret = SensorType.isExistGravityType(sensorService.getSensorSwitch(serviceId));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    @Override
    public boolean isMagnetometerOpened() {
        boolean ret = false;

        if (isServiceAvailable()) {
            try {
                ret = SensorType.isExistMagnetometerType(sensorService.getSensorSwitch(serviceId));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    @Override
    public boolean isGyroscopeOpened() {
        boolean ret = false;

        if (isServiceAvailable()) {
            try {
                ret = SensorType.isExistGyroscopeType(sensorService.getSensorSwitch(serviceId));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    @Override
    public boolean isTemperatureOpened() {
        boolean ret = false;

        if (isServiceAvailable()) {
            try {
                ret = SensorType.isExistTemperatureType(sensorService.getSensorSwitch(serviceId));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    @Override
    public boolean isEulerOpened() {
        boolean ret = false;

        if (isServiceAvailable()) {
            try {
                ret = SensorType.isExistEulerType(sensorService.getSensorSwitch(serviceId));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    @Override
    public boolean isLightOpened() {
        boolean ret = false;

        if (isServiceAvailable()) {
            try {
                ret = SensorType.isExistLightType(sensorService.getSensorSwitch(serviceId));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Whether the mask counts as "all" is decided by SensorType.isExistAllType, not here.
     */
    @Override
    public boolean isAllSensorOpened() {
        boolean ret = false;

        if (isServiceAvailable()) {
            try {
                ret = SensorType.isExistAllType(sensorService.getSensorSwitch(serviceId));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Read-modify-write of the service mask: the current value is fetched, only the acceleration
     * mark changes, and the result is written back, so the other sensors keep their state. The
     * other single-sensor setters repeat this with their own mark.
     */
    @Override
    public void setAccelerationSwitch(boolean opened) {
        if (isServiceAvailable()) {
            try {

                int data = sensorService.getSensorSwitch(serviceId);
                if (opened) {
                    data |= SensorType.CMD_SYNC_SENSOR_MARK_ACCELERATION;
                } else {
                    // The subtraction runs only when the mark is present, so turning off a sensor
                    // that is already off leaves the mask unchanged.
                    if (SensorType.isExistAcclerationType(data)) {
                        data -= SensorType.CMD_SYNC_SENSOR_MARK_ACCELERATION;
                    }
                }

                // The service's return code is only logged; the caller gets no result from this
                // method.
                int ret = sensorService.setSensorSwitch(serviceId, data);
                LogUtil.i(LOG_TAG, "setAccelerationSwitch ret = " + ret);
            } catch (RemoteException e) {
                LogUtil.e(LOG_TAG, e);
            }
        }
    }

    @Override
    public void setGravitySwitch(boolean opened) {
        if (isServiceAvailable()) {
            try {

                int data = sensorService.getSensorSwitch(serviceId);
                // Opening uses OR, so switching on a sensor that is already on leaves the mask
                // unchanged.
                if (opened) {
                    data |= SensorType.CMD_SYNC_SENSOR_MARK_GRAVITY;
                } else {
                    if (SensorType.isExistGravityType(data)) {
                        data -= SensorType.CMD_SYNC_SENSOR_MARK_GRAVITY;
                    }
                }

                int ret = sensorService.setSensorSwitch(serviceId, data);
                LogUtil.i(LOG_TAG, "setGravitySwitch ret = " + ret);
            } catch (RemoteException e) {
                LogUtil.e(LOG_TAG, e);
            }
        }
    }

    @Override
    public void setMagnetometerSwitch(boolean opened) {
        if (isServiceAvailable()) {
            try {

                int data = sensorService.getSensorSwitch(serviceId);
                if (opened) {
                    data |= SensorType.CMD_SYNC_SENSOR_MARK_MAGNETOMETER;
                } else {
                    if (SensorType.isExistMagnetometerType(data)) {
                        data -= SensorType.CMD_SYNC_SENSOR_MARK_MAGNETOMETER;
                    }
                }

                int ret = sensorService.setSensorSwitch(serviceId, data);
                LogUtil.i(LOG_TAG, "setMagnetometerSwitch ret = " + ret);
            } catch (RemoteException e) {
                LogUtil.e(LOG_TAG, e);
            }
        }
    }

    @Override
    public void setGyroscopeSwitch(boolean opened) {
        if (isServiceAvailable()) {
            try {

                int data = sensorService.getSensorSwitch(serviceId);
                if (opened) {
                    data |= SensorType.CMD_SYNC_SENSOR_MARK_GYROSCOPE;
                } else {
                    if (SensorType.isExistGyroscopeType(data)) {
                        data -= SensorType.CMD_SYNC_SENSOR_MARK_GYROSCOPE;
                    }
                }

                int ret = sensorService.setSensorSwitch(serviceId, data);
                LogUtil.i(LOG_TAG, "setGyroscopeSwitch ret = " + ret);
            } catch (RemoteException e) {
                LogUtil.e(LOG_TAG, e);
            }
        }
    }

    @Override
    public void setTemperatureSwitch(boolean opened) {
        if (isServiceAvailable()) {
            try {

                int data = sensorService.getSensorSwitch(serviceId);
                if (opened) {
                    data |= SensorType.CMD_SYNC_SENSOR_MARK_TEMPERATURE;
                } else {
                    if (SensorType.isExistTemperatureType(data)) {
                        data -= SensorType.CMD_SYNC_SENSOR_MARK_TEMPERATURE;
                    }
                }

                int ret = sensorService.setSensorSwitch(serviceId, data);
                LogUtil.i(LOG_TAG, "setSensorSwitch ret = " + ret);
            } catch (RemoteException e) {
                LogUtil.e(LOG_TAG, e);
            }
        }
    }

    @Override
    public void setEulerSwitch(boolean opened) {
        if (isServiceAvailable()) {
            try {

                int data = sensorService.getSensorSwitch(serviceId);
                if (opened) {
                    data |= SensorType.CMD_SYNC_SENSOR_MARK_EULER;
                } else {
                    if (SensorType.isExistEulerType(data)) {
                        data -= SensorType.CMD_SYNC_SENSOR_MARK_EULER;
                    }
                }

                int ret = sensorService.setSensorSwitch(serviceId, data);
                LogUtil.i(LOG_TAG, "setSensorSwitch ret = " + ret);
            } catch (RemoteException e) {
                LogUtil.e(LOG_TAG, e);
            }
        }
    }

    @Override
    public void setLightSwitch(boolean opened) {
        if (isServiceAvailable()) {
            try {

                int data = sensorService.getSensorSwitch(serviceId);
                if (opened) {
                    data |= SensorType.CMD_SYNC_SENSOR_MARK_LIGHT;
                } else {
                    if (SensorType.isExistLightType(data)) {
                        data -= SensorType.CMD_SYNC_SENSOR_MARK_LIGHT;
                    }
                }

                int ret = sensorService.setSensorSwitch(serviceId, data);
                LogUtil.i(LOG_TAG, "setSensorSwitch ret = " + ret);
            } catch (RemoteException e) {
                LogUtil.e(LOG_TAG, e);
            }
        }
    }

    @Override
    public void setAllSensorSwitch(boolean opened) {
        if (isServiceAvailable()) {
            try {
                // Unlike the single-sensor setters, this does not read the current mask: it writes
                // either the all-sensors mark or 0, overwriting every individual switch.
                int data = 0x00;

                if (opened) {
                    // all sensor type bits
                    data |= SensorType.CMD_SYNC_SENSOR_MARK_ALL;
                } else {
                    data = 0x00;
                }

                int ret = sensorService.setSensorSwitch(serviceId, data);
                LogUtil.i(LOG_TAG, "setAllSensorSwitch ret = " + ret);
            } catch (RemoteException e) {
                LogUtil.e(LOG_TAG, e);
            }
        }
    }

    /**
     * All three conditions must hold: a nonzero id, a non-null service reference and a live
     * binder; if any fails, public methods return their default or do nothing.
     */
    private boolean isServiceAvailable() {
        if (serviceId == 0) {
            return false;
        }

        if (null == sensorService) {
            return false;
        }

        return sensorService.asBinder().isBinderAlive();
    }

    /**
     * Per-listener record: the stub handed to the service, reused so unregister passes the same
     * stub that was registered, and the type flags accumulated over registrations.
     */
    private static class ListenerEntry {
        ISensorEventListener.Stub stub;
        int types;

        private ListenerEntry(ISensorEventListener.Stub stub, int types) {
            this.stub = stub;
            this.types = types;
        }
    }


}
