/*
 * Maps the device's key broadcasts to PocService actions and drives its LEDs and IR light through
 * LightManagerEx and PolicyManager. Each key has separate DOWN, LONG_PRESS and UP actions: DOWN
 * sets the inherited isShortPress flag, LONG_PRESS clears it and runs the long action, and UP runs
 * the short action only if the flag is still set. init runs in the constructor and checks
 * DexUtil.IsDingQiaoDexExist() once; only then does it create the managers. When that check fails,
 * every light method does nothing but still returns true.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.jaltatix.PocService;
import com.jaltatix.util.DexUtil;
import com.jaltatix.util.Log;
import com.altania.light.LightManagerEx;

import ga.mdm.PolicyManager;

public class ZfyEC520 extends DeviceHandler {
	private static final String TAG = ZfyEC520.class.getSimpleName();
	private PolicyManager policyManager;
	private LightManagerEx lightManagerEx;
	/**
	 * One parameter object is reused by every light call, so a setting such as flash mode left by
	 * an LED call stays in place for later calls that don't overwrite it.
	 */
	private LightManagerEx.LightParameter lightParameter;
	/**
	 * These are fallback light ids, kept until getLights returns a non-empty array; each lookup
	 * overwrites them, so later calls reuse the last id found.
	 */
	private int LedLight = 8;
	private int IrLight = 9;
	private boolean isDexExist = false;

	public ZfyEC520(PocService service) {
		super(service);
		init();
	}

	private void init() {
		// The result is cached once, and every hardware method checks it, so the managers are
		// never touched while they are still null.
		isDexExist = DexUtil.IsDingQiaoDexExist();
		if (isDexExist) {
			policyManager = PolicyManager.getInstance();
			lightManagerEx = LightManagerEx.getInstance();
			lightParameter = new LightManagerEx.LightParameter();
			// The result is only logged; setNightVision applies the same policy again before each
			// IR change.
			boolean policies = policyManager.setIrPolicies(1);
			Log.i(TAG, "Policies:" + policies);
		}
	}

	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		if ("com.altania.action.KEYEVENT_PTT_DOWN".equals(action)) {
			service.OnStartPtt();
			return true;
		} else if ("com.altania.action.KEYEVENT_PTT_UP".equals(action)) {
			service.OnEndPtt();
			return true;
		} else if ("com.altania.action.KEYEVENT_MEDIA_RECORD_DOWN".equals(action)) {
			isShortPress = true;
			return true;
		} else if ("com.altania.action.KEYEVENT_MEDIA_RECORD_LONG_PRESS".equals(action)) {
			isShortPress = false;
			service.switchUploadVideo();
			return true;
		} else if ("com.altania.action.KEYEVENT_MEDIA_RECORD_UP".equals(action)) {
			if (isShortPress) {
				service.switchRecordVideo();
			}
			return true;
		} else if ("com.altania.action.KEYEVENT_CAMERA_DOWN".equals(action)) {
			isShortPress = true;
			return true;
		} else if ("com.altania.action.KEYEVENT_CAMERA_LONG_PRESS".equals(action)) {
			isShortPress = false;
			// A long press calls endTakePhoto, and the UP that follows then takes no photo.
			service.endTakePhoto();
			return true;
		} else if ("com.altania.action.KEYEVENT_CAMERA_UP".equals(action)) {
			if (isShortPress) {
				service.takePhoto();
			}
			return true;
		} else if ("com.altania.action.KEYEVENT_AUDIO_RECORD_DOWN".equals(action)) {
			// Audio recording toggles on DOWN alone; the matching UP is consumed with no action.
			service.switchRecordAudio();
			return true;
		} else if ("com.altania.action.KEYEVENT_AUDIO_RECORD_UP".equals(action)) {
			return true;
		} else if ("com.altania.action.KEYEVENT_IMP_DOWN".equals(action)) {
			isShortPress = true;
			return true;
		} else if ("com.altania.action.KEYEVENT_IMP_LONG_PRESS".equals(action)) {
			isShortPress = false;
			service.switchLaser();
			return true;
		} else if ("com.altania.action.KEYEVENT_IMP_UP".equals(action)) {
			if (isShortPress) {
				service.markImportantVideo();
			}
			return true;
		} else if ("com.altania.action.KEYEVENT_FUNCTION_DOWN".equals(action)) {
			return true;
		} else if ("com.altania.action.KEYEVENT_FUNCTION_LONG_PRESS".equals(action)) {
			// Only the long press of this key acts; its DOWN and UP are still reported as handled.
			service.sendSOSData();
			return true;
		} else if ("com.altania.action.KEYEVENT_FUNCTION_UP".equals(action)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean setNightVision(int type) {
		if (isDexExist) {
			policyManager.setIrPolicies(1);
			// Light type 1 is queried for the IR id and the first entry wins; an empty array keeps
			// the previous IrLight.
			int[] ints = lightManagerEx.getLights(1);
			if (ints.length != 0) {
				IrLight = ints[0];
				Log.i(TAG, "irlight:" + ints[0]);
			}
			if (type == 1) {
				lightParameter.setColor(1);
				lightParameter.setBrightness(200);
				lightManagerEx.setLight(IrLight, lightParameter);
			} else {
				lightManagerEx.turnOff(IrLight);
			}
		}
		return true;
	}

	@Override
	public boolean setRedLed(int type) {
		if (isDexExist) {
			int[] ints = lightManagerEx.getLights(0);
			if (ints.length != 0) {
				LedLight = ints[0];
				Log.i(TAG, "MODE_LED:" + ints[0]);
			}
			if (type == 1) {
				// Flash mode, brightness and color are all set before setLight because the shared
				// parameter may still hold values from an earlier call.
				lightParameter.setFlashMode(0, 0, 0);
				lightParameter.setBrightness(200);
				lightParameter.setColor(Color.RED);
				lightManagerEx.setLight(LedLight, lightParameter);
			} else {
				lightManagerEx.turnOff(LedLight);
			}
		}
		return true;
	}

	@Override
	public boolean setBlueLed(int type) {
		if (isDexExist) {
			if (type == 1) {
				lightParameter.setFlashMode(0, 0, 0);
				lightParameter.setBrightness(200);
				lightParameter.setColor(Color.BLUE);
				// There is no id lookup here: this uses whatever LedLight the last red or green
				// call found, or the default 8 if neither has run.
				lightManagerEx.setLight(LedLight, lightParameter);
			} else {
				lightManagerEx.turnOff(LedLight);
			}
		}
		return true;
	}

	@Override
	public boolean setGreenLed(int type) {
		if (isDexExist) {
			int[] ints = lightManagerEx.getLights(0);
			if (ints.length != 0) {
				LedLight = ints[0];
				Log.i(TAG, "MODE_LED:" + ints[0]);
			}
			if (type == 1) {
				lightParameter.setFlashMode(0, 0, 0);
				lightParameter.setBrightness(200);
				lightParameter.setColor(Color.GREEN);
				lightManagerEx.setLight(LedLight, lightParameter);
			} else {
				lightManagerEx.turnOff(LedLight);
			}
		}
		return true;
	}

}
