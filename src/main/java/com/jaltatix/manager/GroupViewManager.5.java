package com.jaltatix.manager;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.jaltatix.view.MyGridView;
import java.util.ArrayList;

public class GroupViewManager
{
	private Button Button_usermenu_videoChat;
	private Button Button_usermenu_AudioChat;
	private Button Button_usermenu_AutoChat;
	private Button Button_usermenu_videoMonitor;
	private Button Button_usermenu_audioMonitor;
	private Button Button_usermenu_videoBackhaul;
	private Button Button_usermenu_videoCall;
    private PopupWindow PopupWindow_dispatchMenu;
	private EditText  EditText_filter;
	private TextView  TextView_filter;
	private RelativeLayout RelativeLayout_filter;
	private CheckBox CheckBox_BroadcastPTT;
	private CheckBox CheckBox_GroupBroadcastPTT;
	private CheckBox CheckBox_SpeechRecognition;

	private ListView ListView_userList;
	private MyGridView GridView_userList;
	private ImageView ImageView_group;
	private ImageView ImageView_VideoChat;
	private ImageView ImageView_camera;
	private ImageView ImageView_soundMode;
	private ImageView ImageView_group_back;
	private ImageView ImageView_allCall;
	private ImageView ImageView_addBuddy;
	private MainView mainView;

	private VoiceSelectedItemCallBack voiceSelectedItemCallBack = new VoiceSelectedItemCallBack();



	public void showDispatchMenu(){
		// Checks only the box matching the stored mode and never unchecks the others. A stored
		// value of 0 or an unknown value checks none.
		int dispatchModel = AndroidUtil.loadSharedPreferences(mainView, Constant.DispatchCallMode, 0);
		if(dispatchModel == Constant.DispatchCallMode_BroadCastCall){
			CheckBox_BroadcastPTT.setChecked(true);
		}else if(dispatchModel == Constant.DispatchCallMode_GroupBroadcastCall){
			CheckBox_GroupBroadcastPTT.setChecked(true);
		}else if(dispatchModel == Constant.DispatchCallMode_SpeechRecognition){
			CheckBox_SpeechRecognition.setChecked(true);
		}

		// Focusable must be set before showing, so the popup receives key events.
		PopupWindow_dispatchMenu.setFocusable(true);
		AndroidUtil.showAtLocation(mainView,PopupWindow_dispatchMenu,Gravity.CENTER, 0, 0);
	}

	public void checkVideoSessionMenu(long id)
	{
		if(mainView.getService().getVideoSessionManager().getVideoSession(id)!=null
				|| mainView.getService().getVideoSessionManager().existBidirectionalVideoSession())
		{
			AndroidUtil.setViewVisibility(Button_usermenu_AudioChat,View.GONE);
			AndroidUtil.setViewVisibility(Button_usermenu_AutoChat,View.GONE);
			AndroidUtil.setViewVisibility(Button_usermenu_videoChat,View.GONE);
		}

		// stays true only while every checked user already has a video session
		boolean contains = true;
		// With no checked users, contains stays true, so only the session for id decides below.
		if (mainView.getService().getCheckedUserIds().size() > 0)
		{
			for(Long value : mainView.getService().getCheckedUserIds())
			{
				if(mainView.getService().getVideoSessionManager().getVideoSession(value)==null)
				{
					contains = false;
					break;
				}
			}
		}
		// These buttons are only hidden here. Nothing in this method makes them visible again.
		if(mainView.getService().getVideoSessionManager().getVideoSession(id)!=null
				&& contains)
		{
			AndroidUtil.setViewVisibility(Button_usermenu_videoCall,View.GONE);
			AndroidUtil.setViewVisibility(Button_usermenu_videoMonitor,View.GONE);
			AndroidUtil.setViewVisibility(Button_usermenu_audioMonitor,View.GONE);
			AndroidUtil.setViewVisibility(Button_usermenu_videoBackhaul,View.GONE);
		}
	}

