/*
 * Defines the operations the app calls on a USB camera: preview targets, open and close, preview
 * size and bitrate, frame delivery, permission requests and a numeric connection status. getStatus
 * returns one of the STATUS constants declared here.
 */
package com.jaltatix.service;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceView;

import com.jaltatix.entity.Size;
import com.jaltatix.manager.VideoRecoderManager;

import java.util.List;

public interface UVCCameraService {

    public void setPreviewDisplay(SurfaceView s);

    public void setPreviewDisplay(Surface s);

    public void setPreviewTexture(SurfaceTexture voidTexture);

    public void register(Context context);

    public void destroy();

    public void setHasPreviewData(boolean hasPreviewData);

    public void startPreview();

    public boolean hasAudioUsbDevice();

    /**
     * Unlike getStatus, an implementation may try to reconnect as a side effect.
     */
    public boolean isConnected();

    /**
     * Status values returned by getStatus; 0 means no camera is plugged in.
     */
    int STATUS_NOTCONNECTED = 0; //未插入

    int STATUS_ALREADYCONNECTED = 1; //已连接状态

    int STATUS_PERMISSIONDENIED = 2; //授权被拒绝

    int STATUS_ATTACH = 3;
    /**
     * 获取uvc摄像头状态
     */

    public int getStatus();

    public void openCamera();

    public int getUVCOrientation();

    /**
     * Receives encoded frames once preview runs.
     */
    public void setRealIFrameCallback(VideoRecoderManager.IFrameCallback iframeCallback);

    public String getManufacturerName();

    public List<Size> getSupportedPreviewSizes();

    public void setPreviewSize(int width,int height);

    public void closeCamera();

    public void retryRequestPermission();

    public void requestPermission();

    /**
     * isClientEnd may be ignored by an implementation.
     */
    public void stopPreview(boolean isClientEnd);

    public boolean isPreviewing();

    /**
     * The value is in bits per second.
     */
    public void setBitrate(int maxBitRates);
}
