/*
 * Manages recording files per id, with one MyMediaMuxer per id held in mediaMuxerMap; the start,
 * stop, restart and data paths all hold lockObject. Callers start a recording with a flag, and
 * several flags can share one recorder, which stopMediaMuxer ends only when the last flag goes or
 * when a null flag is passed. handleRecordData writes encoded audio and video samples into the
 * recorder for an id. In the default scene it rolls over to a new file past the segment time or
 * size limit, and in the patrol scene it asks the patrol video to stop after 60 seconds. On stop,
 * a non-empty file is closed, renamed with the important suffix if needed, and reported to the
 * main view, with a preview picture saved later.
 */
package com.jaltatix.manager;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.session.VideoSession;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.MyMediaMuxer;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class MediaMuxerManager {

    private static MediaMuxerManager instance;
    private PocService service;
    private int sceneType;
    private final static String TAG = "MediaMuxerManager";
    /**
     * Holds the last recorder that realStartMediaMuxer created; every lookup by id goes through
     * mediaMuxerMap instead.
     */
    private MyMediaMuxer mediaMuxer;
    private ArrayList<String> flagArrayList = new ArrayList<>();
    private boolean hasUpload = false;
    private Object lockObject = new Object();
    /**
     * Keyed by the caller's id; an entry means a recording is in progress for that id, which is
     * what isSaving and isStartMediaMuxer report.
     */
    private HashMap<Long, MyMediaMuxer> mediaMuxerMap = new HashMap<>();
    /**
     * Refreshed from preferences on each handleRecordData call and compared there against whole
     * seconds of presentation time.
     */
    private int VideoSegmentationStorage;

    public MediaMuxerManager(PocService service, int sceneType) {
        this.service = service;
        this.sceneType = sceneType;
    }

    public void startMediaMuxer(long id, String flag, boolean needSaveMessage, boolean saveReceiveUpload, int sceneType, int type) {
        synchronized (lockObject) {
            Log.i(TAG, "startMediaMuxer:" + id + ":" + needSaveMessage);
            MyMediaMuxer mediaMuxer = mediaMuxerMap.get(id);
            Log.i(TAG, "mediaMuxer:" + mediaMuxer + ":" + mediaMuxerMap);
            // When the EnableMediaMuxer preference is off, the method returns before creating a
            // recorder or adding a flag, even if a recorder already exists.
            boolean enableMediaMuxer = AndroidUtil.loadSharedPreferences(service, "EnableMediaMuxer", Constant.getDefaultEnableMediaMuxer());
            if (!enableMediaMuxer) {
                return;
            }

            if (mediaMuxer == null) {
                realStartMediaMuxer(id, needSaveMessage, flag, sceneType, type);
                // realStartMediaMuxer may create nothing (blocked version, low memory, no video
                // directory), so the map is read again and null is handled.
                mediaMuxer = mediaMuxerMap.get(id);
                if (mediaMuxer != null && saveReceiveUpload) {
                    mediaMuxer.setSaveReceiveUpload(true);
                }
                if (type == 0) {
                    service.notifyMediaMuxerStart();
                }

            } else {
                // For an existing recorder these options can only be switched on here, never off.
                if (needSaveMessage) {
                    mediaMuxer.setNeedSaveMessage(true);
                }

                if (saveReceiveUpload) {
                    mediaMuxer.setSaveReceiveUpload(true);
                }
            }

            if (mediaMuxer != null) {
                // Flags behave as a set of holders: a duplicate is not added twice, so one stop
                // with that flag releases it.
                if (!mediaMuxer.getFlagArrayList().contains(flag)) {
                    mediaMuxer.getFlagArrayList().add(flag);
                    Log.el("StartAudioRecord", mediaMuxer.getFlagArrayList());
                }
            }
        }
    }

    /**
     * Not synchronized itself; the callers shown hold lockObject. It returns without creating
     * anything for Version_L243_NotSave, when Config.isDSJP2CModel() holds and memory is low, or
     * when no video path is available.
     */
    public void realStartMediaMuxer(long id, boolean needSaveMessage, String flag, int sceneType, int type) {

        if (Config.VersionType == Config.Version_L243_NotSave) {
            return;
        }

        if (Config.isDSJP2CModel() && AndroidUtil.isLowMemory(service)) {
            return;
        }

        String mediaMuxerPath = getVideoRecordFilePath();
        if (mediaMuxerPath != null) {
            this.mediaMuxer = new MyMediaMuxer(service, mediaMuxerPath);
            if (needSaveMessage) {
                mediaMuxer.setNeedSaveMessage(true);
            }
            mediaMuxer.setSceneType(sceneType);
            mediaMuxer.setType(type);
            mediaMuxerMap.put(id, mediaMuxer);
        }
    }

    /**
     * A null flag forces the stop whatever other holders remain. For example, with flags [a, b],
     * stop(id, a) leaves [b] and recording continues, and stop(id, b) empties the list and stops.
     * An unknown id does nothing.
     */
    public void stopMediaMuxer(long id, String flag) {
        synchronized (lockObject) {
            Log.i(TAG, "stopMediaMuxer:id:" + id);
            Log.i(TAG, "stopMediaMuxer:flag:" + flag);
            MyMediaMuxer mediaMuxer = mediaMuxerMap.get(id);
            Log.i(TAG, "mediaMuxer:" + mediaMuxer);

            if (mediaMuxer != null) {
                if (flag != null) {
                    mediaMuxer.getFlagArrayList().remove(flag);
                }
                Log.el(TAG, mediaMuxer.getFlagArrayList());
                if (mediaMuxer.getFlagArrayList().size() == 0 || flag == null) {
                    realStopMediaMuxer(id);
                    mediaMuxerMap.remove(id);
                    int type = mediaMuxer.getType();
                    if (type == 0) {
                        service.notifyMediaMuxerStop();
                    }
                }
            }
        }
    }

    public void stopAllMediaMuxer() {
        synchronized (lockObject) {
            // iterate over a copy: realStopMediaMuxer removes entries from the map itself
            for (Long id : new ArrayList<>(mediaMuxerMap.keySet())) {
                realStopMediaMuxer(id);
                mediaMuxerMap.remove(id);
            }
        }
    }

    /**
     * Maps the stored value through Config, using the special mapping only on the S3711 model. In
     * handleRecordData a result of 0 turns off time-based splitting.
     */
    public int getVideoSegmentationStorage() {
        int VideoSegmentationStorage = AndroidUtil.loadSharedPreferences(service, "VideoSegmentationStorage", Constant.getDefaultVideoSegmentationStorage());

        if (Build.MODEL.equals("S3711")) {
            VideoSegmentationStorage = Config.getSpecialVideoSegmentationStorage(VideoSegmentationStorage);
        } else {
            VideoSegmentationStorage = Config.getVideoSegmentationStorage(VideoSegmentationStorage);
        }
        return VideoSegmentationStorage;
    }

    /**
     * Expects a recorder for id in the map. If the file exists with non-zero length, it closes the
     * recorder and reports the file to the main view. If the file is empty, it closes the recorder
     * and, for the face scene, sends a face-result broadcast.
     */
    public void realStopMediaMuxer(long id) {
        MyMediaMuxer mediaMuxer = mediaMuxerMap.get(id);
        Log.i(TAG, "StopMediaMuxer:" + mediaMuxer);
        Log.e(TAG, "realStopMediaMuxer");
        AndroidUtil.CheckVideoMemory(service);

        String filePath = mediaMuxer.getFilePath();
        boolean needSaveMessage = mediaMuxer.isNeedSaveMessage();
        boolean saveReceiveUpload = mediaMuxer.isSaveReceiveUpload();

        if (filePath == null) {
            return;
        }
        File file = new File(filePath);
        if (file.exists()) {

            if (service.getVideoSessionManager().isImportant()) {
                // For example, dir/rec.mp4 becomes dir/rec plus Suffix_Important plus .mp4, and
                // file is rebuilt so that the length checks below read the renamed path.
                filePath = filePath.replace(".mp4", "");
                filePath = filePath + Constant.Suffix_Important + ".mp4";
                file.renameTo(new File(filePath));
                file = new File(filePath);
            }
            // Copied into effectively final locals so the delayed Runnable can capture them.
            String fp = filePath;
            String previewPicturePath = getPreviewPicturePath(filePath);// 获取预览图的输出路径
            boolean isImportant = service.getVideoSessionManager().isImportant();
            if (previewPicturePath != null) {
                // The preview is saved one second later on the service handler, after this method
                // and its lock have been left.
                service.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AndroidUtil.savePreviewPicture(service, fp, previewPicturePath, isImportant);// 保存预览图
                    }
                }, 1000);
            }

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Log.i(TAG, "file.path:" + file.getAbsolutePath());
            Log.i(TAG, "file.length:" + file.length());
            if (file.length() > 0) {
                Log.i(TAG, "closemediaMuxer:" + mediaMuxer);
                // The callers also remove this id, and removing an id a second time does nothing.
                mediaMuxerMap.remove(id);
                if (mediaMuxer != null) {
                    mediaMuxer.close();
                }
                if (service.getMainView() != null) {
                    service.getMainView().notifyMediaMuxerStop(needSaveMessage, id, saveReceiveUpload, file, mediaMuxer.getSceneType(), previewPicturePath, fp);
                }
            } else {
                if (mediaMuxer != null) {
                    mediaMuxer.close();
                    if (mediaMuxer.getSceneType() == VideoSession.SceneType_Face) {
                        AndroidUtil.sendBroadcast(service, "com.jaltatix.faceresult", "result", 5);
                    }
                }
            }
        }
    }

    /**
     * Returns null when Config gives no video directory. Otherwise it picks the first free name:
     * with base name R, if R.mp4 and R-1.mp4 exist, the loop returns R-2.mp4.
     */
    public String getVideoRecordFilePath() {
        String dirFilePath = Config.getVideoPath(service);
        if (dirFilePath == null) {
            return null;
        }
        String baseFileName = service.getRecordFileName();
        String fileName = dirFilePath + "/" + baseFileName + ".mp4";
        File file = new File(fileName);
        int index = 1;
        while (file.exists()) {
            fileName = dirFilePath + "/" + baseFileName + "-" + index + ".mp4";
            file = new File(fileName);
            index++;
        }
        return fileName;
    }

    /**
     * Returns null when the recording does not exist. Otherwise it returns the preview directory
     * plus the full file name with .png added, so rec.mp4 gives previewDir/rec.mp4.png.
     */
    public String getPreviewPicturePath(String mediaMuxerPath) {
        String dirFilePath = null;
        File file = new File(mediaMuxerPath);
        if (file.exists()) {
            dirFilePath = Config.getPreviewPicturePath(service);
            dirFilePath += "/" + file.getName() + ".png";
        }
        return dirFilePath;
    }

    public MyMediaMuxer getMediaMuxer(long id) {
        return mediaMuxerMap.get(id);
    }

    /**
     * Rolls the recording for id over to a new file while keeping its holders. The flag list is
     * saved, the old recorder is stopped and dropped, and a new one is created with the same
     * save-message, scene and type settings before the list moves onto it. handleRecordData calls
     * this while already holding lockObject, and Java monitors are reentrant, so the nested block
     * does not deadlock.
     */
    public void restartMediaMuxer(long id) {
        synchronized (lockObject) {
            MyMediaMuxer mediaMuxer = mediaMuxerMap.get(id);
            if (mediaMuxer != null) {
                ArrayList<String> flagArrayList = mediaMuxer.getFlagArrayList();
                realStopMediaMuxer(id);
                mediaMuxerMap.remove(id);
                // A null flag is passed because the saved list is restored next; if creation is
                // skipped, the id is left with no recorder.
                realStartMediaMuxer(id, mediaMuxer.isNeedSaveMessage(), null, mediaMuxer.getSceneType(), mediaMuxer.getType());
                MyMediaMuxer myMediaMuxer = mediaMuxerMap.get(id);
                if (myMediaMuxer != null) {
                    myMediaMuxer.setFlagArrayList(flagArrayList);
                }
            }
        }
    }

    /**
     * Each call writes one encoded sample for id, stamped with the recorder's own presentation
     * time; samples for an id with no recorder are dropped.
     */
    public void handleRecordData(long id, MediaFormat mediaFormat, byte[] videoData, boolean isVideo, boolean isIFrame, int orientation) {
        synchronized (lockObject) {
            Log.i("handleRecordData", "begin");
            Log.i("handleRecordData", "isVideo:" + isVideo);
            Log.i("handleRecordData", "data:" + videoData.length);
            MyMediaMuxer mediaMuxer = mediaMuxerMap.get(id);
            if (mediaMuxer != null) {
                long presentationTimeUs = mediaMuxer.getPresentationTimeUs();
                Log.i("handleRecordData", "presentationTimeUs:" + presentationTimeUs);
                Log.i("handleRecordData", "VideoSegmentationStorage:" + VideoSegmentationStorage);
                Log.i("handleRecordData", "FileLength:" + mediaMuxer.getFileLength());

                VideoSegmentationStorage = getVideoSegmentationStorage();

                if (sceneType == VideoSession.SceneType_Default) {
                    // 2048 * 1024 * 1024L is 2 GiB, and the L makes the product a long so it does
                    // not overflow int.
                    long maxSize = 2048 * 1024 * 1024L;
                    Log.i("handleRecordData", "maxSize:" + maxSize);
                    // && binds tighter than ||, so the file rolls over when the time passes a
                    // non-zero segment limit, or whenever its size passes 2 GiB. With a limit of
                    // 300, 300.5 s divides to 300 and does not split, while 301 s does.
                    if ((presentationTimeUs / 1000000) > VideoSegmentationStorage && VideoSegmentationStorage != 0 || mediaMuxer.getFileLength() > maxSize) {
                        restartMediaMuxer(id);
                        Log.i("handleRecordData", "restartMediaMuxer");
                        // The restart replaced the recorder, so the new one and its presentation
                        // time are read again.
                        mediaMuxer = mediaMuxerMap.get(id);
                        if (mediaMuxer == null) {
                            return;
                        }
                        presentationTimeUs = mediaMuxer.getPresentationTimeUs();
                    }
                } else if (sceneType == VideoSession.SceneType_Patrol) {
                    if (presentationTimeUs / 1000000 >= 60) {
                        // Posted to the service handler so that stopPatrolVideo runs later, after
                        // this lock is released; it is posted again for every sample past 60 s
                        // until the recording stops.
                        service.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                service.getVideoSessionManager().stopPatrolVideo();
                            }
                        });
                    }
                }

                Log.i("handleRecordData", "isReady:" + mediaMuxer.isReady());
                if (mediaMuxer.isReady()) {
                    if (mediaFormat != null) {
                        MediaCodec.BufferInfo bufferInfo;
                        if (isVideo) {
                            Log.i("handleRawVideoData", "isIFrame:" + isIFrame);
                            Log.i("handleRawVideoData", "getVideoFrameCount:" + mediaMuxer.getVideoFrameCount());
                            // A file must start on an I-frame, so while the video frame count is
                            // 0, non-I frames are dropped and a new I-frame is requested.
                            if (mediaMuxer.getVideoFrameCount() == 0 && isIFrame == false) {//第一帧不是I帧
                                service.getVideoRecoderManager().requestLocalTypeIFrame();
                                return;
                            }
                            mediaMuxer.addVideoTrack(mediaFormat, orientation);
                            bufferInfo = mediaMuxer.getBufferInfo(videoData, presentationTimeUs, true, isIFrame);
                        } else {
                            mediaMuxer.addAudioTrack(mediaFormat);
                            bufferInfo = mediaMuxer.getBufferInfo(videoData, presentationTimeUs, false, false);
                        }

                        ByteBuffer byteBuffer = mediaMuxer.getByteBuffer(videoData, bufferInfo);
                        // A sample prepared before the muxer has started is not written.
                        if (mediaMuxer.isStarted()) {
                            mediaMuxer.writeSampleData(byteBuffer, bufferInfo, isVideo);
                        }
                    }
                }
            }
        }
        Log.i("handleRecordData", "end");
    }

    public boolean isSaving(long id) {
        return mediaMuxerMap.get(id) != null;
    }

    /**
     * True when any id has an active recorder.
     */
    public boolean isStartMediaMuxer() {
        return mediaMuxerMap.size() > 0;
    }
}
