/*
 * Reports an auto focus result over Binder with a single method that takes a success flag. A
 * receiver subclasses Stub and implements onAutoFocus. The sender calls it through the interface
 * that Stub.asInterface returns. Across processes, Proxy encodes the flag as an int after the
 * interface token and sends it one-way, and Stub.onTransact decodes it and calls the receiver.
 */
package com.selvovel.glass3.core.camera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The callback for receiving auto focus info
 */

public interface IUVCServicesAutoFocusCallback extends IInterface {
	public void onAutoFocus(boolean success) throws RemoteException;

	public static abstract class Stub extends Binder implements
			IUVCServicesAutoFocusCallback {
		private static final String DESCRIPTOR = "com.selvovel.glass3.core.camera.IUVCServicesAutoFocusCallback";
		static final int TRANSACTION_onAutoFocus = IBinder.FIRST_CALL_TRANSACTION;

		/**
		 * Construct the stub at attach it to the interface.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IUVCServicesAutoFocusCallback
		 * interface, generating a proxy if needed.
		 */
		public static IUVCServicesAutoFocusCallback asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// Returns the Stub directly in its own process and a Proxy anywhere else.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null))
					&& ((iin instanceof IUVCServicesAutoFocusCallback))) {
				return ((IUVCServicesAutoFocusCallback) iin);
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
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return (true);
			}
			case TRANSACTION_onAutoFocus: {
				data.enforceInterface(DESCRIPTOR);
				// Any nonzero int decodes to true, so only 0 means failure.
				this.onAutoFocus((0 != data.readInt()));
				return (true);
			}
			}
			return (super.onTransact(code, data, reply, flags));
		}

		private static class Proxy implements
				IUVCServicesAutoFocusCallback {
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

			public void onAutoFocus(boolean success) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The boolean travels as an int: 1 for true and 0 for false, which the nonzero
					// test in onTransact turns back into the same value.
					data.writeInt(((success) ? (1) : (0)));
					// This is a one-way call, so the sender does not wait for onAutoFocus to run
					// and gets no reply.
					mRemote.transact(Stub.TRANSACTION_onAutoFocus, data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

		}
	}

}
