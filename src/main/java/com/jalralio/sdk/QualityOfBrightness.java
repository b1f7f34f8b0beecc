/*
 * Wraps a native quality check loaded from a shared library: each constructor calls a native
 * construct, finalize calls dispose, and check turns the native int result into a QualityLevel.
 */
package com.jalralio.sdk;

public class QualityOfBrightness {

    static {
        System.loadLibrary("JalralioQualityAssessor300_java");
    }

    public QualityOfBrightness() {
        construct();
    }

    public QualityOfBrightness(float v0, float v1, float v2, float v3) {
        construct(v0, v1, v2, v3);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        this.dispose();
    }

    public QualityLevel check(JalralioImageData image, JalralioRect rects, JalralioPointF[] points, float[] score) {
        int level = checkCore(image, rects, points, score);
        // The int is used as an ordinal: 0 gives LOW, 1 MEDIUM, 2 HIGH; any other value throws
        // ArrayIndexOutOfBoundsException.
        return QualityLevel.values()[level];
    }

    private native void construct();
    private native void construct(float v0, float v1, float v2, float v3);

    private native int checkCore(JalralioImageData image, JalralioRect rects, JalralioPointF[] points, float[] score);

    public native void dispose();

    public long impl = 0;

    public enum QualityLevel {
        LOW,
        MEDIUM,
        HIGH,
    }
}
