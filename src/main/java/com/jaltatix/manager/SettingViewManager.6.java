package com.jaltatix.manager;

import android.animation.LayoutTransition;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MyExpandView;
import java.util.ArrayList;

public class SettingViewManager {
	private static final String TAG = SettingViewManager.class.getSimpleName();
	private MainView mainView;

	private MyExpandView ExpandView_setting;
	private ScrollView ScrollView_setting_content;
	private ScrollView ScrollView_setting_expend;
	private LinearLayout LinearLayout_setting_content;
	private RelativeLayout RelativeLayout_head;
	private RelativeLayout RelativeLayout_autoLogin;
	private RelativeLayout RelativeLayout_autoStartUI;
	private RelativeLayout RelativeLayout_autoVideoRecord;
	private RelativeLayout RelativeLayout_voiceBroadcast;
	private RelativeLayout RelativeLayout_messageBroadcast;
	private RelativeLayout RelativeLayout_saveAudio;
	private RelativeLayout RelativeLayout_Speex;
	private RelativeLayout RelativeLayout_adaptiveDecoding;
	private RelativeLayout RelativeLayout_displayMicrophone;
	private RelativeLayout RelativeLayout_displayPTT;
	private RelativeLayout RelativeLayout_displaySOS;
	private RelativeLayout RelativeLayout_savePower;
	private RelativeLayout RelativeLayout_EnableSleep;
	private RelativeLayout RelativeLayout_savePowerControl;
	private RelativeLayout RelativeLayout_loudnessEnhance;
	private RelativeLayout RelativeLayout_volumeControl;
	private RelativeLayout RelativeLayout_speechPromptingStart;
	private RelativeLayout RelativeLayout_speechPromptingEnd;
	private RelativeLayout RelativeLayout_busyAlert;
	private RelativeLayout RelativeLayout_BrightScreenWhenCalling;
	private RelativeLayout RelativeLayout_BrightScreenWhenReceiving;
	private RelativeLayout RelativeLayout_showNetworkSpeed;
	private RelativeLayout RelativeLayout_versionUpdate;
	private RelativeLayout RelativeLayout_systemSetting;
	private RelativeLayout RelativeLayout_AppSetting;
	private RelativeLayout RelativeLayout_AppList;
	private RelativeLayout RelativeLayout_clearRecord;
	private RelativeLayout RelativeLayout_exit;

	private int lastExpandGroupPosition;
	private ArrayList<String> settingGroupNames = new ArrayList<String>();
	private ArrayList<ArrayList<View>> settingItems = new ArrayList<ArrayList<View>>();

	public void initExpandSetting() {
		ExpandView_setting = (MyExpandView) mainView.getLayoutInflater().inflate(
				R.layout.expand_view, null);
		ExpandView_setting.setGroupNames(settingGroupNames);
		ExpandView_setting.setItems(settingItems);
		MyExpandView.MyExpandViewAdapter apapter = new SettingExpandViewAdapter();
		ExpandView_setting.setAdapter(apapter);

		updateSettingItems();

		setVisibility(ScrollView_setting_expend, View.VISIBLE);
		setVisibility(ScrollView_setting_content, View.GONE);

		ExpandView_setting.setOnGroupClickListener(new MyExpandView.OnGroupClickListener() {
			@Override
			public void onGroupClick(int position) {
				Log.i("onGroupClick", "position:"+position);
				// Collapsing never asks for the password; only opening a group is guarded.
				if (ExpandView_setting.isGroupExpanded(position)) {
					ExpandView_setting.collapseGroup(position);
				} else {
					((Integer)AndroidUtil.loadSharedPreferences(mainView, "LoginMode", 1)).intValue();
					if(Config.VersionType != 413){
						Config.IsVersionType(451);
					}
					boolean needCheckAppPassword = true;
					Log.i(TAG, "needCheckAppPassword:"+needCheckAppPassword);
					String account = (String)AndroidUtil.loadSharedPreferences(mainView, "Account", null);
					// With no saved account there is nothing to protect, so the group opens at
					// once without asking for the app password.
					if(TextUtils.isEmpty(account)){
						ExpandView_setting.expandGroup(position);						
					}else{
						// Remember the group so expandSettingGroup can open it once the app
						// password check has passed; the group stays closed until then.
						lastExpandGroupPosition = position;
						mainView.getAppPasswordManager().checkAppPassword();
					}
				}
			}
		});

		ExpandView_setting.setOnGroupExpandListener(new MyExpandView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(final int groupPosition, final View groupView) {
				mainView.getHandler().post(new Runnable() {
					@Override
					public void run() {
						// Posted so it runs after the expanded group has been laid out. If any
						// part of the group header is still on screen, getLocalVisibleRect returns
						// true and no scroll happens.
						Rect r = new Rect();
						boolean areVisible = groupView.getLocalVisibleRect(r);
						if (areVisible)
							return;
						int temp = 0;
						// A negative position is clamped to 0 so the scroll target never falls
						// above the header.
						if (groupPosition < 0) {
							temp = 0;
						} else {
							temp = groupPosition;
						}
						// scroll so the expanded group, below the header, comes into view
						int top = groupView.getHeight() * temp + RelativeLayout_head.getHeight();
						// This assumes every group header has the same height. For example, with a
						// height of 60, position 3 and a header height of 100, it scrolls to 280.
						ScrollView_setting_expend.smoothScrollTo(0, top);
					}
				});
			}
		});

