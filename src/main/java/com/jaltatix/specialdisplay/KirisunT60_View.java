/*
 * Drives a two-line text screen from the supersimple_kirisun layout, with a dot-image status bar,
 * and turns device keys into actions for picking a user to call. updateView re-reads
 * PocService.Self, redraws the status bar, then updateText chooses between the group and talker
 * display (showMain) and single-call user selection (showSingleMode). onKeyDown maps up/down,
 * menu, back and digit keys to service calls that move the selection, start a single call, trim or
 * extend the user filter, or leave single mode, and then redraws. Both text lines and the status
 * bar labels use a font loaded from assets in the constructor.
 */
package com.jaltatix.specialdisplay;

import android.graphics.Typeface;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.NetworkUtils;
import com.jaltatix.view.DotImageView;

import java.text.SimpleDateFormat;

public class KirisunT60_View {
	private static String TAG = KirisunT60_View.class.getSimpleName();
	private final int SHOW_MAIN = 0;
	private final int SHOW_GROUP = 1;
	private final int SHOW_SINGLEMODE = 2;

	private PocService service;
	private View view;
	private StatusBarView statusBarView;
	private Typeface typeFace;
	private MainView mainView;
	private String talkerInfo;
	private TextView TextView_t1;
	private TextView TextView_t2;
	/**
	 * Reset to SHOW_MAIN at the start of each updateText call, so it only reflects the current
	 * refresh.
	 */
	private int ShowType =0;
	/**
	 * Label prefixes built once from string resources with a trailing colon, e.g. the group label
	 * followed by ":" and then the active group name.
	 */
	private String Group;
	private String User;
	/**
	 * Holds the system brightness read at construction; -1 is only its value before the
	 * constructor assigns it.
	 */
	private int systemBrightness =-1;
	


	public KirisunT60_View(MainView mainView_) {
		this.mainView = mainView_;
		// The typeface must be loaded before StatusBarView is created, because that constructor
		// applies it to the status bar labels.
		this.typeFace = Typeface.createFromAsset(mainView_.getAssets(), "fonts/Greek.ttf");
		this.view = this.mainView.getLayoutInflater().inflate(R.layout.supersimple_kirisun, null);
		this.statusBarView = new StatusBarView();
		this.TextView_t1 = (TextView) this.view.findViewById(R.id.TextView_t1);
		this.TextView_t2 = (TextView) this.view.findViewById(R.id.TextView_t2);
		this.TextView_t1.setTypeface(this.typeFace);
		this.TextView_t2.setTypeface(this.typeFace);
		this.Group = mainView_.getString(R.string.group)+":";
		this.User= mainView_.getString(R.string.User)+":";
		// Reads 0 when the system setting cannot be found.
		this.systemBrightness= getSystemBrightness();
	}

	public View getView() {
		return this.view;
	}
	public void updateView() {
		this.service = PocService.Self;		
		this.statusBarView.updateView();	
		updateText();
	}

	
	/**
	 * Without a service only a wait message is shown; single mode counts only while no temporary
	 * group exists, otherwise the main group display is used.
	 */
	public void updateText() {
		this.ShowType = SHOW_MAIN;
		if (this.service == null) {
			this.TextView_t1.setText(this.mainView.getString(R.string.PleaseWait));
			this.TextView_t2.setText("");			
		} else {
			if (this.service.isSingleMode() && !this.service.HasTmpGroup()) {
				this.ShowType =SHOW_SINGLEMODE;
			}
			if (this.ShowType == SHOW_MAIN) {
				showMain();
			} else if (this.ShowType == SHOW_GROUP) {
			} else if (this.ShowType ==SHOW_SINGLEMODE ) {
				showSingleMode();
			}
		}
	}

