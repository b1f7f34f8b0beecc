package com.jaltatix;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.device.handler.MAX11;
import com.jaltatix.entity.Group;
import com.jaltatix.entity.MyPosition;
import com.jaltatix.entity.User;
import com.jaltatix.listener.MyEvdenorDreamHardKeyListener;
import com.jaltatix.listener.MyEvdenorHardKeyListener;
import com.jaltatix.manager.SelvoVelManager;
import com.jaltatix.manager.MyNotificationManager;
import com.jaltatix.manager.MySensorManager;
import com.jaltatix.manager.UVCCameraManager;
import com.jaltatix.manager.VideoSessionManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.BluetoothUtil;
import com.jaltatix.util.Log;
import com.dream.autosdk.hardkey.HardKeyManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class PocService extends Service {
	private static final String TAG = PocService.class.getSimpleName();
	public static ArrayList<User> FilterUserList = new ArrayList<>();
	public static ArrayList<User> UserList = new ArrayList<>();
	public static HashMap<Long, User> UserMap = new HashMap<>();
	public static ArrayList<User> AllUserList = new ArrayList<>();
	public static HashMap<Long, User> AllUserMap = new HashMap<>();
	public static ArrayList<Group> GroupList = new ArrayList<>();
	public static ArrayList<Group> FilterGroupList = new ArrayList<>();
	public static HashMap<Long, Group> GroupMap = new HashMap<>();
	public static ArrayList<Group> RealGroupList = new ArrayList<>();
	public static ArrayList<String> RealGroupNameList = new ArrayList<>();
	public static PocService Self = null;
	public static boolean IsFirstShowMain2View = true;
	public static String LoginUrl = null;
	private static boolean isRecording = false;
	private static HashMap<Long, Long> lastReceiveSOSTimeMap = new HashMap<>();
	private static HashMap<Long, Long> lastReceiveCallAlarmTimeMap = new HashMap<>();
	public static ArrayList<Long> singleCallIdList = new ArrayList<>();
	private SelvoVelManager selvoVelManager;
	private MyDynamicBroadcastReceiver myDynamicBroadcastReceiver;
	private MyEvdenorDreamHardKeyListener myHardDreamKeyListener;
	private MyEvdenorHardKeyListener myHardKeyListener;
	private MyNotificationManager myNotificationManager;
	private UVCCameraManager uvcCameraManager;
	private VideoSessionManager videoSessionManager;
	private IBinder mBinder = new PocBinder();
	private boolean hasRegisteDynamicBroadcastReceiver = false;
	private String filterUserString = "";
	private boolean hasStartUpLoginCallback = false;
	private HardKeyManager mHardDreamKeyManager;
	private com.meige.autosdk.hardkey.HardKeyManager mHardKeyManager;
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
	private ArrayList<MyPosition> myPositionList = new ArrayList<>();
	private boolean needCheckPlay = false;
	private int[] times = {15, 30, 60, 120, 300, 600};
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
			Log.i(TAG, "POCThread run");
			// File paths are set before the engine initialises. TaskRun then runs on this thread.
			SetFilePath();
			pocEngine.Init();
			pocEngine.TaskRun();
		}
	}
	private PocEngine pocEngine;
	private MainView mainView;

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
		controlDeviceGps(false);
		videoSessionManager.endAllVideoSession();
		BluetoothUtil.stopBluetoothSco(this);
		AndroidUtil.releaseCPU();// 释放
		MyNotificationManager.CancelAllNotification(this);
		// This matches startForeground, which only promotes on API 26 and above.
		if (Build.VERSION.SDK_INT >= 26) {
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

		if (Config.VersionType == 162) {
			try {
				mHardKeyManager.unRegisterHardKeyListener(myHardKeyListener);
			} catch (RemoteException e) {
				Log.i(TAG, e.getMessage());
			}
		}
		if (Config.IsVersionType(583)) {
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
	public IBinder onBind(Intent arg0) {
		Log.i(TAG, "onBind");

		return mBinder;
	}

	public void startForeground() {
		try {
			Log.e(TAG, "startForeground");
			// Only API 26 and above are promoted, with notification id 1. Failures are logged and
			// do not stop onStartCommand.
			if (Build.VERSION.SDK_INT >= 26) {
				startForeground(1, MyNotificationManager.getNotification(1));
			}
		} catch (Exception e) {
			Log.e(TAG, "startForeground:" + e.getMessage());
		}
	}
}
