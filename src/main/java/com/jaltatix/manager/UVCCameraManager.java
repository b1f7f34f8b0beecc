/*
 * Wraps a single UVCCameraService chosen once, when the singleton is built: the HaiSi
 * implementation when Config.VersionType equals VERSION_zfy_M520, and the normal one otherwise.
 * Every public method forwards its arguments and result unchanged to that service. The class holds
 * no other state, so any required order of calls (registering, requesting permission, opening the
 * camera, setting size and display, then starting preview) comes from the chosen implementation,
 * not from this class.
 */
package com.jaltatix.manager;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceView;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.entity.Size;
import com.jaltatix.service.HaiSiUVCCameraService;
import com.jaltatix.service.NormalUVCCameraService;
import com.jaltatix.service.UVCCameraService;

import java.util.List;

public class UVCCameraManager {

    private static UVCCameraManager instance;
    private UVCCameraService uvcCameraService;

    /**
     * The implementation is picked here and never changes afterwards, so VersionType has to be set
     * before the first getInstance call.
     */
    private UVCCameraManager(PocService service) {
        if(Config.VersionType== Config.VERSION_zfy_M520){
            uvcCameraService = HaiSiUVCCameraService.getInstance(service);
        }else{
            uvcCameraService = NormalUVCCameraService.getInstance(service);
        }
    }

    /**
     * Only the first service passed is used; unlike ToneManager, later arguments are ignored.
     */
    public static UVCCameraManager getInstance(PocService service) {
        if (instance == null) {
            instance = new UVCCameraManager(service);
        }
        return instance;
    }

    public  void register(Context context) {
        uvcCameraService.register(context);
    }
    public boolean isConnected() {
        return uvcCameraService.isConnected();
    }

    public boolean hasAudioUsbDevice() {
        return uvcCameraService.hasAudioUsbDevice();
    }

    public void requestPermission() {
        uvcCameraService.requestPermission();
    }
    public int getStatus() {
        return uvcCameraService.getStatus();
    }
    /**
     * Separate from requestPermission; both go to the service, which decides how a retry differs.
     */
    public void retryRequestPermission() {
        uvcCameraService.retryRequestPermission();
    }
    public List<Size> getSupportedPreviewSizes() {
        return uvcCameraService.getSupportedPreviewSizes();
    }

    public void setPreviewSize(int width, int height) {
        uvcCameraService.setPreviewSize(width, height);
    }

    /**
     * The fromUser flag is passed through so the service can tell a user stop from other stops.
     */
    public void stopPreview(boolean fromUser) {
        uvcCameraService.stopPreview(fromUser);
    }

    public boolean isPreviewing() {
        return uvcCameraService.isPreviewing();
    }

    public void setHasPreviewData(boolean hasPreviewData) {
        uvcCameraService.setHasPreviewData(hasPreviewData);
    }

    public void setPreviewTexture(SurfaceTexture surfaceTexture) {
        uvcCameraService.setPreviewTexture(surfaceTexture);
    }

    /**
     * The three preview targets (SurfaceTexture, Surface and SurfaceView) each map to a matching
     * overload on the service.
     */
    public void setPreviewDisplay(Surface surface) {
        uvcCameraService.setPreviewDisplay(surface);
    }

    public void setPreviewDisplay(SurfaceView surfaceView) {
        uvcCameraService.setPreviewDisplay(surfaceView);
    }

    public void startPreview() {
        uvcCameraService.startPreview();
    }

    public String getManufacturerName() {
        return uvcCameraService.getManufacturerName();
    }

    public void destroy() {
        uvcCameraService.destroy();
    }

    public int getUVCOrientation(){
        return uvcCameraService.getUVCOrientation();
    }
    /**
     * The I-frame callback type belongs to VideoRecoderManager, which lets the recorder receive
     * frames from the USB camera path.
     */
    public void setRealIFrameCallback(VideoRecoderManager.IFrameCallback realIFrameCallback) {
          uvcCameraService.setRealIFrameCallback(realIFrameCallback);
    }

    public void openCamera() {
        uvcCameraService.openCamera();
    }

    public void closeCamera() {
        uvcCameraService.closeCamera();
    }

    public void setBitrate(int bitrate) {
        uvcCameraService.setBitrate(bitrate);
    }
}
