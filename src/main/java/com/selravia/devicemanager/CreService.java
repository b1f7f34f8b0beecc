/*
 * Exposes 63 numbered remote calls that read or change device settings and trigger power, lock and
 * clock actions, along with the client and server code that carries each call between processes
 * over Android binder. A caller gets a CreService from Stub.asInterface, which returns a
 * same-process Stub directly and otherwise wraps the IBinder in a Proxy. Each Proxy method writes
 * the interface token and its arguments into a Parcel, calls transact with a fixed code, then
 * reads an exception header and a result. On the serving side Stub.onTransact checks the token,
 * reads the same arguments in the same order, calls the concrete method and writes the header and
 * result back. A single process-wide fallback, registered once through setDefaultImpl, takes a
 * call when transact reports it as unhandled.
 */
package com.selravia.devicemanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Contract shared by the Proxy on the client side, by Stub subclasses on the serving side and by
 * Default; the methods are declared in three scattered blocks, which has no effect on dispatch,
 * since calls are matched only by the numeric codes used in Stub.
 */
public interface CreService extends IInterface {
    /**
     * Takes no arguments and returns nothing; it is carried as code 61 and the caller only learns
     * of failure through an exception rethrown from the reply header.
     */
    void destroyDevice() throws RemoteException;
    /**
     * The request travels as code 33 with the flag encoded as 1 or 0, and the boolean result comes
     * back the same way.
     */
    boolean enableAdb(boolean enable) throws RemoteException;
    boolean enableMtp(boolean enable) throws RemoteException;
    /**
     * Code 41; the serving side's boolean is written as 1 or 0 and read back by the Proxy as true
     * for any nonzero int.
     */
    boolean getAdbConfirmSkiped() throws RemoteException;
    boolean getAdbEnable() throws RemoteException;
    boolean getAdbOpened() throws RemoteException;
    boolean getAirplaneModeOn() throws RemoteException;
    boolean getBluetoothEnabled() throws RemoteException;
    /**
     * Carried as code 62; this and setTime are the only calls that move a long instead of an int,
     * through writeLong and readLong on both ends.
     */
    long getBootTime() throws RemoteException;
    boolean getCDROMOpened() throws RemoteException;
    /**
     * Returns an int that passes through unchanged, so its meaning is set entirely by the serving
     * implementation; code 5.
     */
    int getCameraMode() throws RemoteException;
    boolean getExternalCameraIn() throws RemoteException;
    boolean getGPSEnabled() throws RemoteException;
    /**
     * Returns an int even though its setter, setIRCutEnabled, takes a boolean; the value is passed
     * through unchanged by readInt and writeInt and is not reduced to 1 or 0.
     */
    int getIRCutEnabled() throws RemoteException;
    int getInfraredBrightness() throws RemoteException;
    boolean getLaserLightEnabled() throws RemoteException;
    int getLedColor() throws RemoteException;
    int getLedStatus() throws RemoteException;
    boolean getMTPOpened() throws RemoteException;
    int getMicState() throws RemoteException;
    /**
     * Like getIRCutEnabled, an int getter paired with a boolean setter; the raw int reaches the
     * caller unchanged as code 30.
     */
    int getNFCEnabled() throws RemoteException;
    boolean getUMOpened() throws RemoteException;
    /**
     * Int getter for code 16 whose setter takes a boolean, so callers cannot assume the result is
     * only 0 or 1.
     */
    int getWarningLightEnabled() throws RemoteException;
    boolean getWifiEnabled() throws RemoteException;
    void goToSleep() throws RemoteException;
    boolean isCameraEnabled() throws RemoteException;
    boolean isChargeNotLimit() throws RemoteException;
    boolean isJustCloseBacklightWhenSleep() throws RemoteException;
    boolean isMtpEnable() throws RemoteException;
    boolean isSkipExteranlCameraDialog() throws RemoteException;
    boolean isSystemUIPanelDragDownEnable() throws RemoteException;
    boolean justCloseBacklightWhenSleep(boolean justClose) throws RemoteException;
    boolean lockDevice() throws RemoteException;
    boolean openOrCloseAdb(boolean open) throws RemoteException;
    boolean openOrCloseCDROM(boolean open) throws RemoteException;
    /**
     * openOrCloseMTP and openOrCloseMtp differ only by letter case and are separate calls, codes
     * 40 and 39; each has its own Proxy method and onTransact branch, so changing one does not
     * affect the other.
     */
    boolean openOrCloseMTP(boolean open) throws RemoteException;
    boolean openOrCloseMtp(boolean open) throws RemoteException;
    boolean openOrCloseUMS(boolean open) throws RemoteException;
    void resetDevice() throws RemoteException;
    void setSystemLedEnabled(boolean enable) throws RemoteException;
    /**
     * The three ints are written in the order open, brightness, time, and onTransact reads them
     * back in that same order, so the parameter order must not change on one side alone.
     */
    void setFlash(int open, int brightness, int time) throws RemoteException;
    /**
     * Code 63; the long is passed unchanged, and its unit is whatever the serving implementation
     * expects.
     */
    void setTime(long time) throws RemoteException;

    /**
     * No-op implementation of the whole interface: each getter returns 0, 0L or false, each setter
     * returns false and each void method does nothing. Being an ordinary class, it can be handed
     * to Stub.setDefaultImpl or used directly where a CreService is required but no service is
     * available.
     */
    static class Default implements CreService {
        @Override
        public IBinder asBinder() {
            // Returns null instead of a binder, so this object cannot be passed to another process
            // or unwrapped by Stub.asInterface; it is reached only by direct reference.
            return null;
        }

        @Override
        public int getInfraredBrightness() throws RemoteException {
            // Returns 0, which a caller cannot tell apart from a real reading of 0.
            return 0;
        }

        @Override
        public boolean setInfraredBrightness(int level) throws RemoteException {
            // Returns false, the same value the Proxy yields when the serving side reports that
            // the change did not succeed.
            return false;
        }

        @Override
        public int getIRCutEnabled() throws RemoteException {
            // Returns 0 for the IR-cut state.
            return 0;
        }

        @Override
        public boolean setIRCutEnabled(boolean enable) throws RemoteException {
            // Returns false and changes nothing.
            return false;
        }

        @Override
        public int getCameraMode() throws RemoteException {
            // Returns 0 for the camera mode.
            return 0;
        }

        @Override
        public boolean setCameraMode(int level) throws RemoteException {
            // Returns false without touching any mode.
            return false;
        }

        @Override
        public int getMicState() throws RemoteException {
            // Returns 0 for the microphone state.
            return 0;
        }

        @Override
        public boolean switchMic(boolean enable) throws RemoteException {
            // Returns false and leaves the microphone state as it was.
            return false;
        }

        @Override
        public boolean getLaserLightEnabled() throws RemoteException {
            // Returns false, as if the light were off.
            return false;
        }

        @Override
        public boolean setLaserLightEnabled(boolean enable) throws RemoteException {
            // Returns false and performs no change.
            return false;
        }

        @Override
        public void setSystemLedEnabled(boolean enable) throws RemoteException {

        }

        @Override
        public void setFlash(int open, int brightness, int time) throws RemoteException {

        }

        @Override
        public int getLedStatus() throws RemoteException {
            // Returns 0 for the LED status.
            return 0;
        }

        @Override
        public int getLedColor() throws RemoteException {
            // Returns 0 for the LED color.
            return 0;
        }

        @Override
        public boolean setLedColor(int color, boolean enable) throws RemoteException {
            // Returns false; neither the color nor the enable flag is used.
            return false;
        }

