/*
 * Wraps a remote device-control service behind plain method calls, returning a fixed fallback
 * value whenever the service is not bound or a call throws. The service handle arrives
 * asynchronously: the constructor registers this object with LovUtility, whose connection callback
 * later calls serviceConnectSuccessful to store the handle, so calls made before then return the
 * fallback without reaching the device. Most forwarding methods follow the same pattern: a null
 * check, the remote call, and a catch that prints the stack trace. release drops the handle and
 * then detaches and unbinds the LovUtility, after which calls fall back to defaults again.
 */
package com.yy.apiservice;

import android.content.Context;
import android.util.Log;

import com.bramelio.devicemanager.ILovService;

public class DeviceManager implements LovUtility.OnServiceConnectListener {

	/**
	 * Remote handle that is null until serviceConnectSuccessful runs and again after release; the
	 * methods check it so an unbound service yields the default result instead of an exception.
	 */
	private ILovService mILovServiceManager = null;
	private static final String TAG = "DeviceManager";
	private Context mContext;
	/**
	 * Owns the service binding; release detaches from it, releases it and clears it.
	 */
	private LovUtility mLovUtility;

	public static final int MIC_INDEX_MAIN = 0;
	public static final int MIC_INDEX_SUB = 1;
	public static final int MIC_INDEX_MEDIA = 2;

	/**
	 * Registering as listener here is the only path by which mILovServiceManager gets set; the
	 * LovUtility constructor has already started binding, so the handle arrives later through the
	 * connection callback.
	 */
	public DeviceManager(Context context, LovUtility lovUtility) {
		this.mContext = context;
		this.mLovUtility = lovUtility;
		mLovUtility.setOnServiceConnectListener(this);
	}

