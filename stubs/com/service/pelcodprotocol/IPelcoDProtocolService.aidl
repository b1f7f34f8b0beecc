// Stand-in for a camera-turret Pelco-D protocol service binder.
package com.service.pelcodprotocol;

interface IPelcoDProtocolService {
    void controlCameraLeft();
    void controlCameraRight();
    void controlCameraUp();
    void controlCameraDown();
    void controlCameraStop();
    void controlSetFocusNear();
    void controlSetFocusFar();
    void controlSetZoomTele();
    void controlSetZoomWide();
    void controlQueryMagnification();
}
