/*
 * Steps through the current user's stored voice messages, fetched by index from the database
 * manager and played through the service. voiceDescIndex is a cursor shared by all navigation
 * methods, with -1 meaning no position yet. lastPlayType records the direction of the last
 * numbered step, so that a change of direction replays the current message first.
 * postResetVoiceIntexCallback schedules a reset ten seconds after the most recent call, returning
 * the cursor to its unset state after a pause. One instance per process keeps the first service it
 * was given.
 */
package com.jaltatix.manager;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

public class VoicePlayManager {
	private static String TAG = "VoicePlayManager";
	private static final int PlayType_None = 0;
	private static final int PlayType_PlayPrevious = 1;
	private static final int PlayType_PlayNext = 2;

	private static final int Type_All = 0;
	private static final int Type_Receive = 1;
	private PocService service;
	private int voiceDescIndex = -1;
	private ResetVoiceIntexCallback resetVoiceIntexCallback;
	private int lastPlayType = PlayType_None;
	private static VoicePlayManager instance;

	private VoicePlayManager(PocService service) {
		this.service = service;
	}

	public static VoicePlayManager getInstance(PocService service) {
		if (instance == null) {
			instance = new VoicePlayManager(service);
		}
		return instance;
	}

	/**
	 * Does nothing while the cursor is already unset.
	 */
	public void resetVoiceDescIndex() {
		if (voiceDescIndex != -1) {
			reset();
		}
	}

	private void reset() {
		voiceDescIndex = -1;
		lastPlayType = PlayType_None;
	}

	public void playNextVoice() {
		if (service.GetCurrentState() == PocService.OnLine) {
			// The cursor is clamped at 0, so calling this from -1 or 0 plays index 0 again.
			this.voiceDescIndex--;
			if (this.voiceDescIndex < 0) {
				this.voiceDescIndex = 0;
			}
			PlayVoiceMessage(voiceDescIndex, Constant.VoiceFlag_LoopPlay,
					Type_All);
		} else {
			service.voice(service.getString(R.string.nowIsNotLogged), true);
		}

	}

	public void playLastVoice() {
		if (service.GetCurrentState() == PocService.OnLine) {
			PlayVoiceMessage(0, Constant.VoiceFlag_None, Type_Receive);
		} else {
			service.voice(service.getString(R.string.nowIsNotLogged), true);
		}
	}

	public void playPreviousVoice() {
		if (service.GetCurrentState() == PocService.OnLine) {
			// There is no upper bound here; past the last message, PlayVoiceMessage falls back to
			// index 0, which wraps the sequence.
			this.voiceDescIndex++;
			PlayVoiceMessage(voiceDescIndex, Constant.VoiceFlag_LoopPlay,
					Type_All);
		} else {
			service.voice(service.getString(R.string.nowIsNotLogged), true);
		}
	}

	public void PlayVoiceMessage(int index, String emergency, int type) {
		Log.i(TAG, "PlayVoiceMessage:index:" + index);

		// If anyone is speaking, nothing plays, but any cursor change the caller already made is
		// kept.
		if (service.getSpeakerIds().size() > 0) {
			// 有人在讲话不播报离线消息
			return;
		}

		// A negative index plays nothing.
		if (index >= 0) {

			MyMessage message = service
					.getDataBaseManager().getVoiceMessage(
							index, service.getId(),
							type);

			if (message != null) {
				realPlayVoiceMessage(message, emergency);
			} else {
				// When the index has no message, the cursor is reset to 0 and the first message is
				// played instead; with 3 messages, index 3 plays index 0.
				this.voiceDescIndex = 0;
				message = service
						.getDataBaseManager().getVoiceMessage(
								voiceDescIndex, service.getId(),
								type);
				if (message != null) {
					realPlayVoiceMessage(message, emergency);
				}
			}

		}
	}

