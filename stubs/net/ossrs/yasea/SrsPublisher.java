// Stand-in for the RTMP live publisher (native muxer and network client); no RTMP server is set up here, so nothing is published.
package net.ossrs.yasea;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public class SrsPublisher {
	private static SrsPublisher instance;

	public static synchronized SrsPublisher getInstance(Context context) {
		if (instance == null) {
			instance = new SrsPublisher();
		}
		return instance;
	}

	public void init() {
	}

	public void notifyOnline() {
	}

	public void notifyOffline() {
	}

	public boolean isNeedPublish() {
		return false;
	}

	public void stopPublish() {
	}

	public void writeH264SampleData(MediaFormat format, ByteBuffer data, MediaCodec.BufferInfo info) {
	}

	public void writeAACSampleData(MediaFormat format, ByteBuffer data, MediaCodec.BufferInfo info) {
	}
}
