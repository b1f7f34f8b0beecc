/*
 * Holds integer and string constants for settings, LEDs, sounds, keys and APN fields, most groups
 * paired with an androidx @IntDef annotation that lists the group's allowed values. Retention is
 * SOURCE, so the annotations only let lint check annotated fields, parameters and returns at build
 * time; at run time each value is a plain int and nothing rejects an out-of-set number. Many
 * groups restart at 0 or reuse small numbers, so the same int means different things depending on
 * which annotation applies.
 */
package com.renrimex;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Every field of an interface is implicitly public, static and final, so constants behave the same
 * with or without those modifiers; all are compile-time constants inlined into the classes that
 * use them, so a changed value only takes effect where those classes are recompiled.
 */
public interface IConstVariable {

    /** 中文 LANGUANGE_CHINESE */
    @Language int LANGUAGE_CHINESE = 0;
    /**繁体*/
    @Language int LANGUAGE_TRADITIONAL = 1;
    /** 英文 LANGUANGE_ENGLISH */
    @Language int LANGUAGE_ENGLISH = 2;

    /** 语言 */
    @IntDef({LANGUAGE_CHINESE, LANGUAGE_TRADITIONAL, LANGUAGE_ENGLISH})
    @Retention(RetentionPolicy.SOURCE)
    @interface Language {}

    /*用户登录*/
    @IntDef({USER_ADMIN, USER_COMMON})
    @Retention(RetentionPolicy.SOURCE)
    @interface UserLogin {}
    /** ADMIN_USER */
    int USER_ADMIN = 1;
    /** COMMON_USER */
    int USER_COMMON = 2;

    /**
     * Allowed capture quality indexes run from 0 (high) to 2 (low); lint flags any other literal
     * where VideoQuality is applied, but nothing checks it at run time.
     */
    @IntDef({VIDEO_QUALITY_HIGH, VIDEO_QUALITY_MIDLE, VIDEO_QUALITY_LOW})
    @Retention(RetentionPolicy.SOURCE)
    @interface VideoQuality {}
    /** 视频采集质量_高 */
    int VIDEO_QUALITY_HIGH = 0;
    /** 视频采集质量_中 */
    int VIDEO_QUALITY_MIDLE = 1;
    /** 视频采集质量_低 */
    int VIDEO_QUALITY_LOW = 2;

    /**
     * Each value is a position, not a pixel count; width, height and frame rate appear only in the
     * constant's name.
     */
    @IntDef({RECORD_RESOLUTION_1920X1080_60FPS, RECORD_RESOLUTION_1920X1080_30FPS, RECORD_RESOLUTION_1280X720_60FPS,
    		RECORD_RESOLUTION_1280X720_30FPS, RECORD_RESOLUTION_848X480_30FPS})
    @Retention(RetentionPolicy.SOURCE)
	@interface VideoRes {}

    /**
     * Ordered from the largest frame size down and, within one size, from the higher rate first:
     * 1920x1080 at 60 is 0, at 30 is 1, and 848x480 at 30 is 4.
     */
    int RECORD_RESOLUTION_1920X1080_60FPS = 0;
    int RECORD_RESOLUTION_1920X1080_30FPS = 1;
    int RECORD_RESOLUTION_1280X720_60FPS = 2;
    int RECORD_RESOLUTION_1280X720_30FPS = 3;
    int RECORD_RESOLUTION_848X480_30FPS = 4;

    // 实时比特率分辨率
    @IntDef({REAL_RESOLUTION_1280X720_30FPS, REAL_RESOLUTION_1280X720_15FPS,
    		REAL_RESOLUTION_848X480_30FPS,REAL_RESOLUTION_848X480_15FPS})
    @Retention(RetentionPolicy.SOURCE)
	@interface RealRes {}
    /**
     * This group restarts at 0, so REAL_RESOLUTION_1280X720_30FPS and
     * RECORD_RESOLUTION_1920X1080_60FPS share the value 0; only the RealRes or VideoRes annotation
     * tells them apart in source.
     */
    int REAL_RESOLUTION_1280X720_30FPS = 0;
    int REAL_RESOLUTION_1280X720_15FPS = 1;
    int REAL_RESOLUTION_848X480_30FPS = 2;
    int REAL_RESOLUTION_848X480_15FPS = 3;

