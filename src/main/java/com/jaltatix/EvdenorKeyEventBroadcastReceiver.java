/*
 * Turns incoming key-event broadcasts into higher-level broadcasts. F9 to F12 presses and releases
 * become PTT down and up broadcasts. Holding F2 for one second sends an SOS long-press broadcast
 * through a delayed Handler callback, which an F2 release before then cancels. The receiver keeps
 * the application context in mContext so that the delayed callback can still send once onReceive
 * has returned.
 */
package com.jaltatix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;

import com.jaltatix.util.AndroidUtil;

public class EvdenorKeyEventBroadcastReceiver extends BroadcastReceiver {
	private Context mContext;
	private Handler handler = new Handler();
	public static final String EVDENOR_KEYEVENT_ACTION = "com.meigsmart.meigkeyaccessibility.onkeyevent";
	public EvdenorKeyEventBroadcastReceiver() {
		
	}
	
	public EvdenorKeyEventBroadcastReceiver(Context context) {
		this.mContext = context;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// Keeps the application context rather than the receiver's short-lived one, because
		// LongClickCallback sends with mContext up to a second later.
		mContext = context.getApplicationContext();
		if (EVDENOR_KEYEVENT_ACTION.equals(intent.getAction())){
			// Missing extras read as -1, which matches no key code or action, so such intents are
			// ignored.
			int action = intent.getIntExtra("action", -1);
			int keycode= intent.getIntExtra("keycode", -1);
			if (keycode ==  KeyEvent.KEYCODE_F9||keycode== KeyEvent.KEYCODE_F10
					||keycode== KeyEvent.KEYCODE_F11||keycode== KeyEvent.KEYCODE_F12){
				if(action == KeyEvent.ACTION_DOWN){
					AndroidUtil.sendBroadcast(context,"android.intent.action.PTT.down");
				}else if(action == KeyEvent.ACTION_UP){
					AndroidUtil.sendBroadcast(context,"android.intent.action.PTT.up");
				}
			}else if(keycode==KeyEvent.KEYCODE_F2){
				if(action == KeyEvent.ACTION_DOWN){
					postDelayedLongClick(keycode);
				}else if(action == KeyEvent.ACTION_UP){
					 handler.removeCallbacks(longClickCallback);
				}
			}
		}
	}
	/**
	 * Holds only the most recent pending F2 callback, so a release cancels the right one.
	 */
	private LongClickCallback longClickCallback;
	public void postDelayedLongClick(int keycode) {
		// Drops any earlier pending callback first, so repeated F2 downs restart the one-second
		// wait instead of firing once per press.
		handler.removeCallbacks(longClickCallback);
		longClickCallback = new LongClickCallback(keycode);
		handler.postDelayed(longClickCallback,1000);
	}
	 class LongClickCallback implements Runnable {
		 private int keyCode;

	     public LongClickCallback(int keyCode) {
	        	this.keyCode = keyCode;
	        }
		 @Override
	     public void run() {
	   	  if(keyCode==KeyEvent.KEYCODE_F2) {
	   		 AndroidUtil.sendBroadcast(mContext,"android.intent.action.SOS.longpress");
	   	 }
	   	}
	 }
}
