package com.selvovel.glass3.platform;

import android.hardware.usb.UsbDevice;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.selvovel.glass3.library.boot.DeviceInfo;
import com.selvovel.glass3.library.boot.FirmwareInfo;

public interface IPlatformServiceAIDL extends IInterface {
    void onConnect(UsbDevice device, IDeviceConnectListener connectListener) throws RemoteException;
    void onDisconnect(UsbDevice device) throws RemoteException;
    void onCancel(UsbDevice device) throws RemoteException;
    int getConnectStatus(int deviceId) throws RemoteException;
    boolean setSystemReset(int deviceId) throws RemoteException;
    FirmwareInfo getFirmwareInfo(int deviceId) throws RemoteException;
    byte[] getSNInfo(int deviceId) throws RemoteException;
    int setSNInfo(int deviceId, byte[] SNInfo) throws RemoteException;
    DeviceInfo getDeviceInfo(int deviceId) throws RemoteException;
    boolean setIndicatorLight(int deviceId, int code) throws RemoteException;
    void updateFirmWare(int deviceId, IUpdateFirmWareListener listener) throws RemoteException;
    void release(int deviceId) throws RemoteException;
    boolean setAudioEchoCancelation(int deviceId, boolean enable) throws RemoteException;

    abstract class Stub extends Binder implements IPlatformServiceAIDL {
        private static final String DESCRIPTOR = "com.selvovel.glass3.platform.IPlatformServiceAIDL";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPlatformServiceAIDL asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPlatformServiceAIDL) {
                return (IPlatformServiceAIDL) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 12) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            Object result = dispatch(code, data.readArray(Stub.class.getClassLoader()));
            reply.writeNoException();
            reply.writeValue(result);
            return true;
        }

        private Object dispatch(int code, Object[] a) throws RemoteException {
            switch (code) {
                case 1:
                    onConnect((UsbDevice) a[0], IDeviceConnectListener.Stub.asInterface((IBinder) a[1]));
                    return null;
                case 2:
                    onDisconnect((UsbDevice) a[0]);
                    return null;
                case 3:
                    onCancel((UsbDevice) a[0]);
                    return null;
                case 4:
                    return getConnectStatus((Integer) a[0]);
                case 5:
                    return setSystemReset((Integer) a[0]);
                case 6:
                    return getFirmwareInfo((Integer) a[0]);
                case 7:
                    return getSNInfo((Integer) a[0]);
                case 8:
                    return setSNInfo((Integer) a[0], (byte[]) a[1]);
                case 9:
                    return getDeviceInfo((Integer) a[0]);
                case 10:
                    return setIndicatorLight((Integer) a[0], (Integer) a[1]);
                case 11:
                    updateFirmWare((Integer) a[0], IUpdateFirmWareListener.Stub.asInterface((IBinder) a[1]));
                    return null;
                case 12:
                    release((Integer) a[0]);
                    return null;
                case 13:
                    return setAudioEchoCancelation((Integer) a[0], (Boolean) a[1]);
                default:
                    return null;
            }
        }

        private static class Proxy implements IPlatformServiceAIDL {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private Object call(int code, Object... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeArray(args);
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readValue(Stub.class.getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onConnect(UsbDevice device, IDeviceConnectListener connectListener) throws RemoteException {
                call(1, device, connectListener == null ? null : connectListener.asBinder());
            }

            @Override
            public void onDisconnect(UsbDevice device) throws RemoteException {
                call(2, device);
            }

            @Override
            public void onCancel(UsbDevice device) throws RemoteException {
                call(3, device);
            }

            @Override
            public int getConnectStatus(int deviceId) throws RemoteException {
                return (Integer) call(4, deviceId);
            }

            @Override
            public boolean setSystemReset(int deviceId) throws RemoteException {
                return (Boolean) call(5, deviceId);
            }

            @Override
            public FirmwareInfo getFirmwareInfo(int deviceId) throws RemoteException {
                return (FirmwareInfo) call(6, deviceId);
            }

            @Override
            public byte[] getSNInfo(int deviceId) throws RemoteException {
                return (byte[]) call(7, deviceId);
            }

            @Override
            public int setSNInfo(int deviceId, byte[] SNInfo) throws RemoteException {
                return (Integer) call(8, deviceId, SNInfo);
            }

            @Override
            public DeviceInfo getDeviceInfo(int deviceId) throws RemoteException {
                return (DeviceInfo) call(9, deviceId);
            }

            @Override
            public boolean setIndicatorLight(int deviceId, int code) throws RemoteException {
                return (Boolean) call(10, deviceId, code);
            }

            @Override
            public void updateFirmWare(int deviceId, IUpdateFirmWareListener listener) throws RemoteException {
                call(11, deviceId, listener == null ? null : listener.asBinder());
            }

            @Override
            public void release(int deviceId) throws RemoteException {
                call(12, deviceId);
            }

            @Override
            public boolean setAudioEchoCancelation(int deviceId, boolean enable) throws RemoteException {
                return (Boolean) call(13, deviceId, enable);
            }
        }
    }
}
