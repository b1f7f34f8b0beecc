// Stand-in for a radio vendor's talk-mode service client.
package com.bozhou.mode;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ModeManager {
    public enum Mode {NONE, SINGLE_PUBLIC, SINGLE_PRIVATE, MULTI_PUBLIC, MULTI_PRIVATE}

    public interface ModeListener {
        void onModeChanged(Mode mode);
    }

    public interface MicHornUseListener {
        void onMicHornUseChanged(int micHornUse);
    }

    private static final ModeManager sInstance = new ModeManager();
    private final List<ModeListener> mModeListeners = new ArrayList<>();
    private final List<MicHornUseListener> mMicListeners = new ArrayList<>();
    private Mode mMode = Mode.NONE;
    private int mMicHornUse;

    public static ModeManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
    }

    public Mode getCurrentMode() {
        return mMode;
    }

    public int getMicHornUse() {
        return mMicHornUse;
    }

    public void setMicHornUse(int micHornUse) {
        mMicHornUse = micHornUse;
        for (MicHornUseListener l : new ArrayList<>(mMicListeners)) l.onMicHornUseChanged(micHornUse);
    }

    public void registerListener(ModeListener listener) {
        mModeListeners.add(listener);
    }

    public void unRegisterListener(ModeListener listener) {
        mModeListeners.remove(listener);
    }

    public void registerMicHornUseListener(MicHornUseListener listener) {
        mMicListeners.add(listener);
    }

    public void unRegisterMicHornUseListener(MicHornUseListener listener) {
        mMicListeners.remove(listener);
    }
}
