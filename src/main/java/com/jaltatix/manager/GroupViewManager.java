/*
 * Builds the group screen of a push-to-talk client from one of several layouts and keeps its
 * member list, title bar, filter box, digit-entry strip and five popups in step with the shared
 * state on PocService. Both adapters read the static lists on PocService, and its ShowType field
 * decides whether rows are groups, group members, single-call entries or all-call leavers; callers
 * change that state on the service, then call notifyDataSetChanged or onChangeUserListShow to
 * redraw. initView wires either the grid or the list and records the choice in useGroupGridView,
 * and every selection, focus and menu method branches on that flag. Long clicks and the menu key
 * reach showMenu, which hides every button, turns buttons back on by privilege and build checks,
 * and tags each with the group or user id it acts on. Per-user monitor times are stored in shared
 * preferences as JSON keyed by own id, then member id, and initMonitorTime must run before the
 * adapter reads selfTimeMap.
 */
package com.jaltatix.manager;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.entity.User;
import com.jaltatix.sdk.PocConstant;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextView;
import com.jaltatix.view.MarqueeTextViewInterface;
import com.jaltatix.view.MyGridView;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import com.jaltatix.common.Constant;
import com.jaltatix.listener.EditTextFocusChangeListener;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.view.Gravity;
import com.jaltatix.PocEngine;
import com.jaltatix.entity.Group;
import com.jaltatix.entity.MessageTag;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.graphics.Typeface;
import android.text.TextPaint;
import com.jaltatix.util.ArrayUtil;

/**
 * Builds and wires the group screen: the member list (grid or list), the title bar, the filter box
 * and the group and user popup menus. Layouts are chosen from the saved skin type and from the
 * Config build checks.
 *
 * Owns the main screen's popup menus and chooses between the grid and list forms of the user list.
 *
 * Keeps the group screen's views and adapters, the digit-key group or user entry, and the per-user
 * monitor times saved in shared preferences.
 */
public class GroupViewManager {
	private static final String TAG = GroupViewManager.class.getSimpleName();
	/**
	 * Host activity: every layout is inflated through it, every preference is read through it and
	 * every service call goes through its getService().
	 */
	private MainView mainView;
	/**
	 * Root view of the group screen. Callers compare it with the host's current content view to
	 * know whether this screen is showing, as BackBtnClickListener and canShowMenu do.
	 */
	public View View_Group;
	private ImageView ImageView_camera;
	private LinearLayout LinearLayout_menu;
	private ImageView ImageView_group_back;
	private Button Button_leaveGroup;
	private ImageView ImageView_messageNum_group;
	private ImageView ImageView_addBuddy;
	private ImageView ImageView_allCall;
	/**
	 * Typed as View because only the black-skin branch of initView casts the inflated user menu to
	 * LinearLayout; the other branches keep the plain inflated view.
	 */
	private View LinearLayout_userMenu;
	private Button Button_openUserMessagePopup;
	private Button Button_usermenu_audioMonitor;
	private Button Button_usermenu_setMonitorTime;
	private Button Button_usermenu_videoBackhaul;
	/**
	 * Present only in layouts that declare it; it replaces ListView_userList only when initView
	 * sets useGroupGridView, otherwise it stays unwired.
	 */
	private MyGridView GridView_userList;
	private LinearLayout LinearLayout_grouplist;
	private View LinearLayout_dispatchMenu;
	private View LinearLayout_groupMenu;
	private ImageView ImageView_VideoChat;
	private ImageView ImageView_group;
	private MarqueeTextView TextView_title;
	private MarqueeTextViewInterface TextView_LastSpeaker;

	private EditText EditText_filter;
	private TextView TextView_filter;
	private RelativeLayout RelativeLayout_title;
	private RelativeLayout RelativeLayout_allCall;
	private RelativeLayout RelativeLayout_square;
	private RelativeLayout RelativeLayout_BroadcastPTT;
	private RelativeLayout RelativeLayout_GroupBroadcastPTT;
	private RelativeLayout RelativeLayout_message;
	private RelativeLayout RelativeLayout_EnterGroup;
	private RelativeLayout RelativeLayout_exitMenu;
	private CheckBox CheckBox_BroadcastPTT;
	private CheckBox CheckBox_GroupBroadcastPTT;
	private TextView TextView_EnterGroup;
	private Button Button_enterGroup;
	private RelativeLayout RelativeLayout_LastSpeaker;
	private RelativeLayout RelativeLayout_SpeechRecognition;
	private CheckBox CheckBox_SpeechRecognition;
	/**
	 * Loaded from the resource named "tree_group" and given 25dp square bounds in initView.
	 */
	private Drawable drawable_tree_group;
	private RelativeLayout RelativeLayout_filter;
	/**
	 * The five popups below are all closed together by dismissPopupWindow; the group and user
	 * menus share myPopupOnDismissListener, so closing either clears the long-click row highlight.
	 */
	private PopupWindow PopupWindow_groupMenu;
	private PopupWindow PopupWindow_menu;
	private PopupWindow PopupWindow_userMenu;
	private PopupWindow PopupWindow_dispatchMenu;
	private PopupWindow PopupWindow_grouplist;

	/**
	 * List inside the quick group popup. It stays null until initQuickGroupView runs, and that
	 * method uses the null test as its create-once guard.
	 */
	private ListView ListView_groupList;
	private ListView ListView_userList;
	private GroupListAdapter groupListAdapter;
	private UserListAdapter userListAdapter;
	/**
	 * One shared dismiss listener, so both menus run the same cleanup: clear longClickPosition,
	 * restore back-key interception and redraw the list.
	 */
	private MyPopupOnDismissListener myPopupOnDismissListener = new MyPopupOnDismissListener();
	private MyItemLongClickListener myItemLongClickListener = new MyItemLongClickListener();
	private ImageView ImageView_soundMode;

	private Button Button_stickyOnTop;
	private Button Button_removeFromTop;
	private Button Button_square;
	private Button Button_getTrack;
	private Button Button_BackToMainMenu;
	private Button Button_closeApplication;
	private Button Button_openSettings;
	private Button Button_logout;
	private Button Button_callAlarm;

	private Button Button_openGroupMessagePopup;
	private Button Button_openSystemSettings;
	private Button Button_usermenu_stickyUserOnTop;
	private Button Button_usermenu_removeUserFromTop;
	private Button Button_usermenu_videoMonitor;
	private Button Button_usermenu_videoChat;
	private Button Button_usermenu_videoCall;
	private Button Button_usermenu_AudioChat;
	private Button Button_usermenu_AutoChat;
	private Button Button_usermenu_pullUserToGroup;
	private Button Button_usermenu_froceUserOutGroup;
	private Button Button_usermenu_callPhone;
	private Button Button_usermenu_forceExit;
	private Button Button_usermenu_editName;
	private Button Button_usermenu_BlockContact;
	private Button Button_usermenu_MuteContact;
	private Button Button_usermenu_DeleteContact;
	private Button Button_usermenu_inviteTmpGroup;
	/** 监听按钮 */
	private Button Button_monitorGroup;
	private Button Button_setQuickGroup;

	/**
	 * Fully transparent drawable (colour value 0) set as the background of the group and user
	 * menus.
	 */
	private ColorDrawable popupBackground;
	/**
	 * Last selected row per show type. setUserListItemSelection stores into the field matching
	 * PocService.ShowType, and setUserListViewSelection restores it when the list regains focus,
	 * so leaving the group list and coming back lands on the same row.
	 */
	private int buddySelectedPosition;
	private int groupSelectedPosition;
	private int userSelectedPosition;

	private MainView.MyAdapterViewSelectedListener myAdapterViewSelectedListener;
	/**
	 * Screen height in pixels, read once in the constructor; the large PTT button in initView uses
	 * one sixth of it as its minimum height.
	 */
	private float deviceHeight;
	/**
	 * Row last chosen in any show type; -1 means nothing chosen yet.
	 */
	private int singleSelectedPosition = -1;
	private int onlineUserSelectedPosition = -1;
	/**
	 * Row highlighted in the warning colour while a menu opened from it is showing; -1 means no
	 * highlight. showMenu sets it and the popup dismiss listener clears it.
	 */
	private int longClickPosition = -1;
	/**
	 * Wall-clock time in milliseconds of the last focused selection, updated by
	 * UserListItemSelectedListener and exposed through getLastSelectItemTime.
	 */
	private long lastSelectItemTime;
	/**
	 * While false, voiceSelectedItem stays silent on the buddy-list row (group id 0xFFFFFFFF); it
	 * turns true once any row with another name has been announced.
	 */
	private boolean needVoiceBuddyList = false;
	/**
	 * Text last spoken for a selected row, so moving the selection onto a row with the same text
	 * does not speak it again.
	 */
	private String lastVoiceItemName;
	/**
	 * One shared instance so postDelayedVoiceSelectedItemCallBack can post it and
	 * voiceSelectedItem can cancel any pending post with removeCallbacks.
	 */
	private VoiceSelectedItemCallBack voiceSelectedItemCallBack = new VoiceSelectedItemCallBack();
	/**
	 * Set true by the first touch on either list and never cleared here; on small screens showMenu
	 * keeps the message buttons only once this is true.
	 */
	private boolean isTouchMode = false;
	/**
	 * Digits typed on the group screen through the number keys, shown in TextView_EnterGroup and
	 * parsed when Enter, centre or call is pressed.
	 */
	private String enterGroupNumberString = "";
	/** 全局窗口页面主题皮肤类型 */
	private int skinType;
	/**
	 * Parsed from the JSON saved under Constant.UserMonitorTime. Outer key is the logged-in user's
	 * id, inner key a member id, value the monitor time in minutes, for example {self: {member:
	 * 1.5}}.
	 */
	private HashMap<Long, HashMap<Long, Double>> MonitorTimeMap = new HashMap<Long, HashMap<Long, Double>>();
	private Gson gson = new Gson();
	/** 记录每个成员的监听时长,Key:成员ID,Value:监听时长 */
	private HashMap<Long,Double> selfTimeMap = new HashMap<Long, Double>();
	/** 全呼模式下已离开的用户列表 */
	private ArrayList<User> allCallLeaveUsers = new ArrayList<User>();
	/**
	 * Background state for the offline-colour build variant: false after a pass drawn while the
	 * network was down, so the next online pass restores each row's normal background.
	 */
	private boolean isBGNormal = true;
	/**
	 * Text size for simple-view builds, set in the constructor to 20, 25 or 22 by device check;
	 * the title uses one less than this.
	 */
	private int simlpeViewGroupSize = 22;
	/** 异形平板组员和组分组数量 */
	private int splitNum = 5;
	/**
	 * Dispatch call mode last saved by the dispatch menu's check boxes; the unchecking branches
	 * compare with it so only the box owning the saved mode resets it to DispatchCallMode_Null.
	 */
	private int lastDispatchCallMode = 0;
	private boolean useGroupGridView = false;//是否用不带head的groupview
	/**
	 * Loaded by updateQuickGroupView. When true, tapping a group row enters the group and the
	 * group-list icon is hidden; when false, tapping opens the member list.
	 */
	private boolean QuickEnterGroup = false;

	/**
	 * Sizes are fixed before initView because initView reads simlpeViewGroupSize for the title and
	 * splitNum for the title height.
	 */
	public GroupViewManager(MainView mainView) {
		this.mainView = mainView;
		popupBackground = new ColorDrawable(0);
		deviceHeight = mainView.getDisplayMetrics().heightPixels;
		// Example: a build of VERSION_GP700_SC2 gets text size 20; a build that is neither it nor
		// a simple SOLIDNET one keeps 22.
		if(Config.IsVersionType(Config.VERSION_GP700_SC2)){
			simlpeViewGroupSize = 20;
		}else if(Config.isSOLIDNETSimple()){
			simlpeViewGroupSize = 25;
		}else{
			simlpeViewGroupSize = 22;
		}
		// splitNum stays 5 unless one of these device checks picks 3 or 4 rows per screen.
		if(Config.isIRC590Device()){
			splitNum = 3;
		}else if(Config.isSOLIDNETSimple()){
			splitNum = 4;
		}
		myAdapterViewSelectedListener = mainView.getAdapterViewSelectedListener();
		initView();
	}

	/**
	 * Runnable wrapper so the selection announcement can be posted with a 500 ms delay and
	 * cancelled before it runs.
	 */
	class VoiceSelectedItemCallBack implements Runnable{

		@Override
		public void run() {
			voiceSelectedItem();
		}

	}

