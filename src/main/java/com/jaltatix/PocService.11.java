package com.jaltatix;
import android.app.Service;
import android.os.Handler;
import com.jaltatix.common.Config;
import com.jaltatix.manager.MessageManager;
import com.jaltatix.manager.MonitorGroupManager;
import com.jaltatix.manager.SoundPlayManager;
import com.jaltatix.util.AndroidUtil;
import java.util.ArrayList;
import java.util.HashMap;

public class PocService extends Service {
	
	public static PocService Self;
	private Handler handler = new Handler();
	private MessageManager messageManager;
	private String[] PocStrings;
	private static HashMap<Long, Long> lastReceiveSOSTimeMap;
	private static HashMap<Long, Long> lastReceiveCallAlarmTimeMap;
	private MonitorGroupManager monitorGroupManager;
	private SoundPlayManager soundPlayManager;

	private ArrayList<Long> SOSUserIds = new ArrayList<Long>();
	private ArrayList<Long> manualMonitorGroupIdList = new ArrayList<Long>();// 手动监听的组
	private ArrayList<Long> MonitorGroupIdList = new ArrayList<Long>();// 监听的组

	public void updateMonitor(final long groupId, int type) {
		// Runs on the handler's thread, so list changes and voice prompts keep the order in which
		// updates were posted.
		handler.post(new Runnable() {
			public void run() {
				updateGroupAndUserList();
				int groupIdx = getGroupIdx(groupId);
				String groupName = GetGroupName(groupIdx);
				String zhName = AndroidUtil.getZhName(Self, groupName);
				// A group index of zero or below does nothing, including no queue cancel and no
				// save.
				if (groupIdx > 0) {
					if (hasMonitorGroup(groupIdx)) {
						if (manualMonitorGroupIdList.contains(groupId) && !Config.isIRC590Device()) {
							voice(getString(R.string.monitorGroup) + ":" + zhName, true);
						}
						MonitorGroupIdList.add(groupId);
					} else {
						if (!Config.isIRC590Device()) {
							voice(getString(R.string.cancelMonitorGroup) + ":" + zhName, true);
						}
						// The long argument boxes to Long, so this removes the group id by value,
						// not the element at an index.
						MonitorGroupIdList.remove(groupId);
					}
					MonitorGroupManager.getInstance(PocService.this).cancelMonitorGroupId(groupId);
					// Saved only once no monitor changes remain queued, so a burst of updates is
					// persisted once, after the last one.
					if (MonitorGroupManager.getInstance(PocService.this).getQueueSize() == 0) {
						monitorGroupManager.saveMonitorGroupIds();
					}
				}
			}
		});
	}

	public void notifyMsg(String msg, long from, String name, long to, String type) {
		// messages addressed to this id are ignored
		if (to == 4294967294L) {
			return;
		}
		// The prefix match ignores case. SOS wins over a call alert, and each sender keeps only
		// its latest receive time.
		if (msg.toUpperCase().startsWith("SOS")) {
			lastReceiveSOSTimeMap.put(from, System.currentTimeMillis());
		} else if (Config.isCallAlertMessage(msg)) {
			lastReceiveCallAlarmTimeMap.put(from, System.currentTimeMillis());
		}
		messageManager.NotifyMsg(msg, from, name, to, type);
	}


	/**
	 * Returns the live list, so caller changes affect the service.
	 */
	public ArrayList<Long> getSOSUserIds() {
		return SOSUserIds;
	}

	public void stopSOSLoopPlay() {
		if (Config.VersionType == 341) {
			soundPlayManager.stopLoopPlay(38, "LoopVoice_SOS");
		} else if (Config.IsVersionType(513)){
			soundPlayManager.stopLoopPlay(43, "LoopVoice_SOS");
		} else {
			soundPlayManager.stopLoopPlay(6, "LoopVoice_SOS");
		}
		messageManager.removeAllEmptySOSAlertDialog();
	}

	public void stopFallLoopPlay() {
		if (Config.VersionType == 341) {
			soundPlayManager.stopLoopPlay(38, "LoopVoice_Fall");
		} else if (Config.IsVersionType(513)){
			soundPlayManager.stopLoopPlay(43, "LoopVoice_Fall");
		} else {
			soundPlayManager.stopLoopPlay(6, "LoopVoice_Fall");
		}
		messageManager.removeAllEmptySOSAlertDialog();
	}

	public void stopAllLoopPlay() {
		stopSOSLoopPlay();
		stopLoopAlertCallPlay();
		soundPlayManager.stopLoopPlay(6, "LoopVoice_Fall");
		soundPlayManager.stopLoopPlay(6, "LoopVoice_OutOfRange");
		soundPlayManager.stopLoopPlay(6, "JTKD_ALARM");
		soundPlayManager.stopLoopPlay(6, "LoopVoice_Alarm");
		soundPlayManager.stopLoopPlay(35, "LoopVoice_Alarm2");
		soundPlayManager.stopLoopPlay(42, "LoopVoice_CallAlarm");
		soundPlayManager.stopLoopPlay(42, "LoopVoice_MessageRemind");
		soundPlayManager.stopLoopPlay(45, "LoopVoice_CallAlarm");
		soundPlayManager.stopLoopPlay(46, "LoopVoice_CallAlarm");
		soundPlayManager.stopLoopPlay(6, "LoopVoice_AlpsH1Alarm");
		soundPlayManager.stopLoopPlay(47, "alarm_y8");
	}
	
	public void NotifyData(byte[] data, long type, String ps, int subType, String text, String uri, int size, long duration) {
		messageManager.NotifyData(data, type, ps, subType, text, uri, size, duration);
	}
	
	public void ShowToast(final String text) {
		// Posted so the toast can be requested from any thread.
		handler.post(new Runnable() {
			public void run() {
				AndroidUtil.showToast(PocService.this, text);
			}
		});
	}

	public String[] getPocStrings() {
		return PocStrings;
	}
}
