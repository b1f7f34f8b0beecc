/*
 * Receives callbacks from a remote call service through an AIDL Binder stub and also watches
 * Settings.System keys for PTT, top key, in-call state, RSSI and channel key changes, turning both
 * into calls on registered app listeners. Some remote callbacks only pack their arguments into a
 * Message and post it to a main-looper Handler, and handleMessage then walks the matching listener
 * list on the main thread; the rest of the interface methods do nothing. Three listener lists are
 * the shared state, filled by the add/remove methods and read by both handleMessage and the
 * settings observers. Each regi or register method creates and registers a ContentObserver that
 * only its matching unRegister method removes, so the two are meant to be called in pairs with a
 * Context.
 */
package com.evdenor.callapi;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import com.evdenor.call.listener.EvdenorPhoneStateListener;
import com.evdenor.call.param.dsp.PhysicalPttListener;

import java.util.ArrayList;

/**
 * Acts as the Binder callback object and as its own Handler.Callback, so remote events become
 * messages it handles itself.
 */
public class HytCallClientListenerStub extends IHytCallSrvListener.Stub implements Handler.Callback {

    /**
     * Settings.System key names that the observers below watch and read.
     */
    private static String PTT_STATUS = "ptt_status";
    private static String TOP_STATUS = "top_status";
    private static String PHONE_STATUS_INCALL = "phone_status_incall";
    public static String CHANNEL_KEY_DOWN = "channel_key_down";
    public static String CHANNEL_KEY_UP = "channel_key_up";
    /**
     * Holds the flag set by setInterceptPttState and returned by getinterceptPttState.
     */
    private boolean state = false;
    /**
     * Defaults to true until setAppInfo is called.
     */
    private boolean systemApp = true;
    private final String TAG = HytCallClientListenerStub.class.getSimpleName();
    /**
     * Notified with PTT press/release from remote dsp_onPhysicalPtt, via message 7000 on the main
     * thread.
     */
    private ArrayList<PhysicalPttListener> mPhysicalPttListeners = new ArrayList<PhysicalPttListener>();
    /**
     * Notified only by the ptt_status settings observer created in regiPtt.
     */
    private ArrayList<PhysicalPttListener> mPhysicalPttListenersforVoip = new ArrayList<PhysicalPttListener>();
    /**
     * Shared by handleMessage and every settings observer; each phone-state event is delivered to
     * all entries in list order.
     */
    private ArrayList<EvdenorPhoneStateListener> mEvdenorPhoneStateListener = new ArrayList<EvdenorPhoneStateListener>();
    /**
     * Each observer field is null until its regi/register method runs and again after its
     * unRegister method, which is what makes unregistering twice harmless.
     */
    private ContentObserver pttContentObserver = null;
    private ContentObserver topKeyContentObserver = null;
    private ContentObserver callStateObserver = null;
    private ContentObserver rssiContentObserver = null;
    private ContentObserver channelKeyUpContentObserver = null;
    private ContentObserver channelKeyDownContentObserver = null;
    /**
     * Bound to the main looper in the constructor so that handleMessage, and therefore the
     * listener callbacks it makes, run on the main thread whatever thread the Binder call arrived
     * on.
     */
    private Handler mMsgHandler = null;

    public HytCallClientListenerStub() {
        mMsgHandler = new Handler(Looper.getMainLooper(), this);
    }


    /**
     * The contains check uses equals, so adding the same listener twice leaves one entry and it is
     * notified once per event.
     */
    public void addPhysicalPttListenerforVoip(PhysicalPttListener listener) {
        if (!mPhysicalPttListenersforVoip.contains(listener)) {
            mPhysicalPttListenersforVoip.add(listener);
        }
    }

    /**
     * ArrayList.remove(Object) removes the first equal entry and does nothing if the listener was
     * never added.
     */
    public void removePhysicalPttListenerforVoip(PhysicalPttListener listener) {
        mPhysicalPttListenersforVoip.remove(listener);
    }

    public void addPhysicalPttListener(PhysicalPttListener listener) {
        if (!mPhysicalPttListeners.contains(listener)) {
            mPhysicalPttListeners.add(listener);
        }
    }

    public void removePhysicalPttListener(PhysicalPttListener listener) {
        mPhysicalPttListeners.remove(listener);
    }

