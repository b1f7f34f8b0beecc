// Stand-in for the Baidu Location SDK's BDLocation: one fix, taken from the device's LocationManager.
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkException = 63;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;

	int locType;
	int locationWhere;
	double latitude, longitude, altitude;
	float radius, direction, speed;

	public int getLocType() {
		return locType;
	}

	public int getLocationWhere() {
		return locationWhere;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getAltitude() {
		return altitude;
	}

	public float getRadius() {
		return radius;
	}

	public float getDirection() {
		return direction;
	}

	public float getSpeed() {
		return speed;
	}

	public String getAddrStr() {
		return null;
	}

	public String getDistrict() {
		return null;
	}

	public String getStreetNumber() {
		return null;
	}

	public String getLocationDescribe() {
		return null;
	}
}
