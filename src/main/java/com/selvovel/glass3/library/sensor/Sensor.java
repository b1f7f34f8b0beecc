/*
 * Wraps one native sensor session behind a long handle. The constructor creates it, getSwitch and
 * setSwitch read and write a per-sensor on/off bit mask, setSyncSensorListener registers a data
 * callback, and destroy releases it. Each method that touches the handle is synchronized and
 * checks it first, so after destroy the calls return -104 or do nothing rather than passing a
 * released handle to native code.
 */
package com.selvovel.glass3.library.sensor;

/**
 * <p>
 * 传感器
 * </p>
 *
 */
public class Sensor {
	private static final String TAG = Sensor.class.getSimpleName();

	static{System.loadLibrary("sensor");}

	////////////////// 传感器同步标记 ////////////////////////////
	public static final int CMD_SYNC_SENSOR_MARK_ACC = (1 << 0);
	public static final int CMD_SYNC_SENSOR_MARK_GRA = (1 << 1);
	public static final int CMD_SYNC_SENSOR_MARK_MAG = (1 << 2);
	public static final int CMD_SYNC_SENSOR_MARK_GYR = (1 << 3);
	public static final int CMD_SYNC_SENSOR_MARK_TEM = (1 <<5);
	public static final int CMD_SYNC_SENSOR_MARK_EULER = (1 << 6);
	public static final int CMD_SYNC_SENSOR_MARK_LIGHT = (1 << 7);
	/**
	 * 0xef sets bits 0-3 and 5-7, which are exactly the seven marks above; bit 4 has no mark.
	 */
	public static final int CMD_SYNC_SENSOR_MARK_ALL = (0xef);

	private long nativeHandle;

	public Sensor() {
		nativeHandle = nativeCreate();
	}

	public synchronized void destroy() {
		// Zeroing the handle makes a second destroy call a no-op.
		if (nativeHandle != 0) {
			nativeDestroy(nativeHandle);
			nativeHandle = 0;
		}
	}

	/**
	 * 获得传感器开关，BIT0对应传感器1，BIT1对应传感器2，依次类推
	 * @return BIT0~BIT31分别代表传感器的开或关，已销毁时返回-104
	 */
	public synchronized int getSwitch() {
		if (nativeHandle == 0L) {
			return -104;
		}
		return nativeSensorGetSwitch(nativeHandle);
	}

	/**
	 * 设置传感器开关，BIT0对应传感器1，BIT1对应传感器2，依次类推
	 * 
	 * @param mask BIT0~BIT31分别代表传感器的开或关，1：开，0：关
	 * @return -104表示已销毁，否则为本地调用的结果
	 */
	public synchronized int setSwitch(int mask) {
		if (nativeHandle == 0L) {
			return -104;
		}
		return nativeSensorSetSwitch(nativeHandle, mask);
	}

	/**
	 * 同步传感器数据
	 * @param listener 传感器数据回调
	 */
	public synchronized void setSyncSensorListener(SyncSensorListener listener) {
		if (nativeHandle != 0L) {
			nativeSyncSensorInfo(nativeHandle, listener);
		}
	}


	private static final native long nativeCreate();
	private static final native void nativeDestroy(long handle);
	private static final native int nativeSensorGetSwitch(long handle);
	private static final native int nativeSensorSetSwitch(long handle, int mask);
	private static final native void nativeSyncSensorInfo(long handle, SyncSensorListener listener);
}
