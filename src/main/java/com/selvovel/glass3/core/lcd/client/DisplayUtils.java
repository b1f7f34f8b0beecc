/*
 * Looks up a display by id through the system DisplayManager, wraps a view in a Presentation
 * window sized for that display, and dismisses such windows. createPresentation first detaches the
 * view from any current parent, because a view can have only one parent. It then makes the view
 * the content, optionally sets an overlay window type chosen by SDK level, and applies the given
 * size and a not-focusable flag. The presentation comes back unshown, so the caller must call
 * show() and later pass it to destroyPresentation.
 */
package com.selvovel.glass3.core.lcd.client;

import android.app.Presentation;
import android.content.Context;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.selvovel.glxss.common.utils.LogUtil;

public class DisplayUtils {
    private static final String TAG = DisplayUtils.class.getSimpleName();

    /**
     * Goes through the application context so no activity is held. It returns null when the
     * service lookup fails or no display has this id.
     */
    public static Display getVirtualDisplay(Context context, int displayId) {
        DisplayManager manager = (DisplayManager)context.getApplicationContext().getSystemService(Context.DISPLAY_SERVICE);
        if (manager != null) {
            return manager.getDisplay(displayId);
        }
        return null;
    }

    public static Presentation createPresentation(Context context, View view, Display display, int width, int height) {
        // Defaults setType to true, so the window gets an overlay type.
        return createPresentation(context, view, display, width, height, true);
    }

    public static Presentation createPresentation(Context context, View view, Display display, int width, int height, boolean setType) {
        Presentation presentation = null;
        if (display != null) {
            try {
                presentation = new GlxssPresentation(context.getApplicationContext(), display);
                // Without this removal, setContentView would throw IllegalStateException for a
                // view that is still attached to another parent.
                if (view.getParent() != null) {
                    ((ViewGroup)view.getParent()).removeView(view);
                }
                view.setBackgroundColor(Color.rgb(1, 1, 1));
                presentation.setContentView(view);
                if (setType) {
                    Window window = presentation.getWindow();
                    if (window != null) {
                        // From Android O on, apps must use TYPE_APPLICATION_OVERLAY in place of
                        // the older system alert type, and both types need the
                        // draw-over-other-apps permission.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                       } else {
                           window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                        }
                    }
                }
                WindowManager.LayoutParams params = presentation.getWindow().getAttributes();
                params.width = width;
                params.height = height;
                // Assigning flags replaces any flags already set, leaving only FLAG_NOT_FOCUSABLE,
                // so input focus stays with other windows.
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                presentation.getWindow().setAttributes(params);
            } catch (WindowManager.InvalidDisplayException ex) {
                LogUtil.e(TAG, "Couldn't show presentation!  Display was removed in the meantime.", ex);
            }
        }
        return presentation;
    }

    /**
     * Null is accepted, and any exception from dismiss is printed and swallowed, so teardown code
     * can call this without guarding.
     */
    public static void destroyPresentation(Presentation presentation) {
        if (presentation != null) {
            LogUtil.d(TAG, "Dismissing presentation because the current route no longer has a presentation display.");
            try {
                presentation.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
