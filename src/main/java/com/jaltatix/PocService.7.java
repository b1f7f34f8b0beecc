package com.jaltatix;

import android.app.Service;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import com.bozhou.mode.config.GlobalConfig;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.device.handler.B04;
import com.jaltatix.device.handler.MAX11;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.entity.User;
import com.jaltatix.manager.BK2000DMRManager;
import com.jaltatix.manager.EvdenorProtectionAlarmManager;
import com.jaltatix.manager.JTKDAlarmManager;
import com.jaltatix.manager.MessageManager;
import com.jaltatix.manager.PrivateCallAlarmManager;
import com.jaltatix.manager.VOXPTTManager;
import com.jaltatix.manager.VideoSessionManager;
import com.jaltatix.manager.VoicePlayManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.BluetoothUtil;
import com.jaltatix.util.HandlerPost;
import com.jaltatix.util.Log;
import java.util.ArrayList;

public class PocService extends Service {
	private static final String TAG;
	
	public static int Status_Current = 1;
	public static ArrayList<Long> singleCallIdList;
	public static int ShowType = 1;
	public static ArrayList<User> FilterUserList;
	private static boolean isRecording = false;
	
	private HandlerPost tryStartPttCallBack;
	private Handler handler = new Handler();
	private long StopRecordTime;
	private boolean hasTmpGroup = false; 

	private StartPTTCallBack startPTTCallBack = new StartPTTCallBack();
	private PlayBeginVoiceCallBack playBeginVoiceCallBack = new PlayBeginVoiceCallBack();
	private ScreenOnCallBack screenOnCallBack = new ScreenOnCallBack();
	private PlayEndVoiceCallBack playEndVoiceCallBack = new PlayEndVoiceCallBack();
	private DismissSOSAlertDialogCallBack dismissSOSAlertDialogCallBack = new DismissSOSAlertDialogCallBack(); 

	private VoicePlayManager voicePlayManager;
	private MessageManager messageManager;
	private PrivateCallAlarmManager privateCallAlarmManager;
	private VideoSessionManager videoSessionManager;
	private MainView mainView;
	private long nowCallAlertId = 0;
	private long selectGroupId;
	private long selectedUserId;
	private MyAlertDialog sosAlertDialog;
	
	private boolean isPTTDowned = false;
	private long lastSpeakUserId;
	
	private boolean enablePTT = true;
	
	public void postStartPtt(){
		if (tryStartPttCallBack == null) {
			// This is built once and reused until removeTryStartPttCallBack clears it. Each run
			// ends PTT before starting it again.
			tryStartPttCallBack = new HandlerPost(handler, 3000, 5, new HandlerPost.HandlerCallBack() {
				@Override
				public void run() {
					Log.i(TAG,"postStartPtt run");
					EndPTT();
					StartPTT();
				}
				@Override
				public void onEnd() {
					
				}
				
			});
		}
		
		// Some devices wait 2000 ms before the first retry, and all others start at once.
		int delayMillis = Config.isMytetraDevices()?2000:0;
		
		tryStartPttCallBack.postDelayed(delayMillis);
		
	}
	public Long[] getAllUserIds(){
		// Ids are deduplicated across groups and kept in first-seen order, and no groups give an
		// empty array. contains() is linear, so cost grows with the square of the user count.
		ArrayList<Long> userIds = new ArrayList<Long>();
		int groupCount = GroupCount();
		for (int i = 0; i < groupCount; i++) {
			int userCount = getGroupUserCount(i);
			for (int j = 0; j < userCount; j++) {
				long userId = getGroupUserId(i, j);
				if(!userIds.contains(userId)){
					userIds.add(userId);
				}
			}
		}
		Long[] ids = new Long[userIds.size()];
		userIds.toArray(ids);
		return ids;
	}
	
