package com.selvovel.glass3.core.key.client;

import com.selvovel.glass3.library.IDeviceAbility;

public interface IGlassKeyEvent extends IDeviceAbility {
    void setOnGlxssFnClickListener(OnGlxssClickListener listener);

    void setOnGlxssFnLongClickListener(OnGlxssLongClickListener listener);

    void setOnGlxssFnDoubleClickListener(OnGlxssDoubleClickListener listener);

    boolean registerKeyEventLister(KeyEventListener listener);

    boolean unregisterKeyEventListener(KeyEventListener listener);
}
