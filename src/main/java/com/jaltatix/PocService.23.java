package com.jaltatix;
import android.app.Service;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.device.handler.OtherDeviceHandle;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.entity.User;
import com.jaltatix.manager.DeviceManager;
import com.jaltatix.manager.ExitAPPManager;
import com.jaltatix.manager.MySensorManager;
import com.jaltatix.manager.RemoteFileControlManager;
import com.jaltatix.manager.SendMessageManager;
import com.jaltatix.manager.mqtt.MqttManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.MediaFile;
import com.jaltatix.util.NetworkUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Foreground glue for the POC client: it collects sensor requests from other users, tracks who
 * holds the device speaker, schedules login callbacks and builds outgoing SOS and file messages.
 */
public class PocService extends Service {
    public static PocService Self;
    private static final String TAG;
    private Handler handler = new Handler();

    private DataBaseManager dataBaseManager;
    private DeviceManager deviceManager;
    private MainView mainView;
    private MySensorManager mySensorManager;
    private PocEngine pocEngine;
    private RemoteFileControlManager remoteFileControlManager;
    private SendMessageManager sendMessageManager;
    private double iAltitude;
    private float iBearing;
    private float iSpeed;

    private long lastSpeakerGroupId;
    private long firstVoiceTime;
    private ArrayList<Long> getAltitudeUserIds; //获取海拔的userId
    private long lastNotifyAltitudeTime;
    private long lastNotifyHeartRateTime;
    private ArrayList<Long> getHeartrateUserIds;
    private Runnable stopGetHeartRateCallBack;


    /**
     * Calls only when no temporary group exists and the user is found with a status other than 1.
     * Each refusal is shown as a toast and also spoken.
     */
    public void singleCallByName(String otherName) {
        if (!HasTmpGroup()) {
            User otherUser = getUser(otherName);
            if (otherUser != null) {
                if (otherUser.getStatus() != 1) {
                    singleCall(otherUser.getId());
                } else {
                    ShowToast(getString(R.string.TheOtherPartyNotOnline));
                    voice(getString(R.string.TheOtherPartyNotOnline));
                }
            } else {
                ShowToast(getString(R.string.TheUserWasNotFound));
                voice(getString(R.string.TheUserWasNotFound));
            }
        } else {
            ShowToast(getString(R.string.TemporaryGroupAlreadyExists));
            voice(getString(R.string.TemporaryGroupAlreadyExists));
        }
    }

    public void updateFilter() {
        updateGroupAndUserList();
        updateSpecialView(null);
    }

    /**
     * Records the requester once, since duplicate ids are ignored, and starts the pressure sensor.
     * The reply is sent from notifyAltitude.
     */
    public void getAltitude(long userId) {
        Log.i(TAG, "getAltitude:userId:" + userId);
        if (getAltitudeUserIds == null) {
            getAltitudeUserIds = new ArrayList<>();
        }
        if (!getAltitudeUserIds.contains(userId)) {
            getAltitudeUserIds.add(userId);
        }
        mySensorManager.registerPressureSensorListener(Constant.SensorFlag_Get);
    }

    private double lastAltitude;
    private boolean isClimbingHeightWarning = false;

