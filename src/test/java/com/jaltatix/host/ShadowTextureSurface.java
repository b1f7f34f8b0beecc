package com.jaltatix.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part as a phone has it: a TextureView in a window gets its surface once the window has laid it
 * out and draws it, and tells its listener. Robolectric draws no hardware layer, so the surface is made here,
 * as the phone's renderer makes it, right after the window's first pass.
 */
@Implements(TextureView.class)
public class ShadowTextureSurface extends ShadowView {
	@RealObject
	private TextureView view;

	@Implementation
	protected void onAttachedToWindow() {
		reflector(TextureViewReflector.class, view).onAttachedToWindow();
		view.post(() -> {
			if (view.isAttachedToWindow() && view.getSurfaceTexture() == null) {
				SurfaceTexture surface = new SurfaceTexture(false);
				ReflectionHelpers.setField(view, "mSurface", surface);
				if (view.getSurfaceTextureListener() != null) {
					view.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, view.getWidth(), view.getHeight());
				}
			}
		});
	}

	@ForType(TextureView.class)
	interface TextureViewReflector {
		@Direct
		void onAttachedToWindow();
	}
}
