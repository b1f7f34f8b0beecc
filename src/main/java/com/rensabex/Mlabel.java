/*
 * Exposes one native call, setSdcardLabel, whose library loads on class initialization.
 */
package com.rensabex;

public class Mlabel {
    public static native boolean setSdcardLabel(String path, String label);
    static {
        System.loadLibrary("mlabel");
    }
}
