/*
 * Keeps one media session with another user, or with the local camera or recorder: its mode,
 * request type and status, the widgets bound from its view, and the video and audio decoders it
 * feeds. Incoming video reaches decodeVideo, which strips a timestamp and an optional orientation
 * SEI, decodes the frame onto a surface, and for some modes hands parameter sets and frames to the
 * media muxer. Incoming audio reaches decodeAudio, which reads the stream header on the first
 * packet, builds an AAC or Speex decoder, counts lost packets and can also feed the muxer. Decoder
 * output formats come back through handleAVCDecodeOut and handleAACDecodeOut, which set the sizes
 * and formats that normalSurfaceViewSize and the muxing steps then read. setView must run before
 * any method that touches widgets, and a video decoder can only be built once decodeVideo has set
 * mimeType and the target surface exists.
 */
package com.jaltatix.session;

import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.entity.SizeStatus;
import com.jaltatix.entity.VideoFrame;
import com.jaltatix.entity.VideoSyncMark;
import com.jaltatix.manager.FaceRecognitionManager;
import com.jaltatix.manager.VideoSessionManager;
import com.jaltatix.service.HaiSiUVCCameraService;
import com.jaltatix.util.AACDecoder;
import com.jaltatix.util.AVCDecoder;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.DimenUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.SpeexDecoder;
import com.jaltatix.util.VideoUtil;
import com.jaltatix.view.MyGLSurfaceView;
import com.jaltatix.view.TextureViewInterface;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Each instance is driven from outside: the manager calls setView, the layout methods and the
 * surface checks, the network side calls decodeVideo and decodeAudio, and the decoders call back
 * into the handle*DecodeOut methods.
 */
public class VideoSession {
    /**
     * Not final: the constructor appends the mode label, so log lines from sessions in different
     * modes can be told apart.
     */
    public String TAG = "VideoSession";
    public static final int VIDEO_MODE_UPLOAD_TOUSER = 15;
    public static final int VIDEO_MODE_FUN = 13;
    /**
     * Written as a long literal so it holds 4294967295; as an int literal the same bits would read
     * as -1.
     */
    public static final long VIDEO_ID_UPLOAD = 0xffffffffL;
    public static final long VIDEO_ID_RECORDVIDEO = -2;
    public static final long VIDEO_ID_RECORDAUDIO = -3;
    public static final long VIDEO_ID_PREVIEW = -4;
    public static final long VIDEO_ID_GETPHOTO = -5;
    /**
     * These three are int while the ids above are long; comparing them with a long user id widens
     * them, so -6 still equals -6L.
     */
    public static final int VIDEO_ID_PATROLVIDEO = -6;
    public static final int VIDEO_ID_PATROLAUDIO = -7;
    public static final int VIDEO_ID_FACEVIDEO = -8;

    /**
     * Only the change into VIDEO_STATUS_CONNECTED has side effects, in setStatus; the other values
     * just pick the label in getStatusInfo.
     */
    public static final int VIDEO_STATUS_CLOSE = 0; //关闭
    public static final int VIDEO_STATUS_SEND = 1; //发送请求中
    public static final int VIDEO_STATUS_RECEIVE = 2; //接收请求中
    public static final int VIDEO_STATUS_CONNECTED = 3; //连接成功

    public static final int VIDEO_REPLY_REFUSE = 0; //拒绝
    public static final int VIDEO_REPLY_ACCEPT = 1; //接受
    public static final int VIDEO_REPLY_DISTRIBUTE = 2; //分发

    /**
     * decodeVideo, decodeAudio, needCreateAVCDecoder and the icon choice in setView compare type
     * against VIDEO_TYPE_RECEIVE, so any value other than 2 acts as the sending side.
     */
    public static final int VIDEO_TYPE_SEND = 1; //发送请求
    public static final int VIDEO_TYPE_RECEIVE = 2; //接收请求

    /**
     * The mode values are not contiguous and 13, 15, 16 and 17 are declared elsewhere in the
     * class; every check compares them for equality, so new modes must be added to each list that
     * should include them.
     */
    public static final int VIDEO_MODE_CALL = 10;
    public static final int VIDEO_MODE_MONITOR = 12;
    public static final int VIDEO_MODE_DISTRIBUTE = 14;
    public static final int VIDEO_MODE_VIDEORECORD = 21;
    public static final int VIDEO_MODE_AUDIO = 11;
    public static final int VIDEO_MODE_AUDIOMONITOR = 23;
    public static final int VIDEO_MODE_PREVIEW = 24;
    public static final int VIDEO_MODE_GETPHOTO = 25;
    public static final int VIDEO_MODE_VOICECALL = 26;
    public static final int VIDEO_MODE_PatrolVideo = 27;
    public static final int VIDEO_MODE_PatrolAudio = 28;
    public static final int VIDEO_MODE_AUDIORECORD = 29;
    public static final int VIDEO_MODE_FaceRecognition = 30;
    public static final int VIDEO_MODE_FaceRecognition_RECORD = 31;
    public static final int VIDEO_MODE_FaceRecognition_PICTURE = 32;


    /**
     * Public, static and not final, so any code can reassign them; SceneType_Default is the value
     * passed to startMediaMuxer from both decode paths.
     */
    public static int SceneType_Default = 0;
    public static int SceneType_Message = 1;
    public static int SceneType_Patrol = 2;
    public static int SceneType_Face = 3;


    public static final int VIDEO_MODE_HANDFREE = 16;//免提 (本地扬声器)
    public static final int VIDEO_MODE_UPLOAD = 17;

    /**
     * Only read through needSaveVideo(), where two version types override it with false.
     */
    private boolean needSaveVideo = true;//是否需要保存视频

    /**
     * sps and pps are cached from the last H.264 parameter-set frame and reused as csd-0 and csd-1
     * for later frames that carry no parameter sets.
     */
    private byte[] sps;
    private byte[] pps;

    /**
     * HEVC keeps VPS, SPS and PPS together as one csd-0 buffer rather than split like sps and pps.
     */
    private byte[] vpsspspps;

    /**
     * Typed by interface but cast at run time to View, SurfaceView, TextureView or
     * MyGLSurfaceView; each branch that uses it tests the concrete class first.
     */
    private TextureViewInterface Surface_videoSession;
    private ImageView ImageView_videoCenter;
    private TextView TextView_videoName;
    private TextView TextView_videoInfo;
    private TextView TextView_videoCenterName;

    private RelativeLayout RelativeLayout_faceResult_upload;//上传中布局
    private TextView TextView_faceResult_upload;//上传结果
    private ImageView ImageView_faceFocus;//人脸

    private RelativeLayout RelativeLayout_FaceRecognition;//人脸识别布局
    private ImageView ImageView_faceClose;//关闭人脸识别
    private TextView TextView_faceResult;//用户结果
    private ImageView ImageView_faceCircle;//圆

    private VideoSyncMark videoSyncMark = new VideoSyncMark();//视频同步

    private int mode;//会话类型
    private int type; //会话请求类型  主动请求：1 被动请求：2
    private int status; //会话状态

    private long userId;
    private String userName;
    private View sessionView;

    /**
     * Becomes true only once a video decoder exists (see startPlayVideo); while false,
     * updateViewVisibility keeps the name, status text and centre icon showing.
     */
    private boolean isStartPlayVideo = false;//是否开始接收视频
    private boolean isStartPlayAudio = false;//是否开始接收音频

    private boolean isMute = false;//是否哑音
    private boolean isAudioRecord = false;//是否录音

    /**
     * In VIDEO_MODE_VIDEORECORD a false value keeps connectedTime at 0 and makes the centre label
     * read as photo-taking.
     */
    private boolean startMediaMuxer = false;//是否开始编码

    /**
     * 0 means no start time yet; setStatus and setStartMediaMuxer only fill it when it is still 0.
     */
    private long connectedTime;//对讲连接时间
    /**
     * lastOrientation follows the latest SEI hint from decodeVideo; currentOrientation takes that
     * value only when a new decoder output format arrives, so layout rotation changes at format
     * boundaries. Both return to 0 in closeAvcDecoder.
     */
    private int currentOrientation = 0; //当前方向
    private int lastOrientation = 0;//最后方向

    /**
     * Decoded frame size after rotation, so a 1280x720 stream with a 90 degree hint is kept as
     * 720x1280; a width above 0 tells updateSrufaceViewSize that video has actually been decoded.
     */
    private int lastOutWidth;
    private int lastOutHeight;
    /**
     * Holds the decoder's output format; decodeVideo later writes the MIME type and csd buffers
     * into this same object before passing it to the muxer.
     */
    private MediaFormat videoMediaFormat;

    private MediaFormat audioMediaFormat;

    private AVCDecoder avcDecoder;
    private SpeexDecoder speexDecoder;
    private AACDecoder aacDecoder;
    private PocService service;
    private boolean needVoiceWhenStart;
    /**
     * Set from the payload type on every video packet and null until the first one, which is why
     * chekCreateAvcDecoder does nothing before video arrives.
     */
    private String mimeType;
    /**
     * Surface the current decoder draws on: -1 no decoder, 0 this session's own view, 1 the
     * manager's preview surface; set only when a decoder is actually created.
     */
    private int realSurfaceType = -1;
    /**
     * Set by postDelayedRemoveSurfaceCallback and cleared by onSurfaceCreated; while set, close
     * and onSurfaceCreated tell the recorder that no record start is pending.
     */
    private boolean isWaitingForSurfaceTextureAvailable = false;
    /**
     * Kept as single instances so removeCallbacks can cancel a queued run before a new one is
     * posted or when the session closes.
     */
    private RemoveSurfaceCallback removeSurfaceCallback = new RemoveSurfaceCallback();
    private AddSurfaceCallback addSurfaceCallback = new AddSurfaceCallback();
    private boolean isPreview = false;
    private long lastReceieAudioDataTime;
    /**
     * Turns true on the first audio packet, which is also the one moment decodeAudio refreshes the
     * control bar on its own.
     */
    private boolean needShowSwitchVolume = false;
    /**
     * Last sequence numbers seen on each audio path, used to work out gaps; the gaps accumulate in
     * audioPacketLossCount and every sequenced packet adds one to audioPacketCount.
     */
    private int lastAACAudioPacketNumber;
    private int lastSpeexAudioPacketNumber;
    private int audioPacketLossCount;
    private int audioPacketCount;
    /**
     * Overwritten by every decodeAudio call, so it always reflects the framing of the latest
     * packet.
     */
    private boolean useAudioFec = true;
    private boolean isSurfaceShowed = false;

    private int sceneType;
    /**
     * Size given to the face upload overlay by the last normalSurfaceViewSize run in a face record
     * or picture mode.
     */
    private int FaceLayoutWidth = 0;
    private int FaceLayoutHeight = 0;

    private long lastReceiveDataTime;//最后一次收到数据时间

    /**
     * Only ever increased, by one per addSecond call.
     */
    private int totalSecond;
    private VideoSessionManager videoSessionManager;
    private boolean isTakePhoto;


    public VideoSession(PocService service, VideoSessionManager videoSessionManager, long userId, String userName, boolean startMediaMuxer, int mode, int status, int type, boolean needVoiceWhenStart, boolean isTakePhoto) {
        this.userId = userId;
        this.userName = userName;
        this.mode = mode;
        this.status = status;
        this.type = type;
        this.startMediaMuxer = startMediaMuxer;
        this.service = service;
        this.videoSessionManager = videoSessionManager;
        this.needVoiceWhenStart = needVoiceWhenStart;
        this.isTakePhoto = isTakePhoto;
        // Must stay after service and mode are assigned, since getModeString reads both; modes
        // with no label leave the tag ending in the separator text.
        TAG = TAG + ":模式:" + getModeString();
    }

    /**
     * True for the call modes, voice and video, where media flows in both directions.
     */
    public boolean isBidirectionalVideoSession() {
        return mode == VIDEO_MODE_AUDIO || mode == VIDEO_MODE_CALL || mode == VIDEO_MODE_HANDFREE || mode == VIDEO_MODE_VOICECALL;
    }


