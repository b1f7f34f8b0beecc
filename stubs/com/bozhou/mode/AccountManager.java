// Stand-in for a radio vendor's desktop account display client.
package com.bozhou.mode;

public class AccountManager {
    private static final AccountManager sInstance = new AccountManager();
    private String mUser;
    private String mGroup;

    public static AccountManager getInstance() {
        return sInstance;
    }

    public void showNoLogin() {
        mUser = null;
        mGroup = null;
    }

    public void showLogin(String user, String group) {
        mUser = user;
        mGroup = group;
    }
}
