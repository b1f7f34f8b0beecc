// Stand-in for the device framework's DSP dial-rules helper.
package android.util;

public class DspDialRulesUtils {
}
