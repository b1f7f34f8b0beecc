package com.jaltatix;

import android.app.ActivityManager;
import android.app.IGotaKeyMonitor;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.engine.MyBluetoothBLEManager;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.entity.StorageInfo;
import com.jaltatix.listener.GotaKeyListener;
import com.jaltatix.manager.AppListManager;
import com.jaltatix.manager.AppPasswordManager;
import com.jaltatix.manager.BlueToothSearchDialogManager;
import com.jaltatix.manager.CCTManager;
import com.jaltatix.manager.CarViewManager;
import com.jaltatix.manager.DetailMessageViewManager;
import com.jaltatix.manager.FangzoushiViewManager;
import com.jaltatix.manager.FireControlManager;
import com.jaltatix.manager.GroupViewManager;
import com.jaltatix.manager.LoginViewManager;
import com.jaltatix.manager.LogoLoginViewManager;
import com.jaltatix.manager.MainViewManager;
import com.jaltatix.manager.MapViewManager;
import com.jaltatix.manager.MyFileManager;
import com.jaltatix.manager.Patrol2Manager;
import com.jaltatix.manager.PinYinInputManager;
import com.jaltatix.manager.SettingViewManager;
import com.jaltatix.manager.ShowImageManager;
import com.jaltatix.manager.ShowInfoManager;
import com.jaltatix.manager.SimpleLoginViewManager;
import com.jaltatix.manager.SimplePTTViewManager;
import com.jaltatix.manager.SimpleSettingViewManager;
import com.jaltatix.manager.SortMessageViewManager;
import com.jaltatix.manager.TDPTTViewManager;
import com.jaltatix.manager.WatchPositionViewManager;
import com.jaltatix.manager.WelcomeViewManager;
import com.jaltatix.manager.WifiConnectManager;
import com.jaltatix.manager.WorkflowViewManager;
import com.jaltatix.manager.ZfyViewManager;
import com.jaltatix.specialview.SpecialViewManager;
import com.jaltatix.tidmanager.TidInfoViewManager;
import com.jaltatix.tidmanager.TidMainViewManager;
import com.jaltatix.tidmanager.TidMenuViewManager;
import com.jaltatix.update.UpdateFileManager;
import com.jaltatix.update.UpdateManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.HandlerPost;
import com.jaltatix.util.Log;
import com.jaltatix.util.NetworkSpeedHandler;
import com.jaltatix.view.LoadProgressDialog;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Window;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.log.LogUtils;
import java.util.Iterator;
import android.view.KeyEvent;
import android.widget.SeekBar;
import com.jaltatix.manager.CallPhoneManager;
import com.jaltatix.manager.TaskHandleManager;
import java.util.Locale;
import android.content.Context;
import com.jaltatix.manager.DeviceHandlerManager;
import com.jaltatix.view.MyRelativeLayout;
import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.ListView;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.callback.CallPhoneCallback;
import com.jaltatix.device.handler.ZfyJYX6;
import com.jaltatix.entity.ListItem;
import com.jaltatix.entity.User;
import com.jaltatix.manager.ShowDialogManager;
import com.selvelix.jysdk.sdk.JyHardware;
import android.content.DialogInterface.OnClickListener;
import com.bozhou.mode.ModeManager;
import com.bozhou.mode.config.GlobalConfig;
import com.jaltatix.device.handler.MAX11;
import com.jaltatix.engine.MyBluetoothSPPManager;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.manager.BluetoothPatrolManager;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import com.baidu.location.BDLocation;
import com.jaltatix.device.handler.B04;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.manager.MyNotificationManager;
import com.jaltatix.manager.ParamsManager;
import com.jaltatix.util.CommonUtil;
import android.content.pm.ActivityInfo;
import android.provider.MediaStore;
import android.view.ViewGroup;
import com.jaltatix.session.VideoSession;
import android.content.res.Configuration;
import android.net.Uri;
import com.jaltatix.util.DocumentsUtils;
import com.jaltatix.util.MediaFile;
import com.jaltatix.util.UriToFilePath;
import com.jaltatix.callback.AddPhotoRemarkCallback;
import com.jaltatix.entity.Group;
import com.jaltatix.entity.ListViewItem;
import com.jaltatix.listener.MyActivityLifecycleCallbacks;
import com.jaltatix.manager.AudioRecordManager;
import com.jaltatix.manager.TE390Manager;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.os.PowerManager;
import android.os.SystemClock;
import java.lang.reflect.InvocationTargetException;
import android.graphics.Rect;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.widget.CompoundButton;
import com.jaltatix.manager.FaceRecognitionManager;
import com.jaltatix.util.QRCodeUtil;
import java.util.Date;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.provider.AlarmClock;
import com.jaltatix.manager.SetUserCustomNameManager;
import android.widget.Button;
import android.widget.TextView;
import com.jaltatix.manager.BuddyManager;
import com.jaltatix.manager.EvdenorProtectionAlarmManager;
import com.jaltatix.manager.XchipRTKLocationManager;
import com.jaltatix.manager.ExitAPPManager;
import com.jaltatix.service.HaiSiUVCCameraService;
import com.jaltatix.util.DexUtil;
import com.jaltatix.util.WifiUtil;
import com.inrico.bridge.PocBridgeManager;
import android.widget.AdapterView;
import com.jaltatix.manager.FanManager;
import android.speech.tts.TextToSpeech;
import com.jaltatix.sdk.PocConstant;

/**
 * Activity that hosts every screen of the app. Each view manager builds one screen, and this class
 * chooses which one becomes the content from the login status code. Lifecycle hooks are passed on
 * to PocService only while it is bound.
 * <p>
 * Main activity that owns the per-screen view managers and routes files, recordings and button
 * clicks to them. Most methods reach the service through the public service field, so they assume
 * it is already set.
 */
public class MainView extends FragmentActivity {

