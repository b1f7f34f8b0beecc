/*
 * Static helpers for Bluetooth headset audio: detecting a connected headset, switching the SCO
 * voice link on and off, and looking up bonded devices. startBluetoothSco and stopBluetoothSco
 * share two static fields: startScoCount, which counts real starts so a stop can undo each of
 * them, and WaitingOperation, which parks a request made while SCO is still connecting.
 * checkWaitingOperation is meant to be called with each new SCO audio state so a parked request is
 * retried or cleared. Device lookups use reflection on hidden BluetoothAdapter and BluetoothDevice
 * methods, and a failure yields null rather than an exception.
 */
package com.jaltatix.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.jaltatix.MyDynamicBroadcastReceiver;
import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.listener.MyPhoneStateListener;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Set;

public class BluetoothUtil {
	private static final String TAG = "BluetoothUtil";
	/**
	 * Number of AudioManager.startBluetoothSco calls since the last real stop; after two real
	 * starts, a real stop calls stopBluetoothSco twice and resets this to 0.
	 */
	private static int startScoCount = 0;
	
	/**
	 * Holds one of the three WaitingOperation_ constants; set by start and stop, read and cleared
	 * by checkWaitingOperation.
	 */
	public static int WaitingOperation = 0;
	
	public static final int WaitingOperation_None = 0;
	public static final int WaitingOperation_StartSco = 1;
	public static final int WaitingOperation_StopSco = 2;
	
	/**
	 * A headset counts as connected if the HEADSET profile is connected or A2DP is routed; the
	 * wired-headset and SCO values are fetched only for logging.
	 */
	public static boolean isBluetoothConnected(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		boolean isBluetoothA2dpOn = audioManager.isBluetoothA2dpOn();
		boolean isWiredHeadsetOn = audioManager.isWiredHeadsetOn();
		boolean isBluetoothScoOn = audioManager.isBluetoothScoOn();
		boolean isBluetoothScoAvailableOffCall = audioManager.isBluetoothScoAvailableOffCall();
		boolean isHEADSETProfileConnected = isHEADSETProfileConnected();
		Log.e(TAG, "isBluetoothA2dpOn:" + isBluetoothA2dpOn);
		Log.e(TAG, "isBluetoothScoOn:" + isBluetoothScoOn);
		Log.e(TAG, "isWiredHeadsetOn:" + isWiredHeadsetOn);
		Log.e(TAG, "isHEADSETProfileConnected:" + isHEADSETProfileConnected);
		Log.e(TAG, "isBluetoothScoAvailableOffCall:" + isBluetoothScoAvailableOffCall);

		return isHEADSETProfileConnected || isBluetoothA2dpOn;
	}

	public static boolean isBluetoothA2dpOn(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		boolean isBluetoothA2dpOn = audioManager.isBluetoothA2dpOn();
		Log.e(TAG, "isBluetoothA2dpOn" + isBluetoothA2dpOn);
		return isBluetoothA2dpOn;
	}

	public static boolean isBluetoothScoOn(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		boolean isBluetoothScoOn = audioManager.isBluetoothScoOn();
		Log.e(TAG, "isBluetoothScoOn" + isBluetoothScoOn);
		return isBluetoothScoOn;
	}

