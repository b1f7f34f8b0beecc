/*
 * Declares a Binder IPC callback interface that reports either a device connection, carrying a
 * long id, or a connection error, carrying an int code. Stub is the receiving side: onTransact
 * unpacks each Parcel and calls the matching abstract method. Proxy packs calls into Parcels and
 * sends them through a remote IBinder. asInterface picks between the two, and both sides must
 * agree on DESCRIPTOR and the transaction codes.
 */
package com.selvovel.glass3.platform;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceConnectListener extends IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements IDeviceConnectListener {
		private static final java.lang.String DESCRIPTOR = "com.selvovel.glass3.platform.IDeviceConnectListener";
		/** Construct the stub and attach it to the interface. */
		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IDeviceConnectListener interface,
		 * generating a proxy if needed.
		 */
		public static IDeviceConnectListener asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// When the binder lives in this process, queryLocalInterface returns the Stub itself
			// and calls skip marshalling; otherwise a Proxy wraps the remote binder.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IDeviceConnectListener))) {
				return ((IDeviceConnectListener)iin);
			}
			return new IDeviceConnectListener.Stub.Proxy(obj);
		}

		@Override public android.os.IBinder asBinder() {
			return this;
		}

		@Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
			switch (code) {
				// Answers the framework's descriptor query with DESCRIPTOR, without an interface
				// token check.
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_onDeviceConnected: {
					// Rejects a Parcel whose leading token, written by Proxy via
					// writeInterfaceToken, does not match DESCRIPTOR, so a caller of another
					// interface cannot reach these methods.
					data.enforceInterface(DESCRIPTOR);
					long _arg0;
					_arg0 = data.readLong();
					this.onDeviceConnected(_arg0);
					// Writes an empty exception header so that the caller's readException returns
					// normally.
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_onDeviceConnectedEorr: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					this.onDeviceConnectedEorr(_arg0);
					reply.writeNoException();
					return true;
				}
			}
			// Any other code is passed on to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IDeviceConnectListener {
			private IBinder mRemote;
			Proxy(IBinder remote) {
				mRemote = remote;
			}
			@Override public android.os.IBinder asBinder() {
				return mRemote;
			}
			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
			@Override public void onDeviceConnected(long deviceId) throws android.os.RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(deviceId);
					// Flags 0 make this a two-way call that blocks until the receiver has run
					// onDeviceConnected and replied; readException then rethrows any exception it
					// reported.
					mRemote.transact(Stub.TRANSACTION_onDeviceConnected, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					// Both Parcels come from a pool via obtain, so they are recycled in finally
					// even when transact or readException throws.
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override public void onDeviceConnectedEorr(int errorCode) throws android.os.RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(errorCode);
					mRemote.transact(Stub.TRANSACTION_onDeviceConnectedEorr, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
		/**
		 * Codes start at FIRST_CALL_TRANSACTION and follow method order, so onDeviceConnected is
		 * +0 and onDeviceConnectedEorr is +1; Proxy and Stub use these same constants to route
		 * calls.
		 */
		static final int TRANSACTION_onDeviceConnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onDeviceConnectedEorr = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
	}
	public void onDeviceConnected(long deviceId) throws android.os.RemoteException;
	public void onDeviceConnectedEorr(int errorCode) throws android.os.RemoteException;
}
