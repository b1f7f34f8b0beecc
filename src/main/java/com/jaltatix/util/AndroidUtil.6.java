package com.jaltatix.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.manager.AudioRecordManager;
import com.jaltatix.manager.MyNotificationManager;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AndroidUtil {

	/**
	 * Chains the views in list order: the first view gets no left target and the last no right
	 * target. An empty or one-element list sets nothing.
	 */
	public static void refreshNextFocusLeftRightId(ArrayList<View> focusableViewList) {
		Log.e("refreshNextFocusLeftRightId", "focusableViewList:" + focusableViewList.size());
		for (View child : focusableViewList) {
			if (child instanceof TextView) {
				Log.e("refreshNextFocusLeftRightId", "child:" + child.getId() + ((TextView) child).getText());
			} else {
				Log.e("refreshNextFocusLeftRightId", "child:" + child.getId() + ",class:" + child.getClass().getSimpleName());
			}
		}

		// Link each view to its neighbours for left/right focus navigation
		for (int i = 0; i < focusableViewList.size(); i++) {
			View view = focusableViewList.get(i);
			if (i != 0) {
				view.setNextFocusLeftId(focusableViewList.get(i - 1).getId());
			}
			if (i < focusableViewList.size() - 1) {
				view.setNextFocusRightId(focusableViewList.get(i + 1).getId());
			}
		}
	}

	/**
	 * Depth-first, in child order. Spinners, EditTexts and non-group views are added only when
	 * focusable and VISIBLE. Other ViewGroups are never added themselves, only their descendants.
	 * A null root gives an empty list.
	 */
	public static ArrayList<View> findFocusableView(ViewGroup ll) {
		ArrayList<View> focusableViewList = new ArrayList<View>();
		if (ll == null) {
			return focusableViewList;
		}

		for (int i = 0; i < ll.getChildCount(); i++) {
			View child = ll.getChildAt(i);

			// Spinner is itself a ViewGroup, so it must be tested before the ViewGroup branch.
			// That way it is kept as a single focusable view instead of being searched for
			// children.
			if (child instanceof Spinner) {
				Log.e("findFocusableView", "Spinner:" + child.toString());
				Log.e("findFocusableView", "Spinner:" + child.isFocusable());
				Log.e("findFocusableView", "Spinner:" + child.getVisibility());
				if (child.isFocusable() && child.getVisibility() == View.VISIBLE) {
					if (!focusableViewList.contains(child)) {
						focusableViewList.add(child);
					}
				}
			} else if (child instanceof EditText) {
				Log.e("findFocusableView", "EditText:" + child.toString());
				Log.e("findFocusableView", "EditText:" + child.isFocusable());
				Log.e("findFocusableView", "EditText:" + child.getVisibility());
				if (child.isFocusable() && child.getVisibility() == View.VISIBLE) {
					if (!focusableViewList.contains(child)) {
						focusableViewList.add(child);
					}
				}
			} else if (child instanceof ViewGroup) {
				ArrayList<View> childList = findFocusableView((ViewGroup) child);
				Log.e("findFocusableView", "childList:" + childList.size());
				for (int j = 0; j < childList.size(); j++) {
					// The contains check keeps each view at most once, so the result has no
					// duplicates when it feeds the focus chain.
					if (!focusableViewList.contains(childList.get(j))) {
						focusableViewList.add(childList.get(j));
					}
				}
			} else {
				Log.e("findFocusableView", "child:" + child.toString());
				Log.e("findFocusableView", "child:" + child.isFocusable());
				Log.e("findFocusableView", "child:" + child.getVisibility());
				if (child.isFocusable() && child.getVisibility() == View.VISIBLE) {
					Log.e("findFocusableView", "child contains:" + focusableViewList.contains(child));
					if (!focusableViewList.contains(child)) {
						Log.e("findFocusableView", "child add");
						focusableViewList.add(child);
					}
				}
			}
		}
		return focusableViewList;
	}

	public static void submitTask(Runnable runnable) {
		ThreadPoolUtil.execute(runnable);
	}

	public static BitmapDrawable createBitmapDrawable(Context context, int type, int destWidth, int destHeight) {
		Log.d("createBitmapDrawable", "Begin");
		Bitmap bitmap = null;
		bitmap = getBitmap(context.getResources(), type, destWidth, destHeight);
		BitmapDrawable ret = new BitmapDrawable(context.getResources(), bitmap);
		Log.d("createBitmapDrawable", "finish，BitmapDrawable " + (ret == null ? "==null" : "!=null"));
		return ret;
	}

	/**
	 * Either side below its threshold counts as small; the limits swap with orientation. Landscape
	 * 320x240 is not small, while 320x230 is. Any other orientation value gives false.
	 */
	public static boolean isSmallScreen(Context context) {
		int x = AndroidUtil.getScreenWidthPixels(context);
		int y = AndroidUtil.getScreenHeightPixels(context);
		Log.i("isSmallScreen", "x:" + x + ",y:" + y);

		int ori = getOrientation(context);
		Log.i("isSmallScreen", "ori:" + ori);
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			if (x < 280 || y < 240) {
				Log.i("isSmallScreen", "true");
				return true;
			}
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			if (x < 240 || y < 280) {
				Log.i("isSmallScreen", "true");
				return true;
			}
		}
		Log.i("isSmallScreen", "false");
		return false;
	}

	/**
	 * Either side reaching its threshold counts as big, e.g. landscape 400x320 is big because 320
	 * >= 320.
	 */
	public static boolean isBigScreen(Activity activity) {
		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		int ori = getOrientation(activity);
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			if (size.x >= 480 || size.y >= 320) {
				return true;
			}
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			if (size.x >= 320 || size.y >= 480) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same rule with 1280/720 limits; landscape 1280x600 qualifies on width alone.
	 */
	public static boolean isLargeBigScreen(Context context) {
		Point size = new Point();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
		int ori = getOrientation(context);
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			if (size.x >= 1280 || size.y >= 720) {
				return true;
			}
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			if (size.x >= 720 || size.y >= 1280) {
				return true;
			}
		}
		return false;
	}

	/**
	 * When Config.VersionType is 146 this always reports landscape, whatever the real
	 * configuration. The screen-size checks above depend on this.
	 */
	public static int getOrientation(Context context) {
		if (Config.VersionType == 146) {
			return Configuration.ORIENTATION_LANDSCAPE;
		}
		int ori = context.getResources().getConfiguration().orientation;
		Log.e("getOrientation", "ori:" + ori);
		return ori;
	}

	/**
	 * Only logs the activities matching the intent; any exception is swallowed.
	 */
	public static void LogActivity(Context context, Intent selectorIntent) {
		try {
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> ril = pm.queryIntentActivities(selectorIntent, PackageManager.MATCH_ALL);
			for (ResolveInfo resolveInfo : ril) {
				Log.i("LogActivity", resolveInfo.activityInfo.name);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Pre-order walk that includes groups and their descendants. Unlike the finders above, it has
	 * no null check on the root.
	 */
	public static ArrayList<View> getAllChildViews(ViewGroup view) {
		ArrayList<View> childViewList = new ArrayList<View>();
		for (int i = 0; i < view.getChildCount(); i++) {
			View child = view.getChildAt(i);
			childViewList.add(child);
			if (child instanceof ViewGroup) {
				ArrayList<View> childList = getAllChildViews((ViewGroup) child);
				childViewList.addAll(childList);
			}
		}
		return childViewList;
	}

	/**
	 * A missing settings activity is caught and logged instead of propagating.
	 */
	public static void startTextToSpeechSettingsActivity(Context context) {
		try {
			Intent intent = new Intent();
			intent.setAction("com.android.settings.TTS_SETTINGS");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e("startTextToSpeechSettingsActivity", e.getMessage());
		}
	}

	/**
	 * Package names are compared case-insensitively across every installed package.
	 */
	public static boolean isPackageExist(Context context, String packageName) {
		List<PackageInfo> list = context.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
		for (int i=0;i<list.size();i++) {
      PackageInfo packageInfo = list.get(i);
      if (packageInfo.packageName.equalsIgnoreCase(packageName)) {
      	Log.e("isPackageExist", packageName+":true");
        return true;
      }
		}
		Log.e("isPackageExist", packageName+":false");
		return false;
	}

	/**
	 * Returns null for a null path, a missing file, a directory or a read error. Lines are joined
	 * without their terminators, so a file "12\n34\n" gives "1234"; an empty file gives "".
	 */
	public static String readFromDevice(String path) {
		if (path == null) {
			return null;
		}
		File file = new File(path);
		Log.e("readFromDevice", file.exists() + "");
		if (!file.exists() || file.isDirectory()) {
			return null;
		}
		BufferedReader reader = null;
		StringBuffer sbf = new StringBuffer();
		String tempStr = null;
		String ret = null;
		try {
			FileInputStream fis = new FileInputStream(file);
			reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
			while((tempStr = reader.readLine())!= null){
				sbf.append(tempStr);
			}
			ret = sbf.toString();
			Log.e("readFromDevice", path+":"+ret);
		} catch (Exception e) {
			Log.e("readFromDevice", e.getMessage());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Log.e("readFromDevice", e.getMessage());
				}
			}
		}
		return ret;
	}

	/**
	 * The relaunch alarm is set 1000 ms ahead before the service is stopped and the process exits,
	 * so the pending intent is already registered when the app goes down. If anything throws, the
	 * message is logged and the app does not exit.
	 */
	public static void restartApp(Context context) {
		Log.i("AndroidUtil", "restart");
		if (PocService.Self != null) {
			PocService.Self.getDeviceManager().closeLaser();
		}
		try {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			PendingIntent restartIntent;
			// From Android 12 (S) a PendingIntent must declare mutability, so FLAG_IMMUTABLE is
			// used there; older releases use FLAG_ONE_SHOT.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				restartIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
			} else {
				restartIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
			}
			AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
			context.stopService(new Intent(context, PocService.class));
			MyNotificationManager.CancelAllNotification(context);
			exit("restartApp", context); // 程序退出
		} catch (Exception e) {
			Log.i("restartPTT", e.getMessage());
		}
	}

	/**
	 * Spinners are collected without searching inside them. No visibility or focus filter is
	 * applied, and a null root gives an empty list.
	 */
	public static List<View> findSpinner(ViewGroup ll) {
		List<View> viewList = new ArrayList<View>();
		if (ll == null) {
			return viewList;
		}
		for (int i = 0; i < ll.getChildCount(); i++) {
			View child = ll.getChildAt(i);
			if (child instanceof Spinner) {
				viewList.add(child);
			} else if (child instanceof ViewGroup) {
				List<View> list = findSpinner((ViewGroup) child);
				if (list.size() > 0) {
					viewList.addAll(list);
				}
			}
		}
		return viewList;
	}

	/**
	 * A CompoundButton is collected without searching inside it; no visibility filter is applied.
	 */
	public static List<View> findCompoundButton(ViewGroup ll) {
		List<View> viewList = new ArrayList<View>();
		if (ll == null) {
			return viewList;
		}
		for (int i = 0; i < ll.getChildCount(); i++) {
			View child = ll.getChildAt(i);

			if (child instanceof CompoundButton) {
				viewList.add(child);
			} else if (child instanceof ViewGroup) {
				List<View> list = findCompoundButton((ViewGroup) child);
				if (list.size() > 0) {
					viewList.addAll(list);
				}
			}
		}
		return viewList;
	}

	/**
	 * Same walk as findFocusableView but filtered by isClickable. A clickable ViewGroup other than
	 * Spinner is never added itself, only its descendants.
	 */
	public static ArrayList<View> findClickableView(ViewGroup ll) {
		ArrayList<View> clickableViewList = new ArrayList<View>();
		if (ll == null) {
			return clickableViewList;
		}

		for (int i = 0; i < ll.getChildCount(); i++) {
			View child = ll.getChildAt(i);

			if (child instanceof Spinner) {
				Log.e("findFocusableView", "Spinner:" + child.isClickable());
				Log.e("findFocusableView", "Spinner:" + child.getVisibility());
				if (child.isClickable() && child.getVisibility() == View.VISIBLE) {
					if (!clickableViewList.contains(child)) {
						clickableViewList.add(child);
					}
				}
			} else if (child instanceof ViewGroup) {
				ArrayList<View> childList = findClickableView((ViewGroup) child);
				Log.e("findFocusableView", "childList:" + childList.size());
				for (int j = 0; j < childList.size(); j++) {
					if (!clickableViewList.contains(childList.get(j))) {
						clickableViewList.add(childList.get(j));
					}
				}
			} else {
				Log.e("findFocusableView", "child:" + child.isClickable());
				Log.e("findFocusableView", "child:" + child.getVisibility());
				if (child.isClickable() && child.getVisibility() == View.VISIBLE) {
					if (!clickableViewList.contains(child)) {
						clickableViewList.add(child);
					}
					if (child instanceof TextView) {
						Log.e("findFocusableView", "child:" + child.getId() + ((TextView) child).getText());
					}
				}
			}
		}
		 return clickableViewList;
	}

	/**
	 * 对话框。
	 * 
	 * @param title
	 *            标题。
	 * @param view
	 *            视图。
	 * @param btnNeutral
	 *            中间按钮Id。
	 * @param btnNeutralHandle
	 *            中间按钮回调。
	 * @param btnPositive
	 *            右按钮Id。
	 * @param btnPositiveHandle
	 *            右按钮回调。
	 * @param btnNegative
	 *            左按钮Id。
	 * @param btnNegativeHandle
	 *            左按钮回调。
	 */
	public static MyAlertDialog alert(Activity activity, String title, View view, int btnNeutral, OnClickListener btnNeutralHandle, int btnPositive, OnClickListener btnPositiveHandle,
			int btnNegative, OnClickListener btnNegativeHandle, OnDismissListener onDismissListener) {
		// Returns null when alert dialogs are prohibited, so callers must handle a null result.
		if (Config.isProhibitAlertDialog()){
			return null;
		}
		// A view can have only one parent. Detaching it first lets the same view be reused in a
		// new dialog instead of failing when the builder adds it.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));

		builder.setTitle(title);
		builder.setView(view);
		// Not cancelable: only the buttons or code can close this dialog.
		builder.setCancelable(false);
		// A button id of 0 or less leaves that button out.
		if (btnNegative > 0) {
			builder.setNegativeButton(btnNegative, btnNegativeHandle);
		}
		if (btnPositive > 0) {
			builder.setPositiveButton(btnPositive, btnPositiveHandle);
		}
		if (btnNeutral > 0) {
			builder.setNeutralButton(btnNeutral, btnNeutralHandle);
		}
		AlertDialog alertDialog = builder.create();

		setAlertDialogWindow(alertDialog);

		if (onDismissListener != null) {
			alertDialog.setOnDismissListener(onDismissListener);
		}

		MyAlertDialog myAlertDialog =  new MyAlertDialog(activity, alertDialog, view);
		// Shown at once only when the activity has window focus and is not finishing. Otherwise it
		// is queued as undisplayed, and the returned wrapper is the same either way.
		if(activity.hasWindowFocus() && !activity.isFinishing()){
			showAlertDialog(activity,alertDialog,view);
		} else {
			addUndisplayAlertDialogList(myAlertDialog);
		}
		return myAlertDialog;
	}

	/**
	 * Unlike the full overload, there is no prohibition check, no buttons, and the default
	 * cancelable setting applies.
	 */
	public static MyAlertDialog alert(Activity activity, View view) {
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(view);
		AlertDialog alertDialog = builder.create();
		MyAlertDialog myAlertDialog =  new MyAlertDialog(activity, alertDialog, view);
		if(activity.hasWindowFocus() && !activity.isFinishing()){
			showAlertDialog(activity,alertDialog,view);
		} else {
			addUndisplayAlertDialogList(myAlertDialog);
		}
		return myAlertDialog;
	}

	/**
	 * Returns 0 if the app's own package info cannot be found.
	 */
	public static int getApplicationIconId(Context context) {
		int pid = 0;
		try {
			pid = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.icon;
		} catch (PackageManager.NameNotFoundException e) {
			Log.i("getApplicationIconId", "Exception:" + e.getMessage());
		}
		return pid;
	}

	/**
	 * Leaves the audio mode untouched when the BluetoothPTTStatus preference is 0 (default 1),
	 * while a call is not idle, or when Config.IsAAR is set. Otherwise it picks a mode from SCO
	 * state, then Bluetooth connection, then the local path, starting from MODE_NORMAL.
	 */
	public static void updateAudioMode(Context context) {
		int status = loadSharedPreferences(context, "BluetoothPTTStatus", 1);
		Log.i("updateAudioMode", "BluetoothPTTStatus:" + status);
		if (status == 0)
			// 蓝牙PTT关闭，不设置免提模式
			return;
		if (!IsCallStateIDLE(context)) {
			return;
		}

		if (!Config.IsAAR) {
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			int mode = AudioManager.MODE_NORMAL;
			Log.i("AndroidUtil:updateAudioMode", "isBluetoothScoOn:" + am.isBluetoothScoOn());

			if (am.isBluetoothScoOn()) {

				// Inside the SCO branch this list is tested first, so a match keeps MODE_NORMAL
				// even when the communication-mode list below would also match.
				if (Config.isEvdenorDevice() || BluetoothUtil.getConnecteDeviceName().startsWith("TID-PTT") || BluetoothUtil.getConnecteDeviceName().startsWith("M8") || BluetoothUtil.getConnecteDeviceName().startsWith("WW_TB103_") || Build.MODEL.equals("F2-4")) {
					mode = AudioManager.MODE_NORMAL;
				}
				else if (Config.IsVersionType(342) || Config.IsVersionType(540) || BluetoothUtil.getConnecteDeviceName().startsWith("EP30") || Config.IsVersionType(465) || Config.isBoxchipDevices() || Config.IsVersionType(7) && AudioRecordManager.getInstance(PocService.Self).hasiPTTFlag() || PocService.Self != null && PocService.Self.getVideoSessionManager().getBidirectionalVideoSessionCount() > 0 && (Config.isTE590Device() || Build.MODEL.equals("3288T") || Build.MODEL.equals("PR6K8") || BluetoothUtil.getConnecteDeviceName().startsWith("DellKing Police") || Build.MODEL.equals("T400")) || PocService.Self.isSelfPlaying() && BluetoothUtil.getConnecteDeviceName().startsWith("DellKing Police") || (!AudioRecordManager.IsRecording || !Config.needSetNormalAudioModeWhenStartSco()) && (PocService.Self == null || PocService.Self.isSelfPlaying() || !Config.isTE590Device())) {
					mode = AudioManager.MODE_IN_COMMUNICATION;
				}
			} else if (BluetoothUtil.isBluetoothConnected(context)) {
				if (Build.MODEL.equals("F2-4") || BluetoothUtil.getConnecteDeviceName().equals("YHD-AUDIO") || BluetoothUtil.getConnecteDeviceName().equals("B02PTT") || BluetoothUtil.getConnecteDeviceName().equals("B01") || BluetoothUtil.getConnecteDeviceName().equals("HWN001") || BluetoothUtil.getConnecteDeviceName().startsWith("WW_TB103_") || Config.IsVersionType(262) || Build.MODEL.equals("T400") || BluetoothUtil.getConnecteDeviceName().equals("TID-PTTCB1451")) {
					mode = AudioManager.MODE_NORMAL;
				} else {
					mode = AudioManager.MODE_IN_COMMUNICATION;
				}
			} else {
				if (isEarMode(context) || Build.MODEL.equals("P1000")) {
					mode = AudioManager.MODE_IN_COMMUNICATION;
				} else {
					boolean wiredHeadSetOn = am.isWiredHeadsetOn();
					Log.i("updateAudioMode", "isWiredHeadsetOn:" + wiredHeadSetOn);
					if (wiredHeadSetOn) {
						if (Config.IsVersionType(237) || Build.MODEL.equals("M16T") || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P || Build.MODEL.startsWith("KTW262") || Config.IsVersionType(536) || Build.MODEL.equals("T200") || Build.MODEL.equals("T200s") || Build.MODEL.equals("N90") || Config.IsVersionType(589) || Build.MODEL.equals("T8") || Build.MODEL.equals("smartphone") || Config.IsVersionType(555) || Build.BOARD.equals("DOOGEE") || Build.MODEL.equals("PNC360S") || Config.IsVersionType(451) || Config.IsVersionType(151)) {
							mode = AudioManager.MODE_NORMAL;
						} else {
							mode = AudioManager.MODE_IN_COMMUNICATION;
						}
					} else {
						if (Build.MODEL.equals("TS818") || Build.MODEL.equals("TELOX_MT100")) {
							mode = AudioManager.MODE_IN_COMMUNICATION;
						} else {
							if (Build.MODEL.equals("T2S") && PocService.Self.getVideoSessionManager().getBidirectionalVideoSessionCount() > 0) {
								mode = AudioManager.MODE_IN_CALL;
							} else if (AudioRecordManager.IsRecording && Config.updateAudioModeWhenRecording()) {
								if (Config.isJyZfyX6()) {
									am.setParameters("sprd_voip_start=true");
								}
								mode = AudioManager.MODE_IN_COMMUNICATION;
							} else if ((Build.MODEL.equals("3288T") && !Build.BOARD.equals("Freeme")) || Build.MODEL.equals("IP-3588S") || Config.isQ3288TDevice() || Config.IsVersionType(342) || Config.IsVersionType(292) || Build.BOARD.equals("DJ079G") || Build.MODEL.equals("TELOX_TE620") || Config.IsVersionType(343) || Config.IsVersionType(335) || Build.MODEL.equals("T6")) {
								if (PocService.Self != null && PocService.Self.getVideoSessionManager().getBidirectionalVideoSessionCount() > 0) {
									mode = AudioManager.MODE_IN_COMMUNICATION;
								}
							}
						}
					}
				}
			}

			// These parameters are set on every call for this model, whichever mode was chosen
			// above.
			if (Build.MODEL.equals("IRC380")) {
				am.setParameters("sub_ptt_mic_sel=on");
        am.setParameters("NC_Module_mode=POC_half_duplex");
			}

			Log.i("updateAudioMode", "mode:" + mode);
			int currentMode = am.getMode();
			Log.i("updateAudioMode", "currentMode:" + currentMode);
				// setMode is reissued even when the mode is unchanged if Bluetooth is connected
				// but A2DP is off, so the mode is reapplied on every call in that state.
				if (currentMode != mode || (BluetoothUtil.isBluetoothConnected(context) && !BluetoothUtil.isBluetoothA2dpOn(context))) {
					Log.i("AndroidUtil:updateAudioMode", "setMode:" + mode);
					am.setMode(mode);
				}
		}
	}

	public static boolean isWiredHeadsetOn(Context context) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		boolean wiredHeadSetOn = am.isWiredHeadsetOn();
		Log.i("isWiredHeadsetOn", ":" + wiredHeadSetOn);
		return wiredHeadSetOn;
	}

	/**
	 * Applies the caller's mode only while the call state is idle and the mode differs. There are
	 * no preference or Bluetooth checks here.
	 */
	public static void updateAudioCOMMUNICATIONMode(Context context,int mode) {
		if (!IsCallStateIDLE(context)) {
			return;
		}
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		Log.i("AndroidUtil:updateAudioMode", "isBluetoothScoOn:" + am.isBluetoothScoOn());
		Log.i("updateAudioMode", "mode:" + mode);
		int currentMode = am.getMode();
		if (currentMode != mode) {
			Log.i("AndroidUtil:updateAudioMode", "setMode:" + mode);
			am.setMode(mode);
		}
	}

}
