/*
 * Picks one device-specific screen by Config.VersionType, 118 for InricoT620_View and 116 for
 * KirisunT60_View, and forwards view, refresh, talker and key calls to it. A self-reposting
 * callback on the caller's handler refreshes the screen every 5 seconds while MainView has focus
 * and checks again every 30 seconds otherwise. Any other VersionType creates no screen, so getView
 * returns null and the forwarding methods do nothing.
 */
package com.jaltatix.specialdisplay;

import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;

import com.jaltatix.MainView;
import com.jaltatix.common.Config;
import com.jaltatix.util.Log;

public class SpecialView {
	private static String TAG = SpecialView.class.getSimpleName();
	private MainView mainView;
	private InricoT620_View inricoT620_View;
	private KirisunT60_View kirisunT60_View;
	private PowerManager.WakeLock wakeLock;
	private Handler handler;
	/**
	 * 30000 ms, used for the first refresh and while the window is unfocused; the short interval
	 * is 5000 ms.
	 */
	private final static int RRESH_INTERVAL = 1000*30; //自动刷新时间间隔
	private final static int RRESH_INTERVALSHORT = 1000*5; //自动刷新时间间隔
	

	public SpecialView(MainView mainView, Handler dock_handler) {		
		this.mainView = mainView;
		if (Config.VersionType == 118) {//T620
			this.inricoT620_View = new InricoT620_View(mainView);
		} else if (Config.VersionType == 116) {//T60
			this.kirisunT60_View = new KirisunT60_View(mainView);
		}
		this.handler = dock_handler;
		// The first refresh runs 30 seconds after construction, not right away.
		handler.postDelayed(updateCallback, RRESH_INTERVAL);
	}
	
	/**
	 * Each run reposts itself, so the loop continues as long as the handler runs; refreshes happen
	 * only while MainView.HasWindowFocus is true.
	 */
	private Runnable updateCallback = new Runnable(){
		public void run() {
			if (MainView.HasWindowFocus) {
				updateView();
				handler.postDelayed(updateCallback, RRESH_INTERVALSHORT);
			} else {
				handler.postDelayed(updateCallback, RRESH_INTERVAL);
			}
		}
	};




	public View getView() {

		return Config.VersionType == 118 ? this.inricoT620_View.getView()
				: Config.VersionType == 116 ? this.kirisunT60_View.getView() : null;
	}

	public void updateView() {
		if (Config.VersionType == 118) {
			this.inricoT620_View.updateView();
		} else if (Config.VersionType == 116) {
			this.kirisunT60_View.updateView();
		}
	}

	public void updateTalker(String info) {
		if (Config.VersionType == 118) {
			this.inricoT620_View.updateTalker(info);
		} else if (Config.VersionType == 116) {
			this.kirisunT60_View.updateTalker(info);
		}
	}

	/**
	 * Only the T60 screen handles keys; false lets the caller process the key for other versions.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (Config.VersionType == 116) {
			return this.kirisunT60_View.onKeyDown(keyCode, event);
		}
		return false;
	}

	/************************************
	 * 获取屏幕锁
	 * 
	 ***********************************/
	@SuppressWarnings("unused")
	private void acquireWakeLock() {
		// The wake lock is created once with a screen-dim level and tagged with this class's name;
		// later calls only acquire it again.
		if (wakeLock == null) {
			Log.d(TAG, "Acquiring wake lock");
			PowerManager pm = (PowerManager) mainView.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(
					PowerManager.SCREEN_DIM_WAKE_LOCK, this.getClass()
							.getCanonicalName());
		}
		wakeLock.acquire();
		Log.d(TAG, "Acquiring wake lock:" + wakeLock.isHeld());
	}

	/************************************
	 * 释放屏幕锁
	 * 
	 ***********************************/
	@SuppressWarnings("unused")
	private void releaseWakeLock() {
		// Release happens only when a lock exists and is currently held, so a call with no lock
		// does nothing.
		if (wakeLock != null && wakeLock.isHeld()) {
			Log.d(TAG, "Release wake lock");
			wakeLock.release();
		}
	}
}
