/*
 * Forwards radio queries to DSP proxy managers held by the base class (mCommonManager,
 * mDspManager), and initManager only runs initCommonManager. getFrequency branches on DSP type and
 * net mode. Conventional and direct-mode branches read the current channel's frequency at once,
 * while trunked branches register a listener once and later calls read whatever its callbacks
 * stored. queryDisableStatus sends a request and gets the answer through a broadcast receiver that
 * removes itself after one delivered reply. RSSI reports reach the caller through one shared
 * CommonManagerListener that forwards to the RadioCommonListener stored at callback time.
 */
package com.evdenor.api.base.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.dsp.dmr.DmrMptManager;
import android.dsp.dmr.bean.DSDmrTControlChannelInformation;
import android.dsp.proxy.CommonManagerListener;
import android.dsp.proxy.DmrTRegisterManagerListener;
import android.dsp.proxy.TetraConfigurationManager;
import android.dsp.proxy.TetraRegistrationManager;
import android.dsp.proxy.TetraRegistrationManagerListener;
import android.dsp.proxy.TetraTalkGroupManager;
import android.dsp.rcdb.RcdbAnalogChParam;
import android.dsp.rcdb.RcdbDigitalChParam;
import android.dsp.tetra.bean.DsDGroupInfo;
import android.dsp.tetra.bean.DsPDefaultGroupInfo;
import android.dsp.tetra.bean.DuTetraTSiteC1;

