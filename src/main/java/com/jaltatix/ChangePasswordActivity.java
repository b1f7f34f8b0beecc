/*
 * Password reset screen: the user asks for a mailed verification code for an account, then submits
 * that code with a new password. sendCode calls getMailCode and starts a 60-second countdown that
 * blocks resending. A successful reply stores a random token, which changePassword later sends
 * along with the code, the SHA-1 of the new password and the account. canSendCode, the timer and
 * random are shared by these paths. resetCanSendCode reopens sending when a request fails or the
 * countdown ends, and onDestroy cancels any running timer.
 */
package com.jaltatix;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.entity.MailCodeResult;
import com.jaltatix.util.AndroidUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Desc:   找回密码页面
 */

public class ChangePasswordActivity extends BaseActivity {
    private final static String TAG = ChangePasswordActivity.class.getSimpleName();
    /**
     * Root view inflated by initView. It is also searched for focusable views when the focus chain
     * is rebuilt.
     */
    public View View_ChangePassword;

    private TextView TextView_newPassword;
    private EditText EditText_newPassword;
    private TextView TextView_account;
    private EditText EditText_account;
    private TextView TextView_code;
    private EditText EditText_code;
    private TextView TextView_send;
    private Button Button_ok;
    private Button Button_cancel;
    private TextView TextView_Info;
    /**
     * Token from a successful sendCode. It stays null until then, and changePassword passes it on
     * as it is.
     */
    private String random;