        @Override
        public int getWarningLightEnabled() throws RemoteException {
            // Returns 0 for the warning-light state.
            return 0;
        }

        @Override
        public boolean setWarningLightEnabled(boolean enable) throws RemoteException {
            // Returns false and changes nothing.
            return false;
        }

        @Override
        public boolean getBluetoothEnabled() throws RemoteException {
            // Every radio getter in this class reports false.
            return false;
        }

        @Override
        public boolean setBluetoothEnabled(boolean enable) throws RemoteException {
            // Returns false without any change.
            return false;
        }

        @Override
        public boolean getWifiEnabled() throws RemoteException {
            // Returns false.
            return false;
        }

        @Override
        public boolean setWifiEnabled(boolean enable) throws RemoteException {
            // Returns false and changes nothing.
            return false;
        }

        @Override
        public boolean getGPSEnabled() throws RemoteException {
            // Returns false.
            return false;
        }

        @Override
        public boolean setGPSEnabled(boolean enable) throws RemoteException {
            // Returns false and changes nothing.
            return false;
        }

        @Override
        public boolean getAirplaneModeOn() throws RemoteException {
            // Returns false.
            return false;
        }

        @Override
        public boolean setAirplaneModeOn(boolean enable) throws RemoteException {
            // Returns false and changes nothing.
            return false;
        }

        @Override
        public boolean isCameraEnabled() throws RemoteException {
            // Returns false.
            return false;
        }

        @Override
        public boolean setCameraEnabled(boolean enable) throws RemoteException {
            // Returns false and changes nothing.
            return false;
        }

        @Override
        public boolean isSystemUIPanelDragDownEnable() throws RemoteException {
            // Returns false.
            return false;
        }

        @Override
        public boolean setSystemUIPanelDragDownEnable(boolean enable) throws RemoteException {
            // Returns false and changes nothing.
            return false;
        }

        @Override
        public int getNFCEnabled() throws RemoteException {
            // Returns 0, the int form used by this getter.
            return 0;
        }

        @Override
        public boolean setNFCEnabled(boolean enable) throws RemoteException {
            // Returns false and changes nothing.
            return false;
        }

        @Override
        public boolean getAdbEnable() throws RemoteException {
            // Returns false.
            return false;
        }

        @Override
        public boolean enableAdb(boolean enable) throws RemoteException {
            // Returns false and changes nothing.
            return false;
        }

        @Override
        public boolean getAdbOpened() throws RemoteException {
            // Returns false.
            return false;
        }

        @Override
        public boolean openOrCloseAdb(boolean open) throws RemoteException {
            // Returns false and changes nothing.
            return false;
        }

        @Override
        public boolean isMtpEnable() throws RemoteException {
            // Returns false.
            return false;
        }

        @Override
        public boolean enableMtp(boolean enable) throws RemoteException {
            // Returns false and changes nothing.
            return false;
        }

        @Override
        public boolean getMTPOpened() throws RemoteException {
            // Returns false.
            return false;
        }

        @Override
        public boolean openOrCloseMtp(boolean open) throws RemoteException {
            // Returns false; its differently cased twin below behaves the same here.
            return false;
        }

        @Override
        public boolean openOrCloseMTP(boolean open) throws RemoteException {
            // Returns false and changes nothing.
            return false;
        }

        @Override
        public boolean getAdbConfirmSkiped() throws RemoteException {
            // Returns false.
            return false;
        }

        @Override
        public void skipAdbConfirm(boolean enable) throws RemoteException {

        }

        @Override
        public boolean getCDROMOpened() throws RemoteException {
            // Returns false.
            return false;
        }

        @Override
        public boolean openOrCloseCDROM(boolean open) throws RemoteException {
            // Returns false and changes nothing.
            return false;
        }

        @Override
        public boolean getUMOpened() throws RemoteException {
            // Returns false.
            return false;
        }

        @Override
        public boolean openOrCloseUMS(boolean open) throws RemoteException {
            // Returns false and changes nothing.
            return false;
        }

        @Override
        public boolean isChargeNotLimit() throws RemoteException {
            // Returns false.
            return false;
        }

        @Override
        public boolean setChargeNotLimit(boolean enable) throws RemoteException {
            // Returns false and changes nothing.
            return false;
        }

        @Override
        public boolean isSkipExteranlCameraDialog() throws RemoteException {
            // Returns false.
            return false;
        }

        @Override
        public boolean skipExteranlCameraConfirm(boolean skip) throws RemoteException {
            // Returns false and changes nothing.
            return false;
        }

        @Override
        public boolean getExternalCameraIn() throws RemoteException {
            // Returns false.
            return false;
        }

        @Override
        public boolean isJustCloseBacklightWhenSleep() throws RemoteException {
            // Returns false.
            return false;
        }

        @Override
        public boolean justCloseBacklightWhenSleep(boolean justClose) throws RemoteException {
            // Returns false and changes nothing.
            return false;
        }

        @Override
        public boolean lockDevice() throws RemoteException {
            // Returns false, so a caller sees the lock as not done.
            return false;
        }

        @Override
        public boolean unlockDevice() throws RemoteException {
            // Returns false, so a caller sees the unlock as not done.
            return false;
        }

        @Override
        public void setPasswordQuality(int quality) throws RemoteException {

        }

        @Override
        public void goToSleep() throws RemoteException {

        }

        @Override
        public void wakeUp() throws RemoteException {

        }

        @Override
        public void shutdown(boolean force) throws RemoteException {

        }

        @Override
        public void resetDevice() throws RemoteException {

        }

        @Override
        public void destroyDevice() throws RemoteException {

        }

        @Override
        public long getBootTime() throws RemoteException {
            // Returns 0L for the boot time.
            return 0L;
        }

        @Override
        public void setTime(long time) throws RemoteException {

        }
    }

    /**
     * Void call, code 42: the flag is sent as 1 or 0 and the reply carries only the exception
     * header, so the caller gets no success value.
     */
    void skipAdbConfirm(boolean enable) throws RemoteException;

    /**
     * Code 50; the skip flag and the boolean result both travel as 1 or 0.
     */
    boolean skipExteranlCameraConfirm(boolean skip) throws RemoteException;

    /**
     * Code 8; the enable flag and the boolean result both travel as 1 or 0.
     */
    boolean switchMic(boolean enable) throws RemoteException;

