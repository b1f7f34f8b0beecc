/*
 * Maps the results and events of voice calls onto the service's video-session notifications. Start
 * and invite both pass the same type value, 26, and every path first requires a
 * VideoSessionManager, except NotifyVoiceCallStart. One instance per process keeps the first
 * service it was given.
 */
package com.jaltatix.manager;

import com.jaltatix.PocService;
import com.jaltatix.R;

public class VoiceCallManager {
	private PocService service;
	private static VoiceCallManager instance;

	private static String TAG = "VoiceCallManager";

	private VoiceCallManager(PocService service) {
		this.service = service;
	}

	public static VoiceCallManager getInstance(PocService service) {
		if (instance == null) {
			instance = new VoiceCallManager(service);
		}
		return instance;
	}

	/**
	 * A result of 0 starts the session. Results 1, 2 and 6 are shown, spoken and then ended with
	 * false. Any other nonzero code ends with true and shows no message. All of this is skipped
	 * when there is no VideoSessionManager.
	 */
	public void HandleVoiceCallStart(int voiceCallStartResult) {

		if (service.getVideoSessionManager() != null) {
			if (voiceCallStartResult == 0) {
				service.notifyVideoStart(
						service.getVideoSessionManager()
								.getVoiceCallSessionUserId(),
						26);

			} else {
				String toastMessage = null;
				if (voiceCallStartResult == 2) {
					toastMessage = service.getString(R.string.OtherIsBusy);
				} else if (voiceCallStartResult == 6) {
					toastMessage = service.getString(R.string.EncryptionNotMatch);
				} else if (voiceCallStartResult == 1) {
					toastMessage = service.getString(R.string.RequestIsRejected);
				}

				if (toastMessage != null) {
					service.ShowToast(toastMessage);
					// The failure text is spoken with canClearWhenPlayOrder true and no order id.
					service.voice(toastMessage, true, false, true, true, null);
					service.notifyVideoEnd(service.getVideoSessionManager()
							.getVoiceCallSessionUserId(), false);
				} else {
					service.notifyVideoEnd(service.getVideoSessionManager()
							.getVoiceCallSessionUserId(), true);
				}
			}
		}
	}

	public void NotifyVoiceCallStart(long sessionUserId) {
		service.notifyInviteVideo(
				sessionUserId,
				service.getUserName(sessionUserId),
				26);
	}

	/**
	 * nType is not used; every call hangs up the current voice-call session user.
	 */
	public void NotifyVoiceCallEnd(int nType) {

		if (service.getVideoSessionManager() != null) {
			// 挂断
			service.notifyVideoEnd(service.getVideoSessionManager()
					.getVoiceCallSessionUserId(), true);
		}
	}

}
