package com.jaltatix.host;

import android.app.Application;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Environment;
import android.provider.Settings;

import com.baidu.tts.client.SpeechSynthesizer;
import com.jaltatix.api.Api;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Constant;
import com.jaltatix.manager.ChatManager;
import com.jaltatix.manager.VoiceBroadcastManager;
import com.jaltatix.manager.WebApiManager;
import com.jaltatix.standin.OrgApiServer;
import com.jaltatix.standin.ChatServer;
import com.jaltatix.standin.ShadowPocEngine;
import com.jaltatix.standin.WebServer;
import com.jaltatix.util.AndroidUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.TimeZone;

/**
 * What a phone has from the start and Robolectric leaves empty: its ANDROID_ID, and the
 * permissions that the manifest asks for, as granted on install and by the user at the prompt,
 * a back and a front camera that list the preview and video sizes and focus modes a phone's cameras
 * report, H.264 and AAC encoders and decoders, and free storage.
 * (Its speech engine reports ready: {@link ShadowSpeechEngine}; its camera takes pictures: {@link ShadowPhoneCamera};
 * its H.264 encoder starts with SPS and PPS: {@link ShadowPhoneEncoder}; a video window gets its surface: {@link ShadowTextureSurface}.)
 */
public final class Host {
	private Host() {
	}

	public static void phone() {
		Application app = RuntimeEnvironment.getApplication();
		try {
			String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
					PackageManager.GET_PERMISSIONS).requestedPermissions;
			Shadows.shadowOf(app).grantPermissions(asked);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		ContentResolver resolver = app.getContentResolver();
		Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "3f9a6c21d47b0e58");
		Settings.System.putString(resolver, Settings.Secure.ANDROID_ID, "3f9a6c21d47b0e58");
		// The program's own setting for its MQTT broker points at this machine, not at the address the code names.
		AndroidUtil.saveSharedPreferences(app, Constant.MqttUrl, "tcp://127.0.0.1:1883");
		ShadowPocEngine.reset();
		// A fresh process has no chat connection of the one before; the chat server stand-in (flow-*.example:65006) forgets it.
		ChatManager.getInstance(null).logout();
		ReflectionHelpers.setStaticField(ChatManager.class, "instance", null);
		ChatServer.start();
		// Its web server setting points at the web server stand-in (times in this machine's zone), which a fresh process's Api
		// reads anew; a fresh process's voice prompts speak through its own service and bind the speech engine anew.
		try {
			AndroidUtil.saveSharedPreferences(app, Constant.URL, WebServer.start());
			OrgApiServer.start();
			for (Class<?> c : new Class<?>[]{Api.class, AppAction.class, VoiceBroadcastManager.class, SpeechSynthesizer.class, WebApiManager.class}) {
				Field f = c.getDeclaredField("instance");
				f.setAccessible(true);
				f.set(null, null);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// Its HTTP stack is Android's own, which looks reply header names up regardless of case; the JVM's does not.
		try {
			URL.setURLStreamHandlerFactory(protocol -> protocol.equals("http") ? new com.android.okhttp.HttpHandler() : null);
		} catch (Error alreadySet) {
			// once for the whole JVM
		}
		// It trusts the organisation web API stand-in's certificate as a phone trusts its server's: the trust store holds it.
		System.setProperty("javax.net.ssl.trustStore", "target/standin-trust.p12");
		System.setProperty("javax.net.ssl.trustStorePassword", "standin");
		Api.ResetPictureAddr();
		Api.ResetPatrolAddr();
		int zone = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
		AndroidUtil.saveSharedPreferences(app, Constant.ServerTimeZoneCn, zone);
		AndroidUtil.saveSharedPreferences(app, Constant.ServerTimeZoneEn, zone);
		cameras();
		codecs();
		// 12 GB free of 16 GB, in 4 KB blocks.
		for (File dir : new File[]{Environment.getExternalStorageDirectory(), Environment.getDataDirectory(), app.getFilesDir()}) {
			ShadowStatFs.registerStats(dir, 4_000_000, 3_000_000, 3_000_000);
		}
	}

	private static void cameras() {
		String sizes = "1920x1080,1280x720,800x480,720x480,640x480,352x288,320x240,176x144";
		for (int id = Camera.CameraInfo.CAMERA_FACING_BACK; id <= Camera.CameraInfo.CAMERA_FACING_FRONT; id++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = id;
			info.orientation = id == Camera.CameraInfo.CAMERA_FACING_BACK ? 90 : 270;
			ShadowCamera.addCameraInfo(id, info);
			Camera camera = Camera.open(id);
			Camera.Parameters parameters = camera.getParameters();
			parameters.set("preview-size-values", sizes);
			parameters.set("video-size-values", sizes);
			parameters.set("preferred-preview-size-for-video", "1920x1080");
			parameters.set("focus-mode-values", id == Camera.CameraInfo.CAMERA_FACING_BACK ? "auto,continuous-video" : "fixed");
			camera.release();
		}
	}

	/** Each camera picture comes out of the H.264 encoder as one IDR unit holding it; the decoders and the AAC encoder pass on what they take. */
	private static void codecs() {
		int frame = 1920 * 1080 * 3 / 2 + 64;
		ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.android.avc.encoder").setIsEncoder(true)
				.setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
						.setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
						.setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar}).build()).build());
		ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(frame, frame, (in, out) -> {
			if (in.get(in.position() + 4) != ShadowPhoneEncoder.SPS[4]) out.put(new byte[]{0, 0, 0, 1, 0x65});
			out.put(in);
		}));
		ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(frame, frame, (in, out) -> out.put(in)));
		ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
		ShadowMediaCodec.addDecoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
	}
}
