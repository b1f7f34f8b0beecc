/*
 * Maps this device's button broadcasts to PocService calls, telling short presses from long ones
 * with a 1000 ms timer on the service handler. A down event arms the shared isShortPress flag and
 * posts LongClickCallback. If the timer fires first, it clears the flag and runs the long action.
 * The up event always cancels the timer and runs the short action only when the flag is still set.
 * Several actions depend on whether the HaloPTT version is configured.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;

public class B0XCHIPZ1 extends DeviceHandler {
    /**
     * One timer is shared by every button, so pressing a second button before releasing the first
     * replaces the first button's pending long action.
     */
    private LongClickCallback longClickCallback;

    public B0XCHIPZ1(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("android.intent.action.P2.down".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if ("android.intent.action.P2.up".equals(action)) {
            removeLongClickCallback();
            if (isShortPress) {
                AndroidUtil.LowerVolume(service);
            }
            return true;
        }else if ("android.intent.action.P1volume.down".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if ("android.intent.action.P1volume.up".equals(action)) {
            removeLongClickCallback();
            if (isShortPress) {
                AndroidUtil.RaiseVolume(service);
            }
            return true;
        } else if ("android.intent.action.P1.down".equals(action)) {
            return true;
        } else if ("android.intent.action.P1.up".equals(action)) {
            return true;
        } else if ("android.intent.action.PTT.down".equals(action)) {//speak
            service.OnStartPtt();
            return true;
        } else if ("android.intent.action.PTT.up".equals(action)) {
            service.OnEndPtt();
            return true;
        } else if ("android.intent.action.BSOS.down".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if ("android.intent.action.BSOS.up".equals(action)) {
            removeLongClickCallback();
            if (isShortPress) {
                service.endUploadVideo();
            }
            return true;
        } else if ("android.intent.action.SHOOT.down".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if ("android.intent.action.SHOOT.up".equals(action)) {
            removeLongClickCallback();
            if (isShortPress) {
                // Under HaloPTT, a short SHOOT moves to the next group and a long one to the
                // previous group. In other versions, a short SHOOT takes a photo with arguments
                // true and 60000, and a long one starts no action.
                if (Config.IsVersionType(Config.Version_HaloPTT)) {
                    service.enterNextGroup();
                } else {
                    service.takePhoto(true, 60000);
                }
            }
            return true;
        }
        return false;
    }

    public void postDelayedLongClick(Intent intent) {
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1000);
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
            // The action of the stored down intent selects the long action. P1volume and P2 long
            // presses change group only outside HaloPTT, while their short presses change the
            // volume in every version.
            isShortPress = false;
            if (intent.getAction().equals("android.intent.action.BSOS.down")) {
                service.sendSOSData();
            } else if (intent.getAction().equals("android.intent.action.SHOOT.down")) {
                if (Config.IsVersionType(Config.Version_HaloPTT)) {
                    service.enterPreviousGroup();
                }
            } else if (intent.getAction().equals("android.intent.action.P1volume.down")) {
                if (!Config.IsVersionType(Config.Version_HaloPTT)) {
                    service.enterNextGroup();
                }
            } else if (intent.getAction().equals("android.intent.action.P2.down")) {
                if (!Config.IsVersionType(Config.Version_HaloPTT)) {
                    service.enterPreviousGroup();
                }
            }
        }
    }

    @Override
    public boolean handleKey(KeyEvent event) {
        return false;
    }
}
