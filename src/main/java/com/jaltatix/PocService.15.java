package com.jaltatix;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jaltatix.api.Api;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.engine.MyBluetoothBLEManager;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.entity.Group;
import com.jaltatix.entity.SoundNormal;
import com.jaltatix.listener.MyActivityLifecycleCallbacks;
import com.jaltatix.listener.MyGpsLocationListener;
import com.jaltatix.manager.BillExpireTimeManager;
import com.jaltatix.manager.BuddyManager;
import com.jaltatix.manager.CCTManager;
import com.jaltatix.manager.DeskTopManager;
import com.jaltatix.manager.FallDetectionManager2;
import com.jaltatix.manager.FenceManager;
import com.jaltatix.manager.FloatWindowManager;
import com.jaltatix.manager.GetAccountByIMEIManager;
import com.jaltatix.manager.EvdenorPDC680Manager;
import com.jaltatix.manager.EvdenorPDCManager;
import com.jaltatix.manager.LedManager;
import com.jaltatix.manager.MyNotificationManager;
import com.jaltatix.manager.MySensorManager;
import com.jaltatix.manager.SetUserCustomNameManager;
import com.jaltatix.manager.StepManager;
import com.jaltatix.manager.UpdateSelfNameManager;
import com.jaltatix.manager.VideoSessionManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.HandlerPost;
import com.jaltatix.util.Log;
import com.jaltatix.util.MyGroupComparator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import net.ossrs.yasea.SrsPublisher;

public class PocService extends Service {
    private static final String TAG = PocService.class.getSimpleName();
    public static PocService Self;
    public static int Status_Current = 1;// 当前登录状态,0正在下线,1离线,2正在上线,3在线
    public static int PreOfflineOrOnlineStatus = Status_Current;// 上一次下线或者在线的状态
    public static ArrayList<Group> GroupList;
    public static ArrayList<Group> FilterGroupList;
    public static HashMap<Long, Group> GroupMap;
    private MyGroupComparator myGroupComparator = new MyGroupComparator();
    private static String CountryNames[];
    private static String CountryUrls[];
    private PocEngine pocEngine;
    private Handler handler = new Handler();
    private int currentBluetoothState = 0;
    private boolean needReLogin = false;
    private boolean hasAutoStartLeScan = false;
    private int currentPowerPercent = -1;
    private boolean needAutoMonitorGroup = false;
    private ArrayList<Long> manualMonitorGroupIdList = new ArrayList<>();

    private String filterGroupString = "";
    private VideoSessionManager videoSessionManager;
    private long dropLineTime;
    private String dropLineText;
    private GetAccountByIMEIManager getAccountByIMEIManager;
    private long lastSendCmdTime;
    private long lastOnlineTime;
    private MainView mainView;
    private MyBluetoothBLEManager myBluetoothEngine;
    private EndPTTCallBack endPTTCallBack = new EndPTTCallBack();
    private MyNotificationManager myNotificationManager;
    private BillExpireTimeManager billExpireTimeManager;
    private DeskTopManager deskTopManager;

    private String lastOnlineAccount;
    private HandlerPost voiceLoginTimeOutCallBack;
    private boolean needDropLogin = false;
    private String lastNetworkState;
    private LedManager ledManager;

    private FloatWindowManager floatWindowManager;
    private int currentShowVirtualGroupIdx = -1;

    //当前组中该用户是否处于状态3
    protected boolean isInThisGroup(long userId) {
        boolean isInThisGroup = false;
        if (isInGroup()) {
            int activeGroupIdx = getActiveGroupIdx();
            if (activeGroupIdx > 0) {
                int userCount = getGroupUserCount(activeGroupIdx);
                for (int position = 0; position < userCount; position++) {
                    long groupUserId = getGroupUserId(activeGroupIdx, position);
                    int groupUserStatus = getGroupUserStatus(activeGroupIdx, position);
                    if (groupUserId == userId) {
                        if (groupUserStatus == 3) {
                            isInThisGroup = true;
                        }
                        break;
                    }
                }
            }
        }
        Log.i(TAG, "isInThisGroup:" + isInThisGroup);
        return isInThisGroup;
    }

