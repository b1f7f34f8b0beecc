package com.jaltatix;

import android.app.Service;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.device.handler.B04;
import com.jaltatix.entity.User;
import com.jaltatix.manager.BluetoothLocationManager;
import com.jaltatix.manager.CCTManager;
import com.jaltatix.manager.ChatManager;
import com.jaltatix.manager.DeskTopManager;
import com.jaltatix.manager.ExitSingleCallModeManager;
import com.jaltatix.manager.GetAccountByIMEIManager;
import com.jaltatix.manager.EvdenorPDC680Manager;
import com.jaltatix.manager.EvdenorPDCManager;
import com.jaltatix.manager.LedManager;
import com.jaltatix.manager.MonitorGroupManager;
import com.jaltatix.manager.MyLocationManager;
import com.jaltatix.manager.MyNotificationManager;
import com.jaltatix.manager.TE390Manager;
import com.jaltatix.manager.VideoSessionManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.HandlerPost;
import com.jaltatix.util.Log;
import java.util.ArrayList;

public class PocService extends Service {
    private static final String TAG = PocService.class.getSimpleName();
    /**
     * Ids chosen for the next temp-group or bulk action. A single call replaces them with one id,
     * and the bulk actions clear them after use.
     */
    private ArrayList<Long> checkedUserIds = new ArrayList();
    private ExitSingleCallModeManager exitSingleCallModeManager;
    /**
     * Static, so every instance shares it. showLoginView sets it to 1 on a full offline and to 2
     * on codes 0 and 2 to 6.
     */
    public static int Status_Current = 1;
    private long lastVoiceLoginingTime;
    private String[] PocStrings;
    private long lastEnterGroupId;
    private MainView mainView;
    private Handler handler = new Handler();
    private boolean needReLogin = false;
    private MyNotificationManager myNotificationManager;
    private MyLocationManager myLocationManager;
    private LedManager ledManager;
    private HandlerPost voiceLoginTimeOutCallBack;
    private boolean hasEnterGroup = false;
    private long selectedUserId;
    public static int PreOfflineOrOnlineStatus = 1;
    private boolean needShowMainViewWhenOffline = true;
    private GetAccountByIMEIManager getAccountByIMEIManager;
    private DeskTopManager deskTopManager;
    private VideoSessionManager videoSessionManager;
    public static PocService Self;
    private boolean isNetWorkConnected = true;
    private boolean needDropLogin = false;

    public long selectPreviousBuddy() {
        this.exitSingleCallModeManager.postDelayExitSingleMode();
        // Any state but 2 clears the selection and announces not logged in.
        if (this.GetCurrentState() == 2) {
            long previousUserId;
            if (this.getOnlineBuddyIds().size() > 0) {
                previousUserId = this.getNextOnlineBuddyId(-1);
                // A non-positive id from a non-empty list returns 0 without changing the selection
                // or speaking.
                if (previousUserId > 0L) {
                    String userName = this.getUserName(previousUserId);
                    this.voice(this.getString(R.string.User) + ":" + AndroidUtil.getZhName(Self, userName), true);
                    this.setSelectedUserId(previousUserId);
                    if(CommonUtil.isPresent("android.os.SublcdManager")){
                        TE390Manager.getInstance(this).drawText(userName);
                    }
                    return previousUserId;
                }
            } else {
                this.setSelectedUserId(0L);
                this.voice(this.getString(R.string.NoOnlineBuddy), true);
            }
        } else {
            this.setSelectedUserId(0L);
            this.voice(this.getString(R.string.nowIsNotLogged), true);
        }

        return 0L;
    }

    public long selectNextBuddy() {
        this.exitSingleCallModeManager.postDelayExitSingleMode();
        if (this.GetCurrentState() == 2) {
            long nextUserId;
            if (this.getOnlineBuddyIds().size() > 0) {
                nextUserId = this.getNextOnlineBuddyId(1);
                if (nextUserId > 0L) {
                    String userName = this.getUserName(nextUserId);
                    this.voice(this.getString(R.string.User) + ":" + AndroidUtil.getZhName(Self, userName), true);
                    this.setSelectedUserId(nextUserId);
                    if(CommonUtil.isPresent("android.os.SublcdManager")){
                        TE390Manager.getInstance(this).drawText(userName);
                    }
                    return nextUserId;
                }
            } else {
                this.setSelectedUserId(0L);
                this.voice(this.getString(R.string.NoOnlineBuddy), true);
            }
        } else {
            this.setSelectedUserId(0L);
            this.voice(this.getString(R.string.nowIsNotLogged), true);
        }

        return 0L;
    }

