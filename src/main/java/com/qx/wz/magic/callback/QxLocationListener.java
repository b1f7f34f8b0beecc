/*
 * Callback contract for receivers of positioning output: an integer status, fixes, satellite
 * status, NMEA sentences, raw byte reports and board OTA results carried as a QxDeviceAttr.
 */
package com.qx.wz.magic.callback;

import com.qx.wz.magic.bean.QxDeviceAttr;
import com.qx.wz.magic.bean.QxGnssLocation;
import com.qx.wz.magic.bean.QxSvStatus;

public interface QxLocationListener {

    /**
     * 获取实时状态
     */
    void onStatusChanged(int status);

    /**
     * 上报定位位置 {@link QxGnssLocation}
     */
    void onLocationChanged(QxGnssLocation location);

    /**
     * 卫星状态
     */
    void onSvStatusChanged(QxSvStatus svStatus);

    /**
     * 上报nmea格式数据
     */
    void onNmeaChanged(String nmea);
    /**
     * 上报原始数据
     */
    void onReportRaw(byte[] rawBytes);


    /**
     * 上报板子更新结果
     */
    void onBoardOta(QxDeviceAttr attr);
}
