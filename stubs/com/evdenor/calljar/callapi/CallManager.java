// Stand-in for the radio call SDK's call manager; the radio call service is absent here, so connecting fails.
package com.evdenor.calljar.callapi;

import android.content.Context;

import com.evdenor.calljar.listener.IPttEventListener;

import java.util.ArrayList;
import java.util.List;

public class CallManager extends HytCallApi {
    private final List<IPttEventListener> mPttListeners = new ArrayList<>();
    private boolean mPocConnected;
    private boolean mPocActive;

    public CallManager(Context context, HytCallApiConnectStateListener listener) {
        listener.onApiConnectFailed();
    }

    public boolean isPocAllowedInitiateCall(int callType) {
        return true;
    }

    public void notifyPocActivityStatus(boolean active) {
        mPocActive = active;
    }

    public void notifyPocConnected() {
        mPocConnected = true;
    }

    public void notifyPocDisconnected() {
        mPocConnected = false;
    }

    public void addPttEventListener(IPttEventListener listener) {
        if (!mPttListeners.contains(listener)) {
            mPttListeners.add(listener);
        }
    }

    public void removePttEventListener(IPttEventListener listener) {
        mPttListeners.remove(listener);
    }
}
