package com.jaltatix.manager;
import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.DexUtil;
import com.inrico.bridge.PocBridgeManager;
import java.util.ArrayList;

/**
 * Builds the grouped list of setting rows shown on the settings screen. settingGroupNames and
 * settingItems are parallel lists: the name at index i labels the row list at index i. Every add
 * and remove below touches both lists together so they stay aligned.
 */
public class SettingViewManager {

	private MainView mainView;

	private RelativeLayout RelativeLayout_TaskAdd;

	private RelativeLayout RelativeLayout_AutoPatrol;

	private RelativeLayout RelativeLayout_QuickEnterGroup;
	private RelativeLayout RelativeLayout_Speex;
	private RelativeLayout RelativeLayout_AudioSource;
	private RelativeLayout RelativeLayout_RecordingVolume;
	private RelativeLayout RelativeLayout_EnablePTT;
	private RelativeLayout RelativeLayout_LimitVideoTrafficMode;
	private RelativeLayout RelativeLayout_EnableMediaMuxer;
	private RelativeLayout RelativeLayout_OfflineRecording;
	private RelativeLayout RelativeLayout_PhotoPixels_Rear;
	private RelativeLayout RelativeLayout_PhotoPixels_Front;
	private RelativeLayout RelativeLayout_PTTLimitTime;
	private RelativeLayout RelativeLayout_ProtectionFunction;
	private RelativeLayout RelativeLayout_ProtectionFunctionTime;
	private RelativeLayout RelativeLayout_SpeechNoiseReduction;
	private RelativeLayout RelativeLayout_BluetoothAudioMode;
	private RelativeLayout RelativeLayout_MonitorResponseTime;
	private RelativeLayout RelativeLayout_DualTransmissionMode;
	private RelativeLayout RelativeLayout_GatewayMode;
	private RelativeLayout RelativeLayout_PocPriority;
	private RelativeLayout RelativeLayout_RelayMode;
	private RelativeLayout RelativeLayout_PlayVoiceWhenRelay;
	private RelativeLayout RelativeLayout_AutoExitPrivateCall;
	private RelativeLayout RelativeLayout_AutoReturnDefaultGroup;
	private RelativeLayout RelativeLayout_EnterSpeakerGroup;
	private RelativeLayout RelativeLayout_HangUpGroup;
	private RelativeLayout RelativeLayout_KeepScreenOn;
	private RelativeLayout RelativeLayout_EnableH265Encoding;
	private RelativeLayout RelativeLayout_AddWatermark;
	private RelativeLayout RelativeLayout_InfraredMode;

	private RelativeLayout RelativeLayout_NetworkStatusPrompt;
	private RelativeLayout RelativeLayout_StartSendPrompt;
	private RelativeLayout RelativeLayout_EndSendPrompt;
	private RelativeLayout RelativeLayout_StartReceivePrompt;
	private RelativeLayout RelativeLayout_EndReceivePrompt;
	private RelativeLayout RelativeLayout_SoundMode;
	private RelativeLayout RelativeLayout_TTSEngine;

	private RelativeLayout RelativeLayout_DefaultMenu;
	private RelativeLayout RelativeLayout_BrightScreenWhenCalling;
	private RelativeLayout RelativeLayout_BrightScreenWhenReceiving;
	private RelativeLayout RelativeLayout_StandbyDisplay;
	private RelativeLayout RelativeLayout_AutomaticRotation;
	private RelativeLayout RelativeLayout_ShowOfflineUser;
	private RelativeLayout RelativeLayout_AutomaticScreenOff;

	private RelativeLayout RelativeLayout_SetQxAccount;

	private RelativeLayout RelativeLayout_ShowNameOnMap;
	private RelativeLayout RelativeLayout_ShowPatrolPointOnMap;
	private RelativeLayout RelativeLayout_FenceManager;
	private RelativeLayout RelativeLayout_FenceEvent;
	private RelativeLayout RelativeLayout_MarkPointManager;

