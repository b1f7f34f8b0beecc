/*
 * Adapts the service to a device model whose hardware is driven through a DeviceManager from
 * P2ApiManager instead of file writes. Each recognised key-press action maps to one service call.
 * The setters pass on/off to DeviceManager and, unlike the silent-mode checks seen in the sysfs
 * handler, act on status alone. The infrared timer polls the proximity sensor once a second to
 * switch night vision when the stored preference is 2. A debounced callback sets the LED colour,
 * and updateLed picks a pattern from service state in priority order.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.bramelio.devicemanager.DeviceManager;
import com.yy.manager.P2ApiManager;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyDSJ5GK extends DeviceHandler {
	private static final String TAG = "ZfyDSJ5GK";
	/**
	 * Fetched once in the constructor; every setter, the timer and SetLedCallBack use this
	 * instance.
	 */
	private DeviceManager deviceManager;
	private boolean isRedWarningLightOn = false;
	/**
	 * Holds the most recently posted LED callback so that a newer request can cancel it.
	 */
	private Runnable setLedCallBack;
	public ZfyDSJ5GK(PocService service) {
		super(service);
		deviceManager = P2ApiManager.getInstance(service).getDeviceManager();
		// Runs at construction, so the system UI panel can be dragged down whenever this handler
		// exists.
		deviceManager.setSystemUIPanelDragDownEnable(true);
	}

	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		// Every recognised action returns true; LONG_PRESS_RECORD_KEY is consumed with no action.
		if ("android.intent.action.LONG_PRESS_VIDEO_KEY".equals(action)) {
			// 红外(低亮)
			service.switchNightVision();
			return true;
		} else if ("android.intent.action.PRESS_VIDEO_KEY".equals(action)) {
			// 录像
			service.switchRecordVideo();
			return true;
		} else if ("android.intent.action.LONG_PRESS_RECORD_KEY".equals(action)) {
			return true;
		} else if ("android.intent.action.PRESS_RECORD_KEY".equals(action)) {
			// 录音
			service.switchRecordAudio();
			return true;
		} else if ("android.intent.action.LONG_PRESS_PIC_KEY".equals(action)) {
			// 镭射灯
			service.switchLaser();
			return true;
		}else if ("android.intent.action.PRESS_PIC_KEY".equals(action)) {
			// 拍照
			service.takePhoto();
			return true;
		} else if ("android.intent.action.LONG_PRESS_SOS_KEY".equals(action)) {
			// 紧急语音
			service.sendSOSData();
			return true;
		} else if ("android.intent.action.PRESS_SOS_KEY".equals(action)) {
			// 重点视频
			service.markImportantVideo();
			return true;
		} else if ("android.intent.action.PRESS_LIGHT_KEY".equals(action)) {
			// 闪光灯
			service.switchFlash();
			return true;
		} else if ("android.intent.action.LONG_PRESS_LIGHT_KEY".equals(action)) {
			// 警示灯
			service.switchWarningLightTimer();
			return true;
		}
		return false;
	}
	
	
	@Override
	public boolean startInfraredLightTimer() {
		Log.i(TAG, "startInfraredLightTimer");
		// Only one timer is created; later calls return true without rescheduling.
		if (infraredLightTimer == null) {
			infraredLightTimer = new Timer();
			infraredLightTimerTask = new TimerTask() {
				@Override
				public void run() {
					service.getHandler().post(new Runnable() {
						@Override
						public void run() {
							try {
								int nightVision = AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision());
								if (nightVision == 2) {
									// 自动夜视
									int value = deviceManager.getProximitySensorValue();
									Log.e(TAG, "value:" + value);
									
									// Fixed hysteresis band: a value of 50 closes night vision, 30
									// leaves it unchanged, and 20 opens it. An exception from the
									// sensor call is caught below and only logged.
									if (value > 45) {
										service.closeNightVision(false);
									} else if (value < 25) {
										service.openNightVision(false);
									}
								}
							} catch (Exception e) {
								Log.e(TAG, "startInfraredLightTimer:" + e.getMessage());
							}
						}
					});
				}
			};
			infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
	  }
	  return true;
	}
	
	@Override
	public boolean setFlash(int status) {
		if (status == 1) {
			deviceManager.setFlashStatus(true);
		}
		else {
			deviceManager.setFlashStatus(false);
		}
		return false;
	}
	
	@Override
	public boolean setNightVision(int status) {
		Log.i(TAG, "setNightVision:" + status);
		// On enables the IR cut and sets infrared brightness to 100; off disables it and sets
		// brightness to 0.
		if (status == 1) {
			deviceManager.setIRCutEnabled(true);
			deviceManager.setInfraredBrightness(100);
		}
		else {
			deviceManager.setIRCutEnabled(false);
			deviceManager.setInfraredBrightness(0);
		}
				
		return true;
	}
	
	@Override
	public boolean setLaser(int status) {
		if (status == 1) {
			deviceManager.setLaserLightEnabled(true);
		}
		else {
			deviceManager.setLaserLightEnabled(false);
		}
		return true;
	}
	
	@Override
	public boolean setRedLed(int status) {
		Log.i(TAG, "setRedLed:" + status);
		if (status == 1) {
			deviceManager.setRedLightStatus(0xFFFF0000, 10000, 0);
		}
		else {
			// The red off call passes 0 as the last argument, whereas the green, yellow and blue
			// off calls pass 10000.
			deviceManager.setRedLightStatus(0, 0, 0);
		}
		return true;
	}
	
	@Override
	public boolean setGreenLed(int status) {
		Log.i(TAG, "setGreenLed:" + status);
		if (status == 1) {
			deviceManager.setGreenLightStatus(0xFF00FF00, 10000, 0);
		}
		else {
			deviceManager.setGreenLightStatus(0, 0, 10000);
		}
		return true;
	}
	
	@Override
	public boolean setYellowLed(int status) {
		Log.i(TAG, "setGreenLed:" + status);
		if (status == 1) {
			deviceManager.setYellowLightStatus(0xFFFFFF00, 10000, 0);
		}
		else {
			deviceManager.setYellowLightStatus(0, 0, 10000);
		}
		return true;
	}
	
	@Override
	public boolean setBlueLed(int status) {
		Log.i(TAG, "setGreenLed:" + status);
		if (status == 1) {
			deviceManager.setBlueLightStatus(0xFF0000FF, 10000, 0);
		}
		else {
			deviceManager.setBlueLightStatus(0, 0, 10000);
		}
		return true;
	}
	
	@Override
	public boolean setRedWarningLight(int status) {
		// The flag is updated before the strobe call, so it reflects the request even if the call
		// fails.
		if (status == 1) {
			isRedWarningLightOn = true;
			deviceManager.setStrobeLightStatus(0xFFFF0000, true);
		}
		else {
			isRedWarningLightOn = false;
			deviceManager.setStrobeLightStatus(0xFFFF0000, false);
		}
		return true;
	}
	
	/**
	 * Uses the same strobe call as the red light with a different colour argument; no flag is kept
	 * for blue.
	 */
	@Override
	public boolean setBlueWarningLight(int status) {
		if (status == 1) {
			deviceManager.setStrobeLightStatus(0xFF0000FF, true);
		}
		else {
			deviceManager.setStrobeLightStatus(0xFF0000FF, false);
		}
		return true;
	}
	
	@Override
	public boolean isRedWarningLightOn() {
		return isRedWarningLightOn;
	}

	/**
	 * Debounce: any pending callback is removed before a new one is posted 50 ms later, so a burst
	 * of calls applies only the last colour.
	 */
	public void postCloseDeviceSpeakCallBack(int color) {
		service.getHandler().removeCallbacks(setLedCallBack);
		setLedCallBack = new SetLedCallBack(color);
		service.getHandler().postDelayed(setLedCallBack, 50);
	}

	/**
	 * An inner class, so it can reach deviceManager; it captures the colour at the time of
	 * posting.
	 */
	class SetLedCallBack implements Runnable {
		private int color;
		
		public SetLedCallBack(int color) {
			this.color = color;
		}

		@Override
		public void run() {
			Log.i(TAG, "SetLedCallBack:" + color);
			deviceManager.setLedColor(color, false);
		}
		
	}
	
	@Override
	public boolean updateLed() {
		// First match wins, and the result of the chosen call is returned. While charging, 100
		// percent gives setLed(1) and anything lower gives setLed(2). Otherwise being online gives
		// setLed(3), and if offline the blue LED is turned off.
		if (service.isOnlySelfSpeaker()) {
			Log.i(TAG, "updateLed:self talk");
			return setLed(4);
		} else if (service.getSpeakerIds().size() > 0) {
			Log.i(TAG, "updateLed:other talk");
			return setLed(1);
		} else if (service.isRecordingVideo()) {
			Log.i(TAG, "updateLed:video");
			return startLedTimer(2);
		} else if(service.isRecordingAudio()) {
			Log.i(TAG, "updateLed:audio");
			return startLedTimer(4);
		} else if(service.getLastBatteryStatus() == BatteryManager.BATTERY_STATUS_CHARGING) {
			Log.i("updateLed", "CHARGING");
			if(service.getCurrentPowerPercent() == 100){
				return setLed(1);
			}
			return setLed(2);
		} else if (service.isOnLine()) {
			Log.i(TAG, "updateLed:OnLine");
			return setLed(3);
		} else {
			Log.i(TAG, "updateLed:OFF");
			return setBlueLed(0);
		}
	}
}
