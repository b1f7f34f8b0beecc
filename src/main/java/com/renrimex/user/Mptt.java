package com.renrimex.user;

import android.content.ContentResolver;
import android.content.Context;
import android.util.Log;

import com.renrimex.utils.SettingsUtil;

/**
 * Mptt Parameter
 */
public class Mptt {

    /**
     * These strings are the names values are stored under. Renaming one stops the getters from
     * finding values already stored under the old name.
     */
    private static final String KEY_MPTT_USER_NAME = "MpttUserName";
    private static final String KEY_MPTT_USER_PWD = "MpttUserPwd";
    private static final String KEY_MPTT_SERVER_DOMAIN_NAME = "MpttServerDomainName";
    private static final String KEY_MPTT_SERVER_IP = "MpttServerIP";
    private static final String KEY_MPTT_SERVER_PORT = "MpttServerPort";
    private static final String KEY_MPTT_VIDEO_WIDTH = "MpttVideoWidth";
    private static final String KEY_MPTT_VIDEO_HEIGHT = "MpttVideoHeight";
    private static final String KEY_MPTT_EMERGENCY_CALL_PRIORITY = "MpttEmergencyCallPriority";
    private static final String KEY_MPTT_FOAOROACSU_MODE = "MpttFoaoroacsuMode";
    private static final String KEY_MPTT_EMERGENCY_NUMBER = "MpttEmergencyNumber";
    private static final String KEY_MPTT_EMERGENCY_GROUP_NUMBER = "MpttEmergencyGroupNumber";
    private static final String KEY_MPTT_SHORT_MSG_PROMPT_ENABLE = "MpttMsgPromptEn";
    private static final String KEY_MPTT_SHORT_MSG_ICON_PROMPT = "MpttMsgIconPrompt";
    private static final String KEY_MPTT_SHORT_MSG_OTHER_PROMPT = "MpttMsgOtherPrompt";
    private static final String KEY_MPTT_LOGIN_MODE = "MpttLoginMode";
    private static final String KEY_MPTT_AUDIO_RECORD_ENABLE = "MpttAudioRecEn";

    /* default value */
    private static final String DEFAULT_MPTT_USER_NAME = "";
    private static final String DEFAULT_MPTT_USER_KEY = "";
    private static final String DEFAULT_MPTT_SERVER_IP = "";
    /**
     * The port is stored as text like the IP, so its default is an empty string rather than a
     * number.
     */
    private static final String DEFAULT_MPTT_SERVER_PORT = "";
    private static final String DEFAULT_MPTT_SERVER_DOMAIN_NAME = "";
    /**
     * The default 848x480 equals index 4 of the Media video table. It is stored under separate
     * keys, though, and does not follow the Media setting.
     */
    private static final int DEFAULT_MPTT_VIDEO_WIDTH = 848;
    private static final int DEFAULT_MPTT_VIDEO_HEIGHT = 480;
    private static final int DEFAULT_MPTT_EMERGENCY_CALL_PRIORITY = 2;
    private static final int DEFAULT_MPTT_FOAOROACSU_MODE = 0;
    /**
     * Returned by getMpttEmergencyNumber only when nothing is stored; resetByBwc does not write it
     * back.
     */
    private static final String DEFAULT_MPTT_EMERGENCY_NUMBER = "600100";
    private static final String DEFAULT_MPTT_EMERGENCY_GROUP_NUMBER = "";
    private static final boolean DEFAULT_MPTT_SHORT_MSG_PROMPT_ENABLE = true;
    private static final int DEFAULT_MPTT_SHORT_MSG_ICON_PROMPT = 0;
    private static final int DEFAULT_MPTT_SHORT_MSG_OTHER_PROMPT = 0;
    private static final int DEFAULT_MPTT_LOGIN_MODE = 1;
    private static final boolean DEFAULT_MPTT_AUDIO_RECORD_ENABLE = false;

    protected ContentResolver mResolver;

    /**
     * volatile is required by the double-checked locking in getInstance, so a half-built instance
     * is never seen by another thread.
     */
    private volatile static Mptt instance = null;

    private Mptt(Context context) {
        // Only the ContentResolver from the first caller's context is kept.
        mResolver = context.getContentResolver();
    }


    /**
     * get instance object
     *
     * @param context application context
     * @return instance
     */
    public static Mptt getInstance(Context context) {
        // The outer check avoids the lock after creation. The inner check keeps two racing threads
        // from both constructing. Later contexts are ignored.
        if (instance == null) {
            synchronized (Mptt.class) {
                if (instance == null) {
                    instance = new Mptt(context);
                }
            }
        }
        return instance;
    }


    /**
     * set user name
     *
     * @param userName username
     * @return true if success, otherwise false
     */
    public synchronized boolean setUserName(String userName) {
        return SettingsUtil.putString(mResolver, KEY_MPTT_USER_NAME, userName);
    }


    /**
     * get user name
     *
     * @return username
     */
    public synchronized String getUserName() {
        return SettingsUtil.getString(mResolver, KEY_MPTT_USER_NAME, DEFAULT_MPTT_USER_NAME);
    }


