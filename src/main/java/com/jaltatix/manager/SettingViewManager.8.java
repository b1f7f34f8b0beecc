package com.jaltatix.manager;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.DexUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MyExpandView;
import com.inrico.bridge.PocBridgeManager;
import java.util.ArrayList;

/*
 * Manages the settings screen: builds the setting groups, refreshes the settings list, and restores
 * the saved state of every switch and radio group when the settings are shown.
 */
public class SettingViewManager {
    private static final String TAG;

    /**
     * While this is null, updateSettingItems returns without rebuilding or redrawing.
     */
    private MyExpandView ExpandView_setting;
    /**
     * This list runs parallel to settingItems: entry i is the title of group i.
     */
    private ArrayList<String> settingGroupNames = new ArrayList<>();
    /**
     * Each inner list holds the rows of one group, in display order.
     */
    private ArrayList<ArrayList<View>> settingItems = new ArrayList<>();
    private boolean isBigPTT;
    private RadioGroup RadioGroup_blueToothFunction;
    private RadioButton RadioButton_PTT;
    private RadioButton RadioButton_SOS;
    /**
     * One listener instance serves the Bluetooth function radio group and is attached on every
     * restore.
     */
    private MyRadioGroupCheckedChangeListener myRadioGroupCheckedChangeListener = new MyRadioGroupCheckedChangeListener();
    private CompoundButton Switch_UDiskMode;
    private CompoundButton Switch_autoLogOff;
    private CompoundButton Switch_standbyFlashingLight;
    private CompoundButton Switch_savePower;
    private CompoundButton Switch_uploadGPSOnly;
    private CompoundButton Switch_FallAlarm;
    private CompoundButton Switch_Rollover;
    private CompoundButton Switch_ReceiveFallAlerts;
    private CompoundButton Switch_ToFrontWhenReceive;
    private CompoundButton Switch_voiceBroadcast;
    private CompoundButton Switch_OfflineRecording;
    private CompoundButton Switch_VideoRecord;
    private CompoundButton Switch_autoVideoRecord;
    private CompoundButton Switch_ShowPatrolPointOnMap;
    private CompoundButton Switch_VoxPTT;
    private CompoundButton Switch_SpeechNoiseReduction;
    private CompoundButton Switch_ProtectionFunction;
    private CompoundButton Switch_NetworkStatusPrompt;
    private CompoundButton Switch_TogglePushToTalk;
    private CompoundButton Switch_autoReceiveVoiceCall;
    private CompoundButton Switch_autoStartUI;
    private CompoundButton Switch_autoLogin;
    private CompoundButton Switch_messageBroadcast;
    private CompoundButton Switch_UploadMyStatus;
    private CompoundButton Switch_UVCCameraCustomResolution;
    private CompoundButton Switch_PocPriority;
    private CompoundButton Switch_GatewayMode;
    private CompoundButton Switch_DualTransmissionMode;
    private CompoundButton Switch_RelayMode;
    private CompoundButton Switch_voiceReceivedOrderDriver;
    private CompoundButton Switch_toFrontWhenIncomeOrder;
    private CompoundButton Switch_voiceReceivedOrderDriverAddress;
    private CompoundButton Switch_showNearbyDriver;
    private CompoundButton Switch_compassModeAfterReceiveOrder;
    private CompoundButton Switch_autoCallAfterReceiveOrder;
    private CompoundButton Switch_showMapAfterReceiveOrder;
    private CompoundButton Switch_closePTT;
    private CompoundButton Switch_LimitRemainingStorageSpace;
    private CompoundButton Switch_UseRTKLocation;
    private CompoundButton Switch_AutoDeleteAfterUploading;
    private CompoundButton Switch_EnableLocalLogging;
    private CompoundButton Switch_BrightScreenWhenReceiving;
    private CompoundButton Switch_BrightScreenWhenCalling;
    private CompoundButton Switch_displaySOS;
    private CompoundButton Switch_EnterSpeakerGroup;
    private CompoundButton Switch_HangUpGroup;
    private CompoundButton Switch_EnableSleep;
    private CompoundButton Switch_displayPTT;
    private CompoundButton Switch_displayMicrophone;
    private CompoundButton Switch_showNetworkSpeed;
    private CompoundButton Switch_autoConnectBluetoothBLE;
    private CompoundButton Switch_keepScreenOnAllTime;
    private CompoundButton Switch_StandbyDisplay;
    private CompoundButton Switch_showOfflineUser;
    private CompoundButton Switch_SoundMode;
    private CompoundButton Switch_adaptiveDecoding;
    private CompoundButton Switch_saveAudio;
    private CompoundButton Switch_uploadPhoto;
    private CompoundButton Switch_addRemark;
    private CompoundButton Switch_AddWatermark;
    private CompoundButton Switch_KeepScreenOn;
    private CompoundButton Switch_EnableH265Encoding;
    private CompoundButton Switch_DoubleCodeStreams;
    private CompoundButton Switch_speechPromptingStart;
    private CompoundButton Switch_speechPromptingEnd;
    private CompoundButton Switch_bigPTT;
    private CompoundButton Switch_busyAlert;
    private CompoundButton Switch_ShowNameOnMap;
    private CompoundButton Switch_Speex;
    private CompoundButton Switch_EnablePTT;
    private CompoundButton Switch_patrolReminder;
    private CompoundButton Switch_AutoPatrol;
    private CompoundButton Switch_PlayVoiceWhenRelay;
    private CompoundButton Switch_QuickEnterGroup;
    private CompoundButton Switch_AutomaticRotation;
    private CompoundButton Switch_EnableMediaMuxer;
    private MainView mainView;
    /**
     * One listener instance is shared by all switches, so its handler has to tell them apart by
     * the button it receives.
     */
    private MainView.MyCompondButtonCheckedChangeListener myCompondButtonCheckedChangeListener;
    private RelativeLayout RelativeLayout_VideoVolumeControl;
    private RelativeLayout RelativeLayout_VideoChatObject;
    private RelativeLayout RelativeLayout_TTSEngine;
    private RelativeLayout RelativeLayout_resolution;
    private RelativeLayout RelativeLayout_volumeControl;

