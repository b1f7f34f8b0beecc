package com.selvovel.glass3.core.key.client;

public interface OnGlxssClickListener {
    void onClick(int keyCode);
}
