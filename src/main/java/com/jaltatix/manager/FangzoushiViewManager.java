/*
 * Builds and drives a call-status panel that exists only when Config.VersionType equals
 * VERSION_Fangzoushi. initView inflates the layout, sizes it from the screen width and shows the
 * idle state. updateStatus then swaps the prompt text and icon for each call state, and
 * SetIdleCallback returns the panel to idle three seconds after a call ends, through the main
 * view's handler. The back key opens a password dialog that starts the default home launcher on a
 * match. Its neutral button opens a second dialog that replaces the password kept in shared
 * preferences under "AuthPassword".
 */
package com.jaltatix.manager;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class FangzoushiViewManager {
    private static final String TAG = "FangzoushiViewManager";
    /**
     * Supplies the inflater, resources, handler, speech service and the context for every dialog;
     * every method here depends on it.
     */
    private MainView mainView;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_SENDING = 1;
    public static final int STATUS_CONNECTED = 2;
    public static final int STATUS_END = 3;

    public View View_shangchang;
    private TextView TextView_info2;
    private TextView TextView_info3;
    private ImageView ImageView_icon1;
    private GifImageView GifImageView_background;
    private RelativeLayout RelativeLayout_content;
    private SetIdleCallback setIdleCallback = new SetIdleCallback();
    /**
     * Written by updateStatus and read by SetIdleCallback, so the delayed reset can see whether
     * the call state changed meanwhile.
     */
    private int currentStatus;
    private GifDrawable wave_green;
    private GifDrawable wave_red;

    public FangzoushiViewManager(MainView mainView) {
        this.mainView = mainView;
    }

    /**
     * Does nothing for other version types, leaving every view field null. The updateStatus and
     * setTextViewInfo3Text calls then also skip their work, because they check the same flag.
     */
    public void initView() {
        if (Config.VersionType == Config.VERSION_Fangzoushi) {
            LayoutInflater layoutInflater = mainView.getLayoutInflater();
            View_shangchang = layoutInflater.inflate(R.layout.fangzoushi, null);
            TextView_info2 = (TextView) View_shangchang.findViewById(R.id.TextView_info2);
            TextView_info3 = (TextView) View_shangchang.findViewById(R.id.TextView_info3);
            ImageView_icon1 = (ImageView) View_shangchang.findViewById(R.id.ImageView_icon1);
            GifImageView_background = (GifImageView) View_shangchang
                    .findViewById(R.id.GifImageView_background);
            RelativeLayout_content = (RelativeLayout) View_shangchang
                    .findViewById(R.id.RelativeLayout_content);
            // If either drawable fails to load, the exception is swallowed and that field stays
            // null, so the rest of the setup still runs.
            try {
                wave_green = new GifDrawable(mainView.getResources(),
                        AndroidUtil.getDrawableResourceId("wave_green"));
                wave_red = new GifDrawable(mainView.getResources(),
                        AndroidUtil.getDrawableResourceId("wave_red"));
            }catch (Exception e){

            }
            // Runs only after the text and icon views are bound, because updateStatus writes to
            // them directly.
            updateStatus(STATUS_IDLE);
            GifImageView_background.setBackgroundColor(mainView.getResources().getColor(R.color.transparent));
            GifImageView_background.setVisibility(View.GONE);

            if (AndroidUtil.isSmallScreen(mainView)) {
                View_shangchang.setBackgroundResource(AndroidUtil.getDrawableResourceId("background_hxts"));

                // Content is 800/3100 of the screen width. The icon below is two thirds of that.
                // For a 1080-pixel width: 864000/3100 = 278 and 1728000/9300 = 185, after integer
                // truncation.
                int RelativeLayout_contentSize = 800 * AndroidUtil.getScreenWidthPixels(mainView) / 3100;
                AndroidUtil.updateViewSize(RelativeLayout_content, RelativeLayout_contentSize, RelativeLayout_contentSize);
                int ImageView_icon1Size = 800 * AndroidUtil.getScreenWidthPixels(mainView) * 2 / 9300;
                AndroidUtil.updateViewSize(ImageView_icon1, ImageView_icon1Size, ImageView_icon1Size);
                TextView_info2.setTextSize(10f);
                TextView_info3.setTextSize(10f);
                AndroidUtil.setViewMargin(TextView_info3, 0, -20, 0, 0);
            } else {
                View_shangchang.setBackgroundResource(AndroidUtil.getDrawableResourceId("background_hxts"));
                // On larger screens the content takes 800/4000, a fifth of the width, and the icon
                // again two thirds of it. For a 1920-pixel width that gives 384 and 256.
                int RelativeLayout_contentSize = 800 * AndroidUtil.getScreenWidthPixels(mainView) / 4000;
                AndroidUtil.updateViewSize(RelativeLayout_content, RelativeLayout_contentSize, RelativeLayout_contentSize);
                int ImageView_icon1Size = 800 * AndroidUtil.getScreenWidthPixels(mainView) * 2 / 12000;
                AndroidUtil.updateViewSize(ImageView_icon1, ImageView_icon1Size, ImageView_icon1Size);
            }
        }
    }

    /**
     * Creates the view lazily on first request. For other version types initView leaves the field
     * null, so null is returned on every call.
     */
    public View getView() {
        if (View_shangchang == null) {
            initView();
        }
        return View_shangchang;
    }

    public void updateStatus(int status) {
        updateStatus(status, false);
    }

    /**
     * The flag only changes the sending prompt, to the text shown when the other side is busy.
     * Status values outside 0 to 3 are still recorded and still hide the device line, but they
     * leave the text and icon as they were.
     */
    public void updateStatus(int status, boolean isCalledButNoAnswer) {
        if (Config.VersionType == Config.VERSION_Fangzoushi) {
            Log.i(TAG, "updateStatus:" + status);
            currentStatus = status;

            // Cancels any pending return to idle, so a new status set within three seconds of an
            // end is not overwritten.
            mainView.getHandler().removeCallbacks(setIdleCallback);
            // Hidden by default, so the device name shows only in the connected state below.
            TextView_info3.setVisibility(View.INVISIBLE);
            if (status == STATUS_IDLE) {
                ImageView_icon1.setImageResource(AndroidUtil.getDrawableResourceId("video_call2"));
                TextView_info2.setText("点击呼叫协助");
            } else if (status == STATUS_SENDING) {
                if (isCalledButNoAnswer) {
                    TextView_info2.setText("对方正在通话中，请稍等...");
                } else {
                    TextView_info2.setText("呼叫中请等待...");
                }
                ImageView_icon1.setImageResource(AndroidUtil.getDrawableResourceId("video_call2"));
            } else if (status == STATUS_CONNECTED) {
                TextView_info2.setText("通话中...");
                ImageView_icon1.setImageResource(AndroidUtil.getDrawableResourceId("video_end2"));
                TextView_info3.setVisibility(View.VISIBLE);
            } else if (status == STATUS_END) {
                TextView_info2.setText("通讯已结束");
                ImageView_icon1.setImageResource(AndroidUtil.getDrawableResourceId("video_end2"));
                // After three seconds SetIdleCallback switches back to idle, unless another status
                // was set first.
                mainView.getHandler().postDelayed(setIdleCallback, 3000);
            }
        }
    }

    /**
     * Fills the line that updateStatus shows only while connected. It can be called before the
     * connection, since the text is kept while the line is hidden.
     */
    public void setTextViewInfo3Text(String deviceName){
        if (Config.VersionType == Config.VERSION_Fangzoushi) {
            TextView_info3.setText(deviceName);
        }
    }


    // 处理后退键事件
    public void handleBackKeyOnFangzoushiView() {
        // Posted to the main view's handler, so the dialog is built and shown on that handler's
        // thread, not in the caller's stack.
        mainView.getHandler().post(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
                builder.setTitle(mainView.getString(R.string.InputPassword));
                final View dialog_checkAuth = mainView.getLayoutInflater().inflate(R.layout.dialog_checkauth, null);
                builder.setView(dialog_checkAuth);
                builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));
                // This button is labelled cancel and only closes the dialog.
                builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                builder.setNeutralButton(R.string.ChangePassword,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                changePassword();
                            }
                        });
                // Given no listener here, because a listener is attached after show(). Wrong input
                // then does not close the dialog.
                builder.setNegativeButton(R.string.ok, null);
                final AlertDialog alertDialog = builder.create();
                AndroidUtil.setAlertDialogWindow(alertDialog);
                alertDialog.show();
                // getButton returns the button only once the dialog is shown, so the listener
                // below must come after show().
                AndroidUtil.setAlertDialogButton(alertDialog, false);
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String auth_pwd = ((EditText) dialog_checkAuth
                                .findViewById(R.id.EditText_auth)).getText().toString();
                        // An empty entry only prompts again by toast and speech. The dialog stays
                        // open.
                        if (TextUtils.isEmpty(auth_pwd)) {
                            AndroidUtil.showToast(mainView,mainView.getString(R.string.InputPassword));
                            mainView.getService().voice(mainView.getString(R.string.InputPassword));
                        } else {
                            // If no password was ever saved, the comparison uses "88888888".
                            String AuthPassword = AndroidUtil.loadSharedPreferences(mainView, "AuthPassword", "88888888");
                            if (AuthPassword.equals(auth_pwd)) {
                                // If no home launcher is found, nothing is started, but the dialog
                                // is still dismissed on a correct password.
                                ActivityInfo launcher = AndroidUtil.getDefaultHomeLauncherApp(mainView);
                                if (launcher != null) {
                                    AndroidUtil.startActivity(mainView.getApplicationContext(), launcher.applicationInfo.packageName, launcher.name);
                                }
                                AndroidUtil.dismissDialog(alertDialog);
                            } else {
                                AndroidUtil.showToast(mainView,mainView.getString(R.string.IncorrectPassword));
                                mainView.getService().voice(mainView.getString(R.string.IncorrectPassword));
                            }
                        }
                    }
                });
            }
        });
    }

    // 修改经销商密码
    public void changePassword() {
        LayoutInflater factory = mainView.getLayoutInflater();
        View view = factory.inflate(R.layout.dialog_editdealearpassword, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
        builder.setTitle(mainView.getString(R.string.ChangePassword));
        builder.setView(view);
        builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.setNegativeButton(R.string.ok, null);
        final AlertDialog AlertDialog_editDealearPassword = builder.create();
        AndroidUtil.setAlertDialogWindow(AlertDialog_editDealearPassword);
        AlertDialog_editDealearPassword.show();
        AndroidUtil.setAlertDialogButton(AlertDialog_editDealearPassword, false);
        // Applied after show(), like the button setup, because the dialog's views exist only then.
        AndroidUtil.setAlertDialogTextSize(AlertDialog_editDealearPassword);
        AlertDialog_editDealearPassword.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        EditText EditText_oldPassword = (EditText) AlertDialog_editDealearPassword
                                .findViewById(R.id.EditText_oldPassword);
                        EditText EditText_newPassword = (EditText) AlertDialog_editDealearPassword
                                .findViewById(R.id.EditText_newPassword);
                        String oldPassword = EditText_oldPassword.getText()
                                .toString();
                        String newPassword = EditText_newPassword.getText()
                                .toString();
                        // Both fields are required. The stored password is never set to an empty
                        // string here.
                        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
                            AndroidUtil.showToast(mainView,mainView.getString(R.string.InputPassword));
                            mainView.getService().voice(mainView.getString(R.string.InputPassword));
                        } else {
                            // Uses the same key and default as the back-key check, so a newly
                            // saved value takes effect at the next unlock.
                            String save_dealerPassword = AndroidUtil.loadSharedPreferences(mainView, "AuthPassword", "88888888");
                            // The new password is saved only when the old one matches. It is not
                            // checked against the current value or entered a second time.
                            if (save_dealerPassword.equals(oldPassword)) {
                                AndroidUtil.saveSharedPreferences(mainView, "AuthPassword", newPassword);
                                AndroidUtil.showToast(mainView,mainView.getString(R.string.changePasswordSuccessfully));
                                mainView.getService().voice(mainView.getString(R.string.changePasswordSuccessfully));
                                AndroidUtil.dismissDialog(AlertDialog_editDealearPassword);
                            } else {
                                AndroidUtil.showToast(mainView,mainView.getString(R.string.IncorrectPassword));
                                mainView.getService().voice(mainView.getString(R.string.IncorrectPassword));
                            }
                        }
                    }
                });
    }

    /**
     * Posted by updateStatus for the end state, and removed on every later updateStatus call.
     */
    class SetIdleCallback implements Runnable {
        public void run() {
            // Switches to idle only if the state is still the end state when it runs.
            if (currentStatus == STATUS_END) {
                updateStatus(STATUS_IDLE);
            }
        }
    }


}
