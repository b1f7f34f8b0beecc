package com.jaltatix;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.User;
import com.jaltatix.manager.DetailMessageViewManager;
import com.jaltatix.manager.FaceRecognitionManager;
import com.jaltatix.manager.FangzoushiViewManager;
import com.jaltatix.manager.MapViewManager;
import com.jaltatix.manager.Patrol2Manager;
import com.jaltatix.manager.SettingViewManager;
import com.jaltatix.manager.ShowImageManager;
import com.jaltatix.manager.SortMessageViewManager;
import com.jaltatix.session.VideoSession;
import com.jaltatix.specialview.SpecialViewManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.DocumentsUtils;
import com.jaltatix.util.Log;
import com.jaltatix.util.MediaFile;
import com.jaltatix.util.QRCodeUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Main activity that owns the per-screen view managers and routes files, recordings and button
 * clicks to them. Most methods reach the service through the public service field, so they assume
 * it is already set.
 */
public class MainView extends FragmentActivity {

	public PocService service = null;

	private DetailMessageViewManager detailMessageViewManager;//会话界面管理器
	private SortMessageViewManager sortMessageViewManager;//消息分类界面管理器
	private SettingViewManager settingViewManager;//设置界面管理器
	public static MainView Self;//主界面
	private MapViewManager mapViewManager;//地图界面管理器
	private Patrol2Manager patrol2Manager;//巡更界面管理器
	private ShowImageManager showImageManager;//显示二维码图片管理器
	private DataBaseManager dataBaseManager;//数据库管理器
	private FangzoushiViewManager fangzoushiViewManager;
	private SpecialViewManager specialViewManager;//特殊视图管理器
	private DetailMessageViewManager detailMessageViewManager2;//会话2管理器
	private DetailMessageViewManager detailMessageViewManager3;//会话3管理器
	private DetailMessageViewManager detailMessageViewManager4;//会话4管理器

	private EditText activeEditText;

	private boolean hasInit = false;//是否初始化完成

	private boolean needHandleBackKey = true;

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
			if(Config.IsVersionType(588)){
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
		if (Constant.isSTDevice() || Config.IsVersionType(451) || Config.isSOLIDNETTe320()) {
			return false;
		}
		if (Config.isNoScreenDevice() || Config.VersionType == 112 || Config.VersionType == 179 || Config.VersionType == 322 || Config.IsVersionType(536) || Build.MODEL.equals("T100")) {
			return false;
		}

		// Privileges are consulted only for devices that passed all the exclusions above.
		boolean boolean_gpstrail = service.hasPrivilege(4096);
		boolean boolean_autosend = service.hasPrivilege(32);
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
				startActivityForResult(intent, 1012);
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
					public void onSuccess(final String returnS) {
						// Both callbacks dismiss the progress dialog first. A success string not
						// listed below leaves no dialog at all.
						progressDialog.dismiss();

						if (returnS.equals("addBuddySuccess")) {
							showSuccessDialog();
						} else if (returnS.equals("accountNull")
								|| returnS.equals("userNotExist")
								|| returnS.equals("userNotSameOrg")
								|| returnS.equals("userNotSameProxy")) {
							showErrorDialog(returnS);
						} else if (returnS.equals("addBuddyFailed")) {
							showErrorDialog(returnS);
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
                startActivityForResult(intent, 1013);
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
}
