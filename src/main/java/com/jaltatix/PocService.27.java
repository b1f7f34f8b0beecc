package com.jaltatix;
import android.app.Service;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.Group;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.entity.MyPosition;
import com.jaltatix.entity.User;
import com.jaltatix.manager.MessageManager;
import com.jaltatix.manager.SetUserCustomNameManager;
import com.jaltatix.manager.VideoSessionManager;
import com.jaltatix.session.VideoSession;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.DexUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.TrafficUtil;
import com.inrico.bridge.PocBridgeManager;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

public class PocService extends Service{
	private static final String TAG = PocService.class.getSimpleName();
	
	private DataBaseManager dataBaseManager;
	private MainView mainView;
	private MessageManager messageManager;
	private PocEngine pocEngine;
	private long startUpTime;
	private VideoSessionManager videoSessionManager;
	private TimingReminderCallback timingReminderCallback;
	private Handler handler = new Handler();

	public void cancelSOSAlarm(long id) {
		// Stop the looping SOS sound only when the alarm being cancelled is the last open one;
		// while other SOS alarms remain, the loop keeps playing. The check must run before the
		// dialog is removed.
		if(messageManager.getSosAlertDialogHashMap().size() == 1 && messageManager.getSosAlertDialogHashMap().keySet().contains(id))
		{
			stopSOSLoopPlay();
		}
		messageManager.removeSOSAlertDialog(id);
		SOSUserIds.remove(id);
		if(mainView != null)
		{
			mainView.getMapManager().updateSpeakerAndSOSMarker();
		}
	}
	private ArrayList<Long> SOSUserIds = new ArrayList<Long>();

	public void previewVideo() {
		if(Config.getVideoPath(this) == null)
		{
			Log.i(TAG,"请插入存储卡");
			alert("请插入存储卡");
			voice("请插入存储卡");
			return;
		}
		videoSessionManager.recordVideo(false, false);
	}
	public void recordAudio() {
		videoSessionManager.recordAudio();
	}
	public void SetLocationType(int type)
	{
		pocEngine.SetLocationType((char)type);
	}
	public void SendLocationBaseStation(String cell_info,String wifi_info)
	{
		pocEngine.SendLocationBaseStation(cell_info,wifi_info);
	}

	public ArrayList<Long> speakerIds = new ArrayList<Long>();

	private boolean isV69Relay = false;

	public void updateTimingReminderMode() {
		if (Config.isVP760Version() || Config.IsVersionType(627)) {
			int mode = AndroidUtil.loadSharedPreferences(this,Constant.TimingReminderMode, Constant.getDefaultTimingReminderMode(this));
			int time = AndroidUtil.loadSharedPreferences(this,Constant.TimingReminderTime, Constant.getDefaultTimingReminderTime());
			// A changed interval or mode drops the pending reminder, because
			// postDelayedTimingReminder posts nothing while one is still pending.
			if (time != lastReminderTime || mode != lastReminderMode) {
				removeTimingReminderCallback();
			}
			// Mode 0 reminds while this user is not talking, mode 1 while nobody else is talking;
			// any other mode cancels reminders.
			if (mode == 0) {
				if (getSpeakerIds().contains(getId())) {
					removeTimingReminderCallback();
				} else {
					postDelayedTimingReminder(mode, time);
				}
			} else if (mode == 1) {
				if ((getSpeakerIds().size() == 0) || isOnlySelfSpeaker()) {
					postDelayedTimingReminder(mode, time);
				} else {
					removeTimingReminderCallback();
				}
			} else {
				removeTimingReminderCallback();
			}
			lastReminderTime = time;
			lastReminderMode = mode;
		}
	}

	public void postDelayedTimingReminder(int mode, int time) {
		// At most one reminder is pending at a time. Time is in seconds, so 30 posts a 30000 ms
		// delay; 0 or less posts nothing.
		if (time > 0 && timingReminderCallback == null && isInGroup() && isOnLine()) {
			timingReminderCallback = new TimingReminderCallback(mode);
			getHandler().postDelayed(timingReminderCallback, time * 1000);
		}
	}

