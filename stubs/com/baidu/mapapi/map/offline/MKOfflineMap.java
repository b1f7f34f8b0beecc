// Stand-in for the Baidu Map SDK's MKOfflineMap: offline maps come from the maker's server, which can't be reached, so no city is found and nothing downloads.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOfflineMap {
	private MKOfflineMapListener listener;

	public boolean init(MKOfflineMapListener listener) {
		this.listener = listener;
		return true;
	}

	public ArrayList<MKOLSearchRecord> searchCity(String city) {
		return new ArrayList<>();
	}

	public boolean start(int cityId) {
		return false;
	}

	public boolean update(int cityId) {
		return false;
	}

	public boolean remove(int cityId) {
		return false;
	}
}
