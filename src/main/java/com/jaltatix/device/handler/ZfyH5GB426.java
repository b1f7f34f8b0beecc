/*
 * Handles the device's key events and hardware through JyHardware on behalf of PocService. The
 * constructor starts JyHardware and opens the screen when init reports state 0; onReceive maps key
 * presses to service actions; and the setters switch LEDs, IR, IR cut and USB mode. The photo,
 * important, video and power keys use a 1500 ms LongClickCallback on the service handler to tell
 * short presses from long ones. screenOn is static and shared with ScreenOn(), so both keep one
 * record of whether the screen was last opened or closed. startInfraredLightTimer polls ambient
 * light for automatic night vision.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.selvelix.jysdk.data.InfraredMode;
import com.selvelix.jysdk.data.LightState;
import com.selvelix.jysdk.data.LightType;
import com.selvelix.jysdk.listener.JyHardwareInitCallback;
import com.selvelix.jysdk.listener.LightSenseCallback;
import com.selvelix.jysdk.sdk.JyHardware;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles "com.selvelix.app.key.event.Action" broadcasts that carry a KeyEvent, and controls the
 * hardware through JyHardware.
 */
public class ZfyH5GB426 extends DeviceHandler {
	private static final String TAG = ZfyH5GB426.class.getSimpleName();
	private static final int KEY_VIDEO = 82;
	private static final int KEY_POWER = 26;
	private static final int KEY_PHOTO = 24;
	private static final int KEY_IMPORTANT = 91;
	private static final int KEY_AUDIO = 25;
	private static final int KEY_PTT = 301;
	/**
	 * These values are compared with KeyEvent.getAction() in onReceive; any other action value
	 * falls through both branches.
	 */
	public static final int ACTION_DOWN = 0;
	public static final int ACTION_UP = 1;
	/**
	 * This is the latest reading delivered to lightSenseCallback, and the infrared timer task
	 * reads it.
	 */
	private int lightValue = 0;

	private LongClickCallback longClickCallback;

	/**
	 * Only this field tracks screen state for the short power press; the shown code never reads
	 * that state back from the hardware.
	 */
	private static boolean screenOn;

	public ZfyH5GB426(final PocService service) {
		super(service);
		JyHardware.init(service, new JyHardwareInitCallback() {
			@Override
			public void callBack(int state) {
				if (state == 0) {
					ZfyH5GB426.screenOn = true;

					Log.d("JingyiService", "init state: " + state);

					JyHardware.openScreen();

				}
			}
		});
	}

