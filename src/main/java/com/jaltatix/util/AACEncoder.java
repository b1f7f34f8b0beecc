/*
 * Encodes chunks of PCM audio to AAC with Android MediaCodec, then frames each encoded packet for
 * sending through the AudioRecordManager. encodeAAC puts each chunk on a queue, stamped with the
 * video recorder manager's presentation time. A shared preference picks one of two modes: two
 * polling threads move data in and out of the codec, or MediaCodec callbacks run on a dedicated
 * Looper thread. Each encoded frame gets a 7-byte ADTS header plus either a 12-byte RTP-style
 * header or a short FEC prefix. lockObject guards the codec and the free input-index list; codec
 * errors go through catchThrowable's restart and recreate ladder.
 */
package com.jaltatix.util;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jaltatix.MyApplication;
import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.VideoFrame;
import com.jaltatix.manager.AudioRecordManager;
import com.jaltatix.session.VideoSession;
import com.jaltatix.test.Test;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.ossrs.yasea.SrsPublisher;

public class AACEncoder {
    private static final String TAG="AACEncoder";

    /**
     * Static and shared by all instances: wall-clock milliseconds minus the presentation time in
     * milliseconds of the last output buffer released by any encoder.
     */
    public static long TimeDifference=0;

    private static final String MIME_TYPE = "audio/mp4a-latm";
    private boolean isEncoding=false;
    private int aacProfile;
    private MediaCodec mediaCodec;
    private MediaFormat mediaFormat;
    private MediaFormat outputMediaFormat;
    private Object lockObject=new Object();
    private AudioRecordManager recordManager;
    private int bitRate;
    /**
     * Incremented before each RTP-style header, so the first packet carries 1; past 32767 it wraps
     * to -32768 by Java short arithmetic.
     */
    private short serialNumber;
    /**
     * Limits reCreateMediaCodec to one attempt, and restartMediaCodec to three successful
     * restarts; createMediaCodec zeroes both only when it succeeds.
     */
    private int reCreateMediaCodecCount;
    private int restartMediaCodecCount;
    /**
     * Unbounded queue of PCM chunks waiting for a codec input buffer; encodeAAC offers them and
     * queueInputBuffer polls them one per buffer.
     */
    private BlockingQueue<VideoFrame> rawDataQueue=new LinkedBlockingQueue<VideoFrame>();
    /**
     * Async mode only: input indices the codec offered while rawDataQueue was empty, kept until
     * encodeAAC supplies data; read and changed only under lockObject.
     */
    private ArrayList<Integer> availableInputBufferIdList=new ArrayList<>();
    /**
     * Volatile because the constructor spins on this field from another thread until
     * MediaCodecCallbackThread assigns it.
     */
    private volatile Handler mediaCodecCallbackHandler;
    private MediaCodecCallbackThread mediaCodecCallbackThread;
    private ReleaseOutputBufferThread releaseOutputBufferThread;
    private QueueInputBufferThread queueInputBufferThread;
    private int type=1;
    private PocService service;
    private int realFrequency;

