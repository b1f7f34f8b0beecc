/*
 * Keeps a set of overlay views drawn over other apps for PocService, each in its own field that is
 * null while the view is not attached. Show methods check that field, and most also check a stored
 * preference, then build params with newParams and keep the view only if addView succeeded, so
 * repeated calls are harmless and a failed add is retried next time. Remove methods clear their
 * field, and removeAllView clears them all. The video view switches between full screen and a
 * third-size window through one reused params object, while a static pair manages a single
 * FloatWindowView.
 */
package com.jaltatix.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jaltatix.FloatWindowView;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.AudioModeView;
import com.jaltatix.view.BlueCamView;
import com.jaltatix.view.EnterSpeakerGroupView;
import com.jaltatix.view.HangUpGroupView;
import com.jaltatix.view.JTKDAlarmView;
import com.jaltatix.view.MicrophoneView;
import com.jaltatix.view.NetworkSpeedView;
import com.jaltatix.view.SOSView;

public class FloatWindowManager {
	private static final String TAG = "FloatWindowManager";
	/**
	 * Static, so it is shared across instances and used only by the static methods;
	 * showFloatWindow sets it, dismissFloatWindow clears it and isWindowShowing reads it.
	 */
	private static FloatWindowView floatWindow;
	private PocService service;
	private WindowManager windowManager;
	private SOSView sosView;
	private EnterSpeakerGroupView enterSpeakerGroupView;
	private HangUpGroupView hangUpGroupView;
	private MicrophoneView microphoneView;
	private MicrophoneView dispatchMicrophoneView;
	private AudioModeView soundModeView;
	private NetworkSpeedView networkSpeedView;
	private JTKDAlarmView jtkdAlarmView;
	private BlueCamView blueCamView;
	private TextView speakerView;
	private TextView solidnetSpeakerView;
	private View gettingLocationBackgroundView;
	private View videoView;
	/**
	 * Created on the first showVideoView call and then only mutated, so it survives
	 * removeVideoView and keeps its last values.
	 */
	private WindowManager.LayoutParams videoParams;
	/**
	 * Mode last asked for by showVideoView; isMaximizeVideoView reports it only while videoView is
	 * attached.
	 */
	private boolean maximizeVideo;

	public FloatWindowManager(PocService service) {
		this.service = service;
		windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Android O and later accept only TYPE_APPLICATION_OVERLAY for windows over other apps, so the
	 * type is chosen by SDK level; older versions use TYPE_PHONE.
	 */
	private WindowManager.LayoutParams newParams(String name) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.RGBA_8888;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		if (name != null) {
			// With a name, the start position comes from preferences keyed "Last"+name+"X"/"Y";
			// for "SOS" that is LastSOSX and LastSOSY, defaulting to x 0 and y one third of the
			// screen height, e.g. 640 on a 1920-pixel screen. A null name leaves x and y at 0, the
			// top-left corner.
			params.x = AndroidUtil.loadSharedPreferences(service, "Last" + name + "X", 0);
			params.y = AndroidUtil.loadSharedPreferences(service, "Last" + name + "Y", AndroidUtil.getScreenHeightPixels(service) / 3);
		}
		return params;
	}

	/**
	 * Turns a rejected add, such as a WindowManager.BadTokenException, into false; every caller
	 * stores the view in its field only on true.
	 */
	private boolean addView(View view, WindowManager.LayoutParams params) {
		try {
			windowManager.addView(view, params);
			return true;
		} catch (RuntimeException e) {
			Log.e(TAG, "addView:" + e.getMessage());
			return false;
		}
	}

	private void removeView(View view) {
		// A null parent means the view is not attached, and WindowManager.removeView throws
		// IllegalArgumentException for such a view, so the call is skipped.
		if (view != null && view.getParent() != null) {
			try {
				windowManager.removeView(view);
			} catch (RuntimeException e) {
				Log.e(TAG, "removeView:" + e.getMessage());
			}
		}
	}

