/*
 * Adapts the service to one device model. Side-key broadcasts are decoded into service actions.
 * LED, laser, flash, infrared, warning-light and USB-storage requests become writes to sysfs or
 * device nodes, or broadcasts that carry the two extras in keys. Every output setter turns
 * hardware on only when given status 1 while the service is not in silent recording mode;
 * otherwise it writes the off value. A once-a-second timer reads the ambient-light nodes to switch
 * night vision automatically, and updateLed chooses one LED pattern from service state in a fixed
 * priority order.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyD18 extends DeviceHandler{
	private static final String TAG = "ZfyD18";
	public static final int ACTION_DOWN = 0;
	public static final int ACTION_UP = 1;
	/**
	 * Extra names for each broadcast to the custom interface action; every broadcast here pairs
	 * them with a two-element values array holding a command and then "on" or "off".
	 */
	private String[] keys = {"cust_interface_action", "cust_interface_data"};
	/**
	 * Compared against the intent's key_code extra; these fields are static but not final, so
	 * other code in this class could reassign them.
	 */
	private static int KEYCODE_FN = 24;
	private static int KEYCODE_AUDIO = 25;
	private static int KEYCODE_TAKEPHOTO = 27;
	private static int KEYCODE_VIDEO = 135;
	private static int KEYCODE_SOS = 284;
	private static int KEYCODE_PTT = 285;
	/**
	 * Records what setRedWarningLight last wrote; it is not read back from the hardware.
	 */
	private boolean isRedWarningLightOn = false;

	public ZfyD18(PocService service) {
		super(service);
	}

	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		// Any other action returns false, so the intent is reported as not handled here.
		if ("android.intent.action.SIDE_KEY_INTENT".equals(action)) {
			Log.i(TAG, "onReceive");
			// A missing key_event defaults to 0, which equals ACTION_DOWN, so it is treated as a
			// press; a missing key_status defaults to -1, which matches neither PTT branch.
			int keyCode = intent.getIntExtra("key_code", 0);
			int keyEvent = intent.getIntExtra("key_event", 0);
			int keyStatus = intent.getIntExtra("key_status", -1);
			Log.i(TAG, "key_code:" + keyCode);
			Log.i(TAG, "key_event:" + keyEvent);
			Log.i(TAG, "key_status:" + keyStatus);
			// Vibrates for 250 ms on every side-key intent, including PTT and unmapped codes,
			// before any dispatch.
			AndroidUtil.VibratorOnce(service, 250L);

			// key_event and key_status are checked independently, so a single intent can fire a
			// press/release action and also a PTT action; only the PTT code is routed through
			// key_status.
			if (keyEvent == ACTION_UP) {
				if (keyCode == KEYCODE_SOS) {
					// 重点视频
					service.markImportantVideo();
				} else if (keyCode == KEYCODE_TAKEPHOTO) {
					// 闪光灯
					service.switchFlash();
				} else if (keyCode == KEYCODE_FN) {
					// 警示灯
					service.switchWarningLightTimer();
				} else if (keyCode == KEYCODE_AUDIO) {
					// 录音
					service.switchRecordAudio();
				} else if (keyCode == KEYCODE_VIDEO) {
					// 静默录像
					service.getVideoSessionManager().switchSilentRecordVideo();
					// Runs after the toggle, so it reads the new mode; entering silent mode
					// switches off the LEDs, night vision, the warning-light timer and the flash.
					if (service.isSilentRecordingMode()) {
						setLed(0);
						setNightVision(0);
						stopWarningLightTimer();
						setFlash(0);
					}
				}
			} else if (keyEvent == ACTION_DOWN) {
				if (keyCode == KEYCODE_VIDEO) {
					// 录像
					service.switchRecordVideo();
				} else if (keyCode == KEYCODE_TAKEPHOTO) {
					// 拍照
					service.takePhoto();
				} else if (keyCode == KEYCODE_SOS) {
					// 紧急语音
					service.sendSOSData();
				} else if (keyCode == KEYCODE_FN) {
					// 夜视
					service.switchNightVision();
				} else if (keyCode == KEYCODE_AUDIO) {
					// 降低音量
					AndroidUtil.LowerVolume(service);
				}
			}

			// PTT uses key_status: 0 starts talking and 1 ends it.
			if (keyStatus == 0) {
				if (keyCode == KEYCODE_PTT) {
					// 按下对讲按钮
					service.OnStartPtt();
				}
			} else if (keyStatus == 1) {
				if (keyCode == KEYCODE_PTT) {
					// 放开对讲按钮
					service.OnEndPtt();
				}
			}
			return true;
		}
		return false;
	}
	@Override
	public boolean setUsbStorageMode(int status) {
		// Any status other than 1, or silent mode, sends "off"; the method returns true either
		// way.
		if(status == 1 && !service.isSilentRecordingMode()) {
			String[] values = { "SetMSDC" ,
					"on"
			};
			AndroidUtil.sendBroadcast(service, "com.android.intent.action.Cust_Interface", keys,values);
		}
		else  {
			String[] values = { "SetMSDC" ,
					"off"
			};
			AndroidUtil.sendBroadcast(service, "com.android.intent.action.Cust_Interface", keys,values);
		}
		return true;		
	}
	
	@Override
	public boolean startInfraredLightTimer() {
		Log.i(TAG, "startInfraredLightTimer");
		// A timer is created only when none exists, so repeated calls do not stack timers.
		if (infraredLightTimer == null) {
			infraredLightTimer = new Timer();
			infraredLightTimerTask = new TimerTask() {
				@Override
				public void run() {
					// TimerTask runs on the Timer's own thread, so the reads and the night-vision
					// switching are posted to the service handler to run there.
					service.getHandler().post(new Runnable() {
						@Override
						public void run() {
							try {
								int nightVision = AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision());
								// Hysteresis: for example, with raw 120, high 100 and low 50,
								// night vision closes; raw 70 leaves it unchanged, and raw 40
								// opens it.
								if (nightVision == 2) {
									// 自动夜视
									String value = AndroidUtil.readFromDevice("/sys/light_if/als_raw");
									
									Log.e(TAG, "value:" + value);
									// A non-numeric or null reading throws NumberFormatException,
									// which the catch below logs, so that tick is skipped.
									int illum = Integer.parseInt(value);
									
									String high_value = AndroidUtil.readFromDevice("/sys/light_if/als_high_thrd");
									
									Log.e(TAG, "high_illum:" + high_value);
									int high_illum = Integer.parseInt(high_value);
									
									String low_value = AndroidUtil.readFromDevice("/sys/light_if/als_low_thrd");
									
									Log.e(TAG, "low_illum:" + low_value);
									int low_illum = Integer.parseInt(low_value);
									
									if (illum > high_illum) {
										service.closeNightVision(false);
									} else if (illum < low_illum) {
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
			// First run is immediate, then every 1000 ms.
			infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
	  }
	  return true;
	}
	
	@Override
	public boolean setRedLed(int status) {
		if(status == 1 && !service.isSilentRecordingMode()) {
			// The same on/off value pair is written by the other sysfs LED and warning-light
			// setters below.
			AndroidUtil.writeToDevice("6", "/sys/light_if/red");
		}
		else {
			AndroidUtil.writeToDevice("0", "/sys/light_if/red");
		}
		return true;		
	}
	
	@Override
	public boolean setGreenLed(int status) {
		if(status == 1 && !service.isSilentRecordingMode()) {
			AndroidUtil.writeToDevice("6", "/sys/light_if/green");
		}
		else {
			AndroidUtil.writeToDevice("0", "/sys/light_if/green");
		}
		return true;		
	}
	
	@Override
	public boolean setBlueLed(int status) {
		if(status == 1 && !service.isSilentRecordingMode()) {
			AndroidUtil.writeToDevice("6", "/sys/light_if/blue");
		}
		else {
			AndroidUtil.writeToDevice("0", "/sys/light_if/blue");
		}
		return true;		
	}
	
	@Override
	public boolean setLaser(int status) {
		if(status == 1 && !service.isSilentRecordingMode()) {
			AndroidUtil.writeToDevice("1", "/sys/devices/platform/laser_light/on");
		}
		else {
			AndroidUtil.writeToDevice("0", "/sys/devices/platform/laser_light/on");
		}
		return true;
	}
	
	@Override
	public boolean setNightVision(int status) {
		// Turning on writes the nodes and then broadcasts; turning off broadcasts first and then
		// clears the nodes, the reverse order.
		if(status == 1 && !service.isSilentRecordingMode()) {
			AndroidUtil.writeToDevice("1", "/sys/light_if/cam_ir_cut");
			AndroidUtil.writeToDevice("1", "/sys/light_if/ir");
			
			String[] values = {
					"setCameraBWMode",
					"on"
			};
			AndroidUtil.sendBroadcast(service, "com.android.intent.action.Cust_Interface", keys,values);
		}
		else {	
			String[] values = {
					"setCameraBWMode",
					"off"
			};
			AndroidUtil.sendBroadcast(service, "com.android.intent.action.Cust_Interface", keys,values);
			AndroidUtil.writeToDevice("0", "/sys/light_if/cam_ir_cut");
			AndroidUtil.writeToDevice("0", "/sys/light_if/ir");
		}
		return true;
	}
	
	@Override
	public boolean isRedWarningLightOn() {
		return isRedWarningLightOn;
	}
	
	@Override
	public boolean setBlueWarningLight(int status) {
		if(status == 1 && !service.isSilentRecordingMode()) {
			AndroidUtil.writeToDevice("6", "/sys/light_if/jsd_blue");
		}
		else  {
			AndroidUtil.writeToDevice("0", "/sys/light_if/jsd_blue");
		}
		return true;		
	}
	
	@Override
	public boolean setFlash(int status) {
		if(status == 1 && !service.isSilentRecordingMode()) {
			AndroidUtil.writeToDevice("1", "/dev/torchlight");
		}
		else  {
			AndroidUtil.writeToDevice("0", "/dev/torchlight");
		}
		return true;		
	}
	
	@Override
	public boolean setRedWarningLight(int status) {
		if(status == 1 && !service.isSilentRecordingMode()) {			
			AndroidUtil.writeToDevice("6", "/sys/light_if/jsd_red");
		}
		else  {
			AndroidUtil.writeToDevice("0", "/sys/light_if/jsd_red");
		}
		// Recomputed from mode rather than taken from status, so the flag stays false when silent
		// mode blocked the light.
		isRedWarningLightOn = status == 1 && !service.isSilentRecordingMode();
		return true;		
	}
	
	@Override
	public boolean updateLed() {
		// First match wins. Example: recording video while another speaker talks gives setLed(1),
		// because the speaker check comes before the video check.
		if(service.isSilentRecordingMode()){
			setLed(0);
		}
		else if (service.isOnlySelfSpeaker()) {
			Log.i(TAG, "setTianlongshijiLed:self talk");
			setLed(2);
		} 
		else if (service.getSpeakerIds().size() > 0) {
			Log.i(TAG, "setTianlongshijiLed:other talk");
			setLed(1);
		} 
		else if (service.isRecordingVideo()) {
			Log.i(TAG, "setTianlongshijiLed:video");
			startLedTimer(2, 500, 1, 4);
		} 
		else if(service.isRecordingAudio()) {
			Log.i(TAG, "setTianlongshijiLed:audio");
			startLedTimer(2);
		}
		else if(service.getLastBatteryStatus() == BatteryManager.BATTERY_STATUS_CHARGING) {
			Log.i("setTianlongshijiLed", "CHARGING");
			// Inside the charging-status branch, a second check, isBatteryCharging, chooses
			// between patterns 4 and 1.
			if(service.isBatteryCharging()){
				setLed(4);
			}
			else {
				setLed(1);
			}
		}
		else if (service.isLowBattery()) {
			Log.i(TAG, "setTianlongshijiLed:low battery");
			startLedTimer(1);
		} else {
			Log.i(TAG, "setTianlongshijiLed:normal");
			setLed(1);
		}
		return true;
	}
}
