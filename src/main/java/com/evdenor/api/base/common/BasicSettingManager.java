package com.evdenor.api.base.common;

import com.evdenor.api.SDKException;

public interface BasicSettingManager {
    void getRadioInfomation(int operate, BasicSettingListener.GetRadioInfoListener listener) throws SDKException;

    int getSceneMode() throws SDKException;

    String getRadioAlias() throws SDKException;

    int getDeviceType() throws SDKException;

    String getDeviceImei() throws SDKException;

    byte[] getEsnNumber() throws SDKException;

    boolean getNBNetworkEnable();

    void sendWBCallStatus(int callType, int process, int ememrgency, int e2ee, String contactId, String talkingPartyId);

    String getDeviceSN();
}
