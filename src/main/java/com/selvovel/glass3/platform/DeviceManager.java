/*
 * Forwards per-device calls to the platform service's AIDL interface, always passing this object's
 * deviceId. Each call first checks that the service reference is set, and some also check that its
 * binder is alive. A RemoteException turns into a fallback value (null, -1 or false) instead of
 * propagating. releaseAll releases the device and drops the service reference, so every later call
 * returns its fallback. Firmware updates report back through UpdateFirmWareCallBack.
 */
package com.selvovel.glass3.platform;

import android.os.IBinder;
import android.os.RemoteException;

import com.selvovel.glass3.library.IBaseClient;
import com.selvovel.glass3.library.IDeviceAbility;
import com.selvovel.glass3.library.boot.DeviceInfo;
import com.selvovel.glass3.library.boot.FirmwareInfo;
import com.selvovel.glxss.common.utils.LogUtil;

/**
 * 设备操作相关接口
 */

public class DeviceManager implements IBaseClient {

    private static final String logTag = DeviceManager.class.getSimpleName();
    /**
     * Sent with every remote call. It identifies which device the service acts on.
     */
    private int deviceId;
    /**
     * Set once in the constructor and nulled only by releaseAll.
     */
    private IPlatformServiceAIDL platformService;

    /**
     * default constructor.
     *
     * @param binder platform service binder
     */
    protected DeviceManager(int deviceId, IBinder binder) {
        // A null or dead binder is rejected up front, so a constructed instance always starts with
        // a usable service proxy.
        if (binder == null || !binder.isBinderAlive()) {
            throw new IllegalArgumentException("Parameter iBinder cannot be null or dead");
        }
        this.deviceId = deviceId;
        platformService = IPlatformServiceAIDL.Stub.asInterface(binder);
    }

    /**
     * 获取固件版本
     *
     * @return FirmwareInfo
     */
    protected FirmwareInfo getFirmwareInfo() {
        // Stays null when the service is gone or the call fails, so callers must handle null.
        FirmwareInfo info = null;
        if (platformService != null)
        try {
            info = platformService.getFirmwareInfo(deviceId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 获取自定义字段数据
     *
     * @return SN信息
     */
    protected byte[] getCustomFields() {
        byte[] sn = null;
        if (platformService != null)
        try {
            sn = platformService.getSNInfo(deviceId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return sn;
    }

    /**
     * 烧录自定义字段数据
     *
     * @param sn 设备SN信息
     */
    protected int writeCustomFields(byte[] sn) {
        // -1 means the call was never made or failed remotely. Any other value is whatever
        // setSNInfo returned.
        int result = -1;
        if (platformService != null)
        try {
            result = platformService.setSNInfo(deviceId, sn);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取设备信息
     */
    protected DeviceInfo getDeviceInfo() {
        DeviceInfo info = null;
        if (platformService != null)
        try {
            info = platformService.getDeviceInfo(deviceId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 获取设备ID
     *
     * @return 设备ID
     */
    public int getDeviceId() {
        return deviceId;
    }

    /**
     * 升级固件
     *
     * @param callback 固件升级监听
     */
    protected void setUpdateFirmWareCallback(UpdateFirmWareCallBack callback) {
        // A dead binder or missing service reports onFail(-1) right away. The service's listener
        // methods may run on a binder thread, so callers must not touch UI directly in the
        // callback.
        if (platformService != null && platformService.asBinder().isBinderAlive()) {
            try {
                platformService.updateFirmWare(deviceId, new IUpdateFirmWareListener.Stub() {
                    @Override
                    public void onSuccess() throws RemoteException {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(int code) throws RemoteException {
                        LogUtil.e("update error code:" + code);
                        callback.onFail(code);
                    }
                });
            } catch (RemoteException e) {
                e.printStackTrace();
                // A failed remote call also reports -1, so callers cannot tell it apart from a
                // missing service.
                callback.onFail(-1);
            }
        } else {
            callback.onFail(-1);
        }
    }

    /**
     * 释放当前的设备
     */
    protected void release() {
        // Does nothing when the binder is dead, and failures are only printed.
        if (platformService != null && platformService.asBinder().isBinderAlive()) {
            try {
                platformService.release(deviceId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both interface overloads ignore their arguments and release this object's own deviceId.
     */
    @Override
    public void release(int deviceId, IDeviceAbility ability) {
        release();
    }

    @Override
    public void releaseDevice(int deviceId) {
        release();
    }

    @Override
    public void releaseAll() {
        // A second call is a no-op, because the service reference is already null.
        if (platformService != null) {
            release();
            platformService = null;
        }
    }

    public boolean setAudioEchoCancelation(boolean is_enable){
        // Returns false both when disconnected and when the remote call fails.
        if (platformService!=null&&platformService.asBinder().isBinderAlive())
        try {
           return platformService.setAudioEchoCancelation(deviceId,is_enable);
        }catch (RemoteException e){

        }
        return false;
    }

    protected interface UpdateFirmWareCallBack {

        void onSuccess();

        void onFail(int code);
    }
}
