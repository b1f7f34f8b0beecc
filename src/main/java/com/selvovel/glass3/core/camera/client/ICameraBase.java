package com.selvovel.glass3.core.camera.client;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.selvovel.glass3.library.IDeviceAbility;
import com.selvovel.glass3.library.camera.entity.CameraAeData;
import com.selvovel.glass3.library.camera.entity.CameraAfData;
import com.selvovel.glass3.library.camera.entity.CameraCapability;
import com.selvovel.glass3.library.camera.entity.CameraExif;
import com.selvovel.glass3.library.camera.entity.CameraRoi;
import com.selvovel.glass3.library.camera.entity.Size;
import com.selvovel.glass3.library.utils.YuvFormat;

import java.util.List;

/**
 * Camera operations exposed per device. Being an IDeviceAbility, each implementation can be cached
 * and released by CameraClient. Apart from the state queries and getCameraId, every operation
 * reports failure through CameraException.
 */
public interface ICameraBase extends IDeviceAbility {
    /**
     * camera fov
     */
    public static final int FOV_DEFAULT = 3;
    /**
     * FOV values run 1 to 3. FOV_DEFAULT above is 3, the same value as FOV_60, so the default
     * selects the 60 setting.
     */
    public static final int FOV_30 = 1;
    public static final int FOV_40 = 2;
    public static final int FOV_60 = 3;

    /**
     * antibanding modes
     */
    int ANTIBANDING_OFF = 0;
    /**
     * 0 turns antibanding off. 1 and 2 select the 50 Hz and 60 Hz mains-frequency modes.
     */
    int ANTIBANDING_50HZ = 1;
    int ANTIBANDING_60HZ = 2;

    /***********auto focus **************************/
    int CAMERA_AF_AREA_CENTER = 0;

    /**
     * Auto focus area selectors run 0 to 2, with the center area as 0.
     */
    int CAMERA_AF_AREA_TOUCH = 1;

    int CAMERA_AF_AREA_FACE = 2;

    /********* exposure compensation levels **********/
    int EC_20 = 20;
    /**
     * Exposure compensation levels step by 10 from -30 to 30. EC_30 is declared last but belongs
     * to the same scale.
     */
    int EC_10 = 10;
    int EC_0 = 0;
    int EC_N10 = -10;
    int EC_N20 = -20;
    int EC_N30 = -30;
    int EC_30 = 30;

    /*************auto exposure modes****************************/
    int AE_MODE_CENTER = 2;
    /**
     * Auto exposure modes start at 2 with AE_MODE_CENTER. The values 0 and 1 have no constant
     * here.
     */
    int AE_MODE_ROI = 3;
    int AE_MODE_SPOT = 4;
    int AE_MODE_ALL = 5;

    Size getPreviewSize() throws CameraException;

    List<Size> getSupportedPreviewSizeList() throws CameraException;

    /**
     * previewFormat is a plain int with no annotation, so nothing checks it against the pixel
     * format constants at build time.
     */
    void setPreviewSize(final int width, final int height, final int previewFormat) throws CameraException;

    /**
     * Connected and opened are separate states. Both queries return a boolean instead of throwing.
     */
    boolean isCameraConnected();

    boolean isCameraOpened();

    /**
     * Failure is reported through CameraException, not a return value.
     */
    void connect() throws CameraException;

    void disconnect() throws CameraException;

    /**
     * stream
     *
     * @param callback       stream callback
     * @param pixelFormat    {@link PixelFormat.PixelFormatDef#RGBX_8888,PixelFormat.PixelFormatDef#RGB_888,PixelFormat.PixelFormatDef#RGB_565,PixelFormat.PixelFormatDef#YUV_420_888}
     */
    void setFrameCallback(IFrameCallback callback, @PixelFormat.PixelFormatDef int pixelFormat) throws CameraException;

    /**
     * render camera stream to texture view or surface view
     *
     * @param view     TextureView or SurfaceView
     * @param frameCallback  <strong>block the preview process. do not block this</strong>
     * @param pixelFormat    {@link PixelFormat#RGBA_8888,PixelFormat#RGB_565,PixelFormat#UYVY_422,PixelFormat#YUV_420_888}
     * @throws CameraException
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    void startRenderCameraStream(@NonNull View view, @Nullable IRenderFrameCallback frameCallback, @YuvFormat int pixelFormat) throws CameraException;

    /**
     * release resource and disable render
     */
    void stopRenderCameraStream() throws CameraException;

    /**
     * take picture
     *
     * @param shutter  his instance should be notified when the camera's shutter is pressed.
     * @param raw      This instance is called if you want the raw, uncompressed image.
     * @param jpeg     This instance is called if you want the JPEG-encoded image.
     * @throws CameraException
     */
    void takePicture(final ShutterCallback shutter, PictureCallback raw, PictureCallback jpeg) throws CameraException;

