/*
 * Schedules and cancels an alarm carrying the com.jaltatix.ExitApp pending intent, which is
 * created once and reused. post always cancels first, so at most one alarm is pending. reset uses
 * the auto-logoff preference and the current speaker list to decide whether to schedule or cancel.
 */
package com.jaltatix.manager;

import android.app.PendingIntent;

import com.jaltatix.KeepAliveUtil;
import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class ExitAPPManager {
    private static final String TAG = ExitAPPManager.class.getSimpleName();
    private static ExitAPPManager instance;
    private PocService service;
    private PendingIntent PendingIntent_exitAPP;

    public ExitAPPManager(PocService service) {
        this.service = service;
    }

    public static ExitAPPManager getInstance(PocService service) {
        if (instance == null) instance = new ExitAPPManager(service);
        return instance;
    }

    public void post(int time) {
        remove();
        Log.i(TAG, "post:" + time);
        if (PendingIntent_exitAPP == null)
            PendingIntent_exitAPP = KeepAliveUtil.getPendingIntent("com.jaltatix.ExitApp", 7);
        // time is passed through unchanged; reset supplies the saved setting times 1000, so 60
        // becomes 60000.
        KeepAliveUtil.setAlarm(PendingIntent_exitAPP, time);
    }

    public void remove() {
        Log.i(TAG, "remove");
        KeepAliveUtil.cancelPendingIntent(PendingIntent_exitAPP);
    }

    public void reset() {
        Boolean autoLogOff = AndroidUtil.loadSharedPreferences(service, Constant.AutoLogOff, Constant.getDefaultAutoLogOff());
        // With auto logoff on and a non-empty speaker list, nothing changes and any earlier alarm
        // stays set. With auto logoff off, the alarm is cancelled.
        if (autoLogOff) {
            if (service.getSpeakerIds().size() == 0)
                post(AndroidUtil.loadSharedPreferences(service, Constant.AutoExitAPPTime, Constant.getDefaultAutoExitAPPTime()) * 1000);
        } else
            remove();
    }
}
