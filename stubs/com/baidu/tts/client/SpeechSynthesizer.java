// Stand-in for the Baidu TTS SDK's SpeechSynthesizer: speaks through Android's TextToSpeech; its licence can't be checked with the maker, so auth answers unlicensed.
package com.baidu.tts.client;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.baidu.tts.auth.AuthInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {
	public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
	public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
	public static final String PARAM_TTS_LICENCE_FILE = "tts_licence_file";
	public static final String PARAM_SPEAKER = "spk";
	public static final String PARAM_MIX_MODE = "mix_mode";
	public static final String PARAM_SPEED = "spd";
	public static final String PARAM_VOLUME = "vol";
	public static final String MIX_MODE_DEFAULT = "DEFAULT";
	public static final String MIX_MODE_HIGH_SPEED_SYNTHESIZE_WIFI = "HIGH_SPEED_SYNTHESIZE_WIFI";

	private static SpeechSynthesizer instance;
	private final Map<String, String> params = new HashMap<>();
	private final List<String[]> pending = new ArrayList<>();
	private Context context;
	private SpeechSynthesizerListener listener;
	private String appId, apiKey, secretKey;
	private int streamType = AudioManager.STREAM_MUSIC;
	private TextToSpeech tts;
	private boolean ready;
	private int next;

	public static synchronized SpeechSynthesizer getInstance() {
		if (instance == null) {
			instance = new SpeechSynthesizer();
		}
		return instance;
	}

	public int setAppId(String appId) {
		this.appId = appId;
		return 0;
	}

	public int setApiKey(String apiKey, String secretKey) {
		this.apiKey = apiKey;
		this.secretKey = secretKey;
		return 0;
	}

	public void setContext(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
		this.listener = listener;
	}

	public int setParam(String key, String value) {
		params.put(key, value);
		return 0;
	}

	public int setAudioStreamType(int streamType) {
		this.streamType = streamType;
		return 0;
	}

	public synchronized int initTts(TtsMode mode) {
		if (context == null) {
			return -1;
		}
		if (tts != null) {
			return 0;
		}
		tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				List<String[]> queued;
				synchronized (SpeechSynthesizer.this) {
					ready = status == TextToSpeech.SUCCESS;
					queued = new ArrayList<>(pending);
					pending.clear();
				}
				for (String[] p : queued) {
					if (ready) {
						say(p[0], p[1]);
					} else if (listener != null) {
						listener.onError(p[1], new SpeechError(status, "text to speech unavailable"));
					}
				}
			}
		});
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onStart(String id) {
				if (listener != null) {
					listener.onSpeechStart(id);
				}
			}

			@Override
			public void onDone(String id) {
				if (listener != null) {
					listener.onSpeechFinish(id);
				}
			}

			@Override
			public void onError(String id) {
				if (listener != null) {
					listener.onError(id, new SpeechError(TextToSpeech.ERROR, "speech failed"));
				}
			}
		});
		return 0;
	}

	public int loadEnglishModel(String textModel, String speechModel) {
		return new File(textModel).isFile() && new File(speechModel).isFile() ? 0 : -1;
	}

	public AuthInfo auth(TtsMode mode) {
		return new AuthInfo(false);
	}

	public int speak(String text) {
		return speak(text, String.valueOf(next++));
	}

	public synchronized int speak(String text, String utteranceId) {
		if (tts == null || text == null) {
			return -1;
		}
		if (!ready) {
			pending.add(new String[] {text, utteranceId});
			return 0;
		}
		return say(text, utteranceId);
	}

	private int say(String text, String utteranceId) {
		Bundle b = new Bundle();
		b.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, streamType);
		b.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, Math.min(1f, number(PARAM_VOLUME, 15) / 15f));
		tts.setSpeechRate(number(PARAM_SPEED, 5) / 5f);
		return tts.speak(text, TextToSpeech.QUEUE_ADD, b, utteranceId) == TextToSpeech.SUCCESS ? 0 : -1;
	}

	private int number(String key, int def) {
		try {
			return Integer.parseInt(params.get(key));
		} catch (RuntimeException e) {
			return def;
		}
	}

	public int stop() {
		synchronized (this) {
			pending.clear();
		}
		return tts == null ? -1 : tts.stop();
	}
}
