/*
 * Holds configuration values for callers to read back through getters: app credentials, device
 * identity, paths, numeric modes, an extra Bundle, a debug flag and a location listener. Callers
 * usually assemble them through the nested Builder, whose setters for key, secret, device type and
 * device id check their input, and whose context() keeps only the application context. build()
 * copies the builder's fields into a new Options, and newBuilder() goes the other way, seeding a
 * Builder from an existing instance so a changed copy can be built. After building, the object
 * stays mutable through its public setters.
 */
package com.qx.wz.magic;

import android.content.Context;
import android.os.Bundle;

import com.qx.wz.magic.callback.QxLocationListener;
import com.qx.wz.magic.util.ObjectUtil;
import com.qx.wz.magic.util.StringUtil;

public final class Options {

    private Context mContext;
    private String mAppKey;
    private String mAppSecret;
    private String mDeviceType;
    private String mDeviceId;
    private String mSerialPath;
    private String mProvider;
    private String mLogPath;
    private String mType;
    private int mScenario;
    private int mDataSource;
    private int mDefaultBaudRate;
    private int mRealBaudRate;
    private String mModule;
    private Bundle mExtra;
    private boolean mIsDebug;
    private int mDevType;
    private String mDevInfo;
    private int mAuthMode;
    private QxLocationListener mLocationListener;

    /**
     * Copies only the fields the Builder has; mSerialPath, mProvider, mDataSource,
     * mDefaultBaudRate, mRealBaudRate and mModule stay null or 0 here and can be filled only
     * through the Options setters. mExtra and mLocationListener are the same objects the builder
     * held, so later changes to that Bundle show through both.
     */
    private Options(Builder builder) {
        mContext = builder.mContext;
        mAppKey = builder.mAppKey;
        mAppSecret = builder.mAppSecret;
        mDeviceType = builder.mDeviceType;
        mDeviceId = builder.mDeviceId;
        mLogPath = builder.mLogPath;
        mType = builder.mType;
        mScenario = builder.mScenario;
        mExtra = builder.mExtra;
        mIsDebug = builder.mIsDebug;
        mDevType = builder.mDevType;
        mDevInfo = builder.mDevInfo;
        mAuthMode = builder.mAuthMode;
        mLocationListener = builder.mLocationListener;
    }

    public void setmDevInfo(String mDevInfo) {
        this.mDevInfo = mDevInfo;
    }

    /**
     * Seeds a Builder from this instance's fields. The six fields the Builder lacks (serial path,
     * provider, data source, both baud rates, module) are not carried over, so an Options built
     * from it has them back at null or 0.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    public QxLocationListener getmLocationListener() {
        return mLocationListener;
    }

    public void setmLocationListener(QxLocationListener mLocationListener) {
        this.mLocationListener = mLocationListener;
    }

    /**
     * Reads the same field as getmContext. When set through Builder.context(), this is the
     * application context rather than the one passed in.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * getAppKey and getmAppKey, like setAppKey and setmAppKey, all touch the one mAppKey field.
     * Those setters skip the blank check that Builder.appKey applies, and the same holds for the
     * secret, device type and device id setters.
     */
    public String getAppKey() {
        return mAppKey;
    }

