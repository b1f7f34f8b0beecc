/*
 * Mapbox MapView that does not handle the up and down keys, and passes all other key events to the
 * map as usual.
 */
package com.jaltatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;

public class MyMapBoxView extends MapView {

    public MyMapBoxView(Context context) {
        super(context);
    }

    public MyMapBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMapBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyMapBoxView(Context context, MapboxMapOptions options) {
        super(context, options);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {//忽略上下键,让mapbox不响应上下键
        // Returning false reports the key as unhandled, so the surrounding view hierarchy can use
        // it, for example to move focus.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }
}
