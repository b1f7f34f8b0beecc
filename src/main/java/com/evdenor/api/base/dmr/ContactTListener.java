package com.evdenor.api.base.dmr;

import com.evdenor.api.base.bean.DmrTCurrentContact;

public class ContactTListener {
    public interface DmrTCurrentContactListener {
        void onCallback(DmrTCurrentContact currentContact);
    }
}
