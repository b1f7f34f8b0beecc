/*
 * Maps this device's broadcast actions onto the service: PTT down and up start and end talking,
 * SOS down and up post and remove an SOS through the SOS manager, and knob and channel actions are
 * accepted with no effect. The LED setters send one broadcast per call, and turning any color off
 * sends the same turn-off action.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class K59 extends DeviceHandler {
	public K59(PocService service) {
		super(service);
	}
	/**
	 * Returns true for every action it recognises, including the ones it ignores, and false for
	 * anything else.
	 */
	public boolean onReceive(String action, Context context, Intent intent) {
		if (action.equals("android.intent.action.PTT.down")) {
			service.OnStartPtt();
			return true;
		}
		else if (action.equals("android.intent.action.PTT.up")) {
			service.OnEndPtt();
			return true;
		}
		else if (action.equals("android.intent.action.SOS.down")) {
			service.getSOSManager().post();
			return true;
		}
		else if (action.equals("android.intent.action.SOS.up")) {
			service.getSOSManager().remove();
			return true;
		}
		else if (action.equals("android.intent.action.knob.down")) {
			return true;
		}
		else if (action.equals("android.intent.action.knob.up")) {
			return true;
		}
		else if (action.equals("CHANG_CHANNEL")) {
			return true;
		}
		return false;
	}
	public boolean setRedLed(int isOn) {
		if (isOn == 1)
			AndroidUtil.sendBroadcast(service, "android.led.ptt.red");
		else
			AndroidUtil.sendBroadcast(service, "android.led.ptt.turn_off");
		return true;
	}
	public boolean setGreenLed(int isOn) {
		if (isOn == 1)
			AndroidUtil.sendBroadcast(service, "android.led.ptt.green");
		else
			AndroidUtil.sendBroadcast(service, "android.led.ptt.turn_off");
		return true;
	}
	public boolean setBlueLed(int isOn) {
		if (isOn == 1)
			AndroidUtil.sendBroadcast(service, "android.led.ptt.blue");
		else
			AndroidUtil.sendBroadcast(service, "android.led.ptt.turn_off");
		return true;
	}
	/**
	 * Picks setLed(2) when only this user is speaking, setLed(1) when the speaker list has any
	 * entry, and setLed(0) otherwise. The self check is tested first, so it takes priority over
	 * the speaker count.
	 */
	public boolean updateLed() {
		boolean result;
		if (service.isOnlySelfSpeaker())
			result = setLed(2);
		else if (service.getSpeakerIds().size() > 0)
			result = setLed(1);
		else
			result = setLed(0);
		return result;
	}
}
