// Stand-in for the smart-glasses common library's recorder interface.
package com.selvovel.glxss.common.push.record;

public interface RecordController {
    enum Status {
        STARTED, RECORDING, PAUSED, RESUMED, STOPPED
    }

    interface Listener {
        void onStatusChange(Status status);
    }
}
