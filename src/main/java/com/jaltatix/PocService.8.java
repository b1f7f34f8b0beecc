package com.jaltatix;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.Group;
import com.jaltatix.manager.AudioPlayManager;
import com.jaltatix.manager.ExitSingleCallModeManager;
import com.jaltatix.manager.TE390Manager;
import com.jaltatix.manager.VoiceBroadcastManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.BaiduSpeechSynthesizer;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.MyTTS;
import java.util.ArrayList;

public class PocService extends Service {
    private final static String TAG;
    public static PocService Self;


    public static int Status_Current = 1;


    public static ArrayList<Group> FilterGroupList;
    public static ArrayList<Group> RealGroupList;

    public ArrayList<Long> speakerIds = new ArrayList<>();

    private long registeDynamicBroadcastReceiverTime;
    private boolean canEnterGroup = true;
    private long nextEnterGroupId;
    private long lastActiveGroupId;
    private long firstVoiceTime;

    private MainView mainView;

    private PocEngine pocEngine;


    private MyTTS myTTS;

    private Tts tts;
    private String lastVoiceText;
    private ExitSingleCallModeManager exitSingleCallModeManager;
    private static BaiduSpeechSynthesizer baiduSpeechSynthesizer;


    private AudioPlayManager audioPlayManager;
    private VoiceBroadcastManager voiceBroadcastManager;
    private long nowEnterGroupId = 0;



    /**
     * Gates run in order: silent-prompt config, mute (bypassed only by force), empty text,
     * voice-priority rule, active phone call. Any gate that fails drops the message with nothing
     * queued or remembered.
     */
    public void TTSSpeak(String msg, boolean interrupt, boolean judgeSpeek, boolean force, String tag) {
        Log.i("TTSSpeak", "msg:" + msg + ",interrupt:" + interrupt + ",judgeSpeek:" + judgeSpeek + ",force:" + force);

        if (Config.needSilentPrompt()){
            return;
        }

        if (isMuted() && !force) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // At voice play level 1, a message marked judgeSpeek is dropped while anyone is on the mic
        // (speakerIds non-empty). Messages with judgeSpeek false still play.
        if (AndroidUtil.loadSharedPreferences(this, Constant.VoicePlayLevel, Constant.getDefaultVoicePlayLevel()) == 1) {
            if (speakerIds.size() > 0 && judgeSpeek) {
                //当使用声音优先级时，不允许上麦时，说话。
                return;
            }
        }


        // If the call state cannot be read, the exception is only logged and speaking goes on as
        // if the line were idle.
        try{
            TelephonyManager telManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            Log.i("TTSSpeak", "CallState:" + telManager.getCallState());
            if(telManager.getCallState() != TelephonyManager.CALL_STATE_IDLE){//如果有电话，停止播报
                return;
            }
        }catch (Exception ex){
            Log.i(TAG, "TTSSpeak:" + ex.getMessage());
        }

        checkPlay();


        // Set before an engine is chosen, so it holds the text even when no engine below ends up
        // speaking it.
        lastVoiceText = msg;

        // Stamped once, on the first message that gets past every gate; later messages leave it
        // unchanged.
        if (firstVoiceTime == 0) {
            firstVoiceTime = System.currentTimeMillis();
            Log.i(TAG, "firstVoiceTime: " + firstVoiceTime);
        }
        // The device handler gets first refusal; if its speak returns true, no other engine is
        // tried.
        if(getDeviceHandler() != null &&  getDeviceHandler().speak(msg)){
            return;
        }

        if (Constant.isSTDevice() && PocService.baiduSpeechSynthesizer !=null && PocService.baiduSpeechSynthesizer.isSuccess()) {
            PocService.baiduSpeechSynthesizer.speak(msg, interrupt);
            return;
        }
        if (Config.ForceUsePocTTS(this)) {
            tts.speak(msg, interrupt, tag);
            return ;
        }

        Log.i(TAG, "MyTTSisInit:" + myTTS.isInitSuccess());
        int ttsEngine = AndroidUtil.loadSharedPreferences(this, "TTSEngine", Constant.getDefaultTTSEngine());
        // The local TTS is used only when the language is not Chinese or the engine reports
        // TTSAvailable() == 0, the local TTS initialised, and the TTSEngine preference is 0. On
        // T706 devices or version type 309 it is also required that the Google TTS package is
        // installed; otherwise control falls through.
        if ((!AndroidUtil.IsZhLanguage(Self) || this.pocEngine.TTSAvailable() == 0) && myTTS.isInitSuccess() && ttsEngine == 0) {
            if (!Config.isT706Device() && Config.VersionType != 309) {
                myTTS.speak(msg, interrupt);
                return;
            }else{
                if(AndroidUtil.isPackageExist(this, "com.google.android.tts")){
                    myTTS.speak(msg, interrupt);
                    return;
                }
            }
        }

        // On TELOTE300 devices and version types 424 and 536 the message is only logged from here
        // on, never spoken.
        if (!Config.isTELOTE300Device() && !Config.isTwoVersionType(424, 536)) {
            // A TELOX_TE620 in a non-Chinese language speaks nothing in this branch.
            if (Build.MODEL.equals("TELOX_TE620") && !AndroidUtil.IsZhLanguage(mainView)) {
            } else {
                if (PocService.baiduSpeechSynthesizer != null && PocService.baiduSpeechSynthesizer.isSuccess()) {
                    PocService.baiduSpeechSynthesizer.speak(msg, interrupt);
                }else{
                    tts.speak(msg, interrupt,tag);
                }

            }
        } else {
            Log.i(TAG, "TTSisNotInit,speakend");
        }
    }