	private RelativeLayout RelativeLayout_InternalStorage;
	private RelativeLayout RelativeLayout_ExternalStorage;
	private RelativeLayout RelativeLayout_DefaultStorageLocation;
	private RelativeLayout RelativeLayout_LimitRemainingStorageSpace;
	private RelativeLayout RelativeLayout_FileAutoUpload;
	private RelativeLayout RelativeLayout_EnableLocalLogging;

	private RelativeLayout RelativeLayout_FallAlarm;
	private RelativeLayout RelativeLayout_FallTiltAngle;
	private RelativeLayout RelativeLayout_SendAlarmDelayTime;
	private RelativeLayout RelativeLayout_Rollover;
	private RelativeLayout RelativeLayout_ReceiveFallAlerts;
	
	private RelativeLayout RelativeLayout_KnobFunction;
	private RelativeLayout RelativeLayout_EnableSleep;
	private RelativeLayout RelativeLayout_AutoDeleteAfterUploading;
	private RelativeLayout RelativeLayout_LocationMode;
	private RelativeLayout RelativeLayout_LocationInformation;
	private RelativeLayout RelativeLayout_LastLocation;
	private RelativeLayout RelativeLayout_SafetyProtectionTime;
	private RelativeLayout RelativeLayout_ReceiveSOS;
	private RelativeLayout RelativeLayout_Status;
	private RelativeLayout RelativeLayout_MessageList;
	private RelativeLayout RelativeLayout_MqttUrl;

