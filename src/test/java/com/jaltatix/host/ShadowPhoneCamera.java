package com.jaltatix.host;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;

/** The host's part as a phone has it: the camera hands its JPEG to the picture callback (Robolectric's gives none). */
@Implements(Camera.class)
public class ShadowPhoneCamera extends ShadowCamera {
	/** The picture the camera takes: a JPEG's start and end markers around its data. */
	public static final byte[] JPEG = new byte[2048];

	static {
		Arrays.fill(JPEG, (byte) 0x5a);
		JPEG[0] = (byte) 0xff;
		JPEG[1] = (byte) 0xd8;
		JPEG[JPEG.length - 2] = (byte) 0xff;
		JPEG[JPEG.length - 1] = (byte) 0xd9;
	}

	@Implementation
	@Override
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
		super.takePicture(shutter, raw, null);
		if (jpeg != null) jpeg.onPictureTaken(JPEG.clone(), null);
	}
}
