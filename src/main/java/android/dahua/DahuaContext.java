/*
 * Groups static helpers and constant tables used across the device software: custom key codes,
 * broadcast action and extra names, Settings.System key names for product configuration, service
 * name strings and hardware-control intent actions. The storage helpers choose paths either from
 * Build.MODEL or by scanning StorageManager volumes, skipping the emulated internal volume.
 * checkProductConfig reads an integer switch from Settings.System, and the GPS getters parse
 * coordinates from system properties. Nothing holds state; a Context is needed only to reach
 * StorageManager or the content resolver.
 */
package android.dahua;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.SystemProperties;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

public class DahuaContext {
    private static final String TAG = "DahuaContext";

    /*
     * storage paths
     */
    private static final File INTERNAL_STORAGE_SDCARD0_DIRECTORY = new File("/storage/sdcard0");
    /**
     * Used as the identity of the internal volume: both storage scans compare each volume path
     * against this string and skip a match, so any other volume counts as external.
     */
    private static final File INTERNAL_STORAGE_EMULATED_SDCARD_DIRECTORY = new File("/storage/emulated/0");
    private static final File EXTERNAL_STORAGE_SDCARD_DIRECTORY = new File("/storage/sdcard1");

    /**
     * Holds device-specific key code integers; the custom codes sit well above the platform's own
     * range.
     */
    public static class KeyEvent {
        // PTT key
        public static final int KEYCODE_PTT = 752;
        public static final int KEYCODE_ALARM = 753;
        public static final int KEYCODE_CAPTURE = 755;
        public static final int KEYCODE_VIDEO = 756;
        public static final int KEYCODE_AUDIO = 757;
        /**
         * These two values equal the platform's KEYCODE_DPAD_DOWN and KEYCODE_DPAD_UP.
         */
        public static final int KEYCODE_DOWN = 20;
        public static final int KEYCODE_UP = 19;
        public static final int KEYCODE_EXTVIDEO = 758;
        public static final int KEYCODE_EXTAUDIO = 759;
        public static final int KEYCODE_SHORTEXTVIDEO = 760;
        public static final int KEYCODE_SHORTEXTAUDIO = 761;
    }

    /**
     * Names for a key-press action and its extras: the key code, press status and long-press flag.
     */
    public static final String DAHUA_ACTION_KEY_PRESS = "android.dahua.action.KEY_PRESS";
    public static final String DAHUA_ACTION_DOWN_UP_KEY_PRESS = "android.dahua.action.DOWN_UP_KEY_PRESS";
    public static final String DAHUA_EXTRA_KEY_VALUE = "android.dahua.extra.KEY_CODE";
    public static final String DAHUA_EXTRA_PRESS_STATUS = "android.dahua.extra.PRESS_STATUS";
    public static final String DAHUA_EXTRA_LONG_PRESS = "android.dahua.extra.LONG_PRESS";
    /**
     * Packed ARGB colour int with a full 0xff alpha byte.
     */
    public static final int NOTIFICATION_COLOR = 0xff607d8b;

    /**
     * Keys only; checkProductConfig takes any of these names and treats a stored value of exactly
     * 1 as enabled.
     */
    public static class DahuaSettings {
        /**
         * Keys of the product configuration stored in {@link android.provider.Settings.System}.
         */
        public static final class System {
            /**
             * through updade the file from sonia data_Platform secure key
             */
            public static final String DAHUA_SECURITY_KEY = "dahua_security_key";
            /**
             * through updade the file from sonia data_Platform secure enable
             */
            public static final String DAHUA_SECURITY_ENABLE = "dahua_security_enable";

            public static final String DISABLE_LOG_MANAGER_STATUS = "disable_log_manager_external";

            public static final String VIDEO_SAVE_EXTERNAL_STATUS = "video_save_external";

            /** 普通报警类，设置不播放 的配置文件 */
            public static final String CONFIG_DISABLE_NORMAL_ALARM = "config_disable_normal_alarm";

