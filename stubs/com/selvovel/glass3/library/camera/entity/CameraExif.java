// Stand-in for the smart-glasses SDK's camera EXIF bean.
package com.selvovel.glass3.library.camera.entity;

import java.io.Serializable;

public class CameraExif implements Serializable {
}
