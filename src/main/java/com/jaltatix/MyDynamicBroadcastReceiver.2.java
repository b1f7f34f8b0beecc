package com.jaltatix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;

import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.manager.zfyadapter.NtdzZfyExecute;
import com.jaltatix.manager.zfyadapter.VersionZfyAdapterFactory;
import com.jaltatix.manager.zfyadapter.ZfyAdapter;
import com.jaltatix.manager.zfyadapter.ZfyExecute;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.lang.reflect.Method;

public class MyDynamicBroadcastReceiver extends BroadcastReceiver {
	private PocService service;
	private boolean initDevice;
	private int pttFlag;
	private ExitSelectGroupModeCallback exitSelectGroupModeCallback;
	private boolean isSelectGroupMode;
	private long keyDownTime;
	private static int CurrentMode;
	private static int CurrentScoState;
	private static boolean isShortPress;
	private LongClickCallback longClickCallback;
	private static final String TAG;
	private static boolean isBluetoothConnected;
	private static boolean isBluetoothOpened;

	private void b01StartPtt() {
		// 判断是否是按1000ms后收到的广播
		if ((System.currentTimeMillis() - keyDownTime) > 1000) {
			if (pttFlag == 0) {
				service.OnStartPtt();
				pttFlag++;
			} else if (pttFlag == 1) {
				service.OnEndPtt();
				pttFlag = 0;
			}
			keyDownTime = System.currentTimeMillis();
		}
	}

	public void postDelayedLongClick(Intent intent) {
		postDelayedLongClick(intent, 1000);
	}

	public void postDelayedLongClick(Intent intent, int delayMillis) {
		removeLongClickCallback();
		longClickCallback = new LongClickCallback(intent);
		service.getHandler().postDelayed(longClickCallback, delayMillis);
	}

	private void doFactoryReset(Context context) {
		Intent intent = new Intent("android.intent.action.MASTER_CLEAR");
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
		}

