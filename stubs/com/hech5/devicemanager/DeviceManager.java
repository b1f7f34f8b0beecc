// Stand-in for a body-camera vendor's device manager; keeps the light, key, camera and IR settings.
package com.hech5.devicemanager;

public class DeviceManager {
    private boolean mCameraConfirmSkipped, mPanelDragDown = true, mHideMenuKey, mHideHomeKey, mIrCut;
    private int mLedColor, mInfrared, mCameraMode, mSignalColor, mFlashColor, mProximity;

    public boolean skipExteranlCameraConfirm(boolean skip) {
        mCameraConfirmSkipped = skip;
        return true;
    }

    public boolean isExteranlCameraConfirmSkiped() {
        return mCameraConfirmSkipped;
    }

    public boolean setSystemUIPanelDragDownEnable(boolean enable) {
        mPanelDragDown = enable;
        return true;
    }

    public void setHideMenuKey(boolean hide) {
        mHideMenuKey = hide;
    }

    public void setHideHomeKey(boolean hide) {
        mHideHomeKey = hide;
    }

    public int getProximitySensorValue() {
        return mProximity;
    }

    public void setLedColor(int color, boolean flash) {
        mLedColor = color;
    }

    public void setInfraredBrightness(int level) {
        mInfrared = level;
    }

    public void setIRCutEnabled(boolean enabled) {
        mIrCut = enabled;
    }

    public boolean setCameraMode(int mode) {
        mCameraMode = mode;
        return true;
    }

    public void setSignalStatus(int color, boolean flash, boolean on) {
        mSignalColor = on ? color : 0;
    }

    public void setFlash(int color, int onMs, int offMs) {
        mFlashColor = color;
    }
}
