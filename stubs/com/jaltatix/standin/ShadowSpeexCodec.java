// Stand-in for the native library "speexcodec-jni": a Robolectric shadow of SpeexCodec's native methods that hands them on to the Java Speex codec (org.xiph.speex), narrowband 8 kHz.
package com.jaltatix.standin;

import com.jaltatix.SpeexCodec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xiph.speex.SpeexDecoder;
import org.xiph.speex.SpeexEncoder;

@Implements(SpeexCodec.class)
public class ShadowSpeexCodec {
	private static SpeexEncoder encoder;
	private static SpeexDecoder decoder;

	@Implementation
	protected static synchronized void init(int codeType) {
		encoder = new SpeexEncoder();
		encoder.init(0, codeType, 8000, 1);
		decoder = new SpeexDecoder();
		decoder.init(0, 8000, 1, false);
	}

	@Implementation
	protected static synchronized void deinit() {
		encoder = null;
		decoder = null;
	}

	@Implementation
	protected static synchronized int Encode(byte[] tpin, byte[] tpout) {
		encoder.processData(tpin, 0, tpin.length);
		return encoder.getProcessedData(tpout, 0);
	}

	@Implementation
	protected static synchronized int DeCode(byte[] tpin, byte[] tpout) {
		try {
			decoder.processData(tpin, 0, tpin.length);
			return decoder.getProcessedData(tpout, 0);
		} catch (java.io.StreamCorruptedException e) {
			return 0;
		}
	}
}
