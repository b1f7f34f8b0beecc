/*
 * Holds the preference key strings, the numeric mode codes stored under them, and the functions
 * that give each setting's default value. A key field pairs with a getDefault method: a caller
 * passes the key and that method's result to AndroidUtil.loadSharedPreferences, as getAutoStart,
 * getSaveAudio and getDefaultScreenOrientation do here. Most defaults are chosen from Config
 * version-type checks and the android.os.Build model, board and device strings, tested in order so
 * the first true branch decides. The only shared state is the static fields, including
 * RTKLocationMaps, which the static initializer fills when the class loads.
 */
package com.jaltatix.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.provider.Settings;

import com.bk.webrtc.Apm;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Fields come in two kinds: String fields whose text is a preference or flag key, and int fields
 * holding codes stored under those keys. A key's text can differ from its field name, as with
 * AutoStart ("AutoStartUI") and SaveAudio ("RecordAudio"), so search by the string when matching
 * stored data.
 */
public class Constant {
    /**
     * Simple class name, used as the log tag by getDefaultPromptVolume and getDefaultVideoVolume.
     */
    private static final String TAG = Constant.class.getSimpleName();

    /**
     * Not final, like many keys below, so an assignment anywhere changes the key for every later
     * reader; its default comes from getDefaultAECMLevel.
     */
    public static String AECMLevel = "AECMLevel";
    /**
     * Default stored under this key is 6, from getDefaultAGCMLevel.
     */
    public static final String AGCMLevel = "AGCMLevel";
    public static final String Account = "Account";
    public static final String AdaptiveDecoding = "AdaptiveDecoding";
    /**
     * Paired with getDefaultAdaptiveDecodingClickable, which is false only for the NEXRAD version
     * check.
     */
    public static final String AdaptiveDecodingClickable = "AdaptiveDecodingClickable";
    public static String AddRemark = "AddRemark";
    public static final String AddWatermark = "AddWatermark";
    /**
     * Default 50 from getDefaultAecDelay, against 250 for the separate AecmDelay key below.
     */
    public static final String AecDelay = "AecDelay";
    public static String AecmDelay = "AecmDelay";
    /**
     * The three interval keys default to 3, 2 and 1 (first, second, third), so each later interval
     * defaults shorter than the one before.
     */
    public static final String AlarmTimeIntervalFirst = "AlarmTimeIntervalFirst";
    public static final String AlarmTimeIntervalSecond = "AlarmTimeIntervalSecond";
    public static final String AlarmTimeIntervalThird = "AlarmTimeIntervalThird";
    /**
     * The alert dialog type strings share text with other flags: "FallDetection" is also the
     * FallDetection key and SensorFlag_FallDetection, so equals cannot tell them apart if they are
     * mixed in one collection.
     */
    public static String AlertDialogType_CallAlarm = "CallAlarm";
    public static String AlertDialogType_FallDetection = "FallDetection";
    public static String AlertDialogType_ManDown = "ManDown";
    public static String AlertDialogType_None = "None";
    public static String AlertDialogType_SOS = "SOS";
    public static String AppLanguage = "AppLanguage";
    public static final String AppPassword = "AppPassword";
    public static String AudioBitRate = "AudioBitRate";
    //音频格式
    public static int AudioFormat_AAC = 2;
    /**
     * getAudioSuffix maps this code (1) to ".wav" and AudioFormat_AAC (2) to ".aac".
     */
    public static int AudioFormat_WAV = 1;
    /**
     * The default stored here comes from getDefaultAudioSource, which returns 1 or 0, the same
     * numbers as AudioSource_NoiseReduction and AudioSource_Normal declared near the end of the
     * fields.
     */
    public static final String AudioSource = "AudioSource";
    public static final String AuthPassword = "AuthPassword";
    public static String AutoCallAfterReceiveOrder = "AutoCallAfterReceiveOrder";
    public static final String AutoConnectBluetoothBLE = "AutoConnectBluetoothBLE";
    public static final String AutoDeleteAfterUploading = "AutoDeleteAfterUploading";
    public static String AutoExitAPPTime = "AutoExitAPPTime";
    public static final String AutoExitPrivateCall = "AutoExitPrivateCall";
    public static String AutoLogOff = "AutoLogOff";
    public static final String AutoLogin = "AutoLogin";
    public static String AutoPTT = "AutoPTT";
    public static final String AutoPTTTimeAfterSpeak = "AutoPTTTimeAfterSpeak";
    public static final String AutoPatrol = "AutoPatrol";
    public static String AutoReceiveVoiceCall = "AutoReceiveVoiceCall";
    public static String AutoReturnDefaultGroup = "AutoReturnDefaultGroup";
    /**
     * Read by getAutoStart, with getDefaultAutoStart as the fallback when nothing is stored under
     * this key.
     */
    public static final String AutoStart = "AutoStartUI";
    public static String AutoToMyPositionTime = "AutoToMyPositionTime";
    public static final String AutoUploadFile = "AutoUploadFile";
    /**
     * The AutoUploadFile_ triple and the AutoUpload_ triple below carry the same values 0, 1 and
     * 2, so codes from either set compare equal; getDefaultAutoUploadFile uses this set.
     */
    public static final int AutoUploadFile_NotUpload = 0;
    public static final int AutoUploadFile_Upload = 1;
    public static final int AutoUploadFile_UploadWhenWifi = 2;
    public static final int AutoUpload_NoUpload = 0;
    public static final int AutoUpload_Upload = 1;
    public static final int AutoUpload_UploadWhenWifi = 2;
    public static String AutoVideoRecord = "AutoVideoRecord";
    public static String AutomaticRotation = "AutomaticRotation";
    public static final String AutomaticScreenOff = "AutomaticScreenOff";
    public static String AvailableAccuracy = "AvailableAccuracy";
    public static String AvailableSatelliteCount = "AvailableSatelliteCount";
    public static String AvailableSatelliteSnr = "AvailableSatelliteSnr";
    /**
     * Two encoder codes: 2 for the default encoder and 1 for the local one.
     */
    public static final int AvcEncoder_Default = 2;
    public static final int AvcEncoder_Local = 1;
    public static final String BackCamera = "BackCamera";
    public static String BackLight = "BackLight";
    public static String BaseHeight = "BaseHeight";
    public static final String BigPTT = "BigPTT";
    /**
     * Portrait dimensions with height larger than width, 480 by 320; LargeBigScreen below is 1280
     * by 720.
     */
    public static final int BigScreen_Height = 480;
    public static final int BigScreen_Width = 320;
    /**
     * Keys for stored bit rates; the level and resolution keys that follow are each paired with a
     * getDefaultBitRate method returning the matching int constant below.
     */
    public static final String BitRate1080P = "BitRate1080P";
    public static final String BitRate320P = "BitRate320P";
    public static final String BitRate480P = "BitRate480P";
    public static final String BitRate720P = "BitRate720P";
    public static String BitRateHigh1080P = "BitRateHigh1080P";
    public static String BitRateHigh360P = "BitRateHigh360P";
    public static String BitRateHigh480P = "BitRateHigh480P";
    public static String BitRateHigh720P = "BitRateHigh720P";
    public static String BitRateLocalHigh1080P = "BitRateLocalHigh1080P";
    public static String BitRateLocalHigh360P = "BitRateLocalHigh360P";
    public static String BitRateLocalHigh480P = "BitRateLocalHigh480P";
    public static String BitRateLocalHigh720P = "BitRateLocalHigh720P";
    public static String BitRateLocalMiddle1080P = "BitRateLocalMiddle1080P";
    public static String BitRateLocalMiddle360P = "BitRateLocalMiddle360P";
    public static String BitRateLocalMiddle480P = "BitRateLocalMiddle480P";
    public static String BitRateLocalMiddle720P = "BitRateLocalMiddle720P";
    public static String BitRateLow1080P = "BitRateLow1080P";
    public static String BitRateLow360P = "BitRateLow360P";
    public static String BitRateLow480P = "BitRateLow480P";
    public static String BitRateLow720P = "BitRateLow720P";
    public static String BitRateMiddle1080P = "BitRateMiddle1080P";
    public static String BitRateMiddle360P = "BitRateMiddle360P";
    public static String BitRateMiddle480P = "BitRateMiddle480P";
    public static String BitRateMiddle720P = "BitRateMiddle720P";
    /**
     * High ladder: 900000, 1350000, 2025000 and 3040000 from 360P to 1080P, each step about 1.5
     * times the one before; 2025000 times 1.5 is 3037500, which 3040000 rounds up.
     */
    public static final int BitRate_High_1080P = 3040000;
    public static final int BitRate_High_360P = 900000;
    public static final int BitRate_High_480P = 1350000;
    public static final int BitRate_High_720P = 2025000;
    //用于局域网流
    public static final int BitRate_Local_High_1080P = 16 * 1000 * 1000;
    public static final int BitRate_Local_High_360P = 2 * 1000 * 1000;
    public static final int BitRate_Local_High_480P = 4 * 1000 * 1000;
    public static final int BitRate_Local_High_720P = 8 * 1000 * 1000;
    public static final int BitRate_Local_Middle_1080P = 8 * 1000 * 1000;
    public static final int BitRate_Local_Middle_360P = 1 * 1000 * 1000;
    public static final int BitRate_Local_Middle_480P = 2 * 1000 * 1000;
    public static final int BitRate_Local_Middle_720P = 4 * 1000 * 1000;
    /**
     * The Zfy ladder rises 4, 6, 8 million and then 9100000 at 1080P, a smaller last step than the
     * doubling of the other local ladders.
     */
    public static final int BitRate_Local_Zfy_1080P = 9100000;
    public static final int BitRate_Local_Zfy_360P = 4 * 1000 * 1000;
    public static final int BitRate_Local_Zfy_480P = 6 * 1000 * 1000;
    public static final int BitRate_Local_Zfy_720P = 8 * 1000 * 1000;
    /**
     * Low ladder 400000, 600000, 900000, 1350000, each 1.5 times the last; the Middle ladder is
     * the Low ladder times 1.5 and the High ladder the Middle times 1.5, so Low 1080P equals
     * Middle 720P equals High 480P at 1350000.
     */
    public static final int BitRate_Low_1080P = 1350000;
    public static final int BitRate_Low_360P = 400000;
    public static final int BitRate_Low_480P = 600000;
    public static final int BitRate_Low_720P = 900000;
    public static final int BitRate_Middle_1080P = 2025000;
    public static final int BitRate_Middle_360P = 600000;
    public static final int BitRate_Middle_480P = 900000;
    public static final int BitRate_Middle_720P = 1350000;
    public static final String BlockContactString = "BlockContactString";
    public static final String BlueToothFunction = "BlueToothFunction";
    public static final String BlueToothPTTAddress = "BlueToothPTTAddress";
    public static final String BluetoothAudioMode = "BluetoothAudioMode";
    public static String BluetoothLoudnessEnhance = "BluetoothLoudnessEnhance";
    public static final String BluetoothPTTStatus = "BluetoothPTTStatus";
    public static final String BrightScreenWhenCalling = "BrightScreenWhenCalling";
    public static final String BrightScreenWhenReceiving = "BrightScreenWhenReceiving";
    public static final String BuKongQiuSpeed = "BuKongQiuSpeed";
    public static final String BusyAlert = "BusyAlert";
    public static final String CanGetAccountByIMEI = "CanGetAccountByIMEI";
    /**
     * CPU release flag strings; "Video" is also the text of KeepScreenOnFlag_Video and
     * SensorFlag_Video, and "Speak", "Login" and the rest must stay distinct from each other
     * wherever these flags share one set.
     */
    public static String CanReleaseCPUFlag_FellAlarm = "FellAlarm";
    public static String CanReleaseCPUFlag_Login = "Login";
    public static String CanReleaseCPUFlag_Patrol = "Patrol";
    public static String CanReleaseCPUFlag_RemoteFileControl = "RemoteFileControl";
    public static String CanReleaseCPUFlag_SendHeart = "SendHeart";
    public static String CanReleaseCPUFlag_Sensor = "Sensor";
    public static String CanReleaseCPUFlag_Speak = "Speak";
    public static String CanReleaseCPUFlag_Video = "Video";
    public static String CanSendSOS = "CanSendSOS";
    public static String CarRolloverMax = "CarRolloverMax";
    public static String CarRolloverMin = "CarRolloverMin";
    public static final String ChatIp = "ChatIp";
    public static final String ChatPort = "ChatPort";
    public static String ClimbingHeight = "ClimbingHeight";
    public static String ClosePTT = "ClosePTT";
    public static final String ColorEffect = "ColorEffect";
    public static String CompassModeAfterReceiveOrder = "CompassModeAfterReceiveOrder";
    public static final String CountryIndex = "CountryIndex";
    public static String CurrentMyStatus = "CurrentMyStatus";
    public static String CustomFuction1 = "CustomFuction1";
    public static String CustomFuction2 = "CustomFuction2";
    public static String CustomFuction3 = "CustomFuction3";
    public static final String CustomLastVoiceKeyCode = "CustomLastVoiceKeyCode";
    public static final String CustomPTTKeyCode = "CustomPTTKeyCode";
    public static final String CustomSOSKeyCode = "CustomSOSKeyCode";
    public static final String DealearPasswordFileName = "dp";
    /**
     * Codes 0 (none), 1 (local) and 2 (server); getDefaultDealerPasswordMode returns the local
     * code 1, stored under the DealerPasswordMode key.
     */
    public static final int DealearPasswordMode_Local = 1;
    public static final int DealearPasswordMode_None = 0;
    public static final int DealearPasswordMode_Server = 2;
    public static String DealerPasswordMode = "DealerPasswordMode";
    public static final String DefaultMenu = "DefaultMenu";
    public static final String DefaultStorageLocation = "DefaultStorageLocation";
    public static final String Del_REDPTT = "2018-05-09";
    public static String DisPwd = "DisPwd";
    public static String DisUser = "DisUser";
    public static String DispatchCallMode = "DispatchCallMode";
    /**
     * Non-final codes 0 to 3 for the dispatch call mode, with 0 as DispatchCallMode_Null.
     */
    public static int DispatchCallMode_BroadCastCall = 1;
    public static int DispatchCallMode_GroupBroadcastCall = 2;
    public static int DispatchCallMode_Null = 0;
    public static int DispatchCallMode_SpeechRecognition = 3;
    public static final String DisplayMicrophone = "DisplayMicrophone";
    public static final String DisplayPTT = "DisplayPTT";
    public static final String DisplaySOS = "DisplaySOS";
    public static final String DisplaySoundMode = "DisplaySoundMode";
    public static final String DoubleCodeStreams = "DoubleCodeStreams";
    public static String DriverTel = "DriverTel";
    public static final String DualTransmissionMode = "DualTransmissionMode";
    /**
     * Error codes are all negative so they never collide with SUCCESS (0); ERROR_OFFLINE (-1) has
     * the same value as Result_Failed.
     */
    public static int ERROR_NOT_IN_GROUP = -2;//服务器无此数据，不在组内
    public static int ERROR_NO_GROUP = -3;//无此组
    public static int ERROR_NO_OTHER_GROUP = -4;//无其它的组
    public static int ERROR_OFFLINE = -1;//离线
    public static final String EarMode = "EarMode";
    public static final String Enable16KSampleRate = "Enable16KSampleRate";
    public static final String EnableAACObjectLD = "EnableAACObjectLD";
    public static String EnableAcousticEchoCanceler = "EnableAcousticEchoCanceler";
    public static String EnableAddBuddy = "EnableAddBuddy";
    public static String EnableAecmWebRtcNs = "EnableAecmWebRtcNs";
    public static String EnableAsynchronousMediacodecMode = "EnableAsynchronousMediacodecMode";
    public static final String EnableAudioChat = "EnableAudioChat";
    public static String EnableAudioFEC = "EnableAudioFEC";
    public static String EnableAutoReturnDefaultGroup = "EnableAutoReturnDefaultGroup";
    public static String EnableAutomaticGainControl = "EnableAutomaticGainControl";
    public static String EnableBaiduTTS = "EnableBaiduTTS";
    public static String EnableCallPhone = "EnableCallPhone";
    public static String EnableChangePassword = "EnableChangePassword";
    public static String EnableDynamicIFrame = "EnableDynamicIFrame";
    public static String EnableEncryption = "EnableEncryption";
    public static String EnableFence = "EnableFence";
    public static final String EnableForceUpload = "EnableForceUpload";
    public static String EnableGetPhotoOnMessage = "EnableGetPhotoOnMessage";
    public static String EnableH265 = "EnableH265";
    public static String EnableLocaleLog = "EnableLocaleLog";
    public static String EnableLocation = "EnableLocation";
    public static final String EnableMediaMuxer = "EnableMediaMuxer";
    public static String EnableMediaRecorder = "EnableMediaRecorder";
    public static String EnableNewAudioProtocol = "EnableNewAudioProtocol";
    public static String EnableNewMessageProtocol = "EnableNewMessageProtocol";
    public static String EnableNoiseSuppressor = "EnableNoiseSuppressor";
    public static String EnablePatrolRecord = "EnablePatrolRecord";
    public static String EnablePickPhotoOnMessage = "EnablePickPhotoOnMessage";
    public static String EnablePlay = "EnablePlay";
    public static String EnableQRCode = "EnableQRCode";
    public static String EnableSaveLocalAudio = "EnableSaveLocalAudio";
    public static String EnableSendFile = "EnableSendFile";
    public static String EnableSleep = "EnableSleep";
    public static final String EnableSpeexWhenVideo = "EnableSpeexWhenVideo";
    public static final String EnableStepCounter = "EnableStepCounter";
    public static String EnableToast = "EnableToast";
    public static String EnableVideoSound = "EnableVideoSound";
    public static final String EnableVideoSync = "EnableVideoSync";
    public static final String EnableVideoVad = "EnableVideoVad";
    public static String EnableWebRtcAecm = "EnableWebRtcAecm";
    public static String EnableWebRtcAgc = "EnableWebRtcAgc";
    public static String EnableWebRtcNs = "EnableWebRtcNs";
    public static String EnableWebRtcNsWhenPlay = "EnableWebRtcNsWhenPlay";
    public static String EnableWebRtcVad = "EnableWebRtcVad";
    public static final String EndReceivePrompt = "EndReceivePrompt";
    public static final String EndSendPrompt = "EndSendPrompt";
    public static String EnterSpeakerGroup = "EnterSpeakerGroup";
    public static final String ErrorContent = "ErrorContent";
    public static final String ErrorTitle = "ErrorTitle";
    /**
     * Keys for the saved x and y position of the minimized video view; both coordinates are stored
     * under separate keys.
     */
    public static final String FLOATVIEW_X_MINIMIZE_VIDEOVIEW = "FLOATVIEW_X_MINIMIZE_VIDEOVIEW";
    public static final String FLOATVIEW_Y_MINIMIZE_VIDEOVIEW = "FLOATVIEW_Y_MINIMIZE_VIDEOVIEW";
    public static final String FaceRecognitionHeadSize = "FaceRecognitionHeadSize";
    public static final String FaceRecognitionSimilarity = "FaceRecognitionSimilarity";
    public static final String FallDetection = "FallDetection";
    public static String FallDetectionAngle = "FallDetectionAngle";
    public static String FallDetectionTime = "FallDetectionTime";
    public static final String FanFunction = "FanFunction";
    public static String FenceColor = "FenceColor";
    public static String FileVersion = "FileVersion";
    public static String FilterType = "FilterType";
    /**
     * getDefaultFilterType returns one of these two codes, keyboard (1) or edit text (2).
     */
    public static final int FilterType_EditText = 2;
    public static final int FilterType_Keyboard = 1;
    /**
     * Flag_Car has the same text "Car" as SensorFlag_Car below.
     */
    public static final String Flag_Car = "Car";
    public static String Flag_Jingyin_Video = "Jingyin_Video";
    public static final String Flag_PTT = "PTT";
    public static final String Flag_VOXPTT = "VOXPTT";
    public static final String FocusOnSpeaker = "FocusOnSpeaker";
    public static String FocusOnUser = "FocusOnUser";
    /**
     * Three focus codes, 0 to 2; 0 means no focus per its name.
     */
    public static final int FocusOnUser_FocusNewPostion = 2;
    public static final int FocusOnUser_FocusSpeaker = 1;
    public static final int FocusOnUser_NotFocus = 0;
    public static String Force2SHeartTime = "Force2SHeartTime";
    public static final String ForceAutoLogin = "ForceAutoLogin";
    /**
     * Speex is 0 and EVRC is 1, so a zero or unset value reads as Speex.
     */
    public static final int FormatType_EVRC = 1;
    public static final int FormatType_Speex = 0;
    public static final String GPSServerPort = "GPSServerPort";
    public static final String GroupTopIndex = "GroupTopIndex";
    public static String HangUpGroup = "HangUpGroup";
    public static String HangUpGroupTime = "HangUpGroupTime";
    public static final String HasManualSetCountry = "HasManualSetCountry";
    public static final String HasSetVolume = "HasSetVolume";
    public static String HeartTimeLevel = "HeartTimeLevel";
    public static String HoldCpuWhenPatrol = "HoldCpuWhenPatrol";
    public static String HotSpot = "HotSpot";
    public static final String IFrameInterval = "IFrameInterval";
    public static final String IMEI = "IMEI";
    public static final String IMEIAccount = "IMEIAccount";
    public static final String IMEIPassword = "IMEIPassword";
    public static final String IP1 = "Ip1";
    public static final String IP2 = "Ip2";
    public static final String IP3 = "Ip3";
    public static String IPTest = "IPTest";
    public static final String IgnoreVersionCode = "IgnoreVersionCode";
    public static final String IndoorLocationInterval = "IndoorLocationInterval";
    public static String InfraredMode = "InfraredMode";
    /**
     * InfraredMode codes: 1 auto, 0 manual.
     */
    public static final int InfraredMode_Auto = 1;
    public static final int InfraredMode_Manual = 0;
    public static String InternalMap = "InternalMap";
    public static final String JTKDALARM = "JTKD_ALARM";
    public static String KeepAudioTrackWhenVideo = "KeepAudioTrackWhenVideo";
    public static String KeepScreenOnAllTime = "KeepScreenOnAllTime";
    /**
     * Keep-screen-on flag strings; each must stay distinct from the others of this group wherever
     * they are combined.
     */
    public static String KeepScreenOnFlag_AllTime = "AllTime";
    public static String KeepScreenOnFlag_Force = "Force";
    public static String KeepScreenOnFlag_TidBackLight = "TidBackLight";
    public static String KeepScreenOnFlag_TmpGroup = "TmpGroup";
    public static String KeepScreenOnFlag_Video = "Video";
    public static String KeepScreenOnWhenVideo = "KeepScreenOnWhenVideo";
    public static String KnobFunction = "KnobFunction";
    /**
     * LED codes are not in any color order: off 0, green 1, red 2, blue 3, yellow 4.
     */
    public static final int LED_BLUE = 3;
    public static final int LED_GREEN = 1;
    public static final int LED_OFF = 0;
    public static final int LED_RED = 2;
    public static final int LED_YELLOW = 4;
    //Language_System = 0, Language_ZH = 1, Language_HK = 2, Language_TW = 3, Language_EN = 4
    public static final String Language = "Language";
    /**
     * The language codes run from 0 to 18, with System at 0 and TR at 18 as the highest.
     */
    public static final int Language_CS_CZ = 5;//捷克语
    public static final int Language_EN = 4;
    public static final int Language_ES = 6;
    public static final int Language_FI_FI = 7;//芬兰语
    public static final int Language_FR = 8;
    public static final int Language_HK = 2;
    public static final int Language_IT_IT = 9;//意大利语
    public static final int Language_IW_IL = 10;//希伯来语
    public static final int Language_KO_KR = 11;//朝鲜语
    public static final int Language_NL = 12;//荷兰语
    public static final int Language_PL_PI = 13;//波兰语
    public static final int Language_PT_BR = 14;//巴西葡萄牙语
    public static final int Language_PT_PT = 15;//葡萄牙语
    public static final int Language_SV = 16;//瑞典语
    public static final int Language_System = 0;
    public static final int Language_TH = 17;
    public static final int Language_TR = 18;
    public static final int Language_TW = 3;
    public static final int Language_ZH = 1;
    /**
     * The lod_ codes reuse values of the main codes: lod_ZH and Language_ZH are both 1, lod_EN and
     * Language_HK are both 2, lod_PT and Language_TW are both 3, so a stored number only has
     * meaning together with the set it came from.
     */
    public static final int Language_lod_EN = 2;
    public static final int Language_lod_PT = 3;
    public static final int Language_lod_ZH = 1;
    /**
     * Portrait dimensions 1280 by 720, larger than BigScreen's 480 by 320.
     */
    public static final int LargeBigScreen_Height = 1280;
    public static final int LargeBigScreen_Width = 720;
    public static final String LastAccount = "LastAccount";
    public static final String LastAudioModeX = "LastAudioModeX";
    public static final String LastAudioModeY = "LastAudioModeY";
    public static final String LastBLUECAMX = "LastBLUECAMX";
    public static final String LastBLUECAMY = "LastBLUECAMY";
    public static String LastConnectedBlueToothDevice = "LastConnectedBlueToothDevice";
    public static String LastCustomUVCCameraResolution = "LastCustomUVCCameraResolution";
    public static String LastDispatchPTTX = "LastDispatchPTTX";
    public static String LastDispatchPTTY = "LastDispatchPTTY";
    public static final String LastEnterSpeakerGroupX = "LastEnterSpeakerGroupX";
    public static final String LastEnterSpeakerGroupY = "LastEnterSpeakerGroupY";
    public static final String LastHangUpGroupX = "LastHangUpGroupX";
    public static final String LastHangUpGroupY = "LastHangUpGroupY";
    public static final String LastHeadphonevolume = "LastHeadphonevolume";
    public static String LastId = "LastId";
    public static final String LastJTKDAlarmX = "LastJTKDAlarmX";
    public static final String LastJTKDAlarmY = "LastJTKDAlarmY";
    public static String LastName = "LastName";
    public static final String LastNetworkSpeedX = "LastNetworkSpeedX";
    public static final String LastNetworkSpeedY = "LastNetworkSpeedY";
    public static final String LastPTTX = "LastPTTX";
    public static final String LastPTTY = "LastPTTY";
    public static String LastPage = "LastPage";
    public static final String LastPositionSwitch = "LastPositionSwitch";
    public static String LastPrivilege = "LastPrivilege";
    public static final String LastSOSX = "LastSOSX";
    public static final String LastSOSY = "LastSOSY";
    public static String LastSelectNetWorkType = "LastSelectNetWorkType";
    public static String LastSelfName = "LastSelfName";
    public static final String LastUserUpdateName = "LastUserUpdateName";
    public static final String LastVolume = "LastVolume";
    public static final String LimitShowVoiceMessageCount = "LimitShowVoiceMessageCount";
    public static String LimitVideoResolution = "LimitVideoResolution";
    public static final String LimitVideoTrafficMode = "LimitVideoTrafficMode";
    public static final String LimitVideoTrafficSize = "LimitVideoTrafficSize";
    public static String LocationMode = "LocationMode";
    /**
     * LocationMode codes 0 to 6; RTKLocationMaps translates the separate RTKLocationMode codes
     * into these.
     */
    public static final int LocationMode_Baidu = 1;
    public static final int LocationMode_Base = 0;
    public static final int LocationMode_BeiDou = 3;
    public static final int LocationMode_GPS = 2;
    public static final int LocationMode_Mixed = 5;
    public static final int LocationMode_NetWork = 4;
    public static final int LocationMode_RTK = 6;
    public static String LockButton = "LockButton";
    public static final String LogLineNumber = "LogLineNumber";
    /**
     * LogType codes: 0 for no log output, 1 for output; getDefaultPocLogType and
     * getDefaultSystemLogType return one of them.
     */
    public static final int LogType_NO = 0;
    public static final int LogType_OUT = 1;
    public static final String LoginAccountList = "LoginAccountList";
    public static final String LoginMode = "LoginMode";
    /**
     * Two login mode codes, 1 and 2; no 0 code is declared.
     */
    public static final int LoginMode_County = 1;
    public static final int LoginMode_Custom = 2;
    public static final String LoopVoice_Alarm = "LoopVoice_Alarm";
    public static final String LoopVoice_Alarm2 = "LoopVoice_Alarm2";
    public static final String LoopVoice_AlpsH1Alarm = "LoopVoice_AlpsH1Alarm";
    public static final String LoopVoice_CallAlarm = "LoopVoice_CallAlarm";
    public static final String LoopVoice_Fall = "LoopVoice_Fall";
    public static final String LoopVoice_MessageRemind = "LoopVoice_MessageRemind";
    public static final String LoopVoice_OutOfRange = "LoopVoice_OutOfRange";
    public static final String LoopVoice_SOS = "LoopVoice_SOS";
    public static final String LoudnessEnhance = "LoudnessEnhance";
    public static String LowBatteryAlerts = "LowBatteryAlerts";
    public static String LowBatteryValue = "LowBatteryValue";
    /**
     * getDefaultMap returns one of these: 0 Google, 1 Mapbox, 2 Baidu.
     */
    public static final int MAP_BAIDU = 2;
    public static final int MAP_GOOGLE = 0;
    public static final int MAP_MAPBOX = 1;
    /**
     * Standard MediaCodec MIME strings for H.264 (AVC) and H.265 (HEVC) video.
     */
    public static final String MIMETYPE_H264 = "video/avc";
    public static final String MIMETYPE_H265 = "video/hevc";
    public static final String Map = "Map";
    public static String MaxBluetoothLoudnessEnhance = "MaxBluetoothLoudnessEnhance";
    public static String MaxFenceEventMessageCount = "MaxFenceEventMessageCount";
    public static final String MaxGroupTopIndex = "MaxGroupTopIndex";
    public static String MaxInviteCount = "MaxInviteCount";
    public static String MaxLoudnessEnhance = "MaxLoudnessEnhance";
    public static String MaxMessageCount = "MaxMessageCount";
    public static String MaxOrderCount = "MaxOrderCount";
    public static String MaxOrderCountDownTime = "MaxOrderCountDownTime";
    public static String MaxOrderRecordCount = "MaxOrderRecordCount";
    public static String MaxPatrolEventMessageCount = "MaxPatrolEventMessageCount";
    public static String MaxSendFileLength = "MaxSendFileLength";
    public static String MaxUserTopIndex = "MaxUserTopIndex";
    public static final String MaxVideoFrameRate = "MaxVideoFrameRate";
    public static final String MaxVideoFrameWaitTime = "MaxVideoFrameWaitTime";
    public static String MaxVideoVolume = "MaxVideoVolume";
    public static final String MessageBroadcast = "MessageBroadcast";
    public static String MinOrderCountDownTime = "MinOrderCountDownTime";
    public static final String MonitorGroupIds = "MonitorGroupIds";
    public static String MonitorResponseTime = "MonitorResponseTime";
    public static final String MqttAccount = "MqttAccount";
    public static final String MqttPassword = "MqttPassword";
    public static String MqttUrl = "MqttUrl";
    public static String Multiple2 = "Multiple2";
    public static String Multiple3 = "Multiple3";
    public static String Multiple4 = "Multiple4";
    public static final String MuteContactString = "MuteContactString";
    /**
     * Status codes 0 online and 1 busy.
     */
    public static final int MyStatus_Busy = 1;
    public static final int MyStatus_Online = 0;
    public static String NeedLimitLocalFileMemory = "NeedLimitLocalFileMemory";
    public static String NeedLoadFenceOnMap = "NeedLoadFenceOnMap";
    public static final String NeedShowWorkflowRedDot = "NeedShowWorkflowRedDot";
    public static final String NightVision = "NightVision";
    public static final String NormalMinStorage = "NormalMinStorage";
    public static final String NormalMinStorageCache = "NormalMinStorageCache";
    /**
     * Distinct notification codes 1 to 3.
     */
    public static final int Notification_Location = 2;
    public static final int Notification_Main = 1;
    public static final int Notification_Workflow = 3;
    public static final String NotifyDropFrameValue = "NotifyDropFrameValue";
    public static final String OfflineRecording = "OfflineRecording";
    public static final String OnceCodeVersion = "OnceCodeVersion";
    public static final String OnlineAccount = "OnlineAccount";
    public static final String OnlineGroupName = "OnlineGroupName";
    public static final String OnlineName = "OnlineName";
    public static String OrderTimeout = "OrderTimeout";
    public static String OrientationEvent = "OrientationEvent";
    public static final String PLAYONCE = "PLAYONCE";
    public static final String PTTLimitTime = "PTTLimitTime";
    public static String PTTVibrations = "PTTVibrations";
    public static String Palette = "Palette";
    public static final String Password = "Password";
    public static String PatrolGpsTime = "PatrolGpsTime";
    public static final String PatrolReminder = "PatrolReminder";
    public static final String PatrolServerPort = "PatrolServerPort";
    public static String PatrolType = "PatrolType";
    /**
     * getDefaultPatrolType picks sign (1) or task (0).
     */
    public static final int PatrolType_Sign = 1;
    public static final int PatrolType_Task = 0;
    public static String PicturePixelFront = "PicturePixelFront";
    public static String PicturePixelRear = "PicturePixelRear";
    public static final String PictureServerPort = "PictureServerPort";
    public static String PlayOrderSpeed = "PlayOrderSpeed";
    public static final String PlayVoiceWhenRelay = "PlayVoiceWhenRelay";
    public static final String PocLogType = "PocLogType";
    /**
     * POC status cycle in numeric order: offline 0, logging in 1, online 2, logging out 3.
     */
    public static int PocStatus_Logining = 1;
    public static int PocStatus_Logouting = 3;
    public static int PocStatus_Offline = 0;
    public static int PocStatus_Online = 2;
    /**
     * Private resolution values used by the three video resolution defaults: 720 for other cases,
     * 480 for video calls.
     */
    private static final int PreferredResolution_Other = 720;
    private static final int PreferredResolution_VideoCall = 480;//视频通话用这个
    public static final String PressVolume = "PressVolume";
    public static String PrivacyPolicyLink = "PrivacyPolicyLink";
    public static final String PrivateCallAlarm = "PrivateCallAlarm";
    public static final String PromptVolumeControl = "PromptVolumeControl";
    public static final String PromptedUser = "PromptedUser";
    public static String ProtectionFunction = "ProtectionFunction";
    public static String ProtectionFunctionTime = "ProtectionFunctionTime";
    public static final String ProxyAccount = "ProxyAccount";
    public static String PttStartUpTime = "PttStartUpTime";
    public static final String QuickEnterGroup = "QuickEnterGroup";
    public static final String QuickGroupIndex = "QuickGroupIndex";
    public static final String QxAppKey = "QxAppKey";
    public static final String QxAppSecret = "QxAppSecret";
    /**
     * These codes differ from LocationMode codes for the same mode, for example RTK is 0 here and
     * 6 there, so convert through RTKLocationMaps before comparing.
     */
    public static final int RTKLocationMode_Baidu = 1;
    public static final int RTKLocationMode_GPS = 3;
    public static final int RTKLocationMode_Mixed = 2;
    public static final int RTKLocationMode_NetWork = 4;
    public static final int RTKLocationMode_RTK = 0;
    public static String ReceiveFallAlarm = "ReceiveFallAlarm";
    public static String ReceiveVibration = "ReceiveVibration";
    public static String ReceiveVibrationTimes = "ReceiveVibrationTimes";
    public static final String RecordVideoAutoUpload = "RecordVideoAutoUpload";
    public static final String RecordingVolume = "RecordingVolume";
    public static final String RelaySwitch = "RelaySwitch";
    public static String RemoteFileServerIp = "RemoteFileServerIp";
    public static String RemoteFileServerPort = "RemoteFileServerPort";
    public static final String RepeateMode = "RepeateMode";
    public static String RequestOrderDelay = "RequestOrderDelay";
    /**
     * Result codes 0 success and -1 failure, matching SUCCESS and ERROR_OFFLINE by value.
     */
    public static final int Result_Failed = -1;
    public static final int Result_Success = 0;
    public static String ReverseGeoCode = "ReverseGeoCode";
    public static final String SOSAlarmVolume = "SOSAlarmVolume";
    public static String SOSOnly = "SOSOnly";
    /**
     * Storage location codes 0 internal, 1 external, 2 auto; getDefaultStorageLocation only
     * returns 0 or 1.
     */
    public static final int STORAGE_LOCATION_AUTO = 2;
    public static final int STORAGE_LOCATION_EXTERNAL = 1;
    public static final int STORAGE_LOCATION_INTERNAL = 0;
    /**
     * Non-final, so any code could change the success value every reader compares against.
     */
    public static int SUCCESS = 0;
    public static final String SaveAppPassword = "SaveAppPassword";
    /**
     * The key text is "RecordAudio", which is also the text of VoiceFlag_LoopPlay.
     */
    public static final String SaveAudio = "RecordAudio";
    public static final String SaveAudioLocal = "SaveAudioLocal";
    public static final String SavePassword = "SavePassword";
    public static final String SavePower = "SavePower";
    public static final String SavePowerClickable = "SavePowerClickable";
    public static final String SavePowerLevel = "SavePowerLevel";
    public static String SaveWaitingOrderTime = "SaveWaitingOrderTime";
    public static String ScreenOrientation = "ScreenOrientation";
    public static String SendAlarmDelayTime = "SendAlarmDelayTime";
    public static String SendSOSAlarmType = "SendSOSAlarmType";
    /**
     * SOS alarm type codes 1 success and 2 alarm, chosen by getDefaultSendSOSAlarmType.
     */
    public static int SendSOSAlarmType_Alarm = 2;
    public static int SendSOSAlarmType_Success = 1;
    public static final String SendStepCountInterval = "SendStepCountInterval";
    /**
     * Sensor flag strings; "Car", "Video" and "FallDetection" repeat text used by other flag
     * groups in this class.
     */
    public static String SensorFlag_Car = "Car";
    public static String SensorFlag_Default = "Default";
    public static String SensorFlag_FallDetection = "FallDetection";
    public static String SensorFlag_Get = "Get";
    public static String SensorFlag_StepCounter = "StepCounter";
    public static String SensorFlag_Video = "Video";
    public static String SensorFlag_Ziver = "Ziver";
    public static String ServerTimeZoneCn = "ServerTimeZoneCn";
    public static String ServerTimeZoneEn = "ServerTimeZoneEn";
    public static String SetSpkAddGroupName = "SetSpkAddGroupName";
    public static final String SettingFileName = "PocSettingFile";
    /**
     * Setting show types 1 normal and 2 expand.
     */
    public static final int Setting_ShowType_Expand = 2;
    public static final int Setting_ShowType_Normal = 1;
    public static String ShowMapAfterReceiveOrder = "ShowMapAfterReceiveOrder";
    /**
     * Member filter codes 0 to 3, with 0 showing all.
     */
    public static final int ShowMemberType_All = 0;
    public static final int ShowMemberType_Offline = 1;
    public static final int ShowMemberType_Online = 2;
    public static final int ShowMemberType_RealTime = 3;
    public static final String ShowNameOnMap = "ShowNameOnMap";
    public static String ShowNearbyDriver = "ShowNearbyDriver";
    public static final String ShowNetworkSpeed = "ShowNetworkSpeed";
    public static final String ShowOfflineUser = "ShowOfflineUser";
    public static final String ShowOnlineUserlist = "ShowOnlineUserlist";
    public static String ShowPatrolPoint = "ShowPatrolPoint";
    public static String ShowReceiveOrderDriverTime = "ShowReceiveOrderDriverTime";
    public static String ShowSpeakerGroupName = "ShowSpeakerGroupName";
    public static final String ShowType = "ShowType";
    public static String SingleCallUserMap = "SingleCallUserMap";
    public static final String SkinType = "SkinType";
    /**
     * getDefaultSkinType returns black (1) or normal (0).
     */
    public static final int SkinType_Black = 1;
    public static final int SkinType_Normal = 0;
    public static String SleepTimeRate = "SleepTimeRate";
    public static final String SoundEffect = "SoundEffect";
    public static final String SoundMode = "SoundMode";
    public static String SpeechNoiseReduction = "SpeechNoiseReduction";
    public static final String SpeechPromptingEnd = "SpeechPromptingEnd";
    public static final String SpeechPromptingStart = "SpeechPromptingStart";
    public static final String Speex = "Speex";
    public static final String SpeexClickable = "SpeexClickable";
    public static final String StandbyDisplay = "StandbyDisplay";
    public static final String StandbyDisplayLine1 = "StandbyDisplayLine1";
    public static final String StandbyDisplayLine2 = "StandbyDisplayLine2";
    public static final String StandbyFlashingLight = "StandbyFlashingLight";
    public static String StartPTTIntervalTime = "StartPTTIntervalTime";
    public static final String StartReceivePrompt = "StartReceivePrompt";
    public static final String StartSendPrompt = "StartSendPrompt";
    public static String StartUpDelayTime = "StartUpDelayTime";
    public static String StaticIp = "StaticIp";
    /**
     * Suffix strings: "_IMP" is a name tag, the other two carry file extensions.
     */
    public static String Suffix_Important = "_IMP";
    public static String Suffix_SendTmp_Picture = "_SEND_TMP.jpg";
    public static final String Suffix_Video = ".mp4";
    /**
     * TextureView is 0, so an unset zero value selects TextureView.
     */
    public static final int SurfaceViewType_SurfaceView = 1;
    public static final int SurfaceViewType_TextureView = 0;
    public static final String SystemLogType = "SystemLogType";
    public static final String TTSEngine = "TTSEngine";
    public static final String TakePictureResolution = "TakePictureResolution";
    public static final String TakePictureResolutionLevel = "TakePictureResolutionLevel";
    public static final String TestAecm = "TestAecm";
    public static final String TestMode = "TestMode";
    public static final String TestModuleOne = "TestModuleOne";
    public static final String TestModuleThree = "TestModuleThree";
    public static final String TestModuleTwo = "TestModuleTwo";
    public static final String TestModuleValue = "TestModuleValue";
    public static final String TestValue = "TestValue";
    public static final String TestVideoDelay = "TestVideoDelay";
    public static String TestWebRtcAecm = "TestWebRtcAecm";
    public static final String ThisMonthVideoTraffic = "ThisMonthVideoTraffic";
    public static String TimingReminderMode = "TimingReminderMode";
    public static String TimingReminderTime = "TimingReminderTime";
    /**
     * Fixed temporary file names, so each new temporary file of a kind reuses the same name.
     */
    public static final String TmpAudioName = "TmpAudio.mp3";
    public static final String TmpPictureName = "TmpPicture.jpg";
    public static final String TmpVideoName = "TmpVideo.mp4";
    public static String ToFrontWhenIncomeOrder = "ToFrontWhenIncomeOrder";
    public static String ToFrontWhenReceive = "ToFrontWhenReceive";
    public static final String TodayVideoTraffic = "TodayVideoTraffic";
    public static String TogglePushToTalk = "TogglePushToTalk";
    public static final String TrackTime = "TrackTime";
    public static final String UDiskMode = "UDiskMode";
    public static String URL = "URL";
    public static String UVCFormat = "UVCFormat";
    public static String UnencryptedPassword = "UnencryptedPassword";
    public static String UploadFileProcessInterval = "UploadFileProcessInterval";
    public static final String UploadGPSOnly = "UploadGPSOnly";
    public static String UploadMyStatus = "UploadMyStatus";
    public static final String UploadPhoto = "UploadPhoto";
    public static String UseRTKLocation = "UseRTKLocation";
    public static final String UseWebRtcDeNoise = "UseWebRtcDeNoise";
    public static final String UserCustomName = "UserCustomName";
    public static String UserLastSpeakTime = "UserLastSpeakTime";
    public static String UserMonitorTime = "UserMonitorTime";
    public static String UserTopIndex = "UserTopIndex";
    public static String UvcFrameFormat = "UvcFrameFormat";
    /**
     * Codes 0 to 2 by their names; getDefaultVideoSegmentationStorage can also return 3, which
     * none of these names.
     */
    public static final int VIDEO_SEGMENTATION_STORAGE_FIVEMINUTE = 1;
    public static final int VIDEO_SEGMENTATION_STORAGE_ONEMINUTE = 0;
    public static final int VIDEO_SEGMENTATION_STORAGE_TENMINUTE = 2;
    public static String ValidGpsTime = "ValidGpsTime";
    public static final String VideoBitrateLevel = "VideoBitrateLevel";
    /**
     * Bit-rate level codes 0 low, 1 middle, 2 high; the two bitrate-level defaults only return
     * middle or high.
     */
    public static final int VideoBitrateLevel_High = 2;
    public static final int VideoBitrateLevel_Low = 0;
    public static final int VideoBitrateLevel_Middle = 1;
    public static final String VideoCallResolution = "VideoCallResolution";
    public static final String VideoChatObject = "VideoChatObject";
    public static final String VideoDispatcher = "VideoDispatcher";
    public static String VideoDispatcherName = "VideoDispatcherName";
    public static final String VideoFullScreen = "VideoFullScreen";
    public static String VideoHeight = "VideoHeight";
    public static String VideoIFrameInterval = "VideoIFrameInterval";
    public static final String VideoLocaleBitrateLevel = "VideoLocaleBitrateLevel";
    public static final String VideoRecordResolution = "VideoRecordResolution";
    public static final String VideoSegmentationStorage = "VideoSegmentationStorage";
    public static final String VideoTimeOutSecond = "VideoTimeOutSecond";
    /**
     * Traffic limit modes: 0 day, 1 month, 2 no limit; getDefaultLimitVideoTrafficMode returns 0.
     */
    public static int VideoTrafficMode_LimitDay = 0;
    public static int VideoTrafficMode_LimitMonth = 1;
    public static int VideoTrafficMode_NoLimit = 2;
    public static final String VideoUploadResolution = "VideoUploadResolution";
    public static final String VideoVadMode = "VideoVadMode";
    public static final String VideoVolume = "VideoVolume";
    public static String VideoWidth = "VideoWidth";
    public static final String VoiceBroadcast = "VoiceBroadcast";
    public static String VoiceCallFec = "VoiceCallFec";
    /**
     * VoiceFlag_LoopPlay shares the text "RecordAudio" with the SaveAudio key.
     */
    public static String VoiceFlag_LoopPlay = "RecordAudio";
    public static String VoiceFlag_None = "None";
    public static String VoiceLowBatteryIntervalTime = "VoiceLowBatteryIntervalTime";
    public static String VoiceNetworkStatusPrompt = "VoiceNetworkStatusPrompt";
    public static String VoicePlayLevel = "VoicePlayLevel";
    /**
     * Play levels 0 broadcast and 1 POC, chosen by getDefaultVoicePlayLevel.
     */
    public static int VoicePlayLevel_BroadCast = 0;
    public static int VoicePlayLevel_Poc = 1;
    public static String VoiceReceivedOrderDriver = "VoiceReceivedOrderDriver";
    public static String VoiceReceivedOrderDriverAddress = "VoiceReceivedOrderDriverAddress";
    public static String VolumeWhenVideo = "VolumeWhenVideo";
    public static String WarnReceiveOrderNumber = "WarnReceiveOrderNumber";
    /**
     * Watermark types 0 none, 1 picture, 2 video.
     */
    public static int WaterMarkType_None = 0;
    public static int WaterMarkType_Picture = 1;
    public static int WaterMarkType_Video = 2;
    public static String WatermarkLocation = "WatermarkLocation";
    /**
     * getDefaultWatermarkLocation returns 1 or 0 from these.
     */
    public static int WatermarkLocation_GeographicLocation = 1;
    public static int WatermarkLocation_LatitudeAndLongitude = 0;
    public static final String WebRtc_MsInSndCardBuf = "WebRtc_MsInSndCardBuf";
    public static final String WorkfolwUrl = "WorkfolwUrl";
    public static final String ZFYMinStorage = "ZFYMinStorage";
    public static final String ZFYMinStorageCache = "ZFYMinStorageCache";
    /**
     * View types 1 normal and 2 colour.
     */
    public static final int ZfyViewType_Colour = 2;
    public static final int ZfyViewType_Normal = 1;
    public static final String ZiverMode = "ZiverMode";
    /**
     * Mode codes 1 record and 2 upload; getDefaultZiverMode returns 1.
     */
    public static final int ZiverMode_RecordVideo = 1;
    public static final int ZiverMode_UploadVideo = 2;
    public static String needCustomUVCCameraResolution = "needCustomUVCCameraResolution";
    public static String needOpenVideo = "needOpenVideo";
    /**
     * Alternation is tried left to right, so "\r\n" matches as one break; for the text "\n\r" the
     * lone "\n" alternative matches first and the "\r" is then matched on its own, giving two
     * breaks.
     */
    public static Pattern WrapPattern = Pattern.compile("(\r\n|\r|\n|\n\r)");
    /**
     * Matches a single ASCII letter only, so accented or other non-ASCII letters do not match.
     */
    public static Pattern LetterPattern = Pattern.compile("[A-Za-z]");
    /**
     * Codes 0 normal and 1 noise reduction, the same values getDefaultAudioSource returns.
     */
    public static int AudioSource_Normal = 0;
    public static int AudioSource_NoiseReduction = 1;
    /**
     * Parallel arrays: index i pairs a label with its number, for example index 2 is "10s" and 10;
     * both have five entries and must be edited together.
     */
    public static String[] MonitorResponseTime_Normal = new String[]{"0s", "5s", "10s", "15s", "30s"};
    public static int[] MonitorResponseTime_ValueInt = new int[]{0, 5, 10, 15, 30};
    /**
     * Filled by the static initializer below; a lookup with a code outside 0 to 4 returns null,
     * which throws if unboxed into an int.
     */
    public static HashMap<Integer, Integer> RTKLocationMaps = new HashMap<>();
    /**
     * The final modifier fixes only the array reference; its elements can still be overwritten.
     */
    public static final String[] Languages_T100 = new String[]{
            "EngLish",
            "简体中文",
    };