            /*bing camera imei start*/
            /**
             * camera snesot imei number.
             */
            public static final String BINDER_RADIO_IMEI_NUMBER = "binder_Radio_imei_number";
            /**
             * through other camera manager imei to binder control camera
             */
            public static final String BINDER_RADIO_IMEI_ENABLE="binder_Radio_imei_enable";
            /**
             * sim card imei snesot number
             */
            public static final String BINDER_SIM_IMEI_NUMBER="binder_Sim_imei_number";
            /**
             * through sim card config binder control camera
             */
            public static final String BINDER_SIM_IMEI_ENABLE="binder_sim_imei_enable";
            /*bing camera imei end*/
            public static final String CONFIG_STATIC_ALARM_ENABLE = "config_static_alarm_enable";


            /**
             * LDC设置菜单是否出现在菜单中
             */
            public static final String CONFIG_CAMERA_LDC_DISPLAY_MENU = "config_camera_ldc_menu_display";
            public static final String DAHUA_ENABLE_CAMERA_FACE_DETECTION = "config_camera_enable_face_detection";

            public static final String CONFIG_MEMO_DISPLAY_IN_FILE_NAME = "config_memo_display_in_file_name";

            /**
             * 北美高尔夫项目探测距离范围配置
             */
            public static final String CONFIG_NORTH_AMERICA_GOLF_ENABLE = "config_north_america_golf_enable";
            public static final String CONFIG_CAMERA_DISABLE_0_4M = "config_camera_disable_0_4M";

            public static final String CONFIG_CAMERA_UI_AUTO_START = "config_camera_ui_auto_start";
            public static final String CONFIG_EXT_CAMERA_SET_DISPLAY_ORIENTATION = "config_ext_camera_set_display_orientation";

            public static final String CONFIG_CAMERA_MONITOR_ID = "config_jiankong_cameraID";
            public static final String CONFIG_CAMERA_MONITOR_PREVIEWSIZE = "config_camera_monitor_previewsize";
            public static final String CONFIG_ENABLE_CONTROL_HARDWARE = "config_enable_control_hardware";
            public static final String CONFIG_SUPPORT_15FPS_VIDEO = "config_support_15fps_video";
            public static final String CONFIG_SUPPORT_RESUME_PRERECORD = "config_support_resume_prerecord";
            public static final String CONFIG_SUPPORT_FACE_AI_TYPE_SELECT= "config_support_face_ai_select";
            public static final String CONFIG_MAIN_CAMERA_DYNAMIC_BITRATE="config_support_main_camera_dynamic_bitrate";

            /**
             * camera monitor start or close jpeg surfaceView display
             */
            public static final String DAHUA_ENABLE_CAMERA_MONITOR = "config_camera_monitor_config";

            public static final String CONFIG_CAMERA_AUTO_FACE_DETECTION_SNAP
                    = "config_camera_auto_face_detection_snap";

            // auto time textToSpeech
            public static final String CONFIG_TIME_TEXT_TO_SPEECH = "config_time_text_to_speech";
            public static final String CONFIG_BXYH_ENABLE = "config_bxyh_enable";

            public static final String CONFIG_AUTO_START_VIDEO_RECORAD = "config_auto_start_video_record";

            public static final String CONFIG_ALARM_AUTO_STOP_ENABLE = "config_alarm_auto_stop_enable";

            public static final String DAHUA_ENABLE_LOW_POWER_CONFIG = "config_low_power_config";

            public static final String CONFIG_FALL_DOWN_ALARM_ENABLE = "config_fall_down_alarm_enable";
            public static final String CONFIG_THIRD_FTP_PLATFORM_ENABLE = "config_third_ftp_platform_enable";

            public static final String CONFIG_SWITCH_VIDEO_AUDIO_RECORD_KEY =
                    "config_support_video_aduo_switch";

            public static final String CONFIG_SUPPORT_MVA_PROJECT =
                    "config_support_mva_project";

            /* camera config */
            public static final String DAHUA_CAMERA_WITHOUT_MIC =
                    "config_camera_without_mic";
            public static final String DAHUA_AUDIO_ENCODR_TYPE_AAC =
                    "config_audio_encoder_type_aac";
            /* Sip config */
            public static final String DAHUA_SIP_TALK = "config_sip_talk_enable";
            // sonia upload file to server select config
            public static final String DAHUA_ENABLE_SONIA_FILE_UPLOAD = "config_dahua_mpt310_sonia_upload_enable";

