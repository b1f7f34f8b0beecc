/*
 * Carries calls to a remote service across Binder. Callers get an IFlyscaleManager from
 * Stub.asInterface, which returns the local Stub when the service lives in the same process and
 * otherwise wraps the IBinder in a Proxy. Proxy writes the interface token and arguments into a
 * Parcel, sends them under a fixed transaction code, and reads back an exception header and a
 * result. On the service side, Stub.onTransact checks the token, reads the arguments in the same
 * order, calls the concrete implementation and writes the reply, so the TRANSACTION numbering and
 * the field order of every call must change on both sides together. When the remote side leaves a
 * code unhandled, Proxy passes the call to a process-wide fallback registered once through
 * setDefaultImpl, and Default offers an inert implementation for that role.
 */
package android.flyscale;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Each method below becomes one Binder transaction whose code is the matching TRANSACTION constant
 * in Stub. Every method declares RemoteException because the Proxy versions go through
 * IBinder.transact, which can fail when the remote process is gone.
 */
public interface IFlyscaleManager extends IInterface {
    /**
     * Transaction code 1, the same value as IBinder.FIRST_CALL_TRANSACTION. The call sends no
     * arguments, the reply holds one int after the exception header, and Default answers 0.
     */
    int getFlashlightBrightness() throws RemoteException;

    /**
     * Codes 2, 3 and 4 for the red, green and blue getters use the same layout as code 1: no
     * arguments and one int in the reply.
     */
    int getRedLedBrightness() throws RemoteException;

    int getGreenLedBrightness() throws RemoteException;

    int getBlueLedBrightness() throws RemoteException;

    /**
     * Strings cross the Binder with Parcel.writeString and readString, so a null result from the
     * implementation reaches the caller as null rather than as an empty string.
     */
    String getAccountInfoFromFile() throws RemoteException;

    int getPreferredNetworkType() throws RemoteException;

    /**
     * Returns one int and sends nothing besides the interface token. How that number relates to
     * readStringFromNV is up to the implementation, not to this layer.
     */
    int getStringLengthFromNV() throws RemoteException;

    /**
     * Arguments travel in declaration order, with the boolean packed as int 1 or 0. The call has
     * no result, so the reply carries only the exception header.
     */
    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException;

    int getButtonLightOffTimeOut() throws RemoteException;

    /**
     * phoneId is the only argument and goes out as one int. Codes 10, 11, 13 and 45 all share this
     * one-int-in, one-value-out layout.
     */
    int getInternalPreferredNetworkTypeForPhone(int phoneId) throws RemoteException;

    int getNetworkMode(int phoneId) throws RemoteException;

    int getPTTState() throws RemoteException;

    int getPreferredNetworkModeForPhone(int phoneId) throws RemoteException;

    int getScreenOffTimeOut() throws RemoteException;

    String getUsbConfig() throws RemoteException;

    /**
     * time is sent as a 64-bit long. Only goToSleep, wakeUp and basicTypes write a long.
     */
    void goToSleep(long time) throws RemoteException;

    boolean isAdbEnabled() throws RemoteException;

    boolean isButtonVoiceEnable() throws RemoteException;

    boolean isScreenOn() throws RemoteException;

    boolean isTTSEnable() throws RemoteException;

    /**
     * options may be null. The Proxy writes a presence int before the Bundle so that Stub can
     * rebuild null instead of reading a Bundle that was never written.
     */
    void lockNow(Bundle options) throws RemoteException;

    String readStringFromNV() throws RemoteException;

    /**
     * Sent as int, string, int in that order. reason may be null, and it then arrives at the
     * implementation as null.
     */
    void reboot(boolean confirm, String reason, boolean oneshot) throws RemoteException;

    void setAdbEnabled(boolean enabled) throws RemoteException;

    void setButtonLightOffTimeOut(int timeOut) throws RemoteException;

    void setButtonVoice(boolean enable) throws RemoteException;

    /**
     * Both values cross as plain ints with no range check in this layer. What id and color mean is
     * left to the implementation.
     */
    void setLightColor(int id, int color) throws RemoteException;

    /**
     * Four ints in the order id, color, onMS, offMS. All four share one type, so swapping two in
     * Proxy without doing the same in Stub would silently pass wrong values rather than fail.
     */
    void setLightFlashing(int id, int color, int onMS, int offMS) throws RemoteException;

    void setNetworkMode(int phoneId, int networkType) throws RemoteException;

    /**
     * Unlike the boolean setters, this flag is a raw int. Stub passes it on unchanged instead of
     * reducing it to true or false.
     */
    void setPTTState(int enabled) throws RemoteException;

    void setScreenOffTimeOut(int timeOutMs) throws RemoteException;

    void setSystemMuted(boolean mute) throws RemoteException;

    void setTTSEnable(boolean enable) throws RemoteException;

    void setUsbConfig(String function) throws RemoteException;

    /**
     * Two booleans, each sent as int 1 or 0, with confirm first and reboot second.
     */
    void shutdown(boolean confirm, boolean reboot) throws RemoteException;

    void turnOffLight(int id) throws RemoteException;

    void setBrightness(int id, int brightness) throws RemoteException;

    void wakeUp(long time) throws RemoteException;

    /**
     * The argument is written with writeString. The boolean result comes back as an int, which
     * Proxy treats as true when it is non-zero.
     */
    boolean writeStringToNV(String password) throws RemoteException;

    int getPrimaryCard() throws RemoteException;

    void setPrimaryCard(int id) throws RemoteException;

    String getActiveSimInfos() throws RemoteException;

    /**
     * Sends phoneId first and the flag second. Stub reads them in that order, and only position,
     * not the parameter name, matters on the wire.
     */
    void setMobileDataEnabledByPhoneId(int phoneId, boolean enable) throws RemoteException;

    void setMobileDataEnabled(boolean enable) throws RemoteException;

    boolean getMobileDataEnabledByPhoneId(int phoneId) throws RemoteException;

    boolean getMobileDataEnabled() throws RemoteException;

    int getPhoneCount() throws RemoteException;

    boolean isMultiSim() throws RemoteException;

    int getDefaultPhoneId() throws RemoteException;

    void setGps(boolean enable) throws RemoteException;

    boolean getGps() throws RemoteException;

