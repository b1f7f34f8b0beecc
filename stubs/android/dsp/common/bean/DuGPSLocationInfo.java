// Stand-in for the device framework's DSP data bean: a GPS fix from the radio.
package android.dsp.common.bean;

public class DuGPSLocationInfo {
}
