/*
 * Maps hotkey broadcasts to car-order actions, phone hang-up and push-to-talk. For p2 and p3, a
 * key-down schedules this class's own 3000 ms long-press callback on the service handler. The
 * key-up cancels that callback and acts only if the callback has not already cleared isShortPress.
 * The CarViewManager is looked up on each broadcast and again in the callback, and it is null when
 * the main view or its manager is missing.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.manager.CarViewManager;
import com.jaltatix.util.AndroidUtil;

public class PTTCarB5Pro extends DeviceHandler {

    public PTTCarB5Pro(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        CarViewManager carViewManager = null;
        if (service.getMainView() != null && service.getMainView().getCarViewManager() != null) {
            carViewManager = service.getMainView().getCarViewManager();
        }
        if (action.equals("unipro.hotkey.p2.down")) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if (action.equals("unipro.hotkey.p2.up")) {
            removeLongClickCallback();
            // A short p2 press calls the order already received, or otherwise requests the current
            // one; without a car view manager it does nothing.
            if (isShortPress && carViewManager!=null) {
                if (carViewManager.getReceivedOrder() != null) {
                    carViewManager.callCurrentOrder();
                } else {
                    carViewManager.requestCurrentOrder();
                }
            }
            return true;
        } else if (action.equals("unipro.hotkey.p3.down")) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if (action.equals("unipro.hotkey.p3.up")) {
            removeLongClickCallback();
            if (isShortPress) {
                // A short p3 press ends the phone call, while a long p3 press finishes the current
                // order from the callback instead.
                AndroidUtil.endPhone(service);
            }
            return true;
        } else if (action.equals("unipro.hotkey.ptt.down")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("unipro.hotkey.ptt.up")) {
            service.OnEndPtt();
            return true;
        }

        return false;
    }

    private LongClickCallback longClickCallback;

    public void postDelayedLongClick(Intent intent) {
        // Any pending callback is removed first, so each key-down restarts the 3000 ms timer from
        // that press.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 3000);
    }

    public void removeLongClickCallback() {
        // The field keeps the last callback after removal, and removing one that has already run
        // has no effect.
        service.getHandler().removeCallbacks(longClickCallback);
    }

    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            // The manager is looked up again because the main view may have changed during the
            // 3000 ms wait.
            CarViewManager carViewManager = null;
            if (service.getMainView() != null && service.getMainView().getCarViewManager() != null) {
                carViewManager = service.getMainView().getCarViewManager();
            }
            isShortPress = false;
            // Only p3 has a long action. A long p2 press just clears isShortPress, so its key-up
            // does nothing.
            if("unipro.hotkey.p3.down".equals(intent.getAction())){
                if (carViewManager != null) {
                    carViewManager.finishCurrentOrder();
                }
            }
        }
    }

}
