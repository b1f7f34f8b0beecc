/*
 * Reports recording state over Binder: prepared, stopped, paused, resumed, and an error with an
 * int code. A receiver subclasses Stub and implements the five methods. A sender wraps the
 * receiver's binder with Stub.asInterface and calls them, through Proxy when the receiver is in
 * another process. Proxy writes the interface token and any argument into a Parcel and sends a
 * one-way transaction. Stub.onTransact checks the token and calls the matching method. The
 * descriptor and transaction numbers must be identical in both processes.
 */
package com.selvovel.glass3.core.camera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback related to video recording
 */

public interface IUVCServiceRecordCallback extends IInterface {
	public void onRecordPrepared() throws RemoteException;

	public void onRecordStopped() throws RemoteException;

	public void onRecordError(int error) throws RemoteException;

	public void onRecordPaused() throws RemoteException;

	public void onRecordResume() throws RemoteException;

	public static abstract class Stub extends Binder implements
			IUVCServiceRecordCallback {
		private static final String DESCRIPTOR = "com.selvovel.glass3.core.camera.IUVCServiceRecordCallback";
		/**
		 * The five codes are offsets from FIRST_CALL_TRANSACTION in declaration order. Changing
		 * that order on only one side routes calls to the wrong method.
		 */
		static final int TRANSACTION_onRecordPrepared = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_onRecordStopped = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_onRecordError = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_onRecordPaused = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_onRecordResume = IBinder.FIRST_CALL_TRANSACTION + 4;

		/**
		 * Construct the stub at attach it to the interface.
		 */
		public Stub() {
			// Attaching under DESCRIPTOR is what lets asInterface find this object locally instead
			// of creating a Proxy.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IUVCServiceRecordCallback interface,
		 * generating a proxy if needed.
		 */
		public static IUVCServiceRecordCallback asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// In the owning process the Stub itself comes back and calls run directly on the
			// caller's thread. Otherwise a Proxy forwards them through the binder.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null))
					&& ((iin instanceof IUVCServiceRecordCallback))) {
				return ((IUVCServiceRecordCallback) iin);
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
			// Replies with the descriptor so the caller can check which interface the binder
			// serves.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return (true);
			}
			case TRANSACTION_onRecordPrepared: {
				// enforceInterface checks the token the proxy wrote first and throws if it
				// differs, so no handler runs for a foreign caller.
				data.enforceInterface(DESCRIPTOR);
				this.onRecordPrepared();
				return (true);
			}
			case TRANSACTION_onRecordStopped: {
				data.enforceInterface(DESCRIPTOR);
				this.onRecordStopped();
				return (true);
			}
			case TRANSACTION_onRecordError: {
				data.enforceInterface(DESCRIPTOR);
				// The error code is the only payload and is read right after the token.
				this.onRecordError(data.readInt());
				return (true);
			}
			case TRANSACTION_onRecordPaused: {
				data.enforceInterface(DESCRIPTOR);
				this.onRecordPaused();
				return (true);
			}
			case TRANSACTION_onRecordResume: {
				data.enforceInterface(DESCRIPTOR);
				this.onRecordResume();
				return (true);
			}
			}
			// Any other code goes to Binder's own handling, which returns false for codes it does
			// not know.
			return (super.onTransact(code, data, reply, flags));
		}

		private static class Proxy implements
				IUVCServiceRecordCallback {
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

			public void onRecordPrepared() throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// FLAG_ONEWAY with a null reply: transact returns without waiting for the
					// receiver, and exceptions from the handler do not reach this caller.
					mRemote.transact(Stub.TRANSACTION_onRecordPrepared, data,
							null, IBinder.FLAG_ONEWAY);
				} finally {
					// Recycled in finally so the pooled Parcel goes back even if transact throws.
					data.recycle();
				}
			}

			public void onRecordStopped() throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_onRecordStopped, data,
							null, IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

			public void onRecordError(int error) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The code is written after the token, the same position onTransact reads it
					// from.
					data.writeInt(error);
					mRemote.transact(Stub.TRANSACTION_onRecordError, data,
							null, IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

			public void onRecordPaused() throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_onRecordPaused, data,
							null, IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

			public void onRecordResume() throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_onRecordResume, data,
							null, IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

		}
	}
}
