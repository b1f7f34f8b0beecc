// Stand-in for the device framework's DSP data bean: an accessory's photo resolution.
package android.dsp.common.bean;

public class DsAccPhotoResolution {
}
