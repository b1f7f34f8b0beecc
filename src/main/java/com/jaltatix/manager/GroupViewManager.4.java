package com.jaltatix.manager;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.jaltatix.MainView;
import com.jaltatix.PocEngine;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.Group;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GroupViewManager
{
	private final static String TAG;
	private MainView mainView;
	/**
	 * Stays -1 until a menu has been shown for a tapped row.
	 */
	private int longClickPosition = -1;
	private UserListAdapter userListAdapter;
	private boolean isTouchMode = false;

	private Button Button_enterGroup;
	private Button Button_leaveGroup;
	private Button Button_monitorGroup;
	private Button Button_closeApplication;
	private Button Button_logout;
	private Button Button_openGroupMessagePopup;
	private Button Button_openUserMessagePopup;
	private Button Button_openSettings;
	private Button Button_stickyOnTop;
	private Button Button_removeFromTop;
	private PopupWindow PopupWindow_userMenu;
	private PopupWindow PopupWindow_groupMenu;
	private Button Button_usermenu_videoMonitor;
	private Button Button_usermenu_audioMonitor;
	private Button Button_usermenu_videoChat;
	private Button Button_usermenu_videoCall;
	private Button Button_usermenu_AudioChat;
	private Button Button_usermenu_videoBackhaul;
	private Button Button_usermenu_inviteTmpGroup;
	private Button Button_usermenu_pullUserToGroup;
	private Button Button_usermenu_froceUserOutGroup;
	private Button Button_usermenu_forceExit;
	private Button Button_usermenu_stickyUserOnTop;
	private Button Button_usermenu_removeUserFromTop;
	private Button Button_usermenu_setMonitorTime;
	private Button Button_usermenu_editName;
	private Button Button_usermenu_DeleteContact;
	private Button Button_usermenu_BlockContact;
	private Button Button_usermenu_MuteContact;
	private Button Button_usermenu_AutoChat;

	private Button Button_callAlarm;

	private Button Button_openSystemSettings;
	private Button Button_BackToMainMenu;

	private Button Button_getTrack;

	private Button Button_usermenu_callPhone;
	private Button Button_setQuickGroup;

	private View LinearLayout_groupMenu;
	private View LinearLayout_userMenu;

	private RelativeLayout RelativeLayout_title;

	private int skinType;


	/**
	 * Reloaded from preferences each time the set-monitor-time button is prepared.
	 */
	private HashMap<Long, HashMap<Long, Double>> MonitorTimeMap = new HashMap<>();
	private Gson gson = new Gson();
	private HashMap<Long, Double> selfTimeMap = new HashMap<>();
	/**
	 * The text size applied to every menu button when isSimpleViewVersion is true.
	 */
	private int simlpeViewGroupSize = 22;

	/**
	 * Builds and shows the group menu when PocService.ShowType is 1, and the user menu otherwise.
	 * Every button is first reset, then rules by privilege, config and device switch buttons on or
	 * off. A later rule overrides an earlier one, so the order of the blocks decides the result.
	 * An index of 0 or more means a specific tapped row. A negative index acts on the checked
	 * users.
	 */
	public void showMenu(View view, int index, int menuType) {
		try {
			// Nothing opens unless the group view is showing and the current status is 2.
			if (!mainView.isShowingGroupView()) {
				return;
			}
			if (mainView.getCurrentStatus() != 2) {
				return;
			}
			ViewGroup layout = null;
			if (PocService.ShowType == 1) {
				// In group mode the row's tag must be a Group. Any other tag throws here and ends
				// in the catch below.
				Group group = (Group) view.getTag();
				final long groupId = group.getGroupId();
				// The buttons are reused between calls, so each one is reset here. Logout is the
				// only button that starts visible. Every later rule only switches buttons on or
				// off from this baseline.
				Button_leaveGroup.setVisibility(View.GONE);
				Button_enterGroup.setVisibility(View.GONE);
				Button_monitorGroup.setVisibility(View.GONE);
				Button_openGroupMessagePopup.setVisibility(View.GONE);
				Button_closeApplication.setVisibility(View.GONE);
				Button_logout.setVisibility(View.VISIBLE);
				Button_openSettings.setVisibility(View.GONE);
				Button_stickyOnTop.setVisibility(View.GONE);
				Button_removeFromTop.setVisibility(View.GONE);
				Button_setQuickGroup.setVisibility(View.GONE);
				// These two buttons are null-checked here because the layout may lack them.
				if (Button_openSystemSettings != null) {
					Button_openSystemSettings.setVisibility(View.GONE);
				}
				if (Button_BackToMainMenu != null) {
					Button_BackToMainMenu.setVisibility(View.GONE);
				}


				AndroidUtil.setDeviceOnKeyListener(Button_leaveGroup);
				AndroidUtil.setDeviceOnKeyListener(Button_enterGroup);
				AndroidUtil.setDeviceOnKeyListener(Button_monitorGroup);
				AndroidUtil.setDeviceOnKeyListener(Button_openGroupMessagePopup);
				AndroidUtil.setDeviceOnKeyListener(Button_closeApplication);
				AndroidUtil.setDeviceOnKeyListener(Button_logout);
				AndroidUtil.setDeviceOnKeyListener(Button_openSettings);
				AndroidUtil.setDeviceOnKeyListener(Button_stickyOnTop);
				AndroidUtil.setDeviceOnKeyListener(Button_removeFromTop);
				AndroidUtil.setDeviceOnKeyListener(Button_openSystemSettings);
				AndroidUtil.setDeviceOnKeyListener(Button_BackToMainMenu);
				AndroidUtil.setDeviceOnKeyListener(Button_setQuickGroup);
				if (Config.isSimpleViewVersion()) {
					AndroidUtil.setTextSize(Button_leaveGroup, simlpeViewGroupSize);
					AndroidUtil.setTextSize(Button_enterGroup, simlpeViewGroupSize);
					AndroidUtil.setTextSize(Button_monitorGroup, simlpeViewGroupSize);
					AndroidUtil.setTextSize(Button_openGroupMessagePopup, simlpeViewGroupSize);
					AndroidUtil.setTextSize(Button_closeApplication, simlpeViewGroupSize);
					AndroidUtil.setTextSize(Button_logout, simlpeViewGroupSize);
					AndroidUtil.setTextSize(Button_openSettings, simlpeViewGroupSize);
					AndroidUtil.setTextSize(Button_stickyOnTop, simlpeViewGroupSize);
					AndroidUtil.setTextSize(Button_removeFromTop, simlpeViewGroupSize);
					AndroidUtil.setTextSize(Button_openSystemSettings, simlpeViewGroupSize);
					AndroidUtil.setTextSize(Button_BackToMainMenu, simlpeViewGroupSize);
					AndroidUtil.setTextSize(Button_setQuickGroup, simlpeViewGroupSize);
				}

				// On model n96 every group button is sized to full width and 50dp high.
				if (Build.MODEL.equals("n96")) {
					AndroidUtil.updateViewSize(Button_leaveGroup, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
					AndroidUtil.updateViewSize(Button_enterGroup, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
					AndroidUtil.updateViewSize(Button_monitorGroup, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
					AndroidUtil.updateViewSize(Button_openGroupMessagePopup, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
					AndroidUtil.updateViewSize(Button_closeApplication, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
					AndroidUtil.updateViewSize(Button_logout, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
					AndroidUtil.updateViewSize(Button_openSettings, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
					AndroidUtil.updateViewSize(Button_stickyOnTop, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
					AndroidUtil.updateViewSize(Button_openSystemSettings, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
					AndroidUtil.updateViewSize(Button_BackToMainMenu, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
					AndroidUtil.updateViewSize(Button_removeFromTop, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
					AndroidUtil.updateViewSize(Button_setQuickGroup, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
				}
				// Version 270 relabels logout for Simplified and Traditional Chinese. Other
				// languages keep the layout text.
				if (Config.VersionType == 270) {
					if (AndroidUtil.isCNLanguage()) {
						Button_logout.setText("注销登出");
					} else if (AndroidUtil.isHKLanguage() || AndroidUtil.isTWLanguage()) {
						Button_logout.setText("註銷登出");
					}

				}
				// Buddy groups and id 4294967294L get no monitor, message or sticky actions. The
				// same id is excluded again for the message button and the enter button further
				// down, so keep these checks in step.
				if (!mainView.getService().isBuddyGroup(groupId) && groupId != 4294967294L) {
					if (mainView.getService().hasPrivilege(64)) {
						if (mainView.getService().hasMonitorGroup(groupId)) {
							Button_monitorGroup.setText(mainView.getString(R.string.cancelMonitorGroup));
						} else {
							Button_monitorGroup.setText(mainView.getString(R.string.monitorGroup));
						}
						Button_monitorGroup.setTag(groupId);
						Button_monitorGroup.setVisibility(View.VISIBLE);
						Log.i(TAG, "显示监听群组");
					}

					MessageTag messageTag = new MessageTag(groupId, 1);
					messageTag.setName(group.getGroupName());
					Button_openGroupMessagePopup.setTag(messageTag);
					Button_openGroupMessagePopup.setVisibility(View.VISIBLE);

					Button_enterGroup.setTag(groupId);
					// The preference key is "GroupTopIndex-" + groupId, e.g. "GroupTopIndex-1001",
					// with a default of 0. A value above 0 counts as topped, and exactly one of
					// the remove-from-top and sticky-on-top buttons is shown.
					Integer toppedIndex = AndroidUtil.loadSharedPreferences(mainView, "GroupTopIndex-" + groupId, 0);
					if (toppedIndex > 0) {
						Button_removeFromTop.setTag(groupId);
						Button_removeFromTop.setVisibility(View.VISIBLE);
					} else {
						Button_stickyOnTop.setTag(groupId);
						Button_stickyOnTop.setVisibility(View.VISIBLE);
					}

				}


				if (mainView.getService().isInGroup()) {
					Button_leaveGroup.setVisibility(View.VISIBLE);
				}

				// This runs after the sticky logic so a keyboard-group build swaps both top
				// buttons for the quick-group button.
				if (Config.needKeyboardGroup()) {
					Button_setQuickGroup.setVisibility(View.VISIBLE);
					Button_stickyOnTop.setVisibility(View.GONE);
					Button_removeFromTop.setVisibility(View.GONE);
					Button_setQuickGroup.setTag(groupId);
				}

				AndroidUtil.IsHome(mainView);
				if (mainView.isSmallScreen()) {
					if (Config.VersionType != 49 && !isTouchMode) {
						Button_openGroupMessagePopup.setVisibility(View.GONE);
					}
					Button_openSettings.setVisibility(View.VISIBLE);
				}

				if (Config.isSimpleModeVersion()) {
					Button_openSettings.setVisibility(View.VISIBLE);
				}
				if (Config.isSimpleViewVersion()) {
					Button_openGroupMessagePopup.setVisibility(View.GONE);
					Button_logout.setVisibility(View.GONE);
					Button_openSettings.setVisibility(View.GONE);
				}
				if (Config.VersionType == 48 || Config.VersionType == 135) {
					Button_leaveGroup.setVisibility(View.GONE);
					Button_logout.setVisibility(View.GONE);
				}
				if (Config.IsZfyVersion()) {
					Button_closeApplication.setVisibility(View.GONE);
					Button_logout.setVisibility(View.GONE);
				}

				if (Config.VersionType == 80) {
					Button_closeApplication.setVisibility(View.GONE);
					Button_logout.setVisibility(View.GONE);
				}

				if (Config.IsZfyVersion()) {
					Button_openSettings.setVisibility(View.GONE);
					if (!mainView.getService().isBuddyGroup(groupId) && groupId != 4294967294L) {
						Button_openGroupMessagePopup.setVisibility(View.VISIBLE);
					}
				}

				// This can re-show the message button that the simple view or a small screen hid
				// above. The enableMessageFunction, no-screen, 484/G16-Ex and proxy-group rules
				// further down hide it again. Keep this block before them.
				if (Config.CanSendMessage() && !mainView.getService().isBuddyGroup(groupId) && groupId != 4294967294L) {
					Button_openGroupMessagePopup.setVisibility(View.VISIBLE);
				}

				if (Config.VersionType == 273 || Config.VersionType == 274 || Config.VersionType == 276) {
					Button_logout.setVisibility(View.GONE);
				}
				if (Config.VersionType == 158) {
					Button_stickyOnTop.setVisibility(View.GONE);
					Button_removeFromTop.setVisibility(View.GONE);
				}
				if (Config.VersionType == 337) {
					Button_BackToMainMenu.setVisibility(View.VISIBLE);
				}
				if (Config.VersionType == 353) {
					Button_logout.setVisibility(View.GONE);
				}

				if (!Config.enableMessageFunction()) {
					Button_openGroupMessagePopup.setVisibility(View.GONE);
				}
				if (Config.isNoScreenDevice()) {
					Button_stickyOnTop.setVisibility(View.GONE);
					Button_removeFromTop.setVisibility(View.GONE);
					Button_openGroupMessagePopup.setVisibility(View.GONE);
				}

				if (Config.VersionType == 418) {
					Button_openSettings.setVisibility(View.VISIBLE);
					Button_openSystemSettings.setVisibility(View.VISIBLE);
					Button_openSettings.setText("APP" + mainView.getString(R.string.setting));
					Button_openSystemSettings.setText(mainView.getString(R.string.system) + mainView.getString(R.string.setting));
				} else if (Config.IsVersionType(484) || Build.MODEL.equals("G16-Ex")) {
					Button_leaveGroup.setVisibility(View.GONE);
					Button_logout.setVisibility(View.GONE);
					Button_openGroupMessagePopup.setVisibility(View.GONE);
				}

				// The enter button is shown only for a group other than the active one. Ids
				// 4294967295L and 4294967294L are never enterable.
				if (mainView.getService().GetActiveGroupId() != groupId && groupId != 4294967295L && groupId != 4294967294L) {
					Button_enterGroup.setVisibility(View.VISIBLE);
				}

				// Proxy virtual groups lose top, monitor, message and quick-group actions. Groups
				// with a linked virtual group lose only the top actions. This runs after every
				// config rule, so it wins over them.
				if (PocEngine.GroupIsVirtualGroupByProxy(groupId)) {
					//代理组
					Button_stickyOnTop.setVisibility(View.GONE);
					Button_removeFromTop.setVisibility(View.GONE);
					Button_monitorGroup.setVisibility(View.GONE);
					Button_openGroupMessagePopup.setVisibility(View.GONE);
					Button_setQuickGroup.setVisibility(View.GONE);
				} else if (PocEngine.HasVirtualGroup(groupId)) {
					//有关联虚拟组
					Button_stickyOnTop.setVisibility(View.GONE);
					Button_removeFromTop.setVisibility(View.GONE);
				}

				if (Config.IsVersionType(608)) {
					Button_closeApplication.setVisibility(View.GONE);
					Button_logout.setVisibility(View.GONE);
				}
				// The group menu's container, used by the margin pass below.
				layout = LinearLayout_groupMenu.findViewById(R.id.LinearLayout_groupMenu);
			} else {
				Button_openUserMessagePopup.setVisibility(View.GONE);
				AndroidUtil.setViewVisibility(Button_usermenu_videoChat, View.GONE);
				AndroidUtil.setViewVisibility(Button_usermenu_videoMonitor, View.GONE);
				AndroidUtil.setViewVisibility(Button_usermenu_audioMonitor, View.GONE);
				AndroidUtil.setViewVisibility(Button_usermenu_videoCall, View.GONE);
				AndroidUtil.setViewVisibility(Button_usermenu_AudioChat, View.GONE);
				AndroidUtil.setViewVisibility(Button_usermenu_AutoChat, View.GONE);
				AndroidUtil.setViewVisibility(Button_usermenu_editName, View.GONE);
				AndroidUtil.setViewVisibility(Button_usermenu_videoBackhaul, View.GONE);
				AndroidUtil.setViewVisibility(Button_usermenu_setMonitorTime, View.GONE);
				AndroidUtil.setViewVisibility(Button_usermenu_callPhone, View.GONE);
				AndroidUtil.setViewVisibility(Button_usermenu_stickyUserOnTop, View.GONE);
				AndroidUtil.setViewVisibility(Button_usermenu_removeUserFromTop, View.GONE);
				AndroidUtil.setViewVisibility(Button_usermenu_DeleteContact, View.GONE);
				AndroidUtil.setViewVisibility(Button_usermenu_BlockContact, View.GONE);
				AndroidUtil.setViewVisibility(Button_usermenu_MuteContact, View.GONE);


				Button_getTrack.setVisibility(View.GONE);

				Button_callAlarm.setVisibility(View.GONE);
				Button_usermenu_inviteTmpGroup.setVisibility(View.GONE);
				Button_usermenu_pullUserToGroup.setVisibility(View.GONE);
				Button_usermenu_froceUserOutGroup.setVisibility(View.GONE);
				Button_usermenu_forceExit.setVisibility(View.GONE);

				AndroidUtil.setDeviceOnKeyListener(Button_usermenu_videoChat);
				AndroidUtil.setDeviceOnKeyListener(Button_usermenu_videoMonitor);
				AndroidUtil.setDeviceOnKeyListener(Button_usermenu_audioMonitor);
				AndroidUtil.setDeviceOnKeyListener(Button_usermenu_videoCall);
				AndroidUtil.setDeviceOnKeyListener(Button_usermenu_AudioChat);
				AndroidUtil.setDeviceOnKeyListener(Button_usermenu_videoBackhaul);
				AndroidUtil.setDeviceOnKeyListener(Button_usermenu_AutoChat);

				AndroidUtil.setDeviceOnKeyListener(Button_getTrack);
				AndroidUtil.setDeviceOnKeyListener(Button_callAlarm);
				AndroidUtil.setDeviceOnKeyListener(Button_usermenu_inviteTmpGroup);

				AndroidUtil.setDeviceOnKeyListener(Button_usermenu_pullUserToGroup);
				AndroidUtil.setDeviceOnKeyListener(Button_usermenu_froceUserOutGroup);

				AndroidUtil.setDeviceOnKeyListener(Button_usermenu_forceExit);
				AndroidUtil.setDeviceOnKeyListener(Button_openUserMessagePopup);
				AndroidUtil.setDeviceOnKeyListener(Button_usermenu_editName);
				AndroidUtil.setDeviceOnKeyListener(Button_usermenu_DeleteContact);
				AndroidUtil.setDeviceOnKeyListener(Button_usermenu_BlockContact);
				AndroidUtil.setDeviceOnKeyListener(Button_usermenu_MuteContact);

				// These tags are cleared so a button does not keep the user id from an earlier
				// menu. They are set again below only for an indexed user whose status is not 1.
				AndroidUtil.setViewTag(Button_usermenu_callPhone, null);
				AndroidUtil.setViewTag(Button_usermenu_inviteTmpGroup, null);
				AndroidUtil.setViewTag(Button_usermenu_pullUserToGroup, null);
				AndroidUtil.setViewTag(Button_usermenu_froceUserOutGroup, null);
				AndroidUtil.setViewTag(Button_usermenu_forceExit, null);
				AndroidUtil.setViewTag(Button_usermenu_setMonitorTime, null);
				AndroidUtil.setViewTag(Button_usermenu_editName, null);
				if (Config.isSimpleViewVersion()) {
					AndroidUtil.setTextSize(Button_usermenu_inviteTmpGroup, simlpeViewGroupSize);
					AndroidUtil.setTextSize(Button_usermenu_pullUserToGroup, simlpeViewGroupSize);
					AndroidUtil.setTextSize(Button_usermenu_stickyUserOnTop, simlpeViewGroupSize);
					AndroidUtil.setTextSize(Button_usermenu_removeUserFromTop, simlpeViewGroupSize);
					AndroidUtil.setTextSize(Button_usermenu_froceUserOutGroup, simlpeViewGroupSize);
					AndroidUtil.setTextSize(Button_usermenu_forceExit, simlpeViewGroupSize);
					AndroidUtil.setTextSize(Button_callAlarm, simlpeViewGroupSize);
					AndroidUtil.setTextSize(Button_getTrack, simlpeViewGroupSize);
					AndroidUtil.setTextSize(Button_usermenu_videoBackhaul, simlpeViewGroupSize);
					AndroidUtil.setTextSize(Button_usermenu_AutoChat, simlpeViewGroupSize);
					AndroidUtil.setTextSize(Button_usermenu_AudioChat, simlpeViewGroupSize);
					AndroidUtil.setTextSize(Button_usermenu_videoCall, simlpeViewGroupSize);
					AndroidUtil.setTextSize(Button_usermenu_videoMonitor, simlpeViewGroupSize);
					AndroidUtil.setTextSize(Button_usermenu_audioMonitor, simlpeViewGroupSize);
					AndroidUtil.setTextSize(Button_usermenu_videoChat, simlpeViewGroupSize);
					AndroidUtil.setTextSize(Button_openUserMessagePopup, simlpeViewGroupSize);
					AndroidUtil.setTextSize(Button_usermenu_editName, simlpeViewGroupSize);
					AndroidUtil.setTextSize(Button_usermenu_DeleteContact, simlpeViewGroupSize);
					AndroidUtil.setTextSize(Button_usermenu_BlockContact, simlpeViewGroupSize);
					AndroidUtil.setTextSize(Button_usermenu_MuteContact, simlpeViewGroupSize);
				}
				if (Build.MODEL.equals("n96")) {
					AndroidUtil.updateViewSize(Button_usermenu_inviteTmpGroup, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
					AndroidUtil.updateViewSize(Button_usermenu_pullUserToGroup, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
					AndroidUtil.updateViewSize(Button_usermenu_froceUserOutGroup, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
					AndroidUtil.updateViewSize(Button_usermenu_forceExit, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
					AndroidUtil.updateViewSize(Button_callAlarm, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
					AndroidUtil.updateViewSize(Button_getTrack, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
					AndroidUtil.updateViewSize(Button_usermenu_videoBackhaul, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
					AndroidUtil.updateViewSize(Button_usermenu_AutoChat, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
					AndroidUtil.updateViewSize(Button_usermenu_AudioChat, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
					AndroidUtil.updateViewSize(Button_usermenu_videoCall, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
					AndroidUtil.updateViewSize(Button_usermenu_videoMonitor, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
					AndroidUtil.updateViewSize(Button_usermenu_audioMonitor, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
					AndroidUtil.updateViewSize(Button_usermenu_videoChat, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
					AndroidUtil.updateViewSize(Button_openUserMessagePopup, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
					AndroidUtil.updateViewSize(Button_usermenu_DeleteContact, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
					AndroidUtil.updateViewSize(Button_usermenu_BlockContact, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
					AndroidUtil.updateViewSize(Button_usermenu_MuteContact, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
				}

				boolean checked = false;
				// A row tap with a User tag builds a per-user menu. Otherwise the menu acts on the
				// checked users. If none are checked, an alert is shown and nothing opens.
				if (index >= 0 && view.getTag() != null) {
					User user = (User) view.getTag();
					long userId = user.getId();
					int status = user.getStatus();
					MessageTag messageTag = new MessageTag(userId, 0);
					messageTag.setName(user.getName());
					Button_openUserMessagePopup.setTag(messageTag);
					Button_openUserMessagePopup.setVisibility(View.VISIBLE);
					Integer toppedIndex = AndroidUtil.loadSharedPreferences(mainView, Constant.UserTopIndex + "-" + userId, 0);
					if (toppedIndex > 0) {
						Button_usermenu_removeUserFromTop.setTag(userId);
						Button_usermenu_removeUserFromTop.setVisibility(View.VISIBLE);
					} else {
						Button_usermenu_stickyUserOnTop.setTag(userId);
						Button_usermenu_stickyUserOnTop.setVisibility(View.VISIBLE);
					}
					if (Config.enableCallAlarm()) {
						Button_callAlarm.setTag(messageTag);
						Button_callAlarm.setVisibility(View.VISIBLE);
					}
					Log.i(TAG, "userAccount:" + user.getAccount());
					AndroidUtil.setViewTag(Button_usermenu_editName, userId);
					// For status 1, no per-user call actions are tagged or shown. The group
					// actions below then depend only on whether any user is checked. Any other
					// status tags every action button with userId and counts as checked.
					if (status == 1) {
						if (mainView.getService().getCheckedUserIds().size() == 0) {
							checked = false;
						} else {
							checked = true;
						}
					} else {
						Button_usermenu_pullUserToGroup.setTag(userId);
						Button_usermenu_froceUserOutGroup.setTag(userId);
						Button_usermenu_inviteTmpGroup.setTag(userId);
						Button_usermenu_forceExit.setTag(userId);

						AndroidUtil.setViewTag(Button_usermenu_videoChat, userId);
						AndroidUtil.setViewTag(Button_usermenu_videoMonitor, userId);
						AndroidUtil.setViewTag(Button_usermenu_audioMonitor, userId);
						AndroidUtil.setViewTag(Button_usermenu_videoCall, userId);
						AndroidUtil.setViewTag(Button_usermenu_AudioChat, userId);
						AndroidUtil.setViewTag(Button_usermenu_AutoChat, userId);
						AndroidUtil.setViewTag(Button_usermenu_videoBackhaul, userId);

						AndroidUtil.setViewTag(Button_usermenu_callPhone, userId);
						AndroidUtil.setViewTag(Button_usermenu_setMonitorTime, userId);
						// Video chat, backhaul and auto chat need a camera and privilege 16384.
						if (mainView.getService().HasCamera() && mainView.getService().hasPrivilege(16384)) {
							AndroidUtil.setViewVisibility(Button_usermenu_videoChat, View.VISIBLE);
							AndroidUtil.setViewVisibility(Button_usermenu_videoBackhaul, View.VISIBLE);
							AndroidUtil.setViewVisibility(Button_usermenu_AutoChat, View.VISIBLE);
						}
						// Video monitor needs privilege 16384 and is shown only when
						// hasVideoPrivilege(1) is false. Audio monitor also needs
						// needAudioMonitor.
						if (mainView.getService().hasPrivilege(16384) && !mainView.getService().hasVideoPrivilege(1)) {
							AndroidUtil.setViewVisibility(Button_usermenu_videoMonitor, View.VISIBLE);
							if (Config.needAudioMonitor()) {
								AndroidUtil.setViewVisibility(Button_usermenu_audioMonitor, View.VISIBLE);

							}
						}

						if (mainView.getService().hasPrivilege(16384) && !mainView.getService().hasVideoPrivilege(2)) {
							AndroidUtil.setViewVisibility(Button_usermenu_videoCall, View.VISIBLE);
						}
						AndroidUtil.setViewVisibility(Button_usermenu_AudioChat, View.VISIBLE);
						if (Config.IsVersionType(69)) {
							AndroidUtil.setViewVisibility(Button_usermenu_callPhone, View.VISIBLE);
						}
						checkVideoSessionMenu(userId);

						checked = true;
					}
					if (PocService.ShowType == 2) {
						Button_getTrack.setTag(userId);
					}
					AndroidUtil.setViewTag(Button_usermenu_DeleteContact, userId);
					AndroidUtil.setViewTag(Button_usermenu_BlockContact, userId);
					AndroidUtil.setViewTag(Button_usermenu_MuteContact, userId);
					if ((Config.IsVersionType(469) || Config.IsVersionType(567) || Build.MODEL.equals("i615") || Config.IsVersionType(628) || Config.IsVersionType(566)) && mainView.getService().isOnLine() && PocService.ShowType == 3 && !mainView.getService().HasTmpGroup()) {
						 {
							AndroidUtil.setViewVisibility(Button_usermenu_DeleteContact, View.VISIBLE);
							Button_usermenu_DeleteContact.setText(mainView.getString(R.string.DeleteContact));
						}
					}
					if (Config.IsVersionType(566) && mainView.getService().isOnLine() && PocService.ShowType == 3 && !mainView.getService().HasTmpGroup()) {
						AndroidUtil.setViewVisibility(Button_usermenu_BlockContact, View.VISIBLE);
						AndroidUtil.setViewVisibility(Button_usermenu_MuteContact, View.VISIBLE);
						if (BuddyManager.getInstance(mainView.getService()).isExistBlockContact(mainView.getService().getId(), userId)) {
							Button_usermenu_BlockContact.setText(mainView.getString(R.string.UnblockContact));
						} else {
							Button_usermenu_BlockContact.setText(mainView.getString(R.string.BlockContact));
						}
						if (BuddyManager.getInstance(mainView.getService()).isExistMuteContact(mainView.getService().getId(), userId)) {
							Button_usermenu_MuteContact.setText(mainView.getString(R.string.UnmuteContact));
						} else {
							Button_usermenu_MuteContact.setText(mainView.getString(R.string.MuteContact));
						}
					}
				} else {
					if (mainView.getService().getCheckedUserIds().size() == 0) {
						checked = false;
						AndroidUtil.alert(mainView, null, mainView.getString(R.string.PleaseSelectUser), mainView.getResources().getColor(R.color.info), null, null);
						return;
					} else {
						checked = true;
					}
				}
				// Pull and force-out need the user to be in a group, ShowType 2 and privilege 512.
				// Invite needs privilege 2, and force exit needs privilege 512. The temp-group,
				// 102 and 135 rules below can still hide these buttons.
				if (checked) {
					if (mainView.getService().isInGroup() && PocService.ShowType == 2) {
						if (mainView.getService().hasPrivilege(512)) {
							Button_usermenu_pullUserToGroup.setVisibility(View.VISIBLE);
							Button_usermenu_froceUserOutGroup.setVisibility(View.VISIBLE);
						}
					}
					if (mainView.getService().hasPrivilege(2)) {
						Button_usermenu_inviteTmpGroup.setVisibility(View.VISIBLE);
					}

					if (mainView.getService().hasPrivilege(512)) {
						Button_usermenu_forceExit.setVisibility(View.VISIBLE);
					}
					if (Config.EnableSetMonitorTime() && mainView.getService().hasPrivilege(4194304)) {
						long userId = (long) Button_usermenu_setMonitorTime.getTag();
						Button_usermenu_setMonitorTime.setVisibility(View.VISIBLE);
						// The saved JSON maps the signed-in id to a map of user id to Double, e.g.
						// {"1001":{"2002":30.0}}. With selfId 1001 and userId 2002, the label
						// becomes ClearMonitorTime. Gson returns null for a null string, so a
						// missing preference falls back to an empty map.
						String json = AndroidUtil.loadSharedPreferences(mainView, Constant.UserMonitorTime, null);
						Type type = new TypeToken<HashMap<Long, HashMap<Long, Double>>>() {
						}.getType();
						MonitorTimeMap = gson.fromJson(json, type);
						if (MonitorTimeMap == null) {
							MonitorTimeMap = new HashMap<>();
						}
						Log.i(TAG, "setMonitorTime:" + json + ":" + userId);
						long selfId = mainView.getService().getId();
						Log.i(TAG, "MonitorTimeMap:" + MonitorTimeMap.toString() + ":" + userId);
						// An empty inner map is stored for a new selfId. The null check below
						// still covers stored JSON with an explicit null value for selfId, where
						// containsKey is true but get returns null.
						if (!MonitorTimeMap.containsKey(selfId)) {
							MonitorTimeMap.put(selfId, new HashMap<Long, Double>());
						}
						selfTimeMap = MonitorTimeMap.get(selfId);
						if (selfTimeMap == null) {
							selfTimeMap = new HashMap<>();
						}
						if (selfTimeMap.containsKey(userId)) {
							Button_usermenu_setMonitorTime.setText(mainView.getString(R.string.ClearMonitorTime));
						} else {
							Button_usermenu_setMonitorTime.setText(mainView.getString(R.string.SetMonitorTime));
						}

					}
				}

				// Edit-name visibility depends on config alone, so it overrides the reset at the
				// top.
				if (Config.needCustomUserName()) {
					AndroidUtil.setViewVisibility(Button_usermenu_editName, View.VISIBLE);
				} else {
					AndroidUtil.setViewVisibility(Button_usermenu_editName, View.GONE);
				}
				if (mainView.isSmallScreen()) {
					Button_getTrack.setVisibility(View.GONE);
					if (Config.VersionType != 49 && !isTouchMode) {
						Button_openUserMessagePopup.setVisibility(View.GONE);
					}
				}
				if (Config.isSimpleViewVersion()) {
					AndroidUtil.setViewVisibility(Button_usermenu_videoChat, View.GONE);
					AndroidUtil.setViewVisibility(Button_usermenu_videoMonitor, View.GONE);
					AndroidUtil.setViewVisibility(Button_usermenu_audioMonitor, View.GONE);
					AndroidUtil.setViewVisibility(Button_usermenu_videoCall, View.GONE);
					AndroidUtil.setViewVisibility(Button_usermenu_AudioChat, View.GONE);
					AndroidUtil.setViewVisibility(Button_usermenu_AutoChat, View.GONE);
					AndroidUtil.setViewVisibility(Button_usermenu_videoBackhaul, View.GONE);
					AndroidUtil.setViewVisibility(Button_usermenu_setMonitorTime, View.GONE);

					Button_usermenu_forceExit.setVisibility(View.GONE);
					Button_getTrack.setVisibility(View.GONE);
					Button_openUserMessagePopup.setVisibility(View.GONE);
				}

				// 关闭视频监听、听音、自动接听、视频呼叫按钮
				if(Config.IsVersionType(631)){
					AndroidUtil.setViewVisibility(Button_usermenu_videoMonitor, View.GONE);
					AndroidUtil.setViewVisibility(Button_usermenu_audioMonitor, View.GONE);
					AndroidUtil.setViewVisibility(Button_usermenu_AutoChat, View.GONE);
					AndroidUtil.setViewVisibility(Button_usermenu_videoCall, View.GONE);
				}

				if (Config.VersionType == 102) {
					Button_usermenu_pullUserToGroup.setVisibility(View.GONE);
					Button_usermenu_froceUserOutGroup.setVisibility(View.GONE);
					Button_usermenu_forceExit.setVisibility(View.GONE);
				}
				// An active temp group hides every group-management action, whatever the
				// privileges.
				if (mainView.getService().HasTmpGroup()) {
					Button_usermenu_inviteTmpGroup.setVisibility(View.GONE);
					Button_usermenu_pullUserToGroup.setVisibility(View.GONE);
					Button_usermenu_froceUserOutGroup.setVisibility(View.GONE);
					Button_usermenu_forceExit.setVisibility(View.GONE);
				}

				if (Config.VersionType == 135) {
					Button_usermenu_pullUserToGroup.setVisibility(View.GONE);
					Button_usermenu_froceUserOutGroup.setVisibility(View.GONE);
				}
				if (Config.IsZfyVersion() || Config.CanSendMessage()) {
					Button_openUserMessagePopup.setVisibility(View.VISIBLE);
				}
				if (Config.VersionType == 274) {
					AndroidUtil.setViewVisibility(Button_usermenu_videoChat, View.GONE);
					AndroidUtil.setViewVisibility(Button_usermenu_videoMonitor, View.GONE);
					AndroidUtil.setViewVisibility(Button_usermenu_audioMonitor, View.GONE);
					AndroidUtil.setViewVisibility(Button_usermenu_videoCall, View.GONE);
					AndroidUtil.setViewVisibility(Button_usermenu_AudioChat, View.GONE);
					AndroidUtil.setViewVisibility(Button_usermenu_AutoChat, View.GONE);
					AndroidUtil.setViewVisibility(Button_usermenu_videoBackhaul, View.GONE);
				}
				// The stored "EnableAudioChat" flag falls back to
				// Constant.getDefaultEnableAudioChat when it is absent.
				if (!(Boolean) AndroidUtil.loadSharedPreferences(mainView, "EnableAudioChat", Constant.getDefaultEnableAudioChat(mainView))) {
					AndroidUtil.setViewVisibility(Button_usermenu_AudioChat, View.GONE);
				}
				if (!Config.enableMessageFunction()) {
					Button_openUserMessagePopup.setVisibility(View.GONE);
				}
				if (Config.VersionType == 410 || Config.VersionType == 421) {
					AndroidUtil.setViewVisibility(Button_usermenu_AutoChat, View.GONE);
				}

				// When two-way session voice is enabled, boards DJ035 and DJ058 force audio chat
				// visible again. This overrides the 274 and EnableAudioChat preference rules
				// above. Only the 566 rule below hides it once more.
				if (!Config.EnableBidirectionalVideoSessionVoice()) {
					AndroidUtil.setViewVisibility(Button_usermenu_AudioChat, View.GONE);
				} else if (android.os.Build.BOARD.equals("DJ035") || android.os.Build.BOARD.equals("DJ058")) {
					AndroidUtil.setViewVisibility(Button_usermenu_AudioChat, View.VISIBLE);
				}

				// Except for version 292, each video button also needs the matching self video
				// privilege bit: 1 for video and audio monitor, 2 for video call, 4 for auto chat,
				// 64 for video chat and 128 for backhaul.
				if (!Config.IsVersionType(292)) {
					//只有自己有相应视频权限才显示对应按钮
					if (!mainView.getService().hasSelfVideoPrivilege(1)) {
						AndroidUtil.setViewVisibility(Button_usermenu_videoMonitor, View.GONE);
						AndroidUtil.setViewVisibility(Button_usermenu_audioMonitor, View.GONE);
					}
					if (!mainView.getService().hasSelfVideoPrivilege(2)) {
						AndroidUtil.setViewVisibility(Button_usermenu_videoCall, View.GONE);
					}
					if (!mainView.getService().hasSelfVideoPrivilege(4)) {
						AndroidUtil.setViewVisibility(Button_usermenu_AutoChat, View.GONE);
					}
					if (!mainView.getService().hasSelfVideoPrivilege(64)) {
						AndroidUtil.setViewVisibility(Button_usermenu_videoChat, View.GONE);
					}
					if (!mainView.getService().hasSelfVideoPrivilege(128)) {
						AndroidUtil.setViewVisibility(Button_usermenu_videoBackhaul, View.GONE);
					}
				}
				if (Config.IsVersionType(566)) {
					//不显示强制退出和语音通话按钮
					AndroidUtil.setViewVisibility(Button_usermenu_forceExit, View.GONE);
					AndroidUtil.setViewVisibility(Button_usermenu_AudioChat, View.GONE);
				}
				// The user menu's container, used by the margin pass below.
				layout = LinearLayout_userMenu.findViewById(R.id.LinearLayout_userMenu);

			}

			// Lays out the visible rows from the last child back to the first. The first visible
			// row met, which is the bottom one, gets no margin. Every other visible row gets a 2
			// px bottom gap. Example: visible rows A, B, C give A and B a bottom margin of 2 and C
			// a margin of 0. Hidden rows are skipped, so this must run after every visibility rule
			// above.
			int visibleCount = 0;
			boolean setMargin = true;
			for (int i = layout.getChildCount() - 1; i >= 0; i--) {
				View childAt = layout.getChildAt(i);
				if (childAt.getVisibility() == View.VISIBLE) {
					visibleCount++;
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) childAt.getLayoutParams();
					if (setMargin) {
						params.setMargins(0, 0, 0, 0);
						setMargin = false;
					} else {
						params.setMargins(0, 0, 0, 2);
					}
					childAt.setLayoutParams(params);
				}
			}
			// If no row is visible, no popup opens. The alert appears only for the user menu and
			// not for version 158. An empty group menu returns silently.
			if (visibleCount == 0) {
				if (!(PocService.ShowType == 1 || Config.VersionType == 158)) {
					AndroidUtil.alert(mainView, null, mainView.getString(R.string.PleaseSelectUser), mainView.getResources().getColor(R.color.info), null, null);
				}
				return;
			}
			// With skinType 1 the menu drops down from the title bar. Otherwise it is centred on
			// screen.
			if (PocService.ShowType == 1) {
				if (skinType == 1) {
					AndroidUtil.showAsDropDown(mainView, PopupWindow_groupMenu, RelativeLayout_title, 0, 0);
				} else {
					AndroidUtil.showAtLocation(mainView, PopupWindow_groupMenu, Gravity.CENTER, 0, 0);
				}
			} else {
				if (menuType == 1) {
					if (skinType == 1) {
						AndroidUtil.showAsDropDown(mainView, PopupWindow_userMenu, RelativeLayout_title, 0, 0);
					} else {
						AndroidUtil.showAtLocation(mainView, PopupWindow_userMenu, Gravity.CENTER, 0, 0);
					}

				} else {
					// For menuType other than 1, the user menu is measured with MeasureSpec 0
					// (UNSPECIFIED) to get its natural width before it is shown. The x offset then
					// right-aligns it under the title, 10dp in from the edge. Example: a 720 px
					// title, a 300 px popup and a 20 px dp10 give an offset of 400.
					int titleWidth = RelativeLayout_title.getWidth();
					LinearLayout_userMenu.measure(0, 0);
					int popupWidth = LinearLayout_userMenu.getMeasuredWidth();
					int dp10 = mainView.getResources().getDimensionPixelOffset(R.dimen.dp10);
					AndroidUtil.showAsDropDown(mainView, PopupWindow_userMenu, RelativeLayout_title, titleWidth - popupWidth - dp10, 0);
				}
			}

			// The position is recorded only for a row tap, and only after the popup is shown. The
			// adapter is refreshed with the new position. A negative index keeps the previous one.
			if (index >= 0) {
				longClickPosition = index;
				userListAdapter.notifyDataSetChanged();
			}
			Log.i(TAG, "showMenu");

		} catch (Exception e) {
			Log.i(TAG, "showmenu:" + e.getMessage());
		}
	}

}
