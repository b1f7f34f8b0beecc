/*
 * Turns hardware key events from the JyHardware SDK into PocService actions (push-to-talk, photo,
 * video and audio recording, group switching, volume), and drives the LEDs, torch, infrared/IR-cut
 * and USB mode. The constructor starts the SDK, and only a successful start registers the key
 * callback, which filters repeats and hands each event to onReceive. Most keys act on the up
 * event: the down schedules a 1500 ms long-press runnable, and the up cancels it and runs the
 * short action only if the runnable has not already cleared isShortPress. The power key's short
 * press toggles adjustMode, which decides what the side keys do. Static screen flags are shared
 * between screen broadcasts, the return key and ScreenOn.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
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
import com.selvelix.jysdk.listener.KeyEventCallback;
import com.selvelix.jysdk.listener.LightSenseCallback;
import com.selvelix.jysdk.sdk.JyHardware;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyJYX6 extends DeviceHandler
{

	private static final String TAG = "ZfyJYX6";

	/**
	 * These defaults apply unless the static block below replaces them; KEY_POWER_LEFT and
	 * KEY_POWER_RIGHT are never replaced.
	 */
	private static int KEY_PTT = 131;
	private static int KEY_PTT2 = 132;
	private static int KEY_PHOTO = 134;
	private static int KEY_VIDEO = 130;
	private static int KEY_AUDIO = 133;
	private static int KEY_MODE_RETURN = 135;
	private static int KEY_POWER = 26;
	private static int KEY_IMPORTANT = 136;
	private static int KEY_POWER_LEFT = 138;
	private static int KEY_POWER_RIGHT = 137;

	public static final int ACTION_DOWN = 0;
	public static final int ACTION_UP = 1;

	/**
	 * Runs once at class load, so the key map is fixed for the process; the G7B check wins over
	 * the model check, and on X7 models KEY_PTT2 keeps its default 132.
	 */
	static
	{
		if (Config.isG7BDevice())
		{
			KEY_PHOTO = KeyEvent.KEYCODE_VOLUME_UP;
			KEY_IMPORTANT = 91;
			KEY_VIDEO = 82;
			KEY_AUDIO = KeyEvent.KEYCODE_VOLUME_DOWN;
			KEY_MODE_RETURN = KeyEvent.KEYCODE_BACK;
			KEY_POWER = 26;
			KEY_PTT = 301;
			KEY_PTT2 = 132;
		} else if (Build.MODEL.equals("X7") || Build.MODEL.equals("DSJ-JLYX7A1"))
		{
			KEY_PHOTO = 31;
			KEY_IMPORTANT = 50;
			KEY_VIDEO = 52;
			KEY_AUDIO = 46;
			KEY_MODE_RETURN = 41;
			KEY_POWER = KeyEvent.KEYCODE_POWER;
			KEY_PTT = 44;
		}
	}

	/**
	 * Both flags must be true for the return key to act as back; isSystemScreenOn follows the
	 * system screen broadcasts, while isScreenOn is only set to true in the shown code.
	 */
	public static boolean isScreenOn = true;
	private static boolean isSystemScreenOn = true;

	private LongClickCallback longClickCallback;
	private float lightValue = 0;
	private long lastReceiveTime = 0;
	private int lastKeyCode = 0;

	/**
	 * adjustMode holds one of these two values and starts in volume mode; a short press of the
	 * power key flips it.
	 */
	private int adjustMode_Volume = 0;
	private int adjustMode_Group = 1;
	private int adjustMode = adjustMode_Volume;

	/**
	 * Both PTT keys share this timestamp, so a start from either key blocks starts from both for
	 * 1000 ms.
	 */
	private long lastStartPTTTime = 0;

	public ZfyJYX6(PocService service)
	{
		super(service);
		JyHardware.init(service, new JyHardwareInitCallback()
		{
			@Override
			public void callBack(int state)
			{
				// Only state 0 registers the key callback; any other state leaves the keys without
				// a handler.
				if (state == 0)
				{
					isScreenOn = true;
					com.jaltatix.util.Log.d("JingyiService", "init state: " + state);
					JyHardware.openScreen();
					JyHardware.setKeyEventCallback(new KeyEventCallback()
					{
						@Override
						public void eventBack(final KeyEvent event)
						{
							// ignore repeats of the same key arriving within 50 ms
							if (System.currentTimeMillis() - lastReceiveTime > 50 || lastKeyCode != event.getKeyCode())
							{
								// Example: key 131 at t=0 passes, 131 at t=30 is dropped, 134 at
								// t=40 passes because the code differs.
								lastReceiveTime = System.currentTimeMillis();
								lastKeyCode = event.getKeyCode();
								onReceive(event);
							}
						}
					});

				}
			}
		});
	}

	/**
	 * PTT starts on down and ends on up. The side keys step volume or group on down, and again on
	 * up except on JyZfyX6, where the up returns early so one press is one step.
	 */
	public void onReceive(KeyEvent event)
	{
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		Log.i(TAG, "event:" + event.getAction() + ":" + event.getKeyCode());

		if (action == ACTION_DOWN)
		{
			if (keyCode == KEY_PHOTO)
			{
				isShortPress = true;
				postDelayedLongClick(event);
			} else if (keyCode == KEY_IMPORTANT)
			{
				isShortPress = true;
				postDelayedLongClick(event);
			} else if (keyCode == KEY_VIDEO)
			{
				isShortPress = true;
				postDelayedLongClick(event);
			} else if (keyCode == KEY_AUDIO)
			{
				isShortPress = true;
				postDelayedLongClick(event);
			} else if (keyCode == KEY_MODE_RETURN)
			{
				isShortPress = true;
				postDelayedLongClick(event);
			} else if (keyCode == KEY_POWER)
			{
				isShortPress = true;
				postDelayedLongClick(event);
			} else if (keyCode == KEY_PTT)
			{
				// Example: a start at t=0 goes through, a down at t=600 is ignored, and a down at
				// t=1200 starts again; the up still calls OnEndPtt every time.
				if (System.currentTimeMillis() - lastStartPTTTime < 1000)
				{
					return;
				}
				lastStartPTTTime = System.currentTimeMillis();
				service.OnStartPtt();
			} else if (keyCode == KEY_PTT2)
			{
				if (System.currentTimeMillis() - lastStartPTTTime < 1000)
				{
					return;
				}
				lastStartPTTTime = System.currentTimeMillis();
				service.OnStartPtt();
			} else if (keyCode == KEY_POWER_RIGHT)
			{
				if (adjustMode == adjustMode_Volume)
				{
					AndroidUtil.RaiseVolume(service);
				}
				else
				{
					service.enterNextGroup();
				}
			} else if (keyCode == KEY_POWER_LEFT)
			{
				if (adjustMode == adjustMode_Volume)
				{
					AndroidUtil.LowerVolume(service);
				}else
				{
					service.enterPreviousGroup();
				}
			}
		} else if (action == ACTION_UP)
		{
			if (keyCode == KEY_PHOTO)
			{
				removeLongClickCallback();
				if (isShortPress)
				{
					service.takePhoto();
				}
			} else if (keyCode == KEY_IMPORTANT)
			{
				removeLongClickCallback();
				if (isShortPress)
				{
					service.markImportantVideo();
				}
			} else if (keyCode == KEY_VIDEO)
			{
				removeLongClickCallback();
				if (isShortPress)
				{
					service.switchRecordVideo();
				}
			} else if (keyCode == KEY_AUDIO)
			{
				removeLongClickCallback();
				if (isShortPress)
				{
					service.switchRecordAudio();
				}
			} else if (keyCode == KEY_MODE_RETURN)
			{
				removeLongClickCallback();
				if (isShortPress)
				{
					Log.i(TAG,"isSystemScreenOn:"+isSystemScreenOn);
					// If either flag shows the screen off, the press only wakes the screen; when
					// it is on, back is sent only on JyZfyX6.
					if ((isScreenOn && isSystemScreenOn))
					{
						if (Config.isJyZfyX6())
						{
							AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
						}
					} else
					{
						isScreenOn = true;
						isSystemScreenOn = true;
						JyHardware.openScreen();
					}
				}
			} else if (keyCode == KEY_POWER)
			{
				removeLongClickCallback();
				if (isShortPress)
				{
					if(adjustMode == adjustMode_Volume)
					{
						adjustMode = adjustMode_Group;
					}
					else
					{
						adjustMode = adjustMode_Volume;
					}
				}
			} else if (keyCode == KEY_PTT)
			{
				service.OnEndPtt();
			} else if (keyCode == KEY_PTT2)
			{
				service.OnEndPtt();
			} else if (keyCode == KEY_POWER_RIGHT)
			{
				if (Config.isJyZfyX6())
				{
					return;
				}

				if( adjustMode == adjustMode_Volume)
				{
					AndroidUtil.RaiseVolume(service);
				}
				else
				{
					service.enterNextGroup();
				}
			} else if (keyCode == KEY_POWER_LEFT)
			{
				if (Config.isJyZfyX6())
				{
					return;
				}
				if( adjustMode == adjustMode_Volume)
				{
					AndroidUtil.LowerVolume(service);
				}
				else
				{
					service.enterPreviousGroup();
				}
			}
		}
	}

	/**
	 * Records the system screen state for the return key and ScreenOn, and always returns false.
	 */
	@Override
	public boolean onReceive(String action, Context context, Intent intent)
	{
		if (action.equals(Intent.ACTION_SCREEN_ON))
		{
			isSystemScreenOn = true;
		} else if (action.equals(Intent.ACTION_SCREEN_OFF))
		{
			isSystemScreenOn = false;
		}
		return false;
	}

	/**
	 * 1 opens USB mode and 0 closes it; any other value does nothing, yet true is still returned.
	 */
	@Override
	public boolean setUsbStorageMode(int arg)
	{
		Log.d("JingyiService", "setUsbStorageMode:" + arg);
		if (arg == 1)
		{
			JyHardware.openUsbMode();
		} else if (arg == 0)
		{
			JyHardware.closeUsbMode();
		}
		return true;
	}

	@Override
	public boolean startInfraredLightTimer()
	{
		Log.i(TAG, "startInfraredLightTimer");
		// The timer is created once and later calls do nothing while it exists; it fires
		// immediately and then every 900 ms, and each tick posts its work to the service handler.
		if (infraredLightTimer == null)
		{
			infraredLightTimer = new Timer();
			infraredLightTimerTask = new TimerTask()
			{
				@Override
				public void run()
				{
					service.getHandler().post(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								// night vision mode 2: switch automatically by ambient light
								if (AndroidUtil.loadSharedPreferences(service, "NightVision", Integer.valueOf(Constant.getDefaultNightVision())).intValue() == 2)
								{
									JyHardware.startLightSense(lightSenseCallback);
									Log.e(TAG, "value:" + lightValue);

									if (lightValue > 40.0F)
									{
										service.closeNightVision(false);
									} else if (lightValue < 25.0F)
									{
										service.openNightVision(false);
									}
								} else
								{
									JyHardware.stopLightSense();
								}
							} catch (Exception e)
							{
								Log.e(TAG, "startInfraredLightTimer:" + e.getMessage());
							}
						}
					});
				}
			};
			infraredLightTimer.schedule(infraredLightTimerTask, 0, 900);
		}
		return true;
	}

	/**
	 * The SDK callback writes the latest reading here and the timer task reads it.
	 */
	private LightSenseCallback lightSenseCallback = new LightSenseCallback()
	{
		@Override
		public void lightSense(int value)
		{
			lightValue = value;
		}
	};


	@Override
	public boolean setNightVision(int arg)
	{
		// Any value other than 1 switches both infrared and IR-cut off; the LED and torch setters
		// below follow the same rule.
		if (arg == 1)
		{
			JyHardware.openInfrared(InfraredMode.NORMAL);
			JyHardware.openIRCUT();
		} else
		{
			JyHardware.closeInfrared();
			JyHardware.closeIRCUT();
		}
		return true;
	}

	@Override
	public boolean setRedLed(int isON)
	{
		if (isON == 1)
		{
			JyHardware.setLightState(LightType.RED, LightState.ON);
		} else
		{
			JyHardware.setLightState(LightType.RED, LightState.OFF);
		}
		return true;
	}

	@Override
	public boolean setGreenLed(int isON)
	{
		if (isON == 1)
		{
			JyHardware.setLightState(LightType.GREEN, LightState.ON);
		} else
		{
			JyHardware.setLightState(LightType.GREEN, LightState.OFF);
		}
		return true;
	}

	@Override
	public boolean setYellowLed(int isON)
	{
		if (isON == 1)
		{
			JyHardware.setLightState(LightType.YELLOW, LightState.ON);
		} else
		{
			JyHardware.setLightState(LightType.YELLOW, LightState.OFF);
		}
		return true;
	}

	@Override
	public boolean setFlash(int arg)
	{
		if (arg == 1)
		{
			JyHardware.setLightState(LightType.TORCH, LightState.ON);
		} else
		{
			JyHardware.setLightState(LightType.TORCH, LightState.OFF);
		}
		return true;
	}

	/**
	 * Cancelling first keeps at most one long-press runnable pending, so only the latest down key
	 * can fire after 1500 ms.
	 */
	public void postDelayedLongClick(KeyEvent event)
	{
		removeLongClickCallback();
		longClickCallback = new LongClickCallback(event);
		service.getHandler().postDelayed(longClickCallback, 1500);
	}

	public void removeLongClickCallback()
	{
		service.getHandler().removeCallbacks(longClickCallback);
	}

	/**
	 * Runs only when no up event cancelled it within 1500 ms. Clearing isShortPress first means
	 * the later up skips the short action; the PTT and side keys never schedule it.
	 */
	class LongClickCallback implements Runnable
	{
		private KeyEvent event;

		public LongClickCallback(KeyEvent event)
		{
			this.event = event;
		}

		@Override
		public void run()
		{
			isShortPress = false;
			int action = event.getAction();
			int keyCode = event.getKeyCode();

			if (action == ACTION_DOWN)
			{
				if (keyCode == KEY_VIDEO)
				{
					service.switchUploadVideo();
				} else if (keyCode == KEY_PHOTO)
				{
					service.endTakePhoto();
				} else if (keyCode == KEY_AUDIO)
				{
					service.switchNightVision();
				} else if (keyCode == KEY_MODE_RETURN)
				{
					service.switchFlash();
				} else if (keyCode == KEY_IMPORTANT)
				{
					// On the JYG6 version the important key has no long-press action, only its
					// short-press mark.
					if (Config.VersionType == Config.VERSION_zfy_JYG6)
					{
						return;
					}
					service.sendSOSData();
				} else if (keyCode == KEY_POWER)
				{
					service.ShutDownForSystem();
				}
			}
		}
	}

	/**
	 * Wakes the screen only if either flag shows it off, then sets both so repeated calls do
	 * nothing.
	 */
	public static void ScreenOn()
	{
		if (!isScreenOn || !isSystemScreenOn)
		{
			isScreenOn = true;
			isSystemScreenOn = true;
			JyHardware.openScreen();
		}
	}

	@Override
	public boolean onShutDown()
	{
		JyHardware.shutDown();
		return true;
	}

	@Override
	public boolean updateLed()
	{
		// The first matching case wins: own speech, then other speakers, then video or audio
		// recording, then charging (full at 100 percent gets the same value as other speakers),
		// and otherwise 0.
		if (service.isOnlySelfSpeaker())
		{
			Log.i(TAG, "updateLed:self talk");
			return setLed(2);
		} else if (service.getSpeakerIds().size() > 0)
		{
			Log.i(TAG, "updateLed:other talk");
			return setLed(1);
		} else if (service.isRecordingVideo())
		{
			Log.i(TAG, "updateLed:video");
			return setLed(4);
		} else if (service.isRecordingAudio())
		{
			Log.i(TAG, "updateLed:audio");
			return setLed(4);
		}
		if (service.getLastBatteryStatus() == BatteryManager.BATTERY_STATUS_CHARGING)
		{
			Log.i("updateLed", "CHARGING");
			if (service.getCurrentPowerPercent() == 100)
			{
				return setLed(1);
			}
			return setLed(2);
		} else
		{
			Log.i(TAG, "updateLed:OFF");
			return setLed(0);
		}
	}
}
