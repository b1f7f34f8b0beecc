/*
 * Builds and refreshes a simple screen from the supersimple_inrico layout: a status bar with
 * signal, network type, wifi, GPS, clock and battery indicators, plus one info line. Each
 * updateView call re-reads PocService.Self, redraws the inner status bar from StatusBarInfo,
 * AndroidUtil and NetworkUtils, and then fills the info line. A talker string stored by
 * updateTalker takes priority on the info line over the group or login text until it is set back
 * to null.
 */
package com.jaltatix.specialdisplay;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.NetworkUtils;

import java.text.SimpleDateFormat;

public class InricoT620_View {
	private static String TAG = InricoT620_View.class.getSimpleName();
	private PocService service;
	private View view;
	private StatusBarView statusBarView;
	private MainView mainView;
	private String talkerInfo;                      //话权内容
	private TextView TextView_info;                 //状态栏消息

	public InricoT620_View(MainView mainView_) {
		this.mainView = mainView_;
		// The view must be inflated before the status bar is created, because the StatusBarView
		// constructor looks up its widgets in this view.
		this.view = this.mainView.getLayoutInflater().inflate(R.layout.supersimple_inrico, null);//加载整个View
		this.statusBarView = new StatusBarView();
		TextView_info = (TextView) this.view.findViewById(R.id.TextView_info);
	}

	public View getView() {
		return this.view;
	}

	public void updateView() {
		Log.d(TAG, "updateView");
		// The service is fetched again on every refresh and may be null, in which case the info
		// line is blanked and the GPS icon is hidden.
		this.service = PocService.Self;
		this.statusBarView.updateView();
		updateInfo();
	}

	/**
	 * Precedence is talker text first; otherwise the group name when online and in a group;
	 * otherwise a "not in group" or "not logged in" string; an empty string when there is no
	 * service.
	 */
	private void updateInfo() {                                           //显示话权内容
		if (talkerInfo == null) {                                         //释放话权
			if (service != null) {
				if (service.isOnLine()) {                                 //注册成功
					if (service.isInGroup()) {                            //加入组
						TextView_info.setText(service.GetActiveGroupName());
					} else {                                             //未加入组
						TextView_info.setText(service.getString(R.string.notInGroup));
					}
				} else {                                                 //未登陆
					TextView_info.setText(service.getString(R.string.nowIsNotLogged));
				}
			} else TextView_info.setText("");
		} else {
			TextView_info.setText(talkerInfo);                           //抢占话权
		}
	}

	/**
	 * Passing null clears the talker so the next refresh falls back to the group or login text;
	 * the whole view is redrawn right away.
	 */
	public void updateTalker(String info) {                              //抢占话权
		talkerInfo = info;
		updateView();
	}

	/********************************************************
	 * 状态栏
	 *********************************************************/
	private class StatusBarView {
		/**
		 * One 24-hour formatter per status bar, e.g. 14:05; it is used only from updateView on
		 * this object.
		 */
		private SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");   //获取时间
		private RelativeLayout RelativeLayout_statusBar ;                //状态栏界面
		private ImageView ImageView_signal;
		private TextView TextView_netType;
		private ImageView ImageView_wifi;
		private ImageView ImageView_gps;
		private TextView TextView_time;
		private ImageView ImageView_battery;

		StatusBarView() {
			this.RelativeLayout_statusBar =(RelativeLayout) InricoT620_View.this.view.findViewById(R.id.RelativeLayout_statusBar);
			this.ImageView_signal = (ImageView) InricoT620_View.this.view.findViewById(R.id.ImageView_signal);
			this.TextView_netType = (TextView) InricoT620_View.this.view.findViewById(R.id.TextView_netType);
			this.ImageView_wifi = (ImageView) InricoT620_View.this.view.findViewById(R.id.ImageView_wifi);
			this.ImageView_gps = (ImageView) InricoT620_View.this.view.findViewById(R.id.ImageView_gps);
			this.TextView_time = (TextView) InricoT620_View.this.view.findViewById(R.id.TextView_time);
			this.ImageView_battery = (ImageView) InricoT620_View.this.view.findViewById(R.id.ImageView_battery);
            // GPS and wifi state are pushed into the shared StatusBarInfo only here at
            // construction; the refresh methods below read their values from other sources.
            StatusBarInfo.setGPS(AndroidUtil.getGPSState(InricoT620_View.this.mainView));   //获取GPS状态
		    StatusBarInfo.setWifiLevel(AndroidUtil.getWifiState(InricoT620_View.this.mainView));//获取WiFi信号
		}

