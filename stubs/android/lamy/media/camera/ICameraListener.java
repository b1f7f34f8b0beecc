// Stand-in for the DVR camera service's event listener binder.
package android.lamy.media.camera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICameraListener extends IInterface {
	void onEvent(IEventParcelable event) throws RemoteException;

	abstract class Stub extends Binder implements ICameraListener {
		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
