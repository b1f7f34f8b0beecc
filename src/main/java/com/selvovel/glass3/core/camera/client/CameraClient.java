/*
 * Opens the cameras of a glass device through a bound remote UVC service and caches each opened
 * device per glass device. Camera ids are the USB interfaces whose name contains "VIDEO IN". The
 * openCamera and openCamera2 overloads take an id or pick one, then checkAndOpenCamera validates
 * it before openCameraDevice asks the service to open it. abilityCache is shared by the open and
 * release paths. releaseAll also tells the service to release everything.
 */
package com.selvovel.glass3.core.camera.client;

import android.Manifest;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.SparseArray;

import com.selvovel.glass3.core.R;
import com.selvovel.glass3.core.camera.IUVCService;
import com.selvovel.glass3.library.GodApplicationHolder;
import com.selvovel.glass3.library.IDeviceAbility;
import com.selvovel.glass3.library.IGlassDevice;
import com.selvovel.glass3.library.ResultCode;
import com.selvovel.glxss.common.exception.BaseException;
import com.selvovel.glxss.common.utils.IdentifyUtil;
import com.selvovel.glxss.common.utils.LogUtil;
import com.selvovel.support.easypermissions.EasyPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CameraClient implements ICameraClient {
    /**
     * Wrapped from the binder given to the constructor and never reassigned; the open paths
     * recheck that it is still alive.
     */
    private final IUVCService uvcService;
    /**
     * Two-level cache. The outer key is the device id. The inner key is
     * IdentifyUtil.createIdentifyHashCode(deviceId, cameraId) and the value is the opened
     * CameraDevice. Entries are added only in openCameraDevice.
     */
    private SparseArray<SparseArray<IDeviceAbility>> abilityCache = new SparseArray<SparseArray<IDeviceAbility>>();

    public CameraClient(IBinder uvcService) {
        // A null or dead binder fails at construction, so every client starts with a live service.
        if (uvcService == null || !uvcService.isBinderAlive())
            throw new RuntimeException("CameraClient can't find AIDL");
        this.uvcService = IUVCService.Stub.asInterface(uvcService);
        abilityCache.clear();
    }


    private IUVCService getUvcService() {
        return uvcService;
    }

    /**
     * Walks every configuration and interface of the USB device and returns interface ids in scan
     * order. A null USB device or no matching interface gives an empty list.
     */
    @Override
    public List<Integer> getCameraIdList(IGlassDevice glassDevice) throws BaseException {
        if (glassDevice == null) {
            throw new BaseException(ResultCode.ERROR_INVALID_PARAM, ResultCode.getErrorMessage(GodApplicationHolder.sContext, ResultCode.ERROR_INVALID_PARAM));
        }

        List<Integer> cameraIdList = new ArrayList<Integer>();
        if (glassDevice != null) {
            UsbDevice usbDevice = glassDevice.getUsbDevice();
            if (usbDevice != null) {
                for (int i = 0; i < usbDevice.getConfigurationCount(); i++) {
                    UsbConfiguration configuration = usbDevice.getConfiguration(i);
                    for (int j = 0; j < configuration.getInterfaceCount(); j++) {
                        UsbInterface usbInterface = configuration.getInterface(j);
                        String name = usbInterface.getName();
                        // A null name becomes "" so it never matches. ROOT locale keeps the
                        // uppercasing the same whatever the device language is.
                        name = name != null ? name.toUpperCase(Locale.ROOT) : "";
                        if (name.contains("VIDEO IN")) {
                            cameraIdList.add(usbInterface.getId());
                        }
                    }
                }
            }
        }
        return cameraIdList;
    }

    /**
     * Uses findCameraId to pick the id, then takes the same checked path as the id-taking
     * overload.
     */
    @Override
    public ICameraDevice openCamera(IGlassDevice glassDevice, CameraStatusListener statusListener) throws BaseException {
        if (glassDevice == null) {
            throw new BaseException(ResultCode.ERROR_INVALID_PARAM, ResultCode.getErrorMessage(GodApplicationHolder.sContext, ResultCode.ERROR_INVALID_PARAM));
        }

        int cameraId = findCameraId(glassDevice);

        return openCamera(glassDevice, cameraId, statusListener);
    }

    @Override
    public ICameraDevice openCamera(IGlassDevice glassDevice, int cameraId, CameraStatusListener statusListener) throws BaseException {
        if (glassDevice == null) {
            throw new BaseException(ResultCode.ERROR_INVALID_PARAM, ResultCode.getErrorMessage(GodApplicationHolder.sContext, ResultCode.ERROR_INVALID_PARAM));
        }

        return checkAndOpenCamera(glassDevice, cameraId, statusListener);
    }

    /**
     * Follows the same path as openCamera; the CameraDevice built by checkAndOpenCamera is
     * returned as an ICameraDevice2.
     */
    @Override
    public ICameraDevice2 openCamera2(IGlassDevice glassDevice, CameraStatusListener statusListener) throws BaseException {
        if (glassDevice == null) {
            throw new BaseException(ResultCode.ERROR_INVALID_PARAM, ResultCode.getErrorMessage(GodApplicationHolder.sContext, ResultCode.ERROR_INVALID_PARAM));
        }

        int cameraId = findCameraId(glassDevice);

        return openCamera2(glassDevice, cameraId, statusListener);
    }

    @Override
    public ICameraDevice2 openCamera2(IGlassDevice glassDevice, int cameraId, CameraStatusListener statusListener) throws BaseException {
        if (glassDevice == null) {
            throw new BaseException(ResultCode.ERROR_INVALID_PARAM, ResultCode.getErrorMessage(GodApplicationHolder.sContext, ResultCode.ERROR_INVALID_PARAM));
        }

        return checkAndOpenCamera(glassDevice, cameraId, statusListener);
    }

    /**
     * Returns the first id found. For example, VIDEO IN interfaces with ids 1 and 3 give 1. An
     * empty list gives 1, which checkAndOpenCamera then tests against the freshly rebuilt list.
     */
    private int findCameraId(IGlassDevice glassDevice) throws BaseException {
        if (glassDevice == null) {
            throw new BaseException(ResultCode.ERROR_INVALID_PARAM, ResultCode.getErrorMessage(GodApplicationHolder.sContext, ResultCode.ERROR_INVALID_PARAM));
        }

        int result;
        List<Integer> cameraIdList = getCameraIdList(glassDevice);
        if (cameraIdList.size() > 0) {
            result = cameraIdList.get(0);
        } else {
            // use default camera id
            result = 1;
        }
        return result;
    }

    /**
     * The checks run in order and the first failure throws: id present on the device, storage
     * permission, record-audio permission, live binder, and finally a successful open.
     */
    private CameraDevice checkAndOpenCamera(IGlassDevice glassDevice, int cameraId, CameraStatusListener statusListener) throws BaseException {
        if (glassDevice == null) {
            throw new BaseException(ResultCode.ERROR_INVALID_PARAM, ResultCode.getErrorMessage(GodApplicationHolder.sContext, ResultCode.ERROR_INVALID_PARAM));
        }

        List<Integer> cameraIdList = getCameraIdList(glassDevice);
        boolean existCamera = false;
        // A negative id skips the search, so it always ends in the camera-not-exist error.
        if (cameraId >= 0) {
            for (int i = 0; i < cameraIdList.size(); i++) {
                // The Integer from the list is unboxed, so this compares values, not references.
                if (cameraIdList.get(i) == cameraId) {
                    existCamera = true;
                    break;
                }
            }
        }

        if (!existCamera) {
            // Thrown under the method's BaseException clause, so CameraException is a subtype of
            // it.
            throw new CameraException(1, GodApplicationHolder.sContext.getString(R.string.selvovel_lib_code_error_camera_not_exist));
        }

        if (!EasyPermissions.hasPermissions(GodApplicationHolder.sContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            throw new BaseException(ResultCode.NOT_PERMISSION_STORAGE, ResultCode.getErrorMessage(GodApplicationHolder.sContext, ResultCode.NOT_PERMISSION_STORAGE));
        }

        if (!EasyPermissions.hasPermissions(GodApplicationHolder.sContext, Manifest.permission.RECORD_AUDIO)) {
            throw new BaseException(ResultCode.NOT_PERMISSION_AUDIO, ResultCode.getErrorMessage(GodApplicationHolder.sContext, ResultCode.NOT_PERMISSION_AUDIO));
        }

        // The binder may have died since the constructor checked it.
        if (uvcService == null || !uvcService.asBinder().isBinderAlive()) {
            throw new BaseException(ResultCode.CAMERA_ERROR_NOT_CONNECTED, ResultCode.getErrorMessage(GodApplicationHolder.sContext, ResultCode.CAMERA_ERROR_NOT_CONNECTED));
        }

        CameraDevice cameraDevice = openCameraDevice(glassDevice.getDeviceId(), cameraId, glassDevice.getUsbDevice(), statusListener);
        // Null covers all three failures: a dead service, a zero id returned by service.open, and
        // any exception inside openCameraDevice.
        if (cameraDevice == null) {
            throw new BaseException(ResultCode.CAMERA_ERROR_NOT_CREATED, ResultCode.getErrorMessage(GodApplicationHolder.sContext, ResultCode.CAMERA_ERROR_NOT_CREATED));
        }

        return cameraDevice;
    }

    /**
     * Reuses a cached device when it already holds a nonzero service id. Otherwise it creates a
     * new CameraDevice, opens it through the service, and caches it. Returns null on any failure.
     */
    private CameraDevice openCameraDevice(int deviceId, int cameraId, final UsbDevice usbDevice, CameraStatusListener statusListener) {
        LogUtil.i("CameraClient", "open");
        CameraDevice cameraDevice = null;
        try {
            IUVCService service = getUvcService();
            // A dead service skips everything and returns null without an exception.
            if (service != null && service.asBinder().isBinderAlive()) {
                SparseArray<IDeviceAbility> deviceAbilities = abilityCache.get(deviceId);
                if (deviceAbilities == null) {
                    // The per-device inner map is created lazily on the first open for that device
                    // id.
                    deviceAbilities = new SparseArray<IDeviceAbility>();
                    abilityCache.put(deviceId, deviceAbilities);
                }
                IDeviceAbility cachedAbility = deviceAbilities.get(IdentifyUtil.createIdentifyHashCode(deviceId, cameraId));
                // A service id of 0 marks a device that was never opened, matching the failure
                // value checked after service.open.
                if (cachedAbility != null && cachedAbility.getServiceId() != 0) {
                    cameraDevice = (CameraDevice) cachedAbility;
                } else {
                    cameraDevice = new CameraDevice(GodApplicationHolder.sContext, deviceId, cameraId, service, statusListener);
                    // The new device is passed to the service together with the USB device. The
                    // nonzero id that comes back is stored on the device.
                    int deviceAbilitiesServiceId = service.open(cameraId, usbDevice, cameraDevice);
                    if (deviceAbilitiesServiceId == 0) {
                        LogUtil.w("CameraClient", "open camera fail");
                        // On failure the new device is not cached, but the inner map created above
                        // stays in abilityCache.
                        return null;
                    }
                    cameraDevice.setServiceId(deviceAbilitiesServiceId);
                    deviceAbilities.put(IdentifyUtil.createIdentifyHashCode(deviceId, cameraId), cameraDevice);
                }
            }
        } catch (final Exception e) {
            LogUtil.e("CameraClient", "open:", e);
            cameraDevice = null;
        }
        return cameraDevice;
    }

    /**
     * Looks up the device's inner map, removes the key equal to client.getServiceId(), then always
     * releases the client, even if no map or entry exists.
     */
    @Override
    public void release(int deviceId, IDeviceAbility client) {
        LogUtil.i("CameraClient", "release: deviceId = " + deviceId + "  client = " + client);
        if (client != null) {
            SparseArray<IDeviceAbility> deviceAbilities = abilityCache.get(deviceId);
            if (deviceAbilities != null) {
                deviceAbilities.remove(client.getServiceId());
            }
            client.release();
        }
    }

    /**
     * Releases every cached device for this device id locally, then drops its whole inner map. The
     * service itself is not called.
     */
    @Override
    public void releaseDevice(int deviceId) {
        LogUtil.i("CameraClient", "releaseDevice: deviceId = " + deviceId);
        SparseArray<IDeviceAbility> deviceAbilities = abilityCache.get(deviceId);
        if (deviceAbilities != null) {
            for (int i = 0; i < deviceAbilities.size(); i++) {
                deviceAbilities.valueAt(i).release();
            }
            abilityCache.remove(deviceId);
        }
    }

    /**
     * Asks the service to release everything, logging a RemoteException, then clears the cache
     * without calling release on each cached device.
     */
    @Override
    public void releaseAll() {
        LogUtil.i("CameraClient", "releaseAll:" + this);
        IUVCService service = getUvcService();
        if (service != null && service.asBinder().isBinderAlive()) {
            try {
                service.releaseAll();
            } catch (final RemoteException e) {
                LogUtil.e("CameraClient", "release:", e);
            }
        }
        // The cache is cleared even when the service is dead or the remote call failed.
        abilityCache.clear();
    }
}
