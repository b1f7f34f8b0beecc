/*
 * Shared constants: negative result codes, login status values, two separate privilege bitmask
 * spaces, the string keys that PocData and PocSetting pass to onDataChange, and video mode codes.
 * Nothing here holds state. The String fields and the int fields that are not final can still be
 * reassigned at runtime, which would change the keys that every caller sends and compares.
 */
package com.jaltatix.sdk;

public class PocConstant {
    public static String SettingFileName="com.jaltatix";
    /**
     * 错误码
     */
    public static int SUCCESS = 0;

    /**
     * Failure codes are negative and each is distinct, from -1 to -18. A caller can test result <
     * 0 for any failure and compare with a specific constant for the cause; SUCCESS is 0.
     */
    public static int ERROR_ALREADY_INIT = -1;//已经初始化
    public static int ERROR_OFFLINE = -2;//离线状态
    public static int ERROR_NOT_IN_GROUP = -3;//不在组中

    public static int ERROR_NO_GROUP = -4;//没有组
    public static int ERROR_INVALID_GROUP = -5;//无效的组
    public static int ERROR_ALREADY_IN_THIS_GROUP = -6;//已经在此组中了


    public static int ERROR_ALREADY_MONITOR = -7;//已经在监听状态
    public static int ERROR_NOT_MONITOR = -8;//未在监听状态
    public static int ERROR_NOT_INITED = -9;//未初始化


    public static int ERROR_NO_THIS_USER = -10;
    public static int ERROR_ALREADY_VIDEO = -11;//视频通话中
    public static int ERROR_NO_VIDEO = -12;//未在视频通话中

    public static int ERROR_EMPTY_ACCOUNT=-13;//用户名为空
    public static int ERROR_EMPTY_PWD=-14;//密码为空



    public static int ERROR_ALREADY_ONLINE=-15;//已经是在线状态
    public static int ERROR_ALREADY_OFFLINE=-16;//已经是离线状态
    public static int ERROR_NO_PERMISSION=-17;//无权限
    public static int ERROR_NULL=-18;



    /**
     * Login lifecycle values stored by PocData.setStatus. Only PocStatus_Online (2) makes PocData
     * report IsOnline true, so Logining (1) and Logouting (3) count as offline there.
     */
    public static int PocStatus_Offline=0;
    public static int PocStatus_Logining=1;//登录中
    public static int PocStatus_Online=2;//在线
    public static int PocStatus_Logouting=3;//退出中

    /**
     * Single-bit masks for the privilege value kept by PocData and Member; test one with
     * (privilege & mask) != 0. Example: 0x0142 holds SingleCall (0x0002), Monitor (0x0040) and
     * GroupCall (0x0100).
     */
    public static final int Privilege_Friend=0x0001;//联系人
    public static final int Privilege_SingleCall=0x0002;//单呼
    public static final int Privilege_ChangeGroup=0x0004;//切换组
    public static final int Privilege_Record=0x0010;
    public static final int Privilege_ChickIn=0x0020;//显示点签情况
    public static final int Privilege_Monitor=0x0040;//监听
    public static final int Privilege_ShowUser=0x0080;//显示成员
    public static final int Privilege_GroupCall=0x0100;//组呼
    public static final int Privilege_Control=0x0200;//远程监听、拍照
    public static final int Privilege_AudioRecord=0x0400;//音频录制
    public static final int Privilege_Location=0x0800;//定位
    public static final int Privilege_ViewPosition=0x01000;//查看位置
    public static final int Privilege_Video=0x04000;//视频
    public static final int Privilege_NoCall=0x08000;//禁止双向呼叫
    public static final int Privilege_SOS=0x10000;//SOS
    public static final int Privilege_IndoorLocation=0x40000;//室内定位


    /**
     * These masks belong to the separate privilegeEx value and numerically overlap the Privilege_
     * masks, for example 0x01 here and Privilege_Friend 0x0001. Test them only against
     * privilegeEx, never against privilege.
     */
    public static final int PrivilegeEx_VideoMonitor=0x01;//视频远程监听
    public static final int PrivilegeEx_VideoFun=0x02;//呼叫视频弹窗功能
    public static final int PrivilegeEx_VideoHandFree=0x04;//视频免提回复
    public static final int PrivilegeEx_ByVideoMonitor=0x08;//视频被监听
    public static final int PrivilegeEx_ByVideoInvoke=0x10;//视频被调取
    public static final int PrivilegeEx_ByVideoHandFree=0x20;//视频被免提回复

    public static final int PrivilegeEx_VideoCall=0x40;//允许双向视频
    public static final int PrivilegeEx_VideoUpload=0x80;//允许开启上传视频

    /**
     * Keys used as the first argument of onDataChange. The value's type follows the field that was
     * set: Status carries an Integer, Groups a List of Group, SpeakingIds a long[], and ShowGroup
     * may carry null.
     */
    public static String OfflineCode="OfflineCode";
    public static String Status="Status";
    public static String Privilege="Privilege";
    public static String PrivilegeEx="PrivilegeEx";
    public static String ActiveGroupId="ActiveGroupId";

    public static String IsRecording="IsRecording";
    public static String Groups="Groups";
    public static String OnlineUsers="OnlineUsers";
    public static String IsPlaying="IsPlaying";
    public static String SpeakingIds="SpeakingIds";
    public static String SpeakingName="SpeakingName";
    public static String Name="Name";
    public static String Account="Account";
    public static String Id="Id";
    public static String IsOnline="IsOnline";
    public static String ShowGroup="ShowGroup";
    public static String ActiveGroupName="ActiveGroupName";
    public static String ShowGroupId="ShowGroupId";
    public static String IsShowUser="IsShowUser";
    public static String MonitoredGroupIds="MonitoredGroupIds";
    public static String CheckedUserIds="CheckedUserIds";
    public static String SpeakingId="SpeakingId";

    public static String EnableSpeexCode="EnableSpeexCode";
    public static String EnableToast="EnableToast";
    public static String EnableTTS="EnableTTS";
    public static String EnablePlay="EnablePlay";
    public static String EnableSound="EnableSound";
    public static String EnableLog="EnableLog";

    /**
     * Under these keys PocSetting sends either the accepted int or the String "Setup failed", so
     * listeners must check the value's type before using it.
     */
    public static String VideoCallResolution="VideoCallResolution";
    public static String VideoUploadResolution="VideoUploadResolution";

    public static String EnablePTTButton="EnablePTTButton";

    public static String EnableLocation="EnableLocation";

    public static String GpsInterval="GpsInterval";
    public static String LastPTTX="LastPTTX";
    public static String LastPTTY="LastPTTY";


    //视频播放模式
    public static final int VIDEO_MODE_MONITOR=12;//监听
    /**
     * Mode codes are distinct but neither consecutive nor ordered (CALL is 10, MONITOR 12,
     * VOICECALL 26), so compare them by equality, not by range.
     */
    public static final int VIDEO_MODE_DISTRIBUTE=14;//视频调取
    public static final int VIDEO_MODE_UPLOAD_TOUSER=15;//视频转发
    public static final int VIDEO_MODE_HANDFREE=16;//视频免提
    public static final int VIDEO_MODE_UPLOAD=17;//上传
    public static final int VIDEO_MODE_CALL=10;//视频通话
    public static final int VIDEO_MODE_VOICECALL=26;//语音通话
    public static final int VIDEO_MODE_FUN=13;

}
