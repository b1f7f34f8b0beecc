package com.jaltatix;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.manager.BK2000DMRManager;
import com.jaltatix.manager.CCTManager;
import com.jaltatix.manager.DeskTopManager;
import com.jaltatix.manager.EnterFirstGroupManager;
import com.jaltatix.manager.ExitAPPManager;
import com.jaltatix.manager.ExitSingleCallManager;
import com.jaltatix.manager.FloatWindowManager;
import com.jaltatix.manager.EvdenorPDC550Manager;
import com.jaltatix.manager.EvdenorPDC680Manager;
import com.jaltatix.manager.EvdenorPDCManager;
import com.jaltatix.manager.EvdenorProtectionAlarmManager;
import com.jaltatix.manager.JTKDAlarmManager;
import com.jaltatix.manager.LedManager;
import com.jaltatix.manager.MessageManager;
import com.jaltatix.manager.PocRelayManager;
import com.jaltatix.manager.PrivateCallAlarmManager;
import com.jaltatix.manager.TaskHandleManager;
import com.jaltatix.manager.VibrationManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.DexUtil;
import com.jaltatix.util.HandlerPost;
import com.jaltatix.util.Log;
import com.inrico.bridge.PocBridgeManager;
import java.util.ArrayList;

public class PocService extends Service {
    public static int ShowType = 1;
    private static final String TAG;
    private static long lastOtherSpeakUserId;
    private Handler handler = new Handler();
    /**
     * Ids of the users currently speaking; cleared when a talk ends.
     */
    public ArrayList<Long> speakerIds = new ArrayList<>();
    private PrivateCallAlarmManager privateCallAlarmManager;

    private LedManager ledManager;
    private DeskTopManager deskTopManager;
    private EnterFirstGroupManager enterFirstGroupManager;
    private ExitAPPManager exitAPPManager;
    private ExitSingleCallManager exitSingleCallManager;
    private FloatWindowManager floatWindowManager;
    private long lastSpeakUserId;
    private long lastSpeakerGroupId;
    private MainView mainView;
    private MessageManager messageManager;
    private VibrationManager receiveVibrationManager;
    private String talkInfo;
    private PlayEndVoiceCallBack playEndVoiceCallBack = new PlayEndVoiceCallBack();
    /**
     * Holds the speaker's group id from the start of a talk until it ends, so the monitor-response
     * check sees each talk at most once.
     */
    private long lastSpeakerMonitorGroupId = 0L;
    private boolean IsSpeakSuccess = false;

    private HandlerPost tryStartPttCallBack;

    private long lastEndSpeakingTime;

