/*
 * Builds a six-row function menu and routes each tapped row to a screen. The first three rows
 * change the service show type. The message row sets the sort-message view as content. The last
 * two rows open the backlight-setting or info panel of TidInfoViewManager.
 * resetMenuSelectedPosition moves focus and selection back to the first row, but only while the
 * service show type is ShowUser.
 */
package com.jaltatix.tidmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextView;

import java.util.HashMap;

public class TidMenuViewManager {
	private static final String TAG = "TidMenuViewManager";
	/**
	 * These constants serve both as map keys and as list positions; the click handler compares the
	 * row position to them, so their order defines the menu order.
	 */
	private static final int Fun_ToGroup = 0;
	private static final int Fun_ToUser = 1;
	private static final int Fun_ToBuddy = 2;
	private static final int Fun_ToMessage = 3;
	private static final int Fun_ToSetting = 4;
	private static final int Fun_ToInfo = 5;
	private ListView ListView_tidMenu;
	private MarqueeTextView TextView_tidFunction;
	/**
	 * Static, so each new manager replaces the view every caller of getView receives.
	 */
	public static View View_Menu;
	private MyItemClickListener myItemClickListener;
	private MainView mainView;
	/**
	 * The adapter looks up rows with get(position), which works only because the keys run
	 * contiguously from 0 to 5.
	 */
	private HashMap<Integer, String> menuList = new HashMap<Integer, String>();
	private MenuAdapter menuAdapter;

	public TidMenuViewManager(MainView mainView) {
		this.mainView = mainView;
		menuAdapter = new MenuAdapter();
		myItemClickListener = new MyItemClickListener();
		initView();
	}

	private void initView() {
		View_Menu = mainView.getLayoutInflater().inflate(R.layout.tid_menu,
				null);
		menuList.put(Fun_ToGroup, mainView.getString(R.string.group));
		menuList.put(Fun_ToUser, mainView.getString(R.string.User));
		menuList.put(Fun_ToBuddy, mainView.getString(R.string.buddyList));
		menuList.put(Fun_ToMessage, mainView.getString(R.string.Message));
		menuList.put(Fun_ToSetting, mainView.getString(R.string.Backlight));
		menuList.put(Fun_ToInfo, mainView.getString(R.string.Info));
		ListView_tidMenu = (ListView) View_Menu
				.findViewById(R.id.ListView_tidMenu);
		ListView_tidMenu.setAdapter(menuAdapter);
		ListView_tidMenu.setOnItemClickListener(myItemClickListener);
		// Focusable in touch mode so that requestFocusFromTouch can take focus and the selection
		// stays visible.
		ListView_tidMenu.setFocusable(true);
		ListView_tidMenu.setFocusableInTouchMode(true);
	}

	public void resetMenuSelectedPosition() {
		if (PocService.ShowType == PocService.ShowUser) {
			// Focus is taken first so the following selection shows on the first row.
			ListView_tidMenu.requestFocusFromTouch();
			AndroidUtil.setSelection(ListView_tidMenu, 0);
			Log.i("resetMenuSelectedPosition", "setSelection:" + 0);
		}
	}

	public View getView() {
		return View_Menu;
	}

	public class MyItemClickListener implements
			android.widget.AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.i(TAG, "MyItemClickListener:" + position);
			if (position == Fun_ToGroup) {
				mainView.getService().changeShowType(PocService.ShowGroup);
			} else if (position == Fun_ToUser) {
				mainView.getService().changeShowType(PocService.ShowUser);
			} else if (position == Fun_ToBuddy) {
				mainView.getService().changeShowType(PocService.ShowBuddy);
			} else if (position == Fun_ToMessage) {
				mainView.setContentView(mainView.getSortMessageManager()
						.getView());
			} else if (position == Fun_ToSetting) {
				mainView.getTidInfoViewManager().changeShowInfoType(
						TidInfoViewManager.ShowSetting);
			} else if (position == Fun_ToInfo) {
				mainView.getTidInfoViewManager().changeShowInfoType(
						TidInfoViewManager.ShowInfo);
			}
		}
	}

	private class MenuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return menuList.size();
		}

		@Override
		public Object getItem(int position) {
			return menuList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mainView.getLayoutInflater().inflate(
						R.layout.tidmenu_item, null);
			}
			// The background drawable is looked up by name on every row draw.
			convertView.setBackgroundResource(AndroidUtil
					.getDrawableResourceId("selector_yellow_default"));
			// The field is reassigned on each draw, so it holds only the most recently drawn row's
			// text view.
			TextView_tidFunction = (MarqueeTextView) convertView
					.findViewById(R.id.TextView_tidFunction);
			// Numbering is one-based while positions are zero-based: position 0 shows as "1."
			// followed by the group label.
			TextView_tidFunction.setText(position + 1 + "."
					+ menuList.get(position));
			// Tags the row with its zero-based position.
			convertView.setTag(Integer.valueOf(position));
			return convertView;
		}

	}
}
