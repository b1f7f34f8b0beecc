/*
 * Records microphone PCM and encodes it to AAC-LC with MediaCodec on two threads. startRecord()
 * configures and starts the encoder, then starts an output thread that drains coded AAC to the
 * callback, and then a read thread that fills encoder inputs from AudioRecord. The threads share
 * the encoder, startTimeNs and two volatile flags. recording controls the read loop, and running
 * controls the drain loop. stop() clears only recording; when the read thread finishes, its
 * finally block clears running, so the output thread stops and releases the encoder.
 */
package com.selvovel.glxss.common.push.rtsp.stream;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.util.Log;

import com.selvovel.glxss.common.utils.LogUtil;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MicStream {

    private onStreamDataCallback callback;
    private long startTimeNs;
    private volatile boolean recording;

    private EncoderOutputThread outputThread;
    private AudioReadThread readThread;

    private volatile boolean running;
    private AudioRecord audioRecord;
    private MediaCodec encoder;

    private static final String TAG = MicStream.class.getName();

    /**
     * Shared by every dequeueOutputBuffer call on the output thread, which is the only thread that
     * uses it.
     */
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    private int sampleRate;
    private int channelCount;
    private ByteBuffer[] outputBuffers;

    public MicStream(int sampleRate, int channelCount, onStreamDataCallback callback) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.callback = callback;
    }

    public void start() throws IOException {
        startRecord();
        // startRecord() leaves readThread null when the encoder could not be set up.
        if (readThread == null) {
            throw new IOException("audio encoder could not be started");
        }
    }

    /**
     * 开始录音的方法，该方法会启动两个线程，
     * 通过AudioRecord获取MIC的原始数据（PCM），
     * 使用MediaCodec类对原始数据进行编码（PCM->AAC），
     */
    protected void startRecord() {
        //该类为音频编码类--使用MediaCodec类对原始数据进行编码（PCM->AAC）
        try {
            // The sampleRate and channelCount given to the constructor only describe the encoder
            // format; the AudioRecord below is opened separately with its own fixed settings.
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            MediaFormat format = new MediaFormat();
            //音频编码类型
            format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
            //设置码率
            format.setInteger(MediaFormat.KEY_BIT_RATE, 96000);
            //设定声道数量
            format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);
            //设定采样率
            format.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
            //类型为AAC LC
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            //设置最大输入
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1920);
            //配置编码器
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            startTimeNs = System.nanoTime() / 1000;
            // Set before the output thread starts, because its loop exits at once while running is
            // false.
            running = true;
            //录音编码线程
            outputThread = new EncoderOutputThread();
            outputThread.start();

            // Set before the read thread starts for the same reason: its loop runs only while
            // recording is true.
            recording = true;
            //录音线程
            readThread = new AudioReadThread();
            readThread.start();

        } catch (Exception e) {
            LogUtil.e(TAG, "startRecord", e);
            // start() checks readThread to detect this failure path and raise an IOException.
            readThread = null;
            if (encoder != null) {
                encoder.release();
                encoder = null;
            }
        }
    }

    public void stop(){
        // Only the read loop sees this flag; the output thread stops later, when the read thread's
        // finally clears running.
        recording = false;
        readThread = null;
    }

    /**
     * 编码输出线程 - 取出编码后的AAC数据
     */
    private  class EncoderOutputThread extends Thread {
        @Override
        public void run() {
            outputBuffers = encoder.getOutputBuffers();
            try {
                while (running) {
                    // The 100 ms timeout means running is rechecked at least ten times a second,
                    // even while no audio arrives.
                    int outputBufferIndex = encoder.dequeueOutputBuffer(bufferInfo, 100000);
                    if (outputBufferIndex >= 0) {
                        ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                        // Codec-config buffers are released without being forwarded, so the
                        // callback receives only audio frames.
                        if (bufferInfo.flags != MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                            //设置时间戳
                            bufferInfo.presentationTimeUs = System.nanoTime() / 1000 - startTimeNs;
                            callback.onAACData(outputBuffer, bufferInfo);
                        }
                        //将缓冲器返回到编解码器
                        encoder.releaseOutputBuffer(outputBufferIndex, false);
                    } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED){
                        outputBuffers = encoder.getOutputBuffers();
                    }else if(outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED){
                        callback.onAudioStarted();
                    }else if(outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER){
                    }else{
                        LogUtil.e(TAG, "Message: " + outputBufferIndex);
                    }
                }

            } catch (Exception e) {
                Log.e(TAG, "mMediaCodec error:" + e.toString());
            } finally {
                if (encoder != null) {
                    LogUtil.i(TAG,"Record___Read finally mMediaCodec release");
                    encoder.stop();
                    encoder.release();
                    encoder = null;
                }
                // Calls the override below, which also clears running. The encoder has already
                // been nulled here, so a later pass cannot reuse it.
                interrupt();
            }
        }

        @Override
        public void interrupt() {
            // Clearing running first lets an external interrupt stop the drain loop even when no
            // exception is pending.
            running = false;
            super.interrupt();
        }
    }

    /**
     * 录音线程 - 对麦克风的原始数据读取
     */
    private class AudioReadThread extends Thread {
        private AudioReadThread() {
            super("AACRecoder");
        }

        @Override
        public void run() {
            super.run();
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
            try {
                // Capture is fixed at 48000 Hz, mono, 16-bit PCM. The size starts at 25600 bytes.
                // When the platform minimum is larger, it is rounded up to whole KiB and doubled;
                // for example, a minimum of 30000 gives (29 + 1) * 1024 * 2 = 61440 bytes.
                final int min_buffer_size =AudioRecord.getMinBufferSize(48000,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                int buffer_size = 25600;
                if (buffer_size < min_buffer_size)
                    buffer_size =  ((min_buffer_size / 1024) + 1) * 1024 * 2;
                //开始初始化数据流audioRecord
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 48000,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, buffer_size);
                // Recording starts only after the AudioRecord is built, and the encoder input
                // buffers are fetched once, because this thread indexes that array directly.
                audioRecord.startRecording();
                final ByteBuffer []encoderInputBuffers = encoder.getInputBuffers();
                while (recording) {
                    // The 10 ms timeout keeps the loop rechecking recording while every input
                    // buffer is busy.
                    final int inputBufferIndex =  encoder.dequeueInputBuffer(10000);
                    if (inputBufferIndex >= 0) {
                        final ByteBuffer inputBuffer = encoderInputBuffers[inputBufferIndex];
                        inputBuffer.clear();
                        // Each read fills at most 1024 bytes, which is 512 16-bit mono samples, or
                        // about 10.7 ms at 48 kHz.
                        final int len = audioRecord.read(encoderInputBuffers[inputBufferIndex], 1024);
                        if (len == AudioRecord.ERROR_INVALID_OPERATION || len == AudioRecord.ERROR_BAD_VALUE) {
                            LogUtil.i(TAG,"sent input EOS (with zero-length frame)");
                        } else {
                            long presentationTimeUs = System.nanoTime() / 1000 - startTimeNs;
                            // Reached only when stop() clears recording between the loop test and
                            // this point. The buffer is then queued empty with the end-of-stream
                            // flag.
                            if (!recording) {
                                LogUtil.i(TAG,"queueInputBuffer end");
                                encoder.queueInputBuffer(inputBufferIndex, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            } else {
                                encoder.queueInputBuffer(inputBufferIndex, 0, len, presentationTimeUs, 0);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG,"Record___Error!!!!!："+e.toString());
            } finally {
                if (audioRecord != null) {
                    LogUtil.i(TAG,"Record___Read finally mAudioRecord release");
                    // Clearing running here is what stops the encoder output thread, which then
                    // stops and releases the encoder.
                    running = false;
                    audioRecord.stop();
                    audioRecord.release();
                    audioRecord = null;
                }
                interrupt();
            }
        }

        @Override
        public void interrupt() {
            // Clearing recording lets an external interrupt end the read loop on its next check.
            recording = false;
            super.interrupt();
        }
    }
}