    public String getAppSecret() {
        return mAppSecret;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getSerialPath(){ return mSerialPath;}

    public String getProvider(){ return mProvider;}

    public String getLogPath() {
        return mLogPath;
    }

    public String getType() {
        return mType;
    }

    public int getScenario() {
        return mScenario;
    }

    /**
     * Writes the same field as setmProvider. The builder never sets the provider, so it is null
     * until one of these two is called.
     */
    public void setProvider(String mProvider) {
        this.mProvider = mProvider;
    }

    public void setDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    public void setDeviceType(String mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    public void setAppKey(String mAppKey) {
        this.mAppKey = mAppKey;
    }

    public void setAppSecret(String mAppSecret) {
        this.mAppSecret = mAppSecret;
    }

    public int getDataSource() {
        return mDataSource;
    }

    public Bundle getExtra() {
        return mExtra;
    }

    /**
     * Same value as getmDefaultBaudRate; it is 0 unless setmDefaultBaudRate was called, since no
     * builder path sets it.
     */
    public int getdefaultBaudRate() {return mDefaultBaudRate;}

    public int getRealBaudRate() {return mRealBaudRate;}

    public String getModule() {
        return mModule;
    }

    public boolean ismIsDebug() {
        return mIsDebug;
    }

    public void setmIsDebug(boolean mIsDebug) {
        this.mIsDebug = mIsDebug;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public String getmAppKey() {
        return mAppKey;
    }

    public void setmAppKey(String mAppKey) {
        this.mAppKey = mAppKey;
    }

    public String getmAppSecret() {
        return mAppSecret;
    }

    public void setmAppSecret(String mAppSecret) {
        this.mAppSecret = mAppSecret;
    }

    public String getmDeviceType() {
        return mDeviceType;
    }

    public void setmDeviceType(String mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    public String getmDeviceId() {
        return mDeviceId;
    }

    public void setmDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    public String getmSerialPath() {
        return mSerialPath;
    }

    public void setmSerialPath(String mSerialPath) {
        this.mSerialPath = mSerialPath;
    }

    public String getmProvider() {
        return mProvider;
    }

    public void setmProvider(String mProvider) {
        this.mProvider = mProvider;
    }

    public String getmLogPath() {
        return mLogPath;
    }

    public void setmLogPath(String mLogPath) {
        this.mLogPath = mLogPath;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public int getmScenario() {
        return mScenario;
    }

    public void setmScenario(int mScenario) {
        this.mScenario = mScenario;
    }

    public int getmDataSource() {
        return mDataSource;
    }

    public void setmDataSource(int mDataSource) {
        this.mDataSource = mDataSource;
    }

    public Bundle getmExtra() {
        return mExtra;
    }

    public void setmExtra(Bundle mExtra) {
        this.mExtra = mExtra;
    }

    public int getmDefaultBaudRate() {
        return mDefaultBaudRate;
    }

    public void setmDefaultBaudRate(int mDefaultBaudRate) {
        this.mDefaultBaudRate = mDefaultBaudRate;
    }

    public int getmRealBaudRate() {
        return mRealBaudRate;
    }

    public void setmRealBaudRate(int mRealBaudRate) {
        this.mRealBaudRate = mRealBaudRate;
    }

    public String getmModule() {
        return mModule;
    }

    public void setmModule(String mModule) {
        this.mModule = mModule;
    }

    public int getmDevType() {
        return mDevType;
    }

    public String getmDevInfo() {
        return mDevInfo;
    }

    public void setmDevType(int mDevType) {
        this.mDevType = mDevType;
    }

    public int getmAuthMode() {
        return mAuthMode;
    }

    public void setmAuthMode(int mAuthMode) {
        this.mAuthMode = mAuthMode;
    }

    @Override
    public String toString() {
        // Lists only some fields; serial path, provider, scenario, data source, both baud rates,
        // dev info, auth mode and listener are not included in the string.
        return "Options{" +
                "mContext=" + mContext +
                ", mAppKey='" + mAppKey + '\'' +
                ", mAppSecret='" + mAppSecret + '\'' +
                ", mDeviceType='" + mDeviceType + '\'' +
                ", mDeviceId='" + mDeviceId + '\'' +
                ", mLogPath='" + mLogPath + '\'' +
                ", mType='" + mType + '\'' +
                ", mExtra=" + mExtra +
                ", mModule='" + mModule + '\'' +
                ", mIsDebug=" + mIsDebug +
                ", mDevType=" + mDevType +
                '}';
    }

    /**
     * Collects values for build(). Each setter returns this so calls can be chained, and any value
     * never set stays null, 0 or false in the built Options.
     */
    public static class Builder {

        private  Context mContext;
        private  String mAppKey;
        private  String mAppSecret;
        private  String mDeviceType;
        private  String mDeviceId;
        private  String mLogPath;
        private  String mType;
        private  int mScenario;
        private  Bundle mExtra;
        private  boolean mIsDebug;
        /**
         * Unlike the other builder fields, mDevType, mDevInfo and mAuthMode are public, so callers
         * can also assign them directly instead of going through modType, modInfo and authMode.
         */
        public int mDevType;
        public String mDevInfo;
        public int mAuthMode;
        private QxLocationListener mLocationListener;

        public Builder() {

        }

        /**
         * Copies references rather than contents, so the Bundle and listener are shared with the
         * source Options.
         */
        public Builder(Options mOptions) {
            mContext = mOptions.mContext;
            mAppKey = mOptions.mAppKey;
            mAppSecret = mOptions.mAppSecret;
            mDeviceType = mOptions.mDeviceType;
            mDeviceId = mOptions.mDeviceId;
            mLogPath = mOptions.mLogPath;
            mType = mOptions.mType;
            mScenario = mOptions.mScenario;
            mExtra = mOptions.mExtra;
            mIsDebug = mOptions.mIsDebug;
            mDevType = mOptions.mDevType;
            mDevInfo = mOptions.mDevInfo;
            mAuthMode = mOptions.mAuthMode;
            mLocationListener = mOptions.mLocationListener;
        }

        /**
         * Stores the application context of the value returned by ObjectUtil.requireNonNull, which
         * is called with the message "context == null"; the context passed in is not kept itself.
         */
        public Builder context(Context context) {
            mContext =
                    ObjectUtil.requireNonNull(context, "context == null").getApplicationContext();
            return this;
        }

        /**
         * Stores what StringUtil.requireNotBlank returns for the argument; appSecret, deviceType
         * and deviceId follow the same pattern, each with its own message.
         */
        public Builder appKey(String appKey) {
            mAppKey = StringUtil.requireNotBlank(appKey, "appKey is blank");
            return this;
        }

        public Builder appSecret(String appSecret) {
            mAppSecret = StringUtil.requireNotBlank(appSecret, "appSecret is blank");
            return this;
        }

        public Builder deviceType(String deviceType) {
            mDeviceType = StringUtil.requireNotBlank(deviceType, "deviceType is blank");
            return this;
        }

        public Builder deviceId(String deviceId) {
            mDeviceId = StringUtil.requireNotBlank(deviceId, "deviceId is blank");
            return this;
        }

        /**
         * Unlike the credential setters, this and the setters below store their argument
         * unchecked, so null or empty values are accepted.
         */
        public Builder logPath(String mLogPath) {
            this.mLogPath = mLogPath;
            return this;
        }

        public Builder type(String mType) {
            this.mType = mType;
            return this;
        }

        public Builder scenario(int mScenario) {
            this.mScenario = mScenario;
            return this;
        }

        public Builder authMode(int mAuthMode) {
            this.mAuthMode = mAuthMode;
            return this;
        }

        public Builder extra(Bundle mExtra) {
            this.mExtra = mExtra;
            return this;
        }

        /**
         * Writes mDevType despite the method name; modInfo likewise writes mDevInfo.
         */
        public Builder modType(int mDevType) {
            this.mDevType = mDevType;
            return this;
        }

        public Builder modInfo(String mDevInfo) {
            this.mDevInfo = mDevInfo;
            return this;
        }

        public Builder isDebug(boolean mIsDebug) {
            this.mIsDebug = mIsDebug;
            return this;
        }

        public Builder LocationListener(QxLocationListener mLocationListener) {
            this.mLocationListener = mLocationListener;
            return this;
        }

        /**
         * Each call makes a new Options from the builder's current fields, so one builder can
         * produce several instances that share the same Bundle and listener.
         */
        public Options build() {
            return new Options(this);
        }

    }

}
