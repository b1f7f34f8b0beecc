/*
 * Declares LED color constants and device-control methods that do nothing: every void method has
 * an empty body, isScreenOn and isAdbEnabled return false, and getScreenOffTimeOut returns -1. No
 * call reaches a service here, unlike in Flyscale2Manager.
 */
package android.flyscale;

public class FlyscaleManager {
    public static final int LED_RED = 1;
    public static final int LED_GREEN = 2;

    public boolean isScreenOn() {
        return false;
    }

    public void turnOnLed(int color, int brightness) {

    }

    public void turnOffLed(int color) {

    }

    public void setAdbEnabled(boolean enabled) {

    }

    public boolean isAdbEnabled() {
        return false;
    }

    public void goToSleep() {

    }

    public void wakeUp() {

    }

    public void reboot(String reason) {

    }

    public void shutdown() {

    }

    public void setScreenOffTimeOut(int timeout) {

    }

    public int getScreenOffTimeOut() {
        return -1;
    }
}