	public void showMain() {
		if (this.service.isOnLine()) {
			// 是否在组里

			if (this.service.isInGroup()) {

				if (this.service.HasTmpGroup()) {
					this.TextView_t1.setText("T-"+this.Group + this.service.GetActiveGroupName());
				} else {
					this.TextView_t1.setText(this.Group + this.service.GetActiveGroupName());
				}

			} else {
				this.TextView_t1.setText(this.Group+this.service.getString(R.string.notInGroup));  // 未在组里
			}

			if (this.talkerInfo == null) {
				this.TextView_t2.setText(this.service.getString(R.string.FreeRightOfSpeech)); // 自由话权
			} else {
				this.TextView_t2.setText(this.talkerInfo);                                       // 占线话权
			}

		} else {
			if (this.service.GetCurrentState() == 0) {
				this.TextView_t1.setText(this.service.getString(R.string.nowIsNotLogged));                               //未登录
			} else if (this.service.GetCurrentState() == 1) {
				this.TextView_t1.setText(this.service.getString(R.string.logining));
			}

			this.TextView_t2.setText("");
		}
	}

	
	public void showSingleMode() {
		 // 重置途中对方信息
		this.TextView_t2.setText("");

		if (this.service.isNotInGroup()) {
			this.TextView_t1.setText(this.Group+this.service.getString(R.string.notInGroup));
		} else {
			if (this.service.getOnlineUserCount() > 0) {                                                                                      //有在线用户
				if (this.service.getSelectUserFilterString().length() > 0) {
					this.TextView_t1.setText(this.service.getString(R.string.PleaseSelectUser) + "(" + this.service.getSelectUserFilterString()+ ")");//请选择要呼叫的用户
				} else {
					this.TextView_t1.setText(this.service.getString(R.string.PleaseSelectUser));
				}

				long userId = service.getSelectedUserId();
				if (userId > 0) {
					this.TextView_t2.setText(User+this.service.getUserName(userId));
				}								
				
			} else {
				this.TextView_t1.setText(this.service.getString(R.string.NoOnlineUser));                        //没有在线用户
			}
		}
	}

	public void updateTalker(String info) { // 占线话权
		this.talkerInfo = info;
		updateView();
	}
	 
	 /**
	  * Maps a 0..255 brightness to the window's 0.0..1.0 scale, e.g. 128 gives about 0.50; it
	  * affects only this window, not the system setting.
	  */
	 private void setWindowBrightness(int brightness){
			  Window window =mainView.getWindow();  
			  WindowManager.LayoutParams lp= window.getAttributes(); 
			 
			  lp.screenBrightness = brightness / 255.0f;   
			  window.setAttributes(lp);   
		}
	 
	    /**
	     * Reads the system "screen_brightness" value from Settings.System; if the setting is
	     * missing, the exception is printed and 0 is returned.
	     */
	    private int getSystemBrightness()
	    {
	        int systemBrightness = 0;
	        try
	        {
	            systemBrightness = Settings.System.getInt(mainView.getContentResolver(),
	                    "screen_brightness");
	        } catch (Settings.SettingNotFoundException e)
	        {
	            e.printStackTrace();
	        }
	        return systemBrightness;
	    }
	 
