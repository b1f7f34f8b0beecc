/*
 * Holds one LCD state (on/off, automatic backlight, a level and a display mode) in public mutable
 * fields. It flattens that state to a Parcel in writeToParcel and rebuilds it in the protected
 * Parcel constructor, and both must use the same field order.
 */
package com.selvovel.glass3.library.lcd;

import android.os.Parcel;
import android.os.Parcelable;

public class LCDInfo implements Parcelable {
    public boolean open;
    public boolean backLightAuto;
    public int level;
    public int displayMode;

    @Override
    public String toString() {
        return "LCDInfo{" +
                "open=" + open +
                ", backLightAuto=" + backLightAuto +
                ", level=" + level +
                ", displayMode=" + displayMode +
                '}';
    }

    public LCDInfo(boolean open, boolean backLightAuto, int level, int displayMode) {
        this.open = open;
        this.backLightAuto = backLightAuto;
        this.level = level;
        this.displayMode = displayMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean takes one byte; the reader treats any nonzero byte as true, so a byte of 2
        // still reads as open.
        dest.writeByte(this.open ? (byte) 1 : (byte) 0);
        dest.writeByte(this.backLightAuto ? (byte) 1 : (byte) 0);
        dest.writeInt(this.level);
        dest.writeInt(this.displayMode);
    }

    /**
     * Reads open, backLightAuto, level and displayMode in exactly the write order; reordering
     * either side shifts every later field.
     */
    protected LCDInfo(Parcel in) {
        this.open = in.readByte() != 0;
        this.backLightAuto = in.readByte() != 0;
        this.level = in.readInt();
        this.displayMode = in.readInt();
    }

    public static final Parcelable.Creator<LCDInfo> CREATOR = new Parcelable.Creator<LCDInfo>() {
        @Override
        public LCDInfo createFromParcel(Parcel source) {
            return new LCDInfo(source);
        }

        @Override
        public LCDInfo[] newArray(int size) {
            return new LCDInfo[size];
        }
    };
}
