package com.jaltatix;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.engine.MyBluetoothBLEManager;
import com.jaltatix.entity.User;
import com.jaltatix.manager.DeviceManager;
import com.jaltatix.manager.FloatWindowManager;
import com.jaltatix.manager.JTKDAlarmManager;
import com.jaltatix.manager.MediaMuxerManager;
import com.jaltatix.manager.MyNotificationManager;
import com.jaltatix.manager.NtdzZfyManager;
import com.jaltatix.manager.VideoRecoderManager;
import com.jaltatix.manager.VideoSessionManager;
import com.jaltatix.manager.zfyadapter.VersionZfyAdapterFactory;
import com.jaltatix.session.VideoSession;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.DataCleanManager;
import com.jaltatix.util.Log;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;

public class PocService extends Service {
    private static final String TAG;

    private VideoSessionManager videoSessionManager;

    public static ArrayList<User> AllUserList;
    private static boolean isRecording;
    private long lastGpsTime;

    private DeviceManager deviceManager;

    private ComponentName mediaButtonEventReceiverComponentName;

    private MainView mainView;
    private String talkInfo;
    private MediaMuxerManager mediaMuxerManager;
    private VideoRecoderManager videoRecoderManager;
    private PocEngine pocEngine;
    private Handler handler = new Handler();
    public ArrayList<Long> speakerIds = new ArrayList<Long>();
    private boolean isSingleCallMode = false;
    private boolean needShowMainViewWhenOffline = true;
    public void notify_lte_ptt(int pttstatus) {
        Log.e("notify_lte_ptt", "status:" + pttstatus);
        // Status 0 starts PTT; any other value ends it.
        if (pttstatus == 0) {
            OnStartPtt();
        } else {
            OnEndPtt();
        }
    }

    public void notify_footsw(int footswstatus) {
        Log.e("notify_footsw", "status:" + footswstatus);
        String value = "type:footsw;status:" + footswstatus + ";";
        sendOfflineDataToGroup(value);
    }

    public void notify(String extra) {
        Log.e("notify", "info:" + extra);
        String value = "type:notify;info:" + extra + ";";
        sendDataToGroup(value);
    }

    public void sendDataToGroup(String value) {
        Log.i(TAG, "sendDataToGroup:" + value);
        byte[] bytesData;
        // More than one group is required, so GetGroupId(1) is always in range when not in a
        // group.
        if (GroupCount() > 1) {
            try {
                bytesData = value.getBytes("utf-8");
                long groupId;
                if (isNotInGroup()) {
                    groupId = GetGroupId(1);
                } else {
                    groupId = GetActiveGroupId();
                }
                SendGroupData(groupId, bytesData);
                Log.e("sendDataToGroup", "groupId:" + groupId);
            } catch (UnsupportedEncodingException e) {
                Log.e("sendDataToGroup", "Exception：" + e.getMessage());
            }
        } else {
            Log.e("sendDataToGroup", "no group");
        }
    }

    public void sendDataToGroup(long groupId, String value) {
        Log.i(TAG, "sendDataToGroup:" + value);
        byte[] bytesData;
        try {
            // Data for a group not found by getGroupIdx is dropped without notice.
            int pos = getGroupIdx(groupId);
            Log.e("sendDataToGroup", "groupId:" + groupId + ":" + pos);
            if (pos >= 0) {
                bytesData = value.getBytes("utf-8");
                SendGroupData(groupId, bytesData);
            }
        } catch (UnsupportedEncodingException e) {
            Log.e("sendDataToGroup", "Exception：" + e.getMessage());
        }
    }

    public void sendDataToUser(long userId, String value) {
        Log.i(TAG, "sendDataToUser:" + value);
        byte[] bytesData;
        try {
            // Data for a user not found by getUserIdx is dropped without notice.
            int pos = getUserIdx(userId);
            Log.e("sendDataToUser", "userId:" + userId + ":" + pos);
            if (pos >= 0) {
                bytesData = value.getBytes("utf-8");
                SendUserData(userId, bytesData);
            }
        } catch (UnsupportedEncodingException e) {
            Log.e("sendDataToUser", "Exception：" + e.getMessage());
        }
    }

