// Stand-in for the Baidu TTS SDK's AuthInfo: the licence check's answer.
package com.baidu.tts.auth;

public class AuthInfo {
	private final boolean offlineSuccess;

	public AuthInfo(boolean offlineSuccess) {
		this.offlineSuccess = offlineSuccess;
	}

	public boolean isOfflineSuccess() {
		return offlineSuccess;
	}
}
