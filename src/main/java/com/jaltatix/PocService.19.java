package com.jaltatix;

import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.log.LogUtils;
import com.jaltatix.manager.DeviceManager;
import com.jaltatix.manager.ExitAPPManager;
import com.jaltatix.manager.FloatWindowManager;
import com.jaltatix.manager.GetAccountByIMEIManager;
import com.jaltatix.manager.LanyingwuBluetoothManager;
import com.jaltatix.manager.MessageManager;
import com.jaltatix.manager.PTTCMDManager;
import com.jaltatix.manager.PlayZeroDataManager;
import com.jaltatix.manager.UpdateSelfNameManager;
import com.jaltatix.manager.VideoSessionManager;
import com.jaltatix.manager.VoiceBroadcastManager;
import com.jaltatix.specialview.StatusBarInfo;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.BluetoothUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.MediaFile;
import com.jaltatix.util.NetworkUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Long-lived service that fronts pocEngine and the feature managers. The handler is built while
 * the service is constructed, so every runnable posted to it runs on the main looper.
 */
public class PocService extends Service {

	private static final String TAG;
	/**
	 * Static, so the value is shared across service instances; it starts at 1.
	 */
	public static int PreOfflineOrOnlineStatus = 1; // 上一个在线离线状态

	private String dropLineText;
	private ArrayList<Long> checkedUserIds = new ArrayList<>();
	private Handler handler = new Handler();

	private PocEngine pocEngine;
	private PTTCMDManager pttcmdManager;
	private VideoSessionManager videoSessionManager;
	private MessageManager messageManager;
	private DeviceManager deviceManager;
	private GetAccountByIMEIManager getAccountByIMEIManager;
	private ExitAPPManager exitAPPManager;
	private FloatWindowManager floatWindowManager;
	private VoiceBroadcastManager voiceBroadcastManager;

	private boolean isTaskRun = false;
	private boolean isTouchingPTT = false;
	private int currentNetworkType = 6;
    /**
     * Stays -1 until the first battery report arrives.
     */
    private int currentPowerPercent = -1;
	private GPSLocationUpdatesCallback gpsLocationUpdatesCallback = new GPSLocationUpdatesCallback();
	private int lastBatteryStatus = BatteryManager.BATTERY_STATUS_UNKNOWN;
	private boolean needUploadBattery = false;


	private MainView mainView;
	
	private MyDynamicBroadcastReceiver myDynamicBroadcastReceiver;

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
				if(hasPrivilege(32) && holdCpuWhenPatrol){
					setCanReleaseCpu(false, Constant.CanReleaseCPUFlag_Patrol);
				} else {
					setCanReleaseCpu(true, Constant.CanReleaseCPUFlag_Patrol);
				}
			} else if(prefsName.equals(Constant.AutoExitAPPTime)){
				if(Config.VersionType == 389){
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
    	if(GetCurrentState() == 2){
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
				changeShowType(3);
			} else {
				changeShowType(2);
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
		if(Config.VersionType == 106 || Config.VersionType == 209){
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
		if (Config.VersionType == 237) {
            PlayZeroDataManager.getInstance(this).startPlayZeroDataThread();
        }
	}

    public void OnBlueToothDeviceDisConnected(){
        Log.i(TAG, "OnBlueToothDeviceDisConnected");
        BluetoothUtil.stopBluetoothSco(this, true);
        if (Config.VersionType == 237) {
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
}
