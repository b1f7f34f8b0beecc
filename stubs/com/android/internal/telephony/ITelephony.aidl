// Stand-in for the Android framework's hidden telephony binder (answer and end calls).
package com.android.internal.telephony;

interface ITelephony {
    void answerRingingCall();
    boolean endCall();
}
