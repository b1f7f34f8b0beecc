/*
 * Runs a bound service that clients hand USB glasses devices to. It opens each device, picks a
 * handling path from its vendor and product id, and reports back over a listener. Binder calls for
 * connect and disconnect post their work to one handler thread, which owns the control-block and
 * init-task maps. Firmware polling runs on a one-thread pool, and firmware update runs on its own
 * UpdateThread. The device query calls look up per-device CommandProxy or Boot objects held in
 * singleton managers keyed by the USB device key, so they only return data after onConnect has
 * registered them and before onDisconnect or release removes them.
 */
package com.selvovel.glass3.platform.service;

import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.selvovel.glass3.library.GodApplicationHolder;
import com.selvovel.glass3.library.audio.Audio;
import com.selvovel.glass3.library.audio.AudioManager;
import com.selvovel.glass3.library.boot.Boot;
import com.selvovel.glass3.library.boot.BootForceDownLoadManager;
import com.selvovel.glass3.library.boot.BootManager;
import com.selvovel.glass3.library.boot.DeviceInfo;
import com.selvovel.glass3.library.boot.FirmwareInfo;
import com.selvovel.glass3.library.proxy.CommandProxy;
import com.selvovel.glass3.library.proxy.CommandProxyManager;
import com.selvovel.glass3.library.usb.DeviceFilter;
import com.selvovel.glass3.library.usb.USBMonitor;
import com.selvovel.glass3.library.usb.USBMonitor.OnDeviceConnectListener;
import com.selvovel.glass3.library.usb.USBMonitor.UsbControlBlock;
import com.selvovel.glass3.library.usb.USBUtils;
import com.selvovel.glass3.platform.ConnectDialogActivity;
import com.selvovel.glass3.platform.ErrorCode;
import com.selvovel.glass3.platform.IDeviceConnectListener;
import com.selvovel.glass3.platform.IPlatformServiceAIDL;
import com.selvovel.glass3.platform.IUpdateFirmWareListener;
import com.selvovel.glass3.platform.R;
import com.selvovel.glass3.platform.utils.Constacts;
import com.selvovel.glass3.platform.utils.PropertiesUtils;
import com.selvovel.glass3.platform.utils.UpdateThread;
import com.selvovel.glxss.common.service.BaseService;
import com.selvovel.glxss.common.utils.FileUtil;
import com.selvovel.glxss.common.utils.LogUtil;
import com.selvovel.support.uvc.utils.HandlerThreadHandler;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 通过service方式
 * 监听眼镜设备的连接，初始化设备或刷写固件
 */
public class SelvoVelPlatformService extends BaseService {

    private static final String TAG               = SelvoVelPlatformService.class.getSimpleName();

    /**
     * Pause in milliseconds taken before each firmware-info poll in both init tasks.
     */
    public  static final int    TIME_DELAY = 1000;

