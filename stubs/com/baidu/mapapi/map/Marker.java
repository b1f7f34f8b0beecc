// Stand-in for the Baidu Map SDK's Marker: keeps the position, icon, title and extras that the code sets.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.animation.ScaleAnimation;
import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	LatLng position;
	BitmapDescriptor icon;
	String title;
	Bundle extraInfo;
	boolean visible = true;
	int zIndex;
	float rotate;
	ScaleAnimation animation;

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		changed();
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		changed();
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		changed();
	}

	public void setZIndex(int zIndex) {
		this.zIndex = zIndex;
	}

	public void setRotate(float rotate) {
		this.rotate = rotate;
	}

	public void setAnimation(ScaleAnimation animation) {
		this.animation = animation;
	}

	public void startAnimation() {
	}

	@Override
	public String toString() {
		return visible ? "marker " + title + " @" + position : "";
	}
}
