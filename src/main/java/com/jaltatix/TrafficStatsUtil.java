/*
 * Measures this app's network traffic once per second and reports it to a callback on the
 * Handler's thread. A Timer task reads the uid's received and sent byte counters and subtracts the
 * previous tick's readings. It divides the difference by 1024, so each value is KB moved in the
 * last second, rounded to two decimals. The first tick after a start reports 0 for both
 * directions.
 */
package com.jaltatix;

import android.net.TrafficStats;
import android.os.Handler;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class TrafficStatsUtil {

    private int uid = android.os.Process.myUid();
    private long previousRxBytes;
    private long previousTxBytes;

    private Timer Timer_calculateSpeed;
    private  Handler handler;

    private CalculateSpeedCallBack calculateSpeedCallBack;

    public TrafficStatsUtil(Handler handler, CalculateSpeedCallBack calculateSpeedCallBack){
        this.handler = handler;
        this.calculateSpeedCallBack = calculateSpeedCallBack;
    }

    public void startCalculateSpeed(){
        // Calling start again while a timer exists does nothing, so ticks never double up.
        if (Timer_calculateSpeed == null){
            Timer_calculateSpeed=new Timer();
            // A tick still running during stop may have written the baselines after the reset.
            previousRxBytes = 0;
            previousTxBytes = 0;
            try {
                Timer_calculateSpeed.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        long RxBytes = TrafficStats.getUidRxBytes(uid);
                        long TxBytes = TrafficStats.getUidTxBytes(uid);
                        float down = 0;
                    float up = 0;
                    // A baseline of 0 marks the first tick; a counter that never rises above 0
                    // keeps reporting 0.
                    if (previousRxBytes > 0){
                        down = (RxBytes - previousRxBytes)/1024f;
                    }
                    if (previousTxBytes > 0){
                        up = (TxBytes - previousTxBytes)/1024f;
                    }
                        // Example: 1300 bytes in a second give 1.26953, scaled to 126.953, rounded
                        // to 127 and reported as 1.27.
                        final float finalDown = Math.round(down * 100)/100f;
                        final float finalUp = Math.round(up * 100)/100f;
                        // The timer thread computes the values, and the callback itself runs on
                        // the Handler's thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                calculateSpeedCallBack.OnSpeed(finalDown, finalUp);
                            }
                        });

                        previousRxBytes = RxBytes;
                        previousTxBytes = TxBytes;
                    }
                }, 0, 1000);
            }catch (Exception e){
                Log.e("TrafficStatsUtil", "startCalculateSpeed: " + e.getMessage());
            }
        }
    }

    /**
     * Baselines are cleared before the timer is cancelled, so a later start again begins with a 0
     * report.
     */
    public void stopCalculateSpeed(){
        previousRxBytes = 0;
        previousTxBytes = 0;
        if (Timer_calculateSpeed != null) {
            Timer_calculateSpeed.cancel();
            Timer_calculateSpeed = null;
        }
    }

    interface CalculateSpeedCallBack {
        void OnSpeed(float down,float up);
    }

}
