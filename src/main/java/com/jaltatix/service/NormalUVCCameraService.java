/*
 * Drives one USB video-class camera for the app. A USBMonitor listener handles attach, permission,
 * open, close and cancel events, and records a permission state for each UsbDevice in a map. When
 * a control block is granted, it opens a UVCCamera over it. After that, callers set a preview size
 * and target, then start and stop the preview. Each native frame is copied into a byte array and
 * passed to the registered VideoRecoderManager callback. Camera and preview state is guarded by
 * the static mSync lock, and every status change is pushed to PocService through
 * updateUVCCameraStatus. The native "uvc" library must load in the constructor; otherwise the
 * monitor and filters stay null and every call that depends on the monitor is skipped.
 */
package com.jaltatix.service;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceView;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.Size;
import com.jaltatix.manager.VideoRecoderManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.serenegiant.usb.DeviceFilter;
import com.serenegiant.usb.IButtonCallback;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.IStatusCallback;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;
import com.serenegiant.usb.UVCControl;
import com.serenegiant.usb.UVCParam;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A process-wide singleton, so the static connectUsbDevice and mSync behave as per-service state.
 */
public class NormalUVCCameraService implements UVCCameraService {

    private static final String TAG = NormalUVCCameraService.class.getSimpleName();
    /**
     * States kept in usbDeviceStatusMap: IDLE means unknown, detached, closed or denied; REQUESTED
     * means a permission request is pending; CONNECTED means onDeviceOpen has opened the device.
     */
    private static final int USB_DEVICE_STATUS_IDLE = 0;
    private static final int USB_DEVICE_STATUS_REQUESTED = 1;
    private static final int USB_DEVICE_STATUS_CONNECTED = 2;
    /**
     * Created lazily on the first getInstance call; later calls return the same object.
     */
    private static NormalUVCCameraService instance = null;
    private PocService service;
    private UVCCamera mUVCCamera;
    private USBMonitor mUSBMonitor;
    private USBMonitor.UsbControlBlock ctrlBlock;
    private boolean isPreviewing = false;
    /**
     * Held by every camera operation below; Java monitors are reentrant, so realOpenCamera can
     * call closeCamera and closeCamera can call stopPreview while the lock is already held.
     */
    private static Object mSync = new Object();
    private MyOnDeviceConnectListener onDeviceConnectListener = new MyOnDeviceConnectListener();
    private List<DeviceFilter> filter;
    private List<DeviceFilter> selvovelFilter;
    /**
     * Set from outside through setHasPreviewData; stopPreview calls the native stop only while
     * this is true.
     */
    private boolean hasPreviewData = false;
    private HashMap<UsbDevice, Integer> usbDeviceStatusMap = new HashMap<>();
    private HashMap<UsbDevice, Integer> requestCountOnCancelMap = new HashMap<>();

    /**
     * Non-null while a device is opened: set in onDeviceOpen and cleared on detach, close, cancel
     * or a failed open. realOpenCamera reads it for device-specific setup, ReadThread reads it as
     * its loop condition, and requestPermission refuses to scan while it is set.
     */
    public static UsbDevice connectUsbDevice;

    public VideoRecoderManager.IFrameCallback realIFrameCallback;
    /**
     * Set by retryRequestPermission and consumed in onDeviceClose, which then asks for permission
     * again; cleared whenever a device opens.
     */
    private boolean needRetryRequestPermission = false;
    private final Object mCamSync = new Object();
    private UVCControl mUvcControl;
    /**
     * Stamped when stopPreview runs with a retry; on TM7 devices startPreview is refused for 4000
     * ms after that.
     */
    private long lastStartPreviewTime = 0;
    /**
     * One of the STATUS_ constants from UVCCameraService, returned by getStatus.
     */
    private int status;

    /**
     * The service argument is used only when the instance is first created; later calls ignore it.
     */
    public static NormalUVCCameraService getInstance(PocService service) {
        if (instance == null) {
            instance = new NormalUVCCameraService(service);
        }

        return instance;
    }

