/*
 * Builds an inflated screen layout with two marquee text lines, each beside an image, plus a
 * status bar of signal, network, Wi-Fi, GPS, battery and time indicators. The class is not a View
 * itself: callers take the inflated layout from getView. updateContentView rewrites both lines
 * from the service state, and updateStatusBarView refreshes the indicators through the inner
 * StatusBarView. That inner class finds its widgets in the same inflated layout, so the layout
 * must exist before it is built. Error states switch the text colour to danger, and every redraw
 * first resets it to black.
 */
package com.jaltatix.specialview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.NetworkUtils;
import com.jaltatix.view.MarqueeTextViewInterface;

import java.text.SimpleDateFormat;

public class InricoEm30View{

	private MainView mainView;
	private View view;
	private MarqueeTextViewInterface TextView_info1;
	private MarqueeTextViewInterface TextView_info2;
	private static String TAG="InricoT620View";
	private ImageView header;
	private ImageView header2;
	private StatusBarView statusBarView;
	/**
	 * Both prefixes are empty strings, so text drawn with them appears unchanged.
	 */
	private String Group="";
	private String User="";
	public InricoEm30View(MainView mainView) {
		this.mainView=mainView;
		view = mainView.getLayoutInflater().inflate(R.layout.supersimple_inrico_em30, null);
		// The marquee fields are later cast to TextView to set colours, so the layout must supply
		// TextView subclasses here or those casts throw ClassCastException.
		TextView_info1=(MarqueeTextViewInterface) view.findViewById(R.id.TextView_info1);
		TextView_info2=(MarqueeTextViewInterface) view.findViewById(R.id.TextView_info2);
		header=(ImageView) view.findViewById(R.id.header);
		header2=(ImageView) view.findViewById(R.id.header2);
		// This must come after inflation, because the StatusBarView constructor calls findViewById
		// on view.
		statusBarView=new StatusBarView();
		header.setImageResource(AndroidUtil.getDrawableResourceId("icon_group"));
	}
	public View getView() {
		return view;
	}
	public void updateStatusBarView(){
		Log.d(TAG, "updateStatusBarView");
		statusBarView.updateView();
	}
	public void updateContentView(String oldstatusinfo) {
		Log.d(TAG, "updateContentView："+oldstatusinfo);
		if(mainView.getService()!=null){
			doDrawText1();
			doDrawText2(oldstatusinfo);
		}
	}
	