	public void realPlayVoiceMessage(MyMessage message, String emergency) {
		if (message != null) {
			// Stored bytes are played as encoded data in their recorded format; otherwise the file
			// at the message's URI string is read and played as raw data.
			if (message.getData() != null) {
				byte data[] = message.getData();
				int format = message.getFormat();
				service.playEncodedData(data, format, true, true, true,
						emergency);
			} else {
				byte data[] = CommonUtil.File2Bytes(message.getUriString());
				service.PlayData(data, true, true, emergency);
			}
		}
	}

	public void playPreviousVoiceInNumber(int number) {
		if (service.GetCurrentState() == PocService.OnLine) {
			int count = service
					.getDataBaseManager().getVoiceMessageCount(
							service.getId());

			if (count > 0) {
				// The cursor moves only on a fresh start or when continuing in the same direction,
				// so after a next step the first previous step replays the current message.
				if (lastPlayType == PlayType_None
						|| lastPlayType == PlayType_PlayPrevious) {
					// The cursor cycles upward through a window from 0 to
					// getFirstVoiceIndex(number); with number 5 and 10 messages, it goes 0, 1, 2,
					// 3, 4, then back to 0.
					if (this.voiceDescIndex == -1) {
						this.voiceDescIndex = 0;
					} else {
						this.voiceDescIndex++;
						if (this.voiceDescIndex < 0) {
							this.voiceDescIndex = 0;
						}
						if (this.voiceDescIndex > getFirstVoiceIndex(number)) {
							this.voiceDescIndex = 0;
						}
					}
				}

				PlayVoiceMessage(voiceDescIndex, Constant.VoiceFlag_LoopPlay,
						Type_All);

				lastPlayType = PlayType_PlayPrevious;
			}

		} else {
			service.voice(service.getString(R.string.nowIsNotLogged), true);
		}
	}

	public void playNextVoiceInNumber(int number) {
		if (service.GetCurrentState() == PocService.OnLine) {

			int count = service
					.getDataBaseManager().getVoiceMessageCount(
							service.getId());
			if (count > 0) {
				if (lastPlayType == PlayType_None
						|| lastPlayType == PlayType_PlayNext) {
					// The downward walk starts at the top of the window and wraps back to it below
					// 0; with number 5 and 10 messages, it goes 4, 3, 2, 1, 0, then 4.
					if (this.voiceDescIndex == -1) {
						this.voiceDescIndex = getFirstVoiceIndex(number);
					} else {
						this.voiceDescIndex--;
						// Pulls the cursor back into the window if the message count has shrunk
						// since the last step.
						if (this.voiceDescIndex > getFirstVoiceIndex(number)) {
							this.voiceDescIndex = getFirstVoiceIndex(number);
						}
						if (this.voiceDescIndex < 0) {
							this.voiceDescIndex = getFirstVoiceIndex(number);
						}
					}
				}
				PlayVoiceMessage(voiceDescIndex, Constant.VoiceFlag_LoopPlay,
						Type_All);

				lastPlayType = PlayType_PlayNext;
			}

		} else {
			service.voice(service.getString(R.string.nowIsNotLogged), true);
		}
	}

	/**
	 * Returns min(number, count) - 1; number 5 with 3 messages gives 2, and a count of 0 gives -1.
	 */
	private int getFirstVoiceIndex(int number) {
		int count = service
				.getDataBaseManager().getVoiceMessageCount(
						service.getId());
		if (count >= number) {
			return number - 1;
		} else {
			return count - 1;
		}
	}

	public void postResetVoiceIntexCallback() {
		Log.e(TAG, "postResetVoiceIntexCallback");
		// Cancelling before posting means only the latest timer fires, ten seconds after the last
		// call.
		service.getHandler().removeCallbacks(resetVoiceIntexCallback);

		resetVoiceIntexCallback = new ResetVoiceIntexCallback();
		service.getHandler().postDelayed(resetVoiceIntexCallback, 10 * 1000);
	}

	class ResetVoiceIntexCallback implements Runnable {

		@Override
		public void run() {
			Log.e(TAG, "ResetVoiceIntexCallback:run");
			reset();
		}

	}

}
