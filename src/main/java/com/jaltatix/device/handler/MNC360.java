/*
 * Drives the red and green LEDs and reports the IMEI through a vendor SDK. init sets the SDK up
 * lazily on the first LED or IMEI call.
 */
package com.jaltatix.device.handler;

import com.jaltatix.PocService;
import com.dream.api.broadcast.LocalBroadcastManager;
import com.dream.api.infc.DeviceManager;
import com.dream.api.infc.LedVibrationManager;
import com.dream.api.manager.SDKManager;

public class MNC360 extends DeviceHandler {

    private static final String TAG = "MNC360";
    private DeviceManager deviceManager;
    private LocalBroadcastManager localBroadcastManager;
    private LedVibrationManager ledVibrationManager;

    public MNC360(PocService service) {
        super(service);
    }

    /**
     * Guarded by deviceManager alone: once it is non-null, the SDK is not initialised again, and
     * the other two managers are fetched in the same pass.
     */
    private void init() {
        if (deviceManager == null) {
            SDKManager.init(service);
            deviceManager = SDKManager.getCommonManager().getDeviceManager();
            localBroadcastManager = LocalBroadcastManager.getInstance(service);
            ledVibrationManager = SDKManager.getCommonManager().getLedVibrationManager();
        }
    }

    @Override
    public boolean setRedLed(int light) {
        init();
        if (ledVibrationManager != null) {
            // Only the third argument differs from setGreenLed (1 here, 2 there), and light is
            // passed through unchanged.
            ledVibrationManager.controlLED(1, light, 1, 0, 60000, 0, -1);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int light) {
        init();
        if (ledVibrationManager != null) {
            ledVibrationManager.controlLED(1, light, 2, 0, 60000, 0, -1);
        }
        return true;
    }


    @Override
    public String[] getIMEI() {
        init();
        // Both slots hold the same IMEI, read twice from deviceManager.
        return new String[]{deviceManager.getDeviceImei(), deviceManager.getDeviceImei()};
    }


}
