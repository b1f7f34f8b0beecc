package com.jaltatix;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.view.KeyEvent;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.device.handler.ZfyJyG1B;
import com.jaltatix.entity.ImageRecognition;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.manager.MessageManager;
import com.jaltatix.manager.MyLocationManager;
import com.jaltatix.manager.MySensorManager;
import com.jaltatix.manager.VideoSessionManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.HandlerPost;
import com.jaltatix.util.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class PocService extends Service{
    public static PocService Self =null;
    public static ImageRecognition imageRecognition;

    private static final String TAG = PocService.class.getSimpleName();
    
    private PocEngine pocEngine;

    public ArrayList<Long> speakerIds=new ArrayList<>(); //正在发言的用户
    
    private DataBaseManager dataBaseManager;

    private MessageManager messageManager;

    private ArrayList<Long> getHeartrateUserIds;
    
    private MainView mainView;

    private MyAlertDialog sosAlertDialog;

    private MyLocationManager myLocationManager ;

    private MySensorManager mySensorManager ;

    private VideoSessionManager videoSessionManager;

    private float lastLat = -1.0F;

    private float lastLng = -1.0F;

    private long lastGpsTime;

    private boolean isPTTDowned=false;

    private HashMap<Long, HandlerPost> notifyVideoInviteHandlerPostHashMap = new HashMap<>();

    private Gson gson=new Gson();

    private boolean isNetWorkConnected=true;

    private HashMap<Long,MyAlertDialog> FellAlertDialogHashMap=new HashMap<>();

    private long monitorResponseGroupId=0;

    private boolean isChanging=false;

    private boolean needVoiceNetworkChange=false;

    private String nowTaskTTSFlag;


    //判断是否调用过启动登录方法
    private boolean hasStartUpLoginCallback=false;

    private LinkedHashMap<String, String> accountMap = new LinkedHashMap<>();

    /**
     * Idle seconds for each automatic screen off mode.
     */
    private int[] times = {15,30,60,120,300,600};

    /**
     * Keeps the saved account-to-password list in sync with the current account. The map is
     * rebuilt from JSON on every call, and the last saved password may be null.
     */
    private void updateAccountMap(){
        String accountMapJson = AndroidUtil.loadSharedPreferences(this,"LoginAccountList", null);
        if (accountMapJson!=null){
            Type userHashMapType = new TypeToken<LinkedHashMap<String, String>>(){}.getType();
            accountMap  = gson.fromJson(accountMapJson, userHashMapType);
        }
        // Missing preferences or JSON that parses to null would leave no map, so fall back to an
        // empty one before writing.
        if (accountMap==null){
            accountMap=new LinkedHashMap<>();
        }
        String lastPwd = AndroidUtil.loadSharedPreferences(this,"Password", null);
        // LinkedHashMap keeps the first insertion position when an existing account is put again;
        // only its password is replaced.
        accountMap.put(GetAccount(),lastPwd);
        AndroidUtil.saveSharedPreferences(this,"LoginAccountList", gson.toJson(accountMap, LinkedHashMap.class));
    }

    public void updateImageRecognition(ImageRecognition imageRecognition){
        PocService.imageRecognition=imageRecognition;
    }

    /**
     * Runs only on the listed model or version type. The record is always stored and counted under
     * other id 7, whatever otherId is passed; otherId only supplies the displayed name.
     */
    public void addVideoCallMessage(long otherId, int type, int format){
        if(Build.MODEL.equals("T2S")||Config.IsVersionType(625)){
            MyMessage myMessage=new MyMessage();
            myMessage.setOtherId(7L);
            myMessage.setMyId(this.getId());
            String nameTemp=this.getUserName(otherId);
            myMessage.setOtherName(nameTemp);
            Calendar cal = Calendar.getInstance();
            String timeTemp = CommonUtil.getTimeString("yyyy-MM-dd HH:mm:ss", cal);
            myMessage.setTime(timeTemp);
            myMessage.setType(type);
            myMessage.setData(null);
            myMessage.setFormat(format);
            myMessage.setContentType(1);
            myMessage.setState(0);
            dataBaseManager.addMessage(myMessage);
            messageManager.updateUnreadUserMessageNumber(7L);
            if (mainView != null) {
                MessageTag messageTag=new MessageTag(myMessage.getOtherId(),0);
                mainView.updateMessageByMessageTag(messageTag, true);
            }
        }
    }

    /**
     * Reads the newest video call record for this user. If it is already in process 3, the last
     * call duration is fetched and an incoming 1 becomes 5. Any non-null duration forces 5, so
     * stored 3 + incoming 1 is saved as 5 with the duration text.
     */
    public void updateVideoCallMessage(Integer process){
        if(Build.MODEL.equals("T2S")||Config.IsVersionType(625)){
            String updateMsg=null;
            MyMessage myMessage =dataBaseManager.getVideoCallLatestMessage(this.getId());
            Log.i(TAG,"updateVideoCallMessage:"+process+":"+myMessage.getProcess());
            if (myMessage.getProcess()==3){
                updateMsg = this.videoSessionManager.getLastDuration();
                Log.i(TAG,"updateVideoCallMessage:getLastDuration:"+updateMsg);
                if (process == 1){
                    process=5;
                }
            }
            if (updateMsg != null){
                process=5;
            }
            dataBaseManager.updateMessageVideoCallStatus(myMessage.getId(),process,updateMsg);
            if (mainView != null) {
                MessageTag messageTag=new MessageTag(myMessage.getOtherId(),0);
                mainView.updateMessageByMessageTag(messageTag, true);
            }
        }
    }


    /**
     * Maps process to a status label. 5, or any non-null message, gives the talk time label. 0, 3,
     * 2 and 4 have fixed labels, and 1 depends on type 0 or 1. Any other process or type adds no
     * label, so only the message (after a leading space) or "" is returned.
     */
    public String getVideoCallMessage(MyMessage myMessage){
        String statusData="";
        int process=myMessage.getProcess();
        String message=myMessage.getMessage();
        int type = myMessage.getType();
        if (process==5||message!=null){
            statusData+=this.getString(R.string.TalkTime);
        }else {
            if(process==0){
                statusData+=this.getString(R.string.Connecting);
            }else if (process==3){
                statusData+=this.getString(R.string.OnTheCall);
            }else if (process==1){
                if (type==0){
                    statusData+=this.getString(R.string.CallCancelled);
                }else if (type==1){
                    statusData+=this.getString(R.string.RequestIsRejected);
                }
            }else if (process==4||process==2){
                statusData+=this.getString(R.string.CallCancelled);
            }

        }
        if(message!=null){
            statusData+=" "+message;
        }
        return statusData;
    }

    class ScreenOnCallBack implements Runnable{
        @Override
        public void run() {
            AndroidUtil.ScreenOn(PocService.this,false);
        }
    }

    class PlayTTSCallback implements Runnable{
        String text;
        public PlayTTSCallback(String text){
            this.text=text;
        }
        @Override
        public void run() {
            Log.e(TAG,"PlayTTSCallback:run:"+text);
            // A looping SOS message is spoken as its Chinese name and returns early, so it never
            // reaches the task TTS path below. The listed models use the four-argument voice
            // overload.
            if (Config.enableLoopPlaySOSMessage()){
               if (messageManager.containsSOSMessage(text)){
                   if (Build.MODEL.equals("T901")||Build.MODEL.equals("MEIZU 18")){
                       PocService.this.voice(AndroidUtil.getZhName(PocService.Self,text), false,false,false);
                   }else {
                       PocService.this.voice(AndroidUtil.getZhName(PocService.Self,text), false,false);
                   }
                   return;
               }
            }
           // Task TTS text is split on ':' and only the third field is spoken. "a:b:hello" speaks
           // "hello", and text with fewer than three fields is dropped silently.
           if (nowTaskTTSFlag!=null){
               String[] datas = text.split(":");
               if (datas.length>2){
                   PocService.this.voice(datas[2], false,true,true,true,text);
               }
           }
        }
    }

    class EndPTTCallBack implements Runnable{
        @Override
        public void run() {
            PocService.this.OnEndPtt();
        }
    }

    class PlayVolumeChangeVoiceCallBack implements Runnable{
        @Override
        public void run() {
            PocService.this.playVoice(0);
        }
    }
    class VoiceNetworkChangeCallback implements Runnable{
        @Override
        public void run() {
            PocService.this.needVoiceNetworkChange=true;
            PocService.this.voice(PocService.this.getString(R.string.NetworkNotAvailable), true,true,!Config.IsPeakPTTVersion());
        }
    }

    class VoiceInsertCardCallBack implements Runnable{
        @Override
        public void run() {
            if (!AndroidUtil.isNetWorkConnected(PocService.this)){
                PocService.this.voice(PocService.this.getString(R.string.PleaseInsertCard), true);
            }
        }
    }

    class StartPTTCallBack implements Runnable{
        @Override
        public void run() {
            Log.i(TAG,"PTT:StartPTTCallBack:StartPTT");
            PocService.this.StartPTT();
        }
    }

    class PlayEndVoiceCallBack implements Runnable{
        @Override
        public void run() {
            PocService.this.playVoice(1);
        }
    }

    class PlayBeginVoiceCallBack implements Runnable{
        @Override
        public void run() {
            PocService.this.playVoice(0);
        }
    }

    /**
     * A null location reports code -1 to the workflow page and keeps the previous coordinates and
     * time.
     */
    public void updateOnceLocation(Location location) {
        if(location==null){
            if(mainView!=null){
                String javaScriptStr="javascript:notifyLocation('{\"code\":-1}')";
                mainView.getWorkflowViewManager().loadUrl(javaScriptStr);
            }
            return;
        }
        // Coordinates are kept as float. lastLat and lastLng stay -1 until the first fix.
        lastLat=(float) location.getLatitude();
        lastLng=(float) location.getLongitude();
        lastGpsTime=System.currentTimeMillis();
        String addressLine=getAddressLine();
        // A missing address is sent as an empty string so the JSON field is always present.
        if(addressLine==null){
            addressLine="";
        }
        if(mainView!=null){
            String javaScriptStr="javascript:notifyLocation('{\"code\":0,\"lat\":"+getLastLat()+",\"lng\":"+getLastLng()+",\"address\":\""+addressLine+"\"}')";
            mainView.getWorkflowViewManager().loadUrl(javaScriptStr);
        }
    }

    public void switchPTTDown(){
        if(isPTTDowned){
            OnEndPtt();
        }else{
            OnStartPtt();
        }
    }

    private long lastDeviceActionTime =0;

    public void setDeviceLastActionTime(){
        this.lastDeviceActionTime=System.currentTimeMillis();
    }

    public void checkDeviceAutoScreenOff(){
        if(!isShowingVideoView() && speakerIds.size()<=0){
            int mode = AndroidUtil.loadSharedPreferences(PocService.this,"AutomaticScreenOff", Constant.getDefaultAutomaticScreenOff());
            // mode indexes times, so it must be 0..5. Mode 2 means 60 s idle, i.e. 60000 ms,
            // before screen off. Nothing happens while a video view is shown or anyone is
            // speaking, and only one device model is switched off.
            if(System.currentTimeMillis()- lastDeviceActionTime >times[mode]*1000){
                if(Build.MODEL.equals("G1B")){
                    ZfyJyG1B.ScreenOff();
                }
            }
        }
    }

    public void checkIpttAudio() {

    }

    class CheckLoginCallback implements Runnable{
        @Override
        public void run() {
            checkLogin();
        }
    }

    class ResetIsSendingSOSCallback implements Runnable{
        @Override
        public void run() {
            setSOSStatus(false);
            updateLed();
        }
    }

    class StartUpLoginCallback implements Runnable{
        @Override
        public void run() {
            Log.i(TAG,"StartUpLoginCallback:hasStartUpLoginCallback");
            hasStartUpLoginCallback=true;
            int mode = AndroidUtil.loadSharedPreferences(PocService.this,Constant.StartUpDelayTime, Constant.getDefaultStartUpDelayTime());
            // The flag is set first, even when login is deferred. Login starts here only when the
            // startup delay mode is 0 or the main view already exists.
            if(mode==0||mainView!=null){
                onStartUpLogin();
            }
        }
    }

    public int getFirstActiveGroupIndex(){
        return 1;
    }

    class POCThread extends Thread {
        @Override
        public void run() {
            Log.i(TAG,"POCThread run");
            // File paths must be set before the engine is initialised and its task loop runs on
            // this thread.
            SetFilePath();
            pocEngine.Init();
            pocEngine.TaskRun();
        }
    }

    class SwitchSimCardCallback implements Runnable{
        final String haloSwitchAction = "unipro.action.SWITCH_DATA_CARD";
        @Override
        public void run() {
            // Acts only when Wi-Fi is not connected. isChanging is cleared only in this branch.
            if(!(AndroidUtil.isWifiConnect(PocService.this))){
                voice(getString(R.string.errorResponseFailed), true);
                AndroidUtil.sendBroadcast(PocService.this,haloSwitchAction);
                isChanging = false;
            }
        }
    }
    class TimingReminderCallback implements Runnable{
        private int mode;
        public TimingReminderCallback(int mode){
            this.mode=mode;
        }
        @Override
        public void run() {
            // Mode 0 names this user and mode 1 the active group. The reminder is removed and
            // re-armed even when offline.
            if (isOnLine()){
                if (mode==0){
                    String name = GetSelfName();
                    voice(name+PocService.this.getString(R.string.PleaseContactInTime), true);
                    alert(name+"-"+PocService.this.getString(R.string.PleaseContactInTime));
                }else if (mode==1){
                    String name = GetActiveGroupName();
                    voice(name+PocService.this.getString(R.string.PleaseContactInTime), true);
                    alert(name+"-"+PocService.this.getString(R.string.PleaseContactInTime));
                }
            }
            removeTimingReminderCallback();
            updateTimingReminderMode();
        }
    }
    class GPSLocationUpdatesCallback implements Runnable{
        @Override
        public void run() {
            LocationManager alm = (LocationManager) PocService.this.getSystemService(Context.LOCATION_SERVICE);
            // The current GPS provider state is saved first. Device GPS control then follows
            // online status and privilege 2048 in opposite ways for the enabled and disabled
            // cases.
            boolean GpsEnabled = alm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            Log.d(TAG,"GpsEnabled:"+GpsEnabled);
            AndroidUtil.saveSharedPreferences(mainView,"LastPositionSwitch", GpsEnabled);
            if (GpsEnabled){
                if (!isOnLine()||!hasPrivilege(2048)){
                    controlDeviceGps(false);
                }
                myLocationManager.requestLocationUpdates();
            }else{
                if (isOnLine()&&hasPrivilege(2048)){
                    controlDeviceGps(true);
                }
                myLocationManager.stopLocationUpdates();
            }
        }
    }

    class SendSOSAlertDialogCallBack implements AndroidUtil.AlertCallBack{
        @Override
        public void Callback() {
        }
    }

    class DismissSOSAlertDialogCallBack implements Runnable{
        @Override
        public void run() {
            AndroidUtil.dismissMyAlertDialog(sosAlertDialog);
        }
    }

    public class PocBinder extends Binder {
        public PocService getService() {
            return PocService.this;
        }
    }

    class FellAlertDialogCallBack implements AndroidUtil.AlertCallBack{

        private long userId;
        public FellAlertDialogCallBack(long userId){
            this.userId=userId;
        }
        @Override
        public void Callback() {
            // Stops the fall alarm loop and drops this user's dialog entry.
            stopFallLoopPlay();
            FellAlertDialogHashMap.remove(userId);
        }
    }

    class ShowFellDialogHandlerCallBack implements HandlerPost.HandlerCallBack{
        private HandlerPost handlerPost;
        private String info;
        private long otherId;
        public ShowFellDialogHandlerCallBack(HandlerPost handlerPost, String info, long otherId){
            this.handlerPost=handlerPost;
            this.info=info;
            this.otherId=otherId;
        }
        @Override
        public void run() {
            // Repeats until the main view has initialised, then cancels the repeat before showing,
            // so the dialog appears once.
            if (mainView!=null&&mainView.hasInit()){
                handlerPost.cancel();
                showFellDialog(info,otherId);
            }
        }
        @Override
        public void onEnd() {

        }
    }

    class NotifyInviteVideoHandlerCallBack implements HandlerPost.HandlerCallBack{
        private HandlerPost handlerPost;
        private long userId;
        private String userName;
        private int mode;
        public NotifyInviteVideoHandlerCallBack(HandlerPost handlerPost,String userName, long userId,int mode){
            this.handlerPost=handlerPost;
            this.userName=userName;
            this.userId=userId;
            this.mode=mode;
        }
        @Override
        public void run() {
            // Clears the pending entry before notifying, so a later invite from the same user can
            // be scheduled again.
            if (mainView!=null&&mainView.hasInit()){
                handlerPost.cancel();
                notifyVideoInviteHandlerPostHashMap.remove(userId);
                videoSessionManager.NotifyInviteVideo(userId, userName,mode);
            }
        }
        @Override
        public void onEnd() {
            notifyVideoInviteHandlerPostHashMap.remove(userId);
        }
    }

    public void setGroupTalker(long groupId,long talkerId,String talkerName){
    }
    
    public interface DataChangeListener {
        void onDataChange();
    }

    class CloseDeviceSpeakCallBack implements Runnable{
        @Override
        public void run() {
            closeDeviceSpeak("PLAYONCE");
        }
    }

    public void switchCameraToDevice(){
    }

    public boolean isBuddyGroup(long groupId){
        // The buddy group id is the long 4294967295 (0xFFFFFFFFL), not -1.
        return groupId==0xFFFFFFFFL;
    }

    public void onTimeTick() {
    }

    public void onTimeChanged() {
    }


    protected void setAutoPatrol(int value) {}

    class SetTimerCallback implements Runnable{
        @Override
        public void run() {
            notifyTimerTimeout();
        }
    }

    class StopGetHeartRateCallBack implements  Runnable{
        @Override
        public void run() {
          // Unregisters the heart rate listener before clearing the requesting users, so no
          // reading arrives for an emptied list.
          mySensorManager.unregisterHeartRateSensorListener(Constant.SensorFlag_Get);
          getHeartrateUserIds.clear();
        }
    }

    class MonitorResponseCallback implements Runnable{
        @Override
        public void run() {
            // The group id is cleared before the response loop is stopped.
            monitorResponseGroupId=0;
            stopLoopPlay(24, Constant.MonitorResponseTime);
        }
    }

    public void onScoStateChange(int event) {
    }


    /**
     * True when the two masks share any bit: 6 & 2 = 2 gives true, 4 & 2 = 0 gives false. A shared
     * sign bit makes the result negative, so it counts as false.
     */
    public boolean hasGroupUserPrivilegeEx(int groupPrivilege, int privilege) {
        return (groupPrivilege & privilege)>0;
    }


    class VoiceVolumeCallBack implements Runnable{
        private String volumeLevel;
        public VoiceVolumeCallBack(String volumeLevel){
            this.volumeLevel=volumeLevel;
        }
        @Override
        public void run() {
            voice(volumeLevel, true);
        }
    }

    class SOSDialogOnKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // While the SOS dialog is shown, the custom SOS key and volume up are consumed. The
            // default -1 matches no key code.
            if(keyCode== AndroidUtil.loadSharedPreferences(PocService.this, "CustomSOSKeyCode",-1)||keyCode==KeyEvent.KEYCODE_VOLUME_UP) {
                return true;
            }
            return false;
        }
    }

}
