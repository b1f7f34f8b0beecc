package com.jaltatix;
import android.app.Service;
import android.os.Handler;
import android.provider.Settings;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.entity.Size;
import com.jaltatix.entity.User;
import com.jaltatix.listener.MyPhoneStateListener;
import com.jaltatix.manager.BillExpireTimeManager;
import com.jaltatix.manager.DeviceManager;
import com.jaltatix.manager.FloatWindowManager;
import com.jaltatix.manager.GetAccountByIMEIManager;
import com.jaltatix.manager.EvdenorLedManager;
import com.jaltatix.manager.LedManager;
import com.jaltatix.manager.MessageManager;
import com.jaltatix.manager.MyLocationManager;
import com.jaltatix.manager.MyNotificationManager;
import com.jaltatix.manager.PrivateCallAlarmManager;
import com.jaltatix.manager.SendSOSManager;
import com.jaltatix.manager.SoundPlayManager;
import com.jaltatix.manager.UVCCameraManager;
import com.jaltatix.manager.UniproDeviceManager;
import com.jaltatix.manager.VideoSessionManager;
import com.jaltatix.session.VideoSession;
import com.jaltatix.specialview.StatusBarInfo;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.FileUploadThread;
import com.jaltatix.util.HandlerPost;
import com.jaltatix.util.Log;
import com.jaltatix.util.MemoryUtil;
import com.jaltatix.util.WavHeader;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PocService extends Service {
	private static final String TAG;
	public static PocService Self;
	private HashMap<Long, HandlerPost> notifyVideoInviteHandlerPostHashMap = new HashMap<>();
	private FileUploadThread fileUploadThread;
	private GetAccountByIMEIManager getAccountByIMEIManager;
	private UniproDeviceManager uniproDeviceManager;
	private MyNotificationManager myNotificationManager;
	private BillExpireTimeManager billExpireTimeManager;
	private DataBaseManager dataBaseManager;
	private EvdenorLedManager evdenorLedManager;
	private PrivateCallAlarmManager privateCallAlarmManager;
	private DeviceManager deviceManager;
	private FloatWindowManager floatWindowManager;
	private LedManager ledManager;
	private MainView mainView;
	private MessageManager messageManager;
	private MyLocationManager myLocationManager;
	private MyPhoneStateListener phoneStateListener;
	private PocEngine pocEngine;
	private SendSOSManager sendSOSManager;
	private SoundPlayManager soundPlayManager;
	private UVCCameraManager uvcCameraManager;
	private VideoSessionManager videoSessionManager;
	private long lastGpsTime;
	private float lastLng = -1;
	private float lastLat = -1;
	private float iBearing;
	private float shortLastLng = -1;
	private float shortLastLat = -1;
	private int currentPowerPercent = -1;
	private ArrayList<Long> autoUploadSqlids = new ArrayList<>();
	private SimpleDateFormat dateFormat_traffic = new SimpleDateFormat("yyyyMMdd");
	private boolean needEndOnlineVideo = true;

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

	public ArrayList<Long> speakerIds = new ArrayList<>();

	public void SendVideoControlData(byte[] data, int mode, long videoId) {
		Log.i(TAG, "SendVideoControlData:" + data.length + "," + videoId);
		pocEngine.SendVideoControlData(data, mode, videoId);
	}

	/**
	 * Created while the service is constructed, so this Handler posts to the main looper. The
	 * notify and handle methods below use it to run session updates there instead of on the
	 * calling thread.
	 */
	private Handler handler = new Handler();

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
				// Removal must stay by value. An int argument would select ArrayList.remove(int)
				// and remove by index instead.
				autoUploadSqlids.remove(myMessage.getId());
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
}
