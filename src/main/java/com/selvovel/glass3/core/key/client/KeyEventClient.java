/*
 * Hands out one GlassKeyEvent per device id over a single key service binder, caching them in
 * abilities. getGlassKeyEvent checks the device and the connection, then openKeyEvent either
 * returns the cached event or opens a new service session for the USB device. The release methods
 * drop the cache entry before releasing the event, and releaseAll releases everything on the
 * service side and drops the binder.
 */
package com.selvovel.glass3.core.key.client;

import android.hardware.usb.UsbDevice;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.SparseArray;

import com.selvovel.glass3.core.key.IKeyServiceAIDL;
import com.selvovel.glass3.library.GodApplicationHolder;
import com.selvovel.glass3.library.IDeviceAbility;
import com.selvovel.glass3.library.IGlassDevice;
import com.selvovel.glass3.library.ResultCode;
import com.selvovel.glxss.common.exception.BaseException;
import com.selvovel.glxss.common.utils.LogUtil;

public class KeyEventClient implements IKeyEventClient {

    private static final String TAG = KeyEventClient.class.getSimpleName();
    private IKeyServiceAIDL keyService;
    /**
     * Keyed by device id; an entry whose serviceId has become 0 is treated as stale and replaced
     * on the next open.
     */
    private SparseArray<IDeviceAbility> abilities=new SparseArray<>();

    public KeyEventClient(IBinder binder) {
        if(binder==null||!binder.isBinderAlive()){
            throw new RuntimeException(TAG+" can't find AIDL");
        }

        keyService=IKeyServiceAIDL.Stub.asInterface(binder);
        abilities.clear();
    }

    @Override
    public IGlassKeyEvent getGlassKeyEvent(IGlassDevice device) throws BaseException {
        if(device==null){
            throw new BaseException(ResultCode.ERROR_INVALID_PARAM, ResultCode.getErrorMessage(GodApplicationHolder.sContext,ResultCode.ERROR_INVALID_PARAM));
        }
        if(keyService==null||!keyService.asBinder().isBinderAlive()){
            throw new BaseException(ResultCode.KEY_ERROR_NOT_CONNECT, ResultCode.getErrorMessage(GodApplicationHolder.sContext,ResultCode.KEY_ERROR_NOT_CONNECT));
        }
        IGlassKeyEvent keyEvent =openKeyEvent(device.getDeviceId(),device.getUsbDevice());
        if(keyEvent==null){
            throw new BaseException(ResultCode.KEY_ERROR_NOT_CREATED, ResultCode.getErrorMessage(GodApplicationHolder.sContext,ResultCode.KEY_ERROR_NOT_CREATED));
        }

        return keyEvent;
    }

    private GlassKeyEvent openKeyEvent(int deviceId,UsbDevice device){
        GlassKeyEvent keyEvent=null;
        if(keyService==null||!keyService.asBinder().isBinderAlive()){
            return null;
        }
        IDeviceAbility keyOld=abilities.get(deviceId);
        // A cached event that was released elsewhere has serviceId 0, so this check sends it back
        // through open instead of returning a dead session.
        if(keyOld!=null&&keyOld.getServiceId()!=0) {
            keyEvent=(GlassKeyEvent)keyOld;
            return keyEvent;
        }
        try {
            int serviceId=keyService.open(device);

            // A returned id of 0 means no session was opened; the null result then makes
            // getGlassKeyEvent throw KEY_ERROR_NOT_CREATED.
            if(serviceId!=0){
                keyEvent=new GlassKeyEvent(serviceId, keyService);
                abilities.put(deviceId,keyEvent);
            }
        } catch (RemoteException e) {
            LogUtil.e(TAG,"open:",e);
        }
        return keyEvent;
    }

    @Override
    public void release(int deviceId,IDeviceAbility keyEvent) {
        if(keyEvent==null){
            LogUtil.w(TAG,"keyEvent is null");
            return;
        }
        abilities.remove(deviceId);
        keyEvent.release();
    }

    @Override
    public void releaseDevice(int deviceId) {
        release(deviceId,abilities.get(deviceId));
    }

    @Override
    public void releaseAll() {
        if(keyService!=null&&keyService.asBinder().isBinderAlive()){
            try {
                keyService.releaseAll();
                // With the reference cleared, later getGlassKeyEvent calls throw
                // KEY_ERROR_NOT_CONNECT.
                keyService=null;
            } catch (RemoteException e) {
                LogUtil.e(TAG,"release:",e);
            }
        }
        // Cleared even when the binder is already dead; the cached events are dropped without
        // their own release being called.
        abilities.clear();
    }
}