	public void removeTimingReminderCallback() {
		getHandler().removeCallbacks(timingReminderCallback);
		timingReminderCallback = null;
	}

	class TimingReminderCallback implements Runnable {
		private int mode;

		public TimingReminderCallback(int mode) {
			this.mode = mode;
		}

		@Override
		public void run() {
			// When offline nothing is announced, and updateTimingReminderMode then posts nothing
			// because it also requires being online.
			if (isOnLine()) {
				if (this.mode == 0) {
					String userName = GetSelfName();
					voice(userName + getString(R.string.PleaseContactInTime),true);
					alert(userName+"-"+getString(R.string.PleaseContactInTime));
				} else if (this.mode == 1) {
					String groupName = GetActiveGroupName();
					voice(groupName + getString(R.string.PleaseContactInTime),true);
					alert(groupName+"-"+getString(R.string.PleaseContactInTime));
				}
			}
			// Clear the callback before re-evaluating so the next reminder can be posted, which
			// repeats it every interval while the conditions hold.
			removeTimingReminderCallback();
			updateTimingReminderMode();
		}
	}

	private int lastReminderMode = 0;
	private int lastReminderTime = 0;
	public void setBluetoothRssi(String rssi) {
		if(isOnLine())
		{
			Log.i(TAG,"setBluetoothRssi:"+rssi);
			pocEngine.SetUserBluetoothLocation(getId(), rssi);
		}
	}
	public void StartBCastPTT()
	{
		pocEngine.StartBCastPTT();
	}
	public void StartGroupBCastPTT()
	{
		if(isInGroup())
		{
			pocEngine.StartGroupBCastPTT();
		}
		else
		{
			voice(getString(R.string.notInGroup),true);
		}
	}
	public void FastAsrStartPTT()
	{
		pocEngine.FastAsrStartPTT();
	}
	public void VideoReciveTimeout(int seconds)
	{
		// Timeouts below 15 seconds are raised to 15.
		if(seconds < 15) seconds = 15;
		pocEngine.VideoReciveTimeout(seconds);
	}
	public boolean isV69Relay() {
		return isV69Relay;
	}
	public void setV69Relay(boolean isV69Relay) {
		this.isV69Relay = isV69Relay;
	}
	public void SetOfflineRecordAutoplay(int autoplay)
	{
		Log.i(TAG,"SetOfflineRecordAutoplay："+autoplay);
		pocEngine.SetOfflineRecordAutoPlay(autoplay);
		// Turning autoplay off restores the default play level; any nonzero value forces the Poc
		// level.
		if(autoplay == 0)
		{
			AndroidUtil.saveSharedPreferences(this, Constant.VoicePlayLevel, Constant.getDefaultVoicePlayLevel());
		}
		else
		{
			AndroidUtil.saveSharedPreferences(this, Constant.VoicePlayLevel, Constant.VoicePlayLevel_Poc);
		}
	}

