// Stand-in for the face SDK's native face detector; its native engine is not on this machine, so it cannot be built.
package com.jalralio.sdk;

public class FaceDetector {
    public enum Property {
        PROPERTY_MIN_FACE_SIZE
    }

    public FaceDetector(JalralioModelSetting setting) {
        throw new UnsupportedOperationException("face detector engine not available");
    }

    public void set(Property property, double value) {
        throw new UnsupportedOperationException("face detector engine not available");
    }

    public JalralioRect[] Detect(JalralioImageData image) {
        throw new UnsupportedOperationException("face detector engine not available");
    }
}
