package com.selvovel.glass3.library.boot;

public interface IBootUpgradeCallback {
    void onBootUpgradeStatus(int errcode);
}
