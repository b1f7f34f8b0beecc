/*
 * Snaps the device orientation to 0, 90, 180 or 270 when it lies strictly within 10 degrees of
 * one, and ignores readings in between. The first time a snapped angle is strictly between the
 * configured minimum and maximum, it sends one rollover notice. The notice is re-armed only when a
 * snapped angle falls outside that range. The limits are read from preferences once, at
 * construction. Every known reading, snapped or not, is also passed to FallDetectionManager2.
 */
package com.jaltatix.listener;

import android.view.OrientationEventListener;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.manager.FallDetectionManager2;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class MyOrientationEventListener extends OrientationEventListener
{
	private final static String TAG = MyOrientationEventListener.class.getSimpleName();
	private PocService service;
	private int CarRolloverMax;
	private int CarRolloverMin;
	private boolean needSendCarRollover = true;

	public MyOrientationEventListener(PocService pocService, int rate)
	{
		super(pocService, rate);
		this.service = pocService;
		CarRolloverMax = AndroidUtil.loadSharedPreferences(pocService, Constant.CarRolloverMax, Constant.getDefaultCarRolloverMax());
		CarRolloverMin = AndroidUtil.loadSharedPreferences(pocService, Constant.CarRolloverMin, Constant.getDefaultCarRolloverMin());

	}

	@Override
	public void onOrientationChanged(int orientation)
	{
		Log.i(TAG,"onOrientationChanged:"+orientation);
		int angle = 0;
		// Unknown readings, such as a device lying flat, are skipped before reaching fall
		// detection.
		if(orientation == OrientationEventListener.ORIENTATION_UNKNOWN)
		{
			return;
		}
		FallDetectionManager2.setOrientation(orientation);
		// Example: 85 snaps to 90, while 75 returns here and leaves the re-arm flag as it was.
		if (orientation > 350 || orientation < 10) {
			//竖着
			angle = 0;
		}else if (orientation > 80 && orientation < 100) {
			//顺90
			angle = 90;
			//逆270
		}else if (orientation > 170 && orientation < 190) {
			//顺180
			angle = 180;
			//逆180
		}else if (orientation > 260 && orientation < 280) {
			//顺270
			angle = 270;
			//逆90
		}else {
			return;
		}

		// Example: with a minimum of 45 and a maximum of 200, 90 sends once, 180 sends nothing
		// more, and 0 re-arms the notice.
		if(angle > CarRolloverMin && angle < CarRolloverMax)
		{
			if(needSendCarRollover)
			{
				service.notify_rollover(angle);
				needSendCarRollover = false;
			}
		}else {
			needSendCarRollover = true;
		}
	}
}
