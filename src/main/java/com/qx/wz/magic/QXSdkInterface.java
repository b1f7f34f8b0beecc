/*
 * Wraps a native positioning engine behind a lazily created singleton. The public calls log
 * through LogToFile and then delegate to native methods. Results come back through the private
 * report methods, which wrap raw values in bean objects and forward them to the listener held in
 * mLocationCallback. init(Options) stores the options and the listener, creates per-run log
 * folders, and derives the network flags from the optional extras Bundle. It then passes
 * everything to the long init, which calls nativeInit. Calls run init first, then start and stop
 * as the class comment lists, and cleanUp last drops the listener and closes the log writer.
 */
package com.qx.wz.magic;

import android.os.Bundle;
import android.os.Environment;

import com.qx.wz.magic.bean.QxDeviceAttr;
import com.qx.wz.magic.bean.QxGnssLocation;
import com.qx.wz.magic.bean.QxSvStatus;
import com.qx.wz.magic.callback.QxLocationListener;
import com.qx.wz.magic.util.LogToFile;
import com.qx.wz.magic.util.ObjectUtil;
import com.qx.wz.magic.util.StringUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * {@link #init}   初始化<br>
 * {@link #start}  开始定位<br>
 * {@link #stop} 停止定位<br>
 */
@SuppressWarnings("unused")
public final class QXSdkInterface {
    //日志TAG
    private static final String TAG = "ASDK_JAVA";
    //单例
    private static volatile QXSdkInterface sInstance = null;
    //初始化的Options
    private Options mOptions;
    //主要是监听定位结果与日志回调的接口
    private QxLocationListener mLocationCallback;

    static {
        // Each library is loaded in its own try, so a failure in the first does not prevent the
        // second from loading. Throwable is caught, so a missing library does not fail class
        // initialisation, but any later call to a native method of that library would then raise
        // UnsatisfiedLinkError.
        try {
            System.loadLibrary("asdk_jni");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            System.loadLibrary("qxinertial");
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * These are the Bundle keys that init(Options) reads from Options.getExtra() to build a
     * private-network or NTRIP configuration.
     */
    public static final String KEY_IP = "IP";
    public static final String KEY_PORT = "PORT";
    public static final String KEY_HOST = "HOST";
    public static final String KEY_USERNAME = "USERNAME";
    public static final String KEY_PASSWORD = "PASSWORD";
    public static final String KEY_MOUNT_POINT = "POINT";
    public static final String KEY_TYPE = "TYPE";

    /**
     * Double-checked locking: the volatile field makes a fully constructed instance visible to
     * other threads, and the second null check inside the lock stops two racing threads from each
     * creating an instance.
     */
    public static QXSdkInterface getInstance() {
        if (sInstance == null) {
            synchronized (QXSdkInterface.class) {
                if (sInstance == null) {
                    sInstance = new QXSdkInterface();
                }
            }
        }
        return sInstance;
    }

    /**
     * 网络状态上报
     */
    public static final int QXWZ_NET_TYPE_UNKNOWN = 0x00;
    /**
     * These values are handed to updateConnStatus.
     */
    public static final int QXWZ_NET_TYPE_NONETWORK = 0x01;
    public static final int QXWZ_NET_TYPE_WIFI = 0x02;
    public static final int QXWZ_NET_TYPE_GSM = 0x03;


    /**
     * 授权码类型
     */
    public static final int QXWZ_AUTH_MODE_APPKEY = 0x00;    // appkey 模式
    /**
     * authMode is read from Options.getmAuthMode() and forwarded unchanged to nativeInit.
     */
    public static final int QXWZ_AUTH_MODE_DSK = 0x01;    // DSK 模式
    public static final int QXWZ_AUTH_MODE_DGK = 0x02; // DGK模式
    public static final int QXWZ_AUTH_MODE_NTRIP = 0x03;    // NTRIP 模式

    /**
     * 使用场景
     */
    public static final int QXWZ_GNSS_APPLY_SCENE_ANYWHERE = 0x00;    // 任意场景
    /**
     * The scenario is read from Options.getScenario() and passed to nativeInit as appscene.
     */
    public static final int QXWZ_GNSS_APPLY_SCENE_AUTOROOF = 0x01;    // 车载非遮挡场景（主要用于类似开放道路的场景）
    public static final int QXWZ_GNSS_APPLY_SCENE_AUTOINSIDE = 0x02;  // 车载半遮挡场景（主要用于类似城区、高架等遮挡场景）
    public static final int QXWZ_GNSS_APPLY_SCENE_BIKE = 0x03;        // 单车
    public static final int QXWZ_GNSS_APPLY_SCENE_CAMERA = 0x04;      // 单反
    public static final int QXWZ_GNSS_APPLY_SCENE_WATCH = 0x05;       // 手表

    /**
     * 星历删除类型
     */
    public static final char QXWZ_GNSS_DEL_EPHEMERIS = 0x0001;       // 星历
    /**
     * These are single-bit masks that can be OR-ed together for deleteAidingData. For example,
     * EPHEMERIS | ALMANAC gives 0x0003, and ALL (0xFFFF) sets every bit of the 16-bit char.
     */
    public static final char QXWZ_GNSS_DEL_ALMANAC = 0x0002;         // 历书
    public static final char QXWZ_GNSS_DEL_POSITION = 0x0004;        // 位置
    public static final char QXWZ_GNSS_DEL_TIME = 0x0008;            // 时间
    public static final char QXWZ_GNSS_DEL_IONO = 0x0010;            // 电离层数据
    public static final char QXWZ_GNSS_DEL_UTC = 0x0020;             // UTC数据
    public static final char QXWZ_GNSS_DEL_HEALTH = 0x0040;          //健康度数据（23:Bad Sat）
    public static final char QXWZ_GNSS_DEL_SVDIR = 0x0080;          //监控数据(24:SV Dir)
    public static final char QXWZ_GNSS_DEL_SVSTEER = 0x0100;          //监控数据(25:SV Steer)
    public static final char QXWZ_GNSS_DEL_SADATA = 0x0200;          //监控数据(26:Sadata)
    public static final char QXWZ_GNSS_DEL_RTI = 0x0400;          //监控数据(27:RTI)
    public static final char QXWZ_GNSS_DEL_CELLDB_INFO = 0x8000;     // 小区信息
    public static final char QXWZ_GNSS_DEL_ALL = 0xFFFF;             // 全部删除
    /**
     * 定位芯片型号
     */
    public static final int QXWZ_DEV_TYPE_MC120M = 0x0000;
    /**
     * These are chip model codes passed as modType. Most are sequential, but 0x003A is declared
     * out of order after 0x003D.
     */
    public static final int QXWZ_DEV_TYPE_MC120A = 0x0001;
    public static final int QXWZ_DEV_TYPE_MC160A = 0x0002;
    public static final int QXWZ_DEV_TYPE_MC262M = 0x0003;
    public static final int QXWZ_DEV_TYPE_MC262A = 0x0004;
    public static final int QXWZ_DEV_TYPE_MC262MPRO = 0x0005;
    public static final int QXWZ_DEV_TYPE_MC270A = 0x0006;
    public static final int QXWZ_DEV_TYPE_MC270M = 0x0007;
    public static final int QXWZ_DEV_TYPE_MC270MPRO = 0x0008;
    public static final int QXWZ_DEV_TYPE_MC272M = 0x0009;
    public static final int QXWZ_DEV_TYPE_MC272A = 0x000A;
    public static final int QXWZ_DEV_TYPE_MC272H = 0x000B;
    public static final int QXWZ_DEV_TYPE_MC280M = 0x000C;
    public static final int QXWZ_DEV_TYPE_MC200 = 0x000D;
    public static final int QXWZ_DEV_TYPE_MC180M = 0x000E;
    public static final int QXWZ_DEV_TYPE_MC281M = 0x000F;
    public static final int QXWZ_DEV_TYPE_MC201 = 0x0010;
    public static final int QXWZ_DEV_TYPE_MC280A = 0x0011;
    public static final int QXWZ_DEV_TYPE_MC282M = 0x0012;
    public static final int QXWZ_DEV_TYPE_MC282A = 0x0013;
    public static final int QXWZ_DEV_TYPE_MC282H = 0x0014;
    public static final int QXWZ_DEV_TYPE_MC382 = 0x0015;
    public static final int QXWZ_DEV_TYPE_MC110M = 0x0016;
    public static final int QXWZ_DEV_TYPE_MC262U = 0x0017;
    public static final int QXWZ_DEV_TYPE_MC200_00 = 0x0018;
    public static final int QXWZ_DEV_TYPE_MC200_01 = 0x0019;
    public static final int QXWZ_DEV_TYPE_MC200_02 = 0x001A;
    public static final int QXWZ_DEV_TYPE_MC200_10 = 0x001B;
    public static final int QXWZ_DEV_TYPE_MC180M_00 = 0x001C;
    public static final int QXWZ_DEV_TYPE_MC280M_00 = 0x001D;
    public static final int QXWZ_DEV_TYPE_MC280M_01 = 0x001E;
    public static final int QXWZ_DEV_TYPE_MC280M_02 = 0x001F;
    public static final int QXWZ_DEV_TYPE_MC280M_10 = 0x0020;
    public static final int QXWZ_DEV_TYPE_MC281M_00 = 0x0021;
    public static final int QXWZ_DEV_TYPE_MC281M_01 = 0x0022;
    public static final int QXWZ_DEV_TYPE_MC281M_02 = 0x0023;
    public static final int QXWZ_DEV_TYPE_MC281M_10 = 0x0024;
    public static final int QXWZ_DEV_TYPE_MC201_00 = 0x0025;
    public static final int QXWZ_DEV_TYPE_MC201_01 = 0x0026;
    public static final int QXWZ_DEV_TYPE_MC201_02 = 0x0027;
    public static final int QXWZ_DEV_TYPE_MC201_10 = 0x0028;
    public static final int QXWZ_DEV_TYPE_MC280A_00 = 0x0029;
    public static final int QXWZ_DEV_TYPE_MC280A_01 = 0x002A;
    public static final int QXWZ_DEV_TYPE_MC280A_02 = 0x002B;
    public static final int QXWZ_DEV_TYPE_MC280A_03 = 0x002C;
    public static final int QXWZ_DEV_TYPE_MC280A_10 = 0x002D;
    public static final int QXWZ_DEV_TYPE_MC282M_00 = 0x002E;
    public static final int QXWZ_DEV_TYPE_MC282M_01 = 0x002F;
    public static final int QXWZ_DEV_TYPE_MC282M_10 = 0x0030;
    public static final int QXWZ_DEV_TYPE_MC282A_00 = 0x0031;
    public static final int QXWZ_DEV_TYPE_MC282A_10 = 0x0032;
    public static final int QXWZ_DEV_TYPE_MC282H_00 = 0x0033;
    public static final int QXWZ_DEV_TYPE_MC380 = 0x0034;
    public static final int QXWZ_DEV_TYPE_MC380_00 = 0x0035;
    public static final int QXWZ_DEV_TYPE_BG1101 = 0x0036;
    public static final int QXWZ_DEV_TYPE_BG1101_00 = 0x0037;
    public static final int QXWZ_DEV_TYPE_BG1101_01 = 0x0038;
    public static final int QXWZ_DEV_TYPE_BG1101_02 = 0x0039;
    public static final int QXWZ_DEV_TYPE_MC200A = 0x003B;
    public static final int QXWZ_DEV_TYPE_MC200A_00 = 0x003C;
    public static final int QXWZ_DEV_TYPE_MC382_00 = 0x003D;
    public static final int QXWZ_DEV_TYPE_MC282H_01 = 0x003A;
    /**
     * As an int literal, 0xFFFFFFFF equals -1.
     */
    public static final int QXWZ_DEV_TYPE_OTHERS = 0xFFFFFFFF;

    public static final int QXWZ_DEV_TYPE_LB01_00 = 0x003F;

    public static final int QXWZ_DEV_TYPE_LB01 = 0x003E;

    public static final int QXWZ_DEV_TYPE_MC280M_B0 = 0x0040;
    public static final int QXWZ_DEV_TYPE_MC280M_B2 = 0x0041;
    public static final int QXWZ_DEV_TYPE_MC280A_B2 = 0x0042;

    /**
     * Codes 200 and 201 are the only modType values for which init(Options) requires a non-blank
     * device info string.
     */
    public static final int QXWZ_DEV_TYPE_XCHIP_1_CUSTOME = 0x00C8;//200


    public static final int QXWZ_DEV_TYPE_XCHIP_2_CUSTOME = 0x00C9;//201


    /**
     * 融合模式
     */
    public static final int QXWZ_POS_MODE_RTK = 0x01;
    /**
     * These positioning mode values belong to the mode argument of setPositionMode.
     */
    public static final int QXWZ_POS_MODE_RTK_DR = 0x02;
    public static final int QXWZ_POS_MODE_CHIP = 0x03;


    /**
     * 初始化sdk
     *
     * @param mAppKey     appKey
     * @param mAppSecret  appSecret
     * @param mDeviceId   device
     * @param mDeviceType 设备类型
     * @param authMode    授权方式
     * @param modType     芯片类型
     * @param modIfo      芯片信息
     * @param ntrip_host  自定义host或通用host
     * @param ntrip_port  自定义port或通用port
     * @param mountPoint 自定义mountPoint或者通用mountPoint
     * @param ntrip_user 自定义的用户名或者通用用户名
     * @param ntrip_pwd 自定义的密码或者通用密码
     * @param isPublic 是否为公网
     * @param isOSS 是否使用公网差分
     * @param isCustomNDSK 是否为自定义的DSK
     * @param isCustomNNTRIP 是否为自定义的NTRIP
     * @param isStandardNTRIP 是否为NTRIP 标准协议
     * @param CustomeIp  自定义ip地址
     * @param CustomePort 自定义port
     * @return 返回码
     */
    public int init(String mAppKey,
                    String mAppSecret,
                    String mDeviceId,
                    String mDeviceType,
                    int authMode,
                    int modType,
                    String modIfo,
                    String[] filePathsForSo,
                    boolean enabelJniLog,
                    int appscene,
                    String ntrip_host,
                    String mountPoint,
                    int ntrip_port,
                    String ntrip_user,
                    String ntrip_pwd,
                    boolean isPublic,
                    boolean isOSS,
                    boolean isCustomNDSK,
                    boolean isCustomNNTRIP,
                    boolean isCustomNTRIP,
                    boolean isStandardNTRIP,
                    String CustomeIp,
                    int CustomePort) {
        // This is a direct pass-through: the arguments reach nativeInit in the same order, and the
        // native return code is returned unchanged.
        return nativeInit(mAppKey, mAppSecret, mDeviceId, mDeviceType, authMode, modType,
                modIfo, filePathsForSo, enabelJniLog, appscene, ntrip_host, mountPoint, ntrip_port,
                ntrip_user, ntrip_pwd, isPublic, isOSS, isCustomNDSK, isCustomNNTRIP, isCustomNTRIP, isStandardNTRIP, CustomeIp, CustomePort);
    }

    /**
     * 开始定位
     *
     * @return 返回码
     */
    public int start() {
        LogToFile.w("------start()-------");
        // The native return code is passed back to the caller as is.
        return nativeStart();
    }

    /**
     * 注入RAW，适用于外置模块，IMU等数据
     *
     * @param data 原始数据
     * @param len  数据长度
     * @return 返回码
     */
    public int injectGnssData(byte[] data, int len) {
        // Null or empty buffers are not logged but are still handed to native code together with
        // len, and len is not checked against data.length.
        if (data != null && data.length > 0) {
            LogToFile.w(data);
        }
        return nativeInjectGnssData(data, len);
    }

    /**
     * 停止定位
     *
     * @return 返回码
     */
    public int stop() {
        // Only the native stop is triggered here; the listener and log writer stay in place until
        // cleanUp.
        LogToFile.w("-----stop()-------");
        return nativeStop();
    }

    /**
     * 反初始化 销毁资源
     *
     * @return 返回码
     */
    public int cleanUp() {
        LogToFile.w("-----cleanUp()-------");
        // The listener is cleared before native teardown, so any report callback arriving during
        // or after cleanUp sees null, logs, and returns without reaching the app.
        if (mLocationCallback != null) {
            mLocationCallback = null;
        }
        // The log writer is shut down before nativeCleanUp, so entries written during native
        // teardown are not guaranteed to reach the file.
        LogToFile.quitSafely();
        return nativeCleanUp();
    }


    /**
     * Logs the call, then forwards the flag mask built from the QXWZ_GNSS_DEL_* constants.
     */
    @Deprecated
    public void deleteAidingData(char aidingFlag) {
        LogToFile.w("-----deleteAidingData()-------");
        nativeDeleteAidingData(aidingFlag);
    }


    public String getVersion() {
        // A blank native version yields an empty string rather than a partial tag. Otherwise the
        // result is the prefix, app version, build time, revision and native version joined by
        // underscores. nativeGetVersion is called twice.
        if (StringUtil.isBlank(nativeGetVersion())) {
            return "";
        }
        return "asdk_version_" + getAppVersion() + "_" + getCurTime() + "_" + getGitRevision() + "_" + nativeGetVersion();
    }

    /**
     * Logs the call, then forwards a QXWZ_NET_TYPE_* value to the native layer.
     */
    @Deprecated
    public void updateConnStatus(int connStatus) {
        LogToFile.w("-----updateConnStatus()-------");
        nativeUpdateConnStatus(connStatus);
    }

    /**
     * Logs the call, then forwards the data source and a QXWZ_POS_MODE_* value.
     */
    @Deprecated
    public void setPositionMode(int dataSource, int mode) {
        LogToFile.w("-----setPositionMode()-------");

        nativeSetPositionMode(dataSource, mode);
    }


    /**
     * A null device attribute returns Integer.MAX_VALUE without calling native code, the same
     * marker init(Options) returns for null options. Otherwise the seven fields are unpacked into
     * nativeTriggerOTA.
     */
    public int triggerOTA(QxDeviceAttr dev) {
        if (ObjectUtil.isNull(dev)) {
            LogToFile.w("------triggerOTA deviceAttr is null------");
            return Integer.MAX_VALUE;
        }
        LogToFile.w("-----triggerOTA() deviceAttr-------" + dev.toString());
        return nativeTriggerOTA(dev.model, dev.currHwVer, dev.currSwVer, dev.availSwVer,
                dev.forceFlag, dev.imageSize, dev.imageCrc32);
    }


    @SuppressWarnings("unused")
    private void reportLocation(float[] meanVars, int locFlags, double latitude, double longitude, double altitude, float speed, float bearing, float accuracy, long timeStamp, float hdop, float vdop, int fixQuality) {

        // The field is read once into a local, so a concurrent cleanUp that nulls
        // mLocationCallback between the check and the call cannot cause a null dereference. Each
        // report method below follows the same pattern.
        QxLocationListener listener = mLocationCallback;
        if (ObjectUtil.isNull(listener)) {
            LogToFile.w("------reportLocation mLocationCallback is null------");
            return;
        }

        // The arrays and values are handed to the bean as received, before logging and dispatch.
        QxGnssLocation qxGnssLocation = new QxGnssLocation(meanVars, locFlags, latitude, longitude, altitude, speed, bearing, accuracy, timeStamp, hdop, vdop, fixQuality);
        LogToFile.w("------reportLocation QxGnssLocation------" + qxGnssLocation.toString());

        listener.onLocationChanged(qxGnssLocation);
    }

    @SuppressWarnings("unused")
    private void reportSvStatus(int svCount, int[] svid, float[] cn0s, float[] elevations, float[] azimuths, float[] carrierFreqs) {
        // The satellite count and the parallel arrays for svid, C/N0, elevation, azimuth and
        // carrier frequency are wrapped together in one QxSvStatus.
        QxLocationListener listener = mLocationCallback;
        if (ObjectUtil.isNull(listener)) {
            LogToFile.w("------reportSvStatus mLocationCallback is null------");

            return;
        }

        QxSvStatus qxSvStatus = new QxSvStatus(svCount, svid, cn0s, elevations, azimuths, carrierFreqs);
        LogToFile.w("------reportSvStatus mQxSvStatus------" + qxSvStatus.toString());

        listener.onSvStatusChanged(qxSvStatus);
    }

    @SuppressWarnings("unused")
    private void reportNmea(String nmea) {
        // Only the log line is skipped for a null sentence; a null nmea still reaches
        // onNmeaChanged.
        QxLocationListener listener = mLocationCallback;
        if (ObjectUtil.isNull(listener)) {
            LogToFile.w("------reportNmea mLocationCallback is null------");

            return;
        }

        if (nmea != null) {
            LogToFile.w("------reportNmea nmea------" + nmea);
        }

        listener.onNmeaChanged(nmea);
    }

    @SuppressWarnings("unused")
    private void reportStatus(int status) {
        // The integer status is logged and passed through without interpretation.
        QxLocationListener listener = mLocationCallback;
        if (ObjectUtil.isNull(listener)) {
            LogToFile.w("------reportStatus mLocationCallback is null------");

            return;
        }

        LogToFile.w("------reportStatus status------" + status);

        listener.onStatusChanged(status);
    }

    /**
     * The device id is received and discarded; nothing is forwarded to the listener.
     */
    @SuppressWarnings("unused")
    private void reportDeviceId(String deviceId) {
    }


    @SuppressWarnings("unused")
    private void reportRawData(byte[] raw, int rawLength) {
        // Only rawLength is logged; the whole raw array goes to onReportRaw without being trimmed
        // to rawLength.
        QxLocationListener listener = mLocationCallback;
        if (ObjectUtil.isNull(listener)) {
            LogToFile.w("------reportRawData mLocationCallback is null------");
            return;
        }

        LogToFile.w("------reportRawData length------" + rawLength);

        listener.onReportRaw(raw);
    }


    @SuppressWarnings("unused")
    private void reportOta(String model, String currHwVer, String currSwVer, String availSwVer,
                           int forceFlag, int imageSize, int imageCrc32) {
        // The seven OTA fields are packed into the same QxDeviceAttr type that triggerOTA accepts,
        // so the app can pass what it receives straight back.
        QxLocationListener listener = mLocationCallback;
        if (ObjectUtil.isNull(listener)) {
            LogToFile.w("------reportOta mLocationCallback is null------");
            return;
        }

        QxDeviceAttr qxDeviceAttr = new QxDeviceAttr(model, currHwVer, currSwVer,
                availSwVer, forceFlag, imageSize, imageCrc32);

        LogToFile.w("------reportOta qxDeviceAttr------" + qxDeviceAttr.toString());

        listener.onBoardOta(qxDeviceAttr);
    }


    /**
     * 初始化sdk
     *
     * @param options <p>
     *                {@link Options#getContext} 上下文 <br>
     *                {@link Options#getDeviceId} 设备id  <br>
     *                {@link Options#getDeviceType} 设备类型，详见芯片型号 <br>
     *                {@link Options#getAppSecret} appsecret <br>
     *                {@link Options#getAppKey} appkey <br>
     *                {@link Options#getmAuthMode} 认证方法 有appkey模式  DSK模式  DGK模式 NTRIP模式 <br>
     *                {@link Options#getmDevType} 芯片类型 <br>
     *                {@link Options#getmDevInfo} 芯片信息 <br>
     *                {@link Options#ismIsDebug} 是否调试方法 用于保存日志和jni日志 <br>
     *                {@link Options#getLogPath} 日志保存路径 <br>
     *                {@link Options#getmLocationListener} 数据回调 <br>
     *                </P>
     * @return 返回码
     */
    public int init(Options options) {
        // Integer.MAX_VALUE marks missing options, since no native code has run to produce a
        // return code.
        if (options == null) {
            return Integer.MAX_VALUE;
        }
        options.getContext().getApplicationContext();
        String mAppKey = options.getAppKey();
        String mAppSecret = options.getAppSecret();
        String mDeviceId = options.getDeviceId();
        String mDeviceType = options.getDeviceType();
        int modType = options.getmDevType();
        String modInfo = options.getmDevInfo();
        int appScene = options.getScenario();
        Bundle extras = options.getExtra();
        // mOptions must be set before getFolderPathForSo is called three lines below, because that
        // method throws IllegalArgumentException when mOptions is null.
        mLocationCallback = options.getmLocationListener();
        mOptions = options;
        // Each init call gets its own folder under the log path, named by the current local time
        // to the second, which is 14 digits in yyyyMMddHHmmss form. Two inits within the same
        // second would share a folder.
        String yMdHms = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String logFolder = options.getLogPath() + File.separator + yMdHms;
        // The returned pair holds the data directory and this run's log folder in debug mode.
        // Outside debug mode it holds two empty strings, and it is null if creating the folders
        // threw.
        String[] filePathsForSo = getFolderPathForSo(logFolder);

        // Both log files sit inside the per-run folder: asdk_log for the general log and
        // inject_log for data passed to injectGnssData.
        LogToFile.init(options.ismIsDebug(), options.getLogPath() + File.separator + yMdHms + "/asdk_log", options.getLogPath() + File.separator + yMdHms + "/inject_log");
        int ret;
        // If extras are present, the network settings come from the Bundle. Without extras, the
        // else branch sends public OSS defaults with empty host, user and password and port 0.
        if (extras != null) {  //使用extra中的网络配置
            LogToFile.w("------init 已配置extra-------".getBytes());
            String ip = extras.getString(KEY_IP);
            int port = extras.getInt(KEY_PORT);
            String host = extras.getString(KEY_HOST);
            String point = extras.getString(KEY_MOUNT_POINT);
            String user = extras.getString(KEY_USERNAME);
            String password = extras.getString(KEY_PASSWORD);
            int authMode = mOptions.getmAuthMode();
            String type = extras.getString(KEY_TYPE);
            // The private network is chosen only when ip is non-blank and port is non-zero.
            // Bundle.getInt returns 0 for a missing key, so leaving out PORT falls back to the
            // public branch even when IP is set.
            boolean isPublic, isOSS, isCustomNDSK, isCustomNTRIP, isStandardNTRIP, isCustomNNTRIP;

            // 配置了ip和port时走专网
            if (StringUtil.isNotBlank(ip) && port != 0) {
                LogToFile.w("------init 专网-------");

                isPublic = false;
                // Constant-first equals is null-safe, so a null type on the private network sets
                // every type flag to false.
                isOSS = "OSS".equals(type);
                isCustomNDSK = "DSK".equals(type);
                isCustomNNTRIP = "DGK".equals(type);
                if ("NTRIP".equals(type)) {
                    // Standard NTRIP needs all four of host, mount point, user and password to be
                    // non-blank. For example, type "NTRIP" with a blank user gives isCustomNTRIP
                    // true and isStandardNTRIP false.
                    isStandardNTRIP = StringUtil.isNotBlank(host) && StringUtil.isNotBlank(point) && StringUtil.isNotBlank(user) && StringUtil.isNotBlank(password);
                    isCustomNTRIP = true;
                } else {
                    isCustomNTRIP = false;
                    isStandardNTRIP = false;
                }

            } else {//公网
                LogToFile.w("------init 公网-------");
                // On the public network, a missing type defaults to OSS. This differs from the
                // private branch, where a missing type leaves OSS false.
                if (type == null) {
                    isPublic = true;
                    isOSS = true;
                    isCustomNDSK = false;
                    isCustomNTRIP = false;
                    isStandardNTRIP = false;
                    isCustomNNTRIP = false;
                } else {
                    isPublic = true;
                    isOSS = type.equals("OSS");
                    isCustomNDSK = type.equals("DSK");
                    isCustomNNTRIP = type.equals("DGK");
                    if (type.equals("NTRIP")) {
                        isStandardNTRIP = StringUtil.isNotBlank(host) && StringUtil.isNotBlank(point) && StringUtil.isNotBlank(user) && StringUtil.isNotBlank(password);
                        isCustomNTRIP = true;

                        if (isStandardNTRIP) {
                            LogToFile.w("------init 标准ntrip-------");

                        } else {
                            LogToFile.w("------init 普通ntrip-------");

                        }
                    } else {
                        isCustomNTRIP = false;
                        isStandardNTRIP = false;
                    }
                }
            }

            // ip is forwarded only when non-blank; otherwise the custom IP is an empty string.
            String mCustomeIp = "";
            if (StringUtil.isNotBlank(ip)) {

                mCustomeIp = ip;

            }

            // The secret and the password are masked as *** so the log file never holds them.
            LogToFile.w("------init options------" +
                    "mAppKey: " + mAppKey +
                    " mAppSecret: " + "***" +
                    " mDeviceId: " + mDeviceId +
                    " mDeviceType: " + mDeviceType +
                    "authMode: " + authMode +
                    "modType: " + modType +
                    "modIfo: " + modInfo +
                    " filePathForSo: " + Arrays.toString(filePathsForSo) +
                    " enableJniLog: " + options.ismIsDebug() +
                    "scenario: " + appScene +
                    "host: " + host +
                    "mountPoint: " + point +
                    "port: " + port +
                    "username: " + user +
                    "password: " + "***" +
                    "isPublic: " + isPublic +
                    "isOSS: " + isOSS +
                    "isDSK: " + isCustomNDSK +
                    "isStandard: " + isStandardNTRIP +
                    "ip" + mCustomeIp
            );

            // Identity fields pass through StringUtil.requireNotBlank here, but the no-extras
            // branch below forwards them unchecked. The same port value is sent both as the NTRIP
            // port and as the custom port.
            ret = init(StringUtil.requireNotBlank(mAppKey, "appKey is blank"),
                    StringUtil.requireNotBlank(mAppSecret, "appSecret is black"),
                    StringUtil.requireNotBlank(mDeviceId, "deviceId is blank"),
                    StringUtil.requireNotBlank(mDeviceType, "deviceType is black"),
                    authMode,
                    modType,
                    (modType == 200 || modType == 201 ? StringUtil.requireNotBlank(modInfo, "devInfo is blank") : ""),
                    filePathsForSo,
                    options.ismIsDebug(),
                    appScene,
                    host,
                    point,
                    port,
                    user,
                    password,
                    isPublic,
                    isOSS,
                    isCustomNDSK,
                    isCustomNTRIP,
                    isCustomNNTRIP,
                    isStandardNTRIP,
                    mCustomeIp,
                    port
            );
        } else {//   初始化默认OSS
            // This path is chosen whenever Options.getExtra() returns null.
            LogToFile.w("------默认 oss-------");

            int authMode = mOptions.getmAuthMode();
            LogToFile.w("------init options------" +
                    "mAppKey: " + mAppKey +
                    " mAppSecret: " + "***" +
                    " mDeviceId: " + mDeviceId +
                    " mDeviceType: " + mDeviceType +
                    "authMode: " + authMode +
                    "modType: " + modType +
                    "modInfo: " + modInfo +
                    " filePathForSo: " + Arrays.toString(filePathsForSo) +
                    " enableJniLog: " + options.ismIsDebug() +
                    "scenario: " + appScene +
                    "host: " + "" +
                    "mountPoint: " + "" +
                    "port: " + 0 +
                    "username: " + "" +
                    "password: " + "" +
                    "isPublic: " + true +
                    "isOSS: " + true +
                    "isStandard: " + false
            );

            // Device info is demanded only for modType 200 or 201, matching the two XCHIP
            // constants; other chip types send an empty string.
            ret = init(mAppKey,
                    mAppSecret,
                    mDeviceId,
                    mDeviceType,
                    authMode,
                    modType,
                    (modType == 200 || modType == 201 ? StringUtil.requireNotBlank(modInfo, "devInfo is blank") : ""),
                    filePathsForSo,
                    options.ismIsDebug(),
                    appScene,
                    "",
                    "",
                    0,
                    "",
                    "",
                    true,
                    true,
                    false,
                    false,
                    false,
                    false,

                    "",
                    0
            );
        }
        return ret;
    }


    /**
     * The first slot is the fixed directory named magic under Environment.getDataDirectory(), and
     * the second is the per-run log folder. Both are created only in debug mode.
     */
    private String[] getFolderPathForSo(String logFile) {
        String dir_data = Environment.getDataDirectory().getPath() + File.separator + "magic";
        String[] dir = new String[2];

        if (ObjectUtil.isNull(mOptions)) {
            throw new IllegalArgumentException("null option");
        }

        // mkdirs results are not checked; only an exception turns the result into null.
        if (mOptions.ismIsDebug()) {
            dir[0] = dir_data;
            dir[1] = logFile;
            try {
                File data = new File(dir_data);
                if (!data.exists()) {
                    data.mkdirs();
                }

                File log = new File(logFile);
                if (!log.exists()) {
                    log.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            // Outside debug mode, empty paths are sent instead of null, so the native side still
            // receives a two-element array.
            dir[0] = "";
            dir[1] = "";
        }
        return dir;
    }


    /**
     * These three helpers return fixed literals that getVersion embeds in the version tag.
     */
    private String getAppVersion() {
        return "2.0.1";
    }

    private String getCurTime() {
        return "20240415172029";
    }

    private String getGitRevision() {
        return "a0872532";
    }


    /**
     * Parameters are positional, and the long init call supplies them in this exact order, so
     * reordering either side changes which value the native code receives.
     */
    private native int nativeInit(String appKey,
                                  String appSecrect,
                                  String deviceId,
                                  String deviceType,
                                  int authMode,
                                  int devType,
                                  String bsnsid,
                                  String[] configPath,

                                  boolean enableJniLog,
                                  int scenario,
                                  String ntrip_host,
                                  String mountPoint,
                                  int ntriPort,
                                  String ntrip_user,
                                  String ntrip_pwd,
                                  boolean isPublic,
                                  boolean isOSS,
                                  boolean isCustomNDSK,
                                  boolean isCustomNNTRIP,
                                  boolean isCustomNTRIP,
                                  boolean isStandardNTRIP,

                                  String customeIp,
                                  int customePort);

    /**
     * The native method names and signatures must match the symbols exported by the loaded
     * libraries; renaming any of them breaks the link at the first call.
     */
    private native int nativeStart();

    private native int nativeInjectGnssData(byte[] raw, int rawLength);

    private native int nativeStop();

    private native int nativeCleanUp();

    private native void nativeDeleteAidingData(char flag);

    private native String nativeGetVersion();

    private native void nativeUpdateConnStatus(int type);

    private native void nativeSetPositionMode(int dataSrc, int mode);

    /**
     * The arguments follow the field order of QxDeviceAttr, as unpacked in triggerOTA.
     */
    private native int nativeTriggerOTA(String model, String currHwVer, String currSwVer,
                                        String availSwv, int forceFlag, int imageSize, int crc32);

}
