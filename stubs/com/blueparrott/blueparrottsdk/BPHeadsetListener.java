// Stand-in for the BlueParrott headset SDK's BPHeadsetListener: told of connection and button events.
package com.blueparrott.blueparrottsdk;

public interface BPHeadsetListener {
	void onConnect();

	void onConnectFailure(int reason);

	void onConnectProgress(int percentage);

	void onDisconnect();

	void onButtonDown(int buttonId);

	void onButtonUp(int buttonId);

	void onDoubleTap(int buttonId);

	void onLongPress(int buttonId);

	void onTap(int buttonId);

	void onModeUpdate();

	void onModeUpdateFailure(int reason);
}
