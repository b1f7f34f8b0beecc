package com.jaltatix;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import com.jaltatix.callback.AddPhotoRemarkCallback;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.Group;
import com.jaltatix.entity.ListViewItem;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.entity.User;
import com.jaltatix.listener.MyActivityLifecycleCallbacks;
import com.jaltatix.manager.AppListManager;
import com.jaltatix.manager.AudioRecordManager;
import com.jaltatix.manager.CarViewManager;
import com.jaltatix.manager.DetailMessageViewManager;
import com.jaltatix.manager.GroupViewManager;
import com.jaltatix.manager.LoginViewManager;
import com.jaltatix.manager.MainViewManager;
import com.jaltatix.manager.MapViewManager;
import com.jaltatix.manager.SettingViewManager;
import com.jaltatix.manager.SimpleLoginViewManager;
import com.jaltatix.manager.SortMessageViewManager;
import com.jaltatix.manager.TDPTTViewManager;
import com.jaltatix.manager.TE390Manager;
import com.jaltatix.manager.WatchPositionViewManager;
import com.jaltatix.manager.WorkflowViewManager;
import com.jaltatix.specialview.SpecialViewManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.MediaFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MainView extends FragmentActivity {
	public PocService service;
	private static Point size = new Point();
	public static MainView Self;
	private LoginViewManager loginViewManager;
	private MainViewManager mainViewManager;
	private MapViewManager mapViewManager;
	private GroupViewManager groupViewManager;

	private TDPTTViewManager tdPTTViewManager;
	private SpecialViewManager specialViewManager;
	private CarViewManager carViewManager;
	private WorkflowViewManager workflowViewManager;
	private SimpleLoginViewManager simpleLoginViewManager;
	private WatchPositionViewManager watchPositionViewManager;
	private SettingViewManager settingViewManager;
	private SortMessageViewManager sortMessageViewManager;
	private DetailMessageViewManager detailMessageViewManager;
	private AppListManager appListManager;

	private DataBaseManager dataBaseManager;
	public View ContentView;
	/**
	 * Starts at -1. The code here only acts on it when it equals 2.
	 */
	private int currentStatus = -1;
	private Handler handler = new Handler();
	/**
	 * SimpleDateFormat is not thread-safe, so calls to format must not overlap across threads.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Tags of the callers that currently want the screen kept on. The window flag is cleared only
	 * when this is empty.
	 */
	private ArrayList<String> screenOnFlagArrayList = new ArrayList<>();
	private boolean firstEnter = true;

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
				if (AutoUploadFile == 1 || AutoUploadFile == 2) {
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
							if (AutoUploadFile == 1 || AutoUploadFile == 2) {
								List<File> fileList = new ArrayList<>();
								fileList.add(file);
								uploadFiles(fileList, true, true);
							} else {
								addMessageAndSendFile(lastRemarkMsg, file);
							}
						}

						@Override
						public void cacelAddRemark() {
							if (AutoUploadFile == 1 || AutoUploadFile == 2) {
								List<File> fileList = new ArrayList<>();
								fileList.add(file);
								uploadFiles(fileList, true, true);
							} else {
								addMessageAndSendFile(lastRemarkMsg, file);
							}
						}
					}, null);
				} else {
					if (AutoUploadFile == 1 || AutoUploadFile == 2) {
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
		long id = dataBaseManager.addMessage(msg);
		return id;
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

	private MyMessage lastRemarkMsg;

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
				if (currentStatus == 2) {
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
		if (Config.VersionType == 84) {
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
			if (currentStatus == 2) {
				if (!MyActivityLifecycleCallbacks.getInstance().isForground() || Config.VersionType == 104) {
					service.showMicrophone();
				}
				service.getFloatWindowManager().showSOSView();
				service.getFloatWindowManager().showEnterSpeakerGroupView();
				service.getFloatWindowManager().showHangUpGroupViewView();
				if (Config.VersionType == 262) {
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
				if(Config.VersionType==437){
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
}