    public void updateSpecialView(String content){
        if (mainView != null) {
            mainView.updateSpecialViewContent(content);
        }
    }

    public void updateSpecialViewStatusBar(){
        if (mainView != null) {
            mainView.updateSpecialViewStatusBar();
        }
    }

    /**
     * Same stepping as getNextOnlineBuddyId, but over the list from getShowGroupOnlineUserIds.
     */
    public long getNextOnlineUserId(int direction) {
        ArrayList<Long> onlineBuddyIds = this.getShowGroupOnlineUserIds();
        if (onlineBuddyIds.size() > 0) {
            long selectedUserId = this.getSelectedUserId();
            if (selectedUserId <= 0L) {
                return onlineBuddyIds.get(0);
            } else {
                for (int i = 0; i < onlineBuddyIds.size(); ++i) {
                    if (onlineBuddyIds.get(i) == selectedUserId) {
                        int index = i + direction;
                        // Same wrap rule as getNextOnlineBuddyId: past the end gives index 0,
                        // below zero gives the last index.
                        return onlineBuddyIds.get(index < onlineBuddyIds.size() ? (index < 0 ? onlineBuddyIds.size() - 1 : index) : 0);
                    }
                }

                // The selected user is not in the online list, so selection restarts at the first
                // online entry.
                return onlineBuddyIds.get(0);
            }
        } else {
            return 0L;
        }
    }

    /**
     * Returns the online entry beside the current selection in group index 0, or 0 when none is
     * online. A non-positive selection picks the first entry.
     */
    public long getNextOnlineBuddyId(int offset) {
        ArrayList<Long> onlineBuddyIds = this.getOnlineBuddyIds();
        if (onlineBuddyIds.size() > 0) {
            long selectedUserId = this.getSelectedUserId();
            if (selectedUserId <= 0L) {
                return onlineBuddyIds.get(0);
            } else {
                for (int i = 0; i < onlineBuddyIds.size(); ++i) {
                    // The Long is unboxed here, so this compares values, not object identity.
                    if (onlineBuddyIds.get(i) == selectedUserId) {
                        int index = i + offset;
                        // Wraps at the ends. With 3 online buddies and the selection at index 2,
                        // offset 1 gives index 3 and returns index 0; at index 0, offset -1 gives
                        // -1 and returns index 2. Only steps of 1 or -1 wrap exactly. A larger
                        // step past the end lands on index 0, and one below zero lands on the last
                        // entry.
                        return onlineBuddyIds.get(index < onlineBuddyIds.size() ? (index < 0 ? onlineBuddyIds.size() - 1 : index) : 0);
                    }
                }

                // The selected user is not online in group index 0, so selection restarts at the
                // first online entry.
                return onlineBuddyIds.get(0);
            }
        } else {
            return 0L;
        }
    }

    public ArrayList<Long> getShowGroupOnlineUserIds() {
        ArrayList<Long> onlineBuddyIds = new ArrayList();
        int groupIdx = this.getShowGroupIdx();
        Log.i(TAG, "getShowGroupOnlineUserIds:groupIdx:" + groupIdx);
        int userCount = this.getGroupUserCount(groupIdx);
        Log.i(TAG, "getShowGroupOnlineUserIds:userCount:" + userCount);

        for (int i = 0; i < userCount; ++i) {
            long userId = this.getGroupUserId(groupIdx, i);
            int status = this.getGroupUserStatus(groupIdx, i);
            // Status 1 counts as offline; every other status is kept.
            if (status != 1) {
                onlineBuddyIds.add(userId);
            }
        }

        return onlineBuddyIds;
    }

    public ArrayList<Long> getOnlineBuddyIds() {
        ArrayList<Long> onlineBuddyIds = new ArrayList();
        // Always reads group index 0, whatever group is shown.
        int userCount = this.getGroupUserCount(0);

        for (int i = 0; i < userCount; ++i) {
            long userId = this.getGroupUserId(0, i);
            int status = this.getGroupUserStatus(0, i);
            if (status != 1) {
                onlineBuddyIds.add(userId);
            }
        }

        return onlineBuddyIds;
    }

