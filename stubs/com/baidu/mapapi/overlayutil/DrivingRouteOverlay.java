// Stand-in for the Baidu Map SDK's DrivingRouteOverlay: draws a driving route's way points as a line on a BaiduMap.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay {
	private final BaiduMap map;
	private DrivingRouteLine line;
	private Overlay overlay;

	public DrivingRouteOverlay(BaiduMap map) {
		this.map = map;
	}

	public void setData(DrivingRouteLine line) {
		this.line = line;
	}

	public void addToMap() {
		removeFromMap();
		List<LatLng> points = new ArrayList<>();
		if (line != null && line.getAllStep() != null) {
			for (DrivingRouteLine.DrivingStep step : line.getAllStep()) {
				if (step.getWayPoints() != null) {
					points.addAll(step.getWayPoints());
				}
			}
		}
		if (points.size() >= 2) {
			overlay = map.addOverlay(new PolylineOptions().points(points));
		}
	}

	public void removeFromMap() {
		if (overlay != null) {
			overlay.remove();
			overlay = null;
		}
	}
}
