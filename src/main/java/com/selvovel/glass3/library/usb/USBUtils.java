/*
 * Works out the USB file-system root from a connected USB device's name, and falls back to a fixed
 * default path.
 */
package com.selvovel.glass3.library.usb;

import android.text.TextUtils;

import com.selvovel.glxss.common.utils.LogUtil;

/**
 * USB 工具类
 */
public class USBUtils {

    private static final String logTag = USBUtils.class.getSimpleName();

    /**
     * 根据设备名获取USBFS路径 (获取USB设备所在路径)
     */
    public static String getUSBFSName(USBMonitor.UsbControlBlock ctrlBlock) {
        String result = null;
        final String name = ctrlBlock.getDeviceName();
        final String[] v = !TextUtils.isEmpty(name) ? name.split("/") : null;
        // A name needs more than two slash-separated parts before anything is built from it.
        if ((v != null) && (v.length > 2)) {
            final StringBuilder sb = new StringBuilder(v[0]);
            // The last two segments are dropped. For example, "/dev/bus/usb/001/002" splits into
            // six parts, and the loop appends parts 1 to 3, giving "/dev/bus/usb".
            for (int i = 1; i < v.length - 2; i++) {
                sb.append("/").append(v[i]);
            }
            result = sb.toString();
            LogUtil.w(logTag, "result:" + result);
        }
        // Also reached when parts remain but the result is empty, e.g. "/a/b" splits into three
        // parts and yields "".
        if (TextUtils.isEmpty(result)) {
            LogUtil.w(logTag, "failed to get USBFS path, try to use default path:" + name);
            result = "/dev/bus/usb";
        }

        return result;
    }
}
