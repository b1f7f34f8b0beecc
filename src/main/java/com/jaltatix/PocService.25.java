package com.jaltatix;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.Group;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.entity.User;
import com.jaltatix.manager.AudioRecordManager;
import com.jaltatix.manager.PocPlayManager;
import com.jaltatix.manager.SoundPlayManager;
import com.jaltatix.manager.VOXPTTManager;
import com.jaltatix.manager.VideoRecoderManager;
import com.jaltatix.manager.VideoSessionManager;
import com.jaltatix.manager.YaesuHeadsetManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.HandlerPost;
import com.jaltatix.util.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

public class PocService extends Service {
    private static final String TAG;
    public static PocService Self = null;
    private PocEngine pocEngine;
    private MainView mainView;
    private Handler handler = new Handler();
    public static HashMap<Long, User> UserMap = new HashMap<>();
    public static HashMap<Long, User> AllUserMap = new HashMap<>();
    public static ArrayList<Group> GroupList = new ArrayList<>();
    public static ArrayList<Long> singleCallIdList = new ArrayList<>();
    private static long lastOtherSpeakUserId;
    private static String lastOtherSpeakUserName;
    private long lastSpeakUserId;
    private long lastSpeakerGroupId;
    private long lastEnterGroupId;
    public ArrayList<Long> speakerIds = new ArrayList<>();
    private Gson gson = new Gson();
    private PocPlayManager pocPlayManager;
    private SoundPlayManager soundPlayManager;
    private VideoRecoderManager videoRecoderManager;
    private VideoSessionManager videoSessionManager;
    private MonitorResponseCallback monitorResponseCallback;
    private SwitchSimCardCallback switchSimCardCallback;
    private boolean allowButtonPtt = false;
    private String nowTaskTTSFlag;
    private boolean isHiddenSpeaker = false;
    private boolean isChanging = false;

    class SwitchSimCardCallback implements Runnable {

        final String haloSwitchAction = "unipro.action.SWITCH_DATA_CARD";

        @Override
        public void run() {
            // Still without Wi-Fi after the delay: announce the failure and broadcast the
            // data-card switch.
            if (!AndroidUtil.isWifiConnect(PocService.this)) {
                voice(getString(R.string.errorResponseFailed), true);
                AndroidUtil.sendBroadcast(PocService.this, haloSwitchAction);
                isChanging = false;
            }
        }
    }

    class MonitorResponseCallback implements Runnable {
        @Override
        public void run() {
            // On timeout the monitored group is cleared and the loop sound is stopped.
            monitorResponseGroupId = 0;
            stopLoopPlay(24, Constant.MonitorResponseTime);
        }
    }