    /**
     * Marks the session closed before releasing the three decoders, so status already reads closed
     * while they shut down.
     */
    public void close() {
        Log.e(TAG, "close");
        status = VIDEO_STATUS_CLOSE;
        closeAACDecoder();
        closeAvcDecoder();
        closeSpeexDecoder();
        // Cancels any queued surface remove or re-add so neither runs against a closed session.
        service.getHandler().removeCallbacks(removeSurfaceCallback);
        service.getHandler().removeCallbacks(addSurfaceCallback);
        Log.e("close", "isWaitingForSurfaceTextureAvailable:" + isWaitingForSurfaceTextureAvailable);
        // A surface swap that was still waiting for its new surface would otherwise leave the
        // recorder believing a record start is still pending.
        if (isWaitingForSurfaceTextureAvailable) {
            service.getVideoRecoderManager().setHasPostStartVideoRecord(false);
        }
    }

    /**
     * Releases the video decoder and resets surface type and both orientations, so the next
     * decoder starts from no rotation and no surface.
     */
    public void closeAvcDecoder() {
        Log.e(TAG, "closeAvcDecoder");
        Log.e(TAG, "avcDecoder:" + avcDecoder);
        if (avcDecoder != null) {
            avcDecoder.close();
            avcDecoder = null;
        }
        // With realSurfaceType back at -1, checkStartAvcDecoder sees a mismatch on both sides and
        // will rebuild on whichever surface is right.
        realSurfaceType = -1;
        currentOrientation = 0;
        lastOrientation = 0;
    }

    /**
     * Once this is null, the next Speex packet builds a new decoder with the frequency read from
     * that packet.
     */
    public void closeSpeexDecoder() {
        Log.e(TAG, "closeSpeexDecoder");
        Log.e(TAG, "speexDecoder:" + speexDecoder);
        if (speexDecoder != null) {
            speexDecoder.close();
            speexDecoder = null;
        }
    }

    /**
     * Clearing isStartPlayAudio makes the next audio packet go through the header-reading branch
     * of decodeAudio again and create a fresh AAC decoder.
     */
    public void closeAACDecoder() {
        Log.e(TAG, "closeAACDecoder");
        if (aacDecoder != null) {
            aacDecoder.close();
            aacDecoder = null;
        }
        isStartPlayAudio = false;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only a change into the connected state starts the clock; repeating CONNECTED or moving to
     * another status just stores it and refreshes the label.
     */
    public void setStatus(int status) {
        Log.e(TAG, "setStatus:" + status);
        if (this.status != VIDEO_STATUS_CONNECTED && status == VIDEO_STATUS_CONNECTED) {
            // A video-record session whose muxer has not started holds connectedTime at 0;
            // setStartMediaMuxer stamps it later when recording begins.
            if ((mode == VIDEO_MODE_VIDEORECORD && !startMediaMuxer)) {
                connectedTime = 0;
            } else {
                // Keeps an earlier start time, for example one set by setStartMediaMuxer before
                // the status change, rather than restarting the count.
                if (connectedTime == 0) {
                    connectedTime = System.currentTimeMillis();
                }
            }
            // Resets the data-received time at connect so a check on how long no data has arrived
            // starts from this moment.
            lastReceiveDataTime = System.currentTimeMillis();
        }
        this.status = status;
        updateStatusInfo();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public View getView() {
        return this.sessionView;
    }

    /**
     * The user id as text; decodeVideo and decodeAudio use it as the recording tag passed to the
     * muxer manager.
     */
    public String getTag() {
        return userId + "";
    }

    public VideoSyncMark getVideoSyncMark() {
        return videoSyncMark;
    }

    public void setVideoSyncMark(VideoSyncMark videoSyncMark) {
        this.videoSyncMark = videoSyncMark;
    }


    /**
     * Binds every widget from the inflated session view and registers listeners; the layout, label
     * and decoder methods all depend on these fields being set first.
     */
    public void setView(View view) {
        Log.e(TAG, "setView");
        this.sessionView = view;
        Surface_videoSession = view.findViewById(R.id.Surface_videoSession);
        ImageView_videoCenter = view.findViewById(R.id.ImageView_videoCenter);
        TextView_videoName = view.findViewById(R.id.TextView_videoName);
        TextView_videoInfo = view.findViewById(R.id.TextView_videoInfo);
        TextView_videoCenterName = view.findViewById(R.id.TextView_videoCenterName);
        //人脸识别
        RelativeLayout_FaceRecognition = view.findViewById(R.id.RelativeLayout_FaceRecognition);
        ImageView_faceClose = view.findViewById(R.id.ImageView_faceClose);
        TextView_faceResult = view.findViewById(R.id.TextView_faceResult);
        ImageView_faceCircle = view.findViewById(R.id.ImageView_faceCircle);

        //人脸识别上传
        TextView_faceResult_upload = view.findViewById(R.id.TextView_faceResult_upload);
        RelativeLayout_faceResult_upload = view.findViewById(R.id.RelativeLayout_faceResult_upload);
        ImageView_faceFocus = view.findViewById(R.id.ImageView_faceFocus);
        // The face upload overlay starts hidden in every mode.
        AndroidUtil.setViewVisibility(RelativeLayout_faceResult_upload, View.GONE);

        // In plain face recognition the circle becomes a square on the shorter screen side, so a
        // 1080x1920 screen gives 1080x1080.
        if (mode == VideoSession.VIDEO_MODE_FaceRecognition) {
            AndroidUtil.setViewVisibility(RelativeLayout_FaceRecognition, View.VISIBLE);
            int width = AndroidUtil.getScreenWidthPixels(service);
            int height = AndroidUtil.getScreenHeightPixels(service);
            if (width > height) {
                width = height;
            }
            AndroidUtil.updateViewSize(ImageView_faceCircle, width, width);
        }

        ((View) Surface_videoSession).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoSessionManager.clickVideoSessionSurfaceView(v);
                    }
                }
        );

