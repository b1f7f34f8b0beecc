/*
 * Wraps an H.264 MediaCodec encoder that takes frames either from its own input Surface or as byte
 * arrays queued through addData, and passes each encoded output buffer to a registered callback.
 * The constructor configures the codec and creates either the Surface or an 8-slot queue. start
 * runs one worker thread that feeds queued frames into the codec and drains its output. stop ends
 * that loop, waits briefly and releases the codec. setmCallBack must be called before start,
 * because output handling calls the callback without a null check.
 */
package com.selvovel.glxss.common.push.encoder.video;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;

import com.selvovel.glxss.common.push.StreamParam;
import com.selvovel.glxss.common.utils.LogUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import static android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;
import static android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible;

public class VideoStream {

    // 硬件编解码器
    private MediaCodec encoder;

    // 编码器输入色彩格式
    private int colorFormat;

    // 编解码输入缓冲区
    private ArrayBlockingQueue<byte[]> inputQueue;

    // 编解码输入 Surface
    private Surface inputSurface;

    // 编解码器输出线程
    private Thread encoderThread;

    // 推流当前状态
    private volatile boolean running;

    // 推流参数
    private StreamParam param;

    // 编码输出 Buffer 数据回调
    private onH264DataCallBack callback;

    // 推流输出 H264 SPS 及 PPS 参数
    private byte[] sps;
    private byte[] pps;

    // 请求同步帧限流参数
    long lastSyncTime = System.currentTimeMillis();

    public VideoStream(StreamParam param) {
        this.param = param;
        // Byte size of one 4:2:0 frame at 12 bits per pixel, so 1280x720 gives 1,382,400.
        NV21Utils.preAllocateBuffers(param.width *param.height* 3 / 2);
        try {
            // An IOException here is only printed, and encoder then stays null.
            this.encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        }catch (IOException e) {
            e.printStackTrace();
        }
        if (param.mEnCodeType == StreamParam.EnCodeType.SURFACE) {
            this.colorFormat = COLOR_FormatSurface;
        } else {
            this.colorFormat = COLOR_FormatYUV420Flexible;
        }
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, this.param.width, this.param.height);
        format.setInteger(MediaFormat.KEY_BIT_RATE, this.param.videoBitRate);

