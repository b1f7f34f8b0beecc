// Stand-in for the Baidu Map SDK's UiSettings: the gesture switches of a map.
package com.baidu.mapapi.map;

public class UiSettings {
	boolean rotateGestures = true;

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGestures = enabled;
	}
}
