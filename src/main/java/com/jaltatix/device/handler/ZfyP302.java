/*
 * Turns this device's global button broadcasts into service actions and drives its LEDs, laser,
 * infrared light and IR-cut filter through binder services. Some of these services are reached
 * directly and some through reflection. Keys with both a tap and a hold action work like this: a
 * press arms a 1.5 s callback on the service handler and sets isShortPress. If the callback fires,
 * it runs the hold action and clears the flag. A release cancels the callback and runs the tap
 * action only while the flag is still set. A repeating timer polls a light sensor and opens or
 * closes night vision.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.IHardwareService;
import android.os.IRService;
import android.os.ServiceManager;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class ZfyP302 extends DeviceHandler{

	private static final String TAG = ZfyP302.class.getSimpleName();
	
	/**
	 * Initial infrared LED state. The constructor pushes it to the hardware service, and
	 * setNightVision restores it when night vision turns off. Nothing in this class assigns it
	 * afterwards.
	 */
	private boolean mInfraredOpen = false;
	
	/**
	 * Binder proxies looked up by service name when the object is built. mIRService drives the
	 * LEDs, the laser and the P326 IR-cut; mHardware supplies the light sensor reading and is the
	 * target of the reflective infrared call.
	 */
	private final IRService mIRService = IRService.Stub.asInterface(ServiceManager.getService("IRCtrlService"));
	private final IHardwareService mHardware = IHardwareService.Stub.asInterface(ServiceManager.getService("hardware"));
	/**
	 * Handles resolved by reflection in the constructor. If any lookup throws, the exception is
	 * only printed, and the fields not yet set stay null. Later use of them in setNightVision then
	 * fails inside its try block and is logged.
	 */
	private Object rHardware;
	private Object mIRCUT;
	private Method mIRCUTForward;
	private Method mIRCUTReverse;
	private Method mInfrared;
	
	/**
	 * Only the most recent pending long-press runnable is tracked, because postDelayedLongClick
	 * cancels the previous one before replacing it.
	 */
	private LongClickCallback longClickCallback;
	
	/**
	 * Light readings for P302 averaging. lightCount cycles through 0, 1 and 2, so only the first
	 * three slots are ever written and the other five stay 0. That keeps the sum over all eight
	 * slots equal to the sum of the three readings.
	 */
	private int lightCount;
	private float[] lightArray = new float[8];
	
	public ZfyP302(PocService service) {
		super(service);
		
		// Resolves the hardware service's infrared method and immediately applies mInfraredOpen
		// (false), so the LED starts off.
		try {
            Class<?> rHardwareStubClass = Class.forName("android.os.IHardwareService$Stub");
            Method rasInterface = rHardwareStubClass.getMethod("asInterface", new Class[] {IBinder.class});
            Class<?> rServiceManagerClass = Class.forName("android.os.ServiceManager");
            Method rgetService = rServiceManagerClass.getMethod("getService", new Class[]{String.class});
            IBinder mIBinder = (IBinder) rgetService.invoke(null, new Object[] { "hardware" });
            rHardware = rasInterface.invoke(null, new Object[]{mIBinder});
            mInfrared = mHardware.getClass().getMethod("setInfraredLedEnabled", new Class[]{Boolean.TYPE});
            mInfrared.invoke(mHardware, new Object[]{Boolean.valueOf(mInfraredOpen)});
        } catch (Exception e) {
            e.printStackTrace();
        }
		
		// Resolves the IR-cut forward and reverse methods on the IRCtrlService proxy;
		// setNightVision uses them on models other than P326.
		try {
			Class<?> rIRStubClass = Class.forName("android.os.IRService$Stub");
			Method rasInterface = rIRStubClass.getMethod("asInterface", new Class[] {IBinder.class});
			Class<?> rServiceManagerClass = Class.forName("android.os.ServiceManager");
			Method rgetService = rServiceManagerClass.getMethod("getService", new Class[]{String.class});
			IBinder mIBinder = (IBinder) rgetService.invoke(null, new Object[] { "IRCtrlService" });
			mIRCUT = rasInterface.invoke(null, new Object[]{mIBinder});
			mIRCUTForward = mIRCUT.getClass().getMethod("IRCUTForward");
			mIRCUTReverse = mIRCUT.getClass().getMethod("IRCUTReverse");
		} catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Consumes every global button broadcast whatever its key, returning true. It returns false
	 * for other actions so the caller can route them elsewhere.
	 */
	public boolean onReceive(String action, Context context, Intent intent){
		if(Intent.ACTION_GLOBAL_BUTTON.equals(action)){
			KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT); 
			int action2 = keyEvent.getAction();
			int keyCode = keyEvent.getKeyCode();
			
			Log.i(TAG,"key_event:"+action2+":"+keyCode);
			
			if(action2 == KeyEvent.ACTION_DOWN) {
				// Key 284 starts talking on press and stops on release, with no hold handling.
				if(keyCode == 284) {
					service.OnStartPtt();
				}else if(keyCode == 174) {
					postDelayedLongClick(intent);
					isShortPress = true;
				}else if(keyCode == 287) {
					postDelayedLongClick(intent);
					isShortPress = true;
				}else if(keyCode == KeyEvent.KEYCODE_CAMERA) {
					postDelayedLongClick(intent);
					isShortPress = true;
				}else if(keyCode == 288) {
					postDelayedLongClick(intent);
					isShortPress = true;
				}else if(keyCode == KeyEvent.KEYCODE_BACK) {
					postDelayedLongClick(intent);
					isShortPress = true;
				}
			}else if(action2 == KeyEvent.ACTION_UP) {
				if(keyCode == 284) {
					service.OnEndPtt();
				}else if(keyCode == 174) {
					removeLongClickCallback();
					if(isShortPress) {
						service.switchNightVision();
					}
				}else if(keyCode == 287) {
					removeLongClickCallback();
					if(isShortPress) {
						service.switchRecordVideo();
					}
				}else if(keyCode == KeyEvent.KEYCODE_CAMERA) {
					removeLongClickCallback();
					if(isShortPress) {
						service.takePhoto();
					}
				}else if(keyCode == 288) {
					removeLongClickCallback();
					if(isShortPress) {
						service.switchRecordAudio();
					}
				}else if(keyCode == KeyEvent.KEYCODE_BACK) {
					removeLongClickCallback();
				}
			}
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Creates the timer only while infraredLightTimer is null, so repeated calls start one poller.
	 * Every 500 ms, starting at once, it posts a check to the service handler, and the check acts
	 * only when the stored NightVision preference is 2. Exceptions from parsing or the service are
	 * logged, and the next tick simply tries again.
	 */
	@Override
	public boolean startInfraredLightTimer() {
		Log.i(TAG,"startInfraredLightTimer");
		if(infraredLightTimer==null){
			infraredLightTimer = new Timer();
			infraredLightTimerTask = new TimerTask() {
				@Override
				public void run() {
					service.getHandler().post(new Runnable() {
						@Override
						public void run() {
							try {
								Integer nightVision = AndroidUtil.loadSharedPreferences(service, "NightVision",Constant.getDefaultNightVision());
								if(nightVision==2){
									float lightValue = 0.0f;
									if(Build.MODEL.equals("P326")){
										double f = 0.0f;
										if(f<0.12){
											service.closeNightVision(false);
										}else if(f>0.15){
											service.openNightVision(false);
										}
									}else if(Build.MODEL.equals("P302")){
										// Collect three light sensor readings, then switch on their average
										lightValue = Integer.parseInt(mHardware.getLightSenseValue().split(" ")[0].substring(7));
										// The reading comes from the first space-separated token
										// of the sensor string, parsed from its eighth character
										// on.
										lightArray[lightCount] = lightValue;
										if(lightCount==2){
											lightCount = 0;
											float tempValue = 0f;
											for(int i=0;i<lightArray.length;i++){
												tempValue += lightArray[i];
											}
											tempValue = tempValue/3;
											Log.i(TAG, "currentValue:"+tempValue);
											// Example: readings of 500000, 550000 and 650000 sum
											// to 1700000, averaging about 566667, which is below
											// 600000, so night vision closes. Averages between
											// 600000 and 1000000 leave the state unchanged, giving
											// a dead band between the two switches.
											if(tempValue<600000){
												service.closeNightVision(false);
											}else if(tempValue>1000000){
												service.openNightVision(false);
											}
										}else{
											lightCount += 1;
										}
									}
									Log.i(TAG, "lightArray:"+lightValue);
								}
							} catch (Exception e) {
								Log.e(TAG, "startInfraredLightTimer:"+e.getMessage());
							}
						}
					});
				}
			};
			infraredLightTimer.schedule(infraredLightTimerTask, 0, 500);
		}
		return true;
	}

	/**
	 * Red, green and yellow map to channels 0, 1 and 2 of BLNCTRLBrightness. Value 1 sets
	 * brightness 255 and any other value sets 0. Failures are logged, and true is returned in
	 * every case.
	 */
	@Override
	public boolean setRedLed(int value) {
		try {
			if(value==1){
				mIRService.BLNCTRLBrightness(0,255);
			} else {
				mIRService.BLNCTRLBrightness(0,0);
			}
		} catch (Exception e) {
			Log.i(TAG, "setRedLed:"+e.getMessage());
	    }
		return true;
	}
	
	@Override
	public boolean setGreenLed(int value) {
		try {
			if(value==1){
				mIRService.BLNCTRLBrightness(1, 255);
			} else {
				mIRService.BLNCTRLBrightness(1, 0);
			}
		} catch (Exception e) {
			Log.i(TAG, "setGreenLed:"+e.getMessage());
	    }
		return true;
	}
	
	@Override
	public boolean setYellowLed(int value) {
		try {
			if(value==1){
				mIRService.BLNCTRLBrightness(2, 255);
			} else {
				mIRService.BLNCTRLBrightness(2, 0);
			}
		} catch (Exception e) {
			Log.i(TAG, "setYellowLed:"+e.getMessage());
	    }
		return true;
	}

	/**
	 * Any value other than 1 turns the laser off.
	 */
	@Override
	public boolean setLaser(int value) {
		try {
			if(value==1){
				mIRService.LaserOn();
			} else {
				mIRService.LaserOff();
			}
		} catch (Exception e) {
			Log.i(TAG, "setLaser:"+e.getMessage());
	    }
		return true;
	}
	
	/**
	 * P326 drives the IR-cut through the IR service: forward for on, reverse for off. Other models
	 * use the reflective handles in the opposite direction. On lights the infrared LED and
	 * reverses the filter; off restores the LED to mInfraredOpen and moves the filter forward.
	 */
	@Override
	public boolean setNightVision(int value) {
		try {
			if(Build.MODEL.equals("P326")){
				if(value==1){
					mIRService.IRCUTForward();
				} else {
					mIRService.IRCUTReverse();
				}
			}else{
				if(value==1){
					mInfrared.invoke(mHardware, true);
					mIRCUTReverse.invoke(mIRCUT);
				} else {
					mInfrared.invoke(mHardware, mInfraredOpen);
					mIRCUTForward.invoke(mIRCUT);
				}
			}
		} catch (Exception e) {
			Log.i(TAG, "setNightVision:"+e.getMessage());
	    }
		return true;
	}
	
	/**
	 * Cancels any pending hold so at most one is queued, then schedules a new one 1500 ms later on
	 * the service handler.
	 */
	public void postDelayedLongClick(Intent intent) {
		removeLongClickCallback();
		longClickCallback = new LongClickCallback(intent);
		service.getHandler().postDelayed(longClickCallback, 1500);
	}
	
	public void removeLongClickCallback() {
		service.getHandler().removeCallbacks(longClickCallback);
	}
	
	/**
	 * Runs when a key is held for 1.5 s. It clears isShortPress so the later release skips the tap
	 * action. It then re-reads the key event from the stored press intent, whose action is
	 * ACTION_DOWN when it comes from onReceive. Key 174 toggles the laser, 287 starts video
	 * upload, back sends SOS and camera ends photo taking.
	 */
	class LongClickCallback implements Runnable {
		
		private Intent intent;
		
		public LongClickCallback(Intent intent) {
			this.intent = intent;
		}

		@Override
		public void run() {
			isShortPress = false;
			if(Intent.ACTION_GLOBAL_BUTTON.equals(intent.getAction())){
				KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT); 
				int action2 = keyEvent.getAction();
				int keyCode = keyEvent.getKeyCode();
				
				Log.i(TAG,"key_event:"+action2+":"+keyCode);
				
				if(action2 == KeyEvent.ACTION_DOWN) {
					if(keyCode == 174) {
						service.switchLaser();
					}else if(keyCode == 287) {
						service.switchUploadVideo();
					}else if(keyCode == KeyEvent.KEYCODE_BACK) {
						service.sendSOSData();
					}else if(keyCode == KeyEvent.KEYCODE_CAMERA) {
						service.endTakePhoto();
					}
				}
			}
		}
		
	}

}