    /**
     * Readings are accepted at most once per 1000 ms. Inside that window only the settings view is
     * updated.
     */
    public void notifyAltitude(double height) {
        if (System.currentTimeMillis() - lastNotifyAltitudeTime > 1000) {
            Log.i(TAG, "notifyAltitude:height:" + height);
            // The pressure listener is dropped on the first accepted reading, so one request
            // yields one answer.
            mySensorManager.unregisterPressureSensorListener(Constant.SensorFlag_Get);
            lastAltitude = height;
            if (getAltitudeUserIds != null && getAltitudeUserIds.size() > 0) {
                // For height 12.5 the message is type:notify;extra:{"altitude":"12.5"};
                String extra = "{\"altitude\":\"" + height + "\"}";
                String msgNotify = "type:notify;extra:" + extra + ";";
                Log.i(TAG, "notifyAltitude:" + msgNotify);
                for (long userId : getAltitudeUserIds) {
                    Log.i(TAG, "notifyAltitude:userId:" + userId);
                    try {
                        byte[] msgBytes = msgNotify.getBytes("utf-8");
                        SendUserData(userId, msgBytes);
                        SendUserData(userId, msgBytes);
                    } catch (Exception e) {
                        Log.i(TAG, "Exception:" + e.getMessage());
                    }
                }
                // Requesters are cleared once answered. A later reading reaches no one until
                // getAltitude is called again.
                getAltitudeUserIds.clear();
            }
            float baseHeight = AndroidUtil.loadSharedPreferences(this, Constant.BaseHeight, Constant.getDefaultBaseHeight());
            int climbingHeight = AndroidUtil.loadSharedPreferences(this, Constant.ClimbingHeight, Constant.getDefaultClimbingHeight());
            Log.i(TAG, "notifyAltitude:BaseHeight:" + baseHeight);
            Log.i(TAG, "notifyAltitude:ClimbingHeight:" + climbingHeight);
            // The climb warning is edge-triggered. With base 100 and climbing 50, a height of 151
            // warns the group once. It stays silent until the height is back at or below 150,
            // which rearms it.
            if (height > baseHeight + climbingHeight) {   //发送到组
                if (!isClimbingHeightWarning) {
                    String msgSend = "type:notify;info:" + "{\"type\":\"climbinghigh\",\"status\":1}" + ";";
                    Log.i(TAG, "notifyAltitude:send:" + msgSend);
                    sendDataToGroup(msgSend);
                    isClimbingHeightWarning = true;
                }
            } else {
                isClimbingHeightWarning = false;
            }
            // The throttle time moves only for accepted readings.
            lastNotifyAltitudeTime = System.currentTimeMillis();
        }
        if (mainView != null) {
            mainView.getSettingManager().updateHeight(height);
        }
    }

    /**
     * Each request restarts a 30 s window. When it ends, StopGetHeartRateCallBack drops the
     * listener and all requesters. Removing before posting keeps at most one stop pending.
     */
    public void getHeartrate(long userId) {
        Log.i(TAG, "getHeartrate:userId:" + userId);
        if (getHeartrateUserIds == null) {
            getHeartrateUserIds = new ArrayList<>();
        }
        if (!getHeartrateUserIds.contains(userId)) {
            getHeartrateUserIds.add(userId);
        }
        mySensorManager.registerHeartRateSensorListener(Constant.SensorFlag_Get);
        handler.removeCallbacks(stopGetHeartRateCallBack);
        if (stopGetHeartRateCallBack == null) {
            stopGetHeartRateCallBack = new StopGetHeartRateCallBack();
        }
        handler.postDelayed(stopGetHeartRateCallBack, 30000);
    }

    /**
     * Throttled to once per 1000 ms. Unlike altitude, the listener and requesters stay until the
     * 30 s stop or stopGetHeartrate.
     */
    public void notifyHeartRate(float heartRate) {
        if (System.currentTimeMillis() - lastNotifyHeartRateTime > 1000) {
            String extra = "{\"heartrate\":\"" + heartRate + "\"}";
            String msgNotify = "type:notify;extra:" + extra + ";";
            Log.i(TAG, "notifyHeartRate:" + heartRate);
            for (long userId : getHeartrateUserIds) {
                Log.i(TAG, "notifyHeartRate:userId:" + userId);
                try {
                    byte[] msgBytes = msgNotify.getBytes("utf-8");
                    SendUserData(userId, msgBytes);
                } catch (Exception e) {
                    Log.i(TAG, "Exception:" + e.getMessage());
                }
                // The timestamp moves only when at least one requester was sent to. Readings with
                // no requesters never start the throttle window.
                lastNotifyHeartRateTime = System.currentTimeMillis();
            }
        }
        if (mainView != null) {
            mainView.getSettingManager().updateCurrentHeartRate(heartRate);
        }
    }

