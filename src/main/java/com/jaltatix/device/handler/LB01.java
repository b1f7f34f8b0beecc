/*
 * Polls an ambient light reading once a second and switches night vision automatically while the
 * "NightVision" preference equals 2. The timer is created only on the first call; later calls just
 * return true.
 */
package com.jaltatix.device.handler;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class LB01 extends DeviceHandler {

	private static final String TAG = "LB01";
	public LB01(PocService service) {
		super(service);
	}
	public boolean startInfraredLightTimer()
	{
		Log.i(TAG,"startInfraredLightTimer");
		if (infraredLightTimer == null) {
			infraredLightTimer=new Timer();
			infraredLightTimerTask = new TimerTask() {
				@Override
				public void run() {
					// The timer thread only posts the work, so the file read and the night vision
					// changes run on the service handler's thread.
					service.getHandler().post(new Runnable() {
						public void run() {
							try {
								String path = "/sys/bus/spmi/devices/qpnp-vadc-15/light_adc";
								String light_adc = AndroidUtil.readFromDevice(path);
								Log.e(TAG,"light_adc:" + light_adc);
								String[] adc = light_adc.split(" ");
								// Takes the first space-separated token and then the part after
								// its colon. For example, a token ending in ":600000" scales to
								// 6000, which is at least 5000 and closes night vision, while
								// 40000 scales to 400 and opens it; anything in between leaves it
								// unchanged.
								int adc_value = Integer.parseInt(adc[0].split(":")[1]);
								int light_value = adc_value / 100;
								Log.e(TAG,"light_value:" + light_value);
								if (AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision()) == 2) {
									if (light_value >= 5000)
										service.closeNightVision(false);
									else if (light_value <= 500)
										service.openNightVision(false);
								}
							}
							catch (Exception exception)
							{
								// Any failure is logged, and the next tick tries again.
								Log.e(TAG,"startInfraredLightTimer:" + exception.getMessage());
							}
						}});
				}};
				infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
		}
		return true;
	}
}
