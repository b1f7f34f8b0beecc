/*
 * Drives a small text-based handset screen made of three text lines, a status row and a call icon,
 * plus a settings sub-view it hands control to. The field ShowType selects the mode:
 * updateContentView draws the main group/user text from PocService, the settings screen, or a
 * phone-call screen, and onKeyDown uses the same mode to route key presses. callPhone_T60 is fed
 * phone-state changes, switches ShowType between main and call modes, and remembers the state in
 * t60LastPhoneState. answerPhone and the idle check both read that remembered state. The inner
 * StatusBarView redraws signal, network, Wi-Fi, GPS, battery and clock icons whenever
 * updateStatusBarView is called.
 */
package com.jaltatix.specialview;

import android.graphics.Typeface;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.entity.User;
import com.jaltatix.listener.MyPhoneStateListener;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.NetworkUtils;
import com.jaltatix.view.DotImageView;
import com.jaltatix.view.MarqueeTextViewInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;

public class KirisunT60View {

	public static final int ShowType_Main = 0;
	public static final int ShowType_ShowSetting = 1;
	public static final int showType_CallPhone = 2;
	/**
	 * Current screen mode, one of ShowType_Main, ShowType_ShowSetting or showType_CallPhone; it is
	 * changed by setShowType, the '#' key and callPhone_T60, and read by updateContentView and
	 * onKeyDown.
	 */
	private int ShowType = ShowType_Main;

	public KirisunT60View(MainView mainView) {
		this.mainView = mainView;
		view = mainView.getLayoutInflater().inflate(R.layout.supersimple_kirisun, null);
		TextView_info1 = view.findViewById(R.id.TextView_info1);
		TextView_info2 = view.findViewById(R.id.TextView_info2);
		TextView_info3 = view.findViewById(R.id.TextView_info3);

		// The same asset font is applied to all three lines; the casts assume the layout's marquee
		// elements are TextViews.
		typeFace = Typeface.createFromAsset(mainView.getAssets(), "fonts/Greek.ttf");
		((TextView)TextView_info1).setTypeface(typeFace);
		((TextView)TextView_info2).setTypeface(typeFace);
		((TextView)TextView_info3).setTypeface(typeFace);

		statusBarView = new StatusBarView(mainView, view);
		Group = mainView.getString(R.string.group) + ":";
		User = mainView.getString(R.string.User) + ":";

		kirisunT60Setting_View = new KirisunT60SettingView(mainView, this);

		DotImageView_call  = view.findViewById(R.id.DotImageView_call);
		// The call icon image is set only once; updateContentView only toggles its visibility,
		// showing it in call mode and hiding it otherwise.
		DotImageView_call.setAssetImage("DotMatrixIcon/callmiss_12x12.png");

	}

	private MainView mainView;
	private View view;
	private MarqueeTextViewInterface TextView_info1, TextView_info2, TextView_info3;
	private Typeface typeFace;
	private StatusBarView statusBarView;
	private String Group, User;
	private KirisunT60SettingView kirisunT60Setting_View;
	private DotImageView DotImageView_call;
	public View getView() {
		return view;
	}

	public void updateStatusBarView() {
		Log.d(TAG, "updateStatusBarView");
		statusBarView.updateView();
	}

	public void updateContentView(String desc) {


		Log.d(TAG, "updateContentView：" + desc + ":" +ShowType + ":" + DotImageView_call);

		if(isShowSetting()) {
			kirisunT60Setting_View.updateContentView();
			AndroidUtil.setViewVisibility(DotImageView_call,View.GONE);
		}else if(ShowType == ShowType_Main){
			PocService service = mainView.getService();
			AndroidUtil.setViewVisibility(DotImageView_call,View.GONE);

			if (service != null) {
				doDrawText1();
				doDrawText2(desc);
				drawText3(null);
			}
		}else if(ShowType == showType_CallPhone){
			int phoneState = MyPhoneStateListener.getLastState();
			String number = MyPhoneStateListener.getPhoneNumber();
			if(phoneState == TelephonyManager.CALL_STATE_RINGING){
				drawText2(mainView.getString(R.string.IncomingCall));
			}else if(phoneState == TelephonyManager.CALL_STATE_OFFHOOK){
				drawText2(mainView.getString(R.string.OnTheCall));
			}
			drawText1(MyPhoneStateListener.getPhoneNumber());
			drawText3(mainView.getString(R.string.HangUp));
			DotImageView_call.setVisibility(View.VISIBLE);
		}
	}

