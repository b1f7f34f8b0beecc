// Stand-in for the face SDK's native recognizer; its native engine is not on this machine, so it cannot be built.
package com.jalralio.sdk;

public class FaceRecognizer {
    public FaceRecognizer(JalralioModelSetting setting) {
        throw new UnsupportedOperationException("face recognizer engine not available");
    }

    public int GetExtractFeatureSize() {
        throw new UnsupportedOperationException("face recognizer engine not available");
    }

    public void Extract(JalralioImageData image, JalralioPointF[] points, float[] features) {
        throw new UnsupportedOperationException("face recognizer engine not available");
    }

    public float CalculateSimilarity(float[] a, float[] b) {
        double dot = 0, na = 0, nb = 0;
        for (int i = 0; i < Math.min(a.length, b.length); i++) {
            dot += a[i] * b[i];
            na += a[i] * a[i];
            nb += b[i] * b[i];
        }
        return na == 0 || nb == 0 ? 0f : (float) (dot / Math.sqrt(na * nb));
    }
}
