// Stand-in for the vendor framework's "hardware" service binder (flash/LED lights).
package android.os;

interface IHardwareService {
    void setGreenLedEnabled(boolean enable);
    void setRedLedEnabled(boolean enable);
    void setBlueLedEnabled(boolean enable);
    void setInfraredLedEnabled(boolean enable);
    String getLightSenseValue();
}
