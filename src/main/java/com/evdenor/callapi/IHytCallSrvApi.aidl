package com.evdenor.callapi;

import com.evdenor.callapi.IHytCallSrvListener;

interface IHytCallSrvApi {
    void addHytCallSrvListener(IHytCallSrvListener listener);
    void removeHytCallSrvListener(IHytCallSrvListener listener);
    boolean isAllowedInitiateCall();
    boolean isAllowedInitiateCallWithPriority(int callPriority);
    boolean isAllowedAcceptCall();
    boolean isAllowedAcceptCallWithPriority(int callPriority);
    boolean isAllowedAcceptCallBaseonNetworkPriority(boolean b);
    void interceptPtt();
    void cancelInterceptPtt();
    void setVoipState(boolean inCall, boolean b);
    void setVoipStateWithPriority(boolean inCall, int callPriority);
    boolean getVoipState();
    int getNBRssi();
    void setRegisterStatus(boolean isRegistered);
    void setPocContactName(String contactName);
}