    /**
     * Serving-side base: a subclass supplies the CreService methods, and this class turns incoming
     * transactions into calls on them. It also hosts the static factory asInterface and the
     * process-wide fallback used by Proxy.
     */
    abstract class Stub extends Binder implements CreService {
        /**
         * Written first into every request by Proxy and checked first by onTransact through
         * enforceInterface; changing it on one side only makes every call fail that check, so the
         * client and server copies must match exactly.
         */
        private static final String DESCRIPTOR = "com.selravia.devicemanager.CreService";
        /**
         * Names each call's code. Proxy and onTransact use the same numbers as literals rather
         * than these constants, so all three places must be kept in agreement; for example
         * destroyDevice is 61 here, in Proxy.destroyDevice's transact call and in the case 61
         * branch.
         */
        static final int TRANSACTION_destroyDevice = 61;
        static final int TRANSACTION_enableAdb = 33;
        static final int TRANSACTION_enableMtp = 37;
        static final int TRANSACTION_getAdbConfirmSkiped = 41;
        static final int TRANSACTION_getAdbEnable = 32;
        static final int TRANSACTION_getAdbOpened = 34;
        static final int TRANSACTION_getAirplaneModeOn = 24;
        static final int TRANSACTION_getBluetoothEnabled = 18;
        static final int TRANSACTION_getBootTime = 62;
        static final int TRANSACTION_getCDROMOpened = 43;
        static final int TRANSACTION_getCameraMode = 5;
        static final int TRANSACTION_getExternalCameraIn = 51;
        static final int TRANSACTION_getGPSEnabled = 22;
        static final int TRANSACTION_getIRCutEnabled = 3;
        static final int TRANSACTION_getInfraredBrightness = 1;
        static final int TRANSACTION_getLaserLightEnabled = 9;
        static final int TRANSACTION_getLedColor = 14;
        static final int TRANSACTION_getLedStatus = 13;
        static final int TRANSACTION_getMTPOpened = 38;
        static final int TRANSACTION_getMicState = 7;
        static final int TRANSACTION_getNFCEnabled = 30;
        static final int TRANSACTION_getUMOpened = 45;
        static final int TRANSACTION_getWarningLightEnabled = 16;
        static final int TRANSACTION_getWifiEnabled = 20;
        static final int TRANSACTION_goToSleep = 57;
        static final int TRANSACTION_isCameraEnabled = 26;
        static final int TRANSACTION_isChargeNotLimit = 47;
        static final int TRANSACTION_isJustCloseBacklightWhenSleep = 52;
        static final int TRANSACTION_isMtpEnable = 36;
        static final int TRANSACTION_isSkipExteranlCameraDialog = 49;
        static final int TRANSACTION_isSystemUIPanelDragDownEnable = 28;
        static final int TRANSACTION_justCloseBacklightWhenSleep = 53;
        static final int TRANSACTION_lockDevice = 54;
        static final int TRANSACTION_openOrCloseAdb = 35;
        static final int TRANSACTION_openOrCloseCDROM = 44;
        static final int TRANSACTION_openOrCloseMTP = 40;
        static final int TRANSACTION_openOrCloseMtp = 39;
        static final int TRANSACTION_openOrCloseUMS = 46;
        static final int TRANSACTION_resetDevice = 60;
        static final int TRANSACTION_setAirplaneModeOn = 25;
        static final int TRANSACTION_setBluetoothEnabled = 19;
        static final int TRANSACTION_setCameraEnabled = 27;
        static final int TRANSACTION_setCameraMode = 6;
        static final int TRANSACTION_setChargeNotLimit = 48;
        static final int TRANSACTION_setFlash = 12;
        static final int TRANSACTION_setGPSEnabled = 23;
        static final int TRANSACTION_setIRCutEnabled = 4;
        static final int TRANSACTION_setInfraredBrightness = 2;
        static final int TRANSACTION_setLaserLightEnabled = 10;
        static final int TRANSACTION_setLedColor = 15;
        static final int TRANSACTION_setNFCEnabled = 31;
        static final int TRANSACTION_setPasswordQuality = 56;
        static final int TRANSACTION_setSystemLedEnabled = 11;
        static final int TRANSACTION_setSystemUIPanelDragDownEnable = 29;
        static final int TRANSACTION_setTime = 63;
        static final int TRANSACTION_setWarningLightEnabled = 17;
        static final int TRANSACTION_setWifiEnabled = 21;
        static final int TRANSACTION_shutdown = 59;
        static final int TRANSACTION_skipAdbConfirm = 42;
        static final int TRANSACTION_skipExteranlCameraConfirm = 50;
        static final int TRANSACTION_switchMic = 8;
        static final int TRANSACTION_unlockDevice = 55;
        static final int TRANSACTION_wakeUp = 58;

        /**
         * Client-side implementation that wraps a binder from another process; each method packs
         * its arguments, makes a blocking transact call with flags 0 and unpacks the reply.
         */
        private static class Proxy implements CreService {
            /**
             * Process-wide fallback shared by every Proxy instance; it is written only through
             * Stub.setDefaultImpl, which permits a single assignment, and read through
             * Stub.getDefaultImpl.
             */
            public static CreService sDefaultImpl;
            /**
             * Remote binder that every call is sent through; it is set once in the constructor and
             * never reassigned.
             */
            private IBinder mRemote;

