// Stand-in for the smart glasses' camera driver (native UVC over USB); there is no driver here, so open fails and every command reports not connected.
package com.selvovel.glass3.library.camera;

import android.view.Surface;

import com.selvovel.glass3.library.ResultCode;
import com.selvovel.glass3.library.camera.entity.CameraAeData;
import com.selvovel.glass3.library.camera.entity.CameraAfData;
import com.selvovel.glass3.library.camera.entity.CameraCapability;
import com.selvovel.glass3.library.camera.entity.CameraExif;
import com.selvovel.glass3.library.camera.entity.CameraRoi;
import com.selvovel.glass3.library.camera.entity.Size;
import com.selvovel.glass3.library.usb.USBMonitor;

public class UVCCamera {
    public void open(USBMonitor.UsbControlBlock ctrlBlock) {
        throw new UnsupportedOperationException("no UVC driver");
    }

    public void destroy() {
    }

    public String getSupportedSize() {
        return null;
    }

    public Size getPreviewSize() {
        return null;
    }

    public void setPreviewSize(int width, int height, int fps) {
        setPreviewSize(width, height, 0, fps);
    }

    public void setPreviewSize(int width, int height, int frameFormat, int fps) {
        throw new IllegalArgumentException("camera not connected");
    }

    public void setPreviewDisplay(Surface surface) {
    }

    public void startPreview() {
    }

    public void stopPreview() {
    }

    public void setFrameCallback(IFrameCallback callback, int pixelFormat) {
    }

    public CameraCapability getCameraCapability() {
        return null;
    }

    public CameraAeData getAutoExposure() {
        return null;
    }

    public CameraExif getExif() {
        return null;
    }

    public int setAe(int ae) {
        return ResultCode.CAMERA_ERROR_NOT_CONNECTED;
    }

    public int setAeLock(int aeLock) {
        return ResultCode.CAMERA_ERROR_NOT_CONNECTED;
    }

    public int setAfLock(int afLock) {
        return ResultCode.CAMERA_ERROR_NOT_CONNECTED;
    }

    public int setEvBias(int evBias) {
        return ResultCode.CAMERA_ERROR_NOT_CONNECTED;
    }

    public int setEc(int ec) {
        return ResultCode.CAMERA_ERROR_NOT_CONNECTED;
    }

    public int setFov(int fov) {
        return ResultCode.CAMERA_ERROR_NOT_CONNECTED;
    }

    public int setAntibanding(int antibanding) {
        return ResultCode.CAMERA_ERROR_NOT_CONNECTED;
    }

    public int setRoi(CameraRoi roi) {
        return ResultCode.CAMERA_ERROR_NOT_CONNECTED;
    }

    public int setAutoExposure(CameraAeData data) {
        return ResultCode.CAMERA_ERROR_NOT_CONNECTED;
    }

    public int setConfigCaf(CameraAfData data) {
        return ResultCode.CAMERA_ERROR_NOT_CONNECTED;
    }

    public int startSaf(CameraAfData data) {
        return ResultCode.CAMERA_ERROR_NOT_CONNECTED;
    }

    public int getAeLock() {
        return ResultCode.CAMERA_ERROR_NOT_CONNECTED;
    }

    public int getAfLock() {
        return ResultCode.CAMERA_ERROR_NOT_CONNECTED;
    }

    public int getEvBias() {
        return ResultCode.CAMERA_ERROR_NOT_CONNECTED;
    }

    public int startCaf() {
        return ResultCode.CAMERA_ERROR_NOT_CONNECTED;
    }

    public int stopCaf() {
        return ResultCode.CAMERA_ERROR_NOT_CONNECTED;
    }

    public int stopAf() {
        return ResultCode.CAMERA_ERROR_NOT_CONNECTED;
    }

    public void getAe(ISyncCameraInfoListener listener) {
    }

    public void getEc(ISyncCameraInfoListener listener) {
    }

    public void getAntibanding(ISyncCameraInfoListener listener) {
    }

    public void getRoi(ISyncCameraInfoListener listener) {
    }
}
