/*
 * Turns broadcast intents into push-to-talk actions on the owning PocService: talking, SOS, group
 * and user selection, volume, torch, recording, account settings and system-state updates.
 * onReceive offers each intent in turn to the zfy adapter, the service's device handler and
 * onStateOrCommand, and stops at the first one that returns true. Any other action is classified
 * from its text as a long press, a release, a press or a bare event, cut down to a key name and
 * matched against keywords. Held keys are timed with Runnables posted on the service's Handler,
 * which a release removes. The shared static isShortPress tells a release whether such a Runnable
 * has already fired.
 */
package com.jaltatix;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.provider.Settings;

import com.jaltatix.common.Config;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import com.jaltatix.common.Constant;
import com.jaltatix.manager.UpdateSelfNameManager;
import com.jaltatix.manager.zfyadapter.NtdzZfyExecute;
import com.jaltatix.manager.zfyadapter.VersionZfyAdapterFactory;
import com.jaltatix.manager.zfyadapter.ZfyAdapter;
import com.jaltatix.manager.zfyadapter.ZfyExecute;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import java.lang.reflect.Method;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.view.KeyEvent;
import com.selravia.devicemanager.s1.S1DeviceManager;

public class MyDynamicBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = MyDynamicBroadcastReceiver.class.getSimpleName();
    /**
     * Hold time in milliseconds after which a pressed key counts as a long press.
     */
    private static final int TIME_LONGCLICK = 1000;
    private int sosFlag;
    private int pttFlag;
    private int voiceFlag;
    private int keyFlag;
    /**
     * Static, so every instance shares one selection mode; clearSelectMode reads it and resets it
     * to MODE_NONE.
     */
    private static int CurrentMode;
    /**
     * Last SCO audio state from ACTION_SCO_AUDIO_STATE_UPDATED, read by the static isSco* queries.
     */
    private static int CurrentScoState;
    public static final int MODE_NONE = 0;
    public static final int MODE_SELECTGROUP = 1;
    public static final int MODE_SELECTUSER = 2;
    public static final int MODE_SELECTBUDDY = 3;
    public static final int MODE_PLAYVOICE = 4;
    private final String EXTRA_PACKAGE_NAME = "pkgname";
    private boolean initDevice=false;

    public static boolean isHeadSetOn;
    private static boolean isBluetoothConnected;
	private static boolean isWifiConnected = false;
    public static boolean isUSBConnected;
    private static boolean isBluetoothOpened;
    private static boolean isWifiOpened;
    /**
     * Static and shared by all keys: a key-down sets it true, each long-press Runnable sets it
     * false when it fires, and release branches read it to choose between the short action and
     * doing nothing.
     */
    private static boolean isShortPress = true;
    public static boolean testmode = false;
    public static boolean handleLongPress=false;

    /**
     * True while a select-group key is stepping through groups without entering them; the channel
     * keys then move the selection instead of switching groups.
     */
    private boolean isSelectGroupMode = false;

    /**
     * Marks the press as long and starts talking when run.
     */
    class StartPttCallBack implements Runnable {

		@Override
		public void run() {
			isShortPress = false;
			service.OnStartPtt();

		}
    };
    StartPttCallBack startPttCallBack = new StartPttCallBack();
    /**
     * Set by long presses of the F4 and F5 actions in LongClickCallback; when both are set, an SOS
     * is sent.
     */
    private boolean isLongClickF4 = false;
    private boolean isLongClickF5 = false;

    /**
     * Voices the exit only if select mode is still on, so a run that comes after a group was
     * entered stays silent.
     */
    class ExitSelectGroupModeCallback implements Runnable {
        public void run() {
            if (isSelectGroupMode) {
                isSelectGroupMode = false;
                service.voice(service.getString(R.string.ExitGroupSelection), true);
            }
        }
    }

    private ExitSelectGroupModeCallback exitSelectGroupModeCallback = new ExitSelectGroupModeCallback();

    /**
     * Posted on a torch key-down; firing after TIME_LONGCLICK marks the press as long and toggles
     * the torch.
     */
    class SetFlashTorchCallback implements Runnable {

		@Override
		public void run() {
			isShortPress = false;
			setFlashTorch();
		}
    }

    private SetFlashTorchCallback setFlashTorchCallback = new SetFlashTorchCallback();

    class InitDeviceCallback implements Runnable {
        public void run() {
            // This only prompts and sets initDevice for 10 s; it performs no initialization itself.
            isShortPress = false;
            service.voice(service.getString(R.string.sureInit), true);
            initDevice=true;
            service.getHandler().postDelayed(() -> initDevice = false, 10000);
        }
    }

    private InitDeviceCallback initDeviceCallback = new InitDeviceCallback();

    /**
     * Posted when the confirm key goes down; if it fires before the release, the press becomes
     * long, select mode and its exit timer are cleared, and single-call mode is switched.
     */
    class ToggleSingleModeCallback implements Runnable {
        public void run() {
            isShortPress = false;
            isSelectGroupMode = false;
            removeExitSelectGroupMode();
            service.switchSingleCallMode();
        }
    }

    private ToggleSingleModeCallback toggleSingleModeCallback = new ToggleSingleModeCallback();

    private boolean isKeyDown = false;
    private boolean isFirstPttKeyUp = true;
    private int warningLightFlag = 0;
    private boolean isBluetoothPttPressed = false;
    private int currentNetMode = 0;
    private boolean isFirstSetNetMode = true;
    private boolean notAllowVoiceWifiConnect = false;

    /**
     * direction must be set before run; it takes an AudioManager ADJUST_RAISE or ADJUST_LOWER
     * value and applies it to the configured default stream with the volume UI shown.
     */
    class AdjustStreamVolumeCallback implements Runnable {
        public boolean continuous = false;
        public int direction;

        public void run() {
            AudioManager localAudioManager = (AudioManager) service
                    .getSystemService(Context.AUDIO_SERVICE);
            localAudioManager.adjustStreamVolume(Config.getDefaultStreamType(),
                    direction, AudioManager.FLAG_SHOW_UI);
            // Keep adjusting while the key is held
            if (continuous) {
                service.getHandler().postDelayed(this, 300);
            }
        }
    }

    private AdjustStreamVolumeCallback adjustStreamVolumeCallback = new AdjustStreamVolumeCallback();

    /**
     * The LongClickCallback posted most recently; removeLongClickCallback cancels only this one.
     */
    private LongClickCallback longClickCallback;
    private int clickTimes = 0;
    /**
     * Time of the last headset event that b01StartPtt accepted, used to drop events closer than
     * 1000 ms.
     */
    private long keyDownTime;
    private long lastLongUpTime;
    private long lastControlUsbTime = 0;
    /**
     * Target of every action; its Handler runs all the delayed callbacks in this class.
     */
    private PocService service;

    public MyDynamicBroadcastReceiver(PocService service) {
        this.service = service;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.i(TAG, "onReceive:" + action);
		// A null action returns at once, which keeps the later toLowerCase call safe. Because of
		// short-circuiting, the device handler and onStateOrCommand are asked only when the
		// handlers before them return false.
		if (action == null || handleNewZfyAdapter(intent)
				|| (service.getDeviceHandler() != null && service.getDeviceHandler().onReceive(action, context, intent))
				|| onStateOrCommand(action, intent)) {
			return;
		}
		// Keyword tests use the lowercased action; exact comparisons below still use the original
		// string.
		String lowerAction = action.toLowerCase();
		// Long wins over the other classes: an action such as "x.ptt.longpress" is long even
		// though it ends in "press", so isUp and isDown are both false.
		boolean isLong = lowerAction.contains("long") || lowerAction.endsWith("held") || lowerAction.endsWith(".log");
		// matches() must cover the whole string, so only the ending counts. The lookbehind keeps
		// "group" from reading as "up": "x.ptt.up" is a release, while "x.select.group" is not.
		boolean isUp = !isLong && lowerAction.matches(".*((?<!gro)up1?|release|released|disconn|stop|stop_ptt|stoprecord)");
		boolean isDown = !isLong && !isUp && lowerAction.matches(".*(down1?|dowm|press|pressed|start|start_ptt|startrecord|conn)");
		// Keys named by a direction only (CHANNEL_UP, channelDown, groupUp) are one press each
		boolean dirKey = action.matches("(?i).*((channel|group)(up|down)|volume[._]?(up|down))|.*(CHANNEL|GROUP)_(UP|DOWN)");
		// Strips one trailing state word: "com.x.ptt.down" becomes "com.x.ptt". Direction keys
		// keep the whole action so that prev can still see "down".
		String key = dirKey ? lowerAction : lowerAction.replaceAll("[._]?(down1?|dowm|(?<!gro)up1?|long|longpress|press|pressed|click|short|shortpress|start|stop)$", "");
		// Keeps the last two dot-separated segments: in "com.x.ptt" the last dot is at 5 and the
		// one before it at 3, so keyEnd is "x.ptt". With one dot or none, the whole key is kept.
		String keyEnd = key.substring(key.lastIndexOf('.', Math.max(0, key.lastIndexOf('.') - 1)) + 1);
		// Example: "channel_down" holds "down" and none of right, next or plus, so prev is true;
		// "channel_up" gives false, which means next.
		boolean prev = key.matches(".*(prev|prew|left|minus|sub|counter|down).*") && !key.matches(".*(right|next|plus).*");
		if ("com.jaltatix.nfc.pushcard".equals(action)) {
			// Only a code extra equal to 0 pushes the card; a missing extra reads as -1 and is
			// ignored.
			if (intent.getIntExtra("code", -1) == 0) {
				service.pushCard(intent.getStringExtra("info"), 0);
			}
		} else if ("com.jaltatix.gps.pushcard".equals(action)) {
			service.pushCard("", 1);
		} else if ("com.jaltatix.update.name".equals(action) && intent.getStringExtra("name") != null) {
			// The name is stored under a key that includes the service's id, so each account keeps
			// its own last name.
			AndroidUtil.saveSharedPreferences(service, Constant.LastUserUpdateName + "_" + service.getId(), intent.getStringExtra("name"));
			UpdateSelfNameManager.getInstance(service).updateSelfName(intent.getStringExtra("name"));
		} else if (action.startsWith("com.jaltatix.set.v2")) {
			setV2(intent);
		} else if (action.startsWith("com.jaltatix.set.DealerPassword")) {
			saveDealerPassword(intent);
		} else if (action.startsWith("com.jaltatix.show.account")) {
			showAccount();
		} else if ("com.jaltatix.ptt.switch".equals(action)) {
			if (service.isSelfSpeaking()) {
				service.OnEndPtt();
			} else {
				service.OnStartPtt();
			}
		} else if ("com.jaltatix.voice.last".equals(action)) {
			service.playLastVoice();
		} else if ("android.intent.action.SOS".equals(action)) {
			sendSOSData(intent);
		} else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
			// A missing state extra reads as 0, so the headset counts as unplugged.
			isHeadSetOn = intent.getIntExtra("state", 0) == 1;
		} else if ("android.bluetooth.headset.action.VENDOR_SPECIFIC_HEADSET_EVENT".equals(action)) {
			b01StartPtt();
		} else if (lowerAction.startsWith("android.ptt.") || lowerAction.startsWith("com.jaltatix.") && !lowerAction.matches("com\\.jaltatix\\.(ptt\\.(down|up)|(group\\.)?(next|previous)|sos|ptt\\.sendsos)")) {
			return;
		} else if (lowerAction.contains("sos") || lowerAction.contains("emergency")) {
			// A long press sends at once; a held key sends after TIME_LONGCLICK, a lone broadcast after 3 s
			if (isLong) {
				service.sendSOSData();
			} else if (isUp) {
				removeLongClickCallback();
			} else if (isDown) {
				postDelayedLongClick(intent, TIME_LONGCLICK);
			} else {
				sendSOSData(intent);
			}
		} else if (keyEnd.matches(".*(ptt|ppt|talk([._]|$)|poc(\\.key|$)).*") && (isDown || isUp || lowerAction.substring(lowerAction.lastIndexOf('.') + 1).matches(".*(ptt|ppt).*"))) {
			if (isDown) {
				service.OnStartPtt();
			} else if (isUp) {
				service.OnEndPtt();
			} else if (service.isSelfSpeaking()) {
				service.OnEndPtt();
			} else {
				service.OnStartPtt();
			}
		} else if (key.matches(".*(switch\\.?group|select\\.?group|pressed\\.group|sure|confirm|\\.ok)")) {
			// Short press: enter select-group mode, then enter the selected group; long press: single call mode
			if (isLong && initDevice) {
				doFactoryReset(context);
			} else if (isLong) {
				initDeviceCallback.run();
			} else if (isDown) {
				isShortPress = true;
				service.getHandler().postDelayed(toggleSingleModeCallback, TIME_LONGCLICK);
			} else if (!isUp || isShortPress) {
				service.getHandler().removeCallbacks(toggleSingleModeCallback);
				if (isSelectGroupMode) {
					service.enterSelectedGroup(true);
				} else {
					isSelectGroupMode = true;
					service.selectNextGroup(true);
					postDelayExitSelectGroupMode();
				}
			} else {
				service.getHandler().removeCallbacks(toggleSingleModeCallback);
			}
		} else if (key.matches(".*(channel|group|knob|rotary|rotate|clockwise|next|prev).*") && !key.matches(".*(name|custom|start|data|limit).*") && (dirKey || !isUp && !isLong)) {
			if (isSelectGroupMode) {
				if (prev) {
					service.selectPreviousGroup(true);
				} else {
					service.selectNextGroup(true);
				}
				// Each selection step restarts the auto-exit timer where that timer is used.
				postDelayExitSelectGroupMode();
			} else if (prev) {
				service.enterPreviousGroup();
			} else {
				service.enterNextGroup();
			}
		} else if (key.contains("vol") && !lowerAction.equals("android.media.volume_changed_action")) {
			// Cancels any repeating adjustment that is still queued before the new event is
			// handled.
			service.getHandler().removeCallbacks(adjustStreamVolumeCallback);
			// "volume_up" counts as a release because it ends in "up", so dirKey is what lets it
			// adjust; a plain release of other volume keys only stops the adjustment.
			if (!isUp || dirKey) {
				// Example: "android.intent.action.volume_up" matches and raises the volume;
				// "volume_down", and any other vol key without up or max, lowers it.
				adjustStreamVolumeCallback.direction = key.matches(".*vol(ume)?[._]?(up|max).*") ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER;
				adjustStreamVolumeCallback.run();
			}
		} else if (key.matches(".*(torch|flash|lamp|light([._]|$)).*")) {
			// A held key toggles the torch once TIME_LONGCLICK has passed, a release before that
			// cancels the toggle, and a bare torch event toggles at once.
			if (isDown) {
				service.getHandler().postDelayed(setFlashTorchCallback, TIME_LONGCLICK);
			} else if (isUp) {
				service.getHandler().removeCallbacks(setFlashTorchCallback);
			} else {
				setFlashTorch();
			}
		} else if (lowerAction.matches(".*(start|stop).*") && lowerAction.matches(".*(video|vedio).*record.*")) {
			// A recording's start and its stop are no toggle: a stop while idle starts nothing
			if (lowerAction.contains("start")) {
				service.startRecordVideo();
			} else {
				service.stopRecordVideo();
			}
		} else if (isDown) {
			// Other keys act on release when short, and through LongClickCallback when held
			isShortPress = true;
			postDelayedLongClick(intent);
		} else if (isUp && !isShortPress) {
			removeLongClickCallback();
		} else if (key.matches(".*(upload|tuchuan|trans).*")) {
			removeLongClickCallback();
			service.switchUploadVideo();
		} else if (key.matches(".*(audio|mic|voice\\.record).*")) {
			removeLongClickCallback();
			service.switchRecordAudio();
		} else if (key.matches(".*(video|vedio|record).*")) {
			removeLongClickCallback();
			service.switchRecordVideo();
		} else if (key.matches(".*(camera|cam|photo|picture|pic|capture|shoot|snapshot|shutter).*")) {
			removeLongClickCallback();
			service.takePhoto();
		} else if (isUp) {
			removeLongClickCallback();
		} else if (lowerAction.matches(".*(key|button|\\.f\\d+).*")) {
			postDelayedLongClick(intent);
		}
	}

	/** System states and the program's own commands, each to the method that takes it; false for the rest. */
	private boolean onStateOrCommand(String action, Intent intent) {
		// The string switch compares exact actions; the caller has already ruled out null.
		switch (action) {
			case Intent.ACTION_SCREEN_ON: service.onScreenOn(); break;
			// The defaults make a missing extra report level 0 of scale 100 with unknown status.
			case Intent.ACTION_BATTERY_CHANGED: service.OnBatteryChanged(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0),
					intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100), intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)); break;
			case LocationManager.PROVIDERS_CHANGED_ACTION: service.onProviderChange(); break;
			case AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED:
				// A missing extra stores SCO_AUDIO_STATE_ERROR, so none of the isSco* queries
				// return true.
				CurrentScoState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_ERROR);
				service.onScoStateChange(CurrentScoState); break;
			case BluetoothAdapter.ACTION_STATE_CHANGED:
				// Only the STATE_ON transition is recorded; other Bluetooth states leave the flag
				// as it is.
				if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) == BluetoothAdapter.STATE_ON) setIsBluetoothOpened();
				break;
			case BluetoothDevice.ACTION_ACL_CONNECTED: service.OnBlueToothDeviceConnected(); break;
			case BluetoothDevice.ACTION_ACL_DISCONNECTED: service.OnBlueToothDeviceDisConnected(); break;
			case "android.hardware.usb.action.USB_STATE": service.setUSBConnected(intent.getBooleanExtra("connected", false)); break;
			case Intent.ACTION_LOCALE_CHANGED: service.onLocaleChanged(); break;
			case Intent.ACTION_NEW_OUTGOING_CALL: service.setCallPhone(true); break;
			case WifiManager.WIFI_STATE_CHANGED_ACTION:
				service.notifyWifiStatusChanged(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0) == WifiManager.WIFI_STATE_ENABLED); break;
			case ConnectivityManager.CONNECTIVITY_ACTION:
				// The connection state is queried once to report the change and again to decide
				// whether to call onNetworkConnected.
				service.onNetworkConnectedChanged(AndroidUtil.isNetWorkConnected(service));
				if (AndroidUtil.isNetWorkConnected(service)) service.onNetworkConnected();
				break;
			case "com.jaltatix.user.invite.byname": service.singleCallByName(intent.getStringExtra("name")); break;
			case "com.jaltatix.user.invite": service.singleCallSelectedUser(); break;
			case "com.jaltatix.user.disjoin": service.disJoinUser(); break;
			case "com.jaltatix.user.pull": service.pullUsersToGroup(); break;
			case "com.jaltatix.user.forceexit": service.forceExitUser(); break;
			case "com.jaltatix.user.killself": service.killself(); break;
			case "com.jaltatix.user.next": service.selectNextUser(); break;
			case "com.jaltatix.user.previous": service.selectPreviousUser(); break;
			case "com.jaltatix.group.enter": service.enterSelectedGroup(true); break;
			case "com.jaltatix.group.exit": service.LeaveGroup(); break;
			case "com.jaltatix.group.monitor": service.monitorActiveGroup(); break;
			case "com.jaltatix.group.toggle": service.EnterOrLeaveMarkGroup(); break;
			case "com.jaltatix.start.group": service.showGroupView(); break;
			case "com.jaltatix.setting": service.setVoiceBroadcastByBroadcast(intent); break;
			case "com.jaltatix.get.info": service.getInfoByBroadcast(intent); break;
			case "com.jaltatix.voice": service.voiceInfo(intent); break;
			case "com.jaltatix.notify": service.notify(intent.getStringExtra("info")); break;
			case "com.jaltatix.set.account": service.setAccount(intent.getStringExtra("account"), intent.getStringExtra("password")); break;
			case "com.jaltatix.set.videodispatcher": service.setVideoDispatcher(intent.getLongExtra("userId", -1)); break;
			case "com.jaltatix.set.adb": service.setAdbMode(intent.getBooleanExtra("adbMode", false)); break;
			case "com.jaltatix.code.switch": service.switchSpeexCode(); break;
			case "com.jaltatix.show.area": service.showArea(); break;
			case "com.jaltatix.logout": service.LogOut(); break;
			case "com.jaltatix.exit": service.exit(); break;
			case "com.jaltatix.restart": AndroidUtil.restartApp(service); break;
			case "com.jaltatix.start.main": AndroidUtil.startMainActivity(service, service.getPackageName()); break;
			case "com.jaltatix.start.DevelopmentSettings": AndroidUtil.startActivity(service, Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS); break;
			case "com.jaltatix.update.app": if (service.getMainView() != null) service.getMainView().checkUpdate(false); break;
			case "com.jaltatix.update.file": if (service.getMainView() != null) service.getMainView().checkFileUpdate(false); break;
			// Returning false sends the action on to the key parsing in onReceive.
			default: return false;
		}
		return true;
	}

	/**
	 * Each accepted headset vendor event toggles talking by alternating pttFlag between 0 and 1.
	 * Example: with keyDownTime 0, an event at 5000 ms starts talking, one at 5500 ms is dropped,
	 * and one at 6200 ms stops talking.
	 */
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

	/**
	 * Removing the previous callback first means only the newest key can fire a long click; each
	 * call replaces longClickCallback with a fresh one bound to this intent.
	 */
	public void postDelayedLongClick(Intent intent, int delayMillis) {
		removeLongClickCallback();
		longClickCallback = new LongClickCallback(intent);
		service.getHandler().postDelayed(longClickCallback, delayMillis);
	}

	/**
	 * Asks the system, through the MASTER_CLEAR broadcast, to wipe the device while keeping
	 * external storage; from API 16 on, the foreground flag gives the broadcast foreground
	 * priority.
	 */
	private void doFactoryReset(Context context) {
		Intent intent = new Intent("android.intent.action.MASTER_CLEAR");
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
		}

		intent.putExtra("android.intent.extra.REASON", "MasterClearConfirm");
		intent.putExtra("android.intent.extra.WIPE_EXTERNAL_STORAGE", false);
		context.sendBroadcast(intent);
	}

	/**
	 * Toggles the torch: it reads the current state with getFlashTorch, then sets the opposite
	 * through the hidden hardware service, reached by reflection. Any failure, such as a missing
	 * class or method on this platform, is printed and the torch is left as it was.
	 */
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

	/**
	 * Queries the same hidden hardware service by reflection; any failure returns false, so
	 * setFlashTorch then tries to turn the torch on.
	 */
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

	/**
	 * Leaves select-group mode and cancels its exit timer, so the next select key starts a new
	 * selection instead of entering a group.
	 */
	public void onEnterGroup() {
		isSelectGroupMode = false;
		removeExitSelectGroupMode();
	}

	/**
	 * Only on models q633 and q634 does select mode end by itself, 7000 ms after the last step;
	 * removing the old callback first restarts the wait. On other models the mode lasts until a
	 * group is entered.
	 */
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

	/**
	 * Three forms are accepted, checked in this order. A "keycode" extra sends SOS only when it is
	 * 2. An "action" extra of 0 or 1 posts or removes the SOS manager's request, as a press and
	 * release pair. With neither extra, the request is posted with a 3000 ms delay.
	 */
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

	public void setV2(Intent intent) {
		String username = intent.getStringExtra("account");
		String password = intent.getStringExtra("password");
		String dealerPassword = intent.getStringExtra("DealerPassword");
		// When the intent has no type, it falls back to the stored preference, and then to the
		// Constant default.
		int dealerPasswordType = intent.getIntExtra("DealerPasswordType", AndroidUtil.loadSharedPreferences(service, Constant.DealerPasswordMode, Constant.getDefaultDealerPasswordMode()));
		// A missing area reads as -1; a missing ip or areaName is passed on as null.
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
		// With -1, any active mode is cleared; any other value clears only when it equals
		// CurrentMode. Example: with CurrentMode at 2, clearSelectMode(-1, true) resets the
		// selected group and user, voices the exit from user selection and sets the mode to 0,
		// while clearSelectMode(1, true) does nothing.
		if ((selectMode == -1 && CurrentMode != MODE_NONE) || selectMode == CurrentMode) {
			service.resetSelectedGroupId();
			service.setSelectedUserId(0);
			if (isVoice) {
				switch (CurrentMode) {
					case MODE_SELECTGROUP:
						service.voice(service.getString(R.string.ExitGroupSelection), true);
						break;
					case MODE_SELECTUSER:
						service.voice(service.getString(R.string.ExitUserSelection), true);
						break;
					case MODE_SELECTBUDDY:
						service.voice(service.getString(R.string.ExitFriendSelection), true);
						break;
					case MODE_PLAYVOICE:
						service.voice(service.getString(R.string.exit) + " " + service.getString(R.string.VoicePlayback), true);
						break;
				}
			}
			service.showSimpleLoginView();
			CurrentMode = MODE_NONE;
		}
	}

	/**
	 * Before any SCO broadcast the static state is 0, which equals SCO_AUDIO_STATE_DISCONNECTED,
	 * so isScoDisConnected reports true at start.
	 */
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

	/**
	 * Read by other classes to learn whether the latest key press was short.
	 */
	public static boolean isShortPress() {
		return isShortPress;
	}

	/**
	 * Marks the press as long and opens the system settings screen.
	 */
	class ShowSettingViewCallback implements Runnable {
		@Override
		public void run() {
			isShortPress = false;
			AndroidUtil.startActivity(service.getApplicationContext(), "android.settings.SETTINGS");
		}
	}

	public void removeLongClickCallback() {
		service.getHandler().removeCallbacks(longClickCallback);
	}

	/**
	 * On VERSION_zfy_ntdz builds, each broadcast builds an NtdzZfyExecute from the factory's
	 * adapter, given twice, and stores it on the service. On other builds, whatever executor the
	 * service already holds is stored back and used. Without an executor the result is false.
	 */
	private boolean handleNewZfyAdapter(Intent intent) {
		ZfyExecute zfyExecute = service.getZfyExecute();
		if (Config.VersionType == Config.VERSION_zfy_ntdz) {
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

	/**
	 * Holds the intent that armed it; run() marks the press as long and picks an action by exact
	 * action text, with a final match on "sos" for anything left over.
	 */
	public class LongClickCallback implements Runnable {
		private Intent intent;

		public LongClickCallback(Intent intent) {
			this.intent = intent;
		}

		@Override
		public void run() {
			Log.i("LongClickCallback", "intent:" + intent);
			isShortPress = false;
			notAllowVoiceWifiConnect = false;
			String action = intent.getAction();
			if ("com.android.action.F4".equals(action)) {
				isLongClickF4 = true;
				// The flags stay set until both are true, so long presses of F4 and F5 in either
				// order, at any distance in time, send one SOS and clear both flags; F4 also
				// voices the battery each time.
				if (isLongClickF4 && isLongClickF5) {
					isLongClickF4 = false;
					isLongClickF5 = false;
					service.sendSOSData();
				}
				service.voiceBattery(true);
			} else if ("com.android.action.F5".equals(action)) {
				isLongClickF5 = true;
				if (isLongClickF4 && isLongClickF5) {
					isLongClickF4 = false;
					isLongClickF5 = false;
					service.sendSOSData();
				}
			} else if ("android.intent.action.ACTION_LASER_DOWN"
					.equals(action)) {
				service.markImportantVideo();
			} else if ("android.intent.action.side_key.keydown.SOS"
					.equals(action)) {
				// The side SOS key does nothing on Version_L243_NotSave, switches uploading on
				// VERSION_L243_Front and sends SOS on other builds.
				if (Config.VersionType == Config.Version_L243_NotSave) {
					return;
				}
				if (Config.VersionType == Config.VERSION_L243_Front) {
					service.switchUploadVideo();
				} else {
					service.sendSOSData();
				}
			} else if ("android.intent.action.side_key.keydown.FN"
					.equals(action)) {
				service.switchUploadVideo();
			} else if ("com.android.action.F8".equals(action)) {
				service.sendSOSData();
			} else if ("com.tonmx.app.key.event.Action".equals(action)) {
				// The key event comes from the "keyevent" extra; only D-pad left, D-pad center and
				// F1 act.
				KeyEvent keyEvent = (KeyEvent) intent
						.getParcelableExtra("keyevent");
				int keyCode = keyEvent.getKeyCode();
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					service.switchUploadVideo();
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
					service.sendSOSData();
				} else if (keyCode == KeyEvent.KEYCODE_F1) {
					service.switchFlash();
				}
			} else if ("com.android.action.selfkey".equals(action)) {
				service.sendSOSData();
			} else if ("android.intent.action.android.SOS".equals(action)) {
				service.sendSOSData();
			} else if ("com.simware.action.KEY_DOWN_F2".equals(action)) {
				service.voiceNameAndGroup(true);
			} else if ("com.simware.action.KEY_DOWN_F3".equals(action)) {
				service.voiceBattery(true);
			} else if ("com.android.intent.sos.down".equals(action)) {
				service.sendSOSData();
			} else if ("com.runbo.sos.key.down".equals(action)) {
				service.sendSOSData();
			} else if ("com.fm.sos_down".equals(action)) {
				service.sendSOSData();
			} else if ("android.intent.action.SOS".equals(action)) {
				int keyCode = intent.getIntExtra("keyCode", 0);
				// Key code 141 with an action of 0 or 1 posts or removes the SOS manager's request
				// and returns; every other case sends SOS at once.
				if (keyCode == 141) {
					int actionValue = intent.getIntExtra("action", -1);
					if (actionValue == 0) {
						service.getSOSManager().post();
						return;
					} else if (actionValue == 1) {
						service.getSOSManager().remove();
						return;
					}
				}
				service.sendSOSData();
			} else if ("com.sdream.ls.OPEN.down".equals(action)) {
				service.switchUploadVideo();
			} else if ("com.sdream.ls.VOLUME_DOWN.down".equals(action)) {
				service.markImportantVideo();
			} else if ("com.android.action.wlstal.sos".equals(action)) {
				service.sendSOSData();
			} else if ("com.android.action.wlstal.camera".equals(action)) {
				service.voiceBattery(true);
			} else if ("com.android.SOS.ACTION_DOWN".equals(action)) {
				service.sendSOSData();
			}
			else if ("com.android.extKey.voice.down".equals(action)) {
				Config.isInricoTvz805Device();
			}
			else if ("com.android.extKey.two.down".equals(action)) {
				if(Config.isInricoTvz805Device()){
					service.changeShowType(PocService.ShowUser);
				}
			}
			else if ("key.intent.action.onkeyevent".equals(action)) {
				// The keycode is read first, but one model, matched through Build.MODEL, ignores
				// this action.
				int keyCode = intent.getIntExtra("keycode", 0);
				if(Build.MODEL.equals("MNC360")){
					return;
				}
				if (keyCode == 132) {
					service.sendSOSData();
				}

			}
			else if ("android.intent.action.GLOBAL_BUTTON".equals(action)) {
				// One model returns before the key event is read; on the others, two key codes
				// each send SOS.
				if(Build.MODEL.equals("SHX9400")){
					return;
				}
				KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
				int keyCode = event.getKeyCode();
				if(keyCode == 286) {
					service.sendSOSData();
				}
				else if(keyCode == KeyEvent.KEYCODE_F7) {
					service.sendSOSData();
				}
			}
			else if ("com.passion.keyevent.keycode".equals(action)) {
				// Three key codes act: one sends SOS, the camera key ends a photo and the
				// media-record key switches uploading.
				int keyCode = intent.getIntExtra("keycode_value", 0);
				if(keyCode == 292) {
					service.sendSOSData();
				} 
				else if(keyCode == KeyEvent.KEYCODE_CAMERA) {
					service.endTakePhoto();
				} 
				else if(keyCode == KeyEvent.KEYCODE_MEDIA_RECORD) {
					service.switchUploadVideo();
				} 
			}
			else if ("com.aoro.sos.key.down".equals(action)) {
				service.sendSOSData();
			}
			else if ("com.dfl.voice.down".equals(action)) {
				if(Config.VersionType == Config.VERSION_tid  || Config.VersionType == Config.VERSION_TID_Halo){
					service.playLastVoice();
				}
			}
			else if ("android.intent.action.KEY_EVENT".equals(action)) {
				KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
				int keyCode = event.getKeyCode();
				if(keyCode == KeyEvent.KEYCODE_MEDIA_RECORD) {
					service.switchUploadVideo();
				}
				else if(keyCode == 284) {
					service.sendSOSData();
				} 
				else if(keyCode == 119) {
                    // Toggle the warning light
                    if(warningLightFlag == 1){
                        S1DeviceManager.getInstance().setWarningLightEnabled(false);
                        warningLightFlag = 0;
                    }else {
                        S1DeviceManager.getInstance().setWarningLightEnabled(true);
                        warningLightFlag = 1;
                    }
				} 
			}
			else if ("android.intent.action.SIDE_KEY_INTENT".equals(action)) {
				int keycode = intent.getIntExtra("key_code", 0);
				int keyevent = intent.getIntExtra("key_event", 0);
				int keystatus = intent.getIntExtra("key_status", 0);
				
				Log.i("SIDE_KEY_INTENT","key_code:"+keycode);
				Log.i("SIDE_KEY_INTENT","key_event:"+keyevent);
				Log.i("SIDE_KEY_INTENT","key_status:"+keystatus);
				
				// The three extras are only logged; SOS is sent just for key 284 on the model
				// matched here.
				if(keycode == 284 && Build.MODEL.equals("L450")){
					service.sendSOSData();
				}
			} 
			else if ("android.intent.action.key2.up".equals(action)) {
				service.switchSingleCallMode();
			} 
			else if ("unipro.hotkey.menu.down".equals(action)) {
				// Opens settings only on the matching device, and only while its screen is on and
				// unlocked.
				if(Build.DEVICE.equals("ZRK_T292")) {
					if(AndroidUtil.isScreenOn(service) && !AndroidUtil.isScreenLocked(service)){
						AndroidUtil.startActivity(service.getApplicationContext(),android.provider.Settings.ACTION_SETTINGS);
					}
				}
			}
			else if ("com.key.broadcast".equals(action)) {
				int keyCode = intent.getIntExtra("keyCode", 0);
				if (keyCode == 139) {
					service.switchRecordAudio();
				} else if (keyCode == 141) {
					service.sendSOSData();
				} 
				else if(keyCode == KeyEvent.KEYCODE_CAMERA) {
					service.endTakePhoto();
				}
			}
			else if ("com.creator.android.KEYCODE_F5_DOWN".equals(action)) {
				service.sendSOSData();
			} 
			else if ("com.creator.android.KEYCODE_F1_DOWN".equals(action)) {
				service.switchUploadVideo();
			} 
			else if ("com.creator.android.KEYCODE_F3_DOWN".equals(action)) {
				service.endTakePhoto();
			}
			else if ("com.creator.android.KEYCODE_F6_DOWN".equals(action)) {
				service.switchLaser();
			}
			else if ("com.chivin.action.MEDIA_CAMERA_DOWN".equals(action)) {
				service.switchUploadVideo();
			} 
			else if ("android.intent.action.ACTION_VIDEO_DOWN".equals(action)) {
				service.switchUploadVideo();
			} 
			else if ("android.intent.action.ACTION_CAMERA_DOWN".equals(action)) {
				service.endTakePhoto();
			} 
			else if ("com.android.cusKey.upward.down".equals(action)) {
				service.sendSOSData();
			} else if ("com.android.cusKey.downward.down".equals(action)) {
				service.voiceNameAndGroup(true);
				service.voiceBattery(false);
			} else if ("com.pelbevik.keyEvent".equals(action)) {
				int keyCode = intent.getIntExtra("com.pelbevik.keyEvent.keyCode", 0);
				if(keyCode == KeyEvent.KEYCODE_CAMERA) {
					service.endTakePhoto();
				}
				else if (keyCode == 318) {
					service.switchUploadVideo();
				} 
			} else if ("com.android.ctyon.RIGHT.KEY_DOWN".equals(action)) {
				service.sendSOSData();
			} else if ("android.intent.action.p1.down".equals(action)) {
				service.voiceNameAndGroup(true);
				service.voiceBattery(false);
			} else if ("android.intent.action.p2.down".equals(action)) {
				service.switchUploadVideo();
			} else if ("android.intent.action.EXT_P1.down".equals(action)) {
				// One model toggles the Wi-Fi connection with this key, and the others voice the
				// battery.
				if(Build.MODEL.equals( "GP700")){
					service.switchWifiConnect();
				}else{
					service.voiceBattery(true);
				}
				
			} 
			else if ("android.intent.action.EXT_P2.down".equals(action)) {
				if(!Build.MODEL.equals( "GP700")){
					service.switchSingleCallMode();
				}
			} else if ("android.intent.action.EXT_P3.down".equals(action)) {
				if(!Config.IsVersionType(Config.VERSION_kirisun_M50)){
					service.sendSOSData();
				}
			}
			else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // Got the state of the network connection
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                Log.i(TAG, "sisWifiConnected:"+isWifiConnected);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    boolean isDisconnected = state == NetworkInfo.State.DISCONNECTED;
                    // The voice prompt is given only for that version type, when the reported
                    // state is DISCONNECTED and isWifiConnected is false.
                    if(isDisconnected && !isWifiConnected && Config.VersionType == Config.VERSION_kirisun_T60){
						String wifiDisconnectedStr = service.getString(R.string.WifiDisConnetced);
						service.voice(wifiDisconnectedStr,false);
                    }
                }
            } 
			else if ("com.android.SOS_KEY_DOWN".equals(action)) {
				service.sendSOSData();
			} 
			else if ("android.intent.action.BSOS.down".equals(action)) {
				if(Config.isBoxchipDevices()){
					service.sendSOSData();
				}
			}
			else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
				// Restarts the app only for that version type and while the service status equals
				// 2.
				if(PocService.Status_Current == 2 && Config.IsVersionType(Config.VERSION_kirisun_T60)){
					AndroidUtil.restartApp(service.getApplicationContext());
				}
			}
			else if("pelbevik.take.picture.down".equals(action)){//结束拍照
				service.endTakePhoto();
			}
			else if("pelbevik.video.down".equals(action)){//切换上传
				service.switchUploadVideo();
			}
			else if("com.jaltatix.ptt.down".equals(action)){
				// This action starts the click count over.
				clickTimes = 0;
			}
			else if(action.toLowerCase().contains("sos")){
				// Catch-all for SOS keys sent here from onReceive's SOS branch: a held
				// "com.x.sos.down" lands here after TIME_LONGCLICK and sends SOS.
				service.sendSOSData();
			}
		}
	}
}
