/*
 * Callback that reports a USB link as connected or disconnected.
 */
package com.peltanex.listener;

public interface UsbStatusListener {
	public void onConnection(boolean connection);
}
