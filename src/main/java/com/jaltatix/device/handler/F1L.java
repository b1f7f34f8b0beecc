/*
 * Handles keys and LEDs for a device driven through the "flyscale" system service. Key broadcasts
 * arrive as down, long and up actions for each key; down and long set or clear isShortPress so the
 * up action can tell a short press. A long menu press toggles between menu selection and volume
 * adjustment. Only in volume mode do long up/down presses broadcast volume changes, and handleKey
 * consumes the dpad up and down keys. Red and green LEDs, and through the base class yellow, map
 * to manager LED calls, and shutdown is passed to the manager.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.flyscale.FlyscaleManager;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class F1L extends DeviceHandler {
    private static final String TAG = F1L.class.getSimpleName();

    public F1L(PocService service) {
        super(service);
        // If the service is missing this yields null and the next call throws
        // NullPointerException; the screen-off timeout is set to 30 * 1000 = 30000 ms.
        flyscaleManager = (FlyscaleManager) service.getSystemService("flyscale");
        flyscaleManager.setScreenOffTimeOut(30 * 1000);
    }

    private FlyscaleManager flyscaleManager;
    private static final int Mode_AdjustVolume = 0;
    private static final int Mode_SelectMenu = 1;
    /**
     * Starts in menu-selection mode, so long up/down presses change nothing until a long menu
     * press switches to volume mode.
     */
    private int currentMode = Mode_SelectMenu;

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        Log.i(TAG, "action" + action);
        if (action.equals("flyscale.hotkey.ptt.down")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("flyscale.hotkey.ptt.up")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("flyscale.hotkey.sos.down")) {
            return true;
        } else if (action.equals("flyscale.hotkey.sos.long")) {
            service.sendSOSData();
            return true;
        } else if (action.equals("flyscale.hotkey.sos.up")) {
            return true;
        } else if (action.equals("flyscale.hotkey.up.down")) {
            return true;
        } else if (action.equals("flyscale.hotkey.up.long")) {
            // Outside volume mode the long press is still consumed but sends nothing.
            if (currentMode == Mode_AdjustVolume)
                AndroidUtil.sendBroadcast(service, "flyscale.action.volume.up");
            return true;
        } else if (action.equals("flyscale.hotkey.up.up")) {
            return true;
        } else if (action.equals("flyscale.hotkey.down.down")) {
            return true;
        } else if (action.equals("flyscale.hotkey.down.long")) {
            if (currentMode == Mode_AdjustVolume)
                AndroidUtil.sendBroadcast(service, "flyscale.action.volume.down");
            return true;
        } else if (action.equals("flyscale.hotkey.down.up")) {
            return true;
        } else if (action.equals("flyscale.hotkey.menu.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("flyscale.hotkey.menu.long")) {
            // Clearing the flag keeps the following menu up from also showing the user list.
            isShortPress = false;
            if (currentMode == Mode_AdjustVolume) {
                currentMode = Mode_SelectMenu;
            } else
                currentMode = Mode_AdjustVolume;
            return true;
        } else if (action.equals("flyscale.hotkey.menu.up")) {
            // displayUser runs only when no long press came between down and up.
            if (isShortPress && service.getMainView() != null) {
                // 只有在主界面才响应menu键
                service.displayUser();
            }
            return true;
        } else if (action.equals("flyscale.hotkey.power.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("flyscale.hotkey.power.long")) {
            // A long power press shuts down through the service, and clearing the flag makes the
            // following up skip the back key.
            isShortPress = false;
            service.ShutDownForSystem();
            return true;
        } else if (action.equals("flyscale.hotkey.power.up")) {
            // A short power press becomes a synthesized back key press.
            if (isShortPress)
                AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
            return true;
        } else if (action.equals("flyscale.hotkey.dpadcenter.down")) {
            return true;
        } else if (action.equals("flyscale.hotkey.dpadcenter.long")) {
            return true;
        } else if (action.equals("flyscale.hotkey.dpadcenter.up")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean handleKey(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // In volume mode, dpad up and down are reported as handled; in menu mode they pass
        // through.
        if (((keyCode == KeyEvent.KEYCODE_DPAD_UP) || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN))
                && (currentMode == Mode_AdjustVolume)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setRedLed(int onOff) {
        // Both LED methods always return true, so the base setYellowLed reaches setRedLed and
        // lights both; LED 1 is driven as red and LED 2 as green.
        if (onOff == 1)
            flyscaleManager.turnOnLed(1, 75);
        else
            flyscaleManager.turnOffLed(1);
        return true;
    }

    @Override
    public boolean setGreenLed(int onOff) {
        if (onOff == 1)
            flyscaleManager.turnOnLed(2, 75);
        else
            flyscaleManager.turnOffLed(2);
        return true;
    }

    @Override
    public boolean onShutDown() {
        // Passes shutdown to the manager and reports it as handled.
        flyscaleManager.shutdown();
        return true;
    }
}
