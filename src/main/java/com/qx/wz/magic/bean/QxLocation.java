/*
 * Android Location extended with satellites used, HDOP, average carrier-to-noise and an address
 * string held as fields. It also adds readers for a location flag, a confidence flag and three
 * confidence arrays, all kept in the base Location's extras Bundle under the key constants below.
 */
package com.qx.wz.magic.bean;

import android.location.Location;

public class QxLocation extends Location {
    private int satUsed;
    private float hdop;
    private float avgCn0;
    private String address = "";

    public static final String EXTRA_FLAG = "flag";
    public static final String CONFIDENCE_FLAG = "confidence_flag";
    public static final String CONFIDENCE_68 = "confidence_68";
    public static final String CONFIDENCE_95 = "confidence_95";
    public static final String CONFIDENCE_99 = "confidence_99";

    /**
     * Copies the given Location's state, while the added fields start at zero and the address
     * starts empty.
     */
    public QxLocation(Location location) {
        super(location);
    }

    public QxLocation(String provider) {
        super(provider);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public float getAvgCn0() {
        return avgCn0;
    }

    public void setAvgCn0(float avgCn0) {
        this.avgCn0 = avgCn0;
    }

    public float getHdop() {
        return hdop;
    }

    public void setHdop(float hdop) {
        this.hdop = hdop;
    }

    public int getSatUsed() {
        return satUsed;
    }

    public void setSatUsed(int satUsed) {
        this.satUsed = satUsed;
    }

    /**
     * Bundle.getInt yields 0 when the key is absent, and so does getConfidenceFlag.
     */
    public int getLocationFlag() {
        return getExtras().getInt(EXTRA_FLAG);
    }

    public int getConfidenceFlag() {         //置信度flag
        return getExtras().getInt(CONFIDENCE_FLAG);
    }

    /**
     * Bundle.getFloatArray yields null when the key is absent, and the same holds for the 95 and
     * 99 readers.
     */
    public float[] getConfidence68() {
        return getExtras().getFloatArray(CONFIDENCE_68);
    }

    public float[] getConfidence95() {
        return getExtras().getFloatArray(CONFIDENCE_95);
    }

    public float[] getConfidence99() {
        return getExtras().getFloatArray(CONFIDENCE_99);
    }

}
