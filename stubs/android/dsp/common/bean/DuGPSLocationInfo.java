// Stand-in for the device framework's DSP data bean (DuGPSLocationInfo): a GPS fix from the radio.
package android.dsp.common.bean;

public class DuGPSLocationInfo {
}
