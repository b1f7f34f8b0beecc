/*
 * Signals frames over Binder: onFrameCreated passes an optional SharedMemoryDescriptor with an int
 * source id, and onFrameAvailable is a bare signal with no arguments. A receiver subclasses Stub
 * and implements both methods. A sender calls through the interface that Stub.asInterface returns,
 * which is a Proxy when the receiver is in another process. Proxy writes the token and arguments
 * in a fixed order and sends a one-way transaction, and Stub.onTransact reads them back in that
 * same order.
 */
package com.selvovel.glass3.core.camera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.selvovel.glxss.common.memory.SharedMemoryDescriptor;

/**
 * Interface used to receive frame available signal
 */

public interface IUVCServiceOnFrameAvailable extends IInterface {
	public void onFrameCreated(SharedMemoryDescriptor frame, int srcId)
			throws RemoteException;

	public void onFrameAvailable() throws RemoteException;

	public static abstract class Stub extends Binder implements
			IUVCServiceOnFrameAvailable {
		private static final String DESCRIPTOR = "com.selvovel.glass3.core.camera.IUVCServiceOnFrameAvailable";
		/**
		 * The two codes follow declaration order and must match on both sides of the connection.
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
		 * Cast an IBinder object into an IUVCServiceOnFrameAvailable interface,
		 * generating a proxy if needed.
		 */
		public static IUVCServiceOnFrameAvailable asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// Inside its own process this returns the Stub itself, so nothing is parceled. In
			// another process it returns null and a Proxy wraps the binder.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null))
					&& ((iin instanceof IUVCServiceOnFrameAvailable))) {
				return ((IUVCServiceOnFrameAvailable) iin);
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
				// A leading int tells whether a descriptor follows. A nonzero value means its
				// fields were written and CREATOR rebuilds it; zero means the sender passed null.
				if ((0 != data.readInt())) {
					av0 = SharedMemoryDescriptor.CREATOR.createFromParcel(data);
				} else {
					av0 = null;
				}
				// srcId is read only after the optional descriptor, matching the order the proxy
				// writes them.
				this.onFrameCreated(av0, data.readInt());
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

		private static class Proxy implements IUVCServiceOnFrameAvailable {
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

			public void onFrameCreated(SharedMemoryDescriptor frame, int srcId)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// A null frame with srcId 3 is sent as token, 0, 3. A non-null frame is sent
					// as token, 1, the frame's fields, 3.
					if ((frame != null)) {
						data.writeInt(1);
						frame.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					data.writeInt(srcId);
					// This is a one-way send: transact does not wait for the receiver, and no
					// reply Parcel exists to carry anything back.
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
