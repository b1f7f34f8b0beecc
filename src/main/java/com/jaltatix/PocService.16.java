package com.jaltatix;
import android.app.Service;
import android.location.Location;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.engine.MyBluetoothBLEManager;
import com.jaltatix.entity.SoundNormal;
import com.jaltatix.entity.User;
import com.jaltatix.entity.Voice;
import com.jaltatix.manager.AudioPlayManager;
import com.jaltatix.manager.BluetoothLocationManager;
import com.jaltatix.manager.FloatWindowManager;
import com.jaltatix.manager.MyLocationManager;
import com.jaltatix.manager.SoundPlayManager;
import com.jaltatix.manager.VideoSessionManager;
import com.jaltatix.manager.VoicePlayManager;
import com.jaltatix.manager.WriteAccountManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.BluetoothUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.MyTTS;
import java.util.ArrayList;

public class PocService extends Service {
    private static final String TAG;
    public static PocService Self;
    public static ArrayList<User> UserList;
    private String[] PocStrings;
    private AppAction appAction;
    private AudioPlayManager audioPlayManager;
    private ArrayList<Long> checkedUserIds = new ArrayList<>();
    private int currentBluetoothState = 0;
    private MainView mainView;
    private MyBluetoothBLEManager myBluetoothEngine;
    private MyLocationManager myLocationManager;
    private MyTTS myTTS;

    private PocEngine pocEngine;
    private long registeDynamicBroadcastReceiverTime;
    private SoundPlayManager soundPlayManager;
    private VideoSessionManager videoSessionManager;
    private VoicePlayManager voicePlayManager;
    private VoiceVolumeCallBack voiceVolumeCallBack;
    private WriteAccountManager writeAccountManager;

    private long firstGroupId;
    private long lastGroupId;
    private long selectGroupId;
    private long selectedUserId;
    public ArrayList<Long> speakerIds = new ArrayList<>();
    private boolean isSingleCallMode = false;
    private boolean needHandleVolumeChange = true;
    private long lastScreenOffTime = 0L;
    private long lastScreenOnTime = 0L;
    private ArrayList<String> ActiveGroupOnlineUserNames = new ArrayList<>();
    private ArrayList<Long> ActiveGroupOnlineUserIds = new ArrayList<>();

    /**
     * Speaks the given text with voice(text, true). Held in a field so that a pending run can be
     * cancelled before it starts.
     */
    class VoiceVolumeCallBack implements Runnable {
        private String volumeLevel;

        public VoiceVolumeCallBack(String volumeLevel) {
            this.volumeLevel = volumeLevel;
        }

        @Override
        public void run() {
            PocService.this.voice(volumeLevel, true);
        }
    }

    private FloatWindowManager floatWindowManager;
    private boolean firstHasWindowFocusAndService = true;
    private Handler handler = new Handler();


    private int lastVolumeLevel;

    public void onBluetoothDisConnected() {
        checkIpttAudio();
        Log.i(TAG, "onBluetoothDisConnected");
        onBlueToothStateChange(14);
        // The LE scan is stopped only in state 1. The device list is emptied in every case, so it
        // must be repopulated after reconnecting.
        if (this.currentBluetoothState == 1) {
            this.myBluetoothEngine.stopLeScan();
        }
        MyBluetoothBLEManager.getBluetoothDevices().clear();
        if (mainView != null) {
            mainView.onBluetoothDisConnected();
        }
        BluetoothUtil.stopBluetoothSco(this, true);
        BluetoothLocationManager.getInstance(this).onBluetoothDisConnected();
    }

    public MyBluetoothBLEManager getBluetoothEngine() {
        return myBluetoothEngine;
    }


    public int getCurrentBluetoothState() {
        return currentBluetoothState;
    }


