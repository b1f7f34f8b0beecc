/*
 * Measures this app's network throughput once a second and reports it on a Handler's thread.
 * startCalculateSpeed schedules a Timer task that reads this UID's received and sent byte totals
 * from TrafficStats. The task turns the change since the previous tick into KB and posts the
 * rounded pair to the callback. stopCalculateSpeed cancels the timer. The previous totals are the
 * only state shared between ticks and the start and stop calls.
 */
package com.jaltatix.util;

import android.net.TrafficStats;
import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class TrafficStatsUtil {

    private CalculateSpeedCallBack calculateSpeedCallBack;
    private Handler handler;
    private Timer Timer_calculateSpeed;
    // 上一次的流量 默认0
    private long previousRxBytes = 0;
    private long previousTxBytes = 0;

    public TrafficStatsUtil(Handler handler, CalculateSpeedCallBack calculateSpeedCallBack) {
        this.handler = handler;
        this.calculateSpeedCallBack = calculateSpeedCallBack;
    }

    public void startCalculateSpeed(){
        // Because of the null check, a second start while running adds no second task. A new timer
        // is built only after stopCalculateSpeed has cleared the field.
        if (Timer_calculateSpeed == null) {
            Timer_calculateSpeed = new Timer();
            // A tick still running during stop may have written the counters after they were reset,
            // so they are cleared again here so that the first tick after this start reports 0.
            previousRxBytes = 0;
            previousTxBytes = 0;
            // 每秒计算一次上下行速度
            try {
                Timer_calculateSpeed.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // 获取当前流量
                        long RxBytes = TrafficStats.getUidRxBytes(android.os.Process.myUid());
                        long TxBytes = TrafficStats.getUidTxBytes(android.os.Process.myUid());
                        float RxSpeed = 0;
                        float TxSpeed = 0;
                        // A zero previous total marks the first tick after a start, which reports
                        // 0 rather than the whole lifetime byte count. Dividing the delta by 1024
                        // gives KB per one-second tick.
                        if (previousRxBytes > 0) {
                            RxSpeed = (RxBytes - previousRxBytes) / (float) 1024;
                        }
                        if (previousTxBytes > 0) {
                            TxSpeed = (TxBytes - previousTxBytes) / (float) 1024;
                        }
                        previousRxBytes = RxBytes;
                        previousTxBytes = TxBytes;
                        // Rounds to two decimals: a delta of 1000 bytes gives 0.9765625, which
                        // times 100 is 97.65625, rounds to 98 and divides back to 0.98.
                        float down = (float) Math.round(RxSpeed * 100) / 100;
                        float up = (float) Math.round(TxSpeed * 100) / 100;
                        // Posting moves the callback off the Timer thread onto the thread that
                        // owns handler.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                calculateSpeedCallBack.OnSpeed(down, up);
                            }
                        });
                    }
                }, 0, 1000);
            } catch (Exception e) {
                Log.e("TrafficStatsUtil", "startCalculateSpeed: " + e.getMessage());
            }
        }
    }

    public void stopCalculateSpeed(){
        previousRxBytes = 0;
        previousTxBytes = 0;
        if (Timer_calculateSpeed != null){
            Timer_calculateSpeed.cancel();
            Timer_calculateSpeed = null;
        }
    }

    public interface CalculateSpeedCallBack{
        void OnSpeed(float downSpeed, float upSpeed);
    }
}
