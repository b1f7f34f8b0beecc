/*
 * Keeps a background service cycling between awake and asleep by rearming one wake-up broadcast
 * through AlarmManager, and routes other timed broadcast actions back into that service. init must
 * run first: it stores the service, gets the AlarmManager, registers one receiver for screen
 * on/off and every action constant, and builds the shared wake-up PendingIntent. When the wake-up
 * broadcast arrives, the receiver either releases the CPU and rearms after the service's sleep
 * time, or holds the CPU, runs the service's timed task and rearms after 10 or 5 seconds. All
 * state is static, so one service is served at a time.
 */
package com.jaltatix;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;

import com.jaltatix.common.Config;
import com.jaltatix.manager.EvdenorProtectionAlarmManager;
import com.jaltatix.manager.JTKDAlarmManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class KeepAliveUtil {
    private final static String TAG = "KeepAliveUtil";
    public static final String Action_ExitSingleCall = "com.jaltatix.ExitSingleCall";
    public static final String Action_EnterFirstGroup = "com.jaltatix.ExitGroup";
    public static final String Action_ExitSingleCallMode = "com.jaltatix.ExitSingleMode";
    public static final String Action_JTKDAlarm = "com.jaltatix.JTKDAlarm";
    public static final String Action_WakeUp = "com.jaltatix.wakeup";
    public static final String Action_RequestLocationUpdates = "com.jaltatix.RequestLocationUpdates";
    public static final String Action_StopPrivateCallWarn = "com.jaltatix.PlayPrivateCallAlarm";
    public static final String Action_ProtectionFunction = "com.jaltatix.ProtectionFunction";
    public static final String Action_ExitApp = "com.jaltatix.ExitApp";
    public static final String Action_LimitLocationTime = "com.jaltatix.LimitLocationTime";
    public static final String Action_PocRequestTimer = "com.jaltatix.PocRequestTimer";
    public static final String Action_StartUp = "com.jaltatix.StartUp";
    public static final String Permission_KeepAlive = "com.jaltatix.permission.KeepAlive";

    /**
     * A request code is part of a PendingIntent's identity, so these keep the alarms apart;
     * RequestCode_WakeUp is 0, the value init passes for the wake-up intent.
     */
    public static final int RequestCode_ExitSingleCall = 1;
    public static final int RequestCode_EnterFirstGroup = 2;
    public static final int RequestCode_ExitSingleCallMode = 3;
    public static final int RequestCode_JTKDAlarm = 4;
    public static final int RequestCode_RequestLocationUpdates = 5;
    public static final int RequestCode_StopPrivateCallWarn = 6;
    public static final int RequestCode_ProtectionFunction = 8;
    public static final int RequestCode_ExitApp = 7;
    public static final int RequestCode_LimitLocationTime = 9;
    public static final int RequestCode_PocRequestTimer = 10;
    public static final int RequestCode_StartUp = 11;
    public static final int RequestCode_WakeUp = 0;

    /**
     * In seconds: wakeUp multiplies it by 1000, giving a 10000 ms delay.
     */
    public final static int Time_WakeUp = 10;

    private static PocService service;
    private static BroadcastReceiver receiver;
    private static PendingIntent PendingIntent_WakeUp;
    private static AlarmManager alarmManager;
    /**
     * Starts at 0, so the first interval logged by wakeUp equals the current epoch time in
     * milliseconds.
     */
    private static long lastWakeUpTime = 0;

    public static void init(PocService service) {
        // On a repeated init the old receiver is unregistered from the old service, so each action
        // is not handled twice; an unregister failure is only logged.
        if (receiver != null && KeepAliveUtil.service != null) {
            try {
                KeepAliveUtil.service.unregisterReceiver(receiver);
            } catch (Exception e) {
                Log.e(TAG, "Exception：" + e.getMessage());
            }
        }
        KeepAliveUtil.service = service;
        alarmManager = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        receiver = new KeepAliveBroadcastReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Action_WakeUp);
        filter.addAction(Action_ExitSingleCall);
        filter.addAction(Action_EnterFirstGroup);
        filter.addAction(Action_ExitSingleCallMode);
        filter.addAction(Action_JTKDAlarm);
        filter.addAction(Action_RequestLocationUpdates);
        filter.addAction(Action_StopPrivateCallWarn);// 关闭私呼报警声
        filter.addAction(Action_ProtectionFunction);
        filter.addAction(Action_ExitApp);
        filter.addAction(Action_LimitLocationTime);
        filter.addAction(Action_PocRequestTimer);
        filter.addAction(Action_StartUp);
        // Priority only orders ordered broadcasts; here the receiver is placed ahead of
        // lower-priority ones.
        filter.setPriority(Integer.MAX_VALUE);
        // From API 33 the receiver is registered as not exported, so it only gets the app's own
        // broadcasts; before that, senders must hold Permission_KeepAlive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            KeepAliveUtil.service.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            KeepAliveUtil.service.registerReceiver(receiver, filter, Permission_KeepAlive, null);
        }
        // This one intent is reused by wakeUp, enterSleep, setWakeUpAlarm and cancelWakeUpAlarm;
        // while it is null, setAlarm and cancelPendingIntent do nothing.
        PendingIntent_WakeUp = getPendingIntent(Action_WakeUp, 0);
    }

    /**
     * Holds the CPU, runs the service's timed task with the given flag, then rearms the wake-up
     * alarm. Example: the delay is 10 * 1000 = 10000 ms, but on model "T8" or "PoC-D22e", or
     * version type T100, it becomes 5000 ms.
     */
    public static void wakeUp(boolean timedTask) {
        Log.e(TAG, "wakeUp");
        final long startWakeUpTime = System.currentTimeMillis();
        final long wakeUpInterval = startWakeUpTime - lastWakeUpTime;
        Log.e(TAG, "wakeUp：wakeUpInterval:" + wakeUpInterval);
        // The CPU is held before the timed task runs so the work can finish while the device would
        // otherwise sleep.
        AndroidUtil.keepCPU(service.getApplicationContext());
        int time = Time_WakeUp * 1000;
        service.execTimedTask(timedTask);
        if (android.os.Build.MODEL.equals("T8") || Config.IsVersionType(Config.Version_T100) || android.os.Build.MODEL.equals("PoC-D22e")) {
            time = 5 * 1000;
        }
        KeepAliveUtil.setAlarm(KeepAliveUtil.PendingIntent_WakeUp, time);

        Log.e(TAG, "wakeUp:time:" + time);
        // Recorded after rearming, so the next logged interval counts from the end of this call.
        lastWakeUpTime = System.currentTimeMillis();
    }

    /**
     * Releases the CPU and schedules the next wake-up after the service's sleep time, e.g. a sleep
     * time of 60 gives 60000 ms.
     */
    public static void enterSleep() {
        Log.e(TAG, "enterSleep");
        AndroidUtil.releaseCPU();
        int time = service.getSleepTime() * 1000;
        KeepAliveUtil.setAlarm(KeepAliveUtil.PendingIntent_WakeUp, time);
        Log.e(TAG, "enterSleep:time:" + time);
    }

    /**
     * Rearms the wake-up alarm for a fixed 10 seconds without touching the CPU or running the
     * timed task.
     */
    public static void setWakeUpAlarm() {
        setAlarm(PendingIntent_WakeUp, 10 * 1000);
        Log.e(TAG, "setWakeUpAlarm");
    }

    public static void cancelWakeUpAlarm() {
        Log.e(TAG, "cancelWakeUpAlarm");
        cancelPendingIntent(PendingIntent_WakeUp);
    }

    /**
     * The time argument is a delay in milliseconds added to elapsedRealtime;
     * ELAPSED_REALTIME_WAKEUP wakes the device and ignores changes to the wall clock. Any
     * exception is printed and swallowed.
     */
    public static void setAlarm(PendingIntent pendingIntent, int time) {
        try {
            if (alarmManager != null && pendingIntent != null) {
                // Cancels any alarm already set for this intent before setting the new one.
                cancelPendingIntent(pendingIntent);
                // Version type nanfeng gets a 100 ms window; otherwise M and later use
                // setExactAndAllowWhileIdle so the alarm can fire in Doze, KitKat and later use
                // setExact because set is inexact there, and older releases use set.
                if (Config.VersionType == Config.VERSION_nanfeng) {
                    alarmManager.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + time,
                            100, pendingIntent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                            SystemClock.elapsedRealtime() + time, pendingIntent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + time,
                            pendingIntent);
                } else {
                    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + time,
                            pendingIntent);
                }
                Log.e(TAG, "setAlarm：" + pendingIntent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a broadcast PendingIntent carrying only the action, keyed by the request code; it
     * returns null if creation throws, which setAlarm and cancelPendingIntent accept.
     */
    public static PendingIntent getPendingIntent(String action, int requestCode) {
        Log.e(TAG, "getPendingIntent：" + action);
        PendingIntent pendingIntent = null;
        try {
            Intent in_alarm = new Intent();
            in_alarm.setAction(action);
            // From API 31 a mutability flag is required, so FLAG_IMMUTABLE is used; before that
            // FLAG_UPDATE_CURRENT updates an existing matching intent.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(KeepAliveUtil.service, requestCode, in_alarm,
                        PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(KeepAliveUtil.service, requestCode, in_alarm,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception：" + e.getMessage());
        }
        return pendingIntent;
    }

    public static void cancelPendingIntent(PendingIntent pendingIntent) {
        try {
            if (alarmManager != null && pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception：" + e.getMessage());
        }

    }

    /**
     * Dispatches each received action to the service or an alarm manager; it compares the action
     * against each constant in turn.
     */
    static class KeepAliveBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Log.d(TAG, action);
            Log.e(TAG, "receive:" + action);
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // screen state changes need no handling
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // screen state changes need no handling
            } else if (Action_WakeUp.equals(action)) {
                // When the CPU is held and the service can release it, the device goes to sleep
                // until the next alarm; when the CPU is held but busy, or not held, wakeUp(false)
                // holds it and rearms after 10 or 5 seconds. Exceptions are logged.
                try {
                    final boolean isHeld = AndroidUtil.isHeldCPU();
                    Log.e(TAG, "CPU isHeld:" + isHeld);
                    if (isHeld) {
                        final boolean canSleep = service.canReleaseCpu();
                        Log.e(TAG, "canReleaseCpu:" + canSleep);
                        if (canSleep) {
                            KeepAliveUtil.enterSleep();
                        } else {
                            KeepAliveUtil.wakeUp(false);
                        }
                    } else {
                        KeepAliveUtil.wakeUp(false);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception:" + e.getMessage());
                }
            } else if (Action_ExitSingleCall.equals(action)) {
                service.LeaveTmpGroup();
            } else if (Action_EnterFirstGroup.equals(action)) {
                service.EnterFirstGroup();
            } else if (Action_ExitSingleCallMode.equals(action)) {
                service.exitSingleMode();
            } else if (Action_JTKDAlarm.equals(action)) {
                // The alarm manager is fetched as a shared instance bound to the service, and its
                // alarm is sent.
                JTKDAlarmManager.getInstance(service).sendAlarm();
            } else if (Action_RequestLocationUpdates.equals(action)) {
                service.reRequestLocationUpdates();
            } else if (Action_StopPrivateCallWarn.equals(action)) {
                service.stopPrivateCallWarn();
            } else if (Action_ProtectionFunction.equals(action)) {
                EvdenorProtectionAlarmManager.getInstance(service).sendAlarm();
            } else if (Action_ExitApp.equals(action)) {
                service.closeApplication();
            } else if (Action_LimitLocationTime.equals(action)) {
                service.getLocationManager().stopLongTimeLocation();
            } else if (Action_PocRequestTimer.equals(action)) {
                service.notifyTimerTimeout();
            } else if (Action_StartUp.equals(action)) {
                // The main activity is started before onStartUpLogin is called on the service.
                AndroidUtil.startMainActivity(service.getApplicationContext(), service.getPackageName());
                service.onStartUpLogin();
            }
        }
    }

}
