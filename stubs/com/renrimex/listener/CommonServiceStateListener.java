// Stand-in for the device service library's listener of the common service connection.
package com.renrimex.listener;

public interface CommonServiceStateListener {
    void onCommonServiceConnection(boolean connected);
}
