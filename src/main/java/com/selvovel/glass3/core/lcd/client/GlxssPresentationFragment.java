/*
 * DialogFragment base that can put its dialog on a secondary display. setDisplay builds a
 * presentation for the given display with the fragment's theme, an overlay window type, the given
 * size and a not-focusable flag. onCreateDialog then hands that presentation to the DialogFragment
 * machinery in place of a normal dialog. setDisplay must therefore run before the fragment is
 * shown; with a null display, or if setDisplay is never called, an ordinary dialog is created. The
 * presentation is dismissed in onDestroy.
 */
package com.selvovel.glass3.core.lcd.client;

import android.app.Dialog;
import android.app.Presentation;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

public abstract class GlxssPresentationFragment extends DialogFragment {

    private static final String TAG = GlxssPresentationFragment.class.getSimpleName();

    private Display display = null;
    private GlxssPresentation presentation = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return presentation == null ? super.onCreateDialog(savedInstanceState) : presentation;
    }

    public void setDisplay(Context context, Display display, int width, int height) {
        if (display == null) {
            presentation = null;
        } else {
            presentation = new GlxssPresentation(context, display, getTheme());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                presentation.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                presentation.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            WindowManager.LayoutParams params = presentation.getWindow().getAttributes();
            params.width = width;
            params.height = height;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            presentation.getWindow().setAttributes(params);
        }
        // The display is stored even when it is null, so getDisplay reflects the last call.
        this.display = display;
    }

    public Display getDisplay() {
        return display;
    }

    public void destoryPresentation(Presentation presentation) {
        if (presentation != null) {
            Log.d(TAG, "Dismissing presentation because the current route no longer has a presentation display.");
            try {
                presentation.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (presentation != null) {
            destoryPresentation(presentation);
        }
        super.onDestroy();
    }
}
