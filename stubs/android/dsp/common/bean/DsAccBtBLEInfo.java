// Stand-in for the device framework's DSP data bean: an accessory's Bluetooth LE details.
package android.dsp.common.bean;

public class DsAccBtBLEInfo {
}
