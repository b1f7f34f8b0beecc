package com.renrimex.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.provider.Settings;

import com.renrimex.ICommonCallback;
import com.renrimex.ICommonProcessor;
import com.renrimex.common.Battery_Manager;
import com.renrimex.common.ExternalStorage_Manager;
import com.renrimex.common.Led_Manager;

public class CommonService extends Service{

	private String TAG = "dana>>CommonService";
	private Battery_Manager mBm = Battery_Manager.getInstance(this);
	private ExternalStorage_Manager mEsm = ExternalStorage_Manager.getInstance(this);

	private final RemoteCallbackList<ICommonCallback> mCallbacks = new RemoteCallbackList<ICommonCallback>();

	@Override
	public void onCreate() {
		enableAccessibilityService();
		// Both managers share the one callback list, so their events reach every client registered
		// through the stub.
		mBm.init(mCallbacks);
		mEsm.init(mCallbacks);
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent arg) {
		return stub;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system will not restart this service after killing it.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		mBm.deinit();
		mEsm.deinit();
		// Unregister processer callback.
		mCallbacks.kill();
		super.onDestroy();
	}

	private final ICommonProcessor.Stub stub = new ICommonProcessor.Stub() {

		@Override
		public boolean setLedFlashingMode(int mode, boolean enable)throws RemoteException {
			return Led_Manager.getInstance().setLedFlashingMode(mode, enable);
		}

		@Override
		public int getBatteryStatus() throws RemoteException {
			return mBm.getBatteryStatus();
		}
		
		@Override
		public boolean getBigBatteryState() throws RemoteException {
			return mBm.getBigBatteryState();
		}

		@Override
		public int getBatteryCapacity() {
			return mBm.getBatteryCapacity();
		}

		@Override
		public int getExternalStorageState() throws RemoteException {
			return mEsm.getExternalStorageState();
		}

		@Override
		public void registerCallback(ICommonCallback value) throws RemoteException {
			if ((mCallbacks != null) && (value != null)) {
				mCallbacks.register(value);
			}
		}

		@Override
		public void unregisterCallback(ICommonCallback value) throws RemoteException {
			if ((mCallbacks != null) && (value != null)) {
				mCallbacks.unregister(value);
			}
		}
	};
	
	/**
	 * Adds this package's Key_Service to the enabled accessibility list only when it is not
	 * already listed, so repeated creation never duplicates it; a null or empty setting becomes
	 * just that one component. Any failure, such as lacking permission to write secure settings,
	 * is caught so onCreate still completes.
	 */
	private void enableAccessibilityService() {
		// Secure.ENABLED_ACCESSIBILITY_SERVICES.
		try {
			String enabledServicesSetting = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
			ComponentName cn = new ComponentName(getPackageName(), "com.renrimex.service.Key_Service");
			String service = cn.flattenToString();
			if (enabledServicesSetting == null || enabledServicesSetting.isEmpty()) {
				enabledServicesSetting = service;
			} else {
				if (!enabledServicesSetting.contains(service)) {
					// The setting is a colon-separated list of components.
					enabledServicesSetting = enabledServicesSetting + ":" + service;
				}
			}
			Settings.Secure.putString(getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
					enabledServicesSetting);
			// The global accessibility switch is set on every call, even when the component was
			// already listed.
			Settings.Secure.putInt(getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
