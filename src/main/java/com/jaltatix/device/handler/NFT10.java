/*
 * Consumes key events with key code 34 without acting on them, and returns false to leave every
 * other key unhandled.
 */
package com.jaltatix.device.handler;

import android.view.KeyEvent;

import com.jaltatix.PocService;

public class NFT10 extends DeviceHandler {

    private static final String TAG = NFT10.class.getSimpleName();
    private static final int SIDE1 = 34;

    public NFT10(PocService service) {
        super(service);
    }

    @Override
    public boolean handleKey(KeyEvent event) {
        int curKeyCode = event.getKeyCode();
        if (curKeyCode == SIDE1) {
            return true;
        }
        return false;
    }
}