    public void singleCallSelectedUser() {
        if (this.GetCurrentState() == 2) {
            // With a temp group active, the same action leaves it instead of calling.
            if (this.HasTmpGroup()) {
                this.LeaveGroup();
            } else {
                this.exitSingleCallModeManager.postDelayExitSingleMode();
                long selectedUserId = this.getSelectedUserId();
                if (selectedUserId > 0L) {
                    User user = this.getUser(selectedUserId);
                    if (user != null) {
                        // Status 1 is offline; the offline state is announced and no call is made.
                        if (user.getStatus() == 1) {
                            this.voice(AndroidUtil.getZhName(Self, user.getName()) + ":" + this.getString(R.string.offline), true);
                            return;
                        }

                        // The invite list is replaced by this one user, so inviteTmpGroup invites
                        // exactly one.
                        this.checkedUserIds.clear();
                        this.checkedUserIds.add(selectedUserId);
                        this.voice(this.getString(R.string.InviteTmp) + ":" + AndroidUtil.getZhName(Self, user.getName()), true);
                        this.inviteTmpGroup();
                    } else {
                        this.voice(this.getString(R.string.PleaseSelectUser), true);
                    }
                } else {
                    this.voice(this.getString(R.string.PleaseSelectUser), true);
                }
            }
        } else if (this.GetCurrentState() == 0) {
            this.voice(this.getString(R.string.nowIsNotLogged), true);
        }

    }

    public void tryLogin() {
        Log.e(TAG, "tryLogin()");
        String Account = AndroidUtil.loadSharedPreferences(this, "Account", null);
        String Password = AndroidUtil.loadSharedPreferences(this, "Password", null);
        if (!TextUtils.isEmpty(Account) && !TextUtils.isEmpty(Password)) {
            // With a main view the login goes through it; otherwise the service logs in directly.
            if (mainView != null) {
                mainView.OnLogin();
            } else {
                this.OnLogin(true);
            }
        } else {
            voice(getString(R.string.NoAccount), true);
            updateSpecialView(getString(R.string.NoAccount));
            // With no saved account or password, no login is attempted. After the announcement an
            // account is requested by IMEI.
            getAccountByIMEIManager.getAccountByIMEI(false);
        }
    }

    public void inviteTmpGroup() {
        if (GetCurrentState() != 2) {
            voice(getString(R.string.nowIsNotLogged), true);
            return;
        }

        if (!checkNetWork(true)) {
            return;
        }

        // Acts as a toggle. When a temp group exists, the call leaves it and ignores
        // checkedUserIds.
        if (HasTmpGroup()) {
            LeaveGroup();
        } else {
            long[] ids = CommonUtil.ArrayListToArray(checkedUserIds);
            if (ids.length > 0) {
                InviteTmpGroup(ids);
            } else {
                voice(getString(R.string.PleaseSelectUser), true);
            }
        }
    }

    public void inviteTmpGroup(ArrayList<Long> ids) {
        if (GetCurrentState() != 2) {
            voice(getString(R.string.nowIsNotLogged), true);
            return;
        }

        if (!checkNetWork(true)) {
            return;
        }

        // Same toggle as inviteTmpGroup(), but the given ids are invited instead of
        // checkedUserIds.
        if (HasTmpGroup()) {
            LeaveGroup();
        } else {
            long[] checkedUserIDs = CommonUtil.ArrayListToArray(ids);
            if (checkedUserIDs.length > 0) {
                InviteTmpGroup(checkedUserIDs);
            } else {
                voice(getString(R.string.PleaseSelectUser), true);
            }
        }
    }

    public void pullUsersToGroup(){
        if (GetCurrentState() != 2) {
            voice(getString(R.string.nowIsNotLogged), true);
            // Every exit clears checkedUserIds so the next bulk action does not reuse a stale
            // selection.
            checkedUserIds.clear();
            return;
        }

        if (!checkNetWork(true)) {
            checkedUserIds.clear();
            return;
        }
        // Only checked users with status 2 are pulled; the rest are dropped without notice.
        long[] userIds = getOtherGroupUserIds();
        if (userIds.length > 0) {
            PullUsersToGroup(userIds);
            voice(getString(R.string.pullUserToGroup));
        } else {
            voice(getString(R.string.PleaseSelectUser), true);
        }
        clearCheckedUserIds();
    }