		 /**
		  * -1 hands brightness back to the system; any other value of zero or below is raised to
		  * 1, so 0 gives 1/255 rather than a fully dark window, and 255 gives 1.0.
		  */
		 private void changeAppBrightness(int brightness) {
			   Window window = mainView.getWindow();
			   WindowManager.LayoutParams lp = window.getAttributes();
			   if (brightness == -1) {
			    lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
			   } else {
			    lp.screenBrightness = (brightness <= 0 ? 1 : brightness) / 255f;
			   }
			   window.setAttributes(lp);
			  }
	 
	
	/**
	 * With no service the key is still consumed and nothing else happens.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (this.service != null) {
			// Repeat events from a held key are swallowed, so holding up or down moves the
			// selection only once.
			if (event.getRepeatCount() > 0)return true;
			Log.i(TAG, "keyCode: " + keyCode);

			// Up and down move through the user list only in single mode without a temporary
			// group; in other modes the key just triggers a redraw.
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				if (service.isSingleMode() && !service.HasTmpGroup()) {
					this.service.selectPreviousUser();
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				if (service.isSingleMode() && !service.HasTmpGroup()) {
					this.service.selectNextUser();
				}
			} else if (keyCode == KeyEvent.KEYCODE_MENU) {

				if (service.isSingleMode() && !service.HasTmpGroup()) {
					this.service.singleCall();
				}
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				//退出用户筛选
				if(this.service.getSelectUserFilterString().length()>0) {
					//删除用户筛选字符串最后一位
					 String new_filter =this.service.getSelectUserFilterString().substring(0, this.service.getSelectUserFilterString().length()-1);
					
					 // Back removes one filter character, e.g. "123" becomes "12", and redraws
					 // through mainView; the early return skips the updateView call at the end.
					 this.service.setSelectUserFilterString(new_filter);
					 this.mainView.updateSpecialView();					
					return true;
				}
								
				// With an empty filter, back leaves single mode even when a temporary group
				// exists, since only isSingleMode is checked here.
				if (service.isSingleMode()) {
					//退出单呼模式
					service.enterGroupMode();
				
				}
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP
					|| keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
			} else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
				// Digits extend the filter only in single mode without a temporary group, e.g.
				// filter "1" plus key 5 becomes "15".
				String KeyboardChar =getKeyboardChar(keyCode);
				if (KeyboardChar != null) {
					if (service.isSingleMode() && !service.HasTmpGroup()) {
						this.service.setSelectUserFilterString(this.service.getSelectUserFilterString() + KeyboardChar);
					}
				}
			}
			// Every handled key except back-with-filter falls through to this redraw.
			updateView();
		}
		return true;// 任意按键捕获后肯定不会传给Activity
	}
	
	
	/**
	 * Returns "0" through "9" for KEYCODE_0 through KEYCODE_9, and null for any other key code.
	 */
	public String getKeyboardChar(int keyCode) {
		
		if (keyCode == KeyEvent.KEYCODE_0) {
			return "0";
		} else if (keyCode == KeyEvent.KEYCODE_1) {
			return "1";
		} else if (keyCode == KeyEvent.KEYCODE_2) {
			return "2";
		} else if (keyCode == KeyEvent.KEYCODE_3) {
			return "3";
		} else if (keyCode == KeyEvent.KEYCODE_4) {
			return "4";
		} else if (keyCode == KeyEvent.KEYCODE_5) {
			return "5";
		} else if (keyCode == KeyEvent.KEYCODE_6) {
			return "6";
		} else if (keyCode == KeyEvent.KEYCODE_7) {
			return "7";
		} else if (keyCode == KeyEvent.KEYCODE_8) {
			return "8";
		} else if (keyCode == KeyEvent.KEYCODE_9) {
			return "9";
		}
		return null;
	}

	/**
	 * Status bar drawn with DotImageView widgets fed by asset image paths instead of drawable
	 * resources.
	 */
	private class StatusBarView {
		private SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		private LinearLayout LinearLayout_statusBar ;
		private DotImageView DotImageView_signal;
		private TextView TextView_netType;
		private DotImageView DotImageView_wifi;
		private DotImageView DotImageView_gps;
		private TextView TextView_time;
		private DotImageView DotImageView_battery;

		StatusBarView() {
			this.LinearLayout_statusBar =(LinearLayout) KirisunT60_View.this.view.findViewById(R.id.LinearLayout_statusBar);
			this.DotImageView_signal = (DotImageView) KirisunT60_View.this.view.findViewById(R.id.DotImageView_signal);
			this.TextView_netType = (TextView) KirisunT60_View.this.view.findViewById(R.id.TextView_netType);
			
			this.DotImageView_wifi = (DotImageView) KirisunT60_View.this.view.findViewById(R.id.DotImageView_wifi);
			
			this.DotImageView_gps = (DotImageView) KirisunT60_View.this.view.findViewById(R.id.DotImageView_gps);
			// Initial images are set here so the GPS and battery icons show something before the
			// first update.
			this.DotImageView_gps.setAssetImage("IconImage/kirisun/gps_10x12.png");
			this.TextView_time = (TextView) KirisunT60_View.this.view.findViewById(R.id.TextView_time);
			this.DotImageView_battery = (DotImageView) KirisunT60_View.this.view.findViewById(R.id.DotImageView_battery);
			this.DotImageView_battery.setAssetImage("IconImage/kirisun/power_8x12_4.png");

			this.TextView_netType.setTypeface(KirisunT60_View.this.typeFace);
			this.TextView_time.setTypeface(KirisunT60_View.this.typeFace);
		}

		public void updateView() {
			updateBatteryLevel();
			updateSingalLevel();
			updateNetWorkStatus();
			updateGpsStatus();
			updateWifiLevel();
			this.TextView_time.setText(getTime());
		}

