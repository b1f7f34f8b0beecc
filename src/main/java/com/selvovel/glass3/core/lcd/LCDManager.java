package com.selvovel.glass3.core.lcd;

import android.util.SparseArray;

import com.selvovel.glass3.library.lcd.LCD;

public class LCDManager {
    private static final LCDManager instance = new LCDManager();
    private final SparseArray<LCD> lcds = new SparseArray<>();

    public static LCDManager getInstance() {
        return instance;
    }

    public synchronized LCD get(int deviceKey) {
        return lcds.get(deviceKey);
    }

    public synchronized void add(int deviceKey) {
        if (lcds.get(deviceKey) == null) {
            lcds.put(deviceKey, new LCD());
        }
    }

    public synchronized void remove(int deviceKey) {
        lcds.remove(deviceKey);
    }

    public synchronized void release() {
        for (int i = 0; i < lcds.size(); i++) {
            lcds.valueAt(i).lcdDestroy();
        }
        lcds.clear();
    }
}
