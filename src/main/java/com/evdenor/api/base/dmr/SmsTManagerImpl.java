/*
 * Wraps the platform DMR short-message manager for T messages and short data, translating between
 * platform beans and the SDK's beans. A T-message send lazily registers a broadcast receiver that
 * passes the reply result to the caller's listener and then unregisters itself. Short-data events
 * go through one fixed platform listener object that forwards to a single stored SDK listener.
 * Report and received-message Parcelables become SDK beans by field-by-field copies, and the send
 * and register methods all go through the inherited mDmrSMSManager.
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
import android.util.Log;

import com.evdenor.api.SDKException;
import com.evdenor.api.base.BaseManagerImpl;
import com.evdenor.api.base.bean.DSDmrTMsgReport;
import com.evdenor.api.base.bean.DSDmrTReceiveMessage;

public class SmsTManagerImpl extends BaseManagerImpl implements SmsTManager {



    /**
     * Null when no reply receiver is registered. A send creates one when this is null, and the
     * receiver resets it to null after delivering a result, so this field tracks at most one
     * registration.
     */
    private DmrTSendMessageReceiver mDmrTSendMessageReceiver = null;
    /**
     * A send overwrites this, so the reply to an earlier send reaches whichever listener was
     * stored last.
     */
    private SmsTListener.SendDmrTMessageListener mSendDmrTMessageListener = null;
    public SmsTManagerImpl(Context context) throws SDKException {
        super(context);
    }

    @Override
    public void initManager() throws SDKException {
        //初始化DmrSmsManager
        initDmrSMSManager();
    }

    /**
     * The dialled target string is turned into an air-interface ID according to the call type
     * before sending, and the result comes back later through DmrTSendMessageReceiver. Any
     * exception is printed and rethrown as SDKException, with the method name prefixed to its
     * message.
     */
    @Override
    public void sendDmrTMessage(int requestId, int callType, String targetID, int msgType, String message, SmsTListener.SendDmrTMessageListener listener) throws SDKException {
        try {
            // Registers only when no receiver is active, so repeated sends before a reply share
            // one registration.
            if (mDmrTSendMessageReceiver == null) {
                mDmrTSendMessageReceiver = new DmrTSendMessageReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.evdenor.action.dmr_t_send_message_reply");
                mContext.registerReceiver(mDmrTSendMessageReceiver, intentFilter);
                Log.d("SDK", "sendDmrTMessage");
            }
            this.mSendDmrTMessageListener = listener;
            int targetId = DspDialRulesUtils.phoneNumber2AirInterfaceID(mContext, targetID, callType);

            mDmrSMSManager.sendDmrTSendMessage(requestId, callType, targetId, msgType, message);

        } catch (Exception e) {
            e.printStackTrace();
            throw new SDKException("sendDmrTMessage: " + e.getMessage());
        }
    }


    /**
     * Registers two broadcast PendingIntents with the platform manager under the codes 8 and 2.
     * Both use request code 0 with FLAG_UPDATE_CURRENT, but their different actions keep them
     * distinct, so calling this again updates the same two instead of creating more.
     */
    @Override
    public void registerDmrTMessagePendingIntent() throws SDKException {
        Intent dmrTSendReportIntent = new Intent("com.evdenor.action.dmr_t_send_report_sdk");
        PendingIntent dmrTSendReportPendingIntent = PendingIntent.getBroadcast(mContext, 0, dmrTSendReportIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mDmrSMSManager.registerDmrSMSManagerListener(8, dmrTSendReportPendingIntent);
        Intent dmrTReceiveMessageIntent = new Intent("com.evdenor.action.dmr_t_rev_message_sdk");
        PendingIntent dmrTReceivePendingIntent = PendingIntent.getBroadcast(mContext, 0, dmrTReceiveMessageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mDmrSMSManager.registerDmrSMSManagerListener(2, dmrTReceivePendingIntent);
    }


    /**
     * The SDK bean is converted through transferDmrSD before sending; the reply and results come
     * back through dmrSMSManagerListener.
     */
    @Override
    public void sendDmrTShortData(com.evdenor.api.base.bean.DSDmrShortData dsDmrShortData) throws SDKException {
        mDmrSMSManager.sendDmrTShortData(transferDmrSD(dsDmrShortData));
    }

    /**
     * There is one listener slot: a non-null listener replaces the stored one and the shared
     * platform listener is registered again, while null is ignored.
     */
    @Override
    public void registerDmrTShortDataListener(SmsTListener.ShortDataListener listener) throws SDKException {
        if (listener != null) {
            this.listener = listener;
            mDmrSMSManager.registerDmrSMSManagerListener(dmrSMSManagerListener);
        }
    }

    /**
     * Any non-null argument clears the slot, whether or not it was the one registered; null
     * changes nothing.
     */
    @Override
    public void unRegisterDmrTShortDataListener(SmsTListener.ShortDataListener listener) throws SDKException {
        if (listener != null) {
            this.listener = null;
            mDmrSMSManager.unregisterDmrSMSManagerListener(dmrSMSManagerListener);
        }
    }

    /**
     * A Parcelable of another type fails the cast with ClassCastException; otherwise the six
     * report fields are copied into a new SDK bean.
     */
    @Override
    public DSDmrTMsgReport getDmrTSendReport(Parcelable parcelable) {

        android.dsp.dmr.bean.DSDmrTMsgReport report = (android.dsp.dmr.bean.DSDmrTMsgReport) parcelable;
        return new DSDmrTMsgReport(report.Result, report.CallType, report.SourceID, report.TargetID, report.MsgType, report.Reserved);

    }

    /**
     * Same cast-and-copy approach as getDmrTSendReport but from the dmrT platform bean, with each
     * field assigned directly and no conversion or range check.
     */
    @Override
    public DSDmrTReceiveMessage getDmrTReceiveMsg(Parcelable parcelable) {
        android.dsp.dmrT.bean.DSDmrTReceiveMessage dsD = (android.dsp.dmrT.bean.DSDmrTReceiveMessage) parcelable;
        DSDmrTReceiveMessage dsT = new DSDmrTReceiveMessage();
        dsT.serialNum = dsD.serialNum;
        dsT.callType = dsD.callType;
        dsT.sourceID = dsD.sourceID;
        dsT.targetID = dsD.targetID;
        dsT.msgType = dsD.msgType;
        dsT.year = dsD.year;
        dsT.month = dsD.month;
        dsT.day = dsD.day;
        dsT.hour = dsD.hour;
        dsT.minute = dsD.minute;
        dsT.second = dsD.second;
        dsT.reserved = dsD.reserved;
        dsT.dataLen = dsD.dataLen;
        dsT.message = dsD.message;
        return dsT;


    }


    /**
     * Passes the result extra to the stored listener, using -1 when the extra is absent, then
     * unregisters itself. If no listener is stored, the broadcast is ignored and the receiver
     * stays registered.
     */
    private class DmrTSendMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (SmsTManagerImpl.this.mSendDmrTMessageListener != null) {
                int result = intent.getIntExtra("result", -1);
                SmsTManagerImpl.this.mSendDmrTMessageListener.onCallback(result);
                Log.d("SDK", "DmrTSendMessageReceiver-onReceive-callback listener");


                if (SmsTManagerImpl.this.mDmrTSendMessageReceiver != null) {
                    mContext.unregisterReceiver(SmsTManagerImpl.this.mDmrTSendMessageReceiver);
                    mDmrTSendMessageReceiver = null;
                }
            }
        }
    }


    private SmsTListener.ShortDataListener listener;
    /**
     * The same instance is passed to both register and unregister. Each callback runs the platform
     * default first, then forwards to the stored SDK listener if one is set, converting short-data
     * beans through transferDmrSD.
     */
    DmrSMSManagerListener dmrSMSManagerListener = new DmrSMSManagerListener() {

        @Override
        public void solDmrCSendShortDataReply(int result) {
            super.solDmrCSendShortDataReply(result);
            if (SmsTManagerImpl.this.listener != null) {
                SmsTManagerImpl.this.listener.sendDmrTShortDataReply(result);
            }
        }

        @Override
        public void unsolDmrCSendShortDataResult(DSDmrShortData dsDmrShortData) {
            super.unsolDmrCSendShortDataResult(dsDmrShortData);
            if (SmsTManagerImpl.this.listener != null) {
                SmsTManagerImpl.this.listener.sendDmrTShortDataResult(transferDmrSD(dsDmrShortData));
            }
        }

        @Override
        public void unsolDmrCReceivedShortData(DSDmrShortData dsDmrShortData) {
            super.unsolDmrCReceivedShortData(dsDmrShortData);
            if (SmsTManagerImpl.this.listener != null) {

                SmsTManagerImpl.this.listener.receiveDmrTShortData(transferDmrSD(dsDmrShortData));
            }
        }
    };



}
