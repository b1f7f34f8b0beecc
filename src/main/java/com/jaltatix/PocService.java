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

/**
 * Long-lived Android Service that owns the session state. User and group lists, status values and
 * a few managers are static, so other classes can read them without binding.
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
    public static ArrayList<User> FilterUserList;
    public static ArrayList<User> UserList;
    public static HashMap<Long, User> UserMap;
    public static ArrayList<User> AllUserList;
    public static HashMap<Long, User> AllUserMap;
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
    public static ArrayList<Group> GroupList;
    public static ArrayList<Group> FilterGroupList;
    public static HashMap<Long, Group> GroupMap;
    public static ArrayList<Group> RealGroupList;
    public static ArrayList<String> RealGroupNameList;
    private MyGroupComparator myGroupComparator = new MyGroupComparator();

    private static long lastOtherSpeakUserId;
    private static String lastOtherSpeakUserName;
    private long lastSpeakUserId;
    private static String lastSpeakUserName;
    public static String LoginUrl;
    private String[] PocStrings;
    /**
     * Static handle to the service instance. PlayTTSCallback passes it as the Context for name
     * lookup.
     */
    public static PocService Self;
    public static boolean IsFirstShowMain2View;
    public static int ShowType = ShowGroup;
    /**
     * Starts at 1, the same number as Status_OffLine.
     */
    public static int PreOfflineOrOnlineStatus = 1;
    private PocEngine pocEngine;
    /**
     * One binder for the whole service, so every bind receives the same object.
     */
    private IBinder mBinder = new PocBinder();
    public boolean ReLogin_TimeChange = false;
    private MediaMuxerManager mediaMuxerManager;
    private MessageReceiveManager messageReceiveManager;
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
    private VoiceCallManager voiceCallManager;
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

    public ArrayList<Long> speakerIds = new ArrayList<>();

    private boolean canEnterGroup = true;

    private Tts tts;
    private DeviceHandlerManager deviceHandlerManager;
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
    private int selfVideoPrivilege = 0;
    private Runnable stopGetHeartRateCallBack;
    private long lastUploadInfoTime;
    private boolean needShowGroupAfterPriviteCall = false;
    private boolean needUploadBattery = false;
    private long lastEnterGroupId;
    private long nextEnterGroupId;
    private long lastActiveGroupId;
    private long lastGroupId;
    private long lastGroupIdExcludeFirstGroupId;
    private long firstGroupId;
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
    private ArrayList<DataChangeListener> dataChangeListeners = new ArrayList<>();
    private PTTCMDManager pttcmdManager;
    private PrivateCallAlarmManager privateCallAlarmManager;
    private GetAccountByIMEIManager getAccountByIMEIManager;
    private BatteryMonitorManager batteryMonitorManager;
    private VibrationManager receiveVibrationManager;

    private boolean needUploadSignalStrength = false;
    private boolean isCallPhone = false;
    private boolean allowButtonPtt = false;
    private MyPhoneStateListener phoneStateListener;
    private ArrayList<Long> FellUserIds = new ArrayList<>();
    private HashMap<Long, MyAlertDialog> FellAlertDialogHashMap = new HashMap<>();
    private boolean isErrorStartPTT = false;
    private ResetIsSendingSOSCallback resetIsSendingSOSCallback;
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

    private int lastBatteryStatus = 1;
    private boolean isUSBConnected = false;
    private boolean isV69Relay = false;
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
    private VideoSessionManager videoSessionManager;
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
    private static HashMap<Long, Long> lastReceiveSOSTimeMap;
    private static HashMap<Long, Long> lastReceiveCallAlarmTimeMap;

    private static final String TAG;

    private ArrayList<Long> autoUploadSqlids = new ArrayList<>();
    private CarDataBaseManager carDataBaseManager;

    private double startUpTrafficUse = 0;
    private double todayTrafficUse;
    private ArrayList<String> UploadedFiles = new ArrayList<>();
    private FileUploadThread fileUploadThread;

    private FlyDataManager flyDataManager;
    private ZfyExecute zfyExecute;
    private String nowTaskTTSFlag;

    private int videoLimitTime;

    public static ArrayList<Long> singleCallIdList;

    private DeskTopManager deskTopManager;

    /**
     * MonitorResponseCallback resets this to 0 when the monitor response time ends.
     */
    private long monitorResponseGroupId = 0;
    private long lastSpeakerMonitorGroupId = 0;
    private int lastSpeakStatus = 0;


}
