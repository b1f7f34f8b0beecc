package com.jaltatix;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.manager.CallPhoneManager;
import com.jaltatix.manager.CarViewManager;
import com.jaltatix.manager.FireControlManager;
import com.jaltatix.manager.GroupViewManager;
import com.jaltatix.manager.LoginViewManager;
import com.jaltatix.manager.LogoLoginViewManager;
import com.jaltatix.manager.MainViewManager;
import com.jaltatix.manager.MapViewManager;
import com.jaltatix.manager.SettingViewManager;
import com.jaltatix.manager.ShowInfoManager;
import com.jaltatix.manager.SimpleLoginViewManager;
import com.jaltatix.manager.SimplePTTViewManager;
import com.jaltatix.manager.SortMessageViewManager;
import com.jaltatix.manager.TDPTTViewManager;
import com.jaltatix.manager.TaskHandleManager;
import com.jaltatix.manager.WatchPositionViewManager;
import com.jaltatix.manager.ZfyViewManager;
import com.jaltatix.specialview.SpecialViewManager;
import com.jaltatix.tidmanager.TidInfoViewManager;
import com.jaltatix.tidmanager.TidMainViewManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import java.util.ArrayList;
import java.util.Locale;

public class MainView extends FragmentActivity {
	/**
	 * 当前状态. -1:启动状态,2:主界面,3:注销状态
	 */
	private int currentStatus = -1;

	public View ContentView;

	private GroupViewManager groupViewManager;

	private SimpleLoginViewManager simpleLoginViewManager;

	private LoginViewManager loginViewManager;
	private LogoLoginViewManager logoLoginViewManager;
	private MainViewManager mainViewManager;
	private TidMainViewManager tidMainViewManager;
	private WatchPositionViewManager watchPositionViewManager;
	private FireControlManager fireControlManager;

	public boolean isExiting = false;

	private Handler handler = new Handler();

	private SortMessageViewManager sortMessageViewManager;

	private TDPTTViewManager tdPTTViewManager;

	private TidInfoViewManager tidInfoViewManager;

	private MapViewManager mapViewManager;

	private CarViewManager carViewManager;

	private ShowInfoManager showInfoManager;

	private SpecialViewManager specialViewManager;
	private SettingViewManager settingViewManager;
	private ZfyViewManager zfyViewManager;
	private SimplePTTViewManager simplePTTViewManager;

	public PocService service;


	private int keyDownRepeatCount;

	private boolean hasInit = false;
	
	private boolean hasKeyDown = false;