    private NormalUVCCameraService(PocService service) {
        this.service = service;
        // If the library fails to load, mUSBMonitor, filter and selvovelFilter all stay null.
        if (AndroidUtil.loadLibrary("uvc")) {
            mUSBMonitor = new USBMonitor(service.getApplicationContext(), onDeviceConnectListener);
            // filter selects candidate camera devices, while devices that match selvovelFilter are
            // rejected outright by isVideoUsbDevice.
            filter = DeviceFilter.getDeviceFilters(service, R.xml.device_filter);
            selvovelFilter = DeviceFilter.getDeviceFilters(service, R.xml.selvovel_device_filter);
            status = STATUS_NOTCONNECTED;
            service.updateUVCCameraStatus();
        }
    }

    @Override
    public void register(Context context) {
        // Registration happens at most once; any failure is logged and not rethrown.
        if (mUSBMonitor != null && !mUSBMonitor.isRegistered()) {
            Log.e(TAG, "register");
            try {
                mUSBMonitor.register();
            } catch (Exception e) {
                Log.e(TAG, "register:Exception:" + e.getMessage());
            }
        }
    }

    public void unregister() {
        if (mUSBMonitor != null && mUSBMonitor.isRegistered()) {
            synchronized (mSync) {
                Log.e(TAG, "unregister");
                mUSBMonitor.unregister();
            }
        }
    }

    @Override
    public void openCamera() {
    }

    @Override
    public void destroy() {
        // Once the monitor is nulled, register, requestPermission and the main filter check in
        // isVideoUsbDevice all do nothing.
        if (mUSBMonitor != null) {
            synchronized (mSync) {
                Log.e(TAG, "destroy");
                mUSBMonitor.destroy();
                mUSBMonitor = null;
            }
        }
    }

    /**
     * The frame format is re-read from shared preferences on each call, so a changed preference
     * takes effect on the next camera open.
     */
    public void setIFrameCallback() {
        synchronized (mSync) {
            if (mUVCCamera != null) {
                Log.e(TAG, "SetMyIFrameCallback");
                int format = AndroidUtil.loadSharedPreferences(service, Constant.UVCFormat, Constant.getDefaultUVCFormat());
                mUVCCamera.setFrameCallback(myIFrameCallback, format);
                Log.e(TAG, "SetMyIFrameCallback:format:" + format);
            }
        }
    }

    @Override
    public void closeCamera() {
        // The preview is stopped first, without a retry, so the native preview is halted before
        // close.
        stopPreview(false);
        synchronized (mSync) {
            if (mUVCCamera != null) {
                Log.e(TAG, "CloseCamera:SupportedSizeList:" + mUVCCamera.getSupportedSizeList().size());
                Log.e(TAG, "CloseCamera");
                try {
                    // Dropping mUvcControl ends the ReadThread loop on its next check.
                    mUvcControl = null;
                    // Callbacks are detached before close so that none fire into a half-destroyed
                    // camera.
                    mUVCCamera.setStatusCallback(null);
                    mUVCCamera.setButtonCallback(null);
                    mUVCCamera.close();
                    mUVCCamera.destroy();
                } catch (Exception e) {
                    Log.e(TAG, "CloseCamera:" + e.getMessage());
                }
                // Nulled even when close or destroy threw, so the next open always starts from a
                // fresh instance.
                mUVCCamera = null;
            }
        }
    }