	/** 拍照质量等级高 */
	int PHOTO_QUALITY_HIGH = 0;
	/** 拍照质量等级中 */
	int PHOTO_QUALITY_MIDLE = 1;
	/** 拍照质量等级低 */
	int PHOTO_QUALITY_LOW = 2;
    /**拍照质量等级*/
    @IntDef({PHOTO_QUALITY_HIGH, PHOTO_QUALITY_MIDLE, PHOTO_QUALITY_LOW})
    @Retention(RetentionPolicy.SOURCE)
    @interface PhotoQuality {}

	/** 拍照分辨率 6560X4920 */
	int PHOTO_RESOLUTION_6560X4920 = 0;
	/** 拍照分辨率 5333X3000 */
	int PHOTO_RESOLUTION_5333X3000 = 1;
	/** 拍照分辨率 3072X1728 */
	int PHOTO_RESOLUTION_3072X1728 = 2;
	/** 拍照分辨率 2304X1296 */
	int PHOTO_RESOLUTION_2304X1296 = 3;
    /**拍照分辨率*/
    @IntDef({PHOTO_RESOLUTION_6560X4920, PHOTO_RESOLUTION_5333X3000, PHOTO_RESOLUTION_3072X1728, PHOTO_RESOLUTION_2304X1296})
    @Retention(RetentionPolicy.SOURCE)
    @interface PhotoRes {}

    /**事前录像时长0秒*/
    int PRE_RECORD_TIME_OFF = 0;
    /**事前录像时长10秒*/
    int PRE_RECORD_TIME_10S = 1;
    /**事前录像时长20秒*/
    int PRE_RECORD_TIME_20S = 2;
    /**事前录像时长30秒*/
    int PRE_RECORD_TIME_30S = 3;

    /** 事前录像时长 */
    @IntDef({PRE_RECORD_TIME_OFF, PRE_RECORD_TIME_10S, PRE_RECORD_TIME_20S, PRE_RECORD_TIME_30S})
    @Retention(RetentionPolicy.SOURCE)
    @interface PreRecorderTime { }

    /**事后录像时长0秒*/
    int POST_RECORD_TIME_OFF = 0;
    /**事后录像时长10秒*/
    int POST_RECORD_TIME_10S = 1;
    /**事后录像时长20秒*/
    int POST_RECORD_TIME_20S = 2;
    /**事后录像时长30秒*/
    int POST_RECORD_TIME_30S = 3;

    /** 事后录像时长 */
    @IntDef({POST_RECORD_TIME_OFF, POST_RECORD_TIME_10S, POST_RECORD_TIME_20S, POST_RECORD_TIME_30S})
    @Retention(RetentionPolicy.SOURCE)
    @interface PostRecorderTime { }

    /**视频分段时长5分钟**/
    int STORAGE_SEGMENT_5MIN = 0;
    /**视频分段时长10分钟**/
    int STORAGE_SEGMENT_10MIN = 1;
    /**视频分段时长15分钟**/
    int STORAGE_SEGMENT_15MIN = 2;

    /**视频分段时长*/
    @IntDef({STORAGE_SEGMENT_5MIN, STORAGE_SEGMENT_10MIN, STORAGE_SEGMENT_15MIN})
    @Retention(RetentionPolicy.SOURCE)
    @interface VideoSegment { }

    /**视频编码格式 h264 */
    int VIDEO_ENCODER_H264 = 0;
    /**视频编码格式 h265 */
    int VIDEO_ENCODER_H265 = 1;
    /**视频编码格式 */
    @IntDef({VIDEO_ENCODER_H264, VIDEO_ENCODER_H265})
    @Retention(RetentionPolicy.SOURCE)
    @interface VideoEncoder { }