    /**
     * Guards sendCode. It is false while a countdown runs and after a code has been sent
     * successfully.
     */
    private boolean canSendCode=true;
    private SendCodeCountDownTimer sendCodeCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run first, because it inflates the view that setContentView installs.
        initView();
        setContentView(View_ChangePassword);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending countdown so it no longer calls back into this finished activity.
        cancelSendCodeCountDownTimer();
    }

    public void initView() {
        View_ChangePassword = getLayoutInflater().inflate(R.layout.changepassword, null);
        TextView_newPassword = (TextView) View_ChangePassword.findViewById(R.id.TextView_newPassword);
        EditText_newPassword = (EditText) View_ChangePassword.findViewById(R.id.EditText_newPassword);
        TextView_account = (TextView) View_ChangePassword.findViewById(R.id.TextView_account);
        EditText_account = (EditText) View_ChangePassword.findViewById(R.id.EditText_account);
        TextView_code = (TextView) View_ChangePassword.findViewById(R.id.TextView_code);
        EditText_code = (EditText) View_ChangePassword.findViewById(R.id.EditText_code);
        TextView_send = (TextView) View_ChangePassword.findViewById(R.id.TextView_send);
        Button_ok = (Button) View_ChangePassword.findViewById(R.id.OkBtn);
        Button_cancel = (Button) View_ChangePassword.findViewById(R.id.CancelBtn);
        TextView_Info = (TextView) View_ChangePassword.findViewById(R.id.TextView_Info);

        // The launching intent must carry extras. An "account" extra is preferred over the saved
        // "Account" preference.
        String account = getIntent().getExtras().getString("account", "");
        if (TextUtils.isEmpty(account)) {
            account = AndroidUtil.loadSharedPreferences(this, "Account", "");
        }
        // With no account, focus goes to the account field. Otherwise it goes to the send control.
        if (TextUtils.isEmpty(account)) {
            AndroidUtil.requestFocusAfterLayout(EditText_account);
        } else {
            EditText_account.setText(account);
            AndroidUtil.requestFocusAfterLayout(TextView_send);
        }
        refreshNextFocusUpDownId();
    }

    /**
     * Posts to the UI thread a rebuild of the up/down focus links across all focusable views under
     * the root.
     */
    public void refreshNextFocusUpDownId() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AndroidUtil.refreshNextFocusUpDownId(
                        AndroidUtil.findFocusableView((ViewGroup) View_ChangePassword));
            }
        });
    }

    public void ok(View view) {
        changePassword();
    }

    public void cancel(View view) {
        finish();
    }

    public void OnBack(View view) {
        finish();
    }

    /**
     * Ignored while canSendCode is false. An empty account shows a prompt and sends nothing.
     */
    public void sendCode(View view) {
        if(!canSendCode){
            return;
        }
        String account = EditText_account.getText().toString();
        if(TextUtils.isEmpty(account)){
            TextView_Info.setText(getString(R.string.PleaseEnterAccount));
            return;
        }

        // The reply is a JSON string that is parsed into MailCodeResult.
        AppAction.getInstance(this).getMailCode(account, new ActionCallbackListener<String >() {
            @Override
            public void onSuccess(String  data) {
                Gson gson = new Gson();
                Type type = new TypeToken<MailCodeResult>(){}.getType();
                MailCodeResult mailCodeResult = null;
                // A parse error is only logged. mailCodeResult stays null, no message appears, and
                // the countdown keeps running.
                try {
                    mailCodeResult = gson.fromJson(data,type);
                } catch (Exception e) {
                    Log.e(TAG, "sendCode: "+e.getMessage());
                }

                if (mailCodeResult != null) {

                    // Every result except "sendSuccess", including unknown ones, shows a message
                    // and calls resetCanSendCode so the user can retry at once.
                    if (mailCodeResult.getResult().equals("sendFailed")) {
                        TextView_Info.setText(getString(R.string.FailedToSendVerificationCode));
                        resetCanSendCode();
                    } else if (mailCodeResult.getResult().equals("unBindMail")) {
                        TextView_Info.setText(getString(R.string.NotSetEmailAddress));
                        resetCanSendCode();
                    } else if (mailCodeResult.getResult().equals("tooOften")) {
                        TextView_Info.setText(getString(R.string.tooFrequentOperation));
                        resetCanSendCode();
                    } else if (mailCodeResult.getResult().equals("saveFailed")) {
                        TextView_Info.setText(getString(R.string.DatabaseError));
                        resetCanSendCode();
                    } else if (mailCodeResult.getResult().equals("sendSuccess")) {
                        TextView_Info.setText(getString(R.string.VerificationCodeHasSentToMailbox));
                        // Keeps the token for changePassword and leaves sending locked until the
                        // countdown finishes.
                        random = mailCodeResult.getRandom();
                        canSendCode = false;
                    }else {
                        TextView_Info.setText(getString(R.string.FailedToSendVerificationCode));
                        resetCanSendCode();
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent) {
                Log.i(TAG, "sendCode:onFailure:" + errorEvent);
                TextView_Info.setText(errorEvent);
                resetCanSendCode();
            }
        });

        // Starts a 60000 ms countdown ticking every 1000 ms right after the request is issued. A
        // failing reply cancels it through resetCanSendCode.
        sendCodeCountDownTimer=new SendCodeCountDownTimer(60000,1000);
        sendCodeCountDownTimer.start();
        Log.e(TAG, "sendCode:start");
        canSendCode=false;
    }

    /**
     * Shows the remaining seconds on the send control and re-enables sending when the countdown
     * ends.
     */
    class SendCodeCountDownTimer extends CountDownTimer {

        public SendCodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            resetCanSendCode();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: 45500 ms left shows "45 s".
            TextView_send.setText(millisUntilFinished/1000+" s");
        }
    }

    /**
     * Checks account, then code, then password. The first empty field shows its prompt and stops
     * the submit.
     */
    public void changePassword(){
        Log.i(TAG, "changePassword:start");
        String password = EditText_newPassword.getText().toString();
        String code = EditText_code.getText().toString();
        String account = EditText_account.getText().toString();
        if(TextUtils.isEmpty(account)){
            TextView_Info.setText(getString(R.string.PleaseEnterAccount));
            return;
        }
        if(TextUtils.isEmpty(code)){
            TextView_Info.setText(getString(R.string.PleaseEnterVerificationCode));
            return;
        }
        if(TextUtils.isEmpty(password)){
            TextView_Info.setText(getString(R.string.PleaseEnterPassword));
            return;
        }
        // Only the SHA-1 hash from AndroidUtil.getSha1 is passed on, not the typed password.
        password = AndroidUtil.getSha1(password);

        AppAction.getInstance(this).changePassword(random, code,password,account, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String  data) {
                // Each known reply code maps to its own alert. Any unrecognised code gets the
                // generic failure alert.
                if (data.equals("changePwdFailed")) {
                    AndroidUtil.alert(ChangePasswordActivity.this, getString(R.string.changePasswordFailed));
                }
                else if (data.equals("codeError")) {
                    AndroidUtil.alert(ChangePasswordActivity.this, getString(R.string.IncorrectVerificationCode));
                }
                else if (data.equals("codeExpire")) {
                    AndroidUtil.alert(ChangePasswordActivity.this, getString(R.string.VerificationCodeExpired));
                }
                else if (data.equals("passwordNull")) {
                    AndroidUtil.alert(ChangePasswordActivity.this, getString(R.string.PleaseEnterPassword));
                }
                else if (data.equals("timeOut")) {
                    Log.i(TAG, "changePassword:onSuccess:timeOut");
                    AndroidUtil.alert(ChangePasswordActivity.this, getString(R.string.ConnectionTimeOut));
                }  else if (data.equals("changePwdSuccess")) {
                    Log.i(TAG, "changePassword:onSuccess:changePwdSuccess");

                    // The success alert uses the info colour, and its callback closes the screen.
                    AndroidUtil.alert(ChangePasswordActivity.this,  null,getString(R.string.changePasswordSuccessfully)
                            , getResources().getColor(R.color.info), new AndroidUtil.AlertCallBack() {
                                @Override
                                public void Callback() {
                                    finish();

                                }
                            },null);
                } else {
                    AndroidUtil.alert(ChangePasswordActivity.this, getString(R.string.changePasswordFailed));
                }
            }

            @Override
            public void onFailure(String errorEvent) {
                Log.i(TAG, "sendCode:onFailure:" + errorEvent);
                AndroidUtil.alert(ChangePasswordActivity.this, errorEvent);
            }
        });
    }

    /**
     * Re-enables sending, restores the send label and cancels the timer. It can be called
     * repeatedly.
     */
    public void resetCanSendCode(){
        canSendCode=true;
        TextView_send.setText(getString(R.string.send));
        cancelSendCodeCountDownTimer();
    }

    /**
     * Nulling the field after cancel makes later calls do nothing.
     */
    public void cancelSendCodeCountDownTimer(){
        if(sendCodeCountDownTimer!=null){
            sendCodeCountDownTimer.cancel();
            sendCodeCountDownTimer=null;
        }
    }
}
