/*
 * Switches MainView's play mode with the call state: mode 1 when idle, mode 0 while ringing or in
 * a call.
 */
package com.jaltatix;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

class MyPhoneStateListener extends PhoneStateListener {

	/**
	 * 保存主界面的引用
	 */
	private MainView mainView;

	public MyPhoneStateListener (MainView mainView) {
		this.mainView = mainView;
	}

	/**
	 * 当电话呼叫状态改变时触发
	 * @param state - 新的电话呼叫状态（空闲，来电，摘机）
	 * @param incomingNumber - 来电号码
	 */
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		// States other than these three leave the play mode unchanged, while each listed state
		// calls SetPlayMode even when the mode is already set.
		switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				Log.i("PhoneStateListener", "空闲状态");
				mainView.SetPlayMode(1);
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				Log.i("PhoneStateListener", "来电状态");
				mainView.SetPlayMode(0);
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				Log.i("PhoneStateListener", "摘机状态");
				mainView.SetPlayMode(0);
				break;
		}
	}
}