    /**
     * Always false when the preference is off or for the excluded versions. Otherwise any one of
     * the two privileges or Config.SupportCar is enough.
     */
    public boolean needLocation() {
        boolean enableLocation = AndroidUtil.loadSharedPreferences(this, Constant.EnableLocation, Constant.getDefaultEnableLocation()).booleanValue();
        if (!Config.isUAVVersion() && !Config.IsVersionType(451) && enableLocation) {
            boolean hasLocationPrivilege = hasLastPrivilege(2048);
            Log.i(TAG, "needLocation:hasLocationPrivilege:" + hasLocationPrivilege);
            boolean hasChickInPrivilege = hasPrivilege(32);
            Log.i(TAG, "needLocation:hasChickInPrivilege:" + hasChickInPrivilege);
            return hasLocationPrivilege || hasChickInPrivilege || Config.SupportCar;
        }
        return false;
    }

    public void onReceiveLocation(Location location) {
        myLocationManager.onReceiveLocation(location);
    }

    public void onVolumeChange(boolean force) {
        Log.i(TAG, "onVolumeChange:needHandleVolumeChange:" + needHandleVolumeChange);
        if (!needHandleVolumeChange) {
            return;
        }
        AudioManager audioManager = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
        int streamVolume = audioManager.getStreamVolume(Config.getDefaultStreamType());
        Log.i(TAG, "onVolumeChange:lastVolumeLevel:" + lastVolumeLevel + ":" + streamVolume + ":" + Config.getDefaultStreamType());
        // With force, the level is announced even when unchanged, and lastVolumeLevel is left as
        // it was.
        if (!force) {
            if (lastVolumeLevel == streamVolume) {
                return;
            }
            this.lastVolumeLevel = streamVolume;
        }
        // This runs before the 5-second guard, so the headphone volume is stored even while
        // announcements are suppressed.
        if (AndroidUtil.isWiredHeadsetOn(this)) {
            AndroidUtil.saveSharedPreferences(this, "LastHeadphonevolume", streamVolume);
        }
        // Changes within 5000 ms of registeDynamicBroadcastReceiverTime are dropped, with no
        // announcement and no mainView callback. lastVolumeLevel and the saved headphone volume
        // are still updated above.
        if (System.currentTimeMillis() - registeDynamicBroadcastReceiverTime < 5000) {
            return;
        }
        // On one device model, with SCO on and the mode at 0 (AudioManager.MODE_NORMAL), the
        // stream is reset to 10 and nothing is announced.
        if (Build.MODEL.equals("X100") && audioManager.isBluetoothScoOn() && audioManager.getMode() == 0) {
            AndroidUtil.SetStreamVolume(Config.getDefaultStreamType(), 10, 0);
            return;
        }
        Log.i(TAG, "onVolumeChange:Volume:" + streamVolume);
        if (Config.enableVoiceVolume()) {
            if (Build.MODEL.equals("GP-569")) {
                // Integer halving on one model, so a level of 15 is spoken as 7.
                streamVolume /= 2;
            }
            String string = getString(R.string.Volume) + " " + streamVolume;
            if (AndroidUtil.IsZhLanguage(Self)) {
                string = string + getString(R.string.Level);
            }
            // Removing the pending callback before posting a new one debounces announcements: if
            // the volume changes three times within 500 ms, only the last level is spoken.
            this.handler.removeCallbacks(voiceVolumeCallBack);
            voiceVolumeCallBack = new VoiceVolumeCallBack(string);
            this.handler.postDelayed(voiceVolumeCallBack, 500);
        } else if (Build.MODEL.equals("et922_lwctg_bsp1g") || Build.MODEL.equals("DQSD-F1P")) {
            this.soundPlayManager.playRaw(SoundNormal.getVoiceId(3), force);
        } else if (Build.MODEL.equals("SDJW-F2S")) {
            this.soundPlayManager.playRaw(SoundNormal.getVoiceId(8), force);
        }
        if (mainView != null) {
            mainView.onVolumeChange();
        }
    }

    public MainView getMainView() {
        return mainView;
    }




    /**
     * Falls back to the localized Unknown string. break leaves only the inner loop, so if the id
     * appears in several groups, the name from the last of them is returned.
     */
    public String getUserName(long userId) {
        String unknown = getString(R.string.Unknown);
        Log.i("getUserName", "userId:" + userId);
        int groupCount = GroupCount();
        Log.i("getUserName", "groupCount:" + groupCount);
        for (int i = 0; i < groupCount; i++) {
            int userCount = getGroupUserCount(i);
            Log.i("getUserName", "userCount:" + userCount);
            for (int j = 0; j < userCount; j++) {
                long id = getGroupUserId(i, j);
                Log.i("getUserName", "id:" + id);
                if (id == userId) {
                    unknown = getGroupUserName(i, j);
                    break;
                }
            }
        }
        Log.i("getUserName", unknown);
        return unknown;
    }

