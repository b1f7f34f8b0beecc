/*
 * Builds the push-to-talk interface once, at construction, and then keeps it in step with the
 * service that the host activity exposes. The activity calls the Construct*View methods to swap
 * screens, updateChannel and setTalker when the group or the speaker changes, and
 * notifyDataSetChanged to redraw the group and user lists. Four view pagers run side by side, one
 * per channel, and setCurrentItem moves them together so every channel shows the same tab;
 * setPageViewList decides the page order and the static Page_* indices. lastWeightSum, the count
 * of open channels set by updateMultiplePTTVISIBLE, decides which message views are paged and
 * which user lists are refreshed, so that method must run again whenever the multi-PTT switches
 * change. Each speak button carries its channel number as a tag; the touch handler copies it into
 * speakerTag, and getSelectGroupId turns it into the group that channel targets.
 */
package com.jaltatix.manager;

import android.animation.LayoutTransition;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.entity.Group;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.entity.User;
import com.jaltatix.sdk.PocConstant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.MyUserComparator;
import com.jaltatix.view.ExpandLayout;
import com.jaltatix.view.MarqueeTextViewInterface;
import com.jaltatix.view.MyExpandView;
import com.jaltatix.view.MyViewPager;
import com.jaltatix.view.ShadowContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds and owns every 3dptt screen: login, main, group, user and about views, the settings
 * drawer, the user popup menu and the map menu dialog. With Config.IsVersionType(Config.Version_3DPTT_BigScreen) it runs up
 * to four channels side by side. Channel 1 always follows the service's active group. Channels 2
 * to 4 follow selectGroupId2..4.
 */
public class TDPTTViewManager {

    /**
     * Host activity used for everything here: the layout inflater, resources, the preferences
     * context, setContentView, and the service and other managers reached through its getters.
     */
    private MainView mainView;
    private static final String TAG = "TDPTTViewManager";
    //主界面
    public static View View_Main;
    /**
     * These screen roots are static, so building a second manager replaces the views that any
     * other code reads through these fields.
     */
    public static View View_Login;
    public static View View_Group;
    public static View View_User;
    /**
     * View_User2 to View_User4 come from the same layout as View_User, so each holds its own
     * ListView found under the same id R.id.ListView_user.
     */
    public static View View_User2;//多通道第二个用户列表
    public static View View_User3;//多通道第三个用户列表
    public static View View_User4;//多通道第四个用户列表
    public static View View_About;
    /**
     * Set to false when the About screen replaces the main view from the settings list, and back
     * to true by backMainView.
     */
    public boolean isMainView = true;//当前是否是在主界面中
    private DrawerLayout DrawerLayout_main;
    private MyViewPager ViewPager_main;
    private MyViewPager ViewPager_main2;//多通道第二个显示的界面
    private MyViewPager ViewPager_main3;//多通道第三个显示的界面
    private MyViewPager ViewPager_main4;//多通道第四个显示的界面
    /**
     * Holds the last index reported by any of the four pagers, since they share one page-change
     * listener; showMenu opens the user menu only while it equals Page_Contact.
     */
    private int currentPage = 0;
    /**
     * Page views for pager 1. MainPagerAdapter.getCount returns this list's size for all four
     * pagers, so lists 2 to 4 are indexed by the same positions; instantiateItem catches and logs
     * the error when a shorter list has no entry at a position.
     */
    private ArrayList<View> pageViewList = new ArrayList<>();
    private ArrayList<View> pageViewList2 = new ArrayList<>();//多通道第二个显示的界面
    private ArrayList<View> pageViewList3 = new ArrayList<>();//多通道第三个显示的界面
    private ArrayList<View> pageViewList4 = new ArrayList<>();//多通道第四个显示的界面
    private MainPagerAdapter PagerAdapter_main;
    private MainPagerAdapter PagerAdapter_main2;//多通道第二个显示的界面
    private MainPagerAdapter PagerAdapter_main3;
    private MainPagerAdapter PagerAdapter_main4;
    /**
     * Page_Channel keeps its default of 0 and is never reassigned here. Page_Contact is set to 1,
     * while Page_Message and Page_Map are recomputed by setPageViewList and become -1 when their
     * page is left out, so comparisons against them never match a real position.
     */
    public static int Page_Channel;
    public static int Page_Contact = 1;
    public static int Page_Message = 2;
    public static int Page_Map = 3;
    private RelativeLayout RelativeLayout_group;
    private ListView ListView_group;
    private Spinner Spinner_group;
    private ImageView ImageView_ellipsis;//在地图界面显示的一个控件，点击后显示一个对话框
    private ImageView ImageView_openDrawer;
    private TextView TextView_group;
    private TextView TextView_info;
    private ListView ListView_user;
    private ListView ListView_user2;
    private ListView ListView_user3;
    private ListView ListView_user4;
    private View LinearLayout_userMenu;
    private PopupWindow PopupWindow_userMenu;
    private Button Button_callAlarm;
    private Button Button_getTrack;//查看轨迹
    private Button Button_openUserMessagePopup;
    private Button Button_usermenu_videoChat;
    private Button Button_usermenu_videoBackhaul;
    private Button Button_usermenu_videoMonitor;
    private Button Button_usermenu_audioMonitor;
    private Button Button_usermenu_videoCall;
    private Button Button_usermenu_AudioChat;
    private Button Button_usermenu_AutoChat;
    private Button Button_usermenu_showLocation;
    private Button Button_usermenu_forceExit;
    private Button Button_usermenu_inviteTmpGroup;
    private Button Button_usermenu_froceUserOutGroup;
    private Button Button_usermenu_pullUserToGroup;
    /**
     * The first group adapter serves both ListView_group and ListView_group1; getView tells them
     * apart by the parent argument. Adapters 2 to 4 each serve one extra channel's list.
     */
    private GroupListAdapter groupListAdapter = new GroupListAdapter();
    private GroupListAdapter groupListAdapter2 = new GroupListAdapter();
    private GroupListAdapter groupListAdapter3 = new GroupListAdapter();
    private GroupListAdapter groupListAdapter4 = new GroupListAdapter();
    /**
     * userListAdapter reads the static PocService.FilterUserList, while the three
     * UserListOtherAdapter instances ask the service for the users of the group chosen on channel
     * 2, 3 or 4.
     */
    private UserListAdapter userListAdapter = new UserListAdapter();
    private UserListOtherAdapter userListAdapter2 = new UserListOtherAdapter(2);
    private UserListOtherAdapter userListAdapter3 = new UserListOtherAdapter(3);
    private UserListOtherAdapter userListAdapter4 = new UserListOtherAdapter(4);
    private MyItemLongClickListener myItemLongClickListener = new MyItemLongClickListener();//长按后显示对应的功能
    private MyPopupOnDismissListener myPopupOnDismissListener = new MyPopupOnDismissListener();
    private ImageView ImageView_close;
    private TextView TextView_name;
    private TextView TextView_account;
    private TextView TextView_Net;
    private RelativeLayout RelativeLayout_top;
    private RelativeLayout RelativeLayout_autoStartUI;//开机
    private RelativeLayout RelativeLayout_autoLogin;//自动登录
    private RelativeLayout RelativeLayout_customizePTTButton;//个性化按键按钮
    private RelativeLayout RelativeLayout_customizeSOSButton;
    private RelativeLayout RelativeLayout_saveAudio;
    private RelativeLayout RelativeLayout_displaySOS;
    private CompoundButton Switch_autoStartUI;
    private CompoundButton Switch_autoLogin;
    private CompoundButton Switch_saveAudio;
    private CompoundButton Switch_displaySOS;
    private LinearLayout LinearLayout_setting_content;//用于控制展开或折叠
    private ScrollView ScrollView_setting_expend;//用户控制展开或折叠
    private ScrollView ScrollView_setting_content;//用户控制展开或折叠
    private MyExpandView ExpandView_setting;
    /**
     * Parallel lists filled by initSettingItems: settingGroupNames[i] is the header of
     * settingItems[i], and settingGroupNames ends with one extra About entry that has no item
     * list.
     */
    private ArrayList<ArrayList<View>> settingItems = new ArrayList<>();
    private ArrayList<String> settingGroupNames = new ArrayList<>();
    private Spinner Spinner_language;//切换语言
    private TextView TextView_version;
    private RelativeLayout RelativeLayout_exit;
    private MarqueeTextViewInterface TextView_channelName;
    private TextView TextView_subTitle;
    /**
     * Blank pages that fill the group and map slots of pagers 2 to 4, so the extra channels show
     * nothing on those tabs; setPageViewList places view1, view3, view5, view7, view8 and view9.
     */
    private View view1, view2, view3, view4, view5, view6, view7, view8, view9;
    private Button Button_speak;//主动对讲按键
    private LinearLayout LinearLayout_tabs;
    private RelativeLayout RelativeLayout_pageView;
    private LinearLayout LinearLayout_tab1, LinearLayout_tab2, LinearLayout_tab3, LinearLayout_tab4;
    private RelativeLayout RelativeLayout_tab1, RelativeLayout_tab2, RelativeLayout_tab3, RelativeLayout_tab4;
    private TextView TextView_tab1, TextView_tab2, TextView_tab3, TextView_tab4;
    private ImageView ImageView_logo, ImageView_logo2;
    private SpeakButtonKeyListener speakButtonKeyListener = new SpeakButtonKeyListener();
    private MyViewClickListener myViewClickListener = new MyViewClickListener();
    private View LinearLayout_mapMenu;//这个是在地图界面显示的那个图标点击后的菜单列表指针
    private Button Button_showAllMember;//显示所有成员
    private Button Button_showRealTimeMember;//显示实时成员
    /**
     * Stored when expanding a section has to wait for the app password check; expandSettingGroup
     * reopens this position afterwards.
     */
    private int lastExpandGroupPosition;//记录设置界面中哪一项被点开
    private CompoundButton Switch_ShowNameOnMap;
    private ImageView ImageView_closePopupMapMenu;
    private AdapterView.OnItemSelectedListener myAdapterViewSelectedListener;
    private MainView.MyCompondButtonCheckedChangeListener myCompondButtonCheckedChangeListener;
    /**
     * ---------------------------------多后台相关控件
     **/
    private LinearLayout LinearLayout_tdInfo1, LinearLayout_tdInfo2, LinearLayout_tdInfo3, LinearLayout_tdInfo4;
    private RelativeLayout RelativeLayout_group1, RelativeLayout_group2, RelativeLayout_group3, RelativeLayout_group4;
    private ListView ListView_group1, ListView_group2, ListView_group3, ListView_group4;
    private TextView TextView_info1, TextView_info2, TextView_info3, TextView_info4;
    private TextView TextView_group1, TextView_group2, TextView_group3, TextView_group4;
    private RelativeLayout RelativeLayout_SOSOnly;
    private LinearLayout LinearLayout_tdAllInfo;
    private RelativeLayout RelativeLayout_displayMicrophone;
    private RelativeLayout RelativeLayout_ShowOfflineUser;
    private RelativeLayout RelativeLayout_pttVibrations;//按下底下按键时是否需要震动
    private RelativeLayout RelativeLayout_speechPromptingStart; //开始发言提示
    private RelativeLayout RelativeLayout_speechPromptingEnd; //结束发言提示
    private RelativeLayout RelativeLayout_busyAlert;//忙音
    private RelativeLayout RelativeLayout_speex;
    private RelativeLayout RelativeLayout_MultiplePtt2;
    private RelativeLayout RelativeLayout_MultiplePtt3;
    private RelativeLayout RelativeLayout_MultiplePtt4;
    private CompoundButton Switch_MultiplePtt2;
    private CompoundButton Switch_MultiplePtt3;
    private CompoundButton Switch_MultiplePtt4;

    private CompoundButton Switch_SOSOnly;
    private CompoundButton Switch_speex;
    private CompoundButton Switch_displayMicrophone;
    private CompoundButton Switch_showOfflineUser;
    private CompoundButton Switch_pttVibrations;//按下底下按键时是否需要震动
    private CompoundButton Switch_speechPromptingStart; //开始发言提示
    private CompoundButton Switch_speechPromptingEnd; //结束发言提示
    private CompoundButton Switch_busyAlert;//忙音
    private RelativeLayout RelativeLayout_pageView2;
    private RelativeLayout RelativeLayout_pageView3;
    private RelativeLayout RelativeLayout_pageView4;
    private RelativeLayout RelativeLayout_tdPtt2;
    private RelativeLayout RelativeLayout_tdPtt3;
    private RelativeLayout RelativeLayout_tdPtt4;
    private Button Button_speak2;//主动对讲按键
    private Button Button_speak3;
    private Button Button_speak4;
    private MainPageChangeListener mainPageChangeListener;
    private Dialog Dialog_mapMenu;
    private LinearLayout LinearLayout_MultipleView;
    /**
     * Number of open channels, 1 to 4, written by updateMultiplePTTVISIBLE. Above 1, the message
     * tab pages per-channel detail views, lists 2 to 4 are refreshed, and group picks open message
     * views.
     */
    private int lastWeightSum = 1;
    /**
     * Cached active group id of the service, refreshed by updateChannel and onOnline; it is the
     * group of channel 1 in getSelectGroupId and in setTalker.
     */
    private long activeId = 0;
    /**
     * Group chosen for channels 2 to 4. A value of 0 means no choice yet; updateChannel then fills
     * in the active group id on its next update with a group present.
     */
    private long selectGroupId2 = 0;
    private long selectGroupId3 = 0;
    private long selectGroupId4 = 0;
    /**
     * Group each extra channel last asked to monitor. RemoveMonitorGroup drops this id before
     * monitorSelectGroup stores the new one, so a channel switch releases the previous group.
     */
    private long lastMonitorGroupId2 = 0;
    private long lastMonitorGroupId3 = 0;
    private long lastMonitorGroupId4 = 0;
    private MyUserComparator myUserComparator = new MyUserComparator();
    private ArrayList<Long> showViewSelectGroups = new ArrayList<>();
    /**
     * One flag shared by all five group headers, so a tap on any header flips the state left by
     * the previous tap on any header, not on that same header.
     */
    private boolean isGroupExpand;
    private boolean isTouchPttDown = false;
    private LinearLayout LinearLayout_MultiplePtt;
    /**
     * Set from the touched button's tag on every touch event and reset to 1 on release, so outside
     * a press it reads 1; lastSpeakerTag keeps the last pressed button.
     */
    private int speakerTag = 1;//标志当前按下的是哪个主动对讲按键
    /**
     * Screen height in pixels, read once in initView. Big-screen sizes are fractions of it; with a
     * height of 1920 the speak buttons get 384 px and the top area 640 px.
     */
    private int deviceHeight = 0;
    private SpeakButtonTounchHandler speakButtonTounchHandler;
    private  int lastSpeakerTag=1;
    private Button Button_showOnlineMember;
    /**
     * Copies of the Multiple2 to Multiple4 preferences taken by updateMultiplePTTVISIBLE, only in
     * the big-screen version; isContainSelectGroup ignores a channel whose flag is false.
     */
    private boolean isPTT2Showing = false;
    private boolean isPTT3Showing = false;
    private boolean isPTT4Showing = false;
    /**
     * Toggled by zoomTopView; true means the compact top area with the tab bar hidden.
     */
    private boolean viewZoom=false;
    private LinearLayout LinearLayout_RecordingVolume;
    private LinearLayout LinearLayout_loudnessEnhance;
    private SeekBar SeekBar_RecordingVolume;
    private SeekBar SeekBar_loudnessEnhance;
    private ShadowContainer ShadowContainer_group;
    private ShadowContainer ShadowContainer_info;


    /**
     * Both listeners are read from the activity before initView, because initView attaches
     * myCompondButtonCheckedChangeListener to every settings switch; read later, the switches
     * would get null listeners.
     */
    public TDPTTViewManager(MainView mainView) {
        this.mainView = mainView;
        this.myAdapterViewSelectedListener = mainView.getAdapterViewSelectedListener();
        this.myCompondButtonCheckedChangeListener = mainView.getCompondButtonCheckedChangeListener();
        initView();

    }

