package com.jaltatix.manager.zfyadapter;

import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.ActiveSystemEvent;

public interface ZfyExecute {
    boolean handle(Intent intent);

    boolean handle(KeyEvent event);

    boolean handle(ActiveSystemEvent systemEvent);
}
