/*
 * Maps one model's PTT, SOS, camera and channel broadcasts to PocService calls. SOS down, SOS up
 * and camera up are consumed without any action, so only the long-press broadcasts trigger SOS and
 * video recording. LED handling is reduced to updateLed passing 0 to setLed. The red, green and
 * blue setters return true without doing anything.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;

public class W5 extends DeviceHandler {
    public W5(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("android.intent.action.PTT.down")) {//PTT按下
            service.OnStartPtt();
            return true;
        } else if (action.equals("android.intent.action.PTT.up")) {//PTT抬起
            service.OnEndPtt();
            return true;
        } else if (action.equals("android.intent.action.SOS.down")) {//SOS
            return true;
        } else if (action.equals("android.intent.action.SOS.up")) {
            return true;
        } else if (action.equals("android.intent.action.SOS.longpress")) {//SOS长按
            service.sendSOSData();
            return true;
        } else if (action.equals("com.android.zello.key.camera_short_up")) {//摄像短按
            service.takePhoto();
            return true;
        } else if (action.equals("com.android.zello.key.camera_long")) {//摄像长按
            service.switchRecordVideo();
            return true;
        } else if (action.equals("android.intent.action.CAMERA.up")) {//摄像抬起
            return true;
        } else if (action.equals("com.android.action.CHANGE_PTT_CHANNEL")) {//切组
            // key_value 0 moves to the next group and 1 to the previous one. A missing extra reads
            // as 0 and so also moves forward. Other values are consumed with no change.
            int position = intent.getIntExtra("key_value", 0);
            if (position == 0)
                service.enterNextGroup();
            else if (position == 1) {
                service.enterPreviousGroup();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean updateLed() {
        return setLed(0);
    }

    @Override
    public boolean setBlueLed(int status) {
        return true;
    }

    @Override
    public boolean setGreenLed(int status) {
        return true;
    }

    @Override
    public boolean setRedLed(int status) {
        return true;
    }
}
