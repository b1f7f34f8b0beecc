/*
 * Client-side wrapper that forwards device controls to an IFlyscaleManager binder supplied at
 * construction. These cover lights, screen, PTT state, network mode, USB debugging, SIM and mobile
 * data, GPS, NV storage and power. Every binder call is wrapped so a RemoteException never reaches
 * the caller; the method returns a per-method fallback value instead, so a failed call cannot be
 * told apart from a real result of that value. Network mode, front-key lock and unlock, and PTT
 * state also or only send broadcast intents through the stored Context. Phone-dependent calls take
 * their phone id from getDefaultPhoneId, which itself falls back to 0.
 */
package android.flyscale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class Flyscale2Manager {
    private static final String TAG = "FlyscaleManager";
    /**
     * Mode ids passed to and returned from the service; the doc on setNetworkMode2 gives the same
     * mapping, and only three of them are offered by getAllPreferredNetworkModes.
     */
    public static final int PREFERRED_NETWORK_MODE_UNKNOWN = -1;
    public static final int PREFERRED_NETWORK_MODE_3G_2G = 1;
    public static final int PREFERRED_NETWORK_MODE_3G_ONLY = 3;
    public static final int PREFERRED_NETWORK_MODE_4G_2G = 5;
    public static final int PREFERRED_NETWORK_MODE_4G_3G_2G = 0;
    public static final int PREFERRED_NETWORK_MODE_4G_ONLY = 2;
    public static final int PREFERRED_NETWORK_MODE_2G_ONLY = 4;
    /**
     * Values exchanged with the service by getPTTState and setPTTState; the fallback 0 in
     * getPTTState equals PTT_STATE_IDLE.
     */
    public static final int PTT_STATE_IDLE = 0;
    public static final int PTT_STATE_SPEAK = 1;
    public static final int PTT_STATE_LISTEN = 2;
    public static final int LIGHT_TYPE_BATTERY = 0;
    public static final int LIGHT_TYPE_NOTIFICATIONS = 1;
    public static final int LIGHT_TYPE_ATTENTION = 2;
    private Context mContext;
    /**
     * Must be non-null: it is never checked, and a NullPointerException from a null service is not
     * caught by the RemoteException handlers.
     */
    private IFlyscaleManager mService;
    public static final String FLYSCALE_SERVICE = "flyscale";
    /**
     * AT command strings exposed for callers; this class does not send them itself.
     */
    public static final String AT_GET_SNVM_1001 = "AT+SNVM=0,1001";
    public static final String AT_SET_SNVM_1001 = "AT+SNVM=1,1001";

    /**
     * Static, so one value is shared by every instance; only setLedLocked writes it.
     */
    private static boolean mLedLocked;

    public Flyscale2Manager(Context context, IFlyscaleManager service) {
        mContext = context;
        mService = service;
    }

    public int[] getAllPreferredNetworkModes() {
        // Builds a fresh array on each call, so callers may modify it; the order is 4G+2G, 4G
        // only, 2G only, per the setNetworkMode2 mapping.
        return new int[]{PREFERRED_NETWORK_MODE_4G_2G,
                         PREFERRED_NETWORK_MODE_4G_ONLY,
                         PREFERRED_NETWORK_MODE_2G_ONLY
        };
    }


    public int getFlashlightBrightness () {
        // 0 is the result when the binder call fails, as in the red, green and blue LED getters
        // below.
        int v = 0;
        try {
            v = mService.getFlashlightBrightness ();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return v;
    }

    public int getRedLedBrightness () {
        int v = 0;
        try {
            v = mService.getRedLedBrightness ();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return v;
    }

    public int getGreenLedBrightness () {
        int v = 0;
        try {
            v = mService.getGreenLedBrightness ();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return v;
    }

    public int getBlueLedBrightness () {
        int v = 0;
        try {
            v = mService.getBlueLedBrightness ();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return v;
    }

    public void setScreenOffTimeOut(int timeOut) {
        Log.i(TAG, "setScreenOffTimeOut,timeOut=" + timeOut);
        try {
            mService.setScreenOffTimeOut(timeOut);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public int getScreenOffTimeOut() {
        Log.i(TAG, "getScreenOffTimeOut");
        // -1 stays as the result on failure; getButtonLightOffTimeOut uses Integer.MIN_VALUE
        // instead, so the two sentinels differ.
        int timeout = -1;
        try {
            timeout = mService.getScreenOffTimeOut();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return timeout;
    }

    public int getButtonLightOffTimeOut() {
        Log.i(TAG, "getButtonLightOffTimeOut");
        int timeout = Integer.MIN_VALUE;
        try {
            timeout = mService.getButtonLightOffTimeOut();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return timeout;
    }

    public boolean isButtonVoiceEnable() {
        Log.i(TAG, "isButtonVoiceEnable");
        boolean enable = false;
        try {
            enable = mService.isButtonVoiceEnable();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return enable;
    }

    public void setButtonVoice(boolean enable) {
        Log.i(TAG, "setButtonVoice,enable=" + enable);
        try {
            mService.setButtonVoice(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    public boolean isTTSEnable() {
        Log.i(TAG, "isTTSEnable");
        boolean enable = false;
        try {
            enable = mService.isTTSEnable();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return enable;
    }

    public void setTTSEnable(boolean enable) {
        Log.i(TAG, "setTTSEnable,enable=" + enable);
        try {
            mService.setTTSEnable(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public int getNetworkMode() {
        Log.i(TAG, "getNetworkMode");
        // The fallback is 4G+2G (5), not UNKNOWN (-1), so a failure looks like a valid mode. The
        // phone id is fetched first in a separate call, and phone 0 is used if that call fails.
        int mode = PREFERRED_NETWORK_MODE_4G_2G;
        try {
            mode = mService.getNetworkMode(getDefaultPhoneId());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return mode;
    }

    public int getPTTState() {
        Log.i(TAG, "getPTTState");
        // 0 equals PTT_STATE_IDLE, so a binder failure reads as idle.
        int state = 0;
        try {
            state = mService.getPTTState();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return state;
    }

    public void goToSleep() {
        Log.i(TAG, "goToSleep");
        try {
            // Event time uses uptimeMillis, the clock that excludes deep sleep; wakeUp passes the
            // same kind of timestamp.
            mService.goToSleep(SystemClock.uptimeMillis());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean isAdbEnabled() {
        Log.i(TAG, "isAdbEnabled");
        boolean enabled = false;
        try {
            String config = mService.getUsbConfig();
            if (config != null) {
                // Config is treated as a comma-separated list: "mtp,adb" splits to [mtp, adb] and
                // yields true, while "adbd" alone yields false because matching is by whole
                // element.
                List<String> configList = Arrays.asList(config.split(","));
                enabled = configList.contains("adb");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return enabled;
    }

    public boolean isScreenOn() {
        Log.i(TAG, "isScreenOn");
        boolean isScreenOn = false;
        try {
            isScreenOn = mService.isScreenOn();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return isScreenOn;
    }

    public void lockFrontKey() {
        Log.i(TAG, "lockFrontKey");
        // Unlike unlockFrontKey, this does not catch exceptions from sendBroadcast, so any runtime
        // failure there reaches the caller.
        Intent intent = new Intent("flyscale.support.frontkey.lock");
        mContext.sendBroadcast(intent);
    }

    public void lockNow(Bundle options) {
        Log.i(TAG, "lockNow");
        try {
            mService.lockNow(options);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public String readStringFromNV() {
        // null on failure, so callers cannot tell a failed read from a null value returned by the
        // service.
        String value = null;
        try {
            value = mService.readStringFromNV();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return value;
    }

    public void reboot(String reason) {
        Log.i(TAG, "reboot,reason=" + reason);
        try {
            mService.reboot(false, reason, true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setAdbEnabled(boolean enable) {
        Log.i(TAG, "setAdbEnabled,enable=" + enable);
        try {
            // Sends a single-function config, "adb" or "none", instead of editing the list that
            // isAdbEnabled reads, so other entries in the current config are not carried over.
            mService.setUsbConfig(enable ? "adb" : "none");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setButtonLightOffTimeOut(int timeOut) {
        Log.i(TAG, "setButtonLightOffTimeOut,timeOut=" + timeOut);
        try {
            mService.setButtonLightOffTimeOut(timeOut);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setLightColor(int lightByte, int color) {
        Log.i(TAG, "setLightColor,lightByte=" + lightByte + ",color=" + color);
        try {
            mService.setLightColor(lightByte, color);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setLightFlashing(int lightByte, int on, int off, int times) {
        // Only lightByte is logged; on, off and times are forwarded unchanged.
        Log.i(TAG, "setLightFlashing,lightByte=" + lightByte);
        try {
            mService.setLightFlashing(lightByte, on, off, times);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asynchronous: this only broadcasts the request, for the phone id returned by
     * getDefaultPhoneId. setNetworkMode2 calls the service directly instead.
     */
    public void setNetworkMode(int mode) {
        Log.i(TAG, "setNetworkMode,networkMode=" + mode);
        Intent intent = new Intent("flyscale.intent.action.NETWORK_MODE");
        intent.putExtra("flyscale.intent.extra.NETWORK_MODE",mode);
        intent.putExtra("flyscale.intent.extra.PHONE_ID", getDefaultPhoneId());
        mContext.sendBroadcast(intent);
    }

    /**
     * Direct set network mode.
     * @param mode 0-4G+3G+2G 1-3G+2G 2-4G 3-3G 4-2G 5.4G+2G
     */
    public void setNetworkMode2(int mode) {
        Log.i(TAG, "setNetworkMode2,networkMode=" + mode);
        try {
            // Phone id comes from getDefaultPhoneId, as in getNetworkMode.
            mService.setNetworkMode(getDefaultPhoneId(), mode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

   

    public void setPTTState(int state) {
        Log.i(TAG, "setPTTState,pttState=" + state);
        // Skips both the service call and the broadcast when the state already matches. Because
        // getPTTState returns 0 on failure, a request for PTT_STATE_IDLE (0) is dropped if that
        // read fails, while any other state is still sent.
        if (state != getPTTState()) {
            try {
                mService.setPTTState(state);
                // The broadcast goes out only after setPTTState returns normally; a
                // RemoteException skips it, so listeners never hear of a change that failed at the
                // binder.
                Intent intent = new Intent("flyscale.intent.action.PTT_STATE");
                intent.putExtra("flyscale.intent.extra.PTT_STATE",state);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.sendBroadcast(intent);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setSystemMuted(boolean state) {
        Log.i(TAG, "setSystemMuted,mute=" + state);
        try {
            mService.setSystemMuted(state);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void shutdown() {
        Log.i(TAG, "shutdown");
        try {
            mService.shutdown(false, true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void turnOffLight(int lightByte) {
        Log.i(TAG, "turnOffLight,lightByte=" + lightByte);
        try {
            mService.turnOffLight(lightByte);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setBrightness(int type , int brightness) {
        Log.i(TAG, "setBrightness,lightByte=" + type + ",brightness=" + brightness);
        try {
            mService.setBrightness(type, brightness);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void unlockFrontKey() {
        Log.i(TAG, "unlockFrontKey");
        try {
            // Catches any Exception, not only RemoteException, since nothing here is a binder
            // call.
            Intent intent = new Intent("flyscale.support.frontkey.unlock");
            mContext.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void wakeUp() {
        Log.i(TAG, "wakeUp");
        try {
            // Same uptime-based timestamp as goToSleep.
            mService.wakeUp(SystemClock.uptimeMillis());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    public boolean writeStringToNV(String str) {
        try {
            // false covers both a failure reported by the service and a binder failure.
            return mService.writeStringToNV(str);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setLedLocked(boolean enable) {
        // Writes the shared static flag, so the change is seen through every instance.
        mLedLocked = enable;
    }

    public int getPrimaryCard() {
        int result = 0;
        try {
            // 0 on failure, which matches a real result of 0.
            result = mService.getPrimaryCard();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setPrimaryCard(int phoneId) {
        try {
            mService.setPrimaryCard(phoneId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public String getActiveSimInfos() {
        String result = null;
        try {
            result = mService.getActiveSimInfos();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }
    

    public void setMobileDataEnabledByPhoneId(int phoneId, boolean enabled) {
        try {
            // This and the SIM, data and GPS methods below swallow RemoteException without
            // logging, unlike the methods above that print the stack trace.
            mService.setMobileDataEnabledByPhoneId(phoneId, enabled);
        } catch (RemoteException e) {
            // ignored
        }
    }

    public boolean getMobileDataEnabledByPhoneId(int phoneId) {
        try {
            // Returns true on failure, so a true result does not confirm that data is on;
            // getMobileDataEnabled does the same.
            return mService.getMobileDataEnabledByPhoneId(phoneId);
        } catch (RemoteException e) {
            // ignored
            return true;
        }
    }

    public void setMobileDataEnabled(boolean enabled) {
        try {
            mService.setMobileDataEnabled(enabled);
        } catch (RemoteException e) {
            // ignored
        }
    }

    public boolean getMobileDataEnabled() {
        try {
            return mService.getMobileDataEnabled();
        } catch (RemoteException e) {
            // ignored
            return true;
        }
    }

    public int getPhoneCount() {
        try {
            // A fallback of 1 pairs with the fallback 0 in getDefaultPhoneId, the only valid index
            // when the count is 1.
            return mService.getPhoneCount();
        } catch (RemoteException e) {
            // ignored
            return 1;
        }
    }

    public boolean isMultiSim() {
        try {
            return mService.isMultiSim();
        } catch (RemoteException e) {
            // ignored
            return false;
        }
    }

    public int getDefaultPhoneId() {
        try {
            // Used by getNetworkMode, setNetworkMode and setNetworkMode2; when this call fails
            // they all target phone 0.
            return mService.getDefaultPhoneId();
        } catch (RemoteException e) {
            // ignored
            return 0;
        }
    }

    public void setGps(boolean enabled) {
        try {
            mService.setGps(enabled);
        } catch (RemoteException e) {
            // ignored
        }
    }

    public boolean getGps() {
        try {
            return mService.getGps();
        } catch (RemoteException e) {
            // ignored
            return false;
        }
    }

    private int getStringLengthFromNV() {
        int maxlen = 255;
        return maxlen;

    }
}
