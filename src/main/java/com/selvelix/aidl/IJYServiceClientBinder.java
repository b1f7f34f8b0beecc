/*
 * Declares a Binder interface with no methods of its own. Its Stub answers only the descriptor
 * query, and asInterface returns the local Stub when the binder lives in this process, or
 * otherwise wraps it in a Proxy that carries no calls.
 */
package com.selvelix.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IJYServiceClientBinder
  extends IInterface
{
  
  public static abstract class Stub
    extends Binder
    implements IJYServiceClientBinder
  {
    private static final String DESCRIPTOR = "com.selvelix.aidl.IJYServiceClientBinder";
    
    public Stub()
    {
      attachInterface(this, "com.selvelix.aidl.IJYServiceClientBinder");
    }
    
    /**
     * A null binder gives null. The descriptor passed here must match the one given to
     * attachInterface, or an in-process binder is wrapped in a Proxy.
     */
    public static IJYServiceClientBinder asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface iin = binder.queryLocalInterface("com.selvelix.aidl.IJYServiceClientBinder");
      if ((iin != null) && ((iin instanceof IJYServiceClientBinder))) {
        return (IJYServiceClientBinder)iin;
      }
      return new IJYServiceClientBinder.Stub.Proxy(binder);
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
      // This code is IBinder.INTERFACE_TRANSACTION; every other code falls through to Binder's
      // default handling.
      case 1598968902: 
        reply.writeString("com.selvelix.aidl.IJYServiceClientBinder");
        return true;
      }
    }
    
    private static class Proxy
      implements IJYServiceClientBinder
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
        return "com.selvelix.aidl.IJYServiceClientBinder";
      }
    }
  }
}
