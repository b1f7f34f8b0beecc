/*
 * Wraps the Baidu speech-synthesis SDK singleton for the service. On construction, unless the
 * device model matches one excluded model or DexUtil reports the TTS dex absent, it copies the
 * Chinese and English offline model files from assets into a private directory, then configures
 * and starts the engine in mixed mode. speak and stop do nothing useful until that engine exists,
 * so callers must accept -1 from speak. Finished utterances are reported back to the service
 * through the listener, and isSuccess exposes the offline authorization result.
 */
package com.jaltatix.util;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.jaltatix.PocService;
import com.jaltatix.common.Config;

public class BaiduSpeechSynthesizer {
	private static final String TAG = "BaiduSpeechSynthesizer";
	private static final String BAIDU_DIR_NAME = "BaiDuTTS";
	private static final String TEXT_MODEL_NAME = "bd_etts_text.dat";
	private static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female.dat";
	
	private static final String ENGLISH_TEXT_MODEL_NAME = "bd_etts_text_en.dat";
	private static final String ENGLISH_SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female_en.dat";
	
	private static final String LICENSE_FILE_NAME = "bd_license";

	private SpeechSynthesizer mSpeechSynthesizer;

	private String baiduDirPath;
	private boolean isSuccess = false;

	private PocService service;

	/**
	 * initialEnv must run before initialTts, because every model path set in initialTts is built
	 * from baiduDirPath; if either early exit is taken, mSpeechSynthesizer stays null and
	 * isSuccess stays false.
	 */
	public BaiduSpeechSynthesizer(PocService service) {
		this.service = service;
		if(Build.MODEL.equals("MI 5s Plus")){
			return;
		}
		boolean isBaiduTtsDexExist = DexUtil.isBaiduTtsDexExist();
		if (isBaiduTtsDexExist) {
			initialEnv();
			initialTts();
		}
	}

	private final static String ApiKey = "YOUR_API_KEY";
	private final static String SecretKey = "YOUR_SECRET_KEY";
	private final static String AppId = "YOUR_APP_ID";

	private final static String ApiKey_norlano = "YOUR_API_KEY_NORLANO";
	private final static String SecretKey_norlano = "YOUR_SECRET_KEY_NORLANO";
	private final static String AppId_norlano = "YOUR_APP_ID_NORLANO";


	/**
	 * Returns -1 for null or empty text or when no engine was created, otherwise whatever the
	 * SDK's speak returns; the text doubles as the utterance id, so two identical sentences share
	 * one id in the listener callbacks.
	 */
	public int speak(String text, boolean cancelCurrent) {
		if (TextUtils.isEmpty(text)) {
			return -1;
		}
		if (mSpeechSynthesizer != null) {
			if (cancelCurrent) {
				// With cancelCurrent the playing utterance is stopped first, so the new text
				// replaces it.
				stop();
			}
			return mSpeechSynthesizer.speak(text, text);
		} else {
			return -1;
		}
	}

	public void stop() {
		if (mSpeechSynthesizer != null) {
			mSpeechSynthesizer.stop();
		}
	}

	/**
	 * The directory path is computed once and reused; the two English files are read from the
	 * assets' english/ folder but stored flat beside the Chinese ones, which is where
	 * loadEnglishModel looks for them.
	 */
	private void initialEnv() {
		if (baiduDirPath == null) {
			baiduDirPath = AndroidUtil.getFilesDir(service) + "/" + BAIDU_DIR_NAME;
		}
		CommonUtil.makeDir(baiduDirPath);
		
		AndroidUtil.copyFromAssetsToSdcard(service, false,SPEECH_FEMALE_MODEL_NAME, baiduDirPath + "/" + SPEECH_FEMALE_MODEL_NAME);
		AndroidUtil.copyFromAssetsToSdcard(service, false, TEXT_MODEL_NAME, baiduDirPath + "/" + TEXT_MODEL_NAME);
		AndroidUtil.copyFromAssetsToSdcard(service, false, "english/"+ENGLISH_SPEECH_FEMALE_MODEL_NAME, baiduDirPath +"/"+ ENGLISH_SPEECH_FEMALE_MODEL_NAME);
		AndroidUtil.copyFromAssetsToSdcard(service, false, "english/"+ENGLISH_TEXT_MODEL_NAME, baiduDirPath +"/"+ ENGLISH_TEXT_MODEL_NAME);
		
	}

