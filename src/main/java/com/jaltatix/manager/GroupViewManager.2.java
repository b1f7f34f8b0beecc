package com.jaltatix.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.listener.EditTextFocusChangeListener;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextView;
import com.jaltatix.view.MarqueeTextViewInterface;
import com.jaltatix.view.MyGridView;

/**
 * Builds and wires the group screen: the member list (grid or list), the title bar, the filter box
 * and the group and user popup menus. Layouts are chosen from the saved skin type and from the
 * Config build checks.
 */
public class GroupViewManager {
	private float deviceHeight;				//设备的高度
	private static final String TAG;
	public View																						View_Group;
	private MainView 																			mainView;
	private UserListAdapter 																	userListAdapter;
	private LinearLayout 																		LinearLayout_menu;
	private ImageView ImageView_VideoChat,ImageView_group;
	private ImageView ImageView_camera;
	private View 																				LinearLayout_groupMenu;
	private PopupWindow 																		PopupWindow_groupMenu;
	private Button 																					Button_monitorGroup;
	private Button 																					Button_leaveGroup;
	private Button 																					Button_enterGroup;
	private Button 																					Button_closeApplication;
	private Button 																					Button_BackToMainMenu;
	private MyPopupOnDismissListener 														myPopupOnDismissListener = new MyPopupOnDismissListener();
	private MyItemLongClickListener 															myItemLongClickListener = new MyItemLongClickListener();
	private boolean isTouchMode=false;
	private int simlpeViewGroupSize=22;
	private int 																				splitNum = 5;
	private View LinearLayout_userMenu;
	private PopupWindow 																		PopupWindow_userMenu;
	private Drawable drawable_tree_group;
	private Button Button_square;
	private ColorDrawable 																		popupBackground;
	
	/**
	 * Toggles the saved sound mode, then refreshes its icon and the active audio mode.
	 */
	class SoundModeClickListener implements OnClickListener {
		@Override
    	public void onClick(View view){
			// A stored 0 becomes 1, and 1 becomes 0. Any other stored value also becomes 0, so an
			// unexpected saved value falls back to mode 0.
			int soundMode= AndroidUtil.loadSharedPreferences(mainView, "SoundMode", 0);
			if (soundMode==0) {
				AndroidUtil.saveSharedPreferences(mainView, "SoundMode", 1);
			}else if (soundMode==1) {
				AndroidUtil.saveSharedPreferences(mainView, "SoundMode", 0);
			}else {
				AndroidUtil.saveSharedPreferences(mainView, "SoundMode", 0);
			}
			// Runs after the new mode is saved, so the icon and the audio mode are updated only
			// once the preference holds the new value.
			updateAudioModeViewImage();
			AndroidUtil.updateAudioMode(mainView);
		}
	}
	
	private Button 																					Button_openSettings;
	private Button 																					Button_openSystemSettings;
	private Button 																					Button_usermenu_audioMonitor;
	private Button 																					Button_usermenu_videoMonitor;
	private Button 																					Button_setQuickGroup;
	
	private Button 																					Button_openGroupMessagePopup;
	private Button 																					Button_logout;
	
	private Button 																					Button_usermenu_videoCall;
	private Button 																					Button_usermenu_videoChat;
	private Button 																					Button_usermenu_AudioChat;
	private Button 																					Button_usermenu_MuteContact;
	private Button 																					Button_usermenu_DeleteContact;
	private Button 																					Button_usermenu_BlockContact;
	private Button 																					Button_usermenu_AutoChat;
	private Button 																					Button_usermenu_videoBackhaul;
	private Button 																					Button_usermenu_setMonitorTime;
	private Button 																					Button_callAlarm;
	private Button 																					Button_getTrack;
	private Button 																					Button_usermenu_inviteTmpGroup;
	private Button 																					Button_usermenu_pullUserToGroup;
	private Button 																					Button_usermenu_froceUserOutGroup;
	private Button 																					Button_usermenu_forceExit;
	private Button 																					Button_usermenu_stickyUserOnTop;
	private Button 																					Button_usermenu_removeUserFromTop;
	
	private Button 																					Button_openUserMessagePopup;//短信弹窗
	private Button 																					Button_stickyOnTop;//置顶
	private Button 																					Button_removeFromTop;//取消顶置
	
	private Button 																					Button_usermenu_editName;
	private Button 																					Button_usermenu_callPhone;
	
