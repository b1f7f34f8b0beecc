package com.selvovel.glass3.platform;

interface IUpdateFirmWareListener {
    void onSuccess();
    void onError(int code);
}
