/*
 * Turns session and device state into spoken announcements, nearly all of which pass through the
 * six-argument voice method. That method applies a chain of suppression checks before handing the
 * text to the service's TTSSpeak. The shorter voice overloads only fill in defaults: mute during
 * TTS, gate on the broadcast setting, no play-order clearing and no order id. Status methods build
 * a string from service getters and resource strings, and voiceInfo runs several of them in a
 * fixed order chosen by intent extras. One instance per process keeps the first service it was
 * given and the time of the last low-battery reminder.
 */
package com.jaltatix.manager;

import android.content.Intent;
import android.media.AudioManager;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.device.handler.MAX11;
import com.jaltatix.util.AndroidUtil;

import java.util.Calendar;
import java.util.TimeZone;

public class VoiceBroadcastManager {

	private static String TAG = "VoiceBroadcastManager";
	// 上次语音提醒低电量的时间
	private long lastTimeVoiceLowPower;

	private PocService service;
	private static VoiceBroadcastManager instance;

	private VoiceBroadcastManager(PocService service) {
		this.service = service;
	}

	/**
	 * Only the first call creates the instance, so later calls return it and ignore their service
	 * argument.
	 */
	public static VoiceBroadcastManager getInstance(PocService service) {
		if (instance == null) {
			instance = new VoiceBroadcastManager(service);
		}
		return instance;
	}

	public void voice(String tts, boolean removeLastTTS) {
		voice(tts, removeLastTTS, true, true);
	}

	public void voice(String tts, boolean removeLastTTS, boolean needTTSMute) {
		voice(tts, removeLastTTS, needTTSMute, true);
	}

	public void voice(String tts, boolean removeLastTTS, boolean needTTSMute,
			boolean onlyWhenVoiceBroadcastOpen) {
		voice(tts, removeLastTTS, needTTSMute, onlyWhenVoiceBroadcastOpen,
				false, null);
	}

	/**
	 * 语音广播
	 */
	public void voice(String tts, boolean removeLastTTS, boolean needTTSMute,
			boolean onlyWhenVoiceBroadcastOpen, boolean canClearWhenPlayOrder,
			String InlineVoiceOrderId) {
		// Limited-voice group-call builds return before any other check, so nothing is ever spoken
		// on them.
		if (Config.VersionType == Config.VERSION_GroupCall_LimitVoice) {
			return;
		}

		// Silent recording mode suppresses every announcement routed through here, including ones
		// that bypass the broadcast setting.
		if (service.isSilentRecordingMode()) {
			return;
		}

		// On SIGMA builds the two connection-loss messages are dropped by exact comparison with
		// the localized strings, so any other wording still gets through.
		if (Config.IsVersionType(Config.Version_SIGMA)
				&& (tts.equals(service
						.getString(R.string.InterruptedConnectionToServer)) || tts.equals(service
						.getString(R.string.NetworkNotAvailable)))) {
			return;
		}

		// While the car view is playing, only text whose order id starts with "OrderId:" passes;
		// for example an id of "OrderId:42" is spoken, while a null id or "42" is dropped.
		if (service.getMainView() != null
				&& service.getMainView().getCarViewManager() != null
				&& service.getMainView().getCarViewManager().isPlaying()) {
			if (InlineVoiceOrderId == null
					|| !InlineVoiceOrderId.startsWith("OrderId:")) {
				return;
			}
		}

		// The default of true means callers passing onlyWhenVoiceBroadcastOpen as false speak even
		// when the user has turned broadcasting off.
		boolean enableTTS = true;
		if (onlyWhenVoiceBroadcastOpen) {
			// QuanSheng Max devices take the switch from MAX11 instead of the "VoiceBroadcast"
			// shared preference.
			if (Config.isQuanShengMaxDevice()) {
				enableTTS = MAX11.isTTSEnable();
			} else {
				enableTTS = AndroidUtil.loadSharedPreferences(service,
						"VoiceBroadcast",
						Constant.getDefaultVoiceBroadcast());
			}
		}
		// TD PTT versions never speak here, even when broadcasting is enabled.
		if (enableTTS && (!Config.isTDPTTVersion())) {
			service.TTSSpeak(tts, removeLastTTS, needTTSMute,
					canClearWhenPlayOrder, InlineVoiceOrderId);
		}
	}

