/*
 * Two color effect modes that can be passed in a Parcel as their constant name; reading a Parcel
 * maps that name back through valueOf.
 */
package com.selvelix.mode;

import android.os.Parcel;
import android.os.Parcelable;

public enum  IJColorEffectType implements Parcelable {
    NONE,MONO;
    public static final Creator<IJColorEffectType> CREATOR = new Creator<IJColorEffectType>() {
        @Override
        public IJColorEffectType createFromParcel(Parcel source) {
            // Name-based, so reordering constants is harmless, but renaming one makes valueOf
            // throw for parcels that carry the old name.
            return IJColorEffectType.valueOf(source.readString());
        }

        @Override
        public IJColorEffectType[] newArray(int size) {
            return new IJColorEffectType[size];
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
