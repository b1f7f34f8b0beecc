package com.evdenor.api.base.tetra;

import com.evdenor.api.base.bean.DsTetraTReceivedShortData;
import com.evdenor.api.base.bean.TetraDReceiveShortMessage;

public class SDSListener {
    public interface TetraPGetSDSFormatListener {
        void onCallback(int result, int format);
    }

    public interface TetraPSetSDSFormatListener {
        void onCallback(int result);
    }

    public interface TetraDSendMessageListener {
        void onCallback(int result);
    }

    public interface TetraTSendMessageListener {
        void onCallback(int result);
    }

    public interface TetraTShortDataListener {
        void sendShortDataReply(int result);

        void sendShortDataResult(int result);

        void receivedShortData(DsTetraTReceivedShortData data);
    }

    public interface TetraDShortDataListener {
        void sendShortDataReply(int result);

        void sendShortDataResult(int result);

        void receivedShortData(TetraDReceiveShortMessage message);
    }
}
