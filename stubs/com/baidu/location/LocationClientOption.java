// Stand-in for the Baidu Location SDK's LocationClientOption: the settings that LocationClient follows.
package com.baidu.location;

public class LocationClientOption {
	LocationMode mode = LocationMode.Hight_Accuracy;
	String coorType = "gcj02";
	int scanSpan;
	boolean openGps;
	boolean isNeedAddress, locationNotify, isNeedLocationDescribe, isNeedLocationPoiList;
	boolean ignoreKillProcess = true, ignoreCacheException = true, enableSimulateGps, needNewVersionRgc;

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setIsNeedAddress(boolean b) {
		isNeedAddress = b;
	}

	public void setLocationNotify(boolean b) {
		locationNotify = b;
	}

	public void setIsNeedLocationDescribe(boolean b) {
		isNeedLocationDescribe = b;
	}

	public void setIsNeedLocationPoiList(boolean b) {
		isNeedLocationPoiList = b;
	}

	public void setIgnoreKillProcess(boolean b) {
		ignoreKillProcess = b;
	}

	public void SetIgnoreCacheException(boolean b) {
		ignoreCacheException = b;
	}

	public void setEnableSimulateGps(boolean b) {
		enableSimulateGps = b;
	}

	public void setNeedNewVersionRgc(boolean b) {
		needNewVersionRgc = b;
	}

	@Override
	public String toString() {
		return mode + " " + coorType + " span " + scanSpan + " gps " + openGps;
	}

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}
}
