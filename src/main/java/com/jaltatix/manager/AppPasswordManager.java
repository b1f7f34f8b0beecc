/*
 * Gates access to settings-style screens behind a per-account app password. Each checkAppPassword
 * overload takes one of two paths, both ending in realCheckAppPassword. If a load is pending and
 * the video privilege 512 is held, the password is first fetched from the server through AppAction
 * and cached. If the privilege is missing, the cached password is erased. realCheckAppPassword
 * then either opens the target screen directly, when no password is cached, or shows a password
 * dialog. State lives in shared preferences under "AppPassword_"+account (required password) and
 * "SaveAppPassword_"+account (last accepted input).
 */
package com.jaltatix.manager;

import android.content.DialogInterface;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Config;
import com.jaltatix.entity.AppPassword;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class AppPasswordManager {
    private final static String TAG = "AppPasswordManager";
    public MainView mainView;
    public AlertDialog checkAuthDialog;
    public AppAction appAction;
    /**
     * Starts true so the first privileged check fetches from the server. It is cleared only after
     * a successful fetch, so later checks use the cached preference until
     * setNeedLoadAppPassword(true) is called.
     */
    public boolean needLoadAppPassword = true;
    /**
     * Blocks overlapping fetches. It is set just before the request and reset in both callbacks,
     * so a second check while a fetch is pending does nothing.
     */
    public boolean hasRequest = false;
    private View checkMessageView;
    /**
     * When true, the next showCheckAuthDialog discards the cached dialog and builds a new one.
     */
    private boolean needResetPassword = false;
    /**
     * Recorded only by checkAppPassword(String) and read in the safe-mode branches, which compare
     * it with "Setting" and "UDisk".
     */
    private String currentEvent;
    public static AppPasswordManager instance;


    public AppPasswordManager(MainView mainView) {
        this.mainView = mainView;
        appAction = AppAction.getInstance(mainView);
    }


    /**
     * Does nothing if a fetch is pending or no "Account" is stored. On failure it only shows the
     * message, so needLoadAppPassword stays true and the next check retries.
     */
    public void loadUserAppPwd() {
        if (hasRequest) {
            return;
        }
        final String account = AndroidUtil.loadSharedPreferences(mainView, "Account", null);
        if (!TextUtils.isEmpty(account)) {
            hasRequest = true;
            appAction.getUserAppPwd(account, new ActionCallbackListener<AppPassword>() {
                @Override
                public void onSuccess(AppPassword object) {
                    hasRequest = false;
                    Log.e(TAG, "getUserAppPwd code:" + object.getCode());
                    Log.e(TAG, "getUserAppPwd pwd set:" + (object.getAppPwd() != null));
                    // Code 1 means the server returned a password to cache. Any other code caches
                    // null, which realCheckAppPassword treats as "no password required".
                    if (object.getCode() == 1) {
                        AndroidUtil.saveSharedPreferences(mainView, "AppPassword_" + account, object.getAppPwd());
                    } else {
                        AndroidUtil.saveSharedPreferences(mainView, "AppPassword_" + account, null);
                    }
                    // The loaded flag is cleared before the recheck, so later checks skip the
                    // server and read the value just stored.
                    setNeedLoadAppPassword(false);
                    realCheckAppPassword(true);
                }

                @Override
                public void onFailure(String message) {
                    hasRequest = false;
                    AndroidUtil.showToast(mainView, message);
                }
            });
        }

    }


    /**
     * Keeps whatever currentEvent and checkMessageView earlier overloads set. Example: with
     * privilege 512 and nothing loaded yet, it shows a wait toast, and the dialog or target
     * appears only after the server callback.
     */
    public void checkAppPassword() {
        Log.e(TAG, "checkAppPassword needLoadAppPassword:" + needLoadAppPassword);
        if (needLoadAppPassword && mainView.getService().hasSelfVideoPrivilege(512)) {
            AndroidUtil.showToast(mainView, mainView.getString(R.string.PleaseWait));
            loadUserAppPwd();
        } else {
            // Without privilege 512 any cached password is erased, so realCheckAppPassword opens
            // the target with no prompt.
            if (!mainView.getService().hasSelfVideoPrivilege(512)) {
                String account = AndroidUtil.loadSharedPreferences(mainView, "Account", null);
                AndroidUtil.saveSharedPreferences(mainView, "AppPassword_" + account, null);
            }
            realCheckAppPassword(false);
        }

    }

    /**
     * Same flow as checkAppPassword(), but first records which action ("Setting" or "UDisk") the
     * safe-mode branches should perform.
     */
    public void checkAppPassword(String event) {
        Log.e(TAG, "checkAppPassword needLoadAppPassword:" + needLoadAppPassword);
        currentEvent = event;
        if (needLoadAppPassword && mainView.getService().hasSelfVideoPrivilege(512)) {
            AndroidUtil.showToast(mainView, mainView.getString(R.string.PleaseWait));
            loadUserAppPwd();
        } else {
            if (!mainView.getService().hasSelfVideoPrivilege(512)) {
                String account = AndroidUtil.loadSharedPreferences(mainView, "Account", null);
                AndroidUtil.saveSharedPreferences(mainView, "AppPassword_" + account, null);
            }
            realCheckAppPassword(false);
        }

    }

    /**
     * Same flow, but first records the message view that clearRealMessage receives in the TD PTT
     * branches.
     */
    public void checkAppPassword(View checkMessageView) {
        this.checkMessageView = checkMessageView;
        Log.e(TAG, "checkAppPassword needLoadAppPassword:" + needLoadAppPassword);
        if (needLoadAppPassword && mainView.getService().hasSelfVideoPrivilege(512)) {
            AndroidUtil.showToast(mainView, mainView.getString(R.string.PleaseWait));
            loadUserAppPwd();
        } else {
            if (!mainView.getService().hasSelfVideoPrivilege(512)) {
                String account = AndroidUtil.loadSharedPreferences(mainView, "Account", null);
                AndroidUtil.saveSharedPreferences(mainView, "AppPassword_" + account, null);
            }
            realCheckAppPassword(false);
        }
    }

    /**
     * Reads the cached password and last accepted input for the current account. A null password
     * opens the target immediately; any non-null password shows the dialog.
     */
    public void realCheckAppPassword(boolean loadFromServer) {
        String account = AndroidUtil.loadSharedPreferences(mainView, "Account", null);
        String appPassword = AndroidUtil.loadSharedPreferences(mainView, "AppPassword_" + account, null);
        String saveAppPassword = AndroidUtil.loadSharedPreferences(mainView, "SaveAppPassword_" + account, null);
        Log.e(TAG, "realCheckAppPassword appPassword set:" + (appPassword != null));
        Log.e(TAG, "realCheckAppPassword saveAppPassword set:" + (saveAppPassword != null));
        if (appPassword == null) {
            // Target order without a password: simple view opens simple settings; safe mode opens
            // system settings or USB storage mode by event; the TD PTT version clears the shown
            // detail message or expands its setting group; all others expand the main setting
            // group.
            if (Config.isSimpleViewVersion()) {
                mainView.setContentView(mainView.getSimpleSettingViewManager().getView());
            } else {
                if (Config.needSafeMode()) {
                    if (currentEvent.equals("Setting")) {
                        AndroidUtil.startActivity(mainView.getApplicationContext(), Settings.ACTION_SETTINGS);
                    } else if (currentEvent.equals("UDisk")) {
                        mainView.getService().setUsbStorageMode(true);
                    }

                } else if (Config.isTDPTTVersion()) {
                    if (mainView.getContentView() == mainView.getDetailMessageManager().getView()) {
                        mainView.clearRealMessage(checkMessageView);
                    }
                    else if(mainView.getTdPTTViewManager() != null)  {
                        mainView.getTdPTTViewManager().expandSettingGroup();
                    }
                } else {
                    mainView.getSettingManager().expandSettingGroup();
                }
            }

        } else {
            if (appPassword.equals(saveAppPassword)) {
                showCheckAuthDialog();
            } else {
                showCheckAuthDialog();
            }

        }
    }

    /**
     * Only flags the rebuild; the cached dialog is dropped the next time showCheckAuthDialog runs.
     */
    public void setResetPassword(boolean needResetPassword) {
        this.needResetPassword = needResetPassword;
    }

    /**
     * Builds the dialog once and caches it in checkAuthDialog, so later calls reuse the same
     * inflated view and its text. A rebuild happens only after setResetPassword(true).
     */
    public void showCheckAuthDialog() {
        if (needResetPassword) {
            checkAuthDialog = null;
            needResetPassword = false;
        }
        if (checkAuthDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
            builder.setTitle(mainView.getString(R.string.InputPassword));
            final View dialog_checkAuth = mainView.getLayoutInflater().inflate(R.layout.dialog_checkauth, null);
            builder.setView(dialog_checkAuth);
            builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));
            final EditText authEditText = (EditText) dialog_checkAuth.findViewById(R.id.EditText_auth);
            builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                // The stored password is read at click time, not when the dialog is built, so a
                // password loaded after creation is still honoured. A null stored password accepts
                // any input.
                public void onClick(DialogInterface dialog, int which) {
                    EditText authEditText = (EditText) dialog_checkAuth.findViewById(R.id.EditText_auth);
                    String auth_pwd = authEditText.getText().toString();
                    String account = AndroidUtil.loadSharedPreferences(mainView, "Account", null);
                    String pwd = AndroidUtil.loadSharedPreferences(mainView, "AppPassword_" + account, null);
                    Log.e(TAG, "checkAppPassword appPassword set:" + (pwd != null));
                    Log.e(TAG, "checkAppPassword auth_pwd length:" + auth_pwd.length());
                    if (pwd == null || pwd.equals(auth_pwd)) {
                        // Unlike the no-password path, TD PTT is tested before safe mode here, and
                        // the device model "DSJ-AWM" gets the same handling as TD PTT.
                        if (Config.isSimpleViewVersion()) {
                            mainView.setContentView(mainView.getSimpleSettingViewManager().getView());
                        } else {
                            if (Config.isTDPTTVersion()) {
                                if (mainView.getContentView() == mainView.getDetailMessageManager().getView()) {
                                    mainView.clearRealMessage(checkMessageView);
                                }
                                else if(mainView.getTdPTTViewManager() != null) {
                                    mainView.getTdPTTViewManager().expandSettingGroup();
                                }

                            }
                            else if (Config.needSafeMode()) {
                                if (currentEvent.equals("Setting")) {
                                    AndroidUtil.startActivity(mainView.getApplicationContext(), Settings.ACTION_SETTINGS);
                                } else if (currentEvent.equals("UDisk")) {
                                    mainView.getService().setUsbStorageMode(true);
                                }
                                // Only this branch empties the field. In the others the typed text
                                // stays in the reused dialog for the next show.
                                authEditText.setText("");
                            } else if (Build.MODEL.equals("DSJ-AWM")) {
                                if (mainView.getContentView() == mainView.getDetailMessageManager().getView()) {
                                    mainView.clearRealMessage(checkMessageView);
                                }
                                else if(mainView.getTdPTTViewManager() != null) {
                                    mainView.getTdPTTViewManager().expandSettingGroup();
                                }
                            } else {
                                mainView.getSettingManager().expandSettingGroup();
                            }
                        }
                        // Records the accepted input per account. realCheckAppPassword reads it
                        // back as saveAppPassword.
                        AndroidUtil.saveSharedPreferences(mainView, "SaveAppPassword_" + account, auth_pwd);
                    } else {
                        // Mismatch only shows a toast; the dialog still closes as AlertDialog
                        // buttons do by default, so the user must trigger the check again.
                        AndroidUtil.showToast(mainView, mainView.getString(R.string.IncorrectPassword));
                    }
                }
            });
            // Cancel has no action beyond the default dismissal, so nothing is opened.
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            checkAuthDialog = builder.create();
        }
        // Window setup runs before show() and button setup after it, on every show, including
        // reuse of the cached dialog.
        AndroidUtil.setAlertDialogWindow(checkAuthDialog);
        checkAuthDialog.show();
        AndroidUtil.setAlertDialogButton(checkAuthDialog, false);

    }

    /**
     * Setting it back to true makes the next privileged check fetch the password from the server
     * again.
     */
    public void setNeedLoadAppPassword(boolean needLoadAppPassword) {
        this.needLoadAppPassword = needLoadAppPassword;
        Log.e(TAG, "setNeedLoadAppPassword:" + needLoadAppPassword);
    }


}
