/*
 * Binds lazily to the audio service registered as "ILamyAudio" through LamyServiceManager and
 * forwards recording, source, engine, echo-cancellation and format calls to it over Binder. When
 * the service is absent or a call throws RemoteException, each call returns a fallback value
 * instead. Every public call runs checkPrepare first, so a service cleared by the death
 * notification is looked up again on the next call. The engine's running state and the two data
 * listeners together decide, through setupDvrChannelReader, whether readers for DVR channel 2 are
 * open. PCM frames arrive as little-endian bytes and are converted to shorts before delivery.
 */
package android.dahua.audio;

import android.content.Context;
import android.lamy.dvrchannel.DvrChannelFrame;
import android.lamy.dvrchannel.DvrChannelReader;
import android.lamy.os.LamyServiceManager;
import android.lamy.utils.LamyLog;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

public class DHAudioManager {

    private static final String TAG = "DHAudioManager";
    private final boolean DEBUG = true;

    /**
     * Both readers use channel 2 and differ only by stream id: 1 carries encoded frames and 2
     * carries PCM frames.
     */
    private final int AUDIO_ENCODE_CHANNEL_ID = 2;
    private final int AUDIO_ENCODE_STREAM_ID = 1;
    private final int AUDIO_PCM_CHANNEL_ID = 2;
    private final int AUDIO_PCM_STREAM_ID = 2;

    public static final int AUDIO_ENC_SOURCE_MAIN_MIC = 0;
    public static final int AUDIO_ENC_SOURCE_EXTCAM_MIC = 1;
    public static final int AUDIO_ENC_SOURCE_HDMI = 2;
    public static final int AUDIO_ENC_SOURCE_HEADSET_MIC = 3;
    public static final int AUDIO_ENC_SOURCE_BT = 4;

    private IAudioService mAudioService;
    /**
     * Passed as the token to startEngine and stopEngine. A separate Binder goes to enableAEC and
     * disableAEC, so the two pairs of calls pass distinct objects.
     */
    private Binder mToken = new Binder();
    private Binder mAECToken = new Binder();

    public static interface OnPreparedListener {
        void onPrepared();
    }

    private OnPreparedListener mPreparedListener = null;

    public DHAudioManager(Context context, OnPreparedListener listener) {
        this(listener);
    }

    public DHAudioManager(OnPreparedListener listener) {
        mAudioService = null;
        mPreparedListener = listener;
        // If the service isn't registered yet, construction still succeeds. The listener then
        // fires later, on whichever call first gets checkPrepare to bind.
        checkPrepare();
    }