		/**
		 * Levels 3 and 4 share the same asset; a positive level above 4 makes the icon visible
		 * without changing its image.
		 */
		public void updateWifiLevel() {
			int wifiLevel = AndroidUtil.getWifiState(KirisunT60_View.this.mainView);
			if (wifiLevel > 0) {
				this.DotImageView_wifi.setVisibility(View.VISIBLE);
			}
			if (wifiLevel <=0) {
				this.DotImageView_wifi.setVisibility(View.INVISIBLE);
			}else if (wifiLevel == 1) {
				this.DotImageView_wifi.setAssetImage("IconImage/kirisun/wifi_12x12_1.png");
			} else if (wifiLevel == 2) {
				this.DotImageView_wifi.setAssetImage("IconImage/kirisun/wifi_12x12_2.png");
			} else if (wifiLevel == 3) {
				this.DotImageView_wifi.setAssetImage("IconImage/kirisun/wifi_12x12_3.png");
			} else if (wifiLevel == 4) {
				this.DotImageView_wifi.setAssetImage("IconImage/kirisun/wifi_12x12_3.png");
			}
		}

		public void updateGpsStatus() {
			// GPS visibility follows the service's location fix and is hidden when there is no
			// service.
			boolean gps= service != null && service.isGpsGetLocation();
			if (gps) {
				this.DotImageView_gps.setVisibility(View.VISIBLE);
			} else {
				this.DotImageView_gps.setVisibility(View.INVISIBLE);
			}
		}

		public void updateNetWorkStatus() {
			String netWork = NetworkUtils.getNetWorkString(KirisunT60_View.this.mainView);
			// An empty network string hides the label, and the text is still updated for when it
			// reappears.
			if (netWork.isEmpty()) {
				this.TextView_netType.setVisibility(View.INVISIBLE);
			} else {
				this.TextView_netType.setVisibility(View.VISIBLE);
			}
			this.TextView_netType.setText(netWork);
		}

		/**
		 * Unlike wifi, the signal icon is never hidden: zero or below shows the empty-bars image.
		 */
		public void updateSingalLevel() {
			int SingalLevel = StatusBarInfo.getSignalLevel();
			if (SingalLevel <= 0) {
				this.DotImageView_signal.setAssetImage("IconImage/kirisun/signal_9x12_0.png");
			} else if (SingalLevel == 1) {
				this.DotImageView_signal.setAssetImage("IconImage/kirisun/signal_9x12_1.png");
			} else if (SingalLevel == 2) {
				this.DotImageView_signal.setAssetImage("IconImage/kirisun/signal_9x12_2.png");
			} else if (SingalLevel == 3) {
				this.DotImageView_signal.setAssetImage("IconImage/kirisun/signal_9x12_3.png");
			} else if (SingalLevel == 4) {
				this.DotImageView_signal.setAssetImage("IconImage/kirisun/signal_9x12_4.png");
			}
		}

		/**
		 * Levels 5 and 4 use the same full image. The charging check runs after the level check so
		 * the charging image wins, and levels such as -1 or -2 leave the previous image unless
		 * charging.
		 */
		public void updateBatteryLevel() {
			int BatteryLevel = StatusBarInfo.getBatteryLevel();

			if (BatteryLevel == 5) {
				this.DotImageView_battery.setAssetImage("IconImage/kirisun/power_8x12_4.png");
			} else if (BatteryLevel == 4) {
				this.DotImageView_battery.setAssetImage("IconImage/kirisun/power_8x12_4.png");
			} else if (BatteryLevel == 3) {
				this.DotImageView_battery.setAssetImage("IconImage/kirisun/power_8x12_3.png");
			} else if (BatteryLevel == 2) {
				this.DotImageView_battery.setAssetImage("IconImage/kirisun/power_8x12_2.png");
			} else if (BatteryLevel == 1) {
				this.DotImageView_battery.setAssetImage("IconImage/kirisun/power_8x12_1.png");
			} else if (BatteryLevel == 0) {
				this.DotImageView_battery.setAssetImage("IconImage/kirisun/power_8x12_0.png");
			}
			if (StatusBarInfo.IsCharging) {
				this.DotImageView_battery.setAssetImage("IconImage/kirisun/charging.png");
			}
		}

		private String getTime()  {
			String time = formatter.format(System.currentTimeMillis());
			return time;
		}

	}
	
}
