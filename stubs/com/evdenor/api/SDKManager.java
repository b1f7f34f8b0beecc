// Stand-in for the radio SDK's entry point: hands out the common manager.
package com.evdenor.api;

import android.content.Context;

import com.evdenor.api.base.common.CommonManager;
import com.evdenor.api.base.common.CommonManagerImpl;

public class SDKManager {
    private static CommonManager sCommonManager;

    public static synchronized CommonManager getCommonManager(Context context) {
        if (sCommonManager == null) {
            sCommonManager = new CommonManagerImpl(context.getApplicationContext());
        }
        return sCommonManager;
    }
}