    private boolean isHiddenSpeaker = false;
    /**
     * Applies a talker change; an empty userIds list means the talk has ended, any other list
     * starts or updates one. All work is posted to the handler, so calls from any thread apply in
     * posting order.
     */
    public void realSetTalker(final ArrayList<Long> userIds, final long groupId, final String name, final String groupName, final boolean hidden, final boolean isOffline) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("com.jaltatix.talker");
                intent.putExtra("userId", userIds);
                intent.putExtra("groupId", groupId);
                intent.putExtra("name", name);
                intent.putExtra("hidden", hidden);
                // Remembered so later code can tell whether the current speaker is hidden.
                isHiddenSpeaker = hidden;
                sendBroadcast(intent);
                if (mainView != null && ShowType != 1) {
                    mainView.getGroupViewManager().notifyDataSetChanged();
                }
                Log.i(TAG, "PTT:SetTalker:talker:" + name + ",userIds:" + userIds + ",hidden:" + hidden);
                // Reset so that an ended talk leaves talkInfo null, which the normal desktop shows
                // as free right of speech.
                talkInfo = null;
                String representName = name;
                // A hidden speaker's name is masked only while someone is speaking; with no
                // speakers the name is left as passed.
                if (userIds.size() > 0 && hidden) {
                    representName = "***";
                }
                if (userIds.size() == 0  && Config.isGP700Device() && mainView != null) {
                    mainView.getSimpleLoignViewManager().setTalker(null);
                    showSpeakerView(null);
                }
                // Must run before speakerIds is cleared or replaced below, because it is given the
                // previous speaker list for comparison and a copy of the new one.
                setNewSpeaker(new ArrayList<>(userIds), speakerIds, hidden);
                if (userIds.size() == 0) {
                    IsSpeakSuccess = false;
                    speakerIds.clear();
                    setDeviceLastActionTime();

                    updateBK2000Mic();

                    // Time when the last talk ended.
                    lastEndSpeakingTime = System.currentTimeMillis();
                    if (Config.VersionType == 389) {
                        Boolean AutoLogOff = AndroidUtil.loadSharedPreferences(PocService.this, Constant.AutoLogOff, Constant.getDefaultAutoLogOff());
                        if (AutoLogOff) {
                            int loopTime = AndroidUtil.loadSharedPreferences(PocService.this, Constant.AutoExitAPPTime, Constant.getDefaultAutoExitAPPTime());
                            // The preference is in seconds and is converted to milliseconds, e.g.
                            // 30 gives 30000. The scheduled exit is cancelled when the next talk
                            // starts.
                            exitAPPManager.post(loopTime * 1000);
                        }
                    } else if (Config.IsVersionType(540)) {
                        // The message reminder loops only when an alert of our own is pending and
                        // another user has spoken.
                        if (messageManager.getLastMyMessageAlert() != null
                                && lastOtherSpeakUserId != 0) {
                            loopPlayVoice(42, "LoopVoice_MessageRemind");
                        }
                    } else if (Config.IsVersionType(27)) {
                        // Paired with the write of "1" when a talk starts on the same models.
                        if (Build.MODEL.equals("DR9") || Build.MODEL.equals("TM-9") || Build.MODEL.equals("TA1500"))
                            AndroidUtil.writeToDevice("0", "/sys/droi_usb/ptt_en");
                    }
                    if (Build.MODEL.equals("TS821")) {
                        Boolean relaySwitch = AndroidUtil.loadSharedPreferences(PocService.this, "RelaySwitch", false);
                        if (relaySwitch) {
                            AndroidUtil.sendBroadcast(PocService.this, "dmr.play.SEND_END");
                        }
                    }
                    Log.i(TAG, "monitorResponseGroup:" + GetActiveGroupId() + ":" + lastSpeakerGroupId);
                    // Responds in the speaker's group only when it differs from the active group
                    // and a talk start was recorded. The marker is cleared before the call and
                    // again below, so each talk triggers this at most once.
                    if (Config.needMonitorResponse() && GetActiveGroupId() != lastSpeakerGroupId && lastSpeakerGroupId != 0 && lastSpeakerMonitorGroupId != 0) {
                        lastSpeakerMonitorGroupId = 0;
                        monitorResponseGroup(lastSpeakerGroupId);
                    }
                    lastSpeakerMonitorGroupId = 0;

                    AndroidUtil.releaseScreen();
                    // Lets the CPU sleep again; the same flag is set to false when a talk starts.
                    setCanReleaseCpu(true, Constant.CanReleaseCPUFlag_Speak);
                    AndroidUtil.sendBroadcast(PocService.this, "android.ptt.send.over");
                    AndroidUtil.sendBroadcast(PocService.this, "android.ptt.recv.over");
                    AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.stop.receive", "com.flyscale.dmr");

                    // Desktops show the active group name, or "not in group" when there is none.
                    if (isInGroup()) {
                        deskTopManager.setT8PocInfo(0, GetActiveGroupName());
                        deskTopManager.updateP8700Desktop(GetActiveGroupName(),
                                GetSelfName(),
                                getString(R.string.FreeRightOfSpeech));
                        deskTopManager.updateA6LDesktop(GetSelfName(), GetActiveGroupName(),
                                getString(R.string.FreeRightOfSpeech));
                        deskTopManager.updateYiYunDesktop(GetActiveGroupName());
                    } else {
                        deskTopManager.setT8PocInfo(0, getString(R.string.notInGroup));
                        deskTopManager.updateP8700Desktop(getString(R.string.notInGroup),
                                GetSelfName(),
                                getString(R.string.FreeRightOfSpeech));
                        deskTopManager.updateA6LDesktop(GetSelfName(), getString(R.string.notInGroup),
                                getString(R.string.FreeRightOfSpeech));
                        deskTopManager.updateYiYunDesktop(getString(R.string.notInGroup));
                    }
                    CCTManager.startLauncherView(PocService.this, 1);
                    CCTManager.speakedLauncher(PocService.this, 2, "", 2);
                    ledManager.closeLed();
                    deskTopManager.setA3Talking(-1);
                    // The online LED comes back only when the state is 2; otherwise the LEDs stay
                    // off after closeLed.
                    if (GetCurrentState() == 2) {
                        ledManager.startOnlineLed(4000);
                    }

                    // Schedules a return to the first group after the talk; a new talk cancels it
                    // further down.
                    if (isInNotFirstGroup()) {
                        enterFirstGroupManager.postDelayEnterFirstGroup();
                    }
                    if (CommonUtil.isPresent("com.evdenor.api.SDKManager")) {
                        EvdenorPDCManager.getInstance(PocService.this).setCallStateIdle();
                    }
                    if (CommonUtil.isPresent("android.dsp.DspManager")) {
                        EvdenorPDC550Manager.getInstance(PocService.this).setLed(0, 0, 0, 0, 0);
                    }
                    EvdenorPDC680Manager.getInstance(PocService.this).notifyPocCallStatus(false, name);

                    removeEndPTTCallBack();
                    receiveVibrationManager.stopTimer();
                    if (mainView != null && Config.showLastSpeaker(mainView)) {
                        // The last speaker is shown only when both user and group are known and
                        // the speaker was not this device.
                        if (lastSpeakUserId != 0 && lastSpeakerGroupId != 0
                                && lastSpeakUserId != getId()) {
                            String groupName = GetGroupNameFromAllGroup(lastSpeakerGroupId);
                            // Skipped when the group is not found among all groups.
                            if (groupName != null)
                                mainView.getGroupViewManager().updateLastSpeaker(lastSpeakUserId, getUserName(lastSpeakUserId), groupName, false);
                        }
                    }
                    // On version 262 the alarm restarts after our own talk, but only if it was
                    // already alarming.
                    if (Config.IsVersionType(262) && lastSpeakUserId == getId()
                            && JTKDAlarmManager.getInstance(PocService.this).isAlarming()) {
                        JTKDAlarmManager.getInstance(PocService.this).startAlarm();
                    } else if (Build.MODEL.equals("PNC370SE")) {
                        if (EvdenorProtectionAlarmManager.getInstance(PocService.this).isAlarming()) {
                            EvdenorProtectionAlarmManager.getInstance(PocService.this).checkNowAlarm();
                            if (lastSpeakUserId == getId()) {
                                EvdenorProtectionAlarmManager.getInstance(PocService.this).startProtectionAlarm();
                            }
                        }
                    }
                } else {
                    // Cancels any auto-exit scheduled at the end of the previous talk.
                    exitAPPManager.remove();
                    lastSpeakerGroupId = groupId;
                    lastSpeakerMonitorGroupId = groupId;
                    enterFirstGroupManager.removeEnterFirstGroup();
                    exitSingleCallManager.postDelayExitSingleCall();
                    // speakerIds now refers to the caller's list rather than a copy.
                    speakerIds = userIds;

                    updateBK2000Mic();

                    // Drops any pending end-of-speech voice so it does not play during the new
                    // talk.
                    handler.removeCallbacks(playEndVoiceCallBack);
                    if(Config.IsVersionType(540)){
                        stopAllLoopPlay();
                    }
                    setCanReleaseCpu(false, Constant.CanReleaseCPUFlag_Speak);

                    int voicePlayLevel = AndroidUtil.loadSharedPreferences(PocService.this, Constant.VoicePlayLevel, Constant.getDefaultVoicePlayLevel());
                    // TTS is stopped on version 532, or when the voice play level is 1.
                    if (Config.IsVersionType(532) || voicePlayLevel == 1)
                        ttsStop("SetTalker", false);
                    EvdenorPDC680Manager.getInstance(PocService.this).notifyPocCallStatus(true, name);

                    ledManager.stopOnlineLed();
                    ledManager.removeOnlineAndOfflineFlashLedCallback();
                    CCTManager.startLauncherView(PocService.this, 0);
                    deskTopManager.setA3Talking(1);
                    AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.ptt.start", "speaker", null);
                    AndroidUtil.sendBroadcast(PocService.this, "com.dfl.receive.on");
                    if (Config.IsVersionType(27)) {
                        if (Build.MODEL.equals("DR9") || Build.MODEL.equals("TM-9") || Build.MODEL.equals("TA1500"))
                            AndroidUtil.writeToDevice("1", "/sys/droi_usb/ptt_en");
                    }
                    if (Build.MODEL.equals("TS821")) {
                        Boolean relaySwitch = AndroidUtil.loadSharedPreferences(PocService.this, "RelaySwitch", false);
                        if (relaySwitch) {
                            // The relay start is sent only when the relay is not already
                            // receiving.
                            if (!PocRelayManager.getInstance(PocService.this).isReceiving())
                                AndroidUtil.sendBroadcast(PocService.this, "dmr.play.SEND_START");
                        }
                    }
                    // This branch is for when this device is the only speaker. If it is one of
                    // several speakers, the receive branch below runs instead.
                    if (speakerIds.contains(getId()) && speakerIds.size() == 1) {
                        if (CommonUtil.isPresent("com.evdenor.api.SDKManager")) {
                            EvdenorPDCManager.getInstance(PocService.this).setCallStateRunning(false);
                        }
                        // Default text for our own talk; some versions replace it below.
                        talkInfo = getPocStrings()[22];
                        if (Config.VersionType == 337) {
                            talkInfo = GetSelfName() + " " + getString(R.string.speaking);
                        } else if(Config.IsVersionType(255)){
                            talkInfo = getString(R.string.speaking);
                        }else if(Config.IsVersionType(525)){
                            talkInfo = GetSelfName();
                        }else if(Config.IsVersionType(451)){
                            talkInfo = getString(R.string.speaking);
                        }else if(Config.IsVersionType(537)){
                            talkInfo = GetSelfName() + " " + getString(R.string.speaking);
                        }
                        AndroidUtil.sendBroadcast(PocService.this, "android.ptt.send.start");
                        CCTManager.speakedLauncher(PocService.this, 1, representName, 1);

                        deskTopManager.setT8PocInfo(2, GetSelfName());
                        deskTopManager.updateYiYunDesktop(talkInfo);
                        deskTopManager.updateP8700Desktop(GetActiveGroupName(),
                                GetSelfName(),
                                talkInfo);
                        deskTopManager.updateA6LDesktop(GetSelfName(), GetActiveGroupName(), talkInfo);
                        ledManager.openRedLed(talkInfo);
                        if (CommonUtil.isPresent("com.evdenor.api.SDKManager")) {
                            EvdenorPDCManager.getInstance(PocService.this).setPocCallingContact(GetSelfName(), GetActiveGroupName(), 5);
                        }
                        if (CommonUtil.isPresent("android.dsp.DspManager")) {
                            EvdenorPDC550Manager.getInstance(PocService.this).setLed(1, 1, 0, 1000, 0);
                        }
                        // A private-call alarm is cancelled once we talk in a temporary group
                        // whose id is not our own.
                        if (HasTmpGroup() && GetActiveGroupId() != getId()) {
                            privateCallAlarmManager.cancelPrivateCallAlarm();
                        }
                        // A pending PTT attempt is replaced by an end-PTT callback 20000 ms later.
                        if (tryStartPttCallBack != null) {
                            removeTryStartPttCallBack();
                            postEndPTTCallBack(20000);
                        }
                        TaskHandleManager.getInstance(PocService.this).removeContactTime(lastSpeakerGroupId);
                    } else {
                        if (CommonUtil.isPresent("com.evdenor.api.SDKManager")) {
                            EvdenorPDCManager.getInstance(PocService.this).setCallStateRunning(true);
                        }
                        if (!BK2000DMRManager.getInstance(PocService.this).isCanPOCPlay()) {
                            BK2000DMRManager.getInstance(PocService.this).requestAudioPermission(false);
                        }
                        if (DexUtil.IsPocBridgeDexExist()) {
                            if (Build.MODEL.equals("IRC380")) {
                                PocBridgeManager.notifyPocStatus(PocBridgeManager.INTERCOM_STATUS.BUSY, PocBridgeManager.POC_TALK_STATE.LISTENING);
                            }
                        }

                        boolean showSpeakerGroupName = AndroidUtil.loadSharedPreferences(PocService.this, Constant.ShowSpeakerGroupName, Constant.getDefaultShowSpeakerGroupName());
                        // groupName is the speaker's group passed in, not the active group.
                        String groupNameForTalk = groupName;
                        if (showSpeakerGroupName) {
                            if (Config.IsVersionType(93)) {
                                // show the group name only when it differs from the active group and the id is a real group
                                if (groupNameForTalk != null && !groupNameForTalk.equals(GetActiveGroupName()) && groupId != (0xFFFFFFFFL) && groupId != (0xFFFFFFFFL - 1))
                                    talkInfo = representName + "[" + groupNameForTalk + "]" + getString(R.string.speaking);
                                else
                                    talkInfo = representName + " " + getString(R.string.speaking);

                            } else
                                talkInfo = representName + "[" + GetGroupNameFromAllGroup(groupId) + "] " + getString(R.string.speaking);
                        } else {
                            if(Config.IsVersionType(451)){
                                talkInfo = getString(R.string.speaking) +":"+ representName;
                            }else {
                                talkInfo = representName + " " + getString(R.string.speaking);
                            }
                        }
                        // Marks a speaker reported as offline, e.g. "Tom speaking(offline)".
                        if (isOffline) {
                            talkInfo = talkInfo + "(" + getString(R.string.offline) + ")";
                        }
                        // We are among several speakers, so our own state is merged into the
                        // receive text.
                        if (speakerIds.contains(getId())) {
                            if (hidden) {
                                String speakingInfo = talkInfo;
                                // For a hidden talk, our own speaking line goes first and the
                                // masked receive text goes on a second line.
                                talkInfo = getPocStrings()[22] + "\n" + speakingInfo;
                                if (Config.VersionType == 337)
                                    talkInfo = GetSelfName() + " " + getString(R.string.speaking) + "\n" + speakingInfo;
                            } else {
                                // Our own name is tagged as this machine in the text and in
                                // representName. The broadcast between the two changes still
                                // carries the untagged name.
                                talkInfo = talkInfo.replaceAll(GetSelfName(), GetSelfName() + "(" + getString(R.string.ThisMachine) + ")");
                                AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.ptt.start", "speaker", representName);
                                representName = representName.replaceAll(GetSelfName(), GetSelfName() + "(" + getString(R.string.ThisMachine) + ")");
                            }
                            if (HasTmpGroup() && GetActiveGroupId() != getId()) {
                                privateCallAlarmManager.cancelPrivateCallAlarm();
                            }
                            if (tryStartPttCallBack != null) {
                                removeTryStartPttCallBack();
                                postEndPTTCallBack(20000);
                            }
                        }
                        deskTopManager.updateP8700Desktop(GetActiveGroupName(),
                                GetSelfName(),
                                talkInfo);
                        deskTopManager.updateA6LDesktop(GetSelfName(), GetActiveGroupName(), talkInfo);
                        // These overrides come after the P8700 and A6L desktops were updated. From
                        // here on the YiYun desktop, green LED, normal desktop and UI get the
                        // override.
                        if (Config.IsVersionType(255))
                            talkInfo = "<" + name + "> " + getString(R.string.speaking);
                        else if (Config.IsVersionType(525))
                            talkInfo = name;

                        AndroidUtil.sendBroadcast(PocService.this, "android.ptt.recv.start");
                        // This start broadcast carries representName after any this-machine tag
                        // was added.
                        AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.ptt.start", "speaker", representName);
                        AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.start.receive", "com.flyscale.dmr");
                        CCTManager.speakedLauncher(PocService.this, 2, representName, 1);

                        deskTopManager.setT8PocInfo(1, representName);
                        deskTopManager.updateYiYunDesktop(talkInfo);
                        if (CommonUtil.isPresent("com.evdenor.api.SDKManager")) {
                            EvdenorPDCManager.getInstance(PocService.this).setPocCallingContact(representName, GetActiveGroupName(), 6);
                        }
                        if (CommonUtil.isPresent("android.dsp.DspManager")) {
                            EvdenorPDC550Manager.getInstance(PocService.this).setLed(1, 2, 0, 1000, 0);
                        }
                        ledManager.openGreenLed(talkInfo);
                        if (Config.VersionType == 84
                                || Config.VersionType == 248
                                || Build.MODEL.equals("SHX9400")) {
                            AndroidUtil.startMainActivity(PocService.this, getPackageName());
                        }
                        // Cancels a pending end-PTT callback, since we are now receiving.
                        removeEndPTTCallBack();
                        Boolean receiveVibration = AndroidUtil.loadSharedPreferences(PocService.this, Constant.ReceiveVibration, Constant.getDefaultReceiveVibration());
                        int receiveVibrationTimes = AndroidUtil.loadSharedPreferences(PocService.this, Constant.ReceiveVibrationTimes, Constant.getDefaultReceiveVibrationTimes());
                        // The vibration count comes from preferences and applies only when receive
                        // vibration is enabled.
                        if (receiveVibration) {
                            receiveVibrationManager.startTimer(300, 2700, receiveVibrationTimes);
                        }
                        Boolean toFrontWhenReceive = AndroidUtil.loadSharedPreferences(PocService.this, Constant.ToFrontWhenReceive,
                                Constant.getDefaultToFrontWhenReceive());
                        if (toFrontWhenReceive) {
                            AndroidUtil.startMainActivity(getApplicationContext(), getPackageName());
                        }
                    }
                    // Cancels the return to the first group again after all start handling.
                    enterFirstGroupManager.removeEnterFirstGroup();
                    // The LED refresh waits 1000 ms and is skipped on the F2-4 model.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!Build.MODEL.equals("F2-4"))
                                updateLed();
                        }
                    }, 1000);
                    // The encryption suffix is added after the LEDs and desktops above were set.
                    // Only the normal desktop and speaker UI below see it.
                    if (GetAudioIsEncrypted() == 1) {
                        talkInfo += "(" + getString(R.string.Encrypted) + ")";
                    }
                }
                if (DexUtil.IsPocBridgeDexExist() && Config.isInricoDMRDevice() && PocBridgeManager.isDmrDevice(PocService.this)) {
                    updateInricoDMRState();
                }
                deskTopManager.updateT3Desktop();
                // A null talkInfo (talk ended) is shown as free right of speech.
                deskTopManager.updateNormalDesktop(GetActiveGroupName(), talkInfo == null ? getString(R.string.FreeRightOfSpeech) : talkInfo);
                Log.e(TAG,"PTT:SetTalker:updateSpecialView");
                updateSpecialView(null);

                updateTimingReminderMode();

                if (Config.isSOLIDNETTe320()) {
                    if (mainView != null) {
                        // SOLIDNET views have three states: nobody speaking, only ourselves, or
                        // someone else with their name.
                        if (speakerIds.size() == 0)
                            mainView.getMainViewManager().updateSpeakerView(false, false, "");
                        else if (isOnlySelfSpeaker()) {
                            mainView.getMainViewManager().updateSpeakerView(true, false, "");
                        } else {
                            mainView.getMainViewManager().updateSpeakerView(true, true, name);
                        }
                    }
                } else if (Config.isSOLIDNETSimple()) {
                    if (speakerIds.size() == 0)
                        floatWindowManager.removeSolidnetSpeakerView();
                    else if (isOnlySelfSpeaker()) {
                        floatWindowManager.showSolidnetSpeakerView(false, "");
                    } else {
                        floatWindowManager.showSolidnetSpeakerView(true, name);
                    }
                } else {
                    Log.e(TAG,"PTT:SetTalker:mainView:"+String.valueOf(mainView));
                    // Without a main view, version 73 shows no speaker view. Because this is the
                    // last step, return skips only that display.
                    if (mainView != null) {
                        mainView.UI_SetTalker(userIds, talkInfo);
                    } else {
                        if (Config.VersionType == 73)
                            return;
                        Log.i(TAG, "PTT:SetTalker:showSpeakerView:" + talkInfo);
                        showSpeakerView(talkInfo);
                    }
                }
            }
        });
    }

}
