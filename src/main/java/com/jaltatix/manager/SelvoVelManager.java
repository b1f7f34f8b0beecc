/*
 * Drives a SelvoVel glass device through its SDK. init registers a connection listener. When a
 * device connects, the manager registers a key listener, fetches the glass display, enables audio
 * echo cancelation and runs a camera open, stop and close cycle. Camera state lives in shared
 * fields: openCamera sets iCameraDevice and closeCamera clears it. isRecording gates the start and
 * stop calls and also decides whether frames from the frame callback reach the service's video
 * recorder. A surface given through setSurface is attached when the camera reports connected and
 * detached in stopRecord. Once the glass display is obtained, it backs an inflated overlay view
 * used for screen capture.
 */
package com.jaltatix.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.util.DexUtil;
import com.jaltatix.util.Log;
import com.selvovel.glass3.core.camera.client.CameraException;
import com.selvovel.glass3.core.camera.client.CameraStatusListener;
import com.selvovel.glass3.core.camera.client.ICameraClient;
import com.selvovel.glass3.core.camera.client.ICameraDevice;
import com.selvovel.glass3.core.camera.client.IFrameCallback;
import com.selvovel.glass3.core.camera.client.RecordStatusListener;
import com.selvovel.glass3.core.key.client.IGlassKeyEvent;
import com.selvovel.glass3.core.key.client.IKeyEventClient;
import com.selvovel.glass3.core.lcd.client.IGlassDisplay;
import com.selvovel.glass3.core.lcd.client.ILCDClient;
import com.selvovel.glass3.core.sensor.SensorEvent;
import com.selvovel.glass3.core.sensor.client.IGlassSensor;
import com.selvovel.glass3.core.sensor.client.ISensorClient;
import com.selvovel.glass3.platform.ConnectionStatusListener;
import com.selvovel.glass3.platform.GlassException;
import com.selvovel.glass3.platform.IGlass3Device;
import com.selvovel.glass3.platform.SelvoVelGlass3SDK;
import com.selvovel.glxss.common.exception.BaseException;
import com.selvovel.glxss.common.utils.LogUtil;

import java.util.List;

/**
 * Singleton wrapper around the SelvoVel glass SDK. Every SDK entry point is reached only after
 * DexUtil.IsSelvoVelLibraryExist() passes, so devices without that library never touch its
 * classes.
 */
public class SelvoVelManager {
    private static final String TAG = "SelvoVelManager";
    private PocService service;

    /**
     * Set only inside getGlass3Device, so openCamera does nothing until that method has succeeded.
     */
    private ICameraClient mCameraClient;
    private IGlassKeyEvent mKey;
    private ISensorClient mISensorClient;
    private IKeyEventClient mIKeyEventClient;
    private IGlassSensor mSensor;
    /**
     * First device in the SDK list, cached by getGlass3Device and passed to openCamera.
     */
    private IGlass3Device mGlass3Device;
    /**
     * Current camera handle. It is non-null between a successful openCamera and closeCamera, and
     * every camera method checks it before use.
     */
    private ICameraDevice iCameraDevice;
    private ILCDClient mIlcdClient;

    /**
     * Preview target given by setSurface. While it is null, the camera connects without a surface
     * or frame callback.
     */
    private Surface surface;

    /**
     * True from a successful startRecording until stopRecord. The frame callback reads it to
     * decide whether to forward frames.
     */
    private boolean isRecording = false;

    private MyCameraStatusListener myCameraStatusListener;
    private MyRecordStatusListener myRecordStatusListener;
    private KeyEventListener keyEventListener;
    private SensorListener sensorListener;

    private static SelvoVelManager instance;

    private IFrameCallback iFrameCallback;

    private IGlassDisplay mGlassDisplay;
    private View mGlassOverlayView;
    private TextView textViewResolution;

    private SelvoVelManager(PocService service) {
        this.service = service;
        init();
    }

    /**
     * Creates the instance and runs init on the first call only, and the service passed to later
     * calls is ignored.
     */
    public static SelvoVelManager getInstance(PocService service) {
        if (instance == null) {
            instance = new SelvoVelManager(service);
        }
        return instance;
    }

