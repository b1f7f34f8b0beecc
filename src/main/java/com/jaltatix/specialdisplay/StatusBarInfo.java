/*
 * Keeps status bar values in static fields that other classes set and read directly or through
 * plain getters and setters. Only battery input is converted: a percentage becomes a level from 0
 * to 5, or -1 for negatives.
 */
package com.jaltatix.specialdisplay;

/**
 * 状态栏
 * 
 */
public class StatusBarInfo {
	private static String TAG = StatusBarInfo.class.getSimpleName();
	
    public static boolean IsCharging = false;
	/**
	 * -2 means no battery reading has been set yet; it matches no level icon in the views.
	 */
	public static int BatteryLevel = -2;
	public static int SignalLevel = 0;
	public static int WifiLevel = -1;
	public static boolean BlueTooth =false;
	public static boolean GPS =false;
	public static String NetWork="";

	public static void setBatteryLevel(int CurrentPowerPercent) {
		// Thresholds run top-down, e.g. 85 gives 5, 45 gives 3, 10 gives 1, 4 gives 0, and -3
		// gives -1.
		if(CurrentPowerPercent>=80) StatusBarInfo.BatteryLevel=5;
		else if(CurrentPowerPercent>=60) StatusBarInfo.BatteryLevel=4;
        else if(CurrentPowerPercent>=40) StatusBarInfo.BatteryLevel=3;
        else if(CurrentPowerPercent>=20) StatusBarInfo.BatteryLevel=2;
        else if(CurrentPowerPercent>=5)  StatusBarInfo.BatteryLevel=1;
        else if(CurrentPowerPercent>=0)  StatusBarInfo.BatteryLevel=0;
        else StatusBarInfo.BatteryLevel=-1;
	}

	public static int getBatteryLevel() {
		return StatusBarInfo.BatteryLevel;
	}

	
	public static void setSignalLevel(int signalLevel) {
		SignalLevel=signalLevel;
	}
	
	public static int getSignalLevel() {
		return SignalLevel;
	}
	
	public static void setWifiLevel(int wifiLevel) {
		WifiLevel=wifiLevel;
	}
	
	public static int getWifiLevel() {
		return WifiLevel;
	}
	
	public static void setNetWork(String netWork) {
		NetWork=netWork;
	}
	
	public static String getNetWork() {
		return NetWork;
	}
	
	
	public static void setBlueTooth(boolean blueTooth) {
		BlueTooth=blueTooth;
	}
	
	public static void setGPS(boolean gPS) {
		GPS=gPS;
	}
	
	public static boolean getGPS() {
		return GPS;
	}
	

}
