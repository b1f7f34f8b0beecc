/*
 * Reads a battery temperature file every 5000 ms on a Timer thread and writes 1 to a GPIO control
 * file when the reading exceeds a limit chosen by the FanFunction preference, or 0 otherwise. A
 * second start while running does nothing.
 */
package com.jaltatix.manager;

import com.jaltatix.MainView;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class FanManager {

	private static final String TAG = FanManager.class.getSimpleName();
	private static FanManager instance;
	private Timer fanTimer;
	private MainView mainView;

	private FanManager(MainView mainView) {
		this.mainView = mainView;
	}

	/**
	 * Lazy singleton; the view passed after the first call is ignored.
	 */
	public static FanManager getInstance(MainView mainView) {
		if (instance == null) {
			instance = new FanManager(mainView);

		}
		return instance;
	}

	public void startFanTimer() {
		Log.i(TAG, "startFanTimer");
		if (fanTimer == null) {
			fanTimer = new Timer();
			fanTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						String temperature = AndroidUtil.readFromDevice("/sys/class/power_supply/battery/temp");
						Log.e(TAG, "temperature:" + temperature);

						// A non-numeric or empty reading throws here and is logged, leaving the
						// output as it was for that tick.
						int temp = Integer.parseInt(temperature);
						int fanFunction = AndroidUtil.loadSharedPreferences(mainView, "FanFunction", Constant.getDefaultFanFunctionPosition());
						Log.e(TAG, "fanFunction:" + fanFunction);
						int tempLimit = 450;

                        // Values 2, 3 and 4 pick 450, 550 and 650, and any other keeps 450; e.g.
                        // reading 500 with setting 3 stays under 550, so 0 is written.
                        switch (fanFunction){
                            case 2:
                                tempLimit = 450;
                                break;
                            case 3:
                                tempLimit = 550;
                                break;
                            case 4:
                                tempLimit = 650;
                                break;
                        }
						Log.e(TAG, "tempLimit:" + tempLimit);
						if (temp > tempLimit) {
							AndroidUtil.writeToDevice(1,"/sys/class/oem_gpio_ctrl/oem_gpio_ctrl");
						} else {
							AndroidUtil.writeToDevice(0,"/sys/class/oem_gpio_ctrl/oem_gpio_ctrl");
						}
					} catch (Exception e) {
						Log.e(TAG, "Exception:" + e.getMessage());
					}
				}
			}, 0, 5000);
		}
	}

	/**
	 * Cancelling stops later ticks but leaves the GPIO in its last written state.
	 */
	public void stopFanTimer() {
		Log.i(TAG, "stopFanTimer");
		if (fanTimer != null) {
			fanTimer.cancel();
			fanTimer = null;
		}
	}
}
