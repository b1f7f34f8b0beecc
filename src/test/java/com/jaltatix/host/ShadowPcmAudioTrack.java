package com.jaltatix.host;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The host's part as a phone has it: an AudioTrack takes 16-bit samples as well as bytes. Robolectric's
 * shadow takes bytes only, so the samples that the program writes are handed on as little-endian bytes.
 */
@Implements(AudioTrack.class)
public class ShadowPcmAudioTrack extends ShadowAudioTrack {

	@Implementation
	protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format, boolean isBlocking) {
		byte[] bytes = new byte[sizeInShorts * 2];
		ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(audioData, offsetInShorts, sizeInShorts);
		int written = native_write_byte(bytes, 0, bytes.length, format, isBlocking);
		return written < 0 ? written : written / 2;
	}
}
