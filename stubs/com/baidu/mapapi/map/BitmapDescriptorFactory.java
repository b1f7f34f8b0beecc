// Stand-in for the Baidu Map SDK's BitmapDescriptorFactory: wraps bitmaps, or loads one from the app's assets.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

import java.io.InputStream;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return bitmap == null ? null : new BitmapDescriptor(bitmap);
	}

	public static BitmapDescriptor fromAsset(String name) {
		try (InputStream in = SDKInitializer.getContext().getAssets().open(name)) {
			return fromBitmap(BitmapFactory.decodeStream(in));
		} catch (Exception e) {
			return null;
		}
	}
}