    /**
     * Forwards each preference change to both the full and simple settings views so both stay in
     * step.
     */
    class MyOnSharedPreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            Log.i(TAG, "onSharedPreferenceChanged, key=" + key);
            // Both setting views get every key and must ignore the ones they do not use.
            settingViewManager.onSharedPreferenceChanged(key);
            simpleSettingViewManager.onSharedPreferenceChanged(key);
        }
    }

    /**
     * Speed samples arriving while no service is bound are dropped.
     */
    class MyCalculateSpeedCallBack implements NetworkSpeedHandler.NetworkSpeedCallBack {
        @Override
        public void OnSpeed(float down, float up) {
            // Speed samples can arrive before onServiceConnected has set the service, and those
            // samples are dropped.
            if (service != null) {
                service.updateNetworkSpeed(down, up);
            }
        }
    }

    /**
     * Resets the consecutive-click counter when run, ending a click sequence.
     */
    class ContinuedClickCallback implements Runnable {
        /**
         * Posted after a click so that a pause between clicks starts the count again from zero.
         */
        @Override
        public void run() {
            clickTimes = 0;
        }
    }

    public static final int CAMERA_REQUEST_CODE = 1001;
    public static final int GALLERY_REQUEST_CODE = 1002;
    public static final int POSITION_REQUEST_CODE = 1003;
    public static final int CHECK_PICTURE_REQUEST_CODE = 1004;
    public static final int CHECK_PICTURE_REQUEST_CODE2 = 1005;
    public static final int CHECK_AUDIO_REQUEST_CODE = 1006;
    public static final int CHECK_AUDIO_REQUEST_CODE2 = 1007;
    public static final int CHECK_VIDEO_REQUEST_CODE = 1008;
    public static final int CHECK_VIDEO_REQUEST_CODE2 = 1009;
    public static final int UNIPROKEYBOARD_REQUEST_CODE = 1010;
    public static final int INPUT_REQUEST_CODE = 1011;
    public static final int SDCARDPERMISSION_REQUEST_CODE = 1012;
    public static final int FILE_REQUEST_CODE = 1013;
    public static final int REQUEST_IGNORE_BATTERY_CODE = 1013;
    public static final int FLOATPERMISSION_REQUEST_CODE = 1014;
    public static final int REQUEST_CHECK_TTS_DATA = 1015;
    public static final int REQUEST_WRITE_SETTINGS_CODE = 1016;
    public static final int REQUEST_LOCATION_PERMISSION_CODE = 1017;
    public static final int WEBVIEW_FILE_REQUEST_CODE = 1018;

    /**
     * Static reference to the activity, used as the context for language preferences.
     */
    public static MainView Self;
    private static final String TAG = "MainView";
    private Bundle mainViewBundle;
    public Bundle getMainViewBundle() {
        return mainViewBundle;
    }

    public void setMainViewBundle(Bundle mainViewBundle) {
        this.mainViewBundle = mainViewBundle;
    }

    /**
     * Time of the last accepted back release, used for the 100 ms debounce in onKeyUp.
     */
    private long lastKeyBackTime;
	private MainViewManager mainViewManager;// 标签页界面
	private CarViewManager carViewManager;//我的车辆界面
	private DataBaseManager dataBaseManager;// 数据库管理类
    private MyFileManager myFileManager;
    private AppListManager appListManager;//更多列表
    private UpdateManager updateManager;
    private UpdateFileManager updateFileManager;
    private IGotaKeyMonitor keyMonitor;
    private AppPasswordManager appPasswordManager;

	private DetailMessageViewManager detailMessageViewManager;//会话界面管理器
    private DetailMessageViewManager detailMessageViewManager2;//消息详细页面
    private DetailMessageViewManager detailMessageViewManager3;//消息详细页面
    private DetailMessageViewManager detailMessageViewManager4;//消息详细页面
	private SortMessageViewManager sortMessageViewManager;//消息分类界面管理器
	private LoginViewManager loginViewManager;// 登陆界面
    private GroupViewManager groupViewManager;//组对讲
	private SettingViewManager settingViewManager;//设置界面管理器

	// 精简设置界面
	private SimpleSettingViewManager simpleSettingViewManager;
    private WorkflowViewManager workflowViewManager;
	private MapViewManager mapViewManager;//地图界面管理器
    private SimpleLoginViewManager simpleLoginViewManager;//简单样式登陆页面
	private LogoLoginViewManager logoLoginViewManager;//logo界面
	private ZfyViewManager zfyViewManager;// 执法仪
    private BlueToothSearchDialogManager blueToothSearchDialogManager;
    private ShowInfoManager showInfoManager;

	// Patrol界面
	private Patrol2Manager patrol2Manager;
    private FangzoushiViewManager fangzoushiViewManager;
	private ShowImageManager showImageManager;//显示二维码图片管理器
	private WelcomeViewManager welcomeViewManager;// 欢迎界面
    private MyBluetoothBLEManager myBluetoothEngine;
    private TidInfoViewManager tidInfoViewManager;
    private TidMainViewManager tidMainViewManager;
	private SpecialViewManager specialViewManager;//特殊视图管理器
    private SimplePTTViewManager simplePTTViewManager;
    private WatchPositionViewManager watchPositionViewManager;
    private FireControlManager fireControlManager;
    private TidMenuViewManager tidMenuViewManager;
    private PinYinInputManager pinYinInputManager;
    private WifiConnectManager wifiConnectManager;
    private TDPTTViewManager tdPTTViewManager;//对讲机模式主页

	/**
	 * Holds -1 until a view is built, 0 after the login view and 1 after the logging-in view.
	 * ConstructLoginingView returns early when this is already 1, and onPause shows the microphone
	 * only when it is 2.
	 */
	private int currentStatus = -1;
    public static final int Status_Login = 0;
    public static final int Status_Logining = 1;
    public static final int Status_Online = 2;
    public static final int Status_Logouting = 3;
    public boolean isExiting = false;
    /**
     * The no-argument Handler is bound to the looper of the thread that creates the activity.
     */
    private Handler handler = new Handler();
    private boolean isBound = false;
    /**
     * SimpleDateFormat is not thread-safe, so this instance should only be used from one thread.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    private DisplayMetrics displayMetrics;

    /**
     * size is static, so every instance of this activity shares the same value.
     */
    private static Point size = new Point();
    private MyAdapterViewSelectedListener myAdapterViewSelectedListener = new MyAdapterViewSelectedListener();
    private View lastFocusView;
    private long lastUserSpinnerSelectedUserId;
    private long lastResumeTime;
    private Drawable Drawable_userHead, Drawable_groupHead;

    private HandlerPost postConnectServiceCallBack;
    public View ContentView; //当前显示的View
    ProgressDialog ProgressDialog_uploadVideo;
    private EditText activeEditText;
    private ContinuedClickCallback continuedClickCallback;
    private int dp10;
    private int dp100;
    private int dp150;
    private int dp2;
    private int dp20;
    private int dp200;
    private int dp25;
    private int dp30;
    private int dp35;
    private int dp40;
    private int dp5;
    private int dp50;
    private int dp60;
    private int dp70;
    private int dp80;
    private boolean isBigPTT;
    private int keyDownRepeatCount;
    private long lastClickTime;

    private long lastHasWindowFocusTime = 0;
    private Bitmap lastNameWatermarkBitmap;
    private long lastPauseTime;
    private File lastRemarkFile;
    private MyMessage lastRemarkMsg;
    private LoadProgressDialog loadProgressDialog;

    private int loginFailCount = 0;
    private NetworkSpeedHandler networkSpeedUtil;
    private AlertDialog phoneAlertDialog;

	// 本类中使用的上下文
	public PocService service;

	// 拍照 存放照片的文件
	private File takePictureFile;
    private NetworkSpeedHandler.NetworkSpeedCallBack calculateSpeedCallBack = new MyCalculateSpeedCallBack();
	private boolean hasTmpGroup = false;//判断是否是临时对讲组
	private boolean hasInit = false;//判断是否初始化过
    /**
     * This one flag is shared by every short/long-press handler below (T200 F1, MENU, T1Y,
     * soft-left, volume-up, F7). It can therefore track only one key press at a time.
     */
    private boolean isShortPress = false;
    private boolean isShowWhenLocked = false;
    private Gson gson = new Gson();
    private boolean hasInitViewNeedService = false;
    private MyOnSharedPreferenceChangeListener myOnSharedPreferenceChangeListener = new MyOnSharedPreferenceChangeListener();
	/**
	 * Last code given to ConstructLoginView. ConstructView passes it again on status 0 so the same
	 * login info entry is shown. At -1 no entry matches and setLoginInfo gets null.
	 */
	private int lastCode = -1;
    private boolean needInterceptUniproBackKey = false;
    private boolean hasUpDownKey = false;
    private boolean hasDeleteEditTextContent = false;
    private boolean isKeyCodeEnterDown = false;
    private boolean hasHandleSoftLeftKey = false;
    private boolean isPause = false;
    private boolean isStart = false;
    private MySeekBarChangeListener mySeekBarChangeListener = new MySeekBarChangeListener();
    private MyCompondButtonCheckedChangeListener myCompondButtonCheckedChangeListener = new MyCompondButtonCheckedChangeListener();
    /**
     * Navigation history; the last entry is the view on screen, and removeTopContentView keeps at
     * least one.
     */
    private ArrayList<View> contentViewList = new ArrayList<View>();//历史View
    private boolean needMoveFocus = false;
	/**
	 * Tags of the callers that currently want the screen kept on. The window flag is cleared only
	 * when this is empty.
	 */
	private ArrayList<String> screenOnFlagArrayList = new ArrayList<>();
    private boolean hasKeyUpDownZeroRepeatCount = false;
    private boolean needHandleBackKey = true;
    private boolean firstEnter = true;

    /**
     * The digits typed in the manual-call dialog. Null when nothing has been typed or the dialog
     * was closed.
     */
    private String haiInputNumbers = null;
    private boolean hasKeyDown = false;

    /**
     * Counts consecutive clicks, and ContinuedClickCallback sets it back to 0.
     */
    private int clickTimes = 0;
	/**
	 * Stays 0 until set.
	 */
	private long serverConnectTime=0;

    /**
     * This map is keyed by group id, and each value is the digit (0 to 9) assigned as that group's
     * quick key.
     */
    public HashMap<Long, Integer> QuickGroupMap = new HashMap<Long, Integer>();
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Log.i(TAG, "onServiceConnected");
            // The binder is cast to PocService.PocBinder, so this connection only works with a
            // service that returns that binder type.
            PocService service = ((PocService.PocBinder) binder).getService();
            MainView.this.onServiceConnected(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "onServiceDisconnected");
        }
    };
    private int WaterMarkX = 4;
    private int WaterMarkY = 0;
    private int WaterMarkBottom = 28;
    private int WaterMarkTextSize = 50;
	/**
	 * Two pixels above the text size, used as the text baseline.
	 */
	private int WaterMarkTextHeight=WaterMarkTextSize+2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The restore bundle is kept so that later set-up can read it after the welcome view; it
        // is null on a fresh start.
        mainViewBundle = savedInstanceState;
        // initOnCreate builds welcomeViewManager, so it must run before showWelcomeView. The
        // screen then either goes through the welcome view or straight to init.
        initOnCreate();
        if (Config.showWelcomeView()) {
            showWelcomeView();
        } else {
            init();
        }
        Log.t(this, TAG, "onCreate");
    }

    private void initOnCreate() {
        if (Config.VersionType == Config.VERSION_L5) {
            // requestWindowFeature must run before any content view is set. That is why this runs
            // from onCreate ahead of the welcome view and init.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        AndroidUtil.resetOrientation(this);
        welcomeViewManager = new WelcomeViewManager(this);
        // On this model, the bit is added to the existing system UI flags, so flags that are
        // already set are kept.
        if(Build.MODEL.equals("e320")){
            int option = getWindow().getDecorView().getSystemUiVisibility();
            option |= 0x80000000;
            getWindow().getDecorView().setSystemUiVisibility(option);
        }
        displayMetrics = AndroidUtil.getRealMetric(this);
    }

    public void showWelcomeView(){
        welcomeViewManager.showWelcomeView();
    }

    public void initData(){
        Log.t(this, TAG, "initData");
        // ContentView is cleared so that no view from an earlier session is treated as current.
        ContentView = null;
        // Self is assigned before any manager is constructed, so every manager built below sees
        // this instance through the static field.
        MainView.Self = MainView.this;
        Log.t(this, TAG, "setMainView:Self:" + Self);
        Log.e(TAG, "init manager");
        carViewManager = new CarViewManager(this);
        dataBaseManager = DataBaseManager.getInstance(this);
        myFileManager = new MyFileManager(this);
        appListManager = new AppListManager(this);
        Log.e(TAG, "init manager");
        networkSpeedUtil = new NetworkSpeedHandler(handler, calculateSpeedCallBack);
        updateManager = new UpdateManager(this);
        updateFileManager = new UpdateFileManager(this);

        // A custom system service name returns null on devices that lack it, and the null case is
        // handled before setHandler is called below.
        keyMonitor = (IGotaKeyMonitor) this.getSystemService("gotakeymonitor");
        Log.e(TAG, "keyMonitor:" + keyMonitor);
        appPasswordManager = new AppPasswordManager(this);
        detailMessageViewManager = new DetailMessageViewManager(this);
        detailMessageViewManager2 = new DetailMessageViewManager(this);
        detailMessageViewManager3 = new DetailMessageViewManager(this);
        detailMessageViewManager4 = new DetailMessageViewManager(this);
        sortMessageViewManager = new SortMessageViewManager(this);
        loginViewManager = new LoginViewManager(this);
        Log.e(TAG, "GroupViewManager");
        groupViewManager = new GroupViewManager(this);
        Log.e(TAG, "SettingViewManager");
        settingViewManager = new SettingViewManager(this);
        Log.e(TAG, "SimpleSettingViewManager");
        simpleSettingViewManager = new SimpleSettingViewManager(this);
        mapViewManager = new MapViewManager(this);
        workflowViewManager = new WorkflowViewManager(this);
        mainViewManager = new MainViewManager(this);
        simpleLoginViewManager = new SimpleLoginViewManager(this);
        logoLoginViewManager = new LogoLoginViewManager(this);
        zfyViewManager = new ZfyViewManager(this);
        blueToothSearchDialogManager = new BlueToothSearchDialogManager(this);
        showInfoManager = new ShowInfoManager(this);
        patrol2Manager = new Patrol2Manager(this);
        // fangzoushiViewManager is only created for this version type and stays null otherwise.
        // Callers must allow for that, and the same applies to specialViewManager and
        // tdPTTViewManager below.
        if (Config.VersionType == Config.VERSION_Fangzoushi) fangzoushiViewManager = new FangzoushiViewManager(this);
        showImageManager = new ShowImageManager(this);
        tidInfoViewManager = new TidInfoViewManager(this);
        tidMainViewManager = new TidMainViewManager(this);
        if (Config.isSpecialScreen()) {
            specialViewManager = new SpecialViewManager(this);
        }
        simplePTTViewManager = new SimplePTTViewManager(this);
        watchPositionViewManager = new WatchPositionViewManager(this);
        fireControlManager = new FireControlManager(this);
        tidMenuViewManager = new TidMenuViewManager(this);
        pinYinInputManager = new PinYinInputManager(this);
        wifiConnectManager = new WifiConnectManager(this);
        if (Config.isTDPTTVersion()) {
            tdPTTViewManager = new TDPTTViewManager(this);
        }


        Log.e(TAG, "initDp");
        dp2 = getResources().getDimensionPixelOffset(R.dimen.dp2);
        dp5 = getResources().getDimensionPixelOffset(R.dimen.dp5);
        dp10 = getResources().getDimensionPixelOffset(R.dimen.dp10);
        dp20 = getResources().getDimensionPixelOffset(R.dimen.dp20);
        dp25 = getResources().getDimensionPixelOffset(R.dimen.dp25);
        dp35 = getResources().getDimensionPixelOffset(R.dimen.dp35);
        dp30 = getResources().getDimensionPixelOffset(R.dimen.dp30);
        dp40 = getResources().getDimensionPixelOffset(R.dimen.dp40);
        dp50 = getResources().getDimensionPixelOffset(R.dimen.dp50);
        dp60 = getResources().getDimensionPixelOffset(R.dimen.dp60);
        dp70 = getResources().getDimensionPixelOffset(R.dimen.dp70);
        dp200 = getResources().getDimensionPixelOffset(R.dimen.dp200);
        dp100 = getResources().getDimensionPixelOffset(R.dimen.dp100);
        dp150 = getResources().getDimensionPixelOffset(R.dimen.dp150);
        dp80 = getResources().getDimensionPixelOffset(R.dimen.dp80);
        isBigPTT = Config.DisplayBigPTT(this);

        Drawable_userHead = getResources().getDrawable(AndroidUtil.getDrawableResourceId("message_user"));
        // The head icons get explicit bounds of a dp25 square because drawables have no drawing
        // size until bounds are set.
        Drawable_userHead.setBounds(0, 0, dp25, dp25);
        Drawable_groupHead = getResources().getDrawable(AndroidUtil.getDrawableResourceId("group"));
        Drawable_groupHead.setBounds(0, 0, dp25, dp25);

        // getRealSize includes system bars. The result goes into a static Point shared by every
        // instance of this activity.
        getWindowManager().getDefaultDisplay().getRealSize(size);
        Log.e(TAG, "getSize:" + size.x + "," + size.y);
        Log.e(TAG, "dpi:" + AndroidUtil.getScreenDPI(this));
        Log.e(TAG, "dpTest" + getResources().getDimensionPixelOffset(R.dimen.dptest));
        AndroidUtil.logMemorySize(this);
        Log.e(TAG, "isSystemApp:" + AndroidUtil.isSystemApp(this));
        Log.e(TAG, "INSTALL_PACKAGES:" + AndroidUtil.checkPermission(this, "android.permission.INSTALL_PACKAGES"));
        CCTManager.loadData(this);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if (Config.useICCIDAsAccount()) {
            String iccid = AndroidUtil.getICCID(this);
            Log.e("iccid", iccid);
            if (iccid != null && iccid.length() == 20) {
                // A 20-character ICCID keeps only indices 6 to 18, 13 characters, dropping the
                // first six and the last one. Any other length, or a null ICCID, leaves the stored
                // account and password untouched.
                String account = iccid.substring(6, 19);
                Log.e("account", account);
                AndroidUtil.saveSharedPreferences(this, "Account", account);
                // The same fixed password is stored hashed with getSha1 when password encryption
                // is on, and as plain text otherwise, so it matches whichever form the login path
                // expects.
                if(Config.EnableEncryptionPassword()){
                    AndroidUtil.saveSharedPreferences(this, "Password", AndroidUtil.getSha1("111111"));
                }else{
                    AndroidUtil.saveSharedPreferences(this, "Password", "111111");
                }
            }
        }

        LocationManager status = (LocationManager) getSystemService(LOCATION_SERVICE);
        // GPS state is only logged; nothing below depends on it.
        boolean isGpsEnabled = status.isProviderEnabled("gps");
        Log.i(TAG, "GpsEnabled:" + isGpsEnabled);

        dataBaseManager.updateUploadFailedMessages();

        Log.i(TAG, "support usbhost:" + getPackageManager().hasSystemFeature("android.hardware.usb.host"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }

        if (Config.VersionType == Config.Version_oubiao) {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            int streamMaxVolume = audioManager.getStreamMaxVolume(Config.getDefaultStreamType());
            // The product is truncated toward zero, so a maximum of 15 gives 12 and a maximum of 7
            // gives 5.
            int volumeLevel = (int) (streamMaxVolume * 0.8);
            Log.i("setStreamVolume", "volume:" + volumeLevel);
            AndroidUtil.SetStreamVolume(Config.getDefaultStreamType(), volumeLevel, AudioManager.FLAG_SHOW_UI);
        }

        // SharedPreferences keeps its change listeners only weakly, so the listener is held in a
        // field; passing a fresh anonymous instance here could let it be collected and silently
        // stop the callbacks.
        AndroidUtil.getSharedPreferences(this).registerOnSharedPreferenceChangeListener(myOnSharedPreferenceChangeListener);

        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // getMemoryClass and getLargeMemoryClass report the per-app heap limit in megabytes. They
        // are only logged here.
        int memClass = activityManager.getMemoryClass();// 得到最大可用内存，单位M
        int largeMemClass = activityManager.getLargeMemoryClass();// 得到最大可用内存，单位M
        Log.i(TAG, "memClass:" + memClass);
        Log.i(TAG, "LargememClass:" + largeMemClass);
        // The load result is discarded here. loadGlobalValue then reads the global settings.
        AndroidUtil.loadSharedPreferences(this, "SkinType", Constant.getDefaultSkinType());
        loadGlobalValue();

        List<StorageInfo> storageInfoList = AndroidUtil.listAllStorage(MainView.this);
        for (StorageInfo storageInfo : storageInfoList) {
            Log.e(TAG, storageInfo.toString());
        }
        // The storage list is logged twice: once with every storage and once after filtering to
        // the available ones.
        storageInfoList = AndroidUtil.getAvaliableStorage(storageInfoList);
        for (StorageInfo storageInfo : storageInfoList) {
            Log.e(TAG, storageInfo.toString());
        }

        String ANDROID_ID = Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID);
        Log.i(TAG, "ANDROID_ID" + ANDROID_ID);

        List<ApplicationInfo> homeApplicationInfos = AndroidUtil.getAllHomeLauncherApp(this);
        for (ApplicationInfo applicationInfo : homeApplicationInfos) {
            Log.i(TAG, "homeApplicationInfo:" + applicationInfo.packageName);
        }

        if (Config.enableUVCCamera()) {
            service.getUVCCameraManager().register(this);
        }

        // A RemoteException from the key monitor is only logged, and start-up carries on without
        // the key handler.
        if (keyMonitor != null) {
            try {
                keyMonitor.setHandler(new GotaKeyListener(this));
            } catch (RemoteException e) {
                Log.v(TAG, "keyMonitor setHandler：" + e.getMessage());
            }
        } else {
            Log.v(TAG, "keyMonitor is null");
        }

        String user = AndroidUtil.loadSharedPreferences(this, "Account", null);
        String psw = AndroidUtil.loadSharedPreferences(this, "Password", null);
        Log.i(TAG, "User Account:" + user);
        // Only whether a password exists is logged, never its value.
        Log.i(TAG, "User Password:" + (psw != null ? "******" : null));

        Log.i(TAG, "isMSM8909Cpu:" + AndroidUtil.isMSM8909Cpu());
        Log.i("SDK_INT:", "" + Build.VERSION.SDK_INT);
        Log.i("DISPLAY", Build.DISPLAY);
        Log.i("CameraCount", "" + AndroidUtil.getCameraCount());

        Log.i("Build PRODUCT", Build.PRODUCT);
        Log.i("Build Model", Build.MODEL);
        Log.i("Build Board", Build.BOARD);
        Log.i("Build BRAND", Build.BRAND);
        Log.i("Build MANUFACTURER", Build.MANUFACTURER);
        Log.i("Build.DEVICE", Build.DEVICE);

        // getIMEI is expected to return at least two entries; both slots are logged.
        Log.i("IMEI[0]", service.getIMEI()[0]);
        Log.i("IMEI[1]", service.getIMEI()[1]);
        Log.i("VersionName", AndroidUtil.getVersionName(this));

        Log.i("isTianHengDevice", Config.isTianHengDevice() + "");
        Log.i("SupportARM64", AndroidUtil.SupportARM64() + "");
        Log.i("isTablet", AndroidUtil.isTablet(this) + "");

        // These property reads are only logged; their results are not kept.
        AndroidUtil.getProperties("test", "unknown");
        AndroidUtil.getProperties("test");
        AndroidUtil.getProperties("sys.usb.config");

        AndroidUtil.canWriteSettings(this);

        AndroidUtil.isMTKBgPowerSave(this);
        // Reads the MediaTek background power-save setting, then turns it off for this app.
        AndroidUtil.setMTKBgPowerSave(this, false);
        AndroidUtil.isGooglePowerSaveMode(this);
    }
	public void initView() {
		Log.t(this,"MainView", "initView");

		updateAccountPwdTextView();

		if(Config.needLockAccount())
		{
			lockAccount();
		}

		if (AndroidUtil.loadSharedPreferences(this, "SkinType", Constant.getDefaultSkinType()) == 1)
		{
			Window window = getWindow();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				window.setStatusBarColor(getResources().getColor(R.color.black));
			}
		}
	}

	public boolean isSmallScreen()
	{
		return AndroidUtil.isSmallScreen(this);
	}
	
	public boolean isBigScreen()
	{
		return AndroidUtil.isBigScreen(this);
	}

	public void updateAccountPwdTextView()
	{
		loginViewManager.updateAccountPwdTextView();
		simpleSettingViewManager.setAccountTextView(AndroidUtil.loadSharedPreferences(this, "Account", getString(R.string.Empty)));
	}

	@Override
	public void onStart()
	{
		Log.i("MainView","MainView.onStart():"+this);

		super.onStart();

		isStart = true;

		if(service != null)
		{
			service.getVideoSessionManager().onStart();
		}
		
		doBindService();

		setVolumeControlStream(Config.getDefaultStreamType());
		
		if (Config.VersionType == Config.VERSION_lg)
		{
			if (groupViewManager != null)
			{
				groupViewManager.selectFirstItem();
			}
		}

		if(handler != null)
		{
			// The redraw runs 300 ms later, after onStart has returned. The null check covers a
			// content view that has not been set yet.
			handler.postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					if (ContentView != null)
					{
						ContentView.invalidate();
					}
				}
			}, 300);
		}

		if(service != null)
		{
			service.getFloatWindowManager().showBlueCamView();

			if(Config.VersionType == Config.VERSION_FireControl)
			{
				service.getVideoSessionManager().recordVideo(false, false);
			}
		}
	}

	@Override
	protected void onRestart()
	{
		Log.i("MainView","MainView.onRestart():"+this);

		super.onRestart();
		doBindService();

		if (mainViewManager != null)
		{
			mainViewManager.notifyDataSetChanged();
		}
	}

    @Override
	protected void onResume()
	{
		super.onResume();
		Log.i("MainView","MainView.onResume():"+this);
		// A resume within 100 ms of the last pause keeps the earlier lastResumeTime. For example,
		// a pause at 5000 ms and a resume at 5050 ms leave it unchanged.
		if(System.currentTimeMillis()-lastPauseTime>100)
		{
			lastResumeTime = System.currentTimeMillis();
		}

	    isPause = false;
		doBindService();
		showFloatView();

		if (isShowingMap())
		{
			mapViewManager.resumeMap();
		}

		if (isShowingCarView())
		{
			carViewManager.resumeMap();
		}

		if(mainViewManager != null)
		{
			mainViewManager.adjustBottomBar();
		}

		if(patrol2Manager != null)
		{
			if(isShowingPatrolView())
			{
				if(patrol2Manager.isShowingRequestView())
				{
					patrol2Manager.notifyDataSetChangedPatrolUploadFileList();
				}
			}
		}

		// Removes the microphone view that onPause shows while currentStatus is 2, except when
		// VersionType is 104.
		if (service != null && Config.VersionType != Config.VERSION_watch)
		{
            service.removeMicrophone();
        }

		Log.i("onResume", "lastFocusView:" + lastFocusView);
		// Focus saved in onPause is given back after layout. If nothing holds focus after that,
		// the group list takes it.
		if(lastFocusView != null)
		{
			AndroidUtil.requestFocusAfterLayout(lastFocusView);
		}

		View currentFocus = getCurrentFocus();
		Log.i("onResume", "currentFocus:" + currentFocus);

		if(currentFocus == null)
		{
			if (groupViewManager != null)
			{
				groupViewManager.listViewRequestFocus();
			}
		}
	}
	
	@Override
	protected void onPause()
	{
		Log.i("MainView","MainView.onPause():"+this);

		isPause = true;
		lastPauseTime = System.currentTimeMillis();

		if (mapViewManager != null)
		{
			mapViewManager.pauseMap();
		}

		if (carViewManager != null)
		{
			carViewManager.pauseMap("onPause");
		}

		if (service != null)
		{
			if (currentStatus == Status_Online)
			{
				service.showMicrophone();
			}
		}
		// Read before super.onPause so that onResume can return focus to the same view.
		lastFocusView = getCurrentFocus();
		Log.v("MainView","lastFocusView:"+lastFocusView);
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		Log.i("MainView","MainView.onStop():"+this);

		isStart = false;

		if(service != null)
		{
			service.getVideoSessionManager().onStop();
		}
		
		if (Config.VersionType == Config.VERSION_lg)
		{
			if (service != null)
			{
				if (service.HasTmpGroup())
				{
					service.inviteTmpGroup();
				}
			}
		}

		if(service != null)
		{
			if(service.getDeviceHandler() != null)
			{
				service.getDeviceHandler().onStop();
			}
		}

		if(Config.VersionType == Config.VERSION_FireControl)
		{
			if(service != null)
			{
				service.getVideoSessionManager().stopRecordVideo();
			}
		}

		// On big screens outside debug builds, a background view is shown while location updates
		// keep running after the activity stops.
		if(service!=null
				&& service.getLocationManager()!=null
				&& AndroidUtil.isBigScreen(this) && !AndroidUtil.isApkInDebug(this))
		{
			if(service.getLocationManager().isRequestLocationUpdates())
			{
				service.getFloatWindowManager().showGettingLocationBackgroundView();
			}
		}

        if(service != null)
        {
			getService().getDeskTopManager().setT8PocInfo(getService().getDeskTopManager().getLastState(),getService().getDeskTopManager().getLastContent());
        }

		// Unbinding comes last because every step above still calls the bound service.
		doUnbindService();

		super.onStop();
	}

	@Override
	protected void onDestroy()
	{

		destroy();

		super.onDestroy();
	}

	public void destroy()
	{

		try
		{

			Log.t(this,"MainView", "MainView.onDestroy:" + this);
			Log.t(this,"MainView", "MainView.onDestroy:Self:" + Self);
			// Only the instance held in Self closes logging and stops the infrared timer. An older
			// instance destroyed after a newer one has taken Self leaves both running.
			if (Self == this)
			{
				LogUtils.close();

				if(service != null)
				{
					if(service.getDeviceHandler() != null)
					{
						service.getDeviceHandler().stopInfraredLightTimer();
					}
				}

			}

        	if(carViewManager != null)
            {
                carViewManager.stopTimer();
            }
			
			if(service != null)
			{
				service.getVideoSessionManager().endAllVideoSession();
			}
			if (mapViewManager != null)
			{
				mapViewManager.destroyMap();
			}

			if (carViewManager != null)
			{
				carViewManager.destroyMap();
			}

			if(networkSpeedUtil != null)
            {
                networkSpeedUtil.stopCalculateSpeed();
            }

            dismissPopupWindow();

			Log.i("MainView","service："+service);
			if(service != null && service.getFloatWindowManager()!=null) {
				service.getFloatWindowManager().removeAllView();
			}

			Iterator<MyAlertDialog> it = AndroidUtil.getUndisplayAlertDialogList().iterator();

			while (it.hasNext())
			{
				MyAlertDialog alertDialog = it.next();
				AndroidUtil.dismissMyAlertDialog(alertDialog);
				it.remove();
			}

			// Unlike the steps above, these calls assume service is set. A null service throws
			// into the catch below, which skips doUnbindService and the restart.
			service.getSoundPlayManager().stopAllLoopPlay();

			service.getMessageManager().removeAllSOSAlertDialog();

			service.getDataMessageManager().clearAlertDialog();

			doUnbindService();

			// On these devices the app restarts itself once teardown is finished.
			if (Config.isTianlongDevice())
			{
				AndroidUtil.restartApp(this.getApplicationContext());
			}
		}
		catch (Exception e)
		{
			Log.i("destroy", "Exception:" + e.getMessage());
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.i("onWindowFocusChanged", "hasFocus:"+hasFocus);
		if (hasFocus) {
			HasWindowFocusAndService();

            Log.i("onWindowFocusChanged", "this:"+this);
			// Takes the first queued dialog that belongs to this activity and is not dismissed,
			// while the activity is not finishing. It shows that dialog and stops. Every entry
			// passed over before it is removed, including dialogs of other activities. Entries
			// after the shown one stay queued.
			for (Iterator<MyAlertDialog> it = AndroidUtil.getUndisplayAlertDialogList().iterator();it.hasNext();)
			{
				MyAlertDialog alertDialog = it.next();
				Log.i("onWindowFocusChanged", "getActivity:"+alertDialog.getActivity());
				if(!this.isFinishing() && !alertDialog.isDismiss() && alertDialog.getActivity() == this)
				{
					Log.e("MainView", "onWindowFocusChanged:showAlertDialog");
					AndroidUtil.showAlertDialog(this,alertDialog.getAlertDialog(),alertDialog.getView());
					it.remove();
					break;
				}
				else
				{
					it.remove();
				}
			}

			lastHasWindowFocusTime = System.currentTimeMillis();
			// Gaining focus while a message view is on screen resets its unread count.
			if (isShowingSortMessageView()){
				resetUnreadMessageCount();
			}
			else if(isShowingGroupView() && Config.SupportCar){
				resetUnreadMessageCount();
			}
			else if(isShowingDetailMessageView()){
				detailMessageViewManager.resetUnreadMessageCount();
			}

			if(Config.VersionType == Config.VERSION_inrico_bright)
			{
				keepScreenOn(Constant.KeepScreenOnFlag_Force);
			}

			if(Build.BOARD.equals("DJ033"))
			{
				keepScreenOn(Constant.KeepScreenOnFlag_Force);
			}

			if(AndroidUtil.loadSharedPreferences(this,Constant.KeepScreenOnAllTime,Constant.getDefaultKeepScreenOnAllTime()))
			{
				keepScreenOn(Constant.KeepScreenOnFlag_AllTime);
			}
		}

	}

	public int getFloatWindowType() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
	}

	/**
	 * The service flag limits the update checks and the permission request to the first time
	 * window focus and a service are both present. Later calls only refresh the main view focus
	 * ids.
	 */
	public void HasWindowFocusAndService()
	{
		if(hasWindowFocus()) {
			if(service != null)
			{
				if(service.isFirstHasWindowFocusAndService())
				{
					Log.e("MainView", "FirstHasWindowFocusAndService");
					service.setFirstHasWindowFocusAndService(false);
					checkUpdate(true);
					checkFileUpdate(true);
					
					AndroidUtil.requestPermissions(this);
				}
				mainViewManager.refreshMainNextFocusLeftRightId();
			}
		}
	}

	public void requestLocationPermission()
	{
		// When permission is missing, a separate activity with request code 1017 asks for it, only
		// on big screens outside debug builds. Otherwise nothing happens.
		if (AndroidUtil.hasLocationPermission(this))
		{
			return;
		}
		else if(AndroidUtil.isBigScreen(this) && !AndroidUtil.isApkInDebug(this))
		{
			Log.i("MainView","requestLocationPermission");

			Intent intent = new Intent(this, RequestLocationPermissionActivity.class);
			startActivityForResult(intent, REQUEST_LOCATION_PERMISSION_CODE);
		}
	}

	// 継続タップの実装ロジック
	public void updateVersion(View v)
    {
        if(Config.IsVersionType(Config.VERSION_JTKD))
        {
            Log.i("MainView","updateVersion:"+clickTimes);
            switch (clickTimes) {
                case 0:
                    checkUpdate(false);
                    break;
                case 6:
                    settingViewManager.showUpdateNormalMinStorage();
                    clickTimes = 0;
                    break;
            }
            clickTimes++;
            postDelayedcontinueClick();
        }
        else
        {
            checkUpdate(false);
        }
	}
    //继续点击事件更新 连续点击功能判断
    public void postDelayedcontinueClick(){
        removeLongClickCallback();
        continuedClickCallback = new ContinuedClickCallback();
        service.getHandler().postDelayed(continuedClickCallback, 800);
    }
    public void removeLongClickCallback(){
        if (continuedClickCallback != null) {
            service.getHandler().removeCallbacks(continuedClickCallback);
        }
    }

	public void checkUpdate(boolean notShowToastAboutAllUpdated)
	{
		if(AndroidUtil.checkStoragePermission(MainView.this))
		{
			updateManager.checkUpdate(notShowToastAboutAllUpdated);
		}
	}

    public void checkFileUpdate(boolean notShowToastAboutAllUpdated)
    {
        if(AndroidUtil.checkStoragePermission(MainView.this))
        {
            updateFileManager.checkUpdate(notShowToastAboutAllUpdated);
        }
    }

	public void needUpdate(boolean isNeed, boolean notShowToastAboutAllUpdated)
	{
		settingViewManager.needUpdate(isNeed, notShowToastAboutAllUpdated);
	}

	public void updateMqttUrl(View v)
	{
		settingViewManager.setMqttUrl();
	}

	private void ConstructView(int code)
	{
		Log.d("poc", "ConstructView：" + code);

		// Without a bound service no view is built and this status change is dropped.
		if (service == null)
		{
			return;
		}

        // on these models the offline state is shown with the main view
        if ((Build.MODEL.equals("A19S") || Build.MODEL.equals("DL10") || Config.isW7FlashModel()) && code == 0)
        {
            code = 2;
        }
		else if (Config.isGP700Device())
		{
			if (ContentView == pinYinInputManager.getView() || ContentView == wifiConnectManager.getView())
			{
				return;
			}
		}

		// 0 builds the login view with the last login code, 1 the logging-in view, 2 the main view
		// and 3 the logging-out view. Any other code is ignored.
		switch (code)
		{
		case 0:
			ConstructLoginView(lastCode);

			break;
		case 1:

			ConstructLoginingView();

			break;
		case 2:

			ConstructMainView();

			break;
		case 3:

			ConstructLogoutingView();
			break;
		default:
			break;
		}
	}

	public void ConstructLoginView(int code)
	{
		Log.i("poc", "ConstructLoginView:" + code);

		// Stored so that a later status 0 from ConstructView rebuilds with the same entry.
		lastCode = code;

		// A code outside the string array, including -1, clears the login info.
		if (code >= 0 && code < service.getPocStrings().length)
		{
			setLoginInfo(service.getPocStrings()[code]);
		}
		else
		{
			setLoginInfo(null);
		}

		currentStatus = Status_Login;

		if (isExiting)
		{
			exit();
		}

		if(Config.isSimpleViewVersion() || Config.IsVersionType(Config.VERSION_Simple_VP760))
		{
			simpleLoginViewManager.ConstructLoginView();
		}
		else if(Config.IsLogoLoginViewVersion())
		{
			logoLoginViewManager.ConstructLoginView();
		}
		else if(Config.IsVersionType(Config.Version_3DPTT_TDM6))
		{
			if(PocService.Status_Current == PocService.Status_DropLine)
			{
				tidInfoViewManager.changeShowInfoType(2);
			}
			else
			{
				setContentView(loginViewManager.getView());
			}
		}
		else
		{
			service.showSpeakerView(null);

			if (getCurrentFocus() == null)
			{
				loginViewManager.requestFocus();
			}

			Log.i("poc", "ConstructLoginView:Status_Current:" + PocService.Status_Current);

			// When Status_Current is 2, the variant's main screen is set instead of the login
			// form.
			if (PocService.Status_Current == PocService.Status_DropLine)
			{
				if(Config.IsZfyVersion())
                {
                    if (currentIsOfflineView())
                    {
                        zfyViewManager.ConstructLoginView();
                    }
                }
				else
                {
					if (Config.IsSimplePTTViewVersion())
                    {
                        simplePTTViewManager.ConstructMainView();
                    }
                    else if(Config.VersionType == Config.VERSION_watch_position)
                    {
                        watchPositionViewManager.ConstructMainView();
                    }
                    else if(Config.VersionType == Config.VERSION_FireControl)
                    {
                        fireControlManager.ConstructMainView();
                    }
					else if(Config.isTDPTTVersion())
					{
						if(tdPTTViewManager != null)
						{
							setContentView(tdPTTViewManager.getMainView());
						}
						else
						{
							setContentView(mainViewManager.getView());
						}
					}
                    else
                    {
                        setContentView(mainViewManager.getView());
                    }
                }
			}
			else
			{
				// With auto login on, a saved account and password, and the service asking for it,
				// the offline state keeps the main screen. Otherwise the login form is shown, or
				// the fire control screen when VersionType is 439.
				service.setPreOfflineOrOnlineStatus(1);

				String account = AndroidUtil.loadSharedPreferences(this, "Account", null);
				String password = AndroidUtil.loadSharedPreferences(this, "Password", null);

				Boolean autoLogin = AndroidUtil.loadSharedPreferences(this, "AutoLogin",
						Constant.getAutoLogin(this));

				Log.e("ConstructLoginView","autoLogin:"+autoLogin);
				Log.e("ConstructLoginView","isNeedShowMainView:"+service.needShowMainViewWhenOffline());
				if (autoLogin && account != null && !TextUtils.isEmpty(account.trim()) && password != null && !TextUtils.isEmpty(password.trim())
						&& service.needShowMainViewWhenOffline())
				{
					if(Config.IsZfyVersion())
                    {
                        zfyViewManager.ConstructLoginView();
                    }
					else
                    {
						if (Config.IsSimplePTTViewVersion())
                        {
                            simplePTTViewManager.ConstructMainView();
                        }
                        else if(Config.VersionType == Config.VERSION_watch_position)
                        {
                            watchPositionViewManager.ConstructMainView();
                        }
                        else if(Config.VersionType == Config.VERSION_FireControl)
                        {
                            fireControlManager.ConstructMainView();
                        }
						else if(Config.isTDPTTVersion())
						{
							if(tdPTTViewManager != null)
							{
								setContentView(tdPTTViewManager.getMainView());
							}
							else
							{
								setContentView(mainViewManager.getView());
							}
						}
                        else
                        {
                            setContentView(mainViewManager.getView());
                        }
                    }
				}
				else
				{
				    if(Config.VersionType == Config.VERSION_FireControl)
                    {
                        fireControlManager.ConstructMainView();
                    }
                    else
                    {
                        setContentView(loginViewManager.getView());
                    }
				}

				groupViewManager.updateLastSpeaker(0, null, null, true);
			}
		}

		// The offline cleanup below runs for every variant. It dismisses popups and removes the
		// SOS and group float views, then refreshes privileges and setting items.
		groupViewManager.onOffline();

        dismissPopupWindow();

		UpdatePrivilege();


		settingViewManager.onOffline();

		service.getFloatWindowManager().removeSOSView();

		service.getFloatWindowManager().removeEnterSpeakerGroupView();

		service.getFloatWindowManager().removeHangUpGroupView();

		service.removeJTKDAlamrView();

		settingViewManager.updateSettingItems();

		if(tdPTTViewManager != null)
		{
			tdPTTViewManager.onOffline();
			tdPTTViewManager.updateSettingItems();
		}

		service.getGetAccountByIMEIManager().checkCannotEditAccount();

		if(specialViewManager != null)
		{
			specialViewManager.updateName();
		}

        workflowViewManager.onOffline();
	}

	public void dismissPopupWindow()
	{
		if(groupViewManager != null)
        {
            groupViewManager.dismissPopupWindow();
        }

		if (showInfoManager != null)
		{
			showInfoManager.dismissPopupWindow();
		}
		if (tdPTTViewManager != null)
		{
			tdPTTViewManager.dismissPopupWindow();
		}
	}

	public void setLoginInfo(String poc)
	{
		updateSpecialViewContent(poc);
		loginViewManager.setLoginInfo(poc);
        logoLoginViewManager.setLoginInfo(poc);

		if(!TextUtils.isEmpty(poc))
        {
            settingViewManager.setNameTextView(poc);
            settingViewManager.setNameTextViewTextColor(getResources().getColor(R.color.danger));
            simpleLoginViewManager.setLoginInfo(poc);
        }
	}

	public void ConstructLoginingView()
	{
		Log.i("poc", "ConstructLoginingView");

		// A repeated logging-in status is ignored, so the screen is not rebuilt.
		if (currentStatus == Status_Logining)
		{
			return;
		}

		currentStatus = Status_Logining;

		if(Config.isSimpleViewVersion() || Config.IsVersionType(Config.VERSION_Simple_VP760))
		{
			simpleLoginViewManager.ConstructLoginingView();

		}
		else if(Config.IsLogoLoginViewVersion())
		{
			logoLoginViewManager.ConstructLoginingView();
		}
		else
		{
			if(Config.isTDPTTVersion())
			{
				if(tdPTTViewManager != null)
				{
					tdPTTViewManager.ConstructLoginingView();
					// The TD PTT manager builds the whole view, so the logging-in speaker text
					// below is skipped.
					return;
				}
			}

			if(Config.IsVersionType(Config.Version_3DPTT_TDM6))
			{
				tidInfoViewManager.ConstructLoginingView();
			}
			else
			{
				if(Config.IsZfyVersion())
				{
					zfyViewManager.ConstructLoginingView();
				}
				else if(Config.IsSimplePTTViewVersion())
				{
					simplePTTViewManager.ConstructMainView();
				}
				else if(Config.VersionType == Config.VERSION_watch_position)
				{
					watchPositionViewManager.ConstructMainView();
				}
				else if(Config.VersionType == Config.VERSION_FireControl)
				{
					fireControlManager.ConstructMainView();
				}
				else
				{
					setContentView(mainViewManager.getView());
				}

				// The logging-in text is shown in the speaker view only when Status_Current is not
				// 2.
				if(PocService.Status_Current != PocService.Status_DropLine)
				{
					service.showSpeakerView(getString(R.string.logining));
				}
			}
		}
	}

	public void ConstructLogoutingView() {
		Log.i("poc", "ConstructLogoutingView");
		// Already logging out: returning here keeps LogOut from being sent twice.
		if (currentStatus == Status_Logouting)
			return;
		currentStatus = Status_Logouting;
		if (service.GetCurrentState() == PocService.OnLine) {
			service.LogOut();
			if (Config.SupportCar) {
				this.carViewManager.onLogout();
			}
			if (isExiting) {
				if (Config.isSimpleViewVersion()) {
					setLoginInfo(getString(R.string.exiting));
				} else if (Config.IsLogoLoginViewVersion()) {
					setLoginInfo(getString(R.string.exiting));
				} else if (Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
					tidInfoViewManager
							.ConstructLogoutingView(5);
				} else {
					service.showSpeakerView(getString(R.string.exiting));
				}
			} else {
				if (Config.isSimpleViewVersion()) {
					setLoginInfo(getString(R.string.logouting));
				} else if (Config.IsLogoLoginViewVersion()) {
					setLoginInfo(getString(R.string.logouting));
				} else if (Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
					tidInfoViewManager
							.ConstructLogoutingView(4);
				} else {
					service.showSpeakerView(getString(R.string.logouting));
				}
			}
		} else
			if (isExiting) {
				voiceBroadcast(getString(R.string.exiting), true);
				// The 2000 ms delay gives the exiting broadcast time to play before the activity
				// exits.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						exit();
					}
				}, 2000);
			} else {
				CancelLogin();
			}
		zfyViewManager.notifyDataSetChanged();
	}

	public void ConstructMainView() {
		Log.i("poc", "ConstructUserListView："
				+ Locale.getDefault());

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				if (isShowingMap()) {
					mapViewManager.resumeMap();
				} else if (isShowingCarView()) {
					carViewManager.resumeMap();
				}
			}
		}, 1000);

		// The delayed map resume above is posted before this guard, so it runs on every call, even
		// when the main view is already shown.
		if (currentStatus == Status_Online)
			return;
		// The status is set before any view is built, so a nested or repeated call returns at the
		// guard above.
		currentStatus = Status_Online;
		loginViewManager.setLoginInfo(null);
		logoLoginViewManager.setLoginInfo(null);
		// This branch skips the speaker view, the message badge, Bluetooth state and account
		// locking that the other layouts set up below.
		if (Config.isSimpleViewVersion() || Config.IsVersionType(Config.VERSION_Simple_VP760)) {
			simpleLoginViewManager.ConstructMainView();
		} else {
			if (Config.IsZfyVersion()) {
				zfyViewManager.ConstructMainView();
			} else if (Config.IsSimplePTTViewVersion()) {
				simplePTTViewManager.ConstructMainView();
			} else if (Config.isTDPTTVersion() && tdPTTViewManager != null) {
				tdPTTViewManager.ConstructMainView();
			} else if (Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
				tidMainViewManager.ConstructMainView();
			} else if (Config.VersionType == Config.VERSION_watch_position) {
				watchPositionViewManager.ConstructMainView();
			} else if (Config.VersionType == Config.VERSION_FireControl) {
				fireControlManager.ConstructMainView();
			} else {
				setContentView(mainViewManager.getView());
			}
			service.showSpeakerView(null);
			if (AndroidUtil.loadSharedPreferences(this,
					"message_" + service.getId(), 0) > 0) {
				zfyViewManager.setMessageNumberImageViewVisibility(View.VISIBLE);
			}
			hideErrorView();

			onBlueToothStateChange();

			if (Config.needLockAccount()) {
				lockAccount();
			}
		}

		this.service.updateSingleCallList();
		settingViewManager.onOnline();
		if (tdPTTViewManager != null) {
			tdPTTViewManager.onOnline();
			tdPTTViewManager.updateName(service.GetSelfName());
		}
		if (Config.SupportCar) {
			this.carViewManager.onOnline();
		}
		// 清空选中项
		service.getCheckedUserIds().clear();

		if (Config.IsVersionType(Config.Version_TaskReminder)) {
			TaskHandleManager tManager = TaskHandleManager.getInstance(service);
			tManager.getTaskList();
		}

		onChangeUserListShow(PocService.ShowType, false);
		UpdateGroup();
		AndroidUtil.requestFocusAfterLayout(groupViewManager.getListView());

		boolean isAutoVideo = AndroidUtil.loadSharedPreferences(service,
				Constant.AutoVideoRecord, Constant.getDefaultAutoVideoRecord());
		// Auto video recording is tried only on the first main view since startup. isStartup is
		// reset only in the default-on branch.
		if (PocService.IsFirstShowMain2View) {
			PocService.IsFirstShowMain2View = false;
			if (Constant.getDefaultAutoVideoRecord()) {
				if (isAutoVideo && MyStaticBroadcastReceiver.isStartup) {
					MyStaticBroadcastReceiver.isStartup = false;
					if (service != null) {
						service.switchRecordVideo();
					}
				}
			} else if (Config.IsVersionType(Config.VERSION_ZIVER)) {
				if (MyStaticBroadcastReceiver.isStartup) {
					if (service != null) {
						service.switchRecordVideo();
					}
				}
			}
		}

		// Posted rather than run now, so the page list is rebuilt after the current message
		// finishes.
		handler.post(new Runnable() {
			@Override
			public void run() {
				mainViewManager.setPageViewList();
				mainViewManager.updatePTTButtonVisibility();
			}
		});
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				UpdatePrivilege();
			}
		}, 1000);
		hideSoftInputFromWindow();
		this.service.getFloatWindowManager().showSOSView();
		this.service.getFloatWindowManager().showEnterSpeakerGroupView();
		this.service.getFloatWindowManager().showHangUpGroupViewView();
		if (Config.VersionType == Config.VERSION_JTKD) {
			this.service.showJTKDAlamrView();
		}
		//更新视频广播状态
		groupViewManager.updateVideoImageViewVisibility();
		
		AndroidUtil.logMemorySize(this);
		if (specialViewManager != null) {
			specialViewManager.updateName();
		}
	}


	public void forceExit(View v) {
		buttonTone();
		if (v.getTag() != null) {
			// The tag must be a Long or this cast throws. With no tag, the action uses only the
			// users already checked.
			long id = (Long) v.getTag();
			// The contains check keeps the checked list free of duplicates.
			if (!service.getCheckedUserIds().contains(id)) {
				service.getCheckedUserIds().add(id);
			}
		}
		this.service.forceExitUser();
		groupViewManager.dismissPopupWindow();
		if (tdPTTViewManager != null) {
			tdPTTViewManager.dismissPopupWindow();
		}
	}

	public void monitorGroup(View v) {
		buttonTone();
		// Monitoring can only be toggled while groups are shown (ShowType 1) and privilege 64 is
		// held. The popups are dismissed in every case.
		if (PocService.ShowType == PocService.ShowGroup) {
			if (this.service.hasPrivilege(PocConstant.Privilege_Monitor)) {
				long id = (Long) v.getTag();
				if (this.service.hasMonitorGroup(id)) {
					RemoveMonitorGroup(id);
				} else {
					this.service.AddMonitorGroup(id);
				}
			} else {
				AndroidUtil.showToast(this, getString(R.string.noPrivilege));
			}
		}
		groupViewManager.dismissPopupWindow();
		if (tdPTTViewManager != null) {
			tdPTTViewManager.dismissPopupWindow();
		}
	}

	public void RemoveMonitorGroup(long groupId) {
		Log.i("MainView", "RemoveMonitorGroup:" + groupId);
		if (Config.IsVersionType(Config.Version_3DPTT_BigScreen)
				&& tdPTTViewManager.isContainSelectGroup(groupId)) {
			tdPTTViewManager.dismissPopupWindow();
		} else {
			this.service.RemoveMonitorGroup(groupId);
		}
	}

	/**
	 * Unlike the View overload, this calls the service directly and skips the version 551 check in
	 * RemoveMonitorGroup.
	 */
	public void monitorGroup(long id) {
		buttonTone();
		if (PocService.ShowType == PocService.ShowGroup) {
			if (service.hasPrivilege(PocConstant.Privilege_Monitor)) {
				if (service.hasMonitorGroup(id)) {
					this.service.RemoveMonitorGroup(id);
				} else {
					this.service.AddMonitorGroup(id);
				}
			} else {
				AndroidUtil.showToast(this, getString(R.string.noPrivilege));
			}
		}
		groupViewManager.dismissPopupWindow();
		if (tdPTTViewManager != null) {
			tdPTTViewManager.dismissPopupWindow();
		}
	}

	public void inviteTmpGroup(View v) {
		buttonTone();
		if (v.getTag() != null) {
			long id = (Long) v.getTag();
			if (!service.getCheckedUserIds().contains(id)) {
				service.getCheckedUserIds().add(id);
			}
		}
		this.service.inviteTmpGroup();
		groupViewManager.dismissPopupWindow();
		if (tdPTTViewManager != null) {
			tdPTTViewManager.dismissPopupWindow();
		}
	}

	public void pullUsersToGroup(View v) {
		buttonTone();
		if (v.getTag() != null) {
			long id = (Long) v.getTag();
			if (!service.getCheckedUserIds().contains(id)) {
				service.getCheckedUserIds().add(id);
			}
		}
		this.service.pullUsersToGroup();
		groupViewManager.dismissPopupWindow();
		if (tdPTTViewManager != null) {
			tdPTTViewManager.dismissPopupWindow();
		}
	}

	public void froceUserOutGroup(View v) {
		buttonTone();
		if (v.getTag() != null) {
			long id = (Long) v.getTag();
			if (!service.getCheckedUserIds().contains(id)) {
				service.getCheckedUserIds().add(id);
			}
		}
		this.service.disJoinUser();
		groupViewManager.dismissPopupWindow();
		if (tdPTTViewManager != null) {
			tdPTTViewManager.dismissPopupWindow();
		}
	}

	public void showInfo(String info) {
		showInfoManager.showInfo(info);
	}

	void showTalker(ArrayList<Long> id, String speak) {
		Log.i("MainView", "TextView_speech_simple0:" + speak);
		if (Config.isSimpleViewVersion() || Config.IsVersionType(Config.VERSION_Simple_VP760)) {
			simpleLoginViewManager.setTalker(speak);
		}
		if (Config.isTDPTTVersion()) {
			tdPTTViewManager.setTalker(speak);
		}
		// A null speaker means nobody is talking. id is read only in the else branch, so it may be
		// null here.
		if (speak == null) {
			mainViewManager.setSpeakButtonBackgroundResource(AndroidUtil
					.getDrawableResourceId("norlano_standby"));
			if (Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
				tidMainViewManager.setTalker(null);
			}
			service.showSpeakerView(speak);
		} else {
			// Only a talker list holding just this user counts as speaking. Any other list shows
			// the receive state.
			if (id.contains(service.getId()) && id.size() == 1) {
				if (Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
					tidMainViewManager.setTalker(speak);
				}
				mainViewManager.setSpeakButtonBackgroundResource(AndroidUtil
						.getDrawableResourceId("norlano_ptt"));
			} else {
				if (Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
					tidMainViewManager.setTalker(speak);
				}
				mainViewManager.setSpeakButtonBackgroundResource(AndroidUtil
						.getDrawableResourceId("norlano_receivecall"));
			}
			// Version 73 skips the speaker view while someone talks, but the null case above still
			// clears it.
			if (Config.VersionType != Config.VERSION_cct) {
				service.showSpeakerView(speak);
			}
			if (AndroidUtil.loadSharedPreferences(this, "FocusOnSpeaker", false)) {
				if (mapViewManager != null) {
					mapViewManager.setNeedFocusOnSpeaker(true);
				}
			}
			if (mapViewManager != null) {
				mapViewManager.updateSpeakerAndSOSMarker();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		Log.i("onKeyDown", "hasInit:" + hasInit);
		int scanCode = event.getScanCode();
		// Until initialisation has finished every key falls through to the default handling, and
		// hasKeyDown stays unset.
		if (!hasInit) {
			return false;
		}
		hasKeyDown = true;
		if (Config.IsVersionType(Config.VERSION_CosmosPTT)) {
			if (Config.isTDM6Version()) {
				return false;
			}
		}

		this.keyDownRepeatCount = event.getRepeatCount();
		Log.i("onKeyDown", "keyCode: " + keyCode + " keyDownRepeatCount:"
				+ keyDownRepeatCount);
		Log.i("MODEL", android.os.Build.MODEL);
		// Unlike the other special keys this sends SOS and then continues to the checks below
		// without consuming the event.
		if ((Config.VersionType == Config.Version_iPTT) && (keyCode == 229)) {
			if (event.getRepeatCount() > 0) {
				return false;
			}
			this.service.sendSOSData();
		}
		// Scan code 619 starts PTT but does not return, so the same event still goes through the
		// key code checks below.
		if (scanCode == 619) {
			this.service.OnStartPtt();
		}
		if (android.os.Build.MODEL.equals("PNC 370")) {
			if (Config.VersionType != Config.VERSION_Crelosa && Config.VersionType != Config.VERSION_MobileNet54) {
				if (keyCode == KeyEvent.KEYCODE_F1) {
					if (currentStatus == Status_Online) {
						if (mapViewManager != null) {
							if (mainViewManager.contains(mapViewManager
									.getView())) {
								mainViewManager.setCurrentPage(1);
							} else {
								AndroidUtil.showToast(this,
										getString(R.string.noPrivilege));
							}
						} else {
							AndroidUtil.showToast(this,
									getString(R.string.noPrivilege));
						}
					}
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_F2) {
					setCurrentPage(3);
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_F3) {
					if (currentStatus == Status_Online) {
						mainViewManager.setCurrentPage(2);
					}
					return true;
				}
			} else {
				if (keyCode == KeyEvent.KEYCODE_F1) {
					if (currentStatus == Status_Online) {
						if (mainViewManager.isShowingGroup()
								&& PocService.ShowType == PocService.ShowGroup) {
							service.enterPreviousGroup();
						} else {
							service.changeShowType(PocService.ShowGroup);
						}
					}
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_F2) {
					if (currentStatus == Status_Online) {
						service.enterNextGroup();
					}
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_F3) {
					if (currentStatus == Status_Online) {
						mainViewManager.setCurrentPage(2);
					}
					return true;
				}
			}
		}
		if (Build.BOARD.equals("DJ016")) {
			if (keyCode == KeyEvent.KEYCODE_F2 && mainViewManager.isShowingGroup()) {
				this.service.inviteTmpGroup();
				return true;
			}
		}
		if (android.os.Build.MODEL.equals("SC2")) {
			if (keyCode == KeyEvent.KEYCODE_F6) {
				// Action 0 is ACTION_DOWN. The SeekBar moves one step, and ProgressBar clamps the
				// result to 0..max.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& mainViewManager.isShowingSetting()) {
					View focusView = getCurrentFocus();
					if ((focusView != null)
							&& ((focusView instanceof SeekBar))) {
						SeekBar bar = (SeekBar) focusView;
						bar.setProgress(bar.getProgress() - 1);
						return true;
					}
				}
			} else if (keyCode == KeyEvent.KEYCODE_F7) {
				if (android.os.Build.MODEL.equals("SC2")) {
					if ((event.getAction() == KeyEvent.ACTION_DOWN)
							&& mainViewManager.isShowingSetting()) {
						View focusView = getCurrentFocus();
						if ((focusView != null)
								&& ((focusView instanceof SeekBar))) {
							SeekBar bar = (SeekBar) focusView;
							bar.setProgress(bar.getProgress() + 1);
							return true;
						}
					}
				}
			}
		}

		if (Constant.isSTDevice() && keyCode == KeyEvent.KEYCODE_POUND) {
			OnStartPtt();
			return true;
		}
		int customPTTKeyCode = AndroidUtil.loadSharedPreferences(this,
				"CustomPTTKeyCode", -1);
		int customSOSKeyCode = AndroidUtil.loadSharedPreferences(this,
				"CustomSOSKeyCode", -1);
		int customLastVoiceKeyCode = AndroidUtil.loadSharedPreferences(this,
				"CustomLastVoiceKeyCode", -1);

		// The custom key codes default to -1, which no key code equals, so an unset preference
		// disables that key. These checks run after the device-specific blocks, so a custom code
		// of 131 to 133 on "PNC 370" never reaches them.
		if (keyCode == customPTTKeyCode) {
			OnStartPtt();
			return true;
		}
		if (keyCode == customSOSKeyCode) {
			// A held SOS key is still consumed, but only the first press posts, so holding it
			// sends one alert.
			if (event.getRepeatCount() > 0)
				return true;
			if (service != null) {
				service.getSOSManager().post();
			}
			return true;
		}
		if (keyCode == customLastVoiceKeyCode) {
			return true;
		}
		if (AndroidUtil.IsPTTKey(keyCode)) {
			if (Config.handleOtherPTTKeyCode()) {
				OnStartPtt();
			}
			return true;
		}
		// The left and right D-pad keys adjust a focused SeekBar only on the settings page.
		// Otherwise they are left to default handling.
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			if ((event.getAction() == KeyEvent.ACTION_DOWN)
					&& mainViewManager.isShowingSetting()) {
				View focusView = getCurrentFocus();
				if ((focusView != null)
						&& ((focusView instanceof SeekBar))) {
					SeekBar bar = (SeekBar) focusView;
					bar.setProgress(bar.getProgress() - 1);
					return true;
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if ((event.getAction() == KeyEvent.ACTION_DOWN)
					&& mainViewManager.isShowingSetting()) {
				View focusView = getCurrentFocus();
				if ((focusView != null)
						&& ((focusView instanceof SeekBar))) {
					SeekBar bar = (SeekBar) focusView;
					bar.setProgress(bar.getProgress() + 1);
					return true;
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			// Up and down move the group selection when the group view is the content, or on small
			// screens when the main view shows the group page.
			if ((ContentView == this.groupViewManager.getView())
					|| (isSmallScreen()
							&& ContentView == this.mainViewManager
									.getView() && this.mainViewManager
							.isShowingGroup())) {
				this.groupViewManager.selectPrevious();
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			if ((ContentView == this.groupViewManager.getView())
					|| (isSmallScreen()
							&& ContentView == this.mainViewManager
									.getView() && this.mainViewManager
							.isShowingGroup())) {
				this.groupViewManager.selectNext();
			}
		} else if (keyCode == KeyEvent.KEYCODE_F4) {
			if (Config.VersionType == Config.VERSION_kirisun_T60) {
				return false;
			}
			if (Config.VersionType == Config.VERSION_huafei || Config.VersionType == Config.VERSION_huafei2) {
				// A repeat count of at least 5 counts as a long press here. The event is still
				// reported as unhandled either way.
				if (this.keyDownRepeatCount >= 5) {
					setCurrentPage(3);
				}
				return false;
			}
		} else if (keyCode == KeyEvent.KEYCODE_F5) {
			if (Config.isYiLianVersion()) {
				return false;
			}
			if (Config.VersionType == Config.VERSION_huafei || Config.VersionType == Config.VERSION_huafei2) {
				return false;
			}
		} else if (keyCode == KeyEvent.KEYCODE_STAR) {
			// The star key reacts only to its first press, and never while an EditText has focus,
			// so typing is not interrupted.
			if (event.getRepeatCount() > 0) {
				return false;
			}
			if (Config.isGP700Device()
					|| Build.BOARD.equals("DJ061")) {
				return false;
			}
			if (AndroidUtil.IsHome(this)) {
				View focusView = getCurrentFocus();
				if (focusView == null
						|| !(focusView instanceof EditText)) {
					toSystemSetting(null);
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_0) {// 0键
			if (Build.BOARD.equals("DJ027")
					|| Build.BOARD.equals("DJ029")) {
				return false;
			}
			if (Config.IsVersionType(Config.VERSION_Simple_VP760))
				return false;
			// The 0 key opens the message page only while online (status 2) and not while typing
			// into an EditText.
			if (event.getRepeatCount() > 0) {
				return false;
			}
			View focusView = getCurrentFocus();
			if (focusView == null
					|| !(focusView instanceof EditText)) {
				if (currentStatus == Status_Online) {
					setCurrentPage(2);
					sortMessageViewManager.listViewRequestFocus();
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_POUND) {// #键
			if (event.getRepeatCount() > 0) {
				return false;
			}
			// The pound key handling stops at the first matching version check. Only the fallback
			// opens settings, and not while typing.
			if (Config.VersionType == Config.VERSION_kirisun_M50) {
				CallPhoneManager.getInstance(this).showCallPhoneDialog();
				return true;
			}
			if (Config.isSingCallModel()) {
				if (!service.HasTmpGroup()) {
					service.changeShowType(PocService.ShowSingleCall);
				}
				return true;
			}
			if (Config.isGP700Device()) {
				return true;
			}

			View focusView = getCurrentFocus();
			if (focusView == null
					|| !(focusView instanceof EditText)) {
				if (Config.IsVersionType(Config.VERSION_GP700_SC2)) {
					toSystemSetting(null);
				} else {
					openSettings(null);
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_F6) {
			if (event.getRepeatCount() > 0) {
				return false;
			}
			if (Config.isSingCallModel()) {
				if (!service.HasTmpGroup()) {
					service.changeShowType(PocService.ShowSingleCall);
				}
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_F10) {
			if (android.os.Build.MODEL.equals("DSJ-ANDS8A1")) {
				this.service.OnStartPtt();
				return true;
			}
		} else if (keyCode == 348 || keyCode == 3) {
			currentIsOfflineView();
			return true;
		} else if (keyCode == 349 || keyCode == 350) {

		} else if (keyCode == 277) {
			if (this.service != null) {
				if (!android.os.Build.MODEL.equals("T901")) {
					this.service.getSOSManager().post();
				}
			}

			// Key 277 is consumed even when no SOS is posted, and on model "T901" it never posts.
			return true;
		}
		Log.i("onKeyDown", "end");
		return false;
	}

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i("dispatchKeyEvent", "hasInit:" + hasInit);
        Log.i("dispatchKeyEvent", "KeyCode:" + event.getKeyCode());
        Log.i("dispatchKeyEvent", "Action:" + event.getAction());
        Log.i("dispatchKeyEvent", "RepeatCount:" + event.getRepeatCount());
        if (Config.IsVersionType(Config.VERSION_CosmosPTT) && Config.isTDM6Version()) {
            // On this variant no key is handled by the activity at all.
            return false;
        }
        View currentFocus = this.getCurrentFocus();
        Log.i("dispatchKeyEvent", "currentFocus:" + currentFocus);
        // Keys arriving before init are not passed on to the views.
        if (!hasInit)
            return false;

        int action = event.getAction();
        int keyCode = event.getKeyCode();
        int repeatCount = event.getRepeatCount();

        // Only repeat 15 itself opens the menu, so it fires once per hold. Other events of this
        // key continue down the chain.
        if (Build.MODEL.equals("YT1100") && repeatCount == 15 && keyCode == 285) {
            groupViewManager.showMenu();
            return true;
        }

        // The switch happens exactly at repeat 20. Other call-key events fall through.
        if (Config.isVP760Version() && repeatCount == 20 && keyCode == KeyEvent.KEYCODE_CALL) {
            service.changeShowType(PocService.ShowBuddy);
            return true;
        }

        if ((Build.MODEL.equals("T200") || Build.MODEL.equals("T200s")) && keyCode == KeyEvent.KEYCODE_F1) {
            if (action == KeyEvent.ACTION_UP) {
                if (isShortPress) {
                    if (this.service != null) {
                        if (Config.SupportCar)
                            carViewManager.callCurrentOrder();
                        else
                            this.service.changeShowType(PocService.ShowGroup);
                    }
                    isShortPress = false;
                }
            } else if (action == KeyEvent.ACTION_DOWN) {
                // Repeat 10 turns the press into a long press, so release does nothing. Every F1
                // event is consumed on these models.
                if (event.getRepeatCount() == 0)
                    isShortPress = true;
                else if (event.getRepeatCount() == 10)
                    isShortPress = false;
            }
            return true;
        }

        // A failure in the car view is logged, and dispatch carries on as if the key were not
        // handled.
        try {
            if (this.getMainViewManager().isShowingCar()) {
                if (this.carViewManager.dispatchKeyEvent(keyCode, action))
                    return true;
            }
        } catch (Exception e) {
            Log.i("MainView", "dispatchKeyEvent:" + e.getMessage());
        }

        // The input views get the key first only while they are the current content view. A
        // failure is printed and dispatch continues.
        try {
            if (ContentView == pinYinInputManager.getView()) {
                if (pinYinInputManager.handleKey(event))
                    return true;
            }
            if (ContentView == wifiConnectManager.getView()) {
                if (wifiConnectManager.handleKey(event))
                    return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // 时间相关的键盘快捷键
        if (Config.IsVersionType(Config.Version_TaskReminder)) {
            /**
             * 当有输入框在焦点的时候,不进行本次逻辑.
             */
            if (action == KeyEvent.ACTION_UP && ((currentFocus != null && currentFocus instanceof EditText) == false)) {

                if (keyCode == KeyEvent.KEYCODE_1) {
                    TaskHandleManager.getInstance(service).setRecentTaskContactInterval(3);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_3) {
                    TaskHandleManager.getInstance(service).setRecentTaskContactInterval(10);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_4) {
                    TaskHandleManager.getInstance(service).setRecentTaskStartTime();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_6) {
                    TaskHandleManager.getInstance(service).setCurrentTaskEndTime();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_5) {
                    service.voiceBeiJingTime();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_7) {
                    TaskHandleManager.getInstance(service).voiceTaskTime();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_9) {
                    TaskHandleManager.getInstance(service).voiceContactTime();
                    return true;
                }
            }
        }


        if (groupViewManager != null)
            if (groupViewManager.checkNumberKeyEnterGroup(keyCode, action))
                return true;

        if (simpleLoginViewManager != null)
            if (simpleLoginViewManager.checkNumberKeyEnterGroup(keyCode, action))
                return true;

        if (groupViewManager != null) {
            if (Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
                if (groupViewManager.dispatchKeyEvent(keyCode, action))
                    return true;
            }
        }

        if (DeviceHandlerManager.getInstance(this.service).handleOtherDeviceKeyEvent(event)) {
            return true;
        }

        // A DPAD up/down repeat that was not preceded by a repeat-0 down since the last up is
        // swallowed. This covers a key whose first down was never delivered here. Any non-DOWN
        // action for these keys re-arms the check.
        if (action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (repeatCount == 0) {
                    hasKeyUpDownZeroRepeatCount = true;
                }

                Log.i("MainView", "hasKeyUpDownZeroRepeatCount:" + hasKeyUpDownZeroRepeatCount);
                if (hasKeyUpDownZeroRepeatCount == false) {
                    return true;
                }
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                Log.i("dispatchKeyEvent", "reset hasKeyUpDownZeroRepeatCount");
                hasKeyUpDownZeroRepeatCount = false;
            }
        }

        // PTT on key 300 does not return, so later handlers and super also receive the key.
        if (!Config.IsZfyVersion()) {
            // 键码300作为PTT键
            if (keyCode == 300) {
                if (action == KeyEvent.ACTION_DOWN) {
                    service.OnStartPtt();
                } else if (action == KeyEvent.ACTION_UP) {
                    service.OnEndPtt();
                }
            }
        }

        if (Config.VersionType == Config.VERSION_VT880) {
            // DPAD_CENTER
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                return true;
            }
        } else if (Build.MODEL.equals("L653")) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_F6) {
                // Every non-DOWN action, including ACTION_MULTIPLE, ends PTT.
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                    service.OnStartPtt();
                else
                    service.OnEndPtt();
                return true;
            }
        }

        // On devices without DPAD keys, all four directions are swallowed from here on, except on
        // variants 461 and 528.
        if (Config.noDpadKey() && Config.VersionType != Config.VERSION_zfy_S8 &&
                Config.VersionType != Config.Version_zfy_I9 && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
                keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT))
            return true;

        if (service != null && service.getDeviceHandler() != null) {
            if (service.getDeviceHandler().handleKey(event))
                return true;
        }

        if (Config.isSpecialScreen()) {
            // On special screens the special view's answer is final. Nothing below, not even
            // super, sees the key.
            return specialViewManager.onKeyDown(keyCode, event);
        }

        if (Build.MODEL.equals("DATANG T31"))
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                return true;
        Log.i("MainView", "isShowingGroupView:" + isShowingGroupView() + ":" + mainViewManager.isLinearLayoutfocus());
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && isShowingGroupView() && mainViewManager.isLinearLayoutfocus()) {
            if (action == KeyEvent.ACTION_UP) {
                // getChildCount counts rows currently laid out, not adapter items. With 5 rows on
                // screen out of 30, the index passed is 4. The DOWN half of the press is consumed
                // too.
                getGroupViewManager().setGroupListSelection(getGroupViewManager().getListView().getChildCount() - 1);
                getGroupViewManager().getListView().setFocusable(true);
                getGroupViewManager().getListView().requestFocus();
            }
            return true;
        }


        if (service != null && service.getFloatWindowManager().isMaximizeVideoView()) {
            if (service.getVideoSessionManager().dispatchKeyEvent(event)) {
                // JSK/TTGK的USB摄像头连接时，按键继续向下传递
                if (!service.getUVCCameraManager().isConnected()) {
                    // The video session consumes the key unless a USB camera is connected whose
                    // manufacturer name is JSK or starts with TTGK. In that case the key keeps
                    // travelling down the chain.
                    return true;
                } else if (!service.getUVCCameraManager().getManufacturerName().equals("JSK")
                        && !service.getUVCCameraManager().getManufacturerName().startsWith("TTGK")) {
                    return true;
                }
            }
        }


        if (action == KeyEvent.ACTION_DOWN)
            keyDownRepeatCount = event.getRepeatCount();
        //地图方向控制
        if (isShowingMap() && action == KeyEvent.ACTION_UP) {
            // Key codes 8 to 15 are the digit keys 1 to 8. So 1 zooms out, 3 zooms in, 2/4/6/8
            // pan, and 5 centres on the own position. These keys are not consumed and keep going
            // down the chain.
            if (keyCode == KeyEvent.KEYCODE_1)//缩小
            {
                mapZoomOut(null);
            } else if (keyCode == KeyEvent.KEYCODE_3)//放大
            {
                mapZoomIn(null);
            } else if (keyCode == KeyEvent.KEYCODE_2)//向上
            {
                mapUp(null);
            } else if (keyCode == KeyEvent.KEYCODE_4)//去左边
            {
                mapLeft(null);
            } else if (keyCode == KeyEvent.KEYCODE_6)//去右边
            {
                mapRight(null);
            } else if (keyCode == KeyEvent.KEYCODE_8)//向下
            {
                mapDown(null);
            } else if (keyCode == KeyEvent.KEYCODE_5)//去我自己位置
            {
                toMyPosition(null);
            }
        }


        if (Build.MODEL.equals("RG190")) {
            if (action == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_4) {
                    if (setSeekBarProgress(-1))
                        return true;
                } else if (keyCode == KeyEvent.KEYCODE_6) {
                    if (setSeekBarProgress(1))
                        return true;
                }
            }
        }

        // Back, up and down are offered to the text-field handler before the menu and device
        // handlers.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
            if (handleKeyOnEditText(keyCode, action, repeatCount))
                return true;

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // On these variants the menu key is swallowed with no action at all.
            if (Config.VersionType == Config.VERSION_qmstar || Build.MODEL.equals("IP-3288S") || Config.IsVersionType(Config.Version_H28Y_MTK) || Build.BOARD.equals("DJ089G"))
                return true;
            if (action == KeyEvent.ACTION_DOWN) {
                if (event.getRepeatCount() == 0)
                    isShortPress = true;
                else if (event.getRepeatCount() == 5) {
                    isShortPress = false;
                    if (this.getService() != null)
                        this.getService().playLastVoice();
                }
            } else {
                if (isShortPress) {
                    isShortPress = false;
                    if (Config.VersionType == Config.VERSION_V128) {
                        setCurrentPage(3);
                        return true;
                    }
                    // The injected centre key does not return, so the menu below still opens
                    // afterwards.
                    if (Config.VersionType == Config.VERSION_zfy_S8){
                        AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_CENTER);
                    }
                    if (Config.isYiLianVersion()) {
                        AndroidUtil.startActivity(getApplicationContext(), android.provider.Settings.ACTION_SETTINGS);
                        return true;
                    }

                    this.groupViewManager.showMenu();
                }
            }
            // Every menu event is consumed whether or not an action ran.
            return true;
        }

        if (Build.MODEL.equals("T1Y")) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
                return true;
            else if (keyCode == KeyEvent.KEYCODE_CAMERA) {
                if (action == KeyEvent.ACTION_DOWN) {
                    if (event.getRepeatCount() == 0)
                        isShortPress = true;
                    else if (event.getRepeatCount() == 1)
                        isShortPress = false;
                } else {
                    if (isShortPress) {
                        isShortPress = false;
                        if(service != null){
                            service.enterPreviousGroup();
                        }
                    }
                }
                // Returning false without super means the view hierarchy never gets these keys.
                // Because repeat 1 already cancels the short press, any held press does nothing.
                return false;
            } else if (keyCode == KeyEvent.KEYCODE_F4) {
                if (action == KeyEvent.ACTION_DOWN) {
                    if (event.getRepeatCount() == 0)
                        isShortPress = true;
                    else if (event.getRepeatCount() == 1)
                        isShortPress = false;
                } else {
                    if (isShortPress) {
                        isShortPress = false;
                        if(service != null){
                            service.enterNextGroup();
                        }
                    }
                }
                return false;
            }
        }

        if (Config.VersionType == Config.VERSION_Iradio) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (MyDynamicBroadcastReceiver.handleLongPress)
                    return true;
            }
        }
        if (Build.BOARD.equals("DJ057"))
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                int source = event.getSource();
                Log.d("MainView", "source:" + source);
                // On this board, up/down keys from any source other than 100 are swallowed.
                if (source != 100)
                    return true;
            }

        if (Config.isEvdenorPNCDevices()) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (action == KeyEvent.ACTION_DOWN) {
                    isKeyCodeEnterDown = true;
                } else {
                    isKeyCodeEnterDown = false;
                }
            }

            if (keyCode == KeyEvent.KEYCODE_SOFT_LEFT) {
                // While ENTER is held, soft-left is swallowed entirely.
                if (isKeyCodeEnterDown) {
                    return true;
                }

                if (action == KeyEvent.ACTION_UP) {
                    // hasHandleSoftLeftKey makes sure an up only acts if its down was seen here.
                    // Repeat 10 opens the menu instead of clicking the selected group.
                    if (hasHandleSoftLeftKey && isShortPress) {
                        isShortPress = false;
                        if (groupViewManager.getListView().hasFocus()) {
                            // 选中对讲组.
                            View selectedView = groupViewManager.getListView().getSelectedView();
                            int position = groupViewManager.getListView().getSelectedItemPosition();

                            if (selectedView != null) {
                                groupViewManager.getListView().performItemClick(selectedView, position, selectedView.getId());
                            }
                        }
                    }
                    hasHandleSoftLeftKey = false;


                } else if (action == KeyEvent.ACTION_DOWN) {
                    hasHandleSoftLeftKey = true;
                    if (event.getRepeatCount() == 0) {
                        isShortPress = true;
                    } else if (event.getRepeatCount() == 10) { // 10次触发了长按.
                        isShortPress = false;
                        groupViewManager.showMenu();
                    }
                }
                return true;
            }

            // 为了方便对讲组拉到底部的逻辑.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (action == KeyEvent.ACTION_UP) {
                    // Acts only when the selection has rested for over 300 ms. This keeps the
                    // press that moves onto the last row from also moving focus out of the list.
                    if (groupViewManager.getListView().hasFocus() && System.currentTimeMillis() - groupViewManager.getLastSelectItemTime() > 300) {
                        // 在listView时,按到最后一个,切换到顶部的tabView
                        int index = groupViewManager.getListView().getSelectedItemPosition();
                        int count = groupViewManager.getListView().getCount();
                        if (index == count - 1) {
                            mainViewManager.requestTabFocus();
                        }
                    } else if (sortMessageViewManager.getListView().hasFocus() && System.currentTimeMillis() - sortMessageViewManager.getLastSelectItemTime() > 300) {
                        // 在listView时,按到最后一个,切换到顶部的tabView
                        int index = sortMessageViewManager.getListView().getSelectedItemPosition();
                        int count = sortMessageViewManager.getListView().getCount();
                        if (index == count - 1) {
                            mainViewManager.requestTabFocus();
                        }
                    } else if (detailMessageViewManager.getListView().hasFocus() && System.currentTimeMillis() - detailMessageViewManager.getLastSelectItemTime() > 300) {
                        // 在listView时,按到最后一个,切换到底部
                        int index = detailMessageViewManager.getListView().getSelectedItemPosition();
                        int count = detailMessageViewManager.getListView().getCount();
                        if (index == count - 1) {
                            detailMessageViewManager.requestBottomFocus();
                        }
                    } else if (patrol2Manager.getListView().hasFocus() && System.currentTimeMillis() - patrol2Manager.getLastSelectItemTime() > 300) {
                        int index = patrol2Manager.getListView().getSelectedItemPosition();
                        int count = patrol2Manager.getListView().getCount();
                        Log.i("MainView", "position:" + index);
                        Log.i("MainView", "count:" + count);
                        if (index == count - 1) {
                            patrol2Manager.requestBottomFocus();
                        }
                    }
                }
            }

        }

        // The group list is refreshed once, on the first up/down key. The flag is never reset
        // here.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (!hasUpDownKey) {
                hasUpDownKey = true;
                groupViewManager.notifyDataSetChanged();
            }
        }

        if (Config.VersionType == Config.VERSION_L243_Front) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                if (action == KeyEvent.ACTION_UP) {
                    if (isShortPress) {
                        isShortPress = false;
                        AudioManager am = (AudioManager) MainView.this
                                .getSystemService(Context.AUDIO_SERVICE);
                        // Flags 5 are FLAG_SHOW_UI (1) plus FLAG_PLAY_SOUND (4). A short press
                        // raises the volume one step. Holding to repeat 10 sends SOS instead, and
                        // no volume change follows on release.
                        am.adjustStreamVolume(Config.getDefaultStreamType(),
                                AudioManager.ADJUST_RAISE, 5);
                    }
                } else if (action == KeyEvent.ACTION_DOWN) {
                    if (event.getRepeatCount() == 0)
                        isShortPress = true;
                    else if (event.getRepeatCount() == 10) {
                        isShortPress = false;
                        if (service != null)
                            service.sendSOSData();
                    }
                }
                return true;
            }
        }

        if (Build.MODEL.equals("T8_K51")) {
            // Volume steps on DOWN only, so key-up events of left/right fall through.
            if (action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    AudioManager am = (AudioManager) MainView.this
                            .getSystemService(Context.AUDIO_SERVICE);
                    am.adjustStreamVolume(Config.getDefaultStreamType(),
                            AudioManager.ADJUST_RAISE, 5);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    AudioManager am = (AudioManager) MainView.this
                            .getSystemService(Context.AUDIO_SERVICE);
                    am.adjustStreamVolume(Config.getDefaultStreamType(),
                            AudioManager.ADJUST_LOWER, 5);
                    return true;
                }
            }
        }

        if (Build.BOARD.equals("DJ059") && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) && action == KeyEvent.ACTION_DOWN && !MyDynamicBroadcastReceiver.isShortPress())
            return true;

        if (Config.VersionType == Config.VERSION_yl_noscreen) {
            if (ContentView == groupViewManager.getView() && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                if (action == KeyEvent.ACTION_UP) {
                    // These spoken prompts do not consume the key, so navigation still happens.
                    if (service.isOnLine()) {
                        if (PocService.ShowType == PocService.ShowGroup) {
                            if (PocService.FilterGroupList.size() == 0)
                                service.voice(service.getString(R.string.noGroup), true);
                        } else if (PocService.UserList.size() == 0)
                            service.voice(service.getString(R.string.noOnlineUser), true);
                    } else
                        service.voice(service.getString(R.string.nowIsNotLogged), true);
                }
            }
        }

        if (Config.VersionType == Config.VERSION_simple_motolora) {
            if (action == KeyEvent.ACTION_UP)
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back returns from the simple login view to the group view only on release.
                    // Other back events continue.
                    if (ContentView == simpleLoginViewManager.getView()) {
                        setContentView(groupViewManager.getView());
                        return true;
                    }
                }
        }

        if (Config.VersionType == Config.Version_kks) {
            if (action == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_F1) {
                    service.changeShowType(PocService.ShowGroup);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_F2) {
                    service.changeShowType(PocService.ShowUser);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_F3) {
                    service.changeShowType(PocService.ShowBuddy);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_F4) {
                    setCurrentPage(3);
                    return true;
                }
            }
        }

        if (Config.VersionType == Config.VERSION_kirisun_M50) {
            // 左右键转为上下键
            if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && action == KeyEvent.ACTION_DOWN) {
                // DPAD_LEFT (21) minus 2 gives DPAD_UP (19), and DPAD_RIGHT (22) minus 2 gives
                // DPAD_DOWN (20), so this depends on those constant values staying 2 apart.
                AndroidUtil.sendKeyDownUpSync(keyCode - 2);
                return true;
            }
            if (mainViewManager.isShowingSetting()) {
                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    if (setSeekBarProgress(-1))
                        return true;
                } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    if (setSeekBarProgress(1))
                        return true;
                }
            }
        }

        if (Build.BOARD.equals("DJ051")) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && action == KeyEvent.ACTION_UP) {
                if (service != null)
                    service.clearSelectMode(-1, true);
            }
            // On this board every key that reaches here is consumed, so no handler below and no
            // view ever gets it.
            return true;
        }

        if (Build.BOARD.equals("DJ016") && keyCode == KeyEvent.KEYCODE_DPAD_CENTER && action == KeyEvent.ACTION_UP) {
            View focusedView = getCurrentFocus();
            // The external app is launched only for a focused text field outside touch mode. If
            // the launch throws, the key is handled as usual below.
            if (focusedView != null && focusedView instanceof EditText && !focusedView.isInTouchMode()) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.MAIN");
                    intent.setComponent(new ComponentName("cc.unipro.nasim", "cc.unipro.nasim.Main"));
                    startActivityForResult(intent, UNIPROKEYBOARD_REQUEST_CODE);
                    return true;
                } catch (Exception e) {
                    // 启动失败时继续按普通按键处理
                }
            }
        }

        if (Config.VersionType == Config.Version_sw) {
            if (keyCode == KeyEvent.KEYCODE_F7) {
                if (action == KeyEvent.ACTION_UP) {
                    if (isShortPress) {
                        isShortPress = false;
                        if (service != null)
                            service.playPreviousVoice();
                    }
                } else if (action == KeyEvent.ACTION_DOWN) {
                    // F7 has no long-press action. Holding it just suppresses the short press only
                    // if another handler clears the flag.
                    if (event.getRepeatCount() == 0)
                        isShortPress = true;
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                if (action == KeyEvent.ACTION_UP) {
                    if (isShortPress) {
                        isShortPress = false;
                        if (service != null)
                            service.changeShowType(PocService.ShowUser);
                    }
                } else if (action == KeyEvent.ACTION_DOWN) {
                    if (event.getRepeatCount() == 0)
                        isShortPress = true;
                    else if (event.getRepeatCount() == 10) {
                        isShortPress = false;
                        if (service != null)
                            service.changeShowType(PocService.ShowBuddy);
                    }
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_CALL) {
                // Call and star only switch page when currentStatus is 2, but are always consumed.
                if (action == KeyEvent.ACTION_UP && currentStatus == Status_Online) {
                    setCurrentPage(2);
                    sortMessageViewManager.listViewRequestFocus();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Only the release is consumed. The right-key down still reaches the views.
                if (action == KeyEvent.ACTION_UP) {
                    setCurrentPage(3);
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_STAR) {
                if (action == KeyEvent.ACTION_UP && currentStatus == Status_Online) {
                    setCurrentPage(2);
                    sortMessageViewManager.listViewRequestFocus();
                }
                return true;
            }
        }

        if (Config.VersionType == Config.VERSION_yl_blackwhite
                && ContentView == mainViewManager.getView()
                && !mainViewManager.isShowingSetting()) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (action == KeyEvent.ACTION_DOWN) {
                    // Repeats are swallowed, so holding the key moves the selection only one row.
                    // The index wraps: with 5 items, up from 0 gives 4. With no selection the
                    // position is -1, so up lands on the last row.
                    if (event.getRepeatCount() > 0)
                        return true;

                    int index = groupViewManager.getListView()
                            .getSelectedItemPosition() - 1;
                    if (index < 0)
                        index = groupViewManager.getListView().getCount() - 1;
                    groupViewManager.getListView().requestFocusFromTouch();
                    AndroidUtil.setSelection(groupViewManager.getListView(), index);
                    Log.i("VERSION_yl_blackwhite", "setSelection:" + index);
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (action == KeyEvent.ACTION_DOWN) {
                    if (event.getRepeatCount() > 0)
                        return true;

                    int index = groupViewManager.getListView()
                            .getSelectedItemPosition() + 1;
                    if (index >= groupViewManager.getListView().getCount())
                        index = 0;
                    groupViewManager.getListView().requestFocusFromTouch();
                    AndroidUtil.setSelection(groupViewManager.getListView(), index);
                    Log.i("VERSION_yl_blackwhite", "setSelection:" + index);

                    return true;
                }
            }
        }

        if (Build.MODEL.equals("DSJ-5S")) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                return true;
            }
        }

        if (Config.VersionType == Config.VERSION_zfy_jy) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                return true;
        }

        if (currentFocus != null && action == KeyEvent.ACTION_DOWN) {
            // Volume keys step a focused SeekBar by 1. SeekBar clamps the result to 0..max.
            if (currentFocus != null && currentFocus instanceof SeekBar) {
                final SeekBar seekBar = (SeekBar) currentFocus;
                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    seekBar.setProgress(seekBar.getProgress() - 1);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    seekBar.setProgress(seekBar.getProgress() + 1);
                    return true;
                }
            }
        }


        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
                && Build.MODEL.equals("N9S")) {
            if (action == KeyEvent.ACTION_DOWN) {
                // The DOWN only sets the flag while repeats stay below 20. On release the key is
                // swallowed whenever the flag reads false.
                if (repeatCount < 20)
                    MyRelativeLayout.isRelativeShortPress = true;
            } else if (action == KeyEvent.ACTION_UP) {
                if (!MyRelativeLayout.isRelativeShortPress)
                    return true;
                MyRelativeLayout.isRelativeShortPress = true;
            }
        }
        Log.i("dispatchKeyEvent", "end");
        return super.dispatchKeyEvent(event);
    }

	/**
	 * Shared handling of keys while an enabled EditText has focus. keyType 0 is the press and 1
	 * the release of the same key. Returns true when the key is consumed. Back deletes one
	 * character per press. Up/down leave the field only when the caret is already at its start or
	 * end. Because the flags set on the press are read on the release, both halves must pass
	 * through here in order.
	 */
	private boolean handleKeyOnEditText(int key, int keyType, int keyCode) {
        // A press with keyCode 0 starts a new key sequence, so the state left over from the last
        // press is cleared before anything else is decided.
        if(keyType==0&&keyCode==0) {
            hasDeleteEditTextContent = false;
            needInterceptUniproBackKey = false;
            needMoveFocus = false;
        }

        View focus = getCurrentFocus();
        if(focus!=null&&focus instanceof EditText ) {
            EditText editText = (EditText) focus;
            if(editText.isEnabled()){
                String text = editText.getText().toString();
                if (key == KeyEvent.KEYCODE_BACK) {
                    if(keyType==0) {
                        if (text.length() > 0) {
                            Log.d("MainView", "Focus EditText:" + text);
                            String s = text.substring(0, text.length() - 1);
                            editText.setText(s);
                            editText.setSelection(s.length());
                            hasDeleteEditTextContent = true;
                            needInterceptUniproBackKey = true;
                            return true;
                        }
                    }else {
                        if (text.length() > 0) {
                            return true;
                        } else if(hasDeleteEditTextContent) {
                            return true;
                        }
                    }
                }else if(key == KeyEvent.KEYCODE_DPAD_UP) {
                    // On VP760 builds the arrow keys are never intercepted here.
                    if(Config.isVP760Version()) return false;
                    if(keyType==0) {
                        Log.d("MainView", "needMoveFocus.getSelectionStart:" + editText.getSelectionStart());
                        if (editText.getSelectionStart()==0){
                            needMoveFocus = true;
                            return true;
                        }
                    } else if(keyType==1){
                        Log.d("MainView", "needMoveFocus:" + needMoveFocus);
                        if(needMoveFocus&&editText.getSelectionStart()==0){
                            int id = editText.getNextFocusUpId();
                            Log.d("MainView", "needMoveFocus.NextFocusUpId:" + id);
                            View view = findViewById(id);
                            // When no view matches the next-focus id, focus stays put but the key
                            // is still consumed.
                            if(view!=null){
                                view.requestFocus();
                            }
                            return true;
                        }
                    }
                }else if(key == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if(Config.isVP760Version()) return false;
                    if(keyType==0) {
                        if (editText.getSelectionStart()==text.length()){
                            needMoveFocus = true;
                            return true;
                        }
                    } else if(keyType==1&&needMoveFocus&&editText.getSelectionStart()==text.length()){
                        int id = editText.getNextFocusDownId();
                        View view = findViewById(id);
                        if(view!=null){
                            view.requestFocus();
                        }
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * The page is switched only when the main view is showing or its page tabs are visible, and
     * only for a page with a position of 0 or more. The activity is brought to the front in every
     * case.
     */
    public void setCurrentPage(int page) {

        if(ContentView == mainViewManager.getView() ||
                mainViewManager.getPageTabVisibility() == View.VISIBLE ) {
            int pagePosition = mainViewManager.getPagePosition(page);
            if (pagePosition >= 0) {
                if (ContentView != mainViewManager.getView()) {
                    setContentView(mainViewManager.getView());
                }
                mainViewManager.setCurrentPage(page);
            }
        }
        AndroidUtil.startMainActivity(getApplicationContext(),getPackageName());

    }

    /**
     * This is an overload without arguments, not Activity.moveTaskToBack(boolean). When this app
     * is the home screen the task cannot go behind another one. Depending on the build, it then
     * locks, turns the screen off, or does nothing.
     */
    @SuppressLint({ "Override", "NewApi" })
    public void moveTaskToBack() {
        if(AndroidUtil.IsHome(this)){
            if(Config.VersionType == Config.VERSION_Ctyon_GT){
                AndroidUtil.sendBroadcast(this,"com.ctyon.lock");
                Log.e("MainView", "moveTaskToBack:lock");
                return;
            }
            // Before backing away as home, focus is moved out of the group or message list to the
            // neighbouring view.
            View view = null;
            if (groupViewManager.getListView().hasFocus()) {
                view = groupViewManager.getListView().focusSearch(View.FOCUS_RIGHT);
            }else if(sortMessageViewManager.getListView().hasFocus()) {
                view = sortMessageViewManager.getListView().focusSearch(View.FOCUS_LEFT);
            }
            if(view!=null){
                Log.e("MainView", "moveTaskToBack:requestFocus");
                view.setFocusable(true);
                view.requestFocus();
            }

            // Only this branch falls through to the moveTaskToBack call below after turning the
            // screen off. The other two return.
            if(Config.VersionType == Config.VERSION_zfy_JYG6 || Build.MODEL.equals("N9S")) {
                getService().onScreenOff();
            }else if(Config.isJyZfyX6() || Config.isG7BDevice()){
                ZfyJYX6.isScreenOn = false;

                // The screen flag is cleared before the hardware call, so anything reading it sees
                // the screen as off.
                JyHardware.closeScreen();
                return;
            }else {
                return;
            }

        }

        // Type 319 goes to the launcher instead of moving the task back.
        if(Config.VersionType == Config.VERSION_NTXT){
            AndroidUtil.backHome(getApplication());
        }else {

            try {

                Log.e("MainView","moveTaskToBack");
                moveTaskToBack(true);
            } catch (Exception e) {
                Log.e("moveTaskToBack",e.getMessage());
            }
        }
    }

	/**
	 * Nothing is handled before init. The order of the checks matters: device-specific keys first,
	 * then user-assigned keys, then PTT, and only then the generic codes. Returning false lets the
	 * framework apply its default handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.i("onKeyUp", "begin");

        int scan_code = event.getScanCode();
		if (!hasInit) {
			return false;
		}

        if(Config.IsVersionType(Config.VERSION_CosmosPTT)&&Config.isTDM6Version()){
            return false;
        }

        if (Constant.isSTDevice()){

            if (keyCode == KeyEvent.KEYCODE_POUND){
                this.OnEndPtt();
                return true;
            }
        }


        // The custom key codes are read from preferences on every release. Their default of -1
        // never equals a real key code, so an unassigned key matches nothing.
        int customPTTKeyCode = AndroidUtil.loadSharedPreferences(this,"CustomPTTKeyCode", -1);
        int customSOSKeyCode = AndroidUtil.loadSharedPreferences(this,"CustomSOSKeyCode", -1);
        int customLastVoiceKeyCode = AndroidUtil.loadSharedPreferences(this,"CustomLastVoiceKeyCode", -1);

        if (keyCode == customPTTKeyCode) {
            OnEndPtt();
            return true;
        } else if (keyCode == customSOSKeyCode) {
            if (service != null) {
                service.getSOSManager().remove();
            }
            return true;
        } else if (keyCode == customLastVoiceKeyCode) {
            if (service != null) {
                service.playLastVoice();
            }
            return true;
        }

        // A PTT release is always consumed, even when this build does not end PTT from that key.
        if (AndroidUtil.IsPTTKey(keyCode)) {
            if(Config.handleOtherPTTKeyCode()) {
                OnEndPtt();
            }

            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_F4) {
            if (Config.VersionType == Config.VERSION_huafei || Config.VersionType == Config.VERSION_huafei2) {
                // keyDownRepeatCount comes from the press. A long hold of 5 or more repeats
                // therefore releases without opening the menu.
                if (keyDownRepeatCount < 5) {
                    groupViewManager.showMenu();
                }
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_CALL) {

            try {
                // Calling from the group list needs ShowType 2 and a selected row whose tag is a
                // User. Any exception from the lookup is logged, and the key then falls through to
                // the generic handling below.
                if (isShowingGroupView() && PocService.ShowType == PocService.ShowUser) {

                    View view = groupViewManager.getListView().getSelectedView();

                    Log.i("onKeyUp", "SelectedView:" + view);

                    if (view != null) {
                        User user = (User) view.getTag();

                        Log.i("onKeyUp", "user:" + user);

                        String name = user.getName();

                        Log.i("onKeyUp", "name:" + name);

                        // The local contacts are tried first by name. Only when no number is found
                        // is it fetched from the server, and only if calling is enabled.
                        String number = AndroidUtil.getPhoneNumberByName(this, name);

                        if (number != null) {
                            callPhone(number);
                            return true;
                        } else {

                            AndroidUtil.showToast(this, getString(R.string.PleaseWait));

                            if (AndroidUtil.loadSharedPreferences(this, Constant.EnableCallPhone, Constant.getDefaultEnableCallPhone())) {
                                AppAction appAction = AppAction.getInstance(this);
                                appAction.getTel(user.getId(), new ActionCallbackListener<String>() {
                                    @Override
                                    public void onSuccess(String data) {
                                        // "-1" from the server means there is no number to dial,
                                        // so nothing happens.
                                        if (data.equals("-1")) return;
                                        callPhone(data);
                                    }

                                    @Override
                                    public void onFailure(String error) {
                                        AndroidUtil.showToast(MainView.this, error);
                                    }
                                });

                                return true;
                            }else {
                                // With calling disabled, the manual-entry dialog opens instead.
                                callPhone("");
                            }
                        }
                    }
                } else {
                    if (Config.isVPModel()) {
                        callPhone("");
                    }
                }
            } catch (Exception e) {
                Log.i("onKeyUp", "Exception:" + e.getMessage());
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {


            if (Config.VersionType == Config.VERSION_qmstar) {
                // On this build, back is acted on only for a short press. A long press is
                // swallowed.
                if (!MyDynamicBroadcastReceiver.isShortPress())
                    return true;

            }

            // Two back releases within 100 ms count as one. The timestamp is updated only when a
            // release is accepted.
            if (System.currentTimeMillis() - lastKeyBackTime < 100) {
                return true;
            }

            lastKeyBackTime = System.currentTimeMillis();

            // The listed board and model values handle back on every release. All other devices
            // need a matching press (hasKeyDown) and must not be showing the pinyin input view.
            // Unipro devices and type 321 never handle it here.
            if (Build.BOARD.equals("DJ008") || Build.MODEL.equals("n96") || Build.MODEL.equals("H58P")) {
                return handleBackKey(keyCode, event);
            } else {
                Log.i("MainView", "isUniproDevice:" + Config.isUniproDevice());
                Log.i("MainView", "onkeyup:" + (pinYinInputManager.getView() == ContentView));
                if (!Config.isUniproDevice() && Config.VersionType != Config.VERSION_Iradio) {
                    if (needHandleBackKey) {
                        if (hasKeyDown && pinYinInputManager.getView() != ContentView) {
                            hasKeyDown = false;
                            return handleBackKey(keyCode, event);
                        }
                        hasKeyDown = false;
                        return false;
                    }
                    return false;
                }
                return false;
            }
        } else if (keyCode == KeyEvent.KEYCODE_F10) {
            if (Build.MODEL.equals("DSJ-ANDS8A1")) {
                service.OnEndPtt();
                return true;
            }
        } else if (keyCode == 277) {
            // Key code 277 removes the SOS state except on the listed model, but it is consumed
            // everywhere.
            if (service != null && !Build.MODEL.equals("T901")) {
                service.getSOSManager().remove();
            }

            return true;
        }
        if(scan_code==619) {
            this.service.OnEndPtt();
        }

        hasKeyDown = false;

        Log.i("onKeyUp", "end");
		return false;
	}


    /**
     * phoneNumber is either empty, a single number, or two numbers joined by "-". Empty opens a
     * manual-entry dialog. One part is dialled directly. Two parts offer a choice. Three or more
     * parts do nothing.
     */
    public void callPhone(String phoneNumber) {

        Log.i("MainView", "callPhone:" + phoneNumber);

        final String[] names = phoneNumber.split("-");


        // The empty string is tested before the split result. "".split("-") has length 1 and would
        // otherwise be dialled as an empty number.
        if (phoneNumber.equals("")) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);

            dialog.setTitle(getString(R.string.Call));

            View v = getLayoutInflater().inflate(R.layout.dialog_callphone,null);

            dialog.setView(v);

            dialog.setIcon(AndroidUtil.getDrawableResourceId("icon_call"));
            dialog.setNeutralButton(R.string.ok,null);
            dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    haiInputNumbers = null;
                }
            });

            phoneAlertDialog = dialog.create();
            AndroidUtil.setAlertDialogWindow(phoneAlertDialog);
            phoneAlertDialog.show();
            // Buttons can only be fetched after show(). The neutral listener is replaced further
            // down for that reason, and that replacement is also why the dialog has to be
            // dismissed explicitly.
            AndroidUtil.setAlertDialogButton(phoneAlertDialog, false);

            phoneAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // ENTER and CALL are consumed on both press and release, but they act only on
                    // release. A null haiInputNumbers means nothing was typed, so the dialog
                    // simply closes. Otherwise, fewer than 3 characters is reported as a failure.
                    if (keyCode == KeyEvent.KEYCODE_ENTER||keyCode == KeyEvent.KEYCODE_CALL) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            if((haiInputNumbers != null)) {
                                if(!TextUtils.isEmpty(haiInputNumbers)&&haiInputNumbers.length()>=3) {
                                    AndroidUtil.callPhone(MainView.this, haiInputNumbers);
                                }else {
                                    AndroidUtil.showToast(MainView.this,getString(R.string.operationFailed));
                                }
                                haiInputNumbers = null;
                            }
                            AndroidUtil.dismissDialog(phoneAlertDialog);
                        }
                        return true;
                    }

                    return false;
                }
            });

            final EditText EditText_phoneNumber = (EditText) v.findViewById(R.id.EditText_phoneNumber);
            EditText_phoneNumber.setInputType(InputType.TYPE_CLASS_PHONE);
            EditText_phoneNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // haiInputNumbers mirrors the field so the key listener can read it. Every
                    // close path resets it to null so the next dialog starts empty.
                    haiInputNumbers = EditText_phoneNumber.getText().toString();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            phoneAlertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String number = EditText_phoneNumber.getText().toString();
                    // The same 3-character minimum as the key path. For example, "12" is refused
                    // and "112" is dialled.
                    if(!TextUtils.isEmpty(number)&&number.length()>=3) {
                        AndroidUtil.callPhone(MainView.this, number);
                    }else {
                        AndroidUtil.showToast(MainView.this,getString(R.string.operationFailed));
                    }
                    haiInputNumbers = null;
                    AndroidUtil.dismissDialog(phoneAlertDialog);
                }
            });

        } else {
            if (names.length == 1) {
                Log.i("MainView", "callPhone:" + names[0]);
                AndroidUtil.callPhone(MainView.this, names[0]);
            } else if (names.length == 2) {

                final ShowDialogManager showDialogManager = new ShowDialogManager(this, getString(R.string.Call), AndroidUtil.getDrawableResourceId("answer"), null, getString(R.string.cancel));
                showDialogManager.setNegativeClickCallBack(new Runnable() {

                    @Override
                    public void run() {
                        showDialogManager.dismissDialog();
                    }
                });

                final CallPhoneCallback listItemClickCallback = new CallPhoneCallback(this);

                showDialogManager.setListItemClickCallBack(listItemClickCallback);
                showDialogManager.setListItemKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        Log.i("MainView", "callPhone:onKey" + event.getKeyCode());
                        // Dials the selected row on a CALL or centre release, then returns false
                        // so the list still gets the key.
                        if ((event.getKeyCode() == KeyEvent.KEYCODE_CALL || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) && event.getAction() == KeyEvent.ACTION_UP) {
                            ListView listView = (ListView) v;
                            View view = listView.getSelectedView();
                            Log.i("MainView", "callPhone:SelectedView:" + view);
                            if (view != null && view.getTag() != null) {
                                final ListItem listItem = (ListItem) view.getTag();
                                listItemClickCallback.setListItem(listItem);
                                listItemClickCallback.run();
                            }

                        }

                        return false;
                    }
                });

                ArrayList<ListItem> listViewData = new ArrayList<ListItem>();
                listViewData.add(new ListItem(names[0], AndroidUtil.getDrawableResourceId("contact"), null));
                listViewData.add(new ListItem(names[1], AndroidUtil.getDrawableResourceId("contact"), null));

                showDialogManager.setListData(listViewData);
                showDialogManager.show();
                Log.i("MainView", "callPhone:showDialog");
            }
        }
    }

    /**
     * Returns true when back is consumed. Returning false lets the activity's default back
     * behaviour run. Views are checked in a fixed order: checks specific to the simple and TD
     * builds come before the general list.
     */
    private boolean handleBackKey(int keyCode, KeyEvent event) { // 处理返回按钮事件
        Log.i("MainView", "handleBackKey");
		long duration = System.currentTimeMillis()-lastResumeTime;
        Log.i("MainView", "handleBackKey:duration:" + duration);
		// Back within 1000 ms of lastResumeTime is swallowed.
		if(duration<1000){
			return true;
		}
        if (Config.getFilterType(this) == Constant.FilterType_Keyboard) {
            // With filter type 1, a back that shortens the user-list filter is consumed and goes
            // no further.
            boolean isCut = CutUserListFilter();
            if (isCut)
                return true;
        }

		// The show-when-locked flag is cleared on every back that gets this far. If the activity
		// was shown over a locked keyguard, it is then sent back and false is returned.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

        boolean isLocked = myKM.inKeyguardRestrictedInputMode();

        Log.i("MainView", "handleBackKey:isLocked:" + isLocked);

        Log.i("MainView", "isShowWhenLocked:" +isShowWhenLocked);

        if (isShowWhenLocked && isLocked) {
            isShowWhenLocked = false;
            moveTaskToBack();
            return false;
        }

        Log.i("MainView", "currentStatus:" +currentStatus);

        // While currentStatus is 1, back on the login-type view of each build cancels the login.
        // Type 343 swallows it instead. Type 615 cancels on any view.
        if (currentStatus == Status_Logining) {
            if (Config.IsZfyVersion()) {
                if (ContentView == zfyViewManager.getView()) {
                    CancelLogin();
                    return true;
                }
            } else if (Config.isSimpleViewVersion()) {
                if (ContentView == simpleLoginViewManager.getView() || Config.IsVersionType(Config.VERSION_Simple_VP760)) {
                    CancelLogin();
                    return true;
                }
            } else {
                if (ContentView == mainViewManager.getView()) {
                    if (Config.VersionType == Config.VERSION_Fangzoushi) {
                        return true;
                    }
                    CancelLogin();
                    return true;
                }
            }
        }

        // In the simple-view build, back is always consumed. Without window focus, it does
        // nothing.
        if (Config.isSimpleViewVersion()) {

            if (ContentView != null) {
                if (hasWindowFocus()) {
                    if (ContentView == groupViewManager.getView()) {
                        if (service.HasTmpGroup()) {
                            service.LeaveGroup();
                        } else {
                            if (PocService.ShowType == PocService.ShowGroup) {
                                // 处理返回按钮按下
                                if (service.isShowingVirtualGroupChildren()) {

                                    // Back from a virtual group's children moves up to its parent.
                                    // A negative parent index resets to -1, which returns to the
                                    // top level.
                                    int parentIdx = service.getPocEngine().getParentGroupIdx(service.getCurrentShowVirtualGroupIdx());

                                    if (parentIdx >= 0) {
                                        service.setCurrentShowVirtualGroupIdx(parentIdx);
                                    }else {
                                        service.setCurrentShowVirtualGroupIdx(-1);
                                    }
                                    service.changeShowType(PocService.ShowGroup);
                                    return true;
                                } else {
                                    removeTopContentView();
                                }
                            } else if (PocService.ShowType == PocService.ShowBuddy || PocService.ShowType == PocService.ShowAllOnlineUser) {
                                if (Config.needHideFriend()) {
                                    removeTopContentView();
                                } else {
                                    service.changeShowType(PocService.ShowGroup);
                                }
                            } else if (PocService.ShowType == PocService.ShowUser) {
                                if (service.isInGroup() && PocService.ShowType == PocService.ShowUser) {
                                    if (PocEngine.HasVirtualGroup(service.GetActiveGroupId())) {
                                        // When the active group has a virtual parent, that parent
                                        // becomes the shown group before returning to type 1.
                                        int parentIdx = service.getPocEngine().getParentGroupIdx(service.GetActiveGroupId());
                                        if (parentIdx >= 0) {
                                            service.setCurrentShowVirtualGroupIdx(parentIdx);
                                        }
                                    }
                                }
                                service.changeShowType(PocService.ShowGroup);
                            }
                        }
                    } else if (ContentView == simpleSettingViewManager.getView() ||
                            ContentView == sortMessageViewManager.getView() ||
                            ContentView == settingViewManager.getView()) {
                        removeTopContentView();
                    } else if (ContentView == detailMessageViewManager.getView()) {
                        if (detailMessageViewManager.dismissFullScreenPicture()) {
                            return true;
                        }
                        detailMessageViewManager.handleBackKeyOnMainView();
                        if (service != null)
                            service.getVideoSessionManager().endGetPhoto();

                    } else if (ContentView == patrol2Manager.getView()) {
                        patrol2Manager.handleBackKeyOnPatrol2Manager();
                    } else {
                        moveTaskToBack();
                    }
                }
            }

            return true;
        } else if (Config.isTDPTTVersion()) {
            // The TD build first returns to its own main view, then pops the detail message view.
            // Only after that does it fall through to the general handling below.
            if (tdPTTViewManager != null) {
                if (!tdPTTViewManager.isMainView) {
                    tdPTTViewManager.backMainView();
                    return true;
                }
                if (ContentView == detailMessageViewManager.getView()) {

                    removeTopContentView();
                    return true;
                }
            }
        }

        // General dispatch based on the current content view. Any view not listed is popped, and
        // back is always consumed.
        if (ContentView == zfyViewManager.getView()) {
            moveTaskToBack();
        } else if (ContentView == groupViewManager.getView()) {
            groupViewManager.handleBackKeyOnGroupView();
        } else if (ContentView == myFileManager.getView()) {
            myFileManager.onBack();
        } else if (mapViewManager != null && ContentView == mapViewManager.getView()) {
            removeTopContentView();
        } else if (ContentView == sortMessageViewManager.getView()) {
            removeTopContentView();
        } else if (ContentView == detailMessageViewManager.getView()) {
            detailMessageViewManager.handleBackKeyOnMainView();
        } else if (ContentView == settingViewManager.getView()) {
            removeTopContentView();
        } else if (ContentView == loginViewManager.getView()) {
            loginViewManager.handleBackKeyOnLoginView();
        } else if (ContentView == mainViewManager.getView()) {
            mainViewManager.handleBackKeyOnMainView();
        } else if (ContentView == appListManager.getView()) {

            removeTopContentView();
        } else if (fangzoushiViewManager != null && ContentView == fangzoushiViewManager.getView()) {
            fangzoushiViewManager.handleBackKeyOnFangzoushiView();
        } else if (ContentView == patrol2Manager.getView()) {
            patrol2Manager.handleBackKeyOnPatrol2Manager();
        } else if (ContentView == simplePTTViewManager.getView()) {
            moveTaskToBack();
        } else if (ContentView == simpleLoginViewManager.getView()) {
            return true;
        }else if (ContentView == watchPositionViewManager.getView()) {
            moveTaskToBack();
        }else if (ContentView == tidMainViewManager.getView()) {
        	return true;
        }else {
            removeTopContentView();
        }

		return true;
	}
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
		if (currentStatus == Status_Online) {
			settingViewManager.setNameTextView(service.GetSelfName());
			zfyViewManager.UpdateName();
			simpleLoginViewManager.UpdateName();
			UpdateGroup();
		}
	}
	
	public void UpdateGroup() {
		if (currentStatus == Status_Online) {
			updateTitle();
			
			UpdateUserList();
			
			if(service.HasTmpGroup()) 
			{//存在临时组
				if (!hasTmpGroup)
				{
					groupViewManager.dismissPopupWindow();
					if(Config.VersionType==Config.VERSION_lg){
						keepScreenOn(Constant.KeepScreenOnFlag_TmpGroup);
					}
					hasTmpGroup=true;
				}
			} 
			else 
			{//去除临时组
				if(hasTmpGroup){
					if(Config.VersionType==Config.VERSION_lg){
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
		if (currentStatus == Status_Online) {
			showTalker(talkers, talkerNameString);
		}
	}

	public void SetInfo(int state) {
		if (currentStatus == Status_Online) {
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
		
		if(Config.IsVersionType(Config.VERSION_YAESU)){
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
				
				if(!isDetailMessageShowing&&!"com.jaltatix.callalarm".equals(msg.getMessage())){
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
		if(!Config.IsVersionType(Config.VERSION_YAESU)&&!Config.IsPuxingVersion()){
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
		if(Config.VersionType==Config.VERSION_Rongqia)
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
   
    public void exit() {
        // On these two models the camera is closed over the serial port before the service stops.
        if (Build.MODEL.equals("T320") || Build.MODEL.equals("PU1Z"))
            B04.writeSerialPort("closeCamera");
        // The service is stopped first, then the activity finishes, notifications are cancelled
        // and the process exit runs last.
        stopService(new Intent(MainView.this, PocService.class));
        finish();
        MyNotificationManager.CancelAllNotification(MainView.this);
        AndroidUtil.exit("MainView", MainView.this);
    }

    public void openMessagePopup(View button) {
        MessageTag messageTag = (MessageTag) button.getTag();
        if (messageTag != null)
            showDetailMessageView(messageTag);
        // groupViewManager is dereferenced without a check, while tdPTTViewManager may be null.
        groupViewManager.dismissPopupWindow();
        if (tdPTTViewManager != null)
            tdPTTViewManager.dismissPopupWindow();
    }

    public void sendMessage(View button) {
        // In multi-PTT mode the send button's tag can carry the message panel it belongs to. An
        // untagged button falls back to the main detail panel.
        if (isMultiPTTShowMessage()) {
            DetailMessageViewManager detailMessageViewManager = this.detailMessageViewManager;
            if (button.getTag() != null)
                detailMessageViewManager = (DetailMessageViewManager) button.getTag();
            detailMessageViewManager.sendMessage(detailMessageViewManager.getMessageTag());
        } else {
            this.detailMessageViewManager.sendMessage(this.detailMessageViewManager.getMessageTag());
        }
    }

    public void updateMessageByMessageTag(final MessageTag msgTag, final boolean toBottem) {
        // Posting to the activity's Handler moves the list refresh onto the thread that owns this
        // activity, so callers on other threads can use this method.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isShowingSortMessageView()) {
                    Log.i("MainView", "updateMessageByMessageTag:SortMessage");
                    sortMessageViewManager.updateListView();
                }
                // In multi-PTT mode each extra panel refreshes only when it shows the same
                // conversation id as msgTag.
                if (isMultiPTTShowMessage()) {
                    if (detailMessageViewManager2.getMessageTag().getId() == msgTag.getId()) {
                        detailMessageViewManager2.updateListView(msgTag, toBottem);
                    }
                    if (detailMessageViewManager3.getMessageTag().getId() == msgTag.getId()) {
                        detailMessageViewManager3.updateListView(msgTag, toBottem);
                    }
                    if (detailMessageViewManager4.getMessageTag().getId() == msgTag.getId()) {
                        detailMessageViewManager4.updateListView(msgTag, toBottem);
                    }
                } else {
                    if (tdPTTViewManager != null) {
                        if (tdPTTViewManager.getCurrentItem() == TDPTTViewManager.Page_Message)
                            sortMessageViewManager.updateListView();
                    }
                }
                // The main detail panel is refreshed in every case.
                detailMessageViewManager.updateListView(msgTag, toBottem);
            }
        });
    }

    public void clearAccount(View button) {
        if (!checkClickTime())
            return;
        loginViewManager.clearAccount();
    }

    public void clearPassword(View button) {
        if (!checkClickTime())
            return;
        loginViewManager.clearPassword();
    }

    public void selectAccount(View button) {
        if (!checkClickTime())
            return;
        loginViewManager.selectAccount();
    }

    public void showGroupMenu(View button) {
        if (!checkClickTime())
            return;
        groupViewManager.showMenu(null, -1, 2);
    }

    public void onChangeUserListShow(int type, boolean switchCheckedEvent) {
        Log.i("onChangeUserListShow", "type:" + type);
        // A change that comes from a switch toggle also returns the main pager to its first page.
        if (switchCheckedEvent)
            mainViewManager.setCurrentPage(0);
        groupViewManager.onChangeUserListShow(type);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("MainView", "onRequestPermissionsResult:" + permissions.length);
        // Permission requests are allowed again once a result arrives, whether or not anything was
        // granted.
        AndroidUtil.setCanRequestPermission(true);
        // permissions and grantResults are parallel arrays, so index i of one matches index i of
        // the other. Each granted permission triggers its own follow-up, and denials are only
        // logged.
        for (int i = 0; i < permissions.length; i++) {
            Log.i("MainView", "onRequestPermissionsResult:" + permissions[i] + "," + grantResults[i]);
            if (permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                if (service != null) {
                    service.getLocationManager().restartBaiduLocation();
                    // A delay of 0 asks for a single location fix right away, now that location is
                    // allowed.
                    service.getLocationManager().postDelayRequestOnceLocationUpdates(0);
                }
                try {
                    int targetSdkVersion = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.targetSdkVersion;
                    boolean hasBackgroundLocationPermission = PermissionChecker.checkSelfPermission(this, "android.permission.ACCESS_BACKGROUND_LOCATION") == PackageManager.PERMISSION_GRANTED;
                    // On Android 11 and later, background location cannot be asked for together
                    // with foreground location. It is therefore requested only after coarse
                    // location is granted, and only when both the device and the target SDK are 30
                    // or higher.
                    if (!hasBackgroundLocationPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && targetSdkVersion >= 30) {
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"}, 0);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.i("MainView", "onRequestPermissionsResult:" + e.getMessage());
                }
            } else if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                if (service != null) {
                    // Phone state access makes the device identity readable, so the IMEI-based
                    // account lookup and the login screen's identifier are refreshed.
                    service.getAccountByIMEI(true);
                }
                if (loginViewManager != null) {
                    loginViewManager.updateDeviceIdentifier();
                }
            } else if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                try {
                    // Storage access makes it possible to create the DCIM and package directories
                    // and to read the parameter file.
                    File pictureFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/");
                    if (!pictureFile.exists()) {
                        CommonUtil.makeDir(pictureFile.getAbsolutePath());
                    }
                    File paramFile = new File(AndroidUtil.getPackageDir(this));
                    if (!paramFile.exists()) {
                        CommonUtil.makeDir(paramFile.getAbsolutePath());
                    }
                    ParamsManager.getInstance(this).readParams();
                    String accountPreferences = getSharedPreferences("PocSettingFile", Context.MODE_PRIVATE).getString("Account", null);
                    String accountParam = ParamsManager.getInstance(this).getValue("Account", null);
                    Log.i("MainView", "onRequestPermissionsResult:account:" + accountPreferences);
                    Log.i("MainView", "onRequestPermissionsResult:paramAccount:" + accountParam);
                    // If preferences hold no account but the parameter file does, the app
                    // restarts. This runs only when the file supplies an account and none is
                    // stored locally.
                    if (accountPreferences == null && accountParam != null)
                        AndroidUtil.restartApp(this.getApplicationContext());
                } catch (Exception e) {
                    Log.i("MainView", "onRequestPermissionsResult:" + e.getMessage());
                }
            }
        }
    }

    public void onReceiveLocation(float latitude, float longitude, float direction) {
        if (Config.SupportCar)
            carViewManager.onReceiveLocation(latitude, longitude, direction);
        if (this.mapViewManager != null)
            this.mapViewManager.onReceiveLocation(latitude, longitude, direction);
    }

    public void onReceiveBaiduLocation(BDLocation location) {
        if (Config.SupportCar)
            carViewManager.onReceiveBaiduLocation(location);
        if (this.mapViewManager != null)
            this.mapViewManager.onReceiveBaiduLocation(location);
    }

    public void customizePTTButton(View button) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.customizePTTButton));
        builder.setMessage(getString(R.string.pressButton));
        builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));
        builder.setPositiveButton(R.string.cancelCustomize, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AndroidUtil.delSharedPreferences(MainView.this, "CustomPTTKeyCode");
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        final AlertDialog Dialog_customizePTTButton = builder.create();
        AndroidUtil.setAlertDialogWindow(Dialog_customizePTTButton);
        Dialog_customizePTTButton.show();
        AndroidUtil.setAlertDialogButton(Dialog_customizePTTButton);
        AndroidUtil.setAlertDialogTextSize(Dialog_customizePTTButton);
        Dialog_customizePTTButton.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back, menu, confirm and D-pad keys fall through to the dialog so it can still be
                // dismissed or its buttons focused. Any other key is captured as the new PTT key.
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SOFT_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return false;
                } else {
                    // The key is saved on ACTION_UP only. ACTION_DOWN of the same key still
                    // returns true, so it is consumed and never reaches other handlers.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        AndroidUtil.saveSharedPreferences(MainView.this, "CustomPTTKeyCode", keyCode);
                        AndroidUtil.dismissDialog(Dialog_customizePTTButton);
                    }
                    return true;
                }
            }
        });
    }

    public void customizeLastVoiceButton(View button) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.customizeLastVoiceButton));
        builder.setMessage(getString(R.string.pressButton));
        builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));
        builder.setPositiveButton(R.string.cancelCustomize, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AndroidUtil.delSharedPreferences(MainView.this, "CustomLastVoiceKeyCode");
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        final AlertDialog Dialog_customizeLastVoiceButton = builder.create();
        AndroidUtil.setAlertDialogWindow(Dialog_customizeLastVoiceButton);
        Dialog_customizeLastVoiceButton.show();
        AndroidUtil.setAlertDialogButton(Dialog_customizeLastVoiceButton);
        AndroidUtil.setAlertDialogTextSize(Dialog_customizeLastVoiceButton);
        Dialog_customizeLastVoiceButton.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SOFT_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return false;
                } else {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        AndroidUtil.saveSharedPreferences(MainView.this, "CustomLastVoiceKeyCode", keyCode);
                        AndroidUtil.dismissDialog(Dialog_customizeLastVoiceButton);
                    }
                    return true;
                }
            }
        });
    }

    public void customizeSOSButton(View button) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.customizeSOSButton));
        builder.setMessage(getString(R.string.pressButton));
        builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));
        builder.setPositiveButton(R.string.cancelCustomize, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AndroidUtil.delSharedPreferences(MainView.this, "CustomSOSKeyCode");
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        final AlertDialog Dialog_customizeSOSButton = builder.create();
        AndroidUtil.setAlertDialogWindow(Dialog_customizeSOSButton);
        Dialog_customizeSOSButton.show();
        AndroidUtil.setAlertDialogButton(Dialog_customizeSOSButton);
        AndroidUtil.setAlertDialogTextSize(Dialog_customizeSOSButton);
        Dialog_customizeSOSButton.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SOFT_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return false;
                } else {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        AndroidUtil.saveSharedPreferences(MainView.this, "CustomSOSKeyCode", keyCode);
                        AndroidUtil.dismissDialog(Dialog_customizeSOSButton);
                    }
                    return true;
                }
            }
        });
    }

    public void setQuickGroup(View MenuItemView) {
        final long groupId = (long) MenuItemView.getTag();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.SetQuickGroup));
        builder.setMessage(getString(R.string.PleasePressTheNumberKey));
        builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));
        builder.setPositiveButton(R.string.cancelCustomize, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // QuickGroupMap maps a group id to its digit index. The preference is deleted only
                // if this group has a slot, and the map is then rebuilt from preferences.
                if (QuickGroupMap.containsKey(groupId)) {
                    AndroidUtil.delSharedPreferences(MainView.this, "QuickGroupIndex-" + QuickGroupMap.get(groupId));
                    updateQuickGroupMap();
                }
                groupViewManager.dismissPopupWindow();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        final AlertDialog Dialog_customizePTTButton = builder.create();
        AndroidUtil.setAlertDialogWindow(Dialog_customizePTTButton);
        Dialog_customizePTTButton.show();
        AndroidUtil.setAlertDialogButton(Dialog_customizePTTButton);
        AndroidUtil.setAlertDialogTextSize(Dialog_customizePTTButton);
        Dialog_customizePTTButton.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only a digit key's ACTION_UP assigns the group. The digit's ACTION_DOWN and
                // every other key return false, so the dialog still handles them normally (back,
                // focus moves, its buttons).
                if ((keyCode == KeyEvent.KEYCODE_0 || keyCode == KeyEvent.KEYCODE_1 || keyCode == KeyEvent.KEYCODE_2 || keyCode == KeyEvent.KEYCODE_3 || keyCode == KeyEvent.KEYCODE_4 || keyCode == KeyEvent.KEYCODE_5 || keyCode == KeyEvent.KEYCODE_6 || keyCode == KeyEvent.KEYCODE_7 || keyCode == KeyEvent.KEYCODE_8 || keyCode == KeyEvent.KEYCODE_9) && event.getAction() == KeyEvent.ACTION_UP) {
                    // Android numbers KEYCODE_0 to KEYCODE_9 as 7 to 16, so subtracting 7 gives
                    // the digit itself. For example, KEYCODE_5 (12) becomes index 5 and is stored
                    // under "QuickGroupIndex-5".
                    AndroidUtil.saveSharedPreferences(MainView.this, "QuickGroupIndex-" + (keyCode - 7), groupId);
                    AndroidUtil.dismissDialog(Dialog_customizePTTButton);
                    groupViewManager.dismissPopupWindow();
                    updateQuickGroupMap();
                    return true;
                }
                return false;
            }
        });
    }

    public void onBluetoothDisConnected() {
        blueToothSearchDialogManager.onBluetoothDisConnected();
        settingViewManager.updateSettingItems();
    }

    public void onVolumeChange() {
        this.settingViewManager.onVolumeChange();
        this.simpleSettingViewManager.onVolumeChange();
    }

    public void OnMessageBack(View v) {
        if (!checkClickTime())
            return;
        // In the TD PTT version, back from the detail view returns to the TD PTT main view when
        // that manager exists. Otherwise the detail manager handles the back itself.
        if (ContentView == detailMessageViewManager.getView()) {
            if (Config.isTDPTTVersion()) {
                if (tdPTTViewManager != null) {
                    setContentView(tdPTTViewManager.getMainView());
                    return;
                }
            }
            detailMessageViewManager.handleBackKeyOnMainView();
        } else if (ContentView == sortMessageViewManager.getView()) {
            removeTopContentView();
        }
    }

    public void clearSOS(View view) {
        // service must be non-null here. Clearing the SOS and fall lists before updating the map
        // means the redrawn markers no longer show those users.
        service.getSOSUserIds().clear();
        service.getFellUserIds().clear();
        if (mapViewManager != null) {
            mapViewManager.clearTrack();
            mapViewManager.updateSpeakerAndSOSMarker();
            mapViewManager.clearRouteOverlay();
        }
    }

    public void mapUp(View v) {
        if (!checkClickTime())
            return;
        // Each arrow button scrolls the map by half of the stored size in that axis. For example,
        // size.y = 800 moves it 400 pixels, and a negative value scrolls up or left.
        if (this.mapViewManager != null)
            this.mapViewManager.mapScrollBy(0, -size.y / 2);
    }

    public void mapDown(View v) {
        if (!checkClickTime())
            return;
        if (this.mapViewManager != null)
            this.mapViewManager.mapScrollBy(0, size.y / 2);
    }

    public void mapLeft(View v) {
        if (!checkClickTime())
            return;
        if (this.mapViewManager != null)
            this.mapViewManager.mapScrollBy(-size.x / 2, 0);
    }

    public void mapRight(View v) {
        if (!checkClickTime())
            return;
        if (this.mapViewManager != null)
            this.mapViewManager.mapScrollBy(size.x / 2, 0);
    }

    public void lockAccount() {
        String account = AndroidUtil.loadSharedPreferences(this, "Account", null);
        String password = AndroidUtil.loadSharedPreferences(this, "Password", null);
        // The account is locked only when both an account and a password are saved. Otherwise the
        // call does nothing.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password))
            return;
        loginViewManager.lockAccount();
    }

    private boolean checkAppPassword() {
        int loginMode = AndroidUtil.loadSharedPreferences(this, "LoginMode", 1);
        // Version types 413 and 451 always need the app password. Other versions need it unless
        // the country is China or login mode is 2 (mode 1 when unset).
        boolean needCheckAppPassword = Config.VersionType == Config.VERSION_zfy_haixin || Config.IsVersionType(Config.VERSION_YAESU) || !(CountryMap.getCountry().isChina(PocService.getCountryIndex(this)) || loginMode == 2);
        Log.i("MainView", "needCheckAppPassword:" + needCheckAppPassword);
        String account = AndroidUtil.loadSharedPreferences(this, "Account", null);
        // A simple-view build with no saved account never needs the app password.
        if (TextUtils.isEmpty(account) && Config.isSimpleViewVersion())
            needCheckAppPassword = false;
        // The check runs only when an account is saved. In other builds the method can return true
        // without having run any check.
        if (needCheckAppPassword && !TextUtils.isEmpty(account)) {
            getAppPasswordManager().checkAppPassword();
        }
        return needCheckAppPassword;
    }

    @Override
    public void setContentView(View view) {
        // Every plain setContentView goes through the two-argument overload with false.
        setContentView(view, false);
    }


	private void setFullScreen()
	{
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}

	private void cancelFullScreen()
	{
		// The mask is FLAG_FULLSCREEN, so only that bit is changed and this call clears full
		// screen.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}


	/**
	 * 用于满足特殊显示类型的view，目前是用于P14-EM30
	 * @param v 要显示的view
	 * @param ignoreSpecialScreen 是否无视特殊显示类型
	 */
	public void setContentView(View v, boolean ignoreSpecialScreen)
	{
	    // Any exception is logged and the remaining steps are skipped, so ContentView may already
	    // point to the new view.
	    try
		{
			Log.i("MainView", "EntershowMap:" + true);
	        if (v != null)
	        {
	        	// Switching to the main view is ignored while the patrol view is showing, unless
	        	// the service state is 2.
	        	if(mainViewManager != null && patrol2Manager != null && v==mainViewManager.getView())
	    		{
	        		if(ContentView==patrol2Manager.getView() && service.GetCurrentState()!=PocService.OnLine)
	        		{
	        			return;	
	        		}	        		
	    		}
	        	
	        	// For version 343, every view except settings and login is replaced by the
	        	// fangzoushi view once that manager exists.
	        	if(Config.VersionType == Config.VERSION_Fangzoushi)
	        	{
					if(settingViewManager != null&&v == settingViewManager.getView())
					{
						// 设置界面保持不变
					}else if(loginViewManager != null&&v == loginViewManager.getView())
					{
						// 登录界面保持不变
					}else if(fangzoushiViewManager!=null)
					{
						v = fangzoushiViewManager.getView();	
					}
	        	}

		        if(Config.VersionType == Config.VERSION_Abell_Kom)
		        {
			        if(loginViewManager != null)
			        {
						if(v == loginViewManager.getView())
						{
				       		v = welcomeViewManager.getView();
				       	}
		    		}
		        }
	        	
	        	// The simple login view is shown only for simple-view versions, version 615, or
	        	// when ignoreSpecialScreen is set; in any other case this whole call does nothing.
	        	if(simpleLoginViewManager == null ||v != simpleLoginViewManager.getView() || Config.isSimpleViewVersion() || Config.IsVersionType(Config.VERSION_Simple_VP760) || ignoreSpecialScreen)
		        {
					// A View can have only one parent, so it is detached from its old parent
					// first; otherwise setContentView throws IllegalStateException when a cached
					// view is shown again.
					ViewGroup vg = (ViewGroup) v.getParent();
					Log.e("MainView", "setContentView:parent:" + vg);
		            if(vg != null)
		            {
		            	vg.removeView(v);
		            }
		            if(v == welcomeViewManager.getView())
		    		{
		            	Log.e("MainView", "setContentView:setFullScreen");
		            	setFullScreen();
		    		}
		            else
		            {
		            	Log.e("MainView", "setContentView:cancelFullScreen");
		            	cancelFullScreen();
		            }
		    		
		            // Checks run in priority order, so landscape wins over the later checks. If
		            // none match, the orientation is left as it was.
		            if(Config.isForceLandScape())
		            {
		            	AndroidUtil.setOrientation(this, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		            }
		            else if(Config.isForcePortrait())
		            {
						AndroidUtil.setOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		            }
		            else if(Config.isForceSensorLandScape())
		            {
						AndroidUtil.setOrientation(this, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		            }
		            else if(Config.isForceReversePortrait())
			        {
				        AndroidUtil.setOrientation(this, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			        }


		            // On special screens the chosen view is swapped for the special view and full
		            // screen is set again, overriding cancelFullScreen above. The settings view on
		            // P14-EM30 is not swapped.
		            if (Config.isSpecialScreen() && !ignoreSpecialScreen)
		            {
		            	if (specialViewManager != null)
						{
							setFullScreen();

							if (v == settingViewManager.getView() && Build.MODEL.equals("P14-EM30"))
							{
								//不处理
							}
							else
							{
								v = specialViewManager.getView();
							}
						}
					}


		            Log.e("MainView", "setContentView:saveFocus");
		            // saveFocus must run before super.setContentView and before ContentView and
		            // the list change, because it reads the last list entry, which is still the
		            // outgoing view at this point.
		            saveFocus();

	            	Log.e("MainView", "setContentView:" + v);
		            super.setContentView(v);
	            	ContentView = v;
	            	// A view is appended only if it differs from the last entry, so showing the
	            	// same view twice in a row adds one entry. Entries are never removed here, so
	            	// a view can still appear more than once.
	            	if(	contentViewList.size()==0 || contentViewList.get(contentViewList.size()-1)   != ContentView)
	            	{
	            		contentViewList.add(ContentView);
		
		            	for(int i=0; i < contentViewList.size(); ++i)
		                {
		            		Log.i("MainView", "contentViewList:" + i + ":" + contentViewList.get(i));
		                }
	            	}
		    		
	            	// Leaving the detail message view ends any mode-25 photo capture in the
	            	// message scene. Leaving the patrol view ends patrol photo capture and any
	            	// mode-27 or mode-28 session.
	            	if(v != detailMessageViewManager.getView())
					{
						if(service!=null)
						{		
							VideoSession videoSession = service.getVideoSessionManager().getVideoSessionByMode(25);
							if(videoSession!=null && videoSession.getSceneType()==VideoSession.SceneType_Message)
							{
								service.getVideoSessionManager().endGetPhoto();
							}					
						}
			        }
	            	
	            	if(v != patrol2Manager.getView())
					{
						if(service!=null)
						{
							VideoSession videoSession_Camera = service.getVideoSessionManager().getVideoSessionByMode(25);
							if(videoSession_Camera!=null && videoSession_Camera.getSceneType()==VideoSession.SceneType_Patrol)
							{
								service.getVideoSessionManager().endGetPhoto();						}
							
							VideoSession videoSession_Video_Receive = service.getVideoSessionManager().getVideoSessionByMode(27);
							if(videoSession_Video_Receive!=null)
							{
								service.getVideoSessionManager().endVideoSession(videoSession_Video_Receive,true,true);
							}
							
							VideoSession videoSession_Video_Send = service.getVideoSessionManager().getVideoSessionByMode(28);
							if(videoSession_Video_Send!=null)
							{
								service.getVideoSessionManager().endVideoSession(videoSession_Video_Send,true,true);
							}
						}
			        }
		            
		    		if(zfyViewManager != null && v == zfyViewManager.getView())
		    		{
		    			AndroidUtil.requestFocusAfterLayout(zfyViewManager.getGridView());
		    		}	
		    		else if(loginViewManager != null && v == loginViewManager.getView())
		    		{
		    			loginViewManager.refreshLoginNextFocusUpDownId();
		    		}	
		    		else if(mainViewManager != null && v == mainViewManager.getView())
		    		{
		    			mainViewManager.refreshMainNextFocusLeftRightId();
		    			// The main view can host the sort message view, so message refresh also
		    			// runs here.
		    			if(isShowingSortMessageView())
						{
		    				doOnShowMessage();
						}
		    		}		    		
		    		else if(groupViewManager != null && v == groupViewManager.getView())
		    		{
		    			doOnShowGroup();
		    		}
		    		else if(sortMessageViewManager != null && v == sortMessageViewManager.getView())
		    		{
		    			doOnShowMessage();
		    		}
		    		else if(detailMessageViewManager != null && v == detailMessageViewManager.getView())
		    		{
		    			detailMessageViewManager.notifyShowView();
		    		}
		    		else if(settingViewManager != null && v == settingViewManager.getView())
		    		{
		    			doOnShowSetting();
		    		}
		            else if(simpleLoginViewManager != null && v == simpleLoginViewManager.getView())
		    		{
		    			if(Config.IsVersionType(Config.VERSION_Simple_VP760))
						{
							service.getFloatWindowManager().removeSpeakerView();
		    			}

		    			simpleLoginViewManager.doOnShowSimpleLoginView();
		    		}

		    		
		    		// The map resumes only while online. When it is hidden it is paused, and it
		    		// stays paused while offline.
		    		if(isShowingMap())
		            {
		            	if(service.isOnLine())
						{
		            		doOnShowMap();
			    		}
		            }
		    		else
		    		{
		    			if(mapViewManager != null)
			    		{
	    					mapViewManager.pauseMap();
			    		}
		    		}
		    		
		    		if(isShowingCarView())
					{
						doOnShowCar();
					}
					else
					{
						// The anonymous class exists only to get the name of the enclosing method,
						// "setContentView", which is passed to pauseMap as the caller name.
						carViewManager.pauseMap(new Object(){}.getClass().getEnclosingMethod().getName());
					}
		    		
		    		if(getGroupViewManager()!=null)
		    		{
		    			getGroupViewManager().checkResetNumberKeyEnterGroup();
		    		}		    		

		        }
	        }
        }
        catch (Exception e)
        {
        	Log.e("setContentView", e.getMessage());
        }
	}


	// 保存焦点
	public void saveFocus()
	{
		if(contentViewList.size() > 0)
		{
			View lastView = contentViewList.get(contentViewList.size()-1);
			View findFocus = lastView.findFocus();
			Log.i("MainView", "LastView" + " setTag:" + findFocus);
			if(findFocus != null)
			{
				// The focused child is stored on the view itself under R.id.tag1. If nothing has
				// focus, any earlier tag is kept.
				lastView.setTag(R.id.tag1, findFocus);
			}
		}
	}
	
	// 获取当前View个数
	public int getContentViewListSize()
	{
		return contentViewList.size();
	}

	// 退出组
	public void leaveGroup(View target)
	{
		groupViewManager.dismissPopupWindow();

		if(tdPTTViewManager!=null)
		{
			tdPTTViewManager.dismissPopupWindow();
		}
		// Popups are dismissed even when the user is not in a group.
		if(service.isNotInGroup())
		{
			return;
		}
		else
		{
			service.LeaveGroup();
		}
	}


	// 退出程序
	public void closeApplication(View target)
	{
		groupViewManager.dismissPopupWindow();

		if(tdPTTViewManager!=null)
		{
			tdPTTViewManager.dismissPopupWindow();
		}
		isExiting = true;
		logout(null);
		// exit() runs 3000 ms later on this activity's handler. isExiting is already true and the
		// logout view is built first.
		handler.postDelayed(new Runnable()
		{
			public void run()
			{
				exit();
			}
		}, 3 * 1000);		
	}


	public void logout(View target)
	{
		groupViewManager.dismissPopupWindow();

		if(tdPTTViewManager!=null)
		{
			tdPTTViewManager.dismissPopupWindow();
		}
		ConstructLogoutingView();
	}
	
	// 发起视频,目标id由当前所在视频窗口设定
	public void InviteVideo(View target)
	{
		if(target.getTag() != null)
		{
			// The tag must be a Long member id; any other type throws ClassCastException.
			long videoMemberId = (Long) target.getTag();
			String videoMember = service.getUserName(videoMemberId);
			service.getVideoSessionManager().InviteVideo(videoMemberId, videoMember,10, true);
		}
	}	

	
	// 发起对讲,目标id由当前所在视频窗口设定
	public void InviteAudioAutoChat(View target)
	{
		if(target.getTag() != null)
		{
			long videoMemberId = (Long) target.getTag();
			String videoMember = service.getUserName(videoMemberId);
			service.getVideoSessionManager().InviteVideo(videoMemberId, videoMember,16, true);
		}
	}
	
	
	// 发起对讲,目标id由当前所在视频窗口设定
	public void InviteAudio(View target)
	{
		// The FEC preference is applied to the service even when the tag is null and no call is
		// made.
		Boolean B = AndroidUtil.loadSharedPreferences(this, Constant.VoiceCallFec, Constant.getDefaultVoiceCallFec());
		if(B)
		{
			service.setVoiceCallFec(true);
		}
		else
		{
			service.setVoiceCallFec(false);
		}
		if(target.getTag() != null)
		{
			long videoMemberId = (Long) target.getTag();
			String videoMember = service.getUserName(videoMemberId);			
			
			// The protocol preference chooses between call modes 26 and 11.
			B = AndroidUtil.loadSharedPreferences(this, Constant.EnableNewAudioProtocol, Constant.getDefaultEnableNewAudioProtocol());
			if(B)
			{
				service.getVideoSessionManager().InviteVideo(videoMemberId, videoMember,26, true);	
			}
			else
			{
				service.getVideoSessionManager().InviteVideo(videoMemberId, videoMember,11, true);
			}
		}
	}

	
	// 语音广播功能
	public void voiceBroadcast(String content,boolean isEnd)
	{
		Log.i("MainView", "voiceBroadcast:" + content);
		if(service != null)
		{
			service.voice(content,isEnd);
		}
		return;
	}

	public void onNetworkConnectedChanged(boolean isConnected)
	{
		if(isConnected)
		{

			// On reconnect, only update checks that have not yet succeeded are retried.
			if(!updateManager.isCheckUpdateSuccess())
			{
				checkUpdate(true);
			}

			if(!updateFileManager.isCheckUpdateSuccess())
			{
				checkFileUpdate(true);
			}
		}
		if(isConnected==false)
		{
			if(Config.VersionType == Config.VERSION_ZIVER)
			{
				// For version 342, losing the network starts recording unless a mode-21 session
				// already exists, so repeated disconnects do not start a second recording.
				VideoSession videoSession = service.getVideoSessionManager().getVideoSessionByMode(21);
				if(videoSession==null)
				{
					service.getVideoSessionManager().recordVideo();
				}
			}
		}
	}


    public void showSimpleSetting(View view)
    {
    	if(Config.needCheckSimpleSettingPassword() && simpleSettingViewManager != null)
		{
    		// A true result from checkAppPassword stops the settings view from being shown.
    		if(checkAppPassword())
			{
				return;
			}
		}
	    // Version 615 shows the main view instead of the simple settings view.
	    if(Config.IsVersionType(Config.VERSION_Simple_VP760))
	    {
		    setContentView(mainViewManager.getView());
	    }
	    else
	    {
		    setContentView(simpleSettingViewManager.getView());
	    }
    }


	public void setCurrentBackMode(int mode)
	{
		mainViewManager.setCurrentBackMode(mode);
	}


	// 选择图片发送
	public void OnMessageMoreFunctionsPhoto(View target)
	{
		if (!checkClickTime())
		{
			return;
		}

		try
		{
			if (Config.EnablePickPhotoOnMessage(this))
			{
				int maxSelectFileCount = 1;

				int type = 2;
				// One file at most. Type 7 replaces type 2 when file sending is enabled.
				if(AndroidUtil.loadSharedPreferences(this, Constant.EnableSendFile, Constant.getDefaultEnableSendFile()))
				{
					type = 7;
				}
				getFileManager().showView(true, maxSelectFileCount, type, false, false);
			}
			else
			{
				Intent intent = AndroidUtil.getPickPictureIntent(this);


				// The "view" extra, 1 to 4, records which message panel asked. If the tag matches
				// none of them, no extra is added.
				if (isMultiPTTShowMessage())
				{
					if (target.getTag() == detailMessageViewManager)
					{
						intent.putExtra("view", 1);
					}
					else if (target.getTag() == detailMessageViewManager2)
					{
						intent.putExtra("view", 2);
					}
					else if (target.getTag() == detailMessageViewManager3)
					{
						intent.putExtra("view", 3);
					}
					else if (target.getTag() == detailMessageViewManager4)
					{
						intent.putExtra("view", 4);
					}
				}
				if (intent != null)
				{
					// Request code 1002 marks a picked picture, and 1001 below marks a camera
					// shot.
					startActivityForResult(intent, GALLERY_REQUEST_CODE);
				}
			}
		}
		catch (Exception e)
		{
			Log.e("MainView", "OnMessageMoreFunctionsPhoto" + ":" + e.getMessage());
		}
		return;
	}

	// 拍照
	public void OnMessageMoreFunctionsfilming(View target)
	{
		if (!checkClickTime())
		{
			return;
		}
		try
		{
			if (Config.EnableGetPhotoOnMessage(this))
			{
				getPhoto(VideoSession.SceneType_Message);
			}
			else
			{
				// The file is kept in a field so the result can be matched to it, and EXTRA_OUTPUT
				// has the camera write the photo there.
				takePictureFile = AndroidUtil.getTakePictureFile(this);
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

				intent.putExtra(MediaStore.EXTRA_OUTPUT, AndroidUtil.getUriFromFile(this, takePictureFile));
				if (isMultiPTTShowMessage())
				{
					if (target.getTag() == detailMessageViewManager)
					{
						intent.putExtra("view", 1);
					}
					else if (target.getTag() == detailMessageViewManager2)
					{
						intent.putExtra("view", 2);
					}
					else if (target.getTag() == detailMessageViewManager3)
					{
						intent.putExtra("view", 3);
					}
					else if (target.getTag() == detailMessageViewManager4)
					{
						intent.putExtra("view", 4);
					}
				}
				startActivityForResult(intent, CAMERA_REQUEST_CODE);
			}
		}
		catch (Exception e)
		{
			Log.e("MainView", "OnMessageMoreFunctionsfilming：" + e.getMessage());
		}
		return;
	}

	public void onShowMessageFullPicture(View v)
	{
		@SuppressWarnings("unchecked")
		ArrayList<Object> arrayList = (ArrayList<Object>) (v.getTag());

		DetailMessageViewManager manager = (DetailMessageViewManager) arrayList.get(0);
		MyMessage myMessage = (MyMessage) arrayList.get(1);
		// The tagged manager is used only in multi-PTT mode; otherwise the first detail manager
		// shows the picture.
		if(manager!=null && isMultiPTTShowMessage())
		{
			manager.onShowMessageFullPicture(myMessage);	
		}
		else
		{
			detailMessageViewManager.onShowMessageFullPicture(myMessage);
		}

	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.e("poc", "onActivityResult: requestCode:" + requestCode + " resultCode:" + resultCode + " intent:" + intent);
        // only the voice input and take picture results go on to send the taken picture
        boolean checkTakePicture = false;
        switch (requestCode) {
            case UNIPROKEYBOARD_REQUEST_CODE:
                if (intent != null) {
                    String inputResults = intent.getStringExtra("input results");
                    View currentFocus = getCurrentFocus();
                    if (currentFocus instanceof EditText) {
                        EditText editText = (EditText) currentFocus;
                        editText.setText(inputResults);
                        editText.setSelection(inputResults.length());
                    }
                }
                // Recognised text falls through to the same picture check as the camera result, so
                // a captured picture can still be sent after voice input.
                checkTakePicture = true;
                break;
            case CAMERA_REQUEST_CODE:
                checkTakePicture = true;
                break;
            case GALLERY_REQUEST_CODE:
                // Gallery picks are sent without the size check that the file picker below
                // applies.
                if (resultCode == RESULT_OK && intent != null) {
                    Uri uri = intent.getData();
                    Log.i("GALLERY_REQUEST", "uri:" + uri);
                    String path = UriToFilePath.getPath(this, uri);
                    Log.i("GALLERY_REQUEST", "path:" + path);
                    if (path != null) {
                        File file = new File(path);
                        if (file.exists()) {
                            Log.i("GALLERY_REQUEST", "isImageFileType:" + MediaFile.isImageFileType(path));
                            sendFile(file);
                        }
                    }
                }
                break;
            case POSITION_REQUEST_CODE:
                ((LocationManager) getSystemService("location")).isProviderEnabled("gps");
                break;
            case SDCARDPERMISSION_REQUEST_CODE:
                if (intent != null && intent.getData() != null) {
                    Uri uri = intent.getData();
                    // The granted tree is stored against the removable SD card path, so later
                    // access to that card can use it.
                    DocumentsUtils.saveTreeUri(this, AndroidUtil.getRemovableSdCardPath(this), uri);
                    Log.i("showOpenDocumentTree", "uri:" + uri);
                }
                break;
            case FILE_REQUEST_CODE:
                if (resultCode == RESULT_OK && intent != null) {
                    Uri uri = intent.getData();
                    Log.i("FILE_REQUEST", "uri:" + uri);
                    String path = UriToFilePath.getPath(this, uri);
                    Log.i("FILE_REQUEST", "path:" + path);
                    if (path != null) {
                        File file = new File(path);
                        Log.i("FILE_REQUEST", "file:" + file + ":" + file.exists());
                        if (file.exists()) {
                            int maxSendFileLength = AndroidUtil.loadSharedPreferences(this,
                                    Constant.MaxSendFileLength, Constant.getDefaultMaxSendFileLength()).intValue();
                            // without this privilege only a tenth of the configured size may be sent
                            int limitLength = !service.hasPrivilege(PocConstant.Privilege_Video) ? maxSendFileLength / 10 : maxSendFileLength;
                            Log.i("FILE_REQUEST", "length:" + file.length());
                            // The limit is in whole megabytes and the file length in bytes. For
                            // example, a setting of 25 without privilege 16384 becomes 25 / 10 = 2
                            // by integer division, so the cap is 2 * 1024 * 1024 = 2097152 bytes.
                            // A setting below 10 gives 0, which lets only empty files through.
                            if (file.length() <= limitLength * 1024 * 1024) {
                                sendFile(file);
                            } else {
                                AndroidUtil.showToast(this, getString(R.string.FileSizeExceedsLimit));
                            }
                        }
                    } else {
                        AndroidUtil.showToast(this, getString(R.string.patrolErrorPrivilege));
                    }
                }
                break;
            case FLOATPERMISSION_REQUEST_CODE:
                if (settingViewManager != null) {
                    settingViewManager.onFloatPermissionResult();
                }
                Log.i("MainView", "FLOATPERMISSION_REQUEST_CODE");
                break;
            case REQUEST_CHECK_TTS_DATA:
                Log.i("MainView", "REQUEST_CHECK_TTS_DATA:" + resultCode);
                if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                    Log.i("MainView", "REQUEST_CHECK_TTS_DATA:CHECK_VOICE_DATA_PASS");
                    for (String voice : intent.getStringArrayListExtra("availableVoices")) {
                        Log.i("MainView", "REQUEST_CHECK_TTS_DATA:" + voice);
                    }
                } else {
                    Log.i("MainView", "REQUEST_CHECK_TTS_DATA:ERROE");
                }
                break;
            case REQUEST_WRITE_SETTINGS_CODE:
                Log.i("MainView", "REQUEST_WRITE_SETTINGS_CODE:" + resultCode);
                // The permission screen may return without a grant, so the setting is checked
                // again before anything is changed.
                if (AndroidUtil.canWriteSettings(this)) {
                    AndroidUtil.setMTKBgPowerSave(this, false);
                    updateAutomaticRotation(false);
                }
                break;
            case REQUEST_LOCATION_PERMISSION_CODE:
                Log.i("MainView", "REQUEST_LOCATION_PERMISSION_CODE:" + resultCode);
                if (resultCode == 1) {
                    AndroidUtil.checkLocationPermission(this);
                }
                break;
            case WEBVIEW_FILE_REQUEST_CODE:
                workflowViewManager.onActivityResult(requestCode, resultCode, intent);
                break;
            default:
                break;
        }
        // The picture goes only to the detail message view that is showing, or to the multi-PTT
        // view named in the result. Otherwise it is left unsent, and a cancelled capture never
        // sends anything.
        if (checkTakePicture && resultCode == RESULT_OK) {
            Log.i("poc", "onActivityResult RESULT_OK");
            if (takePictureFile != null && takePictureFile.exists()) {
                if (isShowingDetailMessageView()) {
                    service.compressAndSendPicture(takePictureFile,
                            detailMessageViewManager.getMessageTag().getId(),
                            detailMessageViewManager.getMessageTag().getType(), true, "");
                } else if (isMultiPTTShowMessage()) {
                    // A missing "view" extra counts as view 1. Values outside 1 to 4 match no
                    // branch, so nothing is sent.
                    int viewIndex = intent.getIntExtra("view", 1);
                    if (viewIndex == 1) {
                        service.compressAndSendPicture(takePictureFile,
                                detailMessageViewManager.getMessageTag().getId(),
                                detailMessageViewManager.getMessageTag().getType(), true, "");
                    } else if (viewIndex == 2) {
                        service.compressAndSendPicture(takePictureFile,
                                detailMessageViewManager2.getMessageTag().getId(),
                                detailMessageViewManager2.getMessageTag().getType(), true, "");
                    } else if (viewIndex == 3) {
                        service.compressAndSendPicture(takePictureFile,
                                detailMessageViewManager3.getMessageTag().getId(),
                                detailMessageViewManager3.getMessageTag().getType(), true, "");
                    } else if (viewIndex == 4) {
                        service.compressAndSendPicture(takePictureFile,
                                detailMessageViewManager4.getMessageTag().getId(),
                                detailMessageViewManager4.getMessageTag().getType(), true, "");
                    }
                }
            }
        }
        // Every result also reaches the patrol manager, including codes already handled above, and
        // always after that handling.
        if (patrol2Manager != null) {
            patrol2Manager.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public void setActiveEditText(EditText activeEditText) {
        this.activeEditText = activeEditText;
    }

    public void showMapView(){
        if (Config.IsZfyVersion()) {
            if (mapViewManager != null) {
                setContentView(mapViewManager.getView());
            }
        } else {

            // The map page is chosen only when the map view is one of the main pages.
            if (mapViewManager != null&&mainViewManager.contains(mapViewManager.getView())) {
                mainViewManager.setCurrentPage(1);

            }
        }
    }

    public void returnMainView() {

        Log.i("MainView", "returnMainView");
        if (Config.IsZfyVersion()) {
            setContentView(zfyViewManager.getView());
        } else {
            if (Config.isTDPTTVersion()) {
                // Without a TD view manager this falls through to the main view instead of
                // returning.
                if (tdPTTViewManager != null) {
                    setContentView(tdPTTViewManager.getMainView());
                    return;
                }
            }
            if (Config.IsVersionType(Config.VERSION_Simple_VP760)) {
                setContentView(mainViewManager.getView());

            } else {
                setContentView(mainViewManager.getView());

            }
        }
    }

    public void resetUnreadMessageCount() {
        zfyViewManager.setMessageNumberImageViewVisibility(View.GONE);
        // Unread counts are kept per account under "message_" plus the own id.
        AndroidUtil.saveSharedPreferences(this, "message_" + service.getId(), 0);
        mainViewManager.resetTabView();

        if (Config.isQuanShengMaxDevice()) {
            AndroidUtil.saveSharedPreferences(service, "message_audio_" + service.getId(), 0);
            GlobalConfig.setUnreadCount(this, 0);
        }
    }

    public void UpdatePrivilege() {
        settingViewManager.onUpdatePrivilege();
        groupViewManager.onUpdatePrivilege();

        // The page list is rebuilt because the pages shown can depend on the new privileges.
        mainViewManager.setPageViewList();
        simpleSettingViewManager.onUpdatePrivilege();

        if (mapViewManager != null) {
            mapViewManager.updateMapImageView();
        }
    }
    private void setVisibility(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    public void OnBack(View view) {
        if (!checkClickTime()) return;
        removeTopContentView();
    }

    public void OnFileBack(View view) {
        if (!checkClickTime()) return;
        myFileManager.onBack();
    }

    public Handler getHandler() {
        return handler;
    }

    public void playVoice(int voiceId) {
        service.playVoice(voiceId);
    }
    public void openFile(View view) {
        myFileManager.showView(true, 0, 15, true, true);
    }

    public void uploadFile(List<File> files, boolean fromDetail) {
        // An upload started outside the detail view opens the detail view afterwards with a new
        // MessageTag(1, 0).
        uploadFiles(files, fromDetail, false);
        if (!fromDetail) {
            MessageTag messageTag = new MessageTag(1, 0);
            showDetailMessageView(messageTag);
        }
    }

    public void deleteFiles(List<File> files) {
        for (File file : files) {
            CommonUtil.deleteFile(this, file);
        }
    }
    public PocService getService() {
        return service;
    }

    public String getAccount() {
        return service.GetAccount();
    }

    public String getName() {
        return service.GetSelfName();
    }


    public void toSystemSetting(View view) {
        // Unipro devices open their own settings, except the two listed model and board names.
        if (Config.isUniproDevice()&&!Build.MODEL.equals("IP-3588S")&&!Build.BOARD.equals("DJ101")) {
            AndroidUtil.openUniproSetting(this);
        } else {
            // In safe mode the app password must be checked before settings open.
            if (Config.needSafeMode()) {
                getAppPasswordManager().checkAppPassword("Setting");
            } else {
                AndroidUtil.startActivity(getApplicationContext(), Settings.ACTION_SETTINGS);
            }
        }
    }

    /**
     * The error view appears only from the second consecutive failure; hideErrorView resets the
     * count to 0.
     */
    public void showErrorView() {
        loginFailCount++;
        if (loginFailCount >= 2) {
            zfyViewManager.showErrorView();
            mainViewManager.showErrorView();
            if (tdPTTViewManager != null){
                tdPTTViewManager.setInfo( getString(R.string.UnableConnectServer));
            }
        }
    }
    public void hideErrorView() {
        loginFailCount = 0;
        zfyViewManager.hideErrorView();
        mainViewManager.hideErrorView();
    }
    public void showSystemSetting(View view) {
        toSystemSetting(null);
    }

    /**
     * A pending intercept flag swallows exactly one back key and then clears itself.
     */
    public void handleUniproBackKey() {
        Log.i("MainView", "handleUniproBackKey:hasWindowFocus:" + hasWindowFocus());
        if (hasWindowFocus()) {
            Log.i("MainView", "handleUniproBackKey:needInterceptUniproBackKey:" + needInterceptUniproBackKey);
            if (needInterceptUniproBackKey) {
                needInterceptUniproBackKey = false;
                return;
            }
            Log.i("MainView", "handleUniproBackKey:lastHasWindowFocusTime:"
                    + (System.currentTimeMillis() - lastHasWindowFocusTime));
            // ignore the back key right after the window got the focus
            if (System.currentTimeMillis() - lastHasWindowFocusTime < 100) return;
            Log.i("MainView", "handleUniproBackKey:isSoftShowing:" + isSoftShowing());
            // While the soft keyboard is up, the back key is left to close it.
            if (isSoftShowing()) return;
            if (ContentView == pinYinInputManager.getView()) return;
            // The back key is fed into the normal handler as a key-up event, so it takes the same
            // path as a real key release.
            handleBackKey(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    public void openSettings(View view) {
        if (Config.isSimpleViewVersion()) {
            showSimpleSetting(view);
        } else {
            setContentView(settingViewManager.getView());
        }
        groupViewManager.dismissPopupWindow();
        if (tdPTTViewManager != null) {
            tdPTTViewManager.dismissPopupWindow();
        }
    }

    /**
     * A missing content view counts as offline, just like the login and welcome screens. Once
     * content exists, all four login-side managers must be non-null for these comparisons.
     */
    public boolean currentIsOfflineView() {
        if (ContentView != null && ContentView != loginViewManager.getView() && ContentView != welcomeViewManager.getView()
                && ContentView != logoLoginViewManager.getView() && ContentView != simpleLoginViewManager.getView()) {
            Log.e("ConstructLoginingView", "currentIsOfflineView:false");
            return false;
        }
        Log.e("ConstructLoginingView", "currentIsOfflineView:true");
        return true;
    }

    /**
     * One timestamp is shared by back, file back and the map buttons, so a tap on any of them
     * blocks the others for 300 ms. The gap must be strictly greater than 300 ms, and only
     * accepted clicks move the stamp.
     */
    private boolean checkClickTime() {
        if ((System.currentTimeMillis() - lastClickTime) > 300) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i("MainView", "onConfigurationChanged:" + newConfig.toString());
        Log.i("MainView", "onConfigurationChanged:ScreenWidth:" + AndroidUtil.getScreenWidthPixels(this));
        Log.i("MainView", "onConfigurationChanged:ScreenHeight:" + AndroidUtil.getScreenHeightPixels(this));
        Log.i("MainView", "onConfigurationChanged:orientation:" + newConfig.orientation);

        // Child managers are updated only after the superclass has applied the new configuration.
        super.onConfigurationChanged(newConfig);
        if (zfyViewManager != null) {
            zfyViewManager.onConfigurationChanged();
        }
        if (service != null) {
            service.getVideoSessionManager().onConfigurationChanged();
        }

    }
    public void requestFocus() {
      if (ContentView != null) ContentView.requestFocus();
    }
    //报警
    public void callAlarm(View view) {
        groupViewManager.dismissPopupWindow();
        if (tdPTTViewManager != null){
            tdPTTViewManager.dismissPopupWindow();
        }
        // Popups are dismissed even when the missing network stops the alarm.
        if (!service.checkNetWork(true)) return;

        // The clicked view's tag must hold the MessageTag of the target user.
        MessageTag messageTag = (MessageTag) view.getTag();
        long userId = messageTag.getId();
        User user = service.getUser(userId);
        // For an unknown user nothing is stored, played or sent.
        if (user != null) {
            MyMessage myMessage = new MyMessage();
            myMessage.setMyId(service.getId());
            myMessage.setMessage(getString(R.string.CallAlarmContent));
            // The Long timestamp is formatted as a Number, for example "2000-01-31 08:05:09".
            myMessage.setTime(dateFormat.format(System.currentTimeMillis()));
            myMessage.setType(1);
            myMessage.setData(null);
            myMessage.setContentType(1);

            myMessage.setGroupId(0);
            myMessage.setOtherId(userId);
            myMessage.setOtherName(user.getName());
            // Version 593 stores the AlertSent text locally but sends IncomingAlert to the
            // recipient; other versions use CallAlarmContent for both.
            if (Config.IsVersionType(Config.VERSION_BlackFonPTT)) {
                myMessage.setMessage(getString(R.string.AlertSent));
            }
            service.playVoice(5);
            // The message is stored first so its database id can go out with the sent message.
            long messageId = dataBaseManager.addMessage(myMessage);

            if (Config.IsVersionType(Config.VERSION_BlackFonPTT)) {
                service.SendUserMsg(messageId, userId, getString(R.string.IncomingAlert));
            } else {
                service.SendUserMsg(messageId, userId, getString(R.string.CallAlarmContent));
            }

            updateMessageByMessageTag(messageTag, true);
        }
    }

    public void uploadVideo(View view) {
        service.uploadVideo();
    }

    public void showDetailMessageView(MessageTag messageTag) {
        setContentView(detailMessageViewManager.getView());
        // The manager is told which conversation to open only after its view is in place.
        detailMessageViewManager.notifyOpenView(messageTag);
        // The main pager is moved to page 2, the same page showMessageView selects.
        mainViewManager.setCurrentPage(2);
    }


    public void maxMapView(View view) {
        if (tdPTTViewManager!=null) tdPTTViewManager.zoomTopView();
    }
    public void mapZoomIn(View view) {
        if (!checkClickTime()) return;
        if (mapViewManager != null) mapViewManager.mapZoomIn();
    }

    public void mapZoomOut(View view) {
        if (!checkClickTime()) return;
        if (mapViewManager != null) mapViewManager.mapZoomOut();
    }

    public void addUserListFilterCode(char code) {
        // Filter codes are added only with filter type 1 and a running service; the char becomes a
        // one-letter string.
        if (Config.getFilterType(this) == Constant.FilterType_Keyboard) {
            if (service != null) {
                service.AddUserFilterCode(code + "");
                groupViewManager.UpdateUserListFilter();
            }
        }
    }


    public void videoBackhaul(View view) {
        if (view.getTag() != null) {
            // The tag must be a boxed Long, because the cast to long unboxes it. Without a tag the
            // checked list is left untouched.
            long checkedUserId = (long) view.getTag();
           // The tapped user is added once at most, so a repeat tap does not invite twice.
           if (!service.getCheckedUserIds().contains(checkedUserId)) service.getCheckedUserIds().add(checkedUserId);
            for (int i = 0; i < service.getCheckedUserIds().size(); i++) {
                long userId =service.getCheckedUserIds().get(i);
                String name = service.getUserName(userId);
                // Only the last invite in the loop gets true.
                boolean needVoice=i == service.getCheckedUserIds().size() - 1;
                service.getVideoSessionManager().InviteVideo(userId, name, 15,needVoice);
            }
           // The list is emptied so the next backhaul starts from only the tapped user.
           service.getCheckedUserIds().clear();
        }
    }
    public boolean CutUserListFilter() {
        if (Config.getFilterType(this) == Constant.FilterType_Keyboard) {
            // The user list filter is cut only for show types 2 and 3. The method returns false
            // whenever no cut was attempted.
            if (PocService.ShowType == PocService.ShowBuddy || PocService.ShowType == PocService.ShowUser) {
                if (service != null) {
                    boolean result = service.CutUserFilter();
                    groupViewManager.UpdateUserListFilter();
                    return result;
                }
            }
        }
        return false;
    }
    public void checkShowUsersPosition(){
        if (mapViewManager != null) mapViewManager.checkShowUsersPosition();
    }

    public void toMyPosition(View view){
        if (!checkClickTime()) return;
        if (mapViewManager != null) mapViewManager.toMyPosition();
    }

    public void toMyCarPosition(View view){
        if (!checkClickTime()) return;
        carViewManager.toMyPosition();
    }

    public void showMessageView(){
        // When the main view is not showing and its page tabs are hidden, the sorted message view
        // is shown on its own instead.
        if (ContentView != mainViewManager.getView()&&mainViewManager.getPageTabVisibility()!= View.VISIBLE){
            setContentView(sortMessageViewManager.getView());
        }else {
            if (ContentView != mainViewManager.getView()){
                setContentView(mainViewManager.getView());
            }
            mainViewManager.setCurrentPage(2);
        }
        sortMessageViewManager.listViewRequestFocus();
        // The main activity is then brought forward so the message view is actually seen.
        AndroidUtil.startMainActivity(getApplicationContext(), getPackageName());
    }

	/**
	 * Runs 500 ms after the call on the activity's handler. It stops without sending when the
	 * selected video session's mode is 25, when the service lacks privilege 0x00004000, or when
	 * "UploadPhoto" is false (default true).
	 */
	public void handleTakePicture(String path) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				final File file = new File(path);
				Log.i("MainView", "getMode");
				if (service.getVideoSessionManager().getSelectVideoSession() != null && service.getVideoSessionManager().getSelectVideoSession().getMode() == 25) {
					return;
				}
				if (!service.hasPrivilege(0x00004000)) {
					return;
				}
				if (!AndroidUtil.loadSharedPreferences(MainView.this, "UploadPhoto", true)) {

					return;
				}
				MyMessage msg = new MyMessage();
				msg.setMyId(service.getId());
				msg.setTime(dateFormat.format(System.currentTimeMillis()));
				msg.setType(1);
				msg.setData(null);
				msg.setOtherId(1);
				msg.setOtherName(getString(R.string.MyUpload));
				msg.setContentType(3);
				msg.setUriString(path);
				msg.setState(1);
				msg.setSize(file.length());
				if (Build.MODEL.equals("S3711")) {
					getService().endTakePhoto();
				}
				Boolean addRemark = AndroidUtil.loadSharedPreferences(Self, Constant.AddRemark, false);
				final int AutoUploadFile = AndroidUtil.loadSharedPreferences(Self, "AutoUploadFile", Constant.getDefaultAutoUploadFile());
				// With AutoUploadFile 1 or 2 the photo goes through uploadFiles, which builds and
				// stores its own message. The msg built here is then not stored.
				if (AutoUploadFile == Constant.AutoUploadFile_Upload || AutoUploadFile == Constant.AutoUploadFile_UploadWhenWifi) {
					msg.setSize(1);
				}
				if (addRemark) {
					// The remark callbacks read this field when they fire, not the local msg. A
					// second picture taken before the first remark dialog closes replaces the
					// message the first callback will send.
					lastRemarkMsg = msg;
					service.getVideoSessionManager().showAddRemark(new AddPhotoRemarkCallback() {
						@Override
						public void getRemark(String editString) {
							lastRemarkMsg.setMessage(editString);
							if (AutoUploadFile == Constant.AutoUploadFile_Upload || AutoUploadFile == Constant.AutoUploadFile_UploadWhenWifi) {
								List<File> fileList = new ArrayList<>();
								fileList.add(file);
								uploadFiles(fileList, true, true);
							} else {
								addMessageAndSendFile(lastRemarkMsg, file);
							}
						}

						@Override
						public void cacelAddRemark() {
							if (AutoUploadFile == Constant.AutoUploadFile_Upload || AutoUploadFile == Constant.AutoUploadFile_UploadWhenWifi) {
								List<File> fileList = new ArrayList<>();
								fileList.add(file);
								uploadFiles(fileList, true, true);
							} else {
								addMessageAndSendFile(lastRemarkMsg, file);
							}
						}
					}, null);
				} else {
					if (AutoUploadFile == Constant.AutoUploadFile_Upload || AutoUploadFile == Constant.AutoUploadFile_UploadWhenWifi) {
						List<File> fileList = new ArrayList<>();
						fileList.add(file);
						uploadFiles(fileList, true, true);
					} else {
						addMessageAndSendFile(msg, file);
					}
				}

			}
		}, 500);
	}

	/**
	 * The row is stored first so its database id can be passed to SendPhotoUser. The list under
	 * tag (1, 0) is refreshed before the send starts.
	 */
	public void addMessageAndSendFile(final MyMessage msg, final File file) {
		long id = dataBaseManager.addMessage(msg);
		updateMessageByMessageTag(new MessageTag(1, 0), true);
		getService().SendPhotoUser(1, file, id, msg.getMessage());

	}

	public long addMessageAndGetSqlId(MyMessage msg) {
		return dataBaseManager.addMessage(msg);
	}

	/**
	 * Null and missing files are skipped without notice. Each remaining file gets its own row in
	 * state 6. When mediaScaner is false, the voice prompt and toast come once after the loop,
	 * even if no file was queued.
	 */
	public void uploadFiles(List<File> files, boolean mediaScaner, boolean autoUpload) {
		Log.i("MainView", "uploadFiles:files:" + files.size() + ",silent:" + mediaScaner);
		for (int i = 0; i < files.size(); i++) {
			File file = files.get(i);
			if (file != null && file.exists()) {
				final int Photo = 3;
				final int Audio = 2;
				final int Video = 4;
				final int File = 5;
				// Falls back to 5 when the path matches no image, audio or video type.
				int contentType = File;
				if (MediaFile.isImageFileType(file.getPath())) {
					contentType = Photo;
				} else if (MediaFile.isAudioFileType(file.getPath())) {
					contentType = Audio;
				} else if (MediaFile.isVideoFileType(file.getPath())) {
					contentType = Video;
				}
				long myId = service.getId();
				// No valid id from the service yet: fall back to the last saved one
				if (myId == 4294967295L || myId == 0) {
					myId = AndroidUtil.loadSharedPreferences(MainView.this, Constant.LastId, 0L);
				}
				MyMessage msg = new MyMessage();
				msg.setMyId(myId);
				msg.setTime(dateFormat.format(System.currentTimeMillis()));
				msg.setType(1);
				msg.setData(null);
				msg.setOtherId(1);
				msg.setOtherName(getString(R.string.MyUpload));
				msg.setContentType(contentType);
				msg.setUriString(file.getAbsolutePath());
				msg.setState(6);
				msg.setSize(file.length());
				if (autoUpload) {
					msg.setAutoUpload(1);
				}
				Log.i("MainView", "uploadFiles:MyMessage:" + msg.getMyId());
				// The row must exist before the transfer starts, because its id ties the transfer
				// back to this row.
				long id = dataBaseManager.addMessage(msg);
				updateMessageByMessageTag(new MessageTag(1, 0), true);
				if (autoUpload) {
					service.autoUploadFile(file, id, true);
				} else {
					service.getMessageManager().sendFile(file, id, mediaScaner);
				}
			}
		}

		if (!mediaScaner) {
			service.voice((getString(R.string.Start) + " " + getString(R.string.FileUpload)), false);
			AndroidUtil.showToast(this, getString(R.string.AlreadyAddedToTheUploadQueue));
		}
	}

	/**
	 * Does nothing unless the screen is on and unlocked.
	 */
	public void showSimpleLoginView() {
		final boolean isScreenOn = AndroidUtil.isScreenOn(this);
		final boolean isScreenLock = AndroidUtil.isScreenLocked(this);
		if (isScreenOn && !isScreenLock) {
			setContentView(simpleLoginViewManager.getView());
			AndroidUtil.startMainActivity(getApplicationContext(), this.getPackageName());
		}
	}

	public void resetLastVoiceItemName() {
		groupViewManager.resetLastVoiceItemName();
	}

	/**
	 * Casts the selected row's tag to Group, so this only works while the list shows groups.
	 * Choosing the active group gives a voice prompt instead of entering again.
	 */
	public void enterSelectedGroup() {
		if (groupViewManager.getListView().getSelectedView() == null) {
			service.voiceNoSelect(true);
			return;
		}
		Group group = (Group) groupViewManager.getListView().getSelectedView().getTag();
		if (group.getGroupId() == service.GetActiveGroupId()) {
			service.voiceAlreadyInTheGroup(true);
		} else {
			service.EnterGroup(group.getGroupId(), false);
		}
	}

	public void singleCall() {
		if (groupViewManager.getListView().getSelectedView() == null) {
			service.voiceNoSelect(true);
			return;
		}
		// Casts the selected row's tag to User, so this only works while the list shows users.
		User user = (User) groupViewManager.getListView().getSelectedView().getTag();
		service.setSelectedUserId(user.getId());
		service.singleCallSelectedUser();
	}

	/**
	 * Work is posted to the handler created with this activity, so view updates run on that
	 * handler's looper. On T706 devices a running recording is restarted with camera id 10, and
	 * the audio source is checked 5 s later.
	 */
	public void notifyUvcCameraConnect(final boolean connect) {
		Log.e("MainView", "notifyUvcCameraConnect:" + connect);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (currentStatus == Status_Online) {
					groupViewManager.updateVideoImageViewVisibility();
				}
				settingViewManager.setVideoSize();
				UpdatePrivilege();
				if (Config.isT706Device()) {
					if (service.getVideoRecoderManager().isHasStartVideoRecord()) {
						Log.e("MainView", "notifyCameraConnect restartVideo");
						service.getVideoRecoderManager().setCurrentCameraId(10);
						Log.i("MainView", "convertCamera:restartVideoRecord");
						service.getVideoRecoderManager().restartVideoRecord();
					}
					service.getVideoSessionManager().updateVideoView();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							AudioRecordManager.getInstance(service).checkAudioSource();

						}
					}, 5000);
				}
			}
		});
	}


	public void hideSoftInputFromWindow() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				AndroidUtil.hideSoftInputFromWindow(MainView.this, getWindow().getDecorView().getWindowToken());
			}
		});
	}

	public void hideSoftInputFromWindow(final IBinder windowToken) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				AndroidUtil.hideSoftInputFromWindow(MainView.this, windowToken);
			}
		});
	}

	/**
	 * The keep-screen-on flag is cleared only when no tag is left. ArrayList.remove drops one
	 * occurrence, so a tag added twice needs two cancels.
	 */
	public void cancelKeepScreenOn(String tag) {
		screenOnFlagArrayList.remove(tag);
		Log.el("cancelKeepScreenOn", screenOnFlagArrayList);
		if (screenOnFlagArrayList.size() == 0) {
			Log.e("MainView", "cancelKeepScreenOn:clearFlags");
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	public void updateBillExpireTime(String billExpireTime) {
		settingViewManager.updateBillExpireTime(billExpireTime);
	}

	public void onLocaleChanged() {
		settingViewManager.updateTTSEngineVisibility();
		final String lang = AndroidUtil.getLocale(this).toString();
		// Only short locale strings go into the JavaScript call. "en_US" (5 characters) passes,
		// while a tagged form such as "zh_CN_#Hans" is not sent.
		if (lang.length() <= 5) {
			workflowViewManager.loadUrl(("javascript:notifyLanguageUpdate('" + lang + "')"));
		}
	}

	public void OnSimpleSettingClick(View v) {
		AndroidUtil.performChildClick(v);
	}

	public void notifyBluetoothSppConnecting(String bluetoothName) {
		settingViewManager.notifyBluetoothSppConnecting(bluetoothName);
	}

	public void notifyBluetoothSppConnected(String bluetoothName) {
		settingViewManager.notifyBluetoothSppConnected(bluetoothName);
	}

	public void notifyBluetoothSppDisConnected() {
		settingViewManager.notifyBluetoothSppDisConnected();
	}

	public void onBluetoothConnected() {
		settingViewManager.onBluetoothConnected();
	}

	/**
	 * ContentView is compared by reference with each manager's view. Only the view currently set
	 * counts as showing.
	 */
	public boolean isShowingMap() {
		if (Config.isTDPTTVersion() && tdPTTViewManager != null && ContentView == tdPTTViewManager.getMainView()) {
			if (tdPTTViewManager.getCurrentItem() == TDPTTViewManager.Page_Map) {
				return true;
			}
		}
		if (mapViewManager != null && ContentView == mapViewManager.getView()) {
			return true;
		}
		if (mainViewManager != null && ContentView == mainViewManager.getView()) {
			if (mainViewManager.isShowingMap()) return true;
		}
		return false;

	}

	public boolean isShowingWorkflow() {
		if (workflowViewManager != null && ContentView == workflowViewManager.getView()) {
			return true;
		}
		return false;

	}

	public boolean isShowingSortMessageView() {
		if (sortMessageViewManager != null && ContentView == sortMessageViewManager.getView()) {
			return true;
		}
		if (mainViewManager != null && ContentView == mainViewManager.getView()) {
			if (mainViewManager.isShowingMessage()) return true;
		}
		return false;
	}

	public boolean isShowingMessageView() {
		return isShowingSortMessageView() || isShowingDetailMessageView();
	}

	/**
	 * With VersionType 84 the global account always overwrites the stored one, even when empty.
	 * The global password overwrites only when non-empty. Other versions fill in from global
	 * values only when the stored account or password is empty. The dealer password file is
	 * written only when it is empty locally.
	 */
	private void loadGlobalValue() {
		String account = AndroidUtil.loadSharedPreferences(this, "Account", null);
		String password = AndroidUtil.loadSharedPreferences(this, "Password", null);
		String dealerPassword = CommonUtil.readFileContent(Config.getLocalDealearPasswordFilePath(this));
		String global_account = AndroidUtil.getGlobalValue(this, "zzd_account");
		String global_password = AndroidUtil.getGlobalValue(this, "zzd_password");
		String global_dealerPassword = AndroidUtil.getGlobalValue(this, "zzd_dealerPassword");
		Log.i("MainView", "global_account:" + global_account);
		Log.i("MainView", "global_password:" + (TextUtils.isEmpty(global_password) ? "" : "***"));
		Log.i("MainView", "global_dealerPassword:" + (TextUtils.isEmpty(global_dealerPassword) ? "" : "***"));
		if (Config.VersionType == Config.VERSION_nanfeng) {
			AndroidUtil.saveSharedPreferences(MainView.this, "Account", global_account);
			if (!TextUtils.isEmpty(global_password)) {
				// A 40-character value is taken as an already hashed SHA-1 password
				if (Config.EnableEncryptionPassword() && global_password.length() != 40) {
					global_password = AndroidUtil.getSha1(global_password);
					AndroidUtil.saveSharedPreferences(MainView.this, "Password", global_password);
				} else {
					AndroidUtil.saveSharedPreferences(MainView.this, "Password", global_password);
				}
			}
		} else {
			// If just one of account or password is missing, a non-empty global account still
			// replaces a stored account.
			if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
				if (! TextUtils.isEmpty(global_account)  ) {
					AndroidUtil.saveSharedPreferences(MainView.this, "Account", global_account);
				}
				if (!TextUtils.isEmpty(global_password)) {
					if (Config.EnableEncryptionPassword() && global_password.length() != 40) {
						global_password = AndroidUtil.getSha1(global_password);
						AndroidUtil.saveSharedPreferences(MainView.this, "Password", global_password);
					} else {
						AndroidUtil.saveSharedPreferences(MainView.this, "Password", global_password);
					}
				}
			}
			if (TextUtils.isEmpty(dealerPassword) && !TextUtils.isEmpty(global_dealerPassword)) {
				CommonUtil.writeFileContent(Config.getLocalDealearPasswordFilePath( this),global_dealerPassword);
			}
		}
	}


	public void doOnShowGroup() {
		groupViewManager.listViewRequestFocus();
		if (mapViewManager != null) {
			mapViewManager.pauseMap();
		}
		carViewManager.pauseMap("doOnShowGroup");
		if(Config.SupportCar){
			resetUnreadMessageCount();
		}
	}

	public void doOnShowMap() {
		if (mapViewManager != null) {
			mapViewManager.setMap();
			mapViewManager.firstSetCenter();
			Log.i("MainView", "groupcount:" + firstEnter + ":" + service.getGroupUserCount(service.getActiveGroupIdx()));
			mapViewManager.showUsersPosition();
			mapViewManager.showFence();
			mapViewManager.updateShowPatrolPoint();
			carViewManager.pauseMap("doOnShowMap");
			// Posted so the resume runs after the current work. isShowingMap is checked again
			// because the visible view may have changed by then.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (isShowingMap()) {
						mapViewManager.resumeMap();
					}
				}
			});

		}
	}

	public void doOnShowMessage() {
		sortMessageViewManager.updateListView();
		sortMessageViewManager.listViewRequestFocus();
		carViewManager.pauseMap("doOnShowMessage");
		if (mapViewManager != null) {
			mapViewManager.pauseMap();
		}
		resetUnreadMessageCount();
	}


	public void doOnShowSetting() {
		if (mapViewManager != null) {
			mapViewManager.pauseMap();
		}
		carViewManager.pauseMap("doOnShowSetting");
		settingViewManager.doOnShowSetting();
	}

	public void doOnShowCar() {
		Log.i("MainView", "doOnShowCar");
		if (mapViewManager != null) {
			mapViewManager.pauseMap();
		}
		carViewManager.doOnShowCar();
		// Same deferral as in doOnShowMap, but resuming the car map.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (isShowingMap()) {
					carViewManager.resumeMap();
				}
			}
		});
	}

	public void doOnShowWorkflow() {
		Log.i("MainView", "doOnShowWorkflow");
		if (mapViewManager != null) {
			mapViewManager.pauseMap();
		}
		workflowViewManager.doOnShowWorkflow();
	}

	public void updateSpecialViewContent(final String content) {
		if (Config.isTE390Device()) {
			TE390Manager.getInstance(service).updateContentView(content);
		}
		if (Config.isSpecialScreen()) {
			specialViewManager.updateContentView(content);
		}
	}

	public void updateSpecialViewStatusBar() {
		if (Config.isSpecialScreen()) {
			specialViewManager.updateStatusBarView();
		}
	}

	public void openAppList(View view) {
		appListManager.showView();
	}
	


	/**
	 * "PromptedUser" holds ids joined by commas, e.g. "12,34" pre-checks the users with ids 12 and
	 * 34. Entries that do not parse, including the single "" from an unset value, are ignored.
	 */
	public void setPromptedUser(View view) {
		service.updateAllUserItemlList();
		// The dialog works on a snapshot taken here. Saved ids of users not in AllUserList at this
		// moment are dropped on OK.
		final int size = PocService.AllUserList.size();
		final String[] names = new String[size];
		final long[] ids = new long[size];
		final boolean[] selects = new boolean[size];
		String selectedIds = AndroidUtil.loadSharedPreferences(this, "PromptedUser", "");
		String[] split = selectedIds.split(",");
		Log.e("setPromptedUser", "selectedIds:" + selectedIds);
		for (int i = 0; i < size; i++) {
			names[i] = PocService.AllUserList.get(i).getName();
			ids[i] = PocService.AllUserList.get(i).getId();
			for (int j = 0; j < split.length; j++) {
				try {
					long id = Long.parseLong(split[j]);
					if (id == PocService.AllUserList.get(i).getId()) {
						selects[i] = true;
					}
				} catch (Exception e) {

				}
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.PleaseSelectUser));
		builder.setMultiChoiceItems(names, selects, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				selects[which] = isChecked;
			}
		});
		builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Joins checked ids with commas and no trailing separator. Nothing checked saves
				// "".
				StringBuilder stringBuilder = new StringBuilder();
				int selectCount = 0;
				for (int i = 0; i < names.length; i++) {
					if (selects[i]) {
						if (selectCount > 0) {
							stringBuilder.append(",");
						}
						stringBuilder.append(ids[i]);
						selectCount++;
					}
				}
				AndroidUtil.saveSharedPreferences(MainView.this, "PromptedUser", stringBuilder.toString());
				Log.e("setPromptedUser", stringBuilder.toString());
			}
		});
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.create().show();
	}

	/**
	 * Does nothing without a service. The SOS, speaker group and hang-up views appear only when
	 * currentStatus is 2. The microphone view also needs the app in the background, except with
	 * VersionType 104.
	 */
	public void showFloatView() {
		if (service != null) {
			if (currentStatus == Status_Online) {
				if (!MyActivityLifecycleCallbacks.getInstance().isForground() || Config.VersionType == Config.VERSION_watch) {
					service.showMicrophone();
				}
				service.getFloatWindowManager().showSOSView();
				service.getFloatWindowManager().showEnterSpeakerGroupView();
				service.getFloatWindowManager().showHangUpGroupViewView();
				if (Config.VersionType == Config.VERSION_JTKD) {
					service.showJTKDAlamrView();
				}
			}
			service.showSoundModeView();
			service.showNetworkSpeedView();
		}
	}

	/**
	 * The item's own detail manager is used only when it exists and isMultiPTTShowMessage is true.
	 * Otherwise the activity's manager handles the click.
	 */
	public void clickDetailTextMessage(View view) {
		final ListViewItem listViewItem = (ListViewItem) view.getTag();
		if (listViewItem.detailMessageViewManager != null && isMultiPTTShowMessage()) {
			listViewItem.detailMessageViewManager.clickDetailTextMessage(listViewItem);
		} else {
			detailMessageViewManager.clickDetailTextMessage(listViewItem);
		}

	}


	public void onBluetoothBatteryChange(int battery) {
		settingViewManager.onBluetoothBatteryChange(battery);
	}

	/**
	 * Posted to the handler so both managers are updated on its looper. The watch position view
	 * gets the fix only with VersionType 437.
	 */
	public void notifyRealSetGps(final float iLastLng,final float iLastLat) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				settingViewManager.notifyRealSetGps(iLastLng,iLastLat);
				if(Config.VersionType==Config.VERSION_watch_position){
					watchPositionViewManager.notifyRealSetGps(iLastLng,iLastLat);
				}
			}
		});
	}
	public void editDealearPassword(View view){
		// Ignores the click when checkClickTime returns false.
		if(!checkClickTime()){
			return;
		}
		loginViewManager.editDealearPassword();
	}

    /**
     * Pinning gives the user one more than the stored maximum, so the latest pinned user ranks
     * highest. Example: max 3, the user gets 4 and max becomes 4. A missing or non-Long tag is
     * caught and logged, and the popups are still dismissed in finally.
     */
    public void stickyUserOnTop(View v) {
        try {
            long userId = (Long) v.getTag();
            Log.e("stickyUserOnTop", "userId:" + userId);
            int MaxUserTopIndex = AndroidUtil.loadSharedPreferences(this, Constant.MaxUserTopIndex, 0);
            MaxUserTopIndex++;
            Log.e("stickyOnTop", "MaxUserTopIndex:" + MaxUserTopIndex);
            AndroidUtil.saveSharedPreferences(this, Constant.MaxUserTopIndex, MaxUserTopIndex);
            AndroidUtil.saveSharedPreferences(this, Constant.UserTopIndex + "-" + userId, MaxUserTopIndex);
            service.realUpdateUserList();
            service.updateGroupAndUserList();
        } catch (Exception e) {
            Log.i("MainView", "stickyUserOnTop:" + e.getMessage());
        } finally {
            groupViewManager.dismissPopupWindow();
            if (this.tdPTTViewManager != null) {
                tdPTTViewManager.dismissPopupWindow();
            }
        }
    }

    /**
     * Writing 0 unpins the user. The shared maximum is not lowered, so later pins keep climbing
     * above every earlier index.
     */
    public void removeUserFromTop(View v) {
        try {
            long userId = (Long) v.getTag();
            Log.e("removeFromTop", "userId:" + userId);
            AndroidUtil.saveSharedPreferences(this, Constant.UserTopIndex + "-" + userId, 0);
            service.realUpdateUserList();
            service.updateGroupAndUserList();
        } catch (Exception e) {
            Log.i("MainView", "stickyUserOnTop:" + e.getMessage());
        } finally {
            groupViewManager.dismissPopupWindow();
            if (this.tdPTTViewManager != null) {
                tdPTTViewManager.dismissPopupWindow();
            }
        }
    }

    /**
     * Same ranking as for users but with literal group keys. The tag must be a Long group id;
     * nothing here catches a bad tag, so the popups would stay open.
     */
    public void stickyOnTop(View v) {
        long groupId = (Long) v.getTag();
        Log.e("stickyOnTop", "groupId:" + groupId);
        int MaxIndex = AndroidUtil.loadSharedPreferences(this, "MaxGroupTopIndex", 0);
        MaxIndex++;
        Log.e("stickyOnTop", "MaxGroupTopIndex:" + MaxIndex);
        AndroidUtil.saveSharedPreferences(this, "MaxGroupTopIndex", MaxIndex);
        AndroidUtil.saveSharedPreferences(this, "GroupTopIndex-" + groupId, MaxIndex);
        service.updateGroupList();
        service.updateGroupAndUserList();
        groupViewManager.dismissPopupWindow();
        if (this.tdPTTViewManager != null) {
            tdPTTViewManager.dismissPopupWindow();
        }
    }

    public void removeFromTop(View v) {
        long groupId = (Long) v.getTag();
        Log.e("removeFromTop", "groupId:" + groupId);
        AndroidUtil.saveSharedPreferences(this, "GroupTopIndex-" + groupId, 0);
        service.updateGroupList();
        service.updateGroupAndUserList();
        groupViewManager.dismissPopupWindow();
        if (this.tdPTTViewManager != null) {
            tdPTTViewManager.dismissPopupWindow();
        }
    }

    /**
     * Without login the user gets both a toast and a spoken notice, and the map is not opened.
     */
    public void openMap(View v) {
        if (currentStatus != Status_Online) {
            AndroidUtil.showToast(this, getString(R.string.nowIsNotLogged));
            voiceBroadcast(getString(R.string.nowIsNotLogged), true);
            return;
        }
        if (mapViewManager != null)
            setContentView(mapViewManager.getView());
    }

    public void openFileUpload(View v) {
        myFileManager.showView(true, 0, 15, true, true);
    }

    /**
     * The tapped user is added once to the shared checked set, and every checked id is invited.
     * Only the last invite gets end = true. The selection is cleared afterwards, so a null tag
     * leaves any existing selection in place.
     */
    public void videoCall(View v) {
        if (v.getTag() != null) {
            long userId = (Long) v.getTag();
            if (!service.getCheckedUserIds().contains(userId)) {
                service.getCheckedUserIds().add(userId);
            }
            for (int i = 0; i < service.getCheckedUserIds().size(); i++) {
                long VideoCallId = service.getCheckedUserIds().get(i);
                String otherTag = service.getUserName(VideoCallId);
                boolean end = i == service.getCheckedUserIds().size() - 1;
                service.getVideoSessionManager().InviteVideo(VideoCallId, otherTag, 13, end);
            }
            service.getCheckedUserIds().clear();
        }
    }

    /**
     * Same flow as the View variant, for callers that already hold the target id.
     */
    public void videoCall(long targetId) {
        if (!service.getCheckedUserIds().contains(targetId)) {
            service.getCheckedUserIds().add(targetId);
        }
        for (int i = 0; i < service.getCheckedUserIds().size(); i++) {
            long VideoCallId = service.getCheckedUserIds().get(i);
            String otherTag = service.getUserName(VideoCallId);
            boolean end = i == service.getCheckedUserIds().size() - 1;
            service.getVideoSessionManager().InviteVideo(VideoCallId, otherTag, 13, end);
        }
        service.getCheckedUserIds().clear();
    }

    public void videoMonitor(View v) {
        if (v.getTag() != null) {
            long userId = (Long) v.getTag();
            if (!service.getCheckedUserIds().contains(userId)) {
                service.getCheckedUserIds().add(userId);
            }
            for (int i = 0; i < service.getCheckedUserIds().size(); i++) {
                long VideoCallId = service.getCheckedUserIds().get(i);
                String otherTag = service.getUserName(VideoCallId);
                boolean end = i == service.getCheckedUserIds().size() - 1;
                service.getVideoSessionManager().InviteVideo(VideoCallId, otherTag, 12, end);
            }
            service.getCheckedUserIds().clear();
        }
    }

    /**
     * The flag is added only while the keyguard is restricting input; isShowWhenLocked records
     * that it was set.
     */
    public void setShowWhenLocked() {
        KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        boolean flag = mKeyguardManager.inKeyguardRestrictedInputMode();
        if (flag) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            isShowWhenLocked = true;
        }
    }

    /**
     * A repeated flag is not added twice, but the screen is woken and the window flag is set on
     * every call.
     */
    public void keepScreenOn(String flag) {
        if (!screenOnFlagArrayList.contains(flag)) {
            screenOnFlagArrayList.add(flag);
            Log.el("keepScreenOn", screenOnFlagArrayList);
        }
        AndroidUtil.ScreenOn(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Log.e("MainView", "keepScreenOn:addFlags:" + flag);
    }

    public void handlePushCard(String id, int type) {
        patrol2Manager.handlePushCard(id, type);
    }

    public boolean isPause() {
        return isPause;
    }

    /**
     * Acts only when a SeekBar has focus; false lets the caller handle the key another way.
     * SeekBar clamps the sum to its range. Example: progress 5 with i = -1 gives 4.
     */
    public boolean setSeekBarProgress(int i) {
        View view = getCurrentFocus();
        if (view != null && view instanceof SeekBar) {
            SeekBar seekBar = ((SeekBar) view);
            seekBar.setProgress(seekBar.getProgress() + i);
            return true;
        } else {
            return false;
        }
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    public void NotifyPointInfo(String data) {
        patrol2Manager.NotifyPointInfo(data);
    }


    public void openMessageList(View v) {
        setContentView(getSortMessageManager().getView());
        if (Config.SupportCar)
            groupViewManager.setMessageNumberImageViewVisibility(View.GONE);
        groupViewManager.dismissPopupWindow();
    }

    /**
     * Cards the patrol manager does not accept for this device type are dropped silently.
     */
    public void pushCard(String cardId, int deviceType) {
        if (!patrol2Manager.canPushCard(deviceType)) {
            return;
        }
        patrol2Manager.pushCard(cardId, deviceType);
    }

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    /**
     * The second to fourth detail managers are touched only for version type 551.
     */
    public void dismissFullScreenPicture(View v) {
        detailMessageViewManager.dismissFullScreenPicture();
        if (Config.IsVersionType(Config.Version_3DPTT_BigScreen)) {
            detailMessageViewManager2.dismissFullScreenPicture();
            detailMessageViewManager3.dismissFullScreenPicture();
            detailMessageViewManager4.dismissFullScreenPicture();
        }
    }

    /**
     * Both managers share one try, so a failure in the login manager also skips the simple
     * settings update.
     */
    public void setArea(int area) {
        try {
            loginViewManager.setArea(area);
            simpleSettingViewManager.setArea(area);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public void setIP(String ip) {
        loginViewManager.setIP(ip);
    }

    public int getCurrentStatus() {
        return currentStatus;
    }


    public View getContentView() {
        return ContentView;
    }

    public View getMainViewPager() {
        return mainViewManager.getViewPager();
    }

    public void setNeedInterceptUniproBackKey(boolean need) {
        needInterceptUniproBackKey = need;
    }

    public boolean hasUpDownKey() {
        return hasUpDownKey;
    }

    public GroupViewManager getGroupViewManager() {
        return groupViewManager;
    }

    public SimpleSettingViewManager getSimpleSettingViewManager() {
        return simpleSettingViewManager;
    }

    public MyBluetoothBLEManager getBluetoothEngine() {
        return myBluetoothEngine;
    }

    public AppPasswordManager getAppPasswordManager() {
        return appPasswordManager;
    }


    public void updateSettingChecked() {
        settingViewManager.updateSettingChecked();
        simpleSettingViewManager.updateSettingChecked();
    }

    public MySeekBarChangeListener getSeekBarChangeListener() {
        return mySeekBarChangeListener;
    }

    /**
     * An orientation of NOSENSOR or -1 (unspecified) is reset first. Writing the system rotation
     * setting needs settings-write permission, so a failure is only logged. With the preference
     * off, rotation is turned off only when flag is true.
     */
    public void updateAutomaticRotation(boolean flag) {
        int requestedOrientation = getRequestedOrientation();
        Log.i("MainView", "requestedOrientation:" + requestedOrientation);
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_NOSENSOR || requestedOrientation == -1) {
            AndroidUtil.resetOrientation(MainView.this);
        }
        if (AndroidUtil.loadSharedPreferences(this, Constant.AutomaticRotation, Constant.getDefaultAutomaticRotation())) {
            try {
                Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
            } catch (Exception err) {
                Log.i("MainView", "Exception:" + requestedOrientation);
            }
        } else {
            if (flag) {
                try {
                    Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                } catch (Exception err) {
                    Log.i("MainView", "Exception:" + requestedOrientation);
                }
            }
        }
    }

    public MyCompondButtonCheckedChangeListener getCompondButtonCheckedChangeListener() {
        return myCompondButtonCheckedChangeListener;
    }

    public MyAdapterViewSelectedListener getAdapterViewSelectedListener() {
        return myAdapterViewSelectedListener;
    }

    public DetailMessageViewManager getDetailMessageManager() {
        return detailMessageViewManager;
    }

    public DetailMessageViewManager getDetailMessageManager2() {
        return detailMessageViewManager2;
    }

    public DetailMessageViewManager getDetailMessageManager3() {
        return detailMessageViewManager3;
    }

    public DetailMessageViewManager getDetailMessageManager4() {
        return detailMessageViewManager4;
    }

    public SortMessageViewManager getSortMessageManager() {
        return sortMessageViewManager;
    }

    public AppListManager getAppListManager() {
        return appListManager;
    }

    public MapViewManager getMapManager() {
        return mapViewManager;
    }

    public SettingViewManager getSettingManager() {
        return settingViewManager;
    }

    public MyFileManager getFileManager() {
        return myFileManager;
    }

    public SimpleLoginViewManager getSimpleLoignViewManager() {
        return simpleLoginViewManager;
    }


    public MainViewManager getMainViewManager() {
        return mainViewManager;
    }

    public WelcomeViewManager getWelcomeViewManager() {
        return welcomeViewManager;
    }

    /**
     * Ignored when checkClickTime rejects the click. With several message panes the view's tag
     * names the owning manager, and a tag matching none does nothing.
     */
    public void OnMessageMoreFunctions(View view) {
        Log.i("MainView", "OnMessage:" + view + ":" + detailMessageViewManager2);
        if (!checkClickTime())
            return;
        if (isMultiPTTShowMessage()) {
            if (view.getTag() == detailMessageViewManager)
                detailMessageViewManager.OnMessageMoreFunctions();
            else if (view.getTag() == detailMessageViewManager2)
                detailMessageViewManager2.OnMessageMoreFunctions();
            else if (view.getTag() == detailMessageViewManager3)
                detailMessageViewManager3.OnMessageMoreFunctions();
            else if (view.getTag() == detailMessageViewManager4)
                detailMessageViewManager4.OnMessageMoreFunctions();
        } else
            detailMessageViewManager.OnMessageMoreFunctions();
    }

    public void sendFiles(List<File> list) {
        for (File file : list) {
            sendFile(file);
        }
    }

    /**
     * Same dispatch and click throttle as OnMessageMoreFunctions.
     */
    public void OnMessageCloseFunctions(View view) {
        if (!checkClickTime())
            return;
        if (isMultiPTTShowMessage()) {
            if (view.getTag() == detailMessageViewManager)
                detailMessageViewManager.OnMessageCloseFunctions();
            else if (view.getTag() == detailMessageViewManager2)
                detailMessageViewManager2.OnMessageCloseFunctions();
            else if (view.getTag() == detailMessageViewManager3)
                detailMessageViewManager3.OnMessageCloseFunctions();
            else if (view.getTag() == detailMessageViewManager4)
                detailMessageViewManager4.OnMessageCloseFunctions();
        } else
            detailMessageViewManager.OnMessageCloseFunctions();
    }

    public void selectBegin(View view) {
        if (mapViewManager != null) {
            mapViewManager.selectBegin();
        }
    }

    public void selectEnd(View view) {
        if (mapViewManager != null) {
            mapViewManager.selectEnd();
        }
    }

    public void OnExit(View view) {
        buttonTone();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (!isSmallScreen())
            builder.setTitle(getString(R.string.exit));
        builder.setMessage(getString(R.string.sureOper));
        builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));
        int resourceId = R.string.logout;
        // Any status other than logged in labels the button as cancelling the login instead of
        // logging out.
        if (currentStatus != Status_Online) {
            resourceId = R.string.CancelLogin;
        }
        if (Config.VersionType != Config.Version_unipro_normal_custom1 && Config.VersionType != Config.Version_normal_custom1 && Config.VersionType != Config.VERSION_MACM)
            builder.setNegativeButton(resourceId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    logout(null);
                }
            });
        if (!isSmallScreen())
            builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        if (!AndroidUtil.IsHome(this) && Config.VersionType != Config.VERSION_Normal_CanNotExit)
            builder.setNeutralButton(R.string.exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    closeApplication(null);
                }
            });
        if (Config.isTDPTTVersion()) {
            if (tdPTTViewManager != null)
                tdPTTViewManager.closeLeftDrawer();
        }
        // The window is styled before show(). Button and text sizing come after it, because an
        // AlertDialog creates its buttons and message views only once shown.
        AlertDialog ad = builder.create();
        AndroidUtil.setAlertDialogWindow(ad);
        ad.show();
        AndroidUtil.setAlertDialogButton(ad);
        AndroidUtil.setAlertDialogTextSize(ad);
    }

    //获取巡检模块
    public Patrol2Manager getPatrolManager() {
        return patrol2Manager;
    }

    public LoginViewManager getLoginManager() {
        return loginViewManager;
    }

    //先尝试系统休眠，设备管理员已激活时再锁屏
    public void onScreenOff() {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        ComponentName adminComponent = new ComponentName(this, DeviceAdminReceiver.class);
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        PowerManager sleepPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
        try {
            sleepPowerManager.getClass().getMethod("goToSleep", long.class)
                    .invoke(sleepPowerManager, SystemClock.uptimeMillis());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        Log.i("MainView", "onScreenOff:" + devicePolicyManager.isAdminActive(adminComponent));
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            devicePolicyManager.lockNow();
        }
    }

    public void toAppSetting(View view) {
        AndroidUtil.openAppSettingActivity(this);
    }

    /**
     * False when no patrol manager exists, so callers need no null check.
     */
    public boolean isShowingPatrolView() {
        return patrol2Manager != null && ContentView == patrol2Manager.getView();
    }

    /**
     * In the TD layout the back step always shows the main view and leaves contentViewList
     * untouched. Otherwise the top entry is popped only while more than one remains, so the first
     * view is never removed and a single-entry list does nothing.
     */
    public void removeTopContentView() {
        //TD版本直接回到主页面
        if (Config.isTDPTTVersion() && tdPTTViewManager != null) {
            setContentView(tdPTTViewManager.getMainView());
            return;
        }
        if (contentViewList.size() > 1) {
            contentViewList.remove(contentViewList.size() - 1);
            for (int i = 0; i < contentViewList.size(); i++) {
                Log.i("MainView", "removeTopContentView:contentViewList:" + i + ":" + contentViewList.get(i));
            }
            View contentView = contentViewList.get(contentViewList.size() - 1);
            // Runs after the pop, so it reads the focus target of the view about to be shown, not
            // the one just removed.
            refreshFocus();
            setContentView(contentView);
            Log.i("MainView", "removeTopContentView");
        }

    }


    /**
     * tag1 on a history view holds the view that should get focus. Focus is requested after
     * layout, because the target is not laid out yet right after setContentView.
     */
    public void refreshFocus() {
        if (contentViewList.size() > 0) {
            View lastView = contentViewList.get(contentViewList.size() - 1);
            Object tag1 = lastView.getTag(R.id.tag1);
            Log.i("MainView", "LastView getTag:" + tag1);
            if (tag1 != null) {
                AndroidUtil.requestFocusAfterLayout((View) tag1);
            }
        }
    }

	/**
	 * Variant used when the pick result carries an Intent. In the multi-PTT view, the "view" extra
	 * picks which of the four conversation panes gets the file.
	 */
	public void sendFile(File file,Intent data) {
		if (isShowingDetailMessageView()) {//显示一对一会话界面
			if (MediaFile.isImageFileType(file.getAbsolutePath())) {
				service.compressAndSendPicture(file, detailMessageViewManager.getMessageTag().getId(), detailMessageViewManager.getMessageTag().getType(), true, "");
			} else {
				service.sendFile(file, detailMessageViewManager.getMessageTag().getId(), detailMessageViewManager.getMessageTag().getType(), true, file.getPath());
			}
		} else if(isMultiPTTShowMessage()){
			//显示多方通话界面
			DetailMessageViewManager detailMessageViewManager=this.detailMessageViewManager;
			// data must be non-null on this path. A missing extra defaults to 1, and any value
			// other than 2, 3 or 4 falls back to the first pane.
			int view=data.getIntExtra("view", 1);
			if(view==2){
				detailMessageViewManager=detailMessageViewManager2;
			}else if(view==3){
				detailMessageViewManager=detailMessageViewManager3;
			}else if(view==4){
				detailMessageViewManager=detailMessageViewManager4;
			}

			if (MediaFile.isImageFileType(file.getAbsolutePath())) {
				service.compressAndSendPicture(file, detailMessageViewManager.getMessageTag().getId(), detailMessageViewManager.getMessageTag().getType(), true, "");
			} else {
				service.sendFile(file, detailMessageViewManager.getMessageTag().getId(), detailMessageViewManager.getMessageTag().getType(), true, file.getPath());
			}

		}
	}

	/**
	 * Without an Intent, only the one-to-one conversation and the patrol view are handled. In any
	 * other view the file is ignored.
	 */
	public void sendFile(File file) {
		if (isShowingDetailMessageView()) {//显示一对一会话界面
			if (MediaFile.isImageFileType(file.getAbsolutePath())) {
				service.compressAndSendPicture(file, detailMessageViewManager.getMessageTag().getId(), detailMessageViewManager.getMessageTag().getType(), true, "");
			} else {
				service.sendFile(file, detailMessageViewManager.getMessageTag().getId(), detailMessageViewManager.getMessageTag().getType(), true, file.getPath());
			}
		}else if(isShowingPatrolView()){

			// Patrol attachment kinds are 3 for image, 4 for audio and 5 for video. The same codes
			// are used by the recording callbacks below. A file of any other type is dropped
			// without notice.
			if(Config.IsVersionType(Config.VERSION_T570)){
				if (MediaFile.isImageFileType(file.getAbsolutePath())) {
					getPatrolManager().addPatrolUpload(3,file.getPath());
				} else if(MediaFile.isAudioFileType(file.getAbsolutePath())){
					getPatrolManager().addPatrolUpload(4,file.getPath());
				}else if(MediaFile.isVideoFileType(file.getAbsolutePath())){
					getPatrolManager().addPatrolUpload(5,file.getPath());
				}
			}

		}
	}

	public void videoChat(View view) {
		// Button entry point; always invites with mode 10.
		videoChat(10);
	}
	public void videoChat(int mode) {
		// 0 is the stored default and means no video chat object has been configured.
		long VideoChatObject = AndroidUtil.loadSharedPreferences(this, "VideoChatObject", 0L);
		Log.i("videoChat", "VideoChatObject:"+VideoChatObject);
		if (VideoChatObject > 0) {
			User user = service.getUser(VideoChatObject);
			if (user != null) {
				// Status 1 is treated as offline, so the invite is only sent for any other status.
				if (user.getStatus() != 1) {
					service.getVideoSessionManager().InviteVideo(VideoChatObject, user.getName(),mode,true);
				} else {
					service.ShowToast(getString(R.string.TheOtherPartyNotOnline));
					service.voice(getString(R.string.TheOtherPartyNotOnline));
				}
			} else {
				service.ShowToast(getString(R.string.NoValidObjectSet));
				service.voice(getString(R.string.NoValidObjectSet));
			}
		} else {
			service.ShowToast(getString(R.string.NoValidObjectSet));
			service.voice(getString(R.string.NoValidObjectSet));
		}
	}
	public void InviteOrEndVideo(View view){
		// Acts as a toggle. With no two-way session it starts one; otherwise it ends the first
		// one.
		if(service.getVideoSessionManager().getBidirectionalVideoSessionCount()==0){
			// A null argument can only bind to videoChat(View), because an int cannot be null, so
			// this invites with mode 10.
			videoChat(null);
		}else{
			service.getVideoSessionManager().endFirstBidirectionalVideoSession();
		}
	}

	public FangzoushiViewManager getFangzoushiViewManager() {
		return fangzoushiViewManager;
	}
	public void showCheckIn() {
		settingViewManager.showCheckIn();
	}

	private boolean isSoftShowing() {
		//获取当前屏幕的大小
		int screenHeight = getWindow().getDecorView().getHeight();
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// Difference between the decor height and the bottom of the visible frame. For example,
		// 1920 - 1200 = 720, which counts as showing; only an exact 0 counts as hidden.
		int heightDiff = screenHeight - rect.bottom;//软键盘高度
		Log.i("MainView", "isSoftShowing:bottomHeight"+heightDiff);
		return heightDiff != 0;
	}
	/**
	 * One-shot: the target is cleared after use, so a second result is ignored until a new
	 * EditText is registered.
	 */
	public void setEditText(String result){
		if(activeEditText!=null){
			activeEditText.setText(result);
			activeEditText=null;
		}
	}

	public void BackToMainMenu(View view){
		Log.i("MainView", "BackToMainMenu");
		Intent intent = new Intent(Intent.ACTION_MAIN,null);
		intent.addCategory(Intent.CATEGORY_HOME+".SPRDMAINMENU");
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public boolean needShowMap() {
		// The forcing rules are checked first, so they win over every exclusion below.
		if (Config.SupportCar || Config.isTDPTTVersion()) {
			return true;
		}
		if(Build.BOARD.equals("DJ016")){
			return true;
		}			
		if (Constant.isSTDevice() || Config.IsVersionType(Config.VERSION_YAESU) || Config.isSOLIDNETTe320()) {
			return false;
		}
		if (Config.isNoScreenDevice() || Config.VersionType == Config.VERSION_toooair_nomap || Config.VersionType == Config.VERSION_izafe || Config.VersionType == Config.VERSION_diga_nomap || Config.IsVersionType(Config.Version_T100) || Build.MODEL.equals("T100")) {
			return false;
		}

		// Privileges are consulted only for devices that passed all the exclusions above.
		boolean boolean_gpstrail = service.hasPrivilege(PocConstant.Privilege_ViewPosition);
		boolean boolean_autosend = service.hasPrivilege(PocConstant.Privilege_ChickIn);
		return boolean_gpstrail || boolean_autosend||Config.SupportCar;

	}

	public void showOpenDocumentTree(){
		String RemovableSdCardPath=AndroidUtil.getRemovableSdCardPath(this);
		Log.i("showOpenDocumentTree", "RemovableSdCardPath:"+RemovableSdCardPath);
		// Only runs when a removable card is found and passes the writable-root check; otherwise
		// nothing is launched.
		if(RemovableSdCardPath!=null&&DocumentsUtils.checkWritableRootPath(this,RemovableSdCardPath)) {
			//存在可移动SD存储卡
			Intent intent=null;

			// On N and later, ask for the card's volume directly. A null directory name requests
			// access to the whole volume.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
				StorageManager sm = getSystemService(StorageManager.class);
				StorageVolume volume = sm.getStorageVolume(new File(RemovableSdCardPath));
				Log.i("showOpenDocumentTree", "volume:"+volume);
				if(volume!=null){
					intent = volume.createAccessIntent(null);
					Log.i("showOpenDocumentTree", "intent:"+intent);
				}
			}

			// Falls back to the generic tree picker. Below Lollipop, intent stays null and no
			// picker is shown.
			if(intent==null&&android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
			}
			if(intent!=null){
				// Request code 1012 must match the code handled in the activity result.
				startActivityForResult(intent, SDCARDPERMISSION_REQUEST_CODE);
				Log.i("showOpenDocumentTree", "startActivityForResult");
			}
		}
	}
	public void reloadAccountPwd(View view) {
		service.getAccountByIMEI(false);
	}

	public String getRecordFileName(){
		// Local time down to the second, with fields ordered so names sort chronologically. Two
		// calls in the same second give the same name.
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		return  simpleDateFormat.format(new Date());
	}

    public void removePatrolUploadFile(View view){
        patrol2Manager.removePatrolUploadFile(view);
    }
	public void notifyPatrolViewChanged() {
		// Only acts once the patrol upload request view is no longer showing, so captures tied to
		// it are stopped.
		if (!patrol2Manager.isShowingRequestView() && service.getVideoSessionManager() != null) {
			//主动回传图片结束
			VideoSession videoSession25 = service.getVideoSessionManager().getVideoSessionByMode(25);
			// A mode 25 session is ended only when it belongs to the patrol scene. Mode 27 and 28
			// sessions end whatever their scene.
			if (videoSession25 != null && videoSession25.getSceneType() == VideoSession.SceneType_Patrol) {
				service.getVideoSessionManager().endGetPhoto();
			}

			//结束录像
			VideoSession videoSession27 = service.getVideoSessionManager().getVideoSessionByMode(27);

			if (videoSession27 != null) {
				service.getVideoSessionManager().endVideoSession(videoSession27, true, true);
			}

			//结束录像
			VideoSession videoSession28 = service.getVideoSessionManager().getVideoSessionByMode(28);
			if (videoSession28 != null) {
				service.getVideoSessionManager().endVideoSession(videoSession28, true, true);
			}
		}
	}
	public void notifyWorkflowViewChanged(){
		if(!isShowingWorkflow()&&service.getVideoSessionManager()!=null){
			VideoSession videoSession31=service.getVideoSessionManager().getVideoSessionByMode(31);
			if(videoSession31!=null){
				service.getVideoSessionManager().endVideoSession(videoSession31,true,true);
			}
		}
	}
	public SpecialViewManager getSpecialViewManager() {
		return specialViewManager;
	}
	public void notifyMediaMuxerFilePath(int sceneType,String filePath){
		if(sceneType==VideoSession.SceneType_Patrol){
			Log.i("MainView", "notifyMediaMuxerFilePath:isShowingPatrolView:"+isShowingPatrolView());
			// A patrol recording is kept only if the upload request view can take it as an
			// attachment; otherwise the file is deleted. Scene types other than patrol and face
			// are left untouched.
			boolean isDelete=true;
			if(isShowingPatrolView()){//处于巡更界面
				Log.i("MainView", "notifyMediaMuxerFilePath:isShowingRequestView:"+patrol2Manager.isShowingRequestView());
				if(patrol2Manager.isShowingRequestView()){//处于巡更上传附件界面
					patrol2Manager.addPatrolUpload(5,filePath);//添加巡更附件
					isDelete=false;
				}
			}
			if(isDelete){
				CommonUtil.deleteFile(this,new File(filePath));//删除文件
			}
		}else if(sceneType==VideoSession.SceneType_Face){
            FaceRecognitionManager.getInstance(service).updateRecordFile(filePath);
        }
	}

	public void notifyAudioSaveFilePath(int sceneType,String filePath){
        Log.i("MainView", "notifyAudioSaveFilePath:" + sceneType+":"+filePath);
		if(sceneType==VideoSession.SceneType_Patrol){
			boolean isDelete=true;
			if(isShowingPatrolView()&&patrol2Manager.isShowingRequestView()){//处于巡更上传附件界面
				patrol2Manager.addPatrolUpload(4,filePath);//添加巡更附件
				isDelete=false;
			}
			if(isDelete){
				CommonUtil.deleteFile(this,new File(filePath));//删除文件
			}
		}else if(sceneType==VideoSession.SceneType_Default){
            // On this model, every default-scene recording is also sent to id 1 as message type 0.
            // This happens regardless of the auto-upload setting below.
            if(Build.MODEL.equals("DSJ-ANDS8A1")) {
                File file=new File(filePath);
                int messageType = 0;
                service.sendFile(file, 1L, messageType, false, filePath);
            }

            int autoUploadFile=AndroidUtil.loadSharedPreferences(this,
                    "AutoUploadFile",Constant.getDefaultAutoUploadFile());//自动上传录音录像文件
            // Only settings 1 and 2 trigger an upload; any other value keeps the file local.
            if(autoUploadFile==1||autoUploadFile==2){
                ArrayList<File> fileList=new ArrayList<>();
                fileList.add(new File(filePath));
                uploadFiles(fileList,true,true);
            }
        }
	}

	public void showMyQRCode(View v) {
		// The square code is half the screen width, e.g. 360 x 360 on a 720-pixel-wide screen. A
		// null bitmap shows nothing.
		int width= AndroidUtil.getScreenWidthPixels(this)/2;
		Log.i("MainView", "showMyQRCode:width:"+width);
		Bitmap map = QRCodeUtil.createQRcodeImage(AndroidUtil.loadSharedPreferences(this, "Account", null), width, width);
		Log.i("MainView", "showMyQRCode:bitmap:"+map);
		if (map!=null) {
			showImageManager.setImage(map);
			showImageManager.show();
		}
	}
	public void showPttCarQRCode(View v) {
		// Offline, nothing is shown, since the code embeds the current service id.
		if (service.isOnLine()) {
			int width= AndroidUtil.getScreenWidthPixels(this)/2;
			Log.i("MainView", "showPttCarQRCode:width:"+width);
			Bitmap map= QRCodeUtil.createQRcodeImage("http://www.ptt-server.example/ptt/webserver?event=offline&operation=downloadPassenger&driverId="+service.getId(), width,  width);
			Log.i("MainView", "showPttCarQRCode:bitmap:"+map);
			if(map!=null) {
				showImageManager.setImage(map);
				showImageManager.show();
			}}
	}
	public boolean hasInit(){
		return hasInit;
	}

	//检测密码，密码正确开启U盘模式
	public void showOpenUDiskModeDialog(final CompoundButton compoundButton){

		AlertDialog.Builder builder = new AlertDialog.Builder(MainView.this);
		builder.setTitle(getString(R.string.InputPassword));
		final View dialog_checkAuth=getLayoutInflater().inflate(R.layout.dialog_checkauth, null);
		builder.setView(dialog_checkAuth);
		builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));
		builder.setCancelable(false);
		// No listener is given here because a builder listener would close the dialog on every
		// click. The real handler is attached after show() so a wrong password keeps the dialog
		// open.
		builder.setNeutralButton(R.string.ok, null);
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The switch was turned on before this dialog, so cancelling turns it back off.
				compoundButton.setChecked(false);
			}
		});

		final AlertDialog alertDialog=builder.create();
		alertDialog.setCanceledOnTouchOutside(false);
		AndroidUtil.setAlertDialogWindow(alertDialog);
		alertDialog.show();
		// getButton only returns the button after show(), so this order must stay.
		AndroidUtil.setAlertDialogButton(alertDialog,false);
		alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String password=((EditText)dialog_checkAuth.findViewById(R.id.EditText_auth)).getText().toString();
				if(TextUtils.isEmpty(password)){
					AndroidUtil.showToast(MainView.this, getString(R.string.InputPassword));
					return;
				}

				// The stored value is compared with the SHA-1 of the input. If nothing is stored,
				// equals(null) is false and no password matches.
				String defaultPassword= AndroidUtil.loadSharedPreferences(MainView.this,"Password",null);
				if(AndroidUtil.getSha1(password).equals(defaultPassword)){//密码正确
					if(service!=null){
						service.setUsbStorageMode(true);
					}
					alertDialog.dismiss();
				}else{
					AndroidUtil.showToast(MainView.this, getString(R.string.IncorrectPassword));
				}
			}
		});
	}

	public void notifyMediaMuxerStart(){
	    service.updateLed();
    }
	
	public void clearRecord(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainView.this);
		builder.setMessage(getString(R.string.clearRecord));
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Message files are kept on Zfy versions; message rows are always removed.
				if(!Config.IsZfyVersion()) {
					dataBaseManager.deleteMessageFile(getService().getId());
				}
				dataBaseManager.deleteMessages(service.getId());
				sortMessageViewManager.notifyClearMessage();
				AndroidUtil.showToast(MainView.this, getString(R.string.AlreadyClearRecord));
			}
		});
		AlertDialog Clear_record = builder.create();
		AndroidUtil.setAlertDialogWindow(Clear_record);
		Clear_record.show();
		AndroidUtil.setAlertDialogButton(Clear_record);
	}

    public void SelectBuddyShare(View view){

        Intent i = new Intent();
        i.setClass(this,ShareUserListActivity.class);
		i.putExtra("myMessageTag",detailMessageViewManager.getMessageTag());
        startActivity(i);
    }

	public void addBuddyById(Long otherId) {
		Log.i("shareFriend addBuddy", "selfId:" + getService().getId());
		Log.i("shareFriend addBuddy", "otherId:" + otherId);
		getService().getGroupUsers(0);

		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(R.string.Loading);
		progressDialog.setMessage(getString(R.string.Loading));
		progressDialog.show();

		// Self must already be set, because its context is used for the request.
		AppAction.getInstance(Self.getBaseContext()).addBuddyById(getService().getId(), otherId,
				new ActionCallbackListener<String>() {
					@Override
					public void onSuccess(final String result) {
						// Both callbacks dismiss the progress dialog first. A success string not
						// listed below leaves no dialog at all.
						progressDialog.dismiss();

						if (result.equals("addBuddySuccess")) {
							showSuccessDialog();
						} else if (result.equals("accountNull")
								|| result.equals("userNotExist")
								|| result.equals("userNotSameOrg")
								|| result.equals("userNotSameProxy")) {
							showErrorDialog(result);
						} else if (result.equals("addBuddyFailed")) {
							showErrorDialog(result);
						}
					}

					@Override
					public void onFailure(String message) {
						progressDialog.dismiss();
						showErrorDialog(message);
					}
				});

	}

	private void showSuccessDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog dialog = builder
				.setTitle(getString(R.string.prompt))
				.setMessage(getString(R.string.AddSuccess)+"\n"+getString(R.string.TakeEffectAfterLoggingAgain))
				.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.create();
		dialog.show();
	}

	private void showErrorDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.operationFailed)
				.setMessage(msg)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.create()
				.show();
	}

	/**
	 * otherId must be non-null; it is unboxed for the comparison. Returns true and shows a notice
	 * only when the user is already in the list.
	 */
	public boolean checkBuddyAdded(Long otherId) {
		PocService service = getService();
		List<User> users = service.getGroupUsers(0);
		boolean contains = false;
		for (User user : users) {
			if (user.getId() == otherId.longValue()) {
				contains = true;
				break;
			}
		}
		if (contains) {
			Log.i("shareFriend addBuddy", "用户 Id " + otherId + " 已经添加为好友");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.prompt)
					.setMessage(R.string.BuddyIsAdded)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.create()
					.show();
		}
		return contains;
	}

    public void OnMessageMoreFunctionsFile(View v) {
        // Returns early when checkClickTime reports false, so repeated taps do not open several
        // pickers.
        if(!checkClickTime()){
            return;
        }

        try {
            Intent intent=AndroidUtil.getPickFileIntent(this);
            if(intent!=null){
                // Request code 1013 must match the code handled in the activity result.
                startActivityForResult(intent, FILE_REQUEST_CODE);
            }
        } catch (Exception e) {
            Log.e("MainView","OnMessageMoreFunctionsFile:"+e.getMessage());
        }
    }

    public boolean isNeedHandleBackKey() {
        return needHandleBackKey;
    }

    public void setNeedHandleBackKey(boolean needHandleBackKey) {
        this.needHandleBackKey = needHandleBackKey;
    }

	public void toFenceManager(View view){
		String Account=(String)AndroidUtil.loadSharedPreferences(this, "LastAccount", null);
		// Gated on a stored last account, but the extras carry the service's current account and
		// id.
		if(!TextUtils.isEmpty(Account)){
			Intent intent = new Intent();
			intent.setClass(this,FenceManagerActivity.class);
			intent.putExtra("account", service.GetAccount());
			intent.putExtra("userId", service.getId());
			startActivity(intent);
		}
	}
	public void toFenceEvent(View view){
		long userId = AndroidUtil.loadSharedPreferences(MainView.this, Constant.LastId, 0L);
		Log.i("MainView","toFenceEvent:lastId:"+userId);
		// Opens only when a positive last id has been stored.
		if(userId>0){
			Intent intent = new Intent();
			intent.setClass(this,FenceEventActivity.class);
			startActivity(intent);
		}
	}

	public void toAddBuddy(View view){
		String Account=(String)AndroidUtil.loadSharedPreferences(this, "LastAccount", null);
		if(!TextUtils.isEmpty(Account)){
			Intent i = new Intent();
			i.setClass(this,AddBuddyActivity.class);
			startActivity(i);
		}
	}

	public void toFence(View view){
		// The map actions do nothing until the map manager exists.
		if(mapViewManager!=null) {
			mapViewManager.switchFence();
		}
	}
	public void toMarkerPoint(View view){
		if(mapViewManager!=null) {
			mapViewManager.switchMarkerPoint();
		}
	}

	public void toCircleSelect(View view){
		if(mapViewManager!=null) {
			mapViewManager.switchCircleSelect();
		}

	}
	public void toPatrolRecord(View view){
		long userId = AndroidUtil.loadSharedPreferences(MainView.this, Constant.LastId, 0L);
		Log.i("MainView","toPatrolRecord:lastId:"+userId);
		if(userId>0){
			Intent intent = new Intent();
			intent.setClass(this,PatrolRecordActivity.class);
			startActivity(intent);
		}
	}

	public void notifyGpsPatrolPoint(String result){
		if(mapViewManager!=null) {
			mapViewManager.setAllGpsPatrolPoint(result);
		}
	}

	public void toMarkPointManager(View view){
		String Account=(String) AndroidUtil.loadSharedPreferences(this, "LastAccount", null);
		if(!TextUtils.isEmpty(Account)){
			Intent intent = new Intent();
			intent.setClass(this,MarkPointManagerActivity.class);
			intent.putExtra("account", service.GetAccount());
			intent.putExtra("userId", service.getId());
			startActivity(intent);
		}
	}

	public void setMonitorTime(View view){
		buttonTone();
		// The monitor time is set only when the view carries one; the popups close either way, and
		// tdPTTViewManager may be null.
		if (view.getTag()!=null){
			long monitorTime=(long)view.getTag();
			service.setUserMonitorTime(monitorTime);
		}

		groupViewManager.dismissPopupWindow();
		if (tdPTTViewManager!=null)
			tdPTTViewManager.dismissPopupWindow();
	}
	public BlueToothSearchDialogManager getBlueToothSearchDialogManager() {
		return blueToothSearchDialogManager;
	}

	public void resetContentView(){
		this.ContentView = null;
	}
	@Override
	protected void attachBaseContext(Context newBase) {
		// The language is applied to the base context before it is attached, so resources resolve
		// in the chosen language.
		super.attachBaseContext(AndroidUtil.setLanguage(newBase));
		Log.i("MainView", "attachBaseContext");
	}
	public void audioMonitor(View view){
		// Nothing is invited unless the view carries a user id tag.
		if (view!=null){
			if (view.getTag()!=null){
				long User_ID=(long)view.getTag();
				String user_Name = service.getUserName(User_ID);
				service.getVideoSessionManager().InviteVideo(User_ID, user_Name, 23, true);
			}
		}
	}

	
	public CarViewManager getCarViewManager() {
		return carViewManager;
	}
	public void switchReceiveOrder(View view){carViewManager.switchReceiveOrder();}

	public void toCurrentOrder(View view){
		carViewManager.toCurrentOrder();
	}
	public void requestOrder(View view){
		carViewManager.requestOrder(view);
	}
	public void finishOrder(View view){
		carViewManager.finishOrder(view);
	}
	public void playOrder(View view){carViewManager.playOrder(view);}
	public void callOrder(View view){carViewManager.callOrder(view);}
	public void openHistoryOrderView(View view){
		carViewManager.openHistoryOrderView(view);
	}
	public void openRobbedOrderView(View view){
		carViewManager.openRobbedOrderView(view);
	}
	public void nextOrder(View view){
		carViewManager.nextOrder();
	}
	public void preOrder(View view){
		carViewManager.preOrder();
	}
	public void openNaviApp(View view){getCarViewManager().openNaviApp();}
	public void naviToSrc(View view){getCarViewManager().naviToSrc();}
	public void naviToDes(View view){getCarViewManager().naviToDes();}
	public void showLoadingDialog(String message){
			// The dialog is created once; later calls reuse it and only replace the message.
			if (loadProgressDialog==null)
				loadProgressDialog = new LoadProgressDialog(this, message);
		    loadProgressDialog.setMessage(message);
			loadProgressDialog.onShow();
	}
	
	public void dismissLoadingDialog() {
		if (loadProgressDialog!=null)
			loadProgressDialog.onDismiss();
	}
	
	public void toTidMenu(View view) {
		this.setContentView(tidMenuViewManager.getView());
	}
	
	public TidInfoViewManager getTidInfoViewManager() {
		return tidInfoViewManager;
	}

	public void toTaskList(View view){
		Intent intent=new Intent();
		intent.setClass(this, TaskListActivity.class);
		startActivity(intent);
	}

	public void toTaskAdd(View view){
		Intent intent=new Intent();
		intent.setClass(this, TaskAddActivity.class);
		startActivity(intent);
	}

	public void enterGroup(View view){
		groupViewManager.dismissPopupWindow();
		// The tag must hold a Long group id; a missing tag throws NullPointerException before the
		// group is entered.
		long groupId=(long)view.getTag();
		service.EnterGroup(groupId,false);
	}

	public void switchGroup(View view){
		// Offline this does nothing. Otherwise it toggles: leave the current group, or enter the
		// last group, then the first, treating only ids above 0 as valid.
		if (service.isOnLine()){
			if (service.isNotInGroup()){
				if (service.getLastGroupId() > 0) {
					service.EnterGroup(service.getLastGroupId(),false);
				} else if (service.getFirstGroupId() > 0) {
					service.EnterGroup(service.getFirstGroupId(),false);
				} else {
					service.voice(getString(R.string.noGroup), true);
				}
			}else {
				service.LeaveGroup();
			}
		}
	}

	public TDPTTViewManager getTdPTTViewManager() {
		return tdPTTViewManager;
	}

	public void showLocation(View view){
		if (tdPTTViewManager!=null){
			tdPTTViewManager.dismissPopupWindow();
			tdPTTViewManager.setCurrentItem(TDPTTViewManager.Page_Map);
		}
		if (view.getTag()!=null){
			long User_ID=(long)view.getTag();
			User user=service.getUser(User_ID);
			if (user!=null){
				lastUserSpinnerSelectedUserId=user.getId();
				if (mapViewManager!=null)
					mapViewManager.focusOnUser(user);
			}
		}

	}

	public void notifyTdPttMessage(long targetId){
		// All four panes are checked, so every pane showing the target is cleared, not just the
		// first match.
		if (targetId==detailMessageViewManager.getMessageTag().getId())
			detailMessageViewManager.notifyClearMessage();
		if (targetId==detailMessageViewManager2.getMessageTag().getId())
			detailMessageViewManager2.notifyClearMessage();
		if (targetId==detailMessageViewManager3.getMessageTag().getId())
			detailMessageViewManager3.notifyClearMessage();
		if (targetId==detailMessageViewManager4.getMessageTag().getId())
			detailMessageViewManager4.notifyClearMessage();

	}

	public boolean isMultiPTTShowMessage() {
		boolean result=false;
		// True only on version type 551 with more than one pane shown and the message page
		// current.
		if (Config.IsVersionType(Config.Version_3DPTT_BigScreen)) {
			if (tdPTTViewManager != null) {
				if (tdPTTViewManager.getLastWeightSum() > 1) {
					if (tdPTTViewManager.getCurrentItem() == TDPTTViewManager.Page_Message) {
						result = true;
					}
				}
			}
		}
		return result;
	}

	public void updateDetaulMessageViewTop(int weightSum) {
		try{
		if (weightSum>1){
			// With more than one pane all four get the dp25 offset; with one pane only the first
			// is reset to 0 and the others keep their offset.
			detailMessageViewManager.setDetaulMessageViewTop(dp25);
			detailMessageViewManager2.setDetaulMessageViewTop(dp25);
			detailMessageViewManager3.setDetaulMessageViewTop(dp25);
			detailMessageViewManager4.setDetaulMessageViewTop(dp25);
		}else
			detailMessageViewManager.setDetaulMessageViewTop(0);

		}catch (Exception e){
			Log.i("MainView", " updateDetaulMessage:"+e.getMessage());
		}
	}

	public DisplayMetrics getDisplayMetrics() {
		return displayMetrics;
	}

	public void allCall(View view) {
		service.allCall();
	}

	public void toVoiceRecords(View view) {
		Intent intent=new Intent();
		intent.setClass(this, VoiceRecordActivity.class);
		startActivity(intent);
	}

	public void NotifyLeaveAllCallGroupUserId(long userId) {
		User user=service.getUser(userId);
		if(user!=null){
			groupViewManager.updateAllCallLeaveUser(user);

		}
	}

	public long getServerConnectTime() {
		return serverConnectTime;
	}

	public void setServerConnectTime(long serverConnectTime) {
		this.serverConnectTime = serverConnectTime;
	}

	public void callUserPhone(View view){
		// A missing tag throws NullPointerException on unboxing.
		final long userId=(long)view.getTag();
		AppAction.getInstance(this).getTel(userId,new ActionCallbackListener<String>() {

			@Override
			public void onSuccess(final String phoneNumber) {
				Log.i("MainView", "callUserPhone:"+userId+":"+phoneNumber);
				// "-1" means the user has no phone number set.
				if (phoneNumber.equals("-1"))
					AndroidUtil.showToast(MainView.this,MainView.this.getString(R.string.NoPhoneNumberSet));
				else {
					callPhone(phoneNumber);
				}
			}
			@Override
			public void onFailure(String errorEvent) {
				AndroidUtil.showToast(MainView.this,errorEvent);
			}
		});
		// The popup closes as soon as the request is sent, without waiting for the number.
		groupViewManager.dismissPopupWindow();
	}

	public void getPhoto(int photoCaptureType) {
		service.getVideoSessionManager().getPhoto(photoCaptureType);
	}

	public void notifyMediaMuxerStop(boolean isImmediatelyUpload, final long otherUserId, boolean isUserChat, final File outputFile, final int photoCaptureType, final String photoPath, final String uriString) {
		if (isImmediatelyUpload){
			MyMessage message = new MyMessage();

			message.setMyId(service.getId());
			message.setTime(dateFormat.format(System.currentTimeMillis()));
			MessageTag messageTag=null;
			message.setType(1);
			// An id of 3 files the media under the fixed other id 1 as the user's own upload; a
			// group chat files it under other id 2; a user chat keeps the real user id.
			if (otherUserId==3){
				message.setOtherId(1);
				message.setOtherName(service.getString(R.string.MyUpload));
				messageTag=new MessageTag(1, 0);
			}else {
				if (isUserChat) {
					message.setOtherId(otherUserId);
					message.setType(0);
					message.setOtherName(service.getUserName(otherUserId));
					message.setState(0);
				} else {
					message.setOtherId(2);
					message.setType(0);
					message.setOtherName(service.getUserName(otherUserId));
					messageTag=new MessageTag(2,0);
				}
			}
			message.setData(null);
			message.setContentType(4);
			message.setUriString(uriString);
			message.setMessage(photoPath);
			message.setSize(outputFile.length());
			service.getDataBaseManager().addMessage(message);
		// Only user-chat messages are pushed to the UI; a user whose id is 1 or 2 would not be.
		if (message.getOtherId()!=1&&message.getOtherId()!=2){
			UI_NotifyMsg(message);
		}
		}else {
			// Version type 342 always uploads; other builds upload only when the AutoUploadFile
			// preference is 1 or 2.
			if (Config.VersionType == Config.VERSION_ZIVER){
				ArrayList<File> fileList=new ArrayList<>();
				fileList.add(new File(uriString));
				uploadFiles(fileList,true,false);
			} else {
				int uploadType = AndroidUtil.loadSharedPreferences(this, "AutoUploadFile", Constant.getDefaultAutoUploadFile());
				if (uploadType == Constant.AutoUploadFile_Upload || uploadType == Constant.AutoUploadFile_UploadWhenWifi) {
					ArrayList<File> fileList = new ArrayList<File>();
					fileList.add(new File(uriString));
					uploadFiles(fileList, true, true);
				}
			}
			if (service.getMainView()!=null){
				notifyMediaMuxerFilePath(photoCaptureType,uriString);
			}
		}
	}

	public void onSelectPhoto(final File file){
		VideoSession videoSession = service.getVideoSessionManager().getVideoSessionByMode(25);
		if (videoSession!=null){
			// A photo from a mode-25 session goes to the first detail message pane, and only while
			// a detail message view is showing.
			if (videoSession.getSceneType()==VideoSession.SceneType_Message&&isShowingDetailMessageView()){
				boolean confirm= AndroidUtil.loadSharedPreferences(Self, Constant.AddRemark, false);
				if (confirm){
					// Both callbacks send the picture; a cancelled remark sends an empty one. Only
					// this path closes the full photo and ends the capture.
					service.getVideoSessionManager().showAddRemark(new AddPhotoRemarkCallback() {
						@Override
						public void getRemark(String remark) {
							service.compressAndSendPicture(file, detailMessageViewManager.getMessageTag().getId(),detailMessageViewManager.getMessageTag().getType(),true,remark);
							service.getVideoSessionManager().closeFullPhoto();
							service.getVideoSessionManager().endGetPhoto();
						}
						@Override
						public void cacelAddRemark() {
							service.compressAndSendPicture(file, detailMessageViewManager.getMessageTag().getId(),detailMessageViewManager.getMessageTag().getType(),true,"");
							service.getVideoSessionManager().closeFullPhoto();
							service.getVideoSessionManager().endGetPhoto();
						}
					},null);
				}else {
					service.compressAndSendPicture(file, detailMessageViewManager.getMessageTag().getId(), detailMessageViewManager.getMessageTag().getType(),true,"");
				}
			}else if (videoSession.getSceneType()==VideoSession.SceneType_Patrol){
				// In the patrol scene the photo is used only while the patrol request view is
				// showing; otherwise it is dropped.
				if (isShowingPatrolView()) {
					if (patrol2Manager.isShowingRequestView()) {
						patrol2Manager.addPatrolUpload(3, file.getAbsolutePath());
					}
				}
			}
		}
	}

	public void toPatrolPoint(View view){
		Intent intent=new Intent();
		intent.setClass(MainView.this, PatrolPointActivity.class);
		startActivity(intent);
	}

	public PinYinInputManager getPinYinInputManager() {
		return pinYinInputManager;
	}

	public WifiConnectManager getWifiConnectManager() {
		return wifiConnectManager;
	}

	public void connectCurrentWifi(View view){wifiConnectManager.connectCurrentWifi();}

	public void toWifiFunctionView(View view) {
		this.setContentView(wifiConnectManager.getView());
		wifiConnectManager.initData();
	}
	public void toWifiConnectView(View view) {
		wifiConnectManager.changeShowType(1);
	}
	
	public void notifyWifiConnectStatus(String status) {
		wifiConnectManager.notifyWifiConnectStatus(status);
	}
	public void handleCurrentConnected(View view) {
		wifiConnectManager.handleCurrentConnected();
	}
	public void disconncetWifi(View view) {
		wifiConnectManager.disconncetWifi();
	}
	public void toLocationSetting(View view) {
		AndroidUtil.startLocationSettingsActivity(this);
	}

	
	public void toAllOrder(View view){
		carViewManager.toAllOrderView();
	}

	public void BroadcastPTT(View view) {
		service.StartBCastPTT();
	}

	public void GroupBroadcastPTT(View view) {
		service.StartGroupBCastPTT();
	}

	public void showDispatchMenu(View view) {
		groupViewManager.showDispatchMenu();
	}
	public Bitmap getNameWatermark() {
		Bitmap bitmap =((BitmapDrawable) getDrawable(
				R.drawable.tou)).getBitmap();
		return getNameBGWatermark(getName(),bitmap);
	}

	public Bitmap getNameBGWatermark(String backName,Bitmap watermarkBitmap) {
		Log.i("MainView","getVideoWatermark begin");
		int screenHeight=getDisplayMetrics().heightPixels;
		int screenWidth=getDisplayMetrics().widthPixels;
		boolean diffRate=false;

		// The source is cropped to its top-left 2x screen size only when both dimensions exceed
		// twice the screen; only then is the denser 3x6 grid used.
		if (watermarkBitmap.getWidth()>2*screenWidth)
			if (watermarkBitmap.getHeight()>2*screenHeight) {
				watermarkBitmap = Bitmap.createBitmap(watermarkBitmap, 0, 0, 2 * screenWidth, 2 * screenHeight);
				diffRate=true;
			}
		Paint p = new Paint();

		p.setColor(Color.parseColor("#dbdbdb"));
		p.setTextSize(WaterMarkTextSize);
		p.setTypeface(Typeface.MONOSPACE);

		int maxStringWidth=(int)p.measureText(backName);
		Log.i("MainView", "getVideoWatermark:maxStringWidth:"+maxStringWidth);
		int WaterMarkWidth=maxStringWidth+WaterMarkX;
		// Width and height are rounded up to multiples of 4. Example: a 173 px name gives 177,
		// which becomes 180; the height 0+52+28=80 is already a multiple of 4.
		int remainder=WaterMarkWidth%4;
		if (remainder>0){
			WaterMarkWidth+=(4-remainder);
		}
		int WaterMarkHeight=WaterMarkY+WaterMarkTextHeight+WaterMarkBottom;
		remainder=WaterMarkHeight%4;
		if (remainder>0){
			WaterMarkHeight+=(4-remainder);
		}

		Log.e("MainView","WaterMarkWidth:"+WaterMarkWidth);
		Log.e("MainView","WaterMarkHeight:"+WaterMarkHeight);
		Bitmap timebMap = Bitmap.createBitmap(WaterMarkWidth, WaterMarkHeight, Bitmap.Config.ARGB_8888);
		Canvas canvasTemp = new Canvas(timebMap);
		canvasTemp.drawColor(Color.TRANSPARENT);
		// drawText takes the baseline as y, so the text sits above y=52 and the 28 px bottom
		// margin leaves room for descenders.
		canvasTemp.drawText(backName, WaterMarkX, WaterMarkTextHeight,
				p);

		if (timebMap!= null) {
			Log.d("MainView", "takePicture：mergeBitmap");
			Bitmap watermarkBitmapTemp=getWatermarkBitmap(watermarkBitmap,timebMap,2,3);
			// When cropped, the 3x6 result replaces the 2x3 one.
			if (diffRate){
				watermarkBitmapTemp=getWatermarkBitmap(watermarkBitmap,timebMap,3,6);
			}
			// Only a cropped copy is recycled; the bitmap the caller passed in is left intact.
			if (diffRate) {
				watermarkBitmap.recycle();
			}
			timebMap.recycle();
			watermarkBitmap=watermarkBitmapTemp;
		}

		Log.e("MainView","getDisplayMetrics:"+getDisplayMetrics().widthPixels+":"+getDisplayMetrics().heightPixels);
		Log.e("MainView","getDisplayMetrics1:"+watermarkBitmap.getWidth()+":"+watermarkBitmap.getHeight());
		// The crop window starts right of centre and near the top, falling back to half or quarter
		// of the screen when negative. Example: on 1080x1920 with a 180 px watermark,
		// left=540+270-180=630 and top=480-180=300.
		int left=(screenWidth/2)+(screenWidth/4)-WaterMarkWidth;
		int top=(screenHeight/4)-WaterMarkWidth;
		if (left<0)
			left=screenWidth/2;
		if (top<0)
			top=screenHeight/4;

		Matrix rotateMatrx =new Matrix();
		// Rotating by -20 degrees enlarges the bitmap to hold the tilted corners, which is why a
		// screen-sized window can be cut from an offset.
		rotateMatrx.preRotate(-20);
		Bitmap rotateBitmap=Bitmap.createBitmap(watermarkBitmap,0,0,watermarkBitmap.getWidth(),watermarkBitmap.getHeight(),rotateMatrx,false);
		// left+screenWidth and top+screenHeight must fit inside the rotated bitmap, or
		// createBitmap throws IllegalArgumentException. The result is kept for
		// getLastNameWatermarkBitmap.
		return lastNameWatermarkBitmap = Bitmap.createBitmap(rotateBitmap, left, top, screenWidth,screenHeight);
	}
	
	// Tiles the watermark in a w-by-h grid over a mutable copy of src.
	public  Bitmap getWatermarkBitmap(Bitmap src,Bitmap watermark,
			int w,int h){
		int bitmapWidth=src.getWidth();
		int watermarkWidth=watermark.getWidth()*w;
		// Tiles are spaced so the first starts at x=0 and the last ends flush with the right edge;
		// w must be at least 2 or this divides by zero. Example: a 1080 px wide source with a 300
		// px watermark and w=2 gives (1080-600)/1+300=780, so tiles land at x=0 and x=780. If w
		// watermarks are wider than the source, the spacing shrinks and tiles overlap.
		int w_spacing=(bitmapWidth-watermarkWidth)/(w-1)+watermark.getWidth();
		// Rows are spaced by an even share of the height, so with h=3 on a 1920 px source they
		// start at y=0, 640 and 1280.
		int h_spacing=src.getHeight()/h;
		int addValueX=0;
		int addValueY=0;
		Bitmap newb = src.copy(Bitmap.Config.ARGB_8888, true);
		Canvas cv = new Canvas(newb);
		
		for (int i = 0; i < w; i++) {
			for (int j = 0; j < h; j++) {
				Log.i("MainView", "getWatermarkBitmap:addValueX:"+addValueX+":"+addValueY);
				cv.drawBitmap(watermark, null, new RectF(0+addValueX, 0+addValueY, watermark.getWidth()+addValueX, watermark.getHeight()+addValueY), null);
				addValueY+=h_spacing;
			}
			addValueY=0;
			addValueX+=w_spacing;
		}
		return newb;
	}

	public Bitmap getLastNameWatermarkBitmap() {
		return lastNameWatermarkBitmap;
	}

	public void toOtherActivity(View view){
		try {
			// Only those models or boards open the alarm screen; failures such as
			// ActivityNotFoundException are printed and ignored.
			if (Build.MODEL.equals("BSZ307") || Build.BOARD.equals("Z20")) {
				Intent alarmClockIntent = new Intent();
				alarmClockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				alarmClockIntent.setAction(AlarmClock.ACTION_SET_ALARM);
				startActivity(alarmClockIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean currentIsWifiManagerView() {
		// Compares by identity, so it is true only while the manager's own view instance is the
		// current content view.
		return ContentView==wifiConnectManager.getView();
	}

	public boolean currentIsPinYinManagerView() {
		return ContentView==pinYinInputManager.getView();
	}

	public WorkflowViewManager getWorkflowViewManager() {
		return workflowViewManager;
	}

	public boolean needShowWorkflow(){
		// The workflow is hidden on these device kinds and for users without video privilege 1024.
		if (Config.IsZfyVersion()||Config.isSpecialScreen()||Config.isNoScreenDevice()||!service.hasSelfVideoPrivilege(1024)){
			return false;
		}
		return true;
	}

	public void openSettingView(View view){
		this.setContentView(settingViewManager.getView());
	}

	public void editName(View view){
		try {
			long userId=(long)view.getTag();
		SetUserCustomNameManager.getInstance(service).setUserCustomName(userId);
		}catch (Exception e){
			Log.i("MainView", "editName:"+e.getMessage());
		}finally {
			groupViewManager.dismissPopupWindow();
		}
	}


    public void setVoiceCacheCount(View view)
    {

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainView.this);
        alertDialogBuilder.setTitle(getString(R.string.VoiceCacheCount));

        View dialogView = MainView.this.getLayoutInflater().inflate(R.layout.dialog_updatemqtturl, null);
        alertDialogBuilder.setView(dialogView);

        alertDialogBuilder.setIcon(AndroidUtil.getDrawableResourceId("patrol"));
        alertDialogBuilder.setNeutralButton(R.string.ok, null);
        alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }

        });
        final AlertDialog alertDialog = alertDialogBuilder.create();
        AndroidUtil.setAlertDialogWindow(alertDialog);
        alertDialog.show();
        AndroidUtil.setAlertDialogButton(alertDialog, false);

        final EditText EditText_mqtturl = (EditText) dialogView.findViewById(R.id.EditText_mqtturl);
        EditText_mqtturl.setInputType(InputType.TYPE_CLASS_NUMBER);


        // When nothing is stored yet, the default count from Constant is shown.
        int cacheCount = AndroidUtil.loadSharedPreferences(this, "LimitShowVoiceMessageCount", Integer.valueOf(Constant.getDefaultLimitShowVoiceMessageCount())).intValue();
        EditText_mqtturl.setText("" + cacheCount);

        // The OK listener is attached to the button only after show(), because getButton returns
        // null before that. Because the builder was given a null listener, the dialog stays open
        // until dismissDialog is called.
        Button button = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String count = EditText_mqtturl.getText().toString();
                // Empty or non-digit text is stored as 0. A digit string beyond int range still
                // passes this check, and parseInt then throws.
                if(TextUtils.isEmpty(count) || !count.matches("^[0-9]+$"))
                {
                    count = "0";
                }
                Log.i("MainView", "VoiceCacheCount:" + count);
                int countInt = Integer.parseInt(count);

                AndroidUtil.saveSharedPreferences(MainView.this, "LimitShowVoiceMessageCount", countInt);
                settingViewManager.updateVoiceCacheCount();


                AndroidUtil.dismissDialog(alertDialog);
            }
        });
    }


    public void setQxAccount(View view)
    {

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainView.this);
        alertDialogBuilder.setTitle(getString(R.string.SetQxAccount));

        View dialogView = MainView.this.getLayoutInflater().inflate(R.layout.dialog_setqxaccount, null);
        alertDialogBuilder.setView(dialogView);

        alertDialogBuilder.setIcon(AndroidUtil.getDrawableResourceId("patrol"));
        alertDialogBuilder.setNeutralButton(R.string.ok, null);
        alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
        final AlertDialog alertDialog = alertDialogBuilder.create();
        AndroidUtil.setAlertDialogWindow(alertDialog);
        alertDialog.show();
        AndroidUtil.setAlertDialogButton(alertDialog, false);

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {

            @Override
            public void onDismiss(DialogInterface dialog)
            {
            }
        });


        final EditText EditText_QxAccount = (EditText) dialogView.findViewById(R.id.EditText_QxAccount);
        final EditText EditText_QxSecret = (EditText) dialogView.findViewById(R.id.EditText_QxSecret);
        final TextView TextView_inputError = (TextView) dialogView.findViewById(R.id.TextView_inputError);



        // The button is fetched after show() for the same reason. Empty input leaves the dialog
        // open with the error text shown.
        Button button = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String account = EditText_QxAccount.getText().toString();
                String secret = EditText_QxSecret.getText().toString();

                if(TextUtils.isEmpty(account) || TextUtils.isEmpty(secret))
                {
                    TextView_inputError.setVisibility(View.VISIBLE);
                }
                else
                {
                    // Both keys are saved only when both fields are non-empty.
                    AndroidUtil.saveSharedPreferences(MainView.this, "QxAppKey", account);
                    AndroidUtil.saveSharedPreferences(MainView.this, "QxAppSecret", secret);
                    settingViewManager.updateRTKQxAccount();

                    // This runs after both keys are saved.
                    XchipRTKLocationManager.getInstance(service).reStartRTKReceive();

                    AndroidUtil.dismissDialog(alertDialog);

                }
            }
        });


    }

    public void deleteContact(View view) {
        Object object = view.getTag();
        // The view's tag must hold a Long buddy id. A missing tag or another type throws here.
        long buddyId = (Long)object;
        BuddyManager.getInstance(service).deleteContact(buddyId);

        groupViewManager.dismissPopupWindow();
        // tdPTTViewManager can be null here, but groupViewManager is used without a check.
        if(tdPTTViewManager != null) {
            tdPTTViewManager.dismissPopupWindow();
        }
    }

    public void blockContact(View view) {
        Object object = view.getTag();
        long buddyId = (Long)object;
        BuddyManager.getInstance(service).blockContact(buddyId);
        groupViewManager.dismissPopupWindow();
    }


    public void muteContact(View view) {
        Object object = view.getTag();
        long buddyId = (Long)object;
        BuddyManager.getInstance(service).muteContact(buddyId);
        groupViewManager.dismissPopupWindow();
    }

    public void updateQuickGroupMap()
    {
        // When keyboard groups are not needed, the map is left unchanged.
        if(Config.needKeyboardGroup())
        {
            // The map is cleared first so that slots reset to 0 drop out of the map.
            QuickGroupMap.clear();

            // Quick keys 0 to 9 are read from "QuickGroupIndex-0" through "QuickGroupIndex-9". An
            // unset key loads as 0 and is skipped.
            for (int i = 0; i < 10; ++i)
            {
                String key = "QuickGroupIndex-" + i;
                long groupId = AndroidUtil.loadSharedPreferences(this, key, 0L).longValue();
                if(groupId > 0)
                {
                    // If one group is stored in two slots, the higher index wins. For example, a
                    // group in slots 2 and 7 maps to 7.
                    QuickGroupMap.put(groupId, i);
                }

            }
            groupViewManager.notifyDataSetChanged();
            Log.i("MainView", "updateQuickGroupMap:" + QuickGroupMap);
        }

    }
    public HashMap<Long, Integer> getQuickGroupMap()
    {
        return QuickGroupMap;
    }

    public void NotifyTimeToPatrol(int index, String quickKey)
    {

    }




    public void onScreenOn()
    {

    }




    /**
     * One listener serves several seek bars and picks the action by view id.
     */
    public class MySeekBarChangeListener implements SeekBar.OnSeekBarChangeListener{

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            AudioManager audioManager = (AudioManager)MainView.this.getSystemService(AUDIO_SERVICE);

            int id = seekBar.getId();


            // The full and simple loudness bars write the same "LoudnessEnhance" key.
            if(id == R.id.SeekBar_loudnessEnhance)
            {
                AndroidUtil.saveSharedPreferences(MainView.this, "LoudnessEnhance", progress);

            }
            else if(id == R.id.SeekBar_BluetoothLoudnessEnhance)
            {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.BluetoothLoudnessEnhance, progress);
            }
            else if(id == R.id.SeekBar_loudnessEnhance_simple)
            {
                AndroidUtil.saveSharedPreferences(MainView.this, "LoudnessEnhance", progress);
            }
            else if(id == R.id.SeekBar_volumeControl)
            {

                // The volume bars set the stream volume directly and save nothing to preferences.
                AndroidUtil.SetStreamVolume(Config.getDefaultStreamType(), progress, 0);
            }
            else if(id == R.id.SeekBar_volumeControl_simple)
            {

                AndroidUtil.SetStreamVolume(Config.getDefaultStreamType(), progress, 0);
            }
            else if(id == R.id.SeekBar_promptVolumeControl)
            {
                AndroidUtil.saveSharedPreferences(MainView.this, "PromptVolumeControl", progress);

            }
            else if(id == R.id.SeekBar_RecordingVolume)
            {

                AndroidUtil.saveSharedPreferences(MainView.this, "RecordingVolume", progress);

            }
            else if(id == R.id.SeekBar_VideoVolumeControl)
            {
                AndroidUtil.saveSharedPreferences(MainView.this, "VideoVolume", progress);
            }
            else if(id == R.id.SeekBar_ProtectionFunctionTime)
            {
                Log.i("MainView", "SeekBar_ProtectionFunctionTime:" + progress);

                // at least 180; below 600 the value is snapped to a multiple of 5
                if(progress < 180)
                {
                    progress = 180;
                }
                else if(progress < 600)
                {
                    int iv = progress % 5;
                    if(iv != 0)
                    {
                        if(iv < 3)
                        {
                            progress = (progress / 5)*5 + 5;
                        }
                        else if(iv > 2)
                        {
                            progress = (progress / 5)*5;
                        }
                    }
                }

                // setProgress feeds the adjusted value back into this listener. A multiple of 5,
                // 180, or anything from 600 up passes through the branches unchanged, so the
                // second call saves the same value and does not loop.
                seekBar.setProgress(progress);
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.ProtectionFunctionTime, progress);
                EvdenorProtectionAlarmManager.getInstance(service).startProtectionAlarm();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * A single listener serves every settings switch and dispatches on the view id. Most branches
     * save the new state to shared preferences first and then apply it at once only when the
     * needed manager or a running service task is available. When that is missing, only the stored
     * value changes.
     */
    public class MyCompondButtonCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            Log.i("onCheckedChanged", "button:" + buttonView);
            Log.i("onCheckedChanged", "isChecked:" + isChecked);

            int i = buttonView.getId();
            if (i == R.id.CheckBox_focusOnSpeaker) {
                AndroidUtil.saveSharedPreferences(MainView.this, "FocusOnSpeaker", isChecked);
                // The toast appears only when the option is turned on while currentStatus is 2;
                // turning it off is silent.
                if (isChecked && currentStatus == Status_Online)
                    AndroidUtil.showToast(MainView.this, getString(R.string.focusOnSpeaker));


            } else if (i == R.id.Switch_autoConnectBluetoothBLE) {
                AndroidUtil.saveSharedPreferences(MainView.this, "AutoConnectBluetoothBLE", isChecked);


            } else if (i == R.id.Switch_SoundMode) {
                AndroidUtil.saveSharedPreferences(MainView.this, "DisplaySoundMode", isChecked);
                // The sound-mode display is refreshed right away so the change is visible without
                // reopening the view.
                updateSoundModeDisplay();

            } else if (i == R.id.Switch_saveAudio) {
                AndroidUtil.saveSharedPreferences(MainView.this, "RecordAudio", isChecked);
            } else if (i == R.id.Switch_ShowOfflineUser) {
                AndroidUtil.saveSharedPreferences(MainView.this, "ShowOfflineUser", isChecked);
                // The user list is rebuilt only while the service task runs, so the offline-user
                // filter applies without waiting for the next refresh.
                if (service != null && service.isTaskRun()) {
                    service.updateUserList();
                }
            } else if (i == R.id.Switch_AutomaticRotation) {
                // The old rotation setting is read before saving so updateAutomaticRotation
                // receives the value that was in force before this change.
                boolean lastAutomaticRotation = AndroidUtil.loadSharedPreferences(MainView.this, Constant.AutomaticRotation, Constant.getDefaultAutomaticRotation());
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.AutomaticRotation, isChecked);
                updateAutomaticRotation(lastAutomaticRotation);
                if (isChecked) {
                    // The write-settings permission is requested only when rotation is turned on;
                    // turning it off never asks for it.
                    AndroidUtil.requestWriteSettings(MainView.this);
                }
            } else if (i == R.id.Switch_StandbyDisplay) {
                AndroidUtil.saveSharedPreferences(MainView.this, "StandbyDisplay", isChecked);
                if (service != null && service.isTaskRun()) {
                    service.updateStandbyDisplay();
                }
            } else if (i == R.id.Switch_adaptiveDecoding) {
                AndroidUtil.saveSharedPreferences(MainView.this, "AdaptiveDecoding", isChecked);
                if (service != null && service.isTaskRun()) {
                    // The adaptive setting is passed to the service as an int: 1 when on, 0 when
                    // off.
                    service.SetAudioAdaptive(isChecked ? 1 : 0);
                }
            } else if (i == R.id.Switch_AdaptiveDecoding_simple) {
                // The simple-layout switch writes the same "AdaptiveDecoding" key as the full
                // switch, so both views share one setting.
                AndroidUtil.saveSharedPreferences(MainView.this, "AdaptiveDecoding", isChecked);
                if (service != null && service.isTaskRun()) {
                    service.SetAudioAdaptive(isChecked ? 1 : 0);
                }
            } else if (i == R.id.Switch_speechPromptingStart) {
                AndroidUtil.saveSharedPreferences(MainView.this, "SpeechPromptingStart", isChecked);
            } else if (i == R.id.Switch_speechPromptingEnd) {
                AndroidUtil.saveSharedPreferences(MainView.this, "SpeechPromptingEnd", isChecked);
            } else if (i == R.id.Switch_speechPromptingEnd_simple) {
                // Shares the "SpeechPromptingEnd" key with the full-layout switch.
                AndroidUtil.saveSharedPreferences(MainView.this, "SpeechPromptingEnd", isChecked);
            } else if (i == R.id.Switch_uploadGPSOnly_simple) {
                // Shares the "UploadGPSOnly" key with the full-layout switch, but unlike that
                // switch it does not change the location mode.
                AndroidUtil.saveSharedPreferences(MainView.this, "UploadGPSOnly", isChecked);
            } else if (i == R.id.Switch_speechPromptingStart_simple) {
                // Shares the "SpeechPromptingStart" key with the full-layout switch.
                AndroidUtil.saveSharedPreferences(MainView.this, "SpeechPromptingStart", isChecked);
            } else if (i == R.id.Switch_autoLogin) {
                AndroidUtil.saveSharedPreferences(MainView.this, "AutoLogin", isChecked);
            } else if (i == R.id.Switch_autoStartUI) {
                AndroidUtil.saveSharedPreferences(MainView.this, "AutoStartUI", isChecked);
            } else if (i == R.id.Switch_voiceBroadcast) {
                AndroidUtil.saveSharedPreferences(MainView.this, "VoiceBroadcast", isChecked);
            } else if (i == R.id.Switch_closePTT) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.ClosePTT, isChecked);

            } else if (i == R.id.Switch_showMapAfterReceiveOrder) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.ShowMapAfterReceiveOrder, isChecked);
            } else if (i == R.id.Switch_compassModeAfterReceiveOrder) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.CompassModeAfterReceiveOrder, isChecked);
            } else if (i == R.id.Switch_autoCallAfterReceiveOrder) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.AutoCallAfterReceiveOrder, isChecked);
            } else if (i == R.id.Switch_voiceReceivedOrderDriver) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.VoiceReceivedOrderDriver, isChecked);
                // These two switches form a pair: turning off the driver announcement also turns
                // off the address announcement, and turning on the address announcement (below)
                // turns the driver announcement back on. The address is therefore never announced
                // without the driver.
                if (isChecked == false) {
                    settingViewManager.setVoiceReceivedOrderDriverAddress(false);
                }
            } else if (i == R.id.Switch_showNearbyDriver) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.ShowNearbyDriver, isChecked);
                if (isChecked == false) {
                    carViewManager.removeAllDriverMarkers();
                }
            } else if (i == R.id.Switch_toFrontWhenIncomeOrder) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.ToFrontWhenIncomeOrder, isChecked);
            } else if (i == R.id.Switch_voiceReceivedOrderDriverAddress) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.VoiceReceivedOrderDriverAddress, isChecked);
                if (isChecked == true) {
                    settingViewManager.setVoiceReceivedOrderDriver(true);
                }
            } else if (i == R.id.Switch_messageBroadcast) {
                AndroidUtil.saveSharedPreferences(MainView.this, "MessageBroadcast", isChecked);
            } else if (i == R.id.Switch_BrightScreenWhenReceiving) {
                AndroidUtil.saveSharedPreferences(MainView.this, "BrightScreenWhenReceiving", isChecked);
            } else if (i == R.id.Switch_BrightScreenWhenCalling) {
                AndroidUtil.saveSharedPreferences(MainView.this, "BrightScreenWhenCalling", isChecked);
                if (isChecked) {
                    // Turning the switch on selects STT type 0 and turning it off selects type 1;
                    // the inverse mapping is intentional to the code as written.
                    service.SetSTTType(0);
                } else {
                    service.SetSTTType(1);
                }

            } else if (i == R.id.Switch_displaySOS) {
                AndroidUtil.saveSharedPreferences(MainView.this, "DisplaySOS", isChecked);
                // The SOS float view is shown or removed only while currentStatus is 2 and the
                // service task is running. Otherwise only the preference changes.
                if (currentStatus == Status_Online && service != null && service.isTaskRun()) {
                    if (isChecked) {
                        service.getFloatWindowManager().showSOSView();
                    } else {
                        service.getFloatWindowManager().removeSOSView();
                    }
                }

            } else if (i == R.id.Switch_EnterSpeakerGroup) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.EnterSpeakerGroup, isChecked);
                if (currentStatus == Status_Online && service != null && service.isTaskRun()) {
                    if (isChecked) {
                        service.getFloatWindowManager().showEnterSpeakerGroupView();
                    } else {
                        service.getFloatWindowManager().removeEnterSpeakerGroupView();
                    }
                }
            } else if (i == R.id.Switch_HangUpGroup) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.HangUpGroup, isChecked);
                if (currentStatus == Status_Online && service != null && service.isTaskRun()) {
                    if (isChecked) {
                        service.getFloatWindowManager().showHangUpGroupViewView();
                    } else {
                        service.getFloatWindowManager().removeHangUpGroupView();
                    }
                }

            } else if (i == R.id.Switch_displayPTT) {
                AndroidUtil.saveSharedPreferences(MainView.this, "DisplayPTT", isChecked);
                if (service != null && service.isTaskRun()) {
                    mainViewManager.updatePTTButtonVisibility();
                }

            } else if (i == R.id.Switch_showNetworkSpeed) {
                Log.i("MainView", "Switch_showNetworkSpeed changed");
                AndroidUtil.saveSharedPreferences(MainView.this, "ShowNetworkSpeed", isChecked);
                Log.i("MainView", "service:" + service);
                // Speed calculation starts or stops even with no service, but the overlay view can
                // be shown or removed only once the service exists.
                if (isChecked) {
                    networkSpeedUtil.startCalculateSpeed();
                    if (service != null) {
                        service.showNetworkSpeedView();
                    }
                } else {
                    networkSpeedUtil.stopCalculateSpeed();
                    if (service != null) {
                        service.removeNetworkSpeedView();
                    }
                }

            } else if (i == R.id.Switch_bigPTT) {
                AndroidUtil.saveSharedPreferences(MainView.this, "BigPTT", isChecked);

                // isPressed() is true only while the user is touching the switch, so a setChecked
                // call made from code updates the stored value without showing the "next startup"
                // toast.
                if (buttonView.isPressed()) {
                    AndroidUtil.showToast(MainView.this, getString(R.string.NextStartup));
                }
            } else if (i == R.id.Switch_busyAlert) {
                AndroidUtil.saveSharedPreferences(MainView.this, "BusyAlert", isChecked);

            } else if (i == R.id.Switch_ShowNameOnMap) {
                AndroidUtil.saveSharedPreferences(MainView.this, "ShowNameOnMap", isChecked);

            } else if (i == R.id.Switch_ReceiveSOS) {

                // This switch is not handled here.

            } else if (i == R.id.Switch_Speex) {
                AndroidUtil.saveSharedPreferences(MainView.this, "Speex", isChecked);
                if (service != null && service.isTaskRun()) {
                    if (isChecked) {
                        service.SetAudioFormat(0);
                    } else {
                        service.SetAudioFormat(1);
                    }
                }
            } else if (i == R.id.Switch_Speex_simple) {
                // Same key and audio format mapping as Switch_Speex: on selects format 0, off
                // selects format 1.
                AndroidUtil.saveSharedPreferences(MainView.this, "Speex", isChecked);
                if (service != null && service.isTaskRun()) {
                    if (isChecked) {
                        service.SetAudioFormat(0);
                    } else {
                        service.SetAudioFormat(1);
                    }
                }
            } else if (i == R.id.Switch_displayMicrophone) {
                AndroidUtil.saveSharedPreferences(MainView.this, "DisplayMicrophone", isChecked);

            } else if (i == R.id.Switch_savePower) {
                AndroidUtil.saveSharedPreferences(MainView.this, "SavePower", isChecked);
                if (service != null && service.isTaskRun()) {
                    // Heartbeat mode 1 is used only when power saving is on and dynamic heartbeat
                    // is configured; every other combination falls back to mode 0. SetHeartTime is
                    // called after the mode is set, in both cases.
                    if (isChecked && Config.isDynamicHeartbeat()) {
                        service.SetHeartbeatMode(1);
                    } else {
                        service.SetHeartbeatMode(0);
                    }
                    service.SetHeartTime();
                }

            } else if (i == R.id.Switch_EnableSleep) {
                // The previous value is read before it is overwritten so the restart below happens
                // only on a real change, not when the same state is set again.
                boolean lastEnableSleep = AndroidUtil.loadSharedPreferences(MainView.this, Constant.EnableSleep, Constant.getDefaultEnableSleep());
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.EnableSleep, isChecked);

                Log.i("MainView", "lastEnableSleep:" + lastEnableSleep);
                Log.i("MainView", "enableSleep:" + isChecked);
                // Location updates are restarted only if they are currently requested: they are
                // stopped now and requested again after a 3000 ms delay.
                if (lastEnableSleep != isChecked) {
                    if (service.getLocationManager().isRequestLocationUpdates()) {
                        service.getLocationManager().stopLocationUpdates();
                        service.getLocationManager().postDelayRequestLocationUpdates(3000);
                    }
                }

            } else if (i == R.id.Switch_uploadGPSOnly) {
                AndroidUtil.saveSharedPreferences(MainView.this, "UploadGPSOnly", isChecked);

                if (isChecked == true) {
                    AndroidUtil.setLocationMode(MainView.this, 1);
                } else {
                    // GetGpsInterval() is treated as seconds and scaled to milliseconds; with an
                    // interval of 30 the limit is 30000 ms, so a last fix older than 30 s triggers
                    // a fresh location request before the mode switches to 3.
                    if (service != null && System.currentTimeMillis() - service.getLastGpsTime() > service.GetGpsInterval() * 1000) {
                        service.reRequestLocationUpdates();
                    }
                    AndroidUtil.setLocationMode(MainView.this, 3);
                }
            } else if (i == R.id.Switch_FallAlarm) {
                AndroidUtil.saveSharedPreferences(MainView.this, "FallDetection", isChecked);
                if (service != null)
                    service.setFallDetection();
            } else if (i == R.id.Switch_Rollover) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.OrientationEvent, isChecked);
                if (service != null)
                    service.setOrientationEventListener();
            } else if (i == R.id.Switch_autoVideoRecord) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.AutoVideoRecord, isChecked);

            } else if (i == R.id.Switch_UDiskMode) {
                AndroidUtil.saveSharedPreferences(MainView.this, "UDiskMode", isChecked);
                if (isChecked) {
                    // Turning U-disk mode on takes one of three paths: the camera service for this
                    // version type, the app password check when safe mode is required, or a
                    // confirmation dialog otherwise.
                    if (Config.VersionType == Config.VERSION_zfy_M520 && service != null) {
                        HaiSiUVCCameraService.getInstance(service).openUDiskMode();
                    } else {
                        if (Config.needSafeMode()) {
                            getAppPasswordManager().checkAppPassword("UDisk");
                        } else {
                            showOpenUDiskModeDialog(buttonView);
                        }
                    }
                } else {
                    if (service != null) {
                        if (Config.VersionType == Config.VERSION_zfy_M520) {
                            // This return leaves the whole listener; for this version type,
                            // turning the switch off only updates the stored value and the storage
                            // mode is left as it was.
                            return;
                        }
                        service.setUsbStorageMode(isChecked);
                    }
                }
            } else if (i == R.id.Switch_uploadPhoto) {
                AndroidUtil.saveSharedPreferences(MainView.this, "UploadPhoto", isChecked);

            } else if (i == R.id.Switch_addRemark) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.AddRemark, isChecked);
            } else if (i == R.id.Switch_AddWatermark) {
                AndroidUtil.saveSharedPreferences(MainView.this, "AddWatermark", isChecked);
            } else if (i == R.id.Switch_KeepScreenOn) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.KeepScreenOnWhenVideo, isChecked);
                if (service.getVideoSessionManager() != null) {
                    service.getVideoSessionManager().updateKeepScreenOnWhenVideo();
                }
            } else if (i == R.id.Switch_EnableH265Encoding) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.EnableH265, isChecked);
            } else if (i == R.id.Switch_DoubleCodeStreams) {
                AndroidUtil.saveSharedPreferences(MainView.this, "DoubleCodeStreams", isChecked);
            } else if (i == R.id.Switch_standbyFlashingLight) {
                AndroidUtil.saveSharedPreferences(MainView.this, "StandbyFlashingLight", isChecked);
                // Turning the flashing light on starts the LED only while currentStatus is 2, but
                // turning it off stops the LED in any status.
                if (service != null && service.isTaskRun()) {
                    if (isChecked) {
                        if (currentStatus == Status_Online) {
                            service.getLedManager().startOnlineLed(0);
                        }
                    } else {
                        service.getLedManager().stopOnlineLed();
                    }
                }
            } else if (i == R.id.Switch_patrolReminder) {
                AndroidUtil.saveSharedPreferences(MainView.this, "PatrolReminder", isChecked);
            } else if (i == R.id.Switch_EnablePTT) {
                // This key is stored as an int, 1 or 0, not a boolean, so it must be read back as
                // an int.
                AndroidUtil.saveSharedPreferences(MainView.this, "BluetoothPTTStatus", isChecked ? 1 : 0);
            } else if (i == R.id.Switch_AutoPatrol) {
                AndroidUtil.saveSharedPreferences(MainView.this, "AutoPatrol", isChecked);
                if (service != null && service.isTaskRun()) {
                    if (isChecked) {
                        service.setAutoPatrol(1);
                    } else {
                        service.setAutoPatrol(0);
                    }
                }
            } else if (i == R.id.Switch_autoLogOff) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.AutoLogOff, isChecked);
                if (Config.VersionType == Config.VERSION_VIPER) {
                    ExitAPPManager exitAPPManager = service.getExitAPPManager();
                    if (exitAPPManager != null) {
                        exitAPPManager.reset();
                    }
                }
            } else if (i == R.id.Switch_keepScreenOnAllTime) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.KeepScreenOnAllTime, isChecked);
                if (isChecked) {
                    // Uses the AllTime flag, and the cancel call passes the same flag.
                    keepScreenOn(Constant.KeepScreenOnFlag_AllTime);
                } else {
                    cancelKeepScreenOn(Constant.KeepScreenOnFlag_AllTime);
                }
            } else if (i == R.id.Switch_ShowPatrolPointOnMap) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.ShowPatrolPoint, isChecked);
                if (mapViewManager != null) {
                    mapViewManager.updateShowPatrolPoint();
                }
            } else if (i == R.id.Switch_autoReceiveVoiceCall) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.AutoReceiveVoiceCall, isChecked);
            } else if (i == R.id.Switch_ReceiveFallAlerts) {
                // The fall-alarm setting is stored only when the alarm settings view is enabled in
                // Config; otherwise toggling it changes nothing.
                if (Config.showAlarmSettingView()) {
                    AndroidUtil.saveSharedPreferences(MainView.this, Constant.ReceiveFallAlarm, isChecked);
                }
            } else if (i == R.id.Switch_ToFrontWhenReceive) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.ToFrontWhenReceive, isChecked);
            } else if (i == R.id.Switch_VideoRecord) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.needOpenVideo, isChecked);
            } else if (i == R.id.Switch_UVCCameraCustomResolution) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.needCustomUVCCameraResolution, isChecked);
                // The custom resolution fields are shown or hidden right away, following the new
                // switch state.
                settingViewManager.updateUVCCameraResolutionVisibility(isChecked);
            } else if (i == R.id.Switch_PocPriority) {
                // PocPriority is never saved to preferences here. It is applied only when the
                // bridge dex is present and the device is a DMR device, and any exception is only
                // logged so the toggle cannot crash the settings screen.
                try {
                    if (DexUtil.IsPocBridgeDexExist() && Config.isInricoDMRDevice()) {
                        PocBridgeManager.setMasterMode(isChecked);
                    }
                } catch (Exception e) {
                    Log.i("MainView", "switch setException:" + e.getMessage());
                }
            } else if (i == R.id.Switch_pttVibrations) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.PTTVibrations, isChecked);
            } else if (i == R.id.Switch_SOSOnly) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.SOSOnly, isChecked);
            } else if (i == R.id.Switch_MultiplePtt2) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.Multiple2, isChecked);
                // All three multiple-PTT switches share one visibility refresh, which runs only if
                // the TD PTT view manager exists.
                if (tdPTTViewManager != null)
                    tdPTTViewManager.updateMultiplePTTVISIBLE();
            } else if (i == R.id.Switch_MultiplePtt3) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.Multiple3, isChecked);
                if (tdPTTViewManager != null)
                    tdPTTViewManager.updateMultiplePTTVISIBLE();
            } else if (i == R.id.Switch_MultiplePtt4) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.Multiple4, isChecked);
                if (tdPTTViewManager != null)
                    tdPTTViewManager.updateMultiplePTTVISIBLE();
            } else if (i == R.id.Switch_VoxPTT) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.AutoPTT, isChecked);
                service.setVox(isChecked);
            } else if (i == R.id.Switch_SpeechNoiseReduction) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.SpeechNoiseReduction, isChecked);
                service.SetReductNoise(isChecked);
            } else if (i == R.id.Switch_ProtectionFunction) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.ProtectionFunction, isChecked);
                // The protection alarm is started on every toggle, whether the switch was turned
                // on or off.
                EvdenorProtectionAlarmManager.getInstance(service).startProtectionAlarm();
            } else if (i == R.id.Switch_NetworkStatusPrompt) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.VoiceNetworkStatusPrompt, isChecked);
            } else if (i == R.id.Switch_TogglePushToTalk) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.TogglePushToTalk, isChecked);
            } else if (i == R.id.Switch_LimitRemainingStorageSpace) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.NeedLimitLocalFileMemory, isChecked);
            } else if (i == R.id.Switch_UseRTKLocation) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.UseRTKLocation, isChecked);
                // Location updates are restarted so the new RTK choice takes effect at once.
                service.getLocationManager().reStartRequestLocationUpdates();
            } else if (i == R.id.Switch_EnableLocalLogging) {
                // PocLogType is stored as an int, 1 or 0, like BluetoothPTTStatus above.
                AndroidUtil.saveSharedPreferences(MainView.this, "PocLogType", isChecked ? 1 : 0);
            } else if (i == R.id.Switch_UploadMyStatus) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.UploadMyStatus, isChecked);
                settingViewManager.updateMyStatusView();
            } else if (i == R.id.Switch_wifiSwitch) {
                // Wi-Fi is switched only on the board named "DJ015". Nothing is saved here, so the
                // switch state comes from the system Wi-Fi state and not from preferences.
                if (Build.BOARD.equals("DJ015")) {
                    if (isChecked) {
                        WifiUtil.enableWifi(MainView.this);
                    } else {
                        WifiUtil.closeWifi(MainView.this);
                    }
                }
            } else if (i == R.id.Switch_OfflineRecording) {
                AndroidUtil.saveSharedPreferences(MainView.this, "OfflineRecording", isChecked);
                service.SetOfflineRecordAutoplay(isChecked ? 1 : 0);
            } else if (i == R.id.Switch_AutoDeleteAfterUploading) {
                AndroidUtil.saveSharedPreferences(MainView.this, "AutoDeleteAfterUploading", isChecked);
            } else if (i == R.id.Switch_RelayMode) {
                // Relay mode is not stored locally; the new state is only sent as the "relay"
                // extra of a broadcast.
                AndroidUtil.sendBroadcast(MainView.this, "dmr.relay.app.ACTION", "relay", isChecked);
            } else if (i == R.id.Switch_DualTransmissionMode) {
                try {
                    // The preference is saved only when all three bridge checks pass, so on other
                    // devices the switch state is not stored at all.
                    if (DexUtil.IsPocBridgeDexExist() && Config.isInricoDMRDevice() && PocBridgeManager.isDmrDevice(MainView.this)) {
                        AndroidUtil.saveSharedPreferences(MainView.this, "DualTransmissionMode", isChecked);
                        if (isChecked) {
                            PocBridgeManager.enterDualTransmission();
                        } else {
                            PocBridgeManager.exitDualTransmission();
                        }
                    }
                } catch (Exception e) {
                    Log.i("MainView", "switch setException:" + e.getMessage());
                }
            } else if (i == R.id.Switch_GatewayMode) {
                try {
                    // The stored key for the gateway switch is "RepeateMode", spelled as it
                    // stands; readers must use this exact key.
                    if (DexUtil.IsPocBridgeDexExist() && Config.isInricoDMRDevice() && PocBridgeManager.isDmrDevice(MainView.this)) {
                        AndroidUtil.saveSharedPreferences(MainView.this, "RepeateMode", isChecked);
                        if (isChecked) {
                            PocBridgeManager.enterRepeateMode();
                        } else {
                            PocBridgeManager.exitRepeateMode();
                        }
                    }
                } catch (Exception e) {
                    Log.i("MainView", "switch setException:" + e.getMessage());
                }
            } else if (i == R.id.Switch_PlayVoiceWhenRelay) {
                AndroidUtil.saveSharedPreferences(MainView.this, "PlayVoiceWhenRelay", isChecked);
            } else if (i == R.id.Switch_saveAudio_simple) {
                // Shares the "RecordAudio" key with Switch_saveAudio.
                AndroidUtil.saveSharedPreferences(MainView.this, "RecordAudio", isChecked);
            } else if (i == R.id.Switch_EnableMediaMuxer) {
                AndroidUtil.saveSharedPreferences(MainView.this, "EnableMediaMuxer", isChecked);
            } else if (i == R.id.Switch_QuickEnterGroup) {
                AndroidUtil.saveSharedPreferences(MainView.this, "QuickEnterGroup", isChecked);
                groupViewManager.updateQuickGroupView();
            }
        }
    }

    /**
     * Handles every settings spinner, dispatching on the spinner's view id. Most branches only
     * persist the selected position. The others transform it or push the change to the running
     * service.
     */
    public class MyAdapterViewSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            Log.i("onItemSelected","id:"+parent.getId()+":"+view+":"+position+":"+id);
            if (parent.getId() == R.id.Spinner_country_logo) {
                // Country changes apply only while the service task is running. Otherwise the
                // selection is dropped without saving.
                if (service != null && service.isTaskRun()) {
                    // User-defined country entries are ignored here: nothing is saved, broadcast
                    // or pointed at a new URL.
                    if (CountryMap.getCountry().isUserDefined(position)) {
                        return;
                    }
                    AndroidUtil.saveSharedPreferences(MainView.this, "LoginMode", 1);
                    AndroidUtil.saveSharedPreferences(MainView.this, "CountryIndex",
                            position);
                    AndroidUtil.saveSharedPreferences(MainView.this, "HasManualSetCountry",
                            true);
                    CCTManager.LocationToLauncherBrocast(MainView.this, position + "");
                    // position indexes the country URL array directly, so the spinner entries must
                    // line up one-to-one with getCountryUrls.
                    service.SetUrl(PocService.getCountryUrls(MainView.this)[position]);
                }
            } else if (parent.getId() == R.id.Spinner_country_simple) {
                if (service != null && service.isTaskRun()) {
                    if (CountryMap.getCountry().isUserDefined(position)) {
                        return;
                    }
                    // The stored index is read with position itself as the fallback. The login is
                    // re-checked only when the stored country actually differs from the selection.
                    if (AndroidUtil.loadSharedPreferences(
                            MainView.this, "CountryIndex", position) != position) {
                        AndroidUtil.saveSharedPreferences(MainView.this, "CountryIndex",
                                position);
                        service.checkLogin();
                    }
                    AndroidUtil.saveSharedPreferences(MainView.this, "LoginMode", 1);
                    AndroidUtil.saveSharedPreferences(MainView.this, "HasManualSetCountry",
                            true);
                    CCTManager.LocationToLauncherBrocast(MainView.this, position + "");
                    service.SetUrl(PocService.getCountryUrls(MainView.this)[position]);
                }
            } else if (parent.getId() == R.id.Spinner_prompt) {
                AndroidUtil.saveSharedPreferences(MainView.this, "SoundEffect", position);
            } else if (parent.getId() == R.id.Spinner_StartSendPrompt) {
                AndroidUtil.saveSharedPreferences(MainView.this, "StartSendPrompt", position);
            } else if (parent.getId() == R.id.Spinner_EndSendPrompt) {
                AndroidUtil.saveSharedPreferences(MainView.this, "EndSendPrompt", position);
            } else if (parent.getId() == R.id.Spinner_StartReceivePrompt) {
                AndroidUtil.saveSharedPreferences(MainView.this, "StartReceivePrompt", position);
            } else if (parent.getId() == R.id.Spinner_EndReceivePrompt) {
                AndroidUtil.saveSharedPreferences(MainView.this, "EndReceivePrompt", position);
            } else if (parent.getId() == R.id.Spinner_AudioSource) {
                AndroidUtil.saveSharedPreferences(MainView.this, "AudioSource",position);
            } else if (parent.getId() == R.id.Spinner_map) {
                int loginMode = AndroidUtil.loadSharedPreferences(MainView.this,"LoginMode",1);
                // On China-region logins, unless version type 514 or login mode 2, the choice goes
                // to InternalMap offset by two, so position 0 stores 2. Otherwise it goes to
                // "Map", with the extra shift below, so position 0 stores 1 on those builds.
                if (CountryMap.getCountry().isChina(PocService.getCountryIndex(MainView.this))
                        && !Config.IsVersionType(Config.Version_SwitchMap) && loginMode != 2) {
                    AndroidUtil.saveSharedPreferences(MainView.this,
                            Constant.InternalMap, position + 2);
                } else {
                    if (Config.IsVersionType(Config.VERSION_Q603) || Build.MODEL.equals("T8")) {
                        // The map option index is shifted by one on these builds
                        position += 1;
                    }
                    AndroidUtil.saveSharedPreferences(MainView.this, "Map", position);
                }
                // Any map change flags the fences for reload and drops the drawn track, since both
                // belong to the previous map.
                AndroidUtil.saveSharedPreferences(MainView.this,Constant.NeedLoadFenceOnMap,true);
                if (mapViewManager != null) {
                    mapViewManager.clearTrack();
                }
            } else if (parent.getId() == R.id.Spinner_TTSEngine) {
                AndroidUtil.saveSharedPreferences(MainView.this, "TTSEngine",position);
            } else if (parent.getId() == R.id.Spinner_VideoUploadResolution) {
                // Entries look like "720P": the "P" is stripped and 720 is stored. An entry with
                // other characters left makes Integer.valueOf throw NumberFormatException.
                int resolution = Integer.valueOf(MainView.this.settingViewManager.getVideoUploadResolution()[position].replace("P", ""));
                AndroidUtil.saveSharedPreferences(MainView.this, "VideoUploadResolution", resolution);
            } else if (parent.getId() == R.id.Spinner_resolution) {
                int resolution = Integer.valueOf(MainView.this.settingViewManager.getVideoRecordResolution()[position].replace("P",""));
                AndroidUtil.saveSharedPreferences(MainView.this, "VideoCallResolution", resolution);
            }else if (parent.getId() == R.id.Spinner_language_simple) {
                if (service != null && service.isTaskRun()) {
                    // On simple T100 builds the app language is switched and the app restarted.
                    // Elsewhere only 0 ("zh") and 1 ("en") map to a language, and any other
                    // position passes null to the device manager.
                    if (Config.isSimpleT100()) {
                        if (AndroidUtil.loadSharedPreferences(Self,
                                Constant.AppLanguage, 0) != position) {
                            AndroidUtil.changeAppLanguage(MainView.this,position);
                            AndroidUtil.restartApp(MainView.this);
                        }
                    } else {
                        String language = null;
                        if(position==0){
                            language = "zh";
                        }else if(position==1){
                            language = "en";
                        }
                        service.getUniproDeviceManager().setUniproLanguage(language);
                    }
                }
            } else if (parent.getId() == R.id.Spinner_style) {
                Log.i("Spinner_style","position:"+position);
                // The skin is saved and the app restarted only when the value changes. Spinners
                // also report their current item when first laid out, and without this check every
                // such report would restart the app.
                if (AndroidUtil.loadSharedPreferences(MainView.this,
                        "SkinType",
                        Constant.getDefaultSkinType()) != position) {
                    AndroidUtil.saveSharedPreferences(MainView.this,
                            "SkinType", position);
                    Log.i("Spinner_style","restartApp");
                    AndroidUtil.restartApp(getApplicationContext());
                }
            }else if (parent.getId() == R.id.Spinner_style_simple) {
                if (AndroidUtil.loadSharedPreferences(MainView.this,
                        "SkinType",
                        Constant.getDefaultSkinType()) != position) {
                    AndroidUtil.saveSharedPreferences(MainView.this,
                            "SkinType", position);
                    Log.i("Spinner_style","restartApp");
                    AndroidUtil.restartApp(getApplicationContext());
                }
            }else if (parent.getId() == R.id.Spinner_fanFunction) {
                Log.i("Spinner_fanFunction","position:"+position);
                AndroidUtil.saveSharedPreferences(MainView.this,
                        "FanFunction",position);
                // Fan modes 0 and 1 are written straight to the GPIO control file and stop the fan
                // timer. Every higher mode hands control to the timer instead.
                if(position == 0 || position == 1) {
                    AndroidUtil.writeToDevice(position, "/sys/class/oem_gpio_ctrl/oem_gpio_ctrl");
                    FanManager.getInstance(MainView.this).stopFanTimer();
                }else{
                    FanManager.getInstance(MainView.this).startFanTimer();
                }
            }else if (parent.getId() == R.id.Spinner_savePowerControl) {
                AndroidUtil.saveSharedPreferences(MainView.this,
                        "SavePowerLevel", position);
                // Power saving is off only at level 0. Every other level turns it on.
                if (position == 0) {
                    AndroidUtil.saveSharedPreferences(MainView.this, "SavePower", false);
                } else {
                    AndroidUtil.saveSharedPreferences(MainView.this, "SavePower", true);
                }
                // The heartbeat interval depends on the power level, so it is refreshed while the
                // service task runs.
                if(service!=null && service.isTaskRun()){
                    service.SetHeartTime();
                }
            } else if (parent.getId() == R.id.Spinner_setVideoDispatcher) {
                if(service!=null && service.isTaskRun()){
                    // Position 0 stores 0. Every later position is offset by one into the
                    // service's user list, so position 3 reads user item 2.
                    if(position==0){
                        AndroidUtil.saveSharedPreferences(MainView.this, "VideoDispatcher",(long)0);
                    }else{
                        long userId = service.getUserIdFromAllUserItemList(position-1);
                        Log.i("setVideoDispatcher","id:"+userId);
                        AndroidUtil.saveSharedPreferences(MainView.this, "VideoDispatcher",userId);
                        service.updateVideoDispatcherName();
                    }
                }
            }else if (parent.getId() == R.id.Spinner_WatermarkLocation) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.WatermarkLocation,position);
            }else if (parent.getId() == R.id.Spinner_VideoChatObject) {
                if(service!=null && service.isTaskRun()){
                    // Same offset rule as the video dispatcher: position 0 stores 0, and position
                    // n reads user item n-1.
                    if(position==0){
                        AndroidUtil.saveSharedPreferences(MainView.this, "VideoChatObject",(long)0);
                    }else{
                        long userId = service.getUserIdFromAllUserItemList(position-1);
                        Log.i("setVideoChatObject","id:"+userId);
                        AndroidUtil.saveSharedPreferences(MainView.this, "VideoChatObject",(long)userId);
                    }
                    groupViewManager.updateVideoImageViewVisibility();
                }
            }else if (parent.getId() == R.id.Spinner_VideoSegmentationStorage) {
                AndroidUtil.saveSharedPreferences(MainView.this, "VideoSegmentationStorage",position);
            } else if (parent.getId() == R.id.Spinner_DefaultStorageLocation) {
                AndroidUtil.saveSharedPreferences(MainView.this, "DefaultStorageLocation",position);
            } else if (parent.getId() == R.id.Spinner_AutoExitPrivateCall) {
                AndroidUtil.saveSharedPreferences(MainView.this, "AutoExitPrivateCall",position);
            } else if (parent.getId() == R.id.Spinner_AutoReturnDefaultGroup) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.AutoReturnDefaultGroup,position);
                // Reschedules the delayed return to the first group so the new setting takes
                // effect.
                service.getEnterFirstGroupManager().postDelayEnterFirstGroup();
            } else if (parent.getId() == R.id.Spinner_PTTLimitTime) {
                AndroidUtil.saveSharedPreferences(MainView.this, "PTTLimitTime",position);
                if(service!=null && service.isTaskRun()){
                    service.updatePttTimeLimit();
                }
            } else if (parent.getId() == R.id.Spinner_switchResolution) {
                if(service.getVideoSessionManager()!=null)
                    service.getVideoSessionManager().setResolution(position);
            } else if (parent.getId() == R.id.Spinner_DefaultMenu) {
                AndroidUtil.saveSharedPreferences(MainView.this, "DefaultMenu",position);
            }else if (parent.getId() == R.id.Spinner_KnobFunction) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.KnobFunction,position);
            }else if (parent.getId() == R.id.Spinner_UVCCameraFormat) {
                AndroidUtil.saveSharedPreferences(MainView.this,
                        Constant.UvcFrameFormat,position);
            }else if (parent.getId() == R.id.Spinner_language) {
                // The language is saved only when it changes. Below API 24 it is also applied at
                // once through the service context.
                if (AndroidUtil.loadSharedPreferences(Self, Constant.AppLanguage, 0) != position) {
                    AndroidUtil.saveSharedPreferences(Self, Constant.AppLanguage, position);
                    if(Build.VERSION.SDK_INT<Build.VERSION_CODES.N)
                        AndroidUtil.changeAppLanguage(service,position);
                }
            }else if (parent.getId() == R.id.Spinner_FallTiltAngle){
                if(Config.showAlarmSettingView()){
                    // The option lists hold numeric strings, so the stored value is the parsed
                    // number, not the spinner position.
                    int fallTiltAngle = Integer.parseInt(settingViewManager.getFallTiltAngle().get(position));
                    AndroidUtil.saveSharedPreferences(MainView.this, Constant.FallDetectionAngle,fallTiltAngle);
                }
            }else if (parent.getId() == R.id.Spinner_SendAlarmDelayTime){
                if(Config.showAlarmSettingView()){
                    int sendAlarmDelayTime = Integer.parseInt(settingViewManager.getAlarmDelayTime().get(position));
                    AndroidUtil.saveSharedPreferences(MainView.this, Constant.SendAlarmDelayTime,sendAlarmDelayTime);
                }
            }else if (parent.getId() == R.id.Spinner_TriggerAlarmDelayTime){
                if(Config.showAlarmSettingView()){
                    int triggerAlarmDelayTime = Integer.parseInt(settingViewManager.getTriggerAlarmDelayTime().get(position));
                    AndroidUtil.saveSharedPreferences(MainView.this, Constant.FallDetectionTime,triggerAlarmDelayTime);
                }
            }else if (parent.getId() == R.id.Spinner_InfraredMode){
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.InfraredMode,position);
                if(service!=null && service.getDeviceHandler()!=null){
                    service.getDeviceHandler().setIRMode(position);
                }
            }else if (parent.getId() == R.id.Spinner_UVCCameraResolution){
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.LastCustomUVCCameraResolution,position);
            }else if (parent.getId() == R.id.Spinner_MonitorResponseTime){
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.MonitorResponseTime,position);
            }else if (parent.getId() == R.id.Spinner_StartSendPrompt_Simple){
                AndroidUtil.saveSharedPreferences(MainView.this, "StartSendPrompt", position);
            }else if (parent.getId() == R.id.Spinner_EndSendPrompt_Simple){
                AndroidUtil.saveSharedPreferences(MainView.this, "EndSendPrompt", position);
            }else if (parent.getId() == R.id.Spinner_LocationMode){
                // Q-3588S stores the mode offset by two, so position 0 saves 2. Version type 590
                // stores it unchanged. On any other build the selection is ignored. After saving,
                // updates are stopped and a single fresh fix is requested.
                if(Build.MODEL.equals("Q-3588S")){
                    AndroidUtil.saveSharedPreferences(MainView.this, Constant.LocationMode,position+2);
                    service.getLocationManager().stopLocationUpdates();
                    service.getLocationManager().postDelayRequestOnceLocationUpdates(1);
                }else if(Config.IsVersionType(Config.VERSION_RTKLocation)) {
                    AndroidUtil.saveSharedPreferences(MainView.this, Constant.LocationMode,position);
                    service.getLocationManager().stopLocationUpdates();
                    service.getLocationManager().postDelayRequestOnceLocationUpdates(1);
                }
            }else if (parent.getId() == R.id.Spinner_PhotoPixels_Front){
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.PicturePixelFront,position);
            }else if (parent.getId() == R.id.Spinner_PhotoPixels_Rear){
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.PicturePixelRear,position);
            }else if(parent.getId() == R.id.Spinner_currentStatus){
                // The status key is per account: CurrentMyStatus, "-", then the service id. The
                // new status is then uploaded.
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.CurrentMyStatus+"-"+service.getId(),position);
                service.uploadMyStatus();
            }else if (parent.getId() == R.id.Spinner_wifiLists){
                wifiConnectManager.setSelectWifi(position);
            }else if (parent.getId() == R.id.Spinner_TimingReminderMode){
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.TimingReminderMode,position);
                service.updateTimingReminderMode();
            }else if (parent.getId() == R.id.Spinner_VideoRecordResolution) {
                int resolution = Integer.valueOf(MainView.this.settingViewManager.getVideoUploadResolution()[position].replace("P", ""));
                AndroidUtil.saveSharedPreferences(MainView.this, "VideoRecordResolution", resolution);
            }
            else if (parent.getId() == R.id.Spinner_FileAutoUpload) {
                AndroidUtil.saveSharedPreferences(MainView.this, "AutoUploadFile",position);
                // Turning auto upload off also unchecks auto delete in the settings view.
                if(position == 0) {
                    settingViewManager.setAutoDeleteFileCheck(false);
                }
            }
            else if (parent.getId() == R.id.Spinner_volumeControl) {
                // The volume is applied to the default stream at once and is not stored as a
                // preference.
                AndroidUtil.SetStreamVolume(Config.getDefaultStreamType(), position, 0);
            }
            else if (parent.getId() == R.id.Spinner_RecordingVolume) {
                AndroidUtil.saveSharedPreferences(MainView.this, "RecordingVolume",position);
            }
            else if (parent.getId() == R.id.Spinner_promptVolumeControl) {
                AndroidUtil.saveSharedPreferences(MainView.this, "PromptVolumeControl",position);
            }else if (parent.getId() == R.id.Spinner_LimitVideoTrafficMode) {
                AndroidUtil.saveSharedPreferences(MainView.this, "LimitVideoTrafficMode",position);
                // Switching to no limit clears the per-account daily and monthly video traffic
                // counters, keyed by the service id.
                if(position == Constant.VideoTrafficMode_NoLimit){
                    AndroidUtil.saveSharedPreferences(MainView.this, "TodayVideoTraffic"+"-"+
                            service.getId(),null);
                    AndroidUtil.saveSharedPreferences(MainView.this, "ThisMonthVideoTraffic"+"-"+
                            service.getId(),null);
                }
            }else if (parent.getId() == R.id.Spinner_AutomaticScreenOff) {
                AndroidUtil.saveSharedPreferences(MainView.this, "AutomaticScreenOff",position);
                // Resetting the last action time restarts the screen-off countdown from the moment
                // of the change.
                service.setDeviceLastActionTime();
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    }

}
