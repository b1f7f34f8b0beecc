package com.jaltatix;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.widget.CompoundButton;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.manager.CarViewManager;
import com.jaltatix.manager.ExitAPPManager;
import com.jaltatix.manager.GroupViewManager;
import com.jaltatix.manager.EvdenorProtectionAlarmManager;
import com.jaltatix.manager.MainViewManager;
import com.jaltatix.manager.MapViewManager;
import com.jaltatix.manager.SettingViewManager;
import com.jaltatix.manager.TDPTTViewManager;
import com.jaltatix.service.HaiSiUVCCameraService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.DexUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.NetworkSpeedHandler;
import com.jaltatix.util.WifiUtil;
import com.inrico.bridge.PocBridgeManager;

public class MainView extends FragmentActivity {
    public PocService service;
    private MainViewManager mainViewManager;
    private TDPTTViewManager tdPTTViewManager;
    private MapViewManager mapViewManager;
    private CarViewManager carViewManager;
    private SettingViewManager settingViewManager;
    private GroupViewManager groupViewManager;
    /**
     * Starts at -1, before any status is set; several branches below apply a change live only when
     * this equals 2.
     */
    private int currentStatus = -1;
    private NetworkSpeedHandler networkSpeedUtil;

    /**
     * A single listener serves every settings switch and dispatches on the view id. Most branches
     * save the new state to shared preferences first and then apply it at once only when the
     * needed manager or a running service task is available. When that is missing, only the stored
     * value changes.
     */
    public class MyCompondButtonCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            Log.i("onCheckedChanged", "button:" + buttonView);
            Log.i("onCheckedChanged", "isChecked:" + isChecked);