	public void setBackImageViewVisibility(int visibility){
		// GONE is ignored on IsZfyVersion builds, and VISIBLE is ignored for the listed
		// configurations. Any other value is always applied.
		if(visibility == View.GONE){
			if(Config.IsZfyVersion()){
				return;
			}
		}else if(visibility == View.VISIBLE){
			if(Config.isSimpleViewVersion() || Config.VersionType == 158 || Config.isIRC590Device() || Config.VersionType == 104){
				return;
			}
		}

		ImageView_group_back.setVisibility(visibility);
		refreshNextFocusId();
	}

	public void updateAllCallVisibility(int visibility)
	{
        if(ImageView_allCall!=null)
        {
			// When needAllCall is false, the icon is hidden whatever visibility is passed.
			if(Config.needAllCall()) {
				ImageView_allCall.setVisibility(visibility);
			}else{
				ImageView_allCall.setVisibility(View.GONE);			
			}
        }
		refreshNextFocusId();
	}

    private static final String TAG;
	public void updateFilter()
	{
		// Visibility is set before the text, and that call also refreshes the focus chain.
		setFilterViewVisibility();
		if(EditText_filter!=null)
		{		
			// ShowType 1 is the group view and edits the group filter. Every other view edits the
			// user filter.
			if (PocService.ShowType == 1)
			{	
   				EditText_filter.setText(mainView.getService().getGroupFilter());
    			Log.i(TAG,"updateFilter:"+mainView.getService().getGroupFilter());
			} else 
			{
   				EditText_filter.setText(mainView.getService().getUserFilter());
    			Log.i(TAG,"updateFilter:"+mainView.getService().getUserFilter());
			}
		}
	}

	public void setFilterViewVisibility() {
		// Assumes EditText_filter exists whenever the filter layout does. Both are always given
		// the same visibility.
		if (RelativeLayout_filter != null) {
			// The filter is shown only for filter type 2. It also needs a screen that is not small
			// and no single-call model. Outside the group view, it is also hidden while a
			// temporary group exists.
			if (Config.getFilterType(mainView) == 2)
			{
				if (PocService.ShowType != 1 && mainView.getService().HasTmpGroup())
				{
					RelativeLayout_filter.setVisibility(View.GONE);
					EditText_filter.setVisibility(View.GONE);
				}
				else if(Config.isSingCallModel()){
					RelativeLayout_filter.setVisibility(View.GONE);
					EditText_filter.setVisibility(View.GONE);
				}
				else
				{
					if(!AndroidUtil.isSmallScreen(mainView)) {
						RelativeLayout_filter.setVisibility(View.VISIBLE);
						EditText_filter.setVisibility(View.VISIBLE);
					}else{
						RelativeLayout_filter.setVisibility(View.GONE);
						EditText_filter.setVisibility(View.GONE);
					}
				}
			} else
			{
				RelativeLayout_filter.setVisibility(View.GONE);
				EditText_filter.setVisibility(View.GONE);
			}
			refreshNextFocusId();
		}
	}



	public void resetUserSelectedPosition()
	{
		// Only the user list (ShowType 2) is reset.
		if (PocService.ShowType == 2)
		{
			if(useGroupGridView && GridView_userList!=null) {
				// Requesting focus from touch first makes the selection show even in touch mode.
				GridView_userList.requestFocusFromTouch();
				AndroidUtil.setSelection(GridView_userList, 0);
				Log.i("resetUserSelectedPosition", "setSelection:0");
			}else{
				ListView_userList.requestFocusFromTouch();
				AndroidUtil.setSelection(ListView_userList, 0);
				Log.i("resetUserSelectedPosition", "setSelection:0");
			}
		}	
	}

    public View View_Group;
    public View getView() {
   		return View_Group;
   	}

