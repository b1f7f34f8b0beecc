/*
 * Carries a key's number and status as a Parcelable, so the pair can be passed through an Android
 * Parcel and rebuilt from it.
 */
package com.selvovel.glass3.library.key;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyInfo implements Parcelable {

    private int number;
    private int status;

    public KeyInfo(int number, int status) {
        this.number = number;
        this.status = status;
    }

    /**
     * Reads number before status, the same order writeToParcel writes them; if the two orders
     * differ, the values come back swapped.
     */
    public KeyInfo(Parcel in) {
        this.number = in.readInt();
        this.status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.number);
        dest.writeInt(this.status);
    }

    /**
     * Lets Android rebuild single KeyInfo objects and arrays of them from a Parcel.
     */
    public static final Creator<KeyInfo> CREATOR = new Creator<KeyInfo>() {
        @Override
        public KeyInfo createFromParcel(Parcel in) {
            return new KeyInfo(in);
        }

        @Override
        public KeyInfo[] newArray(int size) {
            return new KeyInfo[size];
        }
    };

    public int getNumber() {
        return number;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "KeyInfo{" +
                " number=" + number +
                ", status=" + status +
                "}";
    }
}
