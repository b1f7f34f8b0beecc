package com.jaltatix;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import com.bozhou.mode.ModeManager;
import com.bozhou.mode.config.GlobalConfig;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.device.handler.MAX11;
import com.jaltatix.engine.MyBluetoothBLEManager;
import com.jaltatix.engine.MyBluetoothSPPManager;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.manager.BlueToothSearchDialogManager;
import com.jaltatix.manager.BluetoothPatrolManager;
import com.jaltatix.manager.CarViewManager;
import com.jaltatix.manager.DetailMessageViewManager;
import com.jaltatix.manager.GroupViewManager;
import com.jaltatix.manager.LoginViewManager;
import com.jaltatix.manager.LogoLoginViewManager;
import com.jaltatix.manager.MainViewManager;
import com.jaltatix.manager.MapViewManager;
import com.jaltatix.manager.SettingViewManager;
import com.jaltatix.manager.SimpleLoginViewManager;
import com.jaltatix.manager.SimplePTTViewManager;
import com.jaltatix.manager.SimpleSettingViewManager;
import com.jaltatix.manager.SortMessageViewManager;
import com.jaltatix.manager.TDPTTViewManager;
import com.jaltatix.manager.WelcomeViewManager;
import com.jaltatix.manager.ZfyViewManager;
import com.jaltatix.tidmanager.TidMainViewManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.HandlerPost;
import com.jaltatix.util.Log;
import java.util.ArrayList;

public class MainView extends FragmentActivity {
	private WelcomeViewManager welcomeViewManager;// 欢迎界面
	private LoginViewManager loginViewManager;// 登陆界面
	private MainViewManager mainViewManager;// 标签页界面
	private SettingViewManager settingViewManager;
	private SimpleSettingViewManager simpleSettingViewManager;
	private SimpleLoginViewManager simpleLoginViewManager;
	private ZfyViewManager zfyViewManager;// 执法仪
	public static MainView Self;
	private LogoLoginViewManager logoLoginViewManager;//logo界面
	private CarViewManager carViewManager;//我的车辆界面
	private SimplePTTViewManager simplePTTViewManager;
	public View ContentView;
	private GroupViewManager groupViewManager;
	private TidMainViewManager tidMainViewManager;
	
	private int currentStatus = -1;
	private DataBaseManager dataBaseManager;// 数据库管理类
	private MyBluetoothBLEManager myBluetoothEngine;
	private TDPTTViewManager tdPTTViewManager;
	private DetailMessageViewManager detailMessageViewManager;
	private SortMessageViewManager sortMessageViewManager;
	public PocService service;// 服务类
	private MapViewManager mapViewManager;
	private Handler handler = new Handler();
	private boolean isBound = false;
	private boolean hasTmpGroup = false;//判断是否是临时对讲组
	private boolean hasInit = false;//判断是否初始化过
	private boolean hasInitViewNeedService =false;
	private BlueToothSearchDialogManager blueToothSearchDialogManager;
	public void CancelLogin() {
		service.setNeedShowMainViewWhenOffline(false);
		service.CancelLogin(true);
		ConstructLoginView(-1);
	}

	public void OnLogin() {
		loginViewManager.OnLogin();
	}
	
	public void OnStartPtt(){
		service.OnStartPtt();
	}
	
	public void OnEndPtt(){
		if(service!=null){
			service.OnEndPtt();
		}
	}
	public void UpdateName(String name) {
		Log.i("MainView", "UpdateName:" + name);
		if (currentStatus == 2) {
			settingViewManager.setNameTextView(service.GetSelfName());
			zfyViewManager.UpdateName();
			simpleLoginViewManager.UpdateName();
			UpdateGroup();
		}
	}
	
	public void UpdateGroup() {
		if (currentStatus == 2) {
			updateTitle();
			
			UpdateUserList();
			
			if(service.HasTmpGroup()) 
			{//存在临时组
				if (!hasTmpGroup)
				{
					groupViewManager.dismissPopupWindow();
					if(Config.VersionType==80){
						keepScreenOn(Constant.KeepScreenOnFlag_TmpGroup);
					}
					hasTmpGroup=true;
				}
			} 
			else 
			{//去除临时组
				if(hasTmpGroup){
					if(Config.VersionType==80){
						cancelKeepScreenOn(Constant.KeepScreenOnFlag_TmpGroup);
					}
					hasTmpGroup=false;
				}
			}
		}
	}
	
