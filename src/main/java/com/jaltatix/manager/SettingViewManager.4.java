package com.jaltatix.manager;
import android.os.Build;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.util.AndroidUtil;

/**
 * Builds the option lists of the settings screen's spinners from preferences and version flags.
 * Each spinner's position is what gets stored, so the label order in each list is part of the
 * saved format.
 */
public class SettingViewManager {

    private MainView mainView;

    private Spinner Spinner_StartSendPrompt;
    private Spinner Spinner_EndSendPrompt;
    private Spinner Spinner_EndReceivePrompt;
    private Spinner Spinner_StartReceivePrompt;

    private Spinner Spinner_currentStatus;

    private RelativeLayout RelativeLayout_savePower;
    private RelativeLayout RelativeLayout_savePowerControl;
    private Spinner Spinner_savePowerControl;
    private Spinner Spinner_PTTLimitTime;
    private Spinner Spinner_language;
    private Spinner Spinner_map;
    private Spinner Spinner_prompt;

    private Spinner Spinner_style;
    private Spinner Spinner_fanFunction;

    private Spinner Spinner_AudioSource;
    private Spinner Spinner_InfraredMode;
    private Spinner Spinner_KnobFunction;
    private Spinner Spinner_UVCCameraResolution;

    private Spinner Spinner_MonitorResponseTime;

    private Spinner Spinner_LocationMode;
    private Spinner Spinner_PhotoPixels_Front;
    private Spinner Spinner_PhotoPixels_Rear;

    private Spinner Spinner_TimingReminderMode;
    private Spinner Spinner_DefaultMenu;
    private Spinner Spinner_TTSEngine;
    private Spinner Spinner_BluetoothAudioMode;

    private Spinner Spinner_VideoSegmentationStorage;
    private Spinner Spinner_DefaultStorageLocation;
    private Spinner Spinner_AutoExitPrivateCall;
    private Spinner Spinner_AutoReturnDefaultGroup;
    private Spinner Spinner_LimitVideoTrafficMode;
    private Spinner Spinner_AutomaticScreenOff;

    private Spinner Spinner_SendAlarmDelayTime;
    private Spinner Spinner_TriggerAlarmDelayTime;
    private Spinner Spinner_FallTiltAngle;

    /**
     * Kept as a field so the chosen position can be mapped back to a resolution string after
     * selection.
     */
    private String[] UVCCameraResolutions;
    /**
     * Used as the style spinner's initial position.
     */
    private int skinType;

    private MainView.MyAdapterViewSelectedListener myAdapterViewSelectedListener;

    
    /**
     * Fills every settings spinner present in the layout with its options and its stored
     * selection, all reporting to the shared selection listener. A spinner whose field is null is
     * skipped. The video resolution adapter is set last, after all the spinners.
     */
    public void initViewNeedService() {
        // 铃声选择列表初始化
        if (Config.VersionType == 101) {
            // The sound-effect chooser is only filled for version 101, and its stored position is
            // used as is against R.array.prompt.
            int checkedItem = AndroidUtil.loadSharedPreferences(mainView, "SoundEffect",
                    0);
            String[] aforadata = mainView.getResources().getStringArray(
                    R.array.prompt);
            ArrayAdapter<String> adapterprompt = new ArrayAdapter<String>(
                    mainView, getSpinnerItemLayout(), aforadata);
            adapterprompt
                    .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_prompt.setAdapter(adapterprompt);
            Spinner_prompt.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_prompt.setSelection(checkedItem, true);
        }

        // 提示音数量按版本决定
        int promptCount;
        // The number of selectable prompt sounds depends on the version type. Every branch yields
        // a positive count, so the block guarded below always runs.
        if (Config.VersionType == 168) {
            promptCount = 8;
        } else if (Config.VersionType == 178) {
            promptCount = 3;
        } else if (Config.IsVersionType(513)) {
            promptCount = 18;
        } else if (Config.VersionType == 233) {
            promptCount = 11;
        } else if (Config.IsVersionType(619)) {
            promptCount = 25;
        } else {
            promptCount = 17;
        }
        String[] promptArray;
        // All four prompt spinners share this one label array, each through its own adapter, so
        // their indexes refer to the same sounds.
        if (promptCount > 0) {
            promptArray = new String[promptCount];
            for (int promptIndex = 0; promptIndex < promptCount; promptIndex++) {
                // Labels are the SoundEffect format filled with a space and a one-based number.
                // For example, a count of 3 gives the suffixes " 1", " 2" and " 3".
                promptArray[promptIndex] = String.format(
                        mainView.getString(R.string.SoundEffect), " "
                                + (promptIndex + 1));
            }

            // 发出
            if (Spinner_StartSendPrompt != null) {
                // The stored position is used as is, so it must stay below promptCount for the
                // current version.
                int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                        "StartSendPrompt",
                        Constant.getDefaultStartSendPrompt());

                ArrayAdapter<String> adapterprompt = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), promptArray);
                adapterprompt.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