	private String lastVoiceItemName;
    private boolean needVoiceBuddyList = false;
	/**
	 * Cancels any queued announcement first, so a stale one cannot play after the selection
	 * changes. The list's selection is read, then replaced by the grid's when the grid is in use.
	 * A negative position means nothing is selected, and the method returns.
	 */
	public void voiceSelectedItem() {
		try {
			mainView.getHandler().removeCallbacks(voiceSelectedItemCallBack);

			if (Config.needVoiceSelectedItemName()) {
				//添加语音播报部分...
				int selectedItemPosition = ListView_userList.getSelectedItemPosition();
				View selectView = ListView_userList.getSelectedView();

				if (useGroupGridView && GridView_userList != null) {
					selectedItemPosition = GridView_userList.getSelectedItemPosition();
					selectView = GridView_userList.getSelectedView();
				}

				if (selectedItemPosition < 0) {
					return;
				}

				String voiceText = null;
				if (selectView != null) {
					Object tag = selectView.getTag();
					if (tag instanceof Group) {
						voiceText = ((Group) tag).getGroupName();
						// The group with id 0xFFFFFFFFL stays silent until needVoiceBuddyList is
						// set, which happens once an item whose text differs from the buddyList
						// string has been handled.
						if (!needVoiceBuddyList && ((Group) tag).getGroupId() == 0xFFFFFFFFL) {
							return;
						}
					} else if (tag instanceof User) {
						voiceText = ((User) tag).getName();
					}
				}

				voiceText = AndroidUtil.getZhName(mainView, voiceText);

				// Suppresses repeats. The same name is spoken only once in a row, because
				// lastVoiceItemName records the last announced text.
				if (voiceText != null && !voiceText.equals(lastVoiceItemName)) {
					// The flag passed to voiceBroadcast is true only when the service's last
					// spoken text is still this manager's last item name.
					if(mainView.getService().getLastVoiceText().equals(lastVoiceItemName)){
						mainView.voiceBroadcast(voiceText,true);
					}else{
						mainView.voiceBroadcast(voiceText,false);
					}
					lastVoiceItemName = voiceText;
				}

				if (!voiceText.equals(mainView.getString(R.string.buddyList))) {
					// 对第一个位置进行特殊处理，默认不进行语音
					needVoiceBuddyList = true;
				}
			}
		}catch (Exception e){
			Log.e("voiceSelectedItem",e.getMessage());
		}
	}

	private int groupSelectedPosition;
	private int userSelectedPosition;
	private int buddySelectedPosition;
	/**
	 * -1 means no position has been remembered yet for the online user list.
	 */
	private int onlineUserSelectedPosition=-1;
	private int singleSelectedPosition = -1;
	public boolean isUserListFocus(){
		// The grid counts only when grid mode is on and the grid exists. Otherwise the list's
		// focus decides.
		if(useGroupGridView && GridView_userList!=null){
			return GridView_userList!=null?GridView_userList.hasFocus():false;
		}else{
			return ListView_userList!=null?ListView_userList.hasFocus():false;
		}
	}

	public void setUserListItemSelection(int position)
	{
		// Each ShowType remembers its own position. Types other than 1, 2, 3 and 5 update only
		// singleSelectedPosition.
		if (PocService.ShowType == 1)
			groupSelectedPosition = position;
		else if (PocService.ShowType == 2)
			userSelectedPosition = position;
		else if (PocService.ShowType == 3)
			buddySelectedPosition = position;
		else if(PocService.ShowType == 5)
			onlineUserSelectedPosition = position;

        singleSelectedPosition = position;
	}

    public int getSingleSelectedPosition(){
        return singleSelectedPosition;
    }

    public void setSingleSelectedPosition(int sp){
        singleSelectedPosition = sp;
    }

	private boolean useGroupGridView = false;
	public void setUserListViewSelection()
	{

		// Restores the position remembered for the current ShowType. Other show types leave the
		// selection unchanged.
		if (PocService.ShowType == 1)
		{
			if(useGroupGridView && GridView_userList!=null) {
				AndroidUtil.setSelection(GridView_userList, groupSelectedPosition);
			}else {
				AndroidUtil.setSelection(ListView_userList, groupSelectedPosition);
			}

			Log.i("setUserListViewSelection", "setSelection:" + groupSelectedPosition);
		}
		else if (PocService.ShowType == 2)
		{
			if(useGroupGridView && GridView_userList!=null) {
				AndroidUtil.setSelection(GridView_userList, userSelectedPosition);
			}else{
				AndroidUtil.setSelection(ListView_userList, userSelectedPosition);
			}
		}
		else if (PocService.ShowType == 3)
		{
			if(useGroupGridView && GridView_userList!=null) {
				AndroidUtil.setSelection(GridView_userList, buddySelectedPosition);
			}else{
				AndroidUtil.setSelection(ListView_userList, buddySelectedPosition);
			}
		}else if (PocService.ShowType == 5)
		{
			if(useGroupGridView && GridView_userList!=null) {
				AndroidUtil.setSelection(GridView_userList, onlineUserSelectedPosition);
			}else{
				AndroidUtil.setSelection(ListView_userList, onlineUserSelectedPosition);
			}
		}
	}

