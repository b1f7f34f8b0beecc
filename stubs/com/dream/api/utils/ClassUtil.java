// Stand-in for a radio vendor device SDK's class helper: names the manager implementations.
package com.dream.api.utils;

public class ClassUtil {
    public static boolean isNB() {
        return PropUtil.isSupport("PDC550");
    }

    public static String getCallManagerImplName() {
        return "com.dream.api.manager.call.CallManagerImpl";
    }

    public static String getCommonManagerImplName() {
        return "com.dream.api.manager.common.CommonManagerImpl";
    }
}
