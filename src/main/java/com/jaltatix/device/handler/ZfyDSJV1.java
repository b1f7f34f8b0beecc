/*
 * Maps this device's key broadcasts to PocService actions and drives its LEDs, strobes, laser and
 * IR cut through a BodyCamera. Each key sends separate down, longPress and up broadcasts. Down
 * sets the inherited isShortPress flag, and longPress clears it and, for some keys, runs a long
 * action. Up runs the short action only if the flag is still set. A once-per-second timer reads
 * the ambient light sensor and switches night vision automatically. updateLed picks the indicator
 * state from talk and recording status in a fixed priority order.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.melveNix.BodyCamera;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyDSJV1 extends DeviceHandler {
    private static final String TAG = ZfyDSJV1.class.getSimpleName();
    /**
     * The single BodyCamera instance created in the constructor, which all light, sensor and IR
     * cut calls go through.
     */
    private BodyCamera bodyCamera;

    public ZfyDSJV1(PocService service) {
        super(service);
        bodyCamera = new BodyCamera(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("com.android.cusKey.F2.down".equals(action)) {
            service.OnStartPtt();
            return true;
        } else if ("com.android.cusKey.F2.up".equals(action)) {
            service.OnEndPtt();
            return true;
        } else if ("com.android.cusKey.F2.longPress".equals(action)) {
            // The F2 long-press broadcast is consumed without action, because PTT is already
            // handled by the down and up broadcasts.
            return true;
        } else if ("com.android.cusKey.F1.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("com.android.cusKey.F1.up".equals(action)) {
            if (isShortPress)
                service.switchFlash();
            return true;
        } else if ("com.android.cusKey.F1.longPress".equals(action)) {
            // Clearing the flag here means the following up broadcast will not trigger
            // switchFlash.
            isShortPress = false;
            return true;
        } else if ("com.android.cusKey.F4.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("com.android.cusKey.F4.up".equals(action)) {
            if (isShortPress)
                service.switchRecordVideo();
            return true;
        } else if ("com.android.cusKey.F4.longPress".equals(action)) {
            isShortPress = false;
            service.switchUploadVideo();
            return true;
        } else if ("com.android.cusKey.F6.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("com.android.cusKey.F6.up".equals(action)) {
            if (isShortPress)
                service.markImportantVideo();
            return true;
        } else if ("com.android.cusKey.F6.longPress".equals(action)) {
            isShortPress = false;
            service.switchNightVision();
            return true;
        } else if ("com.android.cusKey.F3.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("com.android.cusKey.F3.up".equals(action)) {
            if (isShortPress)
                service.switchRecordAudio();
            return true;
        } else if ("com.android.cusKey.F3.longPress".equals(action)) {
            isShortPress = false;
            return true;
        } else if ("com.android.cusKey.camera.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("com.android.cusKey.camera.up".equals(action)) {
            if (isShortPress)
                service.takePhoto();
            return true;
        } else if ("com.android.cusKey.camera.longPress".equals(action)) {
            isShortPress = false;
            service.endTakePhoto();
            return true;
        }
        return false;
    }

    @Override
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        // The timer is created only when none exists, so repeated calls keep a single
        // once-per-second poll.
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The sensor read and the night vision switching run on the service handler
                    // rather than on the Timer thread.
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Night vision mode 2 follows the ambient light sensor
                                if (AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision()) == 2) {
                                    int value = bodyCamera.getAlsValue();
                                    Log.e(TAG, "value:" + value);
                                    if (Config.isKSDV2Device()) {
                                        // The close and open thresholds are 10 apart, which gives
                                        // a dead band: a reading of 1125 leaves night vision as it
                                        // is, so readings near one threshold do not toggle it
                                        // every second.
                                        if (value > 1130)
                                            service.closeNightVision(false);
                                        else if (value < 1120)
                                            service.openNightVision(false);
                                    } else {
                                        // The same dead-band logic applies here with thresholds 7
                                        // apart; for example, a reading of 1276 changes nothing.
                                        if (value > 1280)
                                            service.closeNightVision(false);
                                        else if (value < 1273)
                                            service.openNightVision(false);
                                    }
                                }
                            } catch (Exception e) {
                                // Catching the exception only logs it, so the next tick tries
                                // again.
                                Log.e(TAG, "startInfraredLightTimer:" + e.getMessage());
                            }
                        }
                    });
                }
            };
            // The first run happens immediately (0 delay), then every 1000 ms.
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
        }
        return true;
    }

    @Override
    public boolean setRedLed(int status) {
        if (status == 1) {
            bodyCamera.setStrobeRedLightStatus(120);
        } else {
            bodyCamera.setStrobeRedLightStatus(0);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int status) {
        if (status == 1) {
            bodyCamera.setLedColor(1, true);
        } else {
            bodyCamera.setLedColor(1, false);
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int status) {
        if (status == 1) {
            bodyCamera.setLedColor(2, true);
        } else {
            bodyCamera.setLedColor(2, false);
        }
        return true;
    }

    @Override
    public boolean setLaser(int status) {
        Log.e(TAG, "setLaser:" + status);
        if (status == 1) {
            bodyCamera.setLaserLightEnabled(true);
        } else {
            bodyCamera.setLaserLightEnabled(false);
        }
        return true;
    }

    @Override
    public boolean setNightVision(int status) {
        if (status == 1) {
            bodyCamera.setIRCutEnabled(true);
        } else {
            bodyCamera.setIRCutEnabled(false);
        }
        return true;
    }

    @Override
    public boolean updateLed() {
        // The first matching condition wins; for example, when the user is the only speaker and
        // video is also recording, only setLed(2) runs.
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            return setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            return setLed(1);
        } else if (service.isRecordingVideo()) {
            Log.i(TAG, "updateLed:video");
            // The video branch sets the blue strobe and returns without calling setLed or
            // startLedTimer.
            bodyCamera.setStrobeBlueLightStatus(true);
            return true;
        } else if (service.isRecordingAudio()) {
            Log.i(TAG, "updateLed:audio");
            return startLedTimer(3);
        } else {
            // When no talk or recording is active, the blue strobe is switched off before the LED
            // is cleared.
            bodyCamera.setStrobeBlueLightStatus(false);
            Log.i(TAG, "updateLed:OFF");
            return setLed(0);
        }
    }

}
