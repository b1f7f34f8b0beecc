/*
 * Wraps the push-to-talk service and engine behind one singleton of int-returning calls. Each
 * public command checks the login state, the active group and the privilege bits cached in
 * PocData, then forwards to PocService or PocEngine and returns a PocConstant code. The static
 * callbacks take status and event data, update that shared PocData snapshot and relay the event to
 * one registered PocCallBack, in most cases keyed by the callback method's own name. init starts
 * PocService and a two-second timer. The service and engine references are set only in
 * TaskRunReturn, and until then isTaskRuning stays false and the timer and the gated callbacks do
 * nothing.
 */
package com.jaltatix.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.jaltatix.MyApplication;
import com.jaltatix.PocEngine;
import com.jaltatix.PocService;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Config;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.session.VideoSession;
import com.jaltatix.util.AndroidUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The public methods are instance methods, but every field they touch apart from
 * lastGetUsersPosition is static, so all PocApi objects share one state. The static callbacks
 * reach instance helpers through the static instance field. That field is set only by getInstance,
 * so getInstance must have been called before any callback that uses instance arrives.
 */
public class PocApi {

    private final static String Tag = "PocApi";

    /**
     * Time in milliseconds of the last getUsersPosition request that got past the five-second
     * throttle. Zero means none yet, so the first request always passes.
     */
    private long lastGetUsersPosition = 0;
    /**
     * The single listener for onEvent and onDataChange. setCallBack replaces it, and while it is
     * null both dispatch helpers drop events silently.
     */
    private static PocCallBack callBack;
    private static PocApi instance;
    private static Context context;
    private static String ip = "0.0.0.0";
    /**
     * Set once by init and never cleared in this class, so a second init returns
     * ERROR_ALREADY_INIT even after destroy.
     */
    private static boolean isInited = false;
    /**
     * Becomes true only in TaskRunReturn, and only when init has already run. The timer body and
     * most state-changing callbacks return at once while it is false.
     */
    private static boolean isTaskRuning = false;
    /**
     * Active group id from the previous updateGroupData call, with 0 meaning no group. When the
     * next update carries the no-group marker, a positive value here tells the code to close the
     * user list view.
     */
    private static long lastActiveGroupId;
    /**
     * Stays null until TaskRunReturn copies PocService.Self. Every method that calls pocService or
     * pocEngine therefore needs the InitFinished event to have fired first.
     */
    private static PocService pocService;
    private static PocEngine pocEngine;
    /**
     * Built in init. Holds the status, privilege masks, groups, active group and checked users
     * that every guard in this class reads.
     */
    private static PocData pocData;
    private static PocSetting pocSetting;
    private static Handler handler;
    private static Timer timer;
    private static Activity activity;

    public PocData getPocData() {
        return pocData;
    }

    public PocSetting getPocSetting() {
        return pocSetting;
    }

    public PocEngine getPocEngine() {
        return pocEngine;
    }

    public PocService getPocService() {
        return pocService;
    }

    /**
     * Lazy creation without synchronization. The first call should happen on one thread before
     * others race to it.
     */
    public static PocApi getInstance() {
        if (instance == null) instance = new PocApi();
        return instance;
    }

    /**
     * Runs only the first time. It builds PocData and PocSetting with this instance, forces the
     * AutoLogin preference to false, starts PocService and starts the timer. The service and
     * engine become usable only later, when TaskRunReturn runs.
     */
    public int init(Application application) {
        if (!isInited) {
            isInited = true;
            context = application;
            pocData = new PocData(context, this);
            pocSetting = new PocSetting(context, this);
            // The no-argument Handler binds to the calling thread's Looper, so init has to be
            // called from a thread that has one, such as the main thread.
            handler = new Handler();
            Config.IsAAR = true;
            MyApplication.init(application);
            AndroidUtil.saveSharedPreferences(context, "AutoLogin", false);
            Intent intent = new Intent(context, PocService.class);
            // startService only requests the start, so pocService is still null when init returns.
            context.startService(intent);
            // The timer starts right away, but its task does nothing until TaskRunReturn sets
            // isTaskRuning.
            startTimer();
            return PocConstant.SUCCESS;
        }
        return PocConstant.ERROR_ALREADY_INIT;
    }

    /**
     * The activity is only stored here. Nothing else in this class reads it.
     */
    public int setActivity(Activity act) {
        activity = act;
        return PocConstant.SUCCESS;
    }

    /**
     * Needs pocService to be set, which happens in TaskRunReturn. isInited and isTaskRuning are
     * left as they are.
     */
    public int destroy() {
        pocService.onDestroy();
        stopTimer();
        return PocConstant.SUCCESS;
    }

