package android.dahua.camera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.Surface;

public interface IDHCameraService extends IInterface {
    int getStatus(int camera) throws RemoteException;
    void regCameraServiceListener(int cameraId, IDHCameraListener listener) throws RemoteException;
    void unRegCameraServiceListener(IDHCameraListener listener) throws RemoteException;
    void connectCamera(int connectType) throws RemoteException;
    void disConnectCamera() throws RemoteException;
    DHParameters getCameraParameters(DHParameters parameter) throws RemoteException;
    boolean setCameraParameters(DHParameters parameter) throws RemoteException;
    void setPreviewDisplay(Surface surface, int width, int height, int rotation) throws RemoteException;
    void onPreviewSizeChange(int width, int height) throws RemoteException;
    boolean snap() throws RemoteException;
    boolean startRecord(boolean audio) throws RemoteException;
    boolean stopRecord(boolean save) throws RemoteException;
    void autoFocus() throws RemoteException;
    void cancelAutoFocus() throws RemoteException;
    boolean startMP4Record(String path, int audio, int maxTime) throws RemoteException;
    boolean stopMP4Record() throws RemoteException;
    boolean startMediaRecord(int recordMode, int delayTime) throws RemoteException;
    boolean stopMediaRecord(int recordMode, int delayTime) throws RemoteException;

    abstract class Stub extends Binder implements IDHCameraService {
        private static final String DESCRIPTOR = "android.dahua.camera.IDHCameraService";

        public static IDHCameraService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IDHCameraService) {
                return (IDHCameraService) iin;
            }
            return new Proxy(obj);
        }

        private static class Proxy implements IDHCameraService {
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
            public int getStatus(int camera) throws RemoteException {
                return (Integer) call(1, camera);
            }

            @Override
            public void regCameraServiceListener(int cameraId, IDHCameraListener listener) throws RemoteException {
                call(2, cameraId, listener == null ? null : listener.asBinder());
            }

            @Override
            public void unRegCameraServiceListener(IDHCameraListener listener) throws RemoteException {
                call(3, listener == null ? null : listener.asBinder());
            }

            @Override
            public void connectCamera(int connectType) throws RemoteException {
                call(4, connectType);
            }

            @Override
            public void disConnectCamera() throws RemoteException {
                call(5);
            }

            @Override
            public DHParameters getCameraParameters(DHParameters parameter) throws RemoteException {
                return (DHParameters) call(6, parameter);
            }

            @Override
            public boolean setCameraParameters(DHParameters parameter) throws RemoteException {
                return (Boolean) call(7, parameter);
            }

            @Override
            public void setPreviewDisplay(Surface surface, int width, int height, int rotation) throws RemoteException {
                call(8, surface, width, height, rotation);
            }

            @Override
            public void onPreviewSizeChange(int width, int height) throws RemoteException {
                call(9, width, height);
            }

            @Override
            public boolean snap() throws RemoteException {
                return (Boolean) call(10);
            }

            @Override
            public boolean startRecord(boolean audio) throws RemoteException {
                return (Boolean) call(11, audio);
            }

            @Override
            public boolean stopRecord(boolean save) throws RemoteException {
                return (Boolean) call(12, save);
            }

            @Override
            public void autoFocus() throws RemoteException {
                call(13);
            }

            @Override
            public void cancelAutoFocus() throws RemoteException {
                call(14);
            }

            @Override
            public boolean startMP4Record(String path, int audio, int maxTime) throws RemoteException {
                return (Boolean) call(15, path, audio, maxTime);
            }

            @Override
            public boolean stopMP4Record() throws RemoteException {
                return (Boolean) call(16);
            }

            @Override
            public boolean startMediaRecord(int recordMode, int delayTime) throws RemoteException {
                return (Boolean) call(17, recordMode, delayTime);
            }

            @Override
            public boolean stopMediaRecord(int recordMode, int delayTime) throws RemoteException {
                return (Boolean) call(18, recordMode, delayTime);
            }
        }
    }
}
