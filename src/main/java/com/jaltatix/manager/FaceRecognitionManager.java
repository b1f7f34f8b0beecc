/*
 * Runs face recognition on camera preview frames in three modes: verifying one person against
 * supplied encodings, identifying people against all users' encodings while recording, and
 * matching faces against PocService.imageRecognition. Frames enter through handleVideoData into
 * FeatsThread, which converts the NV21 frame, detects faces, keeps the widest one, publishes its
 * scaled box and passes the image to CompareThread, which extracts landmarks and features and
 * scores them against the stored encodings. Both threads loop only while isFaceRecognition is
 * true, so each start method sets that flag before starting fresh threads, and each end method
 * clears it. Progress and results travel as broadcasts handled by the inner receiver, which
 * updates the video sessions and sends JSON to the web view through javascript calls.
 */
package com.jaltatix.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.FaceRecognition;
import com.jaltatix.entity.FaceResult;
import com.jaltatix.entity.UserVerify;
import com.jaltatix.session.VideoSession;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalralio.sdk.FaceDetector;
import com.jalralio.sdk.FaceLandmarker;
import com.jalralio.sdk.FaceRecognizer;
import com.jalralio.sdk.JalralioDevice;
import com.jalralio.sdk.JalralioImageData;
import com.jalralio.sdk.JalralioModelSetting;
import com.jalralio.sdk.JalralioPointF;
import com.jalralio.sdk.JalralioRect;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Holds one lazily created instance that owns the detector models, the worker threads and the
 * registered broadcast receiver.
 */
public class FaceRecognitionManager {
    static {
        // The OpenCV native library must be loaded when the class loads, because extractFeats
        // builds Mat objects and calls Imgproc on every frame.
        System.loadLibrary("opencv_java3");
    }
    private PocService service;
    private static FaceRecognitionManager instance;
    private MyBroadcastReceiver myBroadcastReceiver;
    private String TAG = "FaceRecognitionManager";
    private FaceDetector faceDetector;
    private FaceLandmarker faceLandmarker;
    private FaceRecognizer faceRecognizer;
    private long lastCompareTime = 0;
    /**
     * Volatile because both worker threads read it as their loop condition while other threads
     * write it; setting it to false makes both loops exit after their current pass.
     */
    private volatile boolean isFaceRecognition = false;
    /**
     * Verification threshold; a start method overwrites it before any comparison, from preferences
     * in verification mode and with 0.4 in the other two modes.
     */
    private float faceRecognitionSimilarity = Constant.getDefaultFaceRecognitionSimilarity();
    /**
     * Minimum face size handed to the detector; extractFeats applies it again on every frame, so a
     * value set by a start method takes effect on the next frame.
     */
    private float faceRecognitionHeadSize = Constant.getDefaultFaceRecognitionHeadSize();
    private VideoSession faceVideoSession;
    private VideoSession faceRecordVideoSession;
    private VideoSession facePictureVideoSession;
    /**
     * Box of the widest detected face as x, y, width and height, already scaled and made
     * non-negative; written by the frame thread and read by the receiver on the facepoint
     * broadcast.
     */
    private int[] faceImagePoint = new int[4];
    /**
     * Screen-to-preview ratios computed by updateSize; they stay at 1.0 until it runs.
     */
    private float faceHeightScale = 1.0f;
    private float faceWidthScale = 1.0f;
    private int topScreen = 0;
    private int leftScreen = 0;
    /**
     * Best score seen during verification, kept across frames and users; it is reset to 0 after a
     * result is reported or when the receiver handles a timeout or failure.
     */
    private float similarity;
    /**
     * Names already announced in record mode, so each person is spoken only once per session;
     * cleared by every start method.
     */
    private ArrayList<String> discernUserNames = new ArrayList<>();
    private String FaceRecognitionName = "";
    /**
     * Preview size used to read the raw NV21 buffer and to rebuild the JPEG; it must match the
     * frames' real size, so updateSize has to run before frames arrive.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * All users' encodings for record mode, replaced by updateAllUserEigenvalues.
     */
    private ArrayList<UserVerify> allUserVerify = new ArrayList<>();
    /**
     * Encodings for the one-person verification, replaced from JSON by startFaceRecognition.
     */
    private ArrayList<UserVerify> oneUserVerify = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountDownLatch pauseLatch = new CountDownLatch(0);
    /**
     * The threads built here are never started; each start method replaces them with new ones,
     * since a Thread object can only be started once.
     */
    private CompareThread compareThread = new CompareThread();
    private FeatsThread featsThread = new FeatsThread();
    private boolean needSave = false;
    private boolean isCompare = false;
    private boolean isFaceRecordRecognition = false;
    private boolean isFacePictureRecognition = false;
    private Gson gson = new Gson();