    public void disJoinUser() {
        if (GetCurrentState() != 2) {
            voice(getString(R.string.nowIsNotLogged), true);
            checkedUserIds.clear();
            return;
        }

        if (!checkNetWork(true)) {
            checkedUserIds.clear();
            return;
        }
        // Only checked users with status 3 are pushed out; the rest are dropped without notice.
        long[] userIds = getThisGroupUserIds();
        if (userIds.length > 0) {
            PushUsersOutGroup(userIds);
            voice(getString(R.string.froceUserOutGroup));
        } else {
            voice(getString(R.string.PleaseSelectUser), true);
        }
        clearCheckedUserIds();
    }

    public void forceExitUser() {
        if (GetCurrentState() != 2) {
            voice(getString(R.string.nowIsNotLogged), true);
            checkedUserIds.clear();
            return;
        }

        if (!checkNetWork(true)) {
            checkedUserIds.clear();
            return;
        }
        // Uses all checked ids, with no status filter.
        long[] userIds = CommonUtil.ArrayListToArray(checkedUserIds);
        if (userIds.length > 0) {
            ForceUserExit(userIds);
            voice(getString(R.string.forceExit));
        } else {
            voice(getString(R.string.PleaseSelectUser), true);
        }
        clearCheckedUserIds();
    }

    public long[] getOtherGroupUserIds() {
        // trimToSize only frees spare capacity; the contents stay unchanged.
        checkedUserIds.trimToSize();
        Log.e(TAG, "OtherGroupUserIds:" + checkedUserIds.size());
        ArrayList<Long> otherGroupUserIds = new ArrayList<>();
        for (int i = 0; i < checkedUserIds.size(); i++) {
            // Users that getActiveGroupUser does not return are skipped.
            User user = getActiveGroupUser(checkedUserIds.get(i));
            if (user != null && user.getStatus() == 2) {
                otherGroupUserIds.add(checkedUserIds.get(i));
            }
        }
        return CommonUtil.ArrayListToArray(otherGroupUserIds);
    }

    public long[] getThisGroupUserIds() {
        checkedUserIds.trimToSize();
        Log.e(TAG, "ThisGroupUserIds:" + checkedUserIds.size());
        ArrayList<Long> thisGroupUserIds = new ArrayList<>();
        for (int i = 0; i < checkedUserIds.size(); i++) {
            User user = getActiveGroupUser(checkedUserIds.get(i));
            if (user != null && user.getStatus() == 3) {
                thisGroupUserIds.add(checkedUserIds.get(i));
            }
        }
        return CommonUtil.ArrayListToArray(thisGroupUserIds);
    }

