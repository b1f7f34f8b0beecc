/*
 * Defines a one-method Binder callback that carries a single int light value between processes. A
 * Proxy obtained from asInterface writes the interface token and the value into a Parcel and sends
 * transaction 1. The Stub checks the token, reads the int back and calls its own lightSense.
 */
package com.selvelix.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILightSenseCallback
  extends IInterface
{
  public abstract void lightSense(int lightVal)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements ILightSenseCallback
  {
    private static final String DESCRIPTOR = "com.selvelix.aidl.ILightSenseCallback";
    static final int TRANSACTION_lightSense = 1;
    
    public Stub()
    {
      attachInterface(this, "com.selvelix.aidl.ILightSenseCallback");
    }
    
    /**
     * A binder from this process yields the Stub itself, so calls skip marshalling; a remote
     * binder is wrapped in a Proxy, and null gives null.
     */
    public static ILightSenseCallback asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface iin = binder.queryLocalInterface("com.selvelix.aidl.ILightSenseCallback");
      if ((iin != null) && ((iin instanceof ILightSenseCallback))) {
        return (ILightSenseCallback)iin;
      }
      return new ILightSenseCallback.Stub.Proxy(binder);
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      default: 
        return super.onTransact(code, data, reply, flags);
      case 1: 
        data.enforceInterface("com.selvelix.aidl.ILightSenseCallback");
        // The value is read straight into the call; writeNoException then marks the reply as
        // successful for the Proxy's readException.
        lightSense(data.readInt());
        reply.writeNoException();
        return true;
      case 1598968902: 
        reply.writeString("com.selvelix.aidl.ILightSenseCallback");
        return true;
      }
    }
    
    private static class Proxy
      implements ILightSenseCallback
    {
      private IBinder mRemote;
      
      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      public IBinder asBinder()
      {
        return this.mRemote;
      }
      
      public String getInterfaceDescriptor()
      {
        return "com.selvelix.aidl.ILightSenseCallback";
      }
      
      public void lightSense(int lightVal)
        throws RemoteException
      {
        // Both Parcels come from the shared pool and are returned in finally, including when
        // transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.selvelix.aidl.ILightSenseCallback");
          data.writeInt(lightVal);
          mRemote.transact(1, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