    /**
     * take picture
     *
     * @param savePath full file path of picture
     */
    void takePicture(final String savePath) throws CameraException;

    /**
     * set camera fov
     *
     * @param fov {@link ICameraBase#FOV_30,ICameraBase#FOV_40,ICameraBase#FOV_60}
     * @throws CameraException
     */
    void setFov(final int fov) throws CameraException;

    /**
     * get camera infomation
     *
     * @return
     * @throws CameraException
     */
    CameraCapability getCameraCapability() throws CameraException;

    /**
     * make a full auto focus
     *
     * @param config
     * @throws CameraException
     */
    void startSaf(final CameraAfData config) throws CameraException;

    /**
     * lock auto focus when auto focus has finish
     *
     * @param isLocked true,lock false,unlock
     * @throws CameraException
     */
    void setAfLock(boolean isLocked) throws CameraException;

    /**
     * ger lock state
     *
     * @return true, locked false,unlocked
     * @throws CameraException
     */
    boolean getAfLock() throws CameraException;

    /**
     * lock expectation
     *
     * @param isLocked
     * @throws CameraException
     */
    void setAeLock(boolean isLocked) throws CameraException;

    /**
     * set config caf
     *
     * @param config
     * @throws CameraException
     */
    void setConfigCaf(final CameraAfData config) throws CameraException;

    /**
     * start continuous auto focus
     *
     * @throws CameraException
     */
    void startCaf() throws CameraException;

    /**
     * auto focus callback
     *
     * @param afCallback
     * @throws CameraException
     */
    void setAutoFocusCallback(IAutoFocusMoveCallback afCallback) throws CameraException;

    /**
     * stop caf
     *
     * @throws CameraException
     */
    void stopCaf() throws CameraException;

    /**
     * stop autofocus when auto foucs is currently running or operating the lens manually
     * notify :is different from {@link ICameraBase#stopCaf} and is necessary
     *
     * @throws CameraException
     */
    void stopAf() throws CameraException;

    /**
     * reset preview size
     *
     * @param width
     * @param height
     * @param previewFormat {@link PixelFormat.PixelFormatDef#RGBX_8888,PixelFormat.PixelFormatDef#RGB_888,PixelFormat.PixelFormatDef#RGB_565,PixelFormat.PixelFormatDef#YUV_420_888}
     * @throws CameraException
     */
    void resize(final int width, final int height, final int previewFormat) throws CameraException;

    /**
     * set exposure compensation
     *
     * @param level {@link ICameraBase#EC_20,ICameraBase#EC_10,ICameraBase#EC_0,ICameraBase#EC_N10,ICameraBase#EC_N20,ICameraBase#EC_N30}
     * @throws CameraException
     */
    void setEc(int level) throws CameraException;

    /**
     * get exposure compensation
     *
     * @return @{link ICameraBase#EC_20,ICameraBase#EC_10,ICameraBase#EC_0,ICameraBase#EC_N10,ICameraBase#EC_N20,ICameraBase#EC_N30}
     * @throws CameraException
     */
    int getEc() throws CameraException;

    /**
     * set exposure mode
     *
     * @param mode
     * @throws CameraException
     */
    void setAe(int mode) throws CameraException;

    /**
     * get exposure mode
     *
     * @return
     * @throws CameraException
     */
    int getAe() throws CameraException;

    /**
     * set auto exposure
     *
     * @param data
     * @throws CameraException
     */
    void setAutoExposure(CameraAeData data) throws CameraException;

    /**
     * get auto exposure data
     *
     * @return CameraAeData or null
     * @throws CameraException
     */
    CameraAeData getAutoExposure() throws CameraException;

    /**
     * get exposure information from output of jpeg
     *
     * @return
     * @throws CameraException
     */
    CameraExif getExif() throws CameraException;

    /**
     * get exposure lock state
     *
     * @throws CameraException
     */
    boolean getAeLock() throws CameraException;

    /**
     * set auto-exposure ev bias
     *
     * @param evBias
     * @throws CameraException
     */
    void setEvBias(int evBias) throws CameraException;

    /**
     * get auto-exposure ev bias
     *
     * @return
     * @throws CameraException
     */
    int getEvBias() throws CameraException;

    /**
     * set SAF region, use {@link ICameraBase#stopAf()} to stop lock
     *
     * @param roi   {@link CameraRoi}
     * @throws CameraException
     */
    void setRoi(CameraRoi roi) throws CameraException;

    /**
     * gte SAF region
     *
     * @return AreaRegion
     * @throws CameraException
     */
    CameraRoi getRoi() throws CameraException;

    /**
     * set antibanding mode
     *
     * @param model
     * @throws CameraException
     */
    void setAntibanding(int model) throws CameraException;

    /**
     * get antibanding mode
     *
     * @return
     * @throws CameraException
     */
    int getAntibanding() throws CameraException;

    /**
     * get camera id
     *
     * @return
     */
    int getCameraId();
}
