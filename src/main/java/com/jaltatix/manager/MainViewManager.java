/*
 * Builds the app's main screen and switches between its pages. initView inflates one of two
 * layouts, wraps it in a FrameLayout and hosts a ViewPager whose pages are views owned by other
 * managers reached through mainView. setPageViewList fills pageViewList and tags each page view
 * and up to four tab containers with the same Page_ constant, so tabs, pager positions and page
 * types are tied by these tags and not by fixed positions. Tab clicks and the back key go through
 * setCurrentPage to the pager, and its change listener restyles the tabs and tells mainView which
 * page is shown. The speak button sends press and release to the service as PTT start and end.
 */
package com.jaltatix.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocEngine;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MyViewPager;

import java.util.ArrayList;

public class MainViewManager {

    /**
     * Read by handleBackKeyOnMainView when the group page shows a list other than groups, and on
     * most other pages: ToGroup goes back to the group list (or the group page), TaskToBack sends
     * the task to the background.
     */
    public final static int BackMode_ToGroup = 0;// Home、Back home page
	public final static int BackMode_TaskToBack = 1;// Back
	
	/**
	 * Page type codes stored as view tags on the page views and the tab layouts. They are not
	 * pager positions, which shift with the pages that are enabled; getPagePosition and
	 * getPageType convert between the two.
	 */
	public final static int Page_Group = 0;
	public final static int Page_Map = 1;
	public final static int Page_Message = 2;
	public final static int Page_Setting = 3;
	public final static int Page_Car = 4;
	public final static int Page_Workflow = 5;
	
	private static final String TAG = "MainViewManager";

	/**
	 * After initView this holds the wrapping FrameLayout, not the inflated layout, so getView and
	 * setContentView(getView()) use the frame with any watermark layered on it.
	 */
	public View View_Main;//The content of the main page view
    /**
     * Each field below is looked up from View_Main in initView, so a field stays null when the
     * chosen layout has no view with that id; only some uses check for null.
     */
    private MyViewPager ViewPager_main; // Map/Group/Setting的父容器
    private MainPagerAdapter PagerAdapter_main; // Adapter
    private MainPageChangeListener mainPageChangeListener;
    private TextView TextView_tab1, TextView_tab2, TextView_tab3, TextView_tab4; // Tab的text
    private ImageView ImageView_tab1, ImageView_tab2, ImageView_tab3, ImageView_tab4; // Tab的图标
    private LinearLayout LinearLayout_tab1, LinearLayout_tab2, LinearLayout_tab3, LinearLayout_tab4; // Tab的容器
    private Button Button_speak; // 对讲按钮
    private SpeakButtonTounchHandler speakButtonTounchHandler; // 对讲按钮监听器
    private LinearLayout LinearLayout_tab;// Bottom
    private View View_line;
    private View View_middle;
    private RelativeLayout RelativeLayout_main;//View_Main
    /**
     * Pages in pager order: index i is pager position i. It can hold one more entry than there are
     * visible tabs, when the setting page is added without a tab.
     */
    private ArrayList<View> pageViewList = new ArrayList<View>();
    private RelativeLayout RelativeLayout_warning;
    private ImageView ImageView_warning;
    private TextView TextView_warning;
    private MainView mainView;
	private FrameLayout frameLayout; // 整个mainView的父容器
    private ImageView ImageView_setting; // 设置图标
    /**
     * Starts as 0, which equals BackMode_ToGroup.
     */
    private int currentBackMode = 0;// Current Back Mode

    private RelativeLayout RelativeLayout_showSpeaker;// show current speaker view
    private ImageView ImageView_action;// current speak image
    private TextView TextView_speaker; // current speaker name
    
    /**
     * Fixed once in initView. When true, updatePTTButtonVisibility returns at once and leaves the
     * button as the big-PTT layout defines it.
     */
    private boolean isBigPTT;
    private TextView TextView_main_error;
    private SpeakButtonKeyListener speakButtonKeyListener = new SpeakButtonKeyListener();
    private MyViewClickListener myViewClickListener = new MyViewClickListener();
    /**
     * Stays true until setPageViewList manages to apply the default page, so a later rebuild tries
     * again, for example once a map page exists.
     */
    private boolean needSetDefaultMenu = false;
    /**
     * Holds tab1 to tab4 in that order; setPageViewList assigns page types by this index, and
     * getShowTagCount reads indexes 0 to 3.
     */
    private ArrayList<LinearLayout> tabLinearLayouts = new ArrayList<LinearLayout>();
    /**
     * Set by hideBottom; read when the PTT button and the tab bar visibility are worked out.
     */
    private boolean hideBottom = false;//Hide Bottom
    private ImageView imageView_NameWatermark;
    /**
     * Builds every view at once, so the manager can be used right after construction.
     */
    public MainViewManager(MainView mainView) {
        this.mainView = mainView;
        initView();
    }

    public View getView() {
        return View_Main;
    }
    
