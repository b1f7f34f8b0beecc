/*
 * Holds the logged-in user's state in one shared instance: identity, status, privileges, groups
 * with their members, online users, speaking and recording flags, and view selections such as the
 * shown group, monitored groups and checked users. Each setter stores the value, logs it and
 * reports it through service.onDataChange under the matching PocConstant key. Some setters
 * cascade: setStatus also sets IsOnline, setGroups re-derives the shown group and the checked
 * users, and setShowGroupId re-resolves the Group object. Getters return the stored objects
 * themselves, so lists handed out change when setters modify them in place.
 */
package com.jaltatix.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 存储数据状态
 */
public class PocData {
    static String Tag = "PocData";

    Context context;
    /**
     * Every setter notifies through service, and updateShowGroup and updateShowGroupId look groups
     * up through it, so it must be non-null before any setter runs.
     */
    PocApi service;

    long id = 0; // 用户id
    String account = "";
    String name = "";
    int status = 0; // 当前用户状态，参考PocStatus
    long privilege = 0; // 当前用户权限，参考Privilege_XXX
    long privilegeEx = 0; // 当前用户权限，参考PrivilegeEx_XXX
    List<Group> groups = new ArrayList<Group>(); // 用户所属组列表，包含组内的用户
    /**
     * Keyed by user id.
     */
    HashMap<Long, Member> onlineUsers = new HashMap<Long, Member>(); // 在线用户列表

    long activeGroupId = 0;//当前活跃组 groupId
    boolean isRecording = false; //是否正在pushtotalk
    boolean isPlaying = false; //是否正在播放
    String speakingName = ""; //说话人名称
    /**
     * Starts as an empty array rather than null, so callers can iterate it before the first
     * setSpeaking without a null check.
     */
    long[] speakingIds=new long[0]; //正在说话的id
    int offlineCode = 0;
    boolean isOnline = false;
    String activeGroupName ="未进组"; //当前活跃组名
    boolean isShowUser = false; //是否显示组的用户
    /**
     * Null until updateShowGroup resolves it from showGroupId.
     */
    Group showGroup = null; // 显示组的用户
    long showGroupId = 0; // 显示的组id
    /**
     * Kept free of duplicates by setGroupMonitor.
     */
    ArrayList<Long> monitoredGroupIds = new ArrayList<>(); //监听组
    /**
     * updateCheckedUserIds replaces this list with a new object, so a list obtained earlier from
     * getCheckedUserIds stops receiving later changes.
     */
    ArrayList<Long> checkedUserIds = new ArrayList<>(); // 选中的用户
    int gpsInterval = 0; // gps间隔

    //单例模式
    static PocData instance;

    /**
     * Lazily creates the single instance. Later calls return it and ignore their arguments, so the
     * first caller's context and service are the ones kept.
     */
    static PocData getInstance(Context context, PocApi service) {
        if (instance == null) {
            instance = new PocData(context, service);
        }
        return instance;
    }

    PocData(Context context, PocApi service) {
        this.context = context;
        this.service = service;
        init();
    }

    void init() {
        Log.i(Tag, "init");
    }

    /**
     * Derives isOnline before notifying Status, so listeners receive IsOnline first and then
     * Status. Example: status 1 gives IsOnline false.
     */
    void setStatus(int status) {
        Log.i(Tag, "setStatus:" + status);
        this.status = status;
        if (status == PocConstant.PocStatus_Online) {
            setIsOnline(true);
        } else {
            setIsOnline(false);
        }
        service.onDataChange(PocConstant.Status, status);
    }

    void setOfflineCode(int code) {
        Log.i(Tag, "setOfflineCode:" + code);
        this.offlineCode = code;
        service.onDataChange(PocConstant.OfflineCode, code);
    }

    void setPrivilege(long privilege) {
        Log.i(Tag, "setPrivilege:" + privilege);
        this.privilege = privilege;
        service.onDataChange(PocConstant.Privilege, privilege);
    }

