// Stand-in for a radio vendor's PoC/DMR bridge library (loaded from a dex when present).
package com.inrico.bridge;

import android.content.Context;

import java.io.File;

public class PocBridgeManager {
    public enum INTERCOM_STATUS {IDLE, BUSY}

    public enum POC_TALK_STATE {IDLE, LISTENING, TALKING}

    public enum DMR_TALK_STATE {IDLE, LISTENING, TALKING}

    public interface IIntercomStatusCallback {
        void onIntercomStatusChange(INTERCOM_STATUS status);

        void onMasterChange(boolean isMaster);

        void onTtyMT0UseChange(boolean inUse);

        void onRequestPocPtt(boolean pocPttStatus, String groupId);
    }

    private static final PocBridgeManager sInstance = new PocBridgeManager();
    private static IIntercomStatusCallback sCallback;
    private static boolean sMaster, sRepeate, sDual, sFixedPtt;
    private static DMR_TALK_STATE sDmrState = DMR_TALK_STATE.IDLE;
    private static INTERCOM_STATUS sPocStatus = INTERCOM_STATUS.IDLE;
    private static POC_TALK_STATE sPocTalk = POC_TALK_STATE.IDLE;

    public static PocBridgeManager getInstance() {
        return sInstance;
    }

    public static void initial(Context context) {
    }

    public static boolean isDmrDevice(Context context) {
        return new File("/dev/ttyMT0").exists();
    }

    public void setIntercomStatusListener(IIntercomStatusCallback callback) {
        sCallback = callback;
    }

    public static void setMasterMode(boolean master) {
        sMaster = master;
        if (sCallback != null) sCallback.onMasterChange(master);
    }

    public static Boolean isPocMaster() {
        return sMaster;
    }

    public static void enterRepeateMode() {
        sRepeate = true;
    }

    public static void exitRepeateMode() {
        sRepeate = false;
    }

    public static boolean isRepeateMode() {
        return sRepeate;
    }

    public static void enterDualTransmission() {
        sDual = true;
    }

    public static void exitDualTransmission() {
        sDual = false;
    }

    public static boolean isDualTransmission() {
        return sDual;
    }

    public static void setFixedPTT(boolean fixed) {
        sFixedPtt = fixed;
    }

    public static boolean pttInPoc() {
        return sFixedPtt;
    }

    public static void startDmrPtt(Context context, boolean start) {
        sDmrState = start ? DMR_TALK_STATE.TALKING : DMR_TALK_STATE.IDLE;
    }

    public static DMR_TALK_STATE getDmrTalkState() {
        return sDmrState;
    }

    public static void notifyPocStatus(INTERCOM_STATUS status) {
        sPocStatus = status;
    }

    public static void notifyPocStatus(INTERCOM_STATUS status, POC_TALK_STATE talkState) {
        sPocStatus = status;
        sPocTalk = talkState;
    }
}
