/*
 * Keeps one overlay panel, drawn above other apps through the window service, that shows a USB
 * mode and the state of a USB programming run. Public callers only post a mode number to a
 * Handler, and the Handler acts on the thread whose looper it captured when the singleton was
 * built. There, mode none removes the panel, program mode adds it, and every other mode restyles a
 * panel that is already attached. The inflated layout, its three child views and one LayoutParams
 * object are built once in init and reused on every show. The isAddView flag records whether the
 * panel is currently attached.
 */
package com.peltanex.ui;

import android.content.Context;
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

public class FloatWindowManager {

    /**
     * Modes are consecutive integers from 0 to 5. The handler treats 0 and 1 itself and passes
     * every other value to floatWindowUpdate, so a new mode added here lands in that update
     * switch.
     */
    public static final int MODE_USB_NONE = 0;
    public static final int MODE_USB_PROGRAM = MODE_USB_NONE + 1;
    public static final int MODE_USB_PROGRAMING = MODE_USB_PROGRAM + 1;
    public static final int MODE_USB_PROGRAM_FAILED = MODE_USB_PROGRAMING + 1;
    public static final int MODE_USB_PROGRAM_SUCCESSFUL = MODE_USB_PROGRAM_FAILED + 1;
    public static final int MODE_USB_MASS_STORAGE = MODE_USB_PROGRAM_SUCCESSFUL + 1;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile FloatWindowManager mInstance = null;

    private Context mContext;

    /**
     * True between addView and removeViewImmediate; update and hide check it so they do nothing
     * while no panel is attached.
     */
    private boolean isAddView = false;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private RelativeLayout floatLayout;

    private LayoutInflater inflater;

    private ImageView ivUsbMode;
    private ProgressBar pbUsbProgram;
    private TextView tvUsbMode;

    private FloatWindowManager(Context context) {
        // The application context is kept so the process-wide singleton does not hold on to an
        // activity.
        mContext = context.getApplicationContext();
        init();
    }

    /**
     * Only the first call builds the instance, so the context passed later is ignored.
     */
    public static FloatWindowManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (FloatWindowManager.class) {
                if (mInstance == null) {
                    mInstance = new FloatWindowManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * FloatWindow show.
     *
     * @param mode FloatWindowManager.MODE_USB_PROGRAM,
     *             FloatWindowManager.MODE_USB_PROGRAMING,
     *             FloatWindowManager.MODE_USB_PROGRAM_FAILED,
     *             FloatWindowManager.MODE_USB_PROGRAM_SUCCESSFUL,
     *             FloatWindowManager.MODE_USB_MASS_STORAGE
     */
    public void floatWindowShow(int mode) {
        // Views are touched only inside the handler, so this method just queues the mode and
        // returns; calls are applied in the order they were sent.
        Message message = new Message();
        message.what = mode;
        handler.sendMessage(message);
    }

    private void floatWindowShow() {
        // A system alert window needs the overlay permission; being not focusable lets key and
        // touch focus stay with the app underneath, and the panel is fixed at 320 by 240 at the
        // top-left corner.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = 320;
        layoutParams.height = 240;

        // Showing always resets the panel to the program look, whatever mode was shown before it
        // was hidden.
        ivUsbMode.setImageResource(R.mipmap.ic_usb_mode_program);
        pbUsbProgram.setVisibility(View.GONE);
        tvUsbMode.setText(R.string.usb_mode_program);

        windowManager.addView(floatLayout, layoutParams);
        isAddView = true;
    }

    private void floatWindowUpdate(int mode) {
        if (!isAddView) {
            return;
        }

        // Programming shows the bar at 50, failure and success show it at 100, and program or mass
        // storage hide it; an unknown mode changes no view but still re-applies the layout.
        switch (mode) {
            case MODE_USB_PROGRAM:
                ivUsbMode.setImageResource(R.mipmap.ic_usb_mode_program);
                pbUsbProgram.setVisibility(View.GONE);
                tvUsbMode.setText(R.string.usb_mode_program);
                break;
            case MODE_USB_PROGRAMING:
                ivUsbMode.setImageResource(R.mipmap.ic_usb_programing);
                pbUsbProgram.setProgress(50);
                pbUsbProgram.setVisibility(View.VISIBLE);
                tvUsbMode.setText(R.string.usb_programing);
                break;
            case MODE_USB_PROGRAM_FAILED:
                ivUsbMode.setImageResource(R.mipmap.ic_usb_program_failed);
                pbUsbProgram.setProgress(100);
                pbUsbProgram.setVisibility(View.VISIBLE);
                tvUsbMode.setText(R.string.usb_program_failed);
                break;
            case MODE_USB_PROGRAM_SUCCESSFUL:
                ivUsbMode.setImageResource(R.mipmap.ic_usb_program_successful);
                pbUsbProgram.setProgress(100);
                pbUsbProgram.setVisibility(View.VISIBLE);
                tvUsbMode.setText(R.string.usb_program_successful);
                break;
            case MODE_USB_MASS_STORAGE:
                ivUsbMode.setImageResource(R.mipmap.ic_usb_mode_mass_storage);
                pbUsbProgram.setVisibility(View.GONE);
                tvUsbMode.setText(R.string.usb_mode_mass_storage);
                break;
        }
        // Re-applies the same params so the window manager lays the attached panel out again after
        // its content changed.
        windowManager.updateViewLayout(floatLayout, layoutParams);
    }

    private void floatWindowHide() {
        if (isAddView) {
            // Removes the view synchronously, so the flag and the screen agree by the time the
            // next queued message runs.
            windowManager.removeViewImmediate(floatLayout);
            isAddView = false;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MODE_USB_NONE:
                    floatWindowHide();
                    break;
                case MODE_USB_PROGRAM:
                    floatWindowShow();
                    break;
                default:
                    floatWindowUpdate(msg.what);
                    break;
            }
        }
    };

    private void init() {
        inflater = LayoutInflater.from(mContext);
        // Inflated with no parent, so the panel's size and position come only from the
        // LayoutParams passed to addView.
        floatLayout = (RelativeLayout) inflater.inflate(R.layout.float_window, null);
        ivUsbMode = (ImageView) floatLayout.findViewById(R.id.icon_usb_mode);
        pbUsbProgram = (ProgressBar) floatLayout.findViewById(R.id.pb_usb_program);
        tvUsbMode = (TextView) floatLayout.findViewById(R.id.tv_usb_mode);
        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

}
