/*
 * Shows a system-overlay window that reports the progress and outcome of a recovery, and sends a
 * broadcast when a recovery starts and ends. Callers use the singleton's public floatWindowShow,
 * which records the mode in the static recoveryMode and posts it to the Handler. The Handler then
 * shows, updates or hides the window on its own thread. isAddView tracks whether the layout is
 * attached, so the view is added at most once while attached, and updates and hides act only while
 * it is attached.
 */
package com.renrimex.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrimex.R;
import com.peltanex.ui.FloatWindowManager;

public class RecoveryWidget {

    private static volatile RecoveryWidget mInstance = null;

    private Context mContext;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private LayoutInflater inflater;
    private RelativeLayout floatLayout;
    private ImageView ivRecoveryMode;
    private TextView tvRecoveryMode;
    private ProgressBar pbRecovery;
    private boolean isAddView = false;

    public static final String ACTION_RECOVERY = "com.action.recovery";
    public static final String RECOVERY_RESULT = "recovery";
    public static final int MODE_RECOVERY_NONE = 0;
    public static final int MODE_RECOVERY_START = 1;
    public static final int MODE_RECOVERING = 2;
    public static final int MODE_RECOVERY_FAILED = 3;
    public static final int MODE_RECOVERY_ERROR = 4;
    /**
     * It is public and static, and floatWindowShow writes it before the message is handled, so
     * readers see the new mode slightly ahead of the window. floatWindowHide sets it back to
     * MODE_RECOVERY_NONE.
     */
    public static int recoveryMode = MODE_RECOVERY_NONE;

    private RecoveryWidget(Context cxt) {
        mContext = cxt;
        init();
    }
    /**
     * The lock taken is FloatWindowManager.class. Only the first call's context is used, both to
     * inflate the layout and to send broadcasts.
     */
    public static RecoveryWidget getInstance(Context cxt) {
        if (mInstance == null) {
            synchronized (FloatWindowManager.class) {
                if (mInstance == null) {
                    mInstance = new RecoveryWidget(cxt);
                }
            }
        }
        return mInstance;
    }

    /**
     * The message carries the mode in what and the progress in arg1. For example,
     * floatWindowShow(MODE_RECOVERING, 45) sends what 2 and arg1 45, which reaches
     * floatWindowUpdate and sets the bar to 45.
     */
    public void floatWindowShow(int recoveryMode, int recoveryProgress) {

        RecoveryWidget.recoveryMode = recoveryMode;

        Message message = Message.obtain();
        message.what = recoveryMode;
        message.arg1 = recoveryProgress;
        handler.sendMessage(message);

    }

    private void floatWindowShow() {

        // The window is fixed at 320 by 240 pixels in the top-left corner and is not focusable, so
        // key input goes to the windows beneath it. Each start resets the bar to 10.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = 320;
        layoutParams.height = 240;


        ivRecoveryMode.setImageResource(R.mipmap.ic_system_recovering);
        pbRecovery.setProgress(10);
        pbRecovery.setVisibility(View.VISIBLE);
        tvRecoveryMode.setText(R.string.system_recovering);

        // A start while the window is shown only resets its content, as the view is attached.
        if (!isAddView) {
            windowManager.addView(floatLayout, layoutParams);
            isAddView = true;
        }
    }

    private void floatWindowUpdate(int recoveryMode, int recoveryProgress) {

        // Updates that arrive before a start are dropped, because updateViewLayout needs a view
        // that is already attached.
        if (!isAddView) return;

        switch (recoveryMode) {
            case MODE_RECOVERY_NONE:

                break;
            case MODE_RECOVERY_START:
                ivRecoveryMode.setImageResource(R.mipmap.ic_system_recovering);
                pbRecovery.setProgress(10);
                pbRecovery.setVisibility(View.VISIBLE);
                tvRecoveryMode.setText(R.string.system_recovering);
                break;
            case MODE_RECOVERING:
                ivRecoveryMode.setImageResource(R.mipmap.ic_system_recovering);

                pbRecovery.setProgress(recoveryProgress);
                pbRecovery.setVisibility(View.VISIBLE);
                tvRecoveryMode.setText(R.string.system_recovering);

                break;
            // A failure changes only the icon and text. The bar keeps its last value and the
            // window stays open, because only the error case schedules a close.
            case MODE_RECOVERY_FAILED:
                ivRecoveryMode.setImageResource(R.mipmap.ic_system_recovery_failed);

                tvRecoveryMode.setText(R.string.system_recovery_failed);

                break;
            case MODE_RECOVERY_ERROR:
                ivRecoveryMode.setImageResource(R.mipmap.ic_system_recovery_error);

                tvRecoveryMode.setText(R.string.system_recovery_error);
                break;
        }

        windowManager.updateViewLayout(floatLayout, layoutParams);

        // keep the error visible for a moment before closing the window
        if (recoveryMode == RecoveryWidget.MODE_RECOVERY_ERROR) {
            // The close is posted 3 seconds ahead instead of sleeping, so the handler's thread,
            // often the main thread, is not blocked meanwhile.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    floatWindowHide();

                    sendRecoveryBroadcast(false);
                }
            }, 3000);
        }
    }

    private void floatWindowHide() {
        // A second call finds isAddView false and only resets the mode.
        if (isAddView) {
            windowManager.removeViewImmediate(floatLayout);
            isAddView = false;
        }
        recoveryMode = MODE_RECOVERY_NONE;
    }

    private void init() {
        inflater = LayoutInflater.from(mContext);
        // Inflated without a parent, because addView attaches it to the window manager later. The
        // three child views are looked up once here and reused for every update.
        floatLayout = (RelativeLayout) inflater.inflate(R.layout.float_window, null);
        ivRecoveryMode = (ImageView) floatLayout.findViewById(R.id.icon_usb_mode);
        pbRecovery = (ProgressBar) floatLayout.findViewById(R.id.pb_usb_program);
        tvRecoveryMode = (TextView) floatLayout.findViewById(R.id.tv_usb_mode);

        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

    }

    /**
     * Receivers get ACTION_RECOVERY with a boolean under RECOVERY_RESULT. It is true when a start
     * is handled, and false on a NONE message or after the error window closes.
     */
    private void sendRecoveryBroadcast(boolean success) {
        final Intent intent = new Intent();
        intent.setAction(ACTION_RECOVERY);
        intent.putExtra(RECOVERY_RESULT, success);
        mContext.sendBroadcast(intent);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object. Field
     * initializers run as part of the constructor, so the first getInstance caller's thread must
     * have a Looper, or construction throws.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // START broadcasts before showing, and NONE broadcasts before hiding. Every other
            // value goes to floatWindowUpdate, and an unknown one matches no case there, so only
            // the layout is refreshed.
            switch (msg.what) {
                case MODE_RECOVERY_START:
                    sendRecoveryBroadcast(true);
                    floatWindowShow();
                    break;
                case MODE_RECOVERY_NONE:
                    sendRecoveryBroadcast(false);
                    floatWindowHide();
                    break;
                default:
                    floatWindowUpdate(msg.what, msg.arg1);
                    break;
            }

        }
    };

}
