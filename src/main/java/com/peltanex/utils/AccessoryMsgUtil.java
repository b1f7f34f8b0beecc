/*
 * Runs a two-way link with the first attached USB accessory on behalf of a subclass. start opens
 * the link at once when permission is already held; otherwise it asks for permission, and the
 * broadcast receiver opens the link when the answer arrives. Once open, a background thread polls
 * AccessoryUtils for bytes and passes each chunk to the subclass's onReceive, while send writes
 * through the same AccessoryUtils. stop clears the run flag and closes the streams. The open flag
 * and the run flag are shared between the caller, the receiver and the reader thread.
 */
package com.peltanex.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AccessoryMsgUtil {

    private static final String TAG = "lzp";

    private Context mContext;
    private AccessoryUtils accessoryUtils;
    private UsbAccessory accessory;

    private final int ACCESSORY_MAX_BUFFER_SIZE = 1024;
    /**
     * Read by the reader loop on every pass; it is set back to true before each new thread starts,
     * so a thread started after stop does not exit at once.
     */
    private final AtomicBoolean threadRunning = new AtomicBoolean(true);

    private UsbAccessoryMsgThread msgThread;

    /**
     * Makes a repeated start return true without reopening, and makes stop do nothing when no link
     * was opened.
     */
    private boolean isAccessoryOpen = false;

    public AccessoryMsgUtil(Context context) {
        mContext = context;
        accessoryUtils = new AccessoryUtils(context);
        msgThread = new UsbAccessoryMsgThread();
    }

    /**
     * Opens the connection to the USB accessory; received data is passed
     * to onReceive(byte[] data, int length).
     *
     * @return true if start successful, otherwise it will return false.
     */
    public boolean start() {
        if (isAccessoryOpen) {
            return true;
        }

        // Only the first accessory in the system's list is used.
        accessory = accessoryUtils.searchAccessory();
        if (accessory != null) {
            if (accessoryUtils.isHasPermission(accessory)) {
                if (accessoryUtils.openAccessory(accessory)) {
                    threadRunning.set(true);
                    // A thread runs once, so a start after stop needs a new one.
                    if (msgThread.getState() != Thread.State.NEW) {
                        msgThread = new UsbAccessoryMsgThread();
                    }
                    msgThread.start();
                    isAccessoryOpen = true;
                    return true;
                } else {
                    Log.e(TAG, "Open Usb Accessory Failure!!!");
                }
            } else {
                // On this path start returns false straight away, and the link opens later in the
                // receiver. The action string must match the one AccessoryUtils.requestPermission
                // puts in its intent.
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.peltanex.action.USB_PERMISSION");
                mContext.registerReceiver(receiver, filter);

                accessoryUtils.requestPermission(accessory);
            }
        }

        return false;
    }

    public void stop() {
        if (isAccessoryOpen) {
            isAccessoryOpen = false;
            // Clearing the flag lets the reader loop exit at its next check; closing the streams
            // then makes later reads return 0.
            threadRunning.set(false);
            accessoryUtils.closeAccessory();
            Log.e(TAG, "Stop Usb Accessory!!!");
        }
    }

    public void send(byte[] data) {
        // sendData returns false when the link is not open or the write fails; the failure is only
        // logged.
        if (!accessoryUtils.sendData(data)) {
            Log.e(TAG, "Send USB Accessory Data Failure!!!");
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The link is opened only when the grant extra is true. The receiver unregisters
            // itself for any action, so each permission request from start registers it again.
            if (intent.getAction().equals("com.peltanex.action.USB_PERMISSION")) {
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    if (accessoryUtils.openAccessory(accessory)) {
                        threadRunning.set(true);
                        if (msgThread.getState() != Thread.State.NEW) {
                            msgThread = new UsbAccessoryMsgThread();
                        }
                        msgThread.start();
                        isAccessoryOpen = true;
                    } else {
                        Log.e(TAG, "Open Usb Accessory Failure!!!");
                    }
                }
            }
            mContext.unregisterReceiver(receiver);
        }
    };

    private class UsbAccessoryMsgThread extends Thread {

        @Override
        public void run() {
            while (threadRunning.get()) {
                // A new buffer for each read means the array handed to onReceive is not
                // overwritten by the next read; only its first length bytes hold data.
                byte[] data = new byte[ACCESSORY_MAX_BUFFER_SIZE];
                int length = accessoryUtils.receiveData(data);
                // receiveData returns 0 at end of stream, on an IO error or when nothing is open,
                // so those cases skip the callback.
                if (length != 0) {
                    onReceive(data, length);
                }

                // Short pause between reads.
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on the reader thread, not on the main thread.
     */
    public abstract void onReceive(byte[] data, int length);

}
