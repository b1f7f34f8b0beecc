package com.jaltatix.manager;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocEngine;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.Group;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextViewInterface;
import com.jaltatix.view.MyGridView;
import java.util.ArrayList;

public class GroupViewManager {
	private static final String TAG;
	private MyGridView GridView_userList;
	private ImageView ImageView_camera;
	private ImageView ImageView_group;
	private ImageView ImageView_messageNum_group;
	private ImageView ImageView_soundMode;
	private LinearLayout LinearLayout_grouplist;
	private View LinearLayout_userMenu;
	private ListView ListView_groupList;
	private ListView ListView_userList;
	private PopupWindow PopupWindow_groupMenu;
	private PopupWindow PopupWindow_grouplist;
	private PopupWindow PopupWindow_userMenu;
	private RelativeLayout RelativeLayout_EnterGroup;
	private RelativeLayout RelativeLayout_LastSpeaker;
	private RelativeLayout RelativeLayout_title;
	private MarqueeTextViewInterface TextView_LastSpeaker;
	public View View_Group;
	private GroupListAdapter groupListAdapter;
	private long lastSelectItemTime;
	private UserListAdapter userListAdapter;
	private int longClickPosition = -1;
	private ArrayList<User> allCallLeaveUsers = new ArrayList<User>();
	private boolean useGroupGridView = false;
	private boolean QuickEnterGroup = false;
	private MainView mainView;

