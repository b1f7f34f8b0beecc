/*
 * Maps this helmet's key broadcasts to service actions, and drives its LEDs, laser and torch
 * through sysfs brightness files. Most keys use a press timer: the down broadcast sets
 * isShortPress and posts a LongClickCallback for 1500 ms, and the up broadcast cancels it. The
 * short-press action then runs only if the callback has not fired and cleared isShortPress. Only
 * one callback is pending at a time, held in longClickCallback.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class GR36 extends DeviceHandler {
	private static final String TAG = GR36.class.getSimpleName();
	private long lastPowerAlarmTime = 0;

	public GR36(PocService service) {
		super(service);
	}

	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		Log.i(TAG, "action" + action);
		if (action.equals("com.huawei.internalit.isdmobile.safetyhelmet.customize_1.down")) {// 设置键down
			service.OnStartPtt();
			return true;
		} else if (action.equals("com.huawei.internalit.isdmobile.safetyhelmet.customize_1.up")) {// 设置键up
			service.OnEndPtt();
			return true;
		} else if ("com.huawei.internalit.isdmobile.safetyhelmet.camera.down".equals(action)) {// 拍照键down
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		} else if ("com.huawei.internalit.isdmobile.safetyhelmet.camera.up".equals(action)) {// 拍照键up
			removeLongClickCallback();
			if (isShortPress) {
				service.takePhoto(true);
			}
			return true;
		} else if ("com.huawei.internalit.isdmobile.safetyhelmet.sos.down".equals(action)) {// SOS键down
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		} else if ("com.huawei.internalit.isdmobile.safetyhelmet.sos.up".equals(action)) {// SOS键up
			// The SOS key has no short-press action; only its long press does anything, in
			// LongClickCallback.
			removeLongClickCallback();
			return true;
		} else if ("com.huawei.internalit.isdmobile.safetyhelmet.power.down".equals(action)) {// POWER键down
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		} else if ("com.huawei.internalit.isdmobile.safetyhelmet.power.up".equals(action)) {// POWER键up
			removeLongClickCallback();
			if (isShortPress) {
				service.switchLaser();
			}
			return true;
		} else if ("com.huawei.internalit.isdmobile.safetyhelmet.customize_2.down".equals(action)) {// 定制键down
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		} else if ("com.huawei.internalit.isdmobile.safetyhelmet.customize_2.up".equals(action)) {// 定制键up
			removeLongClickCallback();
			if (isShortPress) {
				// A short press on this key cycles the volume: at the maximum level it sets the
				// alarm stream to 0, otherwise it raises the volume three steps.
				if (AndroidUtil.getVolumeLevel(service) == AndroidUtil.getMaxVolumeLevel(service)) {
					AndroidUtil.setStreamVolume(service, 0, AudioManager.STREAM_ALARM);
				} else {
					AndroidUtil.RaiseVolume(service);
					AndroidUtil.RaiseVolume(service);
					AndroidUtil.RaiseVolume(service);
				}
			}
			return true;
		}
		else if ("com.eliteai.action.f6_down".equals(action)) {
			// Repeated f6 presses within 3000 ms are ignored, and since lastPowerAlarmTime starts
			// at 0 the first press always passes. For presses at t, t+2000 and t+3500 ms, only t
			// and t+3500 raise the alarm, because 2000 is not above 3000 but 3500 is.
			if ( (System.currentTimeMillis() - lastPowerAlarmTime  ) > 3000) {
				lastPowerAlarmTime=System.currentTimeMillis();
				service.voice("高压危险",true);
				service.sendSOSData();
				// The sound is posted to the service handler, so it plays from the handler's queue
				// rather than inside this call.
				service.getHandler().post(new Runnable() {
					@Override
					public void run() {
						service.getSoundPlayManager().play(6, 3);
					}
				});
			}
			return true;
		}
		else if ("com.eliteai.action.f6_up".equals(action)) {
			isShortPress = true;
			return true;
		}
		else if ("com.eliteai.action.f7_down".equals(action)) {
			return true;
		}
		else if ("com.eliteai.action.f7_up".equals(action)) {
			isShortPress = true;
			// The callback posted here carries the f7_up intent, which matches none of
			// LongClickCallback's actions, so when it fires it only clears isShortPress.
			postDelayedLongClick(intent);
			return true;
		}
		else if ("com.eliteai.action.f3_down".equals(action)) {
			service.sendSOSData();
			// f3 sends SOS at once on press, with no long-press delay, and calls loopPlay with 6;
			// the SOS long press checks getLoopPlayFag(6) to decide between stopping loops and
			// sending SOS.
			service.getSoundPlayManager().loopPlay(6, "LoopVoice_AlpsH1Alarm");
			return true;
		}
		else if ("com.eliteai.action.f3_up".equals(action)) {
			isShortPress = true;
			return true;
		}
		return false;
	}

	@Override
	public boolean handleKey(KeyEvent event) {
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		int repeatCount = event.getRepeatCount();
		// Any F2 event, down or up, is reported as handled; no other key code is.
		if (keyCode == KeyEvent.KEYCODE_F2) {// 拍照键
			return true;
		}
		return false;
	}

	@Override
	public boolean setRedLed(int type) {
		// These sysfs writes use "1" for on rather than 255, and any type other than 1 writes "0";
		// the laser and torch below follow the same rule.
		if (type == 1)
			AndroidUtil.writeToDevice("1", "/sys/class/leds/red/brightness");
		else
			AndroidUtil.writeToDevice("0", "/sys/class/leds/red/brightness");
		return true;
	}

	@Override
	public boolean setGreenLed(int type) {
		if (type == 1)
			AndroidUtil.writeToDevice("1", "/sys/class/leds/green/brightness");
		else
			AndroidUtil.writeToDevice("0", "/sys/class/leds/green/brightness");
		return true;
	}

	@Override
	public boolean setLaser(int type) {
		if (type == 1)
			AndroidUtil.writeToDevice("1", "/sys/class/leds/ray-led-indicator/brightness");
		else
			AndroidUtil.writeToDevice("0", "/sys/class/leds/ray-led-indicator/brightness");
		return true;
	}

	@Override
	public boolean setFlash(int type) {
		if (type == 1)
			AndroidUtil.writeToDevice("1", "/sys/class/leds/et-torchlight/brightness");
		else
			AndroidUtil.writeToDevice("0", "/sys/class/leds/et-torchlight/brightness");
		return true;
	}

	public void postDelayedLongClick(final Intent intent) {
		// Cancelling any pending callback first means a second down before release restarts the
		// 1500 ms window instead of stacking two callbacks.
		removeLongClickCallback();
		longClickCallback = new LongClickCallback(intent);
		service.getHandler().postDelayed(longClickCallback, 1500);
	}

	public void removeLongClickCallback() {
		service.getHandler().removeCallbacks(longClickCallback);
	}

	private LongClickCallback longClickCallback = null;

	/**
	 * Runs 1500 ms after a down broadcast if no up arrived. Clearing isShortPress first stops the
	 * later up from also running the short-press action.
	 */
	class LongClickCallback implements Runnable {
		private Intent intent;

		public LongClickCallback(Intent intent) {
			this.intent = intent;
		}

		@Override
		public void run() {
			isShortPress = false;
			// The SOS long press toggles: if loop play 6 is active it stops all loop play,
			// otherwise it sends SOS data.
			if ("com.huawei.internalit.isdmobile.safetyhelmet.sos.down".equals(intent.getAction())) {
				if (service.getSoundPlayManager().getLoopPlayFag(6) != null) {
					service.stopAllLoopPlay();
				}else {
					service.sendSOSData();
				}
			} else if ("com.huawei.internalit.isdmobile.safetyhelmet.camera.down".equals(intent.getAction())) {
				service.switchUploadVideo();
			} else if ("com.huawei.internalit.isdmobile.safetyhelmet.customize_2.down".equals(intent.getAction())) {
				service.switchFlash(true);
			}
		}
	}
}
