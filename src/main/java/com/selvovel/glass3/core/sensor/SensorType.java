/*
 * Defines bit flags for sensor kinds and tests whether an int mask contains a given kind. Each
 * flag is a distinct power of two, so masks combine with OR and each isExist method checks its own
 * bit with AND. SensorService applies these tests to both a listener's requested mask and a
 * frame's mark.
 */
package com.selvovel.glass3.core.sensor;

public class SensorType {

    public static final int CMD_SYNC_SENSOR_MARK_NONE = 0;
    public static final int CMD_SYNC_SENSOR_MARK_ACCELERATION = 1;//加速度
    public static final int CMD_SYNC_SENSOR_MARK_GRAVITY = 2;//重力
    public static final int CMD_SYNC_SENSOR_MARK_MAGNETOMETER = 4;//磁场
    public static final int CMD_SYNC_SENSOR_MARK_GYROSCOPE = 8;//陀螺仪
    /**
     * Bit value 16 has no flag here, so it plays no part in any test below.
     */
    public static final int CMD_SYNC_SENSOR_MARK_TEMPERATURE = 32;//温度
    public static final int CMD_SYNC_SENSOR_MARK_EULER = 64;//欧拉
    public static final int CMD_SYNC_SENSOR_MARK_LIGHT = 128;//亮度
    /**
     * ALL is the OR of the seven flags: 1+2+4+8+32+64+128 = 239.
     */
    public static final int CMD_SYNC_SENSOR_MARK_ALL = 239;// 1110 1111

    /**
     * 是否包含加速度类型
     */
    public static boolean isExistAcclerationType(int sensorType){
        // Example: mask 5 & 1 = 1, so acceleration is present; mask 4 & 1 = 0, so it is absent.
        if ((sensorType & CMD_SYNC_SENSOR_MARK_ACCELERATION) == CMD_SYNC_SENSOR_MARK_ACCELERATION)
        {
            return true;
        }
        return false;
    }

    /**
     * 是否包含重力类型
     */
    public static boolean isExistGravityType(int sensorType){
        if ((sensorType & CMD_SYNC_SENSOR_MARK_GRAVITY) == CMD_SYNC_SENSOR_MARK_GRAVITY)
        {
            return true;
        }
        return false;
    }

    /**
     * 是否包含磁场类型
     */
    public static boolean isExistMagnetometerType(int sensorType){
        if ((sensorType & CMD_SYNC_SENSOR_MARK_MAGNETOMETER) == CMD_SYNC_SENSOR_MARK_MAGNETOMETER)
        {
            return true;
        }
        return false;
    }

    /**
     * 是否包含陀螺仪类型
     */
    public static boolean isExistGyroscopeType(int sensorType){
        if ((sensorType & CMD_SYNC_SENSOR_MARK_GYROSCOPE) == CMD_SYNC_SENSOR_MARK_GYROSCOPE)
        {
            return true;
        }
        return false;
    }

    /**
     * 是否包含温度类型
     */
    public static boolean isExistTemperatureType(int sensorType){
        if ((sensorType & CMD_SYNC_SENSOR_MARK_TEMPERATURE) == CMD_SYNC_SENSOR_MARK_TEMPERATURE)
        {
            return true;
        }
        return false;
    }

    /**
     * 是否包含欧拉类型
     */
    public static boolean isExistEulerType(int sensorType){
        if ((sensorType & CMD_SYNC_SENSOR_MARK_EULER) == CMD_SYNC_SENSOR_MARK_EULER)
        {
            return true;
        }
        return false;
    }

    /**
     * 是否包含亮度类型
     */
    public static boolean isExistLightType(int sensorType){
        if ((sensorType & CMD_SYNC_SENSOR_MARK_LIGHT) == CMD_SYNC_SENSOR_MARK_LIGHT)
        {
            return true;
        }
        return false;
    }

    /**
     * 是否包含所有类型
     */
    public static boolean isExistAllType(int sensorType){
        // True only when all seven bits are set; 255 passes because 255 & 239 = 239, while 238
        // (ALL without acceleration) fails because 238 & 239 = 238.
        if ((sensorType & CMD_SYNC_SENSOR_MARK_ALL) == CMD_SYNC_SENSOR_MARK_ALL)
        {
            return true;
        }
        return false;
    }

}