    public void sendOfflineDataToGroup(String value) {
        Log.i(TAG, "sendDataToGroup:" + value);
        // A sender holding this privilege never sends these status messages.
        if (hasPrivilege(134217728)) {
            return;
        }
        // More than one group is required, so index 1 always exists when not in a group.
        if (GroupCount() > 1) {
            try {
                long groupId;
                if (isNotInGroup()) {
                    groupId = GetGroupId(1);
                } else {
                    groupId = GetActiveGroupId();
                }
                // For version type 69, this one status string also shows a local alert with the
                // press time before it is sent.
                if (Config.IsVersionType(69)) {
                    if (value.equals("type:abg3;status:1;")) {
                        String time1 = CommonUtil.getTimeString("yyyy-MM-dd HH:mm:ss", Calendar.getInstance());
                        alert(getString(R.string.SurePressButton) + getString(R.string.Time) + time1);
                    }
                }
                // Unlike sendDataToGroup, this goes out as a chat message, and any exception is
                // only logged.
                pocEngine.SendChat(groupId, value, 1, 1003);
                Log.e("sendDataToGroup", "groupId:" + groupId);
            } catch (Exception e) {
                Log.e("sendDataToGroup", "Exception：" + e.getMessage());
            }
        } else {
            Log.e("sendDataToGroup", "no group");
        }
    }

