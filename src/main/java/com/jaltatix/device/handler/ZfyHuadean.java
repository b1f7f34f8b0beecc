/*
 * Translates one device model's key broadcasts into service actions and drives its lights, night
 * vision, laser and USB mode. onReceive tells short presses from long ones with the inherited
 * isShortPress flag. A down event sets the flag, and a long-press event or the one-second power
 * timer clears it. The up event then acts only if the flag is still set. lastHdaReceiveAction
 * keeps the previous key event, so repeated long-press or multi-down broadcasts trigger their
 * action only once. Hardware is reached either through HdaDeviceManager or by writing values to
 * sysfs LED files.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.rinlink.huadean.HdaDeviceManager;

public class ZfyHuadean extends DeviceHandler {
    private static final String TAG = "ZfyHuadean";
    /**
     * Created once in the constructor and used only by the night vision, laser and USB mode
     * setters.
     */
    private HdaDeviceManager hdaDeviceManager;
    private LongClickCallback longClickCallback;
    /**
     * Holds the last key action from the list checked at the end of onReceive. Power events are
     * never stored, so they do not take part in the repeat checks.
     */
    private String lastHdaReceiveAction;

    public ZfyHuadean(PocService service) {
        super(service);
        hdaDeviceManager = new HdaDeviceManager(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // Starts true and is cleared only in the final else, so the result says whether the action
        // matched one of the branches below.
        boolean isHandle = true;
        if ("com.hda.sosdown".equals(action)) {
            isShortPress = true;
        } else if ("com.hda.soslongpress".equals(action)) {
            // Long-press broadcasts may repeat while the key is held, so SOS is sent only for the
            // first one. Example: the events sosdown, soslongpress, soslongpress, sosup send one
            // SOS, because the second longpress finds lastHdaReceiveAction already equal to it.
            if (!"com.hda.soslongpress".equals(lastHdaReceiveAction)) {
                isShortPress = false;
                service.sendSOSData();
            }
        } else if ("com.hda.sosup".equals(action)) {

        } else if ("com.hda.multidown".equals(action)) {
            // Only the first multidown of a run starts PTT. A repeated multidown finds itself in
            // lastHdaReceiveAction and is ignored until multiup or another key event replaces it.
            if (!"com.hda.multidown".equals(lastHdaReceiveAction)) {
                service.OnStartPtt();
            }
        } else if ("com.hda.multiup".equals(action)) {
            service.OnEndPtt();
        } else if ("com.hda.powerdown".equals(action)) {
            isShortPress = true;
            // The power key has no long-press broadcast, so a one-second timer marks the long
            // press by clearing isShortPress if it fires before powerup.
            postDelayedLongClick(intent, 1000);
        } else if ("com.hda.powerup".equals(action)) {
            // The pending timer is cancelled first so it cannot fire after the release. Example:
            // powerup 400 ms after powerdown still finds isShortPress true and toggles the screen.
            // At 1200 ms the callback has already cleared the flag, so nothing happens.
            removeLongClickCallback();
            if (isShortPress) {
                if (AndroidUtil.isScreenOn(context)) {
                    AndroidUtil.goToSleep(context);
                } else {
                    AndroidUtil.ScreenOn(context);
                }
            }
        } else if ("com.hda.recorddown".equals(action)) {
            isShortPress = true;
        } else if ("com.hda.recordlongpress".equals(action)) {
            if (!"com.hda.recordlongpress".equals(lastHdaReceiveAction)) {
                isShortPress = false;
            }
        } else if ("com.hda.recordup".equals(action)) {
            service.switchRecordAudio();
        } else if ("com.hda.photodown".equals(action)) {
            isShortPress = true;
        } else if ("com.hda.photolongpress".equals(action)) {
            if (!"com.hda.photolongpress".equals(lastHdaReceiveAction)) {
                isShortPress = false;
                service.endTakePhoto();
            }
        } else if ("com.hda.photoup".equals(action)) {
            // A short photo press takes a picture. A long press has already called endTakePhoto
            // and cleared the flag, so its release does nothing.
            if (isShortPress) {
                service.takePhoto();
            }
        } else if ("com.hda.videodown".equals(action)) {
            isShortPress = true;
        } else if ("com.hda.videolongpress".equals(action)) {
            if (!"com.hda.videolongpress".equals(lastHdaReceiveAction)) {
                isShortPress = false;
                service.switchUploadVideo();
            }
        } else if ("com.hda.videoup".equals(action)) {
            if (isShortPress) {
                service.switchRecordVideo();
            }
        } else if ("com.hda.tagdown".equals(action)) {
            isShortPress = true;
        } else if ("com.hda.taglongpress".equals(action)) {
            if (!"com.hda.taglongpress".equals(lastHdaReceiveAction)) {
                isShortPress = false;
                service.switchLaser();
            }
        } else if ("com.hda.tagup".equals(action)) {
            if (isShortPress) {
                service.markImportantVideo();
            }
        } else {
            isHandle = false;
        }
        // Records key events from the six listed keys. This includes multilongpress, which the
        // chain above returns false for, and storing it still resets the multidown repeat check.
        if (action.equals("com.hda.sosdown") || action.equals("com.hda.soslongpress") || action.equals("com.hda.sosup") ||
                action.equals("com.hda.multidown") || action.equals("com.hda.multilongpress") || action.equals("com.hda.multiup") ||
                action.equals("com.hda.recorddown") || action.equals("com.hda.recordlongpress") || action.equals("com.hda.recordup") ||
                action.equals("com.hda.photodown") || action.equals("com.hda.photolongpress") || action.equals("com.hda.photoup") ||
                action.equals("com.hda.videodown") || action.equals("com.hda.videolongpress") || action.equals("com.hda.videoup") ||
                action.equals("com.hda.tagdown") || action.equals("com.hda.taglongpress") || action.equals("com.hda.tagup")
        ) {
            lastHdaReceiveAction = action;
        }
        return isHandle;
    }

    /**
     * Replaces any earlier pending callback, so at most one long-click timer is live. time is the
     * delay in milliseconds given to the service handler.
     */
    public void postDelayedLongClick(Intent intent, int time) {
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, time);
    }

    /**
     * Removes the most recently posted callback from the service handler's queue.
     */
    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }


    @Override
    public boolean setNightVision(int data) {
        // Only 0 and 1 change the hardware. Other values leave the IR cut and infrared light
        // unchanged, yet the method still returns true.
        if (data == 0) {
            hdaDeviceManager.setIrcut(0);
            hdaDeviceManager.setinfraredLight(0);
        } else if (data == 1) {
            hdaDeviceManager.setIrcut(1);
            hdaDeviceManager.setinfraredLight(30);
        }
        return true;
    }

    @Override
    public boolean setLaser(int data) {
        // Values other than 0 and 1 leave the laser unchanged.
        if (data == 0) {
            hdaDeviceManager.setlaserLight(0);
        } else if (data == 1) {
            hdaDeviceManager.setlaserLight(1);
        }
        return true;
    }


    /**
     * Fixed values for this model, returned without querying the device.
     */
    @Override
    public int getRedCutOn() {
        return 100;
    }

    @Override
    public int getRedCutOff() {
        return 280;
    }


    @Override
    public boolean setRedLed(int data) {
        // 255 turns the LED on, and any value other than 1 writes 0.
        if (data == 1) {
            AndroidUtil.writeToDevice(255, "/sys/class/awleds/indicator/red2");
        } else {
            AndroidUtil.writeToDevice(0, "/sys/class/awleds/indicator/red2");
        }
        return true;
    }

    @Override
    public boolean setYellowLed(int data) {
        if (data == 1) {
            AndroidUtil.writeToDevice(255, "/sys/class/awleds/indicator/yellow");
        } else {
            AndroidUtil.writeToDevice(0, "/sys/class/awleds/indicator/yellow");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int data) {
        if (data == 1) {
            AndroidUtil.writeToDevice(255, "/sys/class/awleds/indicator/green2");
        } else {
            AndroidUtil.writeToDevice(0, "/sys/class/awleds/indicator/green2");
        }
        return true;
    }

    @Override
    public boolean setUsbStorageMode(int mode) {
        // Mode 1 is passed through, and every other value selects mode 0.
        if (mode == 1) {
            hdaDeviceManager.changeUsbMode(1);
        } else {
            hdaDeviceManager.changeUsbMode(0);
        }
        return true;
    }

    /**
     * Timer body for the power key. It only logs the intent and clears isShortPress, which makes
     * the following powerup skip the screen toggle.
     */
    public class LongClickCallback implements Runnable {

        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            Log.i(TAG, "LongClickCallback\uff1aintent:" + intent);
            isShortPress = false;
        }
    }
}