    /**拍照水印_关 */
    int WATERMARK_OFF = 0;
    /**拍照水印_时间戳 */
    int WATERMARK_DATE_TIME = 1;
    /**拍照水印_时间戳_设备id*/
    int WATERMARK_DATE_TIME_DEVID = 2;
    /**拍照水印_时间戳_用户id*/
    int WATERMARK_DATE_TIME_USERID = 3;
    /**拍照水印*/
    @IntDef({WATERMARK_OFF, WATERMARK_DATE_TIME, WATERMARK_DATE_TIME_DEVID, WATERMARK_DATE_TIME_USERID})
    @Retention(RetentionPolicy.SOURCE)
    @interface WaterMark { }

    /**录像资料采集方式_禁用*/
    int DEM_WIRELESS_COLLECT_WAY_NO = 0;
    /**录像资料采集方式_WIFI*/
    int DEM_WIRELESS_COLLECT_WAY_WIFI = 1;
    /**录像资料采集方式_4G*/
    int DEM_WIRELESS_COLLECT_WAY_4G = 2;
    /**录像资料采集方式_WIFI或4G，任意可用无线均可*/
    int DEM_WIRELESS_COLLECT_WAY_ANYWAY = 3;
    /**
     * Four collection modes take 0 through 3, where 3 accepts whichever of the two radios is
     * available.
     */
    @IntDef({DEM_WIRELESS_COLLECT_WAY_NO, DEM_WIRELESS_COLLECT_WAY_WIFI,
            DEM_WIRELESS_COLLECT_WAY_4G, DEM_WIRELESS_COLLECT_WAY_ANYWAY})
    @Retention(RetentionPolicy.SOURCE)
    @interface DemWirelessCollectWay {}


	// 关闭
	public static final int LOCATION_MODE_OFF = 0;
	// 仅设备
	public static final int LOCATION_MODE_SENSORS_ONLY = 1;
	// 省电模式
	public static final int LOCATION_MODE_BATTERY_SAVING = 2;
	// 高精度
	public static final int LOCATION_MODE_HIGH_ACCURACY = 3;

	/**
	 * The four location modes take 0 to 3, the same numbers Android uses for its Settings.Secure
	 * LOCATION_MODE constants of the same names.
	 */
	@IntDef({LOCATION_MODE_OFF, LOCATION_MODE_SENSORS_ONLY,
			LOCATION_MODE_BATTERY_SAVING, LOCATION_MODE_HIGH_ACCURACY})
	@Retention(RetentionPolicy.SOURCE)
	@interface LocationType {
	}

	/**语音增益0档*/
    int VOLUME_OFF = 35;
    /**语音增益1档*/
    int VOLUME_LOW = 36;
    /**语音增益2档*/
    int VOLUME_MID = 37;
    /**语音增益3档*/
    int VOLUME_HIGH = 38;
    /**语音增益 */
    @IntDef({VOLUME_OFF, VOLUME_LOW, VOLUME_MID, VOLUME_HIGH})
    @Retention(RetentionPolicy.SOURCE)
    @interface Volume {}

    /**
     * 对讲优先级( 话音)
     * 半双工
     */
    public final static int PRIORITY_HALF_DUPLEX_VOICE_CALL =0;
    /**
     * 对讲优先级 ( 话音)
     * 全双工
     */
    public final static int PRIORITY_FULL_DUPLEX_VOICE_CALL = 1;
    /** 对讲优先级 ( 话音) */
    public final static int PRIORITY_VOICE_GROUP_CALL = 2;
    /** 对讲优先级 ( 可视频) */
    public final static int PRIORITY_VIDEO_CALL = 3;
    /** 视频群呼 ( 图像组呼叫) */
    public final static int PRIORITY_VIDEO_GROUP_CALL = 4;

    /** 紧急呼叫优先级 **/
    @IntDef({PRIORITY_HALF_DUPLEX_VOICE_CALL,PRIORITY_FULL_DUPLEX_VOICE_CALL,
            PRIORITY_VOICE_GROUP_CALL,PRIORITY_VIDEO_CALL,PRIORITY_VIDEO_GROUP_CALL})
    @Retention(RetentionPolicy.SOURCE)
    @interface MpttEmergencyCallPriority { }

    /**
     * FOAOROACSU 模式
     */
    public final static int MODE_FOAOROACSU = 0;
    /**
     * 非 FOAOROACSU 模式
     */
    public final static int MODE_NON_FOAOROACSU = 1;
    /** FOAOROACSU 模式 **/
    @IntDef({MODE_FOAOROACSU,MODE_NON_FOAOROACSU})
    @Retention(RetentionPolicy.SOURCE)
    @interface FoaoroacsuMode { }