    static {
        // RTK location mode -> location mode
        RTKLocationMaps.put(RTKLocationMode_RTK, LocationMode_RTK);
        // Example: RTKLocationMode_GPS (3) maps to LocationMode_GPS (2) and
        // RTKLocationMode_NetWork (4) to LocationMode_NetWork (4); all five RTK codes 0 to 4 are
        // covered.
        RTKLocationMaps.put(RTKLocationMode_Baidu, LocationMode_Baidu);
        RTKLocationMaps.put(RTKLocationMode_Mixed, LocationMode_Mixed);
        RTKLocationMaps.put(RTKLocationMode_GPS, LocationMode_GPS);
        RTKLocationMaps.put(RTKLocationMode_NetWork, LocationMode_NetWork);
    }

    /**
     * Default for the SaveAudio key: true when any term holds, mixing Config version and device
     * checks with exact Build.MODEL and Build.BOARD strings. The || chain stops at the first true
     * term, so later Config calls are skipped then. getSaveAudio uses this only as the fallback
     * when no value is stored, while needSaveAudio is a separate list that bypasses the stored
     * value entirely.
     */
    public static boolean getDefaultSaveAudio() {
        return Build.MODEL.equals("Q5") || Config.isMytetraDevices() || Config.IsVersionType(Config.VERSION_qmstar) || Config.VersionType == Config.VERSION_V128 || Config.VersionType == Config.VERSION_L5 || Config.VersionType == Config.VERSION_pmr || Config.VersionType == Config.VERSION_nanfeng || Config.VersionType == Config.VERSION_t780 || Config.IsVersionType(Config.VERSION_spender) || Config.VersionType == Config.Version_sw || Config.IsT522ADevice() || Config.VersionType == Config.VERSION_tid || Config.VersionType == Config.VERSION_TID_Halo || Build.BOARD.equals("DJ027") || Build.BOARD.equals("DJ029") || Build.BOARD.equals("DJ062") || Build.BOARD.equals("DJ051") || Build.BOARD.equals("DJ083") || Build.MODEL.equals("D03") || Build.MODEL.equals("LTE-880PLUS") || Config.isT292() || Config.isT620Device() || Config.isInricoTvz805Device() || Config.VersionType == Config.VERSION_kirisun_T60 || Config.VersionType == Config.Version_normal_noscreen || Build.MODEL.equals("DATANG T31") || Config.VersionType == Config.Version_G750 || Config.VersionType == Config.Version_G715 || Config.IsVersionType(Config.VERSION_G720A) || Build.MODEL.equals("SHX9400") || Build.MODEL.equals("T3801") || Config.VersionType == Config.VERSION_Abell || Config.VersionType == Config.VERSION_Abell_Apoc_Cn || Config.VersionType == Config.VERSION_Abell_En || Config.VersionType == Config.VERSION_Abell_Apoc_En || Config.ChildVersionType == Config.VERSION_Abell || Config.VersionType == Config.VERSION_Abell_Kom || Build.MODEL.equals("V920") || Build.MODEL.equals("V120") || Config.IsVersionType(Config.VERSION_JTKD) || Config.isT199EM30Device() || Config.VersionType == Config.VERSION_V920 || Config.isD950Device() || Build.MODEL.equals("T10-X9");
    }