    /**
     * Created once in onBind, and destroyed and set to null in onDestroy.
     */
    private USBMonitor                               usbMonitor;
    /**
     * Cloned control blocks keyed by USBMonitor.getDeviceKey. They are written and read only
     * inside work posted to handlerThreadHandler, and the map becoming empty is what makes
     * onDisconnect shut the pool down.
     */
    private SparseArray<UsbControlBlock>             usbControlBlocks          = new SparseArray<>();
    /**
     * Listener passed in by updateFirmWare. While it is set, updateFirmware skips its dialog and
     * sends nonzero codes here, and the next flash-device connect reports onSuccess to it and
     * clears it.
     */
    private IUpdateFirmWareListener                  updateFirmWareListener    = null;
    /**
     * The most recent update thread. A new updateFirmware call interrupts it, and onConnect drops
     * it once it has finished.
     */
    private UpdateThread                             updateThread              = null;
    /**
     * Single handler thread; connect and disconnect work is serialized on it, so the two
     * SparseArrays need no locking.
     */
    private HandlerThreadHandler                     handlerThreadHandler;
    /**
     * Created lazily by ensureThreadPool. It is shut down and set to null when the last device
     * disconnects, or in onDestroy.
     */
    private ThreadPoolExecutor                       threadPoolExecutor;
    /**
     * The pending or running init task for each device key, so onDisconnect can cancel the task of
     * the device that left.
     */
    private SparseArray<Future<?>>                   initTasks                 = new SparseArray<>();
    /**
     * This is shared by both init tasks and by the thread override in ensureThreadPool. Each task
     * resets it to 0 when it starts; the pool's one thread runs the tasks one at a time.
     */
    private volatile int                             retryCount                = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler must exist before any binder call, because onConnect and onDisconnect both
        // post to it without a null check.
        handlerThreadHandler = HandlerThreadHandler.createHandler(TAG);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Only the first bind builds the monitor, using the device filter from the XML resource,
        // and registers it. Later binds reuse it, and every bind gets the same stub object.
        if (usbMonitor == null) {
            usbMonitor = new USBMonitor(getApplicationContext(), deviceConnectListener);
            usbMonitor.setDeviceFilter(DeviceFilter.getDeviceFilters(getApplicationContext(), R.xml.selvovel_device_filter));
            usbMonitor.register();
        }
        return platformService;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        // Audio, the USB monitor and the pool are torn down before the handler looper. quitSafely
        // still runs connect work that is already due; finding usbMonitor null, that work reports
        // error 10.
        AudioManager.getInstance().destroy();
        if (usbMonitor != null) {
            usbMonitor.destroy();
            usbMonitor = null;
        }
        if (threadPoolExecutor != null && !threadPoolExecutor.isShutdown()) {
            threadPoolExecutor.shutdownNow();
            threadPoolExecutor = null;
        }
        if (handlerThreadHandler != null) {
            handlerThreadHandler.getLooper().quitSafely();
        }
    }

    /**
     * Handles vendor 999, product 8528. It shows the dialog with code 104 and registers a Boot for
     * this device with the force-download manager. It then checks that Boot, reads the firmware
     * name from the FirmwareNameG26 property, makes sure the file is on storage and downloads it.
     * Each failing step sends one error to the listener, which here is the unwrapped one. A
     * download code of 0 is only logged.
     */
    private void forceDownloadFirmware(USBMonitor.UsbControlBlock block, UsbDevice device, IDeviceConnectListener connectListener) {
        Intent intent = new Intent(getApplicationContext(), ConnectDialogActivity.class);
        intent.putExtra("update_frimware", 104);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(intent);
        BootForceDownLoadManager.getInstance().addBoot(block.getVenderId(), block.getProductId(), block.getFileDescriptor(),
                block.getBusNum(), block.getDevNum(), USBUtils.getUSBFSName(block), USBMonitor.getDeviceKey(device));
        // The Boot is read back by the same device key. Null or not inited is reported as
        // FIRMWARE_BOOT_NOT_INIT.
        Boot boot = BootForceDownLoadManager.getInstance().getBoot(USBMonitor.getDeviceKey(device));
        try {
            if (boot == null || !boot.bootIsInited()) {
                connectListener.onDeviceConnectedEorr(ErrorCode.FIRMWARE_BOOT_NOT_INIT);
            } else {
                String firmwareFileName = PropertiesUtils.getProperties(getApplicationContext()).getProperty("FirmwareNameG26");
                if (TextUtils.isEmpty(firmwareFileName)) {
                    connectListener.onDeviceConnectedEorr(ErrorCode.FIRMWARE_FILE_NULL);
                } else {
                    boolean prepareFirmwareFile = prepareFirmwareFile(firmwareFileName);
                    if (!prepareFirmwareFile) {
                        connectListener.onDeviceConnectedEorr(ErrorCode.FIRMWARE_WRITE_ERROR);
                    } else {
                        // This path must match the one prepareFirmwareFile checks and writes: the
                        // G26 image directory, a separator, then the file name.
                        int forceDownloadCode = boot.bootForceDownloaderDownload(Constacts.EXTERNAL_DIR_G26_IMAGE + File.separator + firmwareFileName, null);
                        // Any nonzero downloader result is reported as error 12. The raw code
                        // appears only in the log line below.
                        if (forceDownloadCode != 0) {
                            connectListener.onDeviceConnectedEorr(12);
                        }
                        LogUtil.i(TAG, "mx2DownloadRAMFirmware forceDownloadCode:" + forceDownloadCode);
                    }
                }
            }
        } catch (RemoteException e) {
            LogUtil.w(TAG, e);
        }


    }

    /**
     * Returns true when the firmware file is ready in the G26 image directory. An existing file is
     * used as is, with no content check. Otherwise the whole directory is deleted and recreated,
     * which also removes any other files in it, and the file is copied from the app's assets under
     * the same name. It returns false if the directory cannot be made or the copy throws or
     * reports failure.
     */
    private boolean prepareFirmwareFile(String firmwareFileName) {
        String purFileName = Constacts.EXTERNAL_DIR_G26_IMAGE + File.separator + firmwareFileName;
        boolean copyResult = false;
        if (FileUtil.isExist(purFileName)) {
            LogUtil.i(TAG, "firmware is exist. firmwarePath = " + purFileName);
            copyResult = true;
        } else {
            FileUtil.deleteFile(Constacts.EXTERNAL_DIR_G26_IMAGE);
            boolean createDirResult = FileUtil.createDirectory(Constacts.EXTERNAL_DIR_G26_IMAGE);
            if (createDirResult) {
                try {
                    copyResult = FileUtil.copyFileFromAssets(getApplicationContext().getAssets(), firmwareFileName, purFileName);
                } catch (IOException e) {
                    Log.e(TAG, "", e);
                }
            }
        }
        return copyResult;
    }


    /**
     * Handles vendor 11785, products 49 and 81. A pending update request is completed here with
     * onSuccess. The field is cleared only after that call, so if the call throws, the listener
     * stays set for the next connect. It then registers a CommandProxy and queues an init task
     * that polls firmware info. The task reports the version or error 4 through the wrapped
     * listener, whose onDeviceConnected also sends the connect broadcast.
     */
    private void initFlashDevice(USBMonitor.UsbControlBlock block, UsbDevice device, IDeviceConnectListener connectListener) {
        if (updateFirmWareListener != null) {
            try {
                updateFirmWareListener.onSuccess();
                updateFirmWareListener = null;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        CommandProxyManager.getInstance().addCommandProxy(block.getVenderId(), block.getProductId(), block.getFileDescriptor(),
                block.getBusNum(), block.getDevNum(), USBUtils.getUSBFSName(block), USBMonitor.getDeviceKey(device));
        final CommandProxy commandProxy = CommandProxyManager.getInstance().getCommandProxy(USBMonitor.getDeviceKey(device));
        // The pool is shared with initRamDevice. If a pool already exists, its thread keeps the
        // name the first caller chose.
        ensureThreadPool("InitialR10Device", 1);
        initTasks.put(USBMonitor.getDeviceKey(device), threadPoolExecutor.submit(new Runnable() {
            @Override
            public void run() {
                FirmwareInfo firmwareInfo = null;
                retryCount = 0;
                // Example: null on the first two polls and info on the third leaves retryCount at
                // 2 after about three seconds, and that version is reported. If the interrupt
                // override sets the count to 7 during a poll that then returns null, the count
                // becomes 8, the loop ends and error 4 is sent.
                while (retryCount < 6) {
                    try {
                        // The sleep comes before every poll. Six failed polls take about six
                        // seconds before error 4 is reported. If the sleep is interrupted, error 4
                        // is sent and the task ends.
                        Thread.sleep(TIME_DELAY);
                    } catch (InterruptedException e) {
                        try {
                            connectListener.onDeviceConnectedEorr(4);
                        } catch (RemoteException e1) {
                            LogUtil.e(TAG, e);
                        }
                        return;
                    }
                    // A null result counts as a failed attempt; any non-null result ends polling
                    // at once.
                    firmwareInfo = commandProxy.syncFirmwareInfo();
                    if (firmwareInfo != null) {
                        break;
                    } else {
                        retryCount++;
                    }
                }
                try {
                    // firmwareInfo is non-null only when the loop broke on a successful poll; an
                    // exhausted or cut-short loop leaves it null.
                    if (firmwareInfo != null) {
                        connectListener.onDeviceConnected(firmwareInfo.version);
                    } else {
                        connectListener.onDeviceConnectedEorr(4);
                    }
                } catch (RemoteException e) {
                    LogUtil.e(TAG, e);
                }
            }
        }));

    }


    /**
     * Sends an in-process local broadcast carrying the UsbDevice under the extra "device". It uses
     * the application context from GodApplicationHolder rather than the service itself.
     */
    private void broadcastDeviceEvent(String action, UsbDevice device) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(GodApplicationHolder.sContext);
        Intent intent = new Intent(action);
        intent.putExtra("device", device);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Every monitor callback here only logs. Devices are opened and handled only when a client
     * calls onConnect on the binder.
     */
    private final OnDeviceConnectListener deviceConnectListener = new OnDeviceConnectListener() {
        @Override
        public void onAttach(UsbDevice device) {
            int pid = device.getProductId();
            LogUtil.i(TAG, "OnDeviceConnectListener#onAttach: productId = " + pid);
        }

        @Override
        public void onDettach(UsbDevice device) {
            int pid = device.getProductId();
            LogUtil.i(TAG, "OnDeviceConnectListener#onDettach: productId = " + pid);

        }

        @Override
        public void onConnect(final UsbDevice device, final UsbControlBlock controlBlock, boolean createNew) {
            LogUtil.i(TAG, "OnDeviceConnectListener#onConnect: pid = " + device.getProductId());
        }

        @Override
        public void onDisconnect(UsbDevice device, UsbControlBlock controlBlock) {
            LogUtil.i(TAG, "OnDeviceConnectListener#onDisconnect: pid = " + device.getProductId());

        }

        @Override
        public void onCancel(UsbDevice device) {
            LogUtil.i(TAG, "OnDeviceConnectListener#onCancel:");
        }
    };


    /**
     * Handles vendor 11785, products 50 and 82. With no stored update listener, it opens the
     * dialog with code 101, and later errors also go to a dialog. It then registers a Boot with
     * BootManager and replaces any running UpdateThread with a new one for this device key.
     */
    private void updateFirmware(UsbControlBlock block, UsbDevice device) {
        if (updateFirmWareListener == null) {
            Intent intent = new Intent(getApplicationContext(), ConnectDialogActivity.class);
            intent.putExtra("update_frimware", 101);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
        }
        BootManager.getInstance().addBoot(block.getVenderId(), block.getProductId(), block.getFileDescriptor(),
                block.getBusNum(), block.getDevNum(), USBUtils.getUSBFSName(block), USBMonitor.getDeviceKey(device));
        // Only one update thread runs at a time: an older live one is interrupted before the new
        // one is made.
        if (updateThread != null && updateThread.isAlive()) {
            updateThread.interrupt();
        }
        // The one-slot array lets the callback reach its own thread even after the updateThread
        // field has moved on to a newer one. It is filled before start is called.
        final UpdateThread[] thisThread = new UpdateThread[1];
        updateThread = new UpdateThread(getApplicationContext(), USBMonitor.getDeviceKey(device), new UpdateThread.onUpdateCallback() {
            @Override
            public void onCode(int code) {
                LogUtil.i(TAG, "updateFirmware code:" + code);
                // Code 0 is only logged; any other code is an error. With a listener, it gets
                // onError, this thread is interrupted, and the field is cleared only if no newer
                // thread has replaced it. Without a listener, the dialog opens again with the
                // error code added.
                if (code != 0) {
                    try {
                        IUpdateFirmWareListener listener = updateFirmWareListener;
                        if (listener != null) {
                            listener.onError(code);
                            thisThread[0].interrupt();
                            if (updateThread == thisThread[0]) {
                                updateThread = null;
                            }
                        } else {
                            Intent intent = new Intent(getApplicationContext(), ConnectDialogActivity.class);
                            intent.putExtra("update_frimware", 101);
                            intent.putExtra("errorCode", code);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplicationContext().startActivity(intent);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        thisThread[0] = updateThread;
        updateThread.start();
    }

    /**
     * Handles vendor 11785, product 65. Like initFlashDevice, it registers a CommandProxy and
     * queues a six-poll init task, but only when the proxy reports isInit. Otherwise it just logs,
     * and the listener gets no callback at all. It leaves any pending update listener untouched.
     */
    private void initRamDevice(UsbControlBlock block, UsbDevice device, IDeviceConnectListener connectListener) {
        CommandProxyManager.getInstance().addCommandProxy(block.getVenderId(), block.getProductId(), block.getFileDescriptor(),
                block.getBusNum(), block.getDevNum(), USBUtils.getUSBFSName(block), USBMonitor.getDeviceKey(device));
        final CommandProxy commandProxy = CommandProxyManager.getInstance().getCommandProxy(USBMonitor.getDeviceKey(device));

        if (commandProxy != null && commandProxy.isInit()) {
            ensureThreadPool("InitialG26Device", 1);
            initTasks.put(USBMonitor.getDeviceKey(device), threadPoolExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    FirmwareInfo firmwareInfo = null;
                    retryCount = 0;
                    while (retryCount < 6) {
                        try {
                            Thread.sleep(TIME_DELAY);
                        } catch (InterruptedException e) {
                            try {
                                connectListener.onDeviceConnectedEorr(4);
                            } catch (RemoteException e1) {
                                LogUtil.e(TAG, e);
                            }
                            return;
                        }
                        firmwareInfo = commandProxy.syncFirmwareInfo();
                        if (firmwareInfo != null) {
                            break;
                        } else {
                            retryCount++;
                        }
                    }
                    try {
                        if (firmwareInfo != null) {
                            // The crash directory is created, if missing, before success is
                            // reported. Whether mkdirs succeeds has no effect on the callback.
                            File file = new File(Constacts.EXTERNAL_DIR_R10_CRASH);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            connectListener.onDeviceConnected(firmwareInfo.version);
                        } else {
                            connectListener.onDeviceConnectedEorr(4);
                        }
                    } catch (RemoteException e) {
                        LogUtil.e(TAG, e);
                    }
                }
            }));
        } else {
            LogUtil.e(TAG, "command is null");
        }
    }


    /**
     * Binder interface given to clients. onConnect and onDisconnect hand their work to the handler
     * thread. The other methods run directly on the calling binder thread against the singleton
     * managers.
     */
    private IPlatformServiceAIDL.Stub platformService = new IPlatformServiceAIDL.Stub() {
        @Override
        public void onConnect(final UsbDevice device, final IDeviceConnectListener connectListener) {
            handlerThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Wraps the client's listener in a dynamic proxy. A call to onDeviceConnected
                    // first sends the connect broadcast for this device, and then every call is
                    // forwarded unchanged. Unwrapping InvocationTargetException lets the caller
                    // receive the listener's own exception, such as RemoteException, instead of a
                    // reflection wrapper.
                    IDeviceConnectListener _connectListener = (IDeviceConnectListener) Proxy.newProxyInstance(
                            connectListener.getClass().getClassLoader(),
                            connectListener.getClass().getInterfaces(),
                            new InvocationHandler() {
                                @Override
                                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                    if ("onDeviceConnected".equals(method.getName())) {
                                        broadcastDeviceEvent("com.selvovel.glass3.sdk.device.connect", device);
                                    }
                                    try {
                                        return method.invoke(connectListener, args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                }
                            }
                    );
                    USBMonitor.UsbControlBlock block = null;
                    UsbControlBlock currentCtrlBlock;
                    if (updateThread != null && !updateThread.isAlive()) {
                        updateThread = null;
                    }
                    try {
                        // The field is read once into a local, so onDestroy nulling it cannot
                        // cause a NullPointerException here. A missing monitor or a failed open
                        // both leave block null.
                        USBMonitor monitor = usbMonitor;
                        currentCtrlBlock = monitor != null ? monitor.openDevice(device) : null;
                        if (currentCtrlBlock != null) {
                            // The clone, not the block returned by openDevice, is what gets stored
                            // and later closed in onDisconnect.
                            block = currentCtrlBlock.clone();
                        }
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    if (block == null) {
                        try {
                            // The error goes only to a listener whose binder is still alive.
                            if (connectListener != null && connectListener.asBinder().isBinderAlive()) {
                                connectListener.onDeviceConnectedEorr(ErrorCode.FIRMWARE_NO_DEVICE);
                            }
                        } catch (RemoteException e) {
                            LogUtil.w(TAG, e);
                        }

                    } else {
                        int vId = device.getVendorId();
                        int uId = device.getProductId();
                        // The block is stored for every opened device, including ids that match no
                        // case below, so onDisconnect can close it.
                        usbControlBlocks.put(USBMonitor.getDeviceKey(device), block);
                        // Dispatch by vendor and product id. 999/8528 goes to
                        // forceDownloadFirmware. Vendor 11785 sends product 49 or 81 to
                        // initFlashDevice, 50 or 82 to updateFirmware and 65 to initRamDevice.
                        // Anything else is opened and stored but not handled further. Only the two
                        // init paths get the broadcasting listener.
                        if (999 == vId && 8528 == uId) {
                            LogUtil.i(TAG, "MX2 download Firmware:" + device.toString());
                            forceDownloadFirmware(block, device, connectListener);
                        } else if (11785 == vId) {
                            switch (uId) {
                                case 49:
                                case 81:
                                    LogUtil.i(TAG, "initFlashDevice:" + device.toString());
                                    initFlashDevice(block, device, _connectListener);
                                    break;
                                case 50:
                                case 82:
                                    LogUtil.i(TAG, "FORCE Downloader :" + device.toString());
                                    updateFirmware(block, device);
                                    break;
                                case 65:
                                    LogUtil.i(TAG, "initRAMDevice:" + device.toString());
                                    initRamDevice(block, device, _connectListener);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onDisconnect(UsbDevice device) {
            int productId = device.getProductId();
            // The disconnect broadcast is sent only for product ids 49 and 65, whatever the
            // vendor, before any cleanup.
            if (productId == 49 || productId == 65) {
                broadcastDeviceEvent("com.selvovel.glass3.sdk.device.disConnect", device);
            }
            // The manager entries are removed at once on the binder thread. Closing the block and
            // cancelling the init task wait their turn on the handler thread, after any connect
            // work already posted.
            int key = USBMonitor.getDeviceKey(device);
            BootManager.getInstance().removeBoot(key);
            CommandProxyManager.getInstance().removeCommandProxy(key);
            BootForceDownLoadManager.getInstance().removeBoot(key);
            handlerThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    UsbControlBlock block = usbControlBlocks.get(key);
                    if (block != null) {
                        block.close();
                        usbControlBlocks.remove(key);
                    }
                    // cancel(true) on a task that has not started yet means it will never run; a
                    // running one is interrupted.
                    Future<?> initTask = initTasks.get(key);
                    if (initTask != null) {
                        initTask.cancel(true);
                        initTasks.remove(key);
                    }
                    // This interrupts the device's own init task still polling. Once no device is
                    // left, the pool is shut down and the next connect builds a new pool.
                    if (usbControlBlocks.size() == 0 && threadPoolExecutor != null && !threadPoolExecutor.isShutdown()) {
                        threadPoolExecutor.shutdownNow();
                        threadPoolExecutor = null;
                    }
                }
            });
        }

        @Override
        public void onCancel(UsbDevice device) {
        }

        // Always returns 0, whatever the device id.
        @Override
        public int getConnectStatus(int deviceId) throws RemoteException {
            return 0;
        }

        // Asks the device's Boot from BootManager to reboot with argument 200. True only means the
        // reboot was requested on an inited Boot; bootReboot's own result is not read.
        @Override
        public boolean setSystemReset(int deviceId) throws RemoteException {
            boolean result = false;
            Boot boot = BootManager.getInstance().getBoot(deviceId);
            if (boot != null && boot.bootIsInited()) {
                boot.bootReboot(200);
                result = true;
            }
            return result;
        }

        // Queries the device through its CommandProxy and returns null when no proxy is registered
        // for the id or it is not initialised. The same guard is used by getSNInfo, setSNInfo and
        // getDeviceInfo below.
        @Override
        public FirmwareInfo getFirmwareInfo(int deviceId) throws RemoteException {
            FirmwareInfo info = null;
            CommandProxy commandProxy = CommandProxyManager.getInstance().getCommandProxy(deviceId);
            if (commandProxy != null && commandProxy.isInit()) {
                info = commandProxy.syncFirmwareInfo();
            } else {
                LogUtil.e("not init commandProxy");
            }
            return info;
        }

        @Override
        public byte[] getSNInfo(int deviceId) throws RemoteException {
            byte[] SNInfo = null;
            CommandProxy commandProxy = CommandProxyManager.getInstance().getCommandProxy(deviceId);
            if (commandProxy != null && commandProxy.isInit()) {
                SNInfo = commandProxy.syncSNInfo();
            } else {
                LogUtil.e("not init commandProxy");
            }
            return SNInfo;
        }

        @Override
        public int setSNInfo(int deviceId, byte[] SNInfo) throws RemoteException {
            // Without an initialised proxy, this returns 0 without contacting the device;
            // otherwise it returns the proxy's code.
            int code = 0;
            CommandProxy commandProxy = CommandProxyManager.getInstance().getCommandProxy(deviceId);
            if (commandProxy != null && commandProxy.isInit()) {
                code = commandProxy.setSNInfo(SNInfo);
            } else {
                LogUtil.e("not init commandProxy");
            }
            return code;
        }

        @Override
        public DeviceInfo getDeviceInfo(int deviceId) throws RemoteException {
            DeviceInfo deviceInfo = null;
            CommandProxy commandProxy = CommandProxyManager.getInstance().getCommandProxy(deviceId);
            if (commandProxy != null && commandProxy.isInit()) {
                deviceInfo = commandProxy.syncDeviceInfo();
            } else {
                LogUtil.e("not init commandProxy");
            }
            return deviceInfo;
        }

        @Override
        public boolean setIndicatorLight(int deviceId, int code) throws RemoteException {
            // Always returns false.
            return false;
        }


        @Override
        public void updateFirmWare(int deviceId, IUpdateFirmWareListener listener) throws RemoteException {
            if (listener == null) {
                LogUtil.e("selvovel-update", "The listener is null");
            } else {
                CommandProxy commandProxy = CommandProxyManager.getInstance().getCommandProxy(deviceId);
                if (commandProxy == null) {
                    LogUtil.e("selvovel-update", "not init commandProxy");
                    return;
                }
                updateFirmWareListener = listener;
                commandProxy.enterBootloader();
            }
        }

        @Override
        public void release(int deviceId) throws RemoteException {
            BootManager.getInstance().removeBoot(deviceId);
            CommandProxyManager.getInstance().removeCommandProxy(deviceId);
        }

        @Override
        public boolean setAudioEchoCancelation(int deviceId, boolean enable) throws RemoteException {
            Audio audio = AudioManager.getInstance().get(deviceId);
            if (audio == null) {
                audio = AudioManager.getInstance().put(deviceId);
            }
            return audio.setAudioProfile(enable ? 0 : 1) == 0;
        }
    };

    /**
     * Builds the pool only when none exists or the old one is shut down, so the name and size from
     * the first caller stay in effect. The queue is unbounded, so submits wait in line rather than
     * being rejected while the pool is open. With allowCoreThreadTimeOut, the worker ends after 20
     * idle seconds and a new one is made for the next task.
     */
    private void ensureThreadPool(String threadName, int coreSize) {
        if (threadPoolExecutor == null || threadPoolExecutor.isShutdown()) {
            threadPoolExecutor = new ThreadPoolExecutor(coreSize, coreSize, 20, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    Thread t = new Thread(r) {
                        @Override
                        public void interrupt() {
                            // Pushing retryCount past the loop limit of 6 makes any polling loop
                            // on this thread stop after its current attempt once the pool is shut
                            // down or its task is cancelled. Both shutdownNow calls and cancel reach
                            // the worker through this override.
                            retryCount = 7;
                            super.interrupt();
                        }
                    };
                    t.setName(threadName);
                    t.setPriority(Thread.MAX_PRIORITY);//优先级最大为10
                    return t;
                }
            });
            threadPoolExecutor.allowCoreThreadTimeOut(true);
        }
    }


}
