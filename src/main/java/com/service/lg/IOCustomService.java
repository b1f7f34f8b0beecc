/*
 * Defines a Binder interface for switching an IR-cut filter and several lights, each call taking
 * one int, in the standard Android AIDL layout. Stub is the receiving side: onTransact checks the
 * interface token, reads the argument from a Parcel and calls the matching method. Proxy is the
 * calling side: each method writes the token and argument, sends them under a fixed transaction
 * code, and rethrows any exception the remote wrote. When the remote does not handle a code, Proxy
 * falls back to a static default implementation set once through Stub.setDefaultImpl. Default is
 * an implementation whose methods all do nothing.
 */
package com.service.lg;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOCustomService extends IInterface{

    void setIrCut(int mode) throws RemoteException;
    void setInfraredLed(int enable) throws RemoteException;
    void setLedGreen(int enable) throws RemoteException;
    void setLedYellow(int enable) throws RemoteException;
    void setLedRed(int enable) throws RemoteException;
    void setWhiteLed(int enable) throws RemoteException;
    void setExposureRedLed(int enable) throws RemoteException;
    void setExposureBlueLed(int enable) throws RemoteException;

  /**
   * Base class for a local service object; a subclass supplies the eight setters and Stub routes
   * incoming transactions to them.
   */
  abstract class Stub extends Binder implements IOCustomService {
        /**
         * Interface token written by Proxy and checked by onTransact; both sides must use the same
         * string or the check throws.
         */
        private static final String DESCRIPTOR = "com.service.lg.IOCustomService";
        /**
         * Codes shared by Stub and Proxy; changing one on only one side sends the call to the
         * wrong method or to the default handler.
         */
        static final int TRANSACTION_setIrCut = 1;
        static final int TRANSACTION_setInfraredLed = 2;
        static final int TRANSACTION_setLedGreen = 3;
        static final int TRANSACTION_setLedYellow = 4;
        static final int TRANSACTION_setLedRed = 5;
        static final int TRANSACTION_setWhiteLed = 6;
        static final int TRANSACTION_setExposureRedLed = 7;
        static final int TRANSACTION_setExposureBlueLed = 8;

        public Stub() {
            // Registers this object under the same string as DESCRIPTOR, so asInterface in this
            // process finds it through queryLocalInterface and skips the Proxy.
            this.attachInterface(this, "com.service.lg.IOCustomService");
        }

        /**
         * Cast an IBinder object into an IOCustomService interface,
         * generating a proxy if needed.
         */
        public static IOCustomService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the Binder lives in this process, so calls can go direct
            // without parceling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test also rejects a local interface of another type registered under
            // the same token.
            if (((iin != null) && (iin instanceof IOCustomService))) {
                return ((IOCustomService) iin);
            }
            // A remote Binder gets a Proxy that marshals each call.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Returns true for each handled code so the framework sends the reply back to the caller.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with this interface's token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setIrCut: {
                    // Throws if the caller wrote a different token, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order Proxy wrote them: the token first, then one
                    // int.
                    int mode = data.readInt();
                    setIrCut(mode);
                    // Writes the no-exception marker that Proxy's readException expects.
                    reply.writeNoException();
                    return true;
                }
                // The remaining cases follow the same steps, with the argument named enable.
                case TRANSACTION_setInfraredLed: {
                    data.enforceInterface(DESCRIPTOR);
                    int enable = data.readInt();
                    setInfraredLed(enable);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLedGreen: {
                    data.enforceInterface(DESCRIPTOR);
                    int enable = data.readInt();
                    setLedGreen(enable);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLedYellow: {
                    data.enforceInterface(DESCRIPTOR);
                    int enable = data.readInt();
                    setLedYellow(enable);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLedRed: {
                    data.enforceInterface(DESCRIPTOR);
                    int enable = data.readInt();
                    setLedRed(enable);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setWhiteLed: {
                    data.enforceInterface(DESCRIPTOR);
                    int enable = data.readInt();
                    setWhiteLed(enable);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setExposureRedLed: {
                    data.enforceInterface(DESCRIPTOR);
                    int enable = data.readInt();
                    setExposureRedLed(enable);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setExposureBlueLed: {
                    data.enforceInterface(DESCRIPTOR);
                    int enable = data.readInt();
                    setExposureBlueLed(enable);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes fall to Binder's default handling, whose false result makes
                    // the proxy's transact return false.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Returns true only when a non-null impl is stored; null returns false and leaves the slot
         * empty, so a later call may still set one.
         */
        public static boolean setDefaultImpl(IOCustomService impl) {
            // A default implementation may be set only once.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IOCustomService getDefaultImpl() {
            // Null until setDefaultImpl succeeds; Proxy consults it only after a transact returns
            // false.
            return Proxy.sDefaultImpl;
        }

        private static class Proxy implements IOCustomService {
            private IBinder mRemote;
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote Binder, not this object, so the reference can be passed on or
                // compared.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void setIrCut(int mode) throws RemoteException {
                // Both Parcels come from the shared pool and go back in finally, even if transact
                // or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first, then the argument, matching the order onTransact reads
                    // them.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    // Flag 0 makes a two-way call that waits for the reply; false means the remote
                    // did not handle this code.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setIrCut, _data, _reply, 0);
                    // The fallback runs only when a default exists; otherwise the reply is read as
                    // usual.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setIrCut(mode);
                        return;
                    }
                    // Rethrows an exception the remote wrote into the reply; after
                    // writeNoException it returns normally.
                    _reply.readException();
                } finally {
                    // The reply is recycled before data, the reverse of the order in which they
                    // were obtained.
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override
            public void setInfraredLed(int enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enable);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setInfraredLed, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setInfraredLed(enable);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void setLedGreen(int enable) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enable);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setLedGreen, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setLedGreen(enable);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void setLedYellow(int enable) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enable);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setLedYellow, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setLedYellow(enable);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void setLedRed(int enable) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enable);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setLedRed, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setLedRed(enable);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void setWhiteLed(int enable) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enable);
                    // As in the other setters, a false transact with no default still goes on to
                    // read the reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setWhiteLed, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setWhiteLed(enable);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void setExposureRedLed(int enable) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enable);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setExposureRedLed, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setExposureRedLed(enable);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void setExposureBlueLed(int enable) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enable);
                    // Code 8 pairs with the last Stub case, which calls setExposureBlueLed.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setExposureBlueLed, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setExposureBlueLed(enable);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            /**
             * Static, so it serves every Proxy; setDefaultImpl writes it once and getDefaultImpl
             * reads it.
             */
            public static IOCustomService sDefaultImpl;
        }
    }


    /**
     * Implementation that ignores every call; being nested in the interface it is implicitly
     * public and static, and it can be given to setDefaultImpl so unhandled transacts become
     * no-ops.
     */
    class Default implements IOCustomService {
        /**
         * Bodies are empty: no state changes and nothing is thrown.
         */
        @Override public void setIrCut(int mode) throws RemoteException
        {

        }
        @Override public void setInfraredLed(int enable) throws RemoteException
        {

        }
        @Override
        public void setLedGreen(int enable) throws RemoteException {

        }

        @Override
        public void setLedYellow(int enable) throws RemoteException {

        }

        @Override
        public void setLedRed(int enable) throws RemoteException {

        }

        @Override
        public void setWhiteLed(int enable) throws RemoteException {

        }

        @Override
        public void setExposureRedLed(int enable) throws RemoteException {

        }

        @Override
        public void setExposureBlueLed(int enable) throws RemoteException {

        }

        @Override public IBinder asBinder() {
            // No Binder backs this object, so asBinder returns null.
            return null;
        }
    }
}
