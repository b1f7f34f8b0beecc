/*
 * Declares an application-management API: a shared-instance getter, a call that adds a package
 * name with an exit flag, and a call that clears it. Every body here throws a RuntimeException, so
 * any call that reaches this code fails.
 */
package com.altania.am;

/**
 * @desc 应用管理类
 */

public class TdApplicationManager {
    /**
     * 退出设置
     */
    public static final int BACKBUTTON = 1;

    /**
     * 标准Home键
     */
    public static final int HOMEBUTTON = 2;

    /**
     * 3.0样式home键（TaskSwitch）
     */
    public static final int TASKBUTTON = 4;

    /**
     * 获取应用管理的实例
     */
    public static TdApplicationManager getInstance() {
        throw new RuntimeException("Stub!");
    }

    /**
     * 构造函数
     */
    TdApplicationManager() {
        // Package-private, so code outside this package must go through getInstance.
        throw new RuntimeException("Stub!");
    }

    /**
     * 添加单应用包名
     *
     * @param packName 单应用包名
     * @param flag 设置采用哪种方式退出
     */
    public int addSingleAppWithFlag(String packName, int flag) {
        throw new RuntimeException("Stub!");
    }

    /**
     * 移除单应用包名
     */
    public int cleanSingleAppWithFlag() {
        throw new RuntimeException("Stub!");
    }
}
