/*
 * Persists user and unit profile strings and two login keys through SettingsUtil, one named key
 * per value, passing a built-in default on every read. A single process-wide instance, created by
 * getInstance from the first Context it receives, holds that context's ContentResolver, which
 * every accessor uses. Every public method is synchronized on the instance, so a setter and a
 * getter never interleave inside this class. keyAuthenticate builds on getUserLoginKey, and both
 * choose the stored key by user type 1 or 2.
 */
package com.renrimex.user;

import android.content.ContentResolver;
import android.content.Context;

import com.renrimex.utils.SettingsUtil;

public class Account
{
	/**
	 * Volatile so the double-checked read in getInstance sees a fully constructed object published
	 * by another thread.
	 */
	private static volatile Account account = null;
    private ContentResolver mResolver;

    /**
     * Defaults passed to SettingsUtil.getString by the matching getter; this class never writes
     * them to storage.
     */
    private static final String DEFAULT_USER_NAME     = "BWC User";
    private static final String DEFAULT_USER_NUMBER   = "168888";
    private static final String DEFAULT_USER_POSITION = "";
    private static final String DEFAULT_USER_LEVEL    = "";
    private static final String DEFAULT_UNIT_NAME     = "SampleUnit";
    private static final String DEFAULT_UNIT_NUMBER   = "910891089108";
    private static final String DEFAULT_USER_ADMIN_PWD = "99999999";
    private static final String DEFAULT_USER_COMMON_PWD = "99999999";

    /**
     * Storage key names; each pairs one setter with one getter, so renaming a key makes values
     * already stored under the old name unreachable through the getter.
     */
    private static final String KEY_USER_NAME     = "UserName";
    private static final String KEY_USER_NUMBER   = "UserNo";
    private static final String KEY_USER_POSITION = "UserPosition";
    private static final String KEY_USER_LEVEL    = "UserLev";
    private static final String KEY_UNIT_NAME     = "UnitName";
    private static final String KEY_UNIT_NUMBER   = "UnitNo";
    private static final String KEY_USER_ADMIN_PWD = "AdminPwd";
    private static final String KEY_USER_COMMON_PWD = "UserPwd";

    /**
     * 单例获取接口
     * @param context
     * @return
     */
    public static Account getInstance(Context context) {
        // The first check skips locking once the instance exists; the second, under the class
        // lock, stops two threads that both saw null from each creating an instance. Later calls
        // ignore their context argument.
        if (account == null) {
            synchronized (Account.class) {
                if (account == null) {
                    account = new Account(context);
                }
            }
        }
        return account;
    }

    private Account(Context context) {
        // Only the resolver is kept, not the context itself.
        mResolver = context.getContentResolver();
    }

    /**
     * 设置用户名称
     * @param name 用户姓名
     * @return 设置结果
     */
    public synchronized boolean setUserName(String name) {
        return SettingsUtil.putString(mResolver, KEY_USER_NAME, name);
    }

    /**
     * 获取用户姓名
     * @return 用户姓名
     */
    public synchronized String getUserName() {
        return SettingsUtil.getString(mResolver, KEY_USER_NAME, DEFAULT_USER_NAME);
    }

    /**
     * 设置用户标识号
     * @param number 用户标识号
     * @return 设置结果
     */
    public synchronized boolean setUserNumber(String number) {
        return SettingsUtil.putString(mResolver, KEY_USER_NUMBER, number);
    }

    /**
     * 获取用户标识号
     * @return 用户标识号
     */
    public synchronized String getUserNumber() {
        return SettingsUtil.getString(mResolver, KEY_USER_NUMBER, DEFAULT_USER_NUMBER);
    }

    /**
     * 设置用户职位
     * @param position 用户职位
     * @return 设置结果
     */
    public synchronized boolean setUserPosition(String position) {
        return SettingsUtil.putString(mResolver, KEY_USER_POSITION, position);
    }

    /**
     * 获取用户职位
     * @return 用户职位
     */
    public synchronized String getUserPosition() {
        return SettingsUtil.getString(mResolver, KEY_USER_POSITION, DEFAULT_USER_POSITION);
    }

    /**
     * 设置用户级别
     * @param level 用户级别
     * @return 设置结果
     */
    public synchronized boolean setUserLevel(String level) {
        return SettingsUtil.putString(mResolver, KEY_USER_LEVEL, level);
    }

    /**
     * 获取用户级别
     * @return 用户级别
     */
    public synchronized String getUserLevel() {
        return SettingsUtil.getString(mResolver, KEY_USER_LEVEL, DEFAULT_USER_LEVEL);
    }

    /**
     * 设置用户所在单位名称
     * @param name 单位名称
     * @return 设置结果
     */
    public synchronized boolean setUnitName(String name) {
        return SettingsUtil.putString(mResolver, KEY_UNIT_NAME, name);
    }

    /**
     * 获取用户所在单位名称
     * @return 用户所在单位名称
     */
    public synchronized String getUnitName() {
        return SettingsUtil.getString(mResolver, KEY_UNIT_NAME, DEFAULT_UNIT_NAME);
    }

    /**
     * 设置用户所在单位标识号
     * @param number 单位标识号
     * @return 设置结果
     */
    public synchronized boolean setUnitNumber(String number) {
        return SettingsUtil.putString(mResolver, KEY_UNIT_NUMBER, number);
    }

    /**
     * 获取用户所在单位标识号
     * @return 用户所在单位标识号
     */
    public synchronized String getUnitNumber() {
        return SettingsUtil.getString(mResolver, KEY_UNIT_NUMBER, DEFAULT_UNIT_NUMBER);
    }

    /**
     * 保存用户登录密钥
     * @param user 用户类型，1 管理员，2 普通用户
     * @param key 用户密钥
     * @return 是否存储成功
     */
    public synchronized boolean setUserLoginKey(int user, String key){
        // User type 1 selects the admin key and 2 the common key; any other type stores nothing
        // and returns false.
        if(user == 1) {
            return SettingsUtil.putString(mResolver, KEY_USER_ADMIN_PWD, key);
        } else if(user == 2) {
            return SettingsUtil.putString(mResolver, KEY_USER_COMMON_PWD, key);
        } else {
            return false;
        }
    }

    /**
     * 获取用户登录密钥
     * @param user 用户类型，1 管理员，2 普通用户
     * @return 返回密钥
     */
    public synchronized String getUserLoginKey(int user){
        // Same type mapping as setUserLoginKey; an unknown type returns an empty string without
        // touching storage.
        if(user == 1) {
            return SettingsUtil.getString(mResolver, KEY_USER_ADMIN_PWD, DEFAULT_USER_ADMIN_PWD);
        } else if(user == 2) {
            return SettingsUtil.getString(mResolver, KEY_USER_COMMON_PWD, DEFAULT_USER_COMMON_PWD);
        } else {
            return "";
        }
    }

    /**
     * 用户登录密钥认证
     * @param user 认证用户类型，1 管理员，2 普通用户
     * @param key 对应用户类型的密钥
     * @return 认证是否通过
     */
    public synchronized boolean keyAuthenticate(int user,String key){
        // Rejecting null or empty input first also means an unknown user type, whose key comes
        // back as an empty string, can never authenticate.
        if(key == null || key.length() == 0)
            return false;

        // The nested synchronized call is allowed because Java monitors are reentrant; an unset
        // key is compared against the default passed by getUserLoginKey.
        String authKey = getUserLoginKey(user);
        return key.equals(authKey);
    }
    
    /**
     * Returns true without changing any stored value.
     */
    public synchronized boolean resetByBwc() {
        return true;
    }
}
