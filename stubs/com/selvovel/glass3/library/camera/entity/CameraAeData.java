// Stand-in for the smart-glasses SDK's camera exposure data bean.
package com.selvovel.glass3.library.camera.entity;

import java.io.Serializable;

public class CameraAeData implements Serializable {
    public int compareTo(CameraAeData o) {
        return this == o ? 1 : 0;
    }
}
