/*
 * Translates this device's broadcasts into service calls. The PTT and SOS keys start and end
 * talking and post and remove an SOS, the channel keys step through groups except on model "PX5",
 * and several vendor actions are consumed or only logged. The menu key replays earlier voice
 * messages.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class LTH570 extends DeviceHandler {

	public LTH570(PocService service) {
		super(service);
	}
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
		else if (action.equals("android.intent.action.CHANNEL_DOWN")) {
			// CHANNEL_DOWN moves to the next group and CHANNEL_UP to the previous one; on a PX5
			// both are consumed without changing group.
			if (!Build.MODEL.equals("PX5"))
				service.enterNextGroup();
			return true;
		}
		else if (action.equals("android.intent.action.CHANNEL_UP")) {
			if (!Build.MODEL.equals("PX5"))
				service.enterPreviousGroup();
			return true;
		}
		else if (action.equals("com.zello.intent.channelDown")) {
			return true;
		}
		else if (action.equals("com.zello.intent.channelUP")) {
			return true;
		}
		else if (action.equals("android.intent.action.SURE.down")) {
			// The SURE and select actions have no effect beyond logging the intent.
			AndroidUtil.LogIntent(intent);
			return true;
		}
		else if (action.equals("android.intent.action.SURE.up")) {
			AndroidUtil.LogIntent(intent);
			return true;
		}
		else if (action.equals("com.android.action.KEYCODE_SELECT")) {
			AndroidUtil.LogIntent(intent);
			return true;
		}
		return false;
	}
	public boolean handleKey(KeyEvent event) {
		boolean result = false;
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		// The menu key is consumed on both down and up, but only the up event replays voice, with
		// argument 10, and only while a main view exists.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			result = true;
			if (action == KeyEvent.ACTION_UP) {
				if (service.getMainView() != null)
					service.playPreviousVoiceInNumber(10);
			}
		}
		return result;
	}
}
