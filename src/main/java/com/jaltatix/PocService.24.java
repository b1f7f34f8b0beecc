package com.jaltatix;
import android.app.Service;
import android.os.Build;
import android.os.Handler;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.device.handler.DeviceHandler;
import com.jaltatix.entity.Group;
import com.jaltatix.entity.ImageRecognition;
import com.jaltatix.entity.User;
import com.jaltatix.manager.AudioPlayManager;
import com.jaltatix.manager.ChatManager;
import com.jaltatix.manager.DeskTopManager;
import com.jaltatix.manager.DeviceHandlerManager;
import com.jaltatix.manager.EnterFirstGroupManager;
import com.jaltatix.manager.SelvoVelManager;
import com.jaltatix.manager.MessageReceiveManager;
import com.jaltatix.manager.MustPlayVoiceManager;
import com.jaltatix.manager.PocPlayManager;
import com.jaltatix.manager.PocRecordManager;
import com.jaltatix.manager.PocRelayManager;
import com.jaltatix.manager.UserMonitorTimeManager;
import com.jaltatix.manager.VideoSessionManager;
import com.jaltatix.manager.VoiceCallManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.MyTTS;
import com.jaltatix.util.MyUserComparator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 将业务抽离出来，统一管理
 */
public class PocService extends Service
{
    private static final String TAG;
    public static ArrayList<Group> FilterGroupList;
    public static int Status_Current = 1;
    public static PocService Self;
    private static String lastSpeakUserName;
    private static String lastOtherSpeakUserName;//除自己之外的上一个说话对象
    public static int ShowType = 1; // 1表示只显示组 2表示显示所有用户 3表示显示我的用户
    private MyUserComparator myUserComparator = new MyUserComparator();
    private PocEngine pocEngine;
    private Handler handler = new Handler();
    private MyTTS myTTS;
    private DeskTopManager deskTopManager;
    private PocPlayManager pocPlayManager;
    private PocRecordManager pocRecordManager;
    private VoiceCallManager voiceCallManager;// 语音对讲管理
    private VideoSessionManager videoSessionManager;//视频会话管理
    private long lastSpeakUserId;//最后一次说话人Id
    private MustPlayVoiceManager mustPlayVoiceManager;
    private AudioPlayManager audioPlayManager;
    private UserMonitorTimeManager userMonitorTimeManager;
    private Gson gson = new Gson();
    private SelvoVelManager selvoVelManager;
    private long firstGroupId;//首页的群组Id
    private long lastGroupIdExcludeFirstGroupId;//排除firstGroupId后最后一次的群组Id
    private MainView mainView;
    private MessageReceiveManager messageReceiveManager;
    private EnterFirstGroupManager enterFirstGroupManager;
    private boolean isNetWorkConnected = true;
    private DeviceHandlerManager deviceHandlerManager;
    private int selfVideoPrivilege = 0;//自身视频权限
    private ArrayList<DataChangeListener> dataChangeListeners = new ArrayList<>();//数据变化监听列表
    private boolean needUploadSignalStrength = false;//是否需要上传信号强度
    private boolean isCallPhone = false;//是否电话
    private boolean IsSpeakSuccess = false;

    public interface DataChangeListener
    {
        void onDataChange();//数据变化
    }

