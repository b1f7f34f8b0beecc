package com.evdenor.api.base.tetra;

import android.os.Parcelable;
import com.evdenor.api.SDKException;
import com.evdenor.api.base.bean.CInt3Pracel;
import com.evdenor.api.base.bean.DuTetraDReceiveSDS;
import com.evdenor.api.base.bean.DuTetraTReceiveSDS;
import com.evdenor.api.base.bean.DuTetraTSendReport;
import com.evdenor.api.base.bean.TetraTShortData;

public interface SDSManager {
    void getTetraPSDSFormat(SDSListener.TetraPGetSDSFormatListener listener) throws SDKException;

    void unregisterGetSDSFormat() throws SDKException;

    void setTetraPSDSFormat(int format, SDSListener.TetraPSetSDSFormatListener listener) throws SDKException;

    void sendTetraDMessage(int requestId, int modeType, int e2eeMode, int callType, int priorityLevel, String destSsi, String msg, SDSListener.TetraDSendMessageListener listener) throws SDKException;

    void sendTetraTMessage(int requestId, int aiservice, int calltype, int calledIdtype, int e2ee, String ssi, String msg, SDSListener.TetraTSendMessageListener listener) throws SDKException;

    void registerTetraMessagePendingIntent() throws SDKException;

    void sendTetraTShortData(TetraTShortData data) throws SDKException;

    void sendTetraDShortData(int CallType, int CalledIdType, int Mcc, int Mnc, int Ssi, byte[] Data) throws SDKException;

    void registerTetraDShortDataListener(SDSListener.TetraDShortDataListener listener) throws SDKException;

    void unRegisterTetraDShortDataListener(SDSListener.TetraDShortDataListener listener) throws SDKException;

    int getTetraTShortDataPID() throws SDKException;

    void registerTetraTShortDataListener(SDSListener.TetraTShortDataListener listener, int SubID) throws SDKException;

    void unRegisterTetraTShortDataListener(SDSListener.TetraTShortDataListener listener) throws SDKException;

    CInt3Pracel getTetraDSendReport(Parcelable parcelable);

    DuTetraDReceiveSDS getTetraDReceiveMsg(Parcelable parcelable);

    DuTetraTSendReport getTetraTSendReport(Parcelable parcelable);

    DuTetraTReceiveSDS getTetraTReceiveMsg(Parcelable parcelable);
}