    /**
     * Add and Remove listener related to EvdenorPhoneStateListener
     *
     * @param listener
     */
    public void addEvdenorPhoneStateListener(EvdenorPhoneStateListener listener) {
        if (!mEvdenorPhoneStateListener.contains(listener)) {
            mEvdenorPhoneStateListener.add(listener);
        }
    }

    public void removeEvdenorPhoneStateListener(EvdenorPhoneStateListener listener) {
        if (mEvdenorPhoneStateListener.contains(listener)) {
            mEvdenorPhoneStateListener.remove(listener);
        }

    }

    /**
     * Only stores the flag; the value is kept for callers to read back through
     * getinterceptPttState.
     */
    public void setInterceptPttState(boolean state) {
        this.state = state;
    }

    public boolean getinterceptPttState() {
        return state;
    }

    /**
     * Marks whether the client is a system app.
     *
     * @param system
     */
    public void setAppInfo(boolean system) {
        this.systemApp = system;
    }

    public boolean getAppInfo() {
        return this.systemApp;
    }

    /**
     * This and the other empty overrides accept the remote callback and ignore it; no listener is
     * told about these events.
     */
    @Override
    public void dmrc_onDigitalSetupCallReply(int result) throws RemoteException {

    }

    @Override
    public void dmrc_onDigitalHangupCallReply(int ret) throws RemoteException {

    }

    @Override
    public void dmrc_onDigitalCallStatusChanged() throws RemoteException {

    }

    @Override
    public void dmrc_onAnalogStatusNotify() throws RemoteException {

    }

    @Override
    public void dmrc_onAnalogEmergencyStatusNotify() throws RemoteException {

    }

    @Override
    public void dmrc_onEncryptStateChanged(int type, int state, int reserved)
            throws RemoteException {

    }

    @Override
    public void dmrt_onSetupCallReply(int result, int reserved) throws RemoteException {

    }

    @Override
    public void dmrt_onTxDemandReply(int ret, int reserved) throws RemoteException {

    }

    @Override
    public void dmrt_onTxCeasedReply(int ret, int reserved) throws RemoteException {

    }

    @Override
    public void dmrt_onHangupCallReply(int ret, int reserved) throws RemoteException {

    }

    @Override
    public void dmrt_onAnswerCallReply(int ret, int reserved) throws RemoteException {

    }

    @Override
    public void dmrt_onCallStatusChanged() throws RemoteException {

    }

    @Override
    public void dmrt_onCallSetupTimeUpdate() throws RemoteException {

    }

    @Override
    public void dmrt_onEncryptStateChanged(int state, int reserved)
            throws RemoteException {

    }

    /**
     * The MPT callbacks carry a raw byte array that is ignored here along with the result code.
     */
    @Override
    public void mpt_onAnswerCallReply(int result, byte[] reserved) throws RemoteException {

    }

    @Override
    public void mpt_onCallSetupFailed(int result) throws RemoteException {

    }

    @Override
    public void mpt_onCallSetupTimeUpdate() throws RemoteException {

    }

    @Override
    public void mpt_onCallStatusChanged() throws RemoteException {

    }

    @Override
    public void mpt_onHangupCallReply(int result, byte[] reserved) throws RemoteException {

    }

    @Override
    public void mpt_onSetupCallReply(int result, byte[] reserved) throws RemoteException {

    }

    @Override
    public void mpt_onTxCeasedReply(int result, byte[] reserved) throws RemoteException {

    }

    @Override
    public void mpt_onTxDemandReply(int result, byte[] reserved) throws RemoteException {

    }


    /**
     * TETRA callbacks are accepted and discarded like the DMR ones above.
     */
    @Override
    public void tetrad_onSetupCallReply(int result) throws RemoteException {

    }

    @Override
    public void tetrad_onCallIncoming() throws RemoteException {

    }

    @Override
    public void tetrad_onCallConnect() throws RemoteException {

    }

    @Override
    public void tetrad_onCallingPartyNotification() throws RemoteException {

    }

    @Override
    public void tetrad_onTxDemandReply(int result) throws RemoteException {

    }

    @Override
    public void tetrad_onTxCeaseReply(int result) throws RemoteException {

    }

    @Override
    public void tetrad_onTxCeasedNotification() throws RemoteException {

    }

