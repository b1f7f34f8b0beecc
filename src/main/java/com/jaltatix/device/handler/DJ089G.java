/*
 * Maps key broadcast actions from the device to calls on the shared PocService, returning true
 * when the action is one it recognises and false otherwise. Push-to-talk starts on down and ends
 * on up. The other keys use a press protocol: down arms the isShortPress flag, long clears it and
 * runs the long-press action, and up runs the short-press action only if no long event arrived in
 * between. All keys share that one flag, so the order of down, long and up events matters.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;

public class DJ089G extends DeviceHandler{
	public DJ089G(PocService service){
		super(service);
	}
	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		if(action.equals("unipro.hotkey.ptt.down")){
			service.OnStartPtt();
		}else if(action.equals("unipro.hotkey.ptt.long")){
		}else if(action.equals("unipro.hotkey.ptt.up")){
			service.OnEndPtt();
		}else if (action.equals("unipro.hotkey.vb.down")) {
			isShortPress=true;
		}else if(action.equals("unipro.hotkey.vb.long")){
			isShortPress=false;
			service.switchUploadVideo();			
		}else if(action.equals("unipro.hotkey.vb.up")){
			if(isShortPress)
				service.changeShowType(PocService.ShowBuddy);
		} else if (action.equals("unipro.hotkey.sos.down")) {
			isShortPress=true;
		}else if(action.equals("unipro.hotkey.sos.long")){
			isShortPress=false;
			service.voiceAccount(true);
			service.voiceBattery(false);
		}else if(action.equals("unipro.hotkey.sos.up")){
			if(isShortPress){
				// A short press announces the current group if the user is already in one, and
				// otherwise enters the first group; either way the group view is shown.
				if(service.isInGroup())service.voiceGroup(true);else service.EnterFirstGroup();
				service.changeShowType(PocService.ShowGroup);
			}
		}else if (action.equals("unipro.hotkey.vedio.down")) {
			isShortPress=true;
		}else if(action.equals("unipro.hotkey.vedio.long")){
			isShortPress=false;
			service.switchRecordVideo();
		}else if(action.equals("unipro.hotkey.vedio.up")){
			if(isShortPress){
				service.takePhoto();
			}
		}else if (action.equals("unipro.hotkey.menu.down")) {
			isShortPress=true;
		}else if(action.equals("unipro.hotkey.menu.long")){
			isShortPress=false;
			service.switchRecordVideo();
		}else if(action.equals("unipro.hotkey.menu.up")){
			if(isShortPress && service.getMainView()!=null)
				service.getMainView().toSystemSetting(null);
		}else if (action.equals("unipro.hotkey.home.down")) {
			
		}else if(action.equals("unipro.hotkey.home.long")){
			
		}else if(action.equals("unipro.hotkey.home.up")){
			
		}else if (action.equals("unipro.hotkey.back.down")) {
			isShortPress=true;
		}else if(action.equals("unipro.hotkey.back.long")){
			isShortPress=false;
			service.sendSOSData();
		}else if(action.equals("unipro.hotkey.back.up")){
			if(isShortPress)
				service.handleKeyBack();
		} else {
			// Unrecognised actions fall through to false, and no service call is made for them.
			return false;
		}
		return true;
	}	
}
