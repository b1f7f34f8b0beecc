/*
 * Adapts the service to a device model that reports each key as its own broadcast action,
 * including PTT press and release, and maps each one to a service call. The LED setters show a
 * coloured notification through the service's notification manager. The laser is driven by
 * reflection through a hidden system binder service, and night vision by writing one byte to an
 * infrared-filter device node. updateLed picks an LED pattern in a fixed priority order.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.lang.reflect.Method;

public class ZfyDSJA1 extends DeviceHandler {
	private static final String TAG = "ZfyDSJA1";
	/**
	 * Single ASCII-digit payloads shared by every setNightVision call.
	 */
	private static final byte[] ON = {'1'};
	private static final byte[] OFF = {'0'};
	
	public ZfyDSJA1(PocService service) {
		super(service);
	}

	@Override
	public boolean onReceive(String action, final Context context, final Intent intent) {
		// Each recognised action returns true. GLOBAL_BUTTON and both MARK_KEY actions are
		// consumed with no action, and the short and long record presses both toggle audio
		// recording.
		if ("android.intent.action.PRESS_PTT_KEY".equals(action)) {
			// 按下对讲
			service.OnStartPtt();
			return true;
	    } else if ("android.intent.action.UP_PTT_KEY".equals(action)) {
	    	// 抬起对讲
	    	service.OnEndPtt();
	    	return true;
	    } else if ("android.intent.action.GLOBAL_BUTTON".equals(action)) {
	    	return true;
	    } else if ("android.intent.action.PRESS_PIC_KEY".equals(action)) {
	    	// 拍照
	    	service.takePhoto();
	    	return true;
	    } else if ("android.intent.action.LONG_PRESS_PIC_KEY".equals(action)) {
	    	// 结束拍照
	    	service.endTakePhoto();
	    	return true;
	    } else if ("android.intent.action.PRESS_VIDEO_KEY".equals(action)) {
	    	// 录像
	    	service.switchRecordVideo();
	    	return true;
	    } else if ("android.intent.action.LONG_PRESS_VIDEO_KEY".equals(action)) {
	    	// 上传视频
	    	service.switchUploadVideo();
	    	return true;
	    } else if ("android.intent.action.PRESS_RECORD_KEY".equals(action)) {
	    	// 录音
	    	service.switchRecordAudio();
	    	return true;
	    } else if ("android.intent.action.LONG_PRESS_RECORD_KEY".equals(action)) {
	    	// 录音
	    	service.switchRecordAudio();
	    	return true;
	    } else if ("android.intent.action.PRESS_MARK_KEY".equals(action)) {
	    	return true;
	    } else if ("android.intent.action.LONG_PRESS_MARK_KEY".equals(action)) {
	    	return true;
	    } else if ("android.intent.action.PRESS_TRANS_IMG_KEY".equals(action)) {
	    	// 标记重点视频
	    	service.markImportantVideo();
	    	return true;
	    } else if ("android.intent.action.LONG_PRESS_TRANS_IMG_KEY".equals(action)) {
	    	// 镭射灯
	    	service.switchLaser();
	    	return true;
	    } else if ("android.intent.action.SOS_KEY".equals(action)) {
	    	// 紧急语音
	    	service.sendSOSData();
	    	return true;
	    } 
		return false;
	}

	@Override
	public boolean setRedLed(int status) {
		// status is not read: every call posts the same notification light, so status 0 does not
		// turn it off.
		service.getMyNotificationManager().updateNotification("", 0xFFFF0000, 1000, 0);
		return true;
	}
	
	@Override
	public boolean setGreenLed(int status) {
		// As in setRedLed, status is ignored and only the colour differs.
		service.getMyNotificationManager().updateNotification("", 0xFF00FF00, 1000, 0);
		return true;
	}
	
	@Override
	public boolean setYellowLed(int status) {
		service.getMyNotificationManager().updateNotification("", 0xFFFFFF00, 1000, 0);
		return true;
	}
	
	@Override
	public boolean setLaser(int status) {
		try {
			// Looks up the "laser_light" binder through the hidden ServiceManager.getService,
			// wraps it with the Stub's asInterface, and then calls laser_light_ctrl, found on the
			// Proxy class, on that wrapper.
			Class<?> serviceMgrClz = Class.forName("android.os.ServiceManager");
			Method getServiceMtd = serviceMgrClz.getMethod("getService",
					String.class);
			if (getServiceMtd == null) {
				Log.e(TAG, "open laser fail");
				return false;
			}
			// getService is static, so the invoke target is null.
			Object laserLightService = getServiceMtd.invoke(null, "laser_light");

			if (laserLightService == null) {
				Log.e(TAG, "open laser fail,for LaserLightService null");
				return false;
			}
			Class<?> stubClz = Class
					.forName("android.os.ILaserLightService$Stub");
			Method asInterfaceMtd = stubClz.getMethod("asInterface",
					IBinder.class);
			if (asInterfaceMtd == null) {
				Log.e(TAG, "open laser fail,for asInterface null");
				return false;
			}
			Object LaserLight = asInterfaceMtd.invoke(null, laserLightService);
			Class<?> proxyClz = Class
					.forName("android.os.ILaserLightService$Stub$Proxy");
			Method getlaserLightStatusMtd = proxyClz.getMethod(
					"laser_light_ctrl", int.class);
			if (getlaserLightStatusMtd == null) {
				Log.e(TAG, "open laser fail,for LaserLightCtrl null");
				return false;
			}
			// Status 1 sends 1; any other value, including 2 or -1, sends 0.
			if (status == 1) {
				getlaserLightStatusMtd.invoke(LaserLight, 1);
			} else {
				getlaserLightStatusMtd.invoke(LaserLight, 0);
			}
		} catch (Exception e) {
			// Any reflection or invoke failure is logged and returns false, as does a null
			// service or a null method lookup.
			Log.e(TAG, "open laser fail:" + e.getMessage());
			return false;
		}
		return true;
	}
	
	@Override
	public boolean setNightVision(int status) {
		if (status == 1) {
			// Writes the single byte '1' to enable and '0' for any other status; the return is
			// true regardless of the write.
			AndroidUtil.writeToDevice(ON, "/dev/ir_filter");
		}
		else {
			AndroidUtil.writeToDevice(OFF, "/dev/ir_filter");
		}
		return true;
	}

	@Override
	public boolean updateLed() {
		// First match wins. Video recording uses the same pattern (2) as the device's own talk,
		// and the idle case uses the same pattern (1) as another speaker talking.
		if (service.isOnlySelfSpeaker()) {
			Log.i(TAG, "updateLed:self talk");
			setLed(2);
		} else if (service.getSpeakerIds().size() > 0) {
			Log.i(TAG, "updateLed:other talk");
			setLed(1);
		} else if (service.isRecordingVideo()) {
			Log.i(TAG, "updateLed:video");
			setLed(2);
		} else if(service.isRecordingAudio()) {
			Log.i(TAG, "updateLed:audio");
			setLed(4);
		} else {
			Log.i(TAG, "updateLed:normal");
			setLed(1);
		}
		return true;
	}
}
