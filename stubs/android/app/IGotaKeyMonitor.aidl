// Stand-in for the vendor framework's "gotakeymonitor" system service.
package android.app;

import android.app.IGotaKeyHandler;

interface IGotaKeyMonitor {
    void setHandler(IGotaKeyHandler handler);
}
