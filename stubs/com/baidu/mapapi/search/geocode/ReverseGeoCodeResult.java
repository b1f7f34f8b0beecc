// Stand-in for the Baidu Map SDK's ReverseGeoCodeResult: the address and places found for a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
	private AddressComponent addressDetail;
	private List<PoiInfo> poiList;
	private String sematicDescription;

	ReverseGeoCodeResult(ERRORNO error) {
		this.error = error;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	public List<PoiInfo> getPoiList() {
		return poiList;
	}

	public String getSematicDescription() {
		return sematicDescription;
	}

	public static class AddressComponent {
	}
}
