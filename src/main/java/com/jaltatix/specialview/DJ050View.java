package com.jaltatix.specialview;

import com.jaltatix.MainView;

public class DJ050View extends TeloTE300View {

    public DJ050View(MainView mainView) {
        super(mainView);
    }
}