    public void initView() {
        // The configured big-PTT choice only counts when the default allows big PTT or the screen
        // counts as large; otherwise the normal layout is used.
        isBigPTT = Config.DisplayBigPTT(mainView);
        if (!Constant.getDefaultDisplayBigPTT(mainView) && !AndroidUtil.isLargeBigScreen(mainView)) {
            isBigPTT = false;
        }

        int mainViewId;
        if (isBigPTT) {
            mainViewId = R.layout.main_bigptt;
        } else {
            mainViewId = R.layout.main;
        }

        // Inflated with no parent, so the root's layout params apply only once it is added to the
        // frame below.
        View_Main = mainView.getLayoutInflater().inflate(mainViewId, null);

        // Swapping View_Main for a FrameLayout lets initFrameLayoutBackGroup later add a watermark
        // ImageView that is drawn over the whole main layout, because it is added after it.
        frameLayout = new FrameLayout(mainView);
        frameLayout.addView(View_Main); // 加入mainLayout布局
        View_Main = frameLayout;
        //Group/Map/Setting等的主要View
        ViewPager_main = View_Main.findViewById(R.id.ViewPager_main);
        // The pager does not take focus itself, which leaves D-pad focus to the lists and tabs
        // that refreshMainNextFocusLeftRightId links.
        ViewPager_main.setFocusable(false);
        ViewPager_main.setCanScroll(false);
        TextView_tab1 = View_Main.findViewById(R.id.TextView_tab1);
        TextView_tab2 = View_Main.findViewById(R.id.TextView_tab2);
        TextView_tab3 = View_Main.findViewById(R.id.TextView_tab3);
        TextView_tab4 = View_Main.findViewById(R.id.TextView_tab4);
        ImageView_tab1 = View_Main.findViewById(R.id.ImageView_tab1);
        ImageView_tab2 = View_Main.findViewById(R.id.ImageView_tab2);
        ImageView_tab3 = View_Main.findViewById(R.id.ImageView_tab3);
        ImageView_tab4 = View_Main.findViewById(R.id.ImageView_tab4);
        LinearLayout_tab1 = View_Main.findViewById(R.id.LinearLayout_tab1);
        LinearLayout_tab2 = View_Main.findViewById(R.id.LinearLayout_tab2);
        LinearLayout_tab3 = View_Main.findViewById(R.id.LinearLayout_tab3);
        LinearLayout_tab4 = View_Main.findViewById(R.id.LinearLayout_tab4);
        Button_speak = View_Main.findViewById(R.id.Button_SpkBtn);
        LinearLayout_tab = View_Main.findViewById(R.id.LinearLayout_tab);
        View_line = View_Main.findViewById(R.id.ImageView_line);
        View_middle = View_Main.findViewById(R.id.View_middle);
        TextView_main_error = View_Main.findViewById(R.id.TextView_error);

        RelativeLayout_main = View_Main.findViewById(R.id.RelativeLayout_main);
        RelativeLayout_warning = View_Main.findViewById(R.id.RelativeLayout_warning);
        ImageView_warning = View_Main.findViewById(R.id.ImageView_warning);
        TextView_warning = View_Main.findViewById(R.id.TextView_warning);

        ImageView_setting = View_Main.findViewById(R.id.ImageView_setting);

        RelativeLayout_showSpeaker = View_Main.findViewById(R.id.RelativeLayout_showSpeaker);
        ImageView_action = View_Main.findViewById(R.id.ImageView_action);
        TextView_speaker = View_Main.findViewById(R.id.TextView_speaker);

        // On this config only, the speaker overlay gets a fixed background color instead of the
        // layout's.
        if (Config.isSOLIDNETTe320() && RelativeLayout_showSpeaker != null) {
            int backgroudColor = Color.parseColor("#ee262626");
            RelativeLayout_showSpeaker.setBackgroundColor(backgroudColor);
        }

        // Order matters: setPageViewList fills tabs from index 0 up, and
        // refreshMainNextFocusLeftRightId and requestTabFocus name tabs by number.
        tabLinearLayouts.add(LinearLayout_tab1);
        tabLinearLayouts.add(LinearLayout_tab2);
        tabLinearLayouts.add(LinearLayout_tab3);
        tabLinearLayouts.add(LinearLayout_tab4);

        // Added on top of the click listener below; the GestureDetector only reports double taps,
        // used for reloading the workflow page.
        LinearLayout_tab1.setOnTouchListener(new DoubleClickListener(mainView, LinearLayout_tab1));
        LinearLayout_tab2.setOnTouchListener(new DoubleClickListener(mainView, LinearLayout_tab2));
        LinearLayout_tab3.setOnTouchListener(new DoubleClickListener(mainView, LinearLayout_tab3));
        LinearLayout_tab4.setOnTouchListener(new DoubleClickListener(mainView, LinearLayout_tab4));

        // Top navigation: the tab bar moves to the top, the divider line sits below it, and the
        // pager is placed below the line instead of above it.
        if (Config.isTopNavigation()) {
            RelativeLayout.LayoutParams tabLayoutParams = (RelativeLayout.LayoutParams) LinearLayout_tab.getLayoutParams();
            tabLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tabLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            LinearLayout_tab.setLayoutParams(tabLayoutParams);

            RelativeLayout.LayoutParams lineLayoutParams = (RelativeLayout.LayoutParams) View_line.getLayoutParams();
            lineLayoutParams.removeRule(RelativeLayout.ABOVE);
            lineLayoutParams.addRule(RelativeLayout.BELOW, LinearLayout_tab.getId());
            View_line.setLayoutParams(lineLayoutParams);

            RelativeLayout.LayoutParams viewPagerLayoutParams = (RelativeLayout.LayoutParams) ViewPager_main.getLayoutParams();
            viewPagerLayoutParams.removeRule(RelativeLayout.ABOVE);
            viewPagerLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            viewPagerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            viewPagerLayoutParams.addRule(RelativeLayout.BELOW, View_line.getId());
            ViewPager_main.setLayoutParams(viewPagerLayoutParams);

            LinearLayout_tab.setBackgroundColor(mainView.getResources().getColor(R.color.black_oak));
        }

        // The adapter reads pageViewList, which is still empty here; setPageViewList at the end of
        // initView fills it and notifies the adapter.
        PagerAdapter_main = new MainPagerAdapter();
        ViewPager_main.setAdapter(PagerAdapter_main);
        mainPageChangeListener = new MainPageChangeListener();
        ViewPager_main.addOnPageChangeListener(mainPageChangeListener);
        
        LinearLayout_tab1.setOnClickListener(myViewClickListener);
        LinearLayout_tab2.setOnClickListener(myViewClickListener);
        LinearLayout_tab3.setOnClickListener(myViewClickListener);
        LinearLayout_tab4.setOnClickListener(myViewClickListener);

        // 对讲按钮
        Button_speak.setFocusable(true); // 设置是否可以获取焦点
        speakButtonTounchHandler = new SpeakButtonTounchHandler();
        Button_speak.setOnTouchListener(speakButtonTounchHandler);
        Button_speak.setOnKeyListener(speakButtonKeyListener);

        // setCompoundDrawables draws nothing for a drawable without bounds, so the icon is sized
        // to a 30dp square first.
        Drawable left_drawable = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("error"));
        left_drawable.setBounds(0, 0, AndroidUtil.getDp(mainView, R.dimen.dp30), AndroidUtil.getDp(mainView, R.dimen.dp30));
        TextView_main_error.setCompoundDrawables(left_drawable, null, null, null);

        // Simple mode hides the bar and line; dropping the ABOVE rule lets the pager extend over
        // their area.
        if (Config.isSimpleModeVersion()) {
            LinearLayout_tab.setVisibility(View.GONE);
            View_line.setVisibility(View.GONE);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ViewPager_main.getLayoutParams();
            lp.removeRule(RelativeLayout.ABOVE);
        }

