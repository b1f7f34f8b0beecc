/*
 * GLSurfaceView that draws through a CameraV2Renderer using OpenGL ES 2.0, with the renderer's
 * SurfaceTexture exposed so a camera feed can draw into it. It also holds a camera-render flag and
 * an owner object, which callers set and read.
 */
package com.jaltatix.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.jaltatix.util.CameraV2Renderer;
import com.jaltatix.util.Log;

public class MyGLSurfaceView extends GLSurfaceView implements TextureViewInterface {
    private static final String TAG = MyGLSurfaceView.class.getSimpleName();
    private CameraV2Renderer cameraV2Renderer;
    /**
     * Set and read by callers only; the view's own code does not act on it.
     */
    private boolean isCameraRender = false;
    /**
     * Opaque owner set by callers; stored and logged only.
     */
    private Object belongObject;
    private Context context;

    public MyGLSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public MyGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyGLSurfaceView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        Log.i(MyGLSurfaceView.TAG, "setEGLContextClientVersion");
        // GLSurfaceView needs the client version set before setRenderer, so this order must stay.
        setEGLContextClientVersion(2);
        Log.i(MyGLSurfaceView.TAG, "new CameraV2Renderer");
        CameraV2Renderer cameraV2Renderer = new CameraV2Renderer();
        cameraV2Renderer.init(context, this);

        // setRenderer is allowed once per view and starts the render thread, which is why it is
        // called only from init.
        setRenderer(cameraV2Renderer);

        this.cameraV2Renderer = cameraV2Renderer;
    }

    /**
     * Delegates to the renderer, so the value depends on the renderer's state at the time of the
     * call.
     */
    public SurfaceTexture getSurfaceTexture() {
        return this.cameraV2Renderer.getSurfaceTexture();
    }

    public boolean isCameraRender() {
        return this.isCameraRender;
    }

    public void setCameraRender(boolean isCameraRender) {
        this.isCameraRender = isCameraRender;
    }

    public Object getBelongObject() {
        return this.belongObject;
    }

    public void setBelongObject(Object object) {
        this.belongObject = object;
        Log.i(MyGLSurfaceView.TAG, "setBelongObject\uff1a" + object);
    }
}
