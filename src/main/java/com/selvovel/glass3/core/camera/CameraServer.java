/*
 * Runs one UVC camera on a dedicated Looper thread: public calls on CameraServer post ACTION_*
 * messages, and handleMessage dispatches them in arrival order to the CameraThread methods that
 * own the UVCCamera. Results go back to remote clients through RemoteCallbackList broadcasts:
 * camera lifecycle events, recording events, recording audio, per-frame notifications and one-shot
 * captures, with bulk data passed in SharedMemoryController regions. createServer starts the
 * thread and blocks until run() has built the server. open() must come before connect(); close()
 * waits on handlerLock for handleClose, and release() finally quits the Looper. Parameter getters
 * and setters skip the queue and call CameraThread directly on the caller's thread, and the query
 * methods block for up to a second.
 */
package com.selvovel.glass3.core.camera;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.selvovel.glass3.core.R;
import com.selvovel.glass3.library.boot.DeviceInfo;
import com.selvovel.glass3.library.boot.FirmwareInfo;
import com.selvovel.glass3.library.camera.IFrameCallback;
import com.selvovel.glass3.library.camera.ISyncCameraInfoListener;
import com.selvovel.glass3.library.camera.UVCCamera;
import com.selvovel.glass3.library.camera.entity.CameraAeData;
import com.selvovel.glass3.library.camera.entity.CameraAfData;
import com.selvovel.glass3.library.camera.entity.CameraCapability;
import com.selvovel.glass3.library.camera.entity.CameraExif;
import com.selvovel.glass3.library.camera.entity.CameraRoi;
import com.selvovel.glass3.library.camera.entity.RecordParameter;
import com.selvovel.glass3.library.camera.entity.Size;
import com.selvovel.glass3.library.proxy.CommandProxy;
import com.selvovel.glass3.library.proxy.CommandProxyManager;
import com.selvovel.glass3.library.usb.USBMonitor;
import com.selvovel.glxss.common.exception.BaseException;
import com.selvovel.glxss.common.memory.SharedMemoryController;
import com.selvovel.glxss.common.memory.SharedMemoryDescriptor;
import com.selvovel.glxss.common.push.StreamParam;
import com.selvovel.glxss.common.push.record.MP4RecordClient;
import com.selvovel.glxss.common.push.record.RecordController;
import com.selvovel.glxss.common.thread.threadpool.IExecutor;
import com.selvovel.glxss.common.thread.threadpool.ThreadPools;
import com.selvovel.glxss.common.utils.FileUtil;
import com.selvovel.glxss.common.utils.LogUtil;
import com.selvovel.glxss.common.utils.StringUtil;
import com.selvovel.support.uvc.glutils.RenderHolderCallback;
import com.selvovel.support.uvc.glutils.RendererHolder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * CameraServer Handler class
 * responsible for starting and stopping UVC camera
 * and executing camera command in its own thread.
 */
public final class CameraServer extends Handler {
    /**
     * Values for Message.what, dispatched in handleMessage. Because one Looper handles them in
     * FIFO order, a stop-recording message posted before a preview-stop or close message is always
     * handled first.
     */
    private static final int ACTION_OPEN = 0;
    private static final int ACTION_CLOSE = 1;
    private static final int ACTION_PREVIEW_START = 2;
    private static final int ACTION_PREVIEW_STOP = 3;
    private static final int ACTION_TAKE_PICTURE = 4;
    private static final int ACTION_RECORDING_START = 5;
    private static final int ACTION_RECORDING_STOP = 7;
    private static final int ACTION_RECORDING_PAUSE = 6;
    private static final int ACTION_RECORDING_RESTART = 8;
    /**
     * Posted only by stopRecording2, 100 ms after a recording ends, with arg1 = 1, so that the
     * finished video is added to the media store.
     */
    private static final int ACTION_RECORDING_UPDATE = 9;
    private static final int ACTION_RELEASE = 10;
    private static final int ACTION_PREVIEW_CHANGE = 11;

    private static final int ACTION_SET_CAPTURE_SURFACE = 15;
    private static final int ACTION_SET_RECORDING_SURFACE = 12;

    private static final int ACTION_START_REMOTE_CAPTURE = 13;
    private static final int ACTION_CAPTURE_TO_FILE = 14;

    /**
     * Dispatched in handleMessage and cancelled with removeMessages on close, preview stop,
     * preview resize and FOV change, so a queued continuous-focus start is dropped whenever the
     * stream is reconfigured.
     */
    private static final int ACTION_START_CAF = 16;

    /**
     * Negative codes for failures. CAMERA_COMMAND_FAIL is returned when no thread or camera is
     * present. -405 is returned when an asynchronous camera query gets no answer within one
     * second. -402 and -403 go to onError when preview starts without a camera or no preview size
     * can be applied. -10605 goes to record callbacks when the recorder cannot be prepared or
     * started.
     */
    private static final int CAMERA_COMMAND_FAIL = -401;
    private static final int CAMERA_COMMAND_MESSAGE_COMMAND_FAIL = -405;
    private static final int ERROR_HANDLE_CAMERA_NULL = -402;
    private static final int ERROR_SET_PREVIEW_SIZE = -403;
    private static final int ERROR_RECORD_PARAMETER_INIT = -10605;

    private static final String TAG = "CameraServer";
    /**
     * Shared by every server instance and created once, lazily, inside the class-synchronized
     * createServer. captureToFile runs its JPEG encoding on this pool so that the camera thread is
     * not blocked.
     */
    private static IExecutor executor;

    /**
     * Static, so one audio region and one MP4RecordClient are shared across all instances. Because
     * startRecording2 returns at once while recordClient is non-null, at most one recording runs
     * process-wide at a time.
     */
    private static SharedMemoryController audioMemory;
    private static SharedMemoryDescriptor audioMemoryDescriptor;
    private static MP4RecordClient recordClient;

    /**
     * Listeners for a single recording: processOnRecordStop, processOnRecordError and close() all
     * empty the list, so clients must register again before each new recording.
     */
    private final RemoteCallbackList<IUVCServiceRecordCallback>
            recordCallbacks = new RemoteCallbackList<>();

    /**
     * Owns the Looper this Handler is bound to, plus all camera state.
     */
    private final CameraThread cameraThread;
    /**
     * Renders the camera stream: its input surface is the default preview target, and extra output
     * surfaces (including the recording encoder surface) are attached to it by id.
     */
    private RendererHolder rendererHolder;

    /**
     * Requested preview format: connect() uses these values for the first preview, and
     * captureStill/takePicture pass them as capture dimensions. They change only after
     * setPreviewSize or resize has validated them against the supported list.
     */
    private int previewWidth = 1280;
    private int previewHeight = 720;
    private int previewFps = 30;

    /**
     * Set on the caller's thread and cleared on the camera thread or a frame-delivery thread, so
     * it is volatile. While it is set, captureStill and takePicture refuse new captures.
     */
    private volatile boolean captureInProgress;
    /**
     * Virtual display sized like the preview. Its id is exposed through getRenderDisplayId, and
     * its output surface is chosen by setRenderSurface.
     */
    private VirtualDisplay renderDisplay;

    /**
     * Not final because killCallback sets it to null, and registerCallback makes a new one. Every
     * processOn* method checks for null first.
     */
    private RemoteCallbackList<IUVCServiceCallback> callbacks = new RemoteCallbackList<>();
    /**
     * Clients that receive the recording audio: one descriptor when audio starts, then a byte
     * count for each chunk.
     */
    private final RemoteCallbackList<IUVCServiceRecordAudioCallback> audioCallbacks = new RemoteCallbackList<>();

    /**
     * Passed to RendererHolder. Its hooks take no action here.
     */
    private final RenderHolderCallback renderCallback = new RenderHolderCallback() {
        @Override
        public void onCreate(Surface surface) {
        }

        @Override
        public void onFrameAvailable() {
        }

        @Override
        public void onDestroy() {
        }
    };


    /**
     * constructor
     * this should be call from CameraThread
     *
     * @param thread
     */
    private CameraServer(final CameraThread thread) {
        LogUtil.i(TAG, "Constructor:");
        cameraThread = thread;
        rendererHolder = new RendererHolder(previewWidth, previewHeight, renderCallback);

        // Without a context no virtual display is made, and getRenderDisplayId then returns -1.
        if (cameraThread != null && cameraThread.context != null) {
            DisplayManager dm =
                    (DisplayManager) cameraThread.context.getApplicationContext()
                            .getSystemService(Context.DISPLAY_SERVICE);
            // The name includes hashCode so that each server gets its own display name. The
            // display is created with 320 dpi, the presentation flag and no surface; a surface is
            // attached later with setRenderSurface.
            renderDisplay =
                    dm.createVirtualDisplay(TAG + hashCode(),
                            previewWidth, previewHeight, 320,
                            null,
                            DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION,
                            null,
                            null);
            LogUtil.i(TAG, "created camera render display: " + renderDisplay);
        }
    }

    /**
     * shortcut for create CameraHandler
     */
    public static synchronized CameraServer createServer(final Context context, final USBMonitor.UsbControlBlock ctrlBlock, int cameraId) {
        LogUtil.i(TAG, "createServer:");
        if (executor == null) {
            executor = ThreadPools.newExceedWaitPool(3, 6, 10, TimeUnit.SECONDS, "CameraServer");
        }
        final CameraThread thread = new CameraThread(context, ctrlBlock, cameraId);
        thread.start();
        return thread.getServer();
    }

    /**
     * Rebuilds the list when killCallback has nulled it, so a server that has been closed can
     * accept listeners again. A null callback is ignored after the count is logged.
     */
    public void registerCallback(IUVCServiceCallback callback) {
        if (callbacks == null) {
            callbacks = new RemoteCallbackList<>();
        }
        LogUtil.i(TAG, "registerCallback: count=" + callbacks.getRegisteredCallbackCount());
        if (callback != null) {
            callbacks.register(callback);
        }
    }

    /**
     * RemoteCallbackList.kill unregisters everything and refuses later registrations, so the field
     * is dropped and registerCallback has to build a fresh list. While the field is null, every
     * processOnCamera* method returns early.
     */
    public void killCallback() {
        LogUtil.i(TAG, "killCallback:");
        if (callbacks != null) {
            callbacks.kill();
            callbacks = null;
        }
    }

    /**
     * 註冊錄影回調
     *
     * @param callback 回調接口
     */
    public void registerRecordCallback(IUVCServiceRecordCallback callback) {
        LogUtil.i(TAG, "registerRecordCallback:");
        if (callback != null) {
            recordCallbacks.register(callback);
        }
    }

    /**
     * 清除所有的錄影回調
     */
    public void clearRecordCallback() {
        // Removes every record listener. The list is walked from the highest index down between
        // beginBroadcast and finishBroadcast, so removals do not shift entries that have not been
        // visited yet.
        LogUtil.i(TAG, "clearRecordCallback:");
        recordCallbacks.beginBroadcast();
        for (int index = recordCallbacks.getRegisteredCallbackCount() - 1; index >= 0; index--) {
            IUVCServiceRecordCallback callback = recordCallbacks.getBroadcastItem(index);
            if (callback != null) {
                recordCallbacks.unregister(callback);
            }
        }
        recordCallbacks.finishBroadcast();
    }

    /**
     * Returns false for null; otherwise returns whatever RemoteCallbackList.register reports, for
     * example false once the client's process has died.
     */
    public boolean registerRecordAudioCallback(IUVCServiceRecordAudioCallback callback) {
        LogUtil.i(TAG, "registerRecordAudioCallback:");
        if (callback == null) {
            return false;
        }
        return audioCallbacks.register(callback);
    }

    public boolean unregisterRecordAudioCallback(IUVCServiceRecordAudioCallback callback) {
        LogUtil.i(TAG, "unregisterRecordAudioCallback:");
        if (callback == null) {
            return false;
        }
        return audioCallbacks.unregister(callback);
    }

