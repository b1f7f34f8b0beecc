/*
 * Drives one legacy android.hardware.Camera handle for video recording and photos. It opens a
 * camera, then picks preview, video and picture sizes from saved preferences, build and device
 * checks, and the sizes the camera reports, and finally streams preview frames into
 * VideoRecoderManager. realStartVideoRecord is the main entry point and must run before the size,
 * format and orientation getters return meaningful values, because it fills
 * previewWidth/previewHeight, realWidth/realHeight, previewFormat, orientation and
 * enableMediaRecorder. setPreferredResolution, setVideoSize and setPictureSize each write into one
 * shared Camera.Parameters object, which realStartVideoRecord applies through setParameters. A
 * second, temporary handle is opened only in openStandardFlash, to drive the torch when the
 * recording camera cannot.
 */
package com.jaltatix.manager;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;

import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.Size;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Kept as one shared instance created by getInstance; it registers itself as the buffered preview
 * callback, so the open camera hands each filled buffer straight to onPreviewFrame.
 */
public class VideoCamera1Manager implements Camera.PreviewCallback {
    private static final String TAG = "VideoCamera1Manager";
    private Camera camera;
    /**
     * Handle opened by openStandardFlash only when the recording camera is not used for the torch;
     * it stays open while the torch is on and is released when the torch is turned off.
     */
    private Camera tmpCamera;
    private VideoRecoderManager videoRecoderManager;
    /**
     * ImageFormat chosen by realStartVideoRecord, NV21 before YV12; it stays 0 until a start
     * succeeds past the format check.
     */
    private int previewFormat;
    private int previewWidth;
    private int previewHeight;
    /**
     * Frame size meant for recording: the video size found by setVideoSize while the MediaRecorder
     * path stays on, otherwise a copy of the preview size.
     */
    private int realWidth;
    private int realHeight;
    /**
     * Camera orientation in degrees from CameraUtil; the size helpers use it to treat sizes as
     * portrait or landscape, and setPictureSize uses it to swap width and height at 90 or 270.
     */
    private int orientation;
    /**
     * True when recording should use a separately chosen video size; realStartVideoRecord derives
     * it from the saved preference, whether a preview size was found, the device model and
     * setVideoSize.
     */
    private boolean enableMediaRecorder;
    private static VideoCamera1Manager instance;
    /**
     * Fixed sizes, in ascending height, that setPreferredResolution searches for one build version
     * in place of the sizes the camera reports.
     */
    private ArrayList<Size> F1EVideoSize = new ArrayList<>();
    /**
     * Passed as the HAL version argument to the reflective Camera.openLegacy call, and sent with
     * every photo to onPictureTaken.
     */
    public static final int CAMERA_HAL_API_VERSION_1_0 = 256;
    /**
     * Counts consecutive failures of Camera.open; a successful open resets it to 0, and one model
     * restarts recording only while it is below 2.
     */
    private int openExceptionTimes = 0;

    private VideoCamera1Manager(VideoRecoderManager videoRecoderManager) {
        this.videoRecoderManager = videoRecoderManager;
        F1EVideoSize.add(new Size(640, 360));// 360P
        F1EVideoSize.add(new Size(864, 480));// 480P 16:9 分辨率
        F1EVideoSize.add(new Size(1280, 720));// 720P
        F1EVideoSize.add(new Size(1920, 1080));// 1080P
    }

    /**
     * The manager passed in is stored only on the first call; later calls return the existing
     * instance and ignore their argument.
     */
    public static VideoCamera1Manager getInstance(VideoRecoderManager videoRecoderManager) {
        if (instance == null) {
            instance = new VideoCamera1Manager(videoRecoderManager);
        }
        return instance;
    }

    /**
     * Drops the recording handle so a new one can be opened; tmpCamera is not touched here.
     */
    public void releaseCamera() {
        Log.e(TAG, "releaseCamera");
        if (camera != null) {
            Log.e(TAG, "releaseCamera:" + camera);
            camera.release();
            Log.e(TAG, "releaseCamera:end");
            camera = null;
        }
    }

