// Stand-in for the vendor framework's "gotakeymonitor" system service.
package android.app;

interface IGotaKeyMonitor {
}
