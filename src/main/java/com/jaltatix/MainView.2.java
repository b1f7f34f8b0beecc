package com.jaltatix;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.log.LogUtils;
import com.jaltatix.manager.CarViewManager;
import com.jaltatix.manager.DetailMessageViewManager;
import com.jaltatix.manager.FireControlManager;
import com.jaltatix.manager.GroupViewManager;
import com.jaltatix.manager.LoginViewManager;
import com.jaltatix.manager.LogoLoginViewManager;
import com.jaltatix.manager.MainViewManager;
import com.jaltatix.manager.MapViewManager;
import com.jaltatix.manager.Patrol2Manager;
import com.jaltatix.manager.PinYinInputManager;
import com.jaltatix.manager.SettingViewManager;
import com.jaltatix.manager.ShowInfoManager;
import com.jaltatix.manager.SimpleLoginViewManager;
import com.jaltatix.manager.SimplePTTViewManager;
import com.jaltatix.manager.SimpleSettingViewManager;
import com.jaltatix.manager.TDPTTViewManager;
import com.jaltatix.manager.WatchPositionViewManager;
import com.jaltatix.manager.WifiConnectManager;
import com.jaltatix.manager.WorkflowViewManager;
import com.jaltatix.manager.ZfyViewManager;
import com.jaltatix.specialview.SpecialViewManager;
import com.jaltatix.tidmanager.TidInfoViewManager;
import com.jaltatix.update.UpdateFileManager;
import com.jaltatix.update.UpdateManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.NetworkSpeedHandler;
import java.util.Iterator;

/**
 * Activity that hosts every screen of the app. Each view manager builds one screen, and this class
 * chooses which one becomes the content from the login status code. Lifecycle hooks are passed on
 * to PocService only while it is bound.
 */
public class MainView extends FragmentActivity
{

	public static MainView Self;

	public PocService service;

	private LoginViewManager loginViewManager;
	private MainViewManager mainViewManager;
	private GroupViewManager groupViewManager;
	private SettingViewManager settingViewManager;
	private CarViewManager carViewManager;
	private WatchPositionViewManager watchPositionViewManager;
	private FireControlManager fireControlManager;
	private MapViewManager mapViewManager;
	private SimpleLoginViewManager simpleLoginViewManager;
	private SpecialViewManager specialViewManager;
	private LogoLoginViewManager logoLoginViewManager;

	private ZfyViewManager zfyViewManager;
	private SimplePTTViewManager simplePTTViewManager;
	private SimpleSettingViewManager simpleSettingViewManager;
	private TidInfoViewManager tidInfoViewManager;
	private DetailMessageViewManager detailMessageViewManager;
	private TDPTTViewManager tdPTTViewManager;
	private ShowInfoManager showInfoManager;
	private WorkflowViewManager workflowViewManager;
	private Patrol2Manager patrol2Manager;

	private WifiConnectManager wifiConnectManager;
	private PinYinInputManager pinYinInputManager;

	public View ContentView;

	/**
	 * Holds -1 until a view is built, 0 after the login view and 1 after the logging-in view.
	 * ConstructLoginingView returns early when this is already 1, and onPause shows the microphone
	 * only when it is 2.
	 */
	private int currentStatus = -1;
	public boolean isExiting = false;

	private Handler handler = new Handler();
	/**
	 * Last code given to ConstructLoginView. ConstructView passes it again on status 0 so the same
	 * login info entry is shown. At -1 no entry matches and setLoginInfo gets null.
	 */
	private int lastCode = -1;

    private NetworkSpeedHandler networkSpeedUtil;
    private UpdateManager updateManager;
    private UpdateFileManager updateFileManager;
    private long lastResumeTime;
    private long lastHasWindowFocusTime;
    private ContinuedClickCallback continuedClickCallback;
    private int clickTimes = 0; //継続クリック回数
	public void initView() {
		Log.t(this,"MainView", "initView");

		updateAccountPwdTextView();

		if(Config.needLockAccount())
		{
			lockAccount();
		}

		if (AndroidUtil.loadSharedPreferences(this, "SkinType", Constant.getDefaultSkinType()) == 1)
		{
			Window window = getWindow();
			if (Build.VERSION.SDK_INT >= 21)
			{
				window.setStatusBarColor(getResources().getColor(R.color.black));
			}
		}
	}