                Spinner_StartSendPrompt.setAdapter(adapterprompt);
                Spinner_StartSendPrompt.setOnItemSelectedListener(myAdapterViewSelectedListener);
                Spinner_StartSendPrompt.setSelection(checkedItem, true);
                AndroidUtil.setDropDownWidth(mainView, Spinner_StartSendPrompt, promptArray);
            }

            // 发停
            if (Spinner_EndSendPrompt != null) {
                int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                        "EndSendPrompt",
                        Constant.getDefaultEndSendPrompt());

                ArrayAdapter<String> adapterprompt = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), promptArray);
                adapterprompt.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

                Spinner_EndSendPrompt.setAdapter(adapterprompt);
                Spinner_EndSendPrompt.setOnItemSelectedListener(myAdapterViewSelectedListener);
                Spinner_EndSendPrompt.setSelection(checkedItem, true);
                AndroidUtil.setDropDownWidth(mainView, Spinner_EndSendPrompt, promptArray);
            }

            // 收到
            if (Spinner_StartReceivePrompt != null) {
                int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                        "StartReceivePrompt",
                        Constant.getDefaultStartReceivePrompt());

                ArrayAdapter<String> adapterprompt = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), promptArray);
                adapterprompt.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

                Spinner_StartReceivePrompt.setAdapter(adapterprompt);
                Spinner_StartReceivePrompt.setOnItemSelectedListener(myAdapterViewSelectedListener);
                Spinner_StartReceivePrompt.setSelection(checkedItem, true);
                AndroidUtil.setDropDownWidth(mainView, Spinner_StartReceivePrompt, promptArray);
            }

            // 收停
            if (Spinner_EndReceivePrompt != null) {
                int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                        "EndReceivePrompt",
                        Constant.getDefaultEndReceivePrompt());

                ArrayAdapter<String> adapterprompt = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), promptArray);
                adapterprompt.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

                Spinner_EndReceivePrompt.setAdapter(adapterprompt);
                Spinner_EndReceivePrompt.setOnItemSelectedListener(myAdapterViewSelectedListener);
                Spinner_EndReceivePrompt.setSelection(checkedItem, true);
                AndroidUtil.setDropDownWidth(mainView, Spinner_EndReceivePrompt, promptArray);
            }

        }

        // 音频源设置
        if (Spinner_AudioSource != null) {
            int checkedItem = (Integer) AndroidUtil.loadSharedPreferences(mainView,
                    "AudioSource",
                    Constant.getDefaultAudioSource(mainView));

            // The stored audio source is a position in R.array.audiosource, with the default
            // supplied by Constant for this device.
            String[] dataSource = mainView.getResources().getStringArray(
                    R.array.audiosource);
            ArrayAdapter<String> adapterprompt = new ArrayAdapter<String>(
                    mainView, getSpinnerItemLayout(), dataSource);
            adapterprompt
                    .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_AudioSource.setAdapter(adapterprompt);
            Spinner_AudioSource.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_AudioSource.setSelection(checkedItem, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_AudioSource, dataSource);
        }

        // 夜摄红外模式设置
        if (Spinner_InfraredMode != null) {
            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    Constant.InfraredMode,
                    0);

            // Position 0 is manual and position 1 is automatic infrared mode, with manual as the
            // default when nothing is stored.
            String[] aforadata = new String[]{mainView.getString(R.string.Manual), mainView.getString(R.string.Auto)};

            ArrayAdapter<String> adapterprompt = new ArrayAdapter<String>(
                    mainView, getSpinnerItemLayout(), aforadata);
            adapterprompt
                    .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_InfraredMode.setAdapter(adapterprompt);
            Spinner_InfraredMode.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_InfraredMode.setSelection(checkedItem, true);

            AndroidUtil.setDropDownWidth(mainView, Spinner_InfraredMode, aforadata);
        }

        // 旋钮功能设置
        if (Spinner_KnobFunction != null) {
            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    Constant.KnobFunction,
                    Constant.getDefaultKnobFunction());

            // The stored knob function is a position in R.array.KnobFunction, so reordering that
            // array changes the meaning of saved values.
            String[] mapdata = mainView.getResources().getStringArray(
                    R.array.KnobFunction);

            ArrayAdapter<String> adapterprompt = new ArrayAdapter<String>(
                    mainView, getSpinnerItemLayout(), mapdata);
            adapterprompt
                    .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_KnobFunction.setAdapter(adapterprompt);
            Spinner_KnobFunction.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_KnobFunction.setSelection(checkedItem, true);

            AndroidUtil.setDropDownWidth(mainView, Spinner_KnobFunction, mapdata);
        }


        // 自定义摄像头选择分辨率列表初始化
        if (Spinner_UVCCameraResolution != null) {
            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    Constant.LastCustomUVCCameraResolution, 0);

            // The list is rebuilt with a single entry on each call.
            UVCCameraResolutions = new String[1];
            UVCCameraResolutions[0] = "无";

            // With a one-entry list this condition holds for every non-negative stored value, so
            // any stored value of 0 or more selects entry 0.
            if (checkedItem >= UVCCameraResolutions.length - 1) {
                checkedItem = 0;
            }

            ArrayAdapter<String> adapterprompt = new ArrayAdapter<String>(
                    mainView, getSpinnerItemLayout(), UVCCameraResolutions);
            adapterprompt
                    .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_UVCCameraResolution.setAdapter(adapterprompt);
            Spinner_UVCCameraResolution.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_UVCCameraResolution.setSelection(checkedItem, true);

            AndroidUtil.setDropDownWidth(mainView, Spinner_UVCCameraResolution, UVCCameraResolutions);
        }

        // 监视初始化
        if (Spinner_MonitorResponseTime != null) {
            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    Constant.MonitorResponseTime, Constant.getDefaultMonitorResponseTime());

            // This array is the shared Constant.MonitorResponseTime_Normal, not a copy, so writing
            // index 0 below replaces that entry for every other reader of the constant as well.
            String[] aforadata = Constant.MonitorResponseTime_Normal;
            // The first entry is relabelled as "not set" on each call, so position 0 always means
            // no response time regardless of what the constant held there.
            aforadata[0] = mainView.getString(R.string.NotSet);

            if (checkedItem >= aforadata.length) {
                checkedItem = 0;
            }
            ArrayAdapter<String> adapter;
            adapter = new ArrayAdapter<>(mainView,
                    getSpinnerItemLayout(), aforadata);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

            Spinner_MonitorResponseTime.setAdapter(adapter);
            Spinner_MonitorResponseTime.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_MonitorResponseTime.setSelection(checkedItem, true);

            AndroidUtil.setDropDownWidth(mainView, Spinner_MonitorResponseTime, aforadata);
        }

        // 定位方式初始化
        if (Spinner_LocationMode != null) {
            int checkedItem = AndroidUtil.loadSharedPreferences(mainView, Constant.LocationMode, Constant.getDefaultLocationMode());

            String[] aforadata = new String[]{mainView.getString(R.string.GPSLocation), mainView.getString(R.string.BeiDouLocation), mainView.getString(R.string.NetworkLocation), mainView.getString(R.string.MixedLocation)};

            // Version 590 uses a five-entry list in a different order, so the stored index is read
            // against this list and not the default one.
            if (Config.IsVersionType(590)) {
                aforadata = new String[]{mainView.getString(R.string.RTKLocation), mainView.getString(R.string.BaiduLocation), mainView.getString(R.string.MixedLocation), mainView.getString(R.string.GPSLocation), mainView.getString(R.string.NetworkLocation)};
            } else {
                // Outside version 590 the stored mode is replaced with -2, so the range check
                // below always selects the first entry of the four-entry list.
                checkedItem = -2;
            }

            // Both bounds are checked, so a negative stored mode also selects entry 0.
            if (checkedItem >= aforadata.length || checkedItem < 0) {
                checkedItem = 0;
            }

            ArrayAdapter<String> adapterprompt = new ArrayAdapter<String>(
                    mainView, getSpinnerItemLayout(), aforadata);
            adapterprompt
                    .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_LocationMode.setAdapter(adapterprompt);
            Spinner_LocationMode.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_LocationMode.setSelection(checkedItem, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_LocationMode, aforadata);
        }

        // 拍照像素
        if (Spinner_PhotoPixels_Front != null) {
            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    Constant.PicturePixelFront, 0);

            // The front camera's pixel options are built first, and a stored index outside them,
            // including a negative one, selects entry 0.
            String[] PhotoPixelsData = getPicturePixex(true);
            if (checkedItem >= PhotoPixelsData.length || checkedItem < 0) {
                checkedItem = 0;
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    mainView, getSpinnerItemLayout(),
                    PhotoPixelsData);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_PhotoPixels_Front.setAdapter(adapter);
            Spinner_PhotoPixels_Front.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_PhotoPixels_Front.setSelection(checkedItem, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_PhotoPixels_Front, PhotoPixelsData);
        }
        // 拍照像素
        if (Spinner_PhotoPixels_Rear != null) {
            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    Constant.PicturePixelRear, 0);

            // The rear camera's pixel options are built separately from the front ones, and a
            // stored index outside them, including a negative one, selects entry 0.
            String[] PhotoPixelsData = getPicturePixex(false);
            if (checkedItem >= PhotoPixelsData.length || checkedItem < 0) {
                checkedItem = 0;
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    mainView, getSpinnerItemLayout(),
                    PhotoPixelsData);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_PhotoPixels_Rear.setAdapter(adapter);
            Spinner_PhotoPixels_Rear.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_PhotoPixels_Rear.setSelection(checkedItem, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_PhotoPixels_Rear, PhotoPixelsData);
        }

        // 当前状态
        if (Spinner_currentStatus != null) {
            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    Constant.CurrentMyStatus, 0);

            String[] mapdata = new String[]{mainView.getString(R.string.online), mainView.getString(R.string.Busy)};

            // A stored status outside "online" and "busy" selects "online".
            if (checkedItem >= mapdata.length || checkedItem < 0) {
                checkedItem = 0;
            }

            ArrayAdapter<String> adapterprompt = new ArrayAdapter<String>(
                    mainView, getSpinnerItemLayout(), mapdata);
            adapterprompt
                    .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_currentStatus.setAdapter(adapterprompt);
            Spinner_currentStatus.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_currentStatus.setSelection(checkedItem, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_currentStatus, mapdata);
        }

        // 定时提醒模式
        if (Spinner_TimingReminderMode != null) {
            int checkedItem = AndroidUtil.loadSharedPreferences(mainView, Constant.TimingReminderMode, Constant.getDefaultTimingReminderMode(mainView));

            String[] mapdata = new String[]{mainView.getString(R.string.NoCallThisUnit), mainView.getString(R.string.GroupWithoutIntercom), mainView.getString(R.string.Close)};

            // A stored mode outside the three options, including a negative one, selects the first
            // option.
            if (checkedItem >= mapdata.length || checkedItem < 0) {
                checkedItem = 0;
            }

            ArrayAdapter<String> adapterprompt = new ArrayAdapter<String>(
                    mainView, getSpinnerItemLayout(), mapdata);
            adapterprompt
                    .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_TimingReminderMode.setAdapter(adapterprompt);
            Spinner_TimingReminderMode.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_TimingReminderMode.setSelection(checkedItem, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_TimingReminderMode, mapdata);
        }



        // 地图类型
        if (Spinner_map != null) {
            int loginModeSelect = AndroidUtil.loadSharedPreferences(mainView,
                    "LoginMode", 1);// 登录模式
            int mapSelect;
            // 中国区域使用内置地图
            if (CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))
                    && !Config.IsVersionType(514)
                    && loginModeSelect != 2) {
                mapSelect = AndroidUtil
                        .loadSharedPreferences(mainView, Constant.InternalMap, Constant.getDefaultMap(mainView));
                // The internal-map preference is stored two higher than the spinner position. For
                // example, a stored 2 selects entry 0 and a stored 3 selects entry 1.
                mapSelect = mapSelect - 2;
            } else {
                mapSelect = AndroidUtil.loadSharedPreferences(mainView, "Map", Constant.getDefaultMap(mainView));
                if (Config.IsVersionType(589)
                        || Build.MODEL.equals("T8")) {
                    // On version 589 or model T8 the map list starts one entry later, so the
                    // stored value is shifted by one. For example, a stored 2 selects entry 1.
                    mapSelect = mapSelect - 1;
                }
            }

            // The map list is built before the range checks, because both checks compare against
            // its length.
            String[] mapdata = getMaps();
            // An index outside the list gets a second shift of two before falling back to 0. With
            // three maps, a value of 4 becomes 2, while -1 becomes -3 and resets to 0.
            if (mapSelect >= mapdata.length || mapSelect < 0) {
                mapSelect = mapSelect - 2;
                if (mapSelect < 0 || mapSelect >= mapdata.length) {
                    mapSelect = 0;
                }
            }
            ArrayAdapter<String> adapterprompt = new ArrayAdapter<String>(
                    mainView, getSpinnerItemLayout(), mapdata);
            adapterprompt
                    .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_map.setAdapter(adapterprompt);
            Spinner_map.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_map.setSelection(mapSelect, true);
        }

        // 默认菜单
        if (Spinner_DefaultMenu != null) {
            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    "DefaultMenu", Constant.getDefaultMenu());

            // The stored value selects between the two tabs, 0 for the first and 1 for the second.
            String[] mapdata = new String[]{mainView.getString(R.string.tab1), mainView.getString(R.string.tab2)};

            ArrayAdapter<String> adapterprompt = new ArrayAdapter<String>(
                    mainView, getSpinnerItemLayout(), mapdata);
            adapterprompt
                    .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_DefaultMenu.setAdapter(adapterprompt);
            Spinner_DefaultMenu.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_DefaultMenu.setSelection(checkedItem, true);
        }


        if (Spinner_TTSEngine != null) {
            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    "TTSEngine", Constant.getDefaultTTSEngine());

            // The stored TTS engine position is read against R.array.TTSEngine, so that array's
            // order must match the saved values.
            String[] mapdata = mainView.getResources().getStringArray(
                    R.array.TTSEngine);

            ArrayAdapter<String> adapterprompt = new ArrayAdapter<String>(
                    mainView, getSpinnerItemLayout(), mapdata);
            adapterprompt
                    .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_TTSEngine.setAdapter(adapterprompt);
            Spinner_TTSEngine.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_TTSEngine.setSelection(checkedItem, true);
        }

        // 皮肤风格
        if (Spinner_style != null) {
            ArrayAdapter<String> adapterMaps = new ArrayAdapter<String>(
                    mainView, getSpinnerItemLayout(), mainView.getResources()
                    .getStringArray(R.array.style));
            adapterMaps
                    .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

            Spinner_style.setAdapter(adapterMaps);
            // skinType is used directly as the position in R.array.style, so the order of that
            // array must match the skin type values.
            Spinner_style.setSelection(skinType, true);
            Spinner_style.setOnItemSelectedListener(myAdapterViewSelectedListener);
        }

        // 散热风扇
        if (Spinner_fanFunction != null) {
            String[] list_fan_functions = mainView.getResources().getStringArray(
                    R.array.fanFunction);
            ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(mainView,
                    getSpinnerItemLayout(), list_fan_functions);
            mAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_fanFunction.setAdapter(mAdapter);

            int funCheckedItem = AndroidUtil.loadSharedPreferences(mainView,
                    "FanFunction", Constant.getDefaultFanFunctionPosition());
            Spinner_fanFunction.setSelection(funCheckedItem, true);
            Spinner_fanFunction.setOnItemSelectedListener(myAdapterViewSelectedListener);
            AndroidUtil.setDropDownWidth(mainView, Spinner_fanFunction, list_fan_functions);

            // Positions 0 and 1 are written straight to the fan GPIO node and the periodic fan
            // timer is stopped. Any other position hands control to FanManager's timer instead.
            if (funCheckedItem == 0 || funCheckedItem == 1) {
                AndroidUtil.writeToDevice(funCheckedItem, "/sys/class/oem_gpio_ctrl/oem_gpio_ctrl");
                FanManager.getInstance(mainView).stopFanTimer();
            } else {
                FanManager.getInstance(mainView).startFanTimer();
            }
        }


        // 节能控制
        if (Config.enableSavePowerLevel()) {
            if (Spinner_savePowerControl != null) {
                int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                        "SavePowerLevel", Constant.getDefaultSavePowerLevel());

                String[] mapdata = mainView.getResources().getStringArray(
                        R.array.savePower);

                ArrayAdapter<String> adapterprompt = new ArrayAdapter<String>(
                        mainView, getSpinnerItemLayout(), mapdata);
                adapterprompt
                        .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                Spinner_savePowerControl.setAdapter(adapterprompt);
                Spinner_savePowerControl.setSelection(checkedItem, true);
                Spinner_savePowerControl
                        .setOnItemSelectedListener(myAdapterViewSelectedListener);

                // With save-power levels enabled, the level spinner row replaces the plain
                // save-power row. Both layouts must be non-null whenever this spinner exists.
                RelativeLayout_savePower.setVisibility(View.GONE);
                RelativeLayout_savePowerControl.setVisibility(View.VISIBLE);
            }
        }

        // 音频模式 设置
        if (Spinner_BluetoothAudioMode != null ) {
            // Both labels come from the same Mode format, with " 1" and " 2" appended.
            String[] menu_display_names = new String[]{String.format(mainView.getString(R.string.Mode), " 1"), String.format(mainView.getString(R.string.Mode), " 2")};
            int checkedItem = AndroidUtil.loadSharedPreferences(mainView, "BluetoothAudioMode", 0);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), menu_display_names);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_BluetoothAudioMode.setAdapter(adapter);
            Spinner_BluetoothAudioMode.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_BluetoothAudioMode.setSelection(checkedItem, true);
        }

        // 长视频段存储设置
        if (Spinner_VideoSegmentationStorage != null) {
            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    "VideoSegmentationStorage",
                    Constant.getDefaultVideoSegmentationStorage());

            String[] Storagedata = new String[4];
            Storagedata[0] = mainView.getString(R.string.NotSet);
            Storagedata[1] = String.format(mainView.getString(R.string.Minute), "1");
            // The stored value is a position, so index 2 means 3 minutes on model S3711 and 5
            // minutes on other models. Index 3 means 5 and 10 minutes respectively.
            if (Build.MODEL.equals("S3711")) {
                Storagedata[2] = String.format(mainView.getString(R.string.Minute), "3");
                Storagedata[3] = String.format(mainView.getString(R.string.Minute), "5");
            } else {
                Storagedata[2] = String.format(mainView.getString(R.string.Minute), "5");
                Storagedata[3] = String.format(mainView.getString(R.string.Minute), "10");
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    mainView, getSpinnerItemLayout(),
                    Storagedata);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_VideoSegmentationStorage.setAdapter(adapter);
            Spinner_VideoSegmentationStorage.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_VideoSegmentationStorage.setSelection(checkedItem, true);
        }

        // 默认存储位置设置
        if (Spinner_DefaultStorageLocation != null) {
            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    "DefaultStorageLocation",
                    Constant.getDefaultStorageLocation());

            // Position 0 is internal and position 1 is external storage, matching the stored
            // DefaultStorageLocation value.
            String[] StorageLocationData = new String[]{mainView.getString(R.string.InternalStorage), mainView.getString(R.string.ExternalStorage)};

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    mainView, getSpinnerItemLayout(),
                    StorageLocationData);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_DefaultStorageLocation.setAdapter(adapter);
            Spinner_DefaultStorageLocation.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_DefaultStorageLocation.setSelection(checkedItem, true);
        }

        // 单呼自动退出时间
        if (Spinner_AutoExitPrivateCall != null) {
            String[] AutoExitPrivateCallData;
            // The three lists differ in length and values, while the stored preference is a
            // position. For example, index 1 is 20 s, 6 s or 30 s depending on the version.
            if (Config.isToooairVersion()) {
                AutoExitPrivateCallData = new String[]{mainView.getString(R.string.NotLimited), String.format(mainView.getString(R.string.Second), "20"),
                        String.format(mainView.getString(R.string.Second), "30"),
                        String.format(mainView.getString(R.string.Second), "60"),
                        String.format(mainView.getString(R.string.Second), "90"),
                        String.format(mainView.getString(R.string.Second), "120")};
            } else {
                if (Config.IsRedPTTVersion()) {
                    AutoExitPrivateCallData = new String[]{mainView.getString(R.string.NotLimited), String.format(mainView.getString(R.string.Second), "6"), String.format(mainView.getString(R.string.Second), "10"),
                            String.format(mainView.getString(R.string.Second), "15"),
                            String.format(mainView.getString(R.string.Second), "30"),
                            String.format(mainView.getString(R.string.Second), "60"),
                            String.format(mainView.getString(R.string.Second), "90"),
                            String.format(mainView.getString(R.string.Second), "120")};
                } else {
                    AutoExitPrivateCallData = new String[]{mainView.getString(R.string.NotLimited), String.format(mainView.getString(R.string.Second), "30"),
                            String.format(mainView.getString(R.string.Second), "60"), String.format(mainView.getString(R.string.Second), "90"),
                            String.format(mainView.getString(R.string.Second), "120")};
                }
            }

            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    "AutoExitPrivateCall",
                    Constant.getDefaultAutoExitPrivateCall());

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView,
                    getSpinnerItemLayout(), AutoExitPrivateCallData);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_AutoExitPrivateCall.setAdapter(adapter);
            Spinner_AutoExitPrivateCall.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_AutoExitPrivateCall.setSelection(checkedItem, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_AutoExitPrivateCall, AutoExitPrivateCallData);
        }

        // 自动回默认组时间
        if (Spinner_AutoReturnDefaultGroup != null) {
            String[] AutoExitPrivateCallData;
            // The red PTT version has eight entries and the others have five. The stored position
            // is read against whichever list is built here.
            if (Config.IsRedPTTVersion()) {
                AutoExitPrivateCallData = new String[]{mainView.getString(R.string.NotLimited), String.format(mainView.getString(R.string.Second), "6"), String.format(mainView.getString(R.string.Second), "10"),
                        String.format(mainView.getString(R.string.Second), "15"),
                        String.format(mainView.getString(R.string.Second), "30"),
                        String.format(mainView.getString(R.string.Second), "60"),
                        String.format(mainView.getString(R.string.Second), "90"),
                        String.format(mainView.getString(R.string.Second), "120")};
            } else {
                AutoExitPrivateCallData = new String[]{mainView.getString(R.string.NotLimited), String.format(mainView.getString(R.string.Second), "30"),
                        String.format(mainView.getString(R.string.Second), "60"), String.format(mainView.getString(R.string.Second), "90"),
                        String.format(mainView.getString(R.string.Second), "120")};
            }

            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    Constant.AutoReturnDefaultGroup,
                    Constant.getDefaultAutoReturnDefaultGroup());

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView,
                    getSpinnerItemLayout(), AutoExitPrivateCallData);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_AutoReturnDefaultGroup.setAdapter(adapter);
            Spinner_AutoReturnDefaultGroup.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_AutoReturnDefaultGroup.setSelection(checkedItem, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_AutoReturnDefaultGroup, AutoExitPrivateCallData);
        }

        // 流量限制模式
        if (Spinner_LimitVideoTrafficMode != null) {
            // Positions are per day, per month and off, in that order.
            String[] LimitVideoTrafficModeData = new String[]{mainView.getString(R.string.LimitPerDay), mainView.getString(R.string.LimitPerMonth), mainView.getString(R.string.Close)};

            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    "LimitVideoTrafficMode",
                    Constant.getDefaultLimitVideoTrafficMode());

            if (checkedItem > 3) {
                checkedItem = 0;
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView,
                    getSpinnerItemLayout(), LimitVideoTrafficModeData);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_LimitVideoTrafficMode.setAdapter(adapter);
            Spinner_LimitVideoTrafficMode.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_LimitVideoTrafficMode.setSelection(checkedItem, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_LimitVideoTrafficMode, LimitVideoTrafficModeData);
        }

        // 自动息屏时间
        if (Spinner_AutomaticScreenOff != null) {
            // The positions map to 15 to 600 seconds in this fixed order.
            String[] AutomaticScreenOffData = new String[]{"15s", "30s", "60s", "120s", "300s", "600s"};

            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    "AutomaticScreenOff",
                    Constant.getDefaultAutomaticScreenOff());
            if (checkedItem > 6) {
                checkedItem = 0;
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView,
                    getSpinnerItemLayout(), AutomaticScreenOffData);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_AutomaticScreenOff.setAdapter(adapter);
            Spinner_AutomaticScreenOff.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_AutomaticScreenOff.setSelection(checkedItem, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_AutomaticScreenOff, AutomaticScreenOffData);
        }

        // 对讲限时
        if (Spinner_PTTLimitTime != null) {
            String[] TPPLimitTimeData = null;
            // Each version branch has its own list length and order, and the stored preference is
            // a position. The same index can therefore mean a different limit on another version,
            // for example index 0 is 60 s here but 6 s for the red PTT version.
            if (Config.VersionType == 319 || Config.VersionType == 448) {
                TPPLimitTimeData = new String[]{String.format(mainView.getString(R.string.Second), "60"), String.format(mainView.getString(R.string.Second), "120"), String.format(mainView.getString(R.string.Second), "180"), mainView.getString(R.string.NotLimited)};
            } else if (Config.IsRedPTTVersion()) {
                TPPLimitTimeData = new String[]{String.format(mainView.getString(R.string.Second), "6"), String.format(mainView.getString(R.string.Second), "10"), String.format(mainView.getString(R.string.Second), "15"), String.format(mainView.getString(R.string.Second), "30"), String.format(mainView.getString(R.string.Second), "60"), String.format(mainView.getString(R.string.Second), "120"), String.format(mainView.getString(R.string.Second), "180")};
            } else if (Config.IsVersionType(549)) {
                TPPLimitTimeData = new String[]{String.format(mainView.getString(R.string.Second), "20"), String.format(mainView.getString(R.string.Second), "40"), String.format(mainView.getString(R.string.Second), "60"), String.format(mainView.getString(R.string.Second), "120")};
            } else if (Config.IsVersionType(451)) {
                TPPLimitTimeData = new String[]{String.format(mainView.getString(R.string.Second), "30"), String.format(mainView.getString(R.string.Second), "60"), String.format(mainView.getString(R.string.Second), "120")};
            } else if (Config.IsVersionType(344)) {
                TPPLimitTimeData = new String[]{String.format(mainView.getString(R.string.Second), "40"), String.format(mainView.getString(R.string.Second), "60"), String.format(mainView.getString(R.string.Second), "120"), String.format(mainView.getString(R.string.Second), "180")};
            } else {
                TPPLimitTimeData = new String[]{String.format(mainView.getString(R.string.Second), "60"), String.format(mainView.getString(R.string.Second), "120"), String.format(mainView.getString(R.string.Second), "180"), mainView.getString(R.string.NotLimited)};
            }

            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    "PTTLimitTime",
                    Constant.getDefaultPTTLimitTime());
            // A stored index past the end is clamped to the last entry instead of 0. For example,
            // a stored 6 with the four-entry default list selects index 3, "not limited".
            if (checkedItem >= TPPLimitTimeData.length) {
                checkedItem = TPPLimitTimeData.length - 1;
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView,
                    getSpinnerItemLayout(), TPPLimitTimeData);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_PTTLimitTime.setAdapter(adapter);
            Spinner_PTTLimitTime.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_PTTLimitTime.setSelection(checkedItem, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_PTTLimitTime, TPPLimitTimeData);

        }

        // 语言
        if (Spinner_language != null) {
            // Entry 0 of the resource list is relabelled as the system language, so position 0
            // means following the system setting.
            String[] languageList = mainView.getResources().getStringArray(R.array.language);
            languageList[0] = mainView.getString(R.string.SystemLanguage);

            int checkedItem = AndroidUtil.loadSharedPreferences(mainView,
                    Constant.AppLanguage,
                    0);

            // The T100 list replaces the resource list after the "system language" relabel, so
            // that label is not applied to Languages_T100. The range check that follows runs
            // against the replacement list.
            if (Config.isSimpleT100()) {
                languageList = Constant.Languages_T100;
            }
            // A stored language index past the end of the active list falls back to entry 0.
            if (checkedItem >= languageList.length) {
                checkedItem = 0;
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView,
                    getSpinnerItemLayout(), languageList);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_language.setAdapter(adapter);
            Spinner_language.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_language.setSelection(checkedItem, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_language, languageList);
        }

        if (Spinner_SendAlarmDelayTime != null) {
            String[] aforadata = new String[]{mainView.getString(R.string.NotLimited), String.format(mainView.getString(R.string.Second), "15"), String.format(mainView.getString(R.string.Second), "30"), String.format(mainView.getString(R.string.Second), "60"), String.format(mainView.getString(R.string.Second), "120"), String.format(mainView.getString(R.string.Second), "240")};

            int alarmDelayTime = AndroidUtil.loadSharedPreferences(mainView, Constant.SendAlarmDelayTime, Constant.getDefaultSendAlarmDelayTime());

            int checkedItem = 0;
            // The stored preference holds a delay value rather than a position. Its position in
            // getAlarmDelayTime() becomes the selection, so the labels above must keep the same
            // order as that list. A value not found there selects entry 0.
            for (int i = 0; i < getAlarmDelayTime().size(); i++) {
                if (getAlarmDelayTime().get(i).equals(alarmDelayTime + "")) {
                    checkedItem = i;
                    break;
                }
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView,
                    getSpinnerItemLayout(), aforadata);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_SendAlarmDelayTime.setAdapter(adapter);
            Spinner_SendAlarmDelayTime.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_SendAlarmDelayTime.setSelection(checkedItem, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_SendAlarmDelayTime, aforadata);
        }

        if (Spinner_TriggerAlarmDelayTime != null) {
            String[] aforadata = new String[6];
            // Version 162 offers shorter delays in the same six slots, so a given position stands
            // for different seconds than on other versions.
            if (Config.IsVersionType(162)) {
                aforadata[0] = mainView.getString(R.string.NotLimited);
                aforadata[1] = String.format(mainView.getString(R.string.Second), "5");
                aforadata[2] = String.format(mainView.getString(R.string.Second), "10");
                aforadata[3] = String.format(mainView.getString(R.string.Second), "15");
                aforadata[4] = String.format(mainView.getString(R.string.Second), "30");
                aforadata[5] = String.format(mainView.getString(R.string.Second), "60");
            } else {
                aforadata[0] = mainView.getString(R.string.NotLimited);
                aforadata[1] = String.format(mainView.getString(R.string.Second), "15");
                aforadata[2] = String.format(mainView.getString(R.string.Second), "30");
                aforadata[3] = String.format(mainView.getString(R.string.Second), "60");
                aforadata[4] = String.format(mainView.getString(R.string.Second), "120");
                aforadata[5] = String.format(mainView.getString(R.string.Second), "240");
            }

            int alarmDelayTime = AndroidUtil.loadSharedPreferences(mainView, Constant.FallDetectionTime, Constant.getDefaultFallDetectionTime());

            int checkedItem = 0;
            // This uses the same lookup list as the send delay, so the positions in both label
            // arrays map to the same getAlarmDelayTime() entries. A stored time not in the list
            // selects entry 0.
            for (int i = 0; i < getAlarmDelayTime().size(); i++) {
                if (getAlarmDelayTime().get(i).equals(alarmDelayTime + "")) {
                    checkedItem = i;
                    break;
                }
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView,
                    getSpinnerItemLayout(), aforadata);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_TriggerAlarmDelayTime.setAdapter(adapter);
            Spinner_TriggerAlarmDelayTime.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_TriggerAlarmDelayTime.setSelection(checkedItem, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_TriggerAlarmDelayTime, aforadata);
        }

        if (Spinner_FallTiltAngle != null) {
            String[] aforadata = new String[]{"15°", "30°", "45°", "60°"};

            int angleDelayTime = AndroidUtil.loadSharedPreferences(mainView, Constant.FallDetectionAngle, Constant.getDefaultFallDetectionAngle());

            int checkedItem = 0;
            // The stored angle is matched as text against getFallTiltAngle(), and its position
            // selects the label. The four labels must follow that list's order, and an unmatched
            // angle selects entry 0.
            for (int i = 0; i < getFallTiltAngle().size(); i++) {
                if (getFallTiltAngle().get(i).equals(angleDelayTime + "")) {
                    checkedItem = i;
                    break;
                }
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView,
                    getSpinnerItemLayout(), aforadata);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            Spinner_FallTiltAngle.setAdapter(adapter);
            Spinner_FallTiltAngle.setOnItemSelectedListener(myAdapterViewSelectedListener);
            Spinner_FallTiltAngle.setSelection(checkedItem, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_FallTiltAngle, aforadata);
        }

        setVideoResolutionAdapter();
    }

}
