package com.jaltatix.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.bozhou.mode.ModeManager;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.device.handler.MAX11;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.service.HaiSiUVCCameraService;
import com.jaltatix.view.MarqueeTextViewInterface;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Each alert queued in UndisplayAlertDialogList has its window adjusted before it is queued, so
 * that step must come before the hidden-window check.
 */
public class AndroidUtil
{
	private static PowerManager.WakeLock CPUWakeLock;
	private static Toast toast;
	
	public static void releaseCPU(){
		try{
    		Log.e("releaseCPU", "isHeld："+CPUWakeLock.isHeld());
    		if(CPUWakeLock != null&&CPUWakeLock.isHeld()){
    			CPUWakeLock.release();
    		}
    	}catch (Exception e) {
			Log.e("releaseCPU", e.getMessage());
		}
	}
	
	public static Bitmap convertViewToBitmap(View view)
	{
	    if(view==null)
	        return null;
    	// UNSPECIFIED lets a detached view take the size it wants. Without the measure and layout
    	// it would be 0x0 and the cache would be empty.
    	view.measure(View.MeasureSpec.makeMeasureSpec(0,
        View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
        View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Turning the cache off and on drops any stale cache, so buildDrawingCache renders the
        // current content.
        view.setDrawingCacheEnabled(false);
        view.setDrawingCacheEnabled(true);//支持获取Cache，也就是获取截图，还有种方法就是getDrawingCache.它们都调用了buildDrawingCache，而重复调用buildDrawingCache函数是不会重复产生图片的，
        view.buildDrawingCache();  
        // The returned bitmap is the view's own drawing cache, not a copy.
        Bitmap bitmap = view.getDrawingCache();  
        return bitmap;
	}
	
	public static Bitmap getViewBitmap(View view)
	{
		int[] size = getMeasuredSize(view);
		// createBitmap throws if either side is 0. ARGB_8888 uses 4 bytes per pixel, so 100x50
		// takes 20,000 bytes.
		Bitmap bitmap = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
	}
	
	public static Bitmap getViewBitmap(View view, int width,int height)
	{
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
	}
	
	public static boolean checkFloatPermission(Activity activity) 
	{
        boolean bool=true;
        // These devices and models report the permission as granted without asking the system.
        if(Config.isSpecialScreen()){
        	return true;
        }
        if(Config.isNoScreenDevice()){
        	return true;
        }
        if(Config.isGP700YModel()||Build.MODEL.equals("L283")){
        	return true;
        }
        //6.0手机以上
        if (Build.VERSION.SDK_INT >= 23) {
        	try{
        		bool=Settings.canDrawOverlays(activity);
            	// On RG360 the result is returned without the toast or the settings screen.
            	if("RG360".equals(Build.MODEL)){
            		return bool;
            	}
	            // The method still returns false here. Any grant made in the settings screen comes
	            // back later through request code 1014.
	            if (!bool) {
	                showToast(activity, activity.getString(R.string.needFloatPermission));
	                Intent intent =new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:"
	                            + activity.getPackageName()));
	                activity.startActivityForResult(intent,1014);
	            }
        	} catch (Exception e) {
				Log.e("checkFloatPermission", e.getMessage());
				// Any failure is treated as no permission.
				bool=false;
			}
        }
        return bool;
    }
	
	public static boolean hasFloatPermission(Context context) 
	{
        boolean bool=true;
        if (Build.VERSION.SDK_INT >= 23) {
        	try{
        		bool=Settings.canDrawOverlays(context);
        	} catch (Exception e) {
				Log.e("hasFloatPermission", e.getMessage());
				bool=false;
			}
        }
        return bool;
	}
	
