/*
 * Wraps the radio's current channel as a Parcelable: an int type plus a digital and an analog
 * channel object, either of which may be null. writeToParcel writes type, digital, analog in that
 * order, and the Parcel constructor reads them back in the same order through CREATOR, so both
 * sides must change together.
 */
package android.dsp.rcdb.Channel;

import android.os.Parcel;
import android.os.Parcelable;

public class CurrentChannel implements Parcelable {
    /**
     * Starts at -1 from the no-arg constructor; nothing in this class checks that it agrees with
     * which channel field is set.
     */
    public int Channel_Type;
    public AnalogChannel analogChannel;
    public DigitalChannel digitalChannel;

    public CurrentChannel() {
        Channel_Type = -1;
        digitalChannel = null;
        analogChannel = null;
    }

    private CurrentChannel(Parcel in) {
        Channel_Type = -1;
        digitalChannel = null;
        analogChannel = null;

        Channel_Type = in.readInt();
        // Must stay in step with writeToParcel: type first, then digital, then analog.
        digitalChannel = in.readParcelable(null);
        analogChannel = in.readParcelable(null);
    }

    public CurrentChannel(int type, DigitalChannel dc, AnalogChannel ac) {
        super();
        Channel_Type = type;
        digitalChannel = dc;
        analogChannel = ac;
    }

    public static final Creator<CurrentChannel> CREATOR = new Creator<CurrentChannel>() {
        @Override
        public CurrentChannel createFromParcel(Parcel source) {
            return new CurrentChannel(source);
        }

        @Override
        public CurrentChannel[] newArray(int size) {
            return new CurrentChannel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Channel_Type);
        dest.writeParcelable(digitalChannel, 0);
        dest.writeParcelable(analogChannel, 0);
    }

    @Override
    public String toString() {
        // The null checks let toString print either channel slot while it is unset.
        return "CurrentChannel [Channel_Type=" + Channel_Type + ", digitalChannel=" + (digitalChannel != null ? digitalChannel.toString() : "null") + ", analogChannel=" + (analogChannel != null ? analogChannel.toString() : "null") + "]";
    }

}
