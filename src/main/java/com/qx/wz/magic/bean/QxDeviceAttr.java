/*
 * Immutable, serializable record describing a device: its model, current hardware and software
 * versions, an available software version, a force flag, and an image size and CRC32. The
 * listener's onBoardOta callback receives one of these.
 */
package com.qx.wz.magic.bean;

import java.io.Serializable;

/**
 * Every field is public final and set only in the constructor, so an instance never changes after
 * creation, and the getters return the same values as the fields.
 */
public class QxDeviceAttr implements Serializable {
    public final String model;
    public final String currHwVer;
    public final String currSwVer;
    public final String availSwVer;
    public final int forceFlag;
    public final int imageSize;
    public final int imageCrc32;

    public QxDeviceAttr(String model, String currHwVer, String currSwVer, String availSwVer, int forceFlag, int imageSize, int imageCrc32) {
        this.model = model;
        this.currHwVer = currHwVer;
        this.currSwVer = currSwVer;
        this.availSwVer = availSwVer;
        this.forceFlag = forceFlag;
        this.imageSize = imageSize;
        this.imageCrc32 = imageCrc32;
    }

    public String getModel() {
        return model;
    }

    public String getCurrHwVer() {
        return currHwVer;
    }

    public String getCurrSwVer() {
        return currSwVer;
    }

    public String getAvailSwVer() {
        return availSwVer;
    }

    public int getForceFlag() {
        return forceFlag;
    }

    public int getImageSize() {
        return imageSize;
    }

    public int getImageCrc32() {
        return imageCrc32;
    }

    /**
     * Builds a one-line dump of all seven fields for logging.
     */
    @Override
    public String toString() {
        return "QxOtaInfo{" +
                "model='" + model + '\'' +
                ", currHwVer='" + currHwVer + '\'' +
                ", currSwVer='" + currSwVer + '\'' +
                ", availSwVer='" + availSwVer + '\'' +
                ", forceFlag='" + forceFlag + '\'' +
                ", imageSize=" + imageSize +
                ", imageCrc32=" + imageCrc32 +
                '}';
    }
}