    public void PocTTSSpeak(String msg, String tag) {
        tts.speak(msg, true, tag);
    }

    /**
     * Unless immediate is true, a running car-view playback blocks the stop entirely, so local
     * TTS, queued audio and the synthesizer all keep playing.
     */
    public void ttsStop(String logMsg, boolean immediate) {
        Log.i(TAG, "TTSStop:" + logMsg);
        if (mainView != null && mainView.getCarViewManager().isPlaying() && !immediate) {
            return;
        }
        myTTS.stop();
        this.audioPlayManager.clearAndStop("TTSStop");
        this.audioPlayManager.stopAllSinglePlay();
        if (PocService.baiduSpeechSynthesizer != null) {
            PocService.baiduSpeechSynthesizer.stop();
        }

    }



    public void checkGroup() {

        if (isNotInGroup()) {
            voice(getString(R.string.notInGroup), true);
        }
    }

    /**
     * Only soundEffect == 1 turns the effect on; any other value leaves it off.
     */
    public void voice(String msg, boolean interrupt, int soundEffect) {
        voiceBroadcastManager.voice(msg, interrupt, true, true, soundEffect == 1, null);
    }

    /**
     * Passes judgeSpeek and force as true, so this prompt ignores mute but still yields to an open
     * mic at play level 1.
     */
    public void voice(String msg, boolean interrupt) {
        voiceBroadcastManager.voice(msg,interrupt,true, true);
    }


    /**
     * force is always true here; only judgeSpeek is left to the caller.
     */
    public void voice(String text, boolean interupt, boolean judgeSpeek) {
        Log.i(TAG, "voice:text" + text + ",interrupt:" + interupt + ",judgeSpeek:" + judgeSpeek);
        voiceBroadcastManager.voice(text,interupt, judgeSpeek, true);
    }


    public void voice(String msg, boolean interrupt, boolean judgeSpeek, boolean force) {
        voiceBroadcastManager.voice(msg,interrupt,judgeSpeek,force);
    }
    public void voice(String text, boolean interupt, boolean judgeSpeek, boolean isSpeekerDisplay, boolean runingOnUIThread, String text1) {
        voiceBroadcastManager.voice(text,interupt,judgeSpeek,isSpeekerDisplay,runingOnUIThread,text1);
    }

    public void voiceBattery(boolean interrupt) {
        voiceBroadcastManager.voiceBatery(interrupt, true);
    }
    public void voiceBatery(boolean interrupt, boolean runingOnUIThread) {
        voiceBroadcastManager.voiceBatery(interrupt, runingOnUIThread);
    }
    public void voiceNameAndGroup(boolean interrupt) {
        voiceBroadcastManager.voiceNameAndGroup(interrupt);
    }
    public void voiceNameAndGroup(boolean interrupt, boolean runingOnUIThread) {
        voiceBroadcastManager.voiceNameAndGroup(interrupt, runingOnUIThread);
    }

