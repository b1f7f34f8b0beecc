// Stand-in for the smart glasses' key service binder.
package com.selvovel.glass3.core.key;

import android.hardware.usb.UsbDevice;
import com.selvovel.glass3.core.key.IKeyEventListener;

interface IKeyServiceAIDL {
    int open(in UsbDevice device);
    void release(int serviceId);
    void releaseAll();
    boolean registerKeyEventLister(int serviceId, IKeyEventListener listener);
    boolean unregisterKeyEventListener(int serviceId, IKeyEventListener listener);
}
