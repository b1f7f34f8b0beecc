// Stand-in for the radio SDK's data bean.
package com.evdenor.api.base.bean;

public class DSDmrShortData {
    public int callType;
    public int sourceID;
    public int targetID;
    public byte[] data;
}
