// Stand-in for the Baidu Map SDK's MKOLSearchRecord: a city found among the offline maps.
package com.baidu.mapapi.map.offline;

public class MKOLSearchRecord {
	public int cityID;
}
