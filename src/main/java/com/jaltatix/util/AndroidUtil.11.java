package com.jaltatix.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.LocaleList;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Range;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;

import dalvik.system.PathClassLoader;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers for contacts, phone calls, power and location settings, media codecs,
 * language and resources, file handling, and view layout.
 */
public class AndroidUtil {

	private static MediaCodecInfo.VideoCapabilities videoCapabilities;
	public static String getPhoneNumberByName(Context context,String name){
		//1.获取内容解析者
		ContentResolver contentResolver = context.getContentResolver();
		//2.获取联系人的Uri
		Uri uri = ContactsContract.Contacts.CONTENT_URI;
		//3.查询所有联系人
		Cursor cursor = contentResolver.query(uri, null, null, null, null);
		String contactId = null;
		String contactName = null;
		String phoneNumber = null;
		//4.判断是否有下一个
		while (cursor.moveToNext()){
			contactId = cursor.getString(cursor.getColumnIndex("_id"));
			contactName = cursor.getString(cursor.getColumnIndex("display_name"));
			Log.i("callByName","contactId:"+contactId);
			Log.i("callByName","contactName:"+contactName);
			// Exact, case-sensitive match on display_name, and name must not be null. A matching
			// contact with no phone rows is skipped and the search continues.
			if(!name.equals(contactName)){
				continue;
			}
			//5.使用contactId,去data表查找电话号码
			Cursor dataCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID+" = "+contactId, null, null);
			while (dataCursor.moveToNext()){
				phoneNumber = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				Log.i("callByName","phoneNumber:"+phoneNumber);
				// Returns the first number of the first matching contact that has one. If none is
				// found, phoneNumber is still null at the end.
				return phoneNumber;
			}

		}
		return phoneNumber;

	}

	public static void callPhone(Context context, String tel)
	{
		Intent intent;
		// An empty number opens the dialer without calling. Any other value calls directly, and a
		// null value throws.
		if(tel.equals(""))
		{
			intent = new Intent(Intent.ACTION_DIAL);
		}
		else
		{
			intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+tel));
		}

		Log.i("callPhone","tel："+tel);

		// When checkCallPhonePermission returns false, nothing is started and the caller is not
		// told.
		if(checkCallPhonePermission(context))
		{
			Log.i("callPhone","startActivity");
			context.startActivity(intent);
		}

	}

	public static String getSyatemTouchUI()
	{
		String touchUI = "";
		try
		{
			// SystemProperties is a hidden class reached by reflection. get(key, default) returns
			// "" when the property is unset, and "" is also returned if reflection fails.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			touchUI = (String)get.invoke(c, "ro.build.touchui", "");
		}
		catch(Exception e)
		{
			Log.i("getSyatemTouchUI","Exception:"+e.getMessage());
		}

		Log.i("getSyatemTouchUI","touchUI:"+touchUI);

		return touchUI;
	}

	public static void setLocationMode(Context context,int mode)
	{
		try
		{
			// Writing secure settings needs WRITE_SECURE_SETTINGS. Without it, or below KitKat,
			// nothing is written.
			if(!checkPermission(context,"android.permission.WRITE_SECURE_SETTINGS"))
			{
				Log.i("setLocationMode","no permission");
			}
			else
			{
				if(android.os.Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT)
				{
					Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, mode);
					Log.i("setLocationMode","mode:"+mode);
				}
			}
		}
		catch (Exception e)
		{
			Log.i("setLocationMode","Exception:"+e.getMessage());
		}
	}
	public static boolean isLocationEnabled(Context context)
	{
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			try
			{
				// A missing setting counts as disabled.
				final int mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
				return mode != Settings.Secure.LOCATION_MODE_OFF;
			}
			catch (Settings.SettingNotFoundException e)
			{
				e.printStackTrace();
				return false;
			}
		}
		else
		{
			final String providers = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			// Before KitKat, any allowed provider counts as enabled.
			return !TextUtils.isEmpty(providers);
		}
	}
	public static void requestWriteSettings(Activity activity)
	{
		try
		{
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				if (!Settings.System.canWrite(activity.getApplicationContext()))
				{
					Intent writeSettingsIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
					writeSettingsIntent.setData(Uri.parse("package:" + activity.getPackageName()));
					// The result comes back to onActivityResult with request code 1016. Below M,
					// or when writing is already allowed, nothing is started.
					activity.startActivityForResult(writeSettingsIntent, 1016);
				}
			}
		}
		catch (Exception e)
		{
			Log.i("requestWriteSettings","Exception:"+e.getMessage());
		}
	}

	public static boolean canWriteSettings(Activity activity)
	{
		// Stays true below M and when the check throws.
		boolean canWrite = true;
		try
		{
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				canWrite = Settings.System.canWrite(activity.getApplicationContext());
			}
		}
		catch (Exception e)
		{
			Log.i("canWriteSettings","Exception:"+e.getMessage());
		}
		Log.i("canWriteSettings","" + canWrite);
		return canWrite;

	}

	public static void setDeviceOnKeyListener(View view)
	{
		// Only applies when Build.MODEL is exactly "e320"; a null view is ignored.
		if(Build.MODEL.equals("e320") && view != null)
		{
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			view.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
					Log.i("onKey","keyCode:"+keyEvent.getKeyCode());
					// Acts only on key up, swapping volume down to DPAD_UP and volume up to
					// DPAD_DOWN. Returning false lets the volume key keep its normal handling too.
					if(keyEvent.getAction() == KeyEvent.ACTION_UP)
					{
						if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
						{
							sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_UP);
						}
						else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP)
						{
							sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_DOWN);
						}
					}

					return false;
				}
			});
		}
	}

	public static boolean isGooglePowerSaveMode(Context context)
	{
		boolean isPowerSaveMode = false;
		try
		{
			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			// Catching Throwable also covers NoSuchMethodError on versions before Lollipop, where
			// this returns false.
			isPowerSaveMode = powerManager.isPowerSaveMode();
			Log.i("isGooglePowerSaveMode",""+powerManager.isPowerSaveMode());
		}
		catch (Throwable e)
		{
			Log.i("isGooglePowerSaveMode","Exception:"+e.getMessage());
		}
		return isPowerSaveMode;

	}
	public static void setGooglePowerSaveMode(Context context, boolean value)
	{
		try
		{
			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			Class cls = PowerManager.class;
			// Hidden method reached by reflection. Any failure, including a missing method, is
			// caught as Throwable and logged.
			Method method = cls.getDeclaredMethod("setPowerSaveMode", boolean.class);
			method.invoke(powerManager, value);
			Log.i("setGooglePowerSaveMode","value:"+value);
		}
		catch (Throwable e)
		{
			Log.i("setGooglePowerSaveMode",CommonUtil.getStackTrace(e));
		}
	}

	public static boolean isMTKBgPowerSave(Context context)
	{
		boolean isMTKBgPowerSave = false;
		try
		{
			String BgPowerSavingEnable = "background_power_saving_enable";
			// A missing key reads as 0, and only exactly 1 counts as enabled.
			int result = Settings.System.getInt(context.getContentResolver(), BgPowerSavingEnable, 0);
			if (result == 1)
			{
				isMTKBgPowerSave = true;
			}
		}
		catch (Throwable e)
		{
			Log.i("isMTKBgPowerSave","Exception:"+e.getMessage());
		}
		Log.i("isMTKBgPowerSave","" + isMTKBgPowerSave);
		return isMTKBgPowerSave;
	}

	public static void setMTKBgPowerSave(Context context, boolean value)
	{
		try
		{
			String BgPowerSavingEnable = "background_power_saving_enable";
			int result = value ? 1 : 0;
			Settings.System.putInt(context.getContentResolver(), BgPowerSavingEnable, result);
			Log.i("setMTKBgPowerSave","value:"+value);
		}
		catch (Throwable e)
		{
			Log.i("setMTKBgPowerSave","Exception:"+e.getMessage());
		}
	}

	public static boolean isH265EncoderSupport()
	{
		try
		{
			int codes = MediaCodecList.getCodecCount();
			for (int i = 0; i < codes; i++)
			{
				MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
				String name = mediaCodecInfo.getName();
				boolean isEncoder = mediaCodecInfo.isEncoder();
				Log.i("isH265EncoderSupport","name:"+name+",isEncoder:"+isEncoder);
				String[] supportedTypes = mediaCodecInfo.getSupportedTypes();
				for(String supportedType:supportedTypes)
				{
					Log.i("isH265EncoderSupport","supportedType:"+supportedType);
					// "video/hevc" is the H.265 MIME type. Returns true at the first encoder that
					// lists it.
					if(isEncoder && supportedType.equals("video/hevc"))
					{
						return true;
					}
				}
			}
		}
		catch (Exception e)
		{
			Log.i("isH265EncoderSupport","Exception:"+e.getMessage());
		}

		return false;
	}

	public static ArrayList<MediaCodecInfo> getEncoders()
	{
		ArrayList<MediaCodecInfo> encodeList = new ArrayList<>();
		try
		{
			int codes = MediaCodecList.getCodecCount();
			for (int i = 0; i < codes; i++)
			{
				MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
				boolean isEncoder = mediaCodecInfo.isEncoder();
				if(!isEncoder)
				{
					continue;
				}
				String[] supportedTypes = mediaCodecInfo.getSupportedTypes();
				for(String supportedType:supportedTypes)
				{
					if(supportedType.equals("video/avc") || supportedType.equals("video/hevc"))
					{
						encodeList.add(mediaCodecInfo);
						Log.i("getEncoders","info:"+ JSON.toJSONString(mediaCodecInfo));
						// The break adds each codec at most once, even if it supports both AVC and
						// HEVC.
						break;
					}
				}
			}

		}
		catch (Exception e)
		{
			Log.i("getEncoders","Exception:"+e.getMessage());
		}

		return encodeList;
	}

	public static boolean isSupportMediaCoder(String coderName)
	{
		try
		{
			int codes = MediaCodecList.getCodecCount();
			for (int i = 0; i < codes; i++)
			{
				MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
				// Suffix match on the codec name, so a short argument can match several vendors'
				// codecs.
				if(mediaCodecInfo.getName().endsWith(coderName))
				{
					return true;
				}
			}
		}
		catch (Exception e)
		{
			Log.i("isSupportMediaCoder","Exception:"+e.getMessage());
		}
		return false;
	}
	public static ArrayList<MediaCodecInfo> getDecoders()
	{
		ArrayList<MediaCodecInfo> decoderList = new ArrayList<>();
		try
		{
			int codes = MediaCodecList.getCodecCount();
			Log.i("getDecoders","count:"+codes);
			for (int i = 0; i < codes; i++)
			{
				MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
				boolean isEncoder = mediaCodecInfo.isEncoder();
				Log.i("getDecoders","isEncoder:"+isEncoder);
				if(isEncoder)
				{
					continue;
				}
				String[] supportedTypes = mediaCodecInfo.getSupportedTypes();
				for(String supportedType:supportedTypes)
				{
					if(supportedType.equals("video/avc") || supportedType.equals("video/hevc"))
					{
						decoderList.add(mediaCodecInfo);
						Log.i("getEncoders","info:"+ JSON.toJSONString(mediaCodecInfo));
						Log.i("getDecoders","name:"+mediaCodecInfo.getName());
						MediaCodecInfo.CodecCapabilities codecCapabilities = mediaCodecInfo.getCapabilitiesForType(supportedType);
						 MediaCodecInfo.VideoCapabilities videoCapabilities = codecCapabilities.getVideoCapabilities();
						Range<Integer> widthRange = videoCapabilities.getSupportedWidths();
						Range<Integer> heightRange = videoCapabilities.getSupportedHeights();
						Log.i("getDecoders","widthRange:"+widthRange);
						Log.i("getDecoders","heightRange:"+heightRange);
						break;
					}
				}

			}

		}
		catch (Exception e)
		{
			Log.i("getDecoders","Exception:"+e.getMessage());
		}
		return decoderList;
	}

	public static void goToSleep(Context context)
	{
		PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		try
		{
			Method goToSleep = powerManager.getClass().getMethod("goToSleep",long.class);
			// This hidden method takes an event time in the uptime clock base, not wall-clock
			// time. Any failure is only logged.
			goToSleep.invoke(powerManager, SystemClock.uptimeMillis());
		}
		catch (Exception e)
		{
			Log.i("goToSleep","Exception:"+e.getMessage());
		}
	}
	public static void wakeUp(Context context)
	{
		PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		try
		{
			Method wakeUp = powerManager.getClass().getMethod("wakeUp",long.class);
			// Same uptime-based event time as goToSleep; a failure is only logged.
			wakeUp.invoke(powerManager, SystemClock.uptimeMillis());
		}
		catch (Exception e)
		{
			Log.i("wakeUp","Exception:"+e.getMessage());
		}
	}
	public static int getDisplayRotation(Context context)
	{
		WindowManager wm = (WindowManager) context.getSystemService(
				Context.WINDOW_SERVICE);
		switch(wm.getDefaultDisplay().getRotation())
		{
			case Surface.ROTATION_90:
				return 90;
			case Surface.ROTATION_180:
				return 180;
			case Surface.ROTATION_270:
				return 270;
			case Surface.ROTATION_0:
			default:
				// Any rotation value not listed maps to 0.
				return 0;
		}
	}
	public static String get2GString(Context context)
	{
		if(AndroidUtil.IsZhLanguage(context))
		{
			return "移动网络2G";
		}
		else
		{
			return "2 G";
		}
	}

	public static String get3GString(Context context)
	{
		if(AndroidUtil.IsZhLanguage(context))
		{
			return "移动网络3G";
		}
		else
		{
			return "3 G";
		}
	}

	public static String get4GString(Context context)
	{
		if(AndroidUtil.IsZhLanguage(context))
		{
			return "移动网络4G";
		}
		else
		{
			return "4 G";
		}
	}

	public static String get2G3GString(Context context)
	{
		if(AndroidUtil.IsZhLanguage(context))
		{
			return "移动网络2G3G";
		}
		else
		{
			return "2G , 3 G";
		}
	}
	public static void setNetworkMode(Context context,int mode)
	{
		try
		{
			Settings.Secure.putInt(context.getContentResolver(), "preferred_network_mode", mode);
			Log.i("setNetworkMode","mode:"+mode);
		}
		catch (Exception e)
		{
			Log.i("setNetworkMode","Exception:"+e.getMessage());
		}
	}
	public static void initNativeDirectory(Application context)
	{
		if(hasDexClassLoader())
		{
			try
			{
				createNewNativeDir(context);
			}
			catch (Exception e)
			{
				Log.i("initNativeDirectory","Exception:"+e.getMessage());
			}
		}
	}

	public static void createNewNativeDir(Context context) throws Exception
	{

		// Throws ClassCastException if the context's loader is not a PathClassLoader.
		// initNativeDirectory catches it and only logs.
		PathClassLoader pathClassLoader = (PathClassLoader) context.getClassLoader();

		//BaseDexClassLoader类的pathList属性对象
		Object pathList = getPathList(pathClassLoader);
		Log.i("createNewNativeDir","pathList:"+pathList);
		//pathList的nativeLibraryDirectories属性，保存so库的查找目录
		Field nativeLibraryDirectories = pathList.getClass().getDeclaredField("nativeLibraryDirectories");
		nativeLibraryDirectories.setAccessible(true);
		ArrayList<File> nativeLibraryDirectoriesPath = (ArrayList<File>)nativeLibraryDirectories.get(pathList);
		// Appends the files directory to the end of the class loader's native library search list,
		// so libraries placed there can be loaded. Directories already in the list are searched
		// first, so they win on duplicate names.
		nativeLibraryDirectoriesPath.add(context.getFilesDir());
		// The list was already changed in place; this writes back the same reference.
		nativeLibraryDirectories.set(pathList,nativeLibraryDirectoriesPath);

		//验证正确性
		nativeLibraryDirectoriesPath = (ArrayList<File>)nativeLibraryDirectories.get(pathList);
		for(File file:nativeLibraryDirectoriesPath)
		{
			Log.i("createNewNativeDir","path:"+file);
		}


	}
	public static Object getPathList(Object baseDexClassLoader) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException
	{
		return getField(baseDexClassLoader,
				Class.forName("dalvik.system.BaseDexClassLoader"),
				"pathList");

	}
	public static Object getField(Object obj,Class<?> cl,String field) throws NoSuchFieldException, IllegalAccessException
	{
		Field localField = cl.getDeclaredField(field);
		localField.setAccessible(true);
		return localField.get(obj);
	}
	public static boolean hasDexClassLoader()
	{
		boolean hasDexClassLoader = true;
		try
		{
			Class<?> BaseDexClassLoaderClass =
					Class.forName("dalvik.system.BaseDexClassLoader");
		}
		catch (ClassNotFoundException e)
		{
			hasDexClassLoader = false;
			Log.i("hasDexClassLoader","Exception:"+e.getMessage());
		}
		Log.i("hasDexClassLoader","hasDexClassLoader:"+hasDexClassLoader);
		return hasDexClassLoader;
	}

	public static void openFile(Context context,File file) 
	{
		try
		{
			if(file == null || !file.exists())
			{
				showToast(context, context.getString(R.string.FileNotExist));
				return;
			}


			Uri uri = getUriFromFile(context, file);

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			String type = MediaFile.getMimeTypeForFile(file.getName());

			if(type != null)
			{
				intent.setDataAndType(uri, type);
			}
			else
			{
				intent.setDataAndType(uri, "*/*");
			}

			context.startActivity(intent);
		}
		catch (Exception e)
		{
			Log.e("openFile",e.getMessage());
		}
	}

	public static Intent getPickFileIntent(Context context)
	{
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// Returns null when no app can handle the pick. Callers must check for null.
		if (hasActivity(context, intent))
		{
			return intent;
		}
		else
		{
			return null;
		}
	}

	public static File getNewFile(File dir,File file)
	{
		String newPath = dir.getAbsolutePath()+"/"+file.getName();

		Log.i("getNewFile","newPath:"+newPath);

		File newFile = new File(newPath);
		int i = 1;
		while(newFile.exists())
		{
			// Numbering is built from the original name each time, so "a.txt" becomes "a(1).txt",
			// then "a(2).txt", never "a(1)(2).txt".
			newPath = dir.getAbsolutePath()+"/"+CommonUtil.getFileNameNoEx(file.getName())+"("+i+")."+CommonUtil.getFileNameEx(file.getName());

			Log.i("getNewFile","newPath:"+newPath);

			newFile = new File(newPath);
			i++;
		}

		return newFile;
	}

	public static void SetStreamVolume(int streamType,int index,int flags)
	{
		try
		{
			// Depends on PocService.Self being set; when it is not, the exception is caught and
			// logged.
			AudioManager audioManager = (AudioManager)PocService.Self.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setStreamVolume(streamType, index, flags);
		}
		catch (Exception e)
		{
			Log.i("setStreamVolume",e.getMessage());
		}
	}

	public static Context setLanguage(Context context)
	{
		if(!Config.canChangeLanguage())
		{
			return context;
		}
		else
		{
			// Below N the context is returned unchanged; changeAppLanguage updates the shared
			// resources instead.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{
				return updateResources(context,getLocale(context));
			}
			else
			{
				return context;
			}
		}

	}
	@TargetApi(Build.VERSION_CODES.N)
	private static Context updateResources(Context context, Locale locale)
	{

		Configuration configuration = context.getResources().getConfiguration();
		configuration.setLocale(locale);
		// A single-entry locale list keeps resource lookup from falling back to another locale the
		// user prefers.
		configuration.setLocales(new LocaleList(locale));

		context = context.createConfigurationContext(configuration);
		return context;
	}
	public static void changeAppLanguage(Context context,int language)
	{
		if(Config.isTDPTTVersion())
		{
			saveSharedPreferences(context, "Language", language);
		}
		else
		{
			saveSharedPreferences(context, Constant.AppLanguage, language);
		}
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();

		// From N onward this method only stores the choice. The locale is applied where
		// setLanguage builds a context.
		if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
		{
			int languageId = language;
			// The T100 supports only the first two languages, so any index above 1 falls back to
			// index 0.
			if(Config.isSimpleT100()) //只支持前两种语言，其余使用第一种
			{
				if(language > 1)
				{
					languageId = 0;
				}
			}
			Locale locale ;
			try
			{
				// An out-of-range index throws here and falls back to the system default locale.
				locale = ArrayUtil.getAppLocale()[languageId];
			}
			catch (Exception e)
			{
				locale = Locale.getDefault();
				Log.i("changeAppLanguage","locale:"+e.getMessage());
			}
			Log.i("changeAppLanguage","locale:"+locale);
			config.setLocale(locale);
			resources.updateConfiguration(config, resources.getDisplayMetrics());
		}


	}

	public static void setViewWeight(View view, float weight)
	{

		// The parent must be a LinearLayout, or the cast throws.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
		layoutParams.weight = weight;
		view.setLayoutParams(layoutParams);
	}

	/**
	 * 是否是对讲键
	 */
	public static boolean IsPTTKey(int keyCode)
	{
		boolean isPTTKey = (keyCode == 137
				|| keyCode == 228
				|| keyCode == 230
				|| keyCode == 260
				|| keyCode == 164);
		Log.i("IsPTTKey", keyCode + ":" + isPTTKey);
		return isPTTKey;
	}


	/**
	 * 判断Android设备是否Pad
	 */
	public static boolean isTablet(Context context)
	{
		try
		{
			// LARGE and XLARGE both count as tablet, because the size values are compared
			// numerically.
			boolean isTablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;//大屏及以上才是Tablet
			Log.i("isTablet", isTablet + "");
			return isTablet;
		}
		catch (Exception e)
		{
			Log.i("isTablet", "Exception:" + e.getMessage());
		}

		return false;
	}
	public static String getIncreaseFileName(String dir,String fileName)
	{

		File file = new File(dir+"/"+fileName);
		int index = 1;
		String newFileName = fileName;
		while (file.exists())
		{
			// The suffix goes after the whole name, extension included: "a.txt" becomes "a.txt-1",
			// then "a.txt-2". Only the name is returned, not the path.
			newFileName = fileName + "-" + index;
			file = new File(dir+"/"+newFileName);
			index ++;
		}
		return newFileName;
	}

	public static String getPackageDir(Context context)
	{
		// Uses the service's path when the service is running and the path is set. The fallback
		// always ends with "/".
		if(PocService.Self != null && PocService.Self.getCheckPackageDirPath() != null)
		{
			return PocService.Self.getCheckPackageDirPath();
		}
		else
		{
			return Environment.getExternalStorageDirectory() + "/" +context.getPackageName() + "/";
		}

	}
	public static String getAndroidDataPackageDir(Context context)
	{

		return Environment.getExternalStorageDirectory() + "/Android/data/" +context.getPackageName() + "/";

	}
	public static void setViewBGColor(View view,int bgColor)
	{
		if(view!=null)
		{
			view.setBackgroundColor(bgColor);
		}
	}
	public static void setButtonTextColor(Button button,int textColor)
	{
		if(button != null)
		{
			// Also resets the background to selector_menuitem_black, not only the text color.
			button.setBackgroundResource(getDrawableResourceId("selector_menuitem_black"));
			button.setTextColor(textColor);
		}
	}
	public static boolean getRunningTask(Context context, String pkName)
	{
		try
		{
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			// On Lollipop and later this only returns the caller's own tasks. The result is true
			// only when the top activity's package equals a non-empty pkName.
			List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);// 获取最多1个正在运行的任务信息
			if (list != null && list.size() > 0)
			{
				ActivityManager.RunningTaskInfo info = list.get(0);
				ComponentName cn = info.topActivity;
				// 检查栈顶的Activity
				if (!TextUtils.isEmpty(pkName) && pkName.equals(cn.getPackageName()))
				{
					return true;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	public static void autoSplitText(Activity activity,final TextView tv)
	{
		// Returns without splitting when the activity has no window focus or is finishing. The
		// caller has to try again later.
		if(!activity.hasWindowFocus())
		{
			return;
		}
		if(activity.isFinishing())
		{
			return;
		}
		ViewTreeObserver observer = tv.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{

			@Override
			public void onGlobalLayout() {
				// Remove the listener before splitting so it runs only once. Otherwise the setText
				// in realAutoSplitText would cause another layout pass and re-enter here.
				tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				AndroidUtil.realAutoSplitText(tv);

			}
		});

	}

	public static void realAutoSplitText(TextView tv)
	{
		final String rawText = tv.getText().toString(); // 原始文本
		final Paint tvPaint = tv.getPaint(); // paint，包含字体等信息
		// This is zero or negative until the view has been laid out, which is why autoSplitText
		// defers the call to onGlobalLayout.
		final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); // 控件可用宽度
		// 将原始文本按行拆分
		String [] rawTextLines = rawText.replaceAll("\r", "").split("\n");
		StringBuilder sbNewText = new StringBuilder();
		for (String rawTextLine : rawTextLines)
		{
			if (tvPaint.measureText(rawTextLine) <= tvWidth) {
				// 如果整行宽度在控件可用宽度之内，就不处理了
				sbNewText.append(rawTextLine);
			}
			else
			{
				// 如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
				float lineWidth = 0;
				// Measures character by character. When a character would overflow the width, a
				// line break is emitted, the width resets, and cnt steps back so the same
				// character is measured again at the start of the new line. With width 100 and
				// 30-unit characters, "abcd" becomes "abc\nd", because 30, 60 and 90 fit but 120
				// does not.
				for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
					char ch = rawTextLine.charAt(cnt);
					lineWidth += tvPaint.measureText(String.valueOf(ch));
					if (lineWidth <= tvWidth) {
						sbNewText.append(ch);
					} else {
						sbNewText.append("\n");
						lineWidth = 0;
						--cnt;
					}
				}
			}
			// Every line, including the last, gets a trailing "\n". The check below removes the
			// last one unless the raw text ended with a newline. split() drops trailing empty
			// strings, so "ab\n" yields ["ab"] and its single newline is kept.
			sbNewText.append("\n");
		}

		if(!rawText.endsWith("\n"))
		{
			// 把末尾多余的\n去掉
			sbNewText.deleteCharAt(sbNewText.length() - 1);
		}
		tv.setText(sbNewText.toString());
	}

}
