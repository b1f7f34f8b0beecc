/*
 * Holds one sensor reading and passes it between components as a Parcelable. The reading has
 * three-component vectors for acceleration, gravity, magnetometer, gyroscope and Euler angles,
 * each with a status int, plus temperature, light, a mark bit set and en. writeToParcel and the
 * Parcel constructor must list the fields in the same order, since values are read back by
 * position.
 */
package com.selvovel.glass3.library.sensor;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * <p>
 * 传感器信息
 * </p>
 *
 */
public class SensorInfo implements Parcelable {
    public int en;
    /** 标志 参照Sensor类中标志定义*/
    public int mark;
    /** 加速度数据 */
    public float[] acceleration = new float[3];
    /** 加速度状态 */
    public int acceleration_status;
    /** 重力向量传感数据 */
    public float[] gravity = new float[3];
    /** 重力向量状态 */
    public int gravity_status;
    /** 地磁传感数据 */
    public float[] magnetometer = new float[3];
    /** 地磁状态 */
    public int magnetometer_status;
    /** 陀螺仪传感数据 */
    public float[] gyroscope = new float[3];
    /** 陀螺仪状态 */
    public int gyroscope_status;
    /** 温度传感数据 */
    public float temperature;
    /** 光感传感数据 */
    public int light;
    /** 姿态（欧拉角）数据 */
    public float[] euler = new float[3];
    /** 姿态状态 */
    public int orientation_status;

    /**
     * The arrays are kept by reference, not copied, so later writes to the caller's arrays show
     * through this object. Their length is not checked, so a vector may have any size or be null
     * despite the three-element defaults, which both constructors replace.
     */
    public SensorInfo(int en, int mark, float[] acceleration, int acceleration_status, float[] gravity,
                      int gravity_status, float[] magnetometer, int magnetometer_status, float[] gyroscope,
                      int gyroscope_status, float temperature, int light, float[] euler, int orientation_status) {
        this.en = en;
        this.mark = mark;
        this.acceleration = acceleration;
        this.acceleration_status = acceleration_status;
        this.gravity = gravity;
        this.gravity_status = gravity_status;
        this.magnetometer = magnetometer;
        this.magnetometer_status = magnetometer_status;
        this.gyroscope = gyroscope;
        this.gyroscope_status = gyroscope_status;
        this.temperature = temperature;
        this.light = light;
        this.euler = euler;
        this.orientation_status = orientation_status;
    }

    protected SensorInfo(Parcel parcel) {
        en = parcel.readInt();
        mark = parcel.readInt();
        // createFloatArray reads the length written by writeFloatArray, so arrays of any length
        // round-trip, and a null array written as length -1 comes back null.
        acceleration = parcel.createFloatArray();
        acceleration_status = parcel.readInt();
        gravity = parcel.createFloatArray();
        gravity_status = parcel.readInt();
        magnetometer = parcel.createFloatArray();
        magnetometer_status = parcel.readInt();
        gyroscope = parcel.createFloatArray();
        gyroscope_status = parcel.readInt();
        temperature = parcel.readFloat();
        light = parcel.readInt();
        euler = parcel.createFloatArray();
        orientation_status = parcel.readInt();
    }

    @Override
    public String toString() {
        // The euler array is printed under the label "orientation", matching orientation_status.
        return "SensorInfo{" +
                "en=" + en +
                ", mark=" + mark +
                ", acceleration=" + Arrays.toString(acceleration) +
                ", acceleration_status=" + acceleration_status +
                ", gravity=" + Arrays.toString(gravity) +
                ", gravity_status=" + gravity_status +
                ", magnetometer=" + Arrays.toString(magnetometer) +
                ", magnetometer_status=" + magnetometer_status +
                ", gyroscope=" + Arrays.toString(gyroscope) +
                ", gyroscope_status=" + gyroscope_status +
                ", temperature=" + temperature +
                ", light=" + light +
                ", orientation=" + Arrays.toString(euler) +
                ", orientation_status=" + orientation_status +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Arrays go through writeFloatArray, which stores a length before the values. The order of
        // scalars and arrays here must stay identical to the Parcel constructor, or every later
        // field would be read from the wrong position.
        parcel.writeInt(en);
        parcel.writeInt(mark);
        parcel.writeFloatArray(acceleration);
        parcel.writeInt(acceleration_status);
        parcel.writeFloatArray(gravity);
        parcel.writeInt(gravity_status);
        parcel.writeFloatArray(magnetometer);
        parcel.writeInt(magnetometer_status);
        parcel.writeFloatArray(gyroscope);
        parcel.writeInt(gyroscope_status);
        parcel.writeFloat(temperature);
        parcel.writeInt(light);
        parcel.writeFloatArray(euler);
        parcel.writeInt(orientation_status);
    }

    public static final Parcelable.Creator<SensorInfo> CREATOR = new Parcelable.Creator<SensorInfo>() {

        @Override
        public SensorInfo[] newArray(int size) {
            return new SensorInfo[size];
        }

        @Override
        public SensorInfo createFromParcel(Parcel source) {
            // Builds each instance through the Parcel constructor, which relies on the write order
            // above.
            return new SensorInfo(source);
        }
    };
}
