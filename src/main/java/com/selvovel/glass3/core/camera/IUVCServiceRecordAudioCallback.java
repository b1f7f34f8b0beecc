/*
 * Delivers audio data over Binder. onAudioDataCreate passes an optional SharedMemoryDescriptor
 * with an int source id, and onAudioDataAvailable passes only a source id. A receiver subclasses
 * Stub and implements both methods. The sender calls through the interface that Stub.asInterface
 * returns. Across processes, Proxy writes the token and arguments into a Parcel and sends a
 * one-way transaction, and Stub.onTransact reads the same values in the same order and calls the
 * receiver.
 */
package com.selvovel.glass3.core.camera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.selvovel.glxss.common.memory.SharedMemoryDescriptor;

/**
 * A callback to get the audio data
 */

public interface IUVCServiceRecordAudioCallback extends IInterface {
	public void onAudioDataCreate(SharedMemoryDescriptor data, int srcId)
			throws RemoteException;

	public void onAudioDataAvailable(int srcId) throws RemoteException;

	public static abstract class Stub extends Binder implements
			IUVCServiceRecordAudioCallback {
		private static final String DESCRIPTOR = "com.selvovel.glass3.core.camera.IUVCServiceRecordAudioCallback";
		static final int TRANSACTION_onAudioDataCreate = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_onAudioDataAvailable = IBinder.FIRST_CALL_TRANSACTION + 1;

		/**
		 * Construct the stub at attach it to the interface.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IUVCServiceRecordAudioCallback
		 * interface, generating a proxy if needed.
		 */
		public static IUVCServiceRecordAudioCallback asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// Within the receiver's process this finds the Stub itself, so calls are direct.
			// Otherwise it returns null and a Proxy is built.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null))
					&& ((iin instanceof IUVCServiceRecordAudioCallback))) {
				return ((IUVCServiceRecordAudioCallback) iin);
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
			case TRANSACTION_onAudioDataCreate: {
				data.enforceInterface(DESCRIPTOR);
				SharedMemoryDescriptor av0;
				// A nonzero flag means the descriptor's fields follow and CREATOR rebuilds it;
				// zero means the sender passed null.
				if ((0 != data.readInt())) {
					av0 = SharedMemoryDescriptor.CREATOR.createFromParcel(data);
				} else {
					av0 = null;
				}
				// srcId comes after the optional descriptor, matching the proxy's write order.
				this.onAudioDataCreate(av0, data.readInt());
				return (true);
			}
			case TRANSACTION_onAudioDataAvailable: {
				data.enforceInterface(DESCRIPTOR);
				// srcId is the only argument and sits straight after the token.
				this.onAudioDataAvailable(data.readInt());
				return (true);
			}
			}
			return (super.onTransact(code, data, reply, flags));
		}

		private static class Proxy implements
				IUVCServiceRecordAudioCallback {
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

			public void onAudioDataCreate(SharedMemoryDescriptor data,
					int srcId) throws RemoteException {
				// The Parcel is named _data because the parameter data already holds the
				// descriptor; confusing the two would write the wrong object.
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// For example, null data with srcId 7 is sent as token, 0, 7.
					if ((data != null)) {
						_data.writeInt(1);
						data.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeInt(srcId);
					// This is a one-way call: transact does not block on the receiver, and the
					// null reply means nothing returns.
					mRemote.transact(Stub.TRANSACTION_onAudioDataCreate, _data,
							null, IBinder.FLAG_ONEWAY);
				} finally {
					// The pooled Parcel is recycled in finally, so a failed transact does not leak
					// it.
					_data.recycle();
				}
			}

			public void onAudioDataAvailable(int srcId)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(srcId);
					mRemote.transact(
							Stub.TRANSACTION_onAudioDataAvailable, _data,
							null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

		}
	}

}
