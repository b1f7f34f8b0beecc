/*
 * Exposes Tetra configuration reads and writes and frequency data, delegating to the inherited
 * Tetra configuration, talk-group, registration and DSP managers. Configuration events reach a
 * single stored listener through one wrapper object. getTetraDFrequency works only for DSP type 1
 * with net mode 1, while registerTetraConfigurationListener requires DSP type 1 with net mode 0.
 * In the latter case each site report's packed channel word is split into band, carrier and
 * offset, and calculateFrequency turns these into a decimal string for the stored ConfigListener.
 */
package com.evdenor.api.base.tetra;

import android.content.Context;
import android.dsp.tetra.bean.DsDGroupInfo;
import android.dsp.tetra.bean.DsPDefaultGroupInfo;
import android.dsp.tetra.bean.DuTetraTSiteC1;
import android.util.Log;

import com.evdenor.api.SDKException;
import com.evdenor.api.base.BaseManagerImpl;

import java.math.BigDecimal;

public class ConfigManagerImpl extends BaseManagerImpl implements ConfigManager {
    public ConfigManagerImpl(Context context) throws SDKException {
        super(context);
    }

    @Override
    public void initManager() throws SDKException {
        //tetra 底层相关
        initTetraConfigurationManager();
        initTetraTalkGroupManager();
        initTetraRegistrationManager();
    }

    @Override
    public int getTetraNetMode() throws SDKException {
        return mTetraConfigurationManager.getTetraNetMode();
    }

    //获取Tetra ISSI信息
    @Override
    public int getTetraISSI() throws SDKException {
        return mTetraManager.getTetraISSI();
    }

    @Override
    public void setTetraTDuplexMode(int mode) throws SDKException {
        mTetraConfigurationManager.setTetraTDuplexMode(mode);
    }

    @Override
    public int getTetraTDuplexMode() throws SDKException {
        return mTetraConfigurationManager.getTetraTDuplexMode();
    }
    /**
     * Tetra 配置监听
     */
    private TetraConfigurationManagerListener listener;

    @Override
    public void registerListener(TetraConfigurationManagerListener listener) throws SDKException {
        if (listener != null) {
            this.listener = listener;
            mTetraConfigurationManager.registerListener(tetraConfigurationManagerListener);
        }
    }

    @Override
    public void unregisterListener(TetraConfigurationManagerListener listener) throws SDKException {
        // Any non-null argument clears the stored listener, not only the one registered.
        if (listener != null) {
            this.listener = null;
            mTetraConfigurationManager.unregisterListener(tetraConfigurationManagerListener);
        }
    }

    /**
     * One wrapper instance is registered with and removed from the platform. It forwards
     * duplex-call acks after the platform default handler runs and reads the stored listener when
     * each event arrives.
     */
    android.dsp.proxy.TetraConfigurationManagerListener tetraConfigurationManagerListener = new android.dsp.proxy.TetraConfigurationManagerListener() {
        @Override
        public void setDefSimDuplexCallAck(int onOffHook, int duplexCallCapbilities) {
            super.setDefSimDuplexCallAck(onOffHook, duplexCallCapbilities);
            if (ConfigManagerImpl.this.listener != null) {
                ConfigManagerImpl.this.listener.setDefSimDuplexCallAck(onOffHook, duplexCallCapbilities);
            }
        }
    };

//DMO模式下工作频点的下行频率
    @Override
    public int getTetraDFrequency() throws SDKException {
        int dspType = mDspManager.getDspType();
        int tetraNetMode = mTetraConfigurationManager.getTetraNetMode();
        Log.d("SDK", "getTetraDFrequency dspType:" + dspType + " tetraNetMode:" + tetraNetMode);
        // Only DSP type 1 with net mode 1 is accepted, which the exception message calls Tetra
        // DMO. The frequency is taken from the D group whose ID matches the default group's
        // groupId.
        if (dspType == 1 && tetraNetMode == 1) {
            DsPDefaultGroupInfo tetraPDefaultGroup = mTetraTalkGroupManager.getTetraPDefaultGroup();
            DsDGroupInfo tetraDGroup = mTetraTalkGroupManager.getTetraDGroup(tetraPDefaultGroup.groupId);
            return tetraDGroup.Frequency;
        }
        throw new SDKException("must be Tetra DMO");
    }

