/*
 * Background service that keeps trying to bring up a USB camera through UsbDeviceMgr. Each start
 * posts message 0 to a Handler, which calls initMscCamera whenever the manager reports no
 * connection and then reposts itself every 2000 ms for as long as the service lives. A receiver
 * registered in onCreate listens for USB detach broadcasts and calls destroy on the manager, while
 * the polling loop keeps running. onDestroy stops the loop and unregisters the receiver.
 */
package com.dorvodex.usbcamera.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.dorvodex.usbcamera.manager.UsbDeviceMgr;

/**
 * @brief 启动后台服务进行uvc的初始化
 */

public class StartUvcService extends Service {

    static final private String TAG = StartUvcService.class.getSimpleName();
    private static final boolean DEBUG = true;
    /**
     * Created in a field initializer, before onCreate runs, with this service as the argument. The
     * same manager is then used by both the handler and the receiver.
     */
    private UsbDeviceMgr mUsbDeviceMgr = UsbDeviceMgr.initInstance(this);
    private UsbDevDetachedReceiver mUsbDevDetachedReceiver;

    @Override
    public void onCreate() {
        super.onCreate();

        // 设备异常断开广播注册
        mUsbDevDetachedReceiver = new UsbDevDetachedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        this.registerReceiver(mUsbDevDetachedReceiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (DEBUG)
            Log.e(TAG, "bearlog StartUvcService onBind");
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (DEBUG)
            Log.e(TAG, "bearlog StartUvcService onStart");
        // Removing any pending message 0 first keeps a single polling chain alive, so repeated
        // starts do not stack extra loops.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing every message ends the self-reposting loop. Without this, the Handler would
        // keep calling the manager after the service is gone.
        mHandler.removeCallbacksAndMessages(null);
        this.unregisterReceiver(mUsbDevDetachedReceiver);
        if (DEBUG)
            Log.e(TAG, "bearlog StartUvcService  onDestroy");
    }

    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (!mUsbDeviceMgr.isConnected()) {
                        mUsbDeviceMgr.initMscCamera();
                    }
                    mHandler.sendEmptyMessageDelayed(0, 2000);
                    break;
                case 1:
                    if (!mUsbDeviceMgr.isConnected()) {
                        mUsbDeviceMgr.initMscCamera();
                    }
                    mHandler.sendEmptyMessageDelayed(1, 2000);
                    break;
            }
        }

    };

    /**
     * @Description Usb广播接收器，用于监听USB拔出动作
     */
    class UsbDevDetachedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (DEBUG)
                Log.e(TAG, "bearlog USB_DEVICE_DETACHED UsbDevDetachedReceiver...................");

            mUsbDeviceMgr.destroy();
        }
    }

}