	private class GroupListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return PocService.RealGroupNameList.size();
		}

		@Override
		public Object getItem(int position) {
			return PocService.RealGroupNameList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			if(convertView == null){
				convertView = mainView.getLayoutInflater().inflate(R.layout.item_grouplist, null);
			}
			TextView TextView_name = (TextView) convertView.findViewById(R.id.TextView_name);
			String groupName = PocService.RealGroupNameList.get(position);
			TextView_name.setText(groupName);

			return convertView;
		}
	}

	private class UserListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// ShowType 1 lists groups. ShowType 4 lists single-call ids, but only in single-call
			// model.
			if (PocService.ShowType == 1) {
				return PocService.FilterGroupList.size();
			} else if (PocService.ShowType == 4 && Config.isSingCallModel()) {
				return PocService.singleCallIdList.size();
			}
			// In an all-call group, only the initiator sees one row per member who left, plus one
			// leading row. Everyone else sees a single row.
			boolean isAllcallGroup = mainView.getService().currentIsAllcallGroup();
			if (isAllcallGroup) {
				boolean isAllcallInitiator = mainView.getService().isAllCallInitiator();
				if (isAllcallInitiator) {
					return allCallLeaveUsers.size() + 1;
				} else {
					return 1;
				}
			}
			return PocService.FilterUserList.size();
		}

		@Override
		public Object getItem(int position) {
			if (PocService.ShowType == 1) {
				return PocService.FilterGroupList.get(position);
			}
			return PocService.FilterUserList.get(position);
		}
	}

	class MyPopupOnDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			// -1 means no item is marked as long-clicked. Refreshing the list clears the mark when
			// the menu closes.
			longClickPosition = -1;
			mainView.setNeedInterceptUniproBackKey(true);
			userListAdapter.notifyDataSetChanged();
		}

	}

	public boolean isShowingMenu(){
		if (PopupWindow_groupMenu !=null && PopupWindow_groupMenu.isShowing()) {
			return true;
		}
		if (PopupWindow_userMenu !=null && PopupWindow_userMenu.isShowing()) {
			return true;
		}
		return false;
	}

	public void updateAllCallLeaveUser(User leaveUser) {
		// There is no duplicate check, so the same user reported twice takes two rows.
		allCallLeaveUsers.add(leaveUser);
		userListAdapter.notifyDataSetChanged();
	}

	public void clearAllCallUsers() {
		// Does not refresh the adapter. The list keeps the old rows until the next notify.
		allCallLeaveUsers.clear();
	}

	public void updateGroupViewBG(boolean isOnLine) {
		// Only version type 560 changes the background to show the online state.
		if (Config.IsVersionType(560)) {
			if (isOnLine) {
				View_Group.setBackgroundColor(mainView.getColor(R.color.background_default));
			}else {
				View_Group.setBackgroundColor(mainView.getColor(R.color.easy_offline));
			}
			userListAdapter.notifyDataSetChanged();
		}
	}

	public void requestCameraFocus() {
		boolean isVisible = AndroidUtil.isVisible(ImageView_camera);
		if (isVisible) {
			ImageView_camera.requestFocus();
		}
	}

	private void updateAudioModeViewImage() {
		if (ImageView_soundMode != null) {
			int soundMode = AndroidUtil.loadSharedPreferences(mainView, "SoundMode", 0).intValue();
			// Values other than 0, 1 and 2 leave the current image unchanged.
			if (soundMode == 0) {
				this.ImageView_soundMode.setImageResource(AndroidUtil.getDrawableResourceId("mode_speak"));
			} else if (soundMode == 1) {
				this.ImageView_soundMode.setImageResource(AndroidUtil.getDrawableResourceId("mode_ear"));
			} else if (soundMode == 2) {
				this.ImageView_soundMode.setImageResource(AndroidUtil.getDrawableResourceId("mode_mute"));
			}
		}
	}

	public void setMessageNumberImageViewVisibility(int visibility) {
		ImageView_messageNum_group.setVisibility(visibility);
	}

	class SoundModeClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Toggles between speaker (0) and earpiece (1); any other mode returns to speaker
			int soundMode = AndroidUtil.loadSharedPreferences(mainView, "SoundMode", 0).intValue();
			if (soundMode == 0) {
				AndroidUtil.saveSharedPreferences(mainView, "SoundMode", 1);
			} else if (soundMode == 1) {
				AndroidUtil.saveSharedPreferences(mainView, "SoundMode", 0);
			} else {
				AndroidUtil.saveSharedPreferences(mainView, "SoundMode", 0);
			}
			updateAudioModeViewImage();
			AndroidUtil.updateAudioMode(mainView);
		}
	}

	public int isEnterGroupVisibility(){
		if(RelativeLayout_EnterGroup != null){
			return RelativeLayout_EnterGroup.getVisibility();
		}else{
			// Reports GONE while the enter-group view has not been created.
			return View.GONE;
		}
	}

	public void updateLastSpeaker(long id, String name, String topLeftText, boolean isSetGone) {
		if (Config.needShowLastSpeakerOnGroup() && !mainView.isSmallScreen()) {
			// Without privilege 128 the row is always hidden, though its text is still updated.
			if (!mainView.getService().hasPrivilege(128)) {
				isSetGone = true;
			}
			if (TextView_LastSpeaker != null) {
				// A custom name replaces the name only when one is stored for this id and the name
				// is not the masked "***".
				if (Config.needCustomUserName() && name != null && !name.equals("***") && mainView.getService().getCustomNames().containsKey(id)) {
					String customName = (String) mainView.getService().getCustomNames().get(id);
					TextView_LastSpeaker.setText(topLeftText + ": " + customName);
				} else {
					TextView_LastSpeaker.setText(topLeftText + ": " + name);
				}
			}
			if (isSetGone) {
				AndroidUtil.setViewVisibility(RelativeLayout_LastSpeaker, View.GONE);
			} else {
				AndroidUtil.setViewVisibility(RelativeLayout_LastSpeaker, View.VISIBLE);
			}
		}
	}

	public void onOffline() {
		setNeedVoiceBuddyList(false);
		updateVideoImageViewVisibility();
	}

	public boolean dispatchKeyEvent(int keyCode, int action){
		Log.i(TAG,  "dispatchKeyEvent:" + keyCode + "," + action);
		try{
		boolean hasFocus = ListView_userList.isFocused();
		if(useGroupGridView && GridView_userList != null){
			hasFocus = GridView_userList.isFocused();
		}
		// Left and Right only act on the group list while it has focus.
		if(PocService.ShowType == 1 && hasFocus) {
			Group group = (Group) ListView_userList.getSelectedItem();
			if(useGroupGridView && GridView_userList != null){
				group = (Group) GridView_userList.getSelectedItem();
			}
			long selGroupId = group.getGroupId();
			// Left and Right are consumed on both down and up, so they never move focus. The
			// action itself runs only on ACTION_UP, and Left only leaves the group if it is the
			// active one.
			if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
            	if(action == KeyEvent.ACTION_UP){
            		if(selGroupId == mainView.getService().GetActiveGroupId()){
            			mainView.getService().LeaveGroup();
            		}
            	}
            	return true;
            }else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
            	if(action == KeyEvent.ACTION_UP)
            		mainView.getService().EnterGroup(selGroupId, true);
            	return true;
            }
		}
		}catch (Exception e) {
			Log.i(TAG,  "dispatchKeyEvent:" + e.getMessage());
		}

		return false;
	}

	public void showPopupWindowGrouplist(){
		int width = RelativeLayout_title.getWidth();
		// Measures with unspecified size to get the natural width before the popup is shown.
		LinearLayout_grouplist.measure(0, 0);
		int measuredWidth = LinearLayout_grouplist.getMeasuredWidth();
		int margin = mainView.getResources().getDimensionPixelOffset(R.dimen.dp10);
		// The x offset right-aligns the popup one margin in from the title's right edge. For
		// example, a 720px title, a 300px list and a 20px margin give an offset of 400.
		AndroidUtil.showAsDropDown(mainView, PopupWindow_grouplist, RelativeLayout_title, width - measuredWidth - margin, 0);
	}

	public void initQuickGroupView(){
		// Built once. Later calls reuse the popup and adapter.
		if(ListView_groupList == null){
			LinearLayout_grouplist = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.popup_grouplist, null);
			// The popup height is capped at half the screen.
			PopupWindow_grouplist = new PopupWindow(LinearLayout_grouplist,
					ViewGroup.LayoutParams.WRAP_CONTENT, AndroidUtil.getScreenHeightPixels(mainView)/2);
			PopupWindow_grouplist.setFocusable(true);
			ListView_groupList = (ListView) LinearLayout_grouplist.findViewById(R.id.ListView_groupList);
			if(groupListAdapter == null){
				groupListAdapter = new GroupListAdapter();
			}
			AndroidUtil.updateViewSize(ListView_groupList, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getScreenHeightPixels(mainView)/2);
			ListView_groupList.setAdapter(groupListAdapter);
			ListView_groupList.setOnItemClickListener(new GroupListItemClickListener());
		}
	}

	public void updateQuickGroupView() {
		QuickEnterGroup = AndroidUtil.loadSharedPreferences(mainView, "QuickEnterGroup",
				Constant.getDefaultQuickEnterGroup()).booleanValue();
		if (ImageView_group != null) {
			// With quick enter on, the group button is hidden.
			if (QuickEnterGroup) {
				ImageView_group.setVisibility(View.GONE);
			}else {
				ImageView_group.setVisibility(View.VISIBLE);
			}
			if (groupListAdapter != null) {
				groupListAdapter.notifyDataSetChanged();
			}
		}
	}

	public class GroupListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(mainView.getService().isOnLine()){
				// The group list is in service order, but EnterGroup takes a 1-based index, so
				// position 0 enters index 1. Offline, the tap only closes the popup.
				mainView.getService().EnterGroup(position+1);
			}
			dismissPopupWindow();
		}
	}

	class UserListItemSelectedListener implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			Log.i(TAG, "onItemSelected:"  + position);
			Log.i(TAG, "hasFocus:" + ListView_userList.hasFocus());

			if(useGroupGridView && GridView_userList != null){
				 Log.i(TAG, "hasFocus:" + GridView_userList.hasFocus());
				// Only selection changes made while the list has focus are spoken and timestamped.
				// This keeps focus-less selection changes silent.
				if (GridView_userList.hasFocus()) {
					setUserListItemSelection(position);
					voiceSelectedItem();
					lastSelectItemTime = System.currentTimeMillis();
				}
			}else{
				if (ListView_userList.hasFocus()) {
					setUserListItemSelection(position);
					voiceSelectedItem();
					lastSelectItemTime = System.currentTimeMillis();
				}
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	public class UserListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			setUserListItemSelection(position);
			try {
				if (PocService.ShowType == 1) {
					Group group = (Group) view.getTag();
					// Group ids 4294967295 and 4294967294 (0xFFFFFFFF and 0xFFFFFFFE) are the
					// pseudo entries. A virtual group opens its own list. Otherwise the group
					// either opens its member list (type 2) or, with QuickEnterGroup on, is
					// entered directly.
					long groupId = group.getGroupId();
					// Pseudo group entries switch the list to another show type
					if (groupId == 4294967295L) {
						mainView.getService().changeShowType(3);
					} else if (groupId == 4294967294L) {
						mainView.getService().changeShowType(5);
					} else if (PocEngine.GroupIsVirtualGroupByProxy(groupId)) {
						int groupIdx = mainView.getService().getGroupIdx(groupId);
						mainView.getService().setCurrentShowVirtualGroupIdx(groupIdx);
						mainView.getService().changeShowType(1);
					} else if (!QuickEnterGroup) {
						mainView.getService().setClickShowGroupIdx(position);
						mainView.getService().changeShowType(2);
					} else {
						enterGroup(groupId);
					}
					mainView.setCurrentBackMode(0);
				} else if (PocService.ShowType != 4 && mainView.getCurrentStatus() == 2) {
					User user = (User) view.getTag();
					boolean hasTmpGroup = mainView.getService().HasTmpGroup();
					if (hasTmpGroup) {
						return;
					}
					// Version type 605 sends a video invite on tap instead of toggling the
					// checkbox.
					if (Config.IsVersionType(605)) {
						if(mainView.getService().isOnLine()){
							mainView.getService().getVideoSessionManager().InviteVideo(user.getId(),user.getName(),12,false);
						}
						return;
					} else {
						CheckBox CheckBox_user = (CheckBox) view.findViewById(R.id.checker);

						// Unchecking is always allowed. Checking skips users with status 1 and
						// stops at MaxInviteCount: with a limit of 5 and 5 ids already checked,
						// the tap is ignored.
						if (CheckBox_user.isChecked()) {
							CheckBox_user.setChecked(false);
							// The Long cast makes this a removal of the id value, not of a
							// position.
							mainView.getService().getCheckedUserIds().remove((Long) user.getId());
						} else {
							if (user.getStatus() == 1) {
								return;
							}
							int MaxInviteCount = AndroidUtil.loadSharedPreferences(mainView, Constant.MaxInviteCount,
									Constant.getDefaultMaxInviteCount()).intValue();
							if (mainView.getService().getCheckedUserIds().size() < MaxInviteCount) {
								CheckBox_user.setChecked(true);
								mainView.getService().getCheckedUserIds().add((Long) user.getId());
								mainView.getService().voice(mainView.getString(R.string.selectUser) + ":" + AndroidUtil.getZhName(mainView, user.getName()), true);
							}
						}
					}
				}
			} catch (Exception e) {
				Log.i(TAG, "UserListItemClickListener:" + e.getMessage());
			}

		}
	}

	public class BackBtnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			View contentView = mainView.getContentView();
			// Back is routed by which view is on screen. Any other view ignores it.
			if(contentView == View_Group){
				handleBackKeyOnGroupView();
			}else if(contentView == mainView.getMainViewManager().getView()){
				mainView.getMainViewManager().handleBackKeyOnMainView();
			}
		}
	}

	class FilterTextWatcher implements TextWatcher{
		@Override
		public void afterTextChanged(Editable s) {
			String strName = s.toString();
			Log.i(TAG,"FilterTextWatcher:afterTextChanged:"+ strName);
			// In ShowType 1 the text filters groups, otherwise users. Nothing is filtered before
			// the service exists.
			if (strName != null && mainView.getService() != null) {
				if (PocService.ShowType == 1)
					mainView.getService().setGroupFilter(strName);
				else
					mainView.getService().setUserFilter(strName);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

	}

	class VoiceSelectedItemCallBack implements Runnable {
		@Override
		public void run() {
			voiceSelectedItem();
		}
	}

	public class MyItemLongClickListener implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// Returning true in every branch means a long press never also fires the item click.
			if (Build.BOARD.equals("DJ057") || Config.IsVersionType(525) || Config.IsVersionType(601) || PocService.ShowType == 4) {
				return true;
			} else if (Config.IsVersionType(546) && PocService.ShowType != 1) {
				try {
					User user = (User) view.getTag();
					mainView.videoCall(user.getId());
				} catch (Exception e) {
					Log.i(TAG, "videoCall:" + e.getMessage());
				}
			} else {
				boolean isAllcallGroup = mainView.getService().currentIsAllcallGroup();
				// No member menu while in an all-call group
				if (isAllcallGroup) {
					return true;
				}

				// Version types 151 and 312 show no member menu.
				if(Config.VersionType != 151 && Config.VersionType != 312)
					showMenu(view, position, 1);
			}
			return true;
		}
	}
}