    public void init() {
        // The library check runs before any SDK class is touched. Catching Error as well as
        // Exception keeps linkage errors from SDK classes out of the caller.
        if (DexUtil.IsSelvoVelLibraryExist()) {
            try {
                Log.i(TAG, "init");
                myCameraStatusListener = new MyCameraStatusListener();

                myRecordStatusListener = new MyRecordStatusListener();

                keyEventListener = new KeyEventListener();

                sensorListener = new SensorListener();

                iFrameCallback = new SelvoVelIFrameCallback();

                SelvoVelGlass3SDK.getInstance().init(service, new ConnectionStatusListener() {

                    @Override
                    public void onServiceConnected(List<IGlass3Device> deviceList) {
                        Log.i(TAG, "onServiceConnected");
                    }

                    @Override
                    public void onServiceDisconnected() {
                        Log.i(TAG, "onServiceDisconnected");
                    }

                    @Override
                    public void onDeviceConnect(IGlass3Device iGlass3Device) {
                        Log.i(TAG, "onDeviceConnect");
                        // The order matters here. setAudioEchoCancelation calls getGlass3Device,
                        // which sets mGlass3Device and mCameraClient. It must come before
                        // openOneCamera, or openCamera would find no client and return null.
                        registerListener();
                        getGlassDisplay();
                        setAudioEchoCancelation();
                        openOneCamera();
                    }

                    @Override
                    public void onDeviceDisconnect(IGlass3Device iGlass3Device) {
                        Log.i(TAG, "onDeviceDisconnect");
                        unregisterListener();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Log.i(TAG, "onError:" + msg);
                    }
                });
            } catch (Exception e) {
                Log.i(TAG, "Exception:" + e.getMessage());
            } catch (Error e) {
                Log.i(TAG, "Exception:" + e.getMessage());
            }
        }
    }

    /**
     * Runs open, stop and close back to back. iCameraDevice is therefore null when this returns,
     * unless disconnect or release throws in closeCamera.
     */
    protected void openOneCamera() {
        openCamera();
        stopRecord();
        closeCamera();
    }

    /**
     * Only the SDK singleton is destroyed. The cached device, camera handle, display and listeners
     * held in fields are left as they are.
     */
    public void destroy() {
        if (DexUtil.IsSelvoVelLibraryExist()) {
            Log.i(TAG, "destroy");
            SelvoVelGlass3SDK.getInstance().destroy();
        }
    }

    /**
     * Returns null when the library is missing, the SDK service is not connected, the device list
     * is null or empty, or a GlassException occurs. On success it also refreshes mCameraClient
     * from the client with id 2.
     */
    public IGlass3Device getGlass3Device() {
        if (DexUtil.IsSelvoVelLibraryExist()) {
            try {
                if (SelvoVelGlass3SDK.getInstance().isServiceConnected()) {
                    List<IGlass3Device> glass3DeviceList = SelvoVelGlass3SDK.getInstance().getGlass3DeviceList();
                    Log.i(TAG, "glass3DeviceList:" + (glass3DeviceList == null ? 0 : glass3DeviceList.size()));
                    if (glass3DeviceList != null && glass3DeviceList.size() > 0) {
                        mGlass3Device = glass3DeviceList.get(0);
                        mCameraClient = (ICameraClient) SelvoVelGlass3SDK.getInstance().getGlass3Client(2);
                        Log.i(TAG, "getGlass3Device:" + mGlass3Device);
                        return mGlass3Device;
                    }
                } else {
                    LogUtil.e("服务尚未连接.");
                }
            } catch (GlassException e) {
                Log.i(TAG, "GlassException:" + e.getMessage());
            }
        }
        return null;
    }

    public ICameraDevice openCamera() {
        try {
            if (mCameraClient != null) {
                // Camera status callbacks go to myCameraStatusListener, whose onCameraConnected
                // attaches the surface and starts recording.
                iCameraDevice = mCameraClient.openCamera(mGlass3Device, myCameraStatusListener);
                Log.i(TAG, "openCamera:" + iCameraDevice);
                return iCameraDevice;
            }
        } catch (BaseException e) {
            Log.i(TAG, "BaseException:" + e.getMessage());
        }
        return null;
    }

    public void closeCamera() {
        try {
            Log.i(TAG, "closeCamera");
            // Disconnect runs before release, and the field is cleared only when both succeed. A
            // CameraException leaves the old handle in place.
            if (iCameraDevice != null) {
                iCameraDevice.disconnect();
                iCameraDevice.release();
                iCameraDevice = null;
            }
        } catch (CameraException e) {
            Log.i(TAG, "CameraException:" + e.getMessage());
        }
    }