		intent.putExtra("android.intent.extra.REASON", "MasterClearConfirm");
		intent.putExtra("android.intent.extra.WIPE_EXTERNAL_STORAGE", false);
		context.sendBroadcast(intent);
	}

	public static void setFlashTorch() {
		try {
			boolean isFlashOn = !getFlashTorch();
			Class<?> svcManager = Class.forName("android.os.ServiceManager");
			Method mtdService = svcManager.getMethod("getService", String.class);
			IBinder iService = (IBinder) mtdService.invoke(null, "hardware");
			Class<?> stub = Class.forName("android.os.IHardwareService$Stub");
			Method asInterface = stub.getMethod("asInterface", IBinder.class);
			Object IHwService = asInterface.invoke(null, iService);
			Class<?> IHwService_Class = IHwService.getClass();
			Method mtdSetFlashlight = IHwService_Class.getMethod("setFlashlightEnabled", boolean.class);
			mtdSetFlashlight.invoke(IHwService, isFlashOn);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean getFlashTorch() {
		try {
			Object service = Class.forName("android.os.ServiceManager").getMethod("getService", String.class).invoke(null, "hardware");
			Object stubObject = Class.forName("android.os.IHardwareService$Stub").getMethod("asInterface", IBinder.class).invoke(null, (IBinder) service);
			return (Boolean) stubObject.getClass().getMethod("getFlashlightEnabled").invoke(stubObject);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public void onEnterGroup() {
		isSelectGroupMode = false;
		removeExitSelectGroupMode();
	}

	public void postDelayExitSelectGroupMode() {
		if (isSelectGroupMode) {
			if (Build.MODEL.equals("q633") || Build.MODEL.equals("q634")) {
				removeExitSelectGroupMode();
				service.getHandler().postDelayed(exitSelectGroupModeCallback, 7000);
			}
		}
	}

	public void removeExitSelectGroupMode() {
		service.getHandler().removeCallbacks(exitSelectGroupModeCallback);
	}

	public void sendSOSData(Intent intent) {
		// 按键发送
		if (intent.hasExtra("keycode")) {
			int keyCode = intent.getIntExtra("keycode", 0);
			if (keyCode == 2) {
				service.sendSOSData();
			}
		} else if (intent.hasExtra("action")) {
			int action = intent.getIntExtra("action", 0);
			if (action == 0) {
				service.getSOSManager().post();
			} else if (action == 1) {
				service.getSOSManager().remove();
			}
		} else {
			service.getSOSManager().post(3000);
		}
	}

	class ExitSelectGroupModeCallback implements Runnable {

		@Override
		public void run() {
			if (isSelectGroupMode) {
				isSelectGroupMode = false;
				service.voice(service.getString(R.string.ExitGroupSelection), true);
			}
		}
	}

	public void setV2(Intent intent) {
		String username = intent.getStringExtra("account");
		String password = intent.getStringExtra("password");
		String dealerPassword = intent.getStringExtra("DealerPassword");
		int dealerPasswordType = intent.getIntExtra("DealerPasswordType", AndroidUtil.loadSharedPreferences(service, Constant.DealerPasswordMode, Constant.getDefaultDealerPasswordMode()));
		int area = intent.getIntExtra("area", -1);
		String ip = intent.getStringExtra("ip");
		String areaName = intent.getStringExtra("areaName");
		service.setV2(username, password, dealerPassword, dealerPasswordType);
		service.setArea(area, areaName);
		service.setIP(ip);
	}

	public void saveDealerPassword(Intent intent) {
		String oldPassword = intent.getStringExtra("oldPassword");
		String newPassword = intent.getStringExtra("newPassword");
		int dealerPasswordType = intent.getIntExtra("DealerPasswordType", AndroidUtil.loadSharedPreferences(service, Constant.DealerPasswordMode, Constant.getDefaultDealerPasswordMode()));
		service.saveDealerPassword(oldPassword, newPassword, dealerPasswordType);
	}

	public void showAccount() {
		service.showAccount();
	}

	public void clearSelectMode(int selectMode, boolean isVoice) {
		if ((selectMode == -1 && CurrentMode != 0) || selectMode == CurrentMode) {
			service.resetSelectedGroupId();
			service.setSelectedUserId(0);
			if (isVoice) {
				switch (CurrentMode) {
					case 1:
						service.voice(service.getString(R.string.ExitGroupSelection), true);
						break;
					case 2:
						service.voice(service.getString(R.string.ExitUserSelection), true);
						break;
					case 3:
						service.voice(service.getString(R.string.ExitFriendSelection), true);
						break;
					case 4:
						service.voice(service.getString(R.string.exit) + " " + service.getString(R.string.VoicePlayback), true);
						break;
				}
			}
			service.showSimpleLoginView();
			CurrentMode = 0;
		}
	}

	public static boolean isScoConnected() {
		return AudioManager.SCO_AUDIO_STATE_CONNECTED == CurrentScoState;
	}

	public static boolean isScoDisConnected() {
		return AudioManager.SCO_AUDIO_STATE_DISCONNECTED == CurrentScoState;
	}

	public static boolean isScoConnecting() {
		return AudioManager.SCO_AUDIO_STATE_CONNECTING == CurrentScoState;
	}

	public static void setIsBluetoothConnected() {
		isBluetoothConnected = true;
	}

	public static void setIsBluetoothOpened() {
		isBluetoothOpened = true;
	}

	public static boolean isShortPress() {
		return isShortPress;
	}

	class ToggleSingleModeCallback implements Runnable {
		@Override
		public void run() {
			isShortPress = false;
			isSelectGroupMode = false;
			removeExitSelectGroupMode();

			service.switchSingleCallMode();
		}
	}

	class InitDeviceCallback implements Runnable {

		@Override
		public void run() {
			isShortPress = false;
			service.voice(service.getString(R.string.sureInit), true);
			initDevice = true;
		}
	}

	class StartPttCallBack implements Runnable {

		@Override
		public void run() {
			isShortPress = false;
			service.OnStartPtt();

		}
	}

	class SetFlashTorchCallback implements Runnable {

		@Override
		public void run() {
			isShortPress = false;
			setFlashTorch();
		}
	}

	class ShowSettingViewCallback implements Runnable {
		@Override
		public void run() {
			isShortPress = false;
			AndroidUtil.startActivity(service.getApplicationContext(), "android.settings.SETTINGS");
		}
	}

	class AdjustStreamVolumeCallback implements Runnable {
		public int direction;
		public boolean continuous = false;

		@Override
		public void run() {
			AudioManager aManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
			aManager.adjustStreamVolume(Config.getDefaultStreamType(), direction, AudioManager.FLAG_SHOW_UI);

			if (continuous) {
				service.getHandler().postDelayed(this, 300);
			}
		}
	}

	public void removeLongClickCallback() {
		service.getHandler().removeCallbacks(longClickCallback);
	}

	private boolean handleNewZfyAdapter(Intent intent) {
		ZfyExecute zfyExecute = service.getZfyExecute();
		if (Config.VersionType == 363) {
			ZfyAdapter zfyAdapter = VersionZfyAdapterFactory.getInstance(service).getZfyAdapter();
			zfyExecute = NtdzZfyExecute.getInstance(zfyAdapter, zfyAdapter);
		}
		boolean isHandled = false;
		if (zfyExecute != null) {
			service.setZfyExecute(zfyExecute);
			isHandled = zfyExecute.handle(intent);
		}
		Log.i(TAG, "handleNewZfyAdapter:" + isHandled);
		return isHandled;
	}

}
