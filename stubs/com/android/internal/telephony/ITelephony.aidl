package com.android.internal.telephony;

interface ITelephony {
    void answerRingingCall();
    boolean endCall();
}
