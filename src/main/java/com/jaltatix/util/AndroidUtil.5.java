package com.jaltatix.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.view.MarqueeTextViewInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AndroidUtil 
{

	private static ArrayList<MyAlertDialog> UndisplayAlertDialogList=new ArrayList<MyAlertDialog>();
	
	
	//将数据以字节流方式写入文件（Android手机可能掉电保护）
	public static void writeToDevice(byte[] data,String path){
		
		File file=new File(path);
		// Only an existing regular file is written. The file is never created, and errors are only
		// logged.
		if(file.exists()&&!file.isDirectory())
		{
	        //FileOutputStream对象
	        FileOutputStream out = null;
	        
	        try 
	        {
	        	//实例化FileOutputStream对象
	            out = new FileOutputStream(file);
	            //写入文件
	            out.write(data);
	            out.flush();
	            Log.i("writeToDevice","path:"+path+",data length:"+data.length);
			} catch (Exception e) {
				Log.e("writeToDevice",e.getMessage());
		    }
	        finally{
	        	try 
	        	{  
	        		if (out != null) out.close(); 
	        	} 
	        	catch (IOException e) 
		        {  		
		               Log.e("writeToDevice",e.getMessage()); 
		        }             
	        }
		}	
	}
	
	
	//将数据以字符串方式写入文件（Android手机可能掉电保护）
	public static void writeToDevice(String data,String path){
		
		File file=new File(path);
		Log.i("writeToDevice","path:"+path+",data:"+data);
		Log.i("writeToDevice","file.exists:"+file.exists());
		// Only an existing regular file is written. FileWriter truncates it first. Errors are only
		// logged, so the caller can't tell whether the write succeeded.
		if(file.exists()&&!file.isDirectory())
		{	
	        //字节流写入对象
	        FileWriter out = null;
	        
	        try 
	        {
	        	//实例化字节流写入对象
	            out = new FileWriter(file);
	            //写入文件
	            out.write(data);
	            out.flush();
	            Log.i("writeToDevice",path+"：True");
			} catch (Exception e) {
				Log.e("writeToDevice",e.getMessage());
		    }
	        finally{
	        	try 
	        	{  
	        		if (out != null) out.close(); 
	        	} 
	        	catch (IOException e) 
		        {  		
		               Log.e("writeToDevice",e.getMessage()); 
		        }             
	        }
	        
		}
		
	}
	
	
	//弹出关闭安卓P版本的弹窗
	public static void closeAndroidPDialog(){
		// The two blocks have separate try statements, so a failure in the first still lets the
		// second run.
		try{
			Class aClass = Class.forName("android.content.pm.PackageParser$Package");  
		    Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);  
		    declaredConstructor.setAccessible(true);  
		} catch (Exception e) {
				Log.e("closeAndroidPDialog",e.getMessage());
		}
		
		try{
            Class clazz = Class.forName("android.app.ActivityThread");
            Method  currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");  
            currentActivityThread.setAccessible(true);  
            // currentActivityThread is static, so it is invoked with a null receiver. Setting
            // mHiddenApiWarningShown makes the framework treat its hidden-API warning dialog as
            // already shown.
            Object activityThread = currentActivityThread.invoke(null);   
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");  
            mHiddenApiWarningShown.setAccessible(true);  
            mHiddenApiWarningShown.setBoolean(activityThread, true);  
		} catch (Exception e) {
				Log.e("closeAndroidPDialog",e.getMessage());
		}
	}
	
	
	/**判断ip地址是否合法
	 * @param address  ip地址字段
	 * @return 是否合法
	 */
	public static boolean IsIpAddress(String address){
		String regex = "((25[0-5]|2[0-4]\\d|[1]{1}\\d{1}\\d{1}|[1-9]{1}\\d{1}|\\d{1})($|(?!\\.$)\\.)){4}";
		return  address.matches(regex);
	}
	
	
	public static String getResourcesUri(Context context,int id) { 
        Resources r = context.getResources(); 
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + r.getResourcePackageName(id) 
                + "/" + r.getResourceTypeName(id) + "/" + r.getResourceEntryName(id); 
    } 
	
	
	//把指定的Bitmap保存到特定的文件中
	public static boolean saveBitmapFile(Bitmap bitmap,File file){
		
		  boolean result=false;
	      if(bitmap==null) return false;
	      BufferedOutputStream outStream;
	      try {
	      outStream = new BufferedOutputStream(new FileOutputStream(file));
	      // PNG is lossless, so the quality argument has no effect. The result is false for a null
	      // bitmap or on an IOException.
	      bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
	      outStream.flush();
	      outStream.close();
	
	      result=true;
	      } catch (IOException e) {
	    	  Log.e("saveBitmapFile",e.getMessage());
	      }
	
	      return result;
	}
	

    public static void VibratorOnce(Context context,long milliseconds){   
    	
    	// Skipped entirely on this device, as are VibratorLoop and cancelVibrator.
    	if(Config.isTYT88Device()) return;
    	
    	Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);   
        vibrator.vibrate(milliseconds);   
    }   
    
    public static void VibratorLoop(Context context,long milliseconds1,long milliseconds2,int times){
    	
    	if(Config.isTYT88Device()) return;
        
    	// The pattern holds times pairs, and vibrate() reads its first entry as a delay. So
    	// milliseconds1 is the pause before each buzz and milliseconds2 is the buzz length. With
    	// times=2, 100 and 300 the pattern is {100,300,100,300}. A repeat index of -1 plays it
    	// once.
    	long[] repeat = new long[times*2];  
   	 
   	    for(int i=0;i<repeat.length;i++){
   		    if(i%2==0){
   			    repeat[i]=milliseconds1;
   		    }
   		    else{
   			    repeat[i]=milliseconds2;
   		    }
   	    }
   	 
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);     
        vibrator.vibrate(repeat,-1);    
    } 
    
    public static void cancelVibrator(Context context){
    	
    	if(Config.isTYT88Device()) return;
    	
    	Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);     
        vibrator.cancel();
    } 
    
    public static boolean IsCallStateIDLE(Context context){
   	
    	boolean isCallStateIDLE=true;
    	
        try {
        
	        TelephonyManager telephonyManager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	        int CallState=telephonyManager.getCallState();
	        Log.e("IsCallStateIDLE","CallState:"+CallState);
	        if(CallState!=TelephonyManager.CALL_STATE_IDLE){
	    	    isCallStateIDLE=false;
	        }
	        else{
	        	isCallStateIDLE=true;
	        }
	        // Once an exception is thrown, or READ_PHONE_STATE is missing on API 23 and later, the
	        // result is true. Callers then treat the phone as idle.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {     // 检查权限，没有则返回true
	            if(context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED){
	            	return true;
	            } 
	        } 
        } catch (Exception e) {
			Log.i("TelephonyManager","IsCallStateIDLE:"+e.getMessage());
			return true;
		}
        
        return isCallStateIDLE;
	}
   
    
    //判断屏幕是否亮屏
    @SuppressWarnings("deprecation")
	public static boolean isScreenOn(Context context) {
    	boolean isScreenOn;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // isInteractive replaces isScreenOn from API 20.
        if (Build.VERSION.SDK_INT >= 20) { // API 20
        	isScreenOn=powerManager.isInteractive();
        } else {
        	isScreenOn=powerManager.isScreenOn();
        }
        
        Log.e("isScreenOn",""+isScreenOn);
        return isScreenOn;
    }
    
	//获取当前锁屏状态
    public static boolean isScreenLocked(Context context) {
    	KeyguardManager km=(KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
    	boolean isScreenLocked=km.inKeyguardRestrictedInputMode();
 	    Log.e("isScreenLocked",""+isScreenLocked);
 	    return isScreenLocked;
    }
    
    //解锁Android屏幕
	public static void unlockScreen(Context context){
		KeyguardManager km=(KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
		// A new lock is made on each call and not kept.
		KeyguardLock kl=km.newKeyguardLock("keyguard");
		kl.disableKeyguard();
	}
	    
	
	//List转long数组
	public static long[] getLongArray(List list){
		 if(list==null)return null;  
		 long[]result=new long [list.size()];  
		 for(int i=0;i<list.size();i++){  
		     // Every element must be a Long. Other types throw ClassCastException, and null
		     // elements throw on unboxing. A null list gives null.
		     result[i]=(Long)list.get(i);  
		 }  
		 return result;  
	}
	
	//Drawable转Bitmap
	public static Bitmap DrawableToBitmap(Drawable drawable){
		final int intrinsicWidth = drawable.getIntrinsicWidth();
        final int intrinsicHeight = drawable.getIntrinsicHeight();

        // Translucent drawables keep alpha in ARGB_8888. Opaque ones use RGB_565 at half the
        // memory.
        boolean isARGB888 = drawable.getOpacity() != PixelFormat.OPAQUE;
        Log.w("DrawableToBitmap","isARGB888:"+isARGB888);
        // Drawables with no intrinsic size report -1 or 0, which makes createBitmap throw.
        final Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, isARGB888?Bitmap.Config.ARGB_8888:Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
		
		return bitmap;
	}
	    
		
	public static boolean hasActivity(Context context,Intent intent) { 		 
		// resolveActivity is null when no installed activity handles the intent.
		boolean Result = intent.resolveActivity(context.getPackageManager()) != null ? true : false;
		Log.i("hasActivity",intent.getAction()+":"+Result);
		return Result;
	}
	
	
	public static void LogIntent(Intent intent) {
		
		if(Config.isVPModel())return ;
		
		Bundle extras=intent.getExtras();
	    Log.i("LogIntent","Action="+intent.getAction());
	    try{
	    	// An intent with no extras throws here. The exception is caught, so only the action is
	    	// logged.
	    	for(String key : extras.keySet() )
	    	{
	    		 Log.i("LogIntent", "Key="+key+",value="+extras.get(key));
	    		     
	    	}
	    }
	    catch(Exception e){
	        Log.i("LogIntent",e.getMessage());
	    }
	}
	
	public static void RefreshSystemAlbumFile(Context context,String Path){
		
		try{
			// The file is announced both by the scan broadcast and through MediaScannerConnection.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(new File(Path));
			intent.setData(uri);
			context.sendBroadcast(intent);
			Log.i("RefreshSystemAlbumFile", uri.toString());

			MediaScannerConnection.scanFile(context,
					new String[]{Path}, null, null);

		} catch (Exception e) {
			Log.i("RefreshSystemAlbumFile","Exception:"+e.getMessage());
		}
    }
	
	
	
	public static void alert(final Activity activity,String message) {
		
		if(Config.isProhibitAlertDialog()) return ;
		
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View v;
		// The first two layouts must hold a TextView_message that implements
		// MarqueeTextViewInterface, or the cast throws. All three layouts must hold Button_ok.
		if(Config.VersionType==158){
			v=LayoutInflater.from(activity).inflate(R.layout.alert_view_blackwhite, null);
            TextView TextView_message=(TextView)v.findViewById(R.id.TextView_message);
            ((MarqueeTextViewInterface)TextView_message).setText(message);
		}
		else if(isSmallScreen(activity)){
       	    v=LayoutInflater.from(activity).inflate(R.layout.alert_view_scroll, null);
       	    TextView TextView_message=(TextView)v.findViewById(R.id.TextView_message);
       	    MarqueeTextViewInterface marqueeTextView=(MarqueeTextViewInterface)TextView_message;
       	    marqueeTextView.setText(message);
       	    marqueeTextView.setIsFocused(true);
            
		}
		else{
            v=LayoutInflater.from(activity).inflate(R.layout.alert_view, null);
            TextView TextView_message=(TextView)v.findViewById(R.id.TextView_message);
            TextView_message.setText(message);
		}

	
        builder.setView(v);
        
        final AlertDialog alertDialog =builder.create();	
        
        setAlertDialogWindow(alertDialog);
        
        //提醒对话框OK按钮
        Button Button_ok=(Button)v.findViewById(R.id.Button_ok);
        Button_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		
				dismissDialog(alertDialog);
			}
        });	
        
        //无法立即显示时，将对话框加入待显示列表
        MyAlertDialog myAlertDialog=new MyAlertDialog(activity,alertDialog,v);
        // A dialog that can't be shown now because the activity has no window focus or is
        // finishing goes on the static pending list instead.
        if(activity.hasWindowFocus()&&!activity.isFinishing()){
     	    showAlertDialog(activity,alertDialog,v);
        }
        else{
     	   addUndisplayAlertDialogList(myAlertDialog);
        }
        
    }
	
	
	
	//设置TextView控件填充
	public static void setTextViewPadding(TextView view,int left,int top,int right,int bottom){
		view.setPadding(left, top, right, bottom);
		// The minimum sizes are cleared so the padding alone decides the size.
		view.setMinHeight(0);
		view.setMinWidth(0);
	}
	
	
	
	//调整实时Slider的宽度
	public static void resizePikcer(Context context,FrameLayout SliderLinearLayout,int SliderViewWidth) {
		ArrayList<View> NumberPickerList= AndroidUtil.findNumberPicker(SliderLinearLayout);
		for(int i=0;i<NumberPickerList.size();i++){
			View NumberPicker=NumberPickerList.get(i);
			int width;
			// The first picker in tree order gets dp40 and every other picker gets dp20.
			if(i==0){
				width=context.getResources().getDimensionPixelOffset(R.dimen.dp40);
			}
			else{
				width=context.getResources().getDimensionPixelOffset(R.dimen.dp20);
			}
			// Each picker's layout params must be MarginLayoutParams, or the cast throws. Only the
			// left margin is replaced, by SliderViewWidth. The right margin becomes 0.
			ViewGroup.MarginLayoutParams marginLayoutParams=(ViewGroup.MarginLayoutParams)NumberPicker.getLayoutParams();
    		setViewMargin(NumberPicker,SliderViewWidth,marginLayoutParams.topMargin,0,marginLayoutParams.bottomMargin);
    		AndroidUtil.updateViewSize(NumberPicker,width,ViewGroup.LayoutParams.WRAP_CONTENT);
    		NumberPicker.setPadding(0, NumberPicker.getPaddingTop(), 0,NumberPicker.getPaddingBottom());
		}
		
	}
	
	
	
	//遍历自定义控件下所以NumberPicker
	public static ArrayList<View> findNumberPicker(ViewGroup viewGroup) {
	    ArrayList<View> sliderViewList=new ArrayList<View>();
	    if (null == viewGroup){
	              return sliderViewList;
	    }
	    for (int i = 0; i < viewGroup.getChildCount(); i++) {

	              final View child = viewGroup.getChildAt(i);

	              // NumberPicker is itself a ViewGroup, so this test comes first and a picker's
	              // own children are never searched. Only visible pickers are collected, but
	              // hidden containers are still searched. The result is in depth-first layout
	              // order.
	              if (child instanceof NumberPicker) {
	            	  if(child.getVisibility()==View.VISIBLE){
	            		  sliderViewList.add((NumberPicker) child); 
	            	  }
	              } 
	              else if (child instanceof ViewGroup) {
	            	  ArrayList<View> result=findNumberPicker((ViewGroup) child); 
	            	  if(result.size()>0){
	            		  sliderViewList.addAll(result);  
	            	  }
	              }
	    }

	    return sliderViewList;
    }
	
	
	public static void setViewMargin(View view,int left,int top,int right,int bottom) {
		try{
			ViewGroup.MarginLayoutParams marginLayoutParams=(ViewGroup.MarginLayoutParams)view.getLayoutParams();
			marginLayoutParams.setMargins(left, top, right, bottom);
		    view.setLayoutParams(marginLayoutParams);
		}
		catch(Exception e){
			Log.e("resizeViewMargins",e.getMessage());
		}
	}
	
	
    @SuppressLint("DiscouragedApi")
	public static int getNavigationBarHeight(Context context) {
        int height = 0;
        try {
            // Only the existence of the framework resource is checked, not its boolean value. The
            // result is 0 when the resource is absent or the lookup throws.
            boolean hasNavigationBar = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android") != 0;
            if (hasNavigationBar) {
                int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                Log.i("getNavigationBarHeight","resourceId:"+resourceId);
                height = context.getResources().getDimensionPixelSize(resourceId);
                Log.i("getNavigationBarHeight","height:"+height);
            }
        } 
        catch (Exception e) {
            Log.i("getNavigationBarHeight",e.getMessage());
        }
        return height;
    }
	
    /**
     * 控件布局完成后再获取焦点
     */
    public static void requestFocusAfterLayout(final View view){
    	view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
	          @Override
	          public void onGlobalLayout() {
		          // The listener is removed first so the focus request happens only once. post()
		          // moves the request past the current layout pass.
		          view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		          view.post(new Runnable() {
			         @Override
			         public void run() {
				         view.setFocusable(true);
				         view.requestFocus();
				         Log.i("requestFocusAfterLayout",view.toString());
			         }
			      });
	          }
	    });
    }
    
    
    /**
     * 控件布局完成后再设置ScaleType
     */
    public static void setScaleTypeAfterLayout(final Context context,final String pathname, final ImageView view){
    	
    	 view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
 	          @Override
 	          public void onGlobalLayout() {
    	    	int width=view.getWidth();
 	    	    int height=view.getHeight();
 	    	    Log.e("setScaleTypeAfterLayout","width:"+width);
 	    	    Log.e("setScaleTypeAfterLayout","height:"+height);
 	    	    // The first layout passes can report a size of 0. Those passes are skipped and the
 	    	    // listener is kept.
 	    	    if(width>0&&height>0){
 	    		  BitmapFactory.Options options=getBitmapOptions(pathname);
 	    		  if(options.outWidth>0&&options.outHeight>0){
 	    		      Log.e("setScaleTypeAfterLayout","options.outWidth:"+options.outWidth);
 	    		      Log.e("setScaleTypeAfterLayout","options.outHeight:"+options.outHeight);
 	    		      // This is the width the image would have when scaled to the full screen
 	    		      // height. A 1000x500 image on a 1280-pixel-high screen gives 2560.
 	    		      int new_width=getScreenHeightPixels(context)*options.outWidth/options.outHeight; 
 	    		      Log.e("setScaleTypeAfterLayout","new_width:"+new_width);
 	    		      if(Config.needSetCenterCropScaleType(getScreenWidthPixels(context),getScreenHeightPixels(context),new_width)){
 	    			      Log.e("setScaleTypeAfterLayout","ScaleType:"+ImageView.ScaleType.CENTER_CROP);
 				          view.setScaleType(ImageView.ScaleType.CENTER_CROP); 
 	    		      }
 	    		      else{
 	    			      Log.e("setScaleTypeAfterLayout","ScaleType:"+ImageView.ScaleType.FIT_CENTER);
 				          view.setScaleType(ImageView.ScaleType.FIT_CENTER); 
 	    		     }
 	    		  }
			      // The listener is removed only after the view has a non-zero size. If the image
			      // header can't be read, the scale type stays unchanged, but the listener is
			      // still removed.
			      view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
 	    	    }
 	    	    
 	          }
 	    });
    	    
    	
    }
   
    
    /**
     * 控件布局完成后执行runnable
     */
    public static void postAfterLayout(final View view,final Runnable runnable){
    	view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
	          @Override
	          public void onGlobalLayout() {
		          // This is a one-shot listener. The runnable is posted rather than run inside the
		          // layout callback.
		          view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		          view.post(runnable);
	          }
	    });
    }
    
    
    
	public static void setBackgroundResource(final View view,final int resourceId,final boolean hasGlobalOnLayoutListener){
		
		if(view==null) return ;
		
		view.getViewTreeObserver().addOnGlobalLayoutListener(
			new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					int width;
					int width_add;
					if (view instanceof TextView) {
						TextView textView = (TextView) view;
						width = (int) textView.getPaint().measureText(textView.getText().toString());
						width_add=view.getResources().getDimensionPixelOffset(R.dimen.dp20);
					}
					else{
						width=view.getWidth();
						width_add=0;
					}
					int height = view.getHeight();
					Log.i("setBackgroundResource", "width:" + width);
					Log.i("setBackgroundResource", "height:" + height);
					// For a TextView the width is the measured text plus dp20. For other views it
					// is the current width. Zero sizes are skipped until a later layout pass.
					if (width > 0 && height > 0) {
						view.setBackground(createBitmapDrawable(view.getContext(), resourceId, width, height));
						ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
						layoutParams.width = width + width_add;
						layoutParams.height = height;
						view.setLayoutParams(layoutParams);
						// The listener is removed only when the caller asks for it and the size is
						// positive. Otherwise it runs again on later layout passes.
						if(hasGlobalOnLayoutListener){
							view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
					}
				}
			}
		);
	} 
	
	//获取PocSetting共享存储
	public static SharedPreferences getSharedPreferences(Context context){
		// Every caller shares this one private file.
		SharedPreferences sharedPreferences=context.getSharedPreferences("PocSettingFile",Context.MODE_PRIVATE);
		return sharedPreferences;
		
	}
	
    /**
	 * @return the UndisplayAlertDialogList
	 */
	public static ArrayList<MyAlertDialog> getUndisplayAlertDialogList() {
		// This is the same shared list instance, not a copy.
		return UndisplayAlertDialogList;
	}
	  
	public static void openUniproSetting(Context context) {
        
		// The settings app is opened only when the screen is on and not locked. The application
		// context is used, so no activity is needed.
		if(!isScreenOn(context)||isScreenLocked(context)){
  		   return ;
  		}

	    startMainActivity(context.getApplicationContext(),"cc.unipro.usettings"); 
	    
        return ;
    }  
	
	//获取Android的一些系统属性
	public static String getProperties(String key,String defaultValue) { 
        String value = defaultValue; 
        try { 
        	Class classType=Class.forName("android.os.SystemProperties");
            Method method=classType.getMethod("get", new Class[]{String.class,String.class});
            // SystemProperties.get is static, so the receiver argument is ignored. On any
            // reflection failure defaultValue is returned unchanged.
            value=(String)method.invoke(classType, new Object[]{key,defaultValue});
            Log.e("getProperties",key+":"+value);
        } 
        catch (Exception e) { 
        	Log.e("getProperties",e.getMessage());
        } 
        return value; 
    } 
	
	//获取Android的一些系统属性
	public static String getProperties(String key) { 
        String value=null; 
        try { 
        	Class classType=Class.forName("android.os.SystemProperties");
            Method method=classType.getMethod("get", new Class[]{String.class});
            // If the lookup fails, the result is null.
            value=(String)method.invoke(classType,key);
            Log.e("getProperties",key+":"+value);
        } 
        catch (Exception e) { 
        	Log.e("getProperties","Exception: "+e.getMessage());
        } 
        return value; 
    } 
	
	
	public static String getProduct() { 
        // The result is an empty string when the property can't be read.
        return getProperties("ro.build.product",""); 
    } 
	

	//查看可用运行内存
	@TargetApi(16)
    public static void LogAvailableRAMSize(Context context){
    	Log.e("LogAvailableRAMSize","availableRAMSize:"+MemoryUtil.getAvailableRAMSize(context));
    }
	

    //按列表顺序为各控件设置上下方向的焦点导航
    public static void refreshNextFocusUpDownId(ArrayList<View> focusableViewList) {
    	
    	Log.e("refreshNextFocusUpDownId","focusableViewList:"+focusableViewList.size());
    	// Logging only. The list itself is not changed.
    	for(View child:focusableViewList){
     	   if(child instanceof TextView ){
     		   Log.e("refreshNextFocusUpDownId","child:"+child.getId()+((TextView)child).getText());
     	   }
     	   else{
     		   Log.e("refreshNextFocusUpDownId","child:"+child.getId()+",class:"+child.getClass().getSimpleName());
     	   }
        }

		for(int i=0;i<focusableViewList.size();i++) {
			View view = focusableViewList.get(i);
			// The first view gets no up target and the last gets no down target. A view without an
			// id passes View.NO_ID to its neighbours.
			if (i != 0) {
				int nextFocusUpId = focusableViewList.get(i - 1).getId();
				view.setNextFocusUpId(nextFocusUpId);
			}
			if (i < focusableViewList.size() - 1) {
				int nextFocusDownId = focusableViewList.get(i + 1).getId();
				view.setNextFocusDownId(nextFocusDownId);
			}
		}
    }
	
    
}
