/*
 * Gives the app one process-wide entry point to the glasses: it checks runtime permissions, takes
 * a cross-process file lock so only one app drives the USB device, starts USB monitoring and binds
 * the platform services through ServiceConnectionManager. When the manager reports every required
 * service connected, the platform AIDL binder is captured and listeners are told. USB attach,
 * connect and disconnect events from USBMonitor go to that binder, and each successful connect is
 * recorded in a device map keyed by USB device key. Listener callbacks are posted to the main
 * looper; init must succeed before getGlass3Client or getGlass3DeviceList, and destroy undoes
 * init.
 */
package com.selvovel.glass3.platform;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.selvovel.glass3.library.GodApplicationHolder;
import com.selvovel.glass3.library.IBaseClient;
import com.selvovel.glass3.library.ParameterHolder;
import com.selvovel.glass3.library.usb.DeviceFilter;
import com.selvovel.glass3.library.usb.USBMonitor;
import com.selvovel.glass3.platform.utils.Constacts;
import com.selvovel.glass3.platform.utils.SelvoVelApplication;
import com.selvovel.glass3.platform.utils.PropertiesUtils;
import com.selvovel.glxss.common.utils.LogUtil;
import com.selvovel.glxss.common.utils.ProcessMutexLock;
import com.selvovel.glxss.common.utils.StringUtil;
import com.selvovel.support.easypermissions.EasyPermissions;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Description:<Glass识别整体框架sdk整体集成类><br>
 */
public class SelvoVelGlass3SDK {

    private final static String TAG = SelvoVelGlass3SDK.class.getSimpleName();

    /**
     * Volatile so the double-checked locking in getInstance never lets another thread see a
     * half-built instance.
     */
    private static volatile SelvoVelGlass3SDK instance;

    /**
     * Bound to the main looper; the notify and reportError methods post through it, so those
     * listener callbacks run on the UI thread whichever binder or USB thread produced the event.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set only after the lock, USB monitor and service binding have been started in init, so it is
     * still null on the first init's permission errors, and reportError then falls back to plain
     * "error code : N" text.
     */
    private Context context;

    /**
     * Captured when the manager reports all services connected; while it is null, onConnect
     * reports SERVICE_NOT_BIND instead of forwarding the device.
     */
    private IPlatformServiceAIDL platformService;

    /**
     * Copy-on-write so posted runnables can iterate while another thread registers or unregisters;
     * adding the same listener twice keeps one entry.
     */
    private Set<ConnectionStatusListener> connectionListeners = new CopyOnWriteArraySet<>();

    /**
     * Written from the platform service's binder callback and read on the main thread, hence a
     * concurrent map; holds one object per device key.
     */
    private Map<Integer, IGlass3Device> glass3Devices = new ConcurrentHashMap<>();

    private USBMonitor usbMonitor;

    /**
     * Created once and held from a successful init until destroy, so another process calling init
     * meanwhile sees tryLock fail.
     */
    private ProcessMutexLock processLock;

    private SelvoVelGlass3SDK() {

    }

    public static SelvoVelGlass3SDK getInstance() {
        if(instance == null) {
            synchronized (SelvoVelGlass3SDK.class) {
                if(instance == null) {
                    instance = new SelvoVelGlass3SDK();
                }
            }
        }
        return instance;
    }

