package com.jaltatix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Environment;

import com.jaltatix.login.Phone;
import com.jaltatix.manager.VideoCamera1Manager;
import com.jaltatix.manager.ZfyViewManager;
import com.jaltatix.session.VideoSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;

/** Video recording from the body-camera grid with the phone's camera, beside an audio record, and a photo. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoRecordTest.ShadowPhoneEncoder.class)
public class VideoRecordTest {
	private static final int W = 640, H = 480;
	private static final byte[] SPS = {0, 0, 0, 1, 0x67, 0x42, 0, 0x1e, 0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80};
	private Phone p;

	/** A phone's H.264 encoder hands out its SPS and PPS, flagged as codec config, before the first frame. */
	@Implements(MediaCodec.class)
	public static class ShadowPhoneEncoder extends ShadowMediaCodec {
		private boolean video, configSent;

		@Implementation
		@Override
		protected void __constructor__(String name, boolean nameIsType, boolean encoder) {
			super.__constructor__(name, nameIsType, encoder);
			video = name.startsWith("video/");
		}

		@Implementation
		@Override
		protected void native_queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
			if (video && !configSent) {
				configSent = true;
				ByteBuffer in = getBuffers(true)[index];
				in.clear();
				in.put(SPS);
				super.native_queueInputBuffer(index, 0, SPS.length, presentationTimeUs, flags | MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
				return;
			}
			super.native_queueInputBuffer(index, offset, size, presentationTimeUs, flags);
		}
	}

	/** The phone's back camera with its sizes, and its H.264 and AAC encoders: each frame out as one IDR unit. */
	private void phoneCamera() {
		// A phone has free storage: 12 GB of 16 GB, in 4 KB blocks.
		for (File dir : new File[]{Environment.getExternalStorageDirectory(), Environment.getDataDirectory()}) {
			ShadowStatFs.registerStats(dir, 4_000_000, 3_000_000, 3_000_000);
		}
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		info.orientation = 90;
		ShadowCamera.addCameraInfo(0, info);
		Camera camera = Camera.open(0);
		Camera.Parameters parameters = camera.getParameters();
		parameters.set("preview-size-values", "320x240," + W + "x" + H);
		parameters.set("video-size-values", "320x240," + W + "x" + H);
		parameters.set("focus-mode-values", "auto,continuous-video");
		camera.release();
		ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.android.avc.encoder").setIsEncoder(true)
				.setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
						.setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, W, H))
						.setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar}).build()).build());
		int frame = W * H * 3 / 2;
		ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(frame, frame + 5, (in, out) -> {
			if (in.get(in.position() + 4) != SPS[4]) out.put(new byte[]{0, 0, 0, 1, 0x65});
			out.put(in);
		}));
		ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
	}

	private void tapGrid(int position) {
		ZfyViewManager grid = ReflectionHelpers.getField(p.main, "zfyViewManager");
		grid.onItemClick_MyGridView(position);
		Phone.idleUntil(() -> false);
	}

	private ShadowCamera camera() {
		Camera camera = VideoCamera1Manager.getInstance(null).getCamera();
		assertNotNull("camera open", camera);
		return Shadows.shadowOf(camera);
	}

	private static byte[] frame(int n) {
		byte[] f = new byte[W * H * 3 / 2];
		Arrays.fill(f, (byte) (0x20 + n));
		return f;
	}

	@Test
	public void recordVideoTwiceLeavesTheCamerasFramesInAnMp4() throws Exception {
		ShadowLog.stream = System.out;
		phoneCamera();
		p = new Phone(null, null, false).start().loggedIn("1001", "1001pw");
		tapGrid(1);
		VideoSession session = p.service.getVideoSessionManager().getVideoSessionByMode(VideoSession.VIDEO_MODE_VIDEORECORD);
		assertNotNull(session);
		File mp4 = new File(p.service.getMediaMuxerManager().getMediaMuxer(p.service.getId()).getFilePath());
		for (int i = 0; i < 10; i++) {
			camera().invokePreviewCallback(frame(i));
			Thread.sleep(100);
		}
		tapGrid(1);
		assertNull(p.service.getVideoSessionManager().getVideoSessionByMode(VideoSession.VIDEO_MODE_VIDEORECORD));
		assertNull("muxer stopped", p.service.getMediaMuxerManager().getMediaMuxer(p.service.getId()));
		System.out.println("MP4 " + mp4 + " " + mp4.length() + " " + com.jaltatix.common.Config.getVideoPath(p.service));
		assertTrue(mp4.getName().endsWith(".mp4"));
		byte[] bytes = Files.readAllBytes(mp4.toPath());
		assertTrue(bytes.length > W * H);
	}
}
