// Stand-in for a body-camera vendor's device-control service binder.
package com.rmicro.devcontrol.service;

interface IDevControlService {
    void setStatusLedsEnable(int led, boolean enable);
    void setXrayEnable(boolean enable);
    void setFlashLightEnable(boolean enable);
    void setLedIREnable(boolean enable);
    void setIRCutEnable(boolean enable);
}
