/*
 * Builds and runs the home screen. It inflates one layout that holds a title bar with group and
 * user labels, an error label, a single grid and a view pager. It fills a list of nine function
 * icons chosen by skin type and maps each icon index from 0 to 8 to an action on the host activity
 * or its service. The constructor calls initView, and every other method depends on the views,
 * adapters and pixel sizes that initView sets. Both display paths share getConvertView_main2 and
 * onItemClick_MyGridView: the single grid uses icon indexes directly, while each pager page holds
 * a smaller grid whose adapter and click listener add the page number times the per-page count to
 * the local position.
 */
package com.jaltatix.manager;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.entity.Icon;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextView;
import com.jaltatix.view.MyGridView;
import com.jaltatix.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Works entirely through the MainView passed to the constructor, which supplies layout inflation,
 * resources, content switching, the service and the other screen managers.
 */
public class ZfyViewManager {

    private static final String TAG="ZfyViewManager";
    private MainView mainView;
    private MyGridViewAdapter myGridViewAdapter;
    /**
     * A 1x1 placeholder that paged adapters return from getItem for slots past the ninth icon.
     */
    private View nullView;
    private MarqueeTextView TextView_currentUserName;
    private MyViewPager ViewPager_main2;
    /**
     * The default is replaced in initView by getViewNumColumns, which yields 2 or 3 from the
     * screen size.
     */
    private int ViewNumColumns = 3;
    public View View_Main2;
    private MyGridView GridView_main2;
    private TextView TextView_currentGroupName;
    private TextView TextView_error;
    private LinearLayout LinearLayout_main2_title;
    /**
     * The position of each entry is the action index that onItemClick_MyGridView uses;
     * initIconList adds nine entries for skin types 1 and 2 and none for any other skin type.
     */
    private ArrayList<Icon> iconList=new ArrayList<>();
    private Main2PagerClickListener main2PagerClickListener=new Main2PagerClickListener();//主页监听
    /**
     * Caches item views for Main2PagerAdapter, indexed by pager position, so a page that is
     * created again reuses its view.
     */
    private ArrayList<View> pageViewList_main2=new ArrayList<>();
    /**
     * Captured when icon index 7 is bound and stays null until then;
     * setMessageNumberImageViewVisibility toggles it later.
     */
    private ImageView ImageView_message_number;
    /**
     * Pixel sizes read at the end of initView and used when item views are bound during layout,
     * which happens after initView returns.
     */
    private int dp20;
    private int dp5;
    private int dpscreenHeight;
    /**
     * Overwritten in initView with the column count squared, so a page holds 4 items with 2
     * columns or 9 items with 3 columns.
     */
    private int ViewPageNums = 9;//一页视图最多可展示Item的个数
    /**
     * Both lists are parallel, with one entry per pager page; the grid for page j sits inside the
     * layout for page j.
     */
    private List<MyGridView> gridViewList=new ArrayList<>();
    private List<LinearLayout> linearLayout_gridList =new ArrayList<>();

    /**
     * Builds every view at once, so getView and the other methods can be used right after
     * construction; the MainView must already be able to inflate layouts and resolve resources.
     */
    public ZfyViewManager(MainView mainView){
        this.mainView=mainView;
        initView();

    }

