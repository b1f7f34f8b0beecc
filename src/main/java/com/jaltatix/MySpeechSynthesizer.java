/*
 * Text-to-speech wrapper around the Baidu TTS SDK for PocService. Construction copies the offline
 * model files from assets into an external-storage folder. It then configures and initializes the
 * SpeechSynthesizer in mixed mode with those file paths and the app credentials. speak routes
 * audio through AndroidUtil.setBluetoothSco before each utterance and can cut off the current one,
 * and stop halts playback. The class registers itself as the synthesizer listener, but it acts
 * only on errors.
 */
package com.jaltatix;

import android.media.AudioManager;
import android.os.Environment;
import android.util.Log;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

public class MySpeechSynthesizer implements SpeechSynthesizerListener{

    // ================== 初始化参数设置开始 ==========================
    private static final String AppId = "YOUR_APP_ID";

    private static final String ApiKey = "YOUR_API_KEY";

    private static final String SecretKey = "YOUR_SECRET_KEY";

    // 资源文件放在SD卡的pocTTS文件夹下面
    private static final String SAMPLE_DIR_NAME = "pocTTS";
    private static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female.dat";
    private static final String TEXT_MODEL_NAME = "bd_etts_text.dat";
    private static final String ENGLISH_SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female_en.dat";
    private static final String ENGLISH_TEXT_MODEL_NAME = "bd_etts_text_en.dat";

    //离线资源文件，从assets目录中复制到如下目录
    private String mSampleDirPath;
    private SpeechSynthesizer mSpeechSynthesizer;

    /**
     * Used as the Android Context for asset copying and for the engine, and handed to
     * setBluetoothSco on each speak.
     */
    private PocService pocService = null;

    /**
     * initialEnv runs first so the model files are in mSampleDirPath before initialTts passes
     * those paths to the engine.
     */
    public MySpeechSynthesizer(PocService pocService) {
        this.pocService = pocService;
        // 初始化tts
        initialEnv();
        initialTts();
    }

    /**
     * setBluetoothSco runs even when the engine is null. With isInterrupt true the current
     * utterance is stopped first; with false the text is passed on without a stop call.
     */
    public void speak(final String speakText,final boolean isInterrupt){
        //处理耳机模式
        AndroidUtil.setBluetoothSco(pocService);
        if (null != mSpeechSynthesizer) {
            if(isInterrupt){//终止之前的未播报完成的语言
                stop();
            }
            mSpeechSynthesizer.speak(speakText);
        }
    }

    public void stop(){
        if (null != mSpeechSynthesizer) {
            mSpeechSynthesizer.stop();
        }
    }

    /**
     * Resolves the folder once from the external storage root. It then copies four model files
     * there under their asset names: two from the assets root and two English ones from the assets
     * english/ subfolder.
     */
    private void initialEnv() {
        if (mSampleDirPath == null) {
            String sdcardPath = Environment.getExternalStorageDirectory().toString();
            mSampleDirPath = sdcardPath + "/" + SAMPLE_DIR_NAME;
        }
        CommonUtil.makeDir(mSampleDirPath);
        AndroidUtil.copyFromAssetsToSdcard(pocService, false, SPEECH_FEMALE_MODEL_NAME, mSampleDirPath + "/"
                + SPEECH_FEMALE_MODEL_NAME);

        AndroidUtil.copyFromAssetsToSdcard(pocService, false, TEXT_MODEL_NAME, mSampleDirPath + "/"
                + TEXT_MODEL_NAME);
        AndroidUtil.copyFromAssetsToSdcard(pocService, false, "english/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME,
                mSampleDirPath + "/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME);
        AndroidUtil.copyFromAssetsToSdcard(pocService, false, "english/" + ENGLISH_TEXT_MODEL_NAME, mSampleDirPath
                + "/" + ENGLISH_TEXT_MODEL_NAME);
    }

    /**
     * All parameters are set before initTts, which starts the engine in mixed online and offline
     * mode; the English model is loaded only after that call, from the two files initialEnv
     * copied.
     */
    private void initialTts() {
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(pocService);
        mSpeechSynthesizer.setSpeechSynthesizerListener(this);
        // 文本模型文件路径 (离线引擎使用)
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, mSampleDirPath + "/"
                + TEXT_MODEL_NAME);
        // 声学模型文件路径 (离线引擎使用)
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath + "/"
                + SPEECH_FEMALE_MODEL_NAME);
        mSpeechSynthesizer.setAppId(AppId);
        mSpeechSynthesizer.setApiKey(ApiKey,
                SecretKey);

        // 设置在线发声音人： 0 普通女声
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");

        // 设置合成策略和语速
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "6");
        // STREAM_MUSIC makes speech follow the media volume rather than the ringer or call volume.
        mSpeechSynthesizer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mSpeechSynthesizer.initTts(TtsMode.MIX);
        mSpeechSynthesizer.loadEnglishModel(mSampleDirPath + "/" + ENGLISH_TEXT_MODEL_NAME, mSampleDirPath
                + "/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME);
    }

    /**
     * 播放回调接口
     */
    @Override
    public void onSynthesizeStart(String utteranceId) {

    }

    /**
     * This and the other synthesis and playback callbacks are empty, so progress and completion
     * are not tracked.
     */
    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audioData,
                                        int progress) {

    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {

    }

    @Override
    public void onSpeechStart(String utteranceId) {

    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {

    }

    @Override
    public void onSpeechFinish(String utteranceId) {

    }

    @Override
    public void onError(String utteranceId, SpeechError error) {
        // Only the utterance id is logged; the SpeechError itself is not read.
        Log.e("MySpeechSynthesizer",utteranceId);
    }
}