    /**
     * Service side of the contract. A concrete subclass implements the interface methods and is
     * handed out as an IBinder. Incoming transactions arrive in onTransact and are dispatched to
     * that subclass's own implementations.
     */
    public static abstract class Stub extends Binder implements IFlyscaleManager {
        /**
         * Token that Proxy writes with writeInterfaceToken and Stub checks with enforceInterface
         * on each call. Changing it on one side only makes every numbered transaction fail that
         * check.
         */
        private static final String DESCRIPTOR = "android.flyscale.IFlyscaleManager";
        /**
         * Transaction codes shared by Stub and Proxy. They run from 1 to 51 without gaps. A peer
         * using different numbers would dispatch a call to the wrong method, so existing values
         * must stay fixed while any peer uses them.
         */
        static final int TRANSACTION_getFlashlightBrightness = 1;
        static final int TRANSACTION_getRedLedBrightness = 2;
        static final int TRANSACTION_getGreenLedBrightness = 3;
        static final int TRANSACTION_getBlueLedBrightness = 4;
        static final int TRANSACTION_getAccountInfoFromFile = 5;
        static final int TRANSACTION_getPreferredNetworkType = 6;
        static final int TRANSACTION_getStringLengthFromNV = 7;
        static final int TRANSACTION_basicTypes = 8;
        static final int TRANSACTION_getButtonLightOffTimeOut = 9;
        static final int TRANSACTION_getInternalPreferredNetworkTypeForPhone = 10;
        static final int TRANSACTION_getNetworkMode = 11;
        static final int TRANSACTION_getPTTState = 12;
        static final int TRANSACTION_getPreferredNetworkModeForPhone = 13;
        static final int TRANSACTION_getScreenOffTimeOut = 14;
        static final int TRANSACTION_getUsbConfig = 15;
        static final int TRANSACTION_goToSleep = 16;
        static final int TRANSACTION_isAdbEnabled = 17;
        static final int TRANSACTION_isButtonVoiceEnable = 18;
        static final int TRANSACTION_isScreenOn = 19;
        static final int TRANSACTION_isTTSEnable = 20;
        static final int TRANSACTION_lockNow = 21;
        static final int TRANSACTION_readStringFromNV = 22;
        static final int TRANSACTION_reboot = 23;
        static final int TRANSACTION_setAdbEnabled = 24;
        static final int TRANSACTION_setButtonLightOffTimeOut = 25;
        static final int TRANSACTION_setButtonVoice = 26;
        static final int TRANSACTION_setLightColor = 27;
        static final int TRANSACTION_setLightFlashing = 28;
        static final int TRANSACTION_setNetworkMode = 29;
        static final int TRANSACTION_setPTTState = 30;
        static final int TRANSACTION_setScreenOffTimeOut = 31;
        static final int TRANSACTION_setSystemMuted = 32;
        static final int TRANSACTION_setTTSEnable = 33;
        static final int TRANSACTION_setUsbConfig = 34;
        static final int TRANSACTION_shutdown = 35;
        static final int TRANSACTION_turnOffLight = 36;
        static final int TRANSACTION_setBrightness = 37;
        static final int TRANSACTION_wakeUp = 38;
        static final int TRANSACTION_writeStringToNV = 39;
        static final int TRANSACTION_getPrimaryCard = 40;
        static final int TRANSACTION_setPrimaryCard = 41;
        static final int TRANSACTION_getActiveSimInfos = 42;
        static final int TRANSACTION_setMobileDataEnabledByPhoneId = 43;
        static final int TRANSACTION_setMobileDataEnabled = 44;
        static final int TRANSACTION_getMobileDataEnabledByPhoneId = 45;
        static final int TRANSACTION_getMobileDataEnabled = 46;
        static final int TRANSACTION_getPhoneCount = 47;
        static final int TRANSACTION_isMultiSim = 48;
        static final int TRANSACTION_getDefaultPhoneId = 49;
        static final int TRANSACTION_setGps = 50;
        static final int TRANSACTION_getGps = 51;

        /**
         * Registers this object under DESCRIPTOR. queryLocalInterface in asInterface then finds it
         * when caller and service share a process, which skips the Parcel round trip.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Entry point for clients. A null binder gives null. A binder belonging to a local Stub
         * yields that Stub itself. Any other binder is wrapped in a new Proxy, so repeated calls
         * for a remote binder produce separate Proxy objects over the same binder.
         */
        public static IFlyscaleManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns an object only for binders that had attachInterface
            // called with this descriptor, which the Stub constructor does.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps an object registered under this descriptor but not
            // implementing IFlyscaleManager from being cast. Such a binder gets a Proxy instead.
            return ((iin != null) && (iin instanceof IFlyscaleManager)) ? (IFlyscaleManager) iin : new Proxy(obj);
        }

        /**
         * Installs the process-wide fallback that Proxy uses when transact returns false. The
         * first non-null impl is stored and true is returned. Passing null while nothing is stored
         * returns false and changes nothing. Any call after a fallback is stored throws
         * IllegalStateException, even a call with null, so the fallback can be neither replaced
         * nor cleared.
         */
        public static boolean setDefaultImpl(IFlyscaleManager impl) {
            if (Proxy.sDefaultImpl == null) {
                if (impl != null) {
                    Proxy.sDefaultImpl = impl;
                    return true;
                }
            } else {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }

            return false;
        }

