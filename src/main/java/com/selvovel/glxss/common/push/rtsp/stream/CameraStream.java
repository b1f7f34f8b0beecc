/*
 * Encodes camera frames to H.264 with a hardware MediaCodec AVC encoder and passes the results to
 * an onStreamDataCallback. The constructor picks the input mode from StreamParam: surface mode
 * renders into getInputSurface(), while buffer mode takes NV21 frames through addData() into a
 * bounded queue. start() launches one thread that converts each queued frame to NV12, feeds it to
 * the codec, then drains one output buffer per pass into handleOutputBuffer. That method reports
 * SPS and PPS once, then forwards each coded frame and throttles key-frame requests. The encode
 * thread and stop() share the volatile running flag, and stop() releases the codec.
 */
package com.selvovel.glxss.common.push.rtsp.stream;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;

import com.selvovel.glxss.common.push.StreamParam;
import com.selvovel.glxss.common.push.encoder.video.NV21Utils;
import com.selvovel.glxss.common.utils.LogUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;

public class CameraStream {
    private int colorFormat;
    private Surface inputSurface;
    private MediaCodec codec;
    private ArrayBlockingQueue<byte[]> inputQueue;
    private onStreamDataCallback callback;
    private StreamParam param;
    private Thread encodeThread;
    private volatile boolean running;
    private long startTimeNs;

    /**
     * Wall-clock milliseconds of the last key-frame request, starting at construction time, so the
     * first request can come no earlier than one second after the object is built.
     */
    long lastSyncRequestTime = System.currentTimeMillis();

    // SPS和PPS包含了初始化解码器的必要信息，没有它将无法解码视频流
    // NALU分类：
    // 0：unspecified，未规定；
    // 1：non-IDR，非可分割图像；
    // 2：partition A，可分割图像A；
    // 3：partition B，可分割图像B；
    // 4：partition C，可分割图像C；
    // 5：IDR，即时解码刷新图像，也称关键帧；
    // 6：SEI，补充增强信息；
    // 7：SPS，序列参数集；
    // 8：PPS，图像参数集；
    // 9：access unit delimiter，访问单元定界符；
    // 10：sequence end，序列结束；
    // 11：stream end，流结束；
    // 12：filler，填充数据.
    private byte[] sps;
    private byte[] pps;

