/*
 * Schedules an alarm carrying the com.jaltatix.ExitGroup pending intent when the active group is
 * not the first group. postDelayEnterFirstGroup reads the preferences, cancels any pending alarm
 * and then sets a new one through KeepAliveUtil. The pending intent is created once and reused on
 * later calls, and removeEnterFirstGroup cancels it.
 */
package com.jaltatix.manager;

import android.app.PendingIntent;

import com.jaltatix.KeepAliveUtil;
import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class EnterFirstGroupManager {
    private static final String TAG = EnterFirstGroupManager.class.getSimpleName();
    private static EnterFirstGroupManager instance;
    private PocService service;
    private PendingIntent PendingIntent_enterFirstGroup;

    private EnterFirstGroupManager(PocService service) {
        this.service = service;
    }

    public static EnterFirstGroupManager getInstance(PocService service) {
        if (instance == null) instance = new EnterFirstGroupManager(service);
        return instance;
    }

    public void postDelayEnterFirstGroup() {
        Log.e(TAG, "postDelayEnterFirstGroup");
        Boolean enableAutoReturnDefaultGroup = AndroidUtil.loadSharedPreferences(service, Constant.EnableAutoReturnDefaultGroup, Constant.getDefaultEnableAutoReturnDefaultGroup());
        // When the feature is disabled, the method returns without cancelling, so an alarm set
        // earlier stays pending.
        if (enableAutoReturnDefaultGroup) {
            removeEnterFirstGroup();
            // The cancel runs before this check, so being back in the first group clears a pending
            // alarm.
            if (service.GetActiveGroupId() == service.getFirstGroupId()) return;
            int autoReturnDefaultGroup = AndroidUtil.loadSharedPreferences(service, Constant.AutoReturnDefaultGroup, Constant.getDefaultAutoReturnDefaultGroup());
            Log.i(TAG, "AutoReturnDefaultGroup:" + autoReturnDefaultGroup);
            // A setting of zero or less schedules nothing.
            if (autoReturnDefaultGroup > 0) {
                if (PendingIntent_enterFirstGroup == null)
                    PendingIntent_enterFirstGroup = KeepAliveUtil.getPendingIntent("com.jaltatix.ExitGroup", 2);
                int millis;
                // Red PTT builds map 1, 2 and 3 to 6, 10 and 15 seconds, and larger n to (n - 3) ×
                // 30 s, so 5 gives 60000. Other builds use n × 30 s, so 2 gives 60000.
                if (Config.IsRedPTTVersion()) {
                    if (autoReturnDefaultGroup == 1)
                        millis = 6000;
                    else if (autoReturnDefaultGroup == 2)
                        millis = 10000;
                    else if (autoReturnDefaultGroup == 3)
                        millis = 15000;
                    else
                        millis = (autoReturnDefaultGroup - 3) * 30 * 1000;
                } else
                    millis = autoReturnDefaultGroup * 30 * 1000;
                KeepAliveUtil.setAlarm(PendingIntent_enterFirstGroup, millis);
            }
        }
    }

    public void removeEnterFirstGroup() {
        KeepAliveUtil.cancelPendingIntent(PendingIntent_enterFirstGroup);
    }

    /**
     * A Runnable that calls service.EnterFirstGroup when run.
     */
    class ExitFirstGroupCallBack implements Runnable {
        @Override
        public void run() {
            service.EnterFirstGroup();
        }
    }
}
