/*
 * Pairs a callback with a class-name string. The constructor stores both references as given,
 * without checks.
 */
package com.renrimex.bean;

import com.renrimex.ICommonCallback;

public class CommonCallback_Info {
    public ICommonCallback mCallback = null;
    public String mClassName = null;

    public CommonCallback_Info(ICommonCallback cb, String className) {
        this.mCallback = cb;
        this.mClassName = className;
    }
}
