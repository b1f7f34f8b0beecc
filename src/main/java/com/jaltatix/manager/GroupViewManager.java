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
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextView;
import com.jaltatix.view.MarqueeTextViewInterface;
import com.jaltatix.view.MyGridView;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;

public class GroupViewManager {
	private static final String TAG = GroupViewManager.class.getSimpleName();
	private MainView mainView;
	public View View_Group;
	private ImageView ImageView_camera;
	private LinearLayout LinearLayout_menu;
	private ImageView ImageView_group_back;
	private Button Button_leaveGroup;
	private ImageView ImageView_messageNum_group;
	private ImageView ImageView_addBuddy;
	private ImageView ImageView_allCall;
	private View LinearLayout_userMenu;
	private Button Button_openUserMessagePopup;
	private Button Button_usermenu_audioMonitor;
	private Button Button_usermenu_setMonitorTime;
	private Button Button_usermenu_videoBackhaul;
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
	private Drawable drawable_tree_group;
	private RelativeLayout RelativeLayout_filter;
	private PopupWindow PopupWindow_groupMenu;
	private PopupWindow PopupWindow_menu;
	private PopupWindow PopupWindow_userMenu;
	private PopupWindow PopupWindow_dispatchMenu;
	private PopupWindow PopupWindow_grouplist;

	private ListView ListView_groupList;
	private ListView ListView_userList;
	private GroupListAdapter groupListAdapter;
	private UserListAdapter userListAdapter;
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
	private Button Button_monitorGroup;
	private Button Button_setQuickGroup;

	private ColorDrawable popupBackground;
	private int buddySelectedPosition;
	private int groupSelectedPosition;
	private int userSelectedPosition;

	private MainView.MyAdapterViewSelectedListener myAdapterViewSelectedListener;
	private float deviceHeight;
	/**
	 * -1 in these positions means nothing is selected.
	 */
	private int singleSelectedPosition = -1;
	private int onlineUserSelectedPosition = -1;
	private int longClickPosition = -1;
	private long lastSelectItemTime;
	private boolean needVoiceBuddyList = false;
	private String lastVoiceItemName;
	private VoiceSelectedItemCallBack voiceSelectedItemCallBack = new VoiceSelectedItemCallBack();
	private boolean isTouchMode = false;
	private String enterGroupNumberString = "";
	private int skinType;
	private HashMap<Long, HashMap<Long, Double>> MonitorTimeMap = new HashMap<Long, HashMap<Long, Double>>();
	private Gson gson = new Gson();
	private HashMap<Long,Double> selfTimeMap = new HashMap<Long, Double>();
	private ArrayList<User> allCallLeaveUsers = new ArrayList<User>();
	private boolean isBGNormal = true;
	private int simlpeViewGroupSize = 22;
	private int splitNum = 5;
	private int lastDispatchCallMode = 0;
	private boolean useGroupGridView = false;//是否用不带head的groupview
	private boolean QuickEnterGroup = false;

	public GroupViewManager(MainView mainView) {
		this.mainView = mainView;
		// Color 0 is ARGB 0x00000000, so popups get a fully transparent background.
		popupBackground = new ColorDrawable(0);
		deviceHeight = mainView.getDisplayMetrics().heightPixels;
		// The device and version checks override the field defaults. They run before initView(),
		// so the view setup sees the final values.
		if(Config.IsVersionType(563)){
			simlpeViewGroupSize = 20;
		}else if(Config.isSOLIDNETSimple()){
			simlpeViewGroupSize = 25;
		}else{
			simlpeViewGroupSize = 22;
		}
		if(Config.isIRC590Device()){
			splitNum = 3;
		}else if(Config.isSOLIDNETSimple()){
			splitNum = 4;
		}
		myAdapterViewSelectedListener = mainView.getAdapterViewSelectedListener();
		initView();
	}

	/**
	 * Wraps voiceSelectedItem() as a Runnable. One instance is kept in a field and reused.
	 */
	class VoiceSelectedItemCallBack implements Runnable{

		@Override
		public void run() {
			voiceSelectedItem();
		}

	}

	public class MyItemLongClickListener implements AdapterView.OnItemLongClickListener{

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long arg3) {
			// Long-clicks are consumed with no menu on this board, these version types, or show
			// type 4.
			if(Build.BOARD.equals("DJ057")||Config.IsVersionType(525)||Config.IsVersionType(601)||PocService.ShowType==4){
				return true;
			}
			// Here a long-click starts a video call with the user stored in the item's tag instead
			// of opening a menu. A missing or non-User tag, or a failing call, is only logged, and
			// the event is still consumed.
			if(Config.IsVersionType(546)&&PocService.ShowType!=1){
				
				try {
					User u = (User)view.getTag();
					mainView.videoCall(u.getId());
				} catch (Exception e) {
					Log.i(TAG, "videoCall:"+e.getMessage());
				}
				return true;
			}
			// The all-call group never gets a user menu.
			if(mainView.getService().currentIsAllcallGroup()){
				return true;
			}
			// Menu kind 1 is the per-user menu. These two version types consume the long-click
			// without showing it.
			if(Config.VersionType!=151&&Config.VersionType!=312){
				showMenu(view,position,1);
			}
			// Always true, so a long-click never also fires the item's click handler.
			return true;
		}
		
	}

	/**
	 * When a popup closes, the long-click mark is cleared and the user list is redrawn without it.
	 * This needs userListAdapter to exist before any popup using this listener can be dismissed.
	 */
	class MyPopupOnDismissListener implements PopupWindow.OnDismissListener{

		@Override
		public void onDismiss() {
			longClickPosition = -1;
			mainView.setNeedInterceptUniproBackKey(true);
			userListAdapter.notifyDataSetChanged();
		}
		
	}

	/**
	 * Reads the static PocService.RealGroupNameList directly, with no copy. Any change to that
	 * list must be followed by notifyDataSetChanged(), or the ListView sees a count that no longer
	 * matches its data.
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
			// The id is just the position, so ids are not stable when the list changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, and only a new one is inflated. The name text is always
			// reset, because a reused row still shows its old group.
			if(convertView == null){
				convertView = mainView.getLayoutInflater().inflate(R.layout.item_grouplist, null);
			}
			TextView TextView_name = (TextView) convertView.findViewById(R.id.TextView_name);
			TextView_name.setText(PocService.RealGroupNameList.get(position));

			return convertView;
		}
		
	}
}
