/*
 * Three infrared modes that travel through a Parcel as their constant name and are restored with
 * valueOf on the name read back.
 */
package com.selvelix.mode;

import android.os.Parcel;
import android.os.Parcelable;

public enum IJInfraredType implements Parcelable {
    NORMAL,STRONG,REMOTE;

    public static final Creator<IJInfraredType> CREATOR = new Creator<IJInfraredType>()
    {
        @Override
        public IJInfraredType createFromParcel(Parcel source)
        {
            // Matches by name rather than ordinal; a string that names no constant makes valueOf
            // throw IllegalArgumentException.
            return IJInfraredType.valueOf(source.readString());
        }

        @Override
        public IJInfraredType[] newArray(int size)
        {
            return new IJInfraredType[size];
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
