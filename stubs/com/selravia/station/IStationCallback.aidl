// Stand-in for a docking-station service's callback binder.
package com.selravia.station;

interface IStationCallback {
    void writeZFYInfo(String s);
    void syncDevTime(String sysTime);
    void setMSDC();
    Map readDeviceResolution();
    Map getZFYInfo();
    String getIDCode();
}
