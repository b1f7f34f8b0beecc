package com.jaltatix;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import com.jaltatix.callback.ReverseGeoCodeCallback;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.engine.UdpEngine;
import com.jaltatix.entity.Group;
import com.jaltatix.entity.MqttMessage;
import com.jaltatix.manager.MonitorGroupManager;
import com.jaltatix.manager.MyLocationManager;
import com.jaltatix.manager.MyNotificationManager;
import com.jaltatix.manager.SendMessageManager;
import com.jaltatix.manager.StepManager;
import com.jaltatix.manager.UniproDeviceManager;
import com.jaltatix.manager.VideoSessionManager;
import com.jaltatix.manager.mqtt.MqttManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;

import net.ossrs.yasea.SrsPublisher;

public class PocService extends Service {
    private static final String TAG;

    private PocEngine pocEngine;
    private Handler handler = new Handler();
    /**
     * Paired with nextEnterGroupId. EnterGroup clears it for 2100 ms after each accepted request.
     */
    private boolean canEnterGroup = true;
    private long nextEnterGroupId;
    private long nowEnterGroupId = 0L;
    public static int Status_Current = 1;
    private MainView mainView;
    private boolean waitChangeShowUserType = false;
    /**
     * -1 means no fix received yet. reverseGeoCode tests for it.
     */
    private float lastLat = -1;
    private float lastLng = -1;
    private long lastGpsTime;
    private float shortLastLat = -1;
    private float shortLastLng = -1;
    private UniproDeviceManager uniproDeviceManager;
    private double iAltitude;
    private float iBearing;
    private float iSpeed;
    private VideoSessionManager videoSessionManager;
    public static ArrayList<Group> FilterGroupList;
    public static ArrayList<Group> RealGroupList;
    public static ArrayList<Long> singleCallIdList;
    private ArrayList<Long> manualMonitorGroupIdList = new ArrayList<Long>();
    private boolean needSendLocation = false;
    private MyLocationManager myLocationManager;
    private MyNotificationManager myNotificationManager;
    private SendMessageManager sendMessageManager;
    private Gson gson = new Gson();
    private HashMap<Long, ArrayList<Long>> AllSingleCallUserMap = new HashMap<>();
    /**
     * Zero means no pending monitor response. StartPTT clears it after use.
     */
    private long monitorResponseGroupId = 0;
    private int clickShowGroupIdx = -1;

    /**
     * 获取当前登录用户的ID
     */
    public long getId() {
        Log.i(TAG, "GetId:" + this.pocEngine.GetID());
        return this.pocEngine.GetID();
    }

    /**
     * 获取IP地址
     */
    public String GetIp() {
        return this.pocEngine.GetIp();
    }

    /**
     * 获取账号
     */
    public String GetAccount() {
        return this.pocEngine.GetAccount();
    }

    /**
     * 获取密码
     */
    public String GetPassword() {
        return this.pocEngine.GetPwd();
    }

    public int SetParam(String account, String password, String ip) {
        return this.pocEngine.SetParam(account, password, ip);
    }

    public int SetParamEncode(String account, String password, String ip) {
        // Only whether a password was given is logged, never its value.
        Log.i(TAG, "SetParamEncode:" + (TextUtils.isEmpty(password) ? "" : "******"));
        Log.i(TAG, "SetParamEncode:" + ip);
        return this.pocEngine.SetParamEncode(account, password, ip);
    }

    public int SetUrl(String url) {
        return this.pocEngine.SetUrl(url);
    }

    public String GetUrl() {
        return this.pocEngine.GetUrl();
    }

    /**
     * 登录
     */
    public int Login() {
        Log.e(TAG, "cancelWakeUpAlarm");
        KeepAliveUtil.setWakeUpAlarm();
        return this.pocEngine.Login();
    }

    /**
     * 取消登录
     */
    public int CancelLogin(boolean notifyCancel) {
        Status_Current = 1;
        // Version 214 cancels without the voice prompt. The login CPU hold is always released.
        if (notifyCancel && Config.VersionType != 214) {
            voice(getString(R.string.CancelLogin), true);
        }
        setCanReleaseCpu(true, Constant.CanReleaseCPUFlag_Login);
        return this.pocEngine.CancelLogin();
    }

