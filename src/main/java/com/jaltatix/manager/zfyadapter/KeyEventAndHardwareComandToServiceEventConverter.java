package com.jaltatix.manager.zfyadapter;

import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.ActiveSystemEvent;

public interface KeyEventAndHardwareComandToServiceEventConverter {
    ServiceEvent convert(ActiveSystemEvent systemEvent);

    ServiceEvent convert(KeyEvent event);

    ServiceEvent convert(Intent intent);
}