	/**
	 * Long-press handler shared by the grid and the list. It always returns true so the press
	 * never turns into a normal item click.
	 */
	public class MyItemLongClickListener implements AdapterView.OnItemLongClickListener{

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long arg3) {
			// On these boards, build types and the single-call view a long press does nothing
			// beyond being consumed.
			if(Build.BOARD.equals("DJ057")||Config.IsVersionType(Config.Version_3DPTT_TDM6)||Config.IsVersionType(Config.VERSION_TrackQuery)||PocService.ShowType==PocService.ShowSingleCall){
				return true;
			}
			// In this build type, outside the group list, a long press starts a video call to the
			// pressed user instead of opening the menu.
			if(Config.IsVersionType(Config.Version_Normal_OnlyOne)&&PocService.ShowType!=PocService.ShowGroup){
				
				try {
					// Non-group rows carry a User tag set by the adapter; a wrong tag or a failing
					// call is caught and only logged.
					User u = (User)view.getTag();
					mainView.videoCall(u.getId());
				} catch (Exception e) {
					Log.i(TAG, "videoCall:"+e.getMessage());
				}
				return true;
			}
			// In an all-call group the list has no per-user menu.
			if(mainView.getService().currentIsAllcallGroup()){
				return true;
			}
			// Two build types never get the user menu; every other one opens it as a type 1 menu
			// at the pressed row.
			if(Config.VersionType!=Config.VERSION_tid&&Config.VersionType!=Config.VERSION_TID_Halo){
				showMenu(view,position,1);
			}
			return true;
		}
		
	}

	/**
	 * Runs when the group or user menu closes, however it is closed.
	 */
	class MyPopupOnDismissListener implements PopupWindow.OnDismissListener{

		@Override
		public void onDismiss() {
			// Clearing the position and redrawing removes the warning-colour highlight the adapter
			// paints on the long-pressed row.
			longClickPosition = -1;
			mainView.setNeedInterceptUniproBackKey(true);
			userListAdapter.notifyDataSetChanged();
		}
		
	}

	/**
	 * Feeds the quick group popup with one text row per entry in PocService.RealGroupNameList; the
	 * row id is simply the position.
	 */
	private class GroupListAdapter extends BaseAdapter{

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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as they are; only the name text is replaced.
			if(convertView == null){
				convertView = mainView.getLayoutInflater().inflate(R.layout.item_grouplist, null);
			}
			TextView TextView_name = (TextView) convertView.findViewById(R.id.TextView_name);
			TextView_name.setText(PocService.RealGroupNameList.get(position));

			return convertView;
		}
		
	}
	
	/**
	 * Toggles the stored "SoundMode" preference between 0 and 1, then redraws the icon and applies
	 * the mode.
	 */
	class SoundModeClickListener implements OnClickListener {
		@Override
    	public void onClick(View view){
			int soundMode= AndroidUtil.loadSharedPreferences(mainView, "SoundMode", 0);
			// Example: 0 becomes 1, 1 becomes 0, and any other stored value such as 2 also becomes
			// 0, so a click never lands on mode 2.
			if (soundMode==0) {
				AndroidUtil.saveSharedPreferences(mainView, "SoundMode", 1);
			}else if (soundMode==1) {
				AndroidUtil.saveSharedPreferences(mainView, "SoundMode", 0);
			}else {
				AndroidUtil.saveSharedPreferences(mainView, "SoundMode", 0);
			}
			updateAudioModeViewImage();
			AndroidUtil.updateAudioMode(mainView);
		}
	}
	
	/**
	 * Builds the whole screen once: chooses the layout, wires the grid or list, looks up every
	 * control, builds the three menus and the dispatch menu, then loads monitor times and the
	 * focus chain. Many lookups return null when a layout lacks the id, so later code guards those
	 * views.
	 */
	public void initView(){
		// The saved skin type is read first because it picks the screen layout, the menu layouts
		// and their widths.
		skinType = AndroidUtil.loadSharedPreferences(mainView, "SkinType", Constant.getDefaultSkinType());
		drawable_tree_group = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("tree_group"));
		// The tree group icon is given a fixed 25dp square size.
		drawable_tree_group.setBounds(0, 0, AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp25));
		// Layout choice: black skin first, with its own layout on the device checked by
		// isQiXiangDevice, then two build types with their own layouts, else the default.
		if (skinType == Constant.SkinType_Black) {
			if (Config.isQiXiangDevice()) {
				View_Group = mainView.getLayoutInflater().inflate(R.layout.group_qixiang, null);//root
			}else {
				View_Group = mainView.getLayoutInflater().inflate(R.layout.group_black, null);//root
			}
			
		}else if (Config.VersionType == Config.VERSION_yl_blackwhite) {
			View_Group = mainView.getLayoutInflater().inflate(R.layout.group_blackwhite, null);//root
		}else if (Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
			View_Group = mainView.getLayoutInflater().inflate(R.layout.group_tid, null);//root
		}else {
			View_Group = mainView.getLayoutInflater().inflate(R.layout.group, null);//root
		}
		
		ListView_userList = (ListView) View_Group.findViewById(R.id.UserListView);
		GridView_userList = (MyGridView) View_Group.findViewById(R.id.UserGridView);
		// The grid is used only when the layout has one, Config allows it and the screen is large;
		// in every other case the list is wired instead.
		if (GridView_userList!=null && Config.useGroupGridView() && AndroidUtil.isLargeBigScreen(mainView)) {
			GridView_userList.setOnItemClickListener(new UserListItemClickListener());
			GridView_userList.setOnItemLongClickListener(myItemLongClickListener);
			GridView_userList.setOnItemSelectedListener(new UserListItemSelectedListener());
			GridView_userList.setFocusable(true);
			GridView_userList.setFocusableInTouchMode(true);
			// Taking focus from touch makes the grid show a selected item right away, so key
			// navigation starts on a row.
			GridView_userList.requestFocusFromTouch();
			userListAdapter = new UserListAdapter();
			GridView_userList.setAdapter(userListAdapter);
			// The touch hook only records touch mode; returning false lets the grid go on handling
			// the touch itself.
			GridView_userList.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					isTouchMode=true;
					return false;
				}
			});
			// Hiding the list keeps one visible user list, which refreshNextFocusId relies on when
			// it adds whichever is visible.
			AndroidUtil.setViewVisibility(GridView_userList, View.VISIBLE);
			AndroidUtil.setViewVisibility(ListView_userList, View.GONE);
			useGroupGridView = true;
		}else {
			// Same wiring as the grid branch, so the rest of the class can treat either view alike
			// through getListView and the useGroupGridView checks.
			ListView_userList.setOnItemClickListener(new UserListItemClickListener());
			ListView_userList.setOnItemLongClickListener(myItemLongClickListener);
			ListView_userList.setOnItemSelectedListener(new UserListItemSelectedListener());
			ListView_userList.setFocusable(true);
			ListView_userList.setFocusableInTouchMode(true);
			ListView_userList.requestFocusFromTouch();
			userListAdapter = new UserListAdapter();
			ListView_userList.setAdapter(userListAdapter);
			ListView_userList.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					isTouchMode=true;
					return false;
				}
			});
		}
		
		
		// Looked up from the inflated root; ids missing from the chosen layout come back null.
		ImageView_group_back = (ImageView) View_Group.findViewById(R.id.ImageView_backGroup);
		ImageView_camera = (ImageView) View_Group.findViewById(R.id.ImageView_camera);
		ImageView_VideoChat = (ImageView) View_Group.findViewById(R.id.ImageView_VideoChat);
		TextView_title = (MarqueeTextView) View_Group.findViewById(R.id.TextView_title);
		RelativeLayout_title = (RelativeLayout) View_Group.findViewById(R.id.RelativeLayout_title);
		TextView_filter = (TextView) View_Group.findViewById(R.id.TextView_filter);
		RelativeLayout_filter = (RelativeLayout) View_Group.findViewById(R.id.RelativeLayout_filter);
		EditText_filter = (EditText) View_Group.findViewById(R.id.EditText_filter);
		LinearLayout_menu = (LinearLayout) View_Group.findViewById(R.id.LinearLayout_menu);
		ImageView_addBuddy = (ImageView) View_Group.findViewById(R.id.ImageView_addBuddy);
		RelativeLayout_EnterGroup = (RelativeLayout) View_Group.findViewById(R.id.RelativeLayout_EnterGroup);
		TextView_EnterGroup = (TextView) View_Group.findViewById(R.id.TextView_EnterGroup);
		ImageView_messageNum_group = (ImageView) View_Group.findViewById(R.id.ImageView_messageNum_group);
		ImageView_allCall = (ImageView) View_Group.findViewById(R.id.ImageView_allCall);
		RelativeLayout_message = (RelativeLayout) View_Group.findViewById(R.id.RelativeLayout_message);
		RelativeLayout_LastSpeaker = (RelativeLayout) View_Group.findViewById(R.id.RelativeLayout_LastSpeaker);
		TextView_LastSpeaker = (MarqueeTextViewInterface) View_Group.findViewById(R.id.TextView_LastSpeaker);
		RelativeLayout_square = (RelativeLayout) View_Group.findViewById(R.id.RelativeLayout_square);
		Button_square = (Button) View_Group.findViewById(R.id.Button_square);
		
		ImageView_soundMode = (ImageView) View_Group.findViewById(R.id.ImageView_soundMode);
		ImageView_group = (ImageView) View_Group.findViewById(R.id.ImageView_Group);
		// The group icon opens the quick group popup; initQuickGroupView below builds that popup
		// before any click can arrive.
		if (ImageView_group!=null) {
			ImageView_group.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view){
					showPopupWindowGrouplist();
				}
			});
		}
		// initQuickGroupView must run first: it creates groupListAdapter, which
		// updateQuickGroupView then refreshes.
		initQuickGroupView();
		updateQuickGroupView();
		
		// The sound-mode icon is kept only in the build type checked here, where it shows the
		// stored mode and toggles it on click; in other builds it is hidden.
		if (ImageView_soundMode!=null) {
			if (Config.IsVersionType(Config.VERSION_NEXRAD)) {
				updateAudioModeViewImage();
				ImageView_soundMode.setOnClickListener(new SoundModeClickListener());
			}else {
				AndroidUtil.setViewVisibility(ImageView_soundMode, View.GONE);
			}
			
		}
		
		// The message row is shown only when Config.SupportCar is set and the screen is not small.
		if (Config.SupportCar && !AndroidUtil.isSmallScreen(mainView)) {
			RelativeLayout_message.setVisibility(View.VISIBLE);
		}
		
		// The digit-entry strip starts hidden; checkNumberKeyEnterGroup shows it when the first
		// digit arrives.
		AndroidUtil.setViewVisibility(RelativeLayout_EnterGroup, View.GONE);
		// Example: with the default size 22 the title is set to 21 in simple-view builds; one
		// device check uses a fixed 60 instead.
		if (Config.isSimpleViewVersion()) {
			AndroidUtil.setTextSize(TextView_title,simlpeViewGroupSize-1);
		}else if (Config.isIRC590Device()){
			AndroidUtil.setTextSize(TextView_title,60);
		}
		setFilterViewVisibility();
		
		// The filter box pushes each edit into the service's group or user filter through
		// FilterTextWatcher.
		if (EditText_filter!=null) {
			EditText_filter.addTextChangedListener(new FilterTextWatcher());
			EditText_filter.setOnFocusChangeListener(new EditTextFocusChangeListener(mainView));
			// Email-address input variation is used for the filter on every model except those
			// matched by Config.isVPModel.
			if (!Config.isVPModel()) {
				EditText_filter.setRawInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			}
			
			EditText_filter.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View editText){
					// On the matched device checks a tap opens the app's own pinyin keyboard,
					// unless that keyboard is already the content view; other devices ask the
					// system input method to show the soft keyboard.
					if (Config.isGP700Device()||Build.MODEL.equals("MEIZU 18")) {
						if (mainView.getContentView()==mainView.getPinYinInputManager().getView()) {
							return;
						}
						mainView.getPinYinInputManager().showKeyBoardView((EditText)editText);
						return;
					}
					Log.i(TAG,"EditText_filter:setOnClickListener");
					InputMethodManager inputMgr = (InputMethodManager)mainView.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMgr.showSoftInput(EditText_filter, 0);
				}
			});
		}
		
		// All-call icon starts hidden; updateAllCallVisibility shows it later when Config allows
		// all-call.
		AndroidUtil.setViewVisibility(ImageView_allCall, View.GONE);
		
		// The back arrow must be focusable so key navigation can reach it through the focus chain.
		ImageView_group_back.setFocusable(true);
		ImageView_group_back.setOnClickListener(new BackBtnClickListener());
		// Until updateTitle runs, the title reads as not in a group.
		TextView_title.setText(mainView.getString(R.string.notInGroup));
		TextView_title.setIsFocused(true);
		if (TextView_LastSpeaker!=null) {
			TextView_LastSpeaker.setIsFocused(true);
		}
		
		// Group menu layout follows the same skin and build order as the screen layout; the black
		// skin menu spans the full width, the others wrap their content.
		if (skinType == Constant.SkinType_Black) {
			if (Config.isQiXiangDevice()) {
				LinearLayout_groupMenu = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.popup_groupmenu_qixiang, null);
			}else {
				LinearLayout_groupMenu = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.popup_groupmenu_black, null);
			}
			PopupWindow_groupMenu = new PopupWindow(LinearLayout_groupMenu, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}else if (Config.VersionType == Config.VERSION_yl_blackwhite) {
			LinearLayout_groupMenu = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.popup_groupmenu_blackwhite, null);
			PopupWindow_groupMenu = new PopupWindow(LinearLayout_groupMenu, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}else {
			LinearLayout_groupMenu = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.popup_groupmenu, null);
			PopupWindow_groupMenu = new PopupWindow(LinearLayout_groupMenu, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		
		// Buttons are found once here; showMenu later toggles their visibility, text and tags on
		// each opening.
		Button_monitorGroup = (Button) LinearLayout_groupMenu.findViewById(R.id.Button_monitorGroup);
		Button_leaveGroup = (Button) LinearLayout_groupMenu.findViewById(R.id.Button_leaveGroup);
		Button_enterGroup = (Button) LinearLayout_groupMenu.findViewById(R.id.Button_enterGroup);
		Button_openGroupMessagePopup = (Button) LinearLayout_groupMenu.findViewById(R.id.Button_openGroupMessagePopup);
		Button_closeApplication = (Button) LinearLayout_groupMenu.findViewById(R.id.Button_closeApplication);
		Button_logout = (Button) LinearLayout_groupMenu.findViewById(R.id.Button_logout);
		Button_openSettings = (Button) LinearLayout_groupMenu.findViewById(R.id.Button_openSettings);
		Button_stickyOnTop = (Button) LinearLayout_groupMenu.findViewById(R.id.Button_stickyOnTop);
		Button_removeFromTop = (Button) LinearLayout_groupMenu.findViewById(R.id.Button_removeFromTop);
		Button_setQuickGroup = (Button) LinearLayout_groupMenu.findViewById(R.id.Button_setQuickGroup);
		Button_openSystemSettings = (Button) LinearLayout_groupMenu.findViewById(R.id.Button_openSystemSettings);
		Button_BackToMainMenu = (Button) LinearLayout_groupMenu.findViewById(R.id.Button_BackToMainMenu);
		// A focusable popup receives key events, so D-pad users can move through the menu buttons.
		PopupWindow_groupMenu.setFocusable(true);
		PopupWindow_groupMenu.setBackgroundDrawable(popupBackground);
		if (Config.VersionType == Config.VERSION_yl_blackwhite) {
			PopupWindow_groupMenu.setBackgroundDrawable(new ColorDrawable(0xFF));
		}
		// Shares the dismiss listener that clears the long-click highlight.
		PopupWindow_groupMenu.setOnDismissListener(myPopupOnDismissListener);
		
		//用户菜单
		if (skinType == Constant.SkinType_Black) {
			if (Config.isQiXiangDevice()) {
				LinearLayout_userMenu = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.popup_usermenu_qixiang, null);
			}else {
				LinearLayout_userMenu = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.popup_usermenu_black, null);
			}
			// User menu layout chosen by the same skin and build order as the group menu.
			PopupWindow_userMenu = new PopupWindow(LinearLayout_userMenu, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}else if (Config.VersionType == Config.VERSION_yl_blackwhite) {
			LinearLayout_userMenu = mainView.getLayoutInflater().inflate(R.layout.popup_usermenu_blackwhite, null);
			PopupWindow_userMenu = new PopupWindow(LinearLayout_userMenu, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}else {
			LinearLayout_userMenu = mainView.getLayoutInflater().inflate(R.layout.popup_usermenu, null);
			PopupWindow_userMenu = new PopupWindow(LinearLayout_userMenu, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		Button_getTrack = (Button) LinearLayout_userMenu.findViewById(R.id.Button_getTrack);
		Button_usermenu_inviteTmpGroup = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_inviteTmpGroup);
		Button_usermenu_pullUserToGroup = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_pullUserToGroup);
		Button_usermenu_froceUserOutGroup = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_froceUserOutGroup);
		Button_usermenu_forceExit = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_forceExit);
		Button_openUserMessagePopup = (Button) LinearLayout_userMenu.findViewById(R.id.Button_openUserMessagePopup);
		Button_callAlarm = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_callAlarm);
		Button_usermenu_videoChat = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_videoChat);
		Button_usermenu_AudioChat = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_AudioChat);
		Button_usermenu_DeleteContact = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_DeleteContact);
		Button_usermenu_BlockContact = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_BlockContact);
		Button_usermenu_MuteContact = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_MuteContact);
		Button_usermenu_videoBackhaul = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_videoBackhaul);
		Button_usermenu_AutoChat = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_AutoChat);
		Button_usermenu_videoMonitor = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_videoMonitor);
		Button_usermenu_audioMonitor = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_audioMonitor);
		Button_usermenu_videoCall = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_videoCall);
		Button_usermenu_setMonitorTime = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_setMonitorTime);
		// The video upload label is shown with its first letter upper-cased.
		Button_usermenu_videoBackhaul.setText(CommonUtil.UpperFirstLatter(mainView.getString(R.string.VideoUpload)));
		
		Button_usermenu_stickyUserOnTop = (Button) LinearLayout_userMenu.findViewById(R.id.Button_stickyUserOnTop);
		Button_usermenu_removeUserFromTop = (Button) LinearLayout_userMenu.findViewById(R.id.Button_removeUserFromTop);
		Button_usermenu_editName = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_editName);
		Button_usermenu_callPhone = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_callPhone);
		
		// Focusable for key navigation, transparent background, and the same dismiss cleanup as
		// the group menu.
		PopupWindow_userMenu.setFocusable(true);
		PopupWindow_userMenu.setBackgroundDrawable(popupBackground);
		PopupWindow_userMenu.setOnDismissListener(myPopupOnDismissListener);
		
		// This build type draws a black screen and white one-pixel dividers between list rows.
		if (Config.VersionType == Config.VERSION_yl_tt) {
			View_Group.setBackgroundColor(mainView.getResources().getColor(R.color.black));
			ListView_userList.setDivider(new ColorDrawable(Color.WHITE));//使用代码的方式来设置
			ListView_userList.setDividerHeight(1);
		}
		
		// The back arrow is shown at start only in Zfy builds.
		if (Config.IsZfyVersion()) {
			ImageView_group_back.setVisibility(View.VISIBLE);
		}else {
			ImageView_group_back.setVisibility(View.GONE);
		}
		
		// The last-speaker strip is hidden when Config does not want it or on small screens;
		// updateLastSpeaker checks the same two conditions before showing it.
		if (!Config.needShowLastSpeakerOnGroup()||mainView.isSmallScreen()) {
			AndroidUtil.setViewVisibility(RelativeLayout_LastSpeaker, View.GONE);
		}
		// For the circular-screen build, side and bottom padding keep content inside the round
		// display while the top padding is kept.
		if (Config.VersionType==Config.VERSION_yl_CircularScreen) {
			View_Group.setPadding(15, View_Group.getPaddingTop(), 15, 15);
		}
		// In Zfy builds the video chat icon is detached from its parent and added to the menu bar
		// with zero margins.
		if (Config.IsZfyVersion()) {
			if (ImageView_VideoChat!=null) {
				AndroidUtil.removeView(ImageView_VideoChat);
				LinearLayout_menu.addView(ImageView_VideoChat);
				AndroidUtil.setViewMargin(ImageView_VideoChat, 0, 0, 0, 0);
			}
		}
		// Title height is one slice of the usable height. Example: 1280 px screen, 40 px status
		// bar, splitNum 5 gives (1280 - 40) / 5 = 248 px.
		if (Config.IsPuxingVersion()||Config.isIRC590Device()||Config.isSOLIDNETTe320()) {//设置群组信息栏的高度
			int height = (AndroidUtil.getScreenHeightPixels(mainView)-AndroidUtil.getStatusBarHeight(mainView))/splitNum;
			AndroidUtil.updateViewSize(RelativeLayout_title, LayoutParams.MATCH_PARENT, height);
		}
		// One device model gets a fixed 50dp title bar.
		if (Build.MODEL.equals("n96")) {
			AndroidUtil.updateViewSize(RelativeLayout_title, LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
		}
		// Large PTT button for this build type on big screens. Example: a 1920 px tall screen
		// gives a minimum height of 320 px; touches go to SpeakButtonTounchHandler.
		if (Config.IsVersionType(Config.Version_zfy_OnlyOne)&&mainView.isBigScreen()) {//需要显示群组对讲大键
			AndroidUtil.setViewVisibility(RelativeLayout_square, View.VISIBLE);
			Button_square.setMinHeight((int) (deviceHeight / 6.0f));
			Button_square.setFocusable(true);
			SpeakButtonTounchHandler speakButtonTounchHandler = new SpeakButtonTounchHandler();
			Button_square.setOnTouchListener(speakButtonTounchHandler);
		}
		if (Config.isSOLIDNETTe320()) {
			int color=Color.parseColor("#262626");
			RelativeLayout_title.setBackgroundColor(color);
		}
		// These run last: the dispatch menu is independent, monitor times need the service's own
		// id, and the focus chain must be built after all visibility decisions above.
		initDispatchMenu();
		initMonitorTime();
		refreshNextFocusId();
	}
	
	/**
	 * The back arrow acts on whichever screen is showing: the group screen's own back handling, or
	 * the main view manager's when that view is the content view.
	 */
	public class BackBtnClickListener implements OnClickListener{
        @Override
        public void onClick(View v)
        {
            if(mainView.getContentView()==View_Group){
            	handleBackKeyOnGroupView();
            }else if(mainView.getContentView()==mainView.getMainViewManager().getView()){
            	mainView.getMainViewManager().handleBackKeyOnMainView();
            }
        }
    }

    /**
     * Builds the dispatch popup with all-call, broadcast PTT, group broadcast PTT and speech
     * recognition rows. A failure anywhere here is only printed, so initView still finishes.
     */
    private void initDispatchMenu() {
        try {
            LayoutInflater layoutInflater = mainView.getLayoutInflater();
            LinearLayout_dispatchMenu = (LinearLayout) layoutInflater.inflate(R.layout.popup_dispatchmenu, null);
            PopupWindow_dispatchMenu = new PopupWindow(LinearLayout_dispatchMenu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            RelativeLayout_allCall = (RelativeLayout) LinearLayout_dispatchMenu.findViewById(R.id.RelativeLayout_allCall);
            RelativeLayout_BroadcastPTT = (RelativeLayout) LinearLayout_dispatchMenu.findViewById(R.id.RelativeLayout_BroadcastPTT);
            RelativeLayout_GroupBroadcastPTT = (RelativeLayout) LinearLayout_dispatchMenu.findViewById(R.id.RelativeLayout_GroupBroadcastPTT);
            RelativeLayout_exitMenu = (RelativeLayout) LinearLayout_dispatchMenu.findViewById(R.id.RelativeLayout_exitMenu);

            RelativeLayout_SpeechRecognition = (RelativeLayout) LinearLayout_dispatchMenu.findViewById(R.id.RelativeLayout_SpeechRecognition);

            CheckBox_BroadcastPTT = (CheckBox) LinearLayout_dispatchMenu.findViewById(R.id.CheckBox_BroadcastPTT);
            CheckBox_GroupBroadcastPTT = (CheckBox) LinearLayout_dispatchMenu.findViewById(R.id.CheckBox_GroupBroadcastPTT);
            CheckBox_SpeechRecognition = (CheckBox) LinearLayout_dispatchMenu.findViewById(R.id.CheckBox_SpeechRecognition);

            // All-call starts at once and closes every popup.
            RelativeLayout_allCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainView.getService().allCall();
                    dismissPopupWindow();
                }
            });
            // The row click only flips its check box; the check box's change listener below saves
            // the chosen mode.
            RelativeLayout_BroadcastPTT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckBox_BroadcastPTT.isChecked()) {
                        CheckBox_BroadcastPTT.setChecked(false);
                    } else {
                        CheckBox_BroadcastPTT.setChecked(true);
                    }
                }
            });
            RelativeLayout_GroupBroadcastPTT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckBox_GroupBroadcastPTT.isChecked()) {
                        CheckBox_GroupBroadcastPTT.setChecked(false);
                    } else {
                        CheckBox_GroupBroadcastPTT.setChecked(true);
                    }
                }
            });
            RelativeLayout_SpeechRecognition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckBox_SpeechRecognition.isChecked()) {
                        CheckBox_SpeechRecognition.setChecked(false);
                    } else {
                        CheckBox_SpeechRecognition.setChecked(true);
                    }
                }
            });

            // The exit row just closes the popups; the dismiss listener still runs the microphone
            // check.
            RelativeLayout_exitMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopupWindow();
                }
            });
            // The stored mode seeds lastDispatchCallMode before any listener can fire.
            lastDispatchCallMode = AndroidUtil.loadSharedPreferences(mainView, Constant.DispatchCallMode, 0).intValue();
            // The three change listeners keep at most one mode checked. Checking a box first
            // unchecks the others, then saves its mode; unchecking saves DispatchCallMode_Null
            // only if this box owned the saved mode.
            CheckBox_GroupBroadcastPTT.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Trace: group broadcast was saved and broadcast is checked.
                        // cancelCheckbox unchecks group broadcast first; its listener sees it
                        // owned the mode and saves Null. Then broadcast saves its own mode, so the
                        // final saved value is broadcast.
                        cancelCheckbox(CheckBox_GroupBroadcastPTT);
                        AndroidUtil.saveSharedPreferences(mainView, Constant.DispatchCallMode, Constant.DispatchCallMode_GroupBroadcastCall);
                        lastDispatchCallMode = Constant.DispatchCallMode_GroupBroadcastCall;
                    } else {
                        // When a box is unchecked because another mode was chosen,
                        // lastDispatchCallMode is already that other mode or Null, so the newer
                        // choice is not overwritten.
                        if (lastDispatchCallMode == Constant.DispatchCallMode_GroupBroadcastCall) {
                            AndroidUtil.saveSharedPreferences(mainView, Constant.DispatchCallMode, Constant.DispatchCallMode_Null);
                            lastDispatchCallMode = Constant.DispatchCallMode_Null;
                        }
                    }
                }
            });
            CheckBox_BroadcastPTT.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        cancelCheckbox(CheckBox_BroadcastPTT);
                        AndroidUtil.saveSharedPreferences(mainView, Constant.DispatchCallMode, Constant.DispatchCallMode_BroadCastCall);
                        lastDispatchCallMode = Constant.DispatchCallMode_BroadCastCall;
                    } else {
                        if (lastDispatchCallMode == Constant.DispatchCallMode_BroadCastCall) {
                            AndroidUtil.saveSharedPreferences(mainView, Constant.DispatchCallMode, Constant.DispatchCallMode_Null);
                            lastDispatchCallMode = Constant.DispatchCallMode_Null;
                        }
                    }
                }
            });
            CheckBox_SpeechRecognition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        cancelCheckbox(CheckBox_SpeechRecognition);
                        AndroidUtil.saveSharedPreferences(mainView, Constant.DispatchCallMode, Constant.DispatchCallMode_SpeechRecognition);
                        lastDispatchCallMode = Constant.DispatchCallMode_SpeechRecognition;
                    } else {
                        if (lastDispatchCallMode == Constant.DispatchCallMode_SpeechRecognition) {
                            AndroidUtil.saveSharedPreferences(mainView, Constant.DispatchCallMode, Constant.DispatchCallMode_Null);
                            lastDispatchCallMode = Constant.DispatchCallMode_Null;
                        }
                    }
                }
            });
            // Closing the dispatch menu by any path asks the float window manager to recheck the
            // dispatch microphone state.
            PopupWindow_dispatchMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mainView.getService().getFloatWindowManager().checkDispatchMicrophone();
                }
            });
            AndroidUtil.setViewVisibility(RelativeLayout_allCall, View.VISIBLE);
            AndroidUtil.setViewVisibility(RelativeLayout_BroadcastPTT, View.VISIBLE);
            AndroidUtil.setViewVisibility(RelativeLayout_GroupBroadcastPTT, View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unchecks every mode box except the one passed in. CompoundButton fires its change listener
     * only on a real change, so boxes already unchecked stay silent.
     */
    private void cancelCheckbox(View checkbox) {
        if (checkbox != CheckBox_GroupBroadcastPTT) {
            CheckBox_GroupBroadcastPTT.setChecked(false);
        }
        if (checkbox != CheckBox_SpeechRecognition) {
            CheckBox_SpeechRecognition.setChecked(false);
        }
        if (checkbox != CheckBox_BroadcastPTT) {
            CheckBox_BroadcastPTT.setChecked(false);
        }
    }

    /**
     * Moves focus and selection to the first row of whichever user view is active.
     */
    public void selectFirstItem() {
        if (useGroupGridView &&
                GridView_userList != null) {
            GridView_userList.requestFocusFromTouch();
            AndroidUtil.setSelection(GridView_userList, 0);
        } else {
            ListView_userList.requestFocusFromTouch();
            AndroidUtil.setSelection(ListView_userList, 0);
        }
    }

    /**
     * Returns focus to the active list only if it is on screen, then restores the row saved for
     * the current show type.
     */
    public void listViewRequestFocus() {
        if (useGroupGridView &&
                GridView_userList != null) {
            if (GridView_userList != null && GridView_userList.isShown()) {
                GridView_userList.setFocusable(true);
                GridView_userList.requestFocus();
                setUserListViewSelection();
            }
        } else {
            if (ListView_userList != null && ListView_userList.isShown()) {
                ListView_userList.setFocusable(true);
                ListView_userList.requestFocus();
                setUserListViewSelection();
            }

        }
    }

    /**
     * Closes all five popups; AndroidUtil.dismissPopupWindow is given each field even when that
     * popup was never shown.
     */
    public void dismissPopupWindow() {
        AndroidUtil.dismissPopupWindow(PopupWindow_menu);
        AndroidUtil.dismissPopupWindow(PopupWindow_groupMenu);
        AndroidUtil.dismissPopupWindow(PopupWindow_userMenu);
        AndroidUtil.dismissPopupWindow(PopupWindow_dispatchMenu);
        AndroidUtil.dismissPopupWindow(PopupWindow_grouplist);
    }

    /**
     * Returns the active user view, grid or list, so callers can read counts or selections without
     * checking useGroupGridView.
     */
    public AbsListView getListView() {
        if (useGroupGridView &&
                GridView_userList != null) {
            return GridView_userList;
        } else {
            return ListView_userList;
        }
    }

	/**
	 * Opens the group or user menu for the row in view at position index. menuType 1 drops the
	 * menu under the title on the black skin and centres it otherwise; any other type aligns it to
	 * the right edge of the title. Every exception is caught and logged.
	 */
	public void showMenu(View view, int index, int menuType) {
		try {
			// Nothing opens unless the group screen is showing and the client is online.
			if (!mainView.isShowingGroupView()) {
				return;
			}
			if (mainView.getCurrentStatus() != MainView.Status_Online) {
				return;
			}
			ViewGroup layout = null;
			// Group branch: the row's tag must be the Group the adapter built for it.
			if (PocService.ShowType == PocService.ShowGroup) {
				Group group = (Group) view.getTag();
				final long groupId = group.getGroupId();
				// Every group button is hidden first, and only logout starts visible; the checks
				// below turn buttons on or off in order, so a later check can override an earlier
				// one.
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
				if (Button_openSystemSettings != null) {
					Button_openSystemSettings.setVisibility(View.GONE);
				}
				if (Button_BackToMainMenu != null) {
					Button_BackToMainMenu.setVisibility(View.GONE);
				}


				// Installs the device key handler on each menu button so hardware keys behave the
				// same in the popup.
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

				// On one device model every menu button gets a fixed 50dp height at full width.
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
				if (Config.VersionType == Config.VERSION_DongAng) {
					if (AndroidUtil.isCNLanguage()) {
						Button_logout.setText("注销登出");
					} else if (AndroidUtil.isHKLanguage() || AndroidUtil.isTWLanguage()) {
						Button_logout.setText("註銷登出");
					}

				}
				// Monitoring, messages, entering and pinning are offered only for real groups: not
				// the buddy group and not id 4294967294, which the click listener turns into the
				// online-user list.
				if (!mainView.getService().isBuddyGroup(groupId) && groupId != 4294967294L) {
					if (mainView.getService().hasPrivilege(PocConstant.Privilege_Monitor)) {
						if (mainView.getService().hasMonitorGroup(groupId)) {
							Button_monitorGroup.setText(mainView.getString(R.string.cancelMonitorGroup));
						} else {
							Button_monitorGroup.setText(mainView.getString(R.string.monitorGroup));
						}
						// The group id is stored in the button tag so the button's action knows
						// which group it acts on.
						Button_monitorGroup.setTag(groupId);
						Button_monitorGroup.setVisibility(View.VISIBLE);
						Log.i(TAG, "显示监听群组");
					}

					// Type 1 in MessageTag goes with a group id here; the user branch builds type
					// 0 with a user id.
					MessageTag messageTag = new MessageTag(groupId, 1);
					messageTag.setName(group.getGroupName());
					Button_openGroupMessagePopup.setTag(messageTag);
					Button_openGroupMessagePopup.setVisibility(View.VISIBLE);

					Button_enterGroup.setTag(groupId);
					// A stored top index above 0 means the group is pinned, so the menu offers
					// unpinning; otherwise it offers pinning.
					Integer toppedIndex = AndroidUtil.loadSharedPreferences(mainView, "GroupTopIndex-" + groupId, 0);
					if (toppedIndex > 0) {
						Button_removeFromTop.setTag(groupId);
						Button_removeFromTop.setVisibility(View.VISIBLE);
					} else {
						Button_stickyOnTop.setTag(groupId);
						Button_stickyOnTop.setVisibility(View.VISIBLE);
					}

				}


				// Leaving is offered only while the service reports being in a group.
				if (mainView.getService().isInGroup()) {
					Button_leaveGroup.setVisibility(View.VISIBLE);
				}

				// With keyboard groups, quick group setup replaces pin and unpin.
				if (Config.needKeyboardGroup()) {
					Button_setQuickGroup.setVisibility(View.VISIBLE);
					Button_stickyOnTop.setVisibility(View.GONE);
					Button_removeFromTop.setVisibility(View.GONE);
					Button_setQuickGroup.setTag(groupId);
				}

				AndroidUtil.IsHome(mainView);
				// On small screens the message button stays only for the VERSION_L5 build or after
				// a touch; settings are always offered there.
				if (mainView.isSmallScreen()) {
					if (Config.VersionType != Config.VERSION_L5 && !isTouchMode) {
						Button_openGroupMessagePopup.setVisibility(View.GONE);
					}
					Button_openSettings.setVisibility(View.VISIBLE);
				}

				if (Config.isSimpleModeVersion()) {
					Button_openSettings.setVisibility(View.VISIBLE);
				}
				// Simple-view builds drop messages, logout and settings even if enabled above.
				if (Config.isSimpleViewVersion()) {
					Button_openGroupMessagePopup.setVisibility(View.GONE);
					Button_logout.setVisibility(View.GONE);
					Button_openSettings.setVisibility(View.GONE);
				}
				if (Config.VersionType == Config.VERSION_huafei || Config.VersionType == Config.VERSION_huafei2) {
					Button_leaveGroup.setVisibility(View.GONE);
					Button_logout.setVisibility(View.GONE);
				}
				if (Config.IsZfyVersion()) {
					Button_closeApplication.setVisibility(View.GONE);
					Button_logout.setVisibility(View.GONE);
				}

				if (Config.VersionType == Config.VERSION_lg) {
					Button_closeApplication.setVisibility(View.GONE);
					Button_logout.setVisibility(View.GONE);
				}

				if (Config.IsZfyVersion()) {
					Button_openSettings.setVisibility(View.GONE);
					if (!mainView.getService().isBuddyGroup(groupId) && groupId != 4294967294L) {
						Button_openGroupMessagePopup.setVisibility(View.VISIBLE);
					}
				}

				// Message builds re-show the message button for real groups after the small-screen
				// rule may have hidden it.
				if (Config.CanSendMessage() && !mainView.getService().isBuddyGroup(groupId) && groupId != 4294967294L) {
					Button_openGroupMessagePopup.setVisibility(View.VISIBLE);
				}

				if (Config.VersionType == Config.Version_unipro_normal_custom1 || Config.VersionType == Config.Version_nayuan || Config.VersionType == Config.Version_normal_custom1) {
					Button_logout.setVisibility(View.GONE);
				}
				if (Config.VersionType == Config.VERSION_yl_blackwhite) {
					Button_stickyOnTop.setVisibility(View.GONE);
					Button_removeFromTop.setVisibility(View.GONE);
				}
				if (Config.VersionType == Config.VERSION_EMIN) {
					Button_BackToMainMenu.setVisibility(View.VISIBLE);
				}
				if (Config.VersionType == Config.VERSION_MACM) {
					Button_logout.setVisibility(View.GONE);
				}

				// With the message function disabled the button is hidden whatever was decided
				// before.
				if (!Config.enableMessageFunction()) {
					Button_openGroupMessagePopup.setVisibility(View.GONE);
				}
				if (Config.isNoScreenDevice()) {
					Button_stickyOnTop.setVisibility(View.GONE);
					Button_removeFromTop.setVisibility(View.GONE);
					Button_openGroupMessagePopup.setVisibility(View.GONE);
				}

				// This build type shows both app and system settings, labelled with the localized
				// strings; the other branch hides leave, logout and messages.
				if (Config.VersionType == Config.VERSION_Ctyon_GT) {
					Button_openSettings.setVisibility(View.VISIBLE);
					Button_openSystemSettings.setVisibility(View.VISIBLE);
					Button_openSettings.setText("APP" + mainView.getString(R.string.setting));
					Button_openSystemSettings.setText(mainView.getString(R.string.system) + mainView.getString(R.string.setting));
				} else if (Config.IsVersionType(Config.VERSION_JinHaiGe) || Build.MODEL.equals("G16-Ex")) {
					Button_leaveGroup.setVisibility(View.GONE);
					Button_logout.setVisibility(View.GONE);
					Button_openGroupMessagePopup.setVisibility(View.GONE);
				}

				// Enter is offered only for groups other than the active one and other than the
				// two pseudo group ids.
				if (mainView.getService().GetActiveGroupId() != groupId && groupId != 4294967295L && groupId != 4294967294L) {
					Button_enterGroup.setVisibility(View.VISIBLE);
				}

				// Proxy virtual groups lose pinning, monitoring, messages and quick group; groups
				// with linked virtual groups lose only pinning.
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

				if (Config.IsVersionType(Config.VERSION_Patrols)) {
					Button_closeApplication.setVisibility(View.GONE);
					Button_logout.setVisibility(View.GONE);
				}
				// The popup's inner container is what the margin loop below walks through.
				layout = LinearLayout_groupMenu.findViewById(R.id.LinearLayout_groupMenu);
			} else {
				// User branch: the same reset-then-enable pattern as the group branch.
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

				// Tags are cleared so no id from a previous opening survives; buttons that only an
				// online user enables keep a null tag for offline users, and the monitor-time
				// check below relies on that null.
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
				// A real row with a User tag; index is -1 when the menu was opened without a
				// focused row.
				if (index >= 0 && view.getTag() != null) {
					User user = (User) view.getTag();
					long userId = user.getId();
					int status = user.getStatus();
					MessageTag messageTag = new MessageTag(userId, 0);
					messageTag.setName(user.getName());
					Button_openUserMessagePopup.setTag(messageTag);
					Button_openUserMessagePopup.setVisibility(View.VISIBLE);
					// Same pin rule as groups, stored under Constant.UserTopIndex plus "-" and the
					// user id.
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
					// Status 1 is the value the adapter treats as offline. Offline users get only
					// the tags above, and the control actions apply only when other users are
					// already checked.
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
						// Video chat, upload and auto chat need both a camera on this device and
						// the video privilege.
						if (mainView.getService().HasCamera() && mainView.getService().hasPrivilege(PocConstant.Privilege_Video)) {
							AndroidUtil.setViewVisibility(Button_usermenu_videoChat, View.VISIBLE);
							AndroidUtil.setViewVisibility(Button_usermenu_videoBackhaul, View.VISIBLE);
							AndroidUtil.setViewVisibility(Button_usermenu_AutoChat, View.VISIBLE);
						}
						// The video privilege together with the negated hasVideoPrivilege check
						// gates monitoring; the second check is repeated for video calls below
						// with a different argument.
						if (mainView.getService().hasPrivilege(PocConstant.Privilege_Video) && !mainView.getService().hasVideoPrivilege(1)) {
							AndroidUtil.setViewVisibility(Button_usermenu_videoMonitor, View.VISIBLE);
							if (Config.needAudioMonitor()) {
								AndroidUtil.setViewVisibility(Button_usermenu_audioMonitor, View.VISIBLE);

							}
						}

						if (mainView.getService().hasPrivilege(PocConstant.Privilege_Video) && !mainView.getService().hasVideoPrivilege(2)) {
							AndroidUtil.setViewVisibility(Button_usermenu_videoCall, View.VISIBLE);
						}
						AndroidUtil.setViewVisibility(Button_usermenu_AudioChat, View.VISIBLE);
						if (Config.IsVersionType(Config.VERSION_qpatch)) {
							AndroidUtil.setViewVisibility(Button_usermenu_callPhone, View.VISIBLE);
						}
						// Runs after enabling, so existing video sessions can hide the buttons
						// just shown.
						checkVideoSessionMenu(userId);

						checked = true;
					}
					if (PocService.ShowType == PocService.ShowUser) {
						Button_getTrack.setTag(userId);
					}
					AndroidUtil.setViewTag(Button_usermenu_DeleteContact, userId);
					AndroidUtil.setViewTag(Button_usermenu_BlockContact, userId);
					AndroidUtil.setViewTag(Button_usermenu_MuteContact, userId);
					// Contact deletion is shown only in these builds or on one device model, while
					// online, in the buddy list and with no temporary group.
					if ((Config.IsVersionType(Config.VERSION_BlackBGNextel) || Config.IsVersionType(Config.VERSION_XTheEverything) || Build.MODEL.equals("i615") || Config.IsVersionType(Config.VERSION_POCPTT) || Config.IsVersionType(Config.VERSION_NEXRAD)) && mainView.getService().isOnLine() && PocService.ShowType == PocService.ShowBuddy && !mainView.getService().HasTmpGroup()) {
						 {
							AndroidUtil.setViewVisibility(Button_usermenu_DeleteContact, View.VISIBLE);
							Button_usermenu_DeleteContact.setText(mainView.getString(R.string.DeleteContact));
						}
					}
					if (Config.IsVersionType(Config.VERSION_NEXRAD) && mainView.getService().isOnLine() && PocService.ShowType == PocService.ShowBuddy && !mainView.getService().HasTmpGroup()) {
						AndroidUtil.setViewVisibility(Button_usermenu_BlockContact, View.VISIBLE);
						AndroidUtil.setViewVisibility(Button_usermenu_MuteContact, View.VISIBLE);
						// Block and mute labels switch to their undo text when the BuddyManager
						// lists already hold this contact for the logged-in user.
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
					// Without a row, the menu needs at least one checked user; with none it alerts
					// and shows nothing.
					if (mainView.getService().getCheckedUserIds().size() == 0) {
						checked = false;
						AndroidUtil.alert(mainView, null, mainView.getString(R.string.PleaseSelectUser), mainView.getResources().getColor(R.color.info), null, null);
						return;
					} else {
						checked = true;
					}
				}
				// Group control actions: pulling into or forcing out of the group needs the
				// control privilege, being in a group and the member view.
				if (checked) {
					if (mainView.getService().isInGroup() && PocService.ShowType == PocService.ShowUser) {
						if (mainView.getService().hasPrivilege(PocConstant.Privilege_Control)) {
							Button_usermenu_pullUserToGroup.setVisibility(View.VISIBLE);
							Button_usermenu_froceUserOutGroup.setVisibility(View.VISIBLE);
						}
					}
					if (mainView.getService().hasPrivilege(PocConstant.Privilege_SingleCall)) {
						Button_usermenu_inviteTmpGroup.setVisibility(View.VISIBLE);
					}

					if (mainView.getService().hasPrivilege(PocConstant.Privilege_Control)) {
						Button_usermenu_forceExit.setVisibility(View.VISIBLE);
					}
					// The monitor-time item needs the build flag, privilege 4194304 and a tag; the
					// tag is set above only for online users.
					if (Config.EnableSetMonitorTime() && mainView.getService().hasPrivilege(4194304) && Button_usermenu_setMonitorTime.getTag() != null) {
						long userId = (long) Button_usermenu_setMonitorTime.getTag();
						Button_usermenu_setMonitorTime.setVisibility(View.VISIBLE);
						String json = AndroidUtil.loadSharedPreferences(mainView, Constant.UserMonitorTime, null);
						Type type = new TypeToken<HashMap<Long, HashMap<Long, Double>>>() {
						}.getType();
						// The saved map is re-read from preferences on each opening, replacing the
						// copy in memory; null or missing JSON yields an empty map.
						MonitorTimeMap = gson.fromJson(json, type);
						if (MonitorTimeMap == null) {
							MonitorTimeMap = new HashMap<>();
						}
						Log.i(TAG, "setMonitorTime:" + json + ":" + userId);
						long selfId = mainView.getService().getId();
						Log.i(TAG, "MonitorTimeMap:" + MonitorTimeMap.toString() + ":" + userId);
						// An entry is created for the logged-in user if absent, and selfTimeMap is
						// pointed at it so setUserMonitorTime edits the same inner map.
						if (!MonitorTimeMap.containsKey(selfId)) {
							MonitorTimeMap.put(selfId, new HashMap<Long, Double>());
						}
						selfTimeMap = MonitorTimeMap.get(selfId);
						if (selfTimeMap == null) {
							selfTimeMap = new HashMap<>();
						}
						// A user with a stored time gets the clear item; otherwise the set item.
						if (selfTimeMap.containsKey(userId)) {
							Button_usermenu_setMonitorTime.setText(mainView.getString(R.string.ClearMonitorTime));
						} else {
							Button_usermenu_setMonitorTime.setText(mainView.getString(R.string.SetMonitorTime));
						}

					}
				}

				// Rename is shown only when Config wants custom user names.
				if (Config.needCustomUserName()) {
					AndroidUtil.setViewVisibility(Button_usermenu_editName, View.VISIBLE);
				} else {
					AndroidUtil.setViewVisibility(Button_usermenu_editName, View.GONE);
				}
				// Small screens drop tracking and keep messages only for the VERSION_L5 build or
				// after a touch.
				if (mainView.isSmallScreen()) {
					Button_getTrack.setVisibility(View.GONE);
					if (Config.VersionType != Config.VERSION_L5 && !isTouchMode) {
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
				if(Config.IsVersionType(Config.VERSION_Normal_noVideo)){
					AndroidUtil.setViewVisibility(Button_usermenu_videoMonitor, View.GONE);
					AndroidUtil.setViewVisibility(Button_usermenu_audioMonitor, View.GONE);
					AndroidUtil.setViewVisibility(Button_usermenu_AutoChat, View.GONE);
					AndroidUtil.setViewVisibility(Button_usermenu_videoCall, View.GONE);
				}

				if (Config.VersionType == Config.VERSION_yl_tt) {
					Button_usermenu_pullUserToGroup.setVisibility(View.GONE);
					Button_usermenu_froceUserOutGroup.setVisibility(View.GONE);
					Button_usermenu_forceExit.setVisibility(View.GONE);
				}
				// With a temporary group active, every group control and temporary-group invite is
				// hidden.
				if (mainView.getService().HasTmpGroup()) {
					Button_usermenu_inviteTmpGroup.setVisibility(View.GONE);
					Button_usermenu_pullUserToGroup.setVisibility(View.GONE);
					Button_usermenu_froceUserOutGroup.setVisibility(View.GONE);
					Button_usermenu_forceExit.setVisibility(View.GONE);
				}

				if (Config.VersionType == Config.VERSION_huafei2) {
					Button_usermenu_pullUserToGroup.setVisibility(View.GONE);
					Button_usermenu_froceUserOutGroup.setVisibility(View.GONE);
				}
				if (Config.IsZfyVersion() || Config.CanSendMessage()) {
					Button_openUserMessagePopup.setVisibility(View.VISIBLE);
				}
				if (Config.VersionType == Config.Version_nayuan) {
					AndroidUtil.setViewVisibility(Button_usermenu_videoChat, View.GONE);
					AndroidUtil.setViewVisibility(Button_usermenu_videoMonitor, View.GONE);
					AndroidUtil.setViewVisibility(Button_usermenu_audioMonitor, View.GONE);
					AndroidUtil.setViewVisibility(Button_usermenu_videoCall, View.GONE);
					AndroidUtil.setViewVisibility(Button_usermenu_AudioChat, View.GONE);
					AndroidUtil.setViewVisibility(Button_usermenu_AutoChat, View.GONE);
					AndroidUtil.setViewVisibility(Button_usermenu_videoBackhaul, View.GONE);
				}
				// The "EnableAudioChat" preference can hide audio chat; the check below can hide
				// it again, or force it visible on two board names.
				if (!AndroidUtil.loadSharedPreferences(mainView, "EnableAudioChat", Constant.getDefaultEnableAudioChat(mainView))) {
					AndroidUtil.setViewVisibility(Button_usermenu_AudioChat, View.GONE);
				}
				if (!Config.enableMessageFunction()) {
					Button_openUserMessagePopup.setVisibility(View.GONE);
				}
				if (Config.VersionType == Config.VERSION_TKLY || Config.VersionType == Config.VERSION_HSON) {
					AndroidUtil.setViewVisibility(Button_usermenu_AutoChat, View.GONE);
				}

				if (!Config.EnableBidirectionalVideoSessionVoice()) {
					AndroidUtil.setViewVisibility(Button_usermenu_AudioChat, View.GONE);
				} else if (android.os.Build.BOARD.equals("DJ035") || android.os.Build.BOARD.equals("DJ058")) {
					AndroidUtil.setViewVisibility(Button_usermenu_AudioChat, View.VISIBLE);
				}

				// Outside the VERSION_jzga build, each video button also needs the matching own
				// video privilege value: 1 for monitoring, 2 for calls, 4 for auto chat, 64 for
				// video chat, 128 for upload.
				if (!Config.IsVersionType(Config.VERSION_jzga)) {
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
				if (Config.IsVersionType(Config.VERSION_NEXRAD)) {
					//不显示强制退出和语音通话按钮
					AndroidUtil.setViewVisibility(Button_usermenu_forceExit, View.GONE);
					AndroidUtil.setViewVisibility(Button_usermenu_AudioChat, View.GONE);
				}
				layout = LinearLayout_userMenu.findViewById(R.id.LinearLayout_userMenu);

			}

			// Walks the container from the last child back: the first visible child met, the
			// bottom one, gets no margin and every other visible child a 2 px bottom margin.
			// Example: visible A, B, C give A and B a 2 px gap and C none.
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
			// With nothing visible the menu is not shown; outside the group list and the
			// blackwhite build the user is told to select someone.
			if (visibleCount == 0) {
				if (!(PocService.ShowType == PocService.ShowGroup || Config.VersionType == Config.VERSION_yl_blackwhite)) {
					AndroidUtil.alert(mainView, null, mainView.getString(R.string.PleaseSelectUser), mainView.getResources().getColor(R.color.info), null, null);
				}
				return;
			}
			// The black skin drops menus under the title bar at full width; other skins centre
			// them on screen.
			if (PocService.ShowType == PocService.ShowGroup) {
				if (skinType == Constant.SkinType_Black) {
					AndroidUtil.showAsDropDown(mainView, PopupWindow_groupMenu, RelativeLayout_title, 0, 0);
				} else {
					AndroidUtil.showAtLocation(mainView, PopupWindow_groupMenu, Gravity.CENTER, 0, 0);
				}
			} else {
				if (menuType == 1) {
					if (skinType == Constant.SkinType_Black) {
						AndroidUtil.showAsDropDown(mainView, PopupWindow_userMenu, RelativeLayout_title, 0, 0);
					} else {
						AndroidUtil.showAtLocation(mainView, PopupWindow_userMenu, Gravity.CENTER, 0, 0);
					}

				} else {
					// Right-aligns the popup under the title. Example: title 720 px, popup
					// measured at 300 px, dp10 = 20 px gives an x offset of 720 - 300 - 20 = 400.
					int titleWidth = RelativeLayout_title.getWidth();
					LinearLayout_userMenu.measure(0, 0);
					int popupWidth = LinearLayout_userMenu.getMeasuredWidth();
					int dp10 = mainView.getResources().getDimensionPixelOffset(R.dimen.dp10);
					AndroidUtil.showAsDropDown(mainView, PopupWindow_userMenu, RelativeLayout_title, titleWidth - popupWidth - dp10, 0);
				}
			}

			// Marks the pressed row and redraws so the adapter paints it in the warning colour
			// while the menu is open.
			if (index >= 0) {
				longClickPosition = index;
				userListAdapter.notifyDataSetChanged();
			}
			Log.i(TAG, "showMenu");

		} catch (Exception e) {
			Log.i(TAG, "showmenu:" + e.getMessage());
		}
	}



	/**
	 * Shows the dispatch popup with the stored mode's box checked. Checking a box fires its
	 * listener, which unchecks the others and saves the same mode again.
	 */
	public void showDispatchMenu(){
		int dispatchModel = AndroidUtil.loadSharedPreferences(mainView, Constant.DispatchCallMode, 0);
		if(dispatchModel == Constant.DispatchCallMode_BroadCastCall){
			CheckBox_BroadcastPTT.setChecked(true);
		}else if(dispatchModel == Constant.DispatchCallMode_GroupBroadcastCall){
			CheckBox_GroupBroadcastPTT.setChecked(true);
		}else if(dispatchModel == Constant.DispatchCallMode_SpeechRecognition){
			CheckBox_SpeechRecognition.setChecked(true);
		}

		PopupWindow_dispatchMenu.setFocusable(true);
		AndroidUtil.showAtLocation(mainView,PopupWindow_dispatchMenu,Gravity.CENTER, 0, 0);
	}

	/**
	 * Hides video buttons for user id. Any video session with that user, or any bidirectional
	 * session, hides audio chat, auto chat and video chat.
	 */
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
		// With no checked users the loop is skipped and contains stays true.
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
		// Call, monitoring and upload are hidden only when this user has a session and every
		// checked user has one too.
		if(mainView.getService().getVideoSessionManager().getVideoSession(id)!=null
				&& contains)
		{
			AndroidUtil.setViewVisibility(Button_usermenu_videoCall,View.GONE);
			AndroidUtil.setViewVisibility(Button_usermenu_videoMonitor,View.GONE);
			AndroidUtil.setViewVisibility(Button_usermenu_audioMonitor,View.GONE);
			AndroidUtil.setViewVisibility(Button_usermenu_videoBackhaul,View.GONE);
		}
	}

	/**
	 * Applies back-arrow visibility except where a build keeps its own: Zfy builds never hide it,
	 * and simple-view, blackwhite, one device check and the watch build never show it.
	 */
	public void setBackImageViewVisibility(int visibility){
		if(visibility == View.GONE){
			if(Config.IsZfyVersion()){
				return;
			}
		}else if(visibility == View.VISIBLE){
			if(Config.isSimpleViewVersion() || Config.VersionType == Config.VERSION_yl_blackwhite || Config.isIRC590Device() || Config.VersionType == Config.VERSION_watch){
				return;
			}
		}

		ImageView_group_back.setVisibility(visibility);
		refreshNextFocusId();
	}

	/**
	 * The all-call icon follows the requested visibility only when Config.needAllCall(); otherwise
	 * it is always hidden. The focus chain is rebuilt either way.
	 */
	public void updateAllCallVisibility(int visibility)
	{
        if(ImageView_allCall!=null)
        {
			if(Config.needAllCall()) {
				ImageView_allCall.setVisibility(visibility);
			}else{
				ImageView_allCall.setVisibility(View.GONE);			
			}
        }
		refreshNextFocusId();
	}
	/**
	 * Copies the service's group or user filter, by show type, into the filter box. setText fires
	 * FilterTextWatcher, which writes the same text back to the service.
	 */
	public void updateFilter()
	{
		setFilterViewVisibility();
		if(EditText_filter!=null)
		{		
			if (PocService.ShowType == PocService.ShowGroup)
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

	/**
	 * Shows the text filter only for the edit-text filter type, outside single-call mode, on
	 * non-small screens and not in a member view with a temporary group; otherwise both views are
	 * hidden.
	 */
	public void setFilterViewVisibility() {
		if (RelativeLayout_filter != null) {
			if (Config.getFilterType(mainView) == Constant.FilterType_EditText)
			{
				if (PocService.ShowType != PocService.ShowGroup && mainView.getService().HasTmpGroup())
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



	/**
	 * Only in the member view, focus and select the first row of the active list.
	 */
	public void resetUserSelectedPosition()
	{
		if (PocService.ShowType == PocService.ShowUser)
		{
			if(useGroupGridView && GridView_userList!=null) {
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
    public View getView() {
   		return View_Group;
   	}
	/**
	 * Speaks the name of the selected row when the build wants spoken selections. The grid's
	 * selection overrides the list's when the grid is in use; nothing is spoken with no selection
	 * or for a repeat.
	 */
	public void voiceSelectedItem() {
		try {
			// Cancels a pending delayed call so a direct call and a posted one do not both speak.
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
						// The buddy-list row (group id 0xFFFFFFFF) is skipped until
						// needVoiceBuddyList is true.
						if (!needVoiceBuddyList && ((Group) tag).getGroupId() == 0xFFFFFFFFL) {
							return;
						}
					} else if (tag instanceof User) {
						voiceText = ((User) tag).getName();
					}
				}

				// The name passes through AndroidUtil.getZhName before speaking and comparing.
				voiceText = AndroidUtil.getZhName(mainView, voiceText);

				if (voiceText != null && !voiceText.equals(lastVoiceItemName)) {
					// The second argument to voiceBroadcast is true only when the service's last
					// spoken text equals the last name this class spoke.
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
	/**
	 * Reports focus of whichever list is active; a missing view counts as unfocused.
	 */
	public boolean isUserListFocus(){
		if(useGroupGridView && GridView_userList!=null){
			return GridView_userList!=null?GridView_userList.hasFocus():false;
		}else{
			return ListView_userList!=null?ListView_userList.hasFocus():false;
		}
	}

	/**
	 * Saves the row under the field for the current show type and also in singleSelectedPosition;
	 * other show types update only the latter.
	 */
	public void setUserListItemSelection(int position)
	{
		if (PocService.ShowType == PocService.ShowGroup)
			groupSelectedPosition = position;
		else if (PocService.ShowType == PocService.ShowUser)
			userSelectedPosition = position;
		else if (PocService.ShowType == PocService.ShowBuddy)
			buddySelectedPosition = position;
		else if(PocService.ShowType == PocService.ShowAllOnlineUser)
			onlineUserSelectedPosition = position;

        singleSelectedPosition = position;
	}

    public int getSingleSelectedPosition(){
        return singleSelectedPosition;
    }

    public void setSingleSelectedPosition(int sp){
        singleSelectedPosition = sp;
    }
	/**
	 * Restores the saved row for the current show type; show types without a saved field leave the
	 * selection alone.
	 */
	public void setUserListViewSelection()
	{

		if (PocService.ShowType == PocService.ShowGroup)
		{
			if(useGroupGridView && GridView_userList!=null) {
				AndroidUtil.setSelection(GridView_userList, groupSelectedPosition);
			}else {
				AndroidUtil.setSelection(ListView_userList, groupSelectedPosition);
			}

			Log.i("setUserListViewSelection", "setSelection:" + groupSelectedPosition);
		}
		else if (PocService.ShowType == PocService.ShowUser)
		{
			if(useGroupGridView && GridView_userList!=null) {
				AndroidUtil.setSelection(GridView_userList, userSelectedPosition);
			}else{
				AndroidUtil.setSelection(ListView_userList, userSelectedPosition);
			}
		}
		else if (PocService.ShowType == PocService.ShowBuddy)
		{
			if(useGroupGridView && GridView_userList!=null) {
				AndroidUtil.setSelection(GridView_userList, buddySelectedPosition);
			}else{
				AndroidUtil.setSelection(ListView_userList, buddySelectedPosition);
			}
		}else if (PocService.ShowType == PocService.ShowAllOnlineUser)
		{
			if(useGroupGridView && GridView_userList!=null) {
				AndroidUtil.setSelection(GridView_userList, onlineUserSelectedPosition);
			}else{
				AndroidUtil.setSelection(ListView_userList, onlineUserSelectedPosition);
			}
		}
	}

	/**
	 * Posted to the handler so the selection is applied on the UI thread after pending layout
	 * work, for example after the adapter has just changed.
	 */
	public void setUserListSelection(final int selectedPosition)
	{
		try
		{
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

	/**
	 * Shows the keyboard-typed user filter in TextView_filter while it has text, and hides that
	 * view when the filter is empty.
	 */
	public void UpdateUserListFilter()
	{
		String filter = mainView.getService().getUserFilter();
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
	
	/**
	 * Selects the row of a group in the group list, posted like setUserListSelection. The default
	 * target is selectedPosition + 1; nothing happens outside the group list or past the end of
	 * FilterGroupList.
	 */
	public void setGroupListSelection(final int selectedPosition)
	{
		try
		{
			mainView.getHandler().post(new Runnable(){
				@Override
				public void run() {
					if(PocService.ShowType != PocService.ShowGroup)
						return;
					int index = selectedPosition + 1;
					if(index>=PocService.FilterGroupList.size())
						return;
					// With tree groups the row is searched for instead: the real group linked to
					// the virtual one, or the same id. Example: selectedPosition 2 whose id sits
					// at row 5 selects 5; with no match the default 3 stays.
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
	 * Rebuilds the D-pad chain from the visible controls in this fixed order: back, sound mode,
	 * group list, video chat, camera, all-call, filter, add buddy, then the user view. Any
	 * visibility change has to call it.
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

		// When the video chat icon is visible, D-pad left from the list jumps to it.
		if (AndroidUtil.isVisible(ImageView_VideoChat)) {
			if(useGroupGridView && GridView_userList!=null) {
				GridView_userList.setNextFocusLeftId(ImageView_VideoChat.getId());
			}else{
				ListView_userList.setNextFocusLeftId(ImageView_VideoChat.getId());
			}
		}
	}

	/**
	 * Recomputes the camera and video chat icons: both start hidden and are shown only in the
	 * group list with a camera and the last privilege value 0x4000.
	 */
	public void updateVideoImageViewVisibility()
	{
		Log.i(TAG,"updateVideoImageViewVisibility:enter");
		ImageView_camera.setVisibility(View.GONE);

        if(ImageView_VideoChat!=null)
        {
			Log.i(TAG,"isNull:true");
			ImageView_VideoChat.setVisibility(View.GONE);
        }
        
        Log.i(TAG,"updateVideoImageViewVisibility:"+mainView.getService()+":"+PocService.ShowType+":"+mainView.getService().HasCamera());
		if (mainView.getService() != null && PocService.ShowType == PocService.ShowGroup && mainView.getService().HasCamera() && mainView.getService().hasLastPrivilege(0x4000)) {
			if(!Config.IsZfyVersion() && Config.VersionType != Config.VERSION_watch) {
				//只有在有视频拍摄权限时才显示
				if(mainView.getService().hasSelfVideoPrivilege(0x80))
				{
					ImageView_camera.setVisibility(View.VISIBLE);
				}
			}else{
				ImageView_camera.setVisibility(View.GONE);
			}
			// Video chat is shown only when the saved "VideoChatObject" id is above 0, refers to a
			// known user and own privilege 0x40 is present.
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

		// Later checks override: the track-query build hides both icons, and browsing
		// virtual-group children hides video chat.
		if(Config.IsVersionType(Config.VERSION_TrackQuery)){
			ImageView_VideoChat.setVisibility(View.GONE);
			ImageView_camera.setVisibility(View.GONE);
		}

		if(mainView.getService().isShowingVirtualGroupChildren()){
			ImageView_VideoChat.setVisibility(View.GONE);
		}

		refreshNextFocusId();
	}


	/**
	 * Opens a group: this build type monitors it; the active group opens its member list; any
	 * other group is entered, except in one build type and on one device model where nothing
	 * happens.
	 */
	public void enterGroup(long id)
	{
		if(Config.IsVersionType(Config.Version_3DPTT_TDM6)){
			mainView.monitorGroup(id);
		}else{
			if (id == mainView.getService().GetActiveGroupId())
			{
				mainView.getService().changeShowType(PocService.ShowUser);
			}
			else if(!Config.IsVersionType(Config.VERSION_JinHaiGe) && !Build.MODEL.equals("G16-Ex"))
			{
				mainView.getService().EnterGroup(id,true);
			}
		}
	}

	/**
	 * Moves the selection up one row, or wraps from row 0 to the last row. Except for the wrap, it
	 * acts only when the list is unfocused and focus is nowhere else but on the main pager.
	 */
	public void selectPrevious()
	{
		View focusView = mainView.getCurrentFocus();
		if(useGroupGridView && GridView_userList!=null){
			boolean hasFocus = GridView_userList.hasFocus();
			int position = GridView_userList.getSelectedItemPosition();
			int count = GridView_userList.getCount();

			Log.i(TAG,"selectPrevious:position:"+position);
			if (position == 0) {
				GridView_userList.requestFocusFromTouch();
				AndroidUtil.setSelection(GridView_userList, count - 1);
				Log.i(TAG,"selectPrevious:setSelection:"+(count-1));
			} else{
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

	/**
	 * Moves the selection down one row, or wraps from the last row to row 0, under the same focus
	 * rule as selectPrevious.
	 */
	public void selectNext()
	{
		View focusView = mainView.getCurrentFocus();
		if(useGroupGridView && GridView_userList!=null){
			int position = GridView_userList.getSelectedItemPosition();
			int count = GridView_userList.getCount();
			boolean hasFocus = GridView_userList.hasFocus();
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


    /**
     * Key-driven menu: uses the selected row of the active view; an unfocused list opens the menu
     * with no row, which in the member view works on checked users.
     */
    public void showMenu() {
        if (!canShowMenu()) {
            return;
        }
        if (useGroupGridView && GridView_userList != null) {
            showMenu(GridView_userList.getSelectedView(), GridView_userList.getSelectedItemPosition(), 1);
        } else {
            if (ListView_userList.hasFocus()) {
                showMenu(ListView_userList.getSelectedView(), ListView_userList.getSelectedItemPosition(), 1);
            } else {
                showMenu(null, -1, 1);
            }
        }
    }

    /**
     * True only online and either on this screen or on the main view while it shows the group
     * list.
     */
    public boolean canShowMenu() {
        if (mainView.getCurrentStatus() == MainView.Status_Online && (mainView.getContentView() == View_Group || (mainView.getContentView() == mainView.getMainViewManager().getView() && mainView.getMainViewManager().isShowingGroup()))) {
            return true;
        }
        return false;
    }

    /**
     * Redraws the list, then rechecks the camera and video icons, since a data change can change
     * privileges or sessions.
     */
    public void notifyDataSetChanged() {
        Log.i(TAG,"notifyDataSetChanged");
        if (userListAdapter != null) {
            userListAdapter.notifyDataSetChanged();
        }
        updateVideoImageViewVisibility();
    }

    /**
     * Chooses the title by show type: buddy list, single-call list, online users, member view
     * group name, not in a group, or the active group. Small-screen and simple-mode builds prefix
     * the own name, for example "Me(Group A)", unless simple-view.
     */
    public void updateTitle() {
        String groupName = mainView.getService().GetActiveGroupName();
        if (!mainView.getService().HasTmpGroup() && PocService.ShowType == PocService.ShowBuddy) {
            Log.e("UpdateGroup", mainView.getString(R.string.buddyList));
            if ((mainView.isSmallScreen() || Config.isSimpleModeVersion()) && !Config.isSimpleViewVersion()) {
                TextView_title.setText(mainView.getService().GetSelfName() + "(" + mainView.getString(R.string.buddyList)
                        + ")");
            } else {
                TextView_title.setText(mainView.getString(R.string.buddyList));
            }
        } else if (Config.isSingCallModel() && PocService.ShowType == PocService.ShowSingleCall) {
            TextView_title.setText(mainView.getString(R.string.SingleCallList));
        } else if (PocService.ShowType == PocService.ShowAllOnlineUser) {
            TextView_title.setText(mainView.getString(R.string.OnlineUser));
        } else if (PocService.ShowType == PocService.ShowUser) {
            TextView_title.setText(mainView.getService().GetGroupName(mainView.getService().getShowGroupIdx()));
        } else if (mainView.getService().isNotInGroup()) {
            Log.e("UpdateGroup", "isNotInGroup");
            if ((mainView.isSmallScreen() || Config.isSimpleModeVersion()) && !Config.isSimpleViewVersion()) {
                TextView_title.setText(mainView.getService().GetSelfName() + "(" + mainView.getString(R.string.notInGroup)
                        + ")");
            } else {
                TextView_title.setText(mainView.getString(R.string.notInGroup));
            }

        } else {
            Log.e("UpdateGroup", groupName);
            if (Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
                TextView_title.setText(groupName);
                return;
            }
            if ((mainView.isSmallScreen() || Config.isSimpleModeVersion()) && !Config.isSimpleViewVersion()) {
                TextView_title.setText(mainView.getService().GetSelfName() + "(" + groupName+ ")");
            } else {
                // In an all-call group the title reads own name plus the all-call label instead of
                // the group name.
                if (mainView.getService().currentIsAllcallGroup()) {
                    TextView_title.setText(mainView.getService().GetSelfName() + "(" + mainView.getString(R.string.AllCall) + ")");
                } else {
                    TextView_title.setText(groupName);
                }
            }

        }
        // The quick group popup shows group names, so it is redrawn as well.
        if (groupListAdapter != null) {
            groupListAdapter.notifyDataSetChanged();
        }
    }

    public void setNeedVoiceBuddyList(boolean needVoiceBuddyList) {
        this.needVoiceBuddyList = false;
    }

    public long getLastSelectItemTime() {
        return lastSelectItemTime;
    }

    public int getGroupSelectedPosition() {
        return groupSelectedPosition;
    }

    /**
     * The delay lets the selection settle after a list switch before voiceSelectedItem reads it.
     */
    public void postDelayedVoiceSelectedItemCallBack() {
        mainView.getHandler().postDelayed(voiceSelectedItemCallBack, 500L);
    }

    /**
     * An empty name lets the next announcement play even if it repeats the previous one.
     */
    public void resetLastVoiceItemName() {
        this.lastVoiceItemName = "";
    }

    public void onUpdatePrivilege() {
        updateVideoImageViewVisibility();
    }

    /**
     * Back handling: status 2 on PocService returns to the main view, one build type closes the
     * top view, and otherwise the key walks one level up from virtual-group children, member lists
     * or temporary groups.
     */
    public void handleBackKeyOnGroupView() {
        if (PocService.Status_Current == 2) {
            mainView.returnMainView();
        } else if (Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
            mainView.removeTopContentView();
        } else {
            if (PocService.ShowType == PocService.ShowGroup) {
                if (mainView.getService().isShowingVirtualGroupChildren()) {
                    // Moves one level up in the virtual-group tree. -1 means the top level, and
                    // changeShowType(ShowGroup) then redraws the list.
                    int parentIdx = mainView.getService().getPocEngine().getParentGroupIdx(mainView.getService().getCurrentShowVirtualGroupIdx());
                    // A negative parent index means the top level, stored as -1.
                    if (parentIdx >= 0) {
                        mainView.getService().setCurrentShowVirtualGroupIdx(parentIdx);
                    } else {
                        mainView.getService().setCurrentShowVirtualGroupIdx(-1);
                    }
                    mainView.getService().changeShowType(PocService.ShowGroup);
                } else {
                    // At the top of the group list the main view opens only while the activity has
                    // window focus.
                    if (mainView.hasWindowFocus()) {
                        mainView.returnMainView();
                    }
                }
            } else {
                // A member view with a temporary group asks the service to handle the temporary
                // group instead of switching views.
                if (mainView.getService().HasTmpGroup()) {
                    mainView.getService().inviteTmpGroup();
                } else {
                    // Leaving a member view of a group with virtual groups first points the tree
                    // at its parent, so the group list reopens on that level.
                    if (mainView.getService().isInGroup() && PocService.ShowType == PocService.ShowUser) {
                        if (PocEngine.HasVirtualGroup(mainView.getService().GetActiveGroupId())) {
                            int parentIdx = mainView.getService().getPocEngine().getParentGroupIdx(mainView.getService().GetActiveGroupId());
                            if (parentIdx >= 0) {
                                mainView.getService().setCurrentShowVirtualGroupIdx(parentIdx);
                            }
                        }
                    }
                    mainView.getService().changeShowType(PocService.ShowGroup);
                }
            }
        }
    }

    /**
     * Resets the screen after the service changes what the list shows. Only type 1 keeps the saved
     * group row; type 3 may show add-buddy; every type closes popups, rebuilds focus, selects a
     * row, queues an announcement and reloads the filter.
     */
    public void onChangeUserListShow(int type) {
        AndroidUtil.setViewVisibility(ImageView_addBuddy, View.GONE);
        updateAllCallVisibility(View.GONE);
        int groupSelectedIdx = 0;
        if (type == 1 && mainView.getService().isShowingVirtualGroupChildren()) {
            setBackImageViewVisibility(View.VISIBLE);
            updateVideoImageViewVisibility();
            dismissPopupWindow();
            groupSelectedIdx = getGroupSelectedPosition();
            updateAllCallVisibility(View.VISIBLE);
            ClearUserListFilter();
        } else if (type == 1) {
            setBackImageViewVisibility(View.GONE);
            updateVideoImageViewVisibility();
            dismissPopupWindow();
            groupSelectedIdx = getGroupSelectedPosition();
            updateAllCallVisibility(View.VISIBLE);
            ClearUserListFilter();
        } else if (type == 4) {
            setBackImageViewVisibility(View.GONE);
            updateVideoImageViewVisibility();
            dismissPopupWindow();
            ClearUserListFilter();
        } else {
            setBackImageViewVisibility(View.VISIBLE);
            dismissPopupWindow();
            updateVideoImageViewVisibility();
            if (mainView.getService().HasTmpGroup()) {
                ClearUserListFilter();
            }
            if (type == 3) {
                if (AndroidUtil.loadSharedPreferences(mainView,
                        Constant.EnableAddBuddy, Constant.getDefaultEnableAddBuddy())) {
                    AndroidUtil.setViewVisibility(ImageView_addBuddy, View.VISIBLE);
                }
            }
        }
        // Clamps the saved row to the new list. Example: saved row 7 with 5 rows selects 4; with
        // an empty list it becomes -1.
        int size = getListView().getCount();
        if (groupSelectedIdx >= size) {
            groupSelectedIdx = size - 1;
        }

        refreshNextFocusId();
        setUserListSelection(groupSelectedIdx);

        postDelayedVoiceSelectedItemCallBack();

        updateFilter();
    }

    /**
     * Only the keyboard filter type is cleared here; the edit-text filter is reset through
     * updateFilter.
     */
    public void ClearUserListFilter() {
        if (Config.getFilterType(mainView) == Constant.FilterType_Keyboard) {
            if (mainView.getService() != null) {
                mainView.getService().ClearUserFilter();
                UpdateUserListFilter();
            }
        }
    }

    /**
     * Clears the typed digits once the group screen is no longer showing, so a half-typed number
     * does not survive a screen change.
     */
    public void checkResetNumberKeyEnterGroup() {
        if (!mainView.isShowingGroupView()) {
            if (TextView_EnterGroup == null) {
                return;
            }
            enterGroupNumberString = "";
            TextView_EnterGroup.setText("");
            AndroidUtil.setViewVisibility(RelativeLayout_EnterGroup, View.GONE);
        }
    }

    /**
     * True when the timestamp lies within the last five minutes (300000 ms). Example: a time four
     * minutes ago is online, six minutes ago is not.
     */
    protected boolean isOnlinePosition(long lastPositionTime) {
        if (System.currentTimeMillis() - lastPositionTime <= 5 * 60 * 1000) {
            return true;
        }
        return false;

    }


    /**
     * Handles Enter (66), D-pad center (23), call (5), back (4) and the digit keys. Actions fire
     * only when action is ACTION_UP. Other actions still return true, so the key is used up
     * without the action running again.
     */
    public boolean checkNumberKeyEnterGroup(int keyCode, int action) {
        // Nothing is consumed with a temporary group, in the single-call view, on one device
        // model, off this screen, with the keyboard filter type, with no entry strip, or while an
        // edit box has focus.
        String key = keyCode + "";
        Log.i(TAG, "checkNumberKeyEnterGroup:" + key + ":" + action + ":" + mainView.isShowingGroupView() + ":" + PocService.ShowType);
        View currentFocusView = mainView.getCurrentFocus();
        if (!mainView.getService().HasTmpGroup()
                && PocService.ShowType != PocService.ShowSingleCall) {
            if (Build.MODEL.equals("Hisense D11 Pro")) {
                return false;
            }
            if (mainView.isShowingGroupView() && Config.getFilterType(mainView) != Constant.FilterType_Keyboard && TextView_EnterGroup != null) {
                if (currentFocusView == null || !(currentFocusView instanceof EditText)) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_CALL) {
                        // Confirm keys act only when digits are pending; with none they fall
                        // through and return false.
                        if (enterGroupNumberString.length() > 0) {
                            if (Config.isSingCallModel()) {
                                if (action == KeyEvent.ACTION_UP) {
                                    checkNumberKeyinviteTmpGroup(0);
                                }
                                return true;
                            } else if (keyCode == KeyEvent.KEYCODE_CALL) {
                                return false;
                            } else {
                                if (Config.IsVersionType(Config.Version_PlanetComms)) {
                                    if (action == KeyEvent.ACTION_UP) {
                                        checkNumberKeyinviteTmpGroup(0);
                                    }
                                    return true;
                                }

                                // Member view calls the typed member of the active group (mode 2),
                                // buddy view the typed member of group 0 (mode 3), group list
                                // enters a group.
                                if (PocService.ShowType == PocService.ShowUser) {
                                    if (action == KeyEvent.ACTION_UP) {
                                        checkNumberKeyinviteTmpGroup(2);
                                    }
                                    return true;
                                } else if (PocService.ShowType == PocService.ShowBuddy) {
                                    if (action == KeyEvent.ACTION_UP) {
                                        checkNumberKeyinviteTmpGroup(3);
                                    }
                                    return true;
                                } else if (PocService.ShowType == PocService.ShowGroup) {
                                    if (action == KeyEvent.ACTION_UP) {
                                        checkNumberKeyEnterGroup();
                                    }
                                    return true;
                                }
                            }
                        }
                    } else {
                        // key codes 7..16 are the digits 0..9
                        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                            if (action == KeyEvent.ACTION_UP) {
                                // Appends the digit. Example: "12" followed by the 3 key gives
                                // "123".
                                enterGroupNumberString += (keyCode - KeyEvent.KEYCODE_0);
                                AndroidUtil.setViewVisibility(RelativeLayout_EnterGroup, View.VISIBLE);
                                TextView_EnterGroup.setText(enterGroupNumberString);
                            }
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (enterGroupNumberString.length() > 0) {
                                if (action == KeyEvent.ACTION_UP) {
                                    enterGroupNumberString = enterGroupNumberString.substring(0, enterGroupNumberString.length() - 1);
                                    TextView_EnterGroup.setText(enterGroupNumberString);
                                    if (enterGroupNumberString.length() == 0) {
                                        AndroidUtil.setViewVisibility(RelativeLayout_EnterGroup, View.GONE);
                                    }
                                }
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Enters the group whose number was typed. Numbers must be below GroupCount; otherwise a toast
     * and a voice prompt report no such group. Parse failures, such as an overlong number, are
     * only logged.
     */
    public void checkNumberKeyEnterGroup() {
        Log.i(TAG, "EnterGroup");
        try {
            int groupCount = mainView.getService().GroupCount();
            int i = Integer.parseInt(enterGroupNumberString);
            if (i < groupCount) {
                Log.i(TAG, "checkNumberKeyEnterGroup:EnterGroup:" + i);
                if (Config.needKeyboardGroup()) {
                    // With keyboard groups, number i maps through the "QuickGroupIndex-"
                    // preference to a stored group id; an unset or unknown id falls back to
                    // entering real group i.
                    long groupIdx = AndroidUtil.loadSharedPreferences(mainView,
                            "QuickGroupIndex-" + i, 0L);
                    if (groupIdx > 0 && mainView.getService().getGroupIdx(groupIdx) > 0) {
                        mainView.getService().EnterGroup(groupIdx, false);
                        if (mainView != null) {
                            // setGroupListSelection adds one back, so passing index minus one
                            // selects the row at the group's own index. Example: index 4 passes 3
                            // and selects row 4.
                            setGroupListSelection(mainView.getService().getGroupIdx(groupIdx) - 1);
                        }
                    } else {
                        mainView.getService().EnterRealGroup(i);
                    }
                } else {
                    mainView.getService().EnterRealGroup(i);
                }
                dismissEnterGroupView();
            } else {
                AndroidUtil.showToast(mainView, mainView.getString(R.string.noGroup));
                mainView.getService().voice(mainView.getString(R.string.noGroup), true);
            }
        } catch (Exception e) {
            Log.i(TAG, "checkNumberKeyEnterGroup:" + e.getMessage());
        }

    }

    /**
     * Single-call dialling. In single-call and PlanetComms builds the number is matched against
     * user names of the form "number-name"; otherwise it is a 1-based position in the group or
     * buddy list.
     */
    public void checkNumberKeyinviteTmpGroup(int showType) {
        Log.i(TAG, "EnterUser：" + PocService.AllUserMap.size());
        if (Config.isSingCallModel() || Config.IsVersionType(Config.Version_PlanetComms)) {
            try {
                int i = Integer.parseInt(enterGroupNumberString);
                HashMap<Long, User> userMap = PocService.AllUserMap;
                for (Long userId : userMap.keySet()) {
                    User user = userMap.get(userId);
                    String userName = user.getName();
                    String[] splitMath = userName.split("-");
                    Log.i(TAG, "splitMath:" + splitMath.length);
                    // Names without a "-" are skipped.
                    if (splitMath.length <= 1){
                        continue;
                    }
                    // Compares the parsed number, so leading zeros are dropped. Example: typed
                    // "012" becomes 12 and matches "12-Driver" but not "012-Driver".
                    if (splitMath[0].equals("" + i)){
                            mainView.getService().singleCall(userId);
                    enterGroupNumberString = "";
                    AndroidUtil.setViewVisibility(RelativeLayout_EnterGroup, View.GONE);
                    return;

                    }
                }
                AndroidUtil.showToast(mainView, mainView.getString(R.string.TheUserWasNotFound));
                mainView.getService().voice(mainView.getString(R.string.TheUserWasNotFound), true);
            } catch (Exception e) {
                Log.i(TAG, "checkNumberKeyinviteTmpGroup2:" + e.getMessage());
            }
            // Reached when no name matched or parsing failed; a match has already cleared the
            // digits and returned.
            dismissEnterGroupView();
            return;
        }

        try {
                int userCount = mainView.getService()
                        .getGroupUserCount(
                                mainView.getService()
                                        .getActiveGroupIdx());
            // Mode 3 counts the users of group index 0 instead of the active group.
            if (showType == 3) {
                userCount = mainView.getService().getGroupUserCount(0);
            }


            int i = Integer.parseInt(enterGroupNumberString);

            // Positions are 1-based. Example: typed 3 in mode 2 calls the user at index 2 of the
            // active group; 0 or a number above the count reports the user as not found.
            if (i >= 1 && i <= userCount) {
                Log.i(TAG, "checkNumberKeyinviteTmpGroup:" + i + ":" + userCount);
                if (showType == 2) {
                    long userId = mainView.getService().getGroupUserId(mainView.getService()
                            .getActiveGroupIdx(), i - 1);
                    mainView.getService().singleCall(userId);
                    dismissEnterGroupView();
                    Log.i(TAG, "singleCalluserId" + userId);
                } else if (showType == 3) {
                    long userId = mainView.getService().getGroupUserId(0, i - 1);
                    mainView.getService().singleCall(userId);
                    dismissEnterGroupView();
                    Log.i(TAG, "singleCalluserId" + userId);
                }
            } else {
                AndroidUtil.showToast(mainView, mainView.getString(R.string.TheUserWasNotFound));
                mainView.getService().voice(
                        mainView.getString(R.string.TheUserWasNotFound), true);
            }
        } catch (Exception e) {
            Log.i(TAG, "checkNumberKeyinviteTmpGroup:" + e.getMessage());
        }

    }

    /**
     * Clears the typed digits and hides the entry strip.
     */
    public void dismissEnterGroupView() {
        enterGroupNumberString = "";
        AndroidUtil.setViewVisibility(RelativeLayout_EnterGroup, View.GONE);
    }


    //    设置对讲呼叫时间
    public void setUserMonitorTime(long id) {
        Long selfId = mainView.getService().getId();
        Log.i(TAG, "MonitorTimeMap:" + MonitorTimeMap.toString() + ":" + id);
        if (selfTimeMap.containsKey(id)) {
            selfTimeMap.remove(id);
            MonitorTimeMap.put(selfId, selfTimeMap);
            Button_usermenu_setMonitorTime.setText(mainView.getString(R.string.SetMonitorTime));
            // The whole map is serialised back to the same preference key after each change.
            String JSonString = gson.toJson(MonitorTimeMap, HashMap.class);
            AndroidUtil.saveSharedPreferences(mainView, Constant.UserMonitorTime, JSonString);
            userListAdapter.notifyDataSetChanged();

        } else {
            AlertDialog.Builder Builder_callTimeManager = new AlertDialog.Builder(mainView);
            Builder_callTimeManager.setTitle(mainView.getString(R.string.SetMonitorTime));
            View contentView = mainView.getLayoutInflater().inflate(R.layout.dialog_setmonitortime, null);
            Builder_callTimeManager.setView(contentView);
            Builder_callTimeManager.setIcon(AndroidUtil.getDrawableResourceId("monitortime"));
            Builder_callTimeManager.setNeutralButton(R.string.ok, null);
            Builder_callTimeManager.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            AlertDialog alertDialog = Builder_callTimeManager.create();
            AndroidUtil.setAlertDialogWindow(alertDialog);
            alertDialog.show();
            AndroidUtil.setAlertDialogButton(alertDialog, false);
            EditText EditText_monitorTime = (EditText) contentView.findViewById(R.id.EditText_monitorTime);
            EditText EditText_monitorSecond = (EditText) contentView.findViewById(R.id.EditText_monitorSecond);
            TextView TextView_timeIsNumber = (TextView) contentView.findViewById(R.id.TextView_timeIsNumber);
            EditText_monitorSecond.setInputType(InputType.TYPE_CLASS_NUMBER);
            EditText_monitorTime.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Set after show() so the button no longer closes the dialog by itself; it stays open
            // on bad input and closes only through dismissDialog.
            alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String stringMin = EditText_monitorTime.getText().toString();
                            String stringSe = EditText_monitorSecond.getText().toString();

                            // Empty minutes do nothing; seconds must be one or two digits, so
                            // empty seconds shows the number error.
                            if (TextUtils.isEmpty(stringMin)) {
                                return;
                            }
                            if (stringMin.matches("^[0-9]{1,5}") && stringSe.matches("^[0-9]{1,2}")) {

                            } else {
                                AndroidUtil.setViewVisibility(TextView_timeIsNumber, View.VISIBLE);
                                return;
                            }
                            double Min = Double.parseDouble(stringMin);
                            double Se = Double.parseDouble(stringSe);
                            // Example: 1 minute 30 seconds gives 1.5; 0 minutes 20 seconds gives
                            // about 0.33, below the 0.5 minimum, so it is rejected.
                            double allmin = Min + Se / 60.0;
                            if (allmin < 0.5) {
                                AndroidUtil.setViewVisibility(TextView_timeIsNumber, View.VISIBLE);
                                return;
                            } else {
                                // The current time is stored per member under
                                // Constant.UserLastSpeakTime, then the time is put into
                                // selfTimeMap and saved.
                                AndroidUtil.saveSharedPreferences(mainView, Constant.UserLastSpeakTime + "-" + id, System.currentTimeMillis());
                                Button_usermenu_setMonitorTime.setText(mainView.getString(R.string.ClearMonitorTime));
                                AndroidUtil.setViewVisibility(TextView_timeIsNumber, View.GONE);
                                selfTimeMap.put(id, allmin);
                                MonitorTimeMap.put(selfId, selfTimeMap);
                                String JSonString = gson.toJson(MonitorTimeMap, HashMap.class);
                                AndroidUtil.saveSharedPreferences(mainView, Constant.UserMonitorTime, JSonString);
                                userListAdapter.notifyDataSetChanged();
                                Log.i(TAG, "MonitorTimeMap1:" + MonitorTimeMap.toString() + ":" + id);
                                AndroidUtil.dismissDialog(alertDialog);
                            }
                        }
                    });
        }
    }

    /**
     * After going online the monitor times are reloaded, since initSelfTime needs the own id.
     */
    public void notifyOnline() {
        initMonitorTime();
    }

    /**
     * Loads the saved JSON; missing or null JSON gives an empty map, then initSelfTime picks the
     * own entry.
     */
    private void initMonitorTime() {
        String UserMonitorTime = AndroidUtil.loadSharedPreferences(mainView, Constant.UserMonitorTime, null);
        Type type = new TypeToken<HashMap<Long, HashMap<Long, Double>>>() {
        }.getType();
        MonitorTimeMap = gson.fromJson(UserMonitorTime, type);
        if (MonitorTimeMap == null) {
            MonitorTimeMap = new HashMap<>();
        }
        initSelfTime();
    }

    /**
     * Ensures an inner map exists for the logged-in user and points selfTimeMap at it, so the
     * adapter and setUserMonitorTime share it.
     */
    public void initSelfTime() {
        /**
         * 设置监听超时
         */
        Long selfId = mainView.getService().getId();
        if (!MonitorTimeMap.containsKey(selfId)) {
            MonitorTimeMap.put(selfId, new HashMap<>());
        }
        selfTimeMap = MonitorTimeMap.get(selfId);
        Log.i(TAG,"selfTimeMap:"+selfTimeMap);
        if (selfTimeMap == null) {
            selfTimeMap = new HashMap<>();
        }
    }

	/**
	 * One adapter serves every show type by reading PocService.ShowType on each call.
	 */
	private class UserListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			if (PocService.ShowType == PocService.ShowGroup) {
				return PocService.FilterGroupList.size();
			} else if (PocService.ShowType == PocService.ShowSingleCall && Config.isSingCallModel()) {
				return PocService.singleCallIdList.size();
			}
			// All-call group: the initiator sees a header row plus one row per user who left, the
			// others see only the header. Example: two leavers give 3 rows.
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
			if (PocService.ShowType == PocService.ShowGroup) {
				return PocService.FilterGroupList.get(position);
			}
			return PocService.FilterUserList.get(position);
		}

		/**
		 * Builds one row. Recycled rows keep state from their last use, so every badge, colour and
		 * check box is reset before the show-type branches set them.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView;
			if (convertView == null) {
				if (Config.VersionType == Config.VERSION_yl_blackwhite) {
					itemView = mainView.getLayoutInflater()
							.inflate(R.layout.userlist_item_blackwhite, null);
				} else if(Config.IsVersionType(Config.Version_3DPTT_TDM6)){
					itemView = mainView.getLayoutInflater()
							.inflate(R.layout.userlist_item_tid, null);
				} else {
					itemView = mainView.getLayoutInflater().inflate(
							R.layout.userlist_item, null);
				}
			} else {
				itemView = convertView;
			}

			final MarqueeTextViewInterface nameView = itemView.findViewById(R.id.name);
			final CheckBox checkBox = itemView.findViewById(R.id.checker);
			final Button button = itemView.findViewById(R.id.Button_getUserTrack);
			final Button mButton = itemView.findViewById(R.id.Button_monitorGroup);
			final ImageView headerView = itemView.findViewById(R.id.header);
			final ImageView OpenMessagePopu = itemView.findViewById(R.id.ImageView_OpenMessagePopu);

			// 监听时长
			final ImageView ImageView_monitorTime = itemView.findViewById(R.id.ImageView_monitorTime);
			final TextView TextView_monitorTime = itemView.findViewById(R.id.TextView_monitorTime);

			// 正在讲话标识
			final ImageView imageView_userIsSpeaking = itemView.findViewById(R.id.ImageView_userIsSpeaking);
			// 双工标识
			final ImageView isDuplexImageView = itemView.findViewById(R.id.ImageView_isDuplex);
			// Duplex, block and mute badges start hidden and are shown again only for matching
			// users.
			isDuplexImageView.setVisibility(View.GONE);
			// 标记已被屏蔽或静音的成员
			final ImageView imageView_userIsBlock = itemView.findViewById(R.id.ImageView_userIsBlock);
			final ImageView imageView_userIsMute = itemView.findViewById(R.id.ImageView_userIsMute);
			AndroidUtil.setViewVisibility(imageView_userIsBlock,View.GONE);
			AndroidUtil.setViewVisibility(imageView_userIsMute,View.GONE);

            if(Config.isSimpleViewVersion()) {
                AndroidUtil.setTextSize((TextView)nameView, simlpeViewGroupSize);
            }

			// 设置加粗
			final TextPaint tp = nameView.getPaint();

			// A recycled check box starts unchecked; the member branch rechecks selected users.
			checkBox.setChecked(false);

			// 设置用户列表默认背景
			final TextView nameTextView = (TextView) nameView;
			nameTextView.setTextColor(mainView.getResources().getColor(
					R.color.item_color));
			// Default row background: the big-screen selector for big screens without up/down keys
			// or the Digi build, a blue selector for one device on the black skin, else the normal
			// selector.
			if(mainView.isBigScreen() && !mainView.hasUpDownKey()
					|| Config.VersionType == Config.VERSION_Digi){
				itemView.setBackgroundResource(AndroidUtil
						.getDrawableResourceId("selector_yellow_default_bigscreen"));
			} else if(Build.MODEL.equals("T2Pro") && skinType == Constant.SkinType_Black){
				itemView.setBackgroundResource(AndroidUtil
						.getDrawableResourceId("selector_qixiang_blue"));
			} else {
				itemView.setBackgroundResource(AndroidUtil
						.getDrawableResourceId("selector_yellow_default"));
			}
			// 默认隐藏各操作控件
			checkBox.setVisibility(View.GONE);
			button.setVisibility(View.GONE);
			mButton.setVisibility(View.GONE);
			OpenMessagePopu.setVisibility(View.GONE);
			if(Build.MODEL.equals("T710A")) {
				mButton.setFocusable(false);
			}

			if(skinType == Constant.SkinType_Black) {
				nameTextView.setTextColor(mainView.getResources().getColor(R.color.white));
			}

			// 设置列表的展示模式
			if (PocService.ShowType == PocService.ShowGroup) {
				// 分组展示模式时
				String groupName = PocService.FilterGroupList.get(position).getGroupName();
				// Two device checks pad group names with a space on each side.
				if(Config.isSOLIDNETTe320() || Config.isSOLIDNETSimple()){
					groupName = " "+groupName+" ";
				}

				long groupId = PocService.FilterGroupList.get(position).getGroupId();

				// 获取群组置顶索引
				int currentGroupIndex = AndroidUtil.loadSharedPreferences(mainView, "GroupTopIndex-" + groupId, 0);
				// 隐藏正在讲话提示
				AndroidUtil.setViewVisibility(imageView_userIsSpeaking, View.GONE);

				Log.i(TAG, "getView:groupId:"+groupId+",groupName:"+groupName+",GroupTopIndex:"+currentGroupIndex);
				// Pinned groups get a grey selector, except the buddy-list row (0xFFFFFFFF) and
				// one build type; on the black skin their text turns black.
				if (groupId != 0xFFFFFFFFL && currentGroupIndex > 0
						&& !Config.IsVersionType(Config.VERSION_Simple_VP760)) {
					if(skinType == Constant.SkinType_Black) {
						Log.i(TAG, "getView:setTextColor:black");
						nameTextView.setTextColor(mainView.getResources().getColor(R.color.black));
					}
					itemView.setBackgroundResource(AndroidUtil
							.getDrawableResourceId("selector_yellow_gray"));
				}

				long activeGroupId = mainView.getService().GetActiveGroupId();
				boolean HasRealGroupByVirtualGroup =  PocEngine.HasRealGroupByVirtualGroup(groupId, activeGroupId);
				Log.i(TAG, "HasRealGroupByVirtualGroup:"+ HasRealGroupByVirtualGroup+":"+groupName+":"+position);
				// The active group, or a group linked to it as a virtual group, is highlighted on
				// big screens or in the Digi build.
				if ((groupId == activeGroupId && groupId != 0xFFFFFFFFL) ||
					HasRealGroupByVirtualGroup) {
					if ((mainView.isBigScreen())|| (Config.VersionType == Config.VERSION_Digi)) {
						// 大屏
						itemView.setBackgroundResource(AndroidUtil
								.getDrawableResourceId("selector_selected"));
						nameTextView.setTextColor(mainView.getResources().getColor(
								R.color.white));
					}
				}

				// The buddy-list row shows a buddy icon and, when Config allows, counts. Example:
				// 10 users with 3 online gives "(10/3)".
				String str = "";
				if (groupId == 0xFFFFFFFFL) {
					groupName = mainView.getString(R.string.buddyList);
					if(Config.isSOLIDNETTe320() || Config.isSOLIDNETSimple()){
						groupName = " "+groupName+" ";
					}

					// 当前群组选择项为好友列表
					if(skinType == Constant.SkinType_Black) {
						headerView.setImageResource(AndroidUtil
								.getDrawableResourceId("icon_group"));
					} else {
						headerView.setImageResource(AndroidUtil
								.getDrawableResourceId("buddy"));
					}

					// 获取成员总数及在线成员数
					int groupUserCount = mainView.getService().getGroupUserCount(mainView.getService().getGroupIdx(groupId));
					int onlineUserCount = mainView.getService().getOnlineUserCount(mainView.getService().getGroupIdx(groupId));
					str = "(" + groupUserCount + "/" + onlineUserCount + ")";

					// 设置成员总数及在线成员数
					if (Config.showGroupUserCount()) {
						nameView.setText(groupName + str);
					} else {
						nameView.setText(groupName);
					}
				} else {
					// Keyboard groups prefix the quick key. Example: quick key 2 for "Patrol"
					// shows "2-Patrol".
					if(Config.needKeyboardGroup() && mainView.getQuickGroupMap().containsKey(groupId)){
						groupName = mainView.getQuickGroupMap().get(groupId) + "-" + groupName;
					}
					//是否是代理的虚拟组展示特定图标
					if(PocEngine.GroupIsVirtualGroupByProxy(groupId)){
						headerView.setImageResource(AndroidUtil
								.getDrawableResourceId("tree_group"));
					} else if(skinType == Constant.SkinType_Black) {
					    headerView.setImageResource(AndroidUtil
                                .getDrawableResourceId("icon_group"));
                    } else {
						headerView.setImageResource(AndroidUtil
								.getDrawableResourceId("group"));
					}

					// With the monitor privilege, the row's monitor button carries the group id
					// and is shown except for proxy virtual groups and id 0xFFFFFFFE.
					if (mainView.getService().hasPrivilege(PocConstant.Privilege_Monitor)) {
						// 设置监听按钮的Tag
						mButton.setTag(groupId);
						// 是代理的虚拟组不显示监听按钮;未分组的群组不显示监听按钮
						if (!PocEngine.GroupIsVirtualGroupByProxy(groupId) && groupId != 0xFFFFFFFEL){
							mButton.setVisibility(View.VISIBLE);
						}
						// The icon shows whether the group is monitored: monitored or unmonitored
						// variants per skin and build.
						if (mainView.getService().hasMonitorGroup(
								mainView.getService().getGroupIdx(groupId))) {
							if(skinType == Constant.SkinType_Black) {
                                mButton.setBackgroundResource(AndroidUtil
                                        .getDrawableResourceId("icon_monitored"));
                            } else if(Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
								mButton.setBackgroundResource(AndroidUtil
										.getDrawableResourceId("checked"));
							} else {
								mButton.setBackgroundResource(AndroidUtil
										.getDrawableResourceId("monitored"));
							}
						} else {
							// 未监听
							if(skinType == Constant.SkinType_Black) {
                                mButton.setBackgroundResource(AndroidUtil
                                        .getDrawableResourceId("icon_monitor"));
                            }else if(Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
                                mButton.setBackgroundResource(AndroidUtil
                                        .getDrawableResourceId("check"));
                            } else {
                                mButton.setBackgroundResource(AndroidUtil
                                        .getDrawableResourceId("monitor"));
                            }
						}
					}
					String suffix = "";
					int onlineUserCount = mainView.getService().getOnlineUserCount(
							mainView.getService().getGroupIdx(groupId));
					// Name suffix: a temporary group gets a label, id 0xFFFFFFFE its online count,
					// other groups the service's count string when Config allows; proxy virtual
					// groups show the bare name.
					if (mainView.getService().IsTmpGroup(
							mainView.getService().getGroupIdx(groupId)) == 1) {
						suffix = "(" + mainView.getString(R.string.temporaryGroup) + ")";
						nameView.setText(groupName + suffix);
					} else if (groupId == 0xFFFFFFFEL) {
						// 未分组
						suffix = "(" + onlineUserCount + ")";
						nameView.setText(groupName + suffix);
					} else {
						if(Config.showGroupUserCount()){
							nameView.setText(groupName + mainView.getService().getUserCountString(groupId));
						}else {
							nameView.setText(groupName);
						}
						if(PocEngine.GroupIsVirtualGroupByProxy(groupId)){
							nameView.setText(groupName);
						}
					}
				}

				// 设置文字大小
				if(Config.IsVersionType(Config.Version_3DPTT_TDM6)){
					AndroidUtil.setTextSize(nameTextView, simlpeViewGroupSize);
					tp.setFakeBoldText(false);
					nameView.setTextColor(Color.BLACK);
				}

				// 分组没有监听时长
				AndroidUtil.setViewVisibility(ImageView_monitorTime,View.GONE);
				AndroidUtil.setViewVisibility(TextView_monitorTime,View.GONE);

				// 把分组信息绑定到当前列表项
				Group group = new Group();
				group.setGroupId(groupId);
				group.setGroupName(groupName);
				itemView.setTag(group);
			} else if(PocService.ShowType == PocService.ShowSingleCall && Config.isSingCallModel()){
				long tag = PocService.singleCallIdList.get(position);
				User user = mainView.getService().getUser(tag);
				if(user != null) {
					String tagName = user.getName();
					int tagStatus = user.getStatus();
					long tagId = user.getId();
					nameView.setText(tagName);
					int tagUserType = user.getUserType();
					// Status picks the icon variant: 3 gives variant 1, 2 gives variant 2, 1 gives
					// variant 0.
					if (tagStatus == 3) {
						headerView.setImageResource(ArrayUtil
								.getGroupUserTypeIcon(tagUserType, 1));
					} else if (tagStatus == 2) {
						headerView.setImageResource(ArrayUtil
								.getGroupUserTypeIcon(tagUserType, 2));
					} else if (tagStatus == 1) {
						headerView.setImageResource(ArrayUtil
								.getGroupUserTypeIcon(tagUserType, 0));
					}

                    AndroidUtil.setViewVisibility(ImageView_monitorTime,
							View.GONE);
					AndroidUtil.setViewVisibility(TextView_monitorTime,
							View.GONE);
					// 隐藏复选框
					checkBox.setVisibility(View.GONE);

					// 将用户信息绑定到当前列表项
					User itemUser = new User();
					itemUser.setId(tagId);
					itemUser.setStatus(tagStatus);
					itemUser.setName(tagName);
					itemView.setTag(itemUser);
				}
			}else {
				// 全呼模式特殊显示
				if (mainView.getService().isAllCallInitiator()) {

					// 第一行显示群组名称和成员数量
					if (position == 0) {
						// 显示群组图标
						if(skinType == Constant.SkinType_Black) {
                            headerView.setImageResource(AndroidUtil
                                    .getDrawableResourceId("icon_group"));
                        } else {
                            headerView.setImageResource(AndroidUtil
                                    .getDrawableResourceId("group"));
                        }
						// 全呼成员总数减去已离开的成员数
						int userCount = mainView.getService()
								.getAllcallGroupUserCount() - allCallLeaveUsers.size();
						// 更新标题
						nameView.setText(mainView.getService().GetActiveGroupName()
								+ "(" + userCount + ")");
					} else if (allCallLeaveUsers.size() > 0) {
						// Row n shows leaver n-1, since row 0 is the header; leavers are drawn in
						// red.
						User user = allCallLeaveUsers.get(position - 1);
						int user_status = user.getStatus();
						nameView.setText(user.getName());
						// 设置用户名的颜色
						nameView.setTextColor(Color.RED);

						int userType = user.getUserType();
						int userPrivilege = user.getUserPrivilege();
						if (mainView.getService().hasGroupUserPrivilege(
								userPrivilege, 128)) {
							isDuplexImageView.setVisibility(View.VISIBLE);
						}
						if(Config.IsVersionType(Config.Version_3DPTT_TDM6)){
							if (user_status == 3) {
								nameView.setTextColor(Color.BLACK);
								tp.setFakeBoldText(true);
                                AndroidUtil.setTextSize(nameTextView, 20);
                            } else if (user_status == 2) {
                                AndroidUtil.setTextSize(nameTextView, 16);
                                tp.setFakeBoldText(false);
                                nameView.setTextColor(Color.BLACK);
                            } else if (user_status == 1) {
                                AndroidUtil.setTextSize(nameTextView, 16);
                                tp.setFakeBoldText(false);
                                nameView.setTextColor(mainView.getColor(R.color.shallowBlack));
                            }
                        } else if(skinType == Constant.SkinType_Black) {
							if (user_status == 3) {
								headerView.setImageResource(AndroidUtil
										.getDrawableResourceId("icon_user_thisgroup"));
							} else if (user_status == 2) {
								headerView.setImageResource(AndroidUtil
										.getDrawableResourceId("icon_user"));
							} else if (user_status == 1) {
								headerView.setImageResource(AndroidUtil
										.getDrawableResourceId("icon_user_offline"));
							}
						} else {
							if (user_status == 3) {
								headerView.setImageResource(ArrayUtil
										.getGroupUserTypeIcon(userType, 1));
							} else if (user_status == 2) {
								headerView.setImageResource(ArrayUtil
										.getGroupUserTypeIcon(userType, 2));
							} else if (user_status == 1) {
								headerView.setImageResource(ArrayUtil
										.getGroupUserTypeIcon(userType, 0));
							}
						}

						// 标记正在讲话的成员
						if(!mainView.getService().isHiddenSpeaker()) {
							if (mainView.getService().getSpeakerIds().contains(user.getId())) {
								// 显示正在讲话提示
								AndroidUtil.setViewVisibility(imageView_userIsSpeaking, View.VISIBLE);
							} else {
								// 隐藏正在讲话提示
								AndroidUtil.setViewVisibility(imageView_userIsSpeaking, View.GONE);
							}
						}else{
							//隐藏正在讲话标识
							AndroidUtil.setViewVisibility(imageView_userIsSpeaking, View.GONE);
						}
						itemView.setTag(user);
					}
				} else {
					// 普通模式为群组成员列表
					String id = "";
					int status = 0;
					String name = "";

					// 当前显示群组的索引
					int currentGroupIndex = mainView.getService().getShowGroupIdx();

					// 获取显示群组下的有效的组用户
					status = PocService.FilterUserList.get(position).getStatus();
					id = PocService.FilterUserList.get(position).getId()+"";
					name = PocService.FilterUserList.get(position).getName();
					// A custom name, when enabled and set for this id, replaces the server name.
					if(Config.needCustomUserName() && mainView.getService().getCustomNames().get(Long.parseLong(id)) != null){
						name = mainView.getService().getCustomNames().get(Long.parseLong(id));
					}

					// 获取成员置顶索引
					int currentUserIndex = AndroidUtil.loadSharedPreferences(mainView, Constant.UserTopIndex+"-"+id, 0);

					Log.i(TAG, "getView:userName:"+name+",UserTopIndex:"+currentUserIndex);
					// Pinned members get the grey selector, with black text on the black skin.
					if(currentUserIndex > 0) {
						if(skinType == Constant.SkinType_Black) {
							Log.i(TAG, "getView:setTextColor:black");
							nameTextView.setTextColor(mainView.getResources().getColor(R.color.black));
						}
						itemView.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_yellow_gray"));
					}

					nameView.setText(name);
					int userType = PocService.FilterUserList.get(position).getUserType();
					int userPrivilege = PocService.FilterUserList.get(position).getUserPrivilege();
					// Members holding group privilege 128 show the duplex badge.
					if (mainView.getService().hasGroupUserPrivilege(
							userPrivilege, 128)) {
						isDuplexImageView.setVisibility(View.VISIBLE);
					}

					Log.i(TAG, "status:"+position+status+":"+Long.parseLong(id));
					if(Config.IsVersionType(Config.Version_3DPTT_TDM6)){
						if (status == 3) {
							nameView.setTextColor(Color.BLACK);
							tp.setFakeBoldText(true);
                            AndroidUtil.setTextSize(nameTextView, simlpeViewGroupSize);
                        } else if (status == 2) {
                            AndroidUtil.setTextSize(nameTextView, 16);
                            tp.setFakeBoldText(false);
                            nameView.setTextColor(Color.BLACK);
                        } else if (status == 1) {
                            AndroidUtil.setTextSize(nameTextView, 16);
                            tp.setFakeBoldText(false);
                            nameView.setTextColor(mainView.getColor(R.color.shallowBlack));
                        }
                    } else if(skinType == Constant.SkinType_Black) {
						if (status == 3) {
							headerView.setImageResource(AndroidUtil
									.getDrawableResourceId("icon_user_thisgroup"));
						} else if (status == 2) {
							headerView.setImageResource(AndroidUtil
									.getDrawableResourceId("icon_user"));
						} else if (status == 1) {
							headerView.setImageResource(AndroidUtil
									.getDrawableResourceId("icon_user_offline"));
						}

					} else {
						if (status == 3) {
							headerView.setImageResource(ArrayUtil
									.getGroupUserTypeIcon(userType, 1));
						} else if (status == 2) {
							headerView.setImageResource(ArrayUtil
									.getGroupUserTypeIcon(userType, 2));
						} else if (status == 1) {
							headerView.setImageResource(ArrayUtil
									.getGroupUserTypeIcon(userType, 0));
						}
                    }

					//已删除用户默认图标
					if (BuddyManager.getInstance(mainView.getService()).hasDeleteBuddy(Long.parseLong(id))){
						headerView.setImageResource(AndroidUtil
								.getDrawableResourceId("deletebuddy"));
					}

					// 屏蔽用户显示
					long userId = mainView.getService().getId();
					if(BuddyManager.getInstance(mainView.getService()).isExistBlockContact(userId, Long.parseLong(id))) {
							AndroidUtil.setViewVisibility(imageView_userIsBlock, View.VISIBLE);
					}

					// 静音用户显示
					if(BuddyManager.getInstance(mainView.getService()).isExistMuteContact(userId, Long.parseLong(id))) {
						AndroidUtil.setViewVisibility(imageView_userIsMute, View.VISIBLE);
					}

					// 标记正在讲话的成员
					if(!mainView.getService().isHiddenSpeaker()) {
						if (mainView.getService().getSpeakerIds().contains(Long.parseLong(id))) {
							// 显示正在讲话提示
							AndroidUtil.setViewVisibility(imageView_userIsSpeaking, View.VISIBLE);
						} else {
							// 隐藏正在讲话提示
							AndroidUtil.setViewVisibility(imageView_userIsSpeaking, View.GONE);
						}
					}else{
						//隐藏正在讲话标识
						AndroidUtil.setViewVisibility(imageView_userIsSpeaking, View.GONE);
					}

					// 动态显示群组成员监听时长
					if (status != 1
							&& Config.EnableSetMonitorTime()
							&& selfTimeMap.containsKey(Long.valueOf(id))
							&& mainView.getService().hasPrivilege(4194304)) {
						// 有监听时长权限显示监听时长
						AndroidUtil.setViewVisibility(ImageView_monitorTime,View.VISIBLE);
						// The number text is left hidden on the models Config.isVPModel matches;
						// the icon still shows.
						if(!Config.isVPModel()) {
							AndroidUtil.setViewVisibility(TextView_monitorTime, View.VISIBLE);
						}
						TextView_monitorTime.setText(selfTimeMap.get(Long.valueOf(id)) + "'");
					} else {
						// 不显示监听时长
						AndroidUtil.setViewVisibility(ImageView_monitorTime,View.GONE);
						AndroidUtil.setViewVisibility(TextView_monitorTime,View.GONE);
					}

					// 非临时组时显示复选框
					if (mainView.getService().IsTmpGroup(currentGroupIndex) == 0) {
						String finalId = id;

						checkBox.setVisibility(View.VISIBLE);
						// 多选时记录已选中成员ID列表
						if (mainView.getService().getCheckedUserIds().contains(Long.parseLong(id))) {
							// 离线成员取消选中
							if (status == 1) {
								checkBox.setChecked(false);
								// 从已选中成员ID列表中移除
								mainView.getService().getCheckedUserIds().remove(Long.parseLong(finalId));
							} else {
								checkBox.setChecked(true);
							}
						}
					}

					// 存在临时组时不显示选择框
					if (mainView.getService().HasTmpGroup()) {
						checkBox.setVisibility(View.GONE);
					}

					// 将当前成员信息绑定到item
					User itemUser = new User();
					itemUser.setId(Long.valueOf(id));
					itemUser.setStatus(status);
					itemUser.setName(name);
					itemView.setTag(itemUser);
				}
			}

			// The long-pressed row is painted in the warning colour with white text, overriding
			// earlier backgrounds, while its menu is open.
			if (longClickPosition >= 0 && position == longClickPosition) {
				itemView.setBackgroundColor(mainView.getResources().getColor(R.color.warning));
				nameTextView.setTextColor(mainView.getResources().getColor(
						R.color.white));
			}

			if (mainView.isSmallScreen()) {
				button.setVisibility(View.GONE);
				OpenMessagePopu.setVisibility(View.GONE);
			}

			//离线屏显示
			if(Config.IsVersionType(Config.VERSION_EasyPTT)){
				if (mainView.getService().isNetWorkConnected()){
					//离线背景设置为普通颜色
					if (!isBGNormal){
						itemView.setBackground(mainView.getDrawable(AndroidUtil
								.getDrawableResourceId("selector_yellow_default_light")));
						nameTextView.setTextColor(mainView.
								getResources().getColor(R.color.black));
					}
					if (position == getCount()-1){
						isBGNormal = true;
					}
				}else {
					itemView.setBackgroundColor(mainView
							.getColor(R.color.easy_offline));
					if (position == getCount()-1){
						isBGNormal = false;
					}
				}
			}

			// 换肤
			if (Config.VersionType == Config.VERSION_yl_tt) {
				itemView.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_yellow_black"));
				nameTextView.setTextColor(mainView.getResources().getColor(R.color.white));
			}

			if (Config.VersionType == Config.VERSION_yl_blackwhite) {
				itemView.setBackgroundColor(mainView.getResources().getColor(R.color.white));
				nameTextView.setTextColor(mainView.getResources().getColor(R.color.black));
			}

			if(skinType == Constant.SkinType_Black) {
				if (!Build.MODEL.equals("T2Pro")) {
					itemView.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_item_qixiang"));
				}

				if(Config.isQiXiangDevice()) {
					nameTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}

				checkBox.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_checkbox_yellow"));
			}

			//异形平板，字体，按钮根据分组数量设置大小
			if (Config.IsPuxingVersion() || Config.isIRC590Device()){
				int itemHeight = (AndroidUtil.getScreenHeightPixels(mainView) -
						AndroidUtil.getStatusBarHeight(mainView))/splitNum
						 - itemView.getPaddingTop() - itemView.getPaddingBottom();
				Log.i(TAG, "user item:height:"+itemHeight);
				if(Config.isIRC590Device()){
					nameTextView.setTextSize(60);
				}else {
					nameTextView.setTextSize(itemHeight);
				}
				AndroidUtil.updateViewSize(headerView,itemHeight, itemHeight);
				AndroidUtil.updateViewSize(checkBox,itemHeight, itemHeight);
				AndroidUtil.updateViewSize(mButton,itemHeight, itemHeight);
			}

			// Two build types never show check boxes.
			if (Config.IsVersionType(Config.VERSION_TrackQuery) || Config.IsVersionType(Config.VERSION_SimpleVideo)){
				checkBox.setVisibility(View.GONE);
			}
			return itemView;
		}

        @Override
        public long getItemId(int i) {
            return i;
        }
	}

	/**
	 * True while the group or user menu is on screen; the dispatch and quick group popups are not
	 * counted.
	 */
	public boolean isShowingMenu(){
		if (PopupWindow_groupMenu !=null && PopupWindow_groupMenu.isShowing()) {
			return true;
		}
		if (PopupWindow_userMenu !=null && PopupWindow_userMenu.isShowing()) {
			return true;
		}
		return false;
	}

	/**
	 * Adds a user who left the all-call and redraws, so the initiator's list grows by one row.
	 */
	public void updateAllCallLeaveUser(User leaveUser) {
		allCallLeaveUsers.add(leaveUser);
		userListAdapter.notifyDataSetChanged();
	}

	/**
	 * Empties the leaver list without redrawing; the next notifyDataSetChanged shows the change.
	 */
	public void clearAllCallUsers() {
		allCallLeaveUsers.clear();
	}

	/**
	 * For the offline-colour build variant the screen background follows the online state, and the
	 * list is redrawn so rows apply the same rule.
	 */
	public void updateGroupViewBG(boolean isOnLine) {
		if (Config.IsVersionType(Config.VERSION_EasyPTT)) {
			if (isOnLine) {
				View_Group.setBackgroundColor(mainView.getColor(R.color.background_default));
			}else {
				View_Group.setBackgroundColor(mainView.getColor(R.color.easy_offline));
			}
			userListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Moves focus to the camera icon only when it is visible.
	 */
	public void requestCameraFocus() {
		boolean isVisible = AndroidUtil.isVisible(ImageView_camera);
		if (isVisible) {
			ImageView_camera.requestFocus();
		}
	}

	/**
	 * Icon per stored sound mode: 0 speaker, 1 earpiece, 2 mute; other values keep the current
	 * image.
	 */
	private void updateAudioModeViewImage() {
		if (ImageView_soundMode != null) {
			int soundMode = AndroidUtil.loadSharedPreferences(mainView, "SoundMode", 0).intValue();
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

	/**
	 * Visibility of the digit-entry strip, or GONE when the layout has none.
	 */
	public int isEnterGroupVisibility(){
		if(RelativeLayout_EnterGroup != null){
			return RelativeLayout_EnterGroup.getVisibility();
		}else{
			return View.GONE;
		}
	}

	/**
	 * Shows "label: name" in the last-speaker strip when Config wants it and the screen is not
	 * small. Without the show-user privilege the strip is hidden; a custom name replaces the given
	 * one unless the name is "***".
	 */
	public void updateLastSpeaker(long id, String name, String topLeftText, boolean isSetGone) {
		if (Config.needShowLastSpeakerOnGroup() && !mainView.isSmallScreen()) {
			if (!mainView.getService().hasPrivilege(PocConstant.Privilege_ShowUser)) {
				isSetGone = true;
			}
			if (TextView_LastSpeaker != null) {
				if (Config.needCustomUserName() && name != null && !name.equals("***") && mainView.getService().getCustomNames().containsKey(id)) {
					String customName = mainView.getService().getCustomNames().get(id);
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

	/**
	 * Going offline turns off announcement of the buddy-list row and rechecks the video icons.
	 */
	public void onOffline() {
		setNeedVoiceBuddyList(false);
		updateVideoImageViewVisibility();
	}

	/**
	 * In the group list with the list focused, D-pad left leaves the selected group if it is
	 * active and D-pad right enters it. Both keys are consumed on down and up, acting only on up.
	 */
	public boolean dispatchKeyEvent(int keyCode, int action){
		Log.i(TAG,  "dispatchKeyEvent:" + keyCode + "," + action);
		try{
		boolean hasFocus = ListView_userList.isFocused();
		if(useGroupGridView && GridView_userList != null){
			hasFocus = GridView_userList.isFocused();
		}
		if(PocService.ShowType == PocService.ShowGroup && hasFocus) {
			Group group = (Group) ListView_userList.getSelectedItem();
			if(useGroupGridView && GridView_userList != null){
				group = (Group) GridView_userList.getSelectedItem();
			}
			long selGroupId = group.getGroupId();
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

	/**
	 * Drops the quick group popup under the title, right-aligned with a 10dp margin, the same
	 * offset rule showMenu uses for non-type-1 menus.
	 */
	public void showPopupWindowGrouplist(){
		int width = RelativeLayout_title.getWidth();
		LinearLayout_grouplist.measure(0, 0);
		int measuredWidth = LinearLayout_grouplist.getMeasuredWidth();
		int margin = mainView.getResources().getDimensionPixelOffset(R.dimen.dp10);
		AndroidUtil.showAsDropDown(mainView, PopupWindow_grouplist, RelativeLayout_title, width - measuredWidth - margin, 0);
	}

	/**
	 * Builds the quick group popup once: half the screen tall, focusable, and listing
	 * RealGroupNameList through groupListAdapter.
	 */
	public void initQuickGroupView(){
		if(ListView_groupList == null){
			LinearLayout_grouplist = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.popup_grouplist, null);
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

	/**
	 * Rereads the "QuickEnterGroup" preference, hides the group icon when it is on, shows it when
	 * off, and redraws the popup list.
	 */
	public void updateQuickGroupView() {
		QuickEnterGroup = AndroidUtil.loadSharedPreferences(mainView, "QuickEnterGroup",
				Constant.getDefaultQuickEnterGroup()).booleanValue();
		if (ImageView_group != null) {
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

	/**
	 * Row n of RealGroupNameList is passed to EnterGroup as n + 1, and only while online; the
	 * popups close either way.
	 */
	public class GroupListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(mainView.getService().isOnLine()){
				mainView.getService().EnterGroup(position+1);
			}
			dismissPopupWindow();
		}
	}

	/**
	 * Saves the row and announces it only when the active view has focus, so selections set from
	 * code while focus is elsewhere stay silent.
	 */
	class UserListItemSelectedListener implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			Log.i(TAG, "onItemSelected:"  + position);
			Log.i(TAG, "hasFocus:" + ListView_userList.hasFocus());

			if(useGroupGridView && GridView_userList != null){
				 Log.i(TAG, "hasFocus:" + GridView_userList.hasFocus());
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

	/**
	 * Tap on a row: group rows open or enter groups; member rows toggle selection for later group
	 * actions.
	 */
	public class UserListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			setUserListItemSelection(position);
			try {
				if (PocService.ShowType == PocService.ShowGroup) {
					Group group = (Group) view.getTag();
					long groupId = group.getGroupId();
					// Pseudo group entries switch the list to another show type
					if (groupId == 4294967295L) {
						mainView.getService().changeShowType(PocService.ShowBuddy);
					} else if (groupId == 4294967294L) {
						mainView.getService().changeShowType(PocService.ShowAllOnlineUser);
					} else if (PocEngine.GroupIsVirtualGroupByProxy(groupId)) {
						int groupIdx = mainView.getService().getGroupIdx(groupId);
						mainView.getService().setCurrentShowVirtualGroupIdx(groupIdx);
						mainView.getService().changeShowType(PocService.ShowGroup);
					} else if (!QuickEnterGroup) {
						mainView.getService().setClickShowGroupIdx(position);
						mainView.getService().changeShowType(PocService.ShowUser);
					} else {
						enterGroup(groupId);
					}
					mainView.setCurrentBackMode(0);
				} else if (PocService.ShowType != PocService.ShowSingleCall && mainView.getCurrentStatus() == MainView.Status_Online) {
					User user = (User) view.getTag();
					boolean hasTmpGroup = mainView.getService().HasTmpGroup();
					// Taps do nothing while a temporary group exists.
					if (hasTmpGroup) {
						return;
					}
					// In this build type a tap starts a video invite to the user while online
					// instead of selecting.
					if (Config.IsVersionType(Config.VERSION_SimpleVideo)) {
						if(mainView.getService().isOnLine()){
							mainView.getService().getVideoSessionManager().InviteVideo(user.getId(),user.getName(),12,false);
						}
						return;
					} else {
						CheckBox CheckBox_user = (CheckBox) view.findViewById(R.id.checker);

						// Unchecking is always allowed. Checking skips offline users (status 1)
						// and stops at the saved maximum. Example: maximum 5 with 5 checked
						// ignores the tap.
						if (CheckBox_user.isChecked()) {
							CheckBox_user.setChecked(false);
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

	/**
	 * Sends each filter edit to the service's group or user filter by show type.
	 */
	class FilterTextWatcher implements TextWatcher{
		@Override
		public void afterTextChanged(Editable s) {
			String strName = s.toString();
			Log.i(TAG,"FilterTextWatcher:afterTextChanged:"+ strName);
			if (strName != null && mainView.getService() != null) {
				if (PocService.ShowType == PocService.ShowGroup)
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

    /**
     * The big PTT button: press starts PTT and release or cancel ends it, with the touch flag kept
     * in step. Returning false lets the button keep its normal touch handling.
     */
    public class SpeakButtonTounchHandler implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mainView.getService().OnStartPtt();
                mainView.getService().setIsTouchingPTT(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                mainView.getService().OnEndPtt();
                mainView.getService().setIsTouchingPTT(false);
            }

            return false;
        }
    }
}