    /**
     * Order matters here: views are inflated and looked up first, then the switches restore their
     * state, initMultipleView creates the pager adapters, and only after that can setPageViewList
     * notify those adapters. updateMultiplePTTVISIBLE runs last, sets lastWeightSum and rebuilds
     * the page lists with the real channel count.
     */
    private void initView() {
        // Must be read before initBigScreenViewHeight and before any page selection, since both
        // derive sizes from it.
        deviceHeight = AndroidUtil.getScreenHeightPixels(mainView);

        // Inflated with no parent, so none of these views is attached until setContentView or a
        // pager adds it; each inflate call yields a separate view tree.
        View_Login = mainView.getLayoutInflater().inflate(R.layout.login_3dptt, null);
        View_Main = mainView.getLayoutInflater().inflate(R.layout.main_3dptt, null);
        View_Group = mainView.getLayoutInflater().inflate(R.layout.group_3dptt, null);
        View_User = mainView.getLayoutInflater().inflate(R.layout.user_3dptt, null);
        View_About=mainView.getLayoutInflater().inflate(R.layout.about_3dptt, null);

        // Three more copies of the user page for channels 2 to 4, so each channel can list a
        // different group's members at the same time.
        View_User2 = mainView.getLayoutInflater().inflate(R.layout.user_3dptt, null);
        View_User3 = mainView.getLayoutInflater().inflate(R.layout.user_3dptt, null);
        View_User4 = mainView.getLayoutInflater().inflate(R.layout.user_3dptt, null);

        // Nine separate blank views; a view can sit in only one parent, so each pager slot that
        // needs a blank gets its own.
        view1 = mainView.getLayoutInflater().inflate(R.layout.white_null, null);
        view2 = mainView.getLayoutInflater().inflate(R.layout.white_null, null);
        view3 = mainView.getLayoutInflater().inflate(R.layout.white_null, null);
        view4 = mainView.getLayoutInflater().inflate(R.layout.white_null, null);
        view5 = mainView.getLayoutInflater().inflate(R.layout.white_null, null);
        view6 = mainView.getLayoutInflater().inflate(R.layout.white_null, null);
        view7 = mainView.getLayoutInflater().inflate(R.layout.white_null, null);
        view8 = mainView.getLayoutInflater().inflate(R.layout.white_null, null);
        view9 = mainView.getLayoutInflater().inflate(R.layout.white_null, null);

        // Makes pager 1 not focusable so it does not take key focus; the speak buttons are made
        // focusable in initMultipleView.
        ViewPager_main = (MyViewPager) View_Main.findViewById(R.id.ViewPager_main);
        ViewPager_main.setFocusable(false);
        ImageView_logo = (android.widget.ImageView) View_Main.findViewById(R.id.ImageView_logo);
        ImageView_logo2 = (android.widget.ImageView) View_Main.findViewById(R.id.ImageView_logo2);
        ImageView_ellipsis = (ImageView) View_Main.findViewById(R.id.ImageView_ellipsis);
        TextView_tab1 = (TextView) View_Main.findViewById(R.id.TextView_tab1);
        TextView_tab2 = (TextView) View_Main.findViewById(R.id.TextView_tab2);
        TextView_tab3 = (TextView) View_Main.findViewById(R.id.TextView_tab3);
        TextView_tab4 = (TextView) View_Main.findViewById(R.id.TextView_tab4);
        LinearLayout_tab1 = (LinearLayout) View_Main.findViewById(R.id.LinearLayout_tab1);
        LinearLayout_tab2 = (LinearLayout) View_Main.findViewById(R.id.LinearLayout_tab2);
        LinearLayout_tab3 = (LinearLayout) View_Main.findViewById(R.id.LinearLayout_tab3);
        LinearLayout_tab4 = (LinearLayout) View_Main.findViewById(R.id.LinearLayout_tab4);
        RelativeLayout_tab1 = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_tab1);
        RelativeLayout_tab2 = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_tab2);
        RelativeLayout_tab3 = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_tab3);
        RelativeLayout_tab4 = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_tab4);

        Button_speak = (Button) View_Main.findViewById(R.id.Button_SpkBtn);
        TextView_subTitle = (TextView) View_Main.findViewById(R.id.TextView_subTitle);
        TextView_channelName = (MarqueeTextViewInterface) View_Main.findViewById(R.id.TextView_channelName);
        RelativeLayout_top = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_top);
        ShadowContainer_group = (ShadowContainer) View_Main.findViewById(R.id.ShadowContainer_group);
        ShadowContainer_info = (ShadowContainer) View_Main.findViewById(R.id.ShadowContainer_info);
        LinearLayout_tabs = (LinearLayout) View_Main.findViewById(R.id.LinearLayout_tabs);
        RelativeLayout_pageView = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_pageView);
        TextView_info = (TextView) View_Main.findViewById(R.id.TextView_info);


        DrawerLayout_main = (DrawerLayout) View_Main.findViewById(R.id.DrawerLayout_main);
        DrawerLayout_main.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED); //初始化的时候禁止抽屉右滑
        ImageView_openDrawer = (ImageView) View_Main.findViewById(R.id.ImageView_openDrawer);
        RelativeLayout_group = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_group);
        TextView_group = (TextView) View_Main.findViewById(R.id.TextView_group);
        ListView_group = (ListView) View_Main.findViewById(R.id.ListView_group);
        ListView_user = (ListView) View_User.findViewById(R.id.ListView_user);
        ListView_user2 = (ListView) View_User2.findViewById(R.id.ListView_user);
        ListView_user3 = (ListView) View_User3.findViewById(R.id.ListView_user);
        ListView_user4 = (ListView) View_User4.findViewById(R.id.ListView_user);

        // 初始化弹出窗口
        LinearLayout_userMenu = (ShadowContainer) mainView.getLayoutInflater()
                .inflate(R.layout.popup_usermenu_3dptt, null);
        // The user menu popup is sized to its content. It is made focusable with a transparent
        // background in initView, and showMenu decides which of its buttons are visible before
        // each show.
        PopupWindow_userMenu = new PopupWindow(LinearLayout_userMenu,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button_callAlarm = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_callAlarm);
        Button_getTrack = (Button) LinearLayout_userMenu.findViewById(R.id.Button_getTrack);
        Button_openUserMessagePopup = (Button) LinearLayout_userMenu.findViewById(R.id.Button_openUserMessagePopup);
        Button_usermenu_inviteTmpGroup = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_inviteTmpGroup);
        Button_usermenu_pullUserToGroup = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_pullUserToGroup);
        Button_usermenu_froceUserOutGroup = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_froceUserOutGroup);
        Button_usermenu_forceExit = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_forceExit);
        Button_usermenu_videoChat = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_videoChat);
        Button_usermenu_AudioChat = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_AudioChat);
        Button_usermenu_videoBackhaul = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_videoBackhaul);
        Button_usermenu_AutoChat = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_AutoChat);
        Button_usermenu_videoMonitor = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_videoMonitor);
        Button_usermenu_audioMonitor = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_audioMonitor);
        Button_usermenu_videoCall = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_videoCall);
        Button_usermenu_showLocation = (Button) LinearLayout_userMenu.findViewById(R.id.Button_usermenu_showLocation);
        // Label taken from the VideoUpload string and passed through CommonUtil.UpperFirstLatter
        // before display.
        Button_usermenu_videoBackhaul.setText(CommonUtil.UpperFirstLatter(mainView.getString(R.string.VideoUpload)));
        //单兵改按钮样式
        if (Config.isSOLIDNETTDPTT()) {
            // In the custom build every user-menu button gets its text vertically centred with a
            // 10dp left padding instead of the layout's own alignment.
            Button_callAlarm.setGravity(Gravity.CENTER_VERTICAL);
            Button_callAlarm.setPadding(AndroidUtil.getDp(mainView,R.dimen.dp10), 0, 0, 0);
            Button_getTrack.setGravity(Gravity.CENTER_VERTICAL);
            Button_getTrack.setPadding(AndroidUtil.getDp(mainView,R.dimen.dp10), 0, 0, 0);
            Button_openUserMessagePopup.setGravity(Gravity.CENTER_VERTICAL);
            Button_openUserMessagePopup.setPadding(AndroidUtil.getDp(mainView,R.dimen.dp10), 0, 0, 0);
            Button_usermenu_inviteTmpGroup.setGravity(Gravity.CENTER_VERTICAL);
            Button_usermenu_inviteTmpGroup.setPadding(AndroidUtil.getDp(mainView,R.dimen.dp10), 0, 0, 0);
            Button_usermenu_pullUserToGroup.setGravity(Gravity.CENTER_VERTICAL);
            Button_usermenu_pullUserToGroup.setPadding(AndroidUtil.getDp(mainView,R.dimen.dp10), 0, 0, 0);
            Button_usermenu_froceUserOutGroup.setGravity(Gravity.CENTER_VERTICAL);
            Button_usermenu_froceUserOutGroup.setPadding(AndroidUtil.getDp(mainView,R.dimen.dp10), 0, 0, 0);
            Button_usermenu_forceExit.setGravity(Gravity.CENTER_VERTICAL);
            Button_usermenu_forceExit.setPadding(AndroidUtil.getDp(mainView,R.dimen.dp10), 0, 0, 0);
            Button_usermenu_videoChat.setGravity(Gravity.CENTER_VERTICAL);
            Button_usermenu_videoChat.setPadding(AndroidUtil.getDp(mainView,R.dimen.dp10), 0, 0, 0);
            Button_usermenu_AudioChat.setGravity(Gravity.CENTER_VERTICAL);
            Button_usermenu_AudioChat.setPadding(AndroidUtil.getDp(mainView,R.dimen.dp10), 0, 0, 0);
            Button_usermenu_videoBackhaul.setGravity(Gravity.CENTER_VERTICAL);
            Button_usermenu_videoBackhaul.setPadding(AndroidUtil.getDp(mainView,R.dimen.dp10), 0, 0, 0);
            Button_usermenu_AutoChat.setGravity(Gravity.CENTER_VERTICAL);
            Button_usermenu_AutoChat.setPadding(AndroidUtil.getDp(mainView,R.dimen.dp10), 0, 0, 0);
            Button_usermenu_videoMonitor.setGravity(Gravity.CENTER_VERTICAL);
            Button_usermenu_videoMonitor.setPadding(AndroidUtil.getDp(mainView,R.dimen.dp10), 0, 0, 0);
            Button_usermenu_audioMonitor.setGravity(Gravity.CENTER_VERTICAL);
            Button_usermenu_audioMonitor.setPadding(AndroidUtil.getDp(mainView,R.dimen.dp10), 0, 0, 0);
            Button_usermenu_videoCall.setGravity(Gravity.CENTER_VERTICAL);
            Button_usermenu_videoCall.setPadding(AndroidUtil.getDp(mainView,R.dimen.dp10), 0, 0, 0);
            Button_usermenu_showLocation.setGravity(Gravity.CENTER_VERTICAL);
            Button_usermenu_showLocation.setPadding(AndroidUtil.getDp(mainView,R.dimen.dp10), 0, 0, 0);
        }
        ScrollView_setting_expend = (ScrollView) View_Main.findViewById(R.id.ScrollView_setting_expend);
        ScrollView_setting_content = (ScrollView) View_Main.findViewById(R.id.ScrollView_setting_content);
        LinearLayout_setting_content = (LinearLayout) View_Main.findViewById(R.id.LinearLayout_setting_content);
        ImageView_close = (ImageView) View_Main.findViewById(R.id.ImageView_close);
        TextView_name = (TextView) View_Main.findViewById(R.id.TextView_name);
        TextView_account = (TextView) View_Main.findViewById(R.id.TextView_account);
        RelativeLayout_autoStartUI = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_autoStartUI);
        RelativeLayout_autoLogin = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_autoLogin);
        RelativeLayout_customizePTTButton = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_customizePTTButton);
        RelativeLayout_customizeSOSButton = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_customizeSOSButton);
        LinearLayout_RecordingVolume = (LinearLayout) View_Main.findViewById(R.id.LinearLayout_RecordingVolume);
        LinearLayout_loudnessEnhance = (LinearLayout) View_Main.findViewById(R.id.LinearLayout_loudnessEnhance);
        RelativeLayout_pttVibrations = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_pttVibrations);
        RelativeLayout_speechPromptingStart = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_speechPromptingStart);
        RelativeLayout_speechPromptingEnd = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_speechPromptingEnd);
        RelativeLayout_busyAlert = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_busyAlert);
        RelativeLayout_saveAudio = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_saveAudio);
        RelativeLayout_SOSOnly = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_SOSOnly);
        RelativeLayout_speex = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_Speex);
        RelativeLayout_displayMicrophone = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_displayMicrophone);
        RelativeLayout_displaySOS = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_displaySOS);
        RelativeLayout_ShowOfflineUser = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_ShowOfflineUser);
        Switch_autoStartUI = (CompoundButton) View_Main.findViewById(R.id.Switch_autoStartUI);
        Switch_autoLogin = (CompoundButton) View_Main.findViewById(R.id.Switch_autoLogin);
        Switch_pttVibrations = (CompoundButton) View_Main.findViewById(R.id.Switch_pttVibrations);
        Switch_speechPromptingStart = (CompoundButton) View_Main.findViewById(R.id.Switch_speechPromptingStart);
        Switch_speechPromptingEnd = (CompoundButton) View_Main.findViewById(R.id.Switch_speechPromptingEnd);
        Switch_busyAlert = (CompoundButton) View_Main.findViewById(R.id.Switch_busyAlert);
        Switch_saveAudio = (CompoundButton) View_Main.findViewById(R.id.Switch_saveAudio);
        Switch_speex = (CompoundButton) View_Main.findViewById(R.id.Switch_Speex);
        Switch_SOSOnly = (CompoundButton) View_Main.findViewById(R.id.Switch_SOSOnly);
        Switch_displayMicrophone = (CompoundButton) View_Main.findViewById(R.id.Switch_displayMicrophone);
        Switch_displaySOS = (CompoundButton) View_Main.findViewById(R.id.Switch_displaySOS);
        Switch_showOfflineUser = (CompoundButton) View_Main.findViewById(R.id.Switch_ShowOfflineUser);

        RelativeLayout_MultiplePtt2 = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_MultiplePtt2);
        Switch_MultiplePtt2 = (CompoundButton) View_Main.findViewById(R.id.Switch_MultiplePtt2);
        RelativeLayout_MultiplePtt3 = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_MultiplePtt3);
        Switch_MultiplePtt3 = (CompoundButton) View_Main.findViewById(R.id.Switch_MultiplePtt3);
        RelativeLayout_MultiplePtt4 = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_MultiplePtt4);
        Switch_MultiplePtt4 = (CompoundButton) View_Main.findViewById(R.id.Switch_MultiplePtt4);


        LinearLayout_tdAllInfo = (LinearLayout) View_Main.findViewById(R.id.LinearLayout_tdAllInfo);
        LinearLayout_MultiplePtt = (LinearLayout) View_Main.findViewById(R.id.LinearLayout_MultiplePtt);
        LinearLayout_MultipleView = (LinearLayout) View_Main.findViewById(R.id.LinearLayout_MultipleView);

        //只有多通道版本显示多通道信息栏
        if (Config.IsVersionType(Config.Version_3DPTT_BigScreen)) {
            setVisibility(LinearLayout_tdAllInfo, View.VISIBLE);
        } else {
            setVisibility(LinearLayout_tdAllInfo, View.GONE);
        }

        SeekBar_RecordingVolume = (SeekBar) View_Main.findViewById(R.id.SeekBar_RecordingVolume);
        SeekBar_loudnessEnhance = (SeekBar) View_Main.findViewById(R.id.SeekBar_loudnessEnhance);
        RelativeLayout_exit = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_exit);
        TextView_version = (TextView) View_About.findViewById(R.id.TextView_version);

        // The map filter layout belongs to the map manager; setContentView below attaches it to
        // Dialog_mapMenu, and its buttons are looked up from that same view.
        LinearLayout_mapMenu = mainView.getMapManager().getLinearLayout_mapMenu();
        // 单兵定制弹窗文字修改
        if (Config.isSOLIDNETTDPTT()) {
            TextView textUser = (TextView) LinearLayout_mapMenu.findViewById(R.id.TextView_user);
            TextView textPosition = (TextView) LinearLayout_mapMenu.findViewById(R.id.TextView_position);
            // The custom build replaces the two section labels of the map menu with fixed texts.
            textUser.setText("SUBSCRIBER");
            textPosition.setText("ROUTE GPS");
        }
        // The dialog is created once without a title; openMapMenu sets its background, position,
        // size and animation every time it is shown.
        Dialog_mapMenu = new Dialog(mainView);
        Dialog_mapMenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Dialog_mapMenu.setContentView(LinearLayout_mapMenu);
        Button_showAllMember = (Button) LinearLayout_mapMenu.findViewById(R.id.Button_showAllMember);
        Button_showRealTimeMember = (Button) LinearLayout_mapMenu.findViewById(R.id.Button_showRealTimeMember);
        Button_showOnlineMember = (Button) LinearLayout_mapMenu.findViewById(R.id.Button_showOnlineMember);
        Switch_ShowNameOnMap = (CompoundButton) LinearLayout_mapMenu.findViewById(R.id.Switch_ShowNameOnMap);
        ImageView_closePopupMapMenu = (ImageView) LinearLayout_mapMenu.findViewById(R.id.ImageView_closePopupMapMenu);

        //多通道
        TextView_group1 = (TextView) View_Main.findViewById(R.id.TextView_group1);
        TextView_info1 = (TextView) View_Main.findViewById(R.id.TextView_info1);
        ListView_group1 = (ListView) View_Main.findViewById(R.id.ListView_group1);
        RelativeLayout_group1 = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_group1);
        LinearLayout_tdInfo1 = (LinearLayout) View_Main.findViewById(R.id.LinearLayout_tdInfo1);

        Button_speak2 = (Button) View_Main.findViewById(R.id.Button_SpkBtn2);
        ViewPager_main2 = (MyViewPager) View_Main.findViewById(R.id.ViewPager_main2);
        // Pagers 2 to 4 cannot be swiped; they only move through setCurrentItem, which drives all
        // four pagers to the same page.
        ViewPager_main2.setCanScroll(false);
        RelativeLayout_pageView2 = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_pageView2);
        LinearLayout_tdInfo2 = (LinearLayout) View_Main.findViewById(R.id.LinearLayout_tdInfo2);
        RelativeLayout_group2 = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_group2);
        TextView_group2 = (TextView) View_Main.findViewById(R.id.TextView_group2);
        TextView_info2 = (TextView) View_Main.findViewById(R.id.TextView_info2);
        ListView_group2 = (ListView) View_Main.findViewById(R.id.ListView_group2);
        RelativeLayout_tdPtt2 = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_tdPtt2);

        Button_speak3 = (Button) View_Main.findViewById(R.id.Button_SpkBtn3);
        ViewPager_main3 = (MyViewPager) View_Main.findViewById(R.id.ViewPager_main3);
        ViewPager_main3.setCanScroll(false);
        RelativeLayout_pageView3 = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_pageView3);
        LinearLayout_tdInfo3 = (LinearLayout) View_Main.findViewById(R.id.LinearLayout_tdInfo3);
        RelativeLayout_group3 = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_group3);
        TextView_group3 = (TextView) View_Main.findViewById(R.id.TextView_group3);
        TextView_info3 = (TextView) View_Main.findViewById(R.id.TextView_info3);
        ListView_group3 = (ListView) View_Main.findViewById(R.id.ListView_group3);
        RelativeLayout_tdPtt3 = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_tdPtt3);

        Button_speak4 = (Button) View_Main.findViewById(R.id.Button_SpkBtn4);
        ViewPager_main4 = (MyViewPager) View_Main.findViewById(R.id.ViewPager_main4);
        ViewPager_main4.setCanScroll(false);
        RelativeLayout_pageView4 = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_pageView4);
        LinearLayout_tdInfo4 = (LinearLayout) View_Main.findViewById(R.id.LinearLayout_tdInfo4);
        RelativeLayout_group4 = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_group4);
        TextView_group4 = (TextView) View_Main.findViewById(R.id.TextView_group4);
        TextView_info4 = (TextView) View_Main.findViewById(R.id.TextView_info4);
        ListView_group4 = (ListView) View_Main.findViewById(R.id.ListView_group4);
        RelativeLayout_tdPtt4 = (RelativeLayout) View_Main.findViewById(R.id.RelativeLayout_tdPtt4);

        TextView_Net = (TextView) View_About.findViewById(R.id.TextView_Net);
        // The custom build replaces the network label on the About screen with a fixed text.
        if (Config.isSOLIDNETTDPTT()) {
            TextView_Net.setText("www.vendor-site.example");
        }
        ImageView_openDrawer.setOnClickListener(myViewClickListener);//左上角抽屉图标

        // Forces the save-audio switch visible whatever the layout says; the row holding it still
        // decides whether it enters the settings list.
        setVisibility(Switch_saveAudio, View.VISIBLE);
        // The recording volume bar is optional in the layout; when present its range comes from
        // Config and its position from the RecordingVolume preference. Both bars report changes to
        // the activity's shared seek bar listener.
        if (SeekBar_RecordingVolume != null) {
            SeekBar_RecordingVolume.setMax(Config.getMaxRecordVolume());
            int recordingVolume = AndroidUtil.loadSharedPreferences(mainView, "RecordingVolume", Constant.getDefaultRecordingVolume());
            SeekBar_RecordingVolume.setProgress(recordingVolume);
            SeekBar_RecordingVolume.setOnSeekBarChangeListener(mainView.getSeekBarChangeListener());
        }
        // Loudness enhancement has a fixed range of 0 to 20 and is looked up without a null check,
        // so the layout must contain this bar.
        SeekBar_loudnessEnhance.setMax(20);
        int loudnessEnhance = AndroidUtil.loadSharedPreferences(mainView, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
        SeekBar_loudnessEnhance.setProgress(loudnessEnhance);
        SeekBar_loudnessEnhance.setOnSeekBarChangeListener(mainView.getSeekBarChangeListener());


        // Placeholder until updateName is called with the signed-in user's name.
        TextView_name.setText(mainView.getString(R.string.nowIsNotLogged));

        // Each switch gets its listener before setChecked, so restoring a stored value that
        // differs from the layout's initial state fires the activity's shared listener during
        // construction; the Speex and SOS-only switches read their value first, but the listener
        // is still attached before the restore.
        this.Switch_autoStartUI
                .setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
        boolean autoStartUI = AndroidUtil.loadSharedPreferences(mainView, "AutoStartUI",
                Constant.getDefaultAutoStart());
        Switch_autoStartUI.setChecked(autoStartUI);
        this.Switch_autoLogin
                .setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
        boolean autoLogin = AndroidUtil.loadSharedPreferences(mainView, "AutoLogin",
                Constant.getAutoLogin(mainView));
        Switch_autoLogin.setChecked(autoLogin);

        this.Switch_pttVibrations
                .setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
        boolean isChecked = AndroidUtil.loadSharedPreferences(mainView,
                Constant.PTTVibrations, false);
        Switch_pttVibrations.setChecked(isChecked);
        this.Switch_speechPromptingStart
                .setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
        boolean speechStart = AndroidUtil.loadSharedPreferences(mainView,
                "SpeechPromptingStart", Constant.getDefaultSpeechPromptingStart());
        Switch_speechPromptingStart.setChecked(speechStart);

        this.Switch_speechPromptingEnd
                .setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
        boolean speechEnd = AndroidUtil.loadSharedPreferences(mainView,
                "SpeechPromptingEnd", Constant.getDefaultSpeechPromptingEnd());
        Switch_speechPromptingEnd.setChecked(speechEnd);
        this.Switch_busyAlert
                .setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
        boolean busyAlert = AndroidUtil.loadSharedPreferences(mainView, "BusyAlert", Constant.getDefaultBusyAlert());
        Switch_busyAlert.setChecked(busyAlert);
        this.Switch_saveAudio
                .setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
        boolean recordAudio = AndroidUtil.loadSharedPreferences(mainView,
                "RecordAudio", Constant.getDefaultSaveAudio());
        Switch_saveAudio.setChecked(recordAudio);

        boolean speex = AndroidUtil.loadSharedPreferences(mainView, "Speex", Constant.getDefaultSpeex());
        Switch_speex.setOnCheckedChangeListener(myCompondButtonCheckedChangeListener);
        Switch_speex.setChecked(speex);

        boolean sosOnly = AndroidUtil.loadSharedPreferences(mainView,
                Constant.SOSOnly, false);
        this.Switch_SOSOnly
                .setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
        Switch_SOSOnly.setChecked(sosOnly);
        this.Switch_displayMicrophone
                .setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
        boolean DisplayMicrophone = AndroidUtil.loadSharedPreferences(mainView,
                "DisplayMicrophone", Constant.getDefaultDisplayMicrophone());
        Switch_displayMicrophone.setChecked(DisplayMicrophone);
        this.Switch_displaySOS
                .setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
        boolean DisplaySOS = AndroidUtil.loadSharedPreferences(mainView,
                "DisplaySOS", Constant.getDefaultDisplaySOS());
        Switch_displaySOS.setChecked(DisplaySOS);
        this.Switch_showOfflineUser
                .setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
        boolean isShowOffLineUser = AndroidUtil.loadSharedPreferences(mainView,
                "ShowOfflineUser", Constant.getDefaultShowOffLineUser());
        Switch_showOfflineUser.setChecked(isShowOffLineUser);

        initMultipleView();

        PopupWindow_userMenu.setFocusable(true);
        PopupWindow_userMenu.setBackgroundDrawable(new ColorDrawable(0));

        ImageView_close.setOnClickListener(myViewClickListener);

        TextView_version.setText(mainView.getString(R.string.ForAndroid, AndroidUtil.getVersionName(mainView)));

        Spinner_language = (Spinner) View_Main.findViewById(R.id.Spinner_language);

        // Only two languages exist, so any stored index above 1 is reset to 0 and saved back; a
        // stored 3, for example, becomes 0.
        int language = AndroidUtil.loadSharedPreferences(mainView, "Language", 0);
        if (language > 1) {
            language = 0;
            AndroidUtil.saveSharedPreferences(mainView, "Language", language);
        }
        // Spinner positions match the stored Language index: 0 is English, 1 is Polski.
        String arr[] = {"English", "Polski"};
        ArrayAdapter<String> Adapter_language = new ArrayAdapter<String>(mainView,
                R.layout.simple_spinner_item_3dptt2, arr);
        Adapter_language.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_3dptt3);
        Spinner_language.setAdapter(Adapter_language);
        Spinner_language.setSelection(language);

        // The spinner reports the initial setSelection through onItemSelected, and that position
        // equals realLanguage, so nothing happens at startup; only a different choice calls
        // changeLanguage, which saves and restarts the app.
        final int realLanguage = language;
        Spinner_language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (realLanguage != position) {
                    changeLanguage(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The multi-PTT rows are shown only in the big-screen version, and initSettingItems takes
        // a row only when it is visible, so other versions get no Multi PTT section.
        if (Config.IsVersionType(Config.Version_3DPTT_BigScreen)) {
            RelativeLayout_MultiplePtt2.setVisibility(View.VISIBLE);
            RelativeLayout_MultiplePtt3.setVisibility(View.VISIBLE);
            RelativeLayout_MultiplePtt4.setVisibility(View.VISIBLE);
            initBigScreenViewHeight();
        }

        // In the normal version the main speak button shows the fixed label PTT.
        if (Config.IsVersionType(Config.Version_3DPTT_Normal)) {
            Button_speak.setText("PTT");
        }

        //单兵定制，隐藏语言切换按钮，只显示英文
        if (Config.isSOLIDNETTDPTT()) {
            // The custom build hides the language spinner and shows a fixed English label instead,
            // and changeLanguage ignores calls in that build.
            Spinner_language.setVisibility(View.GONE);
            TextView textView = (TextView) View_Main.findViewById(R.id.TextView_language);
            textView.setVisibility(View.VISIBLE);
            textView.setText("English");
        }

        // setPageViewList needs the pager adapters made in initMultipleView, initExpandSetting
        // needs the settings rows looked up above, and updateMultiplePTTVISIBLE then rebuilds
        // pages for the real channel count.
        setPageViewList();
        initExpandSetting();
        updateMultiplePTTVISIBLE();
    }

    /**
     * Restores the three multi-PTT switches from preferences, gives each pager its own adapter,
     * and wires tabs, speak buttons, group headers, map menu buttons and list adapters to the
     * shared listeners.
     */
    private void initMultipleView() {
        this.Switch_MultiplePtt2.setOnCheckedChangeListener(myCompondButtonCheckedChangeListener);
        boolean isOpenPtt2 = AndroidUtil.loadSharedPreferences(mainView, Constant.Multiple2, false);
        Switch_MultiplePtt2.setChecked(isOpenPtt2);
        this.Switch_MultiplePtt3.setOnCheckedChangeListener(myCompondButtonCheckedChangeListener);
        boolean isOpenPtt3 = AndroidUtil.loadSharedPreferences(mainView, Constant.Multiple3, false);
        Switch_MultiplePtt3.setChecked(isOpenPtt3);
        this.Switch_MultiplePtt4.setOnCheckedChangeListener(myCompondButtonCheckedChangeListener);
        boolean isOpenPtt4 = AndroidUtil.loadSharedPreferences(mainView, Constant.Multiple4, false);
        Switch_MultiplePtt4.setChecked(isOpenPtt4);

        // Four adapter instances of one class; each asks pageViewList for its count and picks its
        // page list by comparing the container with the pagers.
        PagerAdapter_main = new MainPagerAdapter();
        PagerAdapter_main2 = new MainPagerAdapter();
        PagerAdapter_main3 = new MainPagerAdapter();
        PagerAdapter_main4 = new MainPagerAdapter();
        ViewPager_main.setAdapter(PagerAdapter_main);
        ViewPager_main2.setAdapter(PagerAdapter_main2);
        ViewPager_main3.setAdapter(PagerAdapter_main3);
        ViewPager_main4.setAdapter(PagerAdapter_main4);

        // One listener serves all four pagers, so a setCurrentItem call can run onPageSelected up
        // to four times, once per pager that changes page.
        mainPageChangeListener = new MainPageChangeListener();
        ViewPager_main.addOnPageChangeListener(mainPageChangeListener);
        ViewPager_main2.addOnPageChangeListener(mainPageChangeListener);
        ViewPager_main3.addOnPageChangeListener(mainPageChangeListener);
        ViewPager_main4.addOnPageChangeListener(mainPageChangeListener);

        LinearLayout_tab1.setOnClickListener(myViewClickListener);
        LinearLayout_tab2.setOnClickListener(myViewClickListener);
        LinearLayout_tab3.setOnClickListener(myViewClickListener);
        LinearLayout_tab4.setOnClickListener(myViewClickListener);

        // Tags 1 to 4 identify the channel; SpeakButtonTounchHandler casts the tag to Integer, so
        // every button given that handler must carry an int tag.
        Button_speak.setFocusable(true);
        speakButtonTounchHandler = new SpeakButtonTounchHandler();
        Button_speak.setOnTouchListener(speakButtonTounchHandler);
        Button_speak.setOnKeyListener(speakButtonKeyListener);
        Button_speak.setTag(1);

        Button_speak2.setFocusable(true);
        Button_speak2.setOnTouchListener(speakButtonTounchHandler);
        Button_speak2.setOnKeyListener(speakButtonKeyListener);
        Button_speak2.setTag(2);

        Button_speak3.setFocusable(true);
        Button_speak3.setOnTouchListener(speakButtonTounchHandler);
        Button_speak3.setOnKeyListener(speakButtonKeyListener);
        Button_speak3.setTag(3);

        Button_speak4.setFocusable(true);
        Button_speak4.setOnTouchListener(speakButtonTounchHandler);
        Button_speak4.setOnKeyListener(speakButtonKeyListener);
        Button_speak4.setTag(4);

        ImageView_ellipsis.setOnClickListener(myViewClickListener);
        RelativeLayout_group.setOnClickListener(myViewClickListener);
        RelativeLayout_group1.setOnClickListener(myViewClickListener);
        RelativeLayout_group2.setOnClickListener(myViewClickListener);
        RelativeLayout_group3.setOnClickListener(myViewClickListener);
        RelativeLayout_group4.setOnClickListener(myViewClickListener);

        ImageView_closePopupMapMenu.setOnClickListener(myViewClickListener);
        Button_showAllMember.setOnClickListener(myViewClickListener);
        Button_showRealTimeMember.setOnClickListener(myViewClickListener);
        Button_showOnlineMember.setOnClickListener(myViewClickListener);

        // Restores the highlight of the map member filter chosen earlier: 0 marks show-all, 3
        // real-time and 2 online, the same codes the click handler passes to showPosition. Any
        // other stored value leaves the layout's default backgrounds.
        int i = AndroidUtil.loadSharedPreferences(mainView, "ShowType", 0);
        if (i == 0) {
            Button_showAllMember.setBackgroundResource(AndroidUtil.getDrawableResourceId("border_button_dark_3dptt"));
            Button_showRealTimeMember.setBackgroundResource(AndroidUtil.getDrawableResourceId("border_button_3dptt"));
            Button_showOnlineMember.setBackgroundResource(AndroidUtil.getDrawableResourceId("border_button_3dptt"));
        } else if (i == 3) {
            Button_showAllMember.setBackgroundResource(AndroidUtil.getDrawableResourceId("border_button_3dptt"));
            Button_showRealTimeMember.setBackgroundResource(AndroidUtil.getDrawableResourceId("border_button_dark_3dptt"));
            Button_showOnlineMember.setBackgroundResource(AndroidUtil.getDrawableResourceId("border_button_3dptt"));
        } else if (i == 2) {
            Button_showAllMember.setBackgroundResource(AndroidUtil.getDrawableResourceId("border_button_3dptt"));
            Button_showRealTimeMember.setBackgroundResource(AndroidUtil.getDrawableResourceId("border_button_3dptt"));
            Button_showOnlineMember.setBackgroundResource(AndroidUtil.getDrawableResourceId("border_button_dark_3dptt"));
        }

        //在地图上是否显示成员名称
        Switch_ShowNameOnMap.setOnCheckedChangeListener(myCompondButtonCheckedChangeListener);
        // Restored after its listener is attached, so a stored value that differs from the layout
        // default reaches the activity's listener at startup.
        boolean showNameOnMap = AndroidUtil.loadSharedPreferences(mainView,
                "ShowNameOnMap", Constant.getDefaultShowNameOnMap());
        Switch_ShowNameOnMap.setChecked(showNameOnMap);

        //设置对应组列表的适配器
        ListView_group.setAdapter(groupListAdapter);
        // ListView_group and ListView_group1 share groupListAdapter, so they list the same rows;
        // each list gets its own click listener instance, and the listener branches on the parent
        // list.
        ListView_group.setOnItemClickListener(new GroupListItemClickListener());
        ListView_group1.setAdapter(groupListAdapter);
        ListView_group1.setOnItemClickListener(new GroupListItemClickListener());
        ListView_group2.setAdapter(groupListAdapter2);
        ListView_group2.setOnItemClickListener(new GroupListItemClickListener());
        ListView_group3.setAdapter(groupListAdapter3);
        ListView_group3.setOnItemClickListener(new GroupListItemClickListener());
        ListView_group4.setAdapter(groupListAdapter4);
        ListView_group4.setOnItemClickListener(new GroupListItemClickListener());

        //设置对应用户列表的适配器
        UserListItemClickListener userItemClickListener = new UserListItemClickListener();
        // All four user lists share one click and one long-click listener; the row's User tag
        // carries the id, so the listener does not need to know which list fired.
        ListView_user.setAdapter(userListAdapter);
        ListView_user.setOnItemLongClickListener(myItemLongClickListener);
        ListView_user.setOnItemClickListener(userItemClickListener);
        ListView_user2.setAdapter(userListAdapter2);
        ListView_user2.setOnItemLongClickListener(myItemLongClickListener);
        ListView_user2.setOnItemClickListener(userItemClickListener);
        ListView_user3.setAdapter(userListAdapter3);
        ListView_user3.setOnItemLongClickListener(myItemLongClickListener);
        ListView_user3.setOnItemClickListener(userItemClickListener);
        ListView_user4.setAdapter(userListAdapter4);
        ListView_user4.setOnItemLongClickListener(myItemLongClickListener);
        ListView_user4.setOnItemClickListener(userItemClickListener);



    }

    /**
     * Big-screen sizing from the screen height. With 1920 px the four speak buttons get 384 px,
     * the top area 640 px and the page area starts 640 px down; the channel info blocks and the
     * tab bar use fixed dp margins.
     */
    private void initBigScreenViewHeight() {
        Button_speak.getLayoutParams().height = deviceHeight / 5;
        Button_speak2.getLayoutParams().height = deviceHeight / 5;
        Button_speak3.getLayoutParams().height = deviceHeight / 5;
        Button_speak4.getLayoutParams().height = deviceHeight / 5;

        RelativeLayout.LayoutParams TopLp = (RelativeLayout.LayoutParams) RelativeLayout_top.getLayoutParams();
        RelativeLayout.LayoutParams ViewLp = (RelativeLayout.LayoutParams) RelativeLayout_pageView.getLayoutParams();
        LinearLayout.LayoutParams InfoLp1 = (LinearLayout.LayoutParams) LinearLayout_tdInfo1.getLayoutParams();
        LinearLayout.LayoutParams InfoLp2 = (LinearLayout.LayoutParams) LinearLayout_tdInfo2.getLayoutParams();
        LinearLayout.LayoutParams InfoLp3 = (LinearLayout.LayoutParams) LinearLayout_tdInfo3.getLayoutParams();
        LinearLayout.LayoutParams InfoLp4 = (LinearLayout.LayoutParams) LinearLayout_tdInfo4.getLayoutParams();
        RelativeLayout.LayoutParams TabLp = (RelativeLayout.LayoutParams) LinearLayout_tabs.getLayoutParams();

        TopLp.height = deviceHeight / 3;
        ViewLp.topMargin = deviceHeight / 3;
        InfoLp1.topMargin = AndroidUtil.getDp(mainView,R.dimen.dp110);
        InfoLp2.topMargin = AndroidUtil.getDp(mainView,R.dimen.dp110);
        InfoLp3.topMargin = AndroidUtil.getDp(mainView,R.dimen.dp110);
        InfoLp4.topMargin = AndroidUtil.getDp(mainView,R.dimen.dp110);
        TabLp.topMargin = AndroidUtil.getDp(mainView,R.dimen.dp15);

    }


    //返回地图筛选界面
    public View getLinearLayout_mapMenu() {
        // Returns the same view the map manager created, now hosted inside Dialog_mapMenu.
        return LinearLayout_mapMenu;
    }

    public void ConstructLoginView() {
        mainView.setContentView(View_Login);
    }

    public View getMainView() {
        return View_Main;
    }

    /**
     * Moves all four pagers to the same index, so every channel shows the same tab; each pager
     * that changes page calls onPageSelected on its own.
     */
    public void setCurrentItem(int item) {
        Log.i(TAG, "setCurrentItem：" + item);
        ViewPager_main.setCurrentItem(item);
        ViewPager_main2.setCurrentItem(item);
        ViewPager_main3.setCurrentItem(item);
        ViewPager_main4.setCurrentItem(item);
        Log.i(TAG, "setCurrentItem：" + ViewPager_main2.getCurrentItem() + ":" + ViewPager_main4.getCurrentItem());
    }

    public void openLeftDrawer() {
        DrawerLayout_main.openDrawer(Gravity.LEFT);
    }

    /**
     * Closes only when the left drawer is open, so the call is harmless when it is already closed.
     */
    public void closeLeftDrawer() {
        if (DrawerLayout_main.isDrawerOpen(Gravity.LEFT)) {
            DrawerLayout_main.closeDrawer(Gravity.LEFT);
        }
    }

    /**
     * Restyles the tab bar and speak buttons for the selected page and triggers the page's show
     * action on the activity; shared by all four pagers.
     */
    class MainPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Read by showMenu, which opens the user menu only while the user page is current.
            currentPage = position;

            //设置页面的顶部图标等隐藏
            ImageView_logo.setVisibility(View.VISIBLE);
            // Every tab is first reset to the unselected style and every speak button to 200dp;
            // the branch for the selected page then highlights its tab and may shrink the buttons.
            ImageView_logo2.setVisibility(View.GONE);
            ImageView_ellipsis.setVisibility(View.GONE);
            TextView_tab1.setTextColor(mainView.getResources().getColor(R.color.text_default));
            TextView_tab2.setTextColor(mainView.getResources().getColor(R.color.text_default));
            TextView_tab3.setTextColor(mainView.getResources().getColor(R.color.text_default));
            TextView_tab4.setTextColor(mainView.getResources().getColor(R.color.text_default));
            RelativeLayout_tab1.setBackgroundResource(R.color.transparent);
            RelativeLayout_tab2.setBackgroundResource(R.color.transparent);
            RelativeLayout_tab3.setBackgroundResource(R.color.transparent);
            RelativeLayout_tab4.setBackgroundResource(R.color.transparent);
            Button_speak.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = Button_speak.getLayoutParams();
            lp.height = mainView.getResources().getDimensionPixelOffset(R.dimen.dp200);//底下的主动对讲按钮的高度

            ViewGroup.LayoutParams lp2 = Button_speak2.getLayoutParams();
            lp2.height = mainView.getResources().getDimensionPixelOffset(R.dimen.dp200);

            ViewGroup.LayoutParams lp3 = Button_speak3.getLayoutParams();
            lp3.height = mainView.getResources().getDimensionPixelOffset(R.dimen.dp200);

            ViewGroup.LayoutParams lp4 = Button_speak4.getLayoutParams();
            lp4.height = mainView.getResources().getDimensionPixelOffset(R.dimen.dp200);


            mainView.hideSoftInputFromWindow();
            // Restores the multi-column weight from lastWeightSum, since the map page below
            // narrows it to 1 and another page must undo that.
            LinearLayout_MultipleView.setWeightSum(lastWeightSum);
            // Page_Message and Page_Map are -1 when their page is left out, so a real position
            // never selects those branches.
            if (position == Page_Channel) {
                TextView_tab1.setTextColor(mainView.getResources().getColor(R.color.white));
                RelativeLayout_tab1.setBackgroundResource(AndroidUtil.getDrawableResourceId("shape_oval_3dptt"));
            } else if (position == Page_Contact) {
                TextView_tab2.setTextColor(mainView.getResources().getColor(R.color.white));
                RelativeLayout_tab2.setBackgroundResource(AndroidUtil.getDrawableResourceId("shape_oval_3dptt"));
                lp.height = mainView.getResources().getDimensionPixelOffset(R.dimen.dp100);
                lp2.height = mainView.getResources().getDimensionPixelOffset(R.dimen.dp100);
                lp3.height = mainView.getResources().getDimensionPixelOffset(R.dimen.dp100);
                lp4.height = mainView.getResources().getDimensionPixelOffset(R.dimen.dp100);

                TextView_subTitle.setText(mainView.getString(R.string.User) + ":");
                Drawable createDrawable = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("select"));
                createDrawable.setBounds(0, 0, 40, 40);
                // Pauses the map and refreshes the user lists for the newly shown page.
                doOnShowUser();

            } else if (position == Page_Message) {
                // 多个聊天室时需要分别打开对应组的消息
                mainView.updateDetaulMessageViewTop(lastWeightSum);
                TextView_tab3.setTextColor(mainView.getResources().getColor(R.color.white));
                RelativeLayout_tab3.setBackgroundResource(AndroidUtil.getDrawableResourceId("shape_oval_3dptt"));
                TextView_subTitle.setText(mainView.getString(R.string.Message) + ":");
                lp.height = mainView.getResources().getDimensionPixelOffset(R.dimen.dp100);
                lp2.height = mainView.getResources().getDimensionPixelOffset(R.dimen.dp100);
                lp3.height = mainView.getResources().getDimensionPixelOffset(R.dimen.dp100);
                lp4.height = mainView.getResources().getDimensionPixelOffset(R.dimen.dp100);
                // With more than one channel, each channel's message view is opened on its own
                // group. newGroupId2..4 fall to 0 when the active id is 0.
                if (lastWeightSum > 1) {
                    long newGroupId = mainView.getService().GetActiveGroupId();
                    // Every group tag in this class is built with 1 as the second argument;
                    // showMenu builds a user tag with 0.
                    MessageTag tag = new MessageTag(newGroupId, 1);
                    tag.setName(mainView.getService().GetGroupNameFromAllGroup(newGroupId));
                    mainView.getDetailMessageManager().notifyOpenView(tag);
                    long newGroupId2 = newGroupId != 0 ? selectGroupId2 : newGroupId;
                    long newGroupId3 = newGroupId != 0 ? selectGroupId3 : newGroupId;
                    long newGroupId4 = newGroupId != 0 ? selectGroupId4 : newGroupId;
                    MessageTag tag2 = new MessageTag(newGroupId2, 1);
                    tag2.setName(mainView.getService().GetGroupNameFromAllGroup(newGroupId2));
                    mainView.getDetailMessageManager2().notifyOpenView(tag2);
                    MessageTag tag3 = new MessageTag(newGroupId3, 1);
                    tag3.setName(mainView.getService().GetGroupNameFromAllGroup(newGroupId3));
                    mainView.getDetailMessageManager3().notifyOpenView(tag3);
                    MessageTag tag4 = new MessageTag(newGroupId4, 1);
                    tag4.setName(mainView.getService().GetGroupNameFromAllGroup(newGroupId4));
                    mainView.getDetailMessageManager4().notifyOpenView(tag4);
                }
                // Runs in both single- and multi-channel mode after the per-channel message views
                // are set.
                mainView.doOnShowMessage();
            } else if (position == Page_Map) {
                ImageView_logo.setVisibility(View.GONE);
                ImageView_logo2.setVisibility(View.VISIBLE);
                ImageView_ellipsis.setVisibility(View.VISIBLE);
                TextView_tab4.setTextColor(mainView.getResources().getColor(R.color.white));
                RelativeLayout_tab4.setBackgroundResource(AndroidUtil.getDrawableResourceId("shape_oval_3dptt"));
                lp.height = mainView.getResources().getDimensionPixelOffset(R.dimen.dp100);
                lp2.height = mainView.getResources().getDimensionPixelOffset(R.dimen.dp100);
                lp3.height = mainView.getResources().getDimensionPixelOffset(R.dimen.dp100);
                lp4.height = mainView.getResources().getDimensionPixelOffset(R.dimen.dp100);
                mainView.doOnShowMap();
                // On the map page the multi-channel area collapses to one weight unit so the map
                // takes the full width.
                LinearLayout_MultipleView.setWeightSum(1);
            }
            // The big-screen version overrides the sizes above with fractions of the screen
            // height: with 1920 px, 384 px on the channel page and 274 px (1920 / 7 with integer
            // division) on every other page.
            if (Config.IsVersionType(Config.Version_3DPTT_BigScreen)) {
                if (position == Page_Channel) {
                    lp.height = deviceHeight / 5;
                    lp2.height = deviceHeight / 5;
                    lp3.height = deviceHeight / 5;
                    lp4.height = deviceHeight / 5;
                } else {
                    lp.height = deviceHeight / 7;
                    lp2.height = deviceHeight / 7;
                    lp3.height = deviceHeight / 7;
                    lp4.height = deviceHeight / 7;
                }
            }

            // The layout params were changed in place; setting them again makes each button
            // request a new layout with its new height.
            Button_speak.setLayoutParams(lp);
            Button_speak2.setLayoutParams(lp2);
            Button_speak3.setLayoutParams(lp3);
            Button_speak4.setLayoutParams(lp4);
            // Refreshes every group list and the user lists for the new page.
            notifyDataSetChanged();
        }

    }

    /**
     * Shows the active group on every group label. In buddy mode without a temporary group only a
     * log line is written; when not in any group every label shows the not-in-group text;
     * otherwise channel 1 shows the active group and any extra channel still at 0 is assigned it.
     */
    public void updateChannel() {
        String groupName = mainView.getService().GetActiveGroupName();
        activeId = mainView.getService().GetActiveGroupId();
        if (!mainView.getService().HasTmpGroup()
                && PocService.ShowType == PocService.ShowBuddy) {
            Log.e("UpdateGroup", mainView.getString(R.string.buddyList));
        } else if (mainView.getService().isNotInGroup()) {
            Log.e("UpdateGroup", "isNotInGroup");
            TextView_group.setText(mainView.getString(R.string.notInGroup));
            TextView_channelName.setText(mainView.getString(R.string.notInGroup));
            TextView_group1.setText(mainView.getString(R.string.notInGroup));
            TextView_group2.setText(mainView.getString(R.string.notInGroup));
            TextView_group3.setText(mainView.getString(R.string.notInGroup));
            TextView_group4.setText(mainView.getString(R.string.notInGroup));
        } else {
            Log.e("UpdateGroup", groupName);
            TextView_group.setText(groupName);
            TextView_channelName.setText(groupName);
            Log.i(TAG, "selectGroupId3:" + selectGroupId3 + ":" + activeId);
            TextView_group1.setText(groupName);
            // First fill for an unassigned channel: with selectGroupId2 at 0 and active id 17,
            // channel 2 becomes 17 and its label shows the active name; a channel with its own
            // choice keeps it.
            if (selectGroupId2 == 0) {
                selectGroupId2 = activeId;
                TextView_group2.setText(groupName);
            }
            if (selectGroupId3 == 0) {
                selectGroupId3 = activeId;
                TextView_group3.setText(groupName);
            }
            if (selectGroupId4 == 0) {
                selectGroupId4 = activeId;
                TextView_group4.setText(groupName);
            }
            // When the second detail message view still has a tag id of 0 and several channels are
            // open, message views 2 to 4 are opened on the groups just assigned. Any exception
            // from these calls is logged, so notifyDataSetChanged below still runs.
            try {
                if (mainView.getDetailMessageManager2().getMessageTag().getId() == 0 && lastWeightSum > 1) {
                    MessageTag e1 = new MessageTag(selectGroupId2, 1);
                    e1.setName(mainView.getService().GetGroupNameFromAllGroup(selectGroupId2));
                    mainView.getDetailMessageManager2().notifyOpenView(e1);
                    MessageTag e2 = new MessageTag(selectGroupId3, 1);
                    e2.setName(mainView.getService().GetGroupNameFromAllGroup(selectGroupId3));
                    mainView.getDetailMessageManager3().notifyOpenView(e2);
                    MessageTag e3 = new MessageTag(selectGroupId4, 1);
                    e3.setName(mainView.getService().GetGroupNameFromAllGroup(selectGroupId4));
                    mainView.getDetailMessageManager4().notifyOpenView(e3);
                }
            } catch (Exception e) {
                Log.i(TAG, "updateChannle:" + e.getMessage());
            }
        }
        // Reached in all three branches, so the lists are redrawn even when only a log line was
        // written.
        notifyDataSetChanged();
    }

    /**
     * Rebuilds all four page lists. With messages on and the map shown, pager 1 gets Group 0, User
     * 1, Message 2, Map 3; with messages off, the map becomes 2 and Page_Message becomes -1.
     * Pagers 2 to 4 get a blank at 0, their user page at 1, a detail message view at the message
     * slot only when more than one channel is open, and a blank at the map slot.
     */
    public void setPageViewList() {
        pageViewList.clear();
        pageViewList2.clear();
        pageViewList3.clear();
        pageViewList4.clear();
        pageViewList.add(View_Group);
        Page_Contact = 1;
        pageViewList.add(View_User);
        LinearLayout_tab2.setVisibility(View.VISIBLE);
        pageViewList2.add(view1);
        pageViewList2.add(View_User2);
        pageViewList3.add(view3);
        pageViewList3.add(View_User3);
        pageViewList4.add(view5);
        pageViewList4.add(View_User4);
        // index starts at 1, the user page, and is incremented before each optional page, so the
        // next optional page takes the next position.
        boolean hasMessage = Config.enableMessageFunction();
        int index = 1;
        if (hasMessage) {
            Page_Message = ++index;
            // With several channels each pager pages the detail message view of its own channel;
            // with one channel, pager 1 pages the sorted message overview instead.
            if (lastWeightSum > 1) {
                pageViewList.add(mainView.getDetailMessageManager().getView());
                pageViewList2.add(mainView.getDetailMessageManager2().getView());
                pageViewList3.add(mainView.getDetailMessageManager3().getView());
                pageViewList4.add(mainView.getDetailMessageManager4().getView());
            } else {
                pageViewList.add(mainView.getSortMessageManager().getView());
            }
            LinearLayout_tab3.setVisibility(View.VISIBLE);
        } else {
            Page_Message = -1;
            LinearLayout_tab3.setVisibility(View.GONE);
        }
        // When the map is shown pagers 2 to 4 only get blanks at its slot, so the map itself
        // appears once, in pager 1.
        if (mainView.needShowMap()) {
            Page_Map = ++index;
            pageViewList.add(mainView.getMapManager().getView());
            pageViewList2.add(view7);
            pageViewList3.add(view8);
            pageViewList4.add(view9);
            LinearLayout_tab4.setVisibility(View.VISIBLE);
        } else {
            Page_Map = -1;
            LinearLayout_tab4.setVisibility(View.GONE);
        }
        Log.i(TAG, "setPageViewList:" + pageViewList2.size());
        // MainPagerAdapter.getItemPosition returns POSITION_NONE, so these calls make each pager
        // drop and re-create every page from the rebuilt lists.
        PagerAdapter_main.notifyDataSetChanged();
        PagerAdapter_main2.notifyDataSetChanged();
        PagerAdapter_main3.notifyDataSetChanged();
        PagerAdapter_main4.notifyDataSetChanged();
    }

    /**
     * Reports pager 1 only; the other pagers are moved to the same index by setCurrentItem.
     */
    public int getCurrentItem() {
        return ViewPager_main.getCurrentItem();
    }

    /**
     * 初始化设置项目的主界面
     */
    public void initExpandSetting() {
        // The expand view keeps references to settingGroupNames and settingItems, so
        // initSettingItems can refill them in place and notifyDataSetChanged then shows the new
        // content.
        ExpandView_setting = (MyExpandView) mainView.getLayoutInflater().inflate(R.layout.expand_view, null);
        ExpandView_setting.setGroupNames(settingGroupNames);
        ExpandView_setting.setItems(settingItems);
        MyExpandView.MyExpandViewAdapter adapter = new SettingExpandViewAdapter();
        ExpandView_setting.setAdapter(adapter);
        // Fills the two lists; does nothing unless the setting show type is the expand type.
        updateSettingItems();

        // The expandable scroll view is shown and the plain content view hidden, so settings
        // appear only in sections.
        setVisibility(ScrollView_setting_expend, View.VISIBLE);
        setVisibility(ScrollView_setting_content, View.GONE);

        // Group headers are matched by their label: the About header swaps the whole screen to
        // View_About. Other headers collapse when open; opening one outside China with a stored
        // account first asks for the app password and leaves expansion to expandSettingGroup.
        ExpandView_setting.setOnGroupClickListener(new MyExpandView.OnGroupClickListener() {
            @Override
            public void onGroupClick(int position) {
                Log.i("onGroupClick", "position:" + position);
                if (settingGroupNames.get(position).equals(mainView.getString(R.string.AboutApp))) {
                    isMainView=false;
                    mainView.setContentView(View_About);
                } else {
                    if (ExpandView_setting.isGroupExpanded(position)) {
                        ExpandView_setting.collapseGroup(position);
                    } else {
                        // In China, and when no account is stored, a section expands at once
                        // without the password check.
                        if (!CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))) {
                            String account = AndroidUtil.loadSharedPreferences(mainView,
                                    "Account", null);
                            Log.i("ExpandView_setting", "account:" + account);
                            if (TextUtils.isEmpty(account)) {
                                ExpandView_setting.expandGroup(position);
                            } else {
                                // The position is kept so expandSettingGroup can open it once the
                                // password manager accepts the password.
                                lastExpandGroupPosition = position;
                                mainView.getAppPasswordManager().checkAppPassword();
                            }
                        } else {
                            ExpandView_setting.expandGroup(position);
                        }
                    }
                }
            }
        });

        ExpandView_setting.setOnGroupExpandListener(new MyExpandView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(final int position, final View groupView) {
                // Posted to the handler so the check runs after the expansion has been laid out.
                // When the header is off screen the scroll goes to header height times position,
                // so the third section with 48 px headers scrolls to 96 px; this assumes all
                // headers have the same height.
                mainView.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        int top = position;
                        if (top < 0) {
                            top = 0;
                        }
                        // 判断组项是否可见
                        Rect rect = new Rect();
                        // getLocalVisibleRect returns false when no part of the header is visible
                        // inside the scroll view.
                        if (!groupView.getLocalVisibleRect(rect)) {
                            ScrollView_setting_expend.smoothScrollTo(0, groupView.getHeight() * top);
                        }
                    }
                });
            }
        });

        // addView first detaches the expand view from any earlier parent, so calling
        // initExpandSetting again does not fail on a view that already has a parent.
        addView(LinearLayout_setting_content, ExpandView_setting);
        /*
         * 当内容变化时的动画
         */
        LayoutTransition transition = new LayoutTransition();
        // The LayoutTransition animates children being added, removed or shown in the settings
        // container.
        LinearLayout_setting_content.setLayoutTransition(transition);

    }

    /**
     * Ignores a null view. A view that already has a parent must be removed from it first, since
     * ViewGroup.addView throws IllegalStateException for a child that has a parent.
     */
    public void addView(ViewGroup container, View view) {
        if (view != null) {
            if (view.getParent() != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }
            container.addView(view);
        }
    }

    /**
     * Builds up to four sections (General, Audio, Display, Multi PTT) from the rows that are
     * visible, removing each chosen row from its drawer parent so the expand view can host it,
     * then appends About. A section with no visible rows is left out, which moves later sections
     * up one position.
     */
    public void initSettingItems() {
        settingItems.clear();
        settingGroupNames.clear();
        ArrayList<View> items = null;
        {
            items = new ArrayList<View>();
            addSettingItemViews(items, RelativeLayout_autoStartUI);
            addSettingItemViews(items, RelativeLayout_autoLogin);
            addSettingItemViews(items, RelativeLayout_customizePTTButton);
            addSettingItemViews(items, RelativeLayout_customizeSOSButton);
            // Sections are added only when at least one row passed, so names and item lists stay
            // in step; if every General row is hidden, Audio becomes section 0.
            if (items.size() > 0) {
                settingGroupNames.add(mainView.getString(R.string.General));
                settingItems.add(items);
            }
        }
        {
            items = new ArrayList<View>();
            addSettingItemViews(items, LinearLayout_RecordingVolume);
            addSettingItemViews(items, LinearLayout_loudnessEnhance);
            addSettingItemViews(items, RelativeLayout_pttVibrations);
            addSettingItemViews(items, RelativeLayout_speechPromptingStart);
            addSettingItemViews(items, RelativeLayout_speechPromptingEnd);
            addSettingItemViews(items, RelativeLayout_busyAlert);
            addSettingItemViews(items, RelativeLayout_saveAudio);
            addSettingItemViews(items, RelativeLayout_speex);
            addSettingItemViews(items, RelativeLayout_SOSOnly);
            if (items.size() > 0) {
                settingGroupNames.add(mainView.getString(R.string.Audio));
                settingItems.add(items);
            }
        }
        {
            items = new ArrayList<View>();
            addSettingItemViews(items, RelativeLayout_displayMicrophone);
            addSettingItemViews(items, RelativeLayout_displaySOS);
            addSettingItemViews(items, RelativeLayout_ShowOfflineUser);
            if (items.size() > 0) {
                settingGroupNames.add(mainView.getString(R.string.Display));
                settingItems.add(items);
            }
        }
        {
            items = new ArrayList<View>();
            addSettingItemViews(items, RelativeLayout_MultiplePtt2);
            addSettingItemViews(items, RelativeLayout_MultiplePtt3);
            addSettingItemViews(items, RelativeLayout_MultiplePtt4);
            if (items.size() > 0) {
                // This section label is a fixed string rather than a string resource, so it is not
                // translated.
                settingGroupNames.add("Multi PTT");
                settingItems.add(items);
            }
        }
        // About is added without an item list, so settingGroupNames holds one more entry than
        // settingItems; onGroupClick handles About before any expansion.
        settingGroupNames.add(mainView.getString(R.string.AboutApp));
    }

    /**
     * Adds a settings row only when it is visible, detaching it from its current parent first; a
     * null row or a hidden one is skipped and stays where it is.
     */
    public void addSettingItemViews(ArrayList<View> items, View view) {
        if (view == null) {
            return;
        }
        // A row hidden by version checks never reaches the settings list, so showing a row must
        // happen before initSettingItems runs.
        if (view.getVisibility() == View.VISIBLE) {
            if (view.getParent() != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }
            items.add(view);
        }
    }

    /**
     * Null-safe wrapper used for optional layout views that some layouts do not contain.
     */
    private void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Safe to call before initExpandSetting, when the expand view is still null, and a no-op
     * unless the show type is the expand type.
     */
    public void updateSettingItems() {
        if (ExpandView_setting == null)
            return;
        // Refills the section lists in place, then asks the expand view to rebuild from them.
        if (Config.getSettingShowType() == Constant.Setting_ShowType_Expand) {
            initSettingItems();
            ExpandView_setting.notifyDataSetChanged();
        }
    }

    /**
     * 显示地图菜单
     */
    private void openMapMenu() {
        // The window is given a transparent background before show, and after show its attributes
        // are changed to sit at the top, full width and content height, with the slide animation
        // style.
        Dialog_mapMenu.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        Dialog_mapMenu.show();
        Window window = Dialog_mapMenu.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.pop_animation); // 添加动画
    }

    /**
     * 设置用户的显示类型
     *
     * @param type 显示类型
     */
    private void showPosition(int type) {
        //设置当前的显示类型
        AndroidUtil.saveSharedPreferences(mainView, "ShowType", type);
        // The filter type is saved before this check, so the choice persists even when the service
        // is missing or not running; the map is only refreshed when the service is running.
        if (mainView.getService() == null || !mainView.getService().isTaskRun()) {
            return;
        }
        // 清除轨迹
        mainView.getMapManager().clearTrack();
        // Clears old tracks, then asks the activity to redraw member positions with the newly
        // saved filter type.
        mainView.checkShowUsersPosition();
    }

    public void updateName(String name) {
        TextView_name.setText(name);
    }

    public void updateSpinnerGroup() {
        // No layout of this screen holds a group spinner (its groups are in ListView_group), so
        // the field stays null and there is nothing to fill.
        if (Spinner_group == null)
            return;

        String groupNames[] = mainView.getService().getAllGroupNames();

        ArrayAdapter<String> Adapter_group = new ArrayAdapter<String>(mainView,
                R.layout.simple_spinner_item_3dptt, groupNames);
        Adapter_group
                .setDropDownViewResource(R.layout.simple_spinner_dropdown_item_3dptt2);
        Spinner_group.setAdapter(Adapter_group);
        // The spinner is 0-based and the service's group index is 1-based, so group index 1
        // selects spinner position 0.
        Spinner_group.setSelection(mainView.getService().getActiveGroupIdx() - 1);
        Spinner_group.setOnItemSelectedListener(myAdapterViewSelectedListener);
    }

    /**
     * Redraws all four group lists; user lists 2 to 4 are refreshed only when several channels are
     * open, because each of their redraws asks the service for the group's users and sorts them
     * again.
     */
    public void notifyDataSetChanged() {
        Log.i(TAG, "notifyDataSetChanged");
        if (groupListAdapter != null) {
            groupListAdapter.notifyDataSetChanged();
            groupListAdapter2.notifyDataSetChanged();
            groupListAdapter3.notifyDataSetChanged();
            groupListAdapter4.notifyDataSetChanged();
        }
        if (userListAdapter != null) {
            userListAdapter.notifyDataSetChanged();
            if (lastWeightSum > 1) {
                userListAdapter2.notifyDataSetChanged();
                userListAdapter3.notifyDataSetChanged();
                userListAdapter4.notifyDataSetChanged();
            }
        }
    }

    /**
     * Handles a tap on a row of any group list; the row's tag, a Group set by
     * GroupListAdapter.getView, supplies the id.
     */
    public  class GroupListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            Group group = (Group) view.getTag();
            long groupId = group.getGroupId();
            Log.i(TAG, "IsTmpGroup" + mainView.getService().IsTmpGroup(position) + ":" + groupId);
            // Channel 1 lists enter the tapped group on the service, so channel 1 follows the
            // active group; in multi-channel mode the channel 1 message view also opens on that
            // group.
            if (parent == ListView_group || parent == ListView_group1) {
                mainView.getService().EnterGroup(groupId, false);
                if (lastWeightSum > 1) {
                    String groupName = mainView.getService().GetGroupNameFromAllGroup(groupId);
                    MessageTag tag = new MessageTag(groupId, 1);
                    tag.setName(groupName);
                    mainView.getDetailMessageManager().notifyOpenView(tag);
                }
            } else if (mainView.getService().IsTmpGroup(position) == 0) {
                if (parent == ListView_group2) {
                    selectGroupId2 = groupId;
                    // Removing before monitoring matters: RemoveMonitorGroup reads
                    // lastMonitorGroupId2, which monitorSelectGroup then overwrites with the new
                    // id; in the other order the group just chosen would be removed.
                    RemoveMonitorGroup(2);
                    monitorSelectGroup(2, groupId);
                    String groupName = mainView.getService().GetGroupNameFromAllGroup(groupId);
                    MessageTag tag2 = new MessageTag(groupId, 1);
                    tag2.setName(groupName);
                    mainView.getDetailMessageManager2().notifyOpenView(tag2);
                    TextView_group2.setText(groupName);
                } else if (parent == ListView_group3) {
                    selectGroupId3 = groupId;
                    RemoveMonitorGroup(3);
                    monitorSelectGroup(3, groupId);
                    String groupName = mainView.getService().GetGroupNameFromAllGroup(groupId);
                    MessageTag tag2 = new MessageTag(groupId, 1);
                    tag2.setName(groupName);
                    mainView.getDetailMessageManager3().notifyOpenView(tag2);
                    TextView_group3.setText(groupName);
                } else if (parent == ListView_group4) {
                    selectGroupId4 = groupId;
                    RemoveMonitorGroup(4);
                    monitorSelectGroup(4, groupId);
                    String groupName = mainView.getService().GetGroupNameFromAllGroup(groupId);
                    MessageTag tag2 = new MessageTag(groupId, 1);
                    tag2.setName(groupName);
                    mainView.getDetailMessageManager4().notifyOpenView(tag2);
                    TextView_group4.setText(groupName);
                }
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Toggles a user's selection for group actions; only while online and only when the service
     * has no temporary group, otherwise taps are ignored.
     */
    public  class UserListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (mainView.getCurrentStatus() != MainView.Status_Online)
                return;
            User user = (User) view.getTag();
            // The row's checkbox and the service's checked-id collection are changed together, so
            // they stay in agreement when the row is redrawn.
            if (!mainView.getService().HasTmpGroup()) {
                CheckBox checker = (CheckBox) view.findViewById(R.id.checker);
                if (checker.isChecked()) {
                    checker.setChecked(false);
                    // Boxing with Long.valueOf makes this a remove-by-value call; on a List a
                    // primitive long would not select remove(Object).
                    mainView.getService().getCheckedUserIds().remove(Long.valueOf(user.getId()));
                } else {
                    // Status 1 is the offline status that UserListAdapter draws with the offline
                    // icon; such users cannot be selected.
                    if (user.getStatus() == 1) // 不能选择离线对象
                        return;
                    int maxCount = AndroidUtil.loadSharedPreferences(mainView, Constant.MaxInviteCount, Constant.getDefaultMaxInviteCount());
                    // Selection stops at the MaxInviteCount preference: with a limit of 5 and 5
                    // users checked, a sixth tap does nothing and gives no message.
                    if (mainView.getService().getCheckedUserIds().size() < maxCount) {
                        checker.setChecked(true);
                        mainView.getService().getCheckedUserIds().add(Long.valueOf(user.getId()));
                        mainView.getService().voice(mainView.getString(R.string.selectUser) + ":" + AndroidUtil.getZhName(mainView, user.getName()), true);

                    }
                }
            }
        }

    }

    /**
     * Pauses the map while the user page is shown and redraws the user lists; lists 2 to 4 only
     * with several channels open.
     */
    public  void doOnShowUser() {
        mainView.getMapManager().pauseMap();
        userListAdapter.notifyDataSetChanged();
        if (lastWeightSum > 1) {
            userListAdapter2.notifyDataSetChanged();
            userListAdapter3.notifyDataSetChanged();
            userListAdapter4.notifyDataSetChanged();
        }
    }

    /**
     * @return the lastWeightSum
     */
    public int getLastWeightSum() {
        // Outside the big-screen version callers always see a single channel, whatever
        // lastWeightSum holds.
        if (Config.IsVersionType(Config.Version_3DPTT_BigScreen)) {
            return lastWeightSum;
        } else {
            return 1;
        }
    }

    /**
     * Looks up the group's index, fetches that group's users with their status from the service
     * and sorts them with MyUserComparator; called on every count, item and row request of
     * UserListOtherAdapter.
     */
    public List<User> getGroupUserBySelectId(long groupId) {
        int selectGroupIdx = mainView.getService().getGroupIdx(groupId);
        List<User> filterUsers = mainView.getService()
                .getGroupUsersStatus(selectGroupIdx);
        // Collections.sort reorders the list it is given in place, so if the service returns its
        // own list, that list's order changes too.
        Collections.sort(filterUsers, myUserComparator);
        return filterUsers;
    }

    /**
     * 监听当前选中多后台的组
     */
    private void monitorSelectGroup(int selectGroupView, long selectGroupId) {
        // Asks the activity to monitor the group only when the service does not already monitor
        // it, but records the id for the channel either way; a channel number other than 2, 3 or 4
        // records nothing.
        if (!mainView.getService().hasMonitorGroup(selectGroupId)) {
            mainView.monitorGroup(selectGroupId);
        }
        if (selectGroupView == 2) {
            lastMonitorGroupId2 = selectGroupId;
        } else if (selectGroupView == 3) {
            lastMonitorGroupId3 = selectGroupId;
        } else if (selectGroupView == 4) {
            lastMonitorGroupId4 = selectGroupId;
        }
    }

    /**
     * Waits 500 ms on the calling thread, then asks the activity to stop monitoring the channel's
     * previous group; on a channel's first pick the stored id is still 0 and that 0 is passed on.
     */
    private void RemoveMonitorGroup(int selectGroupView) {
        CommonUtil.sleep(500);
        if (selectGroupView == 2) {
            mainView.RemoveMonitorGroup(lastMonitorGroupId2);
        } else if (selectGroupView == 3) {
            mainView.RemoveMonitorGroup(lastMonitorGroupId3);
        } else if (selectGroupView == 4) {
            mainView.RemoveMonitorGroup(lastMonitorGroupId4);
        }
    }

    /**
     * Draws one row per entry of the static PocService.FilterGroupList and tags each row with a
     * new Group holding its id and name. The highlighted row depends on the list: the active group
     * for ListView_group, the channel's chosen group for lists 2 to 4.
     */
    private class GroupListAdapter extends BaseAdapter {
        /**
         * Divider of the row bound just before the current one; it is hidden when the current row
         * is highlighted, so no line sits next to the highlighted card.
         */
        View last_view_line = null;

        public GroupListAdapter() {

        }

        @Override
        public View getView(int position, View convert_view, ViewGroup parent) {
            View view = null;
            Log.i(TAG, "ViewGroup:" + parent);
            // Reuses the recycled row when one is given, so every styled property must be reset
            // below before the conditional styling.
            if (convert_view == null) {
                view = mainView.getLayoutInflater().inflate(
                        R.layout.grouplist_item_3dptt, null);
            } else {
                view = convert_view;
            }

            ShadowContainer shadowContainer = (ShadowContainer) view.findViewById(R.id.shadowContainer);
            MarqueeTextViewInterface mtvi = (MarqueeTextViewInterface) view.findViewById(R.id.name);
            View line_view = view.findViewById(R.id.View_line);
            Button button = (Button) view.findViewById(R.id.Button_monitorGroup);
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
            // Defaults for every row: no shadow, divider shown, gray text, transparent background,
            // monitor button hidden; the branches below override them for the highlighted row.
            shadowContainer.setDrawShadow(false);
            line_view.setVisibility(View.VISIBLE);
            // The last row has no divider under it.
            if (position == this.getCount() - 1) {
                line_view.setVisibility(View.GONE);
            }
            TextView name = (TextView) mtvi;
            name.setTextColor(mainView.getResources().getColor(R.color.gray));
            relativeLayout.setBackgroundResource(R.color.transparent);
            button.setVisibility(View.GONE);

            // Name and id come straight from the service's static filtered list by position, so
            // the list must not shrink between getCount and getView.
            String groupName = PocService.FilterGroupList.get(position).getGroupName();
            long groupId = PocService.FilterGroupList.get(position).getGroupId();

            // Rows whose id is 4294967295 skip the pinned lookup; any other group with a
            // GroupTopIndex-<id> preference above 0 gets the yellow background.
            if (groupId != 4294967295L) {
                boolean top = AndroidUtil.loadSharedPreferences(mainView, "GroupTopIndex-" + groupId, 0) > 0;
                if (top) {
                    view.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_yellow_gray"));
                }
            }
            long activeGroupId = mainView.getService().GetActiveGroupId();
            // ListView_group highlights the active group and shows the monitor button on every
            // row. ListView_group1 is not matched by any branch and falls to the last one, where
            // the active group is highlighted only on a big screen or in the Digi version.
            if (parent == ListView_group) { // 选择当前讲话组
                if (groupId == activeGroupId) {
                    shadowContainer.setDrawShadow(true);
                    line_view.setVisibility(View.GONE);
                    // Hides the previous row's divider too, leaving the highlighted card without
                    // lines on either side.
                    if (last_view_line != null)
                        last_view_line.setVisibility(View.GONE);
                    relativeLayout.setBackgroundResource(R.color.white);
                    name.setTextColor(mainView.getResources().getColor(R.color.black));
                }
                button.setVisibility(View.VISIBLE);

            } else if (parent == ListView_group2) {
                // 选择当前讲话组
                button.setVisibility(View.GONE);
                // Each extra channel highlights its own chosen group, except a group with id
                // 4294967295; the monitor button stays hidden.
                if (groupId == selectGroupId2 && groupId != 4294967295L) {
                    shadowContainer.setDrawShadow(true);
                    line_view.setVisibility(View.GONE);
                    if (last_view_line != null)
                        last_view_line.setVisibility(View.GONE);
                    relativeLayout.setBackgroundResource(R.color.white);
                    name.setTextColor(mainView.getResources().getColor(R.color.black));
                }
            } else if (parent == ListView_group3) {
                // 选择当前讲话组
                button.setVisibility(View.GONE);
                if (groupId == selectGroupId3 && groupId != 4294967295L) {
                    shadowContainer.setDrawShadow(true);
                    line_view.setVisibility(View.GONE);
                    if (last_view_line != null)
                        last_view_line.setVisibility(View.GONE);
                    relativeLayout.setBackgroundResource(R.color.white);
                    name.setTextColor(mainView.getResources().getColor(R.color.black));
                }
            } else if (parent == ListView_group4) {
                // 选择当前讲话组
                button.setVisibility(View.GONE);
                if (groupId == selectGroupId4 && groupId != 4294967295L) {
                    shadowContainer.setDrawShadow(true);
                    line_view.setVisibility(View.GONE);
                    if (last_view_line != null)
                        last_view_line.setVisibility(View.GONE);
                    relativeLayout.setBackgroundResource(R.color.white);
                    name.setTextColor(mainView.getResources().getColor(R.color.black));
                }
            } else {
                // 选择当前讲话组
                if (groupId == activeGroupId && groupId != 4294967295L &&
                        (( mainView.isBigScreen() ) || Config.VersionType == Config.VERSION_Digi)) {
                    // Same highlight as the branches above, reached by ListView_group1 and any
                    // other list using this adapter.
                    shadowContainer.setDrawShadow(true);
                    line_view.setVisibility(View.GONE);
                    if (last_view_line != null)
                        last_view_line.setVisibility(View.GONE);
                    relativeLayout.setBackgroundResource(R.color.white);
                    name.setTextColor(mainView.getResources().getColor(R.color.black));
                }
            }

            // Kept for the next getView call, whose row may hide it when highlighted.
            last_view_line = line_view;

            // With monitor privilege the button carries the group id as its tag and shows the
            // monitoring icon when the service reports that group index as monitored; it is only
            // visible in ListView_group.
            if (mainView.getService().hasPrivilege(PocConstant.Privilege_Monitor)) {
                button.setTag(groupId);
                if (mainView.getService().hasMonitorGroup(
                        mainView.getService().getGroupIdx(groupId))) {
                    button.setBackgroundResource(AndroidUtil.getDrawableResourceId("volume_3dptt_2"));
                } else {
                    button.setBackgroundResource(AndroidUtil.getDrawableResourceId("volume_3dptt_1"));
                }
            }
            // Temporary groups get the temporary-group text in brackets after the name.
            if (mainView.getService().IsTmpGroup(
                    mainView.getService().getGroupIdx(groupId)) == 1)
                mtvi.setText(groupName + "(" + mainView.getString(R.string.temporaryGroup) + ")");
            else {
                mtvi.setText(groupName);
            }

            // The tag is a new Group holding only id and name; GroupListItemClickListener reads
            // the id from it.
            Group group = new Group();
            group.setGroupId(groupId);
            group.setGroupName(groupName);

            view.setTag(group);

            return view;
        }

        /**
         * Ids are just positions, so they are not stable when the filtered list changes.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return PocService.FilterGroupList.get(position);
        }

        @Override
        public int getCount() {
            return PocService.FilterGroupList.size();

        }

    }

    /**
     * Draws the rows of channel 1's user list from the static PocService.FilterUserList, with a
     * status icon and, outside temporary groups, a checkbox that mirrors the service's checked
     * ids.
     */
    private class UserListAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View convert_view, ViewGroup parent) {

            View view = null;
            // Reuses a recycled row; checkbox and the two buttons are reset first, since the
            // recycled row may still show the previous user's state.
            if (convert_view == null) {
                view = mainView.getLayoutInflater().inflate(
                        R.layout.userlist_item_3dptt, null);
            } else {
                view = convert_view;
            }

            MarqueeTextViewInterface mtvi = (MarqueeTextViewInterface) view.findViewById(R.id.name);
            CheckBox cb = (CheckBox) view.findViewById(R.id.checker);
            Button Button_getUserTrack = (Button) view.findViewById(R.id.Button_getUserTrack);
            Button Button_monitorGroup = (Button) view.findViewById(R.id.Button_monitorGroup);
            ImageView row_head = (ImageView) view.findViewById(R.id.header);
            ImageView ImageView_OpenMessagePopu = (ImageView) view.findViewById(R.id.ImageView_OpenMessagePopu);

            cb.setChecked(false);
            cb.setVisibility(View.GONE);
            Button_getUserTrack.setVisibility(View.GONE);
            Button_monitorGroup.setVisibility(View.GONE);

            ImageView_OpenMessagePopu.setVisibility(View.GONE);

            // The checkbox rule uses the group index the service is currently showing.
            final int groupIdx = mainView.getService().getShowGroupIdx();
            String name = PocService.FilterUserList.get(position).getName();
            int status = PocService.FilterUserList.get(position).getStatus();
            long userId = PocService.FilterUserList.get(position).getId();

            mtvi.setText(name);

            // Status 1 shows the offline icon, 2 the other-group icon and 3 the online icon; any
            // other status leaves whatever icon the row already had.
            if (status == 1)
                row_head.setImageResource(AndroidUtil.getDrawableResourceId("status_offline"));
            else if (status == 2)
                row_head.setImageResource(AndroidUtil.getDrawableResourceId("status_othergroup"));
            else if (status == 3)
                row_head.setImageResource(AndroidUtil.getDrawableResourceId("status_online"));

            // A checkbox appears only when the shown group is not temporary, and is ticked when
            // the user's id is among the service's checked ids.
            if (mainView.getService().IsTmpGroup(groupIdx) == 0) {
                cb.setVisibility(View.VISIBLE);
                if (mainView.getService().getCheckedUserIds().contains(userId))
                    cb.setChecked(true);
            }

            // The tag carries id, status and name for the click and long-click listeners.
            User user = new User();
            user.setId(userId);
            user.setStatus(status);
            user.setName(name);

            view.setTag(user);

            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return PocService.FilterUserList.get(position);
        }

        @Override
        public int getCount() {
            return PocService.FilterUserList.size();
        }

    }

    /**
     * Lists the members of the group chosen on one extra channel; viewItem (2, 3 or 4) picks that
     * group for getCount and getItem, while getView picks it by comparing the parent with the
     * three lists.
     */
    private class UserListOtherAdapter extends BaseAdapter {
        /**
         * Channel number given at construction; any value other than 2, 3 or 4 makes getCount and
         * getItem use group id 0.
         */
        int viewItem;

        public UserListOtherAdapter(int view) {

            this.viewItem = view;
        }

        @Override
        public View getView(int position, View convert_view, ViewGroup parent) {
            View view = null;

            if (convert_view == null) {
                view = mainView.getLayoutInflater().inflate(
                        R.layout.userlist_item_3dptt, null);
            } else {
                view = convert_view;
            }

            MarqueeTextViewInterface mtvi = (MarqueeTextViewInterface) view.findViewById(R.id.name);
            CheckBox cb = (CheckBox) view.findViewById(R.id.checker);
            Button Button_getUserTrack = (Button) view.findViewById(R.id.Button_getUserTrack);
            Button Button_monitorGroup = (Button) view.findViewById(R.id.Button_monitorGroup);
            ImageView row_head = (ImageView) view.findViewById(R.id.header);
            ImageView ImageView_OpenMessagePopu = (ImageView) view.findViewById(R.id.ImageView_OpenMessagePopu);

            cb.setChecked(false);
            cb.setVisibility(View.GONE);
            Button_getUserTrack.setVisibility(View.GONE);
            Button_monitorGroup.setVisibility(View.GONE);

            ImageView_OpenMessagePopu.setVisibility(View.GONE);

            String name = null;
            int status = 0;
            long userId = 0;
            // Each row fetches and sorts the full user list of the channel's group again, so a
            // list of n rows does n such fetches per redraw.
            if (parent == ListView_user2) {
                List<User> filterUsers = getGroupUserBySelectId(selectGroupId2);
                name = filterUsers.get(position).getName();
                status = filterUsers.get(position).getStatus();
                userId = filterUsers.get(position).getId();
            } else if (parent == ListView_user3) {
                List<User> filterUsers = getGroupUserBySelectId(selectGroupId3);
                name = filterUsers.get(position).getName();
                status = filterUsers.get(position).getStatus();
                userId = filterUsers.get(position).getId();
            } else if (parent == ListView_user4) {
                List<User> filterUsers = getGroupUserBySelectId(selectGroupId4);
                name = filterUsers.get(position).getName();
                status = filterUsers.get(position).getStatus();
                userId = filterUsers.get(position).getId();
            }

            mtvi.setText(name);

            if (status == 1) // 离线
                row_head.setImageResource(AndroidUtil.getDrawableResourceId("status_offline"));
            else if (status == 2) // 在其他组
                row_head.setImageResource(AndroidUtil.getDrawableResourceId("status_othergroup"));
            else if (status == 3)
                row_head.setImageResource(AndroidUtil.getDrawableResourceId("status_online"));

            // Checkbox visibility uses IsTmpGroup(0), the same call for every channel and every
            // row.
            if (mainView.getService().IsTmpGroup(0) == 0) {
                cb.setVisibility(View.VISIBLE);
                if (mainView.getService().getCheckedUserIds().contains(userId))
                    cb.setChecked(true);
            }

            User user = new User();
            user.setId(userId);
            user.setStatus(status);
            user.setName(name);

            view.setTag(user);

            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // Channel 2 uses selectGroupId2, 3 uses selectGroupId3, 4 uses selectGroupId4,
            // anything else 0.
            long selectGroupId = viewItem == 2 ? selectGroupId2 : viewItem == 3 ? selectGroupId3 : viewItem == 4 ? selectGroupId4 : 0;
            return getGroupUserBySelectId(selectGroupId).get(position);
        }

        @Override
        public int getCount() {
            // The count comes from a fresh fetch of the group's members, so it follows the service
            // on every redraw.
            long selectGroupId = viewItem == 2 ? selectGroupId2 : viewItem == 3 ? selectGroupId3 : viewItem == 4 ? selectGroupId4 : 0;
            return getGroupUserBySelectId(selectGroupId).size();
        }

    }

    /**
     * Opens the user menu for the long-pressed row.
     */
    public  class MyItemLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                       long id) {

            // Returning true consumes the long press, so the list does not also deliver a click
            // for the same gesture.
            showMenu(view, position, 1);
            return true;
        }

    }

    // 显示用户菜单
    public  void showMenu(View v, int position, int iShowMenu) {

        // The menu opens only from the user page and only while online; otherwise the call returns
        // without change.
        if (currentPage != Page_Contact)// 在用户列表
            return;
        if (mainView.getCurrentStatus() != MainView.Status_Online) {
            return;
        }

        // The popup is reused, so every optional button is hidden and every id tag cleared before
        // the user-specific choices below.
        AndroidUtil.setViewVisibility(Button_usermenu_videoChat, View.GONE);
        AndroidUtil.setViewVisibility(Button_usermenu_videoMonitor, View.GONE);
        AndroidUtil.setViewVisibility(Button_usermenu_audioMonitor, View.GONE);
        AndroidUtil.setViewVisibility(Button_usermenu_videoCall, View.GONE);
        AndroidUtil.setViewVisibility(Button_usermenu_AudioChat, View.GONE);
        AndroidUtil.setViewVisibility(Button_usermenu_AutoChat, View.GONE);
        AndroidUtil.setViewVisibility(Button_usermenu_videoBackhaul, View.GONE);
        Button_getTrack.setVisibility(View.GONE);
        Button_callAlarm.setVisibility(View.GONE);
        Button_openUserMessagePopup.setVisibility(View.GONE);
        Button_usermenu_inviteTmpGroup.setVisibility(View.GONE);
        Button_usermenu_pullUserToGroup.setVisibility(View.GONE);
        Button_usermenu_froceUserOutGroup.setVisibility(View.GONE);
        Button_usermenu_forceExit.setVisibility(View.GONE);
        Button_usermenu_inviteTmpGroup.setTag(null);
        Button_usermenu_pullUserToGroup.setTag(null);
        Button_usermenu_froceUserOutGroup.setTag(null);
        Button_usermenu_forceExit.setTag(null);

        boolean isUseAllMenu = false;
        // A position of 0 or more means one row was pressed; its tag supplies the user, and
        // message and call-alarm actions take a MessageTag built with 0 as the second argument.
        if (position >= 0) {
            isUseAllMenu = true;
            User user = (User) v.getTag();
            long userId = user.getId();
            int status = user.getStatus();
            MessageTag tag = new MessageTag(userId, 0);
            tag.setName(user.getName());
            Button_openUserMessagePopup.setTag(tag);
            Button_openUserMessagePopup.setVisibility(View.VISIBLE);

            if (Config.enableCallAlarm()) {
                Button_callAlarm.setTag(tag);
                Button_callAlarm.setVisibility(View.VISIBLE);
            }

            Button_usermenu_showLocation.setTag(userId);
            // Offline users (status 1) get no id on the action buttons; the group actions appear
            // only when other users are already checked.
            if (status == 1) {
                if (mainView.getService().getCheckedUserIds().size() == 0)
                    isUseAllMenu = false;
            } else {
                // For a user who is not offline every action button carries the user id, and video
                // or audio buttons appear below only with the matching privileges.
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
                // Video chat, upload and auto chat need both a camera and the video privilege;
                // monitoring and video call need only the privilege.
                if (mainView.getService().HasCamera() && mainView.getService().hasPrivilege(PocConstant.Privilege_Video)) {
                    AndroidUtil.setViewVisibility(Button_usermenu_videoChat, View.VISIBLE);
                    AndroidUtil.setViewVisibility(Button_usermenu_videoBackhaul, View.VISIBLE);
                    AndroidUtil.setViewVisibility(Button_usermenu_AutoChat, View.VISIBLE);
                }
                if (mainView.getService().hasPrivilege(PocConstant.Privilege_Video)) {
                    AndroidUtil.setViewVisibility(Button_usermenu_videoMonitor, View.VISIBLE);
                    AndroidUtil.setViewVisibility(Button_usermenu_audioMonitor, View.VISIBLE);
                    AndroidUtil.setViewVisibility(Button_usermenu_videoCall, View.VISIBLE);
                }
                // Audio chat depends on the EnableAudioChat preference, with the default from
                // Constant.
                boolean enableAudioChat = AndroidUtil.loadSharedPreferences(mainView, "EnableAudioChat", Constant.getDefaultEnableAudioChat(mainView));
                if (enableAudioChat) {
                    AndroidUtil.setViewVisibility(Button_usermenu_AudioChat, View.VISIBLE);
                }
            }
            // The track button gets the user id only in user show mode.
            if (PocService.ShowType == PocService.ShowUser) {
                Button_getTrack.setTag(userId);
            }
        } else { // 多选
            // A negative position means the menu acts on the checked users; with none checked an
            // alert asks to select a user and nothing is shown.
            if (mainView.getService().getCheckedUserIds().size() == 0) {
                AndroidUtil.alert(mainView, null, mainView.getString(R.string.PleaseSelectUser),
                        mainView.getResources().getColor(R.color.info), null, null);
                return;
            }
            isUseAllMenu = true;
        }
        // Privilege-gated actions: pulling into or forcing out of the group needs control
        // privilege and a current group, the temporary-group invite needs single-call privilege,
        // forced exit needs control privilege.
        if (isUseAllMenu) {
            if (mainView.getService().isInGroup()
                    && (mainView.getService().hasPrivilege(PocConstant.Privilege_Control))) {
                Button_usermenu_pullUserToGroup.setVisibility(View.VISIBLE);
                Button_usermenu_froceUserOutGroup.setVisibility(View.VISIBLE);
            }
            if (mainView.getService().hasPrivilege(PocConstant.Privilege_SingleCall)) {
                Button_usermenu_inviteTmpGroup.setVisibility(View.VISIBLE);
            }
            if (mainView.getService().hasPrivilege(PocConstant.Privilege_Control))
                Button_usermenu_forceExit.setVisibility(View.VISIBLE);
        }

        // Walks the menu from its last child up: the lowest visible button gets no margin and each
        // visible one above it a 2 px bottom margin, so with three visible buttons the margins are
        // 2, 2 and 0 from the top. size counts the visible buttons.
        ViewGroup linearLayout_userMenu = (ViewGroup) LinearLayout_userMenu.findViewById(R.id.LinearLayout_userMenu);
        int childCount = linearLayout_userMenu.getChildCount();
        LinearLayout.LayoutParams lp = null;
        View child = null;
        int size = 0;
        boolean first = true;
        for (int i = childCount - 1; i >= 0; i--) {
            child = linearLayout_userMenu.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                size++;
                lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                if (first) {
                    first = false;
                    lp.setMargins(0, 0, 0, 0);
                } else {
                    lp.setMargins(0, 0, 0, 2);
                }
                child.setLayoutParams(lp);
            }
        }
        // With no visible button the popup is not shown; an alert is raised unless the show type
        // is group or the version is the black-and-white one.
        if (size == 0) {// 没有任何有效的菜单
            if (PocService.ShowType != PocService.ShowGroup && Config.VersionType != Config.VERSION_yl_blackwhite) {
                AndroidUtil.alert(mainView, null, mainView.getString(R.string.PleaseSelectUser),
                        mainView.getResources().getColor(R.color.info), null, null);
            }
            return;
        }
        // Any other iShowMenu value prepares the buttons without showing the popup.
        if (iShowMenu == 1) {// 显示用户菜单
            AndroidUtil.showAtLocation(mainView, PopupWindow_userMenu, Gravity.CENTER, 0, 0);
        }

        // Redraws the user lists after a single-row menu so checkboxes follow the service's
        // checked ids.
        if (position >= 0) {
            userListAdapter.notifyDataSetChanged();
            if (lastWeightSum > 1) {
                userListAdapter2.notifyDataSetChanged();
                userListAdapter3.notifyDataSetChanged();
                userListAdapter4.notifyDataSetChanged();
            }
        }
    }

    /**
     * Delegates to AndroidUtil, which receives the popup whether or not it is showing.
     */
    public  void dismissPopupWindow() {
        AndroidUtil.dismissPopupWindow(PopupWindow_userMenu);
    }

    /**
     * In the big-screen version the same text goes to all four channel info labels; otherwise only
     * to the single info label.
     */
    public  void setInfo(String info) {
        Log.i(TAG, "setInfo:" + info);
        if (Config.IsVersionType(Config.Version_3DPTT_BigScreen)) {
            TextView_info1.setText(info);
            TextView_info2.setText(info);
            TextView_info3.setText(info);
            TextView_info4.setText(info);

        } else {
            TextView_info.setText(info);
        }

    }

    /**
     * Shows the main screen with the stored account name; with no stored account the label gets
     * null, which a TextView shows as empty.
     */
    public  void ConstructMainView() {
        mainView.setContentView(View_Main);
        String account = AndroidUtil.loadSharedPreferences(mainView, "Account", null);
        TextView_account.setText(account);
        this.setInfo(mainView.getString(R.string.logged));
    }

    /**
     * A null text means nobody is talking: every info label returns to the signed-in text through
     * setInfo. In the big-screen version, while this device speaks only the pressed channel's
     * label changes; otherwise every channel whose group equals the last speaker's group shows the
     * text, so channels 1 and 3 both on group 17 both update.
     */
    public  void setTalker(String info) {
        long newGroupId = mainView.getService().getLastSpeakerGroupId();
        Log.i(TAG, "lastSpeakerGroupId:" + newGroupId + ":" + activeId);
        // Computed before info is replaced by the default text, since the replacement makes info
        // non-null.
        boolean noTalker = info == null;
        if (info == null) {
            info = mainView.getString(R.string.logged);
        }
        if (noTalker) {
            this.setInfo(info);
        } else if (Config.IsVersionType(Config.Version_3DPTT_BigScreen)) {
            if (mainView.getService().isSelfSpeaking()) {
                if (speakerTag == 1) {
                    TextView_info1.setText(info);
                } else if (speakerTag == 2) {
                    TextView_info2.setText(info);
                } else if (speakerTag == 3) {
                    TextView_info3.setText(info);
                } else if (speakerTag == 4) {
                    TextView_info4.setText(info);
                }
            } else {
                // Channel 1 is compared with the cached activeId, refreshed only by updateChannel
                // and onOnline.
                if (newGroupId == activeId) {
                    TextView_info1.setText(info);
                }
                if (newGroupId == selectGroupId2) {
                    TextView_info2.setText(info);
                }
                if (newGroupId == selectGroupId3) {
                    TextView_info3.setText(info);
                }

                if (newGroupId == selectGroupId4) {
                    TextView_info4.setText(info);
                }
            }
        } else {
            TextView_info.setText(info);
        }
    }

    /**
     * Shows the main screen during sign-in with a network-lost or signing-in message.
     */
    public  void ConstructLoginingView() {
        mainView.setContentView(View_Main);
        if (!AndroidUtil.isNetWorkConnected(mainView)) {
            this.setInfo(mainView.getString(R.string.NetworkConnectionLost));
        } else {
            this.setInfo(mainView.getString(R.string.logining));
        }
    }

    /**
     * False while the About screen is shown.
     */
    public boolean isMainView() {
        return isMainView;
    }

    /**
     * Returns from the About screen to the main layout.
     */
    public void backMainView() {
        isMainView=true;
        mainView.setContentView(View_Main);
    }
    /**
     * Follow-up to the password check started in onGroupClick; opens the section saved in
     * lastExpandGroupPosition.
     */
    public void expandSettingGroup() {
        ExpandView_setting.expandGroup(lastExpandGroupPosition);
    }

    /**
     * Ignored in the custom build. Otherwise the chosen index is saved and the app restarted;
     * initView reads it back into the spinner.
     */
    private void changeLanguage(int languageIndex) {
        if (Config.isSOLIDNETTDPTT()) return;
        AndroidUtil.saveSharedPreferences(mainView, "Language", languageIndex);
        AndroidUtil.restartApp(mainView);
    }

    /**
     * 伸缩顶部视图
     */
    public void zoomTopView() {
        // Toggles between the full and the compact top area. Other versions than big-screen and
        // normal only re-apply the current params of the top area and the page area.
        RelativeLayout.LayoutParams Toplp = (RelativeLayout.LayoutParams) RelativeLayout_top.getLayoutParams();
        RelativeLayout.LayoutParams Viewlp = (RelativeLayout.LayoutParams) RelativeLayout_pageView.getLayoutParams();
        if (Config.IsVersionType(Config.Version_3DPTT_BigScreen)) {
            LinearLayout.LayoutParams Infolp1 = (LinearLayout.LayoutParams) LinearLayout_tdInfo1.getLayoutParams();
            LinearLayout.LayoutParams Infolp2 = (LinearLayout.LayoutParams) LinearLayout_tdInfo2.getLayoutParams();
            LinearLayout.LayoutParams Infolp3 = (LinearLayout.LayoutParams) LinearLayout_tdInfo3.getLayoutParams();
            LinearLayout.LayoutParams Infolp4 = (LinearLayout.LayoutParams) LinearLayout_tdInfo4.getLayoutParams();
            // Big screen: full height is a third of the screen and compact a quarter, with the tab
            // bar hidden; with 1920 px that is 640 px against 480 px.
            if (viewZoom) {
                viewZoom = false;
                Toplp.height = deviceHeight / 3;
                Viewlp.topMargin = deviceHeight / 3;
                LinearLayout_tabs.setVisibility(View.VISIBLE);
                Infolp1.topMargin = AndroidUtil.getDp(mainView,R.dimen.dp110);
                Infolp2.topMargin = AndroidUtil.getDp(mainView,R.dimen.dp110);
                Infolp3.topMargin = AndroidUtil.getDp(mainView,R.dimen.dp110);
                Infolp4.topMargin = AndroidUtil.getDp(mainView,R.dimen.dp110);
            } else {
                viewZoom = true;
                Toplp.height = deviceHeight / 4;
                Viewlp.topMargin = deviceHeight / 4;
                LinearLayout_tabs.setVisibility(View.GONE);
                Infolp1.topMargin = AndroidUtil.getDp(mainView,R.dimen.dp50);
                Infolp2.topMargin = AndroidUtil.getDp(mainView,R.dimen.dp50);
                Infolp3.topMargin = AndroidUtil.getDp(mainView,R.dimen.dp50);
                Infolp4.topMargin = AndroidUtil.getDp(mainView,R.dimen.dp50);
            }
        } else if (Config.IsVersionType(Config.Version_3DPTT_Normal)) {
            // Normal version: the info and group cards are stacked full width under a 250dp top
            // area, or placed side by side in a 110dp top area when compact.
            RelativeLayout.LayoutParams Infolp = (RelativeLayout.LayoutParams) ShadowContainer_info.getLayoutParams();
            RelativeLayout.LayoutParams Grouplp = (RelativeLayout.LayoutParams) ShadowContainer_group.getLayoutParams();
            if (viewZoom) {
                viewZoom = false;
                Toplp.height = AndroidUtil.getDp(mainView,R.dimen.dp250);
                Viewlp.topMargin = AndroidUtil.getDp(mainView,R.dimen.dp250);
                LinearLayout_tabs.setVisibility(View.VISIBLE);
                Infolp.topMargin = AndroidUtil.getDp(mainView,R.dimen.dp150);
                Infolp.leftMargin = AndroidUtil.getDp(mainView,R.dimen.dp20);
                Infolp.width = AndroidUtil.getScreenWidthPixels(mainView);
                Grouplp.topMargin = AndroidUtil.getDp(mainView,R.dimen.dp200) + AndroidUtil.getDp(mainView,R.dimen.dp20);
                Grouplp.leftMargin = AndroidUtil.getDp(mainView,R.dimen.dp20);
                Grouplp.width = AndroidUtil.getScreenWidthPixels(mainView);
            } else {
                viewZoom = true;
                int screenW = AndroidUtil.getScreenWidthPixels(mainView);
                // Tablet and phone use different side-by-side geometry; isTabletDevice decides
                // from the screen size class.
                if (isTabletDevice(mainView)) {     //平板电脑（大屏）
                    Toplp.height = AndroidUtil.getDp(mainView,R.dimen.dp110);
                    Viewlp.topMargin = AndroidUtil.getDp(mainView,R.dimen.dp110);
                    LinearLayout_tabs.setVisibility(View.GONE); //隐藏底部按键
                    Infolp.topMargin = AndroidUtil.getDp(mainView,R.dimen.dp25);
                    Infolp.leftMargin = AndroidUtil.getDp(mainView,R.dimen.dp50);
                    // Each card is half the width less 100dp and the group card starts 50dp left
                    // of the middle; with 1600 px and 100dp equal to 200 px, both cards are 600 px
                    // wide and the group card starts at 700 px.
                    Infolp.width = screenW / 2 - AndroidUtil.getDp(mainView,R.dimen.dp100);
                    Grouplp.topMargin = AndroidUtil.getDp(mainView,R.dimen.dp25);
                    Grouplp.leftMargin = screenW / 2 - AndroidUtil.getDp(mainView,R.dimen.dp50);
                    Grouplp.width = screenW / 2 - AndroidUtil.getDp(mainView,R.dimen.dp100);
                } else {    //手机（小屏）
                    Toplp.height = AndroidUtil.getDp(mainView,R.dimen.dp110);
                    Viewlp.topMargin = AndroidUtil.getDp(mainView,R.dimen.dp110);
                    LinearLayout_tabs.setVisibility(View.GONE); //隐藏底部按键
                    Infolp.topMargin = AndroidUtil.getDp(mainView,R.dimen.dp70);
                    Infolp.leftMargin = AndroidUtil.getDp(mainView,R.dimen.dp5);
                    Infolp.rightMargin = AndroidUtil.getDp(mainView,R.dimen.dp5);
                    // Phone: each card takes half the width; with 1080 px each card is 540 px and
                    // the group card starts 5dp right of the middle.
                    Infolp.width = screenW / 2;
                    Grouplp.topMargin = AndroidUtil.getDp(mainView,R.dimen.dp70);
                    Grouplp.leftMargin = screenW / 2 + AndroidUtil.getDp(mainView,R.dimen.dp5);
                    Grouplp.rightMargin = AndroidUtil.getDp(mainView,R.dimen.dp5);
                    Grouplp.width = screenW / 2;
                }
            }
            ShadowContainer_group.setLayoutParams(Grouplp);
            ShadowContainer_info.setLayoutParams(Infolp);
        }

        // Applies the changed params for every version, which triggers the new layout.
        RelativeLayout_top.setLayoutParams(Toplp);
        RelativeLayout_pageView.setLayoutParams(Viewlp);
    }

    /**
     * Reads the screen size class from the configuration; masked with SCREENLAYOUT_SIZE_MASK,
     * values from SCREENLAYOUT_SIZE_LARGE up (large and xlarge) count as a tablet.
     */
    private boolean isTabletDevice(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;
        Log.i(TAG, "screenLayout:" + screenLayout);
        if (screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hides the settings sections while offline.
     */
    public void onOffline() {
        setVisibility(ExpandView_setting, View.GONE);
    }

    /**
     * Shows the settings again and refreshes activeId. When channel 2 already has a group and the
     * active id is not 4294967295, all three extra channels are reset to the active group,
     * dropping earlier picks; channels still at 0 wait for updateChannel.
     */
    public void onOnline() {
        setVisibility(ExpandView_setting, View.VISIBLE);
        activeId = mainView.getService().GetActiveGroupId();
        if (selectGroupId2 != 0 && activeId != 4294967295L) {
            selectGroupId2 = activeId;
            selectGroupId3 = activeId;
            selectGroupId4 = activeId;
        }
    }

    /**
     * Counts the open channels and shows or hides each extra channel's info block, pager and speak
     * button. Channel 1 always counts, and each enabled Multiple2 to Multiple4 preference adds
     * one, so channels 2 and 4 on give a count of 3 with channel 3 hidden; outside the big-screen
     * version the count stays 1.
     */
    public void updateMultiplePTTVISIBLE() {
        int count = 1;
        boolean isOpenPtt2 = false;
        boolean isOpenPtt3 = false;
        boolean isOpenPtt4 = false;
        // The switches are read only in the big-screen version; elsewhere the showing flags keep
        // their previous values.
        if (Config.IsVersionType(Config.Version_3DPTT_BigScreen)) {
            isOpenPtt2 = AndroidUtil.loadSharedPreferences(mainView, Constant.Multiple2, false);
            isOpenPtt3 = AndroidUtil.loadSharedPreferences(mainView, Constant.Multiple3, false);
            isOpenPtt4 = AndroidUtil.loadSharedPreferences(mainView, Constant.Multiple4, false);
            isPTT2Showing = isOpenPtt2;
            isPTT3Showing = isOpenPtt3;
            isPTT4Showing = isOpenPtt4;
            setVisibility(LinearLayout_tdInfo1, View.VISIBLE);
            // Channel 2 sets the count to 2 outright, since it is the first increment after the
            // starting value of 1.
            if (isOpenPtt2) {
                count = 2;
                setVisibility(LinearLayout_tdInfo2, View.VISIBLE);
                setVisibility(RelativeLayout_pageView2, View.VISIBLE);
                setVisibility(RelativeLayout_tdPtt2, View.VISIBLE);
            } else {
                setVisibility(LinearLayout_tdInfo2, View.GONE);
                setVisibility(RelativeLayout_pageView2, View.GONE);
                setVisibility(RelativeLayout_tdPtt2, View.GONE);
            }
            if (isOpenPtt3) {
                count++;
                setVisibility(LinearLayout_tdInfo3, View.VISIBLE);
                setVisibility(RelativeLayout_pageView3, View.VISIBLE);
                setVisibility(RelativeLayout_tdPtt3, View.VISIBLE);
            } else {
                setVisibility(LinearLayout_tdInfo3, View.GONE);
                setVisibility(RelativeLayout_pageView3, View.GONE);
                setVisibility(RelativeLayout_tdPtt3, View.GONE);
            }
            if (isOpenPtt4) {
                count++;
                setVisibility(LinearLayout_tdInfo4, View.VISIBLE);
                setVisibility(RelativeLayout_pageView4, View.VISIBLE);
                setVisibility(RelativeLayout_tdPtt4, View.VISIBLE);
            } else {
                setVisibility(LinearLayout_tdInfo4, View.GONE);
                setVisibility(RelativeLayout_pageView4, View.GONE);
                setVisibility(RelativeLayout_tdPtt4, View.GONE);
            }

        }
        Log.i(TAG, "CurrentItem:" + ViewPager_main.getCurrentItem());
        // On the map page the columns stay at one weight unit so the map keeps the full width.
        if (ViewPager_main.getCurrentItem() == Page_Map) {
            LinearLayout_MultipleView.setWeightSum(1);
        } else {
            LinearLayout_MultipleView.setWeightSum(count);
        }

        // Pager 1 can be swiped only in single-channel mode; with several channels the pages move
        // only through the tabs, so all channels stay on the same page.
        if (count == 1) {
            ViewPager_main.setCanScroll(true);
        } else {
            ViewPager_main.setCanScroll(false);
        }
        Log.i(TAG, "lastWeightSum:" + count);
        // Must be stored before setPageViewList, which reads lastWeightSum to choose between
        // per-channel and overview message pages.
        lastWeightSum = count;
        setPageViewList();
        mainView.updateDetaulMessageViewTop(count);
        // Both the info row and the speak button row divide their width by the channel count.
        LinearLayout_tdAllInfo.setWeightSum(count);
        LinearLayout_MultiplePtt.setWeightSum(count);
    }

    /**
     * Pages one of the four page lists. The count always comes from pageViewList, instantiateItem
     * picks the list by comparing the container with the pagers, and getItemPosition forces every
     * page to be re-created on each notifyDataSetChanged.
     */
    public class MainPagerAdapter extends PagerAdapter {

        /**
         * Shared count for all four pagers, so lists 2 to 4 are asked for the same positions as
         * list 1.
         */
        @Override
        public int getCount() {
            return pageViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * A failed add is logged rather than thrown; the method then returns pager 1's view for
         * that position.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.i(TAG, "instantiateItem:" + container);
            try {
                // Each extra pager adds and returns its own view for the position, so
                // isViewFromObject matches it.
                if (container == ViewPager_main2) {
                    container.addView(pageViewList2.get(position));
                    return pageViewList2.get(position);
                } else if (container == ViewPager_main3) {
                    container.addView(pageViewList3.get(position));
                    return pageViewList3.get(position);
                } else if (container == ViewPager_main4) {
                    container.addView(pageViewList4.get(position));
                    return pageViewList4.get(position);
                }
                container.addView(pageViewList.get(position));
            } catch (Exception e) {
                Log.i(TAG, "instantiateItem:" + e.getMessage());
            }

            // Returned for pager 1, and also after a caught exception from any pager.
            return pageViewList.get(position);
        }

        /**
         * Removes the page view so it can be added again, to the same pager or after a rebuild.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * POSITION_NONE tells ViewPager that no page keeps its place, so every page is destroyed
         * and instantiated again when the lists change.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

    }

    /**
     * One click listener for tabs, the drawer icon, the map menu and the group headers; each check
     * is a separate if on the view id, and every click ends with a list refresh.
     */
    class MyViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.LinearLayout_tab1) {
                setCurrentItem(Page_Channel);
            }
            if (v.getId() == R.id.LinearLayout_tab2) {
                // On ST devices and in the no-map version the contact tab does nothing.
                if (Constant.isSTDevice() || Config.VersionType == Config.VERSION_toooair_nomap) {
                    return;
                }
                setCurrentItem(Page_Contact);
            }
            if (v.getId() == R.id.LinearLayout_tab3) {
                setCurrentItem(Page_Message);
            }
            if (v.getId() == R.id.LinearLayout_tab4) {
                setCurrentItem(Page_Map);
            }
            if (v.getId() == R.id.ImageView_openDrawer) {
                openLeftDrawer();
            }
            if (v.getId() == R.id.ImageView_ellipsis) {
                openMapMenu();
            }
            // Each filter button highlights itself, clears the other two and saves its code
            // through showPosition; the dialog stays open.
            if (v.getId() == R.id.Button_showAllMember) {
                v.setBackgroundResource(AndroidUtil.getDrawableResourceId("border_button_dark_3dptt"));
                Button_showOnlineMember.setBackgroundResource(AndroidUtil.getDrawableResourceId("border_button_3dptt"));
                Button_showRealTimeMember.setBackgroundResource(AndroidUtil.getDrawableResourceId("border_button_3dptt"));
                showPosition(0);
            }
            if (v.getId() == R.id.Button_showRealTimeMember) {
                v.setBackgroundResource(AndroidUtil.getDrawableResourceId("border_button_dark_3dptt"));
                Button_showOnlineMember.setBackgroundResource(AndroidUtil.getDrawableResourceId("border_button_3dptt"));
                Button_showAllMember.setBackgroundResource(AndroidUtil.getDrawableResourceId("border_button_3dptt"));
                showPosition(3);
            }

            if (v.getId() == R.id.Button_showOnlineMember) {
                v.setBackgroundResource(AndroidUtil.getDrawableResourceId("border_button_dark_3dptt"));
                Button_showAllMember.setBackgroundResource(AndroidUtil.getDrawableResourceId("border_button_3dptt"));
                Button_showRealTimeMember.setBackgroundResource(AndroidUtil.getDrawableResourceId("border_button_3dptt"));
                showPosition(2);
            }

            if (v.getId() == R.id.ImageView_closePopupMapMenu) {
                Dialog_mapMenu.dismiss();
            }
            //多通道需要添加的点击事件
            if (v.getId() == R.id.RelativeLayout_group ||
                    v.getId() == R.id.RelativeLayout_group1) {
                // Toggles a channel 1 group header: collapsing sets 35dp on big screens or 50dp
                // elsewhere, expanding sets the header height plus the measured rows of the group
                // list, capped at 300dp.
                notifyDataSetChanged();
                if (isGroupExpand) {
                    isGroupExpand = false;
                    //如果是多通道的改变
                    ViewGroup.LayoutParams lp = v.getLayoutParams();
                    if (Config.IsVersionType(Config.Version_3DPTT_BigScreen)) {
                        lp.height = mainView.getResources().getDimensionPixelOffset(R.dimen.dp35);
                    } else {
                        lp.height = mainView.getResources().getDimensionPixelOffset(R.dimen.dp50);
                    }
                    v.setLayoutParams(lp);
                } else {
                    isGroupExpand = true;
                    // Both channel 1 headers measure ListView_group; ListView_group1 shares its
                    // adapter, so the rows measured are the same.
                    int listViewHeight = v.getHeight() + getListViewHeight(ListView_group);
                    // With a 50 px header and six 60 px rows the height would be 410 px, cut down
                    // to 300dp whenever that is smaller.
                    if (listViewHeight > mainView.getResources().getDimensionPixelOffset(R.dimen.dp300)) {
                        listViewHeight = mainView.getResources().getDimensionPixelOffset(R.dimen.dp300);
                    }
                    ViewGroup.LayoutParams lp = v.getLayoutParams();
                    lp.height = listViewHeight;
                    v.setLayoutParams(lp);
                }
            }
            // Same toggle for channel 2's header, measuring ListView_group2; the expanded state is
            // the shared isGroupExpand flag.
            if (v.getId() == R.id.RelativeLayout_group2) {
                notifyDataSetChanged();
                if (isGroupExpand) {
                    isGroupExpand = false;
                    ViewGroup.LayoutParams lp = v.getLayoutParams();
                    if (Config.IsVersionType(Config.Version_3DPTT_BigScreen)) {
                        lp.height = mainView.getResources().getDimensionPixelOffset(R.dimen.dp35);
                    } else {
                        lp.height = mainView.getResources().getDimensionPixelOffset(R.dimen.dp50);
                    }
                    v.setLayoutParams(lp);
                } else {
                    isGroupExpand = true;
                    int listViewHeight = v.getHeight() + getListViewHeight(ListView_group2);
                    if (listViewHeight > mainView.getResources().getDimensionPixelOffset(R.dimen.dp300)) {
                        listViewHeight = mainView.getResources().getDimensionPixelOffset(R.dimen.dp300);
                    }
                    ViewGroup.LayoutParams lp = v.getLayoutParams();
                    lp.height = listViewHeight;
                    v.setLayoutParams(lp);
                }
            }
            if (v.getId() == R.id.RelativeLayout_group3) {
                notifyDataSetChanged();
                if (isGroupExpand) {
                    isGroupExpand = false;
                    ViewGroup.LayoutParams lp = v.getLayoutParams();
                    if (Config.IsVersionType(Config.Version_3DPTT_BigScreen)) {
                        lp.height = mainView.getResources().getDimensionPixelOffset(R.dimen.dp35);
                    } else {
                        lp.height = mainView.getResources().getDimensionPixelOffset(R.dimen.dp50);
                    }
                    v.setLayoutParams(lp);
                } else {
                    isGroupExpand = true;
                    int listViewHeight = v.getHeight() + getListViewHeight(ListView_group3);
                    if (listViewHeight > mainView.getResources().getDimensionPixelOffset(R.dimen.dp300)) {
                        listViewHeight = mainView.getResources().getDimensionPixelOffset(R.dimen.dp300);
                    }
                    ViewGroup.LayoutParams lp = v.getLayoutParams();
                    lp.height = listViewHeight;
                    v.setLayoutParams(lp);
                }
            }
            if (v.getId() == R.id.RelativeLayout_group4) {
                notifyDataSetChanged();
                if (isGroupExpand) {
                    isGroupExpand = false;
                    ViewGroup.LayoutParams lp = v.getLayoutParams();
                    if (Config.IsVersionType(Config.Version_3DPTT_BigScreen)) {
                        lp.height = mainView.getResources().getDimensionPixelOffset(R.dimen.dp35);
                    } else {
                        lp.height = mainView.getResources().getDimensionPixelOffset(R.dimen.dp50);
                    }
                    v.setLayoutParams(lp);
                } else {
                    isGroupExpand = true;
                    int listViewHeight = v.getHeight() + getListViewHeight(ListView_group4);
                    if (listViewHeight > mainView.getResources().getDimensionPixelOffset(R.dimen.dp300)) {
                        listViewHeight = mainView.getResources().getDimensionPixelOffset(R.dimen.dp300);
                    }
                    ViewGroup.LayoutParams lp = v.getLayoutParams();
                    lp.height = listViewHeight;
                    v.setLayoutParams(lp);
                }
            }

            // Closes the drawer from its close icon.
            if (v.getId() == R.id.ImageView_close) {
                closeLeftDrawer();
            }

            // Runs after every click, so the lists are redrawn even for clicks that already
            // refreshed them above.
            notifyDataSetChanged();
        }

    }

    /**
     * Sums the natural heights of every row: each row is built through the adapter with no
     * recycled view and measured with a spec of 0, which is UNSPECIFIED, so rows report their full
     * height. Divider heights are not added, and an empty or missing adapter gives 0.
     */
    public int getListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int totalHeight = 0;
        // Builds a throwaway row for every entry, so the cost grows with the list size on each
        // expand.
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        return totalHeight;
    }

    /**
     * Lets the centre and Enter keys drive talking while a speak button has focus: key down starts
     * and key up ends a talk burst.
     */
    public  class SpeakButtonKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // A held key sends repeated ACTION_DOWN events, each calling OnStartPtt again.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    || keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    mainView.getService().OnStartPtt();
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    mainView.getService().OnEndPtt();
                }
            }
            // Returning false leaves the key event to the view's own handling as well.
            return false;
        }

    }

    /**
     * Drives talking by touch on any of the four speak buttons: the button's tag picks the
     * channel, down starts talking and sets the touching flag, up or cancel ends both.
     */
    public  class SpeakButtonTounchHandler implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Read on every event, including moves, so speakerTag names the pressed channel for
            // the whole press; lastSpeakerTag keeps it after release.
            speakerTag = (Integer) v.getTag();
            lastSpeakerTag = speakerTag;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mainView.getService().OnStartPtt();
                mainView.getService().setIsTouchingPTT(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                mainView.getService().OnEndPtt();
                mainView.getService().setIsTouchingPTT(false);
                // Back to channel 1 after release, so getSelectGroupId returns the active group
                // between presses.
                speakerTag = 1;
            }
            // Returning false lets the button still run its own touch handling, such as its
            // pressed state.
            return false;
        }

    }

    /**
     * Animates a view's height and width from the size it had when the animation was initialized
     * to the given targets, changing its layout params on each frame.
     */
    class ViewSizeChangeAnimation extends Animation {
        int initialHeight;
        int initialWidth;
        int targetHeight;
        int targetWidth;
        View view;

        public ViewSizeChangeAnimation(View view, int targetHeight, int targetWidth) {
            this.view = view;
            this.targetHeight = targetHeight;
            this.targetWidth = targetWidth;
        }

        /**
         * Linear blend per frame: from 100 to 300 at an interpolated time of 0.5 the height
         * becomes 200.
         */
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            ViewGroup.LayoutParams heightLp = view.getLayoutParams();
            heightLp.height = initialHeight + (int) ((targetHeight - initialHeight) * interpolatedTime);
            ViewGroup.LayoutParams widthLp = view.getLayoutParams();
            widthLp.width = initialWidth + (int) ((targetWidth - initialWidth) * interpolatedTime);
            view.requestLayout();
        }

        /**
         * Captures the starting size, which the blend in applyTransformation measures from.
         */
        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            this.initialHeight = height;
            this.initialWidth = width;
            super.initialize(width, height, parentWidth, parentHeight);
        }

        /**
         * True tells the animation system that the view's bounds change during the animation.
         */
        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * Restores full window opacity when a popup using this listener closes.
     */
    class MyPopupOnDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // 恢复窗口透明度
            WindowManager.LayoutParams lp = mainView.getWindow().getAttributes();
            lp.alpha = 1.0f;
            mainView.getWindow().setAttributes(lp);
        }

    }

    /**
     * Supplies the parts of the settings expand view: a header per section name, a child container
     * per section, and a 1 px gray divider.
     */
    class SettingExpandViewAdapter implements MyExpandView.MyExpandViewAdapter {

        /**
         * Builds a new header each call showing the section name at that position and a down-arrow
         * icon.
         */
        @Override
        public View getGroupView(int position) {
            View view = LayoutInflater.from(mainView).inflate(R.layout.item_exlist_group_3dptt, null, false);
            TextView groupName = (TextView) view.findViewById(R.id.TextView_name);
            ImageView icon = (ImageView) view.findViewById(R.id.ImageView_icon);
            groupName.setText(settingGroupNames.get(position));
            icon.setImageResource(AndroidUtil.getDrawableResourceId("arrow_down_3dptt"));
            return view;
        }

        /**
         * Each section's body is a new ExpandLayout, full width and content height, set up with
         * init(false).
         */
        @Override
        public ExpandLayout getChildView(int position) {
            ExpandLayout expandLayout = new ExpandLayout(mainView);
            expandLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            expandLayout.init(false);
            return expandLayout;
        }

        /**
         * A full-width divider 1 px tall.
         */
        @Override
        public View getDividerView(int position) {
            View divider = new View(mainView);
            divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            divider.setBackgroundColor(mainView.getResources().getColor(R.color.gray));
            return divider;
        }

    }

    /**
     * Channel number of the button currently pressed; outside the big-screen version always 1.
     */
    public int getSpeakerTag() {
        if (Config.IsVersionType(Config.Version_3DPTT_BigScreen)) {
            return speakerTag;
        } else {
            return 1;
        }
    }

    /**
     * Channel of the most recent press; outside the big-screen version always 1.
     */
    public int getLastSpeakerTag() {
        if (Config.IsVersionType(Config.Version_3DPTT_BigScreen)) {
            return lastSpeakerTag;
        } else {
            return 1;
        }
    }

    /**
     * Sets the channel directly, with no version check; getSelectGroupId follows it until the next
     * touch event replaces it.
     */
    public void setSpeakerTag(int speakerTag) {
        this.speakerTag = speakerTag;
    }
    /**
     * Group id for the current speakerTag: 1 is the active group, 2 to 4 the channel's chosen
     * group, and any other value falls back to the active group.
     */
    public long getSelectGroupId() {
        if (speakerTag == 1) {
            return activeId;
        } else if (speakerTag == 2) {
            return selectGroupId2;
        } else if (speakerTag == 3) {
            return selectGroupId3;
        } else if (speakerTag == 4) {
            return selectGroupId4;
        } else {
            return activeId;
        }
    }

    /**
     * Same mapping for a channel given by the caller, leaving speakerTag untouched.
     */
    public long getSelectGroupId(int speakerTag) {
        if (speakerTag == 1) {
            return activeId;
        } else if (speakerTag == 2) {
            return selectGroupId2;
        } else if (speakerTag == 3) {
            return selectGroupId3;
        } else if (speakerTag == 4) {
            return selectGroupId4;
        } else {
            return activeId;
        }
    }

    /**
     * True when the group is chosen on an extra channel that is currently shown; channel 1 is not
     * checked, and a group chosen on a hidden channel, say channel 3 with its switch off, gives
     * false.
     */
    public boolean isContainSelectGroup(long groupId) {
        Log.i(TAG, "isContainSelectGroup:" + groupId + ":" + selectGroupId2 + ":" + selectGroupId3 + ":" + selectGroupId4);
        if (groupId == selectGroupId2 && isPTT2Showing) {
            return true;
        } else if (groupId == selectGroupId3 && isPTT3Showing) {
            return true;
        } else if (groupId == selectGroupId4 && isPTT4Showing) {
            return true;
        } else {
            return false;
        }
    }

}
