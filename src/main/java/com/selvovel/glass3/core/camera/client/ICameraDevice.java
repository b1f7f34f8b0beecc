package com.selvovel.glass3.core.camera.client;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.selvovel.glass3.library.camera.entity.RecordParameter;

public interface ICameraDevice extends ICameraBase {
    void setPreviewDisplay(SurfaceHolder holder) throws CameraException;

    void setPreviewDisplay(SurfaceTexture surfaceTexture) throws CameraException;

    void setPreviewDisplay(Surface surface) throws CameraException;

    void addSurface(Surface surface, boolean isHardwareEncoder) throws CameraException;

    void removeSurface(Surface surface) throws CameraException;

    void setRecordParameter(RecordParameter recordParameter) throws CameraException;

    RecordParameter getRecordParameter() throws CameraException;

    boolean isRecording() throws CameraException;

    void pauseRecording() throws CameraException;

    void reStartRecording() throws CameraException;

    void startRecording() throws CameraException;

    void startRecording(RecordStatusListener listener) throws CameraException;

    void startRecording(RecordStatusListener listener, RecordAudioListener audioListener) throws CameraException;

    void startRecording(String path, RecordStatusListener listener) throws CameraException;

    void startRecording(String path, RecordStatusListener listener, RecordAudioListener audioListener) throws CameraException;

    void stopRecording() throws CameraException;
}