    public void showSpeakerView(String name) {
        if (Build.MODEL.equals("P14-EM30")) {
            return;
        }
        floatWindowManager.showSpeakerView(name, true);
    }

    public void sendException(Exception exc) {
        this.appAction.sendException(AndroidUtil.getDeviceInfo(this) + CommonUtil.getStackTrace(exc));
    }

    public void onScreenOff() {
        if (mainView != null) {
            mainView.onScreenOff();
        }
        this.lastScreenOffTime = System.currentTimeMillis();
    }

    public long getLastScreenOffTime() {
        return lastScreenOffTime;
    }

    public void onScreenOn() {
        // Nothing is broadcast when no one is speaking. Red means this user is the only speaker;
        // green covers every other case.
        if (speakerIds.size() > 0) {
            if (speakerIds.contains(getId()) && speakerIds.size() == 1) {
                AndroidUtil.sendBroadcast(this, "com.intent.redled.on");
            } else {
                AndroidUtil.sendBroadcast(this, "com.intent.greenled.on");
            }
        }
        this.lastScreenOnTime = System.currentTimeMillis();
        if (mainView != null) {
            mainView.onScreenOn();
        }
    }

    public long getLastScreenOnTime() {
        return lastScreenOnTime;
    }

    public String[] getShowUserNames() {
        // Indexes match UserList one to one, so an index from getShowUserItemIdx selects the same
        // entry here. Custom names take precedence over server names.
        String[] names = new String[UserList.size()];
        for (int i = 0; i < UserList.size(); i++) {
            User user = UserList.get(i);
            if (getCustomNames().containsKey(user.getId())) {
                names[i] = getCustomNames().get(user.getId());
            } else {
                names[i] = user.getName();
            }
        }
        return names;
    }

    public String[] getActiveGroupOnlineUserNames() {
        // Returns null, not an empty array, when nobody is online, so callers must check for null.
        if (ActiveGroupOnlineUserNames.size() > 0) {
            return CommonUtil.ArrayListToArrayWithString(ActiveGroupOnlineUserNames);
        }
        return null;
    }

    public ArrayList<Long> getActiveGroupOnlineUserIds() {
        return ActiveGroupOnlineUserIds;
    }

    /**
     * The names list is replaced on each call. A user counts as online when its status is anything
     * other than 1.
     */
    public ArrayList<User> getActiveGroupOnlineUsers() {
        ArrayList<User> onlineUsers = new ArrayList<>();
        this.ActiveGroupOnlineUserNames = new ArrayList<>();
        int activeGroupIdx = getActiveGroupIdx();
        int groupUserCount = getGroupUserCount(activeGroupIdx);
        // 4294967295L: no active group; 4294967294L: the other reserved group id
        if (GetActiveGroupId() == 4294967295L || GetActiveGroupId() == 4294967294L || groupUserCount == 0) {
            return onlineUsers;
        }
        for (User user : getGroupUsers(activeGroupIdx)) {
            if (user.getStatus() != 1) {
                onlineUsers.add(user);
                this.ActiveGroupOnlineUserNames.add(user.getName());
                this.ActiveGroupOnlineUserIds.add(user.getId());
            }
        }
        return onlineUsers;
    }




    /**
     * Returns the last matching index, or -1 when the id is absent.
     */
    public int getShowUserItemIdx(long userId) {
        int index = -1;
        for (int i = 0; i < UserList.size(); i++) {
            if (UserList.get(i).getId() == userId) {
                index = i;
            }
        }
        return index;
    }

    public boolean isFirstHasWindowFocusAndService() {
        return firstHasWindowFocusAndService;
    }

    public void setFirstHasWindowFocusAndService(boolean firstHasWindowFocusAndService) {
        this.firstHasWindowFocusAndService = firstHasWindowFocusAndService;
    }

