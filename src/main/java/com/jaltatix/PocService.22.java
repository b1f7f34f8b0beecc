package com.jaltatix;
import android.app.Service;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.device.handler.MAX11;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.entity.User;
import com.jaltatix.manager.BatteryMonitorManager;
import com.jaltatix.manager.BluetoothPatrolManager;
import com.jaltatix.manager.DataMessageManager;
import com.jaltatix.manager.DeskTopManager;
import com.jaltatix.manager.DeviceManager;
import com.jaltatix.manager.ExitSingleCallManager;
import com.jaltatix.manager.MessageManager;
import com.jaltatix.manager.MustPlayVoiceManager;
import com.jaltatix.manager.SendMessageManager;
import com.jaltatix.manager.SoundPlayManager;
import com.jaltatix.manager.ToneManager;
import com.jaltatix.manager.VideoSessionManager;
import com.jaltatix.manager.VoiceBroadcastManager;
import com.jaltatix.manager.VoicePlayManager;
import com.jaltatix.manager.flydata.FlyDataManager;
import com.jaltatix.manager.zfyadapter.ZfyExecute;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.BluetoothUtil;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.HandlerPost;
import com.jaltatix.util.Log;
import com.jaltatix.util.MediaFile;

import java.io.File;
import java.math.BigInteger;
import java.util.HashMap;

/**
 * Android service that owns the managers and the engine; engine callbacks are re-posted through
 * handler so manager and view work runs on one thread.
 */
public class PocService extends Service {
    public static int Status_Current = 1;
    private static final String TAG;

    /**
     * Created with no looper argument, so it binds to the thread that constructs the service,
     * which is the main thread; every Runnable posted here runs there in order.
     */
    private Handler handler = new Handler();

    private DeviceManager deviceManager;
    private SendMessageManager sendMessageManager;
    private DataMessageManager dataMessageManager;
    private BatteryMonitorManager batteryMonitorManager;
    private ToneManager toneManager;
    private MessageManager messageManager;
    private DeskTopManager deskTopManager;
    private FlyDataManager flyDataManager;
    private MainView mainView;
    private MustPlayVoiceManager mustPlayVoiceManager;
    private PocEngine pocEngine;
    private SoundPlayManager soundPlayManager;
    private VideoSessionManager videoSessionManager;
    private VoiceBroadcastManager voiceBroadcastManager;
    private VoicePlayManager voicePlayManager;
    private ZfyExecute zfyExecute;
    private PlayVolumeChangeVoiceCallBack playVolumeChangeVoiceCallBack;
    private HandlerPost voiceLoginTimeOutCallBack;
    private String addressLine;
    private boolean hasRegisteDynamicBroadcastReceiver = false;
    /**
     * -1 means no battery reading yet; isLowBattery treats it as not low.
     */
    private int currentPowerPercent = -1;
    private boolean needHandleVolumeChange = true;
    private String nowTaskTTSFlag;
    /**
     * Counts plays of the current task TTS, including the first; onPlayTTSEnd replays while it is
     * below 3.
     */
    private int taskTTSTimes = 1;
    private EndPTTCallBack endPTTCallBack = new EndPTTCallBack();
    private int appSOSAlertDistance = 0;
    private int appMonitorTime = 0;
    private boolean isDeviceMuted = false;

    private int videoLimitTime;



    public void voiceSignalLevel(boolean button) {
        voiceBroadcastManager.voiceSignalLevel(button, true);
    }

    public void updateStandbyDisplay() {
        deskTopManager.updateStandbyDisplay();
    }

