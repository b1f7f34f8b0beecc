package com.jaltatix;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.entity.User;
import com.jaltatix.manager.SendSOSManager;
import com.jaltatix.manager.SoundPlayManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.MyUserComparator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

public class PocService extends Service {
	private static final String TAG;

	private PocEngine pocEngine;

	public static ArrayList<User> UserList;
	public static ArrayList<User> FilterUserList;
	public static ArrayList<User> AllUserList;
	public static HashMap<Long, User> AllUserMap;
	public static int ShowType = 1;
	private MyUserComparator myUserComparator = new MyUserComparator();
	private MainView mainView;
	private ArrayList<Long> checkedUserIds = new ArrayList<Long>();
	private Handler handler = new Handler();
	private int currentNetworkType = 6;
	private ResetIsSendingSOSCallback resetIsSendingSOSCallback;

	private DismissSOSAlertDialogCallBack dismissSOSAlertDialogCallBack = new DismissSOSAlertDialogCallBack();

	private String filterUserString = "";
	private MyAlertDialog sosAlertDialog;

	private SoundPlayManager soundPlayManager;
	private DataBaseManager dataBaseManager;
	private SendSOSManager sendSOSManager;

	private boolean isSOSStatus = false;

	/**
	 * SimpleT100 always uses 30. Otherwise a forced 2 wins over every version rule. VP models add
	 * 10 on top of getHeartTime, so in power-saving mode a sleep time of 30 gives 50.
	 */
	public void SetHeartTime() {
		int time = getHeartTime();

		boolean force2SHeartTime = AndroidUtil.loadSharedPreferences(this, Constant.Force2SHeartTime,
				Constant.getDefaultForce2SHeartTime());

		if (!Config.isSimpleT100()) {
			if (force2SHeartTime) {
				time = 2;
			} else if (Config.IsRedPTTVersion()) {
				time = 7;
			} else if(Config.isVPModel()) {
				time += 10;
			} else if (Config.IsVersionType(538)) {
				time = 6;
			} else if(Config.IsVersionType(536) || Build.MODEL.equals("PoC-D22e")){
				time = 30;
			}
		} else {
			time = 30;
		}
		Log.e("SetHeartTime", "time:" + time);
		pocEngine.SetHeartTime(time);
	}

	/**
	 * Base heart time is 14, or 4 for version 198, 6 for VP760 and 15 for Fangyuan. Power saving
	 * replaces all of these with sleep time plus 10. Example: sleep time 30 gives 40.
	 */
	private int getHeartTime() {
		int time;

		if (Config.VersionType == 198)
		{
			time = 4;
		} else {
			time = 14;
		}

		if (Config.isVP760Version()) {
			time = 6;
		}

		if(Config.isFangyuanVersion())
		{
			time = 15;
		}

		// network types 2 and 3 keep the normal heart time even in power-saving mode
		if (currentNetworkType != 2
				&& currentNetworkType != 3
				&& AndroidUtil
					.loadSharedPreferences(PocService.this, "SavePower", Constant.getDefaultSavePower())) {
			time = getSleepTime() + 10;
		}
		Log.e("getHeartTime", "time:" + time);
		return time;
	}

	/**
	 * A stored level of -1 falls back to HeartTimeLevel. Sleep time is level times rate; level 3
	 * with rate 10 gives 30. Version 536 and QuanSheng Max devices are fixed at 30.
	 */
	public int getSleepTime() {
		int savePowerLevel = AndroidUtil.loadSharedPreferences(this,
				"SavePowerLevel", Constant.getDefaultSavePowerLevel());
		if (savePowerLevel == -1) {
			savePowerLevel = AndroidUtil.loadSharedPreferences(this,
					Constant.HeartTimeLevel, Constant.getDefaultHeartTimeLevel());
		}
		int rate = AndroidUtil.loadSharedPreferences(this, Constant.SleepTimeRate, Constant.getDefaultSleepTimeRate());
		int sleepTime = savePowerLevel * rate;
		if (Config.IsVersionType(536)) {
			sleepTime = 30;
		} else if (Config.isQuanShengMaxDevice()) {
			sleepTime = 30;
		}
		return sleepTime;
	}