    /**
     * 注销
     */
    public void LogOut() {
        // The step count is uploaded before the login-state check, so it happens even when the
        // method then refuses to log out.
        if (isOnLine()) {
            StepManager.getInstance(PocService.this).uploadStepCountTimed(true);
        }
        // State 2 is the logged-in state. Every entry point that needs a session checks it first.
        if (this.GetCurrentState() != 2) {
            voice(getString(R.string.nowIsNotLogged), true);
            return;
        }
        LogOut(Boolean.valueOf(true), true);
    }

    /**
     * Video sessions, GPS and the publisher's offline notice are handled at once. With delay, the
     * engine logout runs 2000 ms later on the handler.
     */
    public void LogOut(Boolean withVoice, boolean delay) {
        Status_Current = 1;
        videoSessionManager.endAllOnlineVideoSession();
        controlDeviceGps(false);
        if (withVoice) {
            if (mainView != null && mainView.isExiting) {
                voice(getString(R.string.exiting), true);
            } else {
                voice(getString(R.string.logouting), true);
            }
        }
        SrsPublisher.getInstance(this).notifyOffline();
        if (delay) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pocEngine.Logout();
                }
            }, 2000);
        } else {
            pocEngine.Logout();
        }
    }

    /**
     * 开始说话
     */
    public int StartPTT() {
        Log.e(TAG, "PTT:StartPTT:" + "monitorResponseGroupId" + monitorResponseGroupId);
        if (Config.IsVersionType(551) && mainView != null && mainView.getTdPTTViewManager() != null && mainView.getTdPTTViewManager().getLastWeightSum() > 1 && mainView.getTdPTTViewManager().getSpeakerTag() > 1) {
            SingleGroupStartPTT(mainView.getTdPTTViewManager().getSelectGroupId());
        } else {
            // PTT target priority: the pending monitor-response group, then a single checked user
            // when single PTT is enabled, then the active group. The monitor-response path returns
            // 1 without calling the engine's group StartPTT.
            if (Config.needMonitorResponse()) {
                if (monitorResponseGroupId != 0) {
                    pocEngine.SingleGroupStartPTT(monitorResponseGroupId);
                    removeMonitorResponseCallback();
                    return 1;
                }
            }
            if (this.getCheckedUserIds().size() == 1 && Config.needSingleStartPTT()) {
                return this.pocEngine.SingleStartPTT(CommonUtil.ArrayListToArray(this.getCheckedUserIds()));
            }
        }
        return this.pocEngine.StartPTT();
    }

    /**
     * 结束说话
     */
    public int EndPTT() {
        Log.e(TAG, "PTT:EndPTT");
        // On these devices the talker display is cleared on the handler, after the engine has
        // ended PTT, and only while this user is the sole speaker.
        if (Build.MODEL.equals("ZX") || Build.BOARD.equals("RX03") || Config.isGP700Device()) {
            if (mainView != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isOnlySelfSpeaker()) {
                            mainView.getSimpleLoignViewManager().setTalker(null);
                            showSpeakerView(null);
                        }
                    }
                });
            }
        }
        return this.pocEngine.EndPTT();
    }

    /**
     * 进入组会话
     */
    public int EnterGroup(final long groupId, final boolean showUser) {
        Log.i(TAG, "EnterGroup:showUser:" + showUser);
        if (this.GetCurrentState() != 2) {
            voice(getString(R.string.nowIsNotLogged), true);
            return -1;
        }
        Log.i(TAG, "GetActiveGroupId:" + this.GetActiveGroupId());
        // The speak time is saved before the throttle check, so even a queued request records it
        // when the first group is active.
        if (this.GetActiveGroupId() == getFirstGroupId()) {
            AndroidUtil.saveSharedPreferences(PocService.this, Constant.UserLastSpeakTime + "-" + this.getId
                    (), System.currentTimeMillis());
        }
        // A queued request stops any TTS playback and returns -1, the same value as the
        // not-logged-in case.
        if (!canEnterGroup) {
            ttsStop("EnterGroup", false);
            nextEnterGroupId = groupId;
            Log.e(TAG, "set needEnterGroupId:" + nextEnterGroupId);
            return -1;
        }
        Log.e(TAG, "EnterGroup:" + groupId);
        canEnterGroup = false;
        nowEnterGroupId = groupId;
        clickShowGroupIdx = -1;
        // 请求排队：等待期间收到的最后一个组会在延时结束后进入
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                canEnterGroup = true;
                Log.e(TAG, "needEnterGroupId：" + nextEnterGroupId);
                // Zero means nothing was queued. The field is cleared after the replay, even when
                // the replayed call returns early.
                if (nextEnterGroupId > 0) {
                    EnterGroup(nextEnterGroupId, showUser);
                    nextEnterGroupId = 0;
                }
            }
        }, 2100);
        if (showUser) {
            waitChangeShowUserType = true;
            Log.i(TAG, "waitChangeShowUserType1:" + waitChangeShowUserType);
        }
        // On these builds the engine's EnterGroup is bypassed and -2 is returned, so callers can
        // tell this path from an engine result.
        if (Config.IsVersionType(484) || Build.MODEL.equals("G16-Ex")) {
            sureEnterGroup(groupId);
            return -2;
        }

        return this.pocEngine.EnterGroup(groupId);
    }

    /**
     * 离开组会话，进入大厅
     */
    public int LeaveGroup() {
        if (this.GetCurrentState() != 2) {
            voice(getString(R.string.nowIsNotLogged), true);
            return 0;
        }
        return this.pocEngine.LeaveGroup();
    }

    public int realAddMonitorGroup(long groupId) {
        return this.pocEngine.AddMonitorGroup(groupId);
    }

    /**
     * 添加监听组
     */
    public int AddMonitorGroup(long groupId) {
        // Unlike RemoveMonitorGroup, this does not call the engine. It records the id and hands it
        // to MonitorGroupManager, and always returns 0. realAddMonitorGroup is the direct engine
        // call.
        manualMonitorGroupIdList.add(groupId);
        MonitorGroupManager.getInstance(PocService.this).addMonitorGroupId(groupId);
        return 0;
    }

    /**
     * 移除监听组
     */
    public int RemoveMonitorGroup(long groupId) {
        Log.i(TAG, "RemoveMonitorGroup:" + groupId);
        return this.pocEngine.RemoveMonitorGroup(groupId);
    }

    /**
     * 邀请临时组
     */
    public int InviteTmpGroup(long[] uids) {
        // Privilege bit 2 gates temporary groups. Without it the user gets a voice prompt and
        // toast, and -1 is returned.
        if (hasPrivilege(2)) {
            int selectCount = uids.length;
            Log.i(TAG, "InviteTmpGroup:" + uids.length);
            // MP90 allows at most 4 users per temporary group. Five or more is rejected with a
            // toast and voice prompt.
            if (Build.MODEL.equals("MP90") && selectCount >= 5) {
                AndroidUtil.showToast(PocService.this, getString(R.string.CallsExceedsTheLimit));
                voice(getString(R.string.CallsExceedsTheLimit), true);
                return -1;
            }
            // In single-call mode the invited users are recorded before the invite is sent.
            if (Config.isSingCallModel()) {
                addSingleCallUser(uids);
            }
            return this.pocEngine.InviteTmpGroup(uids);
        } else {
            voice(getString(R.string.noPrivilege));
            AndroidUtil.showToast(PocService.this, getString(R.string.noPrivilege));
        }
        return -1;
    }

    public void addSingleCallUser(long[] uids) {
        try {
            for (long uid : uids) {
                // Ids go to the front, so the most recently called user comes first, and ids
                // already present are skipped. The map entry for the current user refers to the
                // same static list, and the whole map is saved as JSON. Any exception, including
                // from an unset list, is only logged.
                if (!singleCallIdList.contains(uid)) {
                    singleCallIdList.add(0, uid);
                }
            }
            AllSingleCallUserMap.put(this.getId(), singleCallIdList);
            Log.i(TAG, "AllSingleCallUserMap:" + AllSingleCallUserMap);
            String json = gson.toJson(AllSingleCallUserMap, HashMap.class);
            AndroidUtil.saveSharedPreferences(PocService.this, Constant.SingleCallUserMap, json);
        } catch (Exception e) {
            Log.i(TAG, "addSingleCallUser:" + e.getMessage());
        }
    }

    public void addSingleCallUser(long singleCallUserId) {
        try {
            if (!singleCallIdList.contains(singleCallUserId)) {
                singleCallIdList.add(0, singleCallUserId);
            }
            AllSingleCallUserMap.put(this.getId(), singleCallIdList);
            Log.i(TAG, "AllSingleCallUserMap:" + AllSingleCallUserMap);
            String json = gson.toJson(AllSingleCallUserMap, HashMap.class);
            AndroidUtil.saveSharedPreferences(PocService.this, Constant.SingleCallUserMap, json);
        } catch (Exception e) {
            Log.i(TAG, "addSingleCallUser:" + e.getMessage());
        }
    }


    /**
     * 拉用户进组
     */
    public int PullUsersToGroup(long[] uids) {
        // Privilege bit 512 gates pulling users in. A refusal returns -1 with no prompt.
        if (hasPrivilege(512)) {
            Log.i(TAG, "PullUsersToGroup:" + uids.length);
            return this.pocEngine.PullUsersToGroup(uids);
        } else {
            return -1;
        }
    }

    /**
     * 将用户推出组
     */
    public int PushUsersOutGroup(long[] uids) {
        // Requires the same 512 privilege bit as PullUsersToGroup.
        if (hasPrivilege(512)) {
            Log.i(TAG, "DisJoinUser:" + uids.length);
            return this.pocEngine.DisJoinUser(uids);
        } else {
            return -1;
        }
    }

    /**
     * 获取组个数
     */
    public int GroupCount() {
        return this.pocEngine.GroupCountByProxy();
    }

    public long GetGroupId(int groupIndex) {
        return this.pocEngine.GetGroupIdByProxy(groupIndex);
    }

    public long GetFilterGroupId(int position) {
        // Only the upper bound is checked, so a negative position throws instead of returning -1.
        if (position < FilterGroupList.size()) {
            return FilterGroupList.get(position).getGroupId();
        }
        return -1;
    }

    public long GetRealGroupId(int position) {
        if (position < RealGroupList.size()) {
            return RealGroupList.get(position).getGroupId();
        }
        return -1;
    }

    public String GetFilterGroupName(int position) {
        // Returns null, not an empty string, when the position is past the end.
        if (position < FilterGroupList.size()) {
            return FilterGroupList.get(position).getGroupName();
        }
        return null;
    }

    public String GetRealGroupName(int position) {
        if (position < RealGroupList.size()) {
            return RealGroupList.get(position).getGroupName();
        }
        return null;
    }

    /**
     * 获取组名
     */
    public String GetGroupName(int groupIndex) {
        String groupName = this.pocEngine.GetGroupNameByProxy(groupIndex);
        // A null engine name becomes "" so callers can always use the result as text.
        if (groupName == null) groupName = "";
        // This group id is always shown under the localized online-user label, whatever the engine
        // names it.
        if (GetGroupId(groupIndex) == 4294967294L) {
            groupName = getString(R.string.OnlineUser);
        }
        return groupName;
    }

    private int GroupIsMonitor(int groupIndex) {
        return this.pocEngine.GroupIsMonitorByProxy(groupIndex);
    }

    public int IsTmpGroup(int groupIndex) {
        return this.pocEngine.GroupIsTmpGroupByProxy(groupIndex);
    }

    public int SetTTSStatus(int status) {
        return this.pocEngine.SetTTSStatus(status);
    }

    /**
     * 获取组用户个数
     */
    public int getGroupUserCount(int groupIndex) {
        int userCount = this.pocEngine.GroupUserCount(groupIndex);
        Log.i(TAG, "getGroupUserCount:" + groupIndex + ":" + userCount);
        return userCount;
    }

    /**
     * 获取组用户名
     */
    public String getGroupUserName(int groupIndex, int count) {
        return this.pocEngine.GetGroupUserName(groupIndex, count);
    }

    /**
     * 获取组用户状态
     */
    public int getGroupUserStatus(int groupIndex, int count) {
        return this.pocEngine.GetGroupUserStatus(groupIndex, count);
    }

    /**
     * 获取组用户ID
     */
    public long getGroupUserId(int groupIndex, int count) {
        return this.pocEngine.GetGroupUserId(groupIndex, count);
    }

    /**
     * 获取当前组的ID
     */
    public long GetActiveGroupId() {
        return this.pocEngine.GetActiveGroupId();
    }

    /**
     * 获取当前组的名称
     *
     * @return 组名
     */
    public String GetActiveGroupName() {
        String activeGroupName;
        if (isInGroup()) {
            activeGroupName = this.pocEngine.GetActiveGroupName();
            // Both "not in a group" and an empty engine name give the same localized placeholder.
            if (TextUtils.isEmpty(activeGroupName)) {
                activeGroupName = getString(R.string.notInGroup);
            }
        } else {
            activeGroupName = getString(R.string.notInGroup);
        }
        Log.i("GetActiveGroupName", "activeGroupName:" + activeGroupName);
        return activeGroupName;
    }

    /**
     * 获取当前登录用户的名称
     *
     * @return 名字
     */
    public String GetSelfName() {
        String selfName = this.pocEngine.GetSelfName();

        // An empty name is treated as not logged in, and the placeholder text is returned.
        if (TextUtils.isEmpty(selfName)) {
            selfName = getString(R.string.nowIsNotLogged);
        }

        return selfName;
    }

    public int GetCurrentState() {
        int state = this.pocEngine.GetCurrentState();
        Log.i(TAG, "GetCurrentState:" + state);
        return state;
    }

    /**
     * 获取权限
     */
    public int GetUserPrivilege() {
        int privilege = this.pocEngine.GetPrivilege();
        return privilege;
    }

    /**
     * 获取语音加密
     */
    public int GetAudioIsEncrypted() {
        return this.pocEngine.AudioIsEncrypted();
    }

    public int GetTmpGroupStatus() {
        return this.pocEngine.HasTmpGroup();
    }

    /**
     * 设置声音类型
     */
    public int SetAudioFormat(int type) {
        // When Speex is forced, format 0 is used whatever the caller passes. Engine exceptions map
        // to -1.
        if (Config.forceUseSpeex()) {
            type = 0;
        }
        try {
            return this.pocEngine.SetAudioFormat(type);
        } catch (Exception e) {
            Log.e("SetAudioFormat", e.getMessage());
            return -1;
        }
    }

    /**
     * 上传GPS
     */
    public void SetGps(float lat, float lng, double iAltitude, float iBearing, float iSpeed) {
        SetLocationType(1);

        // Version 590 rate-limits fixes: a fix is dropped unless at least max(5000 ms,
        // GetGpsInterval()) has passed since the last accepted one. lastGpsTime is updated only
        // for accepted fixes.
        if (Config.IsVersionType(590)) {
            long lastRealGpsTime = System.currentTimeMillis() - getLastGpsTime();
            if (lastRealGpsTime < 5000 || lastRealGpsTime < GetGpsInterval()) {
                return;
            }
        }
        lastGpsTime = System.currentTimeMillis();
        Log.d(TAG, "SetGps lat:" + lat + " lng:" + lng + " time:" + lastGpsTime);
        // Rounds to 6 decimals, e.g. 22.5431278 -> 22543127.8 -> 22543128 -> 22.543128. Float
        // keeps only about 7 significant digits, so the last digit is approximate.
        shortLastLat = Math.round(lat * 1000000) / 1000000f;
        shortLastLng = Math.round(lng * 1000000) / 1000000f;
        Log.d(TAG, "SetGps shortLastLat:" + shortLastLat + " shortLastLng:" + shortLastLng);
        lastLat = lat;
        lastLng = lng;

        this.iAltitude = iAltitude;
        this.iBearing = iBearing;
        this.iSpeed = iSpeed;

        needSendLocation = true;

        if (Config.EnableRequestLocationOnce(this)) {
            myLocationManager.stopSystemLocationUpdates();
        }
        myLocationManager.postDelayRequestOnceLocationUpdates(0);
        // With sleep disabled, each accepted fix also wakes the device.
        if (!Config.EnableSleep(this)) {
            KeepAliveUtil.wakeUp(true);
        }
        int waterLocationValue = AndroidUtil.loadSharedPreferences(this, Constant.WatermarkLocation, Integer.valueOf(Constant
                .getDefaultWatermarkLocation()));
        if (waterLocationValue == Constant.WatermarkLocation_GeographicLocation) {
            boolean addWatermark = AndroidUtil.loadSharedPreferences(this, "AddWatermark", Constant
                    .getDefaultAddWatermark());
            // A reverse geocode is requested only while recording with a location watermark,
            // because the watermark needs an address.
            if (getVideoRecoderManager().isHasStartVideoRecord() && addWatermark) {
                reverseGeoCode(null);
            }
        }
    }

    public void realSetGps(float lat, float lng, float iBearing, float iSpeed, double iAltitude) {
        // Builds the format
        // "lat:<lat>;lng:<lng>;direction:<bearing>;speed:<speed>;elevation:<alt>;" with a trailing
        // semicolon. The parameter order here differs from SetGps.
        String location = "lat:" + lat + ";lng:" + lng + ";direction:" + iBearing + ";speed:" + iSpeed
                + ";elevation:" + iAltitude + ";";
        Log.d(TAG, "realSetGps:" + location);
        SetLocation(location);

        if (Config.IsPuxingVersion()) {
            uniproDeviceManager.setGpsColor();
        }
        if (this.mainView != null) {
            Log.d(TAG, "realSetGps:" + "shortLastLng:" + shortLastLng + ",shortLastLat:" + shortLastLat);
            this.mainView.notifyRealSetGps(shortLastLng, shortLastLat);
        }
        if (Config.EnableMqtt()) {
            String lastAccount = AndroidUtil.loadSharedPreferences(PocService.this, "LastAccount",
                    null);
            String lastName = AndroidUtil.loadSharedPreferences(PocService.this, Constant.LastName, null);
            MqttMessage mqttMessage = new MqttMessage();
            mqttMessage.setName(lastName);
            mqttMessage.setLat("" + lat);
            mqttMessage.setLng("" + lng);
            mqttMessage.setTime(System.currentTimeMillis());
            // Only the first IMEI reported by AndroidUtil is published.
            mqttMessage.setImei(AndroidUtil.getIMEI(this)[0]);
            mqttMessage.setAccount(lastAccount);
            mqttMessage.setAltitude("" + iAltitude);
            mqttMessage.setBearing("" + iBearing);
            mqttMessage.setSpeed("" + iSpeed);
            String json = gson.toJson(mqttMessage);
            MqttManager.getInstance(PocService.this).publish("com/jaltatix/mqtt/topic/location", json);
        }
        Log.d(TAG, "realSetGps:" + "notifyLocationSuccessNotification");
        myNotificationManager.notifyLocationNotification();
    }

    public void reverseGeoCode(final Runnable callback) {
        // -1 marks "no fix yet". In that case no lookup is made, but the callback still runs so
        // callers are never left waiting.
        if (lastLat != -1 && lastLng != -1) {
            myLocationManager.reverseGeoCode(lastLat, lastLng, new ReverseGeoCodeCallback() {
                @Override
                public void setAddress(String addressLine) {
                    setAddressLine(addressLine);
                    if (callback != null) {
                        callback.run();
                    }
                }

                @Override
                public void setMileage(String mileage) {

                }
            });
        } else {
            if (callback != null) {
                callback.run();
            }
        }
    }

    /**
     * 上传位置
     *
     * @param location 位置信息
     */
    public void SetLocation(final String location) {
        try {
            final String[] staticGpsAddress = Config.getStaticGpsAddress();
            Log.i(TAG, "SetLocation:staticGpsAddress:" + staticGpsAddress);
            // When a static address is set, the fix goes by UDP to host [0] and port [1] on a
            // background task, prefixed "id:<id>;time:<seconds>;". Otherwise the engine sends it.
            // A non-numeric port throws inside the task and is only logged.
            if (staticGpsAddress != null) {
                AndroidUtil.submitTask(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String msg = "id:" + getId
                                    () + ";" + "time:" + System.currentTimeMillis() / 1000 +
                                    ";" + location;
                            Log.d(TAG, "SetLocation:ip:" + staticGpsAddress[0] + ",location:" + msg);
                            UdpEngine.getInstance().sendUdpData(staticGpsAddress[0],
                                    Integer.valueOf(staticGpsAddress[1]), msg.getBytes
                                            ("UTF-8"));
                        } catch (Exception e) {
                            Log.i("SetLocation", "Exception:" + e.getMessage());
                        }
                    }
                });
            } else {
                Log.i(TAG, "SetLocation:location:" + location);
                this.pocEngine.SetLocation(location);
            }
        } catch (Exception e) {
            Log.i("SetLocation", "Exception:" + e.getMessage());
        }
    }

    /**
     * 发送组消息
     *
     * @param msgId   消息ID
     * @param groupId 组ID
     * @param message 消息内容
     */
    public void SendGroupMsg(long msgId, long groupId, String message) {
        try {
            // Note the argument order: this method takes (msgId, groupId), SendGroupMsgEx takes
            // (groupId, msgId).
            SendGroupMsgEx(groupId, msgId, message);
            if (Config.IsVersionType(69)) {
                // The SOS check ignores case. The broadcast carries the last stored fix, which is
                // -1;-1 before any fix.
                if (message != null && message.toUpperCase().startsWith("SOS")) {
                    Intent intent = new Intent("com.jaltatix.ptt.sendSOS");
                    intent.putExtra("userName", GetSelfName());
                    intent.putExtra("latlng", lastLat + ";" + lastLng);
                    intent.putExtra("positionTime", lastGpsTime);
                    sendBroadcast(intent);
                }
            }
            boolean enableNewMessageProtocol = AndroidUtil.loadSharedPreferences(this, Constant.EnableNewMessageProtocol, Constant
                    .getDefaultEnableNewMessageProtocol());
            // Message ids are tracked only under the new message protocol, and only after the send
            // call has returned.
            if (enableNewMessageProtocol) {
                sendMessageManager.addSendMsgId(msgId);
            }
        } catch (Exception e) {
            Log.i("SendGroupMsg", "Exception:" + e.getMessage());
        }
    }

    public void SendGroupMsgEx(long groupId, long msgId, String message) {
        this.pocEngine.SendGroupMsgEx(groupId, msgId, message);
    }

    public void SendChat(long id, int type, String message) {
        try {
            Log.i("SendChat", "message:" + message);
            Log.i("SendChat", "type:" + type);
            Log.i("SendChat", "targetId:" + id);
            // Nothing is sent while the user holds this privilege bit. The byte array is used only
            // to log the payload length, and a null message throws and is only logged.
            if (hasPrivilege(134217728)) return;
            byte[] data = message.getBytes("utf-8");
            this.pocEngine.SendChat(id, message, type, 1001);
            Log.i("SendChat", "data:" + data.length);
        } catch (Exception e) {
            Log.i("SendChat", "Exception:" + e.getMessage());
        }
    }

    public void SendUserMsg(long msgId, long userId, String message) {
        try {
            SendUserMsgEx(userId, msgId, message);
            boolean enableNewMessageProtocol = AndroidUtil.loadSharedPreferences(this, Constant.EnableNewMessageProtocol, Constant
                    .getDefaultEnableNewMessageProtocol());
            if (enableNewMessageProtocol) {
                sendMessageManager.addSendMsgId(msgId);
            }
        } catch (Exception e) {
            Log.i("SendUserMsg", "Exception:" + e.getMessage());
        }
    }

    public void SendUserMsgEx(long userId, long msgId, String message) {
        Log.i(TAG, "SendUserMsgEx:" + userId + "," + "msgId:" + msgId + "," + "message:" + message);
        this.pocEngine.SendUserMsgEx(userId, msgId, message);
    }

    /**
     * 发送组数据
     */
    public void SendGroupData(long groupId, byte[] data) {
        this.pocEngine.SendGroupData(groupId, data);
    }

    /**
     * 发送用户数据
     */
    public void SendUserData(long userId, byte[] data) {
        this.pocEngine.SendUserData(userId, data);
    }

}
