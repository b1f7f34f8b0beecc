/*
 * Maps this device's "unipro.hotkey" broadcasts to PTT, and to an SOS that is posted with 1500 and
 * removed on release. Channel up and down move to the next and previous group, while the zello and
 * standard ptt and sos actions are consumed with no effect. The LED setters pass a color code,
 * positive to light and negative to turn off, to one broadcast helper that remembers the last lit
 * color.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;

public class M1H extends DeviceHandler {

	private static final String TAG = "M1H";
	/**
	 * Last non-negative color code broadcast; 0 means none is lit.
	 */
	private int lastColor = 0;
	public M1H(PocService service) {
		super(service);
	}

	/**
	 * Every action is logged before matching, including ones that return false.
	 */
	public boolean onReceive(String action, Context context, Intent intent) {
		Log.i(TAG,"action" + action);
		if (action.equals("android.intent.action.CHANNELUP.down")) {
			return true;
		}
		else if (action.equals("android.intent.action.CHANNELDOWN.down")) {
			return true;
		}
		else if (action.equals("com.zello.intent.channelUp")) {
			return true;
		}
		else if (action.equals("com.zello.intent.channelDown")) {
			return true;
		}
		else if (action.equals("android.intent.action.CHANNELUP")) {
			service.enterNextGroup();
			return true;
		}
		else if (action.equals("android.intent.action.CHANNELDOWN")) {
			service.enterPreviousGroup();
			return true;
		}
		else if (action.equals("com.zello.ptt.down")) {
			return true;
		}
		else if (action.equals("com.zello.ptt.up")) {
			return true;
		}
		else if (action.equals("android.intent.action.ptt.down")) {
			return true;
		}
		else if (action.equals("android.intent.action.ptt.up")) {
			return true;	
		}
		else if (action.equals("unipro.hotkey.ptt.down")) {
			service.OnStartPtt();
			return true;
		}
		else if (action.equals("unipro.hotkey.ptt.up")) {
			service.OnEndPtt();
			return true;	
		}
		else if (action.equals("com.zello.sos.down")) {
			return true;
		}
		else if (action.equals("com.zello.sos.up")) {
			return true;	
		}
		else if (action.equals("unipro.hotkey.sos.down")) {
			service.getSOSManager().post(1500);
			return true;
		}
		else if (action.equals("unipro.hotkey.sos.up")) {
			service.getSOSManager().remove();
			return true;
		}
		return false;
	}
	public boolean setRedLed(int isOn) {
		if (isOn == 1)
			sendLedBroadcast(1);
		else
			sendLedBroadcast(-1);
		return true;
	}
	public boolean setYellowLed(int isOn) {
		if (isOn == 1)
			sendLedBroadcast(3);
		else
			sendLedBroadcast(-3);
		return true;
	}
	public boolean setGreenLed(int isOn) {
		if (isOn == 1)
			sendLedBroadcast(2);
		else
			sendLedBroadcast(-2);
		return true;
	}
	private void sendLedBroadcast(int color) {
		// a negative color turns off that color only if it is the one currently lit
		if (color < 0)
		{
			// Example: with green lit, lastColor is 2, and setGreenLed(0) sends -2, which sums to
			// 0, so color 0 is broadcast and lastColor resets. setRedLed(0) instead sums to 1 and
			// returns without sending. With lastColor 0, any off request sums below zero and also
			// returns.
			color = color + lastColor;
			if (color == 0 && lastColor != 0)
				color = 0;
			else
				return;
		}
		// Flicker is always false, so every color is shown steady.
		Intent intent = new Intent("unipro.led.set");
		intent.putExtra("color", color);
		intent.putExtra("flicker", false);
		Log.i(TAG,"sendLedBroadcast:" + color);
		service.sendBroadcast(intent);
		if (color >= 0)
			lastColor = color;
	}
}
