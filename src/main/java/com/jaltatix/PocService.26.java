package com.jaltatix;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.media.MediaFormat;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.view.WindowManager;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.database.car.CarDataBaseManager;
import com.jaltatix.device.handler.B04;
import com.jaltatix.device.handler.ZfyC08;
import com.jaltatix.manager.AudioPlayManager;
import com.jaltatix.manager.AudioSaveManager;
import com.jaltatix.manager.DeviceManager;
import com.jaltatix.manager.MediaMuxerManager;
import com.jaltatix.manager.MySensorManager;
import com.jaltatix.manager.PocPlayManager;
import com.jaltatix.manager.UniproDeviceManager;
import com.jaltatix.manager.VideoRecoderManager;
import com.jaltatix.manager.VideoSessionManager;
import com.jaltatix.session.VideoSession;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.TrafficUtil;
import com.jaltatix.util.WifiUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PocService extends Service {

    private static final String TAG;

    public static PocService Self;

    private MainView mainView;
    private Handler handler = new Handler();

    public ArrayList<Long> speakerIds = new ArrayList<>();
    private SetTimerCallback setTimerCallback;
    private long pocRequestTime = 0;
    private SwitchSimCardCallback switchSimCardCallback;
    private boolean isChanging = false;
    private boolean isReadyShutDown = false;
    private long selectGroupId;
    private UniproDeviceManager uniproDeviceManager;
    private long lastUploadPocLogTime = 0;
    private long nowCallAlertId = 0;
    private boolean isUSBConnected = false;
    private VideoRecoderManager videoRecoderManager;
    private VideoSessionManager videoSessionManager;
    private MediaMuxerManager mediaMuxerManager;
    private AudioSaveManager audioSaveManager;
    private AudioSaveManager patrolAudioSaveManager;
    private CarDataBaseManager carDataBaseManager;
    private DeviceManager deviceManager;
    private PocEngine pocEngine;

    private ArrayList<String> screenOnFlagArrayList = new ArrayList<>();

    private boolean hasStartUpLoginCallback = false;
    private String rtkLocationStatus;

    public void removeSwitchSimCardCallback() {
        handler.removeCallbacks(switchSimCardCallback);
        isChanging = false;
    }

    public boolean isReadyShutDown() {
        return isReadyShutDown;
    }

    public void setReadyShutDown(boolean shutDown) {
        this.isReadyShutDown = shutDown;
        // The order delete is queued on the handler rather than run inline. When called on the
        // handler's own thread, it runs only after OnShutDown has returned.
        if (shutDown) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (Config.IsVersionType(493)) {
                        carDataBaseManager.deleteAllOrdes();
                    }
                }
            });

        }
        OnShutDown();
    }

    /**
     * Toggles monitoring of the active group. Without the privilege, only a toast is shown.
     */
    public void monitorActiveGroup() {
        long groupId = GetActiveGroupId();
        if (hasPrivilege(64)) {
            if (hasMonitorGroup(groupId)) {
                RemoveMonitorGroup(groupId);
            } else {
                AddMonitorGroup(groupId);
            }
        } else {
            AndroidUtil.showToast(this, getString(R.string.noPrivilege));
        }
    }

    /**
     * An empty list returns false. Two or more entries count as another speaker whatever they
     * hold. A single entry counts only if it is not this user's id.
     */
    public boolean hasOtherUserSpeaker() {
        if (speakerIds.size() > 1) {
            return true;
        } else if (speakerIds.size() == 1 && !speakerIds.contains(getId())) {
            return true;
        } else {
            return false;
        }
    }

    class SetTimerCallback implements Runnable {

        @Override
        public void run() {
            notifyTimerTimeout();
        }
    }

    public void notifyTimerTimeout() {
        Log.e(TAG, "postDelaySetTimer:notifyTimerTimeout");
        pocEngine.TimeOut();
    }

    public void SetTimer(long millis) {
        // This logs the delay from the previous call, because the new value is assigned after the
        // log line.
        Log.e(TAG, "postDelaySetTimer:SetTimer:" + pocRequestTime);
        pocRequestTime = millis;
        postDelayedSetTimer();
    }

    public void postDelayedSetTimer() {
        // Any pending timeout is cancelled first, so only one is ever queued. The single callback
        // instance is reused so that removeCallbacks can find it on the next call.
        removeSetTimerCallback();
        if (setTimerCallback == null) {
            setTimerCallback = new SetTimerCallback();
        }
        handler.postDelayed(setTimerCallback, pocRequestTime);
    }

    public void removeSetTimerCallback() {
        handler.removeCallbacks(setTimerCallback);
    }

    public void monitorSelectGroup() {
        if (GetCurrentState() == 2 && isValidGroupId(selectGroupId)) {
            mainView.monitorGroup(selectGroupId);
        }
    }

    public void voiceTrafficStatus(boolean flush) {
        long receivedBytes = TrafficUtil.getNetworkRxBytes();
        long usedBytes = TrafficUtil.getNetworkTxBytes();

        // Bytes are converted to KB, and the result is spoken in kb below 1024 KB and in whole mb
        // from there on. Integer division truncates, so 5,000,000 bytes gives 4882 KB, which is
        // read as 4 mb.
        long total = (receivedBytes + usedBytes) / 1024;
        if (total / 1024 < 1) {
            voice(getString(R.string.TheMachineUsedTraffic) + total + "kb", flush);
        } else {
            voice(getString(R.string.TheMachineUsedTraffic) + total / 1024 + "mb", flush);
        }
    }

    public void voiceTrafficStatusByAPP(boolean flush) {
        // Counts only this app's own uid, sending plus receiving. The kb/mb rule is the same as
        // for the device total.
        long receivedBytes = TrafficStats.getUidTxBytes(TrafficUtil.getUid(this))
                + TrafficStats.getUidRxBytes(TrafficUtil.getUid(this));

        long total = (receivedBytes) / 1024;
        if (total / 1024 < 1) {
            voice(getString(R.string.APPUsedTraffic) + total + "kb", flush);
        } else {
            voice(getString(R.string.APPUsedTraffic) + total / 1024 + "mb", flush);
        }
    }

    public void switchWifiConnect() {
        // Turning Wi-Fi on also turns on Bluetooth through the other device manager. Turning it
        // off closes only Wi-Fi.
        if (WifiUtil.getWifiManager(mainView).isWifiEnabled()) {
            WifiUtil.closeWifi(mainView);

        } else {
            deviceManager.setWifi(this, true);
            uniproDeviceManager.setBluetooth(this, 1);
            uniproDeviceManager.setWifi(this, 1);
        }
    }

    public String getRtkLocationStatus() {
        return rtkLocationStatus;
    }

    public void setRtkLocationStatus(String rtkLocationStatus) {
        this.rtkLocationStatus = rtkLocationStatus;
    }

    public void uploadPocLog() {
        try {
            // Uploads are throttled to one per 60 seconds. The timestamp is set only when the main
            // log uploads successfully, so a failed or skipped upload does not start the wait.
            if (System.currentTimeMillis() - lastUploadPocLogTime < 60 * 1000) {
                AndroidUtil.showToast(mainView, getString(R.string.tooFrequentOperation));

            } else {
                // Only log type 1 uploads anything. Any other stored type returns silently with no
                // toast.
                int pocLogType = (int) AndroidUtil.loadSharedPreferences(this, "PocLogType", Integer.valueOf(Constant.getDefaultPocLogType()));
                if (pocLogType == 1) {

                    File file = new File(Environment.getExternalStorageDirectory() + "/ptt_log.txt");

                    File file2 = new File(Environment.getExternalStorageDirectory() + "/ptt_log.txt.last");

                    Log.i("NotifyPocCmd", "ptt_log:" + file);
                    if (file.exists()) {

                        AppAction.getInstance(this).UploadFile(getId(), file.getName(), 2, file, -1L, new ActionCallbackListener<String>() {
                            @Override
                            public void onSuccess(String data) {
                                Log.i("NotifyPocCmd", "uploadpoc:" + data);
                                AndroidUtil.showToast(PocService.this, getString(R.string.UploadSuccess));
                                lastUploadPocLogTime = System.currentTimeMillis();
                            }

                            @Override
                            public void onFailure(String data) {
                                Log.i("NotifyPocCmd", "uploadpoc:" + data);
                                AndroidUtil.showToast(PocService.this, getString(R.string.UploadFailed));
                            }
                        });


                    } else {
                        AndroidUtil.showToast(this, getString(R.string.FileNotExist));
                    }
                    // The rotated ".last" file is uploaded on its own, whether or not the main log
                    // exists. Its success does not update the throttle time.
                    if (file2.exists()) {
                        AppAction.getInstance(this).UploadFile(getId(), file2.getName(), 2, file2, -1L, new ActionCallbackListener<String>() {
                            @Override
                            public void onSuccess(String data) {
                                Log.i("NotifyPocCmd", "uploadpoc2:" + data);
                                AndroidUtil.showToast(PocService.this, getString(R.string.UploadSuccess));
                            }

                            @Override
                            public void onFailure(String data) {
                                Log.i("NotifyPocCmd", "uploadpoc2:" + data);
                                AndroidUtil.showToast(PocService.this, getString(R.string.UploadFailed));
                            }
                        });

                    }

                }


            }
        } catch (Exception e) {
            Log.i(TAG, "uploadPocLog:" + e.getMessage());
        }
    }

    public void SetUserLocation(long id, String model) {
        pocEngine.SetUserLocation(id, model);
    }

    public void switchTimerMode() {
        pocEngine.SetUiTimerSwitch(Config.useUITimer() ? 1 : 0);
    }

    public long getNowCallAlertId() {
        return nowCallAlertId;
    }

    public void setNowCallAlertId(long nowCallAlertId) {
        this.nowCallAlertId = nowCallAlertId;
    }

    public boolean isSelfPlaying() {
        return AudioPlayManager.getInstance(this).isPlaying()
                || PocPlayManager.getInstance(this).isPlaying();

    }

    public boolean isUSBConnected() {
        return isUSBConnected;
    }

    public void setUSBConnected(boolean usbConnected) {
        isUSBConnected = usbConnected;

        // USB state drives airplane mode only for these devices, and only with the "normal"
        // launcher icon. With UDiskMode off, airplane mode is forced off rather than left alone.
        if (Build.MODEL.equals("VT680Q") || Config.IsVersionType(620)) {
            if (AndroidUtil.getApplicationIconId(this) == AndroidUtil.getDrawableResourceId("normal")) {
                boolean UDiskMode = AndroidUtil.loadSharedPreferences(PocService.this, "UDiskMode", Constant.getDefaultUDiskMode());
                if (UDiskMode) {
                    AndroidUtil.toggleAirplaneMode(this, usbConnected);
                } else {
                    AndroidUtil.toggleAirplaneMode(this, false);
                }
            }
        }
    }

    /**
     * Toggles based on the system location state. Without a device handler nothing changes and
     * nothing is announced.
     */
    public void switchGPSLocation() {
        if (AndroidUtil.isLocationEnabled(this)) {
            //关闭GPS
            if (getDeviceHandler() != null) {
                getDeviceHandler().setGps(0);
                voice(getString(R.string.GPSIsOff), true);
            }
        } else {
            //打开GPS
            if (getDeviceHandler() != null) {
                getDeviceHandler().setGps(1);
                voice(getString(R.string.GPSIsOn), true);
            }
        }
    }

    public VideoRecoderManager getVideoRecoderManager() {
        return videoRecoderManager;
    }

    public VideoSessionManager getVideoSessionManager() {
        return videoSessionManager;
    }

    public MediaMuxerManager getMediaMuxerManager() {
        return mediaMuxerManager;
    }

    /**
     * The flash is closed and its new state announced before the session manager hears of the
     * release.
     */
    public void notifyCameraRelease(int cameraId) {
        if (CameraUtil.isSupportFlash(cameraId)) {
            getDeviceManager().closeFlash();

            notifyFlashStatusChange();
        }

        if (CameraUtil.isSupportNightVision(cameraId)) {
            closeNightVision(false);
            if (Build.MODEL.equals("T6")) {
                AndroidUtil.sendBroadcast(this, "com.selvelix.service.action.lightValue.stopRead");
            } else if (Build.MODEL.equals("ums9230_1h10_Natv")) {
                ZfyC08.sendBroadcast("android.intent.action.flash.infrared_off");
            }
        }

        videoSessionManager.notifyCameraRelease(cameraId);
    }

    public void notifyFlashStatusChange() {
        videoSessionManager.notifyFlashStatusChange();
    }


    public void notifyStartRecordVideo() {
        if (Config.isSupportNightVision() && !Build.MODEL.equals("Z6FF")) {

            if (Build.MODEL.equals("N280")) {
                AndroidUtil.readFromDevice("/sys/kernel/spc/spc_r/open");
            }

            if (!Config.isZfyH6A1Device() && !Build.MODEL.equals("VT680Q") && !Config.IsVersionType(
                    620) && !Build.MODEL.equals("SDJW-S1")) {
                MySensorManager.getInstance(this).registerLightSensorListener(Constant.SensorFlag_Video);
            }
            // On these two models, starting a recording forces the NightVision preference to 2.
            if (Build.MODEL.equals("et922_lwctg_bsp1g") || Build.MODEL.equals("DQSD-F1P")) {
                AndroidUtil.saveSharedPreferences(this, "NightVision", 2);
            }
        }
        if (Build.MODEL.equals("T320") || Build.MODEL.equals("PU1Z")) {
            B04.writeSerialPort("openCamera");
        }

        if (getDeviceHandler() != null) {
            getDeviceHandler().startInfraredLightTimer();
            getDeviceHandler().notifyStartRecordVideo();

        }

        if (Config.needRegisterAccSensorListener()) {
            MySensorManager.getInstance(this).registerAccSensorListener(Constant.SensorFlag_Video);
        }


        if (Config.isT706Device()) {
            AndroidUtil.writeToDevice(1, "/sys/devices/virtual/phone_miscdrv/phone_misc/otg");
        } else if (Build.MODEL.equals("H8") && videoSessionManager.hasSendVideoSession()) {
            if (getDeviceHandler() != null) {
                getDeviceHandler().setLaser(1);
            }
        }

        videoSessionManager.notifyStartRecordVideo();

        // When screen-off cannot be detected, the screen is forced on for the recording.
        if (!Config.canMonitorScreenOff()) {
            AndroidUtil.ScreenOn(this);

        }

    }

    public void notifyStopRecordVideo() {
        if (Build.MODEL.equals("N280")) {
            AndroidUtil.readFromDevice("/sys/kernel/spc/spc_r/open");
        }

        Log.i(TAG, "StopRecordVideo:enter");
        // Both sensor listeners are unregistered under the video flag every time, including ones
        // that were never registered on this device.
        MySensorManager.getInstance(this).unregisterLightSensorListener(Constant.SensorFlag_Video);
        MySensorManager.getInstance(this).unregisterAccSensorListener(Constant.SensorFlag_Video);

        if (getDeviceHandler() != null) {
            getDeviceHandler().stopInfraredLightTimer();
        }
        if (Config.isT706Device()) {
            AndroidUtil.writeToDevice(0, "/sys/devices/virtual/phone_miscdrv/phone_misc/otg");
        } else if (Build.MODEL.equals("H8") && getDeviceHandler() != null) {
            getDeviceHandler().setLaser(0);
        }

        videoSessionManager.notifyStopRecordVideo();
    }

    public void notifyCameraOpen(int cameraId) {
        if (CameraUtil.isSupportNightVision(cameraId) && Config.isSupportNightVision()) {
            // NightVision is a stored preference read with a device default. On the model below,
            // value 2 is never overwritten: camera 3 switches to mono with infrared on, and any
            // other camera switches back.
            int nightVision = AndroidUtil.loadSharedPreferences(this, "NightVision", Constant.getDefaultNightVision());

            if (Build.MODEL.equals("ums9230_1h10_Natv")) {
                ZfyC08.lastSwitchNightTime = System.currentTimeMillis();
                if (cameraId == 3) {
                    videoRecoderManager.setColorEffect("mono");
                    ZfyC08.sendBroadcast("android.intent.action.flash.infrared_on");

                    if (nightVision != 2) {
                        AndroidUtil.saveSharedPreferences(this, "NightVision", 1);
                    }
                } else {
                    videoRecoderManager.setColorEffect("none");
                    ZfyC08.sendBroadcast("android.intent.action.flash.infrared_off");

                    if (nightVision != 2) {
                        AndroidUtil.saveSharedPreferences(this, "NightVision", 0);
                    }
                }

            } else if (Build.MODEL.equals("DSJ-HIS50A1")) {
                // On this model the preference follows the camera, and it is written only when it
                // differs. A stored 2 is therefore replaced by 0 or 1 here.
                if (cameraId == 2) {
                    openNightVision(true);
                    if (nightVision != 1) {
                        AndroidUtil.saveSharedPreferences(this, "NightVision", 1);
                    }
                } else {
                    closeNightVision(true);
                    if (nightVision != 0) {
                        AndroidUtil.saveSharedPreferences(this, "NightVision", 0);
                    }
                }
            } else if (nightVision == 1 || Config.isZfyH6A1Device()) {
                openNightVision(true);
            } else if (nightVision == 2 && Config.isSupportSensorLight(Self)) {
                if (Build.MODEL.equals("N9S")) {
                    AndroidUtil.writeToDevice("1", "/sys/devices/platform/zzx-misc/lighttrig_stats");
                } else if (Build.MODEL.equals("T6")) {
                    AndroidUtil.sendBroadcast(this, "com.selvelix.service.action.lightValue.startRead");
                } else if (Build.MODEL.equals("VT680Q")) {
                    AndroidUtil.writeToDevice("1", "/sys/bus/platform/devices/soc:qcom,ir-cut/night_mode_test");

                } else if (Config.IsVersionType(620)) {
                    AndroidUtil.writeToDevice("1", "/sys/bus/platform/devices/soc:vtucomm-drv/night_mode_test");
                } else if (Build.MODEL.equals("SDJW-S1")) {
                    AndroidUtil.readFromDevice("/sys/kernel/spc/spc_r/open");
                } else if (Build.MODEL.equals("DSJ_F1S_Pub")) {
                    try {
                        Settings.System.putInt(getContentResolver(), "video_settings_redmode", 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                closeNightVision(true);
            }
        }
        videoSessionManager.notifyCameraOpen(cameraId);
    }

    public void restartMediaMuxer() {
        if (getMediaMuxerManager().isSaving(3L)) {
            getMediaMuxerManager().restartMediaMuxer(3L);
        }
        if (getMediaMuxerManager().isSaving(6L)) {
            getMediaMuxerManager().restartMediaMuxer(6L);
        }
        // A restart in this slot also resets the connected time of the session found by mode 27,
        // if that session exists.
        if (getMediaMuxerManager().isSaving(4L)) {
            getMediaMuxerManager().restartMediaMuxer(4L);
            VideoSession videoSession = videoSessionManager.getVideoSessionByMode(27);
            if (videoSession != null) {
                videoSession.resetConnectedTime();
            }
        }
    }

    public String getRecordFileName() {
        String fileName = "";
        // Local time in a 19-character name with no colons or spaces, so it is usable as a file
        // name. Names sort in time order, and two calls in the same second give the same name.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        fileName += simpleDateFormat.format(new Date());
        return fileName;
    }


    public void notifyNightVisionStatusChange() {
        videoSessionManager.updateNightVisionImageView();
    }

    /**
     * Synchronized so that frames from different encoder threads reach each saver one whole call
     * at a time. Audio frames also feed the two AAC savers. Every muxer slot that is currently
     * saving gets the same frame, config frames included.
     */
    public synchronized void handleRecordData(MediaFormat format, byte[] bytes, boolean isVideo, boolean isConfig, int presentationTimeUs, int length) {

        if (!isVideo) {
            if (audioSaveManager.isSaving()) {
                audioSaveManager.handleAACData(bytes, length);
            }

            if (patrolAudioSaveManager.isSaving()) {
                patrolAudioSaveManager.handleAACData(bytes, length);
            }
        }
        if (mediaMuxerManager.isSaving(3L)) {
            mediaMuxerManager.handleRecordData(3L, format, bytes, isVideo, isConfig, presentationTimeUs);
        }
        if (mediaMuxerManager.isSaving(4L)) {
            mediaMuxerManager.handleRecordData(4L, format, bytes, isVideo, isConfig, presentationTimeUs);
        }
        if (mediaMuxerManager.isSaving(6L)) {
            mediaMuxerManager.handleRecordData(6L, format, bytes, isVideo, isConfig, presentationTimeUs);
        }
    }

    /**
     * Each caller holds the screen on under its own key. A key that is already held is not added
     * again, so one cancel releases it. The screen is woken on every call, even for a held key.
     */
    public void keepScreenOn(String message) {
        if (!screenOnFlagArrayList.contains(message)) {
            screenOnFlagArrayList.add(message);

            Log.el("keepScreenOn", screenOnFlagArrayList);
        }

        AndroidUtil.ScreenOn(this);
        if (getMainView() != null) {
            getMainView().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        Log.e(TAG, "keepScreenOn:addFlags");

    }

    /**
     * The keep-on flag is cleared only when no keys remain. Removing an unknown key changes
     * nothing in the list.
     */
    public void cancelKeepScreenOn(String message) {
        screenOnFlagArrayList.remove(message);
        Log.el("cancelKeepScreenOn", screenOnFlagArrayList);

        if (screenOnFlagArrayList.size() == 0) {
            Log.e(TAG, "cancelKeepScreenOn:clearFlags");
            if (mainView != null) {
                mainView.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    public AudioSaveManager getAudioSaveManager() {
        return audioSaveManager;
    }

    public AudioSaveManager getPatrolAudioSaveManager() {
        return patrolAudioSaveManager;
    }

    public void handleTakePicture(String filePath) {

        // A missing file returns early, so the album is not refreshed and no view or session is
        // notified.
        if (!new File(filePath).exists()) {
            return;
        }
        AndroidUtil.RefreshSystemAlbumFile(this, filePath);

        videoSessionManager.handleTakePicture(filePath);

        if (mainView != null) {
            mainView.handleTakePicture(filePath);
        }

    }


    public void handleFaceRecognitionCompareResult(String filePath) {
        if (!new File(filePath).exists()) {
            return;
        }
        AndroidUtil.RefreshSystemAlbumFile(this, filePath);

        videoSessionManager.handleFaceRecognitionCompareResult(filePath);

    }

    public void notifyAudioSaveStop() {
        videoSessionManager.notifyAudioSaveStop();
    }

    public void notifyMediaMuxerStart() {
        updateLed();
    }

    public void notifyMediaMuxerStop() {
        videoSessionManager.notifyMediaMuxerStop();
        updateLed();
    }

    /**
     * Runs the startup login only if a callback for it was recorded earlier.
     */
    public void delayStartUpLogin() {
        if (hasStartUpLoginCallback) {
            onStartUpLogin();
        }
    }


    public Activity getPreViewActivity() {
        return mainView;
    }
    public void uploadMyStatus() {
        if (AndroidUtil.loadSharedPreferences(this, Constant.UploadMyStatus, false) && isOnLine()) {
            // The key includes the user id, so each account keeps its own stored status. A missing
            // entry reads as 0.
            int currentStatus = (int) AndroidUtil.loadSharedPreferences(this, Constant.CurrentMyStatus+"-"+getId(), Integer.valueOf(0));
            if (currentStatus == 1) {
                pocEngine.ModifyUserStatus(3);
            } else {
                pocEngine.ModifyUserStatus(0);
            }
        }
    }

    public void uploadMyOnLineStatus() {
        if (isOnLine()) {
            pocEngine.ModifyUserStatus(0);
        }
    }

    /**
     * Acts only when more than one SIM is available. Reflection is used to reach the per-slot
     * subscription lookup and the default data subscription. Any failure, such as a missing method
     * or a refused call, is caught and logged, and the data SIM stays unchanged.
     */
    public void switchSimcardBySubId() {
        if(AndroidUtil.getAvailableSimCardCount(this)>1){
            SubscriptionManager mSubscriptionManager = (SubscriptionManager) getSystemService(
                    Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            try {
                Class tempClass = mSubscriptionManager.getClass();
                Method method = tempClass.getDeclaredMethod("getSubId", Integer.TYPE);
                int[] zeros = (int[]) method.invoke(mSubscriptionManager, 0);
                int[] ones = (int[]) method.invoke(mSubscriptionManager,1);
                int zero = 0;
                // Only the last subscription id for each slot is kept. If a slot returns an empty
                // array, its value stays 0.
                for (int e:zeros) {
                    zero = e;
                    Log.i("switchSimcardBySubId","zeros:"+zero);
                }
                int one = 0;
                for (int e:ones
                ) {
                    one = e;
                    Log.i("switchSimcardBySubId","ones:"+one);
                }
                Method defaultSunId = tempClass.getDeclaredMethod("getDefaultDataSubscriptionId");
                int defaultId = (int)defaultSunId.invoke(mSubscriptionManager);
                // Data moves to the other slot's subscription. If the current default matches
                // neither slot, nothing is changed, though the success message is still logged.
                if (defaultId == zero) {
                    AndroidUtil.setDefaultDataSubId(this,one);
                } else if (defaultId == one) {
                    AndroidUtil.setDefaultDataSubId(this,zero);
                }
                Log.i(TAG,"switchSimcardBySubId:setSuccess");
            } catch (Exception e) {
                Log.i("switchSimcardBySubId","error is "+e.getMessage());
            }

        }


    }

}
