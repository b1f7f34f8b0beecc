// Stand-in for the Baidu Map SDK's Overlay: a shape kept on a BaiduMap until removed.
package com.baidu.mapapi.map;

public class Overlay {
	BaiduMap map;
	String label;

	public void remove() {
		if (map != null) {
			map.overlays.remove(this);
			map.refresh();
			map = null;
		}
	}

	void changed() {
		if (map != null) {
			map.refresh();
		}
	}

	@Override
	public String toString() {
		return label;
	}
}