            int i = buttonView.getId();
            if (i == R.id.CheckBox_focusOnSpeaker) {
                AndroidUtil.saveSharedPreferences(MainView.this, "FocusOnSpeaker", isChecked);
                // The toast appears only when the option is turned on while currentStatus is 2;
                // turning it off is silent.
                if (isChecked && currentStatus == 2)
                    AndroidUtil.showToast(MainView.this, getString(R.string.focusOnSpeaker));


            } else if (i == R.id.Switch_autoConnectBluetoothBLE) {
                AndroidUtil.saveSharedPreferences(MainView.this, "AutoConnectBluetoothBLE", isChecked);


            } else if (i == R.id.Switch_SoundMode) {
                AndroidUtil.saveSharedPreferences(MainView.this, "DisplaySoundMode", isChecked);
                // The sound-mode display is refreshed right away so the change is visible without
                // reopening the view.
                updateSoundModeDisplay();

            } else if (i == R.id.Switch_saveAudio) {
                AndroidUtil.saveSharedPreferences(MainView.this, "RecordAudio", isChecked);
            } else if (i == R.id.Switch_ShowOfflineUser) {
                AndroidUtil.saveSharedPreferences(MainView.this, "ShowOfflineUser", isChecked);
                // The user list is rebuilt only while the service task runs, so the offline-user
                // filter applies without waiting for the next refresh.
                if (service != null && service.isTaskRun()) {
                    service.updateUserList();
                }
            } else if (i == R.id.Switch_AutomaticRotation) {
                // The old rotation setting is read before saving so updateAutomaticRotation
                // receives the value that was in force before this change.
                boolean lastAutomaticRotation = AndroidUtil.loadSharedPreferences(MainView.this, Constant.AutomaticRotation, Constant.getDefaultAutomaticRotation());
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.AutomaticRotation, isChecked);
                updateAutomaticRotation(lastAutomaticRotation);
                if (isChecked) {
                    // The write-settings permission is requested only when rotation is turned on;
                    // turning it off never asks for it.
                    AndroidUtil.requestWriteSettings(MainView.this);
                }
            } else if (i == R.id.Switch_StandbyDisplay) {
                AndroidUtil.saveSharedPreferences(MainView.this, "StandbyDisplay", isChecked);
                if (service != null && service.isTaskRun()) {
                    service.updateStandbyDisplay();
                }
            } else if (i == R.id.Switch_adaptiveDecoding) {
                AndroidUtil.saveSharedPreferences(MainView.this, "AdaptiveDecoding", isChecked);
                if (service != null && service.isTaskRun()) {
                    // The adaptive setting is passed to the service as an int: 1 when on, 0 when
                    // off.
                    service.SetAudioAdaptive(isChecked ? 1 : 0);
                }
            } else if (i == R.id.Switch_AdaptiveDecoding_simple) {
                // The simple-layout switch writes the same "AdaptiveDecoding" key as the full
                // switch, so both views share one setting.
                AndroidUtil.saveSharedPreferences(MainView.this, "AdaptiveDecoding", isChecked);
                if (service != null && service.isTaskRun()) {
                    service.SetAudioAdaptive(isChecked ? 1 : 0);
                }
            } else if (i == R.id.Switch_speechPromptingStart) {
                AndroidUtil.saveSharedPreferences(MainView.this, "SpeechPromptingStart", isChecked);
            } else if (i == R.id.Switch_speechPromptingEnd) {
                AndroidUtil.saveSharedPreferences(MainView.this, "SpeechPromptingEnd", isChecked);
            } else if (i == R.id.Switch_speechPromptingEnd_simple) {
                // Shares the "SpeechPromptingEnd" key with the full-layout switch.
                AndroidUtil.saveSharedPreferences(MainView.this, "SpeechPromptingEnd", isChecked);
            } else if (i == R.id.Switch_uploadGPSOnly_simple) {
                // Shares the "UploadGPSOnly" key with the full-layout switch, but unlike that
                // switch it does not change the location mode.
                AndroidUtil.saveSharedPreferences(MainView.this, "UploadGPSOnly", isChecked);
            } else if (i == R.id.Switch_speechPromptingStart_simple) {
                // Shares the "SpeechPromptingStart" key with the full-layout switch.
                AndroidUtil.saveSharedPreferences(MainView.this, "SpeechPromptingStart", isChecked);
            } else if (i == R.id.Switch_autoLogin) {
                AndroidUtil.saveSharedPreferences(MainView.this, "AutoLogin", isChecked);
            } else if (i == R.id.Switch_autoStartUI) {
                AndroidUtil.saveSharedPreferences(MainView.this, "AutoStartUI", isChecked);
            } else if (i == R.id.Switch_voiceBroadcast) {
                AndroidUtil.saveSharedPreferences(MainView.this, "VoiceBroadcast", isChecked);
            } else if (i == R.id.Switch_closePTT) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.ClosePTT, isChecked);

            } else if (i == R.id.Switch_showMapAfterReceiveOrder) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.ShowMapAfterReceiveOrder, isChecked);
            } else if (i == R.id.Switch_compassModeAfterReceiveOrder) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.CompassModeAfterReceiveOrder, isChecked);
            } else if (i == R.id.Switch_autoCallAfterReceiveOrder) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.AutoCallAfterReceiveOrder, isChecked);
            } else if (i == R.id.Switch_voiceReceivedOrderDriver) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.VoiceReceivedOrderDriver, isChecked);
                // These two switches form a pair: turning off the driver announcement also turns
                // off the address announcement, and turning on the address announcement (below)
                // turns the driver announcement back on. The address is therefore never announced
                // without the driver.
                if (isChecked == false) {
                    settingViewManager.setVoiceReceivedOrderDriverAddress(false);
                }
            } else if (i == R.id.Switch_showNearbyDriver) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.ShowNearbyDriver, isChecked);
                if (isChecked == false) {
                    carViewManager.removeAllDriverMarkers();
                }
            } else if (i == R.id.Switch_toFrontWhenIncomeOrder) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.ToFrontWhenIncomeOrder, isChecked);
            } else if (i == R.id.Switch_voiceReceivedOrderDriverAddress) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.VoiceReceivedOrderDriverAddress, isChecked);
                if (isChecked == true) {
                    settingViewManager.setVoiceReceivedOrderDriver(true);
                }
            } else if (i == R.id.Switch_messageBroadcast) {
                AndroidUtil.saveSharedPreferences(MainView.this, "MessageBroadcast", isChecked);
            } else if (i == R.id.Switch_BrightScreenWhenReceiving) {
                AndroidUtil.saveSharedPreferences(MainView.this, "BrightScreenWhenReceiving", isChecked);
            } else if (i == R.id.Switch_BrightScreenWhenCalling) {
                AndroidUtil.saveSharedPreferences(MainView.this, "BrightScreenWhenCalling", isChecked);
                if (isChecked) {
                    // Turning the switch on selects STT type 0 and turning it off selects type 1;
                    // the inverse mapping is intentional to the code as written.
                    service.SetSTTType(0);
                } else {
                    service.SetSTTType(1);
                }

            } else if (i == R.id.Switch_displaySOS) {
                AndroidUtil.saveSharedPreferences(MainView.this, "DisplaySOS", isChecked);
                // The SOS float view is shown or removed only while currentStatus is 2 and the
                // service task is running. Otherwise only the preference changes.
                if (currentStatus == 2 && service != null && service.isTaskRun()) {
                    if (isChecked) {
                        service.getFloatWindowManager().showSOSView();
                    } else {
                        service.getFloatWindowManager().removeSOSView();
                    }
                }

            } else if (i == R.id.Switch_EnterSpeakerGroup) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.EnterSpeakerGroup, isChecked);
                if (currentStatus == 2 && service != null && service.isTaskRun()) {
                    if (isChecked) {
                        service.getFloatWindowManager().showEnterSpeakerGroupView();
                    } else {
                        service.getFloatWindowManager().removeEnterSpeakerGroupView();
                    }
                }
            } else if (i == R.id.Switch_HangUpGroup) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.HangUpGroup, isChecked);
                if (currentStatus == 2 && service != null && service.isTaskRun()) {
                    if (isChecked) {
                        service.getFloatWindowManager().showHangUpGroupViewView();
                    } else {
                        service.getFloatWindowManager().removeHangUpGroupView();
                    }
                }

            } else if (i == R.id.Switch_displayPTT) {
                AndroidUtil.saveSharedPreferences(MainView.this, "DisplayPTT", isChecked);
                if (service != null && service.isTaskRun()) {
                    mainViewManager.updatePTTButtonVisibility();
                }

            } else if (i == R.id.Switch_showNetworkSpeed) {
                Log.i("MainView", "Switch_showNetworkSpeed changed");
                AndroidUtil.saveSharedPreferences(MainView.this, "ShowNetworkSpeed", isChecked);
                Log.i("MainView", "service:" + service);
                // Speed calculation starts or stops even with no service, but the overlay view can
                // be shown or removed only once the service exists.
                if (isChecked) {
                    networkSpeedUtil.startCalculateSpeed();
                    if (service != null) {
                        service.showNetworkSpeedView();
                    }
                } else {
                    networkSpeedUtil.stopCalculateSpeed();
                    if (service != null) {
                        service.removeNetworkSpeedView();
                    }
                }

            } else if (i == R.id.Switch_bigPTT) {
                AndroidUtil.saveSharedPreferences(MainView.this, "BigPTT", isChecked);

                // isPressed() is true only while the user is touching the switch, so a setChecked
                // call made from code updates the stored value without showing the "next startup"
                // toast.
                if (buttonView.isPressed()) {
                    AndroidUtil.showToast(MainView.this, getString(R.string.NextStartup));
                }
            } else if (i == R.id.Switch_busyAlert) {
                AndroidUtil.saveSharedPreferences(MainView.this, "BusyAlert", isChecked);

            } else if (i == R.id.Switch_ShowNameOnMap) {
                AndroidUtil.saveSharedPreferences(MainView.this, "ShowNameOnMap", isChecked);

            } else if (i == R.id.Switch_ReceiveSOS) {

                // This switch is not handled here.

            } else if (i == R.id.Switch_Speex) {
                AndroidUtil.saveSharedPreferences(MainView.this, "Speex", isChecked);
                if (service != null && service.isTaskRun()) {
                    if (isChecked) {
                        service.SetAudioFormat(0);
                    } else {
                        service.SetAudioFormat(1);
                    }
                }
            } else if (i == R.id.Switch_Speex_simple) {
                // Same key and audio format mapping as Switch_Speex: on selects format 0, off
                // selects format 1.
                AndroidUtil.saveSharedPreferences(MainView.this, "Speex", isChecked);
                if (service != null && service.isTaskRun()) {
                    if (isChecked) {
                        service.SetAudioFormat(0);
                    } else {
                        service.SetAudioFormat(1);
                    }
                }
            } else if (i == R.id.Switch_displayMicrophone) {
                AndroidUtil.saveSharedPreferences(MainView.this, "DisplayMicrophone", isChecked);

            } else if (i == R.id.Switch_savePower) {
                AndroidUtil.saveSharedPreferences(MainView.this, "SavePower", isChecked);
                if (service != null && service.isTaskRun()) {
                    // Heartbeat mode 1 is used only when power saving is on and dynamic heartbeat
                    // is configured; every other combination falls back to mode 0. SetHeartTime is
                    // called after the mode is set, in both cases.
                    if (isChecked && Config.isDynamicHeartbeat()) {
                        service.SetHeartbeatMode(1);
                    } else {
                        service.SetHeartbeatMode(0);
                    }
                    service.SetHeartTime();
                }

            } else if (i == R.id.Switch_EnableSleep) {
                // The previous value is read before it is overwritten so the restart below happens
                // only on a real change, not when the same state is set again.
                boolean lastEnableSleep = AndroidUtil.loadSharedPreferences(MainView.this, Constant.EnableSleep, Constant.getDefaultEnableSleep());
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.EnableSleep, isChecked);

                Log.i("MainView", "lastEnableSleep:" + lastEnableSleep);
                Log.i("MainView", "enableSleep:" + isChecked);
                // Location updates are restarted only if they are currently requested: they are
                // stopped now and requested again after a 3000 ms delay.
                if (lastEnableSleep != isChecked) {
                    if (service.getLocationManager().isRequestLocationUpdates()) {
                        service.getLocationManager().stopLocationUpdates();
                        service.getLocationManager().postDelayRequestLocationUpdates(3000);
                    }
                }

            } else if (i == R.id.Switch_uploadGPSOnly) {
                AndroidUtil.saveSharedPreferences(MainView.this, "UploadGPSOnly", isChecked);

                if (isChecked == true) {
                    AndroidUtil.setLocationMode(MainView.this, 1);
                } else {
                    // GetGpsInterval() is treated as seconds and scaled to milliseconds; with an
                    // interval of 30 the limit is 30000 ms, so a last fix older than 30 s triggers
                    // a fresh location request before the mode switches to 3.
                    if (service != null && System.currentTimeMillis() - service.getLastGpsTime() > service.GetGpsInterval() * 1000) {
                        service.reRequestLocationUpdates();
                    }
                    AndroidUtil.setLocationMode(MainView.this, 3);
                }
            } else if (i == R.id.Switch_FallAlarm) {
                AndroidUtil.saveSharedPreferences(MainView.this, "FallDetection", isChecked);
                if (service != null)
                    service.setFallDetection();
            } else if (i == R.id.Switch_Rollover) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.OrientationEvent, isChecked);
                if (service != null)
                    service.setOrientationEventListener();
            } else if (i == R.id.Switch_autoVideoRecord) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.AutoVideoRecord, isChecked);

            } else if (i == R.id.Switch_UDiskMode) {
                AndroidUtil.saveSharedPreferences(MainView.this, "UDiskMode", isChecked);
                if (isChecked) {
                    // Turning U-disk mode on takes one of three paths: the camera service for this
                    // version type, the app password check when safe mode is required, or a
                    // confirmation dialog otherwise.
                    if (Config.VersionType == 459 && service != null) {
                        HaiSiUVCCameraService.getInstance(service).openUDiskMode();
                    } else {
                        if (Config.needSafeMode()) {
                            getAppPasswordManager().checkAppPassword("UDisk");
                        } else {
                            showOpenUDiskModeDialog(buttonView);
                        }
                    }
                } else {
                    if (service != null) {
                        if (Config.VersionType == 459) {
                            // This return leaves the whole listener; for this version type,
                            // turning the switch off only updates the stored value and the storage
                            // mode is left as it was.
                            return;
                        }
                        service.setUsbStorageMode(isChecked);
                    }
                }
            } else if (i == R.id.Switch_uploadPhoto) {
                AndroidUtil.saveSharedPreferences(MainView.this, "UploadPhoto", isChecked);

            } else if (i == R.id.Switch_addRemark) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.AddRemark, isChecked);
            } else if (i == R.id.Switch_AddWatermark) {
                AndroidUtil.saveSharedPreferences(MainView.this, "AddWatermark", isChecked);
            } else if (i == R.id.Switch_KeepScreenOn) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.KeepScreenOnWhenVideo, isChecked);
                if (service.getVideoSessionManager() != null) {
                    service.getVideoSessionManager().updateKeepScreenOnWhenVideo();
                }
            } else if (i == R.id.Switch_EnableH265Encoding) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.EnableH265, isChecked);
            } else if (i == R.id.Switch_DoubleCodeStreams) {
                AndroidUtil.saveSharedPreferences(MainView.this, "DoubleCodeStreams", isChecked);
            } else if (i == R.id.Switch_standbyFlashingLight) {
                AndroidUtil.saveSharedPreferences(MainView.this, "StandbyFlashingLight", isChecked);
                // Turning the flashing light on starts the LED only while currentStatus is 2, but
                // turning it off stops the LED in any status.
                if (service != null && service.isTaskRun()) {
                    if (isChecked) {
                        if (currentStatus == 2) {
                            service.getLedManager().startOnlineLed(0);
                        }
                    } else {
                        service.getLedManager().stopOnlineLed();
                    }
                }
            } else if (i == R.id.Switch_patrolReminder) {
                AndroidUtil.saveSharedPreferences(MainView.this, "PatrolReminder", isChecked);
            } else if (i == R.id.Switch_EnablePTT) {
                // This key is stored as an int, 1 or 0, not a boolean, so it must be read back as
                // an int.
                AndroidUtil.saveSharedPreferences(MainView.this, "BluetoothPTTStatus", isChecked ? 1 : 0);
            } else if (i == R.id.Switch_AutoPatrol) {
                AndroidUtil.saveSharedPreferences(MainView.this, "AutoPatrol", isChecked);
                if (service != null && service.isTaskRun()) {
                    if (isChecked) {
                        service.setAutoPatrol(1);
                    } else {
                        service.setAutoPatrol(0);
                    }
                }
            } else if (i == R.id.Switch_autoLogOff) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.AutoLogOff, isChecked);
                if (Config.VersionType == 389) {
                    ExitAPPManager exitAPPManager = service.getExitAPPManager();
                    if (exitAPPManager != null) {
                        exitAPPManager.reset();
                    }
                }
            } else if (i == R.id.Switch_keepScreenOnAllTime) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.KeepScreenOnAllTime, isChecked);
                if (isChecked) {
                    // Uses the AllTime flag, and the cancel call passes the same flag.
                    keepScreenOn(Constant.KeepScreenOnFlag_AllTime);
                } else {
                    cancelKeepScreenOn(Constant.KeepScreenOnFlag_AllTime);
                }
            } else if (i == R.id.Switch_ShowPatrolPointOnMap) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.ShowPatrolPoint, isChecked);
                if (mapViewManager != null) {
                    mapViewManager.updateShowPatrolPoint();
                }
            } else if (i == R.id.Switch_autoReceiveVoiceCall) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.AutoReceiveVoiceCall, isChecked);
            } else if (i == R.id.Switch_ReceiveFallAlerts) {
                // The fall-alarm setting is stored only when the alarm settings view is enabled in
                // Config; otherwise toggling it changes nothing.
                if (Config.showAlarmSettingView()) {
                    AndroidUtil.saveSharedPreferences(MainView.this, Constant.ReceiveFallAlarm, isChecked);
                }
            } else if (i == R.id.Switch_ToFrontWhenReceive) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.ToFrontWhenReceive, isChecked);
            } else if (i == R.id.Switch_VideoRecord) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.needOpenVideo, isChecked);
            } else if (i == R.id.Switch_UVCCameraCustomResolution) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.needCustomUVCCameraResolution, isChecked);
                // The custom resolution fields are shown or hidden right away, following the new
                // switch state.
                settingViewManager.updateUVCCameraResolutionVisibility(isChecked);
            } else if (i == R.id.Switch_PocPriority) {
                // PocPriority is never saved to preferences here. It is applied only when the
                // bridge dex is present and the device is a DMR device, and any exception is only
                // logged so the toggle cannot crash the settings screen.
                try {
                    if (DexUtil.IsPocBridgeDexExist() && Config.isInricoDMRDevice()) {
                        PocBridgeManager.setMasterMode(isChecked);
                    }
                } catch (Exception e) {
                    Log.i("MainView", "switch setException:" + e.getMessage());
                }
            } else if (i == R.id.Switch_pttVibrations) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.PTTVibrations, isChecked);
            } else if (i == R.id.Switch_SOSOnly) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.SOSOnly, isChecked);
            } else if (i == R.id.Switch_MultiplePtt2) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.Multiple2, isChecked);
                // All three multiple-PTT switches share one visibility refresh, which runs only if
                // the TD PTT view manager exists.
                if (tdPTTViewManager != null)
                    tdPTTViewManager.updateMultiplePTTVISIBLE();
            } else if (i == R.id.Switch_MultiplePtt3) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.Multiple3, isChecked);
                if (tdPTTViewManager != null)
                    tdPTTViewManager.updateMultiplePTTVISIBLE();
            } else if (i == R.id.Switch_MultiplePtt4) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.Multiple4, isChecked);
                if (tdPTTViewManager != null)
                    tdPTTViewManager.updateMultiplePTTVISIBLE();
            } else if (i == R.id.Switch_VoxPTT) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.AutoPTT, isChecked);
                service.setVox(isChecked);
            } else if (i == R.id.Switch_SpeechNoiseReduction) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.SpeechNoiseReduction, isChecked);
                service.SetReductNoise(isChecked);
            } else if (i == R.id.Switch_ProtectionFunction) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.ProtectionFunction, isChecked);
                // The protection alarm is started on every toggle, whether the switch was turned
                // on or off.
                EvdenorProtectionAlarmManager.getInstance(service).startProtectionAlarm();
            } else if (i == R.id.Switch_NetworkStatusPrompt) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.VoiceNetworkStatusPrompt, isChecked);
            } else if (i == R.id.Switch_TogglePushToTalk) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.TogglePushToTalk, isChecked);
            } else if (i == R.id.Switch_LimitRemainingStorageSpace) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.NeedLimitLocalFileMemory, isChecked);
            } else if (i == R.id.Switch_UseRTKLocation) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.UseRTKLocation, isChecked);
                // Location updates are restarted so the new RTK choice takes effect at once.
                service.getLocationManager().reStartRequestLocationUpdates();
            } else if (i == R.id.Switch_EnableLocalLogging) {
                // PocLogType is stored as an int, 1 or 0, like BluetoothPTTStatus above.
                AndroidUtil.saveSharedPreferences(MainView.this, "PocLogType", isChecked ? 1 : 0);
            } else if (i == R.id.Switch_UploadMyStatus) {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.UploadMyStatus, isChecked);
                settingViewManager.updateMyStatusView();
            } else if (i == R.id.Switch_wifiSwitch) {
                // Wi-Fi is switched only on the board named "DJ015". Nothing is saved here, so the
                // switch state comes from the system Wi-Fi state and not from preferences.
                if (Build.BOARD.equals("DJ015")) {
                    if (isChecked) {
                        WifiUtil.enableWifi(MainView.this);
                    } else {
                        WifiUtil.closeWifi(MainView.this);
                    }
                }
            } else if (i == R.id.Switch_OfflineRecording) {
                AndroidUtil.saveSharedPreferences(MainView.this, "OfflineRecording", isChecked);
                service.SetOfflineRecordAutoplay(isChecked ? 1 : 0);
            } else if (i == R.id.Switch_AutoDeleteAfterUploading) {
                AndroidUtil.saveSharedPreferences(MainView.this, "AutoDeleteAfterUploading", isChecked);
            } else if (i == R.id.Switch_RelayMode) {
                // Relay mode is not stored locally; the new state is only sent as the "relay"
                // extra of a broadcast.
                AndroidUtil.sendBroadcast(MainView.this, "dmr.relay.app.ACTION", "relay", isChecked);
            } else if (i == R.id.Switch_DualTransmissionMode) {
                try {
                    // The preference is saved only when all three bridge checks pass, so on other
                    // devices the switch state is not stored at all.
                    if (DexUtil.IsPocBridgeDexExist() && Config.isInricoDMRDevice() && PocBridgeManager.isDmrDevice(MainView.this)) {
                        AndroidUtil.saveSharedPreferences(MainView.this, "DualTransmissionMode", isChecked);
                        if (isChecked) {
                            PocBridgeManager.enterDualTransmission();
                        } else {
                            PocBridgeManager.exitDualTransmission();
                        }
                    }
                } catch (Exception e) {
                    Log.i("MainView", "switch setException:" + e.getMessage());
                }
            } else if (i == R.id.Switch_GatewayMode) {
                try {
                    // The stored key for the gateway switch is "RepeateMode", spelled as it
                    // stands; readers must use this exact key.
                    if (DexUtil.IsPocBridgeDexExist() && Config.isInricoDMRDevice() && PocBridgeManager.isDmrDevice(MainView.this)) {
                        AndroidUtil.saveSharedPreferences(MainView.this, "RepeateMode", isChecked);
                        if (isChecked) {
                            PocBridgeManager.enterRepeateMode();
                        } else {
                            PocBridgeManager.exitRepeateMode();
                        }
                    }
                } catch (Exception e) {
                    Log.i("MainView", "switch setException:" + e.getMessage());
                }
            } else if (i == R.id.Switch_PlayVoiceWhenRelay) {
                AndroidUtil.saveSharedPreferences(MainView.this, "PlayVoiceWhenRelay", isChecked);
            } else if (i == R.id.Switch_saveAudio_simple) {
                // Shares the "RecordAudio" key with Switch_saveAudio.
                AndroidUtil.saveSharedPreferences(MainView.this, "RecordAudio", isChecked);
            } else if (i == R.id.Switch_EnableMediaMuxer) {
                AndroidUtil.saveSharedPreferences(MainView.this, "EnableMediaMuxer", isChecked);
            } else if (i == R.id.Switch_QuickEnterGroup) {
                AndroidUtil.saveSharedPreferences(MainView.this, "QuickEnterGroup", isChecked);
                groupViewManager.updateQuickGroupView();
            }
        }
    }
}
