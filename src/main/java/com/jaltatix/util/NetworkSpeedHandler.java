/*
 * Measures this app's network throughput once per second and passes it to a callback on the given
 * Handler. startCalculateSpeed starts a Timer whose task reads the UID's received and sent byte
 * totals. The task turns the change since the previous tick into kilobytes, rounds it to two
 * decimals and posts the pair. stopCalculateSpeed cancels the timer and resets the baselines.
 */
package com.jaltatix.util;

import android.net.TrafficStats;
import android.os.Handler;

import com.jaltatix.common.Config;

import java.util.Timer;
import java.util.TimerTask;

public class NetworkSpeedHandler {
    private final static String TAG = NetworkSpeedHandler.class.getSimpleName();
    private long previousRxBytes;
    private long previousTxBytes;
    private Timer Timer_calculateNetworkSpeed;
    private Handler handler;
    private NetworkSpeedCallBack calculateNetworkSpeedCallBack;

    public NetworkSpeedHandler(Handler handler, NetworkSpeedCallBack calculateNetworkSpeedCallBack) {
        this.handler = handler;
        this.calculateNetworkSpeedCallBack = calculateNetworkSpeedCallBack;
    }

    public synchronized void startCalculateSpeed() {

        // Does nothing on simple-view or no-screen devices, and a second start is ignored while a
        // timer is running.
        if (Config.isSimpleViewVersion() || Config.isNoScreenDevice()) return;

        if (Timer_calculateNetworkSpeed == null) {
            Timer_calculateNetworkSpeed = new Timer();
            final Timer timer = Timer_calculateNetworkSpeed;

            try {
                Timer_calculateNetworkSpeed.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        long rxBytes = TrafficStats.getUidRxBytes(android.os.Process.myUid());
                        long txBytes = TrafficStats.getUidTxBytes(android.os.Process.myUid());

                        Log.e(TAG, "RxBytes: " + rxBytes);
                        Log.e(TAG, "TxBytes: " + txBytes);

                        float rxBytes_f;
                        float txBytes_f;
                        synchronized (NetworkSpeedHandler.this) {
                            // A tick from a timer that has been cancelled or replaced exits here,
                            // so it cannot overwrite a newer timer's baselines.
                            if (Timer_calculateNetworkSpeed != timer) return;
                            // With no baseline yet, the first tick reports 0. For example, totals
                            // of 2048000 and then 2150400 give 102400 / 1024 = 100.0 KB for that
                            // second.
                            rxBytes_f = previousRxBytes > 0 ? ((rxBytes - previousRxBytes) / 1024f) : 0;
                            txBytes_f = previousTxBytes > 0 ? ((txBytes - previousTxBytes) / 1024f) : 0;

                            previousRxBytes = rxBytes;
                            previousTxBytes = txBytes;
                        }

                        Log.i(TAG, "previousRxBytes:" + rxBytes_f + ":" + txBytes_f);

                        // Rounds to two decimals: 12.3456 becomes 1234.56, rounds to 1235, and
                        // divides back to 12.35.
                        final float down = (float) Math.round(rxBytes_f * 100) / 100;
                        final float up = (float) Math.round(txBytes_f * 100) / 100;

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                calculateNetworkSpeedCallBack.OnSpeed(down, up);
                            }
                        });

                    }
                }, 0, 1 * 1000);
            } catch (Exception e) {
                Log.e(TAG, "startCalculateSpeed: " + e.getMessage());
            }
        }
    }


    public synchronized void stopCalculateSpeed() {

        // Zeroed baselines make the next start's first tick report 0 rather than a jump covering
        // the stopped time.
        previousRxBytes = previousTxBytes = 0;

        if (Timer_calculateNetworkSpeed != null) {
            Timer_calculateNetworkSpeed.cancel();
            Timer_calculateNetworkSpeed = null;
        }
    }

    public interface NetworkSpeedCallBack {
        public void OnSpeed(float down, float up);
    }
}