    public void setTalker(long[] userIds, long groupId, String userName, boolean speakFlag, boolean extraFlag) {
        String talkerName = userName;
        ArrayList<Long> userIdList = CommonUtil.ArrayToArrayList(userIds);
        int i = 0;
        long firstUserId = userIds[0];
        //无效Id时视为无人说话
        if (firstUserId == 4294967295L || firstUserId <= 0) {
            userIdList = new ArrayList<>();
        }
        String groupName = GetGroupNameFromAllGroup(groupId);
        //名称格式为 用户名[组名]
        if (userName != null && userName.contains("[")) {
            // Names shaped "user[group]" are split into speaker and group, and the bracketed group
            // overrides the one looked up by id. For example "Tom[Team A]" loses its last
            // character to give "Tom[Team A", then splits into "Tom" and "Team A". This assumes
            // the name ends with "]".
            String[] nameParts = userName.substring(0, userName.length() - 1).split("\\[");
            talkerName = nameParts[0];
            groupName = nameParts[1];
        }
        // Playback stops when nobody is talking or the only talker is this user. This runs before
        // the video-session early return, so it happens even when that return skips realSetTalker.
        if ((userIdList.size() == 0 || userIdList.size() == 1 && userIdList.contains(getId())) && pocPlayManager.isPlaying()) {
            pocPlayManager.stopPlay();
        }
        if (videoSessionManager != null && videoSessionManager.getBidirectionalVideoSessionCount() > 0
                && Config.EnableBidirectionalVideoSessionVoice()) {
            return;
        }
        // With custom names on, the display name is rebuilt from every id in the raw array and
        // joined with commas, for example "Tom,Ann". A custom name wins over the engine name for
        // each id.
        if (Config.needCustomUserName() && getCustomNames().size() > 0) {
            talkerName = "";
            for (; i < userIds.length; i++) {
                if (i > 0) {
                    talkerName = talkerName + ",";
                }
                if (getCustomNames().containsKey(userIds[i])) {
                    talkerName = talkerName + (String) getCustomNames().get(userIds[i]);
                } else {
                    talkerName = talkerName + getUserName(userIds[i]);
                }
            }
        }
        realSetTalker(userIdList, groupId, talkerName, groupName, speakFlag, extraFlag);
    }

    public void stopLoopAlertCallPlay() {
        Log.i(TAG, "stopLoopAlertCallPlay");
        // Both call-alarm sources share the same loop tag, so both are stopped. Vibration is
        // cancelled as well.
        getSoundPlayManager().stopLoopPlay(42, "LoopVoice_CallAlarm");
        getSoundPlayManager().stopLoopPlay(AndroidUtil.getRawResourceId("nexrad_callalarm"), "LoopVoice_CallAlarm");
        AndroidUtil.cancelVibrator(this);
    }

    public void notifyData(final byte[] data, final long userId, final String userName) {
        // Posted to the handler created with the service, so the message manager runs on that
        // thread and not the caller's.
        handler.post(new Runnable() {
            @Override
            public void run() {
                messageReceiveManager.NotifyData(data, userId, userName);
            }
        });
    }

    public void sendUart(String response) {
        AndroidUtil.sendBroadcast(this, getPackageName() + ".ACT_AT_COMMAND", "resp", response);
    }

    public void notifyRecordDataCompress(byte[] data, int length) {
        pocRecordManager.notifyRecordDataCompress(data, length);
    }

    public void notifyPlayDataCompress(byte[] data, int length) {
        pocPlayManager.NotifyPlayDataCompress(data, length);
    }

    public void startRecord() {
        pocRecordManager.StartRecord();
    }

    public void stopRecord() {
        // Cleared before stopping, so any later check sees the speak attempt as ended.
        IsSpeakSuccess = false;
        // On F2-4 only, the talker display is cleared, and the red LED is turned off unless
        // battery status is 2 or the device is offline. The recorder is stopped last.
        if (Build.MODEL.equals("F2-4")) {
            if (mainView != null) {
                mainView.showTalker(new ArrayList<>(), null);
                if (getLastBatteryStatus() != 2 && isOnLine()) {
                    AndroidUtil.sendBroadcast(this, "com.intent.redled.off");
                }
            }
        }
        pocRecordManager.StopRecord();
    }

    public void notifyChat(int type, long id, long fromId, long toId, int status, String content) {
        messageReceiveManager.notifyChat(type, id, fromId, toId, status, content);
    }

    public String getLastOtherSpeakUserName() {
        return lastOtherSpeakUserName;
    }

    public void notifyVoiceCallEnd(int reason) {
        voiceCallManager.NotifyVoiceCallEnd(reason);
    }