	private void doDrawText1() {
		PocService service = mainView.getService();
		if (service.isOnLine()) {
			if (PocService.ShowType == PocService.ShowGroup || service.HasTmpGroup()) {
				if (service.isInGroup()) {
					drawText1(Group + service.GetActiveGroupName());
				} else {
					drawText1(Group + service.getString(R.string.notInGroup));
				}
			} else {
				if (service.isInGroup()) {
					if (service.getUserFilter().length() > 0) {
						drawText1(service.getString(R.string.PleaseSelectUser)
								+ "(" + service.getUserFilter() + ")");
					} else {
						drawText1(service
								.getString(R.string.PleaseSelectUser));
					}
				} else {
					drawText1(Group + service.getString(R.string.notInGroup));
				}
			}
		} else {
			drawText1(Group + service.getString(R.string.notInGroup));
		}
	}

	private void doDrawText2(String desc) {
		PocService service = mainView.getService();
		if (service.isOnLine()) {
			if (service.getTalkInfo() != null) {
				drawText2(service.getTalkInfo());
			} else {
				if (PocService.ShowType == PocService.ShowGroup || service.HasTmpGroup()) {
					drawText2(service.getString(R.string.FreeRightOfSpeech));
				} else {
					if (service.getOnlineUserCount(service.getShowGroupIdx()) > 0) {
						if (service.getSelectedUserId() > 0) {
							User user = service.getUser(service
									.getSelectedUserId());

							if (user != null) {

								drawText2(User + user.getName());
							} else {
								drawText2(service
										.getString( R.string.FreeRightOfSpeech ));
							}
						} else {
							drawText2(service
									.getString(R.string.FreeRightOfSpeech));
						}
					} else {
						drawText2(service.getString(R.string.NoOnlineUser));
					}
				}
			}
		} else {
			if (desc != null) {
				drawText2(desc);
			} else {
				drawText2(service.getString(R.string.nowIsNotLogged));
			}
		}

	}

	private void drawText1(String text){
		Log.i("drawText1", text);
		TextView_info1.setText(text);
	}

	private void drawText2(String text){
		Log.i("drawText2", text);
		TextView_info2.setText(text);

	}
	private void drawText3(String text){
		Log.i("drawText3", text);
		TextView_info3.setText(text);

	}

	private static String TAG = "KirisunT60View";
	/**
	 * Phone state seen on the previous callPhone_T60 call; it starts at 0, equal to
	 * TelephonyManager.CALL_STATE_IDLE, so an idle report before any call does not reset the mode.
	 */
	private int t60LastPhoneState = 0;

