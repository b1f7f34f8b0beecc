/*
 * Screen for adding a contact by account name. The account is typed in or filled from a QR scan,
 * and addBuddy sends it to the server together with the user's own account, read from the saved
 * "LastAccount" preference. The server's reply code is then turned into a message in the tip text
 * view.
 */
package com.jaltatix;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class AddBuddyActivity extends BaseActivity {

    private final static String TAG = AddBuddyActivity.class.getSimpleName();

    private EditText EditText_otherAccount;
    private TextView TextView_AddTips;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buddy_add);
        iniView();

        // Above Gingerbread, lifts every StrictMode thread-policy check for the UI thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

    }

    private void iniView() {
        EditText_otherAccount = (EditText) findViewById(R.id.EditText_otherAccount);
        TextView_AddTips = (TextView) findViewById(R.id.TextView_AddTips);
        // For the BlackFonPTT version type, the account field accepts digits only.
        if (Config.IsVersionType(Config.VERSION_BlackFonPTT)){
            EditText_otherAccount.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

    }


    /**
     * Handler for the add button. An empty input shows a tip. If no "LastAccount" is saved, the
     * method returns silently and sends no request.
     */
    public void addBuddy(View view) {
        String otherAccount = EditText_otherAccount.getText().toString();
        if (TextUtils.isEmpty(otherAccount)) {
            TextView_AddTips.setText(getString(R.string.PleaseEnterAccount));
            return;
        }
        String myAccount = AndroidUtil.loadSharedPreferences(this, "LastAccount", null);
        if (TextUtils.isEmpty(myAccount)) {
            return;
        }
        AppAction.getInstance(this).addBuddy(myAccount, otherAccount, new ActionCallbackListener<String >() {
            @Override
            public void onSuccess(String  result) {

                // "addBuddySuccess" reports success and notes that it takes effect after logging
                // in again. The four not-found and mismatch codes share one message.
                // "addBuddyFailed" is shown as already added. Any other code leaves the tip
                // unchanged.
                if (result.equals("addBuddySuccess")) {
                    TextView_AddTips.setText(getString(R.string.AddSuccess) + "\n" + getString(R.string.TakeEffectAfterLoggingAgain));
                } else if (result.equals("accountNull") || result.equals("userNotExist")||result.equals("userNotSameOrg")||result.equals("userNotSameProxy")) {
                    TextView_AddTips.setText(getString(R.string.AccountNotExist));
                } else if (result.equals("addBuddyFailed")) {
                    TextView_AddTips.setText(getString(R.string.BuddyIsAdded));
                }
            }

            @Override
            public void onFailure(String errorEvent) {
                // A transport failure pops up an alert with the error text.
                AndroidUtil.alert(AddBuddyActivity.this, errorEvent);
            }
        });
    }


    public void onAddBuddyBack(View view) {
        super.onBackPressed();
    }

    /**
     * Starts a ZXing scan with a 20000 ms (20 s) timeout. The result comes back through
     * onActivityResult.
     */
    public void toScan(View v) {
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setTimeout(20000);
        integrator.setPrompt(getString(R.string.ScanQrCode));
        integrator.initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for request codes that did not come from the scanner,
        // so those results go to the superclass instead.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            //处理扫描结果（在界面上显示）
            if (scanResult.getContents() == null) {
                // Null contents mean the scan was cancelled.
                AndroidUtil.showToast(this, getString(R.string.CancelScan));

            } else {
                // The scanned text is trimmed and the cursor is placed after its last character.
                EditText_otherAccount.setText(scanResult.getContents().trim());
                EditText_otherAccount.setSelection(scanResult.getContents().trim().length());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