	public void SetLogType() {
		int logType = AndroidUtil.loadSharedPreferences(this, "PocLogType",
				Constant.getDefaultPocLogType());
		SetFilePath();
		pocEngine.SetLogType(logType);
	}

	/**
	 * Without privilege 512 the request is silently ignored.
	 */
	public void ForceUserExit(long[] userIds) {
		if (hasPrivilege(512)) {
			pocEngine.ForceUserExit(userIds);
		}
	}

	public void SetAudioAdaptive(int audioAdaptive) {
		Log.i(TAG, "SetAudioAdaptive:" + audioAdaptive);
		pocEngine.SetAudioAdaptive(audioAdaptive);
	}

	/**
	 * Each version maps the stored index to its own table of limits. 0 is sent when limiting is
	 * off, or when the index has no entry in that version's table.
	 */
	public void updatePttTimeLimit() {
		int pttTimeLimit = 0;
		if(Config.needLimitPTTTime()){
			int selectedIndex = AndroidUtil.loadSharedPreferences(this, "PTTLimitTime",
					Constant.getDefaultPTTLimitTime());

			if(Config.VersionType == 319 || Config.VersionType == 448){
				if (selectedIndex == 0) {
					pttTimeLimit = 60;
				} else if (selectedIndex == 1) {
					pttTimeLimit = 120;
				} else if (selectedIndex == 2) {
					pttTimeLimit = 180;
				}
			}else if(Config.IsRedPTTVersion()){
				if (selectedIndex == 0) {
					pttTimeLimit = 6;
				} else if (selectedIndex == 1) {
					pttTimeLimit = 10;
				} else if (selectedIndex == 2) {
					pttTimeLimit = 15;
				} else if (selectedIndex == 3) {
					pttTimeLimit = 30;
				} else if (selectedIndex == 4) {
					pttTimeLimit = 60;
				} else if (selectedIndex == 5) {
					pttTimeLimit = 120;
				} else if (selectedIndex == 6) {
					pttTimeLimit = 180;
				}
			}else if(Config.IsVersionType(549)){
				if (selectedIndex == 0) {
					pttTimeLimit = 20;
				} else if (selectedIndex == 1) {
					pttTimeLimit = 40;
				} else if (selectedIndex == 2) {
					pttTimeLimit = 60;
				} else if (selectedIndex == 3) {
					pttTimeLimit = 120;
				}
			}else if(Config.IsVersionType(451)) {
				if (selectedIndex == 0) {
					pttTimeLimit = 30;
				} else if (selectedIndex == 1) {
					pttTimeLimit = 60;
				} else if (selectedIndex == 2) {
					pttTimeLimit = 120;
				}
			}
			else if(Config.IsVersionType(344)) {
				if (selectedIndex == 0) {
					pttTimeLimit = 40;
				} else if (selectedIndex == 1) {
					pttTimeLimit = 60;
				} else if (selectedIndex == 2) {
					pttTimeLimit = 120;
				} else if (selectedIndex == 3) {
					pttTimeLimit = 180;
				}
			} else{
				if (selectedIndex == 0) {
					pttTimeLimit = 60;
				} else if (selectedIndex == 1) {
					pttTimeLimit = 120;
				} else if (selectedIndex == 2) {
					pttTimeLimit = 180;
				}
			}
		}
		Log.i(TAG, "updatePttTimeLimit:" + pttTimeLimit);
		pocEngine.SetPttTimeLimit(pttTimeLimit);
	}

	public void loopPlayVoice(int index, String imageName) {
		loopPlayVoice(index, imageName, false);
	}

