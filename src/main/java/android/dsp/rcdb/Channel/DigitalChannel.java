package android.dsp.rcdb.Channel;

import android.os.Parcel;
import android.os.Parcelable;

public class DigitalChannel implements Parcelable {

    public DigitalChannel() {
    }

    private DigitalChannel(Parcel in) {
    }

    public static final Creator<DigitalChannel> CREATOR = new Creator<DigitalChannel>() {
        @Override
        public DigitalChannel createFromParcel(Parcel source) {
            return new DigitalChannel(source);
        }

        @Override
        public DigitalChannel[] newArray(int size) {
            return new DigitalChannel[size];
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
