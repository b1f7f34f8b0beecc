/*
 * Maps this handset's key broadcasts to PTT, announcements, group switching, settings and SOS. The
 * PTT key acts at once. The SOS, P1 and P2 keys use a 1500 ms timer: down sets isShortPress and
 * posts a LongClickCallback. Up cancels it and runs the short action only if the callback has not
 * fired and cleared isShortPress. Volume broadcasts are consumed with no action.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;

public class H58P extends DeviceHandler {

	public H58P(PocService service) {
		super(service);
	}

	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
						if ("comkv.bro.ptt.down".equals(action)) {// PTT键
							service.OnStartPtt();
							return true;
						} else if ("comkv.bro.ptt.up".equals(action)) {// PTT键
							service.OnEndPtt();
							return true;
						}
						//告警键短按：当前群组播报+电量播报； 告警键长按：发送SOS
						else if ("comkv.bro.sos.down".equals(action)) {// 告警键按下 
							isShortPress = true;
							postDelayedLongClick(intent);
							return true;
						} else if ("comkv.bro.sos.up".equals(action)) {// 告警键弹起
							removeLongClickCallback();
							if (isShortPress) {
								service.voiceGroup(true);
								service.voiceBattery(false);
							}
							return true;
						} 
						//功能键短按：进入系统设置长按：进入消息界面 
						else if ("comkv.bro.p1.down".equals(action)) {// P1按下   
							isShortPress = true;
							postDelayedLongClick(intent);
							return true;
						} else if ("comkv.bro.p1.up".equals(action)) {// P1弹起
							removeLongClickCallback();
							if (isShortPress) {
								if(service.getMainView() != null) {
									service.getMainView().toSystemSetting( null);
								}
							}
							return true;
						} 
						else if ("comkv.bro.p2.down".equals(action)) {// p2按下
							isShortPress = true;
							postDelayedLongClick(intent);
							return true;
						} else if ("comkv.bro.p2.up".equals(action)) {// p2弹起
							removeLongClickCallback();
							if (isShortPress) {
								// A short P2 press moves to the next group; the long press moves
								// to the previous one.
								service.enterNextGroup();
							}
							return true;
						} 
						else if ("comkv.bro.volumeup.down".equals(action)) {// 音量键
							return true;
						} else if ("comkv.bro.volumeup.up".equals(action)) {// 音量键
							return true;
						}
						
						else if ("comkv.bro.volumedown.down".equals(action)) {// 音量键
							return true;
						} else if ("comkv.bro.volumedown.up".equals(action)) {// 音量键
							return true;
						}
		return false;
	}

	private LongClickCallback longClickCallback=null;
	
	public void postDelayedLongClick(final Intent intent) {
		// Cancelling first keeps only one callback pending, so repeated down broadcasts restart
		// the 1500 ms window.
		removeLongClickCallback();
		longClickCallback = new LongClickCallback(intent);
		service.getHandler().postDelayed(longClickCallback,1500);
	}
	
	public void removeLongClickCallback() {
		service.getHandler().removeCallbacks(longClickCallback);
	}
	
	/**
	 * Fires 1500 ms after a down with no up. Clearing isShortPress first keeps the following up
	 * from also running the short action. The action is chosen from the saved down intent.
	 */
	class LongClickCallback implements Runnable{   
		private Intent intent;
		public LongClickCallback(Intent intent) {
			this.intent=intent;
		}
		@Override
		public void run() {   
			isShortPress = false;
			if(intent.getAction().equals("comkv.bro.sos.down")) {
				service.sendSOSData();
			}else if (intent.getAction().equals("comkv.bro.p2.down")){
				service.enterPreviousGroup();
			} else if (intent.getAction().equals("comkv.bro.p1.down")){
				// The message view opens only when a main view exists; otherwise the long press
				// only clears isShortPress.
				if(service.getMainView() != null) {
					service.getMainView().showMessageView();
				}
			}
		}    
	};	
	
	
}
