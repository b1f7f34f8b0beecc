// Stand-in for the vendor framework's "videoWalkie" body-camera system service; keeps the device settings.
package android.app.video;

import android.util.SparseBooleanArray;

public class VideoWalkieManager {
    private final SparseBooleanArray mLeds = new SparseBooleanArray();
    private boolean mPanelDragDown = true, mInfrared, mIrCut, mLaser, mStrobeBlue, mUsbDisk, mNfc;
    private int mStrobeRed, mAls, mSleepTime = -1, mBrightness = -1;
    private long mTimeOffset;
    private String mLongitude, mLatitude, mDeviceId = "", mPoliceId = "";

    public boolean systemUIPanelDragDownEnable() {
        return mPanelDragDown;
    }

    public boolean setSystemUIPanelDragDownEnable(boolean enable) {
        mPanelDragDown = enable;
        return true;
    }

    public boolean isInfraredOpen() {
        return mInfrared;
    }

    public void setInfraredEnabled(boolean enable) {
        mInfrared = enable;
    }

    public boolean setIRCutEnabled(boolean enable) {
        mIrCut = enable;
        return true;
    }

    public boolean laserLightEnabled() {
        return mLaser;
    }

    public boolean setLaserLightEnabled(boolean enable) {
        mLaser = enable;
        return true;
    }

    public boolean setLedColor(int position, boolean enable) {
        mLeds.put(position, enable);
        return true;
    }

    public void setStrobeBlueLightStatus(boolean enable) {
        mStrobeBlue = enable;
    }

    public void setStrobeRedLightStatus(int mode) {
        mStrobeRed = mode;
    }

    public int getAlsValue() {
        return mAls;
    }

    public void setSystemTime(long time) {
        mTimeOffset = time - System.currentTimeMillis();
    }

    public boolean isUsbDiskOpen() {
        return mUsbDisk;
    }

    public boolean setUsbDisk(boolean enable) {
        mUsbDisk = enable;
        return true;
    }

    public void setWaterMarkLongitude(String lon) {
        mLongitude = lon;
    }

    public void setWaterMarkLatitude(String lat) {
        mLatitude = lat;
    }

    public void setDeviceID(String id) {
        mDeviceId = id;
    }

    public String getDeviceID() {
        return mDeviceId;
    }

    public void setPoliceID(String id) {
        mPoliceId = id;
    }

    public String getPoliceID() {
        return mPoliceId;
    }

    public int getSleepTime() {
        return mSleepTime;
    }

    public void setSleepTime(int second) {
        mSleepTime = second;
    }

    public int getBrightnessValue() {
        return mBrightness;
    }

    public void setBrightnessValue(int brightness) {
        mBrightness = brightness;
    }

    public boolean isNfcOpened() {
        return mNfc;
    }

    public void setNfcStatus(boolean enable) {
        mNfc = enable;
    }
}
