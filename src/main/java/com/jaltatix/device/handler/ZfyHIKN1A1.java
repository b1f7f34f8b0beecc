/*
 * Adapts the service to a device that is controlled through a vendor SDK media client, which
 * drives the laser, torch, infrared and LEDs. onReceive maps the vendor's key broadcasts to
 * service actions. Only the alarm key separates short from long presses: it arms a
 * LongClickCallback on press, and that callback clears isShortPress and sends SOS if it fires
 * before release. startInfraredLightTimer polls the client's ADC value once a second to switch
 * night vision automatically. updateLed clears four LED channels before lighting the one for the
 * current state.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.hikvision.hiksdk.HikSdk;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyHIKN1A1 extends DeviceHandler {
    private static final String TAG = "ZfyHIKN1A1";
    private HikSdk.MediaClient mediaClient;
    private HikSdk hikSdk;
    private LongClickCallback longClickCallback;

    public ZfyHIKN1A1(PocService pocService) {
        super(pocService);
        // The media client is fetched once here, and every setter and the timer use it.
        hikSdk = HikSdk.getInstance(pocService.getContentResolver(), pocService);
        mediaClient = hikSdk.getMediaInterface();
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("com.hikvision.keyevent.PPTConn".equals(action)) {
            service.OnStartPtt();
            return true;
        } else if ("com.hikvision.keyevent.PPTDisConn".equals(action)) {
            service.OnEndPtt();
            return true;
        } else if ("com.hikvision.keyevent.ALARM".equals(action)) {
            // A flag of 1 marks the press. Any other value, including a missing extra (which
            // defaults to 0), counts as release: it cancels the callback and toggles the laser
            // only if the callback has not fired. For example, holding the key for 1000 ms or more
            // sends SOS instead of toggling the laser.
            if (intent.getIntExtra("flag", 0) == 1) {
                isShortPress = true;
                postDelayedLongClick(intent, 1000);
            } else {
                removeLongClickCallback();
                if (isShortPress) {
                    service.switchLaser();
                }
            }
            return true;
        } else if ("com.hikvision.keyevent.RECORD".equals(action)) {
            service.switchRecordVideo();
            return true;
        } else if ("com.hikvision.keyevent.CAPTURE".equals(action)) {
            service.takePhoto();
            return true;
        } else if ("com.hikvision.keyevent.AUDIO".equals(action)) {
            service.switchRecordAudio();
            return true;
        } else if ("com.hikvision.keyevent.RECORD_LONG".equals(action)) {
            service.switchUploadVideo();
            return true;
        } else if ("com.hikvision.keyevent.AUDIO_LONG".equals(action)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Any pending callback is cancelled first, so only the latest press can fire after the given
     * delay.
     */
    public void postDelayedLongClick(Intent intent, int delay) {
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, delay);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    public class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            isShortPress = false;
            // Only the alarm key arms this callback, so the check passes for every callback armed
            // from onReceive.
            if (intent.getAction().equals("com.hikvision.keyevent.ALARM")) {
                service.sendSOSData();
            }
        }
    }

    /**
     * State 1 passes 1 to switch the laser on; every other value passes 0.
     */
    @Override
    public boolean setLaser(int state) {
        if (state == 1) {
            mediaClient.setLBCLaserSwitch(1);
        } else {
            mediaClient.setLBCLaserSwitch(0);
        }
        return true;
    }

    @Override
    public boolean setFlash(int state) {
        if (state == 1) {
            mediaClient.setLBCTorchSwitch(1);
        } else {
            mediaClient.setLBCTorchSwitch(0);
        }
        return true;
    }

    @Override
    public boolean setNightVision(int state) {
        if (state == 1) {
            mediaClient.setLBCIRSwitch(1);
        } else {
            mediaClient.setLBCIRSwitch(0);
        }
        return true;
    }

    @Override
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int nightVision = AndroidUtil.loadSharedPreferences(service, "NightVision", Integer.valueOf(Constant.getDefaultNightVision())).intValue();
                                if (nightVision == 2) {
                                    // The raw ADC reading is divided by 1000 before the thresholds
                                    // are checked. A reading of 150000 gives 150, which is above
                                    // 100 and closes night vision; 25000 gives 25, which is below
                                    // 30 and opens it; 60000 gives 60 and changes nothing.
                                    int value = mediaClient.getAdcValue() / 1000;
                                    Log.e(TAG, "AdcValue:" + value);
                                    if (value > 100) {
                                        service.closeNightVision(false);
                                    } else if (value < 30) {
                                        service.openNightVision(false);
                                    }
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "startInfraredLightTimer:" + e.getMessage());
                            }
                        }
                    });
                }
            };
            // Polling starts at once and repeats every 1000 ms on every model; a non-null timer
            // skips this setup, so repeated calls never start a second timer.
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
        }
        return true;
    }

    @Override
    public boolean updateLed() {
        mediaClient.setLBCLEDSwitch(0, 0);
        mediaClient.setLBCLEDSwitch(1, 0);
        mediaClient.setLBCLEDSwitch(2, 0);
        mediaClient.setLBCLEDSwitch(3, 0);
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            mediaClient.setLBCLEDSwitch(3, 1);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            mediaClient.setLBCLEDSwitch(3, 1);
        } else if (service.isRecordingVideo()) {
            Log.i(TAG, "updateLed:video");
            mediaClient.setLBCLEDSwitch(0, 1);
        } else if (service.isRecordingAudio()) {
            Log.i(TAG, "updateLed:audio");
            mediaClient.setLBCLEDSwitch(1, 1);
        }
        return true;
    }
}