    /**
     * set user key
     *
     * @param key user key(password)
     * @return true if success, otherwise false
     */
    public synchronized boolean setUserKey(String key) {
        return SettingsUtil.putString(mResolver, KEY_MPTT_USER_PWD, key);
    }


    /**
     * get key
     *
     * @return user key
     */
    public synchronized String getUserKey() {
        return SettingsUtil.getString(mResolver, KEY_MPTT_USER_PWD, DEFAULT_MPTT_USER_KEY);
    }


    /**
     * set mptt server ip
     *
     * @param ip ip
     * @return true if success, otherwise false
     */
    public synchronized boolean setServerIP(String ip) {
        return SettingsUtil.putString(mResolver, KEY_MPTT_SERVER_IP, ip);
    }


    /**
     * get mptt server ip
     *
     * @return server ip
     */
    public synchronized String getServerIP() {
        return SettingsUtil.getString(mResolver, KEY_MPTT_SERVER_IP, DEFAULT_MPTT_SERVER_IP);
    }


    /**
     * set mptt server port
     *
     * @param port server port
     * @return true if success, otherwise false
     */
    public synchronized boolean setServerPort(String port) {
        return SettingsUtil.putString(mResolver, KEY_MPTT_SERVER_PORT, port);
    }


    /**
     * get mptt server port
     *
     * @return server port
     */
    public synchronized String getServerPort() {
        return SettingsUtil.getString(mResolver, KEY_MPTT_SERVER_PORT, DEFAULT_MPTT_SERVER_PORT);
    }


    /**
     * set mptt server domain name
     *
     * @param name server domain name
     * @return true if success, otherwise false
     */
    public synchronized boolean setDomainName(String name) {
        return SettingsUtil.putString(mResolver, KEY_MPTT_SERVER_DOMAIN_NAME, name);
    }


    /**
     * get mptt server domain name
     *
     * @return domain name
     */
    public synchronized String getDomainName() {
        return SettingsUtil.getString(mResolver, KEY_MPTT_SERVER_DOMAIN_NAME, DEFAULT_MPTT_SERVER_DOMAIN_NAME);
    }


    /**
     * set the video resolution
     *
     * @param width video width
     * @param height video height
     * @return true if success, otherwise false
     */
    public synchronized boolean setRealTimeVideoResolution(int width, int height) {
        // && short-circuits. A failed width write skips the height, and a failed height write
        // leaves the new width stored, so false may mean half-applied.
        return SettingsUtil.putInt(mResolver, KEY_MPTT_VIDEO_WIDTH, width) &&
                SettingsUtil.putInt(mResolver, KEY_MPTT_VIDEO_HEIGHT, height);
    }


    /**
     * get the video resolution
     *
     * @return resolution(width, height)
     */
    public synchronized int[] getRealTimeVideoResolution() {
        // A fresh array is built per call; changing it does not change the stored resolution.
        int res[] = new int[2];
        res[0] = SettingsUtil.getInt(mResolver, KEY_MPTT_VIDEO_WIDTH, DEFAULT_MPTT_VIDEO_WIDTH);
        res[1] = SettingsUtil.getInt(mResolver, KEY_MPTT_VIDEO_HEIGHT, DEFAULT_MPTT_VIDEO_HEIGHT);
        return res;
    }


    /**
     * set mptt emergency call priority
     *
     * @param priority emergency call priority
     * @return true if success, otherwise false
     */
    public synchronized boolean setMpttEmergencyCallPriority(int priority) {
        return SettingsUtil.putInt(mResolver, KEY_MPTT_EMERGENCY_CALL_PRIORITY, priority);
    }


    /**
     * get mptt emergency call priority
     *
     * @return emergency call priority
     */
    public synchronized int getMpttEmergencyCallPriority() {
        return SettingsUtil.getInt(mResolver, KEY_MPTT_EMERGENCY_CALL_PRIORITY,
                DEFAULT_MPTT_EMERGENCY_CALL_PRIORITY);
    }


    /**
     * set mptt foaoroacsu mode
     *
     * @param mode mode
     * @return true if success, otherwise false
     */
    public synchronized boolean setMpttFoaoroacsuMode(int mode) {
        return SettingsUtil.putInt(mResolver, KEY_MPTT_FOAOROACSU_MODE, mode);
    }


    /**
     * get mptt foaoroacsu mode
     *
     * @return mode
     */
    public synchronized int getMpttFoaoroacsuMode() {
        return SettingsUtil.getInt(mResolver, KEY_MPTT_FOAOROACSU_MODE,
                DEFAULT_MPTT_FOAOROACSU_MODE);
    }


    /**
     * set mptt emergency number
     *
     * @param number emergency number
     * @return true if OK, false if false
     */
    public synchronized boolean setMpttEmergencyNumber(String number) {
        return SettingsUtil.putString(mResolver, KEY_MPTT_EMERGENCY_NUMBER, number);
    }


    /**
     * get mptt emergency number
     *
     * @return emergency number
     */
    public synchronized String getMpttEmergencyNumber() {
        return SettingsUtil.getString(mResolver, KEY_MPTT_EMERGENCY_NUMBER,
                DEFAULT_MPTT_EMERGENCY_NUMBER);
    }


