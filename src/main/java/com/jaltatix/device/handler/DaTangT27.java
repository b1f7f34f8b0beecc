/*
 * Sets the red and green indicator lights by broadcasting a light-control intent, and handles no
 * key events.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.jaltatix.PocService;

public class DaTangT27 extends DeviceHandler{
	public DaTangT27(PocService service){
		super(service);
	}
	@Override
	public boolean setRedLed(int type){
		if(type==1){
			sendLedBroadcast(true, Color.RED);
		}else{
			sendLedBroadcast(false, Color.RED);
		}
		return true;
	}
	@Override
	public boolean setGreenLed(int type){
		if(type==1){
			sendLedBroadcast(true, Color.GREEN);
		}else{
			sendLedBroadcast(false, Color.GREEN);
		}
		return true;
	}
	/**
	 * Sends an on/off flag plus an android.graphics.Color value; type 1 turns the light on and any
	 * other type turns it off.
	 */
	private void sendLedBroadcast(boolean on, int color){
		Intent intent=new Intent("com.android.action.PTT_LIGHT_CONTROL_ACTION");
		intent.putExtra("on", on);
		intent.putExtra("color", color);
		service.sendBroadcast(intent);
	}	
	public boolean onReceive(String action, Context context, Intent intent){
		// Always returns false, so no key action is consumed here.
		return false;
	}
}
