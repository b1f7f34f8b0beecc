/*
 * Mirrors the screen through a MediaProjection virtual display into an ImageReader, scales each
 * frame to 640x400 and sends it to an LCD. The task's own HandlerThread receives image-available
 * callbacks and scales the latest image into a shared frame buffer under a write lock, then wakes
 * a separate poll thread that sends that buffer under the read lock. A fair ReentrantLock shared
 * with the listener guards the reader while it is created, read and closed. Stopping goes through
 * the projection: stopSyncTransfer stops it, and the onStop callback tears everything down and
 * wakes the waiting caller.
 */
package com.selvovel.glass3.core.lcd;

import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.HandlerThread;

import com.selvovel.glass3.library.lcd.LCD;
import com.selvovel.glass3.library.utils.YuvUtils;
import com.selvovel.glxss.common.utils.LogUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * @description : 通过MediaProjection创建同屏的VirtualDisplay, 画面输出到ImageReader的Surface上,
 *      再通过ImageReader的OnImageAvailableListener监听器获取数据, 缩放后传输到LCD.
 */
public class DisplaySyncTask extends HandlerThread{

    private static final String TAG = DisplaySyncTask.class.getSimpleName();

    private MediaProjection mediaProjection;
    private volatile ImageReader imageReader;
    private VirtualDisplay virtualDisplay;
    private SyncImageListener imageListener;
    private Handler handler;
    private LCD lcd;
    private int width;
    private int height;
    private int density;
    private int syncId;
    /**
     * Set once the virtual display exists; stays -1 if creation failed, and is the value
     * stopTransfer returns.
     */
    private int displayId = -1;
    private long syncStartTime = 0;
    /**
     * onStop notifies this so stopSyncTransfer can return as soon as teardown is done instead of
     * waiting out its timeout.
     */
    private Object waitMonitor = new Object();

    private static class SyncImageListener implements ImageReader.OnImageAvailableListener{
        private LCD lcd;
        private ImageReader imageReader;
        /**
         * Set by stop; the poll loop, onImageAvailable and scaleFrame each check it before doing
         * work.
         */
        private boolean stopped = false;
        private Object frameMonitor = new Object();
        private Thread pollThread;
        ReentrantLock lock;

        /**
         * The write lock is held while a frame is scaled into frameBuffer and the read lock while
         * the poll thread sends it, so the LCD never receives a half-written frame.
         */
        private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
        private final Lock readLock = rwLock.readLock();
        private final Lock writeLock = rwLock.writeLock();

        FrameBuffer frameBuffer = null;
        private ByteBuffer packedFrame;

        public SyncImageListener(LCD lcd, ImageReader imageReader, ReentrantLock lock) {
            this.lcd = lcd;
            this.imageReader = imageReader;
            this.lock = lock;

            this.frameBuffer = new FrameBuffer();
            // 640 * 400 pixels at 4 bytes each is 1,024,000 bytes, the size of the scaled frame
            // sent to the LCD.
            this.frameBuffer.pixels = ByteBuffer.allocateDirect(640*400*4);

            this.pollThread = new Thread("SyncScreenThread"){
                boolean interrupted = false;

                @Override
                public void run() {
                    while (!interrupted && !stopped){
                        try {
                            synchronized (frameMonitor){
                                // Sleeps until scaleFrame signals a new frame; the interrupt from
                                // stop wakes it here and ends the loop.
                                frameMonitor.wait();
                            }

                            try {
                                readLock.lock();
                                transferFrame(frameBuffer.pixels);
                            }finally {
                                readLock.unlock();
                            }
                        } catch (InterruptedException e) {
                            LogUtil.w(TAG, "stop poll data from queue");
                            interrupted = true;
                        }
                    }
                }
            };

            pollThread.start();
        }

        @Override
        public void onImageAvailable(ImageReader reader) {
            if (!stopped){
                processLatestImage(reader);
            }
        }

        private void stop() {
            stopped = true;
            pollThread.interrupt();

            try {
                // Waits at most 10 ms for the poll thread to exit, then carries on either way.
                pollThread.join(10);
            } catch (InterruptedException e) {

            }

            if(imageReader != null){
                try {
                    // Taking the shared lock waits out any processLatestImage in progress before
                    // the reader is closed; the null check is repeated once the lock is held.
                    lock.lock();
                    if (imageReader != null) {
                        imageReader.close();
                        imageReader = null;
                    }
                }finally {
                    lock.unlock();
                }
            }

            ((Buffer) frameBuffer.pixels).clear();
            frameBuffer = null;
        }

        private void transferFrame(ByteBuffer buffer) {
            if (lcd!=null) {
                Buffer bufferCast = buffer;
                bufferCast.clear();
                lcd.transferScreen(3, 640, 400, buffer);
            }
        }

