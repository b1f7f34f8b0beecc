/*
 * Runs a protection alarm that schedules a keep-alive PendingIntent after a stored delay.
 * sendAlarm plays a sound and, 3 seconds later, loops a voice chosen by language until it is
 * stopped. needAlarm decides whether that delayed loop starts, and stopAlarm clears it. isAlarming
 * only records whether protection was started through startProtectionAlarm or setAlarming.
 * Protection starts only on one device model, and only when the stored preference is on.
 */
package com.jaltatix.manager;

import android.app.PendingIntent;
import android.os.Build;

import com.jaltatix.KeepAliveUtil;
import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.text.SimpleDateFormat;

public class EvdenorProtectionAlarmManager {
    private static final String TAG = EvdenorProtectionAlarmManager.class.getSimpleName();

    private static EvdenorProtectionAlarmManager instance;

    private PocService service;

    private PendingIntent PendingIntent_ProtectionFunction;

    private boolean isAlarming = false;

    private boolean needAlarm = false;

    public static EvdenorProtectionAlarmManager getInstance(PocService service) {
        if (instance == null) {
            instance = new EvdenorProtectionAlarmManager(service);
        }
        return instance;
    }

    private EvdenorProtectionAlarmManager(final PocService service) {
        this.service = service;

        // Built once, so stopAlarm cancels the same PendingIntent that startAlarm scheduled.
        PendingIntent_ProtectionFunction = KeepAliveUtil.getPendingIntent("com.jaltatix.ProtectionFunction", 8);
    }

    public void startAlarm() {

        // Stored in seconds with a default of 180; multiplied by 1000 this gives 180000 passed to
        // setAlarm.
        int protectionFunctionTime = AndroidUtil.loadSharedPreferences(service, Constant.ProtectionFunctionTime,180);

        KeepAliveUtil.setAlarm(PendingIntent_ProtectionFunction, protectionFunctionTime*1000);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(System.currentTimeMillis());

        Log.i(TAG, "startAlarm:" + time);
    }

    public void stopAlarm() {
        Log.i(TAG, "stopAlarm");

        KeepAliveUtil.cancelPendingIntent(PendingIntent_ProtectionFunction);
        // The language choice must match the voice id that sendAlarm loops, or the stop misses the
        // running loop.
        if (AndroidUtil.IsZhLanguage(service)) {
            service.stopLoopPlay(45,"LoopVoice_CallAlarm");
        } else {
            service.stopLoopPlay(46,"LoopVoice_CallAlarm");
        }

        needAlarm = false;

    }

    /**
     * Stops a running loop while needAlarm is set, but leaves needAlarm and the schedule
     * unchanged.
     */
    public void checkNowAlarm() {
        if (needAlarm) {
            if (AndroidUtil.IsZhLanguage(service)) {
                service.stopLoopPlay(45,"LoopVoice_CallAlarm");
            } else {
                service.stopLoopPlay(46,"LoopVoice_CallAlarm");
            }
        }
    }

    public void sendAlarm() {
        service.getSoundPlayManager().play(24,2);

        service.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, so a stopAlarm within the 3 seconds keeps the
                // loop from starting.
                if (!needAlarm) {
                    return;
                }
                if (AndroidUtil.IsZhLanguage(service)) {
                    service.loopPlayVoice(45,"LoopVoice_CallAlarm");
                } else {
                    service.loopPlayVoice(46,"LoopVoice_CallAlarm");
                }
            }
        },3000);

        // Set after posting, but still before the delayed runnable reads it.
        needAlarm = true;
    }


    public boolean isAlarming() {
        return isAlarming;
    }

    public void setAlarming(boolean alarming) {
        isAlarming = alarming;
    }

    public void startProtectionAlarm() {
        boolean ProtectionFunction = AndroidUtil.loadSharedPreferences(service, Constant.ProtectionFunction,false);

        // On any other model this does nothing, so neither start nor end happens.
        if (Build.MODEL.equals("PNC370SE")) {
            if (ProtectionFunction) {
                startAlarm();

                isAlarming = true;
            } else {
                endProtectionAlarm();
            }
        }
    }

    public void endProtectionAlarm() {
        stopAlarm();

        isAlarming = false;
    }
}
