package com.jaltatix.manager;
import android.view.View;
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

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.entity.Size;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.view.MyExpandView;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the settings screen's widgets plus the listeners taken from the MainView given to the
 * constructor. Each instance is tied to that one MainView.
 */
public class SettingViewManager {
    private static final String TAG = "SettingViewManager";
    private MainView mainView;
    private MainView.MySeekBarChangeListener mySeekBarChangeListener;
    private MainView.MyCompondButtonCheckedChangeListener myCompondButtonCheckedChangeListener;
    private MainView.MyAdapterViewSelectedListener myAdapterViewSelectedListener;
    private View View_Setting;
    private TextView TextView_name_head;
    private TextView TextView_account_head;
    private TextView TextView_expireDate_head;
    private TextView TextView_account;
    private TextView TextView_name;
    private TextView TextView_expireDate;
    private TextView TextView_logout;
    private TextView TextView_version;
    private TextView TextView_bluetoothState;
    private TextView TextView_bluetoothSPP;
    private TextView TextView_bluetoothPTTKey;
    private RadioGroup RadioGroup_blueToothFunction;
    private RadioButton RadioButton_PTT;
    private RadioButton RadioButton_SOS;
    private Spinner Spinner_map;
    private Spinner Spinner_language;
    private Spinner Spinner_style;
    /**
     * Switches are typed as CompoundButton, so a layout may use any CompoundButton subclass for
     * them and the shared checked-change listener still applies.
     */
    private CompoundButton Switch_autoConnectBluetoothBLE;
    private TextView TextView_upLink;
    private TextView TextView_downLink;
    private TextView TextView_currentStatus;
    private TextView TextView_messageNum;
    private ImageView ImageView_bluetoothBattery;
    private TextView TextView_CurrentQxAccount;
    private TextView TextView_CurrentQxStatus;
    private CompoundButton Switch_UploadMyStatus;
    private MyExpandView ExpandView_setting;
    private CompoundButton Switch_UseRTKLocation;
    private TextView TextView_Time_LastLocation;
    private TextView TextView_Lng;
    private TextView TextView_Lat;
    private Spinner Spinner_LocationMode;
    private CompoundButton Switch_ShowNameOnMap;
    private CompoundButton Switch_ShowPatrolPointOnMap;

    private CompoundButton Switch_closePTT;

    private CompoundButton Switch_UDiskMode;
    private CompoundButton Switch_bigPTT;

