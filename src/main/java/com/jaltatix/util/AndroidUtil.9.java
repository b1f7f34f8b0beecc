package com.jaltatix.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class AndroidUtil {

	/**
	 * The key is the model plus the first valid IMEI (slot 0 before slot 1). If neither IMEI is
	 * valid it falls back to the ICCID, and it returns null when nothing is valid.
	 */
	public static String getOnlySign(Context context) {
		String sign = null;
		String[] imeiArr = getIMEI(context);
		if(CommonUtil.isAvailableIMEI(imeiArr[0])) {
			sign = Build.MODEL + "-" + imeiArr[0];
		} else if(CommonUtil.isAvailableIMEI(imeiArr[1])) {
			sign = Build.MODEL + "-" + imeiArr[1];
		}
		
		if(sign == null) {
			String iccid = getICCID(context);
			if(CommonUtil.isAvailableICCID(iccid)) {
				sign = Build.MODEL + "-" + iccid;
			}
		}
		
		Log.e("getOnlySign", sign);
		return sign;
	}
	
	
	/**
	 * Formats seconds as [HH:]MM:SS, and the hour part appears only when it is above zero. For
	 * example, 3725 gives "01:02:05", 125 gives "02:05", and 36000 gives "10:00:00".
	 */
	public static String getDuration(int dur){
		StringBuffer sb = new StringBuffer();
		
		int hour = dur/3600;
		if(hour>0&&hour<10){
			sb.append("0" + hour + ":");
		}		
		else if(hour>=10){
			sb.append(hour + ":");
		}
		int remainder = dur%3600;
		
		int minute = remainder/60;
		if(minute<10){
			sb.append("0" + minute + ":");
		}else{
			sb.append(minute + ":");
		}
		
		remainder = remainder%60;
		if(remainder<10){
			sb.append("0" + remainder);
		}else{
			sb.append(remainder);
		}
		
		
		return sb.toString();
	}
	
	/**
	 * This does nothing when the package has no launch intent. Failures are logged, not thrown.
	 */
	public static void moveToFront(Context context,String packageName) {
       try {
           Intent tmpIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
           if(tmpIntent != null) {
           	// NEW_TASK lets this start from a non-Activity context, and CLEAR_TOP brings back the
           	// existing task's root instead of stacking a new copy.
           	tmpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
           	PendingIntent.getActivity(context, 0, tmpIntent, 0).send();
           }
       } catch (Exception e) {
           Log.e("moveToFront", e.getMessage());
       }
   }

	/**
	 * messageTimeType 1 gives "MM-dd" and "HH:mm" on two lines, 2 gives "MM-dd HH:mm", and 3 gives
	 * "MM-dd", or "Today" for today's date. Any other value gives "HH:mm".
	 */
	public static String getMessageTime(String time,int messageTimeType) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat YearMonthDay = new SimpleDateFormat("MM-dd");
		SimpleDateFormat YearHourMinute = new SimpleDateFormat("MM-dd HH:mm");
		SimpleDateFormat Hour24Minute = new SimpleDateFormat("HH:mm");
		
		Calendar cal = new GregorianCalendar();
		// If time does not parse, cal keeps the current time, so the message is treated as today.
		try {
			cal.setTime(sdf.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar today = new GregorianCalendar();
		if(cal.get(Calendar.YEAR) == today.get(Calendar.YEAR) && cal.get(Calendar.MONTH) == today.get(Calendar.MONTH)
				&& cal.get(Calendar.DATE) == today.get(Calendar.DATE)) {
			return messageTimeType==3?"Today":Hour24Minute.format(cal.getTime());
		}
		return  messageTimeType==1?(YearMonthDay.format(cal.getTime())) + "\n"+ Hour24Minute.format(cal.getTime()):messageTimeType==2?YearHourMinute.format(cal.getTime()):messageTimeType==3?YearMonthDay.format(cal.getTime()):Hour24Minute.format(cal.getTime());
	}


    /**
     * getDimensionPixelOffset truncates to whole pixels, while getSize's getDimensionPixelSize
     * rounds and gives at least 1 px for a non-zero size.
     */
    public static int getDp(Context context,int id) {
    	return context.getResources().getDimensionPixelOffset(id);
    }
    
    public static int getSize(Context context,int id) {
    	return context.getResources().getDimensionPixelSize(id);
    }
    
    public static String getPreviewPicturePath(Context context,String path) {
    	File tmpFile = new File(path);
		if(tmpFile.exists()) {
			String previewPicturePath = Config.getPreviewPicturePath(context) + "/" + tmpFile.getName() + ".png";
			File previewFile = new File(previewPicturePath);
			if(!previewFile.exists()) {
				if(Build.MODEL.equals("VT-760A")) {
					return null;
				}
				savePreviewPicture(context, path, previewPicturePath, false);
			}
			return previewPicturePath;
		}
		return null;
    }
    
	public static File getTakePictureFile(Context context) {
		File file = new File(getPhotoPath(context));
		if (!file.exists()){ 
			try {
				file.createNewFile();
				Log.d("getTmpPictureFile","exists:" + file.exists() );
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * This is a fixed name in the picture folder, created empty if absent. Creation failures are
	 * only printed.
	 */
	public static File getTmpPictureFile(Context context) {
		File file = new File(Config.getPicturePath(context), "TmpPicture.jpg");
		if (!file.exists()){ 
			try {
				file.createNewFile();
				Log.d("getTmpPictureFile","exists:" + file.exists() );
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	public static void setSelection(AbsListView listView,int position) {
		Log.i("setSelection","ListView:" + listView + ",getSelectedView:" + listView.getSelectedView());
		if(listView.getSelectedView() != null) {
			int listViewHeight = listView.getHeight();
			int selectedHeight = listView.getSelectedView().getHeight();
			if(listViewHeight > 0 && selectedHeight > 0) {
				// This offset centres the selected row. For example, a list 800 px high with a 100
				// px row gives 350.
				int selectedPaddingTop = (listViewHeight - selectedHeight) / 2;
				// On these models, version types and SDK levels the list is only scrolled to the
				// position, not centred.
				if (Build.MODEL.equals("F1L") || Config.IsVersionType(151) || Build.VERSION.SDK_INT <= 24) { 
					listView.setSelection(position);
				} else {
					listView.setSelectionFromTop(position, selectedPaddingTop);
				}
				// Returning here skips the trailing log on the centred path.
				return;
			} else {
				listView.setSelection(position);
			}
		} else {
			listView.setSelection(position);
		}
		Log.i("setSelection","ListView:" + listView + ",position:" + position);
	}
	
	/**
	 * This is true only when the Mapbox map is enabled in config and the Mapbox class is present
	 * at runtime.
	 */
	public static boolean isPresentMapbox(Context context) {
		boolean isPresent = false;
		if(Config.enableMapboxMap(context)) {
			isPresent = CommonUtil.isPresent("com.mapbox.mapboxsdk.Mapbox");
		}
		return isPresent;
	}
	
	/**
	 * Instrumentation's sync key methods block until the event is handled and throw when called
	 * from the main thread, so the call is wrapped and handed to submitTask rather than made
	 * inline.
	 */
	public static void sendKeyDownUpSync(final int keyCode) {
		
		Log.i("sendKeyDownUpSync",keyCode + "");
		
		Runnable runnable = new Runnable() {
      		@Override
      		public void run() {
          		try {
          			new Instrumentation().sendKeyDownUpSync(keyCode);
      			}catch (Exception e) {
      				Log.i("sendKeyDownUpSync", e.getMessage());
      			}
      		}
      	};
      	
      	AndroidUtil.submitTask(runnable);
	}
	
	public static void sendKeySync(final KeyEvent keyEvent) {
		
		Runnable runnable = new Runnable() {
      		@Override
      		public void run() {
          		try {
          			new Instrumentation().sendKeySync(keyEvent);
      			}catch (Exception e) {
      				Log.i("sendKeySync", e.getMessage());
      			}
      		}
      	};
      	
      	AndroidUtil.submitTask(runnable);
	}
	
	public static void setViewVisibility(View view,int visibility) {
		if(view != null) {
			view.setVisibility(visibility);
		}
	}
	
	public static void setViewTag(View view,Object identify) {
		if(view != null) {
			view.setTag(identify);
		}
	}
	
	
	public static void setPikcerMargin(ViewGroup giftLayout,int screenWidth,int left,int top,int right) {
		ArrayList<View> list = findNumberPicker(giftLayout);
		for(int i = 0 ; i < list.size() ; i++) {
			setViewMargin(list.get(i), screenWidth, left, top, right);
		}
	}
	
	public static int getVolumeLevel(Context context) {
		AudioManager MyAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int level = MyAudioManager.getStreamVolume(Config.getDefaultStreamType());
		Log.i("getVolumeLevel", "level:" + level);
		return level;
	}
	
	public static int getMaxVolumeLevel(Context context) {
		AudioManager MyAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int maxVolumeLevel = MyAudioManager.getStreamMaxVolume(Config.getDefaultStreamType());
		Log.i("getMaxVolumeLevel", "level:" + maxVolumeLevel);
		return maxVolumeLevel;
	}
	
	public static int getMinVolumeLevel(Context context) {
		AudioManager MyAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int minVolumeLevel = MyAudioManager.getStreamMinVolume(Config.getDefaultStreamType());
		Log.i("getMinVolumeLevel", "level:" + minVolumeLevel);
		return minVolumeLevel;
	}
	
	
	public static void removeView(View childView) {
		if(childView != null && childView.getParent() != null) {
			((ViewGroup)childView.getParent()).removeView(childView);
		}
	}
	
	public static void addView(ViewGroup parent,View childView) {
		// A view that already has a parent is left where it is, since adding it again would throw.
		if(childView.getParent() == null) {
			parent.addView(childView);
		}
	}
	

	/**
	 * Enabling overwrites the whole enabled-services list with only this service, and disabling
	 * clears every service. Writing secure settings needs WRITE_SECURE_SETTINGS, and without it
	 * the exception is only logged.
	 */
	public static void enableAccessibilityService( Context context,boolean enable ){

	    final int ACCESSIBILITY_ENABLED = 1;
	  
	    final String serviceString = "com.jaltatix/com.jaltatix.MyAccessibilityService";
	    
	    try {
	    	Log.i("enableAccessibilityService","serviceString:" + serviceString);
	    	String enabledServicesSetting = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
	    	Log.i("enableAccessibilityService","enabledServicesSetting:" + enabledServicesSetting);
	    	
	        if ( enable ){
    	        Settings.Secure.putString( context.getContentResolver(),
    	                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
    	                serviceString);
    	        Settings.Secure.putInt( context.getContentResolver(),
    	                Settings.Secure.ACCESSIBILITY_ENABLED, ACCESSIBILITY_ENABLED);
	        } else{
    	        Settings.Secure.putString( context.getContentResolver(),
    	                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
    	                "");

	            Settings.Secure.putInt( context.getContentResolver(),
    	                    Settings.Secure.ACCESSIBILITY_ENABLED, 0);
	        }
	        
	        Log.i("enableAccessibilityService", "ACCESSIBILITY_ENABLED");
	    } catch (Exception e) {
	    	Log.i("enableAccessibilityService", "Exception:" + e.getMessage());
	    }
	}
	
	public static void logMemorySize(Context context) {
		long totalRAMSize = MemoryUtil.getTotalRAMSize(context);
		long availableRAMSize = MemoryUtil.getAvailableRAMSize(context);
		
		long totalInternalMemorySize = MemoryUtil.getTotalInternalMemorySize();
		long availableInternalMemorySize = MemoryUtil.getAvailableInternalMemorySize();
		
		long totalExternalMemorySize = MemoryUtil.getTotalExternalMemorySize(context);
		long availableExternalMemorySize = MemoryUtil.getAvailableExternalMemorySize(context);

		Log.e("totalRAMSize", totalRAMSize + "");
		Log.e("availableRAMSize", availableRAMSize + "");
		
		Log.e("totalInternalMemorySize", totalInternalMemorySize + "");
		Log.e("availableInternalMemorySize", availableInternalMemorySize + "");
		
		Log.e("totalExternalMemorySize", totalExternalMemorySize + "");
		Log.e("availableExternalMemorySize", availableExternalMemorySize + "");
	}
	
	/**
	 * Order matters here. The audio session id is read for closeDeviceSpeak while the track is
	 * still live, stop is called only when it is actually playing, and release comes last.
	 */
	public static void closeAudioTrack(AudioTrack track) {
		if (track != null) {
			try {
				if(PocService.Self != null) {
					PocService.Self.closeDeviceSpeak("AudioTrack_" + track.getAudioSessionId());
				}
				if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
					track.stop();// 停止播放
		        }
				track.release();// 释放底层资源。
				Log.e("closeAudioTrack", "end");
				
				if(PocService.Self != null) {
					// checkPlay runs 1 s after the release. It is skipped if the service is gone
					// by then.
					PocService.Self.getHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
							PocService.Self.checkPlay();
						}
					}, 1000);
				}
			} catch (Exception e) {
				Log.e("closeAudioTrack", e.getMessage());
			}
		}
	}
	
	public static void openAppSettingActivity(Context context) {
		Intent intent = new Intent();
        // NEW_TASK is needed because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and above use the application details screen. Older levels open the settings app's
        // InstalledAppDetails class directly.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(intent);
	}

	public static void startManagePermissionsActivity(Context context ) {
		Intent intent = new Intent("android.intent.action.MANAGE_APP_PERMISSIONS");
		intent.putExtra(Intent.EXTRA_PACKAGE_NAME, context.getPackageName());
		try {
		   context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		    Log.w("startManagePermissionsActivity",
		               "No app can handle android.intent.action.MANAGE_APP_PERMISSIONS");
		}
	}
	
	public static boolean checkPermissionDeniedException(Context context,Exception e) {
		// This matches on the message text only, and a null message gives false.
		return (e.getMessage() != null && e.getMessage().contains("Permission denied"));
	}
	
	/**
	 * Patches the two size fields of a canonical 44-byte WAV header once the PCM length is known.
	 * Both are written little-endian, and an IOException is only logged.
	 */
	public static void updateWavDataLength(String tmpWavFilePath, int size) {
		RandomAccessFile randomAccessFile = null;
		try {
			Log.e("updateWavDataLength", tmpWavFilePath);
			Log.e("updateWavDataLength", "pcmDataSize:"
					+ size);

			randomAccessFile = new RandomAccessFile(tmpWavFilePath, "rw");
			byte[] byteArr = new byte[4];
			// The RIFF size at offset 4 counts everything after its own field: 36 header bytes
			// plus the data. For example, size 16000 gives 16036 = 0x3EA4, written as A4 3E 00 00.
			int fileSize = size + 36;
			Log.e("updateWavDataLength", "fileSize:" + fileSize);

			byteArr[0] = (byte) (fileSize & 0xff);// 数据大小
			byteArr[1] = (byte) ((fileSize >> 8) & 0xff);// 数据大小
			byteArr[2] = (byte) ((fileSize >> 16) & 0xff);// 数据大小
			byteArr[3] = (byte) ((fileSize >> 24) & 0xff);// 数据大小
			randomAccessFile.seek(4);
			randomAccessFile.write(byteArr);

			byte[] dataSizes = new byte[4];
			dataSizes[0] = (byte) (size & 0xff);// 数据大小
			dataSizes[1] = (byte) ((size >> 8) & 0xff);// 数据大小
			dataSizes[2] = (byte) ((size >> 16) & 0xff);// 数据大小
			dataSizes[3] = (byte) ((size >> 24) & 0xff);// 数据大小
			// Offset 40 is the data chunk's size field, which holds only the PCM byte count.
			randomAccessFile.seek(40);
			randomAccessFile.write(dataSizes);
			Log.e("updateWavDataLength",
					"end");

		} catch (IOException e) {
			Log.e("updateWavDataLength",
					e.getMessage());
		} finally {
			if (randomAccessFile != null) {
				try {
					randomAccessFile.close();
				} catch (IOException e) {
					Log.e("updateWavDataLength", e.getMessage());
				}
			}
		}
	}
	
	/**
	 * The search is depth-first in child order. It does not descend into a list it has already
	 * found.
	 */
	public static ArrayList<View> findAbsListView(ViewGroup viewGroup) {
		ArrayList<View> list = new ArrayList<View>();
		if(viewGroup != null) {

			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View childOne = viewGroup.getChildAt(i);
				if (childOne instanceof AbsListView) {
					list.add(childOne);
				} else if (childOne instanceof ViewGroup) {
					ArrayList<View> childList = findAbsListView((ViewGroup)childOne);
					if(childList.size() > 0) {
						list.addAll(childList);
					}
				}
			}
		}
		return list;
	}
	
	public static void savePreviewPicture(Context context,String path,String previewPath,boolean multiPart) {
		File imageFile = new File(path);
		if(imageFile.exists()) {
			Bitmap bitmap = getFirstFrame(path);
			if(bitmap != null) {
				AndroidUtil.saveBitmapFile(bitmap, previewPath);
				bitmap.recycle();
			}
		}
	}
	
	/**
	 * chatType 1 files by group id. Any other value files by sender id, for example
	 * "name-user-42". The folder is created if it is missing.
	 */
	public static File getRecvAudioDir(Context context,String displayName,long senderID,int chatType,long groupId) {
		String chatName = null;
		if(chatType == 1) {
			chatName = displayName + "-group-" + groupId;
		} else {
			chatName = displayName + "-user-" + senderID;
		}
		
		File folder = new File(Config.getAudioPath(context,true),chatName);
		if(!folder.exists()) {
			folder.mkdirs();
		}
		return folder;
	}
	
	public static File getRecvVideoDir(Context context,String displayName,long senderID,int chatType,long groupId) {
		String chatName = null;
		if(chatType == 1) {
			chatName = displayName + "-group-" + groupId;
		} else {
			chatName = displayName + "-user-" + senderID;
		}
		
		File folder = new File(Config.getVideoPath(context,true),chatName);
		if(!folder.exists()) {
			folder.mkdirs();
		}
		return folder;
	}
	
	public static File getRecvFileDir(Context context,String displayName,long senderID,int chatType,long groupId) {
		String chatName = null;
		if(chatType == 1) {
			chatName = displayName + "-group-" + groupId;
		} else {
			chatName = displayName + "-user-" + senderID;
		}
		
		File folder = new File(Config.getFilePath(context,true),chatName);
		if(!folder.exists()) {
			folder.mkdirs();
		}
		return folder;
	}
	
	/**
	 * Real metrics include areas taken by system bars.
	 */
	public static DisplayMetrics getRealMetric(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		windowManager.getDefaultDisplay().getRealMetrics(metric);
		return metric;
	}
	
	/**
	 * The dex check runs first, and Errors are caught as well as Exceptions, so a missing Play
	 * Services class gives false instead of a crash.
	 */
	public static boolean GooglePlayServicesAvailable(Activity activity,boolean popup) {
		boolean isAvailable = false;
		try {
			if(DexUtil.isGooglePlayServiceDexExist()) {
				int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
				if (status != ConnectionResult.SUCCESS) {
					if(popup) {
						// The error dialog appears only when popup is true and the status is not
						// SUCCESS.
						Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, activity, 0);
						if(dialog != null) {
							dialog.show();
						}
					}
					
				} else {
					isAvailable = true;
				}
			}
		} catch (Exception e) {
			Log.e("GooglePlayServicesAvailable", "Exception:" + e.getMessage());
		} catch(Error error) {
			Log.e("GooglePlayServicesAvailable", "Error:" + error.getMessage());
		}
		
		Log.e("GooglePlayServicesAvailable", "Available:" + isAvailable);
		
		return isAvailable;
	}
	
	/**
	 * The file name is fixed, so every call returns the same file and reuses it.
	 */
	public static File getTmpVideoFile(Context context) {
		File file = new File(Config.getPreviewPicturePath(context), "TmpVideo.mp4");
		if (!file.exists()){ 
			try {
				file.createNewFile();
				Log.d("getTmpPictureFile","exists:" + file.exists() );
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
     * 根据List的总的长度重新设置ListView的高度
     */
    public static void setListViewHeight(ListView listView,int listCount,int maxHeightCount,View convertView,int marginTopBottomDp) {  
    	ListAdapter listAdapter = listView.getAdapter();  
    	if (listAdapter == null) {  
            // pre-condition  
            return;  
    	}  
    	Log.i("setListViewHeight", "totalCount:" + listCount);  
    	Log.i("setListViewHeight", "maxCount:" + maxHeightCount);  
    	int height  = 0;  
    	if(listCount > 0) {
    		int itemHeight = 0;
    		// Without a convertView, the first adapter row is built and measured, and every row is
    		// assumed to be that height.
    		if(convertView == null) {
    			itemHeight = getMeasuredSize(listAdapter.getView(0,null,listView))[1];
        	} else {
        		itemHeight = getMeasuredSize(convertView)[1];
        	}
    		
    		Log.i("setListViewHeight","itemHeightOffSet:" + marginTopBottomDp);
    		Log.i("setListViewHeight","itemHeight:" + itemHeight);
    		
    		itemHeight += marginTopBottomDp;
	    	
    	    // Height is capped at maxHeightCount rows. For example, a 60 px row with a 10 px
    	    // margin, 5 items and a cap of 3 give 210, before dividers and padding are added.
    	    if(listCount <= maxHeightCount) {
	    		height = itemHeight * listCount;
	    	}
	    	else if(listCount > maxHeightCount){  
	    		height = itemHeight * maxHeightCount;
	    	}  
    	
	    	int totalDividerHeight = listView.getDividerHeight() * (listCount - 1); 
	    	int topBottomPadding = listView.getPaddingTop() + listView.getPaddingBottom(); 
	    	
	    	height += totalDividerHeight + topBottomPadding;
	    	
	    	// The cast requires the ListView to sit inside a LinearLayout.
	    	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams(); 
	    	params.height = height;
	       	listView.setLayoutParams(params);
	       	
	       	Log.i("setListViewHeight", "height:" + height);
    	} else {
    		// With no items the list collapses to zero height.
    		listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
    		Log.i("setListViewHeight", "height:" + 0);
    	}
    }  
    
    public static boolean isCover(View view) {
		boolean isCover = false;
		Rect visibleRect = new Rect();
		// A view with no visible part at all counts as covered.
		if (view.getGlobalVisibleRect(visibleRect)) {
			int[] size = getMeasuredSize(view);
			int viewWidth = size[0];
			int viewHeight = size[1];
			Log.i("isCover", view.toString());
			Log.i("isCover", "MeasuredWidth:" + viewWidth + ",MeasuredHeight:" + viewHeight);
			Log.i("isCover", "rect.width:" + visibleRect.width() + ",rect.height:" + visibleRect.height());
			if (visibleRect.width() < viewWidth || visibleRect.height() < viewHeight) {
				isCover = true;
			}
		} else {
			isCover = true;
		}
		Log.i("isCover", "" + isCover);
		return isCover;
	}
    
    /**
     * Only height is checked, with 5 px of slack so that small rounding in the visible rect does
     * not count as covered.
     */
    public static boolean isVerticalCover(View view) {
		boolean isCover = false;
		Rect visibleRect = new Rect();
		if (view.getGlobalVisibleRect(visibleRect)) {
			int[] size = getMeasuredSize(view);
			int viewWidth = size[0];
			int viewHeight = size[1];
			Log.i("isCover", view.toString());
			Log.i("isCover", "MeasuredWidth:" + viewWidth + ",MeasuredHeight:" + viewHeight);
			Log.i("isCover", "rect.width:" + visibleRect.width() + ",rect.height:" + visibleRect.height());
			if (visibleRect.height() < (viewHeight - 5)) {
				isCover = true;
			}
		} else {
			isCover = true;
		}
		Log.i("isCover", "" + isCover);
		return isCover;
	}
    
    public static ArrayList<ApplicationInfo> getAllHomeLauncherApp(Context context) {
    	Intent intent = new Intent(Intent.ACTION_MAIN, null);
    	intent.addCategory(Intent.CATEGORY_HOME);
    	
    	PackageManager packageManager = context.getPackageManager();
    	
    	List<ResolveInfo> list  = packageManager.queryIntentActivities(intent, 0);
    	ArrayList<ApplicationInfo> appInfoList = new  ArrayList<ApplicationInfo>();
    	ArrayList<String> packageNames = new ArrayList<String>();
    	
    	// Packages are de-duplicated, so a package with several HOME activities keeps only its
    	// first entry.
    	for (ResolveInfo resolveInfo : list) {
    		 Log.i("getAllHomeLauncherApp","packageName:" + resolveInfo.activityInfo.applicationInfo.packageName);
    		 if(packageNames.contains(resolveInfo.activityInfo.applicationInfo.packageName)) {
    			 continue;
    		 }
    		 appInfoList.add(resolveInfo.activityInfo.applicationInfo);
    		 packageNames.add(resolveInfo.activityInfo.applicationInfo.packageName);
		}
    	
    	return appInfoList;
    }
    
    /**
     * This returns the first HOME activity whose package name contains "launcher", or null if
     * there is none.
     */
    public static ActivityInfo getDefaultHomeLauncherApp(Context context) {
    	Intent intent = new Intent(Intent.ACTION_MAIN, null);
    	intent.addCategory(Intent.CATEGORY_HOME);
    	PackageManager packageManager = context.getPackageManager();
    	List<ResolveInfo> list  = packageManager.queryIntentActivities(intent, 0);

        for (ResolveInfo resolveInfo : list) {
       		if (resolveInfo.activityInfo.applicationInfo.packageName.contains("launcher")) {
       			Log.i("getDefaultHomeLauncherApp","packageName:" + resolveInfo.activityInfo.applicationInfo.packageName);
   			    return resolveInfo.activityInfo;
       		}
        }
    	
    	return null;	
    }
}
