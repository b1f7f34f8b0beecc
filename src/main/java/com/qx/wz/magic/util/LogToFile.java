/*
 * Debug-only file logger: when init runs with isDebug true, byte data is queued to one
 * HandlerThread and appended to inject.log under the byte path, and text lines are queued to a
 * second HandlerThread and appended to sdk.log under the SDK path. All state is static and shared,
 * and with debug off every call returns at once. quitSafely stops both threads, and a later init
 * starts fresh ones.
 */
package com.qx.wz.magic.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 日志输出到文件
 */
public class LogToFile {
    private static File sdkFile, byteFile;
    private static HandlerThread thread, sdkThread;
    private static boolean mIsDebug;
    private static Handler mHandler, mSdkHandler;
    private static String mSdkPath, mBytePath;

    /**
     * A repeated init first quits the previous loopers, so each call replaces the worker threads
     * instead of adding more.
     */
    public static void init(boolean isDebug, String sdkPath, String bytePath) {
        mIsDebug = isDebug;
        if (!mIsDebug)
            return;
        if (mHandler != null) {
            Looper looper = mHandler.getLooper();
            if (looper != null) {
                looper.quitSafely();
            }
        }
        if (mSdkHandler != null) {
            Looper sdkLooper = mSdkHandler.getLooper();
            if (sdkLooper != null) {
                sdkLooper.quitSafely();
            }
        }
        mBytePath = bytePath;
        mSdkPath = sdkPath;
        thread = new HandlerThread("log");
        thread.start();
        mHandler = new Handler(thread.getLooper(), callback);
        // With no byte path the method stops here and the text thread is never created, so text
        // lines then reach Logcat only.
        if (mBytePath == null || "".equals(mBytePath)) {
            return;
        }
        byteFile = new File(mBytePath);
        if (!byteFile.exists()) {
            byteFile.mkdirs();
        }
        sdkThread = new HandlerThread("log2");
        sdkThread.start();
        mSdkHandler = new Handler(sdkThread.getLooper(), sdkCallback);
        if (mSdkPath == null || "".equals(mSdkPath)) {
            return;
        }
        sdkFile = new File(mSdkPath);
        if (!sdkFile.exists()) {
            sdkFile.mkdirs();
        }
    }

    public static void w(byte[] bytes) {
        if (!mIsDebug) {
            return;
        }
        writeToFile(bytes);
    }

    /**
     * Logcat output happens whenever debug is on, even if the text thread was never started.
     */
    public static void w(String log) {
        if (!mIsDebug)
            return;
        String builder = log + "\n";
        writeSdkLogToFile(builder);
        Log.d("LOGTOFILE", String.valueOf(log));
    }

    private static void writeToFile(byte[] bytes) {
        if (!mIsDebug) {
            return;
        }
        // The path is copied into each message at send time, so messages queued before a re-init
        // still go to the old directory.
        if (thread.isAlive() && mHandler != null) {
            Message message = mHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putByteArray("key", bytes);
            bundle.putString("path", mBytePath);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }


    /**
     * Runs on the log thread one message at a time, so appends to inject.log happen in send order.
     * The file is opened in append mode and closed for each message, so no handle stays open
     * between writes, and a failure is printed and that message dropped.
     */
    static Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            byte[] bytes = message.getData().getByteArray("key");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(message.getData().getString("path") + "/inject.log", true);
                fos.write(bytes);
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Returning false lets the Handler's own handleMessage run, which the base Handler
            // leaves empty.
            return false;
        }
    };


    private static void writeSdkLogToFile(String log) {
        if (!mIsDebug) {
            return;
        }
        // sdkThread is only created when a byte path was given to init
        if (sdkThread != null && sdkThread.isAlive() && mSdkHandler != null) {
            Message message = mSdkHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("key2", log);
            bundle.putString("path2", mSdkPath);
            message.setData(bundle);
            mSdkHandler.sendMessage(message);
        }
    }

    /**
     * Same per-message append pattern as callback, writing the text to sdk.log with the platform
     * default charset.
     */
    static Handler.Callback sdkCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            String log = message.getData().getString("key2");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(message.getData().getString("path2") + "/sdk.log", true);
                fos.write(log.getBytes());
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return false;
        }
    };

    /**
     * Looper.quitSafely still delivers messages already due, so lines queued just before this call
     * are written. Afterwards the threads end, and the isAlive checks stop new messages from being
     * queued.
     */
    public static void quitSafely() {
        if (!mIsDebug) {
            return;
        }
        if (mHandler != null) {
            Looper looper = mHandler.getLooper();
            if (looper != null) {
                looper.quitSafely();
            }
        }
        if (mSdkHandler != null) {
            Looper sdkLooper = mSdkHandler.getLooper();
            if (sdkLooper != null) {
                sdkLooper.quitSafely();
            }
        }
    }
}