	public void updateTitle(){
		
		simpleLoginViewManager.updateTitle();		
		zfyViewManager.updateTitle();
		groupViewManager.updateTitle();
		simplePTTViewManager.updateTitle();
		tidMainViewManager.updateGroup();
		if(tdPTTViewManager != null) {
			tdPTTViewManager.updateChannel();
		}
	}

	public void UpdateUserList() {
		Log.i("poc", "UpdateUserList");	
		groupViewManager.notifyDataSetChanged();
		
		if(mapViewManager!=null){
			mapViewManager.updateSpinnerUser();
		}
		
		updateSpecialViewContent(null);
		
		if (tdPTTViewManager != null) {
			tdPTTViewManager.notifyDataSetChanged();
		}
		
		if(isShowingDetailMessageView()){
			detailMessageViewManager.updateTitle();
		}
		
		if(Config.IsSimplePTTViewVersion()){
			simplePTTViewManager.notifyDataSetChanged();
		}
	}

	public void SetTalker(ArrayList<Long> talkers, String talkerNameString) {
		Log.i("MainView", "currentStatus:" + currentStatus);
		if (currentStatus == 2) {
			showTalker(talkers, talkerNameString);
		}
	}

	public void SetInfo(int state) {
		if (currentStatus == 2) {
			if (state > 0 && state < service.getPocStrings().length) {
				showInfo(service.getPocStrings()[state]);
			} else {
				showInfo(null);
			}
		}
	}

