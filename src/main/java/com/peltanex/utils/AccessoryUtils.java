/*
 * Wraps UsbManager for one accessory session: find the first listed accessory, check or request
 * permission, open it into input and output streams over a single file descriptor, then exchange
 * bytes. openAccessory sets the descriptor and stream fields and closeAccessory clears them. While
 * they are null, sendData returns false and receiveData returns 0, so callers can keep calling
 * them after a close.
 */
package com.peltanex.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class AccessoryUtils {

    private static final String TAG = "lzp";

    /**
     * Written to the accessory just before the streams close.
     */
    private final String DISCONNECTED = "disconnectedCmd";

    private Context mContext;

    private UsbManager usbManager;
    private ParcelFileDescriptor fileDescriptor;
    private FileInputStream inStream;
    private FileOutputStream outStream;
    private BufferedOutputStream bufferOutStream;

    public AccessoryUtils(Context context) {
        mContext = context;
        usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
    }

    public UsbAccessory searchAccessory() {
        // The list is null or empty when no accessory is attached.
        UsbAccessory[] accessoryList = usbManager.getAccessoryList();
        if (accessoryList != null && accessoryList.length != 0) {
            return accessoryList[0];
        }
        return null;
    }

    public boolean isHasPermission(UsbAccessory accessory) {
        if (accessory != null) {
            return usbManager.hasPermission(accessory);
        }
        return false;
    }

    public void requestPermission(UsbAccessory accessory) {
        if (accessory != null) {
            // The intent is limited to this package, so only this app receives the result. On
            // Android 12 and later it is made mutable because the system adds the grant extras to
            // it. Request code 0 means repeated requests share one PendingIntent.
            PendingIntent permissionIntent = PendingIntent.getBroadcast(
                    mContext, 0, new Intent("com.peltanex.action.USB_PERMISSION").setPackage(mContext.getPackageName()),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
            usbManager.requestPermission(accessory, permissionIntent);
        }
    }

    public boolean openAccessory(UsbAccessory accessory) {
        if (accessory != null) {
            // UsbManager returns null when the accessory cannot be opened.
            fileDescriptor = usbManager.openAccessory(accessory);
            if (fileDescriptor != null) {
                FileDescriptor fd = fileDescriptor.getFileDescriptor();
                // Input and output share one descriptor; writes go through the buffered stream
                // that wraps outStream.
                inStream = new FileInputStream(fd);
                outStream = new FileOutputStream(fd);
                bufferOutStream = new BufferedOutputStream(outStream);
                if (inStream != null && outStream != null) {
                    return true;
                } else {
                    Log.e(TAG, "fileDescriptor null");
                }
            } else {
                Log.e(TAG, "inStream or outStream null");
            }
        } else {
            Log.e(TAG, "accessory null");
        }
        return false;
    }

    public void closeAccessory() {
        try {
            if (fileDescriptor != null) {
                // The disconnect token is sent while the streams are still open.
                sendData(DISCONNECTED.getBytes());
            }
            if (inStream != null) {
                inStream.close();
            }
            if (bufferOutStream != null) {
                bufferOutStream.close();
            }
            if (outStream != null) {
                outStream.close();
            }
            if (fileDescriptor != null) {
                fileDescriptor.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The fields are cleared even when a close throws, so later sends and reads take their
            // failure paths.
            fileDescriptor = null;
            inStream = null;
            outStream = null;
            bufferOutStream = null;
        }
    }

    public boolean sendData(byte[] data) {
        if (bufferOutStream != null) {
            try {
                bufferOutStream.write(data);
                // Each write is flushed, so one sendData call reaches the accessory as a whole and
                // nothing waits in the buffer.
                bufferOutStream.flush();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public int receiveData(byte[] data) {
        if (inStream != null) {
            try {
                // The read blocks until data arrives. A 12-byte packet returns 12, while end of
                // stream returns -1, which falls through to 0.
                int length = inStream.read(data);
                if (length > 0) {
                    return length;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

}
