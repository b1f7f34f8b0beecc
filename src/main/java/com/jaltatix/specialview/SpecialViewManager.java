/*
 * Creates exactly one device-specific screen at construction, choosing it by the T620 check and
 * model, then the version type, the TE300 check, the board and the GaoDa version, in that order.
 * getView, updateStatusBarView and updateContentView repeat the same chain to forward to that
 * screen, since only the chosen field is set and the others stay null. onKeyDown, updateName and
 * specialCallPhone forward only for some of the devices. A self-reposting callback on mainView's
 * handler refreshes the status bar every 5 seconds from construction on.
 */
package com.jaltatix.specialview;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

import com.jaltatix.MainView;
import com.jaltatix.common.Config;
import com.jaltatix.util.Log;

public class SpecialViewManager {

	private static String TAG = "SpecialViewManager";
	/**
	 * Refresh period in milliseconds (5000 = 5 s), used for both the first post and every repost.
	 */
	private static final int RRESH_INTERVALSHORT = 5000;

	private MainView mainView;
	private InricoEm30View inricoEm30View;
	private InricoT620View inricoT620_View;
	private KirisunT60View kirisunT60_View;
	private TeloTE300View TeloTE300_View;
	private DJ050View DJ050_View;
	private GaoDaE350gView gaoDaE350View;
	public SpecialViewManager(MainView mainView) {

		if (Config.isT620Device()) {
			if (Build.MODEL.equals("P14-EM30")) {
				inricoEm30View = new InricoEm30View(mainView);
			} else {
				inricoT620_View = new InricoT620View(mainView);
			}
		} else {
			if (Config.VersionType == Config.VERSION_kirisun_T60) {
				kirisunT60_View = new KirisunT60View(mainView);
			} else if (Config.isTELOTE300Device()) {
				TeloTE300_View = new TeloTE300View(mainView);
			} else if (Build.BOARD.equals("DJ050")){
				DJ050_View = new DJ050View(mainView);
			} else if (Config.VersionType == Config.VERSION_GaoDa) {
				gaoDaE350View = new GaoDaE350gView(mainView);
			}
		}

		// mainView is stored before the first post because the callback reads it on every run.
		this.mainView = mainView;
		mainView.getHandler().postDelayed(updateStatusBarViewCallback,
				RRESH_INTERVALSHORT);
	}

	public View getView() {
		Log.i(TAG, "getView");

		if (Config.isT620Device()) {
			if (Build.MODEL.equals("P14-EM30")) {
				return inricoEm30View.getView();
			} else {
				return inricoT620_View.getView();
			}
		} else {
			if (Config.VersionType == Config.VERSION_kirisun_T60) {
				return kirisunT60_View.getView();
			} else if (Config.isTELOTE300Device()) {
				return TeloTE300_View.getView();
			} else if (Build.BOARD.equals("DJ050")){

				return DJ050_View.getView();
			} else if (Config.VersionType == Config.VERSION_GaoDa) {
				return gaoDaE350View;
			}
		}

		return null;
	}

	public void updateStatusBarView() {
		Log.i(TAG, "updateStatusBarView");

		if (Config.isT620Device()) {
			if (Build.MODEL.equals("P14-EM30")) {
				inricoEm30View.updateStatusBarView();
			} else {
				inricoT620_View.updateStatusBarView();
			}
		} else {
			if (Config.VersionType == Config.VERSION_kirisun_T60) {
				kirisunT60_View.updateStatusBarView();
			} else if (Config.isTELOTE300Device()) {
				TeloTE300_View.updateStatusBarView();
			} else if (Build.BOARD.equals("DJ050")){
				DJ050_View.updateStatusBarView();
			}
		}
	}

	public void updateContentView( String desc ) {
		Log.i(TAG, "updateContentView");

		if (Config.isT620Device()) {
			if (Build.MODEL.equals("P14-EM30")) {
				inricoEm30View.updateContentView(desc);
			} else {
				inricoT620_View.updateContentView(desc);
			}
		} else {
			if (Config.VersionType == Config.VERSION_kirisun_T60) {
				kirisunT60_View.updateContentView(desc);
			} else if (Config.isTELOTE300Device()) {
				TeloTE300_View.updateContentView(desc);
			} else if (Build.BOARD.equals("DJ050")){
				DJ050_View.updateContentView(desc);
			} else if (Config.VersionType == Config.VERSION_GaoDa) {
				gaoDaE350View.updateContentView(desc);
			}
		}

	}

	/**
	 * Keys reach only the version-type, TE300 and DJ050 screens, tested without the T620 check;
	 * every other device gets false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i(TAG, "onKeyDown:" + keyCode);

		if (Config.VersionType == Config.VERSION_kirisun_T60) {
			return kirisunT60_View.onKeyDown(keyCode, event);
		} else if (Config.isTELOTE300Device()) {
			return TeloTE300_View.onKeyDown(keyCode, event);
		}else if (Build.BOARD.equals("DJ050")){
			return DJ050_View.onKeyDown(keyCode, event);
		}
		return false;
	}

	public void updateName() {
		if (Config.isTELOTE300Device()) {
			TeloTE300_View.updateName();
		}
	}

	/**
	 * Phone-state changes are forwarded only for the matching version type, where they switch the
	 * screen between main and call modes.
	 */
	public void specialCallPhone() {
		if (Config.VersionType == Config.VERSION_kirisun_T60) {
			kirisunT60_View.callPhone_T60();
		}
	}

	private UpdateStatusBarViewCallback updateStatusBarViewCallback = new UpdateStatusBarViewCallback();

	/**
	 * Each run refreshes the status bar and then reposts itself, so the refresh repeats every 5 s;
	 * this class never removes the callback.
	 */
	class UpdateStatusBarViewCallback implements Runnable {

		@Override
		public void run() {
			Log.i(TAG, "updateStatusBarViewCallback:" + RRESH_INTERVALSHORT);
			updateStatusBarView();
			mainView.getHandler().postDelayed(this, RRESH_INTERVALSHORT);
		}

	}

}
