// Stand-in for the smart-glasses common library's preview surface callback.
package com.selvovel.glxss.common.ui;

import android.view.Surface;

public interface SurfaceCallback {
    void onSurfaceCreated(Surface surface);

    void onSurfaceChanged(Surface surface, int width, int height);

    void onSurfaceDestroy(Surface surface);

    void onSurfaceUpdate(Surface surface);
}