    /**
     * Synchronized so that concurrent releases do not free the renderer and display twice. close()
     * first waits up to 1.5 s for handleClose. Then the renderer and virtual display are freed,
     * and ACTION_RELEASE is queued last so that handleRelease can close the USB block and quit the
     * Looper after every earlier message has run.
     */
    public synchronized void release() {
        LogUtil.i(TAG, "release:");
        close();
        if (rendererHolder != null) {
            rendererHolder.release();
            rendererHolder = null;
        }

        if (renderDisplay != null) {
            renderDisplay.release();
            renderDisplay = null;
        }
        sendEmptyMessage(ACTION_RELEASE);
    }

    /**
     * change camera preview size
     *
     * @param width  preview height
     * @param height preview height
     * @param fps    preview fps
     */
    public void setPreviewSize(final int width, final int height, final int fps) {
        LogUtil.i(TAG, String.format(Locale.CHINESE, "resize(%d,%d)", width, height));
        if (isRecording()) return;
        // 查詢預覽尺寸是否在這個相機支持的列表裡面
        int check = 0;
        List<Size> capturingSizeList = getSupportedPreviewSizeList();
        for (int i = 0; capturingSizeList != null && i < capturingSizeList.size(); i++) {
            Size s = capturingSizeList.get(i);
            // The match must be exact on width and height, with the frame rate cast to int. For
            // example, a request for 1280, 720, 30 matches an entry of 1280x720 whose current
            // frame rate casts to 30.
            if (s.width == width && s.height == height && (int) s.getCurrentFrameRate() == fps) {
                check = 1;
                break;
            }
        }

        if (check == 1) {
            previewWidth = width;
            previewHeight = height;
            previewFps = fps;
            if (rendererHolder != null) {
                rendererHolder.resize(previewWidth, previewHeight);
            }
            if (renderDisplay != null) {
                // use 320dpi as default
                renderDisplay.resize(previewWidth, previewHeight, 320);
            }
        } else {
            LogUtil.e(TAG, "setPreviewSize# set preview size not supported width = " + width + " height = " + height);
        }
    }

    /**
     * Like setPreviewSize, but it requires a connected camera and then posts
     * ACTION_PREVIEW_CHANGE, so the camera thread restarts the stream at the new format.
     * changePreviewSize skips the restart when the camera already runs at that size and frame
     * rate.
     */
    public void resize(final int width, final int height, final int fps) {
        LogUtil.i(TAG, String.format(Locale.CHINESE, "resize(%d,%d)", width, height));
        if (!isCameraConnected()) return;
        if (isRecording()) return;
        // 查詢預覽尺寸是否在這個相機支持的列表裡面
        int check = 0;
        List<Size> capturingSizeList = getSupportedPreviewSizeList();
        for (int i = 0; capturingSizeList != null && i < capturingSizeList.size(); i++) {
            Size s = capturingSizeList.get(i);
            if (s.width == width && s.height == height && (int) s.getCurrentFrameRate() == fps) {
                check = 1;
                break;
            }
        }

        if (check == 1) {
            previewWidth = width;
            previewHeight = height;
            previewFps = fps;
            if (rendererHolder != null) {
                rendererHolder.resize(previewWidth, previewHeight);
            }
            if (renderDisplay != null) {
                // use 320dpi as default
                renderDisplay.resize(previewWidth, previewHeight, 320);
            }
            // The renderer's input surface travels in obj, and the format travels in the bundle,
            // because arg1 and arg2 can hold only two of the three ints.
            final Message message = new Message();
            message.what = CameraServer.ACTION_PREVIEW_CHANGE;
            message.obj = rendererHolder.getSurface();
            Bundle bundle = new Bundle();
            bundle.putInt("width", width);
            bundle.putInt("height", height);
            bundle.putInt("fps", fps);
            message.setData(bundle);
            sendMessage(message);
        } else {
            LogUtil.e(TAG, "resize# set preview size not supported width = " + width + " height = " + height);
        }
    }

    /**
     * open UVC camera
     */
    public void open() {
        // When the camera is already open, it only repeats onOpened to the current listeners, and
        // this happens on the caller's thread rather than the camera thread. Otherwise handleOpen
        // reopens the device on the camera thread.
        LogUtil.i(TAG, "connect:");
        if (cameraThread == null) {
            LogUtil.w(TAG, "CameraThread is null");
            return;
        }
        if (!cameraThread.isOpened()) {
            sendMessage(obtainMessage(ACTION_OPEN));
        } else {
            LogUtil.i(TAG, "already connected, just call callback");
            processOnCameraOpened();
        }
    }

    /**
     * connect UVC camera
     */
    public void connect() {
        // Starts the stream with the stored format into the renderer's input surface; a surface
        // set through setPreivewDisplay takes precedence on the camera thread. When preview is
        // already running, it only repeats onConnected.
        LogUtil.i(TAG, "connect:");
        if (!cameraThread.isConnected()) {
            Bundle bundle = new Bundle();
            bundle.putInt("width", previewWidth);
            bundle.putInt("height", previewHeight);
            bundle.putInt("fps", previewFps);
            final Message message = obtainMessage();
            message.what = ACTION_PREVIEW_START;
            message.obj = rendererHolder.getSurface();
            message.setData(bundle);
            sendMessage(message);
        } else {
            LogUtil.i(TAG, "already connected, just call callback");
            processOnCameraStartPreview();
        }
    }

    /**
     * disconnect UVC camera
     * need to call connect again when using camera
     */
    public void disconnect() {
        // Stops the stream but leaves the device open, so connect() can restart preview without
        // open(). Because the stop-recording message is queued ahead of ACTION_PREVIEW_STOP, the
        // encoder is torn down before the stream stops.
        LogUtil.i(TAG, "disconnect:");
        stopRecording();
        setOnAutoFocusListener(null);
        if (cameraThread != null && cameraThread.isConnected()) {
            sendEmptyMessage(ACTION_PREVIEW_STOP);
        }
    }

    /**
     * disconnect UVC camera.
     * it equal disconnect and close
     */
    public void close() {
        // Holds handlerLock while it queues the stop, detach and close messages, then waits on the
        // lock, which releases it so handleClose can take it and notifyAll. The wait ends on that
        // notify or after 1.5 s. killCallback runs in finally either way, so onClosed reaches
        // listeners only if handleClose broadcast it before the wait ended.
        LogUtil.i(TAG, "close:");
        clearRecordCallback();
        stopRecording();
        setOnAutoFocusListener(null);
        synchronized (cameraThread.handlerLock) {
            // Detaches any frame client on the camera thread; the format argument does not matter
            // here because the callback is null.
            setOnFrameCallback(null, 7);

            sendEmptyMessage(ACTION_CLOSE);
            try {
                LogUtil.i(TAG, "close: wait...");
                cameraThread.handlerLock.wait(1500L);
                LogUtil.i(TAG, "close: end");
            } catch (final InterruptedException e) {
                Log.w(TAG, e);
            } finally {
                killCallback();
            }
        }

    }

    /**
     * return suuport preview size list
     *
     * @return
     */
    public List<Size> getSupportedPreviewSizeList() {
        // Runs on the caller's thread and queries the command proxy synchronously each time. It
        // returns null until that proxy is initialised.
        return cameraThread.getSupportedPreviewSizes();
    }

    /**
     * check camera opened or not
     *
     * @return
     */
    public boolean isCameraOpened() {
        // Reads plain fields that the camera thread writes, so the answer can lag a message that
        // is still in the queue.
        return cameraThread != null && cameraThread.isOpened();
    }

    /**
     * check camera is connected or not
     *
     * @return
     */
    public boolean isCameraConnected() {
        // True only while the device is open and a preview is running.
        return cameraThread != null && cameraThread.isOpened() && cameraThread.isConnected();
    }

    /**
     * check camera recording or not
     *
     * @return
     */
    public boolean isRecording() {
        // The flag is written on the camera thread, so two calls made in quick succession from
        // another thread may both see false.
        return cameraThread != null && cameraThread.isRecording2();
    }

    /**
     * Returns -1 when there is no virtual display or it has no Display.
     */
    public int getRenderDisplayId() {
        if (renderDisplay != null && renderDisplay.getDisplay() != null) {
            return renderDisplay.getDisplay().getDisplayId();
        }
        return -1;
    }

