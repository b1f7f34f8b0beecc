package com.jaltatix.manager;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.DimenUtil;
import com.jaltatix.view.MySpinner;

/**
 * Manages the map view. Sets up the map layout, its widgets, drawable sizes and listeners,
 * and applies per-device tweaks.
 */
public class MapViewManager {

	private MainView mainView;

	public View View_Map;
	private View View_sos, View_fell;
	private LinearLayout LinearLayout_mapMenu, LinearLayout_time;
	private TextView TextView_begin, TextView_end, TextView_getTrack, TextView_clearSOSMark;
	private Spinner Spinner_user, Spinner_showType, Spinner_mapMode, Spinner_focusOnUser;
	private ImageView ImageView_up, ImageView_down, ImageView_left, ImageView_right, ImageView_fence,
			ImageView_mapBack, ImageView_markerPoint, ImageView_zoomin, ImageView_zoomOut, ImageView_myPos,
			ImageView_circleSelect;
	private RelativeLayout RelativeLayout_mapMode, RelativeLayout_title, RelativeLayout_mapContent;
	private CheckBox CheckBox_focusOnSpeaker;

	private int drawable_id_online;
	private int drawable_id_offline;
	private int drawable_id_othergroup;
	private int drawable_id_speaking;
	private int drawable_id_selected;
	private int mark_drawable_width;
	private int mark_drawable_height;
	private int mark_drawable_online_width;
	private int mark_drawable_online_height;
	private int mark_drawable_speaking_width;
	private int mark_drawable_speaking_height;
	private int usertype_drawable_width;
	private int usertype_drawable_height;
	private int polylineWidth;
	private int mapType = 0;

	private MyAdapterViewSelectedListener myAdapterViewSelectedListener;
	private CompoundButton.OnCheckedChangeListener myCompondButtonCheckedChangeListener;

