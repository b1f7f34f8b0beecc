package com.selvovel.glass3.library;

import android.os.Bundle;

public class ParameterHolder {
    public final int type;
    public Bundle bundle;

    public ParameterHolder(@IBaseClient.ClientType int type) {
        this.type = type;
    }
}
