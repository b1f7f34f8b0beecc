package com.evdenor.api.base.tetra;

import android.os.Looper;
import com.evdenor.api.SDKException;

public interface PppOfTetraManager {
    void requestPppDial(int ApnFlag, int ApnIndex, int UserAuthFlag, int NameLen, byte[] Name, int PassWdLen, byte[] PassWd, int ChallNum, int Mru, int Slots, int IpTypeFlag, byte[] StaticIpAddr) throws SDKException;

    void requestPppTcpServerInit(int port) throws SDKException;

    void requestPppTcpClientInit(byte[] ipAddr, int port) throws SDKException;

    void requestPppWriteData(int Length, byte[] data) throws SDKException;

    void requestPppUndial() throws SDKException;

    void registerPppListener(PppOfTetraListener pppListtener) throws SDKException;

    void registerPppListener(PppOfTetraListener pppListtener, Looper looper) throws SDKException;

    void unRegisterPppListener(PppOfTetraListener pppListener) throws SDKException;
}