	public boolean isSmallScreen()
	{
		return AndroidUtil.isSmallScreen(this);
	}
	
	public boolean isBigScreen()
	{
		return AndroidUtil.isBigScreen(this);
	}

	public void updateAccountPwdTextView()
	{
		loginViewManager.updateAccountPwdTextView();
		simpleSettingViewManager.setAccountTextView(AndroidUtil.loadSharedPreferences(this, "Account", getString(R.string.Empty)));
	}

	@Override
	public void onStart()
	{
		Log.i("MainView","MainView.onStart():"+this);

		super.onStart();

		isStart = true;

		if(service != null)
		{
			service.getVideoSessionManager().onStart();
		}
		
		doBindService();

		setVolumeControlStream(Config.getDefaultStreamType());
		
		if (Config.VersionType == 80)
		{
			if (groupViewManager != null)
			{
				groupViewManager.selectFirstItem();
			}
		}

		if(handler != null)
		{
			// The redraw runs 300 ms later, after onStart has returned. The null check covers a
			// content view that has not been set yet.
			handler.postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					if (ContentView != null)
					{
						ContentView.invalidate();
					}
				}
			}, 300);
		}

		if(service != null)
		{
			service.getFloatWindowManager().showBlueCamView();

			if(Config.VersionType == 439)
			{
				service.getVideoSessionManager().recordVideo(false, false);
			}
		}
	}

	@Override
	protected void onRestart()
	{
		Log.i("MainView","MainView.onRestart():"+this);

		super.onRestart();
		doBindService();

		if (mainViewManager != null)
		{
			mainViewManager.notifyDataSetChanged();
		}
	}

	private View lastFocusView;

    @Override
	protected void onResume()
	{
		super.onResume();
		Log.i("MainView","MainView.onResume():"+this);
		// A resume within 100 ms of the last pause keeps the earlier lastResumeTime. For example,
		// a pause at 5000 ms and a resume at 5050 ms leave it unchanged.
		if(System.currentTimeMillis()-lastPauseTime>100)
		{
			lastResumeTime = System.currentTimeMillis();
		}

	    isPause = false;
		doBindService();
		showFloatView();

		if (isShowingMap())
		{
			mapViewManager.resumeMap();
		}

		if (isShowingCarView())
		{
			carViewManager.resumeMap();
		}

		if(mainViewManager != null)
		{
			mainViewManager.adjustBottomBar();
		}

		if(patrol2Manager != null)
		{
			if(isShowingPatrolView())
			{
				if(patrol2Manager.isShowingRequestView())
				{
					patrol2Manager.notifyDataSetChangedPatrolUploadFileList();
				}
			}
		}

		// Removes the microphone view that onPause shows while currentStatus is 2, except when
		// VersionType is 104.
		if (service != null && Config.VersionType != 104)
		{
            service.removeMicrophone();
        }

		Log.i("onResume", "lastFocusView:" + lastFocusView);
		// Focus saved in onPause is given back after layout. If nothing holds focus after that,
		// the group list takes it.
		if(lastFocusView != null)
		{
			AndroidUtil.requestFocusAfterLayout(lastFocusView);
		}

		View currentFocus = getCurrentFocus();
		Log.i("onResume", "currentFocus:" + currentFocus);

		if(currentFocus == null)
		{
			if (groupViewManager != null)
			{
				groupViewManager.listViewRequestFocus();
			}
		}
	}
	
	private long lastPauseTime;
	
	@Override
	protected void onPause()
	{
		Log.i("MainView","MainView.onPause():"+this);

		isPause = true;
		lastPauseTime = System.currentTimeMillis();

		if (mapViewManager != null)
		{
			mapViewManager.pauseMap();
		}

		if (carViewManager != null)
		{
			carViewManager.pauseMap("onPause");
		}

		if (service != null)
		{
			if (currentStatus == 2)
			{
				service.showMicrophone();
			}
		}
		// Read before super.onPause so that onResume can return focus to the same view.
		lastFocusView = getCurrentFocus();
		Log.v("MainView","lastFocusView:"+lastFocusView);
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		Log.i("MainView","MainView.onStop():"+this);

		isStart = false;

		if(service != null)
		{
			service.getVideoSessionManager().onStop();
		}
		
		if (Config.VersionType == 80)
		{
			if (service != null)
			{
				if (service.HasTmpGroup())
				{
					service.inviteTmpGroup();
				}
			}
		}

		if(service != null)
		{
			if(service.getDeviceHandler() != null)
			{
				service.getDeviceHandler().onStop();
			}
		}

		if(Config.VersionType == 439)
		{
			if(service != null)
			{
				service.getVideoSessionManager().stopRecordVideo();
			}
		}

		// On big screens outside debug builds, a background view is shown while location updates
		// keep running after the activity stops.
		if(service!=null
				&& service.getLocationManager()!=null
				&& AndroidUtil.isBigScreen(this) && !AndroidUtil.isApkInDebug(this))
		{
			if(service.getLocationManager().isRequestLocationUpdates())
			{
				service.getFloatWindowManager().showGettingLocationBackgroundView();
			}
		}

        if(service != null)
        {
			getService().getDeskTopManager().setT8PocInfo(getService().getDeskTopManager().getLastState(),getService().getDeskTopManager().getLastContent());
        }

		// Unbinding comes last because every step above still calls the bound service.
		doUnbindService();

		super.onStop();
	}

	@Override
	protected void onDestroy()
	{

		destroy();

		super.onDestroy();
	}

	public void destroy()
	{

		try
		{

			Log.t(this,"MainView", "MainView.onDestroy:" + this);
			Log.t(this,"MainView", "MainView.onDestroy:Self:" + Self);
			// Only the instance held in Self closes logging and stops the infrared timer. An older
			// instance destroyed after a newer one has taken Self leaves both running.
			if (Self == this)
			{
				LogUtils.close();

				if(service != null)
				{
					if(service.getDeviceHandler() != null)
					{
						service.getDeviceHandler().stopInfraredLightTimer();
					}
				}

			}

        	if(carViewManager != null)
            {
                carViewManager.stopTimer();
            }
			
			if(service != null)
			{
				service.getVideoSessionManager().endAllVideoSession();
			}
			if (mapViewManager != null)
			{
				mapViewManager.destroyMap();
			}

			if (carViewManager != null)
			{
				carViewManager.destroyMap();
			}

			if(networkSpeedUtil != null)
            {
                networkSpeedUtil.stopCalculateSpeed();
            }

            dismissPopupWindow();

			Log.i("MainView","service："+service);
			if(service != null && service.getFloatWindowManager()!=null) {
				service.getFloatWindowManager().removeAllView();
			}

			Iterator<MyAlertDialog> it = AndroidUtil.getUndisplayAlertDialogList().iterator();

			if (it.hasNext())
			{
				MyAlertDialog alertDialog = it.next();
				AndroidUtil.dismissMyAlertDialog(alertDialog);
				it.remove();
			}

			// Unlike the steps above, these calls assume service is set. A null service throws
			// into the catch below, which skips doUnbindService and the restart.
			service.getSoundPlayManager().stopAllLoopPlay();

			service.getMessageManager().removeAllSOSAlertDialog();

			service.getDataMessageManager().clearAlertDialog();

			doUnbindService();

			// On these devices the app restarts itself once teardown is finished.
			if (Config.isTianlongDevice())
			{
				AndroidUtil.restartApp(this.getApplicationContext());
			}
		}
		catch (Exception e)
		{
			Log.i("destroy", "Exception:" + e.getMessage());
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.i("onWindowFocusChanged", "hasFocus:"+hasFocus);
		if (hasFocus) {
			HasWindowFocusAndService();

            Log.i("onWindowFocusChanged", "this:"+this);
			// Takes the first queued dialog that belongs to this activity and is not dismissed,
			// while the activity is not finishing. It shows that dialog and stops. Every entry
			// passed over before it is removed, including dialogs of other activities. Entries
			// after the shown one stay queued.
			for (Iterator<MyAlertDialog> it = AndroidUtil.getUndisplayAlertDialogList().iterator();it.hasNext();)
			{
				MyAlertDialog alertDialog = it.next();
				Log.i("onWindowFocusChanged", "getActivity:"+alertDialog.getActivity());
				if(!this.isFinishing() && !alertDialog.isDismiss() && alertDialog.getActivity() == this)
				{
					Log.e("MainView", "onWindowFocusChanged:showAlertDialog");
					AndroidUtil.showAlertDialog(this,alertDialog.getAlertDialog(),alertDialog.getView());
					it.remove();
					break;
				}
				else
				{
					it.remove();
				}
			}

			lastHasWindowFocusTime = System.currentTimeMillis();
			// Gaining focus while a message view is on screen resets its unread count.
			if (isShowingSortMessageView()){
				resetUnreadMessageCount();
			}
			else if(isShowingGroupView() && Config.SupportCar){
				resetUnreadMessageCount();
			}
			else if(isShowingDetailMessageView()){
				detailMessageViewManager.resetUnreadMessageCount();
			}

			if(Config.VersionType == 196)
			{
				keepScreenOn(Constant.KeepScreenOnFlag_Force);
			}

			if(Build.BOARD.equals("DJ033"))
			{
				keepScreenOn(Constant.KeepScreenOnFlag_Force);
			}

			if(AndroidUtil.loadSharedPreferences(this,Constant.KeepScreenOnAllTime,Constant.getDefaultKeepScreenOnAllTime()))
			{
				keepScreenOn(Constant.KeepScreenOnFlag_AllTime);
			}
		}

	}

	/**
	 * The service flag limits the update checks and the permission request to the first time
	 * window focus and a service are both present. Later calls only refresh the main view focus
	 * ids.
	 */
	public void HasWindowFocusAndService()
	{
		if(hasWindowFocus()) {
			if(service != null)
			{
				if(service.isFirstHasWindowFocusAndService())
				{
					Log.e("MainView", "FirstHasWindowFocusAndService");
					service.setFirstHasWindowFocusAndService(false);
					checkUpdate(true);
					checkFileUpdate(true);
					
					AndroidUtil.requestPermissions(this);
				}
				mainViewManager.refreshMainNextFocusLeftRightId();
			}
		}
	}

	private boolean isStart = false;
	private boolean isPause = false;

	public void requestLocationPermission()
	{
		// When permission is missing, a separate activity with request code 1017 asks for it, only
		// on big screens outside debug builds. Otherwise nothing happens.
		if (AndroidUtil.hasLocationPermission(this))
		{
			return;
		}
		else if(AndroidUtil.isBigScreen(this) && !AndroidUtil.isApkInDebug(this))
		{
			Log.i("MainView","requestLocationPermission");

			Intent intent = new Intent(this, RequestLocationPermissionActivity.class);
			startActivityForResult(intent, 1017);
		}
	}

	// 継続タップの実装ロジック
	public void updateVersion(View v)
    {
        if(Config.IsVersionType(262))
        {
            Log.i("MainView","updateVersion:"+clickTimes);
            switch (clickTimes) {
                case 0:
                    checkUpdate(false);
                    break;
                case 6:
                    settingViewManager.showUpdateNormalMinStorage();
                    clickTimes = 0;
                    break;
            }
            clickTimes++;
            postDelayedcontinueClick();
        }
        else
        {
            checkUpdate(false);
        }
	}

	//継続クリックイベント更新連続クリック判定機能
    class ContinuedClickCallback implements Runnable {
        @Override
        public void run() {
            clickTimes = 0;
        }
    }
    //继续点击事件更新 连续点击功能判断
    public void postDelayedcontinueClick(){
        removeLongClickCallback();
        continuedClickCallback = new ContinuedClickCallback();
        service.getHandler().postDelayed(continuedClickCallback, 800);
    }
    public void removeLongClickCallback(){
        if (continuedClickCallback != null) {
            service.getHandler().removeCallbacks(continuedClickCallback);
        }
    }

	public void checkUpdate(boolean notShowToastAboutAllUpdated)
	{
		if(AndroidUtil.checkStoragePermission(MainView.this))
		{
			updateManager.checkUpdate(notShowToastAboutAllUpdated);
		}
	}

    public void checkFileUpdate(boolean notShowToastAboutAllUpdated)
    {
        if(AndroidUtil.checkStoragePermission(MainView.this))
        {
            updateFileManager.checkUpdate(notShowToastAboutAllUpdated);
        }
    }

	public void needUpdate(boolean isNeed, boolean notShowToastAboutAllUpdated)
	{
		settingViewManager.needUpdate(isNeed, notShowToastAboutAllUpdated);
	}

	public void updateMqttUrl(View v)
	{
		settingViewManager.setMqttUrl();
	}

	private void ConstructView(int code)
	{
		Log.d("poc", "ConstructView：" + code);

		// Without a bound service no view is built and this status change is dropped.
		if (service == null)
		{
			return;
		}

        // on these models the offline state is shown with the main view
        if ((Build.MODEL.equals("A19S") || Build.MODEL.equals("DL10") || Config.isW7FlashModel()) && code == 0)
        {
            code = 2;
        }
		else if (Config.isGP700Device())
		{
			if (ContentView == pinYinInputManager.getView() || ContentView == wifiConnectManager.getView())
			{
				return;
			}
		}

		// 0 builds the login view with the last login code, 1 the logging-in view, 2 the main view
		// and 3 the logging-out view. Any other code is ignored.
		switch (code)
		{
		case 0:
			ConstructLoginView(lastCode);

			break;
		case 1:

			ConstructLoginingView();

			break;
		case 2:

			ConstructMainView();

			break;
		case 3:

			ConstructLogoutingView();
			break;
		default:
			break;
		}
	}

	public void ConstructLoginView(int code)
	{
		Log.i("poc", "ConstructLoginView:" + code);

		// Stored so that a later status 0 from ConstructView rebuilds with the same entry.
		lastCode = code;

		// A code outside the string array, including -1, clears the login info.
		if (code >= 0 && code < service.getPocStrings().length)
		{
			setLoginInfo(service.getPocStrings()[code]);
		}
		else
		{
			setLoginInfo(null);
		}

		currentStatus = 0;

		if (isExiting)
		{
			exit();
		}

		if(Config.isSimpleViewVersion() || Config.IsVersionType(615))
		{
			simpleLoginViewManager.ConstructLoginView();
		}
		else if(Config.IsLogoLoginViewVersion())
		{
			logoLoginViewManager.ConstructLoginView();
		}
		else if(Config.IsVersionType(525))
		{
			if(PocService.Status_Current == 2)
			{
				tidInfoViewManager.changeShowInfoType(2);
			}
			else
			{
				setContentView(loginViewManager.getView());
			}
		}
		else
		{
			service.showSpeakerView(null);

			if (getCurrentFocus() == null)
			{
				loginViewManager.requestFocus();
			}

			Log.i("poc", "ConstructLoginView:Status_Current:" + PocService.Status_Current);

			// When Status_Current is 2, the variant's main screen is set instead of the login
			// form.
			if (PocService.Status_Current == 2)
			{
				if(Config.IsZfyVersion())
                {
                    if (currentIsOfflineView())
                    {
                        zfyViewManager.ConstructLoginView();
                    }
                }
				else
                {
					if (Config.IsSimplePTTViewVersion())
                    {
                        simplePTTViewManager.ConstructMainView();
                    }
                    else if(Config.VersionType == 437)
                    {
                        watchPositionViewManager.ConstructMainView();
                    }
                    else if(Config.VersionType == 439)
                    {
                        fireControlManager.ConstructMainView();
                    }
					else if(Config.isTDPTTVersion())
					{
						if(tdPTTViewManager != null)
						{
							setContentView(tdPTTViewManager.getMainView());
						}
						else
						{
							setContentView(mainViewManager.getView());
						}
					}
                    else
                    {
                        setContentView(mainViewManager.getView());
                    }
                }
			}
			else
			{
				// With auto login on, a saved account and password, and the service asking for it,
				// the offline state keeps the main screen. Otherwise the login form is shown, or
				// the fire control screen when VersionType is 439.
				service.setPreOfflineOrOnlineStatus(1);

				String account = AndroidUtil.loadSharedPreferences(this, "Account", null);
				String password = AndroidUtil.loadSharedPreferences(this, "Password", null);

				Boolean autoLogin = AndroidUtil.loadSharedPreferences(this, "AutoLogin",
						Constant.getAutoLogin(this));

				Log.e("ConstructLoginView","autoLogin:"+autoLogin);
				Log.e("ConstructLoginView","isNeedShowMainView:"+service.needShowMainViewWhenOffline());
				if (autoLogin && !TextUtils.isEmpty(account.trim()) && !TextUtils.isEmpty(password.trim())
						&& service.needShowMainViewWhenOffline())
				{
					if(Config.IsZfyVersion())
                    {
                        zfyViewManager.ConstructLoginView();
                    }
					else
                    {
						if (Config.IsSimplePTTViewVersion())
                        {
                            simplePTTViewManager.ConstructMainView();
                        }
                        else if(Config.VersionType == 437)
                        {
                            watchPositionViewManager.ConstructMainView();
                        }
                        else if(Config.VersionType == 439)
                        {
                            fireControlManager.ConstructMainView();
                        }
						else if(Config.isTDPTTVersion())
						{
							if(tdPTTViewManager != null)
							{
								setContentView(tdPTTViewManager.getMainView());
							}
							else
							{
								setContentView(mainViewManager.getView());
							}
						}
                        else
                        {
                            setContentView(mainViewManager.getView());
                        }
                    }
				}
				else
				{
				    if(Config.VersionType == 439)
                    {
                        fireControlManager.ConstructMainView();
                    }
                    else
                    {
                        setContentView(loginViewManager.getView());
                    }
				}

				groupViewManager.updateLastSpeaker(0, null, null, true);
			}
		}

		// The offline cleanup below runs for every variant. It dismisses popups and removes the
		// SOS and group float views, then refreshes privileges and setting items.
		groupViewManager.onOffline();

        dismissPopupWindow();

		UpdatePrivilege();


		settingViewManager.onOffline();

		service.getFloatWindowManager().removeSOSView();

		service.getFloatWindowManager().removeEnterSpeakerGroupView();

		service.getFloatWindowManager().removeHangUpGroupView();

		service.removeJTKDAlamrView();

		settingViewManager.updateSettingItems();

		if(tdPTTViewManager != null)
		{
			tdPTTViewManager.onOffline();
			tdPTTViewManager.updateSettingItems();
		}

		service.getGetAccountByIMEIManager().checkCannotEditAccount();

		if(specialViewManager != null)
		{
			specialViewManager.updateName();
		}

        workflowViewManager.onOffline();
	}

	public void dismissPopupWindow()
	{
		if(groupViewManager != null)
        {
            groupViewManager.dismissPopupWindow();
        }

		if (showInfoManager != null)
		{
			showInfoManager.dismissPopupWindow();
		}
		if (tdPTTViewManager != null)
		{
			tdPTTViewManager.dismissPopupWindow();
		}
	}

	public void setLoginInfo(String poc)
	{
		updateSpecialViewContent(poc);
		loginViewManager.setLoginInfo(poc);
        logoLoginViewManager.setLoginInfo(poc);

		if(!TextUtils.isEmpty(poc))
        {
            settingViewManager.setNameTextView(poc);
            settingViewManager.setNameTextViewTextColor(getResources().getColor(R.color.danger));
            simpleLoginViewManager.setLoginInfo(poc);
        }
	}

	public void ConstructLoginingView()
	{
		Log.i("poc", "ConstructLoginingView");

		// A repeated logging-in status is ignored, so the screen is not rebuilt.
		if (currentStatus == 1)
		{
			return;
		}

		currentStatus = 1;

		if(Config.isSimpleViewVersion() || Config.IsVersionType(615))
		{
			simpleLoginViewManager.ConstructLoginingView();

		}
		else if(Config.IsLogoLoginViewVersion())
		{
			logoLoginViewManager.ConstructLoginingView();
		}
		else
		{
			if(Config.isTDPTTVersion())
			{
				if(tdPTTViewManager != null)
				{
					tdPTTViewManager.ConstructLoginingView();
					// The TD PTT manager builds the whole view, so the logging-in speaker text
					// below is skipped.
					return;
				}
			}

			if(Config.IsVersionType(525))
			{
				tidInfoViewManager.ConstructLoginingView();
			}
			else
			{
				if(Config.IsZfyVersion())
				{
					zfyViewManager.ConstructLoginingView();
				}
				else if(Config.IsSimplePTTViewVersion())
				{
					simplePTTViewManager.ConstructMainView();
				}
				else if(Config.VersionType == 437)
				{
					watchPositionViewManager.ConstructMainView();
				}
				else if(Config.VersionType == 439)
				{
					fireControlManager.ConstructMainView();
				}
				else
				{
					setContentView(mainViewManager.getView());
				}

				// The logging-in text is shown in the speaker view only when Status_Current is not
				// 2.
				if(PocService.Status_Current != 2)
				{
					service.showSpeakerView(getString(R.string.logining));
				}
			}
		}
	}
}
