/*
 * Maps the Runbo firmware's per-key down and up broadcasts to service actions. A 1.5 s callback on
 * the service handler tells a hold from a tap. Each down sets isShortPress and arms the callback.
 * For video, camera and mark, the up cancels it and runs the tap action only if the callback has
 * not already cleared the flag.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;

public class ZfyRunboZF1 extends DeviceHandler {
	
	private LongClickCallback longClickCallback;
	
	private boolean isRedWarningLightOn = false;
	
	public ZfyRunboZF1(PocService service) {
		super(service);
	}
	
	/**
	 * Returns true for each recognised action and false otherwise. Flashlight and audio releases
	 * act on every release, without cancelling the callback or checking isShortPress. Their
	 * pending callbacks match no hold action and only clear the flag.
	 */
	public boolean onReceive(String action, Context context, Intent intent){
		if(action.equals("com.runbo.poc.key.down")){
			service.OnStartPtt();
			return true;
		}else if(action.equals("com.runbo.poc.key.up")){
			service.OnEndPtt();
			return true;
		}else if(action.equals("com.runbo.video.key.down")){
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		}else if(action.equals("com.runbo.video.key.up")){
			removeLongClickCallback();
			if(isShortPress) {
				service.switchRecordVideo();
			}
			return true;
		}else if(action.equals("com.runbo.camera.key.down")){
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		}else if(action.equals("com.runbo.camera.key.up")){
			removeLongClickCallback();
			if(isShortPress) {
				service.takePhoto();
			}
			return true;
		}else if(action.equals("com.runbo.mark.key.down")){
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		}else if(action.equals("com.runbo.mark.key.up")){
			removeLongClickCallback();
			if(isShortPress) {
				service.markImportantVideo();
			}
			return true;
		}else if(action.equals("com.runbo.flashlight.key.down")){
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		}else if(action.equals("com.runbo.flashlight.key.up")){
			service.switchFlash();
			return true;
		}else if(action.equals("com.runbo.audio.key.down")){
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		}else if(action.equals("com.runbo.audio.key.up")){
			service.switchRecordAudio();
			return true;
		}
		return false;
	}

	/**
	 * Cancels any pending hold first, so a new press on any key replaces an earlier one, then
	 * schedules this one 1500 ms later.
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
	 * A held video key starts video upload and a held camera key ends photo taking. Mark has no
	 * hold action, so holding it past 1.5 s means its release marks nothing.
	 */
	class LongClickCallback implements Runnable {
		
		private Intent intent;
		
		public LongClickCallback(Intent intent) {
			this.intent = intent;
		}

		@Override
		public void run() {
			isShortPress = false;
			if(intent.getAction().equals("com.runbo.video.key.down")) {
				service.switchUploadVideo();
			}else if(intent.getAction().equals("com.runbo.camera.key.down")) {
				service.endTakePhoto();
			}
		}
		
	}

}