    /**
     * Every term is a negation joined by &&, so a build matching any one exclusion gets false. The
     * value only reaches callers through getAutoStart when that method gets past its own
     * overrides.
     */
    public static boolean getDefaultAutoStart() {
        return Config.VersionType != Config.VERSION_sy && !Config.IsVersionType(Config.VERSION_spender) && Config.VersionType != Config.Version_fl_spddt_notautostart && Config.VersionType != Config.Version_cd && !Config.IsVersionType(Config.VERSION_T570) && !Config.IsVersionType(Config.VERSION_JTKD) && !Build.MODEL.equals("N90") && !Build.MODEL.equals("YT7600") && Config.VersionType != Config.VERSION_Bitexing_I8;
    }

    /**
     * Default for BusyAlert: off except for the listed version types.
     */
    public static boolean getDefaultBusyAlert() {
        return Config.IsVersionType(Config.VERSION_spender) || Config.VersionType == Config.VERSION_ZIVER || Config.IsRedPTTVersion() || Config.IsVersionType(Config.VERSION_BlackFonPTT) || Config.isNextelVersion() || Config.IsVersionType(Config.VERSION_NEXRAD);
    }

    /**
     * Starts from true and each && term removes one version type or family; for example a build
     * where Config.isNextelVersion() is true gets false whatever the other terms give.
     */
    public static boolean getDefaultVoiceBroadcast() {//默认是否语音播报消息
        return Config.VersionType != Config.VERSION_inrico && !Config.IsVersionType(Config.VERSION_spender) && Config.VersionType != Config.VERSION_izafe && Config.VersionType != Config.Version_oubiao && Config.VersionType != Config.VERSION_CryptoPTT && !Config.isNextelVersion() && !Config.IsVersionType(Config.Version_HOMTRAK) && Config.VersionType != Config.VERSION_watch_position && Config.VersionType != Config.Version_hearclearPTT && Config.VersionType != Config.Version_CENTREX && !Config.IsRedPTTVersion() && !Config.IsVersionType(Config.VERSION_BlackFonPTT) && !Config.IsVersionType(Config.Version_3DPTT_Normal) && !Config.IsVersionType(Config.VERSION_kirisun_T60) && !Config.IsVersionType(Config.VERSION_NEXRAD);
    }

