/*
 * Defines a one-method Binder callback that delivers a key code and an optional KeyEvent across
 * processes. A caller holding a Proxy from asInterface marshals the arguments into a Parcel and
 * sends transaction 1. The receiving Stub reads them back in the same order and invokes its own
 * onKeyClick. Both sides must agree on the descriptor string, the transaction number and the field
 * order.
 */
package com.selvelix.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.KeyEvent;

public interface IKeyEventCallback
  extends IInterface
{
  public abstract void onKeyClick(int keyCode, KeyEvent event)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements IKeyEventCallback
  {
    private static final String DESCRIPTOR = "com.selvelix.aidl.IKeyEventCallback";
    /**
     * The Proxy and onTransact both use the literal 1 rather than this constant.
     */
    static final int TRANSACTION_onKeyClick = 1;
    
    public Stub()
    {
      attachInterface(this, "com.selvelix.aidl.IKeyEventCallback");
    }
    
    public static IKeyEventCallback asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface iin = binder.queryLocalInterface("com.selvelix.aidl.IKeyEventCallback");
      if ((iin != null) && ((iin instanceof IKeyEventCallback))) {
        return (IKeyEventCallback)iin;
      }
      return new IKeyEventCallback.Stub.Proxy(binder);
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
        // enforceInterface rejects a Parcel whose token differs from this descriptor before any
        // field is read.
        data.enforceInterface("com.selvelix.aidl.IKeyEventCallback");
        int keyCode = data.readInt();
        KeyEvent event;
        // A leading int tells whether a KeyEvent follows: zero yields null and any other value
        // reads the event, mirroring the 1 or 0 the Proxy writes.
        if (data.readInt() != 0) {
          event = KeyEvent.CREATOR.createFromParcel(data);
        } else {
          event = null;
        }
        onKeyClick(keyCode, event);
        reply.writeNoException();
        return true;
      case 1598968902: 
        reply.writeString("com.selvelix.aidl.IKeyEventCallback");
        return true;
      }
    }
    
    private static class Proxy
      implements IKeyEventCallback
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
        return "com.selvelix.aidl.IKeyEventCallback";
      }
      
      public void onKeyClick(int keyCode, KeyEvent event)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.selvelix.aidl.IKeyEventCallback");
          data.writeInt(keyCode);
          if (event != null)
          {
              data.writeInt(1);
              event.writeToParcel(data, 0);
          }
          else
          {
              data.writeInt(0);
          }
          // Flags 0 makes a blocking call that waits for the Stub's reply; readException then
          // rethrows any exception the remote side recorded.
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
