/*
 * Declares device-control calls for: running a command, shutdown and reboot, and a string
 * key-value extras store. It also covers IMEI, SIM serial and APN setup per SIM slot, data
 * subscription, airplane mode, indicator LEDs, alert lights, the laser lamp, IR LEDs and barrier,
 * USB mode, silent APK install, location strategy and light-sensor listeners. Its int constants
 * and annotation types supply the argument values these methods take.
 */
package com.pelbevik.policesystem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class PoliceSystemManager
{
  /**
   * SIM slot indices for the simSlot parameters of getImei, getSimSerialNumber and addAPN.
   */
  public static final int SIM_0 = 0;
  public static final int SIM_1 = 1;
  /**
   * Ids for the lightId argument of setAlertLight.
   */
  public static final int ALERT_LIGHT_ID_R = 32;
  public static final int ALERT_LIGHT_ID_B = 8;
  /**
   * Values for the state arguments of the light methods. Open is 0 and close is 1, and cancel is a
   * third state with the value 2.
   */
  public static final int LIGHT_CLOSE = 1;
  public static final int LIGHT_OPEN = 0;
  public static final int LIGHT_CANCEL = 2;
  /**
   * States for setIRBarrier, again with open as 0 and close as 1.
   */
  public static final int IR_BARRIER_OPEN = 0;
  public static final int IR_BARRIER_CLOSE = 1;
  public static final int INDICATOR_LED_ID_1 = 1;
  public static final int INDICATOR_LED_ID_2 = 2;
  public static final int INDICATOR_LED_ID_3 = 3;
  /**
   * These are the same ARGB ints as android.graphics.Color RED, GREEN and YELLOW: -65536 is
   * 0xFFFF0000, -16711936 is 0xFF00FF00 and -256 is 0xFFFFFF00. They are used as the color
   * argument of setIndicatorLed.
   */
  public static final int LED_COlOR_RED = -65536;
  public static final int LED_COlOR_GREEN = -16711936;
  public static final int LED_COlOR_YELLOW = -256;
  public static final String POLICE_SYSTEM_SERVICE = "police_system";
  /**
   * Declared as a HashMap but built as a LinkedHashMap with initial capacity 16, so iteration
   * keeps insertion order. clearExtra is the only shown code that touches it.
   */
  private final HashMap<String, Object> extra = new LinkedHashMap(16);

  public String exec(String command)
  {
    return null;
  }

  public boolean shutdown(boolean confirm, String reason, boolean wait) {
    return false;
  }

  public boolean shutdown() {
    return false;
  }

  public boolean reboot(String reason) {
    return false;
  }

  /**
   * Supplies the fixed reason "deviceowner" to reboot(String).
   */
  public boolean reboot() {
    return reboot("deviceowner");
  }

  public boolean putExtra(String key, String value)
  {
    return false;
  }

  public void clearExtra()
  {
    this.extra.clear();
  }

  public void regSensorEventListener(ILightSensorEventListener listener)
  {
  }

  public void unregSensorEventListener(ILightSensorEventListener listener)
  {
  }

  public String getExtra(String key)
  {
    return null;
  }

  public boolean removeExtra(String key)
  {
    return false;
  }

  public String getSystemVersionName()
  {
    return null;
  }

  public String getImei(int simSlot)
  {
    return null;
  }

  public String getSimSerialNumber(int simSlot) {
    return null;
  }

  public void switchDataSubId(int subId)
  {
  }

  public boolean setAirplane(boolean enable)
  {
    return false;
  }

  public boolean addAPN(int simSlot, String name, String apn, String proxy, String port, String user, String password, String mcc, String mnc, String type)
  {
    return false;
  }

  public boolean setIndicatorLed(int ledId, int color, int state)
  {
    return false;
  }

  public boolean setAlertLight(int lightId, int state)
  {
    return false;
  }

  public boolean setLaserLamp(int state)
  {
    return false;
  }

  public boolean setIRLed(int ledId, int state)
  {
    return false;
  }

  public boolean setIRBarrier(int state)
  {
    return false;
  }

  /**
   * Returns 1, which matches UsbMode.UDISK.
   */
  public int getUsbMode()
  {
    return 1;
  }

  public boolean setUsbMode(int mode)
  {
    return false;
  }

  public boolean installApkSilence(String apkPath)
  {
    return false;
  }

  public boolean setLocationStrategy(int locationType, int locationMode)
  {
    return false;
  }

  /**
   * A source-retention annotation that is dropped at compile time. Its int constants still remain
   * usable, for example UsbMode.MTP, as values for setUsbMode and getUsbMode.
   */
  @Retention(RetentionPolicy.SOURCE)
  public static @interface UsbMode
  {
    public static final int CHARGE_ONLY = 0;
    public static final int UDISK = 1;
    public static final int MTP = 2;
    public static final int PTP = 3;
    public static final int MIDI = 4;
    public static final int ADB = 5;
  }

  @Retention(RetentionPolicy.SOURCE)
  public static @interface LightState
  {
  }

  @Retention(RetentionPolicy.SOURCE)
  public static @interface IRBarrierState
  {
  }

  @Retention(RetentionPolicy.SOURCE)
  public static @interface SimCard
  {
  }

  public static abstract interface ILightSensorEventListener
  {
    public abstract void onLightSensorEvent(int type, float value);
  }

  /**
   * LocationType and LocationMode hold the values for the two int arguments of
   * setLocationStrategy.
   */
  @Retention(RetentionPolicy.SOURCE)
  public static @interface LocationType {
    public static final int GPS_ONLY = 0;
    public static final int BDS_ONLY = 1;
    public static final int GPS_BDS = 2;
  }

  @Retention(RetentionPolicy.SOURCE)
  public static @interface LocationMode {
    public static final int OFF = 0;
    public static final int SENSORS_ONLY = 1;
    public static final int BATTERY_SAVING = 2;
    public static final int HIGH_ACCURACY = 3;
  }
}
