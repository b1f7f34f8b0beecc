package com.selvovel.glass3.library;

import android.content.Context;

public class GodApplicationHolder {
    public static Context sContext;
}
