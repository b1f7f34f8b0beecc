// Stand-in for the smart-glasses SDK's camera frame callback.
package com.selvovel.glass3.library.camera;

import java.nio.ByteBuffer;

public interface IFrameCallback {
    void onFrame(ByteBuffer frame);
}
