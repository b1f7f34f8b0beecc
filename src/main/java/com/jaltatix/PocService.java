package com.jaltatix;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import com.jaltatix.api.AppAction;
import com.jaltatix.callback.EndTakePictureCallBack;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.database.car.CarDataBaseManager;
import com.jaltatix.engine.MyBluetoothBLEManager;
import com.jaltatix.entity.Group;
import com.jaltatix.entity.ImageRecognition;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.entity.User;
import com.jaltatix.listener.MyEvdenorDreamHardKeyListener;
import com.jaltatix.listener.MyEvdenorHardKeyListener;
import com.jaltatix.listener.MyOrientationEventListener;
import com.jaltatix.listener.MyPhoneStateListener;
import com.jaltatix.manager.AudioPlayManager;
import com.jaltatix.manager.AudioSaveManager;
import com.jaltatix.manager.BatteryMonitorManager;
import com.jaltatix.manager.BillExpireTimeManager;
import com.jaltatix.manager.DSJS1StationServiceManager;
import com.jaltatix.manager.DataMessageManager;
import com.jaltatix.manager.DeskTopManager;
import com.jaltatix.manager.DeviceHandlerManager;
import com.jaltatix.manager.DeviceManager;
import com.jaltatix.manager.EnterFirstGroupManager;
import com.jaltatix.manager.ExitAPPManager;
import com.jaltatix.manager.ExitSingleCallManager;
import com.jaltatix.manager.ExitSingleCallModeManager;
import com.jaltatix.manager.FloatWindowManager;
import com.jaltatix.manager.GPSSerialPortManager;
import com.jaltatix.manager.GetAccountByIMEIManager;
import com.jaltatix.manager.EvdenorLedManager;
import com.jaltatix.manager.SelvoVelManager;
import com.jaltatix.manager.LedManager;
import com.jaltatix.manager.MediaMuxerManager;
import com.jaltatix.manager.MessageManager;
import com.jaltatix.manager.MessageReceiveManager;
import com.jaltatix.manager.MonitorGroupManager;
import com.jaltatix.manager.MustPlayVoiceManager;
import com.jaltatix.manager.MyLocationManager;
import com.jaltatix.manager.MyNotificationManager;
import com.jaltatix.manager.MySensorManager;
import com.jaltatix.manager.PTTCMDManager;
import com.jaltatix.manager.PocPlayManager;
import com.jaltatix.manager.PocRecordManager;
import com.jaltatix.manager.PrivateCallAlarmManager;
import com.jaltatix.manager.RemoteFileControlManager;
import com.jaltatix.manager.SendMessageManager;
import com.jaltatix.manager.SendSOSManager;
import com.jaltatix.manager.SoundPlayManager;
import com.jaltatix.manager.ToneManager;
import com.jaltatix.manager.UVCCameraManager;
import com.jaltatix.manager.UniproDeviceManager;
import com.jaltatix.manager.UserMonitorTimeManager;
import com.jaltatix.manager.VibrationManager;
import com.jaltatix.manager.VideoRecoderManager;
import com.jaltatix.manager.VideoSessionManager;
import com.jaltatix.manager.VoiceBroadcastManager;
import com.jaltatix.manager.VoiceCallManager;
import com.jaltatix.manager.VoicePlayManager;
import com.jaltatix.manager.WriteAccountManager;
import com.jaltatix.manager.flydata.FlyDataManager;
import com.jaltatix.manager.zfyadapter.ZfyExecute;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.BaiduSpeechSynthesizer;
import com.jaltatix.util.FileUploadThread;
import com.jaltatix.util.HandlerPost;
import com.jaltatix.util.Log;
import com.jaltatix.util.MyGroupComparator;
import com.jaltatix.util.MyTTS;
import com.jaltatix.util.MyUserComparator;
import com.dream.autosdk.hardkey.HardKeyManager;
import com.google.gson.Gson;
import com.seuic.scankey.ScanKeyService;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import android.content.Intent;
import android.os.RemoteException;
import com.jaltatix.device.handler.MAX11;
import com.jaltatix.device.handler.ZfyY5;
import com.jaltatix.entity.MyPosition;
import com.jaltatix.util.BluetoothUtil;
import java.util.LinkedHashMap;
import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.log.LogUtils;
import com.jaltatix.manager.BK2000DMRManager;
import com.jaltatix.manager.EvdenorManager;
import com.jaltatix.manager.EvdenorPDC550Manager;
import com.jaltatix.manager.EvdenorPDCManager;
import com.jaltatix.manager.OnceCodeManager;
import com.jaltatix.manager.T706Manager;
import com.jaltatix.manager.TE390Manager;
import com.jaltatix.manager.ZW05Manager;
import com.jaltatix.manager.zfyadapter.DefaultZfyExecute;
import com.jaltatix.manager.zfyadapter.VersionZfyAdapterFactory;
import com.jaltatix.manager.zfyadapter.ZfyAdapter;
import com.jaltatix.session.VideoSession;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.DexUtil;
import com.jaltatix.util.GetAccountByIMEIThread;
import com.selravia.devicemanager.s1.S1DeviceManager;
import com.seuic.scankey.IKeyEventCallback;
import java.io.File;
import net.ossrs.yasea.SrsPublisher;
import android.hardware.SensorManager;
import android.text.TextUtils;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.entity.ResponseMessage;
import com.jaltatix.manager.FallDetectionManager2;
import com.jaltatix.util.SetDeviceImeiThread;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.TimerTask;
import com.jaltatix.callback.ReverseGeoCodeCallback;
import com.jaltatix.engine.UdpEngine;
import com.jaltatix.entity.MqttMessage;
import com.jaltatix.manager.StepManager;
import com.jaltatix.manager.mqtt.MqttManager;
import android.content.DialogInterface;
import android.view.KeyEvent;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.entity.MyMessage;
import java.util.Calendar;
import java.util.Collections;
import android.view.View;
import com.bozhou.mode.config.GlobalConfig;
import com.jaltatix.device.handler.B04;
import com.jaltatix.manager.EvdenorProtectionAlarmManager;
import com.jaltatix.manager.JTKDAlarmManager;
import com.jaltatix.manager.VOXPTTManager;
import com.jaltatix.manager.BluetoothLocationManager;
import com.jaltatix.manager.CCTManager;
import com.jaltatix.manager.ChatManager;
import com.jaltatix.manager.EvdenorPDC680Manager;
import com.jaltatix.device.handler.WLTQ6000;
import com.jaltatix.manager.BuddyManager;
import com.jaltatix.util.ChineseCharacterUtil;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import com.jaltatix.manager.PocRelayManager;
import com.jaltatix.manager.TaskHandleManager;
import com.inrico.bridge.PocBridgeManager;
import com.alibaba.fastjson.JSON;
import com.jaltatix.api.Api;
import com.jaltatix.entity.SoundNormal;
import com.jaltatix.listener.MyActivityLifecycleCallbacks;
import com.jaltatix.listener.MyGpsLocationListener;
import com.jaltatix.manager.FenceManager;
import com.jaltatix.manager.SetUserCustomNameManager;
import com.jaltatix.manager.UpdateSelfNameManager;
import android.location.Location;
import com.jaltatix.entity.Voice;
import android.os.BatteryManager;
import com.jaltatix.manager.AudioRecordManager;
import com.jaltatix.manager.EnterGroupByRssiManager;
import com.jaltatix.manager.RTKLocationManager;
import com.jaltatix.manager.ReadSMSManager;
import com.jaltatix.entity.SoundCppro;
import com.jaltatix.entity.SoundHuarun;
import com.jaltatix.entity.SoundQu;
import com.jaltatix.entity.SoundSw;
import com.jaltatix.entity.SoundZCY;
import android.support.v7.app.AlertDialog;
import com.jaltatix.manager.LanyingwuBluetoothManager;
import com.jaltatix.manager.PlayZeroDataManager;
import com.jaltatix.specialview.StatusBarInfo;
import com.jaltatix.util.MediaFile;
import com.jaltatix.util.NetworkUtils;
import android.provider.Settings;
import com.jaltatix.manager.NtdzZfyManager;
import com.jaltatix.util.DataCleanManager;
import java.io.UnsupportedEncodingException;
import com.jaltatix.entity.Size;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.MemoryUtil;
import com.jaltatix.util.WavHeader;
import java.io.IOException;
import java.util.List;
import android.view.WindowManager;
import com.jaltatix.manager.BluetoothPatrolManager;
import java.math.BigInteger;
import com.jaltatix.device.handler.OtherDeviceHandle;
import com.jaltatix.device.handler.DeviceHandler;
import android.hardware.Camera;
import com.jaltatix.manager.YaesuHeadsetManager;
import java.util.Date;
import java.util.HashSet;
import android.app.Activity;
import android.media.MediaFormat;
import android.net.TrafficStats;
import android.telephony.SubscriptionManager;
import com.jaltatix.device.handler.ZfyC08;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.TrafficUtil;
import com.jaltatix.util.WifiUtil;
import java.lang.reflect.Method;
import android.os.SystemClock;
import java.text.DecimalFormat;
import java.util.TimeZone;
import com.jaltatix.device.handler.ZfyJyG1B;
import com.jaltatix.sdk.PocConstant;

/**
 * Long-lived Android Service that owns the session state. User and group lists, status values and
 * a few managers are static, so other classes can read them without binding.
 *
 * Service holding the group and user state, with static lists shared with other classes. The
 * update methods below post their work to the handler, so list rebuilds and the flags they touch
 * run one at a time on the handler's thread.
 *
 * Long-lived service that fronts pocEngine and the feature managers. The handler is built while
 * the service is constructed, so every runnable posted to it runs on the main looper.
 *
 * Android service that owns the managers and the engine; engine callbacks are re-posted through
 * handler so manager and view work runs on one thread.
 *
 * Foreground glue for the POC client: it collects sensor requests from other users, tracks who
 * holds the device speaker, schedules login callbacks and builds outgoing SOS and file messages.
 *
 * 将业务抽离出来，统一管理
 */
public class PocService extends Service {

    private String addressLine;
    private ArrayList<String> deviceSpeakFlagArrayList;
    private String dropLineText;
    private long dropLineTime;
    /**
     * The user collections come in list and map pairs keyed by user id. A change to one list needs
     * the matching change to its map, or lookups and displayed rows disagree.
     */
	public static ArrayList<User> FilterUserList = new ArrayList<>();
	public static ArrayList<User> UserList = new ArrayList<>();
	public static HashMap<Long, User> UserMap = new HashMap<>();
	public static ArrayList<User> AllUserList = new ArrayList<>();
	public static HashMap<Long, User> AllUserMap = new HashMap<>();
    private MyUserComparator myUserComparator = new MyUserComparator();
    /**
     * Values for ShowType: which list is on screen. Keep them distinct; ShowType starts at
     * ShowGroup.
     */
    public static final int ShowGroup = 1;
    public static final int ShowUser = 2;
    public static final int ShowBuddy = 3;
    public static final int ShowSingleCall = 4;
    public static final int ShowAllOnlineUser = 5;

    /**
     * Connection status values for Status_Current, which starts at Status_OffLine.
     */
    public static final int Status_OffLine = 1;
    public static final int Status_DropLine = 2;
    public static final int Status_OnLine = 3;

    /**
     * Login state values. This scale overlaps the Status_ scale numerically (1 is Status_OffLine
     * there but Logining here), so the two must never be compared or assigned to each other.
     */
    public static final int OffLine = 0;
    public static final int Logining = 1;
    public static final int OnLine = 2;
    public static final int Logouting = 3;

    /**
     * Group collections, again a list and map pair keyed by id. The Real and Filter variants are
     * separate lists, not views of GroupList.
     */
	public static ArrayList<Group> GroupList = new ArrayList<>();
	public static ArrayList<Group> FilterGroupList = new ArrayList<>();
	public static HashMap<Long, Group> GroupMap = new HashMap<>();
	public static ArrayList<Group> RealGroupList = new ArrayList<>();
	public static ArrayList<String> RealGroupNameList = new ArrayList<>();
    private MyGroupComparator myGroupComparator = new MyGroupComparator();

    private static long lastOtherSpeakUserId;
    private static String lastOtherSpeakUserName;//除自己之外的上一个说话对象
    private long lastSpeakUserId;//最后一次说话人Id
    private static String lastSpeakUserName;
	public static String LoginUrl = null;
    private String[] PocStrings;
    /**
     * Static handle to the service instance. PlayTTSCallback passes it as the Context for name
     * lookup.
     */
	public static PocService Self = null;
	public static boolean IsFirstShowMain2View = true;
    public static int ShowType = ShowGroup;
    /**
     * Starts at 1, the same number as Status_OffLine.
     */
	public static int PreOfflineOrOnlineStatus = 1; // 上一个在线离线状态
    private PocEngine pocEngine;
    /**
     * One binder for the whole service, so every bind receives the same object.
     */
    private IBinder mBinder = new PocBinder();
    public boolean ReLogin_TimeChange = false;
    private MediaMuxerManager mediaMuxerManager;
    private MessageReceiveManager messageReceiveManager;
    /**
     * Ids chosen for the next temp-group or bulk action. A single call replaces them with one id,
     * and the bulk actions clear them after use.
     */
    private ArrayList<Long> checkedUserIds = new ArrayList<>();
    /**
     * Built with the no-argument Handler, so it uses the looper of the thread that creates the
     * service, the main thread for an Android Service. Runnables posted here run on that thread.
     */
    private Handler handler = new Handler();
    private ToneManager toneManager;

    private VoicePlayManager voicePlayManager;
    private SendMessageManager sendMessageManager;
    private VoiceBroadcastManager voiceBroadcastManager;
    private VoiceCallManager voiceCallManager;// 语音对讲管理
    private ExitAPPManager exitAPPManager;
    private MyTTS myTTS;
    private PocPlayManager pocPlayManager;
    private PocRecordManager pocRecordManager;
    private AppAction appAction;
    private MustPlayVoiceManager mustPlayVoiceManager;
    private MessageManager messageManager;
    private DataMessageManager dataMessageManager;
    private MonitorGroupManager monitorGroupManager;
    private AudioSaveManager patrolAudioSaveManager,audioSaveManager;

    private Timer timer;
    private PendingIntent PendingIntent_PocRequestTimer;

    private AudioPlayManager audioPlayManager;
    private SoundPlayManager soundPlayManager;

    private ExitSingleCallManager exitSingleCallManager;
    private int currentBluetoothState = 0;
    /**
     * Static, so every instance shares it. showLoginView sets it to 1 on a full offline and to 2
     * on codes 0 and 2 to 6.
     */
    public static int Status_Current = Status_OffLine;
    private boolean lastEnterGroupIsTmpGroup = false;

    private GPSSerialPortManager gpsSerialPortManager;

    public static int PTTFlag = 0;

    /**
     * Server URL templates. Each carries one %d placeholder that must be filled with an integer
     * through String.format before use, e.g. a template with 2 yields "...sv2...". Several
     * templates share the same host pattern.
     */
    public static final String Url_Vietnam_Spender = "http://sv%d.vendor-two.example:29999/";//Vietnam
    public static final String Url_Myanmar_Spender = "http://sv%d.vendor-two.example:29999/";//Myanmar

    public static final String Url_Panama_Fidanque = "http://poc%d.vendor-three.example:29999/";
    public static final String Url_Salvador_REDPTT = "http://poc%d.vendor-four.example:29999/";
    public static final String Url_Mexico_Ecar = "http://mx%d.vendor-five.example:29999/";

    public static final String Url_Thailand_Spender = "http://sv%d.vendor-two.example:29999/";
    public static final String Url_Thailand_Kom = "http://ptt%d.vendor-six.example:29999/";
    public static final String Url_CzechRepublic_Dcom = "http://srv%d.vendor-seven.example:29999/ ";

    public static final String Url_America_YAESU = "http://ptt%d.vendor-one.example:29999/";

    private static String CountryNames[];
    private static String[] CountryUrls;

    private static final int EnterGroupInterval = 2100;
    private static final int MinRecordInterval = 600;

    private boolean needReLogin = false;
    private boolean hasTmpGroup = false;
    private boolean hasAllCallGroup = false;

    private ArrayList<Long> SOSUserIds = new ArrayList<>();

    private boolean firstHasWindowFocusAndService = true;

    private DataBaseManager dataBaseManager;
    private boolean hasRegisteDynamicBroadcastReceiver = false;
    private long registeDynamicBroadcastReceiverTime;
    private MyEvdenorHardKeyListener myHardKeyListener;

    private MyEvdenorDreamHardKeyListener myHardDreamKeyListener;

    private boolean hasAutoStartLeScan = false;
    private MyBluetoothBLEManager myBluetoothEngine;
    private ComponentName mediaButtonEventReceiverComponentName;

    private BillExpireTimeManager billExpireTimeManager;
    /**
     * Ids of the users currently speaking; cleared when a talk ends.
     */
    public ArrayList<Long> speakerIds=new ArrayList<>(); //正在发言的用户
    /**
     * Paired with nextEnterGroupId. EnterGroup clears it for 2100 ms after each accepted request.
     */
    private boolean canEnterGroup = true;

    private Tts tts;
    private DeviceHandlerManager deviceHandlerManager;

	// 判断是否在单呼中
    private boolean isSingleCallMode = false;
    private boolean waitChangeShowUserType = false;
    private SetTimerCallback setTimerCallback;
    private TimingReminderCallback timingReminderCallback;
    private boolean hasStartUpLogin = false;
    private PlayVolumeChangeVoiceCallBack playVolumeChangeVoiceCallBack;
    private VoiceVolumeCallBack voiceVolumeCallBack;
    private VoiceInsertCardCallBack voiceInsertCardCallBack;
    private CloseDeviceSpeakCallBack closeDeviceSpeakCallBack;
    private EnterFirstGroupManager enterFirstGroupManager;
    private LedManager ledManager;
    private StartUpLoginCallback startUpLoginCallback;
    private boolean isTaskRun = false;
    private StartPTTCallBack startPTTCallBack = new StartPTTCallBack();
    private HandlerPost tryStartPttCallBack;
    private HandlerPost postGetAccountCallBack;
    private HandlerPost voiceLoginTimeOutCallBack;
    private CheckLoginCallback checkLoginCallback;
    private ExitSingleCallModeManager exitSingleCallModeManager;
    private long startUpTime;
    private boolean BeiFengWelcomeFinish = false;
    private VoiceNetworkChangeCallback voiceNetworkChangeCallback;
    /**
     * -1 means no fix received yet. reverseGeoCode tests for it.
     */
    private float lastLat = -1, lastLng = -1;
    private float shortLastLat = -1, shortLastLng = -1;
    private boolean hasEnterGroup = false;
    private String lastNetworkState;
    private boolean needShowMainViewWhenOffline = true;
    private float lastNetworkLocationLat, lastNetworkLocationLng;
    private long lastNetworkLocationTime, lastEndSpeakingTime;

    private WriteAccountManager writeAccountManager;
    private SendSOSManager sendSOSManager;
    private double iAltitude;
    private float iSpeed;
    private float iBearing;
    private String talkInfo;
    private String rtkLocationStatus;

    public static ImageRecognition imageRecognition;

    private RemoteFileControlManager remoteFileControlManager;

    private PlayBeginVoiceCallBack playBeginVoiceCallBack = new PlayBeginVoiceCallBack();
    private PlayEndVoiceCallBack playEndVoiceCallBack = new PlayEndVoiceCallBack();
    private ScreenOnCallBack screenOnCallBack = new ScreenOnCallBack();
    private DismissSOSAlertDialogCallBack dismissSOSAlertDialogCallBack = new DismissSOSAlertDialogCallBack();
    private MyAlertDialog sosAlertDialog;
    private ArrayList<Long> getAltitudeUserIds, getHeartrateUserIds;
    private DeviceManager deviceManager;
    private MyNotificationManager myNotificationManager;
    private FloatWindowManager floatWindowManager;
    private MyLocationManager myLocationManager;
    private long lastClickTime;
    private boolean isTouchingPTT = false;
    private int currentNetworkType = 6;
    private int lastVolumeLevel;
    /**
     * -1 lies outside the 0 to 100 percentage range, so no real battery reading can equal the
     * starting value.
     */
    private int currentPowerPercent = -1;
    private boolean needAutoMonitorGroup = false;
    private ArrayList<Long> manualMonitorGroupIdList = new ArrayList<>();
    private UserMonitorTimeManager userMonitorTimeManager;
    private MonitorResponseCallback monitorResponseCallback;
    private ArrayList<String> canSleepFlagArrayList = new ArrayList<>(), screenOnFlagArrayList = new ArrayList<>();
    private boolean CanReleaseCpu = false;
    private EndPTTCallBack endPTTCallBack = new EndPTTCallBack();
    private boolean isPTTDowned = false;
    private boolean needHandleVolumeChange = true;
    private boolean enablePTT = true;
    /**
     * Starts at the largest long value.
     */
    private long videoPrivilege = Long.MAX_VALUE;
    private int selfVideoPrivilege = 0;//自身视频权限
    private Runnable stopGetHeartRateCallBack;
    private long lastUploadInfoTime;
    private boolean needShowGroupAfterPriviteCall = false;
    private boolean needUploadBattery = false;
    private long lastEnterGroupId;
    private long nextEnterGroupId;
    private long lastActiveGroupId;
    private long lastGroupId;
    private long lastGroupIdExcludeFirstGroupId;//排除firstGroupId后最后一次的群组Id
    private long firstGroupId;//首页的群组Id
    private long selectGroupId;
    private long selectedUserId;
    private long lastSpeakerGroupId;
    private long lastGetUserLocationTime;
    private HashMap<Long, HandlerPost> notifyVideoInviteHandlerPostHashMap = new HashMap<>();

    private boolean isClimbingHeightWarning = false;
    private long lastNotifyAltitudeTime, lastNotifyHeartRateTime;

    private boolean isSOSStatus = false;
    private double lastAltitude;

    private Gson gson = new Gson();
    private long lastOnlineTime;
    private String lastOnlineAccount;
    private long lastVoiceLoginingTime;
    private String lastVoiceText;
    private long nowEnterGroupId = 0;
    private boolean isNetWorkConnected = true;

    private boolean needVoiceNetworkChange = false;
    private boolean isAudioPlayEnd = false;
    private ArrayList<DataChangeListener> dataChangeListeners = new ArrayList<>();//数据变化监听列表
    private PTTCMDManager pttcmdManager;
    private PrivateCallAlarmManager privateCallAlarmManager;
    private GetAccountByIMEIManager getAccountByIMEIManager;
    private BatteryMonitorManager batteryMonitorManager;
    private VibrationManager receiveVibrationManager;

    private boolean needUploadSignalStrength = false;//是否需要上传信号强度
    private boolean isCallPhone = false;//是否电话
    private boolean allowButtonPtt = false;
    private MyPhoneStateListener phoneStateListener;
    private ArrayList<Long> FellUserIds = new ArrayList<>();
    private HashMap<Long, MyAlertDialog> FellAlertDialogHashMap = new HashMap<>();
    private boolean isErrorStartPTT = false;
    private ResetIsSendingSOSCallback resetIsSendingSOSCallback;
    /**
     * Counts plays of the current task TTS, including the first; onPlayTTSEnd replays while it is
     * below 3.
     */
    private int taskTTSTimes = 1;
    private HashMap<Long, ArrayList<Long>> AllSingleCallUserMap = new HashMap<>();
    private boolean isHiddenSpeaker = false;
    private HardKeyManager mHardDreamKeyManager;
    private com.meige.autosdk.hardkey.HardKeyManager mHardKeyManager;
    private ScanKeyService scanKeyService;

    private SwitchSimCardCallback switchSimCardCallback;
    private boolean isChanging = false;
    private boolean isReadyShutDown = false;
    private long lastScreenOnTime = 0;
    private long lastScreenOffTime = 0;
    private long pocRequestTime = 0;
    private boolean needSendLocation = false;
	private int lastBatteryStatus = BatteryManager.BATTERY_STATUS_UNKNOWN;
    private boolean isUSBConnected = false;
    private boolean isV69Relay = false;


    //判断是否调用过启动登录方法
    private boolean hasStartUpLoginCallback = false;
    private long lastUploadPocLogTime = 0;
    private long nowCallAlertId = 0;
    private DSJS1StationServiceManager dsjs1StationServiceManager;
    private GPSLocationUpdatesCallback gpsLocationUpdatesCallback = new GPSLocationUpdatesCallback();
    private MyOrientationEventListener myOrientationEventListener;
    private PlayTTSCallback playTTSCallback;
    private int lastShowType;

    private boolean needDropLogin = false;
    private EvdenorLedManager evdenorLedManager;
    private VideoSessionManager videoSessionManager;//视频会话管理
    private VideoRecoderManager videoRecoderManager;
    private MyDynamicBroadcastReceiver myDynamicBroadcastReceiver;
    /**
     * SimpleDateFormat is not thread-safe. This shared instance must only be used from one thread
     * at a time.
     */
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private UniproDeviceManager uniproDeviceManager;

    private boolean isMonitorAllGroup = false;
    private ArrayList<Long> MonitorGroupIdList = new ArrayList<>();

    private MySensorManager mySensorManager;
    private boolean IsSpeakSuccess = false;
    private long lastGpsTime;

    private EndTakePictureCallBack endTakePictureCallBack;

    private long lastSendSOSTime = 0, lastSendCmdTime;
    private long StopRecordTime;


    private long firstVoiceTime;
    private int lastReminderMode = 0, lastReminderTime = 0;

    /**
     * -1 is below every valid list index, so it cannot match a real entry before one is chosen.
     */
    private int currentShowVirtualGroupIdx = -1;

    private int appSOSAlertDistance = 0;
    private int appMonitorTime = 0;

    private String filterGroupString = "";
    private String filterUserString = "";

    private MainView mainView;

    private boolean isSilentRecordingMode = false;
    /**
     * Static, so the recording flag is shared across all instances of the service.
     */
    private static boolean isRecording = false;

    private UVCCameraManager uvcCameraManager;
    private SelvoVelManager selvoVelManager;
    private static BaiduSpeechSynthesizer baiduSpeechSynthesizer;

    /**
     * Runs when a timing reminder fires. Mode 0 names this user and mode 1 names the active group;
     * any other mode announces nothing.
     */
    class TimingReminderCallback implements Runnable {
        private int mode;

        public TimingReminderCallback(int mode) {
            this.mode = mode;
        }

        @Override
        public void run() {
            // The announcement is spoken and also shown as an alert, but only while online.
            if (isOnLine()) {
                if (mode == 0) {
                    String self = GetSelfName();
                    voice(self + getString(R.string.PleaseContactInTime), true);
                    alert(self + "-" + getString(R.string.PleaseContactInTime));
                } else if (mode == 1) {
                    String groupName = GetActiveGroupName();
                    voice(groupName + getString(R.string.PleaseContactInTime), true);
                    alert(groupName + "-" + getString(R.string.PleaseContactInTime));
                }
            }
            // Always runs, even offline, so the reminder is cleared and re-evaluated whether or
            // not anything was announced.
            removeTimingReminderCallback();
            updateTimingReminderMode();
        }
    }

    class SetTimerCallback implements Runnable {
        @Override
        public void run() {
            notifyTimerTimeout();
        }
    }

    // Without Wi-Fi, announces the failure and asks the device to switch the data SIM card.
    class SwitchSimCardCallback implements Runnable {
        /**
         * Broadcast action sent to the device to switch the data card. It must match, letter for
         * letter, the action the receiver listens for.
         */
        final String haloSwitchAction = "unipro.action.SWITCH_DATA_CARD";

        @Override
        public void run() {
            // On Wi-Fi nothing is spoken or broadcast, and isChanging keeps its current value.
            if (!AndroidUtil.isWifiConnect(PocService.this)) {
                voice(getString(R.string.errorResponseFailed), true);
                AndroidUtil.sendBroadcast(PocService.this, haloSwitchAction);
                isChanging = false;
            }
        }
    }

    class MonitorResponseCallback implements Runnable {
        @Override
        public void run() {
            // The pending group id is cleared before loop play stops.
            monitorResponseGroupId = 0;
            stopLoopPlay(24, Constant.MonitorResponseTime);
        }
    }

    class CloseDeviceSpeakCallBack implements Runnable {
        @Override
        public void run() {
            closeDeviceSpeak("PLAYONCE");
        }
    }

    /**
     * Startup login timer.
     */
    class StartUpLoginCallback implements Runnable {
        @Override
        public void run() {
            Log.i(TAG, "StartUpLoginCallback:hasStartUpLoginCallback");
            // The flag is set before the check, so it records that the timer fired even when login
            // is not started here.
            hasStartUpLoginCallback = true;
            // Logs in right away only if the configured startup delay is 0 or the main view
            // already exists.
            if (AndroidUtil.loadSharedPreferences(PocService.this, Constant.StartUpDelayTime, Constant.getDefaultStartUpDelayTime()) == 0 || mainView != null) {
                onStartUpLogin();
            }
        }
    }

    class CheckLoginCallback implements Runnable {
        @Override
        public void run() {
            checkLogin();
        }
    }

    /**
     * Ends the SOS state and refreshes the LED in the same step, so the LED does not keep showing
     * SOS.
     */
    class ResetIsSendingSOSCallback implements Runnable {
        @Override
        public void run() {
            setSOSStatus(false);
            updateLed();
        }
    }

    class PlayVolumeChangeVoiceCallBack implements Runnable {
        @Override
        public void run() {
            playVoice(0);
        }
    }

    /**
     * Plays queued text.
     */
    class PlayTTSCallback implements Runnable {
        String text;

        public PlayTTSCallback(String text) {
            this.text = text;
        }

        @Override
        public void run() {
            Log.e(TAG, "PlayTTSCallback:run:" + text);
            // SOS messages are spoken through voice() when SOS looping is enabled. The listed
            // models take the four-argument overload; all others take the three-argument one.
            if (Config.enableLoopPlaySOSMessage() && messageManager.containsSOSMessage(text)) {
                if (!Build.MODEL.equals("T901") && !Build.MODEL.equals("MEIZU 18"))
                    voice(AndroidUtil.getZhName(Self,text), false, false);
                else
                    voice(AndroidUtil.getZhName(Self,text), false, false, false);
            } else {
                // Other text is spoken only while a task TTS flag is set. It is split on ':' and
                // only the third field is spoken, e.g. "a:b:c:d" speaks "c". Text with fewer than
                // three fields is dropped silently.
                if (nowTaskTTSFlag != null) {
                    String[] arr = text.split(":");
                    if (arr.length > 2)
                        voice(arr[2], false, true, true, true, text);
                }
            }
        }
    }

    class VoiceInsertCardCallBack implements Runnable {
        @Override
        public void run() {
            // Checked when the runnable runs, not when it is posted. If the network came up during
            // the delay, no prompt is played.
            if (AndroidUtil.isNetWorkConnected(PocService.this)) {
                return;
            }
            voice(getString(R.string.PleaseInsertCard), true);
        }
    }

    class VoiceNetworkChangeCallback implements Runnable {
        @Override
        public void run() {
            // The flag is set before speaking. The last voice() argument is false on the Peak PTT
            // version.
            needVoiceNetworkChange = true;
            voice(getString(R.string.NetworkNotAvailable), true, true, !Config.IsPeakPTTVersion());
        }
    }

    class VoiceVolumeCallBack implements Runnable {
        private String volumeLevel;

        /**
         * The level text is captured when the runnable is built, so it speaks the level at posting
         * time, not at run time.
         */
        public VoiceVolumeCallBack(String volumeLevel) {
            this.volumeLevel = volumeLevel;
        }

        @Override
        public void run() {
            voice(volumeLevel, true);
        }
    }

    /**
     * getService returns this instance directly, which only works for clients in the same process.
     */
    public class PocBinder extends Binder {
        public PocService getService() {
            return PocService.this;
        }
    }

    /**
     * Last receive time per sender user id, one map for SOS and one for call alarms. Both are
     * static and shared across instances.
     */
	private static HashMap<Long, Long> lastReceiveSOSTimeMap = new HashMap<>();
	private static HashMap<Long, Long> lastReceiveCallAlarmTimeMap = new HashMap<>();

	private static final String TAG = PocService.class.getSimpleName();

    private ArrayList<Long> autoUploadSqlids = new ArrayList<>();
    private CarDataBaseManager carDataBaseManager;

    private double startUpTrafficUse = 0;

    private double todayTrafficUse=0;
    private ArrayList<String> UploadedFiles = new ArrayList<>();
    private FileUploadThread fileUploadThread;

    private FlyDataManager flyDataManager;
    private ZfyExecute zfyExecute;
    private String nowTaskTTSFlag;

    private int videoLimitTime;
	public static ArrayList<Long> singleCallIdList = new ArrayList<>();

    private DeskTopManager deskTopManager;

    /**
     * MonitorResponseCallback resets this to 0 when the monitor response time ends.
     */
    private long monitorResponseGroupId = 0;
    /**
     * Holds the speaker's group id from the start of a talk until it ends, so the monitor-response
     * check sees each talk at most once.
     */
    private long lastSpeakerMonitorGroupId = 0;
    private int lastSpeakStatus = 0;

	private LinkedHashMap<String, String> accountMap = new LinkedHashMap<>();

	private String checkPackageDirPath = null;

	private int clickShowGroupIdx = -1;

	private ArrayList<String> ActiveGroupOnlineUserNames = new ArrayList<>();

	private ArrayList<Long> ActiveGroupOnlineUserIds = new ArrayList<>();

	private long lastelapsedRealtime = 0L;

	private SimpleDateFormat dateFormat1 = new SimpleDateFormat("HHmm");

	private SimpleDateFormat dateFormat_traffic = new SimpleDateFormat("yyyyMMdd");

	private boolean needEndOnlineVideo = true;

	private boolean isDeviceMuted = false;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

	private SimpleDateFormat dateFormat3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private SimpleDateFormat dateFormat4 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private ArrayList<MyPosition> myPositionList = new ArrayList<MyPosition>();

	private boolean needCheckPlay = false;

    /**
     * Idle seconds for each automatic screen off mode.
     */
    private int[] times = {15,30,60,120,300,600};

	private long lastDeviceActionTime = 0L;

	public void StartPOCThread() {
		Log.i(TAG, "StartPOCThread");
		Thread pocThread = new POCThread();
		pocThread.setPriority(Thread.MAX_PRIORITY);
		pocThread.start();
	}

    class POCThread extends Thread {
        @Override
        public void run() {
            Log.i(TAG,"POCThread run");
            // File paths must be set before the engine is initialised and its task loop runs on
            // this thread.
            SetFilePath();
            pocEngine.Init();
            pocEngine.TaskRun();
        }
    }

	public void setMainView(MainView mainView) {
		Log.i(TAG, "setMainView:this.mainView:" + this.mainView);
		Log.i(TAG, "setMainView:" + mainView);
		// When a different view registers, both the passed view and the current one are torn down
		// and the main activity is relaunched. The field is still set to the passed view below.
		if (this.mainView != null && this.mainView != mainView) {
			mainView.destroy();
			this.mainView.finish();

			AndroidUtil.startMainActivity(getApplicationContext(), getPackageName());
		}
		this.mainView = mainView;

		// A startup login that arrived before any view existed is replayed here once, then the
		// flag is cleared so it does not run again.
		if (hasStartUpLoginCallback) {
			onStartUpLogin();
			hasStartUpLoginCallback = false;
		}
	}

	/* 启动服务的方法 */
	@Override
	public void onCreate() {
		Log.i(TAG, "onCreate");

		initData();
		StartPOCThread();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i(TAG, "onStart");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "onStartCommand:Received start id " + startId + ": " + intent);
		// The notification is refreshed before the service is promoted to the foreground.
		myNotificationManager.updateNotification();
		
		startForeground();

		// A null intent, as after a sticky restart, is treated as showUI=true, so the main
		// activity is opened.
		boolean show_ui = (intent == null) ? true : intent.getBooleanExtra("showUI", true);

		Log.i(TAG, "onStartCommand:showUI:" + show_ui);
		if (show_ui) {
			AndroidUtil.startMainActivity(getApplicationContext(), getPackageName());
		} else {
			int StartUpDelayTime = AndroidUtil.loadSharedPreferences(this,
					Constant.StartUpDelayTime, Constant.getDefaultStartUpDelayTime());
			Log.i(TAG, "onStartCommand:StartUpDelayTime：" + StartUpDelayTime);
			// The delay is stored in seconds and the alarm takes milliseconds, e.g. 5 gives 5000
			// ms. Zero or a negative value schedules no alarm.
			if (StartUpDelayTime > 0) {
				KeepAliveUtil.setAlarm(KeepAliveUtil.getPendingIntent("com.jaltatix.StartUp",
						11), StartUpDelayTime * 1000);
				Log.i(TAG, "onStart:setAlarm:PendingIntent_StartUp");
			}
		}
		// START_NOT_STICKY keeps the system from recreating the service after it is killed on
		// these configurations; otherwise START_STICKY restarts it with a null intent.
		if (Config.isT706Device() || AndroidUtil.IsHome(this) || Config.IsAAR)
			return START_NOT_STICKY;
		else
			return START_STICKY;
	}

	/* 停止服务的方法 */
	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy");
		uvcCameraManager.destroy();
		if (selvoVelManager != null) {
			selvoVelManager.destroy();
		}
		if (Config.isQuanShengMaxDevice()) {
			if (getDeviceHandler() != null) {
				((MAX11)getDeviceHandler()).unRegister();
			}
		}
		if (getDeviceHandler() instanceof ZfyY5) {
			((ZfyY5)getDeviceHandler()).unRegister();
		}
		controlDeviceGps(false);
		videoSessionManager.endAllVideoSession();
		BluetoothUtil.stopBluetoothSco(this);
		AndroidUtil.releaseCPU();// 释放
		MyNotificationManager.CancelAllNotification(this);
		// This matches startForeground, which only promotes on API 26 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			stopForeground(true);
		}
		// The receiver is only unregistered if it was registered. Errors are logged and teardown
		// continues.
		if (hasRegisteDynamicBroadcastReceiver) {
			try {
				unregisterReceiver(myDynamicBroadcastReceiver);
			} catch (Exception e) {
				Log.i(TAG, e.getMessage());
			}
		}

		if (Config.VersionType == Config.VERSION_zfy_evdenor) {
			try {
				mHardKeyManager.unRegisterHardKeyListener(myHardKeyListener);
			} catch (RemoteException e) {
				Log.i(TAG, e.getMessage());
			}
		}
		if (Config.IsVersionType(Config.VERSION_zfy_Evdenor_SC580)) {
			try {
				mHardDreamKeyManager.unregisterHardKeyListener(myHardDreamKeyListener);
			} catch (Exception e) {
				Log.i(TAG, e.getMessage());
			}
		}

		MySensorManager.getInstance(this).unregisterStepCounterSensorListener(
				Constant.SensorFlag_StepCounter);

		// The engine logs out first, then its task is cancelled, then it is destroyed. Self is
		// cleared last.
		pocEngine.Logout();
		pocEngine.TaskCancel();
		pocEngine.Destroy();
		Self = null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "onBind");

		return mBinder;
	}

	public void startForeground() {
		try {
			Log.e(TAG, "startForeground");
			// Only API 26 and above are promoted, with notification id 1. Failures are logged and
			// do not stop onStartCommand.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				startForeground(1, MyNotificationManager.getNotification(1));
			}
		} catch (Exception e) {
			Log.e(TAG, "startForeground:" + e.getMessage());
		}
	}

	
	/**
	 * Self is assigned before the engine and any manager is built, so PocService.Self already
	 * points at this instance while they are constructed. Most steps below run once per start and
	 * overwrite stored preferences, so any user value for those keys is replaced on every start.
	 */
	public void initData() {
		startUpTime = System.currentTimeMillis();
		Self = this;
		pocEngine = new PocEngine(this);
		initPocString();
		appAction = AppAction.getInstance(this);
		myBluetoothEngine = MyBluetoothBLEManager.getInstance(this);
		dataBaseManager = DataBaseManager.getInstance(this);
		carDataBaseManager = CarDataBaseManager.getInstance(this);
		tts = new Tts(this);
		floatWindowManager = new FloatWindowManager(this);
		myLocationManager = new MyLocationManager(this);
		toneManager = ToneManager.getInstance(this);
		dsjs1StationServiceManager = DSJS1StationServiceManager.getInstance(this);
		
		audioPlayManager = AudioPlayManager.getInstance(this);
		myTTS = new MyTTS(this);
		soundPlayManager = new SoundPlayManager(this);
		fileUploadThread = new FileUploadThread(this);
		phoneStateListener = MyPhoneStateListener.getInstance(this);
		sendSOSManager = SendSOSManager.getInstance(this);
		uvcCameraManager = UVCCameraManager.getInstance(this);
		deviceManager = DeviceManager.getInstance(this);
		ledManager = LedManager.getInstance(this);
		messageManager = MessageManager.getInstance(this);
		deskTopManager = DeskTopManager.getInstance(this);
		writeAccountManager = WriteAccountManager.getInstance(this);
		voicePlayManager = VoicePlayManager.getInstance(this);
		privateCallAlarmManager = PrivateCallAlarmManager.getInstance(this);
		enterFirstGroupManager = EnterFirstGroupManager.getInstance(this);
		exitSingleCallManager = ExitSingleCallManager.getInstance(this);
		voiceBroadcastManager = VoiceBroadcastManager.getInstance(this);
		uniproDeviceManager = UniproDeviceManager.getInstance(this);
		pttcmdManager = PTTCMDManager.getInstance(this);
		billExpireTimeManager = BillExpireTimeManager.getInstance(this);
		exitSingleCallModeManager = ExitSingleCallModeManager.getInstance(this);
		myNotificationManager = MyNotificationManager.getInstance(this);
		monitorGroupManager = MonitorGroupManager.getInstance(this);
		getAccountByIMEIManager = GetAccountByIMEIManager.getInstance(this);
		// selvoVelManager stays null unless the SelvoVel library is present, so every use of it
		// needs a null check.
		if(DexUtil.IsSelvoVelLibraryExist())
			selvoVelManager = SelvoVelManager.getInstance(this);
		sendMessageManager = SendMessageManager.getInstance(this);
		
		// baiduSpeechSynthesizer is static and is only created when Baidu TTS is enabled. When
		// disabled it keeps whatever it held before, which is null on a first start.
		if(AndroidUtil.loadSharedPreferences(this, Constant.EnableBaiduTTS, Constant.getDefaultEnableBaiduTTS()))
			baiduSpeechSynthesizer = new BaiduSpeechSynthesizer(this);
		
		ZfyAdapter zfyAdapter = VersionZfyAdapterFactory.getInstance(this).getZfyAdapter();
		// The same adapter is passed for both parameters.
		zfyExecute = DefaultZfyExecute.getInstance(zfyAdapter, zfyAdapter);
		flyDataManager = FlyDataManager.getInstance(this);
		dataMessageManager = DataMessageManager.getInstance(this);
		batteryMonitorManager = BatteryMonitorManager.getInstance(this);
		exitAPPManager = ExitAPPManager.getInstance(this);
		mySensorManager = MySensorManager.getInstance(this);
		remoteFileControlManager = RemoteFileControlManager.getInstance(this);
		receiveVibrationManager = VibrationManager.getInstance(this);
		pocPlayManager = PocPlayManager.getInstance(this);
		messageReceiveManager = MessageReceiveManager.getInstance(this);
		voiceCallManager = VoiceCallManager.getInstance(this);
		pocRecordManager = PocRecordManager.getInstance(this);
		deviceHandlerManager = DeviceHandlerManager.getInstance(this);
		mustPlayVoiceManager = new MustPlayVoiceManager(this);
		userMonitorTimeManager = new UserMonitorTimeManager(this);
		videoRecoderManager = new VideoRecoderManager(this);
		videoSessionManager = new VideoSessionManager(this);
		mediaMuxerManager = new MediaMuxerManager(this, VideoSession.SceneType_Default);
		audioSaveManager = new AudioSaveManager(this, VideoSession.SceneType_Default);
		patrolAudioSaveManager = new AudioSaveManager(this, VideoSession.SceneType_Patrol);
		
		
		registerMediaButtonEventReceiver();

		myLocationManager.initBaiduLocation();
		KeepAliveUtil.init(this);
		deviceManager.setScreenOffTimeOut();
		CommonUtil.makeDir(Environment.getExternalStorageDirectory() + "/TECtone");
		
		setOffline();
		deskTopManager.setT8PocInfo(4, "");
		fileUploadThread.start();

		// Every start on Q5 overwrites LoudnessEnhance with 20.
		if(Build.MODEL.equals("Q5"))
			AndroidUtil.saveSharedPreferences(this, "LoudnessEnhance", 20);

		// A configured static IP forces LoginMode 2 and rewrites CountryIndex and Ip1 on every
		// start. getStaticIp is read twice, once for the check and once for the stored value.
		if(Config.getStaticIp(this) != null){
			AndroidUtil.saveSharedPreferences(this, "LoginMode", 2);
			
			AndroidUtil.saveSharedPreferences(this, "CountryIndex", CountryMap.getCountry().getCustom1());
			AndroidUtil.saveSharedPreferences(this, "Ip1", Config.getStaticIp(this));
		}

		// Build 162 catches only RemoteException, while 583 below catches any Exception. In both
		// blocks evdenorLedManager is assigned only after the key listener registers without
		// throwing, so a failed registration leaves it null.
		if (Config.VersionType == Config.VERSION_zfy_evdenor) {
			try {
				mHardKeyManager = com.meige.autosdk.hardkey.HardKeyManager.getInstance();
				myHardKeyListener = new MyEvdenorHardKeyListener(this);
				mHardKeyManager.registerHardKeyListener(myHardKeyListener);
				evdenorLedManager = com.jaltatix.manager.EvdenorLedManager.getInstance(this);
			} catch (RemoteException e) {
				Log.e(TAG, e.getMessage());
			}
		}

		if (Config.IsVersionType(Config.VERSION_zfy_Evdenor_SC580)) {
			try {
				mHardDreamKeyManager = HardKeyManager.getInstance();
				myHardDreamKeyListener = new MyEvdenorDreamHardKeyListener(this);
				mHardDreamKeyManager.registerHardKeyListener(myHardDreamKeyListener);
				evdenorLedManager = EvdenorLedManager.getInstance(this);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
		}

		initHdaDevice();
		
        new GetAccountByIMEIThread(this).start();

        // The Evdenor services are started before the key accessibility service in the next block.
        if(Config.isEvdenorDevice()){
        	EvdenorManager.runEvdenorService(this);
        	EvdenorManager.runEvdenorSystemService(this);
        }
		
		if (Config.isEvdenorDevice()) {
			EvdenorManager.startKeyAccesibilityService(this);
		}

		if (CommonUtil.isPresent("android.os.SublcdManager")) {
			// At boot the sub-LCD registration is postponed by one minute
			if (MyStaticBroadcastReceiver.isStartup) {
				// The lambda fetches the TE390Manager instance when it fires, not now.
				handler.postDelayed(() -> TE390Manager.getInstance(PocService.this).registerSublcdManager(), 1000 * 60);
			} else {
				TE390Manager.getInstance(this).registerSublcdManager();
			}
		}

		// The phone state listener is not registered for these builds and models. A failing listen
		// call is only logged, and initialization continues.
		if(!Config.IsVersionType(Config.VERSION_Q603) && !Build.MODEL.equals("T8") && !Config.IsVersionType(Config.Version_T100) && !Build.MODEL.equals("PoC-D22e")) {
			try{
				TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
				telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE|PhoneStateListener.LISTEN_CALL_STATE|PhoneStateListener.LISTEN_DATA_CONNECTION_STATE|PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
			}catch(Exception e){
				Log.i(TAG, "TelephonyManager:" + e.getMessage());
			}
		}
		
		updateLed();
		
		if(Build.MODEL.equals("DSJ-S1")){
			S1DeviceManager.getInstance().skipAdbConfirm(true);
			Log.i("S1DeviceManager", "isAdbConfirmSkiped:" + S1DeviceManager.getInstance().isAdbConfirmSkiped());
		}
		
		dsjs1StationServiceManager.bindStationService();
		AndroidUtil.writeToDevice(1, "/sys/devices/platform/zzx-misc/ptt_exchange");
		
		if(Config.isT706Device())
			T706Manager.getInstance(this).init();

		if(CommonUtil.isPresent("com.evdenor.api.SDKManager"))
			EvdenorPDCManager.getInstance(this).init();
		
		if(CommonUtil.isPresent("android.dsp.DspManager"))
			EvdenorPDC550Manager.getInstance(this).init();

		// Tianlong devices have the accessibility service disabled, and all other devices have it
		// enabled.
		if(Config.isTianlongDevice()){
			AndroidUtil.enableAccessibilityService(this, false);
		}else{
			AndroidUtil.enableAccessibilityService(this, true);
		}
		
		if(Build.MODEL.equals("ZW05")){
			// The callback checks the laser state on each run and drives GPIO 27 to 0 only while
			// the laser is off. onEnd does nothing.
			new HandlerPost(handler, 1000, 5, new HandlerPost.HandlerCallBack(){
				@Override
				public void run() {		
					if(!deviceManager.isLaserOn())
						ZW05Manager.GpioSetValue(27, 0);
				}
				@Override
				public void onEnd() {
					
				}
			}).postDelayed(0);
		}
		
		AndroidUtil.updateAudioMode(this);

		File devWK2 = new File("/dev/ttysWK2");
		// gpsSerialPortManager stays null when this device node does not exist.
		if(devWK2.exists()) {
			gpsSerialPortManager = new GPSSerialPortManager(this, devWK2, 115200);
		}

		if(Config.IsVersionType(Config.Version_Gateway)||Config.IsVersionType(Config.VERSION_GP700_SC2)){
			deviceManager.setWifi(this, true);
			uniproDeviceManager.setBluetooth(this, 1);
			uniproDeviceManager.setWifi(this, 1);
		}

		// The stored NightVision value is cleared when the device does not support it, so an old
		// value cannot switch it on.
		if(!Config.isSupportNightVision()) {
			AndroidUtil.saveSharedPreferences(this, "NightVision", 0);
		}
		
		setOrientationEventListener();
		setFallDetection();
		
		File batPercent = new File("/sys/class/led/bat_percent");
		// The battery timer starts only if the node exists and is a regular file, not a directory.
		if(batPercent.exists() && batPercent.isFile())
			batteryMonitorManager.startTimer();

		if(Config.VersionType == Config.VERSION_Yudongjianyu)
			AndroidUtil.copyFromAssetsToSdcard(this, false, "yudongjianyu/Contacts.txt", Environment.getExternalStorageDirectory() + "/Contacts.txt");

		if(Config.VersionType == Config.VERSION_ZIVER){
			mySensorManager.registerPressureSensorListener(Constant.SensorFlag_Ziver);
		}
		
		if(Config.IsVersionType(Config.Version_XinShengPhone)){
			forceStopOther(this, "com.cxq.intercom");
		}
		
		switchTimerMode();
		
		if(Config.IsVersionType(Config.VERSION_YAESU)){
			AndroidUtil.saveSharedPreferences(this, "SoundMode", 0);
			AndroidUtil.saveSharedPreferences(this, "VoiceBroadcast", false);
			
			// After 1000 ms the last saved headphone volume, defaulting to 15, is applied. This
			// happens only if a wired headset is plugged in at that moment.
			handler.postDelayed(() -> {
					if(AndroidUtil.isWiredHeadsetOn(PocService.this)){
						int volume = AndroidUtil.loadSharedPreferences(PocService.this, "LastHeadphonevolume", 15);
						AndroidUtil.setStreamVolume(PocService.this, volume, 4);
						AndroidUtil.setStreamVolume(PocService.this, volume, 4);
					}
			}, 1000);
		}
		
		SrsPublisher.getInstance(this).init();
		
		// These models and builds always have LocationMode stored as 1.
		if (Build.MODEL.equals("L503") || Config.IsVersionType(Config.VERSION_TYT_IP66) || Build.MODEL.equals("VT 2020")
				|| Build.MODEL.equals("DSJ-VTK89A1") || Config.isJyZfyX6()
				|| Config.IsVersionType(Config.Version_SIGMA) || Config.IsVersionType(Config.VERSION_SKYPTT) 
				|| Config.IsVersionType(Config.Version_T100) || Build.MODEL.equals("PoC-D22e")) {
			AndroidUtil.saveSharedPreferences(this, Constant.LocationMode, 1); 
		}
		
		// Only the first matching branch of this else-if chain runs. The empty V330 branch
		// therefore keeps V330 models out of every later branch. On G16-Ex the volume is only ever
		// lowered to 10, never raised.
		if(Build.MODEL.equals("G16-Ex")){
			int currentVolume = ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(Config.getDefaultStreamType());
			int maxVolume = 10;
			if(currentVolume > maxVolume) {
				AndroidUtil.setStreamVolume(this, maxVolume, 4);
			}
		}else if(Config.isV330Model()){
			
		}else if (Constant.getDefaultStaticIp() != null) {
			VideoReciveTimeout(30);
		} else if (Config.isUnionHelmetDevice()) {
			AndroidUtil.saveSharedPreferences(this, "VideoVolume", 5);
		} else if (Build.BOARD.equals("DJ062") || Build.MODEL.equals("PoC-D22e") || Config.isV69Device()) {
			AndroidUtil.saveSharedPreferences(this, Constant.EnableWebRtcAgc, Constant.getDefaultEnableWebRtcAgc());
			AndroidUtil.saveSharedPreferences(this, "RecordingVolume", Constant.getDefaultRecordingVolume());
		} else if(Config.IsVersionType(Config.VERSION_qpatch)){
			AndroidUtil.saveSharedPreferences(this, Constant.OrientationEvent, Constant.getDefaultOrientationEvent());
		}else if(Config.IsVersionType(Config.VERSION_normal_function)){
			AndroidUtil.saveSharedPreferences(this, Constant.VoicePlayLevel, Constant.getDefaultVoicePlayLevel());
		}else if(Build.MODEL.equals("VT680Q")){
			// On VT680Q the volume is set to 12 only when needDoOnce reports that the one-time
			// step is still pending.
			if(OnceCodeManager.getInstance().needDoOnce()){
				AndroidUtil.setStreamVolume(this, 12, 4);
			}
		}else if(Config.IsVersionType(Config.VERSION_spender)){
			AndroidUtil.saveSharedPreferences(this, Constant.ShowSpeakerGroupName, Constant.getDefaultShowSpeakerGroupName());
		}

		Log.i(TAG, "isPresent:" + CommonUtil.isPresent("android.util.Size"));

		// The empty branch leaves the offline-record autoplay setting as stored. Only builds
		// without offline recording force it to 0.
		if(Config.needOfflineRecording()){
			
		}else{
			SetOfflineRecordAutoplay(0);
		}
		
		// EnableForceUpload is forced to true whenever AutoUploadFile is above 0. Otherwise it is
		// reset to its default on every start, not left as last saved.
		if(AndroidUtil.loadSharedPreferences(this, "AutoUploadFile", Constant.getDefaultAutoUploadFile()) > 0){
			AndroidUtil.saveSharedPreferences(this, "EnableForceUpload", true);
		}else{
			AndroidUtil.saveSharedPreferences(this, "EnableForceUpload", Constant.getDefaultEnableForceUpload());
		}
		
		// This is posted rather than run inline, so the copy runs as a separate message on the
		// handler's looper instead of inside this call.
		handler.post(() -> AndroidUtil.copyAssetsToDst(PocService.this, "tab.bin", "/tab.bin"));
		
		if(Config.IsRedPTTVersion()){
			// The traffic baseline is taken only for RedPTT builds. Otherwise startUpTrafficUse
			// stays 0.
			startUpTrafficUse = getTrafficUse();
		}
		
		if(Build.MODEL.equals("T400"))
			setT400Mic(true);

		// ShowType keeps its default of 1 except on build 605.
		if(Config.IsVersionType(Config.VERSION_SimpleVideo))
			ShowType = ShowUser;
		
		if(AndroidUtil.loadSharedPreferences(this, "EnableStepCounter", Constant.getDefaultEnableStepCounter()))
			MySensorManager.getInstance(this).registerStepCounterSensorListener(Constant.SensorFlag_StepCounter);

		// The scan key service is registered for key 252 only. Key down starts PTT and key up ends
		// it. A null instance is skipped, and any exception is printed without stopping the rest
		// of initData.
		if(Build.MODEL.equals("CRUISE2 5G")){
			try {
                scanKeyService = ScanKeyService.getInstance();
                if (scanKeyService != null) {
                    scanKeyService.registerCallback(new IKeyEventCallback.Stub() {
                        @Override
                        public void onKeyDown(int keyCode) throws RemoteException {
                            Log.i(TAG, "ScanKeyService:onKeyDown" + keyCode);
                            if (keyCode == 252){
                                OnStartPtt();
                            }
                        }

                        @Override
                        public void onKeyUp(int keyCode) throws RemoteException {
                            Log.i(TAG, "ScanKeyService:onKeyUp" + keyCode);
                            if (keyCode == 252){
                                OnEndPtt();
                            }
                        }
                    }, "252");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
		
		// Build 524 deletes the normal log directory and both smart-ptt files on every start.
		if(Config.IsVersionType(Config.Version_hearclearPTT)){
			File dir = new File(LogUtils.DirPath_Normal);
			File file = new File(Environment.getExternalStorageDirectory() + "/smart-ptt.gps");
			File smartPttFile = new File(Environment.getExternalStorageDirectory() + "/smart-ptt");
			CommonUtil.deleteFile(this, dir);
			CommonUtil.deleteFile(this, file);
			CommonUtil.deleteFile(this, smartPttFile);
		}

		// The audio permission is unregistered on every device as the last step before init ends.
		BK2000DMRManager bkDmrManager = BK2000DMRManager.getInstance(this);
		bkDmrManager.unregisterAudioPermission(true);

		Log.i(TAG, "init End");
	}

    public void startAudioTimer() {
        Log.i(TAG, "startTimer");
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AndroidUtil.updateAudioMode(PocService.this);
                        }
                    });
                }
            }, 0, 1500);
        }
    }

    public void stopAudioTimer() {
        Log.i(TAG, "stopTimer");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void forceStopOther(Context context, String packageName) {
        AndroidUtil.stopAppByForce(context, packageName);
        AndroidUtil.writeToDevice("0", "/sys/class/sysctrl/bdpower");
        sendBroadcast(new Intent("android.intent.action.beidou.beidou1.close"));
    }

    public void initPocString() {
        PocStrings = getResources().getStringArray(R.array.PocString);
        PocStrings[2] = getString(R.string.NetworkConnectionLost);
    }

    public void setOrientationEventListener() {
        boolean OrientationEvent = AndroidUtil.loadSharedPreferences(this, Constant.OrientationEvent, Constant.getDefaultOrientationEvent()).booleanValue();
        Log.i(TAG, "setOrientationEventListener:OrientationEvent:" + OrientationEvent);
        if (myOrientationEventListener == null) {
            myOrientationEventListener = new MyOrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL);
        }

        if (!Config.IsVersionType(Config.VERSION_qpatch) && Config.VersionType != Config.VERSION_Qpatch_H603 || OrientationEvent) {
            Log.i(TAG, "setOrientationEventListener:true");
            if (Config.isT706Device() == true || Config.VersionType == Config.VERSION_N60) {
                if (myOrientationEventListener.canDetectOrientation()) {
                    Log.i(TAG, "Can detect orientation");
                    myOrientationEventListener.enable();
                } else {
                    Log.i(TAG, "Cannot detect orientation");
                    myOrientationEventListener.disable();
                }
            } else {
                Log.i(TAG, "setOrientationEventListener:disable");
                myOrientationEventListener.disable();
            }

        } else {
            Log.i(TAG, "setOrientationEventListener:false");
            myOrientationEventListener.disable();
        }

    }

    public void setFallDetection() {
        boolean fallDetection = AndroidUtil.loadSharedPreferences(this, "FallDetection", Constant.getDefaultFallDetection()).booleanValue();
        if (Config.IsVersionType(Config.VERSION_qpatch) || Config.VersionType == Config.VERSION_Qpatch_H603) {
            fallDetection = false;
        }

        if (fallDetection) {
            FallDetectionManager2.getInstance(this).startTimer();
            MySensorManager.getInstance(this).registerAccSensorListener(Constant.SensorFlag_FallDetection);
            setCanReleaseCpu(false, Constant.CanReleaseCPUFlag_FellAlarm);
        } else {
            FallDetectionManager2.getInstance(this).stopTimer();
            MySensorManager.getInstance(this).unregisterAccSensorListener(Constant.SensorFlag_FallDetection);
            setCanReleaseCpu(true, Constant.CanReleaseCPUFlag_FellAlarm);
        }
        setOrientationEventListener();
    }

    /**
     * 从assets复制HDA授权文件到files目录
     */
    private void initHdaDevice() {
        String filesDirPath = AndroidUtil.getFilesDir(this);
        String hda_license_path = filesDirPath + "/license.icp";
        AndroidUtil.copyFromAssetsToSdcard(this, false, "license.icp", hda_license_path);
        File hda_license_file = new File(hda_license_path);
        boolean hda_license_exist = hda_license_file.exists();

        Log.i("HdaSdkClient", "hda_license_exist:" + hda_license_exist);
    }

    public static String[] RealGetCountryNames(Context context) {
        String[] countrys;
        if (Config.VersionType == Config.VERSION_diga || Config.VersionType == Config.VERSION_diga_nomap) {
            countrys = context.getResources().getStringArray(R.array.country_diga);
        } else if (Config.VersionType == Config.VERSION_Diga_TalkGov) {
            countrys = context.getResources().getStringArray(R.array.country_diga_talkgov);
        } else if (Config.IsHaloPTTVersion()) {
            countrys = context.getResources().getStringArray(R.array.country_halo);
        } else if (Config.IsVersionType(Config.VERSION_qpatch)) {
            countrys = context.getResources().getStringArray(R.array.country_qpatch);
        } else if (Config.isEcarVersion()) {
            countrys = context.getResources().getStringArray(R.array.country_ecar);
        } else if (Config.VersionType == Config.VERSION_Lidercom || Config.VersionType == Config.VERSION_Lidercom_pt) {
            countrys = context.getResources().getStringArray(R.array.country_lidercom);
        } else if (Config.IsVersionType(Config.VERSION_MiniServer)) {
            countrys = context.getResources().getStringArray(R.array.country_ip);
        } else {
            countrys = context.getResources().getStringArray(R.array.country);
            if (Config.VersionType == Config.VERSION_zygg || Config.VersionType == Config.VERSION_ytyj || Config.VersionType == Config.VERSION_hnlsxx || Config.VersionType == Config.VERSION_dzjq || Config.VersionType == Config.VERSION_wljqtx) {
                countrys[0] = "CT";
                countrys[1] = "CM";
                countrys[2] = "CU";
            }
            if (Config.OnlyEnUrls()) {
                String[] urls = new String[countrys.length - 3];
                for (int i = 0; i < countrys.length - 3; i++) {
                    urls[i] = countrys[i + 3];
                }
                countrys = urls;
            }
        }
        return countrys;
    }

    public static String[] RealGetCountryUrls(Context context) {
        String[] urls;
        if (Config.VersionType == Config.VERSION_diga || Config.VersionType == Config.VERSION_diga_nomap) {
            urls = context.getResources().getStringArray(R.array.country_urls_diga);
        } else if (Config.VersionType == Config.VERSION_Diga_TalkGov) {
            urls = context.getResources().getStringArray(R.array.country_urls_diga_talkgov);
        } else if (Config.IsHaloPTTVersion()) {
            urls = context.getResources().getStringArray(R.array.country_urls_halo);
        } else if (Config.IsVersionType(Config.VERSION_qpatch)) {
            urls = context.getResources().getStringArray(R.array.country_urls_qpatch);
        } else if (Config.isEcarVersion()) {
            urls = context.getResources().getStringArray(R.array.country_urls_ecar);
        } else if (Config.VersionType == Config.VERSION_Lidercom || Config.VersionType == Config.VERSION_Lidercom_pt) {
            urls = context.getResources().getStringArray(R.array.country_urls_lidercom);
        } else if (Config.IsVersionType(Config.VERSION_MiniServer)) {
            urls = context.getResources().getStringArray(R.array.country_urls_ip);
        } else {
            urls = context.getResources().getStringArray(R.array.country_urls);
            if (Config.OnlyEnUrls()) {
                String[] urls1 = new String[urls.length - 3];
                for (int i = 0; i < urls.length - 3; i++) {
                    urls1[i] = urls[i + 3];
                }
                urls = urls1;
            }
        }
        return urls;
    }

    public static int getCountryIndex(Context context) {
        int CountryIndex = AndroidUtil.loadSharedPreferences(context, "CountryIndex", getDefaultCountryIndex());
        int LoginMode = AndroidUtil.loadSharedPreferences(context, "LoginMode", 1);
        Log.i(TAG, "LoginMode:" + LoginMode);

        String[] urls = getCountryUrls(context);

        Log.i(TAG, "CountryIndex:before" + CountryIndex + ":" + urls.length);
        if (CountryIndex > urls.length - 1) {
            Log.i(TAG, "reset CountryIndex");
            CountryIndex = getDefaultCountryIndex();
            AndroidUtil.saveSharedPreferences(context, "CountryIndex", CountryIndex);
        }

        if (CountryIndex < 0) {
            CountryIndex = 0;
        }
        Log.i(TAG, "CountryIndex:" + CountryIndex);
        return CountryIndex;
    }

    public static int getDefaultCountryIndex() {
        int DefaultCountry = CountryMap.getCountry().getDefaultCountry();
        Log.i(TAG, "getCountryIndex:DefaultCountry:" + DefaultCountry);
        return DefaultCountry;
    }

    public void taskRunReturn() {
        Log.e(TAG, "TaskRunReturn");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isTaskRun = true;
                SetHeartTime();
                SetLogType();
                updatePttTimeLimit();
                SetTimeZone(CommonUtil.getTimeZone());
                registerDynamicReceiver();
                myNotificationManager.updateNotification();
                Log.e(TAG, "TTSAvailable:" + pocEngine.TTSAvailable());
                if (Config.needThreadSetImei()) {
                    new SetDeviceImeiThread(PocService.this).start();
                } else {
                    SetDeviceIMEI(getIMEI()[0]);
                }

                if (Build.MODEL.equals("T2Pro")) {
                    pocEngine.SetSupportVideo(0);
                }

                SetDeviceICCI(AndroidUtil.getICCID(PocService.this));

                SetFilePath();
                Boolean SavePower = AndroidUtil.loadSharedPreferences(PocService.this, "SavePower", Constant.getDefaultSavePower());
                // 低耗电
                if (SavePower && Config.isDynamicHeartbeat()) {
                    SetHeartbeatMode(1);
                }

                Boolean AdaptiveDecoding = AndroidUtil.loadSharedPreferences(PocService.this, "AdaptiveDecoding", Constant.getDefaultAdaptiveDecoding());
                SetAudioAdaptive(AdaptiveDecoding ? 1 : 0);
                Boolean Speex = AndroidUtil.loadSharedPreferences(PocService.this, "Speex", Constant.getDefaultSpeex());
                SetAudioFormat(Speex ? 0 : 1);

                if (BluetoothUtil.isBluetoothConnected(PocService.this)) {
                    OnBlueToothDeviceConnected();
                    if (Config.VersionType == Config.VERSION_kirisun_T60) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String msg = getString(R.string.BluetoothConnetced);
                                voice(msg, false);
                            }
                        }, 3000);
                    }
                }

                if (Config.VersionType == Config.VERSION_l243_BHF_CustomVideo) {
                    pocEngine.SetVideoServer("203.0.113.50");
                }

                if (Config.VersionType == Config.VERSION_DongAng) {
                    postGetAccountCallBack();
                }

                OnStartUpLogin();
                //通知初始化完成
                Intent intent = new Intent();
                intent.setAction("com.jaltatix.init.finish");
                sendBroadcast(intent);
                controlDeviceGps(false);
            }
        }, 500);
    }

    public String getCheckPackageDirPath() {
        return checkPackageDirPath;
    }

    protected void SetFilePath() {
        String DirName = AndroidUtil.getPackageDir(this);
        File dir = new File(DirName);
        boolean exist = dir.exists();
        if (exist == false) {
            exist |= dir.mkdir();
        }
        if (!exist) {
            DirName = AndroidUtil.getAndroidDataPackageDir(this);
            checkPackageDirPath = AndroidUtil.getAndroidDataPackageDir(this);
            File dir1 = new File(DirName);
            boolean exist1 = dir1.exists();
            if (exist1 == false) {
                dir1.mkdir();
            }
        }
        Log.i(TAG, "SetFilePath:" + DirName);
        pocEngine.SetFilePath(DirName);
    }

    protected void SetDownFilePath() {
        if (getExternalFilesDir(null) != null && getExternalFilesDir(null).getAbsolutePath() != null) {
            String DirName = getExternalFilesDir(null).getAbsolutePath() + "/";
            Log.i(TAG, "SetDownFilePath:" + DirName);
            pocEngine.SetDownFilePath(DirName);
        }
    }

    public void postGetAccountCallBack() {
        if (postGetAccountCallBack == null) {
            postGetAccountCallBack = new HandlerPost(handler, 3000, Integer.MAX_VALUE, new HandlerPost.HandlerCallBack() {
                @Override
                public void run() {
                    AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.get.account");
                }

                @Override
                public void onEnd() {

                }
            });
        }
        postGetAccountCallBack.postDelayed(0);
    }

    public void removeGetAccountCallBack() {
        handler.removeCallbacks(postGetAccountCallBack);
    }

    public void OnStartUpLogin() {
        int StartupLoginTime = 5000;
        if (Config.VersionType == Config.VERSION_kirisun_T60) {
            StartupLoginTime = 8000;
        } else if (Config.isBeifengDevice()) {
            if (AndroidUtil.IsZhLanguage(Self)) {
                voice(getString(R.string.BeiFengWelcome), true);
            }
        } else if (Config.IsRedPTTVersion()) {
            playVoice(14);
            return;
        } else if (Config.VersionType == Config.VERSION_Digi) {
            playVoice(31);
        } else if (!AndroidUtil.IsHome(this)) {
            StartupLoginTime = 3000;
        }
        postStartUpLoginCallback(StartupLoginTime);
    }

    public void startUpLogin() {
        Log.e(TAG, "startUpLogin");
        Log.e(TAG, "startUpLogin：GetCurrentState：" + GetCurrentState());
        if (GetCurrentState() != OffLine) {
            return;
        }
        Log.e(TAG, "startUpLogin：checkNetWork");
        if (!checkNetWork(true, 1)) {
            return;
        }
        Log.e(TAG, "BeiFengWelcomeFinish：" + BeiFengWelcomeFinish);
        if (Config.isBeifengDevice() && !BeiFengWelcomeFinish) {
            return;
        }
        Log.e(TAG, "hasStartUpLogin：" + hasStartUpLogin);
        if (!hasStartUpLogin) {
            hasStartUpLogin = true;
            Boolean AutoLogin = AndroidUtil.loadSharedPreferences(this, "AutoLogin", Constant.getAutoLogin(this));
            Log.e(TAG, "AutoLogin：" + AutoLogin);
            Boolean ForceAutoLogin = AndroidUtil.loadSharedPreferences(this, "ForceAutoLogin", false);
            Log.e(TAG, "ForceAutoLogin：" + ForceAutoLogin);
            if (AutoLogin || ForceAutoLogin) {
                OnLogin(true);
                getAccountByIMEIManager.getAccountByIMEI(true);
            }
            AndroidUtil.saveSharedPreferences(this, "ForceAutoLogin", false);
        }

    }

    public void checkLogin() {
        Log.e(TAG, "checkLogin");
        if (GetCurrentState() == OffLine) {
            OnLogin(true);
        } else {
            needReLogin = true;
            if (GetCurrentState() == OnLine) {
                LogOut();
            }
        }
    }

    public void OnLogin(final boolean needVoice) {
        Log.e(TAG, "OnLogin：" + GetCurrentState());
        if (GetCurrentState() == OffLine) {
            String Account = AndroidUtil.loadSharedPreferences(this, "Account", null);
            String Password = AndroidUtil.loadSharedPreferences(this, "Password", null);
            final int CountryIndex = getCountryIndex(this);
            boolean realNeedVoice = needVoice;
            if (TextUtils.isEmpty(Account.trim())) {
                Account = " ";
                realNeedVoice = false;
            }
            if (TextUtils.isEmpty(Password.trim())) {
                Password = " ";
                realNeedVoice = false;
            }
            if (SaveParams(Account, Password, CountryIndex) == 0) {
                String proxyAccount = AndroidUtil.loadSharedPreferences(this, "ProxyAccount", Constant.getDefaultProxyAccount());
                Log.i(TAG, "checkProxy:proxyAccount:" + proxyAccount);
                if (!TextUtils.isEmpty(proxyAccount)) {
                    boolean finalNeedVoice = realNeedVoice;
                    AppAction.getInstance(PocService.this).checkProxy(Account, proxyAccount, new ActionCallbackListener<String>() {
                        @Override
                        public void onSuccess(String data) {
                            //解析创建对象
                            //获取类型
                            Type classType = new TypeToken<ResponseMessage>() {
                            }.getType();
                            ResponseMessage result = gson.fromJson(data, classType);
                            if (result.getCode() == 0) {
                                if (finalNeedVoice) {
                                    PocService.this.voice(PocService.this.getString(R.string.logining), true);
                                }
                                PocService.this.Login();
                                setCanReleaseCpu(false, Constant.CanReleaseCPUFlag_Login);
                            } else {
                                PocService.this.showLoginView(1, "");
                            }
                        }

                        @Override
                        public void onFailure(String errorEvent) {
                            if (finalNeedVoice) {
                                PocService.this.voice(PocService.this.getString(R.string.logining), true);
                            }
                            PocService.this.Login();
                            setCanReleaseCpu(false, Constant.CanReleaseCPUFlag_Login);
                        }
                    });
                } else {
                    if (realNeedVoice) {
                        PocService.this.voice(PocService.this.getString(R.string.logining), true);
                    }
                    PocService.this.Login();
                    setCanReleaseCpu(false, Constant.CanReleaseCPUFlag_Login);
                }
            }
        }
    }

    public int SaveParams(String Account, String Password, int CountryIndex) {
        int LoginMode = AndroidUtil.loadSharedPreferences(this, "LoginMode", 1);
        int parmReturn;
        if (LoginMode == 1) {
            String url = getCountryUrls(PocService.this)[CountryIndex];

            if (Config.VersionType == Config.VERSION_norlano || Config.VersionType == Config.Version_SIYABUSA) {
                url = "http://hk%d.voice-alpha.example:29999/";
            } else if (Config.VersionType == Config.VERSION_aoc) {
                url = "http://ptt%d.voice-bravo.example:29999/";
            } else if (Config.IsVersionType(Config.Version_3DPTT_Normal)) {
                url = "http://pl%d.voice-charlie.example:29999/";
            } else if (CountryIndex == getDefaultCountryIndex()) {
                if (Config.IsVersionType(Config.VERSION_DongAng) ||
                        Config.IsVersionType(Config.Version_TurkishLanguage) ||
                        Config.IsVersionType(Config.Version_CENTREX) ||
                        Config.IsVersionType(Config.Version_3DPTT_TDM6) ||
                        Config.IsVersionType(Config.VERSION_HopMobile) ||
                        Config.isTDPTTVersion()) {
                    url = "http://ge%d.voice-alpha.example:29999/";
                } else if (Config.IsVersionType(Config.VERSION_SOLIDNET)) {
                    url = "http://uk%d.voice-delta.example:29999/";
                }
            }

            if (CountryIndex == CountryMap.getCountry().getSalvador()) {
                if (Config.IsRedPTTVersion()) {
                    url = "http://poc%d.voice-echo.example:29999/";
                }
            } else if (CountryIndex == CountryMap.getCountry().getPanama()) {
                if (Config.VersionType == Config.VERSION_Fidanque || Config.ChildVersionType == Config.VERSION_Fidanque) {
                    url = "http://poc%d.voice-foxtrot.example:29999/";
                }
            } else if (CountryIndex == CountryMap.getCountry().getThailand()) {
                if (Config.IsVersionType(Config.VERSION_spender)) {
                    url = "http://sv%d.voice-golf.example:29999/";
                } else if (Config.VersionType == Config.VERSION_KOM) {
                    url = "http://ptt%d.voice-hotel.example:29999/";
                }
            } else if (CountryIndex == CountryMap.getCountry().getVietnam()) {
                if (Config.IsVersionType(Config.VERSION_spender)) {
                    url = "http://sv%d.voice-golf.example:29999/";
                }
            } else if (CountryIndex == CountryMap.getCountry().getMyanmar()) {
                if (Config.IsVersionType(Config.VERSION_spender)) {
                    url = "http://sv%d.voice-golf.example:29999/";
                }
            } else if (CountryIndex == CountryMap.getCountry().getMexico()) {
                if (Config.isEcarVersion()) {
                    url = "http://mx%d.voice-india.example:29999/";
                }
            } else if (CountryIndex == CountryMap.getCountry().getCzechRepublic()) {
                if (Config.IsVersionType(Config.VERSION_DComPTT)) {
                    url = "http://dc%d.voice-juliet.example:29999/ ";
                }
            } else if (CountryIndex == CountryMap.getCountry().getAmerica()) {
                if (Config.VersionType == Config.VERSION_YAESU) {
                    url = "http://ptt%d.voice-kilo.example:29999/";
                }
            } else if (CountryIndex == CountryMap.getCountry().getItaly()) {
                if (Config.IsVersionType(Config.Version_iTalk)) {
                    url = "http://ge%d.voice-alpha.example:29999/";
                }
            } else if (CountryMap.getCountry().isChina(CountryIndex)) {
                if ((CountryIndex == CountryMap.getCountry().getDefaultCountry() && Config.IsVersionType(Config.VERSION_GMPTT))) {
                    url = "http://us%d.voice-alpha.example:29999/";
                }
            } else if (Config.VersionType == Config.VERSION_YAESU) {
                url = "http://ptt%d.voice-kilo.example:29999/";
            }
            if (url != null) {
                int savedURLCode;
                String loadUrl = AndroidUtil.loadSharedPreferences(this, Constant.URL, null);
                if (loadUrl != null) {
                    savedURLCode = SetUrl(loadUrl);
                } else {
                    savedURLCode = SetUrl(url);
                }
                parmReturn = savedURLCode;
                Log.i(TAG, "SetUrl:" + url);
            } else {
                showLoginView(46, "");
                return -1;
            }
        } else {
            String urls = null;
            Log.i(TAG, "CountryIndex:" + CountryIndex);
            if (CountryIndex == CountryMap.getCountry().getCustom1()) {
                urls = getUrls("Ip1", "Ip2", "Ip3");
            } else if (CountryIndex == CountryMap.getCountry().getCustom2()) {
                urls = getUrls("Ip2", "Ip1", "Ip3");
            } else if (CountryIndex == CountryMap.getCountry().getCustom3()) {
                urls = getUrls("Ip3", "Ip1", "Ip2");
            }
            Log.i(TAG, "SetUrls:" + urls);
            if (TextUtils.isEmpty(urls)) {
                showLoginView(46, "");
                return -1;
            } else {
                parmReturn = SetUrl(urls);
            }
        }
        if (parmReturn == -1) {
            showLoginView(46, "");
        } else {
            if (Password.length() == 40) {
                parmReturn = SetParamEncode("0.0.0.0", Account, Password);
            } else {
                parmReturn = SetParam("0.0.0.0", Account, Password);
            }

            if (parmReturn == -1) {
                showLoginView(45, "");
            }
        }
        return parmReturn;
    }

    /**
     * 获取当前登录用户的ID
     */
    public long getId() {
        Log.i(TAG, "GetId:" + this.pocEngine.GetID());
        return this.pocEngine.GetID();
    }

    /**
     * 获取IP地址
     */
    public String GetIp() {
        return this.pocEngine.GetIp();
    }

    /**
     * 获取账号
     */
    public String GetAccount() {
        return this.pocEngine.GetAccount();
    }

    /**
     * 获取密码
     */
    public String GetPassword() {
        return this.pocEngine.GetPwd();
    }

    public int SetParam(String account, String password, String ip) {
        return this.pocEngine.SetParam(account, password, ip);
    }

    public int SetParamEncode(String ip, String account, String password) {
        // Only whether a password was given is logged, never its value.
        Log.i(TAG, "SetParamEncode:" + (TextUtils.isEmpty(password) ? "" : "******"));
        Log.i(TAG, "SetParamEncode:" + ip);
        return this.pocEngine.SetParamEncode(ip, account, password);
    }

    public int SetUrl(String url) {
        return this.pocEngine.SetUrl(url);
    }

    public String GetUrl() {
        return this.pocEngine.GetUrl();
    }

    /**
     * 登录
     */
    public int Login() {
        Log.e(TAG, "cancelWakeUpAlarm");
        KeepAliveUtil.setWakeUpAlarm();
        return this.pocEngine.Login();
    }

    /**
     * 取消登录
     */
    public int CancelLogin(boolean notifyCancel) {
        Status_Current = Status_OffLine;
        // Version 214 cancels without the voice prompt. The login CPU hold is always released.
        if (notifyCancel && Config.VersionType != Config.VERSION_kirisun_M50) {
            voice(getString(R.string.CancelLogin), true);
        }
        setCanReleaseCpu(true, Constant.CanReleaseCPUFlag_Login);
        return this.pocEngine.CancelLogin();
    }

    /**
     * 注销
     */
    public void LogOut() {
        // The step count is uploaded before the login-state check, so it happens even when the
        // method then refuses to log out.
        if (isOnLine()) {
            StepManager.getInstance(PocService.this).uploadStepCountTimed(true);
        }
        // State 2 is the logged-in state. Every entry point that needs a session checks it first.
        if (this.GetCurrentState() != OnLine) {
            voice(getString(R.string.nowIsNotLogged), true);
            return;
        }
        LogOut(Boolean.valueOf(true), true);
    }

    /**
     * Video sessions, GPS and the publisher's offline notice are handled at once. With delay, the
     * engine logout runs 2000 ms later on the handler.
     */
    public void LogOut(Boolean withVoice, boolean delay) {
        Status_Current = Status_OffLine;
        videoSessionManager.endAllOnlineVideoSession();
        controlDeviceGps(false);
        if (withVoice) {
            if (mainView != null && mainView.isExiting) {
                voice(getString(R.string.exiting), true);
            } else {
                voice(getString(R.string.logouting), true);
            }
        }
        SrsPublisher.getInstance(this).notifyOffline();
        if (delay) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pocEngine.Logout();
                }
            }, 2000);
        } else {
            pocEngine.Logout();
        }
    }

    /**
     * 开始说话
     */
    public int StartPTT() {
        Log.e(TAG, "PTT:StartPTT:" + "monitorResponseGroupId" + monitorResponseGroupId);
        if (Config.IsVersionType(Config.Version_3DPTT_BigScreen) && mainView != null && mainView.getTdPTTViewManager() != null && mainView.getTdPTTViewManager().getLastWeightSum() > 1 && mainView.getTdPTTViewManager().getSpeakerTag() > 1) {
            SingleGroupStartPTT(mainView.getTdPTTViewManager().getSelectGroupId());
        } else {
            // PTT target priority: the pending monitor-response group, then a single checked user
            // when single PTT is enabled, then the active group. The monitor-response path returns
            // 1 without calling the engine's group StartPTT.
            if (Config.needMonitorResponse()) {
                if (monitorResponseGroupId != 0) {
                    pocEngine.SingleGroupStartPTT(monitorResponseGroupId);
                    removeMonitorResponseCallback();
                    return 1;
                }
            }
            if (this.getCheckedUserIds().size() == 1 && Config.needSingleStartPTT()) {
                return this.pocEngine.SingleStartPTT(CommonUtil.ArrayListToArray(this.getCheckedUserIds()));
            }
        }
        return this.pocEngine.StartPTT();
    }

    /**
     * 结束说话
     */
    public int EndPTT() {
        Log.e(TAG, "PTT:EndPTT");
        // On these devices the talker display is cleared on the handler, after the engine has
        // ended PTT, and only while this user is the sole speaker.
        if (Build.MODEL.equals("ZX") || Build.BOARD.equals("RX03") || Config.isGP700Device()) {
            if (mainView != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isOnlySelfSpeaker()) {
                            mainView.getSimpleLoignViewManager().setTalker(null);
                            showSpeakerView(null);
                        }
                    }
                });
            }
        }
        return this.pocEngine.EndPTT();
    }

    /**
     * 进入组会话
     */
    public int EnterGroup(final long groupId, final boolean showUser) {
        Log.i(TAG, "EnterGroup:showUser:" + showUser);
        if (this.GetCurrentState() != OnLine) {
            voice(getString(R.string.nowIsNotLogged), true);
            return -1;
        }
        Log.i(TAG, "GetActiveGroupId:" + this.GetActiveGroupId());
        // The speak time is saved before the throttle check, so even a queued request records it
        // when the first group is active.
        if (this.GetActiveGroupId() == getFirstGroupId()) {
            AndroidUtil.saveSharedPreferences(PocService.this, Constant.UserLastSpeakTime + "-" + this.getId
                    (), System.currentTimeMillis());
        }
        // A queued request stops any TTS playback and returns -1, the same value as the
        // not-logged-in case.
        if (!canEnterGroup) {
            ttsStop("EnterGroup", false);
            nextEnterGroupId = groupId;
            Log.e(TAG, "set needEnterGroupId:" + nextEnterGroupId);
            return -1;
        }
        Log.e(TAG, "EnterGroup:" + groupId);
        canEnterGroup = false;
        nowEnterGroupId = groupId;
        clickShowGroupIdx = -1;
        // 请求排队：等待期间收到的最后一个组会在延时结束后进入
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                canEnterGroup = true;
                Log.e(TAG, "needEnterGroupId：" + nextEnterGroupId);
                // Zero means nothing was queued. The field is cleared after the replay, even when
                // the replayed call returns early.
                if (nextEnterGroupId > 0) {
                    EnterGroup(nextEnterGroupId, showUser);
                    nextEnterGroupId = 0;
                }
            }
        }, 2100);
        if (showUser) {
            waitChangeShowUserType = true;
            Log.i(TAG, "waitChangeShowUserType1:" + waitChangeShowUserType);
        }
        // On these builds the engine's EnterGroup is bypassed and -2 is returned, so callers can
        // tell this path from an engine result.
        if (Config.IsVersionType(Config.VERSION_JinHaiGe) || Build.MODEL.equals("G16-Ex")) {
            sureEnterGroup(groupId);
            return -2;
        }

        return this.pocEngine.EnterGroup(groupId);
    }

    /**
     * 离开组会话，进入大厅
     */
    public int LeaveGroup() {
        if (this.GetCurrentState() != OnLine) {
            voice(getString(R.string.nowIsNotLogged), true);
            return 0;
        }
        return this.pocEngine.LeaveGroup();
    }

    public int realAddMonitorGroup(long groupId) {
        return this.pocEngine.AddMonitorGroup(groupId);
    }

    /**
     * 添加监听组
     */
    public int AddMonitorGroup(long groupId) {
        // Unlike RemoveMonitorGroup, this does not call the engine. It records the id and hands it
        // to MonitorGroupManager, and always returns 0. realAddMonitorGroup is the direct engine
        // call.
        manualMonitorGroupIdList.add(groupId);
        MonitorGroupManager.getInstance(PocService.this).addMonitorGroupId(groupId);
        return 0;
    }

    /**
     * 移除监听组
     */
    public int RemoveMonitorGroup(long groupId) {
        Log.i(TAG, "RemoveMonitorGroup:" + groupId);
        return this.pocEngine.RemoveMonitorGroup(groupId);
    }

    /**
     * 邀请临时组
     */
    public int InviteTmpGroup(long[] uids) {
        // Privilege bit 2 gates temporary groups. Without it the user gets a voice prompt and
        // toast, and -1 is returned.
        if (hasPrivilege(PocConstant.Privilege_SingleCall)) {
            int selectCount = uids.length;
            Log.i(TAG, "InviteTmpGroup:" + uids.length);
            // MP90 allows at most 4 users per temporary group. Five or more is rejected with a
            // toast and voice prompt.
            if (Build.MODEL.equals("MP90") && selectCount >= 5) {
                AndroidUtil.showToast(PocService.this, getString(R.string.CallsExceedsTheLimit));
                voice(getString(R.string.CallsExceedsTheLimit), true);
                return -1;
            }
            // In single-call mode the invited users are recorded before the invite is sent.
            if (Config.isSingCallModel()) {
                addSingleCallUser(uids);
            }
            return this.pocEngine.InviteTmpGroup(uids);
        } else {
            voice(getString(R.string.noPrivilege));
            AndroidUtil.showToast(PocService.this, getString(R.string.noPrivilege));
        }
        return -1;
    }

    public void addSingleCallUser(long[] uids) {
        try {
            for (long uid : uids) {
                // Ids go to the front, so the most recently called user comes first, and ids
                // already present are skipped. The map entry for the current user refers to the
                // same static list, and the whole map is saved as JSON. Any exception, including
                // from an unset list, is only logged.
                if (!singleCallIdList.contains(uid)) {
                    singleCallIdList.add(0, uid);
                }
            }
            AllSingleCallUserMap.put(this.getId(), singleCallIdList);
            Log.i(TAG, "AllSingleCallUserMap:" + AllSingleCallUserMap);
            String json = gson.toJson(AllSingleCallUserMap, HashMap.class);
            AndroidUtil.saveSharedPreferences(PocService.this, Constant.SingleCallUserMap, json);
        } catch (Exception e) {
            Log.i(TAG, "addSingleCallUser:" + e.getMessage());
        }
    }

    public void addSingleCallUser(long singleCallUserId) {
        try {
            if (!singleCallIdList.contains(singleCallUserId)) {
                singleCallIdList.add(0, singleCallUserId);
            }
            AllSingleCallUserMap.put(this.getId(), singleCallIdList);
            Log.i(TAG, "AllSingleCallUserMap:" + AllSingleCallUserMap);
            String json = gson.toJson(AllSingleCallUserMap, HashMap.class);
            AndroidUtil.saveSharedPreferences(PocService.this, Constant.SingleCallUserMap, json);
        } catch (Exception e) {
            Log.i(TAG, "addSingleCallUser:" + e.getMessage());
        }
    }


    /**
     * 拉用户进组
     */
    public int PullUsersToGroup(long[] uids) {
        // Privilege bit 512 gates pulling users in. A refusal returns -1 with no prompt.
        if (hasPrivilege(PocConstant.Privilege_Control)) {
            Log.i(TAG, "PullUsersToGroup:" + uids.length);
            return this.pocEngine.PullUsersToGroup(uids);
        } else {
            return -1;
        }
    }

    /**
     * 将用户推出组
     */
    public int PushUsersOutGroup(long[] uids) {
        // Requires the same 512 privilege bit as PullUsersToGroup.
        if (hasPrivilege(PocConstant.Privilege_Control)) {
            Log.i(TAG, "DisJoinUser:" + uids.length);
            return this.pocEngine.DisJoinUser(uids);
        } else {
            return -1;
        }
    }

    /**
     * 获取组个数
     */
    public int GroupCount() {
        return this.pocEngine.GroupCountByProxy();
    }

    public long GetGroupId(int groupIndex) {
        return this.pocEngine.GetGroupIdByProxy(groupIndex);
    }

    public long GetFilterGroupId(int position) {
        // Only the upper bound is checked, so a negative position throws instead of returning -1.
        if (position < FilterGroupList.size()) {
            return FilterGroupList.get(position).getGroupId();
        }
        return -1;
    }

    public long GetRealGroupId(int position) {
        if (position < RealGroupList.size()) {
            return RealGroupList.get(position).getGroupId();
        }
        return -1;
    }

    public String GetFilterGroupName(int position) {
        // Returns null, not an empty string, when the position is past the end.
        if (position < FilterGroupList.size()) {
            return FilterGroupList.get(position).getGroupName();
        }
        return null;
    }

    public String GetRealGroupName(int position) {
        if (position < RealGroupList.size()) {
            return RealGroupList.get(position).getGroupName();
        }
        return null;
    }

    /**
     * 获取组名
     */
    public String GetGroupName(int groupIndex) {
        String groupName = this.pocEngine.GetGroupNameByProxy(groupIndex);
        // A null engine name becomes "" so callers can always use the result as text.
        if (groupName == null) groupName = "";
        // This group id is always shown under the localized online-user label, whatever the engine
        // names it.
        if (GetGroupId(groupIndex) == 4294967294L) {
            groupName = getString(R.string.OnlineUser);
        }
        return groupName;
    }

    private int GroupIsMonitor(int groupIndex) {
        return this.pocEngine.GroupIsMonitorByProxy(groupIndex);
    }

    public int IsTmpGroup(int groupIndex) {
        return this.pocEngine.GroupIsTmpGroupByProxy(groupIndex);
    }

    public int SetTTSStatus(int status) {
        return this.pocEngine.SetTTSStatus(status);
    }

    /**
     * 获取组用户个数
     */
    public int getGroupUserCount(int groupIndex) {
        int userCount = this.pocEngine.GroupUserCount(groupIndex);
        Log.i(TAG, "getGroupUserCount:" + groupIndex + ":" + userCount);
        return userCount;
    }

    /**
     * 获取组用户名
     */
    public String getGroupUserName(int groupIndex, int count) {
        return this.pocEngine.GetGroupUserName(groupIndex, count);
    }

    /**
     * 获取组用户状态
     */
    public int getGroupUserStatus(int groupIndex, int count) {
        return this.pocEngine.GetGroupUserStatus(groupIndex, count);
    }

    /**
     * 获取组用户ID
     */
    public long getGroupUserId(int groupIndex, int count) {
        return this.pocEngine.GetGroupUserId(groupIndex, count);
    }

    /**
     * 获取当前组的ID
     */
    public long GetActiveGroupId() {
        return this.pocEngine.GetActiveGroupId();
    }

    /**
     * 获取当前组的名称
     *
     * @return 组名
     */
    public String GetActiveGroupName() {
        String activeGroupName;
        if (isInGroup()) {
            activeGroupName = this.pocEngine.GetActiveGroupName();
            // Both "not in a group" and an empty engine name give the same localized placeholder.
            if (TextUtils.isEmpty(activeGroupName)) {
                activeGroupName = getString(R.string.notInGroup);
            }
        } else {
            activeGroupName = getString(R.string.notInGroup);
        }
        Log.i("GetActiveGroupName", "activeGroupName:" + activeGroupName);
        return activeGroupName;
    }

    /**
     * 获取当前登录用户的名称
     *
     * @return 名字
     */
    public String GetSelfName() {
        String selfName = this.pocEngine.GetSelfName();

        // An empty name is treated as not logged in, and the placeholder text is returned.
        if (TextUtils.isEmpty(selfName)) {
            selfName = getString(R.string.nowIsNotLogged);
        }

        return selfName;
    }

    public int GetCurrentState() {
        int state = this.pocEngine.GetCurrentState();
        Log.i(TAG, "GetCurrentState:" + state);
        return state;
    }

    /**
     * 获取权限
     */
    public int GetUserPrivilege() {
        return this.pocEngine.GetPrivilege();
    }

    /**
     * 获取语音加密
     */
    public int GetAudioIsEncrypted() {
        return this.pocEngine.AudioIsEncrypted();
    }

    public int GetTmpGroupStatus() {
        return this.pocEngine.HasTmpGroup();
    }

    /**
     * 设置声音类型
     */
    public int SetAudioFormat(int type) {
        // When Speex is forced, format 0 is used whatever the caller passes. Engine exceptions map
        // to -1.
        if (Config.forceUseSpeex()) {
            type = 0;
        }
        try {
            return this.pocEngine.SetAudioFormat(type);
        } catch (Exception e) {
            Log.e("SetAudioFormat", e.getMessage());
            return -1;
        }
    }

    /**
     * 上传GPS
     */
    public void SetGps(float lat, float lng, double iAltitude, float iBearing, float iSpeed) {
        SetLocationType(1);

        // Version 590 rate-limits fixes: a fix is dropped unless at least max(5000 ms,
        // GetGpsInterval()) has passed since the last accepted one. lastGpsTime is updated only
        // for accepted fixes.
        if (Config.IsVersionType(Config.VERSION_RTKLocation)) {
            long lastRealGpsTime = System.currentTimeMillis() - getLastGpsTime();
            if (lastRealGpsTime < 5000 || lastRealGpsTime < GetGpsInterval()) {
                return;
            }
        }
        lastGpsTime = System.currentTimeMillis();
        Log.d(TAG, "SetGps lat:" + lat + " lng:" + lng + " time:" + lastGpsTime);
        // Rounds to 6 decimals, e.g. 22.5431278 -> 22543127.8 -> 22543128 -> 22.543128. Float
        // keeps only about 7 significant digits, so the last digit is approximate.
        shortLastLat = Math.round(lat * 1000000) / 1000000f;
        shortLastLng = Math.round(lng * 1000000) / 1000000f;
        Log.d(TAG, "SetGps shortLastLat:" + shortLastLat + " shortLastLng:" + shortLastLng);
        lastLat = lat;
        lastLng = lng;

        this.iAltitude = iAltitude;
        this.iBearing = iBearing;
        this.iSpeed = iSpeed;

        needSendLocation = true;

        if (Config.EnableRequestLocationOnce(this)) {
            myLocationManager.stopSystemLocationUpdates();
        }
        myLocationManager.postDelayRequestOnceLocationUpdates(0);
        // With sleep disabled, each accepted fix also wakes the device.
        if (!Config.EnableSleep(this)) {
            KeepAliveUtil.wakeUp(true);
        }
        int waterLocationValue = AndroidUtil.loadSharedPreferences(this, Constant.WatermarkLocation, Integer.valueOf(Constant
                .getDefaultWatermarkLocation()));
        if (waterLocationValue == Constant.WatermarkLocation_GeographicLocation) {
            boolean addWatermark = AndroidUtil.loadSharedPreferences(this, "AddWatermark", Constant
                    .getDefaultAddWatermark());
            // A reverse geocode is requested only while recording with a location watermark,
            // because the watermark needs an address.
            if (getVideoRecoderManager().isHasStartVideoRecord() && addWatermark) {
                reverseGeoCode(null);
            }
        }
    }

    public void realSetGps(float lat, float lng, float iBearing, float iSpeed, double iAltitude) {
        // Builds the format
        // "lat:<lat>;lng:<lng>;direction:<bearing>;speed:<speed>;elevation:<alt>;" with a trailing
        // semicolon. The parameter order here differs from SetGps.
        String location = "lat:" + lat + ";lng:" + lng + ";direction:" + iBearing + ";speed:" + iSpeed
                + ";elevation:" + iAltitude + ";";
        Log.d(TAG, "realSetGps:" + location);
        SetLocation(location);

        if (Config.IsPuxingVersion()) {
            uniproDeviceManager.setGpsColor();
        }
        if (this.mainView != null) {
            Log.d(TAG, "realSetGps:" + "shortLastLng:" + shortLastLng + ",shortLastLat:" + shortLastLat);
            this.mainView.notifyRealSetGps(shortLastLng, shortLastLat);
        }
        if (Config.EnableMqtt()) {
            String lastAccount = AndroidUtil.loadSharedPreferences(PocService.this, "LastAccount",
                    null);
            String lastName = AndroidUtil.loadSharedPreferences(PocService.this, Constant.LastName, null);
            MqttMessage mqttMessage = new MqttMessage();
            mqttMessage.setName(lastName);
            mqttMessage.setLat("" + lat);
            mqttMessage.setLng("" + lng);
            mqttMessage.setTime(System.currentTimeMillis());
            // Only the first IMEI reported by AndroidUtil is published.
            mqttMessage.setImei(AndroidUtil.getIMEI(this)[0]);
            mqttMessage.setAccount(lastAccount);
            mqttMessage.setAltitude("" + iAltitude);
            mqttMessage.setBearing("" + iBearing);
            mqttMessage.setSpeed("" + iSpeed);
            String json = gson.toJson(mqttMessage);
            MqttManager.getInstance(PocService.this).publish("com/jaltatix/mqtt/topic/location", json);
        }
        Log.d(TAG, "realSetGps:" + "notifyLocationSuccessNotification");
        myNotificationManager.notifyLocationNotification();
    }

    public void reverseGeoCode(final Runnable callback) {
        // -1 marks "no fix yet". In that case no lookup is made, but the callback still runs so
        // callers are never left waiting.
        if (lastLat != -1 && lastLng != -1) {
            myLocationManager.reverseGeoCode(lastLat, lastLng, new ReverseGeoCodeCallback() {
                @Override
                public void setAddress(String addressLine) {
                    setAddressLine(addressLine);
                    if (callback != null) {
                        callback.run();
                    }
                }

                @Override
                public void setMileage(String mileage) {

                }
            });
        } else {
            if (callback != null) {
                callback.run();
            }
        }
    }

    /**
     * 上传位置
     *
     * @param location 位置信息
     */
    public void SetLocation(final String location) {
        try {
            final String[] staticGpsAddress = Config.getStaticGpsAddress();
            Log.i(TAG, "SetLocation:staticGpsAddress:" + staticGpsAddress);
            // When a static address is set, the fix goes by UDP to host [0] and port [1] on a
            // background task, prefixed "id:<id>;time:<seconds>;". Otherwise the engine sends it.
            // A non-numeric port throws inside the task and is only logged.
            if (staticGpsAddress != null) {
                AndroidUtil.submitTask(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String msg = "id:" + getId
                                    () + ";" + "time:" + System.currentTimeMillis() / 1000 +
                                    ";" + location;
                            Log.d(TAG, "SetLocation:ip:" + staticGpsAddress[0] + ",location:" + msg);
                            UdpEngine.getInstance().sendUdpData(staticGpsAddress[0],
                                    Integer.valueOf(staticGpsAddress[1]), msg.getBytes
                                            ("UTF-8"));
                        } catch (Exception e) {
                            Log.i("SetLocation", "Exception:" + e.getMessage());
                        }
                    }
                });
            } else {
                Log.i(TAG, "SetLocation:location:" + location);
                this.pocEngine.SetLocation(location);
            }
        } catch (Exception e) {
            Log.i("SetLocation", "Exception:" + e.getMessage());
        }
    }

    /**
     * 发送组消息
     *
     * @param msgId   消息ID
     * @param groupId 组ID
     * @param message 消息内容
     */
    public void SendGroupMsg(long msgId, long groupId, String message) {
        try {
            // Note the argument order: this method takes (msgId, groupId), SendGroupMsgEx takes
            // (groupId, msgId).
            SendGroupMsgEx(groupId, msgId, message);
            if (Config.IsVersionType(Config.VERSION_qpatch)) {
                // The SOS check ignores case. The broadcast carries the last stored fix, which is
                // -1;-1 before any fix.
                if (message != null && message.toUpperCase().startsWith("SOS")) {
                    Intent intent = new Intent("com.jaltatix.ptt.sendSOS");
                    intent.putExtra("userName", GetSelfName());
                    intent.putExtra("latlng", lastLat + ";" + lastLng);
                    intent.putExtra("positionTime", lastGpsTime);
                    sendBroadcast(intent);
                }
            }
            boolean enableNewMessageProtocol = AndroidUtil.loadSharedPreferences(this, Constant.EnableNewMessageProtocol, Constant
                    .getDefaultEnableNewMessageProtocol());
            // Message ids are tracked only under the new message protocol, and only after the send
            // call has returned.
            if (enableNewMessageProtocol) {
                sendMessageManager.addSendMsgId(msgId);
            }
        } catch (Exception e) {
            Log.i("SendGroupMsg", "Exception:" + e.getMessage());
        }
    }

    public void SendGroupMsgEx(long groupId, long msgId, String message) {
        this.pocEngine.SendGroupMsgEx(groupId, msgId, message);
    }

    public void SendChat(long id, int type, String message) {
        try {
            Log.i("SendChat", "message:" + message);
            Log.i("SendChat", "type:" + type);
            Log.i("SendChat", "targetId:" + id);
            // Nothing is sent while the user holds this privilege bit. The byte array is used only
            // to log the payload length, and a null message throws and is only logged.
            if (hasPrivilege(134217728)) return;
            byte[] data = message.getBytes("utf-8");
            this.pocEngine.SendChat(id, message, type, 1001);
            Log.i("SendChat", "data:" + data.length);
        } catch (Exception e) {
            Log.i("SendChat", "Exception:" + e.getMessage());
        }
    }

    public void SendUserMsg(long msgId, long userId, String message) {
        try {
            SendUserMsgEx(userId, msgId, message);
            boolean enableNewMessageProtocol = AndroidUtil.loadSharedPreferences(this, Constant.EnableNewMessageProtocol, Constant
                    .getDefaultEnableNewMessageProtocol());
            if (enableNewMessageProtocol) {
                sendMessageManager.addSendMsgId(msgId);
            }
        } catch (Exception e) {
            Log.i("SendUserMsg", "Exception:" + e.getMessage());
        }
    }

    public void SendUserMsgEx(long userId, long msgId, String message) {
        Log.i(TAG, "SendUserMsgEx:" + userId + "," + "msgId:" + msgId + "," + "message:" + message);
        this.pocEngine.SendUserMsgEx(userId, msgId, message);
    }

    /**
     * 发送组数据
     */
    public void SendGroupData(long groupId, byte[] data) {
        this.pocEngine.SendGroupData(groupId, data);
    }

    /**
     * 发送用户数据
     */
    public void SendUserData(long userId, byte[] data) {
        this.pocEngine.SendUserData(userId, data);
    }

	/**
	 * SimpleT100 always uses 30. Otherwise a forced 2 wins over every version rule. VP models add
	 * 10 on top of getHeartTime, so in power-saving mode a sleep time of 30 gives 50.
	 */
	public void SetHeartTime() {
		int time = getHeartTime();

		boolean force2SHeartTime = AndroidUtil.loadSharedPreferences(this, Constant.Force2SHeartTime,
				Constant.getDefaultForce2SHeartTime());

		if (!Config.isSimpleT100()) {
			if (force2SHeartTime) {
				time = 2;
			} else if (Config.IsRedPTTVersion()) {
				time = 7;
			} else if(Config.isVPModel()) {
				time += 10;
			} else if (Config.IsVersionType(Config.Version_puxing_noSetting)) {
				time = 6;
			} else if(Config.IsVersionType(Config.Version_T100) || Build.MODEL.equals("PoC-D22e")){
				time = 30;
			}
		} else {
			time = 30;
		}
		Log.e("SetHeartTime", "time:" + time);
		pocEngine.SetHeartTime(time);
	}

	/**
	 * Base heart time is 14, or 4 for version 198, 6 for VP760 and 15 for Fangyuan. Power saving
	 * replaces all of these with sleep time plus 10. Example: sleep time 30 gives 40.
	 */
	private int getHeartTime() {
		int time;

		if (Config.VersionType == Config.VERSION_NotSavePower)
		{
			time = 4;
		} else {
			time = 14;
		}

		if (Config.isVP760Version()) {
			time = 6;
		}

		if(Config.isFangyuanVersion())
		{
			time = 15;
		}

		// network types 2 and 3 keep the normal heart time even in power-saving mode
		if (currentNetworkType != 2
				&& currentNetworkType != 3
				&& AndroidUtil
					.loadSharedPreferences(PocService.this, "SavePower", Constant.getDefaultSavePower())) {
			time = getSleepTime() + 10;
		}
		Log.e("getHeartTime", "time:" + time);
		return time;
	}

	/**
	 * A stored level of -1 falls back to HeartTimeLevel. Sleep time is level times rate; level 3
	 * with rate 10 gives 30. Version 536 and QuanSheng Max devices are fixed at 30.
	 */
	public int getSleepTime() {
		int savePowerLevel = AndroidUtil.loadSharedPreferences(this,
				"SavePowerLevel", Constant.getDefaultSavePowerLevel());
		if (savePowerLevel == -1) {
			savePowerLevel = AndroidUtil.loadSharedPreferences(this,
					Constant.HeartTimeLevel, Constant.getDefaultHeartTimeLevel());
		}
		int rate = AndroidUtil.loadSharedPreferences(this, Constant.SleepTimeRate, Constant.getDefaultSleepTimeRate());
		int sleepTime = savePowerLevel * rate;
		if (Config.IsVersionType(Config.Version_T100)) {
			sleepTime = 30;
		} else if (Config.isQuanShengMaxDevice()) {
			sleepTime = 30;
		}
		return sleepTime;
	}

	public void SetLogType() {
		int logType = AndroidUtil.loadSharedPreferences(this, "PocLogType",
				Constant.getDefaultPocLogType());
		SetFilePath();
		pocEngine.SetLogType(logType);
	}

	/**
	 * Without privilege 512 the request is silently ignored.
	 */
	public void ForceUserExit(long[] userIds) {
		if (hasPrivilege(PocConstant.Privilege_Control)) {
			pocEngine.ForceUserExit(userIds);
		}
	}

	public void SetAudioAdaptive(int audioAdaptive) {
		Log.i(TAG, "SetAudioAdaptive:" + audioAdaptive);
		pocEngine.SetAudioAdaptive(audioAdaptive);
	}

	/**
	 * Each version maps the stored index to its own table of limits. 0 is sent when limiting is
	 * off, or when the index has no entry in that version's table.
	 */
	public void updatePttTimeLimit() {
		int pttTimeLimit = 0;
		if(Config.needLimitPTTTime()){
			int selectedIndex = AndroidUtil.loadSharedPreferences(this, "PTTLimitTime",
					Constant.getDefaultPTTLimitTime());

			if(Config.VersionType == Config.VERSION_NTXT || Config.VersionType == Config.VERSION_Abell_Apoc_Cn){
				if (selectedIndex == 0) {
					pttTimeLimit = 60;
				} else if (selectedIndex == 1) {
					pttTimeLimit = 120;
				} else if (selectedIndex == 2) {
					pttTimeLimit = 180;
				}
			}else if(Config.IsRedPTTVersion()){
				if (selectedIndex == 0) {
					pttTimeLimit = 6;
				} else if (selectedIndex == 1) {
					pttTimeLimit = 10;
				} else if (selectedIndex == 2) {
					pttTimeLimit = 15;
				} else if (selectedIndex == 3) {
					pttTimeLimit = 30;
				} else if (selectedIndex == 4) {
					pttTimeLimit = 60;
				} else if (selectedIndex == 5) {
					pttTimeLimit = 120;
				} else if (selectedIndex == 6) {
					pttTimeLimit = 180;
				}
			}else if(Config.IsVersionType(Config.Version_SIGMA)){
				if (selectedIndex == 0) {
					pttTimeLimit = 20;
				} else if (selectedIndex == 1) {
					pttTimeLimit = 40;
				} else if (selectedIndex == 2) {
					pttTimeLimit = 60;
				} else if (selectedIndex == 3) {
					pttTimeLimit = 120;
				}
			}else if(Config.IsVersionType(Config.VERSION_YAESU)) {
				if (selectedIndex == 0) {
					pttTimeLimit = 30;
				} else if (selectedIndex == 1) {
					pttTimeLimit = 60;
				} else if (selectedIndex == 2) {
					pttTimeLimit = 120;
				}
			}
			else if(Config.IsVersionType(Config.VERSION_Serial)) {
				if (selectedIndex == 0) {
					pttTimeLimit = 40;
				} else if (selectedIndex == 1) {
					pttTimeLimit = 60;
				} else if (selectedIndex == 2) {
					pttTimeLimit = 120;
				} else if (selectedIndex == 3) {
					pttTimeLimit = 180;
				}
			} else{
				if (selectedIndex == 0) {
					pttTimeLimit = 60;
				} else if (selectedIndex == 1) {
					pttTimeLimit = 120;
				} else if (selectedIndex == 2) {
					pttTimeLimit = 180;
				}
			}
		}
		Log.i(TAG, "updatePttTimeLimit:" + pttTimeLimit);
		pocEngine.SetPttTimeLimit(pttTimeLimit);
	}

	public void loopPlayVoice(int index, String imageName) {
		loopPlayVoice(index, imageName, false);
	}

	/**
	 * Playback is skipped while a call is ringing or active. If the call state cannot be read, the
	 * exception is logged and playback continues.
	 */
	public void loopPlayVoice(int index, String imageName, boolean needStop) {
		try {
			TelephonyManager telephonyManager = (TelephonyManager)(getSystemService(TELEPHONY_SERVICE));
			if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
				return;
			}
		} catch (Exception e) {
			Log.i(TAG, "TelephonyManager:" + e.getMessage());
		}
		Log.e(TAG,"蓝牙播放检查");
		checkPlay();
		soundPlayManager.loopPlay(index, imageName, needStop);
	}

	public ArrayList<Long> getCheckedUserIds() {
		return checkedUserIds;
	}

	public void setClickShowGroupIdx(int clickShowGroupIdx) {
		this.clickShowGroupIdx = clickShowGroupIdx;
	}

	/**
	 * Priority: type 3 without a temporary group shows index 0, type 5 shows index 1, and a
	 * temporary group shows the active group. Otherwise the clicked group is shown, falling back
	 * to the active group while the click index is still -1.
	 */
	public int getShowGroupIdx() {
		Log.i(TAG, "getShowGroupIdx:ShowType:" + ShowType);
		Log.i(TAG, "getShowGroupIdx:HasTmpGroup:" + HasTmpGroup());
		int showGroupIdx;
		if (ShowType == ShowBuddy && !HasTmpGroup()) {
			showGroupIdx = 0;
		} else if (ShowType == ShowAllOnlineUser) {
			showGroupIdx = 1;
		} else if (HasTmpGroup()) {
			showGroupIdx = getActiveGroupIdx();
		} else {
			showGroupIdx = clickShowGroupIdx;
			if (showGroupIdx <= -1) {
				showGroupIdx = getActiveGroupIdx();
			}
		}
		Log.i(TAG, "getShowGroupIdx:showGroupIdx:" + showGroupIdx);
		return showGroupIdx;
	}

	/**
	 * Status 1 users are dropped unless offline users are shown. In a temporary group, everyone
	 * else is listed regardless of the filter text. If the sort throws, the list is kept in its
	 * unsorted order.
	 */
	public void updateFilterUserList() {
		Log.e(TAG, "updateUserItemlList begin");

		FilterUserList.clear();
		int showGroupIdx = getShowGroupIdx();
		int isTmpGroup = pocEngine.GroupIsTmpGroupByProxy(showGroupIdx);
		boolean showOfflineUser = AndroidUtil.loadSharedPreferences(this, "ShowOfflineUser",
				Constant.getDefaultShowOffLineUser());

		for (User user : UserList) {
			if (!showOfflineUser && user.getStatus() == 1) {
				continue;
			}
			if (isTmpGroup == 1) {
				FilterUserList.add(user);
			} else if (filterUserString.length() == 0) {
				FilterUserList.add(user);
			} else if (user.getName().toLowerCase()
					.contains(filterUserString.toLowerCase())
					|| user.getInitials().contains(
					filterUserString.toLowerCase())) {
				FilterUserList.add(user);
			}
		}

		try {
			Log.e(TAG, "updateUserItemlList sort begin");
			Collections.sort(FilterUserList, myUserComparator);
		} catch (Exception e) {
			Log.e("updateUserItemlList", e.getMessage());
		}
		Log.e(TAG, "updateUserItemlList sort end");
	}

	/**
	 * Users are merged across all groups by id, and the first group listing a user supplies its
	 * name and status. AllUserMap holds the same User objects as AllUserList.
	 */
	public void updateAllUserItemlList() {
		AllUserList.clear();
		AllUserMap.clear();
		int count = GroupCount();
		for (int i = 0; i < count; i++) {
			int userCount = getGroupUserCount(i);
			for (int j = 0; j < userCount; j++) {
				String name = getGroupUserName(i, j);
				int status = getGroupUserStatus(i, j);
				long id = getGroupUserId(i, j);
				if (!hasAddUserToAllUserItemlList(id)) {
					User user = new User();
					user.setName(name);
					user.setStatus(status);
					user.setId(id);
					AllUserList.add(user);
					AllUserMap.put(id, user);
				}
			}
		}
		try {
			Collections.sort(AllUserList, myUserComparator);
		} catch (Exception e) {
			Log.e("updateAllUserItemlList", e.getMessage());
		}
		if (mainView != null) {
			mainView.getSettingManager().updateVideoSpinner();
		}
	}

	public boolean hasAddUserToAllUserItemlList(long id) {
		for (User user : AllUserList) {
			if (user.getId() == id) {
				return true;
			}
		}
		return false;
	}

	public int getOnlineUserCount() {
		return getOnlineUserCount(getActiveGroupIdx());
	}

	/**
	 * Every status other than 1 counts as online.
	 */
	public int getOnlineUserCount(int showGroupIdx) {
		int onlineCount = 0;
		int userCount = getGroupUserCount(showGroupIdx);
		for (int j = 0; j < userCount; j++) {
			int status = getGroupUserStatus(showGroupIdx, j);
			if (status != 1) {
				onlineCount++;

			}
		}
		return onlineCount;
	}

	/**
	 * Only users with status 3 are counted.
	 */
	public int getThisGroupUserCount(int showGroupIdx) {
		int thisGroupUserCount = 0;
		int userCount = getGroupUserCount(showGroupIdx);
		for (int j = 0; j < userCount; j++) {
			int status = getGroupUserStatus(showGroupIdx, j);
			if (status == 3) {
				thisGroupUserCount++;
			}
		}
		return thisGroupUserCount;
	}

	public int getActiveGroupIdx() {
		return getGroupIdx(GetActiveGroupId());
	}

	/**
	 * Returns the last index whose id matches, and 0 when none does, so "not found" looks the same
	 * as the group at index 0. SOS and message code therefore treat only indexes above 0 as real
	 * groups.
	 */
	public int getGroupIdx(long groupId) {
		int count = GroupCount();
		int activeGroupIdx = 0;
		for (int i = 0; i < count; i++) {
			long id = GetGroupId(i);
			if (id == groupId) {
				activeGroupIdx = i;
			}
		}
		return activeGroupIdx;
	}

	/**
	 * A null name returns 0 without scanning.
	 */
	public int getGroupIdx(String groupName) {
		int groupId = 0;
		if (groupName == null) {
			return groupId;
		}
		int count = GroupCount();
		for (int i = 0; i < count; i++) {
			String name = GetGroupName(i);
			if (groupName.equals(name)) {
				groupId = i;
			}
		}
		return groupId;
	}

	/**
	 * Returns -1 when the user is not in the shown group. With duplicate ids, the last index wins.
	 */
	public int getUserIdx(long giveUserId) {
		int showGroupIdx = getShowGroupIdx();
		int count = getGroupUserCount(showGroupIdx);

		int userIdx = -1;
		for (int i = 0; i < count; i++) {
			long userId = getGroupUserId(showGroupIdx, i);
			if (userId == giveUserId) {
				userIdx = i;
			}
		}
		return userIdx;
	}

	/**
	 * Looks only in the group at index 0.
	 */
	public int getBuddyUserIdx(long giveUserId) {
		int showGroupIdx = 0;
		int count = getGroupUserCount(showGroupIdx);

		int userIdx = -1;
		for (int i = 0; i < count; i++) {
			long userId = getGroupUserId(showGroupIdx, i);
			if (userId == giveUserId) {
				userIdx = i;
			}
		}
		return userIdx;
	}

	/**
	 * A custom name takes precedence over the group name. Returns null when the id is not in the
	 * active group.
	 */
	public User getActiveGroupUser(long giveUserId) {
		int showGroupIdx = getActiveGroupIdx();
		int count = getGroupUserCount(showGroupIdx);

		User user = null;
		for (int i = 0; i < count; i++) {
			long userId = getGroupUserId(showGroupIdx, i);
			if (userId == giveUserId) {
				user = new User();
				if (getCustomNames().containsKey(userId)) {
					user.setName(getCustomNames().get(userId));
				} else {
					user.setName(getGroupUserName(showGroupIdx, i));
				}
				user.setStatus(getGroupUserStatus(showGroupIdx, i));
				user.setId(getGroupUserId(showGroupIdx, i));
			}
		}
		return user;
	}


	class SendSOSAlertDialogCallBack implements AndroidUtil.AlertCallBack {
		@Override
		public void Callback() {
		}
	}

	public void sendSOSData() {
		if (!Config.CanSendSOS(this)) {
			return;
		}
		if (!isOnLine()) {
			voice(getString(R.string.nowIsNotLogged), true);
			return;
		}
		// The SOS work is posted to the handler rather than run inline. lastSendSOSTime is stamped
		// after realSendSOSData returns, even when that call gave up early.
		handler.post(new Runnable() {
			@Override
			public void run() {
				realSendSOSData();
				lastSendSOSTime = System.currentTimeMillis();

				if (Build.MODEL.equals("F22+")) {
					Intent intent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}

				if (Config.VersionType == Config.VERSION_nanfeng) {
					AndroidUtil.startMainActivity(PocService.this,getPackageName());
				}

				if (Config.needStartPTTAfterSendSOS()) {
					postStartPtt();
				}

				if (Config.needSendVideoHandFreeAfterSendSOS()) {
					videoChat(16);
				}
				if (Config.needSendVideoUploadAfterSendSOS()) {
					startUploadVideo();
				} else if (Config.IsVersionType(Config.VERSION_Boxchip_Z1)) {
					if (!CountryMap.getCountry().isChina(PocService.getCountryIndex(PocService.this))) {
						startUploadVideo();
					}
				}

				if (Config.needNotifyVideoMonitorAfterSendSOS()) {
					String caller = "{\"type\":\"videomonitor\",\"status\":1}";
					PocService.this.notify(caller);
				}

				if (Config.IsVersionType(Config.VERSION_XinSheng_C3919) || Build.MODEL.equals("N2_V3")) {
					voice("SOS已报警");
				}

				if(Config.isSendSpecialSOS()){
					sendSOSManager.sendSOS2AllUserAndSingleCall();
				}
			}
		});
	}

	/**
	 * Picks SOS targets in a fixed priority: version 99 sends to every group from index 1 on,
	 * version 342 to the stored video-chat user, no current group to the last active group (or
	 * group index 1), a temporary group to each member and then that fallback group, and otherwise
	 * the active group.
	 */
	public void realSendSOSData() {
		Log.i(TAG, "sendSOSData");
		try {
			if (Config.VersionType == Config.VERSION_izafe) {
				iZafeActivateAlarmEvent();
			}

			if (GetCurrentState() != OnLine) {
				voice(getString(R.string.nowIsNotLogged), true);
				return;
			}
			int count = GroupCount();
			if (Config.IsVersionType(Config.VERSION_Syco)) {
				for (int i = 1; i < count; i++) {
					long id = pocEngine.GetGroupIdByProxy(i);
					sendSOSToGroup(id);
					Log.e("sendDataToGroup", "groupId:" + id);
				}
			} else if (Config.IsVersionType(Config.VERSION_ZIVER)) {
				long userId = AndroidUtil.loadSharedPreferences(this, "VideoChatObject", 0L);
				sendSOSToUser(userId, getUserName(userId));
			} else if (isNotInGroup()) {
				if (lastActiveGroupId > 0
						&& getGroupIdx(lastActiveGroupId) > 0) {
					sendSOSToGroup(lastActiveGroupId);
				} else {
					sendSOSToGroup(GetGroupId(1));
				}
			} else if (HasTmpGroup()) {
				int showGroupIdx = getGroupIdx(GetActiveGroupId());
				int userCount = getGroupUserCount(showGroupIdx);
				for (int i = 0; i < userCount; i++) {
					long userId = getGroupUserId(showGroupIdx, i);
					sendSOSToUser(userId, getGroupUserName(showGroupIdx, i));
				}

				if (lastActiveGroupId > 0
						&& getGroupIdx(lastActiveGroupId) > 0) {
					sendSOSToGroup(lastActiveGroupId);
				} else {
					sendSOSToGroup(GetGroupId(1));
				}
			} else {
				sendSOSToGroup(GetActiveGroupId());
			}
			// With only one group, every member of group 0 also gets a direct SOS, because
			// group-index-0 targets are skipped by sendSOSToGroup.
			if (count == 1 && !Config.IsVersionType(Config.VERSION_ZIVER)) {
				int showGroupIdx = 0;
				int userCount = getGroupUserCount(showGroupIdx);
				for (int i = 0; i < userCount; i++) {
					long userId = getGroupUserId(showGroupIdx, i);
					sendSOSToUser(userId, getGroupUserName(showGroupIdx, i));
				}
			}

		} catch (Exception e) {
			Log.i(TAG, "sendSOSData:" + e.getMessage());
		}
		// Any earlier SOS dialog is dismissed first. The pending auto-dismiss is removed before
		// being reposted, so an older timer cannot close this new dialog before its own 5 seconds
		// are up.
		AndroidUtil.dismissMyAlertDialog(sosAlertDialog);
		if (mainView != null) {
			boolean fullAlert = Config.enableFullAlert(this,Constant.AlertDialogType_SOS);
			sosAlertDialog = AndroidUtil.alert(mainView, null,
					getString(R.string.sendSOSSuccess), getResources().getColor(R.color.info),
					new SendSOSAlertDialogCallBack(),
					new SOSDialogOnKeyListener(), true,!fullAlert, Constant.AlertDialogType_SOS);
			handler.removeCallbacks(dismissSOSAlertDialogCallBack);
			handler.postDelayed(dismissSOSAlertDialogCallBack, 5 * 1000);
		}

		int sosAlarmType = AndroidUtil.loadSharedPreferences(this, Constant.SendSOSAlarmType,
				Constant.getDefaultSendSOSAlarmType());
		if (sosAlarmType == Constant.SendSOSAlarmType_Success) {
			playVoice(5);
		} else if (sosAlarmType == Constant.SendSOSAlarmType_Alarm) {
			if (Config.isMytetraDevices()) {
				loopPlayVoice(6, "LoopVoice_Alarm");
			} else {
				getSoundPlayManager().play(6, 4);
			}
		}
		// Reached even if sending threw, but not after the "not logged in" early return above.
		setSOSStatus(true);
	}

	/**
	 * Only true arms the 3000 ms reset. A repeat SOS removes the pending reset first, so the
	 * window restarts from the latest call. Passing false updates only the flag;
	 * ResetIsSendingSOSCallback refreshes the LED itself.
	 */
	public void setSOSStatus(boolean isSOSStatus) {
		this.isSOSStatus = isSOSStatus;
		if (isSOSStatus) {
			handler.removeCallbacks(resetIsSendingSOSCallback);
			if (resetIsSendingSOSCallback == null) {
				resetIsSendingSOSCallback = new ResetIsSendingSOSCallback();
			}
			handler.postDelayed(resetIsSendingSOSCallback, 3000);
			updateLed();
		}
	}

	protected void sendSOSToUser(long userId, String userName) {
		try {
			MyMessage msg = new MyMessage();
			msg.setMyId(getId());
			msg.setMessage("SOS");
			msg.setTime(CommonUtil.getTimeString("yyyy-MM-dd HH:mm:ss",
					Calendar.getInstance()));
			msg.setType(1);
			msg.setData(null);
			msg.setGroupId(0);
			msg.setOtherId(userId);
			msg.setOtherName(userName);
			msg.setContentType(1);
			// The message is stored first because its database id is passed to SendUserMsg.
			long messageId = dataBaseManager.addMessage(msg);

			MessageTag messageTag = new MessageTag(userId, 0);
			if (mainView != null) {
				mainView.updateMessageByMessageTag(messageTag , true);
			}

			SendUserData(userId, getSOSData());
			SendUserMsg(messageId, userId, "SOS");
		} catch (Exception e) {
			Log.i(TAG, "sendSOSToUser:" + e.getMessage());
		}
	}

	/**
	 * Ids of 0 or below, and 4294967294, are dropped. A group found only at index 0 is also
	 * skipped, so nothing is stored or sent for it.
	 */
	private void sendSOSToGroup(long groupId) {
		if (groupId <= 0 || groupId == 4294967294L) {
			return;
		}
		try {
			int groupIdx = getGroupIdx(groupId);
			if (groupIdx > 0) {
				String groupName = GetGroupName(groupIdx);
				MyMessage msg = new MyMessage();
				msg.setMyId(getId());
				msg.setMessage("SOS");
				msg.setTime(CommonUtil.getTimeString("yyyy-MM-dd HH:mm:ss",
						Calendar.getInstance()));
				msg.setType(1);
				msg.setData(null);
				msg.setGroupId(groupId);
				msg.setOtherId(0);
				msg.setGroupName(groupName);
				msg.setContentType(1);
				long messageId = dataBaseManager.addMessage(msg);

				MessageTag messageTag = new MessageTag(groupId, 1);
				if (mainView != null) {
					mainView.updateMessageByMessageTag(messageTag, true);
				}

				SendGroupData(groupId, getSOSData());
				SendGroupMsg(messageId, groupId, "SOS");
			}
		} catch (Exception e) {
			Log.i(TAG, "Exception:" + e.getMessage());
		}
	}


	/**
	 * sendMessageTagType 1 addresses a group and 0 a user. Any other value still stores and shows
	 * the message but sends nothing. The group name stays unset when the group resolves to index
	 * 0.
	 */
	public void sendMessageCode(long id, int sendMessageTagType, String code) {
		try {
			MyMessage msg = new MyMessage();
			msg.setMyId(getId());
			msg.setMessage(code);
			msg.setTime(CommonUtil.getTimeString("yyyy-MM-dd HH:mm:ss",
					Calendar.getInstance()));
			msg.setType(1);
			msg.setData(null);
			if (sendMessageTagType == 1) {
				msg.setGroupId(id);
				msg.setOtherId(0);
				int groupIdx = getGroupIdx(id);
				if (groupIdx > 0) {
					String groupName = GetGroupName(groupIdx);
					msg.setGroupName(groupName);
				}
			} else if (sendMessageTagType == 0) {
				msg.setOtherName(getUserName(id));
				msg.setGroupId(0);
				msg.setOtherId(id);
			}
			msg.setContentType(1);
			long messageId = dataBaseManager.addMessage(msg);

			MessageTag messageTag = new MessageTag(id, sendMessageTagType);
			if (mainView != null) {
				mainView.updateMessageByMessageTag(messageTag, true);
			}

			if (sendMessageTagType == 0) {
				SendUserMsg(messageId, id, code);
			} else if (sendMessageTagType == 1) {
				SendGroupMsg(messageId, id, code);
			}
		} catch (Exception e) {
			Log.i(TAG, "Exception:" + e.getMessage());
		}
	}

	/**
	 * Returning true consumes the custom SOS key and volume up while the dialog is open. The
	 * default of -1 matches no key code, so only volume up is caught when no custom key is stored.
	 */
	class SOSDialogOnKeyListener implements DialogInterface.OnKeyListener {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			int key = AndroidUtil.loadSharedPreferences(PocService.this, "CustomSOSKeyCode", -1);
			return keyCode == key || keyCode == KeyEvent.KEYCODE_VOLUME_UP;
		}
	}

	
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
		
		if (Config.IsVersionType(Config.VERSION_BK2000)) {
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
		
		if(Config.IsVersionType(Config.VERSION_JTKD)) {
			JTKDAlarmManager.getInstance(PocService.this).sendStopAlarm();
		} else if(Build.MODEL.equals("PNC370SE")) {
			EvdenorProtectionAlarmManager.getInstance(PocService.this).stopAlarm();
		}

		if(Config.VersionType==Config.VERSION_alk||Config.IsVersionType(Config.VERSION_Boxchip_Z1)||Build.MODEL.equals("RG360")||Build.MODEL.equals("TELO_TE100")){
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
			if(Config.IsVersionType(Config.VERSION_T570)){
				if(value.equals("0")){
					screenOnWithCallValue = false;
				}else if(value.equals("1")){
					screenOnWithCallValue = true;
				}
			}
			if(screenOnWithCallValue) {
				if(Config.VersionType==Config.VERSION_shks_3300){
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
		if(Status_Current==Status_DropLine){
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
		}else if ((Config.VersionType==Config.VERSION_nanfeng||Build.MODEL.equals("SHX9400")) && !AndroidUtil.isScreenLocked(PocService.this)){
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
		if(GetCurrentState() == OffLine){
			if (Build.MODEL.equals("i615")&&!AndroidUtil.getRunningTask(this,getPackageName())) {
				AndroidUtil.startMainActivity(this,getPackageName());
				return;
			}
			
			
			tryLogin();
			return;
		} else if (GetCurrentState() == OnLine) {
			if(Config.isSingCallModel() && mainView != null && !HasTmpGroup()) {
				if(ShowType == ShowSingleCall) {
					try {
						int singlePosition = mainView.getGroupViewManager().getSingleSelectedPosition();
						// An out-of-range position makes get() throw. That is caught and logged,
						// and the code falls through to the normal group path.
						if (singlePosition >= 0 && mainView.getGroupViewManager().isUserListFocus() && ShowType == ShowSingleCall) {
								singleCall(singleCallIdList.get(singlePosition));
							return;
						}
					} catch (Exception e) {
						Log.i(TAG,"singlePosition:"+e.getMessage());
					}
				} else {
					if (mainView.getGroupViewManager().checkNumberKeyEnterGroup(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.ACTION_UP)) {
						Log.i(TAG, "OnStartPtt:SingCallModel");
						return;
					}
				}
			}
			
			if(Config.VersionType != Config.Version_G715 && (!Config.IsVersionType(Config.Version_hearclearPTT) || !Config.isT199EM30Device())) {
				if (nowCallAlertId > 0 && !hasTmpGroup) {
					singleCall(nowCallAlertId);
					
					getSoundPlayManager().stopLoopPlay(42,"LoopVoice_CallAlarm");
					MessageManager.getInstance(PocService.this).dismissCallAlarmDialog();
					return;
				} else if ((ShowType == ShowUser || ShowType == ShowAllOnlineUser || ShowType == ShowBuddy) && !HasTmpGroup()) {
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

			if(Config.VersionType == Config.Version_OpenPoc || Config.VersionType==Config.VERSION_Xinwei || Config.VersionType==Config.VERSION_WLT || Build.MODEL.equals("SC2")){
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

			Log.i(TAG, "PTT:realStartPtt:Privilege_NoCall:"+hasPrivilege(PocConstant.Privilege_NoCall));
			if (hasPrivilege(PocConstant.Privilege_NoCall)) {
				voice(getString(R.string.noPrivilege),true);
				return;
			} else if ((Config.VersionType==Config.VERSION_Flyscale || Config.VersionType==Config.VERSION_Ctyon_GT) 
					&& getThisGroupUserCount(getGroupIdx(GetActiveGroupId())) == 0){
				if(hasPrivilege(PocConstant.Privilege_ShowUser)) {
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
				if(Config.VersionType == Config.VERSION_EMIN || BluetoothUtil.getConnecteDeviceName().startsWith("M8")){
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
			
			if (Config.IsVersionType(Config.VERSION_YAESU)||Config.IsVersionType(Config.VERSION_spender) || Config.isV330Model() 
					|| Config.isGP700Device() || Config.isGP700YModel() 
					|| Build.MODEL.equals("F2-4") || Build.MODEL.equals("TELOX_MT-100")|| Build.MODEL.equals("F1L")
					|| Build.MODEL.equals("VT 2020") || Config.IsVersionType(Config.Version_T100)
					|| Config.isV69Device() || Config.isTe320ADevice() || Build.MODEL.equals("PoC-D22e") 
					||Config.IsVersionType(Config.VERSION_Q603) || Build.MODEL.equals("Neutral")
					||Build.MODEL.equals("G16-Ex")||Build.MODEL.equals("RG360")||Build.MODEL.equals("T30")
					||Build.MODEL.equals("PL07")) {
				delayTime = 0;
			}
			
			// Version 451 keeps its own 200 ms gap even though the list above zeroed the delay.
			// For example, a stop 50 ms ago gives 150 ms.
			if (Config.IsVersionType(Config.VERSION_YAESU) && differTime<200) {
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
			} else if(Config.IsVersionType(Config.VERSION_JTKD) && lastSpeakUserId == getId() && JTKDAlarmManager.getInstance(PocService.this).isAlarming()){
				JTKDAlarmManager.getInstance(PocService.this).startAlarm();
			} else if(Config.IsVersionType(Config.VERSION_TYT_IP66)||Build.MODEL.equals("T8")){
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
					if(Config.IsVersionType(Config.VERSION_YAESU)){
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



    /**
     * Gates run in order: silent-prompt config, mute (bypassed only by force), empty text,
     * voice-priority rule, active phone call. Any gate that fails drops the message with nothing
     * queued or remembered.
     */
    public void TTSSpeak(String msg, boolean interrupt, boolean judgeSpeek, boolean force, String tag) {
        Log.i("TTSSpeak", "msg:" + msg + ",interrupt:" + interrupt + ",judgeSpeek:" + judgeSpeek + ",force:" + force);

        if (Config.needSilentPrompt()){
            return;
        }

        if (isMuted() && !force) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // At voice play level 1, a message marked judgeSpeek is dropped while anyone is on the mic
        // (speakerIds non-empty). Messages with judgeSpeek false still play.
        if (AndroidUtil.loadSharedPreferences(this, Constant.VoicePlayLevel, Constant.getDefaultVoicePlayLevel()) == 1) {
            if (speakerIds.size() > 0 && judgeSpeek) {
                //当使用声音优先级时，不允许上麦时，说话。
                return;
            }
        }


        // If the call state cannot be read, the exception is only logged and speaking goes on as
        // if the line were idle.
        try{
            TelephonyManager telManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            Log.i("TTSSpeak", "CallState:" + telManager.getCallState());
            if(telManager.getCallState() != TelephonyManager.CALL_STATE_IDLE){//如果有电话，停止播报
                return;
            }
        }catch (Exception ex){
            Log.i(TAG, "TTSSpeak:" + ex.getMessage());
        }

        checkPlay();


        // Set before an engine is chosen, so it holds the text even when no engine below ends up
        // speaking it.
        lastVoiceText = msg;

        // Stamped once, on the first message that gets past every gate; later messages leave it
        // unchanged.
        if (firstVoiceTime == 0) {
            firstVoiceTime = System.currentTimeMillis();
            Log.i(TAG, "firstVoiceTime: " + firstVoiceTime);
        }
        // The device handler gets first refusal; if its speak returns true, no other engine is
        // tried.
        if(getDeviceHandler() != null &&  getDeviceHandler().speak(msg)){
            return;
        }

        if (Constant.isSTDevice() && PocService.baiduSpeechSynthesizer !=null && PocService.baiduSpeechSynthesizer.isSuccess()) {
            PocService.baiduSpeechSynthesizer.speak(msg, interrupt);
            return;
        }
        if (Config.ForceUsePocTTS(this)) {
            tts.speak(msg, interrupt, tag);
            return ;
        }

        Log.i(TAG, "MyTTSisInit:" + myTTS.isInitSuccess());
        int ttsEngine = AndroidUtil.loadSharedPreferences(this, "TTSEngine", Constant.getDefaultTTSEngine());
        // The local TTS is used only when the language is not Chinese or the engine reports
        // TTSAvailable() == 0, the local TTS initialised, and the TTSEngine preference is 0. On
        // T706 devices or version type 309 it is also required that the Google TTS package is
        // installed; otherwise control falls through.
        if ((!AndroidUtil.IsZhLanguage(Self) || this.pocEngine.TTSAvailable() == 0) && myTTS.isInitSuccess() && ttsEngine == 0) {
            if (!Config.isT706Device() && Config.VersionType != Config.VERSION_N60) {
                myTTS.speak(msg, interrupt);
                return;
            }else{
                if(AndroidUtil.isPackageExist(this, "com.google.android.tts")){
                    myTTS.speak(msg, interrupt);
                    return;
                }
            }
        }

        // On TELOTE300 devices and version types 424 and 536 the message is only logged from here
        // on, never spoken.
        if (!Config.isTELOTE300Device() && !Config.isTwoVersionType(Config.VERSION_VersaNet, Config.Version_T100)) {
            // A TELOX_TE620 in a non-Chinese language speaks nothing in this branch.
            if (Build.MODEL.equals("TELOX_TE620") && !AndroidUtil.IsZhLanguage(mainView)) {
            } else {
                if (PocService.baiduSpeechSynthesizer != null && PocService.baiduSpeechSynthesizer.isSuccess()) {
                    PocService.baiduSpeechSynthesizer.speak(msg, interrupt);
                }else{
                    tts.speak(msg, interrupt,tag);
                }

            }
        } else {
            Log.i(TAG, "TTSisNotInit,speakend");
        }
    }

    public void PocTTSSpeak(String msg, String tag) {
        tts.speak(msg, true, tag);
    }

    /**
     * Unless immediate is true, a running car-view playback blocks the stop entirely, so local
     * TTS, queued audio and the synthesizer all keep playing.
     */
    public void ttsStop(String logMsg, boolean immediate) {
        Log.i(TAG, "TTSStop:" + logMsg);
        if (mainView != null && mainView.getCarViewManager().isPlaying() && !immediate) {
            return;
        }
        myTTS.stop();
        this.audioPlayManager.clearAndStop("TTSStop");
        this.audioPlayManager.stopAllSinglePlay();
        if (PocService.baiduSpeechSynthesizer != null) {
            PocService.baiduSpeechSynthesizer.stop();
        }

    }



    public void checkGroup() {

        if (isNotInGroup()) {
            voice(getString(R.string.notInGroup), true);
        }
    }

    /**
     * Only soundEffect == 1 turns the effect on; any other value leaves it off.
     */
    public void voice(String msg, boolean interrupt, int soundEffect) {
        voiceBroadcastManager.voice(msg, interrupt, true, true, soundEffect == 1, null);
    }

    /**
     * Passes judgeSpeek and force as true, so this prompt ignores mute but still yields to an open
     * mic at play level 1.
     */
    public void voice(String msg, boolean interrupt) {
        voiceBroadcastManager.voice(msg,interrupt,true, true);
    }


    /**
     * force is always true here; only judgeSpeek is left to the caller.
     */
    public void voice(String text, boolean interupt, boolean judgeSpeek) {
        Log.i(TAG, "voice:text" + text + ",interrupt:" + interupt + ",judgeSpeek:" + judgeSpeek);
        voiceBroadcastManager.voice(text,interupt, judgeSpeek, true);
    }


    public void voice(String msg, boolean interrupt, boolean judgeSpeek, boolean force) {
        voiceBroadcastManager.voice(msg,interrupt,judgeSpeek,force);
    }

    public void voice(String text, boolean interupt, boolean judgeSpeek, boolean isSpeekerDisplay, boolean runingOnUIThread, String text1) {
        voiceBroadcastManager.voice(text,interupt,judgeSpeek,isSpeekerDisplay,runingOnUIThread,text1);
    }

    public void voiceBattery(boolean interrupt) {
        voiceBroadcastManager.voiceBatery(interrupt, true);
    }

    public void voiceBatery(boolean interrupt, boolean runingOnUIThread) {
        voiceBroadcastManager.voiceBatery(interrupt, runingOnUIThread);
    }

    public void voiceNameAndGroup(boolean interrupt) {
        voiceBroadcastManager.voiceNameAndGroup(interrupt);
    }

    public void voiceNameAndGroup(boolean interrupt, boolean runingOnUIThread) {
        voiceBroadcastManager.voiceNameAndGroup(interrupt, runingOnUIThread);
    }

    public void voiceGpsState(boolean interrupt) {
        voiceBroadcastManager.voiceGpsState(interrupt);
    }

    public void voiceExpireDate(boolean interrupt) {
        voiceBroadcastManager.voiceExpireDate(interrupt);
    }

    /**
     * Low-battery prompts are suppressed for 5000 ms after the dynamic receivers were registered.
     * For example, a check 3000 ms after registration returns without speaking.
     */
    public void checkLowBattery() {
        long time = (System.currentTimeMillis() - registeDynamicBroadcastReceiverTime);
        Log.i(TAG, "voiceLowBattery:time:" + time);
        if (time < 5 * 1000) {
            return;
        } else {
            voiceBroadcastManager.checkLowBattery();
        }

    }

    public void voiceGroup(boolean interrupt) {
        voiceBroadcastManager.voiceGroup(interrupt, true);
    }

    public void voiceGroup(boolean interrupt, boolean runingOnUIThread) {
        voiceBroadcastManager.voiceGroup(interrupt,runingOnUIThread);
    }

    public void voiceName(boolean interrupt) {
        voiceBroadcastManager.voiceName(interrupt, true);
    }

    public void voiceVersion(boolean interrupt) {
        String version = getString(R.string.version) + ":" + AndroidUtil.getVersionName(this);
        voiceBroadcastManager.voice(version, interrupt);
    }

    public void voiceName(boolean interrupt, boolean runingOnUIThread) {
        voiceBroadcastManager.voiceName(interrupt,runingOnUIThread);
    }

    public void voiceVolume(boolean interrupt) {
       voiceBroadcastManager.voiceVolume(interrupt);
    }

    public void voiceTime(boolean interrupt) {
       voiceBroadcastManager.voiceTime(interrupt);
    }

    /**
     * Does nothing while Status_Current is 2. The group list is refreshed before the user list,
     * and only then are adapters and the main view notified.
     */
    public void updateGroupAndUserList() {
        if (PocService.Status_Current == Status_DropLine) {
            return;
        }
        Log.i("updateGroupAndUserList", "begin");
        updateFilterGroupList();
        Log.i("updateGroupAndUserList", "updateFilterGroupUserList end");
        updateFilterUserList();
        Log.i("updateGroupAndUserList", "updateUserItemList end");
        notifyDataSetChanged();
        if (mainView != null) {
            mainView.UpdateUserList();
        }
    }

    /**
     * Only a temp-group status of exactly 1 counts; every other value is reported as no temp
     * group.
     */
    public boolean HasTmpGroup() {
        boolean result = GetTmpGroupStatus() == 1;
        Log.i(TAG, "HasTmpGroup:" + result);
        return result;
    }

    /**
     * Index 0 of RealGroupList is never a target. Any step that lands on 0 or off the list wraps
     * to the last index, so at least two entries are needed. For example, size 4 and base index 1
     * gives 0, which wraps to 3.
     */
    public void enterPreviousGroup() {
        int position, position1;
        if (GetCurrentState() == OnLine) {
            if (RealGroupList.size() > 1) {
                if (isNotInGroup()) {
                    position = getFirstActiveGroupIndex();
                } else {
                    long groupId = GetActiveGroupId();
                    // While a group change is still pending, the step is counted from the pending
                    // target (nextEnterGroupId, else nowEnterGroupId). Repeated presses therefore
                    // advance instead of restarting from the old active group.
                    if (!canEnterGroup) {
                        groupId = nextEnterGroupId > 0 ? nextEnterGroupId : nowEnterGroupId > 0 ? nowEnterGroupId : GetActiveGroupId();
                    }
                    int index = getRealGroupPosition(groupId);
                    Log.i(TAG, "enterPreviousGroup:" + "baseGroupPosition:" + index);
                    position1 = index - 1;
                    if (position1 <= 0 || position1 >= RealGroupList.size()) {
                        position1 = RealGroupList.size() - 1;
                    }
                    position = position1;
                }

                Log.i(TAG, "enterPreviousGroup:" + "previousGroupPosition:" + position);
                EnterGroup(GetRealGroupId(position), false);
                if (mainView != null) {
                    mainView.getGroupViewManager().setGroupListSelection(position);
                }
            } else {
                voice(getString(R.string.noGroup), true);
            }
        } else {
            voice(getString(R.string.nowIsNotLogged), true);
        }
    }

    /**
     * Returns the first matching index, or -1 when the id is absent.
     */
    private int getFilterGroupPosition(long groupId) {
        for (int i = 0; i < FilterGroupList.size(); i++) {
            if (FilterGroupList.get(i).getGroupId() == groupId) {
                return i;
            }
        }
        return -1;
    }

    private int getRealGroupPosition(long groupId) {
        for (int i = 0; i < RealGroupList.size(); i++) {
            if (RealGroupList.get(i).getGroupId() == groupId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same base rules as enterPreviousGroup, but stepping past the end (or to index 0) wraps to
     * the first active group index rather than to index 1.
     */
    public void enterNextGroup() {
        if (GetCurrentState() == OnLine) {
            if (RealGroupList.size() > 1) {
                int position;
                if (isNotInGroup()) {
                    position = getFirstActiveGroupIndex();
                } else {
                    long groupId = GetActiveGroupId();
                    if (!canEnterGroup) {
                        groupId = nextEnterGroupId > 0 ? nextEnterGroupId : nowEnterGroupId > 0 ? nowEnterGroupId : GetActiveGroupId();
                    }
                    int index = getRealGroupPosition(groupId);
                    Log.i(TAG, "enterNextGroup:" + "baseGroupPosition:" + index);
                    position = index + 1;
                    if (position <= 0 || position >= RealGroupList.size()) {
                        Log.i(TAG, "refrexfirset:");
                        position = getFirstActiveGroupIndex();
                    }
                }
                Log.i(TAG, "enterNextGroup:" + "nextGroupPosition:" + position);
                long nextGroupId = GetRealGroupId(position);
                Log.i(TAG, "enterNextGroup:" + "groupId:" + nextGroupId);
                EnterGroup(nextGroupId, false);
                if (mainView != null)
                    mainView.getGroupViewManager().setGroupListSelection(position);


            } else {
                voice(getString(R.string.noGroup), true);
            }
        } else {
            voice(getString(R.string.nowIsNotLogged), true);
        }
    }

    /**
     * Moves only the selection cursor (selectGroupId) without entering the group; returns the
     * newly selected id, or 0 when nothing was selected.
     */
    public long selectPreviousGroup() {
        return selectPreviousGroup(true);
    }

    public long selectPreviousGroup(boolean speak) {
        int index;
        if (GetCurrentState() == OnLine) {
            if (RealGroupList.size() > 1) {
                Log.i(TAG, "selectPreviousGroup:" + "selectGroupId:" + selectGroupId);
                index = getRealGroupPosition(selectGroupId);
                Log.i(TAG, "selectPreviousGroup:" + "selectGroupIndex:" + index);
                // A cursor that is unset, not found (-1) or at index 0 is rebuilt from the list
                // view's selected row, or from the active group when there is no main view.
                if (index <= 0) {
                    int baseIndex = 0;
                    if (mainView != null) {
                        baseIndex = mainView.getGroupViewManager().getListView().getSelectedItemPosition();
                        Log.i(TAG, "selectPreviousGroup:" + "baseIndex:" + baseIndex);
                    } else {
                        baseIndex = getRealGroupPosition(GetActiveGroupId());
                        Log.i(TAG, "selectPreviousGroup:" + "activeGroupIndex:" + baseIndex);
                    }
                    if (baseIndex < 0) {
                        index = getFirstActiveGroupIndex();
                    } else {
                        index = baseIndex - 1;
                    }
                } else {
                    index--;
                }

                // Same wrap as enterPreviousGroup: index 0 or out of range goes to the last entry.
                if (index <= 0 || index >= RealGroupList.size()) {
                    index = RealGroupList.size() - 1;
                }
                Log.i(TAG, "selectPreviousGroup:" + "selectGroupIndex:" + index);
                selectGroupId = GetRealGroupId(index);
                if (Config.IsVersionType(Config.Version_G715)) {
                    AndroidUtil.setSelection(mainView.getGroupViewManager().getListView(), index);
                }
                if (speak) {
                    voice(getString(R.string.group) + ":" + AndroidUtil.getZhName(Self, GetRealGroupName(index)), true);
                }
                if (mainView != null)
                    mainView.getGroupViewManager().setGroupListSelection(index);

                return selectGroupId;

            } else {
                voice(getString(R.string.noGroup), true);
            }
        } else {
            voice(getString(R.string.nowIsNotLogged), true);
        }
        return 0;
    }

    /**
     * Index 0 and out-of-range indexes are answered with the no-group prompt instead of being
     * selected.
     */
    public void selectGroup(int index) {
        if (GetCurrentState() == OnLine) {
            if (RealGroupList.size() > 1) {
                if (index > 0 && index < RealGroupList.size()) {
                    selectGroupId = GetRealGroupId(index);
                    Log.i(TAG, "selectGroup:" + index + ":" + selectGroupId);
                    voice(getString(R.string.group) + ":" + AndroidUtil.getZhName(Self, GetRealGroupName(index)), true);
                    if (mainView != null)
                        mainView.getGroupViewManager().setGroupListSelection(index);
                } else {
                    voice(getString(R.string.noGroup), true);
                }

            } else {
                voice(getString(R.string.noGroup), true);
            }
        } else {
            voice(getString(R.string.nowIsNotLogged), true);
        }

    }

    public long selectNextGroup() {
        return selectNextGroup(true);
    }

    /**
     * Mirrors selectPreviousGroup, except the wrap target is the first active group index.
     */
    public long selectNextGroup(boolean speak) {
        int index;
        if (GetCurrentState() == OnLine) {
            if (RealGroupList.size() > 1) {
                int selectGroupIndex = getRealGroupPosition(selectGroupId);
                Log.i(TAG, "selectNextGroup:" + "selectGroupIndex:" + selectGroupIndex);
                if (selectGroupIndex <= 0) {
                    int baseIndex = 0;
                    if (mainView != null) {
                        baseIndex = mainView.getGroupViewManager().getListView().getSelectedItemPosition();
                        Log.i(TAG, "selectPreviousGroup:" + "baseIndex:" + baseIndex);
                    } else {
                        baseIndex = getRealGroupPosition(GetActiveGroupId());
                        Log.i(TAG, "selectNextGroup:" + "activeGroupIndex:" + baseIndex);
                    }
                    if (baseIndex >= 0) {
                        index = baseIndex + 1;
                    } else {
                        index = getFirstActiveGroupIndex();
                    }

                } else {
                    index = selectGroupIndex + 1;
                    Log.i(TAG, "selectNextGroup:" + "selectGroupIndex:" + index);
                }

                if (index <= 0 || index >= RealGroupList.size()) {
                    index = getFirstActiveGroupIndex();
                }
                Log.i(TAG, "selectNextGroup:" + "selectGroupIndex:" + index);
                selectGroupId = GetRealGroupId(index);
                if (Config.IsVersionType(Config.Version_G715)) {
                    AndroidUtil.setSelection(mainView.getGroupViewManager().getListView(), index);
                }
                if (speak) {
                    voice(getString(R.string.group) + ":" + AndroidUtil.getZhName(Self, GetRealGroupName(index)), true);
                }
                if (mainView != null)
                    mainView.getGroupViewManager().setGroupListSelection(index);

                return selectGroupId;
            } else {
                voice(getString(R.string.noGroup), true);
            }
        } else {
            voice(getString(R.string.nowIsNotLogged), true);
        }
        return 0;
    }

    public void EnterGroup(int index) {
        EnterRealGroup(index);
    }

    /**
     * pos must be in 1..size-1; index 0 is never entered. Any exception is printed and swallowed,
     * so callers get no failure signal.
     */
    public void EnterRealGroup(int pos) {
        try {
            if (GetCurrentState() == OnLine) {
                Log.i(TAG, "EnterFilterGroup:" + pos + ":" + RealGroupList.size());
                if (RealGroupList.size() > 0 && RealGroupList.size() > pos && pos > 0) {
                    EnterGroup(RealGroupList.get(pos).getGroupId(), false);
                    if (mainView != null) {
                        int position = pos;
                        Log.i(TAG, "EnterFilterGroup:position:" + position);
                        mainView.getGroupViewManager().setGroupListSelection(position);
                    }
                } else {
                    voice(getString(R.string.noGroup), true);
                }
            } else {
                voice(getString(R.string.nowIsNotLogged), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public long selectNextUser() {
        return selectNextUser(true);
    }

    /**
     * The delayed exit from single-call mode is posted on every call, before the login and group
     * checks.
     */
    public long selectNextUser(boolean runOnUi) {
        exitSingleCallModeManager.postDelayExitSingleMode();
        if (GetCurrentState() == OnLine) {

            // Requires a positive lastActiveGroupId that is still valid; otherwise the user
            // selection is cleared to 0.
            if (lastActiveGroupId > 0 && isValidGroupId(lastActiveGroupId)) {
                ArrayList<Long> userIds = getShowGroupOnlineUserIds();
                Log.i(TAG, "selectNextUser:" + "ShowGroupOnlineUserIds:" + userIds.size());
                if (userIds.size() > 0) {
                    long selectedId = 0;
                    // The argument is 1 here and -1 in selectPreviousUser. That sign is the only
                    // difference between the two lookups.
                    long userId = getNextOnlineUserId(1);
                    Log.i(TAG, "selectNextUser:" + "getNextOnlineUserId:" + userId);
                    // If online users exist but no id above 0 comes back, the method returns 0
                    // silently and leaves the previous selection as it was.
                    if (userId > 0) {
                        String userName = getUserName(userId);
                        Log.i(TAG, "selectNextUser:" + "userName:" + userName);
                        // runOnUi false silences only the user-name and no-online-user prompts.
                        // The not-in-group and not-logged-in prompts below are always spoken.
                        if (runOnUi)
                            voice(getString(R.string.User) + ":" + AndroidUtil.getZhName(Self, userName), true);
                        selectedId = userId;
                        setSelectedUserId(selectedId);
                        // The sub-display is drawn only when the android.os.SublcdManager class is
                        // present on the device.
                        if (CommonUtil.isPresent("android.os.SublcdManager")) {
                            TE390Manager.getInstance(this).drawText(userName);
                        }
                        return selectedId;
                    }
                } else {
                    setSelectedUserId(0);
                    if (runOnUi)
                        voice(getString(R.string.noOnlineUser), true);
                }
            } else {
                setSelectedUserId(0);
                voice(getString(R.string.notInGroup), true);
            }
        } else {
            setSelectedUserId(0);
            voice(getString(R.string.nowIsNotLogged), true);
        }

        return 0;
    }

    public long selectPreviousUser() {
        return selectPreviousUser(true);
    }

    public long selectPreviousUser(boolean runOnUi) {
        exitSingleCallModeManager.postDelayExitSingleMode();
        if (GetCurrentState() == OnLine) {

            if (lastActiveGroupId > 0 && isValidGroupId(lastActiveGroupId)) {
                ArrayList<Long> userIds = getShowGroupOnlineUserIds();
                Log.i(TAG, "selectPreviousUser:" + "ShowGroupOnlineUserIds:" + userIds.size());
                if (userIds.size() > 0) {
                    long userId = getNextOnlineUserId(-1);
                    Log.i(TAG, "selectPreviousUser:userId:" + userId);
                    if (userId > 0) {
                        String userName = getUserName(userId);
                        Log.i(TAG, "selectPreviousUser:" + "userName:" + userName);
                        if (runOnUi)
                            voice(getString(R.string.User) + ":" + AndroidUtil.getZhName(Self, userName), true);
                        setSelectedUserId(userId);
                        if (CommonUtil.isPresent("android.os.SublcdManager")) {
                            TE390Manager.getInstance(this).drawText(userName);
                        }
                        return userId;
                    }
                } else {
                    setSelectedUserId(0);
                    if (runOnUi)
                        voice(getString(R.string.noOnlineUser), true);
                }
            } else {
                setSelectedUserId(0);
                voice(getString(R.string.notInGroup), true);
            }
        } else {
            setSelectedUserId(0);
            voice(getString(R.string.nowIsNotLogged), true);
        }
        return 0;
    }

    public long selectPreviousBuddy() {
        this.exitSingleCallModeManager.postDelayExitSingleMode();
        // Any state but 2 clears the selection and announces not logged in.
        if (this.GetCurrentState() == OnLine) {
            long previousUserId;
            if (this.getOnlineBuddyIds().size() > 0) {
                previousUserId = this.getNextOnlineBuddyId(-1);
                // A non-positive id from a non-empty list returns 0 without changing the selection
                // or speaking.
                if (previousUserId > 0L) {
                    String userName = this.getUserName(previousUserId);
                    this.voice(this.getString(R.string.User) + ":" + AndroidUtil.getZhName(Self, userName), true);
                    this.setSelectedUserId(previousUserId);
                    if(CommonUtil.isPresent("android.os.SublcdManager")){
                        TE390Manager.getInstance(this).drawText(userName);
                    }
                    return previousUserId;
                }
            } else {
                this.setSelectedUserId(0L);
                this.voice(this.getString(R.string.NoOnlineBuddy), true);
            }
        } else {
            this.setSelectedUserId(0L);
            this.voice(this.getString(R.string.nowIsNotLogged), true);
        }

        return 0L;
    }

    public long selectNextBuddy() {
        this.exitSingleCallModeManager.postDelayExitSingleMode();
        if (this.GetCurrentState() == OnLine) {
            long nextUserId;
            if (this.getOnlineBuddyIds().size() > 0) {
                nextUserId = this.getNextOnlineBuddyId(1);
                if (nextUserId > 0L) {
                    String userName = this.getUserName(nextUserId);
                    this.voice(this.getString(R.string.User) + ":" + AndroidUtil.getZhName(Self, userName), true);
                    this.setSelectedUserId(nextUserId);
                    if(CommonUtil.isPresent("android.os.SublcdManager")){
                        TE390Manager.getInstance(this).drawText(userName);
                    }
                    return nextUserId;
                }
            } else {
                this.setSelectedUserId(0L);
                this.voice(this.getString(R.string.NoOnlineBuddy), true);
            }
        } else {
            this.setSelectedUserId(0L);
            this.voice(this.getString(R.string.nowIsNotLogged), true);
        }

        return 0L;
    }

    public void updateSpecialView(String content){
        if (mainView != null) {
            mainView.updateSpecialViewContent(content);
        }
    }

    public void updateSpecialViewStatusBar(){
        if (mainView != null) {
            mainView.updateSpecialViewStatusBar();
        }
    }

    /**
     * Same stepping as getNextOnlineBuddyId, but over the list from getShowGroupOnlineUserIds.
     */
    public long getNextOnlineUserId(int direction) {
        ArrayList<Long> onlineBuddyIds = this.getShowGroupOnlineUserIds();
        if (onlineBuddyIds.size() > 0) {
            long selectedUserId = this.getSelectedUserId();
            if (selectedUserId <= 0L) {
                return onlineBuddyIds.get(0);
            } else {
                for (int i = 0; i < onlineBuddyIds.size(); ++i) {
                    if (onlineBuddyIds.get(i) == selectedUserId) {
                        int index = i + direction;
                        // Same wrap rule as getNextOnlineBuddyId: past the end gives index 0,
                        // below zero gives the last index.
                        return onlineBuddyIds.get(index < onlineBuddyIds.size() ? (index < 0 ? onlineBuddyIds.size() - 1 : index) : 0);
                    }
                }

                // The selected user is not in the online list, so selection restarts at the first
                // online entry.
                return onlineBuddyIds.get(0);
            }
        } else {
            return 0L;
        }
    }

    /**
     * Returns the online entry beside the current selection in group index 0, or 0 when none is
     * online. A non-positive selection picks the first entry.
     */
    public long getNextOnlineBuddyId(int offset) {
        ArrayList<Long> onlineBuddyIds = this.getOnlineBuddyIds();
        if (onlineBuddyIds.size() > 0) {
            long selectedUserId = this.getSelectedUserId();
            if (selectedUserId <= 0L) {
                return onlineBuddyIds.get(0);
            } else {
                for (int i = 0; i < onlineBuddyIds.size(); ++i) {
                    // The Long is unboxed here, so this compares values, not object identity.
                    if (onlineBuddyIds.get(i) == selectedUserId) {
                        int index = i + offset;
                        // Wraps at the ends. With 3 online buddies and the selection at index 2,
                        // offset 1 gives index 3 and returns index 0; at index 0, offset -1 gives
                        // -1 and returns index 2. Only steps of 1 or -1 wrap exactly. A larger
                        // step past the end lands on index 0, and one below zero lands on the last
                        // entry.
                        return onlineBuddyIds.get(index < onlineBuddyIds.size() ? (index < 0 ? onlineBuddyIds.size() - 1 : index) : 0);
                    }
                }

                // The selected user is not online in group index 0, so selection restarts at the
                // first online entry.
                return onlineBuddyIds.get(0);
            }
        } else {
            return 0L;
        }
    }

    public ArrayList<Long> getShowGroupOnlineUserIds() {
        ArrayList<Long> onlineBuddyIds = new ArrayList();
        int groupIdx = this.getShowGroupIdx();
        Log.i(TAG, "getShowGroupOnlineUserIds:groupIdx:" + groupIdx);
        int userCount = this.getGroupUserCount(groupIdx);
        Log.i(TAG, "getShowGroupOnlineUserIds:userCount:" + userCount);

        for (int i = 0; i < userCount; ++i) {
            long userId = this.getGroupUserId(groupIdx, i);
            int status = this.getGroupUserStatus(groupIdx, i);
            // Status 1 counts as offline; every other status is kept.
            if (status != 1) {
                onlineBuddyIds.add(userId);
            }
        }

        return onlineBuddyIds;
    }

    public ArrayList<Long> getOnlineBuddyIds() {
        ArrayList<Long> onlineBuddyIds = new ArrayList();
        // Always reads group index 0, whatever group is shown.
        int userCount = this.getGroupUserCount(0);

        for (int i = 0; i < userCount; ++i) {
            long userId = this.getGroupUserId(0, i);
            int status = this.getGroupUserStatus(0, i);
            if (status != 1) {
                onlineBuddyIds.add(userId);
            }
        }

        return onlineBuddyIds;
    }

    public void singleCallSelectedUser() {
        if (this.GetCurrentState() == OnLine) {
            // With a temp group active, the same action leaves it instead of calling.
            if (this.HasTmpGroup()) {
                this.LeaveGroup();
            } else {
                this.exitSingleCallModeManager.postDelayExitSingleMode();
                long selectedUserId = this.getSelectedUserId();
                if (selectedUserId > 0L) {
                    User user = this.getUser(selectedUserId);
                    if (user != null) {
                        // Status 1 is offline; the offline state is announced and no call is made.
                        if (user.getStatus() == 1) {
                            this.voice(AndroidUtil.getZhName(Self, user.getName()) + ":" + this.getString(R.string.offline), true);
                            return;
                        }

                        // The invite list is replaced by this one user, so inviteTmpGroup invites
                        // exactly one.
                        this.checkedUserIds.clear();
                        this.checkedUserIds.add(selectedUserId);
                        this.voice(this.getString(R.string.InviteTmp) + ":" + AndroidUtil.getZhName(Self, user.getName()), true);
                        this.inviteTmpGroup();
                    } else {
                        this.voice(this.getString(R.string.PleaseSelectUser), true);
                    }
                } else {
                    this.voice(this.getString(R.string.PleaseSelectUser), true);
                }
            }
        } else if (this.GetCurrentState() == OffLine) {
            this.voice(this.getString(R.string.nowIsNotLogged), true);
        }

    }

    public void tryLogin() {
        Log.e(TAG, "tryLogin()");
        String Account = AndroidUtil.loadSharedPreferences(this, "Account", null);
        String Password = AndroidUtil.loadSharedPreferences(this, "Password", null);
        if (!TextUtils.isEmpty(Account) && !TextUtils.isEmpty(Password)) {
            // With a main view the login goes through it; otherwise the service logs in directly.
            if (mainView != null) {
                mainView.OnLogin();
            } else {
                this.OnLogin(true);
            }
        } else {
            voice(getString(R.string.NoAccount), true);
            updateSpecialView(getString(R.string.NoAccount));
            // With no saved account or password, no login is attempted. After the announcement an
            // account is requested by IMEI.
            getAccountByIMEIManager.getAccountByIMEI(false);
        }
    }

    public void inviteTmpGroup() {
        if (GetCurrentState() != OnLine) {
            voice(getString(R.string.nowIsNotLogged), true);
            return;
        }

        if (!checkNetWork(true)) {
            return;
        }

        // Acts as a toggle. When a temp group exists, the call leaves it and ignores
        // checkedUserIds.
        if (HasTmpGroup()) {
            LeaveGroup();
        } else {
            long[] ids = CommonUtil.ArrayListToArray(checkedUserIds);
            if (ids.length > 0) {
                InviteTmpGroup(ids);
            } else {
                voice(getString(R.string.PleaseSelectUser), true);
            }
        }
    }

    public void inviteTmpGroup(ArrayList<Long> ids) {
        if (GetCurrentState() != OnLine) {
            voice(getString(R.string.nowIsNotLogged), true);
            return;
        }

        if (!checkNetWork(true)) {
            return;
        }

        // Same toggle as inviteTmpGroup(), but the given ids are invited instead of
        // checkedUserIds.
        if (HasTmpGroup()) {
            LeaveGroup();
        } else {
            long[] checkedUserIDs = CommonUtil.ArrayListToArray(ids);
            if (checkedUserIDs.length > 0) {
                InviteTmpGroup(checkedUserIDs);
            } else {
                voice(getString(R.string.PleaseSelectUser), true);
            }
        }
    }

    public void pullUsersToGroup(){
        if (GetCurrentState() != OnLine) {
            voice(getString(R.string.nowIsNotLogged), true);
            // Every exit clears checkedUserIds so the next bulk action does not reuse a stale
            // selection.
            checkedUserIds.clear();
            return;
        }

        if (!checkNetWork(true)) {
            checkedUserIds.clear();
            return;
        }
        // Only checked users with status 2 are pulled; the rest are dropped without notice.
        long[] userIds = getOtherGroupUserIds();
        if (userIds.length > 0) {
            PullUsersToGroup(userIds);
            voice(getString(R.string.pullUserToGroup));
        } else {
            voice(getString(R.string.PleaseSelectUser), true);
        }
        clearCheckedUserIds();
    }

    public void disJoinUser() {
        if (GetCurrentState() != OnLine) {
            voice(getString(R.string.nowIsNotLogged), true);
            checkedUserIds.clear();
            return;
        }

        if (!checkNetWork(true)) {
            checkedUserIds.clear();
            return;
        }
        // Only checked users with status 3 are pushed out; the rest are dropped without notice.
        long[] userIds = getThisGroupUserIds();
        if (userIds.length > 0) {
            PushUsersOutGroup(userIds);
            voice(getString(R.string.froceUserOutGroup));
        } else {
            voice(getString(R.string.PleaseSelectUser), true);
        }
        clearCheckedUserIds();
    }

    public void forceExitUser() {
        if (GetCurrentState() != OnLine) {
            voice(getString(R.string.nowIsNotLogged), true);
            checkedUserIds.clear();
            return;
        }

        if (!checkNetWork(true)) {
            checkedUserIds.clear();
            return;
        }
        // Uses all checked ids, with no status filter.
        long[] userIds = CommonUtil.ArrayListToArray(checkedUserIds);
        if (userIds.length > 0) {
            ForceUserExit(userIds);
            voice(getString(R.string.forceExit));
        } else {
            voice(getString(R.string.PleaseSelectUser), true);
        }
        clearCheckedUserIds();
    }

    public long[] getOtherGroupUserIds() {
        // trimToSize only frees spare capacity; the contents stay unchanged.
        checkedUserIds.trimToSize();
        Log.e(TAG, "OtherGroupUserIds:" + checkedUserIds.size());
        ArrayList<Long> otherGroupUserIds = new ArrayList<>();
        for (int i = 0; i < checkedUserIds.size(); i++) {
            // Users that getActiveGroupUser does not return are skipped.
            User user = getActiveGroupUser(checkedUserIds.get(i));
            if (user != null && user.getStatus() == 2) {
                otherGroupUserIds.add(checkedUserIds.get(i));
            }
        }
        return CommonUtil.ArrayListToArray(otherGroupUserIds);
    }

    public long[] getThisGroupUserIds() {
        checkedUserIds.trimToSize();
        Log.e(TAG, "ThisGroupUserIds:" + checkedUserIds.size());
        ArrayList<Long> thisGroupUserIds = new ArrayList<>();
        for (int i = 0; i < checkedUserIds.size(); i++) {
            User user = getActiveGroupUser(checkedUserIds.get(i));
            if (user != null && user.getStatus() == 3) {
                thisGroupUserIds.add(checkedUserIds.get(i));
            }
        }
        return CommonUtil.ArrayListToArray(thisGroupUserIds);
    }

    public void showLoginView(int code, String textValue) {
        final int finalCode = code;
        // Posted to handler, so the body runs later on the handler's thread, in order with other
        // posts, not on the caller's thread.
        handler.post(new Runnable() {
            public void run() {
                Log.e("ShowLoginView", "code:" + finalCode);
                hasEnterGroup = false;
                needShowMainViewWhenOffline = false;
                // Drops any pending login timeout voice; the kept-alive branch below posts it
                // again.
                handler.removeCallbacks(voiceLoginTimeOutCallBack);
                String Account = AndroidUtil.loadSharedPreferences(PocService.this, "Account", null);
                String Password = AndroidUtil.loadSharedPreferences(PocService.this, "Password", null);
                if (!TextUtils.isEmpty(Account.toString().trim()) && !TextUtils.isEmpty(Password.toString().trim())) {
                    // Codes 0 and 2 to 6 set Status_Current to 2 and keep the login state alive:
                    // the CPU is held, the video session is saved and the login timeout voice is
                    // reposted. All other codes go fully offline with Status_Current 1. These
                    // codes index PocStrings without a bounds check, so it must hold at least 7
                    // entries.
                    if (finalCode == 0 || finalCode == 2 || finalCode == 3 || finalCode == 4 || finalCode == 5 || finalCode == 6) {
                        String text = PocStrings[finalCode];
                        // This is checked before Status_Current is set to 2 below. On this version
                        // the reason is therefore spoken only for the first of a run of such
                        // codes.
                        if (Status_Current != Status_DropLine && Config.isVP760Version()) {
                            voice(text, true);
                        }
                        AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.offline", "reason", PocStrings[finalCode]);
                        Log.e("ShowLoginView", "text:" + text);
                        switchSimCardWhenNetwork();
                        Status_Current = Status_DropLine;
                        setCanReleaseCpu(false, Constant.CanReleaseCPUFlag_Login);
                        deskTopManager.setT8PocInfo(3, "");
                        videoSessionManager.saveVideoSession();
                        postVoiceLoginTimeOutCallBack();
                        if(Config.IsSimplePTTViewVersion()){
                            if(!AndroidUtil.isNetWorkConnected(PocService.this)){
                                CancelLogin(false);
                                needDropLogin = true;
                            }
                        }
                    } else {
                        Status_Current = Status_OffLine;
                        PreOfflineOrOnlineStatus = 1;
                        lastEnterGroupId = 0L;
                        // A code outside PocStrings broadcasts an empty reason instead of indexing
                        // out of range.
                        if (finalCode >= 0 && finalCode < PocStrings.length) {
                            if (Config.IsVersionType(Config.Version_SIGMA)) {
                                if (finalCode != 2 && finalCode != 3 && finalCode != 4 && finalCode != 5) {
                                    voice(PocStrings[finalCode], true);
                                }
                            } else {
                                voice(PocStrings[finalCode], true);
                            }

                            AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.offline", "reason", PocStrings[finalCode]);
                            if(CommonUtil.isPresent("com.evdenor.api.SDKManager")){
                                EvdenorPDCManager.getInstance(PocService.this).setPocContactName(PocStrings[finalCode]);
                            }
                            removeSwitchSimCardCallback();
                        } else {
                            AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.offline", "reason", "");
                            if(CommonUtil.isPresent("com.evdenor.api.SDKManager")){
                                EvdenorPDCManager.getInstance(PocService.this).setPocContactName(getString(R.string.nowIsNotLogged));
                            }
                        }

                        setCanReleaseCpu(true, Constant.CanReleaseCPUFlag_Login);
                        deskTopManager.setT8PocInfo(4, "");
                        videoSessionManager.endAllOnlineVideoSession();
                        if (mainView != null) {
                            mainView.getMapManager().clearFence();
                            mainView.getMapManager().clearPatrolPointLatlng(true);
                            if (Build.MODEL.equals("T320") || Build.MODEL.equals("PU1Z")) {
                                B04.writeSerialPort("closeCamera");
                            }

                            mainView.getCarViewManager().onOffline();
                        }
                        myLocationManager.stopLocationUpdates();
                        KeepAliveUtil.cancelWakeUpAlarm();
                        BluetoothLocationManager.getInstance(PocService.this).stopLocation();
                    }

                    // The code-specific broadcasts below run after either branch above.
                    if (finalCode == 1) {
                        AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.ptt.pwderror");
                    }

                    if (finalCode == 14) {
                        deskTopManager.t780LogoutBroadcast(1);
                    } else {
                        deskTopManager.t780LogoutBroadcast(0);
                    }

                    if (finalCode == 54 && Config.VersionType == Config.VERSION_kirisun_M50) {
                        AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.user.killself");
                    }

                    // Runs for every code, including the ones that keep Status_Current at 2.
                    setOffline();
                    removeMicrophone();
                    MonitorGroupManager.getInstance(PocService.this).StopMonitor();
                    myNotificationManager.updateNotification();
                    ChatManager.getInstance(PocService.this).logout();
                    if (mainView != null) {
                        mainView.UI_ShowLoginView(finalCode);
                    }

                    // Cleared before OnLogin so that one request gives one relogin, even if
                    // OnLogin leads back here.
                    if (needReLogin) {
                        Log.e("ShowLoginView", "needReLogin:" + needReLogin);
                        needReLogin = false;
                        OnLogin(false);
                    }
                } else {
                    // Account or password is empty. PocStrings entry 44 is spoken and shown, an
                    // account is requested by IMEI, and the pending login is cancelled.
                    voice(getPocStrings()[44], true);
                    getAccountByIMEI(false);
                    Status_Current = Status_OffLine;
                    if (mainView != null) {
                        mainView.getLoginManager().setLoginInfo(getPocStrings()[44]);
                        mainView.UI_ShowLoginView(44);
                    }

                    CancelLogin(false);
                }

            }
        });
    }

    public void setOffline() {
        // Null extras clear the user and group names for receivers. The saved online account, name
        // and group name are cleared too.
        AndroidUtil.sendBroadcast(this, "android.ptt.offline");
        AndroidUtil.sendBroadcast(this, "com.jaltatix.ptt.user", "name", null);
        AndroidUtil.sendBroadcast(this, "com.android.action.wlstal.currentUser", "userName", null);
        AndroidUtil.sendBroadcast(this, "com.jaltatix.ptt.group", "group", null);
        AndroidUtil.sendBroadcast(this, "com.android.action.wlstal.currentGroup", "groupName", null);
        AndroidUtil.saveSharedPreferences(this, "OnlineAccount", null);
        AndroidUtil.saveSharedPreferences(this, "OnlineName", null);
        AndroidUtil.saveSharedPreferences(this, "OnlineGroupName", null);
        AndroidUtil.sendBroadcast(this, "unipro.location.color.set", "location_color", "white");
        CCTManager.sendLoginoutBrocast(this);
        ledManager.closeLed();
        ledManager.removeOnlineAndOfflineFlashLedCallback();
        ledManager.startOfflineLed();
        updateLed();
        deskTopManager.T5SendUserToDesktop(getString(R.string.nowIsNotLogged));
        deskTopManager.T5SendGroupToDesktop(getString(R.string.notInGroup));
        deskTopManager.updateT3Desktop();
        deskTopManager.updateTianhengDesktop(getString(R.string.nowIsNotLogged), getString(R.string.notInGroup));
        deskTopManager.updateBozhouDesktop(getString(R.string.nowIsNotLogged), getString(R.string.notInGroup));
        deskTopManager.updateCtyonDesktop(202, getString(R.string.notInGroup), getString(R.string.offline));
        deskTopManager.updateTDM6Desktop(getString(R.string.notInGroup), getString(R.string.offline));
        deskTopManager.updateNormalDesktop(getString(R.string.notInGroup), getString(R.string.offline));
        deskTopManager.updateWLTDesktop(getString(R.string.offline),getString(R.string.notInGroup));
        deskTopManager.updateP8700Desktop(getString(R.string.notInGroup),getString(R.string.nowIsNotLogged),getString(R.string.offline));
        deskTopManager.updateA6LDesktop(getString(R.string.nowIsNotLogged), getString(R.string.notInGroup), getString(R.string.offline));
        deskTopManager.updateYiYunDesktop(getString(R.string.nowIsNotLogged));
        EvdenorPDC680Manager.getInstance(this).notifyLogout();
    }

    public void showLoginingView() {
        handler.post(new Runnable() {
            public void run() {
                Log.i(TAG, "ShowLoginingView");
                handler.removeCallbacks(voiceLoginTimeOutCallBack);
                String Account = AndroidUtil.loadSharedPreferences(PocService.this, "Account", null);
                String Password = AndroidUtil.loadSharedPreferences(PocService.this, "Password", null);
                Log.i(TAG, "ShowLoginingView:account:" + TextUtils.isEmpty(Account.toString().trim()));
                if (!TextUtils.isEmpty(Account.toString().trim()) && !TextUtils.isEmpty(Password.toString().trim())) {
                    // With Status_Current 2 and block-drop on, only a toast is shown; the logining
                    // view is not opened.
                    if (Status_Current == Status_DropLine && Config.isBlockDrop()) {
                        AndroidUtil.showToast(PocService.this, getString(R.string.logining));
                    } else if (mainView != null) {
                        if (Config.VersionType == Config.VERSION_Digi) {
                            myNotificationManager.updateNotification(null, 0xFF0000FF, 1000, 0);
                        }

                        mainView.UI_ShowLoginingView();
                    }

                    if (Status_Current == Status_DropLine) {
                        // Limits the voice to once per 5 s. Spoken at 0 s, a call at 3 s stays
                        // silent and one at 6 s speaks again. Only version 396 speaks and updates
                        // the timestamp.
                        if (System.currentTimeMillis() - lastVoiceLoginingTime > 5000L) {
                            if (Config.VersionType == Config.VERSION_Jianrui || Config.ChildVersionType == Config.VERSION_Jianrui) {
                                voice(getString(R.string.logining), true);
                                lastVoiceLoginingTime = System.currentTimeMillis();
                            }
                        }
                    }
                }

            }
        });
    }

    public void showLogoutView() {
        handler.post(new Runnable() {
            public void run() {
                if (mainView != null) {
                    mainView.UI_ShowLogoutView();
                }

            }
        });
    }

	/**
	 * Order matters. The temporary-group check runs first and sets hasTmpGroup, which the
	 * enter-group branch then reads. lastGroupId is only updated afterwards, so a later call can
	 * still tell whether the active group changed.
	 */
	public void updateGroup() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "UpdateGroup:ActiveGroupId:" + GetActiveGroupId());
				Log.i(TAG, "waitChangeShowUserType:" + waitChangeShowUserType);

				if (waitChangeShowUserType) {
					waitChangeShowUserType = false;
					changeShowType(ShowUser, false, true, true);
				}

				boolean playVoice = true;
				// A device handler that returns true here has handled the group change itself, so
				// announcements are suppressed.
				if (getDeviceHandler() != null && getDeviceHandler().notifyUpdateGroup()) {
					playVoice = false;
				}
				// HasTmpGroup() is the current engine state, while the field hasTmpGroup is the
				// state from the previous update. A temporary group counts as new when the field
				// was false or the active id differs from the last one seen.
				if (HasTmpGroup()) {
					// 是临组
					if (!hasTmpGroup || lastGroupId != GetActiveGroupId()) {
						// 是临组，且是一个新临组
						if (BuddyManager.getInstance(PocService.this).needBlock(GetActiveGroupId())) {
							LeaveGroup();
							playVoice = false;
						}

						// 结束通话
						OnEndPtt();
						// Resetting this makes the enter-group branch below treat the temporary
						// group as newly entered and mark lastEnterGroupIsTmpGroup.
						lastEnterGroupId = 0;
						exitSingleCallManager.postDelayExitSingleCall();
						exitSingleCallModeManager.removeExitSingleMode();

						checkedUserIds.clear();

						resetSelectedUserId();

						privateCallAlarmManager.notifyHasTmpGroup();

						clearSelectMode(2, false);
						clearSelectMode(3, false);

						hasTmpGroup = true;
						if (Config.VersionType == Config.VERSION_Sepura) {
							playVoice(36);
						} else if (currentIsAllcallGroup()) {
							voice(getString(R.string.AllCallSuccess), true);
							hasAllCallGroup = true;
						} else {
							long userId = GetActiveGroupId();

							// An active id equal to our own id is reported as a successful private
							// call, and no single-call user is added.
							if (userId != getId()) {
								String speechText = String.format(getString(R.string.TemporaryCall), getUserName(userId));
								if (playVoice) {
									voice(speechText, true);
								}
								if (Config.isSingCallModel()) {
									addSingleCallUser(userId);
								}
							} else {
								voice(getString(R.string.PrivateCallSuccessfully), false);
							}
						}

						AndroidUtil.startMainActivity(getApplicationContext(), getPackageName(), false);

						// Remembers that the view was switched to type 2 here, so leaving the
						// temporary group switches back to type 1 only in that case.
						if (ShowType != ShowUser) {
							needShowGroupAfterPriviteCall = true;
							changeShowType(ShowUser, true, true, true);
						}
						if (Config.VersionType == Config.VERSION_WLT || Build.MODEL.equals("SC2")) {
							// On these configurations the device handler must be a WLTQ6000, or
							// the cast throws.
							if (getDeviceHandler() != null) {
								((WLTQ6000) getDeviceHandler()).timeTaskStart();
							}
						}
					}
				} else if (hasTmpGroup) {

					OnEndPtt();
					if (hasAllCallGroup) {
						voice(getString(R.string.exit) + " " + getString(R.string.AllCall) + " " + getString(R.string.success), false);
						if (mainView != null) {
							mainView.getGroupViewManager().clearAllCallUsers();
						}
					} else {
						// lastGroupId still holds the temporary group's id, because it is only
						// overwritten in the in-group branch.
						if (BuddyManager.getInstance(PocService.this).needBlock(lastGroupId)) {
							playVoice = false;
						}
						if (playVoice) {
							voice(getString(R.string.exit) + " " + getString(R.string.InviteTmp) + " " + getString(R.string.success), false);
						}
					}

					hasAllCallGroup = false;

					if (isSingleCallMode) {
						isSingleCallMode = false;
						exitSingleMode();
					}
					hasTmpGroup = false;

					exitSingleCallManager.removeExitSingleCall();
					privateCallAlarmManager.notifyLeaveTmpGroup();

					if (needShowGroupAfterPriviteCall) {
						changeShowType(ShowGroup, true, true, true);
					}
					needShowGroupAfterPriviteCall = false;
					if (Config.VersionType == Config.VERSION_WLT || Build.MODEL.equals("SC2")) {
						if (getDeviceHandler() != null) {
							((WLTQ6000) getDeviceHandler()).timeTaskStart();
						}
					}
				}

				if (isNotInGroup()) {
					// 没有进组
					OnEndPtt();

					// The leave announcement plays only after some group was entered, and not when
					// the last group entered was temporary.
					if (hasEnterGroup) {
						if (lastEnterGroupId > 0 && !lastEnterGroupIsTmpGroup) {
							voice(getString(R.string.leaveGroup), true);
						}
						lastEnterGroupId = 0;
					}
					AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.ptt.group", "group", null);
					AndroidUtil.sendBroadcast(PocService.this, "com.android.action.wlstal.currentGroup", "groupName", null);

					AndroidUtil.saveSharedPreferences(PocService.this, "OnlineGroupName", null);

					CCTManager.sendLoginBrocast(PocService.this, GetSelfName(), null);

					deskTopManager.t780GroupBroadcast(getString(R.string.notInGroup), 1);
					deskTopManager.T5SendGroupToDesktop(getString(R.string.notInGroup));
					deskTopManager.updateT3Desktop();

					enterFirstGroupManager.removeEnterFirstGroup();

				} else {
					hasEnterGroup = true;
					long groupId = GetActiveGroupId();

					String groupName = GetActiveGroupName();
					if (lastEnterGroupId == 0 || lastEnterGroupId != groupId) {
						lastEnterGroupId = groupId;

						if (hasTmpGroup) {
							lastEnterGroupIsTmpGroup = true;
						} else {
							lastEnterGroupIsTmpGroup = false;
						}

						if (mainView != null)
							mainView.getGroupViewManager().resetUserSelectedPosition();
						myDynamicBroadcastReceiver.onEnterGroup();

						if (!hasTmpGroup || Config.VersionType != Config.VERSION_Sepura) {
							// 版本341在临组中不播报组名
							if (Config.VersionType == Config.VERSION_Syco) {
								// 版本99只播报组名
								if (playVoice) {
									voice(AndroidUtil.getZhName(Self, groupName), false);
								}
							} else {
								if (playVoice) {
									voice(getString(R.string.enterGroup) + ":" + AndroidUtil.getZhName(Self, groupName), false);
								}
							}
						}

					}
					lastGroupId = groupId;

					AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.ptt.group", "group", groupName);
					AndroidUtil.sendBroadcast(PocService.this, "com.ptt.noscreen.action.ext.group_name", "show_group_name", groupName);
					AndroidUtil.sendBroadcast(PocService.this, "com.android.action.wlstal.currentGroup", "groupName", groupName);

					AndroidUtil.saveSharedPreferences(PocService.this, "OnlineGroupName", groupName);

					CCTManager.sendLoginBrocast(PocService.this, GetSelfName(), groupName);

					deskTopManager.t780GroupBroadcast(groupName, 1);
					deskTopManager.T5SendGroupToDesktop(groupName);
					deskTopManager.updateT3Desktop();

					// Captures the first non-temporary group entered. Nothing here resets it, so
					// it stays fixed once non-zero.
					if (!hasTmpGroup && firstGroupId == 0) {
						firstGroupId = groupId;
					}

					if (firstGroupId > 0) {
						if (groupId != firstGroupId) {
							lastGroupIdExcludeFirstGroupId = groupId;
						}
					}

					// Removes any pending task before posting, so at most one delayed return to
					// the first group is queued.
					enterFirstGroupManager.removeEnterFirstGroup();
					if (isInNotFirstGroup()) {
						enterFirstGroupManager.postDelayEnterFirstGroup();
					}

					if (getSelectGroupId() == groupId) {
						clearSelectMode(1, false);
						resetSelectedGroupId();
					}

					if (!hasTmpGroup) {
						lastActiveGroupId = GetActiveGroupId();
						Log.i(TAG, "lastActiveGroupId:" + lastActiveGroupId);
					}

				}

				updateGroupList();

				updateGroupAndUserList();

				updateTimingReminderMode();

				if (mainView != null) {
					mainView.getGroupViewManager().setFilterViewVisibility();
					mainView.UI_UpdateGroup();
				}
				if (needAutoMonitorGroup) {
					needAutoMonitorGroup = false;
					monitorGroupManager.autoMonitorGroup();
				}
				// Desktops are reset to "free" only when nobody is speaking.
				if (speakerIds.size() == 0) {
					if (isInGroup()) {
						deskTopManager.setT8PocInfo(0, GetActiveGroupName());
						deskTopManager.updateP8700Desktop(GetActiveGroupName(), GetSelfName(), getString(R.string.FreeRightOfSpeech));
						deskTopManager.updateA6LDesktop(GetSelfName(), GetActiveGroupName(), getString(R.string.FreeRightOfSpeech));
						deskTopManager.updateYiYunDesktop(GetActiveGroupName());
					} else {
						deskTopManager.setT8PocInfo(0, getString(R.string.notInGroup));
						deskTopManager.updateP8700Desktop(getString(R.string.notInGroup), GetSelfName(), getString(R.string.FreeRightOfSpeech));
						deskTopManager.updateA6LDesktop(GetSelfName(), getString(R.string.notInGroup), getString(R.string.FreeRightOfSpeech));
						deskTopManager.updateYiYunDesktop(getString(R.string.notInGroup));
					}
				}
				// An exception from the car view is logged and dropped, so the desktop and
				// notification updates below still run.
				try {

					if (mainView != null)
						mainView.getCarViewManager().updateGroupButton();

				} catch (Exception e) {
					Log.i(TAG, "exceptino:" + e.getMessage());
				}

				deskTopManager.updateTianhengDesktop(GetSelfName(), GetActiveGroupName());
				T706Manager.getInstance(PocService.this).NotifyUpdateGroup();
				deskTopManager.updateBozhouDesktop(GetSelfName(), GetActiveGroupName());
				deskTopManager.updateCtyonDesktop(201, GetActiveGroupName(), GetSelfName());
				deskTopManager.updateTDM6Desktop(GetActiveGroupName(), GetSelfName());
				deskTopManager.updateNormalDesktop(GetActiveGroupName(), talkInfo == null ? getString(R.string.FreeRightOfSpeech) : talkInfo);
				deskTopManager.updateWLTDesktop(GetSelfName(), GetActiveGroupName());

				myNotificationManager.updateNotification();

				if (Config.IsVersionType(Config.VERSION_TYT_IP66)) {
					updateIP66ShowGroup();
				}
			}
		});
	}

	/**
	 * Sends "99" in a temporary group and "00" when not in a group. Otherwise it sends the first
	 * two characters of the group name when both are digits, e.g. "12North" gives "12" and
	 * "A1North" gives "00". A name of two characters or fewer sends nothing.
	 */
	public void updateIP66ShowGroup() {
		if (HasTmpGroup()) {
			sendBroadcastShowGroup("99");
		} else if (isNotInGroup()) {
			sendBroadcastShowGroup("00");
		} else {
			String name = GetActiveGroupName();
			if (name.length() > 2) {
				String groupN = name.substring(0, 2);
				if (groupN.matches("[0-9]{1,2}")) {
					sendBroadcastShowGroup(groupN + "");
				} else {
					sendBroadcastShowGroup("00");
				}
			}
		}
	}

	private void sendBroadcastShowGroup(String showFlag) {
		Intent intent = new Intent("unipro.tube.set");
		intent.putExtra("number", showFlag);
		sendBroadcast(intent);

	}

	/**
	 * Rebuilds GroupList in engine index order. It reuses Group objects from GroupMap so
	 * references held elsewhere stay current. GroupMap is never pruned here.
	 */
	protected void updateGroupList() {
		Log.e(TAG, "updateGroupList begin");

		GroupList.clear();
		// find out all groups;
		int groupCount = pocEngine.GroupCountByProxy();
		for (int i = 0; i < groupCount; i++) {
			long GroupId = GetGroupId(i);
			String GroupName = GetGroupName(i);
			Log.e(TAG, "updateGroupList:id:" + GroupId);
			Log.e(TAG, "updateGroupList:name:" + GroupName);

			Group group;
			if (GroupMap.containsKey(GroupId)) {

				group = GroupMap.get(GroupId);
				group.setPosition(i);
				// Initials are recomputed only when the name changes.
				if (group.getGroupName() == null || !group.getGroupName().equals(GroupName)) {
					group.setGroupName(GroupName);
					group.setInitials(ChineseCharacterUtil.getLowerCase(GroupName, false));
				}
				// Index 0 is pinned with the largest top index. Other groups read a stored value
				// that defaults to 0.
				if (i == 0) {
					group.setGroupTopIndex(Integer.MAX_VALUE);
				} else {
					group.setGroupTopIndex(AndroidUtil.loadSharedPreferences(this, "GroupTopIndex-" + pocEngine.GetGroupIdByProxy(i), 0));
				}

			} else {

				group = new Group();
				group.setGroupId(GroupId);
				group.setGroupName(GroupName);
				group.setPosition(i);
				if (i == 0) {
					group.setGroupTopIndex(Integer.MAX_VALUE);
				} else {
					group.setGroupTopIndex(AndroidUtil.loadSharedPreferences(this, "GroupTopIndex-" + pocEngine.GetGroupIdByProxy(i), 0));
				}
				group.setInitials(ChineseCharacterUtil.getLowerCase(GroupName, false));
				GroupMap.put(GroupId, group);

			}

			GroupList.add(group);
		}
		// Must follow the rebuild, since the real list is derived from GroupList.
		updateRealGroupList();
	}

	protected void updateRealGroupList() {
		Log.e(TAG, "updateRealGroupList begin");
		RealGroupList.clear();
		RealGroupNameList.clear();
		for (Group group : GroupList) {
			// Virtual groups and this id are left out of RealGroupList.
			if (!PocEngine.GroupIsVirtualGroupByProxy(group.getGroupId()) && group.getGroupId() != 4294967294L) {
				RealGroupList.add(group);
			}
		}
		try {

			Collections.sort(RealGroupList, myGroupComparator);

			for (Group group : RealGroupList) {
				// This id stays in RealGroupList but gets no entry in RealGroupNameList, so the
				// two lists can differ in length and index.
				if (group.getGroupId() != 4294967295L)
					RealGroupNameList.add(group.getGroupName());
			}
		} catch (Exception e) {
			Log.e("updateFilterGroupList", e.getMessage());
		}

	}

	public void setInfo(final int code) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (Build.MODEL.equals("P14-EM30")) {
					return;
				}

				// Only codes 1 to PocStrings.length - 1, other than 10, are spoken. 0 and
				// out-of-range codes are ignored.
				if ((code > 0) && (code < PocStrings.length && code != 10)) {
					String info = PocStrings[code];
					voice(info, true, false);
					if (mainView != null)
						mainView.UI_SetInfo(code);
				}
			}
		});
	}

	public void updateUserList() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Groups are refreshed before users, then the combined list is rebuilt from both.
				updateGroupList();
				realUpdateUserList();

				updateGroupAndUserList();

				updateVideoDispatcherName();

				notifyDataSetChanged();

				if (mainView != null)
					mainView.UpdateGroup();

				if (Config.isSingCallModel()) {
					updateAllUserItemlList();
				}
			}
		});

	}

	public void realUpdateUserList() {
		Log.e(TAG, "updateUserList begin");

		// On these configurations, showing type 1 discards any checked users.
		if ((Build.MODEL.equals("T2S") || Config.IsVersionType(Config.VERSION_IASPTT)) && ShowType == ShowGroup) {
			clearCheckedUserIds();
		}

		UserList.clear();
		// Rebuilds UserList from the members of the group being shown. User objects from UserMap
		// are reused, and UserMap is never pruned here.
		int groupIdx = getShowGroupIdx();
		int count = getGroupUserCount(groupIdx);
		for (int i = 0; i < count; i++) {
			String userName = getGroupUserName(groupIdx, i);
			int status = getGroupUserStatus(groupIdx, i);
			long id = getGroupUserId(groupIdx, i);

			User user;
			// For a known user, only status, name, initials and top index are refreshed. Type and
			// privileges keep the values set when the user was first created.
			if (UserMap.containsKey(id)) {
				user = UserMap.get(id);

				user.setStatus(status);
				if (!user.getName().equals(userName)) {
					user.setName(userName);
					user.setInitials(ChineseCharacterUtil.getLowerCase(userName, false));
				}
				user.setUserTopIndex(AndroidUtil.loadSharedPreferences(this, Constant.UserTopIndex + "-" + id, 0));
			} else {
				int userType = getGroupUserType(groupIdx, i);
				user = new User();
				user.setName(userName);
				user.setStatus(status);
				user.setId(id);
				user.setUserType(userType);
				user.setUserPrivilege(GetGroupUserPrivilege(groupIdx, i));
				user.setUserPrivilegeEx(GetGroupUserPrivilegeEx(groupIdx, i));
				user.setUserTopIndex(AndroidUtil.loadSharedPreferences(this, Constant.UserTopIndex + "-" + id, 0));
				user.setInitials(ChineseCharacterUtil.getLowerCase(userName, false));
				UserMap.put(id, user);
			}
			UserList.add(user);
		}
		Log.e(TAG, "updateUserList sort begin");
		// A comparator exception is logged, leaving UserList filled but possibly unsorted.
		try {
			Collections.sort(UserList, myUserComparator);
		} catch (Exception e) {
			Log.e("updateUserList", e.getMessage());
		}
		Log.e(TAG, "updateUserList sort end");
	}

	public void updateName(final String nameString) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (mainView != null) {
					mainView.UI_UpdateName(nameString);
				}
			}
		});
	}

	public void updateMonitor(final long groupId, int type) {
		// Runs on the handler's thread, so list changes and voice prompts keep the order in which
		// updates were posted.
		handler.post(new Runnable() {
			public void run() {
				updateGroupAndUserList();
				int groupIdx = getGroupIdx(groupId);
				String groupName = GetGroupName(groupIdx);
				String zhName = AndroidUtil.getZhName(Self, groupName);
				// A group index of zero or below does nothing, including no queue cancel and no
				// save.
				if (groupIdx > 0) {
					if (hasMonitorGroup(groupIdx)) {
						if (manualMonitorGroupIdList.contains(groupId) && !Config.isIRC590Device()) {
							voice(getString(R.string.monitorGroup) + ":" + zhName, true);
						}
						MonitorGroupIdList.add(groupId);
					} else {
						if (!Config.isIRC590Device()) {
							voice(getString(R.string.cancelMonitorGroup) + ":" + zhName, true);
						}
						// The long argument boxes to Long, so this removes the group id by value,
						// not the element at an index.
						MonitorGroupIdList.remove(groupId);
					}
					MonitorGroupManager.getInstance(PocService.this).cancelMonitorGroupId(groupId);
					// Saved only once no monitor changes remain queued, so a burst of updates is
					// persisted once, after the last one.
					if (MonitorGroupManager.getInstance(PocService.this).getQueueSize() == 0) {
						monitorGroupManager.saveMonitorGroupIds();
					}
				}
			}
		});
	}

	public void notifyMsg(String msg, long from, String name, long to, String type) {
		// messages addressed to this id are ignored
		if (to == 4294967294L) {
			return;
		}
		// The prefix match ignores case. SOS wins over a call alert, and each sender keeps only
		// its latest receive time.
		if (msg.toUpperCase().startsWith("SOS")) {
			lastReceiveSOSTimeMap.put(from, System.currentTimeMillis());
		} else if (Config.isCallAlertMessage(msg)) {
			lastReceiveCallAlarmTimeMap.put(from, System.currentTimeMillis());
		}
		messageManager.NotifyMsg(msg, from, name, to, type);
	}


	/**
	 * Returns the live list, so caller changes affect the service.
	 */
	public ArrayList<Long> getSOSUserIds() {
		return SOSUserIds;
	}

	public void stopSOSLoopPlay() {
		if (Config.VersionType == Config.VERSION_Sepura) {
			soundPlayManager.stopLoopPlay(38, "LoopVoice_SOS");
		} else if (Config.IsVersionType(Config.Version_CommzPTTPro)){
			soundPlayManager.stopLoopPlay(43, "LoopVoice_SOS");
		} else {
			soundPlayManager.stopLoopPlay(6, "LoopVoice_SOS");
		}
		messageManager.removeAllEmptySOSAlertDialog();
	}

	public void stopFallLoopPlay() {
		if (Config.VersionType == Config.VERSION_Sepura) {
			soundPlayManager.stopLoopPlay(38, "LoopVoice_Fall");
		} else if (Config.IsVersionType(Config.Version_CommzPTTPro)){
			soundPlayManager.stopLoopPlay(43, "LoopVoice_Fall");
		} else {
			soundPlayManager.stopLoopPlay(6, "LoopVoice_Fall");
		}
		messageManager.removeAllEmptySOSAlertDialog();
	}

	public void stopAllLoopPlay() {
		stopSOSLoopPlay();
		stopLoopAlertCallPlay();
		soundPlayManager.stopLoopPlay(6, "LoopVoice_Fall");
		soundPlayManager.stopLoopPlay(6, "LoopVoice_OutOfRange");
		soundPlayManager.stopLoopPlay(6, "JTKD_ALARM");
		soundPlayManager.stopLoopPlay(6, "LoopVoice_Alarm");
		soundPlayManager.stopLoopPlay(35, "LoopVoice_Alarm2");
		soundPlayManager.stopLoopPlay(42, "LoopVoice_CallAlarm");
		soundPlayManager.stopLoopPlay(42, "LoopVoice_MessageRemind");
		soundPlayManager.stopLoopPlay(45, "LoopVoice_CallAlarm");
		soundPlayManager.stopLoopPlay(46, "LoopVoice_CallAlarm");
		soundPlayManager.stopLoopPlay(6, "LoopVoice_AlpsH1Alarm");
		soundPlayManager.stopLoopPlay(47, "alarm_y8");
	}

	
	public void NotifyData(byte[] data, long type, String ps, int subType, String text, String uri, int size, long duration) {
		messageManager.NotifyData(data, type, ps, subType, text, uri, size, duration);
	}

	
	public void ShowToast(final String text) {
		// Posted so the toast can be requested from any thread.
		handler.post(new Runnable() {
			public void run() {
				AndroidUtil.showToast(PocService.this, text);
			}
		});
	}

	public String[] getPocStrings() {
		return PocStrings;
	}

    public void registerDynamicReceiver() {
        if (!hasRegisteDynamicBroadcastReceiver) {

            IntentFilter filter = new IntentFilter();
            filter.addAction("android.bluetooth.headset.action.VENDOR_SPECIFIC_HEADSET_EVENT");
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_LOCALE_CHANGED);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
            filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            filter.addAction("permission check error");
            filter.addAction("permission check ok");
            filter.addAction("error_code");
            filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
            filter.addAction("android.net.wifi.WIFI_HOTSPOT_CLIENTS_CHANGED");
            filter.addAction("android.net.wifi.WIFI_HOTSPOT_CLIENTS_CHANGED_ACTION");
            filter.addAction("com.jaltatix.play_history");
            filter.addAction("com.jaltatix.log.focus");
            filter.addAction("android.intent.action.SIM_STATE_CHANGED");
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction("android.media.VOLUME_CHANGED_ACTION");

            filter.addAction("com.jaltatix.ptt.switch");

            filter.addAction("android.intent.action.SOS.down");
            filter.addAction("android.intent.action.SOS.longpress");
            filter.addAction("android.intent.action.SOS.up");

            filter.addAction("android.intent.action.sos.down");
            filter.addAction("android.intent.action.sos.up");

            filter.addAction("com.android.intent.sos.down");
            filter.addAction("com.android.intent.sos.up");
            filter.addAction("com.android.intent.sos.longpress");

            filter.addAction("android.intent.action.PTT.down");
            filter.addAction("android.intent.action.PTT.dowm");
            filter.addAction("android.intent.action.PTT.up");

            filter.addAction("android.intent.action.ptt.down");
            filter.addAction("android.intent.action.ptt.up");

            filter.addAction("Android.intent.action.PTT.down");
            filter.addAction("Android.intent.action.PTT.up");
            filter.addAction("Android.intent.action.PTT.dowm");
            filter.addAction("com.android.intent.ptt.down");
            filter.addAction("com.android.intent.ptt.up");

            filter.addAction("com.android.action.ptt");

            filter.addAction("android.intent.action.PTT");

            filter.addAction("android.intent.action.PPTEVEVT_ACTION_DOWN");
            filter.addAction("android.intent.action.PPTEVEVT_ACTION_UP");

            filter.addAction("com.runbo.sos.key.down");
            filter.addAction("com.runbo.poc.key.down");
            filter.addAction("com.runbo.poc.key.up");

            filter.addAction("com.tintele.knobkey.channel");
            filter.addAction("android.intent.action.limitChannelKey");
            filter.addAction("android.intent.action.SOS");
            filter.addAction("android.intent.action.button1Key");
            filter.addAction("android.intent.action.button2Key");
            filter.addAction("android.intent.action.volumeUpKey.down");
            filter.addAction("android.intent.action.volumeDownKey.down");

            filter.addAction("com.agold.hy.ptt.down");
            filter.addAction("com.agold.hy.ptt");

            filter.addAction("com.ntdj.ptt_down");
            filter.addAction("com.ntdj.ptt_up");

            filter.addAction("android.intent.action.knob.up");
            filter.addAction("android.intent.action.knob.down");
            filter.addAction("android.intent.action.key1.down");
            filter.addAction("android.intent.action.key1.up");
            filter.addAction("android.intent.action.key2.down");
            filter.addAction("android.intent.action.key2.up");
            filter.addAction("android.intent.action.key3.up");
            filter.addAction("android.intent.action.key3.down");

            filter.addAction("com.chivin.action.MEDIA_PTT_DOWN");
            filter.addAction("com.chivin.action.MEDIA_PTT_UP");
            filter.addAction("android.intent.action.conquest.SOS");

            filter.addAction("com.fm.ptt_press");
            filter.addAction("com.fm.sos_down");

            filter.addAction("android.intent.action.CHANNELUP.down");
            filter.addAction("android.intent.action.CHANNELUP.up");

            filter.addAction("android.intent.action.CHANNELDOWN.down");
            filter.addAction("android.intent.action.CHANNELDOWN.up");
            filter.addAction("android.intent.action.CHANNELUP");
            filter.addAction("android.intent.action.CHANNELDOWN");

            filter.addAction("com.yl.sos.alert");
            filter.addAction("com.yl.ptt.keydown");
            filter.addAction("com.yl.ptt.keyup");

            filter.addAction("com.yl.caution.light");

            filter.addAction("com.creator.android.KEYCODE_F7");
            filter.addAction("com.creator.android.KEYCODE_F7_UP");
            filter.addAction("com.creator.android.KEYCODE_F7_DOWN");

            filter.addAction("com.dfl.a9.camdown");
            filter.addAction("com.dfl.a9.camup");
            filter.addAction("com.android.extKey.voice.down");
            filter.addAction("com.dfl.voice.longpress");
            filter.addAction("com.android.extKey.voice.up");

            filter.addAction("com.android.extKey.one.down");
            filter.addAction("com.android.extKey.one.shortpress");
            filter.addAction("com.android.extKey.one.longpress");
            filter.addAction("com.android.extKey.one.up");
            filter.addAction("com.dfl.knob");
            filter.addAction("com.dfl.channel.left");
            filter.addAction("com.dfl.channel.right");

            filter.addAction("com.simware.ACTION_PPTUP");
            filter.addAction("com.simware.ACTION_PPTDOWN");
            filter.addAction("com.simware.ACTION_KEY_UP");
            filter.addAction("com.simware.ACTION_KEY_UP_LONG");
            filter.addAction("com.simware.ACTION_KEY_DOWN");
            filter.addAction("com.simware.ACTION_KEY_DOWN_LONG");
            filter.addAction("com.simware.ACTION_KEY_FRIEND");
            filter.addAction("com.simware.ACTION_KEY_MENU");
            filter.addAction("com.simware.ACTION_CHANNEL_LEFT");
            filter.addAction("com.simware.ACTION_CHANNEL_RIGHT");
            filter.addAction("com.simware.ACTION_UP_SINGLE_PRESS");
            filter.addAction("com.simware.ACTION_UP_LONG_PRESS");
            filter.addAction("com.simware.ACTION_DOWN_SINGLE_PRESS");
            filter.addAction("com.simware.ACTION_DOWN_LONG_PRESS");

            filter.addAction("com.simware.action.PTTDOWN");
            filter.addAction("com.simware.action.PTTUP");
            filter.addAction("com.simware.action.KEY_UP");
            filter.addAction("com.simware.action.KEY_DOWN");
            filter.addAction("com.simware.action.KEY_UP_LONGPRESS");
            filter.addAction("com.simware.action.KEY_DOWN_LONGPRESS");
            filter.addAction("com.simware.action.TORCH_SINGLE_PRESS");
            filter.addAction("com.simware.action.POWER_KEY_SINGLE_PRESS");
            filter.addAction("com.simware.action.TORCH_LONG_PRESS");
            filter.addAction("com.simware.action.POWER_KEY_LONG_PRESS");
            filter.addAction("com.simware.action.CTRL_LED");

            filter.addAction("com.simware.action.ACTON_SOS_DOWN");
            filter.addAction("com.simware.action.ACTON_SOS_UP");
            filter.addAction("com.simware.action.ACTION_SOSUP");
            filter.addAction("com.simware.action.ACTION_SOSDOWN");

            filter.addAction("com.simware.action.KEY_DOWN_F2");
            filter.addAction("com.simware.action.KEY_UP_F2");
            filter.addAction("com.simware.action.KEY_DOWN_F1");
            filter.addAction("com.simware.action.KEY_UP_F1");
            filter.addAction("com.simware.action.KEY_DOWN_F3");
            filter.addAction("com.simware.action.KEY_UP_F3");
            filter.addAction("com.simware.action.CHANNEL_LEFT");
            filter.addAction("com.simware.action.CHANNEL_RIGHT");
            filter.addAction("com.simware.action.SOS_LONG_PRESS");
            filter.addAction("com.simware.action.SOS_SINGLE_PRESS");

            filter.addAction("android.intent.action.DOWN_PTT_KEY");
            filter.addAction("android.intent.action.UP_PTT_KEY");

            filter.addAction("com.android.ctyon.PTT.KEY_DOWN");
            filter.addAction("com.android.ctyon.PTT.KEY_UP");

            filter.addAction("android.intent.action.channelKey");

            filter.addAction("android.intent.action.pocptt.down");
            filter.addAction("android.intent.action.pocptt.up");

            filter.addAction("Richtalk.dfl.a9.camdown");
            filter.addAction("Richtalk.dfl.a9.camup");

            filter.addAction("android.intent.action.pttUp.down");
            filter.addAction("android.intent.action.pttDown.down");

            filter.addAction("unipro.hotkey.ptt.down");
            filter.addAction("unipro.hotkey.ptt.up");
            filter.addAction("unipro.hotkey.sos.down");
            filter.addAction("unipro.hotkey.sos.long");
            filter.addAction("unipro.hotkey.sos.up");
            filter.addAction("unipro.hotkey.vb.down");
            filter.addAction("unipro.hotkey.vb.long");
            filter.addAction("unipro.hotkey.vb.up");
            filter.addAction("unipro.hotkey.home.down");
            filter.addAction("unipro.hotkey.home.long");
            filter.addAction("unipro.hotkey.home.up");
            filter.addAction("unipro.hotkey.p1.down");
            filter.addAction("unipro.hotkey.p2.down");
            filter.addAction("unipro.hotkey.p3.down");
            filter.addAction("unipro.hotkey.p1.long");
            filter.addAction("unipro.hotkey.p2.long");
            filter.addAction("unipro.hotkey.p3.long");
            filter.addAction("unipro.hotkey.p1.up");
            filter.addAction("unipro.hotkey.p2.up");
            filter.addAction("unipro.hotkey.p3.up");
            filter.addAction("unipro.hotkey.menu.down");
            filter.addAction("unipro.hotkey.menu.long");
            filter.addAction("unipro.hotkey.menu.up");
            filter.addAction("unipro.hotkey.call.down");
            filter.addAction("unipro.hotkey.call.long");
            filter.addAction("unipro.hotkey.call.up");
            filter.addAction("unipro.hotkey.volume.down");
            filter.addAction("unipro.hotkey.volume.up");
            filter.addAction("unipro.hotkey.help.down");
            filter.addAction("unipro.hotkey.help.long");
            filter.addAction("unipro.hotkey.help.up");

            filter.addAction("com.jaltatix.set.v2");
            filter.addAction("com.jaltatix.set.adb");
            filter.addAction("com.jaltatix.update.app");
            filter.addAction("com.jaltatix.update.file");

            filter.addAction("com.jaltatix.set.videodispatcher");

            filter.addAction("android.com.sos");

            filter.addAction("com.android.action.record_playback");
            filter.addAction("com.jaltatix.group.toggle");
            filter.addAction("com.jaltatix.user.previous");
            filter.addAction("com.jaltatix.user.next");
            filter.addAction("com.jaltatix.user.invite");
            filter.addAction("com.jaltatix.user.invite.byname");
            filter.addAction("com.jaltatix.user.disjoin");
            filter.addAction("com.jaltatix.user.pull");
            filter.addAction("com.jaltatix.user.forceexit");
            filter.addAction("com.jaltatix.user.killself");

            filter.addAction("com.jaltatix.group.previous");
            filter.addAction("com.jaltatix.group.next");
            filter.addAction("com.jaltatix.group.monitor");
            filter.addAction("com.jaltatix.group.enter");
            filter.addAction("com.jaltatix.group.exit");

            filter.addAction("com.jaltatix.ptt.down");
            filter.addAction("com.jaltatix.ptt.up");

            filter.addAction("com.jaltatix.setting");
            filter.addAction("com.jaltatix.get.info");
            filter.addAction("com.jaltatix.login");
            filter.addAction("com.jaltatix.logout");
            filter.addAction("com.jaltatix.nfc.pushcard");
            filter.addAction("com.jaltatix.gps.pushcard");

            filter.addAction("com.jaltatix.set.key");
            filter.addAction("com.jaltatix.exit");
            filter.addAction("com.jaltatix.mode_change");

            filter.addAction("com.jaltatix.sos");
            filter.addAction("com.jaltatix.previous");
            filter.addAction("com.jaltatix.next");
            filter.addAction("com.jaltatix.restart");

            filter.addAction("android.intent.zrk.button1.down");
            filter.addAction("android.intent.zrk.button1.longpress");
            filter.addAction("android.intent.zrk.button1.up");
            filter.addAction("android.intent.zrk.button2.down");
            filter.addAction("android.intent.zrk.button2.longpress");
            filter.addAction("android.intent.zrk.button2.up");

            filter.addAction("android.intent.action.GLOBAL_BUTTON");
            filter.addAction("android.intent.action.KEY_EVENT");

            filter.addAction("com.android.action.start_group");
            filter.addAction("com.android.action.start_contacts");

            filter.addAction("com.jaltatix.set.DealerPassword");
            filter.addAction(getPackageName() + ".ACT_AT_COMMAND");

            filter.addAction("com.jaltatix.show.account");
            filter.addAction("com.jaltatix.show.area");

            filter.addAction("com.android.action.F4");
            filter.addAction("com.android.action.F5");
            filter.addAction("com.android.action.F10");
            filter.addAction("com.android.action.F9");

            filter.addAction("com.sdream.ls.SOS.down");
            filter.addAction("com.sdream.ls.SOS.up");

            filter.addAction("com.sdream.ls.PTT.down");
            filter.addAction("com.sdream.ls.PTT.up");

            filter.addAction("com.sdream.ls.OPEN.down");
            filter.addAction("com.sdream.ls.OPEN.up");

            filter.addAction("com.sdream.ls.F1.down");
            filter.addAction("com.sdream.ls.F1.UP");

            filter.addAction("com.sdream.ls.F2.down");
            filter.addAction("com.sdream.ls.F2.UP");

            filter.addAction("com.sdream.ls.F3.down");
            filter.addAction("com.sdream.ls.F3.UP");

            filter.addAction("com.android.callKey.down");
            filter.addAction("com.android.callKey.longpress");
            filter.addAction("com.android.callKey.up");

            filter.addAction("com.jaltatix.show.setting");

            filter.addAction("android.intent.action.ptyt.key");
            filter.addAction("android.app.action.SOS.key");
            filter.addAction("android.app.action.Foucs.key");
            filter.addAction("android.app.action.Laser.key");
            filter.addAction("android.app.action.Video.key");
            filter.addAction("android.app.action.Camera.key");
            filter.addAction("android.app.action.Volume.key");

            filter.addAction("unipro.hotkey.headset.ptt.down");
            filter.addAction("unipro.hotkey.headset.ptt.up");

            filter.addAction("android.intent.action.status");
            filter.addAction("android.ptt.curr.info.play");
            filter.addAction("android.ptt.curr.user");
            filter.addAction("android.ptt.curr.group");

            filter.addAction("android.intent.action.batt.level");

            filter.addAction("android.intent.action.BSOS.down");
            filter.addAction("android.intent.action.BSOS.up");

            filter.addAction("com.dfl.voice.up");
            filter.addAction("com.dfl.voice.down");
            filter.addAction("com.dfl.lowpower.level");

            filter.addAction("android.intent.action.P1.down");
            filter.addAction("android.intent.action.P1.up");
            filter.addAction("android.intent.action.P2.down");
            filter.addAction("android.intent.action.P2.up");

            filter.addAction("android.intent.action.P3.down");
            filter.addAction("android.intent.action.P3.up");
            filter.addAction("android.intent.action.P4.down");
            filter.addAction("android.intent.action.P4.up");
            filter.addAction("android.intent.action.MAP.down");
            filter.addAction("android.intent.action.MAP.up");

            filter.addAction("com.android.system.key");

            filter.addAction("com.android.cusKey.ptt.down");
            filter.addAction("com.android.cusKey.ptt.up");

            filter.addAction("com.android.cusKey.video.down");
            filter.addAction("com.android.cusKey.video.longPress");
            filter.addAction("com.android.cusKey.video.up");

            filter.addAction("com.android.cusKey.audio.down");
            filter.addAction("com.android.cusKey.audio.longPress");
            filter.addAction("com.android.cusKey.audio.up");

            filter.addAction("com.android.cusKey.capture.down");
            filter.addAction("com.android.cusKey.capture.longPress");
            filter.addAction("com.android.cusKey.capture.up");

            filter.addAction("com.android.cusKey.infrared.down");
            filter.addAction("com.android.cusKey.infrared.longPress");
            filter.addAction("com.android.cusKey.infrared.up");

            filter.addAction("android.intent.action.EXT_PTT.down");
            filter.addAction("android.intent.action.EXT_PTT.up");

            filter.addAction("com.jaltatix.voice.last");

            filter.addAction("com.zello.ptt.down");
            filter.addAction("com.zello.ptt.up");

            filter.addAction("android.intent.action.SOS_LONG");

            filter.addAction("android.intent.action.PTT_DOWN");
            filter.addAction("android.intent.action.PTT_UP");

            filter.addAction("com.jaltatix.set.account");

            filter.addAction("com.tonmx.app.key.event.Action");

            filter.addAction("android.intent.action.ACTION_PTTKEY_DOWN");
            filter.addAction("android.intent.action.ACTION_PTTKEY_UP");

            filter.addAction("android.intent.action.ACTION_RECORD_DOWN");
            filter.addAction("android.intent.action.ACTION_RECORD_UP");
            filter.addAction("android.intent.action.ACTION_RECORD_LONG_PRESS");

            filter.addAction("android.intent.action.ACTION_VIDEO_DOWN");
            filter.addAction("android.intent.action.ACTION_VIDEO_UP");
            filter.addAction("android.intent.action.ACTION_VIDEO_LONG_PRESS");

            filter.addAction("android.intent.action.ACTION_CAMERA_DOWN");
            filter.addAction("android.intent.action.ACTION_CAMERA_UP");
            filter.addAction("android.intent.action.ACTION_CAMERA_LONG_PRESS");

            filter.addAction("android.intent.action.ACTION_SOS_LONG_PRESS");

            filter.addAction("android.intent.action.ACTION_LASER_DOWN");
            filter.addAction("android.intent.action.ACTION_LASER_UP");
            filter.addAction("android.intent.action.ACTION_LASER_LONG_PRESS");

            filter.addAction("android.intent.action.ACTION_PAUSE_VIDEO_RECORD");
            filter.addAction("android.intent.action.ACTION_LOCAL_VIDEO_RECORD");

            filter.addAction("com.dfl.s02.pttDown");
            filter.addAction("com.dfl.s02.pttup");

            filter.addAction("com.pinhuan.action.PTT_DOWN");
            filter.addAction("com.pinhuan.action.PTT_UP");
            filter.addAction("com.pinhuan.action.longpressed.PERSON_DOWN");

            filter.addAction("com.pinhuan.action.longpressed.PERSON_UP");
            filter.addAction("com.pinhuan.action.pressed.PERSON");
            filter.addAction("com.pinhuan.action.longpressed.MENU_DOWN");
            filter.addAction("com.pinhuan.action.longpressed.MENU_UP");
            filter.addAction("com.pinhuan.action.pressed.MENU");
            filter.addAction("com.pinhuan.action.longpressed.GROUP_DOWN");
            filter.addAction("com.pinhuan.action.longpressed.GROUP_UP");
            filter.addAction("com.pinhuan.action.pressed.GROUP");

            filter.addAction("unipro.hotkey.back.long");
            filter.addAction("unipro.hotkey.up.dpad.long");
            filter.addAction("unipro.hotkey.down.dpad.long");
            filter.addAction("unipro.hotkey.up.dpad.down");
            filter.addAction("unipro.hotkey.down.dpad.down");
            filter.addAction("unipro.hotkey.up.dpad.up");
            filter.addAction("unipro.hotkey.down.dpad.up");

            filter.addAction("com.runbo.knobkey.channel");

            filter.addAction("unipro.hotkey.back.down");
            filter.addAction("unipro.hotkey.back.up");

            filter.addAction("android.intent.action.sos");

            filter.addAction("android.intent.action.side_key.keydown.PTT");
            filter.addAction("android.intent.action.side_key.keyup.PTT");
            filter.addAction("android.intent.action.side_key.keydown.SOS");
            filter.addAction("android.intent.action.side_key.keyup.SOS");
            filter.addAction("android.intent.action.side_key.keydown.FN");
            filter.addAction("android.intent.action.side_key.keyup.FN");

            filter.addAction("zzx_action_up_keycode_volume_up");
            filter.addAction("zzx_action_down_keycode_volume_up");

            filter.addAction("zzx_action_capture");
            filter.addAction("zzx_action_record");
            filter.addAction("zzx_action_mic");

            filter.addAction("com.android.action.F8");

            filter.addAction("android.intent.action.ext_fun.down");
            filter.addAction("android.intent.action.ext_fun.longpress");
            filter.addAction("android.intent.action.ext_fun.up");
            filter.addAction("android.intent.action.ext_p1.down");
            filter.addAction("android.intent.action.ext_p1.longpress");
            filter.addAction("android.intent.action.ext_p1.up");
            filter.addAction("android.intent.action.ext_p2.down");
            filter.addAction("android.intent.action.ext_p2.longpress");
            filter.addAction("android.intent.action.ext_p2.up");
            filter.addAction("android.intent.action.ext_p3.down");
            filter.addAction("android.intent.action.ext_p3.longpress");
            filter.addAction("android.intent.action.ext_p3.up");

            filter.addAction("android.intent.action.ext_ptt.down");
            filter.addAction("android.intent.action.ext_ptt.up");

            filter.addAction("com.ruggear.intent.action.PTT.CHANNEL.prev");
            filter.addAction("com.ruggear.intent.action.PTT.CHANNEL.next");
            filter.addAction("com.ruggear.intent.action.SOS");

            filter.addAction("android.intent.action.SOS_BUTTON");

            filter.addAction("alk.hotkey.ptt.down");
            filter.addAction("alk.hotkey.ptt.up");
            filter.addAction("alk.hotkey.p1.down");
            filter.addAction("alk.hotkey.p1.long");
            filter.addAction("alk.hotkey.p1.up");
            filter.addAction("alk.hotkey.p2.down");
            filter.addAction("alk.hotkey.p2.long");
            filter.addAction("alk.hotkey.p2.up");
            filter.addAction("alk.hotkey.p3.down");
            filter.addAction("alk.hotkey.p3.long");
            filter.addAction("alk.hotkey.p3.up");
            filter.addAction("alk.hotkey.p4.down");
            filter.addAction("alk.hotkey.p4.long");
            filter.addAction("alk.hotkey.p4.up");
            filter.addAction("alk.hotkey.ear.ptt.down");
            filter.addAction("alk.hotkey.ear.ptt.up");
            filter.addAction("alk.hotkey.sos.down");
            filter.addAction("alk.hotkey.sos.long");
            filter.addAction("alk.hotkey.sos.up");
            filter.addAction("alk.hotkey.rotary.down");
            filter.addAction("alk.hotkey.rotary.long");
            filter.addAction("alk.hotkey.rotary.up");
            filter.addAction("alk.hotkey.rotary.left");
            filter.addAction("alk.hotkey.rotary.right");

            filter.addAction("com.android.erobbing.alarm_switch");
            filter.addAction("com.android.action.selfke");
            filter.addAction("com.android.switch_predefine_up");
            filter.addAction("com.android.switch_predefine_down");
            filter.addAction("android.intent.action.ppt");

            filter.addAction("com.sdream.ls.VOLUME_DOWN.down");
            filter.addAction("com.sdream.ls.VOLUME_DOWN.up");

            filter.addAction("com.hda.sosdown");
            filter.addAction("com.hda.sosup");
            filter.addAction("com.hda.soslongpress");

            filter.addAction("com.hda.multidown");
            filter.addAction("com.hda.multiup");
            filter.addAction("com.hda.multilongpress");

            filter.addAction("com.hda.recorddown");
            filter.addAction("com.hda.recordup");
            filter.addAction("com.hda.recordlongpress");
            filter.addAction("com.hda.photodown");
            filter.addAction("com.hda.photoup");
            filter.addAction("com.hda.photolongpress");
            filter.addAction("com.hda.videodown");
            filter.addAction("com.hda.videoup");
            filter.addAction("com.hda.videolongpress");
            filter.addAction("com.hda.tagdown");
            filter.addAction("com.hda.tagup");
            filter.addAction("com.hda.taglongpress");
            filter.addAction("com.hda.powerdown");
            filter.addAction("com.hda.powerlongpress");
            filter.addAction("com.hda.powerup");

            filter.addAction("intent.action.GOSO_QUICK_ACCESS_APP");
            filter.addAction("android.intent.action.GOSOHELPER_CALL");

            filter.addAction("android.ppt.select.group");
            filter.addAction("android.ppt.select.member");
            filter.addAction("android.ptt.select.idle");

            filter.addAction("unipro.hotkey.volumedown.down");
            filter.addAction("unipro.hotkey.volumeup.down");

            filter.addAction("unipro.hotkey.volumedown.long");
            filter.addAction("unipro.hotkey.volumeup.long");

            filter.addAction("unipro.hotkey.volumedown.up");
            filter.addAction("unipro.hotkey.volumeup.up");

            filter.addAction("com.android.knob.add");
            filter.addAction("com.android.knob.sub");

            filter.addAction("com.android.action.sos");
            filter.addAction("com.android.action.SOS");
            filter.addAction("android.ptt.curr.batt.level");
            filter.addAction("android.intent.action.GROUP_NAME");
            filter.addAction("android.intent.action.GROUP.down");
            filter.addAction("android.intent.action.GROUP.up");

            filter.addAction("android.intent.action.android.SOS");
            filter.addAction("com.android.action.KEY_PTT_MAIN_DOWN");
            filter.addAction("com.android.action.KEY_PTT_MAIN_UP");

            filter.addAction("com.jaltatix.set.v2.DJ027");
            filter.addAction("com.jaltatix.set.DealerPassword.DJ027");
            filter.addAction("com.jaltatix.show.account.DJ027");

            filter.addAction("com.ruggear.intent.action.PTT.CHANNEL.prev");
            filter.addAction("com.ruggear.intent.action.PTT.CHANNEL.next");

            filter.addAction("com.sonim.intent.action.SOS_KEY_DOWN");
            filter.addAction("zzx_action_mic_long_press");

            filter.addAction("com.sonim.intent.action.SOS_KEY_UP");
            filter.addAction("zzx_action_ppt");

            filter.addAction("com.jaltatix.ptt.status");
            filter.addAction("com.jaltatix.sco.status");

            filter.addAction("android.intent.action.ACTION_ROTARY_SW");

            filter.addAction("com.jaltatix.voice_broadcast");
            filter.addAction("com.jaltatix.voice");
            filter.addAction("com.jaltatix.voice.tone");

            filter.addAction("android.intent.action.EXT_P1.shortpress");
            filter.addAction("android.intent.action.EXT_P1.longpress");
            filter.addAction("android.intent.action.EXT_P2.shortpress");
            filter.addAction("android.intent.action.EXT_P2.longpress");
            filter.addAction("android.intent.action.EXT_P3.shortpress");
            filter.addAction("android.intent.action.EXT_P3.longpress");

            filter.addAction("com.android.action.KEYCODE_FORWARD_NEW");
            filter.addAction("com.android.action.KEYCODE_BACKWARD");
            filter.addAction("com.android.action.KEYCODE_BACK");
            filter.addAction("com.android.action.START_PTT");

            filter.addAction("android.intent.action.FUNC.down");
            filter.addAction("android.intent.action.FUNC_LONG_PRESS");
            filter.addAction("com.android.action.KEYCODE_SURE");
            filter.addAction("android.intent.action.FUN.down");
            filter.addAction("android.intent.action.FUN.longpress");
            filter.addAction("android.intent.action.FUN.up");

            filter.addAction("com.android.action.wlstal.ptt");
            filter.addAction("com.android.action.wlstal.camera");

            filter.addAction("com.android.action.wlstal.button1Key");
            filter.addAction("com.android.action.wlstal.button2Key");

            filter.addAction("com.android.action.wlstal.menu");
            filter.addAction("com.android.action.wlstal.sos");

            filter.addAction("com.android.action.wlstal.videoShooting");
            filter.addAction("com.android.action.wlstal.photographUp");
            filter.addAction("com.android.action.wlstal.recordingUp");

            filter.addAction("com.android.action.wlstal.channelKey");
            filter.addAction("com.android.action.wlstal.limitChannelKey");
            filter.addAction("com.android.extKey.two.down");
            filter.addAction("com.android.extKey.two.shortpress");
            filter.addAction("com.android.extKey.two.longpress");
            filter.addAction("com.android.extKey.two.up");

            filter.addAction("com.android.extKey.three.down");
            filter.addAction("com.android.extKey.three.shortpress");
            filter.addAction("com.android.extKey.three.longpress");
            filter.addAction("com.android.extKey.three.up");

            filter.addAction("android.intent.action.SOS_CALL_RESULT");
            filter.addAction("android.intent.action.SIDE_KEY_INTENT");
            filter.addAction("android.intent.action.custom.record");
            filter.addAction("android.intent.action.custom.contacts");
            filter.addAction("android.intent.action.custom.group");
            filter.addAction("android.intent.action.custom.user");
            filter.addAction("android.intent.action.custom.battery");

            filter.addAction("qmstar.keyflag.ptt.down");
            filter.addAction("qmstar.keyflag.ptt.long");
            filter.addAction("qmstar.keyflag.ptt.up");

            filter.addAction("qmstar.keyflag.menu.down");
            filter.addAction("qmstar.keyflag.menu.long");
            filter.addAction("qmstar.keyflag.menu.up");

            filter.addAction("qmstar.keyflag.back.down");
            filter.addAction("qmstar.keyflag.back.long");
            filter.addAction("qmstar.keyflag.back.up");

            filter.addAction("cn.frontstar.OK_PTT_DOWN");
            filter.addAction("cn.frontstar.OK_PTT_LONGPRESS");
            filter.addAction("cn.frontstar.OK_PTT_UP");
            filter.addAction("cn.frontstar.OK_SHOOTING_DOWN");
            filter.addAction("cn.frontstar.OK_SHOOTING_LONGPRESS");
            filter.addAction("cn.frontstar.OK_SHOOTING_UP");
            filter.addAction("cn.frontstar.OK_RECORD_DOWN");
            filter.addAction("cn.frontstar.OK_RECORD_LONGPRESS");
            filter.addAction("cn.frontstar.OK_RECORD_UP");
            filter.addAction("cn.frontstar.OK_CAMERA_DOWN");
            filter.addAction("cn.frontstar.OK_CAMERA_LONGPRESS");
            filter.addAction("cn.frontstar.OK_CAMERA_UP");
            filter.addAction("cn.frontstar.OK_INFO_DOWN");
            filter.addAction("cn.frontstar.OK_INFO_LONGPRESS");
            filter.addAction("cn.frontstar.OK_INFO_UP");

            filter.addAction("android.intent.action.F1.down");
            filter.addAction("android.intent.action.F1.up");
            filter.addAction("android.intent.action.F2.down");
            filter.addAction("android.intent.action.F2.up");
            filter.addAction("android.intent.action.F3.down");
            filter.addAction("android.intent.action.F3.up");
            filter.addAction("android.intent.action.F4.down");
            filter.addAction("android.intent.action.F4.up");

            filter.addAction("com.android.PTT.ACTION_DOWN");
            filter.addAction("com.android.PTT.ACTION_UP");
            filter.addAction("android.hardware.usb.action.USB_STATE");
            filter.addAction("com.android.SOS.ACTION_DOWN");
            filter.addAction("com.android.SOS.ACTION_UP");
            filter.addAction("com.android.GROUP.PREW");
            filter.addAction("com.android.GROUP.NEXT");
            filter.addAction("com.android.TORCH.ACTION_DOWN");
            filter.addAction("com.android.TORCH.ACTION_UP");

            filter.addAction("com.android.PTT.ACTION_DOWN");
            filter.addAction("com.android.PTT.ACTION_UP");

            filter.addAction("com.yl.operate.imp");

            filter.addAction("com.android.action.OPEN_THIRDPARTY_PTT_APPLICATION");
            filter.addAction("com.android.action.OPEN_THIRDPARTY_PTT_APPLICATION_P2");

            filter.addAction("com.talkpod.ptt.down");
            filter.addAction("com.talkpod.ptt.long");
            filter.addAction("com.talkpod.ptt.up");

            filter.addAction("com.talkpod.b1.down");
            filter.addAction("com.talkpod.b1.long");
            filter.addAction("com.talkpod.b1.up");

            filter.addAction("com.talkpod.b2.down");
            filter.addAction("com.talkpod.b2.long");
            filter.addAction("com.talkpod.b2.up");

            filter.addAction("com.talkpod.channel.left");
            filter.addAction("com.talkpod.channel.right");

            filter.addAction("android.intent.action.knob.left");
            filter.addAction("android.intent.action.knob.right");

            filter.addAction("unipro.hotkey.right.dpad.down");
            filter.addAction("unipro.hotkey.right.dpad.up");

            filter.addAction("unipro.hotkey.left.dpad.down");
            filter.addAction("unipro.hotkey.left.dpad.up");

            filter.addAction("cn.frontstar.OK_IRCUT_DOWN");
            filter.addAction("cn.frontstar.OK_IRCUT_UP");

            filter.addAction("cn.frontstar.OK_IRCUT_CLOSED");
            filter.addAction("cn.frontstar.OK_IRCUT_OPENED");

            filter.addAction("com.jaltatix.ircut.on");
            filter.addAction("com.jaltatix.ircut.off");
            filter.addAction("key.intent.action.smartkey.shortdefine");
            filter.addAction("key.intent.action.smartkey.longdefine");
            filter.addAction("key.intent.action.onkeyevent");

            filter.addAction("com.sdream.ls.HEADSETHOOK.down");
            filter.addAction("com.sdream.ls.HEADSETHOOK.up");

            filter.addAction("unipro.hotkey.star.down");
            filter.addAction("unipro.hotkey.star.long");
            filter.addAction("unipro.hotkey.star.up");

            filter.addAction("android.intent.action.voicebroadcast");

            filter.addAction("android.intent.action.24PINPTT.down");
            filter.addAction("android.intent.action.24PINPTT.up");

            filter.addAction("com.unicair.POC.sos");

            filter.addAction("com.sonim.intent.action.PTT_KEY_DOWN");
            filter.addAction("com.sonim.intent.action.PTT_KEY_UP");

            filter.addAction("unipro.hotkey.p2.shortpress");
            filter.addAction("unipro.hotkey.p2.longpress");
            filter.addAction("unipro.hotkey.p3.shortpress");
            filter.addAction("unipro.hotkey.p3.longpress");

            filter.addAction("com.passion.keyevent.keycode");

            filter.addAction("com.android.keysoslp");
            filter.addAction("com.android.keysos");
            filter.addAction("com.android.keycameralp");
            filter.addAction("com.android.keycamera");

            filter.addAction("com.laorenji.sos.key");

            filter.addAction("com.jaltatix.app.login");
            filter.addAction("com.jaltatix.shareinfo");

            filter.addAction("android.intent.action.CAMERA.down");
            filter.addAction("android.intent.action.CAMERA.longpress");
            filter.addAction("android.intent.action.CAMERA.up");

            filter.addAction("com.rscja.android.KEY_DOWN");
            filter.addAction("com.rscja.android.KEY_UP");

            filter.addAction("com.aoro.ptt.key.down");
            filter.addAction("com.aoro.ptt.key.up");

            filter.addAction("com.aoro.poc.key.down");
            filter.addAction("com.aoro.poc.key.up");

            filter.addAction("com.aoro.sos.key.down");
            filter.addAction("com.aoro.sos.key.up");

            filter.addAction("com.aoro.camera.key.down");
            filter.addAction("com.aoro.camera.key.up");

            filter.addAction("com.ptt.key.down");
            filter.addAction("com.ptt.key.up");

            filter.addAction("agold.intent.action.START_PTT");

            filter.addAction("agold.intent.action.STOP_PTT");

            filter.addAction("shmaker.android.intent.action.SCANER_KEYEVENT_DOWN");
            filter.addAction("shmaker.android.intent.action.SCANER_KEYEVENT_LONG");
            filter.addAction("shmaker.android.intent.action.SCANER_KEYEVENT_UP");

            filter.addAction("android.intent.action.SWPOC.down");

            filter.addAction("com.jaltatix.set.mtp");

            filter.addAction("android.intent.action.POC.GROUP.down");
            filter.addAction("android.intent.action.POC.GROUP.up");

            filter.addAction("com.android.common.PTT.down");
            filter.addAction("com.android.common.PTT.up");

            filter.addAction("com.macxen.app.sos.up.Action");

            filter.addAction("unipro.hotkey.powerkey.down");

            filter.addAction("com.hebs.action.ACTION_START_PTT");

            filter.addAction("com.hebs.action.ACTION_STOP_PTT");
            filter.addAction("com.hebs.action.ACTION_SOS");
            filter.addAction("com.hebs.action.ACTION_SOS_UP");

            filter.addAction("com.hebs.action.ACTION_SHUTTER_NOW");

            filter.addAction("com.hebs.action.ACTION_START_VIDEO_RECORD");
            filter.addAction("com.hebs.action.ACTION_STOP_VIDEO_RECORD");

            filter.addAction("com.hebs.intent.action.ACTION_KNOB_PREV");
            filter.addAction("com.hebs.intent.action.ACTION_KNOB_NEXT");

            filter.addAction("android.action.PTT_PRESSED");
            filter.addAction("android.action.PTT_RELEASED");
            filter.addAction("android.action.LONG_SOS_PRESSED");
            filter.addAction("android.action.CAM_PRESSED");
            filter.addAction("android.action.LONG_CAM_PRESSED");
            filter.addAction("android.action.VEDIO_PRESSED");
            filter.addAction("android.action.LONG_VEDIO_PRESSED");
            filter.addAction("android.action.AUDIO_PRESSED");
            filter.addAction("android.action.LONG_AUDIO_PRESSED");

            filter.addAction("unipro.netmode.ret");
            filter.addAction("unipro.hotkey.power.down");
            filter.addAction("unipro.hotkey.power.long");
            filter.addAction("unipro.hotkey.power.up");
            filter.addAction("unipro.hotkey.center.dpad.down");
            filter.addAction("unipro.hotkey.center.dpad.long");
            filter.addAction("unipro.hotkey.center.dpad.up");
            filter.addAction("unipro.hotkey.down.channel.down");
            filter.addAction("unipro.hotkey.up.channel.up");
            filter.addAction("unipro.hotkey.battery.long");

            filter.addAction("android.intent.action.PTTDOWN");
            filter.addAction("android.intent.action.PTTUP");

            filter.addAction("android.intent.action.POC.upload");

            filter.addAction("com.android.ctyon.RIGHT.KEY_DOWN");
            filter.addAction("com.android.ctyon.RIGHT.KEY_UP");

            filter.addAction("com.meigsmart.meigkeyaccessibility.onkeyevent");

            filter.addAction("com.evdenor.usb.action.USB_STATUS");

            filter.addAction("android.intent.action.fn.short");
            filter.addAction("android.intent.action.fn.long");
            filter.addAction("android.intent.action.fn2.short");
            filter.addAction("android.intent.action.fn2.long");
            filter.addAction("com.kodiak.intent.action.ROTARY_KNOB");
            filter.addAction("android.intent.action.camera.down");
            filter.addAction("android.intent.action.camera.longpress");
            filter.addAction("android.intent.action.camera.up");
            filter.addAction("android.intent.action.record");

            filter.addAction("android.intent.action.select_down_button.press");
            filter.addAction("android.intent.action.select_up_button.press");
            filter.addAction("android.intent.action.sos.longpress");

            filter.addAction("com.key.broadcast");

            filter.addAction("com.creator.android.KEYCODE_F1_DOWN");
            filter.addAction("com.creator.android.KEYCODE_F1_UP");

            filter.addAction("com.creator.android.KEYCODE_F2_DOWN");

            filter.addAction("com.creator.android.KEYCODE_F3_DOWN");
            filter.addAction("com.creator.android.KEYCODE_F3_UP");

            filter.addAction("com.creator.android.KEYCODE_F4_DOWN");
            filter.addAction("com.creator.android.KEYCODE_F4_UP");
            filter.addAction("com.creator.android.KEYCODE_F5_DOWN");
            filter.addAction("com.creator.android.KEYCODE_F5_UP");
            filter.addAction("com.creator.android.KEYCODE_F6_DOWN");
            filter.addAction("com.creator.android.KEYCODE_F6_UP");

            filter.addAction("com.agold.hy.sos.down");
            filter.addAction("com.agold.hy.sos.up");
            filter.addAction("com.agold.hy.talk.down");
            filter.addAction("com.agold.hy.talk.up");
            filter.addAction("com.agold.hy.ptt.down");
            filter.addAction("CHANG_CHANNEL");

            filter.addAction("com.jaltatix.set.edittext");

            filter.addAction("com.jaltatix.set.baseheight");

            filter.addAction("com.yeezone.action.PTT_KEY");

            filter.addAction("com.chivin.action.MEDIA_FN_DOWN");
            filter.addAction("com.chivin.action.MEDIA_FN_UP");

            filter.addAction("com.chivin.action.MEDIA_CAMERA_DOWN");
            filter.addAction("com.chivin.action.MEDIA_CAMERA_UP");

            filter.addAction("android.intent.action.FN.down");
            filter.addAction("android.intent.action.FN.up");

            filter.addAction("com.yl.sos.keydown");
            filter.addAction("com.yl.sos.keyup");

            filter.addAction("com.android.cusKey.upward.down");
            filter.addAction("com.android.cusKey.upward.up");

            filter.addAction("com.android.cusKey.downward.down");
            filter.addAction("com.android.cusKey.downward.up");

            filter.addAction("com.android.cusKey.keycodeback.down");
            filter.addAction("com.android.cusKey.keycodeback.up");

            filter.addAction("cn.ruggear.customkey.MyAction");

            filter.addAction("com.jaltatix.notify");

            filter.addAction("android.intent.action.KNOB_PLUS");
            filter.addAction("android.intent.action.KNOB_MINUS");

            filter.addAction("com.pelbevik.keyEvent");

            filter.addAction("BOPTT.privkey.ptt.down");
            filter.addAction("BOPTT.privkey.ptt.long");
            filter.addAction("BOPTT.privkey.ptt.up");
            filter.addAction("BOPTT.privkey.m1.down");
            filter.addAction("BOPTT.privkey.m1.long");
            filter.addAction("BOPTT.privkey.m1.up");
            filter.addAction("BOPTT.privkey.m2.down");
            filter.addAction("BOPTT.privkey.m2.long");
            filter.addAction("BOPTT.privkey.m2.up");
            filter.addAction("BOPTT.privkey.p1.down");
            filter.addAction("BOPTT.privkey.p1.long");
            filter.addAction("BOPTT.privkey.p1.up");

            filter.addAction("android.intent.poc.action.camera.snapshot");
            filter.addAction("android.intent.action.IMPORTANT_VIDEO_MARK");
            filter.addAction("android.intent.poc.action.camera.snapshot");
            filter.addAction("android.intent.action.OPEN_IR_LED");
            filter.addAction("android.intent.action.voice.record");
            filter.addAction("android.intent.poc.action.sos");
            filter.addAction("android.intent.action.OPEN_WHITE_LIGHT");
            filter.addAction("android.intent.poc.action.videorecord.start");
            filter.addAction("android.intent.poc.action.videorecord.stop");

            filter.addAction("com.jaltatix.code.switch");

            filter.addAction("com.evdenor.action.ACTION_KEYEVENT");

            filter.addAction("com.hua.sos.down");
            filter.addAction("com.hua.sos.longpress");
            filter.addAction("com.hua.sos.up");

            filter.addAction("com.hua.ptt.down");
            filter.addAction("com.hua.ptt.up");

            filter.addAction("com.hua.function.down");
            filter.addAction("com.hua.function.longpress");
            filter.addAction("com.hua.function.up");

            filter.addAction("zzx_action_sos");

            filter.addAction("com.android.volume.mix");
            filter.addAction("com.android.volume.max");

            filter.addAction("com.jaltatix.notify.outofrange");

            filter.addAction("com.jaltatix.test.crash");

            filter.addAction("com.ctchatpro.ptt.keydown");
            filter.addAction("com.ctchatpro.ptt.keyup");

            filter.addAction("com.interphone.sos.keydown");
            filter.addAction("com.interphone.sos.keyup");

            filter.addAction("unipro.hotkey.channelup.down");
            filter.addAction("unipro.hotkey.channelup.long");
            filter.addAction("unipro.hotkey.channelup.up");

            filter.addAction("unipro.hotkey.channeldown.down");
            filter.addAction("unipro.hotkey.channeldown.long");
            filter.addAction("unipro.hotkey.channeldown.up");

            filter.addAction("com.android.intent.SOS.down");
            filter.addAction("com.android.intent.SOS.up");
            filter.addAction("com.android.intent.SOS.longpress");

            filter.addAction("com.jaltatix.clear.voice");

            filter.addAction("com.hebs.action.ACTION_SWITCH_CHANNEL");

            filter.addAction("com.unionbroad.sos.down");
            filter.addAction("com.unionbroad.ptt.down");
            filter.addAction("com.unionbroad.ptt.longpress");
            filter.addAction("com.unionbroad.ptt.up");
            filter.addAction("com.unionbroad.ptt.doubletip");

            filter.addAction("com.android.intent.cam.down");
            filter.addAction("com.android.intent.cam.longpress");
            filter.addAction("com.android.intent.cam.up");

            filter.addAction("FLYPTT.privkey.m1.down");
            filter.addAction("FLYPTT.privkey.m1.long");
            filter.addAction("FLYPTT.privkey.m1.up");
            filter.addAction("FLYPTT.privkey.m2.down");
            filter.addAction("FLYPTT.privkey.m2.long");
            filter.addAction("FLYPTT.privkey.m2.up");
            filter.addAction("FLYPTT.privkey.p1.down");
            filter.addAction("FLYPTT.privkey.p1.long");
            filter.addAction("FLYPTT.privkey.p1.up");
            filter.addAction("FLYPTT.privkey.p2.down");
            filter.addAction("FLYPTT.privkey.p2.long");
            filter.addAction("FLYPTT.privkey.p2.up");
            filter.addAction("FLYPTT.privkey.ptt.down");
            filter.addAction("FLYPTT.privkey.ptt.long");
            filter.addAction("FLYPTT.privkey.ptt.up");
            filter.addAction("FLYPTT.privkey.flashlight.down");
            filter.addAction("FLYPTT.privkey.flashlight.long");
            filter.addAction("FLYPTT.privkey.flashlight.up");

            filter.addAction("com.jaltatix.test1");
            filter.addAction("com.jaltatix.test2");
            filter.addAction("com.jaltatix.test3");
            filter.addAction("com.jaltatix.test4");

            filter.addAction("com.jaltatix.start.main");
            filter.addAction("com.jaltatix.start.group");

            filter.addAction("com.hikvision.keyevent.PPTConn");
            filter.addAction("com.hikvision.keyevent.PPTDisConn");

            filter.addAction("com.hikvision.keyevent.ALARM");
            filter.addAction("com.hikvision.keyevent.RECORD");

            filter.addAction("com.hikvision.keyevent.CAPTURE");
            filter.addAction("com.hikvision.keyevent.AUDIO");
            filter.addAction("com.hikvision.keyevent.RECORD_LONG");
            filter.addAction("com.hikvision.keyevent.AUDIO_LONG");

            filter.addAction("android.ppt.action");
            filter.addAction("android.ppt2.action");

            filter.addAction("com.jaltatix.start.activity");

            filter.addAction("com.jaltatix.start.DevelopmentSettings");

            filter.addAction("android.intent.action.p1.down");
            filter.addAction("android.intent.action.p1.up");
            filter.addAction("android.intent.action.p2.down");
            filter.addAction("android.intent.action.p2.up");

            filter.addAction("android.intent.action.channel.left");
            filter.addAction("android.intent.action.channel.right");

            filter.addAction("android.intent.action.p1.log");
            filter.addAction("android.intent.action.p2.log");

            filter.addAction("android.intent.action.p1.long");
            filter.addAction("android.intent.action.p2.long");

            filter.addAction("android.intent.action.EXT_P2.down");
            filter.addAction("android.intent.action.EXT_P2.up");
            filter.addAction("android.intent.action.EXT_P1.down");
            filter.addAction("android.intent.action.EXT_P1.up");
            filter.addAction("android.intent.action.EXT_P3.down");
            filter.addAction("android.intent.action.EXT_P3.up");
            filter.addAction("android.intent.action.PTT_BUTTON_DOWN");
            filter.addAction("android.intent.action.PTT_BUTTON_UP");

            filter.addAction("android.intent.action.EMERGENCY_BUTTON_DOWN");
            filter.addAction("android.intent.action.EMERGENCY_BUTTON_UP");

            filter.addAction("android.intent.action.DOWN_BUTTON_DOWN");
            filter.addAction("android.intent.action.DOWN_BUTTON_UP");

            filter.addAction("android.intent.action.UP_BUTTON_DOWN");
            filter.addAction("android.intent.action.UP_BUTTON_UP");

            filter.addAction("android.intent.action.MENU_BUTTON_DOWN");
            filter.addAction("android.intent.action.MENU_BUTTON_UP");

            filter.addAction("com.ctyon.getunlock.by.dpad");
            filter.addAction("com.lamy.intent.action.GLOBAL_BUTTON");
            filter.addAction("tangwei.intent.action.key_down");
            filter.addAction("tangwei.intent.action.key_up");

            filter.addAction("com.jaltatix.write.device");

            filter.addAction("alk.hotkey.channel");

            filter.addAction("com.yeezone.action.DMO_PTT");

            filter.addAction("com.yeezone.action.PTT_KEY");

            filter.addAction("android.intent.action.ext_sos.longpress");
            filter.addAction("alk.hotkey.group.down.right");
            filter.addAction("alk.hotkey.group.down.left");

            filter.addAction("alk.hotkey.headset.ptt.down");
            filter.addAction("alk.hotkey.headset.ptt.up");

            filter.addAction("com.chainway.android.KEY_DOWN");
            filter.addAction("com.chainway.android.KEY_UP");

            filter.addAction("com.jaltatix.log.status");

            filter.addAction("com.android.SOS_KEY_HELD");
            filter.addAction("com.kodiak.intent.action.PTT_BUTTON");
            filter.addAction("android.intent.action.PRESS_SOS_KEY");
            filter.addAction("android.intent.action.LONG_PRESS_SOS_KEY");

            filter.addAction("android.intent.action.LONG_PRESS_VIDEO_KEY");
            filter.addAction("android.intent.action.PRESS_VIDEO_KEY");
            filter.addAction("android.intent.action.LONG_PRESS_VIDEO_KEY");
            filter.addAction("android.intent.action.PRESS_VIDEO_KEY");
            filter.addAction("android.intent.action.LONG_PRESS_RECORD_KEY");
            filter.addAction("android.intent.action.PRESS_RECORD_KEY");
            filter.addAction("android.intent.action.LONG_PRESS_MARK_KEY");
            filter.addAction("android.intent.action.PRESS_MARK_KEY");
            filter.addAction("android.intent.action.LONG_PRESS_PTT_KEY");

            filter.addAction("android.intent.action.PRESS_PTT_KEY");
            filter.addAction("android.intent.action.DOWN_PTT_KEY");
            filter.addAction("android.intent.action.UP_PTT_KEY");

            filter.addAction("android.intent.action.LONG_PRESS_PIC_KEY");
            filter.addAction("android.intent.action.LONG_PRESS_PIC_KEY_CANCELED");
            filter.addAction("android.intent.action.PRESS_PIC_KEY");
            filter.addAction("android.intent.action.LONG_PRESS_TUCHUAN_KEY");
            filter.addAction("android.intent.action.PRESS_TUCHUAN_KEY");
            filter.addAction("android.intent.action.INFRARED_CHANGE");
            filter.addAction("com.zello.intent.buttonSOS.down");
            filter.addAction("com.zello.intent.buttonSOS.up");

            filter.addAction("android.intent.action.PRESS_TRANS_IMG_KEY");
            filter.addAction("android.intent.action.LONG_PRESS_TRANS_IMG_KEY");
            filter.addAction("android.intent.action.SOS_KEY");

            filter.addAction("com.android.cusKey.sos.down");
            filter.addAction("com.android.cusKey.sos.up");

            filter.addAction("android.intent.action.TDC_CAMERA");

            filter.addAction("unipro.hotkey.sos.down");
            filter.addAction("unipro.hotkey.sos.long");
            filter.addAction("unipro.hotkey.sos.up");

            filter.addAction("unipro.hotkey.ptt.down");
            filter.addAction("unipro.hotkey.ptt.up");
            filter.addAction("unipro.hotkey.ptt.long");

            filter.addAction("unipro.hotkey.f6.down");
            filter.addAction("unipro.hotkey.f7.down");
            filter.addAction("unipro.hotkey.f8.down");

            filter.addAction("unipro.hotkey.f6.up");
            filter.addAction("unipro.hotkey.f7.up");
            filter.addAction("unipro.hotkey.f8.up");

            filter.addAction("unipro.hotkey.f6.long");
            filter.addAction("unipro.hotkey.f7.long");
            filter.addAction("unipro.hotkey.f8.long");

            filter.addAction("unipro.hotkey.help.down");
            filter.addAction("unipro.hotkey.p2.down");
            filter.addAction("unipro.hotkey.help.up");
            filter.addAction("unipro.hotkey.p2.long");
            filter.addAction("unipro.hotkey.help.up");
            filter.addAction("unipro.hotkey.p2.long");
            filter.addAction("unipro.hotkey.tid.up");

            filter.addAction("com.et921.police.r.led.open");
            filter.addAction("com.et921.police.r.led.close");

            filter.addAction("com.selvelix.app.key.event.Action");

            filter.addAction("android.intent.action.POWER.down");
            filter.addAction("android.intent.action.POWER.up");

            filter.addAction("android.intent.action.LONG_PRESS_ADAPTOR_KEY");
            filter.addAction("android.intent.action.PRESS_ADAPTOR_KEY");

            filter.addAction("android.intent.action.ACTION_LASER_DOWN");
            filter.addAction("android.intent.action.ACTION_LASER_UP");
            filter.addAction("android.intent.action.ACTION_LASER_LONGPRESS");

            filter.addAction("android.intent.action.ACTION_RECORD_DOWN");
            filter.addAction("android.intent.action.ACTION_VIDEO_DOWN");
            filter.addAction("android.intent.action.ACTION_CAMERA_DOWN");
            filter.addAction("android.intent.action.ACTION_RECORD_UP");

            filter.addAction("com.sunmi.ptt.key.down");
            filter.addAction("com.sunmi.ptt.key.up");

            filter.addAction("com.altania.action.KEYEVENT_PTT_UP");
            filter.addAction("com.altania.action.KEYEVENT_PTT_DOWN");
            filter.addAction("com.altania.action.KEYEVENT_PTT_CLICK");
            filter.addAction("com.altania.action.KEYEVENT_PTT_LONG_PRESS");

            filter.addAction("com.altania.action.KEYEVENT_FUNCTION_UP");
            filter.addAction("com.altania.action.KEYEVENT_FUNCTION_DOWN");
            filter.addAction("com.altania.action.KEYEVENT_FUNCTION_CLICK");
            filter.addAction("com.altania.action.KEYEVENT_FUNCTION_LONG_PRESS");

            filter.addAction("com.altania.action.KEYEVENT_AUDIO_RECORD_UP");
            filter.addAction("com.altania.action.KEYEVENT_AUDIO_RECORD_DOWN");
            filter.addAction("com.altania.action.KEYEVENT_AUDIO_RECORD_CLICK");
            filter.addAction("com.altania.action.KEYEVENT_AUDIO_RECORD_LONG_PRESS");

            filter.addAction("com.altania.action.KEYEVENT_IMP_UP");
            filter.addAction("com.altania.action.KEYEVENT_IMP_DOWN");
            filter.addAction("com.altania.action.KEYEVENT_IMP_CLICK");
            filter.addAction("com.altania.action.KEYEVENT_IMP_LONG_PRESS");

            filter.addAction("com.altania.action.KEYEVENT_MEDIA_RECORD_UP");
            filter.addAction("com.altania.action.KEYEVENT_MEDIA_RECORD_DOWN");
            filter.addAction("com.altania.action.KEYEVENT_MEDIA_RECORD_CLICK");
            filter.addAction("com.altania.action.KEYEVENT_MEDIA_RECORD_LONG_PRESS");

            filter.addAction("com.altania.action.KEYEVENT_CAMERA_UP");
            filter.addAction("com.altania.action.KEYEVENT_CAMERA_DOWN");
            filter.addAction("com.altania.action.KEYEVENT_CAMERA_CLICK");
            filter.addAction("com.altania.action.KEYEVENT_CAMERA_LONG_PRESS");

            filter.addAction("android.intent.ACTION_RMK1_PRESS");
            filter.addAction("android.intent.ACTION_RMK1_RELEASE");

            filter.addAction("android.intent.ACTION_RMK2_PRESS");
            filter.addAction("android.intent.ACTION_RMK2_RELEASE");

            filter.addAction("android.intent.ACTION_RMK3_PRESS");
            filter.addAction("android.intent.ACTION_RMK3_RELEASE");

            filter.addAction("android.intent.ACTION_RMK4_PRESS");
            filter.addAction("android.intent.ACTION_RMK4_RELEASE");

            filter.addAction("android.intent.ACTION_RMK5_PRESS");
            filter.addAction("android.intent.ACTION_RMK5_RELEASE");

            filter.addAction("android.intent.ACTION_RMK6_PRESS");
            filter.addAction("android.intent.ACTION_RMK6_RELEASE");

            filter.addAction("android.intent.ACTION_RMK7_PRESS");
            filter.addAction("android.intent.ACTION_RMK7_RELEASE");

            filter.addAction("android.intent.ACTION_RMK8_PRESS");
            filter.addAction("android.intent.ACTION_RMK8_RELEASE");

            filter.addAction("android.intent.ACTION_RMK9_PRESS");
            filter.addAction("android.intent.ACTION_RMK9_RELEASE");

            filter.addAction("android.intent.ACTION_RMKPWR_PRESS");
            filter.addAction("android.intent.ACTION_RMKPWR_RELEASE");

            filter.addAction("android.intent.action_RMLUX_LOW");
            filter.addAction("android.intent.action_RMLUX_HIGH");

            filter.addAction("android.intent.action.PTTEVENT_ACTION_DOWN");
            filter.addAction("android.intent.action.PTTEVENT_ACTION_UP");

            filter.addAction("BROADCAST_MSG_KEY_PRESS_UP");
            filter.addAction("BROADCAST_MSG_KEY_PRESS_DOWN");
            filter.addAction("android.intent.action.KEYCODE_25_UP");
            filter.addAction("android.intent.action.KEYCODE_25_DOWN");
            filter.addAction("android.intent.action.KEYCODE_21_UP");
            filter.addAction("android.intent.action.KEYCODE_21_DOWN");
            filter.addAction("android.intent.action.KEYCODE_24_UP");
            filter.addAction("android.intent.action.KEYCODE_24_DOWN");
            filter.addAction("android.intent.action.POWER_ACTION_UP");
            filter.addAction("android.intent.action.POWER_ACTION_DOWN");

            filter.addAction("com.hm.poc.action.sos");
            filter.addAction("com.hm.poc.end.sos");

            filter.addAction("com.android.intent.video.call.down");
            filter.addAction("com.android.intent.video.call.longpress");
            filter.addAction("com.android.intent.video.call.up");

            filter.addAction("com.hm.poc.action.camera.pic");
            filter.addAction("com.hm.poc.action.camera.video.start");

            filter.addAction("com.example.administrator.shxn60.ptt.playing");
            filter.addAction("com.example.administrator.shxn60.ptt.stopplay");

            filter.addAction("com.android.SOS_KEY_DOWN");
            filter.addAction("com.android.SOS_KEY_UP");

            filter.addAction("antaiui.intent.action.SMARTOPR");
            filter.addAction("antaiui.intent.action.SMARTOPR.up");
            filter.addAction("antaiui.intent.action.SMARTOPR.down");

            filter.addAction("com.jaltatix.android.playnextvideo");
            filter.addAction("com.jaltatix.android.playpreviousvideo");

            filter.addAction("android.action.PTT_LONG_PRESSED");
            filter.addAction("android.action.PTT_RELEASED");
            filter.addAction("android.action.CAMERA_LONG_PRESSED");
            filter.addAction("android.action.CAMERA_PRESSED");
            filter.addAction("android.action.VIDEO_PRESSED");
            filter.addAction("android.action.VIDEO_LONG_PRESSED");
            filter.addAction("android.action.AUDIO_PRESSED");
            filter.addAction("android.action.AUDIO_LONG_PRESSED");
            filter.addAction("android.action.SOS_PRESSED");
            filter.addAction("android.action.SOS_LONG_PRESSED");
            filter.addAction("android.intent.action.ACTION_FILE_IMP");

            filter.addAction("android.intent.action.ACTION_SOS_DOWN");
            filter.addAction("android.intent.action.ACTION_SOS_UP");
            filter.addAction("android.intent.action.PTT.down.android.intent.action.PTT.up");
            filter.addAction("android.intent.action.ppt.down");
            filter.addAction("android.intent.action.ppt.up");
            filter.addAction("android.intent.action.audio.down");
            filter.addAction("android.intent.action.audio.up");
            filter.addAction("android.intent.action.video.down");
            filter.addAction("android.intent.action.video.up");
            filter.addAction("android.intent.action.back.down");
            filter.addAction("android.intent.action.back.up");
            filter.addAction("com.android.sos.key.down");
            filter.addAction("com.android.sos.key.up");
            filter.addAction("com.android.ptt.key.down");
            filter.addAction("com.android.ptt.key.up");
            filter.addAction("com.yxt.action.MEDIA_PTT_DOWN");
            filter.addAction("com.yxt.action.MEDIA_PTT_UP");

            filter.addAction("com.smart.action.SMART_PTT_DOWN");
            filter.addAction("com.smart.action.SMART_PTT_UP");
            filter.addAction("com.smart.action.SMART_SOS_DOWN");
            filter.addAction("com.smart.action.SMART_SOS_UP");
            filter.addAction("android.intent.action.main.ptt.down");
            filter.addAction("android.intent.action.main.ptt.up");

            filter.addAction("com.android.cusKey.F1.down");
            filter.addAction("com.android.cusKey.F1.up");
            filter.addAction("com.android.cusKey.F1.longPress");

            filter.addAction("com.android.cusKey.F2.down");
            filter.addAction("com.android.cusKey.F2.up");
            filter.addAction("com.android.cusKey.F2.longPress");

            filter.addAction("com.android.cusKey.F3.down");
            filter.addAction("com.android.cusKey.F3.up");
            filter.addAction("com.android.cusKey.F3.longPress");

            filter.addAction("com.android.cusKey.F4.down");
            filter.addAction("com.android.cusKey.F4.up");
            filter.addAction("com.android.cusKey.F4.longPress");

            filter.addAction("com.android.cusKey.F6.down");
            filter.addAction("com.android.cusKey.F6.up");
            filter.addAction("com.android.cusKey.F6.longPress");

            filter.addAction("com.android.cusKey.camera.down");
            filter.addAction("com.android.cusKey.camera.up");
            filter.addAction("com.android.cusKey.camera.longPress");

            filter.addAction("pelbevik.ptt.down");
            filter.addAction("pelbevik.ptt.up");

            filter.addAction("pelbevik.sos.down");
            filter.addAction("pelbevik.sos.up");

            filter.addAction("pelbevik.video.down");
            filter.addAction("pelbevik.video.up");

            filter.addAction("pelbevik.volume.down");
            filter.addAction("pelbevik.volume.up");

            filter.addAction("pelbevik.switch.group.down");
            filter.addAction("pelbevik.switch.group.up");

            filter.addAction("pelbevik.take.picture.down");
            filter.addAction("pelbevik.take.picture.up");
            filter.addAction("pelbevik.light.down");
            filter.addAction("pelbevik.light.up");

            filter.addAction("com.android.cusKey.camera.down");
            filter.addAction("com.android.cusKey.camera.up");
            filter.addAction("com.android.cusKey.camera.longPress");

            filter.addAction("com.selvelix.service.action.lightValue.value");
            filter.addAction("com.selvelix.service.action.lightValue.startRead");
            filter.addAction("com.selvelix.service.action.screenOn");
            filter.addAction("com.selvelix.service.action.screenOff");

            filter.addAction("com.motorolasolutions.intent.action.ACTION_PTT_BUTTON_DOWN");
            filter.addAction("com.motorolasolutions.intent.action.ACTION_PTT_BUTTON_UP");
            filter.addAction("com.motorolasolutions.intent.action.ACTION_BUTTON_NEXT");
            filter.addAction("com.motorolasolutions.intent.action.ACTION_BUTTON_PREVIOUS");
            filter.addAction("com.motorolasolutions.intent.action.ACTION_BUTTON_SOS");

            filter.addAction("com.motorolasolutions.buttons.pb1_short");
            filter.addAction("com.motorolasolutions.buttons.pb1_long");
            filter.addAction("com.motorolasolutions.buttons.pb2_short");
            filter.addAction("com.motorolasolutions.buttons.pb2_long");
            filter.addAction("com.motorolasolutions.buttons.pb3_long");
            filter.addAction("com.motorolasolutions.buttons.pb3_short");
            filter.addAction("com.android.POC.PHOTO.CLICK");
            filter.addAction("com.android.POC.PHOTO.LONGPRESS");
            filter.addAction("com.android.POC.AUDIO.CLICK");
            filter.addAction("com.android.POC.AUDIO.LONGPRESS");
            filter.addAction("com.android.POC.VIDEO.CLICK");
            filter.addAction("com.android.POC.VIDEO.LONGPRESS");
            filter.addAction("com.android.POC.TIP.CLICK");
            filter.addAction("com.android.POC.TIP.LONGPRESS");
            filter.addAction("com.android.POC.SOS.CLICK");
            filter.addAction("com.android.POC.SOS.LONGPRESS");

            filter.addAction("com.hebs.action.ACTION_FLASH_LAMP_DOWN");
            filter.addAction("com.hebs.action.ACTION_FLASH_LAMP_UP");
            filter.addAction("com.corgetwl001.test");

            filter.addAction("android.intent.action.ACTION_ROTATE_LEFT");
            filter.addAction("android.intent.action.ACTION_ROTATE_RIGHT");
            filter.addAction("android.intent.action.FN1");
            filter.addAction("android.intent.action.SOS");
            filter.addAction("android.intent.action.FN2");

            filter.addAction("com.caltta.echat.hotkey.ptt.down");
            filter.addAction("com.caltta.echat.hotkey.ptt.up");

            filter.addAction("com.caltta.echat.hotkey.sos.down");
            filter.addAction("com.caltta.echat.hotkey.sos.up");
            filter.addAction("com.caltta.echat.hotkey.sos.long");

            filter.addAction("com.jaltatix.ptt.sendSOS");

            filter.addAction("android.intent.action.menu.down");
            filter.addAction("android.intent.action.menu.up");

            filter.addAction("BOPTT.privkey.fun2.down");
            filter.addAction("BOPTT.privkey.fun2.long");
            filter.addAction("BOPTT.privkey.fun2.up");

            filter.addAction("BOPTT.privkey.camera.down");
            filter.addAction("BOPTT.privkey.camera.long");
            filter.addAction("BOPTT.privkey.camera.up");

            filter.addAction("BOPTT.privkey.record.down");
            filter.addAction("BOPTT.privkey.record.long");
            filter.addAction("BOPTT.privkey.record.up");

            filter.addAction("BOPTT.privkey.video.down");
            filter.addAction("BOPTT.privkey.video.long");
            filter.addAction("BOPTT.privkey.video.up");

            filter.addAction("BOPTT.privkey.sos.down");
            filter.addAction("BOPTT.privkey.sos.long");
            filter.addAction("BOPTT.privkey.sos.up");

            filter.addAction("com.yt.action.fn_down");
            filter.addAction("com.yt.action.fn_up");

            filter.addAction("com.selvelix.jyservice.action.rev_make_usb_dusk");
            filter.addAction("com.selvelix.jyservice.action.rev_exit_usb");

            filter.addAction("com.samsung.android.knox.intent.action.HARD_KEY_REPORT");

            filter.addAction("com.android.knobkey.channel");
            filter.addAction("unipro.hotkey.vedio.down");
            filter.addAction("unipro.hotkey.vedio.up");
            filter.addAction("unipro.hotkey.vedio.long");

            filter.addAction("com.yl.sensor.lighttrig");

            filter.addAction("com.eliteai.action.ppt_intercom_down");
            filter.addAction("com.eliteai.action.ppt_intercom_up");
            filter.addAction("com.eliteai.action.video_down");
            filter.addAction("com.eliteai.action.video_up");
            filter.addAction("com.eliteai.action.flashlight_down");
            filter.addAction("com.eliteai.action.flashlight_up");
            filter.addAction("com.eliteai.action.group_down");
            filter.addAction("com.eliteai.action.group_up");

            filter.addAction("unipro.gps.set");

            filter.addAction("com.android.ptt.StartRecord");
            filter.addAction("com.android.ptt.StopRecord");

            filter.addAction("android.intent.action.photo.down");
            filter.addAction("android.intent.action.photo.up");

            filter.addAction("action.com.android.button.keycode");
            filter.addAction("android.intent.action.headset.down");
            filter.addAction("android.intent.action.headset.up");
            filter.addAction("android.intent.action.switch.innerudisk");

            filter.addAction("action.keycode.ptt");

            filter.addAction("android.intent.action.f1.down");
            filter.addAction("android.intent.action.f1.up");
            filter.addAction("android.intent.action.f2.down");
            filter.addAction("android.intent.action.f2.up");
            filter.addAction("android.intent.action.f3.down");
            filter.addAction("android.intent.action.f3.up");

            filter.addAction("com.runbo.mark.key.down");
            filter.addAction("com.runbo.mark.key.up");
            filter.addAction("com.runbo.flashlight.key.down");
            filter.addAction("com.runbo.flashlight.key.up");
            filter.addAction("com.runbo.audio.key.down");
            filter.addAction("com.runbo.audio.key.up");
            filter.addAction("com.runbo.video.key.down");
            filter.addAction("com.runbo.video.key.up");
            filter.addAction("com.runbo.camera.key.down");
            filter.addAction("com.runbo.camera.key.up");

            filter.addAction("action.keycode.ptt.down");
            filter.addAction("action.keycode.ptt.up");

            filter.addAction("android.intent.action.LONG_PRESS_LIGHT_KEY");
            filter.addAction("android.intent.action.PRESS_LIGHT_KEY");
            filter.addAction("android.intent.action.sos.long");

            filter.addAction("android.intent.ptt.channelUp");
            filter.addAction("android.intent.ptt.channelDown");

            filter.addAction("android.intent.action.ok.longpress");

            filter.addAction("unipro.hotkey.side2.down");
            filter.addAction("unipro.hotkey.side2.long");
            filter.addAction("unipro.hotkey.side2.up");

            filter.addAction("unipro.hotkey.side3.down");
            filter.addAction("unipro.hotkey.side3.long");
            filter.addAction("unipro.hotkey.side3.up");

            filter.addAction("unipro.hotkey.vox.down");
            filter.addAction("unipro.hotkey.vox.up");

            filter.addAction("unipro.hotkey.left.down");
            filter.addAction("unipro.hotkey.right.down");

            filter.addAction("android.intent.action.ACTION_SHUTDOWN");
            filter.addAction("android.intent.action.REBOOT");

            filter.addAction("com.zello.intent.channelDown");
            filter.addAction("com.zello.intent.channelUP");
            filter.addAction("com.zello.intent.channelUp");

            filter.addAction("com.tdc.pttdown");
            filter.addAction("com.tdc.pttup");
            filter.addAction("com.tdc.sosdown");
            filter.addAction("com.tdc.sosup");
            filter.addAction("com.tdc.fn1down");
            filter.addAction("com.tdc.fn1up");
            filter.addAction("com.tdc.fn2down");
            filter.addAction("com.tdc.fn2up");
            filter.addAction("com.tdc.fn3down");
            filter.addAction("com.tdc.fn3up");
            filter.addAction("com.tdc.fn4down");
            filter.addAction("com.tdc.fn4up");
            filter.addAction("com.tdc.fn5down");
            filter.addAction("com.tdc.fn5up");
            filter.addAction("com.tdc.fn6down");
            filter.addAction("com.tdc.fn6up");

            filter.addAction("android.intent.action.volume.up");
            filter.addAction("android.intent.action.volume.down");
            filter.addAction("android.intent.action.group.up");
            filter.addAction("android.intent.action.group.down");
            filter.addAction("android.intent.action.volume.up");
            filter.addAction("android.intent.action.volume.down");
            filter.addAction("android.intent.action.CHANNEL_DOWN");
            filter.addAction("android.intent.action.CHANNEL_UP");
            filter.addAction("android.intent.action.CAMERA_BUTTON");

            filter.addAction("com.huawei.internalit.isdmobile.safetyhelmet.customize_1.up");
            filter.addAction("com.huawei.internalit.isdmobile.safetyhelmet.customize_1.down");
            filter.addAction("com.huawei.internalit.isdmobile.safetyhelmet.camera.up");
            filter.addAction("com.huawei.internalit.isdmobile.safetyhelmet.camera.down");
            filter.addAction("com.huawei.internalit.isdmobile.safetyhelmet.sos.up");
            filter.addAction("com.huawei.internalit.isdmobile.safetyhelmet.sos.down");
            filter.addAction("com.huawei.internalit.isdmobile.safetyhelmet.customize_2.up");
            filter.addAction("com.huawei.internalit.isdmobile.safetyhelmet.customize_2.down");
            filter.addAction("com.huawei.internalit.isdmobile.safetyhelmet.power.up");
            filter.addAction("com.huawei.internalit.isdmobile.safetyhelmet.power.down");

            filter.addAction("com.eliteai.action.f3_down");
            filter.addAction("com.eliteai.action.f3_up");
            filter.addAction("com.eliteai.action.f6_down");
            filter.addAction("com.eliteai.action.f6_up");
            filter.addAction("com.eliteai.action.f7_down");
            filter.addAction("com.eliteai.action.f7_up");

            filter.addAction("com.interphone.ptt.down");
            filter.addAction("com.interphone.ptt.up");

            filter.addAction("unipro.vox.set");

            filter.addAction("dream.action.KEYEVENT_NOTIFY_TO_KEYGUARD");

            filter.addAction("com.yl.f1.keyup");
            filter.addAction("com.yl.f1.keydown");

            filter.addAction("com.voffon.poc.key.up");
            filter.addAction("com.voffon.poc.key.down");

            filter.addAction("android.intent.action.P1volume.down");
            filter.addAction("android.intent.action.P1volume.up");

            filter.addAction("com.android.intent.action.F8");
            filter.addAction("com.android.intent.action.F8.down");
            filter.addAction("com.android.intent.action.F8.up");

            filter.addAction("com.android.action.camera.down");
            filter.addAction("com.android.action.camera.up");

            filter.addAction("android.intent.action.SHOOT.down");
            filter.addAction("android.intent.action.SHOOT.up");
            filter.addAction("android.intent.action.SHOOT.long");

            filter.addAction("com.tcl.c2.MUSIC_DOWN");
            filter.addAction("com.tcl.c2.RECORD_DOWN");
            filter.addAction("com.tcl.c2.RECORD_UP");
            filter.addAction("com.tcl.c2.FOCUS_DOWN_3S");
            filter.addAction("com.tcl.c2.SOS_DOWN");
            filter.addAction("com.tcl.c2.SOS_UP");
            filter.addAction("com.tcl.c2.PTT_DOWN");
            filter.addAction("com.tcl.c2.PTT_UP");
            filter.addAction("com.tcl.c2.PHOTO_DOWN");
            filter.addAction("com.tcl.c2.PHOTO_UP");
            filter.addAction("com.tcl.c7.C7_IMP_DOWN");
            filter.addAction("com.tcl.c7.C7_IMP_UP");

            filter.addAction("android.intent.action.PTT_KEYDOWN");
            filter.addAction("android.intent.action.PTT_KEYUP");

            filter.addAction("tyd.action.show.vox");

            filter.addAction("comkv.bro.ptt.down");
            filter.addAction("comkv.bro.ptt.long");
            filter.addAction("comkv.bro.ptt.up");
            filter.addAction("comkv.bro.sos.down");
            filter.addAction("comkv.bro.sos.long");
            filter.addAction("comkv.bro.sos.up");
            filter.addAction("comkv.bro.p1.down");
            filter.addAction("comkv.bro.p1.long");
            filter.addAction("comkv.bro.p1.up");
            filter.addAction("comkv.bro.p2.down");
            filter.addAction("comkv.bro.p2.long");
            filter.addAction("comkv.bro.p2.up");
            filter.addCategory("android.bluetooth.headset.intent.category.companyid.85");
            filter.addAction("comkv.bro.p2.up");

            filter.addAction("com.tyd.recordIntent");
            filter.addAction("com.tyd.videoIntent");
            filter.addAction("com.tyd.cameraIntent");

            filter.addAction("com.honeywell.intent.action.SCAN_BUTTON");
            filter.addAction("com.flyscale.send.action.PTT_HOST");

            filter.addAction("com.android.cusKey.f1.down");
            filter.addAction("com.android.cusKey.f1.up");
            filter.addAction("com.android.cusKey.f1.longPress");

            filter.addAction("com.android.cusKey.f2.down");
            filter.addAction("com.android.cusKey.f2.up");
            filter.addAction("com.android.cusKey.f2.longPress");

            filter.addAction("com.android.cusKey.f3.down");
            filter.addAction("com.android.cusKey.f3.up");
            filter.addAction("com.android.cusKey.f3.longPress");

            filter.addAction("com.android.cusKey.f5.down");
            filter.addAction("com.android.cusKey.f5.up");
            filter.addAction("com.android.cusKey.f5.longPress");

            filter.addAction("com.android.cusKey.f8.down");
            filter.addAction("com.android.cusKey.f8.up");
            filter.addAction("com.android.cusKey.f8.longPress");

            filter.addAction("com.android.cusKey.f9.down");
            filter.addAction("com.android.cusKey.f9.up");
            filter.addAction("com.android.cusKey.f9.longPress");

            filter.addAction("com.android.cusKey.f10.down");
            filter.addAction("com.android.cusKey.f10.up");
            filter.addAction("com.android.cusKey.f10.longPress");

            filter.addAction("android.intent.action.FNEX.down");
            filter.addAction("android.intent.action.FNEX.up");

            filter.addAction("com.jaltatix.talker");
            filter.addAction("com.jaltatix.map.downoffline");

            filter.addAction("com.dream.action.ens.current_mode");
            filter.addAction("com.dream.action.common_black_network_enable");

            filter.addAction("android.intent.action.DROPBOX_ENTRY_ADDED");

            filter.addAction("android.phone.press_down");
            filter.addAction("android.phone.press_up");
            filter.addAction("android.camera.press_down");
            filter.addAction("android.camera.press_up");
            filter.addAction("com.jaltatix.audio.checkmemory");

            filter.addAction("android.provider.Telephony.SMS_RECEIVED");

            filter.addAction("com.y5.sdk.externkey");
            filter.addAction("android.intent.action.LONG_PRESS_FN_KEY");
            filter.addAction("android.intent.action.PRESS_FN_KEY");

            filter.addAction("com.jaltatix.send.groupdata");
            filter.addAction("com.jaltatix.send.userdata");
            filter.addAction("android.intent.action.keyevent");

            filter.addAction("com.jaltatix.update.name");
            filter.addAction("com.jaltatix.update.name.result");

            filter.addAction("com.intuito.action.DOCK_BUTTON_EVENT");

            filter.addAction("unipro.hotkey.p4.down");
            filter.addAction("unipro.hotkey.p4.long");
            filter.addAction("unipro.hotkey.p4.up");
            filter.addAction("unipro.hotkey.p5.down");
            filter.addAction("unipro.hotkey.p5.long");
            filter.addAction("unipro.hotkey.p5.up");
            filter.addAction("unipro.hotkey.p6.down");
            filter.addAction("unipro.hotkey.p6.long");
            filter.addAction("unipro.hotkey.p6.up");

            filter.addAction("qmstar.keyflag.ptt.down");
            filter.addAction("qmstar.keyflag.ptt.up");

            filter.addAction("android.intent.action.poc.ptt.down");
            filter.addAction("android.intent.action.poc.ptt.up");

            filter.addAction("android.intent.action.clockwise.down");
            filter.addAction("android.intent.action.clockwise.up");
            filter.addAction("android.intent.action.counterclockwise.down");
            filter.addAction("android.intent.action.counterclockwise.up");

            filter.addAction("com.ok.ptt.action.down");
            filter.addAction("com.ok.ptt.action.STOP");

            filter.addAction("android.action.FILE_RELEASED");
            filter.addAction("android.action.FIlE_LONG_PRESSED");
            filter.addAction("android.action.MODE_RELEASED");
            filter.addAction("android.action.MODE_LONG_PRESSED");

            filter.addAction("android.intent.action.ACTION_PTTKEY_SHOTDOWN");

            filter.addAction("com.jaltatix.show.audio");

            filter.addAction("android.intent.action.F41.rightrotate");
            filter.addAction("android.intent.action.F41.leftrotate");
            filter.addAction("android.intent.action.F41.SOS");

            filter.addAction("android.intent.action.m6.down");
            filter.addAction("android.intent.action.m6.up");
            filter.addAction("com.idatachina.SCANKEYEVENT");

            filter.addAction("com.android.ptt.down");
            filter.addAction("com.android.ptt.up");
            filter.addAction("com.jaltatix.ptt.group");

            filter.addAction("android.dahua.action.KEY_PRESS");
            filter.addAction("android.intent.action.ACTION_HF_KEYCODE");
            filter.addAction("com.cyrus.intent.action.PTT_BUTTON");
            filter.addAction("com.cyrus.intent.action.PTT_BUTTON_RELEASE");
            filter.addAction("flyscale.hotkey.ptt.down");
            filter.addAction("flyscale.hotkey.ptt.up");
            filter.addAction("flyscale.hotkey.sos.down");
            filter.addAction("flyscale.hotkey.sos.long");
            filter.addAction("flyscale.hotkey.sos.up");
            filter.addAction("flyscale.hotkey.up.down");
            filter.addAction("flyscale.hotkey.up.long");
            filter.addAction("flyscale.hotkey.up.up");
            filter.addAction("flyscale.hotkey.down.down");
            filter.addAction("flyscale.hotkey.down.long");
            filter.addAction("flyscale.hotkey.down.up");
            filter.addAction("flyscale.hotkey.menu.down");
            filter.addAction("flyscale.hotkey.menu.long");
            filter.addAction("flyscale.hotkey.menu.up");
            filter.addAction("flyscale.hotkey.dpadcenter.down");
            filter.addAction("flyscale.hotkey.dpadcenter.long");
            filter.addAction("flyscale.hotkey.dpadcenter.up");
            filter.addAction("flyscale.hotkey.power.down");
            filter.addAction("flyscale.hotkey.power.long");
            filter.addAction("flyscale.hotkey.power.up");

            filter.addAction("com.android.F1.ACTION_DOWN");
            filter.addAction("com.android.F1.ACTION_LONGPRESS");
            filter.addAction("com.android.F1.ACTION_UP");
            filter.addAction("com.android.F2.ACTION_DOWN");
            filter.addAction("com.android.F2.ACTION_LONGPRESS");
            filter.addAction("com.android.F2.ACTION_UP");
            filter.addAction("com.android.F3.ACTION_DOWN");
            filter.addAction("com.android.F3.ACTION_LONGPRESS");
            filter.addAction("com.android.F3.ACTION_UP");
            filter.addAction("com.android.F5.ACTION_DOWN");
            filter.addAction("com.android.F5.ACTION_LONGPRESS");
            filter.addAction("com.android.F5.ACTION_UP");
            filter.addAction("com.android.PTT.ACTION_DOWN");
            filter.addAction("com.android.PTT.ACTION_LONGPRESS");
            filter.addAction("com.android.PTT.ACTION_UP");
            filter.addAction("com.android.SOS.ACTION_DOWN");
            filter.addAction("com.android.SOS.ACTION_LONGPRESS");
            filter.addAction("com.android.SOS.ACTION_UP");
            filter.addAction("com.android.ENTER.ACTION_DOWN");
            filter.addAction("com.android.ENTER.ACTION_LONGPRESS");
            filter.addAction("com.android.ENTER.ACTION_UP");
            filter.addAction("com.android.DPAD_UP.ACTION_DOWN");
            filter.addAction("com.android.DPAD_UP.ACTION_LONGPRESS");
            filter.addAction("com.android.DPAD_UP.ACTION_UP");
            filter.addAction("com.android.KEYCODE_BACK.ACTION_DOWN");
            filter.addAction("com.android.KEYCODE_BACK.ACTION_LONGPRESS");
            filter.addAction("com.android.KEYCODE_BACK.ACTION_UP");
            filter.addAction("com.android.DPAD_DOWN.ACTION_DOWN");
            filter.addAction("com.android.DPAD_DOWN.ACTION_LONGPRESS");
            filter.addAction("com.android.DPAD_DOWN.ACTION_UP");
            filter.addAction("com.android.F11.ACTION_DOWN");
            filter.addAction("com.android.F11.ACTION_LONGPRESS");
            filter.addAction("com.android.F11.ACTION_UP");

            filter.addAction("dmr.play.SEND_START");
            filter.addAction("dmr.play.SEND_END");
            filter.addAction("dmr.relay.dmr.ACTION");
            filter.addAction("dmr.relay.app.ACTION");

            filter.addAction("dmr.play.DMR_REVC_START");
            filter.addAction("dmr.play.DMR_REVC_END");

            filter.addAction("android.intent.action.SURE.down");
            filter.addAction("android.intent.action.SURE.up");

            filter.addAction("com.android.action.KEYCODE_SELECT");

            filter.addAction("android.intent.action.PTT.down1");
            filter.addAction("android.intent.action.PTT.up1");
            filter.addAction("com.android.extKey.modeChange.down");
            filter.addAction("com.android.extKey.modeChange.longpress");
            filter.addAction("com.android.extKey.modeChange.up");

            filter.addAction("com.zallalio.ptt.START_IN");
            filter.addAction("com.zallalio.ptt.END_IN");

            filter.addAction("com.android.KEYCODE_PTT_MIC_down");

            filter.addAction("com.android.extKey.sos.down");
            filter.addAction("com.android.extKey.sos.up");
            filter.addAction("com.android.extKey.sos.longpress");

            filter.addAction("unipro.hotkey.confirm.down");
            filter.addAction("unipro.hotkey.top.left.down");
            filter.addAction("unipro.hotkey.top.right.down");
            filter.addAction("unipro.hotkey.top.left.long");
            filter.addAction("unipro.hotkey.top.right.long");

            filter.addAction("unipro.hotkey.900.groupDown");
            filter.addAction("unipro.hotkey.900.groupUp");

            filter.addAction("KeyEvent.ACTION_DOWN");
            filter.addAction("KeyEvent.ACTION_UP");

            filter.addAction("com.jaltatix.startPTT.result");
            filter.addAction("com.jaltatix.phonestate.level");
            filter.addAction("com.youdo.show.poweroff");
            filter.addAction("android.ptt.recv.start");
            filter.addAction("android.ptt.recv.over");
            filter.addAction("android.ptt.send.over");
            filter.addAction("android.ptt.offline");
            filter.addAction("android.ptt.online");
            filter.addAction("com.android.poc.down");
            filter.addAction("com.android.poc.up");
            filter.addAction("com.android.poc.key.down");
            filter.addAction("com.android.poc.key.up");

            filter.addAction("pelbevik.video1.down");
            filter.addAction("pelbevik.video1.up");
            filter.addAction("pelbevik.audio.down");
            filter.addAction("pelbevik.audio.up");
            filter.addAction("android.intent.action.CHANGEDDOWN");
            filter.addAction("android.intent.action.CHANGEUP");

            filter.addAction("com.jaltatix.enter.settingview");

            filter.addAction("android.intent.action.START_CHANNEL");
            filter.addAction("android.intent.action.CHANNEL.longpress");

            filter.addAction("android.intent.action.START_CHANNEL");

            filter.addAction("com.kodiak.intent.action.PTT_BUTTON");
            filter.addAction("com.kyocera.android.intent.action.PTT_BUTTON");

            filter.addAction("android.intent.action.ch.plus.down");
            filter.addAction("android.intent.action.ch.plus.up");
            filter.addAction("android.intent.action.ch.minus.down");
            filter.addAction("android.intent.action.ch.minus.up");

            filter.addAction("com.jaltatix.bk2000.stopPocActivity");
            filter.addAction("com.jaltatix.bk2000.unregisterPermission");
            filter.addAction("com.system.key_f1");
            filter.addAction("com.android.action,keyevent .KEYCODE_KEYCODE_SCAN_F_UP");

            filter.addAction("android.intent.action.PTTL.down");
            filter.addAction("android.intent.action.PTTL.longpress");
            filter.addAction("android.intent.action.PTTL.up");
            filter.addAction("android.intent.action.PTTR.down");
            filter.addAction("android.intent.action.PTTR.longpress");
            filter.addAction("android.intent.action.PTTR.up");
            filter.addAction("android.intent.action.POC.down");
            filter.addAction("android.intent.action.POC.up");

            filter.addAction("android.intent.action.DOWN_SOS_KEY");
            filter.addAction("com.android.zello.key.camera_short_up");
            filter.addAction("com.android.zello.key.camera_long");
            filter.addAction("com.android.action.CHANGE_PTT_CHANNEL");
            filter.addAction("com.android.extKey.MENU.down");
            filter.addAction("com.android.extKey.MENU.up");
            filter.addAction("com.android.extKey.MENU.longpress");
            filter.addAction("com.android.extKey.Telephone.down");
            filter.addAction("com.android.extKey.Telephone.up");
            filter.addAction("com.android.extKey.Telephone.longpress");

            filter.addAction(Intent.ACTION_MY_PACKAGE_REPLACED);
            filter.addAction(Intent.ACTION_SHUTDOWN);

            filter.addAction("com.jaltatix.test.install");
            filter.addAction("android.intent.action.IncallMode");
            filter.addAction("android.intent.action.INCALL_KEY.down");
            filter.addAction("android.intent.action.ENDCALL_KEY.down");

            filter.addAction("flyscale.hotkey.back.down");
            filter.addAction("flyscale.hotkey.back.long");
            filter.addAction("flyscale.hotkey.back.up");

            filter.setPriority(Integer.MAX_VALUE);
            myDynamicBroadcastReceiver = new MyDynamicBroadcastReceiver(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(myDynamicBroadcastReceiver, filter, Config.RECEIVER_TYPE);
            } else {
                registerReceiver(myDynamicBroadcastReceiver, filter);
            }

            hasRegisteDynamicBroadcastReceiver = true;
            registeDynamicBroadcastReceiverTime = System.currentTimeMillis();
        }
    }

    public void changeShowType(int type) {
        changeShowType(type, true, true, true);
    }

    public void changeShowType(final int type, final boolean showGroupItem, final boolean checkOnline, boolean startMainActivity) {
        // The body runs later on the handler's thread, so ShowType still holds the old value when
        // this method returns, and the caller's next statements run before the switch.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // This is cleared for any type other than ShowGroup, even when the switch below is
                // refused.
                if (type != ShowGroup) {
                    setCurrentShowVirtualGroupIdx(-1);
                }
                // This tests the view being left (ShowType, not type). With no one online there,
                // the whole switch is abandoned before the screen is turned on.
                if (lastShowType != ShowType && (Config.VersionType == Config.VERSION_WLT || Build.MODEL.equals("SC2"))) {
                    if (ShowType == ShowBuddy) {
                        if (getOnlineUserCount(0) == 0) {
                            voice(getString(R.string.NoOnlineBuddy), true);
                            return;
                        }
                    } else if (ShowType == ShowUser) {
                        if (getOnlineUserCount() == 0) {
                            voice(getString(R.string.currentGroup) + getString(R.string.noOnlineUser), true);
                            return;
                        }
                    }
                }
                AndroidUtil.ScreenOn(PocService.this);
                // With checkOnline false the view switches even when the state is not 2.
                if (checkOnline && GetCurrentState() != OnLine) {
                    voice(getString(R.string.nowIsNotLogged), true);
                } else {
                    ShowType = type;
                    realUpdateUserList();
                    updateGroupAndUserList();
                    // refresh
                    if (mainView != null) {
                        if (Config.isSimpleViewVersion() || Config.IsVersionType(Config.Version_3DPTT_TDM6) || Config.isJyZfyX6()) {
                            mainView.setContentView(mainView.getGroupViewManager().getView());
                        }
                        mainView.UI_UpdateGroup();
                        mainView.onChangeUserListShow(type, showGroupItem);
                    }
                    if (startMainActivity) {
                        // start mainActivity
                        AndroidUtil.startMainActivity(getApplicationContext(),
                                getPackageName());
                    }
                    // Back in the group view, the pending auto-exit is cancelled so it can't fire
                    // later.
                    if (PocService.ShowType == ShowGroup) {
                        exitSingleCallModeManager.removeExitSingleMode();
                        isSingleCallMode = false;
                    }
                    if (lastShowType != ShowType) {
                        if (Config.VersionType == Config.VERSION_WLT || Build.MODEL.equals("SC2")) {
                            if (PocService.ShowType == ShowBuddy || PocService.ShowType == ShowUser) {
                                if (PocService.ShowType == ShowBuddy) {
                                    voice(getString(R.string.EnterBuddyMode), true);
                                } else if (PocService.ShowType == ShowUser) {
                                    voice(getString(R.string.enterSingleCall), true);
                                }
                                if (getDeviceHandler() != null) {
                                    ((WLTQ6000) getDeviceHandler()).timeTaskStart();
                                }
                            }
                        } else if (Config.isSingCallModel()) {
                            if (ShowType == ShowSingleCall) {
                                if (mainView != null) {
                                    mainView.getGroupViewManager().dismissEnterGroupView();
                                    mainView.getGroupViewManager().setSingleSelectedPosition(-1);
                                }
                            }
                        }
                        // lastShowType changes only after a real switch, so the announcements and
                        // the timer start happen once per change.
                        lastShowType = ShowType;
                    }
                }
            }
        });
    }

    public void showGroupView() {
        AndroidUtil.ScreenOn(this);
        if (GetCurrentState() == OnLine) {
            if (mainView != null) {
                mainView.setContentView(mainView.getGroupViewManager().getView());
            }
            AndroidUtil.startMainActivity(getApplicationContext(), getPackageName());
        } else {
            voice(getString(R.string.nowIsNotLogged), true);
        }
    }

    public void switchSingleCallMode() {
        toggleSingleMode(ShowUser);
    }

    public void toggleSingleMode(final int mode) {
        if (GetCurrentState() == OnLine) {
            // Without privilege 2 the user is taken out of any temporary group before being
            // refused.
            if (!hasPrivilege(PocConstant.Privilege_SingleCall)) {
                if (HasTmpGroup()) {
                    LeaveGroup();
                }
                voice(getString(R.string.noPrivilege));
                return;
            }
            if (ShowType == ShowGroup) {
                // In the group view this press leaves the temporary group instead of entering
                // single mode.
                if (HasTmpGroup()) {
                    LeaveGroup();
                    return;
                }
                if (mode == ShowUser && isNotInGroup()) {
                    voice(getString(R.string.notInGroup), true, true, false);
                    return;
                }
                enterSingleMode(mode);

            } else if (ShowType == ShowUser && mode == ShowBuddy && !HasTmpGroup()) {
                voice(getString(R.string.EnterFriendSelection), true, true, false);
                changeShowType(mode);
                exitSingleCallModeManager.postDelayExitSingleMode();
            } else if (ShowType == ShowBuddy && mode == ShowUser && !HasTmpGroup()) {
                if (isNotInGroup()) {
                    voice(getString(R.string.notInGroup), true, true, false);
                    return;
                }
                voice(getString(R.string.EnterUserSelection), true, true, false);
                changeShowType(mode);
                exitSingleCallModeManager.postDelayExitSingleMode();
            } else {
                enterGroupMode();
            }
        } else {
            voice(getString(R.string.nowIsNotLogged), true, true, false);
        }
    }

    public void enterSingleMode() {
        enterSingleMode(ShowUser);
    }

    public void enterSingleMode(int mode) {
        // The flag and timer are set before the posted switch runs, so enterGroupMode sees single
        // mode at once.
        isSingleCallMode = true;
        exitSingleCallModeManager.postDelayExitSingleMode();
        changeShowType(mode);
        resetSelectedUserId();
        resetSelectedGroupId();
        if (mode == ShowUser) {
            voice(getString(R.string.EnterUserSelection), true, true, false);
        } else {
            voice(getString(R.string.EnterFriendSelection), true, true, false);
        }
    }

    public void resetSelectedGroupId() {
        setSelectedGroupId(0);
    }

    private void setSelectedGroupId(long selectedGroupId) {
        this.selectGroupId = 0;
        if (getDeviceHandler() != null) {
            getDeviceHandler().notifySelectGroupId(selectedGroupId);
        }
    }

    public void resetSelectedUserId() {
        setSelectedUserId(0);

    }

    public void enterGroupMode() {
        // Exit is announced only when single mode was entered and no temporary group is held.
        if (isSingleCallMode && !hasTmpGroup) {
            if (Build.BOARD.equals("DJ050")) {
                if (ShowType == ShowUser) {
                    voice(getString(R.string.ExitUserSelection), true, true, false);
                } else {
                    voice(getString(R.string.ExitFriendSelection), true, true, false);
                }
            } else {
                voice(getString(R.string.exitSingleCall), false, true, false);
            }
        }
        exitSingleCallModeManager.removeExitSingleMode();
        isSingleCallMode = false;
        if (GetCurrentState() == OnLine) {
            if (HasTmpGroup()) {
                LeaveGroup();
            }
            changeShowType(ShowGroup);
        } else
            PocService.ShowType = ShowGroup;
        resetSelectedUserId();
    }

    /**
     * Applies a talker change; an empty userIds list means the talk has ended, any other list
     * starts or updates one. All work is posted to the handler, so calls from any thread apply in
     * posting order.
     */
    public void realSetTalker(final ArrayList<Long> userIds, final long groupId, final String name, final String groupName, final boolean hidden, final boolean isOffline) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("com.jaltatix.talker");
                intent.putExtra("userId", userIds);
                intent.putExtra("groupId", groupId);
                intent.putExtra("name", name);
                intent.putExtra("hidden", hidden);
                // Remembered so later code can tell whether the current speaker is hidden.
                isHiddenSpeaker = hidden;
                sendBroadcast(intent);
                if (mainView != null && ShowType != ShowGroup) {
                    mainView.getGroupViewManager().notifyDataSetChanged();
                }
                Log.i(TAG, "PTT:SetTalker:talker:" + name + ",userIds:" + userIds + ",hidden:" + hidden);
                // Reset so that an ended talk leaves talkInfo null, which the normal desktop shows
                // as free right of speech.
                talkInfo = null;
                String representName = name;
                // A hidden speaker's name is masked only while someone is speaking; with no
                // speakers the name is left as passed.
                if (userIds.size() > 0 && hidden) {
                    representName = "***";
                }
                if (userIds.size() == 0  && Config.isGP700Device() && mainView != null) {
                    mainView.getSimpleLoignViewManager().setTalker(null);
                    showSpeakerView(null);
                }
                // Must run before speakerIds is cleared or replaced below, because it is given the
                // previous speaker list for comparison and a copy of the new one.
                setNewSpeaker(new ArrayList<>(userIds), speakerIds, hidden);
                if (userIds.size() == 0) {
                    IsSpeakSuccess = false;
                    speakerIds.clear();
                    setDeviceLastActionTime();

                    updateBK2000Mic();

                    // Time when the last talk ended.
                    lastEndSpeakingTime = System.currentTimeMillis();
                    if (Config.VersionType == Config.VERSION_VIPER) {
                        Boolean AutoLogOff = AndroidUtil.loadSharedPreferences(PocService.this, Constant.AutoLogOff, Constant.getDefaultAutoLogOff());
                        if (AutoLogOff) {
                            int loopTime = AndroidUtil.loadSharedPreferences(PocService.this, Constant.AutoExitAPPTime, Constant.getDefaultAutoExitAPPTime());
                            // The preference is in seconds and is converted to milliseconds, e.g.
                            // 30 gives 30000. The scheduled exit is cancelled when the next talk
                            // starts.
                            exitAPPManager.post(loopTime * 1000);
                        }
                    } else if (Config.IsVersionType(Config.Version_HOMTRAK)) {
                        // The message reminder loops only when an alert of our own is pending and
                        // another user has spoken.
                        if (messageManager.getLastMyMessageAlert() != null
                                && lastOtherSpeakUserId != 0) {
                            loopPlayVoice(42, "LoopVoice_MessageRemind");
                        }
                    } else if (Config.IsVersionType(Config.Version_Toooair)) {
                        // Paired with the write of "1" when a talk starts on the same models.
                        if (Build.MODEL.equals("DR9") || Build.MODEL.equals("TM-9") || Build.MODEL.equals("TA1500"))
                            AndroidUtil.writeToDevice("0", "/sys/droi_usb/ptt_en");
                    }
                    if (Build.MODEL.equals("TS821")) {
                        Boolean relaySwitch = AndroidUtil.loadSharedPreferences(PocService.this, "RelaySwitch", false);
                        if (relaySwitch) {
                            AndroidUtil.sendBroadcast(PocService.this, "dmr.play.SEND_END");
                        }
                    }
                    Log.i(TAG, "monitorResponseGroup:" + GetActiveGroupId() + ":" + lastSpeakerGroupId);
                    // Responds in the speaker's group only when it differs from the active group
                    // and a talk start was recorded. The marker is cleared before the call and
                    // again below, so each talk triggers this at most once.
                    if (Config.needMonitorResponse() && GetActiveGroupId() != lastSpeakerGroupId && lastSpeakerGroupId != 0 && lastSpeakerMonitorGroupId != 0) {
                        lastSpeakerMonitorGroupId = 0;
                        monitorResponseGroup(lastSpeakerGroupId);
                    }
                    lastSpeakerMonitorGroupId = 0;

                    AndroidUtil.releaseScreen();
                    // Lets the CPU sleep again; the same flag is set to false when a talk starts.
                    setCanReleaseCpu(true, Constant.CanReleaseCPUFlag_Speak);
                    AndroidUtil.sendBroadcast(PocService.this, "android.ptt.send.over");
                    AndroidUtil.sendBroadcast(PocService.this, "android.ptt.recv.over");
                    AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.stop.receive", "com.flyscale.dmr");

                    // Desktops show the active group name, or "not in group" when there is none.
                    if (isInGroup()) {
                        deskTopManager.setT8PocInfo(0, GetActiveGroupName());
                        deskTopManager.updateP8700Desktop(GetActiveGroupName(),
                                GetSelfName(),
                                getString(R.string.FreeRightOfSpeech));
                        deskTopManager.updateA6LDesktop(GetSelfName(), GetActiveGroupName(),
                                getString(R.string.FreeRightOfSpeech));
                        deskTopManager.updateYiYunDesktop(GetActiveGroupName());
                    } else {
                        deskTopManager.setT8PocInfo(0, getString(R.string.notInGroup));
                        deskTopManager.updateP8700Desktop(getString(R.string.notInGroup),
                                GetSelfName(),
                                getString(R.string.FreeRightOfSpeech));
                        deskTopManager.updateA6LDesktop(GetSelfName(), getString(R.string.notInGroup),
                                getString(R.string.FreeRightOfSpeech));
                        deskTopManager.updateYiYunDesktop(getString(R.string.notInGroup));
                    }
                    CCTManager.startLauncherView(PocService.this, 1);
                    CCTManager.speakedLauncher(PocService.this, 2, "", 2);
                    ledManager.closeLed();
                    deskTopManager.setA3Talking(-1);
                    // The online LED comes back only when the state is 2; otherwise the LEDs stay
                    // off after closeLed.
                    if (GetCurrentState() == OnLine) {
                        ledManager.startOnlineLed(4000);
                    }

                    // Schedules a return to the first group after the talk; a new talk cancels it
                    // further down.
                    if (isInNotFirstGroup()) {
                        enterFirstGroupManager.postDelayEnterFirstGroup();
                    }
                    if (CommonUtil.isPresent("com.evdenor.api.SDKManager")) {
                        EvdenorPDCManager.getInstance(PocService.this).setCallStateIdle();
                    }
                    if (CommonUtil.isPresent("android.dsp.DspManager")) {
                        EvdenorPDC550Manager.getInstance(PocService.this).setLed(0, 0, 0, 0, 0);
                    }
                    EvdenorPDC680Manager.getInstance(PocService.this).notifyPocCallStatus(false, name);

                    removeEndPTTCallBack();
                    receiveVibrationManager.stopTimer();
                    if (mainView != null && Config.showLastSpeaker(mainView)) {
                        // The last speaker is shown only when both user and group are known and
                        // the speaker was not this device.
                        if (lastSpeakUserId != 0 && lastSpeakerGroupId != 0
                                && lastSpeakUserId != getId()) {
                            String groupName = GetGroupNameFromAllGroup(lastSpeakerGroupId);
                            // Skipped when the group is not found among all groups.
                            if (groupName != null)
                                mainView.getGroupViewManager().updateLastSpeaker(lastSpeakUserId, getUserName(lastSpeakUserId), groupName, false);
                        }
                    }
                    // On version 262 the alarm restarts after our own talk, but only if it was
                    // already alarming.
                    if (Config.IsVersionType(Config.VERSION_JTKD) && lastSpeakUserId == getId()
                            && JTKDAlarmManager.getInstance(PocService.this).isAlarming()) {
                        JTKDAlarmManager.getInstance(PocService.this).startAlarm();
                    } else if (Build.MODEL.equals("PNC370SE")) {
                        if (EvdenorProtectionAlarmManager.getInstance(PocService.this).isAlarming()) {
                            EvdenorProtectionAlarmManager.getInstance(PocService.this).checkNowAlarm();
                            if (lastSpeakUserId == getId()) {
                                EvdenorProtectionAlarmManager.getInstance(PocService.this).startProtectionAlarm();
                            }
                        }
                    }
                } else {
                    // Cancels any auto-exit scheduled at the end of the previous talk.
                    exitAPPManager.remove();
                    lastSpeakerGroupId = groupId;
                    lastSpeakerMonitorGroupId = groupId;
                    enterFirstGroupManager.removeEnterFirstGroup();
                    exitSingleCallManager.postDelayExitSingleCall();
                    // speakerIds now refers to the caller's list rather than a copy.
                    speakerIds = userIds;

                    updateBK2000Mic();

                    // Drops any pending end-of-speech voice so it does not play during the new
                    // talk.
                    handler.removeCallbacks(playEndVoiceCallBack);
                    if(Config.IsVersionType(Config.Version_HOMTRAK)){
                        stopAllLoopPlay();
                    }
                    setCanReleaseCpu(false, Constant.CanReleaseCPUFlag_Speak);

                    int voicePlayLevel = AndroidUtil.loadSharedPreferences(PocService.this, Constant.VoicePlayLevel, Constant.getDefaultVoicePlayLevel());
                    // TTS is stopped on version 532, or when the voice play level is 1.
                    if (Config.IsVersionType(Config.Version_TaskReminder) || voicePlayLevel == 1)
                        ttsStop("SetTalker", false);
                    EvdenorPDC680Manager.getInstance(PocService.this).notifyPocCallStatus(true, name);

                    ledManager.stopOnlineLed();
                    ledManager.removeOnlineAndOfflineFlashLedCallback();
                    CCTManager.startLauncherView(PocService.this, 0);
                    deskTopManager.setA3Talking(1);
                    AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.ptt.start", "speaker", null);
                    AndroidUtil.sendBroadcast(PocService.this, "com.dfl.receive.on");
                    if (Config.IsVersionType(Config.Version_Toooair)) {
                        if (Build.MODEL.equals("DR9") || Build.MODEL.equals("TM-9") || Build.MODEL.equals("TA1500"))
                            AndroidUtil.writeToDevice("1", "/sys/droi_usb/ptt_en");
                    }
                    if (Build.MODEL.equals("TS821")) {
                        Boolean relaySwitch = AndroidUtil.loadSharedPreferences(PocService.this, "RelaySwitch", false);
                        if (relaySwitch) {
                            // The relay start is sent only when the relay is not already
                            // receiving.
                            if (!PocRelayManager.getInstance(PocService.this).isReceiving())
                                AndroidUtil.sendBroadcast(PocService.this, "dmr.play.SEND_START");
                        }
                    }
                    // This branch is for when this device is the only speaker. If it is one of
                    // several speakers, the receive branch below runs instead.
                    if (speakerIds.contains(getId()) && speakerIds.size() == 1) {
                        if (CommonUtil.isPresent("com.evdenor.api.SDKManager")) {
                            EvdenorPDCManager.getInstance(PocService.this).setCallStateRunning(false);
                        }
                        // Default text for our own talk; some versions replace it below.
                        talkInfo = getPocStrings()[22];
                        if (Config.VersionType == Config.VERSION_EMIN) {
                            talkInfo = GetSelfName() + " " + getString(R.string.speaking);
                        } else if(Config.IsVersionType(Config.VERSION_Inrico_T620)){
                            talkInfo = getString(R.string.speaking);
                        }else if(Config.IsVersionType(Config.Version_3DPTT_TDM6)){
                            talkInfo = GetSelfName();
                        }else if(Config.IsVersionType(Config.VERSION_YAESU)){
                            talkInfo = getString(R.string.speaking);
                        }else if(Config.IsVersionType(Config.Version_3DPTT_Normal)){
                            talkInfo = GetSelfName() + " " + getString(R.string.speaking);
                        }
                        AndroidUtil.sendBroadcast(PocService.this, "android.ptt.send.start");
                        CCTManager.speakedLauncher(PocService.this, 1, representName, 1);

                        deskTopManager.setT8PocInfo(2, GetSelfName());
                        deskTopManager.updateYiYunDesktop(talkInfo);
                        deskTopManager.updateP8700Desktop(GetActiveGroupName(),
                                GetSelfName(),
                                talkInfo);
                        deskTopManager.updateA6LDesktop(GetSelfName(), GetActiveGroupName(), talkInfo);
                        ledManager.openRedLed(talkInfo);
                        if (CommonUtil.isPresent("com.evdenor.api.SDKManager")) {
                            EvdenorPDCManager.getInstance(PocService.this).setPocCallingContact(GetSelfName(), GetActiveGroupName(), 5);
                        }
                        if (CommonUtil.isPresent("android.dsp.DspManager")) {
                            EvdenorPDC550Manager.getInstance(PocService.this).setLed(1, 1, 0, 1000, 0);
                        }
                        // A private-call alarm is cancelled once we talk in a temporary group
                        // whose id is not our own.
                        if (HasTmpGroup() && GetActiveGroupId() != getId()) {
                            privateCallAlarmManager.cancelPrivateCallAlarm();
                        }
                        // A pending PTT attempt is replaced by an end-PTT callback 20000 ms later.
                        if (tryStartPttCallBack != null) {
                            removeTryStartPttCallBack();
                            postEndPTTCallBack(20000);
                        }
                        TaskHandleManager.getInstance(PocService.this).removeContactTime(lastSpeakerGroupId);
                    } else {
                        if (CommonUtil.isPresent("com.evdenor.api.SDKManager")) {
                            EvdenorPDCManager.getInstance(PocService.this).setCallStateRunning(true);
                        }
                        if (!BK2000DMRManager.getInstance(PocService.this).isCanPOCPlay()) {
                            BK2000DMRManager.getInstance(PocService.this).requestAudioPermission(false);
                        }
                        if (DexUtil.IsPocBridgeDexExist()) {
                            if (Build.MODEL.equals("IRC380")) {
                                PocBridgeManager.notifyPocStatus(PocBridgeManager.INTERCOM_STATUS.BUSY, PocBridgeManager.POC_TALK_STATE.LISTENING);
                            }
                        }

                        boolean showSpeakerGroupName = AndroidUtil.loadSharedPreferences(PocService.this, Constant.ShowSpeakerGroupName, Constant.getDefaultShowSpeakerGroupName());
                        // groupName is the speaker's group passed in, not the active group.
                        String groupNameForTalk = groupName;
                        if (showSpeakerGroupName) {
                            if (Config.IsVersionType(Config.VERSION_spender)) {
                                // show the group name only when it differs from the active group and the id is a real group
                                if (groupNameForTalk != null && !groupNameForTalk.equals(GetActiveGroupName()) && groupId != (0xFFFFFFFFL) && groupId != (0xFFFFFFFFL - 1))
                                    talkInfo = representName + "[" + groupNameForTalk + "]" + getString(R.string.speaking);
                                else
                                    talkInfo = representName + " " + getString(R.string.speaking);

                            } else
                                talkInfo = representName + "[" + GetGroupNameFromAllGroup(groupId) + "] " + getString(R.string.speaking);
                        } else {
                            if(Config.IsVersionType(Config.VERSION_YAESU)){
                                talkInfo = getString(R.string.speaking) +":"+ representName;
                            }else {
                                talkInfo = representName + " " + getString(R.string.speaking);
                            }
                        }
                        // Marks a speaker reported as offline, e.g. "Tom speaking(offline)".
                        if (isOffline) {
                            talkInfo = talkInfo + "(" + getString(R.string.offline) + ")";
                        }
                        // We are among several speakers, so our own state is merged into the
                        // receive text.
                        if (speakerIds.contains(getId())) {
                            if (hidden) {
                                String speakingInfo = talkInfo;
                                // For a hidden talk, our own speaking line goes first and the
                                // masked receive text goes on a second line.
                                talkInfo = getPocStrings()[22] + "\n" + speakingInfo;
                                if (Config.VersionType == Config.VERSION_EMIN)
                                    talkInfo = GetSelfName() + " " + getString(R.string.speaking) + "\n" + speakingInfo;
                            } else {
                                // Our own name is tagged as this machine in the text and in
                                // representName. The broadcast between the two changes still
                                // carries the untagged name.
                                talkInfo = talkInfo.replaceAll(GetSelfName(), GetSelfName() + "(" + getString(R.string.ThisMachine) + ")");
                                AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.ptt.start", "speaker", representName);
                                representName = representName.replaceAll(GetSelfName(), GetSelfName() + "(" + getString(R.string.ThisMachine) + ")");
                            }
                            if (HasTmpGroup() && GetActiveGroupId() != getId()) {
                                privateCallAlarmManager.cancelPrivateCallAlarm();
                            }
                            if (tryStartPttCallBack != null) {
                                removeTryStartPttCallBack();
                                postEndPTTCallBack(20000);
                            }
                        }
                        deskTopManager.updateP8700Desktop(GetActiveGroupName(),
                                GetSelfName(),
                                talkInfo);
                        deskTopManager.updateA6LDesktop(GetSelfName(), GetActiveGroupName(), talkInfo);
                        // These overrides come after the P8700 and A6L desktops were updated. From
                        // here on the YiYun desktop, green LED, normal desktop and UI get the
                        // override.
                        if (Config.IsVersionType(Config.VERSION_Inrico_T620))
                            talkInfo = "<" + name + "> " + getString(R.string.speaking);
                        else if (Config.IsVersionType(Config.Version_3DPTT_TDM6))
                            talkInfo = name;

                        AndroidUtil.sendBroadcast(PocService.this, "android.ptt.recv.start");
                        // This start broadcast carries representName after any this-machine tag
                        // was added.
                        AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.ptt.start", "speaker", representName);
                        AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.start.receive", "com.flyscale.dmr");
                        CCTManager.speakedLauncher(PocService.this, 2, representName, 1);

                        deskTopManager.setT8PocInfo(1, representName);
                        deskTopManager.updateYiYunDesktop(talkInfo);
                        if (CommonUtil.isPresent("com.evdenor.api.SDKManager")) {
                            EvdenorPDCManager.getInstance(PocService.this).setPocCallingContact(representName, GetActiveGroupName(), 6);
                        }
                        if (CommonUtil.isPresent("android.dsp.DspManager")) {
                            EvdenorPDC550Manager.getInstance(PocService.this).setLed(1, 2, 0, 1000, 0);
                        }
                        ledManager.openGreenLed(talkInfo);
                        if (Config.VersionType == Config.VERSION_nanfeng
                                || Config.VersionType == Config.VERSION_anxun
                                || Build.MODEL.equals("SHX9400")) {
                            AndroidUtil.startMainActivity(PocService.this, getPackageName());
                        }
                        // Cancels a pending end-PTT callback, since we are now receiving.
                        removeEndPTTCallBack();
                        Boolean receiveVibration = AndroidUtil.loadSharedPreferences(PocService.this, Constant.ReceiveVibration, Constant.getDefaultReceiveVibration());
                        int receiveVibrationTimes = AndroidUtil.loadSharedPreferences(PocService.this, Constant.ReceiveVibrationTimes, Constant.getDefaultReceiveVibrationTimes());
                        // The vibration count comes from preferences and applies only when receive
                        // vibration is enabled.
                        if (receiveVibration) {
                            receiveVibrationManager.startTimer(300, 2700, receiveVibrationTimes);
                        }
                        Boolean toFrontWhenReceive = AndroidUtil.loadSharedPreferences(PocService.this, Constant.ToFrontWhenReceive,
                                Constant.getDefaultToFrontWhenReceive());
                        if (toFrontWhenReceive) {
                            AndroidUtil.startMainActivity(getApplicationContext(), getPackageName());
                        }
                    }
                    // Cancels the return to the first group again after all start handling.
                    enterFirstGroupManager.removeEnterFirstGroup();
                    // The LED refresh waits 1000 ms and is skipped on the F2-4 model.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!Build.MODEL.equals("F2-4"))
                                updateLed();
                        }
                    }, 1000);
                    // The encryption suffix is added after the LEDs and desktops above were set.
                    // Only the normal desktop and speaker UI below see it.
                    if (GetAudioIsEncrypted() == 1) {
                        talkInfo += "(" + getString(R.string.Encrypted) + ")";
                    }
                }
                if (DexUtil.IsPocBridgeDexExist() && Config.isInricoDMRDevice() && PocBridgeManager.isDmrDevice(PocService.this)) {
                    updateInricoDMRState();
                }
                deskTopManager.updateT3Desktop();
                // A null talkInfo (talk ended) is shown as free right of speech.
                deskTopManager.updateNormalDesktop(GetActiveGroupName(), talkInfo == null ? getString(R.string.FreeRightOfSpeech) : talkInfo);
                Log.e(TAG,"PTT:SetTalker:updateSpecialView");
                updateSpecialView(null);

                updateTimingReminderMode();

                if (Config.isSOLIDNETTe320()) {
                    if (mainView != null) {
                        // SOLIDNET views have three states: nobody speaking, only ourselves, or
                        // someone else with their name.
                        if (speakerIds.size() == 0)
                            mainView.getMainViewManager().updateSpeakerView(false, false, "");
                        else if (isOnlySelfSpeaker()) {
                            mainView.getMainViewManager().updateSpeakerView(true, false, "");
                        } else {
                            mainView.getMainViewManager().updateSpeakerView(true, true, name);
                        }
                    }
                } else if (Config.isSOLIDNETSimple()) {
                    if (speakerIds.size() == 0)
                        floatWindowManager.removeSolidnetSpeakerView();
                    else if (isOnlySelfSpeaker()) {
                        floatWindowManager.showSolidnetSpeakerView(false, "");
                    } else {
                        floatWindowManager.showSolidnetSpeakerView(true, name);
                    }
                } else {
                    Log.e(TAG,"PTT:SetTalker:mainView:"+String.valueOf(mainView));
                    // Without a main view, version 73 shows no speaker view. Because this is the
                    // last step, return skips only that display.
                    if (mainView != null) {
                        mainView.UI_SetTalker(userIds, talkInfo);
                    } else {
                        if (Config.VersionType == Config.VERSION_cct)
                            return;
                        Log.i(TAG, "PTT:SetTalker:showSpeakerView:" + talkInfo);
                        showSpeakerView(talkInfo);
                    }
                }
            }
        });
    }

    //当前组中该用户是否处于状态3
    protected boolean isInThisGroup(long userId) {
        boolean isInThisGroup = false;
        if (isInGroup()) {
            int activeGroupIdx = getActiveGroupIdx();
            if (activeGroupIdx > 0) {
                int userCount = getGroupUserCount(activeGroupIdx);
                for (int position = 0; position < userCount; position++) {
                    long groupUserId = getGroupUserId(activeGroupIdx, position);
                    int groupUserStatus = getGroupUserStatus(activeGroupIdx, position);
                    if (groupUserId == userId) {
                        if (groupUserStatus == 3) {
                            isInThisGroup = true;
                        }
                        break;
                    }
                }
            }
        }
        Log.i(TAG, "isInThisGroup:" + isInThisGroup);
        return isInThisGroup;
    }

    //获取讲话用户所在组的组名
    protected String getSpeakerGroupName(long userId) {
        int groupCount = GroupCount();
        String speakerGroupName = "";
        for (int groupIdx = 0; groupIdx < groupCount; groupIdx++) {
            int userCount = getGroupUserCount(groupIdx);
            for (int position = 0; position < userCount; position++) {
                long groupUserId = getGroupUserId(groupIdx, position);
                int groupUserStatus = getGroupUserStatus(groupIdx, position);
                if (groupUserId == userId) {
                    if (groupUserStatus == 3) {
                        speakerGroupName = GetGroupName(groupIdx);
                    }
                    break;
                }
            }
        }
        Log.i(TAG, "getSpeakerGroupName:" + speakerGroupName);
        return speakerGroupName;
    }

    protected void postEndPTTCallBack(int delayed) {
        handler.postDelayed(endPTTCallBack, delayed);
    }


    /**
     * 获取用户列表界面
     */
    public void showUserListView() {
        handler.post(new Runnable() {
            public void run() {
                if (needReLogin) {
                    LogOut();
                } else {
                    //保存账号密码
                    String itemName = "Password";
                    String oldPassword = AndroidUtil.loadSharedPreferences(PocService.this, itemName, null);
                    AndroidUtil.saveSharedPreferences(PocService.this, itemName, GetPassword());
                    AndroidUtil.saveSharedPreferences(PocService.this, "Account", GetAccount());
                    updateAccountMap();

                    handler.removeCallbacks(voiceLoginTimeOutCallBack);
                    removeSwitchSimCardCallback();
                    //从离线状态上线
                    if (PreOfflineOrOnlineStatus == 1) {
                        if (Config.VersionType == Config.VERSION_GroupCall_LimitVoice) {
                            //是否开启语音播报登录成功
                            if (AndroidUtil.loadSharedPreferences(PocService.this, "VoiceBroadcast", Constant.getDefaultVoiceBroadcast())) {
                                //播报登录成功
                                String sourceContent = AndroidUtil.getZhName(Self, pocEngine.GetSelfName()) + " " + getString(R.string.loginSuccess);
                                TTSSpeak(sourceContent, false,true,false, null);
                            }
                        } else {
                            //播报登录成功
                            String sourceContent = AndroidUtil.getZhName(Self, pocEngine.GetSelfName()) + " " + getString(R.string.loginSuccess);
                            voice(sourceContent, false);
                        }

                        if (mainView != null) {
                            mainView.getAppPasswordManager().setNeedLoadAppPassword(true);
                            mainView.getMainViewManager().setNeedSetDefaultMenu(true);
                            mainView.getMainViewManager().initFrameLayoutBackGroup();
                            mainView.getGroupViewManager().notifyOnline();
                            mainView.updateQuickGroupMap();
                        }

                        //设置开机启动初始化时间
                        AndroidUtil.saveSharedPreferences(PocService.this, Constant.PttStartUpTime, System.currentTimeMillis());
                        UploadIccid();
                        UploadIccid2();
                        UploadIMEI();
                        StepManager.getInstance(PocService.this).uploadStepCountTimed(true);
                        uploadMyStatus();
                        if (Build.MODEL.equals("VT980Q")) {
                            AndroidUtil.SetStreamVolume(Config.getDefaultStreamType(), 10, 0);
                        }
                    } else {
                        if (Config.VersionType == Config.VERSION_Jianrui || Config.ChildVersionType == Config.VERSION_Jianrui) {
                            //播报登录成功
                            String sourceContent = AndroidUtil.getZhName(Self, pocEngine.GetSelfName()) + " " + getString(R.string.loginSuccess);
                            voice(sourceContent, false);
                        }
                    }
                    Status_Current = Status_OnLine;
                    PreOfflineOrOnlineStatus = 3;
                    dropLineTime = 0;
                    dropLineText = null;
                    needAutoMonitorGroup = true;
                    manualMonitorGroupIdList.clear();

                    lastSendCmdTime = System.currentTimeMillis();
                    lastOnlineTime = System.currentTimeMillis();

                    BuddyManager.getInstance(PocService.this).clearHasDeleteBuddys();

                    setLoginUrl();
                    //设置系统声音
                    if (!CountryMap.getCountry().isChina(getCountryIndex(PocService.this))) {
                        SoundNormal.VoiceIds[0] = AndroidUtil.getRawResourceId("ptt_cus1");
                        SoundNormal.VoiceIds[1] = AndroidUtil.getRawResourceId("ptt_cus3");
                    }
                    //上线
                    AndroidUtil.sendBroadcast(PocService.this, "com.dfl.login");
                    AndroidUtil.sendBroadcast(PocService.this, "android.ptt.online");
                    AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.app.login");
                    AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.ptt.user", "name", GetSelfName());
                    //广播通知已上线
                    AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.online");
                    AndroidUtil.saveSharedPreferences(PocService.this, "OnlineAccount", GetAccount());
                    AndroidUtil.saveSharedPreferences(PocService.this, "OnlineName", GetSelfName());
                    CCTManager.sendLoginBrocast(PocService.this, GetSelfName(), null);

                    //设置上线桌面显示
                    deskTopManager.t780LoginBroadcast(GetSelfName(), getString(R.string.notInGroup));
                    deskTopManager.T5SendUserToDesktop(GetSelfName());
                    deskTopManager.updateT3Desktop();
                    deskTopManager.updateTianhengDesktop(GetSelfName(), GetActiveGroupName());
                    deskTopManager.updateBozhouDesktop(GetSelfName(), GetActiveGroupName());
                    deskTopManager.updateCtyonDesktop(201, GetActiveGroupName(), GetSelfName());
                    deskTopManager.updateTDM6Desktop(GetActiveGroupName(), GetSelfName());
                    deskTopManager.updateWLTDesktop(GetSelfName(), GetActiveGroupName());
                    deskTopManager.updateNormalDesktop(GetActiveGroupName(), getString(R.string.FreeRightOfSpeech));
                    deskTopManager.updateP8700Desktop(GetActiveGroupName(), GetSelfName(), getString(R.string.FreeRightOfSpeech));
                    deskTopManager.updateA6LDesktop(GetSelfName(), GetActiveGroupName(), getString(R.string.FreeRightOfSpeech));
                    deskTopManager.updateYiYunDesktop(GetActiveGroupName());
                    //更新PDC上的用户名
                    if (CommonUtil.isPresent("com.evdenor.api.SDKManager")) {
                        EvdenorPDCManager.getInstance(PocService.this).setPocContactName(GetSelfName());
                    }

                    checkIpttAudio();

                    ledManager.closeLed();
                    ledManager.removeOnlineAndOfflineFlashLedCallback();
                    ledManager.startOnlineLed(0);

                    if (!MyActivityLifecycleCallbacks.getInstance().isForground() || Config.VersionType == Config.VERSION_watch) {
                        showMicrophone();
                    }
                    showSpeakerView(null);
                    if (mainView != null) {
                        mainView.UI_ShowUserListView();
                    }

                    Api.ResetPatrolAddr();
                    Api.ResetPictureAddr();

                    setCanReleaseCpu(true, Constant.CanReleaseCPUFlag_Login);
                    String lastAccount = AndroidUtil.loadSharedPreferences(PocService.this, "LastAccount", (String) null);

                    if (lastAccount != null) {
                        lastAccount.equals(GetAccount());
                    }
                    AndroidUtil.saveSharedPreferences(PocService.this, "LastAccount", GetAccount());
                    AndroidUtil.saveSharedPreferences(PocService.this, Constant.LastName, GetSelfName());
                    AndroidUtil.saveSharedPreferences(PocService.this, Constant.LastId, getId());

                    myNotificationManager.updateNotification();
                    if (billExpireTimeManager.getBillbillExpireTime() == null || lastOnlineAccount == null || !lastOnlineAccount.equals(GetAccount())) {
                        billExpireTimeManager.postBillExpireTime();
                    }
                    lastOnlineAccount = GetAccount();

                    if (AndroidUtil.loadSharedPreferences(PocService.this, "AutoPatrol", Constant.getDefaultAutoPatrol())) {
                        setAutoPatrol(1);
                    } else {
                        setAutoPatrol(0);
                    }
                    if (!hasAutoStartLeScan) {
                        myBluetoothEngine.autoStartLeScan();
                        hasAutoStartLeScan = true;
                    }

                    getAccountByIMEIManager.notifyOnline();
                    videoSessionManager.inviteSaveVideoSession();

                    String account = AndroidUtil.loadSharedPreferences(PocService.this, "Account", null);
                    String password = AndroidUtil.loadSharedPreferences(PocService.this, "Password", null);
                    AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.save.account", new String[]{"account", "password"}, new String[]{account, password});

                    SetHeartTime();

                    MyGpsLocationListener.setLastLocationTime(System.currentTimeMillis());

                    FallDetectionManager2.getInstance(PocService.this).checkNotifyFell();
                    updateLed();

                    SetDownFilePath();

                    AndroidUtil.saveSharedPreferences(PocService.this, Constant.LastSelfName, GetSelfName());
                    FenceManager.getInstance(PocService.this).loadFence();
                    SrsPublisher.getInstance(PocService.this).notifyOnline();

                    floatWindowManager.checkDispatchMicrophone();

                    checkAutoUploadFile();

                    EvdenorPDC680Manager.getInstance(PocService.this).notifyLogged();

                    if (Config.isJyZfyX6()) {
                        if (AndroidUtil.loadSharedPreferences(PocService.this, "LastPositionSwitch", false)) {
                            getLocationManager().openGps();
                        } else {
                            getLocationManager().closeGPS();
                        }
                    }

                    //设置系统时间
                    if (Config.isVPModel()) {
                        AndroidUtil.setAndroidSystemTime(PocService.this, GetZeroTime());
                    }

                    //TS821同步中继开关
                    if (Build.MODEL.equals("TS821")) {
                        boolean relaySwitch = AndroidUtil.loadSharedPreferences(PocService.this, "RelaySwitch", false);
                        AndroidUtil.sendBroadcast(PocService.this, "dmr.relay.app.ACTION", "relay", relaySwitch);
                    }
                    if (Build.MODEL.equals("H1")) {
                        MySensorManager.getInstance(PocService.this).registerProximitySensorListener("H1");
                    }

                    needDropLogin = false;

                    SetUserCustomNameManager.getInstance(PocService.this).initUserCustomName();
                    UpdateSelfNameManager.getInstance(PocService.this).checkUpdateSelfName();

                    try {
                        if (needLocation()) {
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mainView != null) {
                                        mainView.requestLocationPermission();
                                    }

                                }
                            });
                        }
                    } catch (Exception e) {
                        Log.i(TAG, "requestLocation:" + e.getMessage());
                    }
                    if (Config.IsVersionType(Config.VERSION_SimpleVideo)) {
                        displayUser();
                    }
                    if (Config.IsVersionType(Config.VERSION_spender)) {
                        SetSpkAddGroupName(1);
                    } else {
                        SetSpkAddGroupName(0);
                    }
                }
            }
        });
    }

    protected void UploadBattery() {
        Log.i(TAG, "UploadBattery:" + currentPowerPercent);
        UserUploadMsg(1, currentPowerPercent + "");
    }

    /**
     * 上传用户自定义消息
     *
     * @param userdefmsgid 用户自定义消息编号
     * @param msgcode      用户自定义信息
     */
    public void UserUploadMsg(int userdefmsgid, String msgcode) {
        Log.i(TAG, "UserUploadMsg:code:" + userdefmsgid + ",info:" + msgcode);
        pocEngine.UserUploadMsg(userdefmsgid, msgcode);
    }

    public void UserUploadMsgEx(int userdefmsgid, byte[] msgMonitorIMEI) {
        Log.i(TAG, "UserUploadMsgEx:code:" + userdefmsgid + ",length:" + msgMonitorIMEI.length);
        pocEngine.UserUploadMsgEx(userdefmsgid, msgMonitorIMEI);
    }

    protected void UploadIccid() {
        if (AndroidUtil.checkPhonePermission(this)) {
            UserUploadMsg(2, AndroidUtil.getICCID(this));
        }
    }

    protected void UploadIccid2() {
        if (AndroidUtil.checkPhonePermission(this)) {
            UserUploadMsg(4, AndroidUtil.getICCID2(this));
        }
    }

    protected void UploadIMEI() {
        if (AndroidUtil.checkPhonePermission(this)) {
            String imei = getIMEI()[0];
            if (TextUtils.isEmpty(imei)) {
                imei = "000000";
            }
            UserUploadMsg(3, imei);
        }
    }

    protected void UploadSignalStrength() {
        int[] networkLevels = getNetworkLevel();
        int networkType = networkLevels[0];
        int networkLevel = networkLevels[1];
        String currentNetworkState = networkType + ":" + networkLevel;
        Log.i(TAG, "UploadSignalStrength:" + networkType + ":" + networkLevel);
        if (currentNetworkState.equals(lastNetworkState)) {
            return;
        }
        lastNetworkState = currentNetworkState;
        UserUploadMsg(6, "" + lastNetworkState);
    }

    public void updateFilterGroupList() {
        FilterGroupList.clear();
        for (Group groupItem : GroupList) {
            int position = groupItem.getPosition();
            if (Config.needHideFriend() && (position == 0) ||
                    Config.needHideOnlineUser() && (position == 1)) {
                continue;
            }
            Log.i("updateFilterGroupUserList", "filterGroupString:" + filterGroupString);

            long groupId = groupItem.getGroupId();
            //按名称过滤
            if (pocEngine.GroupIsTmpGroupByProxy(position) == 1 ||
                    (position == 0) ||
                    (filterGroupString.length() == 0) ||
                    (groupItem.getGroupName().toLowerCase().contains(filterGroupString.toLowerCase())) ||
                    (groupItem.getInitials().contains(filterGroupString.toLowerCase()))
            ) {
                if (isShowingVirtualGroupChildren()) {
                    if (pocEngine.getParentGroupIdx(position) != currentShowVirtualGroupIdx) {
                        continue;
                    }
                    //跳过子组中没有真实组的虚拟组
                    if (PocEngine.GroupIsVirtualGroupByProxy(groupId) && !PocEngine.HasRealGroupInChildren(groupId)) {
                        continue;
                    }
                    if (PocEngine.HasRealGroup(groupId)) {
                        groupId = PocEngine.GetRealGroupIdByVirtualGroupId(groupId);
                        groupItem = GroupMap.get(groupId);
                        Log.i(TAG, "虚拟群组替换为真实群组:" + groupItem);
                        if (groupItem != null) {
                            Log.i(TAG, "虚拟群组替换为真实群组:" + JSON.toJSONString(groupItem));
                        }
                    }
                } else {
                    if (PocEngine.GroupIsVirtualGroupByProxy(groupId) && PocEngine.GroupIsChildrenVirtualGroupByProxy(groupId)) {
                        //不显示子虚拟组
                        continue;
                    }

                    //不显示子组中没有真实组的虚拟组
                    if ((PocEngine.GroupIsVirtualGroupByProxy(groupId)) && !PocEngine.HasRealGroupInChildren(groupId)) {
                        continue;
                    }
                    if (PocEngine.HasVirtualGroup(groupId)) {
                        continue;
                    }
                }

                FilterGroupList.add(groupItem);
            }
        }
        try {
            Collections.sort(FilterGroupList, myGroupComparator);
        } catch (Exception e) {
            Log.e("updateFilterGroupList", e.getMessage());
        }
    }

    //获取国家名称
    public static String[] getCountryNames(Context context) {
        if (CountryNames == null) {
            CountryNames = RealGetCountryNames(context);
        }
        return CountryNames;
    }

    //获取国家服务器地址
    public static String[] getCountryUrls(Context context) {
        if (CountryUrls == null) {
            CountryUrls = RealGetCountryUrls(context);
        }
        return CountryUrls;
    }

    //获取原来版本国家名称
    public static String[] getOldCountryNames(Context context) {
        String countryNames[] = context.getResources().getStringArray(R.array.country_old);
        return countryNames;
    }

    public Handler getHandler() {
        return handler;
    }

    public void onBlueToothStateChange(final int state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == 0 && currentBluetoothState > 2) {
                    //状态0且当前状态大于2时忽略
                } else {
                    currentBluetoothState = state;
                    Log.e("MyBLEBluetoothStateChangeCallBack", "state:" + state);
                    if (mainView != null) {
                        mainView.onBlueToothStateChange();
                    }
                }
            }
        });
    }

    public void bluetoothStateClick() {
        if (currentBluetoothState == 0) {
            myBluetoothEngine.startLeScan();
        } else if (currentBluetoothState == 1) {
            myBluetoothEngine.stopLeScan();
        } else if (currentBluetoothState == 6) {
            myBluetoothEngine.disconnect();
        } else if (currentBluetoothState == 3) {
            myBluetoothEngine.connectGatt();
        } else if (currentBluetoothState == 9) {
            myBluetoothEngine.disconnect();
        } else if (currentBluetoothState == 10) {
            myBluetoothEngine.disconnect();
        } else if (currentBluetoothState == 12) {
            myBluetoothEngine.discoverServices();
        } else if (currentBluetoothState == 11) {
            myBluetoothEngine.disconnect();
        } else if (currentBluetoothState == 13) {
            myBluetoothEngine.disconnect();
        } else if (currentBluetoothState == 14) {
            myBluetoothEngine.startLeScan();
        }
    }

    public void bluetoothStateLongClick() {
        if (currentBluetoothState == 3) {
            myBluetoothEngine.startLeScan();
        } else if (currentBluetoothState == 12) {
            myBluetoothEngine.disconnect();
        }
    }

    public void onBluetoothConnected() {
        myBluetoothEngine.autoStartLeScan();
        if (mainView != null) {
            mainView.onBluetoothConnected();
        }
        checkIpttAudio();
    }

    public void onBluetoothDisConnected() {
        checkIpttAudio();
        Log.i(TAG, "onBluetoothDisConnected");
        onBlueToothStateChange(14);
        // The LE scan is stopped only in state 1. The device list is emptied in every case, so it
        // must be repopulated after reconnecting.
        if (this.currentBluetoothState == 1) {
            this.myBluetoothEngine.stopLeScan();
        }
        MyBluetoothBLEManager.getBluetoothDevices().clear();
        if (mainView != null) {
            mainView.onBluetoothDisConnected();
        }
        BluetoothUtil.stopBluetoothSco(this, true);
        BluetoothLocationManager.getInstance(this).onBluetoothDisConnected();
    }

    public MyBluetoothBLEManager getBluetoothEngine() {
        return myBluetoothEngine;
    }


    public int getCurrentBluetoothState() {
        return currentBluetoothState;
    }


    /**
     * Always false when the preference is off or for the excluded versions. Otherwise any one of
     * the two privileges or Config.SupportCar is enough.
     */
    public boolean needLocation() {
        boolean enableLocation = AndroidUtil.loadSharedPreferences(this, Constant.EnableLocation, Constant.getDefaultEnableLocation()).booleanValue();
        if (!Config.isUAVVersion() && !Config.IsVersionType(Config.VERSION_YAESU) && enableLocation) {
            boolean hasLocationPrivilege = hasLastPrivilege(2048);
            Log.i(TAG, "needLocation:hasLocationPrivilege:" + hasLocationPrivilege);
            boolean hasChickInPrivilege = hasPrivilege(PocConstant.Privilege_ChickIn);
            Log.i(TAG, "needLocation:hasChickInPrivilege:" + hasChickInPrivilege);
            return hasLocationPrivilege || hasChickInPrivilege || Config.SupportCar;
        }
        return false;
    }

    public void onReceiveLocation(Location location) {
        myLocationManager.onReceiveLocation(location);
    }

    public void onVolumeChange(boolean force) {
        Log.i(TAG, "onVolumeChange:needHandleVolumeChange:" + needHandleVolumeChange);
        if (!needHandleVolumeChange) {
            return;
        }
        AudioManager audioManager = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
        int streamVolume = audioManager.getStreamVolume(Config.getDefaultStreamType());
        Log.i(TAG, "onVolumeChange:lastVolumeLevel:" + lastVolumeLevel + ":" + streamVolume + ":" + Config.getDefaultStreamType());
        // With force, the level is announced even when unchanged, and lastVolumeLevel is left as
        // it was.
        if (!force) {
            if (lastVolumeLevel == streamVolume) {
                return;
            }
            this.lastVolumeLevel = streamVolume;
        }
        // This runs before the 5-second guard, so the headphone volume is stored even while
        // announcements are suppressed.
        if (AndroidUtil.isWiredHeadsetOn(this)) {
            AndroidUtil.saveSharedPreferences(this, "LastHeadphonevolume", streamVolume);
        }
        // Changes within 5000 ms of registeDynamicBroadcastReceiverTime are dropped, with no
        // announcement and no mainView callback. lastVolumeLevel and the saved headphone volume
        // are still updated above.
        if (System.currentTimeMillis() - registeDynamicBroadcastReceiverTime < 5000) {
            return;
        }
        // On one device model, with SCO on and the mode at 0 (AudioManager.MODE_NORMAL), the
        // stream is reset to 10 and nothing is announced.
        if (Build.MODEL.equals("X100") && audioManager.isBluetoothScoOn() && audioManager.getMode() == AudioManager.MODE_NORMAL) {
            AndroidUtil.SetStreamVolume(Config.getDefaultStreamType(), 10, 0);
            return;
        }
        Log.i(TAG, "onVolumeChange:Volume:" + streamVolume);
        if (Config.enableVoiceVolume()) {
            if (Build.MODEL.equals("GP-569")) {
                // Integer halving on one model, so a level of 15 is spoken as 7.
                streamVolume /= 2;
            }
            String string = getString(R.string.Volume) + " " + streamVolume;
            if (AndroidUtil.IsZhLanguage(Self)) {
                string = string + getString(R.string.Level);
            }
            // Removing the pending callback before posting a new one debounces announcements: if
            // the volume changes three times within 500 ms, only the last level is spoken.
            this.handler.removeCallbacks(voiceVolumeCallBack);
            voiceVolumeCallBack = new VoiceVolumeCallBack(string);
            this.handler.postDelayed(voiceVolumeCallBack, 500);
        } else if (Build.MODEL.equals("et922_lwctg_bsp1g") || Build.MODEL.equals("DQSD-F1P")) {
            this.soundPlayManager.playRaw(SoundNormal.getVoiceId(3), force);
        } else if (Build.MODEL.equals("SDJW-F2S")) {
            this.soundPlayManager.playRaw(SoundNormal.getVoiceId(8), force);
        }
        if (mainView != null) {
            mainView.onVolumeChange();
        }
    }

    public MainView getMainView() {
        return mainView;
    }




    /**
     * Falls back to the localized Unknown string. break leaves only the inner loop, so if the id
     * appears in several groups, the name from the last of them is returned.
     */
    public String getUserName(long userId) {
        String unknown = getString(R.string.Unknown);
        Log.i("getUserName", "userId:" + userId);
        int groupCount = GroupCount();
        Log.i("getUserName", "groupCount:" + groupCount);
        for (int i = 0; i < groupCount; i++) {
            int userCount = getGroupUserCount(i);
            Log.i("getUserName", "userCount:" + userCount);
            for (int j = 0; j < userCount; j++) {
                long id = getGroupUserId(i, j);
                Log.i("getUserName", "id:" + id);
                if (id == userId) {
                    unknown = getGroupUserName(i, j);
                    break;
                }
            }
        }
        Log.i("getUserName", unknown);
        return unknown;
    }

    public void showSpeakerView(String name) {
        if (Build.MODEL.equals("P14-EM30")) {
            return;
        }
        floatWindowManager.showSpeakerView(name, true);
    }

    public void sendException(Exception exc) {
        this.appAction.sendException(AndroidUtil.getDeviceInfo(this) + CommonUtil.getStackTrace(exc));
    }

    public void onScreenOff() {
        if (mainView != null) {
            mainView.onScreenOff();
        }
        this.lastScreenOffTime = System.currentTimeMillis();
    }

    public long getLastScreenOffTime() {
        return lastScreenOffTime;
    }

    public void onScreenOn() {
        // Nothing is broadcast when no one is speaking. Red means this user is the only speaker;
        // green covers every other case.
        if (speakerIds.size() > 0) {
            if (speakerIds.contains(getId()) && speakerIds.size() == 1) {
                AndroidUtil.sendBroadcast(this, "com.intent.redled.on");
            } else {
                AndroidUtil.sendBroadcast(this, "com.intent.greenled.on");
            }
        }
        this.lastScreenOnTime = System.currentTimeMillis();
        if (mainView != null) {
            mainView.onScreenOn();
        }
    }

    public long getLastScreenOnTime() {
        return lastScreenOnTime;
    }

    public String[] getShowUserNames() {
        // Indexes match UserList one to one, so an index from getShowUserItemIdx selects the same
        // entry here. Custom names take precedence over server names.
        String[] names = new String[UserList.size()];
        for (int i = 0; i < UserList.size(); i++) {
            User user = UserList.get(i);
            if (getCustomNames().containsKey(user.getId())) {
                names[i] = getCustomNames().get(user.getId());
            } else {
                names[i] = user.getName();
            }
        }
        return names;
    }

    public String[] getActiveGroupOnlineUserNames() {
        // Returns null, not an empty array, when nobody is online, so callers must check for null.
        if (ActiveGroupOnlineUserNames.size() > 0) {
            return CommonUtil.ArrayListToArrayWithString(ActiveGroupOnlineUserNames);
        }
        return null;
    }

    public ArrayList<Long> getActiveGroupOnlineUserIds() {
        return ActiveGroupOnlineUserIds;
    }

    /**
     * The names and ids lists are replaced on each call. A user counts as online when its status
     * is anything other than 1.
     */
    public ArrayList<User> getActiveGroupOnlineUsers() {
        ArrayList<User> onlineUsers = new ArrayList<>();
        this.ActiveGroupOnlineUserNames = new ArrayList<>();
        this.ActiveGroupOnlineUserIds = new ArrayList<>();
        int activeGroupIdx = getActiveGroupIdx();
        int groupUserCount = getGroupUserCount(activeGroupIdx);
        // 4294967295L: no active group; 4294967294L: the other reserved group id
        if (GetActiveGroupId() == 4294967295L || GetActiveGroupId() == 4294967294L || groupUserCount == 0) {
            return onlineUsers;
        }
        for (User user : getGroupUsers(activeGroupIdx)) {
            if (user.getStatus() != 1) {
                onlineUsers.add(user);
                this.ActiveGroupOnlineUserNames.add(user.getName());
                this.ActiveGroupOnlineUserIds.add(user.getId());
            }
        }
        return onlineUsers;
    }




    /**
     * Returns the last matching index, or -1 when the id is absent.
     */
    public int getShowUserItemIdx(long userId) {
        int index = -1;
        for (int i = 0; i < UserList.size(); i++) {
            if (UserList.get(i).getId() == userId) {
                index = i;
            }
        }
        return index;
    }

    public boolean isFirstHasWindowFocusAndService() {
        return firstHasWindowFocusAndService;
    }

    public void setFirstHasWindowFocusAndService(boolean firstHasWindowFocusAndService) {
        this.firstHasWindowFocusAndService = firstHasWindowFocusAndService;
    }

    /**
     * Builds a new User from the first matching group entry, so later changes to it do not reach
     * the engine. Returns null when no group contains the id.
     */
    public User getUser(long userId) {
        int groupCount = pocEngine.GroupCountByProxy();
        for (int i = 0; i < groupCount; i++) {
            int groupUserCount = pocEngine.GroupUserCount(i);
            for (int j = 0; j < groupUserCount; j++) {
                if (pocEngine.GetGroupUserId(i, j) == userId) {
                    User user = new User();
                    user.setStatus(pocEngine.GetGroupUserStatus(i, j));
                    user.setId(userId);
                    user.setName(pocEngine.GetGroupUserName(i, j));
                    return user;
                }
            }
        }
        return null;
    }

    public void PlayData(byte[] data, boolean interrupt, boolean audioRecord) {
        PlayData(data, interrupt, audioRecord, "MessageVoice");
    }

    public void PlayData(byte[] data, boolean interrupt, boolean audioRecord, String flag) {
        // A null buffer is ignored. With interrupt, the queue is cleared first, so this clip plays
        // next.
        if (data == null) {
            return;
        }
        Log.e("PlayData", data.length + "");
        Log.e("interrupt", interrupt + "");
        if (data != null) {
            if (interrupt) {
                audioPlayManager.clearAndStop("PlayData");
            }
            audioPlayManager.addPlayData(new Voice(data, audioRecord, flag));
        }
    }

    public void playEncodedData(byte[] data, int index, boolean isLongVoice, String flag) {
        playEncodedData(data, index, true, isLongVoice, true, flag);
    }

    public void playEncodedData(byte[] data, int index, boolean autoPlay, boolean isLongVoice, boolean interrupt, String flag) {
        if (data != null) {
            // Default is true through the shorter overload, so a new message normally cuts off
            // whatever is playing and empties the queue.
            if (interrupt) {
                audioPlayManager.clearAndStop("playEncodedData");
            }
            // The text after the colon must parse as a long. "OrderId:" with nothing after it
            // throws. For ids of 0 or more, a spoken prompt is queued first. The prompt's own flag
            // is "OrderId:-1", so it never triggers another prompt.
            if (flag != null && flag.startsWith("OrderId:") && Long.valueOf(flag.split(":")[1]).longValue() >= 0) {
                TTSSpeak("speed:0.4;content:\u4fe1\u606f;", false, false, true, "OrderId:-1");
            }
            audioPlayManager.addPlayData(new Voice(data, true, autoPlay, index, isLongVoice, flag));
        }
    }

    public void stopPlayMessageData() {
        Voice currentVoice = audioPlayManager.getCurrentVoice();
        if (currentVoice != null && currentVoice.isAudioRecord()) {
            audioPlayManager.clearAndStop("playEncodedData");
        }
    }

    public boolean stopPlayMessageData(long id) {
        Voice currentVoice = audioPlayManager.getCurrentVoice();
        // Stops only when the current voice is a recording whose flag equals the id written as
        // decimal text. Returns whether anything was stopped.
        if (currentVoice == null || !currentVoice.isAudioRecord() || !currentVoice.getFlag().equals(id + "")) {
            return false;
        }
        audioPlayManager.clearAndStop("playEncodedData");
        return true;
    }



    public void onLocaleChanged() {
        Log.i(TAG, "onLocaleChanged");
        PocStrings = getResources().getStringArray(R.array.PocString);
        if (mainView != null) {
            mainView.onLocaleChanged();
        }
        // The old instance is destroyed before it is replaced, so only one MyTTS exists after a
        // locale change.
        MyTTS myTTS = this.myTTS;
        if (myTTS != null) {
            myTTS.destroy();
        }
        this.myTTS = new MyTTS(this);

    }

    public void playPreviousVoice() {
        voicePlayManager.playPreviousVoice();
    }

    public void playPreviousVoiceInNumber(int number) {
        voicePlayManager.playPreviousVoiceInNumber(number);
    }

    public void playNextVoice() {
        voicePlayManager.playNextVoice();
    }

    public void playNextVoiceInNumber(int number) {
        voicePlayManager.playNextVoiceInNumber(number);
    }

    public void playLastVoice() {
        voicePlayManager.playLastVoice();
    }

    /**
     * Posted to the service's handler, so the work runs on the thread that created the service
     * rather than the caller's thread.
     */
    public void notifyInviteVideo(final long userId, final String userName, final int mode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "NotifyInviteVideo:mainView:" + mainView);
                if (!Config.canMonitorScreenOff()) {
                    AndroidUtil.startMainActivity(getApplicationContext(), getPackageName());
                }
                // Mode 21 starts an upload to the no-group id with mode 17, instead of showing the
                // normal invite.
                if (mode == 21) {
                    videoSessionManager.InviteVideo(4294967295L, getString(R.string.VideoUpload), 17, true);
                } else {
                    videoSessionManager.NotifyInviteVideo(userId, userName, mode);
                }
            }
        });
    }

    public void exitSingleMode() {
        Log.i("exitSingleMode", "isSingleMode:" + isSingleCallMode);
        enterGroupMode();
    }

    /**
     * Toggles group membership. Outside a group it re-enters lastGroupId only when that id is
     * positive, otherwise it does nothing. Inside a group it leaves.
     */
    public void EnterOrLeaveMarkGroup() {
        if (isNotInGroup()) {
            long groupId = lastGroupId;
            if (groupId > 0) {
                EnterGroup(groupId, false);
                return;
            }
            return;
        }
        LeaveGroup();
    }

    public long getLastGroupId() {
        return lastGroupId;
    }

    public boolean isNotInGroup() {
        return GetActiveGroupId() == 4294967295L;
    }

    public boolean isInGroup() {
        return GetActiveGroupId() != 4294967295L;
    }

    /**
     * Returns true when no group is active. Returns false while firstGroupId is still 0, since
     * there is nothing to compare against.
     */
    public boolean isInNotFirstGroup() {
        long activeGroupId = GetActiveGroupId();
        if (activeGroupId == 4294967295L) {
            return true;
        }
        long groupId = firstGroupId;
        if (groupId == 0) {
            return false;
        }
        return groupId != activeGroupId;
    }

    public void clearCheckedUserIds() {
        checkedUserIds.clear();
        if (mainView != null) {
            mainView.UpdateUserList();
        }
    }

    public boolean hasPrivilege(int privilege) {
        int userPrivilege = GetUserPrivilege();
        // One specific configured static IP always denies this single privilege, whatever the
        // user's bits are.
        if (Constant.getDefaultStaticIp() != null && Constant.getDefaultStaticIp().equals("192.168.99.99") && privilege == 131072) {
            return false;
        }
        return hasPrivilege(userPrivilege, privilege);
    }

    public boolean hasGroupUserPrivilege(int userPrivilege, int privilege) {
        // Any shared bit counts. A result with the sign bit set is negative, so the top bit is
        // never reported as granted.
        boolean has = (userPrivilege & privilege) > 0;
        return (Constant.getDefaultStaticIp() == null || !Constant.getDefaultStaticIp().equals("192.168.99.99") || privilege != 128) ? has : false;
    }

    public boolean hasPrivilege(int userPrivilege, int privilege) {
        boolean has = (userPrivilege & privilege) > 0;
        // For these version types this privilege is always reported false, regardless of the
        // user's bits.
        if (privilege == 16384 && (Config.VersionType == Config.VERSION_shks || Config.VersionType == Config.Version_Xinwh2 || Config.VersionType == Config.VERSION_lg || Config.VersionType == Config.VERSION_h6 || Config.VersionType == Config.VERSION_h3 || Config.VersionType == Config.VERSION_izafe)) {
            has = false;
        }
        if (privilege == 512 && Config.VersionType == Config.VERSION_lg) {
            has = false;
        }
        Log.e("hasPrivilege", privilege + ":" + has);
        return has;
    }

    public void setArea(int areaCode, String areaName) {
        writeAccountManager.setArea(areaCode, areaName);
    }

    public void setIP(String ip) {
        writeAccountManager.setIP(ip);
    }

    public boolean hasMonitorGroup(int groupIdx) {
        Log.i("hasMonitorGroup", groupIdx + ":" + GroupIsMonitor(groupIdx));
        return GroupIsMonitor(groupIdx) == 1;
    }

    public boolean hasMonitorGroup(long groupId) {
        return hasMonitorGroup(getGroupIdx(groupId));
    }

    /**
     * Requires state 2, which the failure prompt reports as logged in. Re-entering the active
     * group only announces that the user is already in it.
     */
    public void enterSelectedGroup(boolean forceEnter) {
        if (GetCurrentState() == OnLine) {
            if (isValidGroupId(selectGroupId)) {
                if (selectGroupId != GetActiveGroupId()) {
                    EnterGroup(selectGroupId, forceEnter);
                } else {
                    voiceAlreadyInTheGroup(true);
                }
            } else {
                voice(getString(R.string.PleaseSelectGroup));
            }
        } else {
            voice(getString(R.string.nowIsNotLogged), true);
        }
    }

    public long getSelectGroupId() {
        return selectGroupId;
    }

    public void setV2(String account, String password, String address, int type) {
        writeAccountManager.setV2(account, password, address, type);
    }

    public void saveDealerPassword(String account, String password, int type) {
        writeAccountManager.saveDealerPassword(account, password, type);
    }

    public void clearDealearPassword() {
        writeAccountManager.clearDealearPassword();
    }



    public void ReceiveUart(String data) {
        pocEngine.ReceiveUart(data);
    }

    public void showMicrophone() {
        floatWindowManager.showMicrophone();
    }

    public void removeMicrophone() {
        floatWindowManager.removeMicrophone();
    }

    public void minimizeVideoView() {
        floatWindowManager.minimizeNewVideoView();
    }

    public void maximizeVideoView() {
        floatWindowManager.maximizeVideoView();
    }

    public long getSelectedUserId() {
        return selectedUserId;
    }

    /**
     * Also refreshes the special view and notifies the device handler when one exists.
     */
    public void setSelectedUserId(long selectedUserId) {
        this.selectedUserId = selectedUserId;
        updateSpecialView(null);
        if (getDeviceHandler() != null) {
            getDeviceHandler().notifySelectUserId(selectedUserId);
        }
    }

    public void alert(String message) {
        if (mainView != null) {
            AndroidUtil.alert(mainView, null, message, getResources().getColor(R.color.info), null, null);
        }
    }

    public void updatePrivilege(long privilege) {
        // The argument is only logged. The saved value is read again from GetUserPrivilege(), and
        // the rest runs later on the handler.
        Log.e("UpdatePrivilege", privilege + "");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Stored before the checks below so that they use the current value.
                AndroidUtil.saveSharedPreferences(PocService.this, Constant.LastPrivilege, GetUserPrivilege());
                if (needLocation()) {
                    if (hasLastPrivilege(2048)) {
                        controlDeviceGps(true);
                    } else {
                        controlDeviceGps(false);
                    }
                    myLocationManager.postDelayRequestOnceLocationUpdates(1);
                } else {
                    controlDeviceGps(false);
                    myLocationManager.stopLocationUpdates();
                }
                if (hasLastPrivilege(262144)) {
                    Log.e("UpdatePrivilege", "hasIndoorLocationPrivilege:true");
                    BluetoothLocationManager.getInstance(PocService.this).startLocation();
                } else {
                    Log.e("UpdatePrivilege", "hasIndoorLocationPrivilege:false");
                    BluetoothLocationManager.getInstance(PocService.this).stopLocation();
                }
                if (hasPrivilege(PocConstant.Privilege_NoCall)) {
                    Log.e("UpdatePrivilege", "NoCall:true");
                } else {
                    Log.e("UpdatePrivilege", "NoCall:false");
                }
                if (mainView != null) {
                    mainView.UpdatePrivilege();
                }
                boolean booleanValue = AndroidUtil.loadSharedPreferences(PocService.this, Constant.HoldCpuWhenPatrol, Constant.getDefaultHoldCpuWhenPatrol()).booleanValue();
                // CPU release is blocked only when the patrol privilege and the hold-CPU
                // preference are both on.
                if (!hasPrivilege(PocConstant.Privilege_ChickIn) || !booleanValue) {
                    setCanReleaseCpu(true, Constant.CanReleaseCPUFlag_Patrol);
                } else {
                    setCanReleaseCpu(false, Constant.CanReleaseCPUFlag_Patrol);
                }

            }
        });
    }


    public void onNetworkConnectedChanged(boolean isConnected)
    {
        Log.e("onNetworkConnectedChanged", "isConnected:" + isConnected);
        boolean voiceNetworkStatusPrompt=(boolean) AndroidUtil.loadSharedPreferences(this,Constant.VoiceNetworkStatusPrompt, Constant.getDefaultNetworkStatusPrompt());

        if(android.os.Build.MODEL.equals("X100")||android.os.Build.MODEL.equals("F2-4")||android.os.Build.MODEL.equals("3288T")||Config.IsVersionType(Config.Version_SIGMA)||Config.IsVersionType(Config.VERSION_Chenyida_PR2)||Config.IsVersionType(Config.VERSION_qpatch))
        {
            voiceNetworkStatusPrompt=false;
        }
        if(!isConnected)
        {
            RTKLocationManager.getInstance(this).stopRTKreceive();
        }
        if(isConnected&&isConnected!= isNetWorkConnected&&!isReadyShutDown)
        {
            removeVoiceNetworkChangeCallback();

            if(voiceNetworkStatusPrompt&&needVoiceNetworkChange)
            {
                voice(getString(R.string.NetworkIsConnected), true,true,!Config.IsPeakPTTVersion());
                needVoiceNetworkChange=false;
            }
        }

        if(isConnected &&needDropLogin)
        {
            needDropLogin=false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    OnLogin(true);
                }
            },10000);
        }

        isNetWorkConnected=isConnected;
        updateSpecialView(null);
        if(isConnected&&isTaskRun)
        {
            if(Config.VersionType== Config.VERSION_kirisun_T60)
            {
                postStartUpLoginCallback(8000);
            }else {
                postStartUpLoginCallback(3000);
            }
        }else if(!isConnected && voiceNetworkStatusPrompt&&!isReadyShutDown)
        {
            postDelayedVoiceNetworkChange();
        }

        if(mainView!=null)
        {
            mainView.onNetworkConnectedChanged(isConnected);
        }

        updateLed();
    }

    public void postDelayedVoiceNetworkChange()
    {
        removeVoiceNetworkChangeCallback();

        voiceNetworkChangeCallback=new VoiceNetworkChangeCallback();
        handler.postDelayed(voiceNetworkChangeCallback,15000);
    }

    public void removeVoiceNetworkChangeCallback()
    {
        handler.removeCallbacks(voiceNetworkChangeCallback);
    }

    public boolean checkNetWork(boolean needMsg,int mode)
    {
        if(Config.IsRedPTTVersion())
        {
            return true;
        }
        boolean isNetWorkConnected= AndroidUtil.isNetWorkConnected(this);
        if(isNetWorkConnected)
        {
            Log.e("checkNetWork:","isNetWorkConnected:true");
            return true;
        }
        if(needMsg)
        {
            if(mode==1)
            {
                if(AndroidUtil.HasSimCard(this))
                {
                    voice(getString(R.string.NetworkNotAvailable), true);
                }else {
                    long time=System.currentTimeMillis()-startUpTime;
                    if(time<10*1000)
                    {
                        if(voiceInsertCardCallBack==null)
                        {
                            voiceInsertCardCallBack =new VoiceInsertCardCallBack();
                        }
                        handler.removeCallbacks(voiceInsertCardCallBack);
                        handler.postDelayed(voiceInsertCardCallBack,time);
                    }else {
                        if(!AndroidUtil.isNetWorkConnected(this))
                        {
                            voice(PocService.this.getString(R.string.PleaseInsertCard),true);
                        }
                    }
                }
            }else
            {
                voice(getString(R.string.NetworkNotAvailable), true);
            }

        }
        Log.e("checkNetWork:","isNetWorkConnected:false");
        return false;
    }

    public boolean checkNetWork(boolean needMsg)
    {
        return checkNetWork(needMsg,2);
    }

    public void showAccount()
    {
        AndroidUtil.ScreenOn(this);
        String account=AndroidUtil.loadSharedPreferences(this,"Account", getString(R.string.Empty));
        alert(getString(R.string.CurrentAccount)+":"+account);
        voice(getString(R.string.CurrentAccount)+":"+AndroidUtil.getZhName(Self,account), true);

        AndroidUtil.startMainActivity(getApplicationContext(),getPackageName());

    }

    public void showArea()
    {
        int loginMode=(int)AndroidUtil.loadSharedPreferences(this,"LoginMode",1);
        int countryIndex=getCountryIndex(this);
        if(loginMode==1)
        {
            String countryNames[]=getCountryNames(this);
            String countryUrls[]=getCountryUrls(this);
            String areaName=countryNames[countryIndex];
            String areaIp=countryUrls[countryIndex];
            alert(areaName+":"+areaIp);
            voice(areaName+":"+areaIp, true);
        }else
        {
            String ip=null;
            if(countryIndex== CountryMap.getCountry().getCustom1())
            {
                ip=(String)AndroidUtil.loadSharedPreferences(this,"Ip1",null);
            }else if(countryIndex== CountryMap.getCountry().getCustom2())
            {
                ip=(String)AndroidUtil.loadSharedPreferences(this,"Ip2",null);
            }else if(countryIndex== CountryMap.getCountry().getCustom3())
            {
                ip=(String)AndroidUtil.loadSharedPreferences(this,"Ip3",null);
            }
            alert("IP" + ":" + ip);
            voice(("IP" + ":" + ip), true);
        }

        AndroidUtil.startMainActivity(getApplicationContext(),getPackageName());
    }

    public void setLoginUrl()
    {
        String ip=GetIp();
        if(ip!=null&&!ip.equals("0.0.0.0"))
        {
            LoginUrl=ip;
        }else {
            LoginUrl=GetUrl();
        }
    }

    private boolean needKeepSco()
    {
        if(ToneManager.getInstance(this).isPlayingTone()||soundPlayManager.isSoundPlaying())
        {
            Log.i(TAG,"needKeepSco:Tonetrue");
            return true;
        }

        if(AudioRecordManager.IsRecording()||PocPlayManager.getInstance(this).isPlaying()||AudioPlayManager.getInstance(this).isPlaying())
        {
            Log.i(TAG,"needKeepSco:Playtrue");
            return true;
        }

        Log.i(TAG,"needKeepSco:false");
        return false;

    }

    private void execUseNetwork()
    {
        if(needUploadBattery)
        {
            needUploadBattery =false;
            UploadBattery();
        }
        if(needUploadSignalStrength&&!android.os.Build.MODEL.equals("P8700")&&!Config.isVPModel())
        {
            needUploadSignalStrength =false;
            UploadSignalStrength();
        }
        if(Config.CanRefreshChat())
        {
            RefreshChat();
        }

    }

    public void execTimedTask(boolean needGetLocation)
    {
        Log.e(TAG,"execTimedTask");
        Log.e(TAG,"execTimedTask:isOnLine:"+isOnLine());
        if(isOnLine())
        {
            boolean savePowerEnable=(boolean)AndroidUtil.loadSharedPreferences(this,"SavePower",Constant.getDefaultSavePower());
            Log.e(TAG,"execTimedTask:SavePower:"+savePowerEnable);
            if(savePowerEnable)
            {
                long sendCmdInterval=System.currentTimeMillis()-lastSendCmdTime;
                long onlineInterval =System.currentTimeMillis()-lastOnlineTime;
                Log.e(TAG,"execTimedTask:sendCmdInterval:"+sendCmdInterval);
                Log.e(TAG,"execTimedTask:onlineInterval:"+ onlineInterval);



                if(needGetLocation&&onlineInterval>=(getHeartTime()*1000)||sendCmdInterval>=(getHeartTime()*1000))
                {
                    Log.e(TAG,"execTimedTask:sendCmd");

                    if(!Config.EnableSleep(this))
                    {
                        setCanReleaseCpu(false, Constant.CanReleaseCPUFlag_SendHeart);
                        pocEngine.SendCmd();
                    }

                    lastSendCmdTime=System.currentTimeMillis();

                    SrsPublisher.getInstance(this).notifyOnline();
                    ChatManager.getInstance(this).resetLastSendHeartTime();
                }else
                {
                    Log.e(TAG,"execTimedTask:sendCmd:time error");
                    if(android.os.Build.MODEL.equals("P8700")&&!AndroidUtil.isScreenOn(this)&&Config.EnableSleep(this))
                    {
                        AndroidUtil.releaseCPU();
                    }
                }
            }else
            {
                SrsPublisher.getInstance(this).notifyOnline();
            }

            Log.e(TAG,"execTimedTask:needUploadBattery:"+ needUploadBattery);
            long intervals=System.currentTimeMillis()-lastUploadInfoTime;
            if(intervals>=60*1000)
            {
                lastUploadInfoTime=System.currentTimeMillis();
                execUseNetwork();
            }

            if(hasPrivilege(PocConstant.Privilege_ViewPosition)&& AndroidUtil.isScreenOn(this))
            {
                long getUserLocationInterval=System.currentTimeMillis()-lastGetUserLocationTime;
                Log.e(TAG,"execTimedTask:getUserLocationInterval:"+getUserLocationInterval);
                int interval=pocEngine.GetGpsInterval();
                if(mainView!=null&&mainView.isShowingMap())
                {//更新的比较频繁点
                    if(interval<30)
                    {
                        interval=30;
                    }
                }else
                {
                    if(interval<60)
                    {
                        interval=60;
                    }
                }
                if(getUserLocationInterval>interval*1000&&mainView!=null)
                {
                    Log.e(TAG,"execTimedTask:getUserLocation");
                    mainView.checkShowUsersPosition();
                }
            }
            if (Config.IsVersionType(Config.VERSION_BlueTooth_Custom))
            {
                EnterGroupByRssiManager.getInstance(this).startScanMaxRssiDevice();
            } else if (Config.IsVersionType(Config.Version_TaskReminder))
            {
                TaskHandleManager.getInstance(this).checkTaskList();
            }

            if(Config.needReadSMS())
            ReadSMSManager.getInstance(this).readPhoneSMS();

            myLocationManager.checkRequestLocation();

            StepManager.getInstance(this).uploadStepCountTimed(false);
        }

        if(BluetoothUtil.getConnecteDeviceName().startsWith("WW_TB103_")&&!needKeepSco()) {
            BluetoothUtil.stopBluetoothSco(this);
        }

        if(Config.isUnionHelmetDevice())
        {
            uvcCameraManager.requestPermission();
        }

        if(gpsSerialPortManager!=null)
        {
            long readSerialPortInterval=System.currentTimeMillis()-gpsSerialPortManager.getLastReadTime();
            Log.e(TAG,"execTimedTask:readSerialPortInterval:"+readSerialPortInterval);
            if(readSerialPortInterval >=GetGpsInterval()*1000)
            {
                gpsSerialPortManager.readSerialPort();
            }
        }
        if(gpsSerialPortManager==null||!gpsSerialPortManager.isValid())
        {
            Log.e(TAG,"execTimedTask:needSendLocation:"+needSendLocation);
            if(needSendLocation)
            {
                Log.e(TAG,"execTimedTask:realSetGps");
                realSetGps(lastLat,lastLng,iBearing,iSpeed,iAltitude);
                needSendLocation=false;
            }else
            {
                myLocationManager.postDelayRequestOnceLocationUpdates(0);
            }
        }

        if(Config.isSHX6900Devices()||android.os.Build.MODEL.equals("N33"))
        {
            updateStandbyDisplay();
        }


        if(lastBatteryStatus!=BatteryManager.BATTERY_STATUS_CHARGING)
        {
            checkLowBattery();
        }


        if(Config.EnableSetMonitorTime()&&hasPrivilege(4194304))
        {
            if(speakerIds.size()>0)
            {
                for (long speakerId:speakerIds) {
                    AndroidUtil.saveSharedPreferences(Self,Constant.UserLastSpeakTime+"-"+speakerId,System.currentTimeMillis());
                }
            }
            getUserMonitorTimeManager().monitorTimeNotSpeak();
        }
        if(Config.IsRedPTTVersion())
        {
            String hourTime = dateFormat1.format(System.currentTimeMillis());
            try {
                int hourTimeNum =Integer.parseInt(hourTime);
                if(hourTimeNum<2)
                {
                    todayTrafficUse=getTrafficUse();
                }
                Log.i(TAG,"hourTime:"+hourTimeNum);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(android.os.Build.MODEL.equals("G1B"))
        {
            checkDeviceAutoScreenOff();
        }
    }

    public void setLastGetUserLocationTime()
    {
        long now=System.currentTimeMillis();
        Log.e(TAG,"setLastGetUserLocationTime:"+now);
        lastGetUserLocationTime=now;
    }

    public long getLastGetUserLocationTime()
    {
        return lastGetUserLocationTime;
    }

    public boolean isValidGroupId(long groupId)
    {
        int length=GroupCount();
        if(length>1)
        {
            for (int j=1;j<length;j++) {// 遍历所有组
                long Id=GetGroupId(j);
                if(Id==groupId)
                {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isCurrentGroupOnlineUserId(long userId)
    {
        int currentGroupIdx=getActiveGroupIdx();
        int userCount=getGroupUserCount(currentGroupIdx);

        for (int index=0;index<userCount;index++)
        {
            int state=getGroupUserStatus(currentGroupIdx,index);
            if(getGroupUserId(currentGroupIdx,index)==userId&&state!=1)
            {
                return true;
            }
        }
        return false;
    }

    public void setCurrentPage(int page)
    {
        AndroidUtil.startMainActivity(getApplicationContext(),getPackageName());
        if(mainView!=null)
        {
            mainView.setCurrentPage(page);
        }
    }


    public void pushCard(String data,int time) {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (mainView != null) {
                    mainView.pushCard(data, time);
                }
            }
        });
    }

    public void handlePushCard(String data,int time) {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (mainView != null) {
                    mainView.handlePushCard(data, time);
                }
            }
        });
    }

    public void compressAndSendPicture(File file, long groupId, int userId, boolean isGroup, String desc)
    {
        if(hasPrivilege(134217728))
        {
            AndroidUtil.showToast(this,getString(R.string.noPrivilege));
            return;
        }

        messageManager.compressAndSendPicture(file,groupId, userId, isGroup, desc);
    }

    public void SendPhotoGroup(long taskId,File file, long groupId, String description )
    {
        messageManager.SendPhotoGroup(taskId,file, groupId, description);
    }

    public void SendPhotoUser(long taskId,File file,long userId,String description  )
    {
        messageManager.SendPhotoUser(taskId,file, userId, description);
    }

    public void notifyUnAcceptPhoto(String name,String filename)
    {
        if(!hasPrivilege(134217728))
        {
            messageManager.NotifyUnAcceptPhoto(name, filename);
        }
    }

    public void retrySendPhoto(int id)
    {
        messageManager.retrySendFile(id);
    }

    public void setVoiceBroadcastByBroadcast(final Intent intent)
    {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i("settingByBroadcast",intent.toString());
                    if(intent.hasExtra("voiceBroadcast"))
                    {
                        AndroidUtil.saveSharedPreferences(PocService.this,"VoiceBroadcast",intent.getBooleanExtra("voiceBroadcast",false));
                    }
                }catch (Exception ex)
                {
                    Log.e("settingByBroadcast",ex.getMessage());
                }
            }
            }

        );
    }

    public void getInfoByBroadcast(final Intent intentData)
    {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i("getInfoByBroadcast",intentData.toString());
                    Intent intent=new Intent("com.jaltatix.shareinfo");
                    if(intentData.hasExtra("voiceBroadcast"))
                    {
                        intent.putExtra("voiceBroadcast",(boolean)AndroidUtil.loadSharedPreferences(PocService.this,"VoiceBroadcast",Boolean.valueOf(Constant.getDefaultVoiceBroadcast())));
                    }
                    if(intentData.hasExtra("userName"))
                    {
                        intent.putExtra("userName",PocService.this.GetSelfName());
                    }
                    if(intentData.hasExtra("account"))
                    {
                        intent.putExtra("account",PocService.this.GetAccount());
                    }
                    if(intentData.hasExtra("password"))
                    {
                        String password=AndroidUtil.loadSharedPreferences(PocService.this,"Password","");
                        if(password.length()!=40)
                        {
                            password=AndroidUtil.getSha1(password);
                        }
                        intent.putExtra("password",password);
                    }
                    if(intentData.hasExtra("dealerPassword"))
                    {
                        String password=PocService.this.getDealearPassword();
                        intent.putExtra("dealerPassword",password!=null?password:"");
                    }
                    if(intentData.hasExtra("group"))
                    {
                        intent.putExtra("group",PocService.this.GetActiveGroupName());
                    }
                    if(intentData.hasExtra("status"))
                    {
                        intent.putExtra("status",PocService.this.GetCurrentState());
                    }


                    PocService.this.sendBroadcast(intent);
                }catch (Exception ex)
                {
                    Log.e("getInfoByBroadcast",ex.getMessage());
                }
                }
            }
        );
    }

    public String getDealearPassword()
    {
        String result=CommonUtil.readFileContent(Config.getLocalDealearPasswordFilePath(this));
        if(result==null||result.isEmpty())
        {
            String globalDealerPassword= AndroidUtil.getGlobalValue(this,"zzd_dealerPassword");
            Log.i(TAG,"globalDealerPassword:"+(globalDealerPassword!=null&&!globalDealerPassword.isEmpty()));
            if(globalDealerPassword!=null&&!globalDealerPassword.isEmpty())
            {
                CommonUtil.writeFileContent(Config.getLocalDealearPasswordFilePath(this),globalDealerPassword);
                result=globalDealerPassword;
            }
        }

        return result;
    }

    public String getLastVoiceText()
    {
        return lastVoiceText;
    }

    public void handlePCMData(byte[] pcm)
    {
        if(audioSaveManager.isSaving())
        {
            audioSaveManager.handlePCMData(pcm);
        }
        if(patrolAudioSaveManager.isSaving())
        {
            patrolAudioSaveManager.handlePCMData(pcm);
        }
        if(mainView!=null&&mainView.getCarViewManager().isRecording())
        {
            mainView.getCarViewManager().handlePCMData(pcm);
        }
        pocRecordManager.handlePCMData(pcm);
    }


    public boolean canReleaseCpu()
    {
        if(Config.isYiLianVersion())
        {
            return false;
        }
        if(Config.EnableSleep(this))
        {
            return CanReleaseCpu;
        }
        return false;
    }

    public void setCanReleaseCpu(boolean canRelease,String flag)
    {
        if(canRelease)
        {
            Log.i(TAG, "setCanReleaseCpu:" + "remove:" + flag);
            canSleepFlagArrayList.remove(flag);
            Log.el("setCanReleaseCpu",canSleepFlagArrayList);
            if(canSleepFlagArrayList.size()==0)
            {
                CanReleaseCpu = true;
            }
        }else
        {
            Log.i(TAG, "setCanReleaseCpu:"+"add:"+flag);
            AndroidUtil.keepCPU(getApplicationContext());
            CanReleaseCpu = false;
            if(!canSleepFlagArrayList.contains(flag))
            {
                canSleepFlagArrayList.add(flag);
                Log.el("setCanReleaseCpu",canSleepFlagArrayList);
            }
        }
        Log.i(TAG, "setCanReleaseCpu:" +CanReleaseCpu);
    }

    public void playVoice(int toneId) {
        playVoice(toneId,false);
    }

    /**
     * voiceType 0 and 2 are start prompts and 1 and 3 are end prompts. Nextel builds read separate
     * send (0, 1) and receive (2, 3) settings. Any other value is passed straight to
     * soundPlayManager as a sound id. Nothing plays while a phone call is ringing or active.
     */
    public void playVoice(int voiceType, boolean isTempSpeaker) {
        try {
            Log.e(TAG, "PTT:判断是否正在通话");
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            int callState = manager.getCallState();
            if (callState != TelephonyManager.CALL_STATE_IDLE) {
                return;
            }
        } catch (Exception e) {
            Log.i(TAG, "TelephonyManager:" + e.getMessage());
        }
        Log.i(TAG, "playVoice:" + voiceType + ":" + isErrorStartPTT);
        // Type 15 marks a failed PTT start. The flag blocks the next end prompt (types 1 and 3)
        // until a start prompt (0 or 2) clears it. Type 15 itself still reaches the final branch
        // and plays sound 15.
        if (voiceType == 15) {
            isErrorStartPTT = true;
        }
        // Version 603 returns only when the DMR manager allows neither POC playback nor recording.
        // Either one allowed is enough to continue.
        if (Config.IsVersionType(Config.VERSION_BK2000)) {
            if (!BK2000DMRManager.getInstance(PocService.this).isCanPOCPlay()) {
                if (!BK2000DMRManager.getInstance(PocService.this).isCanPOCRecord()) {
                    return;
                }
            }
        } else if (Config.isT910AndDirectPTT() && (voiceType == 2 || voiceType == 3)) {
            return;
        }
        // With the PTT flag set and no Bluetooth headset, all start and end prompts are dropped,
        // but other sound types still play. This check runs after type 15 has set its flag.
        if (AudioRecordManager.getInstance(this).hasPTTFlag() && !BluetoothUtil.isBluetoothConnected(this)) {
            if (voiceType == 0 || voiceType == 2 || voiceType == 1 || voiceType == 3) {
                return;
            }
        }
        if (voiceType == 0 || voiceType == 2) {
            isErrorStartPTT = false;
            if (Config.isTDPTTVersion() && voiceType == 0) {
                if (AndroidUtil.loadSharedPreferences(this, Constant.PTTVibrations, false)) {
                    //震动
                    AndroidUtil.VibratorOnce(PocService.this, 100);
                }
            }
            Boolean speechPromptingStart = AndroidUtil.loadSharedPreferences(PocService.this,
                    "SpeechPromptingStart", Constant.getDefaultSpeechPromptingStart());
            // The system property only overrides the user setting on version 588. Any value other
            // than "0" or "1" leaves the preference in force.
            String tone = AndroidUtil.getProperties("persist.sys.public.tone", "0");
            if (Config.IsVersionType(Config.VERSION_T570)) {
                if (tone.equals("0")) {
                    speechPromptingStart = false;
                } else if (tone.equals("1")) {
                    speechPromptingStart = true;
                }
            }
            if (speechPromptingStart && !Config.notNeedPrompt()) {
                //开启开始讲话语音提示
                if (Config.IsVersionType(Config.VERSION_PocD32) && voiceType == 0) {
                    AndroidUtil.VibratorOnce(PocService.this, 100);
                    return;
                } else if (Config.isJyZfyX6()) {
                    //改为震动反馈
                    AndroidUtil.VibratorOnce(PocService.this, 100);
                    return;
                } else if (Config.VersionType == Config.VERSION_Undercover) {
                    //特殊版本  只需要开始提示语
                    if (voiceType == 0) {
                        soundPlayManager.playRaw(AndroidUtil.getRawResourceId("begin_undercover"), isTempSpeaker);
                    }
                    return;
                }
                // Runs before every audible start prompt. It is skipped on the vibrate and 370
                // paths, which return earlier.
                Log.e(TAG, "PTT:playMuteVoice");
                playMuteVoice();
                Log.e(TAG, "PTT:开始讲话音效");
                int messageType = 0;
                // Only Nextel builds tell send from receive. All others use StartSendPrompt for
                // both start types.
                if (Config.isNextelVersion()) {
                    if (voiceType == 0) {
                        messageType = AndroidUtil.loadSharedPreferences(PocService.this, "StartSendPrompt", Constant.getDefaultStartSendPrompt());
                    } else if (voiceType == 2) {
                        messageType = AndroidUtil.loadSharedPreferences(PocService.this, "StartReceivePrompt", Constant.getDefaultStartReceivePrompt());
                    }
                } else {
                    messageType = AndroidUtil.loadSharedPreferences(PocService.this, "StartSendPrompt", Constant.getDefaultStartSendPrompt());
                }
                // A stored prompt of 0 means no voice prompt. While Bluetooth is connected it is
                // forced to 9, which selects voice index 8 below (9 - 1), so a headset user still
                // hears a cue. Version 465 plays its own sound and returns instead.
                if (messageType == 0 && BluetoothUtil.isBluetoothConnected(PocService.this)) { //无提示音
                    if (Config.IsVersionType(Config.VERSION_zfy_JYG7)) {
                        soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus2"), isTempSpeaker);
                        return;
                    }
                    messageType = 9;
                }
                // Version 513 indexes its table with the raw messageType, 0 included. Every other
                // table is indexed with messageType - 1, so a stored 1 selects entry 0.
                if (Config.IsVersionType(Config.Version_CommzPTTPro)) {
                    soundPlayManager.playRaw(SoundCppro.getVoiceId(messageType), isTempSpeaker);
                } else {
                    Log.e(TAG, "PTT:play begin");
                    //开始讲话提示语。
                    if (messageType > 0) {
                        if (Config.VersionType == Config.Version_yl_huarun) {
                            soundPlayManager.playRaw(SoundHuarun.getVoiceId(messageType - 1), isTempSpeaker);
                        } else if (Config.VersionType == Config.Version_sw) {
                            soundPlayManager.playRaw(SoundSw.getBeginVoiceId(messageType - 1), isTempSpeaker);
                        } else if (Config.VersionType == Config.VERSION_zcy) {
                            soundPlayManager.playRaw(SoundZCY.getVoiceId(messageType - 1), isTempSpeaker);
                        } else if (Config.IsVersionType(Config.VERSION_Custom_prompt)) {
                            soundPlayManager.playRaw(SoundQu.getVoiceId(messageType - 1), isTempSpeaker);
                        } else {
                            soundPlayManager.playRaw(SoundNormal.getVoiceId(messageType - 1), isTempSpeaker);
                        }
                    } else {
                        if (Config.VersionType == Config.VERSION_Rongqia) {
                            soundPlayManager.play(7, isTempSpeaker);
                        } else if (Config.VersionType == Config.Version_FixedAccount) {
                            soundPlayManager.play(10, isTempSpeaker);
                        } else if (Config.VersionType == Config.VERSION_ghl) {
                            soundPlayManager.play(29, isTempSpeaker);
                        } else if (Config.VersionType == Config.VERSION_diga || Config.VersionType == Config.VERSION_diga_nomap || Config.VersionType == Config.VERSION_Diga_TalkGov) {
                            soundPlayManager.play(16, isTempSpeaker);
                        } else if (Config.VersionType == Config.Version_JTSD) {
                            // Version 31 uses a short tone for send start and a long one for
                            // receive start. The end branch reverses this.
                            if (voiceType == 0) {
                                toneManager.playShortTone(87, isTempSpeaker);
                            } else {
                                toneManager.playLongTone(87, isTempSpeaker);
                            }
                        } else if (Config.IsRedPTTVersion()) {
                            if (voiceType == 0) {
                                soundPlayManager.play(12, 0, Config.getSoundPoolVolume(PocService.this), Config.getSoundPoolVolume(PocService.this), null, isTempSpeaker);
                            } else {
                                soundPlayManager.play(13, 0, Config.getSoundPoolVolume(PocService.this), Config.getSoundPoolVolume(PocService.this), null, isTempSpeaker);
                            }
                        } else if (Config.VersionType == Config.VERSION_lg) {
                            toneManager.playLongTone(0, isTempSpeaker);
                        } else if (Config.VersionType == Config.VERSION_NETWORKS) {
                            soundPlayManager.play(18, isTempSpeaker);
                        } else if (Config.VersionType == Config.VERSION_cy) {
                            soundPlayManager.play(20, isTempSpeaker);
                        } else if (Config.VersionType == Config.VERSION_409) {
                            soundPlayManager.play(23, isTempSpeaker);
                        } else if (Config.isEcarVersion()) {
                            soundPlayManager.play(26, isTempSpeaker);
                        } else if (Config.VersionType == Config.Version_chunk) {
                            soundPlayManager.play(23, isTempSpeaker);
                        } else if (Config.VersionType == Config.VERSION_FleetConnect) {
                            soundPlayManager.play(32, isTempSpeaker);
                        } else if (Config.VersionType == Config.VERSION_ktl) {
                            soundPlayManager.play(33, isTempSpeaker);
                        } else if (Config.VersionType == Config.VERSION_izafe) {
                            // 静默音
                        } else if (Config.isMytetraDevices()) {
                            soundPlayManager.play(0, isTempSpeaker);
                        } else if (Config.VersionType == Config.VERSION_Sepura) {
                            // Version 341 has a start cue only for send (type 0). Its end prompt
                            // is silent.
                            if (voiceType == 0) {
                                soundPlayManager.play(39, 0, Config.getSoundPoolVolume(PocService.this), Config.getSoundPoolVolume(PocService.this), null, isTempSpeaker);
                            }
                        } else if (Config.VersionType == Config.VERSION_AllFleetCom) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("begin_allfleetcom"), isTempSpeaker);
                        } else if (Config.isNextelVersion()) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus2"), isTempSpeaker);
                        } else if (Config.VersionType == Config.VERSION_CryptoPTT) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus3"), isTempSpeaker);
                        } else if (Config.VersionType == Config.VERSION_Inrico_T199) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("begin_t199"), isTempSpeaker);
                        } else if (Config.IsVersionType(Config.Version_Puxing_tone)) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus1"), isTempSpeaker);
                        } else if (Config.IsVersionType(Config.VERSION_puxing_sos_2sheart)) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus1"), isTempSpeaker);
                        } else if (Config.IsVersionType(Config.Version_FalconPTT)) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("falconptt_start"), isTempSpeaker);
                        } else if (Config.IsVersionType(Config.Version_hearclearPTT)) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus2"), isTempSpeaker);
                        } else if (Config.IsVersionType(Config.Version_HOMTRAK)) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus2"), isTempSpeaker);
                        } else if (Config.IsVersionType(Config.Version_PlanetComms)) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus2"), isTempSpeaker);
                        } else if (Config.IsVersionType(Config.VERSION_puxing_en)) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus2"), isTempSpeaker);
                        } else if (Config.IsVersionType(Config.VERSION_NEXRAD)) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus2"), isTempSpeaker);
                        } else if (Config.IsVersionType(Config.VERSION_PatrolComm)) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus2"), isTempSpeaker);
                        } else if (Config.IsVersionType(Config.Version_PTT4U)) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("moto_talk"), isTempSpeaker);
                        } else if (Config.IsVersionType(Config.VERSION_CECOM)) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus2"), isTempSpeaker);
                        } else if (Config.IsVersionType(Config.VERSION_BlackFonPTT)) {
                            if (voiceType == 2) {
                                soundPlayManager.playRaw(AndroidUtil.getRawResourceId("nextel_tone"), isTempSpeaker);
                            } else {
                                soundPlayManager.playRaw(SoundNormal.getVoiceId(15), isTempSpeaker);
                            }
                        } else if (CountryMap.getCountry().isChina(getCountryIndex(PocService.this)) || Config.useOldToneVoice()) {//根据配置决定音效风格
                            // SoundEffect 0 gives a short tone and 1 a long tone. Any other stored
                            // value plays nothing.
                            int soundEffect = AndroidUtil.loadSharedPreferences(PocService.this, "SoundEffect", 0);
                            if (soundEffect == 0) {
                                toneManager.playShortTone(34, isTempSpeaker);
                            } else if (soundEffect == 1) {
                                toneManager.playLongTone(0, isTempSpeaker);
                            }
                            Log.e(TAG, "PTT:play end");
                        } else {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus2"), isTempSpeaker);//通用开始讲话提示音
                        }
                    }
                }
            }
        } else if (voiceType == 1 || voiceType == 3) {
            // No end prompt after a failed start, so the user does not hear an end cue for a talk
            // that never began.
            if (isErrorStartPTT) {
                return;
            }
            //结束提示音
            Boolean speechPromptingEnd = AndroidUtil.loadSharedPreferences(PocService.this, "SpeechPromptingEnd", Constant.getDefaultSpeechPromptingEnd());
            String tone = AndroidUtil.getProperties("persist.sys.public.tone", "0");
            if (Config.IsVersionType(Config.VERSION_T570)) {
                if (tone.equals("0")) {
                    speechPromptingEnd = false;
                } else if (tone.equals("1")) {
                    speechPromptingEnd = true;
                }
            }
            if (speechPromptingEnd && !Config.notNeedPrompt()) {
                // Version 610 vibrates only for the send end (type 1). Type 3 continues to the
                // audible prompt.
                if (Config.IsVersionType(Config.VERSION_PocD32) && voiceType == 1) {
                    AndroidUtil.VibratorOnce(PocService.this, 100);
                    return;
                } else if (Config.isJyZfyX6()) {
                    //改为震动反馈
                    AndroidUtil.VibratorOnce(PocService.this, 100);
                    return;
                } else if (Config.VersionType == Config.VERSION_Undercover) {
                    //特殊版本  不需要结束提示语
                    return;
                }
                //开启结束讲话语音提示
                playMuteVoice();
                int messageType = 0;
                if (Config.isNextelVersion()) {
                    if (voiceType == 1) {
                        messageType = AndroidUtil.loadSharedPreferences(PocService.this, "EndSendPrompt", Constant.getDefaultEndSendPrompt());
                    } else if (voiceType == 3) {
                        messageType = AndroidUtil.loadSharedPreferences(PocService.this, "EndReceivePrompt", Constant.getDefaultEndReceivePrompt());
                    }
                } else {
                    messageType = AndroidUtil.loadSharedPreferences(PocService.this, "EndSendPrompt", Constant.getDefaultEndSendPrompt());
                }
                // Same Bluetooth override as the start prompt. Here version 465 plays SoundNormal
                // index 15 rather than ptt_cus2.
                if (messageType == 0 && BluetoothUtil.isBluetoothConnected(PocService.this)) {
                    if (Config.IsVersionType(Config.VERSION_zfy_JYG7)) {
                        soundPlayManager.playRaw(SoundNormal.getVoiceId(15), isTempSpeaker);
                        return;
                    }
                    messageType = 9;
                }

                if (Config.IsVersionType(Config.Version_CommzPTTPro)) {
                    soundPlayManager.playRaw(SoundCppro.getVoiceId(messageType), isTempSpeaker);
                } else {
                    //结束讲话提示语。
                    if (messageType > 0) {
                        if (Config.VersionType == Config.Version_yl_huarun) {
                            soundPlayManager.playRaw(SoundHuarun.getVoiceId(messageType - 1), isTempSpeaker);
                        } else if (Config.VersionType == Config.Version_sw) {
                            soundPlayManager.playRaw(SoundSw.getEndVoiceId(messageType - 1), isTempSpeaker);
                        } else if (Config.VersionType == Config.VERSION_zcy) {
                            soundPlayManager.playRaw(SoundZCY.getVoiceId(messageType - 1), isTempSpeaker);
                        } else if (Config.IsVersionType(Config.VERSION_Custom_prompt)) {
                            soundPlayManager.playRaw(SoundQu.getVoiceId(messageType - 1), isTempSpeaker);
                        } else {
                            soundPlayManager.playRaw(SoundNormal.getVoiceId(messageType - 1), isTempSpeaker);
                        }
                    } else {
                        if (Config.VersionType == Config.VERSION_Rongqia) {
                            soundPlayManager.play(8, isTempSpeaker);
                        } else if (Config.VersionType == Config.Version_FixedAccount) {
                            soundPlayManager.play(11, isTempSpeaker);
                        } else if (Config.VersionType == Config.VERSION_ghl) {
                            soundPlayManager.play(30, 0, Config.getSoundPoolVolume(PocService.this), Config.getSoundPoolVolume(PocService.this), null, isTempSpeaker);
                        } else if (Config.VersionType == Config.Version_JTSD) {
                            if (voiceType == 1) {
                                toneManager.playLongTone(87, isTempSpeaker);
                            } else {
                                toneManager.playShortTone(87, isTempSpeaker);
                            }
                        } else if (Config.VersionType == Config.VERSION_lg) {
                            toneManager.playLongTone(0, isTempSpeaker);
                        } else if (Config.VersionType == Config.VERSION_NETWORKS) {
                            soundPlayManager.play(19, isTempSpeaker);
                        } else if (Config.VersionType == Config.VERSION_cy) {
                            // Version 101 picks between two end sounds: 0 plays sound 21, and any
                            // other value plays 22.
                            int sound = AndroidUtil.loadSharedPreferences(PocService.this, "SoundEffect", 0);
                            if (sound == 0) {
                                soundPlayManager.play(21, isTempSpeaker);
                            } else {
                                soundPlayManager.play(22, isTempSpeaker);
                            }
                        } else if (Config.VersionType == Config.Version_chunk) {
                            soundPlayManager.play(8, isTempSpeaker);
                        } else if (Config.VersionType == Config.VERSION_ktl) {
                            soundPlayManager.play(10, isTempSpeaker);
                        } else if (Config.VersionType == Config.VERSION_izafe) {
                            // 静默音
                        } else if (Config.isMytetraDevices()) {
                            soundPlayManager.play(0, isTempSpeaker);
                        } else if (Config.VersionType == Config.VERSION_Sepura) {
                            // 静默音
                        } else if (Config.VersionType == Config.VERSION_CryptoPTT) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus3"), isTempSpeaker);
                        } else if (Config.IsVersionType(Config.Version_Puxing_tone)) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus1"), isTempSpeaker);
                        } else if (Config.IsVersionType(Config.VERSION_puxing_sos_2sheart)) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus1"), isTempSpeaker);
                        } else if (Config.IsVersionType(Config.Version_FalconPTT)) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("falconptt_end"), isTempSpeaker);
                        } else if (Config.IsVersionType(Config.VERSION_BlackFonPTT)) {
                            if (voiceType == 3) {
                                soundPlayManager.playRaw(AndroidUtil.getRawResourceId("nextel_tone"), isTempSpeaker);
                            } else {
                                soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus2"), isTempSpeaker);//通用结束讲话提示音
                            }
                        } else if (CountryMap.getCountry().isChina(getCountryIndex(mainView)) || Config.useOldToneVoice()) {//根据配置决定音效风格
                            int soundEffect = AndroidUtil.loadSharedPreferences(PocService.this, "SoundEffect", 0);
                            if (soundEffect == 0) {
                                toneManager.playShortTone(34, isTempSpeaker);
                            } else if (soundEffect == 1) {
                                toneManager.playLongTone(0, isTempSpeaker);
                            }
                        } else {
                            soundPlayManager.playRaw(SoundNormal.getVoiceId(15), isTempSpeaker);
                        }
                    }
                }
            }
        } else {
            // voiceType is used here directly as the SoundPool sound id.
            Log.e(TAG, "其他音效");
            playMuteVoice();
            soundPlayManager.play(voiceType, isTempSpeaker);
        }
    }

    /**
     * 设置账号，密码
     *
     * @param username 账号
     * @param password 密码
     */
    public void setAccount(String username, String password) {
        // Changes are ignored outright unless the task is running. Nothing is queued for later.
        if (isTaskRun) {
            boolean isSaveInfo = false;
            String account = AndroidUtil.loadSharedPreferences(PocService.this, "Account", null);
            String oldPassword = AndroidUtil.loadSharedPreferences(PocService.this, "Password", null);
            // A null or empty username keeps the stored account. An unchanged one does not count
            // as a change.
            if (!TextUtils.isEmpty(username) && !username.equals(account)) {
                //保存账号
                AndroidUtil.saveSharedPreferences(PocService.this, "Account", username);
                isSaveInfo = true;
            }
            // A null or empty password leaves the stored password untouched.
            if (!TextUtils.isEmpty(password)) {
                String comparePassword = password;
                // A 40-character stored value is taken as an already SHA-1-hashed password (20
                // bytes as 40 hex digits). A plain incoming password is hashed before comparing,
                // so re-entering the same password does not count as a change. An incoming value
                // of exactly 40 characters is compared as it stands.
                if (oldPassword != null && oldPassword.length() == 40 && password.length() != 40) {
                    comparePassword = AndroidUtil.getSha1(password);
                }
                if (!comparePassword.equals(oldPassword)) {
                    if (Config.EnableEncryptionPassword()) {
                        // With encryption on, a 40-character input is assumed to be a hash already
                        // and is saved unchanged. Any other length is hashed, so the stored value
                        // is always 40 characters long.
                        if (password.length() != 40) {
                            //保存密码为sha1加密过的
                            AndroidUtil.saveSharedPreferences(PocService.this, "Password", AndroidUtil.getSha1(password));
                        } else {
                            //保存密码为sha1加密过的
                            AndroidUtil.saveSharedPreferences(PocService.this, "Password", password);
                        }
                    } else {
                        //保存密码为原密码
                        AndroidUtil.saveSharedPreferences(PocService.this, "Password", password);
                    }
                    isSaveInfo = true;
                }
            }
            // The view refresh and login check happen only when something was actually saved, so
            // repeating the same credentials does not trigger a new login.
            if (isSaveInfo) {
                //保存成功
                if (mainView != null) {
                    mainView.updateAccountPwdTextView();
                }
                checkLogin();
            }
        }
    }


    //=========================video start===============================

    public void switchRecordAudio() {
        // Video calls are posted to the handler rather than run inline. videoSessionManager is
        // therefore only driven from the thread whose looper the handler was built on, whatever
        // thread the caller is on.
        handler.post(new Runnable() {
            @Override
            public void run() {
                videoSessionManager.switchRecordAudio();
            }
        });
    }

    public void switchRecordVideo() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                videoSessionManager.switchRecordVideo();
            }
        });
    }

    public void switchPreviewVideo() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                videoSessionManager.switchPreviewVideo();
            }
        });
    }

    public void startRecordVideo() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                videoSessionManager.startRecordVideo();
            }
        });
    }

    public void stopRecordVideo() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                videoSessionManager.stopRecordVideo();
            }
        });
    }

    public void startUploadVideo() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                videoSessionManager.startUploadVideo();
            }
        });
    }

    public void stopUploadVideo() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                videoSessionManager.stopUploadVideo();
            }
        });
    }

    public void recordVideo() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null video path is treated as no storage card. The user gets both a visual
                // alert and a spoken one, and no recording starts.
                if (Config.getVideoPath(PocService.this) == null) {
                    Log.i(TAG, "请插入存储卡");
                    alert("请插入存储卡");
                    voice("请插入存储卡");
                    return;
                }
                videoSessionManager.recordVideo(false, true);
            }
        });
    }

    public void endRecordVideo() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                videoSessionManager.endRecordVideo();
            }
        });
    }

    public void takePhoto() {
        // Model F25 never takes a photo through this overload. The overloads with an auto-end flag
        // do not check the model.
        if (Build.MODEL.equals("F25")) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                videoSessionManager.takePhoto();
            }
        });
    }

    public void takePhoto(boolean isAutoEndPicture) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                videoSessionManager.takePhoto();
                if (isAutoEndPicture) {
                    //一段时间后，自动断开拍照
                    if (endTakePictureCallBack == null) {
                        endTakePictureCallBack = new EndTakePictureCallBack(PocService.this);
                    }
                    // Removing the pending callback first makes each new photo restart the timer
                    // instead of stacking several end calls. The delay is 3 * 5000 = 15000 ms, or
                    // 15 seconds.
                    handler.removeCallbacks(endTakePictureCallBack);
                    handler.postDelayed(endTakePictureCallBack, 3 * 5000);
                }
            }
        });
    }

    /**
     * delayedTime is in milliseconds and replaces the fixed 15-second delay of the overload above.
     */
    public void takePhoto(boolean isAutoEndPicture, final long delayedTime) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                videoSessionManager.takePhoto();
                if (isAutoEndPicture) {
                    //一段时间后，自动断开拍照
                    if (endTakePictureCallBack == null) {
                        endTakePictureCallBack = new EndTakePictureCallBack(PocService.this);
                    }
                    handler.removeCallbacks(endTakePictureCallBack);
                    handler.postDelayed(endTakePictureCallBack, delayedTime);
                }
            }
        });
    }

    //=========================video end===============================


    public void playSound(int soundId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void handleEnterGroup(final long groupId, int enterGroupResult) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only a failed entry (negative result) clears the wait flag. A success leaves it
                // for other code to handle.
                if (enterGroupResult < 0) {
                    waitChangeShowUserType = false;
                }
            }
        });
    }

    public void EnterFirstGroup() {
        // Returns to the first group only when currently in some other group. The false is passed
        // through to EnterGroup unchanged.
        if (isInNotFirstGroup()) {
            EnterGroup(firstGroupId, false);
        }
    }

    public void OnShutDown() {
        Log.i(TAG, "OnShutDown");
        // Goes offline first, then logs out only when the state is 2. Media muxers are stopped in
        // every case, even when no logout happens.
        setOffline();
        if (GetCurrentState() == OnLine) {
            LogOut(false, false);
        }
        getMediaMuxerManager().stopAllMediaMuxer();
    }

    /**
     * Returns false whenever no main view is attached.
     */
    public boolean hasWindowFocus(){
	    if(mainView != null){
	        return mainView.hasWindowFocus();
        }
        return false;
    }

    public void onNetworkConnected(){
	    currentNetworkType = NetworkUtils.getNetWorkType(PocService.this);
	    Log.i(TAG, "onNetworkConnected:" + currentNetworkType);
	    // Only this model refreshes user data when the network reconnects.
	    if(android.os.Build.MODEL.equals("DSJ-ANDS8A1")){
	        pocEngine.UpdateUserData();
        }
		SetHeartTime();
		UpdateSelfNameManager.getInstance(this).checkUpdateSelfName(); // 网络恢复连接时检查更新自己的名字
	}

	public int getNetworkType(){
		return currentNetworkType;
	}

	public boolean isTaskRun(){
	    return isTaskRun;
    }

    public void showSoundModeView(){
	    floatWindowManager.showSoundModeView();
    }

    public void removeSoundModeView(){
        floatWindowManager.removeSoundModeView();
    }

    public void showNetworkSpeedView(){
	    floatWindowManager.showNetworkSpeedView();
    }

    public void removeNetworkSpeedView(){
        floatWindowManager.removeNetworkSpeedView();
    }

    public void showJTKDAlamrView(){
	    floatWindowManager.showJTKDAlarmView();
    }

    public void removeJTKDAlamrView(){
        floatWindowManager.removeJTKDView();
    }

    public void SetAttributes(int volume, int currVolume, int voiceMode, int voiceCmdMode) {
		pocEngine.SetAttributes(volume, currVolume, voiceMode, voiceCmdMode);
	}

    public int EncodeTTS(String sText, int speed, byte[] pDataBuf) {
		return pocEngine.EncodeTTS(sText, speed, pDataBuf);
	}

    public void saveSharedPreferences(String prefsName, String value, int valueType, boolean needToast){
		try {
			if(valueType == 1){
			    int valueInt;
			    try {
					// A decimal such as "3.7" fails the int parse and is stored truncated as 3. If
					// both parses fail, the outer catch logs the error and nothing is saved,
					// voiced or refreshed.
					valueInt = Integer.valueOf(value);
				} catch (Exception e){
					valueInt = Float.valueOf(value).intValue();
				}
				AndroidUtil.saveSharedPreferences(this, prefsName, valueInt);
			} else if(valueType == 2){
				AndroidUtil.saveSharedPreferences(this, prefsName, value);
			} else if(valueType == 3){
				AndroidUtil.saveSharedPreferences(this, prefsName, Boolean.valueOf(value));
			} else if(valueType == 4){
				AndroidUtil.saveSharedPreferences(this, prefsName, Float.valueOf(value));
			} else if(valueType == 5){
				AndroidUtil.saveSharedPreferences(this, prefsName, Long.valueOf(value));
			}
			// The side effects run after the value is stored, so handlers that reload preferences
			// (e.g. HoldCpuWhenPatrol) see the new value.
			if(prefsName.equals("SavePower")){
				if (value.equals("true")) {
					voice(getString(R.string.Open) + " " + getString(R.string.savePower));
				} else {
					voice(getString(R.string.Close) + " " + getString(R.string.savePower));
				}
			} else if(prefsName.equals("PocLogType")){
				SetLogType();
			} else if(prefsName.equals("SystemLogType")){
				Config.SetSystemLogType(this);
            } else if(prefsName.equals("FallDetection")){
                setFallDetection();
            } else if(prefsName.equals(Constant.LowBatteryValue)){
            } else if(prefsName.equals(Constant.SleepTimeRate)){
				SetHeartTime();
			} else if(prefsName.equals(Constant.HeartTimeLevel)){
				SetHeartTime();
			} else if(prefsName.equals(Constant.EnableLocaleLog)){
                if(mainView != null){
                    AndroidUtil.checkStoragePermission(mainView);
                }
			    LogUtils.updateEnableLocaleLog(this);
			} else if(prefsName.equals(Constant.HoldCpuWhenPatrol)){
				boolean holdCpuWhenPatrol = AndroidUtil.loadSharedPreferences(PocService.this, Constant.HoldCpuWhenPatrol, Constant.getDefaultHoldCpuWhenPatrol());
				// The CPU is held only when privilege 32 is present and the preference is on.
				// Otherwise the patrol flag releases it.
				if(hasPrivilege(PocConstant.Privilege_ChickIn) && holdCpuWhenPatrol){
					setCanReleaseCpu(false, Constant.CanReleaseCPUFlag_Patrol);
				} else {
					setCanReleaseCpu(true, Constant.CanReleaseCPUFlag_Patrol);
				}
			} else if(prefsName.equals(Constant.AutoExitAPPTime)){
				if(Config.VersionType == Config.VERSION_VIPER){
					exitAPPManager.reset();
				}
			} else if(prefsName.equals("VideoDispatcher") ||
                        prefsName.equals("VideoChatObject")){
                if(mainView != null){
                    mainView.getSettingManager().updateVideoSpinner();
                }
            } else if(prefsName.equals("AutoExitPrivateCall")){
				if(mainView != null){
					mainView.getSettingManager().UpdatePttSpinner();
				}
            } else if(prefsName.equals("PTTLimitTime")){
				if(mainView != null){
					mainView.getSettingManager().UpdatePttSpinner();
				}
				updatePttTimeLimit();
            } else if(prefsName.equals("LimitVideoTrafficMode")){
            	// The value was already saved above. A non-integer here throws into the outer
            	// catch, so the stored value stays but the toast and settings refresh are skipped.
            	if (Integer.parseInt(value) == Constant.VideoTrafficMode_NoLimit) {
					// Traffic counters are kept per account id and are cleared only when switching
					// to no limit.
					AndroidUtil.saveSharedPreferences(this, "TodayVideoTraffic-" + getId(), null);
					AndroidUtil.saveSharedPreferences(this, "ThisMonthVideoTraffic-" + getId(), null);
				}
				if(mainView != null){
					mainView.getSettingManager().updateLimitVideoTrafficSpinner();
				}
            }
			// SavePower already voiced its own open/close text. Models ending in T901 never get
			// the success prompt.
			if(!prefsName.equals("SavePower") && !android.os.Build.MODEL.endsWith("T901") && needToast){
				voice(getString(R.string.SuccessfulSetup));
			}
			if(mainView != null){
				mainView.updateSettingChecked();
			}
		} catch (Exception e) {
			Log.e("saveSharedPreferences", e.getMessage());
		}
	}

	public void notifyPocCmd(long userId, String cmdId, String cmd){
		pttcmdManager.NotifyPocCmd(userId, cmdId, cmd);
	}

	public void notifyShareFriendCmd(long selfUserId, String from, String fromUserid, long now, String application, String params){
		pttcmdManager.NotifyShareFriendCmd(selfUserId, from, fromUserid, now, application, params);
	}

    public void ShutDownForSystem() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getMainView());
		builder.setTitle(getString(R.string.prompt));
		builder.setMessage(R.string.WhetherShutDown);
		builder.setIcon(AndroidUtil.getDrawableResourceId("failure"));
		// The null listener only creates the button; its real handler is attached after show().
		builder.setNeutralButton(R.string.ok, null);
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		final AlertDialog alertDialog = builder.create();
		AndroidUtil.setAlertDialogWindow(alertDialog);
		alertDialog.show();
		// The neutral button's listener is replaced after show(), so the dialog no longer closes
		// by itself. The finally block dismisses it even if shutdown throws.
		AndroidUtil.setAlertDialogButton(alertDialog, false);
		// 确定按钮：关机后关闭对话框
		alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					getDeviceHandler().onShutDown();
				} catch (Exception e) {
					Log.i(TAG, "shutdown:" + e.getMessage());
				} finally {
					AndroidUtil.dismissDialog(alertDialog);
				}
			}
		});
	}

    public void OnRebootSystem() {
		// Shutdown handling runs before the reboot broadcast. A broadcast failure is only logged.
		this.OnShutDown();
		try {
			Intent intent = new Intent("android.intent.action.REBOOT");
			intent.putExtra("nowait", 1);
			intent.putExtra("interval", 1);
			intent.putExtra("window", 0);
			sendBroadcast(intent);
		} catch (Exception e) {
			Log.i(TAG, "OnRebootSystem:" + e.getMessage());
		}
	}

    public void OnBootComplete(){
		getAccountByIMEIManager.getAccountByIMEI(true);
	}

    public void markImportantVideo(){
	    handler.post(new Runnable() {
            @Override
            public void run() {
                videoSessionManager.markImportantVideo();
            }
        });
    }

    public void handleKeyBack(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null) {
                    mainView.handleUniproBackKey();
                }
            }
        });
    }

    public void voiceAccount(boolean needToast){
    	// State 2 is the only state treated as logged in.
    	if(GetCurrentState() == OnLine){
			String zhName = AndroidUtil.getZhName(this, GetAccount());
			String tVoiceAccount = getString(R.string.CurrentAccount) + ":" + zhName;
			voice(tVoiceAccount, needToast);
		} else {
			voice(getString(R.string.nowIsNotLogged), needToast);
		}
    }

    public void singleCallOrShowUser(){
    	// With exactly one user online, that user is called directly. Otherwise the user list is
    	// shown: type 3 when not in a group, type 2 when in one.
    	if(getOnlineUserCount() == 1){
    		long userId = getFirstOnlineUserId(getActiveGroupIdx());
    		// getFirstOnlineUserId returns 0 when no one is online, so no call is placed.
    		if (userId > 0) {
    			singleCall(userId);
			}
		} else {
			if(isNotInGroup()){
				changeShowType(ShowBuddy);
			} else {
				changeShowType(ShowUser);
			}
		}
    }

    public void singleCall(long userId){
        Log.i(TAG, "Userstatus:" + getUser(userId).getStatus());
        // Status 1 counts as offline; any other status is invited.
        if (getUser(userId).getStatus() != 1) {
            // Clearing first makes the temporary group contain only this user.
            clearCheckedUserIds();
            checkedUserIds.add(userId);
            inviteTmpGroup();
        } else {
            voice(getString(R.string.UserIsOffline), true);
        }
    }


    private long getFirstOnlineUserId(int groupIdx){
        long userId = 0L;
        int count = getGroupUserCount(groupIdx);
        for(int i = 0; i < count; i++){
            // Returns the first user whose status is not 1. It returns 0L for an empty group or
            // when every user has status 1.
            if(getGroupUserStatus(groupIdx, i) != 1){
                userId = getGroupUserId(groupIdx, i);
                break;
            }
        }
        return userId;
    }

    public void setContentView(View view){
        if(mainView != null){
            mainView.setContentView(view);
        }
    }

    public void voiceBroadcastDropLine(String systemText){
		// Version types 106 and 209 never announce drop-line text.
		if(Config.VersionType == Config.VERSION_shks_3300 || Config.VersionType == Config.VERSION_RedPTT_NoDropLine){
			return;
		}
		// Identical consecutive text is spoken only once. A new text is spoken and remembered.
		if(dropLineText == null || !dropLineText.equals(systemText)){
        	dropLineText = systemText;
			voice(dropLineText, true);
		}
	}

	public void notifyRecFile(final long userId, final String filePath, int msgId){
		handler.post(new Runnable() {
			public void run() {
				File tFile = new File(filePath);
				// A missing file produces no notification at all.
				if (tFile.exists()) {
					if (MediaFile.isAudioFileType(filePath)) {
						// Private files go under a per-account, per-sender folder with chat type 0
						// and group 0. If the rename fails, the original path is reported, so the
						// message still points at an existing file.
						File tFileAudio = AndroidUtil.getNewFile(AndroidUtil.getRecvAudioDir(PocService.this, GetAccount(), userId, 0, 0), tFile);
						boolean renameSuccess = tFile.renameTo(tFileAudio);
						messageManager.NotifyFileMsg(userId, 0, renameSuccess? tFileAudio.getAbsolutePath() : filePath);
					} else if (MediaFile.isVideoFileType(filePath)) {
						File tFileVideo = AndroidUtil.getNewFile(AndroidUtil.getRecvVideoDir(PocService.this, GetAccount(), userId, 0, 0), tFile);
						boolean renameSuccess = tFile.renameTo(tFileVideo);
						messageManager.NotifyFileMsg(userId, 0, renameSuccess? tFileVideo.getAbsolutePath() : filePath);
					} else {
						File tFileFile = AndroidUtil.getNewFile(AndroidUtil.getRecvFileDir(PocService.this, GetAccount(), userId, 0, 0), tFile);
						boolean renameSuccess = tFile.renameTo(tFileFile);
						messageManager.NotifyFileMsg(userId, 0, renameSuccess? tFileFile.getAbsolutePath() : filePath);
					}
				}
			}
		});
	}

	public void notifyRecGroupFile(final long userId, final long groupId, final String filePath, int msgId){
		handler.post(new Runnable() {
			public void run() {
				File tFile = new File(filePath);
				if (tFile.exists()) {
					Log.d("NotifyRecGroupFile", "oldFile:" + tFile.length());
					if (MediaFile.isAudioFileType(filePath)) {
						// Group files use chat type 1 with the group id, so they are separated
						// from private files of the same sender.
						File tFileAudio = AndroidUtil.getNewFile(AndroidUtil.getRecvAudioDir(PocService.this, GetAccount(), userId, 1, groupId), tFile);
						boolean renameSuccess = tFile.renameTo(tFileAudio);
						Log.d("NotifyRecGroupFile", "renameSuccess:" + renameSuccess);
						messageManager.NotifyFileMsg(userId, groupId, renameSuccess? tFileAudio.getAbsolutePath() : filePath);
					} else if (MediaFile.isVideoFileType(filePath)) {
						File tFileVideo = AndroidUtil.getNewFile(AndroidUtil.getRecvVideoDir(PocService.this, GetAccount(), userId, 1, groupId), tFile);
						boolean renameSuccess = tFile.renameTo(tFileVideo);
						Log.d("NotifyRecGroupFile", "renameSuccess:" + renameSuccess);
						messageManager.NotifyFileMsg(userId, groupId, renameSuccess? tFileVideo.getAbsolutePath() : filePath);
					} else {
						File tFileFile = AndroidUtil.getNewFile(AndroidUtil.getRecvFileDir(PocService.this, GetAccount(), userId, 1, groupId), tFile);
						boolean renameSuccess = tFile.renameTo(tFileFile);
						Log.d("NotifyRecGroupFile", "renameSuccess:" + renameSuccess);
						messageManager.NotifyFileMsg(userId, groupId, renameSuccess? tFileFile.getAbsolutePath() : filePath);
					}
				}
			}
		});
	}

	public void notifyRecPhoto(long userId, String photoPath, byte[] photoBytes){
		// When privilege bit 134217728 (1 << 27) is set, received photos are dropped without
		// notification.
		if(!hasPrivilege(134217728)){
			messageManager.NotifyPhotoMsg(userId, 0, photoPath, photoBytes);
		}
	}

    public void notifyRecGroupPhoto(long userId, long groupId, String photoPath, byte[] photoBytes){
        if(!hasPrivilege(134217728)){
            messageManager.NotifyPhotoMsg(userId, groupId, photoPath, photoBytes);
        }
    }

    public void switchFlash(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceManager.switchFlash();
                videoSessionManager.notifyFlashStatusChange();
            }
        });
    }

	public void switchFlash(final boolean isvoice){
		handler.post(new Runnable() {
			@Override
			public void run() {
				deviceManager.switchFlash(isvoice);
				videoSessionManager.notifyFlashStatusChange();
			}
		});
	}

	public void voiceNoSelect(boolean needVoice){
		voice(getString(R.string.NoSelect), needVoice);
	}

	public void handleSendCmdTime(final int status){
		handler.post(new Runnable() {
			public void run() {
				Log.e("HandleSendCmdTime", "time:" + status);
				// Whatever the status, the send-heart hold on the CPU is released; status is only
				// logged.
				setCanReleaseCpu(true, Constant.CanReleaseCPUFlag_SendHeart);
			}
		});
	}

	public void voiceAlreadyInTheGroup(boolean needVoice){
		voiceBroadcastManager.voiceAlreadyInTheGroup(needVoice);
	}

	public void NotifyTimeToPatrol(final int startT, final String patrolType){
		handler.post(new Runnable() {
			public void run() {
				if(mainView != null){
					mainView.NotifyTimeToPatrol(startT, patrolType);
				}
			}
		});
	}

	public void setIsTouchingPTT(boolean isTouching){
		this.isTouchingPTT = isTouching;
	}

	public boolean isTouchingPTT(){
		return isTouchingPTT;
	}

	/**
	 * This overload always posts to the handler and always asks for a toast.
	 */
	public void voice(final String voiceText){
		handler.post(new Runnable() {
			@Override
			public void run() {
				voice(voiceText, true);
			}
		});
	}

	public void onProviderChange(){
		// Removing before reposting debounces the callback: several provider changes within 3 s
		// give one callback, 3 s after the last change.
		handler.removeCallbacks(gpsLocationUpdatesCallback);
		handler.postDelayed(gpsLocationUpdatesCallback, 3000);
	}

	public void OnBatteryChanged(int current, int total){
		// Reuses the last reported status, so a level-only update does not look like a charging
		// change.
		OnBatteryChanged(current, total, lastBatteryStatus);
	}

	public void OnBatteryChanged(final int current, final int total, final int status){
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Integer division truncates, so current 37 of total 50 gives 74. total must be
				// non-zero, or this throws on the handler thread.
				currentPowerPercent = current * 100 / total;
				// F2-4 停止充电时红灯闪一下
				if (lastBatteryStatus == 2 && lastBatteryStatus != status && Build.MODEL.equals("F2-4")) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (getSpeakerIds().size() == 0) {
								AndroidUtil.sendBroadcast(PocService.this, "com.intent.redled.on");
							}
						}
					}, 1000);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (getSpeakerIds().size() == 0) {
								AndroidUtil.sendBroadcast(PocService.this, "com.intent.redled.off");
							}
						}
					}, 1300);
				}
				lastBatteryStatus = status;
				checkDeviceBattery();
				Log.i(TAG, "status:" + status + ":2");
				// The low-battery check is skipped while charging.
				if (status != 2) {
					Log.i(TAG, "EnterVoiceLow");
					checkLowBattery();
				}
				StatusBarInfo.setIsCharging(isBatteryCharging());
				StatusBarInfo.setBatteryLevel(currentPowerPercent);
				updateSpecialViewStatusBar();
				updateLed();
				// Marks the new level as pending upload; nothing here clears the flag.
				needUploadBattery = true;
			}
		});
	}

    public void setPatrolStatusSuccess(final int curr_id){
		Log.i("setPatrolStatusSuccess", "patrolPointId:" + curr_id);
	    pocEngine.PatrolStatus(curr_id, 1);
    }

    public void SetTimeZone(final int tzone){
		Log.i("SetTimeZone", "tzone:" + tzone);
        // The char cast keeps the low 16 bits unsigned, so tzone -1 arrives as 65535.
        pocEngine.SetTimeZone((char) tzone);
    }

	public void OnBlueToothDeviceConnected(){
		Log.i(TAG, "OnBlueToothDeviceConnected");
		MyDynamicBroadcastReceiver.setIsBluetoothConnected();
		MyDynamicBroadcastReceiver.setIsBluetoothOpened();
		// After 3 s the connection is checked again before playback is started. The headset
		// manager connects only if its SDK class is present.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(BluetoothUtil.isBluetoothConnected(PocService.this)){
					checkPlay();
					if (CommonUtil.isPresent("com.blueparrott.blueparrottsdk.BPHeadset")) {
						LanyingwuBluetoothManager.getInstance(PocService.this).connect();
					}
				}
			}
		}, 3000);
		// The zero-data thread for version 237 is started here and stopped on disconnect; the two
		// must stay paired.
		if (Config.VersionType == Config.VERSION_kirisun_T60) {
            PlayZeroDataManager.getInstance(this).startPlayZeroDataThread();
        }
	}

    public void OnBlueToothDeviceDisConnected(){
        Log.i(TAG, "OnBlueToothDeviceDisConnected");
        BluetoothUtil.stopBluetoothSco(this, true);
        if (Config.VersionType == Config.VERSION_kirisun_T60) {
            PlayZeroDataManager.getInstance(this).stopPlayZeroDataThread();
        }
    }

    public void clearSelectMode(int pre, boolean force) {
		if (myDynamicBroadcastReceiver != null) {
			myDynamicBroadcastReceiver.clearSelectMode(pre, force);
		}
	}

    public void setBluetoothPTTStatus(int bluetoothPTTStatus){
    	Log.i("setBluetoothPTTStatus", "status:" + bluetoothPTTStatus);
        AndroidUtil.saveSharedPreferences(PocService.this, "BluetoothPTTStatus", bluetoothPTTStatus);
        if(bluetoothPTTStatus == 0){
            // Disabling Bluetooth PTT (status 0) also stops SCO audio. Other statuses are only
            // stored.
            BluetoothUtil.stopBluetoothSco(this);
        }
        if(mainView != null){
            mainView.updateSettingChecked();
        }
    }

	public void setPreOfflineOrOnlineStatus(int status){
		PreOfflineOrOnlineStatus = status;
	}

    public void voiceInfo(Intent intent){
		voiceBroadcastManager.voiceInfo(intent);
	}

    /**
     * 翻转
     */
    public void notify_rollover(int resultCode) {
        Log.e("notify_rollover", "angle:" + resultCode);
        // Payloads are key:value pairs each ended by ';', e.g. angle 30 gives
        // "type:rollover;angle:30;". Rollover goes through sendDataToGroup, while the detector,
        // broom and door events use sendOfflineDataToGroup.
        sendDataToGroup("type:rollover;angle:" + resultCode + ";");
    }

    /**
     * 检测器改变
     */
    public void notify_abg1(int status) {
        Log.e("notify_abg1", "status:" + status);
        sendOfflineDataToGroup("type:abg1;status:" + status + ";");
    }

    /**
     * 检测器改变
     */
    public void notify_abg2(int status) {
        Log.e("notify_abg2", "status:" + status);
        sendOfflineDataToGroup("type:abg2;status:" + status + ";");
    }

    /**
     * 检测器改变
     */
    public void notify_abg3(int status) {
        Log.e("notify_abg3", "status:" + status);
        sendOfflineDataToGroup("type:abg3;status:" + status + ";");
    }

    /**
     * 扫帚
     */
    public void notify_broomup(int status){
        Log.e("notify_broomup", "status:" + status);
        sendOfflineDataToGroup("type:broomup;status:" + status + ";");
    }

    /**
     * 改变车门状态
     */
    public void notify_dclose(int status){
        Log.e("notify_dclose", "status:" + status);
        sendOfflineDataToGroup("type:dclose;status:" + status + ";");
    }

    public void notify_lte_ptt(int pttstatus) {
        Log.e("notify_lte_ptt", "status:" + pttstatus);
        // Status 0 starts PTT; any other value ends it.
        if (pttstatus == 0) {
            OnStartPtt();
        } else {
            OnEndPtt();
        }
    }

    public void notify_footsw(int footswstatus) {
        Log.e("notify_footsw", "status:" + footswstatus);
        String value = "type:footsw;status:" + footswstatus + ";";
        sendOfflineDataToGroup(value);
    }

    public void notify(String extra) {
        Log.e("notify", "info:" + extra);
        String value = "type:notify;info:" + extra + ";";
        sendDataToGroup(value);
    }

    public void sendDataToGroup(String value) {
        Log.i(TAG, "sendDataToGroup:" + value);
        byte[] bytesData;
        // More than one group is required, so GetGroupId(1) is always in range when not in a
        // group.
        if (GroupCount() > 1) {
            try {
                bytesData = value.getBytes("utf-8");
                long groupId;
                if (isNotInGroup()) {
                    groupId = GetGroupId(1);
                } else {
                    groupId = GetActiveGroupId();
                }
                SendGroupData(groupId, bytesData);
                Log.e("sendDataToGroup", "groupId:" + groupId);
            } catch (UnsupportedEncodingException e) {
                Log.e("sendDataToGroup", "Exception：" + e.getMessage());
            }
        } else {
            Log.e("sendDataToGroup", "no group");
        }
    }

    public void sendDataToGroup(long groupId, String value) {
        Log.i(TAG, "sendDataToGroup:" + value);
        byte[] bytesData;
        try {
            // Data for a group not found by getGroupIdx is dropped without notice.
            int pos = getGroupIdx(groupId);
            Log.e("sendDataToGroup", "groupId:" + groupId + ":" + pos);
            if (pos >= 0) {
                bytesData = value.getBytes("utf-8");
                SendGroupData(groupId, bytesData);
            }
        } catch (UnsupportedEncodingException e) {
            Log.e("sendDataToGroup", "Exception：" + e.getMessage());
        }
    }

    public void sendDataToUser(long userId, String value) {
        Log.i(TAG, "sendDataToUser:" + value);
        byte[] bytesData;
        try {
            // Data for a user not found by getUserIdx is dropped without notice.
            int pos = getUserIdx(userId);
            Log.e("sendDataToUser", "userId:" + userId + ":" + pos);
            if (pos >= 0) {
                bytesData = value.getBytes("utf-8");
                SendUserData(userId, bytesData);
            }
        } catch (UnsupportedEncodingException e) {
            Log.e("sendDataToUser", "Exception：" + e.getMessage());
        }
    }

    public void sendOfflineDataToGroup(String value) {
        Log.i(TAG, "sendDataToGroup:" + value);
        // A sender holding this privilege never sends these status messages.
        if (hasPrivilege(134217728)) {
            return;
        }
        // More than one group is required, so index 1 always exists when not in a group.
        if (GroupCount() > 1) {
            try {
                long groupId;
                if (isNotInGroup()) {
                    groupId = GetGroupId(1);
                } else {
                    groupId = GetActiveGroupId();
                }
                // For version type 69, this one status string also shows a local alert with the
                // press time before it is sent.
                if (Config.IsVersionType(Config.VERSION_qpatch)) {
                    if (value.equals("type:abg3;status:1;")) {
                        String time = CommonUtil.getTimeString("yyyy-MM-dd HH:mm:ss", Calendar.getInstance());
                        alert(getString(R.string.SurePressButton) + getString(R.string.Time) + time);
                    }
                }
                // Unlike sendDataToGroup, this goes out as a chat message, and any exception is
                // only logged.
                pocEngine.SendChat(groupId, value, 1, 1003);
                Log.e("sendDataToGroup", "groupId:" + groupId);
            } catch (Exception e) {
                Log.e("sendDataToGroup", "Exception：" + e.getMessage());
            }
        } else {
            Log.e("sendDataToGroup", "no group");
        }
    }

    public void notifyBluetoothSppConnecting(String address) {
        // Posted to the handler so mainView is only touched on the handler's thread. If no view is
        // attached, the update is dropped.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null) {
                    mainView.notifyBluetoothSppConnecting(address);
                }
            }
        });
    }

    public void notifyBluetoothSppConnected(String address) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null) {
                    mainView.notifyBluetoothSppConnected(address);
                }
            }
        });
    }

    public void notifyBluetoothSppDisConnected() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null) {
                    mainView.notifyBluetoothSppDisConnected();
                }
            }
        });
    }

    public boolean isSingleCallMode() {
        return isSingleCallMode;
    }

    public boolean needShowMainViewWhenOffline() {
        // Reports false whenever checkNetWork(false) is false, whatever the stored flag says.
        return checkNetWork(false) ? needShowMainViewWhenOffline : false;
    }

    public void setNeedShowMainViewWhenOffline(boolean needShowMainViewWhenOffline) {
        this.needShowMainViewWhenOffline = needShowMainViewWhenOffline;
    }

    public void killself() {
        // Acts only for version type 214; otherwise the call does nothing. Databases and
        // preferences are cleared before exiting. With a main view, the exit is left to
        // mainView.exit().
        if (Config.VersionType == Config.VERSION_kirisun_M50) {
            DataCleanManager.cleanDatabases(this);
            DataCleanManager.cleanSharedPreference(this);
            if (mainView != null) {
                mainView.exit();
            } else {
                this.stopSelf();
                MyNotificationManager.CancelAllNotification(this);
                AndroidUtil.exit("killself", this);
            }
        }
    }

    public void SetSpkAddGroupName(int mode) {
        pocEngine.SetSpkAddGroupName(mode);
    }

    public boolean isSelfSpeaking() {
        return speakerIds.size() > 0 && speakerIds.contains(getId());
    }

    public void updateNetworkSpeed(float sendClientSpeed, float recvClientSpeed) {
        floatWindowManager.updateNetworkSpeed(sendClientSpeed, recvClientSpeed);
    }

    public static boolean isRecording() {
        return isRecording;
    }

    /**
     * 所有用户名字
     */
    public String[] getAllUserNames() {
        String[] userNames = new String[AllUserList.size()];
        for (int i = 0; i < AllUserList.size(); i++) {
            userNames[i] = AllUserList.get(i).getName();
        }
        return userNames;
    }

    public long getUserIdFromAllUserItemList(int userIdx) {
        // An index outside AllUserList throws; it does not return 0.
        User user = AllUserList.get(userIdx);
        if (user != null) {
            return user.getId();
        }
        return 0;
    }

    public int getPositionFromAllUserItemList(long userId) {
        // Ids of zero or below return -1 without searching. Otherwise the first matching index is
        // returned.
        if (userId > 0) {
            for (int index = 0; index < PocService.AllUserList.size(); index++) {
                if (userId == PocService.AllUserList.get(index).getId()) {
                    return index;
                }
            }
        }
        return -1;
    }

    /**
     * 所有用户名字 加 不设置
     */
    public String[] getAllUserNamesWithNotSet() {
        String[] userNames = new String[AllUserList.size() + 1];
        userNames[0] = getString(R.string.NotSet);
        for (int i = 0; i < AllUserList.size(); i++) {
            User user = AllUserList.get(i);
            if (getCustomNames().containsKey(user.getId())) {
                userNames[i + 1] = getCustomNames().get(user.getId());
            } else {
                userNames[i + 1] = user.getName();
            }
        }
        return userNames;
    }

    public void switchNightVision(View v) {
        switchNightVision();
    }

    public void switchNightVision() {
        if (Config.isSupportNightVision()) {
            int NightVision = AndroidUtil.loadSharedPreferences(this, "NightVision", Constant.getDefaultNightVision());
            Log.i(TAG, "NightVision:" + NightVision);
            boolean isDeviceSupport = true;
            if (Build.MODEL.equals("DSJ-VTK89A1")) {
                // On this model, mode 2 is offered only while the media muxer is running.
                isDeviceSupport = mediaMuxerManager.isStartMediaMuxer();
            } else if (Build.MODEL.equals("ums9230_1h10_Natv")) {
                // This model cycles the stored mode 0 → 1 → 2 → 0. Step 2 is skipped when sensor
                // light is unsupported. It returns before the recording check below, so it
                // switches even when not recording.
                if (NightVision == 0) {
                    AndroidUtil.saveSharedPreferences(this, "NightVision", 1);
                    videoSessionManager.convertCamera(3);
                } else if (NightVision == 1 && Config.isSupportSensorLight(this)) {
                    AndroidUtil.saveSharedPreferences(this, "NightVision", 2);
                } else {
                    AndroidUtil.saveSharedPreferences(this, "NightVision", 0);
                    videoSessionManager.convertCamera(0);
                }
                notifyNightVisionStatusChange();
                return;
            } else if (Build.MODEL.equals("DSJ-HIS50A1")) {
                // This model only toggles between 0 and 1 and also returns early.
                if (NightVision == 0) {
                    AndroidUtil.saveSharedPreferences(this, "NightVision", 1);
                    videoSessionManager.convertCamera(2);
                } else {
                    AndroidUtil.saveSharedPreferences(this, "NightVision", 0);
                    videoSessionManager.convertCamera(0);
                }
                notifyNightVisionStatusChange();
                return;
            }
            // When not recording, hardware night vision is turned off but the stored mode is kept.
            if (!videoRecoderManager.isRecording()) {
                closeNightVision(false);
            } else {
                if (NightVision == 0) {
                    openNightVision(true);
                } else if (NightVision == 1 && Config.isSupportSensorLight(this) && isDeviceSupport) {
                    // Mode 2 is saved before the model-specific steps. closeNightVision(false)
                    // below then turns the hardware off without overwriting the stored 2.
                    AndroidUtil.saveSharedPreferences(this, "NightVision", 2);
                    notifyNightVisionStatusChange();
                    if (Config.VersionType == Config.VERSION_zfy_ntdz) {
                        NtdzZfyManager ntdzZfyManager = (NtdzZfyManager) VersionZfyAdapterFactory.getInstance(this).getZfyAdapter();
                        ntdzZfyManager.removeLightCallBack();
                        ntdzZfyManager.dealNight();
                    } else if (Build.MODEL.equals("N9S")) {
                        AndroidUtil.writeToDevice("1", "/sys/devices/platform/zzx-misc/lighttrig_stats");
                    } else if (Build.MODEL.equals("T6")) {
                        AndroidUtil.sendBroadcast(this, "com.selvelix.service.action.lightValue.startRead");
                    } else if (Build.MODEL.equals("VT680Q") || Build.MODEL.equals("VT980Q")) {
                        closeNightVision(false);
                        AndroidUtil.writeToDevice("1", "/sys/bus/platform/devices/soc:qcom,ir-cut/night_mode_test");
                    } else if (Config.IsVersionType(Config.VERSION_Zfy_VT988E)) {
                        closeNightVision(false);
                        AndroidUtil.writeToDevice("1", "/sys/bus/platform/devices/soc:vtucomm-drv/night_mode_test");
                    } else if (Build.MODEL.equals("SDJW-S1")) {
                        AndroidUtil.readFromDevice("/sys/kernel/spc/spc_r/open");
                    } else if (Config.isZfyYiYunDevice() || Config.IsVersionType(Config.VERSION_Zfy_VT988E)) {
                        closeNightVision(false);
                    } else if (Build.MODEL.equals("DSJ_F1S_Pub")) {
                        try {
                            Settings.System.putInt(getContentResolver(), "video_settings_redmode", 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // From mode 1 without sensor-light support, or from mode 2, this goes back to
                    // 0 and saves it.
                    closeNightVision(true);
                }
            }
        }
    }

    public void openNightVision(boolean force) {
        // Does nothing unless the camera in use supports night vision. With force true, mode 1 is
        // also persisted and the image view refreshed; with false, only the hardware changes.
        if (!getVideoRecoderManager().isUsingSupportNightVisionCamera()) {
            return;
        }
        deviceManager.setNightVision(true);
        if (Config.VersionType == Config.VERSION_zfy_ntdz) {
            NtdzZfyManager ntdzZfyManager = (NtdzZfyManager) VersionZfyAdapterFactory.getInstance(this).getZfyAdapter();
            ntdzZfyManager.removeLightCallBack();
        }
        if (force) {
            AndroidUtil.saveSharedPreferences(this, "NightVision", 1);
            videoSessionManager.updateNightVisionImageView();
        }
    }

    public void closeNightVision(boolean force) {
        // Same guard as openNightVision. Only force true writes mode 0 to preferences.
        if (!getVideoRecoderManager().isUsingSupportNightVisionCamera()) {
            return;
        }
        deviceManager.setNightVision(false);
        if (Config.VersionType == Config.VERSION_zfy_ntdz) {
            NtdzZfyManager ntdzZfyManager = (NtdzZfyManager) VersionZfyAdapterFactory.getInstance(this).getZfyAdapter();
            ntdzZfyManager.removeLightCallBack();
        } else if (Build.MODEL.equals("N9S")) {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/zzx-misc/lighttrig_stats");
        } else if (Build.MODEL.equals("VT680Q") || Build.MODEL.equals("VT980Q")) {
            AndroidUtil.writeToDevice("0", "/sys/bus/platform/devices/soc:qcom,ir-cut/night_mode_test");
        } else if (Config.IsVersionType(Config.VERSION_Zfy_VT988E)) {
            AndroidUtil.writeToDevice("0", "/sys/bus/platform/devices/soc:vtucomm-drv/night_mode_test");
        } else if (Build.MODEL.equals("SDJW-S1")) {
            AndroidUtil.readFromDevice("/sys/kernel/spc/spc_r/close");
        } else if (Build.MODEL.equals("DSJ_F1S_Pub")) {
            try {
                Settings.System.putInt(getContentResolver(), "video_settings_redmode", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (force) {
            AndroidUtil.saveSharedPreferences(this, "NightVision", 0);
            videoSessionManager.updateNightVisionImageView();
        }
    }

    public void registerMediaButtonEventReceiver() {
        // Unregistering first leaves the field null, so the block below always runs and a receiver
        // is never registered twice. The field is non-null exactly while a receiver is registered.
        unregisterMediaButtonEventReceiver();
        if (mediaButtonEventReceiverComponentName == null) {
            mediaButtonEventReceiverComponentName = new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());
            AudioManager myAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            myAudioManager.registerMediaButtonEventReceiver(mediaButtonEventReceiverComponentName);
            Log.i(TAG, "registerMediaButtonEventReceiver");
        }
    }

    public void unregisterMediaButtonEventReceiver() {
        if (mediaButtonEventReceiverComponentName != null) {
            AudioManager myAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            myAudioManager.unregisterMediaButtonEventReceiver(mediaButtonEventReceiverComponentName);
            mediaButtonEventReceiverComponentName = null;
            Log.i(TAG, "unregisterMediaButtonEventReceiver");
        }
    }

    /**
     * Filter changes are posted to the handler, so they apply in posting order on its thread. The
     * getters read the field directly and can return the value from before a pending post runs.
     */
    public void AddUserFilterCode(String code) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                filterUserString += code;
                updateFilter();
            }
        });
    }

    public void ClearUserFilter() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                filterUserString = "";
                updateFilter();
            }
        });
    }

    public boolean CutUserFilter() {
        // Runs on the caller's thread, not through the handler. An empty filter is left alone and
        // reported as false.
        if (filterUserString.length() > 0) {
            filterUserString = filterUserString.substring(0, filterUserString.length() - 1);
            updateFilter();
            return true;
        } else {
            return false;
        }
    }

    public void setUserFilter(String str) {
        final String newstr;
        newstr = str;
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Surrounding whitespace is dropped before filtering.
                filterUserString = newstr.trim();
                updateFilter();
            }
        });
    }

    public String getUserFilter() {
        return filterUserString;
    }

    public void setGroupFilter(String str) {
        final String newstr;
        newstr = str;
        handler.post(new Runnable() {

            @Override
            public void run() {
                filterGroupString = newstr.trim();
                updateFilter();
            }
        });
    }

    public String getGroupFilter() {
        return filterGroupString;
    }

    public boolean isOnLine() {
        return GetCurrentState() == OnLine;
    }

    public boolean isGpsGetLocation() {
        // True only if a fix was recorded within the last 30 000 ms. While lastGpsTime is still 0
        // this is false.
        return System.currentTimeMillis() - lastGpsTime < 30 * 1000;
    }

    public String getTalkInfo() {
        return talkInfo;
    }

    public void setTalkInfo(String talkInfo) {
        this.talkInfo = talkInfo;
    }

    public void receiveJTKDAlarm(String name, String value) {
        JTKDAlarmManager.getInstance(this).receiveJTKDAlarm(name, value);
    }

    public void exit() {
        // Marking the view as exiting comes before logout.
        if (mainView != null) {
            mainView.isExiting = true;
        }
        PocService.this.LogOut();
        MyBluetoothBLEManager.getInstance(this).disconnect();
        // The 3 s delay lets LogOut and the BLE disconnect run before the service stops and the
        // process exits.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                PocService.this.stopSelf();
                MyNotificationManager.CancelAllNotification(PocService.this);
                AndroidUtil.exit("PocService", PocService.this);
            }
        }, 3000);
    }

    public void iZafeActivateAlarmEvent() {
        Intent intent = new Intent();
        intent.setAction("com.skygd.alarmnew.service.ActivateAlarmEvent");
        sendBroadcast(intent);
    }

    public void onBluetoothBatteryChange(final int bluetoothBattery) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null) {
                    mainView.onBluetoothBatteryChange(bluetoothBattery);
                }
            }
        });
    }

    public void SetHeartbeatMode(int mode) {
        Log.i(TAG, "SetHeartbeatMode:" + mode);
        pocEngine.SetHeartbeatMode(mode);
    }

    public void notifyPointInfo(final String info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null) mainView.NotifyPointInfo(info);
            }
        });
    }

    public String GetGroupNameFromAllGroup(long activeGroupId) {
        String name = null;
        int groupCount = pocEngine.GroupCountByProxy();
        // If several proxy groups share the id, the last match wins. Null is returned when none
        // match.
        for (int i = 0; i < groupCount; i++) {
            long groupId = pocEngine.GetGroupIdByProxy(i);
            if (groupId == activeGroupId) {
                name = GetGroupName(i);
            }
        }
        // A group with this fixed server name is shown under the localized buddyList string.
        if (name != null && name.equals("好友列表")) {
            return getString(R.string.buddyList);
        }
        return name;
    }

    public FloatWindowManager getFloatWindowManager() {
        return floatWindowManager;
    }

    public void InviteVideo(long dstUserId, int streamType) {
        Log.i(TAG, "InviteVideo:" + dstUserId + "," + streamType);
        // Stream type 26 is sent as a voice call invite, matching the branch in ReplyVideo.
        if (streamType == 26) {
            pocEngine.VoiceCallInvite(dstUserId);
        } else {
            pocEngine.InviteVideo(dstUserId, streamType);
        }
    }

    //0:Accept, 1: Decline
    public void ReplyVideo(long selectedUserId, int replyType, int streamType) {
        // Stream type 26 is handled as a voice call, not a video reply.
        if (streamType == 26) {
            Log.i(TAG, "VoiceCallAccept:" + replyType + "," + streamType);
            // The engine's flag runs the other way from replyType: Accept (0) is passed as 1 and
            // Decline (1) as 0.
            pocEngine.VoiceCallAccept(replyType == 0 ? 1 : 0);
            handleReplyVideoByAudio(selectedUserId, (char) 1, replyType == 0 ? 1 : 0);
        } else {
            Log.i(TAG, "ReplyVideo:" + selectedUserId + "," + replyType);
            pocEngine.ReplyVideo(selectedUserId, replyType);
        }

    }

    public void SendVideoData(byte[] buff, int confId) {
        Log.i(TAG, "SendVideoData:" + buff.length);
        pocEngine.SendVideoData(buff, confId);
        // Traffic limiting is applied after every frame sent for the conference.
        limitVideoTraffic(confId);
        ArrayList<VideoSession> allVideoSession = videoSessionManager.getAllVideoSession();
        if (allVideoSession.size() > 0) {
            // Every frame is sent through SendVideoData first. Only sessions in mode 12, 23 or 13,
            // with type 1 and audio recording on, also get a copy through the control channel.
            for (VideoSession session : allVideoSession) {
                if ((session.getMode() == 12
                        || session.getMode() == 23
                        || session.getMode() == 13)
                        && (session.getType() == 1)
                        && session.isAudioRecord()) {
                    // Only bit 0x20 of the second byte is tested, so buff needs at least two
                    // bytes. The copy is one byte longer, with 17 in front: a 100-byte frame goes
                    // out as 101 bytes, once per matching session.
                    int payload = buff[1] & 0x20;
                    Log.i(TAG, "SendVideoData:paylod:" + payload);
                    if (payload == 32) {
                        byte[] bytes = new byte[buff.length + 1];
                        bytes[0] = 17;
                        System.arraycopy(buff, 0, bytes, 1, buff.length);

                        pocEngine.SendVideoControlData(bytes, bytes.length, session.getUserId());
                        Log.i(TAG, "SendVideoControlData:" + session.getUserId());
                        Log.i(TAG, "SendVideoControlData:" + bytes.length);
                    }
                }
            }
        }
    }

	/**
	 * Adds the given amount to the stored daily and monthly video traffic and ends all
	 * online video sessions once the configured limit is exceeded.
	 */
	private void limitVideoTraffic(int trafficBytes) {
		// Traffic is only counted while an online video session exists, and mode NoLimit returns
		// before anything is read or saved.
		if (Config.isLimitVideoTrafficVersion() && videoSessionManager.hasOnlineVideoSession()) {
			int limitMode = AndroidUtil.loadSharedPreferences(this, "LimitVideoTrafficMode",
					Constant.getDefaultLimitVideoTrafficMode()).intValue();
			if (limitMode == Constant.VideoTrafficMode_NoLimit) {
				return;
			}
			// Stored as "date:bytes"
			String todayTraffic = AndroidUtil.loadSharedPreferences(this, "TodayVideoTraffic-" + getId(), (String) null);
			String monthTraffic = AndroidUtil.loadSharedPreferences(this, "ThisMonthVideoTraffic-" + getId(), (String) null);
			// The yyyyMMdd text read as an int, so dividing by 100 drops the two day digits and
			// leaves yyyyMM for the month key.
			int today = Integer.parseInt(dateFormat_traffic.format(System.currentTimeMillis()));
			int thisMonth = today / 100;
			Log.i(TAG, "currentTraffic:TodayVideoTraffic:" + todayTraffic);
			int savedDay;
			int savedDayTraffic;
			if (todayTraffic != null) {
				String[] traffics = todayTraffic.split(":");
				Log.i(TAG, "currentTraffic:Traffics:" + traffics.length);
				// A stored value without a colon counts as no record. A non-numeric part makes
				// Integer.parseInt throw, and nothing in this method catches it.
				if (traffics.length > 1) {
					savedDay = Integer.parseInt(traffics[0]);
					savedDayTraffic = Integer.parseInt(traffics[1]);
				} else {
					savedDayTraffic = 0;
					savedDay = 0;
				}
			} else {
				savedDayTraffic = 0;
				savedDay = 0;
			}
			int savedMonth;
			int savedMonthTraffic;
			if (monthTraffic != null) {
				String[] traffics = monthTraffic.split(":");
				Log.i(TAG, "currentTraffic:Traffics:" + traffics.length);
				if (traffics.length > 1) {
					savedMonth = Integer.parseInt(traffics[0]);
					savedMonthTraffic = Integer.parseInt(traffics[1]);
				} else {
					savedMonthTraffic = 0;
					savedMonth = 0;
				}
			} else {
				savedMonthTraffic = 0;
				savedMonth = 0;
			}
			// Counts above 1000 get an extra 1024 bytes added before storing, so 1500 is recorded
			// as 2524, while 1000 stays 1000.
			if (trafficBytes > 1000) {
				trafficBytes += 1024;
			}
			int dayTotal = savedDayTraffic + trafficBytes;
			int monthTotal = savedMonthTraffic + trafficBytes;
			Log.i(TAG, "currentTraffic:realTraffic:" + dayTotal);
			// On a new day the stored amount is dropped and the total restarts at this call's
			// bytes. A missing, colon-less or older record gives savedDay 0, so it lands here too.
			if (today != savedDay) {
				dayTotal = trafficBytes;
				AndroidUtil.saveSharedPreferences(this, "TodayVideoTraffic-" + getId(), today + ":" + trafficBytes);
			} else {
				AndroidUtil.saveSharedPreferences(this, "TodayVideoTraffic-" + getId(), today + ":" + dayTotal);
			}
			// Same rollover rule for the month: a different yyyyMM restarts the monthly total at
			// this call's bytes.
			if (thisMonth != savedMonth) {
				monthTotal = trafficBytes;
				AndroidUtil.saveSharedPreferences(this, "ThisMonthVideoTraffic-" + getId(), thisMonth + ":" + trafficBytes);
			} else {
				AndroidUtil.saveSharedPreferences(this, "ThisMonthVideoTraffic-" + getId(), thisMonth + ":" + monthTotal);
			}
			int limitSize = AndroidUtil.loadSharedPreferences(this, "LimitVideoTrafficSize",
					Constant.getDefaultLimitVideoTrafficSize()).intValue();
			if (limitMode == Constant.VideoTrafficMode_LimitDay) {
				// The limit is in megabytes, so 100 gives 104857600 bytes. The product is int
				// arithmetic and stays in range only for limitSize below 2048.
				if (dayTotal > limitSize * 1024 * 1024) {
					// needEndOnlineVideo makes the sessions end once per crossing of the limit. It
					// is set back to true only when a later call finds the total under the limit
					// again, for example after a day rollover.
					if (needEndOnlineVideo) {
						videoSessionManager.endAllOnlineVideoSession();
						needEndOnlineVideo = false;
					}
				} else {
					needEndOnlineVideo = true;
				}
			} else if (limitMode == Constant.VideoTrafficMode_LimitMonth) {
				// Month mode compares against a fixed 1073741824 bytes (1024 * 1024 * 1024), and
				// LimitVideoTrafficSize does not affect it.
				if (monthTotal > 1073741824) {
					if (needEndOnlineVideo) {
						videoSessionManager.endAllOnlineVideoSession();
						needEndOnlineVideo = false;
					}
				} else {
					needEndOnlineVideo = true;
				}
			}
		}
	}

	public void EndVideo(long videoId, int mode) {
		// Mode 26 ends the voice call through VoiceCallEnd, and videoId is not used in that case.
		if (mode == 26) {
			Log.i(TAG, "VoiceCallEnd");
			pocEngine.VoiceCallEnd();
		} else {
			Log.i(TAG, "EndVideo:" + videoId);
			pocEngine.EndVideo(videoId);
		}
	}

	public int GetVideoModeById(long videoId) {
		Log.i(TAG, "GetVideoModeById:" + videoId);
		int mode = pocEngine.GetVideoModeById(videoId);
		Log.i(TAG, "GetVideoModeById:" + mode);
		return mode;
	}

	public void SendVideoControlData(byte[] data, int mode, long videoId) {
		Log.i(TAG, "SendVideoControlData:" + data.length + "," + videoId);
		pocEngine.SendVideoControlData(data, mode, videoId);
	}

	public void notifyVideoStart(final long userId, int console) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "NotifyVideoStart:mainView:" + mainView);
				updateVideoCallMessage(3);
				videoSessionManager.NotifyVideoStart(userId, false);
			}
		});
	}

	public void notifyVideoEnd(final long userId, final boolean closeAudio) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				videoSessionManager.NotifyVideoEnd(userId, closeAudio);
				updateVideoCallMessage(1);
				// Cancels any pending invite notification kept for this user so it cannot fire
				// after the video has ended.
				HandlerPost handlerPost = notifyVideoInviteHandlerPostHashMap.get(userId);
				if (handlerPost != null) {
					handlerPost.cancel();
				}
			}
		});
	}

	public void notifyReceiveVideoData(final long userId, final byte[] videoData) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				videoSessionManager.NotifyReceiveVideoData(userId, videoData);
			}
		});
	}

	public void notifyVideoDataTimeOut(final long userId) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				videoSessionManager.NotifyVideoDataTimeOut(userId);
				updateVideoCallMessage(2);
				HandlerPost handlerPost = notifyVideoInviteHandlerPostHashMap.get(userId);
				if (handlerPost != null) {
					handlerPost.cancel();
				}
			}
		});
	}

	public void notifyVideoControl(final long userId, final byte[] b) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Errors from handling control data are logged and swallowed here, so one bad
				// packet does not throw out of the posted Runnable on the main thread.
				try {
					videoSessionManager.NotifyVideoControl(userId, b);
				} catch (Exception e) {
					Log.i(TAG, "NotifyVideoControl:" + e.getMessage());
				}
			}
		});
	}

	public void notifyVideoControlAck(final long userId, final byte[] b) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				videoSessionManager.NotifyVideoControlAck(userId, b);
			}
		});
	}

	public void notifyReceiveFecVideoData(final long userId, final byte[] videoData, final char len) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				videoSessionManager.NotifyReceiveFecVideoData(userId, videoData, len);
			}
		});
	}

	public void handleEndVideo(final long videoId, final int result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				videoSessionManager.HandleEndVideo(videoId, result);
			}
		});
	}

	public void handleSendVideoControl(final long videoId, final int mode, final int result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				videoSessionManager.HandleSendVideoControl(videoId, mode, result);
			}
		});
	}

	public void handleReplyVideo(final long videoId, final char result, final int mode) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Mode 0 updates the call message with 3 and every other mode with 1, before the
				// session manager sees the reply.
				if (mode == 0) {
					updateVideoCallMessage(3);
				} else {
					updateVideoCallMessage(1);
				}

				videoSessionManager.HandleReplyVideo(videoId, result, mode);
			}
		});
	}

	public void handleReplyVideoByAudio(final long videoId, final char videoResult,
			final int mode) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Unlike handleReplyVideo, non-zero modes leave the call message unchanged here.
				if (mode == 0) {
					updateVideoCallMessage(3);
				}
				videoSessionManager.HandleReplyVideo(videoId, videoResult, mode);
			}
		});
	}

	public void handleInviteVideo(final long userId, final int result, final int mode) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				videoSessionManager.HandleInviteVideo(userId, result, mode);
			}
		});

	}

	public void switchUploadVideo() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Without privilege 16384 the user hears the no-privilege prompt and the upload
				// state is not switched.
				if (!hasLastPrivilege(16384)) {
					voice(getString(R.string.noPrivilege));
					return;
				}
				videoSessionManager.switchUploadVideo();
			}
		});
	}

	public void endUploadVideo() {
		// Ends sessions of mode 17 and mode 15 independently, so either, both or neither may be
		// ended. This runs on the caller's thread rather than through the handler.
		VideoSession uploadVideoSession = videoSessionManager
				.getVideoSessionByMode(17);
		if (uploadVideoSession != null) {
			videoSessionManager.endVideoSession(uploadVideoSession, true,
					true);
		}
		uploadVideoSession = videoSessionManager
				.getVideoSessionByMode(15);
		if (uploadVideoSession != null) {
			videoSessionManager.endVideoSession(uploadVideoSession, true,
					true);
		}
	}

	public UVCCameraManager getUVCCameraManager() {
		return uvcCameraManager;
	}

	public SendSOSManager getSOSManager() {
		return sendSOSManager;
	}

	public SoundPlayManager getSoundPlayManager() {
		return soundPlayManager;
	}

	public boolean hasUVCCamera() {
		return deviceManager.hasUVCCamera();
	}

	public boolean hasUSBCamera() {
		return deviceManager.hasUSBCamera();
	}

	public boolean isCameraUsable() {
		return deviceManager.isCameraUsable();
	}

	public List<Size> getSupportedPreviewSizes() {
		return uvcCameraManager.getSupportedPreviewSizes();
	}

	public boolean HasCamera() {
		return deviceManager.HasCamera();
	}

	public MyPhoneStateListener getPhoneStateListener() {
		return phoneStateListener;
	}

	public void LeaveTmpGroup() {
		if (HasTmpGroup()) {
			LeaveGroup();
		}
	}

	public void showSimpleLoginView() {
		if (mainView != null) {
			mainView.showSimpleLoginView();
		}
	}

	public void switchLaser() {
		// Both laser methods do nothing on a Tianlong device running the Toooair version.
		if (Config.isTianlongDevice() && Config.isToooairVersion()) {
			return;
		}
		deviceManager.switchLaser();
	}

	public void switchLaser(boolean open) {
		if (Config.isTianlongDevice() && Config.isToooairVersion()) {
			return;
		}
		deviceManager.switchLaser(open);
	}

	public void endTakePhoto() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				videoSessionManager.endTakePhoto();
			}
		});
	}

	public void notifyUvcCameraConnect(final boolean connect) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (mainView != null) {
					mainView.notifyUvcCameraConnect(connect);
					Log.i(TAG, "CameraConnect:enter:" + connect);
					if (getDeviceHandler() != null) {
						Log.i(TAG, "CameraConnect:t320connect");
						getDeviceHandler().notifyUvcCameraConnect(connect);
					}
				}
			}
		});
	}

	public void stopLoopPlay(int loopFilenameid, String filename) {
		soundPlayManager.stopLoopPlay(loopFilenameid, filename);
	}

	public void setUsbStorageMode(boolean usbStorageMode) {
		deviceManager.setUsbStorageMode(usbStorageMode);
	}

	public void setAdbMode(boolean adbMode) {
		// Writing Settings.Global needs WRITE_SECURE_SETTINGS. Without it the SecurityException is
		// caught and only logged, and the ADB setting is left as it was.
		try {
			Settings.Global.putInt(getContentResolver(), Settings.Global.ADB_ENABLED,
					adbMode ? 1 : 0);
		} catch (Exception e) {
			Log.i(TAG, "setAdbMode:" + e.getMessage());
		}
	}

	public ArrayList<Long> getSpeakerIds() {
		// Returns the live list, so changes made by callers are seen by this service.
		return speakerIds;
	}

	public boolean isRecordingVideo() {
		if (videoSessionManager.needShowPreviewSurfaceView()) {
			return true;
		}
		return false;
	}

	public boolean isRecordingAudio() {
		// Audio recording is detected as the presence of a session in mode 29.
		if (videoSessionManager.getVideoSessionByMode(29) != null) {
			return true;
		}
		return false;
	}

	public int getCurrentPowerPercent() {
		return currentPowerPercent;
	}

	public EvdenorLedManager getEvdenorLedManager() {
		return evdenorLedManager;
	}

	public DataBaseManager getDataBaseManager() {
		return dataBaseManager;
	}


	public FileUploadThread getFileUploadThread() {
		return fileUploadThread;
	}

	public int GetGpsInterval() {
		int gpsInterval = pocEngine.GetGpsInterval();
		Log.i(TAG, "GetGpsInterval:" + gpsInterval);
		// Car builds cap the interval at 20. Smaller values from the engine pass through
		// unchanged.
		if (Config.SupportCar && gpsInterval > 20) {
			gpsInterval = 20;
		}
		return gpsInterval;
	}

	public void reRequestLocationUpdates() {
		myLocationManager.reRequestLocationUpdates();
	}

	public void stopBaiduLocation(){
		myLocationManager.stopBaiduLocation();
	}

	public void updateMessage(MyMessage myMessage) {
		messageManager.updateMessage(myMessage);
		mainView.getDetailMessageManager().updateCurrentListView();
		try {
			Log.i(TAG, "updateMessage:" + myMessage.getUriString());

			if (myMessage.getState() == 0) {
				// Removal is by value: the int id is boxed as a Long, since an int argument would
				// select ArrayList.remove(int) and remove by index instead.
				autoUploadSqlids.remove(Long.valueOf(myMessage.getId()));
				if (Config.needAutoUploadFile()) {
					boolean AutoDeleteAfterUploading = AndroidUtil.loadSharedPreferences(mainView,
							"AutoDeleteAfterUploading",
							Constant.getDefaultAutoDeleteAfterUploading());
					Log.i(TAG, "updateMessage:" + AutoDeleteAfterUploading);
					if (AutoDeleteAfterUploading) {
						// When deletion after upload is on, the local file is removed. Otherwise
						// its path is recorded as already uploaded.
						CommonUtil.deleteFile(this, new File(myMessage.getUriString()));
					} else {
						addUploadedFiles(myMessage.getUriString());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// If the upload handling above throws, a message with autoUpload 2 and state 0 is
			// still recorded as uploaded, but its file is never deleted on this path.
			if (myMessage.getAutoUpload() == 2 && myMessage.getState() == 0) {
				if (Config.needAutoUploadFile()) {
					addUploadedFiles(myMessage.getUriString());
				}
			}
		}

	}

	public void NotifyPhotoToUser(long userId) {
		Log.i(TAG, "NotifyPhotoToUser:" + userId);
		pocEngine.NotifyPhotoToUser(userId);
		pocEngine.NotifyPhotoToUser(userId);
	}

	public void NotifyPhotoToGroup(long groupId) {
		Log.i(TAG, "NotifyPhotoToGroup:" + groupId);
		pocEngine.NotifyPhotoToGroup(groupId);
		pocEngine.NotifyPhotoToGroup(groupId);
	}

	public void updateUnreadGroupMessageNumber(long groupId) {
		messageManager.updateUnreadGroupMessageNumber(groupId);
	}

	public void updateUnreadUserMessageNumber(long userId) {
		messageManager.updateUnreadUserMessageNumber(userId);
	}

	public void updateUnreadTotalMessageNumber() {
		messageManager.updateUnreadTotalMessageNumber();
	}

	public LedManager getLedManager() {
		return ledManager;
	}

	public MyLocationManager getLocationManager() {
		return myLocationManager;
	}

	public MessageManager getMessageManager() {
		return messageManager;
	}

	public DeviceManager getDeviceManager() {
		return deviceManager;
	}

	public boolean HasMoreThanOneCamera() {
		return deviceManager.HasMoreThanOneCamera();
	}

	public boolean isMaximizeVideoView(){
		return floatWindowManager.isMaximizeVideoView();
	}

	public boolean isShowingVideoView(){
		return floatWindowManager.isShowingVideoView();
	}

	public void SendVideoControlDataAck(byte[] b, int mode, long videoId) {
		pocEngine.SendVideoControlDataAck(b, mode, videoId);
	}

	public long getLastGpsTime() {
		return lastGpsTime;
	}

	public float getLastLng() {
		return lastLng;
	}

	public float getLastLat() {
		return lastLat;
	}

	public float getiBearing() {
		return iBearing;
	}

	public float getShortLastLng() {
		return shortLastLng;
	}

	public float getShortLastLat() {
		return shortLastLat;
	}

	public void stopPrivateCallWarn() {
		privateCallAlarmManager.stopPrivateCallWarn();
	}

	public void playPrivateCallAlarm() {
		privateCallAlarmManager.playPrivateCallAlarm();
	}

	public GetAccountByIMEIManager getGetAccountByIMEIManager() {
		return getAccountByIMEIManager;
	}

	public MyNotificationManager getMyNotificationManager() {
		return myNotificationManager;
	}

	public void handleBillExpireTime(String billExpireTime) {
		billExpireTimeManager.HandleBillExpireTime(billExpireTime);
	}

	public void getAccountByIMEI(boolean force) {
		getAccountByIMEIManager.getAccountByIMEI(force);
	}


	public UniproDeviceManager getUniproDeviceManager() {
		return uniproDeviceManager;
	}

	public void changeAudioFormat() {
		Boolean speex = AndroidUtil.loadSharedPreferences(this,
				"Speex", Constant.getDefaultSpeex());
		int audioformat;
		// Applies the stored flag and then saves its inverse, so successive calls alternate
		// between format 1 (announced as "4 k") and format 0 (announced as "8 k").
		if (speex) {
			audioformat = 1;
		} else {
			audioformat = 0;
		}
		SetAudioFormat(audioformat);
		if (speex) {
			voice(getString(R.string.AudioFormat) + ":" + AndroidUtil.getZhName(PocService.Self,
					"4 k"), true);
		} else {
			voice(getString(R.string.AudioFormat) + ":" + AndroidUtil.getZhName(PocService.Self,
					"8 k"), true);
		}
		AndroidUtil.saveSharedPreferences(this, "Speex", !speex);
	}

	public void saveWavFile(final byte[] audioData, final String uriString) {
		// Runs on a new thread so building and writing the file does not block the caller. An
		// IOException is only logged, so the caller is never told the save failed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				WavHeader wavHeader = new WavHeader();
				// The header's data length must equal the raw audio size, because the header is
				// prepended to exactly these bytes.
				wavHeader.SetDataLength(audioData.length);
				try {
					byte[] mergeBytes = ByteUtil.bytesMerger(wavHeader.AsBytes(), audioData);
					CommonUtil.writeFile(uriString, mergeBytes, false);
					AndroidUtil.RefreshSystemAlbumFile(PocService.this,
							uriString);
					Log.e("saveWavFile", "finish availableExternalMemorySize:" + MemoryUtil.getAvailableExternalMemorySizeB(PocService.this));
				} catch (IOException e) {
					Log.e("saveWavFile", e.getMessage());
				}
			}
		}).start();
	}

	public List<User> getGroupUsers(int index) {
		List<User> userList = new ArrayList<User>();
		// The count is read once, and each user's fields are then fetched by position within group
		// index.
		int len = getGroupUserCount(index);
		for (int i = 0; i < len; i++) {
			User user = new User();
			user.setName(getGroupUserName(index, i));
			user.setId(getGroupUserId(index, i));
			user.setStatus(getGroupUserStatus(index, i));
			userList.add(user);
		}
		return userList;
	}

	public ArrayList<Long> getGroupUserIds(int index) {
		ArrayList<Long> userList = new ArrayList<Long>();
		int len = getGroupUserCount(index);
		for (int i = 0; i < len; i++) {
			userList.add(getGroupUserId(index, i));
		}

		return userList;
	}

	public List<User> getGroupUsersStatus(int index) {
		List<User> userList = new ArrayList<User>();
		int len = getGroupUserCount(index);
		boolean showOfflineUser = AndroidUtil.loadSharedPreferences(this,
				"ShowOfflineUser", Constant.getDefaultShowOffLineUser());
		for (int i = 0; i < len; i++) {
			User user = new User();
			user.setName(getGroupUserName(index, i));
			user.setStatus(getGroupUserStatus(index, i));
			user.setId(getGroupUserId(index, i));
			// Status 1 is an offline user
			if (showOfflineUser || 1 != user.getStatus()) {
				userList.add(user);
			}
		}
		return userList;
	}

	public void notifyMsgAck(final long sqlid, final long remoteid, int flag) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The record status is updated even when no main view exists. Only the screen
				// refresh depends on mainView.
				PocService.this.dataBaseManager.updateMessageRecordStatus(sqlid, remoteid);
				if (mainView != null) {
					// The message is looked up by its remote id, and the view for its group is
					// then refreshed.
					MyMessage message = PocService.this.dataBaseManager.getMessage(remoteid);
					if (message != null) {
						MessageTag messageTag = new MessageTag(message.getGroupId(), 1);
						mainView.updateMessageByMessageTag(messageTag, false);
					}
				}
			}
		});
	}

	public int getCurrentSignalLevel() {
		return StatusBarInfo.getSignalLevel();
	}



    public void voiceSignalLevel(boolean button) {
        voiceBroadcastManager.voiceSignalLevel(button, true);
    }

    public void updateStandbyDisplay() {
        deskTopManager.updateStandbyDisplay();
    }

    public void notifyVideoLostPak(long id) {
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public boolean isNeedHandleVolumeChange() {
        return needHandleVolumeChange;
    }

    public void setNeedHandleVolumeChange(boolean needHandleVolumeChange) {
        this.needHandleVolumeChange = needHandleVolumeChange;
    }

    public void playMuteVoice() {
        Log.e(TAG, "PTT:\u84dd\u7259\u64ad\u653e\u68c0\u67e5");
        checkPlay();
        Log.e(TAG, "PTT:playMuteVoice");
        soundPlayManager.play(34);
    }

    public void handleSendChat(int result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                sendMessageManager.HandleSendResult(result);
            }
        });
    }

    public SendMessageManager getSendMessageManager() {
        return sendMessageManager;
    }

    public void handleSendFile(int result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                sendMessageManager.HandleSendResult(result);
            }
        });
    }

    /**
     * A null or missing file does nothing, and the keyboard stays open. Images go to a group when
     * the tag type is 1 and to a user otherwise. Other files only register the message id here.
     * messageTag must be non-null for images.
     */
    public void sendFile(File newFile, MessageTag messageTag, long messageId,String moreParam) {
        if (newFile != null && newFile.exists()) {
            if (MediaFile.isImageFileType(newFile.getAbsolutePath())) {
                if (messageTag.getType() == 1) {
                    SendPhotoGroup(messageTag.getId(), newFile, messageId,moreParam);
                } else {
                    SendPhotoUser(messageTag.getId(), newFile, messageId,moreParam);
                }
            } else {
                sendMessageManager.addSendMsgId(messageId);
            }

            if (mainView != null) {
                mainView.hideSoftInputFromWindow();
                mainView.hideSoftInputFromWindow(mainView.getDetailMessageManager().getView().getWindowToken());
            }
        }
    }

    public void realSendFile(String path, long id, int type) {
        Log.i(TAG, "realSendFile path:" + path + ",id:" + id + ",type:" + type);
        pocEngine.SendFile(id, path, type);
    }

    public boolean existVoiceCallSession() {
        return videoSessionManager != null && videoSessionManager.getVoiceCallSessionUserId() > 0;
    }

    /**
     * Positive ids are saved only if the user can be resolved. 0 clears the dispatcher. Negative
     * ids are ignored with no prompt. Any model ending in "T901" skips the success prompt.
     */
    public void setVideoDispatcher(long userId) {
        if (userId > 0) {
            if (getUser(userId) != null) {
                AndroidUtil.saveSharedPreferences(this, "VideoDispatcher", userId);
                if (!Build.MODEL.endsWith("T901")) {
                    voice(getString(R.string.SuccessfulSetup));
                }
                if (mainView != null) {
                    mainView.getSettingManager().updateVideoSpinner();
                }
            } else {
                voice(getString(R.string.NoValidObjectSet));
            }
        } else if (userId == 0) {
            AndroidUtil.saveSharedPreferences(this, "VideoDispatcher", 0L);
            if (!Build.MODEL.endsWith("T901")) {
                voice(getString(R.string.SuccessfulSetup));
            }
            if (mainView != null) {
                mainView.getSettingManager().updateVideoSpinner();
            }
        }
    }

    public void endVideoSessionNeedCamera() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                videoSessionManager.endVideoSessionNeedCamera();
            }
        });
    }

    /**
     * Refreshes audio mode and speaker routing before playback. When Bluetooth is connected but
     * SCO need not be kept, SCO is neither started nor stopped.
     */
    public void checkPlay() {
        AndroidUtil.updateAudioMode(this);
        AndroidUtil.updateSpeakerphoneOn(this);
        if (BluetoothUtil.isBluetoothConnected(this)) {
            if (BluetoothUtil.needKeepSco(this)) {
                BluetoothUtil.startBluetoothSco(this, "checkPlay");
            }
        } else {
            BluetoothUtil.stopBluetoothSco(this);
        }
    }

    /**
     * Only unmuting plays a prompt; muting is silent.
     */
    public void switchDeviceMute() {
        if (isDeviceMuted) {
            isDeviceMuted = false;
            voice(getString(R.string.Open));
        } else {
            isDeviceMuted = true;
        }
    }

    /**
     * Checks run in priority order: device mic/horn state, then bidirectional video (skipped when
     * ignoreVideoSession is true), then the in-memory flag, which is only read on DSJ-FLYV5A1.
     * Last come the preferences, which mute only when DisplaySoundMode is true and SoundMode is 2.
     */
    public boolean isMuted(boolean ignoreVideoSession) {
        if (Config.isQuanShengMaxDevice() && getDeviceHandler() != null && MAX11.getMicHornUse() == 2) {
            return true;
        }
        if (!ignoreVideoSession) {
            if (videoSessionManager != null && videoSessionManager.getBidirectionalVideoSessionCount() > 0
                    && Config.EnableBidirectionalVideoSessionVoice() && !Build.MODEL.equals("S3711")) {
                return true;
            }
        }
        if (Build.MODEL.equals("DSJ-FLYV5A1")) {
            return isDeviceMuted;
        }
        return AndroidUtil.loadSharedPreferences(this, "DisplaySoundMode", false).booleanValue()
                && AndroidUtil.loadSharedPreferences(this, "SoundMode", Integer.valueOf(0)).intValue() == 2;
    }

    public boolean isMuted() {
        return isMuted(false);
    }

    public void patrol(String content, int mode) {
        Log.i(TAG, "patrol:" + content + ",mode:" + mode);
        pocEngine.Patrol(content, mode);
    }

    /**
     * Only mode 1 reaches the engine; other modes are logged and dropped.
     */
    public void patrolSite(long id, String content, int mode) {
        Log.i(TAG, "patrol:" + id + ":" + content + ",mode:" + mode);
        if (mode == 1) {
            pocEngine.PatrolSite(id, content, mode);
        }
    }

    public void patrolEvent(String content, int mode) {
        pocEngine.PatrolEvent(content, mode);
    }



    /**
     * Empty input becomes "000000". Input with a letter is read as hex and sent in decimal, e.g.
     * "1A" becomes "26". longValue keeps only the low 64 bits, so very long hex can come out
     * negative. A non-hex letter makes BigInteger throw NumberFormatException.
     */
    public void SetDeviceIMEI(String imei) {
        if (TextUtils.isEmpty(imei)) imei = "000000";
        if (Constant.LetterPattern.matcher(imei).find()) {
            imei = "" + new BigInteger(imei, 16).longValue();
        }
        Log.i(TAG, "SetDeviceIMEI:" + imei);
        pocEngine.SetDeviceIMEI(imei);
    }

    public void SetDeviceICCI(String icci) {
        if (TextUtils.isEmpty(icci)) {
            icci = "000000";
        }
        Log.i(TAG, "SetDeviceICCI:" + icci);
        pocEngine.SetDeviceICCID(icci);
    }

    public boolean isPTTDown() {
        return isPTTDowned;
    }

    public ZfyExecute getZfyExecute() {
        return zfyExecute;
    }

    public void setZfyExecute(ZfyExecute zfyExecute) {
        this.zfyExecute = zfyExecute;
    }


    public void updateUVCCameraStatus() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null) mainView.getSettingManager().updateUVCCameraStatus();
            }
        });
    }

    public FlyDataManager getVideoReceiveManager() {
        return flyDataManager;
    }


    public void SetLogType(int type) {
        SetFilePath();
        pocEngine.SetLogType(type);
    }

    public boolean hasRegisteDynamicBroadcastReceiver() {
        return hasRegisteDynamicBroadcastReceiver;
    }

    public String getAddressLine() {
        return addressLine;
    }

    public void setAddressLine(String addressLine) {
        this.addressLine = addressLine;
    }

    /**
     * A stored true means Speex is on. Turning it off selects audio format 1 and turning it on
     * selects 0. The prompt is spoken before the preference changes.
     */
    public void switchSpeexCode() {
        if (AndroidUtil.loadSharedPreferences(this, "Speex", Constant.getDefaultSpeex()).booleanValue()) {
            voice(getString(R.string.Close) + " " + getString(R.string.Speex));
            AndroidUtil.saveSharedPreferences(this, "Speex", false);
            SetAudioFormat(1);
        } else {
            voice(getString(R.string.Open) + " " + getString(R.string.Speex));
            AndroidUtil.saveSharedPreferences(this, "Speex", true);
            SetAudioFormat(0);
        }
        if (mainView != null) {
            mainView.updateSettingChecked();
        }
    }

    /**
     * Fields are written on the handler thread, so reads elsewhere can see old values until this
     * runs. The short cast keeps only the low 16 bits of privilegeEx, so 0x10A05 splits the same
     * way as 0x0A05.
     */
    public void updateVideoPrivilege(final long videoPrivilege, final int videoLimitTime, final long privilegeEx) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                PocService.this.videoPrivilege = videoPrivilege;
                PocService.this.videoLimitTime = videoLimitTime;
                // high byte: monitor time, low byte: SOS alert distance
                byte[] bytes = ByteUtil.short2Bytes((short) privilegeEx);
                appMonitorTime = ByteUtil.byte2Short(bytes[1]);
                appSOSAlertDistance = ByteUtil.byte2Short(bytes[0]);
                Log.e("UpdateVideoPrivilege", "appSOSAlertDistance:" + appSOSAlertDistance + ",appMonitorTime" + appMonitorTime);
                Log.e("UpdateVideoPrivilege", "videoPrivilege:" + PocService.this.videoPrivilege + ",videoLimitTime:" + PocService.this.videoLimitTime+",privilegeEx:"+privilegeEx);
            }
        });
    }

    /**
     * Any single shared bit grants access. A mask with several bits passes if just one is set, and
     * a mask of 0 never passes.
     */
    public boolean hasVideoPrivilege(int privilege) {
        boolean hasVideoPrivilege = (videoPrivilege & privilege) > 0;
        Log.e("hasVideoPrivilege", "" + privilege + ":" + hasVideoPrivilege);
        return hasVideoPrivilege;
    }

    /**
     * Negative ids and ids with no stored message are ignored.
     */
    public void updateUploadFileProcess(long msgid, int process) {
        Log.e("updateUploadFileProcess", "" + msgid + ":" + process);
        if (msgid >= 0) {
            MyMessage msg = getDataBaseManager().getMessage(msgid);
            if (msg != null) {
                msg.setProcess(process);
                updateMessage(msg);
            }
        }

    }

    public boolean isEnablePTT() {
        return enablePTT;
    }

    public void setEnablePTT(boolean enablePTT) {
        this.enablePTT = enablePTT;
    }

    /**
     * Sends "type:fell;status:N;". With version type 99 or model H1, only status 1 is sent, to all
     * groups. Otherwise every status goes to the current group.
     */
    public void notify_fell(int status) {
        Log.e(TAG, "notify_fell");
        String content = "type:fell;status:" + status + ";";
        if (Config.needStartPTTAfterManDown()) {
            if (status == 1) {
                OnStartPtt();
            }
        }
        if (Config.IsVersionType(Config.VERSION_Syco) || Build.MODEL.equals("H1")) {
            if (status == 1) {
                sendDataToAllGroup(content);
            }
        } else {
            sendDataToGroup(content);
        }
    }

    /**
     * With float permission, the application context's WindowManager is used, so windows are not
     * tied to the activity. Without it, the activity's manager is used. Returns null when there is
     * neither permission nor mainView, so callers must check for null.
     */
    public WindowManager getFloatWindowWindowManager() {
        WindowManager windowManager = null;
        Log.e(TAG, "getFloatWindowWindowManager:mainView:" + mainView);
        if (mainView != null) {
            Log.e(TAG, "getFloatWindowWindowManager:hasFloatPermission:" + AndroidUtil.hasFloatPermission(this));
            if (AndroidUtil.hasFloatPermission(this)) {
                windowManager = (WindowManager) mainView.getApplicationContext().getSystemService(WINDOW_SERVICE);
            } else {
                windowManager = mainView.getWindowManager();
            }
        } else {
            if (AndroidUtil.hasFloatPermission(this)) {
                windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
            } else {
                return null;
            }
        }
        Log.e(TAG, "getFloatWindowWindowManager:" + windowManager);
        return windowManager;
    }

    public void getBillExpireTime() {
        Log.e(TAG, "getBillExpireTime");
        pocEngine.BillExpireTime();
    }

    public void PatrolAlarmCancel(int tag) {
        Log.e(TAG, "PatrolAlarmCancel:" + tag);
        pocEngine.PatrolAlarmCancel(tag);
    }

    public void PatrolAlarmCancel(String content) {
        Log.e(TAG, "PatrolAlarmCancel:" + content);
        pocEngine.PatrolAlarmCancel(content);
    }

    public ExitSingleCallManager getExitSingleCallManager() {
        return exitSingleCallManager;
    }


    public void updateCameraColorEffect() {
        if (getVideoRecoderManager() != null) {
            getVideoRecoderManager().updateColorEffect();
        }
    }

    public DataMessageManager getDataMessageManager() {
        return dataMessageManager;
    }

    public Long getLastReceiveSOSTime(long rcvId) {
        return lastReceiveSOSTimeMap.get(rcvId);
    }

    public Long getLastReceiveCallAlarmTime(long rcvId) {
        return lastReceiveCallAlarmTimeMap.get(rcvId);
    }

    /**
     * Removes the pending callback first, so only the most recent text is waiting; it plays after
     * 1000 ms.
     */
    public void postPlayTTSCallback(String nowTaskTTSFlag) {
        Log.e(TAG, "postPlayTTSCallback" + nowTaskTTSFlag);
        handler.removeCallbacks(playTTSCallback);
        playTTSCallback = new PlayTTSCallback(nowTaskTTSFlag);
        handler.postDelayed(playTTSCallback, 1000);
    }

    /**
     * A flag matching nowTaskTTSFlag is replayed until taskTTSTimes reaches 3, which is the first
     * play plus two replays. Any other flag resets the count to 1. When an SOS repost and a task
     * repost both happen, the second replaces the first. removeVoice must run before playNextVoice
     * so the finished voice is not picked again.
     */
    public void onPlayTTSEnd(String flag) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "onPlayTTSEnd:" + flag);
                if (flag == null) return;
                if (Config.enableLoopPlaySOSMessage() && messageManager.containsSOSMessage(flag)) {
                    postPlayTTSCallback(flag);
                }
                if (flag.equals(nowTaskTTSFlag) && taskTTSTimes < 3) {
                    postPlayTTSCallback(flag);
                    taskTTSTimes++;
                } else {
                    taskTTSTimes = 1;
                }
                if (flag.equals(Constant.VoiceFlag_LoopPlay)) {
                    voicePlayManager.postResetVoiceIntexCallback();
                }
                if (mainView != null) {
                    mainView.getCarViewManager().onPlayTTSEnd(flag);
                }
                mustPlayVoiceManager.removeVoice(flag);
                mustPlayVoiceManager.playNextVoice();
                AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.tts.end", "flag", flag);
            }
        });
    }

    /**
     * Only the most recently posted callback is compared, because older ones were already removed
     * when it was posted.
     */
    public void removeSameTextPlayTTSCallback(String text) {
        if (playTTSCallback != null) {
            if (playTTSCallback.text.equals(text)) {
                handler.removeCallbacks(playTTSCallback);
                Log.i(TAG, "removeSameTextPlayTTSCallback:" + text);
            }
        }
    }

    public BatteryMonitorManager getBatteryMonitorManager() {
        return batteryMonitorManager;
    }

    public boolean isLowBattery() {
        return currentPowerPercent >= 0 && currentPowerPercent <= Config.getLowBatteryValue(this);
    }

    public void removeEndPTTCallBack() {
        handler.removeCallbacks(endPTTCallBack);
    }

    /**
     * Debounce: each call within 200 ms restarts the delay, so one volume voice plays after
     * changes stop.
     */
    public void postPlayVolumeChangeVoiceCallBack() {
        handler.removeCallbacks(playVolumeChangeVoiceCallBack);
        if (playVolumeChangeVoiceCallBack == null) {
            playVolumeChangeVoiceCallBack = new PlayVolumeChangeVoiceCallBack();
        }
        handler.postDelayed(playVolumeChangeVoiceCallBack, 200);
    }

    /**
     * Format is "(total/online/this group)". For version types 43 and 208 each count gains 1, and
     * the last one only for the active group, e.g. 5, 3, 2 in the active group gives "(6/4/3)".
     */
    public String getUserCountString(long groupId) {
        int groupUserCount = getGroupUserCount(getGroupIdx(groupId));
        int onlineUserCount = getOnlineUserCount(getGroupIdx(groupId));
        int thisGroupUserCount = getThisGroupUserCount(getGroupIdx(groupId));
        if (Config.VersionType == Config.VERSION_norlano || Config.VersionType == Config.Version_SIYABUSA) {
            groupUserCount++;
            onlineUserCount++;
            if (groupId == GetActiveGroupId()) {
                thisGroupUserCount++;
            }
        }
        return "(" + groupUserCount + "/" + onlineUserCount + "/" + thisGroupUserCount + ")";
    }

    /**
     * First runs after 30000 ms and speaks only while Status_Current is 2.
     */
    public void postVoiceLoginTimeOutCallBack() {
        Log.i(TAG, "postVoiceLoginTimeOutCallBack");
        voiceLoginTimeOutCallBack = new HandlerPost(handler, 30000, 10, new HandlerPost.HandlerCallBack() {
            @Override
            public void run() {
                if (Status_Current == Status_DropLine) {
                    voice(PocStrings[2], true);
                }
            }

            @Override
            public void onEnd() {
            }
        });
        voiceLoginTimeOutCallBack.postDelayed(30000);
    }

    /**
     * Both updates are skipped while mainView is null, including the one to sendMessageManager.
     */
    public void notifyFileProgressBar(String path, final int progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null) {
                    mainView.getPatrolManager().updateProgress(path, progress);
                    sendMessageManager.notifyFileProgressBar(path, progress);
                }
            }
        });
    }

    public void handlePatrolEvent(final int result, final String info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null)
                    mainView.getPatrolManager().HandlePatrolEvent(result, info);
            }
        });
    }

    /**
     * The Bluetooth patrol manager receives the list only when the view's patrol manager exists.
     */
    public void handlePatrolList(final String list) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null && mainView.getPatrolManager() != null) {
                    mainView.getPatrolManager().handlePatrolList(list);
                    BluetoothPatrolManager.getInstance(PocService.this).handlePatrolList(list);
                }
            }
        });
    }

    public void notifyTimeToPatrol(String time) {
        if (mainView != null) {
            mainView.getPatrolManager().NotifyTimeToPatrol(time);
        }
    }

    public void notifyPointInfo(int status, String tag) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null)
                    mainView.getPatrolManager().handlePatrolRequestResult(status, tag);
            }
        });
    }

    public void showCheckIn() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null) {
                    mainView.showCheckIn();
                }
            }
        });
    }

    /**
     * The engine takes the flag as char 1 or 0.
     */
    public void setVoiceCallFec(boolean status) {
        Log.i(TAG, "setVoiceCallFec:" + status);
        pocEngine.SetVoiceCallFec(status ? (char) 1 : (char) 0);
    }

    public ToneManager getToneManager() {
        return toneManager;
    }

    /**
     * Replies with the command name followed by ":success".
     */
    public void notifyPocCmdSuccess(long sessionID, String command) {
        SendUserMsgEx(sessionID, -1, command + ":success");
    }

    public void updateLed() {
        if (getDeviceHandler() != null) {
            getDeviceHandler().updateLed();
        }
    }


    public boolean isUDiskMode() {
        return deviceManager.isUDiskMode();
    }

    /**
     * Linear scan over every group and user through the engine. The first name match wins, so a
     * user listed in several groups gets the status from the first one. Returns null when nothing
     * matches.
     */
    public User getUser(String name) {
        int count = pocEngine.GroupCountByProxy();
        for (int i = 0; i < count; i++) {
            int userCount = pocEngine.GroupUserCount(i);
            for (int j = 0; j < userCount; j++) {
                if (pocEngine.GetGroupUserName(i, j).equals(name)) {
                    User user = new User();
                    user.setStatus(pocEngine.GetGroupUserStatus(i, j));
                    user.setId(pocEngine.GetGroupUserId(i, j));
                    user.setName(pocEngine.GetGroupUserName(i, j));
                    return user;
                }
            }
        }

        return null;
    }


    /**
     * Calls only when no temporary group exists and the user is found with a status other than 1.
     * Each refusal is shown as a toast and also spoken.
     */
    public void singleCallByName(String otherName) {
        if (!HasTmpGroup()) {
            User otherUser = getUser(otherName);
            if (otherUser != null) {
                if (otherUser.getStatus() != 1) {
                    singleCall(otherUser.getId());
                } else {
                    ShowToast(getString(R.string.TheOtherPartyNotOnline));
                    voice(getString(R.string.TheOtherPartyNotOnline));
                }
            } else {
                ShowToast(getString(R.string.TheUserWasNotFound));
                voice(getString(R.string.TheUserWasNotFound));
            }
        } else {
            ShowToast(getString(R.string.TemporaryGroupAlreadyExists));
            voice(getString(R.string.TemporaryGroupAlreadyExists));
        }
    }

    public void updateFilter() {
        updateGroupAndUserList();
        updateSpecialView(null);
    }

    /**
     * Records the requester once, since duplicate ids are ignored, and starts the pressure sensor.
     * The reply is sent from notifyAltitude.
     */
    public void getAltitude(long userId) {
        Log.i(TAG, "getAltitude:userId:" + userId);
        if (getAltitudeUserIds == null) {
            getAltitudeUserIds = new ArrayList<>();
        }
        if (!getAltitudeUserIds.contains(userId)) {
            getAltitudeUserIds.add(userId);
        }
        mySensorManager.registerPressureSensorListener(Constant.SensorFlag_Get);
    }

    /**
     * Readings are accepted at most once per 1000 ms. Inside that window only the settings view is
     * updated.
     */
    public void notifyAltitude(double height) {
        if (System.currentTimeMillis() - lastNotifyAltitudeTime > 1000) {
            Log.i(TAG, "notifyAltitude:height:" + height);
            // The pressure listener is dropped on the first accepted reading, so one request
            // yields one answer.
            mySensorManager.unregisterPressureSensorListener(Constant.SensorFlag_Get);
            lastAltitude = height;
            if (getAltitudeUserIds != null && getAltitudeUserIds.size() > 0) {
                // For height 12.5 the message is type:notify;extra:{"altitude":"12.5"};
                String extra = "{\"altitude\":\"" + height + "\"}";
                String msgNotify = "type:notify;extra:" + extra + ";";
                Log.i(TAG, "notifyAltitude:" + msgNotify);
                for (long userId : getAltitudeUserIds) {
                    Log.i(TAG, "notifyAltitude:userId:" + userId);
                    try {
                        byte[] msgBytes = msgNotify.getBytes("utf-8");
                        SendUserData(userId, msgBytes);
                        SendUserData(userId, msgBytes);
                    } catch (Exception e) {
                        Log.i(TAG, "Exception:" + e.getMessage());
                    }
                }
                // Requesters are cleared once answered. A later reading reaches no one until
                // getAltitude is called again.
                getAltitudeUserIds.clear();
            }
            float baseHeight = AndroidUtil.loadSharedPreferences(this, Constant.BaseHeight, Constant.getDefaultBaseHeight());
            int climbingHeight = AndroidUtil.loadSharedPreferences(this, Constant.ClimbingHeight, Constant.getDefaultClimbingHeight());
            Log.i(TAG, "notifyAltitude:BaseHeight:" + baseHeight);
            Log.i(TAG, "notifyAltitude:ClimbingHeight:" + climbingHeight);
            // The climb warning is edge-triggered. With base 100 and climbing 50, a height of 151
            // warns the group once. It stays silent until the height is back at or below 150,
            // which rearms it.
            if (height > baseHeight + climbingHeight) {   //发送到组
                if (!isClimbingHeightWarning) {
                    String msgSend = "type:notify;info:" + "{\"type\":\"climbinghigh\",\"status\":1}" + ";";
                    Log.i(TAG, "notifyAltitude:send:" + msgSend);
                    sendDataToGroup(msgSend);
                    isClimbingHeightWarning = true;
                }
            } else {
                isClimbingHeightWarning = false;
            }
            // The throttle time moves only for accepted readings.
            lastNotifyAltitudeTime = System.currentTimeMillis();
        }
        if (mainView != null) {
            mainView.getSettingManager().updateHeight(height);
        }
    }

    /**
     * Each request restarts a 30 s window. When it ends, StopGetHeartRateCallBack drops the
     * listener and all requesters. Removing before posting keeps at most one stop pending.
     */
    public void getHeartrate(long userId) {
        Log.i(TAG, "getHeartrate:userId:" + userId);
        if (getHeartrateUserIds == null) {
            getHeartrateUserIds = new ArrayList<>();
        }
        if (!getHeartrateUserIds.contains(userId)) {
            getHeartrateUserIds.add(userId);
        }
        mySensorManager.registerHeartRateSensorListener(Constant.SensorFlag_Get);
        handler.removeCallbacks(stopGetHeartRateCallBack);
        if (stopGetHeartRateCallBack == null) {
            stopGetHeartRateCallBack = new StopGetHeartRateCallBack();
        }
        handler.postDelayed(stopGetHeartRateCallBack, 30000);
    }

    /**
     * Throttled to once per 1000 ms. Unlike altitude, the listener and requesters stay until the
     * 30 s stop or stopGetHeartrate.
     */
    public void notifyHeartRate(float heartRate) {
        if (System.currentTimeMillis() - lastNotifyHeartRateTime > 1000) {
            String extra = "{\"heartrate\":\"" + heartRate + "\"}";
            String msgNotify = "type:notify;extra:" + extra + ";";
            Log.i(TAG, "notifyHeartRate:" + heartRate);
            for (long userId : getHeartrateUserIds) {
                Log.i(TAG, "notifyHeartRate:userId:" + userId);
                try {
                    byte[] msgBytes = msgNotify.getBytes("utf-8");
                    SendUserData(userId, msgBytes);
                } catch (Exception e) {
                    Log.i(TAG, "Exception:" + e.getMessage());
                }
                // The timestamp moves only when at least one requester was sent to. Readings with
                // no requesters never start the throttle window.
                lastNotifyHeartRateTime = System.currentTimeMillis();
            }
        }
        if (mainView != null) {
            mainView.getSettingManager().updateCurrentHeartRate(heartRate);
        }
    }

    /**
     * Also cancels the pending 30 s stop so it cannot fire later.
     */
    public void stopGetHeartrate() {
        mySensorManager.unregisterHeartRateSensorListener(Constant.SensorFlag_Get);
        getHeartrateUserIds.clear();
        handler.removeCallbacks(stopGetHeartRateCallBack);
    }

    public ExitAPPManager getExitAPPManager() {
        return exitAPPManager;
    }

    public void closeApplication() {
        // Does nothing before the main view exists.
        if (mainView != null) {
            Log.i(TAG, "closeApplication");
            mainView.closeApplication(null);
        }
    }

    public int getLastBatteryStatus() {
        return lastBatteryStatus;
    }

    public void setLastBatteryStatus(int lastBatteryStatus) {
        this.lastBatteryStatus = lastBatteryStatus;
    }

    /**
     * A charging status alone is not enough: at 100 % this is false. Before any level is known the
     * percent is -1, so the status decides.
     */
    public boolean isBatteryCharging() {
        return lastBatteryStatus == BatteryManager.BATTERY_STATUS_CHARGING && currentPowerPercent < 100;
    }

    /**
     * Hands the request to the service handler, so the file manager always runs on the handler's
     * thread.
     */
    public void notifyConnectFileServe(long userId, String strServeIp, int nServePort, int nFileServeId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                remoteFileControlManager.NotifyConnectFileServe(userId, strServeIp, nServePort, nFileServeId);
            }
        });
    }

    public void ConnectFileServeAck(long fileServeId) {
        Log.i(TAG, "ConnectFileServeAck:" + fileServeId);
        pocEngine.ConnectFileServeAck(fileServeId);
    }

    public void switchWarningLightTimer() {
        deviceManager.switchWarningLightTimer();
    }

    public void switchWarningLightTimer(String type) {
        OtherDeviceHandle.getInstance(PocService.this).switchWarningLightTimer(type);
    }

    public void switchWarningLight() {
        deviceManager.switchWarningLight();
    }

    public void enterSpeakerGroup() {
        Log.i(TAG, "enterSpeakerGroup:" + lastSpeakerGroupId);
        // Skips invalid ids and the group that is already active.
        if (isValidGroupId(lastSpeakerGroupId) && lastSpeakerGroupId != GetActiveGroupId()) {
            EnterGroup(lastSpeakerGroupId, false);
        }
    }

    public long getLastSpeakerGroupId() {
        return lastSpeakerGroupId;
    }

    public void setLastSpeakerGroupId(long lastSpeakerGroupId) {
        this.lastSpeakerGroupId = lastSpeakerGroupId;
    }

    /**
     * Network type codes: -1 none, 6 unknown, 1 Wi-Fi, 2/3/4 cellular. Negative signal levels are
     * spoken as 0. Type 5 produces no speech here.
     */
    public void voiceNetworkState(boolean cancelLastVoice) {
        int nNetWorkType = NetworkUtils.getNetWorkType(this);
        if (nNetWorkType == -1) {
            voice(getString(R.string.NoNetwork), cancelLastVoice);
        } else if (nNetWorkType == 6) {
            voice(getString(R.string.UnknownNetwork), cancelLastVoice);
        } else if (nNetWorkType == 1) {
            int nWifiFlag = AndroidUtil.getWifiState(this);
            if (nWifiFlag < 0) {
                nWifiFlag = 0;
            }
            voice("WI-FI," + getString(R.string.SignalLevel) + ":" + nWifiFlag, cancelLastVoice);
        } else if (nNetWorkType == 2 || nNetWorkType == 3 || nNetWorkType == 4) {
            String strNetWorkType = "";
            if (nNetWorkType == 2) {
                strNetWorkType = AndroidUtil.get2GString(PocService.Self);
            } else if (nNetWorkType == 3) {
                strNetWorkType = AndroidUtil.get3GString(PocService.Self);
            } else if (nNetWorkType == 4) {
                strNetWorkType = AndroidUtil.get4GString(PocService.Self);
            }

            int nNetState = getCurrentSignalLevel();
            if (nNetState < 0) {
                nNetState = 0;
            }
            voice(strNetWorkType + "," + getString(R.string.SignalLevel) + ":" + nNetState, cancelLastVoice);
        }
    }

    /**
     * Returns {type, level}. Level stays 0 for no, unknown or unlisted networks. Unlike
     * voiceNetworkState, type 5 is read as cellular.
     */
    public int[] getNetworkLevel() {
        int[] levels = new int[2];
        int nNetWorkType = NetworkUtils.getNetWorkType(this);
        if (nNetWorkType == -1) {
            levels[1] = 0;
        } else if (nNetWorkType == 6) {
            levels[1] = 0;
        } else if (nNetWorkType == 1) {
            int nWifiFlag = AndroidUtil.getWifiState(this);
            if (nWifiFlag < 0) {
                nWifiFlag = 0;
            }
            levels[1] = nWifiFlag;
        } else if (nNetWorkType == 2 || nNetWorkType == 3 || nNetWorkType == 4 || nNetWorkType == 5) {
            int nNetState = getCurrentSignalLevel();
            if (nNetState < 0) {
                nNetState = 0;
            }
            levels[1] = nNetState;
        }
        levels[0] = nNetWorkType;
        return levels;
    }

    public boolean isSOSStatus() {
        return isSOSStatus;
    }

    public void notifyWifiStatusChanged(boolean status) {
        if (getDeviceHandler() != null) {
            getDeviceHandler().notifyWifiStatusChanged(status);
        }
    }

    class StopGetHeartRateCallBack implements  Runnable{
        @Override
        public void run() {
          // Unregisters the heart rate listener before clearing the requesting users, so no
          // reading arrives for an emptied list.
          mySensorManager.unregisterHeartRateSensorListener(Constant.SensorFlag_Get);
          getHeartrateUserIds.clear();
        }
    }

    /**
     * Debounced: each call pushes the single pending login check 5 s out.
     */
    public void postCheckLoginCallback() {
        handler.removeCallbacks(checkLoginCallback);
        if (checkLoginCallback == null) {
            checkLoginCallback = new CheckLoginCallback();
        }
        handler.postDelayed(checkLoginCallback, 5000);
    }

    /**
     * Ignored once hasStartUpLogin is set. Repeated calls restart the delay rather than queueing
     * more logins.
     */
    public void postStartUpLoginCallback(int millisecond) {
        Log.i(TAG, "postStartUpLoginCallback:" + hasStartUpLogin);
        if (!hasStartUpLogin) {
            handler.removeCallbacks(startUpLoginCallback);
            if (startUpLoginCallback == null) {
                startUpLoginCallback = new StartUpLoginCallback();
            }
            handler.postDelayed(startUpLoginCallback, millisecond);
        }
    }

    public void onStartUpLogin() {
        BeiFengWelcomeFinish = true;
        startUpLogin();
    }

    /**
     * Each caller holds the speaker under its own flag, and a flag is stored only once. The device
     * is opened on every call, even when the flag is already held.
     */
    public void openDeviceSpeak(String flag) {
        if (deviceSpeakFlagArrayList == null) {
            deviceSpeakFlagArrayList = new ArrayList<>();
        }
        if (!deviceSpeakFlagArrayList.contains(flag)) {
            deviceSpeakFlagArrayList.add(flag);
            Log.el("openDeviceSpeak", deviceSpeakFlagArrayList);
        }
        if (getDeviceHandler() != null) {
            getDeviceHandler().openDeviceSpeak();
        }
    }

    /**
     * The flag is released 3 s later. The device closes only once no flag remains. Opening the
     * same flag inside those 3 s does not cancel the pending removal.
     */
    public void closeDeviceSpeak(String flag) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (deviceSpeakFlagArrayList != null) {
                    Log.e("closeDeviceSpeak", flag);
                    deviceSpeakFlagArrayList.remove(flag);
                    Log.el("closeDeviceSpeak", deviceSpeakFlagArrayList);
                    if (deviceSpeakFlagArrayList.size() == 0) {
                        if (getDeviceHandler() != null) {
                            Log.e(TAG, "closeDeviceSpeak");
                            getDeviceHandler().closeDeviceSpeak();
                        }
                    }
                }
            }
        }, 3000);
    }

    /**
     * Debounced: each call pushes the single pending PLAYONCE release 3 s out.
     */
    public void postCloseDeviceSpeakCallBack() {
        handler.removeCallbacks(closeDeviceSpeakCallBack);
        if (closeDeviceSpeakCallBack == null) {
            closeDeviceSpeakCallBack = new CloseDeviceSpeakCallBack();
        }
        handler.postDelayed(closeDeviceSpeakCallBack, 3000);
    }

    /**
     * SOS payload: UTF-8 "SOS" plus the own name, then three zero bytes, then the comma-led
     * position fields, then two zero bytes. The log line prints the zero bytes as "000" and "00".
     */
    public byte[] getSOSData() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("SOS");
        stringBuffer.append(GetSelfName());
        byte[] nameByte = null;
        try {
            nameByte = ByteUtil.bytesMerger(stringBuffer.toString().getBytes("utf-8"), new byte[3]);
        } catch (UnsupportedEncodingException e) {
            Log.e("getSOSData", "Exception：" + e.getMessage());
        }

        StringBuffer stringBufferInfo = new StringBuffer();
        float lat = getLastLat();
        String latStr = String.valueOf(Math.abs(lat));
        if (latStr.length() > 9) {
            latStr.substring(0, 8);
        } else {
            // Pads the absolute latitude with zeros to 9 characters, e.g. 22.5 gives "22.5" plus
            // five zeros, "22.500000".
            latStr = latStr + "000000000".substring(0, 9 - latStr.length());
        }
        stringBufferInfo.append("," + latStr);

        // Only a strictly positive value counts as north, so 0 is sent as S. Longitude follows the
        // same rule with E and W.
        stringBufferInfo.append(lat > 0 ? "N" : "S").append(",");

        float lng = getLastLng();
        String lngStr = String.valueOf(Math.abs(lng));
        if (lngStr.length() > 9) {
            latStr.substring(0, 8);
        } else {
            // Longitude is padded to 10 characters, e.g. 113.9 gives "113.900000".
            lngStr = lngStr + "0000000000".substring(0, 10 - lngStr.length());
        }
        stringBufferInfo.append(lngStr);

        stringBufferInfo.append(lng > 0 ? "E" : "W").append(",");

        String strSpeed = String.valueOf(iSpeed);
        if (strSpeed.length() > 5) {
            strSpeed = strSpeed.substring(0, 4);
        }
        // Speed, bearing and altitude are appended in Java's default float and double text form.
        stringBufferInfo.append(iSpeed).append(",");

        String strBearing = String.valueOf(iBearing);
        if (strBearing.length() > 5) {
            strBearing = strBearing.substring(0, 4);
        }
        stringBufferInfo.append(iBearing).append(",");

        String strAltitude = String.valueOf(iAltitude);
        if (strAltitude.length() > 7) {
            strAltitude = strAltitude.substring(0, 6);
        }
        stringBufferInfo.append(iAltitude).append(",");

        byte[] infoByte = null;
        try {
            infoByte = ByteUtil.bytesMerger(stringBufferInfo.toString().getBytes("utf-8"), new byte[2]);
        } catch (UnsupportedEncodingException e) {
            Log.e("getSOSData", "Exception：" + e.getMessage());
        }
        Log.i(TAG, "getSOSData: " + stringBuffer.toString() + "000" + stringBufferInfo.toString() + "00");
        return ByteUtil.bytesMerger(nameByte, infoByte);
    }

    public long getFirstVoiceTime() {
        return firstVoiceTime;
    }

    public String getLastSelfName() {
        return AndroidUtil.loadSharedPreferences(PocService.this, Constant.LastSelfName, "");
    }

    /**
     * The engine writes into a 1024-byte scratch buffer. The result is copied out at exactly the
     * returned length, which must lie in 0..1024.
     */
    public byte[] BuildVideoSeiMsg(int type, byte[] bData) {
        byte[] byte1K = new byte[1024];
        int len = pocEngine.BuildVideoSeiMsg(type, bData, byte1K);
        byte[] retBytes = new byte[len];
        System.arraycopy(byte1K, 0, retBytes, 0, len);
        Log.i(TAG, "BuildVideoSeiMsg:" + len);
        return retBytes;
    }

    /**
     * Returns null when the engine reports no data, i.e. a length of 0 or less.
     */
    public byte[] GetVideoSeiMsg(int type, byte[] bData) {
        byte[] byte1K = new byte[1024];
        int len = pocEngine.GetVideoSeiMsg(type, bData, byte1K);
        byte[] retBytes = null;
        if (len > 0) {
            retBytes = new byte[len];
            System.arraycopy(byte1K, 0, retBytes, 0, len);
            Log.i(TAG, "GetVideoSeiMsg:" + len);

        }
        return retBytes;
    }

    /**
     * The stamp lets callers judge how old the network fix is.
     */
    public void setNetworkLocation(float lat, float lng) {
        lastNetworkLocationLat = lat;
        lastNetworkLocationLng = lng;
        lastNetworkLocationTime = System.currentTimeMillis();
    }

    public long getLastNetworkLocationTime() {
        return lastNetworkLocationTime;
    }

    public float getLastNetworkLocationLat() {
        return lastNetworkLocationLat;
    }

    public float getLastNetworkLocationLng() {
        return lastNetworkLocationLng;
    }

    /**
     * A true hasPrivilege result stops the send with a toast.
     */
    public void sendFile(File oldFile, long targetId, int type, boolean showToast, String filePath) {
        if (hasPrivilege(134217728)) { //特权判断
            AndroidUtil.showToast(PocService.this, getString(R.string.noPrivilege));
            return;
        }
        File file = oldFile;
        // Every space is removed from the file name. The stored path then follows the new name;
        // otherwise the caller's filePath is kept as given.
        if (oldFile.getName().contains(" ")) {
            String newPath = oldFile.getParent() + "/" + oldFile.getName().replace(" ", "");
            Log.i(TAG, "sendFile:newPath" + newPath);
            // If the rename fails, the exists check below finds no file and nothing is sent.
            oldFile.renameTo(new File(newPath));
            file = new File(newPath);
            filePath = newPath;
        }
        if (file != null && file.exists()) {
            boolean hasSendMessage = false;
            MessageTag messageTag = null;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            int fileType;
            // Content types: 3 image, 4 video, 5 other. Images start in state 1, everything else
            // in state 6.
            if (MediaFile.isImageFileType(file.getAbsolutePath())) {
                fileType = 3;
            } else if (MediaFile.isVideoFileType(file.getAbsolutePath())) {
                fileType = 4;
            } else {
                fileType = 5;
            }
            Log.i(TAG, "sendFile:fileType:" + fileType);
            MyMessage msg = new MyMessage();
            msg.setMyId(getId());
            msg.setTime(sdf.format(System.currentTimeMillis()));
            msg.setType(1);
            msg.setContentType(fileType);
            msg.setUriString(filePath);
            msg.setSize(file.length());
            Log.i(TAG, "sendFile:Size:" + file.length());
            if (MediaFile.isImageFileType(file.getAbsolutePath())) {//发送图片
                msg.setState(1);
            } else {
                msg.setState(6);
            }
            messageTag = new MessageTag(targetId, type);
            if (messageTag.getType() == 1) {
                // Group targets need a group index above 0, otherwise nothing is stored or sent.
                int tempGroupIndex = getGroupIdx(messageTag.getId());
                if (tempGroupIndex > 0) {
                    msg.setGroupId(messageTag.getId());
                    msg.setOtherId(0);
                    String GroupName = GetGroupName(tempGroupIndex);
                    msg.setGroupName(GroupName);
                    hasSendMessage = true;
                }
            } else if (((Config.IsVersionType(Config.VERSION_T570) || Build.MODEL.equals("DSJ-ANDS8A1")) && messageTag.getId() == 1)) {
                // This model sends target 1 with content type 2.
                if (Build.MODEL.equals("DSJ-ANDS8A1")) {
                    msg.setContentType(2);
                }
                msg.setOtherId(1);
                msg.setGroupId(0);
                hasSendMessage = true;
            } else {
                long otherId = messageTag.getId();
                User user = getUser(otherId);
                if (user != null) {
                    msg.setGroupId(0);
                    msg.setOtherId(otherId);
                    msg.setOtherName(user.getName());
                    hasSendMessage = true;
                }
            }
            Log.i(TAG, "messageTag:" + messageTag.toString());
            Log.i(TAG, "sendFile:hasSendMessage:" + hasSendMessage);
            if (hasSendMessage) {
                if (showToast) {
                    playVoice(5);
                }
                // The message is stored first so its database id can tag the upload. Images go out
                // directly; other files are queued by id.
                long id = dataBaseManager.addMessage(msg);
                checkNetWork(true);
                if (MediaFile.isImageFileType(file.getAbsolutePath())) {//发送图片
                    if (messageTag.getType() == 1) {
                        SendPhotoGroup(messageTag.getId(), file, id, "");
                    } else {
                        SendPhotoUser(messageTag.getId(), file, id, "");
                    }
                } else {//发送文件
                    sendMessageManager.addSendMsgId(id);
                }
                if (mainView != null) {
                    mainView.updateMessageByMessageTag(messageTag, true);
                }
            }
            // Soft input is hidden even when no route matched.
            if (mainView != null) {
                mainView.hideSoftInputFromWindow();
                mainView.hideSoftInputFromWindow(mainView.getDetailMessageManager().getView().getWindowToken());
            }
        }
    }

    /**
     * Does nothing when MQTT is disabled in Config.
     */
    public void reConnectMqtt() {
        if (Config.EnableMqtt()) {
           MqttManager.getInstance(this).reConnectMqtt();
        }
    }

    public interface DataChangeListener
    {
        void onDataChange();//数据变化
    }

    public void setTalker(long[] userIds, long groupId, String userName, boolean speakFlag, boolean extraFlag) {
        String talkerName = userName;
        ArrayList<Long> userIdList = CommonUtil.ArrayToArrayList(userIds);
        int i = 0;
        long firstUserId = userIds[0];
        //无效Id时视为无人说话
        if (firstUserId == 4294967295L || firstUserId <= 0) {
            userIdList = new ArrayList<>();
        }
        String groupName = GetGroupNameFromAllGroup(groupId);
        //名称格式为 用户名[组名]
        if (userName != null && userName.contains("[")) {
            // Names shaped "user[group]" are split into speaker and group, and the bracketed group
            // overrides the one looked up by id. For example "Tom[Team A]" loses its last
            // character to give "Tom[Team A", then splits into "Tom" and "Team A". This assumes
            // the name ends with "]".
            String[] nameParts = userName.substring(0, userName.length() - 1).split("\\[");
            talkerName = nameParts[0];
            groupName = nameParts[1];
        }
        // Playback stops when nobody is talking or the only talker is this user. This runs before
        // the video-session early return, so it happens even when that return skips realSetTalker.
        if ((userIdList.size() == 0 || userIdList.size() == 1 && userIdList.contains(getId())) && pocPlayManager.isPlaying()) {
            pocPlayManager.stopPlay();
        }
        if (videoSessionManager != null && videoSessionManager.getBidirectionalVideoSessionCount() > 0
                && Config.EnableBidirectionalVideoSessionVoice()) {
            return;
        }
        // With custom names on, the display name is rebuilt from every id in the raw array and
        // joined with commas, for example "Tom,Ann". A custom name wins over the engine name for
        // each id.
        if (Config.needCustomUserName() && getCustomNames().size() > 0) {
            talkerName = "";
            for (; i < userIds.length; i++) {
                if (i > 0) {
                    talkerName = talkerName + ",";
                }
                if (getCustomNames().containsKey(userIds[i])) {
                    talkerName = talkerName + getCustomNames().get(userIds[i]);
                } else {
                    talkerName = talkerName + getUserName(userIds[i]);
                }
            }
        }
        realSetTalker(userIdList, groupId, talkerName, groupName, speakFlag, extraFlag);
    }

    public void stopLoopAlertCallPlay() {
        Log.i(TAG, "stopLoopAlertCallPlay");
        // Both call-alarm sources share the same loop tag, so both are stopped. Vibration is
        // cancelled as well.
        getSoundPlayManager().stopLoopPlay(42, "LoopVoice_CallAlarm");
        getSoundPlayManager().stopLoopPlay(AndroidUtil.getRawResourceId("nexrad_callalarm"), "LoopVoice_CallAlarm");
        AndroidUtil.cancelVibrator(this);
    }

    public void notifyData(final byte[] data, final long userId, final String userName) {
        // Posted to the handler created with the service, so the message manager runs on that
        // thread and not the caller's.
        handler.post(new Runnable() {
            @Override
            public void run() {
                messageReceiveManager.NotifyData(data, userId, userName);
            }
        });
    }

    public void sendUart(String response) {
        AndroidUtil.sendBroadcast(this, getPackageName() + ".ACT_AT_COMMAND", "resp", response);
    }

    public void notifyRecordDataCompress(byte[] data, int length) {
        pocRecordManager.notifyRecordDataCompress(data, length);
    }

    public void notifyPlayDataCompress(byte[] data, int length) {
        pocPlayManager.NotifyPlayDataCompress(data, length);
    }

    public void startRecord() {
        pocRecordManager.StartRecord();
    }

    public void stopRecord() {
        // Cleared before stopping, so any later check sees the speak attempt as ended.
        IsSpeakSuccess = false;
        // On F2-4 only, the talker display is cleared, and the red LED is turned off unless
        // battery status is 2 or the device is offline. The recorder is stopped last.
        if (Build.MODEL.equals("F2-4")) {
            if (mainView != null) {
                mainView.showTalker(new ArrayList<>(), null);
                if (getLastBatteryStatus() != 2 && isOnLine()) {
                    AndroidUtil.sendBroadcast(this, "com.intent.redled.off");
                }
            }
        }
        pocRecordManager.StopRecord();
    }

    public void notifyChat(final int type, final long id, final long fromId, final long toId, final int status, final String content) {
        // Posted like notifyMsg, so a chat copy is checked against the message that came before it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                messageReceiveManager.notifyChat(type, id, fromId, toId, status, content);
            }
        });
    }

    public String getLastOtherSpeakUserName() {
        return lastOtherSpeakUserName;
    }

    public void notifyVoiceCallEnd(int reason) {
        voiceCallManager.NotifyVoiceCallEnd(reason);
    }

    public void notifyVoiceCallStart(long userId) {
        voiceCallManager.NotifyVoiceCallStart(userId);
    }

    public void handleVoiceCallStart(int result) {
        voiceCallManager.HandleVoiceCallStart(result);
        // Maps the call result to a video call message code: 0 to 3, 1 to 1, 3 to 2, -1 to 4, and
        // anything else to 2.
        updateVideoCallMessage(result == 0 ? Integer.valueOf(3)
                : result == 1 ? Integer.valueOf(1)
                : result == 3 ? Integer.valueOf(2) : result == -1 ? Integer.valueOf(4) : Integer.valueOf(2));
    }

    public void notifyMsg(final String msg, final long userId, final long groupId, final String userName) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                messageReceiveManager.NotifyMsg(msg, userId, groupId, userName);
            }
        });
    }

    public void playData(byte[] data) {
        if (Config.isTS821DelayDevice()) {
            // On this device type, while relaying, data always goes to the relay. It is played
            // locally only if the PlayVoiceWhenRelay preference is true.
            if (PocRelayManager.getInstance(this).isSending()) {
                //转发时是否同时播放
                if (AndroidUtil.loadSharedPreferences(mainView, "PlayVoiceWhenRelay", false).booleanValue()) {
                    pocPlayManager.PlayData(data);
                }
                PocRelayManager.getInstance(this).writeData(data);
            } else {
                pocPlayManager.PlayData(data);
            }
        } else {
            pocPlayManager.PlayData(data);
        }
    }

    public void startPlay() {
        pocPlayManager.startPlay();
    }

    public void stopPlay() {
        pocPlayManager.stopPlay();
    }

    public void openPlay() {
        pocPlayManager.OpenPlay();
    }

    public String getLastSpeakUserName() {
        return lastSpeakUserName;
    }

    public PocEngine getPocEngine() {
        return pocEngine;
    }

    public SelvoVelManager getSelvoVelManager() {
        return selvoVelManager;
    }

    public long getLastSpeakUserId() {
        return lastSpeakUserId;
    }

    public void handlePatrol(int type, String patrolData) {
        if (type == 1) {
            showCheckIn();
        } else {
            notifyPointInfo(type, patrolData);
        }
    }


    public long getLastGroupIdExcludeFirstGroupId() {
        return lastGroupIdExcludeFirstGroupId;
    }

    public void setLastGroupIdExcludeFirstGroupId(long lastGroupIdExcludeFirstGroupId) {
        this.lastGroupIdExcludeFirstGroupId = lastGroupIdExcludeFirstGroupId;
    }

    public long getFirstGroupId() {
        return firstGroupId;
    }

    public void setFirstGroupId(long firstGroupId) {
        this.firstGroupId = firstGroupId;
    }

    public boolean hasLastPrivilege(int privilege) {
        // If no privilege was ever stored, the default 0 makes every check false.
        Integer last = AndroidUtil.loadSharedPreferences(this, Constant.LastPrivilege, 0);
        return hasPrivilege(last,privilege);
    }

    public void updateVideoDispatcherName(){//更新调度台名称
        long VideoDispatcher = AndroidUtil.loadSharedPreferences(PocService.this, "VideoDispatcher", 0L);
        Log.i(TAG,"updateVideoDispatcherName:"+VideoDispatcher);
        // A stored value of 0 or below means no dispatcher is set, and nothing is looked up.
        if(VideoDispatcher>0){
            int groupCount = GroupCount();
            for (int i = 0 ; i < groupCount; i++){
                int userCount = getGroupUserCount(i);
                for (int j = 0 ; j < userCount; j++){
                    String userName = getGroupUserName(i, j);
                    long userId = getGroupUserId(i, j);
                    // Every group is scanned, and each match saves the name again. If the id is
                    // never found, the stored name is left unchanged.
                    if(userId == VideoDispatcher){
                        AndroidUtil.saveSharedPreferences(PocService.this, Constant.VideoDispatcherName,userName);
                    }
                }
            }
        }
    }

    /**
     * 获取所有用户（去重）
     */
    public ArrayList<User> getAllUserItemlList() {
        ArrayList<User> results = new ArrayList<>();
        HashMap<Long,Long> allUserHashMap = new HashMap<>();
        int groupCount = GroupCount();
        for (int i = 0 ; i < groupCount; i++){
            int userCount = getGroupUserCount(i);
            for (int j = 0 ; j < userCount; j++){
                String userName = getGroupUserName(i, j);
                long userId = getGroupUserId(i, j);
                // Users are deduplicated by id, and the name from the first group where the id
                // appears is kept.
                if (allUserHashMap.get(userId) == null) {
                    allUserHashMap.put(userId, userId);
                    User user = new User();
                    user.setName(userName);
                    user.setId(userId);
                    results.add(user);
                }
            }
        }
        try {
            Collections.sort(results, myUserComparator);
        } catch (Exception e) {
            Log.e("getAllUserItemlList",e.getMessage());
        }
        return results;
    }

    /**
     * 获取设备处理
     */
    public DeviceHandler getDeviceHandler(){
        if(deviceHandlerManager!=null){
            return deviceHandlerManager.getDeviceHandler();
        }
        return null;
    }

    public String getUrl(String urlKey) {
        String url= AndroidUtil.loadSharedPreferences(PocService.this,urlKey,null);
        Log.i(TAG,"geturl:"+url);
        if(url!=null&&url.matches("((?:(?:25[0-5]|2[0-4]\\d|[01]?\\d?\\d)\\.){3}(?:25[0-5]|2[0-4]\\d|[01]?\\d?\\d))")){
            return "http://"+url;
        }
        return null;
    }

    private String getUrls(String urlKey,String urlKey1,String urlKey2){
        Log.i(TAG,"geturls"+urlKey+";"+urlKey1+";"+urlKey2);
        StringBuffer sb = new StringBuffer();
        String url = getUrl(urlKey);
        if(url!=null){
            sb.append(url+";");
        }
        url = getUrl(urlKey1);
        if(url!=null){
            sb.append(url+";");
        }
        url = getUrl(urlKey2);
        if(url!=null){
            sb.append(url+";");
        }
        if(sb.toString()!=null&&sb.length()>0){
            return sb.toString().substring(0,sb.length()-1);
        }
        return sb.toString();
    }

    public boolean isMyTTSPlaying(){
        if(myTTS==null){
            return  false;
        }
        return myTTS.isPlaying();
    }

    /**
     * 判断音频是否在播放中
     */
    public boolean isAudioPlaying(){
        return audioPlayManager.isPlaying();
    }

    public MustPlayVoiceManager getMustPlayVoiceManager() {
        return mustPlayVoiceManager;
    }

    public void onVoiceRealPlayEnd(final String flag){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null flag is ignored. Otherwise the queue entry is removed before the next
                // voice starts, and listeners are then told by broadcast.
                if (flag != null) {
                    mustPlayVoiceManager.removeVoice(flag);
                    mustPlayVoiceManager.playNextVoice();//播放下个语音
                    if (mainView != null) {
                        mainView.getCarViewManager().onVoiceRealPlayEnd(flag);
                    }
                    AndroidUtil.sendBroadcast(PocService.this,"com.jaltatix.tts.finish","flag",flag);
                }
            }
        });

    }

    public void notifyGpsPatrolPoint(final String patrolData){//通知GPS巡更点信息
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null) {
                    mainView.notifyGpsPatrolPoint(patrolData);
                }
            }
        });

    }

    public void setUserMonitorTime(long userMonitorTime){
        if(this.mainView!=null){
            mainView.getGroupViewManager().setUserMonitorTime(userMonitorTime);
        }

    }

    public void notifyAheadTimeToPatrol(String patrolData, Integer leftSeconds) {
        if(this.mainView!=null){
            mainView.getPatrolManager().NotifyAheadTimeToPatrol(patrolData, leftSeconds);
        }
    }

    public DeskTopManager getDeskTopManager(){
        return  deskTopManager;
    }

    public UserMonitorTimeManager getUserMonitorTimeManager() {
        return userMonitorTimeManager;
    }




    public void CircleSelectCallUser (ArrayList<Long> userIds) {
        // Only state 2 is allowed to start the call; every other state is told it is not logged
        // in.
        if(GetCurrentState() == OnLine){
            if(!checkNetWork(true)){
                return;
            }
            boolean hasTmpGroup = HasTmpGroup();
            if (hasTmpGroup) {
                //如果之前已经创建了临时组，则离开
                LeaveGroup();
                try {
                    Thread.sleep(1000);
                    CircleSelectCallUser(userIds);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                //没有临时组，直接执行
                long[] userIdArray = CommonUtil.ArrayListToArray(userIds);
                if(userIdArray.length > 0){
                    InviteTmpGroup(userIdArray);
                }else {
                    voice(getString(R.string.PleaseSelectUser),true);
                }
            }
        }else {
            voice(getString(R.string.nowIsNotLogged),true);
        }
    }

    public EnterFirstGroupManager getEnterFirstGroupManager() {
        return enterFirstGroupManager;
    }

    public void ControlProtection(int action,String userIdList,int reason) {
        if(reason>0){
            ArrayList<String> userName = new ArrayList<>();
            // userIdList must look like "[1,2,3]". The brackets are stripped and each
            // comma-separated part is parsed as a long id.
            String userIdA = userIdList.substring(1,userIdList.length()-1);
            String[] userIds = userIdA.split(",");
            for(int i = 0;i<userIds.length;i++){
                User u = getUser(Long.parseLong(userIds[i]));
                userName.add(u.getName());
            }
            // List.toString gives "[A, B]", and the outer brackets are cut to show "A, B".
            String msg = getString(R.string.User) +":"+userName.toString().substring(1,userName.toString().length()-1)+getString(R.string.ControlledProtection);
            AndroidUtil.showToast(this,msg);
            voice(msg,true);
        }

    }

    public int getCurrentStatus(){
        return Status_Current;
    }

    public int getGroupUserType(int pocGroupIndex, int pocUserIndex) {
        Log.i(TAG,"GetGroupUserType:"+pocGroupIndex+":"+pocUserIndex);
        return pocEngine.GetGroupUserType(pocGroupIndex, pocUserIndex);
    }

    public void videoChat(){
        // Only the S3711 speaks a prompt before starting video chat type 10.
        if(Build.MODEL.equals("S3711")){
            voice("呼叫调度台",true);
        }
        mainView.videoChat(10);
    }

    public void videoChat(int type){
        long VideoChatObject = AndroidUtil.loadSharedPreferences(PocService.this, "VideoChatObject", 0L);
        Log.i("videoChat","VideoChatObject:"+VideoChatObject);
        if(VideoChatObject>0){
            User user = getUser(VideoChatObject);
            if(user!=null){
                // Status 1 is treated as offline, so only other statuses get a video invite.
                if(user.getStatus()!=1){
                    Log.i("videoChat","self:"+PocService.this+",videoSessionManager:"+videoSessionManager);
                    videoSessionManager.InviteVideo(VideoChatObject,user.getName(),type,true);
                }else{
                    ShowToast(getString(R.string.TheOtherPartyNotOnline));
                    voice(getString(R.string.TheOtherPartyNotOnline));
                }
            }else{
                ShowToast(getString(R.string.NoValidObjectSet));
                voice(getString(R.string.NoValidObjectSet));
            }
        }else{
            ShowToast(getString(R.string.NoValidObjectSet));
            voice(getString(R.string.NoValidObjectSet));
        }
    }

    public void uploadVideo(){
        long VideoDispatcher = AndroidUtil.loadSharedPreferences(PocService.this, "VideoDispatcher", 0L);
        Log.i("uploadVideo","VideoDispatcher:"+VideoDispatcher);
        if(VideoDispatcher>0){
            String dispatcherName = AndroidUtil.loadSharedPreferences(PocService.this, Constant.VideoDispatcherName,"");
            videoSessionManager.InviteVideo(VideoDispatcher,dispatcherName,15,true);
        }else{
            // With no dispatcher configured, the upload goes to the all-ones id with type 17
            // instead of type 15.
            videoSessionManager.InviteVideo(4294967295L,getString(R.string.VideoUpload),17,true);
        }
    }

    public void HandleInviteTmpGroup(String userList,final int reason) {
        if(reason>0){//对方忙
            ArrayList<String> userName = new ArrayList<>();
            // Same "[1,2,3]" id list format as ControlProtection. A positive reason means the
            // other users are busy.
            String userIdA = userList.substring(1,userList.length()-1);
            String[] userIds = userIdA.split(",");
            for(int i = 0;i<userIds.length;i++){
                User u = getUser(Long.parseLong(userIds[i]));
                userName.add(u.getName());
            }
            AndroidUtil.showToast(this,getString(R.string.User) +":"+userName.toString().substring(1,userName.toString().length()-1)+getString(R.string.OtherIsBusy));
        }else if(Config.isSingCallModel()&&reason==0){//单呼模式下建组成功
            // In single-call mode, a successful creation with reason 0 triggers the simulated
            // press and release.
            testSingCallSuccess();//测试单呼模拟按下操作
        }
    }

    //测试单呼模拟按下操作
    private void testSingCallSuccess(){
        try {
            //模拟开始按下发送
            Handler mHandler = getHandler();
            // Simulates a PTT press one second after the group is created and a release 1.6
            // seconds later, at 2600 ms.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    OnStartPtt();
                }
            },1000);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    OnEndPtt();
                }
            },1000+1600);
        } catch (Exception e) {
            Log.i(TAG,"testSingCallSuccess"+e.getMessage());
        }

    }

    public PocPlayManager getPocPlayManager() {
        return pocPlayManager;
    }

    public boolean isNetWorkConnected() {
        return isNetWorkConnected;
    }


    public void UpdatePrivilegeEx(long value) {
        Log.i(TAG,"UpdatePrivilegeEx:"+value);
        // The 64-bit value is narrowed to int, so only its low 32 bits are kept as privilege
        // flags.
        selfVideoPrivilege = (int)value;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null) {
                    mainView.getGroupViewManager().onUpdatePrivilege();
                    mainView.getAppPasswordManager().setNeedLoadAppPassword(true);
                }
                // Bit 1024 controls the chat server login. It is checked here after the field has
                // already been set above.
                if(hasSelfVideoPrivilege(1024)){//有聊天权限时，登陆聊天服务器
                    String account = AndroidUtil.loadSharedPreferences(PocService.this, "Account", null);
                    String password = AndroidUtil.loadSharedPreferences(PocService.this, "Password", null);
                    ChatManager.getInstance(PocService.this).login(account, password);
                }
                //获取OrgConfigInfo
                AppAction.getInstance(PocService.Self.getMainView()).getOrgConfigInfo((int) (getId() / 65536), new ActionCallbackListener<String>() {
                    @Override
                    public void onSuccess(String json) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ImageRecognition>() {
                        }.getType();

                        try {
                            ImageRecognition imageRecognition = gson.fromJson(json, type);
                            Log.e("getOrgConfigInfo:","imageRecognition: "+imageRecognition);
                            Self.updateImageRecognition(imageRecognition);
                        } catch (Exception e) {
                            Log.e("getOrgConfigInfo","sendCode: "+e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String errorEvent) {
                        Log.i("getOrgConfigInfo","sendCode:onFailure:"+errorEvent);

                    }
                });
            }
        });
    }

    /**
     * 是否有自己视频权限
     */
    public boolean hasSelfVideoPrivilege(int Privilege1) {
        Log.d(TAG, "hasSelfVideoPrivilege:selfVideoPrivilege:"+selfVideoPrivilege);
        Log.d(TAG, "hasSelfVideoPrivilege:privilege:"+Privilege1);
        // True if the mask shares any bit with the stored privileges, not only when all of its
        // bits are set.
        return (Privilege1 & selfVideoPrivilege) > 0;
    }

    public void RefreshChat() {
        pocEngine.RefreshChat();
    }

    /**
     * 设置全局参数
     */
    public <T> void setParams(String key,T value){
        Log.i(TAG,"setParams:key"+key+",value:"+value);
        AndroidUtil.saveSharedPreferences(this,key,value);
    }

    /**
     * 获取全局参数
     */
    public <T> T getParams(String key,T defaultValue){
        Log.i(TAG,"getParams:key"+key+",defaultValue:"+defaultValue);
        return AndroidUtil.loadSharedPreferences(this,key,defaultValue);
    }

    /**
     * 数据发生变化时，通知所有监听器
     */
    public void notifyDataSetChanged() {
        // The list is iterated directly, so a listener must not add or remove listeners from
        // inside onDataChange.
        for (DataChangeListener dataChangeListener : dataChangeListeners) {
            Log.i(TAG,"notifyDataSetChanged:"+dataChangeListener);
            dataChangeListener.onDataChange();
        }
    }

    /**
     * 添加数据改变监听器
     */
    public void addDataChangedListener(DataChangeListener dataChangeListener) {
        Log.i(TAG,"addDataChangedListener:"+dataChangeListener);
        dataChangeListeners.add(dataChangeListener);
    }

    /**
     * 移除数据改变监听器
     */
    public void removeDataChangedListener(DataChangeListener dataChangeListener) {
        Log.i(TAG,"removeDataChangedListener:"+dataChangeListener);
        dataChangeListeners.remove(dataChangeListener);
    }

    public Group getGroup(int groupIndex) {
        // An index past the filtered list returns null instead of throwing.
        if (groupIndex < FilterGroupList.size()) {
            return FilterGroupList.get(groupIndex);
        }
        return null;
    }

    /**
     * 是否显示群组类型
     */
    public boolean isDisplayGroup() {
        return PocService.ShowType == ShowGroup;
    }

    /**
     * 是否显示通讯录
     */
    public boolean isDisplayContact() {
        return PocService.ShowType == ShowBuddy;
    }

    /**
     * 是否显示用户类型
     */
    public boolean isDisplayUser() {
        return PocService.ShowType == ShowUser;
    }

    /**
     * 显示群组界面
     */
    public void displayGroup() {
        changeShowType(ShowGroup, true, true, false);
    }

    /**
     * 显示用户界面
     */
    public void displayUser() {
        changeShowType(ShowUser, true, true, false);
    }

    /**
     * 显示联系人界面
     */
    public void displayContact() {
        changeShowType(ShowBuddy, true, true, false);
    }


    public boolean isNeedUploadSignalStrength() {
        return needUploadSignalStrength;
    }

    public void setNeedUploadSignalStrength(boolean needUploadSignalStrength) {
        this.needUploadSignalStrength = needUploadSignalStrength;
    }

    public boolean isCallPhone() {
        return isCallPhone;
    }

    public void setCallPhone(boolean callPhone) {
        isCallPhone = callPhone;
    }


    /**
     * 给索引1起的所有组发送数据
     */
    public void sendDataToAllGroup(String content) {
        Log.i(TAG,"sendDataToGroup:"+content);
        int groupCount = GroupCount();
        // Group index 0 is skipped, so at least two groups are needed to send anything. The
        // content is sent as UTF-8 bytes.
        if(groupCount>1){
            try {
                byte[] data = content.getBytes("utf-8");
                for (int i = 1; i < groupCount; i++) {
                    long groupProxy = pocEngine.GetGroupIdByProxy(i);
                    SendGroupData(groupProxy,data);
                    Log.e("sendDataToGroup","groupId:"+groupProxy);
                }
            } catch (UnsupportedEncodingException e) {
                Log.e("sendDataToGroup","Exception："+e.getMessage());
            }

        }else{
            Log.e("sendDataToGroup","no group");
        }
    }

    public void IncomeNote(final long noteId) {
        // The view work is posted to this service's handler, which belongs to the thread that
        // created the service.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null) {
                    if (Config.SupportCar) {
                        mainView.getCarViewManager().incomeOrder(noteId);
                    }
                }
            }
        });
    }

    public void CancelNote(final long noteId, final int status, final String start, final String end, final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null) {
                    if (Config.SupportCar) {
                        mainView.getCarViewManager().cancelOrder(noteId, end, text);
                    }
                }
            }
        });
    }

    public void onVoicePlayStart(final String flag) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null flag is ignored. The start broadcast is sent only when a main view
                // exists, whereas the progress broadcast is sent without one.
                if (flag == null)
                    return;
                if (mainView != null) {
                    mainView.getCarViewManager().onVoicePlayStart(flag);
                    AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.tts.start", "flag", flag);
                }
            }
        });
    }

    public void NotifyPassageLocation(final long passId, final String location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null) {
                    mainView.getCarViewManager().notifyPassageLocation(passId, location);
                }
            }
        });
    }

    public void NotifyNoteMsg(final long msgId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null) {
                    mainView.getCarViewManager().notifyPassengerMsg(msgId);
                }
            }
        });
    }

    public void onVoicePlayProgress(final String flag, final int position) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (flag == null)
                    return;
                if (mainView != null) {
                    mainView.getCarViewManager().onVoicePlayProgress(flag, position);
                }
                AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.tts.progress", new String[]{"flag", "position"}, new String[]{flag, "" + position});
            }
        });
    }

    public boolean isOffLine() {
        return getCurrentStatus() == Status_OffLine;
    }

    public boolean isAllowButtonPtt() {
        return allowButtonPtt;
    }

    public void setAllowButtonPtt(boolean allowButtonPtt) {
        this.allowButtonPtt = allowButtonPtt;
    }

    public void postUpdateAfterCall(long time) {
        // PTT by button is blocked for `time` ms. Each call schedules its own re-enable, so an
        // earlier pending call can re-enable before a later one's delay ends.
        allowButtonPtt = false;
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                allowButtonPtt = true;
            }
        }, time);
    }

    /**
     * Only status "1" raises an alarm. The id is added to FellUserIds at most once.
     */
    public void handleUserManDown(long userId, String status) {
        Log.i(TAG, "handleUserManDown:" + userId + ":" + status);
        if (AndroidUtil.loadSharedPreferences(this, Constant.ReceiveFallAlarm, Constant.getDefaultReceiveFallAlarm())) {
            if (status.equals("1")) {
                if (!FellUserIds.contains(userId))
                    FellUserIds.add(userId);
                // While a dialog entry exists for this user, repeat alarms are ignored. The entry
                // is removed when the dialog callback fires.
                if (FellAlertDialogHashMap.get(userId) == null) {
                    voice(AndroidUtil.getZhName(this, String.format(getString(R.string.SendManDownAlarm), getUserName(userId))), false, false);
                    if (Config.IsVersionType(Config.VERSION_Syco)) {
                        // The dialog and looping sound are delayed by 2500 ms for version type 99
                        // and by 50 ms otherwise. The spoken announcement is issued first.
                        postDelayShowFall(2500, userId);
                    } else {
                        postDelayShowFall(50, userId);
                    }
                    // The map is shown only when the user belongs to the active group and the view
                    // reports it needs the map.
                    if (mainView != null && getActiveGroupUser(userId) != null && mainView.needShowMap()) {
                        if (Config.IsZfyVersion())
                            mainView.showMapView();
                        else
                            mainView.getMainViewManager().showMapView();
                        mainView.getMapManager().setNeedFocusOnFell(true);
                        mainView.getMapManager().updateSpeakerAndSOSMarker();
                        mainView.getMapManager().routePlanSearch(userId);
                    }
                }
            }
        }
    }

    private void postDelayShowFall(long time, final long userId) {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Config.IsVersionType(Config.Version_CommzPTTPro)) {
                    getSoundPlayManager().loopPlay(43, "LoopVoice_Fall", true);
                } else {
                    getSoundPlayManager().loopPlay(6, "LoopVoice_Fall", true);
                }
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String msg = getUserName(userId) + ":" + getString(R.string.FallAlarm) + "! " + getString(R.string.Time) + ":" + format.format(new Date());
                if (mainView != null) {
                    showFellDialog(msg, userId);
                } else {
                    // Retry until the main view has been initialised
                    HandlerPost handlerPost = new HandlerPost(getHandler(), 3000, 5);
                    handlerPost.setHandlerCallBack(new ShowFellDialogHandlerCallBack(handlerPost, msg, userId));
                    handlerPost.postDelayed(3000);
                }
            }
        }, time);
    }

    public void showFellDialog(String msg, long userId) {
        if (mainView != null) {
            MyAlertDialog alertDialog = AndroidUtil.alert(mainView, getString(R.string.FallAlarm), msg, getResources().getColor(R.color.danger), new FellAlertDialogCallBack(userId), null, true, true, Constant.AlertDialogType_ManDown);
            if (alertDialog == null) {
                // When no dialog could be created, a placeholder is still stored. This keeps later
                // alarms for this user suppressed.
                FellAlertDialogHashMap.put(userId, new MyAlertDialog(null, null, null));
            } else
                FellAlertDialogHashMap.put(userId, alertDialog);
        }
    }

    class ShowFellDialogHandlerCallBack implements HandlerPost.HandlerCallBack {

        private HandlerPost handlerPost;
        private String info;
        private long otherId;

        public ShowFellDialogHandlerCallBack(HandlerPost handlerPost, String info, long otherId) {
            this.handlerPost = handlerPost;
            this.info = info;
            this.otherId = otherId;
        }

        @Override
        public void run() {
            // Requires a fully initialised view, not just a non-null one. Retries are cancelled
            // before the dialog is shown, so it appears only once.
            if (mainView != null && mainView.hasInit()) {
                handlerPost.cancel();
                showFellDialog(info,otherId);
            }
        }

        @Override
        public void onEnd() {

        }
    }

    class FellAlertDialogCallBack implements AndroidUtil.AlertCallBack {

        private long userId;

        public FellAlertDialogCallBack(long userid) {
            this.userId = userid;
        }

        @Override
        public void Callback() {
            // Stops the fall sound and frees the entry, so the next alarm for this user shows a
            // dialog again.
            stopFallLoopPlay();
            FellAlertDialogHashMap.remove(userId);
        }
    }

    public ArrayList<Long> getFellUserIds() {
        return FellUserIds;
    }

    public void setFellUserIds(ArrayList<Long> fellUserIds) {
        this.FellUserIds = fellUserIds;
    }

    public void setColorEffect(Camera camera, String name) {
        Log.i(TAG, "setColorEffect:" + name);
        // The device handler gets the first chance. The recorder is used when no handler exists or
        // the handler returns false.
        if (getDeviceHandler() != null) {
            if (getDeviceHandler().setColorEffect(name))
                return;
        }
        videoRecoderManager.setColorEffect(name);
    }

    public String getNowTaskTTSFlag() {
        return nowTaskTTSFlag;
    }

    public void setNowTaskTTSFlag(String nowTaskTTSFlag) {
        this.nowTaskTTSFlag = nowTaskTTSFlag;
        // A new task flag resets the repetition count to 1.
        taskTTSTimes = 1;
    }

    public void voiceBeiJingTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        voice("北京时间" + simpleDateFormat.format(new Date()), true);
    }

    public String[] getAllGroupNames() {
        // Expects GroupList to hold at least one entry, because index 0 is skipped. With 4 entries
        // the result holds 3 names. An empty list gives a size of -1 and the array allocation
        // throws.
        String[] groupNames = new String[GroupList.size() - 1];
        for (int i = 1; i < GroupList.size(); i++) {
            groupNames[i - 1] = GroupList.get(i).getGroupName();
        }
        return groupNames;
    }

    public ArrayList<Long> getAllGroupIds() {
        ArrayList<Long> groupIds = new ArrayList<>();
        // Skips index 0 like getAllGroupNames. An empty or one-entry list yields an empty result.
        for (int i = 1; i < GroupList.size(); i++) {
            groupIds.add(GroupList.get(i).getGroupId());
        }
        return groupIds;
    }

    public long getLastEnterGroupId() {
        return lastEnterGroupId;
    }

    private void setNewSpeaker(ArrayList<Long> oldSpeakerIds, ArrayList<Long> newSpeakerIds, boolean needSpeakNumber) {
        try {
            Log.i(TAG, "setNewSpeaker:" + "Speakers" + newSpeakerIds + ":" + oldSpeakerIds);
            // Handles one change per call, by comparing sizes only. Equal sizes do nothing, even
            // if the ids differ. removeAll edits the caller's lists in place, so neither list can
            // be reused afterwards.
            if (oldSpeakerIds.size() > newSpeakerIds.size()) {
                oldSpeakerIds.removeAll(newSpeakerIds);
                // Takes the first id present in the old list but not the new one. For old [5, 7]
                // and new [7] this is 5. An IndexOutOfBounds from get(0) is swallowed by the catch
                // below.
                long speakUserId = oldSpeakerIds.get(0);
                // Ids of 0 or below, and this client's own id, produce no startSpeak.
                if (speakUserId > 0 && speakUserId != getId()) {
                    String userName;
                    // Name lookup order: active-group users, then all known users, then
                    // getUserName as the last resort.
                    if (UserMap.containsKey(speakUserId)) {
                        User user = UserMap.get(speakUserId);
                        userName = user.getName();
                    } else {
                        if (AllUserMap.containsKey(speakUserId)) {
                            User user = AllUserMap.get(speakUserId);
                            userName = user.getName();
                        } else {
                            userName = getUserName(speakUserId);
                        }
                    }

                    pocPlayManager.startSpeak(speakUserId, userName);
                }
            } else if (oldSpeakerIds.size() < newSpeakerIds.size()) {
                newSpeakerIds.removeAll(oldSpeakerIds);
                // First id present in the new list but not the old one. For old [7] and new [5, 7]
                // this is 5.
                long userid = newSpeakerIds.get(0);
                if (userid > 0) {
                    String userName = "";
                    if (userid != getId()) {
                        if (UserMap.containsKey(userid)) {
                            User user = UserMap.get(userid);
                            userName = user.getName();
                        } else if (AllUserMap.containsKey(userid)) {
                            User user = AllUserMap.get(userid);
                            userName = user.getName();
                        } else
                            userName = getUserName(userid);
                        pocPlayManager.endSpeak(userid, userName);
                    } else {
                        // A change for this client's own id clears the remembered other-speaker
                        // name and skips endSpeak.
                        lastOtherSpeakUserName = null;
                    }
                    lastSpeakUserId = userid;
                    // The last-speaker view is only updated once a speaker group id has been
                    // recorded, and only for other users.
                    if (userid != 0 && lastSpeakerGroupId != 0) {
                        if (userid != getId()) {
                            String lastGroupName = GetGroupNameFromAllGroup(lastSpeakerGroupId);
                            lastOtherSpeakUserName = userName;
                            // The real name is kept above; the displayed name is masked
                            if (needSpeakNumber) {
                                userName = "***";
                            }
                            if (lastGroupName != null) {
                                mainView.getGroupViewManager().
                                        updateLastSpeaker(lastSpeakUserId, userName, lastGroupName, false);
                            }
                        }
                    }
                    Log.i(TAG, "setNewSpeaker:userName:" + userName);
                    // The last speak time is stored per user, under the key
                    // UserLastSpeakTime-<id>, in milliseconds since the epoch.
                    AndroidUtil.saveSharedPreferences(Self, Constant.UserLastSpeakTime + "-" + userid, System.currentTimeMillis());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AndroidUtil.setLanguage(newBase));
    }

    private void sureEnterGroup(final long groupId) {
        if (mainView != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
            builder.setTitle(getString(R.string.prompt));
            builder.setMessage(getString(R.string.enterGroup) + ":" + GetGroupNameFromAllGroup(groupId));
            builder.setIcon(AndroidUtil.getDrawableResourceId("result"));
            builder.setNeutralButton(R.string.ok, null);
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog alertDialog = builder.create();
            AndroidUtil.setAlertDialogWindow(alertDialog);
            alertDialog.show();
            AndroidUtil.setAlertDialogButton(alertDialog, false);
            // getButton returns null before show(), so the listener is attached afterwards. This
            // replaced listener does not auto-dismiss, so the group is entered first and the
            // dialog is dismissed explicitly.
            alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pocEngine.EnterGroup(groupId);
                    AndroidUtil.dismissDialog(alertDialog);
                }
            });
        }
    }

    public boolean isOnlySelfSpeaker() {
        // True only when the speaker list contains exactly one id, and that id is this client's
        // own.
        return speakerIds.size() == 1 && speakerIds.contains(getId());
    }

    public int GetGroupUserPrivilege(int groupIdx, int userIdx) {
        return pocEngine.GetGroupUserPrivilege(groupIdx, userIdx);
    }

    public int GetGroupUserPrivilegeEx(int groupIdx, int userIdx) {
        return pocEngine.GetGroupUserPrivilegeEx(groupIdx, userIdx);
    }

    public void controlDeviceGps(boolean on) {
        // Broadcasts only when the config requires app GPS control. Switching off sends gps_mode
        // alone, without gps_type.
        if (Config.needAppControlGPS()) {
            Intent intent = new Intent("unipro.gps.set");
            if (on) {
                intent.putExtra("gps_mode", 3);
                intent.putExtra("gps_type", 0);
            } else {
                intent.putExtra("gps_mode", 0);
            }
            Log.i(TAG, "controlDeviceGps:" + on);
            sendBroadcast(intent);
        }
    }

    public void updateSingleCallList() {
        if (Config.isSingCallModel()) {
            String json = AndroidUtil.loadSharedPreferences(this, Constant.SingleCallUserMap, null);
            if (json != null) {
                // TypeToken keeps the generic key and value types, so Gson builds Long keys. A raw
                // map would hold String keys, and get(getId()) would never match.
                Type mapType = new TypeToken<HashMap<Long, ArrayList<Long>>>() {
                }.getType();
                AllSingleCallUserMap = gson.fromJson(json, mapType);
                // If no entry exists for this client's id, singleCallIdList keeps its previous
                // contents. A missing JSON string leaves both fields unchanged.
                if (AllSingleCallUserMap.get(getId()) != null) {
                    singleCallIdList = AllSingleCallUserMap.get(getId());
                }
            }
        }
    }

    public boolean isHiddenSpeaker() {
        return isHiddenSpeaker;
    }

    public void setHiddenSpeaker(boolean hiddenSpeaker) {
        isHiddenSpeaker = hiddenSpeaker;
    }

    public void SingleGroupStartPTT(long toId) {
        pocEngine.SingleGroupStartPTT(toId);
    }

    public void voiceOperationFailed() {
        voice(getString(R.string.LowBattery) + getString(R.string.operationFailed));
        ShowToast(getString(R.string.LowBattery) + "," + getString(R.string.operationFailed));
    }

    public void checkDeviceBattery() {
        videoSessionManager.checkDeviceBattery();
    }

    public void updateUVCCameraResolutionVisibility() {
        if (mainView!=null)
            mainView.getSettingManager().updateUVCCameraResolutionVisibility(false);
    }

    public long getLastOtherSpeakUserId() {
        return lastOtherSpeakUserId;
    }

    public void setVox(boolean open) {
        Log.i(TAG, "setVox:" + open);
        // The engine takes 1 for on and 0 for off. The VOX manager and the recorder are switched
        // along with it.
        pocEngine.SetVox(open ? 1 : 0);
        VOXPTTManager.getInstance(this).setEnable(open);
        if (open) {
            AudioRecordManager.getInstance(this).StartRecord("VOXPTT", 0);
        } else {
            AudioRecordManager.getInstance(this).StopRecord("VOXPTT");
        }
    }

    public void setPl07Vox(boolean open) {
        // Recording changes immediately. The device broadcast follows 1 s later, with open=2 to
        // switch on and open=0 to switch off.
        if (open) {
            AudioRecordManager.getInstance(this).StartRecord("PL07_VOX", 300);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AndroidUtil.sendBroadcast(PocService.this, "unipro.vox.set", "open", 2);
                }
            }, 1000);
        } else {
            AudioRecordManager.getInstance(this).StopRecord("PL07_VOX");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AndroidUtil.sendBroadcast(PocService.this, "unipro.vox.set", "open", 0);
                }
            }, 1000);
        }
    }

    public void SetReductNoise(boolean open) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pocEngine.SetReductNoise(0);
            }
        }, 300);
    }

    public void monitorResponseGroup(long groupId) {
        if (Config.needMonitorResponse() && hasMonitorGroup(groupId)) {
            int currentIndex = AndroidUtil.loadSharedPreferences(this, Constant.MonitorResponseTime, Constant.getDefaultMonitorResponseTime());
            // Index 0 disables monitoring. Other indexes select seconds from
            // MonitorResponseTime_ValueInt.
            if (currentIndex > 0) {
                int limitSeconds = Constant.MonitorResponseTime_ValueInt[currentIndex];
                // Cancels any pending timeout and stops its loop, so only one monitor timer runs
                // at a time.
                removeMonitorResponseCallback();
                monitorResponseCallback = new MonitorResponseCallback();
                // The timeout is one second past the limit. A 10 s limit gives 11000 ms.
                handler.postDelayed(monitorResponseCallback, limitSeconds * 1000 + 1000);
                Log.i(TAG, "monitorResponseGroup:" + speakerIds.size());
                // The loop sound starts only when nobody is speaking. It starts after 1 s, and
                // monitorResponseGroupId is set at that moment, not immediately.
                if (speakerIds.size() == 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loopPlayVoice(24, Constant.MonitorResponseTime);
                            monitorResponseGroupId = groupId;
                        }
                    }, 1000);
                }
            }
        }
    }

    private void removeMonitorResponseCallback() {
        // The group id is cleared even when no timer is pending.
        monitorResponseGroupId = 0;
        if (monitorResponseCallback != null) {
            handler.removeCallbacks(monitorResponseCallback);
            stopLoopPlay(24, Constant.MonitorResponseTime);
        }
    }

    public boolean currentIsAllcallGroup() {
        return pocEngine.TmpGroupIsAllCallByIdx(getActiveGroupIdx()) == 1;
    }

    public int getAllcallGroupUserCount() {
        HashSet<Long> userIdSet = new HashSet<>();
        // Counts distinct users over all groups except index 0. The HashSet keeps a user in
        // several groups from being counted twice. Status 1 is excluded, the same value isOffLine
        // treats as offline.
        for (int i = 1; i < GroupList.size(); i++) {
            for (int j = 0; j < getGroupUserCount(i); j++) {
                if (getGroupUserStatus(i, j) != 1) {
                    userIdSet.add(getGroupUserId(i, j));
                }
            }
        }
        Log.i(TAG, "getAllcallGroupUserCount:" + userIdSet.size());
        return userIdSet.size();
    }

    public boolean isAllCallInitiator() {
        // The active group is an all-call group that has no users listed.
        return currentIsAllcallGroup() && getGroupUserCount(getActiveGroupIdx()) == 0;
    }

    public void NotifyLeaveAllCallGroupUserId(final long userId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView == null)
                    return;
                User user = getUser(userId);
                mainView.getGroupViewManager().updateAllCallLeaveUser(user);

            }
        });
        Log.e(TAG, "NotifyLeaveAllCallGroupUserId：" + userId);
    }

    public void allCall() {
        InviteTmpGroup(new long[0]);
    }

    public void checkYaesuHeadSet() {
        Log.i(TAG, "checkYaesuHeadSet:" + "currentTime:" + ":" + MyDynamicBroadcastReceiver.isHeadSetOn);
        if (Config.IsVersionType(Config.VERSION_YAESU)) {
            // With the headset on, recording is handed to the Yaesu path with 1500 and starts 300
            // ms later. With it off, recording stops, any PTT is ended and the speak button is
            // reset.
            if (MyDynamicBroadcastReceiver.isHeadSetOn) {
                soundPlayManager.play(34);
                AudioRecordManager.getInstance(this).setHandleYaesuHeadset(true, 1500);
                YaesuHeadsetManager.getInstance(this).UpdateAudioTime();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AudioRecordManager.getInstance(PocService.this).StartRecord("YaesuHeadset", 0);
                    }
                }, 300);
            } else {
                AudioRecordManager.getInstance(this).setHandleYaesuHeadset(false, 0);
                AudioRecordManager.getInstance(this).StopRecord("YaesuHeadset");
                OnEndPtt();
                if (mainView != null) {
                    mainView.getMainViewManager().setYaesuSpeakButtonResource(true);
                }
            }
        }
    }

    public void yaesuRestartMainView() {
        // Stops the headset recording, then re-runs the headset check 300 ms later so recording
        // restarts cleanly.
        if (MyDynamicBroadcastReceiver.isHeadSetOn) {
            AudioRecordManager.getInstance(this).StopRecord("YaesuHeadset");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkYaesuHeadSet();
                }
            }, 300);
        }
    }

    public void virtualStartRecord() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                VOXPTTManager.getInstance(PocService.this).virtualStartRecord();
            }
        });
    }

    public void virtualStopRecord() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                VOXPTTManager.getInstance(PocService.this).virtualStopRecord();
            }
        });
    }

    public void switchSimCardWhenNetwork() {
        if (Config.IsHaloPTTVersion()) {
            postDelayedswitchSimCard();
        }
    }

    public void postDelayedswitchSimCard() {
        // isChanging blocks a second schedule. It is cleared only when the callback runs without
        // Wi-Fi.
        if (!isChanging && !AndroidUtil.isWifiConnect(this)) {
            removeSwitchSimCardCallback();
            switchSimCardCallback = new SwitchSimCardCallback();
            // 1 * 60 * 1000 = 60000 ms, so the Wi-Fi check runs one minute later.
            handler.postDelayed(switchSimCardCallback, 1 * 60 * 1000);
            isChanging = true;
        }
    }

    public void removeSwitchSimCardCallback() {
        handler.removeCallbacks(switchSimCardCallback);
        isChanging = false;
    }

    public boolean isReadyShutDown() {
        return isReadyShutDown;
    }

    public void setReadyShutDown(boolean shutDown) {
        this.isReadyShutDown = shutDown;
        // The order delete is queued on the handler rather than run inline. When called on the
        // handler's own thread, it runs only after OnShutDown has returned.
        if (shutDown) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (Config.IsVersionType(Config.Version_puxing_g25)) {
                        carDataBaseManager.deleteAllOrdes();
                    }
                }
            });

        }
        OnShutDown();
    }

    /**
     * Toggles monitoring of the active group. Without the privilege, only a toast is shown.
     */
    public void monitorActiveGroup() {
        long groupId = GetActiveGroupId();
        if (hasPrivilege(PocConstant.Privilege_Monitor)) {
            if (hasMonitorGroup(groupId)) {
                RemoveMonitorGroup(groupId);
            } else {
                AddMonitorGroup(groupId);
            }
        } else {
            AndroidUtil.showToast(this, getString(R.string.noPrivilege));
        }
    }

    /**
     * An empty list returns false. Two or more entries count as another speaker whatever they
     * hold. A single entry counts only if it is not this user's id.
     */
    public boolean hasOtherUserSpeaker() {
        if (speakerIds.size() > 1) {
            return true;
        } else if (speakerIds.size() == 1 && !speakerIds.contains(getId())) {
            return true;
        } else {
            return false;
        }
    }

    public void notifyTimerTimeout() {
        Log.e(TAG, "postDelaySetTimer:notifyTimerTimeout");
        pocEngine.TimeOut();
    }

    public void SetTimer(long millis) {
        // This logs the delay from the previous call, because the new value is assigned after the
        // log line.
        Log.e(TAG, "postDelaySetTimer:SetTimer:" + pocRequestTime);
        pocRequestTime = millis;
        postDelayedSetTimer();
    }

    public void postDelayedSetTimer() {
        // Any pending timeout is cancelled first, so only one is ever queued. The single callback
        // instance is reused so that removeCallbacks can find it on the next call.
        removeSetTimerCallback();
        if (setTimerCallback == null) {
            setTimerCallback = new SetTimerCallback();
        }
        handler.postDelayed(setTimerCallback, pocRequestTime);
    }

    public void removeSetTimerCallback() {
        handler.removeCallbacks(setTimerCallback);
    }

    public void monitorSelectGroup() {
        if (GetCurrentState() == OnLine && isValidGroupId(selectGroupId)) {
            mainView.monitorGroup(selectGroupId);
        }
    }

    public void voiceTrafficStatus(boolean flush) {
        long receivedBytes = TrafficUtil.getNetworkRxBytes();
        long usedBytes = TrafficUtil.getNetworkTxBytes();

        // Bytes are converted to KB, and the result is spoken in kb below 1024 KB and in whole mb
        // from there on. Integer division truncates, so 5,000,000 bytes gives 4882 KB, which is
        // read as 4 mb.
        long total = (receivedBytes + usedBytes) / 1024;
        if (total / 1024 < 1) {
            voice(getString(R.string.TheMachineUsedTraffic) + total + "kb", flush);
        } else {
            voice(getString(R.string.TheMachineUsedTraffic) + total / 1024 + "mb", flush);
        }
    }

    public void voiceTrafficStatusByAPP(boolean flush) {
        // Counts only this app's own uid, sending plus receiving. The kb/mb rule is the same as
        // for the device total.
        long receivedBytes = TrafficStats.getUidTxBytes(TrafficUtil.getUid(this))
                + TrafficStats.getUidRxBytes(TrafficUtil.getUid(this));

        long total = (receivedBytes) / 1024;
        if (total / 1024 < 1) {
            voice(getString(R.string.APPUsedTraffic) + total + "kb", flush);
        } else {
            voice(getString(R.string.APPUsedTraffic) + total / 1024 + "mb", flush);
        }
    }

    public void switchWifiConnect() {
        // Turning Wi-Fi on also turns on Bluetooth through the other device manager. Turning it
        // off closes only Wi-Fi.
        if (WifiUtil.getWifiManager(mainView).isWifiEnabled()) {
            WifiUtil.closeWifi(mainView);

        } else {
            deviceManager.setWifi(this, true);
            uniproDeviceManager.setBluetooth(this, 1);
            uniproDeviceManager.setWifi(this, 1);
        }
    }

    public String getRtkLocationStatus() {
        return rtkLocationStatus;
    }

    public void setRtkLocationStatus(String rtkLocationStatus) {
        this.rtkLocationStatus = rtkLocationStatus;
    }

    public void uploadPocLog() {
        try {
            // Uploads are throttled to one per 60 seconds. The timestamp is set only when the main
            // log uploads successfully, so a failed or skipped upload does not start the wait.
            if (System.currentTimeMillis() - lastUploadPocLogTime < 60 * 1000) {
                AndroidUtil.showToast(mainView, getString(R.string.tooFrequentOperation));

            } else {
                // Only log type 1 uploads anything. Any other stored type returns silently with no
                // toast.
                int pocLogType = (int) AndroidUtil.loadSharedPreferences(this, "PocLogType", Integer.valueOf(Constant.getDefaultPocLogType()));
                if (pocLogType == 1) {

                    File file = new File(Environment.getExternalStorageDirectory() + "/ptt_log.txt");

                    File lastLogFile = new File(Environment.getExternalStorageDirectory() + "/ptt_log.txt.last");

                    Log.i("NotifyPocCmd", "ptt_log:" + file);
                    if (file.exists()) {

                        AppAction.getInstance(this).UploadFile(getId(), file.getName(), 2, file, -1L, new ActionCallbackListener<String>() {
                            @Override
                            public void onSuccess(String data) {
                                Log.i("NotifyPocCmd", "uploadpoc:" + data);
                                AndroidUtil.showToast(PocService.this, getString(R.string.UploadSuccess));
                                lastUploadPocLogTime = System.currentTimeMillis();
                            }

                            @Override
                            public void onFailure(String data) {
                                Log.i("NotifyPocCmd", "uploadpoc:" + data);
                                AndroidUtil.showToast(PocService.this, getString(R.string.UploadFailed));
                            }
                        });


                    } else {
                        AndroidUtil.showToast(this, getString(R.string.FileNotExist));
                    }
                    // The rotated ".last" file is uploaded on its own, whether or not the main log
                    // exists. Its success does not update the throttle time.
                    if (lastLogFile.exists()) {
                        AppAction.getInstance(this).UploadFile(getId(), lastLogFile.getName(), 2, lastLogFile, -1L, new ActionCallbackListener<String>() {
                            @Override
                            public void onSuccess(String data) {
                                Log.i("NotifyPocCmd", "uploadpoc2:" + data);
                                AndroidUtil.showToast(PocService.this, getString(R.string.UploadSuccess));
                            }

                            @Override
                            public void onFailure(String data) {
                                Log.i("NotifyPocCmd", "uploadpoc2:" + data);
                                AndroidUtil.showToast(PocService.this, getString(R.string.UploadFailed));
                            }
                        });

                    }

                }


            }
        } catch (Exception e) {
            Log.i(TAG, "uploadPocLog:" + e.getMessage());
        }
    }

    public void SetUserLocation(long id, String model) {
        pocEngine.SetUserLocation(id, model);
    }

    public void switchTimerMode() {
        pocEngine.SetUiTimerSwitch(Config.useUITimer() ? 1 : 0);
    }

    public long getNowCallAlertId() {
        return nowCallAlertId;
    }

    public void setNowCallAlertId(long nowCallAlertId) {
        this.nowCallAlertId = nowCallAlertId;
    }

    public boolean isSelfPlaying() {
        return AudioPlayManager.getInstance(this).isPlaying()
                || PocPlayManager.getInstance(this).isPlaying();

    }

    public boolean isUSBConnected() {
        return isUSBConnected;
    }

    public void setUSBConnected(boolean usbConnected) {
        isUSBConnected = usbConnected;

        // USB state drives airplane mode only for these devices, and only with the "normal"
        // launcher icon. With UDiskMode off, airplane mode is forced off rather than left alone.
        if (Build.MODEL.equals("VT680Q") || Config.IsVersionType(Config.VERSION_Zfy_VT988E)) {
            if (AndroidUtil.getApplicationIconId(this) == AndroidUtil.getDrawableResourceId("normal")) {
                boolean UDiskMode = AndroidUtil.loadSharedPreferences(PocService.this, "UDiskMode", Constant.getDefaultUDiskMode());
                if (UDiskMode) {
                    AndroidUtil.toggleAirplaneMode(this, usbConnected);
                } else {
                    AndroidUtil.toggleAirplaneMode(this, false);
                }
            }
        }
    }

    /**
     * Toggles based on the system location state. Without a device handler nothing changes and
     * nothing is announced.
     */
    public void switchGPSLocation() {
        if (AndroidUtil.isLocationEnabled(this)) {
            //关闭GPS
            if (getDeviceHandler() != null) {
                getDeviceHandler().setGps(0);
                voice(getString(R.string.GPSIsOff), true);
            }
        } else {
            //打开GPS
            if (getDeviceHandler() != null) {
                getDeviceHandler().setGps(1);
                voice(getString(R.string.GPSIsOn), true);
            }
        }
    }

    public VideoRecoderManager getVideoRecoderManager() {
        return videoRecoderManager;
    }

    public VideoSessionManager getVideoSessionManager() {
        return videoSessionManager;
    }

    public MediaMuxerManager getMediaMuxerManager() {
        return mediaMuxerManager;
    }

    /**
     * The flash is closed and its new state announced before the session manager hears of the
     * release.
     */
    public void notifyCameraRelease(int cameraId) {
        if (CameraUtil.isSupportFlash(cameraId)) {
            getDeviceManager().closeFlash();

            notifyFlashStatusChange();
        }

        if (CameraUtil.isSupportNightVision(cameraId)) {
            closeNightVision(false);
            if (Build.MODEL.equals("T6")) {
                AndroidUtil.sendBroadcast(this, "com.selvelix.service.action.lightValue.stopRead");
            } else if (Build.MODEL.equals("ums9230_1h10_Natv")) {
                ZfyC08.sendBroadcast("android.intent.action.flash.infrared_off");
            }
        }

        videoSessionManager.notifyCameraRelease(cameraId);
    }

    public void notifyFlashStatusChange() {
        videoSessionManager.notifyFlashStatusChange();
    }


    public void notifyStartRecordVideo() {
        if (Config.isSupportNightVision() && !Build.MODEL.equals("Z6FF")) {

            if (Build.MODEL.equals("N280")) {
                AndroidUtil.readFromDevice("/sys/kernel/spc/spc_r/open");
            }

            if (!Config.isZfyH6A1Device() && !Build.MODEL.equals("VT680Q") && !Config.IsVersionType(
                    620) && !Build.MODEL.equals("SDJW-S1")) {
                MySensorManager.getInstance(this).registerLightSensorListener(Constant.SensorFlag_Video);
            }
            // On these two models, starting a recording forces the NightVision preference to 2.
            if (Build.MODEL.equals("et922_lwctg_bsp1g") || Build.MODEL.equals("DQSD-F1P")) {
                AndroidUtil.saveSharedPreferences(this, "NightVision", 2);
            }
        }
        if (Build.MODEL.equals("T320") || Build.MODEL.equals("PU1Z")) {
            B04.writeSerialPort("openCamera");
        }

        if (getDeviceHandler() != null) {
            getDeviceHandler().startInfraredLightTimer();
            getDeviceHandler().notifyStartRecordVideo();

        }

        if (Config.needRegisterAccSensorListener()) {
            MySensorManager.getInstance(this).registerAccSensorListener(Constant.SensorFlag_Video);
        }


        if (Config.isT706Device()) {
            AndroidUtil.writeToDevice(1, "/sys/devices/virtual/phone_miscdrv/phone_misc/otg");
        } else if (Build.MODEL.equals("H8") && videoSessionManager.hasSendVideoSession()) {
            if (getDeviceHandler() != null) {
                getDeviceHandler().setLaser(1);
            }
        }

        videoSessionManager.notifyStartRecordVideo();

        // When screen-off cannot be detected, the screen is forced on for the recording.
        if (!Config.canMonitorScreenOff()) {
            AndroidUtil.ScreenOn(this);

        }

    }

    public void notifyStopRecordVideo() {
        if (Build.MODEL.equals("N280")) {
            AndroidUtil.readFromDevice("/sys/kernel/spc/spc_r/open");
        }

        Log.i(TAG, "StopRecordVideo:enter");
        // Both sensor listeners are unregistered under the video flag every time, including ones
        // that were never registered on this device.
        MySensorManager.getInstance(this).unregisterLightSensorListener(Constant.SensorFlag_Video);
        MySensorManager.getInstance(this).unregisterAccSensorListener(Constant.SensorFlag_Video);

        if (getDeviceHandler() != null) {
            getDeviceHandler().stopInfraredLightTimer();
        }
        if (Config.isT706Device()) {
            AndroidUtil.writeToDevice(0, "/sys/devices/virtual/phone_miscdrv/phone_misc/otg");
        } else if (Build.MODEL.equals("H8") && getDeviceHandler() != null) {
            getDeviceHandler().setLaser(0);
        }

        videoSessionManager.notifyStopRecordVideo();
    }

    public void notifyCameraOpen(int cameraId) {
        if (CameraUtil.isSupportNightVision(cameraId) && Config.isSupportNightVision()) {
            // NightVision is a stored preference read with a device default. On the model below,
            // value 2 is never overwritten: camera 3 switches to mono with infrared on, and any
            // other camera switches back.
            int nightVision = AndroidUtil.loadSharedPreferences(this, "NightVision", Constant.getDefaultNightVision());

            if (Build.MODEL.equals("ums9230_1h10_Natv")) {
                ZfyC08.lastSwitchNightTime = System.currentTimeMillis();
                if (cameraId == 3) {
                    videoRecoderManager.setColorEffect("mono");
                    ZfyC08.sendBroadcast("android.intent.action.flash.infrared_on");

                    if (nightVision != 2) {
                        AndroidUtil.saveSharedPreferences(this, "NightVision", 1);
                    }
                } else {
                    videoRecoderManager.setColorEffect("none");
                    ZfyC08.sendBroadcast("android.intent.action.flash.infrared_off");

                    if (nightVision != 2) {
                        AndroidUtil.saveSharedPreferences(this, "NightVision", 0);
                    }
                }

            } else if (Build.MODEL.equals("DSJ-HIS50A1")) {
                // On this model the preference follows the camera, and it is written only when it
                // differs. A stored 2 is therefore replaced by 0 or 1 here.
                if (cameraId == 2) {
                    openNightVision(true);
                    if (nightVision != 1) {
                        AndroidUtil.saveSharedPreferences(this, "NightVision", 1);
                    }
                } else {
                    closeNightVision(true);
                    if (nightVision != 0) {
                        AndroidUtil.saveSharedPreferences(this, "NightVision", 0);
                    }
                }
            } else if (nightVision == 1 || Config.isZfyH6A1Device()) {
                openNightVision(true);
            } else if (nightVision == 2 && Config.isSupportSensorLight(Self)) {
                if (Build.MODEL.equals("N9S")) {
                    AndroidUtil.writeToDevice("1", "/sys/devices/platform/zzx-misc/lighttrig_stats");
                } else if (Build.MODEL.equals("T6")) {
                    AndroidUtil.sendBroadcast(this, "com.selvelix.service.action.lightValue.startRead");
                } else if (Build.MODEL.equals("VT680Q")) {
                    AndroidUtil.writeToDevice("1", "/sys/bus/platform/devices/soc:qcom,ir-cut/night_mode_test");

                } else if (Config.IsVersionType(Config.VERSION_Zfy_VT988E)) {
                    AndroidUtil.writeToDevice("1", "/sys/bus/platform/devices/soc:vtucomm-drv/night_mode_test");
                } else if (Build.MODEL.equals("SDJW-S1")) {
                    AndroidUtil.readFromDevice("/sys/kernel/spc/spc_r/open");
                } else if (Build.MODEL.equals("DSJ_F1S_Pub")) {
                    try {
                        Settings.System.putInt(getContentResolver(), "video_settings_redmode", 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                closeNightVision(true);
            }
        }
        videoSessionManager.notifyCameraOpen(cameraId);
    }

    public void restartMediaMuxer() {
        if (getMediaMuxerManager().isSaving(3L)) {
            getMediaMuxerManager().restartMediaMuxer(3L);
        }
        if (getMediaMuxerManager().isSaving(6L)) {
            getMediaMuxerManager().restartMediaMuxer(6L);
        }
        // A restart in this slot also resets the connected time of the session found by mode 27,
        // if that session exists.
        if (getMediaMuxerManager().isSaving(4L)) {
            getMediaMuxerManager().restartMediaMuxer(4L);
            VideoSession videoSession = videoSessionManager.getVideoSessionByMode(27);
            if (videoSession != null) {
                videoSession.resetConnectedTime();
            }
        }
    }

    public String getRecordFileName() {
        String fileName = "";
        // Local time in a 19-character name with no colons or spaces, so it is usable as a file
        // name. Names sort in time order, and two calls in the same second give the same name.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        fileName += simpleDateFormat.format(new Date());
        return fileName;
    }


    public void notifyNightVisionStatusChange() {
        videoSessionManager.updateNightVisionImageView();
    }

    /**
     * Synchronized so that frames from different encoder threads reach each saver one whole call
     * at a time. Audio frames also feed the two AAC savers. Every muxer slot that is currently
     * saving gets the same frame, config frames included.
     */
    public synchronized void handleRecordData(MediaFormat format, byte[] bytes, boolean isVideo, boolean isConfig, int presentationTimeUs, int length) {

        if (!isVideo) {
            if (audioSaveManager.isSaving()) {
                audioSaveManager.handleAACData(bytes, length);
            }

            if (patrolAudioSaveManager.isSaving()) {
                patrolAudioSaveManager.handleAACData(bytes, length);
            }
        }
        if (mediaMuxerManager.isSaving(3L)) {
            mediaMuxerManager.handleRecordData(3L, format, bytes, isVideo, isConfig, presentationTimeUs);
        }
        if (mediaMuxerManager.isSaving(4L)) {
            mediaMuxerManager.handleRecordData(4L, format, bytes, isVideo, isConfig, presentationTimeUs);
        }
        if (mediaMuxerManager.isSaving(6L)) {
            mediaMuxerManager.handleRecordData(6L, format, bytes, isVideo, isConfig, presentationTimeUs);
        }
    }

    /**
     * Each caller holds the screen on under its own key. A key that is already held is not added
     * again, so one cancel releases it. The screen is woken on every call, even for a held key.
     */
    public void keepScreenOn(String message) {
        if (!screenOnFlagArrayList.contains(message)) {
            screenOnFlagArrayList.add(message);

            Log.el("keepScreenOn", screenOnFlagArrayList);
        }

        AndroidUtil.ScreenOn(this);
        if (getMainView() != null) {
            getMainView().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        Log.e(TAG, "keepScreenOn:addFlags");

    }

    /**
     * The keep-on flag is cleared only when no keys remain. Removing an unknown key changes
     * nothing in the list.
     */
    public void cancelKeepScreenOn(String message) {
        screenOnFlagArrayList.remove(message);
        Log.el("cancelKeepScreenOn", screenOnFlagArrayList);

        if (screenOnFlagArrayList.size() == 0) {
            Log.e(TAG, "cancelKeepScreenOn:clearFlags");
            if (mainView != null) {
                mainView.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    public AudioSaveManager getAudioSaveManager() {
        return audioSaveManager;
    }

    public AudioSaveManager getPatrolAudioSaveManager() {
        return patrolAudioSaveManager;
    }

    public void handleTakePicture(String filePath) {

        // A missing file returns early, so the album is not refreshed and no view or session is
        // notified.
        if (!new File(filePath).exists()) {
            return;
        }
        AndroidUtil.RefreshSystemAlbumFile(this, filePath);

        videoSessionManager.handleTakePicture(filePath);

        if (mainView != null) {
            mainView.handleTakePicture(filePath);
        }

    }


    public void handleFaceRecognitionCompareResult(String filePath) {
        if (!new File(filePath).exists()) {
            return;
        }
        AndroidUtil.RefreshSystemAlbumFile(this, filePath);

        videoSessionManager.handleFaceRecognitionCompareResult(filePath);

    }

    public void notifyAudioSaveStop() {
        videoSessionManager.notifyAudioSaveStop();
    }

    public void notifyMediaMuxerStart() {
        updateLed();
    }

    public void notifyMediaMuxerStop() {
        videoSessionManager.notifyMediaMuxerStop();
        updateLed();
    }

    /**
     * Runs the startup login only if a callback for it was recorded earlier.
     */
    public void delayStartUpLogin() {
        if (hasStartUpLoginCallback) {
            onStartUpLogin();
        }
    }


    public Activity getPreViewActivity() {
        return mainView;
    }

    public void uploadMyStatus() {
        if (AndroidUtil.loadSharedPreferences(this, Constant.UploadMyStatus, false) && isOnLine()) {
            // The key includes the user id, so each account keeps its own stored status. A missing
            // entry reads as 0.
            int currentStatus = (int) AndroidUtil.loadSharedPreferences(this, Constant.CurrentMyStatus+"-"+getId(), Integer.valueOf(0));
            if (currentStatus == 1) {
                pocEngine.ModifyUserStatus(3);
            } else {
                pocEngine.ModifyUserStatus(0);
            }
        }
    }

    public void uploadMyOnLineStatus() {
        if (isOnLine()) {
            pocEngine.ModifyUserStatus(0);
        }
    }

    /**
     * Acts only when more than one SIM is available. Reflection is used to reach the per-slot
     * subscription lookup and the default data subscription. Any failure, such as a missing method
     * or a refused call, is caught and logged, and the data SIM stays unchanged.
     */
    public void switchSimcardBySubId() {
        if(AndroidUtil.getAvailableSimCardCount(this)>1){
            SubscriptionManager mSubscriptionManager = (SubscriptionManager) getSystemService(
                    Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            try {
                Class tempClass = mSubscriptionManager.getClass();
                Method method = tempClass.getDeclaredMethod("getSubId", Integer.TYPE);
                int[] zeros = (int[]) method.invoke(mSubscriptionManager, 0);
                int[] ones = (int[]) method.invoke(mSubscriptionManager,1);
                int zero = 0;
                // Only the last subscription id for each slot is kept. If a slot returns an empty
                // array, its value stays 0.
                for (int e:zeros) {
                    zero = e;
                    Log.i("switchSimcardBySubId","zeros:"+zero);
                }
                int one = 0;
                for (int e:ones
                ) {
                    one = e;
                    Log.i("switchSimcardBySubId","ones:"+one);
                }
                Method defaultSunId = tempClass.getDeclaredMethod("getDefaultDataSubscriptionId");
                int defaultId = (int)defaultSunId.invoke(mSubscriptionManager);
                // Data moves to the other slot's subscription. If the current default matches
                // neither slot, nothing is changed, though the success message is still logged.
                if (defaultId == zero) {
                    AndroidUtil.setDefaultDataSubId(this,one);
                } else if (defaultId == one) {
                    AndroidUtil.setDefaultDataSubId(this,zero);
                }
                Log.i(TAG,"switchSimcardBySubId:setSuccess");
            } catch (Exception e) {
                Log.i("switchSimcardBySubId","error is "+e.getMessage());
            }

        }


    }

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

	public void updateTimingReminderMode() {
		if (Config.isVP760Version() || Config.IsVersionType(Config.VERSION_Normal_test)) {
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
		if(mode == Constant.AutoUploadFile_Upload || mode == Constant.AutoUploadFile_UploadWhenWifi)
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
		return (TrafficUtil.getNetworkRxBytes() + TrafficUtil.getNetworkTxBytes()) / 1024L / 1024.0;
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

	public String[] getIMEI()
	{
		if(getDeviceHandler() == null ||  getDeviceHandler().getIMEI() == null)
			return AndroidUtil.getIMEI(this);
		else
			return getDeviceHandler().getIMEI();
	}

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

	public void monitorAllGroup() {
		if(hasPrivilege(PocConstant.Privilege_Monitor))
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
		if(Config.IsVersionType(Config.VERSION_BK2000))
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
		Log.i(TAG,"getPwd:"+(TextUtils.isEmpty(pwd)?"":"******"));
		return pwd;
	}

	public boolean IsSpeakSuccess() {
		return IsSpeakSuccess;
	}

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

	public boolean isSilentRecordingMode() {
		return isSilentRecordingMode;
	}

	public void setSilentRecordingMode(boolean isSilentRecordingMode) {
		this.isSilentRecordingMode = isSilentRecordingMode;
	}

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

    /**
     * Keeps the saved account-to-password list in sync with the current account. The map is
     * rebuilt from JSON on every call, and the last saved password may be null.
     */
    private void updateAccountMap(){
        String accountMapJson = AndroidUtil.loadSharedPreferences(this,"LoginAccountList", null);
        if (accountMapJson!=null){
            Type userHashMapType = new TypeToken<LinkedHashMap<String, String>>(){}.getType();
            accountMap  = gson.fromJson(accountMapJson, userHashMapType);
        }
        // Missing preferences or JSON that parses to null would leave no map, so fall back to an
        // empty one before writing.
        if (accountMap==null){
            accountMap=new LinkedHashMap<>();
        }
        String lastPwd = AndroidUtil.loadSharedPreferences(this,"Password", null);
        // LinkedHashMap keeps the first insertion position when an existing account is put again;
        // only its password is replaced.
        accountMap.put(GetAccount(),lastPwd);
        AndroidUtil.saveSharedPreferences(this,"LoginAccountList", gson.toJson(accountMap, LinkedHashMap.class));
    }

    public void updateImageRecognition(ImageRecognition imageRecognition){
        PocService.imageRecognition=imageRecognition;
    }

    /**
     * Runs only on the listed model or version type. The record is always stored and counted under
     * other id 7, whatever otherId is passed; otherId only supplies the displayed name.
     */
    public void addVideoCallMessage(long otherId, int type, int format){
        if(Build.MODEL.equals("T2S")||Config.IsVersionType(Config.VERSION_IASPTT)){
            MyMessage myMessage=new MyMessage();
            myMessage.setOtherId(7L);
            myMessage.setMyId(this.getId());
            myMessage.setOtherName(this.getUserName(otherId));
            Calendar cal = Calendar.getInstance();
            myMessage.setTime(CommonUtil.getTimeString("yyyy-MM-dd HH:mm:ss", cal));
            myMessage.setType(type);
            myMessage.setData(null);
            myMessage.setFormat(format);
            myMessage.setContentType(1);
            myMessage.setState(0);
            dataBaseManager.addMessage(myMessage);
            messageManager.updateUnreadUserMessageNumber(7L);
            if (mainView != null) {
                MessageTag messageTag=new MessageTag(myMessage.getOtherId(),0);
                mainView.updateMessageByMessageTag(messageTag, true);
            }
        }
    }

    /**
     * Reads the newest video call record for this user. If it is already in process 3, the last
     * call duration is fetched and an incoming 1 becomes 5. Any non-null duration forces 5, so
     * stored 3 + incoming 1 is saved as 5 with the duration text.
     */
    public void updateVideoCallMessage(Integer process){
        if(Build.MODEL.equals("T2S")||Config.IsVersionType(Config.VERSION_IASPTT)){
            String updateMsg=null;
            MyMessage myMessage =dataBaseManager.getVideoCallLatestMessage(this.getId());
            Log.i(TAG,"updateVideoCallMessage:"+process+":"+myMessage.getProcess());
            if (myMessage.getProcess()==3){
                updateMsg = this.videoSessionManager.getLastDuration();
                Log.i(TAG,"updateVideoCallMessage:getLastDuration:"+updateMsg);
                if (process == 1){
                    process=5;
                }
            }
            if (updateMsg != null){
                process=5;
            }
            dataBaseManager.updateMessageVideoCallStatus(myMessage.getId(),process,updateMsg);
            if (mainView != null) {
                MessageTag messageTag=new MessageTag(myMessage.getOtherId(),0);
                mainView.updateMessageByMessageTag(messageTag, true);
            }
        }
    }


    /**
     * Maps process to a status label. 5, or any non-null message, gives the talk time label. 0, 3,
     * 2 and 4 have fixed labels, and 1 depends on type 0 or 1. Any other process or type adds no
     * label, so only the message (after a leading space) or "" is returned.
     */
    public String getVideoCallMessage(MyMessage myMessage){
        String statusData="";
        int process=myMessage.getProcess();
        String message=myMessage.getMessage();
        int type = myMessage.getType();
        if (process==5||message!=null){
            statusData+=this.getString(R.string.TalkTime);
        }else {
            if(process==0){
                statusData+=this.getString(R.string.Connecting);
            }else if (process==3){
                statusData+=this.getString(R.string.OnTheCall);
            }else if (process==1){
                if (type==0){
                    statusData+=this.getString(R.string.CallCancelled);
                }else if (type==1){
                    statusData+=this.getString(R.string.RequestIsRejected);
                }
            }else if (process==4||process==2){
                statusData+=this.getString(R.string.CallCancelled);
            }

        }
        if(message!=null){
            statusData+=" "+message;
        }
        return statusData;
    }

    class ScreenOnCallBack implements Runnable{
        @Override
        public void run() {
            AndroidUtil.ScreenOn(PocService.this,false);
        }
    }

    class EndPTTCallBack implements Runnable{
        @Override
        public void run() {
            PocService.this.OnEndPtt();
        }
    }

    class StartPTTCallBack implements Runnable{
        @Override
        public void run() {
            Log.i(TAG,"PTT:StartPTTCallBack:StartPTT");
            PocService.this.StartPTT();
        }
    }

    class PlayEndVoiceCallBack implements Runnable{
        @Override
        public void run() {
            PocService.this.playVoice(1);
        }
    }

    class PlayBeginVoiceCallBack implements Runnable{
        @Override
        public void run() {
            PocService.this.playVoice(0);
        }
    }

    /**
     * A null location reports code -1 to the workflow page and keeps the previous coordinates and
     * time.
     */
    public void updateOnceLocation(Location location) {
        if(location==null){
            if(mainView!=null){
                String javaScriptStr="javascript:notifyLocation('{\"code\":-1}')";
                mainView.getWorkflowViewManager().loadUrl(javaScriptStr);
            }
            return;
        }
        // Coordinates are kept as float. lastLat and lastLng stay -1 until the first fix.
        lastLat=(float) location.getLatitude();
        lastLng=(float) location.getLongitude();
        lastGpsTime=System.currentTimeMillis();
        String addressLine=getAddressLine();
        // A missing address is sent as an empty string so the JSON field is always present.
        if(addressLine==null){
            addressLine="";
        }
        // Escaped for the JSON string, then for the JS single-quoted string around it.
        addressLine=addressLine.replace("\\","\\\\").replace("\"","\\\"");
        addressLine=addressLine.replace("\\","\\\\").replace("'","\\'");
        if(mainView!=null){
            String javaScriptStr="javascript:notifyLocation('{\"code\":0,\"lat\":"+getLastLat()+",\"lng\":"+getLastLng()+",\"address\":\""+addressLine+"\"}')";
            mainView.getWorkflowViewManager().loadUrl(javaScriptStr);
        }
    }

    public void switchPTTDown(){
        if(isPTTDowned){
            OnEndPtt();
        }else{
            OnStartPtt();
        }
    }

    public void setDeviceLastActionTime(){
        this.lastDeviceActionTime=System.currentTimeMillis();
    }

    public void checkDeviceAutoScreenOff(){
        if(!isShowingVideoView() && speakerIds.size()<=0){
            int mode = AndroidUtil.loadSharedPreferences(PocService.this,"AutomaticScreenOff", Constant.getDefaultAutomaticScreenOff());
            // mode indexes times, so it must be 0..5. Mode 2 means 60 s idle, i.e. 60000 ms,
            // before screen off. Nothing happens while a video view is shown or anyone is
            // speaking, and only one device model is switched off.
            if(System.currentTimeMillis()- lastDeviceActionTime >times[mode]*1000){
                if(Build.MODEL.equals("G1B")){
                    ZfyJyG1B.ScreenOff();
                }
            }
        }
    }

    public void checkIpttAudio() {

    }

    public int getFirstActiveGroupIndex(){
        return 1;
    }

    class GPSLocationUpdatesCallback implements Runnable{
        @Override
        public void run() {
            LocationManager alm = (LocationManager) PocService.this.getSystemService(Context.LOCATION_SERVICE);
            // The current GPS provider state is saved first. Device GPS control then follows
            // online status and privilege 2048 in opposite ways for the enabled and disabled
            // cases.
            boolean GpsEnabled = alm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            Log.d(TAG,"GpsEnabled:"+GpsEnabled);
            AndroidUtil.saveSharedPreferences(mainView,"LastPositionSwitch", GpsEnabled);
            if (GpsEnabled){
                if (!isOnLine()||!hasPrivilege(PocConstant.Privilege_Location)){
                    controlDeviceGps(false);
                }
                myLocationManager.requestLocationUpdates();
            }else{
                if (isOnLine()&&hasPrivilege(PocConstant.Privilege_Location)){
                    controlDeviceGps(true);
                }
                myLocationManager.stopLocationUpdates();
            }
        }
    }

    class DismissSOSAlertDialogCallBack implements Runnable{
        @Override
        public void run() {
            AndroidUtil.dismissMyAlertDialog(sosAlertDialog);
        }
    }

    class NotifyInviteVideoHandlerCallBack implements HandlerPost.HandlerCallBack{
        private HandlerPost handlerPost;
        private long userId;
        private String userName;
        private int mode;
        public NotifyInviteVideoHandlerCallBack(HandlerPost handlerPost,String userName, long userId,int mode){
            this.handlerPost=handlerPost;
            this.userName=userName;
            this.userId=userId;
            this.mode=mode;
        }
        @Override
        public void run() {
            // Clears the pending entry before notifying, so a later invite from the same user can
            // be scheduled again.
            if (mainView!=null&&mainView.hasInit()){
                handlerPost.cancel();
                notifyVideoInviteHandlerPostHashMap.remove(userId);
                videoSessionManager.NotifyInviteVideo(userId, userName,mode);
            }
        }
        @Override
        public void onEnd() {
            notifyVideoInviteHandlerPostHashMap.remove(userId);
        }
    }

    public void setGroupTalker(long groupId,long talkerId,String talkerName){
    }

    public void switchCameraToDevice(){
    }

    public boolean isBuddyGroup(long groupId){
        // The buddy group id is the long 4294967295 (0xFFFFFFFFL), not -1.
        return groupId==0xFFFFFFFFL;
    }

    public void onTimeTick() {
    }

    public void onTimeChanged() {
    }


    protected void setAutoPatrol(int value) {}

    public void onScoStateChange(int event) {
    }


    /**
     * True when the two masks share any bit: 6 & 2 = 2 gives true, 4 & 2 = 0 gives false. A shared
     * sign bit makes the result negative, so it counts as false.
     */
    public boolean hasGroupUserPrivilegeEx(int groupPrivilege, int privilege) {
        return (groupPrivilege & privilege)>0;
    }


}