        private void scaleFrame(Image image) {
            if (stopped){
                return;
            }

            // tryLock does not wait: if the poll thread is still sending the previous frame, this
            // image is dropped instead of blocking the image thread.
            if(writeLock.tryLock()){
                final int w = image.getWidth();
                final int h = image.getHeight();

                Image.Plane plane = image.getPlanes()[0];
                ByteBuffer buffer = plane.getBuffer();
                final int pixelStride = plane.getPixelStride();
                final int rowStride = plane.getRowStride();
                // Example: width 1080 with pixel stride 4 makes 4320 pixel bytes per row; a row
                // stride of 4352 gives rp 32, so the rows are copied out without their padding.
                final int rp = rowStride - pixelStride * w;

                Buffer bufferCast = buffer;
                bufferCast.clear();
                bufferCast = frameBuffer.pixels;
                bufferCast.clear();

                ByteBuffer src = buffer;
                if (rp != 0) {
                    // Copies the rows without their padding so the scale reads packed rows.
                    final int rowBytes = pixelStride * w;
                    // packedFrame is kept across frames and reallocated only when a frame needs
                    // more than its capacity.
                    if (packedFrame == null || packedFrame.capacity() < rowBytes * h) {
                        packedFrame = ByteBuffer.allocateDirect(rowBytes * h);
                    }
                    ((Buffer) packedFrame).clear();
                    for (int y = 0; y < h; y++) {
                        ((Buffer) buffer).limit(y * rowStride + rowBytes);
                        ((Buffer) buffer).position(y * rowStride);
                        packedFrame.put(buffer);
                    }
                    ((Buffer) packedFrame).flip();
                    ((Buffer) buffer).clear();
                    src = packedFrame;
                }

                frameBuffer.timestamp = System.currentTimeMillis();
                //执行缩放
                YuvUtils.nativeARGBScale2(src, w, h,
                        frameBuffer.pixels, 640, 400, 3);

                // Unlocked before notifying, so the woken poll thread can take the read lock
                // straight away.
                writeLock.unlock();
                synchronized (frameMonitor){
                    frameMonitor.notify();
                }
            }
        }

        private void processLatestImage(ImageReader reader){
            Image image = null;

            lock.lock();
            if (reader != null){
                try{
                    image = reader.acquireLatestImage();

                    if (image!=null){
                        scaleFrame(image);
                    }
                }catch (Throwable e) {
                    // On failure the image and lock are released here before rethrowing, because
                    // the normal release below is skipped.
                    if (image!=null) {
                        image.close();
                    }
                    lock.unlock();
                    throw e;
                }
            }

            // Normal path: the image is closed only after scaleFrame has returned, whether or not
            // it scaled the frame.
            if (image!=null) {
                image.close();
            }
            lock.unlock();
        }
    }

    /**
     * Runs when the projection stops, whether through stopSyncTransfer or from the system, and is
     * the only place the virtual display, listener and handler thread are torn down.
     */
    private MediaProjection.Callback projectionCallback=new MediaProjection.Callback() {
        @Override
        public void onStop(){
            LogUtil.w(TAG, "MediaProjection.Callback->onStop");
            mediaProjection.unregisterCallback(this);
            mediaProjection = null;

            if(virtualDisplay != null){
                virtualDisplay.release();
                virtualDisplay = null;
            }


            if(imageListener != null){
                imageListener.stop();
                imageListener = null;
            }

            if(handler != null){

                // quitSafely lets callbacks already queued on the image thread finish before the
                // looper ends.
                handler.getLooper().quitSafely();
            }

            synchronized (waitMonitor) {
                waitMonitor.notify();
            }
        }
    };

    public DisplaySyncTask(int syncId, LCD lcd, int width, int height, int density){
        super(TAG);
        this.syncId = syncId;
        this.lcd = lcd;
        this.width = width;
        this.height = height;
        this.density = density;
        start();
        handler = new Handler(getLooper());
    }

    /**
     * Fair lock shared with SyncImageListener: held while the reader is created, while each image
     * is processed and while stop closes the reader.
     */
    private final ReentrantLock lock = new ReentrantLock(true);

    public synchronized int startTransfer(MediaProjection mediaProjection) {
        this.mediaProjection = mediaProjection;
        return createSyncDisplay();
    }

    public synchronized int stopTransfer(){
        return stopSyncTransfer();
    }

    public synchronized boolean isRunning(){
        return imageReader!=null && virtualDisplay!=null && mediaProjection!=null;
    }

    private int createSyncDisplay(){
        try{
            try{
                lock.lock();
                imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
                imageListener = new SyncImageListener(lcd, imageReader, lock);
                imageReader.setOnImageAvailableListener(imageListener, handler);
            }finally {
                lock.unlock();
            }

            // Registering the callback before creating the display means that if creation throws,
            // the stop issued by stopSyncTransfer still reaches onStop to tear down what was
            // built.
            mediaProjection.registerCallback(projectionCallback, null);
            virtualDisplay = mediaProjection.createVirtualDisplay(
                    TAG + syncId,
                    width,
                    height,
                    density,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                    imageReader.getSurface(),
                    null,
                    null);

            displayId = virtualDisplay.getDisplay().getDisplayId();
            LogUtil.i(TAG, "created virtual display: " + virtualDisplay);
        }catch (Exception e){
            LogUtil.e(TAG, "CaptureRecord Thead Exception ", e);
            stopSyncTransfer();
        }

        return virtualDisplay !=null ? virtualDisplay.getDisplay().getDisplayId() : -1;
    }

    private int stopSyncTransfer(){
        LogUtil.i(TAG, "call stopSyncTransfer");
        // Start time for the logged teardown duration.
        syncStartTime = System.currentTimeMillis();
        if(mediaProjection != null){
            mediaProjection.stop();
        }

        synchronized (waitMonitor) {
            try {
                // Waits up to 50 ms for the notify from onStop, then returns the id either way;
                // with no projection nothing notifies and the full 50 ms passes.
                waitMonitor.wait(50);
            }catch (InterruptedException e){
                //Do nothing.
            }
        }

        LogUtil.i(TAG, "release SyncScreen"+(System.currentTimeMillis() - syncStartTime));
        return displayId;
    }

    private static class FrameBuffer {
        ByteBuffer pixels;
        long timestamp;
        boolean ready = false;
    }
}
