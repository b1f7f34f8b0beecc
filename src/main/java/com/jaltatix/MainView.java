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

public class MainView extends FragmentActivity {

    class MyOnSharedPreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            Log.i(TAG, "onSharedPreferenceChanged, key=" + key);
            // Both setting views get every key and must ignore the ones they do not use.
            settingViewManager.onSharedPreferenceChanged(key);
            simpleSettingViewManager.onSharedPreferenceChanged(key);
        }
    }

    class MyCalculateSpeedCallBack implements NetworkSpeedHandler.NetworkSpeedCallBack {
        @Override
        public void OnSpeed(float f, float f1) {
            // Speed samples can arrive before onServiceConnected has set the service, and those
            // samples are dropped.
            if (service != null) {
                service.updateNetworkSpeed(f, f1);
            }
        }
    }

    // Resets the consecutive click counter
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

    public static MainView Self;
    private static final String TAG = "MainView";
    private Bundle mainViewBundle;
    public Bundle getMainViewBundle() {
        return mainViewBundle;
    }

    public void setMainViewBundle(Bundle mainViewBundle) {
        this.mainViewBundle = mainViewBundle;
    }



    private long lastKeyBackTime;
    private MainViewManager mainViewManager;
    private CarViewManager carViewManager;
    private DataBaseManager dataBaseManager;
    private MyFileManager myFileManager;
    private AppListManager appListManager;
    private UpdateManager updateManager;
    private UpdateFileManager updateFileManager;
    private IGotaKeyMonitor keyMonitor;
    private AppPasswordManager appPasswordManager;
    private DetailMessageViewManager detailMessageViewManager;
    private DetailMessageViewManager detailMessageViewManager2;
    private DetailMessageViewManager detailMessageViewManager3;
    private DetailMessageViewManager detailMessageViewManager4;
    private SortMessageViewManager sortMessageViewManager;
    private LoginViewManager loginViewManager;
    private GroupViewManager groupViewManager;
    private SettingViewManager settingViewManager;
    private SimpleSettingViewManager simpleSettingViewManager;
    private WorkflowViewManager workflowViewManager;
    private MapViewManager mapViewManager;
    private SimpleLoginViewManager simpleLoginViewManager;
    private LogoLoginViewManager logoLoginViewManager;
    private ZfyViewManager zfyViewManager;
    private BlueToothSearchDialogManager blueToothSearchDialogManager;
    private ShowInfoManager showInfoManager;
    private Patrol2Manager patrol2Manager;
    private FangzoushiViewManager fangzoushiViewManager;
    private ShowImageManager showImageManager;
    private WelcomeViewManager welcomeViewManager;
    private MyBluetoothBLEManager myBluetoothEngine;
    private TidInfoViewManager tidInfoViewManager;
    private TidMainViewManager tidMainViewManager;
    private SpecialViewManager specialViewManager;
    private SimplePTTViewManager simplePTTViewManager;
    private WatchPositionViewManager watchPositionViewManager;
    private FireControlManager fireControlManager;
    private TidMenuViewManager tidMenuViewManager;
    private PinYinInputManager pinYinInputManager;
    private WifiConnectManager wifiConnectManager;
    private TDPTTViewManager tdPTTViewManager;
    /**
     * -1 matches none of the Status_ constants below, so it means no status has been set yet.
     */
    private int currentStatus = -1;
    public static final int Status_Login = 0;
    public static final int Status_Logining = 1;
    public static final int Status_Online = 2;
    public static final int Status_Logouting = 3;
    public boolean isExiting = false;
    private Handler handler = new Handler();
    private boolean isBound = false;
    /**
     * SimpleDateFormat is not thread-safe, so this instance should only be used from one thread.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    private DisplayMetrics displayMetrics;
    /**
     * Static, so it is overwritten by each instance that runs initData.
     */
    private static Point size = new Point();
    private MyAdapterViewSelectedListener myAdapterViewSelectedListener = new MyAdapterViewSelectedListener();
    private View lastFocusView;
    private long lastUserSpinnerSelectedUserId;
    private long lastResumeTime;
    private Drawable Drawable_userHead, Drawable_groupHead;

    private HandlerPost postConnectServiceCallBack;

    public View ContentView;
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
    private long lastHasWindowFocusTime;
    private Bitmap lastNameWatermarkBitmap;
    private long lastPauseTime;
    private File lastRemarkFile;
    private MyMessage lastRemarkMsg;
    private LoadProgressDialog loadProgressDialog;
    private int loginFailCount;
    private NetworkSpeedHandler networkSpeedUtil;
    private AlertDialog phoneAlertDialog;
    public PocService service;
    private File takePictureFile;
    private NetworkSpeedHandler.NetworkSpeedCallBack calculateSpeedCallBack = new MyCalculateSpeedCallBack();
    private boolean hasTmpGroup = false;
    private boolean hasInit = false;
    private boolean isShortPress = false;
    private boolean isShowWhenLocked = false;
    private Gson gson = new Gson();
    private boolean hasInitViewNeedService = false;
    private MyOnSharedPreferenceChangeListener myOnSharedPreferenceChangeListener = new MyOnSharedPreferenceChangeListener();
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
    private ArrayList<View> contentViewList = new ArrayList<>();
    private boolean needMoveFocus = false;
    private ArrayList<String> screenOnFlagArrayList = new ArrayList<>();
    private boolean hasKeyUpDownZeroRepeatCount = false;
    private boolean needHandleBackKey = true;
    private boolean firstEnter = true;
    private String haiInputNumbers = null;
    private boolean hasKeyDown = false;
    private int clickTimes = 0;
    private long serverConnectTime = 0L;
    public HashMap<Long, Integer> QuickGroupMap = new HashMap<>();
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
    private int WaterMarkTextHeight = 52;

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
        if (Config.VersionType == 49) {
            // requestWindowFeature must run before any content view is set. That is why this runs
            // from onCreate ahead of the welcome view and init.
            requestWindowFeature(1);
            getWindow().setFlags(1024, 1024);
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
        if (Config.VersionType == 343) fangzoushiViewManager = new FangzoushiViewManager(this);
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

        // Soft input mode 32 is SOFT_INPUT_ADJUST_RESIZE, so the window resizes when the keyboard
        // opens.
        getWindow().setSoftInputMode(32);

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
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }

        if (Config.VersionType == 170) {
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
        int memClass2 = activityManager.getLargeMemoryClass();// 得到最大可用内存，单位M
        Log.i(TAG, "memClass:" + memClass);
        Log.i(TAG, "LargememClass:" + memClass2);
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

}
