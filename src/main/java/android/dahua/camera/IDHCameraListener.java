/*
 * Defines a Binder callback interface through which camera events reach a listener, which may live
 * in another process. The events are status changes, file paths, connect and disconnect results,
 * focus results, plate readings, DHQCResult records, single points and face rectangles. Stub runs
 * on the receiving side: onTransact matches the transaction code, checks the interface token,
 * reads the arguments and calls the matching abstract method. Proxy runs on the calling side: each
 * method writes the token and arguments, calls transact and rethrows any reported exception.
 * asInterface chooses between them, and each Proxy method's write order must mirror the read order
 * of its case.
 */
package android.dahua.camera;

import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method declares RemoteException, because a call through Proxy can fail in transport before
 * the listener runs.
 */
public interface IDHCameraListener extends IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IDHCameraListener
    {
        /**
         * Proxy writes this token first in every call, and enforceInterface checks it. Both ends
         * must use the same string, or each call is rejected with a SecurityException.
         */
        private static final java.lang.String DESCRIPTOR = "android.dahua.camera.IDHCameraListener";
        /** Construct the stub and attach it to the interface. */
        public Stub()
        {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an android.dahua.camera.IDHCameraListener interface,
         * generating a proxy if needed.
         */
        public static android.dahua.camera.IDHCameraListener asInterface(android.os.IBinder obj)
        {
            // A null binder gives a null listener, so callers must check the result before using
            // it.
            if ((obj == null))
            {
                return null;
            }
            // In the listener's own process this returns the Stub itself, so calls skip
            // marshalling. A binder from another process returns null here and is wrapped in a
            // Proxy.
            android.os.IInterface iin = (android.os.IInterface)obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof android.dahua.camera.IDHCameraListener)))
            {
                return ((android.dahua.camera.IDHCameraListener)iin);
            }
            return new android.dahua.camera.IDHCameraListener.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data,
                android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code)
            {
            // Answers the framework's descriptor query by writing DESCRIPTOR to the reply.
            case INTERFACE_TRANSACTION:
            {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_onStatusChanged:
            {
                // Reads and checks the token that Proxy wrote first; it must run before any
                // argument is read, or every later read is shifted.
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                // Arguments are read in the order Proxy wrote them: msgID, then arg.
                _arg0 = data.readInt();
                int _arg1;
                _arg1 = data.readInt();
                this.onStatusChanged(_arg0, _arg1);
                // Written only after the callback returns; Proxy's readException consumes this
                // header and returns normally.
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_updateFile:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                this.updateFile(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_connectCameraDone:
            {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                this.connectCameraDone(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_disConnectCameraDone:
            {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                this.disConnectCameraDone(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onAutoFocus:
            {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                boolean _arg1; 
                // Booleans travel as ints, and any nonzero value reads as true, which matches the
                // 1 or 0 written by Proxy.
                _arg1 = (0 != data.readInt());
                this.onAutoFocus(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_updateLPR:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                java.lang.String _arg1;
                _arg1 = data.readString();
                java.lang.String _arg2;
                _arg2 = data.readString();
                long _arg3;
                // Nine values are read in a fixed sequence: three strings, a long, two strings,
                // two floats, then an int for the boolean. A new parameter must go in the same
                // position here and in Proxy.updateLPR.
                _arg3 = data.readLong();
                java.lang.String _arg4;
                _arg4 = data.readString();
                java.lang.String _arg5;
                _arg5 = data.readString();
                float _arg6;
                _arg6 = data.readFloat();
                float _arg7;
                _arg7 = data.readFloat();
                boolean _arg8; 
                _arg8 = (0 != data.readInt());
                this.updateLPR(_arg0, _arg1, _arg2, _arg3,_arg4,_arg5,_arg6,_arg7,_arg8);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_updateQCCOde:
            {
            	data.enforceInterface(DESCRIPTOR);
            	DHQCResult _arg0;
            	// A leading int marks presence: 0 yields null, and anything else makes
            	// DHQCResult's parcel constructor read the body. That constructor throws
            	// BadParcelableException on an invalid array length.
            	_arg0 = (0 != data.readInt()) ? DHQCResult.CREATOR.createFromParcel(data) : null;
            	this.updateQCCOde(_arg0);
            	reply.writeNoException();
            	return true;
            }
            case TRANSACTION_updateQCResultPoint:
            {
            	data.enforceInterface(DESCRIPTOR);
            	DHPoint _arg0;
            	// Uses the same presence marker; a present point is read as two floats.
            	_arg0 = (0 != data.readInt()) ? DHPoint.CREATOR.createFromParcel(data) : null;
            	this.updateQCResultPoint(_arg0);
            	reply.writeNoException();
            	return true;
            }
            case TRANSACTION_onFaceDetection:
            {
                data.enforceInterface(DESCRIPTOR);
                android.graphics.Rect[] _arg0;
                // Rebuilds the Rect array from what writeTypedArray wrote; a null array sent by
                // the caller arrives here as null.
                _arg0 = data.createTypedArray(android.graphics.Rect.CREATOR);
                this.onFaceDetection(_arg0);
                reply.writeNoException();
                return true;
            }
            }
            // Codes not listed go to Binder.onTransact, which handles the framework's own codes
            // and returns false for anything else.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Sends each listener call to a remote binder; a Proxy is created only by asInterface when
         * no local Stub is found.
         */
        private static class Proxy implements android.dahua.camera.IDHCameraListener
        {
            private android.os.IBinder mRemote;
            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder()
            {
                // Returns the remote binder, not this wrapper, so identity checks and death links
                // apply to the far side.
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }
            
			@Override
			public void onStatusChanged(int msgID, int arg)
					throws RemoteException {
                // Both parcels come from a pool; the finally block recycles them on every path,
                // including when transact throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(msgID);
                    _data.writeInt(arg);
                    // Flag 0 makes the call synchronous: this thread waits until the listener's
                    // method has returned on the other side.
                    mRemote.transact(Stub.TRANSACTION_onStatusChanged, _data, _reply, 0);
                    // Rethrows an exception that the receiving side wrote into the reply;
                    // otherwise it just skips the no-exception header.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
			}

			@Override
			public void updateFile(String filePath) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(filePath);
                    mRemote.transact(Stub.TRANSACTION_updateFile, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
				
			}
			
			@Override
            public void connectCameraDone(int result) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result);
                    mRemote.transact(Stub.TRANSACTION_connectCameraDone, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
			
			@Override
            public void disConnectCameraDone(int result) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result);
                    mRemote.transact(Stub.TRANSACTION_disConnectCameraDone, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
			
			@Override
            public void onAutoFocus(int focusFlag, boolean success) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(focusFlag);
                    // The boolean is sent as 1 or 0, matching the nonzero test in onTransact.
                    _data.writeInt((success) ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_onAutoFocus, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

			@Override
			public void updateLPR(String plateTex,String plateTexType, String plateReg,long vhlPos,
					String plateColor,String carColor,float x,float y,boolean continue_scan)
					throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(plateTex);
                    _data.writeString(plateTexType);
                    _data.writeString(plateReg);
                    _data.writeLong(vhlPos);
                    _data.writeString(plateColor);
                    _data.writeString(carColor);
                    _data.writeFloat(x);
                    _data.writeFloat(y);
                    // continue_scan is written last, after the two floats, which is where
                    // onTransact reads it.
                    _data.writeInt((continue_scan) ? 1 : 0);

                    mRemote.transact(Stub.TRANSACTION_updateLPR, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
			}
			
			 @Override
	         public void updateQCCOde(DHQCResult result) throws RemoteException {
	                android.os.Parcel _data = android.os.Parcel.obtain();
	                android.os.Parcel _reply = android.os.Parcel.obtain();
	                try {
	                    _data.writeInterfaceToken(DESCRIPTOR);
	                    // Writes the presence marker 1 followed by the body, or a lone 0 so the
	                    // receiver builds null.
	                    if ((result != null))
	                    {
	                        _data.writeInt(1);
	                        // Passes flag 0, so the DHQCResult is flattened with no special write
	                        // flags.
	                        result.writeToParcel(_data, 0);
	                    }
	                    else
	                    {
	                        _data.writeInt(0);
	                    }

	                    mRemote.transact(Stub.TRANSACTION_updateQCCOde, _data, _reply, 0);
	                    _reply.readException();
	                } finally {
	                    _reply.recycle();
	                    _data.recycle();
	                }
	            }
			 
			 @Override
             public void updateQCResultPoint(DHPoint result) throws RemoteException {
                    android.os.Parcel _data = android.os.Parcel.obtain();
                    android.os.Parcel _reply = android.os.Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        if ((result != null))
                        {
                            _data.writeInt(1);
                            // DHPoint writes exactly two floats, so the receiver reads x and then
                            // y right after the marker.
                            result.writeToParcel(_data, 0);
                        }
                        else
                        {
                            _data.writeInt(0);
                        }

                        mRemote.transact(Stub.TRANSACTION_updateQCResultPoint, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
			 }
			 
			@Override
			public void onFaceDetection(Rect[] faces) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedArray writes the count and then each Rect; a null array is written
                    // as -1 and arrives as null.
                    _data.writeTypedArray(faces, 0);
                    mRemote.transact(Stub.TRANSACTION_onFaceDetection, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
			}
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION and rise by one in declaration order. Stub and
         * Proxy use the same constants, so both ends must agree on this numbering.
         */
        static final int TRANSACTION_onStatusChanged = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_updateFile = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_connectCameraDone = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_disConnectCameraDone = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onAutoFocus = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_updateLPR = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_updateQCCOde = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_updateQCResultPoint = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onFaceDetection = IBinder.FIRST_CALL_TRANSACTION + 8;
    }
	
	/**
	 * msgID and arg are passed through unchanged; their meaning is set by whoever sends the call.
	 */
	public void onStatusChanged(int msgID,int arg) throws RemoteException;
	
	public void updateFile(String filePath) throws RemoteException;
	
	public void connectCameraDone(int result) throws RemoteException;
	
	public void disConnectCameraDone(int result) throws RemoteException;
	
	public void onAutoFocus(int focusFlag,boolean success) throws RemoteException;
	
	/**
	 * Parameters arrive in declared order, with the last one carrying the scan flag read from an
	 * int.
	 */
	public void updateLPR(String plateTex,String plateTexType, String plateReg, long vhlPos, String plateColor, String carColor, float x, float y, boolean continue_scan) throws RemoteException;

	/**
	 * result is null when the sender passed null and wrote the 0 marker.
	 */
	public void updateQCCOde(DHQCResult result) throws RemoteException;
	
	/**
	 * point may also be null, by the same presence marker as updateQCCOde.
	 */
	public void updateQCResultPoint(DHPoint point) throws RemoteException;
	
	/**
	 * faces is null when the sender passed null; otherwise it holds one Rect per entry sent.
	 */
	public void onFaceDetection(Rect[] faces) throws RemoteException;
}
