/*
 * Maps device broadcasts to push-to-talk. The F3 key's down and up start and end a talk through
 * the service, while F1 and volume-change broadcasts are claimed with no action.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;

public class XiaTuoK770 extends DeviceHandler {
    private int clickTimes = 0;
    private static final String TAG="XiaTuoK770";

    public XiaTuoK770(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if("android.intent.action.F3.down".equals(action)){
            service.StartPTT();
            return true;
        }
        else if("android.intent.action.F3.up".equals(action)){
            service.EndPTT();
            return true;
        }
        else if("android.intent.action.F1.down".equals(action)){
            return true;
        }
        else if("android.intent.action.F1.up".equals(action)){
            return true;
        }
        else if("android.media.VOLUME_CHANGED_ACTION".equals(action)){
            return true;
        }
        // Any action not listed returns false, and each listed action returns true even when
        // nothing is done for it.
        return false;
    }
}
