// Stand-in for the Baidu Map SDK's TraceOverlay: a track line; its animation only reports its start at once and its end after the animation time.
package com.baidu.mapapi.map.track;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.map.Overlay;

public class TraceOverlay extends Overlay {
	private final TraceOptions options;

	public TraceOverlay(final TraceOptions options, final TraceAnimationListener listener) {
		this.options = options;
		if (listener == null || options.points == null || options.points.isEmpty()) {
			return;
		}
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			@Override
			public void run() {
				listener.onTraceAnimationUpdate(0);
				listener.onTraceUpdatePosition(options.points.get(0));
			}
		});
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				listener.onTraceAnimationUpdate(100);
				listener.onTraceUpdatePosition(options.points.get(options.points.size() - 1));
				listener.onTraceAnimationFinish();
			}
		}, options.animate ? options.animationTime : 0);
	}

	@Override
	public String toString() {
		return "track of " + options.points.size() + " points";
	}
}