    public void startRecord() {
        try {
            if (iCameraDevice != null) {
                // The flag is set only after startRecording returns. A thrown CameraException
                // leaves isRecording false so a later call can retry, and a second call while
                // recording is ignored.
                if (!isRecording) {
                    Log.i(TAG, "startRecord");
                    iCameraDevice.startRecording(myRecordStatusListener);
                    isRecording = true;
                }
            }
        } catch (CameraException e) {
            Log.i(TAG, "CameraException:" + e.getMessage());
        }
    }

    public void stopRecord() {
        try {
            if (iCameraDevice != null) {
                if (isRecording) {
                    Log.i(TAG, "stopRecord");
                    iCameraDevice.stopRecording();
                    isRecording = false;
                }
                // The surface is removed whenever a camera handle exists, even if no recording was
                // running. A failure here is caught separately, so the stop path still logs its
                // end.
                Log.i(TAG, "stopRecord:removeSurface");
                try {
                    if (surface != null) {
                        iCameraDevice.removeSurface(surface);
                    }
                } catch (Exception e) {
                    Log.i(TAG, "removeSurface:Exception:" + e.getMessage());
                }
                Log.i(TAG, "stopRecord:end");
            }
        } catch (CameraException e) {
            Log.i(TAG, "CameraException:" + e.getMessage());
        }
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public ICameraDevice getCameraDevice() {
        return iCameraDevice;
    }

    class MyCameraStatusListener implements CameraStatusListener {
        @Override
        public void onCameraOpened() {
            Log.i(TAG, "onCameraOpened");
        }

        @Override
        public void onCameraConnected() {
            Log.i(TAG, "onCameraConnected");

            try {
                // Surface and frame callback are attached only when setSurface was called first,
                // but recording starts either way. Any exception here is logged and not passed
                // back to the SDK.
                if (surface != null) {
                    iCameraDevice.addSurface(surface, false);
                    iCameraDevice.setFrameCallback(iFrameCallback, 5);
                }
                startRecord();
            } catch (Exception e) {
                Log.i(TAG, "onCameraConnected:Exception:" + e.getMessage());
            }
        }

        @Override
        public void onCameraDisconnected() {
            Log.i(TAG, "onCameraDisconnected");
        }

        @Override
        public void onCameraClosed() {
            Log.i(TAG, "onCameraClosed");
        }

        @Override
        public void onError(int arg0) {
            Log.i(TAG, "onError");
        }
    }

    class MyRecordStatusListener implements RecordStatusListener {

        @Override
        public void onCameraRecordPrepared() {
            Log.i(TAG, "onCameraRecordPrepared");
        }

        @Override
        public void onCameraRecordStoped() {
            Log.i(TAG, "onCameraRecordStoped");
        }

        @Override
        public void onCameraRecordError(int arg0) {
            Log.i(TAG, "onCameraRecordError");
        }

        @Override
        public void onCameraRecordPaused() {
            Log.i(TAG, "onCameraRecordPaused");
        }

        @Override
        public void onCameraRecordResume() {
            Log.i(TAG, "onCameraRecordResume");
        }

    }

    class SelvoVelIFrameCallback implements IFrameCallback {
        @Override
        public void onFrameAvailable(byte[] data) {
            // Frames reach handlePreviewFrame only while isRecording is true. Exceptions from the
            // recorder are logged and not rethrown to the SDK.
            Log.i(TAG, "SelvoVelIFrameCallback,data:" + data.length);
            if (isRecording) {
                try {
                    service.getVideoRecoderManager().handlePreviewFrame(data);
                } catch (Exception e) {
                    Log.i(TAG, "SelvoVelIFrameCallback:" + e.getMessage());
                }
            }
        }
    }

    /**
     * Returns true only when a device is found and the SDK reports echo cancelation enabled. As a
     * side effect, getGlass3Device caches the device and camera client.
     */
    public boolean setAudioEchoCancelation() {
        boolean audioEchoCancelationEnable = false;
        if (DexUtil.IsSelvoVelLibraryExist()) {
            try {

                IGlass3Device glass3Device = getGlass3Device();
                if (glass3Device != null) {
                    audioEchoCancelationEnable = glass3Device.setAudioEchoCancelation(true);
                    Log.i(TAG, "setAudioEchoCancelation:" + audioEchoCancelationEnable);
                }
            } catch (BaseException e) {
                Log.i(TAG, "setAudioEchoCancelation:" + e.getMessage());
            }
        }
        return audioEchoCancelationEnable;
    }

    /**
     * Gets the key client by id 5 and registers keyEventListener on the first listed device only.
     * The client cast to ISensorClient is fetched by id 4.
     */
    public void registerListener() {
        if (DexUtil.IsSelvoVelLibraryExist()) {
            try {
                List<IGlass3Device> glass3DeviceList = SelvoVelGlass3SDK.getInstance().getGlass3DeviceList();
                mIKeyEventClient = (IKeyEventClient) SelvoVelGlass3SDK.getInstance().getGlass3Client(5);
                if (glass3DeviceList.size() > 0) {
                    IGlass3Device glass3Device = glass3DeviceList.get(0);
                    mKey = mIKeyEventClient.getGlassKeyEvent(glass3Device);
                    // 使用默认的通道来监听眼镜按键事件
                    mKey.registerKeyEventLister(keyEventListener);
                    Log.i(TAG, "registerKeyEventLister:" + mKey);
                }

                mISensorClient = (ISensorClient) SelvoVelGlass3SDK.getInstance().getGlass3Client(4);
                if (glass3DeviceList.size() > 0) {
                    IGlass3Device glass3Device = glass3DeviceList.get(0);
                    Log.i(TAG, "registerSensorLister:" + mSensor);
                }
            } catch (BaseException e) {
                Log.i(TAG, "setAudioEchoCancelation:" + e.getMessage());
            }
        }
    }

    /**
     * Each unregister call runs only for a handle that has been set, so calling this before
     * registration does nothing.
     */
    public void unregisterListener() {
        Log.i(TAG, "unregisterListener");
        if (mKey != null) {
            mKey.unregisterKeyEventListener(keyEventListener);
        }
        if (mSensor != null) {
            mSensor.unregisterSensorListener(sensorListener);
        }
    }

    class KeyEventListener implements com.selvovel.glass3.core.key.client.KeyEventListener {
        @Override
        public void onKeyChanged(int keyStatus, int keyCode) {
            Log.e(TAG, "KeyEventListener,keyCode:" + keyCode + ",keyStatus:" + keyStatus);
        }
    }

    class SensorListener implements com.selvovel.glass3.core.sensor.client.SensorListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            event.getValues();
            Log.i(TAG, "onSensorChanged,SensorType:" + event.getSensorType());
            event.getSensorType();
        }
    }

    /**
     * Stores the display of the first listed device in mGlassDisplay. createCaptureScreen and
     * stopCaptureScreen do nothing while it is null.
     */
    public void getGlassDisplay() {
        if (DexUtil.IsSelvoVelLibraryExist()) {
            try {
                List<IGlass3Device> glass3DeviceList = SelvoVelGlass3SDK.getInstance().getGlass3DeviceList();
                if (glass3DeviceList.size() > 0) {
                    IGlass3Device glass3Device = glass3DeviceList.get(0);
                    mIlcdClient = (ILCDClient) SelvoVelGlass3SDK.getInstance().getGlass3Client(3);
                    mGlassDisplay = mIlcdClient.getGlassDisplay(glass3Device);
                    Log.i(TAG, "getGlassDisplay,mGlassDisplay:" + mGlassDisplay);
                }
            } catch (BaseException e) {
                Log.i(TAG, "getGlassDisplay:" + e.getMessage());
            }
        }
    }

    public void createCaptureScreen(Context context) {
        if (mGlassDisplay != null) {
            Log.i(TAG, "createCaptureScreen");
            // The overlay view is inflated once and reused on later calls. textViewResolution
            // becomes non-null only here.
            if (mGlassOverlayView == null) {
                mGlassOverlayView = LayoutInflater.from(context).inflate(R.layout.layout_glass_screen, null);
                textViewResolution = (TextView) mGlassOverlayView.findViewById(R.id.tv_glass_resolution);
            }
            mGlassDisplay.createCaptureScreen(context, mGlassOverlayView);
        }
    }

    public void updateCaptureScreenResolutionTextView(String text) {
        // Ignored until createCaptureScreen has inflated the overlay with a display present.
        if (textViewResolution != null) {
            Log.i(TAG, "updateCaptureScreenResolutionTextView:" + text);
            textViewResolution.setText(text);
        }
    }

    public void stopCaptureScreen() {
        if (mGlassDisplay != null) {
            Log.i(TAG, "stopCaptureScreen");
            mGlassDisplay.stopCaptureScreen();
        }
    }

}
