/*
 * Controls a pan/tilt camera by forwarding numeric video-control messages to a bound remote
 * service. The constructor starts the bind, and the service handle stays null until
 * onServiceConnected fills it in. Commands issued before that point throw inside
 * NotifyVideoControl and are only logged.
 */
package com.jaltatix.device.handler;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;
import com.service.pelcodprotocol.IPelcoDProtocolService;

public class DSJSphear extends DeviceHandler {
	private static final String TAG = DSJSphear.class.getSimpleName();
	/**
	 * Set asynchronously from the connection callback, and read without locking by
	 * NotifyVideoControl.
	 */
	private PelcoDProtocolServiceConnection mPolcoDServiceConnection = null;
	private IPelcoDProtocolService mPelcoDProtocolService = null;
	public DSJSphear(PocService pS) {
		super(pS);
		Intent i = new Intent();
		i.setPackage("com.android.settings");
		i.setAction("intent.action.BIND_PELCOD_SERVICE");
		mPolcoDServiceConnection = new PelcoDProtocolServiceConnection();// 绑定相应的服务任务
				// BIND_AUTO_CREATE starts the remote service if it is not yet running.
				service.bindService(i, mPolcoDServiceConnection,
						Context.BIND_AUTO_CREATE);
	}
	@Override
	public boolean NotifyVideoControl(int message) {
		// Copied to a local variable so that one message uses a single handle, even if the
		// callback replaces the field meanwhile.
		IPelcoDProtocolService httpService = mPelcoDProtocolService;
		try {
			if (message == 1) {				//left
				httpService.controlCameraLeft();
			} else if (message == 2) {		//right
				httpService.controlCameraRight();
			} else if (message == 3) {		//up
				httpService.controlCameraUp();
			} else if (message == 4) {		//down
				httpService.controlCameraDown();
			} else if (message == 5) {		//left up
				// Diagonal moves are issued as two consecutive single-axis commands.
				httpService.controlCameraLeft();
				httpService.controlCameraUp();
			} else if (message == 6) {		//Right up
				httpService.controlCameraRight();
				httpService.controlCameraUp();
			} else if (message == 7) {		//left down
				httpService.controlCameraLeft();
				httpService.controlCameraDown();
			} else if (message == 8) {		//Right down
				httpService.controlCameraRight();
				httpService.controlCameraDown();
			} else if (message == 99) {	
				httpService.controlCameraStop();
			} else if (message == 0) {
				
			} else if (message == 10) {		//focus near
				// Each focus message sends the focus command twice.
				httpService.controlSetFocusNear();
				httpService.controlSetFocusNear();
			} else if (message == 9) {		//focus far
				httpService.controlSetFocusFar();
				httpService.controlSetFocusFar();
			} else if (message == 14) {		//+
				httpService.controlSetZoomTele();
			} else if (message == 13) {		//-
				httpService.controlSetZoomWide();
			}
		} catch (Exception e) {
			Log.i(TAG, "NotifyVideoControl:" + e.getMessage());
		}
		// Returns true for every message, whether a command was sent, skipped for an unlisted code
		// such as 0, or failed.
		return true;
	}
	private class PelcoDProtocolServiceConnection implements ServiceConnection {
		public void onServiceConnected(ComponentName className, IBinder service) {
			mPelcoDProtocolService = IPelcoDProtocolService.Stub.asInterface(service);
			try {
				if (mPelcoDProtocolService != null) {
					// Once bound, the service is queried for magnification; any failure of that
					// query is ignored.
					mPelcoDProtocolService.controlQueryMagnification();
				}
			} catch (Exception e) {
			}
		}
		public void onServiceDisconnected(ComponentName className) {
			Log.d(TAG, "onServiceDisconnected: " + className);
		}
	}
}
