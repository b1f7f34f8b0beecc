package com.jaltatix.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.jaltatix.common.Config;
import com.jaltatix.host.Phone;
import com.jaltatix.util.MyMediaMuxer;
import com.jaltatix.manager.VideoCamera1Manager;
import com.jaltatix.manager.ZfyViewManager;
import com.jaltatix.session.VideoSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;

/** Video recording from the body-camera grid with the phone's camera, beside an audio record, and a photo. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {VideoRecordTest.ShadowPhoneEncoder.class, VideoRecordTest.ShadowPhoneCamera.class})
public class VideoRecordTest {
	private static final int W = 640, H = 480;
	private static final byte[] SPS = {0, 0, 0, 1, 0x67, 0x42, 0, 0x1e, 0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80};
	private static final byte[] JPEG = jpeg();
	private Phone p;

	private static byte[] jpeg() {
		byte[] j = new byte[2048];
		Arrays.fill(j, (byte) 0x5a);
		j[0] = (byte) 0xff;
		j[1] = (byte) 0xd8;
		j[j.length - 2] = (byte) 0xff;
		j[j.length - 1] = (byte) 0xd9;
		return j;
	}

	/** A phone's camera hands its JPEG to the picture callback (Robolectric's gives none). */
	@Implements(Camera.class)
	public static class ShadowPhoneCamera extends ShadowCamera {
		@Implementation
		@Override
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			super.takePicture(shutter, raw, null);
			if (jpeg != null) jpeg.onPictureTaken(JPEG.clone(), null);
		}
	}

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

	/** The phone's H.264 and AAC encoders: each frame out as one IDR unit. */
	private void start() throws Exception {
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
		p = new Phone(null, null, false).start().loggedIn("1001", "1001pw");
	}

	private void tapGrid(int position) {
		ZfyViewManager grid = ReflectionHelpers.getField(p.main, "zfyViewManager");
		grid.onItemClick_MyGridView(position);
		Phone.idleUntil(() -> false);
	}

	private VideoSession session(int mode) {
		return p.service.getVideoSessionManager().getVideoSessionByMode(mode);
	}

	private MyMediaMuxer muxer() {
		return p.service.getMediaMuxerManager().getMediaMuxer(p.service.getId());
	}

	/** The camera shows frames first..last, each filled with its own number, as a phone's preview does at 10 fps. */
	private void film(int first, int last) throws InterruptedException {
		Camera camera = VideoCamera1Manager.getInstance(null).getCamera();
		assertNotNull("camera open", camera);
		for (int i = first; i <= last; i++) {
			byte[] frame = new byte[W * H * 3 / 2];
			Arrays.fill(frame, (byte) i);
			Shadows.shadowOf(camera).invokePreviewCallback(frame);
			Thread.sleep(100);
		}
		Thread.sleep(300);
	}

	/** Frame n stands in the file as an IDR unit holding the camera's bytes. */
	private static boolean holds(byte[] file, int n) {
		byte[] unit = new byte[5 + 64];
		Arrays.fill(unit, (byte) n);
		System.arraycopy(new byte[]{0, 0, 0, 1, 0x65}, 0, unit, 0, 5);
		outer:
		for (int i = 0; i + unit.length <= file.length; i++) {
			for (int k = 0; k < unit.length; k++) {
				if (file[i + k] != unit[k]) continue outer;
			}
			return true;
		}
		return false;
	}

	@Test
	public void recordVideoTwiceLeavesTheCamerasFramesInAnMp4() throws Exception {
		start();
		tapGrid(1);
		assertNotNull("recording", session(VideoSession.VIDEO_MODE_VIDEORECORD));
		File mp4 = new File(muxer().getFilePath());
		film(1, 8);
		tapGrid(1);
		assertNull("stopped", session(VideoSession.VIDEO_MODE_VIDEORECORD));
		assertNull(muxer());
		assertNull("camera released", VideoCamera1Manager.getInstance(null).getCamera());
		assertTrue(mp4.getName().endsWith(".mp4"));
		byte[] bytes = Files.readAllBytes(mp4.toPath());
		assertTrue("frames 2 to 8 in " + bytes.length + " bytes", holds(bytes, 2) && holds(bytes, 8));
	}

	@Test
	public void startAndStopBroadcastsStartAndStopTheRecording() throws Exception {
		start();
		p.app.sendBroadcast(new Intent("com.hebs.action.ACTION_STOP_VIDEO_RECORD"));
		Phone.idle(1);
		assertNull("a stop while idle starts nothing", session(VideoSession.VIDEO_MODE_VIDEORECORD));
		p.app.sendBroadcast(new Intent("com.hebs.action.ACTION_START_VIDEO_RECORD"));
		assertTrue("recording", Phone.idleUntil(() -> muxer() != null));
		File mp4 = new File(muxer().getFilePath());
		film(1, 4);
		p.app.sendBroadcast(new Intent("android.intent.poc.action.videorecord.stop"));
		assertTrue("stopped", Phone.idleUntil(() -> session(VideoSession.VIDEO_MODE_VIDEORECORD) == null));
		assertTrue(holds(Files.readAllBytes(mp4.toPath()), 4));
	}

	@Test
	public void anAudioRecordBesideTheVideoKeepsTheVideoGoing() throws Exception {
		start();
		tapGrid(1);
		File mp4 = new File(muxer().getFilePath());
		film(1, 3);
		tapGrid(3);
		assertNotNull("audio record", session(VideoSession.VIDEO_MODE_AUDIORECORD));
		tapGrid(3);
		assertNull("audio record ended", session(VideoSession.VIDEO_MODE_AUDIORECORD));
		assertNotNull("video still recording", muxer());
		film(4, 6);
		tapGrid(1);
		assertTrue("frames after the audio record", holds(Files.readAllBytes(mp4.toPath()), 6));
	}

	@Test
	public void aPhotoIsAJpgOfTheCamerasBytes() throws Exception {
		start();
		File dir = new File(Config.getPicturePath(p.service));
		p.service.takePhoto();
		assertTrue("photo taken", Phone.idleUntil(() -> dir.list((d, n) -> n.endsWith(".jpg")).length == 1));
		File jpg = dir.listFiles((d, n) -> n.endsWith(".jpg"))[0];
		assertArrayEquals(JPEG, Files.readAllBytes(jpg.toPath()));
	}
}
