/*
 * Builds a watch screen from main_watch_position that shows the account, a logout text and the
 * last reported longitude, latitude and update time. The constructor inflates and sizes the views
 * once. ConstructMainView then installs the screen as the content and fills in the account.
 * notifyRealSetGps posts its label updates through the main view's handler, so it can be called
 * from a thread other than that handler's.
 */
package com.jaltatix.manager;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WatchPositionViewManager {
	private static String TAG = "WatchPositionViewManager";

	private MainView mainView;

	private TextView TextView_Account;
	private TextView TextView_Logout;
	private TextView TextView_longitude;
	private TextView TextView_latitude;
	private TextView TextView_position_time;
	public View View_Main_WatchPTT;

	public WatchPositionViewManager(MainView mainView) {
		this.mainView = mainView;

		initView();

	}

	public void initView() {
		View_Main_WatchPTT = mainView.getLayoutInflater().inflate(
				R.layout.main_watch_position, null);

		TextView_Account = (TextView) View_Main_WatchPTT
				.findViewById(R.id.TextView_Account);

		TextView_Logout = (TextView) View_Main_WatchPTT
				.findViewById(R.id.TextView_Logout);

		TextView_longitude = (TextView) View_Main_WatchPTT
				.findViewById(R.id.TextView_longitude);

		TextView_latitude = (TextView) View_Main_WatchPTT
				.findViewById(R.id.TextView_latitude);

		TextView_position_time = (TextView) View_Main_WatchPTT
				.findViewById(R.id.TextView_position_time);

		// Each of the four info labels gets a quarter of the screen height minus the root's
		// vertical padding; an 800 px screen with 20 px top and bottom padding gives 190 px each,
		// and the logout text is not resized.
		int paddingHeight = View_Main_WatchPTT.getPaddingTop()
				+ View_Main_WatchPTT.getPaddingBottom();
		int height = AndroidUtil.getScreenHeightPixels(mainView)
				- paddingHeight;

		int viewWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
		int viewHeight = height / 4;
		AndroidUtil.updateViewSize(TextView_Account, viewWidth,
				viewHeight);

		AndroidUtil.updateViewSize(TextView_longitude, viewWidth,
				viewHeight);
		AndroidUtil.updateViewSize(TextView_latitude, viewWidth, viewHeight);
		AndroidUtil.updateViewSize(TextView_position_time, viewWidth,
				viewHeight);
		TextView_Logout
				.setTextColor(mainView.getResources().getColor(R.color.info));
		
		TextView_Logout.setOnClickListener(new LogoutClickEvent());
	}

	class LogoutClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			Logout();
		}
	}

	

	public void ConstructMainView() {
		// Relies on the views inflated by the constructor, and replaces whatever content the main
		// view was showing.
		mainView.setContentView(View_Main_WatchPTT);
		TextView_Account.setText(mainView.getString(R.string.account) + ":"
				+ mainView.getAccount());
	}

	public View getView() {
		return View_Main_WatchPTT;
	}

	public void Logout() {
		// Logout passes null to the main view's logout.
		mainView.logout(null);
	}

	public void notifyRealSetGps(final float longitude, final float latitude) {
		mainView.getHandler().post(new Runnable() {

			@Override
			public void run() {
				try {
					// 更新GPS位置操作

					if (TextView_position_time != null) {
						// The time shown is the device's local time when the update runs,
						// formatted as month-day hour:minute:second, not the time of the fix
						// itself.
						SimpleDateFormat sdf = new SimpleDateFormat(
								"MM-dd HH:mm:ss");
						TextView_position_time.setText(mainView
								.getString(R.string.Time)
								+ ":"
								+ sdf.format(new Date()));
					}

					if (TextView_longitude != null) {
						TextView_longitude.setText(mainView
								.getString(R.string.Lng) + ":" + longitude);
						// The latitude is updated under the longitude's null check, since both
						// labels come from the same inflated layout.
						TextView_latitude.setText(mainView
								.getString(R.string.Lat) + ":" + latitude);
					}

				} catch (Exception e) {
					// Any failure while updating the labels is only logged, so the posted task
					// never throws into the handler.
					Log.e("notifyRealSetGps", "Exception:" + e.getMessage());
				}
			}
		});

	}

}
