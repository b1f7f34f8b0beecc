// Stand-in for the DVR firmware's service registry; this machine has no DVR services, so none is found.
package android.lamy.os;

import android.os.IBinder;

public class LamyServiceManager {
	private static final LamyServiceManager INSTANCE = new LamyServiceManager();

	public static LamyServiceManager getInstance() {
		return INSTANCE;
	}

	public IBinder getService(String name) {
		return null;
	}
}
