package com.selvovel.glxss.common.utils;

import java.util.Arrays;

public class IdentifyUtil {
    public static int createIdentifyHashCode(int deviceId, int id) {
        return Arrays.hashCode(new int[]{deviceId, id});
    }
}
