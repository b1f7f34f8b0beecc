/*
 * Renders a presentation virtual display of the given size and density into an ImageReader and
 * forwards each frame to an LCD. The object is its own HandlerThread, started in the constructor,
 * and image-available callbacks run on that thread, where drainImages reads frames and
 * transferImage sends them. startTransfer and stopTransfer are synchronized and called from
 * outside; a read/write lock keeps closeImageReader from closing the reader while a drain is
 * reading from it. Stopping releases the virtual display and the reader and quits the thread's
 * looper.
 */
package com.selvovel.glass3.core.lcd;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;

import com.selvovel.glass3.library.lcd.LCD;
import com.selvovel.glxss.common.utils.LogUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * @description : DisplayManager提供的VirtualDisplay会将画面投射到ImageReader的Surface上,
 *      再通过ImageReader获取画面并传输到LCD.
 */
public class DisplayOverlayTask extends HandlerThread{

    private static final String TAG = DisplayOverlayTask.class.getSimpleName();

    private Handler handler;
    private DisplayManager displayManager;
    private volatile ImageReader imageReader;
    private VirtualDisplay virtualDisplay;
    private int width;
    private int height;
    private int density;
    private int displayId;
    private LCD lcd;

    /**
     * Drains take the read lock and opening or closing the reader takes the write lock, so the
     * reader is never closed mid-drain; the fair lock is granted in roughly arrival order.
     */
    private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock(true);
    private final ReentrantReadWriteLock.ReadLock readLock = rwLock.readLock();
    private final ReentrantReadWriteLock.WriteLock writeLock = rwLock.writeLock();

    private static class OverlayImageListener implements ImageReader.OnImageAvailableListener{

        DisplayOverlayTask overlayTask;

        public OverlayImageListener(DisplayOverlayTask overlayTask) {
            this.overlayTask = overlayTask;
        }

        @Override
        public void onImageAvailable(ImageReader reader) {
            overlayTask.drainImages(reader);
        }
    }

    public DisplayOverlayTask(int displayId, LCD lcd, int width, int height, int density){
        super(TAG);
        this.displayId = displayId;
        this.lcd = lcd;
        this.width = width;
        this.height = height;
        this.density = density;
        // The thread must be started before getLooper, which waits for the looper to exist, so the
        // handler can be built here.
        start();
        handler = new Handler(getLooper());
    }

    public synchronized int startTransfer(Context context) {
        displayManager = (DisplayManager)context.getApplicationContext().getSystemService(Context.DISPLAY_SERVICE);
        return createVirtualDisplay();
    }

    public synchronized int stopTransfer(){
        return releaseVirtualDisplay();
    }

    public synchronized boolean isRunning(){
        return imageReader!=null && virtualDisplay!=null && displayManager!=null;
    }

    private int createVirtualDisplay(){
        try{
            // Any reader left from an earlier start is closed first, so only one reader feeds
            // frames.
            closeImageReader();
            try{
                writeLock.lock();
                // RGBA_8888 gives one plane of 4-byte pixels, the layout transferImage reads; up
                // to 2 images can be held at once.
                imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
                OverlayImageListener imageListener = new OverlayImageListener(this);
                imageReader.setOnImageAvailableListener(imageListener, handler);
            }finally {
                writeLock.unlock();
            }

            virtualDisplay = displayManager.createVirtualDisplay(
                    TAG + displayId,
                    width,
                    height,
                    density,
                    imageReader.getSurface(),
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION,
                    null,
                    null);
            LogUtil.i(TAG, "created virtual display: " + virtualDisplay);
        }catch (Exception e){
            LogUtil.e(TAG, "CaptureRecord Thead Exception ", e);
            releaseVirtualDisplay();
        }

        // Returns the new display's id, or -1 if creation threw and everything was released.
        return virtualDisplay!=null ? virtualDisplay.getDisplay().getDisplayId() : -1;
    }


    private void drainImages(ImageReader reader){
        readLock.lock();
        if (reader != null){
            // acquireLatestImage discards older queued frames, so each pass sends the newest one;
            // looping up to getMaxImages times picks up frames that arrived during a slow
            // transfer.
            for (int i = 0; i<reader.getMaxImages(); i++){
                Image image = null;
                try{
                    image = reader.acquireLatestImage();
                    if (image!=null){
                        transferImage(image);
                    }
                }finally {
                    if (image!=null){
                        image.close();
                    }
                }
            }
        }
        readLock.unlock();
    }

    private void transferImage(Image image) {
        final int w = image.getWidth();
        final int h = image.getHeight();

        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        // Example: width 640 with pixel stride 4 gives rs of 2560 pixel bytes per row; a row
        // stride of 2624 leaves rp of 64 padding bytes, so each row is repacked to 2560 bytes.
        final int rs = plane.getPixelStride() * w;
        final int rp = plane.getRowStride() - rs;

        if (lcd!=null){
            ((Buffer) buffer).clear();
            if (rp > 0) {
                // Rows carry padding, so copy only the pixel bytes of each row into a packed buffer.
                final int stride = plane.getRowStride();
                ByteBuffer packed = ByteBuffer.allocateDirect(rs * h);
                for (int y = 0; y < h; y++) {
                    ((Buffer) buffer).limit(y * stride + rs);
                    ((Buffer) buffer).position(y * stride);
                    packed.put(buffer);
                }
                ((Buffer) packed).flip();
                buffer = packed;
            }
            // When rows carry no padding (rp 0), the reader's own buffer is sent without a copy.
            lcd.transferScreen(3, w, h, buffer);
        }
    }

    private int releaseVirtualDisplay(){
        int displayId = -1;
        if (virtualDisplay != null) {
            displayId = virtualDisplay.getDisplay().getDisplayId();
            virtualDisplay.release();
            virtualDisplay = null;
        }

        closeImageReader();

        // Quitting the looper ends this HandlerThread and nothing recreates handler, so frame
        // delivery through this thread stops for good; the failure path of createVirtualDisplay
        // also comes through here.
        if(handler != null){
            handler.getLooper().quit();
            handler = null;
        }

        if(displayManager != null){
            displayManager = null;
        }

        return displayId;
    }

    private void closeImageReader(){
        try{
            writeLock.lock();

            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }
        }finally {
            writeLock.unlock();
        }
    }
}
