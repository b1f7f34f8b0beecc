package com.evdenor.api.base.dmr;

import android.os.Parcelable;
import com.evdenor.api.SDKException;
import com.evdenor.api.base.bean.DSDmrTMsgReport;
import com.evdenor.api.base.bean.DSDmrTReceiveMessage;

public interface SmsTManager {
    void sendDmrTMessage(int requestId, int callType, String targetID, int msgType, String message, SmsTListener.SendDmrTMessageListener listener) throws SDKException;

    void registerDmrTMessagePendingIntent() throws SDKException;

    void sendDmrTShortData(com.evdenor.api.base.bean.DSDmrShortData dsDmrShortData) throws SDKException;

    void registerDmrTShortDataListener(SmsTListener.ShortDataListener listener) throws SDKException;

    void unRegisterDmrTShortDataListener(SmsTListener.ShortDataListener listener) throws SDKException;

    DSDmrTMsgReport getDmrTSendReport(Parcelable parcelable);

    DSDmrTReceiveMessage getDmrTReceiveMsg(Parcelable parcelable);
}
