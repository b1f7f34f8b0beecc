/*
 * Plays a warning-light pattern on a 400 ms Timer by sending red and blue start and stop
 * broadcasts, but only when the given action is the lamp-up action; any other action makes every
 * light call a no-op. Each timer tick is posted to the service handler and first checks that its
 * task is still the current one, so a tick queued before a stop or restart does nothing. A red
 * flag that flips on every query, together with a step counter, chooses between both lights
 * flashing together and red and blue alternating. One shared instance is kept through getInstance.
 */
package com.jaltatix.device.handler;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class OtherDeviceHandle{
    private static final String TAG = OtherDeviceHandle.class.getSimpleName();
    private PocService service;
    /**
     * Created by the first getInstance call with that call's service; later calls return it and
     * ignore their argument.
     */
    private static OtherDeviceHandle instance;

    private Timer warningLightTimer;
    protected TimerTask warningLightTimerTask;
    /**
     * Counts steps of the pattern. It is not reset on stop, so a restart continues in the phase
     * where it left off.
     */
    private int warnningLightTime = 0;
    private boolean isRedWarningLightOn = false;
    public OtherDeviceHandle(PocService service) {
        this.service = service;
    }

    public static OtherDeviceHandle getInstance(PocService service){
        if(null == instance){
            instance = new OtherDeviceHandle(service);
        }
        return instance;
    }

    public void switchWarningLightTimer(final String action){
        // The timer field, not the task, decides whether this call starts or stops the pattern.
        if(warningLightTimer == null){
            startWarningLightTimer(action);
        }else{
            stopWarningLightTimer(action);
        }
    }

    public void startWarningLightTimer(final String action) {
        Log.i(TAG, "startWarningLightTimer");
        if (warningLightTimer != null) {
            return;
        }
        warningLightTimer = new Timer();
        warningLightTimerTask = new TimerTask() {
            @Override
            public void run() {
                final TimerTask task = this;
                service.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Compares against the task captured when this tick ran. Stop sets the
                            // field to null and a restart replaces it, so runnables posted earlier
                            // return here.
                            if (warningLightTimerTask != task) {
                                return;
                            }
                            // Phases of four steps switch between flashing both lights together and alternating red and blue
                            if ((warnningLightTime / 4) % 2 == 0) {
                                // isRedWarningLightOn flips the flag on every call, so consecutive
                                // ticks alternate between both lights on (counter advanced) and
                                // both lights off (counter unchanged); four "on" ticks end the
                                // phase. Because setRedBlueWarningLight always returns true, the
                                // code below runs only in odd phases.
                                if (isRedWarningLightOn()) {
                                    if (setRedBlueWarningLight(action, 1)) {
                                        warnningLightTime++;
                                        return;
                                    }
                                } else {
                                    if (setRedBlueWarningLight(action, 0)) {
                                        return;
                                    }
                                }
                            }
                            // Here the flipped flag alternates between red alone (flag false) and
                            // blue alone (flag true), and only blue ticks advance the counter. For
                            // example, from a counter of 4 the ticks show red, blue (5), red, blue
                            // (6), red, blue (7), red, blue (8), and then the together phase
                            // resumes.
                            if (isRedWarningLightOn()) {
                                setWarningLight(action, 3);
                                warnningLightTime++;
                            } else {
                                setWarningLight(action, 2);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "startWarningLightTimer:" + e.getMessage());
                        }
                    }
                });
            }
        };
        warningLightTimer.schedule(warningLightTimerTask, 0, 400);
    }

    public void stopWarningLightTimer(final String action) {
        Log.i(TAG, "stopWarningLightTimer");
        if (warningLightTimerTask != null) {
            warningLightTimerTask.cancel();
            warningLightTimerTask = null;
        }
        if (warningLightTimer != null) {
            warningLightTimer.cancel();
            warningLightTimer = null;
        }
        // Type 0 matches neither light branch in setWarningLight, so only the close step runs and
        // both lights get a stop broadcast.
        setWarningLight(action, 0);
    }

    private void setWarningLight(String action, int type){
        // Both lights are stopped before the chosen one starts, so types 2 and 3 each leave a
        // single light on.
        closeWarningLight(action);
        if (type == 2) {
            setRedWarningLight(action, 1);
        } else if (type == 3) {
            setBlueWarningLight(action, 1);
        }
    }

    public void setBlueWarningLight(String action, int status) {
        if (action.equals("com.hebs.action.ACTION_FLASH_LAMP_UP")) {
            if (status == 1) {
                AndroidUtil.sendBroadcast(service, "com.hebs.action.BLUE_START");
            } else {
                AndroidUtil.sendBroadcast(service, "com.hebs.action.BLUE_STOP");
            }
        }
    }

    public void setRedWarningLight(String action, int status) {
        if (action.equals("com.hebs.action.ACTION_FLASH_LAMP_UP")) {
            if(status == 1) {
                AndroidUtil.sendBroadcast(service, "com.hebs.action.RED_START");
            }else{
                AndroidUtil.sendBroadcast(service,"com.hebs.action.RED_STOP");
            }
        }
    }

    /**
     * Unlike the single-light setters, this one reports a result, and it returns true even when
     * the action does not match and nothing is sent.
     */
    public boolean setRedBlueWarningLight(String action, int status) {
        if (action.equals("com.hebs.action.ACTION_FLASH_LAMP_UP")) {
            if(status == 1){
                AndroidUtil.sendBroadcast(service,"com.hebs.action.BLUE_START");
                AndroidUtil.sendBroadcast(service,"com.hebs.action.RED_START");
            }else{
                AndroidUtil.sendBroadcast(service,"com.hebs.action.BLUE_STOP");
                AndroidUtil.sendBroadcast(service,"com.hebs.action.RED_STOP");
            }
        }
        return true;
    }

    public void closeWarningLight(String action){
        setRedWarningLight(action, 0);
        setBlueWarningLight(action, 0);
    }

    // Toggles the stored state and returns the new value
    public boolean isRedWarningLightOn() {
        if(isRedWarningLightOn) {
            isRedWarningLightOn = false;
        }else{
            isRedWarningLightOn = true;
        }
        return isRedWarningLightOn;
    }
}
