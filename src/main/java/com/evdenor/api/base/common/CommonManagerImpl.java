/*
 * Creates feature managers on first request and caches one instance of each, all built with the
 * context given to the constructor. Each getter checks its field, then checks it again inside a
 * block synchronized on a class object before constructing. CallManager is the exception and is
 * built anew on every call. The Bluetooth getter returns the platform BlueToothManager taken from
 * its wrapper, not the wrapper itself.
 */
package com.evdenor.api.base.common;

import android.content.Context;
import android.dsp.proxy.BlueToothManager;

import com.evdenor.api.SDKException;

/**
 * 公共管理类的接口实现类
 *
 */
public class CommonManagerImpl implements CommonManager {

    /**
     * This context is passed to every manager this class creates.
     */
    private Context mContext = null;

    //线性灯震动管理类的实现类
    private LedVibrationManager mLedVibrationManager = null;
    //基础设置管理类的实现类
    private BasicSettingManager mBasicSettingManager = null;

    private GpsManager mGpsManager = null;

    private BatteryManager mBatteryManager = null;
    //当前RadioManagerImpl的实例化对象
    private RadioManager mRadioManager = null;
    //侧键设置接口的实现
    private SideKeyManager mSideKeyManager = null;
    //蓝牙设置接口实现类对象
    private BluetoothManagerImpl mBtManagerImpl = null;

    private AccessoryManager mAccManager = null;

    private SecurityManager mSecurityManager = null;

    private TFCardManager mTFCardManager = null;

    //CommonManagerImpl的构造方法
    public CommonManagerImpl(Context context){
        mContext = context;
    }

    @Override
    public CallManager getCallManager(CallManager.CallManagerConnectStateListener listener) throws SDKException {
       // Not cached: every call builds a new CallManager with the given connection listener, so
       // callers should keep and reuse the one they get.
       return new CallManager(mContext,listener);
    }

    @Override
    public LedVibrationManager getLedVibrationManager() throws SDKException {
        // 如果电灯震动管理接口设置实例化对象只有一个，保证线程安全
        if(mLedVibrationManager == null){
            // The second null check inside the lock stops a thread that was waiting on the lock
            // from building a second instance after the first thread has finished. Each getter
            // locks a different class object, so creating different managers never makes them wait
            // on each other.
            synchronized (LedVibrationManager.class){
                if(mLedVibrationManager == null){
                    mLedVibrationManager = new LedVibrationManagerImpl(mContext);
                }
            }
        }
        return mLedVibrationManager;
    }

    @Override
    public BasicSettingManager getBasicSettingManager() throws SDKException {
        // 如果基础设置实例化对象只有一个，保证线程安全
        if(mBasicSettingManager == null){
            synchronized (BasicSettingManager.class){
                if(mBasicSettingManager == null){
                    // If the constructor throws, the SDKException propagates and the field stays
                    // null, so the next call tries again.
                    mBasicSettingManager = new BasicSettingManagerImpl(mContext);
                }
            }
        }
        return mBasicSettingManager;
    }

    @Override
    public RadioManager getRadioManager() throws SDKException {
        // 如果Radio管理实例化对象只有一个，保证线程安全
        if(mRadioManager == null){
            synchronized (RadioManager.class){
                if(mRadioManager == null){
                    mRadioManager = new RadioManagerImpl(mContext);
                }
            }
        }
        return mRadioManager;
    }

    @Override
    public BatteryManager getBatteryManager() throws SDKException {
        if(mBatteryManager == null){
            synchronized (BatteryManager.class){
                if(mBatteryManager == null){
                    mBatteryManager = new BatteryManagerImpl(mContext);
                }
            }
        }
        return mBatteryManager;
    }

    @Override
    public SideKeyManager getProgramKeyManager() throws SDKException {
        //如果侧键实例化对象只有一个，保证线程安全
        if(mSideKeyManager == null){
            synchronized (SideKeyManager.class){
                if(mSideKeyManager == null){
                    mSideKeyManager = new SideKeyManagerImpl(mContext);
                }
            }
        }
        return mSideKeyManager;
    }

    @Override
    public BlueToothManager getBlueToothManager() throws SDKException {
        //如果蓝牙管理实例化对象只有一个，保证线程安全
        if (mBtManagerImpl == null) {
            // This getter locks the implementation class, as the accessory, security and TF card
            // getters below do, rather than an interface class.
            synchronized (BluetoothManagerImpl.class) {
                if (mBtManagerImpl == null) {
                    mBtManagerImpl = new BluetoothManagerImpl(mContext);
                }
            }
        }

        if(mBtManagerImpl != null){
            // Callers get whatever the wrapper's getManagerInstance returns, not the
            // BluetoothManagerImpl itself.
            return mBtManagerImpl.getManagerInstance();
        }else {
            throw new SDKException("BluetoothManagerImpl instantiation failed.");
        }
    }

    @Override
    public AccessoryManager getAccessoryManager() throws SDKException {
        //如果配件管理实例化对象只有一个，保证线程安全
        if (mAccManager == null) {
            synchronized (AccessoryManagerImpl.class) {
                if (mAccManager == null) {
                    mAccManager = new AccessoryManagerImpl(mContext);
                }
            }
        }
        return mAccManager;
    }

    @Override
    public SecurityManager getSecurityManager() throws SDKException {
        //如果安全管理类实例化对象只有一个，保证线程安全
        if (mSecurityManager == null) {
            synchronized (SecurityManagerImpl.class) {
                if (mSecurityManager == null) {
                    mSecurityManager = new SecurityManagerImpl(mContext);
                }
            }
        }
        return mSecurityManager;
    }

    @Override
    public TFCardManager getTFCardManager() throws SDKException {
        if(mTFCardManager == null){
            synchronized (TFCardManagerImpl.class){
                if(mTFCardManager == null){
                    mTFCardManager = new TFCardManagerImpl(mContext);
                }
            }
        }
        return mTFCardManager;
    }
}
