package com.selvovel.glass3.library.camera.entity;

import java.io.Serializable;

public class CameraExif implements Serializable {
}
