// Stand-in for the Baidu Map SDK's MapStatusUpdateFactory: makes the status changes that the code asks for.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {
	public static MapStatusUpdate newMapStatus(MapStatus status) {
		MapStatusUpdate u = new MapStatusUpdate();
		u.status = status;
		return u;
	}

	public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int left, int top, int right, int bottom) {
		MapStatusUpdate u = new MapStatusUpdate();
		u.bounds = bounds;
		u.padding = new int[] {left, top, right, bottom};
		return u;
	}

	public static MapStatusUpdate scrollBy(int x, int y) {
		MapStatusUpdate u = new MapStatusUpdate();
		u.dx = x;
		u.dy = y;
		return u;
	}

	public static MapStatusUpdate zoomIn() {
		MapStatusUpdate u = new MapStatusUpdate();
		u.zoomBy = 1;
		return u;
	}

	public static MapStatusUpdate zoomOut() {
		MapStatusUpdate u = new MapStatusUpdate();
		u.zoomBy = -1;
		return u;
	}
}
