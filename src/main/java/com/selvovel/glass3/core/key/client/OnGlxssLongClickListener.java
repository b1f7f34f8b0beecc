package com.selvovel.glass3.core.key.client;

public interface OnGlxssLongClickListener {
    void onLongClick(int keyCode);
}
