package com.evdenor.api.base.dmr;

import android.os.Parcelable;
import com.evdenor.api.SDKException;
import com.evdenor.api.base.bean.CInt5Pracel;
import com.evdenor.api.base.bean.DSDmrCReceiveMessage;

public interface SmsCManager {
    void sendDmrCMessage(int requestID, int callType, String targetIDStr, String message, SmsCListener.DmrCSendMessageListener listener) throws SDKException;

    void registerDmrCMessagePendingIntent() throws SDKException;

    void sendDmrCShortData(com.evdenor.api.base.bean.DSDmrShortData dsDmrShortData) throws SDKException;

    void registerDmrCShortDataListener(SmsCListener.ShortDataListener listener) throws SDKException;

    void unRegisterDmrCShortDataListener(SmsCListener.ShortDataListener listener) throws SDKException;

    CInt5Pracel getDmrCSendReport(Parcelable parcelable);

    DSDmrCReceiveMessage getDmrCReceiveMsg(Parcelable parcelable);
}
