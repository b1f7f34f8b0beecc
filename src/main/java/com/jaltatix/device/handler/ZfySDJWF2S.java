/*
 * Maps one device's button broadcasts to PocService actions and drives its lights through
 * PoliceSystemManager. Push-to-talk acts at once on press and on release. The video, SOS, picture
 * and audio buttons share a short/long-press scheme: a press posts a LongClickCallback to the
 * service handler one second out, and the release cancels it. If the callback fires first, it
 * clears the inherited isShortPress flag and runs the long action, so the release then does
 * nothing. Otherwise the release runs the short action.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.pelbevik.policesystem.PoliceSystemManager;

public class ZfySDJWF2S extends DeviceHandler {

	/**
	 * Looked up once from the service under the "police_system" name; every light and night-vision
	 * setter here calls through it.
	 */
	private PoliceSystemManager policeSystemManager;

	public ZfySDJWF2S(PocService service) {
		super(service);
		this.policeSystemManager = (PoliceSystemManager) service.getSystemService("police_system");
	}
	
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
		else if (action.equals("pelbevik.video1.down")) 
		{
			// Set before the timer is armed, so a release that comes in under one second counts as
			// a short press.
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		}
		else if (action.equals("pelbevik.video1.up")) 
		{
			removeLongClickCallback();
			if (isShortPress) 
			{
				service.switchRecordVideo();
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
		else if (action.equals("pelbevik.audio.down")) 
		{
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		}
		else if (action.equals("pelbevik.audio.up")) 
		{
			removeLongClickCallback();
			if (isShortPress) 
			{
				// At full volume, wrap around to silent; otherwise step up
				if (AndroidUtil.getVolumeLevel(service) == AndroidUtil.getMaxVolumeLevel(service))
				{
					AndroidUtil.setStreamVolume(service, 0, 4);
				}
				else
				{
					// Three calls per short press. Once the level equals the maximum, the next
					// press takes the silent branch above instead.
					AndroidUtil.RaiseVolume(service);
					AndroidUtil.RaiseVolume(service);
					AndroidUtil.RaiseVolume(service);
				}
			}
			return true;
		}
		return false;
	}
	
	@Override
	public boolean setNightVision(int state) 
	{
		// State 1 passes 0 to both calls and any other value passes 1. The second argument of
		// setIRLed is 500 either way.
		if (state == 1) 
		{
			policeSystemManager.setIRLed(0, 500);
			policeSystemManager.setIRBarrier(0);
		}
		else
		{
			policeSystemManager.setIRLed(1, 500);
			policeSystemManager.setIRBarrier(1);
		}
		return true;
	}
	
	@Override
	public boolean setRedWarningLight(int state) 
	{
		if (state == 1) 
		{
			// Same pattern as the other light setters: state 1 passes 0 and anything else passes
			// 1, here with 32 as the first argument.
			policeSystemManager.setAlertLight(32, 0);
		}
		else
		{
			policeSystemManager.setAlertLight(32, 1);
		}
		// Recorded after the hardware call from this method only; any state other than 1 records
		// false.
		isRedWarningLightOn = state == 1;
		return true;
	}
	
	@Override
	public boolean setBlueWarningLight(int state) 
	{
		if (state == 1) 
		{
			policeSystemManager.setAlertLight(8, 0);
		}
		else
		{
			policeSystemManager.setAlertLight(8, 1);
		}
		return true;
	}
	
	@Override
	public boolean setRedLed(int state) 
	{
		if (state == 1) 
		{
			policeSystemManager.setIndicatorLed(1, Color.RED, 0);
		}
		else
		{
			policeSystemManager.setIndicatorLed(1, Color.RED, 1);
		}
		return true;
	}
	
	private boolean isRedWarningLightOn = false;
	@Override
	public boolean isRedWarningLightOn() 
	{
		// Returns the state last passed to setRedWarningLight; the light itself is never queried.
		return isRedWarningLightOn;
	}
	
	@Override
	public boolean setGreenLed(int state) 
	{
		if (state == 1) 
		{
			policeSystemManager.setIndicatorLed(1, Color.GREEN, 0);
		}
		else
		{
			policeSystemManager.setIndicatorLed(1, Color.GREEN, 1);
		}
		return true;
	}
	
	@Override
	public boolean setYellowLed(int state) 
	{
		if (state == 1) 
		{
			policeSystemManager.setIndicatorLed(1, Color.YELLOW, 0);
		}
		else
		{
			policeSystemManager.setIndicatorLed(1, Color.YELLOW, 1);
		}
		return true;
	}
	
	/**
	 * Cancels any pending callback first, so only one long press is ever pending. Pressing a
	 * second button while the first is held replaces the first button's callback.
	 */
	public void postDelayedLongClick(Intent intent)
	{
		removeLongClickCallback();
		longClickCallback = new LongClickCallback(intent);
		service.getHandler().postDelayed(longClickCallback, 1000);
	}
	
	public void removeLongClickCallback()
	{
		// Removes whatever callback the field currently holds, so the release of any button
		// cancels the pending long press.
		service.getHandler().removeCallbacks(longClickCallback);
	}
	
	private LongClickCallback longClickCallback;
	class LongClickCallback implements Runnable
	{
		private Intent intent;
		
		public LongClickCallback(Intent intent)
		{
			this.intent = intent;
		}
		
		@Override
		public void run() 
		{
			// Cleared before dispatch so the matching release skips its short action.
			isShortPress = false;
			// Dispatches on the press intent captured when the callback was posted. For example,
			// holding SOS past 1000 ms switches the warning light timer, and the release then
			// sends no SOS.
			if (intent.getAction().equals("pelbevik.sos.down")) 
			{
				service.switchWarningLightTimer();
			}
			else if (intent.getAction().equals("pelbevik.video1.down")) 
			{
				service.switchNightVision();
			}
			else if (intent.getAction().equals("pelbevik.audio.down")) 
			{
				service.switchRecordAudio();
			}
			else if (intent.getAction().equals("pelbevik.take.picture.down")) 
			{
				service.switchFlash();
			}
		}
	}
}