	// 按项目版本和权限加入设置项
	public void initSettingItems() {

		// Returning here comes before the clear calls, so on this version the two lists keep
		// whatever they already held and no group is rebuilt.
		if (Config.IsSimplePTTViewVersion()) {
			return;
		}

		// Clearing first makes the method safe to call again, for example after a preference, a
		// privilege or the Bluetooth state changes; without it every group would be appended a
		// second time.
		settingItems.clear();
		settingGroupNames.clear();

		// Both flags are read from shared preferences on each call, so a changed preference takes
		// effect the next time the items are rebuilt.
		boolean enableFence = AndroidUtil.loadSharedPreferences(mainView,
				Constant.EnableFence, Constant.getDefaultEnableFence(mainView));

		boolean enablePatrolRecord = AndroidUtil.loadSharedPreferences(
				mainView, Constant.EnablePatrolRecord,
				Constant.getDefaultEnablePatrolRecord());

		// RelativeLayout_CallCar
		ArrayList<View> cardIconModeViews = new ArrayList<>();
		addSettingItemViews(cardIconModeViews, RelativeLayout_showNearbyDriver);
		addSettingItemViews(cardIconModeViews,
				RelativeLayout_toFrontWhenIncomeOrder);

		addSettingItemViews(cardIconModeViews,
				RelativeLayout_compassModeAfterReceiveOrder);

		addSettingItemViews(cardIconModeViews,
				RelativeLayout_autoCallAfterReceiveOrder);

		addSettingItemViews(cardIconModeViews,
				RelativeLayout_voiceReceivedOrderDriver);

		addSettingItemViews(cardIconModeViews,
				RelativeLayout_voiceReceivedOrderDriverAddress);

		// A group is named and added only when at least one row went into its list, so an empty
		// group never appears and no name is left without rows.
		if (cardIconModeViews.size() > 0) {

			settingGroupNames.add(mainView.getString(R.string.CallCar));
			settingItems.add(cardIconModeViews);
		}
		if (Config.IsVersionType(532)) {
			// RelativeLayout_TaskList
			ArrayList<View> taskViews = new ArrayList<>();
			addSettingItemViews(taskViews, RelativeLayout_TaskList);
			addSettingItemViews(taskViews, RelativeLayout_TaskAdd);
			if (taskViews.size() > 0) {
				settingGroupNames.add("作业");
				settingItems.add(taskViews);
			}
		}

		// RelativeLayout_Patrol
		ArrayList<View> patrolViews = new ArrayList<>();
		// On VersionType 300 the check-in rows are left out here; that version gets the openMap
		// and fileUpload rows in the Other group instead.
		if (Config.VersionType != 300) {
			addSettingItemViews(patrolViews, RelativeLayout_checkIn);
			addSettingItemViews(patrolViews, RelativeLayout_checkInBluetooth);
		}

		addSettingItemViews(patrolViews, RelativeLayout_patrolReminder);

		addSettingItemViews(patrolViews, RelativeLayout_AutoPatrol);

		// Patrol record and patrol point query rows depend on the EnablePatrolRecord preference,
		// not on a privilege.
		if (enablePatrolRecord) {
			addSettingItemViews(patrolViews, RelativeLayout_patrolRecord);
			addSettingItemViews(patrolViews, RelativeLayout_patrolPointQuery);
		}

		if (patrolViews.size() > 0) {
			settingGroupNames.add(mainView.getString(R.string.Patrol));
			settingItems.add(patrolViews);
		}

		// RelativeLayout_Video
		ArrayList<View> videoViews = new ArrayList<>();
		addSettingItemViews(videoViews, RelativeLayout_VideoVolumeControl);
		addSettingItemViews(videoViews, RelativeLayout_resolution);
		addSettingItemViews(videoViews, RelativeLayout_VideoUploadResolution);
		addSettingItemViews(videoViews, RelativeLayout_VideoRecordResolution);
		addSettingItemViews(videoViews, RelativeLayout_VideoSegmentationStorage);
		addSettingItemViews(videoViews, RelativeLayout_VideoChatObject);
		addSettingItemViews(videoViews, RelativeLayout_setVideoDispatcher);
		addSettingItemViews(videoViews, RelativeLayout_LimitVideoTrafficMode);
		addSettingItemViews(videoViews, RelativeLayout_PhotoPixels_Rear);
		addSettingItemViews(videoViews, RelativeLayout_PhotoPixels_Front);
		addSettingItemViews(videoViews, RelativeLayout_WatermarkLocation);
		addSettingItemViews(videoViews, RelativeLayout_autoReceiveVoiceCall);
		addSettingItemViews(videoViews, RelativeLayout_uploadPhoto);
		addSettingItemViews(videoViews, RelativeLayout_addRemark);
		addSettingItemViews(videoViews, RelativeLayout_EnableMediaMuxer);
		addSettingItemViews(videoViews, RelativeLayout_AddWatermark);
		addSettingItemViews(videoViews, RelativeLayout_KeepScreenOn);
		addSettingItemViews(videoViews, RelativeLayout_EnableH265Encoding);
		addSettingItemViews(videoViews, RelativeLayout_InfraredMode);
		addSettingItemViews(videoViews, RelativeLayout_UVCCamera);
		// The custom resolution rows are offered only when Config asks for a custom UVC camera
		// resolution; the other UVC rows are always passed in.
		if (Config.needCustomUVCCameraResolution()) {
			addSettingItemViews(videoViews,
					RelativeLayout_UVCCameraCustomResolution);
			addSettingItemViews(videoViews, RelativeLayout_UVCCameraResolution);
		}
		addSettingItemViews(videoViews, RelativeLayout_UVCCameraFormat);
		if (videoViews.size() > 0) {
			settingGroupNames.add(mainView.getString(R.string.Video));
			settingItems.add(videoViews);
		}

		// RelativeLayout_PTTSound
		ArrayList<View> pttViews = new ArrayList<>();
		addSettingItemViews(pttViews, RelativeLayout_closePTT);
		addSettingItemViews(pttViews, RelativeLayout_AudioSource);
		addSettingItemViews(pttViews, RelativeLayout_RecordingVolume);
		addSettingItemViews(pttViews, RelativeLayout_TogglePushToTalk);
		addSettingItemViews(pttViews, RelativeLayout_EnablePTT);
		addSettingItemViews(pttViews, RelativeLayout_QuickEnterGroup);
		addSettingItemViews(pttViews, RelativeLayout_Speex);
		addSettingItemViews(pttViews, RelativeLayout_adaptiveDecoding);
		addSettingItemViews(pttViews, RelativeLayout_saveAudio);
		addSettingItemViews(pttViews, RelativeLayout_voiceCacheCount);
		addSettingItemViews(pttViews, RelativeLayout_OfflineRecording);
		addSettingItemViews(pttViews, RelativeLayout_VoiceRecords);
		// The auto exit private call row is offered only when Config.getAutoExitPrivateCallTime()
		// returns 0.
		if (Config.getAutoExitPrivateCallTime() == 0) {
			addSettingItemViews(pttViews, RelativeLayout_AutoExitPrivateCall);
		}
		addSettingItemViews(pttViews, RelativeLayout_AutoReturnDefaultGroup);

		// On version 451 the PTT limit time row moves to the Other group further down, so it is
		// listed exactly once on every version.
		if(!Config.IsVersionType(451)){
			addSettingItemViews(pttViews, RelativeLayout_PTTLimitTime);
		}
		addSettingItemViews(pttViews, RelativeLayout_ProtectionFunction);
		addSettingItemViews(pttViews, RelativeLayout_ProtectionFunctionTime);
		addSettingItemViews(pttViews, RelativeLayout_VoxPTT);
		addSettingItemViews(pttViews, RelativeLayout_SpeechNoiseReduction);
		addSettingItemViews(pttViews, RelativeLayout_MonitorResponseTime);
		addSettingItemViews(pttViews, RelativeLayout_TimingReminderMode);
		addSettingItemViews(pttViews, RelativeLayout_RelayMode);
		addSettingItemViews(pttViews, RelativeLayout_PlayVoiceWhenRelay);
		if (pttViews.size() > 0) {
			settingGroupNames.add(mainView.getString(R.string.PTTCall));
			settingItems.add(pttViews);
		}
		
		// The order of these checks matters: because && stops at the first false, PocBridgeManager
		// is only called once the bridge dex is reported present and the device is an Inrico DMR
		// device.
		if (DexUtil.IsPocBridgeDexExist() && Config.isInricoDMRDevice() && PocBridgeManager.isDmrDevice(mainView)) {
			// DMR
			ArrayList<View> pocViews = new ArrayList<>();
			addSettingItemViews(pocViews, RelativeLayout_PocPriority);
			addSettingItemViews(pocViews, RelativeLayout_DualTransmissionMode);
			addSettingItemViews(pocViews, RelativeLayout_GatewayMode);

			if (pocViews.size() > 0) {
				settingGroupNames.add("DMR");
				settingItems.add(pocViews);
			}
		}

		// RelativeLayout_Voice
		ArrayList<View> voiceViews = new ArrayList<>();
		addSettingItemViews(voiceViews, RelativeLayout_volumeControl);
		addSettingItemViews(voiceViews, RelativeLayout_loudnessEnhance);
		addSettingItemViews(voiceViews, RelativeLayout_voiceBroadcast);
		addSettingItemViews(voiceViews, RelativeLayout_messageBroadcast);
		addSettingItemViews(voiceViews, RelativeLayout_NetworkStatusPrompt);
		addSettingItemViews(voiceViews, RelativeLayout_speechPromptingStart);
		addSettingItemViews(voiceViews, RelativeLayout_speechPromptingEnd);
		addSettingItemViews(voiceViews, RelativeLayout_prompt);
		addSettingItemViews(voiceViews, RelativeLayout_StartSendPrompt);
		addSettingItemViews(voiceViews, RelativeLayout_EndSendPrompt);
		addSettingItemViews(voiceViews, RelativeLayout_StartReceivePrompt);
		addSettingItemViews(voiceViews, RelativeLayout_EndReceivePrompt);
		addSettingItemViews(voiceViews, RelativeLayout_promptVolumeControl);
		addSettingItemViews(voiceViews, RelativeLayout_busyAlert);
		addSettingItemViews(voiceViews, RelativeLayout_SoundMode);
		addSettingItemViews(voiceViews, RelativeLayout_TTSEngine);

		if (voiceViews.size() > 0) {
			settingGroupNames.add(mainView.getString(R.string.Voice));
			settingItems.add(voiceViews);
		}

		// RelativeLayout_Display
		ArrayList<View> displayViews = new ArrayList<>();
		addSettingItemViews(displayViews, RelativeLayout_style);
		addSettingItemViews(displayViews, RelativeLayout_DefaultMenu);
		addSettingItemViews(displayViews, RelativeLayout_displaySOS);
		addSettingItemViews(displayViews, RelativeLayout_displayPTT);
		addSettingItemViews(displayViews, RelativeLayout_bigPTT);
		addSettingItemViews(displayViews, RelativeLayout_displayMicrophone);
		addSettingItemViews(displayViews, RelativeLayout_BrightScreenWhenCalling);
		addSettingItemViews(displayViews,
				RelativeLayout_BrightScreenWhenReceiving);
		addSettingItemViews(displayViews, RelativeLayout_ToFrontWhenReceive);
		addSettingItemViews(displayViews, RelativeLayout_ShowOfflineUser);
		addSettingItemViews(displayViews, RelativeLayout_showNetworkSpeed);
		addSettingItemViews(displayViews, RelativeLayout_AutomaticScreenOff);
		addSettingItemViews(displayViews, RelativeLayout_standbyFlashingLight);
		addSettingItemViews(displayViews, RelativeLayout_StandbyDisplay);
		addSettingItemViews(displayViews, RelativeLayout_EnterSpeakerGroup);
		addSettingItemViews(displayViews, RelativeLayout_HangUpGroup);
		addSettingItemViews(displayViews, RelativeLayout_AutomaticRotation);
		addSettingItemViews(displayViews, RelativeLayout_keepScreenOnAllTime);
		if (displayViews.size() > 0) {
			settingGroupNames.add(mainView.getString(R.string.Display));
			settingItems.add(displayViews);
		}

		// RelativeLayout_Bluetooth
		ArrayList<View> bluetoothViews = new ArrayList<>();
		// getDefaultAdapter() returns null on a device without Bluetooth. The whole Bluetooth
		// group, including the QX account row on version 590, is skipped unless an adapter exists
		// and is switched on.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null && adapter.isEnabled()) {

			addSettingItemViews(bluetoothViews, RelativeLayout_BluetoothAudioMode);
			addSettingItemViews(bluetoothViews, RelativeLayout_bluetoothSPP);
			addSettingItemViews(bluetoothViews, RelativeLayout_bluetoothState);
			addSettingItemViews(bluetoothViews, RelativeLayout_blueToothFunction);
			if (Config.IsVersionType(590)) {
				addSettingItemViews(bluetoothViews, RelativeLayout_SetQxAccount);
			}
			if (bluetoothViews.size() > 0) {
				settingGroupNames.add(mainView.getString(R.string.BluetoothBLE));
				settingItems.add(bluetoothViews);
			}
		}

