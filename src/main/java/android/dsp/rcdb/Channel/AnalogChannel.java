package android.dsp.rcdb.Channel;

import android.os.Parcel;
import android.os.Parcelable;

public class AnalogChannel implements Parcelable {

    public AnalogChannel() {
    }

    private AnalogChannel(Parcel in) {
    }

    public static final Creator<AnalogChannel> CREATOR = new Creator<AnalogChannel>() {
        @Override
        public AnalogChannel createFromParcel(Parcel source) {
            return new AnalogChannel(source);
        }

        @Override
        public AnalogChannel[] newArray(int size) {
            return new AnalogChannel[size];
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
