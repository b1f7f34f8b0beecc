package com.jaltatix;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.device.handler.WLTQ6000;
import com.jaltatix.entity.Group;
import com.jaltatix.entity.User;
import com.jaltatix.manager.BuddyManager;
import com.jaltatix.manager.CCTManager;
import com.jaltatix.manager.DeskTopManager;
import com.jaltatix.manager.EnterFirstGroupManager;
import com.jaltatix.manager.ExitSingleCallManager;
import com.jaltatix.manager.ExitSingleCallModeManager;
import com.jaltatix.manager.MonitorGroupManager;
import com.jaltatix.manager.MyNotificationManager;
import com.jaltatix.manager.PrivateCallAlarmManager;
import com.jaltatix.manager.T706Manager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.ChineseCharacterUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.MyGroupComparator;
import com.jaltatix.util.MyUserComparator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Service holding the group and user state, with static lists shared with other classes. The
 * update methods below post their work to the handler, so list rebuilds and the flags they touch
 * run one at a time on the handler's thread.
 */
public class PocService extends Service {
	public static int ShowType = 1;
	private static final String TAG;

	private EnterFirstGroupManager enterFirstGroupManager;
	private ExitSingleCallManager exitSingleCallManager;

	private PrivateCallAlarmManager privateCallAlarmManager;

	private MyNotificationManager myNotificationManager;

	private DeskTopManager deskTopManager;

	private ExitSingleCallModeManager exitSingleCallModeManager;

	private MonitorGroupManager monitorGroupManager;
	private PocEngine pocEngine;

	public static PocService Self;
	private MainView mainView;

	private long firstGroupId;
	private long lastActiveGroupId;
	private long lastGroupIdExcludeFirstGroupId;

	public static ArrayList<User> UserList;
	public static HashMap<Long, User> UserMap;

	public static ArrayList<Group> GroupList;
	public static HashMap<Long, Group> GroupMap;
	public static ArrayList<Group> RealGroupList;

	public static ArrayList<String> RealGroupNameList;

	private MyUserComparator myUserComparator = new MyUserComparator();
	private MyGroupComparator myGroupComparator = new MyGroupComparator();
	private long lastGroupId;
	private long lastEnterGroupId;

	private boolean lastEnterGroupIsTmpGroup = false;

	private ArrayList<Long> checkedUserIds = new ArrayList<>();

	private MyDynamicBroadcastReceiver myDynamicBroadcastReceiver;

	private boolean hasTmpGroup = false;
	private boolean hasAllCallGroup = false;

	private String[] PocStrings;
	public ArrayList<Long> speakerIds = new ArrayList<Long>();

	private Handler handler = new Handler();

	private String talkInfo;

	// 判断是否在单呼中
	private boolean isSingleCallMode = false;

	private boolean waitChangeShowUserType = false;

	private boolean hasEnterGroup = false;

	private boolean needAutoMonitorGroup = false;

	private boolean needShowGroupAfterPriviteCall = false;