	/**
	 * 语音播报状态
	 *
	 * @param removeLastTTS
	 *            是否删除之前的TTS
	 */
	public void voiceBatery(boolean removeLastTTS) {
		voiceBatery(removeLastTTS, true);
	}

	/**
	 * 语音播报状态
	 *
	 * @param onlyWhenVoiceBroadcastOpen
	 *            是否仅在语音播报开启时播报
	 */
	public void voiceBatery(boolean removeLastTTS, boolean onlyWhenVoiceBroadcastOpen) {
		// Only a non-negative percent is announced; a reading of 57 becomes the battery string
		// followed by ",57%".
		if (service.getCurrentPowerPercent() >= 0) {
			voice(service.getString(R.string.battery) + ","
					+ service.getCurrentPowerPercent() + "%", removeLastTTS,
					true, onlyWhenVoiceBroadcastOpen);
		}
	}

	/**
	 * 语音播报用户和群组，用户在前，群组在后
	 *
	 * @param removeLastTTS
	 *            是否删除之前的TTS
	 */
	public void voiceNameAndGroup(boolean removeLastTTS) {
		voiceNameAndGroup(removeLastTTS, true);
	}

	/**
	 * 语音播报用户和群组，用户在前，群组在后
	 *
	 * @param onlyWhenVoiceBroadcastOpen
	 *            是否仅在语音播报开启时播报
	 */
	public void voiceNameAndGroup(boolean removeLastTTS, boolean onlyWhenVoiceBroadcastOpen) {
		// Only the online state announces names, and the not-logged-in branch uses the
		// two-argument voice, which always applies the broadcast-setting gate whatever
		// onlyWhenVoiceBroadcastOpen says.
		if (service.GetCurrentState() == PocService.OnLine) {
			String selfName = service.GetSelfName();
			String selfNameZH = AndroidUtil.getZhName(service, selfName);
			if (service.isNotInGroup()) {
				voice(service.getString(R.string.currentUser) + ":"
						+ selfNameZH + "," + service.getString(R.string.notInGroup),
						removeLastTTS, true, onlyWhenVoiceBroadcastOpen);
			} else {
				String groupName = service.GetActiveGroupName();
				String groupNameZH = AndroidUtil.getZhName(service, groupName);
				voice(service.getString(R.string.currentUser) + ":"
						+ selfNameZH + ","
						+ service.getString(R.string.currentGroup) + ":"
						+ groupNameZH, removeLastTTS, true, onlyWhenVoiceBroadcastOpen);
			}
		} else {
			voice(service.getString(R.string.nowIsNotLogged), removeLastTTS);
		}
	}

	/**
	 * 语音播报GPS状态
	 *
	 */
	public void voiceGpsState(boolean removeLastTTS) {
		// Without location permission in the service, only the no-privilege message is spoken and
		// no fix age is checked.
		if (!service.needLocation()) {
			voice("GPS:" + service.getString(R.string.noPrivilege),
					removeLastTTS);
		} else {
			int validGpsTime = AndroidUtil.loadSharedPreferences(service,
					Constant.ValidGpsTime, Constant.getDefaultValidGpsTime());
			// A fix counts as successful only when it is younger than validGpsTime milliseconds;
			// with 60000, a fix 30 s old reports success and one 90 s old reports failure.
			if (System.currentTimeMillis() - service.getLastGpsTime() < validGpsTime) {
				voice("GPS:" + service.getString(R.string.positioningSuccess),
						removeLastTTS);
			} else {
				voice("GPS:" + service.getString(R.string.positioningFailed),
						removeLastTTS);
			}
		}
	}

	/**
	 * 语音播报账号到期时间
	 *
	 * @param removeLastTTS
	 *            是否删除之前的TTS
	 */
	public void voiceExpireDate(boolean removeLastTTS) {
		if (service.GetCurrentState() == PocService.OnLine) {
			String expireDate = BillExpireTimeManager.getInstance(service)
					.getBillbillExpireTime();
			// Slashes in the expiry value are turned into dashes before speaking, so "a/b/c" is
			// read as "a-b-c".
			if (expireDate.contains("/")) {
				expireDate = expireDate.replaceAll("/", "-");
			}
			voice(service.getString(R.string.ExpireDate) + expireDate,
					removeLastTTS);
		} else {
			voice(service.getString(R.string.nowIsNotLogged), removeLastTTS,
					true);
		}
	}