    private TextView TextView_ActivityName;
    private RelativeLayout RelativeLayout_head;
    private RelativeLayout RelativeLayout_language;
    private RelativeLayout RelativeLayout_map;
    private RelativeLayout RelativeLayout_style;
    private RelativeLayout RelativeLayout_uploadPhoto;
    private CompoundButton Switch_autoStartUI;
    private RelativeLayout RelativeLayout_autoStartUI;
    private RelativeLayout RelativeLayout_autoCallAfterReceiveOrder;
    private CompoundButton Switch_autoCallAfterReceiveOrder;
    private RelativeLayout RelativeLayout_compassModeAfterReceiveOrder;
    private CompoundButton Switch_compassModeAfterReceiveOrder;
    private RelativeLayout RelativeLayout_toFrontWhenIncomeOrder;
    private CompoundButton Switch_toFrontWhenIncomeOrder;
    private RelativeLayout RelativeLayout_voiceReceivedOrderDriver;
    private CompoundButton Switch_voiceReceivedOrderDriver;
    private RelativeLayout RelativeLayout_voiceReceivedOrderDriverAddress;
    private CompoundButton Switch_voiceReceivedOrderDriverAddress;
    private RelativeLayout RelativeLayout_voiceBroadcast;
    private CompoundButton Switch_voiceBroadcast;
    private RelativeLayout RelativeLayout_prompt;
    private Spinner Spinner_prompt;
    private RelativeLayout RelativeLayout_promptVolumeControl;
    private SeekBar SeekBar_promptVolumeControl;
    private RelativeLayout RelativeLayout_savePower;
    private CompoundButton Switch_savePower;
    private TextView TextView_savePower;
    private RelativeLayout RelativeLayout_savePowerControl;
    private Spinner Spinner_savePowerControl;
    private RelativeLayout RelativeLayout_volumeControl;
    private SeekBar SeekBar_volumeControl;
    private RelativeLayout RelativeLayout_resolution;
    private Spinner Spinner_resolution;
    private RelativeLayout RelativeLayout_uploadGPSOnly;
    private CompoundButton Switch_uploadGPSOnly;
    private RelativeLayout RelativeLayout_exit;
    private RelativeLayout RelativeLayout_systemSetting;
    private RelativeLayout RelativeLayout_patrolRecord;
    private RelativeLayout RelativeLayout_patrolReminder;
    private CompoundButton Switch_patrolReminder;
    private RelativeLayout RelativeLayout_patrolPointQuery;
    private RelativeLayout RelativeLayout_messageBroadcast;
    private CompoundButton Switch_messageBroadcast;
    private RelativeLayout RelativeLayout_fileUpload;
    private RelativeLayout RelativeLayout_checkIn;
    private RelativeLayout RelativeLayout_speechPromptingStart;
    private CompoundButton Switch_speechPromptingStart;
    private RelativeLayout RelativeLayout_speechPromptingEnd;
    private CompoundButton Switch_speechPromptingEnd;
    private RelativeLayout RelativeLayout_openMap;
    private RelativeLayout RelativeLayout_setPromptedUser;
    private RelativeLayout RelativeLayout_keepScreenOnAllTime;
    private CompoundButton Switch_keepScreenOnAllTime;
    private RelativeLayout RelativeLayout_displayMicrophone;
    private CompoundButton Switch_displayMicrophone;
    private RelativeLayout RelativeLayout_displayPTT;
    private CompoundButton Switch_displayPTT;
    private RelativeLayout RelativeLayout_displaySOS;
    private CompoundButton Switch_displaySOS;
    private RelativeLayout RelativeLayout_clearRecord;
    private RelativeLayout RelativeLayout_voiceCacheCount;
    private RelativeLayout RelativeLayout_saveAudio;
    private CompoundButton Switch_saveAudio;
    private RelativeLayout RelativeLayout_MessageList;
    private ScrollView ScrollView_setting_expend;
    private LinearLayout LinearLayout_setting_content;
    private RelativeLayout RelativeLayout_setting_title;
    private ScrollView ScrollView_setting_content;
    private ImageView ImageView_setting_back;
    private RelativeLayout RelativeLayout_versionUpdate;
    private RelativeLayout RelativeLayout_privacyPolicy;
    private TextView TextView_versionUpdate;
    private LinearLayout LinearLayout_autoConnectBluetoothBLE;
    private RelativeLayout RelativeLayout_EnablePTT;
    private Spinner Spinner_PhotoPixels_Rear;
    private Spinner Spinner_PhotoPixels_Front;
    private Spinner Spinner_PTTLimitTime;
    private Spinner Spinner_DefaultMenu;
    private RelativeLayout RelativeLayout_TaskList;
    private RelativeLayout RelativeLayout_TaskAdd;
    private RelativeLayout RelativeLayout_ReceiveSOS;
    private CompoundButton Switch_ReceiveSOS;
    private TextView TextView_voiceCacheCount;
    private RelativeLayout RelativeLayout_DoubleCodeStreams;
    private CompoundButton Switch_DoubleCodeStreams;
    private Spinner Spinner_KnobFunction;
    private RelativeLayout RelativeLayout_BrightScreenWhenCalling;
    private CompoundButton Switch_BrightScreenWhenCalling;
    private RelativeLayout RelativeLayout_BrightScreenWhenReceiving;
    private CompoundButton Switch_BrightScreenWhenReceiving;
    private RelativeLayout RelativeLayout_FallAlarm;
    private CompoundButton Switch_FallAlarm;
    private RelativeLayout RelativeLayout_ReceiveFallAlerts;
    private CompoundButton Switch_ReceiveFallAlerts;
    private RelativeLayout RelativeLayout_RecordingVolume;
    private SeekBar SeekBar_RecordingVolume;
    private RelativeLayout RelativeLayout_BluetoothLoudnessEnhance;
    private RelativeLayout RelativeLayout_loudnessEnhance;
    private SeekBar SeekBar_BluetoothLoudnessEnhance;
    private SeekBar SeekBar_loudnessEnhance;
    private RelativeLayout RelativeLayout_fanFunction;
    private Spinner Spinner_fanFunction;
    private RelativeLayout RelativeLayout_RelayMode;
    private CompoundButton Switch_RelayMode;
    private RelativeLayout RelativeLayout_MqttUrl;
    private TextView TextView_MqttUrl;
    private RelativeLayout RelativeLayout_blueToothFunction;
    private TextView TextView_privacyPolicyLink;
    private CompoundButton Switch_UVCCameraCustomResolution;
    private RelativeLayout RelativeLayout_UVCCamera;
    private RelativeLayout RelativeLayout_UVCCameraCustomResolution;
    private RelativeLayout RelativeLayout_UVCCameraFormat;
    private Spinner Spinner_UVCCameraFormat;
    private RelativeLayout RelativeLayout_UVCCameraResolution;
    private Spinner Spinner_UVCCameraResolution;
    private TextView TextView_UVCCamera_Status;
    /**
     * Starts false, as a Java field default, until something assigns it.
     */
    private boolean isBigPTT;
    private String[] UVCCameraResolutions;
    private RelativeLayout RelativeLayout_setVideoDispatcher;

