package com.jaltatix.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.Camera;
import android.media.audiofx.LoudnessEnhancer;
import android.view.View;
import android.widget.SeekBar;

import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.host.Phone;
import com.jaltatix.host.ShadowPhoneCamera;
import com.jaltatix.util.AACEncoder;
import com.jaltatix.util.MyMediaMuxer;
import com.jaltatix.manager.VideoCamera1Manager;
import com.jaltatix.manager.ZfyViewManager;
import com.jaltatix.session.VideoSession;
import com.jaltatix.standin.ShadowPocEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Video recording from the body-camera grid with the phone's camera, beside an audio record, and a photo; a video call
 * from the member menu, one from the Dispatcher answered or refused; a member's video.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordTest {
	private Phone p;

	private void start() {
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
		Camera.Size size = camera.getParameters().getPreviewSize();
		for (int i = first; i <= last; i++) {
			byte[] frame = new byte[size.width * size.height * 3 / 2];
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
		assertTrue("frames 1 to 8 in " + bytes.length + " bytes", IntStream.rangeClosed(1, 8).allMatch(n -> holds(bytes, n)));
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
		assertArrayEquals(ShadowPhoneCamera.JPEG, Files.readAllBytes(jpg.toPath()));
	}

	@Test
	public void aVideoCallToTheDispatcherSendsTheCamerasFramesAndTheDispatchersReachTheDecoder() throws Exception {
		start();
		p.list().performItemClick(p.row(2), 2, 0);
		Phone.settle();
		p.menu(p.rows().indexOf("Dispatcher")).findViewById(R.id.Button_usermenu_videoChat).performClick();
		assertTrue("call connected", Phone.idleUntil(() -> session(VideoSession.VIDEO_MODE_CALL) != null
				&& session(VideoSession.VIDEO_MODE_CALL).getStatus() == VideoSession.VIDEO_STATUS_CONNECTED));
		film(1, 5);
		List<byte[]> sent = ShadowPocEngine.videoSent().stream().filter(k -> k[1] == 96).collect(Collectors.toList());
		assertTrue("camera frames 1 to 5 sent", IntStream.rangeClosed(1, 5).allMatch(n -> sent.stream().anyMatch(k -> holds(k, n))));
		assertTrue(p.windowTexts().contains(p.main.getString(R.string.videoChat)));
		ShadowPocEngine.sendVideo(9001, VideoSession.VIDEO_MODE_CALL, sent);
		assertTrue("decoded", Phone.idleUntil(() -> decoded(session(VideoSession.VIDEO_MODE_CALL)) >= sent.size()));
	}

	/** Three key frames of the Dispatcher's camera as the engine carries them, each after the SPS and PPS. */
	private static List<byte[]> dispatchersFrames() {
		List<byte[]> units = new ArrayList<>();
		for (int n = 1; n <= 3; n++) {
			byte[] unit = new byte[7 + 16 + 5 + 64];
			Arrays.fill(unit, (byte) n);
			System.arraycopy(new byte[]{5, 96, 10, 0, 0, 0, (byte) n, 0, 0, 0, 1, 0x67, 0x42, 0, 0x1e, 0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80,
					0, 0, 0, 1, 0x65}, 0, unit, 0, 28);
			units.add(unit);
		}
		return units;
	}

	/** The call screen's shown buttons that read the text. */
	private List<View> buttons(int text) {
		ArrayList<View> found = new ArrayList<>();
		p.service.getVideoSessionManager().getView().findViewsWithText(found, p.main.getString(text), View.FIND_VIEWS_WITH_TEXT);
		return found;
	}

	@Test
	public void theDispatchersVideoCallIsAnsweredByATapHungUpAndTheNextRefused() throws Exception {
		start();
		ShadowPocEngine.sendVideo(9001, VideoSession.VIDEO_MODE_CALL, dispatchersFrames());
		assertTrue("invited", Phone.idleUntil(() -> session(VideoSession.VIDEO_MODE_CALL) != null));
		assertEquals(VideoSession.VIDEO_STATUS_RECEIVE, session(VideoSession.VIDEO_MODE_CALL).getStatus());
		buttons(R.string.Answer).get(0).performClick();
		assertTrue("accepted, the Dispatcher's frames decoded", Phone.idleUntil(() -> decoded(session(VideoSession.VIDEO_MODE_CALL)) >= 3));
		assertEquals(VideoSession.VIDEO_STATUS_CONNECTED, session(VideoSession.VIDEO_MODE_CALL).getStatus());
		assertTrue("no answer while none waits", buttons(R.string.Answer).isEmpty());
		buttons(R.string.HangUp).get(0).performClick();
		assertTrue("ended", Phone.idleUntil(() -> p.service.getVideoSessionManager().getVideoSessionCount() == 0));
		ShadowPocEngine.sendVideo(9001, VideoSession.VIDEO_MODE_CALL, dispatchersFrames());
		assertTrue("invited again", Phone.idleUntil(() -> session(VideoSession.VIDEO_MODE_CALL) != null));
		buttons(R.string.HangUp).get(0).performClick();
		assertTrue("refused", Phone.idleUntil(() -> p.service.getVideoSessionManager().getVideoSessionCount() == 0));
	}

	/** The Dispatcher's voice as the engine carries it: packets first..last, each 160 samples of AAC behind its ADTS header. */
	private static List<byte[]> dispatchersVoice(int first, int last) {
		List<byte[]> packets = new ArrayList<>();
		for (int n = first; n <= last; n++) {
			byte[] packet = new byte[12 + 7 + 320];
			Arrays.fill(packet, (byte) n);
			System.arraycopy(new byte[]{4, 32, 0, (byte) n, 0, 0, (byte) n, 0, 0, 0, 0, 10}, 0, packet, 0, 12);
			byte[] adts = new byte[7];
			AACEncoder.addADTStoPacket(2, adts, packet.length - 12, Config.Frequency);
			System.arraycopy(adts, 0, packet, 12, 7);
			packets.add(packet);
		}
		return packets;
	}

	/** The target gain of the call's voice player, or -1 while it has none. */
	private int voiceGain() {
		VideoSession call = session(VideoSession.VIDEO_MODE_CALL);
		Object decoder = call == null ? null : ReflectionHelpers.getField(call, "aacDecoder");
		LoudnessEnhancer enhancer = decoder == null ? null : ReflectionHelpers.getField(decoder, "loudnessEnhancer");
		return enhancer == null ? -1 : (int) enhancer.getTargetGain();
	}

	@Test
	public void theVideoVolumeRaisedAndThenLoweredInACallLeavesTheDispatchersVoiceUnboosted() throws Exception {
		start();
		p.main.openSettings(null);
		SeekBar volume = p.main.getSettingManager().getView().findViewById(R.id.SeekBar_VideoVolumeControl);
		volume.setProgress(15);
		List<byte[]> packets = new ArrayList<>(dispatchersFrames());
		packets.addAll(dispatchersVoice(1, 6));
		ShadowPocEngine.sendVideo(9001, VideoSession.VIDEO_MODE_CALL, packets);
		assertTrue("invited", Phone.idleUntil(() -> session(VideoSession.VIDEO_MODE_CALL) != null));
		buttons(R.string.Answer).get(0).performClick();
		assertTrue("volume 15 boosts by 1000 mB", Phone.idleUntil(() -> voiceGain() == 1000));
		volume.setProgress(10);
		ShadowPocEngine.sendVideo(9001, VideoSession.VIDEO_MODE_CALL, dispatchersVoice(7, 12));
		assertTrue("volume 10 boosts no more", Phone.idleUntil(() -> voiceGain() == 0));
	}

	@Test
	public void aVideoTheDispatcherHandsOutReachesTheDecoder() throws Exception {
		start();
		ShadowPocEngine.sendVideo(9001, VideoSession.VIDEO_MODE_DISTRIBUTE, dispatchersFrames());
		// The first may come before the video window has drawn its surface, and is dropped, as on a phone.
		assertTrue("decoded", Phone.idleUntil(() -> decoded(p.service.getVideoSessionManager().getVideoSession(9001)) >= 2));
	}

	/** The frames the session's decoder put out. */
	private static long decoded(VideoSession session) {
		Object decoder = session == null ? null : ReflectionHelpers.getField(session, "avcDecoder");
		return decoder == null ? 0 : ReflectionHelpers.<Long>getField(decoder, "outputCount");
	}
}
