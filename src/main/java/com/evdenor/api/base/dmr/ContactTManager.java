package com.evdenor.api.base.dmr;

import com.evdenor.api.SDKException;
import com.evdenor.api.base.bean.DmrTSubGroupContact;

public interface ContactTManager {
    DmrTSubGroupContact getDmrTSubgroupContactInfo(int subGroupIndex, int contactIndex) throws SDKException;

    DmrTSubGroupContact getDmrTCurrentContact() throws SDKException;

    int getDmrTContactSizeOfSubGroup(int subgroupIndex) throws SDKException;

    void registerDmrTCurrentContactListener(ContactTListener.DmrTCurrentContactListener listener) throws SDKException;

    void unRegisterDmrTCurrentContactListener() throws SDKException;
}
