// Stand-in for the device framework's DSP data bean: an accessory's machine details.
package android.dsp.common.bean;

public class DsAccMachineInfo {
}