		/**
		 * Each refresh redraws every indicator and stamps the current time, so the clock only
		 * advances as often as updateView is called.
		 */
		public void updateView() {
			updateBatteryLevel();
			updateSingalLevel();
			updateNetWorkStatus();
			updateGpsStatus();
			updateWifiLevel();
			this.TextView_time.setText(getTime());
		}
		private void updateWifiLevel() {
			int wifiLevel = AndroidUtil.getWifiState(InricoT620_View.this.mainView);

			// Any positive level makes the icon visible again after an earlier hide; the chain
			// below then picks the image, e.g. level 3 shows ic_wifi_3, while a level above 4
			// stays visible with the previous image.
			if (wifiLevel > 0) {
				ImageView_wifi.setVisibility(View.VISIBLE);
			}

			if (wifiLevel <=0) {
				ImageView_wifi.setVisibility(View.INVISIBLE);
			} else if (wifiLevel == 1) {
				ImageView_wifi.setImageResource(R.drawable.ic_wifi_1);

			} else if (wifiLevel == 2) {
				ImageView_wifi.setImageResource(R.drawable.ic_wifi_2);
			} else if (wifiLevel == 3) {
				ImageView_wifi.setImageResource(R.drawable.ic_wifi_3);
			} else if (wifiLevel ==4 ) {
				ImageView_wifi.setImageResource(R.drawable.ic_wifi_4);
			}
		}

		private void updateNetWorkStatus() {

			String netWork = NetworkUtils.getNetWorkString(InricoT620_View.this.mainView);
			// An empty network string hides the label, but the text is still set so it is current
			// when it reappears.
			if (netWork.isEmpty()) {
				this.TextView_netType.setVisibility(View.INVISIBLE);
			} else {
				this.TextView_netType.setVisibility(View.VISIBLE);
			}
			this.TextView_netType.setText(netWork);
		}

		/**
		 * Charging overrides the level icon; levels outside 0..5, such as -1 for a negative
		 * percent or the initial -2, match no branch and leave the previous image in place.
		 */
		public void updateBatteryLevel() {
			int BatteryLevel = StatusBarInfo.getBatteryLevel();
	
			if (StatusBarInfo.IsCharging) {
				this.ImageView_battery.setImageResource(R.drawable.ic_power_charging);                //充电
			} else if (BatteryLevel == 5) {
				this.ImageView_battery.setImageResource(R.drawable.ic_power_5);

			} else if (BatteryLevel == 4) {
				this.ImageView_battery.setImageResource(R.drawable.ic_power_4);
			} else if (BatteryLevel == 3) {
				this.ImageView_battery.setImageResource(R.drawable.ic_power_3);
			} else if (BatteryLevel == 2) {
				this.ImageView_battery.setImageResource(R.drawable.ic_power_2);
			} else if (BatteryLevel == 1) {
				this.ImageView_battery.setImageResource(R.drawable.ic_power_1);
			} else if (BatteryLevel == 0) {
				this.ImageView_battery.setImageResource(R.drawable.ic_power_null);
			}

		}

		public void updateSingalLevel() {
			int SingalLevel = StatusBarInfo.getSignalLevel();
			// Same pattern as wifi: a positive level shows the icon and 1..4 choose the image,
			// while zero or below hides it.
			if (SingalLevel > 0) {
				ImageView_signal.setVisibility(View.VISIBLE);
			}
			if (SingalLevel <=0) {
				ImageView_signal.setVisibility(View.INVISIBLE);
			}else if (SingalLevel == 1) {
				this.ImageView_signal.setImageResource(R.drawable.ic_signal_1);

			} else if (SingalLevel == 2) {
				this.ImageView_signal.setImageResource(R.drawable.ic_signal_2);
			} else if (SingalLevel == 3) {
				this.ImageView_signal.setImageResource(R.drawable.ic_signal_3);
			} else if (SingalLevel ==4 ) {
				this.ImageView_signal.setImageResource(R.drawable.ic_signal_4);
			}
		}
		
		public void updateGpsStatus() {
			// GPS visibility follows whether the service has a location fix, not
			// StatusBarInfo.GPS; with no service the icon is hidden.
			boolean gps= service != null && service.isGpsGetLocation();
			if (gps) {
				this.ImageView_gps.setVisibility(View.VISIBLE);
			} else {
				this.ImageView_gps.setVisibility(View.INVISIBLE);
			}
		}

		private String getTime()  {
			String time = formatter.format(System.currentTimeMillis());
			return time;
		}
	}

}
