// Stand-in for the Baidu Map SDK's WalkingRouteOverlay: keeps the walking route to draw (its steps are never filled here).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay {
	private final BaiduMap map;
	private WalkingRouteLine line;

	public WalkingRouteOverlay(BaiduMap map) {
		this.map = map;
	}

	public void setData(WalkingRouteLine line) {
		this.line = line;
	}

	public void addToMap() {
	}
}
