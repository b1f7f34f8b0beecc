package com.selvovel.glass3.library.audio;

import android.util.SparseArray;

public class AudioManager {
    private static final AudioManager instance = new AudioManager();
    private final SparseArray<Audio> audios = new SparseArray<>();

    public static AudioManager getInstance() {
        return instance;
    }

    public synchronized Audio get(int deviceId) {
        return audios.get(deviceId);
    }

    public synchronized Audio put(int deviceId) {
        Audio audio = audios.get(deviceId);
        if (audio == null) {
            audio = new Audio();
            audios.put(deviceId, audio);
        }
        return audio;
    }

    public synchronized void destroy() {
        for (int i = 0; i < audios.size(); i++) {
            audios.valueAt(i).destroy();
        }
        audios.clear();
    }
}
