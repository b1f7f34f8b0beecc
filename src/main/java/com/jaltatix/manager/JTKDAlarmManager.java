/*
 * Runs an escalating safety-protection alarm shared with the users stored in "PromptedUser".
 * startAlarm schedules the first alarm after a stored number of minutes. Each sendAlarm raises
 * times, sends "JTKD_ALARM:<times>" to every parsed id, plays the same level locally, and
 * schedules again only after the first and second sends, so a run has at most three alarms.
 * stopAlarm sends level 0 to the same users if any alarm went out, stops local sound, cancels and
 * resets. receiveJTKDAlarm maps the level to sounds: 0 stops the loop, 1 and 2 play single sounds,
 * and 3 loops.
 */
package com.jaltatix.manager;

import android.app.PendingIntent;
import android.text.TextUtils;

import com.jaltatix.KeepAliveUtil;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.text.SimpleDateFormat;

public class JTKDAlarmManager {
    private static final String TAG = JTKDAlarmManager.class.getSimpleName();

    private static JTKDAlarmManager instance;

    private PocService service;

    private PendingIntent PendingIntent_JTKDAlarm;

    private boolean isAlarming = false;

    public static JTKDAlarmManager getInstance(PocService service) {
        if (instance == null) {
            instance = new JTKDAlarmManager(service);
        }
        return instance;
    }

    private JTKDAlarmManager(final PocService service) {
        this.service = service;

        PendingIntent_JTKDAlarm = KeepAliveUtil.getPendingIntent("com.jaltatix.JTKDAlarm", 4);
    }

    private int times = 0;

    public void startAlarm() {

        times = 0;

        isAlarming = true;

        // Minutes come from the preference, or the Constant default; for example, 5 gives 300000
        // ms.
        int minute = AndroidUtil.loadSharedPreferences(service, "AlarmTimeIntervalFirst", Constant.getDefaultAlarmTimeIntervalFirst());

        int time = minute * 60 * 1000;

        KeepAliveUtil.setAlarm(PendingIntent_JTKDAlarm, time);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeStr = sdf.format(System.currentTimeMillis());

        Log.i(TAG, "startAlarm:" + timeStr);
    }

    public void stopAlarm() {

        Log.i(TAG, "stopAlarm");

        // Must run before times is reset, because sendStopAlarm checks times > 0.
        sendStopAlarm();

        KeepAliveUtil.cancelPendingIntent(PendingIntent_JTKDAlarm);

        isAlarming = false;

        times = 0;
    }

    public void sendStopAlarm() {
        // Remote users are told to stop only if at least one alarm was sent; the local stop below
        // always runs.
        if (times > 0) {
            String selectedIdsStr = AndroidUtil.loadSharedPreferences(service, "PromptedUser", null);
            Log.i(TAG, "selectedIdsStr:" + selectedIdsStr);

            if (!TextUtils.isEmpty(selectedIdsStr)) {
                String[] selectedIds = selectedIdsStr.split(",");

                for (int i = 0; i < selectedIds.length; i++) {
                    try {
                        long userId = Long.parseLong(selectedIds[i]);

                        Log.i(TAG, "alarm:" + userId);

                        service.SendUserMsg(-1, userId, "JTKD_ALARM:0");

                    } catch (Exception e) {
                        Log.i(TAG, "alarm:" + e.getMessage());
                    }
                }
            }
        }

        // A null name is fine here because level 0 returns before the name is used.
        receiveJTKDAlarm(null, "JTKD_ALARM:0");
    }

    public void sendAlarm() {
        // Raised before sending, so the first message carries level 1.
        times++;

        Log.i(TAG, "times:" + times);

        String selectedIdsStr = AndroidUtil.loadSharedPreferences(service, "PromptedUser", null);
        Log.i(TAG, "selectedIdsStr:" + selectedIdsStr);

        // Ids are comma separated; an unparsable token is logged and skipped while the others
        // still get the message.
        if (!TextUtils.isEmpty(selectedIdsStr)) {
            String[] selectedIds = selectedIdsStr.split(",");

            for (int i = 0; i < selectedIds.length; i++) {
                try {
                    long userId = Long.parseLong(selectedIds[i]);

                    Log.i(TAG, "alarm:" + userId);

                    service.SendUserMsg(-1, userId, "JTKD_ALARM:" + times);

                } catch (Exception e) {
                    Log.i(TAG, "alarm:" + e.getMessage());
                }
            }
        }

        receiveJTKDAlarm("", "JTKD_ALARM:" + times);

        int time = 0;

        // times 1 waits the second interval plus 30 s (2 minutes gives 150000 ms), times 2 waits
        // the third plus 60 s, and times 3 or more returns without scheduling.
        if (times == 1) {
            int minute = AndroidUtil.loadSharedPreferences(service, "AlarmTimeIntervalSecond", Constant.getDefaultAlarmTimeIntervalSecond());
            time = minute * 60 * 1000;
            time += 30 * 1000;
        } else if (times == 2) {
            int minute = AndroidUtil.loadSharedPreferences(service, "AlarmTimeIntervalThird", Constant.getDefaultAlarmTimeIntervalThird());
            time = minute * 60 * 1000;
            time += 60 * 1000;
        } else {
            return;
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

    public void receiveJTKDAlarm(String name, String value) {
        Log.i(TAG, "JTKDAlarm:" + value);

        // Defaults to "1" when value is null or has no part after a colon, since the exception is
        // caught; "JTKD_ALARM:2" gives "2".
        String val = "1";
        try {
            val = value.split(":")[1];
        } catch (Exception e) {
            Log.i(TAG, "exception:" + e.getMessage());
        }

        if (val.equals("0")) {
            service.getSoundPlayManager().play(34);

            // Ends the loop started by level 3; this is the only branch that skips the voice
            // announcement.
            service.getSoundPlayManager().stopLoopPlay(6, "JTKD_ALARM");

            return;
        } else if (val.equals("1")) {
            service.getSoundPlayManager().play(6, 39);
        } else if (val.equals("2")) {
            service.getSoundPlayManager().play(6, 79);
        } else if (val.equals("3")) {
            // Loops until a level 0 message or a local stop arrives; levels outside 0 to 3 play
            // nothing but are still announced.
            service.getSoundPlayManager().loopPlay(6, "JTKD_ALARM");
        }

        service.voice(name + " " + service.getString(R.string.SafetyProtectionBegins), true);
    }

    public void startJTKDAlarm() {
        service.voice(service.getString(R.string.SafetyProtectionBegins), true);

        startAlarm();

        service.getFloatWindowManager().setJTKDAlarmViewIcon(AndroidUtil.getDrawableResourceId("safetyprotection_start"));
    }

    public void endJTKDAlarm() {
        stopAlarm();

        service.getFloatWindowManager().setJTKDAlarmViewIcon(AndroidUtil.getDrawableResourceId("safetyprotection_stop"));
    }
}