    public void voiceGpsState(boolean interrupt) {
        voiceBroadcastManager.voiceGpsState(interrupt);
    }
    public void voiceExpireDate(boolean interrupt) {
        voiceBroadcastManager.voiceExpireDate(interrupt);
    }

    /**
     * Low-battery prompts are suppressed for 5000 ms after the dynamic receivers were registered.
     * For example, a check 3000 ms after registration returns without speaking.
     */
    public void checkLowBattery() {
        long time = (System.currentTimeMillis() - registeDynamicBroadcastReceiverTime);
        Log.i(TAG, "voiceLowBattery:time:" + time);
        if (time < 5 * 1000) {
            return;
        } else {
            voiceBroadcastManager.checkLowBattery();
        }

    }
    public void voiceGroup(boolean interrupt) {
        voiceBroadcastManager.voiceGroup(interrupt, true);
    }
    public void voiceGroup(boolean interrupt, boolean runingOnUIThread) {
        voiceBroadcastManager.voiceGroup(interrupt,runingOnUIThread);
    }
    public void voiceName(boolean interrupt) {
        voiceBroadcastManager.voiceName(interrupt, true);
    }

    public void voiceVersion(boolean interrupt) {
        String version = getString(R.string.version) + ":" + AndroidUtil.getVersionName(this);
        voiceBroadcastManager.voice(version, interrupt);
    }

    public void voiceName(boolean interrupt, boolean runingOnUIThread) {
        voiceBroadcastManager.voiceName(interrupt,runingOnUIThread);
    }

    public void voiceVolume(boolean interrupt) {
       voiceBroadcastManager.voiceVolume(interrupt);
    }

    public void voiceTime(boolean interrupt) {
       voiceBroadcastManager.voiceTime(interrupt);
    }

    private long selectGroupId;

    /**
     * Does nothing while Status_Current is 2. The group list is refreshed before the user list,
     * and only then are adapters and the main view notified.
     */
    public void updateGroupAndUserList() {
        if (PocService.Status_Current == 2) {
            return;
        }
        Log.i("updateGroupAndUserList", "begin");
        updateFilterGroupList();
        Log.i("updateGroupAndUserList", "updateFilterGroupUserList end");
        updateFilterUserList();
        Log.i("updateGroupAndUserList", "updateUserItemList end");
        notifyDataSetChanged();
        if (mainView != null) {
            mainView.UpdateUserList();
        }
    }

    /**
     * Only a temp-group status of exactly 1 counts; every other value is reported as no temp
     * group.
     */
    public boolean HasTmpGroup() {
        boolean result = GetTmpGroupStatus() == 1;
        Log.i(TAG, "HasTmpGroup:" + result);
        return result;
    }

    /**
     * Index 0 of RealGroupList is never a target. Any step that lands on 0 or off the list wraps
     * to the last index, so at least two entries are needed. For example, size 4 and base index 1
     * gives 0, which wraps to 3.
     */
    public void enterPreviousGroup() {
        int position, position1;
        if (GetCurrentState() == 2) {
            if (RealGroupList.size() > 1) {
                if (isNotInGroup()) {
                    position = getFirstActiveGroupIndex();
                } else {
                    long groupId = GetActiveGroupId();
                    // While a group change is still pending, the step is counted from the pending
                    // target (nextEnterGroupId, else nowEnterGroupId). Repeated presses therefore
                    // advance instead of restarting from the old active group.
                    if (!canEnterGroup) {
                        groupId = nextEnterGroupId > 0 ? nextEnterGroupId : nowEnterGroupId > 0 ? nowEnterGroupId : GetActiveGroupId();
                    }
                    int index = getRealGroupPosition(groupId);
                    Log.i(TAG, "enterPreviousGroup:" + "baseGroupPosition:" + index);
                    position1 = index - 1;
                    if (position1 <= 0 || position1 >= RealGroupList.size()) {
                        position1 = RealGroupList.size() - 1;
                    }
                    position = position1;
                }

                Log.i(TAG, "enterPreviousGroup:" + "previousGroupPosition:" + position);
                EnterGroup(GetRealGroupId(position), false);
                if (mainView != null) {
                    mainView.getGroupViewManager().setGroupListSelection(position);
                }
            } else {
                voice(getString(R.string.noGroup), true);
            }
        } else {
            voice(getString(R.string.nowIsNotLogged), true);
        }
    }