        /**
         * Returns the fallback or null. Proxy reads it only after a transact that returned false.
         */
        public static IFlyscaleManager getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * A Stub is its own binder, which is what lets asInterface return it directly in the same
         * process.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs on the service side for each incoming call. Every numbered case checks the token,
         * reads arguments in exactly the order Proxy wrote them, calls the implementation, and
         * then writes the no-exception header before any result. Proxy reads the reply in that
         * same sequence, so the header must come first.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Shared scratch boolean. Four boolean getters store their result here, and basicTypes
            // reuses it to hold its third argument.
            boolean _result;
            switch (code) {
                // Standard descriptor query defined by IBinder. It is answered before any token
                // check and writes only the descriptor string.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                // No arguments. After the token check, the result is written as one int behind the
                // exception header, and Proxy.getFlashlightBrightness reads it back in that order.
                case TRANSACTION_getFlashlightBrightness:
                    data.enforceInterface(DESCRIPTOR);
                    int _result_getFlashlightBrightness = this.getFlashlightBrightness();
                    reply.writeNoException();
                    reply.writeInt(_result_getFlashlightBrightness);
                    return true;

                // Same shape as code 1: token check, call, header, then one int.
                case TRANSACTION_getRedLedBrightness:
                    data.enforceInterface(DESCRIPTOR);
                    int _result_getRedLedBrightness = this.getRedLedBrightness();
                    reply.writeNoException();
                    reply.writeInt(_result_getRedLedBrightness);
                    return true;

                // Same shape as code 1, for the green value.
                case TRANSACTION_getGreenLedBrightness:
                    data.enforceInterface(DESCRIPTOR);
                    int _result_getGreenLedBrightness = this.getGreenLedBrightness();
                    reply.writeNoException();
                    reply.writeInt(_result_getGreenLedBrightness);
                    return true;

                // Same shape as code 1, for the blue value.
                case TRANSACTION_getBlueLedBrightness:
                    data.enforceInterface(DESCRIPTOR);
                    int _result_getBlueLedBrightness = this.getBlueLedBrightness();
                    reply.writeNoException();
                    reply.writeInt(_result_getBlueLedBrightness);
                    return true;

                // String result. writeString also carries a null return, which Proxy's readString
                // turns back into null.
                case TRANSACTION_getAccountInfoFromFile:
                    data.enforceInterface(DESCRIPTOR);
                    String _result_getAccountInfoFromFile = this.getAccountInfoFromFile();
                    reply.writeNoException();
                    reply.writeString(_result_getAccountInfoFromFile);
                    return true;

                // No arguments; the int result follows the header.
                case TRANSACTION_getPreferredNetworkType:
                    data.enforceInterface(DESCRIPTOR);
                    int _result_getPreferredNetworkType = this.getPreferredNetworkType();
                    reply.writeNoException();
                    reply.writeInt(_result_getPreferredNetworkType);
                    return true;

                // No arguments; the int result follows the header.
                case TRANSACTION_getStringLengthFromNV:
                    data.enforceInterface(DESCRIPTOR);
                    int _result_getStringLengthFromNV = this.getStringLengthFromNV();
                    reply.writeNoException();
                    reply.writeInt(_result_getStringLengthFromNV);
                    return true;

                // Reads six values in the order Proxy.basicTypes wrote them. The third is an int
                // turned into a boolean by a non-zero test and kept in the shared _result. Nothing
                // is returned, so the reply holds only the header.
                case TRANSACTION_basicTypes:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_basicTypes = data.readInt();
                    long _arg1_basicTypes = data.readLong();
                    _result = (0 != data.readInt());
                    float _arg3_basicTypes = data.readFloat();
                    double _arg4_basicTypes = data.readDouble();
                    String _arg5_basicTypes = data.readString();
                    this.basicTypes(_arg0_basicTypes, _arg1_basicTypes, _result, _arg3_basicTypes, _arg4_basicTypes, _arg5_basicTypes);
                    reply.writeNoException();
                    return true;

                // No arguments; the reply holds one int after the header.
                case TRANSACTION_getButtonLightOffTimeOut:
                    data.enforceInterface(DESCRIPTOR);
                    int _result_getButtonLightOffTimeOut = this.getButtonLightOffTimeOut();
                    reply.writeNoException();
                    reply.writeInt(_result_getButtonLightOffTimeOut);
                    return true;

                // Reads the phoneId int first, calls the implementation with it, and replies with
                // one int.
                case TRANSACTION_getInternalPreferredNetworkTypeForPhone:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_getInternalPreferredNetworkTypeForPhone = data.readInt();
                    int _result_getInternalPreferredNetworkTypeForPhone = this.getInternalPreferredNetworkTypeForPhone(_arg0_getInternalPreferredNetworkTypeForPhone);
                    reply.writeNoException();
                    reply.writeInt(_result_getInternalPreferredNetworkTypeForPhone);
                    return true;

                // Same layout as code 10: one int in, one int out.
                case TRANSACTION_getNetworkMode:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_getNetworkMode = data.readInt();
                    int _result_getNetworkMode = this.getNetworkMode(_arg0_getNetworkMode);
                    reply.writeNoException();
                    reply.writeInt(_result_getNetworkMode);
                    return true;

                // No arguments; the int state goes back unchanged after the header.
                case TRANSACTION_getPTTState:
                    data.enforceInterface(DESCRIPTOR);
                    int _result_getPTTState = this.getPTTState();
                    reply.writeNoException();
                    reply.writeInt(_result_getPTTState);
                    return true;

                // Same layout as code 10: phoneId in, one int out.
                case TRANSACTION_getPreferredNetworkModeForPhone:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_getPreferredNetworkModeForPhone = data.readInt();
                    int _result_getPreferredNetworkModeForPhone = this.getPreferredNetworkModeForPhone(_arg0_getPreferredNetworkModeForPhone);
                    reply.writeNoException();
                    reply.writeInt(_result_getPreferredNetworkModeForPhone);
                    return true;

                // No arguments; the int result follows the header.
                case TRANSACTION_getScreenOffTimeOut:
                    data.enforceInterface(DESCRIPTOR);
                    int _result_getScreenOffTimeOut = this.getScreenOffTimeOut();
                    reply.writeNoException();
                    reply.writeInt(_result_getScreenOffTimeOut);
                    return true;

                // String result. A null from the implementation travels as null.
                case TRANSACTION_getUsbConfig:
                    data.enforceInterface(DESCRIPTOR);
                    String _result_getUsbConfig = this.getUsbConfig();
                    reply.writeNoException();
                    reply.writeString(_result_getUsbConfig);
                    return true;

                // Reads one long, matching Proxy.goToSleep's writeLong. Reading it as an int would
                // misalign the Parcel.
                case TRANSACTION_goToSleep:
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0_goToSleep = data.readLong();
                    this.goToSleep(_arg0_goToSleep);
                    reply.writeNoException();
                    return true;

                // Boolean results go back as int 1 or 0, and Proxy treats any non-zero value as
                // true. This case stores the result in the shared _result.
                case TRANSACTION_isAdbEnabled:
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.isAdbEnabled();
                    reply.writeNoException();
                    reply.writeInt((_result ? 1 : 0));
                    return true;

                // Same boolean encoding as code 17, also through _result.
                case TRANSACTION_isButtonVoiceEnable:
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.isButtonVoiceEnable();
                    reply.writeNoException();
                    reply.writeInt((_result ? 1 : 0));
                    return true;

                // Same boolean encoding as code 17, also through _result.
                case TRANSACTION_isScreenOn:
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.isScreenOn();
                    reply.writeNoException();
                    reply.writeInt((_result ? 1 : 0));
                    return true;

                // Same boolean encoding as code 17, also through _result.
                case TRANSACTION_isTTSEnable:
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.isTTSEnable();
                    reply.writeNoException();
                    reply.writeInt((_result ? 1 : 0));
                    return true;

                // The first int says whether a Bundle follows. 0 means the caller passed null and
                // nothing more is read. Any non-zero value makes Bundle.CREATOR read the Bundle
                // that Proxy.lockNow wrote with writeToParcel.
                case TRANSACTION_lockNow:
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0_lockNow;
                    if ((0 != data.readInt())) {
                        _arg0_lockNow = (Bundle.CREATOR.createFromParcel(data));
                    } else {
                        _arg0_lockNow = null;
                    }
                    this.lockNow(_arg0_lockNow);
                    reply.writeNoException();
                    return true;

                // String result, written so that Proxy.readStringFromNV can read it with
                // readString.
                case TRANSACTION_readStringFromNV:
                    data.enforceInterface(DESCRIPTOR);
                    String _result_readStringFromNV = this.readStringFromNV();
                    reply.writeNoException();
                    reply.writeString(_result_readStringFromNV);
                    return true;

                // Reads int, string, int. Each int becomes a boolean through a non-zero test, so a
                // value of 2 from some other writer would still count as true.
                case TRANSACTION_reboot:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0_reboot = (0 != data.readInt());
                    String _arg1_reboot = data.readString();
                    boolean _arg2_reboot = (0 != data.readInt());
                    this.reboot(_arg0_reboot, _arg1_reboot, _arg2_reboot);
                    reply.writeNoException();
                    return true;

                // One flag read as int; any non-zero value means true.
                case TRANSACTION_setAdbEnabled:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0_setAdbEnabled = (0 != data.readInt());
                    this.setAdbEnabled(_arg0_setAdbEnabled);
                    reply.writeNoException();
                    return true;

                // One int read and forwarded with no range check.
                case TRANSACTION_setButtonLightOffTimeOut:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_setButtonLightOffTimeOut = data.readInt();
                    this.setButtonLightOffTimeOut(_arg0_setButtonLightOffTimeOut);
                    reply.writeNoException();
                    return true;

                // One flag read as int; any non-zero value means true.
                case TRANSACTION_setButtonVoice:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0_setButtonVoice = (0 != data.readInt());
                    this.setButtonVoice(_arg0_setButtonVoice);
                    reply.writeNoException();
                    return true;

                // Reads id and then color, the order Proxy.setLightColor writes them.
                case TRANSACTION_setLightColor:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_setLightColor = data.readInt();
                    int _arg1_setLightColor = data.readInt();
                    this.setLightColor(_arg0_setLightColor, _arg1_setLightColor);
                    reply.writeNoException();
                    return true;

                // Reads four ints in the order id, color, onMS, offMS and forwards them in that
                // order.
                case TRANSACTION_setLightFlashing:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_setLightFlashing = data.readInt();
                    int _arg1_setLightFlashing = data.readInt();
                    int _arg2_setLightFlashing = data.readInt();
                    int _arg3_setLightFlashing = data.readInt();
                    this.setLightFlashing(_arg0_setLightFlashing, _arg1_setLightFlashing, _arg2_setLightFlashing, _arg3_setLightFlashing);
                    reply.writeNoException();
                    return true;

                // Reads phoneId first and networkType second.
                case TRANSACTION_setNetworkMode:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_setNetworkMode = data.readInt();
                    int _arg1_setNetworkMode = data.readInt();
                    this.setNetworkMode(_arg0_setNetworkMode, _arg1_setNetworkMode);
                    reply.writeNoException();
                    return true;

                // The int is forwarded as is, so values other than 0 and 1 reach the
                // implementation unchanged.
                case TRANSACTION_setPTTState:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_setPTTState = data.readInt();
                    this.setPTTState(_arg0_setPTTState);
                    reply.writeNoException();
                    return true;

                // One int read and forwarded with no range check.
                case TRANSACTION_setScreenOffTimeOut:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_setScreenOffTimeOut = data.readInt();
                    this.setScreenOffTimeOut(_arg0_setScreenOffTimeOut);
                    reply.writeNoException();
                    return true;

                // One flag read as int; any non-zero value means true.
                case TRANSACTION_setSystemMuted:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0_setSystemMuted = (0 != data.readInt());
                    this.setSystemMuted(_arg0_setSystemMuted);
                    reply.writeNoException();
                    return true;

                // One flag read as int; any non-zero value means true.
                case TRANSACTION_setTTSEnable:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0_setTTSEnable = (0 != data.readInt());
                    this.setTTSEnable(_arg0_setTTSEnable);
                    reply.writeNoException();
                    return true;

                // Reads one string, possibly null, and passes it straight to the implementation.
                case TRANSACTION_setUsbConfig:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0_setUsbConfig = data.readString();
                    this.setUsbConfig(_arg0_setUsbConfig);
                    reply.writeNoException();
                    return true;

                // Two flags, confirm then reboot, each turned into a boolean by a non-zero test.
                case TRANSACTION_shutdown:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0_shutdown = (0 != data.readInt());
                    boolean _arg1_shutdown = (0 != data.readInt());
                    this.shutdown(_arg0_shutdown, _arg1_shutdown);
                    reply.writeNoException();
                    return true;

                // One id read as int and forwarded.
                case TRANSACTION_turnOffLight:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_turnOffLight = data.readInt();
                    this.turnOffLight(_arg0_turnOffLight);
                    reply.writeNoException();
                    return true;

                // Reads id first and brightness second.
                case TRANSACTION_setBrightness:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_setBrightness = data.readInt();
                    int _arg1_setBrightness = data.readInt();
                    this.setBrightness(_arg0_setBrightness, _arg1_setBrightness);
                    reply.writeNoException();
                    return true;

                // Reads one long, matching Proxy.wakeUp's writeLong.
                case TRANSACTION_wakeUp:
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0_wakeUp = data.readLong();
                    this.wakeUp(_arg0_wakeUp);
                    reply.writeNoException();
                    return true;

                // Reads one string argument and writes the boolean result as int 1 or 0 after the
                // header.
                case TRANSACTION_writeStringToNV:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0_writeStringToNV = data.readString();
                    boolean _result_writeStringToNV = this.writeStringToNV(_arg0_writeStringToNV);
                    reply.writeNoException();
                    reply.writeInt((_result_writeStringToNV ? 1 : 0));
                    return true;

                // No arguments; the int result follows the header.
                case TRANSACTION_getPrimaryCard:
                    data.enforceInterface(DESCRIPTOR);
                    int _result_getPrimaryCard = this.getPrimaryCard();
                    reply.writeNoException();
                    reply.writeInt(_result_getPrimaryCard);
                    return true;

                // One id read as int and forwarded.
                case TRANSACTION_setPrimaryCard:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_setPrimaryCard = data.readInt();
                    this.setPrimaryCard(_arg0_setPrimaryCard);
                    reply.writeNoException();
                    return true;

                // String result, possibly null.
                case TRANSACTION_getActiveSimInfos:
                    data.enforceInterface(DESCRIPTOR);
                    String _result_getActiveSimInfos = this.getActiveSimInfos();
                    reply.writeNoException();
                    reply.writeString(_result_getActiveSimInfos);
                    return true;

                // Reads phoneId as int, then the flag as an int tested for non-zero.
                case TRANSACTION_setMobileDataEnabledByPhoneId:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_setMobileDataEnabledByPhoneId = data.readInt();
                    boolean _arg1_setMobileDataEnabledByPhoneId = (0 != data.readInt());
                    this.setMobileDataEnabledByPhoneId(_arg0_setMobileDataEnabledByPhoneId, _arg1_setMobileDataEnabledByPhoneId);
                    reply.writeNoException();
                    return true;

                // One flag read as int; any non-zero value means true.
                case TRANSACTION_setMobileDataEnabled:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0_setMobileDataEnabled = (0 != data.readInt());
                    this.setMobileDataEnabled(_arg0_setMobileDataEnabled);
                    reply.writeNoException();
                    return true;

                // Reads phoneId, then writes the boolean answer as int 1 or 0.
                case TRANSACTION_getMobileDataEnabledByPhoneId:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_getMobileDataEnabledByPhoneId = data.readInt();
                    boolean _result_getMobileDataEnabledByPhoneId = this.getMobileDataEnabledByPhoneId(_arg0_getMobileDataEnabledByPhoneId);
                    reply.writeNoException();
                    reply.writeInt((_result_getMobileDataEnabledByPhoneId ? 1 : 0));
                    return true;

                // Writes the boolean answer as int 1 or 0 after the header.
                case TRANSACTION_getMobileDataEnabled:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result_getMobileDataEnabled = this.getMobileDataEnabled();
                    reply.writeNoException();
                    reply.writeInt((_result_getMobileDataEnabled ? 1 : 0));
                    return true;

                // No arguments; the int count follows the header.
                case TRANSACTION_getPhoneCount:
                    data.enforceInterface(DESCRIPTOR);
                    int _result_getPhoneCount = this.getPhoneCount();
                    reply.writeNoException();
                    reply.writeInt(_result_getPhoneCount);
                    return true;

                // Writes the boolean answer as int 1 or 0 after the header.
                case TRANSACTION_isMultiSim:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result_isMultiSim = this.isMultiSim();
                    reply.writeNoException();
                    reply.writeInt((_result_isMultiSim ? 1 : 0));
                    return true;

                // No arguments; the int result follows the header.
                case TRANSACTION_getDefaultPhoneId:
                    data.enforceInterface(DESCRIPTOR);
                    int _result_getDefaultPhoneId = this.getDefaultPhoneId();
                    reply.writeNoException();
                    reply.writeInt(_result_getDefaultPhoneId);
                    return true;

                // One flag read as int; any non-zero value means true.
                case TRANSACTION_setGps:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0_setGps = (0 != data.readInt());
                    this.setGps(_arg0_setGps);
                    reply.writeNoException();
                    return true;

                // Writes the boolean answer as int 1 or 0 after the header.
                case TRANSACTION_getGps:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result_getGps = this.getGps();
                    reply.writeNoException();
                    reply.writeInt((_result_getGps ? 1 : 0));
                    return true;
            }
            // Codes not listed above go to Binder.onTransact, which handles the platform's own
            // codes and returns false for the rest. On the client that false becomes the _status
            // that sends Proxy to the fallback, if one is registered.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side, used for binders that live in another process. Each method obtains two
         * Parcels, writes the token and arguments, and makes a blocking transact with flags 0.
         * Both Parcels are recycled in finally, so they go back to the pool on success, on
         * exception and on the fallback path alike.
         */
        private static class Proxy implements IFlyscaleManager {
            /**
             * Process-wide fallback shared by all Proxy instances. It is set only through
             * Stub.setDefaultImpl and read through Stub.getDefaultImpl.
             */
            public static IFlyscaleManager sDefaultImpl;
            /**
             * Binder of the remote Stub; every call in this class goes through its transact.
             */
            private IBinder mRemote;