	private TextView newTextView() {
		TextView textView = new TextView(service);
		textView.setTextColor(Color.WHITE);
		// Alpha 0x99 over black gives a translucent dark backing behind the white text; padding is
		// in pixels.
		textView.setBackgroundColor(0x99000000);
		textView.setPadding(16, 8, 16, 8);
		return textView;
	}

	public void showSOSView() {
		// The field check makes repeated calls do nothing; the "DisplaySOS" preference, with its
		// default from Constant, can keep the button hidden.
		if (sosView == null && AndroidUtil.loadSharedPreferences(service, "DisplaySOS", Constant.getDefaultDisplaySOS())) {
			WindowManager.LayoutParams params = newParams("SOS");
			SOSView view = new SOSView(service, params);
			if (addView(view, params)) sosView = view;
		}
	}

	public void removeSOSView() {
		// Works when nothing is shown because removeView ignores null; clearing the field lets the
		// next show add a fresh view.
		removeView(sosView);
		sosView = null;
	}

	public void showEnterSpeakerGroupView() {
		if (enterSpeakerGroupView == null && AndroidUtil.loadSharedPreferences(service, Constant.EnterSpeakerGroup, Constant.getDefaultEnterSpeakerGroup())) {
			WindowManager.LayoutParams params = newParams("EnterSpeakerGroup");
			EnterSpeakerGroupView view = new EnterSpeakerGroupView(service, params);
			if (addView(view, params)) enterSpeakerGroupView = view;
		}
	}

	public void removeEnterSpeakerGroupView() {
		removeView(enterSpeakerGroupView);
		enterSpeakerGroupView = null;
	}

	public void showHangUpGroupViewView() {
		if (hangUpGroupView == null && AndroidUtil.loadSharedPreferences(service, Constant.HangUpGroup, Constant.getDefaultHangUpGroup())) {
			WindowManager.LayoutParams params = newParams("HangUpGroup");
			HangUpGroupView view = new HangUpGroupView(service, params);
			if (addView(view, params)) hangUpGroupView = view;
		}
	}

	public void removeHangUpGroupView() {
		removeView(hangUpGroupView);
		hangUpGroupView = null;
	}

	public void showMicrophone() {
		if (microphoneView == null && AndroidUtil.loadSharedPreferences(service, Constant.DisplayMicrophone, Constant.getDefaultDisplayMicrophone())) {
			WindowManager.LayoutParams params = newParams("PTT");
			MicrophoneView view = new MicrophoneView(service, params, false);
			if (addView(view, params)) microphoneView = view;
		}
	}

	public void removeMicrophone() {
		removeView(microphoneView);
		microphoneView = null;
	}

	public void checkDispatchMicrophone() {
		// Syncs the dispatch button with the DispatchCallMode preference: the Null mode removes
		// it, any other mode adds it if absent, so this must be called again after the preference
		// changes.
		int mode = AndroidUtil.loadSharedPreferences(service, Constant.DispatchCallMode, Constant.DispatchCallMode_Null);
		if (mode == Constant.DispatchCallMode_Null) {
			removeView(dispatchMicrophoneView);
			dispatchMicrophoneView = null;
		} else if (dispatchMicrophoneView == null) {
			WindowManager.LayoutParams params = newParams("DispatchPTT");
			MicrophoneView view = new MicrophoneView(service, params, true);
			if (addView(view, params)) dispatchMicrophoneView = view;
		}
	}

	public void showSoundModeView() {
		if (soundModeView == null && AndroidUtil.loadSharedPreferences(service, Constant.DisplaySoundMode, Constant.getDefaultDisplaySoundMode())) {
			WindowManager.LayoutParams params = newParams("AudioMode");
			AudioModeView view = new AudioModeView(service, params);
			if (addView(view, params)) soundModeView = view;
		}
	}

	public void removeSoundModeView() {
		removeView(soundModeView);
		soundModeView = null;
	}