    @Override
    public void tetrad_onChannelStatusUpdate(int report, int priority,
                                             int occupiedType) throws RemoteException {

    }

    @Override
    public void tetrad_onHangupReply(int resultCode) throws RemoteException {

    }

    @Override
    public void tetrad_onCallRelease() throws RemoteException {

    }

    @Override
    public void tetrad_onCallOutNotification() throws RemoteException {

    }

    @Override
    public void tetrad_onTxGranted() throws RemoteException {

    }

    @Override
    public void tetrad_onE2EEModeChanged(int netMode, int e2eeType) throws RemoteException {
    }


    @Override
    public void tetrat_onCallAnswerReply(int result) throws RemoteException {

    }

    @Override
    public void tetrat_onSetupCallReply(int result) throws RemoteException {

    }

    @Override
    public void tetrat_onCallIncoming() throws RemoteException {

    }

    @Override
    public void tetrat_onCallConnect() throws RemoteException {

    }

    @Override
    public void tetrat_onCallOutNotification() throws RemoteException {

    }

    @Override
    public void tetrat_onOutgoingCallProgressNotificaiton() throws RemoteException {

    }

    @Override
    public void tetrat_onTxDemandReply(int result) throws RemoteException {

    }

    @Override
    public void tetrat_onTxCeaseReply(int result) throws RemoteException {

    }

    @Override
    public void tetrat_onTxGranted() throws RemoteException {

    }

    @Override
    public void tetrat_onHangupCallReply(int result) throws RemoteException {

    }

    @Override
    public void tetrat_onCallRelease() throws RemoteException {

    }

    @Override
    public void tetrat_onAIEIndicationAck(int cCInstance, boolean isAIEEncryption,
                                          boolean isSilentMode) throws RemoteException {
    }

    @Override
    public void tetrat_onEmergencyAlarmStatusChanged(int status, int endCause)
            throws RemoteException {

    }

    @Override
    public void tetrat_onPreSetupCall() throws RemoteException {
    }

    @Override
    public void tetrat_onE2EEModeChanged(int netMode, int e2eeType) throws RemoteException {
    }

    @Override
    public void tetrat_onCadIndicationAck() throws RemoteException {
    }


    /**
     * Phone callbacks do nothing here; in-call state reaches listeners through the
     * phone_status_incall observer and message 10022 instead.
     */
    @Override
    public void phone_onPhoneBind(boolean bind) throws RemoteException {

    }

    @Override
    public void phone_onAudioMode(int newMode) throws RemoteException {

    }

    @Override
    public void phone_onMute(boolean muted) throws RemoteException {

    }

    @Override
    public void phone_onSupportedAudioMode(int modeMask) throws RemoteException {

    }

    @Override
    public void phone_onIncomingCall() throws RemoteException {

    }

    @Override
    public void phone_onCallUpdate() throws RemoteException {

    }

    @Override
    public void phone_onDisconnect() throws RemoteException {

    }

    @Override
    public void phone_onBringToForeground(boolean showDialpad)
            throws RemoteException {

    }

    /**
     * RoIP TETRA connection, group, short data and call callbacks are all empty.
     */
    @Override
    public void roip_tetra_onConnected() throws RemoteException {

    }

    @Override
    public void roip_tetra_onConnectBBIFailed() throws RemoteException {

    }

    @Override
    public void roip_tetra_onDisconnected() throws RemoteException {

    }


    @Override
    public void roip_tetra_onGroupAttached() throws RemoteException {

    }

    @Override
    public void roip_tetra_onGroupAttachFailed() throws RemoteException {

    }

    @Override
    public void roip_tetra_onGroupDetached() throws RemoteException {

    }

    @Override
    public void roip_tetra_onDynGroupAttached() throws RemoteException {

    }

    @Override
    public void roip_tetra_onDynGroupDetached() throws RemoteException {

    }

    @Override
    public void roip_tetra_onReceivedShortData() throws RemoteException {

    }

    @Override
    public void roip_tetra_onShortDataConfirmedByUser(byte resultCode,
                                                      String caller) throws RemoteException {

    }

    @Override
    public void roip_tetra_onShortDataNotDelivered(byte resultCode)
            throws RemoteException {

    }

    @Override
    public void roip_tetra_onReceivedStatus() throws RemoteException {

    }

