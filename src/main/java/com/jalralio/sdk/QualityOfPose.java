/*
 * Native quality check with only a no-argument constructor; construct runs when the object is
 * created and dispose when it is finalized.
 */
package com.jalralio.sdk;

public class QualityOfPose {

    static {
        System.loadLibrary("JalralioQualityAssessor300_java");
    }

    public QualityOfPose() {
        construct();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        this.dispose();
    }

    public QualityLevel check(JalralioImageData image, JalralioRect rects, JalralioPointF[] points, float[] score) {
        int level = checkCore(image, rects, points, score);
        // Ordinal lookup: 2 gives HIGH, while a negative or larger value throws
        // ArrayIndexOutOfBoundsException.
        return QualityLevel.values()[level];
    }

    private native void construct();

    private native int checkCore(JalralioImageData image, JalralioRect rects, JalralioPointF[] points, float[] score);

    public native void dispose();

    public long impl = 0;

    public enum QualityLevel {
        LOW,
        MEDIUM,
        HIGH,
    }
}