		// Runs after the Bluetooth group has been decided, whether or not it was added.
		refreshBluetoothNextFocusId();

		// RelativeLayout_Map
		ArrayList<View> mapViews = new ArrayList<>();
		addSettingItemViews(mapViews, RelativeLayout_ShowNameOnMap);
		// The patrol point row needs privilege 32. The fence and mark point rows need both the
		// EnableFence preference and privilege 4194304.
		if (mainView.getService().hasPrivilege(32)) {
			addSettingItemViews(mapViews, RelativeLayout_ShowPatrolPointOnMap);
		}
		if (enableFence) {
			if (mainView.getService().hasPrivilege(4194304)) {
				addSettingItemViews(mapViews, RelativeLayout_FenceManager);
				addSettingItemViews(mapViews, RelativeLayout_FenceEvent);
				addSettingItemViews(mapViews, RelativeLayout_MarkPointManager);
			}
		}

		addSettingItemViews(mapViews, RelativeLayout_map);

		if (mapViews.size() > 0) {
			settingGroupNames.add(mainView.getString(R.string.Map));
			settingItems.add(mapViews);
		}

		// RelativeLayout_Storage
		ArrayList<View> storageViews = new ArrayList<>();
		addSettingItemViews(storageViews, RelativeLayout_InternalStorage);
		addSettingItemViews(storageViews, RelativeLayout_ExternalStorage);
		addSettingItemViews(storageViews, RelativeLayout_DefaultStorageLocation);
		addSettingItemViews(storageViews,
				RelativeLayout_LimitRemainingStorageSpace);
		if (storageViews.size() > 0) {
			settingGroupNames.add(mainView.getString(R.string.Storage));
			settingItems.add(storageViews);
		}

