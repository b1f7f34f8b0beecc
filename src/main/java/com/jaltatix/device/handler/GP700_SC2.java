/*
 * Drives this handset's LEDs and picks an LED pattern from the service's state. setRedLed and
 * setGreenLed write full or zero brightness to the sysfs LED files, and onReceive consumes no
 * broadcast. updateLed checks the states in a fixed priority order and returns the result of the
 * first matching setLed or startLedTimer call.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class GP700_SC2 extends DeviceHandler {
	private static final String TAG = GP700_SC2.class.getSimpleName();

	public GP700_SC2(PocService service) {
		super(service);
	}

	@Override
	public boolean setRedLed(int type) {
		// Only type 1 writes "255"; every other value writes "0", and true is returned whatever
		// the write does.
		if (type == 1)
			AndroidUtil.writeToDevice("255", "/sys/class/leds/red/brightness");
		else
			AndroidUtil.writeToDevice("0", "/sys/class/leds/red/brightness");
		return true;
	}

	@Override
	public boolean setGreenLed(int type) {
		if (type == 1)
			AndroidUtil.writeToDevice("255", "/sys/class/leds/green/brightness");
		else
			AndroidUtil.writeToDevice("0", "/sys/class/leds/green/brightness");
		return true;
	}

	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		return false;
	}

	@Override
	public boolean updateLed() {
		int status = service.getLastBatteryStatus();
		// USB power counts as charging even when the battery status says otherwise, and this
		// branch wins over every talk, recording and network state below.
		if (status == BatteryManager.BATTERY_STATUS_CHARGING || service.isUSBConnected()) {
			Log.i("updateLed", "CHARGING");
			// status is reused to hold the charge percent: exactly 100 selects setLed(1), while 99
			// or anything else selects setLed(2).
			status = service.getCurrentPowerPercent();
			if (status == 100)
				return setLed(1);
			else
				return setLed(2);
		}
		else {
			if (service.getSpeakerIds().size() > 0) {
				Log.i(TAG, "updateLed:other talk");
				return setLed(1);
			}
			else if (service.isRecordingAudio()) {
				Log.i(TAG, "updateLed:audio");
				return startLedTimer(4);
			}
			else if (!AndroidUtil.isNetWorkConnected(service)) {
				Log.i(TAG, "updateLed:network");
				return startLedTimer(2, 500, 1, 1);
			}
			else if (service.isOnLine()){
				Log.i(TAG, "updateLed:isOnLine");
				return startLedTimer(1, 1000, 1, 3);
			}
			else {
				Log.i(TAG, "updateLed:OFF");
				return startLedTimer(2, 1000, 1, 4);
			}
		}
	}
}
