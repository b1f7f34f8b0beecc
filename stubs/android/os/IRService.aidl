// Stand-in for the vendor framework's "IRCtrlService" infrared binder.
package android.os;

interface IRService {
    void LaserOff();
    void LaserOn();
    void BLNCTRLBrightness(int led, int brightness);
    void IRCUTForward();
    void IRCUTReverse();
}