    @Override
    public void roip_tetra_onShortDataSent() throws RemoteException {

    }

    @Override
    public void roip_tetra_onIncomingConcatenatedSDS() throws RemoteException {

    }

    @Override
    public void roip_tetra_onReceivedEncryptedShortData() throws RemoteException {

    }

    @Override
    public void roip_tetra_onPrepareMessageForEncryption(byte[] data)
            throws RemoteException {

    }

    @Override
    public void roip_tetra_onShortDataFailed() throws RemoteException {

    }

    @Override
    public void roip_tetra_onStatusSent() throws RemoteException {

    }

    @Override
    public void roip_tetra_onStatusFailed() throws RemoteException {

    }

    @Override
    public void roip_tetra_onCallIncoming() throws RemoteException {

    }

    @Override
    public void roip_tetra_onCallSetup() throws RemoteException {

    }

    @Override
    public void roip_tetra_onTetraRoIPPendingCallSetup() throws RemoteException {

    }

    @Override
    public void roip_tetra_onTxNotGranted() throws RemoteException {

    }

    @Override
    public void roip_tetra_onTxGranted() throws RemoteException {

    }

    @Override
    public void roip_tetra_onTxDemandQueued() throws RemoteException {

    }

    @Override
    public void roip_tetra_onTxCeased() throws RemoteException {

    }

    @Override
    public void roip_tetra_onTxGranted2Others() throws RemoteException {

    }

    @Override
    public void roip_tetra_onCallQueued() throws RemoteException {

    }

    @Override
    public void roip_tetra_onCalledRinging() throws RemoteException {

    }

    @Override
    public void roip_tetra_onCallResumed() throws RemoteException {

    }

    @Override
    public void roip_tetra_onCallEstablished() throws RemoteException {

    }

    @Override
    public void roip_tetra_onCallError() throws RemoteException {

    }

    @Override
    public void roip_tetra_onCallCanceled() throws RemoteException {

    }

    @Override
    public void roip_tetra_onTxDemanded() throws RemoteException {

    }

    @Override
    public void roip_tetra_onTxInterrupted() throws RemoteException {

    }

    @Override
    public void roip_tetra_onCallReleased() throws RemoteException {

    }

    @Override
    public void notification_onAttemptStartIncallUI() throws RemoteException {

    }

    /**
     * A Message carries ints, so the boolean becomes arg1 (1 for down, 0 for up) and case 7000
     * turns it back into a boolean; obtainMessage reuses a pooled Message.
     */
    @Override
    public void dsp_onPhysicalPtt(boolean down) throws RemoteException {
        Message msg = mMsgHandler.obtainMessage(7000);
        msg.arg1 = down == true ? 1 : 0;
        mMsgHandler.sendMessage(msg);
    }

    /**
     * Posts what 7014 with the same 1/0 encoding as dsp_onPhysicalPtt, but the switch in
     * handleMessage has no case for 7014, so it lands in the default branch after being logged.
     */
    @Override
    public void dsp_onPhysicalPttforThirdpart(boolean down) throws RemoteException {
        Message msg = mMsgHandler.obtainMessage(7014);
        msg.arg1 = down == true ? 1 : 0;
        mMsgHandler.sendMessage(msg);
    }

    /**
     * Recording, UI, PoC, audio mode and GPS callbacks are empty and reach no listener.
     */
    @Override
    public void record_solGetCallRecordingState(int recordstate, String callId) throws RemoteException {

    }

    @Override
    public void record_solGetIsCallRecorderEnabled(boolean enable, String callId) throws RemoteException {

    }


    @Override
    public void record_solGetCallRecordingTime() throws RemoteException {

    }

    @Override
    public void record_unsolOnRecordError(int errorcode, String callId) throws RemoteException {

    }

    @Override
    public void record_unsolOnRecordState() throws RemoteException {

    }

    @Override
    public void ui_currentShowCallChanged() throws RemoteException {

    }

    @Override
    public void ui_callDisplayedModeChanged(String callId, int oldMode,
                                            int newMode) throws RemoteException {

    }

    @Override
    public void poc_notifyCallResponse() throws RemoteException {

    }

    @Override
    public void poc_notifyCallStateChange() throws RemoteException {

    }

    @Override
    public void poc_notifyConnectionState(int connectionState, int ret, String retString)
            throws RemoteException {

    }

