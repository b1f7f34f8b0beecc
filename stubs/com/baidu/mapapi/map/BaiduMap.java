// Stand-in for the Baidu Map SDK's BaiduMap: keeps the overlays, status and settings that the code sets, and hands taps to its listeners.
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.map.track.TraceAnimationListener;
import com.baidu.mapapi.map.track.TraceOptions;
import com.baidu.mapapi.map.track.TraceOverlay;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	final List<Overlay> overlays = new ArrayList<>();
	private final TextureMapView view;
	private final UiSettings uiSettings = new UiSettings();
	private MapStatus status = new MapStatus.Builder().build();
	private int mapType = MAP_TYPE_NORMAL;
	private boolean traffic;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private MyLocationConfiguration myLocationConfiguration;
	private InfoWindow infoWindow;
	OnMapClickListener onMapClickListener;
	OnMarkerClickListener onMarkerClickListener;
	OnPolylineClickListener onPolylineClickListener;
	OnMapTouchListener onMapTouchListener;

	BaiduMap(TextureMapView view) {
		this.view = view;
	}

	public Overlay addOverlay(OverlayOptions options) {
		return add(options.newOverlay());
	}

	public TraceOverlay addTraceOverlay(TraceOptions options, TraceAnimationListener listener) {
		return (TraceOverlay) add(new TraceOverlay(options, listener));
	}

	private Overlay add(Overlay overlay) {
		overlay.map = this;
		overlays.add(overlay);
		refresh();
		return overlay;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.apply(status, view.getWidth(), view.getHeight());
		refresh();
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
		refresh();
	}

	public void setTrafficEnabled(boolean enabled) {
		traffic = enabled;
		refresh();
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		refresh();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		refresh();
	}

	public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		view.showInfo(window.view);
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			view.removeView(infoWindow.view);
			infoWindow = null;
		}
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setOnPolylineClickListener(OnPolylineClickListener listener) {
		onPolylineClickListener = listener;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		onMapTouchListener = listener;
	}

	double degreesPerPixel() {
		return 360 / (256 * Math.pow(2, status.zoom));
	}

	void tap(float x, float y) {
		double d = degreesPerPixel();
		for (Overlay o : new ArrayList<>(overlays)) {
			if (o instanceof Marker && ((Marker) o).visible && onMarkerClickListener != null) {
				LatLng p = ((Marker) o).position;
				float mx = view.getWidth() / 2f + (float) ((p.longitude - status.target.longitude) / d);
				float my = view.getHeight() / 2f - (float) ((p.latitude - status.target.latitude) / d);
				if (Math.abs(mx - x) < 40 && Math.abs(my - y) < 40 && onMarkerClickListener.onMarkerClick((Marker) o)) {
					return;
				}
			}
		}
		if (onMapClickListener != null) {
			onMapClickListener.onMapClick(new LatLng(status.target.latitude - (y - view.getHeight() / 2f) * d,
					status.target.longitude + (x - view.getWidth() / 2f) * d));
		}
	}

	void refresh() {
		StringBuilder sb = new StringBuilder(mapType == MAP_TYPE_SATELLITE ? "satellite" : "normal").append(traffic ? ", traffic" : "")
				.append('\n').append(status);
		if (myLocationEnabled && myLocationData != null) {
			sb.append("\nme ").append(myLocationData.latitude).append(',').append(myLocationData.longitude)
					.append(" ±").append(myLocationData.accuracy).append(" m");
		}
		for (Overlay o : overlays) {
			String s = o.toString();
			if (s != null && !s.isEmpty()) {
				sb.append('\n').append(s);
			}
		}
		view.showText(sb.toString());
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		void onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnPolylineClickListener {
		boolean onPolylineClick(Polyline polyline);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}
}
