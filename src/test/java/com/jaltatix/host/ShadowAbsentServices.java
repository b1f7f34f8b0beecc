package com.jaltatix.host;

import android.content.Intent;
import android.content.ServiceConnection;

import java.util.concurrent.Executor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's part as a phone has it: a service that no installed package holds (the device makers'
 * system services) doesn't bind, so bindService answers false and nothing connects.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowAbsentServices extends ShadowContextImpl {

	private static boolean installed(Intent intent) {
		return RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0) != null;
	}

	@Implementation
	@Override
	protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
		return installed(intent) && super.bindService(intent, connection, flags);
	}

	@Implementation
	@Override
	protected boolean bindService(Intent intent, int flags, Executor executor, ServiceConnection connection) {
		return installed(intent) && super.bindService(intent, flags, executor, connection);
	}
}
