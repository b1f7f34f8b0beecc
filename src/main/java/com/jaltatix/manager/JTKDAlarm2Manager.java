/*
 * Runs a safety-protection alarm that messages the users chosen in the "PromptedUser" preference.
 * startAlarm resets the count and schedules the keep-alive PendingIntent with no delay. Each
 * sendAlarm sends "JTKD:ALARM" to every parsed user id, counts the send and reschedules the same
 * PendingIntent: 3 minutes after the first two sends and 5 minutes after later ones. The eighth
 * send ends protection instead of rescheduling. receiveJTKDAlarm is the receiving side, which
 * announces the sender and plays a sound.
 */
package com.jaltatix.manager;

import android.app.PendingIntent;
import android.text.TextUtils;

import com.jaltatix.KeepAliveUtil;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.text.SimpleDateFormat;

public class JTKDAlarm2Manager {
    private static final String TAG = JTKDAlarm2Manager.class.getSimpleName();

    private static JTKDAlarm2Manager instance;

    private PocService service;

    /**
     * Uses the same action string and request code as JTKDAlarmManager.
     */
    private PendingIntent PendingIntent_JTKDAlarm;

    private boolean isAlarming = false;

    public static JTKDAlarm2Manager getInstance(PocService service) {
        if (instance == null) {
            instance = new JTKDAlarm2Manager(service);
        }
        return instance;
    }

    private JTKDAlarm2Manager(final PocService service) {
        this.service = service;

        PendingIntent_JTKDAlarm = KeepAliveUtil.getPendingIntent("com.jaltatix.JTKDAlarm", 4);
    }

    /**
     * Counts sends since the last startAlarm.
     */
    private int times = 0;

    public void startAlarm() {

        times = 0;

        isAlarming = true;

        KeepAliveUtil.setAlarm(PendingIntent_JTKDAlarm, 0);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(System.currentTimeMillis());

        Log.i(TAG, "startAlarm:" + time);
    }

    public void stopAlarm() {

        Log.i(TAG, "stopAlarm");

        KeepAliveUtil.cancelPendingIntent(PendingIntent_JTKDAlarm);

        isAlarming = false;
    }

    public void sendAlarm() {
        String selectedIdsStr = AndroidUtil.loadSharedPreferences(service, "PromptedUser", null);
        Log.i(TAG, "selectedIdsStr:" + selectedIdsStr);

        // With no stored ids nothing is sent, but the count still rises and the schedule
        // continues.
        if (!TextUtils.isEmpty(selectedIdsStr)) {
            // Ids are comma separated; a token that fails to parse is logged and skipped, so
            // "12,ab,34" messages 12 and 34.
            String[] selectedIds = selectedIdsStr.split(",");

            for (int i = 0; i < selectedIds.length; i++) {
                try {
                    long userId = Long.parseLong(selectedIds[i]);

                    Log.i(TAG, "alarm:" + userId);

                    service.SendUserMsg(-1, userId, "JTKD:ALARM");

                } catch (Exception e) {
                    Log.i(TAG, "alarm:" + e.getMessage());
                }
            }
        }

        times++;

        Log.i(TAG, "times:" + times);

        // Trace: times 1 and 2 wait 3 minutes, times 3 to 7 wait 5 minutes, and times 8 stops
        // without rescheduling, so there are seven reschedules per run.
        if (times >= 8) {
            Log.i(TAG, "endJTKDAlarm");

            endJTKDAlarm();
            return;
        }

        int time = 3 * 60 * 1000;//3分钟
        if (times >= 3) {
            time = 5 * 60 * 1000;//5分钟
        }

        KeepAliveUtil.setAlarm(PendingIntent_JTKDAlarm, time);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeStr = sdf.format(System.currentTimeMillis());

        Log.i(TAG, "alarm:" + timeStr);
    }

    public boolean isAlarming() {
        return isAlarming;
    }

    public void setAlarming(boolean alarming) {
        isAlarming = alarming;
    }

    public void receiveJTKDAlarm(String name) {
        Log.i(TAG, "JTKDAlarm:" + name);

        // The spoken text is the sender name followed by the start-of-protection string.
        service.voice(name + " " + service.getString(R.string.SafetyProtectionBegins),true);

        service.getSoundPlayManager().play(6, 7);
    }

    public void startJTKDAlarm() {
        service.voice(service.getString(R.string.SafetyProtectionBegins),true);

        startAlarm();

        service.getFloatWindowManager().setJTKDAlarmViewIcon(AndroidUtil.getDrawableResourceId("safetyprotection_start"));
    }

    /**
     * Cancels the schedule and switches the float-window icon to the stopped image.
     */
    public void endJTKDAlarm() {
        stopAlarm();

        service.getFloatWindowManager().setJTKDAlarmViewIcon(AndroidUtil.getDrawableResourceId("safetyprotection_stop"));
    }
}
