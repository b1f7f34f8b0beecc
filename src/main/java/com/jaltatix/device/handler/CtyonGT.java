/*
 * Turns a handset's dpad input into group navigation and drives its single light. Dpad broadcasts
 * (onReceive) and dpad key events (handleKey) both read the stored KnobFunction setting. A value
 * of 0 moves the group selection without joining, while other values join the previous or next
 * group. Red and green LED requests both map onto the same pair of light on/off broadcasts.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class CtyonGT extends DeviceHandler {
    private static final String TAG = CtyonGT.class.getSimpleName();

    public CtyonGT(PocService service) {
        super(service);
    }

    /**
     * Consumes only the dpad unlock broadcast. Its keyCode extra arrives as a decimal string, so
     * it is compared as text rather than parsed.
     */
    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        AndroidUtil.LogIntent(intent);
        if ("com.ctyon.getunlock.by.dpad".equals(action)) {
            String key = intent.getStringExtra("keyCode");
            Log.e(TAG, "key:" + key);
            // When offline, the broadcast is still consumed, since true is returned below, but
            // neither navigation nor the view change happens.
            if (service.isOnLine()) {
                if (intent.hasExtra("keyCode")) {
                    // An unset preference reads as 0 here, whereas handleKey falls back to
                    // Constant.getDefaultKnobFunction(). The two paths can therefore behave
                    // differently until the setting has been stored.
                    int knobFunction = AndroidUtil.loadSharedPreferences(context, Constant.KnobFunction, 0);
                    Log.e(TAG, "KnobFunction:" + knobFunction);
                    // Key strings "19" and "29" step back, and "20" and "30" step forward. Any
                    // other key string, or a knob value other than 0 or 1, leaves the group
                    // unchanged.
                    if (knobFunction == 0) {
                        if (key.equals("19")) {
                            service.selectPreviousGroup();
                        } else if (key.equals("20")) {
                            service.selectNextGroup();
                        } else if (key.equals("29")) {
                            service.selectPreviousGroup();
                        } else if (key.equals("30")) {
                            service.selectNextGroup();
                        }
                    } else if (knobFunction == 1) {
                        if (key.equals("19")) {
                            service.enterPreviousGroup();
                        } else if (key.equals("20")) {
                            service.enterNextGroup();
                        } else if (key.equals("29")) {
                            service.enterPreviousGroup();
                        } else if (key.equals("30")) {
                            service.enterNextGroup();
                        }
                    }
                }
                // Runs whenever the service is online, even without a keyCode extra, so the group
                // view is brought forward after every such broadcast.
                service.changeShowType(PocService.ShowGroup, false, true, true);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean handleKey(KeyEvent event) {
        if (service.getMainView() != null && service.getMainView().isShowingGroupView()) {
            // Only ACTION_DOWN of up/down is consumed; the matching ACTION_UP falls through and
            // returns false.
            if (PocService.ShowType == PocService.ShowGroup && event.getAction() == KeyEvent.ACTION_DOWN) {
                int knobFunction = AndroidUtil.loadSharedPreferences(service, Constant.KnobFunction, Constant.getDefaultKnobFunction());
                if (knobFunction == 0) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        service.selectPreviousGroup();
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        service.selectNextGroup();
                        return true;
                    }
                } else {
                    // Any stored value other than 0 lands here, so a value of 2, for example, also
                    // joins groups rather than only selecting them.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        service.enterPreviousGroup();
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        service.enterNextGroup();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Any color other than 1 counts as off. Red and green send identical broadcasts, so an off
     * request for one color sends the same broadcast as an off request for the other.
     */
    @Override
    public boolean setRedLed(int color) {
        if (color == 1) {
            AndroidUtil.sendBroadcast(service, "android.intent.action.light.on");
        } else {
            AndroidUtil.sendBroadcast(service, "android.intent.action.light.off");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int color) {
        if (color == 1) {
            AndroidUtil.sendBroadcast(service, "android.intent.action.light.on");
        } else {
            AndroidUtil.sendBroadcast(service, "android.intent.action.light.off");
        }
        return true;
    }
}