    public void IncomeNote(final long noteId) {
        // The view work is posted to this service's handler, which belongs to the thread that
        // created the service.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null) {
                    if (Config.SupportCar) {
                        mainView.getCarViewManager().incomeOrder(noteId);
                    }
                }
            }
        });
    }

    public void CancelNote(final long noteId, final int status, final String start, final String end, final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null) {
                    if (Config.SupportCar) {
                        mainView.getCarViewManager().cancelOrder(noteId, end, text);
                    }
                }
            }
        });
    }

    public void onVoicePlayStart(final String flag) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null flag is ignored. The start broadcast is sent only when a main view
                // exists, whereas the progress broadcast is sent without one.
                if (flag == null)
                    return;
                if (mainView != null) {
                    mainView.getCarViewManager().onVoicePlayStart(flag);
                    AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.tts.start", "flag", flag);
                }
            }
        });
    }

    public void NotifyPassageLocation(final long passId, final String location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null) {
                    mainView.getCarViewManager().notifyPassageLocation(passId, location);
                }
            }
        });
    }

    public void NotifyNoteMsg(final long msgId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null) {
                    mainView.getCarViewManager().notifyPassengerMsg(msgId);
                }
            }
        });
    }

    public void onVoicePlayProgress(final String flag, final int position) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (flag == null)
                    return;
                if (mainView != null) {
                    mainView.getCarViewManager().onVoicePlayProgress(flag, position);
                }
                AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.tts.progress", new String[]{"flag", "position"}, new String[]{flag, "" + position});
            }
        });
    }

    public boolean isOffLine() {
        // Status 1 means offline.
        return getCurrentStatus() == 1;
    }

    public boolean isAllowButtonPtt() {
        return allowButtonPtt;
    }

    public void setAllowButtonPtt(boolean allowButtonPtt) {
        this.allowButtonPtt = allowButtonPtt;
    }

    public void postUpdateAfterCall(long time) {
        // PTT by button is blocked for `time` ms. Each call schedules its own re-enable, so an
        // earlier pending call can re-enable before a later one's delay ends.
        allowButtonPtt = false;
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                allowButtonPtt = true;
            }
        }, time);
    }

    private ArrayList<Long> FellUserIds = new ArrayList<>();
    private HashMap<Long, MyAlertDialog> FellAlertDialogHashMap = new HashMap<>();

    /**
     * Only status "1" raises an alarm. The id is added to FellUserIds at most once.
     */
    public void handleUserManDown(long userId, String status) {
        Log.i(TAG, "handleUserManDown:" + userId + ":" + status);
        if (AndroidUtil.loadSharedPreferences(this, Constant.ReceiveFallAlarm, Constant.getDefaultReceiveFallAlarm())) {
            if (status.equals("1")) {
                if (!FellUserIds.contains(userId))
                    FellUserIds.add(userId);
                // While a dialog entry exists for this user, repeat alarms are ignored. The entry
                // is removed when the dialog callback fires.
                if (FellAlertDialogHashMap.get(userId) == null) {
                    voice(AndroidUtil.getZhName(this, String.format(getString(R.string.SendManDownAlarm), getUserName(userId))), false, false);
                    if (Config.IsVersionType(99)) {
                        // The dialog and looping sound are delayed by 2500 ms for version type 99
                        // and by 50 ms otherwise. The spoken announcement is issued first.
                        postDelayShowFall(2500, userId);
                    } else {
                        postDelayShowFall(50, userId);
                    }
                    // The map is shown only when the user belongs to the active group and the view
                    // reports it needs the map.
                    if (mainView != null && getActiveGroupUser(userId) != null && mainView.needShowMap()) {
                        if (Config.IsZfyVersion())
                            mainView.showMapView();
                        else
                            mainView.getMainViewManager().showMapView();
                        mainView.getMapManager().setNeedFocusOnFell(true);
                        mainView.getMapManager().updateSpeakerAndSOSMarker();
                        mainView.getMapManager().routePlanSearch(userId);
                    }
                }
            }
        }
    }

    private void postDelayShowFall(long time, final long userId) {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Config.IsVersionType(513)) {
                    getSoundPlayManager().loopPlay(43, "LoopVoice_Fall", true);
                } else {
                    getSoundPlayManager().loopPlay(6, "LoopVoice_Fall", true);
                }
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String msg = getUserName(userId) + ":" + getString(R.string.FallAlarm) + "! " + getString(R.string.Time) + ":" + format.format(new Date());
                if (mainView != null) {
                    showFellDialog(msg, userId);
                } else {
                    // Retry until the main view has been initialised
                    HandlerPost handlerPost = new HandlerPost(getHandler(), 3000, 5);
                    handlerPost.setHandlerCallBack(new ShowFellDialogHandlerCallBack(handlerPost, msg, userId));
                    handlerPost.postDelayed(3000);
                }
            }
        }, time);
    }

    public void showFellDialog(String msg, long userId) {
        if (mainView != null) {
            MyAlertDialog alertDialog = AndroidUtil.alert(mainView, getString(R.string.FallAlarm), msg, getResources().getColor(R.color.danger), new FellAlertDialogCallBack(userId), null, true, true, Constant.AlertDialogType_ManDown);
            if (alertDialog == null) {
                // When no dialog could be created, a placeholder is still stored. This keeps later
                // alarms for this user suppressed.
                FellAlertDialogHashMap.put(userId, new MyAlertDialog(null, null, null));
            } else
                FellAlertDialogHashMap.put(userId, alertDialog);
        }
    }

    class ShowFellDialogHandlerCallBack implements HandlerPost.HandlerCallBack {

        private HandlerPost handlerPost;
        private String info;
        private long otherId;

        public ShowFellDialogHandlerCallBack(HandlerPost handlerPost, String info, long otherId) {
            this.handlerPost = handlerPost;
            this.info = info;
            this.otherId = otherId;
        }

        @Override
        public void run() {
            // Requires a fully initialised view, not just a non-null one. Retries are cancelled
            // before the dialog is shown, so it appears only once.
            if (mainView != null && mainView.hasInit()) {
                handlerPost.cancel();
                showFellDialog(info,otherId);
            }
        }

        @Override
        public void onEnd() {

        }
    }

    class FellAlertDialogCallBack implements AndroidUtil.AlertCallBack {

        private long userId;

        public FellAlertDialogCallBack(long userid) {
            this.userId = userid;
        }

        @Override
        public void Callback() {
            // Stops the fall sound and frees the entry, so the next alarm for this user shows a
            // dialog again.
            stopFallLoopPlay();
            FellAlertDialogHashMap.remove(userId);
        }
    }

    public ArrayList<Long> getFellUserIds() {
        return FellUserIds;
    }

    public void setFellUserIds(ArrayList<Long> fellUserIds) {
        this.FellUserIds = fellUserIds;
    }

    public void setColorEffect(Camera camera, String name) {
        Log.i(TAG, "setColorEffect:" + name);
        // The device handler gets the first chance. The recorder is used when no handler exists or
        // the handler returns false.
        if (getDeviceHandler() != null) {
            if (getDeviceHandler().setColorEffect(name))
                return;
        }
        videoRecoderManager.setColorEffect(name);
    }

    public String getNowTaskTTSFlag() {
        return nowTaskTTSFlag;
    }

    private int taskTTSTimes = 1;

    public void setNowTaskTTSFlag(String nowTaskTTSFlag) {
        this.nowTaskTTSFlag = nowTaskTTSFlag;
        // A new task flag resets the repetition count to 1.
        taskTTSTimes = 1;
    }

    public void voiceBeiJingTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        voice("北京时间" + simpleDateFormat.format(new Date()), true);
    }

    public String[] getAllGroupNames() {
        // Expects GroupList to hold at least one entry, because index 0 is skipped. With 4 entries
        // the result holds 3 names. An empty list gives a size of -1 and the array allocation
        // throws.
        String[] groupNames = new String[GroupList.size() - 1];
        for (int i = 1; i < GroupList.size(); i++) {
            groupNames[i - 1] = GroupList.get(i).getGroupName();
        }
        return groupNames;
    }

    public ArrayList<Long> getAllGroupIds() {
        ArrayList<Long> groupIds = new ArrayList<>();
        // Skips index 0 like getAllGroupNames. An empty or one-entry list yields an empty result.
        for (int i = 1; i < GroupList.size(); i++) {
            groupIds.add(GroupList.get(i).getGroupId());
        }
        return groupIds;
    }

    public long getLastEnterGroupId() {
        return lastEnterGroupId;
    }

    private HashMap<Long, ArrayList<Long>> AllSingleCallUserMap = new HashMap<>();

    private void setNewSpeaker(ArrayList<Long> oldSpeakerIds, ArrayList<Long> newSpeakerIds, boolean needSpeakNumber) {
        try {
            Log.i(TAG, "setNewSpeaker:" + "Speakers" + newSpeakerIds + ":" + oldSpeakerIds);
            // Handles one change per call, by comparing sizes only. Equal sizes do nothing, even
            // if the ids differ. removeAll edits the caller's lists in place, so neither list can
            // be reused afterwards.
            if (oldSpeakerIds.size() > newSpeakerIds.size()) {
                oldSpeakerIds.removeAll(newSpeakerIds);
                // Takes the first id present in the old list but not the new one. For old [5, 7]
                // and new [7] this is 5. An IndexOutOfBounds from get(0) is swallowed by the catch
                // below.
                long speakUserId = oldSpeakerIds.get(0);
                // Ids of 0 or below, and this client's own id, produce no startSpeak.
                if (speakUserId > 0 && speakUserId != getId()) {
                    String userName;
                    // Name lookup order: active-group users, then all known users, then
                    // getUserName as the last resort.
                    if (UserMap.containsKey(speakUserId)) {
                        User user = UserMap.get(speakUserId);
                        userName = user.getName();
                    } else {
                        if (AllUserMap.containsKey(speakUserId)) {
                            User user = AllUserMap.get(speakUserId);
                            userName = user.getName();
                        } else {
                            userName = getUserName(speakUserId);
                        }
                    }

                    pocPlayManager.startSpeak(speakUserId, userName);
                }
            } else if (oldSpeakerIds.size() < newSpeakerIds.size()) {
                newSpeakerIds.removeAll(oldSpeakerIds);
                // First id present in the new list but not the old one. For old [7] and new [5, 7]
                // this is 5.
                long userid = newSpeakerIds.get(0);
                if (userid > 0) {
                    String userName = "";
                    if (userid != getId()) {
                        if (UserMap.containsKey(userid)) {
                            User user = UserMap.get(userid);
                            userName = user.getName();
                        } else if (AllUserMap.containsKey(userid)) {
                            User user = AllUserMap.get(userid);
                            userName = user.getName();
                        } else
                            userName = getUserName(userid);
                        pocPlayManager.endSpeak(userid, userName);
                    } else {
                        // A change for this client's own id clears the remembered other-speaker
                        // name and skips endSpeak.
                        lastOtherSpeakUserName = null;
                    }
                    lastSpeakUserId = userid;
                    // The last-speaker view is only updated once a speaker group id has been
                    // recorded, and only for other users.
                    if (userid != 0 && lastSpeakerGroupId != 0) {
                        if (userid != getId()) {
                            String lastGroupName = GetGroupNameFromAllGroup(lastSpeakerGroupId);
                            lastOtherSpeakUserName = userName;
                            // The real name is kept above; the displayed name is masked
                            if (needSpeakNumber) {
                                userName = "***";
                            }
                            if (lastGroupName != null) {
                                mainView.getGroupViewManager().
                                        updateLastSpeaker(lastSpeakUserId, userName, lastGroupName, false);
                            }
                        }
                    }
                    Log.i(TAG, "setNewSpeaker:userName:" + userName);
                    // The last speak time is stored per user, under the key
                    // UserLastSpeakTime-<id>, in milliseconds since the epoch.
                    AndroidUtil.saveSharedPreferences(Self, Constant.UserLastSpeakTime + "-" + userid, System.currentTimeMillis());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AndroidUtil.setLanguage(newBase));
    }

    private void sureEnterGroup(final long groupId) {
        if (mainView != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
            builder.setTitle(getString(R.string.prompt));
            builder.setMessage(getString(R.string.enterGroup) + ":" + GetGroupNameFromAllGroup(groupId));
            builder.setIcon(AndroidUtil.getDrawableResourceId("result"));
            builder.setNeutralButton(R.string.ok, null);
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog alertDialog = builder.create();
            AndroidUtil.setAlertDialogWindow(alertDialog);
            alertDialog.show();
            AndroidUtil.setAlertDialogButton(alertDialog, false);
            // getButton returns null before show(), so the listener is attached afterwards. This
            // replaced listener does not auto-dismiss, so the group is entered first and the
            // dialog is dismissed explicitly.
            alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pocEngine.EnterGroup(groupId);
                    AndroidUtil.dismissDialog(alertDialog);
                }
            });
        }
    }

    public boolean isOnlySelfSpeaker() {
        // True only when the speaker list contains exactly one id, and that id is this client's
        // own.
        return speakerIds.size() == 1 && speakerIds.contains(getId());
    }

    public int GetGroupUserPrivilege(int groupIdx, int userIdx) {
        return pocEngine.GetGroupUserPrivilege(groupIdx, userIdx);
    }

    public int GetGroupUserPrivilegeEx(int groupIdx, int userIdx) {
        return pocEngine.GetGroupUserPrivilegeEx(groupIdx, userIdx);
    }

    public void controlDeviceGps(boolean on) {
        // Broadcasts only when the config requires app GPS control. Switching off sends gps_mode
        // alone, without gps_type.
        if (Config.needAppControlGPS()) {
            Intent intent = new Intent("unipro.gps.set");
            if (on) {
                intent.putExtra("gps_mode", 3);
                intent.putExtra("gps_type", 0);
            } else {
                intent.putExtra("gps_mode", 0);
            }
            Log.i(TAG, "controlDeviceGps:" + on);
            sendBroadcast(intent);
        }
    }

    public void updateSingleCallList() {
        if (Config.isSingCallModel()) {
            String json = AndroidUtil.loadSharedPreferences(this, Constant.SingleCallUserMap, null);
            if (json != null) {
                // TypeToken keeps the generic key and value types, so Gson builds Long keys. A raw
                // map would hold String keys, and get(getId()) would never match.
                Type mapType = new TypeToken<HashMap<Long, ArrayList<Long>>>() {
                }.getType();
                AllSingleCallUserMap = gson.fromJson(json, mapType);
                // If no entry exists for this client's id, singleCallIdList keeps its previous
                // contents. A missing JSON string leaves both fields unchanged.
                if (AllSingleCallUserMap.get(getId()) != null) {
                    singleCallIdList = AllSingleCallUserMap.get(getId());
                }
            }
        }
    }

    public boolean isHiddenSpeaker() {
        return isHiddenSpeaker;
    }

    public void setHiddenSpeaker(boolean hiddenSpeaker) {
        isHiddenSpeaker = hiddenSpeaker;
    }

    public void SingleGroupStartPTT(long toId) {
        pocEngine.SingleGroupStartPTT(toId);
    }

    public void voiceOperationFailed() {
        voice(getString(R.string.LowBattery) + getString(R.string.operationFailed));
        ShowToast(getString(R.string.LowBattery) + "," + getString(R.string.operationFailed));
    }

    public void checkDeviceBattery() {
        videoSessionManager.checkDeviceBattery();
    }

    public void updateUVCCameraResolutionVisibility() {
        if (mainView!=null)
            mainView.getSettingManager().updateUVCCameraResolutionVisibility(false);
    }

    public long getLastOtherSpeakUserId() {
        return lastOtherSpeakUserId;
    }

    public void setVox(boolean open) {
        Log.i(TAG, "setVox:" + open);
        // The engine takes 1 for on and 0 for off. The VOX manager and the recorder are switched
        // along with it.
        pocEngine.SetVox(open ? 1 : 0);
        VOXPTTManager.getInstance(this).setEnable(open);
        if (open) {
            AudioRecordManager.getInstance(this).StartRecord("VOXPTT", 0);
        } else {
            AudioRecordManager.getInstance(this).StopRecord("VOXPTT");
        }
    }

    public void setPl07Vox(boolean open) {
        // Recording changes immediately. The device broadcast follows 1 s later, with open=2 to
        // switch on and open=0 to switch off.
        if (open) {
            AudioRecordManager.getInstance(this).StartRecord("PL07_VOX", 300);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AndroidUtil.sendBroadcast(PocService.this, "unipro.vox.set", "open", 2);
                }
            }, 1000);
        } else {
            AudioRecordManager.getInstance(this).StopRecord("PL07_VOX");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AndroidUtil.sendBroadcast(PocService.this, "unipro.vox.set", "open", 0);
                }
            }, 1000);
        }
    }

    public void SetReductNoise(boolean open) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pocEngine.SetReductNoise(0);
            }
        }, 300);
    }

    private long monitorResponseGroupId = 0;

    public void monitorResponseGroup(long groupId) {
        if (Config.needMonitorResponse() && hasMonitorGroup(groupId)) {
            int currentIndex = AndroidUtil.loadSharedPreferences(this, Constant.MonitorResponseTime, Constant.getDefaultMonitorResponseTime());
            // Index 0 disables monitoring. Other indexes select seconds from
            // MonitorResponseTime_ValueInt.
            if (currentIndex > 0) {
                int limitSeconds = Constant.MonitorResponseTime_ValueInt[currentIndex];
                // Cancels any pending timeout and stops its loop, so only one monitor timer runs
                // at a time.
                removeMonitorResponseCallback();
                monitorResponseCallback = new MonitorResponseCallback();
                // The timeout is one second past the limit. A 10 s limit gives 11000 ms.
                handler.postDelayed(monitorResponseCallback, limitSeconds * 1000 + 1000);
                Log.i(TAG, "monitorResponseGroup:" + speakerIds.size());
                // The loop sound starts only when nobody is speaking. It starts after 1 s, and
                // monitorResponseGroupId is set at that moment, not immediately.
                if (speakerIds.size() == 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loopPlayVoice(24, Constant.MonitorResponseTime);
                            monitorResponseGroupId = groupId;
                        }
                    }, 1000);
                }
            }
        }
    }

    private void removeMonitorResponseCallback() {
        // The group id is cleared even when no timer is pending.
        monitorResponseGroupId = 0;
        if (monitorResponseCallback != null) {
            handler.removeCallbacks(monitorResponseCallback);
            stopLoopPlay(24, Constant.MonitorResponseTime);
        }
    }

    public boolean currentIsAllcallGroup() {
        return pocEngine.TmpGroupIsAllCallByIdx(getActiveGroupIdx()) == 1;
    }

    public int getAllcallGroupUserCount() {
        HashSet<Long> userIdSet = new HashSet<>();
        // Counts distinct users over all groups except index 0. The HashSet keeps a user in
        // several groups from being counted twice. Status 1 is excluded, the same value isOffLine
        // treats as offline.
        for (int i = 1; i < GroupList.size(); i++) {
            for (int i1 = 0; i1 < getGroupUserCount(i); i1++) {
                if (getGroupUserStatus(i, i1) != 1) {
                    userIdSet.add(getGroupUserId(i, i1));
                }
            }
        }
        Log.i(TAG, "getAllcallGroupUserCount:" + userIdSet.size());
        return userIdSet.size();
    }

    public boolean isAllCallInitiator() {
        // The active group is an all-call group that has no users listed.
        return currentIsAllcallGroup() && getGroupUserCount(getActiveGroupIdx()) == 0;
    }

    public void NotifyLeaveAllCallGroupUserId(final long userId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView == null)
                    return;
                User user = getUser(userId);
                mainView.getGroupViewManager().updateAllCallLeaveUser(user);

            }
        });
        Log.e(TAG, "NotifyLeaveAllCallGroupUserId：" + userId);
    }

    public void allCall() {
        InviteTmpGroup(new long[0]);
    }

    public void checkYaesuHeadSet() {
        Log.i(TAG, "checkYaesuHeadSet:" + "currentTime:" + ":" + MyDynamicBroadcastReceiver.isHeadSetOn);
        if (Config.IsVersionType(451)) {
            // With the headset on, recording is handed to the Yaesu path with 1500 and starts 300
            // ms later. With it off, recording stops, any PTT is ended and the speak button is
            // reset.
            if (MyDynamicBroadcastReceiver.isHeadSetOn) {
                soundPlayManager.play(34);
                AudioRecordManager.getInstance(this).setHandleYaesuHeadset(true, 1500);
                YaesuHeadsetManager.getInstance(this).UpdateAudioTime();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AudioRecordManager.getInstance(PocService.this).StartRecord("YaesuHeadset", 0);
                    }
                }, 300);
            } else {
                AudioRecordManager.getInstance(this).setHandleYaesuHeadset(false, 0);
                AudioRecordManager.getInstance(this).StopRecord("YaesuHeadset");
                OnEndPtt();
                if (mainView != null) {
                    mainView.getMainViewManager().setYaesuSpeakButtonResource(true);
                }
            }
        }
    }

    public void yaesuRestartMainView() {
        // Stops the headset recording, then re-runs the headset check 300 ms later so recording
        // restarts cleanly.
        if (MyDynamicBroadcastReceiver.isHeadSetOn) {
            AudioRecordManager.getInstance(this).StopRecord("YaesuHeadset");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkYaesuHeadSet();
                }
            }, 300);
        }
    }

    public void virtualStartRecord() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                VOXPTTManager.getInstance(PocService.this).virtualStartRecord();
            }
        });
    }

    public void virtualStopRecord() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                VOXPTTManager.getInstance(PocService.this).virtualStopRecord();
            }
        });
    }

    public void switchSimCardWhenNetwork() {
        if (Config.IsHaloPTTVersion()) {
            postDelayedswitchSimCard();
        }
    }

    public void postDelayedswitchSimCard() {
        // isChanging blocks a second schedule. It is cleared only when the callback runs without
        // Wi-Fi.
        if (!isChanging && !AndroidUtil.isWifiConnect(this)) {
            removeSwitchSimCardCallback();
            switchSimCardCallback = new SwitchSimCardCallback();
            // 1 * 60 * 1000 = 60000 ms, so the Wi-Fi check runs one minute later.
            handler.postDelayed(switchSimCardCallback, 1 * 60 * 1000);
            isChanging = true;
        }
    }

}
