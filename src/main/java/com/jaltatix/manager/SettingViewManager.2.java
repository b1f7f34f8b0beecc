package com.jaltatix.manager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.Sensor;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.engine.MyBluetoothSPPManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.DexUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextView;
import com.inrico.bridge.PocBridgeManager;

/**
 * Owns the settings screen. initView inflates the layout, holds references to its rows, switches
 * and spinners, and decides which rows each version, model and preference set shows. The other
 * methods of the class read these fields, so they rely on initView having run first.
 */
public class SettingViewManager {
	private static final String TAG;
	private ImageView ImageView_bluetoothBattery;
	private ImageView ImageView_qrcode;
	private ImageView ImageView_setting_back;
	private LinearLayout LinearLayout_autoConnectBluetoothBLE;
	private LinearLayout LinearLayout_setting_content;
	private RadioButton RadioButton_PTT;
	private RadioButton RadioButton_SOS;
	private RadioGroup RadioGroup_blueToothFunction;
	private RelativeLayout RelativeLayout_AddWatermark;
	private RelativeLayout RelativeLayout_AppList;
	private RelativeLayout RelativeLayout_AppSetting;
	private RelativeLayout RelativeLayout_AudioSource;
	private RelativeLayout RelativeLayout_AutoDeleteAfterUploading;
	private RelativeLayout RelativeLayout_AutoExitPrivateCall;
	private RelativeLayout RelativeLayout_AutoPatrol;
	private RelativeLayout RelativeLayout_AutoReturnDefaultGroup;
	private RelativeLayout RelativeLayout_AutomaticRotation;
	private RelativeLayout RelativeLayout_AutomaticScreenOff;
	private RelativeLayout RelativeLayout_BluetoothAudioMode;
	private RelativeLayout RelativeLayout_BluetoothLoudnessEnhance;
	private RelativeLayout RelativeLayout_BrightScreenWhenCalling;
	private RelativeLayout RelativeLayout_BrightScreenWhenReceiving;
	private RelativeLayout RelativeLayout_DefaultMenu;
	private RelativeLayout RelativeLayout_DefaultStorageLocation;
	private RelativeLayout RelativeLayout_DoubleCodeStreams;
	private RelativeLayout RelativeLayout_DualTransmissionMode;
	private RelativeLayout RelativeLayout_EnableH265Encoding;
	private RelativeLayout RelativeLayout_EnableLocalLogging;
	private RelativeLayout RelativeLayout_EnableMediaMuxer;
	private RelativeLayout RelativeLayout_EnablePTT;
	private RelativeLayout RelativeLayout_EnableSleep;
	private RelativeLayout RelativeLayout_EndReceivePrompt;
	private RelativeLayout RelativeLayout_EndSendPrompt;
	private RelativeLayout RelativeLayout_EnterSpeakerGroup;
	private RelativeLayout RelativeLayout_ExternalStorage;
	private RelativeLayout RelativeLayout_FallAlarm;
	private RelativeLayout RelativeLayout_FallTiltAngle;
	private RelativeLayout RelativeLayout_FenceEvent;
	private RelativeLayout RelativeLayout_FenceManager;
	private RelativeLayout RelativeLayout_FileAutoUpload;
	private RelativeLayout RelativeLayout_GatewayMode;
	private RelativeLayout RelativeLayout_HangUpGroup;
	private RelativeLayout RelativeLayout_InfraredMode;
	private RelativeLayout RelativeLayout_InternalStorage;
	private RelativeLayout RelativeLayout_KeepScreenOn;
	private RelativeLayout RelativeLayout_KnobFunction;
	private RelativeLayout RelativeLayout_LastLocation;
	private RelativeLayout RelativeLayout_LimitRemainingStorageSpace;
	private RelativeLayout RelativeLayout_LimitVideoTrafficMode;
	private RelativeLayout RelativeLayout_LocationInformation;
	private RelativeLayout RelativeLayout_LocationMode;
	private RelativeLayout RelativeLayout_MarkPointManager;
	private RelativeLayout RelativeLayout_MessageList;
	private RelativeLayout RelativeLayout_MonitorResponseTime;
	private RelativeLayout RelativeLayout_MqttUrl;
	private RelativeLayout RelativeLayout_NetworkStatusPrompt;
	private RelativeLayout RelativeLayout_OfflineRecording;
	private RelativeLayout RelativeLayout_PTTLimitTime;
	private RelativeLayout RelativeLayout_PhotoPixels_Front;
	private RelativeLayout RelativeLayout_PhotoPixels_Rear;
	private RelativeLayout RelativeLayout_PlayVoiceWhenRelay;
	private RelativeLayout RelativeLayout_PocPriority;
	private RelativeLayout RelativeLayout_ProtectionFunction;
	private RelativeLayout RelativeLayout_ProtectionFunctionTime;
	private RelativeLayout RelativeLayout_QuickEnterGroup;
	private RelativeLayout RelativeLayout_ReceiveFallAlerts;
	private RelativeLayout RelativeLayout_ReceiveSOS;
	private RelativeLayout RelativeLayout_RecordingVolume;
	private RelativeLayout RelativeLayout_RelayMode;
	private RelativeLayout RelativeLayout_Rollover;
	private RelativeLayout RelativeLayout_SafetyProtectionTime;
	private RelativeLayout RelativeLayout_SendAlarmDelayTime;
	private RelativeLayout RelativeLayout_SetQxAccount;
	private RelativeLayout RelativeLayout_ShowNameOnMap;
	private View Setting_View1;

