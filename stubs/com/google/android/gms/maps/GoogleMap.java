// Stand-in for the Google Maps SDK's GoogleMap (play-services-maps is not on Maven Central): keeps the markers, shapes and camera that the code sets, shows them as plain text and hands taps to its listeners.
package com.google.android.gms.maps;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_HYBRID = 4;

	private final List<Object> shapes = new ArrayList<>();
	private final UiSettings uiSettings = new UiSettings();
	private final FrameLayout view;
	private final TextView text;
	private View info;
	private LatLng target = new LatLng(0, 0);
	private float zoom = 2;
	private int mapType = MAP_TYPE_NORMAL;
	private boolean traffic, myLocation;
	private InfoWindowAdapter infoWindowAdapter;
	private OnMapClickListener onMapClickListener;
	private OnMarkerClickListener onMarkerClickListener;
	private OnInfoWindowClickListener onInfoWindowClickListener;

	GoogleMap(FrameLayout view) {
		this.view = view;
		text = new TextView(view.getContext());
		view.addView(text);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				if (e.getAction() == MotionEvent.ACTION_UP) {
					tap(e.getX(), e.getY());
				}
				return true;
			}
		});
		update();
	}

	public Marker addMarker(MarkerOptions options) {
		return add(new Marker(this, options));
	}

	public Polygon addPolygon(PolygonOptions options) {
		return add(new Polygon(this, options));
	}

	public Polyline addPolyline(PolylineOptions options) {
		return add(new Polyline(this, options));
	}

	private <T> T add(T shape) {
		shapes.add(shape);
		update();
		return shape;
	}

	public void animateCamera(CameraUpdate u) {
		double d = degreesPerPixel();
		if (u.target != null) {
			target = u.target;
		}
		target = new LatLng(target.latitude - u.dy * d, target.longitude + u.dx * d);
		zoom = Math.max(2, Math.min(21, (u.zoom != null ? u.zoom : zoom) + u.zoomBy));
		update();
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
		update();
	}

	public void setTrafficEnabled(boolean enabled) {
		traffic = enabled;
		update();
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocation = enabled;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	private double degreesPerPixel() {
		return 360 / (256 * Math.pow(2, zoom));
	}

	private void tap(float x, float y) {
		double d = degreesPerPixel();
		for (Object o : new ArrayList<>(shapes)) {
			if (o instanceof Marker && ((Marker) o).isVisible()) {
				Marker m = (Marker) o;
				if (Math.abs(view.getWidth() / 2f + (m.getPosition().longitude - target.longitude) / d - x) < 40
						&& Math.abs(view.getHeight() / 2f - (m.getPosition().latitude - target.latitude) / d - y) < 40) {
					if (m.isInfoWindowShown() && onInfoWindowClickListener != null) {
						onInfoWindowClickListener.onInfoWindowClick(m);
						return;
					}
					if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(m)) {
						m.showInfoWindow();
					}
					return;
				}
			}
		}
		if (onMapClickListener != null) {
			onMapClickListener.onMapClick(new LatLng(target.latitude - (y - view.getHeight() / 2f) * d,
					target.longitude + (x - view.getWidth() / 2f) * d));
		}
	}

	public void update() {
		StringBuilder sb = new StringBuilder(mapType == MAP_TYPE_HYBRID ? "hybrid" : "normal").append(traffic ? ", traffic" : "")
				.append("\ncentre ").append(target).append(" zoom ").append(zoom);
		Marker shown = null;
		for (Object o : new ArrayList<>(shapes)) {
			String s = o.toString();
			if (s == null) {
				shapes.remove(o);
			} else if (!s.isEmpty()) {
				sb.append('\n').append(s);
				if (o instanceof Marker && ((Marker) o).isInfoWindowShown()) {
					shown = (Marker) o;
				}
			}
		}
		text.setText(sb);
		if (info != null) {
			view.removeView(info);
			info = null;
		}
		if (shown != null && infoWindowAdapter != null) {
			info = infoWindowAdapter.getInfoWindow(shown);
			if (info == null) {
				info = infoWindowAdapter.getInfoContents(shown);
			}
			if (info != null) {
				if (info.getParent() != null) {
					((FrameLayout) info.getParent()).removeView(info);
				}
				view.addView(info, new FrameLayout.LayoutParams(-2, -2, android.view.Gravity.CENTER));
			}
		}
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}
}
