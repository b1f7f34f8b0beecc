/*
 * Drives a Camera2 device for video capture and still photos, and hands frames to a
 * VideoRecoderManager as NV21 byte arrays. Opening uses a dedicated handler thread, and the
 * calling thread blocks on latches until the matching open, close or session callback fires. On
 * open, the preview request is built, preview and picture sizes are chosen, and two YUV_420_888
 * ImageReaders are created. Callers then attach a display surface with setPreviewDisplay or
 * setPreviewTexture, which builds the capture session, and start the repeating request with
 * startPreview or startCameraPreview. The open device, the preview request builder, the session
 * and the chosen sizes are shared fields that most methods read or rewrite.
 */
package com.jaltatix.manager;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Range;
import android.view.Surface;
import android.view.SurfaceView;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.Size;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Device and session callbacks arrive on the handler thread created in the constructor. The
 * blocking waits in openCamera, releaseCamera and createCaptureSession must therefore run on some
 * other thread, or the callback that releases them could never run.
 */
public class VideoCamera2Manager {
    private static final String TAG = VideoCamera2Manager.class.getSimpleName();
    private VideoRecoderManager videoRecoderManager;
    private PocService service;
    /**
     * Null until onConfigured of the latest createCaptureSession. While it is null, the preview
     * and request-update methods do nothing, and takePhoto fails into its catch.
     */
    private CameraCaptureSession cameraCaptureSession;
    private CameraDevice camera;
    private int previewWidth;
    private int previewHeight;
    /**
     * Set to NV21 in setParameters because both reader listeners convert YUV_420_888 images to
     * NV21 before handing them on. The readers themselves stay YUV_420_888.
     */
    private int previewFormat;
    private Surface previewSurface;
    /**
     * Built anew in setParameters on each open from TEMPLATE_PREVIEW. Later setters change it, but
     * a change reaches the device only when a repeating request is next built from it.
     */
    private CaptureRequest.Builder previewRequestBuilder;
    private ImageReader takePhotoImageReader;
    private ImageReader previewImageReader;
    private HandlerThread cameraThread;
    private Handler cameraThreadHandler;
    /**
     * One callback object shared by every openCamera call. It writes camera and counts down the
     * open or close latch.
     */
    private CameraDevice.StateCallback mStateCallback = new MyStateCallBack();
    /**
     * Resolution level given to realStartVideoRecord. setParameters may lower it while falling
     * back, and the lowered value is kept for the next open.
     */
    private int preferredResolution;
    /**
     * Tried in order by setParameters when neither the saved sizes nor preferredResolution yield a
     * preview size.
     */
    private int[] possibleResolutions;
    /**
     * Sensor orientation in degrees from CameraCharacteristics, overridden for some device models.
     * It is passed to the size-filtering helpers.
     */
    private int orientation;
    /**
     * Still-capture size chosen by setPictureSize. It sizes takePhotoImageReader.
     */
    private int pictureWidht;
    private int pictureHeight;
    /**
     * Each latch is created just before the asynchronous call it waits for, so the callback that
     * counts it down finds the current one.
     */
    private CountDownLatch openCameraCountDownLatch;
    private CountDownLatch closeCameraCountDownLatch;
    private CountDownLatch createCaptureSessionCountDownLatch;
    /**
     * Copy of the preview size, taken in setParameters once selection is done. It sizes
     * previewImageReader and, on one configuration, bounds the picture size.
     */
    private int realWidth;
    private int realHeight;
    /**
     * Handles still captures. Its reader produces YUV_420_888 and holds one image, so the newest
     * image is converted to NV21 and passed to onPictureTaken with its own width and height. The
     * image is then closed to free that single slot for the next capture.
     */
    private final ImageReader.OnImageAvailableListener mJpegImageAvailableListener
            = new ImageReader.OnImageAvailableListener() {

        @Override
        public void onImageAvailable(ImageReader reader) {
            Log.v(TAG, "mJpegImageAvailableListener:onImageAvailable：" + reader);
            Image image = reader.acquireLatestImage();
            // A callback with no image ready simply returns.
            if (image == null) return;
            image.getPlanes();
            int width = image.getWidth();
            int height = image.getHeight();
            Log.v(TAG, "mJpegImageAvailableListener:width：" + width);
            Log.v(TAG, "mJpegImageAvailableListener:height：" + height);
            byte[] data = YUV_420_888toNV21(image);
            Log.v(TAG, "mJpegImageAvailableListener:data：" + data.length);
            videoRecoderManager.onPictureTaken(data, width, height, ImageFormat.NV21);
            image.close();
        }

    };
    /**
     * Camera id used as the string id for every CameraCharacteristics lookup. When
     * realStartVideoRecord receives 10, this field ends up holding the id from getNextCameraId.
     */
    private int currentCameraId;
    /**
     * Drains every queued preview frame, not only the newest, so handlePreviewFrame gets each one
     * in order. Each image must be closed because the reader holds at most three. acquireNextImage
     * returns null once the queue is empty, which ends the loop.
     */
    private final ImageReader.OnImageAvailableListener mVideoAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            Image image ;
            while((image = reader.acquireNextImage())!= null) {
                byte[] data = YUV_420_888toNV21(image);
                Log.v(TAG, "mVideoAvailableListener:data：" + data.length);
                videoRecoderManager.handlePreviewFrame(data);
                image.close();
            }
            Log.v(TAG, "mVideoAvailableListener：end");

        }
    };

    /**
     * Lazily creates the shared instance. Only the first caller's VideoRecoderManager is kept, and
     * later arguments are ignored.
     */
    public static VideoCamera2Manager getInstance(VideoRecoderManager videoRecoderManager) {
        if (instance == null) {
            instance = new VideoCamera2Manager(videoRecoderManager);
        }
        return instance;
    }

    private static VideoCamera2Manager instance;

    /**
     * Starts the camera thread at once, so the handler that openCamera and createCaptureSession
     * pass to the system exists before any camera call.
     */
    VideoCamera2Manager(VideoRecoderManager videoRecoderManager) {
        this.videoRecoderManager = videoRecoderManager;
        this.service = videoRecoderManager.getService();
        createCameraThread();
    }

    /**
     * Stores the resolution preferences before opening, because setParameters reads them when run
     * from onOpened. Returns 0 when a device is open afterwards and -3 when camera is still null,
     * which covers both onError and an exception thrown while opening.
     */
    public int realStartVideoRecord(int cameraId, int unused, int preferredResolution, int[] possibleResolutions) {
        Log.e(TAG, "realStartVideoRecord:cameraId:" + cameraId);
        currentCameraId = cameraId;
        this.preferredResolution = preferredResolution;
        this.possibleResolutions = possibleResolutions;
        Log.i(TAG, "realStartVideoRecord:cameraId：" + cameraId);
        Log.i(TAG, "realStartVideoRecord:preferredResolution：" + preferredResolution);
        Log.i(TAG, "realStartVideoRecord:possibleResolutions：" + possibleResolutions);
        // The id 10 is not opened directly; getNextCameraId supplies the id actually used.
        if (cameraId == 10) {
            cameraId = videoRecoderManager.getNextCameraId();
            currentCameraId = cameraId;
        }
        openCamera(cameraId);
        if (camera == null) {
            Log.e(TAG, "open Camera failed");
            return -3;
        }
        return 0;
    }

    public CameraDevice getCamera() {
        Log.i(TAG, "getCamera:" + camera);
        return camera;
    }

    /**
     * Rebuilds the request from previewRequestBuilder, so settings changed since the last start
     * are included. Before a session exists it does nothing, and failures are only logged.
     */
    public void startCameraPreview() {
        try {
            if (cameraCaptureSession != null) {
                CaptureRequest previewRequest = previewRequestBuilder.build();
                cameraCaptureSession.setRepeatingRequest(previewRequest, null, null);
                Log.i(TAG, "startCameraPreview");
            }
        } catch (Exception e) {
            Log.i(TAG, "startCameraPreview:" + e.getMessage());
        }
    }

    /**
     * Stops the repeating preview but keeps the session, so startCameraPreview can resume it.
     */
    public void stopCameraPreview() {
        try {
            if (cameraCaptureSession != null) {
                cameraCaptureSession.stopRepeating();
                Log.i(TAG, "stopRepeating");
            }
        } catch (Exception e) {
            Log.i(TAG, "stopCameraPreview:" + e.getMessage());
        }
    }

    /**
     * Lists the MediaRecorder output sizes of currentCameraId. On an exception, such as a missing
     * characteristic, it returns whatever was collected, possibly an empty list.
     */
    public List<com.jaltatix.entity.Size> getSupportedVideoSizes() {
        List<com.jaltatix.entity.Size> Sizes = new ArrayList<com.jaltatix.entity.Size>();
        try {
            CameraManager manager = (CameraManager) service.getSystemService(Context.CAMERA_SERVICE);
            CameraCharacteristics cameraCharacteristics = manager.getCameraCharacteristics(currentCameraId + "");
            StreamConfigurationMap map = cameraCharacteristics.get(
                    CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            android.util.Size[] sizes = map.getOutputSizes(MediaRecorder.class);
            for (int i = 0; i < sizes.length; i++) {
                Sizes.add(new com.jaltatix.entity.Size(sizes[i].getWidth(), sizes[i].getHeight()));
                Log.i(TAG, "getSupportedVideoSizes:" + sizes[i].getWidth() + ":" + sizes[i].getHeight());
            }
        } catch (Exception e) {
            Log.i(TAG, "getSupportedVideoSizes:" + e.getMessage());
        }
        return Sizes;
    }

    /**
     * Maps the legacy Camera.Parameters effect names onto Camera2 effect modes. The mono name
     * selects CONTROL_EFFECT_MODE_MONO, and any other string, including the none name, leaves
     * CONTROL_EFFECT_MODE_OFF. The effect must be non-null. The mode is written into
     * previewRequestBuilder, pushed through updateRepeatingRequest, and then the device's
     * available effects are logged.
     */
    public void setColorEffect(String effect) {
        if (camera != null) {
            boolean isMono = effect.equals(Camera.Parameters.EFFECT_MONO);
            int mode = CameraMetadata.CONTROL_EFFECT_MODE_OFF;
            if (isMono) {
                mode = CameraMetadata.CONTROL_EFFECT_MODE_MONO;
            } else if (effect.equals(Camera.Parameters.EFFECT_NONE)) {
                mode = CameraMetadata.CONTROL_EFFECT_MODE_OFF;
            }
            if (previewRequestBuilder != null) {
                setRequestBuilder(previewRequestBuilder, CaptureRequest.CONTROL_EFFECT_MODE, new Integer(mode));
                updateRepeatingRequest();
                Log.i(TAG, "setColorEffect:" + effect);
            }
            // Only logs the supported effect modes. A failure here does not undo the mode already
            // applied.
            try {
                CameraManager manager = (CameraManager) service.getSystemService(Context.CAMERA_SERVICE);
                CameraCharacteristics cameraCharacteristics = manager.getCameraCharacteristics(currentCameraId + "");
                int[] availableEffects = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_EFFECTS);
                for (int availableEffect : availableEffects) {
                    Log.i(TAG, "setColorEffect:availableEffects:" + availableEffect);
                }
            } catch (Exception e) {
                Log.i(TAG, "setColorEffect:Exception:" + e.getMessage());
            }

        }
    }

    /**
     * When a flash-capable camera is in use and a preview request exists, the torch is driven
     * through FLASH_MODE on the repeating request and the method returns. Otherwise it falls back
     * to CameraManager.setTorchMode on the first id in the camera list. That call exists only from
     * API 23, so below that only the logging runs.
     */
    public void openStandardFlash(boolean Open) {
        if (videoRecoderManager.isUsingSupportFlashCamera()) {
            if (previewRequestBuilder != null) {
                if (Open) {
                    setRequestBuilder(previewRequestBuilder, CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                } else {
                    setRequestBuilder(previewRequestBuilder, CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                }
                updateRepeatingRequest();
                Log.i(TAG, "openStandardFlash:" + Open);
                return;
            }
        }
        CameraManager cameraManager = (CameraManager) service.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] cameraList = cameraManager.getCameraIdList();
            // Logs flash availability and lens facing for each camera.
            for (int i = 0; i < cameraList.length; i++) {
                CameraCharacteristics c = cameraManager.getCameraCharacteristics(cameraList[i]);
                if (c.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)
                        && c.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK) {
                    String flashCameraId = cameraList[i];
                }
                Log.i(TAG, "FLASH_INFO_AVAILABLE:" + c.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)
                        + ":" + c.get(CameraCharacteristics.LENS_FACING));
            }
            String camId = cameraList[0];
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cameraManager.setTorchMode(camId, Open);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "not UsingSupportFlashCamera");
    }

    /**
     * Needs an open camera, since previewRequestBuilder comes from setParameters. The holder's
     * surface becomes a request target, and the session is rebuilt so that this surface is one of
     * its outputs. Targets added this way stay on the builder until the next open builds a new
     * one.
     */
    public void setPreviewDisplay(SurfaceView surfaceView) {
        if (camera != null) {
            previewSurface = surfaceView.getHolder().getSurface();
            Log.i(TAG, "setPreviewDisplay:" + previewSurface);
            previewRequestBuilder.addTarget(previewSurface);
            createCaptureSession();
        }
    }

    /**
     * Works like setPreviewDisplay for a SurfaceTexture. The texture's buffer size is first set to
     * the selected preview size, so the camera writes previewWidth by previewHeight frames into
     * it.
     */
    public void setPreviewTexture(SurfaceTexture surfaceTexture) {
        if (camera != null) {
            surfaceTexture.setDefaultBufferSize(previewWidth, previewHeight);
            previewSurface = new Surface(surfaceTexture);
            Log.i(TAG, "setPreviewTexture:surfaceTexture:" + surfaceTexture);
            Log.i(TAG, "setPreviewTexture:" + previewSurface);
            previewRequestBuilder.addTarget(previewSurface);
            Log.i(TAG, "setSurface:previewWidth：" + previewWidth);
            Log.i(TAG, "setSurface:previewHeight：" + previewHeight);
            createCaptureSession();
        }
    }

    /**
     * Closes any open device first, then opens cameraId asynchronously and blocks until onOpened
     * or onError counts down the latch. onOpened runs setParameters before counting down, so the
     * preview request, sizes and readers are ready when this returns. An exception, such as an
     * unknown id, is logged and leaves camera null.
     */
    public void openCamera(int cameraId) {
        releaseCamera();
        final CameraManager manager = getCameraManager();
        try {
            openCameraCountDownLatch = new CountDownLatch(1);
            Log.e(TAG, "begin openCamera:" + cameraId);
            manager.openCamera(cameraId + "", mStateCallback, cameraThreadHandler);
            openCameraCountDownLatch.await();
            Log.i(TAG, "openCamera:" + cameraId);
        } catch (Exception e) {
            Log.i(TAG, "openCamera:Exception:" + e.getMessage());
        }
    }


    public int getOrientation() {
        return orientation;
    }

    public int getPreviewWidth() {
        return this.previewWidth;
    }

    public int getPreviewHeight() {
        return this.previewHeight;
    }

    /**
     * Picks a preview size for a resolution level, stores it in previewWidth and previewHeight,
     * and returns whether one was found; on false those fields keep their earlier values.
     * Candidates are the SurfaceTexture output sizes of currentCameraId. They are filtered by
     * getMediacodecSupportedPreviewSizes for the orientation, then ordered by
     * CommonUtil.sortPreviewSize between the level's minimum and maximum, with the face-session
     * flag passed in.
     */
    public boolean setPreferredResolution(int preferredResolution, int orientation) {
        try {
            Log.i(TAG, "setPreferredResolution:" + preferredResolution);
            int cigfMaxResolution = AndroidUtil.getMaxResolution(preferredResolution);
            CameraManager manager = getCameraManager();
            CameraCharacteristics cameraCharacteristics = manager.getCameraCharacteristics(currentCameraId + "");
            StreamConfigurationMap map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            android.util.Size[] sizes = map.getOutputSizes(SurfaceTexture.class);
            List<Size> supportedPreviewSizes = new ArrayList<>();
            for (int i = 0; i < sizes.length; i++) {
                android.util.Size size = sizes[i];
                com.jaltatix.entity.Size previewSize = new com.jaltatix.entity.Size(size.getWidth(), size.getHeight());
                supportedPreviewSizes.add(previewSize);
                Log.e(TAG, "setPreferredResolution：sortPreviewSize:" + previewSize.getWidth() + "," + previewSize.getHeight());
            }
            List<Size> previewSizes = AndroidUtil.getMediacodecSupportedPreviewSizes(supportedPreviewSizes, orientation);
            Log.e(TAG, "setPreferredResolution：sortPreviewSize:orientation:" + orientation);
            int cigfMinResolution = AndroidUtil.getMinResolution(preferredResolution);
            previewSizes = CommonUtil.sortPreviewSize(previewSizes, cigfMinResolution, cigfMaxResolution, orientation,
                    videoRecoderManager.getService().getVideoSessionManager().hasFaceVideoSession());
            // Device and configuration overrides. One model takes the first sorted size that
            // Config.isNormalVideoSize accepts, and goes on to the general loop if none passes.
            // Two configurations answer level 1080 with a fixed size that is not checked against
            // the camera's list.
            if (Build.MODEL.equals("P326")) {
                for (Size previewSize : previewSizes) {
                    Log.e(TAG, "setPreferredResolution：sortPreviewSize:" + previewSize.getWidth() + "," + previewSize.getHeight());
                    if (Config.isNormalVideoSize(previewSize.getWidth(), previewSize.getHeight())) {
                        this.previewWidth = previewSize.getWidth();
                        this.previewHeight = previewSize.getHeight();
                        Log.e(TAG, "setPreferredResolution:" + previewWidth + "," + previewHeight);
                        return true;
                    }
                }
            } else if (Config.IsVersionType(Config.VERSION_Zfy_VT988E) && preferredResolution == 1080) {
                this.previewWidth = 1440;
                this.previewHeight = 1080;
                return true;
            } else if (Config.IsVersionType(Config.VERSION_Zfy_TianLongL310) && preferredResolution == 1080) {
                this.previewWidth = 2560;
                this.previewHeight = 1440;
                return true;
            }
            // General rule: the first sorted size whose getVideoResolution is at least the minimum
            // and below the maximum wins. When several sizes match, the sort order decides which
            // one is used.
            for (Size previewSize : previewSizes) {
                int size = AndroidUtil.getVideoResolution(previewSize.getWidth(), previewSize.getHeight());
                if (size >= cigfMinResolution
                        && size < cigfMaxResolution) {
                    this.previewWidth = previewSize.getWidth();
                    this.previewHeight = previewSize.getHeight();
                    Log.e(TAG, "setPreferredResolution:" + previewWidth + "," + previewHeight);
                    return true;

                }
            }

        } catch (Exception e) {
            Log.i(TAG, "setPreferredResolution:Exception:" + e.getMessage());
        }
        return false;
    }

    /**
     * Sets the auto-exposure frame-rate range only when the camera lists a range with exactly
     * these bounds. For 15,15, a listed 7..30 range does not count. The range goes into
     * previewRequestBuilder only and takes effect the next time a repeating request is built from
     * it. A missing characteristic ends in the catch and returns false.
     */
    public boolean setPreviewFpsRange(int min, int max) {
        try {
            CameraManager manager = getCameraManager();
            CameraCharacteristics cameraCharacteristics = manager.getCameraCharacteristics(currentCameraId + "");
            Range[] ranges = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
            for (Range range : ranges) {
                int lower = (Integer) range.getLower();
                int upper = (Integer) range.getUpper();
                Log.e(TAG, "setPreviewFpsRange:support:" + lower + "," + upper);
            }

            for (Range range : ranges) {
                if ((Integer) range.getLower() == min && (Integer) range.getUpper() == max) {
                    Log.e(TAG, "setPreviewFpsRange:" + min + "," + max);
                    setRequestBuilder(previewRequestBuilder, CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, range);
                    return true;
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "setPreviewFpsRange:Exception:" + e.getMessage());
        }
        return false;
    }

    public int getRealWidth() {
        return realWidth;
    }

    public int getRealHeight() {
        return realHeight;
    }

    public int getPreviewFormat() {
        return previewFormat;
    }

    /**
     * Tears down in a fixed order. The preview surface is released, the repeating request stopped
     * and in-flight captures aborted. Then the device is closed and the thread waits for onClosed,
     * which also sets camera to null. The close latch is created before close(), so the callback
     * cannot count down an older one. Does nothing when no device is open.
     */
    public void releaseCamera() {
        Log.e(TAG, "releaseCamera");
        if (camera != null) {
            Log.e(TAG, "releaseCamera:" + camera);

            if (previewSurface != null) {
                previewSurface.release();
                previewSurface = null;
            }
            if (cameraCaptureSession != null) {
                try {
                    Log.e(TAG, "releaseCamera:stopRepeating");
                    cameraCaptureSession.stopRepeating();
                    cameraCaptureSession.abortCaptures();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            closeCameraCountDownLatch = new CountDownLatch(1);
            Log.e(TAG, "releaseCamera:close");
            camera.close();
            try {
                closeCameraCountDownLatch.await();
            } catch (InterruptedException e) {
                Log.e(TAG, "releaseCamera:InterruptedException:" + e.getMessage());
            }
            Log.e(TAG, "releaseCamera:end");
        }
    }

    /**
     * Runs on the camera thread. onOpened and onError both count down the open latch, so
     * openCamera returns in either case. onClosed counts down the latch that releaseCamera waits
     * on.
     */
    class MyStateCallBack extends CameraDevice.StateCallback {

        @Override
        public void onOpened(CameraDevice camera) {
            Log.i(TAG, "CameraDevice.StateCallback:onOpened:" + camera);
            // The device is stored before setParameters because that method builds its requests
            // from this field.
            VideoCamera2Manager.this.camera = camera;
            setParameters();
            if (VideoCamera2Manager.this.openCameraCountDownLatch != null) {
                VideoCamera2Manager.this.openCameraCountDownLatch.countDown();
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            Log.i(TAG, "CameraDevice.StateCallback:onDisconnected：" + camera);
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            Log.i(TAG, "CameraDevice.StateCallback:onError：" + camera + "，error：" + error);
            // Closing the device and nulling the field is how a failed open shows up:
            // realStartVideoRecord tests camera after the wait.
            camera.close();
            VideoCamera2Manager.this.camera = null;
            if (VideoCamera2Manager.this.openCameraCountDownLatch != null) {
                VideoCamera2Manager.this.openCameraCountDownLatch.countDown();
            }
        }

        @Override
        public void onClosed(CameraDevice camera) {
            super.onClosed(camera);
            Log.i(TAG, "CameraDevice.StateCallback:onClosed：" + camera);
            VideoCamera2Manager.this.camera = null;
            if (VideoCamera2Manager.this.closeCameraCountDownLatch != null) {
                VideoCamera2Manager.this.closeCameraCountDownLatch.countDown();
            }
        }
    }

    /**
     * Needs an open device and a preview surface, otherwise nothing happens. Any old session is
     * closed first. The new one gets three outputs, the display surface and both ImageReader
     * surfaces, because every target of a later request must be an output of the session. The
     * thread blocks until configuration succeeds or fails; on failure cameraCaptureSession stays
     * null. The repeating request is not started here.
     */
    public void createCaptureSession() {
        try {
            if (this.camera != null && previewSurface != null) {
                Log.i(TAG, "createCaptureSession:cameraCaptureSession：" + cameraCaptureSession);
                if (cameraCaptureSession != null) {
                    cameraCaptureSession.close();
                    cameraCaptureSession = null;
                }
                List<Surface> surfaces = new ArrayList<>();
                surfaces.add(previewSurface);
                surfaces.add(takePhotoImageReader.getSurface());
                surfaces.add(previewImageReader.getSurface());
                Log.i(TAG, "createCaptureSession:cameraCaptureSession：" + takePhotoImageReader.getSurface());
                Log.i(TAG, "createCaptureSession:cameraCaptureSession：" + previewImageReader.getSurface());
                Log.i(TAG, "createCaptureSession:cameraCaptureSession：" + previewSurface);
                // Created before createCaptureSession, so the callback running on the camera
                // thread finds this latch.
                createCaptureSessionCountDownLatch = new CountDownLatch(1);
                camera.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                    @Override
                    public void onConfigured(CameraCaptureSession session) {
                        Log.i(TAG, "createCaptureSession:onConfigured");
                        cameraCaptureSession = session;
                        createCaptureSessionCountDownLatch.countDown();
                    }

                    @Override
                    public void onConfigureFailed(CameraCaptureSession session) {
                        Log.i(TAG, "createCaptureSession:onConfigureFailed");
                        createCaptureSessionCountDownLatch.countDown();
                    }
                }, cameraThreadHandler);
                createCaptureSessionCountDownLatch.await();
                Log.i(TAG, "createCaptureSession:end");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Issues one still capture into takePhotoImageReader, whose listener delivers the NV21 result.
     * The repeating preview is stopped first and not restarted here, so preview frames stop until
     * startPreview or startCameraPreview runs again. Without an open device or session the call
     * fails into the catch and only logs.
     */
    public void takePhoto() {
        try {
            CaptureRequest.Builder builder = camera.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(takePhotoImageReader.getSurface());
            builder.set(CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            builder.set(CaptureRequest.JPEG_QUALITY, (byte) 100);
            // One device model also gets auto exposure on, with the compensation value from
            // getAe(75).
            if (Build.MODEL.equals("tb8168p1_64_bsp")) {
                setRequestBuilder(builder, CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON);
                setRequestBuilder(builder, CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, getAe(75));
            }
            cameraCaptureSession.stopRepeating();
            cameraCaptureSession.capture(builder.build(), null,  null);
            Log.i(TAG, "takePhoto");
        } catch (Exception e) {
            Log.i(TAG, "takePhoto:Exception" + e.getMessage());
        }
    }

    /**
     * Runs from onOpened on the camera thread and prepares everything later steps need: the
     * preview request, the orientation, the preview size, the picture size and both ImageReaders.
     * Any exception stops the remaining steps and is only logged, so fields set later in the
     * method may keep values from an earlier open.
     */
    public void setParameters() {
        try {
            previewRequestBuilder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            setRequestBuilder(previewRequestBuilder, CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
            setRequestBuilder(previewRequestBuilder, CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
            setRequestBuilder(previewRequestBuilder, CaptureRequest.CONTROL_AWB_MODE, CameraMetadata.CONTROL_AWB_MODE_AUTO);
            // The same exposure rule as in takePhoto, for another model, applied to every preview
            // frame.
            if (Build.MODEL.equals("X100")) {
                setRequestBuilder(previewRequestBuilder, CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON);
                setRequestBuilder(previewRequestBuilder, CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, getAe(75));
            }

            Log.e(TAG, "setParameters:camera id:" + camera.getId());
            CameraManager manager = getCameraManager();
            CameraCharacteristics cameraCharacteristics = manager.getCameraCharacteristics(camera.getId() + "");
            // Sensor orientation, replaced just below for two device models.
            orientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);

            if (Build.MODEL.equals("YT_7600")) {
                orientation = 180;
            } else if (Build.MODEL.equals("DSJ-VTK89A1")) {
                if (currentCameraId == 0) {
                    orientation = 180;
                }
            }

            Log.e(TAG, "setParameters:orientation:" + orientation);
            if (Build.MODEL.equals("DSJ-TSP26A1")) {
                setRequestBuilder(previewRequestBuilder, CaptureRequest.CONTROL_SCENE_MODE, CameraMetadata.CONTROL_SCENE_MODE_SPORTS);
            }
            setRequestBuilder(previewRequestBuilder, CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
            // Preview size sources, in priority order: a fixed size for one board; a saved
            // VideoWidth/VideoHeight pair when both are positive; setPreferredResolution with the
            // preferred level; then each entry of possibleResolutions in order.
            boolean isSetPreviewSizeByParam = false;
            if (Build.BOARD.equals("DJ006")) {
                this.previewWidth = 480;
                this.previewHeight = 640;
                Log.e(TAG, "setParameters:previewWidth：480");
                Log.e(TAG, "setParameters:previewHeight：640");
                isSetPreviewSizeByParam = true;
            }

            if (!isSetPreviewSizeByParam) {
                int videoWidth = AndroidUtil.loadSharedPreferences(service, Constant.VideoWidth, 0);
                int videoHeight = AndroidUtil.loadSharedPreferences(service, Constant.VideoHeight, 0);
                if (videoWidth > 0 && videoHeight > 0) {
                    previewWidth = videoWidth;
                    previewHeight = videoHeight;
                    isSetPreviewSizeByParam = true;
                    Log.e(TAG, "setParameters:setPreferredResolution:VideoWidth：" + videoWidth);
                    Log.e(TAG, "setParameters:setPreferredResolution:VideoHeight：" + videoHeight);
                }
            }

            // One configuration caps the level at 432 before any lookup, and the capped value is
            // written back to the field.
            if (Config.VersionType == Config.VERSION_Q8A6_NotTouch) {
                if (preferredResolution > 432) {
                    preferredResolution = 432;
                }
            }

            if (!isSetPreviewSizeByParam) {
                Log.e(TAG, "setParameters:setPreferredResolution:preferredResolution：" + preferredResolution);
                isSetPreviewSizeByParam = setPreferredResolution(preferredResolution, orientation);
                // Each fallback step runs only if the previous lookup failed. A level of 360 drops
                // to 320, and a level of 320, whether given or reached this way, drops to 240. For
                // example, 360 with no match tries 320 and then 240.
                if (isSetPreviewSizeByParam == false && preferredResolution == 360) {
                    preferredResolution = 320;
                    Log.e(TAG, "setParameters:setPreferredResolution:preferredResolution：" + preferredResolution);
                    isSetPreviewSizeByParam = setPreferredResolution(preferredResolution, orientation);
                }
                if (isSetPreviewSizeByParam == false && preferredResolution == 320) {
                    preferredResolution = 240;
                    Log.e(TAG, "setParameters:setPreferredResolution:preferredResolution：" + preferredResolution);
                    isSetPreviewSizeByParam = setPreferredResolution(preferredResolution, orientation);
                }
            }

            if (!isSetPreviewSizeByParam) {
                Log.e(TAG, "setParameters:setPreferredResolution:possibleResolutions：" + possibleResolutions);

                for (int possibleResolution : possibleResolutions) {
                    isSetPreviewSizeByParam = setPreferredResolution(possibleResolution, orientation);
                    if (isSetPreviewSizeByParam) {
                        break;
                    }
                }
            }
            Log.e(TAG, "setParameters:previewWidth：" + previewWidth);
            Log.e(TAG, "setParameters:previewHeight：" + previewHeight);

            getSupportedVideoSizes();
            // The real dimensions are fixed here, after every preview-size rule has run.
            // setPictureSize reads them on one configuration, so this must come before picture
            // selection.
            this.realWidth = previewWidth;
            this.realHeight = previewHeight;

            // The picture level comes from saved preferences or the default, and is forced to 12
            // on configurations that require the maximum. On failure, a level of 8 or more retries
            // with 4, and a level of 4 or more that still fails retries with 2. For instance, 12
            // tries 12, then 4, then 2, while 6 tries 6 and then 2.
            int pictureResolution = AndroidUtil.loadSharedPreferences(service, "TakePictureResolutionLevel", Constant.getDefaultTakePictureResolutionLevel());
            Log.e(TAG, "setParameters:takePictureResolutionLevel：" + pictureResolution);
            if (Config.needMaxPictureResolutionLevel()) {
                pictureResolution = 12;
            }
            Log.e(TAG, "setParameters:setPictureSize：takePictureResolutionLevel：" + pictureResolution);
            boolean isSetTakePictureByParam = setPictureSize(pictureResolution, orientation);
            if (isSetTakePictureByParam == false && pictureResolution >= 8) {
                Log.e(TAG, "setParameters:setPictureSize：takePictureResolutionLevel：" + 4);
                isSetTakePictureByParam = setPictureSize(4, orientation);
                pictureResolution = 4;
            }
            if (isSetTakePictureByParam == false && pictureResolution >= 4) {
                Log.e(TAG, "setParameters:setPictureSize：takePictureResolutionLevel：" + 2);
                isSetTakePictureByParam = setPictureSize(2, orientation);
            }

            Log.e(TAG, "setParameters:pictureWidht：" + pictureWidht);
            Log.e(TAG, "setParameters:pictureHeight：" + pictureHeight);

            Log.i(TAG, "setParameters:realWidth:" + realWidth);
            Log.i(TAG, "setParameters:realHeight:" + realHeight);
            // Readers from an earlier open are closed before being replaced, releasing their
            // buffers.
            if (previewImageReader != null) {
                previewImageReader.close();
            }
            if (takePhotoImageReader != null) {
                takePhotoImageReader.close();
            }
            // The preview reader uses the real size and holds up to three images, which the
            // listener's drain-and-close loop frees.
            previewImageReader = ImageReader.newInstance(realWidth, realHeight, ImageFormat.YUV_420_888, 3);
            previewFormat = ImageFormat.NV21;
            StreamConfigurationMap map = cameraCharacteristics.get(
                    CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            int[] formats = map.getOutputFormats();
            for (int format : formats) {
                Log.i(TAG, "format:" + format);
            }

            // The photo reader uses the chosen picture size in YUV_420_888 and holds one image. If
            // no picture size was ever found, pictureWidht and pictureHeight are still zero, and
            // creation fails into the catch.
            takePhotoImageReader = ImageReader.newInstance(pictureWidht, pictureHeight, ImageFormat.YUV_420_888, 1);
            // A null handler makes both listeners run on the calling thread's looper. That is the
            // camera thread when this runs from onOpened.
            takePhotoImageReader.setOnImageAvailableListener(mJpegImageAvailableListener, null);
            previewImageReader.setOnImageAvailableListener(mVideoAvailableListener, null);
            // Adding the preview reader as a target sends every repeating preview frame to
            // mVideoAvailableListener as well as to the display surface.
            previewRequestBuilder.addTarget(previewImageReader.getSurface());

            // One configuration fixes the frame rate: 15 fps at 720 and above, otherwise 30. Each
            // rate is applied only if that exact range is listed.
            if (Config.VersionType == Config.VERSION_ZIVER) {
                if (AndroidUtil.getVideoResolution(previewWidth, previewHeight) >= 720) {
                    setPreviewFpsRange(15, 15);
                } else {
                    setPreviewFpsRange(30, 30);
                }
            }

            Log.i(TAG, "orientation:" + orientation);
            Log.i(TAG, "previewWidth:" + previewWidth);
            Log.i(TAG, "previewHeight:" + previewHeight);
            Log.i(TAG, "realWidth:" + realWidth);
            Log.i(TAG, "realWidth:" + realHeight);
            Log.i(TAG, "previewFormat:" + previewFormat);
        } catch (Exception e) {
            Log.i(TAG, "Exception:" + e.getMessage());
        }
    }

    /**
     * Turns a percentage into an exposure-compensation index within the camera's range, using
     * integer arithmetic. For a range of -3..3: all is 6, time is 100/6 = 16, 75/16 = 4, and 4 - 3
     * = 1 is returned. For -12..12: time is 4 and the result is 18 - 12 = 6. Results below min are
     * raised to min. A 0..0 range divides by zero when computing time; a span above 100 makes time
     * zero and divides by zero on the next line. Both reach the catch and return 0.
     */
    private int getAe(int percent) {
        try {
            CameraManager manager = (CameraManager) service.getSystemService(Context.CAMERA_SERVICE);
            CameraCharacteristics cameraCharacteristics = manager.getCameraCharacteristics(currentCameraId + "");
            Range range = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
            int min = (Integer) range.getLower();
            int max = (Integer) range.getUpper();
            int all = -min + max;
            int time = 100 / (all);
            // When percent/time - max exceeds max, the result is clamped to max.
            if (percent / time -max > max) {
                percent = max;
            } else {
                percent = percent / time - max;
                percent = Math.max(percent, min);
            }
            Log.i(TAG, "getAe:" +  percent + "min:" + min + "max:" + max + "all:" + all + "time:" + time);
            return percent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Replaces the running repeating request with one built from the current builder, so control
     * changes apply at once. With no session it does nothing, and the builder keeps the change for
     * the next start.
     */
    private void updateRepeatingRequest() {
        if (cameraCaptureSession != null) {
            try {
                cameraCaptureSession.setRepeatingRequest(previewRequestBuilder.build(), null, null);
                Log.i(TAG, "updateRepeatingRequest");
            } catch (Exception e) {
                Log.i(TAG, "updateRepeatingRequest:" + e.getMessage());
            }
        }
    }


    /**
     * Chooses a still-picture size for a level, stores it in pictureWidht and pictureHeight, and
     * returns whether one was found; false leaves them unchanged. Candidates are the JPEG output
     * sizes of currentCameraId, ordered by CommonUtil.sortPictureSize. The level is reduced by one
     * before the size rules below.
     */
    public boolean setPictureSize(double value, int orientation) {
        try {
            Log.i(TAG, "setPictureSize:" + value);
            CameraManager manager = getCameraManager();
            CameraCharacteristics cameraCharacteristics = manager.getCameraCharacteristics(currentCameraId + "");
            StreamConfigurationMap map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            android.util.Size[] sizes = map.getOutputSizes(ImageFormat.JPEG);
            List<com.jaltatix.entity.Size> supportedPictureSizes = new ArrayList<>();
            for (int i = 0; i < sizes.length; i++) {
                supportedPictureSizes.add(new com.jaltatix.entity.Size(sizes[i].getWidth(), sizes[i].getHeight()));
            }
            CommonUtil.sortPictureSize(supportedPictureSizes, orientation);
            for (com.jaltatix.entity.Size size : supportedPictureSizes) {
                Log.e(TAG, "setPictureSize:supportedPictureSizes:" + size.getWidth() + "," + size.getHeight());
            }

            value -= 1;
            // On one configuration, the list is scanned from its end, and the first size that fits
            // within realWidth by realHeight is used. setParameters must therefore have set the
            // real size first.
            if (Config.IsVersionType(Config.VERSION_zfy_J1Plus)) {
                for (int i = supportedPictureSizes.size() - 1; i >= 0; i--) {
                    com.jaltatix.entity.Size size = supportedPictureSizes.get(i);
                    if (size.getWidth() <= realWidth && size.getHeight() <= realHeight) {
                        Log.e(TAG, "setPictureSize:" + size.getWidth() + "," + size.getHeight());
                        this.pictureWidht = size.getWidth();
                        this.pictureHeight = size.getHeight();
                        return true;
                    }
                }
            } else if (Config.isW7FlashModel() || Build.MODEL.equals("A19S") || Build.MODEL.equals("DL10") || Config.IsVersionType(Config.VERSION_zfy_J1Plus) || (Config.isDSJP2CModel() && currentCameraId != 2)) {
                String[] pictureSizes = videoRecoderManager.getCameraPixelSet(false);
                int pictureIndex = AndroidUtil.loadSharedPreferences(videoRecoderManager.getService(), Constant.PicturePixelRear, 0);
                if (CameraUtil.isFrontCamera(currentCameraId)) {
                    pictureIndex = AndroidUtil.loadSharedPreferences(videoRecoderManager.getService(), Constant.PicturePixelFront, 0);
                    pictureSizes = videoRecoderManager.getCameraPixelSet(true);
                }
                String pictureSize = pictureSizes[pictureIndex >= pictureSizes.length ? 0 : pictureIndex];
                this.pictureWidht = Integer.parseInt(pictureSize.split(":")[0]);
                this.pictureHeight = Integer.parseInt(pictureSize.split(":")[1]);
                Log.i(TAG, "resetPictureSize:" + pictureWidht + ":" + pictureHeight);
                return true;
            }

            // Level rule: the first size with more than (level - 1) million pixels wins. For level
            // 4 the bar is 3,000,000, so 2048x1536 at 3,145,728 qualifies while 1920x1080 at
            // 2,073,600 does not.
            for (com.jaltatix.entity.Size size : supportedPictureSizes) {
                if (size.getWidth() * size.getHeight() > value * 1000000) {
                    Log.e(TAG, "setPictureSize:" + size.getWidth() + "," + size.getHeight());
                    this.pictureWidht = size.getWidth();
                    this.pictureHeight = size.getHeight();
                    return true;
                }

            }

            // When no size passes, only a level of 5 (value 4 after the decrement) takes the last
            // sorted size. An empty list makes get throw, which the catch turns into false.
            if (value == 4) {
                com.jaltatix.entity.Size size = supportedPictureSizes.get(supportedPictureSizes.size() - 1);
                if (size != null) {
                    Log.e(TAG, "setPictureSize:" + size.getWidth() + "," + size.getHeight());
                    this.pictureWidht = size.getWidth();
                    this.pictureHeight = size.getHeight();
                    return true;
                }

            }

        } catch (Exception e) {
            Log.i(TAG, "setPictureSize:" + e.getMessage());
        }

        return false;
    }

    private CameraManager getCameraManager() {
        return (CameraManager) service.getSystemService(Context.CAMERA_SERVICE);
    }


    /**
     * Packs a YUV_420_888 image into NV21: the full-resolution Y plane, then quarter-resolution
     * chroma interleaved V then U. The result is width*height*3/2 bytes; 640x480 gives 307,200 Y
     * bytes plus 153,600 VU bytes, 460,800 in all. Row padding is stripped from each plane before
     * copying.
     */
    private static byte[] YUV_420_888toNV21(Image image) {
        byte[] nv21;
        int width = image.getWidth();
        int height = image.getHeight();

        ByteBuffer yBufferWithoutPadding = getBufferWithoutPadding(image.getPlanes()[0].getBuffer(), image.getWidth(), image.getPlanes()[0].getRowStride(), image.getHeight(), false);

        ByteBuffer vuBufferWithoutPadding;
        // A chroma pixel stride of 1 means separate U and V planes that must be interleaved byte
        // by byte. Otherwise the V plane already alternates V and U, and only its row padding
        // needs removing.
        if (image.getPlanes()[2].getPixelStride() == 1) {
            vuBufferWithoutPadding = getuvBufferWithoutPaddingP(
                    image.getPlanes()[1].getBuffer(),
                    image.getPlanes()[2].getBuffer(),
                    width, height,
                    image.getPlanes()[1].getRowStride(), image.getPlanes()[1].getPixelStride());
        } else {
            // Copies height/2 rows of width bytes each, since every interleaved chroma row covers
            // width luma columns.
            vuBufferWithoutPadding = getBufferWithoutPadding(image.getPlanes()[2].getBuffer(), image.getWidth(), image.getPlanes()[2].getRowStride(), image.getHeight() / 2, true);
        }

        int remaining0 = yBufferWithoutPadding.remaining();
        int remaining1 = vuBufferWithoutPadding.remaining();
        int size = width * height * 3 / 2;
        nv21 = new byte[size];
        // The Y bytes fill the start of the array, and the chroma bytes follow at offset
        // remaining0. This relies on the Y copy being exactly width*height bytes.
        yBufferWithoutPadding.get(nv21, 0, remaining0);
        vuBufferWithoutPadding.get(nv21, remaining0, remaining1);

        // the interleaved V plane stops one byte short; take the final U byte from the U plane
        ByteBuffer uPlane = image.getPlanes()[1].getBuffer();
        nv21[size - 1] = uPlane.get(uPlane.capacity() - 1);

        return nv21;
    }

    /**
     * Builds interleaved VU bytes from separate planes, reading each sample at row*rowStride +
     * col*pixelStride. The gets are absolute, so neither buffer's position moves. The U plane's
     * strides are used for both planes. The flipped result holds width*height/2 bytes, ready to
     * read.
     */
    private static ByteBuffer getuvBufferWithoutPaddingP(ByteBuffer uBuffer, ByteBuffer vBuffer, int width, int height, int rowStride, int pixelStride) {
        byte[] nv21 = new byte[width * height / 2];
        int index = 0;
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                int end = row * rowStride + col * pixelStride;
                nv21[index++] = vBuffer.get(end);
                nv21[index++] = uBuffer.get(end);
            }
        }
        ByteBuffer buffer = ByteBuffer.allocate(width * height / 2);
        buffer.put(nv21);
        buffer.flip();
        return buffer;
    }

    /**
     * Copies height rows of width bytes out of a plane whose rows start rowStride apart, dropping
     * the padding; with width 640 and rowStride 704, 64 bytes are skipped per row. When width
     * equals rowStride, the original buffer is returned untouched. Otherwise the source buffer's
     * position is moved by the copy.
     */
    private static ByteBuffer getBufferWithoutPadding(ByteBuffer buffer, int width, int rowStride, int height, boolean vBuffer) {
        if (width == rowStride) {
            return buffer;
        }
        int position = buffer.position();
        int capacity = buffer.capacity();
        int size = width * height;
        byte[] byteArray = new byte[size];

        int currentPos = 0;
        for (int row = 0; row < height; row++) {
            // Each row is read from an absolute start, so the skip does not depend on where the
            // previous get left the position.
            buffer.position(position);
            int length = width;
            // In the interleaved V plane the last row is one byte shorter, since the buffer ends
            // at the final V sample. That row copies width - 1 bytes, and the last slot of the
            // result stays zero.
            if (vBuffer == true && row == height - 1) {
                length = width - 1;
            }
            buffer.get(byteArray, currentPos, length);
            position = position + rowStride;
            currentPos = currentPos + length;
        }
        // The whole array is put, so the flipped buffer's remaining count is width*height even
        // when its last byte was never copied.
        ByteBuffer bufferTarget = ByteBuffer.allocate(size);
        bufferTarget.put(byteArray);
        bufferTarget.flip();

        return bufferTarget;
    }

    /**
     * Works like startCameraPreview: builds the current request and makes it repeat on the open
     * session, and does nothing if there is no session.
     */
    public void startPreview() {
        try {
            if (cameraCaptureSession != null) {
                CaptureRequest previewRequest = previewRequestBuilder.build();
                cameraCaptureSession.setRepeatingRequest(previewRequest, null, null);
                Log.i(TAG, "startPreview");
            }
        } catch (Exception e) {
            Log.i(TAG, "startPreview:" + e.getMessage());
        }
    }

    /**
     * Starts the thread whose looper receives device and session callbacks. getLooper waits until
     * the started thread has its looper, so the handler is valid at once.
     */
    public void createCameraThread() {
        cameraThread = new HandlerThread("CameraThread");
        cameraThread.start();
        cameraThreadHandler = new Handler(cameraThread.getLooper());
        Log.i(TAG, "createCameraThread");
    }

    /**
     * Sets one request key and logs a failure instead of throwing, including when the builder is
     * null. One rejected setting therefore does not stop the settings after it.
     */
    public <T> void setRequestBuilder(CaptureRequest.Builder builder, CaptureRequest.Key<T> key, T value) {
        try {
            builder.set(key, value);
        } catch (Exception e) {
            Log.i(TAG, "setRequestBuilder:" + e.getMessage());
        }
    }

    /**
     * Always returns true without changing any request.
     */
    public boolean setNightVision(boolean value) {
        return true;
    }
}
