package com.jaltatix.callback;

import com.jaltatix.MainView;
import com.jaltatix.util.AndroidUtil;

public class CallPhoneCallback extends ListItemClickCallback {
    private MainView mainView;

    public CallPhoneCallback(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void run() {
        if (listItem != null) {
            AndroidUtil.callPhone(mainView, listItem.getName());
        }
    }
}