	private ImageView ImageView_group_back;//返回键
	private EditText EditText_filter;
	private TextView TextView_filter;
	private RelativeLayout RelativeLayout_filter;
	private RelativeLayout RelativeLayout_EnterGroup;
	private RelativeLayout RelativeLayout_message,RelativeLayout_square;
	private RelativeLayout RelativeLayout_title;
	private RelativeLayout RelativeLayout_LastSpeaker;
	private TextView TextView_EnterGroup;
	private ImageView ImageView_addBuddy;
	private ImageView ImageView_messageNum_group,ImageView_allCall;
	private MarqueeTextView TextView_title;
	private MarqueeTextViewInterface TextView_LastSpeaker;
	
	private MyGridView GridView_userList;
	private ListView   ListView_userList;
	private boolean   useGroupGridView = false;
	
	private ImageView ImageView_soundMode;
	private int       skinType;
	
	/**
	 * Must run before View_Group is used; it creates the view tree and both popup menus.
	 */
	public void initView(){
		// Skin type 1 picks the black or qixiang layouts here and again for both popup menus
		// below. These three layout choices must stay in step so the menus match the screen. Only
		// the screen itself has the 525 branch; its popups use the default menus.
		skinType = AndroidUtil.loadSharedPreferences(mainView, "SkinType", Constant.getDefaultSkinType());
		drawable_tree_group = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("tree_group"));
		// Bounds are fixed once at 25dp square. Every user of this drawable gets that size.
		drawable_tree_group.setBounds(0, 0, AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp25));
		if (skinType == 1) {
			if (Config.isQiXiangDevice()) {
				// Inflated with a null root, so the root's layout params are not applied until the
				// view is attached to a parent.
				View_Group = mainView.getLayoutInflater().inflate(R.layout.group_qixiang, null);//root
			}else {
				View_Group = mainView.getLayoutInflater().inflate(R.layout.group_black, null);//root
			}
			
		}else if (Config.VersionType == 158) {
			View_Group = mainView.getLayoutInflater().inflate(R.layout.group_blackwhite, null);//root
		}else if (Config.IsVersionType(525)) {
			View_Group = mainView.getLayoutInflater().inflate(R.layout.group_tid, null);//root
		}else {
			View_Group = mainView.getLayoutInflater().inflate(R.layout.group, null);//root
		}
		
		ListView_userList = (ListView) View_Group.findViewById(R.id.UserListView);
		GridView_userList = (MyGridView) View_Group.findViewById(R.id.UserGridView);
		// The grid is used only when the inflated layout contains it, Config enables it and the
		// screen is large. Otherwise the list is used. Only one of the two views gets the adapter
		// and listeners, and useGroupGridView records which one.
		if (GridView_userList!=null && Config.useGroupGridView() && AndroidUtil.isLargeBigScreen(mainView)) {
			GridView_userList.setOnItemClickListener(new UserListItemClickListener());
			GridView_userList.setOnItemLongClickListener(myItemLongClickListener);
			GridView_userList.setOnItemSelectedListener(new UserListItemSelectedListener());
			GridView_userList.setFocusable(true);
			// Focusable-in-touch-mode is set before the focus request, otherwise the request
			// cannot give the view focus while in touch mode.
			GridView_userList.setFocusableInTouchMode(true);
			GridView_userList.requestFocusFromTouch();
			userListAdapter = new UserListAdapter();
			GridView_userList.setAdapter(userListAdapter);
			GridView_userList.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Any touch on the grid sets touch mode, and nothing here resets it. Returning
					// false leaves the event unconsumed, so scrolling and item clicks still work.
					isTouchMode=true;
					return false;
				}
			});
			AndroidUtil.setViewVisibility(GridView_userList, View.VISIBLE);
			AndroidUtil.setViewVisibility(ListView_userList, View.GONE);
			useGroupGridView = true;
		}else {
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
					// Same as the grid branch: touch mode is set, and returning false lets the
					// list handle the touch.
					isTouchMode=true;
					return false;
				}
			});
		}
		
		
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
		if (ImageView_group!=null) {
			ImageView_group.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view){
					showPopupWindowGrouplist();
				}
			});
		}
		initQuickGroupView();
		updateQuickGroupView();
		
		// The sound mode icon is active only for VersionType 566; on other versions it is hidden
		// even when the layout contains it.
		if (ImageView_soundMode!=null) {
			if (Config.IsVersionType(566)) {
				updateAudioModeViewImage();
				ImageView_soundMode.setOnClickListener(new SoundModeClickListener());
			}else {
				AndroidUtil.setViewVisibility(ImageView_soundMode, View.GONE);
			}
			
		}
		
		// The message area is shown only for car support on screens that are not small.
		if (Config.SupportCar && !AndroidUtil.isSmallScreen(mainView)) {
			RelativeLayout_message.setVisibility(View.VISIBLE);
		}
		
		// The enter-group row always starts hidden, whatever the layout declares.
		AndroidUtil.setViewVisibility(RelativeLayout_EnterGroup, View.GONE);
		if (Config.isSimpleViewVersion()) {
			// Title size is one below simlpeViewGroupSize: 22 - 1 = 21.
			AndroidUtil.setTextSize(TextView_title,simlpeViewGroupSize-1);
		}else if (Config.isIRC590Device()){
			AndroidUtil.setTextSize(TextView_title,60);
		}
		setFilterViewVisibility();
		
		if (EditText_filter!=null) {
			EditText_filter.addTextChangedListener(new FilterTextWatcher());
			EditText_filter.setOnFocusChangeListener(new EditTextFocusChangeListener(mainView));
			if (!Config.isVPModel()) {
				// Only the raw input type changes, so the keyboard layout switches while the text
				// display stays the same. VP models keep the type from the layout.
				EditText_filter.setRawInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			}
			
			EditText_filter.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View editText){
					// These devices use the in-app pinyin keyboard instead of the system input
					// method. If that keyboard is already the content view, a second tap does
					// nothing.
					if (Config.isGP700Device()||Build.MODEL.equals("MEIZU 18")) {
						if (mainView.getContentView()==mainView.getPinYinInputManager().getView()) {
							return;
						}
						mainView.getPinYinInputManager().showKeyBoardView((EditText)editText);
						return;
					}
					Log.i(TAG,"EditText_filter:setOnClickListener");
					InputMethodManager inputMgr = (InputMethodManager)mainView.getSystemService(Context.INPUT_METHOD_SERVICE);
					// Flag 0 requests the keyboard with neither implicit nor forced behaviour.
					inputMgr.showSoftInput(EditText_filter, 0);
				}
			});
		}
		
		AndroidUtil.setViewVisibility(ImageView_allCall, View.GONE);
		
		ImageView_group_back.setFocusable(true);
		ImageView_group_back.setOnClickListener(new BackBtnClickListener());
		// The title shows "not in group" until a group is entered.
		TextView_title.setText(mainView.getString(R.string.notInGroup));
		TextView_title.setIsFocused(true);
		if (TextView_LastSpeaker!=null) {
			TextView_LastSpeaker.setIsFocused(true);
		}
		
		if (skinType == 1) {
			if (Config.isQiXiangDevice()) {
				LinearLayout_groupMenu = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.popup_groupmenu_qixiang, null);
			}else {
				LinearLayout_groupMenu = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.popup_groupmenu_black, null);
			}
			// With skin type 1 the popup fills the width. All other skins wrap their content.
			PopupWindow_groupMenu = new PopupWindow(LinearLayout_groupMenu, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}else if (Config.VersionType == 158) {
			LinearLayout_groupMenu = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.popup_groupmenu_blackwhite, null);
			PopupWindow_groupMenu = new PopupWindow(LinearLayout_groupMenu, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}else {
			LinearLayout_groupMenu = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.popup_groupmenu, null);
			PopupWindow_groupMenu = new PopupWindow(LinearLayout_groupMenu, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		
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
		// A focusable popup receives key input, so keys such as back go to the menu while it is
		// open.
		PopupWindow_groupMenu.setFocusable(true);
		PopupWindow_groupMenu.setBackgroundDrawable(popupBackground);
		if (Config.VersionType == 158) {
			// For VersionType 158 this replaces the background set just above; the last call wins.
			PopupWindow_groupMenu.setBackgroundDrawable(new ColorDrawable(0xFF));
		}
		// Both popups share this single dismiss listener instance.
		PopupWindow_groupMenu.setOnDismissListener(myPopupOnDismissListener);
		
		//用户菜单
		if (skinType == 1) {
			if (Config.isQiXiangDevice()) {
				LinearLayout_userMenu = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.popup_usermenu_qixiang, null);
			}else {
				LinearLayout_userMenu = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.popup_usermenu_black, null);
			}
			PopupWindow_userMenu = new PopupWindow(LinearLayout_userMenu, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}else if (Config.VersionType == 158) {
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
		// Text is set in code with its first letter uppercased, replacing any text from the
		// layout.
		Button_usermenu_videoBackhaul.setText(CommonUtil.UpperFirstLatter(mainView.getString(R.string.VideoUpload)));
		
		Button_usermenu_stickyUserOnTop = (Button) LinearLayout_userMenu.findViewById(R.id.Button_stickyUserOnTop);
		Button_usermenu_removeUserFromTop = (Button) LinearLayout_userMenu.findViewById(R.id.Button_removeUserFromTop);
		Button_usermenu_editName = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_editName);
		Button_usermenu_callPhone = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_callPhone);
		
		// Same focus and background handling as the group menu, so both popups behave alike.
		PopupWindow_userMenu.setFocusable(true);
		PopupWindow_userMenu.setBackgroundDrawable(popupBackground);
		PopupWindow_userMenu.setOnDismissListener(myPopupOnDismissListener);
		
		if (Config.VersionType == 102) {
			View_Group.setBackgroundColor(mainView.getResources().getColor(R.color.black));
			// Divider colour and height are set in code; the height of 1 is in pixels.
			ListView_userList.setDivider(new ColorDrawable(Color.WHITE));//使用代码的方式来设置
			ListView_userList.setDividerHeight(1);
		}
		
		if (Config.IsZfyVersion()) {
			// The back arrow shows only on Zfy versions and is hidden everywhere else.
			ImageView_group_back.setVisibility(View.VISIBLE);
		}else {
			ImageView_group_back.setVisibility(View.GONE);
		}
		
		// The last-speaker row is hidden when Config does not ask for it or the screen is small.
		if (!Config.needShowLastSpeakerOnGroup()||mainView.isSmallScreen()) {
			AndroidUtil.setViewVisibility(RelativeLayout_LastSpeaker, View.GONE);
		}
		if (Config.VersionType==329) {
			// Padding is in raw pixels. The top padding from the layout is kept.
			View_Group.setPadding(15, View_Group.getPaddingTop(), 15, 15);
		}
		if (Config.IsZfyVersion()) {
			if (ImageView_VideoChat!=null) {
				// A view that still has a parent cannot be added to another one, so it is detached
				// first and then moved into the menu bar with zero margins.
				AndroidUtil.removeView(ImageView_VideoChat);
				LinearLayout_menu.addView(ImageView_VideoChat);
				AndroidUtil.setViewMargin(ImageView_VideoChat, 0, 0, 0, 0);
			}
		}
		if (Config.IsPuxingVersion()||Config.isIRC590Device()||Config.isSOLIDNETTe320()) {//设置群组信息栏的高度
			// Title bar height is an equal share of the usable screen. With a 1280 px screen, a 40
			// px status bar and splitNum 5: (1280-40)/5 = 248 px. Integer division drops any
			// remainder.
			int height = (AndroidUtil.getScreenHeightPixels(mainView)-AndroidUtil.getStatusBarHeight(mainView))/splitNum;
			AndroidUtil.updateViewSize(RelativeLayout_title, LayoutParams.MATCH_PARENT, height);
		}
		if (Build.MODEL.equals("n96")) {
			// Runs after the height split above, so on this model the fixed 50dp height wins.
			AndroidUtil.updateViewSize(RelativeLayout_title, LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp50));
		}
		if (Config.IsVersionType(547)&&mainView.isBigScreen()) {//需要显示群组对讲大键
			AndroidUtil.setViewVisibility(RelativeLayout_square, View.VISIBLE);
			// Minimum height is a sixth of deviceHeight, for example 1200 gives 200 px.
			Button_square.setMinHeight((int) (deviceHeight / 6.0f));
			Button_square.setFocusable(true);
			SpeakButtonTounchHandler speakButtonTounchHandler = new SpeakButtonTounchHandler();
			Button_square.setOnTouchListener(speakButtonTounchHandler);
		}
		if (Config.isSOLIDNETTe320()) {
			int color=Color.parseColor("#262626");
			RelativeLayout_title.setBackgroundColor(color);
		}
		// Runs after every visibility change above, so focus links are computed against the final
		// set of shown views.
		initDispatchMenu();
		initMonitorTime();
		refreshNextFocusId();
	}
	
	/**
	 * The back button acts according to the current content view: the group screen or the main
	 * screen. On any other view a click does nothing.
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
}
