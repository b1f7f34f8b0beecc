/*
 * Three light states, ON, OFF and FLASH, sent through a Parcel as the constant's name and turned
 * back into the constant by valueOf.
 */
package com.selvelix.mode;

import android.os.Parcel;
import android.os.Parcelable;

public enum IJYLightState implements Parcelable {
    ON,OFF,FLASH;

    public static final Creator<IJYLightState> CREATOR = new Creator<IJYLightState>()
    {
        @Override
        public IJYLightState createFromParcel(Parcel source)
        {
            // Relies on writeToParcel having written exactly name(); renaming a constant breaks
            // reading parcels that carry the earlier name.
            return IJYLightState.valueOf(source.readString());
        }

        @Override
        public IJYLightState[] newArray(int size)
        {
            return new IJYLightState[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(name());
    }
}