    /**
     * 一体机用简短信息通知方式
     */
    /**弹窗*/
    public final static int MPTT_SHORT_MSG_OTHER_PROMPT_POPUP = 0;
    /**非弹窗*/
    public final static int MPTT_SHORT_MSG_OTHER_PROMPT_NON_POPUP = 1;
    /** 简短信息通知方式 **/
    @IntDef({MPTT_SHORT_MSG_OTHER_PROMPT_POPUP,MPTT_SHORT_MSG_OTHER_PROMPT_NON_POPUP})
    @Retention(RetentionPolicy.SOURCE)
    @interface MpttShortMsgOtherPrompt { }

    /**
     * 一体机用简短信息提示图标模式
     */
    /** 红点*/
    public final static int MPTT_SHORT_MSG_ICON_PROMPT_RED_DOT = 0;
    /**数字*/
    public final static int MPTT_SHORT_MSG_ICON_PROMPT_DIGITAL = 1;
    /** 简短信息提示图标模式**/
    @IntDef({MPTT_SHORT_MSG_ICON_PROMPT_RED_DOT,MPTT_SHORT_MSG_ICON_PROMPT_DIGITAL})
    @Retention(RetentionPolicy.SOURCE)
    @interface MpttShortMsgIconPrompt { }

    /** 账号登陆 **/
    public final static int MPTT_LOGIN_BY_ACCOUNT = 0;
    /**设备唯一序号**/
    public final static int MPTT_LOGIN_BY_SERIAL = 1;

    /** 登录模式**/
    @IntDef({MPTT_LOGIN_BY_ACCOUNT,MPTT_LOGIN_BY_SERIAL})
    @Retention(RetentionPolicy.SOURCE)
    @interface MpttLoginMode { }

    /** 登录类型 **/
    @Retention(RetentionPolicy.SOURCE)
    @interface LoginType { }

	/**
	 * 键盘按键功能
	 */
	public static final int KEY_FUNCTION_NONE = 0;
	/**
	 * These start at 10, so they don't collide with the 5, 6, 7 and 9 given to the other
	 * KEY_FUNCTION constants further down.
	 */
	public static final int KEY_FUNCTION_VOLUME_UP = 10;
	public static final int KEY_FUNCTION_VOLUME_DOWN = 11;
	public static final int KEY_FUNCTION_LIGHT = 12;
	public static final int KEY_FUNCTION_VIDEO_PULL_UP = 13;
	/**
	 * Lint accepts only these five values where KeyFunction is applied; the KEY_FUNCTION constants
	 * 5, 6, 7 and 9 are not in this list.
	 */
	@IntDef({ KEY_FUNCTION_NONE, KEY_FUNCTION_VOLUME_UP, KEY_FUNCTION_VOLUME_DOWN,
			KEY_FUNCTION_LIGHT, KEY_FUNCTION_VIDEO_PULL_UP })
	@Retention(RetentionPolicy.SOURCE)
	@interface KeyFunction {
	}

    /**
     * 键盘A键/B键支持的操作
     */
    public final static int KEY_EVENT_A_PRESS = 0;
    /**
     * A key events take 0 and 1 and B key events 2 and 3; within each key the short press is even
     * and the long press odd, so B long press is 3.
     */
    public final static int KEY_EVENT_A_LONG_PRESS = 1;
    public final static int KEY_EVENT_B_PRESS = 2;
    public final static int KEY_EVENT_B_LONG_PRESS = 3;

    @IntDef({KEY_EVENT_A_PRESS, KEY_EVENT_A_LONG_PRESS, KEY_EVENT_B_PRESS, KEY_EVENT_B_LONG_PRESS})
    @Retention(RetentionPolicy.SOURCE)
    @interface KeyEvent {}

