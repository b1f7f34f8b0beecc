/*
 * Maps "com.eliteai.action.*" key broadcasts to PocService actions, and switches the flash, IR and
 * alarm indicator LEDs by writing 1 or 0 to their sysfs brightness files. On DOWN, each of the
 * three keys posts a LongClickCallback for 1500 ms. If UP comes first, it cancels the callback and
 * the short action runs while isShortPress is still true; otherwise the callback clears the flag
 * and runs the long action.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class ZfyF1P extends DeviceHandler {

	public ZfyF1P(PocService service) {
		super(service);
	}

	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		if (action.equals("com.eliteai.action.ppt_intercom_down")) {
			service.OnStartPtt();
			return true;
		} else if (action.equals("com.eliteai.action.ppt_intercom_up")) {
			service.OnEndPtt();
			return true;
		} else if (action.equals("com.eliteai.action.video_down")) {
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		} else if (action.equals("com.eliteai.action.video_up")) {
			removeLongClickCallback();
			if (isShortPress) {
				// A short press of the video key toggles the flash; recording is started by the
				// long press.
				service.switchFlash();
			}
			return true;
		} else if (action.equals("com.eliteai.action.flashlight_down")) {
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		} else if (action.equals("com.eliteai.action.flashlight_up")) {
			// The flashlight key has no short action; only its long press, which switches the
			// warning light, does anything.
			removeLongClickCallback();
			return true;
		} else if (action.equals("com.eliteai.action.group_down")) {
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		} else if (action.equals("com.eliteai.action.group_up")) {
			removeLongClickCallback();
			if (isShortPress) {
				service.enterNextGroup();
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean setFlash(int type) {
		if (type == 1) {
			AndroidUtil.writeToDevice("1", "/sys/class/leds/aw364323_trochled/brightness");
		} else {
			AndroidUtil.writeToDevice("0", "/sys/class/leds/aw364323_trochled/brightness");
		}
		return true;
	}

	@Override
	public boolean setNightVision(int type) {
		if (type == 1) {
			AndroidUtil.writeToDevice("1", "/sys/class/leds/aw364323_infled/brightness");
		} else {
			AndroidUtil.writeToDevice("0", "/sys/class/leds/aw364323_infled/brightness");
		}
		return true;
	}

	@Override
	public boolean setRedBlueWarningLight(int type) {
		if (type == 1) {
			AndroidUtil.writeToDevice("1", "/sys/class/leds/leds-alarm_indicator/brightness");
		} else {
			AndroidUtil.writeToDevice("0", "/sys/class/leds/leds-alarm_indicator/brightness");
		}
		return true;
	}

	public void postDelayedLongClick(Intent intent) {
		removeLongClickCallback();
		// Any earlier pending callback is removed first, so pressing a second key restarts the
		// 1500 ms wait and only the newer key's long action can run.
		longClickCallback = new LongClickCallback(intent);
		service.getHandler().postDelayed(longClickCallback, 1500);
	}

	public void removeLongClickCallback() {
		service.getHandler().removeCallbacks(longClickCallback);
	}

	private LongClickCallback longClickCallback;

	class LongClickCallback implements Runnable {

		private Intent intent;

		public LongClickCallback(Intent intent) {
			this.intent = intent;
		}

		@Override
		public void run() {
			isShortPress = false;
			// The action of the stored DOWN intent picks which long action runs.
			if (intent.getAction().equals("com.eliteai.action.flashlight_down")) {
				service.switchWarningLight();
			} else if (intent.getAction().equals("com.eliteai.action.video_down")) {
				service.switchRecordVideo();
			} else if (intent.getAction().equals("com.eliteai.action.group_down")) {
				service.sendSOSData();
			}
		}
	}

}
