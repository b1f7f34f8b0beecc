package com.evdenor.api.base.dmr;

import com.evdenor.api.base.bean.DSDmrShortData;

public class SmsTListener {
    public interface SendDmrTMessageListener {
        void onCallback(int result);
    }

    public interface ShortDataListener {
        void sendDmrTShortDataReply(int reply);

        void sendDmrTShortDataResult(DSDmrShortData result);

        void receiveDmrTShortData(DSDmrShortData data);
    }
}
