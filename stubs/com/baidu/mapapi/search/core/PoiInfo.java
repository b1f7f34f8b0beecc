// Stand-in for the Baidu Map SDK's PoiInfo: a named place found by a search.
package com.baidu.mapapi.search.core;

public class PoiInfo {
	public String name;
}
