package com.selvovel.glass3.core.camera;

import android.hardware.usb.UsbDevice;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.Surface;
import com.selvovel.glass3.library.camera.entity.CameraAeData;
import com.selvovel.glass3.library.camera.entity.CameraAfData;
import com.selvovel.glass3.library.camera.entity.CameraCapability;
import com.selvovel.glass3.library.camera.entity.CameraExif;
import com.selvovel.glass3.library.camera.entity.CameraRoi;
import com.selvovel.glass3.library.camera.entity.RecordParameter;
import com.selvovel.glass3.library.camera.entity.Size;
import java.util.List;

public interface IUVCService extends IInterface {
    int open(int cameraId, UsbDevice device, IUVCServiceCallback callback) throws RemoteException;
    void close(int deviceKey, int cameraId) throws RemoteException;
    void release(int deviceKey, int cameraId) throws RemoteException;
    void releaseAll() throws RemoteException;
    void setPreviewSize(int deviceKey, int cameraId, int width, int height, int mode) throws RemoteException;
    void resize(int deviceKey, int cameraId, int width, int height, int mode) throws RemoteException;
    void connect(int deviceKey, int cameraId) throws RemoteException;
    void disconnect(int deviceKey, int cameraId) throws RemoteException;
    boolean isOpened(int deviceKey, int cameraId) throws RemoteException;
    boolean isConnected(int deviceKey, int cameraId) throws RemoteException;
    int getRenderDisplayId(int deviceKey, int cameraId) throws RemoteException;
    void setRenderSurface(int deviceKey, int cameraId, Surface surface) throws RemoteException;
    void addSurface(int deviceKey, int cameraId, int id, Surface surface, boolean isRecordable) throws RemoteException;
    void removeSurface(int deviceKey, int cameraId, int id) throws RemoteException;
    boolean isRecording(int deviceKey, int cameraId) throws RemoteException;
    void startRecording(int deviceKey, int cameraId) throws RemoteException;
    void stopRecording(int deviceKey, int cameraId) throws RemoteException;
    void pauseRecording(int deviceKey, int cameraId) throws RemoteException;
    void reStartRecording(int deviceKey, int cameraId) throws RemoteException;
    void captureStillImage(int deviceKey, int cameraId, String filePath) throws RemoteException;
    void takePicture(int deviceKey, int cameraId, IUVCServicePictureCallback picture) throws RemoteException;
    void setFrameCallback(int deviceKey, int cameraId, IUVCServiceOnFrameAvailable onFrameAvailable, int pixelFormat) throws RemoteException;
    void setRecordStatusCallback(int deviceKey, int cameraId, IUVCServiceRecordCallback recordStatusCallback) throws RemoteException;
    Size getPreviewSize(int deviceKey, int cameraId) throws RemoteException;
    List<Size> getSupportedPreviewSizeList(int deviceKey, int cameraId) throws RemoteException;
    CameraCapability getCameraCapability(int deviceKey, int cameraId) throws RemoteException;
    int setAutoExposure(int deviceKey, int cameraId, CameraAeData ae) throws RemoteException;
    CameraAeData getAutoExposure(int deviceKey, int cameraId) throws RemoteException;
    int setConfigCaf(int deviceKey, int cameraId, CameraAfData condition) throws RemoteException;
    int startSaf(int deviceKey, int cameraId, CameraAfData params) throws RemoteException;
    int startCaf(int deviceKey, int cameraId) throws RemoteException;
    int stopCaf(int deviceKey, int cameraId) throws RemoteException;
    int stopAf(int deviceKey, int cameraId) throws RemoteException;
    int getAntibanding(int deviceKey, int cameraId) throws RemoteException;
    int setAntibanding(int deviceKey, int cameraId, int mode) throws RemoteException;
    CameraRoi getRoi(int deviceKey, int cameraId) throws RemoteException;
    int setRoi(int deviceKey, int cameraId, CameraRoi cameraRoi) throws RemoteException;
    int getAe(int deviceKey, int cameraId) throws RemoteException;
    int setAe(int deviceKey, int cameraId, int enable) throws RemoteException;
    int getAeLock(int deviceKey, int cameraId) throws RemoteException;
    int setAeLock(int deviceKey, int cameraId, int aeLock) throws RemoteException;
    int getAfLock(int deviceKey, int cameraId) throws RemoteException;
    int setAfLock(int deviceKey, int cameraId, int afLock) throws RemoteException;
    int getEvBias(int deviceKey, int cameraId) throws RemoteException;
    int setEvBias(int deviceKey, int cameraId, int evBias) throws RemoteException;
    int setEc(int deviceKey, int cameraId, int ec) throws RemoteException;
    int getEc(int deviceKey, int cameraId) throws RemoteException;
    int setFov(int deviceKey, int cameraId, int fov) throws RemoteException;
    int setVideoPath(int deviceKey, int cameraId, String path) throws RemoteException;
    int setRecordParameter(int deviceKey, int cameraId, RecordParameter recordParameter) throws RemoteException;
    RecordParameter getRecordParameter(int deviceKey, int cameraId) throws RemoteException;
    CameraExif getExif(int deviceKey, int cameraId) throws RemoteException;
    void captureScreen(int deviceKey, int cameraId, String filePath) throws RemoteException;
    void setPreviewDisplay(int deviceKey, int cameraId, Surface surface) throws RemoteException;
    boolean setAutoFocusCallback(int deviceKey, int cameraId, IUVCServicesAutoFocusCallback callback) throws RemoteException;
    void setRecordAudioCallback(int deviceKey, int cameraId, IUVCServiceRecordAudioCallback recordAudioCallback) throws RemoteException;

