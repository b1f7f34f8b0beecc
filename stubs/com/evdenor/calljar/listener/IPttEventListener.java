// Stand-in for the radio call SDK's PTT event listener interface.
package com.evdenor.calljar.listener;

public interface IPttEventListener {
    void onPttEvent(int pttType, int event);
}