    void setPrivilegeEx(long privilegeEx) {
        Log.i(Tag, "setPrivilegeEx:" + privilegeEx);
        this.privilegeEx = privilegeEx;
        service.onDataChange(PocConstant.PrivilegeEx, privilegeEx);
    }

    void setActiveGroupId(long groupId) {
        Log.i(Tag, "setActiveGroupId:" + groupId);
        this.activeGroupId = groupId;
        service.onDataChange(PocConstant.ActiveGroupId, groupId);
    }

    void setIsRecording(boolean isRecording) {
        Log.i(Tag, "setIsRecording:" + isRecording);
        this.isRecording = isRecording;
        service.onDataChange(PocConstant.IsRecording, isRecording);
    }

    /**
     * The list is stored by reference before re-deriving, because updateCheckedUserIds reads the
     * new groups through getGroups. As a result, the ShowGroup, ShowGroupId and CheckedUserIds
     * notifications fire before Groups.
     */
    void setGroups(List<Group> groups) {
        Log.i(Tag, "setGroups:groups:" + groups);
        this.groups = groups;
        updateShowGroupId();
        updateCheckedUserIds();
        service.onDataChange(PocConstant.Groups, groups);
    }

    void setOnlineUsers(HashMap<Long, Member> onlineUsers) {
        Log.i(Tag, "setOnlineUsers:" + onlineUsers);
        this.onlineUsers = onlineUsers;
        service.onDataChange(PocConstant.OnlineUsers, onlineUsers);
    }

    /**
     * Sends two notifications, ids first and then name.
     */
    void setSpeaking(long[] ids, String name) {
        Log.i(Tag, "setSpeaking:id:" + java.util.Arrays.toString(ids));
        Log.i(Tag, "setSpeaking:name:" + name);
        this.speakingIds=ids;
        this.speakingName=name;
        service.onDataChange(PocConstant.SpeakingIds, ids);
        service.onDataChange(PocConstant.SpeakingName, speakingName);
    }

    void setName(String name) {
        Log.i(Tag, "setName:" + name);
        this.name = name;
        service.onDataChange(PocConstant.Name, name);
    }

    void setAccount(String account) {
        Log.i(Tag, "setAccount:" + account);
        this.account = account;
        service.onDataChange(PocConstant.Account, account);
    }

    void setId(long id) {
        Log.i(Tag, "setId:" + id);
        this.id = id;
        service.onDataChange(PocConstant.Id, id);
    }

    void setIsPlaying(boolean isPlaying) {
        Log.i(Tag, "setIsPlaying:" + isPlaying);
        this.isPlaying = isPlaying;
        service.onDataChange(PocConstant.IsPlaying, isPlaying);
    }
    void setIsOnline(boolean isOnline) {
        Log.i(Tag, "setIsOnline:" + isOnline);
        this.isOnline = isOnline;
        service.onDataChange(PocConstant.IsOnline, isOnline);
    }

    void setActiveGroupName(String name) {
        Log.i(Tag, "setActiveGroupName:" + name);
        this.activeGroupName = name;
        service.onDataChange(PocConstant.ActiveGroupName, name);
    }

    void setIsShowUser(boolean isShowUser) {
        Log.i(Tag, "setIsShowUser:" + isShowUser);
        this.isShowUser = isShowUser;
        service.onDataChange(PocConstant.IsShowUser, isShowUser);
    }

    /**
     * Looks the Group up again by id, so a Group object from a replaced list is not kept. The
     * lookup can yield null, as the check in updateShowGroupId shows.
     */
    void updateShowGroup() {
        this.showGroup = service.getGroup(showGroupId);
        Log.i(Tag, "setShowGroup:" + showGroup);
        service.onDataChange(PocConstant.ShowGroup, showGroup);
    }

    /**
     * ShowGroup is notified before ShowGroupId. Calling this again with the unchanged id still
     * refreshes showGroup, which updateShowGroupId relies on.
     */
    void setShowGroupId(long id) {
        Log.i(Tag, "setShowGroupId:" + id);
        this.showGroupId = id;
        updateShowGroup();
        service.onDataChange(PocConstant.ShowGroupId, id);
    }