	private void doDrawText1() {
		PocService localService=mainView.getService();
		((TextView)TextView_info1).setTextColor(mainView.getResources().getColor(R.color.black));
        if (localService.isOnLine()) {
			if (PocService.ShowType==PocService.ShowGroup || localService.HasTmpGroup()) {
				if(localService.isInGroup()){
					drawText1(Group+localService.GetActiveGroupName());
				}else{
					((TextView)TextView_info1).setTextColor(mainView.getResources().getColor(R.color.danger));
					drawText1(Group+localService.getString(R.string.notInGroup));
				}
			} else if (localService.isInGroup()) {
				if(localService.getUserFilter().length()>0){
					drawText1(localService.getString(R.string.PleaseSelectUser)+"("+localService.getUserFilter()+")");
				}else{
					drawText1(localService.getString(R.string.PleaseSelectUser));
				}
			}
			else{
				((TextView)TextView_info1).setTextColor(mainView.getResources().getColor(R.color.danger));
				drawText1(Group+localService.getString(R.string.notInGroup));
			}
        }
        else{
        	((TextView)TextView_info1).setTextColor(mainView.getResources().getColor(R.color.danger));
        	drawText1(Group+localService.getString(R.string.notInGroup));
        }
	}
	private void doDrawText2(String oldstatusinfo) {
		PocService localService=mainView.getService();
		((TextView)TextView_info2).setTextColor(mainView.getResources().getColor(R.color.black));
		// Offline, the line shows the previous status text if one was passed, or otherwise
		// nowIsNotLogged. Online, it shows talk information first, then the group or user state.
		if (localService.isOnLine()) {
			if(localService.getTalkInfo()!=null){
				header2.setImageResource(AndroidUtil.getDrawableResourceId("icon_microphone"));
				drawText2(localService.getTalkInfo());
			}
			else{
				if (PocService.ShowType==PocService.ShowGroup || localService.HasTmpGroup()) {
					header2.setImageResource(AndroidUtil.getDrawableResourceId("icon_microphone"));
					drawText2(localService.getString(R.string.FreeRightOfSpeech));
				} else{
					// With no online users, the line shows NoOnlineUser in the danger colour.
					// Otherwise it shows the selected user's name when the user ID is positive and
					// resolves to a user, and FreeRightOfSpeech in all other cases.
					if(localService.getOnlineUserCount()>0){
						if(localService.getSelectedUserId()>0){
							User user=localService.getUser(localService.getSelectedUserId());
							if(user!=null){
								header2.setImageResource(AndroidUtil.getDrawableResourceId("icon_user"));
								// In this expression, User means the String field, not the entity
								// type, because Java resolves the simple name to the variable
								// first.
								drawText2(User+user.getName());
							}
							else{
								header2.setImageResource(AndroidUtil.getDrawableResourceId("icon_microphone"));
								drawText2(localService.getString(R.string.FreeRightOfSpeech));
							}
						}
						else{
							header2.setImageResource(AndroidUtil.getDrawableResourceId("icon_microphone"));
							drawText2(localService.getString(R.string.FreeRightOfSpeech));
						}
					}
					else{
						((TextView)TextView_info2).setTextColor(mainView.getResources().getColor(R.color.danger));
						header2.setImageResource(AndroidUtil.getDrawableResourceId("icon_user"));
						drawText2(localService.getString(R.string.NoOnlineUser));
					}
				}
			}
		}
		else{
			header2.setImageResource(AndroidUtil.getDrawableResourceId("icon_user_offline"));
			((TextView)TextView_info2).setTextColor(mainView.getResources().getColor(R.color.danger));
			if(oldstatusinfo!=null){
				drawText2(oldstatusinfo);
			}
			else{
				drawText2(localService.getString(R.string.nowIsNotLogged));
			}
		}
	}

	private void drawText1(String text) {
		Log.i("drawText1", text);
		TextView_info1.setText(text);
	}

	private void drawText2(String text) {
		Log.i("drawText2", text);
		TextView_info2.setText(text);
	}

	/**
	 * Reads values from StatusBarInfo, NetworkUtils, AndroidUtil and the service, and maps each
	 * value to an icon or to a visibility change on the status bar widgets.
	 */
	private class StatusBarView{
		
		private ImageView ImageView_signal;
		private TextView TextView_netType;
		private ImageView ImageView_wifi;
		private ImageView ImageView_battery;
		private ImageView ImageView_gps;
		private TextView TextView_time;
		public StatusBarView() {
			ImageView_signal = (ImageView) view.findViewById(R.id.ImageView_signal);
			TextView_netType = (TextView) view.findViewById(R.id.TextView_netType);
			ImageView_wifi = (ImageView) view.findViewById(R.id.ImageView_wifi);
			ImageView_gps = (ImageView) view.findViewById(R.id.ImageView_gps);
			TextView_time = (TextView) view.findViewById(R.id.TextView_time);
			ImageView_battery = (ImageView) view.findViewById(R.id.ImageView_battery);
		}

		public void updateView() {
			updateBatteryLevel();
			updateSingalLevel();
			updateNetWorkStatus();
			updateGpsStatus();
			updateWifiLevel();
			updateTime();
		}
		
		/**
		 * The format gives a 24-hour time; for example, 2:05 PM is shown as "14:05".
		 */
		public void updateTime(){
			String dateStr =new SimpleDateFormat("HH:mm").format(System.currentTimeMillis());
			TextView_time.setText(dateStr);
		}
		
		/**
		 * Levels 1 to 4 select matching icons, and 0 or below hides the icon. A level above 4
		 * keeps the icon visible but leaves the previous image in place.
		 */
		private void updateWifiLevel() {
			int wifiLevel=AndroidUtil.getWifiState(mainView);
			Log.i(TAG, "wifiLevel:"+wifiLevel);
			if(wifiLevel>0){
				ImageView_wifi.setVisibility(View.VISIBLE);
				if(wifiLevel==1){
					ImageView_wifi.setImageResource(AndroidUtil.getDrawableResourceId("ic_wifi_1_white"));
				}
				else if(wifiLevel==2){
					ImageView_wifi.setImageResource(AndroidUtil.getDrawableResourceId("ic_wifi_2_white"));
				}
				else if(wifiLevel==3){
					ImageView_wifi.setImageResource(AndroidUtil.getDrawableResourceId("ic_wifi_3_white"));
				}
				else if(wifiLevel==4){
					ImageView_wifi.setImageResource(AndroidUtil.getDrawableResourceId("ic_wifi_4_white"));
				}
			}
			else if(wifiLevel<=0){
				ImageView_wifi.setVisibility(View.INVISIBLE);
			}
		}

