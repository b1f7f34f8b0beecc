package com.selvovel.glass3.core.camera.client;

import com.selvovel.glass3.library.IBaseClient;
import com.selvovel.glass3.library.IGlassDevice;
import com.selvovel.glxss.common.exception.BaseException;

import java.util.List;

public interface ICameraClient extends IBaseClient {
    List<Integer> getCameraIdList(IGlassDevice glassDevice) throws BaseException;

    ICameraDevice openCamera(IGlassDevice glassDevice, CameraStatusListener statusListener) throws BaseException;

    ICameraDevice openCamera(IGlassDevice glassDevice, int cameraId, CameraStatusListener statusListener) throws BaseException;

    ICameraDevice2 openCamera2(IGlassDevice glassDevice, CameraStatusListener statusListener) throws BaseException;

    ICameraDevice2 openCamera2(IGlassDevice glassDevice, int cameraId, CameraStatusListener statusListener) throws BaseException;
}