    /**
     * 键盘按键功能
     */
    public static final int KEY_FUNCTION_AUDIO_RECORD = 5;
    /**
     * These share the KEY_FUNCTION prefix with the block above but sit between its 0 and 10, at 5,
     * 6, 7 and 9.
     */
    public static final int KEY_FUNCTION_CLIENT_MODE = 6;
    public static final int KEY_FUNCTION_MARK = 7;
    public static final int KEY_FUNCTION_CAPTURE = 9;

    /**
     * Id 3 is the only value from 1 to 20 that the LED_ID constants below leave free, so all LED
     * ids stay distinct; it is not among the values LedMode lists.
     */
    public static final int LED_ID_ALARM_STOP = 3;

	/**灯帘防抖0自适应*/
	public static final int ANTI_BANDING_AUTO = 0;
	/**灯帘防抖1:60Hz*/
	public static final int ANTI_BANDING_60HZ = 1;
	/**灯帘防抖2:50Hz*/
	public static final int ANTI_BANDING_50HZ = 2;

    /** 灯帘防抖 **/
    @IntDef({ANTI_BANDING_AUTO,ANTI_BANDING_60HZ,ANTI_BANDING_50HZ})
    @Retention(RetentionPolicy.SOURCE)
    @interface AntiBanding { }

    /**GSENSOR灵敏度关*/
    public static final int GSENSOR_OFF = 0;
    /**GSENSOR灵敏度低*/
    public static final int GSENSOR_SENSITIVITY_LOW = 1;
    /**GSENSOR灵敏度中*/
    public static final int GSENSOR_SENSITIVITY_MIDDLE = 2;
    /**GSENSOR灵敏度高*/
    public static final int GSENSOR_SENSITIVITY_HIGH = 3;

    /** 灵敏度 **/
    @IntDef({GSENSOR_OFF,GSENSOR_SENSITIVITY_LOW,GSENSOR_SENSITIVITY_MIDDLE,GSENSOR_SENSITIVITY_HIGH})
    @Retention(RetentionPolicy.SOURCE)
    @interface GSensorSensitivity { }

    /** 开 **/
    public static final int INFRARED_ON = 0;
    /** 关 **/
    public static final int INFRARED_OFF = 1;
    /** 自动 **/
    public static final int INFRARED_AUTO = 2;

    /** 强制红外灯 **/
    @IntDef({INFRARED_ON,INFRARED_OFF,INFRARED_AUTO})
    @Retention(RetentionPolicy.SOURCE)
    @interface Infrared { }

    /** PPOC **/
    public final static int POC_TYPE_PPOC = 0;
    /** SMARTEYE **/
    public final static int POC_TYPE_SMARTEYE = 1;

    /** poc类型 **/
    @IntDef({POC_TYPE_PPOC, POC_TYPE_SMARTEYE})
    @Retention(RetentionPolicy.SOURCE)
    @interface Poc_Type { }

    /**
     * SD卡状态正常 0
     */
    public static final int SDCARD_NOMAL = 0;
    /**
     * SD卡状态存储空间不足阶段 1
     */
    public static final int SDCARD_NOT_ENOUTH = 1;
    /**
     * SD卡状态存储空间满阶段 2
     */
    public static final int SDCARD_FULL = 2;
    /**
     * SD卡状态SD卡错误阶段 3
     */
    public static final int SDCARD_ERR = 3;
	/** SD卡拔出状态 **/
	public static final int SDCARD_REMOVE = 4;

    /** SD卡状态 **/
    @IntDef({SDCARD_NOMAL,SDCARD_NOT_ENOUTH,SDCARD_FULL,SDCARD_ERR,SDCARD_REMOVE})
    @Retention(RetentionPolicy.SOURCE)
    @interface SDcardMode { }
    /**
     * 发送
     */
    public final static int LED_ID_SEND = 1;
    /**
     * 接收
     */
    public final static int LED_ID_RECEIVE = 4;
    /**
     * 存储卡空间不足
     */
    public final static int LED_ID_TF_LACK = 5;

    /**
     * 存储卡已满
     */
    public final static int LED_ID_TF_FULL = 6;
    /**
     * 音频录制
     */
    public final static int LED_ID_AUDIO_RECORD = 9;
    /**
     * 视频录制
     */
    public final static int LED_ID_VIDEO_RECORD = 8;