            public static final String DAHUA_ENABLE_POLICE_ID_OSD = "config_police_id_osd_enable";
            public static final String DAHUA_ENABLE_DEVICE_ID_OSD = "config_device_id_osd_enable";
            public static final String DAHUA_ENABLE_TIME_OSD = "config_time_osd_enable";
            public static final String CONFIG_OSD_INFO1_RIGHT_DOWN = "config_osd_info1_right_down";
            public static final String DAHUA_ENABLE_OVERSEAS_OSD = "config_overseas_osd_enable";
            // 本地
            public static final String DAHUA_FILE_UPLOAD_AUDIO = "config_file_upload_audio";
            public static final String DAHUA_FILE_UPLOAD_VIDEO = "config_file_upload_video";
            public static final String DAHUA_FILE_UPLOAD_IMAGE = "config_file_upload_image";
            // 平台
            public static final String DAHUA_FILE_UPLOAD_PLATFORM_DSS_F = "config_file_upload_platform_dss_f";
            public static final String DAHUA_FILE_UPLOAD_PLATFORM_DSS_M = "config_file_upload_platform_dss_m";
            public static final String DAHUA_FILE_UPLOAD_PLATFORM_7016 = "config_file_upload_platform_7016";

            public static final String DAHUA_FILE_UPLOAD_ONLY_TALKING = "config_file_upload_only_talking";

            public static final String DAHUA_SERIAL_NUMBER_AS_DEVICEID = "config_serial_number_as_deviceid";
            public static final String DAHUA_AUTO_FILE_UPLOAD_FOR_ETHNET = "config_auto_file_upload_for_ethnet";
            public static final String DAHUA_AUTO_FILE_UPLOAD_FOR_WIFI = "config_auto_file_upload_for_wifi";

            public static final String DAHUA_DVRIP_SERVER_ADDRESS = "config_dahua_dvrip_server_address";
            public static final String DAHUA_DVRIP_DEVICE_ID = "config_dahua_dvrip_device_id";

            public static final String CONFIG_TENCV_LICENSEID = "config_tencv_licenseId";

            public static final String CONFIG_FEATURE_ALARM_POWER_ON_OFF = "config_feature_alarm_power_on_off";

            public static final String CONFIG_SUPPORT_FIND_PWD_KEY = "config_support_find_pwd";
            /**
             * Holds the same string as CONFIG_TIME_TEXT_TO_SPEECH, so both constants read and
             * write one setting.
             */
            public static final String CONFIG_TIME_TTS_KEY = "config_time_text_to_speech";

            public static final String CONFIG_DISABLE_TEXT_SPEED = "config_disable_text_speed";
            /**
             * auto time configuration
             */
            public static final String AUTO_TIME_PUSH = "auto_time_push";
            public static final String AUTO_TIME_PLATFROM_NTP = "auto_time_platform_ntp";
            public static final String AUTO_TIME_GPS = "auto_time_gps";

            public static final String CONFIG_RESET_PWD_FIRST_TIME_BOOT = "config_reset_pwd_first_time_boot";
            public static final String DAHUA_SMS_WAKEUP = "config_sms_wakeup_enable";
            public static final String DAHUA_TF_BIND_ENABLE = "dahua_tf_bind_enable";
            public static final String DAHUA_TF_BIND_CID = "dahua_tf_bind_cid_number";

            public static final String RUSSIA_AIR_PORT_REQEST = "config_russia_airport_request";

            public static final String DAHUA_PWD_STRENGTHEN = "config_pwd_strengthen";
            public static final String CONFIG_MIXED_PWD_KEY = "config_mixed_pwd";

            public static final String CONFIG_NETWORK_WHITELIST_ENABLE_KEY = "config_network_whitelist_enable";
            public static final String CONFIG_STRONG_PWD_KEY = "config_strong_pwd";

            public static final String CONFIG_MULTI_USER_ENABLE = "config_multi_user_enable";
            public static final String CONFIG_ADMIN_AUTO_LOGIN = "config_admin_auto_login";
            /** for test only */
            public static final String DAHUA_TEST_CONFIG = "config_test_config_demo";

        }
    }


    /**
     * Plain string names; several differ in spelling from their constant, e.g. USER_SERVICE is
     * "userserver".
     */
    public static final String DH_AUDIO_SERVICE = "dhaudioservice";
    public static final String DH_CAMERA_SERVICE = "dhcameraservice";
    public static final String USER_SERVICE = "userserver";
    public static final String DVR_SERVICE = "dvrserver";
    public static final String FINGER_PRINT_SERVICE = "fpserver";
    public static final String RPC_SERVICE = "rpcserver";
    public static final String DH_LIGHT_SERVICE = "lightserver";


