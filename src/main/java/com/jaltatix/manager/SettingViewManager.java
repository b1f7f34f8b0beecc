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
import com.jaltatix.sdk.PocConstant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.view.MyExpandView;
import java.util.ArrayList;
import java.util.List;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.Sensor;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.engine.MyBluetoothSPPManager;
import com.jaltatix.util.DexUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextView;
import com.inrico.bridge.PocBridgeManager;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ArrayAdapter;
import com.jaltatix.PocService;
import com.jaltatix.entity.CountryMap;
import android.content.Context;
import android.media.AudioManager;
import android.text.Spannable;
import com.jaltatix.service.NormalUVCCameraService;
import android.animation.LayoutTransition;
import android.graphics.Rect;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import com.jaltatix.engine.MyBluetoothBLEManager;
import com.jaltatix.entity.StorageInfo;
import com.jaltatix.util.BluetoothUtil;
import com.jaltatix.util.CommonUtil;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import android.hardware.Camera;
import android.hardware.usb.UsbDevice;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.MemoryUtil;
import com.jaltatix.view.ExpandLayout;

/**
 * Holds the settings screen's widgets plus the listeners taken from the MainView given to the
 * constructor. Each instance is tied to that one MainView.
 *
 * Owns the settings screen. initView inflates the layout, holds references to its rows, switches
 * and spinners, and decides which rows each version, model and preference set shows. The other
 * methods of the class read these fields, so they rely on initView having run first.
 *
 * Builds the option lists of the settings screen's spinners from preferences and version flags.
 * Each spinner's position is what gets stored, so the label order in each list is part of the
 * saved format.
 *
 * Holds the settings screen's views and fills them from shared preferences, the audio service and
 * the service's privileges. Every spinner shares the listener from MainView, so the order in which
 * a spinner's adapter, listener and selection are set decides what that listener sees.
 *
 * Builds the grouped list of setting rows shown on the settings screen. settingGroupNames and
 * settingItems are parallel lists: the name at index i labels the row list at index i. Every add
 * and remove below touches both lists together so they stay aligned.
 *
 * Manages the settings screen: builds the setting groups, refreshes the settings list, and restores
 * the saved state of every switch and radio group when the settings are shown.
 *
 * Fills and refreshes the views of the settings screen from preferences, the service and Bluetooth
 * state. Every view field may be null and is checked before use.
 *
 * Holds the settings screen's views and builds its option lists, edit dialogs and key-focus chains
 * from preferences, build model and version type.
 */
public class SettingViewManager {
    private static final String TAG = "SettingViewManager";
    private MainView mainView;
    private MainView.MySeekBarChangeListener mySeekBarChangeListener;
    /**
     * One listener instance is shared by all switches, so its handler has to tell them apart by
     * the button it receives.
     */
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
    /**
     * While this is null, updateSettingItems returns without rebuilding or redrawing.
     */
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
    /**
     * Kept as a field so the chosen position can be mapped back to a resolution string after
     * selection.
     */
    private String[] UVCCameraResolutions;
    private RelativeLayout RelativeLayout_setVideoDispatcher;

