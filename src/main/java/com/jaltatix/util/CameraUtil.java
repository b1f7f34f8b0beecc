package com.jaltatix.util;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.Surface;
import android.view.WindowManager;

import com.jaltatix.MyApplication;

public class CameraUtil {

    public static int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    private static int getCameraId(int facing, int index) {
        int cameraId = -1;
        int count = 0;
        for (int i = 0; i < getNumberOfCameras(); i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                if (++count == index) {
                    return i;
                }
            }
        }
        return cameraId;
    }

    public static int getFirstFrontCameraId() {
        return getCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT, 1);
    }

    public static int getFirstBackCameraId() {
        return getCameraId(Camera.CameraInfo.CAMERA_FACING_BACK, 1);
    }

    public static int getSecondFrontCameraId() {
        return getCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT, 2);
    }

    public static int getSecondBackCameraId() {
        return getCameraId(Camera.CameraInfo.CAMERA_FACING_BACK, 2);
    }

    private static Camera.CameraInfo getCameraInfo(int cameraId) {
        if (cameraId < 0 || cameraId >= getNumberOfCameras()) {
            return null;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info;
    }

    public static boolean isFrontCamera(int cameraId) {
        Camera.CameraInfo info = getCameraInfo(cameraId);
        return info != null && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public static boolean isSupportNightVision(int cameraId) {
        Camera.CameraInfo info = getCameraInfo(cameraId);
        return info != null && info.facing == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    public static boolean isSupportFlash(int cameraId) {
        try {
            CameraManager cameraManager = (CameraManager) MyApplication.getContext().getSystemService(Context.CAMERA_SERVICE);
            Boolean available = cameraManager.getCameraCharacteristics(String.valueOf(cameraId)).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            return available != null && available;
        } catch (Exception e) {
            return false;
        }
    }

    public static int getCameraOrientation(Context context, int cameraId) {
        Camera.CameraInfo info = getCameraInfo(cameraId);
        return info == null ? 0 : info.orientation;
    }

    public static int getCameraDisplayOrientation(Context context, int cameraId) {
        Camera.CameraInfo info = getCameraInfo(cameraId);
        if (info == null) {
            return 0;
        }
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180 : rotation == Surface.ROTATION_270 ? 270 : 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    public static void openShakeProof(Camera camera) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.isVideoStabilizationSupported()) {
                parameters.setVideoStabilization(true);
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
            Log.e("CameraUtil", "openShakeProof:" + e.getMessage());
        }
    }
}
