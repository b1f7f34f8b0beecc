/*
 * Maps this handset's key broadcasts to service actions, and drives its red, green and blue LEDs
 * by sending on/off broadcasts. Each key sends separate down, long and up broadcasts. Down sets
 * isShortPress and long runs the long-press action and clears the flag. Up runs the short-press
 * action only if no long broadcast came in between.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class H28YMTK extends DeviceHandler {

	public H28YMTK(PocService service) {
		super(service);
	}

	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		if (action.equals("android.intent.action.ptt.down")) {// PTT 键
			service.OnStartPtt();
			return true;
		} else if (action.equals("android.intent.action.ptt.up")) {// PTT 键
			service.OnEndPtt();
			return true;
		} 	
		else if (action.equals("android.intent.action.p1.up")) {
			// A short P1 press announces the group and shows the group view; a long press sends
			// SOS.
			if(isShortPress) {
				service.voiceGroup(true);
				service.changeShowType(PocService.ShowGroup);
			}
			return true;
		}
		else if (action.equals("android.intent.action.p1.down")) {
			isShortPress = true;
			return true;
		}	
		else if (action.equals("android.intent.action.p1.long")) {
			service.sendSOSData();
			isShortPress=false;
			return true;
		}	
		else if (action.equals("android.intent.action.p2.down")) {
			isShortPress = true;
			return true;
		} 	
		else if (action.equals("android.intent.action.p2.up")) {
			// A short P2 press shows the buddy view; a long press voices the account and then the
			// battery.
			if(isShortPress) {
				service.changeShowType(PocService.ShowBuddy);
			}
			return true;
		} 
		else if (action.equals("android.intent.action.p2.long")) {
			service.voiceAccount(true);
			service.voiceBattery(false);
			isShortPress=false;
			return true;
		}		
		else if (action.equals("android.intent.action.menu.up")) {
			// A short press of the menu key opens system settings only when a main view exists;
			// otherwise the broadcast is consumed with no effect.
			if(isShortPress && service.getMainView()!=null) {
				service.getMainView().toSystemSetting(null);
			}
			return true;
		}
		else if (action.equals("android.intent.action.menu.down")) {
			isShortPress = true;
			return true;
		}	
		else if (action.equals("android.intent.action.menu.long")) {
			isShortPress=false;
			return true;
		}		
		return false;
	}

	@Override
	public boolean setRedLed(int type) {
		// Type 1 sends the on broadcast; any other value sends off, and true is returned either
		// way.
		if (type == 1)
			AndroidUtil.sendBroadcast(service, "com.intent.redled.on");
		else
			AndroidUtil.sendBroadcast(service, "com.intent.redled.off");
		return true;
	}

	@Override
	public boolean setGreenLed(int type) {
		if (type == 1)
			AndroidUtil.sendBroadcast(service, "com.intent.greenled.on");
		else
			AndroidUtil.sendBroadcast(service, "com.intent.greenled.off");
		return true;
	}

	@Override
	public boolean setBlueLed(int type) {
		if (type == 1)
        AndroidUtil.sendBroadcast(service,"com.intent.blueled.on");  
        else
    	AndroidUtil.sendBroadcast(service,"com.intent.blueled.off");  
		return true;
	}
	
}