    /**
     * The listed version types get false outright; every other build inherits
     * Config.enableMessageFunction(), so disabling message functions there also disables this
     * default.
     */
    public static boolean getDefaultMessageBroadcast() {
        if (Config.VersionType == Config.Version_oubiao || Config.VersionType == Config.VERSION_CryptoPTT || Config.isNextelVersion() || Config.IsRedPTTVersion() || Config.IsVersionType(Config.VERSION_YAESU) || Config.IsVersionType(Config.VERSION_NEXRAD) || Config.IsVersionType(Config.Version_HOMTRAK)) {
            return false;
        }
        return Config.enableMessageFunction();
    }

    /**
     * Default for DisplayMicrophone, true for two version checks only.
     */
    public static boolean getDefaultDisplayMicrophone() {
        return Config.IsVersionType(Config.VERSION_spender) || Config.VersionType == Config.VERSION_YouHaoPTT;
    }

    /**
     * On for every build except the three excluded version checks.
     */
    public static boolean getDefaultAutoConnectBluetoothBLE() {
        return !Config.IsRedPTTVersion() && Config.VersionType != Config.VERSION_inrico && !Config.IsVersionType(Config.VERSION_NEXRAD);
    }

    /**
     * The context parameter is not read. The first term (!A || B) keeps a build of the first
     * checked version type eligible only when the second check also holds; the A19S test uses
     * endsWith, so any model whose name ends in that text is excluded, not just the exact name.
     */
    public static boolean getAutoLogin(Context context) {
        return (!Config.IsVersionType(Config.VERSION_spender) || Config.IsPuxingVersion()) && Config.VersionType != Config.Version_cd && !Config.isW7FlashModel() && !Build.MODEL.endsWith("A19S") && !Build.MODEL.equals("DL10");
    }

    /**
     * Reads the stored AutoStart value first, falling back to getDefaultAutoStart when absent,
     * then applies overrides in order: four version conditions force false, and two version types
     * ignore the stored value and follow a system setting. Only other builds return the stored
     * value, so for them a user's saved choice outranks the default.
     */
    public static boolean getAutoStart(Context context) {
        Boolean autoStartUI = AndroidUtil.loadSharedPreferences(context, AutoStart, Constant.getDefaultAutoStart());
        if (Config.IsVersionType(Config.VERSION_T570) || Config.IsVersionType(Config.Version_XinShengPhone) || (Config.IsVersionType(Config.VERSION_spender) && Config.isSimpleViewVersion()) || Config.IsVersionType(Config.VERSION_YAESU)) {
            return false;
        }

        if (Config.VersionType == Config.Version_Q8A6 || Config.VersionType == Config.VERSION_Q8A6_NotTouch) {
            // Settings.System.getInt with fallback 0 yields 0 when the named system setting is
            // missing, so auto-start is on only when it exists and equals 1; any other value, such
            // as 2, gives false.
            return Settings.System.getInt(context.getContentResolver(), "settings_qchat_lock", 0) == 1;
        }
        return autoStartUI;
    }

    /**
     * Because && binds tighter than ||, this reads needSaveAudio() || ((storage >= 1024 ||
     * !needStorageControlAudio) && stored SaveAudio). Example: needSaveAudio false, storage 800,
     * storage control on gives false even if the user enabled saving; with storage 2048 the stored
     * value, defaulting to getDefaultSaveAudio, decides. The 1024 is compared in whatever unit
     * AndroidUtil.getTotalAvailableStorage returns.
     */
    public static boolean getSaveAudio(Context context) {
        return needSaveAudio() || (AndroidUtil.getTotalAvailableStorage(context) >= 1024L || !Config.needStorageControlAudio()) && AndroidUtil.loadSharedPreferences(context, SaveAudio, Constant.getDefaultSaveAudio());
    }

    /**
     * Builds in this list always save audio: getSaveAudio returns true for them before looking at
     * free storage or the stored preference, so the user setting has no effect there.
     */
    public static boolean needSaveAudio() {
        return Config.IsVersionType(Config.VERSION_JTKD) || Config.IsVersionType(Config.VERSION_TYT_IP66) || Config.IsVersionType(Config.Version_T100) || Config.isGP700Device() || Config.isGP700YModel() || Build.MODEL.equals("TM9000") || Build.MODEL.equals("TID715") || Build.MODEL.equals("TID750") || Build.MODEL.equals("TID730") || Build.MODEL.equals("TIDG10") || Build.MODEL.equals("TIDG11") || Build.MODEL.equals("TID910") || Build.MODEL.equals("TID930") || Build.MODEL.equals("TID950") || Build.MODEL.equals("PL07");
    }

    /**
     * SupportCar is the last && term, so a false argument gives false for every build, and true
     * passes through only when no excluded version check matches.
     */
    public static boolean getDefaultDisplayPTT(boolean SupportCar) {
        return Config.VersionType != Config.VERSION_toooair_nomap && !Config.IsVersionType(Config.VERSION_qpatch) && !Config.IsVersionType(Config.VERSION_NEXRAD) && !Config.IsPeakPTTVersion() && SupportCar;
    }

    /**
     * Early returns run from the broadest exclusion down: no touch screen, a Zfy version, an
     * Evdenor device, then small screens and listed models all give false before any inclusion is
     * tested. After that, only an inclusion term gives true; a build matching none of them gets
     * false.
     */
    public static boolean getDefaultDisplayBigPTT(Context context) {
        if (!Config.isTouchScreenDevice(context)) {
            return false;
        }
        if (Config.IsZfyVersion()) {
            return false;
        }
        if (Config.isEvdenorDevice()) {
            return false;
        }

        if (AndroidUtil.isSmallScreen(context) || Config.IsVersionType(Config.VERSION_XTheEverything) || Build.MODEL.equals("i615") || Build.MODEL.equals("A1") || Build.MODEL.equals("A1Pro") || Build.MODEL.equals("A1Pro-A") || Build.MODEL.equals("A1Pro-C") || Build.MODEL.equals("i800")) {
            return false;
        }
        // The last term needs both the version check and AndroidUtil.isLargeBigScreen, so that
        // version on a smaller screen gets false.
        return Config.isNextelVersion() || Config.IsVersionType(Config.Version_Normal_BigPTT) || Config.IsVersionType(Config.VERSION_YAESU) || Build.MODEL.equals("PK3568") || (Config.IsVersionType(Config.Version_hearclearPTT) && AndroidUtil.isLargeBigScreen(context));
    }

    /**
     * One model is tested before the long list, so it gets false even if a later term would match
     * it. The rest is a plain OR of version, device-family and model checks; the startsWith term
     * covers every model whose name begins with that text.
     */
    public static boolean getDefaultSpeex() {
        if (Build.MODEL.equals("D950")) {
            return false;
        }
        return Config.VersionType == Config.VERSION_Digi || Config.forceUseSpeex() || Config.isToooairVersion() || Config.VersionType == Config.VERSION_nanfeng || Config.VersionType == Config.VERSION_Syco || Config.IsVersionType(Config.Version_HOMTRAK) || Config.isTe320ADevice() || Config.IsVersionType(Config.Version_hearclearPTT) || Config.isTE590Device() || Config.VersionType == Config.VERSION_YouHaoPTT || Build.MODEL.equals("RS815D") || Config.isSingCallModel() || Build.MODEL.equals("K89") || Build.MODEL.equals("DSJ-VTK89A1") || Config.IsVersionType(Config.VERSION_Q603) || Config.IsVersionType(Config.VERSION_zfy_evdenor) || Build.MODEL.equals("DSJ-HIS50A1") || Build.MODEL.equals("T8") || Build.MODEL.equals("VT680Q") || Config.IsVersionType(Config.VERSION_Zfy_VT988E) || Build.MODEL.equals("Neutral") || Build.MODEL.equals("G16-Ex") || Build.MODEL.equals("T2S") || Build.MODEL.equals("D511") || Build.MODEL.equals("CRUISE2 5G") || Build.MODEL.startsWith("AUTOID") || Config.IsVersionType(Config.VERSION_PocD32) || Config.isGP700Device() || Config.isGP700YModel() || Config.IsVersionType(Config.VERSION_RTKLocation) || Build.MODEL.equals("RS805") || Build.MODEL.equals("T2Pro") || Config.IsVersionType(Config.VERSION_NEXRAD) || Config.isVersaPTTT100();
    }

    /**
     * Matches eight exact model strings; with the literal on the left of each equals call, a null
     * Build.MODEL would give false instead of throwing.
     */
    public static boolean isSTDevice() {
        return "ST-RoIP3-norlano".equals(Build.MODEL) || "ST-PoCxB3-norlano".equals(Build.MODEL) || "ST-RoIP3-RealPTT".equals(Build.MODEL) || "ST-PoCxB3-RealPTT".equals(Build.MODEL) || "ST-RoIP4-norlano".equals(Build.MODEL) || "ST-PoCxB4-norlano".equals(Build.MODEL) || "ST-RoIP4-RealPTT".equals(Build.MODEL) || "ST-PoCxB4-RealPTT".equals(Build.MODEL);
    }

    /**
     * Two tiers: the first list returns true directly; otherwise the default is true unless one of
     * the excluded checks holds. A build matching both a first-list term and an exclusion still
     * gets true, because the first tier returns before the exclusions run.
     */
    public static boolean getDefaultSavePower() {
        if (Config.VersionType == Config.VERSION_shks || Config.isMytetraDevices() || Config.VersionType == Config.VERSION_yl || Config.VersionType == Config.VERSION_yl_ntxt || Config.VersionType == Config.VERSION_yl_noscreen || Config.VersionType == Config.VERSION_shks_3300 || Config.VersionType == Config.VERSION_sy || Config.VersionType == Config.Version_Xinwh2 || Config.VersionType == Config.VERSION_alk || Config.VersionType == Config.Version_alk_home || Config.IsVersionType(Config.VERSION_spender) || Config.VersionType == Config.Version_Q8A6 || Config.VersionType == Config.VERSION_Q8A6_NotTouch || Config.VersionType == Config.VERSION_yl_CircularScreen || Config.isT620Device() || Config.isTe320ADevice() || Build.MODEL.equals("A6L") || Config.isNextelVersion()) {
            return true;
        }
        return Config.VersionType != Config.VERSION_shks && !Config.IsVersionType(Config.VERSION_qpatch) && !Config.IsVersionType(Config.VERSION_puxing_sos_2sheart) && !Config.IsVersionType(Config.VERSION_NEXRAD) && !Config.IsPeakPTTVersion();
    }

    /**
     * False when Config.canControlScreenOnWhenCalling() is false or for the listed versions and
     * models; every other build gets true.
     */
    public static boolean getDefaultBrightScreenWhenCalling() {
        if (!Config.canControlScreenOnWhenCalling() || Config.isXWELLT8Devices() || Config.IsVersionType(Config.VERSION_T570) || Config.VersionType == Config.VERSION_Chenyida_PR1 || Config.VersionType == Config.VERSION_Chenyida_PR2 || Config.isToooairVersion() || Config.isNextelVersion() || Config.isW7FlashModel() || Build.MODEL.equals("A19S") || Build.MODEL.equals("DL10") || Config.isV69Device() || Build.MODEL.equals("DSJ-ANDS8A1")) {
            return false;
        }

        return true;
    }

    /**
     * Same exclusions as getDefaultBrightScreenWhenCalling except that the capability check is
     * replaced by one more version type at the front, so a build can default to lighting the
     * screen on receive but not on calling, or the reverse.
     */
    public static boolean getDefaultBrightScreenWhenReceiving() {
        return Config.VersionType != Config.VERSION_izafe && !Config.isXWELLT8Devices() && !Config.IsVersionType(Config.VERSION_T570) && Config.VersionType != Config.VERSION_Chenyida_PR1 && Config.VersionType != Config.VERSION_Chenyida_PR2 && !Config.isToooairVersion() && !Config.isNextelVersion() && !Config.isW7FlashModel() && !Build.MODEL.equals("A19S") && !Build.MODEL.equals("DL10") && !Config.isV69Device() && !Build.MODEL.equals("DSJ-ANDS8A1");
    }

    /**
     * Config.isT910AndDirectPTT() forces true ahead of every exclusion. In the last term the DJ062
     * board keeps the start prompt only when isNextelVersion is also true: that board without it
     * gives false, with it passes.
     */
    public static boolean getDefaultSpeechPromptingStart() {
        if (Config.isT910AndDirectPTT()) {
            return true;
        }
        return Config.VersionType != Config.Version_oubiao && !Config.isVersaPTTT100() && Config.VersionType != Config.VERSION_puxing_NoSpeechPrompting && !Build.BOARD.equals("DJ059") && !Build.MODEL.equals("T901") && !Build.BOARD.equals("DJ053") && (!Build.BOARD.equals("DJ062") || Config.isNextelVersion());
    }

    /**
     * Uses the start-prompt exclusions plus three more version exclusions, and has no
     * isT910AndDirectPTT override, so those builds follow the exclusion list here like any other
     * build.
     */
    public static boolean getDefaultSpeechPromptingEnd() {
        return Config.VersionType != Config.VERSION_sy && Config.VersionType != Config.Version_oubiao && !Config.isVersaPTTT100() && Config.VersionType != Config.VERSION_puxing_NoSpeechPrompting && !Build.BOARD.equals("DJ059") && !Build.MODEL.equals("T901") && !Build.BOARD.equals("DJ053") && !Config.IsVersionType(Config.Version_HOMTRAK) && !Config.IsVersionType(Config.Version_hearclearPTT) && (!Build.BOARD.equals("DJ062") || Config.isNextelVersion());
    }

