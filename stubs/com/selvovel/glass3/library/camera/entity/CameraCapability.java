// Stand-in for the smart-glasses SDK's camera capability bean.
package com.selvovel.glass3.library.camera.entity;

import java.io.Serializable;

public class CameraCapability implements Serializable {
}
