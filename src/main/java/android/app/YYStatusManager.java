/*
 * Wraps a remote IYYStatusManager interface so callers can read and write key/value settings and
 * drive LEDs, signal lights, torch, laser, IR filter, brightness, sleep time and airplane mode
 * without handling remote failures. Every method follows the same path: if the service reference
 * is null it skips the call, otherwise it forwards the arguments unchanged and catches
 * RemoteException. On either failure, getters return a fixed fallback or the caller's default, and
 * setters do nothing beyond logging. Only RemoteException is caught, so any other exception from
 * the service reaches the caller. The two fields are set once in the constructor, and no method
 * depends on another having been called first.
 */
package android.app;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

public class YYStatusManager {
    private static final String TAG = "YYStatusManager";

    private Context mContext;
    /**
     * Never reassigned after construction, so a null passed to the constructor makes every method
     * take its fallback path for the object's whole life.
     */
    private IYYStatusManager mService;

    /**
     * Both arguments are stored as given with no null check; passing a null service is allowed and
     * yields an object whose calls all fall back.
     */
    public YYStatusManager(Context context, IYYStatusManager service) {
        mContext = context;
        mService = service;
    }

    /**
     * Logs the service reference at info level on every call, then returns null when the service
     * is missing or the call throws RemoteException. A caller therefore cannot tell a failed call
     * from a null result given by the service.
     */
    public String getValue(String key) {
        Log.i(TAG, "mService = " + mService);
        if (mService != null) {
            try {
                return mService.getValue(key);
            } catch (RemoteException e) {
                Log.e(TAG, "requestAction: RemoteException!", e);
            }
        }
        return null;
    }

    /**
     * defValue is passed to the service so it can apply it itself, and the same defValue is
     * returned locally when there is no service or the call fails. The caller gets its default in
     * all three cases.
     */
    public String getStringValue(String key, String defValue) {
        if (mService == null) {
            return defValue;
        }
        try {
            return mService.getStringValue(key, defValue);
        } catch (RemoteException e) {
            Log.e(TAG, "requestAction: RemoteException!", e);
        }
        return defValue;
    }

    /**
     * Same pattern as getStringValue: with defValue 5, a missing service or a RemoteException both
     * return 5.
     */
    public int getIntValue(String key, int defValue) {
        if (mService == null) {
            return defValue;
        }
        try {
            return mService.getIntValue(key, defValue);
        } catch (RemoteException e) {
            Log.e(TAG, "requestAction: RemoteException!", e);
        }
        return defValue;
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        if (mService == null) {
            return defValue;
        }
        try {
            return mService.getBooleanValue(key, defValue);
        } catch (RemoteException e) {
            Log.e(TAG, "requestAction: RemoteException!", e);
        }
        return defValue;
    }

    /**
     * Fire-and-forget: there is no return value, so a caller cannot learn whether the write
     * reached the service.
     */
    public void setValue(String key, String value) {
        if (mService != null) {
            try {
                mService.setValue(key, value);
            } catch (RemoteException e) {
                Log.e(TAG, "setSystemPerprotiesValue requestAction: RemoteException!", e);
            }
        }
    }

    /**
     * Colour, value and time are forwarded without range checks; any validation happens on the
     * service side.
     */
    public void setLedOn(int color, int value, int time) {
        if (mService != null) {
            try {
                mService.setLedOn(color, value, time);
            } catch (RemoteException e) {
                Log.e(TAG, "setLedOn requestAction: RemoteException!", e);
            }
        }
    }

    public void setLedOff() {
        if (mService != null) {
            try {
                mService.setLedOff();
            } catch (RemoteException e) {
                Log.e(TAG, "setLedOff requestAction: RemoteException!", e);
            }
        }
    }

    /**
     * A missing service or a RemoteException both yield false, which reads the same as location
     * being off.
     */
    public boolean isLocationEnabled() {
        if (mService != null) {
            try {
                return mService.isLocationEnabled();
            } catch (RemoteException e) {
                Log.e(TAG, "isLocationEnabled requestAction: RemoteException!", e);
            }
        }
        return false;
    }

