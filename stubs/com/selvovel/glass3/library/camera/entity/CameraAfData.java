// Stand-in for the smart-glasses SDK's camera focus data bean.
package com.selvovel.glass3.library.camera.entity;

import java.io.Serializable;

public class CameraAfData implements Serializable {
    public int compareTo(CameraAfData o) {
        return this == o ? 1 : 0;
    }
}