    /**
     * Builds the Video and Voice groups. Both lists are cleared first so that a refresh replaces
     * the groups instead of appending duplicates. A group's name and its rows are added together,
     * so entry i of settingGroupNames always titles entry i of settingItems.
     */
    public void initSettingItems_shangchang() {
        settingItems.clear();
        settingGroupNames.clear();

        {
            ArrayList<View> settingItems_children = new ArrayList<>();

            addSettingItemViews(settingItems_children, RelativeLayout_VideoVolumeControl);
            addSettingItemViews(settingItems_children, RelativeLayout_resolution);
            addSettingItemViews(settingItems_children, RelativeLayout_VideoChatObject);

            // A group with no collected rows is dropped entirely, so no header appears without
            // rows under it.
            if (settingItems_children.size() > 0) {
                settingGroupNames.add(mainView.getString(R.string.Video));
                settingItems.add(settingItems_children);
            }
        }

        {
            ArrayList<View> settingItems_children = new ArrayList<>();

            addSettingItemViews(settingItems_children, RelativeLayout_volumeControl);

            if (settingItems_children.size() > 0) {
                settingGroupNames.add(mainView.getString(R.string.Voice));
                settingItems.add(settingItems_children);
            }
        }
    }

    /**
     * Rebuilds the grouped settings list and tells the expand view to redraw. It does nothing
     * while ExpandView_setting is null. Only show type 2 uses the grouped list; for any other type
     * the lists are left as they are and no redraw is requested.
     */
    public void updateSettingItems() {
        if (ExpandView_setting == null) return;

        if (Config.getSettingShowType() == 2) {

            // The version type picks exactly one builder per refresh.
            if (Config.VersionType == 189) {
                initSettingItems_digi();
            } else if (Config.VersionType == 343) {
                initSettingItems_shangchang();
            } else {
                initSettingItems();
            }

            // This runs after the lists are rebuilt so the view reads the new groups. Calling it
            // earlier would redraw the old contents.
            ExpandView_setting.notifyDataSetChanged();
        }
    }

    /**
     * Hides the TTS engine row and then rebuilds the list, so the refresh comes after the
     * visibility change.
     */
    public void updateTTSEngineVisibility() {
        setVisibility(RelativeLayout_TTSEngine, View.GONE);

        updateSettingItems();
    }