    private Spinner Spinner_setVideoDispatcher;
    /**
     * Created with the object, so it is an empty list rather than null even before anything fills
     * it.
     */
    private ArrayList<String> settingGroupNames = new ArrayList<>();
    /**
     * Each inner list holds the rows of one group, in display order.
     */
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
        if (skinType != Constant.SkinType_Black) {
			if(Config.VersionType != Config.VERSION_yl_blackwhite){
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
			
			if(Config.IsVersionType(Config.Version_SIGMA)){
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
			if(Config.IsVersionType(Config.VERSION_RTKLocation)){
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
			
			if(Config.IsVersionType(Config.VERSION_JTKD)){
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
			
			if(Config.isVP760Version() || Build.MODEL.equals("MEIZU 18") || Config.IsVersionType(Config.VERSION_Normal_test)){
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
			if(!Build.MODEL.equals("H58P") && !Config.IsVersionType(Config.VERSION_zfy_Evdenor_SC580)){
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
			if(Config.isW7FlashModel() || Config.isDSJP2CModel() || Config.IsVersionType(Config.VERSION_zfy_J1Plus)){
				setVisibility(RelativeLayout_PhotoPixels_Front, View.VISIBLE);
			}else{
				setVisibility(RelativeLayout_PhotoPixels_Front, View.GONE);
			}
			
			if(Config.isW7FlashModel() || Config.isDSJP2CModel() || Config.IsVersionType(Config.VERSION_zfy_J1Plus) || Config.IsVersionType(Config.VERSION_Zfy_DSJF1E)){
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
			if(Config.canChangeLanguage() && !Config.IsVersionType(Config.VERSION_DongAng) && !Config.IsVersionType(Config.Version_TurkishLanguage)){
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
			
			if(Config.VersionType == Config.VERSION_Qpatch_H603){
				AndroidUtil.setViewVisibility(RelativeLayout_Rollover, View.VISIBLE);
			}else{
				AndroidUtil.setViewVisibility(RelativeLayout_Rollover, View.GONE);
			}
			
			if(Config.VersionType == Config.VERSION_ZIVER){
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
				if(!Config.needEnlargeTextSize() && !mainView.isSmallScreen() && Config.VersionType != Config.VERSION_yl_blackwhite){
					TextView_Time_LastLocation.setTextSize(13);
				}
			}
			
			if(TextView_Lng != null){
				TextView_Lng.setText(mainView.getString(R.string.Empty));
				TextView_Lat.setText(mainView.getString(R.string.Empty));
				if(!Config.needEnlargeTextSize() && !mainView.isSmallScreen() && Config.VersionType != Config.VERSION_yl_blackwhite){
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
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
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

	        if(Config.VersionType == Config.VERSION_yl_CircularScreen){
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
	        
	        if(Config.IsVersionType(Config.VERSION_T570)){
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
        	if(Config.VersionType == Config.Version_JTSD){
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

        	if(Config.VersionType == Config.VERSION_huafei || Config.VersionType == Config.VERSION_huafei2){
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
        
        	if(Config.VersionType == Config.VERSION_lg){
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
	        
        	if(Config.VersionType == Config.VERSION_yl_tt){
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
	        
        	if(Config.VersionType == Config.VERSION_shks || Config.VersionType == Config.VERSION_h6){
	        	RelativeLayout_displayMicrophone.setVisibility(View.GONE);
	        	Setting_View4.setVisibility(View.GONE);
	        	RelativeLayout_customizePTTButton.setVisibility(View.GONE);
	        	RelativeLayout_customizeSOSButton.setVisibility(View.GONE);
	        }

	        if(Config.VersionType == Config.VERSION_shks_3300){
	    		Setting_View4.setVisibility(View.GONE);
	        	RelativeLayout_customizePTTButton.setVisibility(View.GONE);
	        	RelativeLayout_customizeSOSButton.setVisibility(View.GONE);
	        }

	        if(Config.VersionType == Config.VERSION_h3){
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
       	 	
       	 	if(Config.VersionType == Config.VERSION_cy){
       	 		RelativeLayout_prompt.setVisibility(View.VISIBLE);
       	 		
       	 	 	setVisibility(RelativeLayout_StartSendPrompt, View.GONE);
       	 		setVisibility(RelativeLayout_EndSendPrompt, View.GONE);
       	 		setVisibility(RelativeLayout_StartReceivePrompt, View.GONE);
       	 		setVisibility(RelativeLayout_EndReceivePrompt, View.GONE);
       	 	}

       	 	if(Config.VersionType == Config.VERSION_shks || Config.VersionType == Config.VERSION_shks_3300 || Config.VersionType == Config.Version_Xinwh2){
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
        	
        	if(Config.VersionType == Config.VERSION_tid || Config.VersionType == Config.VERSION_TID_Halo){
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
        	if(Config.VersionType == Config.VERSION_yl_blackwhite){
				RelativeLayout_systemSetting.setVisibility(View.GONE);
        	}
        	
        	// With the big PTT display on, the separate display-PTT switch is hidden.
        	if(isBigPTT){
        		RelativeLayout_displayPTT.setVisibility(View.GONE);
        	}

        	if(Config.VersionType == Config.VERSION_izafe){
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
        	
        	if(Config.VersionType == Config.VERSION_Digi){
        		RelativeLayout_ShowNameOnMap.setVisibility(View.GONE);
        	}
        	
        	// For version 198 the power-saving rows are hidden and "SavePower" is written as false
        	// on every build. Any earlier stored true is lost here.
        	if(Config.VersionType == Config.VERSION_NotSavePower){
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
        	
        	if(Config.VersionType == Config.VERSION_alk  || Config.VersionType == Config.Version_alk_home){
        		RelativeLayout_style.setVisibility(View.VISIBLE);

        		RelativeLayout_saveAudio.setVisibility(View.GONE);
        	}
        	
        	// Small screens get the style row unless this is a Zfy version. The car driver rule
        	// below can hide it again.
        	if(mainView.isSmallScreen() && !Config.IsZfyVersion()){
        		RelativeLayout_style.setVisibility(View.VISIBLE);
        	}
        	
        	if(Config.VersionType == Config.VERSION_kirisun_M50){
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

            	if(!Config.IsVersionType(Config.VERSION_NTXT)){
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
        	
        	if(Config.VersionType == Config.VERSION_nanfeng){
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
        		if(Config.VersionType == Config.VERSION_anxun_home){
        			RelativeLayout_AppList.setVisibility(View.VISIBLE);
        			// For version 263 the app list entry takes the place of the system settings
        			// entry, even when IsHome showed it.
        			RelativeLayout_systemSetting.setVisibility(View.GONE);
        		}else{
        			RelativeLayout_AppList.setVisibility(View.GONE);
        		}
        	}
        	
        	if(Config.VersionType == Config.VERSION_anxun_home || Config.VersionType == Config.VERSION_anxun){
	    		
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
        	
        	if(Config.VersionType == Config.VERSION_JTKD){
        		RelativeLayout_setPromptedUser.setVisibility(View.VISIBLE);
        		
        		setVisibility(RelativeLayout_saveAudio, View.GONE);
        		
        		setVisibility(RelativeLayout_AudioSource, View.GONE);
        	}

        	if(Config.VersionType == Config.VERSION_DongAng){
        		RelativeLayout_exit.setVisibility(View.GONE);
        	}
        	
        	// Version 275 writes "Speex" as false on every build and removes the switch, so the
        	// setting cannot be turned back on from this screen.
        	if(Config.VersionType == Config.Version_yl_hdl){
        		AndroidUtil.saveSharedPreferences(mainView, "Speex", false);
        		RelativeLayout_Speex.setVisibility(View.GONE);
        	}
        	
        	if(!Config.isTouchScreenDevice(mainView)){
        		setVisibility(RelativeLayout_SoundMode, View.GONE);
        		RelativeLayout_displayMicrophone.setVisibility(View.GONE);
        		RelativeLayout_displaySOS.setVisibility(View.GONE);
				setVisibility(RelativeLayout_EnterSpeakerGroup, View.GONE);
        	}
        	
        	if(Config.VersionType == Config.Version_nayuan){
        		RelativeLayout_exit.setVisibility(View.GONE);
        	}
            
            // When the 2-second heartbeat is forced by preference, all power-saving rows are
            // hidden, whatever the version rules above decided.
            if(AndroidUtil.loadSharedPreferences(mainView, Constant.Force2SHeartTime, Constant.getDefaultForce2SHeartTime())){
            	RelativeLayout_savePower.setVisibility(View.GONE);
            	AndroidUtil.setViewVisibility(RelativeLayout_savePowerControl, View.GONE);
            	AndroidUtil.setViewVisibility(RelativeLayout_EnableSleep, View.GONE);
            }
            
            if(Config.VersionType == Config.VERSION_DongAng){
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

			if(Config.VersionType == Config.VERSION_norlano  ||  Config.VersionType == Config.Version_SIYABUSA){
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

			if(Config.VersionType == Config.VERSION_CryptoPTT){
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
             
             if(Config.IsVersionType(Config.VERSION_huafei) ){
            	 setVisibility(RelativeLayout_adaptiveDecoding, View.VISIBLE);
             }

        	 // The expandable settings section is set up only when the show type is 2.
        	 if(Config.getSettingShowType() == Constant.Setting_ShowType_Expand){
        		 initExpandSetting();
        	 }
        	 
        	 updateStorageInfo();
        	 
        	 updateTTSEngineVisibility();

        	 if(Config.VersionType == Config.VERSION_yl_CircularScreen){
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
				if(Config.VersionType == Config.Version_cd){
					RelativeLayout_EnablePTT.setVisibility(View.VISIBLE);
				}else{
					RelativeLayout_EnablePTT.setVisibility(View.GONE);
				}
			}

			if(RelativeLayout_customizeLastVoiceButton != null){
				if(Config.VersionType == Config.VERSION_Sepura){
					RelativeLayout_customizeLastVoiceButton.setVisibility(View.VISIBLE);
				}else{
					RelativeLayout_customizeLastVoiceButton.setVisibility(View.GONE);
				}
			}
			
			if(Config.VersionType == Config.VERSION_DongAng){
				RelativeLayout_saveAudio.setVisibility(View.GONE);
				RelativeLayout_messageBroadcast.setVisibility(View.GONE);
				
				RelativeLayout_BrightScreenWhenCalling.setVisibility(View.GONE);
	        	RelativeLayout_BrightScreenWhenReceiving.setVisibility(View.GONE);

			}

			if(Config.VersionType == Config.VERSION_Anguxin){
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
        	
			if(Config.VersionType == Config.VERSION_Undercover){
				AndroidUtil.setViewVisibility(RelativeLayout_speechPromptingEnd, View.GONE);
				
				AndroidUtil.setViewVisibility(RelativeLayout_StartSendPrompt, View.GONE);
				AndroidUtil.setViewVisibility(RelativeLayout_EndSendPrompt, View.GONE);
				setVisibility(RelativeLayout_StartReceivePrompt, View.GONE);
				setVisibility(RelativeLayout_EndReceivePrompt, View.GONE);
			}
			
			if(Config.VersionType == Config.VERSION_MACM || Config.IsVersionType(Config.Version_XinShengPhone)){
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
			if(Config.VersionType == Config.VERSION_Sepura){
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

			if(Config.VersionType == Config.VERSION_zfy_vt980 || Config.VersionType == Config.Version_zfy_vt980M || Build.MODEL.equals("M2") || Build.MODEL.equals("VT680Q") || Build.MODEL.equals("VT980Q") || Config.IsVersionType(Config.VERSION_zfy_Evdenor_SC580) || Config.IsVersionType(Config.VERSION_Zfy_TianLongL310) || Config.isDSJP2CModel() || Build.MODEL.equals("DSJ-AWM") || Config.isNJXZ2Device() || Config.VersionType == Config.VERSION_zfy_M520){
				AndroidUtil.setViewVisibility(RelativeLayout_UDiskMode, View.VISIBLE);
			}else{
				AndroidUtil.setViewVisibility(RelativeLayout_UDiskMode, View.GONE);
			}

			if(Config.VersionType == Config.VERSION_VIPER){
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

			if(Config.VersionType == Config.VERSION_CryptoPTT){
				RelativeLayout_voiceBroadcast.setVisibility(View.GONE);
				RelativeLayout_messageBroadcast.setVisibility(View.GONE);
			}

			// Version 418 hides the Bluetooth, audio and check-in rows, makes the Bluetooth state
			// row focusable with a selector background, and is the only case that shows the knob
			// function row. The two models checked inside then hide the Bluetooth state row
			// anyway.
			if(Config.VersionType == Config.VERSION_Ctyon_GT){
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
			
			if(Config.VersionType == Config.VERSION_Yudongjianyu){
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
			if(Config.IsVersionType(Config.VERSION_BlackBGNextel) || Config.IsVersionType(Config.VERSION_XTheEverything) || Build.MODEL.equals("i615")){
				setVisibility(RelativeLayout_EndSendPrompt, View.GONE);
			}

			// These hide group and sound mode rows on top of whatever earlier rules left visible.
			if(Config.IsVersionType(Config.VERSION_JinHaiGe) || Build.MODEL.equals("G16-Ex")){
				setVisibility(RelativeLayout_EnterSpeakerGroup, View.GONE);
				setVisibility(RelativeLayout_AutoReturnDefaultGroup, View.GONE);
				setVisibility(RelativeLayout_SoundMode, View.GONE);
			}

			if(Config.IsVersionType(Config.VERSION_NEXRAD)){
				setVisibility(RelativeLayout_SoundMode, View.GONE);
			}

			// On small screens this overrides every earlier decision about the audio source row,
			// including the forceUseMICPTTAduioSource() hide and the version- and model-specific
			// hides above. The listed models and versions get the row back, and every other
			// small-screen device loses it, even where an earlier rule showed it.
			if(AndroidUtil.isSmallScreen(mainView)){
				if(Build.MODEL.equals("TD-M6") || Config.IsVersionType(Config.VERSION_TDM6) || Build.MODEL.equals("TELOX_MT100") || (Config.IsPuxingVersion() && Config.isNextelVersion())){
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
			
			if(Config.VersionType == Config.VERSION_watch){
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
			
			if(Config.IsVersionType(Config.VERSION_YAESU)){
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
			
	        if(Config.IsVersionType(Config.VERSION_NEXRAD)){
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
	        if(Build.MODEL.equals("T2Pro") && this.skinType == Constant.SkinType_Black){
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
			
			if(Config.IsVersionType(Config.VERSION_Patrols)){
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
    /**
     * Opens a dialog that edits the timing reminder as minutes plus seconds and stores the total
     * as one value in seconds.
     */
    private void setReminderTime() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
        builder.setTitle(mainView.getString(R.string.setting));
        LayoutInflater inflater = mainView.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_setmonitortime,null);
        builder.setView(dialogView);
        builder.setIcon(AndroidUtil.getDrawableResourceId("monitortime"));
        // The OK button gets a null listener here and its real one after show(), so a failed check
        // can return without the dialog closing.
        builder.setNeutralButton(R.string.ok,null);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        final AlertDialog Dialog = builder.create();
        AndroidUtil.setAlertDialogWindow(Dialog);
        // The dialog must be shown before getButton() below; AlertDialog creates its buttons only
        // on show().
        Dialog.show();

        AndroidUtil.setAlertDialogButton(Dialog, false);
        final EditText EditText_monitorTime = (EditText) dialogView.findViewById(R.id.EditText_monitorTime);
        final EditText EditText_monitorSecond = (EditText) dialogView.findViewById(R.id.EditText_monitorSecond);
        final TextView TextView_timeIsNumber = (TextView) dialogView.findViewById(R.id.TextView_timeIsNumber);
        // A stored 0 means not set, so both fields stay empty.
        int TimingReminderTime = AndroidUtil.loadSharedPreferences(mainView, Constant.TimingReminderTime, 0);
        if(TimingReminderTime > 0){
            // Splits the stored seconds for the two fields, e.g. 125 gives 2 minutes and 5
            // seconds.
            int TimingReminderTimeMinute = TimingReminderTime/60;
            int TimingReminderTimeSecond = TimingReminderTime%60;
            EditText_monitorTime.setText(""+TimingReminderTimeMinute);
            EditText_monitorSecond.setText(""+TimingReminderTimeSecond);
        }

        EditText_monitorSecond.setInputType( InputType.TYPE_CLASS_NUMBER );
        EditText_monitorTime.setInputType( InputType.TYPE_CLASS_NUMBER );
        Dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String textMinute = EditText_monitorTime.getText().toString();
                String textSecond = EditText_monitorSecond.getText().toString();
                // An empty seconds field makes OK do nothing and shows no error; an empty minutes
                // field fails the pattern below and does show it.
                if(TextUtils.isEmpty(textSecond))
                    return;
                // matches() must cover the whole string, so minutes are 1 to 5 digits and seconds
                // 1 or 2. The largest total, 99999*60+99, fits in an int.
                if((!textMinute.matches("^[0-9]{1,5}")) || (!textSecond.matches("^[0-9]{1,2}"))){
                    AndroidUtil.setViewVisibility(TextView_timeIsNumber, View.VISIBLE);
                    return;
                }
                // Seconds are not capped at 59, e.g. 1 minute and 75 seconds saves 135 and is
                // shown as 2' 15''.
                int timingReminderTime = (Integer.parseInt(textMinute)*60) + (Integer.parseInt(textSecond));
                // Totals under 10 seconds are refused, which also covers 0.
                if(timingReminderTime < 10){
                    AndroidUtil.setViewVisibility(TextView_timeIsNumber, View.VISIBLE);
                    return;
                }
                // The value is saved before the label and the service are updated, so both come
                // after the new value is stored.
                AndroidUtil.saveSharedPreferences(mainView, Constant.TimingReminderTime, timingReminderTime);
                int TimingReminderTimeMinute = timingReminderTime/60;
                int TimingReminderTimeSecond = timingReminderTime%60;
                TextView_TimingReminderTime.setText(mainView.getString(R.string.Time)+":"+TimingReminderTimeMinute+"' " + TimingReminderTimeSecond + "''");
                mainView.getService().updateTimingReminderMode();
                AndroidUtil.dismissDialog(Dialog);
            }
        });
    }
    /**
     * Opens a dialog that edits the three alarm intervals; like the reminder dialog, OK is rebound
     * after show() so bad input keeps it open.
     */
    private void setSafetyProtectionTime() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
        builder.setTitle(mainView.getString(R.string.setting));
        LayoutInflater inflater = mainView.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_setsafetime,null);
        builder.setView(dialogView);
        builder.setIcon(AndroidUtil.getDrawableResourceId("monitortime"));
        builder.setNeutralButton(R.string.ok,null);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        final AlertDialog Dialog = builder.create();
        AndroidUtil.setAlertDialogWindow(Dialog);
        Dialog.show();

        AndroidUtil.setAlertDialogButton(Dialog, false);
        final EditText EditText_safeTime1 = (EditText) dialogView.findViewById(R.id.EditText_safeTime1);
        final EditText EditText_safeTime2 = (EditText) dialogView.findViewById(R.id.EditText_safeTime2);
        final EditText EditText_safeTime3 = (EditText) dialogView.findViewById(R.id.EditText_safeTime3);
        final TextView TextView_safeTime1  = (TextView) dialogView.findViewById(R.id.TextView_safeTime1);
        final TextView TextView_safeTime2  = (TextView) dialogView.findViewById(R.id.TextView_safeTime2);
        final TextView TextView_safeTime3  = (TextView) dialogView.findViewById(R.id.TextView_safeTime3);
        final TextView TextView_timeIsNumber = (TextView) dialogView.findViewById(R.id.TextView_timeIsNumber);
        // The same literal keys are used when saving below; a stored value wins over the Constant
        // default.
        int AlarmTimeIntervalFirst = AndroidUtil.loadSharedPreferences(mainView, "AlarmTimeIntervalFirst", Constant.getDefaultAlarmTimeIntervalFirst());
        int AlarmTimeIntervalSecond = AndroidUtil.loadSharedPreferences(mainView, "AlarmTimeIntervalSecond", Constant.getDefaultAlarmTimeIntervalSecond());
        int AlarmTimeIntervalThird = AndroidUtil.loadSharedPreferences(mainView, "AlarmTimeIntervalThird", Constant.getDefaultAlarmTimeIntervalThird());

        TextView_safeTime1.setText(mainView.getString(R.string.Time)+ "①" + ":");
        TextView_safeTime2.setText(mainView.getString(R.string.Time)+ "②" + ":");
        TextView_safeTime3.setText(mainView.getString(R.string.Time)+ "③" + ":");
        EditText_safeTime1.setInputType( InputType.TYPE_CLASS_NUMBER );
        EditText_safeTime2.setInputType( InputType.TYPE_CLASS_NUMBER );
        EditText_safeTime3.setInputType( InputType.TYPE_CLASS_NUMBER );
        EditText_safeTime1.setText(""+AlarmTimeIntervalFirst);
        EditText_safeTime2.setText(""+AlarmTimeIntervalSecond);
        EditText_safeTime3.setText(""+AlarmTimeIntervalThird);
        Dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String safeTime1 = EditText_safeTime1.getText().toString();
                String safeTime2 = EditText_safeTime2.getText().toString();
                String safeTime3 = EditText_safeTime3.getText().toString();
                // Only an empty first field is ignored without an error; an empty second or third
                // field fails the pattern and shows it.
                if(TextUtils.isEmpty(safeTime1))
                    return;
                // Up to 7 digits, so the largest value, 9999999, fits in an int and parseInt
                // cannot overflow.
                if((!safeTime1.matches("^[0-9]{1,7}")) ||(!safeTime2.matches("^[0-9]{1,7}")) ||(!safeTime3.matches("^[0-9]{1,7}"))){
                    AndroidUtil.setViewVisibility(TextView_timeIsNumber, View.VISIBLE);
                    return;
                }
                int timeFirst = Integer.parseInt(safeTime1);
                int timeSecond = Integer.parseInt(safeTime2);
                int timeThird = Integer.parseInt(safeTime3);
                // Every interval must be at least 1.
                if(timeFirst <= 0 ||timeSecond <= 0 ||timeThird <= 0){
                    AndroidUtil.setViewVisibility(TextView_timeIsNumber, View.VISIBLE);
                    return;
                }
                AndroidUtil.saveSharedPreferences(mainView, "AlarmTimeIntervalFirst", timeFirst);
                AndroidUtil.saveSharedPreferences(mainView, "AlarmTimeIntervalSecond", timeSecond);
                AndroidUtil.saveSharedPreferences(mainView, "AlarmTimeIntervalThird", timeThird);
                // The settings rows show the intervals in minutes.
                TextView_SafetyTime1.setText(mainView.getString(R.string.Time)+"①" +":"+timeFirst+mainView.getString(R.string.Mins));
                TextView_SafetyTime2.setText(mainView.getString(R.string.Time)+"②" +":"+timeSecond+mainView.getString(R.string.Mins));
                TextView_SafetyTime3.setText(mainView.getString(R.string.Time)+"③" +":"+timeThird+mainView.getString(R.string.Mins));
                AndroidUtil.dismissDialog(Dialog);
            }
        });
    }
    /**
     * Shows the monitor response time row only when Config asks for it.
     */
    public void initDuplexSetting() {
        if(Config.needMonitorResponse()){
            setVisibility(RelativeLayout_MonitorResponseTime, View.VISIBLE);
        }else{
            setVisibility(RelativeLayout_MonitorResponseTime, View.GONE);
        }
        //去除噪音抑制
        setVisibility(RelativeLayout_SpeechNoiseReduction, View.GONE);
    }

    /**
     * needUpdate selects the label text. When no update exists and flag is false, an "is new"
     * alert is also shown; flag true keeps that silent.
     */
    public void needUpdate(boolean flag, boolean needUpdate){
        if(needUpdate){
            TextView_versionUpdate.setText(mainView.getString(R.string.findNew));
        }else{
            TextView_versionUpdate.setText( mainView.getString(R.string.isNew));
            if(!flag)
                AndroidUtil.alert(mainView, null, mainView.getString(R.string.isNew), mainView.getResources().getColor(R.color.info), null, null);
        }
    }

    /**
     * Hides the rows that apply while online, then shows back a per-device set of local recording
     * rows. The hiding must come first, or it would undo the rows shown after it.
     */
    public void onOffline() {
        setVisibility(RelativeLayout_uploadPhoto, View.GONE);
        setVisibility(RelativeLayout_addRemark, View.GONE);
        setVisibility(RelativeLayout_DoubleCodeStreams, View.GONE);
        setVisibility(RelativeLayout_resolution, View.GONE);
        setVisibility(RelativeLayout_UVCCameraFormat, View.GONE);
        setVisibility(RelativeLayout_VideoVolumeControl, View.GONE);
        setVisibility(RelativeLayout_VideoUploadResolution, View.GONE);
        setVisibility(RelativeLayout_VideoRecordResolution, View.GONE);
        setVisibility(RelativeLayout_LimitVideoTrafficMode, View.GONE);
        setVisibility(RelativeLayout_setVideoDispatcher,View.GONE);
        setVisibility(RelativeLayout_WatermarkLocation, View.GONE);
        setVisibility(RelativeLayout_VideoChatObject, View.GONE);
        setVisibility(RelativeLayout_autoReceiveVoiceCall, View.GONE);
        setVisibility(RelativeLayout_VideoSegmentationStorage, View.GONE);
        setVisibility(RelativeLayout_AddWatermark, View.GONE);
        setVisibility(RelativeLayout_KeepScreenOn, View.GONE);
        setVisibility(RelativeLayout_EnableH265Encoding, View.GONE);
        setVisibility(RelativeLayout_InfraredMode, View.GONE);
        setVisibility(RelativeLayout_UVCCamera, View.GONE);
        setVisibility(RelativeLayout_UVCCameraCustomResolution, View.GONE);
        setVisibility(RelativeLayout_UVCCameraResolution, View.GONE);
        setVisibility(RelativeLayout_VoiceRecords, View.GONE);
        Setting_View8.setVisibility(View.GONE);
        RelativeLayout_checkIn.setVisibility(View.GONE);
        setVisibility(RelativeLayout_checkInBluetooth, View.GONE);
        RelativeLayout_patrolReminder.setVisibility(View.GONE);
        RelativeLayout_AutoPatrol.setVisibility(View.GONE);
        AndroidUtil.setViewVisibility(RelativeLayout_patrolRecord, View.GONE);
        AndroidUtil.setViewVisibility(RelativeLayout_patrolPointQuery, View.GONE);
        Setting_View6.setVisibility(View.GONE);
        // Some device models keep their local recording settings while offline
        if(Config.IsVersionType(Config.Version_zfy_vt980M) || Build.MODEL.equals("VT980Q") || Build.MODEL.equals("M2")){
            setVisibility(RelativeLayout_VideoRecordResolution,  View.VISIBLE);
        }else if(Config.isW7FlashModel() || Build.MODEL.equals("A19S") || Build.MODEL.equals("DL10")){
            setVisibility(RelativeLayout_VideoRecordResolution, View.VISIBLE);
            setVisibility(RelativeLayout_KeepScreenOn, View.VISIBLE);
            setVisibility(RelativeLayout_PhotoPixels_Front, View.VISIBLE);
            setVisibility(RelativeLayout_PhotoPixels_Rear, View.VISIBLE);
            setVisibility(RelativeLayout_VideoSegmentationStorage, View.VISIBLE);
            setVisibility(RelativeLayout_AddWatermark, View.VISIBLE);
        }else if(Config.isTianlongDevice()){
            setVisibility(RelativeLayout_VideoRecordResolution, View.VISIBLE);
            setVisibility(RelativeLayout_KeepScreenOn, View.VISIBLE);
            setVisibility(RelativeLayout_VideoSegmentationStorage, View.VISIBLE);
            setVisibility(RelativeLayout_AddWatermark, View.VISIBLE);
            setVisibility(RelativeLayout_WatermarkLocation, View.VISIBLE);
        }
        // The map row is hidden in every case, including the device branches above.
        setVisibility(RelativeLayout_map, View.GONE);
    }

    public void setNameTextView(String name){
        TextView_name.setText(name);
    }
    /**
     * Fills the name and account from the service and decides whether the map and voice record
     * rows are shown.
     */
    public void onOnline(){
        if(Config.VersionType != Config.VERSION_izafe){
            int count = getSupportedMapCount();
            if (count > 0){
                // The map row is only ever shown here, never hidden; it needs at least one
                // supported map source and more than one entry from getMaps().
                if (mainView.needShowMap() && mainView.isSmallScreen() == false && getMaps().length > 1) {
                    RelativeLayout_map.setVisibility(View.VISIBLE);
                    updateMapsSpinner();
                }
            }
        }
        String name = mainView.getService().GetSelfName();
        String account = mainView.getService().GetAccount();
        // With this privilege the name gets a full duplex suffix before it is set.
        if(mainView.getService().hasPrivilege(131072)){
            name = name+"("+mainView.getString(R.string.FullDuplex)+")";
        }
        TextView_name.setText(name);
        TextView_account.setText(account);
        // Skin type 1 uses white name text; every other value uses the default text color.
        if(skinType == Constant.SkinType_Black){
            setNameTextViewTextColor(mainView.getResources().getColor(R.color.white));
        }else {
            setNameTextViewTextColor(mainView.getResources().getColor(R.color.default_text));
        }
        // The voice records row needs both the Config switch and the privilege.
        if(Config.needShowVoiceRecord() && mainView.getService().hasPrivilege(PocConstant.Privilege_Record)){
            setVisibility(RelativeLayout_VoiceRecords, View.VISIBLE);
        }else{
            setVisibility(RelativeLayout_VoiceRecords, View.GONE);
        }
    }
    /**
     * Counts the map sources available on this device, from 0 to 3; the package name check adds
     * one only when it is exactly "com.jaltatix".
     */
    private int getSupportedMapCount(){
        int count = 0;
        if(AndroidUtil.isPresentMapbox(mainView) == true){
            count += 1;
        }
        if(AndroidUtil.GooglePlayServicesAvailable(mainView, false) == true){
            count += 1;
        }
        if(mainView.getPackageName().equals("com.jaltatix") == true){
            count += 1;
        }
        return count;
    }
    public View getView(){
        return View_Setting;
    }

    
    /**
     * Fills every settings spinner present in the layout with its options and its stored
     * selection, all reporting to the shared selection listener. A spinner whose field is null is
     * skipped. The video resolution adapter is set last, after all the spinners.
     */
    public void initViewNeedService() {
        // 铃声选择列表初始化
        if (Config.VersionType == Config.VERSION_cy) {
            // The sound-effect chooser is only filled for version 101, and its stored position is
            // used as is against R.array.prompt.
            int checkedItem = AndroidUtil.loadSharedPreferences(mainView, "SoundEffect",
                    0);
            String[] aforadata = mainView.getResources().getStringArray(
                    R.array.prompt);
            ArrayAdapter<String> adapterprompt = new ArrayAdapter<String>(
                    mainView, getSpinnerItemLayout(), aforadata);
            adapterprompt
                    .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_prompt.setAdapter(adapterprompt);
            Spinner_prompt.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_prompt.setSelection(checkedItem, true);
        }

        // 提示音数量按版本决定
        int promptCount;
        // The number of selectable prompt sounds depends on the version type. Every branch yields
        // a positive count, so the block guarded below always runs.
        if (Config.VersionType == Config.Version_yl_huarun) {
            promptCount = 8;
        } else if (Config.VersionType == Config.Version_sw) {
            promptCount = 3;
        } else if (Config.IsVersionType(Config.Version_CommzPTTPro)) {
            promptCount = 18;
        } else if (Config.VersionType == Config.VERSION_zcy) {
            promptCount = 11;
        } else if (Config.IsVersionType(Config.VERSION_Custom_prompt)) {
            promptCount = 25;
        } else {
            promptCount = 17;
        }
        String[] promptArray;
        // All four prompt spinners share this one label array, each through its own adapter, so
        // their indexes refer to the same sounds.
        if (promptCount > 0) {
            promptArray = new String[promptCount];
            for (int promptIndex = 0; promptIndex < promptCount; promptIndex++) {
                // Labels are the SoundEffect format filled with a space and a one-based number.
                // For example, a count of 3 gives the suffixes " 1", " 2" and " 3".
                promptArray[promptIndex] = String.format(
                        mainView.getString(R.string.SoundEffect), " "
                                + (promptIndex + 1));
            }

            // 发出
            if (Spinner_StartSendPrompt != null) {
                // The stored position is used as is, so it must stay below promptCount for the
                // current version.
                int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                        "StartSendPrompt",
                        Constant.getDefaultStartSendPrompt());

                ArrayAdapter<String> adapterprompt = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), promptArray);
                adapterprompt.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

                Spinner_StartSendPrompt.setAdapter(adapterprompt);
                Spinner_StartSendPrompt.setOnItemSelectedListener(myAdapterViewSelectedListener);
                Spinner_StartSendPrompt.setSelection(checkedItem, true);
                AndroidUtil.setDropDownWidth(mainView, Spinner_StartSendPrompt, promptArray);
            }

            // 发停
            if (Spinner_EndSendPrompt != null) {
                int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                        "EndSendPrompt",
                        Constant.getDefaultEndSendPrompt());

                ArrayAdapter<String> adapterprompt = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), promptArray);
                adapterprompt.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

                Spinner_EndSendPrompt.setAdapter(adapterprompt);
                Spinner_EndSendPrompt.setOnItemSelectedListener(myAdapterViewSelectedListener);
                Spinner_EndSendPrompt.setSelection(checkedItem, true);
                AndroidUtil.setDropDownWidth(mainView, Spinner_EndSendPrompt, promptArray);
            }

            // 收到
            if (Spinner_StartReceivePrompt != null) {
                int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                        "StartReceivePrompt",
                        Constant.getDefaultStartReceivePrompt());

                ArrayAdapter<String> adapterprompt = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), promptArray);
                adapterprompt.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

                Spinner_StartReceivePrompt.setAdapter(adapterprompt);
                Spinner_StartReceivePrompt.setOnItemSelectedListener(myAdapterViewSelectedListener);
                Spinner_StartReceivePrompt.setSelection(checkedItem, true);
                AndroidUtil.setDropDownWidth(mainView, Spinner_StartReceivePrompt, promptArray);
            }

            // 收停
            if (Spinner_EndReceivePrompt != null) {
                int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                        "EndReceivePrompt",
                        Constant.getDefaultEndReceivePrompt());

                ArrayAdapter<String> adapterprompt = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), promptArray);
                adapterprompt.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

                Spinner_EndReceivePrompt.setAdapter(adapterprompt);
                Spinner_EndReceivePrompt.setOnItemSelectedListener(myAdapterViewSelectedListener);
                Spinner_EndReceivePrompt.setSelection(checkedItem, true);
                AndroidUtil.setDropDownWidth(mainView, Spinner_EndReceivePrompt, promptArray);
            }

        }

        // 音频源设置
        if (Spinner_AudioSource != null) {
            int checkedItem = (Integer) AndroidUtil.loadSharedPreferences(mainView,
                    "AudioSource",
                    Constant.getDefaultAudioSource(mainView));

            // The stored audio source is a position in R.array.audiosource, with the default
            // supplied by Constant for this device.
            String[] dataSource = mainView.getResources().getStringArray(
                    R.array.audiosource);
            ArrayAdapter<String> adapterprompt = new ArrayAdapter<String>(
                    mainView, getSpinnerItemLayout(), dataSource);
            adapterprompt
                    .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_AudioSource.setAdapter(adapterprompt);
            Spinner_AudioSource.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_AudioSource.setSelection(checkedItem, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_AudioSource, dataSource);
        }

        // 夜摄红外模式设置
        if (Spinner_InfraredMode != null) {
            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    Constant.InfraredMode,
                    0);

            // Position 0 is manual and position 1 is automatic infrared mode, with manual as the
            // default when nothing is stored.
            String[] aforadata = new String[]{mainView.getString(R.string.Manual), mainView.getString(R.string.Auto)};

            ArrayAdapter<String> adapterprompt = new ArrayAdapter<String>(
                    mainView, getSpinnerItemLayout(), aforadata);
            adapterprompt
                    .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_InfraredMode.setAdapter(adapterprompt);
            Spinner_InfraredMode.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_InfraredMode.setSelection(checkedItem, true);

            AndroidUtil.setDropDownWidth(mainView, Spinner_InfraredMode, aforadata);
        }

        // 旋钮功能设置
        if (Spinner_KnobFunction != null) {
            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    Constant.KnobFunction,
                    Constant.getDefaultKnobFunction());

            // The stored knob function is a position in R.array.KnobFunction, so reordering that
            // array changes the meaning of saved values.
            String[] mapdata = mainView.getResources().getStringArray(
                    R.array.KnobFunction);

            ArrayAdapter<String> adapterprompt = new ArrayAdapter<String>(
                    mainView, getSpinnerItemLayout(), mapdata);
            adapterprompt
                    .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_KnobFunction.setAdapter(adapterprompt);
            Spinner_KnobFunction.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_KnobFunction.setSelection(checkedItem, true);

            AndroidUtil.setDropDownWidth(mainView, Spinner_KnobFunction, mapdata);
        }


        // 自定义摄像头选择分辨率列表初始化
        if (Spinner_UVCCameraResolution != null) {
            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    Constant.LastCustomUVCCameraResolution, 0);

            // The list is rebuilt with a single entry on each call.
            UVCCameraResolutions = new String[1];
            UVCCameraResolutions[0] = "无";

            // With a one-entry list this condition holds for every non-negative stored value, so
            // any stored value of 0 or more selects entry 0.
            if (checkedItem >= UVCCameraResolutions.length - 1) {
                checkedItem = 0;
            }

            ArrayAdapter<String> adapterprompt = new ArrayAdapter<String>(
                    mainView, getSpinnerItemLayout(), UVCCameraResolutions);
            adapterprompt
                    .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_UVCCameraResolution.setAdapter(adapterprompt);
            Spinner_UVCCameraResolution.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_UVCCameraResolution.setSelection(checkedItem, true);

            AndroidUtil.setDropDownWidth(mainView, Spinner_UVCCameraResolution, UVCCameraResolutions);
        }

        // 监视初始化
        if (Spinner_MonitorResponseTime != null) {
            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    Constant.MonitorResponseTime, Constant.getDefaultMonitorResponseTime());

            // This array is the shared Constant.MonitorResponseTime_Normal, not a copy, so writing
            // index 0 below replaces that entry for every other reader of the constant as well.
            String[] aforadata = Constant.MonitorResponseTime_Normal;
            // The first entry is relabelled as "not set" on each call, so position 0 always means
            // no response time regardless of what the constant held there.
            aforadata[0] = mainView.getString(R.string.NotSet);

            if (checkedItem >= aforadata.length) {
                checkedItem = 0;
            }
            ArrayAdapter<String> adapter;
            adapter = new ArrayAdapter<>(mainView,
                    getSpinnerItemLayout(), aforadata);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

            Spinner_MonitorResponseTime.setAdapter(adapter);
            Spinner_MonitorResponseTime.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_MonitorResponseTime.setSelection(checkedItem, true);

            AndroidUtil.setDropDownWidth(mainView, Spinner_MonitorResponseTime, aforadata);
        }

        // 定位方式初始化
        if (Spinner_LocationMode != null) {
            int checkedItem = AndroidUtil.loadSharedPreferences(mainView, Constant.LocationMode, Constant.getDefaultLocationMode());

            String[] aforadata = new String[]{mainView.getString(R.string.GPSLocation), mainView.getString(R.string.BeiDouLocation), mainView.getString(R.string.NetworkLocation), mainView.getString(R.string.MixedLocation)};

            // Version 590 uses a five-entry list in a different order, so the stored index is read
            // against this list and not the default one.
            if (Config.IsVersionType(Config.VERSION_RTKLocation)) {
                aforadata = new String[]{mainView.getString(R.string.RTKLocation), mainView.getString(R.string.BaiduLocation), mainView.getString(R.string.MixedLocation), mainView.getString(R.string.GPSLocation), mainView.getString(R.string.NetworkLocation)};
            } else {
                // Outside version 590 the stored mode is replaced with -2, so the range check
                // below always selects the first entry of the four-entry list.
                checkedItem = -2;
            }

            // Both bounds are checked, so a negative stored mode also selects entry 0.
            if (checkedItem >= aforadata.length || checkedItem < 0) {
                checkedItem = 0;
            }

            ArrayAdapter<String> adapterprompt = new ArrayAdapter<String>(
                    mainView, getSpinnerItemLayout(), aforadata);
            adapterprompt
                    .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_LocationMode.setAdapter(adapterprompt);
            Spinner_LocationMode.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_LocationMode.setSelection(checkedItem, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_LocationMode, aforadata);
        }

        // 拍照像素
        if (Spinner_PhotoPixels_Front != null) {
            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    Constant.PicturePixelFront, 0);

            // The front camera's pixel options are built first, and a stored index outside them,
            // including a negative one, selects entry 0.
            String[] PhotoPixelsData = getPicturePixex(true);
            if (checkedItem >= PhotoPixelsData.length || checkedItem < 0) {
                checkedItem = 0;
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    mainView, getSpinnerItemLayout(),
                    PhotoPixelsData);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_PhotoPixels_Front.setAdapter(adapter);
            Spinner_PhotoPixels_Front.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_PhotoPixels_Front.setSelection(checkedItem, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_PhotoPixels_Front, PhotoPixelsData);
        }
        // 拍照像素
        if (Spinner_PhotoPixels_Rear != null) {
            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    Constant.PicturePixelRear, 0);

            // The rear camera's pixel options are built separately from the front ones, and a
            // stored index outside them, including a negative one, selects entry 0.
            String[] PhotoPixelsData = getPicturePixex(false);
            if (checkedItem >= PhotoPixelsData.length || checkedItem < 0) {
                checkedItem = 0;
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    mainView, getSpinnerItemLayout(),
                    PhotoPixelsData);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_PhotoPixels_Rear.setAdapter(adapter);
            Spinner_PhotoPixels_Rear.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_PhotoPixels_Rear.setSelection(checkedItem, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_PhotoPixels_Rear, PhotoPixelsData);
        }

        // 当前状态
        if (Spinner_currentStatus != null) {
            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    Constant.CurrentMyStatus, 0);

            String[] mapdata = new String[]{mainView.getString(R.string.online), mainView.getString(R.string.Busy)};

            // A stored status outside "online" and "busy" selects "online".
            if (checkedItem >= mapdata.length || checkedItem < 0) {
                checkedItem = 0;
            }

            ArrayAdapter<String> adapterprompt = new ArrayAdapter<String>(
                    mainView, getSpinnerItemLayout(), mapdata);
            adapterprompt
                    .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_currentStatus.setAdapter(adapterprompt);
            Spinner_currentStatus.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_currentStatus.setSelection(checkedItem, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_currentStatus, mapdata);
        }

        // 定时提醒模式
        if (Spinner_TimingReminderMode != null) {
            int checkedItem = AndroidUtil.loadSharedPreferences(mainView, Constant.TimingReminderMode, Constant.getDefaultTimingReminderMode(mainView));

            String[] mapdata = new String[]{mainView.getString(R.string.NoCallThisUnit), mainView.getString(R.string.GroupWithoutIntercom), mainView.getString(R.string.Close)};

            // A stored mode outside the three options, including a negative one, selects the first
            // option.
            if (checkedItem >= mapdata.length || checkedItem < 0) {
                checkedItem = 0;
            }

            ArrayAdapter<String> adapterprompt = new ArrayAdapter<String>(
                    mainView, getSpinnerItemLayout(), mapdata);
            adapterprompt
                    .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_TimingReminderMode.setAdapter(adapterprompt);
            Spinner_TimingReminderMode.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_TimingReminderMode.setSelection(checkedItem, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_TimingReminderMode, mapdata);
        }



        // 地图类型
        if (Spinner_map != null) {
            int loginModeSelect = AndroidUtil.loadSharedPreferences(mainView,
                    "LoginMode", 1);// 登录模式
            int mapSelect;
            // 中国区域使用内置地图
            if (CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))
                    && !Config.IsVersionType(Config.Version_SwitchMap)
                    && loginModeSelect != Constant.LoginMode_Custom) {
                mapSelect = AndroidUtil
                        .loadSharedPreferences(mainView, Constant.InternalMap, Constant.getDefaultMap(mainView));
                // The internal-map preference is stored two higher than the spinner position. For
                // example, a stored 2 selects entry 0 and a stored 3 selects entry 1.
                mapSelect = mapSelect - 2;
            } else {
                mapSelect = AndroidUtil.loadSharedPreferences(mainView, "Map", Constant.getDefaultMap(mainView));
                if (Config.IsVersionType(Config.VERSION_Q603)
                        || Build.MODEL.equals("T8")) {
                    // On version 589 or model T8 the map list starts one entry later, so the
                    // stored value is shifted by one. For example, a stored 2 selects entry 1.
                    mapSelect = mapSelect - 1;
                }
            }

            // The map list is built before the range checks, because both checks compare against
            // its length.
            String[] mapdata = getMaps();
            // An index outside the list gets a second shift of two before falling back to 0. With
            // three maps, a value of 4 becomes 2, while -1 becomes -3 and resets to 0.
            if (mapSelect >= mapdata.length || mapSelect < 0) {
                mapSelect = mapSelect - 2;
                if (mapSelect < 0 || mapSelect >= mapdata.length) {
                    mapSelect = 0;
                }
            }
            ArrayAdapter<String> adapterprompt = new ArrayAdapter<String>(
                    mainView, getSpinnerItemLayout(), mapdata);
            adapterprompt
                    .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_map.setAdapter(adapterprompt);
            Spinner_map.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_map.setSelection(mapSelect, true);
        }

        // 默认菜单
        if (Spinner_DefaultMenu != null) {
            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    "DefaultMenu", Constant.getDefaultMenu());

            // The stored value selects between the two tabs, 0 for the first and 1 for the second.
            String[] mapdata = new String[]{mainView.getString(R.string.tab1), mainView.getString(R.string.tab2)};

            ArrayAdapter<String> adapterprompt = new ArrayAdapter<String>(
                    mainView, getSpinnerItemLayout(), mapdata);
            adapterprompt
                    .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_DefaultMenu.setAdapter(adapterprompt);
            Spinner_DefaultMenu.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_DefaultMenu.setSelection(checkedItem, true);
        }


        if (Spinner_TTSEngine != null) {
            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    "TTSEngine", Constant.getDefaultTTSEngine());

            // The stored TTS engine position is read against R.array.TTSEngine, so that array's
            // order must match the saved values.
            String[] mapdata = mainView.getResources().getStringArray(
                    R.array.TTSEngine);

            ArrayAdapter<String> adapterprompt = new ArrayAdapter<String>(
                    mainView, getSpinnerItemLayout(), mapdata);
            adapterprompt
                    .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_TTSEngine.setAdapter(adapterprompt);
            Spinner_TTSEngine.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_TTSEngine.setSelection(checkedItem, true);
        }

        // 皮肤风格
        if (Spinner_style != null) {
            ArrayAdapter<String> adapterMaps = new ArrayAdapter<String>(
                    mainView, getSpinnerItemLayout(), mainView.getResources()
                    .getStringArray(R.array.style));
            adapterMaps
                    .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

            Spinner_style.setAdapter(adapterMaps);
            // skinType is used directly as the position in R.array.style, so the order of that
            // array must match the skin type values.
            Spinner_style.setSelection(skinType, true);
            Spinner_style.setOnItemSelectedListener(myAdapterViewSelectedListener);
        }

        // 散热风扇
        if (Spinner_fanFunction != null) {
            String[] list_fan_functions = mainView.getResources().getStringArray(
                    R.array.fanFunction);
            ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(mainView,
                    getSpinnerItemLayout(), list_fan_functions);
            mAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_fanFunction.setAdapter(mAdapter);

            int funCheckedItem = AndroidUtil.loadSharedPreferences(mainView,
                    "FanFunction", Constant.getDefaultFanFunctionPosition());
            Spinner_fanFunction.setSelection(funCheckedItem, true);
            Spinner_fanFunction.setOnItemSelectedListener(myAdapterViewSelectedListener);
            AndroidUtil.setDropDownWidth(mainView, Spinner_fanFunction, list_fan_functions);

            // Positions 0 and 1 are written straight to the fan GPIO node and the periodic fan
            // timer is stopped. Any other position hands control to FanManager's timer instead.
            if (funCheckedItem == 0 || funCheckedItem == 1) {
                AndroidUtil.writeToDevice(funCheckedItem, "/sys/class/oem_gpio_ctrl/oem_gpio_ctrl");
                FanManager.getInstance(mainView).stopFanTimer();
            } else {
                FanManager.getInstance(mainView).startFanTimer();
            }
        }


        // 节能控制
        if (Config.enableSavePowerLevel()) {
            if (Spinner_savePowerControl != null) {
                int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                        "SavePowerLevel", Constant.getDefaultSavePowerLevel());

                String[] mapdata = mainView.getResources().getStringArray(
                        R.array.savePower);

                ArrayAdapter<String> adapterprompt = new ArrayAdapter<String>(
                        mainView, getSpinnerItemLayout(), mapdata);
                adapterprompt
                        .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                Spinner_savePowerControl.setAdapter(adapterprompt);
                Spinner_savePowerControl.setSelection(checkedItem, true);
                Spinner_savePowerControl
                        .setOnItemSelectedListener(myAdapterViewSelectedListener);

                // With save-power levels enabled, the level spinner row replaces the plain
                // save-power row. Both layouts must be non-null whenever this spinner exists.
                RelativeLayout_savePower.setVisibility(View.GONE);
                RelativeLayout_savePowerControl.setVisibility(View.VISIBLE);
            }
        }

        // 音频模式 设置
        if (Spinner_BluetoothAudioMode != null ) {
            // Both labels come from the same Mode format, with " 1" and " 2" appended.
            String[] menu_display_names = new String[]{String.format(mainView.getString(R.string.Mode), " 1"), String.format(mainView.getString(R.string.Mode), " 2")};
            int checkedItem = AndroidUtil.loadSharedPreferences(mainView, "BluetoothAudioMode", 0);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), menu_display_names);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_BluetoothAudioMode.setAdapter(adapter);
            Spinner_BluetoothAudioMode.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_BluetoothAudioMode.setSelection(checkedItem, true);
        }

        // 长视频段存储设置
        if (Spinner_VideoSegmentationStorage != null) {
            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    "VideoSegmentationStorage",
                    Constant.getDefaultVideoSegmentationStorage());

            String[] Storagedata = new String[4];
            Storagedata[0] = mainView.getString(R.string.NotSet);
            Storagedata[1] = String.format(mainView.getString(R.string.Minute), "1");
            // The stored value is a position, so index 2 means 3 minutes on model S3711 and 5
            // minutes on other models. Index 3 means 5 and 10 minutes respectively.
            if (Build.MODEL.equals("S3711")) {
                Storagedata[2] = String.format(mainView.getString(R.string.Minute), "3");
                Storagedata[3] = String.format(mainView.getString(R.string.Minute), "5");
            } else {
                Storagedata[2] = String.format(mainView.getString(R.string.Minute), "5");
                Storagedata[3] = String.format(mainView.getString(R.string.Minute), "10");
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    mainView, getSpinnerItemLayout(),
                    Storagedata);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_VideoSegmentationStorage.setAdapter(adapter);
            Spinner_VideoSegmentationStorage.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_VideoSegmentationStorage.setSelection(checkedItem, true);
        }

        // 默认存储位置设置
        if (Spinner_DefaultStorageLocation != null) {
            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    "DefaultStorageLocation",
                    Constant.getDefaultStorageLocation());

            // Position 0 is internal and position 1 is external storage, matching the stored
            // DefaultStorageLocation value.
            String[] StorageLocationData = new String[]{mainView.getString(R.string.InternalStorage), mainView.getString(R.string.ExternalStorage)};

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    mainView, getSpinnerItemLayout(),
                    StorageLocationData);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_DefaultStorageLocation.setAdapter(adapter);
            Spinner_DefaultStorageLocation.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_DefaultStorageLocation.setSelection(checkedItem, true);
        }

        // 单呼自动退出时间
        if (Spinner_AutoExitPrivateCall != null) {
            String[] AutoExitPrivateCallData;
            // The three lists differ in length and values, while the stored preference is a
            // position. For example, index 1 is 20 s, 6 s or 30 s depending on the version.
            if (Config.isToooairVersion()) {
                AutoExitPrivateCallData = new String[]{mainView.getString(R.string.NotLimited), String.format(mainView.getString(R.string.Second), "20"),
                        String.format(mainView.getString(R.string.Second), "30"),
                        String.format(mainView.getString(R.string.Second), "60"),
                        String.format(mainView.getString(R.string.Second), "90"),
                        String.format(mainView.getString(R.string.Second), "120")};
            } else {
                if (Config.IsRedPTTVersion()) {
                    AutoExitPrivateCallData = new String[]{mainView.getString(R.string.NotLimited), String.format(mainView.getString(R.string.Second), "6"), String.format(mainView.getString(R.string.Second), "10"),
                            String.format(mainView.getString(R.string.Second), "15"),
                            String.format(mainView.getString(R.string.Second), "30"),
                            String.format(mainView.getString(R.string.Second), "60"),
                            String.format(mainView.getString(R.string.Second), "90"),
                            String.format(mainView.getString(R.string.Second), "120")};
                } else {
                    AutoExitPrivateCallData = new String[]{mainView.getString(R.string.NotLimited), String.format(mainView.getString(R.string.Second), "30"),
                            String.format(mainView.getString(R.string.Second), "60"), String.format(mainView.getString(R.string.Second), "90"),
                            String.format(mainView.getString(R.string.Second), "120")};
                }
            }

            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    "AutoExitPrivateCall",
                    Constant.getDefaultAutoExitPrivateCall());

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView,
                    getSpinnerItemLayout(), AutoExitPrivateCallData);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_AutoExitPrivateCall.setAdapter(adapter);
            Spinner_AutoExitPrivateCall.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_AutoExitPrivateCall.setSelection(checkedItem, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_AutoExitPrivateCall, AutoExitPrivateCallData);
        }

        // 自动回默认组时间
        if (Spinner_AutoReturnDefaultGroup != null) {
            String[] AutoExitPrivateCallData;
            // The red PTT version has eight entries and the others have five. The stored position
            // is read against whichever list is built here.
            if (Config.IsRedPTTVersion()) {
                AutoExitPrivateCallData = new String[]{mainView.getString(R.string.NotLimited), String.format(mainView.getString(R.string.Second), "6"), String.format(mainView.getString(R.string.Second), "10"),
                        String.format(mainView.getString(R.string.Second), "15"),
                        String.format(mainView.getString(R.string.Second), "30"),
                        String.format(mainView.getString(R.string.Second), "60"),
                        String.format(mainView.getString(R.string.Second), "90"),
                        String.format(mainView.getString(R.string.Second), "120")};
            } else {
                AutoExitPrivateCallData = new String[]{mainView.getString(R.string.NotLimited), String.format(mainView.getString(R.string.Second), "30"),
                        String.format(mainView.getString(R.string.Second), "60"), String.format(mainView.getString(R.string.Second), "90"),
                        String.format(mainView.getString(R.string.Second), "120")};
            }

            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    Constant.AutoReturnDefaultGroup,
                    Constant.getDefaultAutoReturnDefaultGroup());

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView,
                    getSpinnerItemLayout(), AutoExitPrivateCallData);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_AutoReturnDefaultGroup.setAdapter(adapter);
            Spinner_AutoReturnDefaultGroup.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_AutoReturnDefaultGroup.setSelection(checkedItem, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_AutoReturnDefaultGroup, AutoExitPrivateCallData);
        }

        // 流量限制模式
        if (Spinner_LimitVideoTrafficMode != null) {
            // Positions are per day, per month and off, in that order.
            String[] LimitVideoTrafficModeData = new String[]{mainView.getString(R.string.LimitPerDay), mainView.getString(R.string.LimitPerMonth), mainView.getString(R.string.Close)};

            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    "LimitVideoTrafficMode",
                    Constant.getDefaultLimitVideoTrafficMode());

            if (checkedItem > 3) {
                checkedItem = 0;
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView,
                    getSpinnerItemLayout(), LimitVideoTrafficModeData);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_LimitVideoTrafficMode.setAdapter(adapter);
            Spinner_LimitVideoTrafficMode.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_LimitVideoTrafficMode.setSelection(checkedItem, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_LimitVideoTrafficMode, LimitVideoTrafficModeData);
        }

        // 自动息屏时间
        if (Spinner_AutomaticScreenOff != null) {
            // The positions map to 15 to 600 seconds in this fixed order.
            String[] AutomaticScreenOffData = new String[]{"15s", "30s", "60s", "120s", "300s", "600s"};

            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    "AutomaticScreenOff",
                    Constant.getDefaultAutomaticScreenOff());
            if (checkedItem > 6) {
                checkedItem = 0;
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView,
                    getSpinnerItemLayout(), AutomaticScreenOffData);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_AutomaticScreenOff.setAdapter(adapter);
            Spinner_AutomaticScreenOff.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_AutomaticScreenOff.setSelection(checkedItem, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_AutomaticScreenOff, AutomaticScreenOffData);
        }

        // 对讲限时
        if (Spinner_PTTLimitTime != null) {
            String[] TPPLimitTimeData = null;
            // Each version branch has its own list length and order, and the stored preference is
            // a position. The same index can therefore mean a different limit on another version,
            // for example index 0 is 60 s here but 6 s for the red PTT version.
            if (Config.VersionType == Config.VERSION_NTXT || Config.VersionType == Config.VERSION_Abell_Apoc_Cn) {
                TPPLimitTimeData = new String[]{String.format(mainView.getString(R.string.Second), "60"), String.format(mainView.getString(R.string.Second), "120"), String.format(mainView.getString(R.string.Second), "180"), mainView.getString(R.string.NotLimited)};
            } else if (Config.IsRedPTTVersion()) {
                TPPLimitTimeData = new String[]{String.format(mainView.getString(R.string.Second), "6"), String.format(mainView.getString(R.string.Second), "10"), String.format(mainView.getString(R.string.Second), "15"), String.format(mainView.getString(R.string.Second), "30"), String.format(mainView.getString(R.string.Second), "60"), String.format(mainView.getString(R.string.Second), "120"), String.format(mainView.getString(R.string.Second), "180")};
            } else if (Config.IsVersionType(Config.Version_SIGMA)) {
                TPPLimitTimeData = new String[]{String.format(mainView.getString(R.string.Second), "20"), String.format(mainView.getString(R.string.Second), "40"), String.format(mainView.getString(R.string.Second), "60"), String.format(mainView.getString(R.string.Second), "120")};
            } else if (Config.IsVersionType(Config.VERSION_YAESU)) {
                TPPLimitTimeData = new String[]{String.format(mainView.getString(R.string.Second), "30"), String.format(mainView.getString(R.string.Second), "60"), String.format(mainView.getString(R.string.Second), "120")};
            } else if (Config.IsVersionType(Config.VERSION_Serial)) {
                TPPLimitTimeData = new String[]{String.format(mainView.getString(R.string.Second), "40"), String.format(mainView.getString(R.string.Second), "60"), String.format(mainView.getString(R.string.Second), "120"), String.format(mainView.getString(R.string.Second), "180")};
            } else {
                TPPLimitTimeData = new String[]{String.format(mainView.getString(R.string.Second), "60"), String.format(mainView.getString(R.string.Second), "120"), String.format(mainView.getString(R.string.Second), "180"), mainView.getString(R.string.NotLimited)};
            }

            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    "PTTLimitTime",
                    Constant.getDefaultPTTLimitTime());
            // A stored index past the end is clamped to the last entry instead of 0. For example,
            // a stored 6 with the four-entry default list selects index 3, "not limited".
            if (checkedItem >= TPPLimitTimeData.length) {
                checkedItem = TPPLimitTimeData.length - 1;
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView,
                    getSpinnerItemLayout(), TPPLimitTimeData);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_PTTLimitTime.setAdapter(adapter);
            Spinner_PTTLimitTime.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_PTTLimitTime.setSelection(checkedItem, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_PTTLimitTime, TPPLimitTimeData);

        }

        // 语言
        if (Spinner_language != null) {
            // Entry 0 of the resource list is relabelled as the system language, so position 0
            // means following the system setting.
            String[] languageList = mainView.getResources().getStringArray(R.array.language);
            languageList[0] = mainView.getString(R.string.SystemLanguage);

            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    Constant.AppLanguage,
                    0);

            // The T100 list replaces the resource list after the "system language" relabel, so
            // that label is not applied to Languages_T100. The range check that follows runs
            // against the replacement list.
            if (Config.isSimpleT100()) {
                languageList = Constant.Languages_T100;
            }
            // A stored language index past the end of the active list falls back to entry 0.
            if (checkedItem >= languageList.length) {
                checkedItem = 0;
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView,
                    getSpinnerItemLayout(), languageList);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_language.setAdapter(adapter);
            Spinner_language.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_language.setSelection(checkedItem, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_language, languageList);
        }

        if (Spinner_SendAlarmDelayTime != null) {
            String[] aforadata = new String[]{mainView.getString(R.string.NotLimited), String.format(mainView.getString(R.string.Second), "15"), String.format(mainView.getString(R.string.Second), "30"), String.format(mainView.getString(R.string.Second), "60"), String.format(mainView.getString(R.string.Second), "120"), String.format(mainView.getString(R.string.Second), "240")};

            int alarmDelayTime = AndroidUtil.loadSharedPreferences(mainView, Constant.SendAlarmDelayTime, Constant.getDefaultSendAlarmDelayTime());

            int checkedItem = 0;
            // The stored preference holds a delay value rather than a position. Its position in
            // getAlarmDelayTime() becomes the selection, so the labels above must keep the same
            // order as that list. A value not found there selects entry 0.
            for (int i = 0; i < getAlarmDelayTime().size(); i++) {
                if (getAlarmDelayTime().get(i).equals(alarmDelayTime + "")) {
                    checkedItem = i;
                    break;
                }
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView,
                    getSpinnerItemLayout(), aforadata);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_SendAlarmDelayTime.setAdapter(adapter);
            Spinner_SendAlarmDelayTime.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_SendAlarmDelayTime.setSelection(checkedItem, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_SendAlarmDelayTime, aforadata);
        }

        if (Spinner_TriggerAlarmDelayTime != null) {
            String[] aforadata = new String[6];
            // Version 162 offers shorter delays in the same six slots, so a given position stands
            // for different seconds than on other versions.
            if (Config.IsVersionType(Config.VERSION_zfy_evdenor)) {
                aforadata[0] = mainView.getString(R.string.NotLimited);
                aforadata[1] = String.format(mainView.getString(R.string.Second), "5");
                aforadata[2] = String.format(mainView.getString(R.string.Second), "10");
                aforadata[3] = String.format(mainView.getString(R.string.Second), "15");
                aforadata[4] = String.format(mainView.getString(R.string.Second), "30");
                aforadata[5] = String.format(mainView.getString(R.string.Second), "60");
            } else {
                aforadata[0] = mainView.getString(R.string.NotLimited);
                aforadata[1] = String.format(mainView.getString(R.string.Second), "15");
                aforadata[2] = String.format(mainView.getString(R.string.Second), "30");
                aforadata[3] = String.format(mainView.getString(R.string.Second), "60");
                aforadata[4] = String.format(mainView.getString(R.string.Second), "120");
                aforadata[5] = String.format(mainView.getString(R.string.Second), "240");
            }

            int alarmDelayTime = AndroidUtil.loadSharedPreferences(mainView, Constant.FallDetectionTime, Constant.getDefaultFallDetectionTime());

            int checkedItem = 0;
            // This uses the version-aware trigger delay list, so each label position maps to the
            // matching getTriggerAlarmDelayTime() entry. A stored time not in the list
            // selects entry 0.
            for (int i = 0; i < getTriggerAlarmDelayTime().size(); i++) {
                if (getTriggerAlarmDelayTime().get(i).equals(alarmDelayTime + "")) {
                    checkedItem = i;
                    break;
                }
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView,
                    getSpinnerItemLayout(), aforadata);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_TriggerAlarmDelayTime.setAdapter(adapter);
            Spinner_TriggerAlarmDelayTime.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_TriggerAlarmDelayTime.setSelection(checkedItem, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_TriggerAlarmDelayTime, aforadata);
        }

        if (Spinner_FallTiltAngle != null) {
            String[] aforadata = new String[]{"15°", "30°", "45°", "60°"};

            int angleDelayTime = AndroidUtil.loadSharedPreferences(mainView, Constant.FallDetectionAngle, Constant.getDefaultFallDetectionAngle());

            int checkedItem = 0;
            // The stored angle is matched as text against getFallTiltAngle(), and its position
            // selects the label. The four labels must follow that list's order, and an unmatched
            // angle selects entry 0.
            for (int i = 0; i < getFallTiltAngle().size(); i++) {
                if (getFallTiltAngle().get(i).equals(angleDelayTime + "")) {
                    checkedItem = i;
                    break;
                }
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView,
                    getSpinnerItemLayout(), aforadata);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_FallTiltAngle.setAdapter(adapter);
            Spinner_FallTiltAngle.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_FallTiltAngle.setSelection(checkedItem, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_FallTiltAngle, aforadata);
        }

        setVideoResolutionAdapter();
    }

	/**
	 * Builds each spinner that exists in the current layout and selects its stored value. A null
	 * spinner is skipped, so this can run on layouts that lack some of them.
	 */
	public void setVideoResolutionAdapter(){
		Log.i(TAG,"setVideoResolutionAdapter");
		if(Spinner_resolution != null) {
			Integer iVideoCallResolution = AndroidUtil.loadSharedPreferences(mainView, "VideoCallResolution", Constant.getDefaultVideoCallResolution());
			String[] resolution = getVideoRecordResolution();
			boolean isLimitVideoResolution = AndroidUtil.loadSharedPreferences(mainView, Constant.LimitVideoResolution, Constant.getDefaultLimitVideoResolution());
			// The cap applies only when the device has fewer than 4 cores and the
			// LimitVideoResolution preference is on. The stored value is clamped before its index
			// is looked up, so the selection points into the shortened list.
			if(AndroidUtil.getNumOfCores() < 4 && isLimitVideoResolution){
				Log.i(TAG,"setVideoResolutionAdapter:limit:480");
				// On model "W33" values above 720 drop to 720. On other models 720 and above drop
				// to 480, for example a stored 1080 becomes 480.
				if(Build.MODEL.equals("W33")) {
					if (iVideoCallResolution > 720) {
						iVideoCallResolution = 720;
					}
				}else{
					if (iVideoCallResolution >= 720) {
						iVideoCallResolution = 480;
					}
				}
				// This must use the same limits as the clamp above, or the clamped value would not
				// be in the list.
				resolution = filterVideoResolutions(resolution);
			}
			int videoResolutionSelection = getVideoRecordResolutionIndex(iVideoCallResolution);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), resolution);

			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			Spinner_resolution.setAdapter(adapter);
			Spinner_resolution.setOnItemSelectedListener(myAdapterViewSelectedListener);
			Spinner_resolution.setSelection(videoResolutionSelection, true);// 设置初始值
		}
		if(Spinner_VideoUploadResolution != null) {
			Integer iVideoResolution = AndroidUtil.loadSharedPreferences(mainView, "VideoUploadResolution", Constant.getDefaultVideoUploadResolution());
			String[] resolution = getVideoUploadResolution();
			boolean isLimitVideoResolution = AndroidUtil.loadSharedPreferences(mainView, Constant.LimitVideoResolution, Constant.getDefaultLimitVideoResolution());
			if(AndroidUtil.getNumOfCores() < 4 && isLimitVideoResolution){
				Log.i(TAG,"setVideoResolutionAdapter:limit:480");
				if(Build.MODEL.equals("W33")) {
					if (iVideoResolution > 720) {
						iVideoResolution = 720;
					}
				}else{
					if (iVideoResolution >= 720) {
						iVideoResolution = 480;
					}
				}
				resolution = filterVideoResolutions(resolution);
			}
			int videoResolutionSelection = getVideoUploadResolutionIndex(iVideoResolution);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), resolution);

			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			Spinner_VideoUploadResolution.setAdapter(adapter);
			Spinner_VideoUploadResolution.setOnItemSelectedListener(myAdapterViewSelectedListener);
			Spinner_VideoUploadResolution.setSelection(videoResolutionSelection, true);// 设置初始值
		}
		if(Spinner_VideoRecordResolution != null) {
			Integer iVideoResolution = AndroidUtil.loadSharedPreferences(mainView, "VideoRecordResolution", Constant.getDefaultVideoRecordResolution());
			String[] resolution = getVideoUploadResolution();
			boolean isLimitVideoResolution = AndroidUtil.loadSharedPreferences(mainView, Constant.LimitVideoResolution, Constant.getDefaultLimitVideoResolution());
			if(AndroidUtil.getNumOfCores() < 4 && isLimitVideoResolution){
				Log.i(TAG,"setVideoResolutionAdapter:limit:480");
				if(Build.MODEL.equals("W33")) {
					if (iVideoResolution > 720) {
						iVideoResolution = 720;
					}
				}else{
					if (iVideoResolution >= 720) {
						iVideoResolution = 480;
					}
				}
				resolution = filterVideoResolutions(resolution);
			}
			int videoResolutionSelection = getVideoUploadResolutionIndex(iVideoResolution);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), resolution);

			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			Spinner_VideoRecordResolution.setAdapter(adapter);
			Spinner_VideoRecordResolution.setOnItemSelectedListener(myAdapterViewSelectedListener);
			Spinner_VideoRecordResolution.setSelection(videoResolutionSelection, true);// 设置初始值
		}
		if(Spinner_FileAutoUpload != null) {
			Integer iAutoUploadFile = AndroidUtil.loadSharedPreferences(mainView, "AutoUploadFile", Constant.getDefaultAutoUploadFile());
			String[] items = new String[]{mainView.getString(R.string.NotSet), mainView.getString(R.string.Upload), mainView.getString(R.string.UploadOnlyOnWiFi)};
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), items);
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			Spinner_FileAutoUpload.setAdapter(adapter);
			Spinner_FileAutoUpload.setOnItemSelectedListener(myAdapterViewSelectedListener);
			// The stored number is used directly as the position in the three items: 0 is NotSet,
			// 1 is Upload, 2 is UploadOnlyOnWiFi. It is not clamped like the volume values below.
			Spinner_FileAutoUpload.setSelection(iAutoUploadFile, true);// 设置初始值
		}
		if(Spinner_volumeControl != null){
			AudioManager audioManager = (AudioManager) mainView.getSystemService(Context.AUDIO_SERVICE);
			int maxDefaultVolume = audioManager.getStreamMaxVolume(Config.getDefaultStreamType());
			// One entry per level from 0 to max inclusive, so each position equals its volume
			// level. A stream maximum of 15 gives 16 entries, "0" to "15".
			String[] volumeArray = getVolumeArray(maxDefaultVolume + 1);
			int currentVolume = audioManager.getStreamVolume(Config.getDefaultStreamType());

			// Keeps the selection inside the array when the reported volume is above the stream
			// maximum.
			if (currentVolume >= volumeArray.length) {
				currentVolume = volumeArray.length - 1;
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), volumeArray);
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			Spinner_volumeControl.setAdapter(adapter);
			Spinner_volumeControl.setOnItemSelectedListener(myAdapterViewSelectedListener);
			Spinner_volumeControl.setSelection(currentVolume, true);// 设置初始值
		}

		if(Spinner_RecordingVolume != null){

			// The recording volume runs from 0 to Config.getMaxRecordVolume(). A stored value
			// above that is shown as the top entry.
			String[] volumeArray = getVolumeArray(Config.getMaxRecordVolume() + 1);
			int currentRecVolume = AndroidUtil.loadSharedPreferences(mainView, "RecordingVolume", Constant.getDefaultRecordingVolume());
			if (currentRecVolume >= volumeArray.length) {
				currentRecVolume = volumeArray.length - 1;
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), volumeArray);
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			Spinner_RecordingVolume.setAdapter(adapter);
			Spinner_RecordingVolume.setOnItemSelectedListener(myAdapterViewSelectedListener);
			Spinner_RecordingVolume.setSelection(currentRecVolume, true);// 设置初始值
		}
		if(Spinner_promptVolumeControl != null){
			// The prompt volume list always holds 11 entries, levels 0 to 10.
			String[] volumeArray = getVolumeArray(11);
			int currentVolume = AndroidUtil.loadSharedPreferences(mainView, "PromptVolumeControl", Constant.getDefaultPromptVolume());
			if (currentVolume >= volumeArray.length) {
				currentVolume = volumeArray.length - 1;
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), volumeArray);
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			Spinner_promptVolumeControl.setAdapter(adapter);
			Spinner_promptVolumeControl.setOnItemSelectedListener(myAdapterViewSelectedListener);
			Spinner_promptVolumeControl.setSelection(currentVolume, true);// 设置初始值
		}

	}
	/**
	 * Returns the labels "0" to volumeCount-1. Zero gives an empty array, and a negative count
	 * throws when the array is created.
	 */
	public String[] getVolumeArray(int volumeCount){
		String[] volumeArray = new String[volumeCount];
		for (int i = 0; i < volumeCount; i++) {
			volumeArray[i] = "" + i;
		}
		return volumeArray;
	}
	/**
	 * Keeps only entries at or below the cap: 720 on "W33", 480 elsewhere. For example "1080P" is
	 * dropped and "480P" is kept. It re-reads the same core-count and preference test and returns
	 * an empty array when that test fails. Each entry must be digits with an optional "P", or
	 * Integer.valueOf throws NumberFormatException.
	 */
	private String[] filterVideoResolutions(String[] videoResolution){
		List<String> videoResolutionList = new ArrayList<>();
		boolean isLimitVideoResolution = AndroidUtil.loadSharedPreferences(mainView, Constant.LimitVideoResolution, Constant.getDefaultLimitVideoResolution());
		if(AndroidUtil.getNumOfCores() < 4 && isLimitVideoResolution) {
			Log.e(TAG, "filterVideoResolutions");
			for (String item : videoResolution) {
				if (Build.MODEL.equals("W33")) {
					if (Integer.valueOf(item.replace("P", "")) <= 720) {
						videoResolutionList.add(item);
					}
				} else {
					if (Integer.valueOf(item.replace("P", "")) <= 480) {
						videoResolutionList.add(item);
					}
				}
			}
		}
		return videoResolutionList.toArray(new String[videoResolutionList.size()]) ;
	}
	public void setBluetoothStateTextView(String bluetoothState) {
		TextView_bluetoothState.setText(bluetoothState);
	}

	public void setBluetoothPTTKeyTextView(String bluetoothPTTKey) {
		TextView_bluetoothPTTKey.setText(bluetoothPTTKey);
	}
	public void setBluetoothPTTKeyTextView(Spannable bluetoothPTTKey) {
		TextView_bluetoothPTTKey.setText(bluetoothPTTKey);
	}
	/**
	 * Syncs the volume control with the current stream volume. It uses the spinner when that
	 * exists and the SeekBar otherwise. Any exception is only printed.
	 */
	public void onVolumeChange() {
        try {
            AudioManager audioManager = (AudioManager) mainView.getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = audioManager.getStreamVolume(Config.getDefaultStreamType());
            if (Spinner_volumeControl != null) {
                Spinner_volumeControl.setSelection(currentVolume);// 设置初始值
            } else {
                SeekBar_volumeControl.setProgress(currentVolume);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
	}


	 
	/**
	 * Shows or hides settings rows from the service privileges, the build config and the device
	 * model. The blocks run in a fixed order and later blocks override earlier ones, so moving a
	 * block changes which rows end up visible.
	 */
	public void onUpdatePrivilege() {//下发权限
		// Privilege 16384 gates the video-related rows. Without it they are all hidden, then
		// model-specific blocks below may show some of them again.
		if(mainView.getService().hasPrivilege(PocConstant.Privilege_Video)) {
			if(Config.NeedShowResolutionSetting()){
				setVisibility(RelativeLayout_resolution, View.VISIBLE);

				setVisibility(RelativeLayout_VideoUploadResolution, View.VISIBLE);
				if (Config.IsZfyVersion()){
					setVisibility(RelativeLayout_VideoRecordResolution, View.VISIBLE);
				}
			}
			setVisibility(RelativeLayout_setVideoDispatcher, View.VISIBLE);
			setVisibility(RelativeLayout_WatermarkLocation, View.VISIBLE);
			setVisibility(RelativeLayout_VideoChatObject, View.VISIBLE);
			setVisibility(RelativeLayout_autoReceiveVoiceCall, View.VISIBLE);
			setVisibility(RelativeLayout_uploadPhoto, View.VISIBLE);
            setVisibility(RelativeLayout_addRemark, View.VISIBLE);
			if (Config.IsVersionType(Config.VERSION_VersaNet) && Config.IsVersionType(Config.VERSION_Zfy_TianLongL310)){
				setVisibility(RelativeLayout_LimitVideoTrafficMode, View.VISIBLE);
			}
			// Setting_View8 is called directly rather than through setVisibility, so it must be
			// non-null here.
			Setting_View8.setVisibility(View.VISIBLE);
			setVisibility(RelativeLayout_VideoSegmentationStorage, View.VISIBLE);
			if (Config.canControlVideoVolume() && Config.canControlSeekBar()){
				setVisibility(RelativeLayout_VideoVolumeControl, View.VISIBLE);
			}
            if(!Config.isFangyuanVersion()){
				setVisibility(RelativeLayout_AddWatermark, View.VISIBLE);
			}
			setVisibility(RelativeLayout_KeepScreenOn, View.VISIBLE);
			if(AndroidUtil.isH265EncoderSupport() && Config.needH265Encoder()){
				setVisibility(RelativeLayout_EnableH265Encoding, View.VISIBLE);
			}

			if(Constant.isShowIRSwitch()) {
				setVisibility(RelativeLayout_InfraredMode, View.VISIBLE);
			}
			setVisibility(RelativeLayout_UVCCamera, View.VISIBLE);
			if (Config.needCustomUVCCameraResolution()) {
				// The two custom resolution rows are shown only if a USB device is connected when
				// this runs. They are not updated later when one connects.
				if (NormalUVCCameraService.connectUsbDevice != null) {
					setVisibility(RelativeLayout_UVCCameraCustomResolution, View.VISIBLE);
					setVisibility(RelativeLayout_UVCCameraResolution, View.VISIBLE);
				}
			}
			setVisibility(RelativeLayout_UVCCameraFormat, View.VISIBLE);

		}else{
			setVisibility(RelativeLayout_resolution, View.GONE);
			setVisibility(RelativeLayout_VideoVolumeControl, View.GONE);

			setVisibility(RelativeLayout_uploadPhoto, View.GONE);

			setVisibility(RelativeLayout_VideoUploadResolution, View.GONE);
			setVisibility(RelativeLayout_VideoRecordResolution, View.GONE);
			setVisibility(RelativeLayout_setVideoDispatcher, View.GONE);
			setVisibility(RelativeLayout_WatermarkLocation,View.GONE);
			setVisibility(RelativeLayout_VideoChatObject, View.GONE);
			setVisibility(RelativeLayout_autoReceiveVoiceCall, View.GONE);
			setVisibility(RelativeLayout_VideoSegmentationStorage, View.GONE);
			setVisibility(RelativeLayout_AddWatermark, View.GONE);
            setVisibility(RelativeLayout_addRemark, View.GONE);
			setVisibility(RelativeLayout_KeepScreenOn, View.GONE);
			setVisibility(RelativeLayout_EnableH265Encoding, View.GONE);
			setVisibility(RelativeLayout_InfraredMode, View.GONE);
			setVisibility(RelativeLayout_UVCCamera, View.GONE);
			setVisibility(RelativeLayout_UVCCameraFormat, View.GONE);
			setVisibility(RelativeLayout_UVCCameraCustomResolution, View.GONE);
			setVisibility(RelativeLayout_UVCCameraResolution, View.GONE);
			setVisibility(RelativeLayout_LimitVideoTrafficMode, View.GONE);
			Setting_View8.setVisibility(View.GONE);
		}
		// Overrides the privilege block above and hides the watermark location row for version
		// type 459 and model "DSJ-ANDS8A1".
		if(Config.VersionType == Config.VERSION_zfy_M520||Build.MODEL.equals("DSJ-ANDS8A1")){
			setVisibility(RelativeLayout_WatermarkLocation,View.GONE);
		}
		// Voice records need both the config switch and privilege 16.
		if(!Config.needShowVoiceRecord() || !mainView.getService().hasPrivilege(PocConstant.Privilege_Record)){
			setVisibility(RelativeLayout_VoiceRecords,View.GONE);
		}else{
			setVisibility(RelativeLayout_VoiceRecords,View.VISIBLE);
		}
		// Runs after the hide rule above, so the Fangyuan version shows the watermark rows even on
		// those models.
		if(Config.isFangyuanVersion()){
			setVisibility(RelativeLayout_WatermarkLocation,View.VISIBLE);
			setVisibility(RelativeLayout_AddWatermark,View.VISIBLE);
			updateVideoSpinner();
		}
		// Privilege 32 controls the patrol rows. AutoPatrol is hidden in both branches.
		// RelativeLayout_checkIn, RelativeLayout_patrolReminder, RelativeLayout_AutoPatrol and
		// Setting_View6 are called directly, so they must be non-null.
		if(mainView.getService().hasPrivilege(PocConstant.Privilege_ChickIn)){
			//巡点设置
			RelativeLayout_checkIn.setVisibility(View.VISIBLE);
			setVisibility(RelativeLayout_checkInBluetooth, View.VISIBLE);
			RelativeLayout_patrolReminder.setVisibility(View.VISIBLE);
			RelativeLayout_AutoPatrol.setVisibility(View.GONE);
			AndroidUtil.setViewVisibility(RelativeLayout_patrolRecord,View.VISIBLE);
			AndroidUtil.setViewVisibility(RelativeLayout_patrolPointQuery,View.VISIBLE);
			Setting_View6.setVisibility(View.VISIBLE);
		}else{
			//巡点设置
			RelativeLayout_checkIn.setVisibility(View.GONE);
			setVisibility(RelativeLayout_checkInBluetooth, View.GONE);
			RelativeLayout_patrolReminder.setVisibility(View.GONE);
			RelativeLayout_AutoPatrol.setVisibility(View.GONE);
			Setting_View6.setVisibility(View.GONE);
			AndroidUtil.setViewVisibility(RelativeLayout_patrolRecord,View.GONE);
			AndroidUtil.setViewVisibility(RelativeLayout_patrolPointQuery,View.GONE);
		}
		// These per-model rules come after the privilege checks, so they can show rows even
		// without privilege 16384. They never hide a row.
		if(Config.IsVersionType(Config.Version_zfy_vt980M) || Build.MODEL.equals("VT980Q") || Build.MODEL.equals("M2")){
			setVisibility(RelativeLayout_VideoUploadResolution, View.VISIBLE);
		}else if(Config.isW7FlashModel() || Build.MODEL.equals("A19S") ||
				Build.MODEL.equals("DL10")){
			setVisibility(RelativeLayout_VideoUploadResolution, View.VISIBLE);
			setVisibility(RelativeLayout_KeepScreenOn, View.VISIBLE);
			setVisibility(RelativeLayout_PhotoPixels_Front, View.VISIBLE);
			setVisibility(RelativeLayout_PhotoPixels_Rear, View.VISIBLE);
			setVisibility(RelativeLayout_VideoSegmentationStorage, View.VISIBLE);
			setVisibility(RelativeLayout_AddWatermark, View.VISIBLE);
		}else if(Config.isTianlongDevice()){
			setVisibility(RelativeLayout_VideoRecordResolution, View.VISIBLE);
			setVisibility(RelativeLayout_KeepScreenOn, View.VISIBLE);
			setVisibility(RelativeLayout_VideoSegmentationStorage, View.VISIBLE);
			setVisibility(RelativeLayout_AddWatermark, View.VISIBLE);
			setVisibility(RelativeLayout_WatermarkLocation, View.VISIBLE);
		}

		//不论在线与否，都显示名字
		String name = mainView.getService().GetSelfName();

		// Privilege 131072 adds the full-duplex label after the user's name.
		if(mainView.getService().hasPrivilege(131072)){
			name += "("+mainView.getString(R.string.FullDuplex)+")";
		}

		TextView_name.setText(name);
		// Runs last, after all visibility for this pass is settled.
		updateSettingItems();
	}



    //------------------------------------------------更新SharedPreferences---------------------------------------------------------
	public void onSharedPreferenceChanged(String key) {//当SharedPreferences有变化时
	    // A new account clears the expiry date and the last location fields, so values from the
	    // previous account are not shown. The expiry head row is hidden along with the date.
	    if (key.equals("Account")) {
	    	String account=AndroidUtil.loadSharedPreferences(mainView, "Account", null);
	    	if(TextView_account!=null) {
	    		TextView_account.setText(account);
	    	}
	    	if(TextView_expireDate != null) {
				TextView_expireDate.setText(null);
	            TextView_expireDate.setVisibility(View.GONE);
	            setVisibility(TextView_expireDate_head, View.GONE);
			}
	    	if(TextView_Time_LastLocation != null)
	    		TextView_Time_LastLocation.setText(mainView.getString(R.string.Empty));
	    	if(TextView_Lng != null)
	    		TextView_Lng.setText(mainView.getString(R.string.Empty));
	    	if(TextView_Lat != null)
	    		TextView_Lat.setText(mainView.getString(R.string.Empty));
		}
			
	}

	public void initExpandSetting() {
		ExpandView_setting = (MyExpandView) mainView.getLayoutInflater().inflate(
				R.layout.expand_view, null);
		ExpandView_setting.setGroupNames(settingGroupNames);
		ExpandView_setting.setItems(settingItems);
		MyExpandView.MyExpandViewAdapter apapter = new SettingExpandViewAdapter();
		ExpandView_setting.setAdapter(apapter);

		updateSettingItems();

		setVisibility(ScrollView_setting_expend, View.VISIBLE);
		setVisibility(ScrollView_setting_content, View.GONE);

		ExpandView_setting.setOnGroupClickListener(new MyExpandView.OnGroupClickListener() {
			@Override
			public void onGroupClick(int position) {
				Log.i("onGroupClick", "position:"+position);
				// Collapsing never asks for the password; only opening a group is guarded.
				if (ExpandView_setting.isGroupExpanded(position)) {
					ExpandView_setting.collapseGroup(position);
				} else {
					((Integer)AndroidUtil.loadSharedPreferences(mainView, "LoginMode", 1)).intValue();
					if(Config.VersionType != Config.VERSION_zfy_haixin){
						Config.IsVersionType(Config.VERSION_YAESU);
					}
					boolean needCheckAppPassword = true;
					Log.i(TAG, "needCheckAppPassword:"+needCheckAppPassword);
					String account = (String)AndroidUtil.loadSharedPreferences(mainView, "Account", null);
					// With no saved account there is nothing to protect, so the group opens at
					// once without asking for the app password.
					if(TextUtils.isEmpty(account)){
						ExpandView_setting.expandGroup(position);						
					}else{
						// Remember the group so expandSettingGroup can open it once the app
						// password check has passed; the group stays closed until then.
						lastExpandGroupPosition = position;
						mainView.getAppPasswordManager().checkAppPassword();
					}
				}
			}
		});

		ExpandView_setting.setOnGroupExpandListener(new MyExpandView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(final int groupPosition, final View groupView) {
				mainView.getHandler().post(new Runnable() {
					@Override
					public void run() {
						// Posted so it runs after the expanded group has been laid out. If any
						// part of the group header is still on screen, getLocalVisibleRect returns
						// true and no scroll happens.
						Rect r = new Rect();
						boolean areVisible = groupView.getLocalVisibleRect(r);
						if (areVisible)
							return;
						int clampedPosition = 0;
						// A negative position is clamped to 0 so the scroll target never falls
						// above the header.
						if (groupPosition < 0) {
							clampedPosition = 0;
						} else {
							clampedPosition = groupPosition;
						}
						// scroll so the expanded group, below the header, comes into view
						int top = groupView.getHeight() * clampedPosition + RelativeLayout_head.getHeight();
						// This assumes every group header has the same height. For example, with a
						// height of 60, position 3 and a header height of 100, it scrolls to 280.
						ScrollView_setting_expend.smoothScrollTo(0, top);
					}
				});
			}
		});

		// The order of these calls is the on-screen order, with the header first.
		addView(LinearLayout_setting_content, RelativeLayout_head);
		if (Config.IsSimplePTTViewVersion()) {
			addView(LinearLayout_setting_content, RelativeLayout_autoStartUI);
			addView(LinearLayout_setting_content, RelativeLayout_autoLogin);
			addView(LinearLayout_setting_content, RelativeLayout_voiceBroadcast);
			addView(LinearLayout_setting_content, RelativeLayout_systemSetting);
			addView(LinearLayout_setting_content, RelativeLayout_versionUpdate);
			addView(LinearLayout_setting_content, RelativeLayout_exit);
		} else {
			if(Config.VersionType != Config.Version_nayuan)
				addView(LinearLayout_setting_content, ExpandView_setting);
			addView(LinearLayout_setting_content, RelativeLayout_systemSetting);
			addView(LinearLayout_setting_content, RelativeLayout_AppSetting);
			addView(LinearLayout_setting_content, RelativeLayout_AppList);
			addView(LinearLayout_setting_content, RelativeLayout_clearRecord);
			addView(LinearLayout_setting_content, RelativeLayout_versionUpdate);
			addView(LinearLayout_setting_content, RelativeLayout_exit);
		}
		// Set after the rows are added, so the initial fill is not animated; only later adds and
		// removes are.
		LayoutTransition t = new LayoutTransition();
		LinearLayout_setting_content.setLayoutTransition(t);

	}

	public void collapseAllGroup() {
		ExpandView_setting.collapseAllGroup();
	}

	/**
	 * A View can have only one parent, and adding one that is still attached throws. It is
	 * detached first, so calling this again moves the child to the end of the new parent. Null
	 * children are skipped.
	 */
	public void addView(ViewGroup parent, View child) {
		Log.i(TAG, "addView:"+child);
		if(child != null){
			if(child.getParent() != null){
				((ViewGroup)child.getParent()).removeView(child);
				
			}
			parent.addView(child);
		}
	}

	public void expandSettingGroup() {
		ExpandView_setting.expandGroup(lastExpandGroupPosition);
	}

	/**
	 * Only visible rows are taken, so hidden rows leave no gap. Each one is detached so the expand
	 * view can attach it.
	 */
	public void addSettingItemViews(ArrayList<View> items, View view) {
		if (view == null)
			return;
		Log.i(TAG, "addSettingItemViews:"+view);
		Log.i(TAG, "addSettingItemViews:visibility:"+view.getVisibility());
		if(view.getVisibility() == View.VISIBLE){
			if(view.getParent() != null)
				((ViewGroup)view.getParent()).removeView(view);
			items.add(view);
		}
	}

	/**
	 * Both lists are cleared first so repeated calls don't duplicate entries. A name is added only
	 * together with a non-empty item list, so names and items stay index-aligned.
	 */
	public void initSettingItems_digi() {
		settingItems.clear();
		settingGroupNames.clear();
		ArrayList<View> items = new ArrayList<View>();
		addSettingItemViews(items, RelativeLayout_autoLogin);
		addSettingItemViews(items, RelativeLayout_autoStartUI);
		addSettingItemViews(items, RelativeLayout_autoVideoRecord);
		addSettingItemViews(items, RelativeLayout_voiceBroadcast);
		addSettingItemViews(items, RelativeLayout_messageBroadcast);
		addSettingItemViews(items, RelativeLayout_saveAudio);
		addSettingItemViews(items, RelativeLayout_Speex);
		addSettingItemViews(items, RelativeLayout_adaptiveDecoding);
		addSettingItemViews(items, RelativeLayout_displayMicrophone);
		addSettingItemViews(items, RelativeLayout_displayPTT);
		addSettingItemViews(items, RelativeLayout_displaySOS);
		addSettingItemViews(items, RelativeLayout_savePower);
		addSettingItemViews(items, RelativeLayout_EnableSleep);
		addSettingItemViews(items, RelativeLayout_savePowerControl);
		if (items.size() > 0) {
			settingGroupNames.add("Basic setting");
			settingItems.add(items);
		}

		items = new ArrayList<View>();
		addSettingItemViews(items, RelativeLayout_speechPromptingStart);
		addSettingItemViews(items, RelativeLayout_speechPromptingEnd);
		addSettingItemViews(items, RelativeLayout_busyAlert);
		if (items.size() > 0) {
			settingGroupNames.add("Beep tone");
			settingItems.add(items);
		}

		items = new ArrayList<View>();
		addSettingItemViews(items, RelativeLayout_loudnessEnhance);
		addSettingItemViews(items, RelativeLayout_volumeControl);
		if (items.size() > 0) {
			settingGroupNames.add("Audio setting");
			settingItems.add(items);
		}

		items = new ArrayList<View>();
		addSettingItemViews(items, RelativeLayout_BrightScreenWhenCalling);
		addSettingItemViews(items, RelativeLayout_BrightScreenWhenReceiving);
		if (items.size() > 0) {
			settingGroupNames.add("Bright screen selection");
			settingItems.add(items);
		}

		items = new ArrayList<View>();
		addSettingItemViews(items, RelativeLayout_showNetworkSpeed);
		addSettingItemViews(items, RelativeLayout_versionUpdate);
		// These rows may also be placed in LinearLayout_setting_content; because every add
		// detaches the view first, a row ends up in whichever container took it last.
		addSettingItemViews(items, RelativeLayout_exit);
		if (items.size() > 0) {
			settingGroupNames.add("Ohters");
			settingItems.add(items);
		}
	}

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
		if (Config.IsVersionType(Config.Version_TaskReminder)) {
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
		if (Config.VersionType != Config.VERSION_zfy_guangming) {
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
		if(!Config.IsVersionType(Config.VERSION_YAESU)){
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
			if (Config.IsVersionType(Config.VERSION_RTKLocation)) {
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
		if (mainView.getService().hasPrivilege(PocConstant.Privilege_ChickIn)) {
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
		if(Config.IsVersionType(Config.VERSION_YAESU)){
			addSettingItemViews(otherViews, RelativeLayout_PTTLimitTime);
		}
		addSettingItemViews(otherViews, RelativeLayout_ReceiveSOS);
		addSettingItemViews(otherViews, RelativeLayout_customizeSOSButton);
		addSettingItemViews(otherViews, RelativeLayout_customizePTTButton);
		addSettingItemViews(otherViews, RelativeLayout_customizeLastVoiceButton);

		if (Config.VersionType == Config.VERSION_zfy_guangming) {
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
		if (Config.IsVersionType(Config.VERSION_YAESU)) {
			settingItems.remove(mapViews);
			settingItems.remove(bluetoothViews);
			settingItems.remove(storageViews);
			settingGroupNames.remove(mainView.getString(R.string.Map));
			settingGroupNames.remove(mainView.getString(R.string.BluetoothBLE));
			settingGroupNames.remove(mainView.getString(R.string.Storage));
		}

		// On version 558 the video and display groups are dropped from both lists.
		if (Config.IsVersionType(Config.VERSION_TYT_IP66)) {
			settingItems.remove(videoViews);
			settingItems.remove(displayViews);
			settingGroupNames.remove(mainView.getString(R.string.Display));
			settingGroupNames.remove(mainView.getString(R.string.Video));
		}

		// On version 593 the map, PTT, storage and voice groups are dropped from both lists.
		if (Config.IsVersionType(Config.VERSION_BlackFonPTT)) {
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
		if (Config.IsVersionType(Config.VERSION_TrackQuery)) {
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
    private CompoundButton Switch_uploadPhoto;

    /**
     * Builds the Video and Voice groups. Both lists are cleared first so that a refresh replaces
     * the groups instead of appending duplicates. A group's name and its rows are added together,
     * so entry i of settingGroupNames always titles entry i of settingItems.
     */
    public void initSettingItems_shangchang() {
        settingItems.clear();
        settingGroupNames.clear();

        {
            ArrayList<View> settingItems_children = new ArrayList<>();

            addSettingItemViews(settingItems_children, RelativeLayout_VideoVolumeControl);
            addSettingItemViews(settingItems_children, RelativeLayout_resolution);
            addSettingItemViews(settingItems_children, RelativeLayout_VideoChatObject);

            // A group with no collected rows is dropped entirely, so no header appears without
            // rows under it.
            if (settingItems_children.size() > 0) {
                settingGroupNames.add(mainView.getString(R.string.Video));
                settingItems.add(settingItems_children);
            }
        }

        {
            ArrayList<View> settingItems_children = new ArrayList<>();

            addSettingItemViews(settingItems_children, RelativeLayout_volumeControl);

            if (settingItems_children.size() > 0) {
                settingGroupNames.add(mainView.getString(R.string.Voice));
                settingItems.add(settingItems_children);
            }
        }
    }

    /**
     * Rebuilds the grouped settings list and tells the expand view to redraw. It does nothing
     * while ExpandView_setting is null. Only show type 2 uses the grouped list; for any other type
     * the lists are left as they are and no redraw is requested.
     */
    public void updateSettingItems() {
        if (ExpandView_setting == null) return;

        if (Config.getSettingShowType() == Constant.Setting_ShowType_Expand) {

            // The version type picks exactly one builder per refresh.
            if (Config.VersionType == Config.VERSION_Digi) {
                initSettingItems_digi();
            } else if (Config.VersionType == Config.VERSION_Fangzoushi) {
                initSettingItems_shangchang();
            } else {
                initSettingItems();
            }

            // This runs after the lists are rebuilt so the view reads the new groups. Calling it
            // earlier would redraw the old contents.
            ExpandView_setting.notifyDataSetChanged();
        }
    }

    /**
     * Hides the TTS engine row and then rebuilds the list, so the refresh comes after the
     * visibility change.
     */
    public void updateTTSEngineVisibility() {
        setVisibility(RelativeLayout_TTSEngine, View.GONE);

        updateSettingItems();
    }

    /**
     * Restores every switch and the Bluetooth radio group from saved preferences, falling back to
     * the Constant defaults when nothing is saved. Each block runs only when its view is non-null,
     * so views missing from the current layout are skipped. In most blocks the shared listener is
     * attached before setChecked. CompoundButton calls its listener only when the checked state
     * actually changes, so a restored value that differs from the shown one runs the same handler
     * as a user tap.
     */
    public void updateSettingChecked() {
        // Any exception in this outer try ends the whole restore. Every block below the failing
        // one is skipped, and the failure is only printed as a stack trace.
        try {
            if (RadioGroup_blueToothFunction != null) {
                // The group listener is set before a button is checked, so restoring the choice
                // goes through the same listener as a user selection.
                RadioGroup_blueToothFunction.setOnCheckedChangeListener(myRadioGroupCheckedChangeListener);

                int blueToothFunction = AndroidUtil.loadSharedPreferences(this.mainView, "BlueToothFunction", 0);
                // Only a stored value of 0 selects PTT. Any other value, including unknown ones,
                // selects SOS. With the default of 0, PTT is checked when nothing is saved.
                if (blueToothFunction == 0) {
                    RadioButton_PTT.setChecked(true);
                } else {
                    RadioButton_SOS.setChecked(true);
                }
            }

            if (Switch_savePower != null) {
                boolean savePower = AndroidUtil.loadSharedPreferences(this.mainView, "SavePower", Constant.getDefaultSavePower());
                Switch_savePower.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Switch_savePower.setChecked(savePower);
                // This only ever disables clicking. Nothing in this method makes the switch
                // clickable again, so a later change of the stored flag back to true has no effect
                // here.
                if (AndroidUtil.loadSharedPreferences(this.mainView, "SavePowerClickable", Constant.getDefaultSavePowerClickable()) == false) {
                    Switch_savePower.setClickable(false);
                }
            }

            if (Switch_EnableSleep != null) {
                boolean enableScreenOff = AndroidUtil.loadSharedPreferences(this.mainView, Constant.EnableSleep, Constant.getDefaultEnableSleep());
                Switch_EnableSleep.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Switch_EnableSleep.setChecked(enableScreenOff);
            }

            if (Switch_autoLogOff != null) {
                boolean autoLogOff = AndroidUtil.loadSharedPreferences(this.mainView, Constant.AutoLogOff, Constant.getDefaultAutoLogOff());
                Switch_autoLogOff.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Switch_autoLogOff.setChecked(autoLogOff);
            }

            if (Switch_keepScreenOnAllTime != null) {
                boolean keepScreenOnAllTime = AndroidUtil.loadSharedPreferences(this.mainView, Constant.KeepScreenOnAllTime, Constant.getDefaultKeepScreenOnAllTime());
                Switch_keepScreenOnAllTime.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Switch_keepScreenOnAllTime.setChecked(keepScreenOnAllTime);
            }

            if (Switch_standbyFlashingLight != null) {
                // The default is true, so the light shows as on when nothing is saved.
                Boolean savePower = AndroidUtil.loadSharedPreferences(this.mainView, "StandbyFlashingLight", true);
                Switch_standbyFlashingLight.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Switch_standbyFlashingLight.setChecked(savePower);
            }

            if (Switch_uploadGPSOnly != null) {
                Switch_uploadGPSOnly.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean uploadGPSOnly = AndroidUtil.loadSharedPreferences(this.mainView, "UploadGPSOnly", Constant.getDefaultUploadGPSOnly());
                Switch_uploadGPSOnly.setChecked(uploadGPSOnly);
            }

            if (Switch_FallAlarm != null) {
                Switch_FallAlarm.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean fallAlarm = AndroidUtil.loadSharedPreferences(this.mainView, "FallDetection", Constant.getDefaultFallDetection());
                Switch_FallAlarm.setChecked(fallAlarm);
            }

            if (Switch_Rollover != null) {
                Switch_Rollover.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean Rollover = AndroidUtil.loadSharedPreferences(this.mainView, Constant.OrientationEvent, Constant.getDefaultOrientationEvent());
                Switch_Rollover.setChecked(Rollover);
            }

            if (Switch_ReceiveFallAlerts != null) {
                Switch_ReceiveFallAlerts.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean ReceiveFallAlarm = AndroidUtil.loadSharedPreferences(this.mainView, Constant.ReceiveFallAlarm, Constant.getDefaultReceiveFallAlarm());
                Switch_ReceiveFallAlerts.setChecked(ReceiveFallAlarm);
            }

            if (Switch_ToFrontWhenReceive != null) {
                Switch_ToFrontWhenReceive.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean ToFrontWheReceive = AndroidUtil.loadSharedPreferences(this.mainView, Constant.ToFrontWhenReceive, Constant.getDefaultToFrontWhenReceive());
                Switch_ToFrontWhenReceive.setChecked(ToFrontWheReceive);
            }

            if (Switch_VideoRecord != null) {
                Switch_VideoRecord.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean ToFrontWheReceive = AndroidUtil.loadSharedPreferences(this.mainView, Constant.needOpenVideo, false);
                Switch_VideoRecord.setChecked(ToFrontWheReceive);
            }

            if (Switch_autoVideoRecord != null) {
                Switch_autoVideoRecord.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean autoStartVideoRecord = AndroidUtil.loadSharedPreferences(this.mainView, Constant.AutoVideoRecord, Constant.getDefaultAutoVideoRecord());
                Switch_autoVideoRecord.setChecked(autoStartVideoRecord);
            }

            if (Switch_ShowPatrolPointOnMap != null) {
                Switch_ShowPatrolPointOnMap.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean ShowPatrolPoint = AndroidUtil.loadSharedPreferences(this.mainView, Constant.ShowPatrolPoint, Constant.getDefaultShowPatrolPoint());
                Switch_ShowPatrolPointOnMap.setChecked(ShowPatrolPoint);
            }

            if (Switch_autoReceiveVoiceCall != null) {
                Switch_autoReceiveVoiceCall.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean AutoReceiveVoiceCall = AndroidUtil.loadSharedPreferences(this.mainView, Constant.AutoReceiveVoiceCall, false);
                Switch_autoReceiveVoiceCall.setChecked(AutoReceiveVoiceCall);
            }

            if (Switch_UDiskMode != null) {
                Boolean UDiskMode = AndroidUtil.loadSharedPreferences(this.mainView, "UDiskMode", Constant.getDefaultUDiskMode());
                Switch_UDiskMode.setChecked(UDiskMode);
                // Here the listener is attached after setChecked, so restoring the saved value
                // never runs the shared handler for this switch. The USB configuration below is
                // applied directly instead.
                Switch_UDiskMode.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);

                // On version type 530 and the two named models, the saved mode is written to
                // sys.usb.config on every refresh of the settings, not only when the switch is
                // toggled.
                if (Config.IsVersionType(Config.Version_zfy_vt980M) ||
                        Build.MODEL.equals("VT980Q") ||
                        Build.MODEL.equals("VT680Q")) {
                    if (UDiskMode == true) {
                        // The configuration is set to "none" first and then to the mass storage
                        // set. The USB function set is reset before mass storage is added next to
                        // adb; writing only the second value skips that reset.
                        AndroidUtil.setSystemProperty("sys.usb.config", "none");
                        AndroidUtil.setSystemProperty("sys.usb.config", "mass_storage,adb");
                    } else {
                        AndroidUtil.setSystemProperty("sys.usb.config", "adb");
                    }
                }
            }

            if (Switch_autoStartUI != null) {
                Switch_autoStartUI.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                // The state is read through Constant.getAutoStart rather than through a preference
                // key.
                Boolean autoStart = Constant.getAutoStart(this.mainView);
                Switch_autoStartUI.setChecked(autoStart);
            }

            if (Switch_autoLogin != null) {
                Switch_autoLogin.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                // The fallback for an unsaved value comes from Constant.getAutoLogin rather than a
                // fixed literal.
                Boolean autoLogin = AndroidUtil.loadSharedPreferences(this.mainView, "AutoLogin", Constant.getAutoLogin(this.mainView));
                Switch_autoLogin.setChecked(autoLogin);
            }

            if (Switch_voiceBroadcast != null) {
                Switch_voiceBroadcast.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean VoiceBroadcast = AndroidUtil.loadSharedPreferences(this.mainView, "VoiceBroadcast", Constant.getDefaultVoiceBroadcast());
                Switch_voiceBroadcast.setChecked(VoiceBroadcast);
            }

            if (Switch_OfflineRecording != null) {
                Switch_OfflineRecording.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean OfflineRecording = AndroidUtil.loadSharedPreferences(this.mainView, "OfflineRecording", Constant.getDefaultOfflineRecording());
                Switch_OfflineRecording.setChecked(OfflineRecording);
                // The restored value is also sent to the service as 1 or 0 on every refresh. If
                // this call throws, the outer catch skips every switch after this one.
                mainView.getService().SetOfflineRecordAutoplay(OfflineRecording ? 1 : 0);
            }

            {
                // The car order switches are restored only when Config.SupportCar is true.
                // Otherwise they get neither a listener nor a saved state here.
                if (Config.SupportCar == true) {
                    if (Switch_voiceReceivedOrderDriver != null) {
                        Switch_voiceReceivedOrderDriver.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                        Boolean VoiceBroadcast = AndroidUtil.loadSharedPreferences(this.mainView, Constant.VoiceReceivedOrderDriver, Constant.getDefaultVoiceReceivedOrderDriver());
                        Switch_voiceReceivedOrderDriver.setChecked(VoiceBroadcast);
                    }

                    if (Switch_toFrontWhenIncomeOrder != null) {
                        Switch_toFrontWhenIncomeOrder.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                        Boolean ToFrontWhenReceive = AndroidUtil.loadSharedPreferences(this.mainView, Constant.ToFrontWhenIncomeOrder, Constant.getDefaultToFrontWhenIncomeOrder());
                        Switch_toFrontWhenIncomeOrder.setChecked(ToFrontWhenReceive);
                    }

                    if (Switch_voiceReceivedOrderDriverAddress != null) {
                        Switch_voiceReceivedOrderDriverAddress.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                        Boolean VoiceReceivedOrderDriverAddress = AndroidUtil.loadSharedPreferences(this.mainView, Constant.VoiceReceivedOrderDriverAddress, Constant.getDefaultVoiceReceivedOrderDriverAddress());
                        Switch_voiceReceivedOrderDriverAddress.setChecked(VoiceReceivedOrderDriverAddress);
                    }

                    if (Switch_showNearbyDriver != null) {
                        Switch_showNearbyDriver.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                        Boolean ShowNearbyDriver = AndroidUtil.loadSharedPreferences(this.mainView, Constant.ShowNearbyDriver, Constant.getDefaultShowNearbyDriver());
                        Switch_showNearbyDriver.setChecked(ShowNearbyDriver);
                    }

                    if (Switch_compassModeAfterReceiveOrder != null) {
                        Switch_compassModeAfterReceiveOrder.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                        Boolean CompassModeAfterReceiveOrder = AndroidUtil.loadSharedPreferences(this.mainView, Constant.CompassModeAfterReceiveOrder, Constant.getDefaultCompassModeAfterReceiveOrder());
                        Switch_compassModeAfterReceiveOrder.setChecked(CompassModeAfterReceiveOrder);
                    }

                    if (Switch_autoCallAfterReceiveOrder != null) {
                        Switch_autoCallAfterReceiveOrder.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                        Boolean AutoCallAfterReceiveOrder = AndroidUtil.loadSharedPreferences(this.mainView, Constant.AutoCallAfterReceiveOrder, Constant.getDefaultAutoCallAfterReceiveOrder());
                        Switch_autoCallAfterReceiveOrder.setChecked(AutoCallAfterReceiveOrder);
                    }

                    if (Switch_showMapAfterReceiveOrder != null) {
                        Switch_showMapAfterReceiveOrder.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                        Boolean ShowMapAfterReceiveOrder = AndroidUtil.loadSharedPreferences(this.mainView, Constant.ShowMapAfterReceiveOrder, Constant.getDefaultShowMapAfterReceiveOrder());
                        Switch_showMapAfterReceiveOrder.setChecked(ShowMapAfterReceiveOrder);
                    }

                    if (Switch_closePTT != null) {
                        Switch_closePTT.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                        Boolean ClosePTT = AndroidUtil.loadSharedPreferences(this.mainView, Constant.ClosePTT, Constant.getDefaultClosePTT());
                        Switch_closePTT.setChecked(ClosePTT);
                    }
                }
            }

            if (Switch_UVCCameraCustomResolution != null) {
                Switch_UVCCameraCustomResolution.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean UVCCameraCustomResolution = AndroidUtil.loadSharedPreferences(this.mainView, Constant.needCustomUVCCameraResolution, false);
                Switch_UVCCameraCustomResolution.setChecked(UVCCameraCustomResolution);
            }

            // This nested try keeps a failure in the POC bridge checks from ending the restore.
            // The failure is only logged, and the switches after this block are still set.
            try {
                if (DexUtil.IsPocBridgeDexExist() == true) {
                    // These three switches are set only when the bridge dex is present and both
                    // DMR checks pass. Otherwise they keep their current state and get no listener
                    // from this method.
                    if (Config.isInricoDMRDevice() && PocBridgeManager.isDmrDevice(this.mainView)) {
                        if (Switch_PocPriority != null) {
                            Switch_PocPriority.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                            // The priority state comes from PocBridgeManager, not from
                            // preferences, so it shows the bridge's current master state.
                            Boolean isMaster = PocBridgeManager.isPocMaster();
                            Switch_PocPriority.setChecked(isMaster);
                        }

                        if (Switch_GatewayMode != null) {
                            Switch_GatewayMode.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                            // The key is read exactly as spelled. A different spelling would read
                            // a separate entry and fall back to false.
                            Boolean RepeateMode = AndroidUtil.loadSharedPreferences(this.mainView, "RepeateMode", false);
                            Switch_GatewayMode.setChecked(RepeateMode);
                        }

                        if (Switch_DualTransmissionMode != null) {
                            Switch_DualTransmissionMode.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                            Boolean DualTransmissionMode = AndroidUtil.loadSharedPreferences(this.mainView, "DualTransmissionMode", false);
                            Switch_DualTransmissionMode.setChecked(DualTransmissionMode);
                        }
                    }
                }
            } catch (Exception e) {
                // Only the exception message is logged; the stack trace is not kept.
                Log.i(TAG, "switch setException:" + e.getMessage());
            }

            if (Switch_messageBroadcast != null) {
                Switch_messageBroadcast.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean MessageBroadcast = AndroidUtil.loadSharedPreferences(this.mainView, "MessageBroadcast", Constant.getDefaultMessageBroadcast());
                Switch_messageBroadcast.setChecked(MessageBroadcast);
            }

            if (Switch_VoxPTT != null) {
                Switch_VoxPTT.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean VoxPTT = AndroidUtil.loadSharedPreferences(this.mainView, Constant.AutoPTT, Constant.getDefaultAutoPTT());
                Switch_VoxPTT.setChecked(VoxPTT);
            }

            if (Switch_SpeechNoiseReduction != null) {
                Switch_SpeechNoiseReduction.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean SpeechNoiseReduction = AndroidUtil.loadSharedPreferences(this.mainView, Constant.SpeechNoiseReduction, Constant.getDefaultSpeechNoiseReduction());
                Switch_SpeechNoiseReduction.setChecked(SpeechNoiseReduction);
            }

            if (Switch_ProtectionFunction != null) {
                Switch_ProtectionFunction.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean ProtectionFunction = AndroidUtil.loadSharedPreferences(this.mainView, Constant.ProtectionFunction, false);
                Switch_ProtectionFunction.setChecked(ProtectionFunction);
            }

            if (Switch_NetworkStatusPrompt != null) {
                Switch_NetworkStatusPrompt.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean NetworkStatusPrompt = AndroidUtil.loadSharedPreferences(this.mainView, Constant.VoiceNetworkStatusPrompt, Constant.getDefaultNetworkStatusPrompt());
                Switch_NetworkStatusPrompt.setChecked(NetworkStatusPrompt);
            }

            if (Switch_TogglePushToTalk != null) {
                Switch_TogglePushToTalk.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                boolean togglePushToTalk = AndroidUtil.loadSharedPreferences(this.mainView, Constant.TogglePushToTalk, Constant.getDefaultTogglePushToTalk());
                Switch_TogglePushToTalk.setChecked(togglePushToTalk);
            }

            if (Switch_LimitRemainingStorageSpace != null) {
                Switch_LimitRemainingStorageSpace.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean NeedLimitLocalFileMemory = AndroidUtil.loadSharedPreferences(this.mainView, Constant.NeedLimitLocalFileMemory, Constant.getDefaultNeedLimitLocalFileMemory());
                Switch_LimitRemainingStorageSpace.setChecked(NeedLimitLocalFileMemory);
            }

            if (Switch_UseRTKLocation != null) {
                Switch_UseRTKLocation.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                // The default is true, so RTK location shows as on when nothing is saved.
                Boolean UseRTKLocation = AndroidUtil.loadSharedPreferences(this.mainView, Constant.UseRTKLocation, true);
                Switch_UseRTKLocation.setChecked(UseRTKLocation);
            }

            if (Switch_UploadMyStatus != null) {
                Switch_UploadMyStatus.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean UploadMyStatus = AndroidUtil.loadSharedPreferences(this.mainView, Constant.UploadMyStatus, false);
                Switch_UploadMyStatus.setChecked(UploadMyStatus);
            }

            if (Switch_AutoDeleteAfterUploading != null) {
                Switch_AutoDeleteAfterUploading.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                boolean autoDeleteAfterUploading = AndroidUtil.loadSharedPreferences(this.mainView, "AutoDeleteAfterUploading", Constant.getDefaultAutoDeleteAfterUploading());
                Switch_AutoDeleteAfterUploading.setChecked(autoDeleteAfterUploading);
            }

            if (Switch_RelayMode != null) {
                Switch_RelayMode.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                boolean relaySwitch = AndroidUtil.loadSharedPreferences(this.mainView, "RelaySwitch", false);
                Switch_RelayMode.setChecked(relaySwitch);
            }

            if (Switch_EnableLocalLogging != null) {
                Switch_EnableLocalLogging.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                // The log type is stored as an int. The switch shows on only for exactly 1; every
                // other value shows off.
                int logType = AndroidUtil.loadSharedPreferences(this.mainView, "PocLogType", Constant.getDefaultPocLogType());
                Switch_EnableLocalLogging.setChecked(logType == Constant.LogType_OUT);
            }

            if (Switch_BrightScreenWhenReceiving != null) {
                Switch_BrightScreenWhenReceiving.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean BrightScreenWhenReceiving = AndroidUtil.loadSharedPreferences(this.mainView, "BrightScreenWhenReceiving", Constant.getDefaultBrightScreenWhenReceiving());
                Switch_BrightScreenWhenReceiving.setChecked(BrightScreenWhenReceiving);
            }

            if (Switch_BrightScreenWhenCalling != null) {
                Switch_BrightScreenWhenCalling.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean BrightScreenWhenCalling = AndroidUtil.loadSharedPreferences(this.mainView, "BrightScreenWhenCalling", Constant.getDefaultBrightScreenWhenCalling());
                Switch_BrightScreenWhenCalling.setChecked(BrightScreenWhenCalling);
            }

            if (Switch_displaySOS != null) {
                Switch_displaySOS.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean DisplaySOS = AndroidUtil.loadSharedPreferences(this.mainView, "DisplaySOS", Constant.getDefaultDisplaySOS());
                Switch_displaySOS.setChecked(DisplaySOS);
            }

            if (Switch_EnterSpeakerGroup != null) {
                Switch_EnterSpeakerGroup.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean EnterSpeakerGroup = AndroidUtil.loadSharedPreferences(this.mainView, Constant.EnterSpeakerGroup, Constant.getDefaultEnterSpeakerGroup());
                Switch_EnterSpeakerGroup.setChecked(EnterSpeakerGroup);
            }

            if (Switch_HangUpGroup != null) {
                Switch_HangUpGroup.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean HangUpGroup = AndroidUtil.loadSharedPreferences(this.mainView, Constant.HangUpGroup, Constant.getDefaultHangUpGroup());
                Switch_HangUpGroup.setChecked(HangUpGroup);
            }

            if (Switch_displayPTT != null) {
                Switch_displayPTT.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                // The default depends on whether mainView reports a big screen.
                Boolean DisplayPTT = AndroidUtil.loadSharedPreferences(this.mainView, "DisplayPTT", Constant.getDefaultDisplayPTT(this.mainView.isBigScreen()));
                Switch_displayPTT.setChecked(DisplayPTT);
            }

            if (Switch_showNetworkSpeed != null) {
                Switch_showNetworkSpeed.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean ShowNetworkSpeed = AndroidUtil.loadSharedPreferences(this.mainView, "ShowNetworkSpeed", Constant.getDefaultShowNetworkSpeed());
                Switch_showNetworkSpeed.setChecked(ShowNetworkSpeed);
            }

            if (Switch_displayMicrophone != null) {
                Switch_displayMicrophone.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean DisplayMicrophone = AndroidUtil.loadSharedPreferences(this.mainView, "DisplayMicrophone", Constant.getDefaultDisplayMicrophone());
                Switch_displayMicrophone.setChecked(DisplayMicrophone);
            }

            if (Switch_autoConnectBluetoothBLE != null) {
                Switch_autoConnectBluetoothBLE.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean AutoConnectBluetoothBLE = AndroidUtil.loadSharedPreferences(this.mainView, "AutoConnectBluetoothBLE", Constant.getDefaultAutoConnectBluetoothBLE());
                Switch_autoConnectBluetoothBLE.setChecked(AutoConnectBluetoothBLE);
            }

            if (Switch_saveAudio != null) {
                Switch_saveAudio.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                // The state is read through Constant.getSaveAudio rather than through a preference
                // key.
                Boolean SaveAudio = Constant.getSaveAudio(this.mainView);
                Switch_saveAudio.setChecked(SaveAudio);
            }

            if (Switch_adaptiveDecoding != null) {
                Switch_adaptiveDecoding.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean adaptiveDecoding = AndroidUtil.loadSharedPreferences(this.mainView, "AdaptiveDecoding", Constant.getDefaultAdaptiveDecoding());
                Log.i(TAG, "adaptiveDecoding:" + adaptiveDecoding);
                Switch_adaptiveDecoding.setChecked(adaptiveDecoding);
                // Same one-way rule as SavePowerClickable: a false flag disables clicking, and
                // this method never turns it back on.
                if (AndroidUtil.loadSharedPreferences(this.mainView, "AdaptiveDecodingClickable", Constant.getDefaultAdaptiveDecodingClickable()) == false) {
                    Switch_adaptiveDecoding.setClickable(false);
                }
            }

            if (Switch_SoundMode != null) {
                Switch_SoundMode.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                boolean soundMode = AndroidUtil.loadSharedPreferences(this.mainView, "DisplaySoundMode", Constant.getDefaultDisplaySoundMode());
                Switch_SoundMode.setChecked(soundMode);
            }

            if (Switch_showOfflineUser != null) {
                Switch_showOfflineUser.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean ShowOfflineUser = AndroidUtil.loadSharedPreferences(this.mainView, "ShowOfflineUser", Constant.getDefaultShowOffLineUser());
                Switch_showOfflineUser.setChecked(ShowOfflineUser);
            }

            if (Switch_AutomaticRotation != null) {
                Switch_AutomaticRotation.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean AutomaticRotation = AndroidUtil.loadSharedPreferences(this.mainView, Constant.AutomaticRotation, Constant.getDefaultAutomaticRotation());
                Switch_AutomaticRotation.setChecked(AutomaticRotation);
            }

            if (Switch_StandbyDisplay != null) {
                Switch_StandbyDisplay.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean StandbyDisplay = AndroidUtil.loadSharedPreferences(this.mainView, "StandbyDisplay", Constant.getDefaultStandbyDisplay());
                Switch_StandbyDisplay.setChecked(StandbyDisplay);
            }

            if (Switch_uploadPhoto != null) {
                Switch_uploadPhoto.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                // The default is true, so photo upload shows as on when nothing is saved.
                Boolean uploadPhoto = AndroidUtil.loadSharedPreferences(this.mainView, "UploadPhoto", true);
                Switch_uploadPhoto.setChecked(uploadPhoto);
            }

            if (Switch_addRemark != null) {
                Switch_addRemark.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean AddRemark = AndroidUtil.loadSharedPreferences(this.mainView, Constant.AddRemark, false);
                Switch_addRemark.setChecked(AddRemark);
            }

            if (Switch_AddWatermark != null) {
                Switch_AddWatermark.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean addWatermark = AndroidUtil.loadSharedPreferences(this.mainView, "AddWatermark", Constant.getDefaultAddWatermark());
                Switch_AddWatermark.setChecked(addWatermark);
            }

            if (Switch_KeepScreenOn != null) {
                Switch_KeepScreenOn.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean keepScreenOn = AndroidUtil.loadSharedPreferences(this.mainView, Constant.KeepScreenOnWhenVideo, Constant.getDefaultKeepScreenOnWhenVideo());
                Switch_KeepScreenOn.setChecked(keepScreenOn);
            }

            if (Switch_EnableH265Encoding != null) {
                Switch_EnableH265Encoding.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean enableH265Encoding = AndroidUtil.loadSharedPreferences(this.mainView, Constant.EnableH265, Constant.getDefaultEnableH265());
                Switch_EnableH265Encoding.setChecked(enableH265Encoding);
            }

            if (Switch_DoubleCodeStreams != null) {
                Switch_DoubleCodeStreams.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean doubleCodeStreams = AndroidUtil.loadSharedPreferences(this.mainView, "DoubleCodeStreams", Constant.getDefaultDoubleCodeStreams());
                Switch_DoubleCodeStreams.setChecked(doubleCodeStreams);
            }


            if (Switch_speechPromptingStart != null) {
                Switch_speechPromptingStart.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean SpeechPromptingStart = AndroidUtil.loadSharedPreferences(this.mainView, "SpeechPromptingStart", Constant.getDefaultSpeechPromptingStart());
                Switch_speechPromptingStart.setChecked(SpeechPromptingStart);
            }

            if (Switch_speechPromptingEnd != null) {
                Switch_speechPromptingEnd.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean SpeechPromptingEnd = AndroidUtil.loadSharedPreferences(this.mainView, "SpeechPromptingEnd", Constant.getDefaultSpeechPromptingEnd());
                Switch_speechPromptingEnd.setChecked(SpeechPromptingEnd);
            }

            if (Switch_bigPTT != null) {
                {
                    Switch_bigPTT.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                }
                // The state comes from the isBigPTT field, not from preferences, so it shows
                // whatever that field holds when this method runs.
                Switch_bigPTT.setChecked(isBigPTT);
            }

            if (Switch_busyAlert != null) {
                Switch_busyAlert.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean BusyAlert = AndroidUtil.loadSharedPreferences(this.mainView, "BusyAlert", Constant.getDefaultBusyAlert());
                Switch_busyAlert.setChecked(BusyAlert);
            }

            if (Switch_ShowNameOnMap != null) {
                Switch_ShowNameOnMap.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean showNameOnMap = AndroidUtil.loadSharedPreferences(this.mainView, "ShowNameOnMap", Constant.getDefaultShowNameOnMap());
                Switch_ShowNameOnMap.setChecked(showNameOnMap);
            }

            if (Switch_Speex != null) {
                // The value is read before the listener is attached, but the listener is still in
                // place before setChecked, so a changed value runs the handler.
                Boolean speex = AndroidUtil.loadSharedPreferences(this.mainView, "Speex", Constant.getDefaultSpeex());
                Switch_Speex.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Switch_Speex.setChecked(speex);
                // Same one-way clickable rule: a false SpeexClickable disables the switch, and
                // nothing here re-enables it.
                if (AndroidUtil.loadSharedPreferences(this.mainView, "SpeexClickable", Constant.getDefaultSpeexClickable()) == false) {
                    Switch_Speex.setClickable(false);
                }
            }

            // This is read even when Switch_EnablePTT is absent. The default of 1 makes the switch
            // show on when nothing is saved, and any value other than 1 shows off.
            int BluetoothPTTStatus = AndroidUtil.loadSharedPreferences(this.mainView, "BluetoothPTTStatus", 1);
            if (Switch_EnablePTT != null) {
                Switch_EnablePTT.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Switch_EnablePTT.setChecked(BluetoothPTTStatus == 1 ? true : false);
            }

            if (Switch_patrolReminder != null) {
                Switch_patrolReminder.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean patrolReminder = AndroidUtil.loadSharedPreferences(this.mainView, "PatrolReminder", Constant.getDefaultPatrolReminder());
                Switch_patrolReminder.setChecked(patrolReminder);
            }

            if (Switch_AutoPatrol != null) {
                Switch_AutoPatrol.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean autoPatrol = AndroidUtil.loadSharedPreferences(this.mainView, "AutoPatrol", Constant.getDefaultAutoPatrol());
                Switch_AutoPatrol.setChecked(autoPatrol);
            }

            if (Switch_PlayVoiceWhenRelay != null) {
                Switch_PlayVoiceWhenRelay.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean playVoiceWhenRelay = AndroidUtil.loadSharedPreferences(this.mainView, "PlayVoiceWhenRelay", false);
                Switch_PlayVoiceWhenRelay.setChecked(playVoiceWhenRelay);
            }

            if (Switch_QuickEnterGroup != null) {
                Switch_QuickEnterGroup.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean quickEnterGroup = AndroidUtil.loadSharedPreferences(this.mainView, "QuickEnterGroup", Constant.getDefaultQuickEnterGroup());
                Switch_QuickEnterGroup.setChecked(quickEnterGroup);
            }

            if (Switch_EnableMediaMuxer != null) {
                Switch_EnableMediaMuxer.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean enableMediaMuxer = AndroidUtil.loadSharedPreferences(this.mainView, "EnableMediaMuxer", Constant.getDefaultEnableMediaMuxer());
                Switch_EnableMediaMuxer.setChecked(enableMediaMuxer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public void notifyBluetoothSppConnected(final String btName) {
		Log.i(TAG, "notifyBluetoothSppConnected:" + btName);
		if (TextView_bluetoothSPP != null) {
			if (BluetoothUtil.getConnecteDeviceName().startsWith("")) {
				if (!BlueToothbattery.equals("0")) {
					notifyBluetoothSppBattery(btName, BlueToothbattery);
				}
			}
			TextView_bluetoothSPP.setText(mainView.getString(R.string.AlreadyConnected) + "\n(" + btName + ")");

		}
	}

	public void notifyBluetoothSppBattery(String btName, String battery) {
		Log.i(TAG, "notifyBluetoothSppConnected:" + btName + ":" + battery);
		// The level is kept even when the icon view is null, so a later connect notice can redraw
		// it.
		BlueToothbattery = battery;
		if (ImageView_bluetoothBattery != null) {
			AndroidUtil.setViewVisibility(ImageView_bluetoothBattery, View.VISIBLE);
			// Battery must be a decimal integer string, or parseInt throws NumberFormatException.
			// Bands are upper-inclusive: 20 shows battery_20pre, 35 shows battery_40pre, and
			// anything above 80 shows battery_100pre.
			int iBattery = Integer.parseInt(battery);
			if (iBattery <= 20) {
				ImageView_bluetoothBattery.setImageResource(AndroidUtil.getDrawableResourceId("battery_20pre"));
			} else if (iBattery <= 40) {
				ImageView_bluetoothBattery.setImageResource(AndroidUtil.getDrawableResourceId("battery_40pre"));
			} else if (iBattery <= 60) {
				ImageView_bluetoothBattery.setImageResource(AndroidUtil.getDrawableResourceId("battery_60pre"));
			} else if (iBattery <= 80) {
				ImageView_bluetoothBattery.setImageResource(AndroidUtil.getDrawableResourceId("battery_80pre"));
			} else {
				ImageView_bluetoothBattery.setImageResource(AndroidUtil.getDrawableResourceId("battery_100pre"));
			}
		}
	}

	public void onBluetoothConnected() {
		updateSettingItems();
	}

	public void notifyBluetoothSppDisConnected() {
		if (TextView_bluetoothSPP != null) {
			TextView_bluetoothSPP.setText(mainView.getString(R.string.NotConnected));
			// The battery icon is hidden only when the SPP label exists. BlueToothbattery keeps
			// its last value.
			setVisibility(ImageView_bluetoothBattery, View.GONE);
		}
	}

	public void setVolumeControl() {
		try {
			if (SeekBar_volumeControl != null) {
				AudioManager mAudioManager = (AudioManager) mainView.getSystemService(Context.AUDIO_SERVICE);
				// Max is set before progress because SeekBar clamps progress to the current max.
				SeekBar_volumeControl.setMax(mAudioManager.getStreamMaxVolume(Config.getDefaultStreamType()));
				SeekBar_volumeControl.setProgress(mAudioManager.getStreamVolume(Config.getDefaultStreamType()));
				SeekBar_volumeControl.setOnSeekBarChangeListener(mySeekBarChangeListener);
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
		}
	}

	public void updateVideoSpinner() {
		final String[] memberList = mainView.getService().getAllUserNamesWithNotSet();
		if (Spinner_setVideoDispatcher != null) {
			ArrayAdapter<String> deviceAdapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), memberList);
			deviceAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			Spinner_setVideoDispatcher.setAdapter(deviceAdapter);
			AndroidUtil.setDropDownWidth(mainView, Spinner_setVideoDispatcher, memberList);

			Long SelectedIdInConfig = (Long) AndroidUtil.loadSharedPreferences(mainView, "VideoDispatcher", 0L);
			Log.i("updateSpinnerVideoDispatcher", "id:" + SelectedIdInConfig);
			int SelectedIndex = mainView.getService().getPositionFromAllUserItemList(SelectedIdInConfig);
			if (SelectedIndex >= 0) {
				// Spinner positions are one ahead of the service's user item list. A negative
				// index leaves the spinner on its current selection.
				Spinner_setVideoDispatcher.setSelection(SelectedIndex + 1);
			}
		}

		if (Spinner_WatermarkLocation != null) {
			final String[] WatermarkLocationlList = new String[] { mainView.getString(R.string.LatitudeAndLongitude), mainView.getString(R.string.GeographicLocation) };
			ArrayAdapter<String> WatermarkLocationAdapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), WatermarkLocationlList);
			WatermarkLocationAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			Spinner_WatermarkLocation.setAdapter(WatermarkLocationAdapter);
			AndroidUtil.setDropDownWidth(mainView, Spinner_WatermarkLocation, WatermarkLocationlList);
			int SelectedWatermarkLocation = (Integer) AndroidUtil.loadSharedPreferences(mainView, Constant.WatermarkLocation, Constant.getDefaultWatermarkLocation());
			Spinner_WatermarkLocation.setSelection(SelectedWatermarkLocation);
		}

		if (Spinner_VideoChatObject != null) {
			// The same memberList array feeds this spinner and the dispatcher spinner, so both
			// share the offset-by-one positions.
			ArrayAdapter<String> deviceAdapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), memberList);
			deviceAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			Spinner_VideoChatObject.setAdapter(deviceAdapter);
			AndroidUtil.setDropDownWidth(mainView, Spinner_VideoChatObject, memberList);

			Long SelectedIdInConfig = (Long) AndroidUtil.loadSharedPreferences(mainView, "VideoChatObject", 0L);
			Log.i("updateSpinnerVideoChatObject", "id:" + SelectedIdInConfig);
			int SelectedIndex = mainView.getService().getPositionFromAllUserItemList(SelectedIdInConfig);
			if (SelectedIndex >= 0) {
				Spinner_VideoChatObject.setSelection(SelectedIndex + 1);
			}
		}

		if (Spinner_UVCCameraFormat != null) {
			final String[] CameraFormatlList = new String[] { "YUYV", "MJPEG" };
			ArrayAdapter<String> CameraFormatAdapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), CameraFormatlList);
			CameraFormatAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			Spinner_UVCCameraFormat.setAdapter(CameraFormatAdapter);
			AndroidUtil.setDropDownWidth(mainView, Spinner_UVCCameraFormat, CameraFormatlList);
			int SelectedFormat = (Integer) AndroidUtil.loadSharedPreferences(mainView, Constant.UvcFrameFormat, Constant.getDefaultUvcFrameFormat());
			Spinner_UVCCameraFormat.setSelection(SelectedFormat);
		}

	}

	public void updateCameraResolutionSpinner() {
		if (Spinner_UVCCameraResolution != null) {
			int SelectedIndex = 0;
			int SelectedIndexInConfig = (Integer) AndroidUtil.loadSharedPreferences(mainView, Constant.LastCustomUVCCameraResolution, 0);

			List allSupportUVCSizes = mainView.getService().getUVCCameraManager().getSupportedPreviewSizes();

			Log.i(TAG, "updateCameraResolutionSpinner:" + allSupportUVCSizes);

			// Each entry is shown as width*height, e.g. a 1280x720 size becomes "1280*720".
			supportUVCSizes = CommonUtil.sortUvcAllPreviewSize(allSupportUVCSizes, 0);
			UVCCameraResolutions = new String[supportUVCSizes.size()];

			for (int i = 0; i < supportUVCSizes.size(); i++) {
				Size size = supportUVCSizes.get(i);
				Log.i(TAG, "sortUvcAllPreviewSize:" + size);
				UVCCameraResolutions[i] = size.getWidth() + "*" + size.getHeight();
			}

			// The stored index only counts if it still fits the freshly built list. With 3 sizes,
			// a stored 5 falls back to 0.
			if (SelectedIndexInConfig <= UVCCameraResolutions.length - 1) {
				SelectedIndex = SelectedIndexInConfig;
			}

			ArrayAdapter<String> CameraResolutionSpinnerAdapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), UVCCameraResolutions);
			CameraResolutionSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			Spinner_UVCCameraResolution.setAdapter(CameraResolutionSpinnerAdapter);
			// This spinner reports selections to the shared MainView listener, like the PTT and
			// map spinners.
			Spinner_UVCCameraResolution.setOnItemSelectedListener(myAdapterViewSelectedListener);
			Spinner_UVCCameraResolution.setSelection(SelectedIndex, true);
			AndroidUtil.setDropDownWidth(mainView, Spinner_UVCCameraResolution, UVCCameraResolutions);
		}

	}

	public void UpdatePttSpinner() {
		if (Spinner_AutoExitPrivateCall != null) {
			String[] AutoExitPrivateCallTimeList;
			// This list has an extra 20-second entry, so the same stored index means different
			// durations. Index 1 is 20 s here and 30 s in the other list. Index 0 is always
			// NotLimited.
			if (Config.isToooairVersion()) {
				AutoExitPrivateCallTimeList = new String[] { mainView.getString(R.string.NotLimited), String.format(mainView.getString(R.string.Second), "20"), String.format(mainView.getString(R.string.Second), "30"),
						String.format(mainView.getString(R.string.Second), "60"), String.format(mainView.getString(R.string.Second), "90"), String.format(mainView.getString(R.string.Second), "120"), };
			} else {
				AutoExitPrivateCallTimeList = new String[] { mainView.getString(R.string.NotLimited), String.format(mainView.getString(R.string.Second), "30"), String.format(mainView.getString(R.string.Second), "60"), String.format(mainView.getString(R.string.Second), "90"),
						String.format(mainView.getString(R.string.Second), "120"), };
			}
			int AutoExitPrivateCall = (Integer) AndroidUtil.loadSharedPreferences(mainView, "AutoExitPrivateCall", Constant.getDefaultAutoExitPrivateCall());
			ArrayAdapter<String> AutoExitPrivateCallAdapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), AutoExitPrivateCallTimeList);
			AutoExitPrivateCallAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			Spinner_AutoExitPrivateCall.setAdapter(AutoExitPrivateCallAdapter);
			Spinner_AutoExitPrivateCall.setOnItemSelectedListener(myAdapterViewSelectedListener);
			Spinner_AutoExitPrivateCall.setSelection(AutoExitPrivateCall, true);
			AndroidUtil.setDropDownWidth(mainView, Spinner_AutoExitPrivateCall, AutoExitPrivateCallTimeList);
		}

		if (Spinner_AutoReturnDefaultGroup != null) {
			String[] AutoReturnDefaultGroupTimeList;
			// Same index layout as the private-call list above: index 1 is 20 s on this build and
			// 30 s otherwise.
			if (Config.isToooairVersion()) {
				AutoReturnDefaultGroupTimeList = new String[] { mainView.getString(R.string.NotLimited), String.format(mainView.getString(R.string.Second), "20"), String.format(mainView.getString(R.string.Second), "30"),
						String.format(mainView.getString(R.string.Second), "60"), String.format(mainView.getString(R.string.Second), "90"), String.format(mainView.getString(R.string.Second), "120"), };
			} else {
				AutoReturnDefaultGroupTimeList = new String[] { mainView.getString(R.string.NotLimited), String.format(mainView.getString(R.string.Second), "30"), String.format(mainView.getString(R.string.Second), "60"),
						String.format(mainView.getString(R.string.Second), "90"), String.format(mainView.getString(R.string.Second), "120"), };
			}

			int AutoReturnDefaultGroup = (Integer) AndroidUtil.loadSharedPreferences(mainView, Constant.AutoReturnDefaultGroup, Constant.getDefaultAutoReturnDefaultGroup());
			ArrayAdapter<String> AutoReturnDefaultGroupAdapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), AutoReturnDefaultGroupTimeList);
			AutoReturnDefaultGroupAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			Spinner_AutoReturnDefaultGroup.setAdapter(AutoReturnDefaultGroupAdapter);
			Spinner_AutoReturnDefaultGroup.setOnItemSelectedListener(myAdapterViewSelectedListener);
			Spinner_AutoReturnDefaultGroup.setSelection(AutoReturnDefaultGroup, true);
			AndroidUtil.setDropDownWidth(mainView, Spinner_AutoReturnDefaultGroup, AutoReturnDefaultGroupTimeList);
		}

		if (Spinner_PTTLimitTime != null) {
			int PTTLimitTime = (Integer) AndroidUtil.loadSharedPreferences(mainView, "PTTLimitTime", Constant.getDefaultPTTLimitTime());
			// The entries come from the layout, not from an adapter set here. A stored index past
			// the end is clamped to the last entry: with 4 entries, a stored 6 selects 3.
			if (PTTLimitTime >= Spinner_PTTLimitTime.getCount()) {
				PTTLimitTime = Spinner_PTTLimitTime.getCount() - 1;
			}

			Spinner_PTTLimitTime.setSelection(PTTLimitTime, true);
		}
	}

	public void updateMapsSpinner() {
		if (Spinner_map != null) {
			int defaultSelectedMap = 1;
			int LoginMode = (Integer) AndroidUtil.loadSharedPreferences(mainView, "LoginMode", defaultSelectedMap);
			int InternalMap;
			// In this branch the stored InternalMap value is offset by 2 from the spinner
			// position. LoginMode defaults to 1, and LoginMode 2 always takes the other branch.
			if (CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView)) && !Config.IsVersionType(Config.Version_SwitchMap)
					&& LoginMode != Constant.LoginMode_Custom) {
				InternalMap = (Integer) AndroidUtil.loadSharedPreferences(mainView, Constant.InternalMap, Constant.getDefaultMap(mainView));
				InternalMap = InternalMap - 2;
			} else {
				InternalMap = (Integer) AndroidUtil.loadSharedPreferences(mainView, "Map", Constant.getDefaultMap(mainView));
				// For these builds the stored "Map" value is offset by 1 from the spinner
				// position. Elsewhere it is used as the position directly.
				if (Config.IsVersionType(Config.VERSION_Q603) || Build.MODEL.equals("T8")) {
					InternalMap = InternalMap - 1;
				}
			}

			String[] mapList = getMaps();
			// A stored map index outside the list gets a second shift of 2 before falling back to
			// 0. With 3 maps, a stored 4 becomes 2; a stored -1 becomes -3 and then 0.
			if (InternalMap >= mapList.length || InternalMap < 0) {
				InternalMap = InternalMap - 2;
				if (InternalMap < 0 || InternalMap >= mapList.length) {
					InternalMap = 0;
				}
			}

			ArrayAdapter<String> mapAdapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), mapList);
			mapAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			Spinner_map.setAdapter(mapAdapter);
			Spinner_map.setOnItemSelectedListener(myAdapterViewSelectedListener);
			Spinner_map.setSelection(InternalMap, true);
		}
	}

	public void updateLimitVideoTrafficSpinner() {
		if (Spinner_LimitVideoTrafficMode != null) {
			int LimitVideoTrafficMode = (Integer) AndroidUtil.loadSharedPreferences(mainView, "LimitVideoTrafficMode", Constant.getDefaultLimitVideoTrafficMode());
			Spinner_LimitVideoTrafficMode.setSelection(LimitVideoTrafficMode, true);
		}
	}

	/**
	 * All spinners built in this class take their item layout from here, so they follow the skin.
	 */
	public int getSpinnerItemLayout() {
		int SpinnerItemLayout = R.layout.simple_spinner_item_black;
		// skinType 1 uses the custom item layout. Every other value uses the black one.
		if (skinType == Constant.SkinType_Black) {
			SpinnerItemLayout = R.layout.simple_spinner_item_custom;
		}

		return SpinnerItemLayout;
	}

	public void updateBillExpireTime(String date) {
		// A null or empty date leaves the expiry views unchanged.
		if (!TextUtils.isEmpty(date)) {
			// Only slash-separated dates are changed: slashes become dashes to match yyyy-MM-dd.
			// Any other non-empty string is shown as received.
			if (date.contains("/")) {
				date = date.replaceAll("/", "-");
				Log.i("HandleBillExpireTime", "date:" + date);

				String format = "yyyy-MM-dd";
				if (!CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))) {
					int serverTimeZoneEn = (Integer) AndroidUtil.loadSharedPreferences(mainView, Constant.ServerTimeZoneEn, Constant.getDefaultServerTimeZoneEn());
					int clientTimeZoneEn = 1;
					// Outside China the date is pinned to the last second of that day in the
					// server's zone and converted to the client's. The shown day can therefore
					// move by one.
					Calendar newTime = CommonUtil.transTime(serverTimeZoneEn, date + " 23:59:59", clientTimeZoneEn);
					if (newTime != null)
						date = (new SimpleDateFormat(format)).format(newTime.getTime());
				}
			}

			if (TextView_expireDate != null) {
				TextView_expireDate.setVisibility(View.VISIBLE);
				TextView_expireDate.setText(date);
				setVisibility(TextView_expireDate_head, View.VISIBLE);
			}
		}
	}

	public void onLocaleChanged() {
		updateTTSEngineVisibility();
	}

	public void notifyBluetoothSppConnecting(String btName) {
		// Shows "Connecting" only while no SPP device is connected, so the label of a live
		// connection is not overwritten.
		if (MyBluetoothSPPManager.getInstance(mainView.getService()).getAlreadyConnectedNames().size() == 0) {
			if (TextView_bluetoothSPP != null) {
				TextView_bluetoothSPP.setText(mainView.getString(R.string.Connecting) + "\n(" + btName + ")");
			}
		}

	}

	public void updateStorageInfo() {
		StorageInfo InternalStorage = AndroidUtil.getInternalStorage(mainView);
		if (InternalStorage != null) {
			setVisibility(RelativeLayout_InternalStorage, View.VISIBLE);
			if (TextView_InternalStorage_Total != null) {
				TextView_InternalStorage_Total.setText(mainView.getString(R.string.Total) + ":" + InternalStorage.totalSize);
			}

			if (TextView_InternalStorage_Available != null) {
				TextView_InternalStorage_Available.setText(mainView.getString(R.string.Available) + ":" + InternalStorage.availableSize);
			}
		} else {
			setVisibility(RelativeLayout_InternalStorage, View.GONE);
		}

		final StorageInfo ExternalStorage = AndroidUtil.getExternalStorage(mainView);
		if (ExternalStorage != null) {
			// The default storage location row appears only when external storage exists and the
			// config allows changing it.
			if (Config.canChangeStorageLocation()) {
				setVisibility(RelativeLayout_DefaultStorageLocation, View.VISIBLE);
			} else {
				setVisibility(RelativeLayout_DefaultStorageLocation, View.GONE);
			}

			setVisibility(RelativeLayout_ExternalStorage, View.VISIBLE);
			if (TextView_ExternalStorage_Total != null) {
				TextView_ExternalStorage_Total.setText(mainView.getString(R.string.Total) + ":" + ExternalStorage.totalSize);
			}

			if (TextView_ExternalStorage_Available != null) {
				TextView_ExternalStorage_Available.setText(mainView.getString(R.string.Available) + ":" + ExternalStorage.availableSize);
			}
		} else {
			setVisibility(RelativeLayout_DefaultStorageLocation, View.GONE);
			setVisibility(RelativeLayout_ExternalStorage, View.GONE);
		}

		// Setting items are refreshed after every storage update, whether or not either storage
		// was found.
		updateSettingItems();
	}
	
	public void doOnShowSetting() {
		if (mainView.getService()!=null) {
			// At most one user-list refresh runs, and only if a row that picks a user is visible.
			if (RelativeLayout_setVideoDispatcher != null && RelativeLayout_setVideoDispatcher.getVisibility() == View.VISIBLE) {
				mainView.getService().updateAllUserItemlList();
			} else if (RelativeLayout_VideoChatObject != null && RelativeLayout_VideoChatObject.getVisibility() == View.VISIBLE) {
				mainView.getService().updateAllUserItemlList();
			} else if (RelativeLayout_setPromptedUser != null && RelativeLayout_setPromptedUser.getVisibility() == View.VISIBLE) {
				mainView.getService().updateAllUserItemlList();
			}
		}
		
		// Opening the settings screen always sets the password reset flag, even without a service.
		mainView.getAppPasswordManager().setResetPassword(true);

		// This also calls updateSettingItems through updateStorageInfo.
		updateStorageInfo();
	}

	public void setNameTextViewTextColor(int color) {

		// Version type 158 keeps the name's existing color.
		if (Config.VersionType == Config.VERSION_yl_blackwhite) {
			return;
		}

		TextView_name.setTextColor(color);
	}

	public void onBluetoothBatteryChange(int battery) {
		if (mainView.getBluetoothEngine() != null) {
			BluetoothDevice bluetoothDevice = mainView.getBluetoothEngine().getBluetoothDevice();
			if (bluetoothDevice != null) {
				String str = mainView.getString(R.string.bluetoothPTTButton) + "\n(" + MyBluetoothBLEManager.getBlueToothDeviceName(bluetoothDevice) + ","
						+ mainView.getString(R.string.battery) + ":" + battery + "%)";
				Spannable WordtoSpan = new SpannableStringBuilder(str);
				// The span runs from the newline to the end, so the device name and battery line
				// are drawn at 0.8 of the first line's size.
				WordtoSpan.setSpan(new RelativeSizeSpan(0.8f), str.indexOf("\n"), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				TextView_bluetoothPTTKey.setText(WordtoSpan);
			}
		}
	}


	public void notifyRealSetGps(final float iLastLng, final float iLastLat) {
		// The update is posted to the view handler, so this method may be called from any thread.
		mainView.getHandler().post(new Runnable() {
			@Override
			public void run() {
				try {
					if (TextView_Time_LastLocation != null) {
						String SimpleDateFormat = "MM-dd HH:mm:ss";
						SimpleDateFormat df = new SimpleDateFormat(SimpleDateFormat);
						// Version type 158 shows the time after a leading colon.
						if (Config.VersionType == Config.VERSION_yl_blackwhite) {
							TextView_Time_LastLocation.setText(":" + df.format(new Date()));
						} else {
							TextView_Time_LastLocation.setText(df.format(new Date()));
						}

						// On these builds the plain time set above is replaced by the time plus
						// the RTK status, when there is one.
						if (Build.MODEL.equals("P9000")||Config.IsVersionType(Config.VERSION_RTKLocation)) {
							String tempDate = df.format(new Date());
							if (mainView.getService().getRtkLocationStatus() != null) {
								tempDate += " GPS状态:" + mainView.getService().getRtkLocationStatus();
							}
							TextView_Time_LastLocation.setText(tempDate);
						}

					}
					if (TextView_Lng != null) {
						TextView_Lng.setText(mainView.getString(R.string.Lng) + ":" + iLastLng);
						TextView_Lat.setText(mainView.getString(R.string.Lat) + ":" + iLastLat);
					}
				} catch (Exception e) {
					Log.e("notifyRealSetGps", "Exception:" + e.getMessage());
				}
			}
		});
	}

	/**
	 * Null-safe visibility setter, because any of these views may be absent from the current
	 * layout.
	 */
	public void setVisibility(View v, int visibility) {
		if (v != null) {
			v.setVisibility(visibility);
		}
	}

    /**
     * A null view counts as GONE, so callers can treat views that are not bound as hidden.
     */
    public int getVisibility(View view) {
        if (view != null) {
            return view.getVisibility();
        }
        return View.GONE;
    }

    public String[] getMaps() {
        List<String> list = new ArrayList<>();
        // Defaults to login mode 1 when nothing has been stored.
        int loginMode = AndroidUtil.loadSharedPreferences(mainView, "LoginMode", 1);
        // Google and Mapbox are offered outside China, for version 514, or with login mode 2.
        // Baidu is added only for the matching package name, so the result can be an empty array.
        if (!CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView)) || Config.IsVersionType(Config.Version_SwitchMap) || loginMode == Constant.LoginMode_Custom) {
            // Version 589 and model T8 get Mapbox only.
            if (Config.IsVersionType(Config.VERSION_Q603) || Build.MODEL.equals("T8")) {
                list.add("Mapbox");
            } else {
                list.add("Google");
                list.add("Mapbox");
            }
        }
        if (mainView.getPackageName().equals("com.jaltatix")) {
            list.add("Baidu");
        }
        return list.toArray(new String[list.size()]);
    }

    public String[] getVideoRecordResolution() {
        return VideoCallResolution;
    }

    public ArrayList<String> getTriggerAlarmDelayTime() {
        ArrayList<String> times = new ArrayList<>();
        // Version 162 gets a finer set of shorter delays; all others share the list used by
        // getAlarmDelayTime.
        if (Config.IsVersionType(Config.VERSION_zfy_evdenor)) {
            times.add("0");
            times.add("5");
            times.add("10");
            times.add("15");
            times.add("30");
            times.add("60");
        } else {
            times.add("0");
            times.add("15");
            times.add("30");
            times.add("60");
            times.add("120");
            times.add("240");
        }
        return times;
    }


    public ArrayList<String> getAlarmDelayTime() {
        ArrayList<String> times = new ArrayList<>();
        times.add("0");
        times.add("15");
        times.add("30");
        times.add("60");
        times.add("120");
        times.add("240");

        return times;
    }

    public ArrayList<String> getFallTiltAngle() {
        ArrayList<String> times = new ArrayList<>();
        times.add("15");
        times.add("30");
        times.add("45");
        times.add("60");

        return times;
    }

    public int getVideoRecordResolutionIndex(int resolution) {
        String[] array = getVideoRecordResolution();
        for (int i = 0; i < array.length; i++) {
            // Strips the "P" suffix and compares numerically, e.g. "720P" matches 720. If nothing
            // matches, index 0 is returned, i.e. the first entry.
            if (Integer.valueOf(array[i].replace("P", "")) == resolution) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Edits the MQTT URL, account and password. The fields are pre-filled from preferences, and
     * account and password are filled only when stored.
     */
    public void setMqttUrl() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
        builder.setTitle(mainView.getString(R.string.MqttUrl));
        LayoutInflater inflater = mainView.getLayoutInflater();
        final View dialog_updatemqtturl = inflater.inflate(R.layout.dialog_updatemqtturl,
                null);
        builder.setView(dialog_updatemqtturl);
        builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));
        builder.setNeutralButton(R.string.ok, null);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        final AlertDialog alertDialog = builder.create();
        AndroidUtil.setAlertDialogWindow(alertDialog);
        alertDialog.show();
        AndroidUtil.setAlertDialogButton(alertDialog, false);

        ((EditText) dialog_updatemqtturl.findViewById(R.id.EditText_mqtturl)).setText((String) AndroidUtil.loadSharedPreferences(mainView, Constant.MqttUrl, Constant.getDefaultMqttUrl()));

        EditText EditText_mqttaccount = (EditText) dialog_updatemqtturl.findViewById(R.id.EditText_mqttaccount);
        EditText EditText_mqttpassword = (EditText) dialog_updatemqtturl.findViewById(R.id.EditText_mqttpassword);
        String mqttaccount = AndroidUtil.loadSharedPreferences(mainView, "MqttAccount", null);
        String mqttpassword = AndroidUtil.loadSharedPreferences(mainView, "MqttPassword", null);
        if (mqttaccount != null) {
            EditText_mqttaccount.setText(mqttaccount);
        }
        if (mqttpassword != null) {
            EditText_mqttpassword.setText(mqttpassword);
        }

        // Set after show() for the same reason: a bad URL shows a toast and leaves the dialog open
        // instead of auto-dismissing.
        alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText EditText_mqtturl = (EditText) dialog_updatemqtturl.findViewById(R.id.EditText_mqtturl);
                EditText EditText_mqttaccount = (EditText) dialog_updatemqtturl.findViewById(R.id.EditText_mqttaccount);
                EditText EditText_mqttpassword = (EditText) dialog_updatemqtturl.findViewById(R.id.EditText_mqttpassword);
                String url = EditText_mqtturl.getText().toString();
                String account = EditText_mqttaccount.getText().toString();
                String password = EditText_mqttpassword.getText().toString();
                if (TextUtils.isEmpty(url)) {
                    AndroidUtil.showToast(mainView, mainView.getString(R.string.PleaseInputAddress));
                } else if (!url.matches("[a-zA-z]+://[^\\s]*")) {
                    AndroidUtil.showToast(mainView, mainView.getString(R.string.IncorrectFormat));
                } else {
                    // Empty account or password fields are skipped, not saved, so clearing a field
                    // keeps the previously stored value.
                    if (!TextUtils.isEmpty(account)) {
                        AndroidUtil.saveSharedPreferences(mainView, "MqttAccount", account);
                    }
                    if (!TextUtils.isEmpty(password)) {
                        AndroidUtil.saveSharedPreferences(mainView, "MqttPassword", password);
                    }
                    AndroidUtil.saveSharedPreferences(mainView, Constant.MqttUrl, url);
                    TextView_MqttUrl.setText(url);
                    AndroidUtil.dismissDialog(alertDialog);
                    // Runs only after the new URL has been saved and the dialog closed.
                    mainView.getService().reConnectMqtt();
                }
            }
        });
    }

    /**
     * Edits the "NormalMinStorage" preference. The unit label is fixed to MB, and the field starts
     * with the stored value or the default.
     */
    public void showUpdateNormalMinStorage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
        builder.setTitle(mainView.getString(R.string.LimitRemainingStorageSpace));
        LayoutInflater inflater = mainView.getLayoutInflater();
        final View dialog_updateStorage = inflater.inflate(R.layout.dialog_updateconstant, null);
        builder.setView(dialog_updateStorage);
        builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));
        builder.setNeutralButton(R.string.ok, null);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        final AlertDialog alertDialog = builder.create();
        AndroidUtil.setAlertDialogWindow(alertDialog);
        alertDialog.show();
        AndroidUtil.setAlertDialogButton(alertDialog, false);

        EditText EditText_value = ((EditText) dialog_updateStorage
                .findViewById(R.id.EditText_value));
        TextView TextView_Unit = (TextView) dialog_updateStorage
                .findViewById(R.id.TextView_Unit);
        TextView_Unit.setText("MB");
        EditText_value.setText(""
                + AndroidUtil.loadSharedPreferences(mainView, "NormalMinStorage",
                Constant.getDefaultNormalMinStorage()));

        // The handler is attached to the shown dialog's button rather than through the builder, so
        // invalid input does not close the dialog. Only dismissDialog on success closes it.
        // getButton returns null before show(), so this has to come after it.
        alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(
                new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            EditText et = (EditText) dialog_updateStorage
                                    .findViewById(R.id.EditText_value);
                            String value = et.getText().toString();

                            if (TextUtils.isEmpty(value)) {
                                AndroidUtil.showToast(mainView, mainView.getString(R.string.IncorrectFormat));
                            } else if (!value.matches("[0-9]{2,}")) {
                                AndroidUtil.showToast(mainView, mainView.getString(R.string.IncorrectFormat));
                            } else {
                                int intValue = Integer.parseInt(value);
                                long totalMemorySize = MemoryUtil.getTotalInternalMemorySize();
                                if (intValue >= totalMemorySize) {
                                    // Caps the stored limit just under the total reported by
                                    // MemoryUtil. For example, with a total of 32768, entering
                                    // 40000 stores 32768 - 5120 = 27648; entries below the total
                                    // are stored unchanged.
                                    intValue = (int) (totalMemorySize - 1024 * 5);
                                }
                                AndroidUtil.saveSharedPreferences(mainView, "NormalMinStorage",
                                        intValue);
                                AndroidUtil.dismissDialog(alertDialog);
                            }
                        } catch (Exception e) {
                            Log.i(TAG, "NormalMinStorage:" + e.getMessage());
                        }
                    }
                });
    }

    /**
     * Rebuilds the call and upload resolution lists from what the active camera supports, then
     * rebinds the adapter.
     */
    public void setVideoSize() {
        Log.e(TAG, "setVideoSize");
        // Uses the built-in camera when one exists, except for version 459. Otherwise it falls
        // through to the USB camera branch, which needs a running service.
        if (CameraUtil.getNumberOfCameras() > 0 && Config.VersionType != Config.VERSION_zfy_M520) {
            // For version 357 and model 3288T, the full fixed list is offered without asking the
            // camera.
            if (Config.VersionType != Config.VERSION_Keda && !Build.MODEL.equals("3288T")) {
                final List<Camera.Size> sizeList = AndroidUtil.getSupportedVideoSizes(mainView);
                // When no sizes are returned, both arrays keep whatever they held before this
                // call.
                if (sizeList != null) {
                    for (Camera.Size video_size : sizeList) {
                        Log.e(TAG, "setVideoSize:" + video_size.width + ":" + video_size.height);
                    }
                    Log.e(TAG, "setVideoSize:getSupportedVideoSizes:" + sizeList.size());
                    ArrayList<String> VideoCallResolutionsList = new ArrayList<>();
                    if (AndroidUtil.isSupportedPreviewSize(sizeList, 320)) {
                        VideoCallResolutionsList.add("320P");
                    }
                    if (AndroidUtil.isSupportedPreviewSize(sizeList, 480)) {
                        VideoCallResolutionsList.add("480P");
                    }
                    if (AndroidUtil.isSupportedPreviewSize(sizeList, 720)) {
                        VideoCallResolutionsList.add("720P");
                    }
                    if (AndroidUtil.isSupportedPreviewSize(sizeList, 1080)) {
                        VideoCallResolutionsList.add("1080P");
                    }
                    VideoCallResolutionsList.trimToSize();
                    VideoCallResolution = new String[VideoCallResolutionsList.size()];
                    VideoCallResolutionsList.toArray(VideoCallResolution);
                    // Both fields now refer to the same array instance.
                    VideoUploadResolution = VideoCallResolution;
                }
            } else {
                ArrayList<String> VideoCallResolutionsList = new ArrayList<>();
                VideoCallResolutionsList.add("320P");
                VideoCallResolutionsList.add("480P");
                VideoCallResolutionsList.add("720P");
                VideoCallResolutionsList.add("1080P");
                VideoCallResolutionsList.trimToSize();
                VideoCallResolution = new String[VideoCallResolutionsList.size()];
                VideoCallResolutionsList.toArray(VideoCallResolution);
                VideoUploadResolution = VideoCallResolution;
            }
        } else {
            if (mainView.getService() != null && mainView.getService().hasUVCCamera()) {
                List<Size> sizeList = mainView.getService().getSupportedPreviewSizes();
                if (sizeList != null) {
                    ArrayList<String> VideoCallResolutionsList = new ArrayList<>();
                    if (AndroidUtil.isUVCCameraSupportedPreviewSize(sizeList, 320)) {
                        VideoCallResolutionsList.add("320P");
                    }
                    if (AndroidUtil.isUVCCameraSupportedPreviewSize(sizeList, 480)) {
                        VideoCallResolutionsList.add("480P");
                    }
                    if (AndroidUtil.isUVCCameraSupportedPreviewSize(sizeList, 720)) {
                        VideoCallResolutionsList.add("720P");
                    }
                    if (AndroidUtil.isUVCCameraSupportedPreviewSize(sizeList, 1080)) {
                        VideoCallResolutionsList.add("1080P");
                    }
                    if (Build.MODEL.equals("PR6K8")) {
                        // Applied after detection, so this model never offers 1080P even when the
                        // camera reports it.
                        VideoCallResolutionsList.remove("1080P");
                    }
                    VideoCallResolutionsList.trimToSize();
                    VideoCallResolution = new String[VideoCallResolutionsList.size()];
                    VideoCallResolutionsList.toArray(VideoCallResolution);
                    VideoUploadResolution = VideoCallResolution;
                }
            }
        }

        // These device and version overrides run after detection and replace whatever was
        // detected. They must stay after the branches above, or detection would overwrite them.
        if (Config.isT706Device() || Config.IsVersionType(Config.VERSION_N60)) {
            VideoCallResolution = new String[]{"120P", "144P", "240P", "320P", "480P", "720P"};
            VideoUploadResolution = new String[]{"120P", "144P", "240P", "320P", "480P", "720P"};
        }
        // Replaces only the call list; the upload list keeps its earlier value. Because the call
        // list is swapped for a new array rather than edited in place, the shared array from above
        // is not changed.
        if (Config.VersionType == Config.VERSION_Anguxin) {
            VideoCallResolution = new String[]{"240P", "320P", "480P"};
        }

        if (Config.isDSJP2CModel()) {
            VideoCallResolution = new String[]{"480P", "720P", "1080P", "1296P", "1440P"};
            VideoUploadResolution = new String[]{"480P", "720P", "1080P", "1296P", "1440P"};
        }

        setVideoResolutionAdapter();
    }

    public String[] getVideoUploadResolution() {
        return VideoUploadResolution;
    }

    public int getVideoUploadResolutionIndex(int resolution) {
        String[] array = getVideoUploadResolution();
        for (int i = 0; i < array.length; i++) {
            // Same matching as the record list; falls back to index 0 when the resolution is not
            // offered.
            if (Integer.valueOf(array[i].replace("P", "")) == resolution) {
                return i;
            }
        }
        return 0;
    }

    public void updateMessageNum() {
        if (TextView_messageNum != null) {
            // The unread count is stored per service id. A missing or zero count hides the badge.
            // This requires the service to be available.
            int messageNum = AndroidUtil.loadSharedPreferences(mainView, "message_" + mainView.getService().getId(), 0);
            if (messageNum > 0) {
                TextView_messageNum.setVisibility(View.VISIBLE);
                TextView_messageNum.setText("" + messageNum);
            } else {
                TextView_messageNum.setVisibility(View.GONE);
            }
        }
    }

    public void showCheckIn() {
        updateSettingItems();
    }

    public void updateUVCCameraStatus() {
        Log.e(TAG, "updateUVCCameraStatus");
        if (TextView_UVCCamera_Status != null) {
            // Only statuses 0, 1 and 2 are mapped. Any other value leaves the previous text in
            // place.
            if (mainView.getService().getUVCCameraManager().getStatus() == 0) {
                TextView_UVCCamera_Status.setText(mainView.getString(R.string.NotConnected));
            } else if (mainView.getService().getUVCCameraManager().getStatus() == 1) {
                TextView_UVCCamera_Status.setText(mainView.getString(R.string.AlreadyConnected));
            } else if (mainView.getService().getUVCCameraManager().getStatus() == 2) {
                TextView_UVCCamera_Status.setText(mainView.getString(R.string.PermissionDenied));
            }
        }
    }

    /**
     * Acts only when the permission is actually granted; otherwise the microphone row keeps its
     * current visibility.
     */
    public void onFloatPermissionResult() {
        if (AndroidUtil.hasFloatPermission(mainView)) {
            AndroidUtil.setViewVisibility(RelativeLayout_displayMicrophone, View.VISIBLE);
            updateSettingItems();
        }
    }

    /**
     * Base height and threshold are read from preferences on every call, so stored changes show up
     * at the next altitude update.
     */
    public void updateHeight(double altitude) {
        float baseHeight = AndroidUtil.loadSharedPreferences(mainView, Constant.BaseHeight, Constant.getDefaultBaseHeight());
        TextView_BaseHeight.setText("基准高度：" + baseHeight);

        int climbingHeight = AndroidUtil.loadSharedPreferences(mainView, Constant.ClimbingHeight, Constant.getDefaultClimbingHeight());
        TextView_ClimbingHeight.setText("高度阈值：" + climbingHeight);

        TextView_CurrentHeight.setText("当前高度：" + altitude);
    }

    public void updateCurrentHeartRate(float heartRate) {
        TextView_CurrentHeartRate.setText("当前心率：" + heartRate);
    }

    public void setUDiskMode(boolean b) {
        if (Switch_UDiskMode != null) {
            Switch_UDiskMode.setChecked(b);
        }
    }

    public void setPocPriority(boolean b) {
        if (Switch_PocPriority != null) {
            Switch_PocPriority.setChecked(b);
        }
    }

    public void setDualTransmissionMode(boolean b) {
        if (Switch_DualTransmissionMode != null) {
            Switch_DualTransmissionMode.setChecked(b);
        }
    }

    public void setVoiceReceivedOrderDriverAddress(boolean has) {
        Switch_voiceReceivedOrderDriverAddress.setChecked(has);
    }

    public void setVoiceReceivedOrderDriver(boolean has) {
        Switch_voiceReceivedOrderDriver.setChecked(has);
    }

    public void updateUVCCameraResolutionVisibility(boolean b) {
        UsbDevice device = NormalUVCCameraService.connectUsbDevice;
        // Both resolution rows are shown only when custom resolution is enabled, the service holds
        // privilege 16384 and a USB device is connected. Any other case hides both rows.
        if (Config.needCustomUVCCameraResolution() && mainView.getService().hasPrivilege(PocConstant.Privilege_Video) && device != null) {
            setVisibility(RelativeLayout_UVCCameraCustomResolution, View.VISIBLE);
            setVisibility(RelativeLayout_UVCCameraResolution, View.VISIBLE);
            updateCameraResolutionSpinner();
        } else {
            setVisibility(RelativeLayout_UVCCameraResolution, View.GONE);
            setVisibility(RelativeLayout_UVCCameraCustomResolution, View.GONE);
        }
    }

    public Size getUVCCameraSize(int index) {
        // An index at or past the end of the detected sizes returns null instead of throwing.
        if (index < supportUVCSizes.size()) {
            return supportUVCSizes.get(index);
        }
        return null;
    }

    public void refreshBluetoothNextFocusId() {
        // Only visible items are collected, in this order. The list order becomes the key-focus
        // order, so hidden items are skipped in navigation.
        ArrayList<View> views = new ArrayList<View>();
        if (AndroidUtil.isVisible(RelativeLayout_bluetoothSPP)) {
            views.add(RelativeLayout_bluetoothSPP);
        }
        if (AndroidUtil.isVisible(RelativeLayout_bluetoothState)) {
            views.add(RelativeLayout_bluetoothState);
        }
        if (AndroidUtil.isVisible(Switch_autoConnectBluetoothBLE)) {
            views.add(Switch_autoConnectBluetoothBLE);
        }
        if (AndroidUtil.isVisible(RadioButton_PTT)) {
            views.add(RadioButton_PTT);
        }
        if (AndroidUtil.isVisible(RadioButton_SOS)) {
            views.add(RadioButton_SOS);
        }
        AndroidUtil.refreshNextFocusUpDownId(views);
        AndroidUtil.refreshNextFocusLeftRightId(views);
    }

    public void refreshPatrolNextFocusId() {
        // The add order defines the up/down and left/right focus chain.
        ArrayList<View> views = new ArrayList<View>();
        if (AndroidUtil.isVisible(RelativeLayout_checkIn)) {
            views.add(RelativeLayout_checkIn);
        }
        if (AndroidUtil.isVisible(RelativeLayout_checkInBluetooth)) {
            views.add(RelativeLayout_checkInBluetooth);
        }
        if (AndroidUtil.isVisible(Switch_patrolReminder)) {
            views.add(Switch_patrolReminder);
        }
        if (AndroidUtil.isVisible(RelativeLayout_AutoPatrol)) {
            views.add(RelativeLayout_AutoPatrol);
        }
        if (AndroidUtil.isVisible(RelativeLayout_patrolRecord)) {
            views.add(RelativeLayout_patrolRecord);
        }
        if (AndroidUtil.isVisible(RelativeLayout_patrolPointQuery)) {
            views.add(RelativeLayout_patrolPointQuery);
        }

        AndroidUtil.refreshNextFocusUpDownId(views);
        AndroidUtil.refreshNextFocusLeftRightId(views);
    }

    public void refreshOtherNextFocusId() {
        // Order of checks sets the focus order for these items.
        ArrayList<View> views = new ArrayList<View>();
        if (AndroidUtil.isVisible(Switch_AddWatermark)) {
            views.add(Switch_AddWatermark);
        }
        if (AndroidUtil.isVisible(Switch_KeepScreenOn)) {
            views.add(Switch_KeepScreenOn);
        }
        if (AndroidUtil.isVisible(RelativeLayout_UVCCamera)) {
            views.add(RelativeLayout_UVCCamera);
        }
        if (AndroidUtil.isVisible(Spinner_UVCCameraFormat)) {
            views.add(Spinner_UVCCameraFormat);
        }
        AndroidUtil.refreshNextFocusUpDownId(views);
        AndroidUtil.refreshNextFocusLeftRightId(views);
    }

    public void refreshRemiderNextFocusId() {
        // Order of checks sets the focus order for these items.
        ArrayList<View> views = new ArrayList<View>();
        if (AndroidUtil.isVisible(Spinner_PTTLimitTime)) {
            views.add(Spinner_PTTLimitTime);
        }
        if (AndroidUtil.isVisible(RelativeLayout_TimingReminderMode)) {
            views.add(RelativeLayout_TimingReminderMode);
        }
        if (AndroidUtil.isVisible(Spinner_TimingReminderMode)) {
            views.add(Spinner_TimingReminderMode);
        }
        AndroidUtil.refreshNextFocusUpDownId(views);
        AndroidUtil.refreshNextFocusLeftRightId(views);
    }

    public void refreshLogNextFocusId() {
        // Only visible views go in, and the order they are added sets the focus chain for up/down
        // and left/right moves.
        ArrayList<View> views = new ArrayList<View>();
        if (AndroidUtil.isVisible(Switch_EnableSleep)) {
            views.add(Switch_EnableSleep);
        }
        if (AndroidUtil.isVisible(RelativeLayout_EnableLocalLogging)) {
            views.add(RelativeLayout_EnableLocalLogging);
        }
        if (AndroidUtil.isVisible(Switch_EnableLocalLogging)) {
            views.add(Switch_EnableLocalLogging);
        }
        AndroidUtil.refreshNextFocusUpDownId(views);
        AndroidUtil.refreshNextFocusLeftRightId(views);
    }

    /**
     * The first matching branch wins, so the W7 flash check overrides the model names below it.
     * Any device matching no branch gets 12M, 9.5M, 6M.
     */
    public String[] getPicturePixex(boolean isBack) {
        String[] PictureSizes = new String[]{"12M", "9.5M", "6M"};
        if (isBack) {
            if (Config.isW7FlashModel()) {
                PictureSizes = new String[]{"9.5M", "6M"};
            } else if (Build.MODEL.equals("A19S") || Build.MODEL.equals("DL10")) {
                PictureSizes = new String[]{"13M", "8M", "5M"};
            } else if (Config.isDSJP2CModel()) {
                PictureSizes = new String[]{"2560×1920(5M)", "640×480", "320×240"};
            } else if (Config.IsVersionType(Config.VERSION_zfy_J1Plus)) {
                PictureSizes = new String[]{"2M", "3M", "5M"};
            }
        } else {
            if (Config.isW7FlashModel()) {
                PictureSizes = new String[]{"12M", "9.5M", "6M"};
            } else if (Build.MODEL.equals("A19S") || Build.MODEL.equals("DL10")) {
                PictureSizes = new String[]{"16M", "13M", "8M"};
            } else if (Config.isDSJP2CModel()) {
                PictureSizes = new String[]{"9216×5184(46M)", "7296×4104(29M)", "4160×3120(13M)", "3264×2448(8M)", "2048×1536(3M)"};
            } else if (Config.IsVersionType(Config.VERSION_zfy_J1Plus)) {
                PictureSizes = new String[]{"8M", "16M", "36M", "48M", "56M", "64M"};
            } else if (Config.IsVersionType(Config.VERSION_Zfy_DSJF1E)) {
                PictureSizes = new String[]{"2.1M", "0.9M", "0.4M"};
            }
        }
        return PictureSizes;
    }

    public void updateMyStatusView() {
        // The current status is reset to 0 and uploaded once, then both status widgets are hidden.
        AndroidUtil.loadSharedPreferences(mainView, Constant.UploadMyStatus, false);
        AndroidUtil.saveSharedPreferences(mainView, Constant.CurrentMyStatus, 0);
        // 上传一次状态
        mainView.getService().uploadMyOnLineStatus();
        setVisibility(TextView_currentStatus, View.GONE);
        setVisibility(Spinner_currentStatus, View.GONE);
    }

    public void updateCheckInBluetoothVisibility(int visibility) {
        setVisibility(RelativeLayout_checkInBluetooth, visibility);
    }

    public void updateCheckInVisibility(int visibility) {
        RelativeLayout_checkIn.setVisibility(visibility);

    }

    public void setAutoDeleteFileCheck(boolean check) {
        if (Switch_AutoDeleteAfterUploading != null) {
            Switch_AutoDeleteAfterUploading.setChecked(check);
        }
    }

    public void setVoxSettingSwitch() {
        if (Switch_voiceBroadcast != null) {
            Switch_voiceBroadcast.setChecked(false);
        }
        if (Switch_speechPromptingEnd != null) {
            Switch_speechPromptingEnd.setChecked(false);
        }
    }

    public void updateBackVisibility(int visibility) {
        // Zfy and simple-PTT builds always show the back arrow and VersionType 104 always hides
        // it, whatever the caller passes; the Zfy check wins if both match.
        if (Config.IsZfyVersion() || Config.IsSimplePTTViewVersion()) {
            visibility = View.VISIBLE;
        } else if (Config.VersionType == Config.VERSION_watch) {
            visibility = View.GONE;
        }
        ImageView_setting_back.setVisibility(visibility);
    }

    public void updateRTKQxAccount() {
        try {
            // The text is set inside a posted Runnable, so it runs on the handler's thread, not
            // the caller's. Only VersionType 590 shows the account.
            mainView.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (Config.IsVersionType(Config.VERSION_RTKLocation)) {
                        String QxAppKey = AndroidUtil.loadSharedPreferences(mainView, "QxAppKey", "YOUR_QX_APP_KEY");
                            TextView_CurrentQxAccount.setText("AK:" + QxAppKey);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void updateRTKQxStatus(final String status) {
        try {
            // The status is captured as a final value for the Runnable. Builds other than 590 post
            // a no-op.
            mainView.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (Config.IsVersionType(Config.VERSION_RTKLocation)) {
                        TextView_CurrentQxStatus.setText(mainView.getString(R.string.Status) + ":" + status);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateRelaySwitch() {
        // The switch follows the saved "RelaySwitch" preference, false when it is unset.
        boolean RelaySwitch = AndroidUtil.loadSharedPreferences(mainView, "RelaySwitch", false);
        if (Switch_RelayMode != null) {
            Switch_RelayMode.setChecked(RelaySwitch);
        }
    }

    /*
     * 显示语音缓存条数上限
     * */
    public void updateVoiceCacheCount() {
        // Falls back to the Constant default when no limit has been saved.
        int LimitShowVoiceMessageCount = AndroidUtil.loadSharedPreferences(mainView, "LimitShowVoiceMessageCount", Constant.getDefaultLimitShowVoiceMessageCount());
        if(TextView_voiceCacheCount != null){
            // Concatenating with "" makes this the CharSequence overload; setText(int) would treat
            // the count as a string resource id.
            TextView_voiceCacheCount.setText(LimitShowVoiceMessageCount + "");
        }
    }


    class SettingExpandViewAdapter implements MyExpandView.MyExpandViewAdapter {
        @Override
        public ExpandLayout getChildView(int groupPosition) {
            // 设置子View
            ExpandLayout expandLayout = new ExpandLayout(mainView);
            // Each call builds a new child, full width and as tall as its content.
            expandLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            expandLayout.init(false);
            return expandLayout;
        }

        @Override
        public View getGroupView(int groupPosition) {
            // 设置组group
            View convertView = null;

            // SkinType 1 selects a dark group layout, with a separate one on QiXiang devices.
            // Every other value uses the plain layout.
            int SkinType = AndroidUtil.loadSharedPreferences(mainView, "SkinType", Constant.getDefaultSkinType());
            if (SkinType == Constant.SkinType_Black) {
                if (Config.isQiXiangDevice()) {
                    convertView = LayoutInflater.from(mainView).inflate(R.layout.item_exlist_group_qixiang, null, false);
                } else {
                    convertView = LayoutInflater.from(mainView).inflate(R.layout.item_exlist_group_black, null, false);
                }
            } else {
                convertView = LayoutInflater.from(mainView).inflate(R.layout.item_exlist_group, null, false);
            }
            // A T2Pro on skin 1 gets its background replaced after inflation, whichever dark
            // layout was inflated.
            if (Build.MODEL.equals("T2Pro") && SkinType == Constant.SkinType_Black) {
                convertView.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_qixiang_blue"));
            }
            TextView TextView_name = (TextView) convertView.findViewById(R.id.TextView_name);
            ImageView ImageView_icon = (ImageView) convertView.findViewById(R.id.ImageView_icon);
            // groupPosition must be below settingGroupNames.size(), or get() throws
            // IndexOutOfBoundsException.
            TextView_name.setText(settingGroupNames.get(groupPosition));
            ImageView_icon.setImageResource(AndroidUtil.getDrawableResourceId("arrow_down"));
            return convertView;
        }

        @Override
        public View getDividerView(int groupPosition) {
            // 设置分割线dividerView
            View dividerView = new View(mainView);
            // The divider height is in pixels, so it is one pixel high on every screen density.
            dividerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            dividerView.setBackgroundColor(mainView.getResources().getColor(R.color.gray));
            return dividerView;
        }
    }


    class BluetoothStateLongClickEvent implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            mainView.getService().bluetoothStateLongClick();
            // Returning false leaves the long press unconsumed, so the view's click listener may
            // also fire after it.
            return false;
        }
    }

    class BluetoothStateClickEvent implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            mainView.getService().bluetoothStateClick();
        }
    }
}
