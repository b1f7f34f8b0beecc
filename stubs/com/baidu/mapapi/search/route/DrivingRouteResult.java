// Stand-in for the Baidu Map SDK's DrivingRouteResult: the driving routes found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteResult extends SearchResult {
	private final List<DrivingRouteLine> routeLines = new ArrayList<>();

	DrivingRouteResult(ERRORNO error) {
		this.error = error;
	}

	public List<DrivingRouteLine> getRouteLines() {
		return routeLines;
	}
}
