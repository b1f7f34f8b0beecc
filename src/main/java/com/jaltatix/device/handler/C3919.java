/*
 * Handles this device's phone and camera key broadcasts. Press lengths are told apart by timers on
 * the service handler and, for the phone key, by the measured hold time. LED requests are
 * forwarded as broadcasts.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class C3919 extends DeviceHandler {

    private final static String TAG = C3919.class.getSimpleName();
    private LongClickCallback longClickCallback;
    /**
     * Time of the last phone-key down. It is 0 before any press, so an up with no earlier down
     * measures a very large hold.
     */
    private long intentDownTime = 0;

    public C3919(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // Computed on every call from the last phone-key down, but used only on phone-key up.
        long time = System.currentTimeMillis() - intentDownTime;
        if ("android.phone.press_down".equals(action)) {//拨打电话
            isShortPress = true;
            intentDownTime = System.currentTimeMillis();
            postDelayedLongClick(intent, 9500);
            return true;
        } else if ("android.phone.press_up".equals(action)) {
            removeLongClickCallback();
            // Released at 3000 ms, the video chat starts. At 1000 ms or 6000 ms the flag is still
            // set, so a call is answered or ended. At 10000 ms the 9500 ms timer has already sent
            // SOS and cleared the flag, so nothing more happens.
            if (time < 5000 && time > 2000) {
                service.videoChat(26);
            } else if (isShortPress) {
                service.answerOrEndVideoCall();
            }
            return true;
        } else if ("android.camera.press_down".equals(action)) {//拍摄
            isShortPress = true;
            // Held past 2500 ms, the camera key toggles video recording and the release takes no
            // photo.
            postDelayedLongClick(intent, 2500);
            return true;
        } else if ("android.camera.press_up".equals(action)) {
            removeLongClickCallback();
            if (isShortPress) {
                service.takePhoto(true);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setRedLed(int switchState) {
        if (switchState == 1) {
            AndroidUtil.sendBroadcast(service, "com.intent.redled.on");
        } else {
            AndroidUtil.sendBroadcast(service, "com.intent.redled.off");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int switchState) {
        if (switchState == 1) {
            AndroidUtil.sendBroadcast(service, "com.intent.greenled.on");
        } else {
            AndroidUtil.sendBroadcast(service, "com.intent.greenled.off");
        }
        return true;
    }

    public void postDelayedLongClick(Intent intent, long delay) {
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, delay);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            isShortPress = false;
            if ("android.phone.press_down".equals(intent.getAction())) {//拨打电话
                service.sendSOSData();
            } else if ("android.camera.press_down".equals(intent.getAction())) {
                service.switchRecordVideo();
            }
        }
    }
}