	/**
	 * Initializes the map view, loading and configuring all UI components. This method
	 * picks the marker drawables and sizes for the version type, inflates the appropriate
	 * map layout, initializes the spinners for map mode, focus and show type selection,
	 * sets up their listeners, and hides or resizes UI elements based on privileges,
	 * device model and version type.
	 */
	public void initView() {

		drawable_id_online = AndroidUtil.getDrawableResourceId("insession");
		drawable_id_offline = AndroidUtil.getDrawableResourceId("offline");
		drawable_id_othergroup = AndroidUtil.getDrawableResourceId("online");
		drawable_id_speaking = AndroidUtil.getDrawableResourceId("insession_spk");
		drawable_id_selected = AndroidUtil.getDrawableResourceId("insession_selected");
		mark_drawable_width = AndroidUtil.getDp(mainView, R.dimen.dp25);
		mark_drawable_height = AndroidUtil.getDp(mainView, R.dimen.dp25);
		usertype_drawable_width = AndroidUtil.getDp(mainView, R.dimen.dp25);
		usertype_drawable_height = AndroidUtil.getDp(mainView, R.dimen.dp25);
		mark_drawable_online_width = AndroidUtil.getDp(mainView, R.dimen.dp25);
		mark_drawable_online_height = AndroidUtil.getDp(mainView, R.dimen.dp25);
		mark_drawable_speaking_width = AndroidUtil.getDp(mainView, R.dimen.dp25);
		mark_drawable_speaking_height = AndroidUtil.getDp(mainView, R.dimen.dp25);
		// These version groups override the 25 dp defaults set above; any version not listed keeps
		// them.
		if (Config.VersionType == 293 || Config.VersionType == 334 || Config.VersionType == 387
				|| Config.VersionType == 143 || Config.VersionType == 70 || Config.VersionType == 279) {
			drawable_id_online = AndroidUtil.getDrawableResourceId("jingcha_online");
			drawable_id_offline = AndroidUtil.getDrawableResourceId("jingcha_offline");
			drawable_id_othergroup = AndroidUtil.getDrawableResourceId("jingcha_online");
			drawable_id_speaking = AndroidUtil.getDrawableResourceId("jingcha_online");
			drawable_id_selected = AndroidUtil.getDrawableResourceId("jingcha_online");
			mark_drawable_width = AndroidUtil.getDp(mainView, R.dimen.dp30);
			mark_drawable_height = AndroidUtil.getDp(mainView, R.dimen.dp30);
			mark_drawable_online_width = AndroidUtil.getDp(mainView, R.dimen.dp30);
			mark_drawable_online_height = AndroidUtil.getDp(mainView, R.dimen.dp30);
			mark_drawable_speaking_width = AndroidUtil.getDp(mainView, R.dimen.dp30);
			mark_drawable_speaking_height = AndroidUtil.getDp(mainView, R.dimen.dp30);
		} else if (Config.VersionType == 350) {
			drawable_id_online = AndroidUtil.getDrawableResourceId("wujing_online");
			drawable_id_offline = AndroidUtil.getDrawableResourceId("wujing_offline");
			drawable_id_othergroup = AndroidUtil.getDrawableResourceId("wujing_othergroup");
			drawable_id_speaking = AndroidUtil.getDrawableResourceId("wujing_speaking");
			drawable_id_selected=AndroidUtil.getDrawableResourceId("wujing_speaking");
			// This version uses literal dp values rather than dimen resources, and its plain mark
			// is not square: 20 by 34 dp.
			mark_drawable_width = DimenUtil.dip2px(mainView, 20);
			mark_drawable_height = DimenUtil.dip2px(mainView, 34);
			mark_drawable_online_width = AndroidUtil.getDp(mainView, R.dimen.dp30);
			mark_drawable_online_height = AndroidUtil.getDp(mainView, R.dimen.dp40);
			mark_drawable_speaking_width = DimenUtil.dip2px(mainView, 30);
			mark_drawable_speaking_height = DimenUtil.dip2px(mainView, 40);
		} else if (Config.IsVersionType(601)) {
			// These are the same 25 dp as the defaults; the only change for 601 is the 30 dp user
			// type icon.
			mark_drawable_width = AndroidUtil.getDp(mainView, R.dimen.dp25);
			mark_drawable_height = AndroidUtil.getDp(mainView, R.dimen.dp25);
			usertype_drawable_width = AndroidUtil.getDp(mainView, R.dimen.dp30);
			usertype_drawable_height = AndroidUtil.getDp(mainView, R.dimen.dp30);
		}
		// Must run after the drawable and size choices above, because it reads drawable_id_online
		// and mark_drawable_online_width. Calling it earlier would use whatever those fields held
		// before, which is 0 on the first run.
		initMapTextView();

		// The 3dptt check wins over the device-model checks, so a 3dptt build on one of those
		// models still gets map_3dptt.
		if (Config.isTDPTTVersion()) {
			View_Map = mainView.getLayoutInflater().inflate(R.layout.map_3dptt, null);
		} else if (android.os.Build.MODEL.equals("MEIZU 18") || android.os.Build.MODEL.equals("S200")) {
			View_Map = mainView.getLayoutInflater().inflate(R.layout.map_bigbutton, null);
		} else {
			View_Map = mainView.getLayoutInflater().inflate(R.layout.map, null);
		}
		Spinner_showType = (Spinner) View_Map.findViewById(R.id.Spinner_showType);
		if (Config.isTDPTTVersion()) {
			LinearLayout_mapMenu = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.popup_map_menu_3dptt,
					null);
			// In the 3dptt layout the user spinner and the begin and end fields come from the
			// popup menu, not from View_Map. Whichever layout supplies it, the user spinner must
			// be a MySpinner because of the cast further down.
			Spinner_user = LinearLayout_mapMenu.findViewById(R.id.Spinner_user);
			TextView_begin = LinearLayout_mapMenu.findViewById(R.id.TextView_begin);
			TextView_end = LinearLayout_mapMenu.findViewById(R.id.TextView_end);
			// This field is assigned only on this path. The click handler that uses it is also
			// attached only for 3dptt, so other layouts never touch it.
			RelativeLayout_mapMode = View_Map.findViewById(R.id.RelativeLayout_mapMode);
		} else {
			Spinner_user = (Spinner) View_Map.findViewById(R.id.Spinner_user);
			TextView_begin = (TextView) View_Map.findViewById(R.id.TextView_begin);
			TextView_end = (TextView) View_Map.findViewById(R.id.TextView_end);
		}
		CheckBox_focusOnSpeaker = (CheckBox) View_Map.findViewById(R.id.CheckBox_focusOnSpeaker);