	public void showNetworkSpeedView() {
		if (networkSpeedView == null && AndroidUtil.loadSharedPreferences(service, Constant.ShowNetworkSpeed, Constant.getDefaultShowNetworkSpeed())) {
			WindowManager.LayoutParams params = newParams("NetworkSpeed");
			NetworkSpeedView view = new NetworkSpeedView(service, params);
			if (addView(view, params)) networkSpeedView = view;
		}
	}

	public void removeNetworkSpeedView() {
		removeView(networkSpeedView);
		networkSpeedView = null;
	}

	public void updateNetworkSpeed(float sendSpeed, float recvSpeed) {
		// Ignored while the view is hidden, so callers can report speeds without checking.
		if (networkSpeedView != null) {
			networkSpeedView.updateNetworkSpeed(recvSpeed, sendSpeed);
		}
	}

	public void showJTKDAlarmView() {
		// Unlike the other buttons, this one has no preference gate.
		if (jtkdAlarmView == null) {
			WindowManager.LayoutParams params = newParams("JTKDAlarm");
			JTKDAlarmView view = new JTKDAlarmView(service, params);
			if (addView(view, params)) jtkdAlarmView = view;
		}
	}

	public void removeJTKDView() {
		removeView(jtkdAlarmView);
		jtkdAlarmView = null;
	}

	public void setJTKDAlarmViewIcon(int resId) {
		if (jtkdAlarmView != null) {
			jtkdAlarmView.setImageResource(resId);
		}
	}

	public void showBlueCamView() {
		// Shown when the build is the zbyj version type or a package named com.bluecam is
		// installed; only removeAllView takes it away.
		if (blueCamView == null && (Config.IsVersionType(Config.Version_zbyj) || AndroidUtil.isPackageExist(service, "com.bluecam"))) {
			WindowManager.LayoutParams params = newParams("BLUECAM");
			BlueCamView view = new BlueCamView(service, params);
			if (addView(view, params)) blueCamView = view;
		}
	}

	public void showSpeakerView(String name, boolean show) {
		// A null name or show false removes the label instead of blanking its text.
		if (name == null || !show) {
			removeSpeakerView();
			return;
		}
		if (speakerView == null) {
			TextView view = newTextView();
			// On a failed add the method returns before setText and the field stays null, so the
			// next call tries again.
			if (!addView(view, newParams(null))) return;
			speakerView = view;
		}
		speakerView.setText(name);
	}

	public void removeSpeakerView() {
		removeView(speakerView);
		speakerView = null;
	}

	public void showSolidnetSpeakerView(boolean otherSpeaking, String name) {
		if (solidnetSpeakerView == null) {
			TextView view = newTextView();
			if (!addView(view, newParams(null))) return;
			solidnetSpeakerView = view;
		}
		// Shows the other party's name while someone else talks, otherwise the local "speaking"
		// string.
		solidnetSpeakerView.setText(otherSpeaking ? name : service.getString(R.string.speaking));
	}

	public void removeSolidnetSpeakerView() {
		removeView(solidnetSpeakerView);
		solidnetSpeakerView = null;
	}

	public void showGettingLocationBackgroundView() {
		if (gettingLocationBackgroundView == null) {
			WindowManager.LayoutParams params = newParams(null);
			// A 1×1 empty window at the top-left corner: nothing is drawn, only a window is
			// attached, and removeAllView is the only call that removes it.
			params.width = 1;
			params.height = 1;
			View view = new View(service);
			if (addView(view, params)) gettingLocationBackgroundView = view;
		}
	}

	public void maximizeVideoView() {
		showVideoView(true);
	}

	public void minimizeNewVideoView() {
		showVideoView(false);
	}

