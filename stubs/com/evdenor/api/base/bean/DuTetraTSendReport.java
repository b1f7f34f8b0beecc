// Stand-in for the radio SDK's data bean.
package com.evdenor.api.base.bean;

public class DuTetraTSendReport {
    public int sdsReport;
    public int sdsInstance;
    public int localDeliverStatus;

    public DuTetraTSendReport(int sdsReport, int sdsInstance, int localDeliverStatus) {
        this.sdsReport = sdsReport;
        this.sdsInstance = sdsInstance;
        this.localDeliverStatus = localDeliverStatus;
    }
}
