/*
 * Inflates one info screen and switches among its panels by show-type code: device info, a
 * backlight setting list, a centred start-up or logging message, and a logout or exiting message.
 * changeShowInfoType hides every panel, fills and shows the chosen one, then sets the whole
 * inflated view as the activity content. The backlight list offers three choices from a map keyed
 * 0 to 2. Picking a row applies the screen setting through changeBackLight and saves the index in
 * shared preferences. The adapter reads that saved index each time it draws a row, both to tick
 * the matching checkbox and to reset lastSettings. The constructor reapplies the saved choice only
 * for one configured version type.
 */
package com.jaltatix.tidmanager;

import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextViewInterface;

import java.util.HashMap;

public class TidInfoViewManager {
	private static final String TAG = "TidInfoViewManager";
	/**
	 * Show-type codes for changeShowInfoType; each code selects one branch there.
	 */
	public static final int ShowSetting = 0;
	public static final int ShowInfo = 1;
	public static final int ShowStartUpInfo = 2;
	public static final int ShowLogging = 3;
	public static final int ShowLogOut = 4;
	public static final int ShowExiting = 5;

	public static int ShowType = ShowInfo;

	private TextView TextView_tidInfo1, TextView_tidInfo2, TextView_tidInfo3,
			TextView_TidCenterinfo1, TextView_TidCenterinfo2,
			TextView_TidLogoutInfo1, TextView_TidLogoutInfo2;
	private LinearLayout LinearLayout_TidOtherInfo, LinearLayout_TidCenterInfo,LinearLayout_TidLogoutInfo,LinearLayout_TidSettingInfo;
	private ListView ListView_TidSettingInfo;
	/**
	 * Static, so building another manager replaces the view that every caller of getView receives.
	 */
	public static View View_Info;
	private MainView mainView;
	/**
	 * Maps a row index to its label; keys 0 to 2 match both the list rows and the positions
	 * changeBackLight handles.
	 */
	private HashMap<Integer, String> TidSettings = new HashMap<Integer, String>();
	/**
	 * Index of the backlight choice last applied; a click on the same row skips reapplying and
	 * saving. The adapter also overwrites it from preferences on every row draw.
	 */
	private int lastSettings = 0;
	private TidSettingAdapter tidSettingAdapter=new TidSettingAdapter();

	public TidInfoViewManager(MainView mainView) {
		this.mainView = mainView;
		initView();
		// Defaults to 0 (screen kept on) when nothing has been saved yet.
		int i = AndroidUtil.loadSharedPreferences(mainView, Constant.BackLight, 0);
		if(Config.IsVersionType(Config.Version_3DPTT_TDM6)){
			changeBackLight(i);
		}
	}

	private void initView() {
		// Filled before the adapter is attached, since getCount returns the map size (3).
		TidSettings.put(0, "on");
		TidSettings.put(1, "30s");
		TidSettings.put(2, "60s");
		View_Info = mainView.getLayoutInflater().inflate(R.layout.tid_info,null);
		TextView_tidInfo1 = (TextView) View_Info.findViewById(R.id.TextView_tidInfo1);
		TextView_tidInfo2 = (TextView) View_Info.findViewById(R.id.TextView_tidInfo2);
		TextView_tidInfo3 = (TextView) View_Info.findViewById(R.id.TextView_tidInfo3);
		LinearLayout_TidOtherInfo = (LinearLayout) View_Info.findViewById(R.id.LinearLayout_TidOtherInfo);
		LinearLayout_TidCenterInfo =(LinearLayout) View_Info.findViewById(R.id.LinearLayout_TidCenterInfo);
		TextView_TidCenterinfo1 = (TextView) View_Info.findViewById(R.id.TextView_TidCenterinfo1);
		TextView_TidCenterinfo2 = (TextView) View_Info.findViewById(R.id.TextView_TidCenterinfo2);
		LinearLayout_TidLogoutInfo = (LinearLayout) View_Info.findViewById(R.id.LinearLayout_TidLogoutInfo);
		TextView_TidLogoutInfo1 = (TextView) View_Info.findViewById(R.id.TextView_TidLogoutInfo1);
		TextView_TidLogoutInfo2 = (TextView) View_Info.findViewById(R.id.TextView_TidLogoutInfo2);
		LinearLayout_TidSettingInfo = (LinearLayout) View_Info.findViewById(R.id.LinearLayout_TidSettingInfo);
		ListView_TidSettingInfo = (ListView) View_Info.findViewById(R.id.ListView_TidSettingInfo);
		TidSerringItemClickListener sl = new TidSerringItemClickListener();
		ListView_TidSettingInfo.setAdapter(tidSettingAdapter);
		ListView_TidSettingInfo.setOnItemClickListener(sl);
	}

