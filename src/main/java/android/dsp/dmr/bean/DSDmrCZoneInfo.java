/*
 * Carries one zone's id, display name and channel count between processes as an Android
 * Parcelable. The Parcel constructor, reached through CREATOR, reads fields in the exact order
 * that writeToParcel writes them, so the two must change together. Fields start at -1 and an empty
 * alias until they are set.
 */
package android.dsp.dmr.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DSDmrCZoneInfo implements Parcelable {
    /**
     * Stays -1 from both non-Parcel constructors; only the Parcel path or direct assignment gives
     * it a count.
     */
    public int ChannelSumOfZone;        //区域下的信道总数量

    public String zoneAlias;            //区域名字
    public int zoneId;                //区域ID

    public DSDmrCZoneInfo() {
        zoneAlias = "";
        zoneId = -1;
        ChannelSumOfZone = -1;
    }

    private DSDmrCZoneInfo(Parcel in) {
        zoneAlias = "";
        zoneId = -1;
        ChannelSumOfZone = -1;

        // Order is id, channel count, alias, matching writeToParcel; reordering either side shifts
        // every later field.
        zoneId = in.readInt();
        ChannelSumOfZone = in.readInt();
        zoneAlias = in.readString();

    }

    public DSDmrCZoneInfo(int zoneId, String zoneAlias) {
        super();
        this.zoneId = zoneId;
        ChannelSumOfZone = -1;
        this.zoneAlias = zoneAlias;
    }

    public static final Creator<DSDmrCZoneInfo> CREATOR = new Creator<DSDmrCZoneInfo>() {
        @Override
        public DSDmrCZoneInfo createFromParcel(Parcel source) {
            return new DSDmrCZoneInfo(source);
        }

        @Override
        public DSDmrCZoneInfo[] newArray(int size) {
            return new DSDmrCZoneInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(zoneId);
        dest.writeInt(ChannelSumOfZone);
        dest.writeString(zoneAlias);

    }

    @Override
    public String toString() {
        return "DSDmrCZoneInfo [zoneAlias=" + zoneAlias + ", zoneId=" + zoneId + ", ChannelSumOfZone=" + ChannelSumOfZone + "]";
    }

}