    /**
     * Also cancels the pending 30 s stop so it cannot fire later.
     */
    public void stopGetHeartrate() {
        mySensorManager.unregisterHeartRateSensorListener(Constant.SensorFlag_Get);
        getHeartrateUserIds.clear();
        handler.removeCallbacks(stopGetHeartRateCallBack);
    }

    private ExitAPPManager exitAPPManager;

    public ExitAPPManager getExitAPPManager() {
        return exitAPPManager;
    }

    public void closeApplication() {
        // Does nothing before the main view exists.
        if (mainView != null) {
            Log.i(TAG, "closeApplication");
            mainView.closeApplication(null);
        }
    }

    private int lastBatteryStatus = BatteryManager.BATTERY_STATUS_UNKNOWN;

    public int getLastBatteryStatus() {
        return lastBatteryStatus;
    }

    public void setLastBatteryStatus(int lastBatteryStatus) {
        this.lastBatteryStatus = lastBatteryStatus;
    }
    /**
     * A charging status alone is not enough: at 100 % this is false. Before any level is known the
     * percent is -1, so the status decides.
     */
    public boolean isBatteryCharging() {
        return lastBatteryStatus == BatteryManager.BATTERY_STATUS_CHARGING && currentPowerPercent < 100;
    }
    /**
     * Hands the request to the service handler, so the file manager always runs on the handler's
     * thread.
     */
    public void notifyConnectFileServe(long userId, String strServeIp, int nServePort, int nFileServeId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                remoteFileControlManager.NotifyConnectFileServe(userId, strServeIp, nServePort, nFileServeId);
            }
        });
    }

    public void ConnectFileServeAck(long fileServeId) {
        Log.i(TAG, "ConnectFileServeAck:" + fileServeId);
        pocEngine.ConnectFileServeAck(fileServeId);
    }

    public void switchWarningLightTimer() {
        deviceManager.switchWarningLightTimer();
    }

    public void switchWarningLightTimer(String type) {
        OtherDeviceHandle.getInstance(PocService.this).switchWarningLightTimer(type);
    }

    public void switchWarningLight() {
        deviceManager.switchWarningLight();
    }

    public void enterSpeakerGroup() {
        Log.i(TAG, "enterSpeakerGroup:" + lastSpeakerGroupId);
        // Skips invalid ids and the group that is already active.
        if (isValidGroupId(lastSpeakerGroupId) && lastSpeakerGroupId != GetActiveGroupId()) {
            EnterGroup(lastSpeakerGroupId, false);
        }
    }

    public long getLastSpeakerGroupId() {
        return lastSpeakerGroupId;
    }

    public void setLastSpeakerGroupId(long lastSpeakerGroupId) {
        this.lastSpeakerGroupId = lastSpeakerGroupId;
    }

    /**
     * Network type codes: -1 none, 6 unknown, 1 Wi-Fi, 2/3/4 cellular. Negative signal levels are
     * spoken as 0. Type 5 produces no speech here.
     */
    public void voiceNetworkState(boolean cancelLastVoice) {
        int nNetWorkType = NetworkUtils.getNetWorkType(this);
        if (nNetWorkType == -1) {
            voice(getString(R.string.NoNetwork), cancelLastVoice);
        } else if (nNetWorkType == 6) {
            voice(getString(R.string.UnknownNetwork), cancelLastVoice);
        } else if (nNetWorkType == 1) {
            int nWifiFlag = AndroidUtil.getWifiState(this);
            if (nWifiFlag < 0) {
                nWifiFlag = 0;
            }
            voice("WI-FI," + getString(R.string.SignalLevel) + ":" + nWifiFlag, cancelLastVoice);
        } else if (nNetWorkType == 2 || nNetWorkType == 3 || nNetWorkType == 4) {
            String strNetWorkType = "";
            if (nNetWorkType == 2) {
                strNetWorkType = AndroidUtil.get2GString(PocService.Self);
            } else if (nNetWorkType == 3) {
                strNetWorkType = AndroidUtil.get3GString(PocService.Self);
            } else if (nNetWorkType == 4) {
                strNetWorkType = AndroidUtil.get4GString(PocService.Self);
            }

            int nNetState = getCurrentSignalLevel();
            if (nNetState < 0) {
                nNetState = 0;
            }
            voice(strNetWorkType + "," + getString(R.string.SignalLevel) + ":" + nNetState, cancelLastVoice);
        }
    }

    /**
     * Returns {type, level}. Level stays 0 for no, unknown or unlisted networks. Unlike
     * voiceNetworkState, type 5 is read as cellular.
     */
    public int[] getNetworkLevel() {
        int[] levels = new int[2];
        int nNetWorkType = NetworkUtils.getNetWorkType(this);
        if (nNetWorkType == -1) {
            levels[1] = 0;
        } else if (nNetWorkType == 6) {
            levels[1] = 0;
        } else if (nNetWorkType == 1) {
            int nWifiFlag = AndroidUtil.getWifiState(this);
            if (nWifiFlag < 0) {
                nWifiFlag = 0;
            }
            levels[1] = nWifiFlag;
        } else if (nNetWorkType == 2 || nNetWorkType == 3 || nNetWorkType == 4 || nNetWorkType == 5) {
            int nNetState = getCurrentSignalLevel();
            if (nNetState < 0) {
                nNetState = 0;
            }
            levels[1] = nNetState;
        }
        levels[0] = nNetWorkType;
        return levels;
    }

    private boolean isSOSStatus = false;

    public boolean isSOSStatus() {
        return isSOSStatus;
    }

    class CloseDeviceSpeakCallBack implements Runnable {
        @Override
        public void run() {
            closeDeviceSpeak("PLAYONCE");
        }
    }

    public void notifyWifiStatusChanged(boolean status) {
        if (getDeviceHandler() != null) {
            getDeviceHandler().notifyWifiStatusChanged(status);
        }
    }

    private CheckLoginCallback checkLoginCallback;
    private StartUpLoginCallback startUpLoginCallback;
    private boolean hasStartUpLogin = false;
    private boolean BeiFengWelcomeFinish = false;
    private CloseDeviceSpeakCallBack closeDeviceSpeakCallBack;
    private ArrayList<String> deviceSpeakFlagArrayList;

    class CheckLoginCallback implements Runnable {

        @Override
        public void run() {
            checkLogin();
        }
    }

    class StopGetHeartRateCallBack implements Runnable {
        @Override
        public void run() {
            mySensorManager.unregisterHeartRateSensorListener(Constant.SensorFlag_Get);
            getHeartrateUserIds.clear();
        }
    }

    /**
     * Always records that the callback fired. It logs in at once only when the configured startup
     * delay is 0 or the main view already exists.
     */
    class StartUpLoginCallback implements Runnable {

        @Override
        public void run() {
            Log.i(TAG, "StartUpLoginCallback:hasStartUpLoginCallback");
            hasStartUpLoginCallback = true;
            if (AndroidUtil.loadSharedPreferences(PocService.this, Constant.StartUpDelayTime, Constant.getDefaultStartUpDelayTime()) == 0
                    || mainView != null) { //start up login
                onStartUpLogin();
            }
        }
    }

    /**
     * Debounced: each call pushes the single pending login check 5 s out.
     */
    public void postCheckLoginCallback() {
        handler.removeCallbacks(checkLoginCallback);
        if (checkLoginCallback == null) {
            checkLoginCallback = new CheckLoginCallback();
        }
        handler.postDelayed(checkLoginCallback, 5000);
    }

    /**
     * Ignored once hasStartUpLogin is set. Repeated calls restart the delay rather than queueing
     * more logins.
     */
    public void postStartUpLoginCallback(int millisecond) {
        Log.i(TAG, "postStartUpLoginCallback:" + hasStartUpLogin);
        if (!hasStartUpLogin) {
            handler.removeCallbacks(startUpLoginCallback);
            if (startUpLoginCallback == null) {
                startUpLoginCallback = new StartUpLoginCallback();
            }
            handler.postDelayed(startUpLoginCallback, millisecond);
        }
    }

    public void onStartUpLogin() {
        BeiFengWelcomeFinish = true;
        startUpLogin();
    }

    /**
     * Each caller holds the speaker under its own flag, and a flag is stored only once. The device
     * is opened on every call, even when the flag is already held.
     */
    public void openDeviceSpeak(String flag) {
        if (deviceSpeakFlagArrayList == null) {
            deviceSpeakFlagArrayList = new ArrayList<>();
        }
        if (!deviceSpeakFlagArrayList.contains(flag)) {
            deviceSpeakFlagArrayList.add(flag);
            Log.el("openDeviceSpeak", deviceSpeakFlagArrayList);
        }
        if (getDeviceHandler() != null) {
            getDeviceHandler().openDeviceSpeak();
        }
    }

    /**
     * The flag is released 3 s later. The device closes only once no flag remains. Opening the
     * same flag inside those 3 s does not cancel the pending removal.
     */
    public void closeDeviceSpeak(String flag) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (deviceSpeakFlagArrayList != null) {
                    Log.e("closeDeviceSpeak", flag);
                    deviceSpeakFlagArrayList.remove(flag);
                    Log.el("closeDeviceSpeak", deviceSpeakFlagArrayList);
                    if (deviceSpeakFlagArrayList.size() == 0) {
                        if (getDeviceHandler() != null) {
                            Log.e(TAG, "closeDeviceSpeak");
                            getDeviceHandler().closeDeviceSpeak();
                        }
                    }
                }
            }
        }, 3000);
    }

    /**
     * Debounced: each call pushes the single pending PLAYONCE release 3 s out.
     */
    public void postCloseDeviceSpeakCallBack() {
        handler.removeCallbacks(closeDeviceSpeakCallBack);
        if (closeDeviceSpeakCallBack == null) {
            closeDeviceSpeakCallBack = new CloseDeviceSpeakCallBack();
        }
        handler.postDelayed(closeDeviceSpeakCallBack, 3000);
    }

    private int currentPowerPercent = -1;

    /**
     * SOS payload: UTF-8 "SOS" plus the own name, then three zero bytes, then the comma-led
     * position fields, then two zero bytes. The log line prints the zero bytes as "000" and "00".
     */
    public byte[] getSOSData() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("SOS");
        stringBuffer.append(GetSelfName());
        byte[] nameByte = null;
        try {
            nameByte = ByteUtil.bytesMerger(stringBuffer.toString().getBytes("utf-8"), new byte[3]);
        } catch (UnsupportedEncodingException e) {
            Log.e("getSOSData", "Exception：" + e.getMessage());
        }

        StringBuffer stringBufferInfo = new StringBuffer();
        float lat = getLastLat();
        String latStr = String.valueOf(Math.abs(lat));
        if (latStr.length() > 9) {
            latStr.substring(0, 8);
        } else {
            // Pads the absolute latitude with zeros to 9 characters, e.g. 22.5 gives "22.5" plus
            // five zeros, "22.500000".
            latStr = latStr + "000000000".substring(0, 9 - latStr.length());
        }
        stringBufferInfo.append("," + latStr);

        // Only a strictly positive value counts as north, so 0 is sent as S. Longitude follows the
        // same rule with E and W.
        stringBufferInfo.append(lat > 0 ? "N" : "S").append(",");

        float lng = getLastLng();
        String lngStr = String.valueOf(Math.abs(lng));
        if (lngStr.length() > 9) {
            latStr.substring(0, 8);
        } else {
            // Longitude is padded to 10 characters, e.g. 113.9 gives "113.900000".
            lngStr = lngStr + "0000000000".substring(0, 10 - lngStr.length());
        }
        stringBufferInfo.append(lngStr);

        stringBufferInfo.append(lng > 0 ? "E" : "W").append(",");

        String strSpeed = String.valueOf(iSpeed);
        if (strSpeed.length() > 5) {
            strSpeed = strSpeed.substring(0, 4);
        }
        // Speed, bearing and altitude are appended in Java's default float and double text form.
        stringBufferInfo.append(iSpeed).append(",");

        String strBearing = String.valueOf(iBearing);
        if (strBearing.length() > 5) {
            strBearing = strBearing.substring(0, 4);
        }
        stringBufferInfo.append(iBearing).append(",");

        String strAltitude = String.valueOf(iAltitude);
        if (strAltitude.length() > 7) {
            strAltitude = strAltitude.substring(0, 6);
        }
        stringBufferInfo.append(iAltitude).append(",");

        byte[] infoByte = null;
        try {
            infoByte = ByteUtil.bytesMerger(stringBufferInfo.toString().getBytes("utf-8"), new byte[2]);
        } catch (UnsupportedEncodingException e) {
            Log.e("getSOSData", "Exception：" + e.getMessage());
        }
        Log.i(TAG, "getSOSData: " + stringBuffer.toString() + "000" + stringBufferInfo.toString() + "00");
        return ByteUtil.bytesMerger(nameByte, infoByte);
    }

    public long getFirstVoiceTime() {
        return firstVoiceTime;
    }

    public String getLastSelfName() {
        String lastSelfName = AndroidUtil.loadSharedPreferences(PocService.this, Constant.LastSelfName, "");
        return lastSelfName;
    }
    /**
     * The engine writes into a 1024-byte scratch buffer. The result is copied out at exactly the
     * returned length, which must lie in 0..1024.
     */
    public byte[] BuildVideoSeiMsg(int type, byte[] bData) {
        byte[] byte1K = new byte[1024];
        int len = pocEngine.BuildVideoSeiMsg(type, bData, byte1K);
        byte[] retBytes = new byte[len];
        System.arraycopy(byte1K, 0, retBytes, 0, len);
        Log.i(TAG, "BuildVideoSeiMsg:" + len);
        return retBytes;
    }

    /**
     * Returns null when the engine reports no data, i.e. a length of 0 or less.
     */
    public byte[] GetVideoSeiMsg(int type, byte[] bData) {
        byte[] byte1K = new byte[1024];
        int len = pocEngine.GetVideoSeiMsg(type, bData, byte1K);
        byte[] retBytes = null;
        if (len > 0) {
            retBytes = new byte[len];
            System.arraycopy(byte1K, 0, retBytes, 0, len);
            Log.i(TAG, "GetVideoSeiMsg:" + len);

        }
        return retBytes;
    }

    private float lastNetworkLocationLat;
    private float lastNetworkLocationLng;
    private long lastNetworkLocationTime;

    /**
     * The stamp lets callers judge how old the network fix is.
     */
    public void setNetworkLocation(float lat, float lng) {
        lastNetworkLocationLat = lat;
        lastNetworkLocationLng = lng;
        lastNetworkLocationTime = System.currentTimeMillis();
    }
    public long getLastNetworkLocationTime() {
        return lastNetworkLocationTime;
    }

    public float getLastNetworkLocationLat() {
        return lastNetworkLocationLat;
    }

    public float getLastNetworkLocationLng() {
        return lastNetworkLocationLng;
    }

    /**
     * A true hasPrivilege result stops the send with a toast.
     */
    public void sendFile(File oldFile, long targetId, int type, boolean showToast, String filePath) {
        if (hasPrivilege(134217728)) { //特权判断
            AndroidUtil.showToast(PocService.this, getString(R.string.noPrivilege));
            return;
        }
        File file = oldFile;
        // Every space is removed from the file name. The stored path then follows the new name;
        // otherwise the caller's filePath is kept as given.
        if (oldFile.getName().contains(" ")) {
            String newPath = oldFile.getParent() + "/" + oldFile.getName().replace(" ", "");
            Log.i(TAG, "sendFile:newPath" + newPath);
            // If the rename fails, the exists check below finds no file and nothing is sent.
            oldFile.renameTo(new File(newPath));
            file = new File(newPath);
            filePath = newPath;
        }
        if (file != null && file.exists()) {
            boolean hasSendMessage = false;
            MessageTag messageTag = null;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            int fileType;
            // Content types: 3 image, 4 video, 5 other. Images start in state 1, everything else
            // in state 6.
            if (MediaFile.isImageFileType(file.getAbsolutePath())) {
                fileType = 3;
            } else if (MediaFile.isVideoFileType(file.getAbsolutePath())) {
                fileType = 4;
            } else {
                fileType = 5;
            }
            Log.i(TAG, "sendFile:fileType:" + fileType);
            MyMessage msg = new MyMessage();
            msg.setMyId(getId());
            msg.setTime(sdf.format(System.currentTimeMillis()));
            msg.setType(1);
            msg.setContentType(fileType);
            msg.setUriString(filePath);
            msg.setSize(file.length());
            Log.i(TAG, "sendFile:Size:" + file.length());
            if (MediaFile.isImageFileType(file.getAbsolutePath())) {//发送图片
                msg.setState(1);
            } else {
                msg.setState(6);
            }
            messageTag = new MessageTag(targetId, type);
            if (messageTag.getType() == 1) {
                // Group targets need a group index above 0, otherwise nothing is stored or sent.
                int tempGroupIndex = getGroupIdx(messageTag.getId());
                if (tempGroupIndex > 0) {
                    msg.setGroupId(messageTag.getId());
                    msg.setOtherId(0);
                    String GroupName = GetGroupName(tempGroupIndex);
                    msg.setGroupName(GroupName);
                    hasSendMessage = true;
                }
            } else if (((Config.IsVersionType(588) || Build.MODEL.equals("DSJ-ANDS8A1")) && messageTag.getId() == 1)) {
                // This model sends target 1 with content type 2.
                if (Build.MODEL.equals("DSJ-ANDS8A1")) {
                    msg.setContentType(2);
                }
                msg.setOtherId(1);
                msg.setGroupId(0);
                hasSendMessage = true;
            } else {
                long otherId = messageTag.getId();
                User user = getUser(otherId);
                if (user != null) {
                    msg.setGroupId(0);
                    msg.setOtherId(otherId);
                    msg.setOtherName(user.getName());
                    hasSendMessage = true;
                }
            }
            Log.i(TAG, "messageTag:" + messageTag.toString());
            Log.i(TAG, "sendFile:hasSendMessage:" + hasSendMessage);
            if (hasSendMessage) {
                if (showToast) {
                    playVoice(5);
                }
                // The message is stored first so its database id can tag the upload. Images go out
                // directly; other files are queued by id.
                long id = dataBaseManager.addMessage(msg);
                checkNetWork(true);
                if (MediaFile.isImageFileType(file.getAbsolutePath())) {//发送图片
                    if (messageTag.getType() == 1) {
                        SendPhotoGroup(messageTag.getId(), file, id, "");
                    } else {
                        SendPhotoUser(messageTag.getId(), file, id, "");
                    }
                } else {//发送文件
                    sendMessageManager.addSendMsgId(id);
                }
                if (mainView != null) {
                    mainView.updateMessageByMessageTag(messageTag, true);
                }
            }
            // Soft input is hidden even when no route matched.
            if (mainView != null) {
                mainView.hideSoftInputFromWindow();
                mainView.hideSoftInputFromWindow(mainView.getDetailMessageManager().getView().getWindowToken());
            }
        }
    }

    /**
     * Does nothing when MQTT is disabled in Config.
     */
    public void reConnectMqtt() {
        if (Config.EnableMqtt()) {
           MqttManager.getInstance(this).reConnectMqtt();
        }
    }
}
