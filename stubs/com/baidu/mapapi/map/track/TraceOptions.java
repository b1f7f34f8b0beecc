// Stand-in for the Baidu Map SDK's TraceOptions: the points, style and timing of a trace overlay.
package com.baidu.mapapi.map.track;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class TraceOptions {
	List<LatLng> points;
	int animationTime;
	boolean animate;
	boolean useColorArray;
	TraceAnimateType animationType;
	int[] colors;
	int width;
	BitmapDescriptor icon;
	boolean pointMove;

	public TraceOptions points(List<LatLng> points) {
		this.points = points;
		return this;
	}

	public TraceOptions animationTime(int ms) {
		animationTime = ms;
		return this;
	}

	public TraceOptions animate(boolean animate) {
		this.animate = animate;
		return this;
	}

	public TraceOptions useColorArray(boolean use) {
		useColorArray = use;
		return this;
	}

	public TraceOptions animationType(TraceAnimateType type) {
		animationType = type;
		return this;
	}

	public TraceOptions colors(int[] colors) {
		this.colors = colors;
		return this;
	}

	public TraceOptions width(int width) {
		this.width = width;
		return this;
	}

	public TraceOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public TraceOptions setPointMove(boolean move) {
		pointMove = move;
		return this;
	}

	public enum TraceAnimateType {
		TraceOverlayAnimationEasingCurveLinear
	}
}
