/*
 * Carries camera service lifecycle events across processes: opened, closed, connected,
 * disconnected, and an error with an int code. A receiver subclasses Stub and implements the five
 * methods. A sender wraps the receiver's IBinder with Stub.asInterface and calls those methods on
 * the result. When the receiver lives in another process, Proxy packs the interface token and
 * arguments into a Parcel and sends a one-way transaction, and Stub.onTransact unpacks it and
 * calls the matching method. Both sides must agree on the descriptor and the transaction numbers.
 */
package com.selvovel.glass3.core.camera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * UVC camera service related callback
 */

public interface IUVCServiceCallback extends IInterface {
	public void onOpened() throws RemoteException;

	public void onClosed() throws RemoteException;

	public void onConnected() throws RemoteException;

	public void onDisconnected() throws RemoteException;

	public void onError(int code) throws RemoteException;

	public static abstract class Stub extends Binder implements
			IUVCServiceCallback {
		private static final String DESCRIPTOR = "com.selvovel.glass3.core.camera.IUVCServiceCallback";
		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order. Proxy and Stub must
		 * use the same numbering on both sides, so reordering or inserting a method breaks calls
		 * between processes built with different numbering.
		 */
		static final int TRANSACTION_onOpened = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_onClosed = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_onConnected = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_onDisconnected = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 4;

		/**
		 * Construct the stub at attach it to the interface.
		 */
		public Stub() {
			// Registering under DESCRIPTOR lets queryLocalInterface return this object when the
			// binder is used inside its own process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IUVCServiceCallback interface,
		 * generating a proxy if needed.
		 */
		public static IUVCServiceCallback asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// In the owning process this finds the Stub itself, so calls become plain Java calls
			// on the caller's thread with no parceling. Elsewhere it yields null and a Proxy is
			// built around the binder.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null)) && ((iin instanceof IUVCServiceCallback))) {
				return ((IUVCServiceCallback) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			// INTERFACE_TRANSACTION asks which interface the binder serves; the answer is the
			// descriptor string.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return (true);
			}
			case TRANSACTION_onOpened: {
				// The proxy writes the token first, so it is checked here before any argument is
				// read; a mismatch throws instead of calling the receiver.
				data.enforceInterface(DESCRIPTOR);
				this.onOpened();
				return (true);
			}
			case TRANSACTION_onClosed: {
				data.enforceInterface(DESCRIPTOR);
				this.onClosed();
				return (true);
			}
			case TRANSACTION_onConnected: {
				data.enforceInterface(DESCRIPTOR);
				this.onConnected();
				return (true);
			}
			case TRANSACTION_onDisconnected: {
				data.enforceInterface(DESCRIPTOR);
				this.onDisconnected();
				return (true);
			}
			case TRANSACTION_onError: {
				data.enforceInterface(DESCRIPTOR);
				this.onError(data.readInt());
				return (true);
			}
			}
			// Codes not listed fall through to Binder, which handles its own system transactions
			// and returns false for the rest.
			return (super.onTransact(code, data, reply, flags));
		}

		private static class Proxy implements IUVCServiceCallback {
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

			public void onOpened() throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// FLAG_ONEWAY with a null reply means transact returns without waiting for the
					// receiver to run. Nothing comes back, including an exception thrown by the
					// handler.
					mRemote.transact(Stub.TRANSACTION_onOpened, data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					// Recycling in finally returns the pooled Parcel even when transact throws.
					data.recycle();
				}
			}

			public void onClosed() throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_onClosed, data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

			public void onConnected() throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_onConnected, data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

			public void onDisconnected() throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_onDisconnected, data,
							null, IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

			public void onError(int code) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The code goes right after the token because onTransact reads it right after
					// enforceInterface; the write order here must match that read.
					data.writeInt(code);
					mRemote.transact(Stub.TRANSACTION_onError, data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

		}
	}

}
