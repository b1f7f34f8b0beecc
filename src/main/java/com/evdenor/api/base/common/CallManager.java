package com.evdenor.api.base.common;

import android.content.Context;

import com.evdenor.callapi.HytCallApi;

public class CallManager extends HytCallApi {
    public CallManager(Context context, CallManagerConnectStateListener listener) {
        super(context, listener);
    }

    public interface CallManagerConnectStateListener extends HytCallApiConnectStateListener {
    }
}
