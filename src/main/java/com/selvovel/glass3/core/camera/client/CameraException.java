package com.selvovel.glass3.core.camera.client;

import com.selvovel.glxss.common.exception.BaseException;

public class CameraException extends BaseException {
    public CameraException(int code, String message) {
        super(code, message);
    }

    public CameraException(int code, Throwable cause) {
        super(code, cause);
    }
}
