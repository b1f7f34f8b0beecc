/*
 * Wraps the speech SDK's SpeechSynthesizer as the service's text-to-speech voice in mixed
 * online/offline mode. The constructor first copies the default and English offline model files
 * from assets into a directory under the app's files path. It then configures the engine with
 * those paths, initialises it and records whether offline authorisation succeeded. speak and stop
 * forward to the engine and do nothing when construction skipped setup; the listener callbacks are
 * empty apart from error logging.
 */
package com.jaltatix.util;

import android.os.Build;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.jaltatix.PocService;
import com.jaltatix.common.Config;

public class MySpeechSynthesizer implements SpeechSynthesizerListener {
    private static final String TEXT_MODEL_NAME = "bd_etts_text.dat";
    private static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female.dat";
    private static final String ENGLISH_TEXT_MODEL_NAME = "bd_etts_text_en.dat";
    private static final String ENGLISH_SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female_en.dat";
    private static final String LICENSE_FILE_NAME = "bd_license";
    private static final String ApiKey = "YOUR_API_KEY";
    private static final String SecretKey = "YOUR_SECRET_KEY";
    private static final String AppId = "YOUR_APP_ID";
    private static final String ApiKey_norlano = "YOUR_SECOND_API_KEY";
    private static final String SecretKey_norlano = "YOUR_SECOND_SECRET_KEY";
    private static final String AppId_norlano = "YOUR_SECOND_APP_ID";
    private String baiduDirPath;
    private static final String BAIDU_DIR_NAME = "BaiDuTTS";
    private PocService service;
    private SpeechSynthesizer mSpeechSynthesizer;
    /**
     * Stays false unless initialTts ran and offline authorisation succeeded.
     */
    private boolean isSuccess = false;
    public MySpeechSynthesizer(PocService service) {
        this.service = service;
        // On one specific device model setup is skipped entirely, leaving mSpeechSynthesizer null
        // so speak returns -1 and stop does nothing.
        if (Build.MODEL.equals("MI 5s Plus")) {
            return;
        }
        initialEnv();
        initialTts();
    }

    /**
     * Returns the engine's result code from speak, or -1 when the engine was never created;
     * stopPrevious first cuts off any utterance still playing.
     */
    public int speak(String text, boolean stopPrevious) {
        if (mSpeechSynthesizer != null) {
            if (stopPrevious) {
                stop();
            }
            return mSpeechSynthesizer.speak(text);
        }
        return -1;
    }

    public void stop() {
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.stop();
        }
    }

    /**
     * Must run before initialTts because the engine parameters point at these copied files; the
     * license path set later is not among the files copied here.
     */
    private void initialEnv() {
        if (baiduDirPath == null) {
            baiduDirPath = AndroidUtil.getFilesDir(service) + "/" + BAIDU_DIR_NAME;
        }
        CommonUtil.makeDir(baiduDirPath);
        AndroidUtil.copyFromAssetsToSdcard(service, false, SPEECH_FEMALE_MODEL_NAME, baiduDirPath + "/" + SPEECH_FEMALE_MODEL_NAME);
        AndroidUtil.copyFromAssetsToSdcard(service, false, TEXT_MODEL_NAME, baiduDirPath + "/" + TEXT_MODEL_NAME);
        AndroidUtil.copyFromAssetsToSdcard(service, false, "english/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME, baiduDirPath + "/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME);
        AndroidUtil.copyFromAssetsToSdcard(service, false, "english/" + ENGLISH_TEXT_MODEL_NAME, baiduDirPath + "/" + ENGLISH_TEXT_MODEL_NAME);
    }

    private void initialTts() {
        // getInstance returns the SDK's shared engine, the same one SetBluetoothTypeOne moves to
        // another audio stream.
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setAppId(AppId);
        mSpeechSynthesizer.setApiKey(ApiKey, SecretKey);
        // For these two version types the second credential set replaces the first one set above.
        if (Config.VersionType == Config.VERSION_norlano || Config.VersionType == Config.Version_SIYABUSA) {
            mSpeechSynthesizer.setAppId(AppId_norlano);
            mSpeechSynthesizer.setApiKey(ApiKey_norlano, SecretKey_norlano);
        }
        mSpeechSynthesizer.setContext(service);
        mSpeechSynthesizer.setSpeechSynthesizerListener(this);
        // 文本模型文件路径 (离线引擎使用)
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, baiduDirPath + "/" + TEXT_MODEL_NAME);
        // 声学模型文件路径 (离线引擎使用)
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, baiduDirPath + "/" + SPEECH_FEMALE_MODEL_NAME);
        // 本地授权文件路径
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_LICENCE_FILE, baiduDirPath + "/" + LICENSE_FILE_NAME);
        // 设置发音人（默认是普通女声）
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        // 设置混合模式的合成策略
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_SYNTHESIZE_WIFI);
        // 设置合成的语速，数值越大，语速越快
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "7");
        // 设置合成的音量，数值越大，音量越大
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "3");

        // Starts on the configured default stream; Bluetooth routing may later switch the shared
        // engine to the voice-call stream.
        mSpeechSynthesizer.setAudioStreamType(Config.getDefaultStreamType());

        // 初始化合成引擎（混合模式）
        mSpeechSynthesizer.initTts(TtsMode.MIX);

        // English models are loaded after initTts, from the copies made by initialEnv.
        mSpeechSynthesizer.loadEnglishModel(baiduDirPath + "/" + ENGLISH_TEXT_MODEL_NAME, baiduDirPath + "/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME);

        // 授权检测
        AuthInfo authInfo = mSpeechSynthesizer.auth(TtsMode.MIX);
        // Only the offline result is kept; the online authorisation status is not recorded.
        isSuccess = authInfo.isOfflineSuccess();
    }


    public boolean isSuccess() {
        return isSuccess;
    }

    @Override
    public void onSynthesizeStart(String utteranceId) {

    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] bytes, int progress) {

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
    public void onError(String utteranceId, SpeechError speechError) {
        // Only the utterance id is logged; the SpeechError details are dropped.
        Log.e("MySpeechSynthesizer",utteranceId);
    }
}
