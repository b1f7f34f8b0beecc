/*
 * Static store for the USB programming status, with small helpers for the device serial property
 * and for key function checks. setProgramStatus always records the status and, when asked, mirrors
 * it in the overlay by mapping programming, OK and NG to FloatWindowManager modes. Idle and
 * unknown codes change only the stored value. setContext must run before the first call that shows
 * the window, because FloatWindowManager.getInstance reads the application context from it.
 */
package com.peltanex.utils;

import android.content.Context;

import com.peltanex.ui.FloatWindowManager;
import com.renrimex.IConstVariable;

public class UsbProgramUtils {

    private static final String NV_DEVSN_PERSIST_PROPERTY = "persist.nv.devsn";

    public static final int USB_PROGRAM_IDLE = 0;
    public static final int USB_PROGRAMING = 1;
    public static final int USB_PROGRAM_OK = 2;
    public static final int USB_PROGRAM_NG = 3;

    /**
     * One value for the whole process, shared by every caller.
     */
    private static int programStatus = USB_PROGRAM_IDLE;
    private static Context mContext;

    public static void setContext(Context context) {
        mContext = context;
    }

    public static void setProgramStatus(int status, boolean isShowFloatWindow) {
        programStatus = status;
        if (isShowFloatWindow) {
            // These modes only restyle a panel that is already attached through MODE_USB_PROGRAM;
            // if none is shown, nothing changes on screen.
            switch (programStatus) {
                case USB_PROGRAMING:
                    FloatWindowManager.getInstance(mContext).floatWindowShow(FloatWindowManager.MODE_USB_PROGRAMING);
                    break;
                case USB_PROGRAM_OK:
                    FloatWindowManager.getInstance(mContext).floatWindowShow(FloatWindowManager.MODE_USB_PROGRAM_SUCCESSFUL);
                    break;
                case USB_PROGRAM_NG:
                    FloatWindowManager.getInstance(mContext).floatWindowShow(FloatWindowManager.MODE_USB_PROGRAM_FAILED);
                    break;
            }
        }
    }

    public static int getProgramStatus() {
        return programStatus;
    }

    public static void setNvDevSn(String devSn) {
        // Goes through SystemPropertiesUtil, so the call does nothing if the reflective set method
        // could not be found.
        SystemPropertiesUtil.set(NV_DEVSN_PERSIST_PROPERTY, devSn);
    }

    public static boolean isSupportedKeyFunction(int function) {
        // Returns true only for the eight key function constants listed here, and false for any
        // other value.
        switch (function) {
            case IConstVariable.KEY_FUNCTION_AUDIO_RECORD:
            case IConstVariable.KEY_FUNCTION_CLIENT_MODE:
            case IConstVariable.KEY_FUNCTION_MARK:
            case IConstVariable.KEY_FUNCTION_CAPTURE:
            case IConstVariable.KEY_FUNCTION_VOLUME_UP:
            case IConstVariable.KEY_FUNCTION_VOLUME_DOWN:
            case IConstVariable.KEY_FUNCTION_LIGHT:
            case IConstVariable.KEY_FUNCTION_VIDEO_PULL_UP:
                return true;
            default:
                return false;
        }
    }
}
