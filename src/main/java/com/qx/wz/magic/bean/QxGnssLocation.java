package com.qx.wz.magic.bean;

import java.util.Arrays;

public class QxGnssLocation {
    private final float[] meanVars;
    private final int locFlags;
    private final double latitude;
    private final double longitude;
    private final double altitude;
    private final float speed;
    private final float bearing;
    private final float accuracy;
    private final long timeStamp;
    private final float hdop;
    private final float vdop;
    private final int fixQuality;

    public QxGnssLocation(float[] meanVars, int locFlags, double latitude, double longitude, double altitude, float speed, float bearing, float accuracy, long timeStamp, float hdop, float vdop, int fixQuality) {
        this.meanVars = meanVars;
        this.locFlags = locFlags;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.speed = speed;
        this.bearing = bearing;
        this.accuracy = accuracy;
        this.timeStamp = timeStamp;
        this.hdop = hdop;
        this.vdop = vdop;
        this.fixQuality = fixQuality;
    }

    @Override
    public String toString() {
        return "QxGnssLocation{meanVars=" + Arrays.toString(meanVars) + ", locFlags=" + locFlags + ", latitude=" + latitude
                + ", longitude=" + longitude + ", altitude=" + altitude + ", speed=" + speed + ", bearing=" + bearing
                + ", accuracy=" + accuracy + ", timeStamp=" + timeStamp + ", hdop=" + hdop + ", vdop=" + vdop
                + ", fixQuality=" + fixQuality + "}";
    }
}
