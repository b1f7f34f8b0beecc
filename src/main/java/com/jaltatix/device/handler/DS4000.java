/*
 * Drives the status LED by writing to a sysfs file, and handles dock button broadcasts that carry
 * a key code and a press state. Only the DOCK_BUTTON_EVENT action is claimed; every other action
 * returns false.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class DS4000 extends DeviceHandler{
	public DS4000(PocService service){
		super(service);
	}
	@Override
	public boolean setRedLed(int type){
		if(type==1){
			// Any type other than 1 writes "0", which turns the LED off.
			AndroidUtil.writeToDevice("1", "/sys/devices/platform/module_ledctr/misc/syssta-led/statled");
		}else{
			AndroidUtil.writeToDevice("0", "/sys/devices/platform/module_ledctr/misc/syssta-led/statled");
		}
		return true;
	}
	@Override
	public boolean setGreenLed(int type){
		if(type==1){
				AndroidUtil.writeToDevice("1", "/sys/devices/platform/module_ledctr/misc/syssta-led/statled");
			}else{
				AndroidUtil.writeToDevice("0", "/sys/devices/platform/module_ledctr/misc/syssta-led/statled");
		}
		return true;
	}	
	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		if (action.equals("com.intuito.action.DOCK_BUTTON_EVENT")) {
			AndroidUtil.LogIntent(intent);
			int keycode =intent.getIntExtra("extra_key_code", 0);
			int extra_action =intent.getIntExtra("extra_action", 0);
			// extra_action 0 is treated as key down and 1 as key up; keys 137, 138 and 24 all act
			// as push-to-talk.
			if(extra_action==0){
				if(keycode==137){
					service.OnStartPtt();
				}else if(keycode==138){
					service.OnStartPtt();
				}else if(keycode==24){
					service.OnStartPtt();
				}
				else if(keycode>=189&&keycode<=194){
					// Buttons 189 to 194 pick one of six alarm volume levels three apart: 189
					// gives 0, 191 gives (191-189)*3 = 6, and 194 gives 15.
					AndroidUtil.setStreamVolume(service,(keycode-189)/1*3,AudioManager.STREAM_ALARM);//[0,5],[189,194]
				}
			}else if(extra_action==1){
				if(keycode==137){
					service.OnEndPtt();
				}else if(keycode==138){
					service.OnEndPtt();
				}else if(keycode==24){
					service.OnEndPtt();
				}
			}
		}else {
			return false;
		}
		return true;
	}
}
