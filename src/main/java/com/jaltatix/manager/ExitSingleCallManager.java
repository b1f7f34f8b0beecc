/*
 * Schedules and cancels an alarm that ends a private (single) call after a delay.
 * postDelayExitSingleCall acts only while the service reports a temporary group. It posts its work
 * to the service handler, which first cancels any pending alarm through removeExitSingleCall. It
 * then derives the delay from the "AutoExitPrivateCall" preference and the device checks in
 * Config, and arms one lazily created PendingIntent. The singleton keeps the service passed to the
 * first getInstance call.
 */
package com.jaltatix.manager;

import android.app.PendingIntent;

import com.jaltatix.KeepAliveUtil;
import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class ExitSingleCallManager {

    private static final String TAG = "ExitSingleCallManager";

    private static ExitSingleCallManager instance;

    private PocService service;

    /**
     * Created on the first scheduled exit and then reused, so cancelling and re-arming both act on
     * the same broadcast action with request code 1.
     */
    private PendingIntent PendingIntent_exitSingleCall;

    private ExitSingleCallManager(PocService service) {
        this.service = service;
    }

    /**
     * The service argument is used only when the instance is first created; later calls return the
     * existing manager with its original service.
     */
    public static ExitSingleCallManager getInstance(PocService service) {
        if (instance == null) {
            instance = new ExitSingleCallManager(service);
        }
        return instance;
    }

    /**********************ExitSingleCall**********************/
    public void postDelayExitSingleCall() {
        if (service.HasTmpGroup()) {
            service.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Cancelling first means each new request restarts the countdown instead of
                    // leaving an earlier alarm to fire.
                    removeExitSingleCall();
                    int time = 30000;
                    // A preference of 0 takes the time from Config; otherwise it is a step index,
                    // e.g. on the default branch 2 gives 2*30000 = 60000 ms, and on the RedPTT
                    // branch 5 gives (5-3)*30000 = 60000 ms while 1 to 3 map to 6, 10 and 15 s.
                    int autoExitPrivateCall = AndroidUtil.loadSharedPreferences(service, "AutoExitPrivateCall", Constant.getDefaultAutoExitPrivateCall());
                    if (autoExitPrivateCall == 0) {
                        time = Config.getAutoExitPrivateCallTime();
                    } else {
                        if (Config.isToooairVersion()) {
                            if (autoExitPrivateCall == 1) {
                                time = 20000;//20s
                            } else {
                                time = (autoExitPrivateCall - 1) * 30 * 1000;//n*30s
                            }
                        } else if (Config.IsT522ADevice()) {
                            if (autoExitPrivateCall == 1) {
                                time = 20000;//20s
                            } else {
                                time = (autoExitPrivateCall - 1) * 30 * 1000;//n*30s
                            }
                        } else if (Config.IsRedPTTVersion()) {
                            if (autoExitPrivateCall == 1) {
                                time = 6000;//6s
                            } else if (autoExitPrivateCall == 2) {
                                time = 10000;//10s
                            } else if (autoExitPrivateCall == 3) {
                                time = 15000;//15s
                            } else {
                                time = (autoExitPrivateCall - 3) * 30 * 1000;//n*30s
                            }
                        } else {
                            time = autoExitPrivateCall * 30 * 1000;//n*30s
                        }
                    }
                    // Applied after the preference logic, so this version ignores the user
                    // setting.
                    if (Config.IsVersionType(Config.Version_H28Y_MTK)) {
                        time = 30000;//单呼30s后，强制退出单呼
                    }
                    com.jaltatix.util.Log.i("postDelayExitSingleCall", "time:" + time);
                    // A zero or negative delay leaves no alarm armed, while the earlier
                    // cancellation still takes effect.
                    if (time > 0) {
                        if (PendingIntent_exitSingleCall == null) {
                            PendingIntent_exitSingleCall = KeepAliveUtil.getPendingIntent("com.jaltatix.ExitSingleCall", 1);
                        }
                        KeepAliveUtil.setAlarm(PendingIntent_exitSingleCall, time);
                    }
                }
            });
        }
    }

    public void removeExitSingleCall() {
        KeepAliveUtil.cancelPendingIntent(PendingIntent_exitSingleCall);
    }
}
