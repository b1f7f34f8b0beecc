package com.selvovel.glass3.core.key.client;

public interface OnGlxssDoubleClickListener {
    void onDoubleClick(int keyCode);
}