    /**
     * Branches are checked top to bottom and the first match returns, so order sets priority:
     * Config.SupportCar outranks every model check and gives 10 even on a model listed for 30
     * below. A build matching nothing gets 0; getDefaultMaxLoudnessEnhance gives the separate
     * maximum default, 20 for most builds.
     */
    public static int getDefaultLoudnessEnhance() {
        if (Config.SupportCar) {
            return 10;
        }
        // Example: a build where Config.AllAudioLoudnessEnhance() is true returns 20 here even if
        // its model is also listed for 18 or 30 further down.
        if (Config.AllAudioLoudnessEnhance() || Config.IsVersionType(Config.VERSION_JTKD) || Config.IsVersionType(Config.VERSION_YAESU) || Build.MODEL.equals("T901")) {
            return 20;
        }
        if (Build.MODEL.equals("n96")) {
            return 18;
        }
        // Build.DEVICE is compared here rather than Build.MODEL, so the first two checks match on
        // the device code name.
        if (Build.DEVICE.equals("X1") || Build.DEVICE.equals("Z3") || Config.VersionType == Config.VERSION_zfy_JYG7 || Config.VersionType == Config.VERSION_zfy_JYG6 || Build.MODEL.equals("X100")) {
            return 30;
        }
        if (Config.VersionType == Config.VERSION_inrico || Build.MODEL.equals("PNC460")) {
            return 15;
        }
        if (Config.VersionType == Config.Version_cd) {
            return 9;
        }
        if (Config.isTianlongDevice() || Build.MODEL.equals("e320")) {
            return 30;
        }
        if (Config.isNextelVersion() || Build.MODEL.equals("3288T") || Build.MODEL.equals("IP-3588S")) {
            return 5;
        }
        if (Config.VersionType == Config.VERSION_puxing_highvolume || Config.IsVersionType(Config.VERSION_BlackFonPTT) || Build.MODEL.equals("CRUISE2 5G") || Build.MODEL.equals("K59") || Build.MODEL.equals("Neutral")) {
            return 10;
        }
        if (Build.BOARD.equals("DJ016") || Build.MODEL.equals("G16-Ex")) {
            return 15;
        }
        if (Config.isTELOTE300Device()) {
            return 15;
        }
        if (Build.MODEL.equals("T2S")) {
            return 15;
        }
        return 0;
    }

    /**
     * Gives true for every build.
     */
    public static boolean getDefaultAdaptiveDecoding() {
        Config.IsVersionType(Config.VERSION_NEXRAD);
        return true;
    }

    /**
     * True only for the single version type compared here.
     */
    public static boolean getDefaultDisplaySOS() {
        return (Config.VersionType == Config.VERSION_Telesur);
    }

    /**
     * True for three version checks; every other build defaults to hiding names on the map.
     */
    public static boolean getDefaultShowNameOnMap() {
        return Config.IsVersionType(Config.VERSION_spender) || Config.VersionType == Config.VERSION_Digi || Config.isNextelVersion();
    }

    /**
     * Only the spender version check defaults to showing network speed.
     */
    public static boolean getDefaultShowNetworkSpeed() {
        if (Config.IsVersionType(Config.VERSION_spender)) {
            return true;
        }
        return false;
    }

    /**
     * Three tiers checked in order: the first list gives true, the second gives false, and only
     * builds in neither reach the final two version checks. Config.SupportCar sits in the false
     * tier, so a car build is false unless it already matched the first tier; the first term of
     * that tier excludes builds whose child version type is the nextel one.
     */
    public static boolean getDefaultUploadGPSOnly() {
        if (Build.MODEL.equals("CPS CP828") || Build.BOARD.equals("DJ071") || Build.BOARD.equals("DJ035") || Config.isVersaPTTT100() || Config.IsVersionType(Config.VERSION_BlackFonPTT) || Build.MODEL.equals("CPS CP720")) {
            return true;
        }
        if ((Config.IsPuxingVersion() && Config.ChildVersionType != Config.VERSION_nextel) || Config.VersionType == Config.VERSION_watch_position || Config.VersionType == Config.VERSION_Datang_T31 || Build.MODEL.equals("S3711") || Config.IsVersionType(Config.VERSION_ZIVER) || Build.MODEL.equals("P9000") || Config.IsVersionType(Config.VERSION_Boxchip_Z1) || Config.SupportCar) {
            return false;
        }
        return Config.IsVersionType(Config.VERSION_spender) || Config.isToooairVersion();
    }

    /**
     * False only for the no-screen version type compared here.
     */
    public static boolean getDefaultShowOffLineUser() {
        return Config.VersionType != Config.VERSION_yl_noscreen;
    }

    /**
     * True for three version checks.
     */
    public static boolean getDefaultPatrolReminder() {
        return Config.VersionType == Config.VERSION_huafei || Config.IsHaloPTTVersion() || Config.IsVersionType(Config.VERSION_Patrols);
    }

    /**
     * Returns Language_lod_ZH (1) for four listed version types and Language_System (0) otherwise;
     * since lod_ZH shares its value with Language_ZH, a stored 1 reads the same either way.
     */
    public static int getDefaultUniproLanguage() {
        if (Config.VersionType == Config.VERSION_puxing_en || Config.VersionType == Config.Version_puxing_en2 || Config.VersionType == Config.VERSION_puxing_en_2sheart || Config.VersionType == Config.VERSION_puxing_en2_2sheart) {
            return Language_lod_ZH;
        } else {
            return Language_System;
        }
    }