    /**
     * Both failure paths return 15000; the catch branch returns directly instead of falling
     * through, and it logs at debug level rather than error.
     */
    public int getSleepTime() {
        if (mService != null) {
            try {
                return mService.getSleepTime();
            } catch (RemoteException e) {
                Log.d(TAG, "getSleepTime: " + e);
                return 15000;
            }
        }
        return 15000;
    }

    public void setSleepTime(int time) {
        if (mService != null) {
            try {
                mService.setSleepTime(time);
            } catch (RemoteException e) {
                Log.e(TAG, "setSleepTime requestAction: RemoteException!", e);
            }
        }
    }

    public void setLaserStatus(boolean status) {
        if (mService != null) {
            try {
                mService.setLaserStatus(status);
            } catch(RemoteException e) {
                Log.e(TAG, "setLaserStatus requestAction: RemoteException!", e);
            }
        }
    }

    public void setSignalOn(int channelId, int signalStatus, int flashTime) {
        if (mService != null) {
            try {
                mService.setSignalOn(channelId, signalStatus, flashTime);
            } catch (RemoteException e) {
                Log.e(TAG, "setSignalStatus requestAction: RemoteException!", e);
            }
        }
    }

    public void setSignalOff() {
        if (mService != null) {
            try {
                mService.setSignalOff();
            } catch (RemoteException e) {
                Log.e(TAG, "setSignalOff requestAction: RemoteException!", e);
            }
        }
    }

    public void setTorchOnOff(boolean status) {
         if (mService != null) {
            try {
                mService.setTorchOnOff(status);
            } catch (RemoteException e) {
                Log.e(TAG, "setTorchOnOff requestAction: RemoteException!", e);
            }
        }
    }

    public void setIrfilterStatus(int status) {
         if (mService != null) {
            try {
                mService.setIrfilterStatus(status);
            } catch (RemoteException e) {
                Log.e(TAG, "setTorchOnOff requestAction: RemoteException!", e);
            }
        }
    }

    /**
     * 110 is the fallback when the service is missing or the call throws; a real reading of 110
     * looks identical.
     */
    public int getBrightnessValue() {
        if (mService != null) {
            try {
                return mService.getBrightnessValue();
            } catch (RemoteException e) {
                Log.e(TAG, "getBrightnessValue requestAction: RemoteException!", e);
            }
        }
        return 110;
    }

    public void setBrightnessValue(int value) {
        if (mService != null) {
            try {
                mService.setBrightnessValue(value);
            } catch (RemoteException e) {
                Log.e(TAG, "setBrightnessValue requestAction: RemoteException!", e);
            }
        }
    }

    public boolean isAirplaneModeOn() {
        if (mService != null) {
            try {
                return mService.isAirplaneModeOn();
            } catch (RemoteException e) {
                Log.e(TAG, "isAirplaneModeOn requestAction: RemoteException!", e);
            }
        }
        return false;
    }

    public void setAirplaneModeOn(boolean on) {
        if (mService != null) {
            try {
                 mService.setAirplaneModeOn(on);
            } catch (RemoteException e) {
                Log.e(TAG, "setAirplaneModeOn requestAction: RemoteException!", e);
            }
        }
    }

    public void setHideHomeKey(boolean status) {
        if (mService != null) {
            try {
                 mService.setHideHomeKey(status);
            } catch (RemoteException e) {
                Log.e(TAG, "setHideHomeKey requestAction: RemoteException!", e);
            }
        }
    }

    /**
     * -1 is returned when the call cannot be made, so a service result of -1 is indistinguishable
     * from a failed call.
     */
    public int irfilterCtrl(int command, int value) {
        if (mService != null) {
            try {
                return mService.irfilterCtrl(command, value);
            } catch (RemoteException e) {
                Log.e(TAG, "irfilterCtrl requestAction: RemoteException!", e);
            }
        }
        return -1;
    }

    /**
     * The three ints are forwarded in the same order the service method takes them.
     */
    public void setYellowOn(int value,int time, int illumination) {
        if (mService != null) {
            try {
                mService.setYellowOn(value, time, illumination);
            } catch (RemoteException e) {
                Log.e(TAG, "setYellowOn requestAction: RemoteException!", e);
            }
        }
    }

    public void setYellowOff() {
        if (mService != null) {
            try {
                mService.setYellowOff();
            } catch (RemoteException e) {
                Log.e(TAG, "setYellowOff requestAction: RemoteException!", e);
            }
        }
    }
}
