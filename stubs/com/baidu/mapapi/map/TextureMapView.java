// Stand-in for the Baidu Map SDK's TextureMapView: draws no tiles; shows its map's status and overlays as plain text.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TextureMapView extends FrameLayout {
	private final TextView text;
	private final BaiduMap map;

	public TextureMapView(Context context) {
		this(context, null);
	}

	public TextureMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		text = new TextView(context);
		addView(text);
		map = new BaiduMap(this);
		map.refresh();
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.hideInfoWindow();
		map.overlays.clear();
	}

	void showText(String s) {
		text.setText(s);
	}

	void showInfo(View v) {
		if (v.getParent() != null) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (map.onMapTouchListener != null) {
			map.onMapTouchListener.onTouch(event);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			map.tap(event.getX(), event.getY());
		}
		return true;
	}
}
