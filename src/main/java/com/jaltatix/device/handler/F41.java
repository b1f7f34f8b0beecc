/*
 * Maps this device's hardware buttons, which arrive both as broadcast actions and as key events,
 * onto the push-to-talk service. PTT starts and ends transmission, the rotary knob steps between
 * groups and the SOS action sends SOS data. Each handler returns true when it consumed the input
 * and false so the caller can fall through to other handling.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;

public class F41 extends DeviceHandler {

    public F41(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // Two broadcast pairs, ptt and m6, drive the same start and end PTT calls, so either
        // button transmits.
        if (action.equals("android.intent.action.ptt.down")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("android.intent.action.ptt.up")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("com.zello.ptt.down")) {
            return true;
        } else if (action.equals("com.zello.ptt.up")) {
            return true;
        } else if (action.equals("android.intent.action.m6.down")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("android.intent.action.m6.up")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("android.intent.action.F41.leftrotate")) {
            service.enterPreviousGroup();
            return true;
        } else if (action.equals("android.intent.action.F41.rightrotate")) {
            service.enterNextGroup();
            return true;
        } else if (action.equals("android.intent.action.F41.SOS")) {
            service.sendSOSData();
            return true;
        }
        return false;
    }

    @Override
    public boolean handleKey(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        int repeatCount = event.getRepeatCount();
        // Only F8 is handled, and any other key code returns false. Every ACTION_DOWN calls
        // OnStartPtt again, including auto-repeats while the key is held.
        switch (keyCode) {
            case KeyEvent.KEYCODE_F8:
                if (action == KeyEvent.ACTION_DOWN) {
                    service.OnStartPtt();
                } else if (action == KeyEvent.ACTION_UP) {
                    service.OnEndPtt();
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * All three LED setters accept any type and report success without touching hardware.
     */
    @Override
    public boolean setRedLed(int type) {
        return true;
    }

    @Override
    public boolean setGreenLed(int type) {
        return true;
    }

    @Override
    public boolean setBlueLed(int type) {
        return true;
    }
}