    /**
     * Returns the first device found in the REQUESTED state, or null if there is none; HashMap
     * iteration order is unspecified, so with several pending devices any one of them may be
     * returned.
     */
    public UsbDevice getRequestedDevice() {
        Set<Map.Entry<UsbDevice, Integer>> entrySet = usbDeviceStatusMap.entrySet();
        for (Map.Entry<UsbDevice, Integer> entry : entrySet) {
            if (entry.getValue() == USB_DEVICE_STATUS_REQUESTED) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * ctrlBlock must already hold the granted block; onDeviceOpen sets it just before calling
     * here. An exception from open propagates to onDeviceOpen, which rolls the state back to IDLE.
     */
    public UVCCamera realOpenCamera() {
        synchronized (mSync) {
            Log.e(TAG, "OpenCamera");
            // Any previous camera is closed first, so at most one UVCCamera is alive at a time.
            closeCamera();
            mUVCCamera = new UVCCamera(new UVCParam());
            mUVCCamera.open(ctrlBlock);
            mUvcControl = mUVCCamera.getControl();
            Log.e(TAG, "open:" + mUVCCamera);
            Log.e(TAG, "mUvcControl:" + mUvcControl);
            Log.e(TAG, "DeviceName:" + getDeviceName());
            Log.e(TAG, "ManufacturerName:" + getManufacturerName());
            mUVCCamera.setStatusCallback(new IStatusCallback() {
                @Override
                public void onStatus(int statusClass, int event, int selector, int statusAttribute, ByteBuffer data) {
                    Log.e(TAG, "onStatus(statusClass=" + statusClass + "; " + "event=" + event + "; " + "selector=" + selector + "; " + "statusAttribute=" + statusAttribute + "; " + ")");
                }
            });
            mUVCCamera.setButtonCallback(new IButtonCallback() {
                @Override
                public void onButton(int button, int state) {
                    Log.e(TAG, "onButton(button=" + button + "; " + "state=" + state + "; " + ")");
                }
            });
            // A device with vendor id 0x1514 and product id 0x1 gets a fixed 384x292 preview size
            // before the frame callback is installed.
            if (connectUsbDevice != null && connectUsbDevice.getVendorId() == 0x1514 && connectUsbDevice.getProductId() == 0x1) {
                mUVCCamera.setPreviewSize(384, 292, 0, 0);
            }
            setIFrameCallback();
            // A device with vendor id 0x1d6c and product id 0x103 also starts the gain-polling
            // ReadThread.
            if (connectUsbDevice != null && connectUsbDevice.getVendorId() == 0x1d6c && connectUsbDevice.getProductId() == 0x103) {
                testYiYunCamera();
            }
            service.updateUVCCameraResolutionVisibility();
            return mUVCCamera;
        }
    }

    /**
     * Runs only when the service has a main view. The thread starts 1500 ms later on the service
     * handler, and the new thread replaces the readThread reference.
     */
    private void testYiYunCamera() {
        if (service.getMainView() != null) {
            service.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    readThread = new ReadThread();
                    readThread.start();
                }
            }, 1500);
        }
    }

    /**
     * Polls the gain control every 100 ms as a button channel. A value of 1 takes a photo and 2
     * toggles video recording, and in both cases the gain is first reset to 0 so the same press is
     * not handled again. For example, a read of 2 calls setGain(0) and then switchRecordVideo; the
     * next poll reads 0 and does nothing.
     */
    class ReadThread extends Thread {
        @Override
        public void run() {
            try {
                // The loop ends once detach or close clears connectUsbDevice or mUvcControl. An
                // exception from the control ends the thread through the outer catch.
                while (connectUsbDevice != null && mUvcControl != null) {
                    int key = mUvcControl.getGain();
                    Log.i(TAG, "ReadThread1:" + key);
                    if (key == 1) {
                        mUvcControl.setGain(0);
                        service.takePhoto();
                    } else if (key == 2) {
                        mUvcControl.setGain(0);
                        service.switchRecordVideo();
                    }
                    // An interrupted sleep is only logged, and polling continues.
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        Log.i(TAG, "ReadThread1:" + e.getMessage());
                    }
                }
            } catch (Exception e) {
                Log.i(TAG, "ReadThread:" + e.getMessage());
            }
        }
    }

    @Override
    public void setPreviewSize(int width, int height) {
        synchronized (mSync) {
            Log.e(TAG, "SetPreviewSize:mUVCCamera:" + mUVCCamera);
            if (mUVCCamera != null) {
                Log.e(TAG, "SetPreviewSize width:" + width + ",height:" + height);
                try {
                    // Tries the stored frame format at 30 fps first, then falls back to the
                    // three-argument call with 0.
                    int frameFormat = AndroidUtil.loadSharedPreferences(service, Constant.UvcFrameFormat, Constant.getDefaultUvcFrameFormat());
                    mUVCCamera.setPreviewSize(width, height, frameFormat, 30);
                } catch (Exception e) {
                    Log.e(TAG, "setPreviewSize:Exception:" + CommonUtil.getStackTrace(e));
                    try {
                        mUVCCamera.setPreviewSize(width, height, 0);
                    } catch (Exception ex) {
                        Log.e(TAG, "setPreviewSize:Exception:" + CommonUtil.getStackTrace(ex));
                    }
                }
            }
        }
    }

    /**
     * The third argument is not read; frame format 7 at 30 fps is always requested, and a failure
     * is only logged.
     */
    public void setPreviewSize(int width, int height, int data) {
        synchronized (mSync) {
            Log.e(TAG, "SetPreviewSize2:mUVCCamera:" + mUVCCamera);
            if (mUVCCamera != null) {
                Log.e(TAG, "SetPreviewSize2width:" + width + ",height:" + height);
                try {
                    mUVCCamera.setPreviewSize(width, height, 7, 30);
                } catch (Exception e) {
                    Log.e(TAG, "setPreviewSize2:Exception:" + CommonUtil.getStackTrace(e));
                }
            }
        }
    }

    @Override
    public void setPreviewTexture(SurfaceTexture texture) {
        synchronized (mSync) {
            if (mUVCCamera != null) {
                Log.e(TAG, "setPreviewTexture");
                mUVCCamera.setPreviewTexture(texture);
            }
        }
    }

    @Override
    public void setPreviewDisplay(Surface surface) {
        synchronized (mSync) {
            if (mUVCCamera != null) {
                Log.e(TAG, "setPreviewDisplay");
                mUVCCamera.setPreviewDisplay(surface);
            }
        }
    }

    @Override
    public void setPreviewDisplay(SurfaceView mainView) {
        synchronized (mSync) {
            if (mUVCCamera != null) {
                Log.e(TAG, "setPreviewDisplay");
                mUVCCamera.setPreviewDisplay(mainView.getHolder());
            }
        }
    }

    @Override
    public void startPreview() {
        synchronized (mSync) {
            if (mUVCCamera != null && !isPreviewing) {
                if (Config.isTM7Device() && (System.currentTimeMillis() - lastStartPreviewTime) < 4000) {
                    return;
                }

                Log.e(TAG, "startPreview");
                mUVCCamera.startPreview();
                isPreviewing = true;
            }
        }
    }

    @Override
    public void stopPreview(boolean needRetry) {
        Log.e(TAG, "stopPreview,isPreviewing:" + isPreviewing);
        Log.e(TAG, "stopPreview,hasPreviewData:" + hasPreviewData);
        synchronized (mSync) {
            if (mUVCCamera != null) {
                if (hasPreviewData) {
                    Log.e(TAG, "stopPreview");
                    mUVCCamera.stopPreview();
                    // retryRequestPermission may close the camera from inside this lock; its
                    // nested stopPreview(false) still sees hasPreviewData as true, and the flags
                    // below are cleared after it returns.
                    if (needRetry) {
                        lastStartPreviewTime = System.currentTimeMillis();
                        retryRequestPermission();
                    }
                }
                isPreviewing = false;
                hasPreviewData = false;
            }
        }
    }

    @Override
    public void setBitrate(int bitrate) {

    }

    @Override
    public boolean isConnected() {
        return ctrlBlock != null;
    }

    @Override
    public boolean isPreviewing() {
        Log.e(TAG, "isPreviewing:" + isPreviewing);
        return isPreviewing;
    }

    /**
     * Returns an empty string when no camera is open, or when the lookup throws any Error or
     * Exception.
     */
    public String getDeviceName() {
        String deviceName = "";
        synchronized (mSync) {
            if (mUVCCamera != null) {
                try {
                    deviceName = mUVCCamera.getDevice().getDeviceName();
                } catch (Error e) {
                    Log.e(TAG, "getDeviceName:" + e.getMessage());
                } catch (Exception e) {
                    Log.e(TAG, "getDeviceName:" + e.getMessage());
                }
            }
        }
        return deviceName;
    }

    @Override
    public String getManufacturerName() {
        String manufacturerName = "";
        synchronized (mSync) {
            if (mUVCCamera != null) {
                try {
                    manufacturerName = mUVCCamera.getDevice().getManufacturerName();
                } catch (Error e) {
                    Log.e(TAG, "getManufacturerName:" + e.getMessage());
                } catch (Exception e) {
                    Log.e(TAG, "getManufacturerName:" + e.getMessage());
                }
            }
        }
        return manufacturerName;
    }

    public UVCCamera getCamera() {
        return mUVCCamera;
    }

    @Override
    public List<Size> getSupportedPreviewSizes() {
        if (mUVCCamera != null) {
            return AndroidUtil.getMediacodecSupportedUVCPreviewSizes(mUVCCamera.getSupportedSizeList(), getUVCOrientation());
        }
        return null;
    }

    class MyOnDeviceConnectListener implements USBMonitor.OnDeviceConnectListener {

        /**
         * Decision tree for a newly attached device that passes isVideoUsbDevice. When nothing is
         * open and nothing is pending, permission is requested only for a device that is unknown
         * or IDLE. When another request is pending, Android 12 or later asks again without
         * changing the map. When a device is already open but lacks a video interface, a retry is
         * flagged. Every exception is swallowed after printing.
         */
        @Override
        public void onAttach(UsbDevice device) {
            Log.e(TAG, "onAttach:" + device.getDeviceName());
            try {
                int vid = device.getVendorId();
                int pid = device.getProductId();
                int clz = device.getDeviceClass();
                int scz = device.getDeviceSubclass();
                int dcz = device.getDeviceProtocol();

                String MName = device.getManufacturerName();


                // Product id 0x29d7 is ignored entirely here and in onDetach.
                if (pid == 0x29d7) {
                    return;
                }

                Log.e(TAG, "Class:" + clz);
                Log.e(TAG, "Subclass:" + scz);
                Log.e(TAG, "Device:" + device);
                Log.e(TAG, "manufacturerName:" + MName);

                try {
                    Log.e(TAG, "getSerialNumber" + device.getSerialNumber());
                } catch (Exception e) {
                    Log.e(TAG, "getSerialNumberException:" + e.getMessage());
                }

                Log.e(TAG, "connectUsbDevice:" + connectUsbDevice);
                Log.e(TAG, "requestedDevice:" + getRequestedDevice());
                Log.e(TAG, "isVideoUsbDevice:" + isVideoUsbDevice(device));
                if (isVideoUsbDevice(device)) {
                    if (connectUsbDevice == null) {
                        if (getRequestedDevice() == null) {
                            Integer status = usbDeviceStatusMap.get(device);
                            Log.e(TAG, "state:" + status);
                            // The null check comes first, so the Integer is never unboxed when it
                            // is null.
                            if (status == null || status == USB_DEVICE_STATUS_IDLE) {
                                NormalUVCCameraService.this.status = STATUS_ATTACH;
                                mUSBMonitor.requestPermission(device);
                                usbDeviceStatusMap.put(device, USB_DEVICE_STATUS_REQUESTED);
                            }
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                mUSBMonitor.requestPermission(device);
                            }
                        }
                    } else {
                        if (!hasVideoInterfaceClass(connectUsbDevice)) {
                            retryRequestPermission();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDetach(UsbDevice device) {
            Log.e(TAG, "onDettach:" + device.getDeviceName() + ":" + device.getProductId());
            if (device.getProductId() == 0x29d7) {
                return;
            }
            if (connectUsbDevice != null && connectUsbDevice.getProductId() == device.getProductId() && connectUsbDevice.getVendorId() == device.getVendorId()) {
                connectUsbDevice = null;
            }
            usbDeviceStatusMap.put(device, USB_DEVICE_STATUS_IDLE);
            // The video session that needs a camera is ended only when CameraUtil reports that no
            // cameras remain.
            if (CameraUtil.getNumberOfCameras() == 0) {
                service.endVideoSessionNeedCamera();
            }
            ctrlBlock = null;
            closeCamera();
            service.notifyUvcCameraConnect(false);
            service.updateUVCCameraResolutionVisibility();
            status = STATUS_NOTCONNECTED;
            // Resets this device's count in requestCountOnCancelMap to zero.
            requestCountOnCancelMap.put(device, 0);
            service.updateUVCCameraStatus();
        }

        @Override
        public void onDeviceOpen(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock, boolean createNew) {
            needRetryRequestPermission = false;
            Integer status = usbDeviceStatusMap.get(device);
            if (status != null && status == USB_DEVICE_STATUS_CONNECTED) {
                return;
            }
            usbDeviceStatusMap.put(device, USB_DEVICE_STATUS_CONNECTED);
            try {
                connectUsbDevice = device;
                Log.e(TAG, "onConnect:" + device.getDeviceName());
                NormalUVCCameraService.this.ctrlBlock = ctrlBlock;
                realOpenCamera();
                service.notifyUvcCameraConnect(true);
            } catch (Exception e) {
                e.printStackTrace();
                // On failure every piece of connection state goes back to the not-connected
                // values, so a later attach or requestPermission can try again.
                usbDeviceStatusMap.put(device, USB_DEVICE_STATUS_IDLE);
                connectUsbDevice = null;
                NormalUVCCameraService.this.ctrlBlock = null;
                NormalUVCCameraService.this.status = STATUS_NOTCONNECTED;
                service.updateUVCCameraStatus();
                return;
            }
            // Set only when opening succeeded; the catch above returns early on failure.
            NormalUVCCameraService.this.status = STATUS_ALREADYCONNECTED;
            service.updateUVCCameraStatus();
        }

        @Override
        public void onDeviceClose(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
            Log.e(TAG, "onDisconnect:" + device.getDeviceName());
            usbDeviceStatusMap.put(device, USB_DEVICE_STATUS_IDLE);
            if (connectUsbDevice != null && connectUsbDevice.getProductId() == device.getProductId() && connectUsbDevice.getVendorId() == device.getVendorId()) {
                connectUsbDevice = null;
            }
            NormalUVCCameraService.this.ctrlBlock = null;
            closeCamera();
            service.notifyUvcCameraConnect(false);
            service.updateUVCCameraResolutionVisibility();
            Log.e(TAG, "onDisconnect:needRetryRequestPermission:" + needRetryRequestPermission);
            if (needRetryRequestPermission) {
                requestPermission();
            }
            needRetryRequestPermission = false;
            status = STATUS_NOTCONNECTED;
            service.updateUVCCameraStatus();
        }

        @Override
        public void onCancel(UsbDevice device) {
            Log.e(TAG, "onCancel:" + device.getDeviceName());
            usbDeviceStatusMap.put(device, USB_DEVICE_STATUS_IDLE);
            // Compared by reference, unlike the id comparison in onDetach and onDeviceClose.
            if (NormalUVCCameraService.connectUsbDevice == device) {
                NormalUVCCameraService.connectUsbDevice = null;
            }
            status = STATUS_PERMISSIONDENIED;
            service.updateUVCCameraStatus();
        }
    }

    @Override
    public int getUVCOrientation() {
        // Returns 180 only when VersionType is VERSION_Fangzoushi and neither VersionType nor
        // ChildVersionType is VERSION_AlcorMicro; every other combination returns 0.
        if (Config.VersionType != Config.VERSION_AlcorMicro && Config.ChildVersionType != Config.VERSION_AlcorMicro && Config.VersionType == Config.VERSION_Fangzoushi) {
            return 180;
        }
        return 0;
    }

    @Override
    public void requestPermission() {
        service.getHandler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSync) {
                    Log.e(TAG, "requestPermission:connectUsbDevice:" + (connectUsbDevice == null));
                    final UsbManager usbManager = (UsbManager) service.getSystemService(Context.USB_SERVICE);
                    HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
                    if (connectUsbDevice == null && mUSBMonitor != null && deviceList != null && deviceList.size() > 0) {
                        Log.e(TAG, "requestPermission");
                        Log.e(TAG, "requestPermission:devices:" + deviceList.size());
                        Collection<UsbDevice> values = deviceList.values();
                        Iterator<UsbDevice> iterator = values.iterator();
                        UsbDevice nextDevice;
                        while (iterator.hasNext()) {
                            nextDevice = iterator.next();
                            try {
                                if (isVideoUsbDevice(nextDevice)) {
                                    Integer status = usbDeviceStatusMap.get(nextDevice);
                                    Log.e(TAG, "requestPermission:status:" + status);
                                    if (status != null && (status != USB_DEVICE_STATUS_IDLE && status != USB_DEVICE_STATUS_REQUESTED)) {
                                        break;
                                    }
                                    Log.e(TAG, "requestPermission:" + nextDevice.getDeviceName());
                                    mUSBMonitor.requestPermission(nextDevice);
                                    usbDeviceStatusMap.put(nextDevice, USB_DEVICE_STATUS_REQUESTED);
                                    break;
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "requestPermission:Exception:" + e.getMessage());
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setHasPreviewData(boolean hasPreviewData) {
        this.hasPreviewData = hasPreviewData;
    }

    @Override
    public void retryRequestPermission() {
        needRetryRequestPermission = true;
        if (Config.needCloseUVCCamera()) {
            closeCamera();
        }
    }

    @Override
    public int getStatus() {
        return status;
    }

    public boolean isVideoUsbDevice(UsbDevice device) {
        // Devices matching the selvovel filter are never treated as video. If the native library
        // failed to load, this filter is null, every attached device matches it, and the method
        // always returns false.
        List<UsbDevice> filterUsbDevices = getDeviceList(NormalUVCCameraService.this.selvovelFilter);
        if (filterUsbDevices.contains(device)) {
            return false;
        }

        // A device must match the main filter and then either name a manufacturer containing
        // "video" or "camera" (case-insensitive), have product id 0x29d7, or expose an interface
        // of the USB video class.
        if (mUSBMonitor != null) {
            filterUsbDevices = mUSBMonitor.getDeviceList(filter);
            if (filterUsbDevices.contains(device)) {
                int interfaceCount = device.getInterfaceCount();
                String manufacturerName = device.getManufacturerName();
                if (manufacturerName != null) {
                    if (manufacturerName.toLowerCase().contains(("video")) || manufacturerName.toLowerCase().contains(("camera")) || device.getProductId() == 0x29d7) {
                        return true;
                    }
                }

                for (int ii = 0; ii < interfaceCount; ++ii) {
                    UsbInterface usbInterface = device.getInterface(ii);
                    Log.i(TAG, "usbInterface:" + usbInterface.getInterfaceClass());
                    if (usbInterface != null && usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_VIDEO) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Each device is tested against the filters in order, and the first filter that matches
     * decides: an exclude filter drops the device, an include filter keeps it, and a device with
     * no match is dropped. For example, with [exclude X, include all], X is dropped and every
     * other device is kept. A null or empty list keeps every device, and a null device list gives
     * an empty result.
     */
    public List<UsbDevice> getDeviceList(final List<DeviceFilter> filters) throws IllegalStateException {
        final UsbManager usbManager = (UsbManager) service.getSystemService(Context.USB_SERVICE);
        final HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        final List<UsbDevice> result = new ArrayList<UsbDevice>();
        if (deviceList != null) {
            if ((filters == null) || filters.isEmpty()) {
                result.addAll(deviceList.values());
            } else {
                // 设备定义过滤器进行过滤
                for (final UsbDevice device : deviceList.values()) {
                    for (final DeviceFilter filter : filters) {
                        if ((filter != null) && filter.matches(device)) {
                            if (!filter.isExclude) {
                                result.add(device);
                            }
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public boolean hasAudioUsbDevice() {
        boolean result = false;
        if (mUSBMonitor != null) {
            UsbManager usbManager = (UsbManager) service.getSystemService(Context.USB_SERVICE);
            HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
            if (deviceList != null) {
                Log.i(TAG, "hasAudioUsbDevice:filterUsbDeviceSize:" + deviceList.size());

                Collection<UsbDevice> devices = deviceList.values();
                for (UsbDevice filterUsbDevice : devices) {
                    Log.i(TAG, "hasAudioUsbDevice:filterUsbDevice:" + filterUsbDevice.toString());
                    int interfaceCount = filterUsbDevice.getInterfaceCount();
                    for (int i = 0; i < interfaceCount; i++) {
                        UsbInterface usbInterface = filterUsbDevice.getInterface(i);
                        if (usbInterface != null && usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_AUDIO) {
                            return true;
                        }
                    }
                }
            }
        }
        Log.i(TAG, "hasAudioUsbDevice:" + result);
        return result;
    }

    /**
     * Returns true if any interface has the USB video class; onAttach uses it to check the
     * already-opened device.
     */
    public boolean hasVideoInterfaceClass(UsbDevice usbDevice) {
        int interfaceCount = usbDevice.getInterfaceCount();
        for (int ii = 0; ii < interfaceCount; ++ii) {
            UsbInterface usbInterface = usbDevice.getInterface(ii);
            if (usbInterface != null && usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_VIDEO) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setRealIFrameCallback(VideoRecoderManager.IFrameCallback realIFrameCallback) {
        this.realIFrameCallback = realIFrameCallback;
    }

    /**
     * The bytes are copied out before clear() because the buffer is reset here for reuse. A fresh
     * array is allocated for each frame, and it is discarded when no realIFrameCallback is set.
     */
    private IFrameCallback myIFrameCallback = new IFrameCallback() {

        @Override
        public void onFrame(ByteBuffer frame) {
            int len = frame.remaining();
            byte[] yuv = new byte[len];
            frame.get(yuv, 0, len);
            ((Buffer) frame).clear();
            if (realIFrameCallback != null) {
                realIFrameCallback.onFrame(yuv);
            }
        }
    };

    /**
     * Holds the most recently started polling thread; each delayed start replaces it.
     */
    private ReadThread readThread;
}