            /**
             * Used by Stub.asInterface. It stores the binder without checking which interface it
             * serves.
             */
            Proxy(IBinder obj) {
                this.mRemote = obj;
            }

            /**
             * Returns the remote binder, not this Proxy. Passing the result back into asInterface
             * therefore yields another Proxy over the same binder.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Not part of IFlyscaleManager. It reports the same token the Proxy writes at the
             * start of each request.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Sends only the token under code 1. If transact returns true, or returns false while
             * no fallback is registered, the reply is read: readException rethrows any exception
             * the Stub reported, then readInt yields the result. A false status with a fallback
             * set skips the reply and asks the fallback instead.
             */
            public int getFlashlightBrightness() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result_getFlashlightBrightness;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a two-way call, so the thread blocks until the Stub has
                    // written the reply.
                    boolean _status = this.mRemote.transact(TRANSACTION_getFlashlightBrightness, _data, _reply, 0);
                    // _status is false when the remote onTransact did not handle the code.
                    // getDefaultImpl is consulted only in that case, because of the short-circuit.
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        _result_getFlashlightBrightness = _reply.readInt();
                        // Returning inside try still runs the finally block, so the Parcels are
                        // recycled before the caller gets the value.
                        return _result_getFlashlightBrightness;
                    }

                    // Fallback path: the call runs in this process and never reads _reply.
                    _result_getFlashlightBrightness = getDefaultImpl().getFlashlightBrightness();
                } finally {
                    // Recycles the reply and then the data. Neither may be touched afterwards,
                    // which is why the result is copied into a local first.
                    _reply.recycle();
                    _data.recycle();
                }

                return _result_getFlashlightBrightness;
            }

            /**
             * Same flow as getFlashlightBrightness under code 2: token only, then header and one
             * int.
             */
            public int getRedLedBrightness() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result_getRedLedBrightness;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.mRemote.transact(TRANSACTION_getRedLedBrightness, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        _result_getRedLedBrightness = _reply.readInt();
                        return _result_getRedLedBrightness;
                    }

                    _result_getRedLedBrightness = getDefaultImpl().getRedLedBrightness();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result_getRedLedBrightness;
            }

            /**
             * Same flow as getFlashlightBrightness under code 3.
             */
            public int getGreenLedBrightness() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result_getGreenLedBrightness;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.mRemote.transact(TRANSACTION_getGreenLedBrightness, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        _result_getGreenLedBrightness = _reply.readInt();
                        return _result_getGreenLedBrightness;
                    }

                    _result_getGreenLedBrightness = getDefaultImpl().getGreenLedBrightness();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result_getGreenLedBrightness;
            }

            /**
             * Same flow as getFlashlightBrightness under code 4.
             */
            public int getBlueLedBrightness() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result_getBlueLedBrightness;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.mRemote.transact(TRANSACTION_getBlueLedBrightness, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        _result_getBlueLedBrightness = _reply.readInt();
                        return _result_getBlueLedBrightness;
                    }

                    _result_getBlueLedBrightness = getDefaultImpl().getBlueLedBrightness();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result_getBlueLedBrightness;
            }

            /**
             * Token only. After the header, the result is read with readString, so a null written
             * by the Stub comes back as null.
             */
            public String getAccountInfoFromFile() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result_getAccountInfoFromFile;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.mRemote.transact(TRANSACTION_getAccountInfoFromFile, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        _result_getAccountInfoFromFile = _reply.readString();
                        return _result_getAccountInfoFromFile;
                    }

                    _result_getAccountInfoFromFile = getDefaultImpl().getAccountInfoFromFile();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result_getAccountInfoFromFile;
            }

            /**
             * Token only; the header and one int come back under code 6.
             */
            public int getPreferredNetworkType() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result_getPreferredNetworkType;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.mRemote.transact(TRANSACTION_getPreferredNetworkType, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        _result_getPreferredNetworkType = _reply.readInt();
                        return _result_getPreferredNetworkType;
                    }

                    _result_getPreferredNetworkType = getDefaultImpl().getPreferredNetworkType();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result_getPreferredNetworkType;
            }

            /**
             * Token only; the header and one int come back under code 7.
             */
            public int getStringLengthFromNV() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result_getStringLengthFromNV;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.mRemote.transact(TRANSACTION_getStringLengthFromNV, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        _result_getStringLengthFromNV = _reply.readInt();
                        return _result_getStringLengthFromNV;
                    }

                    _result_getStringLengthFromNV = getDefaultImpl().getStringLengthFromNV();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result_getStringLengthFromNV;
            }

            /**
             * Writes the six arguments in declaration order, with the boolean as int 1 or 0. On
             * success only the header is read; with a fallback and a false status, the fallback
             * receives the original arguments.
             */
            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(anInt);
                    _data.writeLong(aLong);
                    _data.writeInt((aBoolean ? 1 : 0));
                    _data.writeFloat(aFloat);
                    _data.writeDouble(aDouble);
                    _data.writeString(aString);
                    boolean _status = this.mRemote.transact(TRANSACTION_basicTypes, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        return;
                    }

                    getDefaultImpl().basicTypes(anInt, aLong, aBoolean, aFloat, aDouble, aString);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Token only; the header and one int come back under code 9.
             */
            public int getButtonLightOffTimeOut() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result_getButtonLightOffTimeOut;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.mRemote.transact(TRANSACTION_getButtonLightOffTimeOut, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        _result_getButtonLightOffTimeOut = _reply.readInt();
                        return _result_getButtonLightOffTimeOut;
                    }

                    _result_getButtonLightOffTimeOut = getDefaultImpl().getButtonLightOffTimeOut();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result_getButtonLightOffTimeOut;
            }

            /**
             * Writes phoneId after the token. The Stub reads it back as its first value before
             * replying with one int.
             */
            public int getInternalPreferredNetworkTypeForPhone(int phoneId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result_getInternalPreferredNetworkTypeForPhone;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(phoneId);
                    boolean _status = this.mRemote.transact(TRANSACTION_getInternalPreferredNetworkTypeForPhone, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        _result_getInternalPreferredNetworkTypeForPhone = _reply.readInt();
                        return _result_getInternalPreferredNetworkTypeForPhone;
                    }

                    _result_getInternalPreferredNetworkTypeForPhone = getDefaultImpl().getInternalPreferredNetworkTypeForPhone(phoneId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result_getInternalPreferredNetworkTypeForPhone;
            }

            /**
             * Same layout as getInternalPreferredNetworkTypeForPhone under code 11.
             */
            public int getNetworkMode(int phoneId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result_getNetworkMode;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(phoneId);
                    boolean _status = this.mRemote.transact(TRANSACTION_getNetworkMode, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        _result_getNetworkMode = _reply.readInt();
                        return _result_getNetworkMode;
                    }

                    _result_getNetworkMode = getDefaultImpl().getNetworkMode(phoneId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result_getNetworkMode;
            }

            /**
             * Token only; the int state comes back under code 12.
             */
            public int getPTTState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result_getPTTState;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.mRemote.transact(TRANSACTION_getPTTState, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        _result_getPTTState = _reply.readInt();
                        return _result_getPTTState;
                    }

                    _result_getPTTState = getDefaultImpl().getPTTState();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result_getPTTState;
            }

            /**
             * Writes phoneId after the token; one int comes back under code 13.
             */
            public int getPreferredNetworkModeForPhone(int phoneId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result_getPreferredNetworkModeForPhone;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(phoneId);
                    boolean _status = this.mRemote.transact(TRANSACTION_getPreferredNetworkModeForPhone, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        _result_getPreferredNetworkModeForPhone = _reply.readInt();
                        return _result_getPreferredNetworkModeForPhone;
                    }

                    _result_getPreferredNetworkModeForPhone = getDefaultImpl().getPreferredNetworkModeForPhone(phoneId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result_getPreferredNetworkModeForPhone;
            }

            /**
             * Token only; the header and one int come back under code 14.
             */
            public int getScreenOffTimeOut() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result_getScreenOffTimeOut;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.mRemote.transact(TRANSACTION_getScreenOffTimeOut, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        _result_getScreenOffTimeOut = _reply.readInt();
                        return _result_getScreenOffTimeOut;
                    }

                    _result_getScreenOffTimeOut = getDefaultImpl().getScreenOffTimeOut();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result_getScreenOffTimeOut;
            }

            /**
             * Token only; the result is read with readString and may be null.
             */
            public String getUsbConfig() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result_getUsbConfig;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.mRemote.transact(TRANSACTION_getUsbConfig, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        _result_getUsbConfig = _reply.readString();
                        return _result_getUsbConfig;
                    }

                    _result_getUsbConfig = getDefaultImpl().getUsbConfig();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result_getUsbConfig;
            }

            /**
             * Writes time as a long. Only the exception header is read back, so a Stub-side
             * failure still surfaces here through readException.
             */
            public void goToSleep(long time) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(time);
                    boolean _status = this.mRemote.transact(TRANSACTION_goToSleep, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        return;
                    }

                    getDefaultImpl().goToSleep(time);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Token only. The reply int becomes true for any non-zero value.
             */
            public boolean isAdbEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result_isAdbEnabled;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.mRemote.transact(TRANSACTION_isAdbEnabled, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        _result_isAdbEnabled = (0 != _reply.readInt());
                        return _result_isAdbEnabled;
                    }

                    _result_isAdbEnabled = getDefaultImpl().isAdbEnabled();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result_isAdbEnabled;
            }

            /**
             * Same boolean decoding as isAdbEnabled, under code 18.
             */
            public boolean isButtonVoiceEnable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result_isButtonVoiceEnable;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.mRemote.transact(TRANSACTION_isButtonVoiceEnable, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        _result_isButtonVoiceEnable = (0 != _reply.readInt());
                        return _result_isButtonVoiceEnable;
                    }

                    _result_isButtonVoiceEnable = getDefaultImpl().isButtonVoiceEnable();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result_isButtonVoiceEnable;
            }

            /**
             * Same boolean decoding as isAdbEnabled, under code 19.
             */
            public boolean isScreenOn() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result_isScreenOn;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.mRemote.transact(TRANSACTION_isScreenOn, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        _result_isScreenOn = (0 != _reply.readInt());
                        return _result_isScreenOn;
                    }

                    _result_isScreenOn = getDefaultImpl().isScreenOn();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result_isScreenOn;
            }

            /**
             * Same boolean decoding as isAdbEnabled, under code 20.
             */
            public boolean isTTSEnable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result_isTTSEnable;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.mRemote.transact(TRANSACTION_isTTSEnable, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        _result_isTTSEnable = (0 != _reply.readInt());
                        return _result_isTTSEnable;
                    }

                    _result_isTTSEnable = getDefaultImpl().isTTSEnable();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result_isTTSEnable;
            }

            /**
             * Writes a presence int before the Bundle: 1 followed by the Bundle's own
             * writeToParcel data, or just 0 for null. Stub.onTransact reads the int first to know
             * whether a Bundle follows.
             */
            public void lockNow(Bundle options) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Without this check, a null options would have nothing to write and the Stub
                    // could not tell null apart from a Bundle.
                    if ((null != options)) {
                        _data.writeInt(1);
                        options.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    boolean _status = this.mRemote.transact(TRANSACTION_lockNow, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        return;
                    }

                    getDefaultImpl().lockNow(options);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Token only; the result is read with readString and may be null.
             */
            public String readStringFromNV() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result_readStringFromNV;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.mRemote.transact(TRANSACTION_readStringFromNV, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        _result_readStringFromNV = _reply.readString();
                        return _result_readStringFromNV;
                    }

                    _result_readStringFromNV = getDefaultImpl().readStringFromNV();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result_readStringFromNV;
            }

            /**
             * Writes confirm as int, reason as string and oneshot as int, the order Stub reads
             * them in. No result is read beyond the header.
             */
            public void reboot(boolean confirm, String reason, boolean oneshot) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt((confirm ? 1 : 0));
                    _data.writeString(reason);
                    _data.writeInt((oneshot ? 1 : 0));
                    boolean _status = this.mRemote.transact(TRANSACTION_reboot, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        return;
                    }

                    getDefaultImpl().reboot(confirm, reason, oneshot);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Writes the flag as int 1 or 0; only the header comes back.
             */
            public void setAdbEnabled(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt((enabled ? 1 : 0));
                    boolean _status = this.mRemote.transact(TRANSACTION_setAdbEnabled, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        return;
                    }

                    getDefaultImpl().setAdbEnabled(enabled);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Writes the timeout as one int with no range check here; only the header comes back.
             */
            public void setButtonLightOffTimeOut(int timeOut) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(timeOut);
                    boolean _status = this.mRemote.transact(TRANSACTION_setButtonLightOffTimeOut, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        return;
                    }

                    getDefaultImpl().setButtonLightOffTimeOut(timeOut);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Writes the flag as int 1 or 0; only the header comes back.
             */
            public void setButtonVoice(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt((enable ? 1 : 0));
                    boolean _status = this.mRemote.transact(TRANSACTION_setButtonVoice, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        return;
                    }

                    getDefaultImpl().setButtonVoice(enable);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Writes id and then color. Stub reads them in that order.
             */
            public void setLightColor(int id, int color) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeInt(color);
                    boolean _status = this.mRemote.transact(TRANSACTION_setLightColor, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        return;
                    }

                    getDefaultImpl().setLightColor(id, color);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Writes id, color, onMS and offMS in that order. All four are ints, so the order is
             * the only thing that keeps them apart on the wire.
             */
            public void setLightFlashing(int id, int color, int onMS, int offMS) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeInt(color);
                    _data.writeInt(onMS);
                    _data.writeInt(offMS);
                    boolean _status = this.mRemote.transact(TRANSACTION_setLightFlashing, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        return;
                    }

                    getDefaultImpl().setLightFlashing(id, color, onMS, offMS);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Writes phoneId first and networkType second; only the header comes back.
             */
            public void setNetworkMode(int phoneId, int networkType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(phoneId);
                    _data.writeInt(networkType);
                    boolean _status = this.mRemote.transact(TRANSACTION_setNetworkMode, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        return;
                    }

                    getDefaultImpl().setNetworkMode(phoneId, networkType);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Writes the raw int unchanged, so any value, not just 0 or 1, reaches the Stub.
             */
            public void setPTTState(int enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled);
                    boolean _status = this.mRemote.transact(TRANSACTION_setPTTState, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        return;
                    }

                    getDefaultImpl().setPTTState(enabled);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Writes timeOutMs as one int; only the header comes back.
             */
            public void setScreenOffTimeOut(int timeOutMs) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(timeOutMs);
                    boolean _status = this.mRemote.transact(TRANSACTION_setScreenOffTimeOut, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        return;
                    }

                    getDefaultImpl().setScreenOffTimeOut(timeOutMs);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Writes the flag as int 1 or 0; only the header comes back.
             */
            public void setSystemMuted(boolean mute) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt((mute ? 1 : 0));
                    boolean _status = this.mRemote.transact(TRANSACTION_setSystemMuted, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        return;
                    }

                    getDefaultImpl().setSystemMuted(mute);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Writes the flag as int 1 or 0; only the header comes back.
             */
            public void setTTSEnable(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt((enable ? 1 : 0));
                    boolean _status = this.mRemote.transact(TRANSACTION_setTTSEnable, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        return;
                    }

                    getDefaultImpl().setTTSEnable(enable);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Writes the string, which may be null; only the header comes back.
             */
            public void setUsbConfig(String function) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(function);
                    boolean _status = this.mRemote.transact(TRANSACTION_setUsbConfig, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        return;
                    }

                    getDefaultImpl().setUsbConfig(function);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Writes confirm and then reboot, each as int 1 or 0; only the header comes back.
             */
            public void shutdown(boolean confirm, boolean reboot) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt((confirm ? 1 : 0));
                    _data.writeInt((reboot ? 1 : 0));
                    boolean _status = this.mRemote.transact(TRANSACTION_shutdown, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        return;
                    }

                    getDefaultImpl().shutdown(confirm, reboot);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Writes id as one int; only the header comes back.
             */
            public void turnOffLight(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    boolean _status = this.mRemote.transact(TRANSACTION_turnOffLight, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        return;
                    }

                    getDefaultImpl().turnOffLight(id);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Writes id first and brightness second; only the header comes back.
             */
            public void setBrightness(int id, int brightness) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeInt(brightness);
                    boolean _status = this.mRemote.transact(TRANSACTION_setBrightness, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        return;
                    }

                    getDefaultImpl().setBrightness(id, brightness);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Writes time as a long, matching Stub's readLong for code 38.
             */
            public void wakeUp(long time) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(time);
                    boolean _status = this.mRemote.transact(TRANSACTION_wakeUp, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        return;
                    }

                    getDefaultImpl().wakeUp(time);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Writes the string argument. The reply int is read as true when non-zero, so the
             * Stub's 1 or 0 maps to true or false.
             */
            public boolean writeStringToNV(String password) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result_writeStringToNV;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(password);
                    boolean _status = this.mRemote.transact(TRANSACTION_writeStringToNV, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        _result_writeStringToNV = (0 != _reply.readInt());
                        return _result_writeStringToNV;
                    }

                    _result_writeStringToNV = getDefaultImpl().writeStringToNV(password);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result_writeStringToNV;
            }

            /**
             * Token only; the header and one int come back under code 40.
             */
            public int getPrimaryCard() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result_getPrimaryCard;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.mRemote.transact(TRANSACTION_getPrimaryCard, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        _result_getPrimaryCard = _reply.readInt();
                        return _result_getPrimaryCard;
                    }

                    _result_getPrimaryCard = getDefaultImpl().getPrimaryCard();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result_getPrimaryCard;
            }

            /**
             * Writes id as one int; only the header comes back.
             */
            public void setPrimaryCard(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    boolean _status = this.mRemote.transact(TRANSACTION_setPrimaryCard, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        return;
                    }

                    getDefaultImpl().setPrimaryCard(id);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Token only; the result is read with readString and may be null.
             */
            public String getActiveSimInfos() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result_getActiveSimInfos;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.mRemote.transact(TRANSACTION_getActiveSimInfos, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        _result_getActiveSimInfos = _reply.readString();
                        return _result_getActiveSimInfos;
                    }

                    _result_getActiveSimInfos = getDefaultImpl().getActiveSimInfos();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result_getActiveSimInfos;
            }

            /**
             * Writes phoneId and then the flag as int 1 or 0. The Stub reads them in the same
             * order for code 43.
             */
            public void setMobileDataEnabledByPhoneId(int phoneId, boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(phoneId);
                    _data.writeInt((enabled ? 1 : 0));
                    boolean _status = this.mRemote.transact(TRANSACTION_setMobileDataEnabledByPhoneId, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        return;
                    }

                    getDefaultImpl().setMobileDataEnabledByPhoneId(phoneId, enabled);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Writes the flag as int 1 or 0; only the header comes back.
             */
            public void setMobileDataEnabled(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt((enable ? 1 : 0));
                    boolean _status = this.mRemote.transact(TRANSACTION_setMobileDataEnabled, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        return;
                    }

                    getDefaultImpl().setMobileDataEnabled(enable);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Writes phoneId. The reply int becomes true for any non-zero value.
             */
            public boolean getMobileDataEnabledByPhoneId(int phoneId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result_getMobileDataEnabledByPhoneId;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(phoneId);
                    boolean _status = this.mRemote.transact(TRANSACTION_getMobileDataEnabledByPhoneId, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        _result_getMobileDataEnabledByPhoneId = (0 != _reply.readInt());
                        return _result_getMobileDataEnabledByPhoneId;
                    }

                    _result_getMobileDataEnabledByPhoneId = getDefaultImpl().getMobileDataEnabledByPhoneId(phoneId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result_getMobileDataEnabledByPhoneId;
            }

            /**
             * Token only. The reply int becomes true for any non-zero value.
             */
            public boolean getMobileDataEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result_getMobileDataEnabled;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.mRemote.transact(TRANSACTION_getMobileDataEnabled, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        _result_getMobileDataEnabled = (0 != _reply.readInt());
                        return _result_getMobileDataEnabled;
                    }

                    _result_getMobileDataEnabled = getDefaultImpl().getMobileDataEnabled();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result_getMobileDataEnabled;
            }

            /**
             * Token only; the header and one int come back under code 47.
             */
            public int getPhoneCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result_getPhoneCount;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.mRemote.transact(TRANSACTION_getPhoneCount, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        _result_getPhoneCount = _reply.readInt();
                        return _result_getPhoneCount;
                    }

                    _result_getPhoneCount = getDefaultImpl().getPhoneCount();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result_getPhoneCount;
            }

            /**
             * Token only. The reply int becomes true for any non-zero value.
             */
            public boolean isMultiSim() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result_isMultiSim;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.mRemote.transact(TRANSACTION_isMultiSim, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        _result_isMultiSim = (0 != _reply.readInt());
                        return _result_isMultiSim;
                    }

                    _result_isMultiSim = getDefaultImpl().isMultiSim();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result_isMultiSim;
            }

            /**
             * Token only; the header and one int come back under code 49.
             */
            public int getDefaultPhoneId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result_getDefaultPhoneId;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.mRemote.transact(TRANSACTION_getDefaultPhoneId, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        _result_getDefaultPhoneId = _reply.readInt();
                        return _result_getDefaultPhoneId;
                    }

                    _result_getDefaultPhoneId = getDefaultImpl().getDefaultPhoneId();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result_getDefaultPhoneId;
            }

            /**
             * Writes the flag as int 1 or 0; only the header comes back.
             */
            public void setGps(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt((enable ? 1 : 0));
                    boolean _status = this.mRemote.transact(TRANSACTION_setGps, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        return;
                    }

                    getDefaultImpl().setGps(enable);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Token only. The reply int becomes true for any non-zero value, under the last code,
             * 51.
             */
            public boolean getGps() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result_getGps;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.mRemote.transact(TRANSACTION_getGps, _data, _reply, 0);
                    if (_status || (getDefaultImpl() == null)) {
                        _reply.readException();
                        _result_getGps = (0 != _reply.readInt());
                        return _result_getGps;
                    }

                    _result_getGps = getDefaultImpl().getGps();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result_getGps;
            }
        }
    }

    /**
     * Inert implementation: every int getter returns 0, every boolean getter false and every
     * String getter null, and each void method does nothing. Passed to Stub.setDefaultImpl, it
     * makes calls the remote leaves unhandled return these values instead of decoding a reply the
     * remote never filled.
     */
    public static class Default implements IFlyscaleManager {
        /**
         * No binder stands behind this object. Giving this null to asInterface returns null, so a
         * Default can only be used directly or as the fallback.
         */
        public IBinder asBinder() {
            return null;
        }

        /**
         * 0 is the fallback for every int getter, so a caller cannot tell this answer from a
         * remote that really returned 0.
         */
        public int getFlashlightBrightness() throws RemoteException {
            return 0;
        }

        public int getRedLedBrightness() throws RemoteException {
            return 0;
        }

        public int getGreenLedBrightness() throws RemoteException {
            return 0;
        }

        public int getBlueLedBrightness() throws RemoteException {
            return 0;
        }

        /**
         * null, not an empty string, is the fallback for every String getter, so callers reaching
         * the fallback must handle null.
         */
        public String getAccountInfoFromFile() throws RemoteException {
            return null;
        }

        public int getPreferredNetworkType() throws RemoteException {
            return 0;
        }

        public int getStringLengthFromNV() throws RemoteException {
            return 0;
        }

        /**
         * No-op that ignores all six arguments.
         */
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {
        }

        public int getButtonLightOffTimeOut() throws RemoteException {
            return 0;
        }

        public int getInternalPreferredNetworkTypeForPhone(int phoneId) throws RemoteException {
            return 0;
        }

        public int getNetworkMode(int phoneId) throws RemoteException {
            return 0;
        }

        public int getPTTState() throws RemoteException {
            return 0;
        }

        public int getPreferredNetworkModeForPhone(int phoneId) throws RemoteException {
            return 0;
        }

        public int getScreenOffTimeOut() throws RemoteException {
            return 0;
        }

        public String getUsbConfig() throws RemoteException {
            return null;
        }

        public void goToSleep(long time) throws RemoteException {
        }

        /**
         * false is the fallback for every boolean getter.
         */
        public boolean isAdbEnabled() throws RemoteException {
            return false;
        }

        public boolean isButtonVoiceEnable() throws RemoteException {
            return false;
        }

        public boolean isScreenOn() throws RemoteException {
            return false;
        }

        public boolean isTTSEnable() throws RemoteException {
            return false;
        }

        /**
         * Ignores options, including a null Bundle.
         */
        public void lockNow(Bundle options) throws RemoteException {
        }

        public String readStringFromNV() throws RemoteException {
            return null;
        }

        /**
         * No-op: the arguments are ignored and nothing is signalled back to the caller.
         */
        public void reboot(boolean confirm, String reason, boolean oneshot) throws RemoteException {
        }

        public void setAdbEnabled(boolean enabled) throws RemoteException {
        }

        public void setButtonLightOffTimeOut(int timeOut) throws RemoteException {
        }

        public void setButtonVoice(boolean enable) throws RemoteException {
        }

        public void setLightColor(int id, int color) throws RemoteException {
        }

        public void setLightFlashing(int id, int color, int onMS, int offMS) throws RemoteException {
        }

        public void setNetworkMode(int phoneId, int networkType) throws RemoteException {
        }

        public void setPTTState(int enabled) throws RemoteException {
        }

        public void setScreenOffTimeOut(int timeOutMs) throws RemoteException {
        }

        public void setSystemMuted(boolean mute) throws RemoteException {
        }

        public void setTTSEnable(boolean enable) throws RemoteException {
        }

        public void setUsbConfig(String function) throws RemoteException {
        }

        public void shutdown(boolean confirm, boolean reboot) throws RemoteException {
        }

        public void turnOffLight(int id) throws RemoteException {
        }

        public void setBrightness(int id, int brightness) throws RemoteException {
        }

        public void wakeUp(long time) throws RemoteException {
        }

        /**
         * Returns false without looking at the argument, so a false result alone does not show
         * whether the remote service handled the call.
         */
        public boolean writeStringToNV(String password) throws RemoteException {
            return false;
        }

        public int getPrimaryCard() throws RemoteException {
            return 0;
        }

        public void setPrimaryCard(int id) throws RemoteException {
        }

        public String getActiveSimInfos() throws RemoteException {
            return null;
        }

        public void setMobileDataEnabledByPhoneId(int phoneId, boolean enable) throws RemoteException {
        }

        public void setMobileDataEnabled(boolean enable) throws RemoteException {
        }

        public boolean getMobileDataEnabledByPhoneId(int phoneId) throws RemoteException {
            return false;
        }

        public boolean getMobileDataEnabled() throws RemoteException {
            return false;
        }

        /**
         * Returns 0, the same value every other int getter here gives.
         */
        public int getPhoneCount() throws RemoteException {
            return 0;
        }

        public boolean isMultiSim() throws RemoteException {
            return false;
        }

        public int getDefaultPhoneId() throws RemoteException {
            return 0;
        }

        public void setGps(boolean enable) throws RemoteException {
        }

        /**
         * Returns false, the last of the boolean fallbacks.
         */
        public boolean getGps() throws RemoteException {
            return false;
        }
    }
}