	/**
	 * Keys are handled in a fixed order. During a phone call every key is consumed (true) and only
	 * key-up acts: MENU or centre answers, BACK ends the call. Next, the setting view gets all
	 * keys while shown. Then keys are consumed without action when there is no service or on
	 * auto-repeat. The remaining keys act on key-up and return false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		Log.i(TAG, "keyCode: " + keyCode);
		int action = event.getAction();

		if( mainView.getService() != null && mainView.getService().isCallPhone() ){
			if (action == KeyEvent.ACTION_UP) {

				if(keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
					answerPhone();
				}else if(keyCode == KeyEvent.KEYCODE_BACK){
					AndroidUtil.endPhone(mainView);
				}
			}
			return true;
		}


		if( isShowSetting() ) {
			return kirisunT60Setting_View.onKeyDown(keyCode, event);
		}

		PocService service = mainView.getService();

		if (service == null || event.getRepeatCount() > 0)
			return true;

		if (action == KeyEvent.ACTION_UP) {
			// Up and down move through users in single-call mode without a temporary group,
			// otherwise through groups, but only in group view.
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				if (service.isSingleCallMode() && !service.HasTmpGroup()) {
					service.selectPreviousUser();
				} else if (PocService.ShowType == PocService.ShowGroup) {
					service.enterPreviousGroup();
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				if (service.isSingleCallMode() && !service.HasTmpGroup()) {
					service.selectNextUser();
				} else if (PocService.ShowType == PocService.ShowGroup) {
					service.enterNextGroup();
				}
			}else if (keyCode == KeyEvent.KEYCODE_MENU
					|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				if (service.isSingleCallMode() && !service.HasTmpGroup()) {
					service.singleCallSelectedUser();
				} else if (PocService.ShowType == PocService.ShowGroup) {
					service.enterSingleMode();
				}
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				// In user or buddy view, BACK calls switchSingleCallMode when a temporary group
				// exists; otherwise it trims the last filter character, e.g. "123" becomes "12",
				// and with an empty filter it calls switchSingleCallMode.
				if (PocService.ShowType == PocService.ShowBuddy|| PocService.ShowType == PocService.ShowUser) {
					if (service.HasTmpGroup()) {
						service.switchSingleCallMode();
					} else if (service.getUserFilter().length() > 0) {
						service.setUserFilter(service.getUserFilter()
								.substring(
										0,
										service.getUserFilter().length() - 1));
					} else {
						service.switchSingleCallMode();
					}
				}
			} else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
				// A digit is appended to the user filter only in user or buddy view, in
				// single-call mode, without a temporary group, and when AndroidUtil maps the key
				// to a character.
				if (PocService.ShowType == PocService.ShowBuddy|| PocService.ShowType == PocService.ShowUser) {
					if (!service.HasTmpGroup()) {
						String keyChar = AndroidUtil.getKeyboardChar(keyCode);
						if (keyChar != null) {
							if (service.isSingleCallMode() && !service.HasTmpGroup()) {
								service.AddUserFilterCode(keyChar);
							}
						}
					}
				}
			}else if(keyCode == KeyEvent.KEYCODE_POUND){
				// '#' sets settings mode and resets the setting view before the redraw is
				// requested.
				setShowType(ShowType_ShowSetting);
				kirisunT60Setting_View.reset();
				mainView.updateSpecialViewContent(null);
			}else if(keyCode == KeyEvent.KEYCODE_F2){
				mainView.getService().OnEndPtt();
			}
		}
		return false;
	}

	public void setShowType(int showType) {
		Log.i(TAG, "setShowType:" + showType);
		ShowType = showType;
	}


	public boolean isShowSetting() {
		boolean ret = ShowType == ShowType_ShowSetting;
		Log.i(TAG, "isShowSetting: " + ret);
		return ret;
	}

	private long lastRequestApiTime = 0;

	/**
	 * Syncs the screen with the listener's last phone state. Ringing or off-hook switches to call
	 * mode and flags the service as in a call, which makes onKeyDown send keys to answer or hang
	 * up. Only a change into idle from a non-idle state returns to main mode and resets the
	 * setting view's sub-mode, so repeated idle reports leave an open settings screen alone. The
	 * content is redrawn every time, and the state is stored last so the next call compares
	 * against it.
	 */
	public void callPhone_T60() {

		int phoneState = MyPhoneStateListener.getLastState();
		if(phoneState == TelephonyManager.CALL_STATE_RINGING){

			setShowType(showType_CallPhone);
			mainView.getService().setCallPhone(true);
		}else if(phoneState == TelephonyManager.CALL_STATE_OFFHOOK){

			setShowType(showType_CallPhone);
			mainView.getService().setCallPhone(true);
		} else if(phoneState == TelephonyManager.CALL_STATE_IDLE && t60LastPhoneState != TelephonyManager.CALL_STATE_IDLE){

			setShowType(ShowType_Main);
			kirisunT60Setting_View.setShowType( KirisunT60SettingView.ShowSetting );
		}
		updateContentView( null );
		t60LastPhoneState = phoneState;

	}