		RelativeLayout_mapContent = (RelativeLayout) View_Map.findViewById(R.id.RelativeLayout_mapContent);
		Spinner_mapMode = (Spinner) View_Map.findViewById(R.id.Spinner_mapMode);
		Spinner_focusOnUser = (Spinner) View_Map.findViewById(R.id.Spinner_focusOnUser);
		TextView_clearSOSMark = (TextView) View_Map.findViewById(R.id.TextView_clearSOS);
		LinearLayout_time = (LinearLayout) View_Map.findViewById(R.id.LinearLayout_time);
		TextView_getTrack = (TextView) View_Map.findViewById(R.id.TextView_getTrack);

		ImageView_up = (ImageView) View_Map.findViewById(R.id.ImageView_up);
		ImageView_down = (ImageView) View_Map.findViewById(R.id.ImageView_down);
		ImageView_left = (ImageView) View_Map.findViewById(R.id.ImageView_left);
		ImageView_right = (ImageView) View_Map.findViewById(R.id.ImageView_right);
		RelativeLayout_title = View_Map.findViewById(R.id.RelativeLayout_title);
		ImageView_mapBack = (ImageView) View_Map.findViewById(R.id.ImageView_mapBack);
		ImageView_fence = (ImageView) View_Map.findViewById(R.id.ImageView_fence);
		ImageView_markerPoint = (ImageView) View_Map.findViewById(R.id.ImageView_markerPoint);
		ImageView_zoomin = (ImageView) View_Map.findViewById(R.id.ImageView_zoomin);
		ImageView_zoomOut = (ImageView) View_Map.findViewById(R.id.ImageView_zoomOut);
		ImageView_myPos = (ImageView) View_Map.findViewById(R.id.ImageView_myPos);
		ImageView_circleSelect = (ImageView) View_Map.findViewById(R.id.ImageView_circleSelect);
		boolean isFenceEnabled = AndroidUtil.loadSharedPreferences(mainView, Constant.EnableFence,
				Constant.getDefaultEnableFence(mainView));
		// 4194304 is bit 22 (1 << 22) of the privilege mask. The fence button needs the saved
		// setting, that privilege and a version other than 601. Marker point and circle select
		// additionally need a large screen.
		if (isFenceEnabled && mainView.getService().hasPrivilege(4194304)
				&& !Config.IsVersionType(601)) {
			AndroidUtil.setViewVisibility(ImageView_fence, View.VISIBLE);
			if (AndroidUtil.isLargeBigScreen(mainView)) {
				AndroidUtil.setViewVisibility(ImageView_markerPoint, View.VISIBLE);
				AndroidUtil.setViewVisibility(ImageView_circleSelect, View.VISIBLE);
			}
		}
		if (Build.BOARD.equals("DJ016")) {
			// Several independent conditions below hide the time row and none shows it again, so
			// any one of them is enough.
			LinearLayout_time.setVisibility(View.GONE);
		}
		if (Config.VersionType == 214) {
			LinearLayout_time.setVisibility(View.GONE);
		}
		if (Config.VersionType == 84) {
			LinearLayout_time.setVisibility(View.GONE);
		}
		if (Config.needShowMapDirectionButton()) {
			ImageView_up.setVisibility(View.VISIBLE);
			ImageView_down.setVisibility(View.VISIBLE);
			ImageView_left.setVisibility(View.VISIBLE);
			ImageView_right.setVisibility(View.VISIBLE);
		}
		if (Config.IsSimplePTTViewVersion() || android.os.Build.MODEL.equals("DSJ-ANDS8A1")) {
			ImageView_mapBack.setVisibility(View.VISIBLE);
		}
		if (Config.IsVersionType(588)) {
			AndroidUtil.setViewVisibility(ImageView_myPos, View.GONE);
			AndroidUtil.setViewVisibility(ImageView_zoomin, View.GONE);
			AndroidUtil.setViewVisibility(ImageView_zoomOut, View.GONE);
		}
		Drawable drawable = mainView.getResources()
				.getDrawable(AndroidUtil.getDrawableResourceId("status_speaking"));
		// 这一步必须要做,否则不会显示.
		int markWidth = AndroidUtil.getDp(mainView, R.dimen.dp30);
		int markHeight = AndroidUtil.getDp(mainView, R.dimen.dp30);
		// setCompoundDrawables draws with the drawable's current bounds, which are empty for a
		// freshly loaded drawable. This sets them to 30 by 30 dp.
		drawable.setBounds(0, 0, markWidth, markHeight);
		CheckBox_focusOnSpeaker.setCompoundDrawables(null, null, drawable, null);
		CheckBox_focusOnSpeaker.setOnCheckedChangeListener(myCompondButtonCheckedChangeListener);
		Boolean focusOnSpeaker_bool = AndroidUtil.loadSharedPreferences(mainView, "FocusOnSpeaker", false);
		// The listener is attached before the saved state is applied, so restoring true goes
		// through the listener. A saved false against an unchecked box changes nothing and fires
		// nothing.
		CheckBox_focusOnSpeaker.setChecked(focusOnSpeaker_bool);
		Drawable drawable1 = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("clean"));
		drawable1.setBounds(0, 0, markWidth, markHeight);
		TextView_clearSOSMark.setCompoundDrawables(null, drawable1, null, null);
		ArrayAdapter<String> mapMode_ArrayAdapter = new ArrayAdapter<String>(mainView, R.layout.spinner_item_switch,
				mainView.getResources().getStringArray(R.array.mapMode));
		// 设置样式
		mapMode_ArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		// 加载适配器
		Spinner_mapMode.setAdapter(mapMode_ArrayAdapter);
		// 监听事件
		Spinner_mapMode.setOnItemSelectedListener(myAdapterViewSelectedListener);
		// 设置重复监听
		((MySpinner) Spinner_user).setRepeatMonitor(true);
		Spinner_user.setOnItemSelectedListener(myAdapterViewSelectedListener);
		// The order of these three strings defines the indices stored under FocusOnUser.
		ArrayAdapter<String> focusOnUser_ArrayAdapter = new ArrayAdapter<String>(mainView, R.layout.spinner_item_switch,
				new String[] { mainView.getString(R.string.CenterManually),
						mainView.getString(R.string.focusOnSpeaker), mainView.getString(R.string.focusOnLatestUser) });
		// 设置样式
		focusOnUser_ArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		// 加载适配器
		Spinner_focusOnUser.setAdapter(focusOnUser_ArrayAdapter);
		// 监听事件
		Spinner_focusOnUser.setOnItemSelectedListener(myAdapterViewSelectedListener);
		// 设置重复监听
		((MySpinner) Spinner_focusOnUser).setRepeatMonitor(true);
		Spinner_focusOnUser.setOnItemSelectedListener(myAdapterViewSelectedListener);
		String[] showType = mainView.getResources().getStringArray(R.array.showType);
		ArrayAdapter<String> showType_ArrayAdapter = new ArrayAdapter<String>(mainView, R.layout.spinner_item_switch,
				showType);
		// 设置样式
		showType_ArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		// 加载适配器
		Spinner_showType.setAdapter(showType_ArrayAdapter);
		// 监听事件
		Spinner_showType.setOnItemSelectedListener(myAdapterViewSelectedListener);
		// A stored index can outgrow a shorter showType array, so it is clamped to the last entry
		// and written back. For example, a stored 5 with 3 entries becomes 2.
		int showType_usable = AndroidUtil.loadSharedPreferences(mainView, "ShowType", 0);
		if (showType_usable >= showType.length) {
			showType_usable = showType.length - 1;
			AndroidUtil.saveSharedPreferences(mainView, "ShowType", showType_usable);
		}
		// The listener is already attached, so the restored selection reaches it like a user
		// choice.
		Spinner_showType.setSelection(showType_usable, true);
		if (Constant.isSTDevice()) {
			LinearLayout_time.setVisibility(View.GONE);
			TextView_getTrack.setVisibility(View.GONE);
		}
		if (Config.VersionType == 43 || Config.VersionType == 208) {
			LinearLayout_time.setOrientation(LinearLayout.HORIZONTAL);
			TextView_begin.setWidth(AndroidUtil.getDp(mainView, R.dimen.dp70));
			TextView_end.setWidth(AndroidUtil.getDp(mainView, R.dimen.dp70));
			TextView_begin.setCompoundDrawables(null, null, null, null);
			TextView_end.setCompoundDrawables(null, null, null, null);
			TextView_begin.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_whiteborder"));
			TextView_end.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_whiteborder"));
			TextView_begin.setTextColor(Color.GREEN);
			TextView_end.setTextColor(Color.RED);
			// These casts assume the text views sit in a parent whose layout params carry margins;
			// otherwise they throw ClassCastException.
			ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) TextView_begin.getLayoutParams();
			params1.rightMargin = AndroidUtil.getDp(mainView, R.dimen.dp5);
			params1.topMargin = AndroidUtil.getDp(mainView, R.dimen.dp5);
			params1.bottomMargin = AndroidUtil.getDp(mainView, R.dimen.dp5);
			TextView_begin.setLayoutParams(params1);
			ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) TextView_end.getLayoutParams();
			params2.leftMargin = AndroidUtil.getDp(mainView, R.dimen.dp5);
			params2.topMargin = AndroidUtil.getDp(mainView, R.dimen.dp5);
			params2.bottomMargin = AndroidUtil.getDp(mainView, R.dimen.dp5);
			TextView_end.setLayoutParams(params2);
		}
		if (Config.hideMapTitle()) {
			RelativeLayout_title.setVisibility(View.GONE);
		}
		if (android.os.Build.MODEL.equals("S200")) {
			int paddingSize = AndroidUtil.getDp(mainView, R.dimen.dp15);
			int marginSize = AndroidUtil.getDp(mainView, R.dimen.dp10);
			int textSize = AndroidUtil.getDp(mainView, R.dimen.dp17);
			int padding = AndroidUtil.getDp(mainView, R.dimen.dp5);
			TextView_begin.setTextSize(textSize);
			TextView_begin.setPadding(padding, paddingSize, padding, paddingSize);
			TextView_end.setPadding(padding, paddingSize, padding, paddingSize);
			TextView_end.setTextSize(textSize);
			TextView_getTrack.setTextSize(textSize);
			TextView_getTrack.setPadding(padding, padding, padding, padding);
			Spinner_user.setPadding(padding, padding, padding, padding);
			ViewGroup.MarginLayoutParams params3 = (ViewGroup.MarginLayoutParams) TextView_getTrack.getLayoutParams();
			params3.topMargin = marginSize;
			params3.bottomMargin = marginSize;
			TextView_getTrack.setLayoutParams(params3);
			ViewGroup.MarginLayoutParams params4 = (ViewGroup.MarginLayoutParams) Spinner_user.getLayoutParams();
			params4.topMargin = marginSize;
			params4.bottomMargin = marginSize;
			Spinner_user.setLayoutParams(params4);
		}
		if (android.os.Build.MODEL.equals("PNC 370") || android.os.Build.MODEL.equals("PNC380")) {
			int size = AndroidUtil.getDp(mainView, R.dimen.dp25);
			AndroidUtil.updateViewSize(ImageView_up, size, size);
			AndroidUtil.updateViewSize(ImageView_down, size, size);
			AndroidUtil.updateViewSize(ImageView_left, size, size);
			AndroidUtil.updateViewSize(ImageView_right, size, size);
		}
		if (Config.isTDPTTVersion()) {
			Spinner_showType.setVisibility(View.GONE);
			Spinner_mapMode.setVisibility(View.GONE);
			CheckBox_focusOnSpeaker.setVisibility(View.GONE);
			RelativeLayout_mapMode.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// mapType only alternates between 0 and 1 here, starting from its initial 0.
					if (mapType == 0) {
						setMapType(1);
					} else {
						setMapType(0);
					}
				}
			});
		}
		if(Config.isVP760Version()) {
			Spinner_showType.setVisibility(View.GONE);
		}
		if(Config.IsVersionType(601)) {
			CheckBox_focusOnSpeaker.setVisibility(View.GONE);
		}
		// Polylines are 4 dp wide, halved to 2 dp on big screens.
		polylineWidth = DimenUtil.dip2px(mainView, 4);
		if (AndroidUtil.isBigScreen(mainView)) {
			polylineWidth = DimenUtil.dip2px(mainView, 2);
		}
		if (android.os.Build.MODEL.equals("SHX9400")) {
			// The time row stays only when the system touch UI value is exactly "1".
			if(!AndroidUtil.getSyatemTouchUI().equals("1")) {
				LinearLayout_time.setVisibility(View.GONE);
			}
		}
		if(Config.VersionType == 418) {
			LinearLayout_time.setVisibility(View.GONE);
		}
		
		if(Config.IsVersionType(539)){
			AndroidUtil.setViewVisibility(CheckBox_focusOnSpeaker,View.GONE);
			AndroidUtil.setViewVisibility(Spinner_focusOnUser,View.VISIBLE);
			// Indices follow the adapter above: 0 is manual centring, 1 is speaker, 2 is latest
			// user. With nothing saved the spinner starts on latest user.
			int focusOnUser_usable = AndroidUtil.loadSharedPreferences(mainView, Constant.FocusOnUser, 2);
			Spinner_focusOnUser.setSelection(focusOnUser_usable,true);
		}else{
			AndroidUtil.setViewVisibility(Spinner_focusOnUser,View.GONE);
		}
		// This runs last, after the begin and end fields are bound from whichever layout supplied
		// them.
		resetTrackTime();
	}

	public void initMapTextView()
	{
		// These casts require the root of both mark layouts to be a LinearLayout.
		View_sos = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.map_mark_sos, null);
		View_fell = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.map_mark_fell, null);
		ImageView ImageView_icon=(ImageView)View_sos.findViewById(R.id.ImageView_icon);
		ImageView ImageView_sos=(ImageView)View_sos.findViewById(R.id.ImageView_sos);
		ImageView ImageView_fellIcon=(ImageView)View_fell.findViewById(R.id.ImageView_fellIcon);
		ImageView ImageView_fell=(ImageView)View_fell.findViewById(R.id.ImageView_fell);
		ImageView_icon.setImageResource(drawable_id_online);
		ImageView_fellIcon.setImageResource(drawable_id_online);
		// The width is multiplied before dividing to keep integer precision. An online width of 25
		// px gives 25*3/2 = 37 px, whereas 25/2*3 would give 36.
		int sos_width=mark_drawable_online_width*3/2;
		int sos_height=sos_width;
		AndroidUtil.updateViewSize(ImageView_sos, sos_width, sos_height);
		// Both dimensions take the online width, so the fell mark stays square even where the
		// online height differs, as in version 350 (30 by 40 dp).
		AndroidUtil.updateViewSize(ImageView_fell, mark_drawable_online_width, mark_drawable_online_width);
	}

}
