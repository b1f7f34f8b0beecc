package com.selvovel.glass3.core.sensor;

import android.os.Parcel;
import android.os.Parcelable;

public class SensorEvent implements Parcelable {
    private final int sensorType;
    private final float[] values;
    private final int accuracy;

    public SensorEvent(int sensorType, float[] values, int length, int accuracy) {
        this.sensorType = sensorType;
        this.values = new float[length];
        System.arraycopy(values, 0, this.values, 0, length);
        this.accuracy = accuracy;
    }

    protected SensorEvent(Parcel in) {
        sensorType = in.readInt();
        values = in.createFloatArray();
        accuracy = in.readInt();
    }

    public int getSensorType() {
        return sensorType;
    }

    public float[] getValues() {
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sensorType);
        dest.writeFloatArray(values);
        dest.writeInt(accuracy);
    }

    public static final Creator<SensorEvent> CREATOR = new Creator<SensorEvent>() {
        @Override
        public SensorEvent createFromParcel(Parcel in) {
            return new SensorEvent(in);
        }

        @Override
        public SensorEvent[] newArray(int size) {
            return new SensorEvent[size];
        }
    };
}
