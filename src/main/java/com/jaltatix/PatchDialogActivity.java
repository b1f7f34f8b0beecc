package com.jaltatix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.jaltatix.common.Constant;

public class PatchDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(getIntent().getStringExtra(Constant.ErrorContent))
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}
