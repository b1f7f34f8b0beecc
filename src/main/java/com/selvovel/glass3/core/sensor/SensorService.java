/*
 * Exposes USB glasses sensors to remote clients through an AIDL binder. Local broadcasts for
 * device connect and disconnect add or remove a sensor in SensorManager by device key. open waits
 * up to 500 ms on a one-slot queue for a connect to be handled, then attaches a forwarder to the
 * sensor. Clients register listeners per device key with a bitmask of sensor types, and each frame
 * is fanned out as one event per type bit set in both the listener's mask and the frame's mark.
 * The listeners map is created in onCreate and nulled in onDestroy, and every access to it takes
 * lock.
 */
package com.selvovel.glass3.core.sensor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;

import com.selvovel.glass3.library.ResultCode;
import com.selvovel.glass3.library.sensor.Sensor;
import com.selvovel.glass3.library.sensor.SensorInfo;
import com.selvovel.glass3.library.sensor.SyncSensorListener;
import com.selvovel.glass3.library.usb.USBMonitor;
import com.selvovel.glxss.common.service.BaseService;
import com.selvovel.glxss.common.utils.LogUtil;
import com.selvovel.glxss.common.utils.StringUtil;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SensorService extends BaseService {
	private static final String TAG = SensorService.class.getSimpleName();

	/**
	 * Maps device key to the remote listeners for that device; it is null before onCreate and
	 * after onDestroy, which is why readers check it under lock.
	 */
	private SparseArray<RemoteCallbackList<ISensorEventListener>> listeners;
	private final Object lock = new Object();
	private LocalBroadcastManager localBroadcastManager;

	/**
	 * Capacity-1 hand-off from the connect task to open: the connect task offers true and open
	 * polls with a timeout. When the slot is already full, a further offer returns false instead
	 * of blocking.
	 */
	private ArrayBlockingQueue<Boolean> syncQueue = new ArrayBlockingQueue<Boolean>(1);

	/**
	 * Stored as the registration cookie so each broadcast can recover the type mask that listener
	 * asked for.
	 */
	private static class ListenerCookie {
		int sensorType;
	}

	/**
	 * One instance is created per successful open and bound to a device key; it relays that
	 * sensor's frames to the listeners registered under the same key.
	 */
	private class SensorEventForwarder implements SyncSensorListener {
			private int deviceKey;
			public SensorEventForwarder(int deviceKey){
				this.deviceKey = deviceKey;
			}

			@Override
			public void onSensorChanged(final SensorInfo sensorInfo) {
				try {
					dispatchSensorEvent(sensorInfo);
				} catch (final RemoteException e) {
					LogUtil.e(TAG, e);
				}
			}

			private void dispatchSensorEvent(final SensorInfo sensorInfo) throws RemoteException {
				try {
					// onDestroy() sets listeners to null. This path reads it while holding lock.
					final RemoteCallbackList<ISensorEventListener> callbacks;
					synchronized (lock) {
						if (listeners == null) {
							LogUtil.e(TAG, "sensor service is destroyed.");
							return;
						}
						callbacks = listeners.get(deviceKey);
					}
					if (callbacks == null) {
						LogUtil.e(TAG, "sensor listener not register");
						return;
					}
					// beginBroadcast takes a snapshot of the registered listeners, and
					// finishBroadcast must follow it before another broadcast can begin on the
					// same list.
					int n = callbacks.beginBroadcast();
					for (int i = 0; i < n; i++) {
						try {
							ISensorEventListener listener = callbacks.getBroadcastItem(i);
							ListenerCookie lc = (ListenerCookie) callbacks.getBroadcastCookie(i);
							//如果监听的类型对应帧数据的类型
							Integer sensorType= lc.sensorType;
							Integer mark = sensorInfo.mark;
							// An event is sent only when the bit is set in both masks; for
							// example, listener mask 9 (acceleration and gyroscope) with frame
							// mark 3 yields only the type 1 acceleration event.
							if (SensorType.isExistAcclerationType(sensorType) && SensorType.isExistAcclerationType(mark)) {
								SensorEvent sensorEvent = new SensorEvent(1, sensorInfo.acceleration, sensorInfo.acceleration.length, sensorInfo.acceleration_status);
								listener.onSensorChanged(1, sensorEvent);
							}
							if (SensorType.isExistGravityType(sensorType) && SensorType.isExistGravityType(mark)) {
								SensorEvent sensorEvent = new SensorEvent(2, sensorInfo.gravity, sensorInfo.gravity.length, sensorInfo.gravity_status);
								listener.onSensorChanged(2, sensorEvent);
							}

							if (SensorType.isExistMagnetometerType(sensorType) && SensorType.isExistMagnetometerType(mark)) {
								SensorEvent sensorEvent = new SensorEvent(4, sensorInfo.magnetometer, sensorInfo.magnetometer.length, sensorInfo.magnetometer_status);
								listener.onSensorChanged(4, sensorEvent);
							}
							if (SensorType.isExistGyroscopeType(sensorType) && SensorType.isExistGyroscopeType(mark)) {
								SensorEvent sensorEvent = new SensorEvent(8, sensorInfo.gyroscope, sensorInfo.gyroscope.length, sensorInfo.gyroscope_status);
								listener.onSensorChanged(8, sensorEvent);
							}
							if (SensorType.isExistTemperatureType(sensorType) && SensorType.isExistTemperatureType(mark)) {
								// Temperature and light are single values, so they are wrapped in
								// a one-element array and sent with status 0.
								float values[] = new float[1];
								values[0] = sensorInfo.temperature;
								SensorEvent sensorEvent = new SensorEvent(32, values, values.length, 0);
								listener.onSensorChanged(32, sensorEvent);
							}
							if (SensorType.isExistEulerType(sensorType) && SensorType.isExistEulerType(mark)) {
								SensorEvent sensorEvent = new SensorEvent(64, sensorInfo.euler, sensorInfo.euler.length, sensorInfo.orientation_status);
								listener.onSensorChanged(64, sensorEvent);
							}

							if (SensorType.isExistLightType(sensorType) && SensorType.isExistLightType(mark)) {
								float values[] = new float[1];
								values[0] = sensorInfo.light;
								SensorEvent sensorEvent = new SensorEvent(128, values, values.length, 0);
								listener.onSensorChanged(128, sensorEvent);
							}
						} catch (final Exception e) {
							LogUtil.e(TAG, "failed to call ISensorEventListener#onSensorChanged", e);
						}
					}
					callbacks.finishBroadcast();
				} catch (final Exception e) {
					LogUtil.e(TAG, "failed to call handleSensorEvent");
				}
			}
		}


	private ISensorServiceAIDL.Stub binder = new ISensorServiceAIDL.Stub() {
		@Override
		public int open(UsbDevice device) throws RemoteException {
			// The returned key is the handle clients pass to every other call; 0 signals that open
			// failed.
			final int deviceKey = USBMonitor.getDeviceKey(device);

			try {
				Sensor sensor = SensorManager.getInstance().get(deviceKey);
				// If the connect task has not run yet, no sensor exists for the key; the poll
				// blocks the binder thread until true is offered or 500 ms pass.
				if (sensor == null) {
					LogUtil.w(TAG, "wait 500ms to create sensor");
					// poll returns null when no device connected within the timeout
					boolean isOk = Boolean.TRUE.equals(syncQueue.poll(500, TimeUnit.MILLISECONDS));
					if (isOk) {
						sensor = SensorManager.getInstance().get(deviceKey);
					}
				}

				if(null != sensor){
					// Dispatch looks up listeners by key on every frame, so registrations made
					// before or after this call both receive events.
					sensor.setSyncSensorListener(new SensorEventForwarder(deviceKey));
					return deviceKey;
				}else{
					LogUtil.w(TAG, "get sensor fail");
					return 0;
				}
			} catch (SecurityException e) {
				LogUtil.w(TAG, e);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return 0;
		}

		@Override
		public void release(int deviceKey) throws RemoteException{
			// Holding lock serialises this teardown with releaseAll and onDestroy, which also
			// release sensors.
			synchronized (lock){
				Sensor sensor = SensorManager.getInstance().get(deviceKey);
				if(null != sensor){
					sensor.setSyncSensorListener(null);
					sensor.destroy();
					SensorManager.getInstance().remove(deviceKey);
				}
			}
		}

		@Override
		public void releaseAll() throws RemoteException {
			synchronized (lock) {
				SensorManager.getInstance().release();
			}
		}

		@Override
		public boolean registerSensorLister(int deviceKey, int sensorType, ISensorEventListener sensorListener) throws RemoteException {
			boolean isOk = false;
			// A null listener or a negative mask is rejected without touching the map; mask 0 is
			// accepted but matches no frame.
			if (sensorListener != null && sensorType >= 0) {
				synchronized (lock) {
					if (listeners == null) {
						LogUtil.e(TAG, "sensor event Listener is null");
					} else {
						RemoteCallbackList<ISensorEventListener> callback = listeners.get(deviceKey);
						// A list is created lazily on the first registration for a key and stays
						// in the map even after it becomes empty.
						if (callback == null) {
							callback = new RemoteCallbackList<>();
							listeners.put(deviceKey, callback);
						}
						ListenerCookie lc = new ListenerCookie();
						lc.sensorType = sensorType;
						// RemoteCallbackList replaces the entry when the same listener registers
						// again, so the latest mask wins; false means the client's binder is
						// already dead.
						isOk = callback.register(sensorListener, lc);
					}
				}
			} else {
				LogUtil.e(TAG, "register Sensor Listener is null");
			}
			return isOk;
		}

		@Override
		public boolean unregisterSensorListener(int deviceKey, ISensorEventListener sensorListener) throws RemoteException {
			boolean isOk = false;
			if (sensorListener == null) {
				LogUtil.e(TAG, "unregister Sensor Listener is null");
			} else {
				synchronized (lock) {
					if (listeners == null) {
						LogUtil.e(TAG, "sensor event Listener is null");
					} else {
						RemoteCallbackList<ISensorEventListener> callback = listeners.get(deviceKey);
						// A key with no list is treated the same as a listener that was never
						// registered.
						boolean removed = callback != null && callback.unregister(sensorListener);
						if (removed) {
							isOk = true;
						} else {
							LogUtil.w(TAG, "unregister sensor Listener is not contains");
						}
					}
				}
			}
			return isOk;
		}

		@Override
		public int getSensorSwitch(int deviceKey) throws RemoteException {
			// Without a sensor for the key, the caller gets SENSOR_NOT_CREATED instead of a switch
			// value.
			int result = ResultCode.SENSOR_NOT_CREATED;
			Sensor sensor = SensorManager.getInstance().get(deviceKey);
			if (sensor != null) {
				LogUtil.i(TAG, "getSensorSwitch = " + sensor.getSwitch());
				result = sensor.getSwitch();
			}
			return result;
		}

		@Override
		public int setSensorSwitch(int deviceKey, int sensorType) throws RemoteException {
			int result = ResultCode.SENSOR_NOT_CREATED;
			Sensor sensor = SensorManager.getInstance().get(deviceKey);
			if (sensor != null) {
				LogUtil.i(TAG, "setSensorSwitch = " + sensor.getSwitch() + " sensorType = " + sensorType);
				result = sensor.setSwitch(sensorType);
			}
			return result;
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// The map is created before the receiver is registered, so binder calls arriving after
		// onCreate find it non-null.
		listeners = new SparseArray<>();
		// 本地广播
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter iff = new IntentFilter();
		iff.addAction("com.selvovel.glass3.sdk.device.connect");
		iff.addAction("com.selvovel.glass3.sdk.device.disConnect");
		localBroadcastManager.registerReceiver(deviceReceiver, iff);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public synchronized void onDestroy() {
		super.onDestroy();
		synchronized (lock) {
			SensorManager.getInstance().release();
			if (listeners != null) {
				final int n = listeners.size();
				for (int i = 0; i < n; i++) {
					RemoteCallbackList<ISensorEventListener> callback = listeners.valueAt(i);
					callback.kill();
				}
				listeners.clear();
				listeners = null;
			}
		}
		localBroadcastManager.unregisterReceiver(deviceReceiver);
	}

	private final BroadcastReceiver deviceReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// Both actions carry the UsbDevice in the "device" extra; a broadcast missing either
			// the action or the device is logged and ignored.
			final UsbDevice device = (UsbDevice) intent.getParcelableExtra("device");
			if (StringUtil.isEmpty(action) || device == null) {
				LogUtil.w(TAG, "local receiver parameters is null. action = " + action + " device=" + device);
			} else {
				if("com.selvovel.glass3.sdk.device.connect".equals(action)){
					LogUtil.i(TAG, "SensorService#onConnect: " + device.getVendorId() + " " + device.getProductId());
					// The offer follows add inside the same task, so open's second lookup after a
					// true poll finds the sensor.
					queueEvent(new Runnable() {
						@Override
						public void run() {
							int deviceKey = USBMonitor.getDeviceKey(device);
							SensorManager.getInstance().add(deviceKey);
							syncQueue.offer(true);
						}
					}, 0);
				}else if("com.selvovel.glass3.sdk.device.disConnect".equals(action)){
					// Drops any unconsumed connect signal so that a later open waits again instead
					// of taking a stale true.
					syncQueue.clear();
					LogUtil.i(TAG, "SensorService#onDisconnect: " + device.getVendorId() + " " + device.getProductId());
					queueEvent(new Runnable() {
						@Override
						public void run() {
							// Performs the same teardown as release, triggered by the device
							// unplugging rather than by a client.
							int deviceKey = USBMonitor.getDeviceKey(device);
							Sensor sensor = SensorManager.getInstance().get(deviceKey);
							if (null != sensor) {
								sensor.setSyncSensorListener(null);
								sensor.destroy();
								SensorManager.getInstance().remove(deviceKey);
							}
						}
					}, 0);
				}
			}
		}
	};
}