    /**
     * 低电量
     */
    public final static int LED_ID_LOW_POWER = 7;
    /**
     * 通话保持
     */
    public final static int LED_ID_CALL_HOLD = 2;

	/**
	 * BT 匹配中
	 */
	public final static int LED_ID_BT_MATCHING_NO_BLE = 10;

    /**
     * BT 已连接</br>
     * 未支持ble连接状态
     */
    public final static int LED_ID_BT_CONNECTED_NO_BLE = 11;
	/**
	 * BT 匹配中</br>
	 * 支持ble连接状态
	 */
	public final static int LED_ID_BT_MATCHING_HAS_BLE = 13;

    /**
     * BT 已连接</br>
     * 支持ble连接状态
     */
    public final static int LED_ID_BT_CONNECTED_HAS_BLE = 14;

	/**
	 * BLE 已连接
	 */
	public final static int LED_ID_BLE_CONNECTED = 12;

    /**
     * 采集数据中
     */
    public final static int LED_ID_DEM_DATA_COLLECTING = 15;

    /**
     * 采集数据完成
     */
    public final static int LED_ID_DEM_DATA_COLLECTED = 16;
	/**
	 * 未读短信
	 */
	public final static int LED_ID_NOT_VIEWED_SMS = 17;
	/**
	 * 充电中
	 */
	public final static int LED_ID_CHARGING = 18;
	/**
	 * 充满电
	 */
	public final static int LED_ID_CHARGING_FULL = 19;
    /**静音模式开启*/
    public final static int LED_ID_SILENT = 100;
    /**红外模式开启*/
    public final static int LED_ID_INFRARED = 101;
	/**速闪灯开启*/
	public final static int LED_ID_FLASHLED = 102;

    /**常灭彩灯**/
    public final static int LED_ID_OFF_COLORLED = 103;

    /**
     * 开机
     */
    public final static int LED_ID_BOOT = 20;

    /** LED灯ID **/
    @IntDef({LED_ID_SEND,LED_ID_RECEIVE,LED_ID_TF_LACK,LED_ID_TF_FULL,LED_ID_AUDIO_RECORD,
    	LED_ID_VIDEO_RECORD,LED_ID_LOW_POWER,LED_ID_CALL_HOLD,LED_ID_BT_MATCHING_NO_BLE,LED_ID_BT_CONNECTED_NO_BLE,
    	LED_ID_BT_MATCHING_HAS_BLE, LED_ID_BT_CONNECTED_HAS_BLE, LED_ID_BLE_CONNECTED,LED_ID_DEM_DATA_COLLECTING,
    	LED_ID_DEM_DATA_COLLECTED,LED_ID_NOT_VIEWED_SMS,LED_ID_CHARGING,LED_ID_CHARGING_FULL,
		LED_ID_SILENT,LED_ID_INFRARED,LED_ID_FLASHLED,LED_ID_OFF_COLORLED})

    @Retention(RetentionPolicy.SOURCE)
    @interface LedMode {}