    abstract class Stub extends Binder implements IUVCService {
        private static final String DESCRIPTOR = "com.selvovel.glass3.core.camera.IUVCService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IUVCService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IUVCService) {
                return (IUVCService) iin;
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
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 55) {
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
                    return open((Integer) a[0], (UsbDevice) a[1], IUVCServiceCallback.Stub.asInterface((IBinder) a[2]));
                case 2:
                    close((Integer) a[0], (Integer) a[1]);
                    return null;
                case 3:
                    release((Integer) a[0], (Integer) a[1]);
                    return null;
                case 4:
                    releaseAll();
                    return null;
                case 5:
                    setPreviewSize((Integer) a[0], (Integer) a[1], (Integer) a[2], (Integer) a[3], (Integer) a[4]);
                    return null;
                case 6:
                    resize((Integer) a[0], (Integer) a[1], (Integer) a[2], (Integer) a[3], (Integer) a[4]);
                    return null;
                case 7:
                    connect((Integer) a[0], (Integer) a[1]);
                    return null;
                case 8:
                    disconnect((Integer) a[0], (Integer) a[1]);
                    return null;
                case 9:
                    return isOpened((Integer) a[0], (Integer) a[1]);
                case 10:
                    return isConnected((Integer) a[0], (Integer) a[1]);
                case 11:
                    return getRenderDisplayId((Integer) a[0], (Integer) a[1]);
                case 12:
                    setRenderSurface((Integer) a[0], (Integer) a[1], (Surface) a[2]);
                    return null;
                case 13:
                    addSurface((Integer) a[0], (Integer) a[1], (Integer) a[2], (Surface) a[3], (Boolean) a[4]);
                    return null;
                case 14:
                    removeSurface((Integer) a[0], (Integer) a[1], (Integer) a[2]);
                    return null;
                case 15:
                    return isRecording((Integer) a[0], (Integer) a[1]);
                case 16:
                    startRecording((Integer) a[0], (Integer) a[1]);
                    return null;
                case 17:
                    stopRecording((Integer) a[0], (Integer) a[1]);
                    return null;
                case 18:
                    pauseRecording((Integer) a[0], (Integer) a[1]);
                    return null;
                case 19:
                    reStartRecording((Integer) a[0], (Integer) a[1]);
                    return null;
                case 20:
                    captureStillImage((Integer) a[0], (Integer) a[1], (String) a[2]);
                    return null;
                case 21:
                    takePicture((Integer) a[0], (Integer) a[1], IUVCServicePictureCallback.Stub.asInterface((IBinder) a[2]));
                    return null;
                case 22:
                    setFrameCallback((Integer) a[0], (Integer) a[1], IUVCServiceOnFrameAvailable.Stub.asInterface((IBinder) a[2]), (Integer) a[3]);
                    return null;
                case 23:
                    setRecordStatusCallback((Integer) a[0], (Integer) a[1], IUVCServiceRecordCallback.Stub.asInterface((IBinder) a[2]));
                    return null;
                case 24:
                    return getPreviewSize((Integer) a[0], (Integer) a[1]);
                case 25:
                    return getSupportedPreviewSizeList((Integer) a[0], (Integer) a[1]);
                case 26:
                    return getCameraCapability((Integer) a[0], (Integer) a[1]);
                case 27:
                    return setAutoExposure((Integer) a[0], (Integer) a[1], (CameraAeData) a[2]);
                case 28:
                    return getAutoExposure((Integer) a[0], (Integer) a[1]);
                case 29:
                    return setConfigCaf((Integer) a[0], (Integer) a[1], (CameraAfData) a[2]);
                case 30:
                    return startSaf((Integer) a[0], (Integer) a[1], (CameraAfData) a[2]);
                case 31:
                    return startCaf((Integer) a[0], (Integer) a[1]);
                case 32:
                    return stopCaf((Integer) a[0], (Integer) a[1]);
                case 33:
                    return stopAf((Integer) a[0], (Integer) a[1]);
                case 34:
                    return getAntibanding((Integer) a[0], (Integer) a[1]);
                case 35:
                    return setAntibanding((Integer) a[0], (Integer) a[1], (Integer) a[2]);
                case 36:
                    return getRoi((Integer) a[0], (Integer) a[1]);
                case 37:
                    return setRoi((Integer) a[0], (Integer) a[1], (CameraRoi) a[2]);
                case 38:
                    return getAe((Integer) a[0], (Integer) a[1]);
                case 39:
                    return setAe((Integer) a[0], (Integer) a[1], (Integer) a[2]);
                case 40:
                    return getAeLock((Integer) a[0], (Integer) a[1]);
                case 41:
                    return setAeLock((Integer) a[0], (Integer) a[1], (Integer) a[2]);
                case 42:
                    return getAfLock((Integer) a[0], (Integer) a[1]);
                case 43:
                    return setAfLock((Integer) a[0], (Integer) a[1], (Integer) a[2]);
                case 44:
                    return getEvBias((Integer) a[0], (Integer) a[1]);
                case 45:
                    return setEvBias((Integer) a[0], (Integer) a[1], (Integer) a[2]);
                case 46:
                    return setEc((Integer) a[0], (Integer) a[1], (Integer) a[2]);
                case 47:
                    return getEc((Integer) a[0], (Integer) a[1]);
                case 48:
                    return setFov((Integer) a[0], (Integer) a[1], (Integer) a[2]);
                case 49:
                    return setVideoPath((Integer) a[0], (Integer) a[1], (String) a[2]);
                case 50:
                    return setRecordParameter((Integer) a[0], (Integer) a[1], (RecordParameter) a[2]);
                case 51:
                    return getRecordParameter((Integer) a[0], (Integer) a[1]);
                case 52:
                    return getExif((Integer) a[0], (Integer) a[1]);
                case 53:
                    captureScreen((Integer) a[0], (Integer) a[1], (String) a[2]);
                    return null;
                case 54:
                    setPreviewDisplay((Integer) a[0], (Integer) a[1], (Surface) a[2]);
                    return null;
                case 55:
                    return setAutoFocusCallback((Integer) a[0], (Integer) a[1], IUVCServicesAutoFocusCallback.Stub.asInterface((IBinder) a[2]));
                case 56:
                    setRecordAudioCallback((Integer) a[0], (Integer) a[1], IUVCServiceRecordAudioCallback.Stub.asInterface((IBinder) a[2]));
                    return null;
                default:
                    return null;
            }
        }

        private static class Proxy implements IUVCService {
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
            public int open(int cameraId, UsbDevice device, IUVCServiceCallback callback) throws RemoteException {
                return (Integer) call(1, cameraId, device, callback == null ? null : callback.asBinder());
            }

            @Override
            public void close(int deviceKey, int cameraId) throws RemoteException {
                call(2, deviceKey, cameraId);
            }

            @Override
            public void release(int deviceKey, int cameraId) throws RemoteException {
                call(3, deviceKey, cameraId);
            }

            @Override
            public void releaseAll() throws RemoteException {
                call(4);
            }

            @Override
            public void setPreviewSize(int deviceKey, int cameraId, int width, int height, int mode) throws RemoteException {
                call(5, deviceKey, cameraId, width, height, mode);
            }

            @Override
            public void resize(int deviceKey, int cameraId, int width, int height, int mode) throws RemoteException {
                call(6, deviceKey, cameraId, width, height, mode);
            }

            @Override
            public void connect(int deviceKey, int cameraId) throws RemoteException {
                call(7, deviceKey, cameraId);
            }

            @Override
            public void disconnect(int deviceKey, int cameraId) throws RemoteException {
                call(8, deviceKey, cameraId);
            }

            @Override
            public boolean isOpened(int deviceKey, int cameraId) throws RemoteException {
                return (Boolean) call(9, deviceKey, cameraId);
            }

            @Override
            public boolean isConnected(int deviceKey, int cameraId) throws RemoteException {
                return (Boolean) call(10, deviceKey, cameraId);
            }

            @Override
            public int getRenderDisplayId(int deviceKey, int cameraId) throws RemoteException {
                return (Integer) call(11, deviceKey, cameraId);
            }

            @Override
            public void setRenderSurface(int deviceKey, int cameraId, Surface surface) throws RemoteException {
                call(12, deviceKey, cameraId, surface);
            }

            @Override
            public void addSurface(int deviceKey, int cameraId, int id, Surface surface, boolean isRecordable) throws RemoteException {
                call(13, deviceKey, cameraId, id, surface, isRecordable);
            }

            @Override
            public void removeSurface(int deviceKey, int cameraId, int id) throws RemoteException {
                call(14, deviceKey, cameraId, id);
            }

            @Override
            public boolean isRecording(int deviceKey, int cameraId) throws RemoteException {
                return (Boolean) call(15, deviceKey, cameraId);
            }

            @Override
            public void startRecording(int deviceKey, int cameraId) throws RemoteException {
                call(16, deviceKey, cameraId);
            }

            @Override
            public void stopRecording(int deviceKey, int cameraId) throws RemoteException {
                call(17, deviceKey, cameraId);
            }

            @Override
            public void pauseRecording(int deviceKey, int cameraId) throws RemoteException {
                call(18, deviceKey, cameraId);
            }

            @Override
            public void reStartRecording(int deviceKey, int cameraId) throws RemoteException {
                call(19, deviceKey, cameraId);
            }

            @Override
            public void captureStillImage(int deviceKey, int cameraId, String filePath) throws RemoteException {
                call(20, deviceKey, cameraId, filePath);
            }

            @Override
            public void takePicture(int deviceKey, int cameraId, IUVCServicePictureCallback picture) throws RemoteException {
                call(21, deviceKey, cameraId, picture == null ? null : picture.asBinder());
            }

            @Override
            public void setFrameCallback(int deviceKey, int cameraId, IUVCServiceOnFrameAvailable onFrameAvailable, int pixelFormat) throws RemoteException {
                call(22, deviceKey, cameraId, onFrameAvailable == null ? null : onFrameAvailable.asBinder(), pixelFormat);
            }

            @Override
            public void setRecordStatusCallback(int deviceKey, int cameraId, IUVCServiceRecordCallback recordStatusCallback) throws RemoteException {
                call(23, deviceKey, cameraId, recordStatusCallback == null ? null : recordStatusCallback.asBinder());
            }

            @Override
            public Size getPreviewSize(int deviceKey, int cameraId) throws RemoteException {
                return (Size) call(24, deviceKey, cameraId);
            }

            @Override
            public List<Size> getSupportedPreviewSizeList(int deviceKey, int cameraId) throws RemoteException {
                return (List<Size>) call(25, deviceKey, cameraId);
            }

            @Override
            public CameraCapability getCameraCapability(int deviceKey, int cameraId) throws RemoteException {
                return (CameraCapability) call(26, deviceKey, cameraId);
            }

            @Override
            public int setAutoExposure(int deviceKey, int cameraId, CameraAeData ae) throws RemoteException {
                return (Integer) call(27, deviceKey, cameraId, ae);
            }

            @Override
            public CameraAeData getAutoExposure(int deviceKey, int cameraId) throws RemoteException {
                return (CameraAeData) call(28, deviceKey, cameraId);
            }

            @Override
            public int setConfigCaf(int deviceKey, int cameraId, CameraAfData condition) throws RemoteException {
                return (Integer) call(29, deviceKey, cameraId, condition);
            }

            @Override
            public int startSaf(int deviceKey, int cameraId, CameraAfData params) throws RemoteException {
                return (Integer) call(30, deviceKey, cameraId, params);
            }

            @Override
            public int startCaf(int deviceKey, int cameraId) throws RemoteException {
                return (Integer) call(31, deviceKey, cameraId);
            }

            @Override
            public int stopCaf(int deviceKey, int cameraId) throws RemoteException {
                return (Integer) call(32, deviceKey, cameraId);
            }

            @Override
            public int stopAf(int deviceKey, int cameraId) throws RemoteException {
                return (Integer) call(33, deviceKey, cameraId);
            }

            @Override
            public int getAntibanding(int deviceKey, int cameraId) throws RemoteException {
                return (Integer) call(34, deviceKey, cameraId);
            }

            @Override
            public int setAntibanding(int deviceKey, int cameraId, int mode) throws RemoteException {
                return (Integer) call(35, deviceKey, cameraId, mode);
            }

            @Override
            public CameraRoi getRoi(int deviceKey, int cameraId) throws RemoteException {
                return (CameraRoi) call(36, deviceKey, cameraId);
            }

            @Override
            public int setRoi(int deviceKey, int cameraId, CameraRoi cameraRoi) throws RemoteException {
                return (Integer) call(37, deviceKey, cameraId, cameraRoi);
            }

            @Override
            public int getAe(int deviceKey, int cameraId) throws RemoteException {
                return (Integer) call(38, deviceKey, cameraId);
            }

            @Override
            public int setAe(int deviceKey, int cameraId, int enable) throws RemoteException {
                return (Integer) call(39, deviceKey, cameraId, enable);
            }

            @Override
            public int getAeLock(int deviceKey, int cameraId) throws RemoteException {
                return (Integer) call(40, deviceKey, cameraId);
            }

            @Override
            public int setAeLock(int deviceKey, int cameraId, int aeLock) throws RemoteException {
                return (Integer) call(41, deviceKey, cameraId, aeLock);
            }

            @Override
            public int getAfLock(int deviceKey, int cameraId) throws RemoteException {
                return (Integer) call(42, deviceKey, cameraId);
            }

            @Override
            public int setAfLock(int deviceKey, int cameraId, int afLock) throws RemoteException {
                return (Integer) call(43, deviceKey, cameraId, afLock);
            }

            @Override
            public int getEvBias(int deviceKey, int cameraId) throws RemoteException {
                return (Integer) call(44, deviceKey, cameraId);
            }

            @Override
            public int setEvBias(int deviceKey, int cameraId, int evBias) throws RemoteException {
                return (Integer) call(45, deviceKey, cameraId, evBias);
            }

            @Override
            public int setEc(int deviceKey, int cameraId, int ec) throws RemoteException {
                return (Integer) call(46, deviceKey, cameraId, ec);
            }

            @Override
            public int getEc(int deviceKey, int cameraId) throws RemoteException {
                return (Integer) call(47, deviceKey, cameraId);
            }

            @Override
            public int setFov(int deviceKey, int cameraId, int fov) throws RemoteException {
                return (Integer) call(48, deviceKey, cameraId, fov);
            }

            @Override
            public int setVideoPath(int deviceKey, int cameraId, String path) throws RemoteException {
                return (Integer) call(49, deviceKey, cameraId, path);
            }

            @Override
            public int setRecordParameter(int deviceKey, int cameraId, RecordParameter recordParameter) throws RemoteException {
                return (Integer) call(50, deviceKey, cameraId, recordParameter);
            }

            @Override
            public RecordParameter getRecordParameter(int deviceKey, int cameraId) throws RemoteException {
                return (RecordParameter) call(51, deviceKey, cameraId);
            }

            @Override
            public CameraExif getExif(int deviceKey, int cameraId) throws RemoteException {
                return (CameraExif) call(52, deviceKey, cameraId);
            }

            @Override
            public void captureScreen(int deviceKey, int cameraId, String filePath) throws RemoteException {
                call(53, deviceKey, cameraId, filePath);
            }

            @Override
            public void setPreviewDisplay(int deviceKey, int cameraId, Surface surface) throws RemoteException {
                call(54, deviceKey, cameraId, surface);
            }

            @Override
            public boolean setAutoFocusCallback(int deviceKey, int cameraId, IUVCServicesAutoFocusCallback callback) throws RemoteException {
                return (Boolean) call(55, deviceKey, cameraId, callback == null ? null : callback.asBinder());
            }

            @Override
            public void setRecordAudioCallback(int deviceKey, int cameraId, IUVCServiceRecordAudioCallback recordAudioCallback) throws RemoteException {
                call(56, deviceKey, cameraId, recordAudioCallback == null ? null : recordAudioCallback.asBinder());
            }
        }
    }
}