	public void OnLogout(View view) {
		buttonTone();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (!isSmallScreen()) {
			builder.setTitle(getString(R.string.logout));
		}
		builder.setMessage(getString(R.string.sureOper));
		builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));
		builder.setNeutralButton(R.string.logout, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				logout(null);
			}
		});
		builder.setNegativeButton(R.string.cancel, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		if (Config.canExitApp(MainView.this)) {
			builder.setPositiveButton(R.string.exit, new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					closeApplication(null);
				}
			});
		}
		AlertDialog dialog = builder.create();
		AndroidUtil.setAlertDialogWindow(dialog);
		dialog.show();
		AndroidUtil.setAlertDialogButton(dialog);
		AndroidUtil.setAlertDialogTextSize(dialog);
	}
	
	public void OnCheckIn(View view){
		pushCard("",1);
	}
	
	public void OnCheckInBluetooth(View view){
		BluetoothPatrolManager.getInstance(service).startLeScan();
	}
	
	public void onServiceConnected(PocService service){
		Log.i("MainView", "onServiceConnected");
		handler.removeCallbacks(postConnectServiceCallBack);
		this.service=service;
		this.service.setMainView(this);
		Log.e("MainView","onServiceConnected,hasInit:"+hasInit);
		if(!hasInit){
			initData();
			initView();				
			service.delayStartUpLogin();
		}
		int state=0;
		try {
			state=service.GetCurrentState();
		} catch (UnsatisfiedLinkError e) {
			Log.e("GetCurrentState", e.getMessage());
		}
		Log.e("MainView","onServiceConnected,state:"+state);
		ConstructView(state);
		
		initViewNeedService();
		HasWindowFocusAndService();
		
		hasInit=true;
		
		serverConnectTime = System.currentTimeMillis();
		
		if(Config.IsVersionType(451)){
			long yaesuTime = serverConnectTime - service.getLastScreenOnTime();
			
			if (yaesuTime < 270) {
				service.OnStartPtt();
			} else {
				service.yaesuRestartMainView();
			} 
			
			Log.i("MainView", "yaesuRestartMainView:" + yaesuTime);
		}
		
		if(Config.SupportCar){
			//开启侦测
			if(carViewManager!=null)
				carViewManager.startTimer();
		}
		
		service.delayStartUpLogin();
	}
	
	public void initViewNeedService() {
		if(!hasInitViewNeedService){
			hasInitViewNeedService=true;
			Log.e("MainView", "initViewNeedService");
			loginViewManager.initViewNeedService();
			logoLoginViewManager.initViewNeedService();
			settingViewManager.initViewNeedService();
			simpleSettingViewManager.initViewNeedService();
			updateSettingChecked();
			MyBluetoothSPPManager.getInstance(service).tryConnectDevice();
			updateSoundModeDisplay();		
			service.getFloatWindowManager().showBlueCamView();
			myBluetoothEngine=service.getBluetoothEngine();
		}
	}
	
	public void onBlueToothStateChange(){
		blueToothSearchDialogManager.onBlueToothStateChange();
	}

	public void init() {
		startService(new Intent(this, PocService.class));
		doBindService();
	}

	void doBindService() {
		if (!isBound && !welcomeViewManager.isShowing()) {
			Log.i("MainView", "bindService");
			bindService(new Intent(this, PocService.class), mConnection, Context.BIND_AUTO_CREATE);
			isBound = true;
			if(service==null){
				postConnectServiceCallBack();
			}
		}
	}
	
	private HandlerPost postConnectServiceCallBack;
	
	public void postConnectServiceCallBack(){
		Log.i("MainView", "postConnectServiceCallBack");
		if(postConnectServiceCallBack==null){
			postConnectServiceCallBack= new HandlerPost(handler, 1000, 5,new HandlerPost.HandlerCallBack() {
				@Override
				public void run() {
					Log.i("MainView", "postConnectServiceCallBack:CurrentRunTime"+postConnectServiceCallBack.getCurrentRunTime());
					if(PocService.Self!=null){
						Log.i("MainView", "postConnectServiceCallBack:onServiceConnected");
						onServiceConnected(PocService.Self);
					}else{
						if(postConnectServiceCallBack.getCurrentRunTime()==5){
							Log.i("MainView", "postConnectServiceCallBack:restartApp");
							AndroidUtil.restartApp(getApplicationContext());
						}
					}
				}
				
				@Override
				public void onEnd() {
					
				}
			});
		}
		postConnectServiceCallBack.postDelayed(1000);
	}

	void doUnbindService() {
		Log.i("MainView", "doUnbindService:isBound:" + isBound);
		if (isBound) {
			unbindService(mConnection);
			isBound = false;
		}
	}

	public void UI_ShowUserListView() {
		Log.i("poc", "UI_ShowUserListView:");
		ConstructMainView();
	}

	public void UI_ShowLogoutView() {
		Log.i("poc", "UI_ShowLogoutView:");
		ConstructLogoutingView();
	}

	public void UI_ShowLoginView(int lastShowLoginCode) {
		Log.i("poc", "UI_ShowLoginView:");
		ConstructLoginView(lastShowLoginCode);
	}

	public void UI_ShowLoginingView() {
		Log.i("poc", "UI_ShowLoginingView:");
		ConstructLoginingView();
	}

	public void UI_UpdateUserList() {
		Log.i("poc", "UI_UpdateUserList:");
		UpdateUserList();
	}

	public void UI_SetTalker(ArrayList<Long> talkers, String talkerNameString) {
		Log.i("poc", "UI_SetTalker:" + talkerNameString);
		SetTalker(talkers, talkerNameString);
	}

	public void UI_SetInfo(int state) {
		Log.i("poc", "UI_SetInfo:");
		SetInfo(state);
	}
	
	public void UI_UpdateGroup(){
		Log.i("poc", "UI_UpdateGroup:");
		UpdateGroup();
	}
	
	public void UI_UpdateName(String name){
		Log.i("poc", "UI_UpdateName:");
		UpdateName(name);
	}
	
	public void UI_UpdateMonitor(long userId) {
		Log.i("poc", "UI_UpdateMonitor:");
		UpdateMonitor((int)userId);
	}
	
	public void UI_NotifyMsg(MyMessage msg){
		Log.i("poc", "UI_NotifyMsg:");
		NotifyMsg(msg);
	}
	
	public void updateMessageList(MyMessage msg,boolean needScrollToBottem){
		Log.i("MainView", "UI_UpdateMsg");
		MessageTag tag=null;
		if(msg.getGroupId()>0){
			tag=new MessageTag(msg.getGroupId(), 1);
		}else{
			tag=new MessageTag(msg.getOtherId(), 0);
		}
		updateMessageByMessageTag(tag,needScrollToBottem);
	}
	
	public void UI_NotifyData(MyMessage msg){
		Log.i("poc", "UI_NotifyData:");
		NotifyData(msg);
	}

	public void NotifyMsg(MyMessage msg) {		
		long fromId=msg.getOtherId();
		long groupId=msg.getGroupId();
		MessageTag tag=null;
		if(msg.getGroupId()>0){
			tag=new MessageTag(msg.getGroupId(), 1);
		}else{
			tag=new MessageTag(msg.getOtherId(), 0);
		}
	
		updateMessageByMessageTag(tag,true);

		if (fromId > 0) {
			if(msg.getContentType()==1&&msg.getMessage().toUpperCase().contains("SOS")){
				if(service.getActiveGroupUser(fromId)!=null&&needShowMap()){
					if(Config.IsZfyVersion()) {
						showMapView();
					}else {
						mainViewManager.showMapView();
					}
					if(mapViewManager!=null) {
						mapViewManager.setNeedFocusOnSOS(true);
						mapViewManager.updateSpeakerAndSOSMarker();//刷新SOS遇难标识
						mapViewManager.routePlanSearch(fromId);
					}
				}
			}
			if(groupId>0){
				boolean isDetailMessageShowing=false;
				if(isShowingDetailMessageView()&&detailMessageViewManager.getMessageTag().getType()==1&&detailMessageViewManager.getMessageTag().getId()==groupId&&hasWindowFocus()){
					isDetailMessageShowing=true;
				}
				
				if(!isDetailMessageShowing){
					service.updateUnreadGroupMessageNumber(groupId);
				}
			}else{
				boolean isDetailMessageShowing=false;
				if(isShowingDetailMessageView()&&detailMessageViewManager.getMessageTag().getType()==0&&detailMessageViewManager.getMessageTag().getId()==fromId&&hasWindowFocus()){
					isDetailMessageShowing=true;
				}
				
				if(!isDetailMessageShowing&&!msg.getMessage().equals("com.jaltatix.callalarm")){
					service.updateUnreadUserMessageNumber(fromId);
				}
			}
			
			if(!hasWindowFocus()||!isShowingMessageView()){
				Log.e("MainView", "updateUnreadTotalMessageNumber");
				service.updateUnreadTotalMessageNumber();
				mainViewManager.resetTabView();
				zfyViewManager.setMessageNumberImageViewVisibility(View.VISIBLE);
				settingViewManager.updateMessageNum();
			}
		}
	}
	
	public boolean isShowingDetailMessageView(){
		if(detailMessageViewManager!=null){
			if (Config.isTDPTTVersion()) {
				if (tdPTTViewManager != null && tdPTTViewManager.getCurrentItem()==TDPTTViewManager.Page_Message) {
					return true;
				}
			}
			if(ContentView==detailMessageViewManager.getView()){
				return true;
			}
		}
		return false;
	}
	
	public boolean isShowingGroupView(){
		if(groupViewManager!=null&&ContentView==groupViewManager.getView()){
			return true;
		}
		
		if(mainViewManager!=null&&ContentView==mainViewManager.getView()){
			return mainViewManager.isShowingGroup();
		}
		return false;
	}
	
	public boolean isShowingMainView(){
		if(mainViewManager!=null&&ContentView==mainViewManager.getView()){
			return true;
		}
		return false;
	}
	
	public boolean isShowingCarView(){
		if(carViewManager!=null&&ContentView==carViewManager.getView()){
			return true;
		}
		if(mainViewManager!=null&&ContentView==mainViewManager.getView()){
			return mainViewManager.isShowingCar();
		}
		return false;
	}

	public void NotifyData(MyMessage msg) {
		MessageTag tag=null;
		if(msg.getGroupId()>0){
			tag=new MessageTag(msg.getGroupId(), 1);
		}else{
			tag=new MessageTag(msg.getOtherId(), 0);
		}
	
		updateMessageByMessageTag(tag,true);
		
		if(Config.isQuanShengMaxDevice()){
			if (msg.getContentType() == 2) {
				String pattern = MAX11.getNotifyPattern();
				
				if(MAX11.getCurrentMode() == ModeManager.Mode.MULTI_PRIVATE && pattern.equals("message")) {
					if (msg.getOtherId() > 0) {
						if (msg.getGroupId() > 0) {
							boolean isDetailMessageShowing = false;
							if (isShowingDetailMessageView()
									&& detailMessageViewManager.getMessageTag()
											.getType() == 1
									&& detailMessageViewManager.getMessageTag()
											.getId() == msg.getGroupId()
									&& hasWindowFocus()) {
								isDetailMessageShowing = true;
							}

							if (!isDetailMessageShowing) {
								service.updateUnreadGroupMessageNumber(msg
										.getGroupId());
							}
						} else {
							boolean isDetailMessageShowing = false;
							if (isShowingDetailMessageView()
									&& detailMessageViewManager.getMessageTag()
											.getType() == 0
									&& detailMessageViewManager.getMessageTag()
											.getId() == msg.getOtherId()
									&& hasWindowFocus()) {
								isDetailMessageShowing = true;
							}

							if (!isDetailMessageShowing) {
								service.updateUnreadUserMessageNumber(msg
										.getOtherId());
							}
						}

						if (!hasWindowFocus() || !isShowingMessageView()) {
							Log.e("MainView", "updateUnreadTotalMessageNumber");
							service.updateUnreadTotalMessageNumber();
							
							mainViewManager.resetTabView();
							
							zfyViewManager
									.setMessageNumberImageViewVisibility(View.VISIBLE);
							settingViewManager.updateMessageNum();
							int audioMessageNumber = AndroidUtil
									.loadSharedPreferences(service,
											"message_audio_" + service.getId(),
											0) + 1;
							Log.i("MainView", "audioMessageNumber:"
									+ audioMessageNumber);
							AndroidUtil.saveSharedPreferences(service,
									"message_audio_" + service.getId(),
									audioMessageNumber);
							GlobalConfig.setUnreadCount(this,
									audioMessageNumber);
						}
					}
				}
			}
		}
	}

	public void UpdateMonitor(int monitorId) {
		UpdateUserList();		
	}
	
	public void getTrack(View view) {
		if(mapViewManager!=null){
			mapViewManager.getTrack();	
		}			
	}
	
	public void getUserTrack(View view) {
		buttonTone();
		showMapView();
		long userId = (Long) view.getTag();
		if(mapViewManager!=null){
			mapViewManager.getUserTrack(userId);	
		}
		
		groupViewManager.dismissPopupWindow();
		if (tdPTTViewManager != null) {
			tdPTTViewManager.dismissPopupWindow();
		}
	}

	public void updateSoundModeDisplay() {
		Boolean isDisplay=false;
		Boolean savedDisplay=AndroidUtil.loadSharedPreferences(this,  "DisplaySoundMode", isDisplay);
		// these versions never show the sound mode view
		if(!Config.IsVersionType(451)&&!Config.IsPuxingVersion()){
			isDisplay=savedDisplay;
		}
		if(service!=null){
			if(isDisplay){
				service.showSoundModeView();
			}else{
				service.removeSoundModeView();
			}
		}
	}	
	
	public void buttonTone() 
	{
		if(Config.VersionType==19)
		{
			service.playVoice(9);
		}
	}
	
	public void clearMessage(View view) {
		if (Config.isTDPTTVersion()) {
			getAppPasswordManager().checkAppPassword();
		} else {
			clearRealMessage(view);
		}
	}
	
	public void clearRealMessage(final View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (!isSmallScreen()) {
			builder.setTitle(getString(R.string.clear));
			builder.setIcon(AndroidUtil.getDrawableResourceId("question"));
		}
		builder.setMessage(getString(R.string.sureClear));
		builder.setPositiveButton(R.string.ok, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.i("clearMessage", "isShowingDetailMessageView:"
						+ isShowingDetailMessageView());
				if (isMultiPTTShowMessage()) {
					MessageTag tag = (MessageTag) view.getTag();
					if (tag.getType() == 1) {
						dataBaseManager.deleteGroupMessageFile(tag.getId(), getService().getId());
						dataBaseManager.deleteGroupMessages(tag.getId(), getService().getId());
					}
					notifyTdPttMessage(tag.getId());
				}else if (isShowingDetailMessageView()) {
					if(detailMessageViewManager.getMessageTag().getType() == 1){
						if(!Config.IsZfyVersion()){
							dataBaseManager.deleteGroupMessageFile(detailMessageViewManager.getMessageTag().getId(), getService().getId());
						}
						dataBaseManager.deleteGroupMessages(detailMessageViewManager.getMessageTag().getId(), getService().getId());
					}else{
						if(!Config.IsZfyVersion()){
							dataBaseManager.deleteUserMessageFile(detailMessageViewManager.getMessageTag().getId(), getService().getId());
						}
						dataBaseManager.deleteUserMessages(detailMessageViewManager.getMessageTag().getId(), getService().getId());
					}
					detailMessageViewManager.notifyClearMessage();
					sortMessageViewManager.updateListView();
				} else {
					if(!Config.IsZfyVersion()){
						dataBaseManager.deleteMessageFile(getService().getId());
					}
					dataBaseManager.deleteMessages(getService().getId());
					sortMessageViewManager.notifyClearMessage();
				}
			}
		});
		builder.setNegativeButton(R.string.cancel, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog dialog = builder.create();
		AndroidUtil.setAlertDialogWindow(dialog);
		dialog.show();
		AndroidUtil.setAlertDialogButton(dialog);
		AndroidUtil.setAlertDialogTextSize(dialog);
	}
	
	private long serverConnectTime = 0;
}
