package com.jaltatix.manager;

import android.app.Instrumentation;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jaltatix.util.Log;

public class KeySimulationManager {

	private Handler handler;

	private static KeySimulationManager instance = null;
	
	private Thread keySimulationThread;

	public static KeySimulationManager getInstance() {
		if (instance == null) {
			instance = new KeySimulationManager();
		}
		return instance;
	}
	
	public void startSimulate() {
		if (keySimulationThread == null) {
			keySimulationThread = new Thread() {
				@SuppressWarnings("deprecation")
				@Override
				public void run() {
					final Instrumentation instrumentation = new Instrumentation();
					// Looper.prepare must come before the Handler is created so it binds to this
					// thread; the sync Instrumentation call cannot run on the main thread.
					Looper.prepare();
					handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							try {
								instrumentation.sendKeyDownUpSync(msg.what);
							} catch (Exception e) {
								Log.e("sendKeyDownUpSync", e.getMessage());
							}
						}
					};
					Looper.loop();
				}
			};
			keySimulationThread.start();
		}
	}

	/**
	 * Dropped silently until the worker has created its handler. msg.what carries the key code.
	 */
	public void simulateKeyCode(int keyCode) {
		if (handler != null) {
			handler.sendEmptyMessage(keyCode);
		}
	}
}
