/*
 * Forwards light and IR-cut commands to an IOCustomService that arrives asynchronously through
 * serviceConnectSuccessful once LovUtility's binding completes. Until then, and after release, the
 * service field is null. Each setter's call then throws a NullPointerException that its catch
 * discards, so the command has no effect. Remote failures are discarded the same way.
 */
package com.service.lg;

import android.content.Context;
import android.util.Log;

public class DeviceManager implements LovUtility.OnServiceConnectListener{

    private static final String TAG = "DeviceManager";

    private Context mContext;
    private LovUtility mLovUtility;
    private IOCustomService mIOCustomService = null;

    public DeviceManager(Context context, LovUtility lovUtility) {
        mContext = context;
        mLovUtility = lovUtility;
        // Registers for the connection callback; the service reference stays null until that
        // callback fires.
        mLovUtility.setOnServiceConnectListener(this);
    }

    /**
     * mode is passed to the service unchanged; this class checks no range.
     */
    public void setIrCut(int mode) {
        try {
            mIOCustomService.setIrCut(mode);
        } catch (Exception e){

        }

    }

    public void setInfraredLed(int enable) {
        try {
            mIOCustomService.setInfraredLed(enable);
        } catch (Exception e){

        }
    }

    public void setLedGreen(int enable) {
        try {
            mIOCustomService.setLedGreen(enable);
        } catch (Exception e){

        }

    }

    public void setLedYellow(int enable) {
        try {
            mIOCustomService.setLedYellow(enable);
        } catch (Exception e){

        }

    }

    public void setLedRed(int enable) {
        try {
            mIOCustomService.setLedRed(enable);
        } catch (Exception e){

        }

    }

    public void setWhiteLed(int enable) {
        try {
            mIOCustomService.setWhiteLed(enable);
        } catch (Exception e){

        }

    }

    public void setExposureRedLed(int enable) {
        try {
            mIOCustomService.setExposureRedLed(enable);
        } catch (Exception e){

        }

    }

    public void setExposureBlueLed(int enable) {
        try {
            mIOCustomService.setExposureBlueLed(enable);
        } catch (Exception e){

        }
    }

    public void release() {
        // Dropping the reference makes later setter calls end in the catch instead of reaching the
        // service.
        if (mIOCustomService != null) {
            mIOCustomService = null;
        }
        if (mLovUtility != null) {
            // The listener is cleared before unbinding, so a late connection callback cannot hand
            // this object a service again.
            mLovUtility.setOnServiceConnectListener(null);
            mLovUtility.release();
            mLovUtility = null;
        }
    }

    @Override
    public void serviceConnectSuccessful(IOCustomService ioCustomService) {
        Log.i(TAG, "serviceConnectSuccessful lovService = " + ioCustomService);
        mIOCustomService = ioCustomService;

    }
}
