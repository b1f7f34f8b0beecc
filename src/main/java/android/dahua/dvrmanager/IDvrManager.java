/*
 * Defines the Binder contract for the dvrserver status service in the usual generated AIDL layout.
 * Clients get an IDvrManager through Stub.asInterface, which returns the local object within the
 * same process or else wraps the remote IBinder in a Proxy. Proxy writes the interface token and
 * arguments into a Parcel. On the service side, Stub.onTransact checks the token, reads the same
 * fields in the same order, calls the implementation, and writes back an exception header followed
 * by the result. Both sides must agree on the four transaction codes and on the field order.
 */
package android.dahua.dvrmanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDvrManager extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IDvrManager {
        private static final String DESCRIPTOR = "android.dahua.dvrmanager.IDvrManager";

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns the
            // object itself and asInterface skips the proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an android.dahua.dvrmanager.IDvrManager interface,
         * generating a proxy if needed.
         */
        public static IDvrManager asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null local interface means the binder lives in this process, so calls go
            // straight to the object with no parceling.
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IDvrManager))) {
                return ((IDvrManager) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
            // Answers the framework's descriptor query without enforcing the interface token.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_getStatus: {
                // Rejects a transaction whose token does not match DESCRIPTOR before any field is
                // read.
                data.enforceInterface(DESCRIPTOR);
                int result = this.getStatus();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_setStatus: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                int result = this.setStatus(_arg0);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_clearStatus: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                int result = this.clearStatus(_arg0);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_isLedLightOn: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = this.isLedLightOn();
                reply.writeNoException();
                // Booleans travel as ints, 1 for true and 0 for false; Proxy.isLedLightOn turns
                // any non-zero value back into true.
                reply.writeInt(((result) ? (1) : (0)));
                return true;
            }
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDvrManager {
            /**
             * Holds the remote binder given to asInterface; every Proxy call transacts on it, and
             * asBinder returns it, which DvrManager uses to link and unlink its death recipient.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int getStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a blocking two-way call; readException then rethrows any
                    // exception the service wrote ahead of the result.
                    mRemote.transact(Stub.TRANSACTION_getStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    // The finally block returns both parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int setStatus(int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The mode int must follow the token in exactly this order, because onTransact
                    // reads the token and then one int.
                    _data.writeInt(mode);
                    mRemote.transact(Stub.TRANSACTION_setStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int clearStatus(int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    mRemote.transact(Stub.TRANSACTION_clearStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isLedLightOn() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isLedLightOn, _data, _reply, 0);
                    _reply.readException();
                    _result = ((0 != _reply.readInt()));
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION and rise by one per method; renumbering or
         * reordering them on one side alone sends calls to the wrong method.
         */
        static final int TRANSACTION_getStatus = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_setStatus = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_clearStatus = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_isLedLightOn = (IBinder.FIRST_CALL_TRANSACTION + 3);
    }

    public int getStatus() throws RemoteException;

    public int setStatus(int mode) throws RemoteException;

    public int clearStatus(int mode) throws RemoteException;

    public boolean isLedLightOn() throws RemoteException;
}