        // These two version types use their own standby background for the PTT button.
        if (Config.VersionType == Config.VERSION_norlano || Config.VersionType == Config.Version_SIYABUSA) {
            Button_speak.setBackgroundResource(AndroidUtil.getDrawableResourceId("norlano_standby"));
        }

        // For these two versions the tab bar is made visible even when the layout hides it.
        if (Config.IsVersionType(Config.VERSION_T570) || Config.IsVersionType(Config.VERSION_V920)) {
            AndroidUtil.setViewVisibility(LinearLayout_tab, View.VISIBLE);
        }

        // The focus refresh is posted to the handler, so it runs after setPageViewList below has
        // set which tabs are visible.
        refreshMainNextFocusLeftRightId();
        setPageViewList();
    }

    /**
     * Shows the speaker overlay with the talker text and an RX or TX icon while someone speaks,
     * and hides it otherwise. The null checks cover layouts that lack these views.
     */
    public void updateSpeakerView(boolean isSpeaking, boolean isRx, String talkerInfo) {
        if (isSpeaking) {
            AndroidUtil.setViewVisibility(RelativeLayout_showSpeaker, View.VISIBLE);
            if (TextView_speaker != null) TextView_speaker.setText(talkerInfo);
            if (isRx) {
                if (ImageView_action != null) ImageView_action.setImageResource(AndroidUtil.getDrawableResourceId("show_rx"));
            } else {
                if (ImageView_action != null) ImageView_action.setImageResource(AndroidUtil.getDrawableResourceId("show_tx"));
            }

        } else {
            AndroidUtil.setViewVisibility(RelativeLayout_showSpeaker, View.GONE);
        }
    }

    /**
     * Reports GONE when the layout has no tab bar, so callers can treat a missing bar as hidden.
     */
    public int getPageTabVisibility() {
        return LinearLayout_tab != null ? LinearLayout_tab.getVisibility() : View.GONE;
    }

    public void notifyDataSetChanged() {
        if(PagerAdapter_main != null){
            PagerAdapter_main.notifyDataSetChanged();
        }
    }

    /**
     * Has an effect only for the two version types that use custom PTT backgrounds.
     */
    public void setSpeakButtonBackgroundResource(int resId) {
        if (Config.VersionType == Config.VERSION_norlano || Config.VersionType == Config.Version_SIYABUSA) {
            Button_speak.setBackgroundResource(resId);
        }
    }

    public void setYaesuSpeakButtonResource(boolean yaesu) {
        if (yaesu) {
            Button_speak.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_ptt"));
        } else {
            Button_speak.setBackgroundResource(AndroidUtil.getDrawableResourceId("ptt_grey"));
        }
    }

    /**
     * Tells whether a view is one of the current pager pages, for example to know if a content
     * view belongs to the main screen.
     */
    public boolean contains(View view) {
        return pageViewList.contains(view);
    }

    public View getViewPager() {
        return ViewPager_main;
    }

    public void showErrorView() {
        TextView_main_error.setVisibility(View.VISIBLE);
    }

    public void hideErrorView() {
        TextView_main_error.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the pages in a fixed order: car, group (always), map, message, then workflow and
     * setting only while fewer than four tabs are used. Example: car off, map on, messages on,
     * workflow off, setting on gives group 0, map 1, message 2, setting 3. With car, group, map
     * and message all on, no tab is left, so the setting page is appended at position 4 with no
     * tab and the settings icon is shown instead.
     */
    public void setPageViewList() {
        // Cleared first so repeated calls rebuild the list instead of adding to it.
        pageViewList.clear();
        
        boolean showSettingTag = false;
        int index = 0;
        if (Config.SupportCar) {
            Log.d(TAG, "setPageViewList:car:" + index);
            // Each enabled page takes the next free tab: the tab and the page view both get the
            // page type tag, and the tab is made visible.
            pageViewList.add(mainView.getCarViewManager().getView());
            tabLinearLayouts.get(index).setTag(Page_Car);
            tabLinearLayouts.get(index).setVisibility(View.VISIBLE);
            pageViewList.get(index).setTag(Page_Car);
            index++;
        }
        
        Log.d(TAG, "setPageViewList:group:" + index);
        pageViewList.add(mainView.getGroupViewManager().getView());
        tabLinearLayouts.get(index).setTag(Page_Group);
        tabLinearLayouts.get(index).setVisibility(View.VISIBLE);
        pageViewList.get(index).setTag(Page_Group);
        index++;
        
        if (mainView.needShowMap()) {
            Log.d(TAG, "setPageViewList:map:" + index);
            pageViewList.add(mainView.getMapManager().getView());
            tabLinearLayouts.get(index).setTag(Page_Map);
            tabLinearLayouts.get(index).setVisibility(View.VISIBLE);
            pageViewList.get(index).setTag(Page_Map);
            index++;
        }
        
        if (Config.enableMessageFunction()) {
            Log.d(TAG, "setPageViewList:message:" + index);
            pageViewList.add(mainView.getSortMessageManager().getView());
            tabLinearLayouts.get(index).setTag(Page_Message);
            tabLinearLayouts.get(index).setVisibility(View.VISIBLE);
            pageViewList.get(index).setTag(Page_Message);
            index++;
        }
        
        // The guard keeps tabLinearLayouts.get(index) within its four entries; car, group, map and
        // message can already use all four.
        if (index < 4) {
            // The workflow page is also left out when the layout has no settings icon.
            if (mainView.needShowWorkflow() && ImageView_setting != null){
                Log.d(TAG, "setPageViewList:workflow:" + index);
                pageViewList.add(mainView.getWorkflowViewManager().getView());
                tabLinearLayouts.get(index).setTag(Page_Workflow);
                tabLinearLayouts.get(index).setVisibility(View.VISIBLE);
                pageViewList.get(index).setTag(Page_Workflow);
                index++;
            }
        }
        
        if (index < 4) {
            if (Config.needShowSetting()) {
                Log.d(TAG, "setPageViewList:setting:" + index);
                pageViewList.add(mainView.getSettingManager().getView());
                tabLinearLayouts.get(index).setTag(Page_Setting);
                tabLinearLayouts.get(index).setVisibility(View.VISIBLE);
                pageViewList.get(index).setTag(Page_Setting);
                index++;
                showSettingTag = true;
            }
        }
        
        Log.d(TAG, "setPageViewList:showSettingTag:" + showSettingTag);
        Log.d(TAG, "setPageViewList:index:" + index);
        // Tabs after the last one used are hidden, so a rebuild with fewer pages leaves no stale
        // tabs showing.
        for (int i = index; i < 4; i++) {
			tabLinearLayouts.get(i).setVisibility(View.GONE);
            Log.d(TAG, "setPageViewList:hide tag:" + i);
        }
        
        // When setting has its own tab, the separate settings icon and the setting page's back
        // control are hidden.
        if (showSettingTag) {
            AndroidUtil.setViewVisibility(ImageView_setting, View.GONE);
            if (mainView.getSettingManager() != null) {
                mainView.getSettingManager().updateBackVisibility(View.GONE);
            }
        } else {
            // Without a setting tab the setting page is still appended as the last page, reachable
            // through the settings icon; pageViewList.size() equals index here, so get(index) is
            // that new entry.
            AndroidUtil.setViewVisibility(ImageView_setting, View.VISIBLE);
            mainView.getSettingManager().updateBackVisibility(View.VISIBLE);
            pageViewList.add(mainView.getSettingManager().getView());
            pageViewList.get(index).setTag(Page_Setting);
        }

        // Because getItemPosition returns POSITION_NONE, every page is rebuilt for the new list.
        PagerAdapter_main.notifyDataSetChanged();
        adjustBottomBar();
        refreshMainNextFocusLeftRightId();
        // The pager fires no selection event when the position stays the same, yet that position
        // may now hold another page type, so the listener is called by hand to restyle the tabs
        // and notify mainView.
        if (ViewPager_main.getCurrentItem() >= 0) {
            mainPageChangeListener.onPageSelected(ViewPager_main.getCurrentItem());
        }

        // Default page: 0 opens the page saved as LastPage by tab clicks, 1 opens the map if there
        // is a map page. Any other value, or 1 without a map, leaves the flag set for the next
        // rebuild.
        if (needSetDefaultMenu) {
            int defaultMenu = AndroidUtil.loadSharedPreferences(mainView, "DefaultMenu", Constant.getDefaultMenu());
            int lastPage = AndroidUtil.loadSharedPreferences(mainView, Constant.LastPage, Page_Group);
            Log.d(TAG, "defaultMenu:" + defaultMenu);
            Log.d(TAG, "lastPage:" + lastPage);
            if (Config.IsVersionType(Config.VERSION_SimpleVideo)) {
                lastPage = Page_Group;
            }

            // 0: open the last page, 1: open the map page
            if (defaultMenu == 0) {
                // If the saved page is no longer present, setCurrentPage does nothing, but the
                // flag is still cleared.
                setCurrentPage(lastPage);
                needSetDefaultMenu = false;
            } else if (defaultMenu == 1 && getPagePosition(Page_Map) >= 0) {
                setCurrentPage(Page_Map);
                needSetDefaultMenu = false;
            }
        }
    }

    /**
     * Spreads the visible tabs over the bar and places the PTT button. Each tab weighs 2, so 3
     * tabs give a weight sum of 6.
     */
    public void adjustBottomBar() {

        if(LinearLayout_tab == null){
            return;
        }

        int tagCount = getShowTagCount();
        int sumWeightSum = tagCount * 2;
        View_middle.setVisibility(View.GONE);
        if (Config.isTopNavigation()) {
            LinearLayout_tab.setWeightSum(sumWeightSum);
        } else {
            // With the PTT button visible: 4 tabs get a 30dp gap between tab2 and tab3 for the
            // button and a bottom margin of 0; 2 tabs also get 0; otherwise the button's bottom
            // margin is the bar height minus 10 pixels, which is -10 before the bar has been laid
            // out.
            if (AndroidUtil.isVisible(Button_speak)) {
                int height = LinearLayout_tab.getHeight();
                Log.e("adjustBottomBar", "pageViewList.size:" + pageViewList.size());

                // Margins are reset first so going from four tabs to three removes the old gap.
                AndroidUtil.setViewMargin(LinearLayout_tab2, 0, 0, 0, 0);
                AndroidUtil.setViewMargin(LinearLayout_tab3, 0, 0, 0, 0);
                if (getShowTagCount() == 2 || getShowTagCount() == 4) {
                    if (getShowTagCount() == 4) {
                        AndroidUtil.setViewMargin(LinearLayout_tab2, 0, 0, AndroidUtil.getDp(mainView, R.dimen.dp30), 0);
                        AndroidUtil.setViewMargin(LinearLayout_tab3, AndroidUtil.getDp(mainView, R.dimen.dp30), 0, 0, 0);
                    }
                    height = 0;
                } else {
                    height = height - 10;
                }
                ((ViewGroup.MarginLayoutParams) Button_speak.getLayoutParams()).setMargins(0, 0, 0, height);
            }

            LinearLayout_tab.setWeightSum(sumWeightSum);
            Log.e("adjustBottomBar", "sumWeightSum:" + sumWeightSum);
        }
    }

    /**
     * Counts the tabs AndroidUtil.isVisible reports as visible among the four tab containers.
     */
    private int getShowTagCount() {
        int count = 0;
        for (int i = 0; i < 4; i++) {
            LinearLayout linearLayout = tabLinearLayouts.get(i);
            if (AndroidUtil.isVisible(linearLayout)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Sets D-pad targets from the group and message lists to the tabs. The message list always
     * goes right to tab4; the group list goes right and down to the first shown tab among tab2,
     * tab3 and tab4, and the message list goes left and down to tab2, or to tab1 when tab2 is not
     * shown.
     */
    public void refreshMainNextFocusLeftRightId() {
        mainView.getHandler().post(new Runnable() {
            @Override
            public void run() {
                mainView.getSortMessageManager().getListView().setNextFocusRightId(LinearLayout_tab4.getId());
                // isShown is true only when the tab and all its ancestors are visible, so a hidden
                // bar sends the code to the else branch.
                if (LinearLayout_tab2.isShown()) {
                    mainView.getGroupViewManager().getListView().setNextFocusRightId(LinearLayout_tab2.getId());
                    mainView.getGroupViewManager().getListView().setNextFocusDownId(LinearLayout_tab2.getId());
                    mainView.getSortMessageManager().getListView().setNextFocusLeftId(LinearLayout_tab2.getId());
                    mainView.getSortMessageManager().getListView().setNextFocusDownId(LinearLayout_tab2.getId());
                } else {
                    mainView.getSortMessageManager().getListView().setNextFocusLeftId(LinearLayout_tab1.getId());
                    mainView.getSortMessageManager().getListView().setNextFocusDownId(LinearLayout_tab1.getId());

                    if (LinearLayout_tab3.isShown()) {
                        mainView.getGroupViewManager().getListView().setNextFocusRightId(LinearLayout_tab3.getId());
                        mainView.getGroupViewManager().getListView().setNextFocusDownId(LinearLayout_tab3.getId());
                    } else if (LinearLayout_tab4.isShown()) {
                        mainView.getGroupViewManager().getListView().setNextFocusRightId(LinearLayout_tab4.getId());
                        mainView.getGroupViewManager().getListView().setNextFocusDownId(LinearLayout_tab4.getId());
                    }
                }
            }
        });
    }

    /**
     * Opens the map only when a map page exists and the screen is not small.
     */
    public void showMapView() {
        if (!pageViewList.contains(mainView.getMapManager().getView())) return;
        if (mainView.isSmallScreen()) return;
        setCurrentPage(Page_Map);
    }

    /**
     * Focuses the first shown tab among tab2, tab3 and tab4; tab1 is never chosen here.
     */
    public void requestTabFocus(){
        if(LinearLayout_tab2.isShown()){
            LinearLayout_tab2.requestFocus();
        } else if(LinearLayout_tab3.isShown()){
            LinearLayout_tab3.requestFocus();
        }else if(LinearLayout_tab4.isShown()) {
            LinearLayout_tab4.requestFocus();
        }
    }
    
    // Back Key
    public void handleBackKeyOnMainView() {
        Log.i(TAG, "handleBackKeyOnMainView");
        // Full-screen views that replace the main screen come first: a full-screen picture on the
        // message detail view is closed by itself, otherwise detail and app list views return to
        // the main screen.
        if(mainView.getContentView() == mainView.getDetailMessageManager().getView()){
            if(mainView.getDetailMessageManager().dismissFullScreenPicture()){
                return;
            }
            mainView.getDetailMessageManager().OnMessageCloseFunctions();
            mainView.setContentView(getView());
            mainView.getSortMessageManager().listViewRequestFocus();
            return;
        }else if(mainView.getContentView() == mainView.getAppListManager().getView()){
            mainView.setContentView(getView());
            return;
        }

        int currentPage = getCurrentPage();
        Log.i(TAG, "handleBackKeyOnMainView:ShowType:" + currentPage);

        // On the group page: while groups are listed, back climbs one level out of virtual group
        // children (parent index, or -1 for the top); at the top it leaves the screen.
        if (currentPage == Page_Group) {//Group Page
            if (PocService.ShowType == PocService.ShowGroup) {
                if (mainView.getService().isShowingVirtualGroupChildren()) {
                    int parentIdx = mainView.getService().getPocEngine().getParentGroupIdx(mainView.getService().getCurrentShowVirtualGroupIdx());
                    if (parentIdx >= 0) {
                        mainView.getService().setCurrentShowVirtualGroupIdx(parentIdx);
                    } else {
                        mainView.getService().setCurrentShowVirtualGroupIdx(-1);
                    }
                    mainView.getService().changeShowType(PocService.ShowGroup);
                } else {
                    // On one device model, when AndroidUtil.IsHome holds and the group list has
                    // focus, back moves focus to the camera control instead.
                    if(Build.MODEL.equals("e690") && AndroidUtil.IsHome(mainView)){ //控件回到Group页面,焦点应放在Camera
                        if(mainView.getGroupViewManager().getListView().hasFocus()){
                            mainView.getGroupViewManager().requestCameraFocus();
                            return;
                        }
                    }

                    // Leaving the screen happens only while the main window has focus; otherwise
                    // this back press does nothing.
                    if (mainView.hasWindowFocus()) {
                        if (AndroidUtil.IsHome(mainView)) {
                            if (Config.SupportCar) { // 按home键回车机界面
                                setCurrentPage(Page_Car);
                                return;
                            }
                        }

                        // One version type shows the simple login view instead of moving the task
                        // to the back.
                        if (Config.IsVersionType(Config.VERSION_Simple_VP760)) {
                            mainView.showSimpleLoginView();
                        } else {
                            mainView.moveTaskToBack();//Move to back land
                        }
                    }
                }
            } else {
                // A list other than groups is shown: a temporary group takes priority and is
                // handled by inviteTmpGroup.
                if (mainView.getService().HasTmpGroup()) {
                    mainView.getService().inviteTmpGroup();
                } else {
                    Log.i(TAG, "handleBackKeyOnMainView:currentBackMode:" + currentBackMode);
                    // In ToGroup mode, when the user list of an active group with a virtual group
                    // is shown, the virtual group view is first set to that group's parent so the
                    // group list opens one level up.
                    if (currentBackMode == BackMode_ToGroup) {
                        if (mainView.getService().isInGroup() && PocService.ShowType == PocService.ShowUser) {
                            if(PocEngine.HasVirtualGroup(mainView.getService().GetActiveGroupId())){
                                int parentIdx = mainView.getService().getPocEngine().getParentGroupIdx(mainView.getService().GetActiveGroupId());
                                if(parentIdx >= 0){
                                    mainView.getService().setCurrentShowVirtualGroupIdx(parentIdx);
                                }
                            }
                        }
                        mainView.getService().changeShowType(PocService.ShowGroup);
                    } else if (currentBackMode == BackMode_TaskToBack) {
                        if (AndroidUtil.IsHome(mainView)) {
                            if (Config.SupportCar) { // 按home键回车机界面
                                setCurrentPage(Page_Car);
                                return;
                            }
                        }

                        mainView.moveTaskToBack();
                    }
                }
            }
        } else if (currentPage == Page_Car) {
            mainView.getCarViewManager().handleBackKey();
        } else if (currentPage == Page_Workflow) {
            mainView.getWorkflowViewManager().handleBackKey();
        } else {
            // On these devices back on map, message or setting first focuses that page's tab; a
            // second back, with the tab focused or no visible tab, opens the group page.
            if (Build.BOARD.equals("DJ016") || Config.isN61Device() || Config.isVPModel()) {
                if (currentPage == Page_Group) {
                    LinearLayout_tab2.requestFocus();
                } else if (currentPage == Page_Message || currentPage == Page_Setting || currentPage == Page_Map) {
                    LinearLayout pageTab = getVisibleTabLayout(currentPage);
                    if (pageTab == null || pageTab.isFocused()) {
                        setCurrentPage(Page_Group);
                    } else {
                        pageTab.requestFocus();
                    }
                }
            } else {
                // On the other devices, when AndroidUtil.IsHome holds and car support is on, back
                // opens the car page.
                if (AndroidUtil.IsHome(mainView)) {
                    if (Config.SupportCar) { // 按home键回车机界面
                        setCurrentPage(Page_Car);
                        return;
                    }
                }

                // In ToGroup mode, small screens and simple mode return from map, message or
                // setting to the group page instead of leaving.
                if (currentBackMode == BackMode_ToGroup) {
                    if ((mainView.isSmallScreen() || Config.isSimpleModeVersion()) && (currentPage == Page_Setting || currentPage == Page_Map || currentPage == Page_Message)) {
                        setCurrentPage(Page_Group);
                        return;
                    }
                }
                mainView.moveTaskToBack();
            }
        }
    }

    /**
     * The stored DisplayPTT preference, whose default depends on big screen, decides the button; a
     * small screen or a hidden bottom forces it off. The bar is then laid out again since button
     * margins depend on it.
     */
    public void updatePTTButtonVisibility() {
        if (isBigPTT) return;
        Boolean showPTT;
        showPTT = AndroidUtil.loadSharedPreferences(mainView, "DisplayPTT", Constant.getDefaultDisplayPTT(mainView.isBigScreen()));
        if (mainView.isSmallScreen() || hideBottom) {
            showPTT = false;
        }

        if (showPTT) {
            Button_speak.setVisibility(View.VISIBLE);
        } else {
            Button_speak.setVisibility(View.GONE);
        }
        adjustBottomBar();
    }

    /**
     * Takes BackMode_ToGroup or BackMode_TaskToBack; any other value makes handleBackKeyOnMainView
     * skip both mode branches.
     */
    public void setCurrentBackMode(int type) {
        currentBackMode = type;
    }

    /**
     * When true, the next setPageViewList call tries to open the default page.
     */
    public void setNeedSetDefaultMenu(boolean needSetDefaultMenu) {
    	this.needSetDefaultMenu = needSetDefaultMenu;
    }

    /**
     * True only when the focused view is exactly one of the four tab containers; focus on a child
     * of a tab gives false.
     */
    public boolean isLinearLayoutfocus(){
        boolean hasFocus = false;
        View focusView = mainView.getCurrentFocus();
        if(focusView != null){
            if (focusView == LinearLayout_tab1 ||
                    focusView == LinearLayout_tab2 ||
                    focusView == LinearLayout_tab3 ||
                    focusView == LinearLayout_tab4) {
                hasFocus = true;
            }
        }
        return hasFocus;
    }

    /**
     * Reads the page type from the view's tag. -1 for a negative position; a position at or past
     * the list size makes ArrayList throw IndexOutOfBoundsException.
     */
    public int getPageType(int position) {
        if (position < 0) return -1;
        return ((Integer) pageViewList.get(position).getTag()).intValue();
    }

    /**
     * Returns the first position whose page type matches, or -1 when that page is not in the
     * current list.
     */
    public int getPagePosition(int pageType) {
        for (int i = 0; i < pageViewList.size(); i++) {
            if (getPageType(i) == pageType) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Unknown or disabled page types are ignored: Page_Map with the map disabled leaves the
     * current page as it is.
     */
    public void setCurrentPage(int pageType) {
        Log.i(TAG, "setCurrentPage:type:" + pageType);
        int position = getPagePosition(pageType);
        if (position >= 0) {
            Log.i(TAG, "setCurrentItem:" + position);
            ViewPager_main.setCurrentItem(position);
        }
    }

    /**
     * Page type of the pager's current position, or -1 when that position is negative.
     */
    private int getCurrentPage() {
        int result = -1;
        if (ViewPager_main.getCurrentItem() >= 0) {
            result = getPageType(ViewPager_main.getCurrentItem());
        }
        return result;
    }

    /**
     * Moves by raw pager position, used by changeCurrentNextPage where page types do not matter.
     */
    private void setCurrentItem(int index) {
        ViewPager_main.setCurrentItem(index);
    }

    public boolean isShowingMessage() {
        int currentPage = getCurrentPage();
        return currentPage == Page_Message;
    }

    public boolean isShowingCar() {
        int currentPage = getCurrentPage();
        return currentPage == Page_Car;
    }

    public boolean isShowingWorkflow() {
        int currentPage = getCurrentPage();
        return currentPage == Page_Workflow;
    }

    public boolean isShowingMap() {
        int currentPage = getCurrentPage();
        return currentPage == Page_Map;
    }

    public boolean isShowingGroup() {
        int currentPage = getCurrentPage();
        return currentPage == Page_Group;
    }

    public boolean isShowingSetting() {
        int currentPage = getCurrentPage();
        return currentPage == Page_Setting;
    }

    /**
     * Serves the views in pageViewList directly as pager items.
     */
    public class MainPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViewList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every item on notifyDataSetChanged,
            // which is needed because the view at each position changes when setPageViewList
            // rebuilds.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is added; a view can have only one parent, so destroyItem must
            // remove it before it can be added again.
            container.addView(pageViewList.get(position));
            return pageViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    class MainPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Runs on real page changes and when setPageViewList calls it directly. All tabs are
         * restyled first, then the selected page's tab text gets the selected color, then mainView
         * is told which page is shown.
         */
        @Override
        public void onPageSelected(int position) {
            Log.i(TAG, "onPageSelected:" + position);
            resetTabView();

            int pageType = getPageType(position);

            Log.i(TAG, "onPageSelected:pageType:" + pageType);

            TextView textView = getTabTextView(pageType);
            if (textView != null) {
                getTabImageView(pageType);
                textView.setTextColor(mainView.getResources().getColor(R.color.text_select));
            }

            if (pageType == Page_Group) {
                mainView.doOnShowGroup();
            } else if (pageType == Page_Map) {
                mainView.doOnShowMap();
            } else if (pageType == Page_Message) {
                mainView.doOnShowMessage();
            } else if (pageType == Page_Setting) {
                mainView.doOnShowSetting();
            } else if (pageType == Page_Car) {
                mainView.doOnShowCar();
            } else if (pageType == Page_Workflow) {
                mainView.doOnShowWorkflow();
            }

            // After each page change the group view manager checks its number-key group entry
            // state.
            if(mainView.getGroupViewManager() != null) {
                mainView.getGroupViewManager().checkResetNumberKeyEnterGroup();
            }
        }

    }

    /**
     * Searches all four tabs, hidden ones included. A hidden tab keeps the last tag it was given;
     * one never tagged is skipped.
     */
    public TextView getTabTextView(int pageType) {
        TextView textView = null;
        for (int i = 0; i < tabLinearLayouts.size(); i++) {
            if (Integer.valueOf(pageType).equals(tabLinearLayouts.get(i).getTag())) {
                // Uses the first TextView AndroidUtil.findTextview returns for the matching tab.
                textView = (TextView) AndroidUtil.findTextview(tabLinearLayouts.get(i)).get(0);
                break;
            }
        }
        return textView;
    }

    /**
     * Unlike getTabTextView, this casts each tag straight to Integer, so a tab whose tag is still
     * null throws NullPointerException if the loop reaches it before a match; setPageViewList tags
     * tabs from index 0 upward.
     */
    public ImageView getTabImageView(int pageType) {
        ImageView imageView = null;
        for (int i = 0; i < tabLinearLayouts.size(); i++) {
            if (((Integer) tabLinearLayouts.get(i).getTag()).intValue() == pageType) {
                imageView = (ImageView) AndroidUtil.findImageView(tabLinearLayouts.get(i)).get(0);
                break;
            }
        }
        return imageView;
    }

    /**
     * Returns a tab only when it is both visible and tagged with the page type, so a hidden tab
     * with a stale tag is skipped; null when none matches.
     */
    private LinearLayout getVisibleTabLayout(int pageType) {
        for (LinearLayout tab : tabLinearLayouts) {
            if (AndroidUtil.isVisible(tab) && Integer.valueOf(pageType).equals(tab.getTag())) {
                return tab;
            }
        }
        return null;
    }

    /**
     * Each tab text gets the default color; a tagged tab also gets its label and an icon, the blue
     * one for the current page. The message icon shows a dot when the count stored under
     * "message_" plus the service id is above 0; the workflow icon shows a dot while
     * NeedShowWorkflowRedDot is true, its default. Untagged tabs only get the color reset.
     */
    public void resetTabView() { // Reset LinearLayout_tab view when switching tabs
        for (int i = 0; i < tabLinearLayouts.size(); i++) {
            Log.d(TAG, "resetTabView:" + i);
            ImageView image = (ImageView) AndroidUtil.findImageView(tabLinearLayouts.get(i)).get(0);
            TextView textView = (TextView) AndroidUtil.findTextview(tabLinearLayouts.get(i)).get(0);
            textView.setTextColor(mainView.getResources().getColor(R.color.text_default));
            Integer pageType = (Integer) tabLinearLayouts.get(i).getTag();
            Log.d(TAG, "resetTabView:pageType：" + pageType);
            if (pageType != null) {
                if (pageType == Page_Group) {
                    if (getCurrentPage() == Page_Group) {
                        if (Config.isTDPTTVersion()) {
                            image.setBackgroundResource(AndroidUtil.getDrawableResourceId("ic_channels"));
                        } else {
                            image.setBackgroundResource(AndroidUtil.getDrawableResourceId("qunzu_blue"));
                        }
                    } else {
                        image.setBackgroundResource(AndroidUtil.getDrawableResourceId("qunzu"));
                    }
                    textView.setText(mainView.getString(R.string.tab1));
                    Log.d(TAG, "resetTabView:image：qunzu");
                } else if (pageType == Page_Map) {
                    if (getCurrentPage() == Page_Map) {
                        if (Config.isTDPTTVersion()) {
                            image.setBackgroundResource(AndroidUtil.getDrawableResourceId("ic_contacts"));
                        } else {
                            image.setBackgroundResource(AndroidUtil.getDrawableResourceId("map_blue"));
                        }
                    } else {
                        image.setBackgroundResource(AndroidUtil.getDrawableResourceId("map"));
                    }
                    textView.setText(mainView.getString(R.string.tab2));
                    Log.d(TAG, "resetTabView:image：map");
                } else if (pageType == Page_Message) {
                    int messageCount = AndroidUtil.loadSharedPreferences(mainView, "message_" + mainView.getService().getId(), 0);
                    if (getCurrentPage() == Page_Message) {
                        if (messageCount > 0) {
                            image.setBackgroundResource(AndroidUtil.getDrawableResourceId("message_blue_dot"));
                        } else {
                            image.setBackgroundResource(AndroidUtil.getDrawableResourceId("message_blue"));
                        }
                    } else {
                        if (messageCount > 0) {
                            image.setBackgroundResource(AndroidUtil.getDrawableResourceId("message_dot"));
                        } else {
                            image.setBackgroundResource(AndroidUtil.getDrawableResourceId("message"));
                        }
                    }
                    textView.setText(mainView.getString(R.string.tab3));
                    Log.d(TAG, "resetTabView:image：message");
                } else if (pageType == Page_Setting) {
                    if (getCurrentPage() == Page_Setting) {
                        image.setBackgroundResource(AndroidUtil.getDrawableResourceId("setting_blue"));
                    } else {
                        image.setBackgroundResource(AndroidUtil.getDrawableResourceId("setting"));
                    }
                    textView.setText(mainView.getString(R.string.tab4));
                    Log.d(TAG, "resetTabView:image：setting");
                } else if (pageType == Page_Car) {
                    if (getCurrentPage() == Page_Car) {
                        image.setBackgroundResource(AndroidUtil.getDrawableResourceId("car_blue"));
                    } else {
                        image.setBackgroundResource(AndroidUtil.getDrawableResourceId("car"));
                    }
                    textView.setText(mainView.getString(R.string.CallCar));
                    Log.d(TAG, "resetTabView:image：car");
                } else if (pageType == Page_Workflow) {
                    boolean needShowRedDot = AndroidUtil.loadSharedPreferences(mainView, "NeedShowWorkflowRedDot", true);
                    if (getCurrentPage() == Page_Workflow) {
                        if (needShowRedDot) {
                            image.setBackgroundResource(AndroidUtil.getDrawableResourceId("workflow_blue_dot"));
                        } else {
                            image.setBackgroundResource(AndroidUtil.getDrawableResourceId("workflow_blue"));
                        }
                    } else {
                        if (needShowRedDot) {
                            image.setBackgroundResource(AndroidUtil.getDrawableResourceId("workflow_dot"));
                        } else {
                            image.setBackgroundResource(AndroidUtil.getDrawableResourceId("workflow"));
                        }
                    }
                    textView.setText(mainView.getString(R.string.Workflow));
                    Log.d(TAG, "resetTabView:image：workflow");
                }
            }
        }
    }

    /**
     * Image and text change only when the warning is made visible; hiding keeps the old content
     * for the next show. Does nothing when the layout has no warning view.
     */
    public void updateWarningView(int visibility, int drawableId, String text) {
        if (RelativeLayout_warning != null) {
            RelativeLayout_warning.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                ImageView_warning.setImageResource(drawableId);
                TextView_warning.setText(text);
            }
        }
    }

    /**
     * Steps to the next page and wraps: with 4 pages, position 1 goes to 2 and position 3 goes to
     * 0. The untabbed setting page, when present, is part of the cycle.
     */
    public void changeCurrentNextPage() {
        int curr_index = ViewPager_main.getCurrentItem();
        if (curr_index >= 0 && curr_index < pageViewList.size() - 1) {
            curr_index++;
            setCurrentItem(curr_index);
        } else if (curr_index == pageViewList.size() - 1) {
            setCurrentItem(0);
        }
    }
    /**
     * For one version type only, lays a half-transparent watermark over the whole screen. The
     * ImageView is created and added to the frame once; later calls only swap its background. Any
     * exception is logged and the screen stays as it was.
     */
    public void initFrameLayoutBackGroup(){
        try {
            if (Config.IsVersionType(Config.VERSION_BecorePTT)){
                BitmapDrawable mBitDrawable  = new BitmapDrawable(mainView.getNameWatermark());
                if (imageView_NameWatermark == null){
                    imageView_NameWatermark = new ImageView(mainView);
                    imageView_NameWatermark.setAlpha(0.5f);
                    imageView_NameWatermark.setBackground(mBitDrawable);
                    frameLayout.addView(imageView_NameWatermark);
                }else{
                    imageView_NameWatermark.setBackground(mBitDrawable);
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "initFrameLayoutBackGroup:" + e.getMessage());
        }
    }
    //hide Bottom
    public void hideBottom(boolean hide) {
        hideBottom = hide;
        updatePTTButtonVisibility();
        updateTabVisibility();
    }

    /**
     * Removing the ABOVE rule lets the pager extend over the area of the hidden bar. Outside top
     * navigation, the else branch anchors the pager above the divider line again.
     */
    public void updateTabVisibility() {
        // Simple mode keeps the bar hidden even when hideBottom(false) is called.
        if(Config.isSimpleModeVersion() || hideBottom) {
            LinearLayout_tab.setVisibility(View.GONE);
            View_line.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ViewPager_main.getLayoutParams();
            lp.removeRule(RelativeLayout.ABOVE);
        } else {
            LinearLayout_tab.setVisibility(View.VISIBLE);
            View_line.setVisibility(View.VISIBLE);
            if (!Config.isTopNavigation()) {
                ((RelativeLayout.LayoutParams) ViewPager_main.getLayoutParams()).addRule(RelativeLayout.ABOVE, View_line.getId());
            }
        }
    }

    /**
     * Turns touches on the speak button into PTT start and end. On one device model a press only
     * sends a broadcast and no PTT call is made.
     */
    public class SpeakButtonTounchHandler implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent ev) {

            if(Build.MODEL.equals("EDA52")){
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    AndroidUtil.sendBroadcast(mainView, "com.jaltatix.ptt.switch");
                }
                return false;
            }

            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mainView.getService().OnStartPtt();
                mainView.getService().setIsTouchingPTT(true);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                mainView.getService().OnEndPtt();
                mainView.getService().setIsTouchingPTT(false);
            }
            // Returning false lets the button's own touch handling, such as its pressed state,
            // still run.
            return false;
        }
    };

    /**
     * Maps a tab click to its page through the tab's tag, then stores that page as LastPage, which
     * setPageViewList uses when the default menu is 0.
     */
    class MyViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            //Switch page
            if (v.getId() == R.id.LinearLayout_tab1) {
                setCurrentPage((Integer) LinearLayout_tab1.getTag());
            } else if (v.getId() == R.id.LinearLayout_tab2) {
                // On these devices and versions a tab2 click is ignored and nothing is stored.
                if (Constant.isSTDevice() || Config.VersionType == Config.VERSION_toooair_nomap) {
                    return;
                }
                setCurrentPage((Integer) LinearLayout_tab2.getTag());
            } else if (v.getId() == R.id.LinearLayout_tab3) {
                setCurrentPage((Integer) LinearLayout_tab3.getTag());
            } else if (v.getId() == R.id.LinearLayout_tab4) {
                setCurrentPage((Integer) LinearLayout_tab4.getTag());
            }

            int pageType = (Integer) v.getTag();
            // The setting page is never stored as the last page, so the default menu never reopens
            // settings.
            if (pageType != Page_Setting) {
                AndroidUtil.saveSharedPreferences(mainView, Constant.LastPage, pageType);
            }
        }
    }

    // 对讲按钮的OnKeyListener
    public class SpeakButtonKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // A held key sends repeated ACTION_DOWN events, each calling OnStartPtt again
                // before the single ACTION_UP.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    mainView.getService().OnStartPtt();
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    mainView.getService().OnEndPtt();
                }
            }
            // Returns false so the key still gets its normal handling after the PTT call.
            return false;
        }
    }

    /**
     * Detects double taps on a tab. The tag is read at tap time, so it follows tabs that
     * setPageViewList has retagged; a double tap on the workflow tab shows a loading toast and
     * reloads the workflow page.
     */
    public class DoubleClickListener implements View.OnTouchListener {

        private GestureDetector gestureDetector;
        private View view;

        public DoubleClickListener(Context context, View view) {
            this.view = view;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                //onDoubleTap是监听双击动作的，同样，还有一个onDoubleTapEvent，
                //但是他是监听双击动作里面的一系列动作，比如双击过程中是否有滑动，
                //按下等，可以根据event.getAction()来区分
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    Log.i(TAG, "双击事件");
                    Integer pageType = (Integer) view.getTag();
                    if (pageType != null && pageType == Page_Workflow) {
                        AndroidUtil.showToast(mainView, mainView.getString(R.string.Loading));
                        mainView.getWorkflowViewManager().loadUrl();
                    }
                    return super.onDoubleTap(e);
                }

                //单击事件
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    Log.i(TAG, "单击事件");
                    return super.onSingleTapConfirmed(e);
                }
            });

        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns whatever the GestureDetector reports; the callbacks above return the base
            // class result, which lets the tab's click listener still get its taps.
            return gestureDetector.onTouchEvent(event);
        }
    }
}