    //监听Tetra TMO模式下的工作频率变化
    @Override
    public void registerTetraConfigurationListener(ConfigListener configListener) throws SDKException {
        // The ConfigListener is stored before the mode check, so it stays set even when the check
        // fails and the exception is thrown.
        this.mConfigListener = configListener;
        int dspType = mDspManager.getDspType();
        int tetraNetMode = mTetraConfigurationManager.getTetraNetMode();

        if (dspType == 1 && tetraNetMode == 0) {
            // Any earlier registration listener is removed before a new one is created, so
            // repeated calls leave only one registered.
            if (mTetraRegistrationManagerListener != null) {
                mTetraRegistrationManager.unregisterListener(mTetraRegistrationManagerListener);
            }
            mTetraRegistrationManagerListener = new android.dsp.proxy.TetraRegistrationManagerListener() {

                @Override
                public void unsolTetraTSiteC1(DuTetraTSiteC1 data) {
                    //T机TMO下改变主动驻留的频率，回调接口
                        /*
                        频点Carrier(12bit),
                        频点偏置Offset(2bit),
                        频段Band(4bit)
                         */
                    int mServingCellChannel = data.servingCellChannel;
                    // For example, a channel word of 102672 gives band (102672>>6)&0xF = 4,
                    // carrier 102672>>10 = 100 and offset (102672>>4)&3 = 1. The 2-bit mask keeps
                    // offset within 0 to 3, matching the four entries of offSets.
                    int band = (mServingCellChannel >> 6) & 0xF;
                    int carrer = (mServingCellChannel >> 10) & 0xFFF;
                    int offset = (mServingCellChannel >> 4) & 0x3;

                    //calculateFrequency(band,carrer,offset) 为计算频率方法，band、carrier、offset字段只能使用int值
                    String mFrequency = calculateFrequency(band,carrer,offset);
                    // mConfigListener is read when the event arrives rather than captured at
                    // registration.
                    ConfigManagerImpl.this.mConfigListener.onTetraTFrequencyChanged(mFrequency);

                }
            };
            mTetraRegistrationManager.registerListener(mTetraRegistrationManagerListener);
        } else {
            throw new SDKException("must be Tetra TMO");
        }
    }

    @Override
    public void unRegisterTetraConfigurationListener() {
        mTetraRegistrationManager.unregisterListener(mTetraRegistrationManagerListener);
        mTetraRegistrationManagerListener = null;
        mConfigListener = null;
    }


    android.dsp.proxy.TetraRegistrationManagerListener mTetraRegistrationManagerListener;

    ConfigListener mConfigListener;

    //计算频率函数
    private String calculateFrequency(int band, int carrer, int offset) {
        //密度值
        float dens = 0.025f;
        float[] offSets = {0.0f, 0.00625f, -0.00625f, 0.0125f};

        String frequency = "";
        // The result is 100 × band + carrier × 0.025 + offSets[offset], summed as BigDecimal
        // values built from decimal strings so that no binary float rounding enters the sum. For
        // example, band 4, carrier 100 and offset 1 give 400.0 + 2.500 + 0.00625 = "402.50625".
        BigDecimal bd0 = new BigDecimal(Float.toString(100.0f * band));
        BigDecimal bd1 = new BigDecimal(Integer.toString(carrer));
        BigDecimal bd2 = new BigDecimal(Float.toString(dens));
        BigDecimal bd3 = new BigDecimal(bd1.multiply(bd2).toString());
        try {
            // An offset above 3 leaves the empty string. A negative offset raises
            // ArrayIndexOutOfBoundsException, which the catch turns into an empty-string return.
            if (offset <= 3) {
            BigDecimal bd4 = new BigDecimal(Float.toString(offSets[offset]));
            frequency = bd0.add(bd3).add(bd4).toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return frequency;
    }

}
