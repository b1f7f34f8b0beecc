package android.dsp;

import android.os.Parcel;
import android.os.Parcelable;

public class IDspRequestAck implements Parcelable {

    public IDspRequestAck() {
    }

    private IDspRequestAck(Parcel in) {
    }

    public static final Creator<IDspRequestAck> CREATOR = new Creator<IDspRequestAck>() {
        @Override
        public IDspRequestAck createFromParcel(Parcel source) {
            return new IDspRequestAck(source);
        }

        @Override
        public IDspRequestAck[] newArray(int size) {
            return new IDspRequestAck[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
