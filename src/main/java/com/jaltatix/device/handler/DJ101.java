/*
 * Translates key broadcasts from the device into PocService calls, and asks the system to switch
 * GPS through a broadcast. Push-to-talk and the volume keys act on their down event. The other
 * keys follow the inherited isShortPress protocol: down arms the flag, long clears it and may run
 * a long action, and up runs the short action only while the flag is still set. Returns true for
 * each listed action and false for any other.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class DJ101 extends DeviceHandler{
	private static final String TAG="DJ101";
	public DJ101(PocService service){
		super(service);
	}
	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		if (action.equals("unipro.hotkey.sos.down")) {
			isShortPress=true;
		}else if(action.equals("unipro.hotkey.sos.up")){
			if(isShortPress){
				service.changeShowType(PocService.ShowGroup);
				service.voiceGroup(true);
			}
		}else if(action.equals("unipro.hotkey.sos.long")){
			isShortPress=false;
			service.voiceAccount(true);
			service.voiceBattery(false);
		}else if(action.equals("unipro.hotkey.help.down")){
			isShortPress=true;
		}else if(action.equals("unipro.hotkey.help.long")){
			isShortPress=false;
			service.sendSOSData();
		}else if(action.equals("unipro.hotkey.help.up")){
			
		}else if("unipro.hotkey.ptt.down".equals(action)){
			service.OnStartPtt();
		}else if("unipro.hotkey.ptt.up".equals(action)){
			service.OnEndPtt();
		}else if(action.equals("unipro.hotkey.p2.down")){
			isShortPress=true;
		}else if(action.equals("unipro.hotkey.p2.long")){
			// The long press here only cancels the pending short action, so holding p2 and then
			// releasing it does not change groups.
			isShortPress=false;
		}else if(action.equals("unipro.hotkey.p2.up")){
			if(isShortPress)
				service.enterNextGroup();
		}else if(action.equals("unipro.hotkey.p3.down")){
			isShortPress=true;
		}else if(action.equals("unipro.hotkey.p3.long")){
			isShortPress=false;
		}else if(action.equals("unipro.hotkey.p3.up")){
			if(isShortPress)
				service.enterPreviousGroup();
		}else if(action.equals("unipro.hotkey.volumeup.down")){
			// Volume keys act on the alarm stream, once per down event; their up and long events
			// are not listed and so return false.
			AndroidUtil.RaiseVolume(context,AudioManager.STREAM_ALARM);
		}else if(action.equals("unipro.hotkey.volumedown.down")){
			AndroidUtil.LowerVolume(context, AudioManager.STREAM_ALARM);
		}else if (action.equals("unipro.hotkey.vb.down")) {
			isShortPress=true;
		}else if(action.equals("unipro.hotkey.vb.long")){
			isShortPress=false;
			// A long press of vb shows the buddy list, while a short press shows the user view
			// instead.
			service.changeShowType(PocService.ShowBuddy);
		}else if(action.equals("unipro.hotkey.vb.up")){
			if(isShortPress)
				service.changeShowType(PocService.ShowUser);
		}else if (action.equals("unipro.hotkey.menu.down")) {
			isShortPress=true;
		}else if(action.equals("unipro.hotkey.menu.long")){
			isShortPress=false;
		}else if(action.equals("unipro.hotkey.menu.up")){
			if(isShortPress && service.getMainView()!=null)
				service.getMainView().toSystemSetting(null);
		}else if (action.equals("unipro.hotkey.center.dpad.down")) {
			isShortPress=true;
		}else if(action.equals("unipro.hotkey.center.dpad.long")){
			// Centre key events are consumed and return true, but none of down, long or up runs an
			// action.
			isShortPress=false;
		}else if(action.equals("unipro.hotkey.center.dpad.up")){
		}else {
			return false;
		}
		return true;
	}
	@Override
	public void setGps(int type){
		// The requested mode is passed unchanged as gps_mode in a broadcast sent from the service.
		Intent intent = new Intent("unipro.gps.set");
		intent.putExtra("gps_mode", type);  // 0:关闭GPS   1:打开GPS
		service.sendBroadcast(intent);
	}
}
