// Stand-in for the radio call SDK's call API base; holds its connection-state listener type.
package com.evdenor.calljar.callapi;

public class HytCallApi {
    public interface HytCallApiConnectStateListener {
        void onApiConnectFailed();

        void onApiConnected();

        void onApiDisconnected();
    }
}