    public void notifyVoiceCallStart(long userId) {
        voiceCallManager.NotifyVoiceCallStart(userId);
    }

    public void handleVoiceCallStart(int result) {
        voiceCallManager.HandleVoiceCallStart(result);
        // Maps the call result to a video call message code: 0 to 3, 1 to 1, 3 to 2, -1 to 4, and
        // anything else to 2.
        updateVideoCallMessage(result == 0 ? Integer.valueOf(3)
                : result == 1 ? Integer.valueOf(1)
                : result == 3 ? Integer.valueOf(2) : result == -1 ? Integer.valueOf(4) : Integer.valueOf(2));
    }

    public void notifyMsg(final String msg, final long userId, final long groupId, final String userName) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                messageReceiveManager.NotifyMsg(msg, userId, groupId, userName);
            }
        });
    }

    public void playData(byte[] data) {
        if (Config.isTS821DelayDevice()) {
            // On this device type, while relaying, data always goes to the relay. It is played
            // locally only if the PlayVoiceWhenRelay preference is true.
            if (PocRelayManager.getInstance(this).isSending()) {
                //转发时是否同时播放
                if (AndroidUtil.loadSharedPreferences(mainView, "PlayVoiceWhenRelay", false).booleanValue()) {
                    pocPlayManager.PlayData(data);
                }
                PocRelayManager.getInstance(this).writeData(data);
            } else {
                pocPlayManager.PlayData(data);
            }
        } else {
            pocPlayManager.PlayData(data);
        }
    }

    public void startPlay() {
        pocPlayManager.startPlay();
    }

    public void stopPlay() {
        pocPlayManager.stopPlay();
    }

    public void openPlay() {
        pocPlayManager.OpenPlay();
    }

    public String getLastSpeakUserName() {
        return lastSpeakUserName;
    }

    public PocEngine getPocEngine() {
        return pocEngine;
    }

    public SelvoVelManager getSelvoVelManager() {
        return selvoVelManager;
    }

    public long getLastSpeakUserId() {
        return lastSpeakUserId;
    }
    public void handlePatrol(int type, String patrolData) {
        if (type == 1) {
            showCheckIn();
        } else {
            notifyPointInfo(type, patrolData);
        }
    }


    public long getLastGroupIdExcludeFirstGroupId() {
        return lastGroupIdExcludeFirstGroupId;
    }

    public void setLastGroupIdExcludeFirstGroupId(long lastGroupIdExcludeFirstGroupId) {
        this.lastGroupIdExcludeFirstGroupId = lastGroupIdExcludeFirstGroupId;
    }

    public long getFirstGroupId() {
        return firstGroupId;
    }

    public void setFirstGroupId(long firstGroupId) {
        this.firstGroupId = firstGroupId;
    }

    public boolean hasLastPrivilege(int privilege) {
        // If no privilege was ever stored, the default 0 makes every check false.
        Integer last = AndroidUtil.loadSharedPreferences(this, Constant.LastPrivilege, 0);
        return hasPrivilege(last,privilege);
    }

    public void updateVideoDispatcherName(){//更新调度台名称
        long VideoDispatcher = AndroidUtil.loadSharedPreferences(PocService.this, "VideoDispatcher", 0L);
        Log.i(TAG,"updateVideoDispatcherName:"+VideoDispatcher);
        // A stored value of 0 or below means no dispatcher is set, and nothing is looked up.
        if(VideoDispatcher>0){
            int groupCount = GroupCount();
            for (int i = 0 ; i < groupCount; i++){
                int userCount = getGroupUserCount(i);
                for (int j = 0 ; j < userCount; j++){
                    String userName = getGroupUserName(i, j);
                    long userId = (long) getGroupUserId(i, j);
                    // Every group is scanned, and each match saves the name again. If the id is
                    // never found, the stored name is left unchanged.
                    if(userId == VideoDispatcher){
                        AndroidUtil.saveSharedPreferences(PocService.this, Constant.VideoDispatcherName,userName);
                    }
                }
            }
        }
    }

    /**
     * 获取所有用户（去重）
     */
    public ArrayList<User> getAllUserItemlList() {
        ArrayList<User> results = new ArrayList<>();
        HashMap<Long,Long> allUserHashMap = new HashMap<>();
        int groupCount = GroupCount();
        for (int i = 0 ; i < groupCount; i++){
            int userCount = getGroupUserCount(i);
            for (int j = 0 ; j < userCount; j++){
                String userName = getGroupUserName(i, j);
                long userId = (long) getGroupUserId(i, j);
                // Users are deduplicated by id, and the name from the first group where the id
                // appears is kept.
                if (allUserHashMap.get(userId) == null) {
                    allUserHashMap.put(userId, userId);
                    User user = new User();
                    user.setName(userName);
                    user.setId(userId);
                    results.add(user);
                }
            }
        }
        try {
            Collections.sort(results, myUserComparator);
        } catch (Exception e) {
            Log.e("getAllUserItemlList",e.getMessage());
        }
        return results;
    }

    /**
     * 获取设备处理
     */
    public DeviceHandler getDeviceHandler(){
        if(deviceHandlerManager!=null){
            return deviceHandlerManager.getDeviceHandler();
        }
        return null;
    }

    public String getUrl(String urlKey) {
        String url= AndroidUtil.loadSharedPreferences(PocService.this,urlKey,null);
        Log.i(TAG,"geturl:"+url);
        if(url!=null&&url.matches("((?:(?:25[0-5]|2[0-4]\\d|[01]?\\d?\\d)\\.){3}(?:25[0-5]|2[0-4]\\d|[01]?\\d?\\d))")){
            return "http://"+url;
        }
        return null;
    }
    private String getUrls(String urlKey,String urlKey1,String urlKey2){
        Log.i(TAG,"geturls"+urlKey+";"+urlKey1+";"+urlKey2);
        StringBuffer sb = new StringBuffer();
        String url = getUrl(urlKey);
        if(url!=null){
            sb.append(url+";");
        }
        url = getUrl(urlKey1);
        if(url!=null){
            sb.append(url+";");
        }
        url = getUrl(urlKey2);
        if(url!=null){
            sb.append(url+";");
        }
        if(sb.toString()!=null&&sb.length()>0){
            return sb.toString().substring(0,sb.length()-1);
        }
        return sb.toString();
    }

    public boolean isMyTTSPlaying(){
        if(myTTS==null){
            return  false;
        }
        return myTTS.isPlaying();
    }

    /**
     * 判断音频是否在播放中
     */
    public boolean isAudioPlaying(){
        return audioPlayManager.isPlaying();
    }

    public MustPlayVoiceManager getMustPlayVoiceManager() {
        return mustPlayVoiceManager;
    }

    public void onVoiceRealPlayEnd(final String flag){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null flag is ignored. Otherwise the queue entry is removed before the next
                // voice starts, and listeners are then told by broadcast.
                if (flag != null) {
                    mustPlayVoiceManager.removeVoice(flag);
                    mustPlayVoiceManager.playNextVoice();//播放下个语音
                    if (mainView != null) {
                        mainView.getCarViewManager().onVoiceRealPlayEnd(flag);
                    }
                    AndroidUtil.sendBroadcast(PocService.this,"com.jaltatix.tts.finish","flag",flag);
                }
            }
        });

    }

    public void notifyGpsPatrolPoint(final String patrolData){//通知GPS巡更点信息
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null) {
                    mainView.notifyGpsPatrolPoint(patrolData);
                }
            }
        });

    }

    public void setUserMonitorTime(long userMonitorTime){
        if(this.mainView!=null){
            mainView.getGroupViewManager().setUserMonitorTime(userMonitorTime);
        }

    }

    public void notifyAheadTimeToPatrol(String patrolData, Integer leftSeconds) {
        if(this.mainView!=null){
            mainView.getPatrolManager().NotifyAheadTimeToPatrol(patrolData, leftSeconds);
        }
    }

    public DeskTopManager getDeskTopManager(){
        return  deskTopManager;
    }

    public UserMonitorTimeManager getUserMonitorTimeManager() {
        return userMonitorTimeManager;
    }




    public void CircleSelectCallUser (ArrayList<Long> userIds) {
        // Only state 2 is allowed to start the call; every other state is told it is not logged
        // in.
        if(GetCurrentState() == 2){
            if(!checkNetWork(true)){
                return;
            }
            boolean hasTmpGroup = HasTmpGroup();
            if (hasTmpGroup) {
                //如果之前已经创建了临时组，则离开
                LeaveGroup();
                try {
                    Thread.sleep(1000);
                    CircleSelectCallUser(userIds);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                //没有临时组，直接执行
                long[] userIdArray = CommonUtil.ArrayListToArray(userIds);
                if(userIdArray.length > 0){
                    InviteTmpGroup(userIdArray);
                }else {
                    voice(getString(R.string.PleaseSelectUser),true);
                }
            }
        }else {
            voice(getString(R.string.nowIsNotLogged),true);
        }
    }

    public EnterFirstGroupManager getEnterFirstGroupManager() {
        return enterFirstGroupManager;
    }

    public void ControlProtection(int action,String userIdList,int reason) {
        if(reason>0){
            ArrayList<String> userName = new ArrayList<>();
            // userIdList must look like "[1,2,3]". The brackets are stripped and each
            // comma-separated part is parsed as a long id.
            String userIdA = userIdList.substring(1,userIdList.length()-1);
            String[] userIds = userIdA.split(",");
            for(int i = 0;i<userIds.length;i++){
                User u = getUser(Long.parseLong(userIds[i]));
                userName.add(u.getName());
            }
            // List.toString gives "[A, B]", and the outer brackets are cut to show "A, B".
            String msg = getString(R.string.User) +":"+userName.toString().substring(1,userName.toString().length()-1)+getString(R.string.ControlledProtection);
            AndroidUtil.showToast(this,msg);
            voice(msg,true);
        }

    }
    public int getCurrentStatus(){
        return Status_Current;
    }
    public int getGroupUserType(int pocGroupIndex, int pocUserIndex) {
        Log.i(TAG,"GetGroupUserType:"+pocGroupIndex+":"+pocUserIndex);
        return pocEngine.GetGroupUserType(pocGroupIndex, pocUserIndex);
    }

    public void videoChat(){
        // Only the S3711 speaks a prompt before starting video chat type 10.
        if(Build.MODEL.equals("S3711")){
            voice("呼叫调度台",true);
        }
        mainView.videoChat(10);
    }

    public void videoChat(int type){
        long VideoChatObject = AndroidUtil.loadSharedPreferences(PocService.this, "VideoChatObject", 0L);
        Log.i("videoChat","VideoChatObject:"+VideoChatObject);
        if(VideoChatObject>0){
            User user = getUser(VideoChatObject);
            if(user!=null){
                // Status 1 is treated as offline, so only other statuses get a video invite.
                if(user.getStatus()!=1){
                    Log.i("videoChat","self:"+PocService.this+",videoSessionManager:"+videoSessionManager);
                    videoSessionManager.InviteVideo(VideoChatObject,user.getName(),type,true);
                }else{
                    ShowToast(getString(R.string.TheOtherPartyNotOnline));
                    voice(getString(R.string.TheOtherPartyNotOnline));
                }
            }else{
                ShowToast(getString(R.string.NoValidObjectSet));
                voice(getString(R.string.NoValidObjectSet));
            }
        }else{
            ShowToast(getString(R.string.NoValidObjectSet));
            voice(getString(R.string.NoValidObjectSet));
        }
    }

    public void uploadVideo(){
        long VideoDispatcher = AndroidUtil.loadSharedPreferences(PocService.this, "VideoDispatcher", 0L);
        Log.i("uploadVideo","VideoDispatcher:"+VideoDispatcher);
        if(VideoDispatcher>0){
            String dispatcherName = AndroidUtil.loadSharedPreferences(PocService.this, Constant.VideoDispatcherName,"");
            videoSessionManager.InviteVideo(VideoDispatcher,dispatcherName,15,true);
        }else{
            // With no dispatcher configured, the upload goes to the all-ones id with type 17
            // instead of type 15.
            videoSessionManager.InviteVideo(4294967295L,getString(R.string.VideoUpload),17,true);
        }
    }
    public void HandleInviteTmpGroup(String userList,final int reason) {
        if(reason>0){//对方忙
            ArrayList<String> userName = new ArrayList<>();
            // Same "[1,2,3]" id list format as ControlProtection. A positive reason means the
            // other users are busy.
            String userIdA = userList.substring(1,userList.length()-1);
            String[] userIds = userIdA.split(",");
            for(int i = 0;i<userIds.length;i++){
                User u = getUser(Long.parseLong(userIds[i]));
                userName.add(u.getName());
            }
            AndroidUtil.showToast(this,getString(R.string.User) +":"+userName.toString().substring(1,userName.toString().length()-1)+getString(R.string.OtherIsBusy));
        }else if(Config.isSingCallModel()&&reason==0){//单呼模式下建组成功
            // In single-call mode, a successful creation with reason 0 triggers the simulated
            // press and release.
            testSingCallSuccess();//测试单呼模拟按下操作
        }
    }
    //测试单呼模拟按下操作
    private void testSingCallSuccess(){
        try {
            //模拟开始按下发送
            Handler mHandler = getHandler();
            // Simulates a PTT press one second after the group is created and a release 1.6
            // seconds later, at 2600 ms.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    OnStartPtt();
                }
            },1000);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    OnEndPtt();
                }
            },1000+1600);
        } catch (Exception e) {
            Log.i(TAG,"testSingCallSuccess"+e.getMessage());
        }

    }

    public PocPlayManager getPocPlayManager() {
        return pocPlayManager;
    }

    public boolean isNetWorkConnected() {
        return isNetWorkConnected;
    }


    public void UpdatePrivilegeEx(long value) {
        Log.i(TAG,"UpdatePrivilegeEx:"+value);
        // The 64-bit value is narrowed to int, so only its low 32 bits are kept as privilege
        // flags.
        selfVideoPrivilege = (int)value;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null) {
                    mainView.getGroupViewManager().onUpdatePrivilege();
                    mainView.getAppPasswordManager().setNeedLoadAppPassword(true);
                }
                // Bit 1024 controls the chat server login. It is checked here after the field has
                // already been set above.
                if(hasSelfVideoPrivilege(1024)){//有聊天权限时，登陆聊天服务器
                    String account = AndroidUtil.loadSharedPreferences(PocService.this, "Account", null);
                    String password = AndroidUtil.loadSharedPreferences(PocService.this, "Password", null);
                    ChatManager.getInstance(PocService.this).login(account, password);
                }
                //获取OrgConfigInfo
                AppAction.getInstance(PocService.Self.getMainView()).getOrgConfigInfo((int) (getId() / 65536), new ActionCallbackListener<String>() {
                    @Override
                    public void onSuccess(String json) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ImageRecognition>() {
                        }.getType();

                        try {
                            ImageRecognition imageRecognition = gson.fromJson(json, type);
                            Log.e("getOrgConfigInfo:","imageRecognition: "+imageRecognition);
                            Self.updateImageRecognition(imageRecognition);
                        } catch (Exception e) {
                            Log.e("getOrgConfigInfo","sendCode: "+e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String errorEvent) {
                        Log.i("getOrgConfigInfo","sendCode:onFailure:"+errorEvent);

                    }
                });
            }
        });
    }
    /**
     * 是否有自己视频权限
     */
    public boolean hasSelfVideoPrivilege(int Privilege1) {
        Log.d(TAG, "hasSelfVideoPrivilege:selfVideoPrivilege:"+selfVideoPrivilege);
        Log.d(TAG, "hasSelfVideoPrivilege:privilege:"+Privilege1);
        // True if the mask shares any bit with the stored privileges, not only when all of its
        // bits are set.
        return (Privilege1 & selfVideoPrivilege) > 0;
    }

    public void RefreshChat() {
        pocEngine.RefreshChat();
    }

    /**
     * 设置全局参数
     */
    public <T> void setParams(String key,T value){
        Log.i(TAG,"setParams:key"+key+",value:"+value);
        AndroidUtil.saveSharedPreferences(this,key,value);
    }

    /**
     * 获取全局参数
     */
    public <T> T getParams(String key,T defaultValue){
        Log.i(TAG,"getParams:key"+key+",defaultValue:"+defaultValue);
        return AndroidUtil.loadSharedPreferences(this,key,defaultValue);
    }

    /**
     * 数据发生变化时，通知所有监听器
     */
    public void notifyDataSetChanged() {
        // The list is iterated directly, so a listener must not add or remove listeners from
        // inside onDataChange.
        for (DataChangeListener dataChangeListener : dataChangeListeners) {
            Log.i(TAG,"notifyDataSetChanged:"+dataChangeListener);
            dataChangeListener.onDataChange();
        }
    }

    /**
     * 添加数据改变监听器
     */
    public void addDataChangedListener(DataChangeListener dataChangeListener) {
        Log.i(TAG,"addDataChangedListener:"+dataChangeListener);
        dataChangeListeners.add(dataChangeListener);
    }

    /**
     * 移除数据改变监听器
     */
    public void removeDataChangedListener(DataChangeListener dataChangeListener) {
        Log.i(TAG,"removeDataChangedListener:"+dataChangeListener);
        dataChangeListeners.remove(dataChangeListener);
    }

    public Group getGroup(int groupIndex) {
        // An index past the filtered list returns null instead of throwing.
        if (groupIndex < FilterGroupList.size()) {
            return FilterGroupList.get(groupIndex);
        }
        return null;
    }

    /**
     * 是否显示群组类型
     */
    public boolean isDisplayGroup() {
        return PocService.ShowType == 1;
    }

    /**
     * 是否显示通讯录
     */
    public boolean isDisplayContact() {
        return PocService.ShowType == 3;
    }

    /**
     * 是否显示用户类型
     */
    public boolean isDisplayUser() {
        return PocService.ShowType == 2;
    }

    /**
     * 显示群组界面
     */
    public void displayGroup() {
        changeShowType(1, true, true, false);
    }

    /**
     * 显示用户界面
     */
    public void displayUser() {
        changeShowType(2, true, true, false);
    }

    /**
     * 显示联系人界面
     */
    public void displayContact() {
        changeShowType(3, true, true, false);
    }


    public boolean isNeedUploadSignalStrength() {
        return needUploadSignalStrength;
    }

    public void setNeedUploadSignalStrength(boolean needUploadSignalStrength) {
        this.needUploadSignalStrength = needUploadSignalStrength;
    }

    public boolean isCallPhone() {
        return isCallPhone;
    }

    public void setCallPhone(boolean callPhone) {
        isCallPhone = callPhone;
    }


    /**
     * 给索引1起的所有组发送数据
     */
    public void sendDataToAllGroup(String content) {
        Log.i(TAG,"sendDataToGroup:"+content);
        int groupCount = GroupCount();
        // Group index 0 is skipped, so at least two groups are needed to send anything. The
        // content is sent as UTF-8 bytes.
        if(groupCount>1){
            try {
                byte[] data = content.getBytes("utf-8");
                for (int i = 1; i < groupCount; i++) {
                    long groupProxy = pocEngine.GetGroupIdByProxy(i);
                    SendGroupData(groupProxy,data);
                    Log.e("sendDataToGroup","groupId:"+groupProxy);
                }
            } catch (UnsupportedEncodingException e) {
                Log.e("sendDataToGroup","Exception："+e.getMessage());
            }

        }else{
            Log.e("sendDataToGroup","no group");
        }
    }
}
