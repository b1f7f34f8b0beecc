// Stand-in for the Baidu Map SDK's marker ScaleAnimation: keeps its scales and duration (nothing is animated).
package com.baidu.mapapi.animation;

public class ScaleAnimation {
	final float[] scales;
	long duration;

	public ScaleAnimation(float... scales) {
		this.scales = scales;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
