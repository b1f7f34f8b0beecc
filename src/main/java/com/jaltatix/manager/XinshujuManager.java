/*
 * Drives a device LED by broadcasting the BACKLIGHT_STATE_CHANGE intent through the service, with
 * a "level" extra that names one color. setLed first switches red, green and blue off, then
 * switches on red, green, or both together for yellow. LED_CLOSE, or any other value, leaves all
 * three off.
 */
package com.jaltatix.manager;

import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;

public class XinshujuManager {
    private static final String TAG = XinshujuManager.class.getSimpleName();
    public static final int LED_CLOSE = 0;
    public static final int LED_GREEN = 1;
    public static final int LED_RED = 2;
    public static final int LED_YELLOW = 3;
    private static XinshujuManager instance;
    private PocService service;
    private XinshujuManager(PocService service) {
        this.service = service;
    }
    /**
     * The service argument matters only on the first call; later calls return the existing
     * instance and ignore what they pass.
     */
    public static XinshujuManager getInstance(PocService service) {
        if (instance == null) {
            instance = new XinshujuManager(service);
        }
        return instance;
    }
    public void openLight(String color){
        Intent intent = new Intent("com.mediatek.factorymode.backlight.BACKLIGHT_STATE_CHANGE");
        intent.putExtra("level", color);
        service.sendBroadcast(intent);

    }
    public void closeLight(String color){
        Intent intent = new Intent("com.mediatek.factorymode.backlight.BACKLIGHT_STATE_CHANGE");
        // The off command is the color name with "0" appended, so "red" is sent as "red0".
        intent.putExtra("level", color + "0");
        service.sendBroadcast(intent);
    }

    /**
     * All three channels are cleared before any are lit, so switching from green to red never
     * leaves both on.
     */
    public void setLed(int mode) {
        Log.i(TAG, "setLed");
        closeLight("red");
        closeLight("green");
        closeLight("blue");
        if (mode == LED_RED) {
            openLight("red");
        } else if (mode == LED_GREEN) {
            openLight("green");
        } else if (mode == LED_YELLOW) {
            openLight("red");
            openLight("green");
        }
    }
}