    @Override
    public void poc_notifySendLocationDataRequest() throws RemoteException {

    }

    @Override
    public void poc_notifySendMessageResponse() throws RemoteException {

    }

    @Override
    public void poc_notifyStatusMessageReceived() throws RemoteException {

    }

    @Override
    public void poc_notifyTextMessageReceived() throws RemoteException {

    }

    @Override
    public void dsp_audio_onUnsolModeListChanged(int[] modelist) throws RemoteException {

    }

    @Override
    public void dsp_audio_onUnsolAudioModeChanged(int mode) throws RemoteException {

    }

    @Override
    public void dsp_audio_onSolGetAudioModeData() throws RemoteException {

    }


    @Override
    public void gps_onGpsData() throws RemoteException {

    }

    /**
     * Carries no data; case 10022 turns it into an onIncomingCall followed by hangUp on each
     * phone-state listener.
     */
    @Override
    public void hyt_call_sevice_onCallListChangeonAddToCallList() throws RemoteException {
        Message msg = mMsgHandler.obtainMessage(10022);
        mMsgHandler.sendMessage(msg);
    }

    /**
     * The RSSI value rides in arg1 unchanged, e.g. -90 arrives in case 10023 as -90 and is passed
     * straight to onNBRssiChange.
     */
    @Override
    public void hyt_call_onNBRssi_change(int rssi) throws RemoteException {
        Message msg = mMsgHandler.obtainMessage(10023);
        msg.arg1 = rssi;
        mMsgHandler.sendMessage(msg);
    }

    /**
     * The call id travels in obj; a null id is delivered to listeners as null.
     */
    @Override
    public void hyt_call_onVoipCall_setup(String id) throws RemoteException {
        Message msg = mMsgHandler.obtainMessage(10024);
        msg.obj = id;
        mMsgHandler.sendMessage(msg);
    }

    /**
     * Same packing as hyt_call_onVoipCall_setup, but handled by case 10025, which calls
     * onSetDefaultContact.
     */
    @Override
    public void hyt_call_onVoipDefaultContact_set(String id) throws RemoteException {
        Message msg = mMsgHandler.obtainMessage(10025);
        msg.obj = id;
        mMsgHandler.sendMessage(msg);
    }


