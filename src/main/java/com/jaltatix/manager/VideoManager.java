/*
 * Captures local camera video and plays remote video on two SurfaceViews. For capture, startRecord
 * makes the preview view visible. When its surface is created, realStartVideoRecord opens a USB
 * camera (through FangyuanUSBCameraManager or UVCCameraManager) or a device Camera, picks a
 * preview size and starts EncodeVideoThread. Frames from onPreviewFrame or MyIFrameCallback pass
 * through handlePreviewFrame into rawDataQueue; the encode thread rotates, converts, watermarks
 * and hands them to AvcEncoder. For playback, playH264Data sorts incoming RTP packets, unpackH264
 * rebuilds frames in naulbuf, and DecodeVideoThread feeds the finished frames from codeDataQueue
 * to AvcDecoder on the play surface. flagArrayList records which features need the camera, and a
 * one-second timer restarts capture when preview frames stop arriving for more than five seconds.
 */
package com.jaltatix.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.entity.Resolution;
import com.jaltatix.entity.RtpHeader;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.AvcDecoder;
import com.jaltatix.util.AvcEncoder;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.MyRtpPacketComparator;
import com.jaltatix.util.VideoTimestamp;
import com.jaltatix.util.YuvUtils;
import com.google.gson.Gson;
import com.rinlink.huadean.HdaSdkClient;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.Size;
import com.serenegiant.usb.UVCCamera;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class VideoManager implements Camera.PreviewCallback {

    private static final String TAG = "VideoManager";

    /**
     * Static and shared by every VideoManager; each constructor call replaces it and installs this
     * instance's frame callback.
     */
    private static UVCCameraManager uvcCameraManager;
    private MainView mainView;
    private SurfaceView SurfaceView_preview;
    private SurfaceView SurfaceView_play;
    private boolean isRecording = false;
    private boolean isPlaying = false;
    private Camera camera;
    private SurfaceHolder SurfaceHolder_preview;
    private PreviewSurfaceHolderCallback previewSurfaceHolderCallback = new PreviewSurfaceHolderCallback();
    private SurfaceHolder SurfaceHolder_play;
    private PlaySurfaceHolderCallback playSurfaceHolderCallback = new PlaySurfaceHolderCallback();
    /**
     * Unbounded queue of raw preview frames, filled by handlePreviewFrame and drained by
     * EncodeVideoThread; realStopVideoRecord clears it so stale frames never reach the next
     * encoder.
     */
    private BlockingQueue<byte[]> rawDataQueue = new LinkedBlockingQueue<>();
    /**
     * Whole reassembled frames produced by playH264Data and consumed by DecodeVideoThread;
     * realStopVideoPlay clears it.
     */
    private BlockingQueue<byte[]> codeDataQueue = new LinkedBlockingQueue<>();
    /**
     * Reorder buffer of received RTP packets kept sorted by MyRtpPacketComparator; the lowest
     * packet is unpacked only once CodeDataCacheSize packets are held.
     */
    private ArrayList<byte[]> codeDataSortList = new ArrayList<>();
    /**
     * Sequence numbers already reported by notifyLossSeqNumber, so a gap is requested only once;
     * trimmed to the newest lossSeqNumberCacheSize entries.
     */
    private ArrayList<Short> lossSeqNumberCache = new ArrayList<>();
    /**
     * Requested preview fps range in the Camera API's thousandths scale (30000 means 30 fps);
     * after startPreview it is overwritten with the range the device reports.
     */
    private int[] fpsRange = new int[]{30000, 30000};
    /**
     * Requested preview frame rate; replaced by the device-reported rate after startPreview and
     * handed to both the encoder and the decoder.
     */
    private int FrameRate = 30;
    /**
     * Candidate preview heights, tried in this order when the preferred height is unsupported; the
     * first entry is also the default preference read in startRecord.
     */
    private int[] PossibleResolution = new int[]{480, 360, 320, 240, 720, 960};
    /**
     * Packets held in codeDataSortList before the lowest one is released, giving late packets a
     * chance to be sorted into place.
     */
    private static final int CodeDataCacheSize = 10;
    /**
     * A gap between neighbouring sequence numbers is reported as loss only when it is greater than
     * 1 and below this limit.
     */
    private static final int LossSeqNumberDifferenceLimit = 30;
    private static final int lossSeqNumberCacheSize = 500;
    /**
     * Capacity of naulbuf, so one reassembled frame can hold at most this many bytes.
     */
    public static final int MaxNaluSize = 100000;
    public static final float BitRateLevel_Low = 1.5F;
    public static final float BitRateLevel_Middle = 3.0F;
    public static final float BitRateLevel_VeryLow = 0.75F;

    /**
     * Preferred preview height, not width; matched against size.height everywhere.
     */
    private int preferredResolution;
    private int height;
    private int width;
    private EncodeVideoThread encodeVideoThread;
    private int orientation;
    private int previewFormat;
    private byte[] yuv420;
    private byte[] rotateYuv420;
    /**
     * RTP sequence number carried from one EncodeVideoThread to the next.
     */
    private short seqNumber;
    /**
     * Frames counted since the last watchdog tick; the timer logs and resets it every second.
     */
    private int previewFrameRate;
    /**
     * Wall-clock time of the latest preview frame, read by the watchdog to detect a stalled
     * camera.
     */
    private long lastPreviewTime;
    private Timer Timer_checkCamera;
    /**
     * Pending photo requests; each one is consumed by one encoded frame in EncodeVideoThread.
     */
    private int TakePhotoNumber;
    private byte[] videoWatermarkYuv;
    /**
     * Watermark geometry is static and rewritten by realStartVideoRecord from the chosen frame
     * height.
     */
    private static int WaterMarkWidth = 400;
    private static int WaterMarkHeight = 76;
    private static int WaterMarkTextSize = 18;
    private static int WaterMarkTextHeight = 15;
    private static int WaterMarkTextBottom = 5;
    private static int WaterMarkX = 15;
    private static int WaterMarkY = 5;
    private static int WaterMarkBottom = 15;
    /**
     * Time in whole seconds of the last watermark render, used to redraw it once per second.
     */
    private long lastWatermarkTime;
    /**
     * Pending screenshot requests; each one is consumed by one decoded frame in
     * handleDecodedYuvData.
     */
    private int ScreenShotNumber;
    private DecodeVideoThread decodeVideoThread;
    private long lastPlayFrameTime;
    private int playFrameCount;
    private int lastPlayFrameCount;
    /**
     * Sequence number of the last packet accepted into naulbuf; unpackH264 requires the next
     * packet to follow it by exactly one.
     */
    public long m_videostreamseq;
    /**
     * Previous packet's sequence number, used only to log gaps.
     */
    private short lastSeq;
    /**
     * Buffer in which unpackH264 and addNalu rebuild one frame; naulpos is its fill level.
     */
    private byte[] naulbuf = new byte[MaxNaluSize];
    private int naulpos;//write position in naulbuf
    private VideoStreamStatus m_streamstatus = VideoStreamStatus.Frame_INIT;
    private MyRtpPacketComparator myVideoStreamComparator = new MyRtpPacketComparator();
    private boolean isFlashOn = false;
    private Gson gson = new Gson();
    private ArrayList<String> flagArrayList = new ArrayList<>();
    private static FangyuanUSBCameraManager fangyuanUSBCameraManager;
    private boolean isNightVisionOpen = false;
    /**
     * Set while a layout change from resizeSurfaceView is posted and not yet run, so only one is
     * queued at a time.
     */
    private boolean hasPostSetPlayLayoutParams = false;
    private long beginPreviewFrameTime;
    /**
     * The last*Width/Height fields remember sizes set by the enlarge/normal helpers so
     * changeToLastSurfaceViewSize can restore them after minimize mode.
     */
    private int lastPreviewWidth;
    private int lastPreviewHeight;
    private int lastPlayHeight;
    private int lastPlayWidth;
    private boolean isMinimizeMode = false;
    private boolean isMaximizePreviewMode = false;
    /**
     * Set by the encode and decode threads while their run methods are active; callers check
     * isEncodeVideoing before join so they wait only for a running encoder.
     */
    private boolean isEncodeVideoing = false;
    private boolean isDecodeVideoing = false;
    private MyIFrameCallback myIFrameCallback = new MyIFrameCallback();
    /**
     * -1 means no camera chosen yet, CameraId_Uvc means the USB camera, any other value is a
     * device Camera index.
     */
    private int currentCameraId = -1;
    private RealStartVideoRecordCallback realStartVideoRecordCallback = new RealStartVideoRecordCallback();

    /**
     * Sentinel id for the USB camera; getNextCameraId checks it before treating the id as a device
     * index.
     */
    public static final int CameraId_Uvc = 10;

    /**
     * Registers the surface callbacks; creating the preview and play surfaces is what actually
     * starts capture and playback. It also turns night vision off and attaches the USB frame
     * callback.
     */
    public VideoManager(MainView mainView, SurfaceView SurfaceView_preview, SurfaceView SurfaceView_play) {
        this.mainView = mainView;
        this.SurfaceView_preview = SurfaceView_preview;
        this.SurfaceView_play = SurfaceView_play;
        SurfaceHolder_preview = this.SurfaceView_preview.getHolder();
        SurfaceHolder_preview.addCallback(previewSurfaceHolderCallback);

        SurfaceHolder_play = this.SurfaceView_play.getHolder();
        SurfaceHolder_play.addCallback(playSurfaceHolderCallback);
        closeNightVision();
        uvcCameraManager = UVCCameraManager.getInstance(mainView);
        uvcCameraManager.setMyIFrameCallback(myIFrameCallback);
    }

    private void openCamera(int cameraId) {
        Log.e("openCamera", "cameraId:" + cameraId);
        // Releases the current device camera and the USB camera before opening, so only one source
        // is active.
        releaseCamera();
        int cameraCount = Camera.getNumberOfCameras();
        Log.e("openCamera", "cameraCount:" + cameraCount);
        // An id outside 0..count-1, or a failed open, leaves camera null; callers check for null
        // and return an error.
        if (cameraId >= 0 && cameraId < cameraCount) {
            try {
                camera = Camera.open(cameraId);
            } catch (Exception e) {
                Log.e("openCamera failed", e.getMessage());
            }
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        // The USB camera is closed as well, so switching to a device camera releases it.
        uvcCameraManager.closeCamera();
    }

    /**
     * Records the flag every time, but does setup only while the preview view is hidden. The
     * camera itself starts later, from PreviewSurfaceHolderCallback.surfaceCreated, once
     * visibility creates the surface.
     */
    public void startRecord(int cameraId, String flag, boolean takePhoto) {
        if (!flagArrayList.contains(flag)) {
            flagArrayList.add(flag);
            Log.el("Video Start Record Flag", flagArrayList);
        }

        if (!SurfaceView_preview.isShown()) {
            // The stored preferred height comes from a different preference key for
            // "VideoFlag_Chat" than for any other flag, defaulting to PossibleResolution[0].
            preferredResolution = AndroidUtil.loadSharedPreferences(mainView, flag.equals("VideoFlag_Chat") ?
                            "VideoRecordResolution" : "VideoUploadResolution",
                    PossibleResolution[0]);
            Log.e(TAG, "startRecord,preferredResolution:" + preferredResolution);
            TakePhotoNumber = 0;
            if (takePhoto) {
                // The photo request is counted 1.5 s later, so it is taken from a frame captured
                // after the camera has been running rather than from the first frames.
                mainView.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TakePhotoNumber++;
                    }
                }, 1500);
            }
            // A connected USB camera is chosen only when no camera was selected before; otherwise
            // the caller's id is used.
            if (hasUSBCamera() && currentCameraId == -1) {
                currentCameraId = CameraId_Uvc;
            } else {
                currentCameraId = cameraId;
            }
            // Making the views visible creates their surfaces, whose callbacks run
            // realStartVideoRecord and realStartVideoPlay.
            SurfaceView_preview.setVisibility(View.VISIBLE);
            SurfaceView_play.setVisibility(View.VISIBLE);
            VideoTimestamp.resetTime();
            Log.e(TAG, "startRecord");
        }
    }

    public void startRecord(int cameraId, String flag) {
        startRecord(cameraId, flag, false);
    }

    /**
     * Removes the flag, then checkFlag drops flags whose feature mainView no longer reports. Only
     * when no flag remains does it stop capture, hide and stop playback, clear the camera choice
     * and cancel any pending restart.
     */
    public void stopRecord(String flag) {
        flagArrayList.remove(flag);
        checkFlag();
        if (flagArrayList.size() == 0) {
            stopVideoRecord();
            SurfaceView_play.setVisibility(View.GONE);
            realStopVideoPlay();
            currentCameraId = -1;
            Log.e(TAG, "stopRecord");
            mainView.getHandler().removeCallbacks(realStartVideoRecordCallback);
        } else {
            // Other features still need the camera, so it only logs the remaining flags.
            StringBuffer s = new StringBuffer();
            for (int i = 0; i < flagArrayList.size(); i++) {
                s.append(flagArrayList.get(i) + ",");
            }
            Log.e("StopVideoRecord", "flagArrayList:" + s.toString());
        }
    }

    /**
     * Stops capture at once and cancels the watchdog, then hides the preview on the handler
     * thread, because this may be called from the watchdog's timer thread. Hiding destroys the
     * preview surface, which nulls SurfaceHolder_preview.
     */
    public void stopVideoRecord() {
        Log.e(TAG, "stopVideoRecord");
        realStopVideoRecord();
        stopCheckCameraTimer();
        mainView.getHandler().post(new Runnable() {
            public void run() {
                Log.e(TAG, "SurfaceView_preview gone");
                SurfaceView_preview.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Prunes each known flag when mainView's video status and its matching recording, uploading or
     * monitoring state no longer call for it; statuses are compared as plain numbers.
     */
    public void checkFlag() {
        if (mainView.getVideoStatus() != 3) {
            flagArrayList.remove("VideoFlag_Chat");
        }
        if (mainView.getVideoStatus() != 7 && !mainView.IsRecordingVideo()) {
            flagArrayList.remove("VideoFlag_Record");
        }
        if (mainView.getVideoStatus() != 5 && !mainView.IsUploadingVideo()) {
            flagArrayList.remove("VideoFlag_Upload");
        }
        if (mainView.getVideoStatus() != 4 && mainView.getVideoStatus() != 8 && !mainView.isMonitoring()) {
            flagArrayList.remove("VideoFlag_Monitor");
        }
    }

    /**
     * Starts capture on the current camera. Returns 0 on success, -1 when already recording or on
     * an exception, -2 without a preview surface, -3 when the camera cannot be opened, -4 when the
     * preview display cannot be set and -5 when neither NV21 nor YV12 is supported.
     */
    public int realStartVideoRecord() {
        try {
            Log.e("startVideoRecord", "begin");
            if (isRecording) {
                Log.e("startVideoRecord", "already is recording");
                return -1;
            }

            if (SurfaceHolder_preview == null) {
                Log.e("startVideoRecord", "SurfaceHolder_preview is null");
                return -2;
            }

            if (flagArrayList.contains("VideoFlag_Chat") || flagArrayList.contains("VideoFlag_Monitor") || flagArrayList.contains("VideoFlag_Upload")) {
                // Chat, monitor and upload are capped: a preference of 1080 becomes 720, while 768
                // is left unchanged.
                if (preferredResolution > 768) {
                    preferredResolution = 720;
                }
            }

            // The Fangyuan camera is started through its own manager; width, height, orientation
            // and previewFormat keep their previous values on this path.
            if (currentCameraId == CameraId_Uvc && hasFangyuanUSBCamera()) {
                fangyuanUSBCameraManager.StartRecord();
            } else if (currentCameraId == CameraId_Uvc && hasUVCCamera()) {
                uvcCameraManager.openCamera();
                UVCCamera mUVCCamera = uvcCameraManager.getCamera();
                Log.e("startVideoRecord", "mUVCCamera:" + mUVCCamera);
                if (mUVCCamera == null) {
                    Log.e("startVideoRecord", "open Camera failed");
                    return -3;
                }
                mUVCCamera.setPreviewDisplay(SurfaceHolder_preview);

                mUVCCamera.setAutoFocus(true);

                // setSuccess starts false, so the preferred-size attempt below always runs.
                boolean setSuccess = false;
                List<Size> supportedPreviewSizes = mUVCCamera.getSupportedSizeList();
                for (Size size : supportedPreviewSizes) {
                    Log.i("supportedPreviewSizes", size.width + "," + size.height);
                }

                if (!setSuccess) {
                    setSuccess = setUVCCameraPreferredResolution(preferredResolution, mUVCCamera);
                    // Fallback heights for a missing preference: 720 tries 768, and 320 tries 360;
                    // other preferences go straight to the scan.
                    if (!setSuccess) {
                        if (preferredResolution == 720) {
                            setSuccess = setUVCCameraPreferredResolution(768, mUVCCamera);
                        } else if (preferredResolution == 320) {
                            setSuccess = setUVCCameraPreferredResolution(360, mUVCCamera);
                        }
                    }
                }

                // Scans PossibleResolution in order and takes the first supported size of that
                // height whose shape matches Config.isPortraitCamera (width < height for portrait,
                // width > height otherwise). Example: sizes 1280x720 and 640x480 with an
                // unsupported preference pick 640x480, because 480 comes first.
                if (!setSuccess) {
                    for (int resolution : PossibleResolution) {
                        for (Size size : supportedPreviewSizes) {
                            if (size.height == resolution && (Config.isPortraitCamera() ? size.width < size.height : size.width > size.height)) {
                                Log.e("startVideoRecord", "setPreviewSize:" + size.width + "," + size.height);
                                width = size.width;
                                height = size.height;
                                mUVCCamera.setPreviewSize(width, height);
                                setSuccess = true;
                                break;
                            }
                        }
                        if (setSuccess) {
                            break;
                        }
                    }
                }

                // USB frames are treated as unrotated NV21 for the encoder.
                orientation = 0;
                previewFormat = ImageFormat.NV21;
                uvcCameraManager.startPreview();
            } else {
                // USB was chosen but is no longer connected, so the next device camera (index 0 if
                // one exists) is used instead.
                if (currentCameraId == CameraId_Uvc) {
                    currentCameraId = getNextCameraId();
                }
                openCamera(currentCameraId);
                if (camera == null) {
                    Log.e("startVideoRecord", "open Camera failed");
                    return -3;
                }
                // The display orientation only rotates the on-screen preview; the separate sensor
                // orientation below tells the encoder how to rotate frame bytes.
                int displayOrientation = getCameraDisplayOrientation(mainView, currentCameraId);
                Log.e("startVideoRecord", "displayOrientation:" + displayOrientation);
                camera.setDisplayOrientation(displayOrientation);
                orientation = getCameraOrientation(currentCameraId);
                Log.e("startVideoRecord", "CameraOrientation:" + orientation);
                try {
                    camera.setPreviewDisplay(SurfaceHolder_preview);
                } catch (IOException e) {
                    Log.e("startVideoRecord", "setPreviewDisplay:" + CommonUtil.getStackTrace(e));
                    realStopVideoRecord();
                    return -4;
                }

                Camera.Parameters parameters = camera.getParameters();
                // Continuous video autofocus is requested only when the camera lists it.
                if (parameters.getSupportedFocusModes().contains("continuous-video")) {
                    Log.e("startVideoRecord", "setFocusMode:continuous-video");
                    parameters.setFocusMode("continuous-video");
                }

                // Picture size uses the same ordered, shape-matching scan; it also writes width
                // and height, which the preview-size steps below normally overwrite.
                boolean setSuccess = false;
                if (!setSuccess) {
                    List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
                    for (int resolution : PossibleResolution) {
                        for (Camera.Size size : supportedPictureSizes) {
                            Log.e("startVideoRecord", "PictureSize:" + size.width + "," + size.height);
                            if (size.height == resolution && (Config.isPortraitCamera() ? size.width < size.height : size.width > size.height)) {
                                Log.e("startVideoRecord", "setPictureSize:" + size.width + "," + size.height);
                                width = size.width;
                                height = size.height;
                                parameters.setPictureSize(width, height);
                                setSuccess = true;
                                break;
                            }
                        }
                        if (setSuccess) {
                            break;
                        }
                    }
                }

                Log.e("startVideoRecord", "Support BITRATE_MODE_CBR");

                List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
                for (Camera.Size size : supportedPreviewSizes) {
                    Log.e("supportedPreviewSizes", size.width + "," + size.height);
                }

                setSuccess = false;

                //this version type uses a fixed preview size
                if (Config.VersionType == 126) {
                    width = 480;
                    height = 640;
                    parameters.setPreviewSize(width, height);
                    setSuccess = true;
                }

                if (!setSuccess) {
                    setSuccess = setPreferredResolution(preferredResolution, parameters);
                    if (!setSuccess) {
                        if (preferredResolution == 720) {
                            setSuccess = setPreferredResolution(768, parameters);
                        } else if (preferredResolution == 320) {
                            setSuccess = setPreferredResolution(360, parameters);
                        }
                    }
                }

                if (!setSuccess) {
                    for (int resolution : PossibleResolution) {
                        for (Camera.Size size : supportedPreviewSizes) {
                            if (size.height == resolution && (Config.isPortraitCamera() ? size.width < size.height : size.width > size.height)) {
                                Log.e("startVideoRecord", "setPreviewSize:" + size.width + "," + size.height);
                                width = size.width;
                                height = size.height;
                                parameters.setPreviewSize(width, height);
                                setSuccess = true;
                                break;
                            }
                        }
                        if (setSuccess) {
                            break;
                        }
                    }
                }
                // NV21 is preferred over YV12; with neither, the camera is released and -5
                // returned.
                List<Integer> supportedPreviewFormats = parameters.getSupportedPreviewFormats();
                if (supportedPreviewFormats.contains(ImageFormat.NV21)) {
                    previewFormat = ImageFormat.NV21;
                    parameters.setPreviewFormat(ImageFormat.NV21);
                    Log.e("startVideoRecord", "setPreviewFormat:NV21");
                } else if (supportedPreviewFormats.contains(ImageFormat.YV12)) {
                    previewFormat = ImageFormat.YV12;
                    parameters.setPreviewFormat(ImageFormat.YV12);
                    Log.e("startVideoRecord", "setPreviewFormat:YV12");
                } else {
                    Log.e("startVideoRecord", "No support preview format");
                    realStopVideoRecord();
                    return -5;
                }

                // The fps range is applied only when the device lists exactly the requested pair.
                List<int[]> supportedPreviewFpsRange = parameters.getSupportedPreviewFpsRange();
                for (int[] previewFpsRange : supportedPreviewFpsRange) {
                    if (previewFpsRange[0] == fpsRange[0] && previewFpsRange[1] == fpsRange[1]) {
                        Log.e("startVideoRecord", "setPreviewFpsRange:" + fpsRange[0] + "," + fpsRange[1]);
                        parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
                        break;
                    }
                }

                List<Integer> supportedPreviewFrameRates = parameters.getSupportedPreviewFrameRates();
                if (supportedPreviewFrameRates.contains(FrameRate)) {
                    Log.e("startVideoRecord", "setPreviewFrameRate:" + FrameRate);
                    parameters.setPreviewFrameRate(FrameRate);
                }

                // The stored night-vision setting, default 2, is passed to the driver as the
                // "ir-status" parameter on every start.
                int nightVision = AndroidUtil.loadSharedPreferences(mainView, "NightVision", 2);

                parameters.set("ir-status", nightVision);
                camera.setParameters(parameters);
                // With the buffered callback, frames arrive only in buffers handed to the camera.
                // Three buffers of width*height*3/2 bytes are queued (640x480 gives 460800 bytes
                // each), and onPreviewFrame returns each one after copying it.
                camera.setPreviewCallbackWithBuffer(this);
                Camera.Size size = parameters.getPreviewSize();
                for (int i = 0; i < 3; i++) {
                    camera.addCallbackBuffer(new byte[size.width * size.height * 3 / 2]);
                }

                camera.startPreview();

                // The actual fps range and frame rate are read back after startPreview, because
                // the device may not accept the requested values.
                camera.getParameters().getPreviewFpsRange(fpsRange);
                Log.e("startVideoRecord", "PreviewFpsRange:" + fpsRange[0] + "," + fpsRange[1]);

                FrameRate = camera.getParameters().getPreviewFrameRate();
                Log.e("startVideoRecord", "PreviewFrameRate:" + FrameRate);

                mainView.getService().SetVideoFrameRate(FrameRate);
            }
            mainView.notifyUseCameraId(currentCameraId);
            // Switching to a camera that is not back-facing turns the flash off; isBackCameraId
            // returns false for the USB id because its lookup throws.
            if (!isBackCameraId(currentCameraId) && isFlashOn) {
                closeFlash();
            }

            // Resets the watchdog's reference; the timer itself starts with the first recorded
            // frame.
            lastPreviewTime = 0;
            beginPreviewFrameTime = System.currentTimeMillis();
            // 4:2:0 frames take 1.5 bytes per pixel, so both work buffers are sized from the
            // chosen width and height.
            yuv420 = new byte[getYuvBufferSize(width, height)];
            rotateYuv420 = new byte[getYuvBufferSize(width, height)];
            // Watermark size follows frame height: 720 and above, 480 to 719, and anything smaller
            // each get their own box and text size.
            if (height >= 720) {
                WaterMarkWidth = 400;
                WaterMarkHeight = 100;
                WaterMarkTextSize = 24;
                WaterMarkTextHeight = 25;
                WaterMarkTextBottom = 5;
            } else if (height >= 480) {
                WaterMarkWidth = 400;
                WaterMarkHeight = 70;
                WaterMarkTextSize = 15;
                WaterMarkTextHeight = 15;
                WaterMarkTextBottom = 5;
            } else {
                WaterMarkWidth = 400;
                WaterMarkHeight = 56;
                WaterMarkTextSize = 10;
                WaterMarkTextHeight = 12;
                WaterMarkTextBottom = 3;
            }

            encodeVideoThread = new EncodeVideoThread();
            // isRecording is set before start so the encoder loop's first check sees it true.
            isRecording = true;
            encodeVideoThread.setPriority(Thread.MAX_PRIORITY);
            encodeVideoThread.start();
            Log.e("startVideoRecord", "isRecording");
            return 0;
        } catch (Exception e) {
            Log.e("realStartVideoRecord", e.getMessage());
            // Any unexpected failure releases both camera sources and falls through to -1.
            releaseCamera();
        }
        return -1;
    }

    /**
     * Takes the first supported preview size whose height equals the request, so the driver's list
     * order decides the width; as a side effect it sets width and height. A request of 0 or less
     * returns false.
     */
    public boolean setPreferredResolution(int preferredResolution, Camera.Parameters parameters) {
        if (preferredResolution > 0) {
            List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            for (Camera.Size size : supportedPreviewSizes) {
                if (size.height == preferredResolution) {
                    Log.e("startVideoRecord", "setPreviewSize:" + size.width + "," + size.height);
                    width = size.width;
                    height = size.height;
                    parameters.setPreviewSize(width, height);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same as setPreferredResolution, but for the USB camera's size list.
     */
    public boolean setUVCCameraPreferredResolution(int preferredResolution, UVCCamera mUVCCamera) {
        if (preferredResolution > 0) {
            List<Size> supportedPreviewSizes = mUVCCamera.getSupportedSizeList();
            for (Size size : supportedPreviewSizes) {
                if (size.height == preferredResolution) {
                    Log.e("startVideoRecord", "setPreviewSize:" + size.width + "," + size.height);
                    width = size.width;
                    height = size.height;
                    mUVCCamera.setPreviewSize(width, height);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // A copy is queued and the buffer goes back to the camera at once so preview delivery
        // continues.
        byte[] frame = data.clone();
        camera.addCallbackBuffer(data);
        handlePreviewFrame(frame);
    }

    /**
     * Runs for device and USB frames alike. lastPreviewTime is updated even when not recording, so
     * the watchdog sees a live camera; frames are queued only while recording.
     */
    public void handlePreviewFrame(final byte[] data) {
        Log.e("onPreviewFrame", "isRecording:" + isRecording);
        lastPreviewTime = System.currentTimeMillis();
        if (!isRecording) {
            return;
        }
        Log.e("onPreviewFrame", "time:" + System.currentTimeMillis());
        // Starts the watchdog lazily on the first recorded frame; later calls do nothing while the
        // timer exists.
        startCheckCameraTimer();
        previewFrameRate++;
        if (data != null) {
            Log.e("onPreviewFrame", "length:" + data.length);
            try {
                Log.e("onPreviewFrame", "begin offer");
                // rawDataQueue has no capacity bound, so offer always succeeds and the queue grows
                // if encoding falls behind.
                boolean result = rawDataQueue.offer(data);
                Log.e("rawDataQueue.offer", "result:" + result);
            } catch (Exception e) {
                Log.e("rawDataQueue.offer", e.getMessage());
            }
        } else {
            Log.e("onPreviewFrame", "data is null");
        }
    }

    /**
     * Creates one Timer that fires immediately and then every 1000 ms. Each tick logs and resets
     * the frame counter; when more than 5000 ms have passed without a frame and the video status
     * is 3, 4, 5, 7 or 8, it stops capture, waits for the encoder thread and schedules a restart.
     */
    public void startCheckCameraTimer() {
        if (Timer_checkCamera == null) {
            Timer_checkCamera = new Timer();
            Timer_checkCamera.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.e("startCheckCameraTimer", "previewFrameRate:" + previewFrameRate);
                    previewFrameRate = 0;
                    long time = System.currentTimeMillis() - lastPreviewTime;
                    Log.e("startCheckCameraTimer", "time:" + time);
                    //no preview frame for a while: restart the camera
                    if (time > 5000) {
                        int videoStatus = mainView.getVideoStatus();
                        if (videoStatus == 3 || videoStatus == 4 || videoStatus == 8 || videoStatus == 7 || videoStatus == 5) {
                            Log.e("startCheckCameraTimer", "Restart Record");
                            stopVideoRecord();
                            if (isEncodeVideoing) {
                                try {
                                    // Joining lets the old encoder close and save seqNumber before
                                    // the delayed restart builds a new one.
                                    encodeVideoThread.join();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            postDelayRealStartVideoRecordCallback();
                        }
                    }
                }
            }, 0, 1000);
        }
    }

    public void stopCheckCameraTimer() {
        if (Timer_checkCamera != null) {
            Timer_checkCamera.cancel();
            Timer_checkCamera = null;
        }
    }

    public void ScreenShot() {
        ScreenShotNumber++;
    }

    public void TakePhoto() {
        TakePhotoNumber++;
    }

    public void handleH264Data(byte[] h264Data) {
        mainView.handleH264Data(h264Data);
    }

    /**
     * Clearing isRecording ends EncodeVideoThread's loop within its 50 ms poll; repeated calls do
     * nothing.
     */
    public void realStopVideoRecord() {
        Log.e("stopVideoRecord", "isRecording:" + isRecording);
        if (isRecording) {
            isRecording = false;
            stopPreview();
            releaseCamera();
            rawDataQueue.clear();
        }
    }

    /**
     * Stops whichever source is active, device camera and USB camera alike.
     */
    public void stopPreview() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
        uvcCameraManager.stopPreview();
    }


    /**
     * Returns 1 (not an error) when already playing and -2 without a play surface; pending
     * screenshots are discarded on each start.
     */
    public int realStartVideoPlay() {
        Log.e("startVideoPlay", "begin");
        if (isPlaying) {
            Log.e("startVideoPlay", "already is playing");
            return 1;
        }

        if (SurfaceHolder_play == null) {
            Log.e("startVideoPlay", "SurfaceHolder_play is null");
            return -2;
        }
        lastPlayFrameTime = 0;
        ScreenShotNumber = 0;
        isPlaying = true;
        decodeVideoThread = new DecodeVideoThread();
        decodeVideoThread.setPriority(Thread.MAX_PRIORITY);
        decodeVideoThread.start();
        Log.e("startVideoPlay", "isPlaying");
        return 0;
    }


    /**
     * One device model is always reported as having no front camera; otherwise the first
     * front-facing index is returned, or -1.
     */
    public static int getFirstFrontCameraId() {
        if (Build.MODEL.equals("instk8735_6ttb_c")) {
            return -1;
        }
        int cameraCount = Camera.getNumberOfCameras();
        Log.e("getFirstBackCameraId", "cameraCount:" + cameraCount);
        for (int i = 0; i < cameraCount; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                Log.e("getFirstBackCameraId", "return:" + i);
                return i;
            }
        }
        Log.e("getFirstBackCameraId", "return:" + -1);
        return -1;
    }

    public static boolean HasFrontAndBackCamera() {
        return getFirstFrontCameraId() >= 0 && getFirstBackCameraId() >= 0;
    }

    public static int getFirstBackCameraId() {
        int cameraCount = Camera.getNumberOfCameras();
        Log.e("getFirstBackCameraId", "cameraCount:" + cameraCount);
        for (int i = 0; i < cameraCount; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                Log.e("getFirstBackCameraId", "return:" + i);
                return i;
            }
        }
        Log.e("getFirstBackCameraId", "return:" + -1);
        return -1;
    }

    /**
     * Returns the second back-facing index when there are two or more, the only one when there is
     * one, and -1 when there are none.
     */
    public static int getSecondBackCameraId() {
        int backCameraCount = 0;
        int cameraId = -1;
        int cameraCount = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraCount; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                backCameraCount++;
                if (backCameraCount == 2) {
                    return cameraId;
                }
            }
        }
        return cameraId;
    }

    /**
     * Each pending screenshot consumes one decoded frame, written as a quality-100 JPEG named
     * after the account and a yyyyMMddHHmmss timestamp. YuvImage accepts only NV21 and YUY2, so
     * colorFormat must be one of those.
     */
    public void handleDecodedYuvData(byte[] data,
                                     int picture_width,
                                     int picture_height,
                                     int colorFormat) {
        Log.e("handleDecodedYuvData", "ScreenShotNumber:" + ScreenShotNumber);

        if (ScreenShotNumber > 0) {
            ScreenShotNumber--;
            YuvImage yuvImage = new YuvImage(data, colorFormat, picture_width, picture_height, null);
            try {
                String time = CommonUtil.getTimeString("yyyyMMddHHmmss", Calendar.getInstance());
                FileOutputStream fos = new FileOutputStream(Config.PicturePath + "/" + mainView.getService().GetAccount() + "-" + time + ".jpg");
                try {
                    yuvImage.compressToJpeg(new Rect(0, 0, picture_width, picture_height), 100, fos);
                } finally {
                    fos.close();
                }
                mainView.playVoice(25);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clearing isPlaying ends DecodeVideoThread's loop; the reorder buffer and loss cache are
     * emptied so a new session starts without old packets.
     */
    public void realStopVideoPlay() {
        Log.e("stopVideoPlay", "isPlaying:" + isPlaying);
        if (isPlaying) {
            isPlaying = false;
            codeDataQueue.clear();
            codeDataSortList.clear();
            lossSeqNumberCache.clear();
        }
    }

    public void playH264Data(byte[] data) {
        if (data == null) {
            return;
        }
        Log.e("playH264Data", "isPlaying:" + isPlaying);
        Log.e("playH264Data", "data:" + data.length);

        if (!isPlaying) {
            return;
        }

        try {
            // A packet of 12 bytes or fewer holds no more than a fixed RTP header and is dropped.
            if (data.length <= 12) {
                return;
            }
            Log.i("testpack", "data:" + data.length);

            //keep a few packets sorted by sequence number before unpacking
            codeDataSortList.add(data);
            Collections.sort(codeDataSortList, myVideoStreamComparator);
            Log.e("playH264Data", "codeDataSortList:" + codeDataSortList.size());

            // Nothing is unpacked until 10 packets are held; after that each arrival releases the
            // lowest one. Example: packets 1 to 10 arrive, the tenth releases packet 1, packet 11
            // releases packet 2, so output lags input by nine packets.
            if (codeDataSortList.size() < CodeDataCacheSize) {
                return;
            }

            byte[] getData = codeDataSortList.get(0);
            codeDataSortList.remove(0);

            boolean isFinished = unpackH264(getData, getData.length);

            Log.e("playH264Data", "unpackH264 isFinished:" + isFinished);

            if (isFinished) {
                //拷贝Nalu数据.
                byte[] tmpbuf = Arrays.copyOfRange(naulbuf, 0, naulpos);
                //重设NALU写入位置。
                naulpos = 0;
                Log.e("testpack", "h264Data:" + tmpbuf.length);
                boolean result = codeDataQueue.offer(tmpbuf);
                Log.e("playH264Data", "codeDataQueue.offer:" + result);

                // When a frame completes while the local preview fills the screen and neither mode
                // is set, the preview shrinks to its normal corner size so the remote video shows.
                if (!isMinimizeMode && !isMaximizePreviewMode) {
                    Log.e("resizePreviewSurfaceView", "begin");
                    Log.e("playH264Data", "LayoutParams_preview width:" + lastPreviewWidth);
                    boolean isPreviewVideoFullScreen = false;
                    isPreviewVideoFullScreen = lastPreviewWidth == RelativeLayout.LayoutParams.MATCH_PARENT;
                    if (isPreviewVideoFullScreen) {
                        normalPreviewSurfaceView();
                    }
                    Log.e("resizePreviewSurfaceView", "end");
                }
            }

        } catch (Exception e) {
            Log.e("playH264Data", "Exception：" + e.getMessage());
        }
    }

    /**
     * Lists sequence numbers missing on either side of addData, which must be one of the elements
     * of datas, since indexOf compares arrays by identity. A gap is reported only when the
     * difference is between 2 and 29. Example: neighbours 100 and 104 give 101, 102 and 103, while
     * a jump of 30 or more, or a negative one, gives nothing.
     */
    public static ArrayList<Short> getLossSeqNumbers(ArrayList<byte[]> datas, byte[] addData, String tag) {
        Log.e(tag, "getLossSeqNumbers begin");
        ArrayList<Short> lossSeqNumbersArrayList = new ArrayList<>();
        if (datas.size() > 1) {
            int addDataIndex = datas.indexOf(addData);
            // addData is the lowest packet, so only the gap up to its successor is checked.
            if (addDataIndex == 0) {
                short begin = ByteUtil.byte2Short(datas.get(0), 2);
                short end = ByteUtil.byte2Short(datas.get(1), 2);
                int difference = end - begin;
                begin++;
                Log.e(tag, "begin:" + begin);
                Log.e(tag, "end:" + (end - 1));
                if (difference > 1 && difference < LossSeqNumberDifferenceLimit) {
                    for (short j = begin; j < end; j++) {
                        lossSeqNumbersArrayList.add(j);
                    }
                }
            } else if (addDataIndex == datas.size() - 1) {
                short begin = ByteUtil.byte2Short(datas.get(datas.size() - 2), 2);
                short end = ByteUtil.byte2Short(datas.get(datas.size() - 1), 2);
                int difference = end - begin;
                begin++;
                Log.e(tag, "begin:" + begin);
                Log.e(tag, "end:" + (end - 1));
                if (difference > 1 && difference < LossSeqNumberDifferenceLimit) {
                    for (short j = begin; j < end; j++) {
                        lossSeqNumbersArrayList.add(j);
                    }
                }
            } else {
                // addData sits between two packets, so both the gap before it and the gap after it
                // are checked.
                short begin1 = ByteUtil.byte2Short(datas.get(addDataIndex - 1), 2);
                short end1 = ByteUtil.byte2Short(datas.get(addDataIndex), 2);
                int difference = end1 - begin1;
                begin1++;
                Log.e(tag, "begin1:" + begin1);
                Log.e(tag, "end1:" + (end1 - 1));
                if (difference > 1 && difference < LossSeqNumberDifferenceLimit) {
                    for (short j = begin1; j < end1; j++) {
                        lossSeqNumbersArrayList.add(j);
                    }
                }
                short begin2 = ByteUtil.byte2Short(datas.get(addDataIndex), 2);
                short end2 = ByteUtil.byte2Short(datas.get(addDataIndex + 1), 2);
                difference = end2 - begin2;
                begin2++;
                Log.e(tag, "begin2:" + begin2);
                Log.e(tag, "end2:" + (end2 - 1));
                if (difference > 1 && difference < LossSeqNumberDifferenceLimit) {
                    for (short j = begin2; j < end2; j++) {
                        lossSeqNumbersArrayList.add(j);
                    }
                }
            }
        }
        if (lossSeqNumbersArrayList.size() > 0) {
            Log.e(tag, "lossSeqNumbersArrayList:" + lossSeqNumbersArrayList.size());
        }
        Log.e(tag, "getLossSeqNumbers end");
        return lossSeqNumbersArrayList;
    }

    /**
     * Reports each missing number only once. Numbers already in lossSeqNumberCache are skipped,
     * and the rest are sent as a JSON array such as [101,102,103] after an RTP header with payload
     * type 98, sequence 0 and a timestamp in seconds.
     */
    public void notifyLossSeqNumber(ArrayList<Short> lossSeqNumbers) {
        if (lossSeqNumbers.size() == 0) {
            return;
        }
        Log.e("testloss", "notifyLossSeqNumber begin");
        Log.i("testloss", "lossSeqNumberCache:" + lossSeqNumberCache.size());
        if (lossSeqNumberCache.size() > lossSeqNumberCacheSize) {
            // Drops the oldest entries so the cache keeps the newest lossSeqNumberCacheSize
            // numbers before new ones are added.
            lossSeqNumberCache.subList(0, lossSeqNumberCache.size() - lossSeqNumberCacheSize).clear();
        }
        ArrayList<Short> firstLossSeqNumberList = new ArrayList<>();
        for (Short lossSeqNumber : lossSeqNumbers) {
            if (lossSeqNumberCache.contains(lossSeqNumber)) {
                continue;
            }
            firstLossSeqNumberList.add(lossSeqNumber);
            lossSeqNumberCache.add(lossSeqNumber);
        }
        if (firstLossSeqNumberList.size() == 0) {
            return;
        }
        RtpHeader rtpheader = new RtpHeader();
        rtpheader.setSeq_no((short) 0);
        rtpheader.setExtension((short) 0);
        rtpheader.setMarker((short) 0);
        rtpheader.setSsrc(0);
        rtpheader.setPayload((short) 98);//0x62
        rtpheader.setTimestamp((int) (System.currentTimeMillis() / 1000));
        byte[] rtpheaderbyte = rtpheader.TransferByte();
        String lossSeqNumberString = gson.toJson(firstLossSeqNumberList);
        Log.i("testloss", "lossSeqNumberString:" + lossSeqNumberString);
        byte[] data = lossSeqNumberString.getBytes();
        byte[] sendbuf = new byte[rtpheaderbyte.length + data.length];
        System.arraycopy(rtpheaderbyte, 0, sendbuf, 0, rtpheaderbyte.length);
        System.arraycopy(data, 0, sendbuf, rtpheaderbyte.length, data.length);
        mainView.SendVideoData(sendbuf);
        Log.e("testloss", "notifyLossSeqNumber end");
    }

    /**
     * Reassembles H.264 NALUs from RTP packets (single NALU or FU-A) into naulbuf.
     *
     * @return true when the packet carries the RTP marker bit and the frame is complete
     */
    public boolean unpackH264(byte[] data, int lens) {

        // 14 bytes is the minimum for a 12-byte RTP header plus the FU indicator and FU header
        // read below.
        if (data == null || lens < 14 || lens > data.length) {
            return false;
        }
        short netseq = ByteUtil.byte2Short(data, 2);
        // The frame-complete marker is taken from the low bit of byte 1; the NAL type is the low
        // five bits of byte 12, and the flag holds the top three bits of byte 13.
        int ismark = data[1] & 0x01;
        byte fuindicator = data[12];
        byte fuheader = data[13];
        int nal = fuindicator & 0x1F;
        int flag = fuheader & 0xe0;
        Log.w("testpack", "netseq:" + netseq);

        // The difference is cast to short so sequence wrap-around counts as one step: lastSeq -1
        // (65535) followed by 0 gives 1.
        short differ = (short) (netseq - lastSeq);

        if (differ > 1) {
            Log.e("testpack", "netseq:" + netseq + ",last:" + lastSeq + ",loss:" + (differ - 1));
        }
        lastSeq = netseq;

        // Type 28 is an FU-A fragment. A start fragment carrying an SPS, PPS or IDR type always
        // restarts the buffer, while other fragments are accepted only after the right previous
        // state and at exactly one past m_videostreamseq; otherwise the buffer is emptied and the
        // packet dropped.
        if (nal == 28) {
            //FU-A
            if (flag == 0x80) {
                boolean isI_HEader = IsSPSPPS(fuheader);
                //I帧起始数据包。
                if (isI_HEader) {
                    Log.w("testpack", "I start");
                    naulpos = 0;
                    m_streamstatus = VideoStreamStatus.I_FRAME_START;
                } else {
                    Log.w("testpack", "P start");
                    if (m_streamstatus != VideoStreamStatus.I_FRAME_END && m_streamstatus != VideoStreamStatus.P_FRAME_END) {
                        naulpos = 0;
                        Log.w("testpack", "reset");
                        return false;
                    }
                    //收到包序号与上一个不连贯
                    if ((short) (netseq - m_videostreamseq) != 1) {
                        naulpos = 0;
                        Log.w("testpack", "loss:reset");
                        return false;
                    }else{
                        m_streamstatus = VideoStreamStatus.P_FRAME_START;
                    }
                }
                // A start fragment never completes a frame, even with the marker set.
                addNalu(data, lens, netseq);
                return false;
            } else if (flag == 0x40) {
                boolean isI_HEader = IsSPSPPS(fuheader);
                if (isI_HEader) {
                    Log.w("testpack", "I end");
                    if (m_streamstatus != VideoStreamStatus.I_FRAME_START && m_streamstatus != VideoStreamStatus.I_FRAME_PUSHING) {
                        naulpos = 0;
                        Log.w("testpack", "reset");
                        return false;
                    }
                    if ((short) (netseq - m_videostreamseq) != 1) {
                        naulpos = 0;
                        Log.w("testpack", "loss:reset");
                        return false;
                    }
                    m_streamstatus = VideoStreamStatus.I_FRAME_END;
                } else {
                    Log.w("testpack", "P end");
                    if (m_streamstatus != VideoStreamStatus.P_FRAME_START && m_streamstatus != VideoStreamStatus.P_FRAME_PUSHING) {
                        naulpos = 0;
                        Log.w("testpack", "reset");
                        return false;
                    }
                    //收到包序号与上一个不连贯
                    if ((short) (netseq - m_videostreamseq) != 1) {
                        naulpos = 0;
                        Log.w("testpack", "loss:reset");
                        return false;
                    }else{
                        m_streamstatus = VideoStreamStatus.P_FRAME_END;
                    }
                }
                // The end fragment is appended and then falls through to the marker test; if
                // addNalu had to reset on overflow, the state is Frame_INIT and the frame is
                // discarded.
                addNalu(data, lens, netseq);
                if (m_streamstatus == VideoStreamStatus.Frame_INIT) {
                    return false;
                }
            } else {
                //中间数据包。
                boolean isI_HEader = IsSPSPPS(fuheader);
                if (isI_HEader) {
                    Log.w("testpack", "I middle");
                    if (m_streamstatus != VideoStreamStatus.I_FRAME_START && m_streamstatus != VideoStreamStatus.I_FRAME_PUSHING) {
                        naulpos = 0;
                        Log.w("testpack", "reset");
                        return false;
                    }
                    //收到包序号与上一个不连贯
                    if ((short) (netseq - m_videostreamseq) != 1) {
                        naulpos = 0;
                        Log.w("testpack", "loss:reset");
                        return false;
                    }else{
                        m_streamstatus = VideoStreamStatus.I_FRAME_PUSHING;
                    }
                } else {
                    Log.w("testpack", "P middle");
                    if (m_streamstatus != VideoStreamStatus.P_FRAME_START && m_streamstatus != VideoStreamStatus.P_FRAME_PUSHING) {
                        naulpos = 0;
                        Log.w("testpack", "reset");
                        return false;
                    }
                    //收到包序号与上一个不连贯
                    if ((short) (netseq - m_videostreamseq) != 1) {
                        naulpos = 0;
                        Log.w("testpack", "loss:reset");
                        return false;
                    }
                    m_streamstatus = VideoStreamStatus.P_FRAME_PUSHING;
                }
                addNalu(data, lens, netseq);
                return false;
            }
        } else {
            // Single-NALU packet. The type is read from data[16], four bytes into the payload, so
            // at least 17 bytes are required, and the payload must fit naulbuf.
            if (lens < 17 || lens - 12 > naulbuf.length) {
                return false;
            }
            //判断是否I帧
            VideoStreamStatus status;
            if (IsSPSPPS(data[16])) {
                Log.w("testpack", "I nalu");
                status = VideoStreamStatus.I_FRAME_END;
            } else {
                Log.w("testpack", "P nalu");
                // An out-of-sequence P NALU is dropped without changing state; an I NALU is
                // accepted regardless of sequence.
                if ((short) (netseq - m_videostreamseq) != 1) {
                    return false;
                }
                status = VideoStreamStatus.P_FRAME_END;
            }
            m_streamstatus = status;
            m_videostreamseq = netseq;
            // The whole payload from offset 12 replaces the buffer contents rather than being
            // appended.
            System.arraycopy(
                    data,
                    12,
                    naulbuf,
                    0,
                    lens - 12);
            naulpos = lens - 12;
        }

        // Completion depends only on the marker; start and middle fragments have already returned
        // false above.
        boolean isFinished = ismark == 1;
        return isFinished;
    }

    /**
     * Appends the FU-A payload (after the RTP header and FU indicator/header) to naulbuf.
     *
     * @param data   packet data
     * @param lens   packet length
     * @param netseq packet sequence number
     */
    public void addNalu(byte[] data, int lens, short netseq) {
        Log.e("addNalu", "netseq:" + netseq);
        // Resets reassembly when the fragment would overflow naulbuf. Example: naulpos 99000 and
        // lens 1014 add 1000 bytes and fill it exactly, while lens 1015 is rejected.
        if (lens < 14 || lens > data.length || naulpos < 0 || lens - 14 > naulbuf.length - naulpos) {
            naulpos = 0;
            m_streamstatus = VideoStreamStatus.Frame_INIT;
            return;
        }
        // The copy starts at offset 14, skipping the RTP header and the FU indicator and header.
        System.arraycopy(data,
                14,
                naulbuf,
                naulpos,
                lens - 14);
        naulpos += (lens - 14);
        // Recording this packet's sequence lets the next fragment be checked for continuity.
        m_videostreamseq = netseq;
    }

    public static boolean IsSPSPPS(byte type) {
        // Masking the low five bits lets this be applied to either a NAL header byte or an FU
        // header byte.
        int t = type & 0x1f;
        Log.e("testpack", "type:" + t);
        //SPS, PPS or IDR slice
        return (t == 7 || t == 8 || t == 5);
    }

    public void convertCamera() {

        Log.a("convertCamera", "currentCameraId:" + currentCameraId);
        int currentCameraId = this.currentCameraId;
        int targetCameraId = getNextCameraId();
        Log.a("convertCamera", "targetCameraId:" + targetCameraId);
        // With no next camera (-1) nothing changes and capture keeps running on the current one.
        boolean canConvert = targetCameraId >= 0;
        if (canConvert) {
            // The new id is stored before stopping, so the delayed restart opens the target
            // camera.
            this.currentCameraId = targetCameraId;
            stopVideoRecord();
            if (isEncodeVideoing) {
                try {
                    encodeVideoThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            postDelayRealStartVideoRecordCallback();
            Log.e("convertCamera", "finish");
        }
    }

    /**
     * Removing any pending callback first collapses repeated requests into one. It runs 1 s later,
     * after stopVideoRecord's posted hide has destroyed the preview surface.
     */
    public void postDelayRealStartVideoRecordCallback() {
        mainView.getHandler().removeCallbacks(realStartVideoRecordCallback);
        mainView.getHandler().postDelayed(realStartVideoRecordCallback, 1000);
    }

    /**
     * Cycles the cameras: USB goes to device 0; the last device index goes to USB if one is
     * connected, else to 0; any other index goes to index+1. Example: with two device cameras and
     * no USB camera, 0 goes to 1 and 1 goes to 0; with no device cameras and no USB camera, -1
     * gives -1.
     */
    private int getNextCameraId() {
        int NumberOfCameras = Camera.getNumberOfCameras();
        if (currentCameraId == CameraId_Uvc) {
            return getNextDeviceCameraId(0);
        } else if (currentCameraId == NumberOfCameras - 1) {
            if (hasUSBCamera()) {
                return CameraId_Uvc;
            } else {
                return getNextDeviceCameraId(0);
            }
        } else {
            return getNextDeviceCameraId(currentCameraId + 1);
        }
    }

    /**
     * No wrap-around: an index at or past the camera count returns -1.
     */
    public int getNextDeviceCameraId(int beginIndex) {
        if (beginIndex < Camera.getNumberOfCameras()) {
            return beginIndex;
        }
        return -1;
    }

    /**
     * Combines sensor orientation with screen rotation. Example: a front sensor at 270 with the
     * display at 0 gives (270+0)%360 = 270, then (360-270)%360 = 90; a back sensor at 90 with the
     * display at 90 gives (90-90+360)%360 = 0. Fixed values for particular device models and
     * version types override the formula.
     */
    public static int getCameraDisplayOrientation(Activity activity, int cameraId) {

        Camera.CameraInfo info =
                new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = getDisplayRotation(activity);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
            //some devices need a fixed rotation
            if (Build.MODEL.equals("c3705_37t_66_n")) {
                result = 0;
            } else if (Build.MODEL.equals("DSJ-HISZ2A1")) {
                result = 180;
            }
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
            //some devices need a fixed rotation
            if (Build.MODEL.equals("PTM9200")
                    || Build.MODEL.equals("DSJ-HISZ2A1")
                    || Build.MODEL.equals("5V")
                    || Build.MODEL.equals("PTMZ01")
                    || Config.VersionType == 146
                    || Config.VersionType == 142
                    || Build.MODEL.equals("DSJ-5S")
                    || Build.MODEL.equals("s700")) {
                result = 0;
            }
        }

        if (Config.VersionType == 199 || Config.VersionType == 205) {
            result = 0;
        }
        return result;
    }

    /**
     * Converts the Surface rotation constant to degrees; any unrecognised value counts as 0.
     */
    public static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }

    /**
     * Sensor orientation used to rotate frame bytes before encoding, with the same kind of
     * per-model and per-version overrides to 0 or 180.
     */
    public static int getCameraOrientation(int cameraId) {
        Camera.CameraInfo info =
                new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int result = info.orientation;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            //some devices need a fixed rotation
            if (Build.MODEL.equals("c3705_37t_66_n")) {
                result = 0;
            } else if (Build.MODEL.equals("DSJ-HISZ2A1")) {
                result = 180;
            }
        } else {  // back-facing
            if (Build.MODEL.equals("PTM9200")
                    || Build.MODEL.equals("DSJ-HISZ2A1")
                    || Build.MODEL.equals("5V")
                    || Config.VersionType == 146
                    || Config.VersionType == 142
                    || Build.MODEL.equals("DSJ-5S")
                    || Build.MODEL.equals("s700")) {
                result = 0;
            }
        }

        if (Build.MODEL.equals("PTMZ01")
                || Config.VersionType == 199
                || Config.VersionType == 205) {
            result = 0;
        }
        return result;
    }

    /**
     * The play view is shrunk to one pixel and the preview fills the parent.
     */
    public void showPreviewOnly() {
        Log.e(TAG, "showPreviewOnly");
        minimizePlaySurfaceView();
        enlargePreviewSurfaceView();
    }

    public void normalSurfaceView() {
        Log.e(TAG, "normalSurfaceView");
        normalPreviewSurfaceView();
        enlargePlaySurfaceView();
    }

    public void enlargePreviewSurfaceView() {
        ViewGroup.LayoutParams LayoutParams_preview = SurfaceView_preview.getLayoutParams();
        LayoutParams_preview.width = ViewGroup.LayoutParams.MATCH_PARENT;
        LayoutParams_preview.height = ViewGroup.LayoutParams.MATCH_PARENT;
        SurfaceView_preview.setLayoutParams(LayoutParams_preview);
        // MATCH_PARENT stored here is how switchPreviewSurfaceView and playH264Data detect a
        // full-screen preview.
        lastPreviewWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        lastPreviewHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        Log.e(TAG, "enlargePreviewSurfaceView");
    }

    public void enlargePlaySurfaceView() {
        ViewGroup.LayoutParams LayoutParams_play = SurfaceView_play.getLayoutParams();
        LayoutParams_play.width = ViewGroup.LayoutParams.MATCH_PARENT;
        LayoutParams_play.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The cast requires the play view's parent to be a RelativeLayout; bottom alignment
        // replaces any centring added by resizeSurfaceView.
        RelativeLayout.LayoutParams LayoutParams_play_Outside = (RelativeLayout.LayoutParams) LayoutParams_play;
        LayoutParams_play_Outside.removeRule(RelativeLayout.CENTER_IN_PARENT);
        LayoutParams_play_Outside.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        SurfaceView_play.setLayoutParams(LayoutParams_play);
        lastPlayWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        lastPlayHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        Log.e(TAG, "enlargePlaySurfaceView");
    }

    public void minimizePlaySurfaceView() {
        ViewGroup.LayoutParams LayoutParams_play = SurfaceView_play.getLayoutParams();
        // Shrinking to one pixel keeps the view visible instead of hiding it; lastPlayWidth and
        // lastPlayHeight are left untouched so the earlier size can be restored.
        LayoutParams_play.width = 1;
        LayoutParams_play.height = 1;
        SurfaceView_play.setLayoutParams(LayoutParams_play);
        Log.e(TAG, "minimizePlaySurfaceView");
    }

    public void minimizePreviewSurfaceView() {
        ViewGroup.LayoutParams LayoutParams_preview = SurfaceView_preview.getLayoutParams();
        LayoutParams_preview.width = 1;
        LayoutParams_preview.height = 1;
        SurfaceView_preview.setLayoutParams(LayoutParams_preview);
        Log.e(TAG, "minimizePreviewSurfaceView");
    }

    public void normalPreviewSurfaceView() {
        ViewGroup.LayoutParams LayoutParams_preview = SurfaceView_preview.getLayoutParams();
        // Normal preview size comes from the dp60 by dp80 dimension resources.
        LayoutParams_preview.width = mainView.getResources().getDimensionPixelOffset(R.dimen.dp60);
        LayoutParams_preview.height = mainView.getResources().getDimensionPixelOffset(R.dimen.dp80);
        SurfaceView_preview.setLayoutParams(LayoutParams_preview);
        lastPreviewWidth = mainView.getResources().getDimensionPixelOffset(R.dimen.dp60);
        lastPreviewHeight = mainView.getResources().getDimensionPixelOffset(R.dimen.dp80);
        Log.e(TAG, "normalPreviewSurfaceView");
    }

    public void minimizeSurfaceView() {
        Log.e(TAG, "minimizeSurfaceView");
        minimizePreviewSurfaceView();
        minimizePlaySurfaceView();
    }

    /**
     * Works only while a device camera is open. It switches the torch by one of three routes
     * depending on model and version type, and sets isFlashOn only after the route succeeds; any
     * exception returns false.
     */
    public boolean openFlash() {
        try {
            if (camera != null) {
                if (Build.MODEL.equals("DSJ-HISZ2A1")) {
                    String cameraId = "1";
                    CameraManager manager = (CameraManager) mainView.getSystemService(Context.CAMERA_SERVICE);
                    manager.setTorchMode(cameraId, true);
                } else if (Config.VersionType == 199 || Config.VersionType == 205) {
                    AndroidUtil.writeToDevice(1, "/sys/devices/platform/zzx-misc/flash_stats");
                } else {
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(parameters);
                }
                isFlashOn = true;
                return true;
            }
        } catch (Exception ex) {
            Log.e("openFlash", ex.getMessage());
        }
        return false;
    }

    //M42 night vision
    public void setM42NightVision(int number)
    {
        Log.e("setM42NightVision", "number:" + number);
        // The level is passed straight to HdaSdkClient; setNightVision uses 30 for on and 0 for
        // off.
        HdaSdkClient.getInstance().hdaSetIrdaLightApi(number);
    }

    /**
     * Mirrors openFlash with the torch turned off.
     */
    public boolean closeFlash() {
        try {
            if (camera != null) {
                if (Build.MODEL.equals("DSJ-HISZ2A1")) {
                    String cameraId = "1";
                    CameraManager camManager = (CameraManager) mainView.getSystemService(Context.CAMERA_SERVICE);
                    camManager.setTorchMode(cameraId, false);
                } else if (Config.VersionType == 199 || Config.VersionType == 205) {
                    AndroidUtil.writeToDevice(0, "/sys/devices/platform/zzx-misc/flash_stats");
                } else {
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(parameters);
                }
                isFlashOn = false;
                return true;
            }
        } catch (Exception ex) {
            Log.e("closeFlash", ex.getMessage());
        }
        return false;
    }

    public boolean isFlashOn() {
        return isFlashOn;
    }

    /**
     * Writes "ir-status" to the open device camera for any status. For version type 146 and one
     * device model, statuses 0 and 1 also switch the IR hardware, and for 146 the colour effect as
     * well. Returns true whenever a camera is open.
     */
    public boolean setNightVision(int status) {
        try {
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.set("ir-status", status);
                camera.setParameters(parameters);

                if (Config.VersionType == 146) {
                    if (status == 0) {
                        AndroidUtil.RunCmdExec("echo 0 > /sys/class/led/irmotor");
                        Camera.Parameters param = camera.getParameters();
                        param.setColorEffect("none");
                        camera.setParameters(param);
                        isNightVisionOpen = false;
                    } else if (status == 1) {
                        AndroidUtil.RunCmdExec("echo 1 > /sys/class/led/irmotor");
                        Camera.Parameters param = camera.getParameters();
                        param.setColorEffect("mono");
                        camera.setParameters(param);
                        isNightVisionOpen = true;
                    }
                }
                else if (Build.MODEL.equals("s700")) {
                    if (status == 0) {
                        setM42NightVision(0);
                        isNightVisionOpen = false;
                    } else if (status == 1) {
                        setM42NightVision(30);
                        isNightVisionOpen = true;
                    }
                }
                return true;
            }
        } catch (Exception ex) {
            Log.e("setNightVision", ex.getMessage());
        }
        return false;
    }

    /**
     * Needs no open camera, which is why the constructor can call it.
     */
    public void closeNightVision() {
        if (Config.VersionType == 146) {
            AndroidUtil.RunCmdExec("echo 0 > /sys/class/led/irmotor");
        }
        else if (Build.MODEL.equals("s700")) {
            setM42NightVision(0);
        }
        isNightVisionOpen = false;
    }

    /**
     * Returns an empty list when no device camera is open.
     */
    public ArrayList<Resolution> getSupportedPreviewSizes() {
        ArrayList<Resolution> previewSizes = new ArrayList<>();
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            for (Camera.Size size : supportedPreviewSizes) {
                Resolution resolution = new Resolution();
                resolution.width = size.width;
                resolution.height = size.height;
                previewSizes.add(resolution);
            }
        }
        return previewSizes;
    }

    /**
     * Acts only while recording and targets USB or device depending on which preview is running.
     * Fallbacks are 720 to 768, 360 to 320 and 320 to 240, and only failure sends an ack of -1.
     */
    public void updateResolution(final int resolution) {
        if (isRecording) {
            boolean setSuccess = false;
            if (uvcCameraManager.isPreview()) {
                setSuccess = realUpdateResolutionUVC(resolution);
                if (!setSuccess) {
                    if (resolution == 720) {
                        setSuccess = realUpdateResolutionUVC(768);
                    } else if (resolution == 360) {
                        setSuccess = realUpdateResolutionUVC(320);
                    } else if (resolution == 320) {
                        setSuccess = realUpdateResolutionUVC(240);
                    }
                }
            } else {
                setSuccess = realUpdateResolution(resolution);
                if (!setSuccess) {
                    if (resolution == 720) {
                        setSuccess = realUpdateResolution(768);
                    } else if (resolution == 360) {
                        setSuccess = realUpdateResolution(320);
                    } else if (resolution == 320) {
                        setSuccess = realUpdateResolution(240);
                    }
                }
            }
            if (!setSuccess) {
                mainView.getService().SendResolutionAck(-1);
            }
        }
    }

    /**
     * When the height is supported it stores the preference, stops capture, waits for the encoder
     * and schedules a restart; realStartVideoRecord then picks the actual size and may cap it at
     * 720.
     */
    public boolean realUpdateResolution(final int resolution) {
        boolean setSuccess = false;
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            for (Camera.Size size : supportedPreviewSizes) {
                if (size.height == resolution) {
                    preferredResolution = resolution;
                    stopVideoRecord();
                    if (isEncodeVideoing) {
                        try {
                            encodeVideoThread.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    postDelayRealStartVideoRecordCallback();
                    return true;
                }
            }
        }
        return setSuccess;
    }

    /**
     * USB counterpart of realUpdateResolution, checked against the UVC camera's size list.
     */
    public boolean realUpdateResolutionUVC(final int resolution) {
        boolean setSuccess = false;
        if (uvcCameraManager.getCamera() != null) {
            List<Size> supportedPreviewSizes = uvcCameraManager.getCamera().getSupportedSizeList();
            for (Size size : supportedPreviewSizes) {
                if (size.height == resolution) {
                    preferredResolution = resolution;
                    stopVideoRecord();
                    if (isEncodeVideoing) {
                        try {
                            encodeVideoThread.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    postDelayRealStartVideoRecordCallback();
                    return true;
                }
            }
        }
        return setSuccess;
    }

    /**
     * Showing the preview view recreates its surface, and
     * PreviewSurfaceHolderCallback.surfaceCreated then calls realStartVideoRecord.
     */
    class RealStartVideoRecordCallback implements Runnable {
        @Override
        public void run() {
            Log.e(TAG, "SurfaceView_preview VISIBLE");
            SurfaceView_preview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Size chosen by the last start, before any rotation.
     */
    public int[] getCurrentWidthAndHeight() {
        return new int[]{width, height};
    }

    /**
     * Returns the size with the smallest height, keeping the first on ties; expects at least one
     * supported size.
     */
    public Camera.Size getMinSupportedPreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> SupportedPreviewSizes = parameters.getSupportedPreviewSizes();
        Camera.Size minSize = null;
        for (Camera.Size size : SupportedPreviewSizes) {
            if (minSize == null || size.height < minSize.height) {
                minSize = size;
            }
        }
        Log.e("getMinSupportedPreviewSize", "width:" + minSize.width + ",height:" + minSize.height);
        return minSize;
    }

    /**
     * Reads the bitmap's ARGB pixels and converts them with YuvUtils into a width*height*3/2
     * buffer; a null bitmap gives null.
     */
    public static byte[] getYUVByBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = new byte[getYuvBufferSize(width, height)];
        YuvUtils.rgb2YCbCr420(pixels, data, width, height);
        return data;
    }

    /**
     * Integer RGB to YUV conversion with luma clamped to at least 16. Example: white gives Y 235
     * and U, V 128, and black gives Y 16 and U, V 128.
     */
    public static byte[] rgb2YCbCr420(int[] pixels, int width, int height) {
        int len = width * height;
        byte[] yuv = new byte[len * 3 / 2];
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int index = i * width + j;
                int rgb = pixels[index] & 0xffffff;
                int r = (rgb >> 16) & 0xff;
                int g = (rgb >> 8) & 0xff;
                int b = rgb & 0xff;
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                y = y < 16 ? 16 : (y > 255 ? 255 : y);
                u = u < 0 ? 0 : (u > 255 ? 255 : u);
                v = v < 0 ? 0 : (v > 255 ? 255 : v);
                yuv[index] = (byte) y;
                //interleaved chroma plane after the Y plane
                int uvIndex = len + (i >> 1) * width + (j & ~1);
                yuv[uvIndex] = (byte) u;
                yuv[uvIndex + 1] = (byte) v;
            }
        }
        return yuv;
    }

    /**
     * 4:2:0 size, 1.5 bytes per pixel: 640x480 gives 460800.
     */
    public static int getYuvBufferSize(int width, int height) {
        return width * height * 3 / 2;
    }

    /**
     * Renders the text bitmap, converts it to YUV and recycles the bitmap, so only the byte array
     * is kept.
     */
    public byte[] getWatermarkYuv(int markWidth, int markHeight, String line1, String line2, String line3, int textSize,
                                  int x, int y, int textHeight, int textBottom) {
        Bitmap bitmap = getVideoWatermark(markWidth, markHeight, line1, line2, line3, textSize, x, y, textHeight, textBottom);
        byte[] videoWatermarkYuv = getYUVByBitmap(bitmap);
        bitmap.recycle();
        return videoWatermarkYuv;
    }

    /**
     * Copies the mark's luma rows into the top-left corner of the frame, using width as the row
     * stride. Bytes equal to 16 or 128, which rgb2YCbCr420 gives a black pixel, are skipped so
     * only text shows; the mark must fit inside the frame.
     */
    public void addWatermark(byte[] data, int width, byte[] videoWatermarkYuv, int markWidth, int markHeight) {
        int startX = 0;
        int startY = 0;
        int j = 0;
        for (int i = startY; i < markHeight + startY; i++) {
            for (int c = 0; c < markWidth; c++) {
                int index = j * markWidth + c;
                //copy only the text pixels, skip the background
                if (videoWatermarkYuv[index] != 16 && videoWatermarkYuv[index] != 128) {
                    System.arraycopy(videoWatermarkYuv, index, data, i * width + startX + c, 1);
                }
            }
            j++;
        }
    }

    /**
     * Draws three white lines on a bitmap that starts fully transparent. Baselines are lineHeight
     * times 1, 2 and 3, plus 10: for frames of 720 and above, 25+5 = 30 gives 40, 70 and 100.
     */
    public Bitmap getVideoWatermark(int width, int height, String line1, String line2, String line3, int textSize,
                                   int x, int y, int textHeight, int textBottom) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        int lineHeight = textHeight + textBottom;
        canvas.drawText(line1, x, lineHeight + 10, paint);
        canvas.drawText(line2, x, lineHeight * 2 + 10, paint);
        canvas.drawText(line3, x, lineHeight * 3 + 10, paint);
        return bitmap;
    }

    /**
     * Sets every pixel one at a time, which costs width*height calls.
     */
    public void setBitmapBGColor(Bitmap bitmap, int color) {
        for (int i = 0; i < bitmap.getWidth(); i++) {
            for (int j = 0; j < bitmap.getHeight(); j++) {
                bitmap.setPixel(i, j, color);
            }
        }
    }

    class DecodeVideoThread extends Thread {

        @Override
        public void run() {

            isDecodeVideoing = true;
            try {
                // The decoder is always created at 640x480 with the current FrameRate and renders
                // onto the play surface.
                AvcDecoder avcDecoder = new AvcDecoder(VideoManager.this, 640, 480, FrameRate, SurfaceHolder_play.getSurface());
                byte[] data;
                Log.e("DecodeVideoThread", "isPlaying:" + isPlaying);
                while (isPlaying) {
                    try {
                        Log.e("DecodeVideoThread", "codeDataQueue.size:" + codeDataQueue.size());
                        // The 50 ms timeout lets the loop notice isPlaying turning false even when
                        // no data arrives; a failure on one frame is logged and the loop
                        // continues.
                        data = codeDataQueue.poll(50, TimeUnit.MILLISECONDS);
                        Log.e("DecodeVideoThread", "data:" + data);
                        if (data != null) {
                            Log.e("DecodeVideoThread", "decodeH264:" + data.length);
                            avcDecoder.decodeH264(data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (avcDecoder != null) {
                    avcDecoder.close();
                }
                Log.e("DecodeVideoThread", "end");
            } catch (Exception e) {
                Log.e("DecodeVideoThread", e.getMessage());
            }
            isDecodeVideoing = false;
        }
    }

    class EncodeVideoThread extends Thread {

        @Override
        public void run() {

            isEncodeVideoing = true;
            AvcEncoder avcEncoder = null;
            try {
                // The fifth argument is width*height*1.5 (460800 for 640x480); seqNumber lets the
                // RTP sequence continue from the previous encoder.
                avcEncoder = new AvcEncoder(VideoManager.this, width, height,
                        FrameRate, (int) (width * height * 1.5F), previewFormat, orientation, seqNumber);
                int format = avcEncoder.getColorFormat();
                long now_second;

                byte[] data = null;
                Log.e("EncodeVideoThread", "isRecording:" + isRecording);
                while (isRecording) {
                    Log.e("EncodeVideoThread", "rawDataQueue size:" + rawDataQueue.size());
                    data = rawDataQueue.poll(50, TimeUnit.MILLISECONDS);
                    if (avcEncoder != null && data != null) {
                        Log.e("EncodeVideoThread", "offerEncoder:" + data.length);
                        Log.e("EncodeVideoThread", "begin:" + System.currentTimeMillis());
                        Log.e("offerEncoder", "YUV420Rotate:" + orientation);
                        // Frame bytes are turned by the sensor orientation; at 0 the queued frame
                        // itself is used in place of the buffer.
                        if (orientation == 90) {
                            YuvUtils.YUVI420Rotate(data, rotateYuv420, width, height, 90);
                        } else if (orientation == 180) {
                            YuvUtils.YUVI420Rotate(data, rotateYuv420, width, height, 180);
                        } else if (orientation == 270) {
                            YuvUtils.YUVI420Rotate(data, rotateYuv420, width, height, 270);
                        } else {
                            rotateYuv420 = data;
                        }

                        Log.e("EncodeVideoThread", "width" + width);
                        Log.e("EncodeVideoThread", "height" + height);

                        int picture_width, picture_height;
                        picture_width = width;
                        picture_height = height;
                        // A 90 or 270 degree turn swaps the dimensions: 640x480 becomes 480x640
                        // for the photo and watermark.
                        if (orientation == 90 || orientation == 270) {
                            picture_width = height;
                            picture_height = width;
                        }

                        Log.e("offerEncoder", "TakePhotoNumber:" + TakePhotoNumber);
                        // The photo is taken from the rotated frame before colour conversion, with
                        // the watermark stamped at the top-left, and encoded with the camera's
                        // previewFormat.
                        if (TakePhotoNumber > 0) {
                            TakePhotoNumber--;
                            String time = CommonUtil.getTimeString("yyyy-MM-dd HH:mm:ss", Calendar.getInstance());
                            videoWatermarkYuv = getWatermarkYuv(WaterMarkWidth, WaterMarkHeight,
                                    mainView.getString(R.string.account) + ":" + mainView.getAccount(),
                                    mainView.getString(R.string.name) + ":" + mainView.getName(), time, WaterMarkTextSize, WaterMarkX, WaterMarkY, WaterMarkTextHeight, WaterMarkTextBottom);
                            YuvUtils.addWatermark(rotateYuv420, picture_width, videoWatermarkYuv, WaterMarkWidth, WaterMarkHeight, 0, 0);
                            YuvImage yuvImage = new YuvImage(rotateYuv420, previewFormat, picture_width, picture_height, null);
                            try {
                                String path = getPhotoPathName();
                                FileOutputStream fos = new FileOutputStream(path);
                                try {
                                    yuvImage.compressToJpeg(new Rect(0, 0, picture_width, picture_height), 100, fos);
                                } finally {
                                    fos.close();
                                }
                                mainView.playVoice(25);
                                mainView.notifyTakePicture(path);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // Converts to the layout the encoder reported (planar or semi-planar),
                        // writing into yuv420.
                        if (previewFormat == ImageFormat.NV21) {
                            if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                                Log.e("offerEncoder", "NV21ToI420");
                                YuvUtils.YUVNV21ToI420(rotateYuv420, yuv420, width, height);
                            } else if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                                Log.e("offerEncoder", "NV21ToNV12");
                                YuvUtils.YUVNV21ToNV12(rotateYuv420, yuv420, width, height);
                            }
                            // Mirrored only for the front camera on one device model, or for a USB
                            // camera identified by its manufacturer name.
                            if ((currentIsFrontCameraId() && Build.MODEL.equals("DSJ-HISZ2A1"))
                                    || (uvcCameraManager.isPreview() && uvcCameraManager.getManufacturerName().equals("2M WebCam"))
                                    ) {
                                Log.e("offerEncoder", "NV21Mirror");
                                YuvUtils.YUVNV21Mirror(yuv420, width, height);
                            }
                        } else if (previewFormat == ImageFormat.YV12) {
                            if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                                Log.e("offerEncoder", "YV12ToI420");
                                YuvUtils.YUVYV12ToI420(rotateYuv420, yuv420, width, height);
                            } else if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                                Log.e("offerEncoder", "YV12ToNV12");
                                YuvUtils.YUVYV12ToNV12(rotateYuv420, yuv420, width, height);
                            }
                        }


                        AndroidUtil.LogAvailableRAMSize(mainView);

                        Log.e("offerEncoder", "Watermark");
                        now_second = System.currentTimeMillis() / 1000;
                        //refresh the watermark once per second
                        if ((now_second - lastWatermarkTime) > 0) {
                            lastWatermarkTime = now_second;
                            String time = CommonUtil.getTimeString("yyyy-MM-dd HH:mm:ss", Calendar.getInstance());
                            videoWatermarkYuv = getWatermarkYuv(WaterMarkWidth, WaterMarkHeight,
                                    mainView.getString(R.string.account) + ":" + mainView.getAccount(),
                                    mainView.getString(R.string.name) + ":" + mainView.getName(), time, WaterMarkTextSize, WaterMarkX, WaterMarkY, WaterMarkTextHeight, WaterMarkTextBottom);
                        }
                        if (videoWatermarkYuv != null) {
                            // Placed at the left edge, WaterMarkBottom pixels above the bottom: a
                            // 480x640 picture with a 70-pixel mark gives y = 640-70-15 = 555.
                            YuvUtils.addWatermark(yuv420, picture_width, videoWatermarkYuv, WaterMarkWidth, WaterMarkHeight, 0, picture_height - WaterMarkHeight - WaterMarkBottom);
                        }


                        avcEncoder.offerEncoder(yuv420);
                        Log.e("EncodeVideoThread", "end:" + System.currentTimeMillis());
                    }
                }
                // The last RTP sequence is saved, so the next EncodeVideoThread continues from it.
                // If an exception ends the loop early, the sequence is not saved.
                seqNumber = avcEncoder.getEndSeq();
                avcEncoder.close();
            } catch (Exception e) {
                Log.e("EncodeVideoThread", e.getMessage());
                if (avcEncoder != null) {
                    try {
                        avcEncoder.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            // Cleared on every exit path, so threads that join or check isEncodeVideoing are not
            // left waiting.
            isEncodeVideoing = false;
        }
    }


    public boolean currentIsFrontCameraId() {
        // Ids of 0 or less return false without a lookup.
        return currentCameraId > 0 && isFrontCameraId(currentCameraId);
    }

    public int getCameraId() {
        return currentCameraId;
    }

    /**
     * Any lookup failure, such as the USB id, counts as not front-facing.
     */
    public static boolean isFrontCameraId(int cameraId) {
        try {
            Camera.CameraInfo info =
                    new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            if (info != null) {
                return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isBackCameraId(int cameraId) {
        try {
            Camera.CameraInfo info =
                    new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            if (info != null) {
                return info.facing == Camera.CameraInfo.CAMERA_FACING_BACK;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public void handleEncodeError() {
        // Only a 1080-pixel-high stream reacts; it drops to 720 on the handler thread, and other
        // heights ignore the error.
        if (height == 1080) {
            mainView.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    updateResolution(720);
                }
            });
        }
    }

    public boolean isNightVisionOpen() {
        return isNightVisionOpen;
    }

    /**
     * Reads the decoder's output size and, on the handler thread, adjusts the layout only for
     * status 3, not minimized and landscape video. The stored full-screen preference decides which
     * switch is shown, and only the non-full-screen case resizes the play view.
     */
    public void handlePlayVideoFormat(final MediaFormat outPutFormat) {
        Log.e("handlePlayVideoFormat", "begin");
        final int outWidth = outPutFormat.getInteger(MediaFormat.KEY_WIDTH);
        final int outHeight = outPutFormat.getInteger(MediaFormat.KEY_HEIGHT);
        int colorFormat = outPutFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
        Log.e("handlePlayVideoFormat", "outWidth:" + outWidth);
        Log.e("handlePlayVideoFormat", "outHeight:" + outHeight);
        Log.e("handlePlayVideoFormat", "colorFormat:" + colorFormat);
        mainView.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mainView.getVideoStatus() == 3
                        && !isMinimizeMode) {
                    if (outWidth > outHeight) {
                        boolean VideoFullScreen = AndroidUtil.loadSharedPreferences(mainView, "VideoFullScreen", true);
                        if (VideoFullScreen) {
                            mainView.showNormalSizeSwitch();
                        } else {
                            mainView.showFullSizeSwitch();
                            resizeSurfaceView(outWidth, outHeight);
                        }
                    }
                }
            }
        });
        Log.e("handlePlayVideoFormat", "end");
    }

    /**
     * Fits the play view's height to the video's aspect ratio at its current width. Example: a
     * 1080x1920 view showing 640x480 video gives 1080*480/640 = 810, which is posted when it is at
     * most the screen height.
     */
    public void resizeSurfaceView(final int outWidth, final int outHeight) {
        if (mainView.getVideoStatus() == 3) {
            if (hasPostSetPlayLayoutParams) {
                return;
            }
            final int realLastPlayWidth = SurfaceView_play.getWidth();
            int realLastPlayHeight = SurfaceView_play.getHeight();
            float rate1 = (float) outWidth / outHeight;
            float rate2 = (float) realLastPlayWidth / realLastPlayHeight;
            Log.e("handlePlayVideoFormat", "realLastPlayWidth:" + realLastPlayWidth);
            Log.e("handlePlayVideoFormat", "realLastPlayHeight:" + realLastPlayHeight);
            Log.e("handlePlayVideoFormat", "rate1:" + rate1);
            Log.e("handlePlayVideoFormat", "rate2:" + rate2);
            // The exact float comparison means any tiny difference in aspect ratio still triggers
            // a resize.
            if (rate1 != rate2) {
                final int new_height = realLastPlayWidth * outHeight / outWidth;
                Log.e("handlePlayVideoFormat", "LayoutParams_play new height:" + new_height);
                int screenHeight = AndroidUtil.getScreenHeightPixels(mainView);
                Log.e("handlePlayVideoFormat", "LayoutParams_play screenHeight:" + screenHeight);
                if (new_height <= screenHeight) {
                    hasPostSetPlayLayoutParams = true;
                    mainView.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            hasPostSetPlayLayoutParams = false;
                            ViewGroup.LayoutParams LayoutParams_play = SurfaceView_play.getLayoutParams();
                            LayoutParams_play.height = new_height;
                            RelativeLayout.LayoutParams LayoutParams_play_Outside = (RelativeLayout.LayoutParams) LayoutParams_play;
                            LayoutParams_play_Outside.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            LayoutParams_play_Outside.addRule(RelativeLayout.CENTER_IN_PARENT);
                            SurfaceView_play.setLayoutParams(LayoutParams_play);
                            lastPlayHeight = new_height;
                        }
                    });
                }
            }
        }
    }

    /**
     * Restores the sizes last recorded by the enlarge and normal helpers; fields never set are
     * still 0.
     */
    public void changeToLastSurfaceViewSize() {
        ViewGroup.LayoutParams LayoutParams_preview = SurfaceView_preview.getLayoutParams();
        LayoutParams_preview.width = lastPreviewWidth;
        LayoutParams_preview.height = lastPreviewHeight;
        SurfaceView_preview.setLayoutParams(LayoutParams_preview);
        ViewGroup.LayoutParams LayoutParams_play = SurfaceView_play.getLayoutParams();
        LayoutParams_play.width = lastPlayWidth;
        LayoutParams_play.height = lastPlayHeight;
        SurfaceView_play.setLayoutParams(LayoutParams_play);
        Log.e(TAG, "changeSurfaceViewToLastSize");
    }

    public boolean isMinimizeMode() {
        return isMinimizeMode;
    }

    /**
     * Entering minimize mode shrinks both views to one pixel; leaving it restores the remembered
     * sizes.
     */
    public void setMinimizeMode(boolean isMinimizeMode) {
        this.isMinimizeMode = isMinimizeMode;
        if (isMinimizeMode) {
            minimizeSurfaceView();
        } else {
            changeToLastSurfaceViewSize();
        }
    }

    /**
     * Toggles between full-screen and normal preview; isMaximizePreviewMode keeps playH264Data
     * from shrinking a preview the user enlarged.
     */
    public void switchPreviewSurfaceView() {
        Log.e("switchPreviewSurfaceView", "LayoutParams_preview width:" + lastPreviewWidth);
        boolean isPreviewVideoFullScreen = lastPreviewWidth == RelativeLayout.LayoutParams.MATCH_PARENT;
        if (isPreviewVideoFullScreen) {
            normalPreviewSurfaceView();
            isMaximizePreviewMode = false;
        } else {
            enlargePreviewSurfaceView();
            isMaximizePreviewMode = true;
        }
    }

    public void resetMaximizePreviewMode() {
        isMaximizePreviewMode = false;
    }

    /**
     * Falls back to the first back camera when there is no front camera.
     */
    public int getPriorityFrontCameraId() {
        int id = getFirstFrontCameraId();
        if (id < 0) {
            id = getFirstBackCameraId();
        }
        return id;
    }

    /**
     * Copies the remaining bytes into a new array before posting, so the posted task does not
     * depend on the buffer after onFrame returns; the frames are then handled on the handler
     * thread.
     */
    class MyIFrameCallback implements IFrameCallback {

        @Override
        public void onFrame(ByteBuffer frame) {
            final byte[] data = new byte[frame.remaining()];
            frame.get(data, 0, data.length);
            frame.clear();
            mainView.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Log.t("MyIFrameCallback", "data:" + data.length);
                    handlePreviewFrame(data);
                }
            });
        }
    }

    /**
     * Builds Config.PicturePath/<account>-upload/<self name>-yyyyMMddHHmmss.jpg and creates the
     * directory; two photos in the same second get the same name.
     */
    public String getPhotoPathName() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = dateFormat.format(new Date());
        String fileName = mainView.getService().GetSelfName() + "-" + time;
        String childPath = Config.PicturePath + "/" + mainView.getService().GetAccount() + "-upload";
        CommonUtil.makeDir(childPath);
        String path = childPath + "/" + fileName + ".jpg";

        return path;
    }

    public MainView getMainview() {
        return mainView;
    }

    public static boolean hasFangyuanUSBCamera() {

        // False while the static manager is still null.
        return fangyuanUSBCameraManager != null && fangyuanUSBCameraManager.isConnected();
    }

    public static boolean hasUVCCamera() {

        return UVCCameraManager.isConnected();
    }

    public static boolean hasUSBCamera() {

        return hasFangyuanUSBCamera() || hasUVCCamera();
    }

    /**
     * A connected USB camera counts as one more camera.
     */
    public static boolean HasMoreThanOneCamera() {
        int count = Camera.getNumberOfCameras();
        if (hasUSBCamera()) {
            count++;
        }
        if (count > 1) {
            return true;
        } else {
            Log.a("HasMoreThanOneCamera", "count:" + count);
            return false;
        }
    }

    class PlaySurfaceHolderCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            Log.e("PlaySurfaceHolderCallback", "surfaceChanged");
        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            Log.e("PlaySurfaceHolderCallback", "surfaceCreated");
            SurfaceHolder_play = surfaceHolder;
            realStartVideoPlay();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            Log.e("PlaySurfaceHolderCallback", "surfaceDestroyed");
            SurfaceHolder_play = null;
        }
    }

    class PreviewSurfaceHolderCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            Log.e("PreviewSurfaceHolderCallback", "surfaceChanged");
        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            Log.e("PreviewSurfaceHolderCallback", "surfaceCreated");
            SurfaceHolder_preview = surfaceHolder;
            realStartVideoRecord();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            Log.e("PreviewSurfaceHolderCallback", "surfaceDestroyed");
            SurfaceHolder_preview = null;
        }
    }
}
