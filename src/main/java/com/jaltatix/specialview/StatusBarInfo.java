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

    public static void setBatteryLevel(int percent) {
        if (percent >= 80) batteryLevel = 5;
        else if (percent >= 60) batteryLevel = 4;
        else if (percent >= 40) batteryLevel = 3;
        else if (percent >= 20) batteryLevel = 2;
        else if (percent >= 5) batteryLevel = 1;
        else if (percent >= 0) batteryLevel = 0;
        else batteryLevel = -1;
    }

    public static boolean isIsCharging() {
        return isCharging;
    }

    public static void setIsCharging(boolean charging) {
        isCharging = charging;
    }
}
