// Stand-in for the UVC helper library's renderer callback.
package com.selvovel.support.uvc.glutils;

import android.view.Surface;

public interface RenderHolderCallback {
    void onCreate(Surface surface);

    void onFrameAvailable();

    void onDestroy();
}