    public void initView() {
        View_Main2 = mainView.getLayoutInflater().inflate(
                R.layout.main2, null);
        TextView_currentGroupName = View_Main2
                .findViewById(R.id.TextView_currentGroupName);
        TextView_currentUserName = View_Main2
                .findViewById(R.id.TextView_currentUserName);
        GridView_main2 = View_Main2.findViewById(R.id.GridView_main);
        TextView_error = View_Main2.findViewById(R.id.TextView_error);
        LinearLayout_main2_title = View_Main2
                .findViewById(R.id.LinearLayout_title);
        ViewPager_main2=View_Main2.findViewById(R.id.ViewPager_main);
        // For example, a shorter screen side of 480 pixels gives 2 columns and 4 items per page,
        // and a shorter side of 720 gives 3 columns and 9 items per page.
        ViewNumColumns = getViewNumColumns();
        ViewPageNums=ViewNumColumns*ViewNumColumns;
        // This first adapter shows one icon per page; later in this method the pager's adapter is
        // replaced by the paged-grid adapter, so the pager ends up showing grid pages.
        Main2PagerAdapter main2PagerAdapter = new Main2PagerAdapter();
        ViewPager_main2.setAdapter(main2PagerAdapter);
        // When the configuration selects the pager, the single grid is hidden; otherwise the
        // visibilities from the layout stay in effect.
        if (Config.useZfyPagerView()) {
            ViewPager_main2.setVisibility(View.VISIBLE);
            GridView_main2.setVisibility(View.GONE);
        }
        nullView = new View(mainView);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(1, 1);
        nullView.setLayoutParams(layoutParams);
        // The labels show the logged-out state until ConstructMainView or UpdateName writes the
        // user name.
        TextView_currentUserName.setText(mainView
                .getString(R.string.nowIsNotLogged));
        TextView_currentGroupName.setText(mainView
                .getString(R.string.notInGroup));
        // Skin type 2 recolors the title bar; the black variant also attaches a watcher that puts
        // the white background back each time the user label text changes.
        if (Config.getZfyVersionSkinType() == 2) {
            if(Config.IsVersionType(Config.VERSION_ZfyYiYun_Black)){
                AndroidUtil.setBackgroundResource(LinearLayout_main2_title, AndroidUtil.getDrawableResourceId("background_blue"), true);
                AndroidUtil.setBackgroundResource(TextView_currentUserName, AndroidUtil.getDrawableResourceId("background_white"), true);
                View_Main2.setBackgroundColor(Color.parseColor("#1F2531"));
                TextView_currentUserName.setTextColor(mainView.getResources().getColor(R.color.text_blue));
                TextView_currentUserName.addTextChangedListener(new CurrentUserNameTextWatcher());
            }else {
                int background = Color.parseColor("#414141");
                int foreground = Color.parseColor("#989898");
                LinearLayout_main2_title.setBackgroundColor(background);
                TextView_currentUserName.setTextColor(foreground);
            }

        }

        // setCompoundDrawables uses the bounds set here, so the error icon is drawn as a dp30
        // square no matter what size the image is.
        Drawable drawable = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("error"));
        drawable.setBounds(0, 0, AndroidUtil.getDp(mainView, R.dimen.dp30),AndroidUtil.getDp(mainView, R.dimen.dp30));
        TextView_error.setCompoundDrawables(drawable,null,null, null);

