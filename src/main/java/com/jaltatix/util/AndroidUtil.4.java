package com.jaltatix.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.listener.MyAudioFocusChange;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class AndroidUtil  {
	public static void setAlertDialogButton(AlertDialog alertDialog,boolean isLinkFoucus){
		Context context = alertDialog.getContext();
		Button buttonYes = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		Button buttonNeutral = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
		Button buttonNo = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		if (buttonYes != null) {
			buttonYes.setTextColor(context.getResources().getColor(R.color.info));
			setDeviceOnKeyListener(buttonYes);
		}
		if (buttonNo != null) {
			buttonNo.setTextColor(context.getResources().getColor(R.color.info));
			setDeviceOnKeyListener(buttonNo);
		}
		if(buttonNeutral != null){
			buttonNeutral.setTextColor(context.getResources().getColor(R.color.info));
			setDeviceOnKeyListener(buttonNeutral);
		}
		if(isLinkFoucus){
			// Focus is linked only between buttons that exist and are shown. With three, Down
			// cycles No → Neutral → Yes → No and Up runs the reverse. With two, each button points
			// both ways at the other.
			if(buttonYes != null && buttonNo != null && buttonNeutral != null &&
					buttonYes.isShown() && buttonNo.isShown() && buttonNeutral.isShown()){
				buttonNo.setNextFocusUpId(buttonYes.getId());
				buttonNo.setNextFocusDownId(buttonNeutral.getId());
				
				buttonNeutral.setNextFocusUpId(buttonNo.getId());
				buttonNeutral.setNextFocusDownId(buttonYes.getId());
				
				buttonYes.setNextFocusUpId(buttonNeutral.getId());
				buttonYes.setNextFocusDownId(buttonNo.getId());
			}else if(buttonYes != null && buttonNo != null && buttonYes.isShown() && buttonNo.isShown()){
				buttonNo.setNextFocusUpId(buttonYes.getId());
				buttonNo.setNextFocusDownId(buttonYes.getId());
				
				buttonYes.setNextFocusUpId(buttonNo.getId());
				buttonYes.setNextFocusDownId(buttonNo.getId());
			}else if(buttonYes != null && buttonNeutral != null && buttonYes.isShown() && buttonNeutral.isShown()){
				buttonNeutral.setNextFocusUpId(buttonYes.getId());
				buttonNeutral.setNextFocusDownId(buttonYes.getId());
				
				buttonYes.setNextFocusUpId(buttonNeutral.getId());
				buttonYes.setNextFocusDownId(buttonNeutral.getId());
			}else if(buttonNo != null && buttonNeutral != null && buttonNo.isShown() && buttonNeutral.isShown()){
				buttonNo.setNextFocusUpId(buttonNeutral.getId());
				buttonNo.setNextFocusDownId(buttonNeutral.getId());
				
				buttonNeutral.setNextFocusUpId(buttonNo.getId());
				buttonNeutral.setNextFocusDownId(buttonNo.getId());
			}
		}
		// Checks run in order and the first match wins. A size of 0 means the theme's size is left
		// alone.
		int textSize = 0;
		if (Config.isCtyonDevice()) {
			textSize = 13;
		}else if (Build.BOARD.equals("DJ016")) {
			textSize = 10;
		} else if (Config.needEnlargeTextSize()) {
			textSize = 25;
		}
		if (textSize > 0) {
			if (buttonYes != null) {
				buttonYes.setTextSize(textSize);
			}
			if (buttonNo != null) {
				buttonNo.setTextSize(textSize);
			}
			if (buttonNeutral != null) {
				buttonNeutral.setTextSize(textSize);		
			}
		}
		
		// On this model every TextView in the dialog window, not only the buttons, gets the info
		// colour.
		if (Build.MODEL.equals("FG800")) {
			ViewGroup rootView = (ViewGroup) alertDialog.getWindow().getDecorView();
			ArrayList<TextView> textViews = findTextview(rootView);
			for (TextView textView : textViews) {
				textView.setTextColor(alertDialog.getContext().getResources().getColor(R.color.info));			
			}
		}
	}
	
	public static int requestAudioFocus(Context context){
		AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		// The focus request's result is ignored and 0 is always returned. abandonAudioFocus must
		// pass the same singleton listener for the release to match this request.
		audioManager.requestAudioFocus(MyAudioFocusChange.getInstance(), Config.getDefaultStreamType(),AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		return 0;
	}
	public static int abandonAudioFocus(Context context){
		AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return mAudioManager.abandonAudioFocus(MyAudioFocusChange.getInstance());
	}
	public static int getAppType(Context context){
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
			ApplicationInfo applicationInfo = packageInfo.applicationInfo;
			// Returns 6 for a system or updated-system app, 1 otherwise, and 0 when the package
			// lookup fails.
			boolean isSystem = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
			boolean isSystemUP = (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
			if(isSystem || isSystemUP){
				return 6;
			}
			return 1;	
		} catch (NameNotFoundException e) {
			Log.e("getAppType",e.getMessage());
			return 0;
		}
	   }
		
		public static  boolean isSystemApp(Context context) {
			Log.i("isSystemApp", "uid:" + context.getApplicationInfo().uid);
			// Only compares the uid with SYSTEM_UID, so this can differ from the FLAG_SYSTEM test
			// in getAppType.
			boolean isSystemApp = context.getApplicationInfo().uid == android.os.Process.SYSTEM_UID;
			Log.i("isSystemApp", isSystemApp + "");
	        return isSystemApp;    
	       }
		
	public static boolean isListViewReachBottomEdge(final ListView listView) {
		boolean result = false;
		// True only when the last visible row is exactly the second-to-last item. For example,
		// with count 10 the last visible position must be 8.
		if (listView.getLastVisiblePosition() == (listView.getCount() - 2)) {
			// getChildAt takes an index among visible children, hence the subtraction. For
			// example, first visible 3 and last visible 8 gives child 5.
			final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
			// A missing child, or one whose bottom fits inside the list height, counts as reaching
			// the edge.
			if (bottomChildView == null || listView.getHeight() >= bottomChildView.getBottom()) {
				result = true;
			}
		}
		return result;
	}
	
	public static boolean isServiceRunning(Context context, String serviceName) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE keeps the list uncapped. Matching uses the class name only, so the
		// package is ignored.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
		for (RunningServiceInfo runningServiceInfo : serviceList) {
			String className = runningServiceInfo.service.getClassName();

			Log.i("Allservices", className + ":" + runningServiceInfo.service.getPackageName());
			if (className.equals(serviceName)) {
				return true;
			}
		}
		return false;
	}
	  public  static int[] getMeasuredSize(View view) {
	        int[] measuredSize = new int[2];
	        try {
	            // UNSPECIFIED specs let the view report the size it wants. If measuring throws,
	            // the result stays {0, 0}.
	            int specW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	            int specH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	            Log.e("getMeasuredSize", specW + "," + specH);
	            view.measure(specW, specH);  //view指的是要获取大小的view
	            measuredSize[0] = view.getMeasuredWidth();
	            measuredSize[1] = view.getMeasuredHeight();
	            Log.e("getMeasuredSize", view.toString() +":" + measuredSize[0] + "," + measuredSize[1]);
	        } catch (Exception e) {
	            Log.e("getMeasuredSize", e.getMessage());
	        }
	        return measuredSize;
	    }

	    public static String getCacheDir(Context context) {
	        String path = null;
	        try {
	            // getExternalCacheDir() can return null, and the resulting exception is caught so
	            // the internal cache dir is used instead.
	            path = context.getExternalCacheDir().getPath();
	        } catch (Exception e) {
	            Log.e("getCacheDir", e.getMessage());
	        }
	        if (path == null) {
	            path = context.getCacheDir().getPath();
	        }
	        return path;
	    }

	    public static String getFilesDir(Context context) {
	        String path = null;
	        File dir1 = null;
	        File dir2 = null;
	        try {
	            dir2 = context.getExternalFilesDir(null);
	        } catch (Exception e) {
	            Log.e("getFilesDir", e.getMessage());
	        }
	        try {
	            dir1 = context.getFilesDir();
	        } catch (Exception e) {
	            Log.e("getFilesDir",e.getMessage());
	        }
	        // With no external files dir, the internal one is used without any size check.
	        if (dir2 == null) {
	            path =  dir1.getPath();
	        } else {
	            // Both sizes are cut to whole MiB by integer division before comparing, so 1.5 MiB
	            // counts as 1. Equal values pick the external directory.
	            long AvailableMemorySize_ExternalFilesDir = MemoryUtil.getAvailableMemorySize(dir2) / (1024 * 1024);
	            long AvailableMemorySize_FilesDir = MemoryUtil.getAvailableMemorySize(dir1) / (1024 * 1024);
	            Log.i("getFilesDir", "AvailableMemorySize_ExternalFilesDir:" + AvailableMemorySize_ExternalFilesDir);
	            Log.i("getFilesDir", "AvailableMemorySize_FilesDir:" + AvailableMemorySize_FilesDir);
	            if (AvailableMemorySize_ExternalFilesDir < AvailableMemorySize_FilesDir) {
	                path =  dir1.getPath();
	            } else {
	                path =  dir2.getPath();
	            }
	        }
	        Log.i("getFilesDir", "path:" + path);
	        return path;
	    }

	public static String getSha1(String str) {
		// Null or empty input returns null without hashing. Algorithm or encoding failures also
		// return null.
		if (TextUtils.isEmpty(str)) {
			return null;
		}
		char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
			messageDigest.update(str.getBytes("UTF-8"));
			byte[] digest = messageDigest.digest();
			int length = digest.length;
			char[] buf = new char[length * 2];
			int k = 0;
			for (int i = 0; i < length; i++) {
				byte b = digest[i];
				// The byte is sign-extended to int before the shift, so the 0xf mask is what keeps
				// only the high nibble. For example (byte)0xAB gives 'a' here and 'b' on the next
				// line, and a 20-byte SHA-1 digest becomes 40 lowercase hex chars.
				buf[k++] = hexDigits[b >>> 4 & 0xf];
				buf[k++] = hexDigits[b & 0xf];
			}
			return new String(buf);
		} catch (NoSuchAlgorithmException e) {
			Log.e("getSha1", e.getMessage());
		} catch (UnsupportedEncodingException e) {
			Log.e("getSha1", e.getMessage());
		}
		return null;
	}

	public static boolean checkPermission(Context context, String permission) {
		boolean result = true;
		try {
			// Below API 23 this always returns true. Exceptions also leave the result true.
			if (Build.VERSION.SDK_INT >= 23) {
				int targetSdkVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
				if (targetSdkVersion >= 23) {
					result = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
				} else {
					// When the app targets below 23, PermissionChecker is used instead of
					// Context.checkSelfPermission.
					result = PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
				}
			}
		} catch (Exception e) {
			Log.e("checkPermission", e.getMessage());
		}
		return result;
	}
    
	public static void showAtLocation(Activity activity,PopupWindow popupWindow,int gravity,int x,int y){
		// Nothing is shown for a finishing activity, because attaching a window to it would fail.
		if(activity.isFinishing()){
			return;
		}
		if(gravity == Gravity.CENTER){
			// For CENTER, y is shifted down by half the status bar height.
			y = y + getStatusBarHeight(activity)/2;
			// For this version type, gravity becomes TOP and y is recomputed so the content is
			// vertically centred. For example, a 1280 px screen and 400 px content give y = 440.
			// This replaces the status-bar shift above.
			if (Config.VersionType == 146) {
				gravity = Gravity.TOP;
				int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
				// measure(0, 0) passes UNSPECIFIED specs, so the content reports its own desired
				// height.
				popupWindow.getContentView().measure(0, 0);
				y = (screenHeight - popupWindow.getContentView().getMeasuredHeight())/2;
			}
		}
		Log.i("showAtLocation", "success");
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), gravity, x, y);
	}
	public static void showAsDropDown(Activity activity,PopupWindow popupWindow,View anchor,int xoff,int yoff){
		if(activity.isFinishing()){
			return;
		}
		popupWindow.showAsDropDown(anchor, xoff, yoff);
	}
	public static void dismissDialog(AlertDialog dialog){
		Log.i("dismissDialog", "dialog:" + dialog);
		if(dialog == null){
			return;
		}
		// cancel() is called even when the dialog was not showing.
		if(dialog.isShowing()){
			dialog.dismiss();
		}
		dialog.cancel();
		Log.i("dismissDialog", "end");
	}
	public static void dismissMyAlertDialog(MyAlertDialog myDialog){
		if (myDialog == null) {
			return;
		}
		try {
			dismissDialog(myDialog.getAlertDialog());
			// The dismiss flag is set only if dismissDialog returned without throwing.
			myDialog.setDismiss(true);
		} catch (Exception e) {
			Log.i("dismissMyAlertDialog", "Exception:" + e.getMessage());
		}
	}
	public static void dismissPopupWindow(PopupWindow popupWindow){
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}
	public static boolean IsHome(Context context) {
		// This model always counts as the home app.
		if (Build.MODEL.equals("X6")) {
			return true;
		}
		PackageManager mPackageManager = context.getPackageManager();
		Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
		mHomeIntent.addCategory(Intent.CATEGORY_HOME);
		// True if this package is any home candidate, not necessarily the default one.
		List<ResolveInfo> mResolveInfo = mPackageManager.queryIntentActivities(mHomeIntent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo resolveInfo : mResolveInfo) {
			if (resolveInfo.activityInfo.packageName.equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}
	public static String resolveHomeActivity(Context context){
		PackageManager mPackageManager = context.getPackageManager();
		Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
		mHomeIntent.addCategory(Intent.CATEGORY_HOME);
		// Returns the package of the default home resolution, or null if nothing resolves.
		ResolveInfo resolveInfo = mPackageManager.resolveActivity(mHomeIntent, PackageManager.MATCH_DEFAULT_ONLY);
		if (resolveInfo != null) {
			ActivityInfo activityInfo = resolveInfo.activityInfo;
			return activityInfo.packageName;
		}
		return null;
	}
	public static boolean HasSimCard(Context context) {
		boolean result = true;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Activity.TELEPHONY_SERVICE);
			// Only ABSENT and UNKNOWN count as no SIM. Any other state, or an exception, leaves
			// true.
			switch (tm.getSimState()) {
			case TelephonyManager.SIM_STATE_ABSENT:
				result = false;
				Log.e("HasSimCard", "SIM_STATE_ABSENT");
				break;
			case TelephonyManager.SIM_STATE_UNKNOWN:
				result = false;
				Log.e("HasSimCard", "SIM_STATE_UNKNOWN");
				break;
			}
		} catch (Exception e) {
			Log.i("HasSimCard", "TelephonyManager:" + e.getMessage());
		}
		return result;
	}
	public static boolean isLocalMachine(Context context, String ipid){
		// getIMEI must return at least two entries, and either may be null. Matching against ipid
		// is exact.
		String[] imeis = getIMEI(context);
		String imei1 = imeis[0];
		if(imei1 != null && imei1.equals(ipid)){
			return true;
		}
		String imei2 = imeis[1];
		if(imei2 != null && imei2.equals(ipid)){
			return true;
		}
		return false;
	}

	public static int getSystemVersion() {
		int systeVersion = 0;
		try {
			String display = Build.DISPLAY;
			Log.e("getSystemVersion", "DISPLAY:" + display);
			if (Config.IsPuxingVersion()) {
				// Drops the first character of Build.DISPLAY and parses the rest, so "V12" gives
				// 12. Non-numeric text gives 0 through the catch, and other versions always give
				// 0.
				systeVersion = Integer.valueOf(display.substring(1));
			}
		} catch (Exception e) {
			Log.e("getSystemVersion", e.getMessage());
		}
		Log.e("getSystemVersion", "version:" + systeVersion);
		return systeVersion;
	}
	
	public static boolean isLowMemory(final Context context) {
		try {
			long availableExternalMemorySize;
			if (Config.isFangyuanVersion()) {
				availableExternalMemorySize = MemoryUtil.getAvailableRealExternalMemorySize(context);
				Log.e("isLowMemory", "availableExternalMemorySize:" + availableExternalMemorySize);
				// Below the prompt threshold, a warning toast is posted 500 ms later, but only
				// while the service instance exists. The low-memory decision itself uses
				// getMinStorage for both branches.
				if (availableExternalMemorySize < Config.getMinStoragePrompt(context)) {
					if (PocService.Self != null) {
						PocService.Self.getHandler().postDelayed(new Runnable() {
							@Override
							public void run() {
								showToast(context, "数据空间不足，为保证数据安全有效请务必恢复空间再使用！");
							}
						}, 500);
					}
				}
			} else {
				availableExternalMemorySize = MemoryUtil.getAvailableExternalMemorySize(context);
			}
			if (availableExternalMemorySize < Config.getMinStorage(context)) {
				return true;
			}
		} catch (Exception e) {
			// Any exception reports memory as not low.
			Log.e("isLowMemory","Exception:" + e.getMessage());
		}
		return false;
	}
	public static File getSendPicturesDir(Context context, String myIpid, long peerId, int contactType) {
		String sendPicturesFolderName;
		// Type 1 is a group. For example, ipid "100" with peer 7 gives "100-group-7".
		if (contactType == 1) {
			sendPicturesFolderName = myIpid + "-group-" + peerId;
		} else {
			sendPicturesFolderName = myIpid + "-user-" + peerId;
		}
		File sendPicturesDir = new File(Config.getPicturePath(context), sendPicturesFolderName);
		if (!sendPicturesDir.exists()) {
			// The mkdirs result is not checked, so the returned directory may not exist.
			sendPicturesDir.mkdirs();
		}
		return sendPicturesDir;
	}
	public static File getRecvPicturesDir(Context context, String myIpid, long latestSenderId, int recipientType, long latestRecipientId) {
		String recvPicturesFolderName;
		// Group pictures are keyed by the recipient id, while one-to-one pictures are keyed by the
		// sender id.
		if (recipientType == 1) {
			recvPicturesFolderName = myIpid + "-group-" + latestRecipientId;
		} else {
			recvPicturesFolderName = myIpid + "-user-" + latestSenderId;
		}
		// Received pictures use the second getPicturePath root, separate from sent ones.
		File recvImageDir = new File(Config.getPicturePath(context, true), recvPicturesFolderName);
		if (!recvImageDir.exists()) {
			recvImageDir.mkdirs();
		}
		return recvImageDir;
	}
	

	public static Uri getUriFromFile(Context context, File file) {
		Uri uri = null;
		try {
			if (isSystemApp(context)) {
				uri = Uri.fromFile(file);
			} else {
				Log.i("getUriFromFile1", file.getPath());
				Log.i("getUriFromFile1", file.getAbsolutePath());
				Log.i("getUriFromFile1", file.getCanonicalPath());				
				if (Build.VERSION.SDK_INT >= 24) {
					// The authority is the package name plus ".provider" and must match the
					// declared FileProvider.
					uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
					Log.i("getUriFromFile", "getUriForFile:" + uri);
					if (Build.MODEL.equals("MPT320")){
						uri = Uri.fromFile(file);
						Log.i("getUriFromFile", "fromFile:" + uri);
					}
				} else {
					uri = Uri.fromFile(file);
					Log.i("getUriFromFile", "fromFile:" + uri);	
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("getUriFromFile", uri.toString());
		return uri;
	}
	public static boolean isFileExists(String filePath) {
		try {
			File file = new File(filePath);
			if (file.exists()) {
				return true;
			}
		} catch (Exception e) {
			Log.e("isFileExists", e.getMessage());
		}
		return false;
	}

	public static void localAudio(Context context) {
		startMainActivity(context, "com.android.soundrecorder");
	}
	public static void localPhoto(Context context){
		try {
			Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e("localPhoto",e.getMessage());
		}
	}
	public static void localVideo(Context context){
		try {
			Intent intent = new Intent(MediaStore.INTENT_ACTION_VIDEO_CAMERA);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e("localPhoto",e.getMessage());
		}
	}
	
	public static Bitmap getFirstFrame(String videoPath) {
		Bitmap bitmap = null;
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			mmr.setDataSource(videoPath);
			// The time is in microseconds, so this is 2 s, taking the nearest sync frame. Shorter
			// clips can yield null, which falls back to the default frame.
			bitmap = mmr.getFrameAtTime(2 * 1000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
			if (bitmap == null) {
				bitmap = mmr.getFrameAtTime();
			}
		} catch (Exception e) {
			Log.e("getFirstFrame",e.getMessage());
		} finally {
			try {
				// release runs on every path, and its own failure is ignored.
				mmr.release();
			} catch (Exception e) {
			}
		}
		return bitmap;
	}
	public static void playVideo(Context context, File file) {
		try {
			if(file == null || !file.exists()){
				showToast(context, context.getString(R.string.FileNotExist));
				return;
			}
			Uri uri = getUriFromFile(context, file);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setDataAndType(uri, "video/*");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			Log.i("playVideo", "uri:" + uri.getPath() + ":" + uri);
			// When no viewer exists or in-app playback is configured, no activity is started.
			if (!AndroidUtil.hasActivity(context, intent) || Config.needAPPVideoPlay()) {
		        MainView mainView = MainView.Self;
		    } else {
		        context.startActivity(intent);
		    }			
		} catch (Exception e) {
			Log.e("playVideo", e.getMessage());
			MainView mainView = MainView.Self;
		}
	}
	public static void playAudio(Context context, File file) {
		try {
			if(file == null || !file.exists()){
				showToast(context, context.getString(R.string.FileNotExist));
				return;
			}
			Uri uri = getUriFromFile(context, file);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setDataAndType(uri, "audio/*");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e("playAudio", e.getMessage());
			// If no audio viewer can be started, the file is retried as video.
			playVideo(context, file);
			MainView mainView = MainView.Self;
		}
	}
	public static void openPhoto(Context context, File file) {
		try {
			if(file == null || !file.exists()){
				showToast(context, context.getString(R.string.FileNotExist));
				return;
			}
			Uri uri = getUriFromFile(context, file);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.setDataAndType(uri, "image/*");
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e("openPhoto", e.getMessage());
		}
	}
	public static boolean saveBitmapFile(Bitmap bitmap, String filePath) {
		boolean result = false;
		File file = new File(filePath);
		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			Log.e("saveBitmapFile", "compress");
			// JPEG quality defaults to 100, and the listed models use lower values.
			int quality = 100;
			if (Build.MODEL.equals("PL07")) {
				quality = 60;
			} else if (Build.MODEL.equals("A19S")||Build.MODEL.equals("DL10")) {
				quality = 30;
			}
			bitmap.compress(CompressFormat.JPEG, quality, bos);
			Log.e("saveBitmapFile", "flush");
			bos.flush();
			bos.close();
			result = true;
		} catch (Exception e) {
			Log.e("saveBitmapFile", e.getMessage());
		}
		return result;
	}
	public static void writeToDevice(int data,String path){
		File file = new File(path);
		// Only an existing regular file is written, and nothing is created.
		if(!file.exists() || file.isDirectory()){
			Log.i("writeToDevice", "path:" + path +":no exist");
			return;
		}
		FileWriter foWriter = null;
		try {
			foWriter = new FileWriter(file);
			// Positive values are written as decimal text and zero as "0". A negative value writes
			// nothing, but opening the FileWriter has already emptied the file.
			if (data > 0) {
				foWriter.write(""+data);
			} else if(data == 0){
				foWriter.write("0");
			}
			foWriter.flush();
			Log.i("writeToDevice", "path:"+path+",data:"+data);
		} catch (Exception e) {
			Log.e("writeToDevice", "path:" + path + e.getMessage());
		}finally{
			try {
				if (foWriter != null) {
					foWriter.close();
				}
			} catch (IOException e) {
				Log.e("writeToDevice", "path:" + path + e.getMessage());

			}
		}
	}
	
}