    public void showLoginView(int code, String textValue) {
        final int finalCode = code;
        // Posted to handler, so the body runs later on the handler's thread, in order with other
        // posts, not on the caller's thread.
        handler.post(new Runnable() {
            public void run() {
                Log.e("ShowLoginView", "code:" + finalCode);
                hasEnterGroup = false;
                needShowMainViewWhenOffline = false;
                // Drops any pending login timeout voice; the kept-alive branch below posts it
                // again.
                handler.removeCallbacks(voiceLoginTimeOutCallBack);
                String Account = AndroidUtil.loadSharedPreferences(PocService.this, "Account", null);
                String Password = AndroidUtil.loadSharedPreferences(PocService.this, "Password", null);
                if (!TextUtils.isEmpty(Account.toString().trim()) && !TextUtils.isEmpty(Password.toString().trim())) {
                    // Codes 0 and 2 to 6 set Status_Current to 2 and keep the login state alive:
                    // the CPU is held, the video session is saved and the login timeout voice is
                    // reposted. All other codes go fully offline with Status_Current 1. These
                    // codes index PocStrings without a bounds check, so it must hold at least 7
                    // entries.
                    if (finalCode == 0 || finalCode == 2 || finalCode == 3 || finalCode == 4 || finalCode == 5 || finalCode == 6) {
                        String text = PocStrings[finalCode];
                        // This is checked before Status_Current is set to 2 below. On this version
                        // the reason is therefore spoken only for the first of a run of such
                        // codes.
                        if (Status_Current != 2 && Config.isVP760Version()) {
                            voice(text, true);
                        }
                        AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.offline", "reason", PocStrings[finalCode]);
                        Log.e("ShowLoginView", "text:" + text);
                        switchSimCardWhenNetwork();
                        Status_Current = 2;
                        setCanReleaseCpu(false, Constant.CanReleaseCPUFlag_Login);
                        deskTopManager.setT8PocInfo(3, "");
                        videoSessionManager.saveVideoSession();
                        postVoiceLoginTimeOutCallBack();
                        if(Config.IsSimplePTTViewVersion()){
                            if(!AndroidUtil.isNetWorkConnected(PocService.this)){
                                CancelLogin(false);
                                needDropLogin = true;
                            }
                        }
                    } else {
                        Status_Current = 1;
                        PreOfflineOrOnlineStatus = 1;
                        lastEnterGroupId = 0L;
                        // A code outside PocStrings broadcasts an empty reason instead of indexing
                        // out of range.
                        if (finalCode >= 0 && finalCode < PocStrings.length) {
                            if (Config.IsVersionType(549)) {
                                if (finalCode != 2 && finalCode != 3 && finalCode != 4 && finalCode != 5) {
                                    voice(PocStrings[finalCode], true);
                                }
                            } else {
                                voice(PocStrings[finalCode], true);
                            }

                            AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.offline", "reason", PocStrings[finalCode]);
                            if(CommonUtil.isPresent("com.evdenor.api.SDKManager")){
                                EvdenorPDCManager.getInstance(PocService.this).setPocContactName(PocStrings[finalCode]);
                            }
                            removeSwitchSimCardCallback();
                        } else {
                            AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.offline", "reason", "");
                            if(CommonUtil.isPresent("com.evdenor.api.SDKManager")){
                                EvdenorPDCManager.getInstance(PocService.this).setPocContactName(getString(R.string.nowIsNotLogged));
                            }
                        }

                        setCanReleaseCpu(true, Constant.CanReleaseCPUFlag_Login);
                        deskTopManager.setT8PocInfo(4, "");
                        videoSessionManager.endAllOnlineVideoSession();
                        if (mainView != null) {
                            mainView.getMapManager().clearFence();
                            mainView.getMapManager().clearPatrolPointLatlng(true);
                            if (Build.MODEL.equals("T320") || Build.MODEL.equals("PU1Z")) {
                                B04.writeSerialPort("closeCamera");
                            }

                            mainView.getCarViewManager().onOffline();
                        }
                        myLocationManager.stopLocationUpdates();
                        KeepAliveUtil.cancelWakeUpAlarm();
                        BluetoothLocationManager.getInstance(PocService.this).stopLocation();
                    }

                    // The code-specific broadcasts below run after either branch above.
                    if (finalCode == 1) {
                        AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.ptt.pwderror");
                    }

                    if (finalCode == 14) {
                        deskTopManager.t780LogoutBroadcast(1);
                    } else {
                        deskTopManager.t780LogoutBroadcast(0);
                    }

                    if (finalCode == 54 && Config.VersionType == 214) {
                        AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.user.killself");
                    }

                    // Runs for every code, including the ones that keep Status_Current at 2.
                    setOffline();
                    removeMicrophone();
                    MonitorGroupManager.getInstance(PocService.this).StopMonitor();
                    myNotificationManager.updateNotification();
                    ChatManager.getInstance(PocService.this).logout();
                    if (mainView != null) {
                        mainView.UI_ShowLoginView(finalCode);
                    }

                    // Cleared before OnLogin so that one request gives one relogin, even if
                    // OnLogin leads back here.
                    if (needReLogin) {
                        Log.e("ShowLoginView", "needReLogin:" + needReLogin);
                        needReLogin = false;
                        OnLogin(false);
                    }
                } else {
                    // Account or password is empty. PocStrings entry 44 is spoken and shown, an
                    // account is requested by IMEI, and the pending login is cancelled.
                    voice(getPocStrings()[44], true);
                    getAccountByIMEI(false);
                    Status_Current = 1;
                    if (mainView != null) {
                        mainView.getLoginManager().setLoginInfo(getPocStrings()[44]);
                        mainView.UI_ShowLoginView(44);
                    }

                    CancelLogin(false);
                }

            }
        });
    }

