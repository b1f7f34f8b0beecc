/*
 * Connects a handset's keys and knob to the PocService and coordinates PTT with the DMR side
 * through PocBridgeManager, which is called only after the bridge dex check passes. The
 * constructor registers an intercom status callback that records whether the DMR side is idle in a
 * static flag. It also restores the saved repeat and dual-transmission modes. Key broadcasts in
 * onReceive consult that flag, together with the bridge's repeat, dual-transmission and master
 * state, through allowUsePTT and allowUsePTT1 before starting PTT. The mode and telephone keys use
 * the shared isShortPress flag to tell a short press from a long press.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.DexUtil;
import com.jaltatix.util.Log;
import com.inrico.bridge.PocBridgeManager;

public class IRC380 extends DeviceHandler {

    private static final String TAG = IRC380.class.getSimpleName();

    /**
     * Starts false and is written only by the intercom callback: IDLE sets it and BUSY clears it,
     * while any other status leaves it unchanged. Until IDLE is first reported, the idle-master
     * branch of allowUsePTT and allowUsePTT1 cannot succeed.
     */
    public static boolean dmrDeviceIsIDLE = false;

    /**
     * Setup runs only on a DMR device with the bridge dex present. Both preferences default to
     * false, so when nothing is stored the bridge is explicitly told to leave repeat and
     * dual-transmission mode rather than keep whatever state it had.
     */
    public IRC380(PocService service) {
        super(service);
        if (DexUtil.IsPocBridgeDexExist()) {
            PocBridgeManager.initial(service);
            if (PocBridgeManager.isDmrDevice(service)) {
                PocBridgeManager.getInstance().setIntercomStatusListener(
                        new PocIIntercomStatusCallbackClass());
                Boolean repeateMode=AndroidUtil.loadSharedPreferences(service,"RepeateMode",false);
                Boolean dualTransmissionMode=AndroidUtil.loadSharedPreferences(service,"DualTransmissionMode",false);
                if (repeateMode){
                    PocBridgeManager.enterRepeateMode();
                }else {
                    PocBridgeManager.exitRepeateMode();
                }

                if (dualTransmissionMode){
                    PocBridgeManager.enterDualTransmission();
                }else {
                    PocBridgeManager.exitDualTransmission();
                }

            }
        }
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("android.intent.action.PTT.down".equals(action)) {
            // PTT.down is honoured only when the POC side is master, or when dual transmission
            // allows it; see allowUsePTT.
            if(allowUsePTT()){
                service.OnStartPtt();
            }
            return true;
        } else if ("android.intent.action.PTT.up".equals(action)) {
            // Release ends PTT without any gate, so a PTT started by either key is always ended,
            // even if the bridge state changed while the key was held.
            service.OnEndPtt();
            return true;
        } else if ("android.intent.action.PTT.down1".equals(action)) {
            // PTT.down1 is the counterpart of PTT.down: allowUsePTT1 takes the idle branch only
            // when the POC side is not master, so at most one of the two keys can start PTT
            // through that branch.
            if(allowUsePTT1()){
               service.OnStartPtt();
            }
            return true;
        } else if ("android.intent.action.PTT.up1".equals(action)) {
            service.OnEndPtt();
            return true;
        } else if ("com.android.extKey.modeChange.down".equals(action)) {
            // The down event marks a possible short press, and longpress clears the mark. The up
            // event therefore acts only if no longpress arrived in between. MENU and Telephone
            // repeat this pattern.
            isShortPress = true;
            return true;
        } else if ("com.android.extKey.modeChange.longpress".equals(action)) {
            isShortPress = false;
            switchDualTransmissionMode();
            return true;
        } else if ("com.android.extKey.modeChange.up".equals(action)) {
            if (isShortPress) {
                switchPocPriority();
            }
            return true;
        } else if ("com.android.extKey.two.down".equals(action)) {
            return true;
        } else if ("com.android.extKey.two.longpress".equals(action)) {
            return true;
        } else if ("com.android.extKey.two.up".equals(action)) {
            return true;
        } else if ("com.android.extKey.MENU.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("com.android.extKey.MENU.longpress".equals(action)) {
            isShortPress = false;
            return true;
        } else if ("com.android.extKey.MENU.up".equals(action)) {
            if (isShortPress) {
                AndroidUtil.startMainActivity(service.getApplicationContext(),
                        service.getPackageName());
            }
            return true;
        } else if ("com.android.extKey.Telephone.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("com.android.extKey.Telephone.longpress".equals(action)) {
            isShortPress = false;
            return true;
        } else if ("com.android.extKey.Telephone.up".equals(action)) {
            if (isShortPress) {
                service.inviteTmpGroup();
            }
            return true;
        } else if ("com.android.knob.add".equals(action)) {
            // Knob turns change group only while the POC side is master on a DMR device; otherwise
            // they are swallowed. Knob add moves to the previous group and knob sub to the next.
            if(PocBridgeManager.isDmrDevice(service) && PocBridgeManager.isPocMaster()) {
                service.enterPreviousGroup();
            }
            return true;
        } else if ("com.android.knob.sub".equals(action)) {
            if(PocBridgeManager.isDmrDevice(service) && PocBridgeManager.isPocMaster()) {
                service.enterNextGroup();
            }
            return true;
        } else if ("android.ptt.recv.start".equals(action)) {
            // Receive start and over broadcasts pass true and false to the bridge, and only in
            // repeat mode.
            onRequestDMRPTT(true);
            return true;
        } else if ("android.ptt.recv.over".equals(action)) {
            onRequestDMRPTT(false);
            return true;
        } else if ("com.jaltatix.app.login".equals(action)) {
            PocBridgeManager.setFixedPTT(true);
            return true;
        }
        return false;
    }

    /**
     * Forwards the flag to startDmrPtt only when the device is DMR and repeat mode is on, so
     * outside repeat mode these broadcasts have no effect.
     */
    private void onRequestDMRPTT(boolean isPTTServiceGetPTT) {
        if (PocBridgeManager.isDmrDevice(service)) {
            if(PocBridgeManager.isRepeateMode()){
                PocBridgeManager.startDmrPtt(service, isPTTServiceGetPTT);
            }
        }
    }

    /**
     * Flips master mode from the value read before the change. Going from master to non-master
     * announces DMR priority before switching. The other direction switches first and then
     * announces POC priority. The settings view receives the new value, !isMaster, only when a
     * main view exists.
     */
    private void switchPocPriority() {
        if (PocBridgeManager.isDmrDevice(service)) {
            boolean isMaster = PocBridgeManager.isPocMaster();
            if (isMaster) {
                service.voice(service.getString(R.string.DMRPriority), true);
                PocBridgeManager.setMasterMode(false);
            } else {
                PocBridgeManager.setMasterMode(true);
                service.voice(service.getString(R.string.PocPriority));
            }
            if (service.getMainView() != null) {
                service.getMainView().getSettingManager().setPocPriority(!isMaster);
            }
        }
    }

    /**
     * Toggles dual transmission in the same way as switchPocPriority, announcing before exit and
     * after entry, and mirrors the new state into the settings view when one exists.
     */
    private void switchDualTransmissionMode() {
        if(PocBridgeManager.isDmrDevice(service)) {
            boolean isDualTransmission = PocBridgeManager.isDualTransmission();
            if (isDualTransmission) {
                service.voice(service.getString(R.string.ExitDualTransmissionMode), true);
                PocBridgeManager.exitDualTransmission();
            } else {
                PocBridgeManager.enterDualTransmission();
                service.voice(service.getString(R.string.EnterDualTransmissionMode));
            }
            if (service.getMainView() != null) {
                service.getMainView().getSettingManager().setDualTransmissionMode(!isDualTransmission);

            }
        }
    }


    @Override
    public boolean setRedLed(int on) {
        return true;
    }

    @Override
    public boolean setGreenLed(int on) {
        return true;
    }

    /**
     * Inner class so the callbacks can reach the service. Only intercom status and PTT requests
     * change state; the master and tty callbacks only log.
     */
    public class PocIIntercomStatusCallbackClass implements PocBridgeManager.IIntercomStatusCallback {

        @Override
        public void onIntercomStatusChange(PocBridgeManager.INTERCOM_STATUS status) {
            Log.i(TAG, "onIntercomStatusChange:" + status);
            if (status == PocBridgeManager.INTERCOM_STATUS.IDLE) {
                dmrDeviceIsIDLE = true;
            } else if (status == PocBridgeManager.INTERCOM_STATUS.BUSY) {
                dmrDeviceIsIDLE = false;
            }
        }

        @Override
        public void onMasterChange(boolean isMaster) {
            Log.i(TAG, "onMasterChange:" + isMaster);
        }

        @Override
        public void onTtyMT0UseChange(boolean inUse) {
            Log.i(TAG, "onTtyMT0UseChange:" + inUse);
        }

        @Override
        public void onRequestPocPtt(boolean pocPttStatus, String groupId) {
            Log.i(TAG, "onRequestPocPtt:" + pocPttStatus + ":" + groupId);
            if (pocPttStatus) {
                service.OnStartPtt();
            } else {
                service.OnEndPtt();
            }
        }

    }

    /**
     * True only when the bridge dex is present and the bridge reports a DMR device.
     */
    public static boolean isDmrT320Device() {
        return DexUtil.IsPocBridgeDexExist() && PocBridgeManager.isDmrDevice(service);
    }

    /**
     * Requires the bridge dex, a DMR device and pttInPoc all to hold; any failing check yields
     * false.
     */
    public static boolean hasCallPrivilage() {
        if(!DexUtil.IsPocBridgeDexExist()){
            return false;
        }
        return PocBridgeManager.isDmrDevice(service) && PocBridgeManager.pttInPoc();
    }

    /**
     * Returns true only on a DMR device outside repeat mode, and then only when either dual
     * transmission is on and the DMR talk state is not LISTENING, or the intercom last reported
     * IDLE and the POC side is master. Example: repeat off, dual off, idle true, master true gives
     * true; the same state with master false gives false here but true in allowUsePTT1.
     */
    public static boolean allowUsePTT() {
        if(!DexUtil.IsPocBridgeDexExist()){
            return false;
        }
        boolean isRepeateMode = PocBridgeManager.isRepeateMode();
        boolean isDualTransmission = PocBridgeManager.isDualTransmission();
        boolean isPocMaster = PocBridgeManager.isPocMaster();
        PocBridgeManager.DMR_TALK_STATE status = PocBridgeManager.getDmrTalkState();
        Log.i(TAG, "allowUsePTT:DMR_TALK_STATE:" + status);
        Log.i(TAG, "allowUsePTT:isRepeateMode:" + isRepeateMode);
        Log.i(TAG, "allowUsePTT:isPocMaster:" + isPocMaster);
        Log.i(TAG, "allowUsePTT:isDualTransmission:" + isDualTransmission);
        Log.i(TAG, "allowUsePTT:dmrDeviceIsIDLE:" + dmrDeviceIsIDLE);
        if (PocBridgeManager.isDmrDevice(service)) {
            if (!isRepeateMode) {
                if (status != PocBridgeManager.DMR_TALK_STATE.LISTENING && isDualTransmission) {
                    return true;
                } else if (dmrDeviceIsIDLE && isPocMaster) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same as allowUsePTT except the idle branch requires the POC side not to be master. This is
     * the check for PTT.down1.
     */
    public static boolean allowUsePTT1() {
        if(!DexUtil.IsPocBridgeDexExist()){
            return false;
        }
        boolean isRepeateMode = PocBridgeManager.isRepeateMode();
        boolean isDualTransmission = PocBridgeManager.isDualTransmission();
        boolean isPocMaster = PocBridgeManager.isPocMaster();
        PocBridgeManager.DMR_TALK_STATE status = PocBridgeManager.getDmrTalkState();
        Log.i(TAG, "allowUsePTT1:DMR_TALK_STATE:" + status);
        Log.i(TAG, "allowUsePTT1:isRepeateMode:" + isRepeateMode);
        Log.i(TAG, "allowUsePTT1:isPocMaster:" + isPocMaster);
        Log.i(TAG, "allowUsePTT1:isDualTransmission:" + isDualTransmission);
        Log.i(TAG, "allowUsePTT1:dmrDeviceIsIDLE:" + dmrDeviceIsIDLE);
        if (PocBridgeManager.isDmrDevice(service)) {
            if (!isRepeateMode) {
                if (status != PocBridgeManager.DMR_TALK_STATE.LISTENING && isDualTransmission) {
                    return true;
                } else if (dmrDeviceIsIDLE && !isPocMaster) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * False when the bridge dex is absent; otherwise true only for a DMR device whose POC side is
     * master.
     */
    public static boolean isPocMaster() {
        if(!DexUtil.IsPocBridgeDexExist()){
            return false;
        }
        return PocBridgeManager.isDmrDevice(service) && PocBridgeManager.isPocMaster();
    }
}
