// Stand-in for the device framework's DSP dial-rules helper: turns a dialled number into the radio's air-interface ID.
package android.util;

import android.content.Context;

public class DspDialRulesUtils {
    public static int phoneNumber2AirInterfaceID(Context context, String number, int callType) {
        return Integer.parseInt(number.trim());
    }
}