    /**
     * 启动录像
     */
    public int realStartVideoRecord(int cameraId, int currentCameraOrientation, int preferredPreviewResolution, int[] supportedPreviewResolutions) {
        // 10 is treated as a request for whatever camera the manager returns from getNextCameraId.
        if (cameraId == 10) {
            cameraId = videoRecoderManager.getNextCameraId();
        }
        // openCamera releases any previous handle first; it leaves camera null on failure or on a
        // negative id, and that is reported as -3.
        openCamera(cameraId);
        if (this.camera == null) {
            Log.e(TAG, "open Camera failed");
            return -3;
        }

        Camera.Parameters parameters = this.camera.getParameters();
        Log.e(TAG, "Evdenor_currentCameraOrientation:" + currentCameraOrientation);
        // When this config flag is on, a 180-degree mount flips video and snapshots on both axes
        // and the preview vertically; every other orientation turns all three flips off.
        if (Config.needRegisterAccSensorListener()) {
            if (currentCameraOrientation == 180) {
                parameters.set("video-flip",
                        "flip-vh");
                parameters.set("preview-flip",
                        "flip-v");
                parameters.set("snapshot-picture-flip",
                        "flip-vh");
            } else {
                parameters.set("preview-flip",
                        "off");
                parameters.set("snapshot-picture-flip",
                        "off");
                parameters.set("video-flip",
                        "off");
            }
        }
        // Display rotation computed by CameraUtil from the service and camera id; it is applied
        // right away because setDisplayOrientation does not go through Camera.Parameters.
        int cameraDisplayOrientation = CameraUtil.getCameraDisplayOrientation(videoRecoderManager.getService(), cameraId);
        Log.e(TAG, "setDisplayOrientation:" + cameraDisplayOrientation);
        this.camera.setDisplayOrientation(cameraDisplayOrientation);
        // On two device models the JPEG rotation is set explicitly: the display orientation for
        // the back camera, and that value plus 180 for the front camera, so 90 becomes 270.
        if (android.os.Build.MODEL.equals("A19S")||android.os.Build.MODEL.equals("DL10")) {
            if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
                parameters.set("rotation", cameraDisplayOrientation);
            } else if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                if (android.os.Build.MODEL.equals("A19S")) {
                    parameters.set("rotation", cameraDisplayOrientation + 180);
                } else if (android.os.Build.MODEL.equals("DL10")) {
                    parameters.set("rotation", cameraDisplayOrientation + 180);
                }
            }
        }
        // Stored in the field because getOrientation callers and all three size helpers below
        // depend on it.
        orientation = CameraUtil.getCameraOrientation(videoRecoderManager.getService(), cameraId);
        Log.e(TAG, "getCameraOrientation:orientation" + ":" + orientation);

        if (Build.MODEL.equals("DSJ-TSP26A1")) {
            parameters.setSceneMode(Camera.Parameters.SCENE_MODE_SPORTS);
        } else if (Build.MODEL.equals("X100")) {
            parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
        }
        // Continuous video focus is set only when the camera lists it, so cameras without it keep
        // their default focus mode.
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            Log.e(TAG, "setFocusMode:" + Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        parameters.setJpegQuality(100);
        List<Integer> supportedFormats = parameters.getSupportedPictureFormats();
        for (int number : supportedFormats) {
            Log.d("CameraFormats", "Supported picture format: " + number);
        }
        parameters.setPictureFormat(ImageFormat.JPEG);

        List<Camera.Size> supportedVideoSizes = parameters.getSupportedVideoSizes();
        if (supportedVideoSizes != null) {
            for (Camera.Size size : supportedVideoSizes) {
                Log.e(TAG, "SupportedVideoSizes：" + size.width + "," + size.height);
            }
        }
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        for (Camera.Size size : supportedPreviewSizes) {
            Log.e(TAG, "supportedPreviewSizes：" + size.width + "," + size.height);
        }

        // Preview size choice is a chain, where each step runs only if no earlier step found a
        // size: board-specific fixed size, the 1920x1088 rule, saved width and height, the
        // preferred resolution with fallbacks, then the caller's list.
        boolean bPreviewSizeFound = false;
        //设备专用criteria
        if (Build.BOARD.equals("DJ006")) {
            previewWidth = 480;
            previewHeight = 640;
            parameters.setPreviewSize(480, 640);
            bPreviewSizeFound = true;
        }

        // For this version any request of 1080 or more uses a 1920x1088 preview; this step runs
        // even after the board rule, so it can override it.
        if (preferredPreviewResolution >= 1080 && Config.IsVersionType(Config.VERSION_PocD32)) {
            previewWidth = 1920;
            previewHeight = 1088;
            parameters.setPreviewSize(1920, 1088);
            bPreviewSizeFound = true;
        }

        // 使用保存的视频宽高
        if (!bPreviewSizeFound) {
            // A width or height of 0 (the default) means nothing was saved, so both must be
            // positive before the saved size is used.
            int VideoWidth = AndroidUtil.loadSharedPreferences(videoRecoderManager.getService(), Constant.VideoWidth, 0);
            int VideoHeight = AndroidUtil.loadSharedPreferences(videoRecoderManager.getService(), Constant.VideoHeight, 0);
            if (VideoWidth > 0 && VideoHeight > 0) {
                previewWidth = VideoWidth;
                previewHeight = VideoHeight;
                parameters.setPreviewSize(VideoWidth, VideoHeight);
                bPreviewSizeFound = true;
            }
        }

        // The clamp to 432 comes after the saved-size step, so it affects only the resolution
        // search and the later setVideoSize call.
        if (Config.VersionType == Config.VERSION_Q8A6_NotTouch && preferredPreviewResolution > 432) {
            preferredPreviewResolution = 432;
        }
        // Fallback steps down only from exact values: a failed 360 retries at 320, and a failed
        // 320 (asked for directly or reached from 360) retries at 240; any other value goes
        // straight to the caller's list.
        if (!bPreviewSizeFound) {
            bPreviewSizeFound = setPreferredResolution(preferredPreviewResolution, parameters, orientation);
            if (!bPreviewSizeFound && preferredPreviewResolution == 360) {
                preferredPreviewResolution = 320;
                bPreviewSizeFound = setPreferredResolution(preferredPreviewResolution, parameters, orientation);
            }
            if (!bPreviewSizeFound && preferredPreviewResolution == 320) {
                preferredPreviewResolution = 240;
                bPreviewSizeFound = setPreferredResolution(preferredPreviewResolution, parameters, orientation);
            }
        }
        // The recorder path is off only when a preview size was found and the saved preference
        // disables it; for example found=true with preference false gives false, while found=false
        // gives true whatever the preference says.
        boolean isEnableMediaRecorder = AndroidUtil.loadSharedPreferences(videoRecoderManager.getService(), Constant.EnableMediaRecorder, Constant.getDefaultEnableMediaRecorder());
        enableMediaRecorder = !(bPreviewSizeFound && !isEnableMediaRecorder);
        // These models never use the separate video-size path.
        if (Build.MODEL.equals("A19S")||Build.MODEL.equals("DL10")||Build.MODEL.equals("3288T")) {
            enableMediaRecorder = false;
        }
        Log.e(TAG, "enableMediaRecorder：" + enableMediaRecorder);
        if (!bPreviewSizeFound) {
            // Last resort: each resolution in the caller's list is tried in order until
            // setPreferredResolution succeeds; if none does, the preview size stays whatever the
            // camera already had.
            for (int preferredResolution : supportedPreviewResolutions) {
                if ((bPreviewSizeFound = setPreferredResolution(preferredResolution, parameters, orientation))) {
                    break;
                }
            }
        }

        // After the size is applied, the preview fields are re-read from the camera, so later
        // steps and getters use what the driver accepted rather than what was requested.
        if (Config.VersionType == Config.VERSION_zfy_M520) {
            // The chosen size is applied first, so the driver reports the size it took.
            setParameters(parameters);
            previewWidth = this.camera.getParameters().getPreviewSize().width;
            previewHeight = this.camera.getParameters().getPreviewSize().height;
            Log.e(TAG, "real PreviewSize:" + previewWidth + "," + previewHeight);
        }

        if (enableMediaRecorder) {
            // setVideoSize writes only realWidth/realHeight, not the parameters; if it finds no
            // size, or on the J1Plus version, recording falls back to the preview size.
            boolean bVideoSizeFound = setVideoSize(preferredPreviewResolution, parameters, orientation);
            if (!bVideoSizeFound || (Config.IsVersionType(Config.VERSION_zfy_J1Plus))) {
                enableMediaRecorder = false;
                realWidth = previewWidth;
                realHeight = previewHeight;
                Log.i(TAG, "realWidth:" + realWidth + ":" + realHeight);
            }
        } else {
            realWidth = previewWidth;
            realHeight = previewHeight;
        }
        Log.e(TAG, "enableMediaRecorder2：" + enableMediaRecorder);

        // The saved picture level is replaced by 12 when Config asks for the largest pictures.
        int TakePictureResolutionLevel = AndroidUtil.loadSharedPreferences(videoRecoderManager.getService(), "TakePictureResolutionLevel", Constant.getDefaultTakePictureResolutionLevel());
        int takePictureResolutionLevel = Config.needMaxPictureResolutionLevel()?12:TakePictureResolutionLevel;
        boolean bPictureSizeFound = setPictureSize(takePictureResolutionLevel, parameters, orientation);
        // Picture level steps down in pairs: a failed level of 8 or more retries at 4, and a
        // failed 4 or more then retries at 2; for example, 12 fails, then 4 fails, then 2 is tried
        // and its result is not checked.
        if (!bPictureSizeFound && takePictureResolutionLevel >= 8) {
            takePictureResolutionLevel = 4;
            bPictureSizeFound = setPictureSize(takePictureResolutionLevel, parameters, orientation);
        }
        if (!bPictureSizeFound && takePictureResolutionLevel >= 4) {
            takePictureResolutionLevel = 2;
            setPictureSize(takePictureResolutionLevel, parameters, orientation);
        }

        List<Integer> supportedPreviewFormats = parameters.getSupportedPreviewFormats();
        for (Integer supportedPreviewFormat : supportedPreviewFormats) {
            Log.e("startVideoRecord", "supportedPreviewFormat:" + supportedPreviewFormat);
        }

        // NV21 is preferred and YV12 is the fallback; with neither available, the camera is
        // released and -5 is returned, so previewFormat keeps its old value.
        if (supportedPreviewFormats.contains(ImageFormat.NV21)) {
            previewFormat = ImageFormat.NV21;
            parameters.setPreviewFormat(ImageFormat.NV21);
            Log.e(TAG, "setPreviewFormat:NV21");
        } else if (supportedPreviewFormats.contains(ImageFormat.YV12)) {
            previewFormat = ImageFormat.YV12;
            parameters.setPreviewFormat(ImageFormat.YV12);
            Log.e(TAG, "setPreviewFormat:YV12");
        } else {
            Log.e(TAG, "No support preview format");
            releaseCamera();
            return -5;
        }

        List<int[]> supportedPreviewFpsRanges = parameters.getSupportedPreviewFpsRange();
        for (int[] supportedPreviewFpsRange : supportedPreviewFpsRanges) {
            Log.e("startVideoRecord", "supportedPreviewFpsRange:" + supportedPreviewFpsRange[0] + "," + supportedPreviewFpsRange[1]);
        }

        int max = parameters.getMaxExposureCompensation();
        int min = parameters.getMinExposureCompensation();
        int ev = parameters.getExposureCompensation();
        Log.e(TAG, "MaxExposureCompensation:" + max);
        Log.e(TAG, "MinExposureCompensation:" + min);
        Log.e(TAG, "ExposureCompensation:" + ev);

        // Settings are applied in three rounds; setParameters catches and logs errors, so a
        // rejected later round (recording hint, frame rate) leaves the earlier accepted settings
        // in place.
        Log.e(TAG, "setParameters");
        setParameters(parameters);

        parameters.setRecordingHint(true);
        setParameters(parameters);

        // For this version, previews of 720 and above ask for a fixed 15 fps and smaller ones for
        // 30 fps; if the camera lacks that exact range, setPreviewFpsRange changes nothing.
        if (Config.VersionType == Config.VERSION_ZIVER) {
            int videoResolution = AndroidUtil.getVideoResolution(previewWidth, previewHeight);
            if (videoResolution >= 720) {
                setPreviewFpsRange(parameters, 15, 15);
            } else {
                setPreviewFpsRange(parameters, 30, 30);
            }
        }
        setParameters(parameters);

        Log.e(TAG, "setPreviewCallbackWithBuffer");
        // Buffered callback mode delivers frames only into buffers added with addCallbackBuffer,
        // so the three buffers below form the whole pool that onPreviewFrame keeps returning.
        this.camera.setPreviewCallbackWithBuffer(this);
        // The size is read back from the camera because the accepted preview size can differ from
        // the previewWidth/previewHeight fields.
        Camera.Size size = this.camera.getParameters().getPreviewSize();
        Log.e(TAG, "addCallbackBuffer");
        // NV21 and YV12 use 12 bits per pixel, so each buffer is width*height*3/2 bytes; for
        // 1280x720 that is 1,382,400 bytes.
        this.camera.addCallbackBuffer(new byte[3 * size.width * size.height / 2]);
        this.camera.addCallbackBuffer(new byte[3 * size.width * size.height / 2]);
        this.camera.addCallbackBuffer(new byte[3 * size.width * size.height / 2]);
        int[] previewFpsRange = new int[2];
        Log.e(TAG, "getPreviewFpsRange");
        // Reads the range from the local parameters object for logging; it does not query the
        // camera.
        parameters.getPreviewFpsRange(previewFpsRange);
        Log.e(TAG, "PreviewFpsRange:" + previewFpsRange[0] + "," + previewFpsRange[1]);
        // Camera errors are only logged here; nothing releases or reopens the camera in response.
        this.camera.setErrorCallback(new Camera.ErrorCallback() {
            @Override
            @Deprecated
            public void onError(int error, Camera camera) {
                Log.e(TAG, "onError:" + error + "," + camera);
            }
        });
        // Applied last, after all parameter rounds, on the opened camera; returning 0 marks
        // success.
        CameraUtil.openShakeProof(this.camera);
        return 0;
    }


    public Camera getCamera() {
        return camera;
    }

    /**
     * 拍照
     */
    public void takePhoto() {
        // Any failure, including a null camera before start or after release, is caught and only
        // logged, so no photo callback arrives in that case.
        try {
            Log.i(TAG, "takePicture");
            // A focus pass is requested without a callback; takePicture does not wait for it to
            // finish.
            camera.autoFocus(null);
            camera.takePicture(new Camera.ShutterCallback() {
                @Override
                @Deprecated
                public void onShutter() {
                    Log.i(TAG, "takePicture：onShutter");
                }
            }, null, new Camera.PictureCallback() {
                @Override
                @Deprecated
                public void onPictureTaken(byte[] data, Camera camera) {
                    // Picture size is read back from the camera's current parameters, so it
                    // reflects what setPictureSize applied during the last start.
                    videoRecoderManager.onPictureTaken(data, getPictureWidth(), getPictureHeight(), CAMERA_HAL_API_VERSION_1_0);
                }
            });
        } catch (Exception e) {
            Log.i(TAG, "Exception:" + e);
        }
    }

    /**
     * 重置预览
     */
    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    /**
     * 获取拍照图片宽度
     */
    public int getPictureWidth() {
        // Returns 0 when no camera is open; getPictureHeight does the same.
        if (camera != null) {
            return camera.getParameters().getPictureSize().width;
        }
        return 0;
    }

    /**
     * 获取拍照图片高度
     */
    public int getPictureHeight() {
        if (camera != null) {
            return camera.getParameters().getPictureSize().height;
        }
        return 0;
    }


    /**
     * 启动预览
     */
    public void startCameraPreview() {
        try {
            if (camera != null) {
                // The buffered callback is set again because stopCameraPreview clears it; buffers
                // already queued are reused.
                camera.setPreviewCallbackWithBuffer(this);
                camera.startPreview();
            }
        } catch (Exception e) {
            Log.i(TAG, "startCameraPreview:" + e.getMessage());
        }
    }

    /**
     * 停止预览
     */
    public void stopCameraPreview() {
        try {
            if (camera != null) {
                // setPreviewCallback(null) also removes the buffered callback, so frames stop
                // reaching onPreviewFrame until startCameraPreview runs.
                camera.setPreviewCallback(null);
                camera.stopPreview();
            }
        } catch (Exception e) {
            Log.i(TAG, "stopCameraPreview:" + e.getMessage());
        }
    }

    /**
     * 获取摄像头支持的视频大小
     */
    public List<Size> getSupportedVideoSizes() {
        // Returns an empty list when no camera is open; otherwise each Camera.Size is copied into
        // the project's Size type.
        List<Size> supportedVideoSizes = new ArrayList<>();
        if (camera != null) {
            List<Camera.Size> sizes = camera.getParameters().getSupportedVideoSizes();
            for (int i = 0; i < sizes.size(); i++) {
                supportedVideoSizes.add(new Size(sizes.get(i).width, sizes.get(i).height));
            }
        }
        return supportedVideoSizes;
    }

    /**
     * 通用摄像头设置
     */
    public void setParameters(Camera.Parameters parameters) {
        // Errors are logged and swallowed, and nothing happens without an open camera, so callers
        // cannot tell whether settings were applied.
        if (camera != null) {
            try {
                camera.setParameters(parameters);
            } catch (Exception e) {
                Log.e(TAG, "setParameters:" + e.getMessage());
            }
        }
    }

    /**
     * 设置摄像头颜色效果
     */
    public void setColorEffect(String colorMode) {
        // Reads the current parameters fresh, so only the color effect changes; unsupported modes
        // end in the logged exception.
        if (camera != null) {
            try {
                Log.i(TAG, "setColorEffect:" + colorMode);
                Camera.Parameters mParameters = camera.getParameters();
                mParameters.setColorEffect(colorMode);
                camera.setParameters(mParameters);
            } catch (Exception e) {
                Log.i(TAG, "setColorEffect:" + e.getMessage());
            }
        }
    }

    /**
     * 开启普通摄像头闪光灯
     */
    public void openStandardFlash(boolean isTurnOn) {
        // The recording camera is used for the torch only when the manager says it is the
        // flash-capable camera; otherwise camera 0 is opened separately as tmpCamera.
        Camera camera = null;
        if (videoRecoderManager.isUsingSupportFlashCamera()) {
            camera = getCamera();
        }
        // On this model, with no cameras reported, the method does nothing at all.
        if (Build.MODEL.equals("TELOX_M6L") && (CameraUtil.getNumberOfCameras() == 0)) {
            return;
        }
        try {
            if (null == camera) {
                // 没有开启摄像头
                if (isTurnOn) {
                    // 先释放临时摄像头
                    if (this.tmpCamera != null) {
                        this.tmpCamera.release();
                        this.tmpCamera = null;
                    }
                }
                if (this.tmpCamera == null) {
                    this.tmpCamera = Camera.open(0);
                }
                Log.e(TAG, "openStandardFlash:tmpCamera:" + tmpCamera);
                camera = tmpCamera;
                try {
                    // getParameters is called here only to check that the kept handle still works.
                    camera.getParameters();
                } catch (Exception e) {
                    // If the kept handle no longer answers, it is released and a fresh camera is
                    // opened and kept in tmpCamera.
                    this.tmpCamera.release();
                    this.tmpCamera = Camera.open(0);
                    camera = tmpCamera;
                }
            }

            Camera.Parameters p = camera.getParameters();
            if (isTurnOn) {
                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(p);
                Log.e(TAG, "openStandardFlash:FLASH_MODE_TORCH");
                // The torch on the temporary handle only lights while that handle is previewing;
                // the recording camera's own preview is left alone.
                if (camera == tmpCamera) {
                    // 预览
                    tmpCamera.startPreview();
                    Log.e(TAG, "openStandardFlash:tmpCamera:startPreview");
                }
            } else {
                p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(p);
                Log.e(TAG, "openStandardFlash:FLASH_MODE_OFF");
                // The temporary handle is released after the torch is turned off, so camera 0 is
                // free again for other users.
                if (camera == tmpCamera) {
                    tmpCamera.release();
                    this.tmpCamera = null;
                    Log.e(TAG, "openStandardFlash:tmpCamera:release");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "openStandardFlash:" + e.getMessage());
        }
    }

    /**
     * 设置夜视
     */
    public void setNightVision(boolean isOn) {
        // Applies only when the manager reports the current camera as the night-vision camera;
        // otherwise nothing is changed.
        Camera camera = null;
        if (videoRecoderManager.isUsingSupportNightVisionCamera()) {
            camera = getCamera();
        }
        Log.e(TAG, "setNightVision:camera:" + camera);
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                // Vendor parameter keys: ir-status carries 1 or 0 for on or off, and the two uv
                // keys are set to 1 both ways.
                parameters.set("ir-status", isOn ? 1 : 0);
                parameters.set("uv_correction", 1);
                parameters.set("uv_vs", 1);
                camera.setParameters(parameters);
            } catch (Exception e) {
                try {
                    Log.i(TAG, "setNightVision:getParameters" + e.getMessage());
                } catch (Exception e1) {
                    Log.e(TAG, "setNightVision" + e1.getMessage());
                }
            }
        }
    }

    /**
     * 设置摄像头预览
     */
    public void setPreviewDisplay(SurfaceHolder holder) {
        // Has no effect without an open camera; an IOException is printed and not passed on, and
        // setPreviewTexture behaves the same way.
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置摄像头预览
     */
    public void setPreviewTexture(SurfaceTexture surface) {
        if (camera != null) {
            try {
                camera.setPreviewTexture(surface);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开摄像头
     */
    public void openCamera(int cameraId) {
        // Releases first so only one recording handle is ever held; if the id is negative, camera
        // stays null afterwards.
        releaseCamera();
        Log.e(TAG, "openCamera:" + cameraId);
        // 相机ID小于0时不打开摄像头
        if (cameraId >= 0) {
            // Opens through the hidden openLegacy method by reflection, asking for the HAL version
            // held in CAMERA_HAL_API_VERSION_1_0; any failure leaves camera null and is only
            // logged.
            if (Config.needRegisterAccSensorListener()) {
                try {
                    Class c = Class.forName("android.hardware.Camera");
                    Method method = c.getMethod("openLegacy", int.class, int.class);
                    camera = (Camera) method.invoke(null, cameraId, CAMERA_HAL_API_VERSION_1_0);
                } catch (Exception e) {
                    Log.e(TAG, "openCamera:" + e.getMessage());
                }
            } else {
                try {
                    camera = Camera.open(cameraId);
                    Log.e(TAG, "openCamera:camera:" + camera);
                    // Reset only on success, so the counter tracks consecutive failures.
                    openExceptionTimes = 0;
                } catch (Exception e) {
                    Log.e(TAG, "openCamera:" + e.getMessage());
                    // On this model the first two consecutive failures ask the manager to restart
                    // recording; from the third failure on, it only logs.
                    if (Build.MODEL.equals("VT680Q") && openExceptionTimes < 2) {
                        videoRecoderManager.restartVideoRecord();
                    }
                    openExceptionTimes++;
                }
            }

        }
    }

    public int getOrientation() {
        return orientation;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    /**
     * 设置Resolution
     */
    public boolean setPreferredResolution(int preferredResolution, Camera.Parameters parameters, int orientation) {
        // Finds a preview size whose resolution lies in the range that AndroidUtil derives from
        // preferredResolution, and sets it on parameters and in previewWidth/previewHeight;
        // returns whether one was set.
        Log.i(TAG, "setPreferredResolution:" + preferredResolution);
        boolean bPreviewSizeFound = false;
        int maxResolution = AndroidUtil.getMaxResolution(preferredResolution);

        // For this version, sizes are filtered and sorted as if the camera had orientation 0; only
        // the local copy changes, and the field keeps its value.
        if (Config.IsVersionType(Config.VERSION_PocD32)) {
            orientation = 0;
        }
        // 该设备使用固定的预览大小
        if (Build.MODEL.equals("3288T") && Build.BOARD.equals("Freeme")) {
            previewWidth = 320;
            previewHeight = 240;
            if (preferredResolution == 320) {
                previewWidth = 320;
                previewHeight = 240;
            } else if (preferredResolution == 480) {
                previewWidth = 640;
                previewHeight = 480;
            } else if (preferredResolution == 720) {
                previewWidth = 1280;
                previewHeight = 720;
            } else if (preferredResolution == 1080) {
                previewWidth = 1920;
                previewHeight = 1080;
            }
            parameters.setPreviewSize(previewWidth, previewHeight);
            return true;
        }

        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        List<Size> supportedPreviewSizes = new ArrayList<>();
        for (int i = 0; i < sizes.size(); i++) {
            supportedPreviewSizes.add(new Size(sizes.get(i).width, sizes.get(i).height));
        }
        // The reported sizes are first narrowed by AndroidUtil for MediaCodec and orientation,
        // then sorted within the min/max range by CommonUtil.
        supportedPreviewSizes = AndroidUtil.getMediacodecSupportedPreviewSizes(supportedPreviewSizes, orientation);
        Log.e(TAG, "sortPreviewSize:orientation:" + orientation);
        int minResolution = AndroidUtil.getMinResolution(preferredResolution);
        // The sort is told whether a face video session exists, so the size order can differ while
        // one is running.
        boolean isCompareSize = videoRecoderManager.getService().getVideoSessionManager().hasFaceVideoSession();
        supportedPreviewSizes = CommonUtil.sortPreviewSize(supportedPreviewSizes, minResolution, maxResolution, orientation, isCompareSize);
        if (Build.MODEL.equals("P326")) {
            // On this model the first sorted size that Config counts as a normal video size wins,
            // without the range check; if none qualifies, the general loop below still runs.
            for (Size size : supportedPreviewSizes) {
                Log.e(TAG, "sortPreviewSize:" + size.getWidth() + "," + size.getHeight());
                boolean isAspectRatioSize = Config.isNormalVideoSize(size.getWidth(), size.getHeight());
                if (isAspectRatioSize) {
                    previewWidth = size.getWidth();
                    previewHeight = size.getHeight();
                    parameters.setPreviewSize(previewWidth, previewHeight);
                    Log.e(TAG, "jdoe.setPreviewSize:" + previewWidth + "," + previewHeight);
                    return true;
                }
            }
        } else if (Config.IsVersionType(Config.VERSION_Zfy_DSJF1E)) {
            // For this version the fixed list wins: the first entry whose height is at least the
            // request, for example 480 picks 864x480; requests above 1080 match nothing and fall
            // through to the reported sizes.
            for (Size size : F1EVideoSize) {
                Log.e(TAG, "sortPreviewSize:" + size.getWidth() + "," + size.getHeight());
                if (preferredResolution <= size.getHeight()) {
                    previewWidth = size.getWidth();
                    previewHeight = size.getHeight();
                    parameters.setPreviewSize(previewWidth, previewHeight);
                    Log.e(TAG, "jdoe.setPreviewSize:" + previewWidth + "," + previewHeight);
                    return true;
                }
            }
        }

        // Picks the first sorted size whose resolution is at least minResolution and below
        // maxResolution; the upper bound is exclusive.
        for (Size size : supportedPreviewSizes) {
            int videoResolution = AndroidUtil.getVideoResolution(size.getWidth(), size.getHeight());
            if (videoResolution >= minResolution && videoResolution < maxResolution) {
                previewWidth = size.getWidth();
                previewHeight = size.getHeight();
                parameters.setPreviewSize(previewWidth, previewHeight);
                bPreviewSizeFound = true;
                Log.e(TAG, "jdoe.setPreviewSize:" + previewWidth + "," + previewHeight);
                break;
            }
        }
        return bPreviewSizeFound;
    }

    /**
     * 设置预览帧率
     */
    public boolean setPreviewFpsRange(Camera.Parameters parameters, int minFramerate, int maxFramerate) {
        // Succeeds only on an exact match; the requested range is not rounded to the nearest
        // supported one.
        Log.i(TAG, "setPreviewFpsRange:" + parameters);
        List<int[]> supportedFpsRanges = null;
        boolean bfound = false;
        supportedFpsRanges = parameters.getSupportedPreviewFpsRange();
        for (int[] fpsrange : supportedFpsRanges) {
            // Camera fps ranges are scaled by 1000, so a request of 15..15 matches a supported
            // range of exactly 15000..15000.
            if ((fpsrange[0] == minFramerate * 1000) && (fpsrange[1] == maxFramerate * 1000)) {
                Log.e(TAG, "setPreviewFpsRange:" + (minFramerate * 1000) + "," + (maxFramerate * 1000));
                parameters.setPreviewFpsRange((minFramerate * 1000), (maxFramerate * 1000));
                bfound = true;
                break;
            }
        }
        return bfound;
    }

    /**
     * 设置拍照图片大小
     */
    public boolean setPictureSize(double preferredPixel, Camera.Parameters parameters, int orientation) {
        // preferredPixel is a level in megapixels, and the first sorted supported size above it
        // (after the step below) is set; some devices instead take the size from the saved index
        // into the manager's pixel set.
        Log.i(TAG, "setPictureSize:" + preferredPixel);
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        List<Size> supportedPictureSizes = new ArrayList<>();
        for (int i = 0; i < sizes.size(); i++) {
            supportedPictureSizes.add(new Size(sizes.get(i).width, sizes.get(i).height));
        }
        CommonUtil.sortPictureSize(supportedPictureSizes, orientation);
        for (Size size : supportedPictureSizes) {
            Log.e(TAG, "setPictureSize:supportedPictureSizes:" + size.getWidth() + "," + size.getHeight());
        }
        // The level is lowered by one before the comparison, so level 12 needs more than
        // 11,000,000 pixels; for example 4000x3000 (12,000,000) qualifies.
        preferredPixel = preferredPixel - 1;
        boolean bPictureSizeFound = false;
        int cameraId = videoRecoderManager.getCurrentCameraId();
        // On these devices and versions, and on one model family when the camera id is not 2, the
        // picture size comes from the saved choice instead of the camera's list, and this branch
        // always reports success.
        if(Config.isW7FlashModel()||android.os.Build.MODEL.equals("A19S")||android.os.Build.MODEL.equals("DL10")||Config.IsVersionType(Config.VERSION_zfy_J1Plus) || Config.IsVersionType(Config.VERSION_Zfy_DSJF1E)
                || (Config.isDSJP2CModel() && cameraId != 2) ){
            String[] PixelSet = videoRecoderManager.getCameraPixelSet(false);
            int PicturePixel = AndroidUtil.loadSharedPreferences(videoRecoderManager.getService(), Constant.PicturePixelRear, 0);
            // Front cameras use their own saved index and pixel set; rear cameras use the values
            // loaded just above.
            if(CameraUtil.isFrontCamera(cameraId)){
                PicturePixel = AndroidUtil.loadSharedPreferences(videoRecoderManager.getService(), Constant.PicturePixelFront, 0);
                PixelSet = videoRecoderManager.getCameraPixelSet(true);
            }
            Log.i(TAG, "PixelSet:" + PicturePixel);
            // A saved index past the end of the set falls back to entry 0.
            PicturePixel = PicturePixel < PixelSet.length ? PicturePixel : 0;
            int PictureWidth, PictureHeight;
            // Each entry is a width:height string; for example 4000:3000 gives width 4000 and
            // height 3000.
            PictureWidth = Integer.parseInt(PixelSet[PicturePixel].split(":")[0]);
            PictureHeight = Integer.parseInt(PixelSet[PicturePixel].split(":")[1]);
            // For a 90 or 270 degree camera the two halves are swapped, so 4000:3000 is set as
            // 3000x4000.
            if (orientation == 90 || orientation == 270) {
                PictureWidth = Integer.parseInt(PixelSet[PicturePixel].split(":")[1]);
                PictureHeight = Integer.parseInt(PixelSet[PicturePixel].split(":")[0]);
            }
            Log.i(TAG, "resetPictureSize:" + PictureWidth + ":" + PictureHeight);
            parameters.setPictureSize(PictureWidth, PictureHeight);
            bPictureSizeFound = true;
        } else {
            // Takes the first size in the sorted order that exceeds the threshold and returns
            // right away.
            for (Size size : supportedPictureSizes) {
                if ((size.getWidth() * size.getHeight()) > (preferredPixel * 1000000)) {
                    Log.e(TAG, "setPictureSize:" + size.getWidth() + "," + size.getHeight());
                    parameters.setPictureSize(size.getWidth(), size.getHeight());
                    return true;
                }
            }
            if (preferredPixel == 4) {
                Size size = supportedPictureSizes.get(supportedPictureSizes.size() - 1);
                if (size != null) {
                    parameters.setPictureSize(size.getWidth(), size.getHeight());
                    bPictureSizeFound = true;
                }
            }
        }
        return bPictureSizeFound;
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

    public boolean getEnableMediaRecorder() {
        return enableMediaRecorder;
    }

    /**
     * 设置录像Resolution
     */
    public boolean setVideoSize(int preferredResolution, Camera.Parameters parameters, int orientation) {
        // Chooses the recording size the same way as setPreferredResolution, but stores it only in
        // realWidth/realHeight and leaves parameters untouched.
        Log.i(TAG, "setVideoSize:" + preferredResolution);
        boolean bVideoSizeFound = false;
        int maxResolution = AndroidUtil.getMaxResolution(preferredResolution);

        List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
        // Cameras that report no separate video sizes are treated as recording at their preview
        // sizes.
        if (sizes == null) {
            sizes = parameters.getSupportedPreviewSizes();
        }
        List<Size> supportedVideoSizes = new ArrayList<>();
        for (int i = 0; i < sizes.size(); i++) {
            supportedVideoSizes.add(new Size(sizes.get(i).width, sizes.get(i).height));
        }
        supportedVideoSizes = AndroidUtil.getMediacodecSupportedPreviewSizes(supportedVideoSizes, orientation);

        Log.e(TAG, "setVideoSize:supportedVideoSizes:" + supportedVideoSizes.size());
        Log.e(TAG, "setVideoSize:orientation:" + orientation);
        int minResolution = AndroidUtil.getMinResolution(preferredResolution);
        boolean isCompareSize = videoRecoderManager.getService().getVideoSessionManager().hasFaceVideoSession();
        supportedVideoSizes = CommonUtil.sortPreviewSize(supportedVideoSizes, minResolution, maxResolution, orientation, isCompareSize);
        Log.e(TAG, "setVideoSize:supportedVideoSizes:" + supportedVideoSizes.size());
        for (Size size : supportedVideoSizes) {
            Log.e(TAG, "setVideoSize:sort:" + size.getWidth() + "," + size.getHeight());
        }
        // The first sorted size inside the min/max range wins, again with the upper bound
        // exclusive; with no match, realWidth/realHeight keep their previous values.
        for (Size size : supportedVideoSizes) {
            int videoResolution = AndroidUtil.getVideoResolution(size.getWidth(), size.getHeight());
            if (videoResolution >= minResolution && videoResolution < maxResolution) {
                Log.e(TAG, "jdoe.setVideoSize:" + size.getWidth() + "," + size.getHeight());
                realWidth = size.getWidth();
                realHeight = size.getHeight();
                bVideoSizeFound = true;
                break;
            }
        }
        return bVideoSizeFound;
    }


    /**
     * Called on the camera's callback thread for every filled buffer while buffered preview is on.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        //不加这一句，相当于没调用setPreviewCallbackWithBuffer(this);
        Log.i(TAG, "onPreviewFrame：" + data);
        // The buffer goes back into the pool before being handed on, so the camera may later fill
        // this same array again; handlePreviewFrame receives it without a copy.
        camera.addCallbackBuffer(data);
        videoRecoderManager.handlePreviewFrame(data);
    }
}
