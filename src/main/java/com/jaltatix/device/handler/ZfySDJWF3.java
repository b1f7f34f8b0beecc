/*
 * Turns one device's key-event broadcasts into PocService actions, and drives its laser, infrared
 * and alarm lights by writing "1" or "0" to sysfs brightness files. Every key arrives on a single
 * action, with the key code and the press/release direction in extras. A press posts a long-press
 * callback three seconds out. A release cancels it and runs the short action only if the callback
 * has not yet fired. Talkback differs: its press starts push-to-talk at once, and its release ends
 * it either way.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class ZfySDJWF3 extends DeviceHandler 
{
	/**
	 * Key codes as carried in the broadcast extra; only some of them have a short or long action
	 * below.
	 */
	public static final int KEYCODE_INCREASE_THE_VOLUME=24;//音量键+
	public static final int KEYCODE_REDUCE_THE_VOLUME=25;//音量键-
	public static final int KEYCODE_HOME=3;//HOME键
	public static final int KEYCODE_BACK=4;//返回键
	public static final int KEYCODE_CAMERA=27;//拍照键
	public static final int KEYCODE_APP_SWITCH=187;//任务键
	
	public static final int KEYCODE_FRONT_CAM = 314;//前摄
	public static final int KEYCODE_SWITCH_CAM = 315;//切换摄像头
	public static final int KEYCODE_FILE_SIGN = 316;//文件标记
	public static final int KEYCODE_CHN_SWITCH = 317;//切换对讲组
	public static final int KEYCODE_VDO_RECORD = 318;//视频录像
	public static final int KEYCODE_FLASH = 319;//闪光灯
	public static final int KEYCODE_AUD_RECORD = 320;//音频录制
	public static final int KEYCODE_SOS = 292;//SOS
	public static final int KEYCODE_TALKBACK = 313;//对讲
	
	/**
	 * Values of the direction extra. A missing extra reads as -1 and matches neither, yet the
	 * broadcast is still reported as handled.
	 */
	public static final int ACTION_DOWN =0;//按下
	public static final int ACTION_UP=1;//起来
	
	public ZfySDJWF3(PocService service) {
		super(service);
	}
	
	@Override
	public boolean onReceive(String action, Context context, Intent intent) 
	{
		if (action.equals("com.pelbevik.keyEvent")) 
		{
			int keyCode = intent.getIntExtra("com.pelbevik.keyEvent.keyCode", -1);
			int keyEventAction = intent.getIntExtra("com.pelbevik.keyEvent.KeyEventAction", -1);
			Log.i("ET930", "keyCode:" + keyCode);
			if (keyEventAction == ACTION_DOWN) 
			{
				// Every key arms the long-press timer, talkback included. For talkback the
				// callback has no branch and only clears isShortPress.
				isShortPress = true;
				postDelayedLongClick(intent);
				if (keyCode == KEYCODE_TALKBACK) 
				{
					service.OnStartPtt();
				}
			}
			else if (keyEventAction == ACTION_UP)
			{
				removeLongClickCallback();
				if (isShortPress) 
				{
					if (keyCode == KEYCODE_VDO_RECORD) 
					{
						service.switchRecordVideo();
					}
					else if (keyCode == KEYCODE_FLASH) 
					{
						service.switchFlash();
					}
					else if (keyCode == KEYCODE_CAMERA) 
					{
						service.takePhoto();
					}
					else if (keyCode == KEYCODE_AUD_RECORD) 
					{
						service.switchRecordAudio();
					}
					else if (keyCode == KEYCODE_TALKBACK) 
					{
						service.OnEndPtt();
					}
				}
				else
				{
					// Reached after a hold of three seconds or more; talkback still ends
					// push-to-talk, so every talkback release ends it.
					if (keyCode == KEYCODE_TALKBACK) 
					{
						service.OnEndPtt();
					}
				}
			}
			return true;
		}
		return false;
	}
	
	@Override
	public boolean setLaser(int state) 
	{
		// Any state other than 1 writes "0".
		if (state == 1) 
		{
			AndroidUtil.writeToDevice("1","/sys/class/leds/ray-led-indicator/brightness");
			return true;
		}
		else
		{
			AndroidUtil.writeToDevice("0","/sys/class/leds/ray-led-indicator/brightness");
			return true;
		}
	}
	
	@Override
	public boolean setNightVision(int state) 
	{
		if (state==1) 
		{
			//打开
			AndroidUtil.writeToDevice("1","/sys/class/leds/ir_pmu_led/brightness");
			return true;
		}
		else
		{
			//关闭
			AndroidUtil.writeToDevice("0","/sys/class/leds/ir_pmu_led/brightness");
			return true;
		}
	}
	
	@Override
	public boolean setRedBlueWarningLight(int state) 
	{
		if (state == 1) 
		{
			AndroidUtil.writeToDevice("1","/sys/class/leds/red-alarm-indicator/brightness");
			return true;
		}
		else
		{
			AndroidUtil.writeToDevice("0","/sys/class/leds/red-alarm-indicator/brightness");
			return true;
		}
	}
	
	public void postDelayedLongClick(Intent intent)
	{
		removeLongClickCallback();
		longClickCallback = new LongClickCallback(intent);
		// 3000 ms hold threshold. Pressing another key cancels and replaces any pending callback.
		service.getHandler().postDelayed(longClickCallback, 3000);
	}
	
	public void removeLongClickCallback()
	{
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
			// Cleared first so the release of this key skips its short action.
			isShortPress = false;
			if (intent.getAction().equals("com.pelbevik.keyEvent")) 
			{
				// Reads the key code again from the stored press intent. SOS has only this long
				// action, so a short SOS press does nothing. Holding the camera key calls
				// endTakePhoto instead of takePhoto.
				int keyCode = intent.getIntExtra("com.pelbevik.keyEvent.keyCode", -1);
				Log.i("ET930", "LongClickCallback:keyCode:" + keyCode);
				if (keyCode == KEYCODE_VDO_RECORD) 
				{
					service.switchUploadVideo();
				}
				else if (keyCode == KEYCODE_FLASH) 
				{
					service.switchWarningLight();
				}
				else if (keyCode == KEYCODE_AUD_RECORD) 
				{
					service.switchRecordAudio();
				}
				else if (keyCode == KEYCODE_SOS) 
				{
					service.sendSOSData();
				}
				else if (keyCode == KEYCODE_CAMERA) 
				{
					service.endTakePhoto();
				}
			}
		}
	}
}
