package com.jaltatix;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import com.jaltatix.callback.EndTakePictureCallBack;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.entity.SoundCppro;
import com.jaltatix.entity.SoundHuarun;
import com.jaltatix.entity.SoundNormal;
import com.jaltatix.entity.SoundQu;
import com.jaltatix.entity.SoundSw;
import com.jaltatix.entity.SoundZCY;
import com.jaltatix.manager.AudioRecordManager;
import com.jaltatix.manager.BK2000DMRManager;
import com.jaltatix.manager.SoundPlayManager;
import com.jaltatix.manager.ToneManager;
import com.jaltatix.manager.VideoSessionManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.BluetoothUtil;
import com.jaltatix.util.Log;

public class PocService extends Service {
    private static final String TAG = PocService.class.getSimpleName();
    private MainView mainView;
    private SoundPlayManager soundPlayManager;
    private VideoSessionManager videoSessionManager;
    private Handler handler = new Handler();
    private long firstGroupId;
    private boolean waitChangeShowUserType = false;
    private EndTakePictureCallBack endTakePictureCallBack;
    private boolean isTaskRun = false;
    private ToneManager toneManager;
    private boolean isErrorStartPTT = false;

    /**
     * voiceType 0 and 2 are start prompts and 1 and 3 are end prompts. Nextel builds read separate
     * send (0, 1) and receive (2, 3) settings. Any other value is passed straight to
     * soundPlayManager as a sound id. Nothing plays while a phone call is ringing or active.
     */
    public void playVoice(int voiceType, boolean isTempSpeaker) {
        try {
            Log.e(TAG, "PTT:判断是否正在通话");
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            int callState = manager.getCallState();
            if (callState != TelephonyManager.CALL_STATE_IDLE) {
                return;
            }
        } catch (Exception e) {
            Log.i(TAG, "TelephonyManager:" + e.getMessage());
        }
        Log.i(TAG, "playVoice:" + voiceType + ":" + isErrorStartPTT);
        // Type 15 marks a failed PTT start. The flag blocks the next end prompt (types 1 and 3)
        // until a start prompt (0 or 2) clears it. Type 15 itself still reaches the final branch
        // and plays sound 15.
        if (voiceType == 15) {
            isErrorStartPTT = true;
        }
        // Version 603 returns only when the DMR manager allows neither POC playback nor recording.
        // Either one allowed is enough to continue.
        if (Config.IsVersionType(603)) {
            if (!BK2000DMRManager.getInstance(PocService.this).isCanPOCPlay()) {
                if (!BK2000DMRManager.getInstance(PocService.this).isCanPOCRecord()) {
                    return;
                }
            }
        } else if (Config.isT910AndDirectPTT() && (voiceType == 2 || voiceType == 3)) {
            return;
        }
        // With the PTT flag set and no Bluetooth headset, all start and end prompts are dropped,
        // but other sound types still play. This check runs after type 15 has set its flag.
        if (AudioRecordManager.getInstance(this).hasPTTFlag() && !BluetoothUtil.isBluetoothConnected(this)) {
            if (voiceType == 0 || voiceType == 2 || voiceType == 1 || voiceType == 3) {
                return;
            }
        }
        if (voiceType == 0 || voiceType == 2) {
            isErrorStartPTT = false;
            if (Config.isTDPTTVersion() && voiceType == 0) {
                if (AndroidUtil.loadSharedPreferences(this, Constant.PTTVibrations, false)) {
                    //震动
                    AndroidUtil.VibratorOnce(PocService.this, 100);
                }
            }
            Boolean speechPromptingStart = AndroidUtil.loadSharedPreferences(PocService.this,
                    "SpeechPromptingStart", Constant.getDefaultSpeechPromptingStart());
            // The system property only overrides the user setting on version 588. Any value other
            // than "0" or "1" leaves the preference in force.
            String tone = AndroidUtil.getProperties("persist.sys.public.tone", "0");
            if (Config.IsVersionType(588)) {
                if (tone.equals("0")) {
                    speechPromptingStart = false;
                } else if (tone.equals("1")) {
                    speechPromptingStart = true;
                }
            }
            if (speechPromptingStart && !Config.notNeedPrompt()) {
                //开启开始讲话语音提示
                if (Config.IsVersionType(610) && voiceType == 0) {
                    AndroidUtil.VibratorOnce(PocService.this, 100);
                    return;
                } else if (Config.isJyZfyX6()) {
                    //改为震动反馈
                    AndroidUtil.VibratorOnce(PocService.this, 100);
                    return;
                } else if (Config.VersionType == 370) {
                    //特殊版本  只需要开始提示语
                    if (voiceType == 0) {
                        soundPlayManager.playRaw(AndroidUtil.getRawResourceId("begin_undercover"), isTempSpeaker);
                    }
                    return;
                }
                // Runs before every audible start prompt. It is skipped on the vibrate and 370
                // paths, which return earlier.
                Log.e(TAG, "PTT:playMuteVoice");
                playMuteVoice();
                Log.e(TAG, "PTT:开始讲话音效");
                int messageType = 0;
                // Only Nextel builds tell send from receive. All others use StartSendPrompt for
                // both start types.
                if (Config.isNextelVersion()) {
                    if (voiceType == 0) {
                        messageType = AndroidUtil.loadSharedPreferences(PocService.this, "StartSendPrompt", Constant.getDefaultStartSendPrompt());
                    } else if (voiceType == 2) {
                        messageType = AndroidUtil.loadSharedPreferences(PocService.this, "StartReceivePrompt", Constant.getDefaultStartReceivePrompt());
                    }
                } else {
                    messageType = AndroidUtil.loadSharedPreferences(PocService.this, "StartSendPrompt", Constant.getDefaultStartSendPrompt());
                }
                // A stored prompt of 0 means no voice prompt. While Bluetooth is connected it is
                // forced to 9, which selects voice index 8 below (9 - 1), so a headset user still
                // hears a cue. Version 465 plays its own sound and returns instead.
                if (messageType == 0 && BluetoothUtil.isBluetoothConnected(PocService.this)) { //无提示音
                    if (Config.IsVersionType(465)) {
                        soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus2"), isTempSpeaker);
                        return;
                    }
                    messageType = 9;
                }
                // Version 513 indexes its table with the raw messageType, 0 included. Every other
                // table is indexed with messageType - 1, so a stored 1 selects entry 0.
                if (Config.IsVersionType(513)) {
                    soundPlayManager.playRaw(SoundCppro.getVoiceId(messageType), isTempSpeaker);
                } else {
                    Log.e(TAG, "PTT:play begin");
                    //开始讲话提示语。
                    if (messageType > 0) {
                        if (Config.VersionType == 168) {
                            soundPlayManager.playRaw(SoundHuarun.getVoiceId(messageType - 1), isTempSpeaker);
                        } else if (Config.VersionType == 178) {
                            soundPlayManager.playRaw(SoundSw.getBeginVoiceId(messageType - 1), isTempSpeaker);
                        } else if (Config.VersionType == 233) {
                            soundPlayManager.playRaw(SoundZCY.getVoiceId(messageType - 1), isTempSpeaker);
                        } else if (Config.IsVersionType(619)) {
                            soundPlayManager.playRaw(SoundQu.getVoiceId(messageType - 1), isTempSpeaker);
                        } else {
                            soundPlayManager.playRaw(SoundNormal.getVoiceId(messageType - 1), isTempSpeaker);
                        }
                    } else {
                        if (Config.VersionType == 19) {
                            soundPlayManager.play(7, isTempSpeaker);
                        } else if (Config.VersionType == 2) {
                            soundPlayManager.play(10, isTempSpeaker);
                        } else if (Config.VersionType == 149) {
                            soundPlayManager.play(29, isTempSpeaker);
                        } else if (Config.VersionType == 46 || Config.VersionType == 322 || Config.VersionType == 409) {
                            soundPlayManager.play(16, isTempSpeaker);
                        } else if (Config.VersionType == 31) {
                            // Version 31 uses a short tone for send start and a long one for
                            // receive start. The end branch reverses this.
                            if (voiceType == 0) {
                                toneManager.playShortTone(87, isTempSpeaker);
                            } else {
                                toneManager.playLongTone(87, isTempSpeaker);
                            }
                        } else if (Config.IsRedPTTVersion()) {
                            if (voiceType == 0) {
                                soundPlayManager.play(12, 0, Config.getSoundPoolVolume(PocService.this), Config.getSoundPoolVolume(PocService.this), null, isTempSpeaker);
                            } else {
                                soundPlayManager.play(13, 0, Config.getSoundPoolVolume(PocService.this), Config.getSoundPoolVolume(PocService.this), null, isTempSpeaker);
                            }
                        } else if (Config.VersionType == 80) {
                            toneManager.playLongTone(0, isTempSpeaker);
                        } else if (Config.VersionType == 94) {
                            soundPlayManager.play(18, isTempSpeaker);
                        } else if (Config.VersionType == 101) {
                            soundPlayManager.play(20, isTempSpeaker);
                        } else if (Config.VersionType == 67) {
                            soundPlayManager.play(23, isTempSpeaker);
                        } else if (Config.isEcarVersion()) {
                            soundPlayManager.play(26, isTempSpeaker);
                        } else if (Config.VersionType == 174) {
                            soundPlayManager.play(23, isTempSpeaker);
                        } else if (Config.VersionType == 191) {
                            soundPlayManager.play(32, isTempSpeaker);
                        } else if (Config.VersionType == 192) {
                            soundPlayManager.play(33, isTempSpeaker);
                        } else if (Config.VersionType == 179) {
                            // 静默音
                        } else if (Config.isMytetraDevices()) {
                            soundPlayManager.play(0, isTempSpeaker);
                        } else if (Config.VersionType == 341) {
                            // Version 341 has a start cue only for send (type 0). Its end prompt
                            // is silent.
                            if (voiceType == 0) {
                                soundPlayManager.play(39, 0, Config.getSoundPoolVolume(PocService.this), Config.getSoundPoolVolume(PocService.this), null, isTempSpeaker);
                            }
                        } else if (Config.VersionType == 360) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("begin_allfleetcom"), isTempSpeaker);
                        } else if (Config.isNextelVersion()) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus2"), isTempSpeaker);
                        } else if (Config.VersionType == 416) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus3"), isTempSpeaker);
                        } else if (Config.VersionType == 181) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("begin_t199"), isTempSpeaker);
                        } else if (Config.IsVersionType(512)) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus1"), isTempSpeaker);
                        } else if (Config.IsVersionType(317)) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus1"), isTempSpeaker);
                        } else if (Config.IsVersionType(522)) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("falconptt_start"), isTempSpeaker);
                        } else if (Config.IsVersionType(524)) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus2"), isTempSpeaker);
                        } else if (Config.IsVersionType(540)) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus2"), isTempSpeaker);
                        } else if (Config.IsVersionType(37)) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus2"), isTempSpeaker);
                        } else if (Config.IsVersionType(77)) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus2"), isTempSpeaker);
                        } else if (Config.IsVersionType(566)) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus2"), isTempSpeaker);
                        } else if (Config.IsVersionType(569)) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus2"), isTempSpeaker);
                        } else if (Config.IsVersionType(40)) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("moto_talk"), isTempSpeaker);
                        } else if (Config.IsVersionType(225)) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus2"), isTempSpeaker);
                        } else if (Config.IsVersionType(593)) {
                            if (voiceType == 2) {
                                soundPlayManager.playRaw(AndroidUtil.getRawResourceId("nextel_tone"), isTempSpeaker);
                            } else {
                                soundPlayManager.playRaw(SoundNormal.getVoiceId(15), isTempSpeaker);
                            }
                        } else if (CountryMap.getCountry().isChina(getCountryIndex(PocService.this)) || Config.useOldToneVoice()) {//根据配置决定音效风格
                            // SoundEffect 0 gives a short tone and 1 a long tone. Any other stored
                            // value plays nothing.
                            int soundEffect = AndroidUtil.loadSharedPreferences(PocService.this, "SoundEffect", 0);
                            if (soundEffect == 0) {
                                toneManager.playShortTone(34, isTempSpeaker);
                            } else if (soundEffect == 1) {
                                toneManager.playLongTone(0, isTempSpeaker);
                            }
                            Log.e(TAG, "PTT:play end");
                        } else {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus2"), isTempSpeaker);//通用开始讲话提示音
                        }
                    }
                }
            }
        } else if (voiceType == 1 || voiceType == 3) {
            // No end prompt after a failed start, so the user does not hear an end cue for a talk
            // that never began.
            if (isErrorStartPTT) {
                return;
            }
            //结束提示音
            Boolean speechPromptingEnd = AndroidUtil.loadSharedPreferences(PocService.this, "SpeechPromptingEnd", Constant.getDefaultSpeechPromptingEnd());
            String tone = AndroidUtil.getProperties("persist.sys.public.tone", "0");
            if (Config.IsVersionType(588)) {
                if (tone.equals("0")) {
                    speechPromptingEnd = false;
                } else if (tone.equals("1")) {
                    speechPromptingEnd = true;
                }
            }
            if (speechPromptingEnd && !Config.notNeedPrompt()) {
                // Version 610 vibrates only for the send end (type 1). Type 3 continues to the
                // audible prompt.
                if (Config.IsVersionType(610) && voiceType == 1) {
                    AndroidUtil.VibratorOnce(PocService.this, 100);
                    return;
                } else if (Config.isJyZfyX6()) {
                    //改为震动反馈
                    AndroidUtil.VibratorOnce(PocService.this, 100);
                    return;
                } else if (Config.VersionType == 370) {
                    //特殊版本  不需要结束提示语
                    return;
                }
                //开启结束讲话语音提示
                playMuteVoice();
                int messageType = 0;
                if (Config.isNextelVersion()) {
                    if (voiceType == 1) {
                        messageType = AndroidUtil.loadSharedPreferences(PocService.this, "EndSendPrompt", Constant.getDefaultEndSendPrompt());
                    } else if (voiceType == 3) {
                        messageType = AndroidUtil.loadSharedPreferences(PocService.this, "EndReceivePrompt", Constant.getDefaultEndReceivePrompt());
                    }
                } else {
                    messageType = AndroidUtil.loadSharedPreferences(PocService.this, "EndSendPrompt", Constant.getDefaultEndSendPrompt());
                }
                // Same Bluetooth override as the start prompt. Here version 465 plays SoundNormal
                // index 15 rather than ptt_cus2.
                if (messageType == 0 && BluetoothUtil.isBluetoothConnected(PocService.this)) {
                    if (Config.IsVersionType(465)) {
                        soundPlayManager.playRaw(SoundNormal.getVoiceId(15), isTempSpeaker);
                        return;
                    }
                    messageType = 9;
                }

                if (Config.IsVersionType(513)) {
                    soundPlayManager.playRaw(SoundCppro.getVoiceId(messageType), isTempSpeaker);
                } else {
                    //结束讲话提示语。
                    if (messageType > 0) {
                        if (Config.VersionType == 168) {
                            soundPlayManager.playRaw(SoundHuarun.getVoiceId(messageType - 1), isTempSpeaker);
                        } else if (Config.VersionType == 178) {
                            soundPlayManager.playRaw(SoundSw.getEndVoiceId(messageType - 1), isTempSpeaker);
                        } else if (Config.VersionType == 233) {
                            soundPlayManager.playRaw(SoundZCY.getVoiceId(messageType - 1), isTempSpeaker);
                        } else if (Config.IsVersionType(619)) {
                            soundPlayManager.playRaw(SoundQu.getVoiceId(messageType - 1), isTempSpeaker);
                        } else {
                            soundPlayManager.playRaw(SoundNormal.getVoiceId(messageType - 1), isTempSpeaker);
                        }
                    } else {
                        if (Config.VersionType == 19) {
                            soundPlayManager.play(8, isTempSpeaker);
                        } else if (Config.VersionType == 2) {
                            soundPlayManager.play(11, isTempSpeaker);
                        } else if (Config.VersionType == 149) {
                            soundPlayManager.play(30, 0, Config.getSoundPoolVolume(PocService.this), Config.getSoundPoolVolume(PocService.this), null, isTempSpeaker);
                        } else if (Config.VersionType == 31) {
                            if (voiceType == 1) {
                                toneManager.playLongTone(87, isTempSpeaker);
                            } else {
                                toneManager.playShortTone(87, isTempSpeaker);
                            }
                        } else if (Config.VersionType == 80) {
                            toneManager.playLongTone(0, isTempSpeaker);
                        } else if (Config.VersionType == 94) {
                            soundPlayManager.play(19, isTempSpeaker);
                        } else if (Config.VersionType == 101) {
                            // Version 101 picks between two end sounds: 0 plays sound 21, and any
                            // other value plays 22.
                            int sound = AndroidUtil.loadSharedPreferences(PocService.this, "SoundEffect", 0);
                            if (sound == 0) {
                                soundPlayManager.play(21, isTempSpeaker);
                            } else {
                                soundPlayManager.play(22, isTempSpeaker);
                            }
                        } else if (Config.VersionType == 174) {
                            soundPlayManager.play(8, isTempSpeaker);
                        } else if (Config.VersionType == 192) {
                            soundPlayManager.play(10, isTempSpeaker);
                        } else if (Config.VersionType == 179) {
                            // 静默音
                        } else if (Config.isMytetraDevices()) {
                            soundPlayManager.play(0, isTempSpeaker);
                        } else if (Config.VersionType == 341) {
                            // 静默音
                        } else if (Config.VersionType == 416) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus3"), isTempSpeaker);
                        } else if (Config.IsVersionType(512)) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus1"), isTempSpeaker);
                        } else if (Config.IsVersionType(317)) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus1"), isTempSpeaker);
                        } else if (Config.IsVersionType(522)) {
                            soundPlayManager.playRaw(AndroidUtil.getRawResourceId("falconptt_end"), isTempSpeaker);
                        } else if (Config.IsVersionType(593)) {
                            if (voiceType == 3) {
                                soundPlayManager.playRaw(AndroidUtil.getRawResourceId("nextel_tone"), isTempSpeaker);
                            } else {
                                soundPlayManager.playRaw(AndroidUtil.getRawResourceId("ptt_cus2"), isTempSpeaker);//通用结束讲话提示音
                            }
                        } else if (CountryMap.getCountry().isChina(getCountryIndex(mainView)) || Config.useOldToneVoice()) {//根据配置决定音效风格
                            int soundEffect = AndroidUtil.loadSharedPreferences(PocService.this, "SoundEffect", 0);
                            if (soundEffect == 0) {
                                toneManager.playShortTone(34, isTempSpeaker);
                            } else if (soundEffect == 1) {
                                toneManager.playLongTone(0, isTempSpeaker);
                            }
                        } else {
                            soundPlayManager.playRaw(SoundNormal.getVoiceId(15), isTempSpeaker);
                        }
                    }
                }
            }
        } else {
            // voiceType is used here directly as the SoundPool sound id.
            Log.e(TAG, "其他音效");
            playMuteVoice();
            soundPlayManager.play(voiceType, isTempSpeaker);
        }
    }

    /**
     * 设置账号，密码
     *
     * @param username 账号
     * @param password 密码
     */
    public void setAccount(String username, String password) {
        // Changes are ignored outright unless the task is running. Nothing is queued for later.
        if (isTaskRun) {
            boolean isSaveInfo = false;
            String account = AndroidUtil.loadSharedPreferences(PocService.this, "Account", null);
            String oldPassword = AndroidUtil.loadSharedPreferences(PocService.this, "Password", null);
            // A null or empty username keeps the stored account. An unchanged one does not count
            // as a change.
            if (!TextUtils.isEmpty(username) && !username.equals(account)) {
                //保存账号
                AndroidUtil.saveSharedPreferences(PocService.this, "Account", username);
                isSaveInfo = true;
            }
            // A null or empty password leaves the stored password untouched.
            if (!TextUtils.isEmpty(password)) {
                String comparePassword = password;
                // A 40-character stored value is taken as an already SHA-1-hashed password (20
                // bytes as 40 hex digits). A plain incoming password is hashed before comparing,
                // so re-entering the same password does not count as a change. An incoming value
                // of exactly 40 characters is compared as it stands.
                if (oldPassword != null && oldPassword.length() == 40 && password.length() != 40) {
                    comparePassword = AndroidUtil.getSha1(password);
                }
                if (!comparePassword.equals(oldPassword)) {
                    if (Config.EnableEncryptionPassword()) {
                        // With encryption on, a 40-character input is assumed to be a hash already
                        // and is saved unchanged. Any other length is hashed, so the stored value
                        // is always 40 characters long.
                        if (password.length() != 40) {
                            //保存密码为sha1加密过的
                            AndroidUtil.saveSharedPreferences(PocService.this, "Password", AndroidUtil.getSha1(password));
                        } else {
                            //保存密码为sha1加密过的
                            AndroidUtil.saveSharedPreferences(PocService.this, "Password", password);
                        }
                    } else {
                        //保存密码为原密码
                        AndroidUtil.saveSharedPreferences(PocService.this, "Password", password);
                    }
                    isSaveInfo = true;
                }
            }
            // The view refresh and login check happen only when something was actually saved, so
            // repeating the same credentials does not trigger a new login.
            if (isSaveInfo) {
                //保存成功
                if (mainView != null) {
                    mainView.updateAccountPwdTextView();
                }
                checkLogin();
            }
        }
    }


    //=========================video start===============================

    public void switchRecordAudio() {
        // Video calls are posted to the handler rather than run inline. videoSessionManager is
        // therefore only driven from the thread whose looper the handler was built on, whatever
        // thread the caller is on.
        handler.post(new Runnable() {
            @Override
            public void run() {
                videoSessionManager.switchRecordAudio();
            }
        });
    }

    public void switchRecordVideo() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                videoSessionManager.switchRecordVideo();
            }
        });
    }

    public void switchPreviewVideo() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                videoSessionManager.switchPreviewVideo();
            }
        });
    }

    public void startRecordVideo() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                videoSessionManager.startRecordVideo();
            }
        });
    }

    public void stopRecordVideo() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                videoSessionManager.stopRecordVideo();
            }
        });
    }

    public void startUploadVideo() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                videoSessionManager.startUploadVideo();
            }
        });
    }

    public void stopUploadVideo() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                videoSessionManager.stopUploadVideo();
            }
        });
    }

    public void recordVideo() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null video path is treated as no storage card. The user gets both a visual
                // alert and a spoken one, and no recording starts.
                if (Config.getVideoPath(PocService.this) == null) {
                    Log.i(TAG, "请插入存储卡");
                    alert("请插入存储卡");
                    voice("请插入存储卡");
                    return;
                }
                videoSessionManager.recordVideo(false, true);
            }
        });
    }

    public void endRecordVideo() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                videoSessionManager.endRecordVideo();
            }
        });
    }

    public void takePhoto() {
        // Model F25 never takes a photo through this overload. The overloads with an auto-end flag
        // do not check the model.
        if (Build.MODEL.equals("F25")) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                videoSessionManager.takePhoto();
            }
        });
    }

    public void takePhoto(boolean isAutoEndPicture) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                videoSessionManager.takePhoto();
                if (isAutoEndPicture) {
                    //一段时间后，自动断开拍照
                    if (endTakePictureCallBack == null) {
                        endTakePictureCallBack = new EndTakePictureCallBack(PocService.this);
                    }
                    // Removing the pending callback first makes each new photo restart the timer
                    // instead of stacking several end calls. The delay is 3 * 5000 = 15000 ms, or
                    // 15 seconds.
                    handler.removeCallbacks(endTakePictureCallBack);
                    handler.postDelayed(endTakePictureCallBack, 3 * 5000);
                }
            }
        });
    }

    /**
     * delayedTime is in milliseconds and replaces the fixed 15-second delay of the overload above.
     */
    public void takePhoto(boolean isAutoEndPicture, final long delayedTime) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                videoSessionManager.takePhoto();
                if (isAutoEndPicture) {
                    //一段时间后，自动断开拍照
                    if (endTakePictureCallBack == null) {
                        endTakePictureCallBack = new EndTakePictureCallBack(PocService.this);
                    }
                    handler.removeCallbacks(endTakePictureCallBack);
                    handler.postDelayed(endTakePictureCallBack, delayedTime);
                }
            }
        });
    }

    //=========================video end===============================


    public void playSound(int soundId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void handleEnterGroup(final long groupId, int enterGroupResult) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only a failed entry (negative result) clears the wait flag. A success leaves it
                // for other code to handle.
                if (enterGroupResult < 0) {
                    waitChangeShowUserType = false;
                }
            }
        });
    }

    public void EnterFirstGroup() {
        // Returns to the first group only when currently in some other group. The false is passed
        // through to EnterGroup unchanged.
        if (isInNotFirstGroup()) {
            EnterGroup(firstGroupId, false);
        }
    }

    public void OnShutDown() {
        Log.i(TAG, "OnShutDown");
        // Goes offline first, then logs out only when the state is 2. Media muxers are stopped in
        // every case, even when no logout happens.
        setOffline();
        if (GetCurrentState() == 2) {
            LogOut(false, false);
        }
        getMediaMuxerManager().stopAllMediaMuxer();
    }


}
