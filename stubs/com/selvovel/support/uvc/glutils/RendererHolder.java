// Stand-in for the UVC helper library's GL renderer that copies camera frames to added surfaces; it keeps the input surface and the output list, but no GL renderer copies frames here.
package com.selvovel.support.uvc.glutils;

import android.graphics.SurfaceTexture;
import android.util.SparseArray;
import android.view.Surface;

import java.io.FileNotFoundException;

public class RendererHolder {
    private final SurfaceTexture texture;
    private final Surface surface;
    private final RenderHolderCallback callback;
    private final SparseArray<Surface> outputs = new SparseArray<>();

    public RendererHolder(int width, int height, RenderHolderCallback callback) {
        this.callback = callback;
        texture = new SurfaceTexture(0);
        texture.setDefaultBufferSize(Math.max(width, 1), Math.max(height, 1));
        surface = new Surface(texture);
        if (callback != null) {
            callback.onCreate(surface);
        }
    }

    public Surface getSurface() {
        return surface;
    }

    public void resize(int width, int height) {
        texture.setDefaultBufferSize(width, height);
    }

    public synchronized void addSurface(int id, Surface output, boolean isRecordable) {
        outputs.put(id, output);
    }

    public synchronized void removeSurface(int id) {
        outputs.remove(id);
    }

    public void captureStill(String path) throws FileNotFoundException {
        throw new FileNotFoundException("no rendered frame to write to " + path);
    }

    public synchronized void release() {
        outputs.clear();
        surface.release();
        texture.release();
        if (callback != null) {
            callback.onDestroy();
        }
    }
}