    /** 播放语音ID **/
    /** 低电量 */
    public final static int PLAYER_ID_LOW_POWER = 0;
    /** TF 卡空间不足　*/
    public final static int PLAYER_ID_TF_LACK = 1;
    /** TF 卡空间已满　*/
    public final static int PLAYER_ID_TF_FULL = 2;
    /**
     * 视频开始录制
     */
    public final static int PLAYER_ID_VIDEO_START_RECORD = 3;
    /**
     	* 视频结束录制
     */
    public final static int PLAYER_ID_VIDEO_STOP_RECORD = 4;
    /**
     * 音频开始录制
     */
    public final static int PLAYER_ID_AUDIO_START_RECORD = 5;
    /**
     * 音频结束录制
     */
    public final static int PLAYER_ID_AUDIO_STOP_RECORD = 6;
    /**
     * 拍照成功
     */
    public final static int PLAYER_ID_TAKE_PHOTO = 7;
    /** 标记 **/
    public final static int PLAYER_ID_TAGGED = 8;
    /** 取消标记 **/
    public final static int PLAYER_ID_UNTAGGED = 9;
    /** 进入紧急模式 **/
    public final static int PLAYER_ID_ENTER_EMERGENCY = 10;
    /** 退出紧急模式 **/
    public final static int PLAYER_ID_EXIT_EMERGENCY = 11;
    /** 收到短信 **/
    public final static int PLAYER_ID_MESSAGE = 12;
    /** 开机音频 **/
    public final static int PLAYER_ID_POWERON = 13;
    /**关机音频**/
    public final static int PLAYER_ID_POWEROFF = 14;
    /**
     * Lint accepts PLAYER_ID values 0 to 14, which the constants above fill without gaps in
     * declaration order.
     */
    @IntDef({ PLAYER_ID_LOW_POWER, PLAYER_ID_TF_LACK, PLAYER_ID_TF_FULL, PLAYER_ID_VIDEO_START_RECORD,
    	PLAYER_ID_VIDEO_STOP_RECORD, PLAYER_ID_AUDIO_START_RECORD, PLAYER_ID_AUDIO_STOP_RECORD, PLAYER_ID_TAKE_PHOTO,
		PLAYER_ID_TAGGED,PLAYER_ID_UNTAGGED, PLAYER_ID_ENTER_EMERGENCY, PLAYER_ID_EXIT_EMERGENCY, PLAYER_ID_MESSAGE,
		PLAYER_ID_POWERON, PLAYER_ID_POWEROFF})

    @Retention(RetentionPolicy.SOURCE)
	@interface SoundId {}

    /**
     * 	出厂重置  1 所有用户参数恢复初始值    2 重置 admin 和普通用户参数    3 重置普通用户参数
     */
    public final static int RESET_ALL_USER_PARAM = 1;
    /**
     * With ALL at 1, reset modes run 1 to 3, so 0 lies outside UserParamResetMode and a
     * zero-initialized int is not a valid mode.
     */
    public final static int RESET_USER_ADMIN_USER_PARAM = 2;
    public final static int RESET_USER_COMMON_USER_PARAM = 3;

    @IntDef({ RESET_ALL_USER_PARAM, RESET_USER_ADMIN_USER_PARAM,RESET_USER_COMMON_USER_PARAM})
    @Retention(RetentionPolicy.SOURCE)
	@interface UserParamResetMode{}

    /**
     * 无线升级提醒次数
     */
    public final static int WIRELESS_UPGRADE_REMIND_COUNTER_01 = 1;
    /**
     * Remind counts hold the actual number of reminders, 1, 5 or 10, not an index.
     */
    public final static int WIRELESS_UPGRADE_REMIND_COUNTER_05 = 5;
    public final static int WIRELESS_UPGRADE_REMIND_COUNTER_10 = 10;
    /**
     * Integer.MAX_VALUE, 2147483647, serves as the unlimited count; adding 1 to it wraps to a
     * negative int in Java arithmetic.
     */
    public final static int WIRELESS_UPGRADE_REMIND_COUNTER_UNLIMITED = Integer.MAX_VALUE;

    @IntDef({ WIRELESS_UPGRADE_REMIND_COUNTER_01, WIRELESS_UPGRADE_REMIND_COUNTER_05, WIRELESS_UPGRADE_REMIND_COUNTER_10,WIRELESS_UPGRADE_REMIND_COUNTER_UNLIMITED})
    @Retention(RetentionPolicy.SOURCE)
	@interface WirelessUpgradeRemindCounter{}

    /**
     * Interval values are minutes themselves, not indexes: 360 is 6 hours, 1440 one day and 2880
     * two days.
     */
    public final static int WIRELESS_UPGRADE_REMIND_INTERVAL_TIME_10MIN = 10;
    public final static int WIRELESS_UPGRADE_REMIND_INTERVAL_TIME_30MIN = 30;
    public final static int WIRELESS_UPGRADE_REMIND_INTERVAL_TIME_60MIN = 60;
    public final static int WIRELESS_UPGRADE_REMIND_INTERVAL_TIME_360MIN = 360;
    public final static int WIRELESS_UPGRADE_REMIND_INTERVAL_TIME_720MIN = 720;
    public final static int WIRELESS_UPGRADE_REMIND_INTERVAL_TIME_1440MIN = 1440;
    public final static int WIRELESS_UPGRADE_REMIND_INTERVAL_TIME_2880MIN = 2880;
    public final static int WIRELESS_UPGRADE_REMIND_INTERVAL_TIME_3MIN = 3;
	public final static int WIRELESS_UPGRADE_REMIND_INTERVAL_TIME_5MIN = 5;
    /**
     * 10080 minutes is one week; in milliseconds that is 10080 × 60000 = 604800000, which still
     * fits in an int.
     */
    public final static int WIRELESS_UPGRADE_REMIND_INTERVAL_TIME_10080MIN = 10080;