	public void ConstructLogoutingView() {
		Log.i("poc", "ConstructLogoutingView");
		// Already logging out: returning here keeps LogOut from being sent twice.
		if (currentStatus == 3)
			return;
		currentStatus = 3;
		if (service.GetCurrentState() == 2) {
			service.LogOut();
			if (Config.SupportCar) {
				this.carViewManager.onLogout();
			}
			if (isExiting) {
				if (Config.isSimpleViewVersion()) {
					setLoginInfo(getString(R.string.exiting));
				} else if (Config.IsLogoLoginViewVersion()) {
					setLoginInfo(getString(R.string.exiting));
				} else if (Config.IsVersionType(525)) {
					tidInfoViewManager
							.ConstructLogoutingView(5);
				} else {
					service.showSpeakerView(getString(R.string.exiting));
				}
			} else {
				if (Config.isSimpleViewVersion()) {
					setLoginInfo(getString(R.string.logouting));
				} else if (Config.IsLogoLoginViewVersion()) {
					setLoginInfo(getString(R.string.logouting));
				} else if (Config.IsVersionType(525)) {
					tidInfoViewManager
							.ConstructLogoutingView(4);
				} else {
					service.showSpeakerView(getString(R.string.logouting));
				}
			}
		} else
			if (isExiting) {
				voiceBroadcast(getString(R.string.exiting), true);
				// The 2000 ms delay gives the exiting broadcast time to play before the activity
				// exits.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						exit();
					}
				}, 2000);
			} else {
				CancelLogin();
			}
		zfyViewManager.notifyDataSetChanged();
	}

	public void ConstructMainView() {
		Log.i("poc", "ConstructUserListView："
				+ Locale.getDefault());

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				if (isShowingMap()) {
					mapViewManager.resumeMap();
				} else if (isShowingCarView()) {
					carViewManager.resumeMap();
				}
			}
		}, 1000);

		// The delayed map resume above is posted before this guard, so it runs on every call, even
		// when the main view is already shown.
		if (currentStatus == 2)
			return;
		// The status is set before any view is built, so a nested or repeated call returns at the
		// guard above.
		currentStatus = 2;
		loginViewManager.setLoginInfo(null);
		logoLoginViewManager.setLoginInfo(null);
		// This branch skips the speaker view, the message badge, Bluetooth state and account
		// locking that the other layouts set up below.
		if (Config.isSimpleViewVersion() || Config.IsVersionType(615)) {
			simpleLoginViewManager.ConstructMainView();
		} else {
			if (Config.IsZfyVersion()) {
				zfyViewManager.ConstructMainView();
			} else if (Config.IsSimplePTTViewVersion()) {
				simplePTTViewManager.ConstructMainView();
			} else if (Config.isTDPTTVersion() && tdPTTViewManager != null) {
				tdPTTViewManager.ConstructMainView();
			} else if (Config.IsVersionType(525)) {
				tidMainViewManager.ConstructMainView();
			} else if (Config.VersionType == 437) {
				watchPositionViewManager.ConstructMainView();
			} else if (Config.VersionType == 439) {
				fireControlManager.ConstructMainView();
			} else {
				setContentView(mainViewManager.getView());
			}
			service.showSpeakerView(null);
			if (AndroidUtil.loadSharedPreferences(this,
					"message_" + service.getId(), 0) > 0) {
				zfyViewManager.setMessageNumberImageViewVisibility(View.VISIBLE);
			}
			hideErrorView();

			onBlueToothStateChange();

			if (Config.needLockAccount()) {
				lockAccount();
			}
		}

		this.service.updateSingleCallList();
		settingViewManager.onOnline();
		if (tdPTTViewManager != null) {
			tdPTTViewManager.onOnline();
			tdPTTViewManager.updateName(service.GetSelfName());
		}
		if (Config.SupportCar) {
			this.carViewManager.onOnline();
		}
		// 清空选中项
		service.getCheckedUserIds().clear();

		if (Config.IsVersionType(532)) {
			TaskHandleManager tManager = TaskHandleManager.getInstance(service);
			tManager.getTaskList();
		}

		onChangeUserListShow(PocService.ShowType, false);
		UpdateGroup();
		AndroidUtil.requestFocusAfterLayout(groupViewManager.getListView());

		boolean isAutoVideo = AndroidUtil.loadSharedPreferences(service,
				Constant.AutoVideoRecord, Constant.getDefaultAutoVideoRecord());
		// Auto video recording is tried only on the first main view since startup. isStartup is
		// reset only in the default-on branch.
		if (PocService.IsFirstShowMain2View) {
			PocService.IsFirstShowMain2View = false;
			if (Constant.getDefaultAutoVideoRecord()) {
				if (isAutoVideo && MyStaticBroadcastReceiver.isStartup) {
					MyStaticBroadcastReceiver.isStartup = false;
					if (service != null) {
						service.switchRecordVideo();
					}
				}
			} else if (Config.IsVersionType(342)) {
				if (MyStaticBroadcastReceiver.isStartup) {
					if (service != null) {
						service.switchRecordVideo();
					}
				}
			}
		}

		// Posted rather than run now, so the page list is rebuilt after the current message
		// finishes.
		handler.post(new Runnable() {
			@Override
			public void run() {
				mainViewManager.setPageViewList();
				mainViewManager.updatePTTButtonVisibility();
			}
		});
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				UpdatePrivilege();
			}
		}, 1000);
		hideSoftInputFromWindow();
		this.service.getFloatWindowManager().showSOSView();
		this.service.getFloatWindowManager().showEnterSpeakerGroupView();
		this.service.getFloatWindowManager().showHangUpGroupViewView();
		if (Config.VersionType == 262) {
			this.service.showJTKDAlamrView();
		}
		//更新视频广播状态
		groupViewManager.updateVideoImageViewVisibility();
		
		AndroidUtil.logMemorySize(this);
		if (specialViewManager != null) {
			specialViewManager.updateName();
		}
	}


	public void forceExit(View v) {
		buttonTone();
		if (v.getTag() != null) {
			// The tag must be a Long or this cast throws. With no tag, the action uses only the
			// users already checked.
			long id = (Long) v.getTag();
			// The contains check keeps the checked list free of duplicates.
			if (!service.getCheckedUserIds().contains(id)) {
				service.getCheckedUserIds().add(id);
			}
		}
		this.service.forceExitUser();
		groupViewManager.dismissPopupWindow();
		if (tdPTTViewManager != null) {
			tdPTTViewManager.dismissPopupWindow();
		}
	}

	public void monitorGroup(View v) {
		buttonTone();
		// Monitoring can only be toggled while groups are shown (ShowType 1) and privilege 64 is
		// held. The popups are dismissed in every case.
		if (PocService.ShowType == 1) {
			if (this.service.hasPrivilege(64)) {
				long id = (Long) v.getTag();
				if (this.service.hasMonitorGroup(id)) {
					RemoveMonitorGroup(id);
				} else {
					this.service.AddMonitorGroup(id);
				}
			} else {
				AndroidUtil.showToast(this, getString(R.string.noPrivilege));
			}
		}
		groupViewManager.dismissPopupWindow();
		if (tdPTTViewManager != null) {
			tdPTTViewManager.dismissPopupWindow();
		}
	}

	public void RemoveMonitorGroup(long groupId) {
		Log.i("MainView", "RemoveMonitorGroup:" + groupId);
		if (Config.IsVersionType(551)
				&& tdPTTViewManager.isContainSelectGroup(groupId)) {
			tdPTTViewManager.dismissPopupWindow();
		} else {
			this.service.RemoveMonitorGroup(groupId);
		}
	}

	/**
	 * Unlike the View overload, this calls the service directly and skips the version 551 check in
	 * RemoveMonitorGroup.
	 */
	public void monitorGroup(long id) {
		buttonTone();
		if (PocService.ShowType == 1) {
			if (service.hasPrivilege(64)) {
				if (service.hasMonitorGroup(id)) {
					this.service.RemoveMonitorGroup(id);
				} else {
					this.service.AddMonitorGroup(id);
				}
			} else {
				AndroidUtil.showToast(this, getString(R.string.noPrivilege));
			}
		}
		groupViewManager.dismissPopupWindow();
		if (tdPTTViewManager != null) {
			tdPTTViewManager.dismissPopupWindow();
		}
	}

	public void inviteTmpGroup(View v) {
		buttonTone();
		if (v.getTag() != null) {
			long id = (Long) v.getTag();
			if (!service.getCheckedUserIds().contains(id)) {
				service.getCheckedUserIds().add(id);
			}
		}
		this.service.inviteTmpGroup();
		groupViewManager.dismissPopupWindow();
		if (tdPTTViewManager != null) {
			tdPTTViewManager.dismissPopupWindow();
		}
	}

	public void pullUsersToGroup(View v) {
		buttonTone();
		if (v.getTag() != null) {
			long id = (Long) v.getTag();
			if (!service.getCheckedUserIds().contains(id)) {
				service.getCheckedUserIds().add(id);
			}
		}
		this.service.pullUsersToGroup();
		groupViewManager.dismissPopupWindow();
		if (tdPTTViewManager != null) {
			tdPTTViewManager.dismissPopupWindow();
		}
	}

	public void froceUserOutGroup(View v) {
		buttonTone();
		if (v.getTag() != null) {
			long id = (Long) v.getTag();
			if (!service.getCheckedUserIds().contains(id)) {
				service.getCheckedUserIds().add(id);
			}
		}
		this.service.disJoinUser();
		groupViewManager.dismissPopupWindow();
		if (tdPTTViewManager != null) {
			tdPTTViewManager.dismissPopupWindow();
		}
	}

	public void showInfo(String info) {
		showInfoManager.showInfo(info);
	}

	void showTalker(ArrayList<Long> id, String speak) {
		Log.i("MainView", "TextView_speech_simple0:" + speak);
		if (Config.isSimpleViewVersion() || Config.IsVersionType(615)) {
			simpleLoginViewManager.setTalker(speak);
		}
		if (Config.isTDPTTVersion()) {
			tdPTTViewManager.setTalker(speak);
		}
		// A null speaker means nobody is talking. id is read only in the else branch, so it may be
		// null here.
		if (speak == null) {
			mainViewManager.setSpeakButtonBackgroundResource(AndroidUtil
					.getDrawableResourceId("norlano_standby"));
			if (Config.IsVersionType(525)) {
				tidMainViewManager.setTalker(null);
			}
			service.showSpeakerView(speak);
		} else {
			// Only a talker list holding just this user counts as speaking. Any other list shows
			// the receive state.
			if (id.contains(service.getId()) && id.size() == 1) {
				if (Config.IsVersionType(525)) {
					tidMainViewManager.setTalker(speak);
				}
				mainViewManager.setSpeakButtonBackgroundResource(AndroidUtil
						.getDrawableResourceId("norlano_ptt"));
			} else {
				if (Config.IsVersionType(525)) {
					tidMainViewManager.setTalker(speak);
				}
				mainViewManager.setSpeakButtonBackgroundResource(AndroidUtil
						.getDrawableResourceId("norlano_receivecall"));
			}
			// Version 73 skips the speaker view while someone talks, but the null case above still
			// clears it.
			if (Config.VersionType != 73) {
				service.showSpeakerView(speak);
			}
			if (AndroidUtil.loadSharedPreferences(this, "FocusOnSpeaker", false)) {
				if (mapViewManager != null) {
					mapViewManager.setNeedFocusOnSpeaker(true);
				}
			}
			if (mapViewManager != null) {
				mapViewManager.updateSpeakerAndSOSMarker();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		Log.i("onKeyDown", "hasInit:" + hasInit);
		int scanCode = event.getScanCode();
		// Until initialisation has finished every key falls through to the default handling, and
		// hasKeyDown stays unset.
		if (!hasInit) {
			return false;
		}
		hasKeyDown = true;
		if (Config.IsVersionType(282)) {
			if (Config.isTDM6Version()) {
				return false;
			}
		}

		this.keyDownRepeatCount = event.getRepeatCount();
		Log.i("onKeyDown", "keyCode: " + keyCode + " keyDownRepeatCount:"
				+ keyDownRepeatCount);
		Log.i("MODEL", android.os.Build.MODEL);
		// Unlike the other special keys this sends SOS and then continues to the checks below
		// without consuming the event.
		if ((Config.VersionType == 7) && (keyCode == 229)) {
			if (event.getRepeatCount() > 0) {
				return false;
			}
			this.service.sendSOSData();
		}
		// Scan code 619 starts PTT but does not return, so the same event still goes through the
		// key code checks below.
		if (scanCode == 619) {
			this.service.OnStartPtt();
		}
		if (android.os.Build.MODEL.equals("PNC 370")) {
			if (Config.VersionType != 50 && Config.VersionType != 224) {
				if (keyCode == 131) {
					if (currentStatus == 2) {
						if (mapViewManager != null) {
							if (mainViewManager.contains(mapViewManager
									.getView())) {
								mainViewManager.setCurrentPage(1);
							} else {
								AndroidUtil.showToast(this,
										getString(R.string.noPrivilege));
							}
						} else {
							AndroidUtil.showToast(this,
									getString(R.string.noPrivilege));
						}
					}
					return true;
				} else if (keyCode == 132) {
					setCurrentPage(3);
					return true;
				} else if (keyCode == 133) {
					if (currentStatus == 2) {
						mainViewManager.setCurrentPage(2);
					}
					return true;
				}
			} else {
				if (keyCode == 131) {
					if (currentStatus == 2) {
						if (mainViewManager.isShowingGroup()
								&& PocService.ShowType == 1) {
							service.enterPreviousGroup();
						} else {
							service.changeShowType(1);
						}
					}
					return true;
				} else if (keyCode == 132) {
					if (currentStatus == 2) {
						service.enterNextGroup();
					}
					return true;
				} else if (keyCode == 133) {
					if (currentStatus == 2) {
						mainViewManager.setCurrentPage(2);
					}
					return true;
				}
			}
		}
		if (Build.BOARD.equals("DJ016")) {
			if (keyCode == 132 && mainViewManager.isShowingGroup()) {
				this.service.inviteTmpGroup();
				return true;
			}
		}
		if (android.os.Build.MODEL.equals("SC2")) {
			if (keyCode == 136) {
				// Action 0 is ACTION_DOWN. The SeekBar moves one step, and ProgressBar clamps the
				// result to 0..max.
				if ((event.getAction() == 0)
						&& mainViewManager.isShowingSetting()) {
					View focusView = getCurrentFocus();
					if ((focusView != null)
							&& ((focusView instanceof SeekBar))) {
						SeekBar bar = (SeekBar) focusView;
						bar.setProgress(bar.getProgress() - 1);
						return true;
					}
				}
			} else if (keyCode == 137) {
				if (android.os.Build.MODEL.equals("SC2")) {
					if ((event.getAction() == 0)
							&& mainViewManager.isShowingSetting()) {
						View focusView = getCurrentFocus();
						if ((focusView != null)
								&& ((focusView instanceof SeekBar))) {
							SeekBar bar = (SeekBar) focusView;
							bar.setProgress(bar.getProgress() + 1);
							return true;
						}
					}
				}
			}
		}

		if (Constant.isSTDevice() && keyCode == 18) {
			OnStartPtt();
			return true;
		}
		int customPTTKeyCode = AndroidUtil.loadSharedPreferences(this,
				"CustomPTTKeyCode", -1);
		int customSOSKeyCode = AndroidUtil.loadSharedPreferences(this,
				"CustomSOSKeyCode", -1);
		int customLastVoiceKeyCode = AndroidUtil.loadSharedPreferences(this,
				"CustomLastVoiceKeyCode", -1);

		// The custom key codes default to -1, which no key code equals, so an unset preference
		// disables that key. These checks run after the device-specific blocks, so a custom code
		// of 131 to 133 on "PNC 370" never reaches them.
		if (keyCode == customPTTKeyCode) {
			OnStartPtt();
			return true;
		}
		if (keyCode == customSOSKeyCode) {
			// A held SOS key is still consumed, but only the first press posts, so holding it
			// sends one alert.
			if (event.getRepeatCount() > 0)
				return true;
			if (service != null) {
				service.getSOSManager().post();
			}
			return true;
		}
		if (keyCode == customLastVoiceKeyCode) {
			return true;
		}
		if (AndroidUtil.IsPTTKey(keyCode)) {
			if (Config.handleOtherPTTKeyCode()) {
				OnStartPtt();
			}
			return true;
		}
		// The left and right D-pad keys adjust a focused SeekBar only on the settings page.
		// Otherwise they are left to default handling.
		if (keyCode == 21) {
			if ((event.getAction() == 0)
					&& mainViewManager.isShowingSetting()) {
				View focusView = getCurrentFocus();
				if ((focusView != null)
						&& ((focusView instanceof SeekBar))) {
					SeekBar bar = (SeekBar) focusView;
					bar.setProgress(bar.getProgress() - 1);
					return true;
				}
			}
		} else if (keyCode == 22) {
			if ((event.getAction() == 0)
					&& mainViewManager.isShowingSetting()) {
				View focusView = getCurrentFocus();
				if ((focusView != null)
						&& ((focusView instanceof SeekBar))) {
					SeekBar bar = (SeekBar) focusView;
					bar.setProgress(bar.getProgress() + 1);
					return true;
				}
			}
		} else if (keyCode == 19) {
			// Up and down move the group selection when the group view is the content, or on small
			// screens when the main view shows the group page.
			if ((ContentView == this.groupViewManager.getView())
					|| (isSmallScreen()
							&& ContentView == this.mainViewManager
									.getView() && this.mainViewManager
							.isShowingGroup())) {
				this.groupViewManager.selectPrevious();
			}
		} else if (keyCode == 20) {
			if ((ContentView == this.groupViewManager.getView())
					|| (isSmallScreen()
							&& ContentView == this.mainViewManager
									.getView() && this.mainViewManager
							.isShowingGroup())) {
				this.groupViewManager.selectNext();
			}
		} else if (keyCode == 134) {
			if (Config.VersionType == 237) {
				return false;
			}
			if (Config.VersionType == 48 || Config.VersionType == 135) {
				// A repeat count of at least 5 counts as a long press here. The event is still
				// reported as unhandled either way.
				if (this.keyDownRepeatCount >= 5) {
					setCurrentPage(3);
				}
				return false;
			}
		} else if (keyCode == 135) {
			if (Config.isYiLianVersion()) {
				return false;
			}
			if (Config.VersionType == 48 || Config.VersionType == 135) {
				return false;
			}
		} else if (keyCode == 17) {
			// The star key reacts only to its first press, and never while an EditText has focus,
			// so typing is not interrupted.
			if (event.getRepeatCount() > 0) {
				return false;
			}
			if (Config.isGP700Device()
					|| Build.BOARD.equals("DJ061")) {
				return false;
			}
			if (AndroidUtil.IsHome(this)) {
				View focusView = getCurrentFocus();
				if (focusView == null
						|| !(focusView instanceof EditText)) {
					toSystemSetting(null);
				}
			}
		} else if (keyCode == 7) {// 0键
			if (Build.BOARD.equals("DJ027")
					|| Build.BOARD.equals("DJ029")) {
				return false;
			}
			if (Config.IsVersionType(615))
				return false;
			// The 0 key opens the message page only while online (status 2) and not while typing
			// into an EditText.
			if (event.getRepeatCount() > 0) {
				return false;
			}
			View focusView = getCurrentFocus();
			if (focusView == null
					|| !(focusView instanceof EditText)) {
				if (currentStatus == 2) {
					setCurrentPage(2);
					sortMessageViewManager.listViewRequestFocus();
				}
			}
		} else if (keyCode == 18) {// #键
			if (event.getRepeatCount() > 0) {
				return false;
			}
			// The pound key handling stops at the first matching version check. Only the fallback
			// opens settings, and not while typing.
			if (Config.VersionType == 214) {
				CallPhoneManager.getInstance(this).showCallPhoneDialog();
				return true;
			}
			if (Config.isSingCallModel()) {
				if (!service.HasTmpGroup()) {
					service.changeShowType(4);
				}
				return true;
			}
			if (Config.isGP700Device()) {
				return true;
			}

			View focusView = getCurrentFocus();
			if (focusView == null
					|| !(focusView instanceof EditText)) {
				if (Config.IsVersionType(563)) {
					toSystemSetting(null);
				} else {
					openSettings(null);
				}
			}
		} else if (keyCode == 136) {
			if (event.getRepeatCount() > 0) {
				return false;
			}
			if (Config.isSingCallModel()) {
				if (!service.HasTmpGroup()) {
					service.changeShowType(4);
				}
				return true;
			}
		} else if (keyCode == 140) {
			if (android.os.Build.MODEL.equals("DSJ-ANDS8A1")) {
				this.service.OnStartPtt();
				return true;
			}
		} else if (keyCode == 348 || keyCode == 3) {
			currentIsOfflineView();
			return true;
		} else if (keyCode == 349 || keyCode == 350) {

		} else if (keyCode == 277) {
			if (this.service != null) {
				if (!android.os.Build.MODEL.equals("T901")) {
					this.service.getSOSManager().post();
				}
			}

			// Key 277 is consumed even when no SOS is posted, and on model "T901" it never posts.
			return true;
		}
		Log.i("onKeyDown", "end");
		return false;
	}
}
