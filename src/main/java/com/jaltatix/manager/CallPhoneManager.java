/*
 * Shows a reusable dialog where the user types a phone number, then dials it. The dialog and its
 * EditText are built on the first call and kept, so later calls only clear the text and show the
 * same dialog again. The confirm key and the OK button both pass the text to callPhone. callPhone
 * places the call only for non-empty input and only when the permission check passes. The single
 * instance is tied to one MainView, and the dialog is built with that MainView as its context.
 */
package com.jaltatix.manager;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class CallPhoneManager {
    private static final String TAG = CallPhoneManager.class.getSimpleName();

    private static CallPhoneManager instance;

    private MainView mainView;

    private CallPhoneManager(MainView mainView) {
        this.mainView = mainView;
    }

    /**
     * Singleton for one MainView: a recreated MainView gets a new instance, with its own dialog.
     */
    public static CallPhoneManager getInstance(MainView mainView) {
        if (instance == null || instance.mainView != mainView) {
            instance = new CallPhoneManager(mainView);
        }
        return instance;
    }

    private AlertDialog AlertDialog_callPhone;
    private EditText EditText_phoneNumber;

    /**
     * Does nothing while the dialog is already open, so a second call cannot wipe a number that is
     * half typed.
     */
    public void showCallPhoneDialog() {
        if (AlertDialog_callPhone == null) {
            // Set an EditText view to get user input
            EditText_phoneNumber = new EditText(mainView);
            EditText_phoneNumber.setInputType(InputType.TYPE_CLASS_PHONE); // phone number keypad
            EditText_phoneNumber.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the ACTION_DOWN event is handled, so one press, which sends a down and
                    // an up event, dials once.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // The text is read after dismissing, which still works because the
                        // EditText keeps its content.
                        AndroidUtil.dismissDialog(AlertDialog_callPhone);

                        String phone = EditText_phoneNumber.getText().toString();
                        callPhone(phone);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        Editable et = EditText_phoneNumber.getText();
                        String oldText = et.toString();
                        // With an empty field the handler falls through to return false, so BACK
                        // gets its default handling.
                        if (oldText.length() > 0) {
                            String newText = oldText.substring(0, oldText.length() - 1);
                            EditText_phoneNumber.setText(newText);
                            EditText_phoneNumber.setSelection(newText.length());
                            return true;
                        }
                    }
                    return false;
                }
            });

            AlertDialog.Builder alert = new AlertDialog.Builder(mainView);
            alert.setIcon(AndroidUtil.getDrawableResourceId("icon_call"));
            alert.setTitle(mainView.getString(R.string.Call));
            alert.setView(EditText_phoneNumber);
            alert.setPositiveButton(mainView.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    Editable editable_phone = EditText_phoneNumber.getText();
                    String phone = editable_phone.toString();
                    callPhone(phone);
                }
            });
            // A null listener means Cancel only closes the dialog.
            alert.setNegativeButton(mainView.getString(R.string.cancel), null);
            AlertDialog_callPhone = alert.create();
        }
        if (AlertDialog_callPhone.isShowing()) {
            return;
        }
        // The EditText is reused, so the number entered last time is cleared before each show.
        EditText_phoneNumber.getText().clear();
        AndroidUtil.setAlertDialogWindow(AlertDialog_callPhone);
        AlertDialog_callPhone.show();
    }

    protected void callPhone(String phone) {
        // TextUtils.isEmpty treats both null and "" as empty, and nothing is dialed for either.
        if (!TextUtils.isEmpty(phone)) {
            // When the permission check returns false, the input is dropped without a call.
            if (AndroidUtil.checkCallPhonePermission(mainView)) {
                Log.d(TAG, "call:" + phone);
                // ACTION_CALL with a "tel:" URI places the call directly instead of opening the
                // dialer.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                mainView.startActivity(intent);
            }

        }
    }
}