    /**
     * Engine index 1 for one model, 0 for all others.
     */
    public static int getDefaultTTSEngine() {
        if (Build.MODEL.equals("OK DOEL K9")) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Priority: a country index that CountryMap treats as China gives MAP_BAIDU; then MAP_MAPBOX
     * when Play services are unavailable but Mapbox is present, or for listed builds; then
     * MAP_BAIDU for a Hong Kong or Taiwan language; otherwise MAP_GOOGLE. Activity is a subclass
     * of Context, so an Activity argument selects this overload at compile time and a
     * Context-typed argument selects the next one.
     */
    public static int getDefaultMap(Activity activity) {
        if (CountryMap.getCountry().isChina(PocService.getCountryIndex(activity))) {
            return MAP_BAIDU;
        }
        // Example: without Play services and with Mapbox present, a user outside China gets
        // MAP_MAPBOX here before the language check could pick MAP_BAIDU.
        if ((!AndroidUtil.GooglePlayServicesAvailable(activity, false) && AndroidUtil.isPresentMapbox(activity)) || Config.isToooairVersion() || Config.IsPeakPTTVersion() || Config.isD950Device() || Build.MODEL.equals("i615") || Build.MODEL.equals("T8") || Config.IsVersionType(Config.VERSION_Q603)) {
            return MAP_MAPBOX;
        }
        if (AndroidUtil.isHKLanguage() || AndroidUtil.isTWLanguage()) {
            return MAP_BAIDU;
        }
        return MAP_GOOGLE;
    }

    /**
     * Differs from the Activity overload in the Mapbox case: when Mapbox is present or a listed
     * build matches, Play services are checked through MainView.Self, and a null Self gives
     * MAP_MAPBOX even on a device that has Play services. A device with both Mapbox and Play
     * services and a non-null Self gets MAP_GOOGLE from the inner check.
     */
    public static int getDefaultMap(Context context) {
        if (CountryMap.getCountry().isChina(PocService.getCountryIndex(context))) {
            return MAP_BAIDU;
        }
        if (AndroidUtil.isPresentMapbox(context) || Config.isToooairVersion() || Config.IsPeakPTTVersion() || Build.MODEL.equals("i615")) {
            if (MainView.Self != null && AndroidUtil.GooglePlayServicesAvailable(MainView.Self, false)) {
                return MAP_GOOGLE;
            }
            return MAP_MAPBOX;
        }
        if (AndroidUtil.isHKLanguage() || AndroidUtil.isTWLanguage()) {
            return MAP_BAIDU;
        }
        return MAP_GOOGLE;
    }

    /**
     * Black skin for the listed boards, models and version checks; normal for the rest.
     */
    public static int getDefaultSkinType() {
        if (Build.BOARD.equals("DJ029") || Build.BOARD.equals("DJ027") || Build.BOARD.equals("DJ062") || Build.MODEL.equals("n96") || Config.IsVersionType(Config.Version_puxing_noSetting) || Config.IsVersionType(Config.VERSION_puxing_en) || Build.MODEL.equals("T2Pro")) {
            return SkinType_Black;
        } else {
            return SkinType_Normal;
        }
    }

    /**
     * Returns 2 for one version type and 0 for every other build.
     */
    public static int getDefaultFanFunctionPosition() {
        if (Config.VersionType == Config.VERSION_kirisun_M50) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * 0 when Config.enableSavePowerLevel() is true, otherwise -1, which differs from the only
     * level this method can otherwise return.
     */
    public static int getDefaultSavePowerLevel() {
        if (Config.enableSavePowerLevel()) {
            return 0;
        }
        return -1;
    }

    /**
     * First match wins: the DJ062 board without a Nextel version gives 4, then 15, 16 and 9 for
     * the following checks, else 0. Example: a DJ062 Nextel build skips the first branch and,
     * matching nothing else, returns 0.
     */
    public static int getDefaultStartSendPrompt() {
        if (Build.BOARD.equals("DJ062") && !Config.isNextelVersion()) {
            return 4;
        }
        if (Config.IsVersionType(Config.VERSION_JinHaiGe) || Build.MODEL.equals("G16-Ex")) {
            return 15;
        }
        if (Config.IsVersionType(Config.VERSION_lau)) {
            return 16;
        }
        if (Config.IsVersionType(Config.VERSION_spender)) {
            return 9;
        } else {
            return 0;
        }
    }

    /**
     * The Nextel check comes before the DJ062 board check here, the reverse of the start-prompt
     * method, so a DJ062 Nextel build gets 8 for the end prompt while getDefaultStartSendPrompt
     * gives it 0 unless another branch there matches.
     */
    public static int getDefaultEndSendPrompt() {
        if (Config.isNextelVersion() || Config.IsVersionType(Config.VERSION_JinHaiGe) || Build.MODEL.equals("G16-Ex") || Config.IsVersionType(Config.VERSION_lau)) {
            return 8;
        }
        if (Build.BOARD.equals("DJ062")) {
            return 4;
        }
        if (Config.IsVersionType(Config.VERSION_NEXRAD) || Config.IsVersionType(Config.VERSION_PatrolComm)) {
            return 16;
        }
        if (Config.IsVersionType(Config.VERSION_spender)) {
            return 9;
        } else {
            return 0;
        }
    }

    /**
     * 16 for a Nextel version, 4 for the DJ062 board, 0 otherwise; the Nextel check wins when both
     * hold.
     */
    public static int getDefaultStartReceivePrompt() {
        if (Config.isNextelVersion()) {
            return 16;
        }
        if (Build.BOARD.equals("DJ062")) {
            return 4;
        } else {
            return 0;
        }
    }

    /**
     * Same shape as the start-receive default, with 8 instead of 16 for a Nextel version.
     */
    public static int getDefaultEndReceivePrompt() {
        if (Config.isNextelVersion()) {
            return 8;
        }
        if (Build.BOARD.equals("DJ062")) {
            return 4;
        } else {
            return 0;
        }
    }

    /**
     * Returns 1 for one version type, 3 for the next group and 2 for everything else; 1 and 2
     * equal VIDEO_SEGMENTATION_STORAGE_FIVEMINUTE and _TENMINUTE, and 3 has no named constant in
     * this class.
     */
    public static int getDefaultVideoSegmentationStorage() {
        if (Config.VersionType == Config.VERSION_ZIVER) {
            return 1;
        }
        if (Config.isToooairVersion() || Config.IsVersionType(Config.VERSION_Zfy_VT988E) || Build.MODEL.equals("VT680Q")) {
            return 3;
        }
        Build.MODEL.equals("S3711");
        return 2;
    }

    /**
     * Boxed Integer: internal storage for one version type, external for all others; the auto code
     * is never returned here.
     */
    public static Integer getDefaultStorageLocation() {
        if (Config.VersionType == Config.VERSION_zfy_haixin) {
            return STORAGE_LOCATION_INTERNAL;
        }
        return STORAGE_LOCATION_EXTERNAL;
    }

    /**
     * First match wins, so the RedPTT check at the top returns 1 before anything else; other
     * builds get 4, 2, 1 or 0 from the branches below.
     */
    public static int getDefaultAutoExitPrivateCall() {
        if (Config.IsRedPTTVersion()) {
            return 1;
        }
        if (Config.VersionType == Config.VERSION_ZIVER) {
            return 4;
        }
        if (Config.VersionType == Config.VERSION_t5 || Config.VersionType == Config.VERSION_yl || Config.VersionType == Config.VERSION_yl_ntxt || Build.MODEL.equals("SHX9400") || Config.IsRedPTTVersion()) {
            return 2;
        }
        if (Config.IsUniproNormalVersion() || Config.VersionType == Config.VERSION_yl_blackwhite || Config.IsT522ADevice() || Config.VersionType == Config.VERSION_alk || Config.VersionType == Config.Version_alk_home || Config.isToooairVersion() || Config.isT620Device() || Config.isTELOTE300Device() || Config.isSimpleT100() || Config.isQ3288TDevice() || Config.isQuanShengMaxDevice() || Config.IsVersionType(Config.Version_H28Y_MTK)) {
            return 1;
        }
        return 0;
    }

    /**
     * Fixed values for the listed builds; every other build takes Config.getMaxRecordVolume(), so
     * its default follows that method.
     */
    public static int getDefaultRecordingVolume() {
        if (Config.IsVersionType(Config.VERSION_JTKD)) {
            return 20;
        }
        if (Config.AllAudioLoudnessEnhance() || Build.MODEL.equals("Neutral") || Config.isV330Model()) {
            return 20;
        }
        if (Build.BOARD.equals("DJ062")) {
            return 7;
        }
        if (Config.IsVersionType(Config.VERSION_YAESU)) {
            return 15;
        }
        if (Config.IsVersionType(Config.VERSION_TYT_IP66) || Build.MODEL.equals("PNC460")) {
            return 5;
        }
        return Config.getMaxRecordVolume();
    }

    /**
     * The if-else chain lets the first true condition set the value; the initial 10 is always
     * overwritten, since the first branch sets 10 and the final else gives 8. Example: a Unipro
     * normal build whose model is IP-3588S fails the third branch's model exclusion and reaches
     * the branch that gives 2. The chosen value is logged under TAG before return.
     */
    public static int getDefaultPromptVolume() {
        int defaultVolume = 10;
        if (Config.VersionType == Config.VERSION_sy || Config.isNextelVersion() || Build.BOARD.equals("DJ062") || Config.VersionType == Config.VERSION_zfy_JYG7 || Config.VersionType == Config.VERSION_zfy_JYG6 || Build.MODEL.equals("e690") || Config.IsVersionType(Config.Version_hearclearPTT) || Config.IsVersionType(Config.VERSION_DComPTT)) {
            defaultVolume = 10;
        } else if (Build.BOARD.equals("DJ072G") || Build.MODEL.equals("GP-588")) {
            defaultVolume = 3;
        } else if (Config.IsUniproNormalVersion() && !Build.MODEL.equals("IP-3588S") && !Build.MODEL.equals("GP-588")) {
            defaultVolume = 4;
        } else if (Build.BOARD.equals("DJ016") || Config.IsVersionType(Config.VERSION_Q603)) {
            defaultVolume = 5;
        } else if (Config.VersionType == Config.VERSION_lg || Build.MODEL.equals("IP-3588S")) {
            defaultVolume = 2;
        } else if (Config.VersionType == Config.VERSION_huafei || Config.VersionType == Config.VERSION_huafei2 || Config.VersionType == Config.VERSION_t5) {
            defaultVolume = 5;
        } else if (Build.BOARD.equals("DJ018") || Build.BOARD.equals("DJ017") || Build.BOARD.equals("DJ035") || Config.VersionType == Config.Version_sw || Build.BOARD.equals("DJ061")) {
            defaultVolume = 4;
        } else if (Config.isYiLianVersion() || Build.MODEL.equals("Q-3588S") || Build.MODEL.equals("PoC-D22e")) {
            defaultVolume = 6;
        } else if (Build.BOARD.equals("DJ068")) {
            defaultVolume = 4;
        } else if (Config.VersionType == Config.VERSION_Anguxin) {
            defaultVolume = 5;
        } else if (Config.isToooairVersion()) {
            defaultVolume = 10;
        } else if (Build.MODEL.equals("SHX9400") || Build.MODEL.equals("T3801")) {
            defaultVolume = 4;
        } else if (Config.IsVersionType(Config.VERSION_T570) || Config.isVP760Version()) {
            defaultVolume = 7;
        } else {
            defaultVolume = 8;
        }
        Log.i(TAG, "defaultVolume:" + defaultVolume);
        return defaultVolume;
    }

    /**
     * 720 (PreferredResolution_Other) for two builds, 240 for three other checks, otherwise 480
     * (PreferredResolution_VideoCall).
     */
    public static int getDefaultVideoCallResolution() {
        if (Config.isToooairVersion() || Build.MODEL.equals("W33")) {
            return PreferredResolution_Other;
        } else if (Config.isT706Device() || Config.IsVersionType(Config.VERSION_N60) || Config.VersionType == Config.VERSION_Anguxin) {
            return 240;
        } else {
            return PreferredResolution_VideoCall;
        }
    }

    /**
     * Priority: listed builds get 720, then 240, then 480 when AndroidUtil.isMSM8909Cpu() or the
     * following version and helmet checks hold, then 1080 for two models, else 720.
     */
    public static int getDefaultVideoUploadResolution() {
        if (Config.isToooairVersion() || Build.MODEL.equals("S3711") || Build.MODEL.equals("W33")) {
            return PreferredResolution_Other;
        } else if (Config.isT706Device() || Config.IsVersionType(Config.VERSION_N60)) {
            return 240;
        } else {
            if (AndroidUtil.isMSM8909Cpu()) {
                return PreferredResolution_VideoCall;
            } else if (Config.VersionType == Config.VERSION_ZIVER || Config.isUnionHelmetDevice()) {
                return PreferredResolution_VideoCall;
            } else {
                if (Config.isW7FlashModel() || Config.isDSJP2CModel()) {
                    return 1080;
                }
                return PreferredResolution_Other;
            }
        }
    }

    /**
     * Same ladder as getDefaultVideoUploadResolution except that two more builds reach 1080, so
     * those builds record at 1080 while uploading at 720 by default.
     */
    public static int getDefaultVideoRecordResolution() {
        if (Config.isToooairVersion() || Build.MODEL.equals("S3711") || Build.MODEL.equals("W33")) {
            return PreferredResolution_Other;
        } else if (Config.isT706Device() || Config.IsVersionType(Config.VERSION_N60)) {
            return 240;
        } else {
            if (AndroidUtil.isMSM8909Cpu()) {
                return PreferredResolution_VideoCall;
            } else if (Config.VersionType == Config.VERSION_ZIVER || Config.isUnionHelmetDevice()) {
                return PreferredResolution_VideoCall;
            } else {
                if (Config.isW7FlashModel() || Config.isDSJP2CModel() || Config.IsVersionType(Config.VERSION_Zfy_VT988E) || Build.MODEL.equals("VT680Q")) {
                    return 1080;
                }
                return PreferredResolution_Other;
            }
        }
    }

    public static boolean getDefaultAutoPatrol() {
        return Config.VersionType == Config.VERSION_huafei;
    }

    public static boolean getDefaultSaveAudioLocal() {
        return Config.VersionType == Config.VERSION_L5 || Config.isToooairVersion();
    }

    /**
     * First match wins: 2, then 4, then 1 for three separate checks, and 0 for every other build.
     */
    public static int getDefaultPTTLimitTime() {
        if (Config.VersionType == Config.VERSION_h6 || Config.isToooairVersion()) {
            return 2;
        }
        if (Config.IsRedPTTVersion()) {
            return 4;
        }
        if (Config.IsVersionType(Config.Version_SIGMA)) {
            return 1;
        }
        if (Config.IsVersionType(Config.VERSION_YAESU)) {
            return 1;
        }
        if (Config.isVP760Version()) {
            return 1;
        }
        return 0;
    }

    /**
     * Boxed Integer 3 for every build.
     */
    public static Integer getDefautlIFrameInterval() {
        return 3;
    }

    /**
     * Returned as Object, so callers receive a boxed Integer. The first list gives 1 and both
     * remaining paths give 0, so every other build gets 0; these match AudioSource_NoiseReduction
     * and AudioSource_Normal.
     */
    public static Object getDefaultAudioSource(Context context) {
        if (Config.VersionType == Config.VERSION_L5 || Config.isT706Device() || Config.IsVersionType(Config.VERSION_N60) || Build.MODEL.equals("PDC760") || Build.MODEL.equals("TD-M6") || Build.MODEL.equals("T2S") || Build.MODEL.equals("D511") || Build.MODEL.equals("H8") || Build.MODEL.startsWith("AUTOID") || Config.IsVersionType(Config.VERSION_Zfy_TianLongL310) || Config.IsVersionType(Config.Version_T100) || Build.MODEL.equals("CRUISE2 5G") || Config.isGP700Device() || Config.isGP700YModel() || Config.isVP760Version() || Config.IsVersionType(Config.VERSION_TDM6)) {
            return 1;
        }
        if (Config.isTYT88Device() || Config.isTalkpodDevice() || Config.VersionType == Config.Version_cd || Build.MODEL.equals("T3801") || AndroidUtil.isSmallScreen(context) || Config.isUniproDevice() || Config.isTE590Device() || Build.MODEL.equals("PoC-D22e") || Config.IsVersionType(Config.VERSION_CarStation) || Build.MODEL.equals("T780") || Config.VersionType == Config.VERSION_zfy_M520 || Config.IsVersionType(Config.VERSION_BlackBGNextel) || Config.IsVersionType(Config.VERSION_XTheEverything) || Build.MODEL.equals("i615") || Build.MODEL.equals("RS815D") || Build.MODEL.equals("RS805") || Config.IsVersionType(Config.VERSION_zfy_JYG7) || Build.MODEL.equals("Q878") || Build.MODEL.equals("PNC460") || Config.IsVersionType(Config.VERSION_JTKD)) {
            return 0;
        }
        return 0;
    }

    /**
     * First matching branch wins: 20, then 5, then 3 or 5 by board for one model, then 10 or 15
     * for the later checks; anything unmatched gets 10. A build matching an early list keeps that
     * value even if its model appears again further down.
     */
    public static int getDefaultVideoVolume() {
        if (Config.isToooairVersion() || Config.VersionType == Config.VERSION_zfy_JYG7 || Config.VersionType == Config.VERSION_zfy_JYG6) {
            return 20;
        }
        if (Config.isUnionHelmetDevice() || Config.IsVersionType(Config.VERSION_zfy_evdenor_HYTV5A1) || Build.MODEL.equals("PL07") || Build.MODEL.equals("D511") || Build.MODEL.startsWith("AUTOID") || Config.IsVersionType(Config.VERSION_PocD32) || Config.IsVersionType(Config.VERSION_Fangzoushi) || Build.MODEL.equals("G16-Ex")) {
            Log.i(TAG, "getDefaultVideoVolume:5");
            return 5;
        }
        if (Build.MODEL.equals("3288T")) {
            Log.i(TAG, "getDefaultVideoVolume:15");
            if (Build.BOARD.equals("Freeme")) {
                return 5;
            }
            return 3;
        }
        if (Config.isUniproDevice() || Build.MODEL.equals("T20")) {
            return 10;
        }
        if (Build.MODEL.equals("PL07")) {
            return 3;
        }
        if (Config.VersionType == Config.VERSION_zfy_vt980 || Config.VersionType == Config.Version_zfy_vt980M || Config.isTYT88Device() || Config.isTYT98Version()) {
            return 10;
        }
        if (Build.MODEL.equals("T2S")) {
            return 10;
        }
        if (Build.MODEL.equals("CRUISE2 5G")) {
            return 15;
        }
        return 10;
    }

    /**
     * Maps AudioFormat_WAV to ".wav" and AudioFormat_AAC to ".aac"; any other number, such as 0,
     * also gets ".wav".
     */
    public static String getAudioSuffix(int formatType) {
        if (formatType == AudioFormat_WAV) {
            return ".wav";
        } else if (formatType == AudioFormat_AAC) {
            return ".aac";
        } else {
            return ".wav";
        }
    }

    /**
     * Menu index 1 for the DJ016 board or the TrackQuery version, 0 otherwise.
     */
    public static int getDefaultMenu() {
        if (Build.BOARD.equals("DJ016") || Config.IsVersionType(Config.VERSION_TrackQuery)) {
            return 1;
        }
        return 0;
    }

    /**
     * High level for the listed builds, Middle for all others; VideoBitrateLevel_Low is never a
     * default.
     */
    public static int getDefaultVideoBitrateLevel() {
        if (Config.VersionType == Config.VERSION_ZIVER || Config.isFangyuanVersion() || Build.MODEL.equals("T8L") || Build.MODEL.equals("DSJ-A1") || Build.MODEL.equals("DSJ-TSP26A1") || Config.IsVersionType(Config.VERSION_zfy_J1Plus) || Config.IsVersionType(Config.VERSION_Boxchip_Z1) || Config.IsVersionType(Config.VERSION_zfy_evdenor) || Build.MODEL.equals("DSJ-HIS50A1") || Build.MODEL.equals("T400") || Build.MODEL.equals("EC800") || Build.MODEL.equals("G1B")) {
            return VideoBitrateLevel_High;
        }
        return VideoBitrateLevel_Middle;
    }

    /**
     * Separate list from getDefaultVideoBitrateLevel, so a build can default to High for the local
     * stream and Middle for the uploaded one, or the reverse.
     */
    public static int getDefaultVideoLocaleBitrateLevel() {
        if (Config.isFangyuanVersion() || Build.MODEL.equals("T400") || Build.MODEL.equals("P326") || Build.MODEL.equals("DSJ-TSP26A1") || Config.IsVersionType(Config.VERSION_Boxchip_Z1) || Build.MODEL.equals("C240") || Build.MODEL.equals("G1B")) {
            return VideoBitrateLevel_High;
        }
        return VideoBitrateLevel_Middle;
    }

    /**
     * No POC log output for four listed models and families; output for all others.
     */
    public static int getDefaultPocLogType() {
        if (Build.MODEL.equals("PNC460") || Build.MODEL.equals("EDA52") || Config.isGP700YModel() || Config.isGP700Device()) {
            return LogType_NO;
        } else {
            return LogType_OUT;
        }
    }

    /**
     * Logging off only for the no-log version type.
     */
    public static int getDefaultSystemLogType() {
        if (Config.VersionType == Config.VERSION_Normal_NoLog) {
            return LogType_NO;
        } else {
            return LogType_OUT;
        }
    }

    /**
     * False for the listed builds; every other build, Zfy versions included, gets true.
     */
    public static boolean getDefaultDoubleCodeStreams() {
        if (Config.isFangyuanVersion() || Build.MODEL.equals("3288T") || Build.MODEL.equals("W33") || Build.MODEL.equals("L283") || Build.MODEL.equals("EC800") || Config.isZfyYiYunDevice() || Build.MODEL.equals("PL07")) {
            return false;
        }
        Config.IsZfyVersion();
        return true;
    }

    /**
     * The watermark default and the next frame-rate default both key on
     * Config.isFangyuanVersion().
     */
    public static boolean getDefaultAddWatermark() {
        return !Config.isFangyuanVersion();
    }

    /**
     * 24 for that version, 30 for every other build.
     */
    public static int getDefaultMaxVideoFrameRate() {
        if (Config.isFangyuanVersion()) {
            return 24;
        }
        return 30;
    }

    /**
     * True for the fall detection version type or one model.
     */
    public static boolean getDefaultFallDetection() {
        return Config.VersionType == Config.Version_FallDetection || Build.MODEL.equals("H1");
    }

    /**
     * 30 for two version types, 15 for one model, 45 otherwise; the version check wins if both
     * match.
     */
    public static int getDefaultFallDetectionAngle() {
        if (Config.VersionType == Config.VERSION_zfy_vt980 || Config.VersionType == Config.Version_zfy_vt980M) {
            return 30;
        }
        if (Build.MODEL.equals("H1")) {
            return 15;
        }
        return 45;
    }

    /**
     * 30 for three version types, 10 for one model, 15 otherwise.
     */
    public static int getDefaultFallDetectionTime() {
        if (Config.VersionType == Config.VERSION_VT880 || Config.VersionType == Config.VERSION_zfy_vt980 || Config.VersionType == Config.Version_zfy_vt980M) {
            return 30;
        }
        if (Build.MODEL.equals("H1")) {
            return 10;
        }
        return 15;
    }

    /**
     * Low battery threshold 5, 10 or 15 by the first check that matches.
     */
    public static int getDefaultLowBatteryValue() {
        if (Config.VersionType == Config.VERSION_nanfeng) {
            return 5;
        }
        if (Config.IsT522ADevice()) {
            return 10;
        }
        return 15;
    }

    /**
     * True unless one of five exclusions matches.
     */
    public static boolean getDefaultKeepScreenOnWhenVideo() {
        return !Config.isFangyuanVersion() && !Config.isW7FlashModel() && !Build.MODEL.equals("VT680Q") && !Config.IsVersionType(Config.VERSION_Zfy_VT988E) && !Config.isDSJP2CModel();
    }

    /**
     * Unipro devices get false before the inclusion list is tested, even if they also match it.
     */
    public static boolean getDefaultEnableSleep() {
        if (Config.isUniproDevice()) {
            return false;
        }
        return Config.VersionType == Config.VERSION_lg || Config.isToooairVersion() || Build.MODEL.equals("LB01") || Config.VersionType == Config.VERSION_watch || Config.VersionType == Config.VERSION_watch_position || Config.IsVersionType(Config.VERSION_JTKD) || Build.MODEL.equals("F2-4") || Config.isQ3288TDevice() || Build.MODEL.equals("P8700") || Build.MODEL.equals("T8") || Config.isQuanShengMaxDevice() || Config.IsVersionType(Config.VERSION_Q603);
    }

    /**
     * False for every build.
     */
    public static boolean getDefaultReverseGeoCode() {
        Config.addWatermarkLocation();
        return false;
    }

    /**
     * 300 for one model family, 500 otherwise; getDefaultZFYMinStorageCache uses the same values.
     */
    public static int getDefaultZFYMinStorage() {
        if (Config.isDSJP2CModel()) {
            return 300;
        }
        return 500;
    }

    public static int getDefaultZFYMinStorageCache() {
        if (Config.isDSJP2CModel()) {
            return 300;
        }
        return 500;
    }

    /**
     * 0 for one version type, 100 for two device checks, 500 otherwise.
     */
    public static int getDefaultNormalMinStorageCache() {
        if (Config.IsVersionType(Config.VERSION_JTKD)) {
            return 0;
        }
        if (Config.isGP700Device() || Config.isGP700YModel()) {
            return 100;
        }
        return 500;
    }

    /**
     * 13312 equals 13 × 1024; the second branch gives exactly 1024, and other builds get 500.
     */
    public static int getDefaultNormalMinStorage() {
        if (Config.IsVersionType(Config.VERSION_JTKD)) {
            return 13312;
        }
        if (Config.isVP760Version()) {
            return 1024;
        }
        return 500;
    }

    /**
     * Checks both VersionType and ChildVersionType in the third branch, so a build whose child
     * version type matches also gets 20.
     */
    public static int getDefaultBluetoothLoudnessEnhance() {
        if (Build.MODEL.equals("N33") || Config.isSHX6900Devices()) {
            return 20;
        }
        if (Config.VersionType == Config.VERSION_WLT || Build.MODEL.equals("SC2")) {
            return 30;
        }
        if (Config.VersionType == Config.VERSION_BluetoothLoudness || Config.ChildVersionType == Config.VERSION_BluetoothLoudness) {
            return 20;
        }
        return 0;
    }

    /**
     * 5000 for one board, 1000 elsewhere.
     */
    public static int getDefaultMaxMessageCount() {
        if (Build.BOARD.equals("DJ015")) {
            return 5000;
        } else {
            return 1000;
        }
    }

    /**
     * True only on builds matched by isSTDevice; every other build gets false.
     */
    public static boolean getDefaultEnableBaiduTTS() {
        if (isSTDevice()) {
            return true;
        }
        Config.IsPeakPTTVersion();
        return false;
    }

    /**
     * True from API level 23 (Android 6.0) upward.
     */
    public static boolean getDefaultEnableAsynchronousMediacodecMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 15 for one version type, 0 for the rest.
     */
    public static int getDefaultVideoIFrameInterval() {
        if (Config.VersionType == Config.VERSION_fl_spddt) {
            return 15;
        }
        return 0;
    }

    /**
     * False below API level 19 (KitKat), true from 19 on for every build.
     */
    public static boolean getDefaultEnableDynamicIFrame() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }
        Config.isFangyuanVersion();
        return true;
    }

    /**
     * Only one version type defaults to sending files.
     */
    public static boolean getDefaultEnableSendFile() {
        if (Config.IsVersionType(Config.VERSION_T570)) {
            return true;
        }
        return false;
    }

    /**
     * 900000 is three times the 300000 default and 120000 is two fifths of it.
     */
    public static int getDefaultVoiceLowBatteryIntervalTime() {
        if (Config.VersionType == Config.VERSION_nanfeng) {
            return 900000;
        }
        if (Build.BOARD.equals("DJ068")) {
            return 120000;
        }
        return 300000;
    }

    /**
     * True for five version types compared by exact VersionType.
     */
    public static boolean getDefaultForce2SHeartTime() {
        return Config.VersionType == Config.VERSION_puxing_en_2sheart || Config.VersionType == Config.VERSION_puxing_2sheart || Config.VersionType == Config.VERSION_puxing_en2_2sheart || Config.VersionType == Config.VERSION_puxing_sos_2sheart || Config.VersionType == Config.VERSION_Normal_2sheart;
    }