	/**
	 *
	 * 低电量语音提醒
	 */
	@SuppressWarnings("deprecation")
	public void checkLowBattery() {
		// When the LowBatteryAlerts preference is off, nothing happens and the reminder timestamp
		// is left untouched.
		boolean lowBatteryAlerts = AndroidUtil.loadSharedPreferences(service,
				Constant.LowBatteryAlerts, Constant.getDefaultLowBatteryAlerts());
		if (lowBatteryAlerts) {
			// Because lastTimeVoiceLowPower starts at 0, the difference is the whole epoch time,
			// so the first low reading always triggers a reminder.
			long diffTimeSinceLastVoice = System.currentTimeMillis()
					- lastTimeVoiceLowPower;
			int voiceLowBatteryIntervalTime = AndroidUtil.loadSharedPreferences(service,
							Constant.VoiceLowBatteryIntervalTime,
							Constant.getDefaultVoiceLowBatteryIntervalTime());

			// The reminder repeats at most once per interval while the battery stays low; with an
			// interval of 300000 and a last reminder 200000 ms ago, nothing is done.
			if (service.isLowBattery()
					&& (diffTimeSinceLastVoice >= voiceLowBatteryIntervalTime)) {
				lastTimeVoiceLowPower = System.currentTimeMillis();
				// The reminder always goes onto the must-play list, but it is spoken at once only
				// when neither TTS nor other audio is playing.
				service.getMustPlayVoiceManager().getVoiceList()
						.add(service.getString(R.string.pleaseCharge));

				if (!service.isMyTTSPlaying() && !service.isAudioPlaying()) {
					service.voice(service.getString(R.string.pleaseCharge),
							true);
				}
			} else if (!service.isLowBattery()) {
				// Leaving the low state clears the timestamp, so the next low reading is announced
				// immediately instead of waiting out the interval.
				lastTimeVoiceLowPower = 0;
			}
		}
	}

	/**
	 * 语音播报群组
	 *
	 * @param removeLastTTS
	 *            是否删除之前的TTS
	 */
	public void voiceGroup(boolean removeLastTTS) {
		voiceGroup(removeLastTTS, true);
	}

	/**
	 * 语音播报群组
	 *
	 * @param onlyWhenVoiceBroadcastOpen
	 *            是否仅在语音播报开启时播报
	 */
	public void voiceGroup(boolean removeLastTTS, boolean onlyWhenVoiceBroadcastOpen) {
		if (service.GetCurrentState() == PocService.OnLine) {
			if (service.isNotInGroup()) {
				voice(service.getString(R.string.notInGroup),
						removeLastTTS, true, onlyWhenVoiceBroadcastOpen);
			} else {
				String groupName = service.GetActiveGroupName();
				String groupNameZH = AndroidUtil.getZhName(service, groupName);
				voice(service.getString(R.string.currentGroup) + ":"
						+ groupNameZH, removeLastTTS, true, onlyWhenVoiceBroadcastOpen);
			}
		} else {
			voice(service.getString(R.string.nowIsNotLogged), removeLastTTS,
					true, onlyWhenVoiceBroadcastOpen);
		}
	}

	/**
	 * 语音播报用户名
	 *
	 * @param removeLastTTS
	 *            是否删除之前的TTS
	 */
	public void voiceName(boolean removeLastTTS) {
		voiceName(removeLastTTS, true);
	}

	/**
	 * 语音播报用户名
	 *
	 * @param onlyWhenVoiceBroadcastOpen
	 *            是否仅在语音播报开启时播报
	 */
	public void voiceName(boolean removeLastTTS, boolean onlyWhenVoiceBroadcastOpen) {
		if (service.GetCurrentState() == PocService.OnLine) {
			String selfName = service.GetSelfName();
			String selfNameZH = AndroidUtil.getZhName(service, selfName);
			voice(service.getString(R.string.currentUser) + ":" + selfNameZH,
					removeLastTTS, true, onlyWhenVoiceBroadcastOpen);
		} else {
			voice(service.getString(R.string.nowIsNotLogged), removeLastTTS,
					true, onlyWhenVoiceBroadcastOpen);
		}
	}

	/**
	 * 语音播报当前音量值
	 *
	 * @param removeLastTTS
	 *            是否删除之前的TTS
	 */

