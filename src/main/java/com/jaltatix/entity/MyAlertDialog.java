package com.jaltatix.entity;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;

public class MyAlertDialog {
    private Activity activity;
    private AlertDialog alertDialog;
    private View view;
    private boolean dismiss;

    public MyAlertDialog(Activity activity, AlertDialog alertDialog, View view) {
        this.activity = activity;
        this.alertDialog = alertDialog;
        this.view = view;
    }

    public Activity getActivity() {
        return activity;
    }

    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

    public View getView() {
        return view;
    }

    public boolean isDismiss() {
        return dismiss;
    }

    public void setDismiss(boolean dismiss) {
        this.dismiss = dismiss;
    }
}