	private LightSenseCallback lightSenseCallback = new LightSenseCallback() {
		@Override
		public void lightSense(int value) {
			lightValue = value;
		}
	};

	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		if (action.equals("com.selvelix.app.key.event.Action")) {

			KeyEvent keyEvent = intent.getParcelableExtra("keyevent");
			int mAction = keyEvent.getAction();
			int keyCode = keyEvent.getKeyCode();
			Log.i(TAG, "event:" + keyEvent.getAction() + ":" + keyEvent.getKeyCode());
			if (mAction == ACTION_DOWN) {
				if (keyCode == KEY_PHOTO) {
					isShortPress = true;
					postDelayedLongClick(intent);
				} else if (keyCode == KEY_IMPORTANT) {
					isShortPress = true;
					postDelayedLongClick(intent);
				} else if (keyCode == KEY_VIDEO) {
					isShortPress = true;
					postDelayedLongClick(intent);
				} else if (keyCode == KEY_AUDIO) {
					// audio recording is toggled on key up
				} else if (keyCode == KEY_POWER) {
					isShortPress = true;
					postDelayedLongClick(intent);
				} else if (keyCode == KEY_PTT) {
					service.OnStartPtt();
				}

			} else if (mAction == ACTION_UP) {
				if (keyCode == KEY_PHOTO) {
					removeLongClickCallback();
					if (isShortPress) {
						service.takePhoto();
					}
				} else if (keyCode == KEY_IMPORTANT) {
					// With VersionType 474, releasing this key cancels the pending long press,
					// ends PTT and returns before any other handling.
					if (Config.VersionType == Config.VERSION_zfy_JYG6) {
						removeLongClickCallback();
						service.OnEndPtt();
						return true;
					}
					removeLongClickCallback();
					if (isShortPress) {
						service.markImportantVideo();
					}
				} else if (keyCode == KEY_VIDEO) {
					removeLongClickCallback();
					if (isShortPress) {
						service.switchRecordVideo();
					}
				} else if (keyCode == KEY_AUDIO) {
					service.switchRecordAudio();
				} else if (keyCode == KEY_POWER) {
					removeLongClickCallback();
					if (isShortPress) {
						// A short power press flips screenOn and opens or closes the screen to
						// match; a long press is handled in LongClickCallback instead.
						if (!screenOn) {
							screenOn = true;
							JyHardware.openScreen();
                        } else {
                            screenOn = false;
                            JyHardware.closeScreen();
						}
					}

				} else if (keyCode == KEY_PTT) {
					service.OnEndPtt();
				}

            }
			return true;
		}
		return false;
	}

	@Override
	public boolean setUsbStorageMode(int type) {
		Log.d("JingyiService", "setUsbStorageMode:" + type);
		if (type == 1) {
			JyHardware.openUsbMode();
		} else if (type == 0) {
			JyHardware.closeUsbMode();
		}
        return true;
	}

	@Override
	public boolean startInfraredLightTimer() {
		Log.i(TAG, "startInfraredLightTimer");
		// The timer is created only once; later calls leave the running timer alone.
		if (infraredLightTimer == null) {
			infraredLightTimer = new Timer();
			infraredLightTimerTask = new TimerTask() {
				@Override
				public void run() {
					// A TimerTask runs on the Timer's own thread, so the work is posted to the
					// service handler.
					service.getHandler().post(new Runnable() {
						@Override
						public void run() {
							try {
								int auto = AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision());
								// A preference value of 2 selects automatic mode; any other value
								// stops light sensing.
								if (auto == 2) {
									JyHardware.startLightSense(lightSenseCallback);
									Log.e(TAG, "value:" + lightValue);
									// Above 40 closes night vision, below 25 opens it, and 25 to
									// 40 leaves it as it is; so a reading of 30 changes nothing,
									// while 45 closes it.
									if (lightValue > 40) {
										service.closeNightVision(false);
									} else if (lightValue < 25) {
										service.openNightVision(false);
									}
								} else {
									JyHardware.stopLightSense();
								}
							} catch (Exception e) {
								// Errors are logged and caught here, so the next 900 ms tick still
								// runs.
								Log.e(TAG, "startInfraredLightTimer:" + e.getMessage());
							}
						}
					});
				}
			};
			// The first run is immediate, then it repeats every 900 ms.
			infraredLightTimer.schedule(infraredLightTimerTask, 0, 900);
		}

		return true;
	}

	@Override
	public boolean setNightVision(int type) {
		if (type == 1) {
			JyHardware.openInfrared(InfraredMode.NORMAL);
			JyHardware.openIRCUT();
		} else {
			JyHardware.closeInfrared();
			JyHardware.closeIRCUT();
		}

		return true;
	}

	@Override
	public boolean setRedLed(int type) {
		if (type == 1) {
			JyHardware.setLightState(LightType.RED, LightState.ON);
		} else {
			JyHardware.setLightState(LightType.RED, LightState.OFF);
		}
        return true;
	}

	@Override
	public boolean setGreenLed(int type) {
		if (type == 1) {
			JyHardware.setLightState(LightType.GREEN, LightState.ON);
		} else {
			JyHardware.setLightState(LightType.GREEN, LightState.OFF);
		}
        return true;
	}

	@Override
	public boolean setYellowLed(int type) {
		if (type == 1) {
			JyHardware.setLightState(LightType.YELLOW, LightState.ON);
		} else {
			JyHardware.setLightState(LightType.YELLOW, LightState.OFF);
		}
        return true;
	}

	@Override
	public boolean setFlash(int type) {
		if (type == 1) {
			// The flash is the red LED in FLASH state, so turning the flash off also turns off a
			// red LED set by setRedLed.
			JyHardware.setLightState(LightType.RED, LightState.FLASH);
		} else {
			JyHardware.setLightState(LightType.RED, LightState.OFF);
		}
		return false;
	}

	public void postDelayedLongClick(Intent intent) {
		removeLongClickCallback();
		longClickCallback = new LongClickCallback(intent);
		// Any pending callback is replaced, so only the latest press can fire.
		service.getHandler().postDelayed(longClickCallback, 1500);
	}

	public void removeLongClickCallback() {
		service.getHandler().removeCallbacks(longClickCallback);
	}

	/**
	 * Opens the screen only when screenOn records it as closed, and then records it as open.
	 */
	public static void ScreenOn(){
		if (!screenOn) {
			screenOn = true;
			JyHardware.openScreen();
		}
	}

	class LongClickCallback implements Runnable {

		private Intent intent;

		public LongClickCallback(Intent intent) {
			this.intent = intent;
		}

		@Override
		public void run() {
			isShortPress = false;
			if (intent.getAction().equals("com.selvelix.app.key.event.Action")) {
				KeyEvent keyEvent = intent.getParcelableExtra("keyevent");
				int mAction = keyEvent.getAction();
				int keyCode = keyEvent.getKeyCode();

				// The intent is the one stored when the callback was posted; within onReceive that
				// is always a DOWN event.
				if (mAction == ACTION_DOWN) {
					if (keyCode == KEY_VIDEO) {
						service.switchUploadVideo();
					} else if (keyCode == KEY_PHOTO) {
						service.endTakePhoto();
					} else if (keyCode == KEY_IMPORTANT) {
						service.sendSOSData();
					} else if (keyCode == KEY_POWER) {
						// A long power press shuts the device down only while the screen is on.
						if (AndroidUtil.isScreenOn(service)) {
							service.ShutDownForSystem();
						}
					}
				}

			}
		}
	}

	@Override
	public boolean onShutDown() {
		JyHardware.shutDown();
        return true;
	}
}
