// Stand-in for a radio vendor auto SDK's programmable-key service client; keeps the key programs.
package com.dream.autosdk.programmable;

public class ProgramManager {
    private static final ProgramManager sInstance = new ProgramManager();
    private int mA, mB, mM;

    public static ProgramManager getInstance() {
        return sInstance;
    }

    public int getAProgram() {
        return mA;
    }

    public void setAProgram(int program) {
        mA = program;
    }

    public int getBProgram() {
        return mB;
    }

    public int getMProgram() {
        return mM;
    }
}