    //获取讲话用户所在组的组名
    protected String getSpeakerGroupName(long userId) {
        int groupCount = GroupCount();
        String speakerGroupName = "";
        for (int groupIdx = 0; groupIdx < groupCount; groupIdx++) {
            int userCount = getGroupUserCount(groupIdx);
            for (int position = 0; position < userCount; position++) {
                long groupUserId = getGroupUserId(groupIdx, position);
                int groupUserStatus = getGroupUserStatus(groupIdx, position);
                if (groupUserId == userId) {
                    if (groupUserStatus == 3) {
                        speakerGroupName = GetGroupName(groupIdx);
                    }
                    break;
                }
            }
        }
        Log.i(TAG, "getSpeakerGroupName:" + speakerGroupName);
        return speakerGroupName;
    }

    protected void postEndPTTCallBack(int delayed) {
        handler.postDelayed(endPTTCallBack, delayed);
    }


    /**
     * 获取用户列表界面
     */
    public void showUserListView() {
        handler.post(new Runnable() {
            public void run() {
                if (needReLogin) {
                    LogOut();
                } else {
                    //保存账号密码
                    String itemName = "Password";
                    String oldPassword = AndroidUtil.loadSharedPreferences(PocService.this, itemName, null);
                    AndroidUtil.saveSharedPreferences(PocService.this, itemName, GetPassword());
                    AndroidUtil.saveSharedPreferences(PocService.this, "Account", GetAccount());
                    updateAccountMap();

                    handler.removeCallbacks(voiceLoginTimeOutCallBack);
                    removeSwitchSimCardCallback();
                    //从离线状态上线
                    if (PreOfflineOrOnlineStatus == 1) {
                        if (Config.VersionType == 103) {
                            //是否开启语音播报登录成功
                            if (AndroidUtil.loadSharedPreferences(PocService.this, "VoiceBroadcast", Constant.getDefaultVoiceBroadcast())) {
                                //播报登录成功
                                String sourceContent = AndroidUtil.getZhName(Self, pocEngine.GetSelfName()) + " " + getString(R.string.loginSuccess);
                                TTSSpeak(sourceContent, false,true,false, null);
                            }
                        } else {
                            //播报登录成功
                            String sourceContent = AndroidUtil.getZhName(Self, pocEngine.GetSelfName()) + " " + getString(R.string.loginSuccess);
                            voice(sourceContent, false);
                        }

                        if (mainView != null) {
                            mainView.getAppPasswordManager().setNeedLoadAppPassword(true);
                            mainView.getMainViewManager().setNeedSetDefaultMenu(true);
                            mainView.getMainViewManager().initFrameLayoutBackGroup();
                            mainView.getGroupViewManager().notifyOnline();
                            mainView.updateQuickGroupMap();
                        }

                        //设置开机启动初始化时间
                        AndroidUtil.saveSharedPreferences(PocService.this, Constant.PttStartUpTime, System.currentTimeMillis());
                        UploadIccid();
                        UploadIccid2();
                        UploadIMEI();
                        StepManager.getInstance(PocService.this).uploadStepCountTimed(true);
                        uploadMyStatus();
                        if (Build.MODEL.equals("VT980Q")) {
                            AndroidUtil.SetStreamVolume(Config.getDefaultStreamType(), 10, 0);
                        }
                    } else {
                        if (Config.VersionType == 396 || Config.ChildVersionType == 396) {
                            //播报登录成功
                            String sourceContent = AndroidUtil.getZhName(Self, pocEngine.GetSelfName()) + " " + getString(R.string.loginSuccess);
                            voice(sourceContent, false);
                        }
                    }
                    Status_Current = 3;
                    PreOfflineOrOnlineStatus = 3;
                    dropLineTime = 0;
                    dropLineText = null;
                    needAutoMonitorGroup = true;
                    manualMonitorGroupIdList.clear();

                    lastSendCmdTime = System.currentTimeMillis();
                    lastOnlineTime = System.currentTimeMillis();

                    BuddyManager.getInstance(PocService.this).clearHasDeleteBuddys();

                    setLoginUrl();
                    //设置系统声音
                    if (!CountryMap.getCountry().isChina(getCountryIndex(PocService.this))) {
                        SoundNormal.VoiceIds[0] = AndroidUtil.getRawResourceId("ptt_cus1");
                        SoundNormal.VoiceIds[1] = AndroidUtil.getRawResourceId("ptt_cus3");
                    }
                    //上线
                    AndroidUtil.sendBroadcast(PocService.this, "com.dfl.login");
                    AndroidUtil.sendBroadcast(PocService.this, "android.ptt.online");
                    AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.app.login");
                    AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.ptt.user", "name", GetSelfName());
                    //广播通知已上线
                    AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.online");
                    AndroidUtil.saveSharedPreferences(PocService.this, "OnlineAccount", GetAccount());
                    AndroidUtil.saveSharedPreferences(PocService.this, "OnlineName", GetSelfName());
                    CCTManager.sendLoginBrocast(PocService.this, GetSelfName(), null);

                    //设置上线桌面显示
                    deskTopManager.t780LoginBroadcast(GetSelfName(), getString(R.string.notInGroup));
                    deskTopManager.T5SendUserToDesktop(GetSelfName());
                    deskTopManager.updateT3Desktop();
                    deskTopManager.updateTianhengDesktop(GetSelfName(), GetActiveGroupName());
                    deskTopManager.updateBozhouDesktop(GetSelfName(), GetActiveGroupName());
                    deskTopManager.updateCtyonDesktop(201, GetActiveGroupName(), GetSelfName());
                    deskTopManager.updateTDM6Desktop(GetActiveGroupName(), GetSelfName());
                    deskTopManager.updateWLTDesktop(GetSelfName(), GetActiveGroupName());
                    deskTopManager.updateNormalDesktop(GetActiveGroupName(), getString(R.string.FreeRightOfSpeech));
                    deskTopManager.updateP8700Desktop(GetActiveGroupName(), GetSelfName(), getString(R.string.FreeRightOfSpeech));
                    deskTopManager.updateA6LDesktop(GetSelfName(), GetActiveGroupName(), getString(R.string.FreeRightOfSpeech));
                    deskTopManager.updateYiYunDesktop(GetActiveGroupName());
                    //更新PDC上的用户名
                    if (CommonUtil.isPresent("com.evdenor.api.SDKManager")) {
                        EvdenorPDCManager.getInstance(PocService.this).setPocContactName(GetSelfName());
                    }

                    checkIpttAudio();

                    ledManager.closeLed();
                    ledManager.removeOnlineAndOfflineFlashLedCallback();
                    ledManager.startOnlineLed(0);

                    if (!MyActivityLifecycleCallbacks.getInstance().isForground() || Config.VersionType == 104) {
                        showMicrophone();
                    }
                    showSpeakerView(null);
                    if (mainView != null) {
                        mainView.UI_ShowUserListView();
                    }

                    Api.ResetPatrolAddr();
                    Api.ResetPictureAddr();

                    setCanReleaseCpu(true, Constant.CanReleaseCPUFlag_Login);
                    String lastAccount = AndroidUtil.loadSharedPreferences(PocService.this, "LastAccount", (String) null);

                    if (lastAccount != null) {
                        lastAccount.equals(GetAccount());
                    }
                    AndroidUtil.saveSharedPreferences(PocService.this, "LastAccount", GetAccount());
                    AndroidUtil.saveSharedPreferences(PocService.this, Constant.LastName, GetSelfName());
                    AndroidUtil.saveSharedPreferences(PocService.this, Constant.LastId, getId());

                    myNotificationManager.updateNotification();
                    if (billExpireTimeManager.getBillbillExpireTime() == null || lastOnlineAccount == null || !lastOnlineAccount.equals(GetAccount())) {
                        billExpireTimeManager.postBillExpireTime();
                    }
                    lastOnlineAccount = GetAccount();

                    if (AndroidUtil.loadSharedPreferences(PocService.this, "AutoPatrol", Constant.getDefaultAutoPatrol())) {
                        setAutoPatrol(1);
                    } else {
                        setAutoPatrol(0);
                    }
                    if (!hasAutoStartLeScan) {
                        myBluetoothEngine.autoStartLeScan();
                        hasAutoStartLeScan = true;
                    }

                    getAccountByIMEIManager.notifyOnline();
                    videoSessionManager.inviteSaveVideoSession();

                    String account = AndroidUtil.loadSharedPreferences(PocService.this, "Account", null);
                    String password = AndroidUtil.loadSharedPreferences(PocService.this, "Password", null);
                    AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.save.account", new String[]{"account", "password"}, new String[]{account, password});

                    SetHeartTime();

                    MyGpsLocationListener.setLastLocationTime(System.currentTimeMillis());

                    FallDetectionManager2.getInstance(PocService.this).checkNotifyFell();
                    updateLed();

                    SetDownFilePath();

                    AndroidUtil.saveSharedPreferences(PocService.this, Constant.LastSelfName, GetSelfName());
                    FenceManager.getInstance(PocService.this).loadFence();
                    SrsPublisher.getInstance(PocService.this).notifyOnline();

                    floatWindowManager.checkDispatchMicrophone();

                    checkAutoUploadFile();

                    EvdenorPDC680Manager.getInstance(PocService.this).notifyLogged();

                    if (Config.isJyZfyX6()) {
                        if (AndroidUtil.loadSharedPreferences(PocService.this, "LastPositionSwitch", false)) {
                            getLocationManager().openGps();
                        } else {
                            getLocationManager().closeGPS();
                        }
                    }

                    //设置系统时间
                    if (Config.isVPModel()) {
                        AndroidUtil.setAndroidSystemTime(PocService.this, GetZeroTime());
                    }

                    //TS821同步中继开关
                    if (Build.MODEL.equals("TS821")) {
                        boolean relaySwitch = AndroidUtil.loadSharedPreferences(PocService.this, "RelaySwitch", false);
                        AndroidUtil.sendBroadcast(PocService.this, "dmr.relay.app.ACTION", "relay", relaySwitch);
                    }
                    if (Build.MODEL.equals("H1")) {
                        MySensorManager.getInstance(PocService.this).registerProximitySensorListener("H1");
                    }

                    needDropLogin = false;

                    SetUserCustomNameManager.getInstance(PocService.this).initUserCustomName();
                    UpdateSelfNameManager.getInstance(PocService.this).checkUpdateSelfName();

                    try {
                        if (needLocation()) {
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mainView != null) {
                                        mainView.requestLocationPermission();
                                    }

                                }
                            });
                        }
                    } catch (Exception e) {
                        Log.i(TAG, "requestLocation:" + e.getMessage());
                    }
                    if (Config.IsVersionType(605)) {
                        displayUser();
                    }
                    if (Config.IsVersionType(93)) {
                        SetSpkAddGroupName(1);
                    } else {
                        SetSpkAddGroupName(0);
                    }
                }
            }
        });
    }

    protected void UploadBattery() {
        Log.i(TAG, "UploadBattery:" + currentPowerPercent);
        UserUploadMsg(1, currentPowerPercent + "");
    }

    /**
     * 上传用户自定义消息
     *
     * @param userdefmsgid 用户自定义消息编号
     * @param msgcode      用户自定义信息
     */
    public void UserUploadMsg(int userdefmsgid, String msgcode) {
        Log.i(TAG, "UserUploadMsg:code:" + userdefmsgid + ",info:" + msgcode);
        pocEngine.UserUploadMsg(userdefmsgid, msgcode);
    }

    public void UserUploadMsgEx(int userdefmsgid, byte[] msgMonitorIMEI) {
        Log.i(TAG, "UserUploadMsgEx:code:" + userdefmsgid + ",length:" + msgMonitorIMEI.length);
        pocEngine.UserUploadMsgEx(userdefmsgid, msgMonitorIMEI);
    }

    protected void UploadIccid() {
        if (AndroidUtil.checkPhonePermission(this)) {
            UserUploadMsg(2, AndroidUtil.getICCID(this));
        }
    }

    protected void UploadIccid2() {
        if (AndroidUtil.checkPhonePermission(this)) {
            UserUploadMsg(4, AndroidUtil.getICCID2(this));
        }
    }

    protected void UploadIMEI() {
        if (AndroidUtil.checkPhonePermission(this)) {
            String imei = getIMEI()[0];
            if (TextUtils.isEmpty(imei)) {
                imei = "000000";
            }
            UserUploadMsg(3, imei);
        }
    }

    protected void UploadSignalStrength() {
        int[] networkLevels = getNetworkLevel();
        int networkType = networkLevels[0];
        int networkLevel = networkLevels[1];
        String currentNetworkState = networkType + ":" + networkLevel;
        Log.i(TAG, "UploadSignalStrength:" + networkType + ":" + networkLevel);
        if (currentNetworkState.equals(lastNetworkState)) {
            return;
        }
        lastNetworkState = currentNetworkState;
        UserUploadMsg(6, "" + lastNetworkState);
    }

    public void updateFilterGroupList() {
        FilterGroupList.clear();
        for (Group groupItem : GroupList) {
            int position = groupItem.getPosition();
            if (Config.needHideFriend() && (position == 0) ||
                    Config.needHideOnlineUser() && (position == 1)) {
                continue;
            }
            Log.i("updateFilterGroupUserList", "filterGroupString:" + filterGroupString);

            long groupId = groupItem.getGroupId();
            //按名称过滤
            if (pocEngine.GroupIsTmpGroupByProxy(position) == 1 ||
                    (position == 0) ||
                    (filterGroupString.length() == 0) ||
                    (groupItem.getGroupName().toLowerCase().contains(filterGroupString.toLowerCase())) ||
                    (groupItem.getInitials().contains(filterGroupString.toLowerCase()))
            ) {
                if (isShowingVirtualGroupChildren()) {
                    if (pocEngine.getParentGroupIdx(position) != currentShowVirtualGroupIdx) {
                        continue;
                    }
                    //跳过子组中没有真实组的虚拟组
                    if (PocEngine.GroupIsVirtualGroupByProxy(groupId) && !PocEngine.HasRealGroupInChildren(groupId)) {
                        continue;
                    }
                    if (PocEngine.HasRealGroup(groupId)) {
                        groupId = PocEngine.GetRealGroupIdByVirtualGroupId(groupId);
                        groupItem = GroupMap.get(groupId);
                        Log.i(TAG, "虚拟群组替换为真实群组:" + groupItem);
                        if (groupItem != null) {
                            Log.i(TAG, "虚拟群组替换为真实群组:" + JSON.toJSONString(groupItem));
                        }
                    }
                } else {
                    if (PocEngine.GroupIsVirtualGroupByProxy(groupId) && PocEngine.GroupIsChildrenVirtualGroupByProxy(groupId)) {
                        //不显示子虚拟组
                        continue;
                    }

                    //不显示子组中没有真实组的虚拟组
                    if ((PocEngine.GroupIsVirtualGroupByProxy(groupId)) && !PocEngine.HasRealGroupInChildren(groupId)) {
                        continue;
                    }
                    if (PocEngine.HasVirtualGroup(groupId)) {
                        continue;
                    }
                }

                FilterGroupList.add(groupItem);
            }
        }
        try {
            Collections.sort(FilterGroupList, myGroupComparator);
        } catch (Exception e) {
            Log.e("updateFilterGroupList", e.getMessage());
        }
    }

    //获取国家名称
    public static String[] getCountryNames(Context context) {
        if (CountryNames == null) {
            CountryNames = RealGetCountryNames(context);
        }
        return CountryNames;
    }

    //获取国家服务器地址
    public static String[] getCountryUrls(Context context) {
        if (CountryUrls == null) {
            CountryUrls = RealGetCountryUrls(context);
        }
        return CountryUrls;
    }

    //获取原来版本国家名称
    public static String[] getOldCountryNames(Context context) {
        String countryNames[] = context.getResources().getStringArray(R.array.country_old);
        return countryNames;
    }

    public Handler getHandler() {
        return handler;
    }

    public void onBlueToothStateChange(final int state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == 0 && currentBluetoothState > 2) {
                    //状态0且当前状态大于2时忽略
                } else {
                    currentBluetoothState = state;
                    Log.e("MyBLEBluetoothStateChangeCallBack", "state:" + state);
                    if (mainView != null) {
                        mainView.onBlueToothStateChange();
                    }
                }
            }
        });
    }

    public void bluetoothStateClick() {
        if (currentBluetoothState == 0) {
            myBluetoothEngine.startLeScan();
        } else if (currentBluetoothState == 1) {
            myBluetoothEngine.stopLeScan();
        } else if (currentBluetoothState == 6) {
            myBluetoothEngine.disconnect();
        } else if (currentBluetoothState == 3) {
            myBluetoothEngine.connectGatt();
        } else if (currentBluetoothState == 9) {
            myBluetoothEngine.disconnect();
        } else if (currentBluetoothState == 10) {
            myBluetoothEngine.disconnect();
        } else if (currentBluetoothState == 12) {
            myBluetoothEngine.discoverServices();
        } else if (currentBluetoothState == 11) {
            myBluetoothEngine.disconnect();
        } else if (currentBluetoothState == 13) {
            myBluetoothEngine.disconnect();
        } else if (currentBluetoothState == 14) {
            myBluetoothEngine.startLeScan();
        }
    }

    public void bluetoothStateLongClick() {
        if (currentBluetoothState == 3) {
            myBluetoothEngine.startLeScan();
        } else if (currentBluetoothState == 12) {
            myBluetoothEngine.disconnect();
        }
    }

    public void onBluetoothConnected() {
        myBluetoothEngine.autoStartLeScan();
        if (mainView != null) {
            mainView.onBluetoothConnected();
        }
        checkIpttAudio();
    }

}