    private Spinner Spinner_setVideoDispatcher;
    /**
     * Created with the object, so it is an empty list rather than null even before anything fills
     * it.
     */
    private ArrayList<String> settingGroupNames = new ArrayList<>();
    private ArrayList<ArrayList<View>> settingItems = new ArrayList<>();
    /**
     * Defaults to 0 until an expand position is stored here.
     */
    private int lastExpandGroupPosition;
    /**
     * Built by a field initializer while mainView is still null. This is fine only because the
     * listener reads mainView when a check change fires, not when it is created.
     */
    private MyRadioGroupCheckedChangeListener myRadioGroupCheckedChangeListener = new MyRadioGroupCheckedChangeListener();

    /**
     * Saves the Bluetooth button's role under the "BlueToothFunction" key: 0 for PTT, 1 for SOS.
     * Anything that reads this key must use the same two values.
     */
    class MyRadioGroupCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any other id, including the -1 a RadioGroup reports when its check is cleared, falls
            // through both branches. Nothing is written in that case, so the stored value stays as
            // it was.
            if (checkedId == R.id.RadioButton_PTT) {
                // This is an inner, non-static class, so mainView here is the enclosing manager's
                // field at callback time.
                AndroidUtil.saveSharedPreferences(mainView, "BlueToothFunction", 0);
            } else if (checkedId == R.id.RadioButton_SOS) {
                AndroidUtil.saveSharedPreferences(mainView, "BlueToothFunction", 1);
            }
        }
    }

    private RelativeLayout RelativeLayout_TimingReminderMode;
    private Spinner Spinner_TimingReminderMode;
    private RelativeLayout RelativeLayout_InfraredMode;
    private Spinner Spinner_InfraredMode;
    private RelativeLayout RelativeLayout_EnableH265Encoding;
    private CompoundButton Switch_EnableH265Encoding;
    private RelativeLayout RelativeLayout_VideoUploadResolution;
    private RelativeLayout RelativeLayout_VideoRecordResolution;
    private Spinner Spinner_VideoUploadResolution;
    private Spinner Spinner_VideoRecordResolution;
    private SeekBar SeekBar_VideoVolumeControl;
    private RelativeLayout RelativeLayout_VideoVolumeControl;
    private Spinner Spinner_StartSendPrompt;
    private Spinner Spinner_EndSendPrompt;
    private TextView TextView_StartSendPrompt;
    private TextView TextView_EndSendPrompt;
    private Spinner Spinner_StartReceivePrompt;
    private Spinner Spinner_EndReceivePrompt;
    private RelativeLayout RelativeLayout_TTSEngine;
    private Spinner Spinner_TTSEngine;
    private Spinner Spinner_currentStatus;
    private ImageView ImageView_qrcode;
    private RelativeLayout RelativeLayout_MarkPointManager;
    private RelativeLayout RelativeLayout_SetQxAccount;
    private RelativeLayout RelativeLayout_GatewayMode;
    private CompoundButton Switch_GatewayMode;
    private CompoundButton Switch_standbyFlashingLight;
    private RelativeLayout RelativeLayout_addRemark;
    private CompoundButton Switch_addRemark;
    private CompoundButton Switch_showMapAfterReceiveOrder;
    private RelativeLayout RelativeLayout_showMapAfterReceiveOrder;
    private RelativeLayout RelativeLayout_AddWatermark;
    private CompoundButton Switch_AddWatermark;
    private RelativeLayout RelativeLayout_WatermarkLocation;
    private Spinner Spinner_WatermarkLocation;
    private CompoundButton Switch_showOfflineUser;
    private RelativeLayout RelativeLayout_autoReceiveVoiceCall;
    private CompoundButton Switch_autoReceiveVoiceCall;
    private RelativeLayout RelativeLayout_PocPriority;
    private CompoundButton Switch_PocPriority;
    private CompoundButton Switch_autoVideoRecord;
    private RelativeLayout RelativeLayout_autoVideoRecord;
    private RelativeLayout RelativeLayout_AudioSource;
    private Spinner Spinner_AudioSource;
    private RelativeLayout RelativeLayout_AutoReturnDefaultGroup;
    private Spinner Spinner_AutoReturnDefaultGroup;
    private RelativeLayout RelativeLayout_Rollover;
    private CompoundButton Switch_Rollover;
    private CompoundButton Switch_autoLogOff;
    private RelativeLayout RelativeLayout_autoLogOff;
    private RelativeLayout RelativeLayout_PTTLimitTime;
    private Spinner Spinner_MonitorResponseTime;
    private RelativeLayout RelativeLayout_MonitorResponseTime;
    private Spinner Spinner_AutomaticScreenOff;
    private RelativeLayout RelativeLayout_AutomaticScreenOff;
    private RelativeLayout RelativeLayout_EnableSleep;
    private CompoundButton Switch_EnableSleep;
    private RelativeLayout RelativeLayout_KeepScreenOn;
    private CompoundButton Switch_KeepScreenOn;
    private RelativeLayout RelativeLayout_DefaultMenu;
    private Spinner Spinner_SendAlarmDelayTime;
    private RelativeLayout RelativeLayout_SendAlarmDelayTime;
    private Spinner Spinner_TriggerAlarmDelayTime;
    private RelativeLayout RelativeLayout_TriggerAlarmDelayTime;
    private RelativeLayout RelativeLayout_busyAlert;
    private CompoundButton Switch_busyAlert;
    private RelativeLayout RelativeLayout_checkInBluetooth;
    private CompoundButton Switch_QuickEnterGroup;
    private RelativeLayout RelativeLayout_AppSetting;
    private RelativeLayout RelativeLayout_AutoExitPrivateCall;
    private Spinner Spinner_AutoExitPrivateCall;
    private Spinner Spinner_FileAutoUpload;
    private RelativeLayout RelativeLayout_FileAutoUpload;
    private RelativeLayout RelativeLayout_autoLogin;
    private CompoundButton Switch_autoLogin;
    private RelativeLayout RelativeLayout_AutoPatrol;
    private CompoundButton Switch_AutoPatrol;
    private RelativeLayout RelativeLayout_AutoDeleteAfterUploading;
    private CompoundButton Switch_AutoDeleteAfterUploading;
    private RelativeLayout RelativeLayout_LimitRemainingStorageSpace;
    private CompoundButton Switch_LimitRemainingStorageSpace;
    private RelativeLayout RelativeLayout_UseRTKLocation;
    private RelativeLayout RelativeLayout_EnableLocalLogging;
    private CompoundButton Switch_EnableLocalLogging;
    private RelativeLayout RelativeLayout_LocationMode;
    private RelativeLayout RelativeLayout_ShowNameOnMap;
    private RelativeLayout RelativeLayout_ShowPatrolPointOnMap;
    private TextView TextView_CurrentHeartRate;
    private TextView TextView_BaseHeight;
    private TextView TextView_CurrentHeight;
    private TextView TextView_ClimbingHeight;
    private RelativeLayout RelativeLayout_InternalStorage;
    private RelativeLayout RelativeLayout_ExternalStorage;
    private TextView TextView_InternalStorage_Available;
    private TextView TextView_InternalStorage_Total;
    private TextView TextView_ExternalStorage_Available;
    private TextView TextView_ExternalStorage_Total;
    private RelativeLayout RelativeLayout_DefaultStorageLocation;
    private Spinner Spinner_DefaultStorageLocation;

    private CompoundButton Switch_StandbyDisplay;

    private RelativeLayout RelativeLayout_VoiceRecords;
    private RelativeLayout RelativeLayout_LocationInformation;
    private RelativeLayout RelativeLayout_AppList;
    private TextView TextView_AppList;
    private RelativeLayout RelativeLayout_PhotoPixels_Rear;
    private RelativeLayout RelativeLayout_PhotoPixels_Front;
    private RelativeLayout RelativeLayout_TogglePushToTalk;
    private CompoundButton Switch_TogglePushToTalk;
    private RelativeLayout RelativeLayout_LastLocation;
    private TextView TextView_SafetyTime1;
    private TextView TextView_SafetyTime2;
    private TextView TextView_SafetyTime3;

    /**
     * Four labels ordered from lowest to highest resolution. The array is static, so every
     * instance shares it, and it is not final, so it can be reassigned.
     */
    private static String[] VideoCallResolution = new String[] {
            "320P","480P","720P","1080P"};
    /**
     * Holds the same four labels as VideoCallResolution, but as a separate array object, so
     * changing an element in one leaves the other unchanged.
     */
    private static String[] VideoUploadResolution = new String[] {
            "320P","480P","720P","1080P"};
    private RelativeLayout RelativeLayout_LimitVideoTrafficMode;
    private Spinner Spinner_LimitVideoTrafficMode;
    private RelativeLayout RelativeLayout_showNearbyDriver;
    private CompoundButton Switch_showNearbyDriver;
    /**
     * Starts false until something assigns it.
     */
    private boolean isVisibility = false;
    private RelativeLayout RelativeLayout_ToFrontWhenReceive;
    private CompoundButton Switch_ToFrontWhenReceive;

    /**
     * Starts empty, not null, so callers can iterate it before any sizes are added.
     */
    private List<Size> supportUVCSizes = new ArrayList<>();
    private RelativeLayout RelativeLayout_ToOtherActivity;
    private RelativeLayout RelativeLayout_FenceManager;
    private RelativeLayout RelativeLayout_NetworkStatusPrompt;
    private CompoundButton Switch_NetworkStatusPrompt;
    private RelativeLayout RelativeLayout_showNetworkSpeed;
    private CompoundButton Switch_showNetworkSpeed;
    private RelativeLayout RelativeLayout_FenceEvent;
    private RelativeLayout RelativeLayout_ProtectionFunction;
    private CompoundButton Switch_ProtectionFunction;
    private RelativeLayout RelativeLayout_SafetyProtectionTime;
    private RelativeLayout RelativeLayout_FallTiltAngle;
    private Spinner Spinner_FallTiltAngle;
    private RelativeLayout RelativeLayout_Status;
    private RelativeLayout RelativeLayout_ShowOfflineUser;
    private RelativeLayout RelativeLayout_OfflineRecording;
    private RelativeLayout RelativeLayout_ProtectionFunctionTime;
    private SeekBar SeekBar_ProtectionFunctionTime;
    private RelativeLayout RelativeLayout_EnterSpeakerGroup;
    private CompoundButton Switch_EnterSpeakerGroup;
    private RelativeLayout RelativeLayout_HangUpGroup;
    private CompoundButton Switch_HangUpGroup;
    private RelativeLayout RelativeLayout_PlayVoiceWhenRelay;
    private CompoundButton Switch_PlayVoiceWhenRelay;
    private RelativeLayout RelativeLayout_SpeechNoiseReduction;
    private CompoundButton Switch_SpeechNoiseReduction;
    private TextView TextView_TimingReminderTime;
    private RelativeLayout RelativeLayout_VoxPTT;
    private CompoundButton Switch_VoxPTT;
    private RelativeLayout RelativeLayout_EnableMediaMuxer;
    private CompoundButton Switch_EnableMediaMuxer;
    private RelativeLayout RelativeLayout_adaptiveDecoding;
    private CompoundButton Switch_adaptiveDecoding;
    private RelativeLayout RelativeLayout_VideoSegmentationStorage;
    private RelativeLayout RelativeLayout_VideoChatObject;
    private Spinner Spinner_VideoChatObject;
    private RelativeLayout RelativeLayout_QuickEnterGroup;
    private RelativeLayout RelativeLayout_AutomaticRotation;
    private CompoundButton Switch_AutomaticRotation;
    private RelativeLayout RelativeLayout_BluetoothAudioMode;
    private Spinner Spinner_BluetoothAudioMode;
    private RelativeLayout RelativeLayout_DualTransmissionMode;
    private CompoundButton Switch_DualTransmissionMode;
    private RelativeLayout RelativeLayout_StartSendPrompt;
    private RelativeLayout RelativeLayout_EndSendPrompt;
    private RelativeLayout RelativeLayout_StartReceivePrompt;
    private RelativeLayout RelativeLayout_EndReceivePrompt;
    private RelativeLayout RelativeLayout_KnobFunction;
    private RelativeLayout RelativeLayout_SoundMode;
    private CompoundButton Switch_SoundMode;
    private RelativeLayout RelativeLayout_Speex;
    private CompoundButton Switch_Speex;
    private RelativeLayout RelativeLayout_StandbyDisplay;
    private RelativeLayout RelativeLayout_UDiskMode;
    private RelativeLayout RelativeLayout_UploadMyStatus;
    private RelativeLayout RelativeLayout_VideoRecord;
    private CompoundButton Switch_VideoRecord;
    private RelativeLayout RelativeLayout_WifiManager;
    private RelativeLayout RelativeLayout_bigPTT;
    private RelativeLayout RelativeLayout_bluetoothSPP;
    private RelativeLayout RelativeLayout_bluetoothState;
    private RelativeLayout RelativeLayout_closePTT;
    private RelativeLayout RelativeLayout_customizeLastVoiceButton;
    private RelativeLayout RelativeLayout_customizePTTButton;
    private RelativeLayout RelativeLayout_customizeSOSButton;
    private RelativeLayout RelativeLayout_standbyFlashingLight;
    private CompoundButton Switch_EnablePTT;
    private CompoundButton Switch_OfflineRecording;
    private Spinner Spinner_RecordingVolume;
    private Spinner Spinner_VideoSegmentationStorage;
    private Spinner Spinner_promptVolumeControl;
    private Spinner Spinner_volumeControl;
    private View Setting_View1;
    private View Setting_View2;
    private View Setting_View3;
    private View Setting_View4;
    private View Setting_View5;
    private View Setting_View6;
    private View Setting_View7;
    private View Setting_View8;


    /**
     * Builds the manager for one MainView and runs initView() once, at the end of construction.
     */
    public SettingViewManager(MainView mainView) {
        this.mainView = mainView;
        // The listeners are copied from mainView before initView() runs. Anything initView() reads
        // from these fields therefore gets mainView's listeners rather than null. Moving these
        // lines below the call would change that.
        this.mySeekBarChangeListener = mainView.getSeekBarChangeListener();
        this.myCompondButtonCheckedChangeListener = mainView.getCompondButtonCheckedChangeListener();
        this.myAdapterViewSelectedListener = mainView.getAdapterViewSelectedListener();
        // By now every field initializer in the class has run, including those written after this
        // constructor, such as BlueToothbattery and skinType. Java runs all field initializers
        // before the constructor body, whatever their position in the source.
        initView();
    }

    /**
     * Held as the string "0", not a number and not null, until it is replaced.
     */
    private String BlueToothbattery = "0";
    /**
     * No initializer, so it is 0 until assigned.
     */
    private int skinType;
}