    /**
     * set mptt emergency group number
     *
     * @param number group number
     * @return true if OK, false if false
     */
    public synchronized boolean setMpttEmergencyGroupNumber(String number) {
        return SettingsUtil.putString(mResolver, KEY_MPTT_EMERGENCY_GROUP_NUMBER, number);
    }


    /**
     * get mptt emergency group number
     *
     * @return group number
     */
    public synchronized String getMpttEmergencyGroupNumber() {
        return SettingsUtil.getString(mResolver, KEY_MPTT_EMERGENCY_GROUP_NUMBER,
                DEFAULT_MPTT_EMERGENCY_GROUP_NUMBER);
    }


    /**
     * set mptt short msg prompt enable
     *
     * @param enable enable flag
     * @return true if OK, false is false
     */
    public synchronized boolean setMpttShortMsgPromptEnable(boolean enable) {
        return SettingsUtil.putBoolean(mResolver, KEY_MPTT_SHORT_MSG_PROMPT_ENABLE, enable);
    }


    /**
     * get mptt short msg prompt enable state
     *
     * @return true is enabled, false is disabled
     */
    public synchronized boolean isMpttShortMsgPromptEnable() {
        return SettingsUtil.getBoolean(mResolver, KEY_MPTT_SHORT_MSG_PROMPT_ENABLE,
                DEFAULT_MPTT_SHORT_MSG_PROMPT_ENABLE);
    }


    /**
     * set mptt short msg icon prompt
     *
     * @param iconPrompt icon prompt
     * @return true if OK, false if false
     */
    public synchronized boolean setmpttShortMsgIconPrompt(int iconPrompt) {
        return SettingsUtil.putInt(mResolver, KEY_MPTT_SHORT_MSG_ICON_PROMPT, iconPrompt);
    }


    /**
     * get mptt short msg icon prompt
     *
     * @return icon prompt
     */
    public synchronized int getmpttShortMsgIconPrompt() {
        return SettingsUtil.getInt(mResolver, KEY_MPTT_SHORT_MSG_ICON_PROMPT,
                DEFAULT_MPTT_SHORT_MSG_ICON_PROMPT);
    }


    /**
     * set mptt short msg other prompt
     *
     * @param otherPrompt other prompt
     * @return true if OK, false if false
     */
    public synchronized boolean setmpttShortMsgOtherPrompt(int otherPrompt) {
        return SettingsUtil.putInt(mResolver, KEY_MPTT_SHORT_MSG_OTHER_PROMPT, otherPrompt);
    }


    /**
     * get mptt short msg other prompt
     *
     * @return other prompt
     */
    public synchronized int getmpttShortMsgOtherPrompt() {
        return SettingsUtil.getInt(mResolver, KEY_MPTT_SHORT_MSG_OTHER_PROMPT,
                DEFAULT_MPTT_SHORT_MSG_OTHER_PROMPT);
    }


    /**
     * set mptt login mode
     *
     * @param mode mode
     * @return true if OK, false if false
     */
    public synchronized boolean setMpttLoginMode(int mode) {
        return SettingsUtil.putInt(mResolver, KEY_MPTT_LOGIN_MODE, mode);
    }


    /**
     * get mptt login mode
     *
     * @return login mode
     */
    public synchronized int getMpttLoginMode() {
        return SettingsUtil.getInt(mResolver, KEY_MPTT_LOGIN_MODE,
                DEFAULT_MPTT_LOGIN_MODE);
    }


    /**
     * set mptt audio record enable
     *
     * @param enable enable flag
     * @return true if OK, false if false
     */
    public synchronized boolean setMpttAudioRecordEnable(boolean enable) {
        return SettingsUtil.putBoolean(mResolver, KEY_MPTT_AUDIO_RECORD_ENABLE, enable);
    }


    /**
     * get mptt audio record enable state
     *
     * @return true is enabled, false is disabled
     */
    public synchronized boolean isMpttAudioRecordEnable() {
        return SettingsUtil.getBoolean(mResolver, KEY_MPTT_AUDIO_RECORD_ENABLE,
                DEFAULT_MPTT_AUDIO_RECORD_ENABLE);
    }


    /**
     * reset account, server and audio record settings to bwc default values
     */
    public synchronized boolean resetByBwc() {
        Log.d("Device_Tag", "Coming Here ==>> mptt");
        // Only account, server and audio record values are reset. Video size, emergency settings,
        // prompts, login mode and the foaoroacsu mode stay as stored. Writes stop at the first
        // failure, so later entries keep their old values.
        return (setUserName(DEFAULT_MPTT_USER_NAME) &&
                setUserKey(DEFAULT_MPTT_USER_KEY) &&
                setServerIP(DEFAULT_MPTT_SERVER_IP) &&
                setServerPort(DEFAULT_MPTT_SERVER_PORT) &&
                setDomainName(DEFAULT_MPTT_SERVER_DOMAIN_NAME) &&
                setMpttAudioRecordEnable(DEFAULT_MPTT_AUDIO_RECORD_ENABLE));
    }

}
