package com.jaltatix.host;

import android.media.MediaCodec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Queue;

/**
 * The host's part as a phone has it: its H.264 encoder hands out its SPS and PPS, flagged as codec config, before
 * the first frame, and then that frame. (The codecs themselves, H.264 and AAC, are registered by {@link Host}.)
 */
@Implements(MediaCodec.class)
public class ShadowPhoneEncoder extends ShadowMediaCodec {
	static final byte[] SPS = {0, 0, 0, 1, 0x67, 0x42, 0, 0x1e, 0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80};
	private boolean video, configSent;

	@Implementation
	@Override
	protected void __constructor__(String name, boolean nameIsType, boolean encoder) {
		super.__constructor__(name, nameIsType, encoder);
		video = encoder && name.startsWith("video/");
	}

	@Implementation
	@Override
	protected void native_queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
		if (video && !configSent) {
			configSent = true;
			// The frame moves to a free buffer of the codec's; the SPS and PPS go out of the one queued, first.
			Integer free = ReflectionHelpers.<Queue<Integer>>getField(this, "inputBuffersPendingDequeue").poll();
			ReflectionHelpers.<List<Integer>>getField(this, "inputBuffersPendingQueuing").add(free);
			ByteBuffer in = getBuffers(true)[index];
			in.limit(offset + size).position(offset);
			getBuffers(true)[free].clear();
			getBuffers(true)[free].put(in);
			in.clear();
			in.put(SPS);
			super.native_queueInputBuffer(index, 0, SPS.length, presentationTimeUs, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
			index = free;
			offset = 0;
		}
		super.native_queueInputBuffer(index, offset, size, presentationTimeUs, flags);
	}
}
