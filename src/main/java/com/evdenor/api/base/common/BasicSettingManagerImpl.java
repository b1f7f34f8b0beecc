/*
 * Answers device-information queries by calling the shared common and DSP managers directly,
 * except for radio information, which arrives asynchronously. getRadioInfomation stores the
 * caller's listener, registers a broadcast receiver for the reply action if none is active, and
 * then asks mCommonManager for the data. The receiver hands the reply extras to that listener and
 * then unregisters itself. initManager calls initCommonManager, and the methods here use
 * mCommonManager without a null check.
 */
package com.evdenor.api.base.common;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;

import com.evdenor.api.SDKException;
import com.evdenor.api.base.BaseManagerImpl;

/**
 * 基础设置管理类的接口实现类
 *
 */
public class BasicSettingManagerImpl extends BaseManagerImpl implements BasicSettingManager {

    //接受数据返回的广播类
    private RadioInfomationReceiver mRadioInfomationReceiver = null;
    /**
     * Only the latest listener is held. A second request made before the first reply arrives
     * replaces it, and the first reply to arrive goes to the newer listener.
     */
    private BasicSettingListener.GetRadioInfoListener mGetRadioInfoListener = null;


    public BasicSettingManagerImpl(Context context) throws SDKException {
        super(context);
    }

    @Override
    public void initManager() {
       // 初始化CommonManager
        initCommonManager();
    }

    @Override
    public void getRadioInfomation(int operate, BasicSettingListener.GetRadioInfoListener listener) throws SDKException {
        // The receiver unregisters itself after delivering one reply. Each call registers it again
        // if the previous reply has already arrived. operate must be between 0 and 12 inclusive.
        // For example, 13 or -1 throws before the receiver is registered or anything is sent to
        // mCommonManager.
        if(operate < 0 || operate > 12){
            throw new SDKException("getRadioInfomation operate invalid parameter!");
        }
        // The receiver is registered before the request is sent, so a reply cannot arrive while no
        // receiver is in place.
        if(mRadioInfomationReceiver == null){
            //初始化广播类用于接受返回数据
            mRadioInfomationReceiver = new RadioInfomationReceiver();

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.evdenor.action.common_get_radio_info_reply");
            mContext.registerReceiver(mRadioInfomationReceiver, intentFilter);
        }
        //赋值监听器
        mGetRadioInfoListener = listener;
        mCommonManager.getRadioInfomation(operate);
    }

    @Override
    public int getSceneMode() throws SDKException {

        return mCommonManager.getSceneMode();
    }

    @Override
    public String getRadioAlias() throws SDKException {
        return mCommonManager.getRadioAlias();
    }

    @Override
    public int getDeviceType() throws SDKException {
        // The device type comes from the DSP manager, not from mCommonManager.
        return mDspManager.getDspType();
    }

    @Override
    @SuppressLint("NewApi")
    public String getDeviceImei() throws SDKException {

        // Queries TelephonyManager directly, so the caller needs the phone-state permission that
        // getDeviceId requires.
        TelephonyManager service = mContext.getSystemService(TelephonyManager.class);
        return service.getDeviceId();
    }

    @Override
    public byte[] getEsnNumber() throws SDKException {
        return mCommonManager.getESNNumber();
    }

    @Override
    public boolean getNBNetworkEnable() {
        // The service reports the flag as an int. Only 1 counts as enabled, so 0 or any other
        // value gives false.
        return mCommonManager.getNBNetworkEnable() == 1 ? true : false;
    }

    @Override
    public void sendWBCallStatus(int callType, int process, int ememrgency, int e2ee, String contactId, String talkingPartyId) {
        mCommonManager.sendWBCallStatus(callType,process,ememrgency,e2ee,contactId,talkingPartyId);
    }

    @Override
    public String getDeviceSN() {
        return SystemProperties.get("persist.evdenor.serialno");
    }

    /**
     * @ClassName RadioInfomationReceiver
     * @Description 接受获取设备信息的广播类
     */
    private class RadioInfomationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When no listener is set, the broadcast is ignored and the receiver stays registered.
            if (mGetRadioInfoListener != null) {
                // 获取返回的设备数据
                int result = intent.getIntExtra("result", -1);
                int replyOperate = intent.getIntExtra("radio_info_reply_operate", -1);
                String replyVersion = intent.getStringExtra("radio_info_reply_version");
                // 监听器回调
                mGetRadioInfoListener.onCallback(result, replyOperate, replyVersion);
                if (mRadioInfomationReceiver != null) {
                    mContext.unregisterReceiver(mRadioInfomationReceiver);
                    // Clearing the field is what lets the next getRadioInfomation call create and
                    // register a new receiver.
                    mRadioInfomationReceiver = null;
                }
            }
        }
    }
}
