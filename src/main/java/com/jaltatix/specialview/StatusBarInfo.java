package com.jaltatix.specialview;

public class StatusBarInfo {
    private static int signalLevel;
    private static int batteryLevel;
    private static boolean isCharging;

    public static int getSignalLevel() {
        return signalLevel;
    }

    public static void setSignalLevel(int level) {
        signalLevel = level;
    }

    public static int getBatteryLevel() {
        return batteryLevel;
    }

    public static void setBatteryLevel(int level) {
        batteryLevel = level;
    }

    public static boolean isIsCharging() {
        return isCharging;
    }

    public static void setIsCharging(boolean charging) {
        isCharging = charging;
    }
}