        // The close button only asks FaceRecognitionManager to end recognition; the session itself
        // is not closed here.
        ImageView_faceClose.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FaceRecognitionManager.getInstance(service).endFaceRecognition();
                    }
                }
        );

        // The surface view carries this session both through setBelongObject on the GL view and
        // through its tag, so code holding only the view can reach the session.
        if (Surface_videoSession instanceof MyGLSurfaceView) {
            ((MyGLSurfaceView) Surface_videoSession).setBelongObject(this);
        }
        ((View) Surface_videoSession).setTag(this);
        ((View) Surface_videoSession).setVisibility(View.VISIBLE);
        // Which listener is registered depends on the runtime class of the surface; both listeners
        // end in onSurfaceCreated.
        if (Surface_videoSession instanceof SurfaceView) {
            ((SurfaceView) Surface_videoSession).getHolder().addCallback(new SurfaceViewListener());
        } else if (Surface_videoSession instanceof TextureView) {
            ((TextureView) Surface_videoSession).setSurfaceTextureListener(new TextureViewSurfaceTextureListener());
        }
        // A record session whose muxer has not started is labelled as photo-taking;
        // setStartMediaMuxer switches the text to video recording later.
        if (mode == VIDEO_MODE_VIDEORECORD && !startMediaMuxer) {
            TextView_videoCenterName.setText(service.getString(R.string.TakePhoto));
        } else {
            TextView_videoCenterName.setText(userName);
        }
        TextView_videoName.setText(userName);
        TextView_videoName.setVisibility(View.GONE);
        // Icons go by mode first and, for the remaining modes, by direction: MONITOR with
        // VIDEO_TYPE_SEND shows session_monitor, while MONITOR received shows
        // session_upload_video. A mode that matches no branch keeps id 0.
        int imageResid = 0;
        if (getMode() == VIDEO_MODE_AUDIORECORD || getMode() == VIDEO_MODE_PatrolAudio) {
            imageResid = AndroidUtil.getDrawableResourceId("session_record_audio");
        } else if (mode == VIDEO_MODE_VIDEORECORD || getMode() == VIDEO_MODE_GETPHOTO || getMode() == VIDEO_MODE_FaceRecognition || getMode() == VIDEO_MODE_FaceRecognition_RECORD || getMode() == VIDEO_MODE_FaceRecognition_PICTURE || getMode() == VIDEO_MODE_PatrolVideo || getMode() == VIDEO_MODE_PREVIEW) {
            imageResid = AndroidUtil.getDrawableResourceId("session_record_video");
        } else if (mode == VIDEO_MODE_AUDIO || mode == VIDEO_MODE_VOICECALL || mode == VIDEO_MODE_CALL || mode == VIDEO_MODE_HANDFREE) {
            imageResid = AndroidUtil.getDrawableResourceId("session_user");
        } else {
            if (type == VIDEO_TYPE_SEND) {
                if (mode == VIDEO_MODE_FUN || mode == VIDEO_MODE_AUDIOMONITOR || mode == VIDEO_MODE_MONITOR) {
                    imageResid = AndroidUtil.getDrawableResourceId("session_monitor");
                } else {
                    if (mode == VIDEO_MODE_UPLOAD || mode == VIDEO_MODE_UPLOAD_TOUSER) {
                        imageResid = AndroidUtil.getDrawableResourceId("session_upload_video");
                    }
                }
            } else {
                if (mode == VIDEO_MODE_DISTRIBUTE || mode == VIDEO_MODE_UPLOAD || mode == VIDEO_MODE_UPLOAD_TOUSER) {
                    imageResid = AndroidUtil.getDrawableResourceId("session_monitor");
                } else {
                    if (mode == VIDEO_MODE_FUN || mode == VIDEO_MODE_AUDIOMONITOR || mode == VIDEO_MODE_MONITOR) {
                        imageResid = AndroidUtil.getDrawableResourceId("session_upload_video");
                    }
                }
            }
        }

        ImageView_videoCenter.setImageResource(imageResid);
        // Runs after all widgets are bound, since both read the text views and the size status.
        updateStatusInfo();
        updateViewVisibility();
    }

    /**
     * Packet layout: 4 bytes of timestamp, then the coded NAL data, which may open with an
     * orientation SEI. The decoder is built lazily, so a packet arriving before the surface exists
     * is dropped and creation is retried on the next packet.
     */
    public void decodeVideo(byte[] data, int payload) {
        Log.e(TAG, "decodeVideo");

        // Stamped before any filtering, so packets that are then ignored still count as data
        // received.
        lastReceiveDataTime = System.currentTimeMillis();
        if (mode == VIDEO_MODE_AUDIO || mode == VIDEO_MODE_VOICECALL) return;
        // Drops video for exactly the mode and type pairs where needCreateAVCDecoder answers false
        // for FUN, MONITOR and the upload modes: receiving FUN or MONITOR, and not receiving an
        // upload.
        if ((type == VIDEO_TYPE_RECEIVE && (mode == VIDEO_MODE_FUN || mode == VIDEO_MODE_MONITOR))
                || (type != VIDEO_TYPE_RECEIVE && (mode == VIDEO_MODE_UPLOAD || mode == VIDEO_MODE_UPLOAD_TOUSER))) {
            return;
        }
        int seiMessageType = 0;
        // Payload type 108 selects HEVC and every other value AVC; the SEI message type passed to
        // GetVideoSeiMsg changes with it.
        if (payload == 108) {
            seiMessageType = 98;
            mimeType = "video/hevc";
        } else {
            seiMessageType = 96;
            mimeType = "video/avc";
        }

        // chekCreateAvcDecoder can leave the decoder null when no surface is ready yet; the packet
        // is then skipped and the next one tries again.
        if (avcDecoder == null) {
            Log.i(TAG, "decodeVideo：chekCreateAvcEncoder:targetSurfaceType:" + targetSurfaceType);
            chekCreateAvcDecoder();
        }

        // startPlayVideo only sets the flag when a decoder exists, so this runs again on each
        // packet until one does.
        if (!isStartPlayVideo) {
            startPlayVideo();
            updateViewVisibility();
        }
        if (avcDecoder != null) {
            // The length check comes after decoder creation, so even a too-short packet can
            // trigger creation and the view update.
            if (data == null || data.length < 4) {
                Log.e(TAG, "decodeVideo:invalid data length");
                return;
            }

            byte[] timeDate = new byte[4];
            System.arraycopy(data, 0, timeDate, 0, 4);

            // The 4-byte stamp is read in reversed byte order and treated as 90 kHz ticks: divided
            // by 90 to milliseconds, then multiplied by 1000 to microseconds. For example 900000
            // ticks give 10000 ms, or 10000000 us; the integer division drops remainders first, so
            // 95 ticks give 1000 us.
            long presentationTimeUs = (long) ByteUtil.bytes2IntReverse(timeDate, 0) / 90 * 1000;
            Log.e(TAG, "AVC" + " presentationTimeUs:" + presentationTimeUs);

            //定义新的byte[]，长度为data.length-4
            byte[] videoData = new byte[data.length - 4];
            //将data数组中从4开始，长度为data.length-4的数据拷贝到videoData数组中
            System.arraycopy(data, 4, videoData, 0, videoData.length);

            Log.e(TAG, "videoData:" + videoData.length);

            VideoFrame videoFrame = new VideoFrame();
            videoFrame.data = videoData;
            videoFrame.presentationTimeUs = presentationTimeUs;
            videoFrame.mimeType = mimeType;
            // When an orientation SEI is present, its payload's first four bytes are read as a
            // rotation in degrees, compared with 90 and 270 later.
            byte[] SEIData = service.GetVideoSeiMsg(seiMessageType, videoData);
            if (SEIData != null) {
                int orientationHints = ByteUtil.bytes2Int(SEIData, 0);
                Log.e(TAG, "decodeVideo：seiData:" + SEIData.length);
                Log.e(TAG, "decodeVideo：orientationHints:" + orientationHints);
                if (lastOrientation != orientationHints) {
                    lastOrientation = orientationHints;
                }
                // Bytes to skip are the SEI payload plus 9 bytes of framing, plus one more for
                // HEVC, whose NAL header is two bytes where H.264's is one. A 16-byte payload
                // therefore skips 25 bytes of AVC or 26 of HEVC.
                int realDataStart = SEIData.length + 9;
                if (mimeType == "video/hevc") {
                    realDataStart++;
                }
                // A skip longer than the frame means the SEI did not fit; the whole packet is
                // dropped rather than copied with a negative length.
                if (realDataStart < 0 || realDataStart > videoData.length) {
                    Log.e(TAG, "decodeVideo:invalid sei length");
                    return;
                }
                //定义新的byte[]，长度为videoData.length-realDataStart
                byte[] realVideoData = new byte[videoData.length - realDataStart];
                //将videoData数组中从realDataStart开始的数据拷贝到realVideoData数组中
                System.arraycopy(videoData, realDataStart, realVideoData, 0, realVideoData.length);
                videoFrame.data = realVideoData;
            } else {
                // Frames without an SEI reset the hint to 0, so the next output format lays the
                // video out unrotated.
                lastOrientation = 0;
            }
            Log.e(TAG, "decodeAVC");
            // Tested on the same stripped bytes the decoder receives, which are also the bytes
            // split for the muxer below.
            boolean isSPSPPSFrame = VideoUtil.isSPSPPSFrame(mimeType, videoFrame.data);
            avcDecoder.decodeAVC(videoFrame);
            // Incoming video of these three modes is also recorded; startMediaMuxer is called for
            // every frame with the same user id and tag, and only UPLOAD_TOUSER passes true as its
            // fourth argument.
            if (getMode() == VideoSession.VIDEO_MODE_FUN || getMode() == VideoSession.VIDEO_MODE_MONITOR || getMode() == VideoSession.VIDEO_MODE_UPLOAD_TOUSER) {
                if (getMode() == VideoSession.VIDEO_MODE_UPLOAD_TOUSER) {
                    service.getMediaMuxerManager().startMediaMuxer(getUserId(), getTag(), true, true, SceneType_Default, 1);
                } else {
                    service.getMediaMuxerManager().startMediaMuxer(getUserId(), getTag(), true, false, SceneType_Default, 1);
                }
                // Stays null until handleAVCDecodeOut stores the decoder's output format, so
                // frames before that are decoded but never muxed.
                if (videoMediaFormat != null) {
                    videoMediaFormat.setString(MediaFormat.KEY_MIME, mimeType);
                    byte[] spsppsdata = videoFrame.data;
                    if (mimeType == "video/avc") {
                        if (isSPSPPSFrame) {
                            // getH264Data gives the offsets of the first three start codes. For a
                            // frame laid out as start code plus 10-byte SPS, start code plus
                            // 4-byte PPS, then start code plus slice, the offsets are 0, 14 and
                            // 22: sps is bytes 0-13, pps 14-21 and the muxed data starts at 22.
                            int[] h264Datas = getH264Data(videoFrame.data);
                            sps = Arrays.copyOfRange(videoFrame.data, h264Datas[0], h264Datas[1]);
                            pps = Arrays.copyOfRange(videoFrame.data, h264Datas[1], h264Datas[2] > 0 ? h264Datas[2] : videoFrame.data.length);
                            // With only two start codes the third offset stays 0, pps runs to the
                            // end of the frame and nothing from this frame reaches the muxer.
                            if (h264Datas[2] > 0) {
                                spsppsdata = Arrays.copyOfRange(videoFrame.data, h264Datas[2], videoFrame.data.length);
                            } else {
                                spsppsdata = null;
                            }
                        }
                        // Uses the cached parameter sets, so ordinary frames after a parameter-set
                        // frame still carry csd-0 and csd-1.
                        if (sps != null) {
                            videoMediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(sps));
                            videoMediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(pps));
                            Log.i(TAG, "spspps:" + sps.length + ":" + pps.length);
                        }
                    } else if (mimeType == "video/hevc") {
                        if (isSPSPPSFrame) {
                            // getH265Data gives four offsets; everything from the first up to the
                            // fourth start code becomes csd-0, and the fourth onwards is the
                            // picture data handed to the muxer.
                            int[] h265Datas = getH265Data(videoFrame.data);
                            vpsspspps = Arrays.copyOfRange(videoFrame.data, h265Datas[0], h265Datas[3] > 0 ? h265Datas[3] : videoFrame.data.length);
                            if (h265Datas[3] > 0) {
                                spsppsdata = Arrays.copyOfRange(videoFrame.data, h265Datas[3], videoFrame.data.length);
                            } else {
                                spsppsdata = null;
                            }
                        }
                        if (vpsspspps != null) {
                            videoMediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(vpsspspps));
                            Log.i(TAG, "vpsspspps:" + vpsspspps.length);
                        }
                    }
                    Log.e(TAG, "decodeAVC:csd-0:" + videoMediaFormat.getByteBuffer("csd-0"));
                    // Frames are passed to the muxer only once a csd-0 buffer has been set, so
                    // data arriving before the first parameter-set frame is not recorded.
                    if (videoMediaFormat.getByteBuffer("csd-0") != null) {
                        AndroidUtil.logAllFields(MediaFormat.class, videoMediaFormat);
                        if (spsppsdata != null) {
                            // IsIFrame is checked on the muxed bytes, so the muxer can tell key
                            // frames from others.
                            service.getMediaMuxerManager().handleRecordData(getUserId(), videoMediaFormat, spsppsdata, true, VideoUtil.IsIFrame(mimeType, spsppsdata), 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Rotation is in degrees about the view's pivot; a null view is ignored.
     */
    public void rotateView(View view, int degrees) {
        if (view != null) {
            view.setRotation(degrees);
            Log.e(TAG, "rotateView:" + degrees);
        }
    }

    /**
     * Receives a new decoder output format. A changed resolution restarts this user's muxer, the
     * new format replaces the stored one, and a layout refresh is posted when rotation or the
     * rotated size has changed.
     */
    public void handleAVCDecodeOut(MediaFormat format) {
        Log.e(TAG, "handleAVCDecodeOut begin");
        int outWidth = format.getInteger(MediaFormat.KEY_WIDTH);
        int outHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
        // Compared against the previously stored format before it is replaced; the very first
        // format has nothing to compare with and never restarts the muxer.
        if (videoMediaFormat != null) {
            int width = videoMediaFormat.getInteger("width");
            int height = videoMediaFormat.getInteger("height");
            if (outWidth != width || outHeight != height) {
                service.getMediaMuxerManager().restartMediaMuxer(getUserId());
            }
        }

        videoMediaFormat = format;

        Log.e("handleAVCDecodeOut", "colorFormat:" + format.getInteger(MediaFormat.KEY_COLOR_FORMAT));
        boolean tryUpdateVideoSessionViewSize = false;
        // The SEI hint seen by decodeVideo becomes the applied orientation only here, and any
        // change forces a relayout.
        if (currentOrientation != lastOrientation) {
            currentOrientation = lastOrientation;
            Log.e("handleAVCDecodeOut", "currentOrientation:" + currentOrientation);
            tryUpdateVideoSessionViewSize = true;
        }
        // A 90 or 270 degree hint swaps the dimensions, so 1280x720 is recorded as 720x1280.
        if (lastOrientation == 90 || lastOrientation == 270) {
            outWidth = format.getInteger(MediaFormat.KEY_HEIGHT);
            outHeight = format.getInteger(MediaFormat.KEY_WIDTH);
        }

        Log.e("handleAVCDecodeOut", "outWidth:" + lastOutWidth);
        Log.e("handleAVCDecodeOut", "outHeight:" + lastOutHeight);
        if (lastOutWidth != outWidth || lastOutHeight != outHeight) {
            tryUpdateVideoSessionViewSize = true;
        }
        lastOutWidth = outWidth;
        lastOutHeight = outHeight;

        final boolean needUpdateVideoView = tryUpdateVideoSessionViewSize;
        // UI updates are posted to the service handler instead of running on the caller's thread;
        // needUpdateVideoView is copied to a final local so the Runnable can read it.
        service.getHandler().post(new Runnable() {
            @Override
            public void run() {
                VideoSession selectVideoSession = videoSessionManager.getSelectVideoSession();
                //更新当前视频清晰度
                if (selectVideoSession == VideoSession.this) {
                    videoSessionManager.updateSpinnerResolution();
                }
                if (needUpdateVideoView) {
                    videoSessionManager.updateVideoView();
                }
            }
        });
        Log.e(TAG, "handleAVCDecodeOut end");
    }

    /**
     * Chooses between full and 1x1 size in a fixed order: app in background, then the manager
     * minimised, then either this being the switched preview session or a known decoded size, and
     * otherwise 1x1.
     */
    public void updateSrufaceViewSize() {
        Log.e(TAG, "updateSrufaceViewSize");
        if (Surface_videoSession == null) return;
        if (!AndroidUtil.isRunningForeground(service, service.getPackageName())) {
            Log.e(TAG, "updateSrufaceViewSize:minimizeSurfaceViewSize");
            minimizeSurfaceViewSize();
            return;
        }
        if (videoSessionManager.isMinimize()) {
            Log.e(TAG, "updateSrufaceViewSize:minimizeSurfaceViewSize");
            minimizeSurfaceViewSize();
            return;
        }
        // lastOutWidth above 0 means a decoder output format has arrived, so there is real video
        // worth showing at full size.
        if ((videoSessionManager.needSwitchPreview() && this == videoSessionManager.getPreviewVideoSession()) || lastOutWidth > 0) {
            Log.e(TAG, "updateSrufaceViewSize:normalSurfaceViewSize");
            normalSurfaceViewSize();
            return;
        }
        Log.e(TAG, "updateSrufaceViewSize:minimizeSurfaceViewSize");
        minimizeSurfaceViewSize();
    }

    /**
     * Fits the surface inside its parent while keeping the video's aspect ratio. TextureView
     * content is then adjusted with a matrix for rotation or centre crop; a SurfaceView is only
     * resized.
     */
    private void normalSurfaceViewSize() {
        Log.e(TAG, "normalSurfaceViewSize");
        int screenWidth = AndroidUtil.getScreenWidthPixels(service);
        int screenHeight = AndroidUtil.getScreenHeightPixels(service);
        // The control panel takes width in landscape and height in portrait, so only that
        // dimension is reduced.
        if (AndroidUtil.getOrientation(service) == Configuration.ORIENTATION_LANDSCAPE) {
            if (videoSessionManager.getBuKongQiuControlViewWith() > 0) {
                screenWidth -= videoSessionManager.getBuKongQiuControlViewWith();
            }
        } else {
            if (videoSessionManager.getBuKongQiuControlViewHeight() > 0) {
                screenHeight -= videoSessionManager.getBuKongQiuControlViewHeight();
            }
        }

        ViewGroup.LayoutParams parentLP = sessionView.getLayoutParams();
        int parentWidth = parentLP.width;
        int parentHeight = parentLP.height;

        // MATCH_PARENT is replaced by the usable screen area, with the status bar taken off the
        // height; any other size from the layout params is used as it is.
        if (parentWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
            parentWidth = screenWidth;
        }
        if (parentHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
            parentHeight = screenHeight - videoSessionManager.getStatusBarHeight();
        }

        int padding = DimenUtil.dip2px(service, 3);//如果小于screenWidth就是Split状态

        Log.e(TAG, "normalSurfaceViewSize:screenWidth:" + screenWidth);
        Log.e(TAG, "normalSurfaceViewSize:parentWidth:" + parentWidth);
        // No padding when the parent spans the full width or is 1 pixel wide, which is the size
        // updateVideoSessionViewSize leaves for STATUS_MIN sessions.
        if (parentWidth == screenWidth || parentWidth == 1) {
            padding = 0;
        }
        int surfaceViewWidth;
        int surfaceViewHeight;
        int rotate = 0;
        // The switched preview session sizes by the camera recorder's capture size; only two
        // specific device models add a 90 degree turn, and only when camera API 2 draws into a
        // TextureView.
        if (videoSessionManager.needSwitchPreview() && this == videoSessionManager.getPreviewVideoSession()) {
            surfaceViewWidth = service.getVideoRecoderManager().getWidth();
            surfaceViewHeight = service.getVideoRecoderManager().getHeight();
            if (Build.MODEL.equals("YT_7600")) {
                //Api2使用TextureView需要旋转90度
                boolean rotateYT_7600 = Config.useCameraApi2() && Surface_videoSession instanceof TextureView;
                if (rotateYT_7600) {
                    rotate = 90;
                }
            } else if (Build.MODEL.equals("DSJ-VTK89A1")) {
                boolean rotateDSJ = Config.useCameraApi2() && Surface_videoSession instanceof TextureView && service.getVideoRecoderManager().getCurrentCameraId() == 0;
                if (rotateDSJ) {
                    rotate = 90;
                }
            }
        } else {
            // Every other session sizes by the decoded, already rotation-swapped size and uses the
            // SEI rotation.
            rotate = currentOrientation;
            surfaceViewWidth = lastOutWidth;
            surfaceViewHeight = lastOutHeight;
        }
        Log.e(TAG, "normalSurfaceViewSize:outWidth:" + surfaceViewWidth);
        Log.e(TAG, "normalSurfaceViewSize:outHeight:" + surfaceViewHeight);
        int controlWidth = parentWidth;
        // Nothing changes until both dimensions are known, so a session with no decoded video
        // keeps its current layout.
        if (surfaceViewWidth > 0 && surfaceViewHeight > 0) {
            sessionView.setPadding(padding, padding, padding, padding);
            // Fit to width first and fall back to height. With a 1080x1800 parent, 1280x720 video
            // gives 1080x607; 720x1280 video would need 1920 of height, so it becomes
            // 1800*720/1280 = 1012 wide by 1800 high.
            int new_height = controlWidth * surfaceViewHeight / surfaceViewWidth;
            int new_width = controlWidth;
            Log.e(TAG, "normalSurfaceViewSize:new_height:" + new_height);
            Log.e(TAG, "normalSurfaceViewSize:maxHeight:" + parentHeight);
            if (new_height > parentHeight) {
                new_width = parentHeight * surfaceViewWidth / surfaceViewHeight;
                new_height = parentHeight;
            }
            Log.e(TAG, "normalSurfaceViewSize:new_width:" + new_width);
            Log.e(TAG, "normalSurfaceViewSize:new height:" + new_height);
            Log.e(TAG, "normalSurfaceViewSize:parentWidth:" + parentWidth);
            Log.e(TAG, "normalSurfaceViewSize:parentHeight:" + parentHeight);
            Log.e(TAG, "normalSurfaceViewSize:surfaceTextureWidth:" + surfaceTextureWidth);
            Log.e(TAG, "normalSurfaceViewSize:surfaceTextureHeight:" + surfaceTextureHeight);
            if (Surface_videoSession instanceof TextureView) {
                Log.e(TAG, "normalSurfaceViewSize:TextureView");
                // When Config asks for centre crop the TextureView fills the whole parent and the
                // matrix alone shapes the picture.
                if (Config.needSetCenterCropScaleType(parentWidth, parentHeight, new_width)) {
                    ViewGroup.LayoutParams videoSessionViewLP = ((View) (Surface_videoSession)).getLayoutParams();
                    ViewGroup.LayoutParams TextureViewLP = ((View) (Surface_videoSession)).getLayoutParams();
                    if (TextureViewLP.width != parentWidth || TextureViewLP.height != parentHeight) {

                        AndroidUtil.updateViewSize(((View) (Surface_videoSession)), parentWidth, parentHeight);
                        Log.e(TAG, "normalSurfaceViewSize:" + parentWidth + "," + parentHeight);
                    }
                    // Texture dimensions come from onSurfaceTextureSizeChanged and stay 0 until it
                    // runs, so no transform is set before then.
                    if (surfaceTextureWidth > 0 && surfaceTextureHeight > 0) {
                        Matrix matrix = new Matrix();
                        // Without rotation only the vertical scale changes. With a 1080x1800
                        // parent and texture and 1280x720 video, scaleY = 720*1080/(1800*1280) =
                        // 0.3375, so the picture fills 607.5 of the 1800 pixels around the centre.
                        if (rotate != 90 && rotate != 270) {
                            float scaleX = 1;
                            float scaleY = (float) surfaceViewHeight * parentWidth / (surfaceTextureHeight * surfaceViewWidth);
                            matrix.postScale(scaleX, scaleY, parentWidth / 2, parentHeight / 2);
                            Log.e(TAG, "normalSurfaceViewSize:scaleX:" + scaleX);
                            Log.e(TAG, "normalSurfaceViewSize:scaleY:" + scaleY);
                            ((TextureView) Surface_videoSession).setTransform(matrix);
                            ((TextureView) Surface_videoSession).postInvalidate();
                        } else {
                            // Rotates about the parent's centre before scaling; after a quarter
                            // turn the texture's height lies across the width, which is why scaleX
                            // divides by surfaceTextureHeight.
                            float rotateX = rotate;
                            float rotateCenterX = parentWidth / 2;
                            float rotateCenterY = parentHeight / 2;
                            matrix.preRotate(rotateX, rotateCenterX, rotateCenterY);

                            float scaleX = (float) parentWidth / surfaceTextureHeight;
                            float scaleY = (float) parentHeight * surfaceViewHeight / (parentWidth * surfaceViewWidth);
                            scaleY = scaleX * scaleY;
                            // On one device model both scales are enlarged by 0.1 on top of the
                            // computed values.
                            if (Build.MODEL.equals("DSJ-VTK89A1")) {
                                scaleY += 0.1;
                                scaleX += 0.1;
                            }
                            matrix.postScale(scaleX, scaleY, rotateCenterX, rotateCenterY);
                            Log.e(TAG, "normalSurfaceViewSize:Rotate:" + rotate + ",scaleX:" + scaleX);
                            Log.e(TAG, "normalSurfaceViewSize:Rotate:" + rotate + ",scaleY:" + scaleY);

                            ((TextureView) Surface_videoSession).setTransform(matrix);
                            ((TextureView) Surface_videoSession).postInvalidate();
                        }
                    }

                } else {
                    // Outside centre crop the view itself takes the fitted size, so unrotated
                    // content needs only an identity scale.
                    ViewGroup.LayoutParams TextureViewLP = ((View) (Surface_videoSession)).getLayoutParams();
                    if (TextureViewLP.width != new_width || TextureViewLP.height != new_height) {

                        Log.e(TAG, "normalSurfaceViewSize:" + new_width + ":" + new_height);
                        AndroidUtil.updateViewSize(((View) (Surface_videoSession)), new_width, new_height);
                    }
                    if (surfaceTextureWidth > 0 && surfaceTextureHeight > 0) {
                        if (rotate != 90 && rotate != 270) {
                            Matrix matrix = new Matrix();
                            float scaleX = 1;
                            float scaleY = 1;
                            matrix.postScale(scaleX, scaleY, new_width / 2, new_height / 2);

                            Log.e(TAG, "normalSurfaceViewSize:scaleX:" + scaleX);
                            Log.e(TAG, "normalSurfaceViewSize:scaleY:" + scaleY);
                            ((TextureView) Surface_videoSession).setTransform(matrix);
                            ((TextureView) Surface_videoSession).postInvalidate();
                        } else {
                            Matrix matrix = new Matrix();
                            float rotateX = rotate;
                            float rotateCenterX = new_width / 2;
                            float rotateCenterY = new_height / 2;
                            matrix.preRotate(rotateX, rotateCenterX, rotateCenterY);

                            // After the quarter turn the texture's width and height trade places,
                            // so the width is scaled against the texture height and the height
                            // against the texture width.
                            float scaleX = (float) new_width / surfaceTextureHeight;
                            float scaleY = (float) new_height / surfaceTextureWidth;

                            Log.e(TAG, "normalSurfaceViewSize:scaleX:" + scaleX);
                            Log.e(TAG, "normalSurfaceViewSize:scaleY:" + scaleY);
                            matrix.postScale(scaleX, scaleY, rotateCenterX, rotateCenterY);

                            ((TextureView) Surface_videoSession).setTransform(matrix);
                            ((TextureView) Surface_videoSession).postInvalidate();
                        }
                    }
                }

            } else {
                // A SurfaceView takes no transform here; only its layout size is changed.
                Log.e(TAG, "normalSurfaceViewSize:surfaceView");
                ViewGroup.LayoutParams SurfaceViewLP = ((View) (Surface_videoSession)).getLayoutParams();
                if (SurfaceViewLP.width != new_width || SurfaceViewLP.height != new_height) {
                    Log.e(TAG, "normalSurfaceViewSize:" + new_width + ":" + new_height);
                    AndroidUtil.updateViewSize(((View) (Surface_videoSession)), new_width, new_height);
                }
            }

            // The face upload overlay is sized to match the fitted video and the size is
            // remembered in the face layout fields.
            if (mode == VideoSession.VIDEO_MODE_FaceRecognition_RECORD || mode == VideoSession.VIDEO_MODE_FaceRecognition_PICTURE) {
                AndroidUtil.updateViewSize(RelativeLayout_faceResult_upload, new_width, new_height);
                FaceLayoutWidth = new_width;
                FaceLayoutHeight = new_height;
            }
        }
    }

    /**
     * The orientation from the latest SEI, which may not be applied yet.
     */
    public int getLastOrientation() {
        return lastOrientation;
    }

    /**
     * The orientation applied at the last decoder output format change.
     */
    public int getCurrentOrientationHint() {
        return currentOrientation;
    }

    /**
     * Shrinks the surface to 1x1 rather than hiding it; updateSrufaceViewSize chooses this when
     * video should not show.
     */
    public void minimizeSurfaceViewSize() {
        Log.e(TAG, "minimizeSurfaceViewSize");
        AndroidUtil.updateViewSize(((View) (Surface_videoSession)), 1, 1);
    }

    /**
     * Builds a new AAC decoder with the header values read by decodeAudio; the flag makes later
     * packets go to the decoding branch.
     */
    public void startPlayAudio(boolean useAACLC, int samplingRate) {
        Log.e(TAG, "startPlayAudio");
        aacDecoder = new AACDecoder(service, this, useAACLC, samplingRate);
        isStartPlayAudio = true;
    }

    /**
     * Does nothing without a decoder, which is why decodeVideo calls it again on each packet until
     * one exists.
     */
    public void startPlayVideo() {
        Log.e(TAG, "startPlayVideo");
        if (avcDecoder != null) {
            isStartPlayVideo = true;
        }
    }

    /**
     * Two framings arrive: with FEC a 4-byte timestamp, then an ADTS AAC frame; without FEC a
     * 12-byte header holding the payload type at byte 1, a sequence number at bytes 2-3 and a
     * timestamp at bytes 4-7. The first packet is only inspected to set up an AAC decoder and is
     * not decoded.
     */
    public void decodeAudio(byte[] data, boolean useFec) {
        Log.e(TAG, "decodeAudio");
        lastReceiveDataTime = System.currentTimeMillis();
        useAudioFec = useFec;
        Log.e(TAG, "updateUseFec:useAudioFec:" + useAudioFec);
        // needShowSwitchVolume doubles as a first-packet marker, so the control bar refresh
        // happens once per session, or again after the flag is reset by its setter.
        if (!needShowSwitchVolume) {
            if (videoSessionManager.getSelectVideoSession() == this) {
                videoSessionManager.updateControlVideoBar();
            }
            needShowSwitchVolume = true;
        }
        lastReceieAudioDataTime = System.currentTimeMillis();
        Log.e(TAG, "decodeAudio:type:" + type);
        // The sending side of an upload ignores incoming audio, after the receive times have
        // already been updated.
        if (type != VIDEO_TYPE_RECEIVE && (mode == VIDEO_MODE_UPLOAD || mode == VIDEO_MODE_UPLOAD_TOUSER)) {
            return;
        }
        Log.e(TAG, "decodeAudio:isStartPlayAudio:" + isStartPlayAudio);
        if (!isStartPlayAudio) {
            Log.e(TAG, "decodeAudio:data:" + data.length);
            // The profile byte sits 2 bytes past the header, at 6 or 14, so the packet must be
            // longer than that; a 14-byte packet without FEC is dropped.
            if (data.length <= (useAudioFec ? 6 : 14)) {
                return;
            }
            String bitate;
            if (useAudioFec) {
                // ADTS byte 2 carries the profile in its first two bits and the sampling-frequency
                // index in the next four; index 8 ("1000") is the ADTS code for 16000 Hz, and any
                // other index falls back to Config.Frequency.
                bitate = ByteUtil.byteToBit(data[6]);
            } else {
                bitate = ByteUtil.byteToBit(data[14]);
            }
            Log.e(TAG, "decodeAudio:useFec:" + useFec + ",profile:" + bitate);

            boolean useAACLC = bitate.startsWith("10");
            String audioObjectTypeBit = bitate.substring(2, 6);
            Log.e(TAG, "decodeAudio:enableAACObjectLD:" + useAACLC);
            int realFrequency = Config.Frequency;
            if (audioObjectTypeBit.equals("1000")) {
                realFrequency = 16000;
            }
            Log.i(TAG, "decodeAudio:realFrequency:" + realFrequency);
            // An AAC decoder is built even if the stream later turns out to be Speex; Speex gets
            // its own decoder on its first packet.
            startPlayAudio(useAACLC, realFrequency);
            if (videoSessionManager.getSelectVideoSession() == this) {
                videoSessionManager.updateControlVideoBar();
            }
        } else {
            // Shorter than the header means no payload at all, so the packet is dropped.
            if (data.length < (useAudioFec ? 4 : 12)) {
                Log.e(TAG, "decodeAudio:invalid data length:" + data.length);
                return;
            }
            byte payload;
            if (useAudioFec) {
                // FEC packets carry no payload type byte; 0x2A is 42, never 11, so FEC audio
                // always takes the AAC path and the Speex branch only ever sees packets without
                // FEC.
                payload = 0x2A;
            } else {
                payload = data[1];
            }
            Log.e(TAG, "decodeAudio:payload:" + payload);
            if (payload == 11) {
                // The first Speex packet must also carry byte 14 to read the frequency; once a
                // decoder exists shorter packets pass on.
                if (speexDecoder == null && data.length <= (useAudioFec ? 6 : 14)) {
                    return;
                }
                // Sequence numbers are read as signed shorts; a jump from 10 to 14 adds 3 lost
                // packets, while a repeat, a backward step or the wrap from 32767 to -32768 adds
                // none but still becomes the new last value.
                short audioPacketNumber = ByteUtil.bytes2Short(data, 2);
                Log.e(TAG, "speexAudioPacketNumber:" + audioPacketNumber);
                if (audioPacketNumber > lastSpeexAudioPacketNumber + 1) {
                    int speexLossNumber = audioPacketNumber - (lastSpeexAudioPacketNumber + 1);
                    Log.e(TAG, "speexLossNumber:" + speexLossNumber);
                    audioPacketLossCount += speexLossNumber;
                }
                lastSpeexAudioPacketNumber = audioPacketNumber;
                audioPacketCount++;


                byte[] timeDate = new byte[4];
                System.arraycopy(data, 4, timeDate, 0, 4);
                // Read with bytes2Int here but with bytes2IntReverse in the FEC path. Treated as 8
                // kHz ticks: 16000 ticks give 2000 ms, or 2000000 us, after the integer division.
                long presentationTimeUs = (long) ByteUtil.bytes2Int(timeDate, 0) / 8 * 1000;
                //定义新的byte[]，长度为data.length-12
                byte[] audioData = new byte[data.length - 12];
                //将data数组中从12为开始，长度为data.length-12的数据拷贝到audioData数组中
                System.arraycopy(data, 12, audioData, 0, audioData.length);

                VideoFrame videoFrame = new VideoFrame();
                videoFrame.data = audioData;
                videoFrame.presentationTimeUs = presentationTimeUs;
                // The Speex decoder is built on the first Speex packet, reading the frequency the
                // same way as for AAC; useAudioFec is false here, so byte 14 is used.
                if (speexDecoder == null) {
                    String bitate;
                    if (useAudioFec) {
                        bitate = ByteUtil.byteToBit(data[6]);
                    } else {
                        bitate = ByteUtil.byteToBit(data[14]);
                    }
                    Log.e(TAG, "decodeAudio:useFec:" + useFec + ",profile:" + bitate);
                    String audioObjectTypeBit = bitate.substring(2, 6);
                    int realFrequency = Config.Frequency;
                    if (audioObjectTypeBit.equals("1000")) {
                        realFrequency = 16000;
                    }
                    Log.i(TAG, "decodeAudio:realFrequency:" + realFrequency);
                    speexDecoder = new SpeexDecoder(service, this, realFrequency);
                }
                speexDecoder.decode(videoFrame);
            } else {

                // isStartPlayAudio is only set true together with a new AAC decoder and cleared
                // when it is closed, so aacDecoder is non-null on both AAC paths.
                if (useAudioFec) {

                    byte[] timeDate = new byte[4];
                    System.arraycopy(data, 0, timeDate, 0, 4);

                    long presentationTimeUs = (long) ByteUtil.bytes2IntReverse(timeDate, 0) / 8 * 1000;
                    Log.e(TAG, "AAC" + " presentationTimeUs:" + presentationTimeUs);
                    //定义新的byte[]，长度为data.length-4
                    byte[] audioData = new byte[data.length - 4];
                    //将data数组中从4开始，长度为data.length-4的数据拷贝到audioData数组中
                    System.arraycopy(data, 4, audioData, 0, audioData.length);

                    VideoFrame videoFrame = new VideoFrame();
                    videoFrame.data = audioData;
                    videoFrame.presentationTimeUs = presentationTimeUs;
                    Log.e(TAG, "decodeAAC");
                    aacDecoder.decodeAAC(videoFrame);
                } else {
                    // The AAC path without FEC counts gaps the same way as the Speex path but
                    // keeps its own last sequence number.
                    short audioPacketNumber = ByteUtil.bytes2Short(data, 2);
                    Log.e(TAG, "aacAudioPacketNumber:" + audioPacketNumber);
                    if (audioPacketNumber > lastAACAudioPacketNumber + 1) {
                        int speexLossNumber = audioPacketNumber - (lastAACAudioPacketNumber + 1);
                        Log.e(TAG, "aacLossNumber:" + speexLossNumber);
                        audioPacketLossCount += speexLossNumber;
                    }
                    lastAACAudioPacketNumber = audioPacketNumber;
                    audioPacketCount++;

                    byte[] timeDate = new byte[4];
                    System.arraycopy(data, 4, timeDate, 0, 4);
                    long presentationTimeUs = (long) ByteUtil.bytes2Int(timeDate, 0) / 8 * 1000;
                    //定义新的byte[]，长度为data.length-12
                    byte[] audioData = new byte[data.length - 12];
                    //将data数组中从12为开始，长度为data.length-12的数据拷贝到audioData数组中
                    System.arraycopy(data, 12, audioData, 0, audioData.length);

                    VideoFrame videoFrame = new VideoFrame();
                    videoFrame.data = audioData;
                    videoFrame.presentationTimeUs = presentationTimeUs;
                    aacDecoder.decodeAAC(videoFrame);

                    // Only AAC without FEC is recorded: sent FUN, audio-monitor or monitor
                    // sessions, and received UPLOAD_TOUSER sessions.
                    if (((getMode() == VideoSession.VIDEO_MODE_FUN || getMode() == VideoSession.VIDEO_MODE_AUDIOMONITOR || getMode() == VideoSession.VIDEO_MODE_MONITOR)
                            && (getType() == VIDEO_TYPE_SEND)) || (getMode() == VideoSession.VIDEO_MODE_UPLOAD_TOUSER && getType() == VIDEO_TYPE_RECEIVE)) {
                        if (getMode() == VideoSession.VIDEO_MODE_UPLOAD_TOUSER) {
                            service.getMediaMuxerManager().startMediaMuxer(getUserId(), getTag(), true, true, SceneType_Default, 1);
                        } else {
                            service.getMediaMuxerManager().startMediaMuxer(getUserId(), getTag(), true, false, SceneType_Default, 1);
                        }
                        // Needs the AAC decoder's output format from handleAACDecodeOut, and at
                        // least the 7-byte ADTS header so the copy length is not negative.
                        if (audioMediaFormat != null && videoFrame.data.length >= 7) {
                            audioMediaFormat.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");
                            // The same fixed two-byte csd-0 is written on every packet, whatever
                            // profile or frequency the stream header gave.
                            audioMediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(new byte[]{(byte) 0x15, (byte) 0x88}));
                            //去掉ADTS header
                            byte[] aacData = new byte[videoFrame.data.length - 7];
                            System.arraycopy(videoFrame.data, 7, aacData, 0, aacData.length);
                            service.getMediaMuxerManager().handleRecordData(getUserId(), audioMediaFormat, aacData, false, false, 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Needs audio to have started, since aacDecoder is only non-null between startPlayAudio and
     * closeAACDecoder.
     */
    public void restartMediaCodec() {
        Log.e(TAG, "restartMediaCodec");
        aacDecoder.restartMediaCodec();
    }

    public long getConnectedTime() {
        return connectedTime;
    }

    public void setConnectedTime(long connectedTime) {
        this.connectedTime = connectedTime;
    }

    /**
     * Does nothing before setView has bound the info text view.
     */
    public void updateStatusInfo() {
        Log.e(TAG, "updateStatusInfo");
        if (TextView_videoInfo != null) {
            TextView_videoInfo.setText(getStatusInfo());
        }
    }


    /**
     * Picks the status text from status and mode; a closed session or an unlisted mode gives null,
     * and the listed recording and face modes give an empty string.
     */
    private String getStatusInfo() {

        if (getMode() == VideoSession.VIDEO_MODE_PREVIEW) {
            return service.getString(R.string.Preview);
        }

        String str = "";
        if (getStatus() == VIDEO_STATUS_SEND) {
            if (getMode() == VIDEO_MODE_CALL || getMode() == VIDEO_MODE_HANDFREE || getMode() == VIDEO_MODE_AUDIO || mode == VIDEO_MODE_VOICECALL) {
                str = service.getString(R.string.WaiteVideoInvite);
            } else {

                str = service.getString(R.string.Connecting);
            }
        } else if (getStatus() == VIDEO_STATUS_RECEIVE) {
            // For an incoming call the on-screen text leaves the name blank; on one version type
            // the same text with the caller's name is also spoken, and this repeats each time the
            // label is refreshed while the status is still RECEIVE.
            if (getMode() == VIDEO_MODE_CALL || getMode() == VIDEO_MODE_HANDFREE) {
                str = String.format(service.getString(R.string.InviteYou), "");
                if (Config.VersionType == Config.VERSION_ZIVER) {
                    service.voice(String.format(service.getString(R.string.InviteYou), userName), true, 1);
                }
            } else if (getMode() == VIDEO_MODE_AUDIO || mode == VIDEO_MODE_VOICECALL) {
                str = String.format(service.getString(R.string.InviteYouAudio), "");
                if (Config.VersionType == Config.VERSION_ZIVER) {
                    service.voice(String.format(service.getString(R.string.InviteYouAudio), userName), true, 1);
                }
            } else {
                if (getMode() == VIDEO_MODE_DISTRIBUTE) {
                    str = String.format(service.getString(R.string.VideoDistribute), "");
                } else {

                    str = service.getString(R.string.Connecting);
                }
            }
        } else if (getStatus() == VIDEO_STATUS_CONNECTED) {
            // This version check comes before every mode check, so on that version all connected
            // sessions show the same text.
            if (Config.IsVersionType(Config.VERSION_Fangzoushi)) {
                str = service.getString(R.string.AlreadyConnected);
            } else if (getMode() == VIDEO_MODE_CALL || getMode() == VIDEO_MODE_HANDFREE) {
                str = service.getString(R.string.videoChat);
            } else if (getMode() == VIDEO_MODE_AUDIO || mode == VIDEO_MODE_VOICECALL) {
                str = service.getString(R.string.VoiceCall);
            } else {
                if (getMode() == VIDEO_MODE_AUDIORECORD || getMode() == VIDEO_MODE_UPLOAD || getMode() == VIDEO_MODE_VIDEORECORD || getMode() == VIDEO_MODE_FaceRecognition || getMode() == VIDEO_MODE_FaceRecognition_RECORD || getMode() == VIDEO_MODE_FaceRecognition_PICTURE || getMode() == VIDEO_MODE_PatrolVideo || getMode() == VIDEO_MODE_PatrolAudio || getMode() == VIDEO_MODE_GETPHOTO) {
                    //这些模式不显示状态文字
                } else if (getMode() == VIDEO_MODE_FUN) {
                    str = service.getString(R.string.VideoCall);
                } else if (getMode() == VIDEO_MODE_MONITOR) {
                    str = service.getString(R.string.VideoMonitor);
                } else if (getMode() == VIDEO_MODE_AUDIOMONITOR) {
                    str = service.getString(R.string.AudioMonitor);
                } else if (getMode() == VIDEO_MODE_UPLOAD_TOUSER) {
                    str = service.getString(R.string.VideoUpload);
                } else if (getMode() == VIDEO_MODE_DISTRIBUTE) {
                    str = service.getString(R.string.VideoDistribute);
                } else {
                    str = null;
                }
            }
        } else {
            str = null;
        }
        Log.i(TAG, "getStatusInfo:" + str);
        return str;
    }

    /**
     * The session view is resized first because updateCenterView reads its layout params to decide
     * between full-width and tiled placement.
     */
    public void updateViewSize(int width, int height) {
        Log.e(TAG, "updateViewSize");
        AndroidUtil.updateViewSize(sessionView, width, height);
        updateCenterView();
    }

    /**
     * Hides the name, status text and centre icon once video plays or this is the switched preview
     * session, except in middle size, where the labels always show.
     */
    public void updateViewVisibility() {
        Log.e(TAG, "updateViewVisibility");
        if (sessionView == null) return;

        if (sizeStatus == SizeStatus.STATUS_MIDDLE) {
            TextView_videoCenterName.setVisibility(View.VISIBLE);
            TextView_videoInfo.setVisibility(View.VISIBLE);
        } else {
            // && binds tighter than ||, so this reads isStartPlayVideo || (preview && !UAV);
            // playing video hides the labels even on the UAV version.
            if (isStartPlayVideo || (videoSessionManager.needSwitchPreview() && this == videoSessionManager.getPreviewVideoSession()) && !Config.isUAVVersion()) {
                TextView_videoCenterName.setVisibility(View.GONE);
                TextView_videoInfo.setVisibility(View.GONE);
            } else {
                TextView_videoCenterName.setVisibility(View.VISIBLE);
                TextView_videoInfo.setVisibility(View.VISIBLE);
            }
        }

        if (isStartPlayVideo || (videoSessionManager.needSwitchPreview() && this == videoSessionManager.getPreviewVideoSession()) && !Config.isUAVVersion()) {
            ImageView_videoCenter.setVisibility(View.GONE);
        } else {
            ImageView_videoCenter.setVisibility(View.VISIBLE);
        }
    }

    public boolean isStartPlayVideo() {
        return isStartPlayVideo;
    }

    public void setStartPlayVideo(boolean startPlayVideo) {
        isStartPlayVideo = startPlayVideo;
    }

    public boolean isStartPlayAudio() {
        return isStartPlayAudio;
    }

    public boolean isMute() {
        return isMute;
    }

    public boolean isAudioRecord() {
        return isAudioRecord;
    }

    public void setMute(boolean mute) {
        Log.e(TAG, "setMute:" + mute);
        isMute = mute;
    }

    public void setAudioRecord(boolean audioRecord) {
        Log.e(TAG, "setAudioRecord:" + audioRecord);
        isAudioRecord = audioRecord;
    }

    /**
     * Starting the muxer stamps connectedTime if still 0, and in record mode relabels the session;
     * the label change needs setView to have run.
     */
    public void setStartMediaMuxer(boolean startMediaMuxer) {
        Log.e(TAG, "setStartMediaMuxer");
        if (startMediaMuxer) {
            if (connectedTime == 0) {
                connectedTime = System.currentTimeMillis();
            }
            if (mode == VIDEO_MODE_VIDEORECORD) {
                TextView_videoCenterName.setText(service.getString(R.string.VideoRecord));
            }
        }
        this.startMediaMuxer = startMediaMuxer;
    }

    public boolean isStartMediaMuxer() {
        return startMediaMuxer;
    }

    /**
     * The icon height is 1.3272 times the width, capped at half the available height. A width of
     * 270 in an 1800-high view gives 358; a STATUS_MIN session passes width 0 and height 1, so the
     * icon becomes 0x0.
     */
    public void updateCenterImage(int realWidthSize, int height) {
        Log.e(TAG, "updateCenterImage");
        int width = realWidthSize;
        int image_height = (int) (width * 1.3272);
        int maxHeight = height / 2;
        Log.e(TAG, "updateCenterImage,image_height:" + image_height);
        Log.e(TAG, "updateCenterImage,maxHeight:" + maxHeight);
        if (image_height > maxHeight) {
            image_height = maxHeight;
            width = (int) (image_height / 1.3272);
        }
        AndroidUtil.updateViewSize(ImageView_videoCenter, width, image_height);
    }

    /**
     * A parent as wide as the usable screen centres the name with the status text just below in
     * larger fonts; a narrower tile pins the status text to the bottom with the name above it in
     * smaller fonts.
     */
    public void updateCenterView() {
        Log.e(TAG, "updateCenterView");

        int screenWidth = AndroidUtil.getScreenWidthPixels(service);
        int screenHeight = AndroidUtil.getScreenHeightPixels(service);
        if (AndroidUtil.getOrientation(service) == Configuration.ORIENTATION_LANDSCAPE) {
            if (videoSessionManager.getBuKongQiuControlViewWith() > 0) {
                screenWidth -= videoSessionManager.getBuKongQiuControlViewWith();
            }
        } else {
            if (videoSessionManager.getBuKongQiuControlViewHeight() > 0) {
                screenHeight -= videoSessionManager.getBuKongQiuControlViewHeight();
            }
        }

        ViewGroup.LayoutParams parentLP = sessionView.getLayoutParams();
        int parentWidth = parentLP.width;
        int parentHeight = parentLP.height;
        if (parentWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
            parentWidth = screenWidth;
        }
        // Compared with the screen width after the control panel is taken off, the same value
        // MATCH_PARENT was replaced by.
        if (parentWidth == screenWidth) {
            RelativeLayout.LayoutParams TextView_videoInfoLP = (RelativeLayout.LayoutParams) TextView_videoInfo.getLayoutParams();
            TextView_videoInfoLP.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            TextView_videoInfoLP.addRule(RelativeLayout.BELOW, TextView_videoCenterName.getId());
            TextView_videoInfo.setLayoutParams(TextView_videoInfoLP);

            RelativeLayout.LayoutParams TextView_videoCenterNameLP = (RelativeLayout.LayoutParams) TextView_videoCenterName.getLayoutParams();
            TextView_videoCenterNameLP.removeRule(RelativeLayout.ABOVE);
            TextView_videoCenterNameLP.addRule(RelativeLayout.CENTER_IN_PARENT);
            TextView_videoCenterName.setLayoutParams(TextView_videoCenterNameLP);

            TextView_videoCenterName.setTextAppearance(service, R.style.MiddleWhiteFont);
            TextView_videoInfo.setTextAppearance(service, R.style.SmallWhiteFont);
        } else {
            RelativeLayout.LayoutParams TextView_videoInfoLP = (RelativeLayout.LayoutParams) TextView_videoInfo.getLayoutParams();
            TextView_videoInfoLP.removeRule(RelativeLayout.BELOW);
            TextView_videoInfoLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            TextView_videoInfo.setLayoutParams(TextView_videoInfoLP);

            RelativeLayout.LayoutParams TextView_videoCenterNameLP = (RelativeLayout.LayoutParams) TextView_videoCenterName.getLayoutParams();
            TextView_videoCenterNameLP.removeRule(RelativeLayout.CENTER_IN_PARENT);
            TextView_videoCenterNameLP.addRule(RelativeLayout.ABOVE, TextView_videoInfo.getId());
            TextView_videoCenterName.setLayoutParams(TextView_videoCenterNameLP);
            TextView_videoCenterName.setTextAppearance(service, R.style.SSmallWhiteFont);
            TextView_videoInfo.setTextAppearance(service, R.style.SSSmallWhiteFont);
        }
    }


    /**
     * Sets this session's tile size and size status. With no maximised session, a single view
     * fills the screen and several views become squares of a quarter of the width in landscape or
     * half in portrait; with one maximised session it fills the screen and every other session
     * drops to 1x1.
     */
    public void updateVideoSessionViewSize() {
        Log.e(TAG, "updateVideoSessionViewSize");
        if (sessionView == null) return;
        int realWidthSize = 0;
        int width = 1;
        int height = 1;
        int screenWidth = AndroidUtil.getScreenWidthPixels(service);
        int screenHeight = AndroidUtil.getScreenHeightPixels(service);
        if (AndroidUtil.getOrientation(service) == Configuration.ORIENTATION_LANDSCAPE) {
            if (videoSessionManager.getBuKongQiuControlViewWith() > 0) {
                screenWidth -= videoSessionManager.getBuKongQiuControlViewWith();
            }
        } else {
            if (videoSessionManager.getBuKongQiuControlViewHeight() > 0) {
                screenHeight -= videoSessionManager.getBuKongQiuControlViewHeight();
            }
        }
        VideoSession availMaxVideoSession = videoSessionManager.getMaxSizeVideoSession();
        if (availMaxVideoSession == null) {
            if (videoSessionManager.getVideoSessionViewCount() == 1) {
                width = screenWidth;
                height = screenHeight - videoSessionManager.getStatusBarHeight();
                // The icon width uses the raw screen width, not the width reduced for the control
                // panel.
                realWidthSize = AndroidUtil.getScreenWidthPixels(service) / 4;
                sizeStatus = SizeStatus.STATUS_MAX;
            } else {
                if (AndroidUtil.getOrientation(service) == Configuration.ORIENTATION_LANDSCAPE) {
                    width = screenWidth / 4;
                } else {
                    // A 1080-wide portrait screen gives 540x540 tiles with a 180-pixel icon width,
                    // whose height of 238 fits under the 270 cap.
                    width = screenWidth / 2;
                }
                realWidthSize = AndroidUtil.getScreenWidthPixels(service) / 6;
                sizeStatus = SizeStatus.STATUS_MIDDLE;
                height = width;
            }
        } else {
            if (videoSessionManager.getMaxSizeVideoSession() == this) {
                width = screenWidth;
                height = screenHeight - videoSessionManager.getStatusBarHeight();
                realWidthSize = AndroidUtil.getScreenWidthPixels(service) / 4;
                sizeStatus = SizeStatus.STATUS_MAX;
            } else {
                // width and height keep their starting value 1 and realWidthSize stays 0, so a
                // minimised session shrinks to 1x1 with no icon.
                sizeStatus = SizeStatus.STATUS_MIN;
            }
        }
        updateCenterImage(realWidthSize, height);
        Log.e(TAG, "updateVideoSessionViewSize:width:" + width + ",height:" + height);
        updateViewSize(width, height);
    }

    public int getSizeStatus() {
        return sizeStatus;
    }

    public void setSizeStatus(int sizeStatus) {
        this.sizeStatus = sizeStatus;
    }

    /**
     * Stays 0 until updateVideoSessionViewSize or setSizeStatus sets it.
     */
    private int sizeStatus;

    public int getLastOutWidth() {
        return lastOutWidth;
    }

    public void setLastOutWidth(int lastOutWidth) {
        this.lastOutWidth = lastOutWidth;
    }

    public int getLastOutHeight() {
        return lastOutHeight;
    }

    public void setLastOutHeight(int lastOutHeight) {
        this.lastOutHeight = lastOutHeight;
    }

    /**
     * Routes SurfaceView lifecycle into this session: creation goes to onSurfaceCreated and
     * destruction marks the surface as no longer showing.
     */
    class SurfaceViewListener implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            Log.e(TAG, "surfaceCreated");
            onSurfaceCreated();
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            Log.e(TAG, "surfaceDestroyed:" + surfaceHolder);
            // On one version type the UVC camera preview is stopped only when it is drawing into
            // this very holder.
            if (Config.VersionType == Config.VERSION_zfy_M520) {
                Log.e(TAG, "surfaceDestroyed:HaiSiUVCCameraService:" + HaiSiUVCCameraService.getInstance(service).getSurfaceHolder());
                if (HaiSiUVCCameraService.getInstance(service).getSurfaceHolder() == surfaceHolder) {
                    HaiSiUVCCameraService.getInstance(service).stopPreview(false);
                }
            }
            isSurfaceShowed = false;
        }
    }

    /**
     * Routes TextureView lifecycle into this session and records the texture size that the
     * matrices in normalSurfaceViewSize depend on.
     */
    class TextureViewSurfaceTextureListener implements TextureView.SurfaceTextureListener {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            String mode = getModeString();
            Log.e(TAG, "onSurfaceTextureAvailable:模式：" + mode + "," + width + "," + height);

            onSurfaceCreated();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            String mode = getModeString();
            Log.e(TAG, "onSurfaceTextureSizeChanged:模式：" + mode + "," + width + "," + height);
            // These sizes are the only source of surfaceTextureWidth and surfaceTextureHeight, and
            // a relayout follows so the matrix uses them.
            surfaceTextureWidth = width;
            surfaceTextureHeight = height;
            videoSessionManager.updateVideoView();
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            String mode = getModeString();
            Log.e(TAG, "onSurfaceTextureDestroyed:模式：" + mode);
            isSurfaceShowed = false;
            // Returning false tells TextureView not to release the SurfaceTexture itself.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            getModeString();
        }
    }

    /**
     * Runs once a surface is ready. The switched preview session starts camera recording; any
     * other session that needs video rebuilds its decoder on its own view, then the pending wait
     * is cleared and the manager relayouts.
     */
    public void onSurfaceCreated() {
        Log.e(TAG, "切换:onSurfaceCreated:mode:" + mode);
        Log.e("onSurfaceTextureAvailable", "isNeedSwitchPreview:" + videoSessionManager.needSwitchPreview());
        if (videoSessionManager.needSwitchPreview() && this == videoSessionManager.getPreviewVideoSession()) {
            //启动录像
            Log.e(TAG, "checkStartVideoRecord");
            service.getVideoRecoderManager().checkStartVideoRecord();
        } else {
            Log.e("onSurfaceTextureAvailable", "needCreateAVCDecoder:" + needCreateAVCDecoder());
            if (needCreateAVCDecoder()) {
                Log.e(TAG, "onSurfaceTextureAvailable closeAvcDecoder");
                // chekCreateAvcDecoder only builds a decoder when none exists, so the old one,
                // tied to the previous surface, has to be closed first.
                closeAvcDecoder();
                targetSurfaceType = 0;
                Log.i(TAG, "onSurfaceCreated：chekCreateAvcEncoder:targetSurfaceType:" + targetSurfaceType);
                chekCreateAvcDecoder();
            }
            Log.e("onSurfaceTextureAvailable", "hasPostDelayedRemoveSurfaceCallback:" + isWaitingForSurfaceTextureAvailable);
            if (isWaitingForSurfaceTextureAvailable) {
                service.getVideoRecoderManager().setHasPostStartVideoRecord(false);
            }
        }
        Log.e(TAG, "onSurfaceCreated:isWaitingForSurfaceTextureAvailable:" + isWaitingForSurfaceTextureAvailable);
        if (isWaitingForSurfaceTextureAvailable) {
            isWaitingForSurfaceTextureAvailable = false;
        }
        isSurfaceShowed = true;
        Log.e(TAG, "onSurfaceCreated:isSurfaceShowed");
        Log.e(TAG, "onSurfaceCreated:updateVideoView");
        service.getVideoSessionManager().updateVideoView();
    }


    /**
     * 0 asks chekCreateAvcDecoder for this session's own view and 1 for the manager's preview
     * surface; realSurfaceType records which one was actually used.
     */
    private int targetSurfaceType;
    public int surfaceTextureWidth;
    public int surfaceTextureHeight;


    /**
     * Builds the video decoder on the surface targetSurfaceType selects, but only when mimeType is
     * known, no decoder exists and the surface is ready; otherwise nothing changes and
     * realSurfaceType keeps its value.
     */
    private void chekCreateAvcDecoder() {
        if (mimeType == null) return;
        Log.i(TAG, "chekCreateAvcEncoder:targetSurfaceType:" + targetSurfaceType);
        if (targetSurfaceType == 1) {
            TextureViewInterface previewSurface = videoSessionManager.getPreviewSurface();
            // A view flagged as mirrored through tag1 gets its horizontal scale set back to 1 and
            // the flag cleared before decoded frames draw on it.
            if (Config.needMirrorPreview()) {
                View previewView = ((View) previewSurface);
                Object tagValue = previewView.getTag(R.id.tag1);
                if (tagValue != null) {
                    boolean needMirror = (boolean) tagValue;
                    if (needMirror) {
                        previewView.setScaleX(1);
                        previewView.setTag(R.id.tag1, false);
                    }
                }
            }
            if (previewSurface instanceof TextureView) {
                SurfaceTexture surfaceTexture = ((TextureView) (previewSurface)).getSurfaceTexture();
                Log.e(TAG, "chekCreateAvcEncoder:surfaceTexture:" + surfaceTexture);
                Log.e(TAG, "chekCreateAvcEncoder:RealSurfaceType:" + service.getVideoRecoderManager().getRealSurfaceType());
                // The preview surface is used only while the recorder reports a surface type other
                // than 0.
                if (surfaceTexture != null && service.getVideoRecoderManager().getRealSurfaceType() != 0) {
                    if (avcDecoder == null) {
                        avcDecoder = new AVCDecoder(service, this, new Surface(surfaceTexture), mimeType);
                        realSurfaceType = targetSurfaceType;
                        Log.i(TAG, "chekCreateAvcEncoder end");
                    } else {
                        Log.i(TAG, "chekCreateAvcEncoder:avcDecoder not null");
                    }

                }
            } else if (previewSurface instanceof SurfaceView) {
                SurfaceHolder surfaceHolder = ((SurfaceView) (previewSurface)).getHolder();
                Log.e(TAG, "chekCreateAvcEncoder:surfaceHolder:" + surfaceHolder);
                Log.e(TAG, "chekCreateAvcEncoder:RealSurfaceType:" + service.getVideoRecoderManager().getRealSurfaceType());
                if (surfaceHolder != null && service.getVideoRecoderManager().getRealSurfaceType() != 0) {
                    if (avcDecoder == null) {
                        Surface surface = null;
                        // A GL view receives decoded frames through its SurfaceTexture and has
                        // camera rendering turned off so the two do not both draw into it.
                        if (previewSurface instanceof MyGLSurfaceView) {
                            Log.i(TAG, "切换:GLSurfaceView:mode:" + mode);
                            MyGLSurfaceView surfaceViewPreview = ((MyGLSurfaceView) previewSurface);
                            surface = new Surface(surfaceViewPreview.getSurfaceTexture());
                            surfaceViewPreview.setCameraRender(false);
                        } else {
                            surface = surfaceHolder.getSurface();
                        }
                        avcDecoder = new AVCDecoder(service, this, surface, mimeType);
                        realSurfaceType = targetSurfaceType;
                        Log.i(TAG, "chekCreateAvcEncoder end");
                    } else {
                        Log.i(TAG, "chekCreateAvcEncoder:avcDecoder not null");
                    }

                }
            }
        } else {
            Log.i(TAG, "chekCreateAvcEncoder:Surface_videoSession:" + Surface_videoSession);
            if (Surface_videoSession != null) {
                if (Config.needMirrorPreview()) {
                    Object tagValue = ((View) (Surface_videoSession)).getTag(R.id.tag1);
                    if (tagValue != null) {
                        boolean needMirror = (boolean) tagValue;
                        if (needMirror) {
                            ((View) (Surface_videoSession)).setScaleX(1);
                            ((View) (Surface_videoSession)).setTag(R.id.tag1, false);
                        }
                    }
                }
                if (Surface_videoSession instanceof SurfaceView) {
                    if (((SurfaceView) (Surface_videoSession)).getHolder() != null) {
                        if (avcDecoder == null) {
                            Surface surface = null;
                            if (Surface_videoSession instanceof MyGLSurfaceView) {
                                Log.i(TAG, "不切换:GLSurfaceView:mode:" + mode);
                                MyGLSurfaceView surfaceViewPreview = ((MyGLSurfaceView) Surface_videoSession);
                                surface = new Surface(surfaceViewPreview.getSurfaceTexture());
                                surfaceViewPreview.setCameraRender(false);

                            } else {
                                surface = ((SurfaceView) (Surface_videoSession)).getHolder().getSurface();
                            }
                            avcDecoder = new AVCDecoder(service, this, surface, mimeType);
                            realSurfaceType = targetSurfaceType;
                            Log.i(TAG, "chekCreateAvcEncoder end");
                        } else {
                            Log.i(TAG, "chekCreateAvcEncoder:avcDecoder not null");
                        }

                    }
                } else if (Surface_videoSession instanceof TextureView) {
                    if (((TextureView) Surface_videoSession).getSurfaceTexture() != null) {
                        if (avcDecoder == null) {
                            avcDecoder = new AVCDecoder(service, this, new Surface(((TextureView) Surface_videoSession).getSurfaceTexture()), mimeType);
                            realSurfaceType = targetSurfaceType;
                            Log.i(TAG, "chekCreateAvcEncoder end");
                        } else {
                            Log.i(TAG, "chekCreateAvcEncoder:avcDecoder not null");
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlisted modes, such as photo, patrol and face modes, give an empty string, which also ends
     * up in TAG.
     */
    public String getModeString() {
        if (getMode() == VideoSession.VIDEO_MODE_CALL || getMode() == VideoSession.VIDEO_MODE_HANDFREE) {
            return service.getString(R.string.videoChat);
        } else if (getMode() == VideoSession.VIDEO_MODE_AUDIO || mode == VIDEO_MODE_VOICECALL) {
            return service.getString(R.string.VoiceCall);
        } else if (getMode() == VideoSession.VIDEO_MODE_AUDIORECORD) {
            return service.getString(R.string.AudioRecord);
        } else if (getMode() == VideoSession.VIDEO_MODE_VIDEORECORD) {
            return service.getString(R.string.VideoRecord);
        } else if (getMode() == VideoSession.VIDEO_MODE_FUN) {
            return service.getString(R.string.VideoCall);
        } else if (getMode() == VideoSession.VIDEO_MODE_MONITOR) {
            return service.getString(R.string.VideoMonitor);
        } else if (getMode() == VideoSession.VIDEO_MODE_AUDIOMONITOR) {
            return service.getString(R.string.AudioMonitor);
        } else if (getMode() == VideoSession.VIDEO_MODE_UPLOAD || getMode() == VideoSession.VIDEO_MODE_UPLOAD_TOUSER) {
            return service.getString(R.string.VideoUpload);
        } else if (getMode() == VideoSession.VIDEO_MODE_DISTRIBUTE) {
            return service.getString(R.string.VideoDistribute);
        } else if (getMode() == VideoSession.VIDEO_MODE_PREVIEW) {
            return service.getString(R.string.Preview);
        } else {
            return "";
        }
    }

    /**
     * Video is decoded for video calls, received uploads and distributions, and sent FUN or
     * monitor requests; decodeVideo drops packets for the opposite direction of those same modes.
     */
    public boolean needCreateAVCDecoder() {
        boolean isNeedCreateAVCDecoder = false;
        //视频通话
        if (mode == VIDEO_MODE_CALL || mode == VIDEO_MODE_HANDFREE) {
            isNeedCreateAVCDecoder = true;
        } else if (type == VIDEO_TYPE_RECEIVE && (mode == VIDEO_MODE_UPLOAD || mode == VIDEO_MODE_UPLOAD_TOUSER || mode == VIDEO_MODE_DISTRIBUTE)) {
            isNeedCreateAVCDecoder = true;
        } else if (type != VIDEO_TYPE_RECEIVE && (mode == VIDEO_MODE_FUN || mode == VIDEO_MODE_MONITOR)) {
            isNeedCreateAVCDecoder = true;
        }
        Log.e(TAG, "needCreateAVCDecoder:" + isNeedCreateAVCDecoder);
        return isNeedCreateAVCDecoder;
    }

    /**
     * Closes a decoder bound to the wrong surface: the switched preview session drops one on its
     * own view, and any other session drops one on the preview surface unless a record start is
     * pending.
     */
    public void checkCloseAvcDecoder() {
        Log.e(TAG, "checkCloseAvcDecoder realSurfaceType:" + realSurfaceType);
        if (service.getVideoSessionManager().needSwitchPreview() && this == service.getVideoSessionManager().getPreviewVideoSession()) {
            if (realSurfaceType == 0) {
                Log.e(TAG, "checkCloseAvcDecoder closeAvcDecoder");
                closeAvcDecoder();
            }
        } else {
            if (realSurfaceType == 1 && !service.getVideoRecoderManager().hasPostStartVideoRecord()) {
                Log.e(TAG, "checkCloseAvcDecoder closeAvcDecoder");
                closeAvcDecoder();
            }
        }
    }

    /**
     * Moves decoding to the right surface and asks the sender for a key frame, since a newly built
     * decoder cannot start from other frames. A decoder still bound to the other surface must be
     * closed first, for example by checkCloseAvcDecoder, or creation is skipped.
     */
    public void checkStartAvcDecoder() {
        if (needCreateAVCDecoder()) {
            if (service.getVideoSessionManager().needSwitchPreview() && this == service.getVideoSessionManager().getPreviewVideoSession()) {
                if (realSurfaceType != 1) {
                    targetSurfaceType = 1;
                    Log.i(TAG, "checkStartAvcDecoder：chekCreateAvcEncoder:targetSurfaceType:" + targetSurfaceType);
                    chekCreateAvcDecoder();
                    requestIFrame();
                } else {
                    Log.i(TAG, "checkStartAvcDecoder:chekCreateAvcEncoder:targetSurfaceType already is 1");
                }

            } else {
                if (realSurfaceType != 0) {
                    targetSurfaceType = 0;
                    Log.i(TAG, "checkStartAvcDecoder：chekCreateAvcEncoder:targetSurfaceType:" + targetSurfaceType);
                    chekCreateAvcDecoder();
                    requestIFrame();
                } else {
                    Log.i(TAG, "checkStartAvcDecoder:chekCreateAvcEncoder:targetSurfaceType already is 0");
                }
            }
        }
    }

    /**
     * Detaches the surface views, then queues the re-attach as a separate handler task so it runs
     * after the removal, cancelling any earlier queued re-attach first.
     */
    class RemoveSurfaceCallback implements Runnable {

        @Override
        public void run() {
            removeSurface();
            service.getHandler().removeCallbacks(addSurfaceCallback);
            service.getHandler().postDelayed(addSurfaceCallback, 0);
        }
    }

    class AddSurfaceCallback implements Runnable {

        @Override
        public void run() {
            addSurface();
        }
    }

    /**
     * Marks the session as waiting for a new surface and keeps at most one removal queued; the
     * delay of 0 still defers the work to a later handler turn.
     */
    public void postDelayedRemoveSurfaceCallback() {
        Log.i(TAG, "postDelayedRemoveSurfaceCallback:mode:" + mode);
        isWaitingForSurfaceTextureAvailable = true;
        service.getHandler().removeCallbacks(removeSurfaceCallback);
        service.getHandler().postDelayed(removeSurfaceCallback, 0);
    }

    /**
     * Detaches the surface together with its labels and face overlay; addSurface puts the same
     * views back.
     */
    public void removeSurface() {
        Log.e(TAG, "removeSurface");
        AndroidUtil.removeView(((View) Surface_videoSession));
        ((View) Surface_videoSession).setVisibility(View.GONE);
        AndroidUtil.removeView(TextView_videoCenterName);
        AndroidUtil.removeView(TextView_videoInfo);
        AndroidUtil.removeView(RelativeLayout_faceResult_upload);
    }

    /**
     * Re-attaches the views removed by removeSurface, surface first, and asks the manager to
     * relayout.
     */
    public void addSurface() {
        Log.e(TAG, "addPreviewSurface");
        AndroidUtil.addView(((ViewGroup) sessionView), ((View) Surface_videoSession));
        ((View) Surface_videoSession).setVisibility(View.VISIBLE);
        AndroidUtil.addView(((ViewGroup) sessionView), TextView_videoCenterName);
        AndroidUtil.addView(((ViewGroup) sessionView), TextView_videoInfo);
        AndroidUtil.addView(((ViewGroup) sessionView), RelativeLayout_faceResult_upload);
        videoSessionManager.updateVideoView();
    }

    public TextureViewInterface getSurface() {
        return Surface_videoSession;
    }

    public int getAudioPacketLossCount() {
        return audioPacketLossCount;
    }

    public void setAudioPacketLossCount(int audioPacketLossCount) {
        this.audioPacketLossCount = audioPacketLossCount;
    }

    public int getAudioPacketCount() {
        return audioPacketCount;
    }

    public void setAudioPacketCount(int audioPacketCount) {
        this.audioPacketCount = audioPacketCount;
    }

    /**
     * Only asked for while a decoder exists; the single control byte goes to this session's user.
     */
    public void requestIFrame() {
        if (avcDecoder != null) {
            //请求I帧
            byte[] controlData = new byte[]{5};
            service.SendVideoControlData(controlData, 1, getUserId());
        }
    }

    public void addSecond() {
        totalSecond++;
    }

    public int getTotalSecond() {
        return totalSecond;
    }

    public boolean isNeedVoiceWhenStart() {
        return needVoiceWhenStart;
    }

    public void setNeedVoiceWhenStart(boolean needVoiceWhenStart) {
        this.needVoiceWhenStart = needVoiceWhenStart;
    }

    public boolean isVideoCenterImageViewVisible() {
        return AndroidUtil.isVisible(ImageView_videoCenter);
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public void notifyDropFrame() {
        Log.e(TAG, "notifyDropFrame");
        videoSessionManager.notifyDropFrame(userId);
    }

    public void resetConnectedTime() {
        connectedTime = System.currentTimeMillis();
    }


    public boolean isTakePhoto() {
        return isTakePhoto;
    }

    /**
     * Two version types never save video, whatever the field says.
     */
    public boolean needSaveVideo() {
        if (Config.VersionType == Config.VERSION_zfy_fangyuan_ptt || Config.VersionType == Config.VERSION_FireControl)
            return false;
        return needSaveVideo;
    }


    public MediaFormat getAudioMediaFormat() {
        return audioMediaFormat;
    }

    public void setAudioMediaFormat(MediaFormat audioMediaFormat) {
        this.audioMediaFormat = audioMediaFormat;
    }

    public MediaFormat getVideoMediaFormat() {
        return videoMediaFormat;
    }

    public void setVideoMediaFormat(MediaFormat videoMediaFormat) {
        this.videoMediaFormat = videoMediaFormat;
    }

    /**
     * decodeAudio later writes the MIME type and csd-0 into this same format object before muxing.
     */
    public void handleAACDecodeOut(MediaFormat format) {
        audioMediaFormat = format;
    }

    public boolean isPreview() {
        return isPreview;
    }

    public void setPreview(boolean preview) {
        isPreview = preview;
    }

    /**
     * Scans for 4-byte start codes and returns the offsets of the first three, stopping at the
     * third; codes not found leave their slot at 0, so a frame with only an SPS and PPS returns 0,
     * 14, 0 for the layout shown in decodeVideo.
     */
    public int[] getH264Data(byte[] indata) {
        int[] results = new int[3];
        int n = 0;
        for (int i = 0; i + 3 < indata.length; i++) {
            if (indata[i] == 0x00 && indata[i + 1] == 0x00 && indata[i + 2] == 0x00 && indata[i + 3] == 0x01) {
                results[n] = i;
                if (n == 0) {
                    Log.e(TAG, "getH264Data:sps index:" + i);
                } else if (n == 1) {
                    Log.e(TAG, "getH264Data:pps index:" + i);
                } else if (n == 2) {
                    Log.e(TAG, "getH264Data:data index:" + i);
                    break;
                }
                n++;
            }
        }
        return results;

    }

    /**
     * Same scan as getH264Data but keeps four offsets, for VPS, SPS, PPS and the data after them,
     * stopping once the fourth is found.
     */
    public int[] getH265Data(byte[] indata) {
        int[] results = new int[4];
        int n = 0;
        int i = 0;
        for (i = 0; i + 3 < indata.length; i++) {
            if (indata[i] == 0x00 && indata[i + 1] == 0x00 && indata[i + 2] == 0x00 && indata[i + 3] == 0x01) {
                results[n] = i;
                n++;
            }
            Log.e(TAG, "getH265Data:n:" + n);
            if (n == 4) {
                break;
            }
        }
        Log.e(TAG, "getH265Data:i:" + i);
        return results;
    }

    public boolean isNeedShowSwitchVolume() {
        return needShowSwitchVolume;
    }

    public void setNeedShowSwitchVolume(boolean needShowSwitchVolume) {
        this.needShowSwitchVolume = needShowSwitchVolume;
    }

    public long getLastReceieAudioDataTime() {
        return lastReceieAudioDataTime;
    }

    public void setLastReceieAudioDataTime(long lastReceieAudioDataTime) {
        this.lastReceieAudioDataTime = lastReceieAudioDataTime;
    }

    public boolean isUseAudioFec() {
        return useAudioFec;
    }

    public boolean isSurfaceShowed() {
        return isSurfaceShowed;
    }

    public void setSurfaceShowed(boolean surfaceShowed) {
        isSurfaceShowed = surfaceShowed;
    }

    public void hideFaceView() {
    }

    /**
     * Only plain face recognition shows a result text; the record and picture face modes ignore
     * it.
     */
    public void updateFaceRecognitionResult(String data) {
        if (mode == VideoSession.VIDEO_MODE_FaceRecognition) {
            if (TextView_faceResult != null) {
                TextView_faceResult.setText(data);
            }
        }
    }

    public void updateFaceUploadResult(String strs) {
    }

    public void moveFaceResult(int left, int top, int right, int bottom) {
        Log.i(TAG, "moveFaceResult:" + left + "&" + top + "&" + right + "&" + bottom);
    }

    public long getLastReceiveDataTime() {
        return lastReceiveDataTime;
    }

    public void setLastReceiveDataTime(long lastReceiveDataTime) {
        this.lastReceiveDataTime = lastReceiveDataTime;
    }

    /**
     * True once a Speex packet has created a decoder and until closeSpeexDecoder releases it.
     */
    public boolean isPlaySpeex() {
        Boolean isPlaySpeex = speexDecoder != null;
        Log.e(TAG, "isPlaySpeex:" + isPlaySpeex);
        return isPlaySpeex;
    }
}
