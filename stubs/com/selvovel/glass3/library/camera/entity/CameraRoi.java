// Stand-in for the smart-glasses SDK's camera region-of-interest bean.
package com.selvovel.glass3.library.camera.entity;

import java.io.Serializable;

public class CameraRoi implements Serializable {
    public int x;
    public int y;
    public int width;
    public int height;

    public CameraRoi(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int compareTo(CameraRoi o) {
        return o != null && x == o.x && y == o.y && width == o.width && height == o.height ? 1 : 0;
    }
}
