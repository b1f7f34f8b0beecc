package com.jaltatix.host;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The host's part as a phone has it: the speech engine binds and reports ready, so the program's
 * init listener gets onInit(SUCCESS) on the main thread after the TextToSpeech is made.
 */
@Implements(TextToSpeech.class)
public class ShadowSpeechEngine extends ShadowTextToSpeech {

	@Implementation
	@Override
	protected void __constructor__(Context context, TextToSpeech.OnInitListener listener, String engine,
			String packageName, boolean useFallback) {
		super.__constructor__(context, listener, engine, packageName, useFallback);
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(() -> listener.onInit(TextToSpeech.SUCCESS));
		}
	}
}