    /**
     * Builds a new User from the first matching group entry, so later changes to it do not reach
     * the engine. Returns null when no group contains the id.
     */
    public User getUser(long userId) {
        int groupCount = pocEngine.GroupCountByProxy();
        for (int i = 0; i < groupCount; i++) {
            int groupUserCount = pocEngine.GroupUserCount(i);
            for (int j = 0; j < groupUserCount; j++) {
                if (pocEngine.GetGroupUserId(i, j) == userId) {
                    User user = new User();
                    user.setStatus(pocEngine.GetGroupUserStatus(i, j));
                    user.setId(userId);
                    user.setName(pocEngine.GetGroupUserName(i, j));
                    return user;
                }
            }
        }
        return null;
    }

    public void PlayData(byte[] data, boolean interrupt, boolean audioRecord) {
        PlayData(data, interrupt, audioRecord, "MessageVoice");
    }

    public void PlayData(byte[] data, boolean interrupt, boolean audioRecord, String flag) {
        // A null buffer is ignored. With interrupt, the queue is cleared first, so this clip plays
        // next.
        if (data == null) {
            return;
        }
        Log.e("PlayData", data.length + "");
        Log.e("interrupt", interrupt + "");
        if (data != null) {
            if (interrupt) {
                audioPlayManager.clearAndStop("PlayData");
            }
            audioPlayManager.addPlayData(new Voice(data, audioRecord, flag));
        }
    }

    public void playEncodedData(byte[] data, int index, boolean isLongVoice, String flag) {
        playEncodedData(data, index, true, isLongVoice, true, flag);
    }

    public void playEncodedData(byte[] data, int index, boolean autoPlay, boolean isLongVoice, boolean interrupt, String flag) {
        if (data != null) {
            // Default is true through the shorter overload, so a new message normally cuts off
            // whatever is playing and empties the queue.
            if (interrupt) {
                audioPlayManager.clearAndStop("playEncodedData");
            }
            // The text after the colon must parse as a long. "OrderId:" with nothing after it
            // throws. For ids of 0 or more, a spoken prompt is queued first. The prompt's own flag
            // is "OrderId:-1", so it never triggers another prompt.
            if (flag != null && flag.startsWith("OrderId:") && Long.valueOf(flag.split(":")[1]).longValue() >= 0) {
                TTSSpeak("speed:0.4;content:\u4fe1\u606f;", false, false, true, "OrderId:-1");
            }
            audioPlayManager.addPlayData(new Voice(data, true, autoPlay, index, isLongVoice, flag));
        }
    }

    public void stopPlayMessageData() {
        Voice currentVoice = audioPlayManager.getCurrentVoice();
        if (currentVoice != null && currentVoice.isAudioRecord()) {
            audioPlayManager.clearAndStop("playEncodedData");
        }
    }

    public boolean stopPlayMessageData(long id) {
        Voice currentVoice = audioPlayManager.getCurrentVoice();
        // Stops only when the current voice is a recording whose flag equals the id written as
        // decimal text. Returns whether anything was stopped.
        if (currentVoice == null || !currentVoice.isAudioRecord() || !currentVoice.getFlag().equals(id + "")) {
            return false;
        }
        audioPlayManager.clearAndStop("playEncodedData");
        return true;
    }



    public void onLocaleChanged() {
        Log.i(TAG, "onLocaleChanged");
        PocStrings = getResources().getStringArray(R.array.PocString);
        if (mainView != null) {
            mainView.onLocaleChanged();
        }
        // The old instance is destroyed before it is replaced, so only one MyTTS exists after a
        // locale change.
        MyTTS myTTS = this.myTTS;
        if (myTTS != null) {
            myTTS.destroy();
        }
        this.myTTS = new MyTTS(this);

    }

    public void playPreviousVoice() {
        voicePlayManager.playPreviousVoice();
    }

    public void playPreviousVoiceInNumber(int number) {
        voicePlayManager.playPreviousVoiceInNumber(number);
    }

    public void playNextVoice() {
        voicePlayManager.playNextVoice();
    }

    public void playNextVoiceInNumber(int number) {
        voicePlayManager.playNextVoiceInNumber(number);
    }

