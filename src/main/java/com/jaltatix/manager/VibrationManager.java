/*
 * Repeats vibration pulses using a java.util.Timer. Each tick posts work to the service handler,
 * which vibrates for the given time, counts the pulse and stops the timer once the count is
 * reached. Only one run exists at a time: startTimer does nothing while a timer is held, and
 * stopTimer cancels and clears it so that a new run can start.
 */
package com.jaltatix.manager;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class VibrationManager {
    private static final String TAG = VibrationManager.class.getSimpleName();
    private PocService service;

    private static VibrationManager instance;

    private VibrationManager(PocService service) {
        this.service =service;
    }

    public static VibrationManager getInstance(PocService service){
        if(instance == null){
            instance = new VibrationManager(service);
        }
        return instance;
    }

    private Timer vibrationTimer;//振动定时器
    private int currentTimes;




    /**
     * @param milliSeconds 振动时长（毫秒）
     * @param playInterval 间隔时长（毫秒）
     * @param nums         重复次数
     */
    public void startTimer(final int milliSeconds, final int playInterval, final int nums) {
        Log.i(TAG, "startTimer");
        // A call made while a run is active is ignored, and its arguments are dropped.
        if (vibrationTimer != null) {
            return;
        }
        vibrationTimer = new Timer();
        currentTimes = 0;
        // The first pulse fires immediately, then one every playInterval ms: with nums 3 and an
        // interval of 1000 ms, pulses fire at about 0, 1000 and 2000 ms.
        vibrationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Posting to the handler runs the counter and stopTimer on the handler's thread
                // rather than the Timer thread.
                service.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        AndroidUtil.VibratorOnce(service, milliSeconds);
                        currentTimes++;
                        // The count is checked after incrementing, so a nums of 0 or less still
                        // produces one pulse.
                        if (currentTimes >= nums) {
                            stopTimer();
                        }
                    }
                });
            }
        },0, playInterval);

    }

    /**
     * 停止Vibrator
     */
    public void stopTimer() {
        Log.i(TAG, "stopTimer");
        if (vibrationTimer != null) {
            vibrationTimer.cancel();
            vibrationTimer = null;
        }
    }
}