    @IntDef({ WIRELESS_UPGRADE_REMIND_INTERVAL_TIME_10MIN, WIRELESS_UPGRADE_REMIND_INTERVAL_TIME_30MIN, WIRELESS_UPGRADE_REMIND_INTERVAL_TIME_60MIN,WIRELESS_UPGRADE_REMIND_INTERVAL_TIME_360MIN,
    	WIRELESS_UPGRADE_REMIND_INTERVAL_TIME_720MIN, WIRELESS_UPGRADE_REMIND_INTERVAL_TIME_1440MIN, WIRELESS_UPGRADE_REMIND_INTERVAL_TIME_2880MIN,WIRELESS_UPGRADE_REMIND_INTERVAL_TIME_3MIN,WIRELESS_UPGRADE_REMIND_INTERVAL_TIME_5MIN,
    	WIRELESS_UPGRADE_REMIND_INTERVAL_TIME_10080MIN})
    @Retention(RetentionPolicy.SOURCE)
	@interface WirelessUpgradeRemindIntervalTime{}

    /**
     * The APN_KEY strings equal the column names of Android's Telephony.Carriers table, so they
     * can key projections or ContentValues for APN rows.
     */
    public final static String APN_KEY_ID = "_id";
    public final static String APN_KEY_MCC = "mcc";
    public final static String APN_KEY_MNC = "mnc";
    public final static String APN_KEY_APN = "apn";
    public final static String APN_KEY_PROXY = "proxy";
    public final static String APN_KEY_PORT = "port";
    public final static String APN_KEY_USER = "user";
    public final static String APN_KEY_SERVER = "server";
    public final static String APN_KEY_PASSWORD = "password";
    public final static String APN_KEY_MMSPROXY = "mmsproxy";
    public final static String APN_KEY_MMSPORT = "mmsport";
    public final static String APN_KEY_MMSC = "mmsc";
    public final static String APN_KEY_NAME = "name";
    public final static String APN_KEY_AUTHTYPE = "authtype";
    public final static String APN_KEY_TYPE = "type";
    public final static String APN_KEY_PROTOCOL = "protocol";
    public final static String APN_KEY_ROAMING_PROTOCOL = "roaming_protocol";
    public final static String APN_KEY_CARRIER_ENABLED = "carrier_enabled";
    public final static String APN_KEY_BEARER = "bearer";
    public final static String APN_KEY_MVNO_TYPE = "mvno_type";
    public final static String APN_KEY_MVNO_VALUE = "mvno_match_data";
    public final static String APN_KEY_BEARER_MASK = "bearer_bitmask"; // 0 : Unspecified;
    /**
     * Three distinct string keys for the media, admin and user login entries; the mixed-case
     * prefix is part of each key, so lookups must use these exact strings.
     */
    public final static String MEDIA_USED_TO_LOGIN = "Media_USED_TO_LOGIN";
	public final static String ADMIN_USED_TO_LOGIN = "Admin_USED_TO_LOGIN";
	public final static String USER_USED_TO_LOGIN = "User_USED_TO_LOGIN";

    /** 循环录像 关/开 */
    public final static int LOOP_VIDEO_OFF = 29;
    /**
     * Loop recording off and on are 29 and 30, outside the 0-based ranges of the groups above.
     */
    public final static int LOOP_VIDEO_ON = 30;

    /** AES 开/关 */
    public final static int SWITCH_AES_ON = 41;
    /**
     * Unlike the loop pair, ON here is the lower value, 41, and OFF is 42, so an on/off state
     * can't be inferred from which value is larger.
     */
    public final static int SWITCH_AES_OFF = 42;
}
