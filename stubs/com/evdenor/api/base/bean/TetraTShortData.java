// Stand-in for the radio SDK's data bean.
package com.evdenor.api.base.bean;

public class TetraTShortData {
    public int callType;
    public int calledIdType;
    public int ssi;
    public int sna;
    public int tlUsed;
    public byte[] data;
    public String esn;
    public int subId;
    public int deliveryReportRequest;
    public int serviceSelection;
    public int storageForwardControl;
    public int validityPeriod;
    public int mcc;
    public int mnc;
    public int forwardAddressType;
    public int forwardSNA;
    public int forwardMcc;
    public int forwardMnc;
    public int forwardSsi;
    public String forwardESN;

    public int getCallType() {
        return callType;
    }

    public int getCalledIdType() {
        return calledIdType;
    }

    public int getSsi() {
        return ssi;
    }

    public int getSna() {
        return sna;
    }

    public int getTlUsed() {
        return tlUsed;
    }

    public byte[] getData() {
        return data;
    }

    public String getEsn() {
        return esn;
    }

    public int getSubId() {
        return subId;
    }

    public int getDeliveryReportRequest() {
        return deliveryReportRequest;
    }

    public int getServiceSelection() {
        return serviceSelection;
    }

    public int getStorageForwardControl() {
        return storageForwardControl;
    }

    public int getValidityPeriod() {
        return validityPeriod;
    }

    public int getMcc() {
        return mcc;
    }

    public int getMnc() {
        return mnc;
    }

    public int getForwardAddressType() {
        return forwardAddressType;
    }

    public int getForwardSNA() {
        return forwardSNA;
    }

    public int getForwardMcc() {
        return forwardMcc;
    }

    public int getForwardMnc() {
        return forwardMnc;
    }

    public int getForwardSsi() {
        return forwardSsi;
    }

    public String getForwardESN() {
        return forwardESN;
    }
}
