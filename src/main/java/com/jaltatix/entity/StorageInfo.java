package com.jaltatix.entity;

import android.os.Environment;

public class StorageInfo {
    public String path;
    public String state;
    public boolean isRemoveable;
    public String availableSize;
    public String totalSize;
    public long totalSizeMB;

    public boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    @Override
    public String toString() {
        return "StorageInfo{path=" + path + ", state=" + state + ", isRemoveable=" + isRemoveable
                + ", availableSize=" + availableSize + ", totalSize=" + totalSize + "}";
    }
}
