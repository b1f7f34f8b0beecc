/*
 * Maps one device's key broadcasts to PocService actions. Press and release arrive on separate
 * actions, with the key code in a "down" or "up" extra. A press arms a LongClickCallback for one
 * second. The release cancels it and, for keys 284, 285 and 289, acts only if the callback has not
 * fired. LED states, picture-taken feedback and the laser go out as broadcasts; the camera choice
 * and both red-cut values are fixed returns.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.Log;

public class ZfyT11 extends DeviceHandler 
{
	private static final String TAG = "ZfyT11";

	public ZfyT11(PocService service) {
		super(service);
	}

	@Override
	public boolean onReceive(String action, Context context, Intent intent) 
	{
		if (action.equals("tangwei.intent.action.key_down")) 
		{
			isShortPress = true;
			postDelayedLongClick(intent,1000);
			// A missing extra reads as 0 and matches no key. Only key 288 acts on press, where it
			// starts push-to-talk.
			int keyCode = intent.getIntExtra("down", 0);
			if (keyCode == 284) 
			{
				
			}
			else if (keyCode == 285) 
			{
				
			}
			else if (keyCode == 286) 
			{
			}
			else if (keyCode == 287) 
			{
				
			}
			else if (keyCode == 288) 
			{
				service.OnStartPtt();
			}
			else if (keyCode == 289) 
			{
				
			}
			return true;
		}
		else if (action.equals("tangwei.intent.action.key_up")) 
		{
			removeLongClickCallback();
			int keyCode = intent.getIntExtra("up", 0);
			if (keyCode == 284) 
			{//摄像
				if (isShortPress) 
				{
					service.switchRecordVideo();
				}
			}
			else if (keyCode == 285) 
			{//拍照
				if (isShortPress) 
				{
					service.takePhoto();
				}
			}
			else if (keyCode == 286) 
			{//录音
				// Keys 286 and 288 act without checking isShortPress, so audio recording toggles
				// and push-to-talk ends however long the key was held.
				service.switchRecordAudio();
			}
			else if (keyCode == 287) 
			{//SOS
			}
			else if (keyCode == 288) 
			{//对讲
				service.OnEndPtt();
			}
			else if (keyCode == 289) 
			{//后摄
				if (isShortPress) 
				{
					service.markImportantVideo();
				}
			}
			return true;
		}
		return false;
	}
	
	public void postDelayedLongClick(Intent intent, int time)
	{
		removeLongClickCallback();
		longClickCallback = new LongClickCallback(intent);
		// The caller supplies the delay; only 1000 ms is passed here. Any pending callback is
		// cancelled and replaced first.
		service.getHandler().postDelayed(longClickCallback, time);
	}
	
	public void removeLongClickCallback()
	{
		service.getHandler().removeCallbacks(longClickCallback);
	}
	
	private LongClickCallback longClickCallback;
	public class LongClickCallback implements Runnable
	{
		private Intent intent;
		public LongClickCallback(Intent intent)
		{
			this.intent = intent;
		}
		
		@Override
		public void run() 
		{
			Log.i(TAG, "LongClickCallback：intent:"+intent);
			isShortPress = false;
			// Reads the key code from the stored press intent's "down" extra. For example, holding
			// 287 past one second sends SOS, and that key has no release action.
			int keyCode = intent.getIntExtra("down", 0);
			if (keyCode == 284) 
			{//摄像
				service.switchUploadVideo();
			}
			else if (keyCode == 285) 
			{//拍照
				service.endTakePhoto();
			}
			else if (keyCode == 286) 
			{//录音
			}
			else if (keyCode == 287) 
			{//SOS
				service.sendSOSData();
			}
			else if (keyCode == 288) 
			{//对讲
			}
			else if (keyCode == 289)
			{//后摄
				service.switchLaser();
			}
		}
	}
	
	@Override
	public boolean setRedLed(int state) 
	{
		if (state == 1) 
		{
			AndroidUtil.sendBroadcast(service, "tangwei.intent.action.leds.video.start");
		}
		else
		{
			AndroidUtil.sendBroadcast(service, "tangwei.intent.action.leds.video.end");
		}
		return true;
	}
	
	@Override
	public boolean setGreenLed(int state) 
	{
		if (state == 1) 
		{
			AndroidUtil.sendBroadcast(service, "tangwei.intent.action.leds.video.start");
		}
		else
		{
			AndroidUtil.sendBroadcast(service, "tangwei.intent.action.leds.video.end");
		}
		return true;
	}
	
	@Override
	public boolean setYellowLed(int state) 
	{
		if (state == 1) 
		{
			AndroidUtil.sendBroadcast(service, "tangwei.intent.action.leds.voice.start");
		}
		else
		{
			AndroidUtil.sendBroadcast(service, "tangwei.intent.action.leds.voice.end");
		}
		return true;
	}
	
	@Override
	public void onPictureTaken() 
	{
		AndroidUtil.sendBroadcast(service, "tangwei.intent.action.leds.picture");
	}
	
	@Override
	public boolean setLaser(int state) 
	{
		Intent mIntent = new Intent("android.os.PowerManager.LASERLIGHT");
		// The laser state travels as a boolean extra that is true only for state 1.
		mIntent.putExtra("laserLight", state == 1 ? true : false);
		service.sendBroadcast(mIntent);
		return true;
	}
	
	@Override
	public int getDefaultRecordCameraId() 
	{
		// Recording defaults to whichever camera id CameraUtil reports as the second back camera.
		return CameraUtil.getSecondBackCameraId();
	}

	@Override
	public int getRedCutOff(){
		
		// Fixed values; this handler does not read them from the device.
		return 30;
	}

	@Override
	public int getRedCutOn(){
		return 5;
	}
}