    /**
     * set camera render surface
     *
     * @param surface render surface.
     */
    public void setRenderSurface(@Nullable final Surface surface) {
        LogUtil.i(TAG, "setRenderSurface: surface=" + surface);
        if (renderDisplay != null) {
            try {
                renderDisplay.setSurface(surface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * add additional surface
     *
     * @param id
     * @param surface
     * @param isRecordable
     */
    public void addSurface(final int id, final Surface surface, final boolean isRecordable) {
        // Adds an output surface to the renderer, keyed by id for removeSurface. These ids share
        // one table with the encoder surface id that startRecording2 computes.
        LogUtil.i(TAG, "addSurface:id=" + id + ",surface=" + surface);
        if (rendererHolder != null) {
            rendererHolder.addSurface(id, surface, isRecordable);
        }
    }

    /**
     * remove additional surface
     *
     * @param id
     */
    public void removeSurface(final int id) {
        LogUtil.i(TAG, "removeSurface:id=" + id);
        if (rendererHolder != null) {
            rendererHolder.removeSurface(id);
        }
    }

    /**
     * set camera preview surface
     *
     * @param surface
     */
    public void setPreivewDisplay(Surface surface) {
        // Queued so that setCaptureSurface runs on the camera thread. That method ignores null, so
        // this call cannot clear an earlier surface; only stopPreview and handleClose clear it.
        // The surface takes effect at the next startPreview or changePreviewSize.
        LogUtil.i(TAG, "setDisplaySurface=" + surface);
        sendMessage(obtainMessage(ACTION_SET_CAPTURE_SURFACE, surface));
    }

    /**
     * start camera recording to media
     */
    public void startRecording() {
        // The check reads the recording flag from another thread, so duplicate messages are
        // possible; startRecording2 also returns early while a recordClient exists.
        if (!isRecording()) {
            sendEmptyMessage(ACTION_RECORDING_START);
        }
    }

    /**
     * stop camera recording from media
     */
    public void stopRecording() {
        // Queued only when recording is already true, so it cannot interrupt a start that is still
        // in the queue.
        if (isRecording()) {
            sendEmptyMessage(ACTION_RECORDING_STOP);
        }
    }

    /**
     * pause camera recording from media
     */
    public void pauseRecording() {
        if (isRecording()) {
            sendEmptyMessage(ACTION_RECORDING_PAUSE);
        }
    }

    /**
     * restart camera recording from media
     */
    public void reStartRecording() {
        if (isRecording()) {
            sendEmptyMessage(ACTION_RECORDING_RESTART);
        }
    }

    /**
     * Renders the current frame to a file synchronously through the renderer, on the caller's
     * thread. It does not check captureInProgress or the recording state, and
     * FileNotFoundException is only printed.
     */
    public void captureScreen(String path) {
        if (TextUtils.isEmpty(path)) {
            LogUtil.e(TAG, "captureStill path is null");
            return;
        }
        File output = new File(path);
        FileUtil.createDirectory(output.getParentFile());
        try {
            if (rendererHolder != null) {
                rendererHolder.captureStill(path);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Refused during recording or while another capture is pending. Two messages are queued in
     * order, the shutter sound and then the file capture, using the server's stored preview size
     * as image dimensions. captureInProgress is cleared when the first frame arrives, or by
     * stopPreview or handleClose.
     */
    public void captureStill(final String picturePath) {
        if (TextUtils.isEmpty(picturePath)) {
            LogUtil.e(TAG, "takePicture picturePath is null");
            return;
        }
        if (isRecording()) {
            LogUtil.e(TAG, "takePicture when video recoding");
            return;
        }
        if (captureInProgress) {
            LogUtil.w(TAG, "takePicture in progress");
            return;
        }

        // switch in capturing mode and play shutter sound
        captureInProgress = true;
        sendMessage(obtainMessage(ACTION_TAKE_PICTURE));

        //Capture
        sendMessage(obtainMessage(ACTION_CAPTURE_TO_FILE, previewWidth, previewHeight, picturePath));
    }

    /**
     * Take capturing picture
     *
     * @param pictureCallback the capture finish callback
     */
    public void takePicture(final IUVCServicePictureCallback pictureCallback) {
        //invalid callback
        if (pictureCallback == null) {
            LogUtil.e(TAG, "takePicture pictureCallback is null");
            return;
        }

        if (captureInProgress) {
            LogUtil.w(TAG, "takePicture in progress");
            return;
        }

        // switch in capturing mode and play shutter sound
        captureInProgress = true;
        sendMessage(obtainMessage(ACTION_TAKE_PICTURE));
        //set capture callback
        sendMessage(obtainMessage(ACTION_START_REMOTE_CAPTURE, previewWidth, previewHeight, pictureCallback));
    }

    /**
     * 设置帧可用回调
     *
     * @param frameCallback 帧回调
     * @param pixelFormat   帧格式
     */
    public void setOnFrameCallback(IUVCServiceOnFrameAvailable frameCallback, int pixelFormat) {
        // Registers a client for every frame; null detaches all frame clients. The pixel format
        // travels in arg1 and selects the shared-memory frame size in setFrameCallbackClient.
        sendMessage(obtainMessage(ACTION_SET_RECORDING_SURFACE, pixelFormat, 0, frameCallback));
    }

    /**
     * get current preview size
     *
     * @return
     */
    @Nullable
    public Size getPreviewSize() {
        // Returns the size the camera reports, not the stored previewWidth/previewHeight, and null
        // when no camera is open.
        return cameraThread.getPreviewSize2();
    }

    /**
     * get current camera capability
     *
     * @return
     */
    @Nullable
    public CameraCapability getCameraCapability() {
        return cameraThread == null ? null : cameraThread.getCameraCapability2();
    }


    //******************************************************************************************
//*获取摄像头参数相关
//******************************************************************************************

    /**
     * 设置自动曝光
     *
     * @param cameraAeData
     * @return
     */
    public int setAutoExposure(CameraAeData cameraAeData) {
        // The parameter methods below call CameraThread directly on the caller's thread and do not
        // use the message queue. The matching setters on the thread skip the camera call and
        // return 0 when the value equals the cached one.
        return cameraThread == null ? CAMERA_COMMAND_FAIL : cameraThread.setAutoExposure2(cameraAeData);
    }

    /**
     * 设置连续自动对焦参数
     *
     * @param cameraAfData
     * @return
     */
    public int setConfigCaf(CameraAfData cameraAfData) {
        // The configuration is cached in the same field that startSaf uses, so the two methods
        // skip each other's repeated values.
        return cameraThread == null ? CAMERA_COMMAND_FAIL : cameraThread.setConfigCaf2(cameraAfData);
    }

    /**
     * 获取自动曝光
     *
     * @return
     */
    @Nullable
    public CameraAeData getAutoExposure() {
        // Returns null when no thread or no camera exists.
        return cameraThread == null ? null : cameraThread.getAutoExposure2();
    }

    /**
     * 开始单次对焦
     *
     * @param cameraAfData
     * @return
     */
    public int startSaf(CameraAfData cameraAfData) {
        // Starts a single focus pass; it returns 0 without touching the camera when the cached
        // focus configuration compares as 1 against the new one.
        return cameraThread == null ? CAMERA_COMMAND_FAIL : cameraThread.startSaf2(cameraAfData);
    }

    /**
     * 开始连续对焦
     *
     * @return
     */
    public int startCaf() {
        // Called directly, so it runs even if an ACTION_START_CAF message is still queued.
        return cameraThread == null ? CAMERA_COMMAND_FAIL : cameraThread.startCaf2();
    }

    /**
     * 停止连续对焦
     *
     * @return
     */
    public int stopCaf() {
        return cameraThread == null ? CAMERA_COMMAND_FAIL : cameraThread.stopCaf2();
    }

    /**
     * 停止单次对焦
     *
     * @return
     */
    public int stopAf() {
        return cameraThread == null ? CAMERA_COMMAND_FAIL : cameraThread.stopAf2();
    }

    /**
     * 获取频闪模式
     *
     * @return
     */
    public int getAntibanding() {
        // Blocks the caller for up to one second while the camera answers asynchronously. It
        // returns -405 when no answer arrives in time.
        return cameraThread == null ? CAMERA_COMMAND_FAIL : cameraThread.getAntibanding2();
    }

    /**
     * 设置 camera picture roi
     *
     * @param cameraRoi
     * @return
     */
    public int setRoi(CameraRoi cameraRoi) {
        // Returns 0 without a camera call when the cached ROI compares as 1 against the new one.
        return cameraThread == null ? CAMERA_COMMAND_FAIL : cameraThread.setRoi2(cameraRoi);
    }

    /**
     * 获取 camera picture roi
     *
     * @return
     */
    @Nullable
    public CameraRoi getRoi() {
        // Blocks for up to one second; returns null on timeout or without a camera.
        return cameraThread == null ? null : cameraThread.getRoi2();
    }

    /**
     * 设置频闪模式
     *
     * @param antibanding
     * @return
     */
    public int setAntibanding(int antibanding) {
        // The cached value starts at 0, so a first request for 0 returns 0 without reaching the
        // camera.
        return cameraThread == null ? CAMERA_COMMAND_FAIL : cameraThread.setAntibanding2(antibanding);
    }

    /**
     * 获取曝光
     *
     * @return
     */
    public int getAe() {
        // Blocks for up to one second; it returns -405 when the camera does not answer in time.
        return cameraThread == null ? CAMERA_COMMAND_FAIL : cameraThread.getAe2();
    }

    /**
     * 设置曝光
     *
     * @param ae
     * @return
     */
    public int setAe(int ae) {
        // Skipped when equal to the cached value, which starts at 0 and is kept across camera
        // close and reopen.
        return cameraThread == null ? CAMERA_COMMAND_FAIL : cameraThread.setAe2(ae);
    }

    /**
     * 获取AE对焦锁住状态
     *
     * @return
     */
    public int getAeLock() {
        // Read synchronously from the camera without a cache.
        return cameraThread == null ? CAMERA_COMMAND_FAIL : cameraThread.getAeLock2();
    }

    /**
     * 设置AE对焦锁住状态
     *
     * @param aeLock
     * @return
     */
    public int setAeLock(int aeLock) {
        // Skipped when it matches the cached lock state, which starts at 0.
        return cameraThread == null ? CAMERA_COMMAND_FAIL : cameraThread.setAeLock2(aeLock);
    }

    /**
     * 获取AF对焦锁住状态
     *
     * @return
     */
    public int getAfLock() {
        // Read synchronously from the camera without a cache.
        return cameraThread == null ? CAMERA_COMMAND_FAIL : cameraThread.getAfLock2();
    }


    /**
     * 设置AF对焦锁住状态
     *
     * @param afLock
     * @return
     */
    public int setAfLock(int afLock) {
        // Skipped when it matches the cached lock state, which starts at 0.
        return cameraThread == null ? CAMERA_COMMAND_FAIL : cameraThread.setAfLock2(afLock);
    }

    /**
     * 获取曝光补偿
     *
     * @return
     */
    public int getEvBias() {
        // Read synchronously from the camera without a cache.
        return cameraThread == null ? CAMERA_COMMAND_FAIL : cameraThread.getEvBias2();
    }

    /**
     * 设置曝光补偿
     *
     * @param evBias
     * @return
     */
    public int setEvBias(int evBias) {
        // Clamped to the range -3..3 before caching, so 5 is sent as 3, and a later 4 is then
        // skipped as a repeat of 3.
        return cameraThread == null ? CAMERA_COMMAND_FAIL : cameraThread.setEvBias2(evBias);
    }

    /**
     * 设置EC参数
     *
     * @param ec
     * @return
     */
    public int setEc(int ec) {
        // Forwarded without a cache, so every call reaches the camera.
        return cameraThread == null ? CAMERA_COMMAND_FAIL : cameraThread.setEc2(ec);
    }

    /**
     * 获取EC参数
     *
     * @return
     */
    public int getEc() {
        // Blocks for up to one second; it returns -405 when the camera does not answer in time.
        return cameraThread == null ? CAMERA_COMMAND_FAIL : cameraThread.getEc2();
    }

    /**
     * 设置视场角（范围 0-3）
     *
     * @param fov
     * @return
     */
    public int setFov(int fov) {
        // Clamped to 0..3 and always forwarded. It also cancels any queued ACTION_START_CAF.
        return cameraThread == null ? CAMERA_COMMAND_FAIL : cameraThread.setFov2(fov);
    }

    /**
     * 获取相机参数
     *
     * @return
     */
    @Nullable
    public CameraExif getExif() {
        // Read synchronously from the camera; null when no camera is open.
        return cameraThread == null ? null : cameraThread.getExif2();
    }

    /**
     * 设置录像保存路径对象
     *
     * @param videoPath
     * @return
     */
    public int setVideoPath(String videoPath) {
        // Returns 0 whenever the thread exists, even though setVideoPath2 drops the path when no
        // camera is open.
        if (cameraThread == null) {
            return CAMERA_COMMAND_FAIL;
        }
        cameraThread.setVideoPath2(videoPath);
        return 0;
    }

    /**
     * 设置视频录制参数对象
     *
     * @param recordParameter
     * @return
     */
    public int setRecordParameter(RecordParameter recordParameter) {
        // Returns 0 whenever the thread exists, even when setRecordParameter2 ignores the value
        // because there is no camera, the value is null, or it compares as 1 against the stored
        // one.
        if (cameraThread == null) {
            return CAMERA_COMMAND_FAIL;
        }
        cameraThread.setRecordParameter2(recordParameter);
        return 0;
    }

    /**
     * 获取录制参数
     *
     * @return
     */
    public RecordParameter getRecordParameter() {
        // When nothing has been set, it builds and stores a default derived from the current
        // preview format.
        return cameraThread == null ? null : cameraThread.getRecordParameter2();
    }

    /**
     * 设置自动对焦事件监听
     *
     * @param listener
     */
    public boolean setOnAutoFocusListener(IUVCServicesAutoFocusCallback listener) {
        return false;
    }


    //********************************************************************************

    /**
     * callback method that called on CameraThread
     * You should not call this directly from any methods as what you called method will be blocked
     * so if you want to do something, send a message using handler.
     */

    private void processOnCameraOpened() {
        // Shared broadcast pattern: beginBroadcast returns the count, each client call has its own
        // try so that one dead client does not stop the rest, and finishBroadcast closes the
        // broadcast. The outer catch absorbs the IllegalStateException that beginBroadcast throws
        // when another broadcast on the same list is still open, which can happen because open()
        // calls this on the caller's thread.
        if (callbacks == null) {
            LogUtil.w(TAG, "processOnCameraOpened uvc callback is null");
            return;
        }
        LogUtil.i(TAG, "processOnCameraOpened: count = " + callbacks.getRegisteredCallbackCount());
        try {
            int sz = callbacks.beginBroadcast();
            for (int i = 0; i < sz; i++) {
                try {
                    callbacks.getBroadcastItem(i).onOpened();
                } catch (final Exception e) {
                    LogUtil.e(TAG, "failed to call IOverlayCallback#onOpened");
                }
            }
            callbacks.finishBroadcast();
        } catch (Exception e) {
            LogUtil.w(TAG, e);
        }
    }

    /**
     * Also called on the caller's thread from connect() when preview is already running, hence the
     * outer catch around the broadcast.
     */
    private void processOnCameraStartPreview() {
        if (callbacks == null) {
            LogUtil.w(TAG, "processOnCameraStartPreview uvc callback is null");
            return;
        }
        LogUtil.i(TAG, "processOnCameraStartPreview: count=" + callbacks.getRegisteredCallbackCount());
        try {
            int sz = callbacks.beginBroadcast();
            for (int i = 0; i < sz; i++) {
                try {
                    callbacks.getBroadcastItem(i).onConnected();
                } catch (final Exception e) {
                    LogUtil.e(TAG, "failed to call processOnCameraStartPreview#onConnected");
                }
            }
            callbacks.finishBroadcast();
        } catch (Exception e) {
            LogUtil.w(TAG, e);
        }
    }

    /**
     * Reached only from stopPreview on the camera thread, and only when a preview had been
     * running.
     */
    private void processOnCameraStopPreview() {
        if (callbacks == null) {
            LogUtil.w(TAG, "processOnCameraStopPreview uvc callback is null");
            return;
        }
        LogUtil.i(TAG, "processOnCameraStopPreview: count=" + callbacks.getRegisteredCallbackCount());
        int sz = callbacks.beginBroadcast();
        for (int i = 0; i < sz; i++) {
            try {
                callbacks.getBroadcastItem(i).onDisconnected();
            } catch (final Exception e) {
                LogUtil.e(TAG, "failed to call processOnCameraStopPreview#onDisConnected");
            }
        }
        callbacks.finishBroadcast();
    }

    /**
     * Reached only from handleClose when a camera was actually destroyed, while close() is still
     * waiting on handlerLock and its callback list is still alive.
     */
    private void processOnCameraClosed() {
        if (callbacks == null) {
            LogUtil.w(TAG, "processOnCameraClosed uvc callback is null");
            return;
        }
        LogUtil.i(TAG, "processOnCameraClosed: count=" + callbacks.getRegisteredCallbackCount());
        int sz = callbacks.beginBroadcast();
        for (int i = 0; i < sz; i++) {
            try {
                if (callbacks.getBroadcastItem(i) != null) {
                    callbacks.getBroadcastItem(i).onClosed();
                }
            } catch (final Exception e) {
                LogUtil.e(TAG, "failed to call processOnCameraClosed#onClosed");
            }
        }
        callbacks.finishBroadcast();
    }

    /**
     * Reports preview failures such as -402 or -403 to every lifecycle listener; the camera may
     * already be destroyed at this point.
     */
    private void processOnCameraError(int code) {
        if (callbacks == null) {
            LogUtil.w(TAG, "processOnCameraError uvc callback is null");
            return;
        }
        LogUtil.i(TAG, "processOnCameraError: count=" + callbacks.getRegisteredCallbackCount());
        int sz = callbacks.beginBroadcast();
        for (int i = 0; i < sz; i++) {
            try {
                callbacks.getBroadcastItem(i).onError(code);
            } catch (final Exception e) {
                LogUtil.e(TAG, "failed to call processOnCameraError#onError");
            }
        }
        callbacks.finishBroadcast();
    }

    /**
     * Triggered from the recorder's status listener on the first RECORDING status after STARTED;
     * it tells each client the recording has begun.
     */
    private void processOnRecordStart() {
        if (recordCallbacks == null) {
            LogUtil.w(TAG, "processOnRecordStart uvc callback is null");
            return;
        }
        LogUtil.i(TAG, "processOnRecordStart:");
        try {
            int sz = recordCallbacks.beginBroadcast();
            LogUtil.i(TAG, "processOnRecordStart count:" + sz);
            for (int i = 0; i < sz; i++) {
                try {
                    recordCallbacks.getBroadcastItem(i).onRecordPrepared();
                } catch (final Exception e) {
                    LogUtil.e(TAG, "failed to call processOnRecordStart#onRecordPrepared");
                }
            }
            recordCallbacks.finishBroadcast();
        } catch (Exception e) {
            LogUtil.w(TAG, e);
        }
    }

    /**
     * After the broadcast, every record listener is removed, so onRecordStopped is the last event
     * a client receives for this recording.
     */
    private void processOnRecordStop() {
        if (recordCallbacks == null) {
            LogUtil.w(TAG, "processOnRecordStop uvc callback is null");
            return;
        }
        LogUtil.i(TAG, "processOnRecordStop:");
        int count = recordCallbacks.beginBroadcast();
        LogUtil.i(TAG, "processOnRecordStop count:" + count);
        for (int i = 0; i < count; i++) {
            try {
                recordCallbacks.getBroadcastItem(i).onRecordStopped();
            } catch (final Exception e) {
                LogUtil.e(TAG, "failed to call processOnRecordStop#onDisConnected");
            }
        }
        recordCallbacks.finishBroadcast();
        clearRecordCallback();
    }

    /**
     * Like the stop broadcast, it empties the record listener list afterwards, so a failed start
     * ends the session for its listeners.
     */
    private void processOnRecordError(int code) {
        if (recordCallbacks == null) {
            LogUtil.w(TAG, "processOnRecordError uvc callback is null");
            return;
        }
        LogUtil.i(TAG, "processOnRecordError: code = " + code);
        int count = recordCallbacks.beginBroadcast();
        LogUtil.i(TAG, "processOnRecordError count:" + count);
        for (int i = 0; i < count; i++) {
            try {
                recordCallbacks.getBroadcastItem(i).onRecordError(code);
            } catch (final Exception e) {
                LogUtil.e(TAG, "failed to call processOnRecordStop#onRecordError code = " + code);
            }
        }
        recordCallbacks.finishBroadcast();
        clearRecordCallback();
    }

    /**
     * Sent when the recorder reports PAUSED; listeners are kept.
     */
    private void processOnRecordPause() {
        if (recordCallbacks == null) {
            LogUtil.w(TAG, "processOnRecordPause uvc callback is null");
            return;
        }
        int count = recordCallbacks.beginBroadcast();
        LogUtil.i(TAG, "processOnRecordPause count:" + count);
        for (int i = 0; i < count; i++) {
            try {
                recordCallbacks.getBroadcastItem(i).onRecordPaused();
            } catch (final Exception e) {
                LogUtil.e(TAG, "failed to call processOnRecordPause#onDisConnected");
            }
        }
        recordCallbacks.finishBroadcast();
    }

    /**
     * Sent on RECORDING when the previous status was RESUMED, which distinguishes a resume from
     * the first start.
     */
    private void processOnRecordResume() {
        if (recordCallbacks == null) {
            LogUtil.w(TAG, "processOnRecordResume uvc callback is null");
            return;
        }
        LogUtil.i(TAG, "processOnRecordStop:");
        int count = recordCallbacks.beginBroadcast();
        LogUtil.i(TAG, "processOnRecordStop count:" + count);
        for (int i = 0; i < count; i++) {
            try {
                recordCallbacks.getBroadcastItem(i).onRecordResume();
            } catch (final Exception e) {
                LogUtil.e(TAG, "failed to call processOnRecordResume#onDisConnected");
            }
        }
        recordCallbacks.finishBroadcast();
    }

    /**
     * Hands each audio client the shared-memory descriptor and the buffer size once per recording,
     * before any onAudioDataAvailable calls.
     */
    private void processOnRecordAudioCreated(SharedMemoryDescriptor descriptor, int bufferSize) {
        LogUtil.i(TAG, "processOnRecordAudioCreated:");
        int size = audioCallbacks.beginBroadcast();
        LogUtil.i(TAG, "processOnRecordAudioCreated count:" + size);
        for (int i = 0; i < size; i++) {
            try {
                audioCallbacks.getBroadcastItem(i).onAudioDataCreate(descriptor, bufferSize);
            } catch (final Exception e) {
                Log.e(TAG, "failed to call processOnRecordAudioCreated ", e);
            }
        }
        audioCallbacks.finishBroadcast();
    }

    /**
     * Called for each audio chunk after it has been written to audioMemory; clients learn only the
     * chunk length.
     */
    private void processOnRecordAudioAvailable(int size) {
        int count = audioCallbacks.beginBroadcast();
        for (int i = 0; i < count; i++) {
            try {
                audioCallbacks.getBroadcastItem(i).onAudioDataAvailable(size);
            } catch (final Exception e) {
                Log.e(TAG, "failed to call processOnRecordAudioAvailable ", e);
            }
        }
        audioCallbacks.finishBroadcast();
    }

    /**
     * Runs on the camera thread. Each case forwards to one CameraThread method, so camera work is
     * serialized in the order the messages were queued.
     */
    @Override
    public void handleMessage(final Message msg) {
        // A missing thread makes every message a no-op.
        final CameraThread thread = cameraThread;
        if (thread == null) {
            LogUtil.i(TAG, "handleMessage thread is null");
            return;
        }
        switch (msg.what) {
            case ACTION_OPEN:
                thread.handleOpen();
                // Drops any further queued ACTION_OPEN, so a burst of open() calls reopens the
                // device only once.
                removeMessages(ACTION_OPEN);
                break;
            case ACTION_PREVIEW_CHANGE:
                Bundle bundle = msg.getData();
                thread.changePreviewSize(bundle.getInt("width"), bundle.getInt("height"),
                        bundle.getInt("fps"), (Surface) msg.obj);
                break;
            case ACTION_CLOSE:
                thread.handleClose();
                break;
            case ACTION_PREVIEW_START:
                bundle = msg.getData();
                thread.startPreview(bundle.getInt("width"), bundle.getInt("height"),
                        bundle.getInt("fps"), (Surface) msg.obj);
                break;
            case ACTION_PREVIEW_STOP:
                thread.stopPreview();
                break;
            case ACTION_TAKE_PICTURE:
                thread.playShutterSound();
                break;
            case ACTION_RECORDING_START:
                thread.startRecording2();
                break;
            case ACTION_RECORDING_PAUSE:
                thread.pauseRecording2();
                break;
            case ACTION_RECORDING_STOP:
                thread.stopRecording2();
                break;
            case ACTION_RECORDING_RESTART:
                thread.resumeRecording();
                break;
            case ACTION_RECORDING_UPDATE:
                // arg1 is the media mode (0 for a picture, 1 for a video), and obj is the file
                // path.
                thread.updateMedia((String) msg.obj, msg.arg1);
                break;
            case ACTION_RELEASE:
                thread.handleRelease();
                break;
            case ACTION_START_CAF:
                thread.startCaf2();
                break;
            case ACTION_SET_RECORDING_SURFACE:
                // arg1 carries the pixel format; a null obj means detach.
                thread.setFrameCallbackClient((msg.obj != null) ? (IUVCServiceOnFrameAvailable) msg.obj : null, msg.arg1);
                break;
            case ACTION_START_REMOTE_CAPTURE:
                // arg1 and arg2 carry the capture width and height taken from the server's stored
                // preview size.
                thread.captureToCallback(msg.arg1, msg.arg2, (msg.obj != null) ? (IUVCServicePictureCallback) msg.obj : null);
                break;
            case ACTION_SET_CAPTURE_SURFACE:
                thread.setCaptureSurface((msg.obj != null) ? (Surface) msg.obj : null);
                break;
            case ACTION_CAPTURE_TO_FILE:
                thread.captureToFile(msg.arg1, msg.arg2, (msg.obj != null) ? (String) msg.obj : null);
                break;
            default:
                LogUtil.e(TAG, "unsupported message:what=" + msg.what);
                break;
        }
    }

    //********************************************************************************
//********************************************************************************

    /**
     * Thread class responsible for camera operations.
     * This thread has Looper to use Handler.
     */
    private static final class CameraThread extends Thread {
        private static final String THREAD_TAG = "CameraThread";
        /**
         * Used for two handshakes: run() notifies getServer once the server exists, and
         * handleClose notifies close() once the device is released.
         */
        private final Object handlerLock = new Object();
        private final Context context;
        private CameraServer server;
        /**
         * Volatile because the direct parameter calls read it from other threads while the camera
         * thread may replace or destroy it.
         */
        private volatile UVCCamera camera;
        private int cameraId;
        /**
         * opened, previewing and recording are written on the camera thread and read by
         * CameraServer on other threads without locking.
         */
        private boolean opened = false;
        private USBMonitor.UsbControlBlock usbBlock;
        /**
         * The last status reported by the recorder; the listener in startRecording2 uses it to
         * tell a first start from a resume.
         */
        private RecordController.Status recordStatus;

        /**
         * Size and frameRate of the stream actually started; they feed the recording parameters
         * and the frame-memory sizes.
         */
        private int previewWidth;
        private int previewHeight;
        /**
         * Caches for the setters. A repeated value returns 0 without a camera call; the numeric
         * caches start at 0 and survive close and reopen.
         */
        private CameraAfData afConfig;
        private SoundPool soundPool;
        private int soundId;
        private String videoPath;
        private RecordParameter recordParameter;
        /**
         * Renderer id of the encoder surface; any value above 0 means a surface is attached and
         * must be removed when recording ends, and -1 marks none.
         */
        private int encodeSurfaceId;
        private boolean previewing = false;
        private boolean recording = false;
        private int aeLock;
        private int afLock;
        private CameraAeData aeData;
        private int ae;
        private int evBias;
        private int antibanding;
        private CameraRoi roi;

        /**
         * Runs on the thread that calls createServer. The shutter sound starts loading here,
         * before the Looper exists.
         */
        private CameraThread(final Context context, final USBMonitor.UsbControlBlock ctrlBlock, int id) {
            super("CameraThread");
            LogUtil.i(THREAD_TAG, "Constructor:");
            this.context = context;
            usbBlock = ctrlBlock;
            cameraId = id;
            loadShutterSound(context);
        }

        @Override
        protected void finalize() throws Throwable {
            LogUtil.i(THREAD_TAG, "CameraThread#finalize" + "-" + this);
            super.finalize();
        }

        /**
         * Waits once for up to 3000 ms, with no loop, so the result is null if run() has not built
         * the server by then.
         */
        private CameraServer getServer() {
            LogUtil.i(THREAD_TAG, "getHandler:");
            synchronized (handlerLock) {
                if (server == null) {
                    try {
                        handlerLock.wait(3000);
                    } catch (final InterruptedException e) {
                        LogUtil.e(THREAD_TAG, e);
                    }
                }
            }
            return server;
        }

        private boolean isOpened() {
            return opened;
        }

        private boolean isConnected() {
            return previewing;
        }

        private boolean isRecording2() {
            return recording;
        }

        /**
         * Closes any existing device first, which also stops recording, drops frame clients and
         * frees shared memory, and then opens the USB block. If the open call throws, opened stays
         * false and no onOpened is sent.
         */
        private void handleOpen() {
            LogUtil.i(THREAD_TAG, "handleOpen:");
            handleClose();
            camera = new UVCCamera();
            camera.open(usbBlock);
            opened = true;
            LogUtil.i(TAG, "supportedSize:" + camera.getSupportedSize());
            if (server != null) {
                server.processOnCameraOpened();
            }
        }

        /**
         * Shared-memory region and clients for continuous frame delivery; both are replaced
         * together by setFrameCallbackClient.
         */
        private SharedMemoryController frameMemory;
        private RemoteCallbackList<IUVCServiceOnFrameAvailable> frameCallbacks;
        /**
         * Reused copy buffer of 3840 * 2160 = 8,294,400 bytes. A 1920x1080 frame at
         * width*height*3/2 needs 3,110,400 bytes and fits. A larger frame makes buffer.get throw,
         * and the catch drops that frame.
         */
        private final byte[] frameBuffer = new byte[3840 * 2160];
        /**
         * Installed on the camera for continuous delivery. It copies each frame into frameMemory
         * and then pings every frame client under frameLock, so the client list cannot be killed
         * halfway through a broadcast.
         */
        private IFrameCallback frameCallback = new IFrameCallback() {
            @Override
            public void onFrame(ByteBuffer buffer) {
                try {
                    int len = buffer.remaining();
                    buffer.get(frameBuffer, 0, len);
                    if (frameMemory != null) {
                        frameMemory.write(frameBuffer, 0, 0, len);
                    }
                    synchronized (frameLock) {
                        if (frameCallbacks != null) {
                            //通知帧可用
                            frameCallbacks.beginBroadcast();
                            try {
                                for (int i = 0; i < frameCallbacks.getRegisteredCallbackCount(); i++) {
                                    frameCallbacks.getBroadcastItem(i).onFrameAvailable();
                                }
                            } finally {
                                frameCallbacks.finishBroadcast();
                            }
                        }
                    }
                } catch (final Exception e) {
                    LogUtil.e(TAG, "", e);
                }
            }
        };

        /**
         * Guards frameCallbacks between the frame-delivery callback and the camera thread, which
         * replaces or kills the list.
         */
        private final Object frameLock = new Object();
        /**
         * Frame rate of the running stream; it stays 0 until the first startPreview.
         */
        private int frameRate = 0;

        /**
         * Stops recording while the camera still exists so the encoder surface is removed first,
         * then kills frame clients. The device, shared memory and flags are reset under
         * handlerLock, so a waiting close() resumes only after the teardown and the onClosed
         * broadcast have finished.
         */
        private void handleClose() {
            boolean previewStop = false;
            LogUtil.i(THREAD_TAG, "handleClose:");
            stopRecording2();
            synchronized (frameLock) {
                if (frameCallbacks != null) {
                    frameCallbacks.kill();
                    frameCallbacks = null;
                }
            }

            synchronized (handlerLock) {
                if (server != null) {
                    // Any pending one-shot capture can no longer fire after the camera is
                    // destroyed, so the flag is cleared here to allow new captures.
                    server.captureInProgress = false;
                    server.removeMessages(ACTION_START_CAF);
                }
                if (camera != null) {
                    camera.destroy();
                    camera = null;
                    previewSurface = null;
                    previewStop = true;
                }
                if (frameMemory != null) {
                    frameMemory.close();
                    frameMemory = null;
                }
                if (captureMemory != null) {
                    captureMemory.close();
                    captureMemory = null;
                }

                previewing = false;
                opened = false;
                // onClosed is sent only when a camera existed, so handleOpen's preliminary close
                // on a fresh thread reports nothing.
                if (server != null && previewStop) {
                    server.processOnCameraClosed();
                }
                handlerLock.notifyAll();
            }
            LogUtil.i(THREAD_TAG, "handleClose:prepare processOnCameraClosed mHandler = " + server + " closed = " + previewStop);
            LogUtil.i(THREAD_TAG, "handleClose:finished");
        }

        /**
         * Optional camera output target that replaces the renderer's surface at the next
         * startPreview or changePreviewSize; it is cleared on stop and close.
         */
        private Surface previewSurface;

        /**
         * Null is ignored, so a surface can only be cleared by stopPreview or handleClose.
         */
        private void setCaptureSurface(Surface surface) {
            if (surface != null) {
                this.previewSurface = surface;
            }
        }

        /**
         * Applies the size with frame format 0 and, if the camera rejects that with
         * IllegalArgumentException, with format 1. If both fail, the camera is destroyed and -403
         * is reported.
         */
        private void startPreview(final int width, final int height, final int fps, Surface surface) {
            LogUtil.i(THREAD_TAG, "handleStartPreview:");
            if (camera == null) {
                if (server != null) {
                    server.processOnCameraError(ERROR_HANDLE_CAMERA_NULL);
                }
                return;
            }
            try {
                camera.setPreviewSize(width, height, 0, fps);
            } catch (final IllegalArgumentException e) {
                try {
                    // fallback to the other frame format
                    camera.setPreviewSize(width, height, 1, fps);
                } catch (final IllegalArgumentException e1) {
                    LogUtil.e(TAG, e1);
                    camera.destroy();
                    camera = null;
                }
            }
            if (camera == null) {
                // fail to connect camera
                LogUtil.e(TAG, "start preview fail when set preview size");
                if (server != null) {
                    server.processOnCameraError(ERROR_SET_PREVIEW_SIZE);
                }
                return;
            }

            // Recorded only after a size was accepted; recording and frame-memory sizing read
            // these values.
            previewWidth = width;
            previewHeight = height;
            frameRate = fps;
            // A surface set through setPreivewDisplay wins over the renderer's input surface
            // passed in the message.
            if (previewSurface != null) {
                camera.setPreviewDisplay(previewSurface);
            } else {
                camera.setPreviewDisplay(surface);
            }
            camera.startPreview();
            previewing = true;
            if (server != null) {
                server.processOnCameraStartPreview();
            }
        }

        /**
         * Stops the stream but keeps the device open. The frame, capture and static audio regions
         * are closed here, including audio memory that a running recording may still hold.
         * onDisconnected is sent only when a preview was running, so a second stop reports
         * nothing.
         */
        private void stopPreview() {
            LogUtil.i(THREAD_TAG, "handleStopPreview:");
            if (server != null) {
                server.captureInProgress = false;
                server.removeMessages(ACTION_START_CAF);
            }
            final boolean closing = previewing;
            if (camera != null) {
                camera.stopPreview();
            }
            if (audioMemory != null) {
                audioMemory.close();
                audioMemory = null;
            }
            if (frameMemory != null) {
                frameMemory.close();
                frameMemory = null;
            }
            if (captureMemory != null) {
                captureMemory.close();
                captureMemory = null;
            }

            audioMemoryDescriptor = null;
            previewSurface = null;
            previewing = false;
            if (closing && server != null) {
                server.processOnCameraStopPreview();
            }
            LogUtil.i(THREAD_TAG, "handleStopPreview: finish");
        }

        /**
         * Compares the request with the size the camera reports and with frameRate; it restarts
         * only on a difference. For example, a stream at 1280x720@30 asked for 1920x1080@30 is
         * stopped, resized and restarted, while a request for 1280x720@30 does nothing. When the
         * camera reports no size, nothing changes.
         */
        private void changePreviewSize(int width, int height, int fps, Surface surface) {
            if (camera != null) {
                final com.selvovel.glass3.library.camera.entity.Size sz = camera.getPreviewSize();
                boolean needChange = false;
                if (sz != null) {
                    if (width != sz.width || height != sz.height || fps != frameRate) {
                        needChange = true;
                    }
                }

                if (needChange) {
                    if (server != null) {
                        server.removeMessages(ACTION_START_CAF);
                    }
                    camera.stopPreview();
                    try {
                        // Uses the three-argument setPreviewSize. If the new size is rejected, it
                        // falls back to the current size at the new frame rate; if that fails too,
                        // the camera is destroyed and -403 is reported.
                        camera.setPreviewSize(width, height, fps);
                    } catch (final IllegalArgumentException e) {
                        try {
                            // fallback to the current size
                            camera.setPreviewSize(sz.width, sz.height, fps);
                        } catch (final IllegalArgumentException e1) {
                            LogUtil.e(TAG, e1);
                            camera.destroy();
                            camera = null;
                        }
                    }
                    if (camera == null) {
                        // fail to connect camera
                        if (server != null) {
                            server.processOnCameraError(ERROR_SET_PREVIEW_SIZE);
                        }
                        return;
                    }
                    previewWidth = width;
                    previewHeight = height;
                    frameRate = fps;
                    if (previewSurface != null) {
                        camera.setPreviewDisplay(previewSurface);
                    } else {
                        camera.setPreviewDisplay(surface);
                    }
                    camera.startPreview();
                }
            }
        }

        /**
         * Plays at 0.2 volume on both channels, once, at normal rate, using the id loaded by
         * loadShutterSound.
         */
        private void playShutterSound() {
            LogUtil.i(THREAD_TAG, "handlePlaySound:");
            soundPool.play(soundId, 0.2f, 0.2f, 0, 0, 1.0f);
        }

        /**
         * Returns at once without a camera or while any instance holds the static recordClient. It
         * builds StreamParam from the record parameters and the running preview format; a false
         * prepare reports -10605 and clears the client.
         */
        private void startRecording2() {
            LogUtil.i(THREAD_TAG, "handleStartRecording:");
            if (camera == null || recordClient != null) return;
            recordParameter = getRecordParameter2();
            try {
                recordClient = new MP4RecordClient();
                LogUtil.i(TAG, "RecordParameter:" + recordParameter.toString());
                StreamParam streamParam = new StreamParam();
                streamParam.mEnCodeType = StreamParam.EnCodeType.SURFACE;
                streamParam.videoBitRate = recordParameter.getVideoBitRate();
                streamParam.mAudioChannel = recordParameter.getAudioChannelCount();
                streamParam.samplingRate = recordParameter.getAudioSampleRate();
                streamParam.width = previewWidth;
                streamParam.height = previewHeight;
                streamParam.frameRate = frameRate;
                if (!recordClient.prepare(streamParam)) {
                    if (server != null) {
                        server.processOnRecordError(ERROR_RECORD_PARAMETER_INIT);
                    }
                    recordClient = null;
                    return;
                }
                // Seeded with STOPPED so that the listener's comparison with the previous status
                // works from the first transition.
                recordStatus = RecordController.Status.STOPPED;
                // The listener maps status changes to broadcasts: RECORDING after STARTED gives
                // onRecordPrepared, RECORDING after RESUMED gives onRecordResume, and PAUSED gives
                // onRecordPaused. STOPPED detaches the encoder surface and clears the session
                // state. Each call ends by storing the status for the next comparison.
                recordClient.start(videoPath, new RecordController.Listener() {
                    @Override
                    public void onStatusChange(RecordController.Status status) {
                        LogUtil.i(TAG, "Record tpye:" + status.name());
                        if (status == RecordController.Status.RECORDING) {
                            if (server != null) {
                                if (recordStatus == RecordController.Status.STARTED) {
                                    server.processOnRecordStart();
                                } else if (recordStatus == RecordController.Status.RESUMED) {
                                    if (server != null) {
                                        server.processOnRecordResume();
                                    }
                                }
                            }
                        } else if (status == RecordController.Status.PAUSED) {
                            if (server != null) {
                                server.processOnRecordPause();
                            }
                        } else if (status == RecordController.Status.RESUMED) {

                        } else if (status == RecordController.Status.STARTED) {

                        } else if (status == RecordController.Status.STOPPED) {
                            recording = false;

                            if (encodeSurfaceId > 0) {
                                try {
                                    if (server != null) {
                                        server.rendererHolder.removeSurface(encodeSurfaceId);
                                    }
                                } catch (Exception e) {
                                    LogUtil.w(TAG, e);
                                }
                            }
                            encodeSurfaceId = -1;
                            recordClient = null;
                            videoPath = null;
                        }
                        recordStatus = status;
                    }
                });
                // init creates the static audio region only once per recording and reports its
                // descriptor; onData writes each chunk there and then broadcasts its length, and
                // it skips chunks once the region has been closed.
                recordClient.setAudioCallback(new MP4RecordClient.AudioCallback() {
                    @Override
                    public void init(int bufferSize) {
                        if (audioMemory == null) {
                            audioMemory = new SharedMemoryController(context, "camera_frame_audio", bufferSize);
                            audioMemoryDescriptor = audioMemory.getSharedMemoryDescriptor();
                        }
                        server.processOnRecordAudioCreated(audioMemoryDescriptor, bufferSize);
                    }

                    @Override
                    public void onData(byte[] data, int length) {
                        if (audioMemory != null) {
                            try {
                                audioMemory.write(data, 0, 0, length);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            server.processOnRecordAudioAvailable(length);
                        }
                    }
                });
                LogUtil.i(TAG, "onPrepared:encoder");
                recording = true;
                Surface encoderSurface = recordClient.getEncodeSurface();
                LogUtil.i(TAG, "onPrepared:encoderSurface hashCode = " + encoderSurface.hashCode());
                // Derived from both hash codes; for example, hashes 100 and 200 give id 300. The
                // sum is computed in int arithmetic before Math.abs, and only an id above 0 is
                // removed again at stop.
                encodeSurfaceId = Math.abs(this.hashCode() + encoderSurface.hashCode());
                LogUtil.i(TAG, "onPrepared:mEncoderSurfaceId = " + encodeSurfaceId);
                if (server != null) {
                    // Attaching the encoder surface to the renderer as recordable is what feeds
                    // video frames into the recorder.
                    server.rendererHolder.addSurface(encodeSurfaceId, encoderSurface, true);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "", e);
                if (recordClient != null) {
                    recordClient.stop();
                }
                recording = false;

                if (encodeSurfaceId > 0) {
                    try {
                        if (server != null) {
                            server.rendererHolder.removeSurface(encodeSurfaceId);
                        }
                    } catch (Exception ex) {
                        LogUtil.w(TAG, ex);
                    }
                }
                encodeSurfaceId = -1;
                recordClient = null;
                videoPath = null;
                if (server != null) {
                    server.processOnRecordError(ERROR_RECORD_PARAMETER_INIT);
                }
            }
        }

        /**
         * No-op without a recordClient. The encoder surface is detached before stop, the
         * media-store update for the file is queued 100 ms later, the audio region is closed, and
         * listeners get onRecordStopped followed by the clearing of the list.
         */
        private void stopRecording2() {
            LogUtil.i(THREAD_TAG, "handleStopRecording");

            if (recordClient != null) {
                recording = false;
                try {
                    if (encodeSurfaceId > 0) {
                        try {
                            if (server != null) {
                                server.rendererHolder.removeSurface(encodeSurfaceId);
                            }
                        } catch (Exception e) {
                            LogUtil.w(TAG, e);
                        }
                    }
                    encodeSurfaceId = -1;
                    // A local that shadows the field; it is read from the client so the queued
                    // media update uses the path the recorder actually wrote.
                    String videoPath = recordClient.getVideoPath();

                    if (server != null && !TextUtils.isEmpty(videoPath)) {
                        // mode 1: video
                        Message message = server.obtainMessage(ACTION_RECORDING_UPDATE, 1, 0, videoPath);
                        //延迟发送
                        server.sendMessageDelayed(message, 100);
                    }

                    recordClient.stop();
                } catch (final Exception e) {
                    LogUtil.e(TAG, "onPrepared:", e);
                }
                if (audioMemory != null) {
                    audioMemory.close();
                    audioMemory = null;
                }
                audioMemoryDescriptor = null;
                videoPath = null;
                recordClient = null;
                LogUtil.i(THREAD_TAG, "onStopped:encoder");
                if (server != null) {
                    server.processOnRecordStop();
                }
            }
        }

        /**
         * Forwards to the client; resume listeners are notified later from the status listener,
         * not here.
         */
        private void resumeRecording() {
            LogUtil.i(THREAD_TAG, "handleReStartRecording");
            if (recordClient != null) {
                recordClient.resumeRecord();
            }
        }

        /**
         * Forwards to the client; onRecordPaused follows when the recorder reports PAUSED.
         */
        private void pauseRecording2() {
            LogUtil.i(THREAD_TAG, "handlePrepareRecording");
            if (recordClient != null) {
                recordClient.pauseRecord();
            }
        }

        /**
         * Reached from the delayed ACTION_RECORDING_UPDATE on the camera thread, and from
         * captureToFile's save task on an executor thread. A null context triggers handleRelease
         * instead.
         */
        private void updateMedia(String path, int mode) {
            LogUtil.i(THREAD_TAG, "handleUpdateMedia:path=" + path);
            final Context context = this.context;
            if (context != null) {
                insertMedia(context, path, mode);
            } else {
                LogUtil.w(TAG, "MainActivity already destroyed");
                handleRelease();
            }
        }

        /**
         * @param mode 0 for a picture, 1 for a video
         */
        private void insertMedia(final Context context, final String path, int mode) {
            if (mode == 0) {
                insertImage(context, path, previewWidth, previewHeight);
            } else if (mode == 1) {
                insertVideo(context, path);
            }
        }

        /**
         * Inserts a JPEG row using the file's current length and the stream size as dimensions,
         * then broadcasts a media-scan intent for the same file.
         */
        private void insertImage(final Context context, final String image_path, int width, int height) {
            final File imageFile = new File(image_path);
            final ContentResolver resolver = context.getContentResolver();
            final ContentValues values = new ContentValues();
            final long current = System.currentTimeMillis();
            values.put(MediaStore.MediaColumns.TITLE, imageFile.getName());
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, imageFile.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, current);
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, current);
            values.put(MediaStore.MediaColumns.DATE_ADDED, current);
            values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
            values.put(MediaStore.MediaColumns.DATA, imageFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.SIZE, imageFile.length());
            values.put(MediaStore.MediaColumns.WIDTH, width);
            values.put(MediaStore.MediaColumns.HEIGHT, height);

            //通知媒体库更新
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.fromFile(imageFile));
            context.sendBroadcast(mediaScanIntent);
        }

        /**
         * Inserts a video row with MIME type video/3gp and the file's current length; no scan
         * intent is sent.
         */
        private void insertVideo(final Context context, final String video_path) {
            final File videoFile = new File(video_path);
            final ContentResolver resolver = context.getContentResolver();
            final ContentValues values = new ContentValues();
            final long current = System.currentTimeMillis();
            values.put(MediaStore.MediaColumns.TITLE, videoFile.getName());
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, videoFile.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "video/3gp");
            values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, current);
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, current);
            values.put(MediaStore.MediaColumns.DATE_ADDED, current);
            values.put(MediaStore.MediaColumns.DATA, videoFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.SIZE, videoFile.length());
            resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }

        @Nullable
        private com.selvovel.glass3.library.camera.entity.Size getPreviewSize2() {
            return camera == null ? null : camera.getPreviewSize();
        }

        /**
         * Returns the preview sizes supported by the camera, chosen from the
         * project name in the firmware info and the ISP id in the device info.
         *
         * @return the list of supported display sizes of the camera, or null if the command proxy is not ready
         */
        private List<com.selvovel.glass3.library.camera.entity.Size> getSupportedPreviewSizes() {
            List<com.selvovel.glass3.library.camera.entity.Size> supportedPreviewSizes = null;

            CommandProxy commandProxy = CommandProxyManager.getInstance().getCommandProxy(this.cameraId);

            if (commandProxy != null && commandProxy.isInit()) {
                FirmwareInfo firmwareInfo = commandProxy.syncFirmwareInfo();
                DeviceInfo deviceInfo = commandProxy.syncDeviceInfo();
                String[] supportedPreviewSizeArray;
                if (firmwareInfo != null && deviceInfo != null) {
                    String currentProjectName = firmwareInfo.projectName;
                    String currentIspId = deviceInfo.getIspID();
                    if (StringUtil.isNotEmpty(currentProjectName) && currentProjectName.contains("R10")) {
                        supportedPreviewSizeArray = context.getResources().getStringArray(R.array.R10_list_preview_size);
                    } else if ("B007".equalsIgnoreCase(currentIspId) || "C002".equalsIgnoreCase(currentIspId)) {
                        supportedPreviewSizeArray = context.getResources().getStringArray(R.array.G26_list_preview_size);
                    } else {
                        supportedPreviewSizeArray = context.getResources().getStringArray(R.array.default_list_preview_size);
                    }
                    supportedPreviewSizes = new ArrayList<>();
                    for (String cameraPreviewSize : supportedPreviewSizeArray) {
                        // Each entry is parsed as width,height,fps. For example, "1280,720,30"
                        // becomes Size(4, 0, 0, 1280, 720, 30, 30, 0). An entry with fewer than
                        // three fields or a non-number throws.
                        String[] items = cameraPreviewSize.split(",");
                        int width = Integer.valueOf(items[0]);
                        int height = Integer.valueOf(items[1]);
                        int nativeFps = Integer.valueOf(items[2]);
                        com.selvovel.glass3.library.camera.entity.Size cameraPreviewSizeFromXml = new com.selvovel.glass3.library.camera.entity.Size(
                                4,
                                0,
                                0,
                                width,
                                height,
                                nativeFps,
                                nativeFps,
                                0
                        );
                        supportedPreviewSizes.add(cameraPreviewSizeFromXml);
                    }
                } else {
                    supportedPreviewSizeArray = context.getResources().getStringArray(R.array.default_list_preview_size);
                    supportedPreviewSizes = new ArrayList<>();
                    for (String cameraPreviewSize : supportedPreviewSizeArray) {
                        String[] items = cameraPreviewSize.split(",");
                        int width = Integer.valueOf(items[0]);
                        int height = Integer.valueOf(items[1]);
                        int nativeFps = Integer.valueOf(items[2]);
                        com.selvovel.glass3.library.camera.entity.Size cameraPreviewSizeFromXml = new com.selvovel.glass3.library.camera.entity.Size(
                                4,
                                0,
                                0,
                                width,
                                height,
                                nativeFps,
                                nativeFps,
                                0
                        );
                        supportedPreviewSizes.add(cameraPreviewSizeFromXml);
                    }
                }
            } else {
                // Without an initialised command proxy the result is null, and setPreviewSize and
                // resize then reject every size.
                LogUtil.e("not init commandProxy");
            }
            return supportedPreviewSizes;
        }

        /**
         * 设置帧可用回调监听
         *
         * @param frameCallback IUVCServiceOnFrameAvailable frame callback
         * @param pixelFormat   preview format
         */
        private void setFrameCallbackClient(final IUVCServiceOnFrameAvailable frameCallback, final int pixelFormat) {
            // Three cases. A null callback kills the clients and detaches the camera callback but
            // leaves frameMemory open. A new callback with a camera replaces any previous client
            // and its region, since the list is rebuilt with one entry. A callback without a
            // camera only closes frameMemory.
            if (frameCallback == null) {
                synchronized (frameLock) {
                    if (frameCallbacks != null) {
                        frameCallbacks.kill();
                        frameCallbacks = null;
                    }
                    if (camera != null) {
                        camera.setFrameCallback(null, pixelFormat);
                    }
                }
            } else if (camera != null) {
                synchronized (frameLock) {
                    if (frameCallbacks != null) {
                        frameCallbacks.kill();
                        frameCallbacks = null;
                    }
                    if (frameMemory != null) {
                        frameMemory.close();
                        frameMemory = null;
                    }
                    int frameSize = 0;
                    // Bytes per frame from the stream size: formats 5, 6 and 7 use
                    // width*height*3/2, so 1280x720 gives 1,382,400, and format 8 uses
                    // width*height*2, giving 1,843,200.
                    switch (pixelFormat) {
                        case 5:
                            frameSize = previewWidth * previewHeight * 3 / 2;
                            break;
                        case 6:
                            frameSize = previewWidth * previewHeight * 3 / 2;
                            break;
                        case 7:
                            frameSize = previewWidth * previewHeight * 3 / 2;
                            break;
                        case 8:
                            frameSize = previewWidth * previewHeight * 2;
                            break;
                        default:
                            break;
                    }
                    // An unsupported format returns after the old clients and memory are already
                    // gone, so frame delivery ends.
                    if (frameSize == 0) {
                        Log.e(TAG, pixelFormat + " pixel format not supported ");
                        return;
                    }
                    frameMemory = new SharedMemoryController(context, "camera_frame", frameSize);
                    frameCallbacks = new RemoteCallbackList<>();
                    frameCallbacks.register(frameCallback);
                    try {
                        LogUtil.i(TAG, "call onFrameCreated. count = " + frameCallbacks.getRegisteredCallbackCount());
                        // The client learns the descriptor and size before the camera callback is
                        // attached, so the region exists before the first onFrameAvailable.
                        frameCallbacks.beginBroadcast();
                        try {
                            for (int i = 0; i < frameCallbacks.getRegisteredCallbackCount(); i++) {
                                frameCallbacks.getBroadcastItem(i).onFrameCreated(frameMemory.getSharedMemoryDescriptor(), frameSize);
                            }
                        } finally {
                            frameCallbacks.finishBroadcast();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    camera.setFrameCallback(this.frameCallback, pixelFormat);
                }
            } else if (frameMemory != null) {
                frameMemory.close();
                frameMemory = null;
            }
        }

        /**
         * One-shot region for captureToCallback; it is closed after the captured frame is written
         * and replaced when the requested length changes.
         */
        private SharedMemoryController captureMemory;

        /**
         * capture
         *
         * @param width
         * @param height
         * @param pictureCallback
         */
        private void captureToCallback(final int width, final int height,
                                       final IUVCServicePictureCallback pictureCallback) {
            if (camera == null) {
                return;
            }
            if (pictureCallback == null) {
                return;
            }
            if (!pictureCallback.asBinder().isBinderAlive()) {
                return;
            }

            int captureMemoryLength = width * height * 3 / 2;
            if (captureMemory != null && captureMemory.getSharedMemoryFileLength() != captureMemoryLength) {
                captureMemory.close();
                captureMemory = null;
            }
            if (captureMemory == null) {
                captureMemory = new SharedMemoryController(context, "camera_capture", captureMemoryLength);
            }
            try {
                // The client gets the descriptor first. Then a one-shot frame callback with format
                // 5 temporarily replaces any continuous frame callback.
                pictureCallback.onFrameCreated(captureMemory.getSharedMemoryDescriptor(), captureMemoryLength,
                        width, height);
                camera.setFrameCallback(new IFrameCallback() {

                    boolean handled = false;

                    @Override
                    public void onFrame(ByteBuffer buffer) {
                        // Only the first delivered frame is used; any frame that arrives before
                        // the callback is swapped out is ignored.
                        if (handled) {//drop when handling
                            return;
                        }
                        handled = true;
                        try {
                            byte[] dataBytes = new byte[buffer.remaining()];
                            buffer.get(dataBytes);
                            // The copy length is whatever the frame holds, which can differ from
                            // the length announced to the client if the stream size differs from
                            // the stored preview size.
                            captureMemory.write(dataBytes, 0, 0, dataBytes.length);
                            if (pictureCallback.asBinder().isBinderAlive()) {
                                pictureCallback.onFrameAvailable();
                            }
                        } catch (Exception e) {
                            LogUtil.e(TAG, "", e);
                        } finally {
                            if (captureMemory != null) {
                                captureMemory.close();
                                captureMemory = null;
                            }
                        }

                        // restore the frame callback for the frame clients, if any
                        if ((frameCallbacks != null) && (frameCallbacks.getRegisteredCallbackCount() > 0)) {
                            camera.setFrameCallback(frameCallback, 5);
                        } else {
                            camera.setFrameCallback(null, 5);
                        }
                        if (server != null) {
                            server.captureInProgress = false;
                        }
                    }
                }, 5);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (Exception e) {
                LogUtil.e(TAG, "", e);
            }
        }

        /**
         * capture picture to file
         *
         * @param width  capture width
         * @param height capture height
         * @param path   capture file path
         */
        private void captureToFile(final int width, final int height, final String path) {
            // Returns early without a camera or path, leaving captureInProgress set until stop or
            // close. Otherwise it makes the parent directory and installs a one-shot frame
            // callback with format 5.
            if (camera == null) {
                return;
            }
            if (TextUtils.isEmpty(path)) {
                return;
            }
            //设置Frame回调
            try {
                final File output = new File(path);
                FileUtil.createDirectory(output.getParentFile());
                camera.setFrameCallback(new IFrameCallback() {
                    private boolean saved = false;
                    private byte[] frameData = null;
                    private Runnable saveTask = new Runnable() {
                        @Override
                        public void run() {
                            FileOutputStream fos = null;
                            BufferedOutputStream buffer = null;
                            try {
                                // Runs on the shared executor: the frame is treated as NV21,
                                // compressed to JPEG at quality 90, and then registered in the
                                // media store as a picture.
                                final YuvImage img = new YuvImage(frameData, ImageFormat.NV21, width, height, null);
                                fos = new FileOutputStream(output);
                                buffer = new BufferedOutputStream(fos);
                                img.compressToJpeg(new Rect(0, 0, width, height), 90, buffer);
                                buffer.flush();

                                //通知媒体库更新
                                updateMedia(path, 0);
                            } catch (final Exception e) {
                                LogUtil.e(TAG, "", e);
                            } finally {
                                if (buffer != null) {
                                    try {
                                        buffer.close();
                                    } catch (final IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (final IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    };

                    @Override
                    public void onFrame(ByteBuffer frame) {
                        if (saved) {//drop when handling
                            return;
                        }
                        saved = true;

                        // The frame is copied before the task is queued, because the camera's
                        // ByteBuffer is not kept after onFrame returns.
                        frameData = new byte[frame.remaining()];
                        frame.get(frameData);
                        executor.execute("handleTakePictureSaveFile", saveTask);

                        // restore the frame callback for the frame clients, if any
                        if ((frameCallbacks != null) && (frameCallbacks.getRegisteredCallbackCount() > 0)) {
                            camera.setFrameCallback(frameCallback, 5);
                        } else {
                            camera.setFrameCallback(null, 5);
                        }
                        if (server != null) {
                            server.captureInProgress = false;
                        }
                    }
                }, 5);
            } catch (final Exception e) {
                LogUtil.e(TAG, "", e);
            }
        }

        /**
         * Closes the USB block. The Looper quits only when no recording is running; after that,
         * run() clears the server and releases the sound pool.
         */
        private void handleRelease() {
            LogUtil.i(THREAD_TAG, "handleRelease:");
            if (usbBlock != null) {
                usbBlock.close();
                usbBlock = null;
            }
            if (!recording) {
                Looper.myLooper().quit();
            }
        }

        /**
         * 获取 camera capability
         *
         * @return
         */
        private CameraCapability getCameraCapability2() {
            return camera == null ? null : camera.getCameraCapability();
        }

        /**
         * 设置自动曝光
         *
         * @return
         */
        private int setAutoExposure2(CameraAeData cameraAeData) {
            // Returns 0 without a camera call when the cached data compares as 1 against the new
            // data; otherwise it caches the new data and returns the camera's result.
            if (camera == null) {
                return CAMERA_COMMAND_FAIL;
            }
            if (aeData != null && aeData.compareTo(cameraAeData) == 1) {
                return 0;
            }
            aeData = cameraAeData;
            return camera.setAutoExposure(cameraAeData);
        }

        /**
         * 设置连续自动对焦参数
         *
         * @param cameraAfData
         * @return
         */
        private int setConfigCaf2(CameraAfData cameraAfData) {
            // Shares the afConfig cache with startSaf2.
            if (camera == null) {
                return CAMERA_COMMAND_FAIL;
            }
            if (afConfig != null && afConfig.compareTo(cameraAfData) == 1) {
                return 0;
            }
            afConfig = cameraAfData;
            return camera.setConfigCaf(cameraAfData);
        }

        /**
         * 获取自动曝光
         *
         * @return
         */
        private CameraAeData getAutoExposure2() {
            return camera == null ? null : camera.getAutoExposure();
        }

        /**
         * 开始单次对焦
         *
         * @param cameraAfData
         * @return
         */
        private int startSaf2(CameraAfData cameraAfData) {
            // Shares the afConfig cache with setConfigCaf2, so a configuration already applied
            // there makes this return 0 without starting focus.
            if (camera == null) {
                return CAMERA_COMMAND_FAIL;
            }
            if (afConfig != null && afConfig.compareTo(cameraAfData) == 1) {
                return 0;
            }
            afConfig = cameraAfData;
            return camera.startSaf(cameraAfData);
        }

        /**
         * 开始连续自动对焦
         *
         * @return
         */
        private int startCaf2() {
            // Forwards to the camera with no cache; it is also the target of ACTION_START_CAF.
            if (camera == null) {
                return CAMERA_COMMAND_FAIL;
            }
            return camera.startCaf();
        }

        /**
         * 停止连续自动对焦
         *
         * @return
         */
        private int stopCaf2() {
            if (camera == null) {
                return CAMERA_COMMAND_FAIL;
            }
            return camera.stopCaf();
        }

        /**
         * 停止单次对焦
         *
         * @return
         */
        private int stopAf2() {
            if (camera == null) {
                return CAMERA_COMMAND_FAIL;
            }
            return camera.stopAf();
        }

        /**
         * 获取频闪模式
         *
         * @return
         */
        private int getAntibanding2() {
            // Converts the asynchronous answer into a blocking call: the listener offers the value
            // into a one-slot queue, and poll waits up to 1000 ms. A timeout or interrupt returns
            // -405; further answers beyond the first are dropped by offer.
            if (camera == null) {
                return CAMERA_COMMAND_FAIL;
            }
            final ArrayBlockingQueue<Integer> queue = new ArrayBlockingQueue<>(1);
            camera.getAntibanding(new ISyncCameraInfoListener() {
                @Override
                public void getEc(int ec) {

                }

                @Override
                public void getAntibanding(int antibanding) {
                    if (queue != null)
                        queue.offer(antibanding);
                }

                @Override
                public void getAe(int ae) {

                }

                @Override
                public void getRoi(int x, int y, int width, int height) {

                }
            });
            try {
                Integer ret = queue.poll(1000L, TimeUnit.MILLISECONDS);
                if (ret == null) {
                    try {
                        throw new BaseException("Roi is null.");
                    } catch (BaseException e) {
                        e.printStackTrace();
                    }
                } else {
                    return ret;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return CAMERA_COMMAND_MESSAGE_COMMAND_FAIL;
        }

        /**
         * 设置频闪模式
         *
         * @param antibanding
         * @return
         */
        private int setAntibanding2(int antibanding) {
            // Cached value starts at 0, so a first call with 0 returns 0 without reaching the
            // camera.
            if (camera == null) {
                return CAMERA_COMMAND_FAIL;
            }
            if (this.antibanding == antibanding) {
                return 0;
            }
            this.antibanding = antibanding;
            return camera.setAntibanding(antibanding);
        }

        /**
         * 设置 camera picture roi
         *
         * @param cameraRoi
         * @return
         */
        private int setRoi2(CameraRoi cameraRoi) {
            // Caches the new ROI and sends it, unless the cached one compares as 1 against it.
            if (camera == null) {
                return CAMERA_COMMAND_FAIL;
            }
            if (roi != null && roi.compareTo(cameraRoi) == 1) {
                return 0;
            }
            roi = cameraRoi;
            return camera.setRoi(roi);
        }

        /**
         * 获取 camera picture roi
         *
         * @return
         */
        private CameraRoi getRoi2() {
            // Same one-slot blocking pattern, building a CameraRoi from the four reported values;
            // it returns null on timeout or interrupt.
            if (camera == null) {
                return null;
            }
            final ArrayBlockingQueue<CameraRoi> queue = new ArrayBlockingQueue<>(1);
            camera.getRoi(new ISyncCameraInfoListener() {
                @Override
                public void getEc(int ec) {

                }

                @Override
                public void getAntibanding(int antibanding) {

                }

                @Override
                public void getAe(int ae) {

                }

                @Override
                public void getRoi(int x, int y, int width, int height) {
                    if (queue != null) {
                        CameraRoi cameraRoi = new CameraRoi(x, y, width, height);
                        queue.offer(cameraRoi);
                    }
                }
            });
            try {
                CameraRoi ret = queue.poll(1000L, TimeUnit.MILLISECONDS);
                if (ret == null) {
                    try {
                        throw new BaseException("CameraRoi object is null.");
                    } catch (BaseException e) {
                        e.printStackTrace();
                    }
                } else {
                    return ret;
                }
            } catch (InterruptedException e) {
                LogUtil.e(TAG, e);
            }
            return null;
        }

        /**
         * 设置曝光
         *
         * @return
         */
        private int setAe2(int ae) {
            // Cached value starts at 0, so a first request for 0 returns 0 without a camera call.
            if (camera == null) {
                return CAMERA_COMMAND_FAIL;
            }
            if (this.ae == ae) {
                return 0;
            }
            this.ae = ae;
            return camera.setAe(ae);
        }


        /**
         * 获取曝光
         *
         * @return
         */
        private int getAe2() {
            // One-slot blocking query with a one-second wait; it returns -405 on timeout.
            if (camera == null) {
                return CAMERA_COMMAND_FAIL;
            }
            final ArrayBlockingQueue<Integer> queue = new ArrayBlockingQueue<>(1);
            camera.getAe(new ISyncCameraInfoListener() {
                @Override
                public void getEc(int ec) {

                }

                @Override
                public void getAntibanding(int antibanding) {

                }

                @Override
                public void getAe(int ae) {
                    if (queue != null) {
                        queue.offer(ae);
                    }
                }

                @Override
                public void getRoi(int x, int y, int width, int height) {

                }
            });
            try {
                Integer ret = queue.poll(1000L, TimeUnit.MILLISECONDS);
                if (ret == null) {
                    try {
                        throw new BaseException("ae is null.");
                    } catch (BaseException e) {
                        e.printStackTrace();
                    }
                } else {
                    return ret;
                }
            } catch (InterruptedException e) {
                LogUtil.e(TAG, e);
            }
            return CAMERA_COMMAND_MESSAGE_COMMAND_FAIL;
        }

        /**
         * 获取AE对焦锁住状态
         *
         * @return
         */
        private int getAeLock2() {
            return camera == null ? CAMERA_COMMAND_FAIL : camera.getAeLock();
        }

        /**
         * 设置AE对焦锁住状态
         *
         * @param aeLock
         * @return
         */
        private int setAeLock2(int aeLock) {
            // The cache starts at 0 and persists across reopen, so repeating the last value after
            // a reopen also skips the camera.
            if (camera == null) {
                return CAMERA_COMMAND_FAIL;
            }
            if (this.aeLock == aeLock) {
                return 0;
            }
            this.aeLock = aeLock;
            return camera.setAeLock(aeLock);
        }

        /**
         * 获取AF对焦锁住状态
         *
         * @return
         */
        private int getAfLock2() {
            return camera == null ? CAMERA_COMMAND_FAIL : camera.getAfLock();
        }

        /**
         * 设置AF对焦锁住状态
         *
         * @param afLock
         * @return
         */
        private int setAfLock2(int afLock) {
            // Same caching rule as setAeLock2, applied to the focus lock.
            if (camera == null) {
                return CAMERA_COMMAND_FAIL;
            }
            if (this.afLock == afLock) {
                return 0;
            }
            this.afLock = afLock;
            return camera.setAfLock(afLock);
        }

        /**
         * 获取曝光补偿
         *
         * @return
         */
        private int getEvBias2() {
            return camera == null ? CAMERA_COMMAND_FAIL : camera.getEvBias();
        }

        /**
         * 设置曝光补偿
         *
         * @param evBias
         * @return
         */
        private int setEvBias2(int evBias) {
            // Clamped before the cache check: for example, 7 becomes 3, and if 3 is already cached
            // the call returns 0.
            if (camera == null) {
                return CAMERA_COMMAND_FAIL;
            }
            if (evBias > 3) {
                evBias = 3;
            } else if (evBias < -3) {
                evBias = -3;
            }
            if (this.evBias == evBias) {
                return 0;
            }
            this.evBias = evBias;
            return camera.setEvBias(evBias);
        }

        /**
         * 设置EC参数
         *
         * @param ec
         * @return
         */
        private int setEc2(int ec) {
            return camera == null ? CAMERA_COMMAND_FAIL : camera.setEc(ec);
        }

        /**
         * 获取EC参数
         *
         * @return
         */
        private int getEc2() {
            // One-slot blocking query with a one-second wait; it returns -405 on timeout.
            if (camera == null) {
                return CAMERA_COMMAND_FAIL;
            }
            final ArrayBlockingQueue<Integer> queue = new ArrayBlockingQueue<>(1);
            camera.getEc(new ISyncCameraInfoListener() {
                @Override
                public void getEc(int ec) {
                    if (queue != null) {
                        queue.offer(ec);
                    }
                }

                @Override
                public void getAntibanding(int antibanding) {

                }

                @Override
                public void getAe(int ae) {

                }

                @Override
                public void getRoi(int x, int y, int width, int height) {

                }
            });
            try {
                Integer ret = queue.poll(1000L, TimeUnit.MILLISECONDS);
                if (ret == null) {
                    try {
                        throw new BaseException("ec is null.");
                    } catch (BaseException e) {
                        e.printStackTrace();
                    }
                } else {
                    return ret;
                }
            } catch (InterruptedException e) {
                LogUtil.e(TAG, e);
            }
            return CAMERA_COMMAND_MESSAGE_COMMAND_FAIL;
        }

        /**
         * 设置视场角（范围 0-3）
         *
         * @param fov
         * @return
         */
        private int setFov2(int fov) {
            // Clamped to 0..3, so 5 becomes 3 and -1 becomes 0. The queued continuous-focus start
            // is cancelled before the change.
            if (camera == null) {
                return CAMERA_COMMAND_FAIL;
            }
            if (fov > 3) {
                fov = 3;
            } else if (fov < 0) {
                fov = 0;
            }
            if (server != null) {
                server.removeMessages(ACTION_START_CAF);
            }
            return camera.setFov(fov);
        }

        /**
         * 设置录像保存路径对象
         *
         * @param videoPath
         */
        private void setVideoPath2(String videoPath) {
            // Stored only while a camera exists; startRecording2 passes it to the recorder, and it
            // is cleared when recording stops or fails.
            if (camera == null) {
                return;
            }
            this.videoPath = videoPath;
        }

        /**
         * 设置录制参数
         *
         * @param recordParameter
         */
        private void setRecordParameter2(RecordParameter recordParameter) {
            // Keeps the stored parameters when the new ones are null or the stored ones compare as
            // 1 against them.
            if (camera == null || recordParameter == null) {
                return;
            }
            if (this.recordParameter != null && this.recordParameter.compareTo(recordParameter) == 1) {
                return;
            }
            this.recordParameter = recordParameter;
        }

        /**
         * 获取录制参数
         *
         * @return
         */
        private RecordParameter getRecordParameter2() {
            // Without stored parameters, it builds a default of 0.5*width*height*frameRate bit
            // rate, 1 audio channel and 16000 Hz, and keeps it. At 1280x720@30 that is 13,824,000,
            // computed in float from the first factor. Before any preview frameRate is 0, so the
            // stored default rate is 0.
            if (camera == null) {
                return null;
            }
            if (this.recordParameter == null) {
                RecordParameter recordParameter = new RecordParameter.RecordParameterBuilder(
                        (int) (0.5f * previewWidth * previewHeight * frameRate), 1, 16000).build();
                this.recordParameter = recordParameter;
            }
            return this.recordParameter;
        }

        /**
         * 获取相机参数
         *
         * @return
         */
        private CameraExif getExif2() {
            return camera == null ? null : camera.getExif();
        }

        /**
         * Releases any earlier pool, then builds one with up to two streams on the music stream
         * type. load runs asynchronously, so a play issued before loading finishes may be silent.
         */
        private void loadShutterSound(final Context context) {
            LogUtil.i(THREAD_TAG, "loadShutterSound:");
            if (soundPool != null) {
                try {
                    soundPool.release();
                } catch (final Exception e) {
                    LogUtil.w(TAG, e);
                }
                soundPool = null;
            }
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(2)
                    .setAudioAttributes(attributes)
                    .build();
            // load shutter sound from resource
            soundId = soundPool.load(context, R.raw.selvovel_core_camera_click, 1);
        }

        /**
         * Prepares the Looper, builds the server under handlerLock and wakes getServer, then loops
         * until handleRelease quits. Afterwards it clears the server, releases the sound pool and
         * wakes any waiter.
         */
        @Override
        public void run() {
            LogUtil.i(THREAD_TAG, "run:");
            Looper.prepare();
            synchronized (handlerLock) {
                server = new CameraServer(this);
                handlerLock.notifyAll();
            }
            Looper.loop();
            synchronized (handlerLock) {
                server = null;
                soundPool.release();
                soundPool = null;
                handlerLock.notifyAll();
            }
            LogUtil.i(THREAD_TAG, "run:finished");
        }
    }
}