		// RelativeLayout_Alert
		if (Config.showAlarmSettingView()) {
			ArrayList<View> alertViews = new ArrayList<>();
			addSettingItemViews(alertViews, RelativeLayout_FallAlarm);
			addSettingItemViews(alertViews, RelativeLayout_FallTiltAngle);
			addSettingItemViews(alertViews, RelativeLayout_TriggerAlarmDelayTime);
			addSettingItemViews(alertViews, RelativeLayout_SendAlarmDelayTime);
			addSettingItemViews(alertViews, RelativeLayout_Rollover);
			addSettingItemViews(alertViews, RelativeLayout_ReceiveFallAlerts);
			if (alertViews.size() > 0) {
				settingGroupNames.add(mainView.getString(R.string.Alert));
				settingItems.add(alertViews);
			}
		}

		// RelativeLayout_Other
		ArrayList<View> otherViews = new ArrayList<>();
		addSettingItemViews(otherViews, RelativeLayout_KnobFunction);
		addSettingItemViews(otherViews, RelativeLayout_autoStartUI);
		addSettingItemViews(otherViews, RelativeLayout_autoLogin);
		addSettingItemViews(otherViews, RelativeLayout_autoVideoRecord);
		addSettingItemViews(otherViews, RelativeLayout_savePower);
		addSettingItemViews(otherViews, RelativeLayout_savePowerControl);
		addSettingItemViews(otherViews, RelativeLayout_EnableSleep);
		addSettingItemViews(otherViews, RelativeLayout_EnableLocalLogging);
		// The video record row is forced visible before it is added, and only when this is the
		// VP760 version and external storage is available.
		if(Config.isVP760Version() && AndroidUtil.getExternalStorage(mainView) != null){
			setVisibility(RelativeLayout_VideoRecord,View.VISIBLE);
			addSettingItemViews(otherViews, RelativeLayout_VideoRecord);
		}
		addSettingItemViews(otherViews, RelativeLayout_LocationInformation);
		addSettingItemViews(otherViews, RelativeLayout_uploadGPSOnly);
		addSettingItemViews(otherViews, RelativeLayout_LocationMode);
		addSettingItemViews(otherViews, RelativeLayout_UploadMyStatus);
		// This is an exact, case-sensitive match on the device model string.
		if(android.os.Build.MODEL.equals("P9000")){
			addSettingItemViews(otherViews, RelativeLayout_UseRTKLocation);
		}
		