	public void voiceVolume(boolean removeLastTTS) {

		// The volume is spoken as the integer step of the stream chosen by
		// Config.getDefaultStreamType, not as a percentage.
		AudioManager audioMgr = (AudioManager) service.getSystemService(service.AUDIO_SERVICE);

		int volume = audioMgr.getStreamVolume(Config.getDefaultStreamType());
		voice(service.getString(R.string.Volume) + " " + volume,
				removeLastTTS);
	}

	/**
	 * 语音播报当前时间
	 *
	 * @param removeLastTTS
	 *            是否删除之前的TTS
	 */

	public void voiceTime(boolean removeLastTTS) {

		// 获取这个时区的日历
		Calendar calendar = Calendar.getInstance(TimeZone
				.getTimeZone("GMT+08:00"));
		// The time always uses GMT+08:00 whatever the device zone is, and MONTH is zero-based,
		// hence the +1; for example, the 5th of March at 14:07 gives "3月5号14点7分", with the minute
		// not zero-padded.
		String strVoiceTime = (calendar.get(Calendar.MONTH) + 1) + "月"
				+ calendar.get(Calendar.DAY_OF_MONTH) + "号"
				+ calendar.get(Calendar.HOUR_OF_DAY) + "点"
				+ calendar.get(Calendar.MINUTE) + "分";

		voice(service.getString(R.string.currentTime) + ":" + strVoiceTime,
				removeLastTTS);
	}

	/**
	 * Announcements run in a fixed order: user, group, battery, volume, time and then free text.
	 * Only the first one present may remove earlier TTS, and only when "interrupt" is true (its
	 * default). For example, extras "group" and "time" with interrupt true make the group
	 * announcement clear older speech, and the time is queued behind it.
	 */
	public void voiceInfo(Intent intent) {
		boolean interrupt = intent.getBooleanExtra("interrupt", true);
		int count = 0;
		if (intent.hasExtra("user")) {
			if (interrupt) {
				this.voiceName(true);
			} else {
				this.voiceName(false);
			}
			count += 1;
		}
		if (intent.hasExtra("group")) {
			if (count == 0 && interrupt) {
				this.voiceGroup(true);
			} else {
				this.voiceGroup(false);
			}
			count += 1;
		}
		if (intent.hasExtra("batery")) {
			if (count == 0 && interrupt) {
				this.voiceBatery(true);
			} else {
				this.voiceBatery(false);
			}
			count += 1;
		}
		if (intent.hasExtra("volume")) {
			if (count == 0 && interrupt) {
				this.voiceVolume(true);
			} else {
				this.voiceVolume(false);
			}
			count += 1;
		}
		if (intent.hasExtra("time")) {
			if (count == 0 && interrupt) {
				this.voiceTime(true);
			} else {
				this.voiceTime(false);
			}
			count += 1;
		}
		// The free-text item comes last and does not increment count, so it interrupts only when
		// it is the sole extra.
		if (intent.hasExtra("voicestr")) {
			String str = intent.getStringExtra("voicestr");
			if (count == 0 && interrupt) {
				this.voice(str, true);
			} else {
				this.voice(str, false);
			}
		}
	}

	/**
	 * All three branches use the two-argument voice, so this announcement is always gated on the
	 * broadcast setting.
	 */
	public void voiceAlreadyInTheGroup(boolean removeLastTTS) {
		if (service.GetCurrentState() == PocService.OnLine) {
			if (service.isNotInGroup()) {
				voice(service.getString(R.string.notInGroup), removeLastTTS);
			} else {
				String groupName = service.GetActiveGroupName();
				String groupNameZH = AndroidUtil.getZhName(service, groupName);
				voice(service.getString(R.string.AlreadyInTheGroup) + ":"
						+ groupNameZH, removeLastTTS);
			}
		} else {
			voice(service.getString(R.string.nowIsNotLogged), removeLastTTS);
		}
	}

	/**
	 * 语音广播信号强度
	 *
	 * @param removeLastTTS
	 *            是否删除之前的TTS
	 */
	public void voiceSignalLevel(boolean removeLastTTS) {
		voiceSignalLevel(removeLastTTS, true);
	}

	public void voiceSignalLevel(boolean removeLastTTS, boolean onlyWhenVoiceBroadcastOpen) {

		// The signal level is appended exactly as getCurrentSignalLevel returns it.
		voice(service.getString(R.string.SignalLevel) + ","
				+ service.getCurrentSignalLevel(), removeLastTTS,
				true, onlyWhenVoiceBroadcastOpen);
	}

}
