/*
 * Averages reported video packet-loss rates over windows of at least five seconds and logs the
 * mean loss and receive rate.
 */
package com.jaltatix.manager;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;

public class AdaptiveVideoRateManager {

    private static final String TAG = "AdaptiveVideoRateManager";
    private PocService service;

    /**
     * Starts at 0, so the very first sample always closes a window on its own.
     */
    private long lastUpdateBitratePercentageTime;
    private int totalVideoLossedRate;
    private int videoLossedRateCount;

    AdaptiveVideoRateManager(PocService service) {
        this.service = service;
    }

    public void adaptiveVideoRate(int LossedRate) {

        Log.i(TAG, "根据丢包率调节码率：该次丢包率" + ":" + LossedRate);
        totalVideoLossedRate += LossedRate;
        videoLossedRateCount++;
        if (System.currentTimeMillis() - lastUpdateBitratePercentageTime >= 5000) {
            lastUpdateBitratePercentageTime = System.currentTimeMillis();
            // Integer mean over the window; samples 10, 20 and 30 give 60 / 3 = 20 loss and 80
            // receive, while 10 and 15 give 12. The count is at least 1 here because it is
            // incremented above.
            int lossedRate = totalVideoLossedRate / videoLossedRateCount;
            totalVideoLossedRate = 0;
            videoLossedRateCount = 0;

            Log.i(TAG, "根据丢包率调节码率：平均丢包率" + ":" + lossedRate);
            Log.i(TAG, "根据丢包率调节码率：平均接收率" + ":" + (100 - lossedRate));
        }
    }
}
