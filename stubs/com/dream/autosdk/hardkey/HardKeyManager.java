// Stand-in for a radio vendor auto SDK's hard-key service client; keeps the registered listeners.
package com.dream.autosdk.hardkey;

import java.util.concurrent.CopyOnWriteArrayList;

public class HardKeyManager {
    public interface HardKeyListener {
        void onPTTInputKeyEvent(boolean longPress, boolean down);

        void onAlarmInputKeyEvent(boolean longPress, boolean down);

        void onRecordVideoInputKeyEvent(boolean longPress, boolean down);

        void onRecordAudioInputKeyEvent(boolean longPress, boolean down);

        void onShutterInputKeyEvent(boolean longPress, boolean down);

        void onHighLightsKeyEvent(boolean longPress, boolean down);

        void onRadioKeyEvent(int keyCode);
    }

    private static final HardKeyManager sInstance = new HardKeyManager();
    private final CopyOnWriteArrayList<HardKeyListener> mListeners = new CopyOnWriteArrayList<>();

    public static HardKeyManager getInstance() {
        return sInstance;
    }

    public void registerHardKeyListener(HardKeyListener listener) {
        mListeners.addIfAbsent(listener);
    }

    public void unregisterHardKeyListener(HardKeyListener listener) {
        mListeners.remove(listener);
    }
}
