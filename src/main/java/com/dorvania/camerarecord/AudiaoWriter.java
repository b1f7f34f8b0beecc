package com.dorvania.camerarecord;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.util.Log;

import java.nio.ByteBuffer;

public class AudiaoWriter implements Runnable {
    private static final String TAG = "AudiaoWriter";
    private static final int SAMPLE_RATE = 44100;
    private MovieEncoderCore encoderCore;
    private AudioRecord audioRecord;
    private MediaCodec codec;
    private volatile boolean running;
    private Thread thread;

    public void prepareMediaRecorder(Context context, MovieEncoderCore core) {
        encoderCore = core;
        try {
            int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(min, 4096));
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            Log.e(TAG, "prepare audio encoder failed", e);
            releaseMediaRecorder();
        }
    }

    public void startMediaRecorder() {
        if (codec != null && audioRecord != null) {
            codec.start();
            audioRecord.startRecording();
            running = true;
            thread = new Thread(this, TAG);
            thread.start();
        }
    }

    @Override
    public void run() {
        byte[] pcm = new byte[2048];
        while (running) {
            int n = audioRecord.read(pcm, 0, pcm.length);
            if (n < 0) {
                Log.e(TAG, "audio read failed: " + n);
                break;
            }
            int in = codec.dequeueInputBuffer(10000);
            if (in >= 0) {
                ByteBuffer buf = codec.getInputBuffer(in);
                buf.clear();
                buf.put(pcm, 0, n);
                codec.queueInputBuffer(in, 0, n, System.nanoTime() / 1000, 0);
            }
            VideoCore.drain(codec, encoderCore, MovieEncoderCore.MediaSource.AUDIO);
        }
    }

    public void releaseMediaRecorder() {
        running = false;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
        if (audioRecord != null) {
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop();
            }
            audioRecord.release();
            audioRecord = null;
        }
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException e) {
                Log.w(TAG, "audio encoder not started");
            }
            codec.release();
            codec = null;
        }
    }
}
