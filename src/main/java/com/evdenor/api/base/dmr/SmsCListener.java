package com.evdenor.api.base.dmr;

import com.evdenor.api.base.bean.DSDmrShortData;

public class SmsCListener {
    public interface DmrCSendMessageListener {
        void onCallback(int result);
    }

    public interface ShortDataListener {
        void sendDmrCShortDataReply(int reply);

        void sendDmrCShortDataResult(DSDmrShortData result);

        void receiveDmrCShortData(DSDmrShortData data);
    }
}