    /**
     * One version type is pinned to landscape. Others follow the stored AutomaticRotation value,
     * defaulting to getDefaultAutomaticRotation: true gives SCREEN_ORIENTATION_UNSPECIFIED so the
     * system chooses, false gives SCREEN_ORIENTATION_NOSENSOR, which ignores the orientation
     * sensor.
     */
    public static int getDefaultScreenOrientation(Context context) {
        if (Config.VersionType == Config.VERSION_Fangzoushi) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        if (AndroidUtil.loadSharedPreferences(context, AutomaticRotation, Constant.getDefaultAutomaticRotation())) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } else {
            return ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;
        }
    }

    public static int getDefaultPatrolType() {
        // Sign patrol for five version types and two device checks, task patrol for the rest.
        if (Config.VersionType == Config.VERSION_Inrico_T199
                || Config.VersionType == Config.VERSION_Inrico_T196
                || Config.VersionType == Config.VERSION_Inrico_T199_Gps
                || Config.VersionType == Config.VERSION_kirisun_T60
                || Config.VersionType == Config.Version_Inrico_T529A
                || Config.isTE390Device() || Config.isNoScreenDevice()
        ) {
            return PatrolType_Sign;
        } else {
            return PatrolType_Task;
        }
    }

    /**
     * Keyboard filtering for special screens and simple views, and for small screens unless one of
     * three device families matches; the rest get the edit-text filter.
     */
    public static int getDefaultFilterType(Activity activity) {
        if (Config.isSpecialScreen() || Config.isSimpleViewVersion()) {
            return FilterType_Keyboard;
        }
        if (AndroidUtil.isSmallScreen(activity) && !Config.IsRedPTTVersion() && !Config.isTYT88Device() && !Config.isTalkpodDevice()) {
            return FilterType_Keyboard;
        }
        return FilterType_EditText;
    }

    /**
     * 2 for three builds, 0 otherwise.
     */
    public static int getDefaultNightVision() {
        if (Config.isToooairVersion() || Build.MODEL.equals("A19S") || Build.MODEL.equals("DL10")) {
            return 2;
        }
        return 0;
    }

    /**
     * On for every build except one version type.
     */
    public static boolean getDefaultEnableWebRtcAecm() {
        return Config.VersionType != Config.VERSION_Fangzoushi;
    }

    /**
     * 15 for one model, 20 otherwise; that model's getDefaultVideoVolume of 3 or 5 stays under
     * this.
     */
    public static int getDefaultMaxVideoVolume() {
        if (Build.MODEL.equals("3288T")) {
            return 15;
        }
        return 20;
    }

    /**
     * True unless the screen is small, but Zfy versions and one more version keep it on small
     * screens.
     */
    public static boolean getDefaultEnableAudioChat(Context context) {
        return !AndroidUtil.isSmallScreen(context) || Config.IsZfyVersion() || Config.IsVersionType(Config.Version_CommzPTTPro);
    }

    /**
     * On for two models, one board and two version types.
     */
    public static boolean getDefaultKeepScreenOnAllTime() {
        return Build.MODEL.equals("A7") || Config.VersionType == Config.Version_G715 || Config.VersionType == Config.VERSION_ZIVER || Build.BOARD.equals("DJ081");
    }

    /**
     * Geographic location for one version type, latitude and longitude for the rest.
     */
    public static int getDefaultWatermarkLocation() {
        if (Config.VersionType == Config.VERSION_ZIVER) {
            return WatermarkLocation_GeographicLocation;
        }
        return WatermarkLocation_LatitudeAndLongitude;
    }

    /**
     * True for the listed version checks, including any Zfy version.
     */
    public static boolean getDefaultEnableH265() {
        return Config.VersionType == Config.VERSION_Chenyida_PR1 || Config.VersionType == Config.VERSION_Chenyida_PR2 || Config.IsVersionType(Config.VERSION_zfy_JYG7) || Config.IsZfyVersion() || Config.IsVersionType(Config.VERSION_zfy_evdenor) || Config.IsVersionType(Config.VERSION_zfy_J1Plus);
    }

    /**
     * Vibration on receive defaults on for one version type.
     */
    public static boolean getDefaultReceiveVibration() {
        return Config.VersionType == Config.VERSION_Corrservic;
    }

    /**
     * First match wins, with Config.AllAudioLoudnessEnhance() ranked below the three model and
     * device checks; a build with only that flag gets a default of 20 from
     * getDefaultLoudnessEnhance and a maximum of 50 here. Build.DEVICE is compared in the third
     * branch.
     */
    public static int getDefaultMaxLoudnessEnhance() {
        if (Build.MODEL.equals("e320") || Config.IsVersionType(Config.VERSION_YAESU)) {
            return 25;
        }
        if (Config.VersionType == Config.Version_cd) {
            return 9;
        }
        if (Build.DEVICE.equals("X1") || Build.DEVICE.equals("Z3")) {
            return 30;
        }
        if (Config.AllAudioLoudnessEnhance()) {
            return 50;
        }
        if (Config.IsVersionType(Config.VERSION_JTKD) || Config.IsVersionType(Config.Version_zfy_I9)) {
            return 40;
        }
        if (Build.MODEL.equals("EDA52")) {
            return 100;
        }
        return 20;
    }

    /**
     * True only for one version type.
     */
    public static boolean getDefaultHangUpGroup() {
        return Config.VersionType == Config.VERSION_Yudongjianyu;
    }

    /**
     * && binds tighter than ||, so this is one version type, or VERSION_VT880 whose child version
     * type is Version_CommzPTTPro.
     */
    public static boolean getDefaultEnableCallPhone() {
        return Config.VersionType == Config.VERSION_Yudongjianyu || Config.VersionType == Config.VERSION_VT880 && Config.ChildVersionType == Config.Version_CommzPTTPro;
    }

    /**
     * Also the fallback used by getDefaultScreenOrientation when AutomaticRotation is unset.
     */
    public static boolean getDefaultAutomaticRotation() {
        return Config.isToooairVersion() || Config.VersionType == Config.VERSION_Lidercom;
    }

    /**
     * Boxed Integer: alarm type for one model and one device family, success type otherwise.
     */
    public static Integer getDefaultSendSOSAlarmType() {
        if (Build.MODEL.equals("T3801") || Config.isMytetraDevices()) {
            return SendSOSAlarmType_Alarm;
        }
        return SendSOSAlarmType_Success;
    }

    /**
     * True for two version checks.
     */
    public static boolean getDefaultShowSpeakerGroupName() {
        return Config.VersionType == Config.VERSION_Yudongjianyu || Config.IsVersionType(Config.VERSION_spender);
    }

    /**
     * True for one version type only.
     */
    public static boolean getDefaultEnableMediaRecorder() {
        return Config.VersionType == Config.Version_zfy_vt980M;
    }

    /**
     * Checks the main and the child version type, so either match returns the ssl-scheme broker;
     * every other build gets the tcp one.
     */
    public static String getDefaultMqttUrl() {
        if (Config.VersionType == Config.VERSION_Mqtt_Evdenor || Config.ChildVersionType == Config.VERSION_Mqtt_Evdenor) {
            return "ssl://broker.example:8443";
        }
        return "tcp://203.0.113.16:11883";
    }

    /**
     * Same condition as the 30 branch of getDefaultBluetoothLoudnessEnhance, so those builds
     * default to their maximum; others have a maximum of 20 and a default of 0 or 20.
     */
    public static int getDefaultMaxBluetoothLoudnessEnhance() {
        if (Config.VersionType == Config.VERSION_WLT || Build.MODEL.equals("SC2")) {
            return 30;
        }
        return 20;
    }

    /**
     * Exclusions are tested first, so a build in both lists gets false.
     */
    public static boolean getDefaultEnableWebRtcAgc() {
        if (Config.isJyZfyX6() || Build.MODEL.equals("VT680Q") || Config.IsVersionType(Config.VERSION_Zfy_VT988E) || Build.BOARD.equals("DJ072G") || Build.MODEL.equals("B8900")) {
            return false;
        }
        return Build.MODEL.equals("T2S") || Build.MODEL.equals("MD7500") || Config.isV69Device() || Config.IsVersionType(Config.VERSION_PocD32);
    }

    /**
     * True only on one model; the separately named getDefaultEnableWebRtcVad below differs in
     * letter case and returns false for every build, so check which one a caller uses.
     */
    public static boolean getDefaultEnableWebRtcVAD() {
        if (Build.MODEL.equals("T2S")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 12 for two version types; -1 for every other build.
     */
    public static int getDefaultVolumeWhenVideo() {
        if (Config.VersionType == Config.VERSION_zfy_vt980 || Config.VersionType == Config.Version_zfy_vt980M) {
            return 12;
        }
        return -1;
    }

    /**
     * True when AndroidUtil.isBigScreen says the screen is big.
     */
    public static boolean getDefaultEnableFence(Activity activity) {
        if (AndroidUtil.isBigScreen(activity)) {
            return true;
        }
        return false;
    }

    /**
     * True for the listed version and model checks.
     */
    public static boolean getDefaultEnableAddBuddy() {
        return Config.isNextelVersion() || Build.MODEL.equals("i615") || Config.IsVersionType(Config.VERSION_NEXRAD) || Config.IsVersionType(Config.VERSION_spender) || Config.IsVersionType(Config.VERSION_POCPTT) || Config.IsVersionType(Config.VERSION_Rammas) || Config.IsVersionType(Config.VERSION_BlackFonPTT);
    }

    public static boolean getDefaultEnableChangePassword() {
        return Config.isNextelVersion() || Config.IsVersionType(Config.VERSION_BlackFonPTT);
    }

    /**
     * On unless one version type or one model matches.
     */
    public static boolean getDefaultLowBatteryAlerts() {
        return !Config.IsVersionType(Config.VERSION_ZIVER) && !Build.MODEL.equals("V67");
    }

    /**
     * 0 for the RedPTT check, 1 for one version type, 0 for all others.
     */
    public static int getDefaultAutoReturnDefaultGroup() {
        if (Config.IsRedPTTVersion()) {
            return 0;
        }
        if (Config.IsVersionType(Config.VERSION_BlackFonPTT)) {
            return 1;
        }
        if (Config.IsRedPTTVersion()) {
            return 2;
        }
        return 0;
    }

    /**
     * && binds tighter than ||, so Tianlong devices qualify only outside the Toooair version,
     * while the other two terms qualify on their own.
     */
    public static boolean getDefaultAutoVideoRecord() {
        return Config.isTianlongDevice() && !Config.isToooairVersion() || Config.VersionType == Config.VERSION_zfy_evdenor || Config.isZfyH6A1Device();
    }

    public static boolean isShowIRSwitch() {
        return Config.IsVersionType(Config.VERSION_zfy_J1Plus);
    }

    /**
     * Language_TR (18) for two version checks, otherwise Language_System (0).
     */
    public static int getDefaultLanguage() {
        if (Config.IsVersionType(Config.VERSION_DongAng) || Config.IsVersionType(Config.Version_TurkishLanguage)) {
            return Language_TR;
        }
        return Language_System;
    }

    public static boolean getDefaultReceiveFallAlarm() {
        return Config.IsVersionType(Config.Version_CommzPTTPro) || Config.IsVersionType(Config.VERSION_AnzusTechPTT) || Config.IsVersionType(Config.VERSION_Syco);
    }

    /**
     * Returns LocationMode_Baidu (1), LocationMode_GPS (2) or LocationMode_Base (0), the first
     * match winning.
     */
    public static int getDefaultLocationMode() {
        if (Config.IsVersionType(Config.VERSION_ZIVER) || Config.IsVersionType(Config.VERSION_Q603) || Config.IsVersionType(Config.Version_T100) || Build.MODEL.equals("T8") || Build.MODEL.equals("F2-4")) {
            return Constant.LocationMode_Baidu;
        } else if (Build.MODEL.equals("Q-3588S")) {
            return Constant.LocationMode_GPS;
        } else {
            return Constant.LocationMode_Base;
        }
    }

    /**
     * The getDefaultOfflineRecording term takes that method's default, which is false; the listed
     * checks choose the POC level and the rest get broadcast.
     */
    public static int getDefaultVoicePlayLevel() {
        if (Config.IsVersionType(Config.Version_TaskReminder) || Config.IsVersionType(Config.Version_HOMTRAK) || Config.IsVersionType(Config.VERSION_normal_function) || getDefaultOfflineRecording() || Config.isGP700Device() || Config.isGP700YModel() || Build.MODEL.equals("T320")) {
            return VoicePlayLevel_Poc;
        } else {
            return VoicePlayLevel_BroadCast;
        }
    }

    /**
     * Fixed address strings for listed version types, checked top to bottom; any other build gets
     * null, which callers must handle. The value is logged before return.
     */
    public static String getDefaultStaticIp() {
        String ip = null;
        if (Config.VersionType == Config.VERSION_puxing_fl || Config.VersionType == Config.VERSION_zfy_klx_M9_fl || Config.VersionType == Config.VERSION_zfy_fl || Config.VersionType == Config.VERSION_fl_spddt || Config.VersionType == Config.Version_fl_spddt_bukongqiu || Config.VersionType == Config.Version_fl_spddt_notautostart || Build.MODEL.equals("ZZD ZX") || Config.VersionType == Config.VERSION_TYT98_FL) {
            ip = "192.168.99.99";
        } else if (Config.VersionType == Config.Version_fcg) {
            ip = "203.0.113.11";
        } else if (Config.VersionType == Config.VERSION_jzga || Config.ChildVersionType == Config.VERSION_jzga) {
            ip = "203.0.113.12";
        } else if (Config.VersionType == Config.VERSION_zfy_panjin) {
            ip = "203.0.113.13";
        } else if (Config.VersionType == Config.VERSION_YAESU) {
            ip = "203.0.113.14";
        } else if (Config.IsVersionType(Config.VERSION_IASPTT)) {
            ip = "172.24.233.59";
        }
        Log.i("getDefaultStaticIp", ip);
        return ip;
    }

    /**
     * The first check is a substring match, so any model containing that text gets false; then API
     * levels above 26 give true, which leaves 26 itself to the final model check.
     */
    public static boolean getDefaultNetworkStatusPrompt() {
        if (Build.MODEL.contains("TELO_TE390")) {
            return false;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            return true;
        }
        return Build.MODEL.equals("L503");
    }

    /**
     * 1 for Halo versions, 0 otherwise.
     */
    public static int getDefaultMonitorResponseTime() {
        if (Config.IsHaloPTTVersion()) {
            return 1;
        }
        return 0;
    }

    /**
     * On unless one of two version types or one model matches.
     */
    public static boolean getDefaultNeedLimitLocalFileMemory() {
        return !Config.IsVersionType(Config.VERSION_zfy_fangyuan) && !Config.IsVersionType(Config.VERSION_zfy_fangyuan_ptt) && !Config.isDSJP2CModel();
    }

    /**
     * True only for one version type.
     */
    public static boolean getDefaultRequestOrderDelay() {
        if (Config.IsVersionType(Config.VERSION_PTTCar_Delay3S_Request)) {
            return true;
        }
        return false;
    }

    /**
     * True unless one of three models or one version type matches.
     */
    public static boolean getDefaultLimitVideoResolution() {
        return !Build.MODEL.equals("A19S") && !Build.MODEL.equals("DL10") && !Build.MODEL.equals("3288T") && !Config.IsVersionType(Config.VERSION_Zfy_DSJF1E);
    }

    /**
     * 60 for one version type, 0 for others.
     */
    public static int getDefaultStartUpDelayTime() {
        if (Config.IsVersionType(Config.VERSION_qpatch)) {
            return 60;
        }
        return 0;
    }

    /**
     * The forced upload default and the auto upload default below both key on the same version
     * type.
     */
    public static boolean getDefaultEnableForceUpload() {
        return Config.VersionType == Config.VERSION_ZIVER;
    }

    /**
     * AutoUploadFile_Upload (1) for that version, AutoUploadFile_NotUpload (0) otherwise.
     */
    public static int getDefaultAutoUploadFile() {
        if (Config.VersionType == Config.VERSION_ZIVER) {
            return AutoUploadFile_Upload;
        }
        return AutoUploadFile_NotUpload;
    }

    /**
     * Uses the enum's ordinal, so reordering the values of Apm.AECM_RoutingMode changes the number
     * stored as the default.
     */
    public static int getDefaultAECMLevel() {
        return Apm.AECM_RoutingMode.LoudSpeakerphone.ordinal();
    }

    /**
     * True only for one model.
     */
    public static boolean getDefaultUDiskMode() {
        if (Build.MODEL.equals("VT680Q")) {
            return true;
        }
        return false;
    }

    /**
     * Returns the same fixed address whatever the country index.
     */
    public static String getDefaultChatIp(Context context) {
        CountryMap.getCountry().isChina(PocService.getCountryIndex(context));
        return "203.0.113.15";
    }

    /**
     * Returns the same fixed address and port whatever the country index.
     */
    public static String getDefaultWorkfolwUrl(Context context) {
        CountryMap.getCountry().isChina(PocService.getCountryIndex(context));
        return "http://203.0.113.15:8899";
    }

    /**
     * True only for one version type.
     */
    public static boolean getDefaultEnableStepCounter() {
        return Config.VersionType == Config.VERSION_Tongliang;
    }

    /**
     * A fixed account name for one version type; null for every other build.
     */
    public static String getDefaultProxyAccount() {
        if (Config.IsVersionType(Config.VERSION_NEXRAD)) {
            return "proxyaccount";
        } else {
            return null;
        }
    }

    /**
     * This and the next two clickable defaults are false for the same single version check.
     */
    public static boolean getDefaultSavePowerClickable() {
        return !Config.IsVersionType(Config.VERSION_NEXRAD);
    }

    public static boolean getDefaultAdaptiveDecodingClickable() {
        return !Config.IsVersionType(Config.VERSION_NEXRAD);
    }

    public static boolean getDefaultSpeexClickable() {
        return !Config.IsVersionType(Config.VERSION_NEXRAD);
    }

    /**
     * Compares the app_name string resource with "PTT"; getString resolves for the current locale,
     * so a translated app_name changes the result from 2 to 0.
     */
    public static int getDefaultTimingReminderMode(Context context) {
        boolean isXSH = context.getString(R.string.app_name).equals("PTT");
        if (isXSH) {
            return 2;
        }
        return 0;
    }

    /**
     * 100 for one version type, 5000 otherwise.
     */
    public static int getDefaultLimitVideoTrafficSize() {
        if (Config.IsVersionType(Config.VERSION_VersaNet)) {
            return 100;
        }
        return 5000;
    }

    /**
     * On for simple-view versions and no-screen devices.
     */
    public static boolean getDefaultQuickEnterGroup() {
        return Config.isSimpleViewVersion() || Config.isNoScreenDevice();
    }

    /**
     * Fixed at 6 for every build.
     */
    public static int getDefaultAGCMLevel() {
        return 6;
    }

    public static int getDefaultAecDelay() {
        return 50;
    }

    public static int getDefaultAecmDelay() {
        return 250;
    }

    /**
     * First, second and third defaults of 3, 2 and 1 shrink by one per step.
     */
    public static int getDefaultAlarmTimeIntervalFirst() {
        return 3;
    }

    public static int getDefaultAlarmTimeIntervalSecond() {
        return 2;
    }

    public static int getDefaultAlarmTimeIntervalThird() {
        return 1;
    }

    /**
     * 32000 for an 8000 sample rate; any other rate, including 16000, 0 or a negative number, gets
     * 64000.
     */
    public static int getDefaultAudioBitRate(int sampleRate) {
        if (sampleRate == 8000) {
            return 32000;
        }
        return 64000;
    }

    public static boolean getDefaultAutoCallAfterReceiveOrder() {
        return false;
    }

    public static boolean getDefaultAutoDeleteAfterUploading() {
        return false;
    }

    /**
     * Fixed 300 for every build.
     */
    public static int getDefaultAutoExitAPPTime() {
        return 300;
    }

    public static boolean getDefaultAutoLogOff() {
        return true;
    }

    public static boolean getDefaultAutoPTT() {
        return false;
    }

    /**
     * Fixed 1000 for every build.
     */
    public static int getDefaultAutoPTTTimeAfterSpeak() {
        return 1000;
    }

    /**
     * Fixed 8 for every build.
     */
    public static int getDefaultAutoToMyPositionTime() {
        return 8;
    }

    public static int getDefaultAutomaticScreenOff() {
        return 0;
    }

    /**
     * Accuracy 50 and, below, a satellite count of 4 and an SNR of 30 are fixed for every build.
     */
    public static int getDefaultAvailableAccuracy() {
        return 50;
    }

    public static int getDefaultAvailableSatelliteCount() {
        return 4;
    }

    public static int getDefaultAvailableSatelliteSnr() {
        return 30;
    }

    /**
     * Float zero for every build.
     */
    public static float getDefaultBaseHeight() {
        return 0.0F;
    }

    /**
     * The bit-rate defaults return the static constants above, so changing a constant changes both
     * the field and every caller's default.
     */
    public static int getDefaultBitRateHigh1080P() {
        return BitRate_High_1080P;
    }

    public static int getDefaultBitRateHigh360P() {
        return BitRate_High_360P;
    }

    public static int getDefaultBitRateHigh480P() {
        return BitRate_High_480P;
    }

    public static int getDefaultBitRateHigh720P() {
        return BitRate_High_720P;
    }

    /**
     * Local defaults return the local ladder, twice the local Middle value at each resolution.
     */
    public static int getDefaultBitRateLocalHigh1080P() {
        return BitRate_Local_High_1080P;
    }

    public static int getDefaultBitRateLocalHigh360P() {
        return BitRate_Local_High_360P;
    }

    public static int getDefaultBitRateLocalHigh480P() {
        return BitRate_Local_High_480P;
    }

    public static int getDefaultBitRateLocalHigh720P() {
        return BitRate_Local_High_720P;
    }

    public static int getDefaultBitRateLocalMiddle1080P() {
        return BitRate_Local_Middle_1080P;
    }

    public static int getDefaultBitRateLocalMiddle360P() {
        return BitRate_Local_Middle_360P;
    }

    public static int getDefaultBitRateLocalMiddle480P() {
        return BitRate_Local_Middle_480P;
    }

    public static int getDefaultBitRateLocalMiddle720P() {
        return BitRate_Local_Middle_720P;
    }

    /**
     * Low defaults return the Low ladder, which tops out at 1350000 for 1080P.
     */
    public static int getDefaultBitRateLow1080P() {
        return BitRate_Low_1080P;
    }

    public static int getDefaultBitRateLow360P() {
        return BitRate_Low_360P;
    }

    public static int getDefaultBitRateLow480P() {
        return BitRate_Low_480P;
    }

    public static int getDefaultBitRateLow720P() {
        return BitRate_Low_720P;
    }

    public static int getDefaultBitRateMiddle1080P() {
        return BitRate_Middle_1080P;
    }

    public static int getDefaultBitRateMiddle360P() {
        return BitRate_Middle_360P;
    }

    public static int getDefaultBitRateMiddle480P() {
        return BitRate_Middle_480P;
    }

    public static int getDefaultBitRateMiddle720P() {
        return BitRate_Middle_720P;
    }

    /**
     * Fixed 10 for every build.
     */
    public static int getDefaultBuKongQiuSpeed() {
        return 10;
    }

    public static boolean getDefaultCanSendSOS() {
        return true;
    }

    /**
     * Maximum 300 and, below, minimum 60, so the default range is 60 to 300.
     */
    public static int getDefaultCarRolloverMax() {
        return 300;
    }

    public static int getDefaultCarRolloverMin() {
        return 60;
    }

    /**
     * The context is not read; the port is fixed for every build.
     */
    public static int getDefaultChatPort(Context context) {
        return 65006;
    }

    public static int getDefaultClimbingHeight() {
        return 50;
    }

    public static boolean getDefaultClosePTT() {
        return false;
    }

    public static boolean getDefaultCompassModeAfterReceiveOrder() {
        return false;
    }

    /**
     * Returns the local code 1.
     */
    public static int getDefaultDealerPasswordMode() {
        return DealearPasswordMode_Local;
    }

    /**
     * The dispatcher password and user defaults are null, so callers must handle an unset value.
     */
    public static String getDefaultDisPwd() {
        return null;
    }

    public static String getDefaultDisUser() {
        return null;
    }

    public static boolean getDefaultDisplaySoundMode() {
        return false;
    }

    public static boolean getDefaultEnable16KSampleRate() {
        return true;
    }

    public static boolean getDefaultEnableAACObjectLD() {
        return false;
    }

    public static boolean getDefaultEnableAcousticEchoCanceler() {
        return false;
    }

    public static boolean getDefaultEnableAecmWebRtcNs() {
        return true;
    }

    public static boolean getDefaultEnableAudioFEC() {
        return false;
    }

    public static boolean getDefaultEnableAutoReturnDefaultGroup() {
        return true;
    }

    public static boolean getDefaultEnableAutomaticGainControl() {
        return true;
    }

    public static boolean getDefaultEnableGetPhotoOnMessage() {
        return true;
    }

    public static boolean getDefaultEnableLocaleLog() {
        return false;
    }

    public static boolean getDefaultEnableLocation() {
        return true;
    }

    public static boolean getDefaultEnableMediaMuxer() {
        return true;
    }

    public static boolean getDefaultEnableNewAudioProtocol() {
        return true;
    }

    public static boolean getDefaultEnableNewMessageProtocol() {
        return true;
    }

    public static boolean getDefaultEnableNoiseSuppressor() {
        return true;
    }

    public static boolean getDefaultEnablePatrolRecord() {
        return true;
    }

    public static boolean getDefaultEnablePickPhotoOnMessage() {
        return false;
    }

    public static boolean getDefaultEnablePlay() {
        return true;
    }

    public static boolean getDefaultEnableQRCode() {
        return false;
    }

    public static boolean getDefaultEnableSaveLocalAudio() {
        return true;
    }

    public static boolean getDefaultEnableSetMonitorTime() {
        return false;
    }

    public static boolean getDefaultEnableSpeexWhenVideo() {
        return true;
    }

    public static boolean getDefaultEnableToast() {
        return true;
    }

    public static boolean getDefaultEnableVideoSound() {
        return true;
    }

    public static boolean getDefaultEnableVideoSync() {
        return true;
    }

    public static boolean getDefaultEnableVideoVad() {
        return false;
    }

    public static boolean getDefaultEnableWebRtcNs() {
        return true;
    }

    public static boolean getDefaultEnableWebRtcNsWhenPlay() {
        return false;
    }

    public static boolean getDefaultEnableWebRtcVad() {
        return false;
    }

    public static boolean getDefaultEnterSpeakerGroup() {
        return false;
    }

    /**
     * Head size 20 and a similarity float of 0.5 are fixed for every build.
     */
    public static int getDefaultFaceRecognitionHeadSize() {
        return 20;
    }

    public static float getDefaultFaceRecognitionSimilarity() {
        return 0.5F;
    }

    public static String getDefaultFenceColor() {
        return "#d81e06";
    }

    /**
     * Fixed port 7777; the patrol and picture ports below are 29996 and 29997, adjacent to each
     * other.
     */
    public static int getDefaultGPSServerPort() {
        return 7777;
    }

    public static int getDefaultHangUpGroupTime() {
        return 30;
    }

    /**
     * Fixed level 5 for every build.
     */
    public static int getDefaultHeartTimeLevel() {
        return 5;
    }

    public static boolean getDefaultHoldCpuWhenPatrol() {
        return true;
    }

    public static boolean getDefaultHotSpot() {
        return false;
    }

    public static boolean getDefaultIPTest() {
        return false;
    }

    /**
     * Fixed 4 for every build.
     */
    public static int getDefaultIndoorLocationInterval() {
        return 4;
    }

    public static int getDefaultKnobFunction() {
        return 0;
    }

    /**
     * 5000, the same number as getDefaultMaxMessageCount gives one board.
     */
    public static int getDefaultLimitShowVoiceMessageCount() {
        return 5000;
    }

    public static int getDefaultLimitVideoTrafficMode() {
        return 0;
    }

    /**
     * Fence and patrol event counts both default to 1000.
     */
    public static int getDefaultMaxFenceEventMessageCount() {
        return 1000;
    }

    /**
     * Fixed 15 for every build.
     */
    public static int getDefaultMaxInviteCount() {
        return 15;
    }

    public static int getDefaultMaxOrderCount() {
        return 10;
    }

    /**
     * Maximum and minimum countdown defaults are both 3, so the default range holds a single
     * value.
     */
    public static int getDefaultMaxOrderCountDownTime() {
        return 3;
    }

    /**
     * Fixed 100 for every build.
     */
    public static int getDefaultMaxOrderRecordCount() {
        return 100;
    }

    public static int getDefaultMaxPatrolEventMessageCount() {
        return 1000;
    }

    /**
     * Fixed 100 for every build.
     */
    public static int getDefaultMaxSendFileLength() {
        return 100;
    }

    /**
     * Fixed 200 for every build.
     */
    public static int getDefaultMaxVideoFrameWaitTime() {
        return 200;
    }

    public static int getDefaultMinOrderCountDownTime() {
        return 3;
    }

    /**
     * Fixed 10 for every build.
     */
    public static int getDefaultNotifyDropFrameValue() {
        return 10;
    }

    public static boolean getDefaultOfflineRecording() {
        return false;
    }

    public static int getDefaultOrderTimeout() {
        return 5;
    }

    public static boolean getDefaultOrientationEvent() {
        return false;
    }

    /**
     * 180000, a little under a third of the 600000 valid-GPS default below.
     */
    public static int getDefaultPatrolGpsTime() {
        return 180000;
    }

    public static int getDefaultPatrolServerPort() {
        return 29996;
    }

    public static int getDefaultPictureServerPort() {
        return 29997;
    }

    /**
     * Float 0.3 for every build.
     */
    public static float getDefaultPlayOrderSpeed() {
        return 0.3F;
    }

    public static String getDefaultPrivacyPolicyLink() {
        return "https://www.policy.example/PrivacyPolicy";
    }

    /**
     * Fixed 10 for every build.
     */
    public static int getDefaultReceiveVibrationTimes() {
        return 10;
    }

    /**
     * Fixed 300 for every build.
     */
    public static int getDefaultSaveWaitingOrderTime() {
        return 300;
    }

    public static int getDefaultSendAlarmDelayTime() {
        return 0;
    }

    /**
     * Fixed 600 for every build.
     */
    public static int getDefaultSendStepCountInterval() {
        return 600;
    }

    /**
     * Positive 8 here and negative 7 in the next method, so these values are signed.
     */
    public static int getDefaultServerTimeZoneCn() {
        return 8;
    }

    public static int getDefaultServerTimeZoneEn() {
        return -7;
    }

    public static boolean getDefaultSetSpkAddGroupName() {
        return false;
    }

    public static boolean getDefaultShowMapAfterReceiveOrder() {
        return false;
    }

    public static boolean getDefaultShowNearbyDriver() {
        return true;
    }

    public static boolean getDefaultShowOnlineUserlist() {
        return false;
    }

    public static boolean getDefaultShowPatrolPoint() {
        return true;
    }

    /**
     * The view argument is not read; the result is 20 for every build.
     */
    public static int getDefaultShowReceiveOrderDriverTime(MainView view) {
        return 20;
    }

    /**
     * Fixed 10 for every build.
     */
    public static int getDefaultSleepTimeRate() {
        return 10;
    }

    public static boolean getDefaultSpeechNoiseReduction() {
        return false;
    }

    public static boolean getDefaultStandbyDisplay() {
        return true;
    }

    /**
     * Fixed 150 for every build.
     */
    public static int getDefaultStartPTTIntervalTime() {
        return 150;
    }

    /**
     * The four step bounds keep the order start1 480 < end1 720 < start2 840 < end2 1080, so the
     * two default windows do not overlap.
     */
    public static int getDefaultStepEnd1() {
        return 720;
    }

    public static int getDefaultStepEnd2() {
        return 1080;
    }

    public static int getDefaultStepStart1() {
        return 480;
    }

    public static int getDefaultStepStart2() {
        return 840;
    }

    /**
     * 720, the same number as PreferredResolution_Other.
     */
    public static int getDefaultTakePictureResolution() {
        return 720;
    }

    /**
     * Fixed 4 for every build.
     */
    public static int getDefaultTakePictureResolutionLevel() {
        return 4;
    }

    public static boolean getDefaultTestMode() {
        return false;
    }

    /**
     * -1 for every build.
     */
    public static int getDefaultTestValue() {
        return -1;
    }

    /**
     * Fixed 180 for every build.
     */
    public static int getDefaultTimingReminderTime() {
        return 180;
    }

    public static boolean getDefaultToFrontWhenIncomeOrder() {
        return true;
    }

    public static boolean getDefaultToFrontWhenReceive() {
        return false;
    }

    public static boolean getDefaultTogglePushToTalk() {
        return false;
    }

    /**
     * UVCFormat defaults to 3 while the separate UvcFrameFormat key below defaults to 1.
     */
    public static int getDefaultUVCFormat() {
        return 3;
    }

    /**
     * Fixed 1000 for every build.
     */
    public static int getDefaultUploadFileProcessInterval() {
        return 1000;
    }

    public static int getDefaultUvcFrameFormat() {
        return 1;
    }

    /**
     * 600000, ten times the getDefaultVoiceLowBatteryIntervalTime value given to one board and
     * twice its general default.
     */
    public static int getDefaultValidGpsTime() {
        return 600000;
    }

    public static boolean getDefaultVideoFullScreen() {
        return false;
    }

    public static boolean getDefaultVoiceCallFec() {
        return false;
    }

    public static boolean getDefaultVoiceReceivedOrderDriver() {
        return true;
    }

    public static boolean getDefaultVoiceReceivedOrderDriverAddress() {
        return false;
    }

    /**
     * Fixed 20 for every build.
     */
    public static int getDefaultWarnReceiveOrderNumber() {
        return 20;
    }

    /**
     * Returns ZiverMode_RecordVideo (1).
     */
    public static int getDefaultZiverMode() {
        return ZiverMode_RecordVideo;
    }
}
