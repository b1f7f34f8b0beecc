/*
 * Hands picture data over Binder. onFrameCreated carries an optional SharedMemoryDescriptor plus
 * three ints named progress, total and index, and onFrameAvailable carries nothing. A receiver
 * subclasses Stub and implements both methods. The sender calls through the interface that
 * Stub.asInterface returns, which is a Proxy across processes. Proxy flattens each call into a
 * Parcel and sends it one-way, and Stub.onTransact rebuilds the arguments and calls the receiver.
 */
package com.selvovel.glass3.core.camera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.selvovel.glxss.common.memory.SharedMemoryDescriptor;

/**
 * The callback for receiving picture data
 */

public interface IUVCServicePictureCallback extends IInterface {
	public void onFrameCreated(SharedMemoryDescriptor frame,
			int progress, int total, int index) throws RemoteException;

	public void onFrameAvailable() throws RemoteException;

	public static abstract class Stub extends Binder implements
			IUVCServicePictureCallback {
		private static final String DESCRIPTOR = "com.selvovel.glass3.core.camera.IUVCServicePictureCallback";
		/**
		 * Codes count up from FIRST_CALL_TRANSACTION in declaration order and must match in both
		 * processes.
		 */
		static final int TRANSACTION_onFrameCreated = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_onFrameAvailable = IBinder.FIRST_CALL_TRANSACTION + 1;

		/**
		 * Construct the stub at attach it to the interface.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IUVCServicePictureCallback interface,
		 * generating a proxy if needed.
		 */
		public static IUVCServicePictureCallback asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// Inside the owning process this returns the Stub directly and calls skip parceling.
			// Anywhere else a Proxy is created.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null))
					&& ((iin instanceof IUVCServicePictureCallback))) {
				return ((IUVCServicePictureCallback) iin);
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
			case TRANSACTION_onFrameCreated: {
				data.enforceInterface(DESCRIPTOR);
				SharedMemoryDescriptor av0;
				// A zero flag stands for a null descriptor. Any other value means the descriptor's
				// fields follow, and CREATOR rebuilds it from them.
				if ((0 != data.readInt())) {
					av0 = SharedMemoryDescriptor.CREATOR.createFromParcel(data);
				} else {
					av0 = null;
				}
				// Java evaluates arguments left to right, so the three reads yield progress, total
				// and index in the order the proxy wrote them. Reordering the parameters on only
				// one side would silently swap the values.
				this.onFrameCreated(av0, data.readInt(),
						data.readInt(), data.readInt());
				return (true);
			}
			case TRANSACTION_onFrameAvailable: {
				data.enforceInterface(DESCRIPTOR);
				this.onFrameAvailable();
				return (true);
			}
			}
			return (super.onTransact(code, data, reply, flags));
		}

		private static class Proxy implements IUVCServicePictureCallback {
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

			public void onFrameCreated(SharedMemoryDescriptor frame,
					int progress, int total, int index)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if ((frame != null)) {
						data.writeInt(1);
						frame.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					// With progress 2, total 5 and index 1, the parcel holds the token, the flag,
					// the optional frame, then 2, 5, 1.
					data.writeInt(progress);
					data.writeInt(total);
					data.writeInt(index);
					// FLAG_ONEWAY makes the send return without waiting for the receiver, and no
					// reply or remote exception reaches the caller.
					mRemote.transact(Stub.TRANSACTION_onFrameCreated, data,
							null, IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

			public void onFrameAvailable() throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_onFrameAvailable, data,
							null, IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

		}
	}

}
