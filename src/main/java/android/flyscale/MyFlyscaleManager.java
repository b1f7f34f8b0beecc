/*
 * Process-wide singleton that looks up the Flyscale2Manager system service through the given
 * service's context and forwards light commands to it, logging any exception instead of throwing
 * it.
 */
package android.flyscale;

import android.util.Log;

import com.jaltatix.PocService;

public class MyFlyscaleManager {
	private static final String TAG = "MyFlyscaleManager";
	private Flyscale2Manager flyscaleManager;
	private PocService service;
	private static MyFlyscaleManager instance;

	private MyFlyscaleManager(PocService service) {
		this.service = service;
		// The lookup name matches Flyscale2Manager.FLYSCALE_SERVICE; if the lookup yields null,
		// each later call throws NullPointerException, which the catch blocks in the methods log.
		flyscaleManager = (Flyscale2Manager) service
				.getSystemService("flyscale");
		Log.i(TAG, "flyscaleManager:" + flyscaleManager);
	}
	
    public static MyFlyscaleManager getInstance(PocService service) {
    	// Only the first service passed is kept; once the instance exists, later arguments are
    	// ignored.
    	if (instance == null) {
    		instance = new MyFlyscaleManager(service);
    	}
    	return instance;
    }

	public void turnOffLight(int lightByte) {
		try {
			Log.i(TAG, "turnOffLight:" + lightByte);
			flyscaleManager.turnOffLight(lightByte);
		} catch (Exception e) {
			Log.i(TAG, "turnOffLight:" + e.getMessage());
		}
	}

	public void setLightColor(int lightByte, int color) {
		try {
			Log.i(TAG, "setLightColor:" + lightByte + ",color:" + color);
			flyscaleManager.setLightColor(lightByte, color);
		} catch (Exception e) {
			Log.i(TAG, "setLightColor:" + e.getMessage());
		}
	}
}