	/**
	 * Any exception, including the case where no default adapter exists, ends in false.
	 */
	public static boolean isHEADSETProfileConnected() {
		try {
			BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
			int state = defaultAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
			if (state == BluetoothProfile.STATE_CONNECTED) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Exits at once when the BluetoothPTTStatus preference is 0 (default 1) or for the
	 * VERSION_Tpoc build. Otherwise it requires Bluetooth enabled, a connected headset and an idle
	 * phone. SCO is actually started only when it is off or the receiver reports it disconnected;
	 * while it is connecting, the request is parked as StartSco.
	 */
	public static void startBluetoothSco(Context context, String tag) {
		Log.i(TAG, "startBluetoothSco:tag:"+tag);
		Log.i(TAG, "startBluetoothSco:needKeepSco:"+needKeepSco(context));
		getConnecteDeviceName();
		int PTTStatus = AndroidUtil.loadSharedPreferences(context, "BluetoothPTTStatus",1);
		
		Log.i("startBluetoothSco", "BluetoothPTTStatus:"+PTTStatus);
		
		if(PTTStatus==0 || Config.IsVersionType(Config.VERSION_Tpoc)){
			return;
		}
		
		boolean isBluetoothEnabled = isBluetoothEnabled();
		boolean isBluetoothConnected = isBluetoothConnected(context);
		
		Log.e("startBluetoothSco", "isBluetoothEnabled:"+isBluetoothEnabled);
		Log.e("startBluetoothSco", "isBluetoothConnected:"+isBluetoothConnected);
		
		if (isBluetoothEnabled&&isBluetoothConnected) {
			
			Log.e("startBluetoothSco", "begin");
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			boolean isBluetoothScoOn = audioManager.isBluetoothScoOn();
			Log.e("startBluetoothSco", "isBluetoothScoOn:"+isBluetoothScoOn);
			
			int phoneStatus = MyPhoneStateListener.getLastState();
			boolean isPhoneIDLE = (phoneStatus==TelephonyManager.CALL_STATE_IDLE?true:false);
			Log.e("startBluetoothSco", "isScoDisConnected:"+MyDynamicBroadcastReceiver.isScoDisConnected());
			Log.e("startBluetoothSco", "isPhoneIDLE:"+isPhoneIDLE);
			
			// SCO is not touched while a call is ringing or active, as last reported by
			// MyPhoneStateListener.
			if(isPhoneIDLE){
				Log.e("startBluetoothSco", "startScoCount:"+startScoCount);
				Log.e("startBluetoothSco", "isScoDisConnected:"+MyDynamicBroadcastReceiver.isScoDisConnected());
				if(!isBluetoothScoOn||MyDynamicBroadcastReceiver.isScoDisConnected()){
					Log.e("startBluetoothSco", "real start BluetoothSco");
					audioManager.setBluetoothScoOn(true);
					audioManager.startBluetoothSco();
					// Each real start is counted so stopBluetoothSco can issue a matching number
					// of stops.
					startScoCount++;
					WaitingOperation = WaitingOperation_None;
					// PocService.Self must already be set when a real start happens, since it is
					// dereferenced here.
					PocService.Self.checkIpttAudio();
				}else{
					if(MyDynamicBroadcastReceiver.isScoConnecting()){
						WaitingOperation = WaitingOperation_StartSco;
						Log.e("startBluetoothSco", "isScoConnecting");
					}else if(MyDynamicBroadcastReceiver.isScoConnected()){
						WaitingOperation = WaitingOperation_None;
						Log.e("startBluetoothSco", "isScoConnected");
					}
				}
			}
		}
	}

	public static void stopBluetoothSco(Context context) {
		stopBluetoothSco(context, false);
	}

	/**
	 * Does nothing when no start is outstanding. It stops for real when SCO is connected or
	 * disconnected, or when force is set, clearing both the counter and any parked operation.
	 * While SCO is still connecting it parks StopSco instead, to be finished by
	 * checkWaitingOperation.
	 */
	public static void stopBluetoothSco(Context context, boolean force) {
		Log.e("stopBluetoothSco", "begin");
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		boolean isBluetoothScoOn = audioManager.isBluetoothScoOn();
		Log.e("stopBluetoothSco", "isBluetoothScoOn:"+isBluetoothScoOn);
		Log.e("stopBluetoothSco", "isScoConnected:"+MyDynamicBroadcastReceiver.isScoConnected());
		Log.e("stopBluetoothSco", "startScoCount:"+startScoCount);
		if (startScoCount > 0) {
			if (MyDynamicBroadcastReceiver.isScoConnected() || MyDynamicBroadcastReceiver.isScoDisConnected() || force) {
				Log.e("stopBluetoothSco", "real stop BluetoothSco");
				audioManager.setBluetoothScoOn(false);
				// One stop per counted start; with startScoCount 3 this loop runs three times.
				for (int i = 0; i < startScoCount; i++) {
					audioManager.stopBluetoothSco();
				}
				startScoCount = 0;
				WaitingOperation = WaitingOperation_None;
			}else{
				if(MyDynamicBroadcastReceiver.isScoConnecting()){
					WaitingOperation = WaitingOperation_StopSco;
					Log.e("stopBluetoothSco", "isScoConnecting");
				}
			}
		}
	}

	/**
	 * Checks the adapter's hidden connection state first, then returns the first bonded device
	 * whose hidden isConnected reports true. It returns null when there is no adapter, nothing is
	 * connected, or reflection throws.
	 */
	public static BluetoothDevice getConnecteDevice() {
		BluetoothDevice device = null;
		BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
		if (defaultAdapter == null)
			return null;
		try {
			Method method = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", new Class[] {});
			method.setAccessible(true);
			Integer result = (Integer) method.invoke(defaultAdapter, new Object[] {});
			if (result == BluetoothAdapter.STATE_CONNECTED) {
				Log.i(TAG, "getConnecteDevice:STATE_CONNECTED");
				Set<BluetoothDevice> devices = defaultAdapter.getBondedDevices();
				Log.i(TAG, "getConnecteDevice:devices.size():" + devices.size());
				Iterator<BluetoothDevice> iterator = devices.iterator();
				while (iterator.hasNext()) {
					BluetoothDevice mdevice = iterator.next();
					Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", new Class[] {});
					isConnectedMethod.setAccessible(true);
					boolean isConnected = ((Boolean) isConnectedMethod.invoke(mdevice, new Object[] {})).booleanValue();
					if (isConnected) {
						device = mdevice;
						Log.i(TAG, "getConnecteDevice:" + mdevice.getName());
						break;
					}
				}
			}
		} catch (Exception e) {
			Log.i(TAG, "getConnecteDevice:" + e.getMessage());
		}
		return device;
	}
	
	/**
	 * Looks only at bonded devices and needs an exact, case-sensitive address match; a null
	 * address matches nothing, so null is returned.
	 */
	public static BluetoothDevice getLastConnecteDevice(String address) {
		Log.i(TAG, "getLastConnecteDevice:"+address);
		BluetoothDevice device = null;
		BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
		if (defaultAdapter == null)
			return null;
		try {
			Method method = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", new Class[] {});
			method.setAccessible(true);
			((Integer) method.invoke(defaultAdapter, new Object[] {})).intValue();
			Log.i(TAG, "getConnecteDevice:STATE_CONNECTED");
			Set<BluetoothDevice> devices = defaultAdapter.getBondedDevices();
			Log.i(TAG, "getConnecteDevice:devices.size():" + devices.size());
			Iterator<BluetoothDevice> iterator = devices.iterator();
			while (iterator.hasNext()) {
				BluetoothDevice mdevice = iterator.next();
				String currentAddress = mdevice.getAddress();
				if(currentAddress.equals(address)){
					device = mdevice;
					Log.i(TAG, "getConnecteDevice:" + mdevice.getName() +":"+mdevice.getAddress());
					break;
				}
			}
		} catch (Exception e) {
			Log.i(TAG, "getConnecteDevice:" + e.getMessage());
		}
		return device;
	}
	
	/**
	 * Returns the first bonded device, in set iteration order, whose name starts with the given
	 * prefix; devices with no name are skipped, and a null prefix throws inside the try, so the
	 * result is null.
	 */
	public static BluetoothDevice getConnectedDeviceByName(String name) {
		Log.i(TAG, "getLastConnecteDevice:"+name);
		BluetoothDevice device = null;
		BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
		if (defaultAdapter == null)
			return null;
		try {
			Method method = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", new Class[] {});
			method.setAccessible(true);
			((Integer) method.invoke(defaultAdapter, new Object[] {})).intValue();
			Log.i(TAG, "getConnecteDevice:STATE_CONNECTED");
			Set<BluetoothDevice> devices = defaultAdapter.getBondedDevices();
			Log.i(TAG, "getConnecteDevice:devices.size():" + devices.size());
			Iterator<BluetoothDevice> iterator = devices.iterator();
			while (iterator.hasNext()) {
				BluetoothDevice mdevice = iterator.next();
				String currentName = mdevice.getName();
				
				if(currentName != null && currentName.startsWith(name)){
					device = mdevice;
					Log.i(TAG, "getConnecteDevice:" + mdevice.getName() +":"+mdevice.getAddress());
					break;
				}
			}
		} catch (Exception e) {
			Log.i(TAG, "getConnecteDevice:" + e.getMessage());
		}
		return device;
	}

	/**
	 * Never returns null: an empty string means no connected device was found.
	 */
	public static String getConnecteDeviceName() {
		BluetoothDevice connecteDevice = getConnecteDevice();
		if (connecteDevice != null) {
			return connecteDevice.getName();
		}
		return "";
	}

	/**
	 * Always false for the one excluded device name. Otherwise true if the name is one of the two
	 * listed names or prefixes, if A2DP is off, or if neither the device model nor the headset
	 * name is in the listed exceptions. For example, with A2DP off and any other headset name, the
	 * result is true. Each getConnecteDeviceName call repeats the reflective lookup.
	 */
	public static boolean needKeepSco(Context context) {
		String connecteDeviceName = BluetoothUtil.getConnecteDeviceName();
		boolean result = false;
		if (!"YY-BT-01P".equals(connecteDeviceName)
				&& ("NJX A8".equals(connecteDeviceName)
				|| (connecteDeviceName != null && connecteDeviceName.startsWith("DellKing"))
				|| !isBluetoothA2dpOn(context)
				|| (!Config.isT199EM30Device() && !Build.MODEL.equals("T298S") && !getConnecteDeviceName().equals("B02PTT") && !getConnecteDeviceName().equals("B01") && !Config.isMytetraDevices()))) {
			result = true;
		}
		Log.i(TAG, "needKeepSco:" + result);
		return result;
	}
	
	/**
	 * With StartSco pending, CONNECTED clears it and DISCONNECTED retries the start. With StopSco
	 * pending, DISCONNECTED clears it before a normal stop, and CONNECTED runs a normal stop,
	 * which clears it itself. Any other state leaves the operation pending.
	 */
	public static void checkWaitingOperation(Context context,int scoAudioState){
		Log.i(TAG, "checkWaitingOperation:"+WaitingOperation);
		
		if(WaitingOperation==WaitingOperation_StartSco){
			if(scoAudioState==AudioManager.SCO_AUDIO_STATE_CONNECTED){
				WaitingOperation = WaitingOperation_None;//强制修改操作
			}else if(scoAudioState==AudioManager.SCO_AUDIO_STATE_DISCONNECTED){
				BluetoothUtil.startBluetoothSco(context, "checkWaitingOperation");
			}
		}else if(WaitingOperation==WaitingOperation_StopSco){
			if(scoAudioState==AudioManager.SCO_AUDIO_STATE_DISCONNECTED){
				WaitingOperation = WaitingOperation_None;//强制修改操作
				BluetoothUtil.stopBluetoothSco(context);
			}else if(scoAudioState==AudioManager.SCO_AUDIO_STATE_CONNECTED){
				BluetoothUtil.stopBluetoothSco(context);
			}
		}
	}
	
	/**
	 * Returns false when the device has no Bluetooth adapter.
	 */
	public static boolean isBluetoothEnabled(){
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter != null) {
			return mBluetoothAdapter.isEnabled();
		}
		return false;
	}
}
