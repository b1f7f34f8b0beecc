// Stand-in for a body-camera vendor's device SDK; the media client keeps each light's switch state.
package com.hikvision.hiksdk;

import android.content.ContentResolver;
import android.content.Context;
import android.util.SparseIntArray;

public class HikSdk {
    public static class MediaClient {
        private final SparseIntArray mLeds = new SparseIntArray();
        private int mLaser, mTorch, mIr, mAdc;

        public void setLBCLaserSwitch(int on) {
            mLaser = on;
        }

        public void setLBCTorchSwitch(int on) {
            mTorch = on;
        }

        public void setLBCIRSwitch(int on) {
            mIr = on;
        }

        public void setLBCLEDSwitch(int led, int on) {
            mLeds.put(led, on);
        }

        public int getAdcValue() {
            return mAdc;
        }
    }

    private static HikSdk sInstance;
    private final MediaClient mMediaClient = new MediaClient();

    public static synchronized HikSdk getInstance(ContentResolver resolver, Context context) {
        if (sInstance == null) {
            sInstance = new HikSdk();
        }
        return sInstance;
    }

    public MediaClient getMediaInterface() {
        return mMediaClient;
    }
}