    public void notifyBluetoothSppConnecting(String address) {
        // Posted to the handler so mainView is only touched on the handler's thread. If no view is
        // attached, the update is dropped.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null) {
                    mainView.notifyBluetoothSppConnecting(address);
                }
            }
        });
    }

    public void notifyBluetoothSppConnected(String address) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null) {
                    mainView.notifyBluetoothSppConnected(address);
                }
            }
        });
    }

    public void notifyBluetoothSppDisConnected() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null) {
                    mainView.notifyBluetoothSppDisConnected();
                }
            }
        });
    }

    public boolean isSingleCallMode() {
        return isSingleCallMode;
    }

    public boolean needShowMainViewWhenOffline() {
        // Reports false whenever checkNetWork(false) is false, whatever the stored flag says.
        return checkNetWork(false) ? needShowMainViewWhenOffline : false;
    }

    public void setNeedShowMainViewWhenOffline(boolean needShowMainViewWhenOffline) {
        this.needShowMainViewWhenOffline = needShowMainViewWhenOffline;
    }

    public void killself() {
        // Acts only for version type 214; otherwise the call does nothing. Databases and
        // preferences are cleared before exiting. With a main view, the exit is left to
        // mainView.exit().
        if (Config.VersionType == 214) {
            DataCleanManager.cleanDatabases(this);
            DataCleanManager.cleanSharedPreference(this);
            if (mainView != null) {
                mainView.exit();
            } else {
                this.stopSelf();
                MyNotificationManager.CancelAllNotification(this);
                AndroidUtil.exit("killself", this);
            }
        }
    }

    public void SetSpkAddGroupName(int mode) {
        pocEngine.SetSpkAddGroupName(mode);
    }

    public boolean isSelfSpeaking() {
        return speakerIds.size() > 0 && speakerIds.contains(getId());
    }

    public void updateNetworkSpeed(float sendClientSpeed, float recvClientSpeed) {
        floatWindowManager.updateNetworkSpeed(sendClientSpeed, recvClientSpeed);
    }

    public static boolean isRecording() {
        return isRecording;
    }

    /**
     * 所有用户名字
     */
    public String[] getAllUserNames() {
        String[] userNames = new String[AllUserList.size()];
        for (int i = 0; i < AllUserList.size(); i++) {
            userNames[i] = AllUserList.get(i).getName();
        }
        return userNames;
    }

    public long getUserIdFromAllUserItemList(int userIdx) {
        // An index outside AllUserList throws; it does not return 0.
        User user = AllUserList.get(userIdx);
        if (user != null) {
            return user.getId();
        }
        return 0;
    }

    public int getPositionFromAllUserItemList(long userId) {
        // Ids of zero or below return -1 without searching. Otherwise the first matching index is
        // returned.
        if (userId > 0) {
            for (int index = 0; index < PocService.AllUserList.size(); index++) {
                if (userId == PocService.AllUserList.get(index).getId()) {
                    return index;
                }
            }
        }
        return -1;
    }

    /**
     * 所有用户名字 加 不设置
     */
    public String[] getAllUserNamesWithNotSet() {
        String[] userNames = new String[AllUserList.size() + 1];
        userNames[0] = getString(R.string.NotSet);
        for (int i = 0; i < AllUserList.size(); i++) {
            User user = AllUserList.get(i);
            if (getCustomNames().containsKey(user.getId())) {
                userNames[i + 1] = getCustomNames().get(user.getId());
            } else {
                userNames[i + 1] = user.getName();
            }
        }
        return userNames;
    }

    public void switchNightVision(View v) {
        switchNightVision();
    }

    public void switchNightVision() {
        if (Config.isSupportNightVision()) {
            int NightVision = AndroidUtil.loadSharedPreferences(this, "NightVision", Constant.getDefaultNightVision());
            Log.i(TAG, "NightVision:" + NightVision);
            boolean isDeviceSupport = true;
            if (Build.MODEL.equals("DSJ-VTK89A1")) {
                // On this model, mode 2 is offered only while the media muxer is running.
                isDeviceSupport = mediaMuxerManager.isStartMediaMuxer();
            } else if (Build.MODEL.equals("ums9230_1h10_Natv")) {
                // This model cycles the stored mode 0 → 1 → 2 → 0. Step 2 is skipped when sensor
                // light is unsupported. It returns before the recording check below, so it
                // switches even when not recording.
                if (NightVision == 0) {
                    AndroidUtil.saveSharedPreferences(this, "NightVision", 1);
                    videoSessionManager.convertCamera(3);
                } else if (NightVision == 1 && Config.isSupportSensorLight(this)) {
                    AndroidUtil.saveSharedPreferences(this, "NightVision", 2);
                } else {
                    AndroidUtil.saveSharedPreferences(this, "NightVision", 0);
                    videoSessionManager.convertCamera(0);
                }
                notifyNightVisionStatusChange();
                return;
            } else if (Build.MODEL.equals("DSJ-HIS50A1")) {
                // This model only toggles between 0 and 1 and also returns early.
                if (NightVision == 0) {
                    AndroidUtil.saveSharedPreferences(this, "NightVision", 1);
                    videoSessionManager.convertCamera(2);
                } else {
                    AndroidUtil.saveSharedPreferences(this, "NightVision", 0);
                    videoSessionManager.convertCamera(0);
                }
                notifyNightVisionStatusChange();
                return;
            }
            // When not recording, hardware night vision is turned off but the stored mode is kept.
            if (!videoRecoderManager.isRecording()) {
                closeNightVision(false);
            } else {
                if (NightVision == 0) {
                    openNightVision(true);
                } else if (NightVision == 1 && Config.isSupportSensorLight(this) && isDeviceSupport) {
                    // Mode 2 is saved before the model-specific steps. closeNightVision(false)
                    // below then turns the hardware off without overwriting the stored 2.
                    AndroidUtil.saveSharedPreferences(this, "NightVision", 2);
                    notifyNightVisionStatusChange();
                    if (Config.VersionType == 363) {
                        NtdzZfyManager ntdzZfyManager = (NtdzZfyManager) VersionZfyAdapterFactory.getInstance(this).getZfyAdapter();
                        ntdzZfyManager.removeLightCallBack();
                        ntdzZfyManager.dealNight();
                    } else if (Build.MODEL.equals("N9S")) {
                        AndroidUtil.writeToDevice("1", "/sys/devices/platform/zzx-misc/lighttrig_stats");
                    } else if (Build.MODEL.equals("T6")) {
                        AndroidUtil.sendBroadcast(this, "com.selvelix.service.action.lightValue.startRead");
                    } else if (Build.MODEL.equals("VT680Q") || Build.MODEL.equals("VT980Q")) {
                        closeNightVision(false);
                        AndroidUtil.writeToDevice("1", "/sys/bus/platform/devices/soc:qcom,ir-cut/night_mode_test");
                    } else if (Config.IsVersionType(620)) {
                        closeNightVision(false);
                        AndroidUtil.writeToDevice("1", "/sys/bus/platform/devices/soc:vtucomm-drv/night_mode_test");
                    } else if (Build.MODEL.equals("SDJW-S1")) {
                        AndroidUtil.readFromDevice("/sys/kernel/spc/spc_r/open");
                    } else if (Config.isZfyYiYunDevice() || Config.IsVersionType(620)) {
                        closeNightVision(false);
                    } else if (Build.MODEL.equals("DSJ_F1S_Pub")) {
                        try {
                            Settings.System.putInt(getContentResolver(), "video_settings_redmode", 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // From mode 1 without sensor-light support, or from mode 2, this goes back to
                    // 0 and saves it.
                    closeNightVision(true);
                }
            }
        }
    }

    public void openNightVision(boolean force) {
        // Does nothing unless the camera in use supports night vision. With force true, mode 1 is
        // also persisted and the image view refreshed; with false, only the hardware changes.
        if (!getVideoRecoderManager().isUsingSupportNightVisionCamera()) {
            return;
        }
        deviceManager.setNightVision(true);
        if (Config.VersionType == 363) {
            NtdzZfyManager ntdzZfyManager = (NtdzZfyManager) VersionZfyAdapterFactory.getInstance(this).getZfyAdapter();
            ntdzZfyManager.removeLightCallBack();
        }
        if (force) {
            AndroidUtil.saveSharedPreferences(this, "NightVision", 1);
            videoSessionManager.updateNightVisionImageView();
        }
    }

    public void closeNightVision(boolean force) {
        // Same guard as openNightVision. Only force true writes mode 0 to preferences.
        if (!getVideoRecoderManager().isUsingSupportNightVisionCamera()) {
            return;
        }
        deviceManager.setNightVision(false);
        if (Config.VersionType == 363) {
            NtdzZfyManager ntdzZfyManager = (NtdzZfyManager) VersionZfyAdapterFactory.getInstance(this).getZfyAdapter();
            ntdzZfyManager.removeLightCallBack();
        } else if (Build.MODEL.equals("N9S")) {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/zzx-misc/lighttrig_stats");
        } else if (Build.MODEL.equals("VT680Q") || Build.MODEL.equals("VT980Q")) {
            AndroidUtil.writeToDevice("0", "/sys/bus/platform/devices/soc:qcom,ir-cut/night_mode_test");
        } else if (Config.IsVersionType(620)) {
            AndroidUtil.writeToDevice("0", "/sys/bus/platform/devices/soc:vtucomm-drv/night_mode_test");
        } else if (Build.MODEL.equals("SDJW-S1")) {
            AndroidUtil.readFromDevice("/sys/kernel/spc/spc_r/close");
        } else if (Build.MODEL.equals("DSJ_F1S_Pub")) {
            try {
                Settings.System.putInt(getContentResolver(), "video_settings_redmode", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (force) {
            AndroidUtil.saveSharedPreferences(this, "NightVision", 0);
            videoSessionManager.updateNightVisionImageView();
        }
    }

    public void registerMediaButtonEventReceiver() {
        // Unregistering first leaves the field null, so the block below always runs and a receiver
        // is never registered twice. The field is non-null exactly while a receiver is registered.
        unregisterMediaButtonEventReceiver();
        if (mediaButtonEventReceiverComponentName == null) {
            mediaButtonEventReceiverComponentName = new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());
            AudioManager myAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            myAudioManager.registerMediaButtonEventReceiver(mediaButtonEventReceiverComponentName);
            Log.i(TAG, "registerMediaButtonEventReceiver");
        }
    }

    public void unregisterMediaButtonEventReceiver() {
        if (mediaButtonEventReceiverComponentName != null) {
            AudioManager myAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            myAudioManager.unregisterMediaButtonEventReceiver(mediaButtonEventReceiverComponentName);
            mediaButtonEventReceiverComponentName = null;
            Log.i(TAG, "unregisterMediaButtonEventReceiver");
        }
    }

    private String filterGroupString = "";
    private String filterUserString = "";

    /**
     * Filter changes are posted to the handler, so they apply in posting order on its thread. The
     * getters read the field directly and can return the value from before a pending post runs.
     */
    public void AddUserFilterCode(String code) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                filterUserString += code;
                updateFilter();
            }
        });
    }

    public void ClearUserFilter() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                filterUserString = "";
                updateFilter();
            }
        });
    }

    public boolean CutUserFilter() {
        // Runs on the caller's thread, not through the handler. An empty filter is left alone and
        // reported as false.
        if (filterUserString.length() > 0) {
            filterUserString = filterUserString.substring(0, filterUserString.length() - 1);
            updateFilter();
            return true;
        } else {
            return false;
        }
    }

    public void setUserFilter(String str) {
        final String newstr;
        newstr = str;
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Surrounding whitespace is dropped before filtering.
                filterUserString = newstr.trim();
                updateFilter();
            }
        });
    }

    public String getUserFilter() {
        return filterUserString;
    }

    public void setGroupFilter(String str) {
        final String newstr;
        newstr = str;
        handler.post(new Runnable() {

            @Override
            public void run() {
                filterGroupString = newstr.trim();
                updateFilter();
            }
        });
    }

    public String getGroupFilter() {
        return filterGroupString;
    }

    public boolean isOnLine() {
        return GetCurrentState() == 2;
    }

    public boolean isGpsGetLocation() {
        // True only if a fix was recorded within the last 30 000 ms. While lastGpsTime is still 0
        // this is false.
        return System.currentTimeMillis() - lastGpsTime < 30 * 1000;
    }

    public String getTalkInfo() {
        return talkInfo;
    }

    public void setTalkInfo(String talkInfo) {
        this.talkInfo = talkInfo;
    }

    public void receiveJTKDAlarm(String fromid1, String status1) {
        JTKDAlarmManager.getInstance(this).receiveJTKDAlarm(fromid1, status1);
    }

    public void exit() {
        // Marking the view as exiting comes before logout.
        if (mainView != null) {
            mainView.isExiting = true;
        }
        PocService.this.LogOut();
        MyBluetoothBLEManager.getInstance(this).disconnect();
        // The 3 s delay lets LogOut and the BLE disconnect run before the service stops and the
        // process exits.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                PocService.this.stopSelf();
                MyNotificationManager.CancelAllNotification(PocService.this);
                AndroidUtil.exit("PocService", PocService.this);
            }
        }, 3000);
    }

    public void iZafeActivateAlarmEvent() {
        Intent intent = new Intent();
        intent.setAction("com.skygd.alarmnew.service.ActivateAlarmEvent");
        sendBroadcast(intent);
    }

    public void onBluetoothBatteryChange(final int bluetoothBattery) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null) {
                    mainView.onBluetoothBatteryChange(bluetoothBattery);
                }
            }
        });
    }

    public void SetHeartbeatMode(int mode) {
        Log.i(TAG, "SetHeartbeatMode:" + mode);
        pocEngine.SetHeartbeatMode(mode);
    }

    public void notifyPointInfo(final String info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null) mainView.NotifyPointInfo(info);
            }
        });
    }

    public String GetGroupNameFromAllGroup(long activeGroupId) {
        String name = null;
        int groupCount = pocEngine.GroupCountByProxy();
        // If several proxy groups share the id, the last match wins. Null is returned when none
        // match.
        for (int i = 0; i < groupCount; i++) {
            long groupId = pocEngine.GetGroupIdByProxy(i);
            if (groupId == activeGroupId) {
                name = GetGroupName(i);
            }
        }
        // A group with this fixed server name is shown under the localized buddyList string.
        if (name != null && name.equals("好友列表")) {
            return getString(R.string.buddyList);
        }
        return name;
    }

    public FloatWindowManager getFloatWindowManager() {
        return floatWindowManager;
    }

    private FloatWindowManager floatWindowManager;

    public void InviteVideo(long dstUserId, int streamType) {
        Log.i(TAG, "InviteVideo:" + dstUserId + "," + streamType);
        // Stream type 26 is sent as a voice call invite, matching the branch in ReplyVideo.
        if (streamType == 26) {
            pocEngine.VoiceCallInvite(dstUserId);
        } else {
            pocEngine.InviteVideo(dstUserId, streamType);
        }
    }

    //0:Accept, 1: Decline
    public void ReplyVideo(long selectedUserId, int replyType, int streamType) {
        // Stream type 26 is handled as a voice call, not a video reply.
        if (streamType == 26) {
            Log.i(TAG, "VoiceCallAccept:" + replyType + "," + streamType);
            // The engine's flag runs the other way from replyType: Accept (0) is passed as 1 and
            // Decline (1) as 0.
            pocEngine.VoiceCallAccept(replyType == 0 ? 1 : 0);
            handleReplyVideoByAudio(selectedUserId, (char) 1, replyType == 0 ? 1 : 0);
        } else {
            Log.i(TAG, "ReplyVideo:" + selectedUserId + "," + replyType);
            pocEngine.ReplyVideo(selectedUserId, replyType);
        }

    }

    public void SendVideoData(byte[] buff, int confId) {
        Log.i(TAG, "SendVideoData:" + buff.length);
        pocEngine.SendVideoData(buff, confId);
        // Traffic limiting is applied after every frame sent for the conference.
        limitVideoTraffic(confId);
        ArrayList<VideoSession> allVideoSession = videoSessionManager.getAllVideoSession();
        if (allVideoSession.size() > 0) {
            // Every frame is sent through SendVideoData first. Only sessions in mode 12, 23 or 13,
            // with type 1 and audio recording on, also get a copy through the control channel.
            for (VideoSession session : allVideoSession) {
                if ((session.getMode() == 12
                        || session.getMode() == 23
                        || session.getMode() == 13)
                        && (session.getType() == 1)
                        && session.isAudioRecord()) {
                    // Only bit 0x20 of the second byte is tested, so buff needs at least two
                    // bytes. The copy is one byte longer, with 17 in front: a 100-byte frame goes
                    // out as 101 bytes, once per matching session.
                    int paylod = buff[1] & 0x20;
                    Log.i(TAG, "SendVideoData:paylod:" + paylod);
                    if (paylod == 32) {
                        byte[] bytes = new byte[buff.length + 1];
                        bytes[0] = 17;
                        System.arraycopy(buff, 0, bytes, 1, buff.length);

                        pocEngine.SendVideoControlData(bytes, bytes.length, session.getUserId());
                        Log.i(TAG, "SendVideoControlData:" + session.getUserId());
                        Log.i(TAG, "SendVideoControlData:" + bytes.length);
                    }
                }
            }
        }
    }
}