		addSettingItemViews(otherViews, RelativeLayout_autoLogOff);
		// The fall alarm and rollover rows are also offered in Other whenever
		// Constant.getDefaultReceiveFallAlarm() is false, independent of the alert group above.
		if(!Constant.getDefaultReceiveFallAlarm()){
			addSettingItemViews(otherViews, RelativeLayout_FallAlarm);
			addSettingItemViews(otherViews, RelativeLayout_Rollover);
		}
		addSettingItemViews(otherViews, RelativeLayout_UDiskMode);
		addSettingItemViews(otherViews, RelativeLayout_language);
		addSettingItemViews(otherViews, RelativeLayout_FileAutoUpload);
		addSettingItemViews(otherViews, RelativeLayout_AutoDeleteAfterUploading);
		addSettingItemViews(otherViews, RelativeLayout_WifiManager);
		addSettingItemViews(otherViews, RelativeLayout_ToOtherActivity);
		addSettingItemViews(otherViews, RelativeLayout_LastLocation);
		addSettingItemViews(otherViews, RelativeLayout_setPromptedUser);
		addSettingItemViews(otherViews, RelativeLayout_SafetyProtectionTime);
		addSettingItemViews(otherViews, RelativeLayout_fanFunction);
		if(Config.IsVersionType(451)){
			addSettingItemViews(otherViews, RelativeLayout_PTTLimitTime);
		}
		addSettingItemViews(otherViews, RelativeLayout_ReceiveSOS);
		addSettingItemViews(otherViews, RelativeLayout_customizeSOSButton);
		addSettingItemViews(otherViews, RelativeLayout_customizePTTButton);
		addSettingItemViews(otherViews, RelativeLayout_customizeLastVoiceButton);

