/*
 * Polls the last stored accelerometer reading once a second on a Timer thread. When the device
 * stays tilted past a configured angle for a configured number of seconds, it speaks a warning,
 * loops a sound, shows an alert and, after a further delay, reports the fall through the service.
 * Timer ticks, handler runnables and stopTimer lock on the instance and share the pending-callback
 * fields. Each posted runnable checks that it is still the one stored in its field, so a cleared
 * or replaced one does nothing. Sensor values arrive through the static setters.
 */
package com.jaltatix.manager;

import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class FallDetectionManager2 {

	private static final String TAG = FallDetectionManager2.class.getSimpleName();
	private static FallDetectionManager2 instance;
	private Timer timer;
	private PocService service;
	private MyAlertDialog fallDetectionDialog;
	private static Integer orientation;
	private static Integer angle;

	private static float[] accelerometerValues;
	private static float[] magneticFieldValues;
	private boolean hasNotifyFell = false;
	private FallDetectionCallBack fallDetectionCallBack;
	private SendAlarmDelayCallBack sendAlarmDelayCallBack;
	private Runnable showFallRunnable;

	private FallDetectionManager2(PocService service) {
		this.service = service;
	}

	/**
	 * Lazy singleton without locking; the service passed on later calls is ignored once the
	 * instance exists.
	 */
	public static FallDetectionManager2 getInstance(PocService service) {
		if (instance == null) {
			instance = new FallDetectionManager2(service);

		}
		return instance;
	}

	/**
	 * Does nothing while a timer exists, so stopTimer must null it before a new start works; ticks
	 * begin at once and repeat every 1000 ms.
	 */
	public void startTimer() {
		Log.i(TAG, "startTimer");
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					synchronized (FallDetectionManager2.this) {
					try {
						// Until a reading has been set, each tick is skipped entirely and any
						// pending callbacks are left as they are.
						if (FallDetectionManager2.getAccelerometerValues() != null) {
							int fallDetectionAngle = AndroidUtil.loadSharedPreferences(service, Constant.FallDetectionAngle, Constant.getDefaultFallDetectionAngle());

							// gravity threshold on the checked axis for the configured angle
							float rate = fallDetectionAngle / 90f;
							Log.e(TAG, "rate:" + rate);
							// Example: an angle setting of 45 gives rate 0.5 and limit 4.9, so on
							// the last branch an axis value of 6.0 counts as upright and 3.0 as
							// tilted.
							float limit = 9.8f * rate;
							Log.e(TAG, "limit:" + limit);

							boolean notVertical = false;
							// The axis and sign depend on the build: one model reads axis 0,
							// isUnionHelmetDevice and VERSION_zfy_evdenor builds treat axis 1
							// below -limit as upright, and all others treat axis 1 above limit as
							// upright.
							if (Build.MODEL.equals("T780")) {
								float x = FallDetectionManager2.getAccelerometerValues()[0];
								Log.e(TAG, "x:" + x);
								notVertical = x > limit;
							} else if (Config.isUnionHelmetDevice()) {
								float cy = FallDetectionManager2.getAccelerometerValues()[1];
								Log.e(TAG, "cy:" + cy);
								notVertical = cy < -limit;
							}else if (Config.IsVersionType(Config.VERSION_zfy_evdenor)) {
								float cy = FallDetectionManager2.getAccelerometerValues()[1];
								Log.e(TAG, "cy:" + cy);
								notVertical = cy < -limit;
							}else{
								float y = FallDetectionManager2.getAccelerometerValues()[1];
								Log.e(TAG, "y:" + y);
								notVertical = y > limit;
							}

							// Upright clears every pending step and stops the loop sound, and
							// reports 0 once if a fall was announced, so the next tilt starts the
							// sequence afresh.
							if (notVertical) {//未倾斜
								Log.e(TAG, "未倾斜");
								if (fallDetectionCallBack != null) {
									Log.e(TAG, "removeCallbacks");
									service.getHandler().removeCallbacks(fallDetectionCallBack);
									fallDetectionCallBack = null;
								}
								if (showFallRunnable != null) {
									service.getHandler().removeCallbacks(showFallRunnable);
									showFallRunnable = null;
								}
								if (fallDetectionDialog != null) {
									Log.e(TAG, "dismissMyAlertDialog");
									AndroidUtil.dismissMyAlertDialog(fallDetectionDialog);
								}
								if (sendAlarmDelayCallBack != null) {
									Log.e(TAG, "dismissMyAlertDialog");
									service.getHandler().removeCallbacks(sendAlarmDelayCallBack);
									sendAlarmDelayCallBack = null;
								}
								service.getSoundPlayManager().stopLoopPlay(6, "LoopVoice_Fall");
								if (hasNotifyFell) {
									hasNotifyFell = false;
									service.notify_fell(0);
								}
							} else {
								Log.e(TAG, "倾斜");
								// Only the first tilted tick posts the timeout, so the device must
								// stay tilted the full FallDetectionTime seconds (e.g. 10 gives
								// 10000 ms) before it fires.
								if (fallDetectionCallBack == null) {
									Log.e(TAG, "postFallDetectionCallBack");
									fallDetectionCallBack = new FallDetectionCallBack();
									int fallDetectionTime = AndroidUtil.loadSharedPreferences(service, Constant.FallDetectionTime, Constant.getDefaultFallDetectionTime());
									service.getHandler().postDelayed(fallDetectionCallBack, fallDetectionTime * 1000);
								}
							}
						}
					} catch (Exception e) {
						// Swallowing here matters because an uncaught exception would end the
						// Timer thread and stop all later ticks.
						Log.e(TAG, "Exception:" + e.getMessage());
					}
					}
				}
			}, 0, 1000);
		}
	}

	/**
	 * If fall detection is switched off it does nothing but stays stored, so no new timeout is
	 * posted until the device is upright again.
	 */
	class FallDetectionCallBack implements Runnable {
		@Override
		public void run() {
			synchronized (FallDetectionManager2.this) {
			// A runnable whose field was cleared or replaced exits here without effect.
			if (fallDetectionCallBack != this) {
				return;
			}
			Log.e(TAG, "FallDetectionCallBack");
			boolean IsOpen = AndroidUtil.loadSharedPreferences(service, "FallDetection", Constant.getDefaultFallDetection());
			if (IsOpen) {
				// The alarm delay is posted once per fall; hasNotifyFell tells the upright path
				// and checkNotifyFell that a fall is active.
				if (sendAlarmDelayCallBack == null) {
					sendAlarmDelayCallBack = new SendAlarmDelayCallBack();
					int sendAlarmDelayTime = AndroidUtil.loadSharedPreferences(service, Constant.SendAlarmDelayTime, Constant.getDefaultSendAlarmDelayTime());
					service.getHandler().postDelayed(sendAlarmDelayCallBack, sendAlarmDelayTime * 1000);
				}
				hasNotifyFell = true;
				showFallDetectionDialog();
			}
			}
		}
	}

	/**
	 * Sends report 1 when its delay elapses, unless acknowledging the dialog or going upright
	 * removed and cleared it first.
	 */
	class SendAlarmDelayCallBack implements Runnable {
		@Override
		public void run() {
			synchronized (FallDetectionManager2.this) {
			if (sendAlarmDelayCallBack != this) {
				return;
			}
			boolean IsOpen = AndroidUtil.loadSharedPreferences(service, "FallDetection", Constant.getDefaultFallDetection());
			if (IsOpen) {
				service.notify_fell(1);
			}
			}
		}
	}

	/**
	 * Replaces any open dialog, brings the main activity forward and speaks the warning, then
	 * posts the sound and dialog after 2000 ms on Syco builds or 50 ms otherwise.
	 */
	public void showFallDetectionDialog() {
		AndroidUtil.dismissMyAlertDialog(fallDetectionDialog);
		AndroidUtil.startMainActivity(service, service.getPackageName());
		Log.e(TAG, "voice");
		service.voice(AndroidUtil.getZhName(service, service.getString(R.string.AFallIsDetected)), true);
		Log.e(TAG, "loopPlay");
		if (Config.IsVersionType(Config.VERSION_Syco)) {
			postDelayedshowFall(2000);
		} else {
			postDelayedshowFall(50);
		}
	}

	/**
	 * Overwrites showFallRunnable without removing an earlier one; the identity check inside makes
	 * the older one return without effect.
	 */
	private void postDelayedshowFall(long delay) {
		showFallRunnable = new Runnable() {
			@Override
			public void run() {
				synchronized (FallDetectionManager2.this) {
				if (showFallRunnable != this) {
					return;
				}
				showFallRunnable = null;
				if (Config.IsVersionType(Config.Version_CommzPTTPro)) {
					service.getSoundPlayManager().loopPlay(43, "LoopVoice_Fall", true);
				}else{
					service.getSoundPlayManager().loopPlay(6, "LoopVoice_Fall", true);
				}

				// With no main view no dialog is shown, but the loop sound still plays until the
				// device is upright or stopTimer runs.
				if (service.getMainView() != null) {
					Log.e(TAG, "alert");
					fallDetectionDialog = AndroidUtil.alert(service.getMainView(), service.getString(R.string.FallAlarm) + "!", service.getString(R.string.AFallIsDetected), service.getResources().getColor(R.color.danger), new FallDetectionDialogAlertCallBack(), null, true, true, Constant.AlertDialogType_FallDetection);
				}
				}
			}
		};
		service.getHandler().postDelayed(showFallRunnable, delay);
	}

	/**
	 * Runs when the dialog is acknowledged: it stops the sound and cancels the pending report, but
	 * leaves hasNotifyFell and the tilt timeout set, so no new fall is raised until the device is
	 * upright again.
	 */
	class FallDetectionDialogAlertCallBack implements AndroidUtil.AlertCallBack {
		@Override
		public void Callback() {
			Log.e(TAG, "FallDetectionDialogAlertCallBack");
			service.getSoundPlayManager().stopLoopPlay(6, "LoopVoice_Fall");
			fallDetectionDialog = null;
			if (sendAlarmDelayCallBack != null) {
				Log.e(TAG, "dismissMyAlertDialog");
				service.getHandler().removeCallbacks(sendAlarmDelayCallBack);
				sendAlarmDelayCallBack = null;
			}
		}
	}

	/**
	 * Clears everything the timer path can leave pending; hasNotifyFell and the static sensor
	 * values stay unchanged.
	 */
	public synchronized void stopTimer() {
		Log.i(TAG, "stopTimer");
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (fallDetectionCallBack != null) {
			service.getHandler().removeCallbacks(fallDetectionCallBack);
			fallDetectionCallBack = null;
		}
		if (showFallRunnable != null) {
			service.getHandler().removeCallbacks(showFallRunnable);
			showFallRunnable = null;
		}
		service.getSoundPlayManager().stopLoopPlay(6, "LoopVoice_Fall");
		AndroidUtil.dismissMyAlertDialog(fallDetectionDialog);
		fallDetectionDialog = null;

		if (sendAlarmDelayCallBack != null) {
			Log.e(TAG, "dismissMyAlertDialog");
			service.getHandler().removeCallbacks(sendAlarmDelayCallBack);
			sendAlarmDelayCallBack = null;
		}
	}

	public static Integer getOrientation() {
		return orientation;
	}

	public static void setOrientation(Integer orientation) {
		FallDetectionManager2.orientation = orientation;
	}

	public static Integer getAngle() {
		return angle;
	}

	public static void setAngle(Integer angle) {
		FallDetectionManager2.angle = angle;
	}

	/**
	 * The array is stored as given; the timer reads index 0 or 1, so a shorter array makes the
	 * tick throw and be logged.
	 */
	public static float[] getAccelerometerValues() {
		return accelerometerValues;
	}

	public static void setAccelerometerValues(float[] accelerometerValues) {
		FallDetectionManager2.accelerometerValues = accelerometerValues;
	}

	public static float[] getMagneticFieldValues() {
		return magneticFieldValues;
	}

	public static void setMagneticFieldValues(float[] magneticFieldValues) {
		FallDetectionManager2.magneticFieldValues = magneticFieldValues;
	}

	/**
	 * Re-sends report 1 while a fall is announced and not yet cleared by the upright path.
	 */
	public void checkNotifyFell() {
		if (hasNotifyFell) {
			service.notify_fell(1);
		}
	}
}
