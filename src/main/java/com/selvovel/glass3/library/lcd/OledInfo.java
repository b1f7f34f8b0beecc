package com.selvovel.glass3.library.lcd;

import android.os.Parcel;
import android.os.Parcelable;

public class OledInfo implements Parcelable {
    public OledInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<OledInfo> CREATOR = new Creator<OledInfo>() {
        @Override
        public OledInfo createFromParcel(Parcel source) {
            return new OledInfo();
        }

        @Override
        public OledInfo[] newArray(int size) {
            return new OledInfo[size];
        }
    };
}
