/*
 * Sends DMR-C text messages and short data through the inherited mDmrSMSManager and turns platform
 * beans into SDK beans. To send a text, the code registers a one-shot receiver for the reply
 * action, stores the listener, converts the target string to an air-interface ID with
 * DspDialRulesUtils and then sends; the reply result goes to the stored listener. Short data uses
 * a shared DmrSMSManagerListener proxy that converts through the inherited transferDmrSD in both
 * directions. registerDmrCMessagePendingIntent hands the platform two broadcast PendingIntents
 * with SDK actions. The two get methods cast platform parcelables and copy their fields into SDK
 * beans.
 */
package com.evdenor.api.base.dmr;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.dsp.dmr.bean.DSDmrShortData;
import android.dsp.proxy.DmrSMSManagerListener;
import android.os.Parcelable;
import android.util.DspDialRulesUtils;

import com.evdenor.api.SDKException;
import com.evdenor.api.base.BaseManagerImpl;
import com.evdenor.api.base.bean.CInt5Pracel;
import com.evdenor.api.base.bean.DSDmrCReceiveMessage;

public class SmsCManagerImpl extends BaseManagerImpl implements SmsCManager {

    private DmrCSendMessageReceiver mDmrCSendMessageReceiver = null;
    private SmsCListener.DmrCSendMessageListener mSendDmrCMessageListener = null;
    private SmsCListener.ShortDataListener listener;


    @Override
    public void initManager() throws SDKException {
        initDmrSMSManager();
    }

    public SmsCManagerImpl(Context context) throws SDKException {
        super(context);
    }

    @Override
    public void sendDmrCMessage(int requestID, int callType, String targetIDStr, String message, SmsCListener.DmrCSendMessageListener listener) throws SDKException {
        try {
            // The receiver is registered before the send, so the reply cannot arrive before
            // anything is listening; later sends reuse it while it exists.
            if (mDmrCSendMessageReceiver == null) {
                mDmrCSendMessageReceiver = new SmsCManagerImpl.DmrCSendMessageReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.evdenor.action.dmr_c_send_message_reply");
                mContext.registerReceiver(mDmrCSendMessageReceiver, intentFilter);
            }
            mSendDmrCMessageListener = listener;


            // How the target string is converted depends on callType. If conversion or sending
            // throws, the exception is wrapped in an SDKException, and the receiver and listener
            // stay in place.
            int targetID = DspDialRulesUtils.phoneNumber2AirInterfaceID(mContext, targetIDStr, callType);
            mDmrSMSManager.sendDmrCSendMessage(requestID, callType, targetID, message);

        } catch (Exception e) {
            e.printStackTrace();
            throw new SDKException("sendDmrCMessage: " + e.getMessage());
        }
    }

    @Override
    public void registerDmrCMessagePendingIntent() throws SDKException {
        // Both PendingIntents use request code 0 with FLAG_UPDATE_CURRENT, but their Intent
        // actions differ, so Android treats them as two separate PendingIntents rather than
        // updating one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0,
                new Intent("com.evdenor.action.dmr_c_send_report_sdk"), PendingIntent.FLAG_UPDATE_CURRENT);
        mDmrSMSManager.registerDmrSMSManagerListener(6, pendingIntent);

        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(mContext, 0,
                new Intent("com.evdenor.action.dmr_c_rev_message_sdk"), PendingIntent.FLAG_UPDATE_CURRENT);
        mDmrSMSManager.registerDmrSMSManagerListener(1, pendingIntent2);
    }

    @Override
    public void sendDmrCShortData(com.evdenor.api.base.bean.DSDmrShortData dsDmrShortData) throws SDKException {
        // The caller's SDK bean is converted to the platform bean before sending; the proxy below
        // uses the opposite conversion.
        android.dsp.dmr.bean.DSDmrShortData data = transferDmrSD(dsDmrShortData);
        mDmrSMSManager.sendDmrCShortData(data);
    }

    @Override
    public void registerDmrCShortDataListener(SmsCListener.ShortDataListener listener) throws SDKException {
        // A null listener is ignored; a new one replaces the stored one and the same proxy is
        // registered again.
        if(listener != null){
            this.listener = listener;
            mDmrSMSManager.registerDmrSMSManagerListener(dmrSMSManagerListener);
        }
    }

    @Override
    public void unRegisterDmrCShortDataListener(SmsCListener.ShortDataListener listener) throws SDKException {
        // Any non-null argument clears the stored listener.
        if(listener != null){
            this.listener = null;
            mDmrSMSManager.unregisterDmrSMSManagerListener(dmrSMSManagerListener);
        }
    }

    @Override
    public CInt5Pracel getDmrCSendReport(Parcelable parcelable) {
        // A parcelable of another type throws ClassCastException; the five ints are copied in
        // order.
        android.dsp.bean.CInt5Pracel mcintPracel = (android.dsp.bean.CInt5Pracel) parcelable;
        return new CInt5Pracel(mcintPracel.mInt1, mcintPracel.mInt2, mcintPracel.mInt3, mcintPracel.mInt4, mcintPracel.mInt5);
    }

    @Override
    public DSDmrCReceiveMessage getDmrCReceiveMsg(Parcelable parcelable) {
        // Same cast rule as above; each field of the platform message is copied into the SDK
        // message.
        android.dsp.dmr.bean.DSDmrCReceiveMessage model = (android.dsp.dmr.bean.DSDmrCReceiveMessage) parcelable;
        return new DSDmrCReceiveMessage(model.serialNum, model.callType, model.sourceID
                , model.targetID, model.year, model.month, model.day, model.hour, model.second, model.minute, model.ChannelType, model.msg);

    }

    private class DmrCSendMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // One-shot like the power-level reply: the receiver is unregistered after the first
            // result is delivered to a listener.
            if (mSendDmrCMessageListener != null) {
                int result = intent.getIntExtra("result", -1);
                mSendDmrCMessageListener.onCallback(result);
                if (mDmrCSendMessageReceiver != null) {
                    mContext.unregisterReceiver(mDmrCSendMessageReceiver);
                    mDmrCSendMessageReceiver = null;
                }
            }
        }
    }

    /**
     * Runs super first, then forwards to the stored listener: the reply code goes out unchanged,
     * and short-data beans are converted back to the SDK type.
     */
    DmrSMSManagerListener dmrSMSManagerListener = new DmrSMSManagerListener() {
        @Override
        public void solDmrCSendShortDataReply(int reply) {
            super.solDmrCSendShortDataReply(reply);
            if(listener != null){
                listener.sendDmrCShortDataReply(reply);
            }
        }

        @Override
        public void unsolDmrCSendShortDataResult(DSDmrShortData result) {
            super.unsolDmrCSendShortDataResult(result);
            if(listener != null){
                listener.sendDmrCShortDataResult(transferDmrSD(result));
            }
        }

        @Override
        public void unsolDmrCReceivedShortData(DSDmrShortData value) {
            super.unsolDmrCReceivedShortData(value);
            if(listener != null){
                listener.receiveDmrCShortData(transferDmrSD(value));
            }
        }
    };
}