    /**
     * Registering the receiver and loading the models happen once here; a failure while loading
     * models is caught and printed inside initface, so construction still completes.
     */
    public FaceRecognitionManager(PocService service) {
        this.service = service;
        registerReceiver();
        initface();
    }

    /**
     * Not synchronized; after the first call the service argument is ignored and the existing
     * instance is returned.
     */
    public static FaceRecognitionManager getInstance(PocService service) {
        if (null == instance) {
            instance = new FaceRecognitionManager(service);
        }
        return instance;
    }

    /**
     * Listens for the five internal actions this class both sends and handles; the null check
     * keeps a second call from registering the receiver twice, and on Android 13 and later the
     * call passes Config.RECEIVER_TYPE as the export flag the platform then expects.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jaltatix.endface");
        filter.addAction("com.jaltatix.faceresult");
        filter.addAction("com.jaltatix.facetest");
        filter.addAction("com.jaltatix.facetest2");
        filter.addAction("com.jaltatix.facepoint");
        filter.setPriority(Integer.MAX_VALUE);
        if (myBroadcastReceiver == null) {
            myBroadcastReceiver = new MyBroadcastReceiver();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                service.registerReceiver(myBroadcastReceiver, filter, Config.RECEIVER_TYPE);
            } else {
                service.registerReceiver(myBroadcastReceiver, filter);
            }
            Log.i(TAG, "registerReceiver");
        }
    }

    /**
     * Copies each of the three model files from assets into the package directory only when it is
     * not already there, then builds the detector, landmarker and recognizer from those paths with
     * automatic device choice; any exception is printed and leaves the models unset.
     */
    private void initface() {
        try {
            String cacheDir = AndroidUtil.getPackageDir(service);
            Log.d(TAG, "cacheDir：" + cacheDir);
            Log.d(TAG, "isExists：" + !isExists(cacheDir, "face_detector.csta"));
            if (!isExists(cacheDir, "face_detector.csta")) {
                AndroidUtil.copyAssetsToDst(service, "face_detector.csta", service.getPackageName() + "/" + "face_detector.csta");
            }
            if (!isExists(cacheDir, "face_landmarker_mask_pts5.csta")) {
                AndroidUtil.copyAssetsToDst(service, "face_landmarker_mask_pts5.csta", service.getPackageName() + "/" + "face_landmarker_mask_pts5.csta");
            }
            if (!isExists(cacheDir, "face_recognizer_light.csta")) {
                AndroidUtil.copyAssetsToDst(service, "face_recognizer_light.csta", service.getPackageName() + "/" + "face_recognizer_light.csta");
            }
            // Each model setting takes a single-element path array, so each engine loads exactly
            // one model file.
            faceDetector = new FaceDetector(new JalralioModelSetting(0, new String[]{cacheDir + "face_detector.csta",},
                    JalralioDevice.JALRALIO_DEVICE_AUTO));
            faceLandmarker = new FaceLandmarker(new JalralioModelSetting(0, new String[]{cacheDir + "face_landmarker_mask_pts5.csta", },
                    JalralioDevice.JALRALIO_DEVICE_AUTO));
            faceRecognizer = new FaceRecognizer(new JalralioModelSetting(0, new String[]{cacheDir + "face_recognizer_light.csta", },
                    JalralioDevice.JALRALIO_DEVICE_AUTO));
            faceDetector.set(FaceDetector.Property.PROPERTY_MIN_FACE_SIZE, faceRecognitionHeadSize);
            Log.d(TAG, "initface：end");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps extractFeats so that any exception, including the deliberate no-face exception, is
     * logged and the frame loop keeps running instead of dying.
     */
    private void handleFeats(byte[] data) {
        if (faceVideoSession != null && oneUserVerify == null) return;
        lastCompareTime = System.currentTimeMillis();
        try {
            Log.d(TAG, "compareSimilarity：" + data.length);
            extractFeats(data);
        } catch (Exception e) {
            Log.d(TAG, "Exception：" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reads the NV21 buffer as a single-channel Mat with height * 1.5 rows, since NV21 stores a
     * full-size Y plane followed by a half-height interleaved VU plane; for a 640x480 preview that
     * is 720 rows of 640 bytes, 460800 bytes in all, which is then converted to a 3-channel BGR
     * image.
     */
    private void extractFeats(byte[] data) throws Exception {
        Log.i(TAG, "extractFeats:start");
        Mat mYuv = new Mat(previewHeight + previewHeight / 2, previewWidth, CvType.CV_8UC1);
        mYuv.put(0, 0, data);
        Mat mRgb = new Mat(previewHeight, previewWidth, CvType.CV_8UC3);
        Imgproc.cvtColor(mYuv, mRgb, Imgproc.COLOR_YUV2BGR_NV21);
        Mat mGray = new Mat();
        Imgproc.cvtColor(mRgb, mGray, Imgproc.COLOR_BGR2GRAY);
        Bitmap grayBitmap = Bitmap.createBitmap(mGray.width(), mGray.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mGray, grayBitmap);

        // An empty image is reported as result 2, which the receiver shows as an unknown error and
        // uses to hide the face box.
        if (mRgb.empty()) {
            AndroidUtil.sendBroadcast(service, "com.jaltatix.faceresult", "result", 2);
            throw new Exception("Failed to load image");
        }
        int rows = mRgb.rows();
        int cols = mRgb.cols();
        int type = mRgb.channels();
        // The detector gets width, height and channel count, 3 for the BGR image, and a copy of
        // the raw pixel bytes.
        JalralioImageData imageData = new JalralioImageData(cols, rows, type);
        mRgb.get(0, 0, imageData.data);

        faceDetector.set(FaceDetector.Property.PROPERTY_MIN_FACE_SIZE, faceRecognitionHeadSize);
        JalralioRect[] faces = faceDetector.Detect(imageData);
        // No face is reported as result 1, which shows the no-face message; the exception ends
        // this frame before any box or comparison data is published.
        if (faces.length <= 0) {
            // 通知未检测到人脸
            AndroidUtil.sendBroadcast(service, "com.jaltatix.faceresult", "result", 1);
            throw new Exception("no face");
        }
        // Picks the face with the largest width as the subject; with equal widths the earlier face
        // wins, since only a strictly larger width replaces the choice.
        int maxIndex = 0;
        int maxWidth = 0;
        for (int i = 0; i < faces.length; i++) {
            if (faces[i].width > maxWidth) {
                maxWidth = faces[i].width;
                maxIndex = i;
            }
        }

        // Maps the detected box from preview pixels to screen pixels; all four values are
        // multiplied by faceWidthScale, so with a 640-wide preview on a 1080-wide screen (scale
        // 1.6875) a face at x = 100 becomes 169.
        int x = Math.round(faces[maxIndex].x * this.faceWidthScale);
        int y = Math.round(faces[maxIndex].y * this.faceWidthScale);
        int w = Math.round(faces[maxIndex].width * this.faceWidthScale);
        int h = Math.round(faces[maxIndex].height * this.faceWidthScale);
        this.faceImagePoint[0] = Math.abs(x);
        this.faceImagePoint[1] = Math.abs(y);
        this.faceImagePoint[2] = Math.abs(w);
        this.faceImagePoint[3] = Math.abs(h);
        // The receiver reads faceImagePoint when it handles this broadcast, so the array must be
        // filled before the broadcast is sent.
        AndroidUtil.sendBroadcast(this.service, "com.jaltatix.facepoint");

        Log.i(TAG, "extractFeats:end:" + isCompare);
        // The comparison thread is null once recognition ends, and the frame is then dropped here.
        if (compareThread != null) {
            compareThread.setVideoData(imageData, faces, maxIndex, data);
        }
    }

    /**
     * Marks five landmarks on the chosen face, extracts a feature vector sized by the recognizer,
     * then compares it in only one mode, checked in this order: verification session, record
     * session, picture session.
     */
    private void compareSimilarity(JalralioImageData imageData, JalralioRect[] faces, int maxIndex, byte[] data) {
        Log.d(TAG, "compareSimilarity:start");
        if (imageData == null || faces == null) {
            Log.d(TAG, "compareSimilarity::null:end");
            return;
        }
        JalralioPointF[] points = new JalralioPointF[5];
        faceLandmarker.mark(imageData, faces[maxIndex], points);
        float[] features = new float[faceRecognizer.GetExtractFeatureSize()];
        faceRecognizer.Extract(imageData, points, features);
        Log.i(TAG, "compareSimilarity:特征值：" + Arrays.toString(features));
        Log.i(TAG, "compareSimilarity:特征值：facePictureVideoSession:" + (facePictureVideoSession != null));
        Log.i(TAG, "compareSimilarity:特征值：featsObject:" + true);
        Log.i(TAG, "compareSimilarity:特征值：imageRecognition:" + (PocService.imageRecognition != null));
        // Verification keeps the highest score across all frames; the first time it passes the
        // threshold, the user's name is stored and endface is broadcast. For example, with a
        // threshold of 0.6 and scores of 0.5 then 0.7, similarity becomes 0.7 and the match ends
        // the loop.
        if (this.faceVideoSession != null) {
            for (UserVerify userVerify : this.oneUserVerify) {
                if (userVerify.getEncoding() == null) {
                    continue;
                }
                float degree = faceRecognizer.CalculateSimilarity(userVerify.getEncoding(), features);
                if (degree > this.similarity) {
                    this.similarity = degree;
                }
                if (this.similarity > this.faceRecognitionSimilarity) {
                    this.FaceRecognitionName = userVerify.getName();
                    AndroidUtil.sendBroadcast(this.service, "com.jaltatix.endface");
                    break;
                } else {
                    Log.d(TAG, "compareSimilarity:相似度：" + this.similarity);
                }
            }
            // While no match has been found, result 0 is broadcast for each compared frame so the
            // session keeps showing the identifying message.
            if (this.similarity < this.faceRecognitionSimilarity) {
                AndroidUtil.sendBroadcast(this.service, "com.jaltatix.faceresult", "result", 0);
            }
        } else if (this.faceRecordVideoSession != null) {
            Log.d(TAG, "compareSimilarity:faceRecordVideoSession:" + this.allUserVerify.size());
            // 遍历所有用户的特征值
            for (UserVerify userVerify : this.allUserVerify) {
                if (userVerify.getEncoding() == null) {
                    continue;
                }
                float similarity = faceRecognizer.CalculateSimilarity(userVerify.getEncoding(), features);
                Log.d(TAG, "compareSimilarity:faceRecordVideoSession:similarity:" + similarity);
                if (similarity > this.faceRecognitionSimilarity) {
                    final String name = userVerify.getName();
                    if (this.discernUserNames.contains(name)) {
                        break;
                    } else {
                        this.discernUserNames.add(name);
                        this.service.voice(name + this.service.getString(R.string.IdentificationSuccess), false);
                        break;
                    }
                }
            }
        } else if (this.facePictureVideoSession != null) {
            if (PocService.imageRecognition == null) return;
            PocService service = PocService.Self;
            for (FaceRecognition faceRecognition : PocService.imageRecognition.getFaceRecognitionList()) {
                if (faceRecognition.getFeatureCode() == null) {
                    continue;
                }
                float degree = faceRecognizer.CalculateSimilarity(faceRecognition.getFeatureCode(), features);
                Log.d(TAG, "compareSimilarity:相似度：" + degree);
                if (degree > this.faceRecognitionSimilarity) {
                    Log.i(TAG, "compareSimilarity:相似度超过了设置的值");
                    if (data != null) {
                        try {
                            String photoPath = AndroidUtil.getPhotoPath(this.service);
                            try (FileOutputStream fos = new FileOutputStream(photoPath)) {
                                YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, previewWidth, previewHeight, null);
                                yuvImage.compressToJpeg(new Rect(0, 0, previewWidth, previewHeight), 100, fos);
                            }
                            this.service.handleFaceRecognitionCompareResult(photoPath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    Log.i(TAG, "compareSimilarity:end");
                    break;
                }
            }
        }
    }

    /**
     * A null directory counts as missing, so the caller then tries to copy the model file.
     */
    private boolean isExists(String cacheDir, String id) {
        if (cacheDir == null) {
            return false;
        }
        return new File(cacheDir + "/" + id).exists();
    }

    /**
     * If any video session is already open, result 3 is broadcast and nothing starts; the receiver
     * then shows a camera alert and reports a failed verification.
     */
    public void startFaceRecognition(String featsOriginal) {
        this.discernUserNames.clear();
        if (this.service.getVideoSessionManager().getVideoSessionCount() > 0) {
            AndroidUtil.sendBroadcast(this.service, "com.jaltatix.faceresult", "result", 3);
            return;
        }
        try {
            // Setup runs on the service's handler, so the sessions are created and looked up on
            // that thread.
            this.service.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    faceRecognitionSimilarity = AndroidUtil.loadSharedPreferences(service, "FaceRecognitionSimilarity", Constant.getDefaultFaceRecognitionSimilarity());
                    if (featsOriginal != null) {
                        Type listType = new TypeToken<ArrayList<UserVerify>>() {
                        }.getType();
                        // The JSON is parsed as a list of UserVerify, and a null result is
                        // replaced with an empty list so the comparison loop has something to
                        // iterate.
                        oneUserVerify = gson.fromJson(featsOriginal, listType);
                    }
                    if (oneUserVerify == null) {
                        oneUserVerify = new ArrayList<>();
                    }
                    needSave = true;
                    // Verification uses a fixed minimum face size of 80 instead of the stored
                    // preference.
                    faceRecognitionHeadSize = 80f;
                    service.getVideoSessionManager().startFaceVideo();
                    faceVideoSession = service.getVideoSessionManager().getVideoSessionByMode(30);
                    faceRecordVideoSession = service.getVideoSessionManager().getVideoSessionByMode(31);
                    // The flag must be true before the threads start, or their loops would end at
                    // once.
                    isFaceRecognition = true;
                    featsThread = new FeatsThread();
                    featsThread.start();
                    compareThread = new CompareThread();
                    compareThread.start();
                    // Result 0 makes the receiver show the identifying message as soon as the
                    // session opens.
                    AndroidUtil.sendBroadcast(service, "com.jaltatix.faceresult", "result", 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same sequence as verification, except that a busy camera is reported as result 4, which
     * makes the receiver run the record-failure path; the minimum face size comes from preferences
     * and the threshold is fixed at 0.4.
     */
    public void startFaceRecordRecognition() {
        this.discernUserNames.clear();
        if (this.service.getVideoSessionManager().getVideoSessionCount() > 0) {
            AndroidUtil.sendBroadcast(this.service, "com.jaltatix.faceresult", "result", 4);
            return;
        }
        service.getHandler().post(new Runnable() {
            @Override
            public void run() {
                faceRecognitionHeadSize = AndroidUtil.loadSharedPreferences(service, "FaceRecognitionHeadSize", Constant.getDefaultFaceRecognitionHeadSize());
                faceRecognitionSimilarity = 0.4f;
                needSave = true;
                service.getVideoSessionManager().startFaceRecordVideo();
                faceRecordVideoSession = service.getVideoSessionManager().getVideoSessionByMode(31);
                faceVideoSession = service.getVideoSessionManager().getVideoSessionByMode(30);
                isFaceRecognition = true;
                isFaceRecordRecognition = true;
                featsThread = new FeatsThread();
                featsThread.start();
                compareThread = new CompareThread();
                compareThread.start();
                AndroidUtil.sendBroadcast(service, "com.jaltatix.faceresult", "result", 0);
            }
        });
    }

    /**
     * Same sequence as record mode but opens the picture session; a busy camera is reported as
     * result 3, like verification.
     */
    public void startFacePictureRecognition() {
        this.discernUserNames.clear();
        if (this.service.getVideoSessionManager().getVideoSessionCount() > 0) {
            AndroidUtil.sendBroadcast(this.service, "com.jaltatix.faceresult", "result", 3);
            return;
        }
        service.getHandler().post(new Runnable() {
            @Override
            public void run() {
                faceRecognitionHeadSize = AndroidUtil.loadSharedPreferences(service, "FaceRecognitionHeadSize", Constant.getDefaultFaceRecognitionHeadSize());
                faceRecognitionSimilarity = 0.4f;
                needSave = true;
                service.getVideoSessionManager().startFaceRecordVideoByImageRecognition();
                facePictureVideoSession = service.getVideoSessionManager().getVideoSessionByMode(32);
                faceVideoSession = service.getVideoSessionManager().getVideoSessionByMode(30);
                isFaceRecognition = true;
                isFacePictureRecognition = true;
                featsThread = new FeatsThread();
                featsThread.start();
                compareThread = new CompareThread();
                compareThread.start();
                AndroidUtil.sendBroadcast(service, "com.jaltatix.faceresult", "result", 0);
            }
        });
    }

    /**
     * Reads the preview size from the recorder and, when the main view exists, derives the
     * screen-to-preview ratios; for example, a 1080x1920 screen over a 640x480 preview gives a
     * width scale of 1.6875 and a height scale of 4.0.
     */
    public void updateSize() {
        try {
            this.previewWidth = this.service.getVideoRecoderManager().getWidth();
            this.previewHeight = this.service.getVideoRecoderManager().getHeight();
            if (this.service.getMainView() != null) {
                int widthPixels = this.service.getMainView().getDisplayMetrics().widthPixels;
                int heightPixels = this.service.getMainView().getDisplayMetrics().heightPixels;
                this.faceWidthScale = (float) widthPixels / (float) previewWidth;
                this.faceHeightScale = (float) heightPixels / (float) previewHeight;
                Log.i(TAG, "updateSize:" + previewWidth + ";" + previewHeight + ":" + widthPixels + ";" + heightPixels);
            }
            Log.i(TAG, "topScreen:" + topScreen + ":" + leftScreen);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the flag stops both loops, and dropping the thread references makes handleVideoData
     * and extractFeats discard later frames; the verification video is then closed.
     */
    public void endFaceRecognition() {
        this.isFaceRecognition = false;
        this.compareThread = null;
        this.featsThread = null;
        service.getVideoSessionManager().endFaceVideo();
    }

    /**
     * Unlike the other end methods, this one does not close a video session; it only stops the
     * threads and reports the collected names.
     */
    public void endFaceRecordRecognition() {
        this.isFaceRecognition = false;
        this.isFaceRecordRecognition = false;
        this.compareThread = null;
        this.featsThread = null;
        handleFaceRecordResult();
    }

    public void endFacePictureRecognition() {
        this.isFaceRecognition = false;
        this.isFacePictureRecognition = false;
        this.compareThread = null;
        this.featsThread = null;
        service.getVideoSessionManager().endFacePictureVideo();
    }

    /**
     * Sends the announced names to the page as a JSON array wrapped in single quotes inside the
     * javascript call.
     */
    public void handleFaceRecordResult() {
        this.isFaceRecognition = false;
        if (this.service.getMainView() != null) {
            String result = gson.toJson(discernUserNames, ArrayList.class);
            this.service.getMainView().getWorkflowViewManager().loadUrl("javascript:notifyPersonnelIdentifyResult('" + result + "')");
        }
    }

    /**
     * The page gets true only when the best score is strictly above the threshold; similarity and
     * the name are reset afterwards so the next verification starts from zero.
     */
    public void handleFaceRecognitionResult() {
        this.isFaceRecognition = false;
        if (this.service.getMainView() != null) {
            FaceResult faceResult = new FaceResult();
            faceResult.setName(FaceRecognitionName);
            if (this.similarity > faceRecognitionSimilarity) {
                faceResult.setResult(true);
            } else {
                faceResult.setResult(false);
            }
            String result = gson.toJson(faceResult, FaceResult.class);
            this.service.getMainView().getWorkflowViewManager().loadUrl("javascript:notifyFaceVerify('" + result + "')");
        }
        this.similarity = 0.0f;
        this.FaceRecognitionName = "";
    }

    /**
     * Reports the names collected so far, asks the workflow view to upload with no files, notifies
     * the page of the failure and marks record recognition as over.
     */
    private void notifyFaceRecordFailed() {
        handleFaceRecordResult();
        if (service.getMainView() != null) {
            service.getMainView().getWorkflowViewManager().uploadFaceRecordVideo(true, null);
            service.getMainView().getWorkflowViewManager().loadUrl("javascript:notifyFaceRecordFailed()");
        }
        isFaceRecordRecognition = false;
    }

    /**
     * Entry point for camera frames; only the latest frame is kept, and frames are dropped when no
     * frame thread exists.
     */
    public void handleVideoData(byte[] data) {
        if (featsThread != null) {
            featsThread.setVideoData(data);
        }
    }

    /**
     * Does nothing when Config.IsZfyVersion() is true; otherwise the JSON replaces the whole list,
     * and a null result becomes an empty list.
     */
    public void updateAllUserEigenvalues(String allFeats) {
        if (Config.IsZfyVersion()) return;
        if (allFeats != null) {
            Type listType = new TypeToken<ArrayList<UserVerify>>() {
            }.getType();
            allUserVerify = gson.fromJson(allFeats, listType);
        }
        if (allUserVerify == null) {
            allUserVerify = new ArrayList<>();
        }
    }

    /**
     * Waits 1500 ms before checking the file; the first upload argument is true only after record
     * recognition has ended through endFaceRecordRecognition or notifyFaceRecordFailed.
     */
    public void updateRecordFile(String filePath) {
        service.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "updateRecordFile:" + filePath);
                File file = new File(filePath);
                if (file.exists()) {
                    Uri uri = AndroidUtil.getUriFromFile(service, file);
                    Log.i(TAG, "updateRecordFile:uri:" + uri);
                    Uri[] uris = new Uri[]{uri};
                    if (service.getMainView() != null) {
                        service.getMainView().getWorkflowViewManager().uploadFaceRecordVideo(!isFaceRecordRecognition, uris);
                    }
                }
            }
        }, 1500);
    }

    /**
     * Holds only the newest frame; the loop reprocesses the same frame until a new one replaces
     * it, and clears it when recognition stops.
     */
    private class FeatsThread extends Thread {
        private byte[] data;

        public void setVideoData(byte[] data) {
            this.data = data;
        }

        @Override
        public void run() {
            while (isFaceRecognition) {
                if (data != null) {
                    handleFeats(data);
                }
            }
            data = null;
        }
    }

    /**
     * The four fields are written and read under the same lock, so each pass compares an image,
     * its faces, the chosen index and its raw frame that all belong to the same frame.
     */
    private class CompareThread extends Thread {
        private JalralioImageData imageData;
        private JalralioRect[] faces;
        private int maxIndex;
        private byte[] data;

        public synchronized void setVideoData(JalralioImageData imageData, JalralioRect[] faces, int maxIndex, byte[] data) {
            this.imageData = imageData;
            this.faces = faces;
            this.maxIndex = maxIndex;
            this.data = data;
        }

        @Override
        public void run() {
            // The loop keeps comparing the latest snapshot, so one frame can be scored more than
            // once until the next one arrives.
            while (isFaceRecognition) {
                JalralioImageData imageData;
                JalralioRect[] faces;
                int maxIndex;
                byte[] data;
                synchronized (this) {
                    imageData = this.imageData;
                    faces = this.faces;
                    maxIndex = this.maxIndex;
                    data = this.data;
                }
                if (imageData != null) {
                    compareSimilarity(imageData, faces, maxIndex, data);
                }
            }
            imageData = null;
        }
    }


    /**
     * Turns the internal broadcasts into session UI updates, messages for the page and the end of
     * each mode.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                Log.i(TAG, "onReceive:" + action);
                // Endface is ignored in record mode; otherwise it stops recognition and shows
                // timeout when the result extra is -1, success when the best score is above the
                // threshold, and failure otherwise.
                if (action.equals("com.jaltatix.endface")) {
                    if (faceRecordVideoSession != null) {
                        return;
                    }
                    isFaceRecognition = false;
                    int result = intent.getIntExtra("result", 0);
                    if (result == -1) {
                        if (faceVideoSession != null) {
                            faceVideoSession.updateFaceRecognitionResult(service.getString(R.string.VerificationTimeout));
                        }
                        similarity = 0.0f;
                    } else if (similarity > faceRecognitionSimilarity) {
                        if (faceVideoSession != null) {
                            faceVideoSession.updateFaceRecognitionResult(service.getString(R.string.VerificationSuccess));
                        }
                    } else {
                        if (faceVideoSession != null) {
                            faceVideoSession.updateFaceRecognitionResult(service.getString(R.string.VerificationFailure));
                        }
                    }
                    // Ending is delayed by 1000 ms so the final message stays visible before the
                    // verification video closes.
                    service.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            endFaceRecognition();
                        }
                    }, 1000);
                } else if (action.equals("com.jaltatix.faceresult")) {
                    // Result codes: 0 shows identifying; 1 and 2 show no face or unknown error and
                    // hide the record face box; 3 shows a camera alert and reports a failed
                    // verification; 4 and 5 show an alert and run the record-failure path.
                    int result = intent.getIntExtra("result", 0);
                    String uploadName = intent.getStringExtra("username");
                    if (result == 0) {
                        if (faceVideoSession != null) {
                            faceVideoSession.updateFaceRecognitionResult(service.getString(R.string.Identifying));
                        }
                    } else if (result == 1) {
                        if (faceVideoSession != null) {
                            faceVideoSession.updateFaceRecognitionResult(service.getString(R.string.NoFaceDetected));
                        }
                        if (faceRecordVideoSession != null) {
                            faceRecordVideoSession.hideFaceView();
                        }
                    } else if (result == 2) {
                        if (faceVideoSession != null) {
                            faceVideoSession.updateFaceRecognitionResult(service.getString(R.string.patrolErrorUnknown));
                        }
                        if (faceRecordVideoSession != null) {
                            faceRecordVideoSession.hideFaceView();
                        }
                    } else if (result == 3) {
                        if (service.getMainView() != null) {
                            AndroidUtil.alert(service.getMainView(), service.getString(R.string.TheCameraAbnormal));
                        }
                        similarity = 0.0f;
                        // With similarity cleared just before, the reported verification result is
                        // always false.
                        handleFaceRecognitionResult();
                    } else if (result == 4) {
                        similarity = 0.0f;
                        if (service.getMainView() != null) {
                            AndroidUtil.alert(service.getMainView(), service.getString(R.string.TheCameraAbnormal));
                        }
                        notifyFaceRecordFailed();
                    } else if (result == 5) {
                        similarity = 0.0f;
                        if (service.getMainView() != null) {
                            AndroidUtil.alert(service.getMainView(), service.getString(R.string.RecordingTimeIsTooShort));
                        }
                        notifyFaceRecordFailed();
                    }
                    // An upload name, when present, is shown in the record session independently
                    // of the result code.
                    if (!TextUtils.isEmpty(uploadName) && faceRecordVideoSession != null) {
                        faceRecordVideoSession.updateFaceUploadResult(uploadName);
                    }
                } else if (action.equals("com.jaltatix.facepoint")) {
                    // Moves the record session's face box to the last published face position.
                    if (faceRecordVideoSession != null) {
                        faceRecordVideoSession.moveFaceResult(faceImagePoint[0], faceImagePoint[1], faceImagePoint[2], faceImagePoint[3]);
                    }
                } else if (action.equals("com.jaltatix.facetest")) {
                    // Moves the record face box to the x and y extras, 100 by default, with a
                    // fixed 100 by 100 size, after looking the record session up again.
                    int x = intent.getIntExtra("x", 100);
                    int y = intent.getIntExtra("y", 100);
                    faceRecordVideoSession = service.getVideoSessionManager().getVideoSessionByMode(31);
                    if (faceRecordVideoSession != null) {
                        faceRecordVideoSession.moveFaceResult(x, y, 100, 100);
                    }
                } else if (action.equals("com.jaltatix.facetest2")) {
                    service.getVideoSessionManager().startFaceRecordVideo();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
