/*
 * Arms an alarm that leaves single-call mode after a device-specific delay.
 * postDelayExitSingleMode always cancels the pending alarm first. Only when the service is in
 * single-call mode does it pick a delay from Config and the Build model, then arm a lazily created
 * PendingIntent.
 */
package com.jaltatix.manager;

import android.app.PendingIntent;
import android.os.Build;

import com.jaltatix.KeepAliveUtil;
import com.jaltatix.PocService;
import com.jaltatix.common.Config;

public class ExitSingleCallModeManager {

    private static final String TAG = "ExitSingleCallModeManager";

    /**
     * 60 s delay shared by the V128, pmr, kirisun_T60 and Beifeng versions.
     */
    private static final int Time_ExitSingleMode = 60000;

    private static ExitSingleCallModeManager instance;

    private PocService service;

    private PendingIntent PendingIntent_exitSingleCallMode;

    private ExitSingleCallModeManager(PocService service) {
        this.service = service;
    }

    public static ExitSingleCallModeManager getInstance(PocService service) {
        if (instance == null) {
            instance = new ExitSingleCallModeManager(service);
        }
        return instance;
    }

    /**********************ExitSingleMode**********************/
    public void postDelayExitSingleMode() {
        removeExitSingleMode();
        if (service.isSingleCallMode()) {
            // Devices matching no branch keep 0, so no alarm is set and only the cancellation
            // above takes effect.
            int time = 0;
            if (Config.isT620Device()) {
                time = 20000;
            } else if (Config.VersionType == Config.VERSION_V128 || Config.VersionType == Config.VERSION_pmr || Config.VersionType == Config.VERSION_kirisun_T60 || Config.isBeifengDevice()) {
                time = Time_ExitSingleMode;
            } else if (Build.MODEL.equals("q633") || Build.MODEL.equals("q634")) {
                time = 7000;
            } else if (Config.IsT522ADevice()) {
                time = 30000;
            }
            if (time > 0) {
                if (PendingIntent_exitSingleCallMode == null) {
                    // Request code 3 and its own action keep this alarm separate from the
                    // private-call exit alarm, which uses code 1.
                    PendingIntent_exitSingleCallMode = KeepAliveUtil.getPendingIntent("com.jaltatix.ExitSingleMode", 3);
                }
                KeepAliveUtil.setAlarm(PendingIntent_exitSingleCallMode, time);
            }
        }
    }

    public void removeExitSingleMode() {
        KeepAliveUtil.cancelPendingIntent(PendingIntent_exitSingleCallMode);
    }

    class ExitSingleModeCallback implements Runnable {
        @Override
        public void run() {
            // Delegates to the service, which performs the actual mode exit.
            service.exitSingleMode();
        }
    }
}
