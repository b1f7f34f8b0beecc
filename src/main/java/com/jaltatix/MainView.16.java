package com.jaltatix;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.manager.CCTManager;
import com.jaltatix.manager.FanManager;
import com.jaltatix.manager.GroupViewManager;
import com.jaltatix.manager.MapViewManager;
import com.jaltatix.manager.SettingViewManager;
import com.jaltatix.manager.SimpleSettingViewManager;
import com.jaltatix.manager.WifiConnectManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.NetworkSpeedHandler;

public class MainView extends FragmentActivity {

    /**
     * Forwards each preference change to both the full and simple settings views so both stay in
     * step.
     */
    class MyOnSharedPreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public void onSharedPreferenceChanged(
                SharedPreferences sharedPreferences, String key) {
            Log.i("MainView","onSharedPreferenceChanged, key="+key);
            settingViewManager.onSharedPreferenceChanged(key);
            simpleSettingViewManager.onSharedPreferenceChanged(key);
        }
    }

    /**
     * Resets the consecutive-click counter when run, ending a click sequence.
     */
    class ContinuedClickCallback implements Runnable {

        @Override
        public void run() {
            clickTimes=0;
        }
    }

    /**
     * Speed samples arriving while no service is bound are dropped.
     */
    class MyCalculateSpeedCallBack implements NetworkSpeedHandler.NetworkSpeedCallBack {

        @Override
        public void OnSpeed(float rx, float tx) {
            if(service!=null){
                service.updateNetworkSpeed(rx, tx);
            }
        }

    }

    /**
     * Handles every settings spinner, dispatching on the spinner's view id. Most branches only
     * persist the selected position. The others transform it or push the change to the running
     * service.
     */
    public class MyAdapterViewSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            Log.i("onItemSelected","id:"+parent.getId()+":"+view+":"+position+":"+id);
            if (parent.getId() == R.id.Spinner_country_logo) {
                // Country changes apply only while the service task is running. Otherwise the
                // selection is dropped without saving.
                if (service != null && service.isTaskRun()) {
                    // User-defined country entries are ignored here: nothing is saved, broadcast
                    // or pointed at a new URL.
                    if (CountryMap.getCountry().isUserDefined(position)) {
                        return;
                    }
                    AndroidUtil.saveSharedPreferences(MainView.this, "LoginMode", 1);
                    AndroidUtil.saveSharedPreferences(MainView.this, "CountryIndex",
                            position);
                    AndroidUtil.saveSharedPreferences(MainView.this, "HasManualSetCountry",
                            true);
                    CCTManager.LocationToLauncherBrocast(MainView.this, position + "");
                    // position indexes the country URL array directly, so the spinner entries must
                    // line up one-to-one with getCountryUrls.
                    service.SetUrl(PocService.getCountryUrls(MainView.this)[position]);
                }
            } else if (parent.getId() == R.id.Spinner_country_simple) {
                if (service != null && service.isTaskRun()) {
                    if (CountryMap.getCountry().isUserDefined(position)) {
                        return;
                    }
                    // The stored index is read with position itself as the fallback. The login is
                    // re-checked only when the stored country actually differs from the selection.
                    if (AndroidUtil.loadSharedPreferences(
                            MainView.this, "CountryIndex", position) != position) {
                        AndroidUtil.saveSharedPreferences(MainView.this, "CountryIndex",
                                position);
                        service.checkLogin();
                    }
                    AndroidUtil.saveSharedPreferences(MainView.this, "LoginMode", 1);
                    AndroidUtil.saveSharedPreferences(MainView.this, "HasManualSetCountry",
                            true);
                    CCTManager.LocationToLauncherBrocast(MainView.this, position + "");
                    service.SetUrl(PocService.getCountryUrls(MainView.this)[position]);
                }
            } else if (parent.getId() == R.id.Spinner_prompt) {
                AndroidUtil.saveSharedPreferences(MainView.this, "SoundEffect", position);
            } else if (parent.getId() == R.id.Spinner_StartSendPrompt) {
                AndroidUtil.saveSharedPreferences(MainView.this, "StartSendPrompt", position);
            } else if (parent.getId() == R.id.Spinner_EndSendPrompt) {
                AndroidUtil.saveSharedPreferences(MainView.this, "EndSendPrompt", position);
            } else if (parent.getId() == R.id.Spinner_StartReceivePrompt) {
                AndroidUtil.saveSharedPreferences(MainView.this, "StartReceivePrompt", position);
            } else if (parent.getId() == R.id.Spinner_EndReceivePrompt) {
                AndroidUtil.saveSharedPreferences(MainView.this, "EndReceivePrompt", position);
            } else if (parent.getId() == R.id.Spinner_AudioSource) {
                AndroidUtil.saveSharedPreferences(MainView.this, "AudioSource",position);
            } else if (parent.getId() == R.id.Spinner_map) {
                int loginMode = AndroidUtil.loadSharedPreferences(MainView.this,"LoginMode",1);
                // On China-region logins, unless version type 514 or login mode 2, the choice goes
                // to InternalMap offset by two, so position 0 stores 2. Otherwise it goes to
                // "Map", with the extra shift below, so position 0 stores 1 on those builds.
                if (CountryMap.getCountry().isChina(PocService.getCountryIndex(MainView.this))
                        && !Config.IsVersionType(514) && loginMode != 2) {
                    AndroidUtil.saveSharedPreferences(MainView.this,
                            Constant.InternalMap, position + 2);
                } else {
                    if (Config.IsVersionType(589) || Build.MODEL.equals("T8")) {
                        // The map option index is shifted by one on these builds
                        position += 1;
                    }
                    AndroidUtil.saveSharedPreferences(MainView.this, "Map", position);
                }
                // Any map change flags the fences for reload and drops the drawn track, since both
                // belong to the previous map.
                AndroidUtil.saveSharedPreferences(MainView.this,Constant.NeedLoadFenceOnMap,true);
                if (mapViewManager != null) {
                    mapViewManager.clearTrack();
                }
            } else if (parent.getId() == R.id.Spinner_TTSEngine) {
                AndroidUtil.saveSharedPreferences(MainView.this, "TTSEngine",position);
            } else if (parent.getId() == R.id.Spinner_VideoUploadResolution) {
                // Entries look like "720P": the "P" is stripped and 720 is stored. An entry with
                // other characters left makes Integer.valueOf throw NumberFormatException.
                int resolution = Integer.valueOf(MainView.this.settingViewManager.getVideoUploadResolution()[position].replace("P", ""));
                AndroidUtil.saveSharedPreferences(MainView.this, "VideoUploadResolution", resolution);
            } else if (parent.getId() == R.id.Spinner_resolution) {
                int resolution = Integer.valueOf(MainView.this.settingViewManager.getVideoRecordResolution()[position].replace("P",""));
                AndroidUtil.saveSharedPreferences(MainView.this, "VideoCallResolution", resolution);
            }else if (parent.getId() == R.id.Spinner_language_simple) {
                if (service != null && service.isTaskRun()) {
                    // On simple T100 builds the app language is switched and the app restarted.
                    // Elsewhere only 0 ("zh") and 1 ("en") map to a language, and any other
                    // position passes null to the device manager.
                    if (Config.isSimpleT100()) {
                        if (AndroidUtil.loadSharedPreferences(Self,
                                Constant.AppLanguage, 0) != position) {
                            AndroidUtil.changeAppLanguage(MainView.this,position);
                            AndroidUtil.restartApp(MainView.this);
                        }
                    } else {
                        String language = null;
                        if(position==0){
                            language = "zh";
                        }else if(position==1){
                            language = "en";
                        }
                        service.getUniproDeviceManager().setUniproLanguage(language);
                    }
                }
            } else if (parent.getId() == R.id.Spinner_style) {
                Log.i("Spinner_style","position:"+position);
                // The skin is saved and the app restarted only when the value changes. Spinners
                // also report their current item when first laid out, and without this check every
                // such report would restart the app.
                if (AndroidUtil.loadSharedPreferences(MainView.this,
                        "SkinType",
                        Constant.getDefaultSkinType()) != position) {
                    AndroidUtil.saveSharedPreferences(MainView.this,
                            "SkinType", position);
                    Log.i("Spinner_style","restartApp");
                    AndroidUtil.restartApp(getApplicationContext());
                }
            }else if (parent.getId() == R.id.Spinner_style_simple) {
                if (AndroidUtil.loadSharedPreferences(MainView.this,
                        "SkinType",
                        Constant.getDefaultSkinType()) != position) {
                    AndroidUtil.saveSharedPreferences(MainView.this,
                            "SkinType", position);
                    Log.i("Spinner_style","restartApp");
                    AndroidUtil.restartApp(getApplicationContext());
                }
            }else if (parent.getId() == R.id.Spinner_fanFunction) {
                Log.i("Spinner_fanFunction","position:"+position);
                AndroidUtil.saveSharedPreferences(MainView.this,
                        "FanFunction",position);
                // Fan modes 0 and 1 are written straight to the GPIO control file and stop the fan
                // timer. Every higher mode hands control to the timer instead.
                if(position == 0 || position == 1) {
                    AndroidUtil.writeToDevice(position, "/sys/class/oem_gpio_ctrl/oem_gpio_ctrl");
                    FanManager.getInstance(MainView.this).stopFanTimer();
                }else{
                    FanManager.getInstance(MainView.this).startFanTimer();
                }
            }else if (parent.getId() == R.id.Spinner_savePowerControl) {
                AndroidUtil.saveSharedPreferences(MainView.this,
                        "SavePowerLevel", position);
                // Power saving is off only at level 0. Every other level turns it on.
                if (position == 0) {
                    AndroidUtil.saveSharedPreferences(MainView.this, "SavePower", false);
                } else {
                    AndroidUtil.saveSharedPreferences(MainView.this, "SavePower", true);
                }
                // The heartbeat interval depends on the power level, so it is refreshed while the
                // service task runs.
                if(service!=null && service.isTaskRun()){
                    service.SetHeartTime();
                }
            } else if (parent.getId() == R.id.Spinner_setVideoDispatcher) {
                if(service!=null && service.isTaskRun()){
                    // Position 0 stores 0. Every later position is offset by one into the
                    // service's user list, so position 3 reads user item 2.
                    if(position==0){
                        AndroidUtil.saveSharedPreferences(MainView.this, "VideoDispatcher",(long)0);
                    }else{
                        long userId = service.getUserIdFromAllUserItemList(position-1);
                        Log.i("setVideoDispatcher","id:"+userId);
                        AndroidUtil.saveSharedPreferences(MainView.this, "VideoDispatcher",(long)userId);
                        service.updateVideoDispatcherName();
                    }
                }
            }else if (parent.getId() == R.id.Spinner_WatermarkLocation) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.WatermarkLocation,position);
            }else if (parent.getId() == R.id.Spinner_VideoChatObject) {
                if(service!=null && service.isTaskRun()){
                    // Same offset rule as the video dispatcher: position 0 stores 0, and position
                    // n reads user item n-1.
                    if(position==0){
                        AndroidUtil.saveSharedPreferences(MainView.this, "VideoChatObject",(long)0);
                    }else{
                        long userId = service.getUserIdFromAllUserItemList(position-1);
                        Log.i("setVideoChatObject","id:"+userId);
                        AndroidUtil.saveSharedPreferences(MainView.this, "VideoChatObject",(long)userId);
                    }
                    groupViewManager.updateVideoImageViewVisibility();
                }
            }else if (parent.getId() == R.id.Spinner_VideoSegmentationStorage) {
                AndroidUtil.saveSharedPreferences(MainView.this, "VideoSegmentationStorage",position);
            } else if (parent.getId() == R.id.Spinner_DefaultStorageLocation) {
                AndroidUtil.saveSharedPreferences(MainView.this, "DefaultStorageLocation",position);
            } else if (parent.getId() == R.id.Spinner_AutoExitPrivateCall) {
                AndroidUtil.saveSharedPreferences(MainView.this, "AutoExitPrivateCall",position);
            } else if (parent.getId() == R.id.Spinner_AutoReturnDefaultGroup) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.AutoReturnDefaultGroup,position);
                // Reschedules the delayed return to the first group so the new setting takes
                // effect.
                service.getEnterFirstGroupManager().postDelayEnterFirstGroup();
            } else if (parent.getId() == R.id.Spinner_PTTLimitTime) {
                AndroidUtil.saveSharedPreferences(MainView.this, "PTTLimitTime",position);
                if(service!=null && service.isTaskRun()){
                    service.updatePttTimeLimit();
                }
            } else if (parent.getId() == R.id.Spinner_switchResolution) {
                if(service.getVideoSessionManager()!=null)
                    service.getVideoSessionManager().setResolution(position);
            } else if (parent.getId() == R.id.Spinner_DefaultMenu) {
                AndroidUtil.saveSharedPreferences(MainView.this, "DefaultMenu",position);
            }else if (parent.getId() == R.id.Spinner_KnobFunction) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.KnobFunction,position);
            }else if (parent.getId() == R.id.Spinner_UVCCameraFormat) {
                AndroidUtil.saveSharedPreferences(MainView.this,
                        Constant.UvcFrameFormat,position);
            }else if (parent.getId() == R.id.Spinner_language) {
                // The language is saved only when it changes. Below API 24 it is also applied at
                // once through the service context.
                if (AndroidUtil.loadSharedPreferences(Self, Constant.AppLanguage, 0) != position) {
                    AndroidUtil.saveSharedPreferences(Self, Constant.AppLanguage, position);
                    if(Build.VERSION.SDK_INT<24)
                        AndroidUtil.changeAppLanguage(service,position);
                }
            }else if (parent.getId() == R.id.Spinner_FallTiltAngle){
                if(Config.showAlarmSettingView()){
                    // The option lists hold numeric strings, so the stored value is the parsed
                    // number, not the spinner position.
                    int fallTiltAngle = Integer.parseInt((String) settingViewManager.getFallTiltAngle().get(position));
                    AndroidUtil.saveSharedPreferences(MainView.this, Constant.FallDetectionAngle,fallTiltAngle);
                }
            }else if (parent.getId() == R.id.Spinner_SendAlarmDelayTime){
                if(Config.showAlarmSettingView()){
                    int sendAlarmDelayTime = Integer.parseInt((String) settingViewManager.getAlarmDelayTime().get(position));
                    AndroidUtil.saveSharedPreferences(MainView.this, Constant.SendAlarmDelayTime,sendAlarmDelayTime);
                }
            }else if (parent.getId() == R.id.Spinner_TriggerAlarmDelayTime){
                if(Config.showAlarmSettingView()){
                    int triggerAlarmDelayTime = Integer.parseInt((String) settingViewManager.getTriggerAlarmDelayTime().get(position));
                    AndroidUtil.saveSharedPreferences(MainView.this, Constant.FallDetectionTime,triggerAlarmDelayTime);
                }
            }else if (parent.getId() == R.id.Spinner_InfraredMode){
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.InfraredMode,position);
                if(service!=null && service.getDeviceHandler()!=null){
                    service.getDeviceHandler().setIRMode(position);
                }
            }else if (parent.getId() == R.id.Spinner_UVCCameraResolution){
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.LastCustomUVCCameraResolution,position);
            }else if (parent.getId() == R.id.Spinner_MonitorResponseTime){
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.MonitorResponseTime,position);
            }else if (parent.getId() == R.id.Spinner_StartSendPrompt_Simple){
                AndroidUtil.saveSharedPreferences(MainView.this, "StartSendPrompt", position);
            }else if (parent.getId() == R.id.Spinner_EndSendPrompt_Simple){
                AndroidUtil.saveSharedPreferences(MainView.this, "EndSendPrompt", position);
            }else if (parent.getId() == R.id.Spinner_LocationMode){
                // Q-3588S stores the mode offset by two, so position 0 saves 2. Version type 590
                // stores it unchanged. On any other build the selection is ignored. After saving,
                // updates are stopped and a single fresh fix is requested.
                if(Build.MODEL.equals("Q-3588S")){
                    AndroidUtil.saveSharedPreferences(MainView.this, Constant.LocationMode,position+2);
                    service.getLocationManager().stopLocationUpdates();
                    service.getLocationManager().postDelayRequestOnceLocationUpdates(1);
                }else if(Config.IsVersionType(590)) {
                    AndroidUtil.saveSharedPreferences(MainView.this, Constant.LocationMode,position);
                    service.getLocationManager().stopLocationUpdates();
                    service.getLocationManager().postDelayRequestOnceLocationUpdates(1);
                }
            }else if (parent.getId() == R.id.Spinner_PhotoPixels_Front){
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.PicturePixelFront,position);
            }else if (parent.getId() == R.id.Spinner_PhotoPixels_Rear){
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.PicturePixelRear,position);
            }else if(parent.getId() == R.id.Spinner_currentStatus){
                // The status key is per account: CurrentMyStatus, "-", then the service id. The
                // new status is then uploaded.
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.CurrentMyStatus+"-"+service.getId(),position);
                service.uploadMyStatus();
            }else if (parent.getId() == R.id.Spinner_wifiLists){
                wifiConnectManager.setSelectWifi(position);
            }else if (parent.getId() == R.id.Spinner_TimingReminderMode){
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.TimingReminderMode,position);
                service.updateTimingReminderMode();
            }else if (parent.getId() == R.id.Spinner_VideoRecordResolution) {
                int resolution = Integer.valueOf(MainView.this.settingViewManager.getVideoUploadResolution()[position].replace("P", ""));
                AndroidUtil.saveSharedPreferences(MainView.this, "VideoRecordResolution", resolution);
            }
            else if (parent.getId() == R.id.Spinner_FileAutoUpload) {
                AndroidUtil.saveSharedPreferences(MainView.this, "AutoUploadFile",position);
                // Turning auto upload off also unchecks auto delete in the settings view.
                if(position == 0) {
                    settingViewManager.setAutoDeleteFileCheck(false);
                }
            }
            else if (parent.getId() == R.id.Spinner_volumeControl) {
                // The volume is applied to the default stream at once and is not stored as a
                // preference.
                AndroidUtil.SetStreamVolume(Config.getDefaultStreamType(), position, 0);
            }
            else if (parent.getId() == R.id.Spinner_RecordingVolume) {
                AndroidUtil.saveSharedPreferences(MainView.this, "RecordingVolume",position);
            }
            else if (parent.getId() == R.id.Spinner_promptVolumeControl) {
                AndroidUtil.saveSharedPreferences(MainView.this, "PromptVolumeControl",position);
            }else if (parent.getId() == R.id.Spinner_LimitVideoTrafficMode) {
                AndroidUtil.saveSharedPreferences(MainView.this, "LimitVideoTrafficMode",position);
                // Switching to no limit clears the per-account daily and monthly video traffic
                // counters, keyed by the service id.
                if(position == Constant.VideoTrafficMode_NoLimit){
                    AndroidUtil.saveSharedPreferences(MainView.this, "TodayVideoTraffic"+"-"+
                            service.getId(),null);
                    AndroidUtil.saveSharedPreferences(MainView.this, "ThisMonthVideoTraffic"+"-"+
                            service.getId(),null);
                }
            }else if (parent.getId() == R.id.Spinner_AutomaticScreenOff) {
                AndroidUtil.saveSharedPreferences(MainView.this, "AutomaticScreenOff",position);
                // Resetting the last action time restarts the screen-off countdown from the moment
                // of the change.
                service.setDeviceLastActionTime();
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    }

    /**
     * Counts consecutive clicks, and ContinuedClickCallback sets it back to 0.
     */
    private int clickTimes = 0;

    private SettingViewManager settingViewManager;

    private SimpleSettingViewManager simpleSettingViewManager;

    private WifiConnectManager wifiConnectManager;
    public PocService service;

    private GroupViewManager groupViewManager;

    private MapViewManager mapViewManager;

    /**
     * Static reference to the activity, used as the context for language preferences.
     */
    public static MainView Self;
}
