// Stand-in for the Baidu Map SDK's TraceAnimationListener: told the progress of a trace overlay.
package com.baidu.mapapi.map.track;

import com.baidu.mapapi.model.LatLng;

public interface TraceAnimationListener {
	void onTraceAnimationUpdate(int percent);

	void onTraceUpdatePosition(LatLng position);

	void onTraceAnimationFinish();
}
