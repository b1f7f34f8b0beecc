/*
 * Snapshot of satellite status: a count and five arrays carrying satellite ID with flag bits,
 * signal strength, elevation, azimuth and carrier frequency. The no-argument constructor
 * preallocates each array with 500 slots and a count of zero. The other constructor and the
 * setters store the caller's arrays by reference, so later writes by either side are seen by both.
 */
package com.qx.wz.magic.bean;

import java.util.Arrays;

public class QxSvStatus {
    private int mSvCount; //卫星总数
    private int[] mSvidWithFlags; //卫星ID及标识位
    private float[] mCn0s; //信号强度
    private float[] mSvElevations; //卫星高度角
    private float[] mSvAzimuths; //卫星方位角
    private float[] mSvCarrierFreqs;//卫星信号频率

    public QxSvStatus(){
        mSvCount = 0;
        mSvidWithFlags = new int[500];
        mCn0s = new float[500];
        mSvElevations = new float[500];
        mSvAzimuths = new float[500];
        mSvCarrierFreqs = new float[500];
    }

    /**
     * Nothing checks that svCount matches the array lengths or that the arrays are equally long.
     */
    public QxSvStatus(int svCount, int[] svidWithFlags, float[] cn0s, float[] svElevation, float[] svAzimith, float[] carrierFreqs) {
        this.mSvCount = svCount;
        this.mSvidWithFlags = svidWithFlags;
        this.mCn0s = cn0s;
        this.mSvElevations = svElevation;
        this.mSvAzimuths = svAzimith;
        this.mSvCarrierFreqs = carrierFreqs;
    }

    public int getSvCount() {
        return mSvCount;
    }

    public void setSvCount(int svCount) {
        this.mSvCount = svCount;
    }

    /**
     * Returns the internal array itself, not a copy, and the other array getters behave the same
     * way.
     */
    public int[] getSvidWithFlags() {
        return mSvidWithFlags;
    }

    public void setSvidWithFlags(int[] svidWithFlags) {
        this.mSvidWithFlags = svidWithFlags;
    }

    public float[] getCn0s() {
        return mCn0s;
    }

    public void setCn0s(float[] cn0s) {
        this.mCn0s = cn0s;
    }

    public float[] getSvElevations() {
        return mSvElevations;
    }

    public void setSvElevations(float[] elevation) {
        this.mSvElevations = elevation;
    }

    public float[] getSvAzimuths() {
        return mSvAzimuths;
    }

    public void setSvAzimuths(float[] azimuth) {
        this.mSvAzimuths = azimuth;
    }

    public float[] getSvCarrierFreqs() {
        return mSvCarrierFreqs;
    }

    public void setSvCarrierFreqs(float[] carrierFreq) {
        this.mSvCarrierFreqs = carrierFreq;
    }

    /**
     * Prints every array element, including slots past mSvCount, so a default instance dumps 500
     * entries per array.
     */
    @Override
    public String toString() {
        return "QxSvStatus{" +
                "mSvCount=" + mSvCount +
                ", mSvidWithFlags=" + Arrays.toString(mSvidWithFlags) +
                ", mCn0s=" + Arrays.toString(mCn0s) +
                ", mSvElevations=" + Arrays.toString(mSvElevations) +
                ", mSvAzimuths=" + Arrays.toString(mSvAzimuths) +
                ", mSvCarrierFreqs=" + Arrays.toString(mSvCarrierFreqs) +
                '}';
    }
}