            /**
             * Built only by Stub.asInterface when the binder has no local CreService attached.
             */
            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Returns the wrapped remote binder, so passing this object on to another process
             * hands over the original binder rather than the proxy.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Reports the same descriptor string that onTransact returns for the descriptor query
             * code.
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            /**
             * Sends code 1 with only the interface token and reads an int result.
             */
            public int getInfraredBrightness() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The negated test reaches the fallback only when transact returns false,
                    // meaning the call was not handled, and a default implementation is
                    // registered; in every other case the reply is read.
                    if (!(this.mRemote.transact(1, _data, _reply, 0) || Stub.getDefaultImpl() == null)) {
                        _result = Stub.getDefaultImpl().getInfraredBrightness();
                        return _result;
                    }
                    // Rethrows any exception the serving side recorded in the reply header; it has
                    // to come before readInt because onTransact writes the header ahead of the
                    // result.
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    // Both parcels come from Parcel.obtain and go back to the pool here, on the
                    // normal path, on the fallback path and when an exception is thrown.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends code 2 with the level as an int, after the token, and reads back a boolean
             * written as an int.
             */
            public boolean setInfraredBrightness(int level) throws RemoteException {
                // Starts at true and becomes false only when the reply int is 0; a reply of 1 or
                // any other nonzero value, for example 2, leaves it true.
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(level);
                    // Unlike the getter above, this condition is not negated, so the reply branch
                    // comes first and the fallback sits after it; the outcome is the same.
                    if (this.mRemote.transact(2, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            _result = false;
                        }
                        _outcome = _result;
                        return _outcome;
                    }
                    // Reached only when transact returned false and a default implementation is
                    // set; the same level is passed on unchanged.
                    _outcome = Stub.getDefaultImpl().setInfraredBrightness(level);
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 3, no arguments; the int result is returned as read, with no mapping to a
             * boolean.
             */
            public int getIRCutEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!(this.mRemote.transact(3, _data, _reply, 0) || Stub.getDefaultImpl() == null)) {
                        _result = Stub.getDefaultImpl().getIRCutEnabled();
                        return _result;
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 4; the boolean argument becomes 1 or 0, and onTransact treats any nonzero int
             * as true.
             */
            public boolean setIRCutEnabled(boolean enable) throws RemoteException {
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    if (this.mRemote.transact(4, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            _result = false;
                        }
                        _outcome = _result;
                        return _outcome;
                    }
                    _outcome = Stub.getDefaultImpl().setIRCutEnabled(enable);
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 5, no arguments; returns the camera mode int exactly as the serving side wrote
             * it.
             */
            public int getCameraMode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!(this.mRemote.transact(5, _data, _reply, 0) || Stub.getDefaultImpl() == null)) {
                        _result = Stub.getDefaultImpl().getCameraMode();
                        return _result;
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 6; the level int is written after the token and read first by onTransact.
             */
            public boolean setCameraMode(int level) throws RemoteException {
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(level);
                    if (this.mRemote.transact(6, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            _result = false;
                        }
                        _outcome = _result;
                        return _outcome;
                    }
                    _outcome = Stub.getDefaultImpl().setCameraMode(level);
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 7, no arguments; the microphone state comes back as a raw int.
             */
            public int getMicState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!(this.mRemote.transact(7, _data, _reply, 0) || Stub.getDefaultImpl() == null)) {
                        _result = Stub.getDefaultImpl().getMicState();
                        return _result;
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 8; the reply int 0 yields false and any other value yields true.
             */
            public boolean switchMic(boolean enable) throws RemoteException {
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    if (this.mRemote.transact(8, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            _result = false;
                        }
                        _outcome = _result;
                        return _outcome;
                    }
                    _outcome = Stub.getDefaultImpl().switchMic(enable);
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 9; this getter starts from false and switches to true for any nonzero reply,
             * the reverse of how the setters initialise their result.
             */
            public boolean getLaserLightEnabled() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!(this.mRemote.transact(9, _data, _reply, 0) || Stub.getDefaultImpl() == null)) {
                        _outcome = Stub.getDefaultImpl().getLaserLightEnabled();
                        return _outcome;
                    }
                    _reply.readException();
                    // A reply of 0 keeps false; 1 or any other nonzero int, such as 5, gives true.
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    _outcome = _result;
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 10; sends the enable flag as 1 or 0 and decodes the boolean reply the same way
             * as the other setters.
             */
            public boolean setLaserLightEnabled(boolean enable) throws RemoteException {
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    if (this.mRemote.transact(10, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            _result = false;
                        }
                        _outcome = _result;
                        return _outcome;
                    }
                    _outcome = Stub.getDefaultImpl().setLaserLightEnabled(enable);
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 11; a void call whose reply holds only the exception header.
             */
            public void setSystemLedEnabled(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    if (this.mRemote.transact(11, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // Returning right after readException means nothing else is read from the
                        // reply, matching onTransact, which writes no result for this code.
                        return;
                    }
                    // The fallback runs only when transact returned false and a default is
                    // registered; its result, if any, is not visible because the method is void.
                    Stub.getDefaultImpl().setSystemLedEnabled(enable);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 12; the three ints are written in parameter order, and the reply carries only
             * the exception header.
             */
            public void setFlash(int open, int brightness, int time) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(open);
                    _data.writeInt(brightness);
                    _data.writeInt(time);
                    if (this.mRemote.transact(12, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().setFlash(open, brightness, time);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 13, no arguments; returns the LED status int unchanged.
             */
            public int getLedStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!(this.mRemote.transact(13, _data, _reply, 0) || Stub.getDefaultImpl() == null)) {
                        _result = Stub.getDefaultImpl().getLedStatus();
                        return _result;
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 14, no arguments; returns the LED color int unchanged, so any packing of color
             * channels is up to the serving side.
             */
            public int getLedColor() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!(this.mRemote.transact(14, _data, _reply, 0) || Stub.getDefaultImpl() == null)) {
                        _result = Stub.getDefaultImpl().getLedColor();
                        return _result;
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 15; writes color first and the enable flag second, the order in which
             * onTransact reads them into _color and _ledEnable.
             */
            public boolean setLedColor(int color, boolean enable) throws RemoteException {
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(color);
                    _data.writeInt(enable ? 1 : 0);
                    if (this.mRemote.transact(15, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            _result = false;
                        }
                        _outcome = _result;
                        return _outcome;
                    }
                    _outcome = Stub.getDefaultImpl().setLedColor(color, enable);
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 16; returns an int, not a boolean, even though the name suggests an on/off
             * state.
             */
            public int getWarningLightEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!(this.mRemote.transact(16, _data, _reply, 0) || Stub.getDefaultImpl() == null)) {
                        _result = Stub.getDefaultImpl().getWarningLightEnabled();
                        return _result;
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 17; flag out as 1 or 0, boolean back with 0 meaning false.
             */
            public boolean setWarningLightEnabled(boolean enable) throws RemoteException {
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    if (this.mRemote.transact(17, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            _result = false;
                        }
                        _outcome = _result;
                        return _outcome;
                    }
                    _outcome = Stub.getDefaultImpl().setWarningLightEnabled(enable);
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 18; reply 0 means false and any nonzero means true.
             */
            public boolean getBluetoothEnabled() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!(this.mRemote.transact(18, _data, _reply, 0) || Stub.getDefaultImpl() == null)) {
                        _outcome = Stub.getDefaultImpl().getBluetoothEnabled();
                        return _outcome;
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    _outcome = _result;
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 19; the boolean result reports what the serving side returned, not a fresh read
             * of the state.
             */
            public boolean setBluetoothEnabled(boolean enable) throws RemoteException {
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    if (this.mRemote.transact(19, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            _result = false;
                        }
                        _outcome = _result;
                        return _outcome;
                    }
                    _outcome = Stub.getDefaultImpl().setBluetoothEnabled(enable);
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 20; decoded as in the other boolean getters.
             */
            public boolean getWifiEnabled() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!(this.mRemote.transact(20, _data, _reply, 0) || Stub.getDefaultImpl() == null)) {
                        _outcome = Stub.getDefaultImpl().getWifiEnabled();
                        return _outcome;
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    _outcome = _result;
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 21; flag out as 1 or 0, boolean result back.
             */
            public boolean setWifiEnabled(boolean enable) throws RemoteException {
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    if (this.mRemote.transact(21, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            _result = false;
                        }
                        _outcome = _result;
                        return _outcome;
                    }
                    _outcome = Stub.getDefaultImpl().setWifiEnabled(enable);
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 22; boolean getter with no arguments.
             */
            public boolean getGPSEnabled() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!(this.mRemote.transact(22, _data, _reply, 0) || Stub.getDefaultImpl() == null)) {
                        _outcome = Stub.getDefaultImpl().getGPSEnabled();
                        return _outcome;
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    _outcome = _result;
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 23; flag out as 1 or 0, boolean result back.
             */
            public boolean setGPSEnabled(boolean enable) throws RemoteException {
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    if (this.mRemote.transact(23, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            _result = false;
                        }
                        _outcome = _result;
                        return _outcome;
                    }
                    _outcome = Stub.getDefaultImpl().setGPSEnabled(enable);
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 24; boolean getter with no arguments.
             */
            public boolean getAirplaneModeOn() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!(this.mRemote.transact(24, _data, _reply, 0) || Stub.getDefaultImpl() == null)) {
                        _outcome = Stub.getDefaultImpl().getAirplaneModeOn();
                        return _outcome;
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    _outcome = _result;
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 25; flag out as 1 or 0, boolean result back.
             */
            public boolean setAirplaneModeOn(boolean enable) throws RemoteException {
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    if (this.mRemote.transact(25, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            _result = false;
                        }
                        _outcome = _result;
                        return _outcome;
                    }
                    _outcome = Stub.getDefaultImpl().setAirplaneModeOn(enable);
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 26; boolean getter with no arguments.
             */
            public boolean isCameraEnabled() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!(this.mRemote.transact(26, _data, _reply, 0) || Stub.getDefaultImpl() == null)) {
                        _outcome = Stub.getDefaultImpl().isCameraEnabled();
                        return _outcome;
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    _outcome = _result;
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 27; flag out as 1 or 0, boolean result back.
             */
            public boolean setCameraEnabled(boolean enable) throws RemoteException {
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    if (this.mRemote.transact(27, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            _result = false;
                        }
                        _outcome = _result;
                        return _outcome;
                    }
                    _outcome = Stub.getDefaultImpl().setCameraEnabled(enable);
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 28; boolean getter with no arguments.
             */
            public boolean isSystemUIPanelDragDownEnable() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!(this.mRemote.transact(28, _data, _reply, 0) || Stub.getDefaultImpl() == null)) {
                        _outcome = Stub.getDefaultImpl().isSystemUIPanelDragDownEnable();
                        return _outcome;
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    _outcome = _result;
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 29; flag out as 1 or 0, boolean result back.
             */
            public boolean setSystemUIPanelDragDownEnable(boolean enable) throws RemoteException {
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    if (this.mRemote.transact(29, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            _result = false;
                        }
                        _outcome = _result;
                        return _outcome;
                    }
                    _outcome = Stub.getDefaultImpl().setSystemUIPanelDragDownEnable(enable);
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 30; returns an int read directly from the reply, unlike the boolean radio
             * getters next to it.
             */
            public int getNFCEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!(this.mRemote.transact(30, _data, _reply, 0) || Stub.getDefaultImpl() == null)) {
                        _result = Stub.getDefaultImpl().getNFCEnabled();
                        return _result;
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 31; takes a boolean while its getter returns an int.
             */
            public boolean setNFCEnabled(boolean enable) throws RemoteException {
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    if (this.mRemote.transact(31, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            _result = false;
                        }
                        _outcome = _result;
                        return _outcome;
                    }
                    _outcome = Stub.getDefaultImpl().setNFCEnabled(enable);
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 32; boolean getter with no arguments.
             */
            public boolean getAdbEnable() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!(this.mRemote.transact(32, _data, _reply, 0) || Stub.getDefaultImpl() == null)) {
                        _outcome = Stub.getDefaultImpl().getAdbEnable();
                        return _outcome;
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    _outcome = _result;
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 33; flag out as 1 or 0, boolean result back.
             */
            public boolean enableAdb(boolean enable) throws RemoteException {
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    if (this.mRemote.transact(33, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            _result = false;
                        }
                        _outcome = _result;
                        return _outcome;
                    }
                    _outcome = Stub.getDefaultImpl().enableAdb(enable);
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 34; boolean getter kept separate from getAdbEnable, code 32, and answered by
             * its own onTransact branch.
             */
            public boolean getAdbOpened() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!(this.mRemote.transact(34, _data, _reply, 0) || Stub.getDefaultImpl() == null)) {
                        _outcome = Stub.getDefaultImpl().getAdbOpened();
                        return _outcome;
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    _outcome = _result;
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 35; flag out as 1 or 0, boolean result back.
             */
            public boolean openOrCloseAdb(boolean open) throws RemoteException {
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(open ? 1 : 0);
                    if (this.mRemote.transact(35, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            _result = false;
                        }
                        _outcome = _result;
                        return _outcome;
                    }
                    _outcome = Stub.getDefaultImpl().openOrCloseAdb(open);
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 36; boolean getter with no arguments.
             */
            public boolean isMtpEnable() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!(this.mRemote.transact(36, _data, _reply, 0) || Stub.getDefaultImpl() == null)) {
                        _outcome = Stub.getDefaultImpl().isMtpEnable();
                        return _outcome;
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    _outcome = _result;
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 37; flag out as 1 or 0, boolean result back.
             */
            public boolean enableMtp(boolean enable) throws RemoteException {
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    if (this.mRemote.transact(37, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            _result = false;
                        }
                        _outcome = _result;
                        return _outcome;
                    }
                    _outcome = Stub.getDefaultImpl().enableMtp(enable);
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 38; boolean getter with no arguments.
             */
            public boolean getMTPOpened() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!(this.mRemote.transact(38, _data, _reply, 0) || Stub.getDefaultImpl() == null)) {
                        _outcome = Stub.getDefaultImpl().getMTPOpened();
                        return _outcome;
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    _outcome = _result;
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 39, the lower-case variant; encoded exactly like openOrCloseMTP but sent under
             * a different code.
             */
            public boolean openOrCloseMtp(boolean open) throws RemoteException {
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(open ? 1 : 0);
                    if (this.mRemote.transact(39, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            _result = false;
                        }
                        _outcome = _result;
                        return _outcome;
                    }
                    _outcome = Stub.getDefaultImpl().openOrCloseMtp(open);
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 40, the upper-case variant; onTransact dispatches it to openOrCloseMTP, not to
             * openOrCloseMtp.
             */
            public boolean openOrCloseMTP(boolean open) throws RemoteException {
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(open ? 1 : 0);
                    if (this.mRemote.transact(40, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            _result = false;
                        }
                        _outcome = _result;
                        return _outcome;
                    }
                    _outcome = Stub.getDefaultImpl().openOrCloseMTP(open);
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 41; boolean getter with no arguments.
             */
            public boolean getAdbConfirmSkiped() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!(this.mRemote.transact(41, _data, _reply, 0) || Stub.getDefaultImpl() == null)) {
                        _outcome = Stub.getDefaultImpl().getAdbConfirmSkiped();
                        return _outcome;
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    _outcome = _result;
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 42; void, so once readException returns without throwing, the call completed on
             * the serving side.
             */
            public void skipAdbConfirm(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    if (this.mRemote.transact(42, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().skipAdbConfirm(enable);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 43; boolean getter with no arguments.
             */
            public boolean getCDROMOpened() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!(this.mRemote.transact(43, _data, _reply, 0) || Stub.getDefaultImpl() == null)) {
                        _outcome = Stub.getDefaultImpl().getCDROMOpened();
                        return _outcome;
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    _outcome = _result;
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 44; flag out as 1 or 0, boolean result back.
             */
            public boolean openOrCloseCDROM(boolean open) throws RemoteException {
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(open ? 1 : 0);
                    if (this.mRemote.transact(44, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            _result = false;
                        }
                        _outcome = _result;
                        return _outcome;
                    }
                    _outcome = Stub.getDefaultImpl().openOrCloseCDROM(open);
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 45; boolean getter with no arguments.
             */
            public boolean getUMOpened() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!(this.mRemote.transact(45, _data, _reply, 0) || Stub.getDefaultImpl() == null)) {
                        _outcome = Stub.getDefaultImpl().getUMOpened();
                        return _outcome;
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    _outcome = _result;
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 46; flag out as 1 or 0, boolean result back.
             */
            public boolean openOrCloseUMS(boolean open) throws RemoteException {
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(open ? 1 : 0);
                    if (this.mRemote.transact(46, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            _result = false;
                        }
                        _outcome = _result;
                        return _outcome;
                    }
                    _outcome = Stub.getDefaultImpl().openOrCloseUMS(open);
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 47; boolean getter with no arguments.
             */
            public boolean isChargeNotLimit() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!(this.mRemote.transact(47, _data, _reply, 0) || Stub.getDefaultImpl() == null)) {
                        _outcome = Stub.getDefaultImpl().isChargeNotLimit();
                        return _outcome;
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    _outcome = _result;
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 48; flag out as 1 or 0, boolean result back.
             */
            public boolean setChargeNotLimit(boolean enable) throws RemoteException {
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    if (this.mRemote.transact(48, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            _result = false;
                        }
                        _outcome = _result;
                        return _outcome;
                    }
                    _outcome = Stub.getDefaultImpl().setChargeNotLimit(enable);
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 49; boolean getter with no arguments.
             */
            public boolean isSkipExteranlCameraDialog() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!(this.mRemote.transact(49, _data, _reply, 0) || Stub.getDefaultImpl() == null)) {
                        _outcome = Stub.getDefaultImpl().isSkipExteranlCameraDialog();
                        return _outcome;
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    _outcome = _result;
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 50; the parameter is named skip but is encoded like every other boolean, as 1
             * or 0.
             */
            public boolean skipExteranlCameraConfirm(boolean skip) throws RemoteException {
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(skip ? 1 : 0);
                    if (this.mRemote.transact(50, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            _result = false;
                        }
                        _outcome = _result;
                        return _outcome;
                    }
                    _outcome = Stub.getDefaultImpl().skipExteranlCameraConfirm(skip);
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 51; read-only, with no matching setter in the interface.
             */
            public boolean getExternalCameraIn() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!(this.mRemote.transact(51, _data, _reply, 0) || Stub.getDefaultImpl() == null)) {
                        _outcome = Stub.getDefaultImpl().getExternalCameraIn();
                        return _outcome;
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    _outcome = _result;
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 52; boolean getter with no arguments.
             */
            public boolean isJustCloseBacklightWhenSleep() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!(this.mRemote.transact(52, _data, _reply, 0) || Stub.getDefaultImpl() == null)) {
                        _outcome = Stub.getDefaultImpl().isJustCloseBacklightWhenSleep();
                        return _outcome;
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    _outcome = _result;
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 53; flag out as 1 or 0, boolean result back.
             */
            public boolean justCloseBacklightWhenSleep(boolean justClose) throws RemoteException {
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(justClose ? 1 : 0);
                    if (this.mRemote.transact(53, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            _result = false;
                        }
                        _outcome = _result;
                        return _outcome;
                    }
                    _outcome = Stub.getDefaultImpl().justCloseBacklightWhenSleep(justClose);
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 54; takes no arguments and returns the serving side's boolean outcome, decoded
             * as true for any nonzero int.
             */
            public boolean lockDevice() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!(this.mRemote.transact(54, _data, _reply, 0) || Stub.getDefaultImpl() == null)) {
                        _outcome = Stub.getDefaultImpl().lockDevice();
                        return _outcome;
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    _outcome = _result;
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 55; decoded the same way as lockDevice, starting from false.
             */
            public boolean unlockDevice() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _outcome;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!(this.mRemote.transact(55, _data, _reply, 0) || Stub.getDefaultImpl() == null)) {
                        _outcome = Stub.getDefaultImpl().unlockDevice();
                        return _outcome;
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    _outcome = _result;
                    return _outcome;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 56; sends one int and gets only the exception header back.
             */
            public void setPasswordQuality(int quality) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(quality);
                    if (this.mRemote.transact(56, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().setPasswordQuality(quality);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 57; carries only the token, and the reply holds only the header.
             */
            public void goToSleep() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(57, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().goToSleep();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 58; carries only the token, and the reply holds only the header.
             */
            public void wakeUp() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(58, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().wakeUp();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 59; the force flag is sent as 1 or 0.
             */
            public void shutdown(boolean force) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(force ? 1 : 0);
                    if (this.mRemote.transact(59, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().shutdown(force);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 60; carries only the token, and the reply holds only the header.
             */
            public void resetDevice() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(60, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().resetDevice();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 61; carries only the token, and the reply holds only the header.
             */
            public void destroyDevice() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(61, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().destroyDevice();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 62; the result is read with readLong, matching the writeLong in the case 62
             * branch of onTransact.
             */
            public long getBootTime() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!(this.mRemote.transact(62, _data, _reply, 0) || Stub.getDefaultImpl() == null)) {
                        _result = Stub.getDefaultImpl().getBootTime();
                        return _result;
                    }
                    _reply.readException();
                    // Reading an int here instead would take only part of the long the server
                    // wrote.
                    _result = _reply.readLong();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 63; the long is written with writeLong after the token, and onTransact reads it
             * with readLong.
             */
            public void setTime(long time) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(time);
                    if (this.mRemote.transact(63, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().setTime(time);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Registers the process-wide fallback that Proxy methods call when transact returns false.
         * It may succeed only once: a second call with any non-null value already stored throws,
         * and null is refused with false.
         */
        public static boolean setDefaultImpl(CreService impl) {
            // This check comes before the null test, so after a successful registration even
            // setDefaultImpl(null) throws instead of returning false.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        /**
         * Returns the registered fallback, or null when none is set; each Proxy method tests it
         * for null before delegating.
         */
        public static CreService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * attachInterface stores this object under DESCRIPTOR, which is what makes
         * queryLocalInterface in asInterface return it for same-process callers.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Converts a binder into a CreService: null in gives null out, a binder whose local
         * interface is a CreService is returned as that object so calls skip parceling, and any
         * other binder is wrapped in a new Proxy.
         */
        public static CreService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // For a binder living in another process this returns null, which sends control to the
            // Proxy branch.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local interface registered under this descriptor that is not a CreService is also
            // wrapped in a Proxy instead of being cast.
            if (iin == null || !(iin instanceof CreService)) {
                return new Proxy(obj);
            }
            return (CreService) iin;
        }

        /**
         * A Stub is itself the binder, so this object is what gets sent to other processes.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Serving-side dispatcher: picks the branch by code, checks the token before reading any
         * argument, calls the subclass method, then writes the exception header followed by any
         * result. Returning true marks the code as handled; unknown codes go to Binder.onTransact.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Scratch locals shared by the cases; each case assigns before it reads, so no value
            // carries over from one call to the next.
            boolean _success;
            int _result;
            boolean _enable;
            int _state;
            boolean _flag;
            int _lightState;
            boolean _enabled;
            boolean _requested;
            int _color;
            boolean _ledEnable;
            // Case numbers match the codes used by Proxy, one per method from 1 to 63; a number
            // changed in only one of the two places sends calls to the wrong method.
            switch (code) {
                case 1:
                    // enforceInterface rejects a parcel whose leading token is not DESCRIPTOR, so
                    // a request meant for another interface never reaches the method.
                    data.enforceInterface(DESCRIPTOR);
                    _result = getInfraredBrightness();
                    // The header is written before the result because Proxy calls readException
                    // before readInt.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    // The level is read straight into the call; an int written by the Proxy
                    // arrives unchanged, with no range check here.
                    _success = setInfraredBrightness(data.readInt());
                    reply.writeNoException();
                    // The boolean result is sent as 1 or 0, which Proxy turns back into true or
                    // false.
                    reply.writeInt(_success ? 1 : 0);
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    _result = getIRCutEnabled();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int is treated as true, so a raw value of 2 from a non-Proxy
                    // client still means enable.
                    _enable = data.readInt() != 0;
                    _success = setIRCutEnabled(_enable);
                    reply.writeNoException();
                    reply.writeInt(_success ? 1 : 0);
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    // _state carries the raw int; no boolean mapping is applied on this path.
                    _state = getCameraMode();
                    reply.writeNoException();
                    reply.writeInt(_state);
                    return true;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    // Same pattern as case 2: int argument in, boolean result out as 1 or 0.
                    _success = setCameraMode(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_success ? 1 : 0);
                    return true;
                case 7:
                    data.enforceInterface(DESCRIPTOR);
                    _state = getMicState();
                    reply.writeNoException();
                    reply.writeInt(_state);
                    return true;
                case 8:
                    data.enforceInterface(DESCRIPTOR);
                    _enable = data.readInt() != 0;
                    _success = switchMic(_enable);
                    reply.writeNoException();
                    reply.writeInt(_success ? 1 : 0);
                    return true;
                case 9:
                    data.enforceInterface(DESCRIPTOR);
                    // _flag holds boolean getter results, sent as 1 or 0.
                    _flag = getLaserLightEnabled();
                    reply.writeNoException();
                    reply.writeInt(_flag ? 1 : 0);
                    return true;
                case 10:
                    data.enforceInterface(DESCRIPTOR);
                    _enable = data.readInt() != 0;
                    _success = setLaserLightEnabled(_enable);
                    reply.writeNoException();
                    reply.writeInt(_success ? 1 : 0);
                    return true;
                case 11:
                    data.enforceInterface(DESCRIPTOR);
                    // Equivalent to the != 0 test used in other cases: 0 gives false and anything
                    // else gives true.
                    if (data.readInt() != 0) {
                        _enabled = true;
                    } else {
                        _enabled = false;
                    }
                    setSystemLedEnabled(_enabled);
                    // Void call: only the header is written, matching Proxy.setSystemLedEnabled,
                    // which reads nothing after readException.
                    reply.writeNoException();
                    return true;
                case 12:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the three reads fill open,
                    // brightness and time in the order Proxy.setFlash wrote them.
                    setFlash(data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 13:
                    data.enforceInterface(DESCRIPTOR);
                    // _lightState carries the LED and warning-light getters' ints unchanged.
                    _lightState = getLedStatus();
                    reply.writeNoException();
                    reply.writeInt(_lightState);
                    return true;
                case 14:
                    data.enforceInterface(DESCRIPTOR);
                    _lightState = getLedColor();
                    reply.writeNoException();
                    reply.writeInt(_lightState);
                    return true;
                case 15:
                    data.enforceInterface(DESCRIPTOR);
                    // Color is read before the flag because Proxy.setLedColor writes them in that
                    // order; reading the flag first would swap the two values.
                    _color = data.readInt();
                    _ledEnable = data.readInt() != 0;
                    _success = setLedColor(_color, _ledEnable);
                    reply.writeNoException();
                    reply.writeInt(_success ? 1 : 0);
                    return true;
                case 16:
                    data.enforceInterface(DESCRIPTOR);
                    _lightState = getWarningLightEnabled();
                    reply.writeNoException();
                    reply.writeInt(_lightState);
                    return true;
                case 17:
                    data.enforceInterface(DESCRIPTOR);
                    // _requested holds the decoded flag for most setter cases from here on.
                    _requested = data.readInt() != 0;
                    _success = setWarningLightEnabled(_requested);
                    reply.writeNoException();
                    reply.writeInt(_success ? 1 : 0);
                    return true;
                case 18:
                    data.enforceInterface(DESCRIPTOR);
                    _flag = getBluetoothEnabled();
                    reply.writeNoException();
                    reply.writeInt(_flag ? 1 : 0);
                    return true;
                case 19:
                    data.enforceInterface(DESCRIPTOR);
                    _requested = data.readInt() != 0;
                    _success = setBluetoothEnabled(_requested);
                    reply.writeNoException();
                    reply.writeInt(_success ? 1 : 0);
                    return true;
                case 20:
                    data.enforceInterface(DESCRIPTOR);
                    _flag = getWifiEnabled();
                    reply.writeNoException();
                    reply.writeInt(_flag ? 1 : 0);
                    return true;
                case 21:
                    data.enforceInterface(DESCRIPTOR);
                    _requested = data.readInt() != 0;
                    _success = setWifiEnabled(_requested);
                    reply.writeNoException();
                    reply.writeInt(_success ? 1 : 0);
                    return true;
                case 22:
                    data.enforceInterface(DESCRIPTOR);
                    _flag = getGPSEnabled();
                    reply.writeNoException();
                    reply.writeInt(_flag ? 1 : 0);
                    return true;
                case 23:
                    data.enforceInterface(DESCRIPTOR);
                    _requested = data.readInt() != 0;
                    _success = setGPSEnabled(_requested);
                    reply.writeNoException();
                    reply.writeInt(_success ? 1 : 0);
                    return true;
                case 24:
                    data.enforceInterface(DESCRIPTOR);
                    _flag = getAirplaneModeOn();
                    reply.writeNoException();
                    reply.writeInt(_flag ? 1 : 0);
                    return true;
                case 25:
                    data.enforceInterface(DESCRIPTOR);
                    _requested = data.readInt() != 0;
                    _success = setAirplaneModeOn(_requested);
                    reply.writeNoException();
                    reply.writeInt(_success ? 1 : 0);
                    return true;
                case 26:
                    data.enforceInterface(DESCRIPTOR);
                    _flag = isCameraEnabled();
                    reply.writeNoException();
                    reply.writeInt(_flag ? 1 : 0);
                    return true;
                case 27:
                    data.enforceInterface(DESCRIPTOR);
                    _requested = data.readInt() != 0;
                    _success = setCameraEnabled(_requested);
                    reply.writeNoException();
                    reply.writeInt(_success ? 1 : 0);
                    return true;
                case 28:
                    data.enforceInterface(DESCRIPTOR);
                    _flag = isSystemUIPanelDragDownEnable();
                    reply.writeNoException();
                    reply.writeInt(_flag ? 1 : 0);
                    return true;
                case 29:
                    data.enforceInterface(DESCRIPTOR);
                    _requested = data.readInt() != 0;
                    _success = setSystemUIPanelDragDownEnable(_requested);
                    reply.writeNoException();
                    reply.writeInt(_success ? 1 : 0);
                    return true;
                case 30:
                    data.enforceInterface(DESCRIPTOR);
                    // Written as a plain int, since getNFCEnabled returns int rather than boolean.
                    _result = getNFCEnabled();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case 31:
                    data.enforceInterface(DESCRIPTOR);
                    _requested = data.readInt() != 0;
                    _success = setNFCEnabled(_requested);
                    reply.writeNoException();
                    reply.writeInt(_success ? 1 : 0);
                    return true;
                case 32:
                    data.enforceInterface(DESCRIPTOR);
                    _flag = getAdbEnable();
                    reply.writeNoException();
                    reply.writeInt(_flag ? 1 : 0);
                    return true;
                case 33:
                    data.enforceInterface(DESCRIPTOR);
                    _requested = data.readInt() != 0;
                    _success = enableAdb(_requested);
                    reply.writeNoException();
                    reply.writeInt(_success ? 1 : 0);
                    return true;
                case 34:
                    data.enforceInterface(DESCRIPTOR);
                    _flag = getAdbOpened();
                    reply.writeNoException();
                    reply.writeInt(_flag ? 1 : 0);
                    return true;
                case 35:
                    data.enforceInterface(DESCRIPTOR);
                    _requested = data.readInt() != 0;
                    _success = openOrCloseAdb(_requested);
                    reply.writeNoException();
                    reply.writeInt(_success ? 1 : 0);
                    return true;
                case 36:
                    data.enforceInterface(DESCRIPTOR);
                    _flag = isMtpEnable();
                    reply.writeNoException();
                    reply.writeInt(_flag ? 1 : 0);
                    return true;
                case 37:
                    data.enforceInterface(DESCRIPTOR);
                    _requested = data.readInt() != 0;
                    _success = enableMtp(_requested);
                    reply.writeNoException();
                    reply.writeInt(_success ? 1 : 0);
                    return true;
                case 38:
                    data.enforceInterface(DESCRIPTOR);
                    _flag = getMTPOpened();
                    reply.writeNoException();
                    reply.writeInt(_flag ? 1 : 0);
                    return true;
                case 39:
                    data.enforceInterface(DESCRIPTOR);
                    _requested = data.readInt() != 0;
                    // Code 39 goes to openOrCloseMtp and code 40, next, to openOrCloseMTP; the two
                    // branches differ only in the method called.
                    _success = openOrCloseMtp(_requested);
                    reply.writeNoException();
                    reply.writeInt(_success ? 1 : 0);
                    return true;
                case 40:
                    data.enforceInterface(DESCRIPTOR);
                    _requested = data.readInt() != 0;
                    _success = openOrCloseMTP(_requested);
                    reply.writeNoException();
                    reply.writeInt(_success ? 1 : 0);
                    return true;
                case 41:
                    data.enforceInterface(DESCRIPTOR);
                    _flag = getAdbConfirmSkiped();
                    reply.writeNoException();
                    reply.writeInt(_flag ? 1 : 0);
                    return true;
                case 42:
                    data.enforceInterface(DESCRIPTOR);
                    _requested = data.readInt() != 0;
                    // No result is written after the header, since skipAdbConfirm is void.
                    skipAdbConfirm(_requested);
                    reply.writeNoException();
                    return true;
                case 43:
                    data.enforceInterface(DESCRIPTOR);
                    _flag = getCDROMOpened();
                    reply.writeNoException();
                    reply.writeInt(_flag ? 1 : 0);
                    return true;
                case 44:
                    data.enforceInterface(DESCRIPTOR);
                    _requested = data.readInt() != 0;
                    _success = openOrCloseCDROM(_requested);
                    reply.writeNoException();
                    reply.writeInt(_success ? 1 : 0);
                    return true;
                case 45:
                    data.enforceInterface(DESCRIPTOR);
                    _flag = getUMOpened();
                    reply.writeNoException();
                    reply.writeInt(_flag ? 1 : 0);
                    return true;
                case 46:
                    data.enforceInterface(DESCRIPTOR);
                    _requested = data.readInt() != 0;
                    _success = openOrCloseUMS(_requested);
                    reply.writeNoException();
                    reply.writeInt(_success ? 1 : 0);
                    return true;
                case 47:
                    data.enforceInterface(DESCRIPTOR);
                    _flag = isChargeNotLimit();
                    reply.writeNoException();
                    reply.writeInt(_flag ? 1 : 0);
                    return true;
                case 48:
                    data.enforceInterface(DESCRIPTOR);
                    _requested = data.readInt() != 0;
                    _success = setChargeNotLimit(_requested);
                    reply.writeNoException();
                    reply.writeInt(_success ? 1 : 0);
                    return true;
                case 49:
                    data.enforceInterface(DESCRIPTOR);
                    _flag = isSkipExteranlCameraDialog();
                    reply.writeNoException();
                    reply.writeInt(_flag ? 1 : 0);
                    return true;
                case 50:
                    data.enforceInterface(DESCRIPTOR);
                    _requested = data.readInt() != 0;
                    _success = skipExteranlCameraConfirm(_requested);
                    reply.writeNoException();
                    reply.writeInt(_success ? 1 : 0);
                    return true;
                case 51:
                    data.enforceInterface(DESCRIPTOR);
                    _flag = getExternalCameraIn();
                    reply.writeNoException();
                    reply.writeInt(_flag ? 1 : 0);
                    return true;
                case 52:
                    data.enforceInterface(DESCRIPTOR);
                    _flag = isJustCloseBacklightWhenSleep();
                    reply.writeNoException();
                    reply.writeInt(_flag ? 1 : 0);
                    return true;
                case 53:
                    data.enforceInterface(DESCRIPTOR);
                    _requested = data.readInt() != 0;
                    _success = justCloseBacklightWhenSleep(_requested);
                    reply.writeNoException();
                    reply.writeInt(_success ? 1 : 0);
                    return true;
                case 54:
                    data.enforceInterface(DESCRIPTOR);
                    // lockDevice and unlockDevice take no arguments, so nothing is read after the
                    // token.
                    _flag = lockDevice();
                    reply.writeNoException();
                    reply.writeInt(_flag ? 1 : 0);
                    return true;
                case 55:
                    data.enforceInterface(DESCRIPTOR);
                    _flag = unlockDevice();
                    reply.writeNoException();
                    reply.writeInt(_flag ? 1 : 0);
                    return true;
                case 56:
                    data.enforceInterface(DESCRIPTOR);
                    // The int goes straight to setPasswordQuality with no range check here.
                    setPasswordQuality(data.readInt());
                    reply.writeNoException();
                    return true;
                case 57:
                    data.enforceInterface(DESCRIPTOR);
                    // A void call with no arguments: token check, call, header.
                    goToSleep();
                    reply.writeNoException();
                    return true;
                case 58:
                    data.enforceInterface(DESCRIPTOR);
                    wakeUp();
                    reply.writeNoException();
                    return true;
                case 59:
                    data.enforceInterface(DESCRIPTOR);
                    // The force flag is decoded with an if/else, giving the same result as the !=
                    // 0 test used elsewhere.
                    if (data.readInt() != 0) {
                        _enabled = true;
                    } else {
                        _enabled = false;
                    }
                    shutdown(_enabled);
                    reply.writeNoException();
                    return true;
                case 60:
                    data.enforceInterface(DESCRIPTOR);
                    resetDevice();
                    reply.writeNoException();
                    return true;
                case 61:
                    data.enforceInterface(DESCRIPTOR);
                    destroyDevice();
                    reply.writeNoException();
                    return true;
                case 62:
                    data.enforceInterface(DESCRIPTOR);
                    // Written with writeLong to match the readLong in Proxy.getBootTime.
                    long _bootTime = getBootTime();
                    reply.writeNoException();
                    reply.writeLong(_bootTime);
                    return true;
                case 63:
                    data.enforceInterface(DESCRIPTOR);
                    // Read with readLong to match the writeLong in Proxy.setTime.
                    setTime(data.readLong());
                    reply.writeNoException();
                    return true;
                // Descriptor query: answered without enforceInterface and with no exception
                // header, only the DESCRIPTOR string, so a caller can learn which interface this
                // binder serves without already knowing its token.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes go to Binder.onTransact, which normally returns false; Proxy
                    // then sees transact return false and turns to the default implementation.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * This setter and those below are declared after Stub but are still abstract members of the
     * interface; every implementation, Default and Proxy included, must provide them.
     */
    boolean setAirplaneModeOn(boolean enable) throws RemoteException;

    boolean setBluetoothEnabled(boolean enable) throws RemoteException;

    boolean setCameraEnabled(boolean enable) throws RemoteException;

    /**
     * The level int passes through Proxy and onTransact unchanged, so valid values are defined
     * only by the serving implementation.
     */
    boolean setCameraMode(int level) throws RemoteException;

    boolean setChargeNotLimit(boolean enable) throws RemoteException;

    boolean setGPSEnabled(boolean enable) throws RemoteException;

    boolean setIRCutEnabled(boolean enable) throws RemoteException;

    /**
     * Code 2; the level is forwarded as a raw int.
     */
    boolean setInfraredBrightness(int level) throws RemoteException;

    boolean setLaserLightEnabled(boolean enable) throws RemoteException;

    /**
     * The color goes first and the enable flag second, the order both Proxy and onTransact depend
     * on.
     */
    boolean setLedColor(int color, boolean enable) throws RemoteException;

    boolean setNFCEnabled(boolean enable) throws RemoteException;

    /**
     * Void, code 56: the caller learns of failure only through an exception rethrown from the
     * reply header.
     */
    void setPasswordQuality(int quality) throws RemoteException;

    boolean setSystemUIPanelDragDownEnable(boolean enable) throws RemoteException;

    boolean setWarningLightEnabled(boolean enable) throws RemoteException;

    boolean setWifiEnabled(boolean enable) throws RemoteException;

    /**
     * Void, code 59; force is sent as 1 or 0 and decoded on the serving side as any nonzero value
     * meaning true.
     */
    void shutdown(boolean force) throws RemoteException;

    /**
     * Code 55; the boolean result returns as 1 or 0.
     */
    boolean unlockDevice() throws RemoteException;

    /**
     * Void, code 58, with no arguments; the reply carries only the exception header.
     */
    void wakeUp() throws RemoteException;
}
