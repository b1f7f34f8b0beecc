// Stand-in for the smart-glasses common library's MP4 recorder: encodes the video surface and the audio it is handed into an MP4 file with MediaMuxer.
package com.selvovel.glxss.common.push.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.view.Surface;

import com.selvovel.glxss.common.push.StreamParam;
import com.selvovel.glxss.common.push.encoder.video.VideoStream;
import com.selvovel.glxss.common.utils.LogUtil;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MP4RecordClient implements RecordController {
    private static final String TAG = "MP4RecordClient";

    public interface AudioCallback {
        void init(int bufferSize);

        void onData(byte[] data, int length);
    }

    private StreamParam param;
    private VideoStream videoStream;
    private AudioCallback audioCallback;
    private Listener listener;
    private MediaMuxer muxer;
    private int videoTrack = -1;
    private int audioTrack = -1;
    private volatile boolean running;
    private volatile boolean paused;
    private long pausedUs;
    private long pauseStartUs;
    private Thread audioThread;
    private String videoPath;

    public boolean prepare(StreamParam param) {
        this.param = param;
        try {
            videoStream = new VideoStream(param);
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "prepare", e);
            return false;
        }
    }

    public Surface getEncodeSurface() {
        return videoStream == null ? null : videoStream.getInputSurface();
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setAudioCallback(AudioCallback audioCallback) {
        this.audioCallback = audioCallback;
    }

    public void start(String path, Listener listener) throws IOException {
        this.videoPath = path;
        this.listener = listener;
        muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        running = true;
        notifyStatus(Status.STARTED);
        videoStream.setmCallBack(new VideoStream.onH264DataCallBack() {
            @Override
            public void onSPSPPS(ByteBuffer sps, ByteBuffer pps) {
                MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, param.width, param.height);
                format.setByteBuffer("csd-0", sps);
                format.setByteBuffer("csd-1", pps);
                synchronized (MP4RecordClient.this) {
                    videoTrack = muxer.addTrack(format);
                    startMuxerIfReady();
                }
            }

            @Override
            public void onH264Data(ByteBuffer buff, MediaCodec.BufferInfo info) {
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                    writeSample(videoTrack, buff, info);
                }
            }
        });
        videoStream.start();
        audioThread = new Thread(new Runnable() {
            @Override
            public void run() {
                recordAudio();
            }
        }, TAG);
        audioThread.start();
    }

    private void startMuxerIfReady() {
        if (videoTrack >= 0 && audioTrack >= 0 && running) {
            muxer.start();
            notifyStatus(Status.RECORDING);
        }
    }

    private synchronized void writeSample(int track, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (!running || paused || videoTrack < 0 || audioTrack < 0 || info.size <= 0) {
            return;
        }
        info.presentationTimeUs -= pausedUs;
        buffer.position(info.offset);
        buffer.limit(info.offset + info.size);
        muxer.writeSampleData(track, buffer, info);
    }

    private void recordAudio() {
        int channelConfig = param.mAudioChannel == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        int bufferSize = AudioRecord.getMinBufferSize(param.samplingRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = null;
        MediaCodec encoder = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, param.samplingRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, param.samplingRate, param.mAudioChannel);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            record.startRecording();
            if (audioCallback != null) {
                audioCallback.init(bufferSize);
            }
            byte[] pcm = new byte[bufferSize];
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (running) {
                int len = record.read(pcm, 0, pcm.length);
                if (len <= 0) continue;
                if (audioCallback != null) {
                    audioCallback.onData(pcm, len);
                }
                int in = encoder.dequeueInputBuffer(10000);
                if (in >= 0) {
                    ByteBuffer buffer = encoder.getInputBuffer(in);
                    buffer.clear();
                    buffer.put(pcm, 0, len);
                    encoder.queueInputBuffer(in, 0, len, System.nanoTime() / 1000, 0);
                }
                int out;
                while ((out = encoder.dequeueOutputBuffer(info, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        synchronized (this) {
                            audioTrack = muxer.addTrack(encoder.getOutputFormat());
                            startMuxerIfReady();
                        }
                    } else if (out >= 0) {
                        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                            writeSample(audioTrack, encoder.getOutputBuffer(out), info);
                        }
                        encoder.releaseOutputBuffer(out, false);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "recordAudio", e);
        } finally {
            if (record != null) record.release();
            if (encoder != null) encoder.release();
        }
    }

    public synchronized void pauseRecord() {
        if (running && !paused) {
            paused = true;
            pauseStartUs = System.nanoTime() / 1000;
            notifyStatus(Status.PAUSED);
        }
    }

    public synchronized void resumeRecord() {
        if (running && paused) {
            pausedUs += System.nanoTime() / 1000 - pauseStartUs;
            paused = false;
            notifyStatus(Status.RESUMED);
            notifyStatus(Status.RECORDING);
        }
    }

    public void stop() {
        running = false;
        if (videoStream != null) {
            videoStream.stop();
        }
        try {
            if (audioThread != null) audioThread.join(1000);
        } catch (InterruptedException ignored) {
        }
        synchronized (this) {
            try {
                if (muxer != null) {
                    if (videoTrack >= 0 && audioTrack >= 0) muxer.stop();
                    muxer.release();
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "stop", e);
            }
            muxer = null;
        }
        notifyStatus(Status.STOPPED);
    }

    private void notifyStatus(Status status) {
        if (listener != null) {
            listener.onStatusChange(status);
        }
    }
}