    public void setOffline() {
        // Null extras clear the user and group names for receivers. The saved online account, name
        // and group name are cleared too.
        AndroidUtil.sendBroadcast(this, "android.ptt.offline");
        AndroidUtil.sendBroadcast(this, "com.jaltatix.ptt.user", "name", null);
        AndroidUtil.sendBroadcast(this, "com.android.action.wlstal.currentUser", "userName", null);
        AndroidUtil.sendBroadcast(this, "com.jaltatix.ptt.group", "group", null);
        AndroidUtil.sendBroadcast(this, "com.android.action.wlstal.currentGroup", "groupName", null);
        AndroidUtil.saveSharedPreferences(this, "OnlineAccount", null);
        AndroidUtil.saveSharedPreferences(this, "OnlineName", null);
        AndroidUtil.saveSharedPreferences(this, "OnlineGroupName", null);
        AndroidUtil.sendBroadcast(this, "unipro.location.color.set", "location_color", "white");
        CCTManager.sendLoginoutBrocast(this);
        ledManager.closeLed();
        ledManager.removeOnlineAndOfflineFlashLedCallback();
        ledManager.startOfflineLed();
        updateLed();
        deskTopManager.T5SendUserToDesktop(getString(R.string.nowIsNotLogged));
        deskTopManager.T5SendGroupToDesktop(getString(R.string.notInGroup));
        deskTopManager.updateT3Desktop();
        deskTopManager.updateTianhengDesktop(getString(R.string.nowIsNotLogged), getString(R.string.notInGroup));
        deskTopManager.updateBozhouDesktop(getString(R.string.nowIsNotLogged), getString(R.string.notInGroup));
        deskTopManager.updateCtyonDesktop(202, getString(R.string.notInGroup), getString(R.string.offline));
        deskTopManager.updateTDM6Desktop(getString(R.string.notInGroup), getString(R.string.offline));
        deskTopManager.updateNormalDesktop(getString(R.string.notInGroup), getString(R.string.offline));
        deskTopManager.updateWLTDesktop(getString(R.string.offline),getString(R.string.notInGroup));
        deskTopManager.updateP8700Desktop(getString(R.string.notInGroup),getString(R.string.nowIsNotLogged),getString(R.string.offline));
        deskTopManager.updateA6LDesktop(getString(R.string.nowIsNotLogged), getString(R.string.notInGroup), getString(R.string.offline));
        deskTopManager.updateYiYunDesktop(getString(R.string.nowIsNotLogged));
        EvdenorPDC680Manager.getInstance(this).notifyLogout();
    }

    public void showLoginingView() {
        handler.post(new Runnable() {
            public void run() {
                Log.i(TAG, "ShowLoginingView");
                handler.removeCallbacks(voiceLoginTimeOutCallBack);
                String Account = AndroidUtil.loadSharedPreferences(PocService.this, "Account", null);
                String Password = AndroidUtil.loadSharedPreferences(PocService.this, "Password", null);
                Log.i(TAG, "ShowLoginingView:account:" + TextUtils.isEmpty(Account.toString().trim()));
                if (!TextUtils.isEmpty(Account.toString().trim()) && !TextUtils.isEmpty(Password.toString().trim())) {
                    // With Status_Current 2 and block-drop on, only a toast is shown; the logining
                    // view is not opened.
                    if (Status_Current == 2 && Config.isBlockDrop()) {
                        AndroidUtil.showToast(PocService.this, getString(R.string.logining));
                    } else if (mainView != null) {
                        if (Config.VersionType == 189) {
                            myNotificationManager.updateNotification(null, 0xFF0000FF, 1000, 0);
                        }

                        mainView.UI_ShowLoginingView();
                    }

                    if (Status_Current == 2) {
                        // Limits the voice to once per 5 s. Spoken at 0 s, a call at 3 s stays
                        // silent and one at 6 s speaks again. Only version 396 speaks and updates
                        // the timestamp.
                        if (System.currentTimeMillis() - lastVoiceLoginingTime > 5000L) {
                            if (Config.VersionType == 396 || Config.ChildVersionType == 396) {
                                voice(getString(R.string.logining), true);
                                lastVoiceLoginingTime = System.currentTimeMillis();
                            }
                        }
                    }
                }

            }
        });
    }

    public void showLogoutView() {
        handler.post(new Runnable() {
            public void run() {
                if (mainView != null) {
                    mainView.UI_ShowLogoutView();
                }

            }
        });
    }
}
