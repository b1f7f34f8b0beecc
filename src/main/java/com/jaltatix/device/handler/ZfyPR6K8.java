/*
 * Maps this device's key and power broadcasts to service actions and drives its LEDs, flash,
 * IR-cut and infrared light through broadcasts and sysfs writes. The firmware sends separate down,
 * long and up actions per key, so no hold timer is kept here. Down actions are swallowed, long
 * actions run the hold behaviour and up actions the press behaviour. A timer polls an ADC light
 * level to open or close night vision, and updateLed chooses an LED pattern from the service's
 * talk and recording state.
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

public class ZfyPR6K8 extends DeviceHandler{
	
	private static final String TAG = ZfyPR6K8.class.getSimpleName();

	public ZfyPR6K8(PocService service) {
		super(service);
	}
	
	/**
	 * Returns true for each recognised action so the caller stops there, and false for anything
	 * else. P6 has only a long action; its down and up are swallowed.
	 */
	public boolean onReceive(String action, Context context, Intent intent){
		if(action.equals("qmstar.keyflag.ptt.down")){
			service.OnStartPtt();
			return true;
		}else if(action.equals("qmstar.keyflag.ptt.up")){
			service.OnEndPtt();
			return true;
		}else if(action.equals("unipro.hotkey.p2.down")){
			return true;
		}else if(action.equals("unipro.hotkey.p2.long")){
			service.switchNightVision();
			return true;
		}else if(action.equals("unipro.hotkey.p2.up")){
			service.takePhoto();
			return true;
		}else if(action.equals("unipro.hotkey.p3.down")){
			return true;
		}else if(action.equals("unipro.hotkey.p3.long")){
			service.switchUploadVideo();
			return true;
		}else if(action.equals("unipro.hotkey.p3.up")){
			service.switchRecordVideo();
			return true;
		}else if(action.equals("unipro.hotkey.p4.down")){
			return true;
		}else if(action.equals("unipro.hotkey.p4.long")){
			service.switchWarningLightTimer();
			return true;
		}else if(action.equals("unipro.hotkey.p4.up")){
			service.markImportantVideo();
			return true;
		}else if(action.equals("unipro.hotkey.p5.down")){
			return true;
		}else if(action.equals("unipro.hotkey.p5.long")){
			service.switchFlash();
			return true;
		}else if(action.equals("unipro.hotkey.p5.up")){
			service.switchRecordAudio();
			return true;
		}else if(action.equals("unipro.hotkey.p6.down")){
			return true;
		}else if(action.equals("unipro.hotkey.p6.long")){
			service.sendSOSData();
			return true;
		}else if(action.equals("unipro.hotkey.p6.up")){
			return true;
		}else if(action.equals("com.youdo.show.poweroff")){
			if(service.getVideoRecoderManager().isRecording()){
				service.getVideoSessionManager().minimizeVideo();
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Uses a once-only timer guard and polls every 1000 ms. While NightVision is 2, it reads an
	 * integer from the ADC sysfs node. Values below 1300000 close night vision, values above
	 * 1700000 open it, and values in between keep the current state; for example, 1500000 changes
	 * nothing. A missing node or non-numeric text throws, and the exception is logged.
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
									// Light sensor reading from the ADC
									int value = Integer.parseInt(AndroidUtil.readFromDevice("/sys/bus/spmi/devices/qpnp-vadc-4/mpp2_adc"));
									Log.e(TAG, "value:"+value);
									if(value<1300000){
										service.closeNightVision(false);
									}else if(value>1700000){
										service.openNightVision(false);
									}
								}
							} catch (Exception e) {
								Log.e(TAG, "startInfraredLightTimer:"+e.getMessage());
							}
						}
					});
				}
			};
			infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
		}
		return true;
	}

	/**
	 * Sends the qmstar.led.ir broadcast with extra open set to true for value 1 and false for
	 * anything else.
	 */
	@Override
	public boolean setNightVision(int value) {
		if(value==1){
			AndroidUtil.sendBroadcast(service, "qmstar.led.ir", "open", true);
		}else{
			AndroidUtil.sendBroadcast(service, "qmstar.led.ir", "open", false);
		}
		return true;
	}

	@Override
	public boolean setFlash(int value) {
		if(value==1){
			AndroidUtil.writeToDevice("1", "/sys/class/leds/led-w/brightness");
		}else{
			AndroidUtil.writeToDevice("0", "/sys/class/leds/led-w/brightness");
		}
		return true;
	}
	
	/**
	 * Writes 1 to the IR-cut node for effect none and 0 for mono. Any other effect writes nothing
	 * but still returns true.
	 */
	@Override
	public boolean setColorEffect(String value) {
		if(value.equals("none")){
			AndroidUtil.writeToDevice("1","/sys/class/leds/icut-c/brightness");
		}else if(value.equals("mono")){
			AndroidUtil.writeToDevice("0","/sys/class/leds/icut-c/brightness");
		}
		return true;
	}
	
	/**
	 * While isWarningStaring is true, the status LEDs skip the set path and send the off broadcast
	 * instead. Red and blue share colour code 1010 and the green-off action; green and yellow
	 * share 1001 and the red-off action.
	 */
	@Override
	public boolean setRedLed(int value) {
		if(value==1&&!isWarningStaring()){
			sendLedBroadcast(1010);
		}else{
			AndroidUtil.sendBroadcast(service, "juzhen.ptt.led.green.off");
		}
		return true;
	}

	@Override
	public boolean setGreenLed(int value) {
		if(value==1&&!isWarningStaring()){
			sendLedBroadcast(1001);
		}else{
			AndroidUtil.sendBroadcast(service, "juzhen.ptt.led.red.off");
		}
		return true;
	}

	@Override
	public boolean setBlueLed(int value) {
		if(value==1&&!isWarningStaring()){
			sendLedBroadcast(1010);
		}else{
			AndroidUtil.sendBroadcast(service, "juzhen.ptt.led.green.off");
		}
		return true;
	}
	
	@Override
	public boolean setYellowLed(int value) {
		if(value==1&&!isWarningStaring()){
			sendLedBroadcast(1001);
		}else{
			AndroidUtil.sendBroadcast(service, "juzhen.ptt.led.red.off");
		}
		return true;
	}

	/**
	 * Warning lights ignore isWarningStaring and reuse the status LED colour codes and off
	 * actions.
	 */
	@Override
	public boolean setRedWarningLight(int value) {
		if(value==1){
			sendLedBroadcast(1001);
		}else{
			AndroidUtil.sendBroadcast(service, "juzhen.ptt.led.red.off");
		}
		return true;
	}

	@Override
	public boolean setBlueWarningLight(int value) {
		if(value==1){
			sendLedBroadcast(1010);
		}else{
			AndroidUtil.sendBroadcast(service, "juzhen.ptt.led.green.off");
		}
		return true;
	}
	
	/**
	 * Builds the qmstar.ptt.led.set broadcast carrying the colour code and a fixed delay_on extra.
	 */
	private void sendLedBroadcast(int color){
		Intent intent = new Intent("qmstar.ptt.led.set");
        intent.putExtra("color", color);
        intent.putExtra("delay_on", 10000000);
        service.sendBroadcast(intent);
	}
	
	/**
	 * Checks state in priority order so only one pattern applies: own talk, then others talking,
	 * then video recording, then audio recording, otherwise off. For example, recording video
	 * while someone else talks gives setLed(1), not the video timer pattern.
	 */
	@Override
	public boolean updateLed() {
		boolean success = false;
		if(service.isOnlySelfSpeaker()){
			Log.i(TAG,"updateLed:self talk");
			success = setLed(2);
		}else if(service.getSpeakerIds().size()>0){
			Log.i(TAG,"updateLed:other talk");
			success = setLed(1);
		}else if(service.isRecordingVideo()){
			Log.i(TAG,"updateLed:video");
			success = startLedTimer(3, 500, 1, 1);
		}else if(service.isRecordingAudio()){
			Log.i(TAG,"updateLed:audio");
			success = startLedTimer(4, 500, 1, 1);
		}else{
			Log.i(TAG,"updateLed:OFF");
			success = setLed(0);
		}
		return success;
	}
	
}
