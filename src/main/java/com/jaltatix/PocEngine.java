/*
 * Bridges a native push-to-talk library to Java. The instance native methods send commands and
 * query login, group, member, note, patrol and video state. The static methods relay events to the
 * PocService given to the constructor and then to PocApi, usually as a positional ArrayList. The
 * constructor stores that service and the instance in static fields, so it must run before any
 * static event method, since each one dereferences service. On top of the native group list it
 * keeps a virtual group tree parsed from JSON. Tree nodes get ids from 0x100000000 upward and
 * follow the real groups in the ByProxy index space, and the tree collections are cleared and
 * rebuilt only inside runnables posted to the service handler.
 */
package com.jaltatix;

import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.GroupTree;
import com.jaltatix.sdk.Group;
import com.jaltatix.sdk.Member;
import com.jaltatix.sdk.PocApi;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PocEngine {
    static {
        if (Config.VersionType != Config.Version_sinan) {
            if (Config.VersionType != Config.VERSION_Normal_Fast) {
                if (Config.VersionType != Config.VERSION_yl_fast) {
                    AndroidUtil.loadLibrary("poc");
                }
            }
        }
    }

    public native int Init();

    public native int Destroy();

    public native int Login();

    public native int CancelLogin();

    public native int Logout();

    public native void BillExpireTime();

    public native void SendLocationBaseStation(String baseJingdu, String baseWeidu);

    public native int SendCmd();

    public native int TaskRun();

    public native int TaskCancel();

    public native int LeaveGroup();

    public native int EnterGroup(long groupId);

    public native int StartPTT();

    public native int EndPTT();

    public native void StartVadPTT();

    public native int FastAsrStartPTT();

    public native void EndVadPTT();

    public native int SingleStartPTT(long[] userIds);

    public native int GetPrivilege();

    public native int GetCurrentState();

    public native void ModifyUserStatus(int status);

    public native int DisJoinUser(long[] userIds);

    public native int ForceUserExit(long[] userIds);

    public native String GetAccount();

    public native String GetPwd();

    public native String GetUrl();

    public native String GetSelfName();

    public native String GetIp();

    public native long GetID();

    public native void TimeOut();

    /**
     * Private, like GetGroupName, GetGroupId, GroupIsMonitor and GroupIsTmpGroup. Inside this
     * class they define the real groups at indexes 0 to GroupCount()-1, which getGroups,
     * hasRealGroup and the ByProxy methods read.
     */
    private native int GroupCount();

    private native String GetGroupName(int index);

    private native long GetGroupId(int index);

    public native long GetActiveGroupId();

    public native String GetActiveGroupName();

    public native int HasTmpGroup();

    public native int TmpGroupIsAllCallByIdx(int idx);

    public native int AudioIsEncrypted();

    public native void RefreshChat();

    /**
     * gIndex in these member getters uses the same real-group order as GroupCount, and getGroups
     * walks uIndex from 0 to GroupUserCount(gIndex)-1.
     */
    public native int GroupUserCount(int index);

    public native String GetGroupUserName(int gIndex, int uIndex);

    public native long GetGroupUserId(int gIndex, int uIndex);

    public native int GetGroupUserType(int gIndex, int uIndex);

    public native int GetGroupUserStatus(int gIndex, int uIndex);

    public native int GetGroupUserPrivilege(int gIndex, int uIndex);

    public native int GetGroupUserPrivilegeEx(int gIndex, int uIndex);

    private native int GroupIsMonitor(int gIndex);

    private native int GroupIsTmpGroup(int gIndex);

    public native void UpdateUserData();

    public native int SendUserData(long username, byte[] data);

    public native int SendGroupData(long groupname, byte[] data);

    public static native void RecordData(byte[] data, int length);

    public native void VoicePTTRecordData(byte[] data, int length);

    public native void SetGps(float jingdu, float weidu);

    public native void SetLocation(String location);

    public native void SetUserLocation(long username, String location);

    public native void SetUserBluetoothLocation(long username, String location);

    public native void SetLocationType(char locationType);

    public native void SendVideoData(byte[] data, int length);

    public native void SendVideoControlData(byte[] data, int length, long username);

    public native void SendVideoControlDataAck(byte[] data, int length, long username);

    public native int SendUserMsg(long username, String msg);

    public native int SendGroupMsg(long groupname, String msg);

    public native int SendUserMsgEx(long username, long msgId, String msg);

    public native int SendGroupMsgEx(long groupname, long msgId, String msg);

    public native int SendChat(long username, String chat, int len, int type);

    public native int SetLogType(int type);

    public native int SetAudioFormat(int format);

    public native void SetDeviceIMEI(String imei);

    public native void SetDeviceICCID(String iccid);

    public native void SetSpkAddGroupName(int open);

    public native void SetVoiceCallFec(char on);

    public native void SetTimeZone(char hour);

    public native void SetImageServer(String addr);

    public native void SetVideoServer(String addr);

    public native void UserUploadMsg(int type, String dataStr);

    public native void UserUploadMsgEx(int type, byte[] data);

    public native int AddMonitorGroup(long groupId);

    public native void AddMonitorGroups(long[] group);

    public native int RemoveMonitorGroup(long groupId);

    public native void RemoveMonitorGroups(long[] group);

    public native void ReplyVideo(long userId, int code);

    public native void SetHeartbeatMode(int isModify);

    public native void SendFile(long index, String fileName, int type);

    public native void SetUiTimerSwitch(int open);

    public native void ConnectFileServeAck(long session);

    public native void SetAudioAdaptive(int isAdaptive);

    public native int EncodeTTS(String text, int type, byte[] data);

    public native int TTSAvailable();

    public native int SetTTSStatus(int status);

    public native int SetSupportVideo(int issupport);

    public native int PullUsersToGroup(long[] users);

    public native int InviteTmpGroup(long[] users);

    public native int GetNoteCount();

    public native void SetSTTType(int sttType);

    public native int GetNoteType(int index);

    public native String GetNoteSrc(int index);

    public native String GetNoteTel(int index);

    public native int GetNoteSupportMsg(int index);

    public native String GetNoteDes(int index);

    public native String GetNoteDatetime(int index);

    public native String GetNoteUrl(int index);

    public native int GetNoteLength(int index);

    public native byte[] GetNoteData(int index);

    public native int PlayNote(long index);

    public native int StopNote(long index);

    public native int RequestNote(long index);

    public native int GetPendingNote();

    public native long GetNoteId(int index);

    public native long GetZeroTime();

    public native int ReportNote();

    public native int SetPlayNoteMode(int playNoteMode);

    public native int GetTTSNoteId();

    public native int CalFee(int time, int mile);

    public native void SetAttributes(int attribute1, int attribute2, int attribute3, int attribute4);

    public native void VoiceCallInvite(long userId);

    public native void VoiceCallAccept(int userId);

    public native void VoiceCallEnd();

    public native void InviteVideo(long index, int type);

    public native void EndVideo(long index);

    public native void VideoReciveTimeout(int type);

    public native void SendPhotoToUser(long username, String timeUid, byte[] fileByte, int dlTaskId, long msgId, long timestamp);

    public native void DownLowPhoto(String fileUrl, String filePath,long dlTaskId, long msgId);

    public native void NotifyPhotoToUser(long userid);

    public native void NotifyPhotoToGroup(long groupid);

    public native int SetLanguage(int language);

    public native int SetPttTimeLimit(int timelimit);

    public native void PunchCard(String cardType, int secondsTime);

    public native int StartVoice();

    public native int StopVoice();

    public native int SetHeartTime(int heartTime);

    public native int ReceiveUart(String data);

    public native void SetVox(int isOpen);

    public native void Patrol(String timeInfo, int taskIndex);

    public native void PatrolAlarmCancel(String timeInfo);

    public native void PatrolAlarmCancel(int taskIndex);

    public native void PatrolSite(long alarmId, String uid, int taskId);

    public native void PatrolStatus(int alarmId, int status);

    public static native void OutNeedDataNotify(int length);

    public native int BuildVideoSeiMsg(int key, byte data[], byte data1[]);

    public native int GetVideoSeiMsg(int key, byte data[], byte data1[]);

    public native int GetVideoModeById(long userId);
    public native void PatrolEvent(String data, int alarmId);

    public native int GetGpsInterval();

    public native int SetUrl(String url);

    public native void SetOfflineRecordAutoPlay(int isEnableAutoPlay);
    public native void SetReductNoise(int isOpen);
    public native void SetFilePath(String path);
    public native void SetDownFilePath(String path);
    public native void SetAutoPatrol(int isOpen);

    public native void StartBCastPTT();

    public native void StartGroupBCastPTT();

    public native void SingleGroupStartPTT(long targetGroupId);

    public native int SetParam(String param, String val, String beforeVal);
    public native int SetParamEncode(String param, String val, String beforeVal);

    private static final String TAG = "PocEngine";
    /**
     * Last constructed instance; addToAllTreeGroups uses it to call the instance method
     * hasRealGroup from static code.
     */
    private static PocEngine self;
    /**
     * Set by the constructor and read by every static event method. It is null until an instance
     * exists, so an event arriving earlier throws NullPointerException.
     */
    private static PocService service;

    /**
     * Top-level tree nodes in JSON order, registered before the tree walk in NotifyGroupTree.
     */
    private static ArrayList<GroupTree> TopTreeGroups = new ArrayList<>();
    /**
     * Every registered tree node. A node's position here equals both its index and its id minus
     * BaseVirtualGroupId, and tree indexes in the ByProxy methods are positions in this list.
     */
    private static ArrayList<GroupTree> AllTreeGroups = new ArrayList<>();
    /**
     * Tree nodes keyed by virtual id. It is filled only after indexes are set, so it holds exactly
     * the nodes in AllTreeGroups.
     */
    private static HashMap<Long, GroupTree> AllTreeGroupsMap = new HashMap<>();
    /**
     * Tree nodes keyed by the real group id they are bound to. If several nodes bind the same real
     * group, the one walked last replaces the earlier ones.
     */
    private static HashMap<Long, GroupTree> TreeGroupsWithRealGroupMap = new HashMap<>();
    // Virtual (tree) group ids start here so they never collide with real group ids
    private static long BaseVirtualGroupId = 0x100000000L;

    /**
     * Overwrites the static service and self, so a second instance redirects all static events and
     * tree checks to itself.
     */
    public PocEngine(PocService pocService) {
        service = pocService;
        self = this;
    }

    /**
     * Like most event methods below, this calls the service first and PocApi second, so an
     * exception thrown by the service call keeps PocApi from hearing of the event.
     */
    public static void TaskRunReturn() {
        Log.e(TAG, "TaskRunReturn");
        service.taskRunReturn();
        PocApi.TaskRunReturn();
    }

    public static void PlaySound(int soundType) {
        Log.e(TAG, "PlaySound:" + soundType);
        service.playSound(soundType);
        PocApi.PlaySound(soundType);
    }

    /**
     * Sends PocApi the own id, account and name in that order. It then posts a reset of the four
     * tree collections to the service handler, followed by a list refresh, so the tree stays empty
     * until NotifyGroupTree rebuilds it.
     */
    public static void ShowUserListView() {
        Log.e(TAG, "ShowUserListView");
        service.showUserListView();

        // The raw ArrayList carries no field names, only positions, so the add order here and in
        // the methods below fixes which value sits at which index for PocApi.
        ArrayList data = new ArrayList();
        data.add(service.getPocEngine().GetID());
        data.add(service.getPocEngine().GetAccount());
        data.add(service.getPocEngine().GetSelfName());
        PocApi.ShowUserListView(data);

        // The clearing runs later on the handler queue, the same place NotifyGroupTree rebuilds
        // the tree, not during this call.
        service.getHandler().post(new Runnable() {
            @Override
            public void run() {
                TopTreeGroups.clear();
                AllTreeGroups.clear();
                AllTreeGroupsMap.clear();
                TreeGroupsWithRealGroupMap.clear();
                updateGroupList();
            }
        });
    }

    public static void ShowLogoutView() {
        Log.e(TAG, "ShowLogoutView");

        service.showLogoutView();
        PocApi.ShowLogoutView();
    }

    /**
     * The service takes progress before errMsg, while the PocApi list holds errMsg first and
     * progress second.
     */
    public static void ShowLoginView(String errMsg, int progress) {
        Log.e(TAG, "ShowLoginView:" + errMsg + "," + progress);

        service.showLoginView(progress, errMsg);
        ArrayList data = new ArrayList();
        data.add(errMsg);
        data.add(progress);
        PocApi.ShowLoginView(data);
    }

    public static void ShowLoginingView() {
        Log.e(TAG, "ShowLoginingView");

        service.showLoginingView();
        PocApi.ShowLoginingView();
    }

    /**
     * Only when Config.IsAAR is set does this build a snapshot with getGroups, which costs several
     * native calls per group and per member. It then sends PocApi the active group id followed by
     * the group list.
     */
    public static void UpdateUserList() {
        Log.e(TAG, "UpdateUserList");

        service.updateUserList();
        if (Config.IsAAR) {
            ArrayList<Group> groups = getGroups();
            long selectGroupId = service.getPocEngine().GetActiveGroupId();
            ArrayList data = new ArrayList();
            data.add(selectGroupId);
            data.add(groups);
            PocApi.UpdateUserList(data);
        }
    }

    /**
     * Only logs; the array form SetTalkerEx is the variant that reaches the service and PocApi.
     */
    public static void SetTalker(long username, long groupname, String note, boolean istalk) {
        Log.e(TAG, "SetTalker:" + username + "," + groupname + "," + note + "," + istalk);
    }

    /**
     * Logs only the talker count, so username must not be null. The service gets false as its last
     * argument, whereas NotifyOfflineRecordTalkerInfo passes true.
     */
    public static void SetTalkerEx(long[] username, long groupname, String note, boolean istalk) {
        Log.e(TAG, "SetTalker:" + username.length + "," + groupname + "," + note + "," + istalk);

        service.setTalker(username, groupname, note, istalk, false);
        ArrayList data = new ArrayList();
        data.add(username);
        data.add(groupname);
        data.add(note);
        data.add(istalk);
        PocApi.SetTalkerEx(data);
    }

    public static void SetInfo(String zone, int chatCount) {
        Log.e(TAG, "SetInfo:" + zone + "," + chatCount);
        service.setInfo(chatCount);
        ArrayList data = new ArrayList();
        data.add(zone);
        data.add(chatCount);
        PocApi.SetInfo(data);
    }

    /**
     * Builds the same snapshot as UpdateUserList under the same Config.IsAAR gate, but sends it
     * through PocApi.UpdateGroup.
     */
    public static void UpdateGroup() {
        Log.e(TAG, "UpdateGroup");

        service.updateGroup();

        if (Config.IsAAR) {
            ArrayList<Group> groups = getGroups();
            long selectGroupId = service.getPocEngine().GetActiveGroupId();
            ArrayList data = new ArrayList();
            data.add(selectGroupId);
            data.add(groups);
            PocApi.UpdateGroup(data);
        }
    }

    public static void UpdateName(String name) {
        Log.e(TAG, "UpdateName:" + name);

        service.updateName(name);
        PocApi.UpdateName(name);
    }

    public static void UpdateMonitor(long volume, int userCount) {
        Log.e(TAG, "UpdateMonitor:" + volume + "," + userCount);

        service.updateMonitor(volume, userCount);
        ArrayList data = new ArrayList();
        data.add(volume);
        data.add(userCount);
        PocApi.UpdateMonitor(data);
    }

    /**
     * Without a message id the service gets 0 for it. The PocApi list has three elements (group,
     * creator, text) instead of the four in the overload that carries msgId.
     */
    public static void NotifyMsg(String msg, long groupname, String creator) {
        Log.e(TAG, "NotifyMsg:" + groupname + "," + msg);

        service.notifyMsg(msg, groupname, 0, creator);
        ArrayList data = new ArrayList();
        data.add(groupname);
        data.add(creator);
        data.add(msg);
        PocApi.NotifyMsg(data);
    }

    /**
     * data must be non-null, because its length is read for the log before anything is forwarded.
     */
    public static void NotifyData(byte[] data, long groupId, String userName) {
        Log.e(TAG, "NotifyData:" + data.length + "," + groupId + "," + userName);
        service.notifyData(data, groupId, userName);
        ArrayList dataList = new ArrayList();
        dataList.add(groupId);
        dataList.add(userName);
        dataList.add(data);
        PocApi.NotifyData(dataList);
    }

    public static void SendUart(String data) {
        Log.i(TAG, "SendUart:" + data);

        service.sendUart(data);
        PocApi.SendUart(data);
    }

    public static void NotifyRecordDataCompress(byte[] data, int dataLength) {
        Log.e(TAG, "NotifyRecordDataCompress:" + data.length + ",format：" + dataLength);

        service.notifyRecordDataCompress(data, dataLength);
        ArrayList dataList = new ArrayList();
        dataList.add(data);
        dataList.add(dataLength);
        PocApi.NotifyRecordDataCompress(dataList);
    }

    public static void NotifyPlayDataCompress(byte[] data, int dataLength) {
        Log.i(TAG, "NotifyPlayDataCompress:data:" + data.length + ",format：" + dataLength);

        service.notifyPlayDataCompress(data, dataLength);
        ArrayList dataList = new ArrayList();
        dataList.add(data);
        dataList.add(dataLength);
        PocApi.NotifyPlayDataCompress(dataList);
    }

    /**
     * The service is called before logging and does not receive taskIndex; only PocApi sees it.
     */
    public static void HandleInviteTmpGroup(int taskIndex, String tmpGroupName, int userCount) {
        service.HandleInviteTmpGroup(tmpGroupName, userCount);
        Log.i(TAG, "HandleInviteTmpGroup:" + taskIndex + ":" + tmpGroupName + ":" + userCount);
        ArrayList data = new ArrayList();
        data.add(taskIndex);
        data.add(tmpGroupName);
        data.add(userCount);
        PocApi.HandleInviteTmpGroup(data);
    }

    /**
     * Shares service.ControlProtection with HandleDisJoinUser and HandleForceUserExit; the three
     * differ only in which PocApi method they reach.
     */
    public static void HandlePullUsersToGroup(int taskIndex, String groupName, int userCount) {
        service.ControlProtection(taskIndex, groupName, userCount);
        Log.i(TAG, "HandlePullUsersToGroup:" + taskIndex + ":" + groupName + ":" + userCount);
        ArrayList data = new ArrayList();
        data.add(taskIndex);
        data.add(groupName);
        data.add(userCount);
        PocApi.HandlePullUsersToGroup(data);
    }

    public static void HandleDisJoinUser(int taskIndex, String groupname, int userCount) {
        service.ControlProtection(taskIndex, groupname, userCount);
        Log.i(TAG, "HandleDisJoinUser:" + taskIndex + ":" + groupname + ":" + userCount);
        ArrayList data = new ArrayList();
        data.add(taskIndex);
        data.add(groupname);
        data.add(userCount);
        PocApi.HandleDisJoinUser(data);
    }

    public static void HandleEnterGroup(long groupName, int state) {
        Log.i(TAG, "HandleEnterGroup:" + state);
        service.handleEnterGroup(groupName, state);
        ArrayList data = new ArrayList();
        data.add(groupName);
        data.add(state);
        PocApi.HandleEnterGroup(data);
    }

    /**
     * Goes only to PocApi, as group then state; the service is not told.
     */
    public static void HandleLeaveGroup(long groupName, int state) {
        Log.i(TAG, "HandleLeaveGroup:" + state);

        ArrayList data = new ArrayList();
        data.add(groupName);
        data.add(state);
        PocApi.HandleLeaveGroup(data);
    }

    public static void HandleStartPTT(int state) {
        Log.i(TAG, "HandleStartPTT:" + state);

        service.HandleStartPTT(state);
        PocApi.HandleStartPTT(state);
    }

    public static void HandleForceUserExit(int taskIndex, String groupname, int userCount) {
        service.ControlProtection(taskIndex, groupname, userCount);
        Log.i(TAG, "HandleForceUserExit:" + taskIndex + ":" + groupname + ":" + userCount);
        ArrayList data = new ArrayList();
        data.add(taskIndex);
        data.add(groupname);
        data.add(userCount);
        PocApi.HandleForceUserExit(data);
    }

    public static void TTSStop() {
        Log.i(TAG, "TTSStop");

        service.ttsStop(TAG, false);
        PocApi.TTSStop();
    }

    public static void TTSSpk(String content) {
        Log.i(TAG, "TTSSpk:" + content);

        service.voice(content, true);
        PocApi.TTSSpk(content);
    }

    /**
     * Goes only to PocApi, as code then id.
     */
    public static void HandleSendPhotoToUser(int code, long id) {
        Log.e(TAG, "HandleSendPhotoToUser:" + code + ",id:" + id);

        ArrayList data = new ArrayList();
        data.add(code);
        data.add(id);
        PocApi.HandleSendPhotoToUser(data);
    }

    public static void HandleDownLowPhoto(int code, long id) {
        Log.d(TAG, "HandleDownLowPhoto code:" + code + " id:" + id);
        ArrayList data = new ArrayList();
        data.add(code);
        data.add(id);
        PocApi.HandleDownLowPhoto(data);
    }

    public static void NotifyUnAcceptPhoto(String name, String date) {
        Log.d(TAG, "NotifyUnAcceptPhoto:" + name);
        service.notifyUnAcceptPhoto(name, date);
        ArrayList data = new ArrayList();
        data.add(name);
        data.add(date);
        PocApi.NotifyUnAcceptPhoto(data);
    }

    /**
     * The service gets time before code, while the PocApi list has code first.
     */
    public static void HandlePunchCard(int code, String time) {
        Log.e(TAG, "HandlePunchCard code:" + code);
        service.handlePushCard(time, code);
        ArrayList data = new ArrayList();
        data.add(code);
        data.add(time);
        PocApi.HandlePunchCard(data);
    }

    public static void HandleSendCmdTime(int time) {
        service.handleSendCmdTime(time);
        PocApi.HandleSendCmdTime(time);
    }

    public static void UpdatePrivilege(long privilege) {
        service.updatePrivilege(privilege);
        PocApi.UpdatePrivilege(privilege);
    }

    /**
     * Forwards the record only while service.hasPrivilege(134217728) is false; otherwise the
     * record is dropped after logging.
     */
    public static void NotifyRecFile(long userId, String name, int time) {
        Log.i(TAG, "NotifyRecFile:userId:" + userId + ",fileName:" + name);
        if (!service.hasPrivilege(134217728)) {
            service.notifyRecFile(userId, name, time);
            ArrayList data = new ArrayList();
            data.add(userId);
            data.add(name);
            data.add(time);
            PocApi.NotifyRecFile(data);
        }
    }

    /**
     * Uses the same privilege gate as NotifyRecFile. A record whose groupName equals 4294967294 is
     * also dropped and reaches neither the service nor PocApi.
     */
    public static void NotifyRecGroupFile(long userId, long groupName, String name, int time) {
        Log.i(TAG, "NotifyRecGroupFile:userId:" + userId + ",fileName:" + name);

        if (!service.hasPrivilege(134217728)
                && groupName != 4294967294L) {
            service.notifyRecGroupFile(userId, groupName, name, time);

            ArrayList data = new ArrayList();
            data.add(userId);
            data.add(groupName);
            data.add(name);
            data.add(time);
            PocApi.NotifyRecGroupFile(data);
        }
    }

    public static void NotifyRecPhoto(long userId, String fileName, byte[] data) {
        Log.i(TAG, "NotifyRecPhoto:userId:" + userId + ",fileName:" + fileName);
        service.notifyRecPhoto(userId, fileName, data);
        ArrayList list = new ArrayList();
        list.add(userId);
        list.add(fileName);
        list.add(data);
        PocApi.NotifyRecPhoto(list);
    }

    public static void NotifyRecGroupPhoto(long userId, long groupid, String username, byte[] data) {
        Log.i(TAG, "NotifyRecGroupPhoto:userId:" + userId + ",userName:" + username + ",groupid:" + groupid);
        service.notifyRecGroupPhoto(userId, groupid, username, data);
        ArrayList list = new ArrayList();
        list.add(userId);
        list.add(groupid);
        list.add(username);
        list.add(data);
        PocApi.NotifyRecGroupPhoto(list);
    }

    public static void StartRecord() {
        Log.e(TAG, "StartRecord");

        service.startRecord();
        PocApi.StartRecord();
    }

    public static void StopRecord() {
        Log.e(TAG, "StopRecord");

        service.stopRecord();
        PocApi.StopRecord();
    }

    public static void OpenRecord() {
        Log.e(TAG, "OpenRecord");
    }

    /**
     * Reaches only the service, with no logging and no PocApi call.
     */
    public static void OpenPlay() {
        service.openPlay();
    }

    public static void StartPlay() {
        Log.i(TAG, "StartPlay");

        service.startPlay();
        PocApi.StartPlay();
    }

    public static void StopPlay() {
        Log.i(TAG, "StopPlay");
        service.stopPlay();
        PocApi.StopPlay();
    }

    /**
     * When the SOSOnly preference is true (false if unset), the method returns without fetching,
     * so no audio is read from the library for this call. Otherwise it allocates a fresh buffer of
     * length bytes, has GetAudioData fill it, and passes the same array to the service and then
     * PocApi. A negative length throws NegativeArraySizeException.
     */
    public static void PlayData(int length) {
        Log.i(TAG, "PlayData:length:" + length);

        if (!AndroidUtil.loadSharedPreferences(service, Constant.SOSOnly, false)) {
            byte[] data = new byte[length];
            GetAudioData(data, length);
            service.playData(data);
            PocApi.PlayData(data);
        }
    }

    /**
     * Fills a buffer the caller allocates; PlayData sizes that array to exactly length bytes.
     */
    public native static void GetAudioData(byte[] data, int length);

    public static void HandlePatrol(int taskIndex, String message) {
        Log.i(TAG, "HandlePatrol,code:" + taskIndex + ",info:" + message);
        service.handlePatrol(taskIndex, message);
        ArrayList data = new ArrayList();
        data.add(taskIndex);
        data.add(message);
        PocApi.HandlePatrol(data);
    }

    public static void NotifyPointInfo(String info) {
        Log.e(TAG, "NotifyPointInfo：" + info);
        service.notifyPointInfo(info);
        PocApi.NotifyPointInfo(info);
    }

    /**
     * Reaches only PocApi, and its log tag is the method name instead of TAG.
     */
    public static void NotifyEventInfo(String data) {
        Log.i("NotifyEventInfo", data);
        PocApi.NotifyEventInfo(data);
    }

    public static void NotifyFileProgressBar(String fileName, int progress) {
        Log.i("NotifyFileProgressBar", fileName + "," + progress);
        service.notifyFileProgressBar(fileName, progress);
        ArrayList dataList = new ArrayList();
        dataList.add(fileName);
        dataList.add(progress);
        PocApi.NotifyFileProgressBar(dataList);
    }

    public static void HandlePatrolEvent(int code, String data) {
        Log.i(TAG, "HandlePatrolEvent,code:" + code + ",data:" + data);
        service.handlePatrolEvent(code, data);
        ArrayList dataList = new ArrayList();
        dataList.add(code);
        dataList.add(data);
        PocApi.HandlePatrolEvent(dataList);
    }

    public static void HandlePatrolList(String patrolSetting) {
        Log.i(TAG, "HandlePatrolList,info:" + patrolSetting);
        service.handlePatrolList(patrolSetting);
        PocApi.HandlePatrolList(patrolSetting);
    }

    public static void NotifyTimeToPatrol(String patrolSetting) {
        Log.e(TAG, "NotifyTimeToPatrol：" + patrolSetting);
        service.notifyTimeToPatrol(patrolSetting);
        PocApi.NotifyTimeToPatrol(patrolSetting);
    }

    /**
     * Both the service and PocApi receive msgId here. The PocApi list order is group, msgId,
     * creator, text.
     */
    public static void NotifyMsg(String msg, long groupname, long msgId, String creator) {
        Log.e(TAG, "NotifyMsg：" + creator + "," + msg);
        service.notifyMsg(msg, groupname, msgId, creator);

        ArrayList data = new ArrayList();
        data.add(groupname);
        data.add(msgId);
        data.add(creator);
        data.add(msg);
        PocApi.NotifyMsg(data);
    }

    public static void HandleBillExpireTime(String expireTime) {
        service.handleBillExpireTime(expireTime);
        PocApi.HandleBillExpireTime(expireTime);
    }

    /**
     * Divides microseconds by 1000 with integer division before calling CommonUtil.sleep, so 1500
     * becomes 1 and any value under 1000 becomes 0.
     */
    public static void HandleUsleep(long us) {
        Log.e(TAG, "HandleUsleep：" + us);
        CommonUtil.sleep(us/1000);
    }
    public static void NotifyMsgAck(long userName, long msgId, int msgSource) {
        Log.e(TAG, "NotifyMsgAck：" + userName + ",msgId:" + msgId + ",extend:" + msgSource);
        service.notifyMsgAck(userName, msgId, msgSource);
        ArrayList data = new ArrayList();
        data.add(userName);
        data.add(msgId);
        data.add(msgSource);
        PocApi.NotifyMsgAck(data);
    }

    /**
     * The PocApi list mirrors the parameter order: format, length, userId, groupId, type,
     * userName.
     */
    public static void NotifyChat(int format, long length, long userId, long groupId, int type, String userName) {
        Log.e(TAG, "NotifyChat：" + userId + "," + userName);
        service.notifyChat(format,length,userId,groupId,type,userName);
        ArrayList data = new ArrayList();
        data.add(format);
        data.add(length);
        data.add(userId);
        data.add(groupId);
        data.add(type);
        data.add(userName);
        PocApi.NotifyChat(data);
    }

    public static void HandleSendChat(int type) {
        Log.i(TAG, "HandleSendChat:" + type);

        service.handleSendChat(type);
        PocApi.HandleSendChat(type);
    }

    public static void HandleVoiceCallStart(int taskId) {
        Log.i(TAG, "HandleVoiceCallStart:" + taskId);
        service.handleVoiceCallStart(taskId);
        PocApi.HandleVoiceCallStart(taskId);
    }

    public static void NotifyVoiceCallStart(long userId) {
        Log.i(TAG, "NotifyVoiceCallStart:" + userId);
        service.notifyVoiceCallStart(userId);
        PocApi.NotifyVoiceCallStart(userId);
    }

    public static void NotifyVoiceCallEnd(int timeLength) {
        Log.i(TAG, "NotifyVoiceCallEnd:" + timeLength);
        service.notifyVoiceCallEnd(timeLength);
        PocApi.NotifyVoiceCallEnd(timeLength);
    }

    public static void HandleSendFile(int taskId) {
        Log.i(TAG, "HandleSendFile:" + taskId);
        service.handleSendFile(taskId);
        PocApi.HandleSendFile(taskId);
    }

    /**
     * privilegeEx reaches only the service; the PocApi list holds just groupId and mode.
     */
    public static void UpdateVideoPrivilege(long groupId, int mode, long privilegeEx) {
        Log.i(TAG, "UpdateVideoPrivilege:" + groupId + ",limitTime:" + mode + ",privilegeEx:" + privilegeEx);
        service.updateVideoPrivilege(groupId, mode, privilegeEx);

        ArrayList data = new ArrayList();
        data.add(groupId);
        data.add(mode);
        PocApi.UpdateVideoPrivilege(data);
    }

    /**
     * ipBytes must hold at least four bytes, or the indexing below throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void NotifyConnectFileServe(long groupId, byte[] ipBytes, long port, long sessionId) {
        // Masking with 0xFF turns each signed byte into 0 to 255, so a byte of -64 prints as 192,
        // giving dotted IPv4 text.
        String ip = (ipBytes[0] & 0xFF) + "." + (ipBytes[1] & 0xFF) + "." + (ipBytes[2] & 0xFF) + "." + (ipBytes[3] & 0xFF);
        Log.i(TAG, "NotifyConnectFileServe:userId：" + groupId);
        Log.i(TAG, "NotifyConnectFileServe:ip：" + ip);
        Log.i(TAG, "NotifyConnectFileServe:port：" + port);
        Log.i(TAG, "NotifyConnectFileServe:sessionId：" + sessionId);
        // port and sessionId are narrowed to int for the service, so a value above 2147483647
        // wraps (3000000000 becomes -1294967296). PocApi still gets the original longs.
        service.notifyConnectFileServe(groupId, ip, (int) port, (int) sessionId);
        ArrayList data = new ArrayList();
        data.add(groupId);
        data.add(ip);
        data.add(port);
        data.add(sessionId);
        PocApi.NotifyConnectFileServe(data);
    }

    /**
     * fromTel is not passed to the service; only PocApi receives it.
     */
    public static void IncomeNote(long index, int fromTel) {
        Log.e(TAG, "IncomeNote：id:" + index + ",code:" + fromTel);
        service.IncomeNote(index);
        ArrayList data = new ArrayList();
        data.add(index);
        data.add(fromTel);
        PocApi.IncomeNote(data);
    }

    /**
     * Passes null as the service's fifth argument. The char type goes into the PocApi list as a
     * Character, unlike NotifyPendingNote and similar methods that add it cast to int.
     */
    public static void CancelNote(long index, char type, String address, String info) {
        Log.e(TAG, "CancelNote：id:" + index + ",type:" + (int) type + ",tel:" + address + ",info:" + info);
        service.CancelNote(index, type, address, info, null);
        ArrayList list = new ArrayList();
        list.add(index);
        list.add(type);
        list.add(address);
        list.add(info);
        PocApi.CancelNote(list);
    }

    /**
     * The service gets all five fields and PocApi gets a five-element list, against four in the
     * other overload; result is again added as a Character.
     */
    public static void CancelNote(long index, char result, String src, String tel, String src2) {
        Log.e(TAG, "CancelNote:id:" + index + ",type:" + (int) result + ",tel:" + src + ",info:" + tel + ",address:" + src2);
        service.CancelNote(index, result, src, tel, src2);
        ArrayList list = new ArrayList();
        list.add(index);
        list.add(result);
        list.add(src);
        list.add(tel);
        list.add(src2);
        PocApi.CancelNote(list);
    }

    /**
     * Goes only to PocApi; code is widened to int so the list holds an Integer.
     */
    public static void NotifyPendingNote(long index, char code) {
        Log.e(TAG, "NotifyPendingNote:id:" + index + ",code:" + (int) code);
        ArrayList list = new ArrayList();
        list.add(index);
        list.add((int) code);
        PocApi.NotifyPendingNote(list);
    }

    public static void NotifyNoteMsg(long count) {
        Log.e(TAG, "NotifyNoteMsg:id:" + count);
        service.NotifyNoteMsg(count);
        PocApi.NotifyNoteMsg(count);
    }

    public static void NotifyPassageLocation(long id, String info) {
        Log.e(TAG, "NotifyPassageLocation:id:" + id + ",location:" + info);
        service.NotifyPassageLocation(id, info);
        ArrayList list = new ArrayList();
        list.add(id);
        list.add(info);
        PocApi.NotifyPassageLocation(list);
    }

    /**
     * Goes only to PocApi, with code widened to int.
     */
    public static void HandleReportNote(long id, char code) {
        Log.e(TAG, "HandleReportNote:id:" + id + ",code:" + (int) code);
        ArrayList list = new ArrayList();
        list.add(id);
        list.add((int) code);
        PocApi.HandleReportNote(list);
    }

    public static void HandleNoteDetail(long id, char code, String tel, int reason, int routeId) {
        Log.e(TAG, "HandleNoteDetail:id:" + id + ",code:" + (int) code + ",tel:" + tel + ",remain:" + reason + ",reason:" + routeId);
        ArrayList list = new ArrayList();
        list.add(id);
        list.add((int) code);
        list.add(tel);
        list.add(reason);
        list.add(routeId);
        PocApi.HandleNoteDetail(list);
    }

    /**
     * Goes only to PocApi; type is widened to int as the list's last element.
     */
    public static void HandleCalFee(int fee, int unPay, int timeLength, char type) {
        Log.e(TAG, "HandleCalFee:time:" + fee + ",mile:" + unPay + ",fee:" + timeLength + ",code:" + (int) type);
        ArrayList list = new ArrayList();
        list.add(fee);
        list.add(unPay);
        list.add(timeLength);
        list.add((int) type);
        PocApi.HandleCalFee(list);
    }

    public static void HandleNoteVoiceLength(long time) {
        Log.e(TAG, "HandleNoteVoiceLength:" + time);
        PocApi.HandleNoteVoiceLength(time);
    }

    public static void NotifyPlayVoice(long id, char code) {
        Log.e(TAG, "NotifyPlayVoice:id:" + id + ",code:" + (int) code);
        ArrayList list = new ArrayList();
        list.add(id);
        list.add((int) code);
        PocApi.NotifyPlayVoice(list);
    }

    public static void TTSSpkNote(long id, String data) {
        Log.e(TAG, "TTSSpkNote:" + id + ",text:" + data);
        ArrayList list = new ArrayList();
        list.add(id);
        list.add(data);
        PocApi.TTSSpkNote(list);
    }

    public static void HandleNoteVoice(long id, int code) {
        Log.e(TAG, "HandleNoteVoice:" + id + ",code:" + code);
        ArrayList list = new ArrayList();
        list.add(id);
        list.add(code);
        PocApi.HandleNoteVoice(list);
    }

    public static void NotifyInviteVideo(long userId, String userName, int gid) {
        Log.i(TAG, "NotifyInviteVideo:" + userId + "," + userName + "," + gid);
        service.notifyInviteVideo(userId, userName, gid);
        ArrayList dataList = new ArrayList();
        dataList.add(userId);
        dataList.add(userName);
        dataList.add(gid);
        PocApi.NotifyInviteVideo(dataList);
    }

    public static void NotifyVideoStart(long userId, int mode) {
        Log.i(TAG, "NotifyVideoStart:" + userId + "," + mode);
        service.notifyVideoStart(userId, mode);
        ArrayList dataList = new ArrayList();
        dataList.add(userId);
        dataList.add(mode);
        PocApi.NotifyVideoStart(dataList);
    }

    /**
     * The service receives true along with userId, while PocApi gets only userId.
     */
    public static void NotifyVideoEnd(long userId) {
        Log.i(TAG, "NotifyVideoEnd:" + userId);

        service.notifyVideoEnd(userId, true);
        PocApi.NotifyVideoEnd(userId);
    }

    public static void NotifyReceiveVideoData(long userId, byte[] data) {
        Log.i(TAG, "NotifyReceiveVideoData:" + userId + "," + data.length);
        service.notifyReceiveVideoData(userId, data);
        ArrayList dataList = new ArrayList();
        dataList.add(userId);
        dataList.add(data);
        PocApi.NotifyReceiveVideoData(dataList);
    }

    public static void NotifyVideoDataTimeOut(long userId) {
        Log.i(TAG, "NotifyVideoDataTimeOut:" + userId);

        service.notifyVideoDataTimeOut(userId);
        PocApi.NotifyVideoDataTimeOut(userId);
    }

    public static void NotifyVideoControl(long userId, byte[] data) {
        Log.i(TAG, "NotifyVideoControl:" + userId + "," + data.length);

        service.notifyVideoControl(userId, data);

        ArrayList dataList = new ArrayList();
        dataList.add(userId);
        dataList.add(data);
        PocApi.NotifyVideoControl(dataList);
    }

    public static void NotifyVideoControlAck(long userId, byte[] data) {
        Log.i(TAG, "NotifyVideoControlAck:" + userId + "," + data.length);
        service.notifyVideoControlAck(userId, data);

        ArrayList dataList = new ArrayList();
        dataList.add(userId);
        dataList.add(data);
        PocApi.NotifyVideoControlAck(dataList);
    }

    /**
     * isKeyframe goes to the service as a char and into the PocApi list as an int.
     */
    public static void NotifyReceiveFecVideoData(long userId, byte[] data, char isKeyframe) {
        Log.i(TAG, "NotifyReceiveFecVideoData:" + userId + "," + data.length + "," + (int) isKeyframe);
        service.notifyReceiveFecVideoData(userId, data, isKeyframe);

        ArrayList dataList = new ArrayList();
        dataList.add(userId);
        dataList.add(data);
        dataList.add((int) isKeyframe);
        PocApi.NotifyReceiveFecVideoData(dataList);
    }

    public static void NotifyVideoLostPak(long lostCount) {
        Log.e(TAG, "NotifyVideoLostPak：" + lostCount);
        service.notifyVideoLostPak(lostCount);
        PocApi.NotifyVideoLostPak(lostCount);
    }

    public static void HandleInviteVideo(long groupId, int code, int flag) {
        Log.i(TAG, "HandleInviteVideo:" + groupId + "," + code + "," + flag);
        service.handleInviteVideo(groupId, code, flag);
        ArrayList dataList = new ArrayList();
        dataList.add(groupId);
        dataList.add(code);
        dataList.add(flag);
        PocApi.HandleInviteVideo(dataList);
    }

    /**
     * flag is logged as a character but added to the PocApi list as its int value.
     */
    public static void HandleReplyVideo(long groupId, char flag, int caller) {
        Log.i(TAG, "HandleReplyVideo:" + groupId + "," + flag + "," + caller);
        service.handleReplyVideo(groupId, flag, caller);
        ArrayList dataList = new ArrayList();
        dataList.add(groupId);
        dataList.add((int) flag);
        dataList.add(caller);
        PocApi.HandleReplyVideo(dataList);
    }

    public static void HandleSendVideoControl(long groupId, int code, int flag) {
        Log.i(TAG, "HandleSendVideoControl:" + groupId + "," + code + "," + flag);
        service.handleSendVideoControl(groupId, code, flag);

        ArrayList dataList = new ArrayList();
        dataList.add(groupId);
        dataList.add(code);
        dataList.add(flag);
        PocApi.HandleSendVideoControl(dataList);
    }

    public static void HandleEndVideo(long groupId, int code) {
        Log.i(TAG, "HandleEndVideo:" + groupId + "," + code);
        service.handleEndVideo(groupId, code);
        ArrayList dataList = new ArrayList();
        dataList.add(groupId);
        dataList.add(code);
        PocApi.HandleEndVideo(dataList);
    }

    public static void HandleUpLoadVideo(int code) {
        Log.e(TAG, "HandleUpLoadVideo：" + code);
        PocApi.HandleUpLoadVideo(code);
    }

    public static void NotifyGpsPatrolPoint(String point) {
        Log.e(TAG, "NotifyGpsPatrolPoint：" + point);
        service.notifyGpsPatrolPoint(point);
        PocApi.NotifyGpsPatrolPoint(point);
    }

    public static void NotifyAheadTimeToPatrol(String patrolSetting, int timeCount) {
        Log.e(TAG, "NotifyAheadTimeToPatrol：" + patrolSetting);
        service.notifyAheadTimeToPatrol(patrolSetting, timeCount);
        ArrayList dataList = new ArrayList();
        dataList.add(patrolSetting);
        dataList.add(timeCount);
        PocApi.NotifyAheadTimeToPatrol(dataList);
    }

    public static void UpdatePrivilegeEx(long groupId) {
        Log.e(TAG, "UpdatePrivilegeEx：" + groupId);
        service.UpdatePrivilegeEx(groupId);
        PocApi.UpdatePrivilegeEx(groupId);
    }

    /**
     * The service gets uid, groupid and username; hide is passed only to PocApi.
     */
    public static void SetSpeakerInfo(long uid, long groupid, String username, int hide) {
        Log.i(TAG, "SetTalker:" + uid + "," + groupid + "," + username + "," + hide);

        service.setGroupTalker(uid, groupid, username);

        ArrayList dataList = new ArrayList();
        dataList.add(uid);
        dataList.add(groupid);
        dataList.add(username);
        dataList.add(hide);
        PocApi.SetSpeakerInfo(dataList);
    }

    public static void NotifyLeaveAllCallGroupUserId(long userId) {
        Log.e(TAG, "NotifyLeaveAllCallGroupUserId：" + userId);
        service.NotifyLeaveAllCallGroupUserId(userId);
        PocApi.NotifyLeaveAllCallGroupUserId(userId);
    }

    public static void VirtualStartRecord() {
        Log.e(TAG, "VirtualStartRecord");
        service.virtualStartRecord();
        PocApi.VirtualStartRecord();
    }

    /**
     * The service is told without the time; only PocApi receives it.
     */
    public static void VirtualStopRecord(long time) {
        Log.e(TAG, "VirtualStopRecord:" + time);
        service.virtualStopRecord();
        PocApi.VirtualStopRecord(time);
    }

    /**
     * Reaches only the service; PocApi is not told.
     */
    public static void SetTimer(long time) {
        service.SetTimer(time);
    }

    /**
     * Reaches only PocApi; nothing is logged and the service is not told.
     */
    public static void NotifyLocationData(long userId, String gpsInfo) {
        ArrayList data = new ArrayList();
        data.add(userId);
        data.add(gpsInfo);
        PocApi.NotifyLocationData(data);
    }

    /**
     * Wraps the single userId in a one-element array and reuses the SetTalkerEx path. Type 1
     * counts as talking and any other value as not, and the service gets true as its last
     * argument. The PocApi list carries type as an int in the fourth slot, where SetTalkerEx puts
     * a boolean.
     */
    public static void NotifyOfflineRecordTalkerInfo(long userId, long groupId, int type, String userName) {
        long[] peers = {userId};
        service.setTalker(peers, groupId, userName, type == 1, true);

        ArrayList data = new ArrayList();
        data.add(peers);
        data.add(groupId);
        data.add(userName);
        data.add((int) type);
        PocApi.SetTalkerEx(data);
    }

    /**
     * Builds a Java snapshot of the native groups. For each index below GroupCount it reads id,
     * name and two flags, then each member's fields, keeping the native positions in group.index
     * and member.index. A flag counts only when the native value is exactly 1. Every read goes
     * through service.getPocEngine() rather than self, and tree nodes are not included.
     */
    static ArrayList<Group> getGroups() {
        ArrayList<Group> groups= new ArrayList<>();
        int groupCount = service.getPocEngine().GroupCount();
        for (int i = 0; i < groupCount; i++) {
            long groupId = service.getPocEngine().GetGroupId(i);
            String groupName = service.getPocEngine().GetGroupName(i);

            Group group = new Group();
            group.index = i;
            group.id = groupId;
            group.name = groupName;
            group.isTmpGroup = service.getPocEngine().GroupIsTmpGroup(i) == 1;
            group.isMonitorGroup = service.getPocEngine().GroupIsMonitor(i) == 1;

            int groupUserCount = service.getPocEngine().GroupUserCount(i);
            for(int j = 0; j < groupUserCount; j++) {
                // GetGroupUserPrivilege returns an int, widened here to long for Member.privilege;
                // a negative int stays negative.
                long privilege = service.getPocEngine().GetGroupUserPrivilege(i, j);
                int privilegeEx = service.getPocEngine().GetGroupUserPrivilegeEx(i, j);
                String userName = service.getPocEngine().GetGroupUserName(i, j);
                int userStatus =service.getPocEngine().GetGroupUserStatus(i, j);
                long userId = service.getPocEngine().GetGroupUserId(i, j);
                int type = service.getPocEngine().GetGroupUserType(i, j);

                Member member = new Member();
                member.index = j;
                member.id = userId;
                member.name = userName;
                member.status = userStatus;
                member.privilege = privilege;
                member.type = type;
                member.privilegeEx = privilegeEx;

                group.members.add(member);
            }

            groups.add(group);
        }

        return groups;
    }

    /**
     * Parsing and rebuilding happen later on the service handler, not during this call, so lookups
     * made right after it returns still see the old tree.
     */
    public static void NotifyGroupTree(final String data) {
        Log.e(TAG, "NotifyGroupTree:" + data);
        service.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // All four collections are emptied before parsing, so a null result or a parse
                // failure leaves no tree rather than the previous one.
                TopTreeGroups.clear();
                AllTreeGroups.clear();
                AllTreeGroupsMap.clear();
                TreeGroupsWithRealGroupMap.clear();

                Type type = new TypeToken<ArrayList<GroupTree>>() {}.getType();
                Gson gson = new Gson();
                List<GroupTree> treeGroups;
                // Any exception from Gson, such as one for malformed JSON, is logged and treated
                // like a null result.
                try {
                    treeGroups = gson.fromJson(data, type);
                } catch (Exception e) {
                    Log.e(TAG, "NotifyGroupTree: " + e.getMessage());
                    treeGroups = null;
                }

                if (treeGroups != null) {
                    Log.e(TAG, "\u9876\u7ea7\u865a\u62df\u7ec4\u6570\u91cf: " + treeGroups.size());
                    // Top-level nodes are registered here first, so they take ids
                    // BaseVirtualGroupId + 0, + 1 and so on in JSON order. The walk below then
                    // skips them as already present. As a result they are never checked against
                    // hasRealGroup, never dropped, and keep whatever parent and children flag the
                    // JSON gave them.
                    for (GroupTree treeGroup : treeGroups) {
                        TopTreeGroups.add(treeGroup);
                        addToAllTreeGroups(treeGroup);
                        Log.i(TAG, "\u9876\u7ea7\u865a\u62df\u7ec4\uff1a" + treeGroup.getName());
                    }
                    if (TopTreeGroups.size() > 0) {
                        // Walks the tree depth-first in pre-order from the top level. With top
                        // nodes A and B each holding one kept child, ids come out as A = base+0, B
                        // = base+1, A's child = base+2, B's child = base+3.
                        addToAllTreeGroups(TopTreeGroups, null);
                    }

                    Log.i(TAG, "\u6240\u6709\u865a\u62df\u7ec4\u6570\u91cf:" + AllTreeGroups.size());
                    // Setting each index to its list position makes the index equal to the id
                    // minus BaseVirtualGroupId. The virtual-id map is filled only now, after every
                    // node has its final index.
                    for (int i = 0; i < AllTreeGroups.size(); i++) {
                        GroupTree treeGroup = AllTreeGroups.get(i);
                        treeGroup.setIndex(i);
                        AllTreeGroupsMap.put(treeGroup.getId(), treeGroup);
                        Log.i(TAG, "\u6240\u6709\u865a\u62df\u7ec4\uff1aid:" + treeGroup.getId() + ",name:" + treeGroup.getName()
                                + ",groupId:" + treeGroup.getGroupId());
                    }
                }
                // Runs even when parsing failed, so the service refreshes against the emptied
                // tree.
                updateGroupList();
            }
        });
    }

    /**
     * Asks the service to refresh the group list first and then the combined group-and-user list.
     */
    private static void updateGroupList() {
        Log.i(TAG, "\u865a\u62df\u7ec4\u5237\u65b0");
        service.updateGroupList();
        service.updateGroupAndUserList();
    }

    // Walks the tree, linking parents and registering nodes; nodes bound to a group the user doesn't have are dropped
    private static void addToAllTreeGroups(ArrayList<GroupTree> treeGroups, GroupTree parent) {
        // Dropped nodes are collected and removed only after the loop, because removing from
        // treeGroups inside the for-each would throw ConcurrentModificationException.
        ArrayList<GroupTree> removeTreeGroups = new ArrayList<>();
        for (GroupTree treeGroup : treeGroups) {
            // Membership uses GroupTree's equals. A node already present, such as a top-level
            // node, is not re-registered and keeps its id.
            if (!AllTreeGroups.contains(treeGroup)) {
                treeGroup.setParent(parent);
                treeGroup.setChildren(true);
                boolean hasRealGroup = self.hasRealGroup(treeGroup.getGroupId());
                // A group id of 0 marks a pure tree node, which is kept. A positive id is kept
                // only if the user's real groups contain it. A negative id passes neither this
                // test nor the removal test below, so such a node is neither registered nor
                // removed.
                if (treeGroup.getGroupId() == 0 || hasRealGroup) {
                    if (self.hasRealGroup(treeGroup.getGroupId())) {
                        // Only nodes bound to a real group enter this map, which
                        // getParentGroupIdx(long), HasVirtualGroup and getRealGroupAllIdx look up
                        // by real group id.
                        TreeGroupsWithRealGroupMap.put(treeGroup.getGroupId(), treeGroup);
                    }
                    addToAllTreeGroups(treeGroup);
                }
                if (treeGroup.getGroupId() > 0 && !hasRealGroup) {
                    removeTreeGroups.add(treeGroup);
                }
            }
            // Children are walked even when their parent was just marked for removal. Descendants
            // of a dropped node still land in AllTreeGroups, with their parent set to the nearest
            // registered ancestor.
            if (treeGroup.getChildren().size() > 0) {
                addToAllTreeGroups(treeGroup.getChildren(),
                        AllTreeGroups.contains(treeGroup) ? treeGroup : parent);
            }
        }
        treeGroups.removeAll(removeTreeGroups);
    }

    /**
     * Linear scan making one native call per real group. The tree walk calls it for every
     * unregistered node, so it makes on the order of nodes × groups native calls. This is distinct
     * from the static HasRealGroup, which asks whether a tree node is bound to a group.
     */
    public boolean hasRealGroup(long groupId) {
        int groupCount = GroupCount();
        for (int i = 0; i < groupCount; i++) {
            if (GetGroupId(i) == groupId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the id from the current list size before adding, so ids run BaseVirtualGroupId, +1, +2
     * in registration order and each id matches the node's position.
     */
    private static void addToAllTreeGroups(GroupTree treeGroup) {
        treeGroup.setId(BaseVirtualGroupId + AllTreeGroups.size());
        AllTreeGroups.add(treeGroup);
    }

    /**
     * Real groups fill indexes 0 to GroupCount()-1 and tree nodes follow. With 3 real groups and 4
     * tree nodes this returns 7, and indexes 3 to 6 are tree nodes.
     */
    public int GroupCountByProxy() {
        return GroupCount() + AllTreeGroups.size();
    }

    public static boolean hasTreeGroups() {
        return AllTreeGroups.size() > 0;
    }

    /**
     * With 3 real groups, index 4 maps to AllTreeGroups position 1 and returns its id, base+1 =
     * 4294967297. Indexes past the end return 0. GroupCount() is a native call made up to three
     * times here, so a group list that changes between calls shifts the split.
     */
    public long GetGroupIdByProxy(int index) {
        if (index < GroupCount()) {
            return GetGroupId(index);
        }
        if (index - GroupCount() < AllTreeGroups.size()) {
            return AllTreeGroups.get(index - GroupCount()).getId();
        }
        return 0;
    }

    /**
     * Uses the same index split as GetGroupIdByProxy; out-of-range indexes give an empty string.
     */
    public String GetGroupNameByProxy(int index) {
        if (index < GroupCount()) {
            return GetGroupName(index);
        }
        if (index - GroupCount() < AllTreeGroups.size()) {
            return AllTreeGroups.get(index - GroupCount()).getName();
        }
        return "";
    }

    /**
     * Tree indexes and anything past them give 0, so only real groups can report as monitor groups
     * here.
     */
    public int GroupIsMonitorByProxy(int index) {
        if (index < GroupCount()) {
            return GroupIsMonitor(index);
        }
        return 0;
    }

    /**
     * Uses the same split: tree indexes and anything past them return 0.
     */
    public int GroupIsTmpGroupByProxy(int index) {
        if (index < GroupCount()) {
            return GroupIsTmpGroup(index);
        }
        return 0;
    }

    /**
     * True only for indexes in the tree range, GroupCount() to GroupCountByProxy()-1.
     */
    public boolean GroupIsVirtualGroupByProxy(int index) {
        if (index < GroupCount()) {
            return false;
        }
        return index - GroupCount() < AllTreeGroups.size();
    }

    /**
     * Decides by range alone, so any id at or above 0x100000000 counts, even one that no current
     * tree node holds.
     */
    public static boolean GroupIsVirtualGroupByProxy(long groupId) {
        return groupId >= BaseVirtualGroupId;
    }

    /**
     * isChildren is set true for nodes registered during the walk, while top-level nodes
     * registered beforehand keep their parsed value. Unknown ids give false.
     */
    public static boolean GroupIsChildrenVirtualGroupByProxy(long groupId) {
        GroupTree treeGroup = AllTreeGroupsMap.get(groupId);
        if (treeGroup != null) {
            return treeGroup.isChildren();
        }
        return false;
    }

    /**
     * Returns the bound real group id. It returns 0 when the virtual id is unknown or the node is
     * a pure tree node with group id 0.
     */
    public static long GetRealGroupIdByVirtualGroupId(long virtualGroupId) {
        Log.i(TAG, "GetRealGroupId:" + virtualGroupId);
        GroupTree treeGroup = AllTreeGroupsMap.get(virtualGroupId);
        Log.i(TAG, "GetRealGroupId:" + treeGroup);
        if (treeGroup != null) {
            return treeGroup.getGroupId();
        }
        return 0;
    }

    /**
     * True only for a known tree node bound to a positive real group id. The instance method
     * hasRealGroup checks the native list instead.
     */
    public static boolean HasRealGroup(long virtualGroupId) {
        Log.i(TAG, "HasRealGroup:" + virtualGroupId);
        GroupTree treeGroup = AllTreeGroupsMap.get(virtualGroupId);
        Log.i(TAG, "HasRealGroup:" + treeGroup);
        return treeGroup != null && treeGroup.getGroupId() > 0;
    }

    /**
     * Takes a real group id and reports whether some kept tree node is bound to it.
     */
    public static boolean HasVirtualGroup(long groupId) {
        return TreeGroupsWithRealGroupMap.get(groupId) != null;
    }

    /**
     * Searches depth-first from the given node through getChildren, resolving each child by its
     * virtual id, and returns true as soon as any node's group id equals groupId. Passing groupId
     * 0 matches the first pure tree node found.
     */
    public static boolean HasRealGroupByVirtualGroup(long virtualGroupId, long groupId) {
        GroupTree treeGroup = AllTreeGroupsMap.get(virtualGroupId);
        Log.i(TAG, "HasRealGroupByVirtualGroup:" + treeGroup);
        if (treeGroup != null) {
            if (treeGroup.getGroupId() == groupId) {
                return true;
            }
            for (GroupTree child : treeGroup.getChildren()) {
                if (HasRealGroupByVirtualGroup(child.getId(), groupId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Maps a ByProxy index to its parent's ByProxy index: with 3 real groups, index 5 is tree
     * position 2, and a parent at position 0 gives 3. Real-group indexes, out-of-range indexes and
     * nodes without a parent give -1.
     */
    public int getParentGroupIdx(int index) {
        int treeIndex = index - GroupCount();
        int parentIndex = -1;
        if (treeIndex >= 0 && treeIndex < AllTreeGroups.size()) {
            GroupTree treeGroup = AllTreeGroups.get(treeIndex);
            if (treeGroup != null) {
                GroupTree parent = treeGroup.getParent();
                if (parent != null) {
                    parentIndex = parent.getIndex() + GroupCount();
                }
            }
        }
        Log.i(TAG, "getParentGroupIdx:" + parentIndex);
        return parentIndex;
    }

    /**
     * Gives the same result as the index form, but starts from a real group id via
     * TreeGroupsWithRealGroupMap; unbound ids give -1.
     */
    public int getParentGroupIdx(long groupId) {
        GroupTree treeGroup = TreeGroupsWithRealGroupMap.get(groupId);
        int parentIndex = -1;
        if (treeGroup != null) {
            GroupTree parent = treeGroup.getParent();
            if (parent != null) {
                parentIndex = parent.getIndex() + GroupCount();
            }
        }
        Log.i(TAG, "getParentGroupIdx:" + parentIndex);
        return parentIndex;
    }

    /**
     * True when the node, or any descendant reachable through getChildren, is bound to a positive
     * real group id; unknown ids give false.
     */
    public static boolean HasRealGroupInChildren(long virtualGroupId) {
        Log.i(TAG, "HasRealGroupInChildren:" + virtualGroupId);
        GroupTree treeGroup = AllTreeGroupsMap.get(virtualGroupId);
        Log.i(TAG, "HasRealGroupInChildren:" + treeGroup);
        if (treeGroup != null) {
            if (treeGroup.getGroupId() > 0) {
                return true;
            }
            for (GroupTree child : treeGroup.getChildren()) {
                if (HasRealGroupInChildren(child.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    // Concatenates the tree indexes from the root down to the group, one hex byte per level
    public static int getRealGroupAllIdx(long groupId) {
        Log.i(TAG, "getRealGroupAllIdx:" + groupId);
        GroupTree treeGroup = TreeGroupsWithRealGroupMap.get(groupId);
        if (treeGroup != null) {
            // Example: a node at index 5 whose parent is at index 1 and grandparent at 0 builds
            // "000105", which parses as 0x105 = 261. Two digits per level hold only while each
            // index is below 256. Past four levels the hex text can exceed the int range, and then
            // parseInt throws NumberFormatException.
            String allIdx = String.format("%02X", treeGroup.getIndex());
            for (GroupTree parent = treeGroup.getParent(); parent != null; parent = parent.getParent()) {
                allIdx = String.format("%02X", parent.getIndex()) + allIdx;
            }
            int result = Integer.parseInt(allIdx, 16);
            Log.i(TAG, "getRealGroupAllIdx:AllIdx:" + allIdx + ":" + result);
            return result;
        }
        // Real group ids with no bound tree node give 0.
        return 0;
    }

    public static void NotifyUserStatus(long userId, int userStatus) {
    }

    public static void getPacketLossRate(int packetLossRate) {
    }
}