        ((MarqueeTextView) TextView_currentGroupName).setIsFocused(true);
        TextView_currentUserName.setIsFocused(true);
        // The icon list must be filled before any adapter reports its count; the notify call makes
        // the first pager adapter rebuild with the nine items.
        initIconList();
        myGridViewAdapter = new MyGridViewAdapter();
        main2PagerAdapter.notifyDataSetChanged();
        GridView_main2.setAdapter(myGridViewAdapter);//绑定适配器
        GridView_main2.setOnItemClickListener(new MyGridViewClickListener());//监听
        GridView_main2.setNumColumns(ViewNumColumns);//设置一页几列
        // This variant removes the top and side margins around the labels and the grid.
        if(Config.VersionType == Config.VERSION_zfy_jy){
            ((ViewGroup.MarginLayoutParams)TextView_currentGroupName.getLayoutParams()).setMargins(0,0,0,0);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) TextView_currentUserName.getLayoutParams();
            marginLayoutParams.setMargins(0,0,0,marginLayoutParams.bottomMargin);
            ViewGroup.MarginLayoutParams marginLayoutParams1 = (ViewGroup.MarginLayoutParams) GridView_main2.getLayoutParams();
            marginLayoutParams1.setMargins(marginLayoutParams1.leftMargin,0,marginLayoutParams1.rightMargin,0);
        }

        if(Config.VersionType == Config.VERSION_zfy_fl||Config.VersionType == Config.VERSION_zfy_klx){
            TextView_currentGroupName.setTextSize(25);
            TextView_currentUserName.setTextSize(22);
        }
        //批量设置多个GridView_main2
        //每页最多显示的数量
        int maxNum = ViewNumColumns * ViewNumColumns;
        //9个功能图标所需的ViewPager页数
        int totalPage = (9 / maxNum) + (9 % maxNum > 0 ? 1 : 0);
        // Each page gets a grid whose adapter and listener carry the page index, wrapped in a
        // centered layout with a background; the grid is also stored so GridViewDataChange can
        // refresh it. Worked example of the page count computed above: with 3 columns, 9/9 gives 1
        // with no remainder, so there is 1 page. With 2 columns, maxNum is 4, 9/4 gives 2 and 9%4
        // gives 1, so there are 3 pages, and the last holds only index 8 plus three empty slots.
        for (int j = 0; j < totalPage; j++) {
            LinearLayout linearLayout=new LinearLayout(mainView);
            MyGridView gridView = new MyGridView(mainView);
            gridView.setAdapter(new MyGridViewAdapter(j));
            gridView.setNumColumns(ViewNumColumns);//设置一页几列
            gridView.setHorizontalScrollBarEnabled(false);
            gridView.setOnItemClickListener(new MyGridViewClickListener(j));
            gridView.setGravity(Gravity.CENTER);
            linearLayout.setGravity(Gravity.CENTER);
            // Context.getDrawable exists only from API level 21.
            linearLayout.setBackground(mainView.getDrawable(R.drawable.zfy_bag));

            linearLayout.addView(gridView);
            linearLayout_gridList.add(linearLayout);
            gridViewList.add(gridView);

        }
        Log.i(TAG,"gridViewList:"+gridViewList);
        // The pager pages are the wrapper layouts, not the grids themselves.
        MyGridAndPagerAdapter myGridAndPagerAdapter = new MyGridAndPagerAdapter(linearLayout_gridList);
        ViewPager_main2.setAdapter(myGridAndPagerAdapter);
        dp20 = AndroidUtil.getDp(mainView, R.dimen.dp20);
        dp5 = AndroidUtil.getDp(mainView, R.dimen.dp5);
        dpscreenHeight=AndroidUtil.getScreenHeightPixels(mainView);
        Log.i(TAG,"dpscreenHeight:"+dpscreenHeight);
    }

    /**
     * 初始化图标的集合
     */
    private void initIconList() {
        // Fills the list once, in the order that onItemClick_MyGridView expects: 0 PTT, 1 video
        // record, 2 video upload, 3 audio record, 4 file manager, 5 file upload or photo, 6 map or
        // check-in, 7 messages or app list, 8 settings. A second call would append another nine
        // entries.
        if (Config.getZfyVersionSkinType() == 1) {
            iconList.add(new Icon(AndroidUtil.getDrawableResourceId("module_ptt")
                    , mainView.getString(R.string.PTTCall)));
            iconList.add(new Icon(AndroidUtil.getDrawableResourceId("module_video_record"),
                    mainView.getString(R.string.VideoRecord)));
            iconList.add(new Icon(AndroidUtil.getDrawableResourceId("module_video_upload"),
                    mainView.getString(R.string.VideoUpload)));
            iconList.add(new Icon(AndroidUtil.getDrawableResourceId("module_audio_record"),
                    mainView.getString(R.string.AudioRecord)));
            iconList.add(new Icon(AndroidUtil.getDrawableResourceId("module_file"),
                    mainView.getString(R.string.FileManager)));
            iconList.add(new Icon(AndroidUtil.getDrawableResourceId("module_file_upload"),
                    mainView.getString(R.string.FileUpload)));
            iconList.add(new Icon(AndroidUtil.getDrawableResourceId("module_map"),
                    mainView.getString(R.string.tab2)));
            // Only the label changes here; index 7 keeps the message drawable in this skin.
            if (Config.isFangyuanVersion()) {
                iconList.add(new Icon(AndroidUtil.getDrawableResourceId("module_message"),
                        mainView.getString(R.string.AppList)));
            } else {
                iconList.add(new Icon(AndroidUtil.getDrawableResourceId("module_message"),
                        mainView.getString(R.string.tab3)));
            }
            iconList.add(new Icon(AndroidUtil.getDrawableResourceId("module_setting"),
                    mainView.getString(R.string.setting)));
        } else if (Config.getZfyVersionSkinType() == 2) {
            iconList.add(new Icon(AndroidUtil.getDrawableResourceId("module_ptt2")
                    , mainView.getString(R.string.PTTCall)));
            iconList.add(new Icon(AndroidUtil.getDrawableResourceId("module_video_record2"),
                    mainView.getString(R.string.VideoRecord)));
            iconList.add(new Icon(AndroidUtil.getDrawableResourceId("module_video_upload2"),
                    mainView.getString(R.string.VideoUpload)));
            iconList.add(new Icon(AndroidUtil.getDrawableResourceId("module_audio_record2"),
                    mainView.getString(R.string.AudioRecord)));
            iconList.add(new Icon(AndroidUtil.getDrawableResourceId("module_file2"),
                    mainView.getString(R.string.FileManager)));
            // This variant puts photo and check-in at indexes 5 and 6, and the click handler
            // checks the same variant at those indexes.
            if(Config.VersionType==Config.VERSION_zfy_guangming){
                iconList.add(new Icon(AndroidUtil.getDrawableResourceId("module_photo"),
                        mainView.getString(R.string.TakePhoto)));
                iconList.add(new Icon(AndroidUtil.getDrawableResourceId("module_patrol"),
                        mainView.getString(R.string.checkIn)));
            }else {
                iconList.add(new Icon(AndroidUtil.getDrawableResourceId("module_file_upload2"),
                        mainView.getString(R.string.FileUpload)));
                iconList.add(new Icon(AndroidUtil.getDrawableResourceId("module_map2"),
                        mainView.getString(R.string.tab2)));
            }
            if (Config.isFangyuanVersion()) {
                iconList.add(new Icon(AndroidUtil.getDrawableResourceId("module_applist"),
                        mainView.getString(R.string.AppList)));
            } else {
                iconList.add(new Icon(AndroidUtil.getDrawableResourceId("module_message2"),
                        mainView.getString(R.string.tab3)));
            }
            iconList.add(new Icon(AndroidUtil.getDrawableResourceId("module_setting2"),
                    mainView.getString(R.string.setting)));
        }
    }

    /**
     * Compares the shorter screen side, in pixels, against 480: for example, 480x854 gives 2
     * columns and 720x1280 gives 3.
     */
    private int getViewNumColumns(){
        int width = AndroidUtil.getScreenWidthPixels(mainView);
        int height = AndroidUtil.getScreenHeightPixels(mainView);
        int dp = ((width >= height) ? height : width);
        int numColumns;
        // 以长度短的为标准
        if (dp <= 480) {
            numColumns = 2;
        } else {
            numColumns = 3;
        }
        Log.i(TAG,"getViewNumColumns:"+numColumns);
        return numColumns;
    }


    /**
	 * 未登录时的主界面
	 */
	public void ConstructLoginView() {
        // Sets the content view unconditionally, resets both labels to the logged-out text, and
        // refreshes both the single grid and every page grid.
        mainView.setContentView(View_Main2);
        myGridViewAdapter.notifyDataSetChanged();
		TextView_currentGroupName.setText(mainView
				.getString(R.string.notInGroup));// 群组
		TextView_currentUserName.setText(mainView.getString(R.string.nowIsNotLogged));// 用户
        GridViewDataChange();
	}

	/**
	 * 正常的主界面
	 */
	public void ConstructMainView() {

        // Replaces the content only while the offline view is showing; otherwise the current
        // screen stays and only the labels and grids refresh.
        if (mainView.currentIsOfflineView()) {
            mainView.setContentView(View_Main2);
		}
		String userName = mainView.getService().GetSelfName();

		TextView_currentUserName.setText(mainView.getString(R.string.User)+":"+userName);
		myGridViewAdapter.notifyDataSetChanged();
        GridViewDataChange();
	}


	/**
	 * 更新主界面群列表视图
	 *
	 * GridView的数据变化,更新各个界面
	 */
    private void GridViewDataChange() {
        // The page adapters are separate from myGridViewAdapter, so each one must be notified on
        // its own.
        for(MyGridView gridView:gridViewList){
            ((MyGridViewAdapter)gridView.getAdapter()).notifyDataSetChanged();
        }
    }

	/**
	 * 获取主界面群列表的视图
	 *
	 * @return
	 */
	public View getView() {
		return View_Main2;
	}

	/**
	 * 更新主界面标题
     *
	 */
	public void updateTitle() {
		String groupName = mainView.getService().GetActiveGroupName();

		// In buddy display mode without a temporary group, the group label is left as it was and
		// the branch only logs.
		if (!mainView.getService().HasTmpGroup()
				&& PocService.ShowType == PocService.ShowBuddy) {

			Log.e("UpdateGroup", mainView.getString(R.string.buddyList));

		} else if (mainView.getService().isNotInGroup()) {
			Log.e("UpdateGroup", "isNotInGroup");
			// This branch uses ": " as the separator, while the active-group branch below uses ":"
			// with no space.
			TextView_currentGroupName.setText(mainView
					.getString(R.string.group)+ ": " + mainView.getString(R.string.notInGroup));
		} else {
			Log.e("UpdateGroup", groupName);
			TextView_currentGroupName.setText(mainView
					.getString(R.string.group) + ":" + groupName);
		}

	}
	public void UpdateName() {
		String userName = mainView.getService().GetSelfName();
		TextView_currentUserName.setText(mainView.getString(R.string.User) + ":" + userName);
	}
	/**
	 * 获取群显示界面
	 *
	 * @return
	 */
	public View getGridView() {
		// Returns the pager, not the single grid, even though the method is named for a grid.
		return ViewPager_main2;
	}


    public void onConfigurationChanged() {
        if (LinearLayout_main2_title != null) {
            // Posting defers the work until after the pending UI work for the configuration
            // change, and then reapplies the blue title background in the black variant only.
            LinearLayout_main2_title.post(new Runnable() {

                @Override
                public void run() {
                    if (Config.getZfyVersionSkinType() == 2 && Config.IsVersionType(Config.VERSION_ZfyYiYun_Black)) {
                        AndroidUtil.setBackgroundResource(LinearLayout_main2_title, AndroidUtil.getDrawableResourceId("background_blue"), true);
                    }
                }
            });
        }


    }

    /**
     * Binds one icon item, and is shared by the single grid, the page grids and the one-icon
     * pager. A given convertView is reused; otherwise a new item is inflated.
     */
    public View getConvertView_main2(View v, int position) {
        if (v == null) {
            v = mainView.getLayoutInflater().inflate(
                    R.layout.item_grid_icon, null);
        }
        // Indexes past 8 come from the empty slots on the last pager page (for example, 9 to 11
        // with 2 columns). Such a view is returned unbound, so a new one shows the layout defaults
        // and a recycled one keeps its old content.
        if (position>8){
            return v;
        }
        Log.i(TAG,"getConvertView_main2:"+position);
        ImageView ImageView_icon = v.findViewById(R.id.ImageView_icon);
        TextView mTextView_name = v.findViewById(R.id.TextView_name);
        ImageView ImageView_messageNum = v
                .findViewById(R.id.ImageView_messageNum);

		// The bitmap is always built at one third of the screen width; the layout params set below
		// decide the size it is displayed at.
		Drawable mDrawable = AndroidUtil.createBitmapDrawable(mainView,iconList.get(position).getDrawableId(),
				AndroidUtil.getScreenWidthPixels(mainView) / 3,
				AndroidUtil.getScreenWidthPixels(mainView) / 3);
        ImageView_icon.setImageDrawable(mDrawable);
        mTextView_name.setText(iconList.get(position).getName());

        // The badge count comes from shared preferences under "message_" plus the service id, and
        // the badge is shown only when the count is positive. A count of zero leaves the badge's
        // visibility as it was, so hiding it goes through setMessageNumberImageViewVisibility.
        if (position == 7) {
            int message_number = AndroidUtil.loadSharedPreferences(mainView,
                    "message_" + mainView.getService().getId(), 0);
            if (message_number > 0 && !Config.isFangyuanVersion()) {
                ImageView_messageNum.setVisibility(View.VISIBLE);
            }
            ImageView_message_number = ImageView_messageNum;

        } else {
            ImageView_messageNum.setVisibility(View.GONE);
        }
        v.setPadding(0, AndroidUtil.getDp(mainView, R.dimen.dp5), 0,
                AndroidUtil.getDp(mainView, R.dimen.dp5));
        ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) mTextView_name
                .getLayoutParams();
        marginLayoutParams2.setMargins(0,
                AndroidUtil.getDp(mainView, R.dimen.dp5), 0,
                AndroidUtil.getDp(mainView, R.dimen.dp5));
        //处理列数少时的适屏问题
        if (ViewNumColumns < 3) {
            // With fewer than three columns, the side used for sizing is capped at the screen
            // height minus two dp20 margins, so the icons fit on wide screens.
            ViewGroup.LayoutParams layoutParams = ImageView_icon.getLayoutParams();
            int width = AndroidUtil.getScreenWidthPixels(mainView);
            float textsize = AndroidUtil.getSize(mainView, R.dimen.sp23);
            int width_and_hight = dpscreenHeight - dp20 - dp20;
            if (width >= width_and_hight) {
                width = width_and_hight;
            }
            if (ViewNumColumns == 1) {
                layoutParams.width = layoutParams.height = width / 2;
                mTextView_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,AndroidUtil.getSize(mainView, R.dimen.sp35));
            } else if (ViewNumColumns == 2) {
                // Example for a narrow screen: at a width of 320 with dp5 resolving to 5 pixels,
                // the icon side is 160 - 15 - 80 = 65 pixels.
                if (width <= 320) {
                    textsize = AndroidUtil.getSize(mainView, R.dimen.sp20);
                    layoutParams.height = width / 2 - dp5 * 3 - width / 4;
                    layoutParams.width = width / 2 - dp5 * 3 - width / 4;
                } else {
                    // The text view's getHeight is 0 before its first layout, so on the first bind
                    // the icon height is reduced only by the three dp5 margins.
                    layoutParams.height = width / 2 - dp5 * 3
                            - mTextView_name.getHeight();
                    layoutParams.width = width / 2
                            - AndroidUtil.getDp(mainView, R.dimen.dp5);
                }

                mTextView_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,textsize);
            }
            ImageView_icon.setLayoutParams(layoutParams);
        } else {
            // These variants use a fixed dp80 square, and one device model uses a fixed 120-pixel
            // square.
            if (Config.VersionType == Config.VERSION_zfy_klx ||Config.VersionType == Config.VERSION_zfy_fl) {
                ViewGroup.LayoutParams layoutParams = ImageView_icon.getLayoutParams();
                layoutParams.height = AndroidUtil.getDp(mainView, R.dimen.dp80);
                layoutParams.width = AndroidUtil.getDp(mainView, R.dimen.dp80);
                ImageView_icon.setLayoutParams(layoutParams);
            }else if (Build.MODEL.endsWith("CL200A")) {
                ViewGroup.LayoutParams layoutParams = ImageView_icon.getLayoutParams();
                layoutParams.height = 120;
                layoutParams.width = 120;
                ImageView_icon.setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = ImageView_icon.getLayoutParams();
                int width = AndroidUtil.getScreenWidthPixels(mainView);
                int height = AndroidUtil.getScreenHeightPixels(mainView);
                // The icon side is one third of the shorter screen side minus dp25; for example,
                // on a 720x1280 screen it is 240 pixels minus dp25.
                int min = (width >= height) ? height : width;
                layoutParams.height = min / 3 - AndroidUtil.getDp(mainView, R.dimen.dp25);
                layoutParams.width = min / 3 - AndroidUtil.getDp(mainView, R.dimen.dp25);
                ImageView_icon.setLayoutParams(layoutParams);
            }
        }


        if (Config.getZfyVersionSkinType() == 2) {
            mTextView_name.setTextColor(Color.WHITE);
        }
        // Keeps the item view from taking focus, so that selection and taps stay with the grid's
        // own item handling.
        v.setFocusable(false);
        return v;
    }

	/**
	 * 主界面grid的事件响应
	 *
	 * @param position
	 */
	public void onItemClick_MyGridView(int position) {
		// Indexes outside 0 to 8 match no branch, so the empty slots on the last pager page do
		// nothing when tapped.
		if (position == 0) {
			mainView.setContentView(mainView.getGroupViewManager().getView());
		} else if (position == 1) {// 视频录制
			// Two device models open a video preview instead of starting a recording.
			if (android.os.Build.MODEL.equals("A19S")||android.os.Build.MODEL.equals("DL10")) {
				mainView.getService().previewVideo();
			} else {
				mainView.getService().recordVideo();
			}
		} else if (position == 2) {// 上传视频
			mainView.getService().uploadVideo();
		} else if (position == 3) {// 录制音频
			mainView.getService().recordAudio();
		} else if (position == 4) {// 文件管理
			if (Config.needShowOpenFileManagerDialog()) {// 需要弹出密码框
                showOpenFileManagerDialog();
			} else {// 不需要输入密码弹出文件管理器
				// One device model launches an external activity by package and class name instead
				// of the in-app file manager.
				if (android.os.Build.MODEL.equals("tvz580")) {
					AndroidUtil.startActivity(mainView.getApplicationContext(),"com.evdenor.mediaplay","com.evdenor.mediaplay.view.activity.PbListActivity");
				} else {
					mainView.getFileManager().showView(false, 0, 15, false, true);
				}
			}
        } else if (position == 5) {// 文件上传
            if(Config.VersionType==Config.VERSION_zfy_guangming){
                mainView.getService().takePhoto();
            }else {
                mainView.getFileManager().showView(true, 0, 15, true,
                        true);
            }
        } else if (position == 6) {// 地图定位
            if(Config.VersionType==Config.VERSION_zfy_guangming){
                mainView.getService().pushCard("",1);
            }else {
                // The map needs the online status; otherwise the user gets both a toast and a
                // spoken message.
                if (mainView.getCurrentStatus() != MainView.Status_Online) {// 未登录
                    AndroidUtil.showToast(mainView, mainView.getString(R.string.nowIsNotLogged));
                    mainView.voiceBroadcast(mainView.getString(R.string.nowIsNotLogged), true);
                } else {
                    mainView.setContentView(mainView.getMapManager().getView());
                }
            }
        } else if (position == 7) {// 消息页面
            if (Config.isFangyuanVersion()) {
                mainView.getAppListManager().showView();
            } else {
                mainView.setContentView(mainView.getSortMessageManager().getView());
            }
        } else if (position == 8) {// 设置页面
			mainView.setContentView(mainView.getSettingManager().getView());
		}
	}

	/**
	 * 隐藏错误界面
	 */
	public void hideErrorView() {

		TextView_error.setVisibility(View.GONE);
	}

	/**
	 * 显示错误界面
	 */
	public void showErrorView() {

		TextView_error.setVisibility(View.VISIBLE);
	}

	/**
	 * 功能菜单按钮的grid的数据变化， 更新界面
	 */
	public void notifyDataSetChanged() {
		// Refreshes only the single grid; the page grids are refreshed through GridViewDataChange,
		// which the Construct methods call.
		myGridViewAdapter.notifyDataSetChanged();
	}

	/**
	 * Swaps this layout in only while the offline view is showing, and leaves the labels
	 * unchanged.
	 */
	public void ConstructLoginingView() {

        if (mainView.currentIsOfflineView()) {
            mainView.setContentView(View_Main2);
		}
	}

    /**
     * 设置消息标志位
     *
     * @param isVisible
     */
    public void setMessageNumberImageViewVisibility(int isVisible) {
        // Does nothing until the item at index 7 has been bound, and always does nothing in the
        // app-list variant; the argument is a View visibility constant.
        if (ImageView_message_number != null && !Config.isFangyuanVersion()) {
            ImageView_message_number.setVisibility(isVisible);
        }
    }


    /**
     * A pages value of -1 means the adapter serves the single grid over the whole icon list; any
     * other value is the index of the pager page it serves.
     */
    class MyGridViewAdapter extends BaseAdapter {
        /**
         * 多个GridView复用同一个适配器
         */
        private int pages = -1;

        public MyGridViewAdapter() {
        }

        public MyGridViewAdapter(int pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            // A paged adapter always reports the full per-page count, even on the last page, so
            // that page has trailing slots; for example, page 2 with 4 items per page covers
            // indexes 8 to 11.
            if (pages > -1) {
                return ViewPageNums;

            } else {
                return iconList.size();
            }

        }

        @Override
        public Object getItem(int position) {
            if (pages > -1) {
                // Page-local positions become absolute icon indexes, and indexes of 9 or more
                // return the placeholder view.
                int i = ViewPageNums * pages + position;
                if (i<9){
                    return iconList.get(i);
                }else {
                    return nullView;
                }

            } else {
                return iconList.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (pages > -1) {
                int i = ViewPageNums * pages + position;
                return getConvertView_main2(convertView, i);
            }
            return getConvertView_main2(convertView, position);
        }

        @Override
        public CharSequence[] getAutofillOptions() {
            return null;
        }
    }

    /**
     * Turns a page-local tap into an absolute icon index before calling the shared click handler.
     */
    class MyGridViewClickListener implements AdapterView.OnItemClickListener {
        /**
         * 多个GridView复用同一个适配器点击事件
         */
        private int pages = -1;

        public MyGridViewClickListener() {
        }

        public MyGridViewClickListener(int pages) {
            this.pages = pages;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Log.i(TAG, "MyGridViewClickListener:onItemClick:" + position);
            if (pages > -1) {
                // Example: on page 1 of a 2-column layout, local position 2 becomes 1*4 + 2 = 6,
                // which is the map or check-in action.
                position = pages * ViewPageNums + position;
                onItemClick_MyGridView(position);
            } else {
                onItemClick_MyGridView(position);
            }
        }
    }

    class Main2PagerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag is the Integer icon index set in instantiateItem, and the cast unboxes it.
            int tag = (int) v.getTag();
            onItemClick_MyGridView(tag);
        }

    }

    /**
     * Shows one icon item per page and takes its click handling from the item's tag.
     */
    public class Main2PagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return iconList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Returning POSITION_NONE makes the pager destroy and create every page again on
         * notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(Object object) {
            //POSITION_NONE使得页面跟着数据的改变而改变了
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = null;
            // Reuses the cached view when one exists for this position; otherwise it appends a new
            // one. This keeps list index equal to position only while pages are first created in
            // ascending order.
            if (pageViewList_main2.size() > position) {
                View view2 = pageViewList_main2.get(position);
                v = getConvertView_main2(view2, position);
                pageViewList_main2.set(position, v);
            } else {
                v = getConvertView_main2(null, position);
                pageViewList_main2.add(v);
            }
            // The tag carries the icon index to Main2PagerClickListener.
            v.setTag(position);
            v.setOnClickListener(main2PagerClickListener);
            container.addView(v);
            return pageViewList_main2.get(position);

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * The pages are built once in initView and kept. instantiateItem adds the stored layout and
     * destroyItem removes it, so each page's grid, adapter and listener survive being recreated.
     */
    public class MyGridAndPagerAdapter extends PagerAdapter {

        /**
         * Holds the wrapper layouts for the pages and hides the outer field of the same name.
         */
        private List<LinearLayout> gridViewList;

        public MyGridAndPagerAdapter(List<LinearLayout> gridViewList) {

            this.gridViewList = gridViewList;
        }

        @Override
        public int getCount() {
            return gridViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(gridViewList.get(position));
            return gridViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the stored layout by position, which is the same object that instantiateItem
            // returned.
            container.removeView(gridViewList.get(position));
        }

    }
    /**
     * The OK button gets no listener in the builder; its real listener is attached after show(),
     * because getButton returns the button only once the dialog is shown, and a listener attached
     * this way does not dismiss the dialog, so a wrong password leaves it open.
     */
    public void showOpenFileManagerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
        builder.setTitle(mainView.getString(R.string.InputPassword));
        final View dialog_checkAuth = mainView.getLayoutInflater().inflate(R.layout.dialog_checkauth,
                null);

        builder.setView(dialog_checkAuth);
        builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));
        builder.setNeutralButton(R.string.ok, null);
        // The empty listener still lets the cancel button dismiss the dialog, as dialog buttons do
        // by default.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        final AlertDialog alertDialog = builder.create();
        AndroidUtil.setAlertDialogWindow(alertDialog);
        alertDialog.show();
        AndroidUtil.setAlertDialogButton(alertDialog, false);
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        EditText EditText_auth = (EditText) dialog_checkAuth
                                .findViewById(R.id.EditText_auth);
                        String password = EditText_auth.getText().toString();
                        // Empty input shows the password prompt as a toast and leaves the dialog
                        // open.
                        if (TextUtils.isEmpty(password)) {
                            AndroidUtil.showToast(mainView,
                                    mainView.getString(R.string.InputPassword));
                        } else {
                            // The hash that AndroidUtil.getSha1 computes from the entry is
                            // compared with the value stored under "Password"; if nothing is
                            // stored, the value is null and String.equals returns false, so the
                            // incorrect-password toast appears.
                            String value = AndroidUtil.loadSharedPreferences(mainView,
                                    "Password",
                                    null);
                            String encrypt = AndroidUtil.getSha1(password);
                            if (encrypt.equals(value)) {// 密码正确,打开文件管理器
                                if (android.os.Build.MODEL.equals("tvz580")) {
                                    AndroidUtil.startActivity(mainView.getApplicationContext(),"com.evdenor.mediaplay","com.evdenor.mediaplay.view.activity.PbListActivity");
                                } else {
                                    mainView.getFileManager().showView(false, 0, 15, false, true);
                                }
                                // The dialog closes only after the password matches and the file
                                // manager has been opened.
                                alertDialog.dismiss();
                            } else {
                                AndroidUtil.showToast(mainView,
                                        mainView.getString(R.string.IncorrectPassword));
                            }
                        }

                    }
                });
    }

    /**
     * Used only in the black skin variant, where it reapplies the white background after every
     * change to the user label, such as those made by ConstructMainView and UpdateName.
     */
    class CurrentUserNameTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable mEditable) {
            Log.i("CurrentUserNameTextWatcher","text:"+mEditable.toString());
            AndroidUtil.setBackgroundResource(TextView_currentUserName, AndroidUtil.getDrawableResourceId("background_white"), true);
        }
    }


}
