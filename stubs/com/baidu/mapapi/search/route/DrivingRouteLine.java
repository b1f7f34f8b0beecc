// Stand-in for the Baidu Map SDK's DrivingRouteLine: one driving route found, as steps of way points.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class DrivingRouteLine {
	private List<DrivingStep> allStep;

	public List<DrivingStep> getAllStep() {
		return allStep;
	}

	public static class DrivingStep {
		private List<LatLng> wayPoints;

		public List<LatLng> getWayPoints() {
			return wayPoints;
		}
	}
}
