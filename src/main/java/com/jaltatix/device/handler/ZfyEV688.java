/*
 * Turns "com.key.broadcast" key intents and channel intents into PocService actions, and drives
 * the IR cut and LEDs through broadcasts and a sysfs write. Each key intent carries a keyCode
 * extra and a down flag. Some DOWN events post a LongClickCallback to the service handler for 1500
 * ms, and every UP removes it, so only a key held that long fires the callback. lastSetLed links
 * the three LED setters so that turning one color off does not switch off a color set later.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class ZfyEV688 extends DeviceHandler {

	/**
	 * This holds the color last switched on: 0 red, 1 green, 2 blue, and -1 after an off
	 * broadcast.
	 */
	private int lastSetLed = 0;

	public ZfyEV688(PocService service) {
		super(service);
	}

	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		if ("com.key.broadcast".equals(action)) {
			AndroidUtil.LogIntent(intent);
			int keyCode = intent.getIntExtra("keyCode", 0);
			// A missing down extra counts as a press, so an intent with only keyCode takes the
			// DOWN branch.
			boolean isDown = intent.getBooleanExtra("down", true);
			Log.i("com.key.broadcast", "keyCode" + keyCode);
			Log.i("com.key.broadcast", "isDown" + isDown);
			if (isDown) {
				if (keyCode == 142) {
					service.OnStartPtt();
				} else if (keyCode == 139 || keyCode == 141) {
					isShortPress = true;
					postDelayedLongClick(intent);
				}
				if (keyCode == 27) {
					service.takePhoto(true, 10000);
				} else if (keyCode == 139) {
					service.switchRecordAudio();
				}
			} else {
				// This runs on every UP, whatever the key, so a quick release of 141 cancels the
				// pending callback and sends no SOS.
				removeLongClickCallback();
				if (keyCode == 142) {
					service.OnEndPtt();
				} else if (keyCode == 140) {
					service.switchRecordVideo();
				}
			}
			return true;
		} else if (action.equals("android.intent.action.CHANNELUP")) {
			service.enterPreviousGroup();
			return true;
		} else if (action.equals("android.intent.action.CHANNELDOWN")) {
			service.enterNextGroup();
			return true;
		} else if ("com.jaltatix.test3".equals(action)) {
			String value = intent.getStringExtra("value");
			setTopInfo(value);
			return true;
		} else if ("com.jaltatix.ptt.group".equals(action)) {
			service.getActiveGroupIdx();
			return true;
		}
		return false;
	}

	@Override
	public boolean setNightVision(int type) {
		if (type == 1) {
			AndroidUtil.sendBroadcast(service, "com.intent.ir.on");
			AndroidUtil.writeToDevice("1", "sys/devices/virtual/stoneoim_class/stoneoim/icut_sw");
		} else {
			AndroidUtil.sendBroadcast(service, "com.intent.ir.off");
			AndroidUtil.writeToDevice("0", "sys/devices/virtual/stoneoim_class/stoneoim/icut_sw");
		}
		return true;
	}

	@Override
	public boolean setRedLed(int type) {
		if (type == 1) {
			AndroidUtil.sendBroadcast(service, "com.intent.redled.on");
			lastSetLed = 0;
		} else {
			// For example, setGreenLed(1) followed by setRedLed(0) leaves lastSetLed at 1, so no
			// off broadcast is sent and green stays lit.
			if (lastSetLed == 0) {
				lastSetLed = -1;
				AndroidUtil.sendBroadcast(service, "com.intent.led.off");
			}
		}
		return true;
	}

	@Override
	public boolean setGreenLed(int type) {
		if (type == 1) {
			AndroidUtil.sendBroadcast(service, "com.intent.greenled.on");
			lastSetLed = 1;
		} else {
			if (lastSetLed == 1) {
				lastSetLed = -1;
				AndroidUtil.sendBroadcast(service, "com.intent.led.off");
			}
		}
		return true;
	}

	@Override
	public boolean setBlueLed(int type) {
		if (type == 1) {
			AndroidUtil.sendBroadcast(service, "com.intent.blueled.on");
			lastSetLed = 2;
		} else {
			if (lastSetLed == 2) {
				lastSetLed = -1;
				AndroidUtil.sendBroadcast(service, "com.intent.led.off");
			}
		}
		return true;
	}

	public void postDelayedLongClick(Intent intent) {
		// Any pending callback is dropped first, so only the latest press can fire.
		removeLongClickCallback();
		longClickCallback = new LongClickCallback(intent);
		service.getHandler().postDelayed(longClickCallback, 1500);
	}

	public void removeLongClickCallback() {
		service.getHandler().removeCallbacks(longClickCallback);
	}

	private LongClickCallback longClickCallback;

	@Override
	public int getRedCutOff() {
		return 500;
	}

	@Override
	public int getRedCutOn() {
		return 40;
	}

	@Override
	public boolean updateLed() {
		// The checks run in priority order: a lone local speaker, then any speaker, then video
		// recording, then audio recording; the first match decides the LED call.
		if (service.isOnlySelfSpeaker()) {
			return setLed(2);
		} else if (service.getSpeakerIds().size() > 0) {
			return setLed(1);
		} else if (service.isRecordingVideo()) {
			return startLedTimer(2);
		} else if (service.isRecordingAudio()) {
			return startLedTimer(4);
		}
		return setLed(0);
	}

	class LongClickCallback implements Runnable {

		private Intent intent;

		public LongClickCallback(Intent intent) {
			this.intent = intent;
		}

		@Override
		public void run() {
			isShortPress = false;
			if ("com.key.broadcast".equals(intent.getAction())) {

				int keyCode = intent.getIntExtra("keyCode", 0);
				if (keyCode == 141) {
					service.sendSOSData();

				}
			}
		}
	}

	private void setTopInfo(String info) {
		AndroidUtil.sendBroadcast(service, "com.intent.sublcd.action", "data", info);
	}

}