    public AACEncoder(PocService service, AudioRecordManager recordManager, int bitRate, int type, int realFrequency) {
        // Below Jelly Bean nothing is set up, so mediaCodec stays null and encodeAAC drops every
        // chunk.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
            this.recordManager = recordManager;
            this.bitRate = bitRate;
            this.service = service;
            this.type = type;
            this.realFrequency=realFrequency;

            boolean enableAsynchronousMediacodecMode=AndroidUtil.loadSharedPreferences(service,Constant.EnableAsynchronousMediacodecMode,
                    Constant.getDefaultEnableAsynchronousMediacodecMode()).booleanValue();
            if(enableAsynchronousMediacodecMode){
                mediaCodecCallbackThread=new MediaCodecCallbackThread();
                mediaCodecCallbackThread.setPriority(Thread.MAX_PRIORITY);
                mediaCodecCallbackThread.start();
                // The wait is needed because createMediaCodec passes this handler to setCallback,
                // which binds every codec callback to that Looper; with a null handler the
                // callbacks would go elsewhere.
                while (mediaCodecCallbackHandler==null){
                    CommonUtil.sleep(20);
                }
            }

            // Set before the polling threads start; their loops test it first and would exit at
            // once otherwise.
            isEncoding=true;
            createMediaCodec();

            if(!enableAsynchronousMediacodecMode) {
                releaseOutputBufferThread = new ReleaseOutputBufferThread();
                releaseOutputBufferThread.setPriority(Thread.MAX_PRIORITY);
                releaseOutputBufferThread.start();

                queueInputBufferThread=new QueueInputBufferThread();
                queueInputBufferThread.setPriority(Thread.MAX_PRIORITY);
                queueInputBufferThread.start();
            }
        }
    }

    /**
     * Sync-mode drain loop: polls with a zero timeout and sleeps 20 ms whenever no buffer came
     * back. Negative indices such as format-changed are never passed on, so releaseOutputBuffer's
     * INFO branches are not reached from here.
     */
    class ReleaseOutputBufferThread extends Thread{
        public void run(){
            ByteBuffer outputBuffer;
            MediaCodec.BufferInfo bufferInfo=new MediaCodec.BufferInfo();
            while (isEncoding){
                Log.d(TAG,"ReleaseOutputBufferThread run");

                boolean noMoreData=true;
                int outputBufferIndex=MediaCodec.INFO_TRY_AGAIN_LATER;
                ByteBuffer[] outputBuffersArray=null;

                try {
                    // The dequeue and getOutputBuffers share one lock hold, so close or restart
                    // cannot release the codec between them; the slower packet building then runs
                    // outside the lock.
                    synchronized (lockObject){
                        if(mediaCodec!=null) {
                            outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
                            outputBuffersArray=mediaCodec.getOutputBuffers();
                        }
                    }

                    if(outputBufferIndex>=0) {
                        noMoreData=false;
                        outputBuffer = outputBuffersArray[outputBufferIndex];
                        releaseOutputBuffer(outputBufferIndex,outputBuffer,bufferInfo);
                    }
                } catch (Throwable e) {
                    catchThrowable("ReleaseOutputBufferThread",e);
                }

                if (noMoreData) {
                    CommonUtil.sleep(20);
                }
            }
        }
    };

    /**
     * Sync-mode feed loop: the whole check-dequeue-fill sequence runs under lockObject, so
     * closeMediaCodec cannot null the codec partway through.
     */
    class QueueInputBufferThread extends Thread{
        public void run(){
            while (isEncoding) {
                Log.d(TAG, "QueueInputBufferThread run");

                boolean noMoreData = true;

                synchronized (lockObject) {
                    try {
                        Log.i(TAG, "rawDataQueue.size:" + rawDataQueue.size());

                        // The queue is checked first so an input buffer is only dequeued when
                        // there is data to fill it.
                        if (rawDataQueue.peek()!=null && mediaCodec!=null) {
                            int inputBufferIndex = mediaCodec.dequeueInputBuffer(0);
                            if (inputBufferIndex >= 0) {
                                noMoreData=false;
                                ByteBuffer inputBuffersArray[] = mediaCodec.getInputBuffers();
                                ByteBuffer inputBuffer = inputBuffersArray[inputBufferIndex];
                                queueInputBuffer(inputBufferIndex,inputBuffer);
                            }
                        }
                    } catch (Throwable e) {
                        catchThrowable("QueueInputBufferThread", e);
                    }
                }

                if (noMoreData) {
                    CommonUtil.sleep(20);
                }
            }
        }
    };

    private byte[] bufferInputData=null;
    /**
     * Builds the format, creates and configures the encoder, and in async mode installs callbacks
     * before configure, as MediaCodec requires. On any failure it calls reCreateMediaCodec, which
     * reenters here once through the reentrant lock; this outer call still returns false even if
     * that retry succeeds.
     */
    public boolean createMediaCodec(){
        boolean success=false;
        synchronized (lockObject){
            try {
                Log.e(TAG,"createMediaCodec begin");
                // Type 2 always uses 11025 Hz stereo; releaseOutputBuffer writes the ADTS header
                // with the same fixed values and also feeds SrsPublisher in this case.
                if(type==2){
                    mediaFormat = MediaFormat.createAudioFormat(MIME_TYPE,11025, 2);
                }else {
                    Log.i(TAG,"realFrequency:"+realFrequency);
                    mediaFormat = MediaFormat.createAudioFormat(MIME_TYPE, realFrequency, Config.ChannelCount);
                }

                mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
                // The LC constant is 2; addADTStoPacket subtracts one, so the ADTS profile field
                // carries 1.
                aacProfile=MediaCodecInfo.CodecProfileLevel.AACObjectLC;
                mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, aacProfile);

                mediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);

                boolean enableAsynchronousMediacodecMode=AndroidUtil.loadSharedPreferences(service,Constant.EnableAsynchronousMediacodecMode,
                        Constant.getDefaultEnableAsynchronousMediacodecMode()).booleanValue();
                if(enableAsynchronousMediacodecMode) {
                    mediaCodec.setCallback(new MediaCodec.Callback() {
                        @Override
                        public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
                            Log.e(TAG, "onOutputFormatChanged");
                            // Kept so releaseOutputBuffer can hand a valid format to handleAACData
                            // and SrsPublisher.
                            outputMediaFormat = format;
                        }

                        @Override
                        public void onError(MediaCodec codec, MediaCodec.CodecException e) {
                            Log.e(TAG, "onError");

                            // Taken under the lock because recovery resets or releases the codec
                            // that other threads use.
                            synchronized (lockObject) {
                                catchThrowable("onError", e);
                            }
                        }

                        @Override
                        public void onOutputBufferAvailable(MediaCodec codec, int outputBufferIndex, MediaCodec.BufferInfo bufferInfo) {
                            Log.e(TAG, "onOutputBufferAvailable");

                            try {
                                ByteBuffer outputBuffer;
                                // Only the buffer lookup is locked; building and sending the
                                // packet runs unlocked so feeding is not blocked meanwhile.
                                synchronized (lockObject) {
                                    outputBuffer = codec.getOutputBuffer(outputBufferIndex);
                                }
                                releaseOutputBuffer(outputBufferIndex,outputBuffer,bufferInfo);
                            } catch (Throwable e) {
                                catchThrowable("onOutputBufferAvailable", e);
                            }
                        }

                        @Override
                        public void onInputBufferAvailable(MediaCodec codec, int inputBufferIndex) {
                            Log.e(TAG, "onInputBufferAvailable");
                            synchronized (lockObject) {
                                try {
                                    // With no data waiting, the index is remembered; encodeAAC
                                    // later posts it to the handler to fill it.
                                    if(rawDataQueue.peek()!=null) {
                                        ByteBuffer inputBuffer = codec.getInputBuffer(inputBufferIndex);
                                        queueInputBuffer(inputBufferIndex,inputBuffer);
                                    }else {
                                        availableInputBufferIdList.add(inputBufferIndex);
                                    }
                                } catch (Throwable e) {
                                    catchThrowable("onInputBufferAvailable", e);
                                }
                            }
                        }
                    }, mediaCodecCallbackHandler);
                }


                mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                mediaCodec.start();
                restartMediaCodecCount=0;
                reCreateMediaCodecCount=0;
                success=true;
                Log.e(TAG,"createMediaCodec finish");
            }
            catch (Throwable e){
                Log.e(TAG,"createMediaCodec："+e.getMessage());
                reCreateMediaCodec();
            }
        }
        return success;
    }

    /**
     * The counter guard lets this run only once per successful create, which stops
     * createMediaCodec and reCreateMediaCodec from recursing forever on a codec that keeps
     * failing.
     */
    public void reCreateMediaCodec(){
        if(reCreateMediaCodecCount>=1){
            return;
        }
        reCreateMediaCodecCount++;
        closeMediaCodec();
        createMediaCodec();
    }

    /**
     * A failing stop is only logged so that release still runs. The free-index list is cleared
     * because its indices belonged to the released codec.
     */
    public void closeMediaCodec(){
        if(mediaCodec!=null) {
            synchronized (lockObject) {
                try{
                    mediaCodec.stop();
                }catch (Exception e) {
                    Log.e(TAG, "closeMediaCodec:" + e.getMessage());
                }

                Log.e(TAG, "closeMediaCodec:inCount:" + inCount);
                Log.e(TAG, "closeMediaCodec:outCount:" + outCount);

                mediaCodec.release();
                mediaCodec=null;

                availableInputBufferIdList.clear();
            }
        }
    }

    /**
     * Shutdown runs on a new thread and returns at once. Clearing isEncoding ends both polling
     * loops at their next check, and quitting the Looper ends the callback thread. The handler
     * field itself stays non-null.
     */
    public void close() {
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                synchronized (lockObject) {
                    try {
                        isEncoding = false;

                        closeMediaCodec();

                        if(mediaCodecCallbackHandler!=null) {
                            mediaCodecCallbackHandler.getLooper().quit();
                            mediaCodecCallbackThread = null;
                        }

                        Log.e(TAG, "close");
                    } catch (Exception e) {
                        Log.e(TAG, "close:" + e.getMessage());
                    }catch (Error error){
                        Log.e(TAG, "close:" + error.getMessage());
                    }
                }
            }
        };
        Thread thread=new Thread(runnable);
        thread.start();
    }

    private long lastQueueInputBufferTime;
    /**
     * Callers hold lockObject. This polls one chunk and copies it into the buffer from position
     * zero. A chunk larger than the buffer makes put throw BufferOverflowException, which the
     * callers route to catchThrowable. An empty queue queues nothing and leaves the index
     * available.
     */
    protected void queueInputBuffer(int inputBufferIndex, ByteBuffer inputBuffer) throws Throwable{
        Log.i(TAG, "queueInputBuffer interval time:" + (System.currentTimeMillis() - lastQueueInputBufferTime));
        lastQueueInputBufferTime=System.currentTimeMillis();

        Log.e(TAG, "inputBufferIndex:" + inputBufferIndex);

        VideoFrame videoFrame=rawDataQueue.poll();
        if(videoFrame!=null) {

            inputBuffer.clear();
            inputBuffer.put(videoFrame.data);

            Log.i(TAG,"queueInputBuffer presentationTimeMs:"+videoFrame.presentationTimeUs/1000L);

            if(AndroidUtil.loadSharedPreferences(MyApplication.getContext(),"TestVideoDelay",false)){
                long timeDifference=System.currentTimeMillis()- Test.ReadStartTimeStampMs()-videoFrame.presentationTimeUs/1000L;
                Log.e(TAG,"编码输入:timeDifference:" + timeDifference);
            }

            mediaCodec.queueInputBuffer(inputBufferIndex, 0, videoFrame.data.length, videoFrame.presentationTimeUs, 0);

            // Boxing makes remove match by value; a plain int would remove by position instead.
            availableInputBufferIdList.remove(Integer.valueOf(inputBufferIndex));

            inCount++;
        }
    }

    /**
     * Presentation times come from the video recorder manager, so audio and video share one clock.
     * Chunks are dropped while mediaCodec is null. In async mode, if the codec already offered an
     * idle input buffer, a message wakes the callback thread to fill it.
     */
    public void encodeAAC(byte[] audioPcmData) {
        Log.i(TAG, "encodeAAC："+audioPcmData.length);

        if(mediaCodec!=null) {


            long presentationTimeUs = service.getVideoRecoderManager().getPresentationTimeUs();
            if(AndroidUtil.loadSharedPreferences(MyApplication.getContext(),"TestVideoDelay",false)){
                Log.e(TAG,"采集:presentationTimeUs："+presentationTimeUs);
            }

            VideoFrame videoFrame=new VideoFrame();
            videoFrame.data=audioPcmData;
            videoFrame.presentationTimeUs=presentationTimeUs;
            // Offered before taking the lock, so a callback that holds the lock can already see
            // the chunk.
            rawDataQueue.offer(videoFrame);

            synchronized (lockObject){
                Log.i(TAG,"offer begin");
                Log.i(TAG,"rawDataQueue:"+rawDataQueue.size());
                Log.i(TAG,"availableInputBufferIdList:"+availableInputBufferIdList.size());
                // Only the first free index is posted; the handler checks the list again, since a
                // callback may have used that index in the meantime.
                if(availableInputBufferIdList.size()>0) {
                    int inputBufferIndex=availableInputBufferIdList.get(0);
                    Message message=new Message();
                    message.what=0;
                    message.arg1=inputBufferIndex;
                    if(mediaCodecCallbackHandler!=null) {
                        mediaCodecCallbackHandler.sendMessage(message);
                    }
                }
            }
            Log.i(TAG,"offer end");
        }
    }

    private int outCount;
    private int inCount;
    private long lastReleaseOutputTime;
    /**
     * Copies the encoded bytes, builds and sends a packet for ordinary frames, and always hands
     * the buffer back to the codec at the end, including config buffers, so the codec does not run
     * out of output buffers.
     */
    protected void releaseOutputBuffer(int outputBufferIndex, ByteBuffer outputBuffer,MediaCodec.BufferInfo bufferInfo) throws Throwable{
        Log.e(TAG, "releaseOutputBuffer:outputBufferIndex:" + outputBufferIndex);
        Log.i(TAG,"releaseOutputBuffer presentationTimeMs:"+bufferInfo.presentationTimeUs/1000L);

        outCount++;
        Log.i(TAG, "releaseOutputBuffer interval time:" + (System.currentTimeMillis() - lastReleaseOutputTime));
        lastReleaseOutputTime=System.currentTimeMillis();

        Log.e(TAG, "bufferInfo.presentationTimeUs:" + bufferInfo.presentationTimeUs);

        // Converted to eighths of a millisecond: 20,000 µs becomes 20 ms, then 160.
        int timeStamp = getRTPTimeStamp(bufferInfo.presentationTimeUs);
        byte[] outData = new byte[bufferInfo.size];
        outputBuffer.get(outData);

        MediaFormat newFormat=null;
        synchronized (lockObject) {
            if(mediaCodec!=null) {
                try {
                    // getOutputFormat(int) exists from Lollipop; on older platforms
                    // NoSuchMethodError falls back to the codec-wide format.
                    newFormat=mediaCodec.getOutputFormat(outputBufferIndex);
                } catch (NoSuchMethodError noSuchMethodError) {
                    Log.e(TAG, "getOutputFormat:" + noSuchMethodError.getMessage());

                    newFormat=mediaCodec.getOutputFormat();
                }
            }
        }
        // Fills the format on first output when onOutputFormatChanged has not supplied one, as in
        // sync mode.
        if(outputMediaFormat==null){
            outputMediaFormat=newFormat;
        }

        if (outputBufferIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
            if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                Log.e(TAG,"INFO_OUTPUT_FORMAT_CHANGED");
                outputMediaFormat=newFormat;
            } else if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                Log.e(TAG,"BUFFER_FLAG_CODEC_CONFIG");
            } else {
                if(AndroidUtil.loadSharedPreferences(MyApplication.getContext(),"TestVideoDelay",false)){
                    long timeDifference=System.currentTimeMillis()- Test.ReadStartTimeStampMs()-bufferInfo.presentationTimeUs/1000L;
                    Log.e(TAG,"编码输出:timeDifference:" + timeDifference);
                }

                // handleAACData receives the raw AAC frame without the ADTS header.
                if(outputMediaFormat!=null) {
                    recordManager.handleAACData(outputMediaFormat, outData, realFrequency);
                }

                if(type==2) {
                    SrsPublisher.getInstance(PocService.Self).writeAACSampleData(outputMediaFormat, ByteBuffer.wrap(outData), bufferInfo);
                }

                // The ADTS length field covers the header too: a 200-byte frame gives 207.
                byte[] aacHeader = new byte[7];
                addADTStoPacket(aacProfile,aacHeader, aacHeader.length + outData.length,
                        type==2?11025:realFrequency, type==2?2:Config.ChannelCount);

                byte[] aacData = new byte[aacHeader.length + outData.length];
                System.arraycopy(aacHeader, 0, aacData, 0, aacHeader.length);
                System.arraycopy(outData, 0, aacData, aacHeader.length, outData.length);

                byte[] sendData = null;
                updateUseFec();
                // FEC form: bytes 0 and 42, then the timestamp bytes from int2BytesReverse, then
                // the ADTS frame, with no RTP-style header.
                if(useFec) {
                    Log.e(TAG, "sendData:fec");
                    byte[] audioSecond2Bytes = new byte[]{(byte) 0, (byte) 42};
                    audioSecond2Bytes = ByteUtil.bytesMerger(audioSecond2Bytes, ByteUtil.int2BytesReverse(timeStamp));

                    sendData = ByteUtil.bytesMerger(audioSecond2Bytes, aacData);
                }else {
                    Log.e(TAG, "sendData:normal");
                    byte[] audioHeader = getVoiceRtpheader(timeStamp);
                    sendData = new byte[aacData.length + audioHeader.length];
                    System.arraycopy(audioHeader, 0, sendData, 0, audioHeader.length);
                    System.arraycopy(aacData, 0, sendData, audioHeader.length, aacData.length);
                }
                Log.e(TAG, "sendData:" + sendData.length);

                // Divides by 8 and multiplies by 1000, turning the 1/8 ms timestamp into
                // microseconds for the log: 160 becomes 20,000.
                Log.e(TAG,"语音测试:send:"+(timeStamp/8*1000L));
                recordManager.sendAACData(sendData);
            }
        }

        Log.e(TAG, "releaseOutputBuffer:" + outputBufferIndex);

        // Skipped when close or a failed recreate has already nulled the codec.
        synchronized (lockObject) {
            if(mediaCodec!=null) {
                mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
            }
        }

        TimeDifference=System.currentTimeMillis()-bufferInfo.presentationTimeUs/1000L;
    }

    /**
     * Reuses the same codec object with the original format: reset on Lollipop and later, stop
     * before that, then configure and start. After three successful restarts, or if any step
     * throws, it falls back to reCreateMediaCodec.
     */
    public void restartMediaCodec(){
        synchronized (lockObject) {
            if (restartMediaCodecCount < 3) {
                if (mediaCodec != null) {
                    try {
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                            Log.e(TAG, "restartMediaCodec:reset");
                            mediaCodec.reset();
                        }else {
                            Log.e(TAG, "restartMediaCodec:stop");
                            mediaCodec.stop();
                        }

                        // Indices handed out before the reset are no longer valid.
                        availableInputBufferIdList.clear();

                        Log.e(TAG, "restartMediaCodec:configure");
                        mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

                        Log.e(TAG, "restartMediaCodec:start");
                        mediaCodec.start();

                        Log.e(TAG, "restartMediaCodec:success");
                        restartMediaCodecCount++;
                    } catch (Throwable e) {
                        reCreateMediaCodec();
                    }
                }
            } else {
                reCreateMediaCodec();
            }
        }
    }

    /**
     * timeStamp单位是1/8毫秒
     * */
    public byte[] getVoiceRtpheader(int timeStamp){
        serialNumber++;

        byte header[] = new byte[12];
        // Byte 0 becomes 0x04 and byte 1 becomes 0x20; the rest of bytes 0 and 1 stay zero.
        header[0] |= 1 << 2;
        header[1] |= 1 << 5;
        // Layout: sequence number in bytes 2–3, timestamp in 4–7, and the constant 10 in 8–11.
        byte[] serialNumberByte=ByteUtil.short2Bytes(serialNumber);
        System.arraycopy(serialNumberByte, 0, header, 2, 2);

        byte[] timeStampBytes=ByteUtil.int2Bytes(timeStamp);
        System.arraycopy(timeStampBytes, 0, header, 4, 4);

        byte[] SSRCID=ByteUtil.int2Bytes(10);
        System.arraycopy(SSRCID, 0, header, 8, 4);

        Log.i(TAG, "serialNumber:" +(int)serialNumber);

        return header;
    }

    /*
     * 在packet前7字节写入ADTS头
     * */
    public static void addADTStoPacket(int aacProfileLocal,byte[] packet, int packetLen,int realFrequency) {
        // Public entry point; it always writes a channel configuration of 1.
        addADTStoPacket(aacProfileLocal, packet, packetLen, realFrequency, 1);
    }

    /**
     * Picks the index of realFrequency in the ADTS sample-rate table. Rates not in the table keep
     * index 11, the 8000 Hz entry. packet must hold at least 7 bytes.
     */
    private static void addADTStoPacket(int aacProfileLocal,byte[] packet, int packetLen,int realFrequency,int chanCfg) {
        int freqIdx=11;
        int[] adtsFrequencies={96000,88200,64000,48000,44100,32000,24000,22050,16000,12000,11025,8000,7350};
        for(int i=0;i<adtsFrequencies.length;i++){
            if(adtsFrequencies[i]==realFrequency){
                freqIdx=i;
            }
        }

        // 0xFF and 0xF9 hold the 12-bit sync word, the MPEG-2 ID, layer 0 and protection-absent
        // set, so no CRC follows.
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF9;
        // Example: profile 2, 8000 Hz (index 11) and one channel give (1<<6)+(11<<2)+0 = 108.
        packet[2] = (byte) (((aacProfileLocal - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
        // One channel and a length of 207 give (1<<6)+(207>>11) = 64.
        packet[3] = (byte) (((chanCfg & 3) << 6) + (packetLen >> 11));
        // Length 207 gives 207>>3 = 25.
        packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
        // Length 207 gives (7<<5)+0x1F = 255; with 0xFC this sets the buffer-fullness field to
        // 0x7FF and the frame count to one.
        packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }

    /**
     * Integer division drops sub-millisecond parts: 1,999 µs becomes 1 ms, then 8. The int cast
     * wraps once the value passes 2^31 eighths, about 74.6 hours of presentation time.
     */
    private int getRTPTimeStamp(long presentationTimeUs) {

        int timeStamp=(int)(presentationTimeUs/1000*8);

        Log.e(TAG,"getRTPTimeStamp:"+timeStamp);
        return timeStamp;
    }

    private boolean useFec;
    /**
     * FEC is used only if the preference is on and there is exactly one video session. That
     * session must be found by mode 10, or else mode 16, and it must report audio FEC. Only
     * changes are logged.
     */
    public void updateUseFec(){
        boolean useFec= AndroidUtil.loadSharedPreferences(service,Constant.EnableAudioFEC,
                Constant.getDefaultEnableAudioFEC()).booleanValue();

        VideoSession videoSession=null;
        if (useFec && service.getVideoSessionManager().getVideoSessionCount() == 1){
            videoSession=service.getVideoSessionManager().getVideoSessionByMode(10);
            if(videoSession==null){
                videoSession=service.getVideoSessionManager().getVideoSessionByMode(16);
            }
        }

        useFec=useFec&&(videoSession!=null)&&videoSession.isUseAudioFec();

        if(this.useFec!=useFec){
            this.useFec=useFec;
            Log.e(TAG, "useFec:" + useFec);
        }
    }

    /**
     * On Lollipop and later, a recoverable CodecException restarts the codec and a fatal one
     * recreates it. A transient-only one does nothing, since the loops or callbacks simply try
     * again. Any other throwable triggers a restart.
     */
    public void catchThrowable(String tag,Throwable throwable){
        Log.e(TAG,"catchThrowable:"+tag+":"+throwable.getMessage());
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP&&(throwable instanceof MediaCodec.CodecException)){
            MediaCodec.CodecException codecException=(MediaCodec.CodecException)throwable;
            if(codecException.isRecoverable()||codecException.isTransient()){
                if(codecException.isRecoverable()){
                    restartMediaCodec();
                }
            }else {
                reCreateMediaCodec();
            }
        }else {
            restartMediaCodec();
        }
    }

    /**
     * Looper thread for async mode. The Handler is built after Looper.prepare, so it is bound to
     * this thread; it serves MediaCodec callbacks and the message-0 wake-ups from encodeAAC.
     */
    public class MediaCodecCallbackThread extends Thread{
        public void run(){
            Looper.prepare();
            mediaCodecCallbackHandler=new Handler() {
                @Override
                public void handleMessage(Message message) {
                    if(message.what==0) {
                        synchronized (lockObject) {
                            try {
                                if(mediaCodec!=null) {
                                    int inputBufferIndex = message.arg1;

                                    // The index may already have been filled by a callback, or
                                    // dropped by a restart or close.
                                    if (availableInputBufferIdList.contains(inputBufferIndex)) {
                                        ByteBuffer inputBuffer = mediaCodec.getInputBuffer(inputBufferIndex);
                                        queueInputBuffer(inputBufferIndex, inputBuffer);
                                    }
                                }
                            } catch (Throwable e) {
                                catchThrowable("MediaCodecCallbackThread", e);
                            }
                        }
                    }
                }
            };
            Looper.loop();
        }
    };
}