    /**
     * Returning true marks every message as handled, including unknown what values, so the Handler
     * does not pass it on to its own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Logs every message before dispatch, including what values that have no case below.
        Log.d(TAG, "SDK handleMessage, what=" + msg.what + ", arg1=" + msg.arg1 + ", arg2=" + msg.arg2 + ", obj=" + msg.obj);
        // A Throwable from any listener ends delivery of that message, so later listeners in the
        // list miss it; the error is printed and the method still returns true.
        try {
            switch (msg.what) {
                case 7000:
                    for (PhysicalPttListener listener : mPhysicalPttListeners) {
                        // arg1 is 1 only for a press, so any other value is delivered as a
                        // release.
                        listener.onPhysicalPtt(msg.arg1 == 1 ? true : false);
                    }
                    break;

                case 10022:
                    for (EvdenorPhoneStateListener listener : mEvdenorPhoneStateListener) {
                        // Each listener gets onIncomingCall immediately followed by hangUp, the
                        // same pair the non-zero branch of the call-state observer sends.
                        listener.onIncomingCall();
                        listener.hangUp();
                    }
                    break;
                case 10023:
                    for (EvdenorPhoneStateListener listener : mEvdenorPhoneStateListener) {
                        listener.onNBRssiChange(msg.arg1);
                    }
                    break;

                case 10024:
                    for (EvdenorPhoneStateListener listener : mEvdenorPhoneStateListener) {
                        // The cast assumes obj holds a String, as hyt_call_onVoipCall_setup puts
                        // it there.
                        listener.onNewCallSetup((String) msg.obj);
                    }
                    break;

                case 10025:
                    Log.v(TAG, "HYT_CALL_SEVICE_onVoipDefaultContactSet " + mEvdenorPhoneStateListener);
                    for (EvdenorPhoneStateListener listener : mEvdenorPhoneStateListener) {
                        Log.v(TAG, "onVoipDefaultContactSet" + (String) msg.obj);
                        listener.onSetDefaultContact((String) msg.obj);
                    }
                    break;

                default:
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * use PttContentObserver to register Ptt key down and up Event
     *
     * @param mContext
     */
    public void regiPtt(final Context mContext) {
        // new Handler() binds to the calling thread's Looper and throws if that thread has none,
        // so regiPtt must run on a Looper thread; onChange runs on that thread. A second call
        // without unRegisterPtt replaces the field, and unRegisterPtt then removes only the newest
        // observer.
        pttContentObserver = new ContentObserver(new Handler()) {
            // Remembers the last forwarded state so that a value other than 0 or 1 can still end a
            // press.
            boolean isDown = false;

            @Override
            public void onChange(boolean selfChange) {
                // Starts at -1 so a missing setting is logged and treated as neither press nor
                // release.
                int op = -1;
                try {
                    op = Settings.System.getInt(mContext.getContentResolver(),
                            PTT_STATUS);
                } catch (Settings.SettingNotFoundException e) {
                    Log.e(TAG, "ptt_status error");
                }
                // 1 and 0 are always forwarded, even when repeated; other values are forwarded
                // only while a press is active. For example op 1 sends true; if the setting then
                // reads -1, isDown goes false and release is sent; another -1 is ignored.
                if (op == 1 || op == 0 || isDown) {
                    isDown = op == 1 ? true : false;
                    // Only the VoIP PTT list and the phone-state list hear settings-based PTT;
                    // mPhysicalPttListeners gets PTT only from the remote callback.
                    for (PhysicalPttListener listener : mPhysicalPttListenersforVoip) {
                        listener.onPhysicalPtt(isDown);
                    }
                    for (EvdenorPhoneStateListener listener : mEvdenorPhoneStateListener) {
                        listener.onPTT(isDown);
                    }
                }
            }
        };
        // notifyForDescendants is true, so changes under this setting URI also trigger onChange.
        mContext.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(PTT_STATUS), true,
                pttContentObserver);
    }

    public void unRegisterPtt(final Context mContext) {
        // The null check and reset let this be called repeatedly or before regiPtt without error.
        if (null != pttContentObserver) {
            mContext.getContentResolver().unregisterContentObserver(
                    pttContentObserver);
            pttContentObserver = null;
        }
    }

    public void regiTopKey(final Context mContext) {
        // Same Looper requirement and re-registration behaviour as regiPtt.
        topKeyContentObserver = new ContentObserver(new Handler()) {
            // Only changes inside the listener loop, so with no phone-state listeners registered
            // it stays false whatever the setting says.
            boolean isDown = false;

            @Override
            public void onChange(boolean selfChange) {
                int op;
                try {
                    op = Settings.System.getInt(mContext.getContentResolver(),
                            TOP_STATUS);
                } catch (Settings.SettingNotFoundException e) {
                    Log.e(TAG, "top_status error");
                    // Unlike regiPtt, a missing setting ends handling with no callback.
                    return;
                }
                // Captured before the loop so every listener is judged against the state from
                // before this change, even after the first iteration has updated isDown.
                final boolean wasDown = isDown;
                for (EvdenorPhoneStateListener listener : mEvdenorPhoneStateListener) {
                    switch (op) {
                        // 1 is a press; 0 is a short click followed by release; 2 is a long click
                        // that leaves isDown unchanged; 3 is a release without a click.
                        case 1:
                            listener.onTopButton(true);
                            isDown = true;
                            break;
                        case 0:
                            listener.onTopButtonShortClick();
                            listener.onTopButton(false);
                            isDown = false;
                            break;
                        case 2:
                            listener.onTopButtonLongClick();
                            break;
                        case 3:
                            listener.onTopButton(false);
                            isDown = false;
                            break;
                        // Any other value, e.g. 5, releases the button only if it was down before
                        // this change and is otherwise ignored.
                        default:
                            if (wasDown) {
                                listener.onTopButton(false);
                                isDown = false;
                            }
                            break;
                    }
                }
            }

        };
        mContext.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(TOP_STATUS), true,
                topKeyContentObserver);
    }

    public void unRegisterTopKey(final Context mContext) {
        // Clears the field so regiTopKey can register a fresh observer afterwards.
        if (null != topKeyContentObserver) {
            mContext.getContentResolver().unregisterContentObserver(
                    topKeyContentObserver);
            topKeyContentObserver = null;
        }
    }


    public void regiPhoneCallState(final Context mContext) {
        // Same Looper requirement as the other regi methods; onChange runs on the registering
        // thread.
        callStateObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                // Defaults to 0, so a missing setting is reported as a call end.
                int op = 0;
                try {
                    op = Settings.System.getInt(mContext.getContentResolver(),
                            PHONE_STATUS_INCALL);
                } catch (Settings.SettingNotFoundException e) {
                    Log.e(TAG, "phone_status_incall error");
                }
                // 0 means no call and every listener gets onCallEnd; any other value, e.g. 1 or 2,
                // sends onIncomingCall followed by hangUp.
                if (op == 0) {
                    for (EvdenorPhoneStateListener listener : mEvdenorPhoneStateListener) {
                        listener.onCallEnd();
                    }
                } else {
                    for (EvdenorPhoneStateListener listener : mEvdenorPhoneStateListener) {
                        listener.onIncomingCall();
                        listener.hangUp();
                    }
                }

            }

        };
        mContext.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(PHONE_STATUS_INCALL), true,
                callStateObserver);
    }

    public void unRegisterPhoneCallState(final Context mContext) {
        // Safe to call when regiPhoneCallState never ran, since the field is then null.
        if (null != callStateObserver) {
            mContext.getContentResolver().unregisterContentObserver(callStateObserver);
            callStateObserver = null;
        }
    }



    public void regiRssi(final Context mContext) {
        // Unlike regiPtt, nothing is remembered between changes; each change re-reads the value
        // and forwards it.
        rssiContentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                for (EvdenorPhoneStateListener listener : mEvdenorPhoneStateListener) {
                    try {
                        // The setting is read once per listener, so with no listeners nothing is
                        // read; if it is missing, the stack trace is printed and that listener
                        // gets no callback.
                        listener.onNBRssiChange(Settings.System.getInt(mContext.getContentResolver(),
                                "HYT_CALL_SEVICE_onNBRssiChange"));
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }
                }

            }

        };
        // Watches the same key it reads, so each write of a new RSSI value reaches every
        // phone-state listener.
        mContext.getContentResolver().registerContentObserver(
                Settings.System.getUriFor("HYT_CALL_SEVICE_onNBRssiChange"), true,
                rssiContentObserver);
    }

    public void unRegisterRssi(final Context mContext) {
        // Only clears the RSSI observer; the RSSI reported through the remote callback and message
        // 10023 is unaffected.
        if (null != rssiContentObserver) {
            mContext.getContentResolver().unregisterContentObserver(rssiContentObserver);
            rssiContentObserver = null;
        }
    }

    public void registerChannelKey(final Context mContext) {


        // Uses the main looper explicitly, so unlike the other regi methods this one works from
        // any thread and its callbacks always run on the main thread.
        channelKeyUpContentObserver = new ContentObserver(new Handler(Looper.getMainLooper()))  {
            @Override
            public void onChange(boolean selfChange) {
                for (EvdenorPhoneStateListener listener : mEvdenorPhoneStateListener) {

                    // The setting value is never read; any change to channel_key_up reports true,
                    // whatever was written.
                    listener.onChannelButtonChanged(true);
                }
            }
        };
        channelKeyDownContentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                for (EvdenorPhoneStateListener listener : mEvdenorPhoneStateListener) {
                    // Any change to channel_key_down reports false.
                    listener.onChannelButtonChanged(false);
                }
            }
        };

        // Both observers are registered together, so unRegisterChannelKey removes both as a pair.
        mContext.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(CHANNEL_KEY_UP), true,
                channelKeyUpContentObserver);
        mContext.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(CHANNEL_KEY_DOWN), true,
                channelKeyDownContentObserver);
    }


    public void unRegisterChannelKey(final Context mContext) {
        // Each observer is checked on its own, so one can be removed even if the other field is
        // already null.
        if (null != channelKeyUpContentObserver) {
            mContext.getContentResolver().unregisterContentObserver(channelKeyUpContentObserver);
            channelKeyUpContentObserver = null;
        }

        if (null != channelKeyDownContentObserver) {
            mContext.getContentResolver().unregisterContentObserver(channelKeyDownContentObserver);
            channelKeyDownContentObserver = null;
        }
    }
}