    /**
     * Restores every switch and the Bluetooth radio group from saved preferences, falling back to
     * the Constant defaults when nothing is saved. Each block runs only when its view is non-null,
     * so views missing from the current layout are skipped. In most blocks the shared listener is
     * attached before setChecked. CompoundButton calls its listener only when the checked state
     * actually changes, so a restored value that differs from the shown one runs the same handler
     * as a user tap.
     */
    public void updateSettingChecked() {
        // Any exception in this outer try ends the whole restore. Every block below the failing
        // one is skipped, and the failure is only printed as a stack trace.
        try {
            if (RadioGroup_blueToothFunction != null) {
                // The group listener is set before a button is checked, so restoring the choice
                // goes through the same listener as a user selection.
                RadioGroup_blueToothFunction.setOnCheckedChangeListener(myRadioGroupCheckedChangeListener);

                int blueToothFunction = AndroidUtil.loadSharedPreferences(this.mainView, "BlueToothFunction", 0);
                // Only a stored value of 0 selects PTT. Any other value, including unknown ones,
                // selects SOS. With the default of 0, PTT is checked when nothing is saved.
                if (blueToothFunction == 0) {
                    RadioButton_PTT.setChecked(true);
                } else {
                    RadioButton_SOS.setChecked(true);
                }
            }

            if (Switch_savePower != null) {
                boolean savePower = AndroidUtil.loadSharedPreferences(this.mainView, "SavePower", Constant.getDefaultSavePower());
                Switch_savePower.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Switch_savePower.setChecked(savePower);
                // This only ever disables clicking. Nothing in this method makes the switch
                // clickable again, so a later change of the stored flag back to true has no effect
                // here.
                if (AndroidUtil.loadSharedPreferences(this.mainView, "SavePowerClickable", Constant.getDefaultSavePowerClickable()) == false) {
                    Switch_savePower.setClickable(false);
                }
            }

            if (Switch_EnableSleep != null) {
                boolean enableScreenOff = AndroidUtil.loadSharedPreferences(this.mainView, Constant.EnableSleep, Constant.getDefaultEnableSleep());
                Switch_EnableSleep.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Switch_EnableSleep.setChecked(enableScreenOff);
            }

            if (Switch_autoLogOff != null) {
                boolean autoLogOff = AndroidUtil.loadSharedPreferences(this.mainView, Constant.AutoLogOff, Constant.getDefaultAutoLogOff());
                Switch_autoLogOff.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Switch_autoLogOff.setChecked(autoLogOff);
            }

            if (Switch_keepScreenOnAllTime != null) {
                boolean keepScreenOnAllTime = AndroidUtil.loadSharedPreferences(this.mainView, Constant.KeepScreenOnAllTime, Constant.getDefaultKeepScreenOnAllTime());
                Switch_keepScreenOnAllTime.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Switch_keepScreenOnAllTime.setChecked(keepScreenOnAllTime);
            }

            if (Switch_standbyFlashingLight != null) {
                // The default is true, so the light shows as on when nothing is saved.
                Boolean savePower = AndroidUtil.loadSharedPreferences(this.mainView, "StandbyFlashingLight", true);
                Switch_standbyFlashingLight.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Switch_standbyFlashingLight.setChecked(savePower);
            }

            if (Switch_uploadGPSOnly != null) {
                Switch_uploadGPSOnly.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean uploadGPSOnly = AndroidUtil.loadSharedPreferences(this.mainView, "UploadGPSOnly", Constant.getDefaultUploadGPSOnly());
                Switch_uploadGPSOnly.setChecked(uploadGPSOnly);
            }

            if (Switch_FallAlarm != null) {
                Switch_FallAlarm.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean fallAlarm = AndroidUtil.loadSharedPreferences(this.mainView, "FallDetection", Constant.getDefaultFallDetection());
                Switch_FallAlarm.setChecked(fallAlarm);
            }

            if (Switch_Rollover != null) {
                Switch_Rollover.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean Rollover = AndroidUtil.loadSharedPreferences(this.mainView, Constant.OrientationEvent, Constant.getDefaultOrientationEvent());
                Switch_Rollover.setChecked(Rollover);
            }

            if (Switch_ReceiveFallAlerts != null) {
                Switch_ReceiveFallAlerts.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean ReceiveFallAlarm = AndroidUtil.loadSharedPreferences(this.mainView, Constant.ReceiveFallAlarm, Constant.getDefaultReceiveFallAlarm());
                Switch_ReceiveFallAlerts.setChecked(ReceiveFallAlarm);
            }

            if (Switch_ToFrontWhenReceive != null) {
                Switch_ToFrontWhenReceive.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean ToFrontWheReceive = AndroidUtil.loadSharedPreferences(this.mainView, Constant.ToFrontWhenReceive, Constant.getDefaultToFrontWhenReceive());
                Switch_ToFrontWhenReceive.setChecked(ToFrontWheReceive);
            }

            if (Switch_VideoRecord != null) {
                Switch_VideoRecord.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean ToFrontWheReceive = AndroidUtil.loadSharedPreferences(this.mainView, Constant.needOpenVideo, false);
                Switch_VideoRecord.setChecked(ToFrontWheReceive);
            }

            if (Switch_autoVideoRecord != null) {
                Switch_autoVideoRecord.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean autoStartVideoRecord = AndroidUtil.loadSharedPreferences(this.mainView, Constant.AutoVideoRecord, Constant.getDefaultAutoVideoRecord());
                Switch_autoVideoRecord.setChecked(autoStartVideoRecord);
            }

            if (Switch_ShowPatrolPointOnMap != null) {
                Switch_ShowPatrolPointOnMap.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean ShowPatrolPoint = AndroidUtil.loadSharedPreferences(this.mainView, Constant.ShowPatrolPoint, Constant.getDefaultShowPatrolPoint());
                Switch_ShowPatrolPointOnMap.setChecked(ShowPatrolPoint);
            }

            if (Switch_autoReceiveVoiceCall != null) {
                Switch_autoReceiveVoiceCall.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean AutoReceiveVoiceCall = AndroidUtil.loadSharedPreferences(this.mainView, Constant.AutoReceiveVoiceCall, false);
                Switch_autoReceiveVoiceCall.setChecked(AutoReceiveVoiceCall);
            }

            if (Switch_UDiskMode != null) {
                Boolean UDiskMode = AndroidUtil.loadSharedPreferences(this.mainView, "UDiskMode", Constant.getDefaultUDiskMode());
                Switch_UDiskMode.setChecked(UDiskMode);
                // Here the listener is attached after setChecked, so restoring the saved value
                // never runs the shared handler for this switch. The USB configuration below is
                // applied directly instead.
                Switch_UDiskMode.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);

                // On version type 530 and the two named models, the saved mode is written to
                // sys.usb.config on every refresh of the settings, not only when the switch is
                // toggled.
                if (Config.IsVersionType(530) ||
                        Build.MODEL.equals("VT980Q") ||
                        Build.MODEL.equals("VT680Q")) {
                    if (UDiskMode == true) {
                        // The configuration is set to "none" first and then to the mass storage
                        // set. The USB function set is reset before mass storage is added next to
                        // adb; writing only the second value skips that reset.
                        AndroidUtil.setSystemProperty("sys.usb.config", "none");
                        AndroidUtil.setSystemProperty("sys.usb.config", "mass_storage,adb");
                    } else {
                        AndroidUtil.setSystemProperty("sys.usb.config", "adb");
                    }
                }
            }

            if (Switch_autoStartUI != null) {
                Switch_autoStartUI.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                // The state is read through Constant.getAutoStart rather than through a preference
                // key.
                Boolean autoStart = Constant.getAutoStart(this.mainView);
                Switch_autoStartUI.setChecked(autoStart);
            }

            if (Switch_autoLogin != null) {
                Switch_autoLogin.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                // The fallback for an unsaved value comes from Constant.getAutoLogin rather than a
                // fixed literal.
                Boolean autoLogin = AndroidUtil.loadSharedPreferences(this.mainView, "AutoLogin", Constant.getAutoLogin(this.mainView));
                Switch_autoLogin.setChecked(autoLogin);
            }

            if (Switch_voiceBroadcast != null) {
                Switch_voiceBroadcast.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean VoiceBroadcast = AndroidUtil.loadSharedPreferences(this.mainView, "VoiceBroadcast", Constant.getDefaultVoiceBroadcast());
                Switch_voiceBroadcast.setChecked(VoiceBroadcast);
            }

            if (Switch_OfflineRecording != null) {
                Switch_OfflineRecording.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean OfflineRecording = AndroidUtil.loadSharedPreferences(this.mainView, "OfflineRecording", Constant.getDefaultOfflineRecording());
                Switch_OfflineRecording.setChecked(OfflineRecording);
                // The restored value is also sent to the service as 1 or 0 on every refresh. If
                // this call throws, the outer catch skips every switch after this one.
                mainView.getService().SetOfflineRecordAutoplay(OfflineRecording ? 1 : 0);
            }

            {
                // The car order switches are restored only when Config.SupportCar is true.
                // Otherwise they get neither a listener nor a saved state here.
                if (Config.SupportCar == true) {
                    if (Switch_voiceReceivedOrderDriver != null) {
                        Switch_voiceReceivedOrderDriver.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                        Boolean VoiceBroadcast = AndroidUtil.loadSharedPreferences(this.mainView, Constant.VoiceReceivedOrderDriver, Constant.getDefaultVoiceReceivedOrderDriver());
                        Switch_voiceReceivedOrderDriver.setChecked(VoiceBroadcast);
                    }

                    if (Switch_toFrontWhenIncomeOrder != null) {
                        Switch_toFrontWhenIncomeOrder.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                        Boolean ToFrontWhenReceive = AndroidUtil.loadSharedPreferences(this.mainView, Constant.ToFrontWhenIncomeOrder, Constant.getDefaultToFrontWhenIncomeOrder());
                        Switch_toFrontWhenIncomeOrder.setChecked(ToFrontWhenReceive);
                    }

                    if (Switch_voiceReceivedOrderDriverAddress != null) {
                        Switch_voiceReceivedOrderDriverAddress.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                        Boolean VoiceReceivedOrderDriverAddress = AndroidUtil.loadSharedPreferences(this.mainView, Constant.VoiceReceivedOrderDriverAddress, Constant.getDefaultVoiceReceivedOrderDriverAddress());
                        Switch_voiceReceivedOrderDriverAddress.setChecked(VoiceReceivedOrderDriverAddress);
                    }

                    if (Switch_showNearbyDriver != null) {
                        Switch_showNearbyDriver.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                        Boolean ShowNearbyDriver = AndroidUtil.loadSharedPreferences(this.mainView, Constant.ShowNearbyDriver, Constant.getDefaultShowNearbyDriver());
                        Switch_showNearbyDriver.setChecked(ShowNearbyDriver);
                    }

                    if (Switch_compassModeAfterReceiveOrder != null) {
                        Switch_compassModeAfterReceiveOrder.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                        Boolean CompassModeAfterReceiveOrder = AndroidUtil.loadSharedPreferences(this.mainView, Constant.CompassModeAfterReceiveOrder, Constant.getDefaultCompassModeAfterReceiveOrder());
                        Switch_compassModeAfterReceiveOrder.setChecked(CompassModeAfterReceiveOrder);
                    }

                    if (Switch_autoCallAfterReceiveOrder != null) {
                        Switch_autoCallAfterReceiveOrder.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                        Boolean AutoCallAfterReceiveOrder = AndroidUtil.loadSharedPreferences(this.mainView, Constant.AutoCallAfterReceiveOrder, Constant.getDefaultAutoCallAfterReceiveOrder());
                        Switch_autoCallAfterReceiveOrder.setChecked(AutoCallAfterReceiveOrder);
                    }

                    if (Switch_showMapAfterReceiveOrder != null) {
                        Switch_showMapAfterReceiveOrder.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                        Boolean ShowMapAfterReceiveOrder = AndroidUtil.loadSharedPreferences(this.mainView, Constant.ShowMapAfterReceiveOrder, Constant.getDefaultShowMapAfterReceiveOrder());
                        Switch_showMapAfterReceiveOrder.setChecked(ShowMapAfterReceiveOrder);
                    }

                    if (Switch_closePTT != null) {
                        Switch_closePTT.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                        Boolean ClosePTT = AndroidUtil.loadSharedPreferences(this.mainView, Constant.ClosePTT, Constant.getDefaultClosePTT());
                        Switch_closePTT.setChecked(ClosePTT);
                    }
                }
            }

            if (Switch_UVCCameraCustomResolution != null) {
                Switch_UVCCameraCustomResolution.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean UVCCameraCustomResolution = AndroidUtil.loadSharedPreferences(this.mainView, Constant.needCustomUVCCameraResolution, false);
                Switch_UVCCameraCustomResolution.setChecked(UVCCameraCustomResolution);
            }

            // This nested try keeps a failure in the POC bridge checks from ending the restore.
            // The failure is only logged, and the switches after this block are still set.
            try {
                if (DexUtil.IsPocBridgeDexExist() == true) {
                    // These three switches are set only when the bridge dex is present and both
                    // DMR checks pass. Otherwise they keep their current state and get no listener
                    // from this method.
                    if (Config.isInricoDMRDevice() && PocBridgeManager.isDmrDevice(this.mainView)) {
                        if (Switch_PocPriority != null) {
                            Switch_PocPriority.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                            // The priority state comes from PocBridgeManager, not from
                            // preferences, so it shows the bridge's current master state.
                            Boolean isMaster = PocBridgeManager.isPocMaster();
                            Switch_PocPriority.setChecked(isMaster);
                        }

                        if (Switch_GatewayMode != null) {
                            Switch_GatewayMode.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                            // The key is read exactly as spelled. A different spelling would read
                            // a separate entry and fall back to false.
                            Boolean RepeateMode = AndroidUtil.loadSharedPreferences(this.mainView, "RepeateMode", false);
                            Switch_GatewayMode.setChecked(RepeateMode);
                        }

                        if (Switch_DualTransmissionMode != null) {
                            Switch_DualTransmissionMode.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                            Boolean DualTransmissionMode = AndroidUtil.loadSharedPreferences(this.mainView, "DualTransmissionMode", false);
                            Switch_DualTransmissionMode.setChecked(DualTransmissionMode);
                        }
                    }
                }
            } catch (Exception e) {
                // Only the exception message is logged; the stack trace is not kept.
                Log.i(TAG, "switch setException:" + e.getMessage());
            }

            if (Switch_messageBroadcast != null) {
                Switch_messageBroadcast.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean MessageBroadcast = AndroidUtil.loadSharedPreferences(this.mainView, "MessageBroadcast", Constant.getDefaultMessageBroadcast());
                Switch_messageBroadcast.setChecked(MessageBroadcast);
            }

            if (Switch_VoxPTT != null) {
                Switch_VoxPTT.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean VoxPTT = AndroidUtil.loadSharedPreferences(this.mainView, Constant.AutoPTT, Constant.getDefaultAutoPTT());
                Switch_VoxPTT.setChecked(VoxPTT);
            }

            if (Switch_SpeechNoiseReduction != null) {
                Switch_SpeechNoiseReduction.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean SpeechNoiseReduction = AndroidUtil.loadSharedPreferences(this.mainView, Constant.SpeechNoiseReduction, Constant.getDefaultSpeechNoiseReduction());
                Switch_SpeechNoiseReduction.setChecked(SpeechNoiseReduction);
            }

            if (Switch_ProtectionFunction != null) {
                Switch_ProtectionFunction.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean ProtectionFunction = AndroidUtil.loadSharedPreferences(this.mainView, Constant.ProtectionFunction, false);
                Switch_ProtectionFunction.setChecked(ProtectionFunction);
            }

            if (Switch_NetworkStatusPrompt != null) {
                Switch_NetworkStatusPrompt.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean NetworkStatusPrompt = AndroidUtil.loadSharedPreferences(this.mainView, Constant.VoiceNetworkStatusPrompt, Constant.getDefaultNetworkStatusPrompt());
                Switch_NetworkStatusPrompt.setChecked(NetworkStatusPrompt);
            }

            if (Switch_TogglePushToTalk != null) {
                Switch_TogglePushToTalk.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                boolean togglePushToTalk = AndroidUtil.loadSharedPreferences(this.mainView, Constant.TogglePushToTalk, Constant.getDefaultTogglePushToTalk());
                Switch_TogglePushToTalk.setChecked(togglePushToTalk);
            }

            if (Switch_LimitRemainingStorageSpace != null) {
                Switch_LimitRemainingStorageSpace.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean NeedLimitLocalFileMemory = AndroidUtil.loadSharedPreferences(this.mainView, Constant.NeedLimitLocalFileMemory, Constant.getDefaultNeedLimitLocalFileMemory());
                Switch_LimitRemainingStorageSpace.setChecked(NeedLimitLocalFileMemory);
            }

            if (Switch_UseRTKLocation != null) {
                Switch_UseRTKLocation.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                // The default is true, so RTK location shows as on when nothing is saved.
                Boolean UseRTKLocation = AndroidUtil.loadSharedPreferences(this.mainView, Constant.UseRTKLocation, true);
                Switch_UseRTKLocation.setChecked(UseRTKLocation);
            }

            if (Switch_UploadMyStatus != null) {
                Switch_UploadMyStatus.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean UploadMyStatus = AndroidUtil.loadSharedPreferences(this.mainView, Constant.UploadMyStatus, false);
                Switch_UploadMyStatus.setChecked(UploadMyStatus);
            }

            if (Switch_AutoDeleteAfterUploading != null) {
                Switch_AutoDeleteAfterUploading.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                boolean autoDeleteAfterUploading = AndroidUtil.loadSharedPreferences(this.mainView, "AutoDeleteAfterUploading", Constant.getDefaultAutoDeleteAfterUploading());
                Switch_AutoDeleteAfterUploading.setChecked(autoDeleteAfterUploading);
            }

            if (Switch_RelayMode != null) {
                Switch_RelayMode.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                boolean relaySwitch = AndroidUtil.loadSharedPreferences(this.mainView, "RelaySwitch", false);
                Switch_RelayMode.setChecked(relaySwitch);
            }

            if (Switch_EnableLocalLogging != null) {
                Switch_EnableLocalLogging.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                // The log type is stored as an int. The switch shows on only for exactly 1; every
                // other value shows off.
                int logType = AndroidUtil.loadSharedPreferences(this.mainView, "PocLogType", Constant.getDefaultPocLogType());
                Switch_EnableLocalLogging.setChecked(logType == 1);
            }

            if (Switch_BrightScreenWhenReceiving != null) {
                Switch_BrightScreenWhenReceiving.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean BrightScreenWhenReceiving = AndroidUtil.loadSharedPreferences(this.mainView, "BrightScreenWhenReceiving", Constant.getDefaultBrightScreenWhenReceiving());
                Switch_BrightScreenWhenReceiving.setChecked(BrightScreenWhenReceiving);
            }

            if (Switch_BrightScreenWhenCalling != null) {
                Switch_BrightScreenWhenCalling.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean BrightScreenWhenCalling = AndroidUtil.loadSharedPreferences(this.mainView, "BrightScreenWhenCalling", Constant.getDefaultBrightScreenWhenCalling());
                Switch_BrightScreenWhenCalling.setChecked(BrightScreenWhenCalling);
            }

            if (Switch_displaySOS != null) {
                Switch_displaySOS.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean DisplaySOS = AndroidUtil.loadSharedPreferences(this.mainView, "DisplaySOS", Constant.getDefaultDisplaySOS());
                Switch_displaySOS.setChecked(DisplaySOS);
            }

            if (Switch_EnterSpeakerGroup != null) {
                Switch_EnterSpeakerGroup.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean EnterSpeakerGroup = AndroidUtil.loadSharedPreferences(this.mainView, Constant.EnterSpeakerGroup, Constant.getDefaultEnterSpeakerGroup());
                Switch_EnterSpeakerGroup.setChecked(EnterSpeakerGroup);
            }

            if (Switch_HangUpGroup != null) {
                Switch_HangUpGroup.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean HangUpGroup = AndroidUtil.loadSharedPreferences(this.mainView, Constant.HangUpGroup, Constant.getDefaultHangUpGroup());
                Switch_HangUpGroup.setChecked(HangUpGroup);
            }

            if (Switch_displayPTT != null) {
                Switch_displayPTT.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                // The default depends on whether mainView reports a big screen.
                Boolean DisplayPTT = AndroidUtil.loadSharedPreferences(this.mainView, "DisplayPTT", Constant.getDefaultDisplayPTT(this.mainView.isBigScreen()));
                Switch_displayPTT.setChecked(DisplayPTT);
            }

            if (Switch_showNetworkSpeed != null) {
                Switch_showNetworkSpeed.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean ShowNetworkSpeed = AndroidUtil.loadSharedPreferences(this.mainView, "ShowNetworkSpeed", Constant.getDefaultShowNetworkSpeed());
                Switch_showNetworkSpeed.setChecked(ShowNetworkSpeed);
            }

            if (Switch_displayMicrophone != null) {
                Switch_displayMicrophone.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean DisplayMicrophone = AndroidUtil.loadSharedPreferences(this.mainView, "DisplayMicrophone", Constant.getDefaultDisplayMicrophone());
                Switch_displayMicrophone.setChecked(DisplayMicrophone);
            }

            if (Switch_autoConnectBluetoothBLE != null) {
                Switch_autoConnectBluetoothBLE.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean AutoConnectBluetoothBLE = AndroidUtil.loadSharedPreferences(this.mainView, "AutoConnectBluetoothBLE", Constant.getDefaultAutoConnectBluetoothBLE());
                Switch_autoConnectBluetoothBLE.setChecked(AutoConnectBluetoothBLE);
            }

            if (Switch_saveAudio != null) {
                Switch_saveAudio.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                // The state is read through Constant.getSaveAudio rather than through a preference
                // key.
                Boolean SaveAudio = Constant.getSaveAudio(this.mainView);
                Switch_saveAudio.setChecked(SaveAudio);
            }

            if (Switch_adaptiveDecoding != null) {
                Switch_adaptiveDecoding.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean adaptiveDecoding = AndroidUtil.loadSharedPreferences(this.mainView, "AdaptiveDecoding", Constant.getDefaultAdaptiveDecoding());
                Log.i(TAG, "adaptiveDecoding:" + adaptiveDecoding);
                Switch_adaptiveDecoding.setChecked(adaptiveDecoding);
                // Same one-way rule as SavePowerClickable: a false flag disables clicking, and
                // this method never turns it back on.
                if (AndroidUtil.loadSharedPreferences(this.mainView, "AdaptiveDecodingClickable", Constant.getDefaultAdaptiveDecodingClickable()) == false) {
                    Switch_adaptiveDecoding.setClickable(false);
                }
            }

            if (Switch_SoundMode != null) {
                Switch_SoundMode.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                boolean soundMode = AndroidUtil.loadSharedPreferences(this.mainView, "DisplaySoundMode", Constant.getDefaultDisplaySoundMode());
                Switch_SoundMode.setChecked(soundMode);
            }

            if (Switch_showOfflineUser != null) {
                Switch_showOfflineUser.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean ShowOfflineUser = AndroidUtil.loadSharedPreferences(this.mainView, "ShowOfflineUser", Constant.getDefaultShowOffLineUser());
                Switch_showOfflineUser.setChecked(ShowOfflineUser);
            }

            if (Switch_AutomaticRotation != null) {
                Switch_AutomaticRotation.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean AutomaticRotation = AndroidUtil.loadSharedPreferences(this.mainView, Constant.AutomaticRotation, Constant.getDefaultAutomaticRotation());
                Switch_AutomaticRotation.setChecked(AutomaticRotation);
            }

            if (Switch_StandbyDisplay != null) {
                Switch_StandbyDisplay.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean StandbyDisplay = AndroidUtil.loadSharedPreferences(this.mainView, "StandbyDisplay", Constant.getDefaultStandbyDisplay());
                Switch_StandbyDisplay.setChecked(StandbyDisplay);
            }

            if (Switch_uploadPhoto != null) {
                Switch_uploadPhoto.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                // The default is true, so photo upload shows as on when nothing is saved.
                Boolean uploadPhoto = AndroidUtil.loadSharedPreferences(this.mainView, "UploadPhoto", true);
                Switch_uploadPhoto.setChecked(uploadPhoto);
            }

            if (Switch_addRemark != null) {
                Switch_addRemark.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean AddRemark = AndroidUtil.loadSharedPreferences(this.mainView, Constant.AddRemark, false);
                Switch_addRemark.setChecked(AddRemark);
            }

            if (Switch_AddWatermark != null) {
                Switch_AddWatermark.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean addWatermark = AndroidUtil.loadSharedPreferences(this.mainView, "AddWatermark", Constant.getDefaultAddWatermark());
                Switch_AddWatermark.setChecked(addWatermark);
            }

            if (Switch_KeepScreenOn != null) {
                Switch_KeepScreenOn.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean keepScreenOn = AndroidUtil.loadSharedPreferences(this.mainView, Constant.KeepScreenOnWhenVideo, Constant.getDefaultKeepScreenOnWhenVideo());
                Switch_KeepScreenOn.setChecked(keepScreenOn);
            }

            if (Switch_EnableH265Encoding != null) {
                Switch_EnableH265Encoding.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean enableH265Encoding = AndroidUtil.loadSharedPreferences(this.mainView, Constant.EnableH265, Constant.getDefaultEnableH265());
                Switch_EnableH265Encoding.setChecked(enableH265Encoding);
            }

            if (Switch_DoubleCodeStreams != null) {
                Switch_DoubleCodeStreams.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean doubleCodeStreams = AndroidUtil.loadSharedPreferences(this.mainView, "DoubleCodeStreams", Constant.getDefaultDoubleCodeStreams());
                Switch_DoubleCodeStreams.setChecked(doubleCodeStreams);
            }


            if (Switch_speechPromptingStart != null) {
                Switch_speechPromptingStart.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean SpeechPromptingStart = AndroidUtil.loadSharedPreferences(this.mainView, "SpeechPromptingStart", Constant.getDefaultSpeechPromptingStart());
                Switch_speechPromptingStart.setChecked(SpeechPromptingStart);
            }

            if (Switch_speechPromptingEnd != null) {
                Switch_speechPromptingEnd.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean SpeechPromptingEnd = AndroidUtil.loadSharedPreferences(this.mainView, "SpeechPromptingEnd", Constant.getDefaultSpeechPromptingEnd());
                Switch_speechPromptingEnd.setChecked(SpeechPromptingEnd);
            }

            if (Switch_bigPTT != null) {
                {
                    Switch_bigPTT.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                }
                // The state comes from the isBigPTT field, not from preferences, so it shows
                // whatever that field holds when this method runs.
                Switch_bigPTT.setChecked(isBigPTT);
            }

            if (Switch_busyAlert != null) {
                Switch_busyAlert.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean BusyAlert = AndroidUtil.loadSharedPreferences(this.mainView, "BusyAlert", Constant.getDefaultBusyAlert());
                Switch_busyAlert.setChecked(BusyAlert);
            }

            if (Switch_ShowNameOnMap != null) {
                Switch_ShowNameOnMap.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean showNameOnMap = AndroidUtil.loadSharedPreferences(this.mainView, "ShowNameOnMap", Constant.getDefaultShowNameOnMap());
                Switch_ShowNameOnMap.setChecked(showNameOnMap);
            }

            if (Switch_Speex != null) {
                // The value is read before the listener is attached, but the listener is still in
                // place before setChecked, so a changed value runs the handler.
                Boolean speex = AndroidUtil.loadSharedPreferences(this.mainView, "Speex", Constant.getDefaultSpeex());
                Switch_Speex.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Switch_Speex.setChecked(speex);
                // Same one-way clickable rule: a false SpeexClickable disables the switch, and
                // nothing here re-enables it.
                if (AndroidUtil.loadSharedPreferences(this.mainView, "SpeexClickable", Constant.getDefaultSpeexClickable()) == false) {
                    Switch_Speex.setClickable(false);
                }
            }

            // This is read even when Switch_EnablePTT is absent. The default of 1 makes the switch
            // show on when nothing is saved, and any value other than 1 shows off.
            int BluetoothPTTStatus = AndroidUtil.loadSharedPreferences(this.mainView, "BluetoothPTTStatus", 1);
            if (Switch_EnablePTT != null) {
                Switch_EnablePTT.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Switch_EnablePTT.setChecked(BluetoothPTTStatus == 1 ? true : false);
            }

            if (Switch_patrolReminder != null) {
                Switch_patrolReminder.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean patrolReminder = AndroidUtil.loadSharedPreferences(this.mainView, "PatrolReminder", Constant.getDefaultPatrolReminder());
                Switch_patrolReminder.setChecked(patrolReminder);
            }

            if (Switch_AutoPatrol != null) {
                Switch_AutoPatrol.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean autoPatrol = AndroidUtil.loadSharedPreferences(this.mainView, "AutoPatrol", Constant.getDefaultAutoPatrol());
                Switch_AutoPatrol.setChecked(autoPatrol);
            }

            if (Switch_PlayVoiceWhenRelay != null) {
                Switch_PlayVoiceWhenRelay.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean playVoiceWhenRelay = AndroidUtil.loadSharedPreferences(this.mainView, "PlayVoiceWhenRelay", false);
                Switch_PlayVoiceWhenRelay.setChecked(playVoiceWhenRelay);
            }

            if (Switch_QuickEnterGroup != null) {
                Switch_QuickEnterGroup.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean quickEnterGroup = AndroidUtil.loadSharedPreferences(this.mainView, "QuickEnterGroup", Constant.getDefaultQuickEnterGroup());
                Switch_QuickEnterGroup.setChecked(quickEnterGroup);
            }

            if (Switch_EnableMediaMuxer != null) {
                Switch_EnableMediaMuxer.setOnCheckedChangeListener(this.myCompondButtonCheckedChangeListener);
                Boolean enableMediaMuxer = AndroidUtil.loadSharedPreferences(this.mainView, "EnableMediaMuxer", Constant.getDefaultEnableMediaMuxer());
                Switch_EnableMediaMuxer.setChecked(enableMediaMuxer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
