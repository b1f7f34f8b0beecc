/*
 * Handles system broadcasts for USB state, shutdown, wired headset plug and Bluetooth A2DP and
 * headset connection changes. USB state changes go to the registered UsbStatusListener as one
 * connected flag, unless a shutdown has been requested. The three audio-route flags are instance
 * state kept across broadcasts. Each audio branch therefore restores the original volume or sets
 * it to 0 depending on whether another route is still connected, and acts only while silent mode
 * is enabled. On shutdown, airplane mode is turned off unless the stored airplane mode is 1.
 */
package com.peltanex.receiver;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renrimex.ParameterManager.SystemParam;
import com.renrimex.ParameterManager.UserParam;
import com.peltanex.UsbStatusManager;
import com.peltanex.listener.UsbStatusListener;
import com.peltanex.utils.SystemPropertiesUtil;

public class UsbStatusReceiver extends BroadcastReceiver
{
	private static final String TAG = "Evdenor";
	private static final String SHUT_DOWN_REQUEST_PROPERTY = "sys.shutdown.requested";

	/**
	 * Set through setOnUsbStatusListener before the receiver is registered, because USB_STATE
	 * handling calls it directly.
	 */
	private UsbStatusListener mListener;
	/**
	 * These flags start false and live only as long as this receiver instance. A route that was
	 * already connected before registration is not counted until its next broadcast.
	 */
	private boolean A2dpIsConnected = false;
	private boolean HeadsetIsConneted = false;
	private boolean mUsbHeadsetConnected = false;

	public void setOnUsbStatusListener(UsbStatusListener listener)
	{
		mListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();

		Log.d(TAG, "Received Action: " + action);

		if (action.equals("android.hardware.usb.action.USB_STATE"))
		{

			// A non-empty shutdown-request property makes USB events return early, so the listener
			// is not called while the system shuts down.
			String power = SystemPropertiesUtil
					.get(SHUT_DOWN_REQUEST_PROPERTY);
			if (power != null && power.length() != 0)
			{
				return;
			}

			boolean connection = intent.getBooleanExtra(
					"connected", false);
			boolean configuration = intent.getBooleanExtra(
					"configured", false);
			Log.d(TAG, "Connection: " + connection + ", Configuration: "
					+ configuration);
			// A device that is connected but not yet configured is ignored. With connected=true
			// and configured=false there is no call; any connected=false broadcast calls
			// onConnection(false) whatever configured says.
			if (connection)
			{
				if (configuration)
				{
					mListener.onConnection(true);
				}
			}
			else
			{
				mListener.onConnection(false);
			}
		}
		else if (action.equals(Intent.ACTION_SHUTDOWN))
		{
			// A stored airplane mode of 1 is left alone; any other value turns airplane mode off
			// and resets the stored value to 0.
			if (UsbStatusManager.getInstance(context).getAirplaneMode() != 1)
			{
				SystemParam.getInstance(context).setAirplaneEnable(context,
						false);
				UsbStatusManager.getInstance(context).setAirplaneMode(0);
			}
		}
		else if (action.equals(Intent.ACTION_HEADSET_PLUG))
		{
			if (UserParam.getInstance(context).isSilentModeEnable())
			{
				if (intent.hasExtra("state"))
				{
					// A state extra of 1 means plugged; any other value, including the default 0,
					// is treated as unplugged.
					boolean connected = (intent.getIntExtra("state", 0) == 1);
					if (connected)
					{
						mUsbHeadsetConnected = true;
						// Volume changes only when SystemParam reports no connection. Plugging in
						// restores the saved original volume with the flag true; unplugging sets
						// the volume to 0.
						if (!SystemParam.getInstance(context).isConnected())
						{
							if (UserParam.getInstance(context)
									.isSilentModeEnable())
							{
								SystemParam.getInstance(context)
										.setDeviceVolume(
												context,
												UserParam.getInstance(context)
														.getOriginalVolume(),
												true);
							}
						}
					}
					else
					{
						mUsbHeadsetConnected = false;
						if (!SystemParam.getInstance(context).isConnected())
						{
							if (UserParam.getInstance(context)
									.isSilentModeEnable())
							{
								SystemParam.getInstance(context)
										.setDeviceVolume(context, 0, false);
							}
						}
					}
				}
			}
		}
		else if (action
				.equals(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED))
		{
			// A missing EXTRA_STATE defaults to disconnected. Intermediate states match neither
			// branch and leave the flag unchanged.
			int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE,
					BluetoothProfile.STATE_DISCONNECTED);
			if (state == BluetoothProfile.STATE_CONNECTED)
			{
				A2dpIsConnected = true;
				// Volume follows this route only when neither the Bluetooth headset flag nor the
				// wired headset flag is set, so a route that is still connected keeps its volume.
				if (!HeadsetIsConneted && !mUsbHeadsetConnected)
				{
					if (UserParam.getInstance(context).isSilentModeEnable())
					{
						SystemParam.getInstance(context)
								.setDeviceVolume(
										context,
										UserParam.getInstance(context)
												.getOriginalVolume(), false);
					}
				}
			}
			else if (state == BluetoothProfile.STATE_DISCONNECTED)
			{
				A2dpIsConnected = false;
				if (!HeadsetIsConneted && !mUsbHeadsetConnected)
				{
					if (UserParam.getInstance(context).isSilentModeEnable())
					{
						SystemParam.getInstance(context).setDeviceVolume(
								context, 0, false);
					}
				}
			}
		}
		else if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED))
		{
			int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE,
					BluetoothProfile.STATE_DISCONNECTED);
			if (state == BluetoothProfile.STATE_CONNECTED)
			{
				HeadsetIsConneted = true;
				// Mirrors the A2DP branch, here checking the A2DP and wired headset flags instead.
				if (!A2dpIsConnected && !mUsbHeadsetConnected)
				{
					if (UserParam.getInstance(context).isSilentModeEnable())
					{
						SystemParam.getInstance(context)
								.setDeviceVolume(
										context,
										UserParam.getInstance(context)
												.getOriginalVolume(), false);
					}
				}
			}
			else if (state == BluetoothProfile.STATE_DISCONNECTED)
			{
				HeadsetIsConneted = false;
				if (!A2dpIsConnected && !mUsbHeadsetConnected)
				{
					if (UserParam.getInstance(context).isSilentModeEnable())
					{
						SystemParam.getInstance(context).setDeviceVolume(
								context, 0, false);
					}
				}
			}
		}
	}
}
