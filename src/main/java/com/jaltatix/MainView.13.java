package com.jaltatix;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.provider.AlarmClock;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.callback.AddPhotoRemarkCallback;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.entity.User;
import com.jaltatix.manager.BlueToothSearchDialogManager;
import com.jaltatix.manager.CarViewManager;
import com.jaltatix.manager.DetailMessageViewManager;
import com.jaltatix.manager.GroupViewManager;
import com.jaltatix.manager.MapViewManager;
import com.jaltatix.manager.Patrol2Manager;
import com.jaltatix.manager.PinYinInputManager;
import com.jaltatix.manager.SetUserCustomNameManager;
import com.jaltatix.manager.SettingViewManager;
import com.jaltatix.manager.TDPTTViewManager;
import com.jaltatix.manager.WifiConnectManager;
import com.jaltatix.manager.WorkflowViewManager;
import com.jaltatix.session.VideoSession;
import com.jaltatix.tidmanager.TidInfoViewManager;
import com.jaltatix.tidmanager.TidMenuViewManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.LoadProgressDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MainView extends FragmentActivity {

	public static MainView Self;

	public PocService service;
	private DisplayMetrics displayMetrics;

	public View ContentView;

	private TDPTTViewManager tdPTTViewManager;
	private TidMenuViewManager tidMenuViewManager;
	private TidInfoViewManager tidInfoViewManager;
	private LoadProgressDialog loadProgressDialog;
	private DetailMessageViewManager detailMessageViewManager;
	private DetailMessageViewManager detailMessageViewManager2;
	private DetailMessageViewManager detailMessageViewManager3;
	private DetailMessageViewManager detailMessageViewManager4;
	private SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private WifiConnectManager wifiConnectManager;
	private PinYinInputManager pinYinInputManager;
	private WorkflowViewManager workflowViewManager;
	private CarViewManager carViewManager;
	private SettingViewManager settingViewManager;
	/**
	 * Stays 0 until set.
	 */
	private long serverConnectTime=0;
	
	private long lastUserSpinnerSelectedUserId;
	private Patrol2Manager patrol2Manager;
	private MapViewManager mapViewManager;
	
	private GroupViewManager groupViewManager;
	private int WaterMarkX=4;
	private int WaterMarkY=0;
	private int WaterMarkBottom=28;
	private int WaterMarkTextSize=50;
	/**
	 * Two pixels above the text size, used as the text baseline.
	 */
	private int WaterMarkTextHeight=WaterMarkTextSize+2;
	private int dp25;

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

	private BlueToothSearchDialogManager blueToothSearchDialogManager;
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
		if (Config.IsVersionType(551)) {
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
			if (Config.VersionType == 342){
				ArrayList<File> fileList=new ArrayList<>();
				fileList.add(new File(uriString));
				uploadFiles(fileList,true,false);
			} else {
				int uploadType = AndroidUtil.loadSharedPreferences(this, "AutoUploadFile", Constant.getDefaultAutoUploadFile());
				if (uploadType == 1 || uploadType == 2) {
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

	private Bitmap lastNameWatermarkBitmap;
	public Bitmap getNameWatermark() {
		Bitmap bitmap =((BitmapDrawable) getDrawable(
				R.drawable.tou)).getBitmap();
		Bitmap watermarkBitmap=getNameBGWatermark(getName(),bitmap);
		return watermarkBitmap;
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
			// Without a crop this recycles the bitmap the caller passed in, so callers must not
			// draw it afterwards.
			watermarkBitmap.recycle();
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
}