	public void changeShowInfoType(int mShowType) {
		// Hiding first leaves only the chosen panel visible; an unknown code leaves all panels
		// hidden, yet the empty layout is still set as content.
		hideAllView();
		if (mShowType == ShowInfo) {
			TextView_tidInfo1.setText("ID radio:"
					+ mainView.getService().GetAccount());
			TextView_tidInfo2.setText("Software:"
					+ AndroidUtil.getVersionName(mainView) + "."
					+ Config.VersionType);
			TextView_tidInfo3.setText("Model:" + Build.MODEL);
			LinearLayout_TidOtherInfo.setFocusable(false);
			setViewVisibility(LinearLayout_TidOtherInfo, View.VISIBLE);
		} else if (mShowType == ShowSetting) {
			setViewVisibility(LinearLayout_TidSettingInfo, View.VISIBLE);
		} else if (mShowType == ShowStartUpInfo) {
			TextView_TidCenterinfo1.setText(Build.MODEL);
			TextView_TidCenterinfo2.setText(mainView
					.getString(R.string.TrunkedRadio));
			setViewVisibility(LinearLayout_TidCenterInfo, View.VISIBLE);
			setViewVisibility(TextView_TidCenterinfo1, View.VISIBLE);
		} else if (mShowType == ShowLogging) {
			TextView_TidCenterinfo2.setText(mainView
					.getString(R.string.LoginTo3DPTTByNetWork));
			setViewVisibility(LinearLayout_TidCenterInfo, View.VISIBLE);
			setViewVisibility(TextView_TidCenterinfo1, View.GONE);
		} else if (mShowType == ShowLogOut) {
			TextView_TidLogoutInfo1.setText(Build.MODEL);
			TextView_TidLogoutInfo2.setText(mainView
					.getString(R.string.logout));
			setViewVisibility(LinearLayout_TidLogoutInfo, View.VISIBLE);
		} else if (mShowType == ShowExiting) {
			TextView_TidLogoutInfo1.setText(Build.MODEL);
			TextView_TidLogoutInfo2.setText(mainView
					.getString(R.string.exiting));
			setViewVisibility(LinearLayout_TidLogoutInfo, View.VISIBLE);
		}
		mainView.setContentView(View_Info);
	}

	private void hideAllView() {
		setViewVisibility(LinearLayout_TidLogoutInfo, View.GONE);
		setViewVisibility(LinearLayout_TidOtherInfo, View.GONE);
		setViewVisibility(LinearLayout_TidCenterInfo, View.GONE);
		setViewVisibility(LinearLayout_TidSettingInfo, View.GONE);
	}

	public View getView() {
		return View_Info;
	}

	private void setViewVisibility(View view, int visibility) {
		// findViewById yields null when an id is absent from the layout, so a missing panel is
		// skipped rather than crashing.
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	public void ConstructLoginingView() {
		changeShowInfoType(TidInfoViewManager.ShowLogging);
	}

	public void ConstructLogoutingView(int showType) {
		// Any code is passed straight through; the logout panel is filled only for ShowLogOut or
		// ShowExiting.
		changeShowInfoType(showType);
	}

	class TidSerringItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				Log.i(TAG, "TidSerringItemClickListener:" + position + ":"
						+ lastSettings);
				// Example: saved index 1, click row 1 does nothing; click row 2 applies a 60 s
				// timeout, sets lastSettings to 2 and saves 2.
				if (lastSettings != position) {
					changeBackLight(position);
					lastSettings = position;
					AndroidUtil.saveSharedPreferences(mainView, Constant.BackLight, position);
				}
			} catch (Exception e) {
				Log.i(TAG, "TidSerringItemClickListener:" + e.getMessage());
			} finally {
				tidSettingAdapter.notifyDataSetChanged();
			}
		}
	}
	
	private  class TidSettingAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return TidSettings.size();
		}

		@Override
		public Object getItem(int position) {
			return TidSettings.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mainView.getLayoutInflater().inflate(R.layout.fence_user_item, null);
			}
			// Reuses the fence-user row layout; its image is hidden and only the label and
			// checkbox are used.
			MarqueeTextViewInterface tName = (MarqueeTextViewInterface) convertView
					.findViewById(R.id.TextView_onefenceuser);
			CheckBox cb = (CheckBox) convertView
					.findViewById(R.id.CheckBox_fenceusercheck);
			ImageView iv = (ImageView) convertView
					.findViewById(R.id.ImageView_fenceuser);
			iv.setVisibility(View.GONE);
			// The label is zero-based, e.g. " 1. 30s" for the second row.
			tName.setText(" " + position + ". " + TidSettings.get(position));
			// Preferences are read per row, so the checkmark shows what was saved, not what was
			// clicked if saving failed.
			int p = AndroidUtil.loadSharedPreferences(mainView,
					Constant.BackLight, 0);
			Log.i(TAG, "TidSettings:" + p);
			lastSettings = p;
			if (position == p) {
				cb.setChecked(true);
			} else {
				cb.setChecked(false);
			}
			return convertView;
		}
	}

	// 0 keeps the screen on; 1 and 2 set a 30s or 60s screen-off timeout
	private void changeBackLight(int position){
		// Positions other than 0 to 2 change nothing. Writing SCREEN_OFF_TIMEOUT needs the
		// write-settings permission; without it putInt throws SecurityException.
		if (position == 0) {
			mainView
					.keepScreenOn(Constant.KeepScreenOnFlag_TidBackLight);
		} else if (position == 1) {
			mainView
					.cancelKeepScreenOn(Constant.KeepScreenOnFlag_TidBackLight);
			Settings.System.putInt(mainView.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT, 30000);
		} else if (position == 2) {
			mainView
					.cancelKeepScreenOn(Constant.KeepScreenOnFlag_TidBackLight);
			Settings.System.putInt(mainView.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT, 60000);
		}
	}
}
