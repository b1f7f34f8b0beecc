/*
 * Handles a helmet device's broadcasts and key events, turning camera, video, channel and PTT
 * actions into PocService calls. SOS needs two sources at once: handleKey records in isSOSKeyDown
 * whether key code 264 is held, and the SOS broadcast sends an alarm only while that flag is set.
 * setLaser drives a laser light by broadcast. resetCameraService switches a USB OTG control off
 * and back on before asking the UVC camera manager for permission again.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class UnionHelmet extends DeviceHandler {
    private static final String TAG = UnionHelmet.class.getSimpleName();
    private boolean isSOSKeyDown = false;

    public UnionHelmet(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        Log.i(TAG, "onReceive:" + action);
        if ("com.hebs.action.ACTION_SHUTTER_NOW".equals(action)) {
            service.takePhoto(true);
            return true;
        } else if ("com.hebs.action.ACTION_START_VIDEO_RECORD".equals(action)) {
            service.startUploadVideo();
            return true;
        } else if ("com.hebs.action.ACTION_STOP_VIDEO_RECORD".equals(action)) {
            service.stopUploadVideo();
            return true;
        } else if ("com.hebs.action.ACTION_SWITCH_CHANNEL".equals(action)) {//切换组
            service.enterNextGroup();
            return true;
        } else if ("com.unionbroad.sos.down".equals(action)) {//按键按下
            // An SOS broadcast that arrives when key 264 is not held, or after its up event, is
            // consumed but does nothing.
            if (isSOSKeyDown) {
                service.sendSOSData();
            }
            return true;
        } else if ("com.unionbroad.ptt.down".equals(action)) {//按键按下
            service.OnStartPtt();
            return true;
        } else if ("com.unionbroad.ptt.longpress".equals(action)) {
            service.OnStartPtt();
            return true;
        } else if ("com.unionbroad.ptt.up".equals(action)) {//按键松开
            service.OnEndPtt();
            return true;
        } else if ("com.unionbroad.ptt.doubletip".equals(action)) {
            return true;
        } else if ("com.android.intent.cam.down".equals(action)) {
            service.takePhoto(true);
            return true;
        } else if ("com.android.intent.cam.longpress".equals(action)) {
            service.switchUploadVideo();
            return true;
        } else if ("com.android.intent.cam.up".equals(action)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean handleKey(KeyEvent event) {
        // Only the down and up events of key 264 are consumed. Every other key returns false, so
        // other handling still sees it.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == 264) {//SOS按键
                isSOSKeyDown = true;
                return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == 264) {//SOS按键
                isSOSKeyDown = false;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setLaser(int status) {
        // Any status other than 1 closes the light, and true is returned either way.
        if (status == 1) {
            AndroidUtil.sendBroadcast(service, "com.unionbroad.laserlight.open");
        } else {
            AndroidUtil.sendBroadcast(service, "com.unionbroad.laserlight.close");
        }
        return true;
    }

    public static void resetCameraService() {
        try {
            // Writes 0, writes 1 after 200 ms, then requests camera permission at 600 ms, which is
            // 400 ms after the switch is back on. Only the first write and the two posts run
            // inside the try; the delayed work runs later, outside it.
            AndroidUtil.writeToDevice("0", "sys/bus/platform/devices/mt_usb/otg_en");
            service.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AndroidUtil.writeToDevice("1", "sys/bus/platform/devices/mt_usb/otg_en");
                }
            }, 200);
            service.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    service.getUVCCameraManager().requestPermission();
                }
            }, 600);
        } catch (Exception e) {
            Log.i(TAG, "resetCameraService:" + e.getMessage());
        }
    }
}