	private ArrayList<Long> autoUploadSqlids = new ArrayList<Long>();
	private double startUpTrafficUse = 0;
	private double todayTrafficUse = 0;
	public void autoUploadFile(File file,long sqlId,boolean silent) {
		Log.i(TAG,"uploadFile:file:"+file.getName()+",silent:"+silent);
		// An sqlId is added once and this method never removes it, so each message is queued at
		// most once per service instance.
		if(file != null && file.exists() && !autoUploadSqlids.contains(sqlId))
		{
			autoUploadSqlids.add(sqlId);
			getMessageManager().sendFile(file,sqlId,silent);
			if(!silent)
			{
				voice(getString(R.string.Start)+" "+getString(R.string.FileUpload),false);
				AndroidUtil.showToast(this,getString(R.string.AlreadyAddedToTheUploadQueue));
			}
		}
	}
	public void checkAutoUploadFile(){
		int mode = AndroidUtil.loadSharedPreferences(this,"AutoUploadFile", Constant.getDefaultAutoUploadFile());
		// The uploaded-file list is reloaded from the database even when auto upload is off.
		UploadedFiles = dataBaseManager.getCompleteUploadFiles(getId());
		if(mode == 1 || mode == 2)
		{
			ArrayList<MyMessage> messages = dataBaseManager.getAutoUploadMessages(getId());
			Log.i(TAG,"checkAutoUploadFile:"+messages.size());
			if(messages.size() > 0)
			{
				for(MyMessage message:messages)
				{
					autoUploadFile(new File(message.getUriString()),message.getId(), true);
				}
			}
		}
	}
	private ArrayList<String> UploadedFiles = new ArrayList<String>();
	public void addUploadedFiles(String filePath)
	{
		UploadedFiles.add(filePath);
	}
	public ArrayList<String> getUploadedFiles() {
		return UploadedFiles;
	}
	public String getPowerOnTime()
	{
		// Boot time is the wall clock minus the time since boot, e.g. 10:00 with 2 hours elapsed
		// gives 08:00.
		long powerOnTime =  System.currentTimeMillis() - SystemClock.elapsedRealtime();
		String time = dateFormat.format(powerOnTime);
		Log.i(TAG,"getPowerOnTime:"+time);
		return time;
	}
	/**
	 * Example: 1,572,900 bytes becomes 1536 KB once the 36 leftover bytes are dropped, which is
	 * 1.5 MB.
	 */
	public double getTrafficUse()
	{
		// total bytes, whole KB, then MB
		double rxTx = (TrafficUtil.getNetworkRxBytes() + TrafficUtil.getNetworkTxBytes()) / 1024L / 1024.0;
		return rxTx;
	}
	public String getTrafficInfo()
	{
		double rxTx =  getTrafficUse();
		// Both results are the current total minus a stored baseline in MB; a baseline still at 0
		// gives the full total.
		double startUpUse = rxTx - startUpTrafficUse;
		double todayUse = rxTx - todayTrafficUse;
		DecimalFormat df = new DecimalFormat("0.000");
		String trafficInfo = "BootTime:"+getPowerOnTime()+";startUpTime:"+dateFormat.format(startUpTime)
				+";TrafficUsage:"+df.format(rxTx)+"MB"
				+";startUpUse:"+df.format(startUpUse)+"MB"
				+";TodayUse:"+df.format(todayUse)+"MB";
		Log.i(TAG,"TrafficInfo:"+trafficInfo);
		return trafficInfo;
	}
	public String getBootTime(){
		return "BootTime:"+getPowerOnTime()+";startUpTime:"+dateFormat.format(startUpTime);
	}
	public boolean isRunningForeground() {
		if ((mainView != null) && !mainView.isFinishing()&&mainView.hasWindowFocus()) {
			Log.i(TAG,"isRunningForeground:true");
			return true;
		} else {
			Log.i(TAG,"isRunningForeground:false");
			return false;
		}
	}
	public void answerOrEndVideoCall() {
		try
		{
			// Sessions are looked up in the fixed mode order 10, 16, 26. Status 3 ends the call,
			// status 2 accepts it, and any other status does nothing.
			if (videoSessionManager.getBidirectionalVideoSessionCount() > 0) {
				VideoSession mainVideoSession = videoSessionManager.getVideoSessionByMode(10);
				if (mainVideoSession == null) {
					mainVideoSession = videoSessionManager.getVideoSessionByMode(16);
				}
				if (mainVideoSession == null) {
					mainVideoSession = videoSessionManager.getVideoSessionByMode(26);
				}
				if (mainVideoSession != null) {
					if (mainVideoSession.getStatus() == 3)
					{
						EndVideo(mainVideoSession.getUserId(), mainVideoSession.getMode());
					}
					else if (mainVideoSession.getStatus() == 2)
					{
						videoSessionManager.realAcceptVideoSession(mainVideoSession);
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	private long lastClickTime;
	public boolean checkClickTime()
	{
		// Accepts at most one click per 300 ms. The timestamp moves only on an accepted click, so
		// rapid taps do not extend the window.
		if((System.currentTimeMillis()-lastClickTime) > 300)
		{
			lastClickTime = System.currentTimeMillis();
			return true;
		}
		else
		{
			return false;
		}
	}
	public void checkV960Vox()
	{
		// Any device value other than "0" turns on the VOX setting switch.
		if(!AndroidUtil.readFromDevice("/dev/debussy_vox_misc").equals("0"))
		{
			if(mainView != null)
			{
				mainView.getSettingManager().setVoxSettingSwitch();
			}
		}
	}
	public void SetSTTType(int type)
	{
		Log.i(TAG,"SetSTTType："+type);
		pocEngine.SetSTTType(type);
	}
	public void HandleStartPTT(int ret_code)
	{
		// Posted to the handler, so the UI and voice work run on the thread that created the
		// service.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Narrowing to byte makes both 255 and -1 match 0xFF. Codes other than 0 and 0xFF
				// leave IsSpeakSuccess unchanged and broadcast its previous value.
				byte code = (byte) ret_code;
				if (code == (byte) 0xFF) {
					String info = PocService.this.PocStrings[10];
					if(AndroidUtil.loadSharedPreferences(PocService.this,"BusyAlert", Constant.getDefaultBusyAlert()))
					{
						playVoice(15);
					}
					else
					{
						// The busy text is replaced only when someone other than this user holds
						// the floor.
						if(speakerIds.size()>0&&!speakerIds.contains(getId())){
							info = getString(R.string.OtherEngage);
						}
						voice(info,true,false);
					}
					if(mainView != null)
						mainView.showInfo(info);
					IsSpeakSuccess = false;
					// A refused PTT is ended here so the local talk state does not remain active.
					OnEndPtt();
				} else if (code == 0) {
					IsSpeakSuccess = true;
				}
				AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.startPTT.result","result",IsSpeakSuccess);
			}
		});
	}
	private String[] PocStrings;
	public String[] getIMEI()
	{
		if(getDeviceHandler() == null ||  getDeviceHandler().getIMEI() == null)
			return AndroidUtil.getIMEI(this);
		else
			return getDeviceHandler().getIMEI();
	}
	private long lastEndSpeakingTime;
	private long lastGroupId;
	public long getSpeakerId() {
		return lastGroupId;
	}
	public Long GetZeroTime() {
		try
		{
			long zeroLong = pocEngine.GetZeroTime();
			Log.i(TAG, "GetZeroTime:zeroTime:" + zeroLong);
			TimeZone systemTimeZone = TimeZone.getDefault();
			String systemZone = systemTimeZone.getDisplayName();
			// The engine value is in seconds. The Shanghai-zone string is only logged; the result
			// is a round trip through the system time zone, and null is returned if anything
			// fails.
			dateFormat3.setTimeZone(TimeZone.getTimeZone(systemTimeZone.getID()));
			String dateFormat3String = dateFormat3.format(zeroLong * 1000);

			TimeZone serverTimeZone = TimeZone.getTimeZone("Asia/Shanghai");
			dateFormat4.setTimeZone(serverTimeZone);
			String dateFormat4String = dateFormat4.format(zeroLong * 1000);
			Log.i(TAG, "GetZeroTime:System--timeZone:" + systemZone + ":" + dateFormat3String);
			Log.i(TAG, "GetZeroTime:China--timeZone:" + serverTimeZone.getDisplayName() + ":" + dateFormat4String);

			return dateFormat3.parse(dateFormat3String).getTime();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	public static ArrayList<User>UserList;
	public static ArrayList<Group>GroupList;
	private ArrayList<Long> MonitorGroupIdList = new ArrayList<Long>();
	public void monitorAllGroup() {
		if(hasPrivilege(64))
		{
			Log.i(TAG,"GroupList:"+GroupList.size());
			if(GroupList.size() > 1)
			{
				// Index 0 is skipped, so 4 groups give 3 ids from indexes 1 to 3.
				long[] GroupIds = new long[GroupList.size() - 1];
				for (int i = 1; i < GroupList.size(); i++)
				{
					GroupIds[i - 1] = GroupList.get(i).getGroupId();
				}
				AddMonitorGroups(GroupIds);
				voice(getString(R.string.monitorGroup));
			}
			else
			{
				voice(getString(R.string.noGroup));
			}
		}
		else
		{
			voice(getString(R.string.noPrivilege));
		}
	}
	public void RemoveAllGroup(){
		try
		{
			if(GroupList.size() > 1)
			{
				long[] GroupIds = new long[GroupList.size() - 1];
				for (int i = 1; i < GroupList.size(); i++) {
					// Slots for temporary groups stay 0 in the array that is sent.
					if(IsTmpGroup(i) != 1) {
						GroupIds[i - 1] = GroupList.get(i).getGroupId();
					}
				}
				RemoveMonitorGroups(GroupIds);
				voice(getString(R.string.cancelMonitorGroup));
			}
			else
			{
				voice(getString(R.string.noGroup));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	public void switchMonitorAllGroup()
	{
		Log.i(TAG,"MonitorGroupIdList:"+MonitorGroupIdList);
		// Equal counts mean every normal group is already monitored, so the toggle removes them
		// all.
		if(MonitorGroupIdList.size() == getNormalGroupCount())
		{
			RemoveAllGroup();
		}
		else
		{
			monitorAllGroup();
		}
	}
	public void AddMonitorGroups(long[] GroupIds)
	{
		pocEngine.AddMonitorGroups(GroupIds);
	}
	public void RemoveMonitorGroups(long[] GroupIds)
	{
		pocEngine.RemoveMonitorGroups(GroupIds);
	}
	public int getNormalGroupCount()
	{
		int count = 0;
		if (GroupList.size() > 1)
		{
			for (int i = 1; i < GroupList.size(); i++)
			{
				// IsTmpGroup takes a list index, not a group id.
				if (IsTmpGroup(i) != 1) {
					count += 1;
				}
			}
		}
		Log.i(TAG,"getNormalGroupCount:"+count);
		return count;
	}
	public void setT400Mic(boolean isLock)
	{
		AudioManager mAudioManager =(AudioManager) getSystemService(Context.AUDIO_SERVICE);	
		Log.i(TAG,"setT400Mic:"+isLock);
		if(isLock)
		{
			AndroidUtil.writeToDevice("s40", "/sys/devices/platform/droi_gpio/droi_gpio");
		}
		else
		{
			AndroidUtil.writeToDevice("s41", "/sys/devices/platform/droi_gpio/droi_gpio");
		}
	}
	public void updateBK2000Mic()
	{
		if(Config.IsVersionType(603))
		{
			AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			if(isSelfSpeaking())
			{
				mAudioManager.setParameters("SET_DMR_MODE=1");
			}
			else
			{
				mAudioManager.setParameters("SET_DMR_MODE=0");
			}
		}
	}
	public HashMap<Long,String> getCustomNames()
	{
		return SetUserCustomNameManager.getInstance(this).getCustomNames();
	}
	private ArrayList<MyPosition> myPositionList = new ArrayList<MyPosition>();
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private SimpleDateFormat dateFormat3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat dateFormat4 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public ArrayList<MyPosition> getMyPositionList() {
		return myPositionList;
	}
	public void setMyPositionList(ArrayList<MyPosition> myPositionList) {
		this.myPositionList = myPositionList;
	}
	public long getLastEndSpeakingTime() {
		return lastEndSpeakingTime;
	}
	public String getPwd()
	{
		String pwd = pocEngine.GetPwd();
		Log.i(TAG,"getPwd:"+pwd);
		return pwd;
	}
	public boolean IsSpeakSuccess() {
		return IsSpeakSuccess;
	}
	private boolean IsSpeakSuccess = false;
	private int currentShowVirtualGroupIdx = -1;
	public boolean isShowingVirtualGroupChildren()
	{
		// -1 means that no virtual group's children are being shown.
		return currentShowVirtualGroupIdx >= 0;
	}
	public void setCurrentShowVirtualGroupIdx(int idx)
	{
		this.currentShowVirtualGroupIdx = idx;
	}
	public int getCurrentShowVirtualGroupIdx()
	{
		return currentShowVirtualGroupIdx;
	}
	public ArrayList<Long> getDispatcherOnlineUserIds()
	{
		ArrayList<Long> userIds = new ArrayList<Long>();
		for(User user:PocService.UserList)
		{
			// Users whose status is 1 are left out; the rest must also carry privilege bit 1.
			if(user.getStatus() != 1)
			{
				if(hasGroupUserPrivilegeEx(user.getUserPrivilegeEx(),1))
				{
					userIds.add(user.getId());
				}
			}
		}
		return userIds;
	}

	public void updateInricoDMRState()
	{
		// The cases are checked in priority order: video call, own talk, others talking, then
		// idle. T320 gets only the intercom status, IRC380 also gets a talk state, and other
		// models get nothing.
		if(DexUtil.IsPocBridgeDexExist() && Config.isInricoDMRDevice() && PocBridgeManager.isDmrDevice(this))
		{
			if(videoSessionManager.getBidirectionalVideoSessionCount() > 0)
			{
				if(Build.MODEL.equals("T320"))
				{
					PocBridgeManager.notifyPocStatus(PocBridgeManager.INTERCOM_STATUS.BUSY);
				}
				else if(Build.MODEL.equals("IRC380"))
				{
					PocBridgeManager.notifyPocStatus(PocBridgeManager.INTERCOM_STATUS.BUSY, PocBridgeManager.POC_TALK_STATE.TALKING);
				}
			}
			else if(isSelfSpeaking())
			{
				if(Build.MODEL.equals("T320"))
				{
					PocBridgeManager.notifyPocStatus(PocBridgeManager.INTERCOM_STATUS.BUSY);
				}
				else if(Build.MODEL.equals("IRC380"))
				{
					PocBridgeManager.notifyPocStatus(PocBridgeManager.INTERCOM_STATUS.BUSY, PocBridgeManager.POC_TALK_STATE.TALKING);
				}
			}
			else if(getSpeakerIds().size() > 0)
			{
				if(Build.MODEL.equals("T320"))
				{
					PocBridgeManager.notifyPocStatus(PocBridgeManager.INTERCOM_STATUS.BUSY);
				}
				else if(Build.MODEL.equals("IRC380"))
				{
					PocBridgeManager.notifyPocStatus(PocBridgeManager.INTERCOM_STATUS.BUSY, PocBridgeManager.POC_TALK_STATE.LISTENING);
				}
			}
			else
			{
				if(Build.MODEL.equals("T320"))
				{
					PocBridgeManager.notifyPocStatus(PocBridgeManager.INTERCOM_STATUS.IDLE);
				}
				else if(Build.MODEL.equals("IRC380"))
				{
					PocBridgeManager.notifyPocStatus(PocBridgeManager.INTERCOM_STATUS.IDLE, PocBridgeManager.POC_TALK_STATE.IDLE);
				}
			}
		}
	}
	private int appSOSAlertDistance = 0;
	private int appMonitorTime = 0;
	public int getAppSOSAlertDistance() {
		return appSOSAlertDistance;
	}
	public void setAppSOSAlertDistance(int appSOSAlertDistance) {
		this.appSOSAlertDistance = appSOSAlertDistance;
	}
	public int getAppMonitorTime() {
		return appMonitorTime;
	}
	public void setAppMonitorTime(int appMonitorTime) {
		this.appMonitorTime = appMonitorTime;
	}
	private boolean isSilentRecordingMode = false;
	public boolean isSilentRecordingMode() {
		return isSilentRecordingMode;
	}
	public void setSilentRecordingMode(boolean isSilentRecordingMode) {
		this.isSilentRecordingMode = isSilentRecordingMode;
	}
	private boolean needCheckPlay = false;
	public void setNeedCheckPlay(boolean needCheckPlay) {
		this.needCheckPlay = needCheckPlay;
	}
	public void mustPlayInfo(String text)
	{
		Log.i(TAG,"mustPlayInfo:"+text);
		getMustPlayVoiceManager().getVoiceList().add(text);
		// The flag is set before playback starts, so later calls only enqueue text until it is
		// cleared through setNeedCheckPlay.
		if(!isMyTTSPlaying() && !isAudioPlaying() && !needCheckPlay)
		{
			needCheckPlay = true;
			getMustPlayVoiceManager().playNextVoice();
		}
	}
}
