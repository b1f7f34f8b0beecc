/*
 * Detects at runtime whether optional third-party libraries are packaged, by asking
 * CommonUtil.isPresent whether a known class from each library can be found. Callers can then
 * enable or skip features depending on these checks. One check also needs a native library to load
 * first, and two look for a nested class instead of a top-level one.
 */
package com.jaltatix.util;

public class DexUtil {
	/**蓝鹦鹉（BlueParrott）*/
	public static boolean isLanyingwuDexExist(){
		if (CommonUtil.isPresent("com.blueparrott.blueparrottsdk.BPSdk")) {
			return true;
		}
		return false;
	}
	
	public static boolean isGooglePlayServiceDexExist(){
		if (CommonUtil.isPresent("com.google.android.gms.common.GoogleApiAvailability")) {
			return true;
		}
		return false;
	}
	
	public static boolean isBaiduMapDexExist(){
		if (CommonUtil.isPresent("com.baidu.mapapi.model.LatLng")) {
			return true;
		}
		return false;
	}
	
	public static boolean isBaiduTtsDexExist(){
		if (CommonUtil.isPresent("com.baidu.tts.client.TtsMode")) {
			return true;
		}
		return false;
	}
	
	public static boolean isZxingDexExist(){
		if (CommonUtil.isPresent("com.google.zxing.qrcode.QRCodeWriter")) {
			return true;
		}
		return false;
	}
	
	/**
	 * The native library is loaded first, and the SDK class is looked up only if that load
	 * succeeds; either failure gives false.
	 */
	public static boolean IsSelvoVelLibraryExist(){
		if (AndroidUtil.loadLibrary("selvovel_uvc")) {
			if (CommonUtil.isPresent("com.selvovel.glass3.platform.SelvoVelGlass3SDK")) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean IsDingQiaoDexExist(){
		if (CommonUtil.isPresent("com.altania.light.LightManagerEx")) {
			return true;
		}
		return false;
	}
	
	public static boolean IsPocBridgeDexExist(){
		if (CommonUtil.isPresent("com.inrico.bridge.PocBridgeManager")) {
			return true;
		}
		return false;
	}
	
	public static boolean IsLocationBleScanCallbackExist(){
		// Looks for a nested class named BleScanCallback inside BluetoothLocationManager rather
		// than a top-level class.
		if (CommonUtil.checkIfInnerClassExists("com.jaltatix.manager.BluetoothLocationManager", "BleScanCallback")) {
			return true;
		}
		return false;
	}
	
	public static boolean IsPatrolBleScanCallbackExist(){
		// Probes the same outer and inner class as IsLocationBleScanCallbackExist, so both methods
		// answer the same question.
		if (CommonUtil.checkIfInnerClassExists("com.jaltatix.manager.BluetoothLocationManager", "BleScanCallback")) {
			return true;
		}
		return false;
	}
}