    public void notifyVideoLostPak(long id) {
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public boolean isNeedHandleVolumeChange() {
        return needHandleVolumeChange;
    }

    public void setNeedHandleVolumeChange(boolean needHandleVolumeChange) {
        this.needHandleVolumeChange = needHandleVolumeChange;
    }

    public void playMuteVoice() {
        Log.e(TAG, "PTT:\u84dd\u7259\u64ad\u653e\u68c0\u67e5");
        checkPlay();
        Log.e(TAG, "PTT:playMuteVoice");
        soundPlayManager.play(34);
    }

    public void handleSendChat(int result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                sendMessageManager.HandleSendResult(result);
            }
        });
    }

    public SendMessageManager getSendMessageManager() {
        return sendMessageManager;
    }

    public void handleSendFile(int result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                sendMessageManager.HandleSendResult(result);
            }
        });
    }

    /**
     * A null or missing file does nothing, and the keyboard stays open. Images go to a group when
     * the tag type is 1 and to a user otherwise. Other files only register the message id here.
     * messageTag must be non-null for images.
     */
    public void sendFile(File newFile, MessageTag messageTag, long messageId,String moreParam) {
        if (newFile != null && newFile.exists()) {
            if (MediaFile.isImageFileType(newFile.getAbsolutePath())) {
                if (messageTag.getType() == 1) {
                    SendPhotoGroup(messageTag.getId(), newFile, messageId,moreParam);
                } else {
                    SendPhotoUser(messageTag.getId(), newFile, messageId,moreParam);
                }
            } else {
                sendMessageManager.addSendMsgId(messageId);
            }

            if (mainView != null) {
                mainView.hideSoftInputFromWindow();
                mainView.hideSoftInputFromWindow(mainView.getDetailMessageManager().getView().getWindowToken());
            }
        }
    }

    public void realSendFile(String path, long id, int type) {
        Log.i(TAG, "realSendFile path:" + path + ",id:" + id + ",type:" + type);
        pocEngine.SendFile(id, path, type);
    }

    public boolean existVoiceCallSession() {
        return videoSessionManager != null && videoSessionManager.getVoiceCallSessionUserId() > 0;
    }

    /**
     * Positive ids are saved only if the user can be resolved. 0 clears the dispatcher. Negative
     * ids are ignored with no prompt. Any model ending in "T901" skips the success prompt.
     */
    public void setVideoDispatcher(long userId) {
        if (userId > 0) {
            if (getUser(userId) != null) {
                AndroidUtil.saveSharedPreferences(this, "VideoDispatcher", userId);
                if (!Build.MODEL.endsWith("T901")) {
                    voice(getString(R.string.SuccessfulSetup));
                }
                if (mainView != null) {
                    mainView.getSettingManager().updateVideoSpinner();
                }
            } else {
                voice(getString(R.string.NoValidObjectSet));
            }
        } else if (userId == 0) {
            AndroidUtil.saveSharedPreferences(this, "VideoDispatcher", 0L);
            if (!Build.MODEL.endsWith("T901")) {
                voice(getString(R.string.SuccessfulSetup));
            }
            if (mainView != null) {
                mainView.getSettingManager().updateVideoSpinner();
            }
        }
    }

    public void endVideoSessionNeedCamera() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                videoSessionManager.endVideoSessionNeedCamera();
            }
        });
    }

    /**
     * Refreshes audio mode and speaker routing before playback. When Bluetooth is connected but
     * SCO need not be kept, SCO is neither started nor stopped.
     */
    public void checkPlay() {
        AndroidUtil.updateAudioMode(this);
        AndroidUtil.updateSpeakerphoneOn(this);
        if (BluetoothUtil.isBluetoothConnected(this)) {
            if (BluetoothUtil.needKeepSco(this)) {
                BluetoothUtil.startBluetoothSco(this, "checkPlay");
            }
        } else {
            BluetoothUtil.stopBluetoothSco(this);
        }
    }

    /**
     * Only unmuting plays a prompt; muting is silent.
     */
    public void switchDeviceMute() {
        if (isDeviceMuted) {
            isDeviceMuted = false;
            voice(getString(R.string.Open));
        } else {
            isDeviceMuted = true;
        }
    }

    /**
     * Checks run in priority order: device mic/horn state, then bidirectional video (skipped when
     * ignoreVideoSession is true), then the in-memory flag, which is only read on DSJ-FLYV5A1.
     * Last come the preferences, which mute only when DisplaySoundMode is true and SoundMode is 2.
     */
    public boolean isMuted(boolean ignoreVideoSession) {
        if (Config.isQuanShengMaxDevice() && getDeviceHandler() != null && MAX11.getMicHornUse() == 2) {
            return true;
        }
        if (!ignoreVideoSession) {
            if (videoSessionManager != null && videoSessionManager.getBidirectionalVideoSessionCount() > 0
                    && Config.EnableBidirectionalVideoSessionVoice() && !Build.MODEL.equals("S3711")) {
                return true;
            }
        }
        if (Build.MODEL.equals("DSJ-FLYV5A1")) {
            return isDeviceMuted;
        }
        return AndroidUtil.loadSharedPreferences(this, "DisplaySoundMode", false).booleanValue()
                && AndroidUtil.loadSharedPreferences(this, "SoundMode", Integer.valueOf(0)).intValue() == 2;
    }

    public boolean isMuted() {
        return isMuted(false);
    }

    public void patrol(String content, int mode) {
        Log.i(TAG, "patrol:" + content + ",mode:" + mode);
        pocEngine.Patrol(content, mode);
    }

    /**
     * Only mode 1 reaches the engine; other modes are logged and dropped.
     */
    public void patrolSite(long id, String content, int mode) {
        Log.i(TAG, "patrol:" + id + ":" + content + ",mode:" + mode);
        if (mode == 1) {
            pocEngine.PatrolSite(id, content, mode);
        }
    }

    public void patrolEvent(String content, int mode) {
        pocEngine.PatrolEvent(content, mode);
    }



    /**
     * Empty input becomes "000000". Input with a letter is read as hex and sent in decimal, e.g.
     * "1A" becomes "26". longValue keeps only the low 64 bits, so very long hex can come out
     * negative. A non-hex letter makes BigInteger throw NumberFormatException.
     */
    public void SetDeviceIMEI(String imei) {
        if (TextUtils.isEmpty(imei)) imei = "000000";
        if (Constant.LetterPattern.matcher(imei).find()) {
            imei = "" + new BigInteger(imei, 16).longValue();
        }
        Log.i(TAG, "SetDeviceIMEI:" + imei);
        pocEngine.SetDeviceIMEI(imei);
    }

    public void SetDeviceICCI(String icci) {
        if (TextUtils.isEmpty(icci)) {
            icci = "000000";
        }
        Log.i(TAG, "SetDeviceICCI:" + icci);
        pocEngine.SetDeviceICCID(icci);
    }

    public boolean isPTTDown() {
        return isPTTDowned;
    }

    public ZfyExecute getZfyExecute() {
        return zfyExecute;
    }

    public void setZfyExecute(ZfyExecute zfyExecute) {
        this.zfyExecute = zfyExecute;
    }


    public void updateUVCCameraStatus() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null) mainView.getSettingManager().updateUVCCameraStatus();
            }
        });
    }

    public FlyDataManager getVideoReceiveManager() {
        return flyDataManager;
    }


    public void SetLogType(int type) {
        SetFilePath();
        pocEngine.SetLogType(type);
    }

    public boolean hasRegisteDynamicBroadcastReceiver() {
        return hasRegisteDynamicBroadcastReceiver;
    }

    public String getAddressLine() {
        return addressLine;
    }

    public void setAddressLine(String addressLine) {
        this.addressLine = addressLine;
    }

    /**
     * A stored true means Speex is on. Turning it off selects audio format 1 and turning it on
     * selects 0. The prompt is spoken before the preference changes.
     */
    public void switchSpeexCode() {
        if (AndroidUtil.loadSharedPreferences(this, "Speex", Constant.getDefaultSpeex()).booleanValue()) {
            voice(getString(R.string.Close) + " " + getString(R.string.Speex));
            AndroidUtil.saveSharedPreferences(this, "Speex", false);
            SetAudioFormat(1);
        } else {
            voice(getString(R.string.Open) + " " + getString(R.string.Speex));
            AndroidUtil.saveSharedPreferences(this, "Speex", true);
            SetAudioFormat(0);
        }
        if (mainView != null) {
            mainView.updateSettingChecked();
        }
    }

    /**
     * Fields are written on the handler thread, so reads elsewhere can see old values until this
     * runs. The short cast keeps only the low 16 bits of privilegeEx, so 0x10A05 splits the same
     * way as 0x0A05.
     */
    public void updateVideoPrivilege(final long videoPrivilege, final int videoLimitTime, final long privilegeEx) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                PocService.this.videoPrivilege = videoPrivilege;
                PocService.this.videoLimitTime = videoLimitTime;
                // high byte: monitor time, low byte: SOS alert distance
                byte[] bytes = ByteUtil.short2Bytes((short) privilegeEx);
                appMonitorTime = ByteUtil.byte2Short(bytes[1]);
                appSOSAlertDistance = ByteUtil.byte2Short(bytes[0]);
                Log.e("UpdateVideoPrivilege", "appSOSAlertDistance:" + appSOSAlertDistance + ",appMonitorTime" + appMonitorTime);
                Log.e("UpdateVideoPrivilege", "videoPrivilege:" + PocService.this.videoPrivilege + ",videoLimitTime:" + PocService.this.videoLimitTime+",privilegeEx:"+privilegeEx);
            }
        });
    }

    /**
     * Every bit except the sign bit is set, so hasVideoPrivilege passes any positive flag until
     * the first update arrives.
     */
    private long videoPrivilege = Long.MAX_VALUE;

    /**
     * Any single shared bit grants access. A mask with several bits passes if just one is set, and
     * a mask of 0 never passes.
     */
    public boolean hasVideoPrivilege(int privilege) {
        boolean hasVideoPrivilege = (videoPrivilege & privilege) > 0;
        Log.e("hasVideoPrivilege", "" + privilege + ":" + hasVideoPrivilege);
        return hasVideoPrivilege;
    }

    /**
     * Negative ids and ids with no stored message are ignored.
     */
    public void updateUploadFileProcess(long msgid, int process) {
        Log.e("updateUploadFileProcess", "" + msgid + ":" + process);
        if (msgid >= 0) {
            MyMessage msg = getDataBaseManager().getMessage(msgid);
            if (msg != null) {
                msg.setProcess(process);
                updateMessage(msg);
            }
        }

    }

    private boolean enablePTT = true;

    public boolean isEnablePTT() {
        return enablePTT;
    }

    public void setEnablePTT(boolean enablePTT) {
        this.enablePTT = enablePTT;
    }

    /**
     * Sends "type:fell;status:N;". With version type 99 or model H1, only status 1 is sent, to all
     * groups. Otherwise every status goes to the current group.
     */
    public void notify_fell(int status) {
        Log.e(TAG, "notify_fell");
        String content = "type:fell;status:" + status + ";";
        if (Config.needStartPTTAfterManDown()) {
            if (status == 1) {
                OnStartPtt();
            }
        }
        if (Config.IsVersionType(99) || Build.MODEL.equals("H1")) {
            if (status == 1) {
                sendDataToAllGroup(content);
            }
        } else {
            sendDataToGroup(content);
        }
    }

    /**
     * With float permission, the application context's WindowManager is used, so windows are not
     * tied to the activity. Without it, the activity's manager is used. Returns null when there is
     * neither permission nor mainView, so callers must check for null.
     */
    public WindowManager getFloatWindowWindowManager() {
        WindowManager windowManager = null;
        Log.e(TAG, "getFloatWindowWindowManager:mainView:" + mainView);
        if (mainView != null) {
            Log.e(TAG, "getFloatWindowWindowManager:hasFloatPermission:" + AndroidUtil.hasFloatPermission(this));
            if (AndroidUtil.hasFloatPermission(this)) {
                windowManager = (WindowManager) mainView.getApplicationContext().getSystemService(WINDOW_SERVICE);
            } else {
                windowManager = mainView.getWindowManager();
            }
        } else {
            if (AndroidUtil.hasFloatPermission(this)) {
                windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
            } else {
                return null;
            }
        }
        Log.e(TAG, "getFloatWindowWindowManager:" + windowManager);
        return windowManager;
    }

    public void getBillExpireTime() {
        Log.e(TAG, "getBillExpireTime");
        pocEngine.BillExpireTime();
    }

    private ExitSingleCallManager exitSingleCallManager;

    public void PatrolAlarmCancel(int tag) {
        Log.e(TAG, "PatrolAlarmCancel:" + tag);
        pocEngine.PatrolAlarmCancel(tag);
    }

    public void PatrolAlarmCancel(String content) {
        Log.e(TAG, "PatrolAlarmCancel:" + content);
        pocEngine.PatrolAlarmCancel(content);
    }

    public ExitSingleCallManager getExitSingleCallManager() {
        return exitSingleCallManager;
    }


    public void updateCameraColorEffect() {
        if (getVideoRecoderManager() != null) {
            getVideoRecoderManager().updateColorEffect();
        }
    }


    class PlayVolumeChangeVoiceCallBack implements Runnable {

        @Override
        public void run() {
            playVoice(0);
        }
    }

    public DataMessageManager getDataMessageManager() {
        return dataMessageManager;
    }

    private static HashMap<Long, Long> lastReceiveSOSTimeMap;
    private static HashMap<Long, Long> lastReceiveCallAlarmTimeMap;

    public Long getLastReceiveSOSTime(long rcvId) {
        return lastReceiveSOSTimeMap.get(rcvId);
    }

    public Long getLastReceiveCallAlarmTime(long rcvId) {
        return lastReceiveCallAlarmTimeMap.get(rcvId);
    }

    private PlayTTSCallback playTTSCallback;

    /**
     * Removes the pending callback first, so only the most recent text is waiting; it plays after
     * 1000 ms.
     */
    public void postPlayTTSCallback(String nowTaskTTSFlag) {
        Log.e(TAG, "postPlayTTSCallback" + nowTaskTTSFlag);
        handler.removeCallbacks(playTTSCallback);
        playTTSCallback = new PlayTTSCallback(nowTaskTTSFlag);
        handler.postDelayed(playTTSCallback, 1000);
    }

    /**
     * Looping SOS text is spoken as it is. Task text is spoken only while nowTaskTTSFlag is set
     * and the text has at least three colon parts. The third part is used, e.g. "a:b:hello:x"
     * speaks "hello".
     */
    class PlayTTSCallback implements Runnable {

        String text;

        public PlayTTSCallback(String text) {
            this.text = text;
        }

        @Override
        public void run() {
            Log.e(TAG, "PlayTTSCallback:run:" + text);
            if (Config.enableLoopPlaySOSMessage() && messageManager.containsSOSMessage(text)) {
                if (Build.MODEL.equals("T901") || Build.MODEL.equals("MEIZU 18")) {
                    voice(AndroidUtil.getZhName(Self, text), false, false, false);
                } else {
                    voice(AndroidUtil.getZhName(Self, text), false, false);
                }
            } else {
                if (nowTaskTTSFlag != null) {
                    String[] content = text.split(":");
                    if (content.length > 2) {
                        voice(content[2], false, true, true, true, text);
                    }
                }
            }
        }
    }

    /**
     * A flag matching nowTaskTTSFlag is replayed until taskTTSTimes reaches 3, which is the first
     * play plus two replays. Any other flag resets the count to 1. When an SOS repost and a task
     * repost both happen, the second replaces the first. removeVoice must run before playNextVoice
     * so the finished voice is not picked again.
     */
    public void onPlayTTSEnd(String flag) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "onPlayTTSEnd:" + flag);
                if (flag == null) return;
                if (Config.enableLoopPlaySOSMessage() && messageManager.containsSOSMessage(flag)) {
                    postPlayTTSCallback(flag);
                }
                if (flag.equals(nowTaskTTSFlag) && taskTTSTimes < 3) {
                    postPlayTTSCallback(flag);
                    taskTTSTimes++;
                } else {
                    taskTTSTimes = 1;
                }
                if (flag.equals(Constant.VoiceFlag_LoopPlay)) {
                    voicePlayManager.postResetVoiceIntexCallback();
                }
                if (mainView != null) {
                    mainView.getCarViewManager().onPlayTTSEnd(flag);
                }
                mustPlayVoiceManager.removeVoice(flag);
                mustPlayVoiceManager.playNextVoice();
                AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.tts.end", "flag", flag);
            }
        });
    }

    /**
     * Only the most recently posted callback is compared, because older ones were already removed
     * when it was posted.
     */
    public void removeSameTextPlayTTSCallback(String text) {
        if (playTTSCallback != null) {
            if (playTTSCallback.text.equals(text)) {
                handler.removeCallbacks(playTTSCallback);
                Log.i(TAG, "removeSameTextPlayTTSCallback:" + text);
            }
        }
    }

    public BatteryMonitorManager getBatteryMonitorManager() {
        return batteryMonitorManager;
    }

    public boolean isLowBattery() {
        return currentPowerPercent >= 0 && currentPowerPercent <= Config.getLowBatteryValue(this);
    }

    public void removeEndPTTCallBack() {
        handler.removeCallbacks(endPTTCallBack);
    }

    /**
     * Debounce: each call within 200 ms restarts the delay, so one volume voice plays after
     * changes stop.
     */
    public void postPlayVolumeChangeVoiceCallBack() {
        handler.removeCallbacks(playVolumeChangeVoiceCallBack);
        if (playVolumeChangeVoiceCallBack == null) {
            playVolumeChangeVoiceCallBack = new PlayVolumeChangeVoiceCallBack();
        }
        handler.postDelayed(playVolumeChangeVoiceCallBack, 200);
    }

    /**
     * Format is "(total/online/this group)". For version types 43 and 208 each count gains 1, and
     * the last one only for the active group, e.g. 5, 3, 2 in the active group gives "(6/4/3)".
     */
    public String getUserCountString(long groupId) {
        int groupUserCount = getGroupUserCount(getGroupIdx(groupId));
        int onlineUserCount = getOnlineUserCount(getGroupIdx(groupId));
        int thisGroupUserCount = getThisGroupUserCount(getGroupIdx(groupId));
        if (Config.VersionType == 43 || Config.VersionType == 208) {
            groupUserCount++;
            onlineUserCount++;
            if (groupId == GetActiveGroupId()) {
                thisGroupUserCount++;
            }
        }
        return "(" + groupUserCount + "/" + onlineUserCount + "/" + thisGroupUserCount + ")";
    }

    /**
     * First runs after 30000 ms and speaks only while Status_Current is 2.
     */
    public void postVoiceLoginTimeOutCallBack() {
        Log.i(TAG, "postVoiceLoginTimeOutCallBack");
        voiceLoginTimeOutCallBack = new HandlerPost(handler, 30000, 10, new HandlerPost.HandlerCallBack() {
            @Override
            public void run() {
                if (Status_Current == 2) {
                    voice(PocStrings[2], true);
                }
            }

            @Override
            public void onEnd() {
            }
        });
        voiceLoginTimeOutCallBack.postDelayed(30000);
    }

    private boolean isPTTDowned = false;

    /**
     * Both updates are skipped while mainView is null, including the one to sendMessageManager.
     */
    public void notifyFileProgressBar(String path, final int progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null) {
                    mainView.getPatrolManager().updateProgress(path, progress);
                    sendMessageManager.notifyFileProgressBar(path, progress);
                }
            }
        });
    }

    public void handlePatrolEvent(final int result, final String info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null)
                    mainView.getPatrolManager().HandlePatrolEvent(result, info);
            }
        });
    }

    /**
     * The Bluetooth patrol manager receives the list only when the view's patrol manager exists.
     */
    public void handlePatrolList(final String list) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null && mainView.getPatrolManager() != null) {
                    mainView.getPatrolManager().handlePatrolList(list);
                    BluetoothPatrolManager.getInstance(PocService.this).handlePatrolList(list);
                }
            }
        });
    }

    public void notifyTimeToPatrol(String time) {
        if (mainView != null) {
            mainView.getPatrolManager().NotifyTimeToPatrol(time);
        }
    }

    public void notifyPointInfo(int status, String tag) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null)
                    mainView.getPatrolManager().handlePatrolRequestResult(status, tag);
            }
        });
    }

    public void showCheckIn() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mainView != null) {
                    mainView.showCheckIn();
                }
            }
        });
    }

    private String[] PocStrings;

    /**
     * The engine takes the flag as char 1 or 0.
     */
    public void setVoiceCallFec(boolean status) {
        Log.i(TAG, "setVoiceCallFec:" + status);
        pocEngine.SetVoiceCallFec(status ? (char) 1 : (char) 0);
    }

    public ToneManager getToneManager() {
        return toneManager;
    }

    /**
     * Replies with the command name followed by ":success".
     */
    public void notifyPocCmdSuccess(long sessionID, String command) {
        SendUserMsgEx(sessionID, -1, command + ":success");
    }

    public void updateLed() {
        if (getDeviceHandler() != null) {
            getDeviceHandler().updateLed();
        }
    }


    public boolean isUDiskMode() {
        return deviceManager.isUDiskMode();
    }

    /**
     * Linear scan over every group and user through the engine. The first name match wins, so a
     * user listed in several groups gets the status from the first one. Returns null when nothing
     * matches.
     */
    public User getUser(String name) {
        int count = pocEngine.GroupCountByProxy();
        for (int i = 0; i < count; i++) {
            int userCount = pocEngine.GroupUserCount(i);
            for (int j = 0; j < userCount; j++) {
                if (pocEngine.GetGroupUserName(i, j).equals(name)) {
                    User user = new User();
                    user.setStatus(pocEngine.GetGroupUserStatus(i, j));
                    user.setId(pocEngine.GetGroupUserId(i, j));
                    user.setName(pocEngine.GetGroupUserName(i, j));
                    return user;
                }
            }
        }

        return null;
    }
}
