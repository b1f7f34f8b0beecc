package com.jaltatix;

/**
 * Package-private, so only classes in com.jaltatix can implement it.
 */
interface AlertCallBack {
    public void Callback();
}
