package com.selvovel.glass3.library.boot;

public interface IBootSnCallback {
    void onSnCallback(int status, String sn);
}
