/*
 * Handles broadcasts that can arrive while the app is not running: boot, reboot and shutdown,
 * package update, external login and account setting, night-vision colour toggles, and a side-key
 * start on one model. Boot and shutdown both clear the stored IMEIAccount and IMEIPassword and set
 * CanGetAccountByIMEI. Boot and the side key go through StartUp, which opens the main activity or
 * starts PocService without UI when auto start is on. isStartup is a static flag set when a boot
 * is handled.
 */
package com.jaltatix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;

import com.bozhou.mode.ModeManager;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.device.handler.MAX11;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class MyStaticBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = MyStaticBroadcastReceiver.class.getSimpleName();
    public static boolean isStartup;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i(TAG, "receiver:" + action);
        Log.i(TAG, "PocService:" + PocService.Self);
        if (Intent.ACTION_BOOT_COMPLETED.equals(action) || Intent.ACTION_REBOOT.equals(action)) {
            AndroidUtil.saveSharedPreferences(context, "CanGetAccountByIMEI", true);//重启后自动获取用户名密码
            AndroidUtil.saveSharedPreferences(context, "IMEIAccount", null);//清空重启前获取的用户名密码
            AndroidUtil.saveSharedPreferences(context, "IMEIPassword", null);
            if (PocService.Self != null) {
                PocService.Self.OnBootComplete();
            }
            isStartup=true;
            // When AndroidUtil.IsHome returns true and the service is already running, nothing
            // more is started.
            if(AndroidUtil.IsHome(context) && PocService.Self != null){
                return;
            }
            // A delay of zero or less is passed as a direct boot start, and only then may StartUp
            // open the main activity. A positive delay sends StartUp down the background-service
            // path.
            int delay = AndroidUtil.loadSharedPreferences(context, Constant.StartUpDelayTime, Constant.getDefaultStartUpDelayTime());
            StartUp(context,delay <= 0);
        } else if (Intent.ACTION_SHUTDOWN.equals(action) || "com.evdenor.action.ACTION_POWER_OFF".equals(action)) {
            AndroidUtil.saveSharedPreferences(context, "CanGetAccountByIMEI", true);//重启后自动获取用户名密码
            AndroidUtil.saveSharedPreferences(context, "IMEIAccount", null);//清空重启前获取的用户名密码
            AndroidUtil.saveSharedPreferences(context, "IMEIPassword", null);
            if (PocService.Self != null) {
                PocService.Self.OnShutDown();
            }
        } else if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
            AndroidUtil.startMainActivity(context.getApplicationContext(), context.getPackageName());
        } else if ("com.android.action.START_PTT".equals(action)) {
            AndroidUtil.startMainActivity(context.getApplicationContext(), context.getPackageName());
        } else if ("com.jaltatix.login".equals(action)) {
            // Acts only when no service instance exists. Non-empty extras overwrite the saved
            // credentials, and empty ones keep the old values. ForceAutoLogin is set true before
            // the service is started with showUI false.
            if (PocService.Self == null) {
                String account = intent.getStringExtra("account");
                String password = intent.getStringExtra("password");
                if (!TextUtils.isEmpty(account)) {
                    AndroidUtil.saveSharedPreferences(context, "Account", account);
                }
                if (!TextUtils.isEmpty(password)) {
                    AndroidUtil.saveSharedPreferences(context, "Password", password);
                }
                AndroidUtil.saveSharedPreferences(context, "ForceAutoLogin", true);
                Intent pocService = new Intent(context, PocService.class);
                pocService.putExtra("showUI", false);
                Log.i(TAG, "startService");
                context.startService(pocService);
            }
        } else if ("com.jaltatix.set.account".equals(action)) {
            String account = intent.getStringExtra("account");
            String password = intent.getStringExtra("password");
            // The saved credentials change only when there is no service, or when the service
            // reports that no dynamic receiver is registered; otherwise this receiver leaves them
            // alone.
            if (PocService.Self == null || !PocService.Self.hasRegisteDynamicBroadcastReceiver()) {
                if (!TextUtils.isEmpty(account)) {
                    AndroidUtil.saveSharedPreferences(context, "Account", account);
                }
                if (!TextUtils.isEmpty(password)) {
                    AndroidUtil.saveSharedPreferences(context, "Password", password);
                }
            }
        }else if ("com.jaltatix.ircut.on".equals(action)) {//开启黑白夜视
            // The colour effect is saved so that it persists, and a running service is told to
            // apply it now.
            AndroidUtil.saveSharedPreferences(context, "ColorEffect",Camera.Parameters.EFFECT_MONO);//黑白
            if (PocService.Self != null) {
                PocService.Self.updateCameraColorEffect();
            }
        }else if ("com.jaltatix.ircut.off".equals(action)) {//关闭黑白夜视
            AndroidUtil.saveSharedPreferences(context, "ColorEffect",Camera.Parameters.EFFECT_NONE);
            if (PocService.Self != null) {
                PocService.Self.updateCameraColorEffect();
            }
        }else if ("android.intent.action.PTT.down".equals(action)) {//i615 按住侧键启动
            // Starts only when the service is not running. Passing false makes StartUp take the
            // service path rather than the main activity.
            if("i615".equals(Build.MODEL) && PocService.Self==null){
                StartUp(context,false);
            }
        }
    }

    /**
     * Does nothing unless auto start is enabled, and also stops on those devices when they are in
     * single private mode. Worked: if needStartMainActivityWhenBootComplete and isBootComplete are
     * both true, the main activity opens; if either is false, the service is started with showUI
     * false.
     */
    private void StartUp(Context context,boolean isBootComplete){
        if (Constant.getAutoStart(context)) {
            boolean IsMaxDevice=Config.isQuanShengMaxDevice();
            if(IsMaxDevice && MAX11.getCurrentMode() == ModeManager.Mode.SINGLE_PRIVATE){
                return;
            }
            try {
                if(Config.isTE390Device()){
                    // Blocks the receiving thread for 5 s before starting on this device type. An
                    // interrupt cuts the wait short, and startup then continues.
                    Thread.sleep(5000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (Config.needStartMainActivityWhenBootComplete() && isBootComplete) {
                Log.i(TAG, "MainActivity");
                AndroidUtil.startMainActivity(context.getApplicationContext(), context.getPackageName());
                isStartup=true;
            } else {
                Intent pocService = new Intent(context, PocService.class);
                pocService.putExtra("showUI", false);
                Log.i(TAG, "startService");
                context.startService(pocService);
            }
            Log.i(TAG, "startMainActivity:over");
        }
    }
}
