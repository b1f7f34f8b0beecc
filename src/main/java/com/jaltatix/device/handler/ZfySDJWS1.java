/*
 * Adapts one device model to PocService. Button broadcasts become short- or long-press actions,
 * and hardware toggles go out as broadcasts addressed to a single package. Push-to-talk acts at
 * once. The video, volume, light, SOS and picture buttons arm a 1500 ms LongClickCallback on
 * press; the release cancels it and runs the short action only if the callback has not cleared
 * isShortPress. A once-per-second timer opens or closes night vision from a light-sensor reading,
 * in one night-vision preference mode only. The LED setters do nothing and report success.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ZfySDJWS1 extends DeviceHandler {
	
	public ZfySDJWS1(PocService service) {
		super(service);
	}

	private final static  String TAG = "ZfySDJWS1";
	//长按响应时间
	private static final int LongClickTime = 1500;
	@Override
	public boolean onReceive(String action, Context context, Intent intent) 
	{
		if (action.equals("pelbevik.ptt.down")) 
		{
			service.OnStartPtt();
			return true;
		}
		else if (action.equals("pelbevik.ptt.up")) 
		{
			service.OnEndPtt();
			return true;
		}
		else if (action.equals("pelbevik.video.down")) 
		{
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		}
		else if (action.equals("pelbevik.video.up")) 
		{
			removeLongClickCallback();
			if (isShortPress) 
			{
				service.switchRecordVideo();
			}
			return true;
		}
		else if (action.equals("pelbevik.volume.down")) 
		{
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		}
		else if (action.equals("pelbevik.volume.up")) 
		{
			removeLongClickCallback();
			if (isShortPress) 
			{
				// A short press on the volume button switches camera; holding it switches the
				// flash instead.
				service.getVideoSessionManager().convertCamera();
			}
			return true;
		}
		else if (action.equals("pelbevik.light.down")) 
		{
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		}
		else if (action.equals("pelbevik.light.up")) 
		{
			removeLongClickCallback();
			if (isShortPress) 
			{
				service.switchNightVision();
			}
			return true;
		}
		else if (action.equals("pelbevik.sos.down")) 
		{
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		}
		else if (action.equals("pelbevik.sos.up")) 
		{
			removeLongClickCallback();
			if (isShortPress) 
			{
				service.sendSOSData();
			}
			return true;
		}
		else if (action.equals("pelbevik.take.picture.down")) 
		{
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		}
		else if (action.equals("pelbevik.take.picture.up")) 
		{
			removeLongClickCallback();
			if (isShortPress) 
			{
				service.takePhoto();
			}
			return true;
		}
		return false;
	}
	
	@Override
	public boolean setRedLed(int state) 
	{
		// Accepts any state and returns true without touching hardware; the green and blue setters
		// below do the same.
		return true;
	}
	@Override
	public boolean setGreenLed(int state) 
	{
		return true;
	}
	
	@Override
	public boolean setBlueLed(int state) 
	{
		return true;
	}

	/**
	 *   开启红外灯幕，循环调用
	 */
	@Override
	public boolean startInfraredLightTimer() {
		Log.i(TAG, "startInfraredLightTimer");
		// Repeat calls do nothing while the timer exists. Nothing in this class cancels the timer
		// or resets the field.
		if (infraredLightTimer == null) {
			infraredLightTimer = new Timer();
			infraredLightTimerTask = new TimerTask() {

				@Override
				public void run() {

					// The TimerTask runs on the Timer's own thread; posting moves the sensor check
					// onto the service handler's thread.
					service.getHandler().post(new Runnable() {
						@Override
						public void run() {

							try {
								int nightVision = AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision());
								// Only preference value 2 enables the sensor check; any other
								// value leaves night vision as it is.
								if(nightVision==2){ //判断红外灯
									String mCurrentIllum = AndroidUtil.readFromDevice("/sys/kernel/spc/spc_r/value");
									Log.e(TAG, "value:" + mCurrentIllum);
									int value = Integer.parseInt(mCurrentIllum);
									// Two thresholds leave a dead band. A reading of 45 closes
									// night vision, 15 opens it, and 30 changes nothing, so a
									// value near one threshold does not toggle it every tick.
									if (value > 40) {
										service.closeNightVision(false);
									} else if (value < 20) {
										service.openNightVision(false);
									}
								}
							} catch (Exception e) {
								// A failed read or a non-numeric value is only logged; the next
								// tick tries again.
								Log.e(TAG, "startInfraredLightTimer:" + e.getMessage());
							}
						}
					});
				}
			};
			// First run without delay, then every 1000 ms.
			infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
		}
		return true;
	}
	
	@Override
	public boolean setLaser(int state) {
		if (state == 1) {
			sendBroadCast("pelbevik.rayled.set", 1);
		} else {
			sendBroadCast("pelbevik.rayled.set", 0);
		}
		return true;
	}
	
	@Override
	public boolean setNightVision(int state) {
		if (state == 1) {
			// On sends open=1 and value=10 through the three-argument overload. Off uses the
			// two-argument overload, which carries no value extra.
			sendBroadCast("pelbevik.ir.led", 1, 10);
			sendBroadCast("pelbevik.ircut.switch", 1);
			
		} else {
			sendBroadCast("pelbevik.ir.led", 0);
			sendBroadCast("pelbevik.ircut.switch", 0);
		}
		return true;
	}

	@Override
	public boolean setColorEffect(String colorEffect) {
		// Only "none" and "mono" send anything. Other effects send nothing yet return true, and a
		// null argument throws.
		if (colorEffect.equals("none")) {
			sendBroadCastEx("com.lxy.set.prop","sys.debug.bw.sensormode", "0");
		} else if (colorEffect.equals("mono")) {
			sendBroadCastEx("com.lxy.set.prop","sys.debug.bw.sensormode", "1");
		}
		return true;
	}
	
	@Override
	public boolean setUsbStorageMode(int mode) 
	{
		// Only mode 1 sends a broadcast; other modes send nothing but still report success.
		if (mode == 1) 
		{
			sendBroadCast("android.intent.action.switch.innerudisk");
		}
		return true;
	}
	
	public void postDelayedLongClick(Intent intent) {
		removeLongClickCallback();
		longClickCallback = new LongClickCallback(intent);
		service.getHandler().postDelayed(longClickCallback, LongClickTime);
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
			// Cleared before dispatch so the release skips its short action. For example, holding
			// the light button past 1500 ms marks the video important instead of switching night
			// vision.
			isShortPress = false;
		
			if (intent.getAction().equals("pelbevik.sos.down")) {
				service.switchLaser();
			} else if (intent.getAction().equals("pelbevik.video.down")) {
				service.switchUploadVideo();
			} else if (intent.getAction().equals("pelbevik.volume.down")) {
				service.switchFlash();
			} else if (intent.getAction().equals("pelbevik.light.down")) {
				service.markImportantVideo();
			}else if (intent.getAction().equals("pelbevik.take.picture.down")){
				service.endTakePhoto();
			}
		}
	}

	/**
	 *  发送广播
	 * @param action		广播动作
	 * @param open			开/关
	 * @param value			值
	 */
	public void sendBroadCast(String action ,int open,int value){
		Intent intent=new Intent();
		// Setting the package limits delivery to receivers in that one app; every helper below
		// does the same.
		intent.setPackage("com.pri.factorytest");
		intent.addFlags(16777216);
		intent.setAction(action);
		intent.putExtra("open", open);
		intent.putExtra("value", value);
		service.sendBroadcast(intent);
	}

	/**
	 *  发送广播(特例)
	 * @param action		广播动作
	 * @param key			改变内容
	 * @param value			值（0、1）
	 */
	public void sendBroadCastEx(String action,String key,String value){
		Intent intent=new Intent();
		intent.setPackage("com.pri.factorytest");
		intent.addFlags(16777216);
		intent.setAction(action);
		intent.putExtra("key", key);
		// Unlike the other helpers, this one sends the value as a String extra.
		intent.putExtra("value", value);
		service.sendBroadcast(intent);
	}

	/**
	 *  发送广播
	 * @param action		广播动作
	 * @param value			值（0、1）
	 */
	public void sendBroadCast(String action,int value){
		Intent intent=new Intent();
		intent.setPackage("com.pri.factorytest");
		intent.addFlags(16777216);
		intent.setAction(action);
		intent.putExtra("open", value);
		service.sendBroadcast(intent);
	}

	/**
	 *  发送广播
	 * @param action		广播动作
	 */
	public void sendBroadCast(String action){
		Intent intent=new Intent();
		intent.setPackage("com.pri.factorytest");
		intent.addFlags(16777216);
		intent.setAction(action);
		service.sendBroadcast(intent);
	}
}
