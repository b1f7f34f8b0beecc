// Stand-in for a scanner vendor's scan-key service client; keeps the callbacks per key code.
package com.seuic.scankey;

import java.util.HashMap;
import java.util.Map;

public class ScanKeyService {
    private static final ScanKeyService sInstance = new ScanKeyService();
    private final Map<String, IKeyEventCallback> mCallbacks = new HashMap<>();

    public static ScanKeyService getInstance() {
        return sInstance;
    }

    public void registerCallback(IKeyEventCallback callback, String keyCodes) {
        for (String key : keyCodes.split(",")) {
            mCallbacks.put(key.trim(), callback);
        }
    }
}
