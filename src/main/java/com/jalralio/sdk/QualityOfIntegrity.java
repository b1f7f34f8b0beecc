/*
 * Native quality check with the same shape as the brightness one, but its second constructor
 * passes two floats; construct runs in each constructor and dispose runs in finalize.
 */
package com.jalralio.sdk;

public class QualityOfIntegrity {

    static {
        System.loadLibrary("JalralioQualityAssessor300_java");
    }

    public QualityOfIntegrity() {
        construct();
    }

    public QualityOfIntegrity(float v0, float v1) {
        construct(v0, v1);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        this.dispose();
    }

    public QualityLevel check(JalralioImageData image, JalralioRect rects, JalralioPointF[] points, float[] score) {
        // level picks the enum by ordinal, so 1 maps to MEDIUM and a value outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        int level = checkCore(image, rects, points, score);
        return QualityLevel.values()[level];
    }

    private native void construct();
    private native void construct(float v0, float v1);

    private native int checkCore(JalralioImageData image, JalralioRect rects, JalralioPointF[] points, float[] score);

    public native void dispose();

    public long impl = 0;

    public enum QualityLevel {
        LOW,
        MEDIUM,
        HIGH,
    }
}