    /**
     * Returns true at once when already bound. Otherwise it looks up, wraps and links the service,
     * and fires onPrepared on each fresh bind, so a rebind after a service death fires it again.
     */
    public boolean checkPrepare() {
        if (mAudioService == null) {
            IBinder binder = LamyServiceManager.getInstance().getService(
                    "ILamyAudio");
            if (binder != null) {
                mAudioService = IAudioService.Stub.asInterface(binder);
            } else {
                LamyLog.e(TAG, "Can't get rpcserver");
            }
            // A null binder leaves mAudioService null, so this returns before binder.linkToDeath
            // could dereference it.
            if (mAudioService == null) {
                LamyLog.e(TAG, "mAudioService init failed, NOT get mAudioService");
                return false;
            }
            try {
                // Linking lets mDeathNotify clear mAudioService when the remote side dies. If
                // linking throws, the interface is dropped so the next call retries the lookup.
                binder.linkToDeath(mDeathNotify, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
                mAudioService = null;
                return false;
            }
            if (mPreparedListener != null) {
                mPreparedListener.onPrepared();
            }
            return true;
        }


        return (mAudioService == null) ? false : true;
    }

    public void release() {
        // The engine is stopped first, while the service can still be reached. Stopping clears the
        // running flag only on success, so the readers below are also closed explicitly in case
        // the stop failed.
        if (mIsAudioEngineRunning) {
            stopEngine();
        }

        if (mDvrChannelAudioEncoderReader != null) {
            // The frame callback is removed before disconnecting, so no frame is delivered while
            // the reader is being torn down.
            mDvrChannelAudioEncoderReader.setOnFrameCbListener(null);
            mDvrChannelAudioEncoderReader.disConnect();
            mDvrChannelAudioEncoderReader.release();
            mDvrChannelAudioEncoderReader = null;
        }
        if (mDvrChannelAudioPCMReader != null) {
            mDvrChannelAudioPCMReader.setOnFrameCbListener(null);
            mDvrChannelAudioPCMReader.disConnect();
            mDvrChannelAudioPCMReader.release();
            mDvrChannelAudioPCMReader = null;
        }
        if (mAudioService != null) {
            mAudioService.asBinder().unlinkToDeath(mDeathNotify, 0);
            mAudioService = null;
        }
        mAudioService = null;
        mToken = null;
        mAECToken = null;
        mPreparedListener = null;
    }

    /**
     * Clears the interface and unlinks itself; the next public call then rebinds through
     * checkPrepare.
     */
    private IBinder.DeathRecipient mDeathNotify = new IBinder.DeathRecipient() {

        @Override
        public void binderDied() {
            LamyLog.d(TAG, "mAudioService Service Died");
            if (mAudioService != null) {
                mAudioService.asBinder().unlinkToDeath(mDeathNotify, 0);
                mAudioService = null;
            }
        }
    };

    public boolean startRecord() {
        // Each forwarding method follows this pattern: bind or reuse the service, call it, and on
        // no service or RemoteException return a fallback (false, -1, 0 or null depending on the
        // method).
        IAudioService service = checkPrepare() ? mAudioService : null;
        if (service != null) {
            try {
                return service.startRecord();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    public boolean stopRecord() {
        IAudioService service = checkPrepare() ? mAudioService : null;
        if (service != null) {
            try {
                return service.stopRecord();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * @return the current audio source, or -1 if the service is unavailable
     */
    public int getCurAudioSource() {
        IAudioService service = checkPrepare() ? mAudioService : null;
        if (service != null) {
            try {
                return service.getCurAudioSource();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * @param as - the audio source; only 1 and 5 are accepted
     * @return true, if the audio source set successfully
     */
    public boolean setAudioSource(int as) {
        IAudioService service = checkPrepare() ? mAudioService : null;
        // The source value is checked locally: for example as=2 returns false without contacting
        // the service.
        if (service != null && (as == 1 || as == 5)) {
            try {
                return service.setAudioSource(as);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public int[] getAudioSourceArray() {
        IAudioService service = checkPrepare() ? mAudioService : null;
        if (service != null) {
            try {
                return service.getAudioSourceArray();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Callers must handle null, which stands for either no service or a failed call.
        return null;
    }

    /**
     * get Max Amplitude of current audio recording
     *
     * @return current audio max Amplitude
     */

    public int getMaxAmplitude() {
        IAudioService service = checkPrepare() ? mAudioService : null;
        if (service != null) {
            try {
                return service.getMaxAmplitude();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // A fallback of 0 can't be told apart from a real zero reading.
        return 0;
    }

    public int getRecordingTime() {
        IAudioService service = checkPrepare() ? mAudioService : null;
        if (service != null) {
            try {
                return service.getRecordingTime();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public int getTalkTime() {
        IAudioService service = checkPrepare() ? mAudioService : null;
        if (service != null) {
            try {
                return service.getTalkTime();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public boolean isRecording() {
        IAudioService service = checkPrepare() ? mAudioService : null;
        if (service != null) {
            try {
                return service.isRecording();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean isTalking() {
        IAudioService service = checkPrepare() ? mAudioService : null;
        if (service != null) {
            try {
                return service.isTalking();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean startEngine() {
        boolean ret = false;
        IAudioService service = checkPrepare() ? mAudioService : null;
        if (service != null) {
            try {
                // The flag mirrors the service's answer. setupDvrChannelReader runs even when the
                // answer is false, so readers are opened only if the engine actually started.
                ret = service.startEngine(mToken);
                mIsAudioEngineRunning = ret;
                setupDvrChannelReader();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public boolean stopEngine() {
        boolean ret = false;
        IAudioService service = checkPrepare() ? mAudioService : null;
        if (service != null) {
            try {
                ret = service.stopEngine(mToken);
                // The flag is cleared only when the service reports success; on a false result it
                // stays as it was and open readers stay open.
                if (ret) {
                    mIsAudioEngineRunning = false;
                }
                setupDvrChannelReader();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public boolean enableAEC() {
        IAudioService service = checkPrepare() ? mAudioService : null;
        if (service != null) {
            try {
                return service.enableAEC(mAECToken);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean disableAEC() {
        IAudioService service = checkPrepare() ? mAudioService : null;
        if (service != null) {
            try {
                return service.disableAEC(mAECToken);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public int setFileFormat(String fmtName) {
        IAudioService service = checkPrepare() ? mAudioService : null;
        if (service != null) {
            try {
                return service.setFileFormat(fmtName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public int getAudioSamplingRate() {
        IAudioService service = checkPrepare() ? mAudioService : null;
        if (service != null) {
            try {
                return service.getAudioSamplingRate();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }


    private DvrChannelReader mDvrChannelAudioEncoderReader = null;
    private DvrChannelReader mDvrChannelAudioPCMReader = null;
    private OnPCMDataCbListener mPCMDataListener = null;
    private OnEncodedDataCbListener mEncodedDataListener = null;
    /**
     * Together with the two listeners, this decides which readers setupDvrChannelReader keeps
     * open.
     */
    private boolean mIsAudioEngineRunning = false;

    public interface OnPCMDataCbListener {
        void onData(short[] samples);
    }

    /**
     * Registering before startEngine only stores the listener, and its reader opens once the
     * engine runs. Passing null closes the PCM reader.
     */
    public void setOnPCMDataCbListener(OnPCMDataCbListener listener) {
        mPCMDataListener = listener;
        setupDvrChannelReader();
    }

    public interface OnEncodedDataCbListener {
        void onData(byte[] samples);
    }

    /**
     * Same rules as the PCM listener: stored now, and the reader is opened or closed according to
     * the engine state.
     */
    public void setOnEncodedDataCbListener(OnEncodedDataCbListener listener) {
        mEncodedDataListener = listener;
        setupDvrChannelReader();
    }

    /**
     * Handles each stream on its own: a reader is opened when the engine is running and its
     * listener is set, and closed otherwise. An existing reader is reused, so repeated calls are
     * harmless. Example: engine running, PCM listener set, encoded listener null gives only the
     * stream 2 reader.
     */
    private void setupDvrChannelReader() {
        if (mIsAudioEngineRunning && mEncodedDataListener != null) {
            if (mDvrChannelAudioEncoderReader == null) {
                mDvrChannelAudioEncoderReader = new DvrChannelReader(AUDIO_ENCODE_CHANNEL_ID,
                        AUDIO_ENCODE_STREAM_ID);
                mDvrChannelAudioEncoderReader.connect();
                // The callback is attached after connect, so only frames arriving after that point
                // are delivered.
                mDvrChannelAudioEncoderReader.setOnFrameCbListener(mEncChannelDataListener);
            }
        } else {
            if (mDvrChannelAudioEncoderReader != null) {
                mDvrChannelAudioEncoderReader.setOnFrameCbListener(null);
                mDvrChannelAudioEncoderReader.disConnect();
                mDvrChannelAudioEncoderReader.release();
                mDvrChannelAudioEncoderReader = null;
            }
        }

        if (mIsAudioEngineRunning && mPCMDataListener != null) {
            if (mDvrChannelAudioPCMReader == null) {
                mDvrChannelAudioPCMReader = new DvrChannelReader(AUDIO_PCM_CHANNEL_ID,
                        AUDIO_PCM_STREAM_ID);
                mDvrChannelAudioPCMReader.connect();
                mDvrChannelAudioPCMReader.setOnFrameCbListener(mPCMChannelDataListener);
            }
        } else {
            if (mDvrChannelAudioPCMReader != null) {
                mDvrChannelAudioPCMReader.setOnFrameCbListener(null);
                mDvrChannelAudioPCMReader.disConnect();
                mDvrChannelAudioPCMReader.release();
                mDvrChannelAudioPCMReader = null;
            }
        }

    }


    /**
     * Reads 2*len bytes and writes len shorts, so data must hold at least that many bytes.
     * Example: bytes 0x34,0x12 give 0x1234 = 4660. Bytes 0x00,0xFF give 0xFF00, which the short
     * cast turns into -256.
     */
    private static void byte2short(byte[] data, short[] shorts, int len) {
        for (int i = 0; i < len; i++)   // little-endian: low byte first
        {
            shorts[i] = (short) (((data[i * 2 + 1] & 0xff) << 8) + (data[i * 2] & 0xff));
        }
    }

    private DvrChannelReader.OnFrameCbListener mPCMChannelDataListener = new DvrChannelReader.OnFrameCbListener() {
        public void onFrame(DvrChannelFrame frame) {
            if (frame != null) {
                byte[] data = frame.mData;
                // Null or empty payloads are dropped, and so are frames that arrive while no PCM
                // listener is set.
                if (mPCMDataListener != null && data != null && data.length > 0) {
                    // An odd byte count drops the last byte: 7 bytes give 3 samples. A new array
                    // is made for each frame, so the listener may keep it.
                    short[] pcmData = new short[data.length / 2];
                    byte2short(data, pcmData, data.length / 2);
                    mPCMDataListener.onData(pcmData);
                }
            }
        }
    };

    private DvrChannelReader.OnFrameCbListener mEncChannelDataListener = new DvrChannelReader.OnFrameCbListener() {
        public void onFrame(DvrChannelFrame frame) {
            if (frame != null) {
                byte[] data = frame.mData;
                if (mEncodedDataListener != null && data != null && data.length > 0) {
                    // Encoded frames are passed on unconverted, as the frame's own mData array.
                    mEncodedDataListener.onData(data);
                }
            }
        }
    };

}
