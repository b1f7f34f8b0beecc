/*
 * Wraps a native command library for a device. commandProxyInit starts the native side and, only
 * if that succeeds, a CallbackDispatcher; several commands return -1 until then. Native code
 * pushes data through IDataCallback.updateData, which puts the data type in byte 0 and hands the
 * frame to a three-thread pool, where FrameDispatchTask calls the listeners registered for it.
 * Device and firmware info are requested through native callbacks, waited on for up to 200 ms, and
 * cached until commandProxyDestroy.
 */
package com.selvovel.glass3.library.proxy;

import com.selvovel.glass3.library.boot.DeviceInfo;
import com.selvovel.glass3.library.boot.FirmwareInfo;
import com.selvovel.glass3.library.boot.IBootSnCallback;
import com.selvovel.glass3.library.boot.ISyncDeviceInfoCallback;
import com.selvovel.glass3.library.boot.ISyncFirmwareInfoCallback;
import com.selvovel.glxss.common.thread.threadpool.IExecutor;
import com.selvovel.glxss.common.thread.threadpool.ThreadExecutor;
import com.selvovel.glxss.common.thread.threadpool.ThreadPools;
import com.selvovel.glxss.common.utils.LogUtil;
import com.selvovel.glxss.common.utils.MathUtils;
import com.selvovel.glxss.common.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandProxy {

    private static final String logTag = CommandProxy.class.getSimpleName();

    static {
        System.loadLibrary("selvovel_usb100");
        System.loadLibrary("common");
        System.loadLibrary("data");
        System.loadLibrary("command-proxy");
    }

    private static final native int nativeCommandProxyInit(int algorithm, int librariesPath, int imageRotation, int logLevel, int logLocation, String simulateDevice);

    /**
     * 获取 Sn 码
     */
    private static final native int nativeReadSnCode();

    /**
     * 获取 Sn 码
     */
    private static final native String nativeSyncReadSnCode();

    /**
     * 销毁对象
     */
    private static final native void nativeCommandProxyDestroy();

    private static final native int nativeRestart(int code);

    private static final native byte[] nativeSyncSNInfo();

    private static final native int nativeSetSNInfo(byte[] data, int length);

    private static final native int nativeSetFactoryInfo(byte[] data, int length);

    private static final native int nativeEnterBootloader();

    private static final native int nativeSetDataCallback(IDataCallback callback);

    private static final native int nativeSyncDeviceInfo(final ISyncDeviceInfoCallback callback);

    private static final native int nativeSyncFirmwareInfo(final ISyncFirmwareInfoCallback callback);

    /**
     * Set only after native init returns 0 and cleared by destroy; the bootloader, restart and
     * callback-based serial-number commands return -1 while it is false.
     */
    private boolean initialized;

    /**
     * Owns listener registration and frame delivery; it is replaced on each successful init and is
     * null before init or after destroy, and while it is null the register and remove methods do
     * nothing.
     */
    private CallbackDispatcher dispatcher;

    private FirmwareInfo firmwareInfo;
    private DeviceInfo deviceInfo;

    protected CommandProxy() {
    }

    /**
     * Arguments go to the native init by position; a thrown exception is logged and leaves ret at
     * -1, which callers treat as failure.
     */
    protected int commandProxyInit(int algorithm, int logLevel, int rotation, int lensType, int alignmentCancel, String assetsDir) {
        int ret = -1;
        try {
            ret = nativeCommandProxyInit(algorithm, logLevel, rotation, lensType, alignmentCancel, assetsDir);
        } catch (Exception ex) {
            LogUtil.w(logTag, ex);
        }

        if (ret == 0) {
            // Any previous dispatcher is stopped first, so its pool shuts down and its listeners
            // are dropped before a new one takes over the native data callback.
            if (dispatcher != null) {
                dispatcher.stopPolling();
                dispatcher = null;
            }
            dispatcher = new CallbackDispatcher();
            dispatcher.startPolling();
        }

        if (ret == 0) {
            initialized = true;
        }

        return ret;
    }

    /**
     * Stops frame delivery and drops the listeners before releasing the native side; the cached
     * device and firmware info are cleared so the next request asks the device again.
     */
    public void commandProxyDestroy() {
        if (dispatcher != null) {
            dispatcher.stopPolling();
            dispatcher = null;
        }
        initialized = false;

        deviceInfo = null;
        firmwareInfo = null;

        nativeCommandProxyDestroy();
    }


    public int enterBootloader() {
        if (!initialized) {
            return -1;
        }
        return nativeEnterBootloader();
    }

    public int reStart(int level) {
        if (!initialized) {
            return -1;
        }
        return nativeRestart(level);
    }


    public final void registerResultCallback(int name, IOnResultCallback callback) {
        if (dispatcher != null) {
            dispatcher.addCallback(name, callback);
        }
    }

    public void unRegisterResultCallback(int name, IOnResultCallback callback) {
        if (dispatcher != null) {
            dispatcher.removeCallback(name, callback);
        }
    }

    public void removeCallbacks(int name) {
        if (dispatcher != null) {
            dispatcher.removeCallbacks(name);
        }
    }

    public void removeCallback(int name, IOnResultCallback callback) {
        if (dispatcher != null) {
            dispatcher.removeCallback(name, callback);
        }
    }

    /**
     * 获取 SN 码
     */
    public int readSnCode(final IBootSnCallback callback) {
        if (!initialized) {
            return -1;
        }

        if (dispatcher != null) {
            // A one-shot listener on type 7 removes itself on the first frame, then always answers
            // with status 0, passing null for any frame it cannot parse.
            IOnResultCallback resultCallback = new IOnResultCallback() {
                @Override
                public void onFrameAvailable(byte[] frame) {
                    dispatcher.removeCallback(7, this);

                    if (frame == null || frame.length < 5) {
                        LogUtil.e("Read sn error: frame too short");
                        callback.onSnCallback(0, null);
                        return;
                    }

                    // The int read from byte 1 gives the payload length, and the JSON text starts
                    // at byte 5; a 20-byte frame allows at most 15, and larger or negative lengths
                    // are rejected before copying.
                    int length = MathUtils.bytesToIntLow(frame, 1);
                    if (length < 0 || length > frame.length - 5) {
                        LogUtil.e("Read sn error: invalid length " + length);
                        callback.onSnCallback(0, null);
                        return;
                    }
                    byte[] rawSnCode = new byte[length];
                    System.arraycopy(frame, 5, rawSnCode, 0, length);
                    String snJson = new String(rawSnCode);

                    try {
                        JSONObject jsonObject = new JSONObject(snJson);
                        // Only the BSN field is passed on; valid JSON without that field still
                        // yields null.
                        if (jsonObject.has("BSN")) {
                            callback.onSnCallback(0, jsonObject.getString("BSN"));
                        } else {
                            callback.onSnCallback(0, null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtil.e("Read sn error:" + e.toString());
                        callback.onSnCallback(0, null);
                    }
                }
            };
            dispatcher.addCallback(7, resultCallback);
        }
        // Without a dispatcher the native read is still issued, but no listener is there to
        // deliver its answer.
        return nativeReadSnCode();
    }

    /**
     * Blocking form with no initialized check: returns the BSN field when the native string is
     * JSON that contains it, and otherwise the raw string, including when it is empty or fails to
     * parse.
     */
    public String readSnCode() {
        String rawSnCode = nativeSyncReadSnCode();

        try {
            if (!StringUtil.isEmpty(rawSnCode)) {
                JSONObject jsonObject = new JSONObject(rawSnCode);
                if (jsonObject.has("BSN")) {
                    rawSnCode = jsonObject.getString("BSN");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e("Read sn error:" + e.toString());
        }

        return rawSnCode;
    }

    public boolean isInit() {
        return initialized;
    }

    public int syncFirmwareInfo(ISyncFirmwareInfoCallback firmwareInfoCallback) {
        return nativeSyncFirmwareInfo(firmwareInfoCallback);
    }

    public byte[] syncSNInfo() {
        return nativeSyncSNInfo();
    }

    /**
     * The length is taken from value itself, so value must not be null.
     */
    public int setSNInfo(byte[] value) {
        return nativeSetSNInfo(value, value.length);
    }


    /**
     * Returns the cached DeviceInfo if there is one; otherwise it asks native code and waits up to
     * 200 ms for the callback, returning null on timeout.
     */
    public DeviceInfo syncDeviceInfo() {
        if (this.deviceInfo != null) {
            return deviceInfo;
        }

        int ret;
        // A one-slot queue hands the result from the callback thread to this waiting thread; the
        // callback clears it first so only its latest value stays.
        final BlockingQueue<DeviceInfo> queue = new ArrayBlockingQueue<>(1);
        ret = nativeSyncDeviceInfo(new ISyncDeviceInfoCallback() {
            @Override
            public void onDeviceInfoCallback(byte[] deviceInfoBytes) {
                if (deviceInfoBytes != null) {
                    deviceInfo = new DeviceInfo(deviceInfoBytes);
                }
                queue.clear();
                queue.offer(deviceInfo);
            }
        });

        if (ret == 0) {
            try {
                return queue.poll(200, TimeUnit.MILLISECONDS);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Reached only when native code reports failure or the wait is interrupted; it returns
        // whatever the callback may already have cached.
        return deviceInfo;
    }

    /**
     * The JSON is sent as UTF-8 bytes together with their byte count, which can exceed the
     * character count for non-ASCII text.
     */
    public int setFactoryInfo(String jsonString) {
        byte[] value = null;
        try {
            value = jsonString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return nativeSetFactoryInfo(value, value.length);
    }

    /**
     * Synchronized so concurrent callers do not each start a native request; a later caller gets
     * the cached value if the first request succeeded.
     */
    public synchronized FirmwareInfo syncFirmwareInfo() {
        if (this.firmwareInfo != null) {
            return firmwareInfo;
        }

        int ret;
        final BlockingQueue<FirmwareInfo> queue = new ArrayBlockingQueue<>(1);
        ret = syncFirmwareInfo(new ISyncFirmwareInfoCallback() {
            @Override
            public void onFirmwareInfoCallback(int projectCode, String version, long checksum) {
                // Long.toHexString stores the checksum as lowercase unsigned hex, for example 255
                // becomes "ff" and -1 becomes sixteen "f" digits.
                firmwareInfo = new FirmwareInfo(projectCode, version, Long.toHexString(checksum));
                queue.offer(firmwareInfo);
                LogUtil.i(logTag, firmwareInfo + "");
            }
        });

        if (ret == 0) {
            try {
                return queue.poll(200, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Null on native failure, timeout or interruption; a callback that arrives late still
        // fills the cache for the next call.
        return null;
    }


    /**
     * Maps string keys to listener lists, receives native data frames, and runs delivery on its
     * own fixed pool of three threads. Changes to the lists happen under lock, while the map
     * itself is a ConcurrentHashMap.
     */
    private static class CallbackDispatcher {

        private static final String logTag = CallbackDispatcher.class.getSimpleName();
        private final StringBuilder keyBuilder = new StringBuilder();
        private final Map<String, ArrayList<IOnResultCallback>> callbacks = new ConcurrentHashMap<>();
        private final Object lock = new Object();
        /**
         * Runs on whatever thread native code calls from; frames that arrive before startPolling,
         * after stopPolling, or while there is no executor are dropped.
         */
        private final IDataCallback dataCallback = new IDataCallback() {
            @Override
            public void updateData(int dataType, ByteBuffer data) {
                if (!polling || executor == null) {
                    return;
                }

                // Copies the remaining buffer bytes after a type byte so each task owns its own
                // frame; type 7 with 10 data bytes gives an 11-byte frame starting with 7.
                int length = data.remaining();
                byte[] frame = new byte[length + 1];
                frame[0] = (byte) dataType;
                data.get(frame, 1, length);

                executor.execute(logTag, new FrameDispatchTask(CallbackDispatcher.this, frame));
            }
        };

        private volatile boolean polling;
        private final IExecutor executor;

        /**
         * Registers with native code before the pool exists; frames arriving in between are
         * dropped by the polling check in updateData.
         */
        public CallbackDispatcher() {
            nativeSetDataCallback(dataCallback);
            executor = ThreadPools.newFixedPool(3, logTag);
        }

        protected void startPolling() {
            LogUtil.w(logTag, "startPolling()");
            polling = true;
        }

        /**
         * Polling goes false first, so running tasks stop calling listeners; then the pool is shut
         * down, all listeners are dropped and the native callback is unregistered.
         */
        protected void stopPolling() {
            LogUtil.w(logTag, "stopPolling()");
            polling = false;
            if (executor != null && !executor.isShutdown()) {
                ThreadExecutor.Exposed exposed = new ThreadExecutor.Exposed(executor);
                exposed.shutdown();
            }
            clearCallbacks();
            nativeSetDataCallback(null);
        }

        /**
         * Removes the listeners under the type's own key only, so type 1 leaves "12" alone.
         */
        protected void removeCallbacks(int type) {
            Set<String> keys = callbacks.keySet();
            if (keys.size() == 0) {
                return;
            }

            synchronized (lock) {
                ArrayList<String> arrays = new ArrayList<>();
                for (String key : keys) {
                    if (!StringUtil.isEmpty(key) && key.equals(String.valueOf(type))) {
                        arrays.add(key);
                    }
                }

                for (String key : arrays) {
                    callbacks.remove(key);
                }
            }
        }

        protected void removeCallback(int key, IOnResultCallback callback) {
            LogUtil.i(logTag, "removeCallback(int serviceId, IOnResultCallback callback)");
            List<IOnResultCallback> listeners = callbacks.get(String.valueOf(key));

            if (listeners != null) {
                synchronized (lock) {
                    boolean ret = listeners.remove(callback);
                    LogUtil.i(logTag, "removeCallback(int serviceId, IOnResultCallback callback)  ret = " + ret);
                }
            }
        }

        protected void clearCallbacks() {
            synchronized (lock) {
                callbacks.clear();
            }
        }

        /**
         * 是否在轮询数据回调
         */
        private boolean isPolling() {
            return polling;
        }

        /**
         * Creates the list for a type on first use; a callback added twice is stored twice and
         * called twice for each frame.
         */
        protected void addCallback(int type, IOnResultCallback callback) {
            if (callback != null) {
                synchronized (lock) {
                    String key = String.valueOf(type);
                    ArrayList<IOnResultCallback> listeners = callbacks.get(key);

                    if (listeners == null) {
                        listeners = new ArrayList<>();
                        callbacks.put(key, listeners);
                    }
                    listeners.add(callback);
                }
            }
        }

        private static class FrameDispatchTask implements Runnable {
            private CallbackDispatcher dispatcher;
            private byte[] frame;
            private StringBuilder keyBuilder = new StringBuilder();

            public FrameDispatchTask(CallbackDispatcher dispatcher, byte[] frame) {
                this.dispatcher = dispatcher;
                this.frame = frame;
            }

            @Override
            public void run() {
                if (frame.length < 2) {
                    return;
                }

                Set<String> keys = dispatcher.callbacks.keySet();
                // Byte 0 converts as an unsigned value, so types above 127 keep their decimal keys;
                // for example, 200 becomes "200".
                String key = String.valueOf(frame[0] & 0xFF);
                // When no listener is registered under the type, the key falls back to byte 1 as
                // unsigned, an underscore, then byte 2 as signed; bytes 5 and 3 give "5_3", and a
                // byte 2 of 200 gives "-56".
                if (!keys.contains(key)) {
                    if (frame.length < 3) {
                        return;
                    }
                    keyBuilder.setLength(0);
                    key = keyBuilder.append((frame[1]) & 0xFF).append("_").append(frame[2]).toString();
                }

                List<IOnResultCallback> listeners;
                // Copies the list under the lock so listeners can add or remove themselves during
                // delivery, as the serial-number listener does, without disturbing this loop.
                synchronized (dispatcher.lock) {
                    List<IOnResultCallback> current = dispatcher.callbacks.get(key);
                    listeners = current == null ? null : new ArrayList<>(current);
                }
                if (listeners != null && listeners.size() != 0) {
                    // Listeners run newest first, and the loop stops as soon as polling is
                    // switched off.
                    for (int i = listeners.size() - 1; i >= 0; i--) {
                        if (!dispatcher.isPolling()) {
                            break;
                        }
                        listeners.get(i).onFrameAvailable(frame);
                    }
                }
            }
        }
    }
}