    /**
     * Returns the first matching index, or -1 when the id is absent.
     */
    private int getFilterGroupPosition(long groupId) {
        for (int i = 0; i < FilterGroupList.size(); i++) {
            if (FilterGroupList.get(i).getGroupId() == groupId) {
                return i;
            }
        }
        return -1;
    }

    private int getRealGroupPosition(long groupId) {
        for (int i = 0; i < RealGroupList.size(); i++) {
            if (RealGroupList.get(i).getGroupId() == groupId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same base rules as enterPreviousGroup, but stepping past the end (or to index 0) wraps to
     * the first active group index rather than to index 1.
     */
    public void enterNextGroup() {
        if (GetCurrentState() == 2) {
            if (RealGroupList.size() > 1) {
                int position;
                if (isNotInGroup()) {
                    position = getFirstActiveGroupIndex();
                } else {
                    long groupId = GetActiveGroupId();
                    if (!canEnterGroup) {
                        groupId = nextEnterGroupId > 0 ? nextEnterGroupId : nowEnterGroupId > 0 ? nowEnterGroupId : GetActiveGroupId();
                    }
                    int index = getRealGroupPosition(groupId);
                    Log.i(TAG, "enterNextGroup:" + "baseGroupPosition:" + index);
                    position = index + 1;
                    if (position <= 0 || position >= RealGroupList.size()) {
                        Log.i(TAG, "refrexfirset:");
                        position = getFirstActiveGroupIndex();
                    }
                }
                Log.i(TAG, "enterNextGroup:" + "nextGroupPosition:" + position);
                long nextGroupId = GetRealGroupId(position);
                Log.i(TAG, "enterNextGroup:" + "groupId:" + nextGroupId);
                EnterGroup(nextGroupId, false);
                if (mainView != null)
                    mainView.getGroupViewManager().setGroupListSelection(position);


            } else {
                voice(getString(R.string.noGroup), true);
            }
        } else {
            voice(getString(R.string.nowIsNotLogged), true);
        }
    }

    /**
     * Moves only the selection cursor (selectGroupId) without entering the group; returns the
     * newly selected id, or 0 when nothing was selected.
     */
    public long selectPreviousGroup() {
        return selectPreviousGroup(true);
    }

    public long selectPreviousGroup(boolean speak) {
        int index;
        if (GetCurrentState() == 2) {
            if (RealGroupList.size() > 1) {
                Log.i(TAG, "selectPreviousGroup:" + "selectGroupId:" + selectGroupId);
                index = getRealGroupPosition(selectGroupId);
                Log.i(TAG, "selectPreviousGroup:" + "selectGroupIndex:" + index);
                // A cursor that is unset, not found (-1) or at index 0 is rebuilt from the list
                // view's selected row, or from the active group when there is no main view.
                if (index <= 0) {
                    int baseIndex = 0;
                    if (mainView != null) {
                        baseIndex = mainView.getGroupViewManager().getListView().getSelectedItemPosition();
                        Log.i(TAG, "selectPreviousGroup:" + "baseIndex:" + baseIndex);
                    } else {
                        baseIndex = getRealGroupPosition(GetActiveGroupId());
                        Log.i(TAG, "selectPreviousGroup:" + "activeGroupIndex:" + baseIndex);
                    }
                    if (baseIndex < 0) {
                        index = getFirstActiveGroupIndex();
                    } else {
                        index = baseIndex - 1;
                    }
                } else {
                    index--;
                }

                // Same wrap as enterPreviousGroup: index 0 or out of range goes to the last entry.
                if (index <= 0 || index >= RealGroupList.size()) {
                    index = RealGroupList.size() - 1;
                }
                Log.i(TAG, "selectPreviousGroup:" + "selectGroupIndex:" + index);
                selectGroupId = GetRealGroupId(index);
                if (Config.IsVersionType(374)) {
                    AndroidUtil.setSelection(mainView.getGroupViewManager().getListView(), index);
                }
                if (speak) {
                    voice(getString(R.string.group) + ":" + AndroidUtil.getZhName(Self, GetRealGroupName(index)), true);
                }
                if (mainView != null)
                    mainView.getGroupViewManager().setGroupListSelection(index);

                return selectGroupId;

            } else {
                voice(getString(R.string.noGroup), true);
            }
        } else {
            voice(getString(R.string.nowIsNotLogged), true);
        }
        return 0;
    }

    /**
     * Index 0 and out-of-range indexes are answered with the no-group prompt instead of being
     * selected.
     */
    public void selectGroup(int index) {
        if (GetCurrentState() == 2) {
            if (RealGroupList.size() > 1) {
                if (index > 0 && index < RealGroupList.size()) {
                    selectGroupId = GetRealGroupId(index);
                    Log.i(TAG, "selectGroup:" + index + ":" + selectGroupId);
                    voice(getString(R.string.group) + ":" + AndroidUtil.getZhName(Self, GetRealGroupName(index)), true);
                    if (mainView != null)
                        mainView.getGroupViewManager().setGroupListSelection(index);
                } else {
                    voice(getString(R.string.noGroup), true);
                }

            } else {
                voice(getString(R.string.noGroup), true);
            }
        } else {
            voice(getString(R.string.nowIsNotLogged), true);
        }

    }

    public long selectNextGroup() {
        return selectNextGroup(true);
    }

    /**
     * Mirrors selectPreviousGroup, except the wrap target is the first active group index.
     */
    public long selectNextGroup(boolean speak) {
        int index;
        if (GetCurrentState() == 2) {
            if (RealGroupList.size() > 1) {
                int selectGroupIndex = getRealGroupPosition(selectGroupId);
                Log.i(TAG, "selectNextGroup:" + "selectGroupIndex:" + selectGroupIndex);
                if (selectGroupIndex <= 0) {
                    int baseIndex = 0;
                    if (mainView != null) {
                        baseIndex = mainView.getGroupViewManager().getListView().getSelectedItemPosition();
                        Log.i(TAG, "selectPreviousGroup:" + "baseIndex:" + baseIndex);
                    } else {
                        baseIndex = getRealGroupPosition(GetActiveGroupId());
                        Log.i(TAG, "selectNextGroup:" + "activeGroupIndex:" + baseIndex);
                    }
                    if (baseIndex >= 0) {
                        index = baseIndex + 1;
                    } else {
                        index = getFirstActiveGroupIndex();
                    }

                } else {
                    index = selectGroupIndex + 1;
                    Log.i(TAG, "selectNextGroup:" + "selectGroupIndex:" + index);
                }

                if (index <= 0 || index >= RealGroupList.size()) {
                    index = getFirstActiveGroupIndex();
                }
                Log.i(TAG, "selectNextGroup:" + "selectGroupIndex:" + index);
                selectGroupId = GetRealGroupId(index);
                if (Config.IsVersionType(374)) {
                    AndroidUtil.setSelection(mainView.getGroupViewManager().getListView(), index);
                }
                if (speak) {
                    voice(getString(R.string.group) + ":" + AndroidUtil.getZhName(Self, GetRealGroupName(index)), true);
                }
                if (mainView != null)
                    mainView.getGroupViewManager().setGroupListSelection(index);

                return selectGroupId;
            } else {
                voice(getString(R.string.noGroup), true);
            }
        } else {
            voice(getString(R.string.nowIsNotLogged), true);
        }
        return 0;
    }

    public void EnterGroup(int index) {
        EnterRealGroup(index);
    }

    /**
     * pos must be in 1..size-1; index 0 is never entered. Any exception is printed and swallowed,
     * so callers get no failure signal.
     */
    public void EnterRealGroup(int pos) {
        try {
            if (GetCurrentState() == 2) {
                Log.i(TAG, "EnterFilterGroup:" + pos + ":" + RealGroupList.size());
                if (RealGroupList.size() > 0 && RealGroupList.size() > pos && pos > 0) {
                    EnterGroup(RealGroupList.get(pos).getGroupId(), false);
                    if (mainView != null) {
                        int position = pos;
                        Log.i(TAG, "EnterFilterGroup:position:" + position);
                        mainView.getGroupViewManager().setGroupListSelection(position);
                    }
                } else {
                    voice(getString(R.string.noGroup), true);
                }
            } else {
                voice(getString(R.string.nowIsNotLogged), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public long selectNextUser() {
        return selectNextUser(true);
    }

    /**
     * The delayed exit from single-call mode is posted on every call, before the login and group
     * checks.
     */
    public long selectNextUser(boolean runOnUi) {
        exitSingleCallModeManager.postDelayExitSingleMode();
        if (GetCurrentState() == 2) {

            // Requires a positive lastActiveGroupId that is still valid; otherwise the user
            // selection is cleared to 0.
            if (lastActiveGroupId > 0 && isValidGroupId(lastActiveGroupId)) {
                ArrayList<Long> userIds = getShowGroupOnlineUserIds();
                Log.i(TAG, "selectNextUser:" + "ShowGroupOnlineUserIds:" + userIds.size());
                if (userIds.size() > 0) {
                    long setUsreId = 0;
                    // The argument is 1 here and -1 in selectPreviousUser. That sign is the only
                    // difference between the two lookups.
                    long userId = getNextOnlineUserId(1);
                    Log.i(TAG, "selectNextUser:" + "getNextOnlineUserId:" + userId);
                    // If online users exist but no id above 0 comes back, the method returns 0
                    // silently and leaves the previous selection as it was.
                    if (userId > 0) {
                        String userName = getUserName(userId);
                        Log.i(TAG, "selectNextUser:" + "userName:" + userName);
                        // runOnUi false silences only the user-name and no-online-user prompts.
                        // The not-in-group and not-logged-in prompts below are always spoken.
                        if (runOnUi)
                            voice(getString(R.string.User) + ":" + AndroidUtil.getZhName(Self, userName), true);
                        setUsreId = userId;
                        setSelectedUserId(setUsreId);
                        // The sub-display is drawn only when the android.os.SublcdManager class is
                        // present on the device.
                        if (CommonUtil.isPresent("android.os.SublcdManager")) {
                            TE390Manager.getInstance(this).drawText(userName);
                        }
                        return setUsreId;
                    }
                } else {
                    setSelectedUserId(0);
                    if (runOnUi)
                        voice(getString(R.string.noOnlineUser), true);
                }
            } else {
                setSelectedUserId(0);
                voice(getString(R.string.notInGroup), true);
            }
        } else {
            setSelectedUserId(0);
            voice(getString(R.string.nowIsNotLogged), true);
        }

        return 0;
    }

    public long selectPreviousUser() {
        return selectPreviousUser(true);
    }

    public long selectPreviousUser(boolean runOnUi) {
        exitSingleCallModeManager.postDelayExitSingleMode();
        if (GetCurrentState() == 2) {

            if (lastActiveGroupId > 0 && isValidGroupId(lastActiveGroupId)) {
                ArrayList<Long> userIds = getShowGroupOnlineUserIds();
                Log.i(TAG, "selectPreviousUser:" + "ShowGroupOnlineUserIds:" + userIds.size());
                if (userIds.size() > 0) {
                    long userId = getNextOnlineUserId(-1);
                    Log.i(TAG, "selectPreviousUser:userId:" + userId);
                    if (userId > 0) {
                        String userName = getUserName(userId);
                        Log.i(TAG, "selectPreviousUser:" + "userName:" + userName);
                        if (runOnUi)
                            voice(getString(R.string.User) + ":" + AndroidUtil.getZhName(Self, userName), true);
                        setSelectedUserId(userId);
                        if (CommonUtil.isPresent("android.os.SublcdManager")) {
                            TE390Manager.getInstance(this).drawText(userName);
                        }
                        return userId;
                    }
                } else {
                    setSelectedUserId(0);
                    if (runOnUi)
                        voice(getString(R.string.noOnlineUser), true);
                }
            } else {
                setSelectedUserId(0);
                voice(getString(R.string.notInGroup), true);
            }
        } else {
            setSelectedUserId(0);
            voice(getString(R.string.nowIsNotLogged), true);
        }
        return 0;
    }


}
