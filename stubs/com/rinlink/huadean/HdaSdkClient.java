// Stand-in for a body-camera vendor's SDK client; keeps the infrared light level.
package com.rinlink.huadean;

public class HdaSdkClient {
    private static final HdaSdkClient sInstance = new HdaSdkClient();
    private int mIrdaLight;

    public static HdaSdkClient getInstance() {
        return sInstance;
    }

    public void hdaSetIrdaLightApi(int level) {
        mIrdaLight = level;
    }
}
