/*
 * Binds Java to the native briralor library, loaded when the class initializes; every method here
 * is implemented natively.
 */
package com.briralor;

public class BriraLor {

    static {
        System.loadLibrary("briralor");
    }

    public native void create();

    public native void init();

    public native int getSize();

    public native int getFrameSize();

    public native void processFrame(float[] featuresOut, float[] featuresIn);

    public native void destroy();
}