    /**
     * Action strings for acquiring, finishing and releasing hardware control.
     */
    public static class Intent {
        public static final String ACTION_CONTROL_HARDWARE = "com.action.control.hardware";

        public static final String ACTION_CONTROL_HARDWARE_COMPLETE = "com.action.control.complete";

        public static final String ACTION_RELEASE_HARDWARE = "com.action.release.hardware";
    }

    /**
     * Matches Build.MODEL exactly and case-sensitively. Only two listed models get
     * /storage/sdcard0; every other model, including a lowercase variant, gets
     * /storage/emulated/0. The path is returned without checking that it exists or is mounted.
     */
    public static File getInternalStorageDirectory() {
        if ("H7".equals(Build.MODEL) || "MPT310".equals(Build.MODEL)) {
            return INTERNAL_STORAGE_SDCARD0_DIRECTORY;
        }
        return INTERNAL_STORAGE_EMULATED_SDCARD_DIRECTORY;
    }

    /**
     * Reports the state of the platform's primary external storage directory, not the File chosen
     * by getInternalStorageDirectory, so on the two special models the two may refer to different
     * paths.
     */
    public static String getInternalStorageState() {
        return Environment.getExternalStorageState(Environment.getExternalStorageDirectory());
    }

    /**
     * Returns the first volume that is both not the emulated internal path and in MEDIA_MOUNTED
     * state. It returns null below Android N, when no StorageManager is available, or when no such
     * volume exists. Example: volumes [/storage/emulated/0 mounted, /storage/sdcard1 unmounted,
     * /storage/X mounted] skip the first and second and return /storage/X.
     */
    public static File getExternalStorageDirectory(Context context) {
        File file = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            if (storageManager != null) {
                List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();
                int size = storageVolumes.size();
                for (int i = 0; i < size; i++) {
                    StorageVolume storageVolume = storageVolumes.get(i);
                    // Compares path strings, so a volume reported under another spelling of the
                    // internal path would not be skipped.
                    if (!INTERNAL_STORAGE_EMULATED_SDCARD_DIRECTORY.getPath().equals(storageVolume.getPath())) {
                        if (Environment.MEDIA_MOUNTED.equals(storageVolume.getState())) {
                            return new File(storageVolume.getPath());
                        }
                    }
                }
            }
        }
        return file;
    }

    /**
     * 校验组态
     *
     * @return true为使能
     */
    public static boolean checkProductConfig(Context context, String name) {
        int confValue = Settings.System.getInt(context.getContentResolver(), name, 0);
        return (confValue == 1);
    }

    /**
     * Unlike getExternalStorageDirectory, this returns the state of the first non-internal volume
     * whatever that state is, so an unmounted card yields its own state rather than being passed
     * over. MEDIA_UNMOUNTED is returned below Android N, without a StorageManager, or when only
     * the internal volume exists.
     */
    public static String getExternalStorageState(Context context) {
        String state = Environment.MEDIA_UNMOUNTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            if (storageManager != null) {
                List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();
                int size = storageVolumes.size();
                for (int i = 0; i < size; i++) {
                    StorageVolume volume = storageVolumes.get(i);
                    if (!INTERNAL_STORAGE_EMULATED_SDCARD_DIRECTORY.getPath().equals(volume.getPath())) {
                        return volume.getState();
                    }
                }
            }
        }
        return state;

    }

    /**
     * Returns 0 when the property is unset or empty, which is also a valid latitude. A non-numeric
     * property value makes Double.valueOf throw NumberFormatException, and that exception reaches
     * the caller.
     */
    public static double  getGPSLatitude(){
        String latitude = SystemProperties.get("dahua.gps.pos.latitude");
        if (!TextUtils.isEmpty(latitude)) {
            return Double.valueOf(latitude);
        } else {
            return 0;
        }
    }

    /**
     * Same rules as getGPSLatitude, reading the longitude property: empty gives 0 and non-numeric
     * text throws.
     */
    public static double  getGPSLongitude(){
        String longitude = SystemProperties.get("dahua.gps.pos.longitude");
        if (!TextUtils.isEmpty(longitude)) {
            return Double.valueOf(longitude);
        } else {
            return 0;
        }
    }
}