    /**
     * stopTimer runs first so that a repeated start cancels the old Timer instead of running two
     * tasks at once.
     */
    private void startTimer() {
        stopTimer();
        Log.i(Tag, "startTimer");
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own background thread, so everything below,
                // including ShowLoginView and the listener call, runs off the main thread.
                if (!isTaskRuning) return;
                // This re-applies the caller's last login or logout choice. lastCheckLoginTime
                // starts at 0, so the first tick acts at once. With two-second ticks the next
                // action falls at about six seconds, the first tick more than 5000 ms later.
                // needLogin starts false, so until login is called each pass runs logout.
                if (System.currentTimeMillis() - lastCheckLoginTime > 5000) {
                    if (needLogin) {
                        login();
                    } else {
                        logout();
                    }
                    lastCheckLoginTime = System.currentTimeMillis();
                }

                // Compares the service's state code directly with the cached PocConstant status,
                // so the two sets of constants must use the same values.
                if (pocService.GetCurrentState() != pocData.status) {
                    // engine reports offline while the cached status differs
                    if (pocService.GetCurrentState() == PocService.OffLine) {
                        // Builds the same list shape that ShowLoginView reads. Index 1 is the
                        // offline code, here 0, so PocData records an offline state with code 0
                        // even when the service sent no such event.
                        ArrayList<Object> list = new ArrayList<>();
                        list.add("");
                        list.add(0);
                        ShowLoginView(list);
                    }
                }
            }
        };
        // No first delay and a fixed-delay period of 2000 ms, so a slow login or logout call
        // pushes back the later ticks.
        timer.schedule(timerTask, 0, 2000);
    }

    private void stopTimer() {
        if (timer != null) {
            Log.i(Tag, "stopTimer");
            timer.cancel();
            timer = null;
        }
    }

    /**
     * this.callBack writes the static field, so this listener replaces the one registered through
     * any other PocApi reference.
     */
    public int setCallBack(PocCallBack callBack) {
        Log.i(Tag, "setCallBack:" + callBack);
        this.callBack = callBack;
        return PocConstant.SUCCESS;
    }

    /**
     * Overwrites slot 0 of the service's country URL array and saves LoginMode 1, CountryIndex 0
     * and the manual-country flag, then passes the URL to the service. pocService must already be
     * set.
     */
    public int setUrl(String url) {
        Log.i(Tag, "setUrl:" + url);
        PocService.getCountryUrls(pocService)[0] = url;
        AndroidUtil.saveSharedPreferences(pocService, "LoginMode", 1);
        AndroidUtil.saveSharedPreferences(pocService, "CountryIndex", 0);
        AndroidUtil.saveSharedPreferences(pocService, "HasManualSetCountry", true);
        pocService.SetUrl(url);
        return PocConstant.SUCCESS;
    }

    /**
     * Only saves LoginMode 2, the address and a custom country index to preferences. Nothing is
     * sent to the service here, so the address is used only when the service next reads these
     * values.
     */
    public int setIp(String ip) {
        Log.i(Tag, "setIp:" + ip);
        AndroidUtil.saveSharedPreferences(pocService, "LoginMode", 2);
        AndroidUtil.saveSharedPreferences(pocService, "Ip1", ip);
        AndroidUtil.saveSharedPreferences(pocService, "CountryIndex", CountryMap.getCountry().getCustom1());
        return PocConstant.SUCCESS;
    }

    /**
     * The account is checked before the password, so a call with both empty returns
     * ERROR_EMPTY_ACCOUNT. The password is never logged.
     */
    public int setParam(String account, String pwd) {
        Log.i(Tag, "setParam:account:" + account);
        Log.i(Tag, "setParam:pwd:***");

        if (TextUtils.isEmpty(account)) {
            return PocConstant.ERROR_EMPTY_ACCOUNT;
        }
        if (TextUtils.isEmpty(pwd)) {
            return PocConstant.ERROR_EMPTY_PWD;
        }
        AndroidUtil.saveSharedPreferences(pocService, PocConstant.Account, account);
        // With password encryption enabled, a 40-character value is saved as given, since 40 is
        // the length of a SHA-1 digest in hex. Any other length is hashed with getSha1 before it
        // is saved.
        if (Config.EnableEncryptionPassword() && pwd.length() != 40) {
            AndroidUtil.saveSharedPreferences(pocService, "Password", AndroidUtil.getSha1(pwd));
        } else {
            AndroidUtil.saveSharedPreferences(pocService, "Password", pwd);
        }
        return PocConstant.SUCCESS;
    }

    /**
     * realLogin, cancelLogin and realLogout below pass false to the service. Only login, logout
     * and the timer call them.
     */
    private void realLogin() {
        Log.i(Tag, "Login");
        pocService.OnLogin(false);
    }

    private void cancelLogin() {
        pocService.CancelLogin(false);
    }

    private void realLogout() {
        Log.i(Tag, "Logout");
        pocService.LogOut(false, false);
    }

    /**
     * Checks run in order offline, privilege, group. Here a set 0x8000 bit blocks the call, while
     * the group, monitor and management bits must be set to allow theirs.
     */
    public int startPTT() {
        Log.i(Tag, "StartPTT");
        if (checkIsOnline(true)) {
            if ((pocData.privilege & 0x8000L) > 0) {
                return PocConstant.ERROR_NO_PERMISSION;
            }
            // The false argument shows no toast for "not in a group". Only the offline check above
            // shows one.
            if (checkIsInGroup(false)) {
                pocService.OnStartPtt();
                return PocConstant.SUCCESS;
            } else {
                return PocConstant.ERROR_NOT_IN_GROUP;
            }
        } else {
            return PocConstant.ERROR_OFFLINE;
        }
    }

    /**
     * No state or privilege check, so stopping talk is always forwarded even when offline.
     */
    public int stopPTT() {
        Log.i(Tag, "EndPTT");
        pocService.OnEndPtt();
        return PocConstant.SUCCESS;
    }

    public int setHeartTime(int heartTime) {
        Log.i(Tag, "SetHeartTime:" + heartTime);
        pocEngine.SetHeartTime(heartTime);
        return PocConstant.SUCCESS;
    }

    public int sendCmd() {
        Log.i(Tag, "SendCmd");
        pocEngine.SendCmd();
        return PocConstant.SUCCESS;
    }

    public int setHeartbeatMode(int heartbeatMode) {
        Log.i(Tag, "SetHeartbeatMode:" + heartbeatMode);
        pocService.SetHeartbeatMode(heartbeatMode);
        return PocConstant.SUCCESS;
    }

    public int setLanguage(int language) {
        Log.i(Tag, "SetLanguage:" + language);
        pocEngine.SetLanguage(language);
        return PocConstant.SUCCESS;
    }

    /**
     * The service takes the target id first, so the first two arguments are swapped on the way
     * through. sendGroupMsgEx below does the same.
     */
    public int sendUserMsgEx(long userId, long targetId, String message) {
        Log.i(Tag, "SendUserMsgEx");
        pocService.SendUserMsg(targetId, userId, message);
        return PocConstant.SUCCESS;
    }

    public int sendGroupMsgEx(long groupId, long targetId, String message) {
        Log.i(Tag, "SendGroupMsgEx");
        pocService.SendGroupMsg(targetId, groupId, message);
        return PocConstant.SUCCESS;
    }

    public int sendUserData(long targetId, byte[] buffer) {
        Log.i(Tag, "SendUserData");
        pocService.SendUserData(targetId, buffer);
        return PocConstant.SUCCESS;
    }

    public int sendGroupData(long groupId, byte[] buffer) {
        Log.i(Tag, "SendGroupData");
        pocService.SendGroupData(groupId, buffer);
        return PocConstant.SUCCESS;
    }

    /**
     * Returns the engine's value directly, not a status code.
     */
    public int getGpsInterval() {
        int gpsInterval = pocEngine.GetGpsInterval();
        Log.i(Tag, "GetGpsInterval:" + gpsInterval);
        return gpsInterval;
    }

    public int sendChat(long targetId, String message, int id, int serial) {
        Log.i(Tag, "SendChat");
        pocEngine.SendChat(targetId, message, id, serial);
        return PocConstant.SUCCESS;
    }

    public int setPttTimeLimit(int seconds) {
        Log.i(Tag, "SetPttTimeLimit:" + seconds);
        pocEngine.SetPttTimeLimit(seconds);
        return PocConstant.SUCCESS;
    }

    /**
     * Saves the Speex flag as true only for format 0 before telling the service. A restart then
     * keeps the choice.
     */
    public int setAudioFormat(int audioFormat) {
        Log.i(Tag, "SetAudioFormat:" + audioFormat);
        AndroidUtil.saveSharedPreferences(pocService, "Speex", audioFormat == 0);
        pocService.SetAudioFormat(audioFormat);
        return PocConstant.SUCCESS;
    }

    /**
     * Only the value 1 is saved as adaptive decoding on. Any other value saves false, though the
     * raw value is still passed to the service.
     */
    public int setAudioAdaptive(int audioAdaptive) {
        Log.i(Tag, "SetAudioAdaptive:" + audioAdaptive);
        AndroidUtil.saveSharedPreferences(pocService, "AdaptiveDecoding", audioAdaptive == 1);
        pocService.SetAudioAdaptive(audioAdaptive);
        return PocConstant.SUCCESS;
    }

    /**
     * The checks run in order: offline, group privilege bit 4, group present in the cached list,
     * not already active. A successful return means only that the request was sent.
     * pocData.activeGroupId changes later in updateGroupData.
     */
    public int enterGroup(long groupId) {
        Log.i(Tag, "EnterGroup：" + groupId);
        if (checkIsOnline(true)) {
            if ((pocData.privilege & 4L) == 0) {//无群组权限
                return PocConstant.ERROR_NO_PERMISSION;
            }
            Group group = getGroup(groupId);
            if (group != null) {
                // Entering the group that is already active is refused instead of sent again.
                if (pocData.activeGroupId != groupId) {
                    pocService.EnterGroup(groupId, true);
                    return PocConstant.SUCCESS;
                } else {
                    return PocConstant.ERROR_ALREADY_IN_THIS_GROUP;
                }
            } else {
                return PocConstant.ERROR_NO_GROUP;
            }
        } else {
            return PocConstant.ERROR_OFFLINE;
        }
    }

    /**
     * Cycles only through list indices 1 to size minus 1, and index 0 is never chosen, so fewer
     * than three groups leaves nothing to switch between. Example with five groups: active at
     * index 4 gives 5, which wraps to 1. Active at index 2 gives 3.
     */
    public int enterNextGroup() {
        Log.i(Tag, "enterNextGroup");
        if (checkIsOnline(true)) {
            if (pocData.groups.size() >= 3) {
                if (pocData.activeGroupId > 0) {
                    // If the active id is not in the list, getGroupIndex returns -1. The step
                    // below then gives 0, so this path can pick index 0.
                    int groupIndex = getGroupIndex(pocData.activeGroupId);
                    groupIndex++;
                    groupIndex = groupIndex >= pocData.groups.size() ? 1 : groupIndex;
                    long groupId = getGroupId(groupIndex);
                    return enterGroup(groupId);
                } else {
                    // With no active group, the first group after index 0 is entered.
                    long groupId = getGroupId(1);
                    return enterGroup(groupId);
                }
            } else {
                return PocConstant.ERROR_NO_GROUP;
            }
        } else {
            return PocConstant.ERROR_OFFLINE;
        }
    }

    /**
     * The mirror of enterNextGroup. Example with five groups: active at index 1 gives 0, which
     * wraps to index 4. An id missing from the list gives -2, which also wraps to the last index.
     */
    public int enterPreviousGroup() {
        Log.i(Tag, "enterPreviousGroup");
        if (checkIsOnline(true)) {
            if (pocData.groups.size() >= 3) {
                if (pocData.activeGroupId > 0) {
                    int groupIndex = getGroupIndex(pocData.activeGroupId);
                    groupIndex--;
                    groupIndex = groupIndex <= 0 ? pocData.groups.size() - 1 : groupIndex;
                    long groupId = getGroupId(groupIndex);
                    return enterGroup(groupId);
                } else {
                    long groupId = getGroupId(1);
                    return enterGroup(groupId);
                }
            } else {
                return PocConstant.ERROR_NO_GROUP;
            }
        } else {
            return PocConstant.ERROR_OFFLINE;
        }
    }

    /**
     * Needs group privilege bit 4 and a positive active group id. The reply comes back later
     * through HandleLeaveGroup.
     */
    public int leaveGroup() {
        Log.i(Tag, "LeaveGroup");
        if (checkIsOnline(true)) {
            if ((pocData.privilege & 4L) == 0) {//无群组权限
                return PocConstant.ERROR_NO_PERMISSION;
            }
            if (checkIsInGroup(false)) {
                pocService.LeaveGroup();
                return PocConstant.SUCCESS;
            } else {
                return PocConstant.ERROR_NOT_IN_GROUP;
            }
        } else {
            return PocConstant.ERROR_OFFLINE;
        }
    }

    /**
     * The flag only suppresses the offline toast. Monitoring also needs privilege bit 0x40, a
     * group present in the cached list, not a temporary group, and not one already monitored.
     */
    private int addMonitorGroup(long groupId, boolean isAutoAddMonitorGroup) {
        Log.i(Tag, "AddMonitorGroup:" + groupId);
        Log.i(Tag, "AddMonitorGroup:auto：" + isAutoAddMonitorGroup);
        if (checkIsOnline(!isAutoAddMonitorGroup)) {
            if ((pocData.privilege & 0x40L) == 0) {//无监听权限
                return PocConstant.ERROR_NO_PERMISSION;
            }
            Group group = getGroup(groupId);
            if (group != null) {
                if (group.isTmpGroup) {
                    return PocConstant.ERROR_INVALID_GROUP;
                } else {
                    if (!group.isMonitorGroup) {
                        pocService.AddMonitorGroup(groupId);
                        return PocConstant.SUCCESS;
                    } else {
                        return PocConstant.ERROR_ALREADY_MONITOR;
                    }
                }
            } else {
                return PocConstant.ERROR_NO_GROUP;
            }
        } else {
            return PocConstant.ERROR_OFFLINE;
        }
    }

    /**
     * Unlike adding, removing a monitor needs no privilege bit, only that the group is known and
     * currently marked as monitored.
     */
    private int removeMonitorGroup(long groupId) {
        Log.i(Tag, "RemoveMonitorGroup:" + groupId);
        if (checkIsOnline(true)) {
            Group group = getGroup(groupId);
            if (group != null) {
                if (group.isMonitorGroup) {
                    pocService.RemoveMonitorGroup(groupId);
                    return PocConstant.SUCCESS;
                } else {
                    return PocConstant.ERROR_NOT_MONITOR;
                }
            } else {
                return PocConstant.ERROR_NO_GROUP;
            }
        } else {
            return PocConstant.ERROR_OFFLINE;
        }
    }

    public int setLogType(int logType) {
        Log.i(Tag, "SetLogType:" + logType);
        pocService.SetLogType(logType);
        return PocConstant.SUCCESS;
    }

    /**
     * Returns SUCCESS without any value. The expiry time is not returned by this call.
     */
    public int getBillExpireTime() {
        Log.i(Tag, "BillExpireTime");
        pocService.getBillExpireTime();
        return PocConstant.SUCCESS;
    }

    public int setTimeZone(int timeZone) {
        Log.i(Tag, "SetTimeZone:" + timeZone);
        pocService.SetTimeZone(timeZone);
        return PocConstant.SUCCESS;
    }

    /**
     * Always passes 1. There is no call here that passes any other value.
     */
    public int setSpkAddGroupName() {
        Log.i(Tag, "SetSpkAddGroupName");
        pocService.SetSpkAddGroupName(1);
        return PocConstant.SUCCESS;
    }

    public int uploadMsg(int type, String info) {
        Log.i(Tag, "UserUploadMsg:" + type + ",info:" + info);
        pocService.UserUploadMsg(type, info);
        return PocConstant.SUCCESS;
    }

    /**
     * The offline check comes first, so a null location while offline returns ERROR_OFFLINE, not
     * ERROR_NULL.
     */
    public int setLocation(Location location) {
        if (!pocData.isOnline) return PocConstant.ERROR_OFFLINE;
        Log.i(Tag, "SetLocation:" + location);
        if (location != null) {
            double altitude = location.getAltitude();
            float direction = location.getBearing();
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // Android gives speed in metres per second, and 3.6 turns it into km/h. For example,
            // 10 m/s becomes 36.
            float speed = location.getSpeed() * 3.6f;
            // Latitude and longitude are narrowed to float, which keeps only about seven
            // significant digits of each coordinate.
            pocService.SetGps(
                    (float) latitude, (float) longitude, altitude, direction, speed
            );
            return PocConstant.SUCCESS;
        } else {
            return PocConstant.ERROR_NULL;
        }
    }

    /**
     * Answers only through the listener, never by return value. Each outcome, whether throttled,
     * empty, data or failure, is sent as an event keyed "getUsersPosition".
     */
    public void getUsersPosition() {
        // Reflection on an anonymous class gives the enclosing method's name. Renaming this method
        // changes the event key that clients see.
        String methodName = new Object() {
        }.getClass().getEnclosingMethod().getName();
        if (System.currentTimeMillis() - lastGetUsersPosition < 5000) {
            callBack(methodName, "Too often");
        } else {
            // The timestamp is set before the request, so a request that fails still starts a new
            // five-second wait.
            lastGetUsersPosition = System.currentTimeMillis();
            AppAction.getInstance(context).getUsersPosition(pocService.getId(), "0", new ActionCallbackListener<String>() {
                @Override
                public void onSuccess(String results) {
                    // An empty reply is reported as a "No data" string, not passed on as it came.
                    if (results.length() == 0) {
                        callBack(methodName, "No data");
                        return;
                    }
                    callBack(methodName, results);
                }

                @Override
                public void onFailure(String errorCode) {
                    callBack(methodName, "Failed:" + errorCode);
                }
            });
        }
    }

    /**
     * Needs privilege bit 2. The array is passed as given, and its contents are not checked
     * against the cached user lists.
     */
    public int inviteTmpGroup(long[] userIds) {
        Log.i(Tag, "InviteTmpGroup:" + userIds);
        if (checkIsOnline(true)) {
            if ((pocData.privilege & 2L) == 0) {//无临时组权限
                return PocConstant.ERROR_NO_PERMISSION;
            }
            pocService.InviteTmpGroup(userIds);
            return PocConstant.SUCCESS;
        } else {
            return PocConstant.ERROR_OFFLINE;
        }
    }

    /**
     * Sends the users currently checked in PocData, as collected through checkUser.
     */
    public int inviteTmpGroup() {
        Log.i(Tag, "InviteTmpGroup:" + pocData.checkedUserIds);
        if (checkIsOnline(true)) {
            if ((pocData.privilege & 2L) == 0) {//无临时组权限
                return PocConstant.ERROR_NO_PERMISSION;
            }
            long[] userIds = longArrayListToLongArray(pocData.checkedUserIds);
            pocService.InviteTmpGroup(userIds);
            return PocConstant.SUCCESS;
        } else {
            return PocConstant.ERROR_OFFLINE;
        }
    }

    /**
     * Copies the values in list order. trimToSize shrinks the caller's list capacity as a side
     * effect, and a null element throws NullPointerException when it is unboxed.
     */
    public long[] longArrayListToLongArray(ArrayList<Long> list) {
        list.trimToSize();
        int size = list.size();
        long[] array = new long[size];
        for (int i = 0; i < size; i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    /**
     * The single-call variants below use the same rule as startPTT: a set 0x8000 bit refuses them.
     * Unlike startPTT they need no active group.
     */
    public int singleStartPTT(long[] userIds) {
        Log.i(Tag, "singleStartPTT:" + userIds);
        if (checkIsOnline(true)) {
            if ((pocData.privilege & 0x8000L) > 0) {//无单呼权限
                return PocConstant.ERROR_NO_PERMISSION;
            }
            pocEngine.SingleStartPTT(userIds);
            return PocConstant.SUCCESS;
        } else {
            return PocConstant.ERROR_OFFLINE;
        }
    }

    public int singleStartPTT() {
        Log.i(Tag, "SingleStartPTT:" + pocData.checkedUserIds);
        if (checkIsOnline(true)) {
            if ((pocData.privilege & 0x8000L) > 0) {//无单呼权限
                return PocConstant.ERROR_NO_PERMISSION;
            }
            long[] userIds = longArrayListToLongArray(pocData.checkedUserIds);
            pocEngine.SingleStartPTT(userIds);
            return PocConstant.SUCCESS;
        } else {
            return PocConstant.ERROR_OFFLINE;
        }
    }

    /**
     * The target id is passed to the engine unchecked. Only the online state and the 0x8000 bit
     * are tested.
     */
    public int singleGroupStartPTT(long targetId) {
        Log.i(Tag, "singleGroupStartPTT:" + targetId);
        if (checkIsOnline(true)) {
            if ((pocData.privilege & 0x8000L) > 0) {//无单呼权限
                return PocConstant.ERROR_NO_PERMISSION;
            }
            pocEngine.SingleGroupStartPTT(targetId);
            return PocConstant.SUCCESS;
        } else {
            return PocConstant.ERROR_OFFLINE;
        }
    }

    /**
     * Broadcast talk uses the same online and 0x8000 rules as the single calls, with no group
     * check.
     */
    public int startBCastPTT() {
        Log.i(Tag, "startBCastPTT");
        if (checkIsOnline(true)) {
            if ((pocData.privilege & 0x8000L) > 0) {
                return PocConstant.ERROR_NO_PERMISSION;
            }
            pocEngine.StartBCastPTT();
            return PocConstant.SUCCESS;
        } else {
            return PocConstant.ERROR_OFFLINE;
        }
    }

    public int startGroupBCastPTT() {
        Log.i(Tag, "singleGroupStartPTT");
        if (checkIsOnline(true)) {
            if ((pocData.privilege & 0x8000L) > 0) {
                return PocConstant.ERROR_NO_PERMISSION;
            }
            pocEngine.StartGroupBCastPTT();
            return PocConstant.SUCCESS;
        } else {
            return PocConstant.ERROR_OFFLINE;
        }
    }

    /**
     * Needs management bit 0x200, a positive active group and no temporary group in the engine.
     * Either of the last two failing gives ERROR_NOT_IN_GROUP.
     */
    public int pullUsersToGroup(long[] userIds) {
        Log.i(Tag, "PullUsersToGroup:" + userIds);
        if (checkIsOnline(true)) {
            if ((pocData.privilege & 0x200L) == 0) {//无管理权限
                return PocConstant.ERROR_NO_PERMISSION;
            }
            if (checkIsInGroup(false) && pocEngine.HasTmpGroup() == 0) {
                pocService.PullUsersToGroup(userIds);
                return PocConstant.SUCCESS;
            } else {
                return PocConstant.ERROR_NOT_IN_GROUP;
            }
        } else {
            return PocConstant.ERROR_OFFLINE;
        }
    }

    /**
     * The same as the array form, but it sends the checked users from PocData.
     */
    public int pullUsersToGroup() {
        Log.i(Tag, "PullUsersToGroup:" + pocData.checkedUserIds);
        if (checkIsOnline(true)) {
            if ((pocData.privilege & 0x200L) == 0) {//无管理权限
                return PocConstant.ERROR_NO_PERMISSION;
            }
            if (checkIsInGroup(false) && pocEngine.HasTmpGroup() == 0) {

                long[] userIds = longArrayListToLongArray(pocData.checkedUserIds);
                pocService.PullUsersToGroup(userIds);
                return PocConstant.SUCCESS;
            } else {
                return PocConstant.ERROR_NOT_IN_GROUP;
            }
        } else {
            return PocConstant.ERROR_OFFLINE;
        }
    }

    /**
     * The same guards as pullUsersToGroup. The ids are passed to the service's push-out call.
     */
    public int disJoinUser(long[] userIds) {
        Log.i(Tag, "DisJoinUser:" + userIds);
        if (checkIsOnline(true)) {
            if ((pocData.privilege & 0x200L) == 0) {//无管理权限
                return PocConstant.ERROR_NO_PERMISSION;
            }
            if (checkIsInGroup(false) && pocEngine.HasTmpGroup() == 0) {
                pocService.PushUsersOutGroup(userIds);
                return PocConstant.SUCCESS;
            } else {
                return PocConstant.ERROR_NOT_IN_GROUP;
            }
        } else {
            return PocConstant.ERROR_OFFLINE;
        }
    }

    public int disJoinUser() {
        Log.i(Tag, "DisJoinUser:" + pocData.checkedUserIds);
        if (checkIsOnline(true)) {
            if ((pocData.privilege & 0x200L) == 0) {//无管理权限
                return PocConstant.ERROR_NO_PERMISSION;
            }
            if (checkIsInGroup(false) && pocEngine.HasTmpGroup() == 0) {
                long[] userIds = longArrayListToLongArray(pocData.checkedUserIds);
                pocService.PushUsersOutGroup(userIds);
                return PocConstant.SUCCESS;
            } else {
                return PocConstant.ERROR_NOT_IN_GROUP;
            }
        } else {
            return PocConstant.ERROR_OFFLINE;
        }
    }

    /**
     * Needs management bit 0x200 but, unlike pull and push, no active group.
     */
    public int forceUserExit(long[] userIds) {
        Log.i(Tag, "forceUserExit:" + userIds);
        if (checkIsOnline(true)) {
            if ((pocData.privilege & 0x200L) == 0) {//无管理权限
                return PocConstant.ERROR_NO_PERMISSION;
            }
            pocService.ForceUserExit(userIds);
            return PocConstant.SUCCESS;
        } else {
            return PocConstant.ERROR_OFFLINE;
        }
    }

    public int forceUserExit() {
        Log.i(Tag, "forceUserExit:" + pocData.checkedUserIds);
        if (checkIsOnline(true)) {
            if ((pocData.privilege & 0x200L) == 0) {//无管理权限
                return PocConstant.ERROR_NO_PERMISSION;
            }
            long[] userIds = longArrayListToLongArray(pocData.checkedUserIds);
            pocService.ForceUserExit(userIds);
            return PocConstant.SUCCESS;
        } else {
            return PocConstant.ERROR_OFFLINE;
        }
    }

    /**
     * Forwarded as given. No login or privilege check is made.
     */
    public int SetAttributes(int mode, int type, int v1, int v2) {
        pocEngine.SetAttributes(mode, type, v1, v2);
        return PocConstant.SUCCESS;
    }

    /**
     * Returns the engine's own result code, not a PocConstant value.
     */
    public int encodeTTS(String text, int type, byte[] buffer) {
        return pocEngine.EncodeTTS(text, type, buffer);
    }

    /**
     * Passes the whole array length to the static engine method, so the caller controls how much
     * is recorded by the size of the array.
     */
    public int recordData(byte[] ss) {
        PocEngine.RecordData(ss, ss.length);
        return PocConstant.SUCCESS;
    }

    public boolean isTaskRuning() {
        return isTaskRuning;
    }

    /**
     * Members whose status is 2 or 3 count as online. When a user is in several groups, the Member
     * from the first group in list order is kept.
     */
    private HashMap<Long, Member> getOnlineUsers() {
        HashMap<Long, Member> onlineUsers = new HashMap<>();
        int size = pocData.groups.size();
        for (int i = 0; i < size; i++) {
            ArrayList<Member> members = pocData.groups.get(i).members;
            for (int j = 0; j < members.size(); j++) {
                if (members.get(j).status == 2 || members.get(j).status == 3) {
                    if (onlineUsers.get(members.get(j).id) == null) {
                        onlineUsers.put(members.get(j).id, members.get(j));
                    }
                }
            }
        }
        return onlineUsers;
    }

    //
    // Callback section
    //
    public static void TaskRunReturn() {
        // Run once the service is up. If init has run, it copies the service and engine references
        // and opens the isTaskRuning gate. The InitFinished event is sent either way, even when
        // nothing was set.
        Log.i(Tag, "TaskRunReturn");
        if (isInited) {
            pocService = PocService.Self;
            pocEngine = pocService.getPocEngine();
            isTaskRuning = true;
        }
        callBack("InitFinished", null);
    }


    /**
     * Data layout it expects: index 0 a Long id, 1 the account String and 2 the display name. A
     * different type at any of these throws ClassCastException.
     */
    public static void ShowUserListView(ArrayList list) {
        if (!isTaskRuning) return;
        Log.i(Tag, "ShowUserListView:" + list);
        pocData.setStatus(PocConstant.PocStatus_Online);
        pocData.setId((Long) list.get(0));
        pocData.setAccount((String) list.get(1));
        pocData.setName((String) list.get(2));
        // The GPS interval is read from the service when login completes and cached in PocData.
        int gpsInterval = pocService.GetGpsInterval();
        Log.i(Tag, "ShowUserListView:gpsInterval:" + gpsInterval);
        pocData.setGpsInterval(gpsInterval);
        // The reflected name is thrown away. The event key is the fixed word "Online".
        new Object() {
        }.getClass().getEnclosingMethod().getName();
        callBack("Online", list);
    }


    /**
     * Index 1 must hold an Integer offline code. The timer sends code 0 when it finds the service
     * offline.
     */
    public static void ShowLoginView(ArrayList<Object> list) {
        if (!isTaskRuning) return;
        Log.i(Tag, "ShowLoginView:" + list);
        int offlineCode = (int) list.get(1);
        pocData.setStatus(PocConstant.PocStatus_Offline);
        pocData.setOfflineCode(offlineCode);
        new Object() {
        }.getClass().getEnclosingMethod().getName();
        callBack("Offline", list);
    }

    /**
     * Updates the cached status and sends the fixed key "Logining". ShowLogoutView below does the
     * same with "Logouting".
     */
    public static void ShowLoginingView() {
        if (!isTaskRuning) return;
        Log.i(Tag, "ShowLoginingView");
        pocData.setStatus(PocConstant.PocStatus_Logining);
        new Object() {
        }.getClass().getEnclosingMethod().getName();
        callBack("Logining", null);
    }

    public static void ShowLogoutView() {
        if (!isTaskRuning) return;
        Log.i(Tag, "ShowLogoutView");
        pocData.setStatus(PocConstant.PocStatus_Logouting);
        new Object() {
        }.getClass().getEnclosingMethod().getName();
        callBack("Logouting", null);
    }

    /**
     * Refreshes PocData through updateGroupData and then sends the raw list under the key
     * "UpdateUserList".
     */
    public static void UpdateUserList(ArrayList<Object> list) {
        if (!isTaskRuning) return;
        Log.i(Tag, "UpdateUserList");
        updateGroupData(list);
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    /**
     * Index 0 is the active group id as a long, and index 1 the group list. The steps run in a set
     * order. Counts are written onto the groups before they are stored, the online map is built
     * from the stored list, and the old active id is compared before it is replaced.
     */
    public static void updateGroupData(ArrayList<Object> list) {
        if (!isTaskRuning) return;
        long activeGroupId = (long) list.get(0);
        // 0xFFFFFFFF marks "no active group" and is changed to 0. The user list view closes only
        // when the previous update had a group.
        if (activeGroupId == 0xFFFFFFFFL) {
            if (lastActiveGroupId > 0) {
                pocData.setIsShowUser(false);
                pocData.setShowGroupId(0);
            }
            activeGroupId = 0;
        }
        lastActiveGroupId = activeGroupId;
        ArrayList<Group> groups = (ArrayList<Group>) list.get(1);
        // Fills totalUserCount, onlineUserCount and thisGroupUserCount on each Group before
        // PocData keeps the list.
        instance.setGroupsUserCount(groups);
        pocData.setGroups(groups);
        // getOnlineUsers reads pocData.groups, so it has to follow setGroups to see the new list.
        HashMap<Long, Member> onlineUsers = instance.getOnlineUsers();
        pocData.setOnlineUsers(onlineUsers);

        if (activeGroupId > 0) {
            Group group = instance.getGroup(activeGroupId);
            // Acts only on an actual change of group. A temporary group always opens its user list
            // and clears the checked users. A normal group opens it only if enterGroup(int) asked
            // for that group.
            if (pocData.activeGroupId != activeGroupId) {
                if (group.isTmpGroup) {
                    pocData.setIsShowUser(true);
                    pocData.setShowGroupId(activeGroupId);
                    instance.resetCheckedUserIds();
                } else {
                    if (waitShowUserGroupId == activeGroupId) {
                        pocData.setIsShowUser(true);
                        pocData.setShowGroupId(activeGroupId);
                    }
                }
            }
            // Any positive active group clears the pending request, whether or not it matched.
            instance.setWaitShowUserGroupId(0);
        }
        pocData.setActiveGroupId(activeGroupId);
        if (activeGroupId == 0) {
            // With no group, a fixed placeholder label is stored as the group name.
            pocData.setActiveGroupName("未进组");
        } else {
            // The name comes from the list just stored. An id missing from it gives an empty name.
            pocData.setActiveGroupName(instance.getGroupName(activeGroupId));
        }
    }

    /**
     * Index 0 is a long array of talker ids, 2 the talker name and 3 a Boolean private flag.
     */
    public static void SetTalkerEx(ArrayList<Object> list) {
        if (!isTaskRuning) return;
        Log.i(Tag, "SetTalker:" + list);
        long[] talkers = (long[]) list.get(0);
        long talkerId = talkers[0];
        // A first id of 0xFFFFFFFF or not above zero means nobody is talking, so an empty array is
        // stored.
        talkers = (talkerId == 0xFFFFFFFFL || talkerId <= 0) ? new long[0] : talkers;
        String name = (String) list.get(2);
        Boolean isPrivate = (Boolean) list.get(3);
        // A private talk stores the name masked, though the listener still gets the unmasked list.
        name = isPrivate ? "***" : name;
        pocData.setSpeaking(talkers, name);
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    /**
     * Index 0 is the group id as a long, and index 1 an Integer where 1 means monitored. Groups
     * not in the cache update nothing but are still relayed.
     */
    public static void UpdateMonitor(ArrayList<Object> list) {
        if (!isTaskRuning) return;
        Log.i(Tag, "UpdateMonitor:" + list);
        Group group = instance.getGroup((long) list.get(0));
        Log.i(Tag, "UpdateMonitor:group:" + group);
        if (group != null) {
            boolean isMonitorGroup = (int) list.get(1) == 1;
            pocData.setGroupMonitor(group.index, group.id, isMonitorGroup);
        }
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    /**
     * Passed straight to the listener under "SetInfo". PocData is not changed.
     */
    public static void SetInfo(ArrayList<Object> list) {
        if (!isTaskRuning) return;
        Log.i(Tag, "SetInfo:" + list);
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    /**
     * Handled like UpdateUserList, but the event key is "UpdateGroup".
     */
    public static void UpdateGroup(ArrayList<Object> list) {
        if (!isTaskRuning) return;
        Log.i(Tag, "UpdateGroup");
        updateGroupData(list);
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void UpdateName(String name) {
        if (!isTaskRuning) return;
        Log.i(Tag, "UpdateName:" + name);
        pocData.setName(name);
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), name);
    }

    /**
     * Replaces the privilege mask that every permission check in this class reads.
     */
    public static void UpdatePrivilege(long value) {
        if (!isTaskRuning) return;
        Log.i(Tag, "UpdatePrivilege:" + value);
        pocData.setPrivilege(value);
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), value);
    }

    /**
     * NotifyMsg and NotifyData are not gated by isTaskRuning, so they are relayed even before
     * initialisation finishes.
     */
    public static void NotifyMsg(ArrayList<Object> list) {
        Log.i(Tag, "NotifyMsg:" + list);
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void NotifyData(ArrayList<Object> list) {
        Log.i(Tag, "NotifyData:" + list);
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    /**
     * Any non-zero result at index 1 shows the failure toast through instance, which therefore
     * must exist.
     */
    public static void HandleEnterGroup(ArrayList<Object> list) {
        Log.i(Tag, "HandleEnterGroup:" + list);
        if ((int) list.get(1) != 0) {
            instance.ShowToast("进入群组失败！");
        }
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void HandleLeaveGroup(ArrayList<Object> list) {
        Log.i(Tag, "HandleLeaveGroup:" + list);
        // Leave counts as failed only for a negative code, unlike enter, where any non-zero code
        // is a failure.
        if ((int) list.get(1) < 0) {
            instance.ShowToast("退出群组失败！");
        }
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void HandleInviteTmpGroup(ArrayList<Object> list) {
        Log.i(Tag, "HandleInviteTmpGroup:" + list.get(2));
        // The handlers for invite, pull, push-out and force-exit read their result code at index
        // 2, and a negative value shows a failure toast.
        if ((int) list.get(2) < 0) {
            instance.ShowToast("临时呼叫失败！");
        }
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void HandlePullUsersToGroup(ArrayList<Object> list) {
        Log.i(Tag, "HandlePullUsersToGroup:" + list.get(2));
        if ((int) list.get(2) < 0) {
            instance.ShowToast("强拉失败！");
        }
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void HandleDisJoinUser(ArrayList<Object> list) {
        Log.i(Tag, "HandleDisJoinUser:" + list.get(2));
        if ((int) list.get(2) < 0) {
            instance.ShowToast("强拆失败！");
        }
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void HandleForceUserExit(ArrayList<Object> list) {
        Log.i(Tag, "HandleForceUserExit:" + list.get(2));
        if ((int) list.get(2) < 0) {
            instance.ShowToast("遥毙失败！");
        }
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    /**
     * Relays the channel handle without touching PocData.
     */
    public static void HandleStartPTT(long channelHandle) {
        Log.i(Tag, "HandleStartPTT:" + channelHandle);
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), channelHandle);
    }


    /**
     * The recording and playing flags in PocData follow StartRecord/StopRecord and
     * StartPlay/StopPlay.
     */
    public static void StartRecord() {
        if (!isTaskRuning) return;
        Log.i(Tag, "StartRecord");
        pocData.setIsRecording(true);
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), null);
    }

    public static void StopRecord() {
        if (!isTaskRuning) return;
        Log.i(Tag, "StopRecord");
        pocData.setIsRecording(false);
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), null);
    }

    public static void StartPlay() {
        if (!isTaskRuning) return;
        Log.i(Tag, "StartPlay:setIsPlaying");
        pocData.setIsPlaying(true);
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), null);
    }

    public static void PlayData(byte[] buffer) {
        // Logs before the gate check, so audio frames are logged even while they are being
        // dropped.
        Log.i(Tag, "PlayData");
        if (!isTaskRuning) return;
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), buffer);
    }

    public static void StopPlay() {
        if (!isTaskRuning) return;
        Log.i(Tag, "StopPlay");
        pocData.setIsPlaying(false);
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), null);
    }

    /**
     * Not gated. The sound index is relayed as it came.
     */
    public static void PlaySound(long index) {
        Log.i(Tag, "PlaySound:" + index);
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), index);
    }

    /**
     * The caller's last wish, set by login and cleared by logout. The timer reads it every pass
     * and repeats the matching call.
     */
    private static boolean needLogin;
    private static long lastCheckLoginTime;

    /**
     * Acts according to the cached status. Offline runs a logout and then a login. Logining tries
     * the login again. Online is refused. Logouting only logs out again. needLogin is set even
     * when the call returns ERROR_NOT_INITED, so the timer starts retrying once the gate opens.
     */
    public int login() {
        needLogin = true;
        if (isTaskRuning) {
            if (pocData.status == PocConstant.PocStatus_Offline) {//offline
                realLogout();
                realLogin();
            } else if (pocData.status == PocConstant.PocStatus_Logining) {
                realLogin();
            } else if (pocData.status == PocConstant.PocStatus_Online) {//Online
                return PocConstant.ERROR_ALREADY_ONLINE;
            } else if (pocData.status == PocConstant.PocStatus_Logouting) {
                realLogout();
            }
        } else {
            return PocConstant.ERROR_NOT_INITED;
        }
        return PocConstant.SUCCESS;
    }

    /**
     * Offline and Logining cancel the login attempt, while Online and Logouting log out. needLogin
     * is cleared first, so the timer stops logging in.
     */
    public int logout() {
        needLogin = false;
        if (isTaskRuning) {
            if (pocData.status == PocConstant.PocStatus_Offline) {
                cancelLogin();
            } else if (pocData.status == PocConstant.PocStatus_Logining) {
                Log.i(Tag, "onLogout:CancelLogin");
                cancelLogin();
            } else if (pocData.status == PocConstant.PocStatus_Online) {
                Log.i(Tag, "onLogout:Logout");
                Log.i(Tag, "onLogout");
                realLogout();
            } else if (pocData.status == PocConstant.PocStatus_Logouting) {
                realLogout();
            }
        } else {
            return PocConstant.ERROR_NOT_INITED;
        }
        return PocConstant.SUCCESS;
    }

    /**
     * Reads the isOnline field of PocData. A toast is shown only when the flag is true.
     */
    boolean checkIsOnline(boolean isShowToast) {
        if (!pocData.isOnline) {
            if (isShowToast) ShowToast("当前未登录!");
            return false;
        }
        return true;
    }

    /**
     * Any active group id at or below zero counts as no group.
     */
    boolean checkIsInGroup(boolean isShowToast) {
        if (pocData.activeGroupId <= 0) {
            if (isShowToast) ShowToast("当前不在群组！");
            return false;
        }
        return true;
    }

    /**
     * Shows the text through the service and also sends it to the listener under the key
     * "ShowToast".
     */
    private void ShowToast(String tips) {
        Log.i(Tag, "showToast:" + tips);
        pocService.ShowToast(tips);
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), tips);
    }

    /**
     * Linear search over the cached groups, with an empty name when nothing matches.
     */
    public String getGroupName(long groupId) {
        int size = pocData.groups.size();
        for (int i = 0; i < size; i++) {
            if (pocData.groups.get(i).id == groupId) {
                Log.i(Tag, "getGroupName：" + pocData.groups.get(i).name);
                return pocData.groups.get(i).name;
            }
        }
        return "";
    }

    /**
     * Status 3 counts as both online and in this group, and status 2 only as online. Example:
     * statuses 1, 2, 3, 3 give total 4, online 3 and this-group 2.
     */
    private void setGroupsUserCount(ArrayList<Group> groups) {
        for (int i = 0; i < groups.size(); i++) {
            ArrayList<Member> members = groups.get(i).members;
            int totalUserCount = members.size();
            int onlineUserCount = 0;
            int thisGroupUserCount = 0;
            for (int j = 0; j < members.size(); j++) {
                if (members.get(j).status == 2 || members.get(j).status == 3) {
                    onlineUserCount++;
                    if (members.get(j).status == 3) {
                        thisGroupUserCount++;
                    }
                }
            }
            groups.get(i).totalUserCount = totalUserCount;
            groups.get(i).onlineUserCount = onlineUserCount;
            groups.get(i).thisGroupUserCount = thisGroupUserCount;
        }
    }

    /**
     * An index past the end gives 0. enterGroup(long) then fails to find group 0 and returns
     * ERROR_NO_GROUP.
     */
    public long getGroupId(int index) {
        if (pocData.groups.size() > index) {
            return pocData.groups.get(index).id;
        } else {
            return 0;
        }
    }

    /**
     * Returns the first match, or -1 when the id is not cached.
     */
    public int getGroupIndex(long groupId) {
        Log.i(Tag, "getGroupIndex：groupId:" + groupId);
        int size = pocData.groups.size();
        for (int i = 0; i < size; i++) {
            if (pocData.groups.get(i).id == groupId) {
                Log.i(Tag, "getGroupIndex：" + i);
                return i;
            }
        }
        return -1;
    }

    public Group getGroup(long groupId) {
        int size = pocData.groups.size();
        for (int i = 0; i < size; i++) {
            if (pocData.groups.get(i).id == groupId) {
                return pocData.groups.get(i);
            }
        }
        return null;
    }


    //
    //CallBack
    //
    protected void onDataChange(String key, Object value) {
        // Instance-level route to the listener's onDataChange. It is separate from the static
        // onEvent route below, and the null check drops data while no listener is set.
        Log.i(Tag, "onDataChange:" + key + "," + value);
        if (callBack != null) {
            callBack.onDataChange(key, value);
        }
    }

    protected static void callBack(String key, Object value) {
        // Every static callback sends its key and value through here. A null listener means the
        // event is lost, not queued.
        Log.i(Tag, "onEvent:" + key + "," + value);
        if (callBack != null) {
            callBack.onEvent(key, value);
        }
    }

    /**
     * Delegates to PocData, which holds the checked-user list used by the no-argument group
     * commands.
     */
    public void resetCheckedUserIds() {
        Log.i(Tag, "resetCheckedUserIds");
        pocData.resetCheckedUserIds();
    }

    /**
     * Only the first group that lists the user decides the answer, even if a later group shows a
     * different status for the same user.
     */
    public boolean isUserOnline(long userId) {
        int size = pocData.groups.size();
        for (int i = 0; i < size; i++) {
            ArrayList<Member> members = pocData.groups.get(i).members;
            for (int j = 0; j < members.size(); j++) {
                if (members.get(j).id == userId) {
                    return members.get(j).status == 2 || members.get(j).status == 3;
                }
            }
        }
        return false;
    }

    /**
     * Unchecking always goes through. Checking a user only works while PocData reports online.
     */
    public void checkUser(long userId, boolean check) {
        Log.i(Tag, "checkUser:" + userId);
        if (!check) {
            pocData.setCheckedUser(userId, false);
        } else if (pocData.isOnline()) {
            pocData.setCheckedUser(userId, true);
        }
    }

    /**
     * Group id that enterGroup(int) is waiting to show once entered, with 0 meaning none.
     * updateGroupData reads it and clears it.
     */
    private static long waitShowUserGroupId;

    private void setWaitShowUserGroupId(long waitShowUserGroupId) {
        Log.i(Tag, "setWaitShowUserGroupId:" + waitShowUserGroupId);
        // this.waitShowUserGroupId writes the static field.
        this.waitShowUserGroupId = waitShowUserGroupId;
    }

    /**
     * Overload by list index, separate from enterGroup(long). An int argument picks this one, and
     * a long picks the id version. Index 0 only shows the group's users and never enters it. An
     * index past the end returns ERROR_NO_GROUP.
     */
    public int enterGroup(int index) {
        Log.i(Tag, "enterGroup:" + index);
        long groupId = getGroupId(index);
        if (groupId > 0) {
            if (index == 0) {
                pocData.setIsShowUser(true);
                pocData.setShowGroupId(groupId);
                setWaitShowUserGroupId(0);
            } else {
                Log.i(Tag, "enterGroup:groupId:" + groupId);
                Log.i(Tag, "enterGroup:activeGroupId:" + pocData.activeGroupId);
                // The active group is only displayed, since entering it again would be refused.
                if (pocData.activeGroupId == groupId) {
                    pocData.setIsShowUser(true);
                    pocData.setShowGroupId(groupId);
                    setWaitShowUserGroupId(0);
                } else {
                    // The result of the id version is ignored. The pending id is set afterwards,
                    // so updateGroupData opens the user list when the server confirms the change.
                    enterGroup(groupId);
                    setWaitShowUserGroupId(groupId);
                }
            }
        } else {
            return PocConstant.ERROR_NO_GROUP;
        }
        return PocConstant.SUCCESS;
    }

    /**
     * Each check returns ERROR_NO_PERMISSION on its own. The listed modes need the base video
     * privilege bit, and each mode then needs its own bit in privilegeEx. The user must be in the
     * cached online map, and no session may exist for that user yet.
     */
    public int inviteVideo(long userId, int videoType) {
        if (checkIsOnline(true)) {
            if (((pocData.privilege & PocConstant.Privilege_Video) == 0) &&
                    (videoType == PocConstant.VIDEO_MODE_MONITOR || videoType == PocConstant.VIDEO_MODE_FUN || videoType == PocConstant.VIDEO_MODE_HANDFREE || videoType == PocConstant.VIDEO_MODE_CALL || videoType == PocConstant.VIDEO_MODE_UPLOAD || videoType == PocConstant.VIDEO_MODE_UPLOAD_TOUSER)
            ) {//无视频权限
                return PocConstant.ERROR_NO_PERMISSION;
            }
            if (videoType == PocConstant.VIDEO_MODE_MONITOR && ((pocData.privilegeEx & PocConstant.PrivilegeEx_VideoMonitor) == 0)) {
                return PocConstant.ERROR_NO_PERMISSION;
            }
            if (videoType == PocConstant.VIDEO_MODE_FUN && ((pocData.privilegeEx & PocConstant.PrivilegeEx_VideoFun) == 0)) {
                return PocConstant.ERROR_NO_PERMISSION;
            }
            if (videoType == PocConstant.VIDEO_MODE_HANDFREE && ((pocData.privilegeEx & PocConstant.PrivilegeEx_VideoHandFree) == 0)) {
                return PocConstant.ERROR_NO_PERMISSION;
            }
            if (videoType == PocConstant.VIDEO_MODE_CALL && ((pocData.privilegeEx & PocConstant.PrivilegeEx_VideoCall) == 0)) {//无视频权限
                return PocConstant.ERROR_NO_PERMISSION;
            }
            if ((videoType == PocConstant.VIDEO_MODE_UPLOAD || videoType == PocConstant.VIDEO_MODE_UPLOAD_TOUSER) && ((pocData.privilegeEx & PocConstant.PrivilegeEx_VideoUpload) == 0)
            ) {//无视频权限
                return PocConstant.ERROR_NO_PERMISSION;
            }
            // The lookup uses the online map built in updateGroupData, so a user who is offline or
            // unknown gives ERROR_NO_THIS_USER.
            Member member = pocData.onlineUsers.get(userId);
            if (member != null) {
                // Only one video session per user. A second invite returns ERROR_ALREADY_VIDEO.
                if (pocService.getVideoSessionManager().getVideoSession(userId) == null) {
                    pocService.getVideoSessionManager().InviteVideo(userId, member.name, videoType, true);
                } else {
                    return PocConstant.ERROR_ALREADY_VIDEO;
                }
            } else {
                return PocConstant.ERROR_NO_THIS_USER;
            }
        } else {
            return PocConstant.ERROR_OFFLINE;
        }
        return PocConstant.SUCCESS;
    }

    /**
     * This and the pass-through callbacks after it skip the isTaskRuning gate and leave PocData
     * unchanged. Each one sends its argument under its own method name.
     */
    public static void HandleBillExpireTime(String expireTime) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), expireTime);
    }

    public static void NotifyMsgAck(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void NotifyChat(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void HandleSendChat(int code) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), code);
    }

    public static void HandleVoiceCallStart(int code) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), code);
    }

    public static void NotifyVoiceCallStart(long userId) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), userId);
    }

    public static void NotifyVoiceCallEnd(int code) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), code);
    }

    public static void HandleSendFile(int code) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), code);
    }

    public static void UpdateVideoPrivilege(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void NotifyConnectFileServe(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void IncomeNote(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void CancelNote(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void NotifyPendingNote(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void NotifyNoteMsg(long patrolUserID) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), patrolUserID);
    }

    public static void NotifyPassageLocation(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void HandleReportNote(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void HandleNoteDetail(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void HandleCalFee(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void HandleNoteVoiceLength(long length) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), length);
    }

    public static void NotifyPlayVoice(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void TTSSpkNote(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void HandleNoteVoice(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void NotifyInviteVideo(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void NotifyVideoStart(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void NotifyReceiveVideoData(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void NotifyVideoDataTimeOut(long userId) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), userId);
    }

    public static void NotifyVideoControl(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void NotifyVideoControlAck(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void NotifyReceiveFecVideoData(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void NotifyVideoLostPak(long userId) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), userId);
    }

    public static void HandleInviteVideo(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void HandleReplyVideo(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void HandleSendVideoControl(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void HandleEndVideo(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void HandleUpLoadVideo(int code) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), code);
    }

    public static void NotifyGpsPatrolPoint(String name) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), name);
    }

    /**
     * Both NotifyAheadTimeToPatrol overloads send the same event key, so listeners must tell a
     * list from a String by the value's type.
     */
    public static void NotifyAheadTimeToPatrol(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void NotifyAheadTimeToPatrol(String name) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), name);
    }

    public static void NotifyVideoEnd(long userId) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), userId);
    }

    /**
     * Replaces the extended privilege mask that inviteVideo checks for each video mode.
     */
    public static void UpdatePrivilegeEx(long value) {
        if (!isTaskRuning) return;
        Log.i(Tag, "UpdatePrivilegeEx:" + value);
        pocData.setPrivilegeEx(value);
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), value);
    }

    public static void SetSpeakerInfo(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void NotifyTimeToPatrol(String str) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), str);
    }

    public static void HandlePatrolList(String str) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), str);
    }


    public static void HandlePatrolEvent(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void NotifyFileProgressBar(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void NotifyPointInfo(String str) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), str);
    }

    public static void NotifyEventInfo(String str) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), str);
    }

    public static void HandlePatrol(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void NotifyRecGroupPhoto(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }


    public static void NotifyRecPhoto(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void NotifyRecGroupFile(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void NotifyRecFile(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void HandleSendCmdTime(int gpsInterval) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), gpsInterval);
    }

    public static void HandlePunchCard(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void NotifyUnAcceptPhoto(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }


    public static void HandleDownLowPhoto(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void HandleSendPhotoToUser(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void TTSSpk(String text) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), text);
    }


    public static void TTSStop() {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), null);
    }

    public static void NotifyPlayDataCompress(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void NotifyRecordDataCompress(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void SendUart(String text) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), text);
    }

    public static void NotifyLocationData(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    public static void NotifyLeaveAllCallGroupUserId(long userId) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), userId);
    }

    public static void VirtualStartRecord() {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), null);
    }

    public static void VirtualStopRecord(long userId) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), userId);
    }

    /**
     * The group must be in the cached list. The message goes out through sendGroupMsgEx with
     * target 0 and the text "SOS".
     */
    public int sendSOS(long groupId) {
        if (checkIsOnline(true)) {
            if (getGroup(groupId) != null) {
                sendGroupMsgEx(groupId, 0, "SOS");
                return PocConstant.SUCCESS;
            } else {
                return PocConstant.ERROR_NO_GROUP;
            }
        } else {
            return PocConstant.ERROR_OFFLINE;
        }
    }

    /**
     * No state check. The text goes straight to the service.
     */
    public int playText(String text) {
        pocService.voice(text);
        return PocConstant.SUCCESS;
    }

    /**
     * Passes false for the auto flag, so going offline shows the toast.
     */
    public int monitorGroup(long groupId) {
        Log.i(Tag, "monitorGroup:" + groupId);
        return addMonitorGroup(groupId, false);
    }

    public int cancelMonitorGroup(long groupId) {
        Log.i(Tag, "cancelMonitorGroup:" + groupId);
        return removeMonitorGroup(groupId);
    }

    /**
     * Offline gives ERROR_OFFLINE without a toast. A user with no session gives ERROR_NO_VIDEO.
     */
    public int endVideo(long userId) {
        Log.i(Tag, "endVideo:" + userId);
        if (checkIsOnline(false)) {
            VideoSession videoSession = pocService.getVideoSessionManager().getVideoSession(userId);
            if (videoSession != null) {
                pocService.getVideoSessionManager().endVideoSession(videoSession, true, true);
            } else {
                return PocConstant.ERROR_NO_VIDEO;
            }
        } else {
            return PocConstant.ERROR_OFFLINE;
        }
        return PocConstant.SUCCESS;
    }

    /**
     * Uses the activity passed in, not the one stored by setActivity.
     */
    public int requestPermissions(Activity activity) {
        AndroidUtil.requestPermissions(activity);
        return PocConstant.SUCCESS;
    }

    public int setDeviceIMEI(String imei) {
        pocEngine.SetDeviceIMEI(imei);
        return PocConstant.SUCCESS;
    }

    public int setDeviceICCID(String iccid) {
        pocEngine.SetDeviceICCID(iccid);
        return PocConstant.SUCCESS;
    }

    public int startVadPTT() {
        pocEngine.StartVadPTT();
        return PocConstant.SUCCESS;
    }

    public int endVadPTT() {
        pocEngine.EndVadPTT();
        return PocConstant.SUCCESS;
    }

    public int setOfflineRecordAutoplay(int autoplay) {
        pocEngine.SetOfflineRecordAutoPlay(autoplay);
        return PocConstant.SUCCESS;
    }

    public int setVideoReciveTimeout(int timeout) {
        pocEngine.VideoReciveTimeout(timeout);
        return PocConstant.SUCCESS;
    }

    /**
     * The int is narrowed to a char, so only its low 16 bits reach the engine. setVoiceCallFec
     * does the same.
     */
    public int setLocationType(int type) {
        pocEngine.SetLocationType((char) type);
        return PocConstant.SUCCESS;
    }

    public int sendLocationBaseStation(String cell, String lac) {
        pocEngine.SendLocationBaseStation(cell, lac);
        return PocConstant.SUCCESS;
    }

    public int fastAsrStartPTT() {
        pocEngine.FastAsrStartPTT();
        return PocConstant.SUCCESS;
    }

    public int modifyUserStatus(int status) {
        pocEngine.ModifyUserStatus(status);
        return PocConstant.SUCCESS;
    }

    /**
     * Passes the flag to the engine's UI timer switch unchecked.
     */
    public int switchTimerMode(int flag) {
        pocEngine.SetUiTimerSwitch(flag);

        return PocConstant.SUCCESS;
    }

    public int setUserLocation(long userId, String locationInfo) {
        pocEngine.SetUserLocation(userId, locationInfo);
        return PocConstant.SUCCESS;
    }

    public int setReductNoise(int level) {
        pocEngine.SetReductNoise(level);
        return PocConstant.SUCCESS;
    }

    public int setVox(int level) {
        pocEngine.SetVox(level);
        return PocConstant.SUCCESS;
    }

    /**
     * Returns the engine's answer for that temporary group index directly.
     */
    public int tmpGroupIsAllCallByIdx(int index) {
        return pocEngine.TmpGroupIsAllCallByIdx(index);
    }

    public int refreshChat() {
        pocEngine.RefreshChat();
        return PocConstant.SUCCESS;
    }

    public int getPacketLossRate(int userId) {
        PocEngine.getPacketLossRate(userId);
        return PocConstant.SUCCESS;
    }

    public int updateUserData() {
        pocEngine.UpdateUserData();
        return PocConstant.SUCCESS;
    }

    public int setFilePath(String filePath) {
        pocEngine.SetFilePath(filePath);
        return PocConstant.SUCCESS;
    }

    public int sendFile(long userId, String path, int type) {
        pocEngine.SendFile(userId, path, type);
        return PocConstant.SUCCESS;
    }

    public int setVoiceCallFec(int voiceCallFec) {
        pocEngine.SetVoiceCallFec((char) voiceCallFec);
        return PocConstant.SUCCESS;
    }

    public int notifyPhotoToUser(long userId) {
        pocEngine.NotifyPhotoToUser(userId);
        return PocConstant.SUCCESS;
    }

    public int notifyPhotoToGroup(long groupId) {
        pocEngine.NotifyPhotoToGroup(groupId);
        return PocConstant.SUCCESS;
    }

    /**
     * Photo sends go through the service, while the photo notify calls above go through the
     * engine. Neither checks login state here.
     */
    public int sendPhotoToUser(long userId, File file, long id, String isSnapshot) {
        pocService.SendPhotoUser(userId, file, id, isSnapshot);
        return PocConstant.SUCCESS;
    }

    public int sendPhotoToGroup(long groupId, File file, long id, String isSnapshot) {
        pocService.SendPhotoGroup(groupId, file, id, isSnapshot);
        return PocConstant.SUCCESS;
    }

    /**
     * Not gated. The photo send result is relayed as it came.
     */
    public static void HandleSendPhoto(ArrayList<Object> list) {
        callBack(new Object() {
        }.getClass().getEnclosingMethod().getName(), list);
    }

    /**
     * Returns the engine's value directly, not a PocConstant code.
     */
    public int ttsAvailable() {
        return pocEngine.TTSAvailable();
    }
}