	private void answerPhone() {
		try {
			// answer the ringing call through the hidden ITelephony service
			Class classServiceManager = Class.forName("android.os.ServiceManager");
			Method method = classServiceManager.getMethod("getService", String.class);
			IBinder iBinder = (IBinder) method.invoke(null, "phone");
			ITelephony iTelephony = ITelephony.Stub.asInterface(iBinder);
			iTelephony.answerRingingCall();

			if(t60LastPhoneState == TelephonyManager.CALL_STATE_RINGING){
				if(ShowType == showType_CallPhone){
					drawText2(mainView.getString(R.string.OnTheCall));
				}
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Draws the status row from StatusBarInfo, NetworkUtils, AndroidUtil and the service;
	 * updateView refreshes every icon and the clock in one pass.
	 */
	class StatusBarView {
		private DotImageView DotImageView_signal, DotImageView_wifi,
				DotImageView_gps, DotImageView_battery;
		private TextView TextView_time, TextView_netType;
		private View view;
		private MainView mainView;
		public StatusBarView(MainView mainView, View view) {
			this.view = view;
			this.mainView = mainView;
			DotImageView_signal = view.findViewById(R.id.DotImageView_signal);
			TextView_netType = view.findViewById(R.id.TextView_netType);
			DotImageView_wifi = view.findViewById(R.id.DotImageView_wifi);
			DotImageView_gps = view.findViewById(R.id.DotImageView_gps);
			DotImageView_gps.setAssetImage("DotMatrixIcon/gps_10x12.png");
			TextView_time = view.findViewById(R.id.TextView_time);
			DotImageView_battery = view
					.findViewById(R.id.DotImageView_battery);
			// The battery shows the full image until the first updateBatteryLevel.
			DotImageView_battery.setAssetImage("DotMatrixIcon/power_8x12_4.png");
			Typeface face = Typeface.createFromAsset(mainView.getAssets(),
					"fonts/Greek.ttf");
			TextView_netType.setTypeface(face);
			TextView_time.setTypeface(face);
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
		 * The clock uses 24-hour hours and minutes, e.g. 14:05.
		 */
		public void updateTime() {
			String timeString = new SimpleDateFormat("HH:mm")
					.format( System.currentTimeMillis() );
			TextView_time.setText(timeString);
			Log.i(TAG, "updateTime:" + timeString);

		}

		/**
		 * A state of 0 or less hides the icon; states 1 to 3 pick their own bar image and 4 reuses
		 * the 3-bar image. A positive state above 4 makes the icon visible with whatever image it
		 * had before.
		 */
		public void updateWifiLevel() {
			int state = AndroidUtil.getWifiState( mainView );
			Log.i(TAG, "updateWifiLevel:" + state);

			if (state > 0) {
				DotImageView_wifi.setVisibility(View.VISIBLE);
				if (state == 1) {
					DotImageView_wifi
							.setAssetImage("DotMatrixIcon/wifi_12x12_1.png");
				} else if (state == 2) {
					DotImageView_wifi
							.setAssetImage("DotMatrixIcon/wifi_12x12_2.png");
				} else if (state == 3) {
					DotImageView_wifi
							.setAssetImage("DotMatrixIcon/wifi_12x12_3.png");
				} else if (state == 4) {
					DotImageView_wifi
							.setAssetImage("DotMatrixIcon/wifi_12x12_3.png");
				}
			} else if (state <= 0) {
				DotImageView_wifi.setVisibility(View.INVISIBLE);
			}

		}

		/**
		 * With no service the GPS icon keeps its previous visibility.
		 */
		public void updateGpsStatus() {
			PocService service = mainView.getService();
			if (service != null) {
				boolean isLocation = service.isGpsGetLocation();
				Log.i(TAG, "updateGpsStatus:" + isLocation);

				if (isLocation) {
					DotImageView_gps.setVisibility(View.VISIBLE);
				} else {
					DotImageView_gps.setVisibility(View.INVISIBLE);
				}
			}
		}

		/**
		 * For the matching version type, each call also writes a line with the network string and
		 * an HH:mm:ss time to ipttNetWork.txt in the package directory. An empty network string
		 * hides the label.
		 */
		public void updateNetWorkStatus() {
			String str = NetworkUtils.getNetWorkString(mainView);

			Log.i(TAG, "updateNetWorkStatus:" + str );

			if( Config.IsVersionType( Config.VERSION_kirisun_T60 ) ){

				SimpleDateFormat date = new SimpleDateFormat("HH:mm:ss");
				String time = date.format(System.currentTimeMillis());

				String text = "updateNetWorkStatus：" + str + "--" + time;
				String path = AndroidUtil.getPackageDir(mainView) + "ipttNetWork.txt";
				CommonUtil.writeFileContent(path, text, true);
			}


			if(str.isEmpty()){
				TextView_netType.setVisibility( View.INVISIBLE );
			}else{
				TextView_netType.setVisibility( View.VISIBLE );
				TextView_netType.setText( str );
			}
		}

		/**
		 * Levels 0 or below use the empty-bars image and 1 to 4 their own images; a level above 4
		 * leaves the previous image.
		 */
		public void updateSingalLevel() {
			int level = StatusBarInfo.getSignalLevel();
			Log.i(TAG, "SingalLevel:" + level);
			if (level <= 0) {
				DotImageView_signal
						.setAssetImage("DotMatrixIcon/signal_9x12_0.png");
			} else if (level == 1) {
				DotImageView_signal
						.setAssetImage("DotMatrixIcon/signal_9x12_1.png");
			} else if (level == 2) {
				DotImageView_signal
						.setAssetImage("DotMatrixIcon/signal_9x12_2.png");
			} else if (level == 3) {
				DotImageView_signal
						.setAssetImage("DotMatrixIcon/signal_9x12_3.png");
			} else if (level == 4) {
				DotImageView_signal
						.setAssetImage("DotMatrixIcon/signal_9x12_4.png");
			}
		}

		/**
		 * Charging takes precedence over level. Levels 5 and 4 both show the full image, e.g. 5
		 * gives power_8x12_4; levels outside 0 to 5 keep the previous image.
		 */
		public void updateBatteryLevel() {

			Log.i(TAG, "updateBatteryLevel:" + "isIsCharging:" + StatusBarInfo.isIsCharging());


			if (StatusBarInfo.isIsCharging()) {
				DotImageView_battery
						.setAssetImage("DotMatrixIcon/charging.png");
			} else {
				int level = StatusBarInfo.getBatteryLevel();

				Log.i(TAG, "updateBatteryLevel:" + "BatteryLevel:" + level);

				if (level == 5 || level == 4) {
					DotImageView_battery
							.setAssetImage("DotMatrixIcon/power_8x12_4.png");
				} else if (level == 3) {
					DotImageView_battery
							.setAssetImage("DotMatrixIcon/power_8x12_3.png");
				} else if (level == 2) {
					DotImageView_battery
							.setAssetImage("DotMatrixIcon/power_8x12_2.png");
				} else if (level == 1) {
					DotImageView_battery
							.setAssetImage("DotMatrixIcon/power_8x12_1.png");
				} else if (level == 0) {
					DotImageView_battery
							.setAssetImage("DotMatrixIcon/power_8x12_0.png");
				}
			}
		}
	}

}
