/*
 * Controls flash, LEDs and night vision by writing values to files under
 * /sys/devices/platform/zzx-misc. Turning night vision off also schedules a check one second
 * later: it reads the infrared nodes back and writes 0 again if either still reads 1. Turning it
 * on cancels that pending check.
 */
package com.jaltatix.device.handler;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.Log;

public class ZfyKLXM9 extends DeviceHandler {
	private final static String TAG = "ZfyKLXM9";

	private CheckCloseNightVisionCallBack checkCloseNightVisionCallBack;

	public ZfyKLXM9(PocService service) {
		super(service);
	}

	@Override
	public boolean setFlash(int state) {

		// The int state is written to the flash node unchanged.
		AndroidUtil.writeToDevice(state,
				"/sys/devices/platform/zzx-misc/flash_stats");

		return true;
	}

	@Override
	public boolean setGreenLed(int state) {

		// Writes a fixed pattern string to the RGB LED node.
		AndroidUtil.writeToDevice("0x00ff00 0 0 0 0 0 0",
				"/sys/devices/platform/zzx-misc/rgb_led_stats");

		return true;

	}

	@Override
	public boolean setRedLed(int state) {

		AndroidUtil.writeToDevice("0xff0000 0 0 0 0 0 0",
				"/sys/devices/platform/zzx-misc/rgb_led_stats");

		return true;
	}

	@Override
	public boolean closeLed() {
		AndroidUtil.writeToDevice("00000000 0 0 0 0 0 0",
				"/sys/devices/platform/zzx-misc/rgb_led_stats");
		return true;
	}

	@Override
	public int getDefaultChatCameraId() {
		return CameraUtil.getSecondFrontCameraId();
	}

	@Override
	public boolean setNightVision(int state) {

		// 0 turns the LED and cut nodes off and 1 turns them on; any other value writes nothing
		// but still returns true.
		if (state == 0) {
			AndroidUtil.writeToDevice(0,
					"/sys/devices/platform/zzx-misc/ir_led_stats");
			AndroidUtil.writeToDevice(0,
					"/sys/devices/platform/zzx-misc/ir_cut_stats");
			// One Runnable is created lazily and reused, so removeCallbacks in the other branch
			// can find it.
			if (checkCloseNightVisionCallBack == null) {
				checkCloseNightVisionCallBack = new CheckCloseNightVisionCallBack();
			}
			service.getHandler().postDelayed(checkCloseNightVisionCallBack,
					1000);
		} else if (state == 1) {
			AndroidUtil.writeToDevice(1,
					"/sys/devices/platform/zzx-misc/ir_led_stats");
			AndroidUtil.writeToDevice(1,
					"/sys/devices/platform/zzx-misc/ir_cut_stats");
			service.getHandler().removeCallbacks(checkCloseNightVisionCallBack);
		}

		return true;
	}

	class CheckCloseNightVisionCallBack implements Runnable {
		@Override
		public void run() {
			try {
				String ir_led_statsString = AndroidUtil.readFromDevice("/sys/devices/platform/zzx-misc/ir_led_stats");
				String ir_cut_statsString = AndroidUtil.readFromDevice("/sys/devices/platform/zzx-misc/ir_cut_stats");
				// Integer.valueOf throws on text that is not a plain integer; the catch below logs
				// that and skips the retry.
				int ir_led_stats = Integer.valueOf(ir_led_statsString);
				int ir_cut_stats = Integer.valueOf(ir_cut_statsString);
				Log.e("CheckCloseNightVisionCallBack", "ir_led_stats:" + ir_led_stats);
				Log.e("CheckCloseNightVisionCallBack", "ir_cut_stats:" + ir_cut_stats);
				// Only one retry is made; no further check is scheduled after it.
				if (ir_led_stats == 1 || ir_cut_stats == 1) {
					AndroidUtil.writeToDevice(0, "/sys/devices/platform/zzx-misc/ir_led_stats");
					AndroidUtil.writeToDevice(0, "/sys/devices/platform/zzx-misc/ir_cut_stats");
					Log.e("CheckCloseNightVisionCallBack", "retry Close NightVision");
				}
			} catch (Exception e) {
				Log.e("CheckCloseNightVisionCallBack", "Exception:" + e.getMessage());
			}
		}
	}

}
