/*
 * Fetches a login account and password from the server, keyed by this device's IMEI or ICCID, and
 * applies them as the saved login. getAccountByIMEI runs a chain of gates, picks the first usable
 * identifier and calls requestAccountByIMEI, whose failure handler falls back to the next
 * identifier. A success stores the pair under IMEIAccount and IMEIPassword; when it differs from
 * the saved Account and Password, it replaces them and logs in again. checkCannotEditAccount,
 * reached through notifyOnline, compares those two stored pairs to lock account editing.
 */
package com.jaltatix.manager;

import android.os.Build;
import android.text.TextUtils;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Config;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

public class GetAccountByIMEIManager {
    private final static String TAG = "GetAccountByIMEIManager";
    private static GetAccountByIMEIManager instance;
    private PocService service;
    /**
     * Set only on a successful reply, and a manual request within 10000 ms of it is ignored. It
     * starts at 0, so the first manual request passes this check.
     */
    private long lastReloadAccountPwdTime;
    /**
     * True while a request is in flight, so a second call is dropped instead of sending a parallel
     * request; both callbacks clear it.
     */
    private boolean hasRequestAccountPwd = false;
    /**
     * Set after the first success and never cleared here, so automatic requests stop for the life
     * of this instance while manual ones still run.
     */
    private boolean hasReloadAccountPwd = false;

    private GetAccountByIMEIManager(PocService service) {
        this.service = service;
    }

    public static GetAccountByIMEIManager getInstance(PocService service) {
        if (instance == null) {
            instance = new GetAccountByIMEIManager(service);
        }
        return instance;
    }

    /**
     * The gates run in order: build config, phone permission, network, then the auto or manual
     * limits. At the first one that fails the method returns with nothing sent.
     */
    public void getAccountByIMEI(boolean auto) {
        Log.e("reloadAccountPwd", "auto:" + auto);
        Log.i("reloadAccountPwd", "CanGetAccountByIMEI" + Config.CanGetAccountByIMEI());
        if (!Config.CanGetAccountByIMEI()) {
            return;
        }
        Log.i("reloadAccountPwd", "checkPhonePermission");
        if (!AndroidUtil.checkPhonePermission(service)) {
            return;
        }
        Log.i("reloadAccountPwd", "checkNetWork");
        if (!service.checkNetWork(false)) {
            return;
        }
        Log.i("reloadAccountPwd", "hasReloadAccountPwd:" + hasReloadAccountPwd);
        if (auto && hasReloadAccountPwd) {
            return;
        }
        if (!auto && System.currentTimeMillis() - lastReloadAccountPwdTime < 10000) {
            return;
        }
        String account = AndroidUtil.loadSharedPreferences(service, "Account", null);
        String password = AndroidUtil.loadSharedPreferences(service, "Password", null);
        boolean CanGetAccountByIMEI = AndroidUtil.loadSharedPreferences(service, "CanGetAccountByIMEI", false);
        Log.i("reloadAccountPwd", "CanGetAccountByIMEI:" + CanGetAccountByIMEI);
        Log.i("reloadAccountPwd", "isEmpty(account):" + TextUtils.isEmpty(account));
        Log.i("reloadAccountPwd", "isEmpty(password):" + TextUtils.isEmpty(password));
        // A manual call always proceeds; an automatic one proceeds only when the stored
        // CanGetAccountByIMEI flag is set or the saved account or password is empty. Identifiers
        // are tried as IMEI 0, then IMEI 1, then the ICCID if the config allows it, so
        // service.getIMEI() must return at least two entries.
        if (!auto || CanGetAccountByIMEI || TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            String[] IMEIs = service.getIMEI();
            String iccid = AndroidUtil.getICCID(service);
            if (CommonUtil.isAvailableIMEI(IMEIs[0])) {
                requestAccountByIMEI(IMEIs[0], 0, auto);
            } else if (CommonUtil.isAvailableIMEI(IMEIs[1])) {
                requestAccountByIMEI(IMEIs[1], 1, auto);
            } else {
                if (Config.canGetAccountByICCID() && CommonUtil.isAvailableICCID(iccid)) {
                    requestAccountByIMEI(iccid, 2, auto);
                }
            }
        }
    }

