// Stand-in for the smart-glasses SDK's camera frame size bean.
package com.selvovel.glass3.library.camera.entity;

import java.io.Serializable;

public class Size implements Serializable {
    public int type;
    public int frameType;
    public int index;
    public int width;
    public int height;
    public int minFrameRate;
    public int maxFrameRate;
    public int frameRateIndex;

    public Size(int type, int frameType, int index, int width, int height, int minFrameRate, int maxFrameRate, int frameRateIndex) {
        this.type = type;
        this.frameType = frameType;
        this.index = index;
        this.width = width;
        this.height = height;
        this.minFrameRate = minFrameRate;
        this.maxFrameRate = maxFrameRate;
        this.frameRateIndex = frameRateIndex;
    }

    public float getCurrentFrameRate() {
        return maxFrameRate;
    }

    @Override
    public String toString() {
        return width + "x" + height + "@" + maxFrameRate;
    }
}
