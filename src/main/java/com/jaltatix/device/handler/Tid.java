/*
 * Handles this device's two broadcast buttons, its left and right D-pad keys and its red and green
 * LEDs. The broadcast buttons read a keycode extra: 1 sets isShortPress, 2 clears it and runs the
 * long action, and 3 runs the short action only if the flag is still set. handleKey applies the
 * same idea to key repeat counts. The LED setters send an on broadcast for value 1 and an off
 * broadcast for anything else.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class Tid extends DeviceHandler {

    public Tid(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("android.intent.action.button1Key")) {
            // Example: keycodes 1 then 3 call pushCard("", 1). Keycodes 1, 2, 3 send SOS only,
            // because 2 cleared the flag. A missing extra reads as 0 and matches no branch.
            int keycode = intent.getIntExtra("keycode", 0);
            if (keycode == 1) {
                isShortPress = true;
            } else if (keycode == 2) {
                isShortPress = false;
                service.sendSOSData();
            } else if (keycode == 3) {
                if (isShortPress) {
                    service.pushCard("", 1);
                }
            }
            return true;
        }

        if (action.equals("android.intent.action.button2Key")) {
            // Same sequence as button1: a long press replays the last voice and a short press
            // announces the group.
            int keycode = intent.getIntExtra("keycode", 0);
            if (keycode == 1) {
                isShortPress = true;
            } else if (keycode == 2) {
                isShortPress = false;
                service.playLastVoice();
            } else if (keycode == 3) {
                if (isShortPress) {
                    service.voiceGroup(true);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean handleKey(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Repeat count 0 is the first press and 1 is the first auto-repeat, which is
                // treated as a long press and opens the group menu. Later repeats change nothing
                // but are still consumed.
                if (event.getRepeatCount() == 0) {
                    isShortPress = true;
                } else if (event.getRepeatCount() == 1) {
                    isShortPress = false;
                    service.getMainView().getGroupViewManager().showMenu();
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (event.getRepeatCount() == 0) {
                    isShortPress = true;
                } else if (event.getRepeatCount() == 1) {
                    isShortPress = false;
                    service.getMainView().getGroupViewManager().showMenu();
                }
                return true;
            }
        } else {
            // Any action other than down, such as key up, lands here. It switches to the group
            // list only if no repeat cleared the flag.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (isShortPress) {
                    service.changeShowType(PocService.ShowGroup);
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Right key: a short press shows the buddy list instead of the group list.
                if (isShortPress) {
                    service.changeShowType(PocService.ShowBuddy);
                }
                return true;
            }
        }

        // Other keys and actions are left unhandled.
        return false;
    }

    @Override
    public boolean setRedLed(int value) {
        if (value == 1) {
            // Only value 1 turns the LED on; 0 or any other value sends the off broadcast.
            AndroidUtil.sendBroadcast(service, "android.led.red.on");
        } else {
            AndroidUtil.sendBroadcast(service, "android.led.red.off");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int value) {
        if (value == 1) {
            AndroidUtil.sendBroadcast(service, "android.led.green.on");
        } else {
            AndroidUtil.sendBroadcast(service, "android.led.green.off");
        }
        return true;
    }
}