	/**
	 * Order matters. The temporary-group check runs first and sets hasTmpGroup, which the
	 * enter-group branch then reads. lastGroupId is only updated afterwards, so a later call can
	 * still tell whether the active group changed.
	 */
	public void updateGroup() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "UpdateGroup:ActiveGroupId:" + GetActiveGroupId());
				Log.i(TAG, "waitChangeShowUserType:" + waitChangeShowUserType);

				if (waitChangeShowUserType) {
					waitChangeShowUserType = false;
					changeShowType(2, false, true, true);
				}

				boolean playVoice = true;
				// A device handler that returns true here has handled the group change itself, so
				// announcements are suppressed.
				if (getDeviceHandler() != null && getDeviceHandler().notifyUpdateGroup()) {
					playVoice = false;
				}
				// HasTmpGroup() is the current engine state, while the field hasTmpGroup is the
				// state from the previous update. A temporary group counts as new when the field
				// was false or the active id differs from the last one seen.
				if (HasTmpGroup()) {
					// 是临组
					if (!hasTmpGroup || lastGroupId != GetActiveGroupId()) {
						// 是临组，且是一个新临组
						if (BuddyManager.getInstance(PocService.this).needBlock(GetActiveGroupId())) {
							LeaveGroup();
							playVoice = false;
						}

						// 结束通话
						OnEndPtt();
						// Resetting this makes the enter-group branch below treat the temporary
						// group as newly entered and mark lastEnterGroupIsTmpGroup.
						lastEnterGroupId = 0;
						exitSingleCallManager.postDelayExitSingleCall();
						exitSingleCallModeManager.removeExitSingleMode();

						checkedUserIds.clear();

						resetSelectedUserId();

						privateCallAlarmManager.notifyHasTmpGroup();

						clearSelectMode(2, false);
						clearSelectMode(3, false);

						hasTmpGroup = true;
						if (Config.VersionType == 341) {
							playVoice(36);
						} else if (currentIsAllcallGroup()) {
							voice(getString(R.string.AllCallSuccess), true);
							hasAllCallGroup = true;
						} else {
							long userId = GetActiveGroupId();

							// An active id equal to our own id is reported as a successful private
							// call, and no single-call user is added.
							if (userId != getId()) {
								String speechText = String.format(getString(R.string.TemporaryCall), getUserName(userId));
								if (playVoice) {
									voice(speechText, true);
								}
								if (Config.isSingCallModel()) {
									addSingleCallUser(userId);
								}
							} else {
								voice(getString(R.string.PrivateCallSuccessfully), false);
							}
						}

						AndroidUtil.startMainActivity(getApplicationContext(), getPackageName(), false);

						// Remembers that the view was switched to type 2 here, so leaving the
						// temporary group switches back to type 1 only in that case.
						if (ShowType != 2) {
							needShowGroupAfterPriviteCall = true;
							changeShowType(2, true, true, true);
						}
						if (Config.VersionType == 420 || Build.MODEL.equals("SC2")) {
							// On these configurations the device handler must be a WLTQ6000, or
							// the cast throws.
							if (getDeviceHandler() != null) {
								((WLTQ6000) getDeviceHandler()).timeTaskStart();
							}
						}
					}
				} else if (hasTmpGroup) {

					OnEndPtt();
					if (hasAllCallGroup) {
						voice(getString(R.string.exit) + " " + getString(R.string.AllCall) + " " + getString(R.string.success), false);
						mainView.getGroupViewManager().clearAllCallUsers();
					} else {
						// lastGroupId still holds the temporary group's id, because it is only
						// overwritten in the in-group branch.
						if (BuddyManager.getInstance(PocService.this).needBlock(lastGroupId)) {
							playVoice = false;
						}
						if (playVoice) {
							voice(getString(R.string.exit) + " " + getString(R.string.InviteTmp) + " " + getString(R.string.success), false);
						}
					}

					hasAllCallGroup = false;

					if (isSingleCallMode) {
						isSingleCallMode = false;
						exitSingleMode();
					}
					hasTmpGroup = false;

					exitSingleCallManager.removeExitSingleCall();
					privateCallAlarmManager.notifyLeaveTmpGroup();

					if (needShowGroupAfterPriviteCall) {
						changeShowType(1, true, true, true);
					}
					needShowGroupAfterPriviteCall = false;
					if (Config.VersionType == 420 || Build.MODEL.equals("SC2")) {
						if (getDeviceHandler() != null) {
							((WLTQ6000) getDeviceHandler()).timeTaskStart();
						}
					}
				}

				if (isNotInGroup()) {
					// 没有进组
					OnEndPtt();

					// The leave announcement plays only after some group was entered, and not when
					// the last group entered was temporary.
					if (hasEnterGroup) {
						if (lastEnterGroupId > 0 && !lastEnterGroupIsTmpGroup) {
							voice(getString(R.string.leaveGroup), true);
						}
						lastEnterGroupId = 0;
					}
					AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.ptt.group", "group", null);
					AndroidUtil.sendBroadcast(PocService.this, "com.android.action.wlstal.currentGroup", "groupName", null);

					AndroidUtil.saveSharedPreferences(PocService.this, "OnlineGroupName", null);

					CCTManager.sendLoginBrocast(PocService.this, GetSelfName(), null);

					deskTopManager.t780GroupBroadcast(getString(R.string.notInGroup), 1);
					deskTopManager.T5SendGroupToDesktop(getString(R.string.notInGroup));
					deskTopManager.updateT3Desktop();

					enterFirstGroupManager.removeEnterFirstGroup();

				} else {
					hasEnterGroup = true;
					long groupId = GetActiveGroupId();

					String groupName = GetActiveGroupName();
					if (lastEnterGroupId == 0 || lastEnterGroupId != groupId) {
						lastEnterGroupId = groupId;

						if (hasTmpGroup) {
							lastEnterGroupIsTmpGroup = true;
						} else {
							lastEnterGroupIsTmpGroup = false;
						}

						if (mainView != null)
							mainView.getGroupViewManager().resetUserSelectedPosition();
						myDynamicBroadcastReceiver.onEnterGroup();

						if (!hasTmpGroup || Config.VersionType != 341) {
							// 版本341在临组中不播报组名
							if (Config.VersionType == 99) {
								// 版本99只播报组名
								if (playVoice) {
									voice(AndroidUtil.getZhName(Self, groupName), false);
								}
							} else {
								if (playVoice) {
									voice(getString(R.string.enterGroup) + ":" + AndroidUtil.getZhName(Self, groupName), false);
								}
							}
						}

					}
					lastGroupId = groupId;

					AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.ptt.group", "group", groupName);
					AndroidUtil.sendBroadcast(PocService.this, "com.ptt.noscreen.action.ext.group_name", "show_group_name", groupName);
					AndroidUtil.sendBroadcast(PocService.this, "com.android.action.wlstal.currentGroup", "groupName", groupName);

					AndroidUtil.saveSharedPreferences(PocService.this, "OnlineGroupName", groupName);

					CCTManager.sendLoginBrocast(PocService.this, GetSelfName(), groupName);

					deskTopManager.t780GroupBroadcast(groupName, 1);
					deskTopManager.T5SendGroupToDesktop(groupName);
					deskTopManager.updateT3Desktop();

					// Captures the first non-temporary group entered. Nothing here resets it, so
					// it stays fixed once non-zero.
					if (!hasTmpGroup && firstGroupId == 0) {
						firstGroupId = groupId;
					}

					if (firstGroupId > 0) {
						if (groupId != firstGroupId) {
							lastGroupIdExcludeFirstGroupId = groupId;
						}
					}

					// Removes any pending task before posting, so at most one delayed return to
					// the first group is queued.
					enterFirstGroupManager.removeEnterFirstGroup();
					if (isInNotFirstGroup()) {
						enterFirstGroupManager.postDelayEnterFirstGroup();
					}

					if (getSelectGroupId() == groupId) {
						clearSelectMode(1, false);
						resetSelectedGroupId();
					}

					if (!hasTmpGroup) {
						lastActiveGroupId = GetActiveGroupId();
						Log.i(TAG, "lastActiveGroupId:" + lastActiveGroupId);
					}

				}

				updateGroupList();

				updateGroupAndUserList();

				updateTimingReminderMode();

				if (mainView != null) {
					mainView.getGroupViewManager().setFilterViewVisibility();
					mainView.UI_UpdateGroup();
				}
				if (needAutoMonitorGroup) {
					needAutoMonitorGroup = false;
					monitorGroupManager.autoMonitorGroup();
				}
				// Desktops are reset to "free" only when nobody is speaking.
				if (speakerIds.size() == 0) {
					if (isInGroup()) {
						deskTopManager.setT8PocInfo(0, GetActiveGroupName());
						deskTopManager.updateP8700Desktop(GetActiveGroupName(), GetSelfName(), getString(R.string.FreeRightOfSpeech));
						deskTopManager.updateA6LDesktop(GetSelfName(), GetActiveGroupName(), getString(R.string.FreeRightOfSpeech));
						deskTopManager.updateYiYunDesktop(GetActiveGroupName());
					} else {
						deskTopManager.setT8PocInfo(0, getString(R.string.notInGroup));
						deskTopManager.updateP8700Desktop(getString(R.string.notInGroup), GetSelfName(), getString(R.string.FreeRightOfSpeech));
						deskTopManager.updateA6LDesktop(GetSelfName(), getString(R.string.notInGroup), getString(R.string.FreeRightOfSpeech));
						deskTopManager.updateYiYunDesktop(getString(R.string.notInGroup));
					}
				}
				// An exception from the car view is logged and dropped, so the desktop and
				// notification updates below still run.
				try {

					if (mainView != null)
						mainView.getCarViewManager().updateGroupButton();

				} catch (Exception e) {
					Log.i(TAG, "exceptino:" + e.getMessage());
				}

				deskTopManager.updateTianhengDesktop(GetSelfName(), GetActiveGroupName());
				T706Manager.getInstance(PocService.this).NotifyUpdateGroup();
				deskTopManager.updateBozhouDesktop(GetSelfName(), GetActiveGroupName());
				deskTopManager.updateCtyonDesktop(201, GetActiveGroupName(), GetSelfName());
				deskTopManager.updateTDM6Desktop(GetActiveGroupName(), GetSelfName());
				deskTopManager.updateNormalDesktop(GetActiveGroupName(), talkInfo == null ? getString(R.string.FreeRightOfSpeech) : talkInfo);
				deskTopManager.updateWLTDesktop(GetSelfName(), GetActiveGroupName());

				myNotificationManager.updateNotification();

				if (Config.IsVersionType(558)) {
					updateIP66ShowGroup();
				}
			}
		});
	}

	/**
	 * Sends "99" in a temporary group and "00" when not in a group. Otherwise it sends the first
	 * two characters of the group name when both are digits, e.g. "12North" gives "12" and
	 * "A1North" gives "00". A name of two characters or fewer sends nothing.
	 */
	public void updateIP66ShowGroup() {
		if (HasTmpGroup()) {
			sendBroadcastShowGroup("99");
		} else if (isNotInGroup()) {
			sendBroadcastShowGroup("00");
		} else {
			String name = GetActiveGroupName();
			if (name.length() > 2) {
				String groupN = name.substring(0, 2);
				if (groupN.matches("[0-9]{1,2}")) {
					sendBroadcastShowGroup(groupN + "");
				} else {
					sendBroadcastShowGroup("00");
				}
			}
		}
	}

	private void sendBroadcastShowGroup(String showFlag) {
		Intent intent = new Intent("unipro.tube.set");
		intent.putExtra("number", showFlag);
		sendBroadcast(intent);

	}

	/**
	 * Rebuilds GroupList in engine index order. It reuses Group objects from GroupMap so
	 * references held elsewhere stay current. GroupMap is never pruned here.
	 */
	protected void updateGroupList() {
		Log.e(TAG, "updateGroupList begin");

		GroupList.clear();
		// find out all groups;
		int groupCount = pocEngine.GroupCountByProxy();
		for (int i = 0; i < groupCount; i++) {
			long GroupId = GetGroupId(i);
			String GroupName = GetGroupName(i);
			Log.e(TAG, "updateGroupList:id:" + GroupId);
			Log.e(TAG, "updateGroupList:name:" + GroupName);

			Group group;
			if (GroupMap.containsKey(GroupId)) {

				group = GroupMap.get(GroupId);
				group.setPosition(i);
				// Initials are recomputed only when the name changes.
				if (group.getGroupName() == null || !group.getGroupName().equals(GroupName)) {
					group.setGroupName(GroupName);
					group.setInitials(ChineseCharacterUtil.getLowerCase(GroupName, false));
				}
				// Index 0 is pinned with the largest top index. Other groups read a stored value
				// that defaults to 0.
				if (i == 0) {
					group.setGroupTopIndex(Integer.MAX_VALUE);
				} else {
					group.setGroupTopIndex(AndroidUtil.loadSharedPreferences(this, "GroupTopIndex-" + pocEngine.GetGroupIdByProxy(i), 0));
				}

			} else {

				group = new Group();
				group.setGroupId(GroupId);
				group.setGroupName(GroupName);
				group.setPosition(i);
				if (i == 0) {
					group.setGroupTopIndex(Integer.MAX_VALUE);
				} else {
					group.setGroupTopIndex(AndroidUtil.loadSharedPreferences(this, "GroupTopIndex-" + pocEngine.GetGroupIdByProxy(i), 0));
				}
				group.setInitials(ChineseCharacterUtil.getLowerCase(GroupName, false));
				GroupMap.put(GroupId, group);

			}

			GroupList.add(group);
		}
		// Must follow the rebuild, since the real list is derived from GroupList.
		updateRealGroupList();
	}

	protected void updateRealGroupList() {
		Log.e(TAG, "updateRealGroupList begin");
		RealGroupList.clear();
		RealGroupNameList.clear();
		for (Group group : GroupList) {
			// Virtual groups and this id are left out of RealGroupList.
			if (!PocEngine.GroupIsVirtualGroupByProxy(group.getGroupId()) && group.getGroupId() != 4294967294L) {
				RealGroupList.add(group);
			}
		}
		try {

			Collections.sort(RealGroupList, myGroupComparator);

			for (Group group : RealGroupList) {
				// This id stays in RealGroupList but gets no entry in RealGroupNameList, so the
				// two lists can differ in length and index.
				if (group.getGroupId() != 4294967295L)
					RealGroupNameList.add(group.getGroupName());
			}
		} catch (Exception e) {
			Log.e("updateFilterGroupList", e.getMessage());
		}

	}

	public void setInfo(final int code) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (Build.MODEL.equals("P14-EM30")) {
					return;
				}

				// Only codes 1 to PocStrings.length - 1, other than 10, are spoken. 0 and
				// out-of-range codes are ignored.
				if ((code > 0) && (code < PocStrings.length && code != 10)) {
					String info = PocStrings[code];
					voice(info, true, false);
					if (mainView != null)
						mainView.UI_SetInfo(code);
				}
			}
		});
	}

	public void updateUserList() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Groups are refreshed before users, then the combined list is rebuilt from both.
				updateGroupList();
				realUpdateUserList();

				updateGroupAndUserList();

				updateVideoDispatcherName();

				notifyDataSetChanged();

				if (mainView != null)
					mainView.UpdateGroup();

				if (Config.isSingCallModel()) {
					updateAllUserItemlList();
				}
			}
		});

	}

	public void realUpdateUserList() {
		Log.e(TAG, "updateUserList begin");

		// On these configurations, showing type 1 discards any checked users.
		if ((Build.MODEL.equals("T2S") || Config.IsVersionType(625)) && ShowType == 1) {
			clearCheckedUserIds();
		}

		UserList.clear();
		// Rebuilds UserList from the members of the group being shown. User objects from UserMap
		// are reused, and UserMap is never pruned here.
		int groupIdx = getShowGroupIdx();
		int count = getGroupUserCount(groupIdx);
		for (int i = 0; i < count; i++) {
			String userName = getGroupUserName(groupIdx, i);
			int status = getGroupUserStatus(groupIdx, i);
			long id = getGroupUserId(groupIdx, i);

			User user;
			// For a known user, only status, name, initials and top index are refreshed. Type and
			// privileges keep the values set when the user was first created.
			if (UserMap.containsKey(id)) {
				user = UserMap.get(id);

				user.setStatus(status);
				if (!user.getName().equals(userName)) {
					user.setName(userName);
					user.setInitials(ChineseCharacterUtil.getLowerCase(userName, false));
				}
				user.setUserTopIndex(AndroidUtil.loadSharedPreferences(this, Constant.UserTopIndex + "-" + id, 0));
			} else {
				int userType = getGroupUserType(groupIdx, i);
				user = new User();
				user.setName(userName);
				user.setStatus(status);
				user.setId(id);
				user.setUserType(userType);
				user.setUserPrivilege(GetGroupUserPrivilege(groupIdx, i));
				user.setUserPrivilegeEx(GetGroupUserPrivilegeEx(groupIdx, i));
				user.setUserTopIndex(AndroidUtil.loadSharedPreferences(this, Constant.UserTopIndex + "-" + id, 0));
				user.setInitials(ChineseCharacterUtil.getLowerCase(userName, false));
				UserMap.put(id, user);
			}
			UserList.add(user);
		}
		Log.e(TAG, "updateUserList sort begin");
		// A comparator exception is logged, leaving UserList filled but possibly unsorted.
		try {
			Collections.sort(UserList, myUserComparator);
		} catch (Exception e) {
			Log.e("updateUserList", e.getMessage());
		}
		Log.e(TAG, "updateUserList sort end");
	}

	public void updateName(final String nameString) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (mainView != null) {
					mainView.UI_UpdateName(nameString);
				}
			}
		});
	}

}
