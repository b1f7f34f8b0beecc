/*
 * Handles this device's broadcasts and keys. POC down and up drive PTT, the SOS key sends SOS
 * data, a long press of the right PTT key opens the main activity and unlocks a locked screen, and
 * a long press of the left one toggles the warning light timer through the service. The call and
 * end-call keys answer or end a video call. Strobe lights are switched by broadcasts, while the
 * three LED setters do nothing except report success.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class L283 extends DeviceHandler {

	public L283(PocService service) {
		super(service);
	}
	private boolean isRedWarningLightOn = false;
	/**
	 * Plain down and up events of both side keys are consumed with no action, so only their long
	 * presses do something.
	 */
	public boolean onReceive(String action, Context context, Intent intent) {
		if (action.equals("android.intent.action.POC.down")) {
			service.OnStartPtt();
			return true;
		}
		else if (action.equals("android.intent.action.POC.up")) {
			service.OnEndPtt();
			return true;
		}
		else if (action.equals("android.intent.action.DOWN_SOS_KEY")) {
			service.sendSOSData();
			return true;
		}
		else if (action.equals("android.intent.action.PTTR.down")) {
			return true;
		}
		else if (action.equals("android.intent.action.PTTR.longpress")) {
			AndroidUtil.startMainActivity(service.getApplicationContext(), service.getPackageName());
			if (AndroidUtil.isScreenLocked(service))
				AndroidUtil.unlockScreen(service);
			return true;
		}
		else if (action.equals("android.intent.action.PTTR.up")) {
			return true;
		}
		else if (action.equals("android.intent.action.PTTL.down")) {
			return true;
		}
		else if (action.equals("android.intent.action.PTTL.longpress")) {
			service.switchWarningLightTimer();
			return true;
		}
		else if (action.equals("android.intent.action.PTTL.up")) {
			return true;
		}
		return false;
	}
	public boolean handleKey(KeyEvent event) {
		boolean result = false;
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		// Both keys are consumed only while a video call session exists. The down event is
		// swallowed as well, and the action runs only on key up, so one press triggers it once.
		if (keyCode == KeyEvent.KEYCODE_CALL || keyCode == KeyEvent.KEYCODE_ENDCALL) {
			if (service.getVideoSessionManager().getVideoCallVideoSession() != null) {
				result = true;
				if (action == KeyEvent.ACTION_UP) {
					if (keyCode == KeyEvent.KEYCODE_CALL)
						service.getVideoSessionManager().acceptVideoSession();
					else if (keyCode == KeyEvent.KEYCODE_ENDCALL)
						service.getVideoSessionManager().endVideoSession();
				}
			}
		}
		return result;
	}
	public boolean setRedWarningLight(int isOn) {
		if (isOn == 1)
			AndroidUtil.sendBroadcast(service, "com.intent.red_strobe.on");
		else
			AndroidUtil.sendBroadcast(service, "com.intent.red_strobe.off");
		return true;
	}

	public boolean setBlueWarningLight(int isOn) {
		if (isOn == 1)
			AndroidUtil.sendBroadcast(service, "com.intent.blue_strobe.on");
		else
			AndroidUtil.sendBroadcast(service, "com.intent.blue_strobe.off");
		return true;
	}
	public boolean updateLed() {
		// Always passes 0, whatever the speaker state.
		return setLed(0);
	}
	public boolean setBlueLed(int isOn) {
		return true;
	}
	public boolean setGreenLed(int isOn) {
		return true;
	}
	public boolean setRedLed(int isOn) {
		return true;
	}
}
