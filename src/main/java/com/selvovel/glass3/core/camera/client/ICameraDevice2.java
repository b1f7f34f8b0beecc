package com.selvovel.glass3.core.camera.client;

public interface ICameraDevice2 extends ICameraBase {
}