        //设置帧率
        format.setInteger(MediaFormat.KEY_FRAME_RATE, this.param.frameRate);
        //设置编码色彩格式
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, this.colorFormat);
        //设置关键帧间隔时间
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        this.encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        // Only one of inputSurface and inputQueue is created; addData drops data when the queue is
        // null, and the worker reads the queue only in YUV mode.
        if (this.colorFormat == COLOR_FormatSurface) {
            this.inputSurface = this.encoder.createInputSurface();
        } else {
            this.inputQueue = new ArrayBlockingQueue<>(8);
        }
    }

    public void start() {
        // running is set before the thread starts, so the loop sees true on its first check.
        this.running = true;
        this.encoder.start();
        this.encoderThread = new Thread(new Runnable() {
            @Override
            public void run() {
                //获取输出Buffer组
                ByteBuffer[] outputBuffers  = encoder.getOutputBuffers();
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                while (running) {
                    try {
                        if (colorFormat == COLOR_FormatYUV420Flexible) {
                            // The 200 ms timeout lets the loop re-check running; an empty poll
                            // skips output draining for that pass, so in byte mode output is
                            // drained only after a frame arrives.
                            byte[] data = inputQueue.poll(200, TimeUnit.MILLISECONDS);
                            if (data == null) {
                                continue;
                            }
                            try {
                                // A timeout of -1 blocks until an input buffer is free; the
                                // timestamp is the queuing time in microseconds.
                                int inIndex = encoder.dequeueInputBuffer(-1);
                                if (inIndex >= 0) {
                                    ByteBuffer inputBuffer = encoder.getInputBuffer(inIndex);
                                    inputBuffer.clear();
                                    inputBuffer.put(data);
                                    encoder.queueInputBuffer(inIndex, 0, data.length, System.nanoTime()/1000, 0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Waits up to 200,000 µs (200 ms) for encoded output.
                        int outIndex = encoder.dequeueOutputBuffer(info, 200000);
                        if (outIndex >= 0) {
                            //获取输出Buffer
                            ByteBuffer outputBuffer  = outputBuffers [outIndex];
                            handleOutputBuffer(outputBuffer, info.size, info.presentationTimeUs, info.flags, info);
                            // The buffer goes back to the codec once handleOutputBuffer returns,
                            // so callbacks must finish with it before returning.
                            encoder.releaseOutputBuffer(outIndex, false);
                        } else if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                            //获取输出Buffer组
                            outputBuffers  = encoder.getOutputBuffers();
                        }
                    } catch (InterruptedException e) {
                        // 这个异常只是表示本次的阻塞被打断，不能处理为错误，
                        // 需要重置标志位，继续循环
                        LogUtil.w(e.toString());
                        running = true;
                    }

                }
            }
        });
        this.encoderThread.start();
    }

    public void addData(byte[] data) {
        if (this.inputQueue != null) {
            // offer returns at once and drops the frame when 8 frames are already queued.
            this.inputQueue.offer(data);
        }
    }

    public void stop() {
        running = false;
        try {
            if (encoderThread != null) {
                // Waits at most one second for the worker before the codec is stopped.
                encoderThread.join(1000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (this.inputQueue != null) {
            this.inputQueue.clear();
        }

        if (this.encoder != null) {
            this.encoder.stop();
            this.encoder.release();
            // Clearing encoder makes a second stop skip the codec calls.
            this.encoder = null;
        }
    }

    public void getSpsPPs(List<byte[]> list) {
        // Adds sps then pps; both are null until codec-config output has been handled.
        list.add(this.sps);
        list.add(this.pps);
    }

    private void handleOutputBuffer(ByteBuffer buff, int length, long time, int flags, MediaCodec.BufferInfo info) {
        // Runs for every output buffer, so sync frames are requested about every 600 ms while
        // output flows.
        requestKeyFrame();
        //AVC NAL units start '00 00 00 01'
        int i = buff.getInt();
        if (i != 0x01000000) {
            throw  new RuntimeException();
        }
        // The flags are compared with ==, so this branch runs only when codec-config is the only
        // flag set.
        if (flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
            MediaFormat outputFormat = this.encoder.getOutputFormat();
            ByteBuffer sps = outputFormat.getByteBuffer("csd-0");
            ByteBuffer pps = outputFormat.getByteBuffer("csd-1");
            this.sps = new byte[sps.remaining()];
            // Copying through duplicate() leaves the output format's buffers at their original
            // position, so the callback below still gets them with all bytes remaining.
            sps.duplicate().get(this.sps);
            this.pps = new byte[pps.remaining()];
            pps.duplicate().get(this.pps);
            this.callback.onSPSPPS(sps, pps);
        } else if (flags%8 == MediaCodec.BUFFER_FLAG_KEY_FRAME) {

        }
        // Every output buffer is forwarded, codec-config buffers included.
        this.callback.onH264Data(buff, info);
    }

    public void setmCallBack(VideoStream.onH264DataCallBack callBack) {
        this.callback = callBack;
    }

    public boolean isStarted() {
        return this.running;
    }

    public Surface getInputSurface() {
        return this.inputSurface;
    }

    private void requestKeyFrame() {
        long now = System.currentTimeMillis();
        // Sync-frame requests are only sent on API 23 and above; older devices rely on the
        // one-second I-frame interval.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (now - lastSyncTime >= 600) {
                lastSyncTime = now;
                Bundle param = new Bundle();
                param.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
                encoder.setParameters(param);
            }
        }
    }

    /**
     * Both methods are called on the encoder thread, not the caller's thread.
     */
    public interface onH264DataCallBack {
        void onSPSPPS(ByteBuffer sps, ByteBuffer pps);
        void onH264Data(ByteBuffer buff, MediaCodec.BufferInfo info);
    }

}