    public CameraStream(StreamParam param, onStreamDataCallback callback) {
        this.callback = callback;
        this.param = param;
        // Width times height times 3/2 is the byte size of one 4:2:0 frame, e.g. 1280x720 gives
        // 1382400 bytes.
        NV21Utils.preAllocateBuffers(param.width * param.height * 3 / 2);
        if (param.mEnCodeType == StreamParam.EnCodeType.SURFACE){
            colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;
        }else{
            colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
        }
        // The colour format is part of the search, so surface mode only gets encoders that accept
        // a surface input and buffer mode only gets semi-planar YUV encoders.
        CodecManager.Codec[] encoders = CodecManager.findEncodersForMimeType(MediaFormat.MIMETYPE_VIDEO_AVC, colorFormat);

        // use the first encoder that can be created
        for (CodecManager.Codec encoder : encoders) {
            // Stops at the first encoder that can be instantiated; an IOException is logged and
            // the next candidate is tried.
            try {
                codec = MediaCodec.createByCodecName(encoder.name);
                break;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, this.param.width, this.param.height);
        format.setInteger(MediaFormat.KEY_BIT_RATE,param.videoBitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, param.frameRate);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        // An interval of 1 asks the encoder for a key frame every second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);


        if (colorFormat != MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface) {
            // Buffer mode only: every queued input is one NV12 frame of width*height*3/2 bytes, so
            // the input buffers must hold at least that.
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, param.width * param.height * 3 / 2);
        }
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface) {
            // MediaCodec allows an input surface only between configure() and start(), which is
            // why it is created here and not in start().
            inputSurface = codec.createInputSurface();
        } else {
            // Holds at most 8 pending camera frames between the producer calling addData() and the
            // encode thread.
            inputQueue = new ArrayBlockingQueue<>(8);
        }
    }

    public void start() {
        running = true;
        codec.start();
        // Kept in microseconds (nanoTime / 1000), the unit of MediaCodec presentation timestamps,
        // so each frame's timestamp is its offset from start.
        startTimeNs = System.nanoTime() / 1000;

        encodeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ByteBuffer[] outputBuffers = codec.getOutputBuffers();
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

                while (running) {
                    try {
                        if (colorFormat != MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface) {
                            // take() blocks until a frame arrives, so in buffer mode each pass
                            // feeds exactly one frame before draining output. An interrupt from
                            // stop() ends the wait with an exception that the outer catch turns
                            // into loop exit.
                            byte[] data = NV21Utils.toNV12(inputQueue.take(), param.width, param.height);
                            try {
                                // A timeout of -1 waits indefinitely for a free input buffer.
                                int inputBufferIndex = codec.dequeueInputBuffer(-1);
                                if (inputBufferIndex >= 0) {
                                    ByteBuffer inputBuffer = codec.getInputBuffer(inputBufferIndex);
                                    inputBuffer.clear();
                                    inputBuffer.put(data);
                                    codec.queueInputBuffer(inputBufferIndex, 0, data.length, System.nanoTime() / 1000 - startTimeNs, 0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // 200000 microseconds is a 200 ms wait. In surface mode this is the only
                        // blocking point, so running is rechecked at least every 200 ms.
                        int outputIndex = codec.dequeueOutputBuffer(info, 200000); // Timeout in microseconds
                        if (outputIndex >= 0) {
                            ByteBuffer outputBuffer = outputBuffers[outputIndex];
                            outputBuffer.position(info.offset);
                            // Limits the buffer to the encoded bytes so the callback only sees
                            // offset..offset+size.
                            outputBuffer.limit(info.offset + info.size);
                            handleOutputBuffer(outputBuffer,info.size,info);
                            codec.releaseOutputBuffer(outputIndex, false);
                        } else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                            // Older API levels may replace the output buffer array, and the cached
                            // array must then be refetched before indexing it again.
                            outputBuffers = codec.getOutputBuffers();
                        } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            // Format changes
                            callback.onVideoStarted();
                        }
                    } catch (Exception e) {
                        LogUtil.w(e.toString());
                        // Any failure ends the loop for good, and isStarted() then returns false.
                        running = false;
                    }
                }
            }
        });
        encodeThread.start();
    }


    private static final String[] vendorEncoderPrefixes = {
            "OMX.qcom.",// qualcomm
            "OMX.Intel.",// Intel
            "OMX.Exynos."// samsung
    };

    public void addData(byte[] data) {
        if (inputQueue != null) {
            // offer() does not block: when 8 frames are already waiting, the new frame is dropped
            // so the camera thread keeps running. In surface mode the queue is null and the call
            // does nothing.
            inputQueue.offer(data);
        }
    }

    public void stop() {
        running = false;
        try {
            // 等待线程结束
            if (encodeThread != null) {
                // The interrupt wakes a thread blocked in inputQueue.take(). join waits at most
                // one second before the codec is stopped.
                encodeThread.interrupt();
                encodeThread.join(1000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (inputQueue != null){
            inputQueue.clear();
        }

        if (codec != null) {
            codec.stop();
            codec.release();
            // Nulling the field lets a second stop() skip the codec calls.
            codec = null;
        }
    }

    private void handleOutputBuffer(ByteBuffer outputBuffer, int size, MediaCodec.BufferInfo info) {
        try {
            if (outputBuffer.getInt() != 0x01000000) {
                throw new RuntimeException();
            }
            // The equality test matches only buffers whose flags are exactly the codec-config
            // flag; a config buffer with any other flag set goes down the frame path.
            if (info.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                // SPS and PPS are read only once, from csd-0 and csd-1 of the output format. Each
                // buffer starts with a 4-byte start code, which is skipped. For example, a csd-0
                // capacity of 14 yields a 10-byte SPS.
                if (sps == null || pps == null) {
                    MediaFormat format = codec.getOutputFormat();
                    ByteBuffer spsBuffer = format.getByteBuffer("csd-0");
                    ByteBuffer ppsBuffer = format.getByteBuffer("csd-1");
                    sps = new byte[spsBuffer.capacity() - 4];
                    spsBuffer.position(4);
                    spsBuffer.get(sps, 0, sps.length);
                    pps = new byte[ppsBuffer.capacity() - 4];
                    ppsBuffer.position(4);
                    ppsBuffer.get(pps, 0, pps.length);
                    callback.onSpsPps(sps, pps);
                }
            } else {
                int type = info.flags % 8;
                if (type == 1) {
                }
                // Runs for every coded frame, but requestSyncFrame throttles it, so at 30 fps
                // roughly one key frame is requested per 30 frames.
                requestSyncFrame();
                callback.onH264Data(outputBuffer, info);
            }
        } catch (Exception e) {
        }
    }


    public boolean isStarted() {
        return running;
    }

    public Surface getInputSurface(){
        return inputSurface;
    }

    /**
     * 每秒最多请求一次关键帧
     */
    private void requestSyncFrame() {
        // The request-sync-frame parameter needs API 23 (M); on older devices nothing is
        // requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (System.currentTimeMillis() - lastSyncRequestTime >= 1000) {
                lastSyncRequestTime = System.currentTimeMillis();
                Bundle params = new Bundle();
                params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 1);
                try {
                    // setParameters throws IllegalStateException when the codec is not executing,
                    // such as during stop(), and that case is ignored.
                    codec.setParameters(params);
                } catch (IllegalStateException e) {
                    // ignored
                }
            }
        }
    }

}