    // IMEIID: 0 = first IMEI, 1 = second IMEI, 2 = ICCID
    public void requestAccountByIMEI(final String IMEI, final int IMEIID, final boolean auto) {
        if (hasRequestAccountPwd) {
            return;
        }
        hasRequestAccountPwd = true;
        // The server key is the device model, a dash and the identifier, in the same form for an
        // IMEI and an ICCID.
        final String requestIMEI = (Build.MODEL + "-" + IMEI);
        Log.e("requestAccountByIMEI", requestIMEI);
        AppAction.getInstance(service).reloadAccountPwd(requestIMEI, new ActionCallbackListener<User>() {
            @Override
            public void onSuccess(User user) {
                // Clearing the stored CanGetAccountByIMEI flag, together with hasReloadAccountPwd,
                // stops later automatic runs.
                lastReloadAccountPwdTime = System.currentTimeMillis();
                hasReloadAccountPwd = true;
                hasRequestAccountPwd = false;
                AndroidUtil.saveSharedPreferences(service, "CanGetAccountByIMEI", false);
                String account = user.getAccount();
                String password = user.getPassword();
                Log.e("imei_account", account);
                AndroidUtil.saveSharedPreferences(service, "IMEIAccount", account);
                AndroidUtil.saveSharedPreferences(service, "IMEIPassword", password);
                // If either value is missing, the stored IMEI pair is cleared again so
                // checkCannotEditAccount cannot match it; only a manual request tells the user.
                if (account == null || password == null) {
                    if (!auto) {
                        service.voice(service.getString(R.string.UnboundAccount), false);
                    }
                    AndroidUtil.saveSharedPreferences(service, "IMEIAccount", null);
                    AndroidUtil.saveSharedPreferences(service, "IMEIPassword", null);
                } else {
                    String accountOld = AndroidUtil.loadSharedPreferences(service, "Account", null);
                    String passwordOld = AndroidUtil.loadSharedPreferences(service, "Password", null);
                    // a 40-character password is already a SHA-1 hash
                    if (!TextUtils.isEmpty(passwordOld) && passwordOld.length() != 40) {
                        passwordOld = AndroidUtil.getSha1(passwordOld);
                    }
                    // The server password is compared with the saved password after hashing, so an
                    // unchanged pair causes no new login. When they differ, the new pair replaces
                    // Account and Password, the main view refreshes if it is shown, and
                    // OnLogin(true) logs in with them.
                    if (!account.equals(accountOld)
                            || !password.equals(passwordOld)) {
                        service.voice(service.getString(R.string.reloadSuccess), false);
                        AndroidUtil.saveSharedPreferences(service, "Account", account);
                        AndroidUtil.saveSharedPreferences(service, "Password", password);
                        if (service.getMainView() != null) {
                            service.getMainView().updateAccountPwdTextView();
                        }
                        service.OnLogin(true);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // The in-flight flag is cleared before any retry, or the retry would return at
                // once. Example: IMEI 0 fails, IMEI 1 is not valid, and ICCID lookup is enabled
                // and valid, so the ICCID is sent as id 2. If that fails too, no fallback branch
                // matches id 2, and only a manual request speaks the error.
                Log.e("onFailure", error);
                hasRequestAccountPwd = false;
                String[] IMEIs = service.getIMEI();
                String iccid = AndroidUtil.getICCID(service);
                if (IMEIID == 0 && CommonUtil.isAvailableIMEI(IMEIs[1])) {
                    requestAccountByIMEI(IMEIs[1], 1, auto);
                } else if (IMEIID == 0 && Config.canGetAccountByICCID() && CommonUtil.isAvailableICCID(iccid)) {
                    requestAccountByIMEI(iccid, 2, auto);
                } else if (IMEIID == 1 && Config.canGetAccountByICCID() && CommonUtil.isAvailableICCID(iccid)) {
                    requestAccountByIMEI(iccid, 2, auto);
                } else if (!auto) {
                    service.voice(error, false);
                }
            }
        });
    }

    public void notifyOnline() {
        checkCannotEditAccount();
    }

    public void checkCannotEditAccount() {
        // Before comparing, a saved password that is not 40 characters long is hashed with SHA-1
        // to match the form of the stored IMEI password. Editing is locked only when account and
        // password are both non-empty, equal the IMEI pair, and the config asks for the lock;
        // nothing here unlocks it.
        String account = AndroidUtil.loadSharedPreferences(service, "Account", null);
        String password = AndroidUtil.loadSharedPreferences(service, "Password", null);
        String imei_account = AndroidUtil.loadSharedPreferences(service, "IMEIAccount", null);
        String imei_password = AndroidUtil.loadSharedPreferences(service, "IMEIPassword", null);
        if (!TextUtils.isEmpty(password) && password.length() != 40) {
            password = AndroidUtil.getSha1(password);
        }
        if (!TextUtils.isEmpty(account) && account.equals(imei_account)
                && !TextUtils.isEmpty(password) && password.equals(imei_password)
                && Config.cannotEditAccountAfterGetAccountByIMEI()) {
            if (service.getMainView() != null) {
                service.getMainView().getLoginManager().setCannotEditAccount();
            }
        }
    }
}
