package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CameraUtil;

public class Freeme3288T extends DeviceHandler {

    private static final String TAG = Freeme3288T.class.getSimpleName();

    private static final boolean mDefaultMicSwitch = false;
    /**
     * Single ASCII byte values written to the microphone switch file: '1' for on and '0' for off.
     */
    final private static byte[] MIC_ON = {'1'};
    final private static byte[] MIC_OFF = {'0'};

    /**
     * The last scheduled long-press task, kept so that an up event or a newer down event can
     * cancel it.
     */
    private LongClickCallback longClickCallback;

    public Freeme3288T(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        Log.i(TAG, "action:" + action);
        if (action.equals("android.intent.action.ptt.down")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("android.intent.action.ptt.up")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("android.intent.action.p1.down")) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if (action.equals("android.intent.action.p1.up")) {
            removeLongClickCallback();
            // A short p1 press announces the current group and switches to the group list.
            if (isShortPress) {
                service.voiceGroup(true);
                service.changeShowType(PocService.ShowGroup);
            }
            return true;
        } else if (action.equals("android.intent.action.p2.down")) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if (action.equals("android.intent.action.p2.up")) {
            removeLongClickCallback();
            if (isShortPress) {
                service.changeShowType(PocService.ShowBuddy);
            }
            return true;
        } else if (action.equals("android.intent.action.back.down")) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if (action.equals("android.intent.action.back.up")) {
            // Back has no short action, so releasing it only cancels the pending SOS.
            removeLongClickCallback();
            return true;
        }
        return false;
    }

    public void postDelayedLongClick(Intent intent) {
        // Removing the previous task first keeps at most one long-press task pending. A down on a
        // second key therefore cancels the first key's long action.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1000);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    /**
     * Runs 1000 ms after a down event unless cancelled, and picks the long action from the action
     * of the intent it was created with. Holding p1 or p2 toggles video recording, and holding
     * back sends SOS.
     */
    class LongClickCallback implements Runnable {

        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            isShortPress = false;
            if (intent.getAction().equals("android.intent.action.p1.down")) {
                service.switchRecordVideo();
            } else if (intent.getAction().equals("android.intent.action.p2.down")) {
                service.switchRecordVideo();
            } else if (intent.getAction().equals("android.intent.action.back.down")) {
                service.sendSOSData();
            }
        }
    }

    @Override
    public boolean setRedLed(int type) {
        // Only type 1 turns the LED on; any other value sends the off broadcast.
        if (type == 1) {
            AndroidUtil.sendBroadcast(service, "com.intent.redled.on");
        } else {
            AndroidUtil.sendBroadcast(service, "com.intent.redled.off");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int type) {
        if (type == 1) {
            AndroidUtil.sendBroadcast(service, "com.intent.greenled.on");
        } else {
            AndroidUtil.sendBroadcast(service, "com.intent.greenled.off");
        }
        return true;
    }

    @Override
    public boolean updateLed() {
        // Checks run in priority order: own transmission first, then others speaking, then idle.
        // These give setLed the values 2, 1 and 0.
        if (service.isOnlySelfSpeaker()) {
            setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {
            setLed(1);
        } else {
            setLed(0);
        }
        return true;
    }

    @Override
    public int getDefaultRecordCameraId() {
        // Uses the front camera while a video is being sent, otherwise the back camera.
        if (service.getVideoSessionManager().hasSendVideoSession()) {
            return CameraUtil.getFirstFrontCameraId();
        } else {
            return CameraUtil.getFirstBackCameraId();
        }
    }

    public static boolean getMic() {
        // Reads a system property whose default is "false". Only that exact string yields false,
        // so an absent property reads as off and any other value reads as on.
        String status = AndroidUtil.getProperties("ro.unipro.call.mic.switch", "false");
        Log.i(TAG, "getMic:" + status);
        if (status.equals("false")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Writes one byte to the sysfs switch file, '1' or '0' depending on status.
     */
    public static void setMic(boolean status) {
        Log.i(TAG, "status:" + status);
        if (status) {
            AndroidUtil.writeToDevice(MIC_ON, "/sys/devices/virtual/bj_dev/func/mic_switch");
        } else {
            AndroidUtil.writeToDevice(MIC_OFF, "/sys/devices/virtual/bj_dev/func/mic_switch");
        }
    }
}
