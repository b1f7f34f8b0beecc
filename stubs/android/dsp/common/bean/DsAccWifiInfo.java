// Stand-in for the device framework's DSP data bean: an accessory's Wi-Fi details.
package android.dsp.common.bean;

public class DsAccWifiInfo {
}
