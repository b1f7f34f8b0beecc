package com.jaltatix.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.text.TextUtils;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.StorageInfo;
import com.jaltatix.manager.LimitLocalFileMemoryManager;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AndroidUtil {
	public static void updateSpeakerphoneOn(Context context) {
		int BluetoothPTTStatus = loadSharedPreferences(context, "BluetoothPTTStatus", 1);
		Log.i("updateSpeakerphoneOn", "BluetoothPTTStatus:" + BluetoothPTTStatus);
		// A stored 0 means this method leaves audio routing alone; the default of 1 lets it run.
		if (BluetoothPTTStatus == 0) {
			return;
		}
		// Routing changes only while no phone call is active and not in the AAR build.
		if (IsCallStateIDLE(context) && !Config.IsAAR) {
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			boolean speakerphoneOn = true;
			// The speaker starts out on; for these two version types the headset and Bluetooth
			// checks are skipped, so it stays on unless the model check below applies.
			if (Config.VersionType != 105 && !Config.IsVersionType(597)) {
				if (BluetoothUtil.isBluetoothA2dpOn(context) || audioManager.isBluetoothScoOn() || isEarMode(context)) {
					speakerphoneOn = false;
				} else {
					boolean wiredHeadsetOn = audioManager.isWiredHeadsetOn();
					Log.i("updateSpeakerphoneOn", "isWiredHeadsetOn:" + wiredHeadsetOn);
					if (wiredHeadsetOn) {
						speakerphoneOn = false;
					}
				}
			}
			// Runs after the headset checks, so on this model the speaker is always off.
			if (Config.isV330Model()) {
				speakerphoneOn = false;
			}
			Log.i("AndroidUtil:updateSpeakerphoneOn", "setSpeakerphoneOn:" + speakerphoneOn);
			Log.i("AndroidUtil:updateSpeakerphoneOn", "isSpeakerphoneOn:" + audioManager.isSpeakerphoneOn());
			audioManager.setSpeakerphoneOn(speakerphoneOn);
		}
	}

	public static void closeSpeakerphone(Context context) {
		int BluetoothPTTStatus = loadSharedPreferences(context, "BluetoothPTTStatus", 1);
		Log.i("updateSpeakerphoneOn", "BluetoothPTTStatus:" + BluetoothPTTStatus);
		if (BluetoothPTTStatus == 0) {
			return;
		}
		if (!IsCallStateIDLE(context)) {
			return;
		}
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setSpeakerphoneOn(false);
		Log.i("AndroidUtil:updateSpeakerphoneOn", "setSpeakerphoneOn:" + false);
		Log.i("AndroidUtil:updateSpeakerphoneOn", "isSpeakerphoneOn:" + audioManager.isSpeakerphoneOn());
	}

	public static void openSpeakerphone(Context context) {
		int BluetoothPTTStatus = loadSharedPreferences(context, "BluetoothPTTStatus", 1);
		Log.i("updateSpeakerphoneOn", "BluetoothPTTStatus:" + BluetoothPTTStatus);
		if (BluetoothPTTStatus == 0) {
			return;
		}
		if (!IsCallStateIDLE(context)) {
			return;
		}
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The mode is switched to MODE_IN_CALL before the speaker is enabled, and it stays in that
		// mode; closeSpeakerphone only turns the speaker off and never restores the mode.
		audioManager.setMode(AudioManager.MODE_IN_CALL);
		audioManager.setSpeakerphoneOn(true);
		Log.i("AndroidUtil:updateSpeakerphoneOn", "setSpeakerphoneOn:" + true);
		Log.i("AndroidUtil:updateSpeakerphoneOn", "isSpeakerphoneOn:" + audioManager.isSpeakerphoneOn());
	}

	public static boolean isEarMode(Context context) {
		boolean DisplaySoundMode = loadSharedPreferences(context, "DisplaySoundMode", false);
		// True only when SoundMode is 1 and either the DisplaySoundMode preference is on or the
		// version type is 566.
		return (DisplaySoundMode || Config.IsVersionType(566))
				&& loadSharedPreferences(context, "SoundMode", 0) == 1;
	}

	public static boolean isSupportTouch(Context context){
		PackageManager pm = context.getPackageManager();
		boolean isSupport_TOUCHSCREEN = pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
		boolean isSupport_TOUCHSCREEN_MULTITOUCH = pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
		boolean isSupport_TOUCHSCREEN_MULTITOUCH_DISTINCT = pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT);
		boolean isSupport_TOUCHSCREEN_MULTITOUCH_JAZZHAND = pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_JAZZHAND);
		Log.i("isSupportTouch", "isSupport_TOUCHSCREEN:" + isSupport_TOUCHSCREEN);
		Log.i("isSupportTouch", "isSupport_TOUCHSCREEN_MULTITOUCH:" + isSupport_TOUCHSCREEN_MULTITOUCH);
		Log.i("isSupportTouch", "isSupport_TOUCHSCREEN_MULTITOUCH_DISTINCT:" + isSupport_TOUCHSCREEN_MULTITOUCH_DISTINCT);
		Log.i("isSupportTouch", "isSupport_TOUCHSCREEN_MULTITOUCH_JAZZHAND:" + isSupport_TOUCHSCREEN_MULTITOUCH_JAZZHAND);
		// Any one of the four touchscreen features is enough.
		return isSupport_TOUCHSCREEN || isSupport_TOUCHSCREEN_MULTITOUCH  || isSupport_TOUCHSCREEN_MULTITOUCH_DISTINCT || isSupport_TOUCHSCREEN_MULTITOUCH_JAZZHAND;
	}
	
	/**
	 * Returns null on any failure, a missing asset included, so callers must check; the stream is
	 * closed in finally either way.
	 */
	public static byte[] readAssets(Context context,String fileName) {
		Log.i("readAssets", "fileName:" + fileName);
		InputStream inputStream = null;
		try {
			inputStream = context.getResources().getAssets().open(fileName);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int len = -1;
			while((len = inputStream.read(b)) != -1){
				bos.write(b, 0, len);
			}
			bos.flush();
			return bos.toByteArray();
		} catch (Exception e) {
			Log.i("readAssets", "exception:" + e.getMessage());
		} 
        finally {
            try {
                if(inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
            	Log.i("readAssets", "exception:" + e.getMessage());
            }
        }
		return null;
	}
	
	public static void playRaw(Context context,int id){
		Log.i("playRaw", "id:" + id);
		MediaPlayer.create(context, id).start();
	}

	public static String specifySavePath;
	/**
	 * Picks a writable save folder. It falls back to the app-data folder of the configured root
	 * when the root is not writable, the folder cannot be made, or the probe write below fails.
	 */
	public static File getSaveExternalStorageDirectory(Context context) {
		File externalStorageDirectory = getExternalStorageDirectory(context);
		Log.i("getExternalStorageDirectory","canWrite:" + externalStorageDirectory.canWrite());
		if (externalStorageDirectory.canWrite()) {
			File path = null;
			if(Config.isTianlongDevice()){
				path = new File(externalStorageDirectory.getAbsolutePath()
						+ "/MCU/");
			}else if (Config.IsVersionType(529))  {
				path = new File(externalStorageDirectory.getAbsolutePath());
			} else if(Build.MODEL.equals("SDJW-S1")){
				// The searched path is cached in the static field, so the search runs only once
				// per process on this model.
				if(specifySavePath == null){
					specifySavePath = searchPath();
				}
				path = new File(specifySavePath + "/DCIM/");
			}else {
				path = new File(externalStorageDirectory.getAbsolutePath()
						+ "/DCIM/");
			}
			if(!path.exists()){
				CommonUtil.makeDir(path.getAbsolutePath());
			}
			if (path.exists()) {
				// Probe file named by the current millis proves the folder accepts new files; it
				// is deleted right after a successful probe.
				File tryCreateFile = null;
				try{
					tryCreateFile = new File(path.getAbsolutePath()
							+ "/" + System.currentTimeMillis());
					tryCreateFile.createNewFile();
				}catch (Exception e){
					Log.i("getExternalStorageDirectory","Exception:" + externalStorageDirectory);
				}
				Log.i("getExternalStorageDirectory","tryCreateFile:" + (tryCreateFile == null ? "null" : tryCreateFile.exists()));
				if(tryCreateFile != null && tryCreateFile.exists()){
					tryCreateFile.delete();
				}else{
					path = getExternalStorageDirectory(context, true);
				}
			} else {
				path = getExternalStorageDirectory(context, true);
			}
			Log.i("getExternalStorageDirectory","path:" + path);
			return path;
		} else {
			File path = getExternalStorageDirectory(context, true);
			Log.i("getExternalStorageDirectory","path:" + path);
			return path;
		}
	}
	
	public static File getExternalStorageDirectory(Context context) {
		return getExternalStorageDirectory(context, false);
	}

	public static File getExternalStorageDirectory(Context context, boolean inAppData) {
		int DefaultStorageLocation = loadSharedPreferences(context, "DefaultStorageLocation", Constant.getDefaultStorageLocation()); // 默认存储位置
		Log.i("getExternalStorageDirectory", "DefaultStorageLocation:" + DefaultStorageLocation);
		// This check overrides the stored preference, so on this version the setting has no
		// effect.
		if(Config.isFangyuanVersion()){
			DefaultStorageLocation = 1;
		}

		File path = null;
		// 2 reads a system property, 0 picks internal storage, and 1 picks removable storage with
		// internal as fallback. Any other value, an empty property or a path that does not exist
		// ends at Environment.getExternalStorageDirectory() below.
		if (DefaultStorageLocation == 2) {
			String defaultPath = getProperties("persist.sys.sd.defaultpath");
			if (!TextUtils.isEmpty(defaultPath)) {
				Log.i("getExternalStorageDirectory", "defaultPath:" + defaultPath);
				path = new File(defaultPath);
			}else{
				Log.i("getExternalStorageDirectory", "defaultPath not exist");
			}
		}else if (DefaultStorageLocation == 0) {
			StorageInfo internalStorage = getInternalStorage(context);
			Log.i("getExternalStorageDirectory", "getInternalStorage:" + internalStorage);
			if (internalStorage != null) {
				path = new File(internalStorage.path);
			}
		} else if (DefaultStorageLocation == 1) {
			StorageInfo externalStorage = getExternalStorage(context);
			Log.i("getExternalStorageDirectory", "getExternalStorage:" + externalStorage);
			if (externalStorage != null) {
				path = new File(externalStorage.path);
			}else{
				StorageInfo internalStorage = getInternalStorage(context);
				if(internalStorage != null){
					Log.i("getExternalStorageDirectory", "getInternalStorage:" + internalStorage);
					path = new File(internalStorage.path);
				}
			}
		}
		if (path == null || !path.exists()) {
			path = Environment.getExternalStorageDirectory();
		}

		// The path is rebuilt under /Android/data/<package> of the chosen root, whether or not
		// that folder exists yet.
		if (inAppData) {
			path = getAndroidDataFile(context, path.getAbsolutePath());
			Log.i("getExternalStorageDirectory", "inAppData:" + path.getAbsolutePath());
		}
		return path;
	}
	
	public static File getAndroidDataFile(Context context,String path) {
		path = path + "/Android/data/" + context.getPackageName();
		File file = new File(path);
		Log.i("getExternalStorageDirectory", "exists /Android/data/:" + file.exists());
		// The returned File keeps the Android/data path even when this branch runs, so callers
		// still get a path that may not exist.
		if(!file.exists()){
			getFilesDir(context);
		}
		return file;
	}
	
    /**
     * Uses the hidden getVolumeList through reflection and returns the first removable volume's
     * path whatever its mount state, or null when there is none or reflection fails.
     */
    public static String getRemovableSdCardPath(Context context) {  
        StorageManager storageManager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);    
        Class<?> storageVolumeClazz = null;  
        try {  
            storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");  
            Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");  
            Method getPath = storageVolumeClazz.getMethod("getPath");  
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");  
            Object result = getVolumeList.invoke(storageManager);  
            final int length = Array.getLength(result);  
            for (int i = 0; i < length; i++) {  
                Object storageVolumeElement = Array.get(result, i);  
                String path = (String)getPath.invoke(storageVolumeElement);  
                Log.i("StorageVolume", "path:" + path);
                boolean removable = (Boolean)isRemovable.invoke(storageVolumeElement);  
                if(removable){
                	return path;
                }
            }  
        } catch (Exception e) {  
            Log.e("getRemovableSdCardPath","Exception:" + e.getMessage());
        }  
        return null;  
    }
	
	/**
	 * Starts the limiting pass only when storage is low and the NeedLimitLocalFileMemory setting
	 * is on; CheckVideoMemory does the same.
	 */
	public static void CheckAudioMemory(Context context) {
		boolean isLowMemory = isLowMemory(context);
		Log.e("CheckAudioMemory", "isLowMemory:" + isLowMemory);
		if (isLowMemory) {
			boolean NeedLimitLocalFileMemory = loadSharedPreferences(context,
					Constant.NeedLimitLocalFileMemory,
					Constant.getDefaultNeedLimitLocalFileMemory());
			if (NeedLimitLocalFileMemory) {
				limitLocalFileMemory(context);
			}
		}
	}

	public static void CheckVideoMemory(Context context) {
		boolean isLowMemory = isLowMemory(context);
		Log.e("CheckVideoMemory", "isLowMemory:" + isLowMemory);
		if (isLowMemory) {
			boolean NeedLimitLocalFileMemory = loadSharedPreferences(context,
					Constant.NeedLimitLocalFileMemory,
					Constant.getDefaultNeedLimitLocalFileMemory());
			if (NeedLimitLocalFileMemory) {
				limitLocalFileMemory(context);
			}
		}
	}

	public static void limitLocalFileMemory(Context context){
		LimitLocalFileMemoryManager limitLocalFileMemoryManager = LimitLocalFileMemoryManager.getInstance(context);
		limitLocalFileMemoryManager.startLimitLocalFile();
	}

	// 文件大小
	public static String formatFileSize(long byteSize) {
		String sizeStr;
		DecimalFormat df = new DecimalFormat("#.00"); // 保留两位小数
		long flag = 1024; // kb flag = 1024, mb flag = 1024 * 1024, gb flag = 1024 * 1024 * 1024
		if (byteSize < flag) { // 小于1kb
			// Zero gets its own branch because the "#.00" pattern would print 0 as ".00"; any
			// other value under 1024 keeps two decimals, so 512 becomes "512.00 B".
			if (byteSize == 0) {
				sizeStr = "0 B";
			} else {
				sizeStr = df.format((double) byteSize) + " B";
			}
		} else if (byteSize < (flag * flag)) { // 大于1kb但小于1mb
			sizeStr = df.format((double) byteSize / flag) + " KB";
		} else if (byteSize < (flag * flag * flag)) { // 大于1mb但小于1gb
			sizeStr = df.format((double) byteSize / (flag * flag)) + " MB";
		} else { // 大于1gb
			sizeStr = df.format((double) byteSize / (flag * flag * flag))
					+ " GB";
		}
		return sizeStr;
	}

	// 时长显示
	public static String formatAudioTime(long time) {
		// Time is in seconds. 3725 gives "1:02'05″" because minutes and seconds are zero-padded
		// once something precedes them, while 45 alone gives "45″" with no padding.
		long hur = time / 3600;
		long mint = (time % 3600) / 60;
		long sec = (time % 3600) % 60;
		StringBuffer sb = new StringBuffer();
		if (hur > 0)
			sb.append(hur + ":");
		if (mint > 0) {
			if (sb.length() > 0 && mint < 10)
				sb.append("0");
			sb.append(mint + "'");
		}
		if (sb.length() > 0 && sec < 10)
			sb.append("0");
		sb.append(sec + "″"); // 秒标志： ″
		return sb.toString();
	}
    
    public static ArrayList<ApplicationInfo> getAllLauncherApp(Context context,ArrayList<String> allowLauncherAppPackageNames) {
		final Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		final PackageManager packageManager = context.getPackageManager();
		final List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, 0);
		ArrayList<ApplicationInfo> applicationInfos = new ArrayList<ApplicationInfo>();
		ArrayList<String> packageNames = new ArrayList<String>();
		for (ResolveInfo app : apps) {
			// An app with several launcher activities is added once, and this app itself is never
			// listed.
			if (!packageNames.contains(app.activityInfo.applicationInfo.packageName) && !app.activityInfo.applicationInfo.packageName.equals(context.getPackageName())) {
				// A null or empty allow list means every launcher app passes.
				if(allowLauncherAppPackageNames == null || allowLauncherAppPackageNames.size() == 0 || allowLauncherAppPackageNames.contains(app.activityInfo.applicationInfo.packageName)){
					applicationInfos.add(app.activityInfo.applicationInfo);
					packageNames.add(app.activityInfo.applicationInfo.packageName);
				}
				// Logged for every candidate, including those the allow list filters out.
				Log.i("getAllLauncherApp", "packageName:" + app.activityInfo.applicationInfo.packageName);
			}
		}
		return applicationInfos;
	}

    //跳转到系统的 UsbStorageActivity
    public static void startUsbStorageActivity(Context mContext) {
    	ComponentName comp = new ComponentName(  
                "com.android.systemui",  
                "com.android.systemui.usb.UsbStorageActivity");  
        Intent intent = new Intent();  
        // NEW_TASK is required because the context may not be an Activity. If this explicit
        // component is absent, startActivity throws; this method does not catch it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        intent.setComponent(comp);  
        mContext.startActivity(intent); 
	}
    
  //跳转到系统的 UsbSettings
    public static void startUsbSettingsActivity(Context mContext) {
    	ComponentName comp = new ComponentName(  
                "com.android.settings",  
                "com.android.settings.UsbSettings");  
        Intent intent = new Intent();  
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        intent.setComponent(comp);  
        mContext.startActivity(intent); 
	}
    
    public static void startLocationSettingsActivity(Context mContext){
		// Unlike the USB launchers, a failure to start the settings screen here is caught and only
		// logged.
		try {
			Intent intent = new Intent();
	    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
	        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);  
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
  
    /**
     * Lists every volume whatever its state. An exception midway leaves the entries already added,
     * and total failure gives an empty list.
     */
    public static List<StorageInfo> listAllStorage(Context context){
		List<StorageInfo> list=new ArrayList<StorageInfo>();
		try {
			StorageManager mStorageManager=(StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
			//获取所有StorageVolumel类的,用于获取StorgaeVolume类
			Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
			//获取全部的StorgaeVolume
			Object[] invokes =  (Object[]) getVolumeList.invoke(mStorageManager);
			if (invokes != null) {
				 for (int i = 0; i < invokes.length; i++) {
					 Object obj = invokes[i];
					 //创建方法的路径
					 Method getPath = obj.getClass().getMethod("getPath");
					 String pathname =  (String) getPath.invoke(obj);
					 
					 //获取磁盘状态
					 Method getVolumeState = StorageManager.class.getMethod("getVolumeState",String.class);
					 String state = (String) getVolumeState.invoke(mStorageManager,pathname);
					 Method isRemovable = obj.getClass().getMethod("isRemovable");
					 boolean removable = (Boolean) isRemovable.invoke(obj);
					 StorageInfo info = new StorageInfo();
					 info.path = pathname;
					 info.state = state;
					 info.isRemoveable = removable;
					 list.add(info);
				 }
			 }
		} catch (Exception e) {
			Log.e("listAllStorage","Exception:" + e.toString());
		}
		((ArrayList<StorageInfo>)list).trimToSize();
		return list;
    }

	/**
	 * Keeps only existing, mounted directories and fills in sizes on the passed StorageInfo
	 * objects themselves. If StatFs fails, both sizes are set to "0 B" and the entry is still
	 * kept.
	 */
	public static List<StorageInfo> getAvaliableStorage(List<StorageInfo> list_storage){
		List<StorageInfo> list = new ArrayList<StorageInfo>();
		for (StorageInfo info : list_storage) {
			File file=new File(info.path);
			if(file.exists() && file.isDirectory() && info.isMounted()){
				try {
					StatFs fs = new StatFs(file.getPath());
					long blockSize = fs.getBlockSize();
					long availCount = fs.getAvailableBlocks();
					long blockCount = fs.getBlockCount();
					// The block values are longs, so these products do not overflow int on large
					// volumes.
					String totalSize = formatFileSize(blockSize * blockCount);
					String availableSize = formatFileSize(blockSize * availCount);
					info.availableSize = availableSize;
					info.totalSize = totalSize;
				} catch (Exception e) {
					Log.i("getAvaliableStorage", e.getMessage());
					info.availableSize = formatFileSize(0);
					info.totalSize = formatFileSize(0);
				}
				list.add(info);
			}
		}
		return list;
	}
	
	public static StorageInfo getExternalStorage(Context context){
		StorageInfo info = null;
		try {
			StorageManager mStorageManager=(StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
			//获取所有StorageVolume类的,用于获取StorgaeVolume类
			Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
			//获取全部的StorgaeVolume
			Object[] invokes =  (Object[]) getVolumeList.invoke(mStorageManager);
			if (invokes != null) {
				 for (int i = 0; i < invokes.length; i++) {
					 Object obj = invokes[i];
					 //创建方法的路径
					 Method getPath = obj.getClass().getMethod("getPath");
					 String pathname =  (String) getPath.invoke(obj);
					 //获取磁盘状态
					 Method getVolumeState = StorageManager.class.getMethod("getVolumeState",String.class);
					 String state = (String) getVolumeState.invoke(mStorageManager,pathname);
					 Method isRemovable = obj.getClass().getMethod("isRemovable");
					 boolean removable = (Boolean) isRemovable.invoke(obj);
					 Log.i("getExternalStorage", "path:" + pathname);
					 Log.i("getExternalStorage", "state:" + state);
					 Log.i("getExternalStorage", "removeable:" + removable);
					 File file=new File(pathname);
					 Log.i("getExternalStorage", "exists:" + file.exists());
					 Log.i("getExternalStorage", "isDirectory:" + file.isDirectory());
					 Log.i("getExternalStorage", "canWrite:" + file.canWrite());
					 // Only the first existing, mounted, removable directory is taken; if StatFs
					 // throws after this point, the catch falls through and returns this info with
					 // path and state set but no sizes.
					 if(file.exists() && file.isDirectory() && Environment.MEDIA_MOUNTED.equals(state) && removable){
						 info = new StorageInfo();
						 info.path = pathname;
						 info.state = state;
						 info.isRemoveable = removable;
						 
						 StatFs fs = new StatFs(file.getPath());
						 long blockSize = fs.getBlockSize();
						long availCount = fs.getAvailableBlocks();
						long blockCount = fs.getBlockCount();
						String availableSize = formatFileSize(availCount * blockSize);
						long totalSize = blockCount * blockSize;
						String totalSizeString = formatFileSize(totalSize);
						info.availableSize = availableSize;
						info.totalSize = totalSizeString;
						info.totalSizeMB = totalSize / (1024 * 1024);
						
						return info;
					 }
				 }
			 }
		} catch (Exception e) {
			Log.e("getExternalStorage","Exception:" + e.toString());
		}
		return info;
	}
	
	public static StorageInfo getInternalStorage(Context context){
		StorageInfo info = null;
		try {
			StorageManager mStorageManager=(StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
			//获取所有StorageVolume类的,用于获取StorgaeVolume类
			Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
			//获取全部的StorgaeVolume
			Object[] invokes =  (Object[]) getVolumeList.invoke(mStorageManager);
			if (invokes != null) {
				 for (int i = 0; i < invokes.length; i++) {
					 Object obj = invokes[i];
					 //创建方法的路径
					 Method getPath = obj.getClass().getMethod("getPath");
					 String pathname =  (String) getPath.invoke(obj);
					 //获取磁盘状态
					 Method getVolumeState = StorageManager.class.getMethod("getVolumeState",String.class);
					 String state = (String) getVolumeState.invoke(mStorageManager,pathname);
					 Method isRemovable = obj.getClass().getMethod("isRemovable");
					 boolean removable = (Boolean) isRemovable.invoke(obj);
					 Log.i("getInternalStorage", "path:" + pathname);
					 Log.i("getInternalStorage", "state:" + state);
					 Log.i("getInternalStorage", "removeable:" + removable);
					 File file=new File(pathname);
					 // Mirrors getExternalStorage but takes the first mounted volume that is not
					 // removable.
					 if ((file.exists() && file.isDirectory() && Environment.MEDIA_MOUNTED.equals(state) && !removable)) {
						 info = new StorageInfo();
						 info.path = pathname;
						 info.state = state;
						 info.isRemoveable = removable;
						 
						 StatFs fs = new StatFs(file.getPath());
						 long blockSize = fs.getBlockSize();
						 long availCount = fs.getAvailableBlocks();
						 long blockCount = fs.getBlockCount();
						 //由于内置flash占用空间
						if(Config.isW7FlashModel() && availCount > 128000L){
							 availCount -= 128000L;
						}
						String availableSize = formatFileSize(availCount * blockSize);
						long totalSize = blockCount * blockSize;
						String totalSizeString = formatFileSize(totalSize);
						info.availableSize = availableSize;
						info.totalSize = totalSizeString;
						// Integer division truncates to whole MB, so 3221225472 bytes gives 3072.
						info.totalSizeMB = totalSize / (1024 * 1024);
						
						return info;
					 }
				 }
			 }
		} catch (Exception e) {
			Log.e("getInternalStorage","Exception:" + e.toString());
		}
		return info;
	}
}