		// The order of these calls is the on-screen order, with the header first.
		addView(LinearLayout_setting_content, RelativeLayout_head);
		if (Config.IsSimplePTTViewVersion()) {
			addView(LinearLayout_setting_content, RelativeLayout_autoStartUI);
			addView(LinearLayout_setting_content, RelativeLayout_autoLogin);
			addView(LinearLayout_setting_content, RelativeLayout_voiceBroadcast);
			addView(LinearLayout_setting_content, RelativeLayout_systemSetting);
			addView(LinearLayout_setting_content, RelativeLayout_versionUpdate);
			addView(LinearLayout_setting_content, RelativeLayout_exit);
		} else {
			if(Config.VersionType != 274)
				addView(LinearLayout_setting_content, ExpandView_setting);
			addView(LinearLayout_setting_content, RelativeLayout_systemSetting);
			addView(LinearLayout_setting_content, RelativeLayout_AppSetting);
			addView(LinearLayout_setting_content, RelativeLayout_AppList);
			addView(LinearLayout_setting_content, RelativeLayout_clearRecord);
			addView(LinearLayout_setting_content, RelativeLayout_versionUpdate);
			addView(LinearLayout_setting_content, RelativeLayout_exit);
		}
		// Set after the rows are added, so the initial fill is not animated; only later adds and
		// removes are.
		LayoutTransition t = new LayoutTransition();
		LinearLayout_setting_content.setLayoutTransition(t);

	}

	public void collapseAllGroup() {
		ExpandView_setting.collapseAllGroup();
	}

	/**
	 * A View can have only one parent, and adding one that is still attached throws. It is
	 * detached first, so calling this again moves the child to the end of the new parent. Null
	 * children are skipped.
	 */
	public void addView(ViewGroup parent, View child) {
		Log.i(TAG, "addView:"+child);
		if(child != null){
			if(child.getParent() != null){
				((ViewGroup)child.getParent()).removeView(child);
				
			}
			parent.addView(child);
		}
	}

	public void expandSettingGroup() {
		ExpandView_setting.expandGroup(lastExpandGroupPosition);
	}

	/**
	 * Only visible rows are taken, so hidden rows leave no gap. Each one is detached so the expand
	 * view can attach it.
	 */
	public void addSettingItemViews(ArrayList<View> items, View view) {
		if (view == null)
			return;
		Log.i(TAG, "addSettingItemViews:"+view);
		Log.i(TAG, "addSettingItemViews:visibility:"+view.getVisibility());
		if(view.getVisibility() == View.VISIBLE){
			if(view.getParent() != null)
				((ViewGroup)view.getParent()).removeView(view);
			items.add(view);
		}
	}

	/**
	 * Both lists are cleared first so repeated calls don't duplicate entries. A name is added only
	 * together with a non-empty item list, so names and items stay index-aligned.
	 */
	public void initSettingItems_digi() {
		settingItems.clear();
		settingGroupNames.clear();
		ArrayList<View> items = new ArrayList<View>();
		addSettingItemViews(items, RelativeLayout_autoLogin);
		addSettingItemViews(items, RelativeLayout_autoStartUI);
		addSettingItemViews(items, RelativeLayout_autoVideoRecord);
		addSettingItemViews(items, RelativeLayout_voiceBroadcast);
		addSettingItemViews(items, RelativeLayout_messageBroadcast);
		addSettingItemViews(items, RelativeLayout_saveAudio);
		addSettingItemViews(items, RelativeLayout_Speex);
		addSettingItemViews(items, RelativeLayout_adaptiveDecoding);
		addSettingItemViews(items, RelativeLayout_displayMicrophone);
		addSettingItemViews(items, RelativeLayout_displayPTT);
		addSettingItemViews(items, RelativeLayout_displaySOS);
		addSettingItemViews(items, RelativeLayout_savePower);
		addSettingItemViews(items, RelativeLayout_EnableSleep);
		addSettingItemViews(items, RelativeLayout_savePowerControl);
		if (items.size() > 0) {
			settingGroupNames.add("Basic setting");
			settingItems.add(items);
		}

		items = new ArrayList<View>();
		addSettingItemViews(items, RelativeLayout_speechPromptingStart);
		addSettingItemViews(items, RelativeLayout_speechPromptingEnd);
		addSettingItemViews(items, RelativeLayout_busyAlert);
		if (items.size() > 0) {
			settingGroupNames.add("Beep tone");
			settingItems.add(items);
		}

		items = new ArrayList<View>();
		addSettingItemViews(items, RelativeLayout_loudnessEnhance);
		addSettingItemViews(items, RelativeLayout_volumeControl);
		if (items.size() > 0) {
			settingGroupNames.add("Audio setting");
			settingItems.add(items);
		}

		items = new ArrayList<View>();
		addSettingItemViews(items, RelativeLayout_BrightScreenWhenCalling);
		addSettingItemViews(items, RelativeLayout_BrightScreenWhenReceiving);
		if (items.size() > 0) {
			settingGroupNames.add("Bright screen selection");
			settingItems.add(items);
		}

		items = new ArrayList<View>();
		addSettingItemViews(items, RelativeLayout_showNetworkSpeed);
		addSettingItemViews(items, RelativeLayout_versionUpdate);
		// These rows may also be placed in LinearLayout_setting_content; because every add
		// detaches the view first, a row ends up in whichever container took it last.
		addSettingItemViews(items, RelativeLayout_exit);
		if (items.size() > 0) {
			settingGroupNames.add("Ohters");
			settingItems.add(items);
		}
	}

}
