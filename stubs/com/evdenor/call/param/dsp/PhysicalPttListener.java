// Stand-in for the radio call SDK's physical PTT key listener interface.
package com.evdenor.call.param.dsp;

public interface PhysicalPttListener {
    void onPhysicalPtt(boolean down);
}