	/**
	 * 获取激光灯状态
	 * 
	 * @return true：已打开，false：已关闭
	 */
	public boolean isLaserLightEnabled() {
		// false stands for both "laser off" and "no answer", since an unbound service or a thrown
		// call leaves it unchanged.
		boolean result = false;
		try {
			if (mILovServiceManager != null)
				result = mILovServiceManager.isLaserLightEnabled();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 控制激光灯开关
	 * 
	 * @param enabled
	 *            true：打开，false：关闭
	 */
	public boolean setLaserLightEnabled(boolean enabled) {
		// Logs the handle first, so a null here shows in the log when the call silently returns
		// false before the service is bound.
		Log.i(TAG, "mILovServiceManager = " + mILovServiceManager);
		// The return sits inside the try, so a thrown call yields false from the catch and a null
		// handle falls through to the final false.
		if (mILovServiceManager != null)
			try {
				return mILovServiceManager.setLaserLightEnabled(enabled);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		return false;
	}

	/**
	 * 获取LED状态
	 *
	 * @return LED状态，失败时返回 -1
	 */
	public int getLedStatus(int who) {
		// -1 marks failure; for example, getLedStatus(0) with no bound service skips the remote
		// call and returns -1.
		int status = -1;
		try {
			if (mILovServiceManager != null)
				status = mILovServiceManager.getLedStatus(who);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return status;
	}

	public int getLedColor() {
		// Uses the same -1 failure value as getLedStatus when unbound or when the call throws.
		int color = -1;
		try {
			if (mILovServiceManager != null)
				color = mILovServiceManager.getLedColor();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return color;
	}

	public boolean setLedColor(int color, boolean flash) {
		boolean result = false;
		try {
			// The log line is written only when the service is bound, so a missing entry means the
			// color was never sent.
			if (mILovServiceManager != null) {
				Log.i(TAG, "setLedColor:" + color);
				result = mILovServiceManager.setLedColor(color, flash);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return result;
	}

	/**
	 * 设置led亮度
	 * 
	 * @param who
	 *            灯的编号
	 * @param lightness
	 *            亮度
	 * @param status
	 *            状态
	 */
	public void setFlash(int who, int lightness, int status) {
		// The caller gets no result, so an unbound service or a failed call is visible only in the
		// printed stack trace.
		try {
			if (mILovServiceManager != null)
				mILovServiceManager.setFlash(who, lightness, status);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置led开关状态
	 * 
	 * @param status
	 *            (true 表示打开 false表示关闭)
	 */
	public void setFlashStatus(boolean status) {
		// Dropped without notice when the service is not bound.
		try {
			if (mILovServiceManager != null)
				mILovServiceManager.setFlashStatus(status);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取红外灯状态
	 * 
	 * @return true：已打开，false：已关闭
	 */
	public boolean isInfraredOpen() {
		// Returns false for closed, unbound or failed alike; a true value can only come from the
		// service itself.
		try {
			if (mILovServiceManager != null)
				return mILovServiceManager.isInfraredOpen();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 控制红外灯亮度
	 * 
	 * @param brightness
	 *            亮度值
	 */
	public boolean setInfraredBrightness(int brightness) {
		// brightness is forwarded unchanged; any range checking is left to the service.
		try {
			if (mILovServiceManager != null)
				return mILovServiceManager.setInfraredBrightness(brightness);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 获取滤光片开关的状态
	 */
	public boolean isIRCutEnabled() {
		// false when unbound or when the call throws, the same as a disabled filter.
		boolean result = false;
		try {
			if (mILovServiceManager != null)
				result = mILovServiceManager.isIRCutEnabled();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 控制滤光片开关
	 */
	public boolean setIRCutEnabled(boolean enabled) {
		try {
			if (mILovServiceManager != null)
				return mILovServiceManager.setIRCutEnabled(enabled);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取wifi状态
	 * 
	 * @return true:已打开, false:已关闭
	 */
	public boolean isWifiEnabled() {
		// Reports false when unbound, so callers cannot tell an unknown state from Wi-Fi off.
		try {
			if (mILovServiceManager != null)
				return mILovServiceManager.isWifiEnabled();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 控制wifi开关
	 * 
	 * @param enabled
	 *            true:打开, false:关闭
	 * @return true:成功, false:失败
	 */
	public boolean setWifiEnabled(boolean enabled) {
		// false covers a refusal by the service as well as an unbound or throwing call.
		try {
			if (mILovServiceManager != null)
				return mILovServiceManager.setWifiEnabled(enabled);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取蓝牙状态
	 * 
	 * @return true:已打开, false:已关闭
	 */
	public boolean isBluetoothEnabled() {
		try {
			if (mILovServiceManager != null)
				return mILovServiceManager.isBluetoothEnabled();

		} catch (Exception e) {
			e.printStackTrace();

		}
		return false;
	}

	/**
	 * 控制蓝牙开关
	 * 
	 * @param enabled
	 *            true:打开, false:关闭
	 * @return true:成功, false:失败
	 */
	public boolean setBluetoothEnabled(boolean enabled) {
		// Same fallback rule as setWifiEnabled: false when unbound or on any exception.
		try {
			if (mILovServiceManager != null)
				return mILovServiceManager.setBluetoothEnabled(enabled);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取GPS状态
	 * 
	 * @return true:已打开, false:已关闭
	 */
	public boolean isGPSEnabled() {
		try {
			if (mILovServiceManager != null)
				return mILovServiceManager.isGPSEnabled();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 控制GPS开关
	 * 
	 * @param enabled
	 *            true:打开, false:关闭
	 * @return true:成功, false:失败
	 */
	public boolean setGPSEnabled(boolean enabled) {
		// Returns false without contacting the device until serviceConnectSuccessful has stored
		// the handle.
		try {
			if (mILovServiceManager != null)
				return mILovServiceManager.setGPSEnabled(enabled);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取飞行模式状态
	 * 
	 * @return true:已打开, false:已关闭
	 */
	public boolean isAirplaneModeOn() {
		try {
			if (mILovServiceManager != null)
				return mILovServiceManager.isAirplaneModeOn();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 控制飞行模式开关
	 * 
	 * @param enabled
	 *            true:打开, false:关闭
	 */
	public void setAirplaneModeOn(boolean enabled) {
		// No result is returned, so a request made before binding is lost silently.
		try {
			if (mILovServiceManager != null)
				mILovServiceManager.setAirplaneModeOn(enabled);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关机
	 * 
	 * @param confirm
	 *            true：请求用户确认，false不请求用户确认
	 */
	public void shutdown(boolean confirm) {
		// confirm is passed straight through; with no bound service the shutdown request is
		// dropped.
		try {
			if (mILovServiceManager != null)
				mILovServiceManager.shutdown(confirm);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 睡眠
	 */
	public void goToSleep() {
		try {
			if (mILovServiceManager != null)
				mILovServiceManager.goToSleep();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 唤醒
	 */
	public void wakeUp() {
		try {
			if (mILovServiceManager != null)
				mILovServiceManager.wakeUp();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重置设备
	 */
	public void resetDevice() {
		// Forwarded only when bound; an exception is printed and swallowed.
		try {
			if (mILovServiceManager != null)
				mILovServiceManager.resetDevice();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取开机时间信息
	 *
	 * @return 开机时间，失败时返回 0
	 */
	public long getBootTime() {
		// Returns 0 when unbound or when the call throws, the same value the documented failure
		// case uses.
		try {
			if (mILovServiceManager != null)
				return mILovServiceManager.getBootTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 设置时间
	 *
	 * @param when
	 *            时间
	 */
	public void setTime(long when) {
		// when is forwarded unchanged to the service, which decides how to interpret it.
		try {
			if (mILovServiceManager != null)
				mILovServiceManager.setTime(when);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询是否可以下拉状态栏
	 */
	public boolean isSystemUIPanelDragDownEnable() {
		// false when unbound, which reads the same as "drag-down disabled".
		try {
			if (mILovServiceManager != null)
				return mILovServiceManager.isSystemUIPanelDragDownEnable();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 控制状态栏下拉
	 *
	 * @param enable
	 *            true:打开 false:关闭
	 * @return true 成功 false 失败
	 */
	public boolean setSystemUIPanelDragDownEnable(boolean enable) {
		try {
			if (mILovServiceManager != null)
				return mILovServiceManager.setSystemUIPanelDragDownEnable(enable);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取adb开启状态
	 * 
	 * @return true 已开启 false 未开启
	 */
	public boolean isAdbOpened() {
		try {
			if (mILovServiceManager != null)
				return mILovServiceManager.isAdbOpened();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 打开或关闭ADB
	 * 
	 * @param open
	 *            true 打开 false 关闭
	 * @return true 执行成功 false 执行失败
	 */
	public boolean openOrCloseAdb(boolean open) {
		// open is forwarded as is; false means refused, unbound or failed.
		try {
			if (mILovServiceManager != null)
				return mILovServiceManager.openOrCloseAdb(open);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取检查ADB是否跳过USB调试过程
	 * 
	 * @return true 跳过 false 不跳过
	 */
	public boolean isAdbConfirmSkiped() {
		try {
			if (mILovServiceManager != null)
				return mILovServiceManager.isAdbConfirmSkiped();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 检查ADB是否跳过USB调试过程
	 * 
	 * @param skip
	 *            true 跳过 false 不跳过
	 */
	public void skipAdbConfirm(boolean skip) {
		// skip is forwarded only when bound; nothing reports whether it took effect.
		try {
			if (mILovServiceManager != null)
				mILovServiceManager.skipAdbConfirm(skip);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询设备锁屏状态下是否只关闭背光灯
	 * 
	 * @return true 是 false 否
	 */
	public boolean isJustCloseBacklightWhenSleep() {
		try {
			if (mILovServiceManager != null)
				return mILovServiceManager.isJustCloseBacklightWhenSleep();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 设置设备锁屏状态下是否只关闭背光灯
	 * 
	 * @param just
	 *            true 是 false 否
	 * @return true 设置成功 false 设置失败
	 */
	public boolean justCloseBacklightWhenSleep(boolean just) {
		// false covers both a rejected setting and an unbound or failing call.
		try {
			if (mILovServiceManager != null)
				return mILovServiceManager.justCloseBacklightWhenSleep(just);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取相机模式
	 * 
	 * @return 相机模式，失败时返回 0
	 */
	public int getCameraMode() {
		// Returns 0 both when the service reports mode 0 and when it is unbound or the call fails.
		try {
			if (mILovServiceManager != null)
				return mILovServiceManager.getCameraMode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 设置相机模式
	 * 
	 * @param mode
	 *            相机模式
	 * 
	 * @return true 成功 false 失败
	 */
	public boolean setCameraMode(int mode) {
		try {
			if (mILovServiceManager != null)
				return mILovServiceManager.setCameraMode(mode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取相机开启状态
	 * 
	 * @return true 已开启 false 未开启
	 */
	public boolean isCameraEnabled() {
		try {
			if (mILovServiceManager != null)
				return mILovServiceManager.isCameraEnabled();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 开启/关闭相机
	 *
	 * @param enabled
	 *            true 开启 false 关闭
	 * @return true 成功 false 失败
	 */
	public boolean setCameraEnabled(boolean enabled) {
		try {
			if (mILovServiceManager != null)
				return mILovServiceManager.setCameraEnabled(enabled);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取mtp开启状态
	 * 
	 * @return true 已开启 false未开启
	 */
	public boolean isMtpOpened() {
		try {
			if (mILovServiceManager != null)
				return mILovServiceManager.isMtpOpened();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * 打开或者关闭mtp模式
	 * 
	 * @param open
	 *            true 打开 false 关闭
	 */
	public boolean openOrCloseMtp(boolean open) {
		// Returns false without reaching the device until the service is bound.
		try {
			if (mILovServiceManager != null)
				return mILovServiceManager.openOrCloseMtp(open);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 查询u盘是否已打开
	 * 
	 * @return true 已打开 false未打开
	 */
	public boolean isUsbDiskOpen() {
		try {
			if (mILovServiceManager != null)
				return mILovServiceManager.isUsbDiskOpen();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 打开或关闭U盘
	 * 
	 * @param open
	 *            true 打开 false 关闭
	 * @return true 成功 false 失败
	 */
	public boolean setUsbDisk(boolean open) {
		try {
			if (mILovServiceManager != null)
				return mILovServiceManager.setUsbDisk(open);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 开启AP模式
	 * 
	 * @param enabled
	 *            是否开启
	 * @param SSID
	 *            SSID
	 * @param PSK
	 *            PSK
	 */
	public boolean setWifiAp(boolean enabled, String SSID, String PSK) {
		// The enable flag and both credentials go to the service in one call, unchanged; false
		// means refused, unbound or failed.
		try {
			if (mILovServiceManager != null)
				return mILovServiceManager.setWifiAp(enabled, SSID, PSK);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 设置安卓操作系统中的HomeKey是否隐藏
	 */
	public void setHideHomeKey(boolean enabled) {
		try {
			// Logs the handle before the null check, and the requested value only when the call is
			// actually forwarded.
			Log.i(TAG, "mILovServiceManager = " + mILovServiceManager);
			if (mILovServiceManager != null) {
				Log.i(TAG, "setHideHomeKey = " + enabled);
				mILovServiceManager.setHideHomeKey(enabled);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置绿灯
	 * 
	 * @param status
	 *            状态
	 */
	public void setGreenLightStatus(int status) {
		// Only status comes from the caller; the two extra arguments the service takes are always
		// passed as 0.
		try {
			if (mILovServiceManager != null)
				mILovServiceManager.setGreenLightStatus(status, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	// 未实现，始终返回 0
	public int getMicrophoneChannel() {
		return 0;
	}

	// 未实现，始终返回 false
	public boolean switchMicrophone(int channelNum) {
		return false;
	}



	/**
	 * 获取光感值
	 *
	 * @return 光感值
	 */
	public int getBrightnessValue() {
		// Returns 0 when unbound or when the call throws, so a 0 reading is ambiguous.
		try {
			if (mILovServiceManager != null)
				return mILovServiceManager.getBrightnessValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 获取距离值
	 *
	 * @return 距离值
	 */
	public int getProximitySensorValue() {
		// Same 0 fallback as getBrightnessValue.
		try {
			if (mILovServiceManager != null)
				return mILovServiceManager.getProximitySensorValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 打开或者关闭红灯
	 * 
	 * @param status
	 *            状态
	 */
	public void setRedLightStatus(int status) {
		try {
			// Passes 0 for the two extra arguments, as setGreenLightStatus does.
			if (mILovServiceManager != null)
				mILovServiceManager.setRedLightStatus(status, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开或者关闭蓝灯
	 * 
	 * @param status
	 *            状态
	 */
	public void setBlueLightStatus(int status) {
		try {
			// Passes 0 for the two extra arguments, as the green and red variants do.
			if (mILovServiceManager != null)
				mILovServiceManager.setBlueLightStatus(status, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	// 以下接口在本设备上未实现

	public void destroyDevice() {
	}

	public void startTakePhoto() {
	}

	public void startVideo() {
	}

	public void startAudio() {
	}

	public void stopAudio() {
	}

	public void stopVideo() {
	}


	public boolean lockDevice() {
		return false;
	}

	public boolean unlockDevice() {
		return false;
	}

	public void setSystemLedEnabled(boolean enable) {
	}

	/**
	 * Called by LovUtility each time its connection succeeds; storing the handle here is what lets
	 * the other methods reach the device.
	 */
	@Override
	public void serviceConnectSuccessful(ILovService service) {
		Log.i(TAG, "serviceConnectSuccessful lovService = " + service);
		mILovServiceManager = service;
	}

	/**
	 * The boolean maps onto the third service argument while the second is always false; for
	 * example, setStrobeLightStatus(1, true) sends (1, false, true).
	 */
	public void setStrobeLightStatus(int strobeLed, boolean enable) {
		try {
			if (enable) {
				mILovServiceManager.setStrobeLightStatus(strobeLed, false, true);
			}else {
				mILovServiceManager.setStrobeLightStatus(strobeLed, false, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean enableMtp(boolean enabled) {
		return false;
	}

	public boolean isMtpEnable() {
		return false;
	}

	public boolean enableAdb(boolean enabled) {
		return false;
	}

	public boolean isAdbEnable() {
		return false;
	}

	public void setirfilter(boolean headsethook)
	{
	}

	public boolean isInstallCdromModeOpen() {
		return false;
	}

	public boolean isChargeNotLimit() {
		return false;
	}

	public boolean skipExteranlCameraConfirm(boolean enable) {
		return false;
	}

	public boolean setInstallCdromModeOpen(boolean z) {
		return false;
	}

	public boolean setChargeNotLimit(boolean arg0) {
		return false;
	}


	/**
	 * Clears the handle first, so calls made after release return their defaults instead of
	 * reaching the service.
	 */
	public void release() {
		if (mILovServiceManager != null) {
			mILovServiceManager = null;
		}
		if (mLovUtility != null) {
			// The listener is detached before unbinding, so a late connection callback cannot set
			// the handle again on this released object.
			mLovUtility.setOnServiceConnectListener(null);
			mLovUtility.release();
			mLovUtility = null;
		}
	}

}
