/*
 * Declares the call and connection contract that device code implements: notifications about
 * connection and call state go in, permission and status queries come out, and listeners can be
 * added or removed. Several methods carry a LimitDevice tag that lists device models, while the
 * rest carry none.
 */
package com.dream.api.infc;

public interface CallManager {
    /**
     * Three connection result codes: failure is 0, success is 1 and broken is 2.
     */
    int API_CONNECT_FAILURE = 0;
    int API_CONNECT_SUCCESS = 1;
    int API_CONNECT_BROKEN = 2;

    @LimitDevice("PDC550")
    void notifyPocActivityStatus(boolean isReady);

    @LimitDevice({"PDC550", "PTC760", "PTC680", "PDC760", "PDC680", "PDM680"})
    void notifyPocConnected();

    @LimitDevice({"PDC550", "PTC760", "PTC680", "PDC760", "PDC680", "PDM680"})
    void notifyPocDisconnected();

    @LimitDevice({"PDC760", "PTC760", "PDC680", "PTC680", "PDM680"})
    void setDefaultContactName(String contactName);

    @LimitDevice({"PDC760", "PTC760", "PDC680", "PTC680", "PDM680"})
    void setCallingContactName(String callId, String contactName, int callType);

    void notifyPocCallStatus(String callId, int callStatus, boolean isSaveAudio);

    /**
     * Same as the three-argument overload, plus an int talking flag.
     */
    void notifyPocCallStatus(String callId, int callStatus, boolean isSaveAudio, int isTalking);

    boolean isPocAllowedAcceptCall(final int callType);

    boolean isPocAllowedInitiateCall(final int callType);

    @LimitDevice("PDC550")
    int getNbCallStatus();

    @LimitDevice({"PDC550", "PNC360S", "PNC370SE", "PNC380", "PNC380L", "PNC380S", "MNC360", "PNC550", "PNC560"})
    int getPocCallStatus();

    void addCallManagerListener(CallManagerListener callManagerListener);

    /**
     * Pairs with addCallManagerListener.
     */
    void removeCallManagerListener(CallManagerListener callManagerListener);
}
