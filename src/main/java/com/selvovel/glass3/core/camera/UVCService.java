/*
 * Runs an Android bound service that lets client processes drive USB video cameras through one
 * IUVCService binder. A USBMonitor listener builds a CameraServer for each connected device and
 * files it in a static two-level table keyed first by device key and then by service id. open()
 * derives the service id, stores it in currentServiceId, and may block on the shared lock until
 * the connect listener has filed a server under that id. It then opens the server and links a
 * death recipient. Most other binder methods find the server by device key and id and delegate to
 * it, returning a neutral value when none is found. release(), releaseAll() and device disconnects
 * undo that state.
 */
package com.selvovel.glass3.core.camera;

import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.SparseArray;
import android.view.Surface;

import com.selvovel.glass3.core.R;
import com.selvovel.glass3.library.ResultCode;
import com.selvovel.glass3.library.camera.entity.CameraAeData;
import com.selvovel.glass3.library.camera.entity.CameraAfData;
import com.selvovel.glass3.library.camera.entity.CameraCapability;
import com.selvovel.glass3.library.camera.entity.CameraExif;
import com.selvovel.glass3.library.camera.entity.CameraRoi;
import com.selvovel.glass3.library.camera.entity.RecordParameter;
import com.selvovel.glass3.library.camera.entity.Size;
import com.selvovel.glass3.library.usb.DeviceFilter;
import com.selvovel.glass3.library.usb.USBMonitor;
import com.selvovel.glxss.common.service.BaseService;
import com.selvovel.glxss.common.utils.IdentifyUtil;
import com.selvovel.glxss.common.utils.LogUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UVCService extends BaseService {
    private static final String TAG = "UVCService";

    /**
     * Guards every read and write of cameraServers. It is also the monitor that open() waits on;
     * onConnect, onCancel and releaseDevice call notifyAll on it to wake that wait.
     */
    private static final Object lock = new Object();
    /**
     * The outer key is USBMonitor.getDeviceKey(device) and the inner key is the service id that
     * open() returns. The table is static, so every instance of this service shares it, and it
     * outlives onDestroy.
     */
    private static final SparseArray<SparseArray<CameraServer>> cameraServers = new SparseArray<>();

    /**
     * Holds the client callback for each service id. open() writes it, and release() or
     * releaseAll() remove it.
     */
    private final Map<Integer, IUVCServiceCallback> callbacks = new ConcurrentHashMap<>();
    /**
     * Holds a death recipient under the same service id as callbacks, so that release() can unlink
     * the matching one.
     */
    private final Map<Integer, DeathRecord> deathRecipients = new ConcurrentHashMap<>();

    /**
     * open() sets this under the lock before waiting, and the queued connect runnable reads it to
     * pick the inner slot for the new server. A connect event is therefore filed under the id of
     * whichever open() ran last. The field is volatile because it is read off the binder thread.
     */
    private volatile int currentServiceId;
    /**
     * Created once in onCreate and set to null in onDestroy, so a later onCreate registers a fresh
     * monitor.
     */
    private USBMonitor usbMonitor;

    private final USBMonitor.OnDeviceConnectListener deviceConnectListener = new USBMonitor.OnDeviceConnectListener() {

        // Attach, detach and cancel do not change the server table. Only connect and disconnect
        // do, and cancel just wakes any waiting open().
        @Override
        public void onAttach(UsbDevice device) {
            LogUtil.i(TAG, "OnDeviceConnectListener#onAttach:");
        }

        @Override
        public void onConnect(final UsbDevice device, final USBMonitor.UsbControlBlock controlBlock, boolean createNew) {
            LogUtil.i(TAG, "OnDeviceConnectListener#onConnect:");
            // The table update is posted through queueEvent with a delay of 0 instead of running
            // inside the listener callback. It must take the lock, and it can only get it once a
            // waiting open() has released the lock inside wait().
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    final int deviceKey = USBMonitor.getDeviceKey(device);
                    synchronized (lock) {
                        // Covers three cases. If the device has no inner map, a map holding one
                        // new server at currentServiceId is created. If the map exists without
                        // that id, a server is added. If both exist, the existing server is kept
                        // and a warning is logged.
                        SparseArray<CameraServer> servers = cameraServers.get(deviceKey);
                        if (servers == null) {
                            servers = new SparseArray<>();
                            CameraServer server = CameraServer.createServer(UVCService.this, controlBlock, deviceKey);
                            servers.put(currentServiceId, server);
                            cameraServers.put(deviceKey, servers);
                        } else {
                            CameraServer server = servers.get(currentServiceId);
                            if (server == null) {
                                server = CameraServer.createServer(UVCService.this, controlBlock, deviceKey);
                                servers.put(currentServiceId, server);
                            } else {
                                LogUtil.w(TAG, "service already exist before connection");
                            }
                        }
                        // Wakes an open() blocked in lock.wait(2000), so it checks the table at
                        // once instead of waiting out the full timeout.
                        lock.notifyAll();
                    }
                }
            }, 0);
        }

        @Override
        public void onDisconnect(final UsbDevice device, USBMonitor.UsbControlBlock controlBlock) {
            LogUtil.i(TAG, "OnDeviceConnectListener#onDisconnect:");
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    // Disconnect releases every server of the device, whatever its service id, on
                    // the same queued path as connect.
                    releaseDevice(device);
                }
            }, 0);
        }

        @Override
        public void onDettach(UsbDevice device) {
            LogUtil.i(TAG, "OnDeviceConnectListener#onDettach:");
        }

        @Override
        public void onCancel(UsbDevice device) {
            LogUtil.i(TAG, "OnDeviceConnectListener#onCancel:");
            // Wakes a waiting open() when permission handling is cancelled. That open() then finds
            // no server and reports CAMERA_ERROR_NOT_CREATED.
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    };

    public UVCService() {
        LogUtil.i(TAG, "Constructor:");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i(TAG, "onCreate:");
        // The null check keeps repeated onCreate calls from registering a second monitor. The
        // device filter loaded from the XML resource limits which USB devices the monitor reports.
        if (usbMonitor == null) {
            usbMonitor = new USBMonitor(getApplicationContext(), deviceConnectListener);
            usbMonitor.setDeviceFilter(DeviceFilter.getDeviceFilters(getApplicationContext(), R.xml.selvovel_device_filter));
            usbMonitor.register();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy:");
        // Unregisters before destroying the monitor. The static server table is left as it is
        // here.
        if (usbMonitor != null) {
            usbMonitor.unregister();
            usbMonitor.destroy();
            usbMonitor = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.i(TAG, "onBind:" + intent);
        IBinder binder = null;
        // Only an intent whose action equals the IUVCService class name gets the binder. A null
        // intent or any other action gets null, so that bind yields no interface.
        String action = intent != null ? intent.getAction() : null;
        if (IUVCService.class.getName().equals(action)) {
            LogUtil.i(TAG, "return mBasicBinder");
            binder = mBasicBinder;
        }
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        LogUtil.i(TAG, "onRebind:" + intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.i(TAG, "onUnbind:" + intent);
        // Returning true makes the framework call onRebind, not onBind, when clients bind again
        // after all have unbound.
        return true;
    }

    /**
     * Releases every server of the device and drops its outer entry under the lock. It leaves
     * callbacks and deathRecipients untouched, so those entries stay until release() or
     * releaseAll() runs for their ids.
     */
    private void releaseDevice(final UsbDevice device) {
        // release all camera servers of the device
        final int deviceKey = USBMonitor.getDeviceKey(device);
        synchronized (lock) {
            SparseArray<CameraServer> servers = cameraServers.get(deviceKey);
            if (servers != null) {
                for (int i = 0; i < servers.size(); i++) {
                    CameraServer server = servers.valueAt(i);
                    server.release();
                }
            }
            // The removal runs even when no inner map existed, which is harmless for a
            // SparseArray.
            cameraServers.remove(deviceKey);
            // Wakes any open() still waiting, so it sees the device gone and fails without waiting
            // out the timeout.
            lock.notifyAll();
        }
    }

    /**
     * Returns null for a device key of 0, for an unknown device, or for an unknown id. It takes
     * the lock so that a lookup never runs while the table is being changed. Callers that already
     * hold the lock re-enter it, because Java monitors are reentrant.
     */
    private static CameraServer findServer(int deviceKey, int serviceId) {
        synchronized (lock) {
            CameraServer server = null;
            if (deviceKey != 0) {
                SparseArray<CameraServer> servers = cameraServers.get(deviceKey);
                if (servers != null) {
                    server = servers.get(serviceId);
                }
            }
            return server;
        }
    }

    /**
     * The single binder every client receives. Its fields and the static table are shared by all
     * clients.
     */
    private final IUVCService.Stub mBasicBinder = new IUVCService.Stub() {

        // One slot for all clients. setRecordAudioCallback() replaces it, and any release() call
        // clears it, whatever its ids are.
        private IUVCServiceRecordAudioCallback mRecordAudioCallback;
        @Override
        public int open(int cameraId, UsbDevice device, IUVCServiceCallback callback) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#select:device = " + (device != null ? device.getDeviceName() : null) + " callback = " + callback);
            int serviceId = 0;
            if (device == null) {
                if (callback != null) {
                    callback.onError(ResultCode.CAMERA_ERROR_NOT_CREATED);
                }
            } else {
                synchronized (lock) {
                    int deviceKey = USBMonitor.getDeviceKey(device);
                    serviceId = IdentifyUtil.createIdentifyHashCode(USBMonitor.getDeviceKey(device), cameraId);
                    // Must be set before any wait, because the connect runnable reads it to decide
                    // where to file the server it creates.
                    currentServiceId = serviceId;
                    // The callback is stored under the service id before the lookup below.
                    callbacks.put(serviceId, callback);
                    SparseArray<CameraServer> servers = cameraServers.get(deviceKey);
                    // The wait happens only when the device has no inner map yet. If the map
                    // exists, for example from another camera id, the lookup below decides at
                    // once.
                    if (servers == null) {
                        if (!usbMonitor.hasPermission(device)) {
                            LogUtil.w(TAG, "camera device not permission");
                            notifyError(callback, -601);
                            return 0;
                        } else {
                            // request permission
                            LogUtil.i(TAG, "request permission");
                            usbMonitor.requestPermission(device);
                        }
                        LogUtil.i(TAG, "wait for getting permission");
                        try {
                            // wait() releases the lock, which lets the queued connect runnable,
                            // onCancel or releaseDevice run and notify. It returns on notify,
                            // after 2000 ms, or on an exception that is logged. There is no loop,
                            // so the lookup below runs exactly once afterwards.
                            lock.wait(2000);
                        } catch (Exception e) {
                            LogUtil.e(TAG, "connect:", e);
                        }
                    }
                    LogUtil.i(TAG, "check service again");
                    // The table is read again because the connect runnable may have created the
                    // inner map during the wait.
                    servers = cameraServers.get(deviceKey);
                    if (servers != null) {
                        CameraServer server = servers.get(serviceId);
                        if (server != null) {
                            LogUtil.i(TAG, "success to get service:serviceId = " + serviceId);
                            // The order is: register the callback so it receives events, open the
                            // camera, then record and link the death recipient. If the client's
                            // process dies later, binderDied releases this same device key and
                            // service id. linkToDeath throws RemoteException for a binder that is
                            // already dead, and that exception propagates to the caller.
                            server.registerCallback(callback);
                            server.open();
                            DeathRecord deathRecord = new DeathRecord(deviceKey, serviceId, callback, this);
                            deathRecipients.put(serviceId, deathRecord);

                            callback.asBinder().linkToDeath(deathRecord, 0);
                        } else {
                            LogUtil.w(TAG, "cameraServer is null");
                            notifyError(callback, ResultCode.CAMERA_ERROR_NOT_CREATED);
                            serviceId = 0;
                        }
                    } else {
                        LogUtil.w(TAG, "camera device is null");
                        notifyError(callback, ResultCode.CAMERA_ERROR_NOT_CREATED);
                        serviceId = 0;
                    }
                }
            }
            return serviceId;
        }

        // Skips a null callback and one whose binder is no longer alive, so failure reporting does
        // not call into a client that has gone away.
        private void notifyError(IUVCServiceCallback callback, int error) throws RemoteException {
            if (callback != null && callback.asBinder().isBinderAlive()) {
                callback.onError(error);
            }
        }

        @Override
        public void close(int deviceKey, int cameraId) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#close:");
            CameraServer server = findServer(deviceKey, cameraId);
            if (server == null) {
                LogUtil.e(TAG, "invalid serviceId");
            } else {
                server.close();
            }
        }

        @Override
        public void release(int deviceKey, int cameraId) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#release:");
            synchronized (lock) {
                SparseArray<CameraServer> servers = cameraServers.get(deviceKey);
                if (servers != null) {
                    CameraServer server = servers.get(cameraId);
                    if (server != null) {
                        server.release();
                        servers.remove(cameraId);
                        // The shared audio callback is unregistered from the server being dropped,
                        // after that server has been released.
                        if(mRecordAudioCallback != null){
                            server.unregisterRecordAudioCallback(mRecordAudioCallback);
                        }
                    }

                    if (servers.size() == 0) {
                        cameraServers.remove(deviceKey);
                    }
                }

                IUVCServiceCallback callback = callbacks.remove(Integer.valueOf(cameraId));
                DeathRecord deathRecord = deathRecipients.remove(Integer.valueOf(cameraId));
                // Unlinks only while the client binder is alive. After the client has died,
                // binderDied has already unlinked itself before calling here.
                if (callback != null && callback.asBinder().isBinderAlive()
                        && deathRecord != null) {
                    try {
                        callback.asBinder().unlinkToDeath(deathRecord, 0);
                    } catch (Exception e) {
                        LogUtil.e(TAG, e);
                    }
                }
                // Cleared for any released id, even if the callback was set for another camera.
                mRecordAudioCallback = null;
            }
        }

        @Override
        public void releaseAll() throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#releaseAll:");
            synchronized (lock) {
                // Caching the size is sound because nothing is removed from cameraServers inside
                // this loop; clear() runs afterwards.
                for (int i = 0, mSize = cameraServers.size(); i < mSize; i++) {
                    SparseArray<CameraServer> servers = cameraServers.valueAt(i);
                    if (servers != null) {
                        for (int j = 0; j < servers.size(); j++) {
                            CameraServer server = servers.valueAt(j);
                            if (server != null) {
                                server.release();
                            }
                        }
                    }
                }
                cameraServers.clear();

                // Each callback's death record is looked up by the same service id it was stored
                // under in open().
                for (Map.Entry<Integer, IUVCServiceCallback> entry : callbacks.entrySet()) {
                    int cameraId = entry.getKey();
                    IUVCServiceCallback callback = entry.getValue();

                    DeathRecord deathRecord = deathRecipients.remove(Integer.valueOf(cameraId));
                    if (callback != null && callback.asBinder().isBinderAlive()
                            && deathRecord != null) {
                        try {
                            callback.asBinder().unlinkToDeath(deathRecord, 0);
                        } catch (Exception e) {
                            LogUtil.e(TAG, e);
                        }
                    }
                }
                callbacks.clear();
                // Also drops any death record that had no matching callback entry.
                deathRecipients.clear();
            }
        }

        @Override
        public void setPreviewSize(int deviceKey, int cameraId, int width, int height, int mode) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#setPreviewSize:");
            CameraServer server = findServer(deviceKey, cameraId);
            if (server == null) {
                LogUtil.e(TAG, "invalid serviceId");
            } else {
                server.setPreviewSize(width, height, mode);
            }
        }

        @Override
        public void resize(int deviceKey, int cameraId, int width, int height, int mode) {
            LogUtil.i(TAG, "mBasicBinder#resize:");
            CameraServer server = findServer(deviceKey, cameraId);
            if (server == null) {
                LogUtil.e(TAG, "invalid serviceId");
            } else {
                server.resize(width, height, mode);
            }
        }

        @Override
        public void connect(int deviceKey, int cameraId) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#connect:");
            CameraServer server = findServer(deviceKey, cameraId);
            if (server == null) {
                LogUtil.e(TAG, "invalid serviceId");
            } else {
                server.connect();
            }
        }

        @Override
        public void disconnect(int deviceKey, int cameraId) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#disconnect:");
            CameraServer server = findServer(deviceKey, cameraId);
            if (server == null) {
                LogUtil.e(TAG, "invalid serviceId");
            } else {
                server.disconnect();
            }
        }

        @Override
        public boolean isOpened(int deviceKey, int cameraId) throws RemoteException {
            CameraServer server = findServer(deviceKey, cameraId);
            // Reports false both for a closed camera and for an unknown device key or id.
            return server != null ? server.isCameraOpened() : false;
        }

        @Override
        public boolean isConnected(int deviceKey, int cameraId) throws RemoteException {
            CameraServer server = findServer(deviceKey, cameraId);
            return server != null ? server.isCameraConnected() : false;
        }

        @Override
        public int getRenderDisplayId(int deviceKey, int cameraId) throws RemoteException {
            CameraServer server = findServer(deviceKey, cameraId);
            int displayParam1;
            if (server == null) {
                LogUtil.e(TAG, "invalid serviceId");
                displayParam1 = -1;
            } else {
                displayParam1 = server.getRenderDisplayId();
            }
            return displayParam1;
        }

        @Override
        public void setRenderSurface(int deviceKey, int cameraId, Surface surface)
                throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#setRenderSurface : surface=" + surface);
            CameraServer server = findServer(deviceKey, cameraId);
            // With no server found, the surface is ignored without a log entry or an error.
            if (server != null)
                server.setRenderSurface(surface);
        }

        @Override
        public void addSurface(int deviceKey, int cameraId, int id, Surface surface, boolean isRecordable)
                throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#addnSurface:id=" + id + ",surface=" + surface);
            CameraServer server = findServer(deviceKey, cameraId);
            // The surface is passed to the server under the caller's id, and removeSurface uses
            // that same id to take it off again.
            if (server != null)
                server.addSurface(id, surface, isRecordable);
        }

        @Override
        public void removeSurface(int deviceKey, int cameraId, int id) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#removeSurface:id=" + id);
            CameraServer server = findServer(deviceKey, cameraId);
            if (server != null)
                server.removeSurface(id);
        }

        @Override
        public boolean isRecording(int deviceKey, int cameraId) throws RemoteException {
            CameraServer server = findServer(deviceKey, cameraId);
            return server != null ? server.isRecording() : false;
        }

        @Override
        public void startRecording(int deviceKey, int cameraId) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#startRecording:");
            CameraServer server = findServer(deviceKey, cameraId);
            // Start is forwarded only when the server is not already recording, so a repeated call
            // has no effect.
            if (server != null && !server.isRecording()) {
                server.startRecording();
            }
        }

        @Override
        public void stopRecording(int deviceKey, int cameraId) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#stopRecording:");
            CameraServer server = findServer(deviceKey, cameraId);
            // Stop, pause and reStart are each forwarded only while server.isRecording() returns
            // true. They share that one gate.
            if (server != null && server.isRecording()) {
                server.stopRecording();
            }
        }

        @Override
        public void pauseRecording(int deviceKey, int cameraId) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#pauseRecording:");
            CameraServer server = findServer(deviceKey, cameraId);
            if (server != null && server.isRecording()) {
                server.pauseRecording();
            }
        }

        @Override
        public void reStartRecording(int deviceKey, int cameraId) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#reStartRecording:");
            CameraServer server = findServer(deviceKey, cameraId);
            if (server != null && server.isRecording()) {
                server.reStartRecording();
            }
        }

        @Override
        public void captureStillImage(int deviceKey, int cameraId, String filePath)
                throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#captureStillImage:" + filePath);
            CameraServer server = findServer(deviceKey, cameraId);
            if (server != null) {
                // Writes to the caller's file path, whereas takePicture hands the result back
                // through the client's picture callback.
                server.captureStill(filePath);
            }
        }

        @Override
        public void takePicture(int deviceKey, int cameraId, IUVCServicePictureCallback picture)
                throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#takePicture:" + picture);
            CameraServer server = findServer(deviceKey, cameraId);
            if (server != null) {
                server.takePicture(picture);
            }
        }

        @Override
        public void setFrameCallback(int deviceKey, int cameraId, IUVCServiceOnFrameAvailable onFrameAvailable, int pixelFormat) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#setFrameCallback");
            CameraServer server = findServer(deviceKey, cameraId);
            if (server != null) {
                // Frames are delivered in the requested pixelFormat to the callback the server
                // holds.
                server.setOnFrameCallback(onFrameAvailable, pixelFormat);
            }
        }

        @Override
        public void setRecordStatusCallback(int deviceKey, int cameraId, IUVCServiceRecordCallback recordStatusCallback)
                throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#setRecordStatusCallback");
            CameraServer server = findServer(deviceKey, cameraId);
            if (server != null) {
                // Replaces nothing here; the server is simply given the status callback to
                // register.
                server.registerRecordCallback(recordStatusCallback);
            }
        }

        @Override
        public Size getPreviewSize(int deviceKey, int cameraId) {
            LogUtil.i(TAG, "mBasicBinder#getPreviewSize");
            CameraServer server = findServer(deviceKey, cameraId);
            return server != null ? server.getPreviewSize() : null;
        }

        @Override
        public List<Size> getSupportedPreviewSizeList(int deviceKey, int cameraId) {
            LogUtil.i(TAG, "mBasicBinder#getSupportedPreviewSizeList");
            CameraServer server = findServer(deviceKey, cameraId);
            return server != null ? server.getSupportedPreviewSizeList() : null;
        }

        @Override
        public CameraCapability getCameraCapability(int deviceKey, int cameraId)
                throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#getCameraCapability");
            CameraServer server = findServer(deviceKey, cameraId);
            return server != null ? server.getCameraCapability() : null;
        }

        @Override
        public int setAutoExposure(int deviceKey, int cameraId, CameraAeData ae)
                throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#setAutoExposure");
            CameraServer server = findServer(deviceKey, cameraId);
            // Int setters return the server's result, or CAMERA_ERROR_NOT_CONNECTED when no server
            // is found.
            return server != null ? server.setAutoExposure(ae) : ResultCode.CAMERA_ERROR_NOT_CONNECTED;
        }

        @Override
        public CameraAeData getAutoExposure(int deviceKey, int cameraId) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#getAutoExposure");
            CameraServer server = findServer(deviceKey, cameraId);
            return server != null ? server.getAutoExposure() : null;
        }

        @Override
        public int setConfigCaf(int deviceKey, int cameraId, CameraAfData condition)
                throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#setConfigCaf");
            CameraServer server = findServer(deviceKey, cameraId);
            return server != null ? server.setConfigCaf(condition) : ResultCode.CAMERA_ERROR_NOT_CONNECTED;
        }

        @Override
        public int startSaf(int deviceKey, int cameraId, CameraAfData params)
                throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#startSaf");
            CameraServer server = findServer(deviceKey, cameraId);
            return server != null ? server.startSaf(params) : ResultCode.CAMERA_ERROR_NOT_CONNECTED;
        }

        @Override
        public int startCaf(int deviceKey, int cameraId) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#getAutoExposure");
            CameraServer server = findServer(deviceKey, cameraId);
            return server != null ? server.startCaf() : ResultCode.CAMERA_ERROR_NOT_CONNECTED;
        }

        @Override
        public int stopCaf(int deviceKey, int cameraId) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#getAutoExposure");
            CameraServer server = findServer(deviceKey, cameraId);
            return server != null ? server.stopCaf() : ResultCode.CAMERA_ERROR_NOT_CONNECTED;
        }

        @Override
        public int stopAf(int deviceKey, int cameraId) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#getAutoExposure");
            CameraServer server = findServer(deviceKey, cameraId);
            return server != null ? server.stopAf() : ResultCode.CAMERA_ERROR_NOT_CONNECTED;
        }

        @Override
        public int getAntibanding(int deviceKey, int cameraId) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#getAntibanding");
            CameraServer server = findServer(deviceKey, cameraId);
            // Int getters such as this one, getAe, getAeLock, getAfLock, getEvBias and getEc
            // return CAMERA_ERROR_NOT_CONNECTED through the same return value that carries the
            // setting.
            return server != null ? server.getAntibanding() : ResultCode.CAMERA_ERROR_NOT_CONNECTED;
        }

        @Override
        public int setAntibanding(int deviceKey, int cameraId, int mode) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#setAntibanding");
            CameraServer server = findServer(deviceKey, cameraId);
            return server != null ? server.setAntibanding(mode) : ResultCode.CAMERA_ERROR_NOT_CONNECTED;
        }

        @Override
        public CameraRoi getRoi(int deviceKey, int cameraId) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#getRoi");
            CameraServer server = findServer(deviceKey, cameraId);
            return server != null ? server.getRoi() : null;
        }

        @Override
        public int setRoi(int deviceKey, int cameraId, CameraRoi cameraRoi) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#setRoi");
            CameraServer server = findServer(deviceKey, cameraId);
            return server != null ? server.setRoi(cameraRoi) : ResultCode.CAMERA_ERROR_NOT_CONNECTED;
        }

        @Override
        public int getAe(int deviceKey, int cameraId) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#getAe");
            CameraServer server = findServer(deviceKey, cameraId);
            return server != null ? server.getAe() : ResultCode.CAMERA_ERROR_NOT_CONNECTED;
        }

        @Override
        public int setAe(int deviceKey, int cameraId, int enable) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#setAe");
            CameraServer server = findServer(deviceKey, cameraId);
            return server != null ? server.setAe(enable) : ResultCode.CAMERA_ERROR_NOT_CONNECTED;
        }

        @Override
        public int getAeLock(int deviceKey, int cameraId) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#getAutoExposure");
            CameraServer server = findServer(deviceKey, cameraId);
            return server != null ? server.getAeLock() : ResultCode.CAMERA_ERROR_NOT_CONNECTED;
        }

        @Override
        public int setAeLock(int deviceKey, int cameraId, int aeLock) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#getAutoExposure");
            CameraServer server = findServer(deviceKey, cameraId);
            return server != null ? server.setAeLock(aeLock) : ResultCode.CAMERA_ERROR_NOT_CONNECTED;
        }

        @Override
        public int getAfLock(int deviceKey, int cameraId) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#getAfLock");
            CameraServer server = findServer(deviceKey, cameraId);
            return server != null ? server.getAfLock() : ResultCode.CAMERA_ERROR_NOT_CONNECTED;
        }

        @Override
        public int setAfLock(int deviceKey, int cameraId, int afLock) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#setAfLock");
            CameraServer server = findServer(deviceKey, cameraId);
            return server != null ? server.setAfLock(afLock) : ResultCode.CAMERA_ERROR_NOT_CONNECTED;
        }

        @Override
        public int getEvBias(int deviceKey, int cameraId) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#getEvBias");
            CameraServer server = findServer(deviceKey, cameraId);
            return server != null ? server.getEvBias() : ResultCode.CAMERA_ERROR_NOT_CONNECTED;
        }

        @Override
        public int setEvBias(int deviceKey, int cameraId, int evBias) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#setEvBias");
            CameraServer server = findServer(deviceKey, cameraId);
            return server != null ? server.setEvBias(evBias) : ResultCode.CAMERA_ERROR_NOT_CONNECTED;
        }

        @Override
        public int setEc(int deviceKey, int cameraId, int ec) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#setEc");
            CameraServer server = findServer(deviceKey, cameraId);
            return server != null ? server.setEc(ec) : ResultCode.CAMERA_ERROR_NOT_CONNECTED;
        }

        @Override
        public int getEc(int deviceKey, int cameraId) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#getEc");
            CameraServer server = findServer(deviceKey, cameraId);
            return server != null ? server.getEc() : ResultCode.CAMERA_ERROR_NOT_CONNECTED;
        }

        @Override
        public int setFov(int deviceKey, int cameraId, int fov) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#setFov");
            CameraServer server = findServer(deviceKey, cameraId);
            return server != null ? server.setFov(fov) : ResultCode.CAMERA_ERROR_NOT_CONNECTED;
        }

        @Override
        public int setVideoPath(int deviceKey, int cameraId, String path) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#setVideoPath");
            CameraServer server = findServer(deviceKey, cameraId);
            // The path is only passed on to the server here; when recording later starts is left
            // to the caller.
            return server != null ? server.setVideoPath(path) : ResultCode.CAMERA_ERROR_NOT_CONNECTED;
        }

        @Override
        public int setRecordParameter(int deviceKey, int cameraId, RecordParameter recordParameter)
                throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#setRecordParameter");
            CameraServer server = findServer(deviceKey, cameraId);
            return server != null ? server.setRecordParameter(recordParameter) : ResultCode.CAMERA_ERROR_NOT_CONNECTED;
        }

        @Override
        public RecordParameter getRecordParameter(int deviceKey, int cameraId)
                throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#getRecordParameter");
            CameraServer server = findServer(deviceKey, cameraId);
            return server != null ? server.getRecordParameter() : null;
        }

        @Override
        public CameraExif getExif(int deviceKey, int cameraId) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#getExif");
            CameraServer server = findServer(deviceKey, cameraId);
            return server != null ? server.getExif() : null;
        }

        @Override
        public void captureScreen(int deviceKey, int cameraId, String filePath)
                throws RemoteException {
            CameraServer server = findServer(deviceKey, cameraId);
            if (server != null) {
                // Writes to filePath through the server. With no server found, the call does
                // nothing.
                server.captureScreen(filePath);
            }
        }

        @Override
        public void setPreviewDisplay(int deviceKey, int cameraId, Surface surface)
                throws RemoteException {
            CameraServer server = findServer(deviceKey, cameraId);
            if (server != null) {
                // Forwards the surface to the server method named setPreivewDisplay.
                server.setPreivewDisplay(surface);
            }
        }

        @Override
        public boolean setAutoFocusCallback(int deviceKey, int cameraId, IUVCServicesAutoFocusCallback callback) throws RemoteException {
            CameraServer server = findServer(deviceKey, cameraId);
            boolean result = false;
            if (server != null) {
                // The listener result is logged and returned. Without a server this returns false.
                result = server.setOnAutoFocusListener(callback);
                LogUtil.e(TAG, "setAutoFocusCallback:" + result);
            }
            return result;
        }

        @Override
        public void setRecordAudioCallback(int deviceKey, int cameraId, IUVCServiceRecordAudioCallback recordAudioCallback) throws RemoteException {
            LogUtil.i(TAG, "mBasicBinder#setRecordStatusCallback");
            synchronized (lock) {
                mRecordAudioCallback = recordAudioCallback;
                CameraServer server = findServer(deviceKey, cameraId);
                if (server != null) {
                    server.registerRecordAudioCallback(mRecordAudioCallback);
                }
            }
        }
    };

    /**
     * Records what open() set up for one client, so that client's camera can be torn down if its
     * process dies.
     */
    private static class DeathRecord implements IBinder.DeathRecipient {

        private int deviceKey;

        private int serviceId;

        private IUVCServiceCallback callback;

        private IUVCService.Stub service;

        /**
         * The stub reference lets binderDied call release() directly in this process, without
         * going through IPC.
         */
        public DeathRecord(int deviceKey, int serviceId,
                           IUVCServiceCallback callback, IUVCService.Stub service) {
            this.deviceKey = deviceKey;
            this.serviceId = serviceId;
            this.callback = callback;
            this.service = service;
        }

        @Override
        public void binderDied() {
            LogUtil.e(TAG, "camera client binderDied");
            if (callback != null) {
                try {
                    callback.asBinder().unlinkToDeath(this, 0);
                } catch (Exception e) {
                    LogUtil.w(TAG, e);
                }
            }

            if (service != null) {
                try {
                    // Uses the same service id that open() returned, so release() finds the
                    // server, callback and record filed under it.
                    service.release(deviceKey, serviceId);
                } catch (Exception e) {
                    LogUtil.w(TAG, e);
                }
            }
        }
    }
}
