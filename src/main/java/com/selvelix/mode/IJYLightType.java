/*
 * Five light types that go into a Parcel as the constant's name string and are read back with
 * valueOf on that string.
 */
package com.selvelix.mode;

import android.os.Parcel;
import android.os.Parcelable;

public enum IJYLightType implements Parcelable {
    RED,GREEN,BLUE,YELLOW,TORCH;

    public static final Creator<IJYLightType> CREATOR =new Creator<IJYLightType>(){
        @Override
        public IJYLightType createFromParcel(Parcel source) {
            // Lookup is by name, so order changes are safe, but a name no constant has makes
            // valueOf throw IllegalArgumentException.
            return IJYLightType.valueOf(source.readString());
        }

        @Override
        public IJYLightType[] newArray(int size) {
            return new IJYLightType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