    /**
     * index selects the Group whose flag changes, while id is what gets recorded, and the two are
     * not cross-checked, so the caller must pass a matching pair. An index outside the list throws
     * IndexOutOfBoundsException.
     */
    void setGroupMonitor(int index, long id, boolean monitored) {
        Log.i(Tag, "setGroupMonitor:id:" + id);
        Log.i(Tag, "setGroupMonitor:monitored:" + monitored);
        List<Group> groups = getGroups();
        Group group = groups.get(index);
        group.isMonitorGroup = monitored;
        if (monitored) {
            if (!monitoredGroupIds.contains(id))
                monitoredGroupIds.add(id);
        } else {
            // id is a long, so it boxes to Long and calls remove(Object), removing by value rather
            // than by position.
            monitoredGroupIds.remove(id);
        }
        Log.i(Tag, "setGroupMonitor:monitoredGroupIds:" + monitoredGroupIds);

        service.onDataChange(PocConstant.MonitoredGroupIds, monitoredGroupIds);
    }

    void setCheckedUser(long id, boolean checked) {
        Log.i(Tag, "setCheckedUser:id:" + id);
        Log.i(Tag, "setCheckedUser:checked:" + checked);
        if (checked) {
            if (!checkedUserIds.contains(id))
                checkedUserIds.add(id);
        } else {
            // The long id boxes to Long, so this removes by value, not by index.
            checkedUserIds.remove(id);
        }
        service.onDataChange(PocConstant.CheckedUserIds, checkedUserIds);
    }

    void resetCheckedUserIds() {
        // Clears in place, so the list object is unchanged and earlier references see the empty
        // list.
        checkedUserIds.clear();
        service.onDataChange(PocConstant.CheckedUserIds, checkedUserIds);
    }

    void setGpsInterval(int interval) {
        gpsInterval = interval;
        service.onDataChange(PocConstant.GpsInterval, interval);
    }

    //只保留状态为2或3且已选中的用户
    void updateCheckedUserIds() {
        ArrayList<Long> ids = new ArrayList<>();
        List<Group> groups = getGroups();
        for (int i = 0; i < groups.size(); i++) {
            Group group = groups.get(i);
            ArrayList<Member> members = group.members;
            for (int j = 0; j < members.size(); j++) {
                Member member = members.get(j);
                if (member.status == 2 || member.status == 3) {
                    if (checkedUserIds.contains(member.id)) {
                        //同一用户可能出现在多个组中，避免重复id
                        if (!ids.contains(member.id))
                            ids.add(member.id);
                    }
                }
            }
        }
        checkedUserIds = ids;
        service.onDataChange(PocConstant.CheckedUserIds, checkedUserIds);
    }

    //更新显示的组
    void updateShowGroupId() {
        // Acts only while users are shown. If the shown group no longer exists, the id is reset to
        // 0 and then showing is turned off. Otherwise the same id is set again to pick up the
        // Group object from the new list.
        if (isShowUser) {
            Group group = service.getGroup(showGroupId);
            if (group == null) {
                setShowGroupId(0);
                setIsShowUser(false);
            } else {
                this.setShowGroupId(showGroupId);
            }
        }
    }

    //GET
    public long getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public long getPrivilege() {
        return privilege;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Group> getGroups() {
        return groups;
    }

    public long getActiveGroupId() {
        return activeGroupId;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public String getSpeakingName() {
        return speakingName;
    }

    public long[] getSpeakingIds() {
        return speakingIds;
    }

    public int getOfflineCode() {
        return offlineCode;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public String getActiveGroupName() {
        return activeGroupName;
    }

    public boolean isShowUser() {
        return isShowUser;
    }

    public Group getShowGroup() {
        return showGroup;
    }

    public long getShowGroupId() {
        return showGroupId;
    }

    public List<Long> getMonitoredGroupIds() {
        return monitoredGroupIds;
    }

    public List<Long> getCheckedUserIds() {
        return checkedUserIds;
    }

    public int getGpsInterval() {
        return gpsInterval;
    }

    public HashMap<Long, Member> getOnlineUsers() {
        return onlineUsers;
    }
}
