/*
 * Client-side proxy for one camera owned by a remote UVC service. Each public call fetches the
 * binder through getService() and forwards the request with the device id and the service id. As
 * an IUVCServiceCallback stub, the object also receives open, close, connect, disconnect and error
 * events and posts them to a status listener on the main thread. setServiceId() must succeed
 * first, because getService() throws while the id is 0; release(), onClosed() and onError() tear
 * the session down again. Preview frames, recorded audio and still captures arrive through shared
 * memory, in two steps: a descriptor callback maps the region, then a data callback copies it out
 * to the caller. A CameraRender can also show the stream on a Presentation and feed converted
 * frames back through an ImageReader.
 */
package com.selvovel.glass3.core.camera.client;

import android.app.Presentation;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.selvovel.glass3.core.R;
import com.selvovel.glass3.core.camera.IUVCService;
import com.selvovel.glass3.core.camera.IUVCServiceCallback;
import com.selvovel.glass3.core.camera.IUVCServiceOnFrameAvailable;
import com.selvovel.glass3.core.camera.IUVCServicePictureCallback;
import com.selvovel.glass3.core.camera.IUVCServiceRecordAudioCallback;
import com.selvovel.glass3.core.camera.IUVCServiceRecordCallback;
import com.selvovel.glass3.core.camera.IUVCServicesAutoFocusCallback;
import com.selvovel.glass3.core.lcd.client.DisplayUtils;
import com.selvovel.glass3.library.ResultCode;
import com.selvovel.glass3.library.camera.entity.CameraAeData;
import com.selvovel.glass3.library.camera.entity.CameraAfData;
import com.selvovel.glass3.library.camera.entity.CameraCapability;
import com.selvovel.glass3.library.camera.entity.CameraExif;
import com.selvovel.glass3.library.camera.entity.CameraRoi;
import com.selvovel.glass3.library.camera.entity.RecordParameter;
import com.selvovel.glass3.library.camera.entity.Size;
import com.selvovel.glass3.library.utils.YuvFormat;
import com.selvovel.glass3.library.utils.YuvUtils;
import com.selvovel.glxss.common.memory.SharedMemoryController;
import com.selvovel.glxss.common.memory.SharedMemoryDescriptor;
import com.selvovel.glxss.common.thread.threadpool.IExecutor;
import com.selvovel.glxss.common.thread.threadpool.ThreadPools;
import com.selvovel.glxss.common.ui.CameraTextureView;
import com.selvovel.glxss.common.ui.SurfaceCallback;
import com.selvovel.glxss.common.utils.LogUtil;
import com.selvovel.glxss.common.utils.ProcessMutexLock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class CameraDevice extends IUVCServiceCallback.Stub implements ICameraDevice, ICameraDevice2 {

    private static final String TAG = "CameraDevice";
    /**
     * Every instance passes this same name when it builds its ProcessMutexLock in setServiceId, so
     * all of them contend for one lock object.
     */
    private static final String CAMERA_MUTEX_NAME = "camera_in_use";
    private final IUVCService mService;
    private final Context mContext;
    /**
     * Sent with every remote call together with mServiceId, so that the service can tell which
     * camera and which client session a request belongs to.
     */
    private final int mDeviceId;
    /**
     * Zero means no session. It starts at 0, is set only when setServiceId wins the lock, and is
     * reset to 0 by cameraDeviceReleased; getService() refuses every call while it is 0.
     */
    private int mServiceId;
    private final int mCameraId;
    /**
     * Listener events are delivered on the main looper through this handler, so listener code
     * never runs on a binder thread.
     */
    private final Handler mUIHandle = new Handler(Looper.getMainLooper());
    /**
     * Lets the body of release() run at most once per object, even if release() is called
     * repeatedly.
     */
    private AtomicBoolean mHadReleaseCamera = new AtomicBoolean(false);
    private ProcessMutexLock mCameraMutexLock;
    /**
     * Volatile because binder threads and main-thread runnables both read and replace it. onClosed
     * and onError set it to null, and the next getCallbackInfo() builds a fresh, empty holder.
     */
    private volatile CallbackInfo mCallbackInfo;
    /**
     * Handler on the CameraDeviceSub thread started in the constructor. In this class only
     * release() posts to it, and that same runnable quits its looper and nulls the field.
     */
    private Handler mCameraHandler;
    /**
     * Set by startRenderCameraStream and cleared by stopRenderCameraStream or onClosed; only one
     * render is referenced at a time.
     */
    private CameraRender mCameraRender;

    /**
     * The status listener is placed in the holder at once, so that onError from a failed
     * setServiceId can already reach it. The worker thread started here keeps running until
     * release() quits its looper.
     */
    public CameraDevice(Context context, int deviceId, int cameraId, IUVCService service, CameraStatusListener listener) {
        super();
        mContext = context;
        mService = service;
        mDeviceId = deviceId;
        mCameraId = cameraId;
        mCallbackInfo = getCallbackInfo();
        mCallbackInfo.statusListener = listener;
        HandlerThread handlerThread = new HandlerThread("CameraDeviceSub");
        handlerThread.start();
        mCameraHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * Holder for the listener objects of the current session. Keeping them in one object lets
     * close and error handling drop them all by discarding the holder.
     */
    static class CallbackInfo {
        CameraStatusListener statusListener;
        RecordAudioListener audioListener;
        UVCServiceRecordCallback recordListener;
        UVCServiceOnFrameAvailable frameListener;
        UVCServicesAutoFocusCallback autoFocusListener;

        /**
         * Closes and clears only the frame, record and autofocus stubs; the status and audio
         * listeners stay referenced until the whole holder is dropped.
         */
        void closeListeners() {
            if (frameListener != null) {
                frameListener.close();
                frameListener = null;
            }

            if (recordListener != null) {
                recordListener.close();
                recordListener = null;
            }

            if (autoFocusListener != null) {
                autoFocusListener.close();
                autoFocusListener = null;
            }
        }
    }

    /**
     * Lazily creates the holder. Synchronized so that two threads racing after onClosed or onError
     * nulled the field end up sharing one new holder instead of each creating one.
     */
    private synchronized CallbackInfo getCallbackInfo() {
        if (mCallbackInfo != null) {
            return mCallbackInfo;
        } else {
            return mCallbackInfo = new CallbackInfo();
        }
    }


    /**
     * Must succeed before the other calls can work. A zero id throws CameraException code 1;
     * losing the lock leaves mServiceId unchanged, so it stays 0 on a first attempt and every
     * later getService() throws.
     */
    public void setServiceId(int serviceId) throws CameraException {
        if (serviceId == 0) {
            throw new CameraException(1,
                    "serviceId is 0");
        }

        // The lock object is created once and reused on later attempts, unless a failed tryLock
        // nulled it, in which case the next call builds a new one.
        if (mCameraMutexLock == null) {
            mCameraMutexLock = new ProcessMutexLock(mContext, CAMERA_MUTEX_NAME);
        }

        // When the lock is held elsewhere, the status listener gets CAMERA_ERROR_IN_USE
        // synchronously on the caller's thread, not through mUIHandle, and the lock reference is
        // dropped.
        if (!mCameraMutexLock.tryLock()) {
            LogUtil.w(TAG, "camera in use");
            if (getCallbackInfo().statusListener != null) {
                getCallbackInfo().statusListener.onError(ResultCode.CAMERA_ERROR_IN_USE);
            }
            mCameraMutexLock = null;
        } else {
            mServiceId = serviceId;
        }
    }

    @Override
    public int getServiceId() {
        return mServiceId;
    }


    @Override
    public int getCameraId() {
        return mCameraId;
    }

    /**
     * Returns false rather than throwing when the service is unusable or the remote call fails;
     * both cases are only logged.
     */
    @Override
    public boolean isCameraOpened() {
        IUVCService service = null;
        try {
            service = getService();
        } catch (CameraException e) {
            LogUtil.w(TAG, e);
        }
        if (service != null) {
            try {
                return service.isOpened(mDeviceId, mServiceId);
            } catch (RemoteException e) {
                LogUtil.e(TAG, e);
            }
        }
        return false;
    }

    /**
     * Same fallback as isCameraOpened: any missing service or remote failure reads as not
     * connected.
     */
    @Override
    public boolean isCameraConnected() {
        IUVCService service = null;
        try {
            service = getService();
        } catch (CameraException e) {
            LogUtil.w(TAG, e);
        }
        if (service != null) {
            try {
                return service.isConnected(mDeviceId, mServiceId);
            } catch (RemoteException e) {
                LogUtil.e(TAG, e);
            }
        }
        return false;
    }

    @Override
    public void setPreviewDisplay(final SurfaceHolder holder) throws IllegalArgumentException, CameraException {
        if (null == holder) {
            throw new IllegalArgumentException("SurfaceHolder is null");
        }
        handleSetPreviewDisplay(holder.getSurface());
    }

    @Override
    public void setPreviewDisplay(SurfaceTexture surfaceTexture) throws IllegalArgumentException, CameraException {
        if (null == surfaceTexture) {
            throw new IllegalArgumentException("SurfaceTexture is null");
        }

        // A new Surface is built around the texture on every call, and this method keeps no
        // reference to it.
        Surface surface = new Surface(surfaceTexture);
        handleSetPreviewDisplay(surface);
    }

    @Override
    public void setPreviewDisplay(Surface surface) throws IllegalArgumentException, CameraException {
        if (null == surface) {
            throw new IllegalArgumentException("Surface is null");
        }
        handleSetPreviewDisplay(surface);
    }


    /**
     * Unlike most setters below, which only log, a remote failure here surfaces to the caller as
     * CameraException code 3.
     */
    private void handleSetPreviewDisplay(Surface surface) throws CameraException {
        LogUtil.i(TAG, "handleSetPreviewDisplay:" + surface);
        IUVCService service = getService();
        if (service != null) {
            try {
                service.setPreviewDisplay(mDeviceId, mServiceId, surface);
            } catch (RemoteException e) {
                throw new CameraException(3, e);
            }
        }
    }

    /**
     * dataFormat is passed through without checks. A remote failure becomes CameraException code
     * 3.
     */
    @Override
    public void setPreviewSize(int width, int height, int dataFormat) throws CameraException {
        LogUtil.i(TAG, String.format(Locale.CHINESE, "set preview size(%d,%d)", width, height));
        IUVCService service = getService();
        if (service != null) {
            try {
                service.setPreviewSize(mDeviceId, mServiceId, width, height, dataFormat);
            } catch (RemoteException e) {
                throw new CameraException(3, e);
            }
        }
    }

    @Override
    public void resize(int width, int height, int rotation) throws CameraException {
        LogUtil.i(TAG, String.format(Locale.CHINESE, "resize(%d,%d)", width, height));
        IUVCService service = getService();
        if (service != null) {
            try {
                service.resize(mDeviceId, mServiceId, width, height, rotation);
            } catch (RemoteException e) {
                throw new CameraException(3, e);
            }
        }
    }

    @Override
    public void connect() throws CameraException {
        LogUtil.i(TAG, "connect:");
        IUVCService service = getService();
        try {
            if (service != null) {
                if (!service.isConnected(mDeviceId, mServiceId)) {
                    service.connect(mDeviceId, mServiceId);
                } else {
                    onConnected();
                }
            }
        } catch (RemoteException e) {
            throw new CameraException(3, e);
        }
    }

    @Override
    public void disconnect() throws CameraException {
        LogUtil.i(TAG, "disconnect:" + this);
        IUVCService service = getService();
        try {
            if (service != null) {
                if (service.isConnected(mDeviceId, mServiceId)) {
                    service.disconnect(mDeviceId, mServiceId);
                } else {
                    onDisconnected();
                }
            }
        } catch (RemoteException e) {
            throw new CameraException(3, e);
        }
    }

    @Override
    public synchronized void release() {
        if (!mHadReleaseCamera.get()) {
            mHadReleaseCamera.set(true);
        } else {
            return;
        }

        if (null != mCameraHandler) {
            mCameraHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.i(TAG, "release:1");
                    try {
                        IUVCService service = getService();
                        if (service != null) {
                            service.release(mDeviceId, mServiceId);
                        }
                    } catch (Exception e) {
                        // cleanup still runs in finally
                    } finally {
                        // Runs before the looper is quit. This zeroes mServiceId so that
                        // getService() rejects later calls, and it releases the process mutex.
                        cameraDeviceReleased();
                        if (null != mCameraHandler) {
                            // quitSafely lets messages already due finish. The field is nulled so
                            // that the null check at the top of release() and any later use see
                            // the thread as gone.
                            mCameraHandler.getLooper().quitSafely();
                            mCameraHandler = null;
                        }

                        if (mMemoryAudioFile != null) {
                            mMemoryAudioFile.close();
                            mMemoryAudioFile = null;
                        }

                        if (mMemoryFile != null) {
                            mMemoryFile.close();
                            mMemoryFile = null;
                        }
                    }
                }
            });
        }

    }

    /**
     * Shared by release() and onClosed(). Synchronized so the two paths cannot unlock and destroy
     * the same mutex twice; the second caller finds the field already null.
     */
    private synchronized void cameraDeviceReleased() {
        mServiceId = 0;
        if (mCameraMutexLock != null) {
            mCameraMutexLock.unLock();
            mCameraMutexLock.destroy();
            mCameraMutexLock = null;
        }
    }

    @Override
    public void addSurface(Surface surface, boolean isHardwareEncoder) throws CameraException, IllegalArgumentException {
        if (null == surface) {
            throw new IllegalArgumentException("Surface is null");
        }
        IUVCService service = getService();
        if (service != null) {
            try {
                service.addSurface(mDeviceId, mServiceId, surface.hashCode(), surface, isHardwareEncoder);
            } catch (RemoteException e) {
                throw new CameraException(3, e);
            }
        }
    }

    @Override
    public void removeSurface(Surface surface) throws CameraException, IllegalArgumentException {
        if (null == surface) {
            throw new IllegalArgumentException("Surface is null");
        }

        IUVCService service = getService();
        if (service != null) {
            try {
                service.removeSurface(mDeviceId, mServiceId, surface.hashCode());
            } catch (RemoteException e) {
                LogUtil.e(TAG, "handleRemoveSurface:", e);
            }
        }
    }

    @Override
    public void setRecordParameter(RecordParameter recordParameter) throws CameraException {
        LogUtil.i(TAG, "setRecordParameter:");
        IUVCService service = getService();
        if (service != null) {
            try {
                if (!service.isRecording(mDeviceId, mServiceId)) {
                    if (null != recordParameter) {
                        service.setRecordParameter(mDeviceId, mServiceId, recordParameter);
                    } else {
                        LogUtil.e("Record parameter object is null.");
                    }
                }
            } catch (RemoteException e) {
                LogUtil.e(TAG, "setRecordParameter:", e);
            }
        }
    }

    @Override
    public RecordParameter getRecordParameter() throws CameraException {
        LogUtil.i(TAG, "getRecordParameter:");
        IUVCService service = getService();
        if (service != null) {
            try {
                return service.getRecordParameter(mDeviceId, mServiceId);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "getRecordParameter:", e);
            }
        }
        return null;
    }

    @Override
    public boolean isRecording() throws CameraException {
        IUVCService service = getService();
        if (service != null) {
            try {
                return service.isRecording(mDeviceId, mServiceId);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "isRecording:", e);
            }
        }
        return false;
    }

    @Override
    public void pauseRecording() throws CameraException {
        LogUtil.i(TAG, "closeRecording:");
        IUVCService service = getService();
        if (service != null) {
            try {
                if (service.isRecording(mDeviceId, mServiceId)) {
                    service.pauseRecording(mDeviceId, mServiceId);
                }
            } catch (RemoteException e) {
                LogUtil.e(TAG, "handleStopRecording:", e);
            }
        }
    }

    @Override
    public void reStartRecording() throws CameraException {
        LogUtil.i(TAG, "reStartRecording:");
        IUVCService service = getService();
        if (service != null) {
            try {
                if (service.isRecording(mDeviceId, mServiceId)) {
                    service.reStartRecording(mDeviceId, mServiceId);
                }
            } catch (RemoteException e) {
                LogUtil.e(TAG, "handlereStartRecording:", e);
            }
        }
    }

    @Override
    public void startRecording() throws CameraException {
        startRecording(null, null, null);
    }

    @Override
    public void startRecording(RecordStatusListener listener) throws CameraException {
        startRecording(null, listener);

    }

    @Override
    public void startRecording(RecordStatusListener listener, RecordAudioListener audioListener) throws CameraException {
        startRecording(null, listener, audioListener);
    }

    @Override
    public void startRecording(String path, RecordStatusListener listener) throws CameraException {
        LogUtil.i(TAG, "startRecording:");
        IUVCService service = getService();
        if (service != null) {
            try {
                if (!service.isRecording(mDeviceId, mServiceId)) {
                    // The previous record stub is closed, which clears its listener only after a
                    // 10 ms delay on the UI handler, then replaced so that events of the new
                    // recording reach the new listener.
                    if (getCallbackInfo().recordListener != null) {
                        getCallbackInfo().recordListener.close();
                    }
                    getCallbackInfo().recordListener = new UVCServiceRecordCallback(mUIHandle, listener);
                    service.setRecordStatusCallback(mDeviceId, mServiceId, getCallbackInfo().recordListener);
                    if (path != null) {
                        service.setVideoPath(mDeviceId, mServiceId, path);
                    }
                    service.startRecording(mDeviceId, mServiceId);
                }
            } catch (RemoteException e) {
                LogUtil.e(TAG, "handleStartRecording:", e);
            }
        }
    }

    @Override
    public void startRecording(String path, RecordStatusListener listener, RecordAudioListener audioListener) throws CameraException {
        getCallbackInfo().audioListener = audioListener;
        LogUtil.i(TAG, "startRecording:");
        IUVCService service = getService();
        if (service != null) {
            try {
                if (!service.isRecording(mDeviceId, mServiceId)) {
                    // The shared audio stub is registered only for a non-null listener. Its
                    // onAudioDataAvailable also returns early while the audio listener is null.
                    if (getCallbackInfo().audioListener != null) {
                        service.setRecordAudioCallback(mDeviceId, mServiceId, mUVCRecordAudioCallback);
                    }
                    if (getCallbackInfo().recordListener != null) {
                        getCallbackInfo().recordListener.close();
                    }
                    getCallbackInfo().recordListener = new UVCServiceRecordCallback(mUIHandle, listener);
                    service.setRecordStatusCallback(mDeviceId, mServiceId, getCallbackInfo().recordListener);
                    if (path != null) {
                        service.setVideoPath(mDeviceId, mServiceId, path);
                    }
                    service.startRecording(mDeviceId, mServiceId);
                }
            } catch (RemoteException e) {
                LogUtil.e(TAG, "handleStartRecording:", e);
            }
        }
    }

    @Override
    public void stopRecording() throws CameraException {
        LogUtil.i(TAG, "stopRecording:");
        IUVCService service = getService();
        try {
            if (mMemoryAudioFile != null) {
                mMemoryAudioFile.close();
                mMemoryAudioFile = null;
            }

            if (service != null) {
                if (service.isRecording(mDeviceId, mServiceId)) {
                    service.stopRecording(mDeviceId, mServiceId);
                }
            }

        } catch (RemoteException e) {
            LogUtil.e(TAG, "handleStopRecording:", e);
        }
    }

    @Override
    public void takePicture(String path) throws CameraException {
        if (TextUtils.isEmpty(path)) {
            LogUtil.e(TAG, "handle capture still parameter path is null");
        } else {
            IUVCService service = getService();
            if (service != null) {
                try {
                    service.captureStillImage(mDeviceId, mServiceId, path);
                } catch (RemoteException e) {
                    LogUtil.e(TAG, "handleCaptureStill:", e);
                }
            }
        }

    }

    @Override
    public void takePicture(ShutterCallback shutterCallback, PictureCallback yuvCallBack,
                            PictureCallback jpegCallBack) throws CameraException {
        LogUtil.i(TAG, "handleTakePicture");
        IUVCService service = getService();
        if (service != null) {
            try {
                service.takePicture(mDeviceId, mServiceId, new TakePictureCallback(mContext,
                        shutterCallback, yuvCallBack, jpegCallBack));
            } catch (RemoteException e) {
                LogUtil.e(TAG, "SetFrameCallback:", e);
            }
        }
    }

    /**
     * Mapping of the preview frame region. In the code shown it is only closed, by release() and
     * onDisconnected(); the frame stub keeps its own mapping.
     */
    private SharedMemoryController mMemoryFile;
    /**
     * Audio mapping, opened by onAudioDataCreate and closed by stopRecording, onDisconnected and
     * release.
     */
    private SharedMemoryController mMemoryAudioFile;
    /**
     * One stub instance is shared by all recordings of this device and hands every audio chunk to
     * whatever audio listener the holder currently has.
     */
    private IUVCServiceRecordAudioCallback.Stub mUVCRecordAudioCallback = new IUVCServiceRecordAudioCallback.Stub() {
        int mMemorySize;

        @Override
        public void onAudioDataCreate(final SharedMemoryDescriptor memoryDescriptor, final int mMemSize) throws RemoteException {

            mMemorySize = mMemSize;
            mMemoryAudioFile = SharedMemoryController.openShareMemory(mContext,
                    memoryDescriptor);
        }

        @Override
        public void onAudioDataAvailable(int size) throws RemoteException {
            //no notify
            // A local copy, as stopRecording() may close and null the field meanwhile. The
            // controller's read and close take one lock, so a closed mapping only fails the read.
            SharedMemoryController memoryAudioFile = mMemoryAudioFile;
            if (null == memoryAudioFile) {
                return;
            }

            if (getCallbackInfo().audioListener == null) {
                return;
            }
            try {
                // A fresh array per chunk, so a listener may keep the bytes it receives. The data
                // is passed on only when the read returns more than 0 bytes.
                byte[] buf = new byte[size];
                int readLength = memoryAudioFile.read(buf, 0, 0, size);
                if (readLength > 0) {
                    getCallbackInfo().audioListener.onAudioDataAvailable(buf);
                } else {
                    LogUtil.w(TAG, "audio data length <=0. ret = " + readLength);
                }
            } catch (IOException e) {
                LogUtil.e(TAG, "", e);
            }
        }
    };


    @Override
    public void setFrameCallback(@Nullable IFrameCallback frameCallback, @PixelFormat.PixelFormatDef int pixelFormat) throws CameraException {
        IUVCService service = getService();
        try {
            if (frameCallback == null) {
                if (getCallbackInfo().frameListener != null) {
                    getCallbackInfo().frameListener.close();
                    getCallbackInfo().frameListener = null;
                }
                if (service != null) {
                    service.setFrameCallback(mDeviceId, mServiceId, null, pixelFormat);
                }
            } else {
                if (service != null) {
                    if (getCallbackInfo().frameListener == null ||
                            !getCallbackInfo().frameListener.asBinder().isBinderAlive()) {
                        getCallbackInfo().frameListener = new UVCServiceOnFrameAvailable();
                    }
                    getCallbackInfo().frameListener.setFrameCallback(frameCallback);
                    service.setFrameCallback(mDeviceId, mServiceId, getCallbackInfo().frameListener, pixelFormat);
                }
            }

        } catch (RemoteException e) {
            LogUtil.e(TAG, "handleSetFrameCallback:", e);
        }
    }

    @Override
    public Size getPreviewSize() throws CameraException {
        LogUtil.i(TAG, "getPreviewSize()");
        IUVCService service = getService();
        if (service != null) {
            try {
                return service.getPreviewSize(mDeviceId, mServiceId);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "getPreviewSize:", e);
            }
        }
        return null;
    }

    @Override
    public List<Size> getSupportedPreviewSizeList() throws CameraException {
        LogUtil.i(TAG, "getSupportedVideoSize()");
        IUVCService service = getService();
        if (service != null) {
            try {
                return service.getSupportedPreviewSizeList(mDeviceId, mServiceId);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "getSupportedVideoSize:", e);
            }
        }
        return null;
    }

    @Override
    public CameraCapability getCameraCapability() throws CameraException {
        LogUtil.i(TAG, "getCameraCapability()");
        IUVCService service = getService();
        if (service != null) {
            try {
                return service.getCameraCapability(mDeviceId, mServiceId);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "getCameraCapability:", e);
            }
        }
        return null;
    }

    @Override
    public void setAutoExposure(CameraAeData data) throws CameraException {
        LogUtil.i(TAG, "setAutoExposure()");
        IUVCService service = getService();
        if (service != null) {
            try {
                service.setAutoExposure(mDeviceId, mServiceId, data);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "setAutoExposure:", e);
            }
        }
    }

    @Override
    public CameraAeData getAutoExposure() throws CameraException {
        LogUtil.i(TAG, "getAutoExposure()");
        IUVCService service = getService();
        if (service != null) {
            try {
                return service.getAutoExposure(mDeviceId, mServiceId);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "getAutoExposure:", e);
            }
        }
        return null;
    }

    @Override
    public void setConfigCaf(CameraAfData data) throws CameraException {
        LogUtil.i(TAG, "setConfigCaf()");
        IUVCService service = getService();
        if (service != null) {
            try {
                service.setConfigCaf(mDeviceId, mServiceId, data);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "setConfigCaf:", e);
            }
        }
    }

    @Override
    public void startSaf(CameraAfData data) throws CameraException {
        LogUtil.i(TAG, "handleStartSaf()");
        IUVCService service = getService();
        if (service != null) {
            try {
                service.startSaf(mDeviceId, mServiceId, data);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "handleStartSaf:", e);
            }
        }
    }

    @Override
    public void startCaf() throws CameraException {
        LogUtil.i(TAG, "handleStartCaf()");
        IUVCService service = getService();
        if (service != null) {
            try {
                service.startCaf(mDeviceId, mServiceId);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "handleStartCaf:", e);
            }
        }
    }

    @Override
    public void stopCaf() throws CameraException {
        LogUtil.i(TAG, "stopCaf()");
        IUVCService service = getService();
        if (service != null) {
            try {

                service.stopCaf(mDeviceId, mServiceId);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "stopCaf:", e);
            }
        }
    }

    @Override
    public void stopAf() throws CameraException {

        LogUtil.i(TAG, "handleStopAf()");
        IUVCService service = getService();
        if (service != null) {
            try {
                service.stopAf(mDeviceId, mServiceId);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "handleStopAf:", e);
            }
        }
    }

    @Override
    public int getAntibanding() throws CameraException {
        LogUtil.i(TAG, "getAntibanding()");
        IUVCService service = getService();
        if (service != null) {
            try {
                return service.getAntibanding(mDeviceId, mServiceId);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "getAntibanding:", e);
            }
        }
        return -1;
    }

    @Override
    public void setAntibanding(int antibanding) throws CameraException {
        LogUtil.i(TAG, "setAntibanding()");
        IUVCService service = getService();
        if (service != null) {
            try {
                service.setAntibanding(mDeviceId, mServiceId, antibanding);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "setAntibanding:", e);
            }
        }
    }

    @Override
    public CameraRoi getRoi() throws CameraException {
        LogUtil.i(TAG, "getRoi()");
        IUVCService service = getService();
        if (service != null) {
            try {
                return service.getRoi(mDeviceId, mServiceId);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "getRoi:", e);
            }
        }
        return null;
    }

    @Override
    public void setRoi(CameraRoi cameraRoi) throws CameraException {
        LogUtil.i(TAG, "setRoi()");
        IUVCService service = getService();
        if (service != null) {
            try {
                service.setRoi(mDeviceId, mServiceId, cameraRoi);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "setRoi:", e);
            }
        }
    }

    @Override
    public int getAe() throws CameraException {
        LogUtil.i(TAG, "getAe()");
        IUVCService service = getService();
        if (service != null) {
            try {
                return service.getAe(mDeviceId, mServiceId);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "getAe:", e);
            }
        }
        return -1;
    }

    @Override
    public void setAe(int ae) throws CameraException {
        LogUtil.i(TAG, "setAe()");
        IUVCService service = getService();
        if (service != null) {
            try {
                service.setAe(mDeviceId, mServiceId, ae);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "setAe:", e);
            }
        }
    }

    @Override
    public boolean getAeLock() throws CameraException {
        LogUtil.i(TAG, "getAeLock()");
        IUVCService service = getService();
        if (service != null) {
            try {
                if (service.getAeLock(mDeviceId, mServiceId) == 1) {
                    return true;
                } else {
                    return false;
                }
            } catch (RemoteException e) {
                LogUtil.e(TAG, "getAeLock:", e);
            }
        }
        return false;
    }

    @Override
    public void setAeLock(boolean aeLock) throws CameraException {
        LogUtil.i(TAG, "setAeLock()");
        IUVCService service = getService();
        if (service != null) {
            try {
                service.setAeLock(mDeviceId, mServiceId, aeLock ? 1 : 0);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "setAeLock:", e);
            }
        }
    }

    @Override
    public boolean getAfLock() throws CameraException {
        LogUtil.i(TAG, "getAfLock()");
        IUVCService service = getService();
        if (service != null) {
            try {
                if (service.getAfLock(mDeviceId, mServiceId) == 1) {
                    return true;
                } else {
                    return false;
                }
            } catch (RemoteException e) {
                LogUtil.e(TAG, "getAfLock:", e);
            }
        }
        return false;
    }

    @Override
    public void setAfLock(boolean afLock) throws CameraException {
        LogUtil.i(TAG, "setAfLock()");
        IUVCService service = getService();
        if (service != null) {
            try {
                service.setAfLock(mDeviceId, mServiceId, afLock ? 1 : 0);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "setAfLock:", e);
            }
        }
    }

    @Override
    public int getEvBias() throws CameraException {
        LogUtil.i(TAG, "getEvBias()");
        IUVCService service = getService();
        if (service != null) {
            try {
                return service.getEvBias(mDeviceId, mServiceId);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "getEvBias:", e);
            }
        }
        return -1;
    }

    @Override
    public void setEvBias(int evBias) throws CameraException {
        LogUtil.i(TAG, "setEvBias()");
        IUVCService service = getService();
        if (service != null) {
            try {
                service.setEvBias(mDeviceId, mServiceId, evBias);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "setEvBias:", e);
            }
        }
    }

    @Override
    public void setEc(int value) throws CameraException {
        LogUtil.i(TAG, "setEc()");
        IUVCService service = getService();
        if (service != null) {
            try {
                service.setEc(mDeviceId, mServiceId, value);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "setEc:", e);
            }
        }
    }

    @Override
    public int getEc() throws CameraException {
        LogUtil.i(TAG, "syncEc()");
        IUVCService service = getService();
        if (service != null) {
            try {
                return service.getEc(mDeviceId, mServiceId);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "syncEc:", e);
            }
        }
        return -1;
    }

    @Override
    public void setFov(int value) throws CameraException {
        LogUtil.i(TAG, "setFov()");
        IUVCService service = getService();
        if (service != null) {
            try {
                service.setFov(mDeviceId, mServiceId, value);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "setFov:", e);
            }
        }
    }

    @Override
    public CameraExif getExif() throws CameraException {
        LogUtil.i(TAG, "getExif()");
        IUVCService service = getService();
        if (service != null) {
            try {
                return service.getExif(mDeviceId, mServiceId);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "getExif:", e);
            }
        }
        return null;
    }

    @Override
    public void setAutoFocusCallback(IAutoFocusMoveCallback focusMoveCallback) throws CameraException {
        LogUtil.i(TAG, "setAutoFocusCallback()");
        if (getCallbackInfo().autoFocusListener != null) {
            getCallbackInfo().autoFocusListener.close();
            getCallbackInfo().autoFocusListener = null;
        }
        getCallbackInfo().autoFocusListener = new UVCServicesAutoFocusCallback(focusMoveCallback);
        IUVCService service = getService();
        if (service != null) {
            try {
                service.setAutoFocusCallback(mDeviceId, mServiceId, getCallbackInfo().autoFocusListener);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "handleSetAutoFocus:", e);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    @Override
    public void startRenderCameraStream(@NonNull View view, @Nullable IRenderFrameCallback frameCallback, @YuvFormat int pixelFormat)
            throws CameraException {
        LogUtil.i(TAG, "startRenderCameraStream()");
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            throw new CameraException(3,
                    "render support android version >=28");
        }
        IUVCService service = getService();
        if (service != null) {
            try {
                int displayId = service.getRenderDisplayId(mDeviceId, mServiceId);
                LogUtil.i(TAG, "startRenderCameraStream() displayID = " + displayId);
                // -1 from the service means its render display does not exist yet, so there is
                // nothing to attach a Presentation to.
                if (displayId == -1) {
                    throw new CameraException(3,
                            "camera display is not created");
                }
                boolean supported = false;
                // Only formats 1 to 4 and 9 are accepted; CameraRender.configure sizes its buffers
                // for exactly these values.
                switch (pixelFormat) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 9:
                        supported = true;
                        break;
                }
                if (!supported) {
                    throw new CameraException(3,
                            "not support pixelFormat");
                }
                // The render target is sized from the current preview size, so a later
                // setPreviewSize does not resize a running render.
                Size size = getPreviewSize();
                mCameraRender = new CameraRender(mContext, displayId, mDeviceId, mServiceId, view, service, size.width, size.height);
                // configure must come before startRender: it sets the format and, for format 9,
                // allocates rgbBuffer, which renderImage reads as soon as the reader delivers
                // images.
                mCameraRender.configure(frameCallback, pixelFormat);
                mCameraRender.startRender();
            } catch (RemoteException e) {
                LogUtil.e(TAG, "startRenderCameraStream:", e);
            }
        }
    }

    @Override
    public void stopRenderCameraStream() throws CameraException {
        LogUtil.i(TAG, "stopRenderCameraStream()");
        IUVCService service = getService();
        if (service != null) {
            try {
                if (mCameraRender != null) {
                    mCameraRender.stopRender();
                    mCameraRender = null;
                }
            } catch (RemoteException e) {
                LogUtil.e(TAG, "stopRenderCameraStream:", e);
            }
        }
    }

    /**
     * Either throws CameraException code 3 or returns the non-null service. It throws when there
     * is no binder, when the binder is dead, or when mServiceId is 0 (never set, lock refused, or
     * session released or closed).
     */
    private IUVCService getService() throws CameraException {
        if (mService == null || !mService.asBinder().isBinderAlive() || mServiceId == 0) {
            throw new CameraException(3,
                    "service is disconnect");
        } else {
            return mService;
        }
    }

    @Override
    public void onOpened() throws RemoteException {
        LogUtil.i(TAG, "onOpened:");
        mUIHandle.post(new Runnable() {
            @Override
            public void run() {
                if (getCallbackInfo().statusListener != null) {
                    getCallbackInfo().statusListener.onCameraOpened();
                }
            }
        });
    }

    /**
     * Runs on a binder thread. The local service id and the process mutex are released at once, so
     * getService() refuses further calls. A running render, with its presentation and layout, is
     * stopped on the main thread. Listeners are notified first and then closed on the main
     * thread. mCallbackInfo is then dropped, and the next getCallbackInfo() creates an empty
     * holder, so the status listener given to the constructor is not carried over.
     */
    @Override
    public void onClosed() throws RemoteException {
        LogUtil.i(TAG, "onClosed:");
        // Zeroing the id first makes every public call fail fast from this point, even before the
        // posted runnables run.
        cameraDeviceReleased();
        if (mCameraRender != null) {
            // Read into a final local and cleared at once, so the main-thread runnable stops this
            // render even if a new one is started meanwhile.
            final CameraRender render = mCameraRender;
            mCameraRender = null;
            mUIHandle.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        render.stopRender();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        mUIHandle.post(new Runnable() {
            @Override
            public void run() {
                if (getCallbackInfo().statusListener != null) {
                    getCallbackInfo().statusListener.onCameraClosed();
                }
                if (getCallbackInfo() != null) {
                    getCallbackInfo().closeListeners();
                }
                mCallbackInfo = null;
            }
        });
    }

    @Override
    public void onConnected() throws RemoteException {
        LogUtil.i(TAG, "onConnected:");
        mUIHandle.post(new Runnable() {
            @Override
            public void run() {
                if (getCallbackInfo().statusListener != null) {
                    getCallbackInfo().statusListener.onCameraConnected();
                }
            }
        });

    }

    @Override
    public void onDisconnected() throws RemoteException {
        LogUtil.i(TAG, "onDisConnected:");
        if (mMemoryAudioFile != null) {
            mMemoryAudioFile.close();
            mMemoryAudioFile = null;
        }

        if (mMemoryFile != null) {
            mMemoryFile.close();
            mMemoryFile = null;
        }
        mUIHandle.post(new Runnable() {
            @Override
            public void run() {
                if (getCallbackInfo().statusListener != null) {
                    getCallbackInfo().statusListener.onCameraDisconnected();
                }
            }
        });
    }

    @Override
    public void onError(final int errorCode) throws RemoteException {
        LogUtil.i(TAG, "onError code = " + errorCode);
        mUIHandle.post(new Runnable() {
            @Override
            public void run() {
                if (getCallbackInfo().statusListener != null) {
                    getCallbackInfo().statusListener.onError(errorCode);
                }
                getCallbackInfo().closeListeners();
                mCallbackInfo = null;
            }
        });
    }

    /**
     * Binder stub that relays record status events to a RecordStatusListener on the given handler,
     * the UI handler in every shown caller. The lock guards the listener field between the posted
     * runnables and close().
     */
    private class UVCServiceRecordCallback extends IUVCServiceRecordCallback.Stub {
        private Handler mHandler;
        private RecordStatusListener mCameraRecordListener;
        private ReentrantLock mLock = new ReentrantLock();

        public UVCServiceRecordCallback(Handler handler, RecordStatusListener cameraRecordListener) {
            mHandler = handler;
            try {
                mLock.lock();
                mCameraRecordListener = cameraRecordListener;
            } finally {
                mLock.unlock();
            }
        }

        @Override
        public void onRecordPrepared() throws RemoteException {
            LogUtil.i(TAG, "onRecordPrepared:");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mLock.lock();
                        if (mCameraRecordListener != null) {
                            mCameraRecordListener.onCameraRecordPrepared();
                        }
                    } finally {
                        mLock.unlock();
                    }
                }
            });
        }

        @Override
        public void onRecordStopped() throws RemoteException {
            LogUtil.i(TAG, "onRecordStopped:");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mLock.lock();
                    try {
                        if (mCameraRecordListener != null) {
                            mCameraRecordListener.onCameraRecordStoped();
                            mCameraRecordListener = null;
                        }
                    } finally {
                        mLock.unlock();
                    }
                }
            });
        }

        @Override
        public void onRecordError(final int errorCode) throws RemoteException {
            LogUtil.i(TAG, "onRecordError:");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mLock.lock();
                    if (mCameraRecordListener != null) {
                        mCameraRecordListener.onCameraRecordError(errorCode);
                        mCameraRecordListener = null;
                    }
                    mLock.unlock();
                }
            });
        }

        @Override
        public void onRecordPaused() throws RemoteException {
            LogUtil.i(TAG, "onRecordStopped:");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mLock.lock();
                    if (mCameraRecordListener != null) {
                        mCameraRecordListener.onCameraRecordPaused();
                    }
                    mLock.unlock();
                }
            });
        }

        @Override
        public void onRecordResume() throws RemoteException {
            LogUtil.i(TAG, "onRecordStopped:");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mLock.lock();
                    if (mCameraRecordListener != null) {
                        mCameraRecordListener.onCameraRecordResume();
                    }
                    mLock.unlock();
                }
            });
        }

        /**
         * Clearing is posted with a 10 ms delay, so events already queued on the handler before
         * close() can still reach the listener.
         */
        public void close() {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLock.lock();
                    mCameraRecordListener = null;
                    mLock.unlock();
                }
            }, 10);
        }


    }


    /**
     * Binder stub that copies preview frames out of shared memory into one reusable buffer and
     * hands them to an IFrameCallback. After close() it delivers nothing more.
     */
    private class UVCServiceOnFrameAvailable extends IUVCServiceOnFrameAvailable.Stub {
        private byte[] frameBuffer;
        private SharedMemoryController mMemoryFile;
        private IFrameCallback mIFrameCallback;
        private int mFrameSize;
        private boolean hadCalledClosed = false;

        public UVCServiceOnFrameAvailable() {
        }

        public UVCServiceOnFrameAvailable(IFrameCallback frameCallback) {
        }

        @Override
        public void onFrameCreated(SharedMemoryDescriptor memoryDescriptor, int frameSize) throws RemoteException {
            try {

                Size previewSize = getPreviewSize();
                if (previewSize == null) {
                    LogUtil.e(TAG, "getPreviewSize is null");
                } else {
                    mFrameSize = frameSize;
                    LogUtil.i(TAG, "mFrameSize = " + mFrameSize + " width = " + previewSize.width + " height = " + previewSize.height);
                    if (mMemoryFile != null) {
                        mMemoryFile.close();
                        mMemoryFile = null;
                    }
                    // Allocated once per onFrameCreated and refilled on each frame; frames are
                    // read into this array, not into a new one.
                    frameBuffer = new byte[mFrameSize];
                    mMemoryFile = SharedMemoryController.openShareMemory(mContext,
                            memoryDescriptor);
                }
            } catch (CameraException e) {
                LogUtil.e(TAG, "", e);
            }
        }

        @Override
        public void onFrameAvailable() throws RemoteException {
            if (mFrameSize <= 0) {
                LogUtil.w(TAG, "mFrameSize zero");
                return;
            }
            // A local copy, as close() may close and null the field from another thread. The
            // controller's read and close take one lock, so a closed mapping only fails the read.
            SharedMemoryController memoryFile = mMemoryFile;
            if (memoryFile == null) {
                LogUtil.w(TAG, "Memory File is null");
                return;
            }
            try {
                if (!hadCalledClosed) {
                    // Reads exactly mFrameSize bytes into the shared buffer. The callback gets
                    // that same array every time, and the next frame overwrites it, so a callback
                    // that keeps data must copy it.
                    if (memoryFile.read(frameBuffer, 0, 0, mFrameSize) > 0) {
                        IFrameCallback frameCallback = mIFrameCallback;
                        // hadCalledClosed is checked again after the read, so a close() that lands
                        // during the read stops the delivery.
                        if (!hadCalledClosed && frameCallback != null) {
                            frameCallback.onFrameAvailable(frameBuffer);
                        }
                    } else {
                        LogUtil.e(TAG, "handleSetFrameCallback#onFrameAvailable read buffer is null");
                    }
                }
            } catch (IOException e) {
                LogUtil.e(TAG, "", e);
            }
        }

        /**
         * Swapped in place by setFrameCallback without recreating the mapping.
         */
        public void setFrameCallback(IFrameCallback iFrameCallback) {
            mIFrameCallback = iFrameCallback;
        }

        public void close() {
            // The flag is set first, so onFrameAvailable on another thread skips the callback
            // before the mapping is closed under it.
            hadCalledClosed = true;
            mIFrameCallback = null;
            if (mMemoryFile != null) {
                mMemoryFile.close();
                mMemoryFile = null;
            }

        }

        @Override
        protected void finalize() throws Throwable {
            mIFrameCallback = null;
            super.finalize();
        }
    }


    /**
     * Displays the camera stream on a Presentation and returns rendered frames through an RGBA
     * ImageReader. startRender registers the reader's surface as the service's render surface, and
     * onSurfaceCreated adds the layout's texture surface as an ordinary output. stopRender undoes
     * both and quits the reader thread.
     */
    private static class CameraRender implements ImageReader.OnImageAvailableListener, SurfaceCallback {
        private Context context;
        private int displayId;
        /**
         * Stays -1 until onSurfaceCreated; stopRender passes whatever value it holds to
         * removeSurface.
         */
        private int surfaceId = -1;
        private int deviceId;
        private int serviceId;
        private int width = 0;
        private int height = 0;
        private int frameSize = 0;
        /**
         * Cleared by stopRender so that a late onImageAvailable unhooks the listener instead of
         * rendering.
         */
        private boolean rendering = false;
        private FrameLayout renderLayout;

        @YuvFormat
        int format;

        private View view;

        private Presentation presentation;
        private Handler renderHandler;
        private IUVCService service;
        private ImageReader imageReader;
        private IRenderFrameCallback frameCallback;
        private byte[] rgbBuffer;

        public CameraRender(@NonNull Context context, int displayId, int deviceId, int serviceId, @NonNull View view, IUVCService service, int width, int height) {
            this.context = context;
            this.displayId = displayId;
            this.deviceId = deviceId;
            this.serviceId = serviceId;
            this.view = view;
            this.service = service;
            this.width = width;
            this.height = height;
        }

        /**
         * Sizes frames for the chosen format. Formats 1 to 4 use 12 bits per pixel: 640x480 gives
         * 640*480*3/2 = 460800 bytes. Format 9 uses 4 bytes per pixel: 640*480*4 = 1228800, also
         * the size of rgbBuffer.
         */
        private void configure(IRenderFrameCallback frameCallback, @YuvFormat int pixelFormat) {
            synchronized (this) {
                this.frameCallback = frameCallback;
                this.format = pixelFormat;
                switch (pixelFormat) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        frameSize = width * height * 3 / 2;
                        break;
                    case 9:
                        frameSize = width * height * 4;
                        rgbBuffer = new byte[width * height * 4];
                        break;
                }
            }
        }


        private void startRender() throws RemoteException {
            // Everything runs under the render's own monitor, the same one that stopRender and
            // onImageAvailable take, so start, stop and frame handling never overlap.
            synchronized (this) {
                if (service != null) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    renderLayout = (FrameLayout) inflater.inflate(R.layout.selvovel_platform_camera_render, null);
                    CameraTextureView cameraView = (CameraTextureView) renderLayout.findViewById(R.id.id_selvovel_platform_render_view);
                    // Aspect ratio from the preview size, for example 1280x720 gives about 1.778.
                    cameraView.setAspectRatio(width * 1.0f / height * 1.0f);
                    cameraView.setSurfaceCallback(this);

                    if (view != null) {
                        // Detaches the caller's view by removing every child of its current
                        // parent, not only this view, and then adds it on top of the camera
                        // texture in the render layout.
                        ViewGroup parent = (ViewGroup) view.getParent();
                        if (parent != null) {
                            parent.removeAllViews();
                        }
                        renderLayout.addView(view);
                    }

                    presentation = DisplayUtils.createPresentation(context, renderLayout, DisplayUtils.getVirtualDisplay(context, displayId), width, height, false);
                    Window win = presentation.getWindow();
                    // Overlay window types let the Presentation show without an activity; from
                    // Android O, TYPE_APPLICATION_OVERLAY replaces TYPE_SYSTEM_ALERT.
                    if (win != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            win.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                        } else {
                            win.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                        }
                    }

                    presentation.show();

                    // The reader and its handler thread are created only once per CameraRender; a
                    // repeated startRender reuses them. The reader holds 2 images, which bounds
                    // the loop in onImageAvailable.
                    if (imageReader == null) {
                        HandlerThread handlerThread = new HandlerThread(CameraRender.class.getSimpleName());
                        handlerThread.start();
                        renderHandler = new Handler(handlerThread.getLooper());
                        imageReader = ImageReader.newInstance(width, height, android.graphics.PixelFormat.RGBA_8888, 2);
                        imageReader.setOnImageAvailableListener(this, renderHandler);
                        rendering = true;
                    }
                    // Frames drawn into this reader come back through onImageAvailable on the
                    // render thread.
                    service.setRenderSurface(deviceId, serviceId, imageReader.getSurface());
                }
            }
        }

        private void stopRender() throws RemoteException {
            // Tears down in a fixed order: stop accepting frames, close the reader, dismiss the
            // window, detach both surfaces from the service, then quit the thread. Nulling service
            // makes a second stopRender a no-op.
            synchronized (this) {
                if (service != null) {
                    rendering = false;
                    imageReader.close();
                    imageReader = null;
                    presentation.dismiss();
                    service.removeSurface(deviceId, serviceId, surfaceId);
                    service.setRenderSurface(deviceId, serviceId, null);
                    renderLayout.removeAllViews();
                    renderHandler.getLooper().quit();
                    renderLayout = null;
                    view = null;
                    renderHandler = null;
                    presentation = null;
                    context = null;
                    service = null;
                }
            }
        }

        @Override
        public void onSurfaceCreated(Surface surface) {
            LogUtil.i(TAG, "startRender onSurfaceCreated");
            try {
                if (service != null) {
                    surfaceId = surface.hashCode();
                    service.addSurface(deviceId, serviceId, surfaceId, surface, false);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSurfaceChanged(Surface surface, int width, int height) {

        }

        @Override
        public void onSurfaceDestroy(Surface surface) {

        }

        @Override
        public void onSurfaceUpdate(Surface surface) {

        }

        @Override
        public void onImageAvailable(ImageReader reader) {
            synchronized (this) {
                if (reader != null) {
                    for (int i = 0; i < reader.getMaxImages(); i++) {
                        if (!rendering) {
                            reader.setOnImageAvailableListener(null, null);
                            return;
                        }
                        Image image = null;
                        try {
                            image = reader.acquireLatestImage();
                            if (image != null) {
                                renderImage(image);
                            }
                        } finally {
                            if (image != null) {
                                image.close();
                            }
                        }
                    }
                }
            }
        }

        /**
         * Uses only the first plane of the RGBA_8888 image. offset is the row padding: with width
         * 640, pixel stride 4 and row stride 2624, offset = 2624 - 2560 = 64 bytes.
         */
        private void renderImage(Image image) {
            int width = image.getWidth();
            int height = image.getHeight();
            Image.Plane[] planes = image.getPlanes();
            ByteBuffer y = planes[0].getBuffer();
            int yPixelStride = planes[0].getPixelStride();
            int yStride = planes[0].getRowStride();
            int offset = yStride - yPixelStride * width;

            if (frameCallback != null) {
                try {
                    // Format 9 passes the reader's RGBA_8888 pixels through unchanged, row by row
                    // so that the offset padding each row is skipped. The other accepted formats
                    // are converted natively to the requested YUV420 layout. clear() resets the
                    // buffer position to 0 so the whole plane is read.
                    if (format == 9) {
                        y.clear();
                        int rowLength = yStride - offset;
                        // With the example above, rowLength is 2560, and rgbBuffer of 640*480*4 =
                        // 1228800 bytes allows 1228800 / 2560 = 480 rows, so a full 480-row frame
                        // is copied. Capping by the buffer length keeps a larger image from
                        // overrunning it.
                        int rows = Math.min(height, rgbBuffer.length / rowLength);
                        for (int row = 0; row < rows; row++) {
                            y.position(row * yStride);
                            y.get(rgbBuffer, row * rowLength, rowLength);
                        }
                        frameCallback.onFrameAvailable(rgbBuffer, width, height);
                    } else {
                        y.clear();
                        byte[] buffer = YuvUtils.nativeABGRToYUV420(y, width, height, format);
                        frameCallback.onFrameAvailable(buffer, width, height);
                    }
                } catch (Exception e) {
                    // Conversion or callback failures are logged, and the next image is still
                    // processed.
                    LogUtil.w(TAG, e);
                }
            }

        }

    }

    /**
     * Forwards autofocus-moving events to an IAutoFocusMoveCallback until close() clears it;
     * events after that are dropped.
     */
    private class UVCServicesAutoFocusCallback extends IUVCServicesAutoFocusCallback.Stub {
        private IAutoFocusMoveCallback mAutoFocusMoveCallback;

        public UVCServicesAutoFocusCallback(IAutoFocusMoveCallback autoFocusMoveCallback) {
            mAutoFocusMoveCallback = autoFocusMoveCallback;
        }

        @Override
        public void onAutoFocus(boolean b) throws RemoteException {
            if (mAutoFocusMoveCallback != null) {
                mAutoFocusMoveCallback.onAutoFocusMoving(b);
            }
        }

        public void close() {
            mAutoFocusMoveCallback = null;
        }
    }

    /**
     * One-shot binder stub for a single takePicture call. The service first describes the shared
     * memory, then signals once that the frame is ready; the stub copies it and hands raw and JPEG
     * processing to a shared thread pool.
     */
    private static class TakePictureCallback extends IUVCServicePictureCallback.Stub {
        /**
         * Static, so every capture from every device shares the same pool.
         */
        private final static IExecutor EXCEED_WAIT_POOL = ThreadPools.newExceedWaitPool(2,
                2, 2L, TimeUnit.SECONDS, TAG);
        private final PictureCallback yuvCallback;
        private final PictureCallback jpegCallback;
        private final ShutterCallback shutterCallback;
        private final Context context;

        private byte[] frameBuffer;
        private SharedMemoryController memoryCaptureFile;
        private int width = 0;
        private int height = 0;
        private int captureFrameSize = 0;

        public TakePictureCallback(Context context, ShutterCallback shutterCallback,
                                   PictureCallback yuvCallback, PictureCallback jpegCallback) {
            this.context = context;
            this.shutterCallback = shutterCallback;
            this.yuvCallback = yuvCallback;
            this.jpegCallback = jpegCallback;
        }

        @Override
        public void onFrameCreated(SharedMemoryDescriptor memoryDescriptor, int frameSize, int frameWidth, int frameHeight) throws RemoteException {
            captureFrameSize = frameSize;
            width = frameWidth;
            height = frameHeight;

            LogUtil.i(TAG, "take picture mFrameSize = " + captureFrameSize + " width = " + width
                    + " height = " + height);

            memoryCaptureFile = SharedMemoryController.openShareMemory(context,
                    memoryDescriptor);
            frameBuffer = new byte[captureFrameSize];
        }

        @Override
        public void onFrameAvailable() throws RemoteException {
            if (memoryCaptureFile == null) {
                LogUtil.e(TAG, "Memory File is null");
                return;
            }

            // The shutter callback runs on the binder thread before the copy, so it fires even if
            // the read fails.
            if (shutterCallback != null) {
                shutterCallback.onShutter();
            }
            try {
                LogUtil.v(TAG, "TakePictureCallback->onFrameAvailable");
                // Both tasks share one frameBuffer array. Neither task writes to it, and this stub
                // does not refill it after the mapping is closed below.
                if (memoryCaptureFile.read(frameBuffer, 0, 0, captureFrameSize) > 0) {
                    // raw YUV frame
                    EXCEED_WAIT_POOL.execute("YuvTask", new PictureTask(
                            yuvCallback, null, frameBuffer, width, height));

                    // frame compressed to JPEG
                    EXCEED_WAIT_POOL.execute(PictureTask.class.getSimpleName(), new PictureTask(
                            null, jpegCallback, frameBuffer, width, height));
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The mapping is closed after one frame whatever the outcome, making the stub
                // single-use.
                if (memoryCaptureFile != null) {
                    memoryCaptureFile.close();
                    memoryCaptureFile = null;
                }
            }
        }

    }

    /**
     * Pool task for one capture. Each instance is built with only one of the two callbacks set, so
     * it does either the raw delivery or the JPEG encoding.
     */
    private static class PictureTask implements Runnable {
        private PictureCallback yuvCallback;
        private PictureCallback jpegCallback;
        private byte[] frameData;
        private int width;
        private int height;

        public PictureTask(PictureCallback yuvCallback, PictureCallback jpegCallback,
                           byte[] frameData, int width, int height) {
            this.yuvCallback = yuvCallback;
            this.jpegCallback = jpegCallback;
            this.frameData = frameData;
            this.width = width;
            this.height = height;
        }

        @Override
        public void run() {
            ByteArrayOutputStream baos = null;
            try {
                // The raw frame array goes to the callback as is, not copied; the JPEG task reads
                // the same array.
                if (null != yuvCallback) {
                    yuvCallback.onPictureTaken(frameData);
                }

                if (null != jpegCallback) {
                    // The frame is read as NV21 and the whole image is encoded at quality 100; a
                    // 1920x1080 frame is expected to hold 1920*1080*3/2 = 3110400 bytes.
                    YuvImage image = new YuvImage(frameData, ImageFormat.NV21,
                            width, height, null);
                    baos = new ByteArrayOutputStream();
                    image.compressToJpeg(new Rect(0, 0, width, height), 100, baos);
                    jpegCallback.onPictureTaken(baos.toByteArray());
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "", e);
            } finally {
                if (null != baos) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    baos = null;
                }
            }

        }
    }
}
