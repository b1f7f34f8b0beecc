/*
 * Sets the application up once per process start. init wires logging, lifecycle tracking,
 * parameters, the once-code step, crash handling and log files. It then writes default or forced
 * preference values and creates storage folders. Many steps apply only to a build version type or
 * device family taken from Config. Defaults are written only when missing, while some
 * version-specific values are rewritten on every launch. getContext hands the stored application
 * context to callers that have none of their own.
 */
package com.jaltatix;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.bozhou.mode.ModeManager;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.listener.MyActivityLifecycleCallbacks;
import com.jaltatix.log.LogUtils;
import com.jaltatix.manager.CrashHandler;
import com.jaltatix.manager.OnceCodeManager;
import com.jaltatix.manager.ParamsManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.NetworkTest;

import java.io.File;

public final class MyApplication extends MultiDexApplication {
    private static final String TAG = MyApplication.class.getSimpleName();
    /**
     * Set in init, so it is null until init has run.
     */
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        init(this);
    }

    /**
     * Public and static, so it can be called with any Application object and not only from
     * onCreate.
     */
    public static void init(Application context){
        Log.i(TAG,"init");
        com.jaltatix.util.Log.setTag(context.getPackageName());
        mContext = context.getApplicationContext();
        MyActivityLifecycleCallbacks.getInstance().init(context);
        ParamsManager.getInstance(context).init();
        OnceCodeManager.getInstance().doOnceCode(context);
        AndroidUtil.closeAndroidPDialog();
        // The crash handler is installed only when Config.IsAAR is false.
        if(!Config.IsAAR){
            CrashHandler.init(context);
        }

        LogUtils.init(context);
        // For this version type the saved account and password are cleared on every start.
        if(Config.VersionType==Config.VERSION_DongAng){//每次启动清空用户
            AndroidUtil.saveSharedPreferences(context, "Account", null);
            AndroidUtil.saveSharedPreferences(context, "Password", null);
        }
        if(Config.VersionType==Config.Version_cd) {//默认设置到最大音量
	        // The HasSetVolume flag makes this run once, until preferences are cleared: the first
	        // launch sets the default stream to its maximum, and later launches keep whatever
	        // volume the user chose.
	        if(!AndroidUtil.loadSharedPreferences(context, "HasSetVolume", false)) {
		        AudioManager audioManager = (AudioManager)context.getSystemService(
				        AUDIO_SERVICE);
		        int max = audioManager.getStreamMaxVolume(Config.getDefaultStreamType());
		        AndroidUtil.SetStreamVolume(Config.getDefaultStreamType(), max, 0);
		        AndroidUtil.saveSharedPreferences(context, "HasSetVolume", true);
	        }
        }

        Config.SetSystemLogType(context);
	    if(Config.isQuanShengMaxDevice()){
            Log.i(TAG,"bozhou init");
		    ModeManager.getInstance().init(context);
	    }
        // A stored -1 means no country has been chosen yet. The value computed by
        // PocService.getCountryIndex is then saved once, and later launches keep it.
        int countryIndex= AndroidUtil.loadSharedPreferences(context, "CountryIndex",-1);
        Log.i(TAG,"CountryIndex:"+countryIndex);
        if(countryIndex==-1){
            Log.i(TAG,"saveDefaultCountryIndex");
            AndroidUtil.saveSharedPreferences(context, "CountryIndex",PocService.getCountryIndex(context));
        }

        // 0 counts as unset and is replaced by mode 1. The version check further down overrides
        // this with 2 on every launch.
        int loginMode= AndroidUtil.loadSharedPreferences(context, "LoginMode",0);
        Log.i(TAG,"LoginMode:"+loginMode);
        if (loginMode==0){
            Log.i(TAG,"saveDefaultLoginMode");
            AndroidUtil.saveSharedPreferences(context, "LoginMode",1);
        }

        File dcim=new File(Environment.getExternalStorageDirectory()+ "/DCIM/");
        if (!dcim.exists()) {
            CommonUtil.makeDir(dcim.getAbsolutePath());
        }
        File packageDir=new File(AndroidUtil.getPackageDir(context));
        if (!packageDir.exists()) {
            CommonUtil.makeDir(packageDir.getAbsolutePath());
        }

        // Below Android 7.0 the saved language index (default 0) is applied at start; from 7.0 on
        // it is not done here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            int index= AndroidUtil.loadSharedPreferences(context, Constant.AppLanguage,0);
            AndroidUtil.changeAppLanguage(context,index);
        }

        // These flags are rewritten on every launch, so changes made to them do not survive a
        // restart.
        if(Config.IsPuxingVersion()){
            AndroidUtil.saveSharedPreferences(context, "CanGetAccountByIMEI", true);
        }
        if (Config.SupportCar){
            AndroidUtil.saveSharedPreferences(context, "SkinType", 0);
        }
	    if(Config.IsVersionType(Config.VERSION_MiniServer)){
		    AndroidUtil.saveSharedPreferences(context, "LoginMode", 2);
	    }
        if(Config.isZfyYiYunDevice()){
            // Privacy consent is set before the SDK is initialised, in that order.
            SDKInitializer.setAgreePrivacy(context,true);
            SDKInitializer.initialize(context);
        }
        if (Config.IsVersionType(Config.VERSION_PocD32)) {
            NetworkTest.startTestNet();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        Log.i(TAG,"attachBaseContext");
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes from the secondary dex files can
        // be loaded by the time init runs.
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        Log.i(TAG,"onTerminate");
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        Log.i(TAG,"onLowMemory");
        super.onLowMemory();
    }

    public static Context getContext() {
        return mContext;
    }

}
