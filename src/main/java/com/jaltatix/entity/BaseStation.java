package com.jaltatix.entity;

public class BaseStation {
    private int mcc;
    private int mnc;
    private int lac;
    private String cellid;
    private int signal;

    public String getStationInfo() {
        if (cellid == null) {
            return "";
        }
        return mcc + "," + mnc + "," + lac + "," + cellid + "," + signal;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public void setMnc(int mnc) {
        this.mnc = mnc;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public void setCellid(String cellid) {
        this.cellid = cellid;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }
}
