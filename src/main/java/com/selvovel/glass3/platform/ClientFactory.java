package com.selvovel.glass3.platform;

import android.os.IBinder;

import com.selvovel.glass3.core.camera.client.CameraClient;
import com.selvovel.glass3.core.key.client.KeyEventClient;
import com.selvovel.glass3.core.lcd.client.LCDClient;
import com.selvovel.glass3.core.sensor.client.SensorClient;
import com.selvovel.glass3.library.IBaseClient;
import com.selvovel.glass3.library.ParameterHolder;

class ClientFactory {
    private static final ClientFactory INSTANCE = new ClientFactory();

    static ClientFactory getInstance() {
        return INSTANCE;
    }

    IBaseClient createClient(ParameterHolder holder) {
        IBinder binder = ServiceConnectionManager.getInstance().getService(holder.type);
        if (binder == null) {
            return null;
        }
        switch (holder.type) {
            case 2:
                return new CameraClient(binder);
            case 3:
                return new LCDClient(binder);
            case 4:
                return new SensorClient(binder);
            case 5:
                return new KeyEventClient(binder);
            default:
                return null;
        }
    }
}