		/**
		 * An empty network string hides the label; any other string is shown as given.
		 */
		private void updateNetWorkStatus() {
			String netWork=NetworkUtils.getNetWorkString(mainView);
			Log.i(TAG, "netWork:"+netWork);
			if(netWork.isEmpty()){
				TextView_netType.setVisibility(View.INVISIBLE);
			}
			else{
				TextView_netType.setVisibility(View.VISIBLE);
				TextView_netType.setText(netWork);
			}
		}

		/**
		 * Charging takes priority over the level. Levels 0 to 5 each have an icon, and any other
		 * value leaves the current image unchanged.
		 */
		public void updateBatteryLevel() {
			int BatteryLevel=StatusBarInfo.getBatteryLevel();
			Log.i(TAG, "BatteryLevel:"+BatteryLevel);
			if(StatusBarInfo.isIsCharging()){
				ImageView_battery.setImageResource(AndroidUtil.getDrawableResourceId("ic_power_charging_white"));
			}
			else if(BatteryLevel==5){
				ImageView_battery.setImageResource(AndroidUtil.getDrawableResourceId("ic_power_5_white"));
			}
			else if(BatteryLevel==4){
				ImageView_battery.setImageResource(AndroidUtil.getDrawableResourceId("ic_power_4_white"));
			}
			else if(BatteryLevel==3){
				ImageView_battery.setImageResource(AndroidUtil.getDrawableResourceId("ic_power_3_white"));
			}
			else if(BatteryLevel==2){
				ImageView_battery.setImageResource(AndroidUtil.getDrawableResourceId("ic_power_2_white"));
			}
			else if(BatteryLevel==1){
				ImageView_battery.setImageResource(AndroidUtil.getDrawableResourceId("ic_power_1_white"));
			}
			else if(BatteryLevel==0){
				ImageView_battery.setImageResource(AndroidUtil.getDrawableResourceId("ic_power_null_white"));
			}
		}

		/**
		 * Same mapping as Wi-Fi: levels 1 to 4 set an icon, 0 or below hides it, and higher values
		 * keep the old image.
		 */
		public void updateSingalLevel() {
			int SingalLevel=StatusBarInfo.getSignalLevel();
			Log.i(TAG, "SingalLevel:"+SingalLevel);
			if(SingalLevel>0){
				ImageView_signal.setVisibility(View.VISIBLE);
				if(SingalLevel==1){
					ImageView_signal.setImageResource(AndroidUtil.getDrawableResourceId("ic_signal_1_white"));
				}
				else if(SingalLevel==2){
					ImageView_signal.setImageResource(AndroidUtil.getDrawableResourceId("ic_signal_2_white"));
				}
				else if(SingalLevel==3){
					ImageView_signal.setImageResource(AndroidUtil.getDrawableResourceId("ic_signal_3_white"));
				}
				else if(SingalLevel==4){
					ImageView_signal.setImageResource(AndroidUtil.getDrawableResourceId("ic_signal_4_white"));
				}
			}
			else if(SingalLevel<=0){
				ImageView_signal.setVisibility(View.INVISIBLE);
			}
		}

		/**
		 * If the service is not available, the GPS icon keeps whatever visibility it already had.
		 */
		public void updateGpsStatus() {
			PocService localService=mainView.getService();
			if(localService!=null){
				boolean isGpsGetLocation=localService.isGpsGetLocation();
				Log.i(TAG, "isGpsGetLocation:"+isGpsGetLocation);
				if(isGpsGetLocation){
					ImageView_gps.setVisibility(View.VISIBLE);
				}
				else{
					ImageView_gps.setVisibility(View.INVISIBLE);
				}
			}
		}
		
	}
	
	
}