	public void setUserListSelection(final int selectedPosition)
	{
		try
		{
			// Posted so the selection is applied on the UI thread after pending layout work.
			mainView.getHandler().post(new Runnable(){
				@Override
				public void run() {
					if(useGroupGridView && GridView_userList!=null) {
						GridView_userList.requestFocusFromTouch();
						AndroidUtil.setSelection(GridView_userList, selectedPosition);
					}else{
						ListView_userList.requestFocusFromTouch();
						AndroidUtil.setSelection(ListView_userList, selectedPosition);
					}
					Log.i("setUserListSelection", "setSelection:" + selectedPosition);
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void UpdateUserListFilter()
	{
		String filter = mainView.getService().getUserFilter();
		// An empty filter hides the label instead of showing empty text.
		if (filter.length() > 0)
		{
			TextView_filter.setText(filter);
			TextView_filter.setVisibility(View.VISIBLE);
		}
		else
		{
			TextView_filter.setVisibility(View.GONE);
		}
	}
	
	public void setGroupListSelection(final int selectedPosition)
	{
		try
		{
			// Posted to the UI handler, so ShowType and FilterGroupList are read when the runnable
			// runs, not when it is posted.
			mainView.getHandler().post(new Runnable(){
				@Override
				public void run() {
					if(PocService.ShowType != 1)
						return;
					// Defaults to the item after selectedPosition and requires it to exist. For
					// example, with selectedPosition 2 and 5 groups, index is 3. With
					// selectedPosition 4 and 5 groups, nothing is selected.
					int index = selectedPosition + 1;
					if(index>=PocService.FilterGroupList.size())
						return;
					// With tree groups, index becomes the first position matching the current
					// group. For a virtual group, it is the first group that
					// HasRealGroupByVirtualGroup links to it. With no match, index keeps
					// selectedPosition + 1.
					if(PocEngine.hasTreeGroups()) {
						long currantGroupId = PocService.FilterGroupList.get(selectedPosition).getGroupId();
						boolean hasVirtualGroup = PocEngine.HasVirtualGroup(currantGroupId);
						for (int i = 0; i < PocService.FilterGroupList.size(); i++) {
							long groupId = PocService.FilterGroupList.get(i).getGroupId();
							if (hasVirtualGroup) {
								if (PocEngine.HasRealGroupByVirtualGroup(groupId, currantGroupId)) {
									index = i;
									break;
								}
							} else {
								if (currantGroupId == groupId) {
									index = i;
									break;
								}
							}
						}
					}
					if(useGroupGridView && GridView_userList!=null) {
						GridView_userList.requestFocusFromTouch();
						AndroidUtil.setSelection(GridView_userList, index);
					}else{
						ListView_userList.requestFocusFromTouch();
						AndroidUtil.setSelection(ListView_userList, index);
					}
					Log.i("setGroupListSelection", "setSelection:" + index);
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The order of the views below is the D-pad traversal order. Only visible views join the
	 * chain, so every visibility change must be followed by this call.
	 */
	public void refreshNextFocusId(){
		ArrayList<View> views = new ArrayList<>();

		if(AndroidUtil.isVisible(ImageView_group_back)){
			views.add(ImageView_group_back);
		}
		if(AndroidUtil.isVisible(ImageView_soundMode)){
			views.add(ImageView_soundMode);
		}
		if(AndroidUtil.isVisible(ImageView_group)){
			views.add(ImageView_group);
		}
		if (AndroidUtil.isVisible(ImageView_VideoChat)) {
			views.add(ImageView_VideoChat);
		}
		if (AndroidUtil.isVisible(ImageView_camera)) {
			views.add(ImageView_camera);
		}
		if (AndroidUtil.isVisible(ImageView_allCall)) {
			views.add(ImageView_allCall);
		}
		if (AndroidUtil.isVisible(EditText_filter)) {
			views.add(EditText_filter);
		}
		if (AndroidUtil.isVisible(ImageView_addBuddy)) {
			views.add(ImageView_addBuddy);
		}
		if (AndroidUtil.isVisible(ListView_userList)) {
			views.add(ListView_userList);
		}
		if (AndroidUtil.isVisible(GridView_userList)) {
			views.add(GridView_userList);
		}

		AndroidUtil.refreshNextFocusUpDownId(views);
		AndroidUtil.refreshNextFocusLeftRightId(views);

		// Added after the generic chain so that moving left from the user list reaches the video
		// chat icon.
		if (AndroidUtil.isVisible(ImageView_VideoChat)) {
			if(useGroupGridView && GridView_userList!=null) {
				GridView_userList.setNextFocusLeftId(ImageView_VideoChat.getId());
			}else{
				ListView_userList.setNextFocusLeftId(ImageView_VideoChat.getId());
			}
		}
	}

	public void updateVideoImageViewVisibility()
	{
		Log.i(TAG,"updateVideoImageViewVisibility:enter");
		// Both icons start hidden and are shown only when every condition holds. The version and
		// virtual-group checks below run last, so they override.
		ImageView_camera.setVisibility(View.GONE);

        if(ImageView_VideoChat!=null)
        {
			Log.i(TAG,"isNull:true");
			ImageView_VideoChat.setVisibility(View.GONE);
        }
        
        Log.i(TAG,"updateVideoImageViewVisibility:"+mainView.getService()+":"+PocService.ShowType+":"+mainView.getService().HasCamera());
		if (mainView.getService() != null && PocService.ShowType == 1 && mainView.getService().HasCamera() && mainView.getService().hasLastPrivilege(0x4000)) {
			if(!Config.IsZfyVersion() && Config.VersionType != 104) {
				//只有在有视频拍摄权限时才显示
				if(mainView.getService().hasSelfVideoPrivilege(0x80))
				{
					ImageView_camera.setVisibility(View.VISIBLE);
				}
			}else{
				ImageView_camera.setVisibility(View.GONE);
			}
			// 0 means no stored video chat user. The icon needs a positive id that the service
			// still knows.
			long videoChatObject = AndroidUtil.loadSharedPreferences(mainView,"VideoChatObject",0L);
			Log.i("updateVideoImageViewVisibility","VideoChatObject:"+videoChatObject);
			if (videoChatObject > 0)
			{
				if (mainView.getService().hasSelfVideoPrivilege(0x40) && mainView.getService().getUser(videoChatObject) != null && ImageView_VideoChat != null)
				{
					Log.i(TAG,"setVideovisible");
					ImageView_VideoChat.setVisibility(View.VISIBLE);
				}
			}
		}

		if(Config.IsVersionType(601)){
			ImageView_VideoChat.setVisibility(View.GONE);
			ImageView_camera.setVisibility(View.GONE);
		}

		if(mainView.getService().isShowingVirtualGroupChildren()){
			ImageView_VideoChat.setVisibility(View.GONE);
		}

		refreshNextFocusId();
	}


	public void enterGroup(long id)
	{
		if(Config.IsVersionType(525)){
			mainView.monitorGroup(id);
		}else{
			// Choosing the already active group opens its user list instead of entering it again.
			if (id == mainView.getService().GetActiveGroupId())
			{
				mainView.getService().changeShowType(2);
			}
			else if(!Config.IsVersionType(484) && !Build.MODEL.equals("G16-Ex"))
			{
				mainView.getService().EnterGroup(id,true);
			}
		}
	}

	public void selectPrevious()
	{
		View focusView = mainView.getCurrentFocus();
		if(useGroupGridView && GridView_userList!=null){
			boolean hasFocus = GridView_userList.hasFocus();
			int position = GridView_userList.getSelectedItemPosition();
			int count = GridView_userList.getCount();

			Log.i(TAG,"selectPrevious:position:"+position);
			// Wraps around: at the first item, selection jumps to the last. For example, with
			// count 5 it goes to 4.
			if (position == 0) {
				GridView_userList.requestFocusFromTouch();
				AndroidUtil.setSelection(GridView_userList, count - 1);
				Log.i(TAG,"selectPrevious:setSelection:"+(count-1));
			} else{
				// Does nothing when the list already has focus, or when focus rests on a view
				// other than the main view pager.
				if((focusView!=null && focusView!=mainView.getMainViewPager()) || hasFocus){
					return;
				}
				Log.e(TAG,"selectPrevious:requestFocus");
				position--;
				if(position<0)
				{
					position = 0;
				}
				GridView_userList.setFocusable(true);
				GridView_userList.requestFocusFromTouch();
				AndroidUtil.setSelection(GridView_userList, position);
				Log.i(TAG,"selectPrevious:setSelection:"+position);
			}
		}else {
			boolean hasFocus = ListView_userList.hasFocus();
			int position = ListView_userList.getSelectedItemPosition();
			int count = ListView_userList.getCount();
			
			Log.i(TAG,"selectPrevious:position:"+position);
			if (position == 0) {
				ListView_userList.requestFocusFromTouch();
				AndroidUtil.setSelection(ListView_userList, count - 1);
				Log.i(TAG,"selectPrevious:setSelection:"+(count-1));
			} else {
				if((focusView!=null && focusView!=mainView.getMainViewPager()) || hasFocus)
				{
					return;
				}
				Log.e(TAG,"selectPrevious:requestFocus");
				position--;
				if(position<0)
				{
					position = 0;
				}
				ListView_userList.setFocusable(true);
				ListView_userList.requestFocusFromTouch();
				AndroidUtil.setSelection(ListView_userList, position);
				Log.i(TAG,"selectPrevious:setSelection:"+position);
			}
		}
	}

	public void selectNext()
	{
		View focusView = mainView.getCurrentFocus();
		if(useGroupGridView && GridView_userList!=null){
			int position = GridView_userList.getSelectedItemPosition();
			int count = GridView_userList.getCount();
			boolean hasFocus = GridView_userList.hasFocus();
			// Wraps around: at the last item, selection returns to 0. When nothing is selected,
			// the position is -1 and becomes 0.
			if (position == count - 1) {
				GridView_userList.requestFocusFromTouch();
				AndroidUtil.setSelection(GridView_userList, 0);
				Log.i(TAG,"selectNext:setSelection:0");
			} else {
				if((focusView!=null && focusView!=mainView.getMainViewPager()) || hasFocus)
				{
					return;
				}
				Log.e(TAG,"selectNext:requestFocus");
				position++;
				if(position<0)
				{
					position = 0;
				}
				GridView_userList.setFocusable(true);
				GridView_userList.requestFocusFromTouch();
				AndroidUtil.setSelection(GridView_userList, position);
				Log.i(TAG,"selectNext:setSelection:"+position);
			}
		}else {
			int position = ListView_userList.getSelectedItemPosition();
			int count = ListView_userList.getCount();
			boolean hasFocus = ListView_userList.hasFocus();
			// Same wrap rule as the grid branch. With count 0 and no selection, -1 equals count -
			// 1, so selection 0 is requested.
			if (position == count - 1) {
				ListView_userList.requestFocusFromTouch();
				AndroidUtil.setSelection(ListView_userList, 0);
				Log.i(TAG,"selectNext:setSelection:0");
			} else {
				if((focusView!=null && focusView!=mainView.getMainViewPager()) || hasFocus)
				{
					return;
				}
				Log.e(TAG,"selectNext:requestFocus");
				position++;
				if(position<0)
				{
					position = 0;
				}
				ListView_userList.setFocusable(true);
				ListView_userList.requestFocusFromTouch();
				AndroidUtil.setSelection(ListView_userList, position);
				Log.i(TAG,"selectNext:setSelection:"+position);
			}
		}

	}
}