	/**
	 * Playback is skipped while a call is ringing or active. If the call state cannot be read, the
	 * exception is logged and playback continues.
	 */
	public void loopPlayVoice(int index, String imageName, boolean needStop) {
		try {
			TelephonyManager telephonyManager = (TelephonyManager)(getSystemService(TELEPHONY_SERVICE));
			if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
				return;
			}
		} catch (Exception e) {
			Log.i(TAG, "TelephonyManager:" + e.getMessage());
		}
		Log.e(TAG,"蓝牙播放检查");
		checkPlay();
		soundPlayManager.loopPlay(index, imageName, needStop);
	}

	public ArrayList<Long> getCheckedUserIds() {
		return checkedUserIds;
	}

	private int clickShowGroupIdx = -1;

	public void setClickShowGroupIdx(int clickShowGroupIdx) {
		this.clickShowGroupIdx = clickShowGroupIdx;
	}

	/**
	 * Priority: type 3 without a temporary group shows index 0, type 5 shows index 1, and a
	 * temporary group shows the active group. Otherwise the clicked group is shown, falling back
	 * to the active group while the click index is still -1.
	 */
	public int getShowGroupIdx() {
		Log.i(TAG, "getShowGroupIdx:ShowType:" + ShowType);
		Log.i(TAG, "getShowGroupIdx:HasTmpGroup:" + HasTmpGroup());
		int showGroupIdx;
		if (ShowType == 3 && !HasTmpGroup()) {
			showGroupIdx = 0;
		} else if (ShowType == 5) {
			showGroupIdx = 1;
		} else if (HasTmpGroup()) {
			showGroupIdx = getActiveGroupIdx();
		} else {
			showGroupIdx = clickShowGroupIdx;
			if (showGroupIdx <= -1) {
				showGroupIdx = getActiveGroupIdx();
			}
		}
		Log.i(TAG, "getShowGroupIdx:showGroupIdx:" + showGroupIdx);
		return showGroupIdx;
	}

	/**
	 * Status 1 users are dropped unless offline users are shown. In a temporary group, everyone
	 * else is listed regardless of the filter text. If the sort throws, the list is kept in its
	 * unsorted order.
	 */
	public void updateFilterUserList() {
		Log.e(TAG, "updateUserItemlList begin");

		FilterUserList.clear();
		int showGroupIdx = getShowGroupIdx();
		int isTmpGroup = pocEngine.GroupIsTmpGroupByProxy(showGroupIdx);
		boolean showOfflineUser = AndroidUtil.loadSharedPreferences(this, "ShowOfflineUser",
				Constant.getDefaultShowOffLineUser());

		for (User user : UserList) {
			if (!showOfflineUser && user.getStatus() == 1) {
				continue;
			}
			if (isTmpGroup == 1) {
				FilterUserList.add(user);
			} else if (filterUserString.length() == 0) {
				FilterUserList.add(user);
			} else if (user.getName().toLowerCase()
					.contains(filterUserString.toLowerCase())
					|| user.getInitials().contains(
					filterUserString.toLowerCase())) {
				FilterUserList.add(user);
			}
		}

		try {
			Log.e(TAG, "updateUserItemlList sort begin");
			Collections.sort(FilterUserList, myUserComparator);
		} catch (Exception e) {
			Log.e("updateUserItemlList", e.getMessage());
		}
		Log.e(TAG, "updateUserItemlList sort end");
	}

	/**
	 * Users are merged across all groups by id, and the first group listing a user supplies its
	 * name and status. AllUserMap holds the same User objects as AllUserList.
	 */
	public void updateAllUserItemlList() {
		AllUserList.clear();
		AllUserMap.clear();
		int count = GroupCount();
		for (int i = 0; i < count; i++) {
			int userCount = getGroupUserCount(i);
			for (int j = 0; j < userCount; j++) {
				String name = getGroupUserName(i, j);
				int status = getGroupUserStatus(i, j);
				long id = getGroupUserId(i, j);
				if (!hasAddUserToAllUserItemlList(id)) {
					User user = new User();
					user.setName(name);
					user.setStatus(status);
					user.setId(id);
					AllUserList.add(user);
					AllUserMap.put(id, user);
				}
			}
		}
		try {
			Collections.sort(AllUserList, myUserComparator);
		} catch (Exception e) {
			Log.e("updateAllUserItemlList", e.getMessage());
		}
		if (mainView != null) {
			mainView.getSettingManager().updateVideoSpinner();
		}
	}

	public boolean hasAddUserToAllUserItemlList(long id) {
		for (User user : AllUserList) {
			if (user.getId() == id) {
				return true;
			}
		}
		return false;
	}

	public int getOnlineUserCount() {
		return getOnlineUserCount(getActiveGroupIdx());
	}

	/**
	 * Every status other than 1 counts as online.
	 */
	public int getOnlineUserCount(int showGroupIdx) {
		int onlineCount = 0;
		int userCount = getGroupUserCount(showGroupIdx);
		for (int j = 0; j < userCount; j++) {
			int status = getGroupUserStatus(showGroupIdx, j);
			if (status != 1) {
				onlineCount++;

			}
		}
		return onlineCount;
	}

	/**
	 * Only users with status 3 are counted.
	 */
	public int getThisGroupUserCount(int showGroupIdx) {
		int thisGroupUserCount = 0;
		int userCount = getGroupUserCount(showGroupIdx);
		for (int j = 0; j < userCount; j++) {
			int status = getGroupUserStatus(showGroupIdx, j);
			if (status == 3) {
				thisGroupUserCount++;
			}
		}
		return thisGroupUserCount;
	}

	public int getActiveGroupIdx() {
		return getGroupIdx(GetActiveGroupId());
	}

	/**
	 * Returns the last index whose id matches, and 0 when none does, so "not found" looks the same
	 * as the group at index 0. SOS and message code therefore treat only indexes above 0 as real
	 * groups.
	 */
	public int getGroupIdx(long groupId) {
		int count = GroupCount();
		int activeGroupIdx = 0;
		for (int i = 0; i < count; i++) {
			long id = GetGroupId(i);
			if (id == groupId) {
				activeGroupIdx = i;
			}
		}
		return activeGroupIdx;
	}

	/**
	 * A null name returns 0 without scanning.
	 */
	public int getGroupIdx(String groupName) {
		int groupId = 0;
		if (groupName == null) {
			return groupId;
		}
		int count = GroupCount();
		for (int i = 0; i < count; i++) {
			String name = GetGroupName(i);
			if (groupName.equals(name)) {
				groupId = i;
			}
		}
		return groupId;
	}

	/**
	 * Returns -1 when the user is not in the shown group. With duplicate ids, the last index wins.
	 */
	public int getUserIdx(long giveUserId) {
		int showGroupIdx = getShowGroupIdx();
		int count = getGroupUserCount(showGroupIdx);

		int userIdx = -1;
		for (int i = 0; i < count; i++) {
			long userId = getGroupUserId(showGroupIdx, i);
			if (userId == giveUserId) {
				userIdx = i;
			}
		}
		return userIdx;
	}

	/**
	 * Looks only in the group at index 0.
	 */
	public int getBuddyUserIdx(long giveUserId) {
		int showGroupIdx = 0;
		int count = getGroupUserCount(showGroupIdx);

		int userIdx = -1;
		for (int i = 0; i < count; i++) {
			long userId = getGroupUserId(showGroupIdx, i);
			if (userId == giveUserId) {
				userIdx = i;
			}
		}
		return userIdx;
	}

	/**
	 * A custom name takes precedence over the group name. Returns null when the id is not in the
	 * active group.
	 */
	public User getActiveGroupUser(long giveUserId) {
		int showGroupIdx = getActiveGroupIdx();
		int count = getGroupUserCount(showGroupIdx);

		User user = null;
		for (int i = 0; i < count; i++) {
			long userId = getGroupUserId(showGroupIdx, i);
			if (userId == giveUserId) {
				user = new User();
				if (getCustomNames().containsKey(userId)) {
					user.setName(getCustomNames().get(userId));
				} else {
					user.setName(getGroupUserName(showGroupIdx, i));
				}
				user.setStatus(getGroupUserStatus(showGroupIdx, i));
				user.setId(getGroupUserId(showGroupIdx, i));
			}
		}
		return user;
	}


	class SendSOSAlertDialogCallBack implements AndroidUtil.AlertCallBack {
		@Override
		public void Callback() {
		}
	}

	public void sendSOSData() {
		if (!Config.CanSendSOS(this)) {
			return;
		}
		if (!isOnLine()) {
			voice(getString(R.string.nowIsNotLogged), true);
			return;
		}
		// The SOS work is posted to the handler rather than run inline. lastSendSOSTime is stamped
		// after realSendSOSData returns, even when that call gave up early.
		handler.post(new Runnable() {
			@Override
			public void run() {
				realSendSOSData();
				lastSendSOSTime = System.currentTimeMillis();

				if (Build.MODEL.equals("F22+")) {
					Intent intent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}

				if (Config.VersionType == 84) {
					AndroidUtil.startMainActivity(PocService.this,getPackageName());
				}

				if (Config.needStartPTTAfterSendSOS()) {
					postStartPtt();
				}

				if (Config.needSendVideoHandFreeAfterSendSOS()) {
					videoChat(16);
				}
				if (Config.needSendVideoUploadAfterSendSOS()) {
					startUploadVideo();
				} else if (Config.IsVersionType(564)) {
					if (!CountryMap.getCountry().isChina(PocService.getCountryIndex(PocService.this))) {
						startUploadVideo();
					}
				}

				if (Config.needNotifyVideoMonitorAfterSendSOS()) {
					String caller = "{\"type\":\"videomonitor\",\"status\":1}";
					PocService.this.notify(caller);
				}

				if (Config.IsVersionType(585) || Build.MODEL.equals("N2_V3")) {
					String str = "SOS已报警";
					voice(str);
				}

				if(Config.isSendSpecialSOS()){
					sendSOSManager.sendSOS2AllUserAndSingleCall();
				}
			}
		});
	}

	/**
	 * Picks SOS targets in a fixed priority: version 99 sends to every group from index 1 on,
	 * version 342 to the stored video-chat user, no current group to the last active group (or
	 * group index 1), a temporary group to each member and then that fallback group, and otherwise
	 * the active group.
	 */
	public void realSendSOSData() {
		Log.i(TAG, "sendSOSData");
		try {
			if (Config.VersionType == 179) {
				iZafeActivateAlarmEvent();
			}

			if (GetCurrentState() != 2) {
				voice(getString(R.string.nowIsNotLogged), true);
				return;
			}
			int count = GroupCount();
			if (Config.IsVersionType(99)) {
				for (int i = 1; i < count; i++) {
					long id = pocEngine.GetGroupIdByProxy(i);
					sendSOSToGroup(id);
					Log.e("sendDataToGroup", "groupId:" + id);
				}
			} else if (Config.IsVersionType(342)) {
				long userId = AndroidUtil.loadSharedPreferences(this, "VideoChatObject", 0L);
				sendSOSToUser(userId, getUserName(userId));
			} else if (isNotInGroup()) {
				if (lastActiveGroupId > 0
						&& getGroupIdx(lastActiveGroupId) > 0) {
					sendSOSToGroup(lastActiveGroupId);
				} else {
					sendSOSToGroup(GetGroupId(1));
				}
			} else if (HasTmpGroup()) {
				int showGroupIdx = getGroupIdx(GetActiveGroupId());
				int userCount = getGroupUserCount(showGroupIdx);
				for (int i = 0; i < userCount; i++) {
					long userId = getGroupUserId(showGroupIdx, i);
					sendSOSToUser(userId, getGroupUserName(showGroupIdx, i));
				}

				if (lastActiveGroupId > 0
						&& getGroupIdx(lastActiveGroupId) > 0) {
					sendSOSToGroup(lastActiveGroupId);
				} else {
					sendSOSToGroup(GetGroupId(1));
				}
			} else {
				sendSOSToGroup(GetActiveGroupId());
			}
			// With only one group, every member of group 0 also gets a direct SOS, because
			// group-index-0 targets are skipped by sendSOSToGroup.
			if (count == 1 && !Config.IsVersionType(342)) {
				int showGroupIdx = 0;
				int userCount = getGroupUserCount(showGroupIdx);
				for (int i = 0; i < userCount; i++) {
					long userId = getGroupUserId(showGroupIdx, i);
					sendSOSToUser(userId, getGroupUserName(showGroupIdx, i));
				}
			}

		} catch (Exception e) {
			Log.i(TAG, "sendSOSData:" + e.getMessage());
		}
		// Any earlier SOS dialog is dismissed first. The pending auto-dismiss is removed before
		// being reposted, so an older timer cannot close this new dialog before its own 5 seconds
		// are up.
		AndroidUtil.dismissMyAlertDialog(sosAlertDialog);
		if (mainView != null) {
			boolean fullAlert = Config.enableFullAlert(this,Constant.AlertDialogType_SOS);
			sosAlertDialog = AndroidUtil.alert(mainView, null,
					getString(R.string.sendSOSSuccess), getResources().getColor(R.color.info),
					new SendSOSAlertDialogCallBack(),
					new SOSDialogOnKeyListener(), true,!fullAlert, Constant.AlertDialogType_SOS);
			handler.removeCallbacks(dismissSOSAlertDialogCallBack);
			handler.postDelayed(dismissSOSAlertDialogCallBack, 5 * 1000);
		}

		int sosAlarmType = AndroidUtil.loadSharedPreferences(this, Constant.SendSOSAlarmType,
				Constant.getDefaultSendSOSAlarmType());
		if (sosAlarmType == Constant.SendSOSAlarmType_Success) {
			playVoice(5);
		} else if (sosAlarmType == Constant.SendSOSAlarmType_Alarm) {
			if (Config.isMytetraDevices()) {
				loopPlayVoice(6, "LoopVoice_Alarm");
			} else {
				getSoundPlayManager().play(6, 4);
			}
		}
		// Reached even if sending threw, but not after the "not logged in" early return above.
		setSOSStatus(true);
	}

	/**
	 * Only true arms the 3000 ms reset. A repeat SOS removes the pending reset first, so the
	 * window restarts from the latest call. Passing false updates only the flag;
	 * ResetIsSendingSOSCallback refreshes the LED itself.
	 */
	public void setSOSStatus(boolean isSOSStatus) {
		this.isSOSStatus = isSOSStatus;
		if (isSOSStatus) {
			handler.removeCallbacks(resetIsSendingSOSCallback);
			if (resetIsSendingSOSCallback == null) {
				resetIsSendingSOSCallback = new ResetIsSendingSOSCallback();
			}
			handler.postDelayed(resetIsSendingSOSCallback, 3000);
			updateLed();
		}
	}

	protected void sendSOSToUser(long userId, String userName) {
		try {
			MyMessage msg = new MyMessage();
			msg.setMyId(getId());
			msg.setMessage("SOS");
			msg.setTime(CommonUtil.getTimeString("yyyy-MM-dd HH:mm:ss",
					Calendar.getInstance()));
			msg.setType(1);
			msg.setData(null);
			msg.setGroupId(0);
			msg.setOtherId(userId);
			msg.setOtherName(userName);
			msg.setContentType(1);
			// The message is stored first because its database id is passed to SendUserMsg.
			long messageId = dataBaseManager.addMessage(msg);

			MessageTag messageTag = new MessageTag(userId, 0);
			if (mainView != null) {
				mainView.updateMessageByMessageTag(messageTag , true);
			}

			SendUserData(userId, getSOSData());
			SendUserMsg(messageId, userId, "SOS");
		} catch (Exception e) {
			Log.i(TAG, "sendSOSToUser:" + e.getMessage());
		}
	}

	/**
	 * Ids of 0 or below, and 4294967294, are dropped. A group found only at index 0 is also
	 * skipped, so nothing is stored or sent for it.
	 */
	private void sendSOSToGroup(long groupId) {
		if (groupId <= 0 || groupId == 4294967294L) {
			return;
		}
		try {
			int groupIdx = getGroupIdx(groupId);
			if (groupIdx > 0) {
				String groupName = GetGroupName(groupIdx);
				MyMessage msg = new MyMessage();
				msg.setMyId(getId());
				msg.setMessage("SOS");
				msg.setTime(CommonUtil.getTimeString("yyyy-MM-dd HH:mm:ss",
						Calendar.getInstance()));
				msg.setType(1);
				msg.setData(null);
				msg.setGroupId(groupId);
				msg.setOtherId(0);
				msg.setGroupName(groupName);
				msg.setContentType(1);
				long messageId = dataBaseManager.addMessage(msg);

				MessageTag messageTag = new MessageTag(groupId, 1);
				if (mainView != null) {
					mainView.updateMessageByMessageTag(messageTag, true);
				}

				SendGroupData(groupId, getSOSData());
				SendGroupMsg(messageId, groupId, "SOS");
			}
		} catch (Exception e) {
			Log.i(TAG, "Exception:" + e.getMessage());
		}
	}


	/**
	 * sendMessageTagType 1 addresses a group and 0 a user. Any other value still stores and shows
	 * the message but sends nothing. The group name stays unset when the group resolves to index
	 * 0.
	 */
	public void sendMessageCode(long id, int sendMessageTagType, String code) {
		try {
			MyMessage msg = new MyMessage();
			msg.setMyId(getId());
			msg.setMessage(code);
			msg.setTime(CommonUtil.getTimeString("yyyy-MM-dd HH:mm:ss",
					Calendar.getInstance()));
			msg.setType(1);
			msg.setData(null);
			if (sendMessageTagType == 1) {
				msg.setGroupId(id);
				msg.setOtherId(0);
				int groupIdx = getGroupIdx(id);
				if (groupIdx > 0) {
					String groupName = GetGroupName(groupIdx);
					msg.setGroupName(groupName);
				}
			} else if (sendMessageTagType == 0) {
				msg.setOtherName(getUserName(id));
				msg.setGroupId(0);
				msg.setOtherId(id);
			}
			msg.setContentType(1);
			long messageId = dataBaseManager.addMessage(msg);

			MessageTag messageTag = new MessageTag(id, sendMessageTagType);
			if (mainView != null) {
				mainView.updateMessageByMessageTag(messageTag, true);
			}

			if (sendMessageTagType == 0) {
				SendUserMsg(messageId, id, code);
			} else if (sendMessageTagType == 1) {
				SendGroupMsg(messageId, id, code);
			}
		} catch (Exception e) {
			Log.i(TAG, "Exception:" + e.getMessage());
		}
	}

	private long lastActiveGroupId;


	private long lastSendSOSTime = 0;

	/**
	 * Returning true consumes the custom SOS key and volume up while the dialog is open. The
	 * default of -1 matches no key code, so only volume up is caught when no custom key is stored.
	 */
	class SOSDialogOnKeyListener implements DialogInterface.OnKeyListener {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			int key = AndroidUtil.loadSharedPreferences(PocService.this, "CustomSOSKeyCode", -1);
			return keyCode == key || keyCode == KeyEvent.KEYCODE_VOLUME_UP;
		}
	}


	/**
	 * Clears the SOS flag once the 3000 ms window ends, then refreshes the LED, since
	 * setSOSStatus(false) does not.
	 */
	class ResetIsSendingSOSCallback implements Runnable {
		@Override
		public void run() {
			setSOSStatus(false);
			updateLed();
		}
	}


}