    /**
     * Registers the listener before any check so early errors reach it, then checks storage, audio
     * and (API 23+) overlay permission in that order, stopping at the first failure. A second call
     * while services are connected only re-runs applicationInit.
     */
    public synchronized void init(Context context, ConnectionStatusListener listener) {
        Context applicationContext = context;
        if (!(context instanceof Application)) {
            applicationContext = context.getApplicationContext();
        }
        registerConnectionListener(listener);
        if (!EasyPermissions.hasPermissions(applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            reportError(ErrorCode.NOT_PERMISSION_STORAGE);
            return;
        }
        if (!EasyPermissions.hasPermissions(applicationContext, Manifest.permission.RECORD_AUDIO)) {
            reportError(ErrorCode.NOT_PERMISSION_AUDIO);
            return;
        }
        //没有悬浮窗权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(applicationContext)) {
            reportError(ErrorCode.NOT_PERMISSION_OVERLAY);
            return;
        }
        // Returning here avoids taking the lock, creating a second monitor or binding the services
        // twice.
        if(this.isServiceConnected()){
            SelvoVelApplication.getInstance().applicationInit(applicationContext);
            return;
        }

        if (processLock == null) {
            processLock = new ProcessMutexLock(applicationContext.getApplicationContext(), Constacts.EXTERNAL_DIR_R10_PRIVATE, "usb_used");
        }

        // False means another process holds the lock; the dialog gets that holder's app name and
        // SERVICE_OCCUPIED is reported.
        boolean lockSuccess = processLock.tryLock();
        if (!lockSuccess) {
            Intent intent = new Intent(applicationContext, ConnectDialogActivity.class);
            intent.putExtra("update_frimware", 103);
            intent.putExtra("app_name", processLock.getLockAppName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            reportError(ErrorCode.SERVICE_OCCUPIED);
            return;
        }

        SelvoVelApplication.getInstance().applicationInit(applicationContext);

        // Once registered, attach and connect events can arrive before the services are bound,
        // while platformService is still null.
        if(usbMonitor == null) {
            usbMonitor = new USBMonitor(applicationContext, deviceConnectListener);
            usbMonitor.setDeviceFilter(DeviceFilter.getDeviceFilters(applicationContext, R.xml.selvovel_device_filter));
            usbMonitor.register();
        }

        this.context = applicationContext.getApplicationContext();
        GodApplicationHolder.sContext = applicationContext.getApplicationContext();

        // Must precede bindServices, which iterates the service entries and needBindCount that
        // init loads from the config.
        ServiceConnectionManager.getInstance().init(GodApplicationHolder.sContext);

        ServiceConnectionManager.getInstance().bindServices(new IServiceConnectListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                try {
                    boolean oldServiceConnected = (boolean) evt.getOldValue();
                    boolean newServiceConnected = (boolean) evt.getNewValue();

                    if (newServiceConnected) {
                        // getService(1) picks the config key ending in "1"; a null binder leaves
                        // platformService unchanged.
                        IBinder iBinder = ServiceConnectionManager.getInstance().getService(1);
                        if (iBinder != null) {
                            platformService = IPlatformServiceAIDL.Stub.asInterface(iBinder);
                        }
                        // Drops devices that lost USB permission before the list handed to
                        // onServiceConnected is built.
                        removeUnpermittedDevices();
                        notifyServiceConnected();
                    } else {
                        notifyServiceDisconnected();
                    }
                } catch (Exception e) {
                   LogUtil.e(TAG, e);
                }
            }
        });


    }

    /**
     * Tears down in order: application, clients and service bindings, then the USB monitor, then
     * unlocks so another process can init. When init never reached its binding step, the null
     * context only logs a warning, and the monitor and lock steps are skipped while those are
     * null.
     */
    public void destroy() {
        try {
            if (context != null) {
                SelvoVelApplication.getInstance().destroyApplication(context);
                ClientManager.getInstance().destroy();
                ServiceConnectionManager.getInstance().destroy();
            } else {
                LogUtil.w(TAG, "context is null");
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        if (usbMonitor != null) {
            usbMonitor.destroy();
            usbMonitor = null;
        }
        if (processLock != null) {
            processLock.unLock();
            processLock.destroy();
            processLock = null;
        }
        GodApplicationHolder.sContext = null;
        clearConnectionListeners();
    }

    /**
     * Returns false for a null listener and otherwise the Set.add result, which is false when it
     * is already registered.
     */
    public boolean registerConnectionListener(ConnectionStatusListener connectionListener) {
        if (connectionListeners == null) {
            return false;
        }
        if (connectionListener == null) return false;
        return connectionListeners.add(connectionListener);
    }

    /**
     * Returns false for null or unregistered listeners, true only when one was removed.
     */
    public boolean unRegisterConnectionListener(ConnectionStatusListener connectionListener) {
        if (connectionListeners == null) {
            return false;
        }
        if (connectionListener == null) return false;
        if (!connectionListeners.contains(connectionListener)) return false;
        return connectionListeners.remove(connectionListener);
    }

    private void clearConnectionListeners() {
        if (connectionListeners != null) {
            connectionListeners.clear();
        }
    }

    /**
     * True only after every enabled service in the manager's config is bound.
     */
    public boolean isServiceConnected() {
        return ServiceConnectionManager.getInstance().isServiceConnected();
    }

    /**
     * Only devices the monitor currently lists are checked; a recorded device absent from that
     * list stays in the map.
     */
    private void removeUnpermittedDevices() {
        if (usbMonitor != null) {
            List<UsbDevice> devices = usbMonitor.getDeviceList();
            for (UsbDevice device : devices) {
                int key = USBMonitor.getDeviceKey(device);
                boolean hasPermission = usbMonitor.hasPermission(device);
                if (!hasPermission && glass3Devices.containsKey(key)) {
                    glass3Devices.remove(key);
                }
            }
        }

    }

    /**
     * Types 2 to 6 map to a ParameterHolder of the same value. Any other type throws
     * CLIENT_NOT_FOUND inside the try, which is caught and logged, so the caller gets null rather
     * than an exception, e.g. clientType 7 returns null; ClientManager failures also end as null.
     */
    public IBaseClient getGlass3Client(@IGlass3Device.Glass3DeviceClient int clientType) throws GlassException {
        IBaseClient result = null;
        if(!isServiceConnected()){
            throw new GlassException(context, ErrorCode.SERVICE_NOT_BIND);
        }
        ParameterHolder parameterHolder = null;
        switch (clientType) {
            case 2:
                parameterHolder = new ParameterHolder(2);
                break;
            case 3:
                parameterHolder = new ParameterHolder(3);
                break;
            case 4:
                parameterHolder = new ParameterHolder(4);
                break;
            case 5:
                parameterHolder = new ParameterHolder(5);
                break;
            case 6:
                parameterHolder = new ParameterHolder(6);
                break;
        }
        try{
            if(parameterHolder == null){
                throw new GlassException(context, ErrorCode.CLIENT_NOT_FOUND);
            }
            result = ClientManager.getInstance().getBase(parameterHolder);
        } catch (Exception e) {
           LogUtil.e(TAG, "", e);
        }
        return result;

    }

    /**
     * Returns a new list, so later changes to the device map do not alter it; order follows map
     * iteration.
     */
    public List<IGlass3Device> getGlass3DeviceList() throws GlassException {
        if(!isServiceConnected()){
            throw new GlassException(context, ErrorCode.SERVICE_NOT_BIND);
        }
        removeUnpermittedDevices();
        List<IGlass3Device> list = new ArrayList<>();
        for (Map.Entry<Integer, IGlass3Device> entry : glass3Devices.entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }

    /**
     * 根据UsbDevice 从 Glass3Devices集合中查找对应对应的设备对象
     */
    @Nullable
    private IGlass3Device findDevice(UsbDevice usbDevice){
        // Returns null when onDeviceConnected never recorded the device or it was already removed.
        if(glass3Devices.containsKey(USBMonitor.getDeviceKey(usbDevice))) {
            return glass3Devices.get(USBMonitor.getDeviceKey(usbDevice));
        }
        return null;
    }

    /**
     * Each listener triggers its own getGlass3DeviceList call at run time; if services dropped
     * after posting, that call throws, the error is logged and that listener gets no callback.
     */
    private void notifyServiceConnected(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connectionListeners != null) {
                    for (ConnectionStatusListener listener : connectionListeners) {
                        try {
                            listener.onServiceConnected(getGlass3DeviceList());
                        } catch (GlassException e) {
                            LogUtil.e(TAG, e.getMessage(), e);
                        }
                    }
                }
            }
        });
    }

    /**
     * Devices are released and the map cleared right away, before the posted callback, so a device
     * list read from then on is empty.
     */
    private void notifyServiceDisconnected() {
        for (int key : glass3Devices.keySet()) {
            IGlass3Device device = glass3Devices.get(key);
            device.release();
        }
        glass3Devices.clear();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(connectionListeners != null) {
                    for (ConnectionStatusListener listener : connectionListeners) {
                        listener.onServiceDisconnected();
                    }
                }
            }
        });
    }

    /**
     * 设备已经连接，通知监听者
     */
    private void notifyDeviceConnect(final UsbDevice usbDevice) {
        // The lookup happens when the runnable runs, so glass3Device may be null if a disconnect
        // removed it in between.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(connectionListeners != null) {
                    IGlass3Device glass3Device = findDevice(usbDevice);
                    for (ConnectionStatusListener listener : connectionListeners) {
                        listener.onDeviceConnect(glass3Device);
                    }
                }
            }
        });
    }

    private void notifyDeviceDisconnect(final UsbDevice usbDevice) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(connectionListeners != null) {
                    IGlass3Device glass3Device = findDevice(usbDevice);
                    if(glass3Device == null) {
                        // A device never recorded is built on the spot so release and the
                        // listeners always get a non-null object.
                        glass3Device = new Glass3Device.Builder(context, usbDevice).build();
                    }
                    glass3Device.release();
                    for (ConnectionStatusListener listener : connectionListeners) {
                        listener.onDeviceDisconnect(glass3Device);
                    }
                    // Removed only after the listeners ran, so findDevice still finds it during
                    // their callbacks.
                    glass3Devices.remove(USBMonitor.getDeviceKey(usbDevice));
                }
            }
        });
    }

    private void reportError(@ErrorCode.ErrorCodeDef int error) {
        reportError(error, null);
    }

    /**
     * An explicit message wins; otherwise ErrorCode's text is used when context is set, else
     * "error code : N". Example: a storage-permission failure on the first init has no context
     * yet, so listeners get "error code : " followed by the code.
     */
    private void reportError(@ErrorCode.ErrorCodeDef int error, String message){
        final String msg = message;
        final int code = error;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(connectionListeners != null) {
                    String errorMsg = "error code : " + code;
                    if (context != null) {
                        if(StringUtil.isEmpty(msg)){
                            errorMsg = ErrorCode.getErrorMessage(context,code);
                        }
                    }
                    if (!StringUtil.isEmpty(msg)) {
                        errorMsg = msg;
                    }
                    for (ConnectionStatusListener listener : connectionListeners) {
                        listener.onError(code, errorMsg);
                    }
                }
            }
        });
    }

    private final USBMonitor.OnDeviceConnectListener deviceConnectListener = new USBMonitor.OnDeviceConnectListener() {
        @Override
        public void onAttach(UsbDevice usbDevice) {
            LogUtil.i(TAG, "OnDeviceConnectListener#onAttach:");
            // Permission is requested only while this process holds the lock; otherwise
            // SERVICE_OCCUPIED is reported. With no lock object yet, the attach is ignored.
            if(processLock != null) {
                if(processLock.isLock()) {
                    if(!ConnectDialogActivity.isOpen) {
                        if (SelvoVelApplication.getInstance().isActivityOverly(context)) {
                            usbMonitor.requestPermission(usbDevice, true);
                        } else {
                            usbMonitor.requestPermission(usbDevice, false);
                        }
                    }else{
                        usbMonitor.requestPermission(usbDevice, true);
                    }

                }else{
                    reportError(ErrorCode.SERVICE_OCCUPIED);
                }
            }
        }

        @Override
        public void onConnect(final UsbDevice usbDevice, final USBMonitor.UsbControlBlock ctrlBlock, final boolean createNew) {
            LogUtil.i(TAG, "OnDeviceConnectListener#onConnect:");
            // Permission is rechecked here; without it the device is not forwarded and
            // NOT_PERMISSION_USB is reported.
            boolean hasPermission = usbMonitor.hasPermission(usbDevice);
            if(hasPermission) {
                if(platformService != null) {
                    try {
                        // The callback runs on a binder thread: it updates the device map directly
                        // and posts listener notifications to the main thread.
                        platformService.onConnect(usbDevice, new IDeviceConnectListener.Stub() {
                            @Override
                            public void onDeviceConnected(long defaultFirmwareVersion) throws RemoteException {
                                int key = USBMonitor.getDeviceKey(usbDevice);

                                //记录子设备
                                IGlass3Device glass3Device = glass3Devices.get(key);
                                // An existing entry is reused, so repeated connects of the same
                                // device keep one object.
                                if(glass3Device == null) {
                                    glass3Device = new Glass3Device.Builder(context, usbDevice)
                                            .build();
                                    glass3Devices.put(key, glass3Device);
                                }
                                // The firmware check runs only for this one vendor and product id
                                // pair.
                                if(11785 == usbDevice.getVendorId() && 49 == usbDevice.getProductId()){
                                    checkFirmwareUpdate(defaultFirmwareVersion);
                                }
                                //通知连接
                                notifyDeviceConnect(usbDevice);
                            }

                            @Override
                            public void onDeviceConnectedEorr(int errorCode) throws RemoteException {
                                // The service's code is forwarded unchanged, with ErrorCode's text
                                // when context is set.
                                reportError(errorCode);
                            }
                        });
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        reportError(ErrorCode.SERVICE_NOT_BIND);
                    }
                }else{
                    reportError(ErrorCode.SERVICE_NOT_BIND);
                }
            }else{
                reportError(ErrorCode.NOT_PERMISSION_USB);
            }
        }

        @Override
        public void onDisconnect(UsbDevice usbDevice, USBMonitor.UsbControlBlock ctrlBlock) {
            LogUtil.i(TAG, "OnDeviceConnectListener#onDisconnect:");
            // Every disconnect is passed to the platform service, but listeners hear only of
            // product ids 65 and 49.
            int productId = usbDevice.getProductId();
            if(platformService != null){
                try {
                    platformService.onDisconnect(usbDevice);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            if(productId == 65 || productId == 49){
                notifyDeviceDisconnect(usbDevice);
            }
        }

        @Override
        public void onDettach(UsbDevice usbDevice) {
            LogUtil.i(TAG, "OnDeviceConnectListener#onDettach:");
        }

        @Override
        public void onCancel(final UsbDevice device) {
            LogUtil.i(TAG, "OnDeviceConnectListener#onCancel:");
            reportError(ErrorCode.NOT_PERMISSION_USB
                    , "device not permission deviceName=" + device.getDeviceName() + " productName = " + device.getProductName());
        }
    };

    /**
     * Skipped when the "FirmwareVersion" property is missing or empty, or when the device reports
     * 0. Example: config "5" with device version 3 opens the dialog with code 102; device version
     * 5 opens nothing.
     */
    private void checkFirmwareUpdate(long defaultFirmwardVersion) {
        Properties properties = PropertiesUtils.getProperties(context.getApplicationContext());
        String firmwareVersion = properties.getProperty("FirmwareVersion");
        if (!TextUtils.isEmpty(firmwareVersion)) {
            if(defaultFirmwardVersion != 0) {
                Long configFirmwareVersion = Long.valueOf(firmwareVersion);
                if (configFirmwareVersion > defaultFirmwardVersion) {
                    //固件需要升级，提醒用户
                    Intent intent = new Intent(context, ConnectDialogActivity.class);
                    intent.putExtra("update_frimware", 102);
                    intent.putExtra("deviceID", defaultFirmwardVersion);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.context.startActivity(intent);
                }
            }
        }
    }
}
