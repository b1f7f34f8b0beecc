// Stand-in for the Mapbox Maps SDK's MapboxMap (its native libmapbox-gl can't load under Robolectric): keeps the annotations, camera and style that the code sets, shows them as plain text and hands taps to its listeners.
package com.mapbox.mapboxsdk.maps;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapboxMap {
	private final List<Annotation> annotations = new ArrayList<>();
	private final List<OnMapClickListener> onMapClickListeners = new ArrayList<>();
	private final UiSettings uiSettings = new UiSettings();
	private final MapView view;
	private final TextView text;
	private View info;
	private LatLng target = new LatLng(0, 0);
	private double zoom = 1;
	private Style style;
	private InfoWindowAdapter infoWindowAdapter;
	private OnMarkerClickListener onMarkerClickListener;

	MapboxMap(MapView view, TextView text) {
		this.view = view;
		this.text = text;
		update();
	}

	public Marker addMarker(MarkerOptions options) {
		return add(options.getMarker());
	}

	public Polygon addPolygon(PolygonOptions options) {
		return add(options.getPolygon());
	}

	public Polyline addPolyline(PolylineOptions options) {
		return add(options.getPolyline());
	}

	private <T extends Annotation> T add(T a) {
		a.setMapboxMap(this);
		annotations.add(a);
		update();
		return a;
	}

	public void removeAnnotation(Annotation a) {
		annotations.remove(a);
		update();
	}

	public void removeMarker(Marker marker) {
		marker.remove();
	}

	public void updateMarker(Marker marker) {
		update();
	}

	void clear() {
		annotations.clear();
		update();
	}

	public void animateCamera(CameraUpdate update) {
		target = update.getTarget(target);
		zoom = Math.max(0, Math.min(22, update.getZoom(zoom)));
		update();
	}

	public void scrollBy(float x, float y) {
		double d = degreesPerPixel();
		target = new LatLng(target.getLatitude() + y * d, target.getLongitude() - x * d);
		update();
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setStyle(String uri) {
		setStyle(uri, null);
	}

	public void setStyle(String uri, Style.OnStyleLoaded loaded) {
		style = new Style(uri);
		update();
		if (loaded != null) {
			loaded.onStyleLoaded(style);
		}
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void addOnMapClickListener(OnMapClickListener listener) {
		onMapClickListeners.add(listener);
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	private double degreesPerPixel() {
		return 360 / (512 * Math.pow(2, zoom));
	}

	void tap(float x, float y) {
		double d = degreesPerPixel();
		for (Annotation a : new ArrayList<>(annotations)) {
			if (a instanceof Marker) {
				Marker m = (Marker) a;
				if (Math.abs(view.getWidth() / 2f + (m.getPosition().getLongitude() - target.getLongitude()) / d - x) < 40
						&& Math.abs(view.getHeight() / 2f - (m.getPosition().getLatitude() - target.getLatitude()) / d - y) < 40) {
					if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(m)) {
						m.showInfoWindow(this, view);
					}
					return;
				}
			}
		}
		LatLng p = new LatLng(target.getLatitude() - (y - view.getHeight() / 2f) * d, target.getLongitude() + (x - view.getWidth() / 2f) * d);
		for (OnMapClickListener l : new ArrayList<>(onMapClickListeners)) {
			if (l.onMapClick(p)) {
				return;
			}
		}
	}

	private void update() {
		StringBuilder sb = new StringBuilder(style == null ? "no style" : style.getUri()).append("\ncentre ").append(target).append(" zoom ").append(zoom);
		Marker shown = null;
		for (Annotation a : annotations) {
			sb.append('\n').append(a);
			if (a instanceof Marker && ((Marker) a).isInfoWindowShown()) {
				shown = (Marker) a;
			}
		}
		text.setText(sb);
		if (info != null) {
			view.removeView(info);
			info = null;
		}
		if (shown != null && infoWindowAdapter != null) {
			info = infoWindowAdapter.getInfoWindow(shown);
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
	}

	public interface OnMapClickListener {
		boolean onMapClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}
}