	public void OnStartPtt() {
		// In toggle mode each press alternates by the shared isRecording flag: a press while idle
		// starts, and a press while recording ends.
		boolean TogglePushToTalk = AndroidUtil.loadSharedPreferences(PocService.this, Constant.TogglePushToTalk, Constant.getDefaultTogglePushToTalk());
		if(TogglePushToTalk){
			if(!isRecording){
				OnStartPtt(true);
			}else{
				OnEndPtt(true);
			}
		}else{
			OnStartPtt(true);
		}
	}
	
	public void OnStartPtt(boolean isPTTPressed) {
		Log.i(TAG, "PTT:OnStartPtt");
		
		Log.i(TAG, "PTT:isPTTPressed："+isPTTPressed);

		boolean closePtt = AndroidUtil.loadSharedPreferences(PocService.this, Constant.ClosePTT, Constant.getDefaultClosePTT());
		if (closePtt) {
			return;
		}
		
		voicePlayManager.resetVoiceDescIndex();
		
		if(!enablePTT){
			return;
		}
	
		if (Build.MODEL.equals("T320") && !B04.hasCallPrivilage()) {
			return;
		}
		
		if (Config.IsVersionType(603)) {
			if (!BK2000DMRManager.getInstance(PocService.this).isCanPOCRecord()) {
				BK2000DMRManager.getInstance(PocService.this).requestAudioPermission(true);
			}
			
			// This blocks the calling thread for 100 ms before checking permission again. If it is
			// still denied, the request is released and PTT aborts. Any exception is only logged
			// and PTT carries on.
			try {
				Thread.sleep(100);
				boolean canPOCRecord = BK2000DMRManager.getInstance(PocService.this).isCanPOCRecord();
				Log.i(TAG,"isCanPOCRecord:"+canPOCRecord);
				if (!canPOCRecord) {
					BK2000DMRManager.getInstance(PocService.this).unregisterAudioPermission(true);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// The mic setting is switched to 1 on start and back to 0 in OnEndPtt, and only when it
		// holds the opposite value.
		if(Config.isQuanShengMaxDevice() && getDeviceHandler() != null && MAX11.getMicHornUse() == 0){
			MAX11.setMicHornUse(1);
		}
		
		if(isPTTPressed) {
			isPTTDowned = true;
		}
		
		if (Build.BOARD.equals("DJ036") && Config.IsHaloPTTVersion() && videoSessionManager.getVideoSessionByMode(10) != null) {
			playVoice(0, true);
			return;
		}
		
		if (videoSessionManager.getBidirectionalVideoSessionCount() > 0 && Config.EnableBidirectionalVideoSessionVoice()) {// 允许双向视频语音
			return;
		}
		
		Log.i(TAG, "PTT:OnStartPtt:checkRecordPermission");
		AndroidUtil.checkRecordPermission(mainView);
		Log.i(TAG, "PTT:OnStartPtt:stopSOSWarn");
		Log.i(TAG, "PTT:OnStartPtt:stopPrivateCallWarn");
		privateCallAlarmManager.stopPrivateCallWarn();
		
		removeTryStartPttCallBack();
		
		if(Config.IsVersionType(262)) {
			JTKDAlarmManager.getInstance(PocService.this).sendStopAlarm();
		} else if(Build.MODEL.equals("PNC370SE")) {
			EvdenorProtectionAlarmManager.getInstance(PocService.this).stopAlarm();
		}

		if(Config.VersionType==154||Config.IsVersionType(564)||Build.MODEL.equals("RG360")||Build.MODEL.equals("TELO_TE100")){
			Log.i(TAG, "PTT:OnStartPtt:startMainActivity");
			AndroidUtil.startMainActivity(PocService.this, getPackageName());
		}

		if(Config.isQuanShengMaxDevice()){
			if(GlobalConfig.isWakeInCall(PocService.this)){
				AndroidUtil.ScreenOn(PocService.this,false);
			}
		}else{
			Boolean screenOnWithCallValue = AndroidUtil.loadSharedPreferences(PocService.this, "BrightScreenWhenCalling", Constant.getDefaultBrightScreenWhenCalling());
			// The property overrides the stored preference only for version 588. Only "0" and "1"
			// change it; any other value keeps the preference.
			String value = AndroidUtil.getProperties("persist.sys.call.settings","0");
			if(Config.IsVersionType(588)){
				if(value.equals("0")){
					screenOnWithCallValue = false;
				}else if(value.equals("1")){
					screenOnWithCallValue = true;
				}
			}
			if(screenOnWithCallValue) {
				if(Config.VersionType==106){
					handler.postDelayed(screenOnCallBack, 1000);
				}else{
					AndroidUtil.ScreenOn(PocService.this, false);
					if(Build.MODEL.equals("T200")){
						AndroidUtil.sendKeyDownUpSync(168);
					}
				}
			}
		}
		Log.i(TAG, "PTT:OnStartPtt:post");
		// The actual start runs later on the handler's thread, after this method has returned.
		handler.post(new Runnable() {
			@Override
			public void run() {
				realStartPtt();
			}
		});
	}
	
	
	
	
	public void postScreenOnCallBack() {
		handler.postDelayed(screenOnCallBack, 1000);
	}
	
	private void removeTryStartPttCallBack(){
		// The field is nulled so the next postStartPtt builds a fresh callback. Pending end-PTT
		// work is removed too.
		handler.removeCallbacks(tryStartPttCallBack);
		tryStartPttCallBack = null;
		removeEndPTTCallBack();
	}
	

	public void dismissAlertDialog() {
		// Looping SOS playback always stops. The dialogs are dismissed only on one model and only
		// while the screen is on.
		stopSOSLoopPlay();
		if(Build.MODEL.equals("P14-EM30")&&AndroidUtil.isScreenOn(this)){
			if(sosAlertDialog!=null&&sosAlertDialog.getAlertDialog().isShowing()){
				handler.removeCallbacks(dismissSOSAlertDialogCallBack);
				AndroidUtil.dismissMyAlertDialog(sosAlertDialog);
			}
			messageManager.dismissShowingSOSAlertDialog();
		}
	}

	public void realStartPtt() {
		Log.i(TAG, "PTT:realStartPtt");
		
		int padBluetoothEvent = AndroidUtil.loadSharedPreferences(PocService.this, "BluetoothPTTStatus", 1);
		Log.i(TAG, "PTT:realStartPtt:BluetoothPTTStatus:"+padBluetoothEvent);
		if(padBluetoothEvent == 0) {
			return;
		}
		
		Log.i(TAG, "PTT:realStartPtt:isRecording:"+isRecording);
		if(isRecording) {
			return;
		}
		
		Log.i(TAG, "PTT:realStartPtt:Status_Current:"+Status_Current);
		// While Status_Current is 2 no talk starts. One device model instead retries at once
		// through the start callback.
		if(Status_Current==2){
			if (Config.isBlockDrop()) {
				voice(getString(R.string.Connecting),true);
				AndroidUtil.showToast(PocService.this, getString(R.string.Connecting));
				return;
			}
			if(Build.MODEL.equals("F2-4")){
				postDelayedStartPTTCallBack(0);
			}else{
				voice(getString(R.string.InterruptedConnectionToServer),true);
			}
			return;
		}else if ((Config.VersionType==84||Build.MODEL.equals("SHX9400")) && !AndroidUtil.isScreenLocked(PocService.this)){
			AndroidUtil.startMainActivity(PocService.this, getPackageName());
		}
		if((Build.MODEL.equals("DSJ-ANDS8A1")||(Build.MODEL.equals("PoC-C35"))||Build.MODEL.equals("H1"))){
			boolean screenOn = AndroidUtil.isScreenOn(PocService.this);
			if(screenOn){
				AndroidUtil.startMainActivity(PocService.this, getPackageName());
			}
		}
		
		boolean checkResult = checkNetWork(true,1);
		Log.i(TAG, "PTT:realStartPtt:checkNetWork:"+checkResult);
		if(!checkResult){
			return;
		}

		Log.i(TAG, "getRunningTask:"+AndroidUtil.getRunningTask(this,getPackageName()));
		Log.i(TAG, "PTT:realStartPtt:GetCurrentState():"+GetCurrentState());
		// State 0 leads to a login attempt instead of talking. Only state 2 reaches the talk path,
		// and other states do nothing.
		if(GetCurrentState() == 0){
			if (Build.MODEL.equals("i615")&&!AndroidUtil.getRunningTask(this,getPackageName())) {
				AndroidUtil.startMainActivity(this,getPackageName());
				return;
			}
			
			
			tryLogin();
			return;
		} else if (GetCurrentState() == 2) {
			if(Config.isSingCallModel() && mainView != null && !HasTmpGroup()) {
				if(ShowType == 4) {
					try {
						int singlePosition = mainView.getGroupViewManager().getSingleSelectedPosition();
						// An out-of-range position makes get() throw. That is caught and logged,
						// and the code falls through to the normal group path.
						if (singlePosition >= 0 && mainView.getGroupViewManager().isUserListFocus() && ShowType == 4) {
								singleCall(singleCallIdList.get(singlePosition));
							return;
						}
					} catch (Exception e) {
						Log.i(TAG,"singlePosition:"+e.getMessage());
					}
				} else {
					if (mainView.getGroupViewManager().checkNumberKeyEnterGroup(23, 1)) {
						Log.i(TAG, "OnStartPtt:SingCallModel");
						return;
					}
				}
			}
			
			if(Config.VersionType != 374 && (!Config.IsVersionType(524) || !Config.isT199EM30Device())) {
				if (nowCallAlertId > 0 && !hasTmpGroup) {
					singleCall(nowCallAlertId);
					
					getSoundPlayManager().stopLoopPlay(42,"LoopVoice_CallAlarm");
					MessageManager.getInstance(PocService.this).dismissCallAlarmDialog();
					return;
				} else if ((ShowType == 2 || ShowType == 5 || ShowType == 3) && !HasTmpGroup()) {
					if(getCheckedUserIds().size() > 0) {
						Log.i(TAG, "OnStartPtt:inviteTmpGroup");
						// When single-start is required and exactly one user is checked, no
						// temporary group is made and the code continues to the group path.
						if (!Config.needSingleStartPTT() || getCheckedUserIds().size() != 1) {
							inviteTmpGroup();
							return;
						}
					} else if (getSelectedUserId() > 0) {
						Log.i(TAG, "OnStartPtt:singleCallSelectedUser");
						singleCallSelectedUser();
						return;
					} else if (mainView != null && getMainView().getGroupViewManager().isEnterGroupVisibility() == View.VISIBLE) {
						Log.i(TAG, "OnStartPtt:keycodeEnterGroup");
						getMainView().getGroupViewManager().checkNumberKeyinviteTmpGroup(ShowType);
						return;
					} else if (Config.isMytetraDevices() && selectGroupId > 0) {
						Log.i(TAG, "OnStartPtt:keycodeEnterGroup");
						enterSelectedGroup(true);
						selectedUserId = -1;
						return;
					}
					
					if (!TextUtils.isEmpty(getUserFilter()) && FilterUserList.size() == 1) {
						User user = FilterUserList.get(0);
						if (user.getStatus() != 1) {
							singleCall(user.getId());
							inviteTmpGroup();
							return;
						}
					}
						
				} 
				
				// Switching to a different selected group returns without talking, so the next
				// press is needed to speak.
				if (isValidGroupId(getSelectGroupId()) && getSelectGroupId() != GetActiveGroupId()) {
					EnterGroup(getSelectGroupId(), false);
					return;
				}
			}
			
			stopAllLoopPlay();
			
			Log.i(TAG, "PTT:realStartPtt:checkIsInGroup");
			// checkGroup runs only when no users are checked.
			if(getCheckedUserIds().size() == 0) {
				checkGroup();
			}

			if(Config.VersionType == 6 || Config.VersionType==18 || Config.VersionType==420 || Build.MODEL.equals("SC2")){
				AndroidUtil.startMainActivity(getApplicationContext(), getPackageName());
			}
			
			try {
				TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
				Log.i(TAG, "PTT:realStartPtt:getCallState:"+telephonyManager.getCallState());
				// A phone call that is ringing or in progress blocks PTT. If the telephony lookup
				// throws, PTT proceeds.
				if(telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE){
					return;
				}
			} catch (Exception e) {
				Log.i(TAG,"TelephonyManager:"+e.getMessage());
			}

			Log.i(TAG, "PTT:realStartPtt:Privilege_NoCall:"+hasPrivilege(32768));
			if (hasPrivilege(32768)) {
				voice(getString(R.string.noPrivilege),true);
				return;
			} else if ((Config.VersionType==391 || Config.VersionType==418) 
					&& getThisGroupUserCount(getGroupIdx(GetActiveGroupId())) == 0){
				if(hasPrivilege(128)) {
					voice(getString(R.string.CurrentGroupNoOnlineMembers),true,false);
					ShowToast(getString(R.string.CurrentGroupNoOnlineMembers));
					return;
				}
			}
			
			// The flag is set before the delayed start fires, so a second press meanwhile returns
			// early in realStartPtt. OnEndPtt clears it and records StopRecordTime.
			isRecording = true;
			handler.removeCallbacks(playEndVoiceCallBack);
			
			Log.i(TAG, "PTT:realStartPtt:existVoiceCallSession");
			if(!existVoiceCallSession()) {
				if(Config.VersionType == 337 || BluetoothUtil.getConnecteDeviceName().startsWith("M8")){
					handler.postDelayed(playBeginVoiceCallBack,50);
				}else {
					Log.i(TAG, "PTT:realStartPtt:playVoice");
					playVoice(0);
				}
			}
			// The 600 ms rule enforces a gap between the last stop and the next start. For
			// example, a stop 250 ms ago gives a delay of 350 ms, and a stop 700 ms ago gives 0.
			// StopRecordTime starts at 0, so the first press always yields 0 here.
			long differTime = System.currentTimeMillis() - StopRecordTime;
			Log.e(TAG, "PTT:realStartPtt:differTime:"+differTime);
			long delayTime = 0;
			if(differTime < 600){
				delayTime = 600 - differTime;
			}
			Log.e(TAG, "PTT:realStartPtt:delayTime:"+delayTime);

			
			long minTime = Config.getMinStartPTTIntervalTime(PocService.this);
			// The configured minimum only ever lengthens the delay. It is applied before the
			// per-device override below, so those devices ignore it.
			if (delayTime < minTime) {
				delayTime = minTime;
			}
			
			if (Config.IsVersionType(451)||Config.IsVersionType(93) || Config.isV330Model() 
					|| Config.isGP700Device() || Config.isGP700YModel() 
					|| Build.MODEL.equals("F2-4") || Build.MODEL.equals("TELOX_MT-100")|| Build.MODEL.equals("F1L")
					|| Build.MODEL.equals("VT 2020") || Config.IsVersionType(536)
					|| Config.isV69Device() || Config.isTe320ADevice() || Build.MODEL.equals("PoC-D22e") 
					||Config.IsVersionType(589) || Build.MODEL.equals("Neutral")
					||Build.MODEL.equals("G16-Ex")||Build.MODEL.equals("RG360")||Build.MODEL.equals("T30")
					||Build.MODEL.equals("PL07")) {
				delayTime = 0;
			}
			
			// Version 451 keeps its own 200 ms gap even though the list above zeroed the delay.
			// For example, a stop 50 ms ago gives 150 ms.
			if (Config.IsVersionType(451) && differTime<200) {
				delayTime = 200 - differTime;
			}
			
			Log.e(TAG, "PTT:realStartPtt:delayTime:"+delayTime);
			Log.e(TAG, "PTT:realStartPtt:time:"+System.currentTimeMillis());
			
			postDelayedStartPTTCallBack(delayTime); 
			Log.e(TAG, "PTT:realStartPtt:END");
		}
	}
	
	public long getStopRecordTime(){
		return StopRecordTime;
	}

	public void OnEndPtt() {
		// In toggle mode the release does nothing. The next press ends the talk through OnStartPtt
		// instead.
		boolean TogglePushToTalk = AndroidUtil.loadSharedPreferences(PocService.this, Constant.TogglePushToTalk, Constant.getDefaultTogglePushToTalk());
		if (TogglePushToTalk) {
			return;
		}
		OnEndPtt(true);
	}
	
	public void OnEndPtt(boolean isPTTPressed) {
		// A press-release pair must match. A release is ignored unless OnStartPtt(true) got far
		// enough to set isPTTDowned, which it skips on its early returns.
		if(isPTTPressed) {
			if(!isPTTDowned) {
				return;
			}
			isPTTDowned = false;
		}
		
		BK2000DMRManager.getInstance(PocService.this).unregisterAudioPermission(true);
		
		Log.i(TAG, "PTT:isPTTDowned："+isPTTDowned);
		Log.i(TAG, "PTT:OnEndPtt：isVOXPTTStart："+VOXPTTManager.getInstance(PocService.this).isVOXPTTStart());
		if(isPTTDowned==false&&VOXPTTManager.getInstance(PocService.this).isVOXPTTStart()==false){
			Log.i(TAG, "PTT:OnEndPtt");
			
			if(Config.isQuanShengMaxDevice() && getDeviceHandler() != null && MAX11.getMicHornUse() == 1){
				MAX11.setMicHornUse(0);
			}

			if (mainView != null && Build.BOARD.equals("DJ036") && Config.IsHaloPTTVersion() && videoSessionManager.getVideoSessionByMode(10) != null) {
				playVoice(1, true);
				return;
			}
			
			if(Build.MODEL.equals("PNC370SE") && EvdenorProtectionAlarmManager.getInstance(PocService.this).isAlarming()){
				EvdenorProtectionAlarmManager.getInstance(PocService.this).startProtectionAlarm();
			} else if(Config.IsVersionType(262) && lastSpeakUserId == getId() && JTKDAlarmManager.getInstance(PocService.this).isAlarming()){
				JTKDAlarmManager.getInstance(PocService.this).startAlarm();
			} else if(Config.IsVersionType(558)||Build.MODEL.equals("T8")){
				// This blocks the calling thread for 500 ms before the end is posted.
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			int delayMillis = 0;
			if(Config.isV69Device()||Build.MODEL.equals("E6921")){
				delayMillis = 300;
			}

			handler.postDelayed(new Runnable() {
				@Override
				public void run() { 
					Log.e("PocService:PTT:OnEndPtt", "isRecording:"+isRecording);
					// Version 451 re-checks the key inside the delayed task. If PTT was pressed
					// again during the delay, this end is dropped.
					if(Config.IsVersionType(451)){
						Log.e("PocService:PTT:OnEndPtt", "isPTTDown:"+isPTTDowned);
						if(isPTTDowned){
							return;
						}
					}
					// The start posted by realStartPtt may still be pending when PTT is released.
					// Removing it stops a talk from beginning after the key is already up.
					handler.removeCallbacks(startPTTCallBack);
					handler.removeCallbacks(screenOnCallBack);
					removeTryStartPttCallBack();
					AndroidUtil.releaseScreen();
					
					if(isRecording) {
						// The end tone is posted 500 ms later. StopRecordTime set here feeds the
						// 600 ms gap used by the next realStartPtt.
						int endPttDelayTime = 500;
						isRecording = false;
						StopRecordTime = System.currentTimeMillis();
						Log.e("PocService:PTT:OnEndPtt", "StopRecordTime:"+StopRecordTime);
						
						Log.e("OnEndPtt", "playEndVoiceCallBack:"+endPttDelayTime);
						handler.postDelayed(playEndVoiceCallBack,endPttDelayTime);
						EndPTT();
					}else {
						EndPTT();
					}
				}
			}, delayMillis);
			
		}
	}
	
	public void postDelayedStartPTTCallBack(long time) {
		// Removing first keeps at most one pending start, so repeated calls restart the timer
		// instead of stacking starts.
		handler.removeCallbacks(startPTTCallBack);
		handler.postDelayed(startPTTCallBack, time);
	}

	
}
