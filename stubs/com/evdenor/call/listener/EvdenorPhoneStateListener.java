// Stand-in for the radio call SDK's phone-state listener interface.
package com.evdenor.call.listener;

public interface EvdenorPhoneStateListener {
    void onPTT(boolean press);

    void onTopButton(boolean press);

    void onTopButtonShortClick();

    void onTopButtonLongClick();

    void onIncomingCall();

    void hangUp();

    void onCallEnd();

    void onNBRssiChange(int level);

    void onNewCallSetup(String callId);

    void onSetDefaultContact(String title);

    void onChannelButtonChanged(boolean isUp);
}