	private void showVideoView(boolean maximize) {
		// Shared body of maximizeVideoView and minimizeNewVideoView; takes whatever view the video
		// session manager holds now.
		View view = service.getVideoSessionManager().getView();
		// A view from a different session replaces the old one: the old view is detached and the
		// field cleared, so the code below adds the new view instead of relaying out a view that
		// is gone.
		if (videoView != null && videoView != view) removeVideoView();
		if (videoParams == null) videoParams = newParams(null);
		if (maximize) {
			// Full screen drops FLAG_NOT_FOCUSABLE so the video window can take key input, and
			// fills the screen from the corner.
			videoParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			videoParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			videoParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			videoParams.x = 0;
			videoParams.y = 0;
		} else {
			videoParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			// The minimized window is a third of each screen side, e.g. 360×640 on a 1080×1920
			// screen, at a position saved in preferences with 0,0 as default.
			videoParams.width = AndroidUtil.getScreenWidthPixels(service) / 3;
			videoParams.height = AndroidUtil.getScreenHeightPixels(service) / 3;
			videoParams.x = AndroidUtil.loadSharedPreferences(service, Constant.FLOATVIEW_X_MINIMIZE_VIDEOVIEW, 0);
			videoParams.y = AndroidUtil.loadSharedPreferences(service, Constant.FLOATVIEW_Y_MINIMIZE_VIDEOVIEW, 0);
		}
		maximizeVideo = maximize;
		// The first show adds the view; later calls on the same attached view only relayout it
		// with the mutated params. If the add fails, videoView stays null and isMaximizeVideoView
		// still returns false.
		if (videoView == null) {
			if (addView(view, videoParams)) videoView = view;
		} else {
			windowManager.updateViewLayout(videoView, videoParams);
		}
	}

	public void removeVideoView() {
		removeView(videoView);
		videoView = null;
	}

	public boolean isShowingVideoView() {
		return videoView != null;
	}

	public boolean isMaximizeVideoView() {
		return videoView != null && maximizeVideo;
	}

	public void removeAllView() {
		// The dispatch microphone, BlueCam and location views have no remove method of their own,
		// so their fields are cleared inline; the static float window is left as it is.
		removeSOSView();
		removeEnterSpeakerGroupView();
		removeHangUpGroupView();
		removeMicrophone();
		removeView(dispatchMicrophoneView);
		dispatchMicrophoneView = null;
		removeSoundModeView();
		removeNetworkSpeedView();
		removeJTKDView();
		removeView(blueCamView);
		blueCamView = null;
		removeSpeakerView();
		removeSolidnetSpeakerView();
		removeView(gettingLocationBackgroundView);
		gettingLocationBackgroundView = null;
		removeVideoView();
	}

	public static void showFloatWindow(MainView mainView){
		// Shows nothing unless the window type is TYPE_SYSTEM_ERROR.
		if(mainView.getFloatWindowType() == WindowManager.LayoutParams.TYPE_SYSTEM_ERROR) {
			// Uses the MainView's WindowManager, since this static method has no service.
			WindowManager windowManager = (WindowManager) mainView.getSystemService(Context.WINDOW_SERVICE);

			// Only one float window exists at a time; later calls do nothing until
			// dismissFloatWindow.
			if (floatWindow == null) {
				int screenWidth = windowManager.getDefaultDisplay().getWidth();
				int screenHeight = windowManager.getDefaultDisplay().getHeight();

				WindowManager.LayoutParams floatWindowParams = new WindowManager.LayoutParams();
				floatWindowParams.type = mainView.getFloatWindowType();
				floatWindowParams.format = PixelFormat.RGBA_8888;
				// NOT_FOCUSABLE leaves key input with the app underneath. NOT_TOUCH_MODAL lets
				// touches outside the view pass through.
				floatWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				floatWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				floatWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
				floatWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				// Starts at the right edge, one third of the way down the screen.
				floatWindowParams.x = screenWidth;
				floatWindowParams.y = screenHeight / 3;

				floatWindow = new FloatWindowView(mainView);
				floatWindow.setParams(floatWindowParams);
				windowManager.addView(floatWindow, floatWindowParams);
			}
		}
	}

	public static void dismissFloatWindow(Context context) {
		if(floatWindow != null) {
			// Removes through the given context's WindowManager.
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(floatWindow);
			// Reset so a later showFloatWindow can add a new view.
			floatWindow = null;
		}
	}

	/**
	 * True from the showFloatWindow call that created the view until dismissFloatWindow.
	 */
	public static boolean isWindowShowing() {
		return floatWindow != null;
	}
}
