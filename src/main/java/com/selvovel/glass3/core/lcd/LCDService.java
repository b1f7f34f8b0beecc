/*
 * Bound service that drives the glasses' LCD for each USB device key: it tracks a per-device
 * display mode (-1 logo/idle, 0 screen sync, 1 overlay), starts and stops the matching transfer
 * task, and reports progress to one registered capture callback per device. Remote clients use the
 * ILCDServiceAIDL stub, while SyncScreenActivity binds locally to hand over a MediaProjection. A
 * single logo thread first loads logo.bin, then runs logo transfers and a delayed idle check that
 * turns the panel off if the device is still idle after 30 s. Device connect and disconnect
 * broadcasts recreate or drop the LCD for that key.
 */
package com.selvovel.glass3.core.lcd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.selvovel.glass3.library.ResultCode;
import com.selvovel.glass3.library.boot.FirmwareInfo;
import com.selvovel.glass3.library.lcd.LCD;
import com.selvovel.glass3.library.lcd.LCDInfo;
import com.selvovel.glass3.library.lcd.OledInfo;
import com.selvovel.glass3.library.lcd.SyncLCDInfoListener;
import com.selvovel.glass3.library.proxy.CommandProxy;
import com.selvovel.glass3.library.proxy.CommandProxyManager;
import com.selvovel.glass3.library.usb.USBMonitor;
import com.selvovel.glxss.common.service.BaseService;
import com.selvovel.glxss.common.utils.LogUtil;
import com.selvovel.glxss.common.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class LCDService extends BaseService {

    private static final String TAG = LCDService.class.getSimpleName();

    private IdleCheckTask idleCheckTask;
    private HandlerThread logoThread;
    private Handler logoHandler;
    /**
     * Fixed 1,024,000-byte buffer filled from the logo.bin asset by LogoLoader; any bytes past the
     * asset's length stay zero and are still sent.
     */
    private byte[] logoData;
    /**
     * Creation time of this service instance; IdleCheckTask compares it against its own copy so a
     * task from another service instance does nothing.
     */
    private long startTime;
    private LocalBroadcastManager broadcastManager;

    /**
     * Monitor used by fetchLCDInfo to pair the listener's notifyAll with the waiting poll.
     */
    private final Object waitLock = new Object();

    private SparseArray<DisplayOverlayTask> overlayTasks = new SparseArray<>();
    private SparseArray<DisplaySyncTask> syncTasks = new SparseArray<>();
    /**
     * Current mode per device key: -1 means logo/idle, 0 screen sync, 1 overlay.
     * SparseIntArray.get without a default returns 0 for an unknown key, so callers that stop "the
     * current mode" of an unknown device run the sync branch, which does nothing when no sync task
     * exists.
     */
    private SparseIntArray displayModes = new SparseIntArray();
    private SparseArray<RemoteCallbackList<ICaptureScreenCallbackAIDL>> captureCallbacks = new SparseArray<>();

    private boolean running = false;
    /**
     * Fair lock guarding running so binder calls and idle scheduling stop acting once onDestroy
     * has started.
     */
    private ReentrantLock stateLock = new ReentrantLock(true);

    @Override
    public void onCreate() {
        super.onCreate();
        stateLock.lock();
        this.running = true;
        stateLock.unlock();

        LogUtil.i(TAG, "LCDService onCreate");

        // Must be allocated before LogoLoader is posted, since the loader reads into it on the
        // logo thread.
        logoData = new byte[1024 * 1000];

        startTime = System.currentTimeMillis();

        idleCheckTask = new IdleCheckTask(startTime, this);


        logoThread = new HandlerThread("LogoThread");
        logoThread.start();
        logoHandler = new Handler(logoThread.getLooper());
        // Posted first so that, on this single-threaded looper, every later ScreenTransferTask
        // runs after the logo has been read.
        logoHandler.post(new LogoLoader());

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selvovel.glass3.sdk.device.connect");
        filter.addAction("com.selvovel.glass3.sdk.device.disConnect");


        broadcastManager = LocalBroadcastManager.getInstance(this);

        broadcastManager.registerReceiver(deviceReceiver, filter);
    }

    @Override
    public synchronized void onDestroy() {
        stateLock.lock();
        this.running = false;
        stateLock.unlock();
        logoHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        logoThread.quit();
        LogUtil.i(TAG, " LcdService#onDestroy");
        // Stops every tracked mode; devices left in a non-zero mode (including -1, the logo state)
        // are also marked idle and switched off. Putting an existing key does not change the array
        // size, so the index loop stays valid.
        int deviceKey;
        for (int i = 0; i < displayModes.size(); i++) {
            deviceKey = displayModes.keyAt(i);
            stopDisplayMode(deviceKey, displayModes.valueAt(i));
            if (displayModes.valueAt(i) != 0) {
                displayModes.put(deviceKey, -1);
                disableSwitch(deviceKey);
            }
        }

        broadcastManager.unregisterReceiver(deviceReceiver);
        // Drops the activity's weak reference to the projection so it is not reused after the
        // service is gone.
        SyncScreenActivity.clear();
    }

    @Override
    public IBinder onBind(Intent intent) {

        Binder binder;
        // Only an intent whose action is the AIDL interface name gets the remote stub; any other
        // bind, such as SyncScreenActivity's, gets a new LCDBinder that the caller casts directly.
        if (intent != null && ILCDServiceAIDL.class.getName().equals(intent.getAction())) {
            LogUtil.i(TAG, "LCDService#onBind()");
            binder = this.binder;
        } else {
            binder = new LCDBinder();
        }
        return binder;
    }

    /**
     * Turns the asynchronous getLCDInfo callback into a blocking call: the listener clears the
     * one-slot queue and offers the info, and the caller waits up to 1000 ms for it. Returns null
     * on timeout, interruption, a null info, or a null lcd (which waits the full second).
     */
    private LCDInfo fetchLCDInfo(LCD lcd) {
        final ArrayBlockingQueue<LCDInfo> queue = new ArrayBlockingQueue<>(1);
        if (lcd != null) {
            lcd.getLCDInfo(new SyncLCDInfoListener() {
                @Override
                public void getLCDInfo(LCDInfo info) {
                    if (info != null) {
                        queue.clear();
                        queue.offer(info);
                    }
                    synchronized (waitLock) {
                        waitLock.notifyAll();
                    }
                }
            });
        }
        try {
            synchronized (waitLock) {
                return queue.poll(1000, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            LogUtil.e(TAG, e);
        }
        return null;
    }

    /**
     * Switches the panel off, waits 2 ms, and switches it back on; the finally block turns it on
     * even if the sleep is interrupted. Does nothing when no LCD exists for the key.
     */
    private void pulseSwitch(int deviceKey) {
        LCD lcd = LCDManager.getInstance().get(deviceKey);
        if (lcd != null) {
            lcd.setSwitch(false);
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
            } finally {
                lcd.setSwitch(true);
            }
        }
    }

    private void disableSwitch(int deviceKey) {
        LCD lcd = LCDManager.getInstance().get(deviceKey);
        if (lcd != null) {
            lcd.setSwitch(false);
        }
    }

    /**
     * Second half of mode 0: called from SyncScreenActivity through LCDBinder once a
     * MediaProjection exists. Without a sync task created by startDisplayMode, nothing starts and
     * no callback is notified.
     */
    private void startSyncScreen2(int deviceKey, MediaProjection projection) {
        pulseSwitch(deviceKey);
        DisplaySyncTask task = syncTasks.get(deviceKey);
        if (task != null) {
            int result = task.startTransfer(projection);
            notifyStarted(deviceKey, 0, result);
        }
    }

    /**
     * Sends onPrepare before the switch, so the capture callback for the key must already be
     * registered. Mode 0 only launches SyncScreenActivity here; its onStarted comes later from
     * startSyncScreen2. Mode 1 starts the overlay task and reports onStarted at once. Any other
     * mode only prepares and is recorded.
     */
    private void startDisplayMode(int deviceKey, int displayMode, LCD lcd) {
        pulseSwitch(deviceKey);
        FirmwareInfo firmwareInfo = null;
        CommandProxy commandProxy = CommandProxyManager.getInstance().getCommandProxy(deviceKey);
        if (commandProxy != null) {
            firmwareInfo = commandProxy.syncFirmwareInfo();
        }
        notifyPrepare(deviceKey, displayMode);
        switch (displayMode) {
            // screen sync through a media projection
            case 0: {
                lcd.setDisplayMode(displayMode);
                DisplaySyncTask task = syncTasks.get(deviceKey);
                if (task == null) {
                    // Sync task sized 1280 x 800 and created once per key; stopDisplayMode removes
                    // it so the next start builds a new one.
                    task = new DisplaySyncTask(deviceKey, lcd, 1280, 800, 1);
                    syncTasks.put(deviceKey, task);
                }
                Intent intent = new Intent(this, SyncScreenActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(SyncScreenActivity.KEY_SERVICE_ID, deviceKey);
                startActivity(intent);
            }
            break;
            // overlay transfer
            case 1: {
                // Panel mode depends on firmware: a project name containing "R10" (for example
                // "R10A") uses panel mode 0, any other name uses 1. When no firmware info is
                // returned, the panel mode is left unchanged.
                if (firmwareInfo != null) {
                    if (StringUtil.isNotEmpty(firmwareInfo.projectName)
                            && firmwareInfo.projectName.contains("R10"))

                        lcd.setDisplayMode(0);
                    else
                        lcd.setDisplayMode(1);
                }
                DisplayOverlayTask task = overlayTasks.get(deviceKey);
                if (task == null) {
                    // Overlay task sized 640 x 400, the same size the logo transfer uses.
                    task = new DisplayOverlayTask(deviceKey, lcd, 640, 400, 1);
                    overlayTasks.put(deviceKey, task);
                }
                int result = task.startTransfer(this);
                notifyStarted(deviceKey, displayMode, result);
            }

            break;
        }
        // Recorded even for unknown modes and even when mode 0 has not yet started transferring,
        // so a later stop targets this mode.
        displayModes.put(deviceKey, displayMode);
    }

    /**
     * Removes the task from its map before stopping it, then reports onStopped. Modes -1 and
     * unknown values do nothing.
     */
    private void stopDisplayMode(int deviceKey, int displayMode) {
        switch (displayMode) {
            case 0: {
                DisplaySyncTask task = syncTasks.get(deviceKey);
                if (task != null) {
                    syncTasks.remove(deviceKey);
                    int result = task.stopTransfer();
                    notifyStopped(deviceKey, displayMode, result);
                }
            }
            break;
            case 1: {
                DisplayOverlayTask task = overlayTasks.get(deviceKey);
                if (task != null) {
                    overlayTasks.remove(deviceKey);
                    int result = task.stopTransfer();
                    notifyStopped(deviceKey, displayMode, result);
                }
            }
            break;
        }
    }

    /**
     * Returns without posting anything once the service is no longer running. A positive delay
     * first pulses the panel and queues a logo frame. The shared idleCheckTask is then re-aimed at
     * this key, so one pending check serves one device at a time. With 30000 the panel is switched
     * off 30 s later if the key is still in mode -1.
     */
    private void scheduleIdleCheck(int deviceKey, long delayMillis) {

        try {
            stateLock.lock();
            if (!running) return;
        } finally {
            stateLock.unlock();
        }

        if (delayMillis > 0) {
            pulseSwitch(deviceKey);
            // Constructing the task marks the key as -1 immediately, on the calling thread, before
            // the frame is sent.
            logoHandler.post(new ScreenTransferTask(deviceKey, logoData));
        }
        idleCheckTask.setDeviceKey(deviceKey);
        logoHandler.postDelayed(idleCheckTask, delayMillis);
    }

    /**
     * Kills any existing list for the key and replaces it with a new one holding only this
     * callback, so each device has at most one listener.
     */
    private void registerCaptureCallback(int deviceKey, ICaptureScreenCallbackAIDL callback) {
        RemoteCallbackList<ICaptureScreenCallbackAIDL> callbackList = captureCallbacks.get(deviceKey);
        if (callbackList != null) {
            callbackList.kill();
        }
        callbackList = new RemoteCallbackList<>();
        captureCallbacks.put(deviceKey, callbackList);
        callbackList.register(callback);
    }

    private void releaseCaptureCallback(int deviceKey) {
        RemoteCallbackList<ICaptureScreenCallbackAIDL> callbackList = captureCallbacks.get(deviceKey);
        if (callbackList != null) {
            callbackList.kill();
            captureCallbacks.remove(deviceKey);
        }
    }

    /**
     * Expects a list registered for deviceKey. A RemoteException from any callback ends the loop;
     * finishBroadcast still runs.
     */
    private void notifyPrepare(int deviceKey, int displayMode) {
        try {
            RemoteCallbackList<ICaptureScreenCallbackAIDL> callbackList = captureCallbacks.get(deviceKey);
            callbackList.beginBroadcast();
            try {
                ICaptureScreenCallbackAIDL callback;
                int count = callbackList.getRegisteredCallbackCount();
                for (int i = 0; i < count; i++) {
                    callback = callbackList.getBroadcastItem(i);
                    callback.onPrepare(deviceKey, displayMode);
                }
            } finally {
                callbackList.finishBroadcast();
            }
        } catch (RemoteException e) {
            LogUtil.w(TAG, e);
        }
    }

    private void notifyStarted(int deviceKey, int displayMode, int result) {
        try {
            RemoteCallbackList<ICaptureScreenCallbackAIDL> callbackList = captureCallbacks.get(deviceKey);
            ICaptureScreenCallbackAIDL callback;
            callbackList.beginBroadcast();
            try {
                int count = callbackList.getRegisteredCallbackCount();
                for (int i = 0; i < count; i++) {
                    callback = callbackList.getBroadcastItem(i);
                    callback.onStarted(deviceKey, displayMode, result);
                }
            } finally {
                callbackList.finishBroadcast();
            }
        } catch (RemoteException e) {
            LogUtil.w(TAG, e);
        }
    }

    /**
     * Unlike the prepare and started paths, this one tolerates a missing list, because stop runs
     * from paths such as onDestroy and device events where no callback may be registered.
     */
    private void notifyStopped(int deviceKey, int displayMode, int result) {
        try {
            RemoteCallbackList<ICaptureScreenCallbackAIDL> callbackList = captureCallbacks.get(deviceKey);
            if (callbackList == null) {
                LogUtil.e(TAG, "captureCallbackList is null");
                return;
            }
            callbackList.beginBroadcast();
            try {
                ICaptureScreenCallbackAIDL callback;
                int count = callbackList.getRegisteredCallbackCount();
                for (int i = 0; i < count; i++) {
                    callback = callbackList.getBroadcastItem(i);
                    callback.onStopped(deviceKey, displayMode, result);
                }
            } finally {
                callbackList.finishBroadcast();
            }
        } catch (RemoteException e) {
            LogUtil.w(TAG, e);
        }
    }

    /**
     * Delayed check posted on the logo handler; it keeps only a soft reference to the service and
     * switches the panel off when the device is still in mode -1 and the start times match.
     */
    private static class IdleCheckTask implements Runnable {
        private long startTime;
        private int deviceKey;
        /**
         * Static, so each new IdleCheckTask replaces the reference for all instances.
         */
        static SoftReference<LCDService> serviceRef = null;

        public IdleCheckTask(long startTime, LCDService service) {
            this.startTime = startTime;
            serviceRef = new SoftReference<>(service);
        }

        public void setDeviceKey(int deviceKey) {
            this.deviceKey = deviceKey;
        }

        @Override
        public void run() {
            LCDService service = serviceRef.get();
            if (service != null) {
                int currentMode = service.displayModes.get(deviceKey);
                if (this.startTime == service.startTime && currentMode == -1) {
                    service.disableSwitch(deviceKey);
                }
            }
        }
    }

    private class ScreenTransferTask implements Runnable {

        private int deviceKey;
        private ByteBuffer frameBuffer;

        /**
         * Copies the logo bytes into a direct buffer once, at construction, so the transfer reads
         * a snapshot of logoData as it was then.
         */
        private ScreenTransferTask(int deviceKey, byte[] data) {
            this.deviceKey = deviceKey;
            displayModes.put(deviceKey, -1);
            if (data != null) {
                frameBuffer = ByteBuffer.allocateDirect(data.length);
                frameBuffer.put(data, 0, data.length);
            }
        }

        @Override
        public void run() {
            LCD lcd = LCDManager.getInstance().get(deviceKey);
            if (lcd != null) {
                // Sends the frame as type 3 at 640 x 400, the overlay resolution.
                lcd.transferScreen(3, 640, 400, frameBuffer);
            }
        }
    }

    private class LogoLoader implements Runnable {
        @Override
        public void run() {
            InputStream in = null;
            ByteArrayOutputStream out = null;
            try {
                out = new ByteArrayOutputStream();
                in = getAssets().open("logo.bin");
                // Reads in a loop because a single read may return fewer bytes; it stops at end of
                // stream or when the buffer is full, so a longer asset is truncated to 1,024,000
                // bytes.
                int offset = 0;
                int n;
                while (offset < logoData.length
                        && (n = in.read(logoData, offset, logoData.length - offset)) != -1) {
                    offset += n;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    BroadcastReceiver deviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.w(TAG, "action = " + action);
            // Events without a UsbDevice extra are ignored after logging.
            final UsbDevice device = intent.getParcelableExtra("device");
            if (device != null) {
                final int deviceKey = USBMonitor.getDeviceKey(device);
                if ("com.selvovel.glass3.sdk.device.connect".equals(action)) {
                    // On connect, a pending idle check is cancelled and any existing LCD for the
                    // key is stopped and destroyed before a fresh one is added, then the logo is
                    // shown with a 30 s idle timeout.
                    queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            logoHandler.removeCallbacks(idleCheckTask);
                            LCD lcd = LCDManager.getInstance().get(deviceKey);
                            if (lcd != null) {
                                int displayMode = displayModes.get(deviceKey);
                                stopDisplayMode(deviceKey, displayMode);
                                lcd.lcdDestroy();
                            }
                            LCDManager.getInstance().remove(deviceKey);
                            LCDManager.getInstance().add(deviceKey);
                            scheduleIdleCheck(deviceKey, 30000);
                        }
                    }, 0);
                } else if ("com.selvovel.glass3.sdk.device.disConnect".equals(action)) {
                    queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            // The key is computed again from the device inside the queued
                            // runnable; the LCD entry is removed even when none exists.
                            int deviceKey = USBMonitor.getDeviceKey(device);
                            if (LCDManager.getInstance().get(deviceKey) != null) {
                                int displayMode = displayModes.get(deviceKey);
                                stopDisplayMode(deviceKey, displayMode);
                            }
                            LCDManager.getInstance().remove(deviceKey);
                        }
                    }, 0);
                }

            }
        }
    };

    public class LCDBinder extends Binder {

        public void startSyncScreen(int deviceKey, MediaProjection projection) {
            startSyncScreen2(deviceKey, projection);
        }

        /**
         * Local stop: unlike the remote stopCaptureScreen, it switches the panel off at once and
         * shows no logo.
         */
        public void stopCaptureScreen(int deviceKey) {
            LogUtil.i(TAG, " LcdService#stopCaptureScreen ");
            int displayMode = displayModes.get(deviceKey);
            stopDisplayMode(deviceKey, displayMode);
            displayModes.put(deviceKey, -1);
            disableSwitch(deviceKey);
            releaseCaptureCallback(deviceKey);
        }

        public void showLogo(int deviceKey) {
            LogUtil.i(TAG, " LcdService#showLogo ");
            // Uses -1 as the default, so an unknown key also counts as idle and gets the logo.
            int displayMode = displayModes.get(deviceKey, -1);
            if (displayMode == -1) {
                pulseSwitch(deviceKey);
                scheduleIdleCheck(deviceKey, 30000);
            }
        }
    }

    private ILCDServiceAIDL.Stub binder = new ILCDServiceAIDL.Stub() {

        @Override
        public int open(UsbDevice device) throws RemoteException {
            // Returns the device key as the handle, or 0 when adding the LCD throws
            // SecurityException.
            int deviceKey = USBMonitor.getDeviceKey(device);
            int result = deviceKey;
            try {
                LCDManager.getInstance().add(deviceKey);
            } catch (SecurityException e) {
                LogUtil.w(TAG, e);
                result = 0;
            }
            return result;
        }

        @Override
        public void release(int deviceKey) throws RemoteException {
            LCD lcd = LCDManager.getInstance().get(deviceKey);
            if (lcd != null) {
                int displayMode = displayModes.get(deviceKey);
                stopDisplayMode(deviceKey, displayMode);
                lcd.lcdDestroy();
                LCDManager.getInstance().remove(deviceKey);
            }
        }

        @Override
        public void releaseAll() throws RemoteException {
            LCDManager.getInstance().release();
        }

        @Override
        public int setLuminance(int deviceKey, int value) throws RemoteException {
            LCD lcd = LCDManager.getInstance().get(deviceKey);
            return lcd != null ? lcd.setLuminance(value) : ResultCode.LCD_NOT_CREATED;
        }

        @Override
        public int setSwitch(int deviceKey, boolean state) throws RemoteException {
            LCD lcd = LCDManager.getInstance().get(deviceKey);
            return lcd != null ? lcd.setSwitch(state) : ResultCode.LCD_NOT_CREATED;
        }

        @Override
        public int setBackLightAuto(int deviceKey, boolean state) throws RemoteException {
            LCD lcd = LCDManager.getInstance().get(deviceKey);
            return lcd != null ? lcd.setBackLightAuto(state) : ResultCode.LCD_NOT_CREATED;
        }

        @Override
        public int getCurrentDisplayMode(int deviceKey) throws RemoteException {
            // Returns -1 for keys that were never assigned a mode.
            return displayModes.get(deviceKey, -1);
        }

        @Override
        public LCDInfo getLCDInfo(int deviceKey) throws RemoteException {
            LCD lcd = LCDManager.getInstance().get(deviceKey);
            return fetchLCDInfo(lcd);
        }

        @Override
        public void startCaptureScreen(int deviceKey, int displayMode, ICaptureScreenCallbackAIDL callback) throws RemoteException {

            // Cancels any pending idle check so it cannot switch the panel off while capture
            // starts.
            logoHandler.removeCallbacks(idleCheckTask);

            LCD lcd = LCDManager.getInstance().get(deviceKey);
            if (lcd == null) {
                LogUtil.e(TAG, "startCaptureScreen lcd is null. displayMode = " + displayMode);
                return;
            }

            int oldDisplayMode = displayModes.get(deviceKey);
            stopDisplayMode(deviceKey, oldDisplayMode);
            // Must come before startDisplayMode, whose notifyPrepare reads this callback list.
            registerCaptureCallback(deviceKey, callback);
            startDisplayMode(deviceKey, displayMode, lcd);
        }

        // Remote stop: marks the key idle, shows the logo with a 30 s timeout, then drops the
        // callback. It is ignored after onDestroy has begun.
        @Override
        public void stopCaptureScreen(int deviceKey) throws RemoteException {
            try {
                stateLock.lock();
                if (!running) {
                    LogUtil.w(TAG, "LcdService has already destroyed!!!");
                    return;
                }
            } finally {
                stateLock.unlock();
            }

            int displayMode = displayModes.get(deviceKey);
            stopDisplayMode(deviceKey, displayMode);
            displayModes.put(deviceKey, -1);

            scheduleIdleCheck(deviceKey, 30000);
            releaseCaptureCallback(deviceKey);
        }

        // Supported only when the project name starts with "R10" or "R11": "R11X" gives "R11" and
        // is accepted, "R2" is too short and returns ERROR_NOT_SUPPORTED. An uninitialised proxy
        // returns ERROR_NO_DEVICE, and missing firmware info returns CONNECT_ERROR_NOT_CONNECTION.
        @Override
        public int setOledCalibration(int deviceKey, int masterClk, int vckDiv, int gateFramNum, int encocderOnNum
                , byte[] data) {
            int result = ResultCode.ERROR_NOT_SUPPORTED;
            CommandProxy commandProxy = CommandProxyManager.getInstance().getCommandProxy(deviceKey);
            if (commandProxy == null || !commandProxy.isInit()) {
                LogUtil.e("not init commandProxy");
                return ResultCode.ERROR_NO_DEVICE;
            }
            FirmwareInfo firmwareInfo = commandProxy.syncFirmwareInfo();
            if (firmwareInfo != null) {
                if (firmwareInfo.projectName.length() >= 3) {
                    String typeName = firmwareInfo.projectName.substring(0, 3);
                    if (typeName.equals("R10") || typeName.equals("R11")) {
                        LCD lcd = LCDManager.getInstance().get(deviceKey);
                        result = lcd != null ? lcd.setOledCalibration(masterClk, vckDiv, gateFramNum, encocderOnNum, data) : ResultCode.LCD_NOT_CREATED;
                    }
                }
            } else {
                result = ResultCode.CONNECT_ERROR_NOT_CONNECTION;
            }
            return result;
        }

        // Same gating and result codes as setOledCalibration, but writes the device-parameter
        // calibration instead.
        @Override
        public int setDeviceParaOledCalibration(int deviceKey, int masterClk, int vckDiv, int gateFramNum, int encocderOnNum
                , byte[] data) {
            int result = ResultCode.ERROR_NOT_SUPPORTED;
            CommandProxy commandProxy = CommandProxyManager.getInstance().getCommandProxy(deviceKey);
            if (commandProxy == null || !commandProxy.isInit()) {
                LogUtil.e("not init commandProxy");
                return ResultCode.ERROR_NO_DEVICE;
            }
            FirmwareInfo firmwareInfo = commandProxy.syncFirmwareInfo();
            if (firmwareInfo != null) {
                if (firmwareInfo.projectName.length() >= 3) {
                    String typeName = firmwareInfo.projectName.substring(0, 3);
                    if (typeName.equals("R10") || typeName.equals("R11")) {
                        LCD lcd = LCDManager.getInstance().get(deviceKey);
                        result = lcd != null ? lcd.setDeviceParaOledCalibration(masterClk, vckDiv, gateFramNum, encocderOnNum, data) : ResultCode.LCD_NOT_CREATED;
                    }
                }
            } else {
                result = ResultCode.CONNECT_ERROR_NOT_CONNECTION;
            }
            return result;
        }

        // Returns null on every failure path: no initialised proxy, no firmware info, an
        // unsupported or short project name, or no LCD for the key.
        @Override
        public OledInfo getDeviceParaOledCalibration(int deviceKey) {
            OledInfo oledInfo = null;
            CommandProxy commandProxy = CommandProxyManager.getInstance().getCommandProxy(deviceKey);
            if (commandProxy == null || !commandProxy.isInit()) {
                LogUtil.e("not init commandProxy");
                return oledInfo;
            }
            FirmwareInfo firmwareInfo = commandProxy.syncFirmwareInfo();
            if (firmwareInfo != null) {
                if (firmwareInfo.projectName.length() >= 3) {
                    String typeName = firmwareInfo.projectName.substring(0, 3);
                    if (typeName.equals("R10") || typeName.equals("R11")) {
                        LCD lcd = LCDManager.getInstance().get(deviceKey);
                        oledInfo = lcd != null ? lcd.syncDeviceParaOledCalibration() : oledInfo;
                    } else {
                        LogUtil.e("device not support.");
                    }
                } else {
                    LogUtil.e("device not support.");
                }
            } else {
                LogUtil.e("device not connect.");
            }
            return oledInfo;
        }
    };
}