	/**
	 * All setParam calls and the stream type are applied before initTts; the English model is
	 * loaded only after initTts, and the engine is never re-created, so changed settings need a
	 * new instance.
	 */
	private void initialTts() {
		mSpeechSynthesizer = SpeechSynthesizer.getInstance();
		mSpeechSynthesizer.setAppId(AppId);
		mSpeechSynthesizer.setApiKey(ApiKey, SecretKey);
		// The default credentials set just above are overwritten for the two listed version types,
		// so only one credential set is active.
		if (Config.VersionType == Config.VERSION_norlano || Config.VersionType == Config.Version_SIYABUSA) {
			mSpeechSynthesizer.setAppId(AppId_norlano);
			mSpeechSynthesizer.setApiKey(ApiKey_norlano, SecretKey_norlano);
		}
		mSpeechSynthesizer.setContext(service);
		mSpeechSynthesizer.setSpeechSynthesizerListener(new BaiduSpeechSynthesizerListener());
		// 文本模型文件路径 (离线引擎使用)
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, baiduDirPath + "/" + TEXT_MODEL_NAME);
		// 声学模型文件路径 (离线引擎使用)
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE,
				baiduDirPath + "/" + SPEECH_FEMALE_MODEL_NAME);
		// 本地授权文件路径
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_LICENCE_FILE,
				baiduDirPath + "/" + LICENSE_FILE_NAME);

		// 发音人（在线引擎）
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
		// 设置Mix模式的合成策略
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE,
				SpeechSynthesizer.MIX_MODE_HIGH_SPEED_SYNTHESIZE_WIFI);
		// 语速和音量
		 mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "7");
		 mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "3");
		// The stream type is read from Config only here, so later changes in Config do not reach
		// the engine.
		int currentStreamType = Config.getCurrentStreamType(service);
		mSpeechSynthesizer.setAudioStreamType(currentStreamType);
		
		// 初始化tts
		mSpeechSynthesizer.initTts(TtsMode.MIX);
		
		// 加载英文离线模型
		mSpeechSynthesizer.loadEnglishModel(baiduDirPath + "/" + ENGLISH_TEXT_MODEL_NAME, baiduDirPath + "/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME);
		
		// Only the offline part of the authorization result is kept; isSuccess reports nothing
		// about online synthesis.
		isSuccess = mSpeechSynthesizer.auth(TtsMode.MIX).isOfflineSuccess();
		
	}
	
	public boolean isSuccess() {
		return isSuccess;
	}

	/**
	 * Of all the callbacks, only onError (which logs the utterance id) and onSpeechFinish act; the
	 * rest are empty.
	 */
	class BaiduSpeechSynthesizerListener implements SpeechSynthesizerListener {
		@Override
		public void onError(String utteranceId, SpeechError error) {
			Log.e("MySpeechSynthesizer", utteranceId);
		}

		@Override
		public void onSpeechFinish(String sn) {
			// sn is the utterance id that speak set, i.e. the spoken text itself.
			service.onPlayTTSEnd(sn);
		}

		@Override
		public void onSpeechProgressChanged(String utteranceId, int progress) {

		}

		@Override
		public void onSpeechStart(String utteranceId) {
		}

		@Override
		public void onSynthesizeDataArrived(String utteranceId, byte[] data, int progress) {
		}

		@Override
		public void onSynthesizeFinish(String utteranceId) {
		}

		@Override
		public void onSynthesizeStart(String utteranceId) {
		}

	}
}