import com.evdenor.api.SDKException;
import com.evdenor.api.base.BaseManagerImpl;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class RadioManagerImpl extends BaseManagerImpl implements RadioManager {
    private RadioCommonListener radioCommonListener;
    /**
     * Non-null only while a disable-status reply is awaited; queryDisableStatus sets it and the
     * receiver clears it after handing a reply to a listener.
     */
    private QueryDisableStatusReceiver mQueryDisableStatusReceiver = null;
    /**
     * Each queryDisableStatus call overwrites this, so a reply goes only to the most recent
     * caller's listener.
     */
    private QueryDisableStatusListener mQueryDisableStatusListener = null;
    /**
     * The three listener fields below each guard one-time registration: the first getFrequency
     * call in the matching mode stores and registers a listener, and later calls see it non-null
     * and skip registering.
     */
    private DmrTRegisterManagerListener mDmrTRegisterListener = null;
    private DmrMptManager.DmrMptManagerListener mDmrMptListener = null;
    private TetraRegistrationManagerListener mTetraRegistrationListener = null;
    // The trunked frequency from the last TETRA site report, null until the first report.
    private String mTetraTrunkedFrequency = null;

    public RadioManagerImpl(Context context) throws SDKException {
        super(context);
    }

    @Override
    public void initManager() {
        initCommonManager();

    }

    @Override
    public int getRssiValue(int netMode) throws SDKException {
        return mCommonManager.getRssiValue(netMode);
    }

    /**
     * The keys depend on the branch: "tXFrequency" and "rXFrequency" for DSP type 0 conventional
     * channels, "frequency" for DSP type 1. Value types differ too: Integer for digital channels,
     * Long for analog, the group's Frequency field for TETRA direct mode and a String for TETRA
     * trunked mode, so callers must not assume one number type.
     */
    @Override
    public Map getFrequency() throws SDKException {
        int dspType = mDspManager.getDspType();
        // Capacity 2 fits the two keys that the conventional branches put.
        Map frequencyMap = new HashMap<>(2);
        if (dspType == 0) {
            int dmrMode = mDspManager.getDmrManager().getCurrentMode();
            if (dmrMode == 0) {
                int channelType = mDspManager.getDmrManager().getDmrCChannelManager().
                        getCurrentZoneChannelInfo().channelType;
                int channelIndex = mDspManager.getDmrManager().getDmrCChannelManager().
                        getCurrentZoneChannelInfo().channelIndex;
                // Channel type 0 reads the digital channel parameters and 1 the analog ones; any
                // other type skips both and ends in the final null return.
                if (channelType == 0) {
                    RcdbDigitalChParam rcdbDigitalChParam =
                            mDspManager.getDmrConventionalManager().DMR_C_Get_DigitalChParam(channelIndex);
                    // These are int fields boxed as Integer, while the analog branch below reads
                    // long fields boxed as Long.
                    int tXFrequency = rcdbDigitalChParam.TXFrequency;
                    int rXFrequency = rcdbDigitalChParam.RXFrequency;
                    frequencyMap.put("tXFrequency", tXFrequency);
                    frequencyMap.put("rXFrequency", rXFrequency);
                    return frequencyMap;
                } else if (channelType == 1) {
                    RcdbAnalogChParam rcdbAnalogChParam =
                            mDspManager.getDmrConventionalManager().DMR_C_Get_AnalogChParam(channelIndex);
                    long tXFrequency = rcdbAnalogChParam.TXFrequency;
                    long rXFrequency = rcdbAnalogChParam.RXFrequency;
                    frequencyMap.put("tXFrequency", tXFrequency);
                    frequencyMap.put("rXFrequency", rXFrequency);
                    return frequencyMap;
                }
            } else if (dmrMode == 1) {
                DmrTRegisterManagerListener registerTRanagerlistener = new DmrTRegisterManagerListener() {
                    @Override
                    public void unsolControlChannelInfomation(DSDmrTControlChannelInformation controlChannelInfomation) {
                        int rXFrequency = controlChannelInfomation.rxFrequency;
                        int tXFrequency = controlChannelInfomation.txFrequency;
                    }
                };
                // Only the first call in this mode registers; later calls reuse the stored
                // listener and register nothing new.
                if (mDmrTRegisterListener == null) {
                    mDmrTRegisterListener = registerTRanagerlistener;
                    mDspManager.getDmrManager().getDmrTRegisterManager().registerListener(mDmrTRegisterListener);
                }
            } else if (dmrMode == 2) {
                DmrMptManager.DmrMptManagerListener dmrMptManagerListener = new DmrMptManager.DmrMptManagerListener() {
                    @Override
                    public void HRCPP_MPT_Broadcast_ControlChannelInformation(int ChannelNumber, int RSSI, int RxFrequency, int TxFrequency) {

                    }
                };
                if (mDmrMptListener == null) {
                    mDmrMptListener = dmrMptManagerListener;
                    mDspManager.getDmrMptManager().registerListener(mDmrMptListener);
                }
            }

        } else if (dspType == 1) {
            TetraConfigurationManager tetraconMgr = mDspManager.getTetraManager().getTetraConfigurationManager();
            TetraTalkGroupManager tetraTalkGroupManager = mDspManager.getTetraManager().getTetraTalkGroupManager();
            int mode = tetraconMgr.getTetraNetMode();
            if (mode == 1) {
                //直通
                DsPDefaultGroupInfo tetraPDefaultGroup = tetraTalkGroupManager.getTetraPDefaultGroup();
                // Looks up the group whose id matches the default group; if either lookup returns
                // null, the field access throws NullPointerException.
                DsDGroupInfo tetraDGroup = tetraTalkGroupManager.getTetraDGroup(tetraPDefaultGroup.groupId);
                frequencyMap.put("frequency", tetraDGroup.Frequency);
                return frequencyMap;
            } else if (mode == 0) {
                //集群
                TetraRegistrationManagerListener registerTRanagerlistener = new TetraRegistrationManagerListener() {
                    @Override
                    public void unsolTetraTSiteC1(DuTetraTSiteC1 cFrequencyInformation) {
                        // The shift binds tighter than the mask, so FREQ is bits 6 to 9, DMO_CARR
                        // bits 10 to 21 and DMO_OFF bits 4 to 5. For example, 102672 (100<<10 |
                        // 4<<6 | 1<<4) gives FREQ 4, DMO_CARR 100 and DMO_OFF 1.
                        int frequency = cFrequencyInformation.servingCellChannel;
                        int receiveFREQ = frequency >> 6 & 0x0f;
                        int receiveDMO_CARR = frequency >> 10 & 0xfff;
                        int receiveDMO_OFF = frequency >> 4 & 0x03;
                        // Runs on the callback's thread, and each site report overwrites the
                        // previous value that getFrequency reads later.
                        mTetraTrunkedFrequency = calculateFrequency(receiveFREQ, receiveDMO_CARR, receiveDMO_OFF);
                    }
                };
                TetraRegistrationManager tetraRegisterManager = mDspManager.getTetraManager().getTetraRegistrationManager();
                // Because the listener is only registered on the first trunked call, that call
                // returns null unless a report has already arrived; calls after a site report
                // return the latest computed string.
                if (mTetraRegistrationListener == null) {
                    mTetraRegistrationListener = registerTRanagerlistener;
                    tetraRegisterManager.registerListener(mTetraRegistrationListener);
                }
                // An empty string from calculateFrequency counts as non-null and is returned as
                // is.
                if (mTetraTrunkedFrequency != null) {
                    frequencyMap.put("frequency", mTetraTrunkedFrequency);
                    return frequencyMap;
                }

            }

        }
        // Reached by the DMR trunked and MPT branches after they register a listener, by the
        // TETRA trunked branch before the first site report, and by any unmatched type or mode.
        return null;
    }

    /**
     * Computes frq * 100 + carrer * 0.025 + f[offset] in BigDecimal, building each term from its
     * decimal string so float binary error is not carried into the sum. For frq 4, carrer 100 and
     * offset 1: 400.0 + 2.500 + 0.00625 gives "402.50625". The masks in the caller keep offset in
     * 0 to 3. A larger offset skips the sum, and a negative one throws inside the try and is
     * caught, so in both cases the result is "".
     */
    private String calculateFrequency(int frq, int carrer, int offset) {
        String fr = "";
        float[] f = new float[]{0, 0.00625f, -0.00625f, 0.0125f};
        BigDecimal b1 = new BigDecimal(Float.toString(frq * 100.0f));
        BigDecimal b2 = new BigDecimal(Integer.toString(carrer));
        BigDecimal b3 = new BigDecimal(Float.toString(0.025f));
        BigDecimal b4 = new BigDecimal((b2.multiply(b3)).toString());
        if (offset <= 3) {
            try {
                BigDecimal b5 = new BigDecimal(Float.toString(f[offset]));
                fr = b1.add(b4).add(b5).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fr;
    }

    /**
     * The receiver is registered before the request is sent so that a quick reply broadcast is not
     * missed. Repeated queries before a reply share the one pending receiver, and only the last
     * listener is called.
     */
    @Override
    public void queryDisableStatus(final QueryDisableStatusListener listener) throws SDKException {
        if (mQueryDisableStatusReceiver == null) {
            mQueryDisableStatusReceiver = new QueryDisableStatusReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.evdenor.action.common_disable_status_reply");
            mContext.registerReceiver(mQueryDisableStatusReceiver, filter);
        }
        mQueryDisableStatusListener = listener;
        mCommonManager.setQueryDisableStatus();
    }

    @Override
    public void registerRadioManagerListener(RadioCommonListener listener) throws SDKException {
        if (listener == null)
            return;
        radioCommonListener = listener;
        mCommonManager.registerCommonManagerListener(commonManagerListener);

    }

    /**
     * Any non-null argument clears the stored listener and unregisters the shared callback, even
     * if it is not the listener that was registered; a null argument does nothing.
     */
    @Override
    public void unRegisterRadioManagerListener(RadioCommonListener listener) throws SDKException {
        if (listener == null)
            return;
        radioCommonListener = null;
        mCommonManager.unregisterCommonManagerListener(commonManagerListener);
    }

    /**
     * A single instance is used for both registering and unregistering, so the same object is
     * removed. It reads radioCommonListener when each report arrives, so reports after
     * unregistering are dropped.
     */
    CommonManagerListener commonManagerListener = new CommonManagerListener() {
        @Override
        public void onRssiValue(int netMode, int value) {
            super.onRssiValue(netMode, value);
            if (radioCommonListener == null)
                return;
            radioCommonListener.onRssiValue(netMode, value);
        }
    };


    /**
     * Missing extras are delivered as -1. If no listener is stored, the reply is ignored and the
     * receiver stays registered. After delivering, it unregisters itself so the next query
     * registers a fresh receiver.
     */
    private class QueryDisableStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mQueryDisableStatusListener != null) {
                int result = intent.getIntExtra("result", -1);
                int disableStatus = intent.getIntExtra("disable_status", -1);
                mQueryDisableStatusListener.onCallBack(result, disableStatus);

                if (mQueryDisableStatusReceiver != null) {
                    mContext.unregisterReceiver(mQueryDisableStatusReceiver);
                    mQueryDisableStatusReceiver = null;
                }
            }
        }
    }
}
