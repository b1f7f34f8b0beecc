// Stand-in for the Baidu Map SDK's MapPoi: a named place on the map that was tapped (this map shows none).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapPoi {
	private LatLng position;

	public LatLng getPosition() {
		return position;
	}
}
