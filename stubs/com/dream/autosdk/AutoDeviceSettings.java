// Stand-in for a radio vendor auto SDK's settings constants.
package com.dream.autosdk;

public class AutoDeviceSettings {
    public enum AutoConst {
        PROGRAM_NONE, PROGRAM_CAPTURE;

        public int id() {
            return ordinal();
        }
    }
}
