// Stand-in for the smart-glasses SDK's listener of camera settings read back from the glasses.
package com.selvovel.glass3.library.camera;

public interface ISyncCameraInfoListener {
    void getEc(int ec);

    void getAntibanding(int antibanding);

    void getAe(int ae);

    void getRoi(int x, int y, int width, int height);
}
