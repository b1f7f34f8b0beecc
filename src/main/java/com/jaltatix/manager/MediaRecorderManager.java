/*
 * Records camera video with MediaRecorder as an MPEG-2 transport stream into the write end of a
 * pipe. A background VideoReceiveThread reads the other end, splits it into 188-byte packets and
 * finds the video stream through the PAT and PMT. It rebuilds each PES packet into a frame with a
 * rebased timestamp and passes the frame to VideoRecoderManager.handleH264Frame. startRecordVideo
 * opens the pipe and starts the reader before it configures the recorder, and stopVideoRecord ends
 * the reader by clearing isRecording, closes the pipe and releases the recorder on its own thread.
 * restart waits for that release, sets isReStart and starts again with the saved settings, so the
 * new session's timestamps are shifted by the time since the first session began, in 90 kHz ticks.
 */
package com.jaltatix.manager;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.ParcelFileDescriptor;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.TextureViewInterface;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MediaRecorderManager implements MediaRecorder.OnInfoListener, MediaRecorder.OnErrorListener {
    private static final String TAG = MediaRecorderManager.class.getSimpleName();
    /**
     * The caller of start and stop writes this and VideoReceiveThread's loop reads it on its own
     * thread, which is why it is volatile; setting it false is what ends that loop.
     */
    private volatile boolean isRecording = false;
    /**
     * Read end of the pipe, drained by VideoReceiveThread; parcelWrite is the write end given to
     * MediaRecorder as its output file, and both are created per recording and closed by
     * stopVideoRecord.
     */
    private ParcelFileDescriptor parcelRead;
    private ParcelFileDescriptor parcelWrite;
    private MediaRecorder mMediaRecorder;
    private TextureViewInterface textureViewInterface;
    private int width;
    private int height;
    private Camera camera;
    private int bitrate;
    public int orientationHint;
    private VideoReceiveThread videoReceiveThread;
    /**
     * Wall-clock milliseconds at which the first PAT of a non-restart recording was seen;
     * stopVideoRecord does not reset it, so it stays the reference for addTimestamp across
     * restarts.
     */
    private long firstRecordTime;
    /**
     * True only for a session started by restart; stopVideoRecord clears it, so restart sets it
     * after stopping.
     */
    private boolean isReStart = false;
    /**
     * Offset in 90 kHz ticks added to every emitted frame timestamp so a restarted session
     * continues after the earlier one; a restart 2000 ms after firstRecordTime gives 2000 * 90 =
     * 180000.
     */
    public long addTimestamp;
    /**
     * First nonzero PTS of the session, subtracted from later PTS values so frame timestamps start
     * at 0; reset to 0 on stop or when a PTS of 0 arrives.
     */
    private long baseTimestamp;
    private static MediaRecorderManager instance;
    /**
     * MIME type sent with each frame; startRecordVideo sets it together with the encoder so frames
     * are labelled with the codec that produced them.
     */
    private String encoderType = "video/avc";
    private VideoRecoderManager videoRecoderManager;
    /**
     * Surface built around a TextureView's SurfaceTexture, kept so the release thread can free it.
     */
    private Surface previewSurface;
    /**
     * Last thread started by stopVideoRecord to release the recorder; restart joins it before
     * building a new recorder.
     */
    private Thread releaseThread;

    public MediaRecorderManager(VideoRecoderManager videoRecoderManager) {
        this.videoRecoderManager = videoRecoderManager;
    }

    /**
     * ParcelFileDescriptor.createPipe returns the read end at index 0 and the write end at index
     * 1, and each end is wrapped in a new descriptor held in the fields.
     */
    public void initParcelFileDescriptor() {
        ParcelFileDescriptor[] pipe = null;
        try {
            pipe = ParcelFileDescriptor.createPipe();
        } catch (IOException e) {
            Log.i(TAG, "initParcelFileDescriptor:" + e.getMessage());
        }
        parcelRead = new ParcelFileDescriptor(pipe[0]);
        parcelWrite = new ParcelFileDescriptor(pipe[1]);
    }

    /**
     * All arguments are stored first so restart can reuse them. isRecording is then set and the
     * reader thread is started before the recorder exists, so the loop is already polling when
     * data arrives. A null textureView returns false before anything is started, and any later
     * failure runs stopVideoRecord, which stops the thread and closes the pipe, then returns
     * false.
     */
    public boolean startRecordVideo(TextureViewInterface textureView, int width, int height, Camera camera, int bitrate, int orientationHint) {
        try {
            Log.i(TAG, "startRecordVideo");
            Log.i(TAG, "jdoe:" + width + ":" + height);
            this.textureViewInterface = textureView;
            this.width = width;
            this.height = height;
            this.camera = camera;
            this.bitrate = bitrate;
            this.orientationHint = orientationHint;
            Log.i(TAG, "startRecordVideo bitrate:" + bitrate);
            Log.i(TAG, "startRecordVideo orientationHint:" + orientationHint);
            if (textureView == null) {
                Log.e(TAG, "startRecordVideo:textureView is null");
                return false;
            }
            isRecording = true;
            initParcelFileDescriptor();
            videoReceiveThread = new VideoReceiveThread();
            videoReceiveThread.start();
            mMediaRecorder = new MediaRecorder();

            // Step 1: Unlock and set camera to Media Recorder
            if (!Config.useCameraApi2()) {
                try {
                    // The legacy Camera must be unlocked before MediaRecorder.setCamera can take
                    // it, and an unlock failure is only logged; on the Camera2 path no camera is
                    // attached and the video source is a surface instead.
                    camera.unlock();
                } catch (Exception e) {
                    Log.e(TAG, "startRecordVideo:unlock:" + e.getMessage());
                }
                mMediaRecorder.setCamera(camera);
            }

            // Step 2: Set sources
            mMediaRecorder.setVideoSource(Config.useCameraApi2() ? MediaRecorder.VideoSource.SURFACE : MediaRecorder.VideoSource.CAMERA);

            // Step 3: Set output format and encoder
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_2_TS);
            // The H.265 choice is read from shared preferences, with Constant.getDefaultEnableH265
            // used when none is stored.
            boolean enableH265 = AndroidUtil.loadSharedPreferences(PocService.Self, Constant.EnableH265, Constant.getDefaultEnableH265());
            if (enableH265) {
                //H265
                mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.HEVC);
                encoderType = "video/hevc";
            } else {
                //H264
                mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                encoderType = "video/avc";
            }

            // Step 4: Set video size, bitrate, frame rate and orientation
            mMediaRecorder.setVideoSize(width, height);
            Log.i(TAG, "startRecordVideo:width:" + width + ",height:" + height);
            mMediaRecorder.setVideoEncodingBitRate(bitrate);
            // Frame rate is fixed at 30 fps whatever the arguments are.
            mMediaRecorder.setVideoFrameRate(30);
            mMediaRecorder.setOrientationHint(orientationHint);

            // Step 5: Set the preview output
            if (textureView instanceof SurfaceView) {
                // A SurfaceView already owns a Surface through its holder.
                Log.i(TAG, "startRecordVideo:setPreviewDisplay:SurfaceView");
                mMediaRecorder.setPreviewDisplay(((SurfaceView) textureView).getHolder().getSurface());
            } else if (textureView instanceof TextureView) {
                Log.i(TAG, "startRecordVideo:setPreviewDisplay:TextureView");
                // A TextureView only exposes a SurfaceTexture, so a Surface is built around it and
                // kept in previewSurface for the release thread to free; a view of neither type
                // gets no preview display.
                previewSurface = new Surface(((TextureView) textureView).getSurfaceTexture());
                mMediaRecorder.setPreviewDisplay(previewSurface);
            }

            // The recorder writes its stream into the pipe's write end, which VideoReceiveThread
            // drains through the read end.
            mMediaRecorder.setOutputFile(parcelWrite.getFileDescriptor());
            Log.i(TAG, "setOutputFile:"+parcelWrite.getFileDescriptor());
            mMediaRecorder.setOnInfoListener(this);
            mMediaRecorder.setOnErrorListener(this);

            // Step 6: Prepare configured MediaRecorder
            try {
                // MediaRecorder must be prepared before it is started; a failure in either step
                // tears everything down through stopVideoRecord.
                mMediaRecorder.prepare();
                Log.i(TAG, "startRecordVideo:prepare");
            } catch (Exception e) {
                Log.e(TAG, "startRecordVideo:" + CommonUtil.getStackTrace(e));
                stopVideoRecord();
                return false;
            }
            try {
                mMediaRecorder.start();
                Log.i(TAG, "startRecordVideo: start");
            } catch (Exception e) {
                Log.e(TAG, "startRecordVideo:" + CommonUtil.getStackTrace(e));
                stopVideoRecord();
                return false;
            }
            return true;
        } catch (Exception e) {
            Log.i(TAG, "startRecordVideo:" + CommonUtil.getStackTrace(e));
            stopVideoRecord();
            return false;
        }
    }

    /**
     * Clearing isRecording ends the reader loop, and the join waits up to 2000 ms for it before
     * the pipe is closed. Timestamp state is reset for the next session, but firstRecordTime is
     * kept for restart. The recorder and preview surface are copied into locals and released on a
     * new thread, so the caller does not wait for MediaRecorder.stop, and a later start that
     * reassigns the fields does not change what that thread frees. Exceptions are logged and
     * swallowed.
     */
    public void stopVideoRecord() {
        Log.i(TAG, "stopVideoRecord");
        try {
            isRecording = false;
            Log.i(TAG, "join videoReceiveThread");
            videoReceiveThread.join(2000);
            videoReceiveThread = null;
            Log.i(TAG, "close ParcelFileDescriptor");
            parcelRead.close();
            parcelRead = null;
            parcelWrite.close();
            parcelWrite = null;
            isReStart = false;
            addTimestamp = 0;
            baseTimestamp = 0;
            final MediaRecorder mediaRecorder = mMediaRecorder;
            final Surface surface = previewSurface;
            previewSurface = null;
            releaseThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    releaseMediaRecorder(mediaRecorder);
                    if (surface != null) {
                        surface.release();
                    }
                }
            });
            releaseThread.start();
            Log.i(TAG, "stopVideoRecord end");
        } catch (Exception e) {
            Log.i(TAG, "stopVideoRecord：" + CommonUtil.getStackTrace(e));
        }
    }

    /**
     * Listeners are cleared first so no callbacks come from a recorder being torn down.
     * MediaRecorder.stop throws when no valid data was recorded or the recorder was never started;
     * on that path reset returns it to a state where release can run. A null argument does
     * nothing.
     */
    public void releaseMediaRecorder(MediaRecorder mMediaRecorder) {
        try {
            if (mMediaRecorder != null) {
                mMediaRecorder.setOnErrorListener(null);
                mMediaRecorder.setOnInfoListener(null);
                mMediaRecorder.setPreviewDisplay(null);
                try {
                    Log.i(TAG, "stop MediaRecorder");
                    mMediaRecorder.stop();
                } catch (Exception e) {
                    Log.i(TAG, "stop MediaRecorder：" + e.getMessage());
                    Log.i(TAG, "reset MediaRecorder");
                    mMediaRecorder.reset();
                }
                Log.i(TAG, "release MediaRecorder");
                mMediaRecorder.release();
            }
            Log.i(TAG, "stop MediaRecorder end");
        } catch (Exception e) {
            Log.i(TAG, "stop MediaRecorder：" + e.getMessage());
        }
    }

    /**
     * Only logs; info and error events neither stop nor restart the recording.
     */
    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        Log.i(TAG, "onInfo:" + what + "," + extra);
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        Log.i(TAG, "onError:" + what + "," + extra);
    }

    public boolean isRecording() {
        return this.isRecording;
    }

    /**
     * Stops recording, then waits for the release thread so the old recorder is released before a
     * new one is built, and starts again with the stored view, size, camera and orientation.
     * isReStart is set after stopVideoRecord, which clears it, so the new reader computes
     * addTimestamp. The bitrate is recomputed from the resolution, using getBitrate with 1 by
     * default and with 2 when isUploadVideoMode is true. An interrupt is re-asserted on the thread
     * and the restart goes ahead.
     */
    public void restart() {
        stopVideoRecord();
        Thread pendingRelease = releaseThread;
        if (pendingRelease != null) {
            try {
                pendingRelease.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                Log.i(TAG, "restart:" + e.getMessage());
            }
        }
        isReStart = true;
        int videoResolution = AndroidUtil.getVideoResolution(width, height);
        int screenBitrate = videoRecoderManager.getBitrate(videoResolution, 1);
        int videoBitrate = videoRecoderManager.isUploadVideoMode() ? videoRecoderManager.getBitrate(videoResolution, 2) : screenBitrate;
        startRecordVideo(textureViewInterface, width, height, camera, videoBitrate, orientationHint);
    }

    /**
     * Passes the bitrate to the current recorder; does nothing when no recorder has been created.
     */
    public void setVideoEncodingBitRate(int videoBitrate) {
        Log.i(TAG, "setVideoEncodingBitRate:"+videoBitrate);
        if (mMediaRecorder != null) {
            mMediaRecorder.setVideoEncodingBitRate(videoBitrate);
        }
    }

    /**
     * Runs for one recording session. The PMT PID list, the video PID and the frame being
     * assembled are local, so each new thread starts parsing from scratch.
     */
    public class VideoReceiveThread extends Thread {
        public void run() {
            try {
                // AutoCloseInputStream closes parcelRead when this stream is closed.
                DataInputStream dis = new DataInputStream(new ParcelFileDescriptor.AutoCloseInputStream(parcelRead));
                byte[] bt = new byte[100000];
                int read;
                ArrayList<Integer> program_map_PIDList = new ArrayList<Integer>();
                boolean payload_unit_start_indicator;
                int program_map_PID;
                int stream_type;
                int video_PID = 0;
                int elementary_PID;
                byte[] videoFrame = null;
                byte[] lastByte = null;
                int offset;
                byte[] videoPlayload;
                long last_pts = 0;
                while (isRecording) {
                    // available() is polled so the loop can notice isRecording turning false; when
                    // nothing is waiting it sleeps 100 ms.
                    if (dis.available() > 0) {
                        read = dis.read(bt);
                        if (read > 0) {
                            byte[] b = new byte[read];
                            System.arraycopy(bt, 0, b, 0, read);
                            // Bytes left from the previous read are put in front, so a packet
                            // split across reads is rebuilt; a 1000-byte read gives 5 packets (940
                            // bytes) and carries 60 bytes into the next pass.
                            if (lastByte != null) {
                                b = ByteUtil.bytesMerger(lastByte, b);
                                lastByte = null;
                            }
                            int count = b.length / 188;
                            int remainder = b.length % 188;
                            for (int i = 0; i < count; i++) {
                                byte[] ts = new byte[188];
                                System.arraycopy(b, i * 188, ts, 0, 188);
                                byte sync_byte = ts[0];
                                // Transport packet header: payload_unit_start_indicator is bit
                                // 0x40 of byte 1, the PID is the low 13 bits of the value read
                                // from bytes 1 and 2, and bit 0x20 of byte 3 flags an adaptation
                                // field.
                                payload_unit_start_indicator = (ts[1] & 0x40) > 0;
                                program_map_PID = ByteUtil.bytes2Short(ts, 1) & 0x1fff;
                                boolean adaptation_field_control = (ts[3] & 0x20) > 0;

                                // The payload starts after the 4-byte header, plus one
                                // pointer-field byte when a PAT (PID 0) or known PMT packet starts
                                // a section, plus the adaptation field's length byte and body when
                                // present; adaptation length 7 with no pointer byte gives offset 4
                                // + 1 + 7 = 12 and a 176-byte payload.
                                offset = payload_unit_start_indicator && (program_map_PID == 0 || program_map_PIDList.contains(program_map_PID)) ? 1 : 0;
                                if (adaptation_field_control) {
                                    offset += 4;
                                    int adaptation_field_length = ts[offset] & 0xff;
                                    offset += 1;
                                    offset += adaptation_field_length;
                                    videoPlayload = new byte[188 - offset];
                                    System.arraycopy(ts, offset, videoPlayload, 0, 188 - offset);
                                } else {
                                    offset += 4;
                                    videoPlayload = new byte[188 - offset];
                                    System.arraycopy(ts, offset, videoPlayload, 0, 188 - offset);
                                }
                                // PID 0 carries the PAT; with the pointer field skipped, the first
                                // program's PMT PID sits at payload bytes 10 and 11, after the
                                // 8-byte section header and the 2-byte program number.
                                if (program_map_PID == 0) {
                                    //program_association_section
                                    program_map_PID = ByteUtil.bytes2Short(videoPlayload, 10) & 0x1fff;
                                    Log.i(TAG, "VideoReceiveThread:读取：program_map_PID:" + program_map_PID);
                                    // Only the first PAT seen by this thread marks the session
                                    // start: a fresh recording stores the wall-clock time, while a
                                    // restarted one turns the milliseconds since the first
                                    // recording into 90 kHz ticks.
                                    boolean firstAssociation = program_map_PIDList.isEmpty();
                                    program_map_PIDList.add(program_map_PID);
                                    if (firstAssociation && !isReStart) {
                                        firstRecordTime = System.currentTimeMillis();
                                        Log.i(TAG, "VideoReceiveThread:firstRecordTime:" + firstRecordTime);
                                    } else if (firstAssociation) {
                                        long restartRecordTime = System.currentTimeMillis();
                                        addTimestamp = (restartRecordTime - firstRecordTime) * 90;
                                        Log.i(TAG, "VideoReceiveThread:addTimestamp:" + addTimestamp);
                                    }
                                } else if (program_map_PID == video_PID) {
                                    //PES_packet
                                    if (payload_unit_start_indicator) {
                                        //一帧视频的第一个包
                                        if (videoFrame != null) {
                                            // A frame is handed on only when the next PES start
                                            // arrives, because only then have all its continuation
                                            // packets been collected.
                                            Log.i(TAG, "VideoReceiveThread:视频帧:" + videoFrame.length);
                                            videoRecoderManager.handleH264Frame(videoFrame, last_pts, orientationHint, width, height, encoderType);
                                        }

                                        Log.i(TAG, "VideoReceiveThread:视频头包");
                                        // The PES header has 9 fixed bytes with
                                        // PES_header_data_length in byte 8, so coded data starts
                                        // at 9 plus that length, and the rest of this packet is
                                        // the frame's first piece.
                                        int PES_header_data_length = videoPlayload[8] & 0xff;
                                        videoFrame = new byte[videoPlayload.length - 9 - PES_header_data_length];
                                        System.arraycopy(videoPlayload, 9 + PES_header_data_length, videoFrame, 0, videoPlayload.length - 9 - PES_header_data_length);

                                        // Bytes 9 to 13 hold the 33-bit PTS in a 40-bit field: 4
                                        // prefix bits, bits 32..30, a marker, bits 29..15, a
                                        // marker, bits 14..0 and a marker. The substrings drop the
                                        // prefix and markers, and the joined bits are parsed in
                                        // base 2.
                                        StringBuffer sb = new StringBuffer();
                                        sb.append(ByteUtil.byteToBit(videoPlayload[9]));
                                        sb.append(ByteUtil.byteToBit(videoPlayload[10]));
                                        sb.append(ByteUtil.byteToBit(videoPlayload[11]));
                                        sb.append(ByteUtil.byteToBit(videoPlayload[12]));
                                        sb.append(ByteUtil.byteToBit(videoPlayload[13]));
                                        String bit = sb.toString();
                                        String pts32_30 = bit.substring(4, 7);
                                        String pts29_15 = bit.substring(8, 23);
                                        String pts14_0 = bit.substring(24, 39);
                                        long pts = Long.parseLong(pts32_30 + pts29_15 + pts14_0, 2);
                                        Log.i(TAG, "VideoReceiveThread:original timestamp:" + pts);
                                        // The first nonzero PTS becomes the base and maps to 0,
                                        // later ones are made relative to it, and a PTS of 0
                                        // clears the base; 126000 then 129000 give 0 and 3000, and
                                        // addTimestamp then shifts them past any earlier session.
                                        if (pts == 0) {
                                            baseTimestamp = 0;
                                        } else if (pts > 0 && baseTimestamp == 0) {
                                            baseTimestamp = pts;
                                            pts = 0;
                                        } else {
                                            pts = pts - baseTimestamp;
                                        }
                                        last_pts = pts + addTimestamp;
                                        Log.i(TAG, "VideoReceiveThread:timestamp:" + last_pts);
                                    } else {
                                        // Continuation packet: its whole payload is appended to
                                        // the frame being built.
                                        videoFrame = ByteUtil.bytesMerger(videoFrame, videoPlayload);
                                    }
                                } else if (program_map_PIDList.contains(program_map_PID)) {
                                    //program_map_section
                                    stream_type = videoPlayload[12];
                                    // A PMT from a listed PID: only the first elementary-stream
                                    // entry is read, with stream_type at payload byte 12 and its
                                    // PID at bytes 13 and 14, where they sit when the program-info
                                    // descriptor loop is empty. Types 0x1b (H.264) and 0x24
                                    // (H.265) select the video PID.
                                    Log.i(TAG, "VideoReceiveThread:读取：stream_type:" + stream_type);
                                    elementary_PID = ByteUtil.bytes2Short(videoPlayload, 13) & 0x1fff;
                                    Log.i(TAG, "VideoReceiveThread:读取：elementary_PID:" + elementary_PID);
                                    if (stream_type == 0x1b || stream_type == 0x24) {
                                        video_PID = elementary_PID;
                                    }
                                }
                            }
                            // A partial packet at the end is kept for the next read.
                            if (remainder > 0) {
                                lastByte = new byte[remainder];
                                System.arraycopy(b, count * 188, lastByte, 0, remainder);
                            }
                        }
                    } else {
                        CommonUtil.sleep(100);
                    }
                }
                Log.i(TAG, "VideoReceiveThread end");
                dis.close();
            } catch (Exception e) {
                Log.i(TAG, "VideoReceiveThread:" + CommonUtil.getStackTrace(e));
            }
        }
    }
}