		if (Config.VersionType == 300) {
			addSettingItemViews(otherViews, RelativeLayout_openMap);
			addSettingItemViews(otherViews, RelativeLayout_fileUpload);
		}
		// The message list row is made visible and added only on the Fangyuan version.
		if(Config.isFangyuanVersion()){
			RelativeLayout_MessageList.setVisibility(View.VISIBLE);
			addSettingItemViews(otherViews, RelativeLayout_MessageList);			
		}
		addSettingItemViews(otherViews, RelativeLayout_Status);
		
		addSettingItemViews(otherViews, RelativeLayout_MqttUrl);

		addSettingItemViews(otherViews, RelativeLayout_privacyPolicy);
		if (otherViews.size() > 0) {
			settingGroupNames.add(mainView.getString(R.string.Other));
			settingItems.add(otherViews);
		}

		// Runs once the Other group is complete and before any version-specific removals.
		refreshLogNextFocusId();
		// These removals happen after all groups are built. Each row list is removed by object and
		// its name by string, and ArrayList.remove removes only the first match. A group that was
		// never added, such as Bluetooth while it is off, is empty, so removing it changes nothing
		// in either list.
		if (Config.IsVersionType(451)) {
			settingItems.remove(mapViews);
			settingItems.remove(bluetoothViews);
			settingItems.remove(storageViews);
			settingGroupNames.remove(mainView.getString(R.string.Map));
			settingGroupNames.remove(mainView.getString(R.string.BluetoothBLE));
			settingGroupNames.remove(mainView.getString(R.string.Storage));
		}

		// On version 558 the video and display groups are dropped from both lists.
		if (Config.IsVersionType(558)) {
			settingItems.remove(videoViews);
			settingItems.remove(displayViews);
			settingGroupNames.remove(mainView.getString(R.string.Display));
			settingGroupNames.remove(mainView.getString(R.string.Video));
		}

		// On version 593 the map, PTT, storage and voice groups are dropped from both lists.
		if (Config.IsVersionType(593)) {
			settingItems.remove(mapViews);
			settingItems.remove(pttViews);
			settingItems.remove(storageViews);
			settingItems.remove(voiceViews);
			settingGroupNames.remove(mainView.getString(R.string.Map));
			settingGroupNames.remove(mainView.getString(R.string.PTTCall));
			settingGroupNames.remove(mainView.getString(R.string.Storage));
			settingGroupNames.remove(mainView.getString(R.string.Voice));
		}
		
		// This block discards every group built or removed above and keeps only a reduced Map
		// group and the Other group. otherViews is reused as built earlier, so its contents still
		// follow the earlier version and privilege checks.
		if (Config.IsVersionType(601)) {
			settingItems.clear();
			settingGroupNames.clear();

			// RelativeLayout_Map
			mapViews.clear();
			addSettingItemViews(mapViews, RelativeLayout_ShowNameOnMap);

			if (mapViews.size() > 0) {
				settingGroupNames.add(mainView.getString(R.string.Map));
				settingItems.add(mapViews);
			}
			if (otherViews.size() > 0) {
				settingGroupNames.add(mainView.getString(R.string.Other));
				settingItems.add(otherViews);
			}
		}
		// These run last so they act on the final lists, after the version-specific changes above.
		refreshOtherNextFocusId();
		refreshRemiderNextFocusId();
		refreshPatrolNextFocusId();
	}

}
