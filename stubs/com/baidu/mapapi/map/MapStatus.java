// Stand-in for the Baidu Map SDK's MapStatus: the centre, zoom, rotation and tilt of a map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
	public final LatLng target;
	public final float zoom;
	public final float rotate;
	public final float overlook;

	MapStatus(LatLng target, float zoom, float rotate, float overlook) {
		this.target = target;
		this.zoom = Math.max(4f, Math.min(21f, zoom));
		this.rotate = rotate;
		this.overlook = overlook;
	}

	@Override
	public String toString() {
		return "centre " + target + " zoom " + zoom;
	}

	public static class Builder {
		private LatLng target = new LatLng(39.915, 116.404);
		private float zoom = 12, rotate, overlook;

		public Builder() {
		}

		public Builder(MapStatus status) {
			target = status.target;
			zoom = status.zoom;
			rotate = status.rotate;
			overlook = status.overlook;
		}

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public Builder rotate(float rotate) {
			this.rotate = rotate;
			return this;
		}

		public Builder overlook(float overlook) {
			this.overlook = overlook;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(target, zoom, rotate, overlook);
		}
	}
}