	/**
	 * Builds the settings screen. It inflates one of four layouts depending on skin type, version
	 * and device, then looks up every view into the fields. After that it applies a long run of
	 * version-, model- and preference-based visibility rules, fills values from shared preferences
	 * and attaches listeners. Every field is valid only after this has run. A field whose id is
	 * not in the chosen layout is null.
	 */
	public void initView( ) {
		this.skinType = AndroidUtil.loadSharedPreferences(mainView, "SkinType", Constant.getDefaultSkinType());
		isBigPTT = Config.DisplayBigPTT(mainView);
		// layoutType stays 1 only for the default layout (R.layout.setting). The black-white,
		// skinned and black layouts set it to 0, which skips the block of extra lookups and rules
		// further down.
		int layoutType = 1;
        if (skinType != 1) {
			if(Config.VersionType != 158){
				View_Setting =  mainView.getLayoutInflater().inflate(R.layout.setting, null);
			}else{
				View_Setting =  mainView.getLayoutInflater().inflate(R.layout.setting_blackwhite, null);
				layoutType = 0;
			}
		} else {
			if(Config.isQiXiangDevice()){
				View_Setting =  mainView.getLayoutInflater().inflate(R.layout.setting_qixiang, null);
			}else{
				View_Setting =  mainView.getLayoutInflater().inflate(R.layout.setting_black, null);
			}
			layoutType = 0;
		}

		// findViewById returns null when the chosen layout has no view with that id. Because the
		// four layouts differ, any of these fields may be null on some skins, and the null checks
		// further down depend on that.
		Switch_autoLogin =  ((CompoundButton)View_Setting.findViewById(R.id.Switch_autoLogin));
		Switch_voiceBroadcast =  (CompoundButton)View_Setting.findViewById(R.id.Switch_voiceBroadcast);
		Switch_voiceReceivedOrderDriver =  (CompoundButton)View_Setting.findViewById(R.id.Switch_voiceReceivedOrderDriver);
		Switch_toFrontWhenIncomeOrder =  (CompoundButton)View_Setting.findViewById(R.id.Switch_toFrontWhenIncomeOrder);
		Switch_voiceReceivedOrderDriverAddress =  (CompoundButton)View_Setting.findViewById(R.id.Switch_voiceReceivedOrderDriverAddress);
		Switch_showNearbyDriver =  (CompoundButton)View_Setting.findViewById(R.id.Switch_showNearbyDriver);
		Switch_compassModeAfterReceiveOrder =  (CompoundButton)View_Setting.findViewById(R.id.Switch_compassModeAfterReceiveOrder);
		Switch_showMapAfterReceiveOrder =  (CompoundButton)View_Setting.findViewById(R.id.Switch_showMapAfterReceiveOrder);
		Switch_closePTT =  (CompoundButton)View_Setting.findViewById(R.id.Switch_closePTT);
		Switch_messageBroadcast =  (CompoundButton)View_Setting.findViewById(R.id.Switch_messageBroadcast);
		Switch_BrightScreenWhenReceiving =  (CompoundButton)View_Setting.findViewById(R.id.Switch_BrightScreenWhenReceiving);
		Switch_BrightScreenWhenCalling =  (CompoundButton)View_Setting.findViewById(R.id.Switch_BrightScreenWhenCalling);
		Switch_showNetworkSpeed =  (CompoundButton)View_Setting.findViewById(R.id.Switch_showNetworkSpeed);
		Switch_displayMicrophone =  (CompoundButton)View_Setting.findViewById(R.id.Switch_displayMicrophone);
		TextView_versionUpdate =  (TextView)View_Setting.findViewById(R.id.TextView_versionUpdate);
		Switch_autoStartUI =  ((CompoundButton)View_Setting.findViewById(R.id.Switch_autoStartUI));
		Switch_displaySOS =  ((CompoundButton)View_Setting.findViewById(R.id.Switch_displaySOS));
		Switch_EnterSpeakerGroup =  ((CompoundButton)View_Setting.findViewById(R.id.Switch_EnterSpeakerGroup));
		Switch_HangUpGroup =  ((CompoundButton)View_Setting.findViewById(R.id.Switch_HangUpGroup));
		Switch_displayPTT =  ((CompoundButton)View_Setting.findViewById(R.id.Switch_displayPTT));
		TextView_name =  ((TextView)View_Setting.findViewById(R.id.TextView_name));
		TextView_account =  ((TextView)View_Setting.findViewById(R.id.TextView_account));
		TextView_expireDate =  ((TextView)View_Setting.findViewById(R.id.TextView_expireDate));
		TextView_downLink =  ((TextView)View_Setting.findViewById(R.id.TextView_downLink));
		TextView_upLink =  ((TextView)View_Setting.findViewById(R.id.TextView_upLink));
		TextView_version =  ((TextView)View_Setting.findViewById(R.id.TextView_version));
		TextView_bluetoothState =  ((TextView)View_Setting.findViewById(R.id.TextView_bluetoothState));
		RelativeLayout_bluetoothState =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_bluetoothState));
		TextView_bluetoothPTTKey =  ((TextView)View_Setting.findViewById(R.id.TextView_bluetoothPTTButton));
		Switch_autoConnectBluetoothBLE =  (CompoundButton)View_Setting.findViewById(R.id.Switch_autoConnectBluetoothBLE);
		SeekBar_loudnessEnhance =  ((SeekBar)View_Setting.findViewById(R.id.SeekBar_loudnessEnhance));
		SeekBar_BluetoothLoudnessEnhance =  ((SeekBar)View_Setting.findViewById(R.id.SeekBar_BluetoothLoudnessEnhance));
		SeekBar_volumeControl =  ((SeekBar)View_Setting.findViewById(R.id.SeekBar_volumeControl));
		SeekBar_VideoVolumeControl =  ((SeekBar)View_Setting.findViewById(R.id.SeekBar_VideoVolumeControl));
		SeekBar_promptVolumeControl =  ((SeekBar)View_Setting.findViewById(R.id.SeekBar_promptVolumeControl));
		Switch_saveAudio =  (CompoundButton)View_Setting.findViewById(R.id.Switch_saveAudio);
		Switch_adaptiveDecoding =  (CompoundButton)View_Setting.findViewById(R.id.Switch_adaptiveDecoding);
		Switch_speechPromptingStart =  (CompoundButton)View_Setting.findViewById(R.id.Switch_speechPromptingStart);
		Switch_speechPromptingEnd =  (CompoundButton)View_Setting.findViewById(R.id.Switch_speechPromptingEnd);
		
		RelativeLayout_displaySOS =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_displaySOS));
		RelativeLayout_EnterSpeakerGroup =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_EnterSpeakerGroup));
		RelativeLayout_HangUpGroup =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_HangUpGroup));
		RelativeLayout_displayPTT =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_displayPTT));
		RelativeLayout_Speex =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_Speex));

		RelativeLayout_EnablePTT =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_EnablePTT));
		Switch_bigPTT =  (CompoundButton)View_Setting.findViewById(R.id.Switch_bigPTT);
		Switch_busyAlert =  (CompoundButton)View_Setting.findViewById(R.id.Switch_busyAlert);
		Switch_ShowNameOnMap =  (CompoundButton)View_Setting.findViewById(R.id.Switch_ShowNameOnMap);
		
		RelativeLayout_exit =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_exit));
		
		RelativeLayout_checkIn =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_checkIn));
		RelativeLayout_checkInBluetooth =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_checkInBluetooth));
		RelativeLayout_customizePTTButton =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_customizePTTButton));
		RelativeLayout_customizeLastVoiceButton =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_customizeLastVoiceButton));
		
		RelativeLayout_customizeSOSButton =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_customizeSOSButton));
		RelativeLayout_showNetworkSpeed =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_showNetworkSpeed));
		RelativeLayout_ShowNameOnMap =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_ShowNameOnMap));
		RelativeLayout_BrightScreenWhenReceiving =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_BrightScreenWhenReceiving));
		RelativeLayout_BrightScreenWhenCalling =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_BrightScreenWhenCalling));
		RelativeLayout_displayMicrophone =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_displayMicrophone));
		RelativeLayout_saveAudio =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_saveAudio));
		
		RelativeLayout_busyAlert =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_busyAlert));
		RelativeLayout_speechPromptingStart =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_speechPromptingStart));
		RelativeLayout_VideoVolumeControl =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_VideoVolumeControl));
		RelativeLayout_speechPromptingEnd =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_speechPromptingEnd));
		RelativeLayout_autoLogin =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_autoLogin));
		RelativeLayout_autoStartUI =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_autoStartUI));
		RelativeLayout_bigPTT =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_bigPTT));
		RelativeLayout_loudnessEnhance =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_loudnessEnhance));
		RelativeLayout_BluetoothLoudnessEnhance =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_BluetoothLoudnessEnhance));
		RelativeLayout_volumeControl =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_volumeControl));
		RelativeLayout_promptVolumeControl =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_promptVolumeControl));
		RelativeLayout_versionUpdate =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_versionUpdate));
		
		Setting_View1 =  View_Setting.findViewById(R.id.View1);
		Setting_View2 =  View_Setting.findViewById(R.id.View2);
		Setting_View3 =  View_Setting.findViewById(R.id.View3);
		Setting_View4 =  View_Setting.findViewById(R.id.View4);
		Setting_View5 =  View_Setting.findViewById(R.id.View5);
		Setting_View6 =  View_Setting.findViewById(R.id.View6);
		Setting_View7 =  View_Setting.findViewById(R.id.View7);
		Setting_View8 =  View_Setting.findViewById(R.id.View8);
		Switch_Speex =  (CompoundButton)View_Setting.findViewById(R.id.Switch_Speex);
		Switch_EnablePTT =  (CompoundButton)View_Setting.findViewById(R.id.Switch_EnablePTT);
		RelativeLayout_blueToothFunction =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_blueToothFunction));
		RadioGroup_blueToothFunction =  ((RadioGroup)View_Setting.findViewById(R.id.RadioGroup_blueToothFunction));
		RadioButton_PTT =  ((RadioButton)View_Setting.findViewById(R.id.RadioButton_PTT));
		RadioButton_SOS =  ((RadioButton)View_Setting.findViewById(R.id.RadioButton_SOS));
		Switch_savePower =  (CompoundButton)View_Setting.findViewById(R.id.Switch_savePower);
		Switch_EnableSleep =  (CompoundButton)View_Setting.findViewById(R.id.Switch_EnableSleep);
		Switch_autoLogOff =  (CompoundButton)View_Setting.findViewById(R.id.Switch_autoLogOff);
	
		RelativeLayout_ReceiveSOS =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_ReceiveSOS));
		Switch_ReceiveSOS =  ((CompoundButton)View_Setting.findViewById(R.id.Switch_ReceiveSOS));
		Spinner_prompt = (Spinner)View_Setting.findViewById(R.id.Spinner_prompt);
		RelativeLayout_prompt =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_prompt));
		
		Switch_uploadGPSOnly =  (CompoundButton)View_Setting.findViewById(R.id.Switch_uploadGPSOnly);
		Switch_FallAlarm =  (CompoundButton)View_Setting.findViewById(R.id.Switch_FallAlarm);
		Switch_UDiskMode =  (CompoundButton)View_Setting.findViewById(R.id.Switch_UDiskMode);
		RelativeLayout_uploadGPSOnly =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_uploadGPSOnly));
		RelativeLayout_FallAlarm =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_FallAlarm));
		RelativeLayout_UDiskMode =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_UDiskMode));
		
		RelativeLayout_voiceBroadcast =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_voiceBroadcast));
		RelativeLayout_voiceReceivedOrderDriver =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_voiceReceivedOrderDriver));
		RelativeLayout_voiceReceivedOrderDriverAddress =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_voiceReceivedOrderDriverAddress));
		RelativeLayout_showNearbyDriver =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_showNearbyDriver));
		RelativeLayout_toFrontWhenIncomeOrder =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_toFrontWhenIncomeOrder));
		RelativeLayout_compassModeAfterReceiveOrder =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_compassModeAfterReceiveOrder));
		RelativeLayout_showMapAfterReceiveOrder =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_showMapAfterReceiveOrder));
		RelativeLayout_closePTT =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_closePTT));
		
		RelativeLayout_head =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_head));
		RelativeLayout_savePower =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_savePower));
		RelativeLayout_autoLogOff =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_autoLogOff));
		RelativeLayout_EnableSleep =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_EnableSleep));
		TextView_savePower =  ((TextView)View_Setting.findViewById(R.id.TextView_savePower));
		TextView_logout =  ((TextView)View_Setting.findViewById(R.id.logout));
		ImageView_setting_back =  ((ImageView)View_Setting.findViewById(R.id.ImageView_back));
		
		RelativeLayout_resolution =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_resolution));
		RelativeLayout_UVCCameraFormat =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_UVCCameraFormat));
		Spinner_resolution =  ((Spinner)View_Setting.findViewById(R.id.Spinner_resolution));
		RelativeLayout_systemSetting =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_systemSetting));
		RelativeLayout_AppSetting =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_AppSetting));
		
		
		Switch_SoundMode =  (CompoundButton)View_Setting.findViewById(R.id.Switch_SoundMode);
		Switch_showOfflineUser =  (CompoundButton)View_Setting.findViewById(R.id.Switch_ShowOfflineUser);
		Switch_AutomaticRotation =  (CompoundButton)View_Setting.findViewById(R.id.Switch_AutomaticRotation);
		Switch_StandbyDisplay =  (CompoundButton)View_Setting.findViewById(R.id.Switch_StandbyDisplay);
		RelativeLayout_adaptiveDecoding =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_adaptiveDecoding));
		RelativeLayout_SoundMode =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_SoundMode));
		RelativeLayout_ShowOfflineUser =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_ShowOfflineUser));
		RelativeLayout_AutomaticRotation =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_AutomaticRotation));
		RelativeLayout_StandbyDisplay =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_StandbyDisplay));
		RelativeLayout_uploadPhoto =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_uploadPhoto));
		RelativeLayout_AddWatermark =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_AddWatermark));
		RelativeLayout_KeepScreenOn =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_KeepScreenOn));
		RelativeLayout_EnableH265Encoding =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_EnableH265Encoding));
		RelativeLayout_UVCCamera =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_UVCCamera));
		RelativeLayout_DoubleCodeStreams =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_DoubleCodeStreams));
		Switch_uploadPhoto =  (CompoundButton)View_Setting.findViewById(R.id.Switch_uploadPhoto);
		Switch_addRemark =  (CompoundButton)View_Setting.findViewById(R.id.Switch_addRemark);
		Switch_AddWatermark =  (CompoundButton)View_Setting.findViewById(R.id.Switch_AddWatermark);
		Switch_KeepScreenOn =  (CompoundButton)View_Setting.findViewById(R.id.Switch_KeepScreenOn);
		Switch_EnableH265Encoding =  (CompoundButton)View_Setting.findViewById(R.id.Switch_EnableH265Encoding);
		Switch_DoubleCodeStreams =  (CompoundButton)View_Setting.findViewById(R.id.Switch_DoubleCodeStreams);
		
		Spinner_map =  ((Spinner)View_Setting.findViewById(R.id.Spinner_map));
		Spinner_DefaultMenu =  ((Spinner)View_Setting.findViewById(R.id.Spinner_DefaultMenu));
		Spinner_TTSEngine =  ((Spinner)View_Setting.findViewById(R.id.Spinner_TTSEngine));
		RelativeLayout_map =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_map));
		RelativeLayout_DefaultMenu =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_DefaultMenu));
		
		Spinner_StartSendPrompt =  ((Spinner)View_Setting.findViewById(R.id.Spinner_StartSendPrompt));
		Spinner_EndReceivePrompt =  ((Spinner)View_Setting.findViewById(R.id.Spinner_EndReceivePrompt));
		Spinner_EndSendPrompt =  ((Spinner)View_Setting.findViewById(R.id.Spinner_EndSendPrompt));
		Spinner_StartReceivePrompt =  ((Spinner)View_Setting.findViewById(R.id.Spinner_StartReceivePrompt));
		
		Spinner_AudioSource =  ((Spinner)View_Setting.findViewById(R.id.Spinner_AudioSource));
		RelativeLayout_StartSendPrompt =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_StartSendPrompt));
		RelativeLayout_EndReceivePrompt =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_EndReceivePrompt));
		RelativeLayout_EndSendPrompt =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_EndSendPrompt));
		RelativeLayout_StartReceivePrompt =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_StartReceivePrompt));
		
		RelativeLayout_messageBroadcast =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_messageBroadcast));
		RelativeLayout_AudioSource =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_AudioSource));
		
		Spinner_VideoUploadResolution =  ((Spinner)View_Setting.findViewById(R.id.Spinner_VideoUploadResolution));
		RelativeLayout_VideoUploadResolution =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_VideoUploadResolution));
		 
		LinearLayout_setting_content =  ((LinearLayout)View_Setting.findViewById(R.id.LinearLayout_setting_content));
		ScrollView_setting_content =  ((ScrollView)View_Setting.findViewById(R.id.ScrollView_setting_content));
		
		RelativeLayout_standbyFlashingLight =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_standbyFlashingLight));
		Switch_standbyFlashingLight =  (CompoundButton)View_Setting.findViewById(R.id.Switch_standbyFlashingLight);

		RelativeLayout_patrolReminder =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_patrolReminder));
		RelativeLayout_AutoPatrol =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_AutoPatrol));
		Switch_patrolReminder =  (CompoundButton)View_Setting.findViewById(R.id.Switch_patrolReminder);
		Switch_AutoPatrol =  (CompoundButton)View_Setting.findViewById(R.id.Switch_AutoPatrol);
		
		ScrollView_setting_expend =  ((ScrollView)View_Setting.findViewById(R.id.ScrollView_setting_expend));
		RelativeLayout_setting_title =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_title));

		RelativeLayout_TTSEngine = ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_TTSEngine));
		
		Spinner_style =  ((Spinner)View_Setting.findViewById(R.id.Spinner_style));
		RelativeLayout_style =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_style));
		
		RelativeLayout_fanFunction =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_fanFunction));
		Spinner_fanFunction =  ((Spinner)View_Setting.findViewById(R.id.Spinner_fanFunction));
		
		RelativeLayout_bluetoothSPP =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_bluetoothSPP));
		TextView_bluetoothSPP =  ((TextView)View_Setting.findViewById(R.id.TextView_bluetoothSPP));
		ImageView_bluetoothBattery =  ((ImageView)View_Setting.findViewById(R.id.ImageView_bluetoothBattery));
		
		RelativeLayout_savePowerControl = ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_savePowerControl));
		Spinner_savePowerControl = ((Spinner)View_Setting.findViewById(R.id.Spinner_savePowerControl));
		
		RelativeLayout_BluetoothAudioMode = ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_BluetoothAudioMode));
		Spinner_BluetoothAudioMode = ((Spinner)View_Setting.findViewById(R.id.Spinner_BluetoothAudioMode));
		
		RelativeLayout_setVideoDispatcher = ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_setVideoDispatcher));
		RelativeLayout_WatermarkLocation = ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_WatermarkLocation));
		RelativeLayout_VideoChatObject = ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_VideoChatObject));
		Spinner_setVideoDispatcher = ((Spinner)View_Setting.findViewById(R.id.Spinner_setVideoDispatcher));
		Spinner_WatermarkLocation = ((Spinner)View_Setting.findViewById(R.id.Spinner_WatermarkLocation));
		Spinner_VideoChatObject = ((Spinner)View_Setting.findViewById(R.id.Spinner_VideoChatObject));
		Spinner_UVCCameraFormat = ((Spinner)View_Setting.findViewById(R.id.Spinner_UVCCameraFormat));
		
		RelativeLayout_VideoSegmentationStorage = ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_VideoSegmentationStorage));
		Spinner_VideoSegmentationStorage = ((Spinner)View_Setting.findViewById(R.id.Spinner_VideoSegmentationStorage));
		
		RelativeLayout_DefaultStorageLocation = ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_DefaultStorageLocation));
		Spinner_DefaultStorageLocation = ((Spinner)View_Setting.findViewById(R.id.Spinner_DefaultStorageLocation));
		
		RelativeLayout_InternalStorage = ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_InternalStorage));
		TextView_InternalStorage_Total = ((TextView)View_Setting.findViewById(R.id.TextView_InternalStorage_Total));
		TextView_InternalStorage_Available = ((TextView)View_Setting.findViewById(R.id.TextView_InternalStorage_Available));
		
		RelativeLayout_ExternalStorage = ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_ExternalStorage));
		TextView_ExternalStorage_Total = ((TextView)View_Setting.findViewById(R.id.TextView_ExternalStorage_Total));
		TextView_ExternalStorage_Available = ((TextView)View_Setting.findViewById(R.id.TextView_ExternalStorage_Available));

		RelativeLayout_AppList = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_AppList);
		TextView_AppList = (TextView)View_Setting.findViewById(R.id.TextView_AppList);
		
		RelativeLayout_setPromptedUser = ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_setPromptedUser));
		
		Spinner_AutoExitPrivateCall = (Spinner)View_Setting.findViewById(R.id.Spinner_AutoExitPrivateCall);
		Spinner_PTTLimitTime = (Spinner)View_Setting.findViewById(R.id.Spinner_PTTLimitTime);
		RelativeLayout_AutoExitPrivateCall = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_AutoExitPrivateCall);
		
		RelativeLayout_PTTLimitTime = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_PTTLimitTime);
		
		RelativeLayout_RecordingVolume = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_RecordingVolume);
		SeekBar_RecordingVolume = (SeekBar)View_Setting.findViewById(R.id.SeekBar_RecordingVolume);
		
		RelativeLayout_LastLocation = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_LastLocation);
		TextView_Time_LastLocation =  (TextView)View_Setting.findViewById(R.id.TextView_Time);
		TextView_Lng =  (TextView)View_Setting.findViewById(R.id.TextView_Lng);
		TextView_Lat =  (TextView)View_Setting.findViewById(R.id.TextView_Lat);
		
		RelativeLayout_openMap = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_openMap);
		RelativeLayout_fileUpload = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_fileUpload);
		RelativeLayout_MessageList = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_MessageList);
		TextView_messageNum = (TextView)View_Setting.findViewById(R.id.TextView_messageNum);
		
		TextView_expireDate_head = (TextView)View_Setting.findViewById(R.id.TextView_expireDate_head);
		TextView_account_head = (TextView)View_Setting.findViewById(R.id.TextView_account_head);
		TextView_name_head = (TextView)View_Setting.findViewById(R.id.TextView_name_head);
		
		TextView_UVCCamera_Status = (TextView)View_Setting.findViewById(R.id.TextView_UVCCamera_Status);
		
		ImageView_qrcode = (ImageView)View_Setting.findViewById(R.id.ImageView_qrcode);
		
		Switch_keepScreenOnAllTime = (CompoundButton)View_Setting.findViewById(R.id.Switch_keepScreenOnAllTime);
		RelativeLayout_keepScreenOnAllTime = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_keepScreenOnAllTime);
		
		RelativeLayout_clearRecord = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_clearRecord);
		
		RelativeLayout_KnobFunction = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_KnobFunction);
		Spinner_KnobFunction = (Spinner)View_Setting.findViewById(R.id.Spinner_KnobFunction);
		
		LinearLayout_autoConnectBluetoothBLE = (LinearLayout)View_Setting.findViewById(R.id.LinearLayout_autoConnectBluetoothBLE);
		
		RelativeLayout_Status = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_Status);
		
		TextView_BaseHeight = (TextView)View_Setting.findViewById(R.id.TextView_BaseHeight);
		TextView_ClimbingHeight = (TextView)View_Setting.findViewById(R.id.TextView_ClimbingHeight);
		TextView_CurrentHeight = (TextView)View_Setting.findViewById(R.id.TextView_CurrentHeight);
		TextView_CurrentHeartRate = (TextView)View_Setting.findViewById(R.id.TextView_CurrentHeartRate);
		
		RelativeLayout_MqttUrl = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_MqttUrl);
		TextView_MqttUrl = (TextView)View_Setting.findViewById(R.id.TextView_MqttUrl);
		
		RelativeLayout_FenceManager = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_FenceManager);
		RelativeLayout_FenceEvent = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_FenceEvent);
		
		RelativeLayout_patrolRecord = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_patrolRecord);
		RelativeLayout_privacyPolicy = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_privacyPolicy);
		RelativeLayout_MarkPointManager = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_MarkPointManager);
		RelativeLayout_addRemark = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_addRemark);
		TextView_privacyPolicyLink = (TextView)View_Setting.findViewById(R.id.TextView_privacyPolicyLink);

		RelativeLayout_Rollover = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_Rollover);
		Switch_Rollover =  ((CompoundButton)View_Setting.findViewById(R.id.Switch_Rollover));
		
		RelativeLayout_AutoReturnDefaultGroup = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_AutoReturnDefaultGroup);
		Spinner_AutoReturnDefaultGroup = (Spinner)View_Setting.findViewById(R.id.Spinner_AutoReturnDefaultGroup);
		
		RelativeLayout_autoVideoRecord = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_autoVideoRecord);
		Switch_autoVideoRecord = (CompoundButton)View_Setting.findViewById(R.id.Switch_autoVideoRecord);
		
		RelativeLayout_language = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_language);
		Spinner_language = (Spinner)View_Setting.findViewById(R.id.Spinner_language);
		
		RelativeLayout_ShowPatrolPointOnMap = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_ShowPatrolPointOnMap);
		Switch_ShowPatrolPointOnMap = (CompoundButton)View_Setting.findViewById(R.id.Switch_ShowPatrolPointOnMap);
		
		RelativeLayout_autoReceiveVoiceCall = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_autoReceiveVoiceCall);
		Switch_autoReceiveVoiceCall = (CompoundButton)View_Setting.findViewById(R.id.Switch_autoReceiveVoiceCall);
		
		RelativeLayout_FallTiltAngle = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_FallTiltAngle);
		Spinner_FallTiltAngle = (Spinner)View_Setting.findViewById(R.id.Spinner_FallTiltAngle);
		
		RelativeLayout_SendAlarmDelayTime = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_SendAlarmDelayTime);
		Spinner_SendAlarmDelayTime = (Spinner)View_Setting.findViewById(R.id.Spinner_SendAlarmDelayTime);
		
		RelativeLayout_TriggerAlarmDelayTime = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_TriggerAlarmDelayTime);
		Spinner_TriggerAlarmDelayTime = (Spinner)View_Setting.findViewById(R.id.Spinner_TriggerAlarmDelayTime);
		
		RelativeLayout_InfraredMode = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_InfraredMode);
		Spinner_InfraredMode = (Spinner)View_Setting.findViewById(R.id.Spinner_InfraredMode);
		
		RelativeLayout_ReceiveFallAlerts = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_ReceiveFallAlerts);
		Switch_ReceiveFallAlerts = (CompoundButton)View_Setting.findViewById(R.id.Switch_ReceiveFallAlerts);
		
		RelativeLayout_ToFrontWhenReceive = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_ToFrontWhenReceive);
		Switch_ToFrontWhenReceive = (CompoundButton)View_Setting.findViewById(R.id.Switch_ToFrontWhenReceive);
		
		RelativeLayout_VideoRecord = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_VideoRecord);
		Switch_VideoRecord = (CompoundButton)View_Setting.findViewById(R.id.Switch_VideoRecord);
		
		RelativeLayout_TaskList = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_TaskList);
		RelativeLayout_TaskAdd = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_TaskAdd);
		
		RelativeLayout_autoCallAfterReceiveOrder = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_autoCallAfterReceiveOrder);
		Switch_autoCallAfterReceiveOrder = (CompoundButton)View_Setting.findViewById(R.id.Switch_autoCallAfterReceiveOrder);
		
		RelativeLayout_UVCCameraCustomResolution = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_UVCCameraCustomResolution);
		Switch_UVCCameraCustomResolution = (CompoundButton)View_Setting.findViewById(R.id.Switch_UVCCameraCustomResolution);
		
		RelativeLayout_UVCCameraResolution = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_UVCCameraResolution);
		Spinner_UVCCameraResolution = (Spinner)View_Setting.findViewById(R.id.Spinner_UVCCameraResolution);
		
		RelativeLayout_VoiceRecords = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_VoiceRecords);
		
		RelativeLayout_PocPriority = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_PocPriority);
		Switch_PocPriority = (CompoundButton)View_Setting.findViewById(R.id.Switch_PocPriority);
		
		RelativeLayout_VoxPTT = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_VoxPTT);
		Switch_VoxPTT = (CompoundButton)View_Setting.findViewById(R.id.Switch_VoxPTT);
		
		RelativeLayout_MonitorResponseTime = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_MonitorResponseTime);
		Spinner_MonitorResponseTime = (Spinner)View_Setting.findViewById(R.id.Spinner_MonitorResponseTime);
		
		RelativeLayout_SpeechNoiseReduction = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_SpeechNoiseReduction);
		Switch_SpeechNoiseReduction = (CompoundButton)View_Setting.findViewById(R.id.Switch_SpeechNoiseReduction);
		
		RelativeLayout_ProtectionFunction = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_ProtectionFunction);
		Switch_ProtectionFunction = (CompoundButton)View_Setting.findViewById(R.id.Switch_ProtectionFunction);
		
		RelativeLayout_ProtectionFunctionTime = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_ProtectionFunctionTime);
		SeekBar_ProtectionFunctionTime = (SeekBar)View_Setting.findViewById(R.id.SeekBar_ProtectionFunctionTime);
		
		RelativeLayout_NetworkStatusPrompt = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_NetworkStatusPrompt);
		Switch_NetworkStatusPrompt = (CompoundButton)View_Setting.findViewById(R.id.Switch_NetworkStatusPrompt);
		
		RelativeLayout_TogglePushToTalk = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_TogglePushToTalk);
		Switch_TogglePushToTalk = (CompoundButton)View_Setting.findViewById(R.id.Switch_TogglePushToTalk);
		
		RelativeLayout_WifiManager = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_WifiManager);

		// The WiFi manager row is decided before the layout-specific block and is not touched
		// again, so it holds for every layout.
		if(Config.isGP700Device()){
			setVisibility(RelativeLayout_WifiManager, View.VISIBLE);
		} else {
			setVisibility(RelativeLayout_WifiManager, View.GONE);
		}
		
		// This block runs only for the default layout, where layoutType is still 1; the black,
		// black-white and other skinned layouts set it to 0. On those layouts none of the fields
		// below is assigned by this call, so they are null on a first call. That is why code after
		// the block checks Spinner_LimitVideoTrafficMode, Spinner_AutomaticScreenOff and similar
		// fields for null. Any new use of a field looked up in here, made outside the block, needs
		// the same check.
		if(layoutType != 0){
			RelativeLayout_LimitRemainingStorageSpace = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_LimitRemainingStorageSpace);
			Switch_LimitRemainingStorageSpace =  ((CompoundButton)View_Setting.findViewById(R.id.Switch_LimitRemainingStorageSpace));
			
			RelativeLayout_UseRTKLocation = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_UseRTKLocation);
			Switch_UseRTKLocation =  ((CompoundButton)View_Setting.findViewById(R.id.Switch_UseRTKLocation));

			RelativeLayout_EnableLocalLogging = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_EnableLocalLogging);
			Switch_EnableLocalLogging =  ((CompoundButton)View_Setting.findViewById(R.id.Switch_EnableLocalLogging));
			
			RelativeLayout_LocationMode =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_LocationMode));
			Spinner_LocationMode =  ((Spinner)View_Setting.findViewById(R.id.Spinner_LocationMode));
			
			RelativeLayout_PhotoPixels_Front = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_PhotoPixels_Front);
			Spinner_PhotoPixels_Front =  ((Spinner)View_Setting.findViewById(R.id.Spinner_PhotoPixels_Front));
			
			RelativeLayout_PhotoPixels_Rear =  ((RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_PhotoPixels_Rear));
			Spinner_PhotoPixels_Rear =  ((Spinner)View_Setting.findViewById(R.id.Spinner_PhotoPixels_Rear));
			
			TextView_currentStatus = (TextView)View_Setting.findViewById(R.id.TextView_currentStatus);
			Spinner_currentStatus = (Spinner)View_Setting.findViewById(R.id.Spinner_currentStatus);
			
			RelativeLayout_UploadMyStatus = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_UploadMyStatus);
			Switch_UploadMyStatus =  ((CompoundButton)View_Setting.findViewById(R.id.Switch_UploadMyStatus));
			
			RelativeLayout_patrolPointQuery = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_patrolPointQuery);
			RelativeLayout_LocationInformation = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_LocationInformation);
			
			RelativeLayout_TimingReminderMode = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_TimingReminderMode);
			Spinner_TimingReminderMode = (Spinner)View_Setting.findViewById(R.id.Spinner_TimingReminderMode);
			TextView_TimingReminderTime = (TextView)View_Setting.findViewById(R.id.TextView_TimingReminderTime);
			
			RelativeLayout_VideoRecordResolution = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_VideoRecordResolution);
			Spinner_VideoRecordResolution = (Spinner)View_Setting.findViewById(R.id.Spinner_VideoRecordResolution);
			
			RelativeLayout_FileAutoUpload = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_FileAutoUpload);
			Spinner_FileAutoUpload = (Spinner)View_Setting.findViewById(R.id.Spinner_FileAutoUpload);
			
			RelativeLayout_SafetyProtectionTime = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_SafetyProtectionTime);
			TextView_SafetyTime1 = (TextView)View_Setting.findViewById(R.id.TextView_SafetyTime1);
			TextView_SafetyTime2 = (TextView)View_Setting.findViewById(R.id.TextView_SafetyTime2);
			TextView_SafetyTime3 = (TextView)View_Setting.findViewById(R.id.TextView_SafetyTime3);
			
			RelativeLayout_OfflineRecording = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_OfflineRecording);
			Switch_OfflineRecording = (CompoundButton)View_Setting.findViewById(R.id.Switch_OfflineRecording);
			
			
			RelativeLayout_ToOtherActivity = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_ToOtherActivity);
			TextView_ActivityName = (TextView)View_Setting.findViewById(R.id.TextView_ActivityName);
			
			RelativeLayout_AutoDeleteAfterUploading = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_AutoDeleteAfterUploading);
			Switch_AutoDeleteAfterUploading = (CompoundButton)View_Setting.findViewById(R.id.Switch_AutoDeleteAfterUploading);
			
			RelativeLayout_SetQxAccount = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_SetQxAccount);
			
			TextView_CurrentQxAccount = (TextView)View_Setting.findViewById(R.id.TextView_CurrentQxAccount);
			TextView_CurrentQxStatus = (TextView)View_Setting.findViewById(R.id.TextView_CurrentQxStatus);
			
			RelativeLayout_RelayMode = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_RelayMode);
			Switch_RelayMode =  ((CompoundButton)View_Setting.findViewById(R.id.Switch_RelayMode));
			
			RelativeLayout_GatewayMode = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_GatewayMode);
			Switch_GatewayMode =  ((CompoundButton)View_Setting.findViewById(R.id.Switch_GatewayMode));

			RelativeLayout_DualTransmissionMode = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_DualTransmissionMode);
			Switch_DualTransmissionMode =  ((CompoundButton)View_Setting.findViewById(R.id.Switch_DualTransmissionMode));
			
			RelativeLayout_PlayVoiceWhenRelay = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_PlayVoiceWhenRelay);
			Switch_PlayVoiceWhenRelay =  ((CompoundButton)View_Setting.findViewById(R.id.Switch_PlayVoiceWhenRelay));
			
			RelativeLayout_voiceCacheCount = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_voiceCacheCount);
			TextView_voiceCacheCount = (TextView)View_Setting.findViewById(R.id.TextView_voiceCacheCount);
			
			RelativeLayout_EnableMediaMuxer = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_EnableMediaMuxer);
			Switch_EnableMediaMuxer =  ((CompoundButton)View_Setting.findViewById(R.id.Switch_EnableMediaMuxer));
			
			RelativeLayout_LimitVideoTrafficMode = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_LimitVideoTrafficMode);
			Spinner_LimitVideoTrafficMode =  ((Spinner)View_Setting.findViewById(R.id.Spinner_LimitVideoTrafficMode));
			
			RelativeLayout_AutomaticScreenOff = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_AutomaticScreenOff);
			Spinner_AutomaticScreenOff =  ((Spinner)View_Setting.findViewById(R.id.Spinner_AutomaticScreenOff));
			
			RelativeLayout_QuickEnterGroup = (RelativeLayout)View_Setting.findViewById(R.id.RelativeLayout_QuickEnterGroup);
			Switch_QuickEnterGroup =  ((CompoundButton)View_Setting.findViewById(R.id.Switch_QuickEnterGroup));
			// The quick enter group row is always shown on the default layout. None of the later
			// rules in this method hides it.
			setVisibility(RelativeLayout_QuickEnterGroup, View.VISIBLE);

			// On this model the automatic screen-off row replaces the always-on screen row. On all
			// others the screen-off row is hidden and the always-on row is left to later rules.
			if(Build.MODEL.equals("G1B") ){
				setVisibility(RelativeLayout_AutomaticScreenOff, View.VISIBLE);
				setVisibility(RelativeLayout_keepScreenOnAllTime, View.GONE);
			} else {
				setVisibility(RelativeLayout_AutomaticScreenOff, View.GONE);
			}

			if(Config.isLimitVideoTrafficVersion()){
				setVisibility(RelativeLayout_LimitVideoTrafficMode, View.VISIBLE);
			}else{
				setVisibility(RelativeLayout_LimitVideoTrafficMode, View.GONE);
			}
			
			if(Config.IsVersionType(549)){
				setVisibility(RelativeLayout_EnableMediaMuxer,  View.VISIBLE);
				setVisibility(RelativeLayout_voiceCacheCount,  View.VISIBLE);
			}else{
				setVisibility(RelativeLayout_EnableMediaMuxer,  View.GONE);
				setVisibility(RelativeLayout_voiceCacheCount,  View.GONE);
			}

			// This runs on every default-layout build, whether or not the voice cache row was made
			// visible above.
			updateVoiceCacheCount();
			
			// The && chain stops at the first false test, so PocBridgeManager.isDmrDevice runs
			// only after the bridge dex is found and the device check has passed. Keep the dex
			// check first. The three rows shown here stay hidden on every device that fails any of
			// the tests.
			if(DexUtil.IsPocBridgeDexExist() && Config.isInricoDMRDevice() && PocBridgeManager.isDmrDevice(mainView)){
				setVisibility(RelativeLayout_GatewayMode,  View.VISIBLE);
				setVisibility(RelativeLayout_DualTransmissionMode,  View.VISIBLE);
				setVisibility(RelativeLayout_PocPriority,  View.VISIBLE);
			}else{
				setVisibility(RelativeLayout_GatewayMode,  View.GONE);
				setVisibility(RelativeLayout_DualTransmissionMode,  View.GONE);
				setVisibility(RelativeLayout_PocPriority,  View.GONE);
			}
			
			if(Config.isTS821DelayDevice()){
				setVisibility(RelativeLayout_PlayVoiceWhenRelay,  View.VISIBLE);
				setVisibility(RelativeLayout_RelayMode,  View.VISIBLE);
			}else{
				setVisibility(RelativeLayout_PlayVoiceWhenRelay,  View.GONE);
				setVisibility(RelativeLayout_RelayMode,  View.GONE);
			}
			
			// Version 590 shows the account and location mode rows and drops the Bluetooth state,
			// function and custom button rows. Every other version hides the account row and the
			// Bluetooth battery icon instead.
			if(Config.IsVersionType(590)){
				setVisibility(RelativeLayout_SetQxAccount,  View.VISIBLE);
				setVisibility(RelativeLayout_LocationMode,  View.VISIBLE);

				setVisibility(RelativeLayout_bluetoothState,  View.GONE);
				setVisibility(RelativeLayout_blueToothFunction,  View.GONE);
				setVisibility(RelativeLayout_customizePTTButton,  View.GONE);
				setVisibility(RelativeLayout_customizeSOSButton,  View.GONE);
			}else{
				 setVisibility(RelativeLayout_SetQxAccount,  View.GONE);
				 setVisibility(ImageView_bluetoothBattery,  View.GONE);
			}
			
			// Called on every default-layout build, including versions where the account row was
			// hidden just above.
			updateRTKQxAccount();

			if(Build.MODEL.equals("BSZ307") || Build.BOARD.equals("Z20")){
				setVisibility(RelativeLayout_ToOtherActivity,  View.VISIBLE);
				
				TextView_ActivityName.setText(mainView.getString(R.string.AlarmClock));
			}else{
				setVisibility(RelativeLayout_ToOtherActivity,  View.GONE);
			}
			
			if(Config.needOfflineRecording()){
				setVisibility(RelativeLayout_OfflineRecording,  View.VISIBLE);
			} else {
				setVisibility(RelativeLayout_OfflineRecording,  View.GONE);
			}
			
			if(Config.IsVersionType(262)){
				setVisibility(RelativeLayout_SafetyProtectionTime,  View.VISIBLE);
				
				// The click listener is attached only when the row is shown, so on other versions
				// the row never opens the safety time setting.
				RelativeLayout_SafetyProtectionTime.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setSafetyProtectionTime();
					}
				});
			} else {
				setVisibility(RelativeLayout_SafetyProtectionTime,  View.GONE);
			}
			
			// Each interval comes from preferences with its own default and is shown with its
			// circled index and the minutes label. For example, time1 = 15 gives the Time string,
			// then "①:15", then the Mins string, with no spaces added.
			int time1 = AndroidUtil.loadSharedPreferences(mainView, "AlarmTimeIntervalFirst", Constant.getDefaultAlarmTimeIntervalFirst());
			int time2 = AndroidUtil.loadSharedPreferences(mainView, "AlarmTimeIntervalSecond", Constant.getDefaultAlarmTimeIntervalSecond());
			int time3 = AndroidUtil.loadSharedPreferences(mainView, "AlarmTimeIntervalThird", Constant.getDefaultAlarmTimeIntervalThird());
			
			TextView_SafetyTime1.setText(mainView.getString(R.string.Time) + "①:" + time1 + mainView.getString(R.string.Mins));
			TextView_SafetyTime2.setText(mainView.getString(R.string.Time) + "②:" + time2 + mainView.getString(R.string.Mins));
			TextView_SafetyTime3.setText(mainView.getString(R.string.Time) + "③:" + time3 + mainView.getString(R.string.Mins));

			if(Config.needAutoUploadFile()){
				setVisibility(RelativeLayout_AutoDeleteAfterUploading,  View.VISIBLE);
				setVisibility(RelativeLayout_FileAutoUpload,  View.VISIBLE);
			}else{
				setVisibility(RelativeLayout_AutoDeleteAfterUploading,  View.GONE);
				setVisibility(RelativeLayout_FileAutoUpload,  View.GONE);
			}
			
			if(Config.isVP760Version() || Build.MODEL.equals("MEIZU 18") || Config.IsVersionType(627)){
				setVisibility(RelativeLayout_TimingReminderMode,  View.VISIBLE);
				
				// As with the safety time row, the listener exists only on the versions and model
				// that show this row.
				RelativeLayout_TimingReminderMode.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setReminderTime();
					}
				});
			} else {
				setVisibility(RelativeLayout_TimingReminderMode,  View.GONE);
			}
			
			// The stored reminder time is split into hours and minutes by /60 and %60. For
			// example, 510 shows as 8' 30''. Zero or a negative value shows the "click to set"
			// prompt instead, so a reminder at 0 minutes cannot be shown as a time.
			int timingReminderTime = AndroidUtil.loadSharedPreferences(mainView, Constant.TimingReminderTime, Constant.getDefaultTimingReminderTime());

			if(timingReminderTime > 0){
				int hours = timingReminderTime / 60;
				int minutes = timingReminderTime % 60;
				
				TextView_TimingReminderTime.setText(mainView.getString(R.string.Time) + ":" + hours +  "' " + minutes + "''");
			}else{
				TextView_TimingReminderTime.setText(mainView.getString(R.string.ClickSetTheTime));
			}
			
			// The upload-status row is hidden as a baseline before updateMyStatusView runs, so
			// anything that call changes happens on top of a hidden row.
			setVisibility(RelativeLayout_UploadMyStatus, View.GONE);

			updateMyStatusView();
			
			// The location information row is shown only on the named model or on version 583.
			if(!Build.MODEL.equals("H58P") && !Config.IsVersionType(583)){
				setVisibility(RelativeLayout_LocationInformation, View.GONE);
			}else{
				setVisibility(RelativeLayout_LocationInformation, View.VISIBLE);
			}
			
			// On this model the GPS-only upload row is hidden and the stored "UploadGPSOnly" flag
			// is forced to false each time the view is built. Switching it on from anywhere else
			// lasts only until the next initView.
			if(Build.MODEL.equals("Q-3588S")){
				setVisibility(RelativeLayout_uploadGPSOnly, View.GONE);
				setVisibility(RelativeLayout_LocationMode, View.VISIBLE);

				AndroidUtil.saveSharedPreferences(mainView, "UploadGPSOnly", false);
			}
			
			// Front photo size is offered on these device families and version 479. Rear photo
			// size below also covers version 598.
			if(Config.isW7FlashModel() || Config.isDSJP2CModel() || Config.IsVersionType(479)){
				setVisibility(RelativeLayout_PhotoPixels_Front, View.VISIBLE);
			}else{
				setVisibility(RelativeLayout_PhotoPixels_Front, View.GONE);
			}
			
			if(Config.isW7FlashModel() || Config.isDSJP2CModel() || Config.IsVersionType(479) || Config.IsVersionType(598)){
				setVisibility(RelativeLayout_PhotoPixels_Rear, View.VISIBLE);
			}else{
				setVisibility(RelativeLayout_PhotoPixels_Rear, View.GONE);
			}

			// The local logging row is always shown on the default layout. Tapping it asks the
			// service to upload the log rather than toggling anything by itself.
			setVisibility(RelativeLayout_EnableLocalLogging, View.VISIBLE);
			if(RelativeLayout_EnableLocalLogging != null){
				RelativeLayout_EnableLocalLogging.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mainView.getService().uploadPocLog();
					}
				});
			}
			
			// The RTK location row appears on only one model.
			if(Build.MODEL.equals("P9000")){
				setVisibility(RelativeLayout_UseRTKLocation, View.VISIBLE);
			}else{
				setVisibility(RelativeLayout_UseRTKLocation, View.GONE);
			}
			
			// Save-audio and storage-limit rows start visible on the default layout. Many rules
			// below hide saveAudio again.
			setVisibility(RelativeLayout_saveAudio, View.VISIBLE);
			setVisibility(RelativeLayout_LimitRemainingStorageSpace, View.VISIBLE);
		}
		
		// Everything from here to the end is skipped on a simple view version. On that version
		// only the layout inflate, the lookups, the WiFi manager rule and the default-layout block
		// run, and the seek bars get no maximum, stored value or listener.
		if(!Config.isSimpleViewVersion()){
			initDuplexSetting();
			
			if(Config.IsPeakPTTVersion()){
				setVisibility(RelativeLayout_NetworkStatusPrompt, View.VISIBLE);
			}else{
				setVisibility(RelativeLayout_NetworkStatusPrompt, View.GONE);
			}
			
			if(Build.MODEL.equals("PNC370SE")){
				setVisibility(RelativeLayout_ProtectionFunction, View.VISIBLE);
				setVisibility(RelativeLayout_ProtectionFunctionTime, View.VISIBLE);
			}else{
				setVisibility(RelativeLayout_ProtectionFunction, View.GONE);
				setVisibility(RelativeLayout_ProtectionFunctionTime, View.GONE);
			}
			
			// The MQTT address text is filled from preferences even when EnableMqtt() then hides
			// the row.
			if(TextView_MqttUrl != null){
				String MqttUrl = AndroidUtil.loadSharedPreferences(mainView, Constant.MqttUrl, Constant.getDefaultMqttUrl());
				TextView_MqttUrl.setText(MqttUrl);
			}
			
			if(Config.EnableMqtt()){
				AndroidUtil.setViewVisibility(RelativeLayout_MqttUrl, View.VISIBLE);
			}else{
				AndroidUtil.setViewVisibility(RelativeLayout_MqttUrl, View.GONE);
			}
			
			// The language row needs canChangeLanguage() and must not be version 270 or 523.
			if(Config.canChangeLanguage() && !Config.IsVersionType(270) && !Config.IsVersionType(523)){
				AndroidUtil.setViewVisibility(RelativeLayout_language, View.VISIBLE);
			}else{
				AndroidUtil.setViewVisibility(RelativeLayout_language, View.GONE);
			}
			
			// The privacy policy link text comes from preferences at a fixed size of 13. Its row
			// is shown only when both conditions below hold.
			if(TextView_privacyPolicyLink != null){
				String PrivacyPolicyLink = AndroidUtil.loadSharedPreferences(mainView, Constant.PrivacyPolicyLink, Constant.getDefaultPrivacyPolicyLink());
				TextView_privacyPolicyLink.setText(PrivacyPolicyLink);
				TextView_privacyPolicyLink.setTextSize(13);
			}

			if(Config.isToooairVersion() && AndroidUtil.isBigScreen(mainView)){
				AndroidUtil.setViewVisibility(RelativeLayout_privacyPolicy, View.VISIBLE);
			}else{
				AndroidUtil.setViewVisibility(RelativeLayout_privacyPolicy, View.GONE);
			}
			
			if(Config.VersionType == 310){
				AndroidUtil.setViewVisibility(RelativeLayout_Rollover, View.VISIBLE);
			}else{
				AndroidUtil.setViewVisibility(RelativeLayout_Rollover, View.GONE);
			}
			
			if(Config.VersionType == 342){
				AndroidUtil.setViewVisibility(RelativeLayout_Status, View.VISIBLE);
			}else{
				AndroidUtil.setViewVisibility(RelativeLayout_Status, View.GONE);
			}
			
			setVisibility(RelativeLayout_AutoPatrol, View.GONE);
			
			// The QR code icon follows the EnableAddBuddy preference at build time. Changing the
			// preference later does not update it until initView runs again.
			if(ImageView_qrcode != null){
				if(AndroidUtil.loadSharedPreferences(mainView, Constant.EnableAddBuddy, Constant.getDefaultEnableAddBuddy())){
					ImageView_qrcode.setVisibility(View.VISIBLE);
				}else{
					ImageView_qrcode.setVisibility(View.GONE);
				}
			}
			
			if(RelativeLayout_AudioSource != null) {
				RelativeLayout_AudioSource.setVisibility(View.VISIBLE);
			}
			
			// Each initView inflates a fresh layout, so the colon is appended once to the header
			// text the layout defines. Calling this a second time on the same inflated view would
			// add a second colon.
			TextView_expireDate_head.setText(TextView_expireDate_head.getText() + ":");
			TextView_account_head.setText(TextView_account_head.getText() + ":");
			TextView_name_head.setText(TextView_name_head.getText() + ":");
			
			if(TextView_Time_LastLocation != null){
				TextView_Time_LastLocation.setText(mainView.getString(R.string.Empty));
				// Text size 13 is applied only when neither enlarged text, a small screen nor
				// version 158 applies. Otherwise the layout's own size stays.
				if(!Config.needEnlargeTextSize() && !mainView.isSmallScreen() && Config.VersionType != 158){
					TextView_Time_LastLocation.setTextSize(13);
				}
			}
			
			if(TextView_Lng != null){
				TextView_Lng.setText(mainView.getString(R.string.Empty));
				TextView_Lat.setText(mainView.getString(R.string.Empty));
				if(!Config.needEnlargeTextSize() && !mainView.isSmallScreen() && Config.VersionType != 158){
					TextView_Lng.setTextSize(13);
					TextView_Lat.setTextSize(13);
				}
			}
			
			if(RelativeLayout_AutoExitPrivateCall != null){
				RelativeLayout_AutoExitPrivateCall.setVisibility(View.VISIBLE);
			}
			
			// The auto-return row follows the EnableAutoReturnDefaultGroup preference read at
			// build time. Version 484, 451 and the car driver rules can still hide it.
			if(AndroidUtil.loadSharedPreferences(mainView, Constant.EnableAutoReturnDefaultGroup, Constant.getDefaultEnableAutoReturnDefaultGroup()))
			{
				AndroidUtil.setViewVisibility(RelativeLayout_AutoReturnDefaultGroup, View.VISIBLE);
			}else{
				AndroidUtil.setViewVisibility(RelativeLayout_AutoReturnDefaultGroup, View.GONE);
			}
			
			if(RelativeLayout_BluetoothAudioMode != null){
				RelativeLayout_BluetoothAudioMode.setVisibility(View.GONE);
			}
			
			if (Config.ShowLoudnessEnhancerSetting()) {
				RelativeLayout_loudnessEnhance.setVisibility(View.VISIBLE);
			}else{
				RelativeLayout_loudnessEnhance.setVisibility(View.GONE);
			}

			// The send prompt rows start visible here and several version rules below hide them.
			// The receive prompt rows are settled only by the Nextel rule near the end.
			setVisibility(RelativeLayout_StartSendPrompt, View.VISIBLE);
			setVisibility(RelativeLayout_EndSendPrompt, View.VISIBLE);
			
			// Tapping the SPP row starts a connection attempt only when the service exists and no
			// SPP device is connected. While any device is connected, the tap does nothing.
			if(RelativeLayout_bluetoothSPP != null){
				RelativeLayout_bluetoothSPP.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mainView.getService() != null){
							if(MyBluetoothSPPManager.getInstance(mainView.getService()).getAlreadyConnectNames().size() == 0){
								MyBluetoothSPPManager.getInstance(mainView.getService()).tryConnectDevice();
							}
						}
					}
				});
			}
			
			// Starts the SPP row as "not connected" with the battery icon hidden. The icon is also
			// hidden in the default-layout block unless the version is 590.
			if(TextView_bluetoothSPP != null){
				TextView_bluetoothSPP.setGravity(Gravity.CENTER);
				TextView_bluetoothSPP.setText(mainView.getString(R.string.NotConnected));
				
				AndroidUtil.setViewVisibility(ImageView_bluetoothBattery, View.GONE);
			}
			
			// setMax has to run before setProgress because the bar clamps progress to its current
			// maximum. In the other order, a stored value above the default maximum of 100 would
			// be cut down to 100. The shared listener is attached after setProgress, so loading
			// the stored value does not reach mySeekBarChangeListener.
			int maxLoudnessEnhance = AndroidUtil.loadSharedPreferences(mainView, Constant.MaxLoudnessEnhance, Constant.getDefaultMaxLoudnessEnhance());
			SeekBar_loudnessEnhance.setMax(maxLoudnessEnhance);
			int loudnessEnhance = AndroidUtil.loadSharedPreferences(mainView, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
			SeekBar_loudnessEnhance.setProgress(loudnessEnhance);
			SeekBar_loudnessEnhance.setOnSeekBarChangeListener(mySeekBarChangeListener);

			if(SeekBar_BluetoothLoudnessEnhance != null){
				int maxBluetoothLoudnessEnhance = AndroidUtil.loadSharedPreferences(mainView, Constant.MaxBluetoothLoudnessEnhance, Constant.getDefaultMaxBluetoothLoudnessEnhance());
				SeekBar_BluetoothLoudnessEnhance.setMax(maxBluetoothLoudnessEnhance);
				int BluetoothLoudnessEnhance = AndroidUtil.loadSharedPreferences(mainView, Constant.BluetoothLoudnessEnhance, Constant.getDefaultBluetoothLoudnessEnhance());
				SeekBar_BluetoothLoudnessEnhance.setProgress(BluetoothLoudnessEnhance);
				SeekBar_BluetoothLoudnessEnhance.setOnSeekBarChangeListener(mySeekBarChangeListener);
			}

			// Recording volume never goes below 1. For example, with a stored value of 0,
			// setMin(1) and the check below both make the bar start at 1.
			if(SeekBar_RecordingVolume != null){
				SeekBar_RecordingVolume.setMax(Config.getMaxRecordVolume());
				SeekBar_RecordingVolume.setMin(1);
				int RecordingVolume = AndroidUtil.loadSharedPreferences(mainView, "RecordingVolume", Constant.getDefaultRecordingVolume());
				
				// On this model the floor is raised to 5, and a stored value under 5 is rewritten
				// as 5 in the preferences. The local RecordingVolume keeps the old number. For
				// example, a stored 3 saves 5, then setProgress(3) is clamped by the bar to its
				// minimum, so it still shows 5.
				if (Build.MODEL.equals("X100")) {
					SeekBar_RecordingVolume.setMin(5);
					
					if(RecordingVolume < 5){
						AndroidUtil.saveSharedPreferences(mainView, "RecordingVolume", 5);
					}
				}
				
				// This fallback covers zero or negative stored values on every other model. It
				// only changes what the bar shows; the preference keeps its stored value.
				if(RecordingVolume < 1){
					RecordingVolume = 1;
				}
				
				SeekBar_RecordingVolume.setProgress(RecordingVolume);
				SeekBar_RecordingVolume.setOnSeekBarChangeListener(mySeekBarChangeListener);
			}

			// Accepted range is 180 to 600, with 180 as the default. A stored value outside that
			// range, such as 60 or 900, is shown as 180. The stored preference is not rewritten
			// here.
			if(SeekBar_ProtectionFunctionTime != null){
				SeekBar_ProtectionFunctionTime.setMax(600);

				int ProtectionFunctionTime = AndroidUtil.loadSharedPreferences(mainView, Constant.ProtectionFunctionTime, 180);
				
				if(ProtectionFunctionTime < 180 || ProtectionFunctionTime > 600){
					ProtectionFunctionTime = 180;
				}
				
				SeekBar_ProtectionFunctionTime.setProgress(ProtectionFunctionTime);
				SeekBar_ProtectionFunctionTime.setOnSeekBarChangeListener(mySeekBarChangeListener);
			}

			int MaxVideoVolume = AndroidUtil.loadSharedPreferences(mainView, Constant.MaxVideoVolume, Constant.getDefaultMaxVideoVolume());
			if(SeekBar_VideoVolumeControl != null){
				SeekBar_VideoVolumeControl.setMax(MaxVideoVolume);

				int VideoVolume = AndroidUtil.loadSharedPreferences(mainView, "VideoVolume", Constant.getDefaultVideoVolume());
				Log.i(TAG, "VideoVolume:" + VideoVolume);

				// A stored video volume above the current maximum is saved back as the maximum.
				// The bar itself clamps the unchanged local value. For example, with a max of 10
				// and a stored 15, the preference becomes 10 and the bar shows 10.
				if(VideoVolume > MaxVideoVolume){
					AndroidUtil.saveSharedPreferences(mainView, "VideoVolume", MaxVideoVolume);
				}

				SeekBar_VideoVolumeControl.setProgress(VideoVolume);
				SeekBar_VideoVolumeControl.setOnSeekBarChangeListener(mySeekBarChangeListener);
			}
			
			// The name shows "not logged" until a login updates it. The account comes from
			// preferences and may be null when none was saved, in which case the TextView shows
			// empty text. Expiry date and its header stay hidden here.
			TextView_name.setText(mainView.getString(R.string.nowIsNotLogged));
			String account = AndroidUtil.loadSharedPreferences(mainView, "Account", null);
			TextView_account.setText(account);
			setVisibility(TextView_expireDate, View.GONE);
			setVisibility(TextView_expireDate_head, View.GONE);
			
			/*
		 	*更换滑块颜色
		 	* */
			if (Build.VERSION.SDK_INT >= 16) {
				// SeekBar.getThumb() exists only from API 16, hence the version guard around these
				// tints. The thumb and the progress drawable both get the info colour with
				// SRC_ATOP, so the drawable's own colour is replaced and its alpha is kept.
				SeekBar_loudnessEnhance.getThumb().setColorFilter(mainView.getResources().getColor(R.color.info), PorterDuff.Mode.SRC_ATOP);
				SeekBar_loudnessEnhance.getProgressDrawable().setColorFilter(mainView.getResources().getColor(R.color.info), PorterDuff.Mode.SRC_ATOP);
				SeekBar_volumeControl.getThumb().setColorFilter(mainView.getResources().getColor(R.color.info), PorterDuff.Mode.SRC_ATOP);
				SeekBar_volumeControl.getProgressDrawable().setColorFilter(mainView.getResources().getColor(R.color.info), PorterDuff.Mode.SRC_ATOP);
				SeekBar_promptVolumeControl.getThumb().setColorFilter(mainView.getResources().getColor(R.color.info), PorterDuff.Mode.SRC_ATOP);
				SeekBar_promptVolumeControl.getProgressDrawable().setColorFilter(mainView.getResources().getColor(R.color.info), PorterDuff.Mode.SRC_ATOP);

				if(SeekBar_RecordingVolume != null){
					SeekBar_RecordingVolume.getThumb().setColorFilter(mainView.getResources().getColor(R.color.info), PorterDuff.Mode.SRC_ATOP);
					SeekBar_RecordingVolume.getProgressDrawable().setColorFilter(mainView.getResources().getColor(R.color.info), PorterDuff.Mode.SRC_ATOP);
				}
				
				if(SeekBar_VideoVolumeControl != null){
					SeekBar_VideoVolumeControl.getThumb().setColorFilter(mainView.getResources().getColor(R.color.info), PorterDuff.Mode.SRC_ATOP);
					SeekBar_VideoVolumeControl.getProgressDrawable().setColorFilter(mainView.getResources().getColor(R.color.info), PorterDuff.Mode.SRC_ATOP);
				}

				if(SeekBar_BluetoothLoudnessEnhance != null){
					SeekBar_BluetoothLoudnessEnhance.getThumb().setColorFilter(mainView.getResources().getColor(R.color.info), PorterDuff.Mode.SRC_ATOP);
					SeekBar_BluetoothLoudnessEnhance.getProgressDrawable().setColorFilter(mainView.getResources().getColor(R.color.info), PorterDuff.Mode.SRC_ATOP);
				}
			}
			
			// The single prompt spinner row is hidden for everyone here and shown again only for
			// version 101, which hides the four separate prompt rows instead.
			RelativeLayout_prompt.setVisibility(View.GONE);
			
			RelativeLayout_bluetoothState.setOnClickListener(new BluetoothStateClickEvent());
			RelativeLayout_bluetoothState.setOnLongClickListener(new BluetoothStateLongClickEvent());
			
			// The version shown is the version name followed by Config.VersionType. For example, a
			// name of 2.5.1 with type 158 displays as 2.5.1.158.
			TextView_version.setText(AndroidUtil.getVersionName(mainView) + "." +Config.VersionType);
			
			setVolumeControl();
			
			// The prompt volume bar runs from 0 to 10. As with the other bars, the maximum is set
			// before the stored value so that value is not clamped against the default maximum.
			int PromptVolume = AndroidUtil.loadSharedPreferences(mainView, "PromptVolumeControl", Constant.getDefaultPromptVolume());
			SeekBar_promptVolumeControl.setMax(10);
			SeekBar_promptVolumeControl.setProgress(PromptVolume);
			SeekBar_promptVolumeControl.setOnSeekBarChangeListener(mySeekBarChangeListener);
			
			// params1 to params4 are kept in locals because the version 329 rule below changes
			// their width. Height is set to the dp30 dimension for each bar.
			ViewGroup.LayoutParams params1 = SeekBar_loudnessEnhance.getLayoutParams();
	        params1.height = AndroidUtil.getDp(mainView, R.dimen.dp30); 
	        SeekBar_loudnessEnhance.setLayoutParams(params1);
	        
	        if(SeekBar_BluetoothLoudnessEnhance != null){
		        ViewGroup.LayoutParams params1BT = SeekBar_BluetoothLoudnessEnhance.getLayoutParams();
		        params1BT.height = AndroidUtil.getDp(mainView, R.dimen.dp30);
		        SeekBar_BluetoothLoudnessEnhance.setLayoutParams(params1BT);
	        }
	        
	        ViewGroup.LayoutParams params2 = SeekBar_volumeControl.getLayoutParams();
	        params2.height = AndroidUtil.getDp(mainView, R.dimen.dp30); 
	        SeekBar_volumeControl.setLayoutParams(params2);
	        
	        ViewGroup.LayoutParams params3 = SeekBar_promptVolumeControl.getLayoutParams();
	        params3.height = AndroidUtil.getDp(mainView, R.dimen.dp30); 
	        SeekBar_promptVolumeControl.setLayoutParams(params3);
	        
	        ViewGroup.LayoutParams params4 = SeekBar_RecordingVolume.getLayoutParams();
	        params4.height = AndroidUtil.getDp(mainView, R.dimen.dp30); 
	        SeekBar_RecordingVolume.setLayoutParams(params4);
	        
	        if(SeekBar_VideoVolumeControl != null){
		        ViewGroup.LayoutParams params5 = SeekBar_VideoVolumeControl.getLayoutParams();
		        params5.height = AndroidUtil.getDp(mainView, R.dimen.dp30); 
		        SeekBar_VideoVolumeControl.setLayoutParams(params5);
	        }

	        if(Config.VersionType == 329){
	        	// These are the same LayoutParams objects already set on the bars above, so the
	        	// new width is read on the bar's next measure without another setLayoutParams
	        	// call. The spinner widths below work the same way, through getLayoutParams().
	        	params1.width = AndroidUtil.getDp(mainView, R.dimen.dp70);
	        	params2.width = AndroidUtil.getDp(mainView, R.dimen.dp70);
	        	params3.width = AndroidUtil.getDp(mainView, R.dimen.dp70);
	        	params4.width = AndroidUtil.getDp(mainView, R.dimen.dp70);
	        	
	        	if(SeekBar_BluetoothLoudnessEnhance != null){
	        		ViewGroup.LayoutParams params6 = SeekBar_BluetoothLoudnessEnhance.getLayoutParams();
	        		params6.width = AndroidUtil.getDp(mainView, R.dimen.dp70);
	        	}
	        	
	        	Spinner_StartSendPrompt.getLayoutParams().width = AndroidUtil.getDp(mainView, R.dimen.dp70);
				Spinner_EndSendPrompt.getLayoutParams().width = AndroidUtil.getDp(mainView, R.dimen.dp70);
				Spinner_StartReceivePrompt.getLayoutParams().width = AndroidUtil.getDp(mainView, R.dimen.dp70);
				Spinner_EndReceivePrompt.getLayoutParams().width = AndroidUtil.getDp(mainView, R.dimen.dp70);
				
				Spinner_AutoExitPrivateCall.getLayoutParams().width = AndroidUtil.getDp(mainView, R.dimen.dp70);
				Spinner_AutoReturnDefaultGroup.getLayoutParams().width = AndroidUtil.getDp(mainView, R.dimen.dp70);
				
				if(Spinner_LimitVideoTrafficMode != null){
					Spinner_LimitVideoTrafficMode.getLayoutParams().width = AndroidUtil.getDp(mainView, R.dimen.dp70);
				}
				
				if(Spinner_AutomaticScreenOff != null){
					Spinner_AutomaticScreenOff.getLayoutParams().width = AndroidUtil.getDp(mainView, R.dimen.dp70);
				}
				
				if(Spinner_AudioSource != null){
					Spinner_AudioSource.getLayoutParams().width = AndroidUtil.getDp(mainView, R.dimen.dp70);
				}

				if(Spinner_InfraredMode != null){
					Spinner_InfraredMode.getLayoutParams().width = AndroidUtil.getDp(mainView, R.dimen.dp70);
				}

				if(Spinner_language != null){
					Spinner_language.getLayoutParams().width = AndroidUtil.getDp(mainView, R.dimen.dp70);
				}
				
				if(SeekBar_VideoVolumeControl != null){
					SeekBar_VideoVolumeControl.getLayoutParams().width = AndroidUtil.getDp(mainView, R.dimen.dp70);
				}
			}

	        if(Config.isEvdenorPNCDevices()){
	        	RelativeLayout_standbyFlashingLight.setVisibility(View.VISIBLE);
	        	RelativeLayout_displayPTT.setVisibility(View.GONE);
	        }
	        
	        // All these spinners share myAdapterViewSelectedListener, so that listener has to tell
	        // them apart by the view it is given. Each one is wired only when its layout contains
	        // it.
	        if(Spinner_setVideoDispatcher != null){
        		Spinner_setVideoDispatcher.setOnItemSelectedListener(myAdapterViewSelectedListener);
        	}

	        if(Spinner_WatermarkLocation != null){
        		Spinner_WatermarkLocation.setOnItemSelectedListener(myAdapterViewSelectedListener);
        	}

	        if(Spinner_VideoChatObject != null){
        		Spinner_VideoChatObject.setOnItemSelectedListener(myAdapterViewSelectedListener);
        	}
	        
	        if(Spinner_UVCCameraFormat != null){
        		Spinner_UVCCameraFormat.setOnItemSelectedListener(myAdapterViewSelectedListener);
        	}
	        
	        if(Spinner_VideoSegmentationStorage != null){
	        	Spinner_VideoSegmentationStorage.setOnItemSelectedListener(myAdapterViewSelectedListener);
        	}
	        
	        if(Spinner_DefaultStorageLocation != null){
	        	Spinner_DefaultStorageLocation.setOnItemSelectedListener(myAdapterViewSelectedListener);
        	}
	        
	        if(Config.IsVersionType(588)){
	    		RelativeLayout_autoStartUI.setVisibility(View.GONE);
	    		RelativeLayout_BrightScreenWhenReceiving.setVisibility(View.GONE);

	    		RelativeLayout_speechPromptingStart.setVisibility(View.GONE);
	    		RelativeLayout_speechPromptingEnd.setVisibility(View.GONE);
	    		RelativeLayout_BrightScreenWhenCalling.setVisibility(View.GONE);
	        }
	        
	        if(!AndroidUtil.isLargeBigScreen(mainView)){
	        	RelativeLayout_bigPTT.setVisibility(View.GONE);
	        }
	        
        	// From here on, each rule only shows or hides rows and nothing resets them to the
        	// layout's defaults. A row's final state is whatever the last matching rule set, so a
        	// rule that must win has to come after the rules it overrides. Moving a block up or
        	// down changes what some devices and versions end up showing.
        	if(Config.VersionType == 31){
	        	Setting_View1.setVisibility(View.GONE);
	        	RelativeLayout_autoLogin.setVisibility(View.GONE);
	        	RelativeLayout_autoStartUI.setVisibility(View.GONE);
	        	
	    		RelativeLayout_saveAudio.setVisibility(View.GONE);
	    		RelativeLayout_busyAlert.setVisibility(View.GONE);
	    		RelativeLayout_speechPromptingStart.setVisibility(View.GONE);
	    		RelativeLayout_speechPromptingEnd.setVisibility(View.GONE);
	        	
	        	RelativeLayout_showNetworkSpeed.setVisibility(View.GONE);
	        	RelativeLayout_BrightScreenWhenReceiving.setVisibility(View.GONE);
	        	
	    		RelativeLayout_displayMicrophone.setVisibility(View.GONE);
	    		
	        	Setting_View4.setVisibility(View.GONE);
	    		RelativeLayout_customizePTTButton.setVisibility(View.GONE);
	    		RelativeLayout_customizeSOSButton.setVisibility(View.GONE);
	    		
	        	Setting_View7.setVisibility(View.GONE);
	        	RelativeLayout_exit.setVisibility(View.GONE);
	        }

        	// This follows the compile-time default from Constant, not the stored preference, so
        	// the row's visibility does not change with the user's setting.
        	if(Constant.getDefaultAutoVideoRecord()){
        		AndroidUtil.setViewVisibility(RelativeLayout_autoVideoRecord, View.VISIBLE);
			}else{
        		AndroidUtil.setViewVisibility(RelativeLayout_autoVideoRecord, View.GONE);
			}

        	if(Config.VersionType == 48 || Config.VersionType == 135){
	        	Setting_View1.setVisibility(View.GONE);
	        	RelativeLayout_autoLogin.setVisibility(View.GONE);
	        	RelativeLayout_autoStartUI.setVisibility(View.GONE);
	        	
	    		RelativeLayout_saveAudio.setVisibility(View.GONE);
	    		RelativeLayout_busyAlert.setVisibility(View.GONE);

	        	RelativeLayout_loudnessEnhance.setVisibility(View.GONE);
	        	RelativeLayout_volumeControl.setVisibility(View.GONE);
				RelativeLayout_promptVolumeControl.setVisibility(View.GONE);
	        	RelativeLayout_RecordingVolume.setVisibility(View.GONE);

	        	setVisibility(RelativeLayout_SoundMode, View.GONE);
				Setting_View3.setVisibility(View.GONE);
	        	RelativeLayout_showNetworkSpeed.setVisibility(View.GONE);
	        	RelativeLayout_BrightScreenWhenReceiving.setVisibility(View.GONE);

	    		RelativeLayout_displayMicrophone.setVisibility(View.GONE);
	    		RelativeLayout_bigPTT.setVisibility(View.GONE);
	    		RelativeLayout_displaySOS.setVisibility(View.GONE);
				setVisibility(RelativeLayout_EnterSpeakerGroup, View.GONE);
	        	RelativeLayout_displayPTT.setVisibility(View.GONE);
	        	RelativeLayout_ShowNameOnMap.setVisibility(View.GONE);

	        	Setting_View4.setVisibility(View.GONE);
	    		RelativeLayout_customizePTTButton.setVisibility(View.GONE);
	    		RelativeLayout_customizeSOSButton.setVisibility(View.GONE);
	    		
	        	Setting_View7.setVisibility(View.GONE);
	        	RelativeLayout_exit.setVisibility(View.GONE);
	        }
        
        	if(Config.VersionType == 80){
	        	RelativeLayout_autoStartUI.setVisibility(View.GONE);

	        	RelativeLayout_loudnessEnhance.setVisibility(View.GONE);
	        	RelativeLayout_volumeControl.setVisibility(View.GONE);
				RelativeLayout_promptVolumeControl.setVisibility(View.GONE);
	        	RelativeLayout_RecordingVolume.setVisibility(View.GONE);

	    		RelativeLayout_saveAudio.setVisibility(View.GONE);
	    		RelativeLayout_Speex.setVisibility(View.GONE);

	    		RelativeLayout_showNetworkSpeed.setVisibility(View.GONE);

	    		RelativeLayout_displayMicrophone.setVisibility(View.GONE);
	    		RelativeLayout_bigPTT.setVisibility(View.GONE);
	    		RelativeLayout_displaySOS.setVisibility(View.GONE);
				setVisibility(RelativeLayout_EnterSpeakerGroup, View.GONE);
	        	RelativeLayout_displayPTT.setVisibility(View.GONE);
	        	RelativeLayout_ShowNameOnMap.setVisibility(View.GONE);

	        	Setting_View4.setVisibility(View.GONE);
	        	RelativeLayout_customizePTTButton.setVisibility(View.GONE);
	        	RelativeLayout_customizeSOSButton.setVisibility(View.GONE);

				Setting_View5.setVisibility(View.GONE);
				RelativeLayout_versionUpdate.setVisibility(View.GONE);
	        }

        	if(Config.isYiLianVersion()){
        		RelativeLayout_loudnessEnhance.setVisibility(View.GONE);
	        	RelativeLayout_volumeControl.setVisibility(View.GONE);
        		RelativeLayout_RecordingVolume.setVisibility(View.GONE);
				RelativeLayout_promptVolumeControl.setVisibility(View.GONE);

	    		RelativeLayout_displayMicrophone.setVisibility(View.GONE);
	        	RelativeLayout_customizePTTButton.setVisibility(View.GONE);
	        	RelativeLayout_customizeSOSButton.setVisibility(View.GONE);

				RelativeLayout_saveAudio.setVisibility(View.GONE);
			}
	        
        	if(Config.VersionType == 102){
	        	Setting_View1.setVisibility(View.GONE);
	        	RelativeLayout_autoLogin.setVisibility(View.GONE);
	        	RelativeLayout_autoStartUI.setVisibility(View.GONE);

	        	Setting_View2.setVisibility(View.GONE);
	        	RelativeLayout_voiceBroadcast.setVisibility(View.GONE);
				RelativeLayout_speechPromptingStart.setVisibility(View.GONE);
				RelativeLayout_speechPromptingEnd.setVisibility(View.GONE);
	        	RelativeLayout_busyAlert.setVisibility(View.GONE);

	        	Setting_View3.setVisibility(View.GONE);
	        	RelativeLayout_BrightScreenWhenReceiving.setVisibility(View.GONE);
	        	RelativeLayout_showNetworkSpeed.setVisibility(View.GONE);
	        	RelativeLayout_versionUpdate.setVisibility(View.GONE);

	        	Setting_View4.setVisibility(View.GONE);
	    		Setting_View6.setVisibility(View.GONE);
	    		
	    		Setting_View5.setVisibility(View.VISIBLE);
	    		Setting_View7.setVisibility(View.GONE);
	    		
	    		// For version 102, dividers 5 and 7 become 1-pixel white lines on the black
	    		// background set below. LayoutParams height is in pixels, not dp.
	    		ViewGroup.LayoutParams view5Params = Setting_View5.getLayoutParams();
	    		view5Params.height = 1;
	    		Setting_View5.setLayoutParams(view5Params);
	    		Setting_View5.setBackgroundColor(mainView.getResources().getColor(R.color.white));
	    		
	    		ViewGroup.LayoutParams view7Params = Setting_View7.getLayoutParams();
	    		view7Params.height = 1;
	    		Setting_View7.setLayoutParams(view7Params);
	    		Setting_View7.setBackgroundColor(mainView.getResources().getColor(R.color.white));
	    		
	    		//基本信息区
	    		RelativeLayout_head.setBackgroundColor(mainView.getResources().getColor(R.color.black));
	    		
	    		//选项底部设置边框
	    		RelativeLayout_savePower.setBackgroundResource(AndroidUtil.getDrawableResourceId("border_bottom_black"));
	    		// Only this row is null-checked in this branch because not every layout has the
	    		// sleep row.
	    		if(RelativeLayout_EnableSleep != null){
	    			RelativeLayout_EnableSleep.setBackgroundResource(AndroidUtil.getDrawableResourceId("border_bottom_black"));
	    		}
	    		
	    		//退出按钮
	    		RelativeLayout_exit.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_transgray_black"));
	    		
	    		TextView_savePower.setTextColor(mainView.getResources().getColor(R.color.white));
	    		TextView_logout.setTextColor(mainView.getResources().getColor(R.color.white));

	    		setNameTextViewTextColor(mainView.getResources().getColor(R.color.white));
	    		TextView_account.setTextColor(mainView.getResources().getColor(R.color.white));

	    		View_Setting.setBackgroundColor(mainView.getResources().getColor(R.color.black));
	        }
	        
        	if(Config.VersionType == 90 || Config.VersionType == 130){
	        	RelativeLayout_displayMicrophone.setVisibility(View.GONE);
	        	Setting_View4.setVisibility(View.GONE);
	        	RelativeLayout_customizePTTButton.setVisibility(View.GONE);
	        	RelativeLayout_customizeSOSButton.setVisibility(View.GONE);
	        }

	        if(Config.VersionType == 106){
	    		Setting_View4.setVisibility(View.GONE);
	        	RelativeLayout_customizePTTButton.setVisibility(View.GONE);
	        	RelativeLayout_customizeSOSButton.setVisibility(View.GONE);
	        }

	        if(Config.VersionType == 125){
	        	RelativeLayout_displayMicrophone.setVisibility(View.GONE);
	        	Setting_View4.setVisibility(View.GONE);
	        	RelativeLayout_customizePTTButton.setVisibility(View.GONE);
	        	RelativeLayout_customizeSOSButton.setVisibility(View.GONE);
				RelativeLayout_saveAudio.setVisibility(View.GONE);

				RelativeLayout_loudnessEnhance.setVisibility(View.GONE);
				RelativeLayout_volumeControl.setVisibility(View.GONE);
				RelativeLayout_RecordingVolume.setVisibility(View.GONE);
				RelativeLayout_promptVolumeControl.setVisibility(View.GONE);
	        }

       	 	// When IsHome is true, the auto-start and microphone rows are hidden and the system
       	 	// settings entry is shown. Later rules for versions 158, 179 and 263 and for the
       	 	// JyZfyX6 devices hide it again.
       	 	if(AndroidUtil.IsHome(mainView)){
       	 		RelativeLayout_autoStartUI.setVisibility(View.GONE);
				RelativeLayout_displayMicrophone.setVisibility(View.GONE);
				
       	 		RelativeLayout_systemSetting.setVisibility(View.VISIBLE);
       	 	}else{
       	 		RelativeLayout_systemSetting.setVisibility(View.GONE);
       	 	}
       	 	
       	 	if(Config.VersionType == 101){
       	 		RelativeLayout_prompt.setVisibility(View.VISIBLE);
       	 		
       	 	 	setVisibility(RelativeLayout_StartSendPrompt, View.GONE);
       	 		setVisibility(RelativeLayout_EndSendPrompt, View.GONE);
       	 		setVisibility(RelativeLayout_StartReceivePrompt, View.GONE);
       	 		setVisibility(RelativeLayout_EndReceivePrompt, View.GONE);
       	 	}

       	 	if(Config.VersionType == 90 || Config.VersionType == 106 || Config.VersionType == 25){
       	 		RelativeLayout_loudnessEnhance.setVisibility(View.GONE);
       	 	}
        	
       	 	if(Config.IsZfyVersion()){
    			ImageView_setting_back.setVisibility(View.VISIBLE);

        		RelativeLayout_displaySOS.setVisibility(View.GONE);
        		RelativeLayout_displayPTT.setVisibility(View.GONE);
        		RelativeLayout_bigPTT.setVisibility(View.GONE);
        		RelativeLayout_customizePTTButton.setVisibility(View.GONE);
        		RelativeLayout_customizeSOSButton.setVisibility(View.GONE);
        	}else{
        		ImageView_setting_back.setVisibility(View.GONE);
        	}
        	
        	// The SOS display row is hidden whenever the device cannot send SOS, after any earlier
        	// rule that showed it.
        	if(!Config.CanSendSOS(mainView)){
        		RelativeLayout_displaySOS.setVisibility(View.GONE);
        	}
        	
        	if(Config.VersionType == 151 || Config.VersionType == 312){
        		RelativeLayout_AudioSource.setVisibility(View.GONE);
        		
        		RelativeLayout_loudnessEnhance.setVisibility(View.GONE);
    			RelativeLayout_volumeControl.setVisibility(View.GONE);
        		RelativeLayout_RecordingVolume.setVisibility(View.GONE);
    			RelativeLayout_promptVolumeControl.setVisibility(View.GONE);
    			
    			RelativeLayout_saveAudio.setVisibility(View.GONE);
    			RelativeLayout_BrightScreenWhenCalling.setVisibility(View.GONE);
        	}
        	
        	// When Bluetooth settings are off, all Bluetooth rows go, including the SPP row and
        	// the audio mode row.
        	if(!Config.ShowBluetoothSetting()){
        		RelativeLayout_bluetoothState.setVisibility(View.GONE);
				RelativeLayout_blueToothFunction.setVisibility(View.GONE);
				setVisibility(RelativeLayout_bluetoothSPP, View.GONE);
				
				if(RelativeLayout_BluetoothAudioMode != null){
					RelativeLayout_BluetoothAudioMode.setVisibility(View.GONE);
				}
        	}
        	
        	// This runs after the IsHome rule, so version 158 loses the system settings entry even
        	// when the app is the home screen.
        	if(Config.VersionType == 158){
				RelativeLayout_systemSetting.setVisibility(View.GONE);
        	}
        	
        	// With the big PTT display on, the separate display-PTT switch is hidden.
        	if(isBigPTT){
        		RelativeLayout_displayPTT.setVisibility(View.GONE);
        	}

        	if(Config.VersionType == 179){
        		RelativeLayout_checkIn.setVisibility(View.GONE);
        		setVisibility(RelativeLayout_checkInBluetooth, View.GONE);

        		RelativeLayout_patrolReminder.setVisibility(View.GONE);
        		RelativeLayout_AutoPatrol.setVisibility(View.GONE);
        		
        		AndroidUtil.setViewVisibility(RelativeLayout_patrolRecord, View.GONE);
        		AndroidUtil.setViewVisibility(RelativeLayout_patrolPointQuery, View.GONE);

        		RelativeLayout_loudnessEnhance.setVisibility(View.GONE);
        		RelativeLayout_voiceBroadcast.setVisibility(View.GONE);
        		RelativeLayout_messageBroadcast.setVisibility(View.GONE);

        		RelativeLayout_speechPromptingStart.setVisibility(View.GONE);
        		RelativeLayout_speechPromptingEnd.setVisibility(View.GONE);

        		RelativeLayout_busyAlert.setVisibility(View.GONE);
        		RelativeLayout_saveAudio.setVisibility(View.GONE);
        		RelativeLayout_Speex.setVisibility(View.GONE);
        		RelativeLayout_displaySOS.setVisibility(View.GONE);

        		AndroidUtil.setViewVisibility(RelativeLayout_EnterSpeakerGroup, View.GONE);
        		RelativeLayout_displayPTT.setVisibility(View.GONE);
        		RelativeLayout_bigPTT.setVisibility(View.GONE);
        		RelativeLayout_BrightScreenWhenReceiving.setVisibility(View.GONE);
        		RelativeLayout_ShowNameOnMap.setVisibility(View.GONE);
        		RelativeLayout_ShowOfflineUser.setVisibility(View.GONE);
        		RelativeLayout_showNetworkSpeed.setVisibility(View.GONE);
        		RelativeLayout_customizeSOSButton.setVisibility(View.GONE);
        		RelativeLayout_blueToothFunction.setVisibility(View.GONE);
        		RelativeLayout_systemSetting.setVisibility(View.GONE);
        		
        		RelativeLayout_savePower.setVisibility(View.GONE);
        		
        		AndroidUtil.setViewVisibility(RelativeLayout_EnableSleep, View.GONE);
        		
        		RelativeLayout_map.setVisibility(View.GONE);
        	}

        	if(!Config.ShowCustomButtonSetting(mainView)){
        		RelativeLayout_customizePTTButton.setVisibility(View.GONE);
        		RelativeLayout_customizeSOSButton.setVisibility(View.GONE);
        	}
        	
        	if(Config.VersionType == 189){
        		RelativeLayout_ShowNameOnMap.setVisibility(View.GONE);
        	}
        	
        	// For version 198 the power-saving rows are hidden and "SavePower" is written as false
        	// on every build. Any earlier stored true is lost here.
        	if(Config.VersionType == 198){
    			RelativeLayout_savePower.setVisibility(View.GONE);
    			AndroidUtil.setViewVisibility(RelativeLayout_EnableSleep, View.GONE);
    			
    			AndroidUtil.saveSharedPreferences(mainView, "SavePower", false);
        	}
        	
        	if(Config.isYiLianVersion()){
        		AndroidUtil.setViewVisibility(RelativeLayout_EnableSleep, View.GONE);
        	}
        	
        	if(android.os.Build.BOARD.equals("DJ016")){
        		RelativeLayout_displayMicrophone.setVisibility(View.GONE);
        		RelativeLayout_displaySOS.setVisibility(View.GONE);
				setVisibility(RelativeLayout_EnterSpeakerGroup, View.GONE);
        		RelativeLayout_displayPTT.setVisibility(View.GONE);
        		RelativeLayout_customizeSOSButton.setVisibility(View.GONE);
        		RelativeLayout_customizePTTButton.setVisibility(View.GONE);
        		RelativeLayout_autoStartUI.setVisibility(View.GONE);
            	RelativeLayout_showNetworkSpeed.setVisibility(View.GONE);
            	
            	Setting_View4.setVisibility(View.GONE);
        	}
        	
        	if(Config.VersionType == 154  || Config.VersionType == 173){
        		RelativeLayout_style.setVisibility(View.VISIBLE);

        		RelativeLayout_saveAudio.setVisibility(View.GONE);
        	}
        	
        	// Small screens get the style row unless this is a Zfy version. The car driver rule
        	// below can hide it again.
        	if(mainView.isSmallScreen() && !Config.IsZfyVersion()){
        		RelativeLayout_style.setVisibility(View.VISIBLE);
        	}
        	
        	if(Config.VersionType == 214){
        		RelativeLayout_displayMicrophone.setVisibility(View.GONE);
        		RelativeLayout_displaySOS.setVisibility(View.GONE);
				setVisibility(RelativeLayout_EnterSpeakerGroup, View.GONE);
        		RelativeLayout_displayPTT.setVisibility(View.GONE);
        		RelativeLayout_customizeSOSButton.setVisibility(View.GONE);
        		RelativeLayout_customizePTTButton.setVisibility(View.GONE);
        		RelativeLayout_autoStartUI.setVisibility(View.GONE);
            	RelativeLayout_showNetworkSpeed.setVisibility(View.GONE);
            	Setting_View3.setVisibility(View.GONE);
            	
            	Setting_View4.setVisibility(View.GONE);
            	RelativeLayout_checkIn.setVisibility(View.GONE);
            	setVisibility(RelativeLayout_checkInBluetooth, View.GONE);
            	Setting_View6.setVisibility(View.GONE);

            	setVisibility(RelativeLayout_fanFunction, View.VISIBLE);

            	if(!Config.IsVersionType(319)){
            		setVisibility(RelativeLayout_versionUpdate, View.GONE);
            	}
        	}

        	// Non-touch devices lose every row that only affects on-screen controls.
        	if(!Config.isTouchScreenDevice(mainView)){
        		setVisibility(RelativeLayout_SoundMode, View.GONE);
        		RelativeLayout_displayMicrophone.setVisibility(View.GONE);
        		RelativeLayout_displaySOS.setVisibility(View.GONE);
				setVisibility(RelativeLayout_EnterSpeakerGroup, View.GONE);
        		RelativeLayout_displayPTT.setVisibility(View.GONE);
        		RelativeLayout_bigPTT.setVisibility(View.GONE);
            	RelativeLayout_showNetworkSpeed.setVisibility(View.GONE);
        	}
 
        	if(Config.forceUseSpeex()){
        		RelativeLayout_Speex.setVisibility(View.GONE);
        	}
        	
        	if(Config.VersionType == 84){
        		RelativeLayout_displayMicrophone.setVisibility(View.GONE);
        		RelativeLayout_displaySOS.setVisibility(View.GONE);
				setVisibility(RelativeLayout_EnterSpeakerGroup, View.GONE);
        		RelativeLayout_displayPTT.setVisibility(View.GONE);
        		RelativeLayout_customizeSOSButton.setVisibility(View.GONE);
        		RelativeLayout_customizePTTButton.setVisibility(View.GONE);
        		RelativeLayout_autoStartUI.setVisibility(View.GONE);
            	RelativeLayout_showNetworkSpeed.setVisibility(View.GONE);
            	RelativeLayout_bluetoothState.setVisibility(View.GONE);
    			RelativeLayout_blueToothFunction.setVisibility(View.GONE);
            	Setting_View3.setVisibility(View.GONE);
            	
            	Setting_View4.setVisibility(View.GONE);
            	RelativeLayout_checkIn.setVisibility(View.GONE);
            	setVisibility(RelativeLayout_checkInBluetooth, View.GONE);
            	Setting_View6.setVisibility(View.GONE);
            	
        		RelativeLayout_loudnessEnhance.setVisibility(View.GONE);
            	RelativeLayout_volumeControl.setVisibility(View.GONE);
        		RelativeLayout_RecordingVolume.setVisibility(View.GONE);
				RelativeLayout_promptVolumeControl.setVisibility(View.GONE);
        	}
        	
        	// With a dynamic heartbeat, the power control and sleep rows are hidden.
        	if(Config.isDynamicHeartbeat()){
        		RelativeLayout_savePowerControl.setVisibility(View.GONE);
        		AndroidUtil.setViewVisibility(RelativeLayout_EnableSleep, View.GONE);
        	}
        	
        	if(RelativeLayout_AppList != null){
        		if(Config.VersionType == 263){
        			RelativeLayout_AppList.setVisibility(View.VISIBLE);
        			// For version 263 the app list entry takes the place of the system settings
        			// entry, even when IsHome showed it.
        			RelativeLayout_systemSetting.setVisibility(View.GONE);
        		}else{
        			RelativeLayout_AppList.setVisibility(View.GONE);
        		}
        	}
        	
        	if(Config.VersionType == 263 || Config.VersionType == 248){
	    		
  	        	RelativeLayout_autoLogin.setVisibility(View.GONE);

        		RelativeLayout_saveAudio.setVisibility(View.GONE);
        		RelativeLayout_busyAlert.setVisibility(View.GONE);
    			RelativeLayout_speechPromptingStart.setVisibility(View.GONE);
    			RelativeLayout_speechPromptingEnd.setVisibility(View.GONE);
  	        	RelativeLayout_showNetworkSpeed.setVisibility(View.GONE);
  	        	RelativeLayout_BrightScreenWhenReceiving.setVisibility(View.GONE);
				setVisibility(RelativeLayout_StartSendPrompt, View.GONE);
        		setVisibility(RelativeLayout_EndSendPrompt, View.GONE);
        		setVisibility(RelativeLayout_StartReceivePrompt, View.GONE);
        		setVisibility(RelativeLayout_EndReceivePrompt, View.GONE);
				RelativeLayout_messageBroadcast.setVisibility(View.GONE);

  	        	RelativeLayout_Speex.setVisibility(View.GONE);
  	        	RelativeLayout_ShowOfflineUser.setVisibility(View.GONE);

  	        	setVisibility(RelativeLayout_bluetoothSPP, View.GONE);
  	        	RelativeLayout_blueToothFunction.setVisibility(View.GONE);
  	        	RelativeLayout_bluetoothState.setVisibility(View.GONE);
  	        	setVisibility(RelativeLayout_InternalStorage, View.GONE);

	    		Setting_View4.setVisibility(View.GONE);
	    		RelativeLayout_customizePTTButton.setVisibility(View.GONE);
	    		RelativeLayout_customizeSOSButton.setVisibility(View.GONE);
	    		
	        	Setting_View7.setVisibility(View.GONE);
	        	RelativeLayout_exit.setVisibility(View.GONE);
	        	
	        	Setting_View1.setVisibility(View.GONE);
  	        	Setting_View5.setVisibility(View.GONE);
  	        	Setting_View6.setVisibility(View.GONE);
        	}
        	
        	if(Config.isSHX6900Devices()){
        		RelativeLayout_displayPTT.setVisibility(View.GONE);
        	}

        	if(Config.isJyZfyX6()){
        		RelativeLayout_systemSetting.setVisibility(View.GONE);
        	}
        	
        	if(Config.VersionType == 262){
        		RelativeLayout_setPromptedUser.setVisibility(View.VISIBLE);
        		
        		setVisibility(RelativeLayout_saveAudio, View.GONE);
        		
        		setVisibility(RelativeLayout_AudioSource, View.GONE);
        	}

        	if(Config.VersionType == 270){
        		RelativeLayout_exit.setVisibility(View.GONE);
        	}
        	
        	// Version 275 writes "Speex" as false on every build and removes the switch, so the
        	// setting cannot be turned back on from this screen.
        	if(Config.VersionType == 275){
        		AndroidUtil.saveSharedPreferences(mainView, "Speex", false);
        		RelativeLayout_Speex.setVisibility(View.GONE);
        	}
        	
        	if(!Config.isTouchScreenDevice(mainView)){
        		setVisibility(RelativeLayout_SoundMode, View.GONE);
        		RelativeLayout_displayMicrophone.setVisibility(View.GONE);
        		RelativeLayout_displaySOS.setVisibility(View.GONE);
				setVisibility(RelativeLayout_EnterSpeakerGroup, View.GONE);
        	}
        	
        	if(Config.VersionType == 274){
        		RelativeLayout_exit.setVisibility(View.GONE);
        	}
            
            // When the 2-second heartbeat is forced by preference, all power-saving rows are
            // hidden, whatever the version rules above decided.
            if(AndroidUtil.loadSharedPreferences(mainView, Constant.Force2SHeartTime, Constant.getDefaultForce2SHeartTime())){
            	RelativeLayout_savePower.setVisibility(View.GONE);
            	AndroidUtil.setViewVisibility(RelativeLayout_savePowerControl, View.GONE);
            	AndroidUtil.setViewVisibility(RelativeLayout_EnableSleep, View.GONE);
            }
            
            if(Config.VersionType == 270){
        		RelativeLayout_loudnessEnhance.setVisibility(View.GONE);
        		RelativeLayout_volumeControl.setVisibility(View.GONE);
    			RelativeLayout_promptVolumeControl.setVisibility(View.GONE);
    			RelativeLayout_RecordingVolume.setVisibility(View.GONE);
    		}
            
            // Small screens drop the on-screen control rows. The network speed row stays only for
            // a Zfy version.
            if(mainView.isSmallScreen()){
            	RelativeLayout_displayMicrophone.setVisibility(View.GONE);
        		setVisibility(RelativeLayout_SoundMode, View.GONE);
        		
        		Setting_View4.setVisibility(View.GONE);
        		RelativeLayout_customizePTTButton.setVisibility(View.GONE);
        		RelativeLayout_customizeSOSButton.setVisibility(View.GONE);
        		
        		if(!Config.IsZfyVersion()){
        			RelativeLayout_showNetworkSpeed.setVisibility(View.GONE);
        		}
            }

			if(Config.VersionType == 43  ||  Config.VersionType == 208){
	        	RelativeLayout_Speex.setVisibility(View.GONE);
			}

			if(!Config.canControlScreenOnWhenCalling()){
				RelativeLayout_BrightScreenWhenCalling.setVisibility(View.GONE);
			}
			
			if(Config.noNeedScreenOnWhenReceiving()){
				RelativeLayout_BrightScreenWhenReceiving.setVisibility(View.GONE);
			}
			
			if(Build.MODEL.equals("QM025")){
				RelativeLayout_saveAudio.setVisibility(View.GONE);
			}

			if(Config.VersionType == 416){
				RelativeLayout_saveAudio.setVisibility(View.GONE);
			}

			// The standby display row is hidden by default and shown only for the named model and
			// the SHX6900 devices.
			if(RelativeLayout_StandbyDisplay != null){
				RelativeLayout_StandbyDisplay.setVisibility(View.GONE);
				
				if(Build.MODEL.equals("N33") || Config.isSHX6900Devices()){
					RelativeLayout_StandbyDisplay.setVisibility(View.VISIBLE);
				}
			}

			if(Config.isFangyuanVersion()){
				RelativeLayout_BrightScreenWhenCalling.setVisibility(View.GONE);
			}
			
			// The PTT limit row needs needLimitPTTTime(), except on version 451, where it is shown
			// again below.
			if(!Config.needLimitPTTTime()){
				RelativeLayout_PTTLimitTime.setVisibility(View.GONE);
			}
        	
             // The receive-SOS row is always hidden here; no later rule in this method shows it.
             RelativeLayout_ReceiveSOS.setVisibility(View.GONE);
             
             if(Config.IsVersionType(48) ){
            	 setVisibility(RelativeLayout_adaptiveDecoding, View.VISIBLE);
             }

        	 // The expandable settings section is set up only when the show type is 2.
        	 if(Config.getSettingShowType() == 2){
        		 initExpandSetting();
        	 }
        	 
        	 updateStorageInfo();
        	 
        	 updateTTSEngineVisibility();

        	 if(Config.VersionType == 329){
        		 View_Setting.setPadding(15, View_Setting.getPaddingTop(), 15, 15);
        	 }
        	 
        	 // The instanceof checks are needed because some layouts declare a plain TextView for
        	 // these ids. Only a MarqueeTextView gets the focused flag.
        	 if(TextView_name instanceof MarqueeTextView){
 				((MarqueeTextView)TextView_name).setIsFocused(true);
 			}
 			
 			if(TextView_account instanceof MarqueeTextView){
 				((MarqueeTextView)TextView_account).setIsFocused(true);
 			}
 			
 			if(TextView_expireDate instanceof MarqueeTextView){
 				((MarqueeTextView)TextView_expireDate).setIsFocused(true);
 			}
 			
 			// When the MIC PTT audio source is forced, the audio source row is hidden. On small
 			// screens, the rule near the end can still bring it back for the listed models and
 			// versions.
 			if(Config.forceUseMICPTTAduioSource() && RelativeLayout_AudioSource != null){
 				RelativeLayout_AudioSource.setVisibility(View.GONE);
 			}

 			if(RelativeLayout_DefaultMenu != null && android.os.Build.BOARD.equals("DJ016")){
        		RelativeLayout_DefaultMenu.setVisibility(View.VISIBLE);
        	}
			// The app settings row is always hidden when the layout has it.
			if (RelativeLayout_AppSetting != null) {
				RelativeLayout_AppSetting.setVisibility(View.GONE);
			}
			
			// The enable-PTT row exists in the UI only for version 139.
			if(RelativeLayout_EnablePTT != null){
				if(Config.VersionType == 139){
					RelativeLayout_EnablePTT.setVisibility(View.VISIBLE);
				}else{
					RelativeLayout_EnablePTT.setVisibility(View.GONE);
				}
			}

			if(RelativeLayout_customizeLastVoiceButton != null){
				if(Config.VersionType == 341){
					RelativeLayout_customizeLastVoiceButton.setVisibility(View.VISIBLE);
				}else{
					RelativeLayout_customizeLastVoiceButton.setVisibility(View.GONE);
				}
			}
			
			if(Config.VersionType == 270){
				RelativeLayout_saveAudio.setVisibility(View.GONE);
				RelativeLayout_messageBroadcast.setVisibility(View.GONE);
				
				RelativeLayout_BrightScreenWhenCalling.setVisibility(View.GONE);
	        	RelativeLayout_BrightScreenWhenReceiving.setVisibility(View.GONE);

			}

			if(Config.VersionType == 359){
				AndroidUtil.setViewVisibility(RelativeLayout_RecordingVolume, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_volumeControl, View.GONE);
			}
			
			// Tapping the UVC camera row asks the service's UVC camera manager for permission; it
			// does not open the camera from here.
			if(RelativeLayout_UVCCamera != null){
				RelativeLayout_UVCCamera.setOnClickListener(new View.OnClickListener() {
	        		@Override
	        		public void onClick(View v) {
	        			mainView.getService().getUVCCameraManager().requestPermission();
	        		}
	        	});
			}
        	
			if(Config.VersionType == 370){
				AndroidUtil.setViewVisibility(RelativeLayout_speechPromptingEnd, View.GONE);
				
				AndroidUtil.setViewVisibility(RelativeLayout_StartSendPrompt, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_EndSendPrompt, View.GONE);
				setVisibility(RelativeLayout_StartReceivePrompt, View.GONE);
				setVisibility(RelativeLayout_EndReceivePrompt, View.GONE);
			}
			
			if(Config.VersionType == 353 || Config.IsVersionType(550)){
				AndroidUtil.setViewVisibility(RelativeLayout_autoStartUI, View.GONE);
			}
			
			if(!Config.enableMessageFunction()){
				AndroidUtil.setViewVisibility(RelativeLayout_messageBroadcast, View.GONE);
			}

			if(Build.MODEL.equals("RG360")){
				AndroidUtil.setViewVisibility(RelativeLayout_displayMicrophone, View.GONE);
			}

			if(Build.MODEL.equals("DATANG T31")){
				AndroidUtil.setViewVisibility(RelativeLayout_AudioSource, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_volumeControl, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_RecordingVolume, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_promptVolumeControl, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_loudnessEnhance, View.GONE);
			}

			// Version 341 shows the SOS button row again. This overrides earlier hides from
			// ShowCustomButtonSetting, the small-screen rule and the version-specific rules above.
			// Only the model and version rules further down can hide it again.
			if(Config.VersionType == 341){
				AndroidUtil.setViewVisibility(RelativeLayout_StartSendPrompt, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_EndSendPrompt, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_customizeSOSButton, View.VISIBLE);
				setVisibility(RelativeLayout_StartReceivePrompt, View.GONE);
				setVisibility(RelativeLayout_EndReceivePrompt, View.GONE);

				AndroidUtil.setViewVisibility(RelativeLayout_speechPromptingEnd, View.GONE);
			}

			if(!Config.needShowEnableSleep()){
				AndroidUtil.setViewVisibility(RelativeLayout_EnableSleep, View.GONE);
			}

			// The fall alarm row follows needShowFallAlarm(). The four alarm detail rows below
			// follow showAlarmSettingView() on their own, so they can appear without the fall
			// alarm switch.
			if(Config.needShowFallAlarm(mainView)){
				AndroidUtil.setViewVisibility(RelativeLayout_FallAlarm, View.VISIBLE);
			}else{
				AndroidUtil.setViewVisibility(RelativeLayout_FallAlarm, View.GONE);
			}
			
			if(Config.showAlarmSettingView()){
				setVisibility(RelativeLayout_FallTiltAngle, View.VISIBLE);
				setVisibility(RelativeLayout_SendAlarmDelayTime, View.VISIBLE);
				setVisibility(RelativeLayout_TriggerAlarmDelayTime, View.VISIBLE);
				setVisibility(RelativeLayout_ReceiveFallAlerts, View.VISIBLE);
			}else{
				setVisibility(RelativeLayout_FallTiltAngle, View.GONE);
				setVisibility(RelativeLayout_SendAlarmDelayTime, View.GONE);
				setVisibility(RelativeLayout_TriggerAlarmDelayTime, View.GONE);
				setVisibility(RelativeLayout_ReceiveFallAlerts, View.GONE);
			}

			if(Config.VersionType == 371 || Config.VersionType == 530 || Build.MODEL.equals("M2") || Build.MODEL.equals("VT680Q") || Build.MODEL.equals("VT980Q") || Config.IsVersionType(583) || Config.IsVersionType(618) || Config.isDSJP2CModel() || Build.MODEL.equals("DSJ-AWM") || Config.isNJXZ2Device() || Config.VersionType == 459){
				AndroidUtil.setViewVisibility(RelativeLayout_UDiskMode, View.VISIBLE);
			}else{
				AndroidUtil.setViewVisibility(RelativeLayout_UDiskMode, View.GONE);
			}

			if(Config.VersionType == 389){
				AndroidUtil.setViewVisibility(RelativeLayout_autoLogOff, View.VISIBLE);
			}else{
				AndroidUtil.setViewVisibility(RelativeLayout_autoLogOff, View.GONE);
			}

			// This shows the always-on screen row again on this model, after the model rule in the
			// default-layout block may have hidden it.
			if(Build.MODEL.equals("A7")){
				AndroidUtil.setViewVisibility(RelativeLayout_keepScreenOnAllTime, View.VISIBLE);
			}
			
			if(Config.isQuanShengMaxDevice()){
				RelativeLayout_voiceBroadcast.setVisibility(View.GONE);
			}
			
			if(Build.MODEL.equals("SHX9400")){
				// When the system touch UI value is anything but "1", the touch-only rows are
				// hidden, as on non-touch devices. The rows after this block are hidden on this
				// model either way.
				if(!AndroidUtil.getSyatemTouchUI().equals("1")){
					RelativeLayout_displayMicrophone.setVisibility(View.GONE);
					RelativeLayout_displaySOS.setVisibility(View.GONE);
					setVisibility(RelativeLayout_EnterSpeakerGroup, View.GONE);
					RelativeLayout_displayPTT.setVisibility(View.GONE);
					RelativeLayout_customizeSOSButton.setVisibility(View.GONE);
					RelativeLayout_customizePTTButton.setVisibility(View.GONE);
					RelativeLayout_autoStartUI.setVisibility(View.GONE);
					RelativeLayout_showNetworkSpeed.setVisibility(View.GONE);
					RelativeLayout_checkIn.setVisibility(View.GONE);
					setVisibility(RelativeLayout_checkInBluetooth, View.GONE);
					RelativeLayout_BrightScreenWhenCalling.setVisibility(View.GONE);
					RelativeLayout_BrightScreenWhenReceiving.setVisibility(View.GONE);
				}
				RelativeLayout_AudioSource.setVisibility(View.GONE);
				RelativeLayout_messageBroadcast.setVisibility(View.GONE);
				RelativeLayout_bluetoothState.setVisibility(View.GONE);
				RelativeLayout_blueToothFunction.setVisibility(View.GONE);
				// Only the switch itself is made visible here, not RelativeLayout_saveAudio, so
				// the row's own visibility from earlier rules still decides whether it appears.
				Switch_saveAudio.setVisibility(View.VISIBLE);
				AndroidUtil.setViewVisibility(RelativeLayout_clearRecord, View.VISIBLE);
			}
			
			// When the seek bars cannot be controlled, every volume and loudness row is hidden,
			// including the Bluetooth loudness row where the layout has it.
			if(!Config.canControlSeekBar()){
				RelativeLayout_RecordingVolume.setVisibility(View.GONE);
				RelativeLayout_promptVolumeControl.setVisibility(View.GONE);
				RelativeLayout_loudnessEnhance.setVisibility(View.GONE);
				RelativeLayout_volumeControl.setVisibility(View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_BluetoothLoudnessEnhance, View.GONE);
			}
			
			if(Build.MODEL.equals("tvz580")){
				RelativeLayout_volumeControl.setVisibility(View.GONE);
			}
			
			if (Build.MODEL.equals("L5")) {
				RelativeLayout_volumeControl.setVisibility(View.GONE);
			}

			if(Config.VersionType == 416){
				RelativeLayout_voiceBroadcast.setVisibility(View.GONE);
				RelativeLayout_messageBroadcast.setVisibility(View.GONE);
			}

			// Version 418 hides the Bluetooth, audio and check-in rows, makes the Bluetooth state
			// row focusable with a selector background, and is the only case that shows the knob
			// function row. The two models checked inside then hide the Bluetooth state row
			// anyway.
			if(Config.VersionType == 418){
				RelativeLayout_autoStartUI.setVisibility(View.GONE);
				LinearLayout_autoConnectBluetoothBLE.setVisibility(View.GONE);
				RelativeLayout_blueToothFunction.setVisibility(View.GONE);
				RelativeLayout_checkIn.setVisibility(View.GONE);
				setVisibility(RelativeLayout_checkInBluetooth, View.GONE);
				RelativeLayout_bluetoothSPP.setVisibility(View.GONE);
				RelativeLayout_RecordingVolume.setVisibility(View.GONE);
				RelativeLayout_loudnessEnhance.setVisibility(View.GONE);
				RelativeLayout_AudioSource.setVisibility(View.GONE);
				RelativeLayout_volumeControl.setVisibility(View.GONE);
				RelativeLayout_messageBroadcast.setVisibility(View.GONE);
				RelativeLayout_saveAudio.setVisibility(View.GONE);
				RelativeLayout_promptVolumeControl.setVisibility(View.GONE);

				RelativeLayout_bluetoothState.setFocusable(true);
				RelativeLayout_bluetoothState.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_transgray_white"));

				if(Build.MODEL.equals("GT22") || Build.MODEL.equals("GT11")){
					RelativeLayout_bluetoothState.setVisibility(View.GONE);
				}

				AndroidUtil.setViewVisibility(RelativeLayout_KnobFunction, View.VISIBLE);
			}else{
				AndroidUtil.setViewVisibility(RelativeLayout_KnobFunction, View.GONE);
			}
			
			if(Config.VersionType == 401){
				AndroidUtil.setViewVisibility(RelativeLayout_HangUpGroup, View.VISIBLE);
			}
			
			Log.i(TAG, "isLargeBigScreen:" + AndroidUtil.isLargeBigScreen(mainView));

			// Automatic rotation is offered only on large screens that also have an accelerometer.
			if(AndroidUtil.isLargeBigScreen(mainView) && MySensorManager.hasSensor(mainView, Sensor.TYPE_ACCELEROMETER)){
				AndroidUtil.setViewVisibility(RelativeLayout_AutomaticRotation, View.VISIBLE);
			}else{
				AndroidUtil.setViewVisibility(RelativeLayout_AutomaticRotation, View.GONE);
			}
			
			// This comes after the version 101, 263/248, 370 and 341 rules that hide the receive
			// prompt rows. For a Nextel version it therefore shows them again whatever those rules
			// decided. Otherwise only the two send prompt rows can remain, so their labels are
			// switched to the plain start and end prompt strings.
			if(Config.isNextelVersion()){
				setVisibility(RelativeLayout_StartReceivePrompt, View.VISIBLE);
				setVisibility(RelativeLayout_EndReceivePrompt, View.VISIBLE);
			}else{
				setVisibility(RelativeLayout_StartReceivePrompt, View.GONE);
				setVisibility(RelativeLayout_EndReceivePrompt, View.GONE);
				
				// The label is taken as child 0 of each prompt row and cast straight to TextView.
				// Every layout must keep a TextView as the first child of these rows, or this cast
				// throws ClassCastException. The null checks below only cover a row with no
				// children.
				TextView_StartSendPrompt = (TextView) RelativeLayout_StartSendPrompt.getChildAt(0);
				TextView_EndSendPrompt = (TextView) RelativeLayout_EndSendPrompt.getChildAt(0);
				
				if(TextView_StartSendPrompt != null){
					TextView_StartSendPrompt.setText(mainView.getString(R.string.StartPrompSound));
				}
				
				if(TextView_EndSendPrompt != null){
					TextView_EndSendPrompt.setText(mainView.getString(R.string.EndPrompSound));
				}
			}

			// These versions and model keep only the start send prompt; the end prompt row is
			// hidden after the relabelling above.
			if(Config.IsVersionType(469) || Config.IsVersionType(567) || Build.MODEL.equals("i615")){
				setVisibility(RelativeLayout_EndSendPrompt, View.GONE);
			}

			// These hide group and sound mode rows on top of whatever earlier rules left visible.
			if(Config.IsVersionType(484) || Build.MODEL.equals("G16-Ex")){
				setVisibility(RelativeLayout_EnterSpeakerGroup, View.GONE);
				setVisibility(RelativeLayout_AutoReturnDefaultGroup, View.GONE);
				setVisibility(RelativeLayout_SoundMode, View.GONE);
			}

			if(Config.IsVersionType(566)){
				setVisibility(RelativeLayout_SoundMode, View.GONE);
			}

			// On small screens this overrides every earlier decision about the audio source row,
			// including the forceUseMICPTTAduioSource() hide and the version- and model-specific
			// hides above. The listed models and versions get the row back, and every other
			// small-screen device loses it, even where an earlier rule showed it.
			if(AndroidUtil.isSmallScreen(mainView)){
				if(Build.MODEL.equals("TD-M6") || Config.IsVersionType(472) || Build.MODEL.equals("TELOX_MT100") || (Config.IsPuxingVersion() && Config.isNextelVersion())){
					Log.i(TAG, "RelativeLayout_AudioSource:Visible");
					setVisibility(RelativeLayout_AudioSource, View.VISIBLE);
				}

				else{
					setVisibility(RelativeLayout_AudioSource, View.GONE);
				}

			}

			if(Config.IsSimplePTTViewVersion()){
				ImageView_setting_back.setVisibility(View.VISIBLE);
			}
			
			if(Config.VersionType == 104){
				RelativeLayout_savePower.setVisibility(View.GONE);
				RelativeLayout_EnableSleep.setVisibility(View.GONE);
				ImageView_setting_back.setVisibility(View.GONE);
				RelativeLayout_autoLogin.setVisibility(View.GONE);
				
				RelativeLayout_head.setPadding(RelativeLayout_head.getPaddingLeft(), 0, RelativeLayout_head.getPaddingRight(), 0);
			}

			// When Constant.needSaveAudio() is true, the save-audio row is hidden.
			if(Constant.needSaveAudio()){
				AndroidUtil.setViewVisibility(RelativeLayout_saveAudio, View.GONE);
			}
			
			// Without car support, every order-related row is hidden.
			if(!Config.SupportCar){
				AndroidUtil.setViewVisibility(RelativeLayout_voiceReceivedOrderDriverAddress, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_voiceReceivedOrderDriver, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_compassModeAfterReceiveOrder, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_autoCallAfterReceiveOrder, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_showMapAfterReceiveOrder, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_toFrontWhenIncomeOrder, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_showNearbyDriver, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_closePTT, View.GONE);
			}

			// Small screens also drop the map, nearby-driver and compass rows, even with car
			// support.
			if(AndroidUtil.isSmallScreen(mainView)){
				AndroidUtil.setViewVisibility(RelativeLayout_showMapAfterReceiveOrder, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_showNearbyDriver, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_compassModeAfterReceiveOrder, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_showNearbyDriver, View.GONE);
			}
			
			if(Config.isSimplePTTCarDriver()){
				AndroidUtil.setViewVisibility(RelativeLayout_AutoReturnDefaultGroup, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_saveAudio, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_AutoExitPrivateCall, View.GONE);

				AndroidUtil.setViewVisibility(RelativeLayout_messageBroadcast, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_style, View.GONE);

				// These two rows are shown for the car driver variant whatever earlier rules did.
				// The version 451 rule below hides ToFrontWhenReceive again when both apply.
				AndroidUtil.setViewVisibility(RelativeLayout_keepScreenOnAllTime, View.VISIBLE);
				AndroidUtil.setViewVisibility(RelativeLayout_ToFrontWhenReceive, View.VISIBLE);
			}
			
			if(Config.IsVersionType(451)){
				AndroidUtil.setViewVisibility(RelativeLayout_saveAudio, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_AutoReturnDefaultGroup, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_AutoExitPrivateCall, View.GONE);
				// The PTT limit row is forced visible for version 451, even when
				// needLimitPTTTime() is false and the row was hidden above.
				AndroidUtil.setViewVisibility(RelativeLayout_PTTLimitTime, View.VISIBLE);
				
				AndroidUtil.setViewVisibility(RelativeLayout_messageBroadcast, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_voiceBroadcast, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_busyAlert, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_SoundMode, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_displayMicrophone, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_displaySOS, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_bigPTT, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_EnterSpeakerGroup, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_AutomaticRotation, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_ToFrontWhenReceive, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_autoStartUI, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_uploadGPSOnly, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_FallAlarm, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_LastLocation, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_customizeSOSButton, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_VoxPTT, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_TogglePushToTalk, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_MonitorResponseTime, View.GONE);
			}
			
	        if(Config.IsVersionType(566)){
	        	AndroidUtil.setViewVisibility(RelativeLayout_TogglePushToTalk, View.GONE);
	        }
	        
	     
	        // On this board the volume seek bars are hidden and spinners take their place. The
	        // three Spinner_*Volume fields are looked up only here, so on every other board
	        // initView leaves them unassigned.
	        if(android.os.Build.BOARD.equals("DJ062")){
	        	
	        	SeekBar_RecordingVolume.setVisibility(View.GONE);
	        	SeekBar_volumeControl.setVisibility(View.GONE);
	        	SeekBar_promptVolumeControl.setVisibility(View.GONE);
	        	
	        	setVisibility(SeekBar_RecordingVolume, View.GONE);
	        	setVisibility(SeekBar_volumeControl, View.GONE);
	        	setVisibility(SeekBar_promptVolumeControl, View.GONE);
	        	
	        	// These spinners are only looked up and shown here. Their values and listeners are
	        	// not set in this method.
	        	Spinner_promptVolumeControl = (Spinner) View_Setting.findViewById(R.id.Spinner_promptVolumeControl);
				Spinner_volumeControl = (Spinner) View_Setting.findViewById(R.id.Spinner_volumeControl);
				Spinner_RecordingVolume = (Spinner) View_Setting.findViewById(R.id.Spinner_RecordingVolume);
	        	
	        	setVisibility(Spinner_promptVolumeControl, View.VISIBLE);
	        	setVisibility(Spinner_volumeControl, View.VISIBLE);
	        	setVisibility(Spinner_RecordingVolume, View.VISIBLE);
	        	setVisibility(RelativeLayout_BrightScreenWhenCalling, View.GONE);
	        	
	        	setVisibility(RelativeLayout_style, View.GONE);
	            setVisibility(RelativeLayout_BrightScreenWhenReceiving, View.GONE);
	        }
	        
	        // The blue selector for these two rows applies only on this model with skin type 1,
	        // that is with the skinned or black layout.
	        if(Build.MODEL.equals("T2Pro") && this.skinType == 1){
	        	if(RelativeLayout_versionUpdate != null){
	        		RelativeLayout_versionUpdate.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_qixiang_blue"));
	        	}

				if(RelativeLayout_exit != null){
					RelativeLayout_exit.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_qixiang_blue"));
				}
	        }
	        
	        // The exit row is hidden for VP760 and version 608 builds, after all earlier rules.
	        if(Config.isVP760Version()){
	        	RelativeLayout_exit.setVisibility(View.GONE);
	        }

			if(Config.isVP760Version() || Build.MODEL.equals("PoC-D22e")){
				RelativeLayout_RecordingVolume.setVisibility(View.GONE);
			}

			if(Config.notNeedPrompt()){
				RelativeLayout_speechPromptingStart.setVisibility(View.GONE);
			}
			
			if(Config.IsVersionType(608)){
	        	RelativeLayout_exit.setVisibility(View.GONE);
	        }
			
			if(Config.needVoxPTT()){
				RelativeLayout_VoxPTT.setVisibility(View.VISIBLE);
			}
			
			// The title bar gets a fixed background colour on this device only.
			if(Config.isSOLIDNETTe320()){
				int color = Color.parseColor("#262626");
				RelativeLayout_setting_title.setBackgroundColor(color);
			}

			// Both calls come after every visibility rule has run. They are part of the
			// non-simple-view path only.
			updateUVCCameraStatus();
			setVideoSize();
		}
		
		Log.e(TAG, "init finish");
	}

}