    public void playLastVoice() {
        voicePlayManager.playLastVoice();
    }

    /**
     * Posted to the service's handler, so the work runs on the thread that created the service
     * rather than the caller's thread.
     */
    public void notifyInviteVideo(final long userId, final String userName, final int mode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "NotifyInviteVideo:mainView:" + mainView);
                if (!Config.canMonitorScreenOff()) {
                    AndroidUtil.startMainActivity(getApplicationContext(), getPackageName());
                }
                // Mode 21 starts an upload to the no-group id with mode 17, instead of showing the
                // normal invite.
                if (mode == 21) {
                    videoSessionManager.InviteVideo(4294967295L, getString(R.string.VideoUpload), 17, true);
                } else {
                    videoSessionManager.NotifyInviteVideo(userId, userName, mode);
                }
            }
        });
    }

    public void exitSingleMode() {
        Log.i("exitSingleMode", "isSingleMode:" + isSingleCallMode);
        enterGroupMode();
    }

    /**
     * Toggles group membership. Outside a group it re-enters lastGroupId only when that id is
     * positive, otherwise it does nothing. Inside a group it leaves.
     */
    public void EnterOrLeaveMarkGroup() {
        if (isNotInGroup()) {
            long groupId = lastGroupId;
            if (groupId > 0) {
                EnterGroup(groupId, false);
                return;
            }
            return;
        }
        LeaveGroup();
    }

    public long getLastGroupId() {
        return lastGroupId;
    }

    public boolean isNotInGroup() {
        return GetActiveGroupId() == 4294967295L;
    }

    public boolean isInGroup() {
        return GetActiveGroupId() != 4294967295L;
    }

    /**
     * Returns true when no group is active. Returns false while firstGroupId is still 0, since
     * there is nothing to compare against.
     */
    public boolean isInNotFirstGroup() {
        long activeGroupId = GetActiveGroupId();
        if (activeGroupId == 4294967295L) {
            return true;
        }
        long groupId = firstGroupId;
        if (groupId == 0) {
            return false;
        }
        return groupId != activeGroupId;
    }

    public void clearCheckedUserIds() {
        checkedUserIds.clear();
        if (mainView != null) {
            mainView.UpdateUserList();
        }
    }

    public boolean hasPrivilege(int privilege) {
        int userPrivilege = GetUserPrivilege();
        // One specific configured static IP always denies this single privilege, whatever the
        // user's bits are.
        if (Constant.getDefaultStaticIp() != null && Constant.getDefaultStaticIp().equals("192.168.99.99") && privilege == 131072) {
            return false;
        }
        return hasPrivilege(userPrivilege, privilege);
    }

    public boolean hasGroupUserPrivilege(int userPrivilege, int privilege) {
        // Any shared bit counts. A result with the sign bit set is negative, so the top bit is
        // never reported as granted.
        boolean has = (userPrivilege & privilege) > 0;
        return (Constant.getDefaultStaticIp() == null || !Constant.getDefaultStaticIp().equals("192.168.99.99") || privilege != 128) ? has : false;
    }

    public boolean hasPrivilege(int userPrivilege, int privilege) {
        boolean has = (userPrivilege & privilege) > 0;
        // For these version types this privilege is always reported false, regardless of the
        // user's bits.
        if (privilege == 16384 && (Config.VersionType == 90 || Config.VersionType == 25 || Config.VersionType == 80 || Config.VersionType == 130 || Config.VersionType == 125 || Config.VersionType == 179)) {
            has = false;
        }
        if (privilege == 512 && Config.VersionType == 80) {
            has = false;
        }
        Log.e("hasPrivilege", privilege + ":" + has);
        return has;
    }

    public void setArea(int areaCode, String areaName) {
        writeAccountManager.setArea(areaCode, areaName);
    }

    public void setIP(String ip) {
        writeAccountManager.setIP(ip);
    }

    public boolean hasMonitorGroup(int groupIdx) {
        Log.i("hasMonitorGroup", groupIdx + ":" + GroupIsMonitor(groupIdx));
        return GroupIsMonitor(groupIdx) == 1;
    }

    public boolean hasMonitorGroup(long groupId) {
        return hasMonitorGroup(getGroupIdx(groupId));
    }

    /**
     * Requires state 2, which the failure prompt reports as logged in. Re-entering the active
     * group only announces that the user is already in it.
     */
    public void enterSelectedGroup(boolean forceEnter) {
        if (GetCurrentState() == 2) {
            if (isValidGroupId(selectGroupId)) {
                if (selectGroupId != GetActiveGroupId()) {
                    EnterGroup(selectGroupId, forceEnter);
                } else {
                    voiceAlreadyInTheGroup(true);
                }
            } else {
                voice(getString(R.string.PleaseSelectGroup));
            }
        } else {
            voice(getString(R.string.nowIsNotLogged), true);
        }
    }

    public long getSelectGroupId() {
        return selectGroupId;
    }

    public void setV2(String account, String password, String address, int type) {
        writeAccountManager.setV2(account, password, address, type);
    }

    public void saveDealerPassword(String account, String password, int type) {
        writeAccountManager.saveDealerPassword(account, password, type);
    }

    public void clearDealearPassword() {
        writeAccountManager.clearDealearPassword();
    }



    public void ReceiveUart(String data) {
        pocEngine.ReceiveUart(data);
    }

    public void showMicrophone() {
        floatWindowManager.showMicrophone();
    }

    public void removeMicrophone() {
        floatWindowManager.removeMicrophone();
    }

    public void minimizeVideoView() {
        floatWindowManager.minimizeNewVideoView();
    }

    public void maximizeVideoView() {
        floatWindowManager.maximizeVideoView();
    }

    public long getSelectedUserId() {
        return selectedUserId;
    }

    /**
     * Also refreshes the special view and notifies the device handler when one exists.
     */
    public void setSelectedUserId(long selectedUserId) {
        this.selectedUserId = selectedUserId;
        updateSpecialView(null);
        if (getDeviceHandler() != null) {
            getDeviceHandler().notifySelectUserId(selectedUserId);
        }
    }

    public void alert(String message) {
        if (mainView != null) {
            AndroidUtil.alert(mainView, null, message, getResources().getColor(R.color.info), null, null);
        }
    }

    public void updatePrivilege(long privilege) {
        // The argument is only logged. The saved value is read again from GetUserPrivilege(), and
        // the rest runs later on the handler.
        Log.e("UpdatePrivilege", privilege + "");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Stored before the checks below so that they use the current value.
                AndroidUtil.saveSharedPreferences(PocService.this, Constant.LastPrivilege, GetUserPrivilege());
                if (needLocation()) {
                    if (hasLastPrivilege(2048)) {
                        controlDeviceGps(true);
                    } else {
                        controlDeviceGps(false);
                    }
                    myLocationManager.postDelayRequestOnceLocationUpdates(1);
                } else {
                    controlDeviceGps(false);
                    myLocationManager.stopLocationUpdates();
                }
                if (hasLastPrivilege(262144)) {
                    Log.e("UpdatePrivilege", "hasIndoorLocationPrivilege:true");
                    BluetoothLocationManager.getInstance(PocService.this).startLocation();
                } else {
                    Log.e("UpdatePrivilege", "hasIndoorLocationPrivilege:false");
                    BluetoothLocationManager.getInstance(PocService.this).stopLocation();
                }
                if (hasPrivilege(32768)) {
                    Log.e("UpdatePrivilege", "NoCall:true");
                } else {
                    Log.e("UpdatePrivilege", "NoCall:false");
                }
                if (mainView != null) {
                    mainView.UpdatePrivilege();
                }
                boolean booleanValue = AndroidUtil.loadSharedPreferences(PocService.this, Constant.HoldCpuWhenPatrol, Constant.getDefaultHoldCpuWhenPatrol()).booleanValue();
                // CPU release is blocked only when the patrol privilege and the hold-CPU
                // preference are both on.
                if (!hasPrivilege(32) || !booleanValue) {
                    setCanReleaseCpu(true, Constant.CanReleaseCPUFlag_Patrol);
                } else {
                    setCanReleaseCpu(false, Constant.CanReleaseCPUFlag_Patrol);
                }

            }
        });
    }
}
