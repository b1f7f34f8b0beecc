// Stand-in for the face SDK's native landmark marker; its native engine is not on this machine, so it cannot be built.
package com.jalralio.sdk;

public class FaceLandmarker {
    public FaceLandmarker(JalralioModelSetting setting) {
        throw new UnsupportedOperationException("face landmarker engine not available");
    }

    public void mark(JalralioImageData image, JalralioRect face, JalralioPointF[] points) {
        throw new UnsupportedOperationException("face landmarker engine not available");
    }
}