	public static void startActivity(Context context,Class<? extends Activity> activityClass)
	{
		try{
			Intent mIntent = new Intent(context, activityClass);
			// NEW_TASK is required when the context is not an Activity, such as a service. Without
			// it startActivity throws.
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mIntent);
		} catch (Exception e) {
			Log.e("startActivity", e.getMessage());
		}
	}
	
	public static void startActivity(Context context,String action)
	{
		try{
			Intent mIntent = new Intent(action);
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mIntent);
			Log.e("startActivity", action);
		} catch (Exception e) {
			Log.e("startActivity", e.getMessage());
		}
	}
	
	public static void startActivity(Context context,String packageName,String className)
	{
		Log.e("startActivity", "packageName:"+packageName+",className"+className);
		// An empty package or class name returns quietly without starting anything.
		if(TextUtils.isEmpty(packageName)||TextUtils.isEmpty(className)){
			return;
		}
		try{
			Intent mIntent1 = new Intent();  
			mIntent1.setClassName(packageName, className);
		  	mIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			context.startActivity(mIntent1);
		} catch (Exception e) {
			Log.e("startActivity", e.getMessage());
		}
	}
	
	public static void startMainActivity(Context mContext,String packageName)
	{
		startMainActivity(mContext,packageName,false);
	}
	
	public static void startMainActivity(Context mContext,String packageName,boolean needStartActivity)
	{
		// The caller's true always wins. Otherwise the activity is started unless VersionType is
		// one of the listed values, the model is C8 in either case (equals is case-sensitive), or
		// IsAAR is set.
		needStartActivity=needStartActivity||(Config.VersionType!=139&&Config.VersionType!=168&&Config.VersionType!=80&&Config.VersionType!=439&&!Build.MODEL.equals("C8")&&!Build.MODEL.equals("c8")&&!Config.IsAAR);
		// In either private mode this overrides even a caller's explicit true.
		if(Config.isQuanShengMaxDevice()&&(MAX11.getCurrentMode()==ModeManager.Mode.SINGLE_PRIVATE||MAX11.getCurrentMode()==ModeManager.Mode.MULTI_PRIVATE)){
			needStartActivity=false;
		}
		Log.e("startActivity", "needStartActivity:"+needStartActivity);
		if(needStartActivity){
			
			//方式1
			 Log.e("startMainActivity", "方式1");
			 // Both ways run in turn. getLaunchIntentForPackage returns null for a package with no
			 // launcher activity, and the resulting exception is caught so moveToFront and
			 // ScreenOn still run.
			 try{
				 Intent intent1=mContext.getPackageManager().getLaunchIntentForPackage(packageName);//MainActivity包名
				 intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 mContext.startActivity(intent1);
			 }catch(Exception e){
				 Log.e("startMainActivity", e.getMessage());
			 }
		   
		  //方式2
		 Log.e("startMainActivity", "方式2");
		 moveToFront(mContext,packageName);
		 
		 ScreenOn(mContext);
		 Log.i("startMainActivity", "finish");
	  }
	} 
	
	public static void showToast(final Context context,final String message)
	{
		if(context==null){
			return;
		}
		// When toasts are disabled, nothing is shown, not even through MainView.
		if(!loadSharedPreferences(context, Constant.EnableToast, Constant.getDefaultEnableToast())){
			return;
		}
		// While the screen is locked the message goes to MainView.showInfo instead of a toast. If
		// MainView.Self is null the message is dropped.
		if(AndroidUtil.isScreenLocked(context)){
			if(MainView.Self!=null){
				MainView.Self.getHandler().post(new Runnable(){
					
					@Override
					public void run() {
						MainView.Self.showInfo(message);
					}
					
				});
			}
			return;
		}
		// Toasts are posted through PocService's handler. If PocService.Self is null, no toast is
		// shown at all.
		if(PocService.Self!=null){
			PocService.Self.getHandler().post(new Runnable(){
				
				@Override
				public void run() {
					// One static Toast is reused, so a new message replaces the text of the one on
					// screen instead of queueing behind it. It keeps the context it was first made
					// with.
					if (toast == null)
					{
						toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
					}else{
						toast.setText(message);
					}
					
					// A size of 0 leaves the system's default toast text size.
					int textSize=0;
					if(Config.needEnlargeTextSize()){
						textSize=25;
					}else if(Build.BOARD.equals("DJ016")||Config.VersionType==391){
						textSize=13;
					}
					// 获取TextView视图  
					if(textSize>0){
						try{
							// This assumes the default toast layout: a LinearLayout whose first
							// child is the TextView. Any other layout throws here and is caught,
							// so the default size stays.
							LinearLayout toastView = (LinearLayout) toast.getView();  
							TextView tv = (TextView) toastView.getChildAt(0);  
							// 在代码中改变TextView的属性  
							tv.setTextSize(textSize);
						}catch(Exception e){
							Log.e("showToast setTextSize", e.getMessage());
						}
					}
					Log.i("showToast", message);
					try{
						toast.show();
					} catch (Exception e)
					{
						Log.e("showToast:Exception:", e.getMessage());
					}
				}
				
			});
			return;
			
		}
	}	
	
	public static void exit(final String reason, Context context)
	{
		// Cleanup must come before killProcess, because killing our own pid does not return.
		if(Config.VersionType==459){
			HaiSiUVCCameraService.enableHaiSiCamera(context,false);
		}
		BluetoothUtil.stopBluetoothSco(context);
		Log.i("exit", "killProcess:"+reason);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	
	private static int statusBarHeight;
	public static int getStatusBarHeight(Context context)
	{
		try{
			// 0 means "not read yet". If the resource is missing the lookup repeats on every call
			// and 0 is returned.
			if(statusBarHeight==0){
				int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
				if(resourceId>0){
					statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
					Log.e("getStatusBarHeight", "statusBarHeight:"+statusBarHeight);
				}
			}
			return statusBarHeight;
		}catch(Exception e){
			Log.e("getStatusBarHeight", e.getMessage());
			return 0;
		}
	}
	
	public static HashMap<String, String> getDeviceInfoMap(Context context)
	{
		HashMap<String, String> infos = new HashMap<String, String>();
		 String versionName = getVersionName(context);
		 String versionCode = getVersionCode(context)+"";
		 infos.put("versionName", versionName);
		 infos.put("versionCode", versionCode);
		 Field[] fields = Build.class.getDeclaredFields();
		 for (Field field : fields)
		 {
	         try
	         {
	             // field.get(null) works only for static fields. Instance fields, null values and
	             // access failures throw and are skipped, so the map holds only what could be
	             // read.
	             field.setAccessible(true);
	             infos.put(field.getName(), field.get(null).toString());
	            }
	         	catch (Exception e)
	            {
	            }
	        }
		return infos;
	}
	private static String deviceInfo;
	public static String getDeviceInfo(Context context)
	{
		// Built once per process and cached. HashMap order is unspecified, so the line order is
		// arbitrary. Each line reads key=value followed by a newline.
		if(deviceInfo==null){
			StringBuffer sb = new StringBuffer();
			HashMap<String, String> infos=getDeviceInfoMap(context);
			Set<String> set = infos.keySet();
			Iterator<String> iterator = set.iterator();
			while(iterator.hasNext())
			{
				String key=iterator.next();
				String value=infos.get(key);
				sb.append(key + "=" + value + "\n");
			}
			deviceInfo=sb.toString();
		}
		return deviceInfo;
	}
	
	static public interface AlertCallBack {
		public void Callback();
	}

	public static void alert(Activity context, String title, String message, int neutralTextId, DialogInterface.OnClickListener neutral,
							 int positiveTextId, DialogInterface.OnClickListener positive, int negativeTextId, DialogInterface.OnClickListener negative, DialogInterface.OnDismissListener onDismiss)
	{
		if(Config.isProhibitAlertDialog()){
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if(!isSmallScreen(context)&&title!=null)
		{
			builder.setTitle(title);
			builder.setIcon(getDrawableResourceId("alert"));
		}
		builder.setMessage(message);
		// A text id of 0 or less means that button is left out.
		if(negativeTextId>0){
			builder.setNegativeButton(negativeTextId, negative);
		}
		if(positiveTextId>0){
			builder.setPositiveButton(positiveTextId, positive);
		}
		if(neutralTextId>0){
			builder.setNeutralButton(neutralTextId, neutral);
		}
		AlertDialog alertDialog=builder.create();
		setAlertDialogWindow(alertDialog);
		if(onDismiss!=null){
			alertDialog.setOnDismissListener(onDismiss);
		}
		// A dialog is shown only when the activity has focus and is not finishing. Otherwise it is
		// kept in UndisplayAlertDialogList and not shown now.
		if(context.hasWindowFocus()&&!context.isFinishing()){
			showAlertDialog(context, alertDialog, null);
		}else{
			addUndisplayAlertDialogList(new MyAlertDialog(context, alertDialog, null));
		}
		
	}
	
	private static ArrayList<MyAlertDialog> UndisplayAlertDialogList=new ArrayList<MyAlertDialog>();

	private static void addUndisplayAlertDialogList(MyAlertDialog alertDialog) {
		UndisplayAlertDialogList.add(alertDialog);
	}

	public static void alert(Activity context, String title, String message, int buttonColor, final AlertCallBack callBack, DialogInterface.OnKeyListener onKeyListener) {
		alert(context, title, message, buttonColor, callBack, onKeyListener,false);
	}

	public static void alert(Activity context, String title, String message, int buttonColor, final AlertCallBack callBack, DialogInterface.OnKeyListener onKeyListener,boolean fullWidth) {
		alert(context, title, message, buttonColor, callBack, onKeyListener, fullWidth, true,null);
	}

	private static AlertDialog lastAlertDialog;
	private static String lastShowMessage;
	/**
	 * Returns null when dialogs are prohibited or a VP760 check suppresses the alert, so callers
	 * must handle null.
	 */
	public static MyAlertDialog alert(final Activity context, String title, final String message, int buttonColor, final AlertCallBack callBack, DialogInterface.OnKeyListener onKeyListener,boolean fullWidth,boolean showNeutralButton,String type) {
		if(Config.isProhibitAlertDialog()){
			return null;
		}
		if(Config.isVP760Version()){
			// On VP760 the same message is not shown twice while the last dialog is still on
			// screen, and nothing is shown while the app is in the background.
			if(lastShowMessage!=null&&lastShowMessage.equals(message)&&lastAlertDialog!=null&&lastAlertDialog.isShowing()){
				return  null;
			}
			if(!isRunningForeground(context,context.getPackageName())){
				return  null;
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if(!isSmallScreen(context))
		{
			if(title!=null){
				builder.setTitle(title);
			}else if(!isSmallScreen(context)){
				builder.setTitle(context.getString(R.string.prompt));
			}
			builder.setIcon(getDrawableResourceId("alert"));
		}

		View view;
		// Layout choice goes in this order: full alert, VersionType 158, small screen, default.
		// Every layout must contain TextView_message and Button_ok for the lookups below.
		if(Config.enableFullAlert(context,type)){
			view = LayoutInflater.from(context).inflate(R.layout.alert_view,null);
			TextView  textView_messageTextView=(TextView)view.findViewById(R.id.TextView_message);
			textView_messageTextView.setText(message);
		}else if (Config.VersionType==158) {
			view = LayoutInflater.from(context).inflate(R.layout.alert_view_blackwhite,null);
			MarqueeTextViewInterface messageTextView = (MarqueeTextViewInterface)view.findViewById(R.id.TextView_message);
			messageTextView.setText(message);
		}else if(isSmallScreen(context))
		{
			view = LayoutInflater.from(context).inflate(R.layout.alert_view_scroll,null);
			MarqueeTextViewInterface messageTextView = (MarqueeTextViewInterface)view.findViewById(R.id.TextView_message);
			messageTextView.setText(message);
			messageTextView.setIsFocused(true);
		}
		else{

			view = LayoutInflater.from(context).inflate(R.layout.alert_view,null);
			TextView  textView_messageTextView=(TextView)view.findViewById(R.id.TextView_message);
			textView_messageTextView.setText(message);
		}
		view.setTag(type);
		builder.setView(view);

		final AlertDialog alertDialog = builder.create();

		setAlertDialogWindow(view, alertDialog, fullWidth);

		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{

			@Override
			public void onDismiss(DialogInterface dialog)
			{
				Log.i("alert", "onDismiss:"+dialog);
				if (callBack != null)
				{
					callBack.Callback();
				}
			}
		});

		// Dialog.cancel() also dismisses, so a cancel reaches both this listener and the dismiss
		// listener.
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{

			@Override
			public void onCancel(DialogInterface dialog)
			{
				Log.i("alert", "OnCancelListener:"+dialog);
				if (callBack != null)
				{
					callBack.Callback();
				}
			}
		});
		if (onKeyListener != null)
		{
			alertDialog.setOnKeyListener(onKeyListener);
		}
		
		Button ok=(Button)view.findViewById(R.id.Button_ok);
		ok.	setBackgroundColor(buttonColor);
		ok.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dismissDialog(alertDialog);
				
			}
		});
		// With the button hidden, the dialog can be closed only through a key, cancel or code.
		if(!showNeutralButton){
			ok.setVisibility(View.GONE);
		}
		MyAlertDialog alertDialogInstance=new MyAlertDialog(context, alertDialog, view);
		Log.i("alert", "hasWindowFocus:"+context.hasWindowFocus());
		if(context.hasWindowFocus()&&!context.isFinishing()){
			showAlertDialog(context, alertDialog, view);
		}else{
			addUndisplayAlertDialogList(alertDialogInstance);
		}
		// These are updated even when the dialog was only queued.
		lastAlertDialog = alertDialog;
		lastShowMessage = message;
		return alertDialogInstance;
	}
	
	

	public static View getAlertDialogRootView(AlertDialog alertDialog)
	{
		View view=null;
		try{
			// Returns the root of the dialog's own layout, or null if the window or content is not
			// available yet.
			ViewGroup dialogLayoutView = (ViewGroup) alertDialog.getWindow() .getDecorView().findViewById(android.R.id.content);
			view=dialogLayoutView.getChildAt(0);
		}catch(Exception e){
			Log.e("getAlertDialogRootView", "Exception:"+e.getMessage());
		}
		Log.e("getAlertDialogRootView", "view:"+view);
		return view;
	}
	
	/**
	 * While this is false, the check methods below only show a toast and never request the
	 * permission.
	 */
	private static boolean CanRequestPermission=false;
	public static boolean checkRecordPermission(Activity context) 
	{
		boolean permissionPackage=true;
        //判断运行时权限
		try{
	        // Below API 23 permissions are granted at install time.
	        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
	        {
	            return permissionPackage;
	        }
	        PackageManager pm=context.getPackageManager();
	        String packageName=context.getPackageName();
	        PackageInfo packageInfo=pm.getPackageInfo(packageName, 0);
	        int targetSdkVersion=packageInfo.applicationInfo.targetSdkVersion;
	        if(targetSdkVersion>=23)
	        {
	            permissionPackage=context.checkSelfPermission("android.permission.RECORD_AUDIO")==PackageManager.PERMISSION_GRANTED;
	        }
	        else
	        {
	            // For apps targeting below 23, PermissionChecker also consults app ops, which is
	            // where a revoked legacy grant shows up.
	            permissionPackage = PermissionChecker.checkSelfPermission(context,"android.permission.RECORD_AUDIO")==PackageManager.PERMISSION_GRANTED;
	        }
        	Log.e("checkRecordPermission", "Permission_RECORD_AUDIO:"+permissionPackage);
	        if(!permissionPackage)
	        {
	            if (ActivityCompat.shouldShowRequestPermissionRationale(context, "android.permission.RECORD_AUDIO")&&CanRequestPermission)
	            {
	                // Request code 1 identifies this request in the permission result callback.
	                ActivityCompat.requestPermissions(context,  new String[]{ "android.permission.RECORD_AUDIO" },1);

	            } else
	            {
	            	showToast(context, context.getString(R.string.needRecordPermission));
	            }
	        }
		}catch (Exception e) {
        	Log.e("checkRecordPermission", "Exception"+e.getMessage());
		}
        return permissionPackage;
    }

	public static boolean checkPhonePermission(Context context)
	{
		boolean permissionPackage=true;
		try
		{
			// API 31 and above, and below 23, return true without checking.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S||Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			{
				return permissionPackage;
			}
			PackageManager pm=context.getPackageManager();
			String packageName=context.getPackageName();
			PackageInfo packageInfo=pm.getPackageInfo(packageName, 0);
			int targetSdkVersion=packageInfo.applicationInfo.targetSdkVersion;
			if(targetSdkVersion>=23)
			{
				permissionPackage=context.checkSelfPermission("android.permission.READ_PHONE_STATE")==PackageManager.PERMISSION_GRANTED;
			}
			else
			{
				permissionPackage = PermissionChecker.checkSelfPermission(context,"android.permission.READ_PHONE_STATE")==PackageManager.PERMISSION_GRANTED;
			}
			// Only an Activity can prompt, so other contexts just get the result.
			if(!permissionPackage&&context instanceof Activity)
			{
				if (ActivityCompat.shouldShowRequestPermissionRationale((Activity)context, "android.permission.READ_PHONE_STATE")&&CanRequestPermission)
				{
					ActivityCompat.requestPermissions((Activity)context,  new String[]{ "android.permission.READ_PHONE_STATE" },4);

				} else
				{
					showToast(context, context.getString(R.string.needPhonePermission));
				}
			}
		}catch (Exception e) {
			Log.e("checkPhonePermission", "Exception"+e.getMessage());
		}
		return permissionPackage;
	}

	public static boolean checkReadSMSPermission(Context context)
	{
		boolean permissionPackage=true;
		try
		{
			// This only checks. It never prompts or shows a toast.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			{
				return permissionPackage;
			}
			PackageManager pm=context.getPackageManager();
			String packageName=context.getPackageName();
			PackageInfo packageInfo=pm.getPackageInfo(packageName, 0);
			int targetSdkVersion=packageInfo.applicationInfo.targetSdkVersion;
			if(targetSdkVersion>=23)
			{
				permissionPackage=context.checkSelfPermission("android.permission.READ_SMS")==PackageManager.PERMISSION_GRANTED;
			}
			else
			{
				permissionPackage = PermissionChecker.checkSelfPermission(context,"android.permission.READ_SMS")==PackageManager.PERMISSION_GRANTED;
			}
		}catch (Exception e) {
			Log.e("checkPhonePermission", "Exception"+e.getMessage());
		}
		return permissionPackage;
	}

	public static boolean checkCallPhonePermission(Context context)
	{
		boolean permissionPackage=true;
		try
		{
			// Only below API 23 does this return true unchecked.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R&&Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			{
				return permissionPackage;
			}
			PackageManager pm=context.getPackageManager();
			String packageName=context.getPackageName();
			PackageInfo packageInfo=pm.getPackageInfo(packageName, 0);
			int targetSdkVersion=packageInfo.applicationInfo.targetSdkVersion;
			if(targetSdkVersion>=23)
			{
				permissionPackage=context.checkSelfPermission("android.permission.CALL_PHONE")==PackageManager.PERMISSION_GRANTED;
			}
			else
			{
				permissionPackage = PermissionChecker.checkSelfPermission(context,"android.permission.CALL_PHONE")==PackageManager.PERMISSION_GRANTED;
			}
			if(!permissionPackage&&context instanceof Activity)
			{
				if (ActivityCompat.shouldShowRequestPermissionRationale((Activity)context, "android.permission.CALL_PHONE")&&CanRequestPermission)
				{
					ActivityCompat.requestPermissions((Activity)context,  new String[]{ "android.permission.CALL_PHONE" },6);

				} else
				{
					showToast(context, context.getString(R.string.needPhonePermission));
				}
			}
		}catch (Exception e) {
			Log.e("checkCallPhonePermission", "Exception"+e.getMessage());
		}

		return permissionPackage;
	}




	public static void checkLocationPermission(Activity activity){
		//判断运行时权限
		ArrayList<String> permissionArrayList=new ArrayList<String>();
		try{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				PackageManager pm=activity.getPackageManager();
				String packageName=activity.getPackageName();
				PackageInfo packageInfo=pm.getPackageInfo(packageName, 0);
				int targetSdkVersion=packageInfo.applicationInfo.targetSdkVersion;

				String[] permissions = null;

				if(targetSdkVersion>=23){
					//sdk 23以及以上，使用运行时权限
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R&&targetSdkVersion >= Build.VERSION_CODES.R){
						permissions = new String[] {

								"android.permission.ACCESS_COARSE_LOCATION",
								"android.permission.ACCESS_FINE_LOCATION"
						};
					} else if(targetSdkVersion >= Build.VERSION_CODES.Q){
						//android10.0以上手机，申请后台定位权限，必须需有一次前台定位权限

						permissions = new String[] {

								"android.permission.ACCESS_COARSE_LOCATION",
								"android.permission.ACCESS_FINE_LOCATION",
								"android.permission.ACCESS_BACKGROUND_LOCATION",
								};

					}else{
						//android10.0以下手机，不需要申请后台定位权限，只需要申请前台权限
						permissions = new String[] {
								"android.permission.ACCESS_COARSE_LOCATION",
								"android.permission.ACCESS_FINE_LOCATION",
						};
					}


					for(String permission:permissions){
						boolean permissionPackage = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
						if(!permissionPackage){
							permissionArrayList.add(permission);
						}
					};
				} else {
					for(String permission:PermissionsArray){
						boolean permissionPackage = PermissionChecker.checkSelfPermission(activity,permission) ==  PermissionChecker.PERMISSION_GRANTED;
						if(!permissionPackage){
							permissionArrayList.add(permission);
						}
					};
				}
				// Only missing permissions are requested. When none are missing, no dialog
				// appears.
				if(permissionArrayList.size()>0) {
					String[] requestPermissions=permissionArrayList.toArray(new String[0]);
					Log.e("checkLocationPermission", ""+requestPermissions.length);
					ActivityCompat.requestPermissions(activity, requestPermissions, 0);
				}

			}
		}catch (Exception e) {
			Log.e("checkLocationPermission", e.getMessage());
		}
	}
}
