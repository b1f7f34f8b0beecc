/*
 * Drives the device's talk-status LED (green, red or off) for many hardware variants, chosen from
 * Config.VersionType, Build.MODEL and other Config flags. openGreenLed, openRedLed and closeLed
 * each walk an ordered chain of variant checks. The first match drives the LED through a sysfs
 * write, a broadcast, a vendor manager or a notification; if none matches, the methods broadcast
 * to many variants at once. Standby and offline flashing run as Runnables on the PocService
 * handler, and these call back into the same open and close methods. All state lives in a single
 * lazily created instance that holds the service.
 */
package com.jaltatix.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.flyscale.MyFlyscaleManager;
import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.device.handler.GaoDaE320;
import com.jaltatix.manager.zfyadapter.VersionZfyAdapterFactory;
import com.jaltatix.manager.zfyadapter.ZfyActiveSystemEventEnum;
import com.jaltatix.specialview.GaoDaE350gView;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.selravia.devicemanager.s1.S1DeviceManager;

/**
 * Colour constants are ARGB ints passed to notifications. Each _OFF value equals its matching _ON
 * value with the top alpha byte cleared, for example 0xffff0000 becomes 0xff0000. The _cct strings
 * are written as text to the led_state sysfs node used by the VERSION_cct branches.
 */
public class LedManager{
	static final public int LED_GREEN_ON = 0xff00ff00;
	static final public int LED_GREEN_OFF = 0x00ff00;
	static final public int LED_RED_ON = 0xffff0000;
	static final public int LED_RED_OFF = 0xff0000;
	static final public int LED_ORANGE_ON = 0xffffff00;
	static final public int LED_OFF = 0xffff00;
	static final public int LED_FLAG = 0x00000400;
	static final public String LED_GREEN_cct = "010";
	static final public String LED_RED_cct = "100";
	static final public String LED_OFF_cct = "000";
	/**
	 * Service used for the handler, broadcasts, speaker list and notification manager; set once by
	 * the first getInstance call.
	 */
	private PocService service;
	private static final String TAG = "LedManager";
	private static LedManager instance;
	/**
	 * Posted by startOnlineLed and removed by stopOnlineLed; it runs once per post and does not
	 * reschedule itself.
	 */
	private OnlineLedCallback onlineLedCallback = new OnlineLedCallback();
	/**
	 * Null until postOnlineAndOfflineLedCallback first runs; afterwards it holds the flash loop
	 * posted most recently, so that loop can be cancelled.
	 */
	private FlashLedCallback onlineAndOfflineLedCallback;

	private LedManager(PocService service) {
		this.service = service;
	}

	/**
	 * Lazy singleton. Only the first caller's service is kept; the argument of any later call is
	 * ignored.
	 */
	static public LedManager getInstance(PocService context) {
		if (instance == null) {
			instance = new LedManager(context);
		}
		return instance;
	}

	/**
	 * Self-rescheduling flash loop. Each run either lights the LED or clears it, then flips on and
	 * reposts itself. Example with color LED_GREEN_ON, onMs 1000, offMs 4000: the first run lights
	 * green, on becomes false and the next run comes after 1000 ms; that run clears the LED, on
	 * becomes true and the loop waits 4000 ms.
	 */
	class FlashLedCallback implements Runnable{
		private String name;
		private boolean on;
		private int offMs;
		private int onMs;
		private int color;
		private int flashLedStatus;
		
		public FlashLedCallback(String name, int color, int onMs,
				int offMs, boolean on) {
			this.color = color;
			this.onMs = onMs;
			this.offMs = offMs;
			this.on = on;
			this.name = name;
		}

		@Override
		public void run() {
			// In the lit phase only LED_GREEN_ON and LED_RED_ON do anything; any other colour
			// leaves the LED as it is but still keeps the loop going.
			if(on){
				Log.e("FlashLedCallback:"+name, "Led on");
				if(color == LedManager.LED_GREEN_ON){
					flashLedStatus = 2;
					openGreenLed(service.getTalkInfo());
				}else if(color == LedManager.LED_RED_ON){
					flashLedStatus = 1;
					openRedLed(service.getTalkInfo());
				}
			}else{
				Log.e("FlashLedCallback:"+name, "Led off");
				flashLedStatus = 0;
				closeLed();
			}
			// When offMs is 0 the loop stops after this first run, so the LED stays in the state
			// just set. The delay picked after flipping makes the lit phase last onMs and the dark
			// phase last offMs.
			if(offMs > 0){
				on = !on;
				service.getHandler().postDelayed(this, on?offMs:onMs);
			}
		}
	}
	
	/**
	 * Starts the idle, online indication for the current variant, unless LED control is disabled,
	 * the StandbyFlashingLight preference (default true) is off, or the build is the Fangyuan
	 * version. The variants are checked in order, and a variant that matches none of them gets no
	 * standby light.
	 */
	class OnlineLedCallback implements Runnable{
	
		@Override
		public void run() {
			if(Config.UnControllLed())
				return;
			if(!AndroidUtil.loadSharedPreferences(service, "StandbyFlashingLight", true)) return;
			if(Config.isFangyuanVersion()){
				return;
			}
			if(Config.VersionType == Config.VERSION_shks_3300) {
				// This variant flashes through the unipro broadcast's own flicker extras (1000 ms
				// on, 4000 ms off) rather than through a handler loop.
				setUniproLed(2, true, 1000, 4000);
			}else if(Config.VersionType == Config.VERSION_cct){
				postOnlineAndOfflineLedCallback(LED_GREEN_ON, 1000, 1000);
			}else if(Config.VersionType == Config.VERSION_qmstar){
				setQmstarLed(4);
			}else if (Config.isEvdenorPNCDevices() || 
					Config.VersionType == Config.VERSION_t5 ||
					Config.VersionType == Config.Version_sw ||
					Config.VersionType == Config.VERSION_kirisun_T60 ||
					Config.VersionType == Config.VERSION_Iradio) {
				postOnlineAndOfflineLedCallback(LED_GREEN_ON, 500, 4000);
			}else if (Config.VersionType == Config.Version_Xinwh || 
					Config.VersionType == Config.Version_Xinwh2 || 
					Config.VersionType == Config.VERSION_V128 || 
					Config.VersionType == Config.VERSION_pmr ||
					Config.isSHX6900Devices() ||
					Config.VersionType == Config.VERSION_alk ||
					Config.VersionType == Config.Version_alk_home ||
					Build.MODEL.equals("N33") || 
					Build.MODEL.equals("SHX9400")) {
				// These variants let the notification LED do the timing, with the same 1000/4000
				// pattern.
				service.getMyNotificationManager().updateNotification(null, LED_GREEN_ON,1000,4000);
			}
		}
		
	}
	
	/**
	 * Removing the old loop before replacing it keeps at most one flash loop on the handler. The
	 * new loop is posted right away and begins in the lit phase.
	 */
	public void postOnlineAndOfflineLedCallback(int color, int onMs, int offMs){
		service.getHandler().removeCallbacks(onlineAndOfflineLedCallback);
		onlineAndOfflineLedCallback = new FlashLedCallback("OnlineAndOfflineLedCallback", color, onMs, offMs, true);
		service.getHandler().post(onlineAndOfflineLedCallback);
	}
	
	public void removeOnlineAndOfflineFlashLedCallback(){
		service.getHandler().removeCallbacks(onlineAndOfflineLedCallback);
	}
	
	/**
	 * Shows the other-talk state. The guards come first: AAR builds, disabled LED control, and a
	 * device handler whose updateLed returns true all skip the rest. Inside the chain, a matching
	 * branch usually returns. The new-zfy-adapter branch and the cct branch do not, so execution
	 * falls through to the later steps. Exceptions are caught and logged, so a failing device
	 * write stops the remaining steps but does not reach the caller.
	 */
	public void openGreenLed(String talkInfo) {
		try {
			Log.i(TAG, "openOtherTalkLed");
			if(Config.IsAAR)
				return;
			if(Config.UnControllLed()){
				return;
			}
			if(service.getDeviceHandler() != null && service.getDeviceHandler().updateLed()){
				return;
			}
			// The e320 model is checked before any version type. setGaoDaE320Led chooses the
			// colour from the speaker list, not from which open or close method called it.
			if(Build.MODEL.equals("e320")){
				setGaoDaE320Led();
				return;
			}
			if (Config.VersionType == Config.VERSION_GaoDa) {
				setGaoDaLed();
				return;
			} else if(Config.VersionType == Config.VERSION_Flyscale) {
				MyFlyscaleManager.getInstance(service).setLightColor(2, 65280);
				return;
			} else if(Config.isFangyuanVersion()) {
				service.getMyNotificationManager().updateNotification(talkInfo, LED_GREEN_ON,1000,0);
				return;
			}else if (Config.isZfyYiYun() || Config.VersionType == Config.VERSION_VT880) {
				AndroidUtil.writeToDevice("0", "/sys/class/leds/red/brightness");
				AndroidUtil.writeToDevice("255", "/sys/class/leds/green/brightness");
				return;
			} else if (Build.MODEL.equals("PNC 370")) {
				setPNC370Led(LED_GREEN_ON);
				return;
			} else if (Config.VersionType == Config.VERSION_zfy_jy) {
				AndroidUtil.writeToDevice(1, "/sys/class/led/green");
				return;
			} else if(VersionZfyAdapterFactory.isNewZfyAdapterVersion()) {
				// No return here, so zfy adapter builds also run the following model and version
				// checks and can reach the generic fallback.
				service.getZfyExecute().handle(ZfyActiveSystemEventEnum.OTHER_TALK);
			}
			// Second chain, separate from the first. It is reached when no branch above returned,
			// including after the zfy adapter event.
			if(Build.MODEL.equals("DSJ-S1")) {
		 		S1DeviceManager.getInstance().setLed(2,1000, 0);
		 		return;
		 	} else if (Config.isTalkpodDevice() || 
		 			Config.VersionType == Config.VERSION_alk ||
		 			Config.VersionType == Config.Version_alk_home) {
		 		service.getMyNotificationManager().updateNotification(talkInfo, LED_GREEN_ON, 1000, 0);
		 		return;
			} else if(Config.VersionType == Config.VERSION_qmstar){
				setQmstarLed(2);
				return;
			} else if(Build.MODEL.equals("TELO_TE300")){
				AndroidUtil.writeToDevice(0, "/sys/class/leds/red/brightness");
				AndroidUtil.writeToDevice(1, "/sys/class/leds/green/brightness");
				return;
			} else if (Config.VersionType == Config.VERSION_meineng_noscreen) {
				AndroidUtil.writeToDevice("1", "/sys/class/leds/green_led/brightness");
				return;
			} else if (Config.VersionType == Config.VERSION_zfy_klx || Config.VersionType == Config.VERSION_zfy_fl) {
				AndroidUtil.writeToDevice("0x00ff00 0 0 0 0 0 0", "/sys/devices/platform/zzx-misc/rgb_led_stats");
				return;
			} else if(Build.MODEL.equals("P5C")){
				AndroidUtil.writeToDevice("0xff0000 0 0 0 0 0 0", "/sys/devices/platform/zzx-misc/rgb_led_stats");
				return;
			} else if(Config.VersionType == Config.VERSION_zfy_evdenor || Config.IsVersionType(Config.VERSION_zfy_Evdenor_SC580)) {
				if(service.getEvdenorLedManager() != null) {
					service.getEvdenorLedManager().setCustomFlashing(4,true);
				}
				return;
			} else if(Config.IsVersionType(Config.VERSION_Evdenor_PDC680)) {
				EvdenorPDC680Manager.getInstance(service).setRedLed(0);
				EvdenorPDC680Manager.getInstance(service).setBlueLed(1);
				return;
			}else if(Config.VersionType == Config.VERSION_shks_3300) {
				AndroidUtil.sendBroadcast(service, "com.intent.redled.off");
				AndroidUtil.sendBroadcast(service, "com.intent.greenled.on");
				return;
			}else if(Config.VersionType == Config.VERSION_cct) {
				// No return here: cct builds also get the unipro broadcast and the whole generic
				// fallback below.
				AndroidUtil.writeToDevice(LED_GREEN_cct, "/sys/devices/platform//mtk-kpd/driver/led_state");
			}
			
			// Generic fallback from here on. It targets many variants at once, and a variant that
			// does not handle a given broadcast or sysfs node is expected to ignore it.
			// Simple-view builds stop after the unipro broadcast.
			setUniproLed(2, false, 1000, 0);
			if (Config.isSimpleViewVersion()) {
				return;
			}
			
			setH6Led(2);
			setT5Led(2);
			setXinweiLed(2);
			setAnxunLed(6);
			XinshujuManager.getInstance(service).setLed(1);
			setRuggearLed(2);
			setRugGearLed(2);
			setHaixinLed(2);
			setXDNZLed(2);

			// T570 builds get the per-variant helper calls above but skip the raw sysfs writes and
			// broadcasts below.
			if(Config.IsVersionType(Config.VERSION_T570)){
				return;
			}
			
			AndroidUtil.writeToDevice("4", "/sys/devices/virtual/breathlightdrv/breathlight/open");
			AndroidUtil.writeToDevice(1, "/sys/class/leds/green/brightness");
			AndroidUtil.writeToDevice(6, "/sys/class/leds/green/brightness");
			AndroidUtil.sendBroadcast(service, "com.dfl.redled.off");
			AndroidUtil.sendBroadcast(service, "com.dfl.greenled.on");
			AndroidUtil.sendBroadcast(service, "com.intent.redled.off");
			AndroidUtil.sendBroadcast(service, "com.intent.greenled.on");
			AndroidUtil.sendBroadcast(service, "com.android.redled_on");
			AndroidUtil.sendBroadcast(service, "android.led.ptt.green");
			AndroidUtil.sendBroadcast(service, "android.intent.action.light.on");
			AndroidUtil.sendBroadcast(service, "com.android.action.wlstal.led.open.green");
			AndroidUtil.sendBroadcast(service, "qmstar.ptt.led.green");

			service.getMyNotificationManager().updateNotification(talkInfo, LED_GREEN_ON,1000,0);

		} catch (Exception e) {
			Log.i(TAG, "openRedLed:" + e.getMessage());
		}
	}

	/**
	 * Mode 0 sends colour 0, mode 1 LED_RED_ON and mode 2 LED_GREEN_ON. Any other mode still sends
	 * the broadcast, but without a colour extra.
	 */
	private void setXDNZLed(int mode) {
		Log.e(TAG,"setXDNZLed");
		Intent intent = new Intent("android.intent.action.updateLightsLocked");
		if (mode == 0) {
			intent.putExtra("color", 0);
		} else if (mode == 1) {
			intent.putExtra("color", LED_RED_ON);
		} else if (mode == 2) {
			intent.putExtra("color", LED_GREEN_ON);
		}
		service.sendBroadcast(intent);
	}

	/**
	 * Shows the self-talk state. It follows the same guard order and fall-through rules as
	 * openGreenLed, but its branches are arranged in a different order. Here too, the
	 * new-zfy-adapter and cct branches continue into the generic fallback.
	 */
	public void openRedLed(String talkInfo) {
		try {
			Log.i(TAG, "openSelfTalkLed");
			if(Config.IsAAR)
				return;
			if(Config.UnControllLed()){
				return;
			}
			if(service.getDeviceHandler() != null && service.getDeviceHandler().updateLed()){
				return;
			}
			if(Build.MODEL.equals("e320")){
				setGaoDaE320Led();
				return;
			}
			if (Config.VersionType == Config.VERSION_GaoDa) {
				setGaoDaLed();
				return;
			} else if(Config.VersionType == Config.VERSION_Flyscale) {
				MyFlyscaleManager.getInstance(service).setLightColor(1, 16711680);
				return;
			} else if(Config.isFangyuanVersion()) {
				service.getMyNotificationManager().updateNotification(talkInfo, LED_RED_ON, 1000,0);
				return;
			}else if (Config.isZfyYiYun() || Config.VersionType == Config.VERSION_VT880) {
				AndroidUtil.writeToDevice("0", "/sys/class/leds/green/brightness");
				AndroidUtil.writeToDevice("255", "/sys/class/leds/red/brightness");
				return;
			} else if(Build.MODEL.equals("DSJ-S1")) {
		 		S1DeviceManager.getInstance().setLed(1, 1000, 0);
		 		return;
			} else if(VersionZfyAdapterFactory.isNewZfyAdapterVersion()) {
		 		service.getZfyExecute().handle(ZfyActiveSystemEventEnum.SELF_TALK);
			}
			if(Config.VersionType == Config.VERSION_qmstar){
				setQmstarLed(1);
				return;
			} else if(Build.MODEL.equals("TELO_TE300")){
				AndroidUtil.writeToDevice(1, "/sys/class/leds/red/brightness");
				AndroidUtil.writeToDevice(0, "/sys/class/leds/green/brightness");
				return;
			} else if (Config.VersionType == Config.VERSION_meineng_noscreen) {
				AndroidUtil.writeToDevice("1", "/sys/class/leds/red_led/brightness");
				return;
			} else if (Config.VersionType == Config.VERSION_zfy_klx || Config.VersionType == Config.VERSION_zfy_fl) {
				AndroidUtil.writeToDevice("0xff0000 0 0 0 0 0 0", "/sys/devices/platform/zzx-misc/rgb_led_stats");
				return;
			} else if(Build.MODEL.equals("P5C")){
				AndroidUtil.writeToDevice("0x00ff00 0 0 0 0 0 0", "/sys/devices/platform/zzx-misc/rgb_led_stats");
				return;
			} else if (Config.isTalkpodDevice() || 
					Config.VersionType == Config.VERSION_alk ||
					Config.VersionType == Config.Version_alk_home) {
		 		service.getMyNotificationManager().updateNotification(talkInfo, LED_RED_ON, 1000, 0);
		 		return;
			} else if(Config.VersionType == Config.VERSION_zfy_evdenor || Config.IsVersionType(Config.VERSION_zfy_Evdenor_SC580)) {
				if(service.getEvdenorLedManager() != null) {
					service.getEvdenorLedManager().setCustomFlashing(1,true);
				}
				return;
			} else if(Config.IsVersionType(Config.VERSION_Evdenor_PDC680)) {
				EvdenorPDC680Manager.getInstance(service).setBlueLed(0);
				EvdenorPDC680Manager.getInstance(service).setRedLed(1);
				return;
			}else if(Config.VersionType == Config.VERSION_shks_3300) {
				AndroidUtil.sendBroadcast(service, "com.intent.greenled.off");
				AndroidUtil.sendBroadcast(service, "com.intent.redled.on");
				return;
			}else if (Build.MODEL.equals("PNC 370")) {
				setPNC370Led(LED_RED_ON);
				return;
			} else if (Config.VersionType == Config.VERSION_zfy_jy) {
				AndroidUtil.writeToDevice(1, "/sys/class/led/red");
				AndroidUtil.writeToDevice(1, "/sys/class/led/red1");
				return;
			}else if(Config.VersionType == Config.VERSION_cct) {
				AndroidUtil.writeToDevice(LED_RED_cct, "/sys/devices/platform//mtk-kpd/driver/led_state");
			}

			// Generic fallback: the red counterpart of openGreenLed's, using the same stopping
			// points for simple-view and T570 builds.
			setUniproLed(1, false, 1000, 0);
			if (Config.isSimpleViewVersion()) {
				return;
			}
			
			setT5Led(1);
			setH6Led(1);
			setXinweiLed(1);
			setAnxunLed(4);
			XinshujuManager.getInstance(service).setLed(2);
			setRuggearLed(1);
			setRugGearLed(1);
			setHaixinLed(1);
			setXDNZLed(1);

			if(Config.IsVersionType(Config.VERSION_T570)){
				return;
			}
			
			AndroidUtil.writeToDevice("5", "/sys/devices/virtual/breathlightdrv/breathlight/open");
			AndroidUtil.writeToDevice(1, "/sys/class/leds/red/brightness");
			AndroidUtil.writeToDevice(6, "/sys/class/leds/red/brightness");
			AndroidUtil.sendBroadcast(service, "com.dfl.greenled.off");
			AndroidUtil.sendBroadcast(service, "com.dfl.redled.on");
			AndroidUtil.sendBroadcast(service, "com.intent.greenled.off");
			AndroidUtil.sendBroadcast(service, "com.intent.redled.on");
			AndroidUtil.sendBroadcast(service, "com.android.greenled_on");
			AndroidUtil.sendBroadcast(service, "android.led.ptt.red");
			AndroidUtil.sendBroadcast(service, "android.intent.action.light.on");
			AndroidUtil.sendBroadcast(service, "com.android.action.wlstal.led.open.red");
			AndroidUtil.sendBroadcast(service, "qmstar.ptt.led.red");
			
			service.getMyNotificationManager().updateNotification(talkInfo, LED_RED_ON, 1000,0);
			
		} catch (Exception e) {
			Log.i(TAG, "openRedLed:" + e.getMessage());
		}
	}

	/**
	 * Clears the talk LED. It uses the same guards as the open methods. For GaoDa and e320 the
	 * helpers may still show green, red or orange, because they read the current speaker state.
	 * Most matched branches return before the final notification update.
	 */
	public void closeLed() {
		try {
			Log.i(TAG, "closeLed");
			if(Config.IsAAR)
				return;
			if(Config.UnControllLed()){
				return;
			}
			if(service.getDeviceHandler() != null && service.getDeviceHandler().updateLed()){
				return;
			}
			if(Build.MODEL.equals("e320")){
				setGaoDaE320Led();
				return;
			}

			if (Config.VersionType == Config.VERSION_GaoDa) {
				setGaoDaLed();
				return;
			} else if(Config.VersionType == Config.VERSION_Flyscale) {
				MyFlyscaleManager.getInstance(service).turnOffLight(1);
				MyFlyscaleManager.getInstance(service).turnOffLight(2);
				return;
			} else if(Config.isFangyuanVersion()) {
				service.getMyNotificationManager().updateNotification(null, 0,0,0);
				return;
			}else if (Config.isZfyYiYun() || Config.VersionType == Config.VERSION_VT880) {
				AndroidUtil.writeToDevice("0", "/sys/class/leds/green/brightness");
				AndroidUtil.writeToDevice("0", "/sys/class/leds/red/brightness");
				return;
			} else if(VersionZfyAdapterFactory.isNewZfyAdapterVersion()) {
				service.getZfyExecute().handle(ZfyActiveSystemEventEnum.NO_TALK);
			}
			if(Build.MODEL.equals("DSJ-S1")) {
		 		S1DeviceManager.getInstance().setLed(0,1000, 0);
		 		return;
			} else if(Config.VersionType == Config.VERSION_qmstar) {
				setQmstarLed(0);
				return;
			} else if(Build.MODEL.equals("TELO_TE300")){
				AndroidUtil.writeToDevice(0, "/sys/class/leds/red/brightness");
				AndroidUtil.writeToDevice(0, "/sys/class/leds/green/brightness");
				return;
			} else if (Config.VersionType == Config.VERSION_meineng_noscreen) {
				AndroidUtil.writeToDevice("0", "/sys/class/leds/green_led/brightness");
				AndroidUtil.writeToDevice("0", "/sys/class/leds/red_led/brightness");
				return;
			} else if (Config.VersionType == Config.VERSION_zfy_klx || Config.VersionType == Config.VERSION_zfy_fl) {
				// No return after this write, so klx and fl builds also run the P5C check and the
				// last chain, which ends in the generic else branch. These builds therefore get
				// both this write and the full generic shutdown.
				AndroidUtil.writeToDevice("00000000 0 0 0 0 0 0", "/sys/devices/platform/zzx-misc/rgb_led_stats");
			} 
			if(Build.MODEL.equals("P5C")){
				AndroidUtil.writeToDevice("00000000 0 0 0 0 0 0", "/sys/devices/platform/zzx-misc/rgb_led_stats");
			}
			// Last chain. Its else branch is the generic shutdown for every build that no earlier
			// branch returned from.
			if(Config.VersionType == Config.VERSION_zfy_evdenor || Config.IsVersionType(Config.VERSION_zfy_Evdenor_SC580)) {
				if(service.getEvdenorLedManager() != null) {
					service.getEvdenorLedManager().setCustomFlashing(1,false);
					service.getEvdenorLedManager().setCustomFlashing(4,false);
				}
				return;
			} else if(Config.IsVersionType(Config.VERSION_Evdenor_PDC680)) {
				EvdenorPDC680Manager.getInstance(service).setBlueLed(0);
				EvdenorPDC680Manager.getInstance(service).setRedLed(0);
				return;
			}else if(Config.VersionType == Config.VERSION_shks_3300) {
				AndroidUtil.sendBroadcast(service, "com.intent.redled.off");
				AndroidUtil.sendBroadcast(service, "com.intent.greenled.off");
				return;
			}else if (Build.MODEL.equals("PNC 370")) {
				setPNC370Led(LED_OFF);
				return;
			} else if (Config.VersionType == Config.VERSION_zfy_jy) {
				AndroidUtil.writeToDevice(0, "/sys/class/led/green");
				AndroidUtil.writeToDevice(0, "/sys/class/led/red");
				AndroidUtil.writeToDevice(0, "/sys/class/led/red1");
				return;
			} else{
				setH6Led(0);
				setUniproLed(0, false, 0, 0);	
				setT5Led(0);
				setXinweiLed(0);
				setAnxunLed(0);
				setRuggearLed(0);
				setRugGearLed(0);
				XinshujuManager.getInstance(service).setLed(0);
				setHaixinLed(0);
				setXDNZLed(0);
				
				if(Config.VersionType == Config.VERSION_cct) {
					AndroidUtil.writeToDevice(LED_OFF_cct, "/sys/devices/platform//mtk-kpd/driver/led_state");
				}
				
				AndroidUtil.writeToDevice("0", "/sys/devices/virtual/breathlightdrv/breathlight/open");
				AndroidUtil.writeToDevice(0, "/sys/class/leds/red/brightness");
				AndroidUtil.writeToDevice(0, "/sys/class/leds/green/brightness");
				AndroidUtil.sendBroadcast(service, "com.jaltatix.ptt.end");
				AndroidUtil.sendBroadcast(service, "com.dfl.redled.off");
				AndroidUtil.sendBroadcast(service, "com.dfl.greenled.off");
				AndroidUtil.sendBroadcast(service, "com.dfl.led.off");
				AndroidUtil.sendBroadcast(service, "com.intent.redled.off");
				AndroidUtil.sendBroadcast(service, "com.intent.greenled.off");
				AndroidUtil.sendBroadcast(service, "com.intent.led.off");
				AndroidUtil.sendBroadcast(service, "qchat_cancel_noti");
				AndroidUtil.sendBroadcast(service, "android.led.ptt.turn_off");
				AndroidUtil.sendBroadcast(service, "android.intent.action.light.off");
				AndroidUtil.sendBroadcast(service, "com.android.action.wlstal.led.close");
				AndroidUtil.sendBroadcast(service, "qmstar.ptt.led.turn_off");
				AndroidUtil.sendBroadcast(service, "com.zallalio.ptt.END_IN");
			}
			// Reached only by paths that did not return earlier: the generic else branch,
			// including the zfy adapter, klx, fl and P5C paths that fall into it.
			service.getMyNotificationManager().updateNotification(null, 0,0,0);
		} catch (Exception e) {
			Log.i(TAG, "closeLed:" + e.getMessage());
		}
	}

	/**
	 * Flag 0 sends the set action with no extras. Flags 1 and 2 set a steady colour value, 1001
	 * and 1010 respectively. Flags 3 and 4 flash that same pair of values, but only when battery
	 * power is above 15; at 15 or below, any flag other than 0 to 2 flashes 1001 at 1000/1000.
	 * With power above 15, a flag outside 0 to 4 sends nothing. For example, flag 4 at 10 percent
	 * gives the 1001 flash, not the 1010 500/4000 pattern.
	 */
	public void setQmstarLed(int flag){
		if(flag == 0){
            Intent intent = new Intent("qmstar.ptt.led.set");
            service.sendBroadcast(intent);
		}else if (flag == 1) {
            Intent intent = new Intent("qmstar.ptt.led.set");
            intent.putExtra("color", 1001);
            service.sendBroadcast(intent);
        }else if (flag == 2) {
            Intent intent = new Intent("qmstar.ptt.led.set");
            intent.putExtra("color", 1010);
            service.sendBroadcast(intent);
		} else {
			if(service.getCurrentPowerPercent() > 15) {
				if (flag == 3) {
		            Intent intent = new Intent("qmstar.ptt.led.set");
		            intent.putExtra("color", 1001);
		            intent.putExtra("flicker", true);
		            intent.putExtra("delay_on", 1000);
		            intent.putExtra("delay_off", 1000);
		            service.sendBroadcast(intent);
		        } else if (flag == 4) {
		            Intent intent = new Intent("qmstar.ptt.led.set");
		            intent.putExtra("color", 1010);
		            intent.putExtra("flicker", true);
		            intent.putExtra("delay_on", 500);
		            intent.putExtra("delay_off", 4000);
		            service.sendBroadcast(intent);
		        }
			} else {
				Intent intent = new Intent("qmstar.ptt.led.set");
	            intent.putExtra("color", 1001);
	            intent.putExtra("flicker", true);
	            intent.putExtra("delay_on", 1000);
	            intent.putExtra("delay_off", 1000);
	            service.sendBroadcast(intent);
			}
		}
	}

	/**
	 * Mode 0 sends state 0. Modes 1 and 2 send state 1 with colour 0 or 2 and blink 0. Any other
	 * mode sends the action with no extras.
	 */
	public void setHaixinLed(int mode) {
		Log.e(TAG,"setHaixinLed");
		Intent ledIntent=new Intent("android.intent.action.ACTION_LOCAL_LIGHT");
        if(mode==0){
            ledIntent.putExtra("state",0);
        }else if(mode==1){
            ledIntent.putExtra("state",1);
            ledIntent.putExtra("color",0);
            ledIntent.putExtra("blink",0);
        }else if(mode==2){
            ledIntent.putExtra("state",1);
            ledIntent.putExtra("color",2);
            ledIntent.putExtra("blink",0);
        }
		service.sendBroadcast(ledIntent);
	}

	/**
	 * Two broadcasts, in order: a reset with colour 0, then the requested type. The flicker and
	 * delay extras are added to both only when flash is true. So a steady request sends just the
	 * colour, and a flashing one first clears flicker with zero delays.
	 */
	public void setUniproLed(int type, boolean flash, int flash_on, int flash_off) {
		Intent resetIntent = new Intent("unipro.led.set");
		resetIntent.putExtra("color", 0);
		if(flash) {
			resetIntent.putExtra("flicker", false);
			resetIntent.putExtra("delay_on", 0);
			resetIntent.putExtra("delay_off", 0);
		}
		service.sendBroadcast(resetIntent);
		Intent intent = new Intent("unipro.led.set");
		intent.putExtra("color", type);
		if(flash) {
			intent.putExtra("flicker", flash);
			intent.putExtra("delay_on", flash_on);
			intent.putExtra("delay_off", flash_off);
		}
		service.sendBroadcast(intent);
	}

	/**
	 * Modes 0, 1 and 2 map to off, red and blue actions. Any other mode sends nothing.
	 */
	public void setH6Led(int mode) {
		if (mode == 0) {
			AndroidUtil.sendBroadcast(service, "com.pinhuan.led.ptt.turn_off");
		} else if (mode == 1) {
			AndroidUtil.sendBroadcast(service, "com.pinhuan.led.ptt.red");
		} else if (mode == 2) {
			AndroidUtil.sendBroadcast(service, "com.pinhuan.led.ptt.blue");
		}
	}

	/**
	 * Modes 0, 1 and 2 each map to a fixed broadcast action, and any other mode sends nothing.
	 * qchat_cancel_noti is also sent directly by closeLed's generic branch.
	 */
	public void setT5Led(int mode) {
		if (mode == 0) {
			AndroidUtil.sendBroadcast(service, "qchat_cancel_noti");
		} else if (mode == 1) {// red
			AndroidUtil.sendBroadcast(service, "qchat_state_call");
		} else if (mode == 2) {// green
			AndroidUtil.sendBroadcast(service, "qchat_incom_call");
		}
	}

	/**
	 * Mode 0 sends colour red with on 0. Mode 1 sends red on and mode 2 green on, with on as the
	 * string 1. Any other mode sends the action with no extras.
	 */
	public void setXinweiLed(int mode) {
		Intent intent = new Intent("com.simware.action.CTRL_LED");
		if (mode == 0) {
			intent.putExtra("color", "red");
			intent.putExtra("on", "0");
		} else if (mode == 1) {// red
			intent.putExtra("color", "red");
			intent.putExtra("on", "1");
		} else if (mode == 2) {// green
			intent.putExtra("color", "green");
			intent.putExtra("on", "1");
		}
		service.sendBroadcast(intent);
	}

	/**
	 * Does anything only on the anxun versions; it writes the flag as text to the breathlight
	 * node. Callers pass 6 for green, 4 for red and 0 for off.
	 */
	public void setAnxunLed(int flag) {
		if(Config.VersionType == Config.VERSION_anxun ||
				Config.VersionType == Config.VERSION_anxun_home) {
			AndroidUtil.writeToDevice(flag+"", "/sys/class/breathlightdrv/breathlight/open");
		}
	}

	/**
	 * The mode is remapped before sending: 0 goes to status 2, 1 to status 1 and 2 to status 3.
	 * Any other type sends nothing.
	 */
	public void setRuggearLed(int type) {
		if (type == 0) {
			AndroidUtil.sendBroadcast(service, "android.intent.action.PTT.light", "status", 2);
		} else if (type == 1) {
			AndroidUtil.sendBroadcast(service, "android.intent.action.PTT.light", "status", 1);
		} else if (type == 2) {
			AndroidUtil.sendBroadcast(service, "android.intent.action.PTT.light", "status", 3);
		}
	}
	
	/**
	 * Always sends status 2 and then status 4 first, so type 0 sends only those two. Types 1 and 2
	 * then add status 1 or 3.
	 */
	public void setRugGearLed(int type){
		Log.e(TAG,"setRugGearLed");
		AndroidUtil.sendBroadcast(service, "com.ruggear.intent.action.PTT.light", "status", 2);
		AndroidUtil.sendBroadcast(service, "com.ruggear.intent.action.PTT.light", "status", 4);
		if (type == 1) {
			AndroidUtil.sendBroadcast(service, "com.ruggear.intent.action.PTT.light", "status", 1);
		}else if (type == 2) {
			AndroidUtil.sendBroadcast(service, "com.ruggear.intent.action.PTT.light", "status", 3);
		}
	}

	/**
	 * Cancels every notification of the app, then posts id 1 with the given ARGB colour and
	 * LED_FLAG as its only flags. closeLed passes LED_OFF, so the light ends up unlit through a
	 * colour value rather than by cancelling.
	 */
	public void setPNC370Led(int type) {
		try {
			NotificationManager m = (NotificationManager) service .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			Notification n;
			m.cancelAll();
			n = new Notification();
			n.ledARGB = type;
			n.flags = LED_FLAG;
			m.notify(1, n);
		} catch (Exception e) {
			Log.e("setPNC370Led", e.getMessage());
		}
	}
	
	/**
	 * Only the four listed variants get an offline indication; any other build leaves the LED as
	 * it is. Digi flashes 1000/500, SHX9400 1000/4000, cct runs a red 1000/1000 handler loop, and
	 * qmstar uses flag 3.
	 */
	public void startOfflineLed(){
		if(Config.VersionType == Config.VERSION_Digi){
			service.getMyNotificationManager().updateNotification(null, LED_RED_ON,1000,500);
		} else if(Build.MODEL.equals("SHX9400")) {
			service.getMyNotificationManager().updateNotification(null, LED_RED_ON,1000,4000);
		} else if(Config.VersionType == Config.VERSION_cct) {
			postOnlineAndOfflineLedCallback(LED_RED_ON, 1000, 1000);
		} else if(Config.VersionType == Config.VERSION_qmstar){
			setQmstarLed(3);
		}
	}
	
	/**
	 * Posts the standby callback once after delay milliseconds. Calling this twice without
	 * stopOnlineLed queues two runs.
	 */
	public void startOnlineLed(int delay){
		service.getHandler().postDelayed(onlineLedCallback, delay);
	}
	
	/**
	 * Cancels both the pending standby post and any flash loop. The LED is cleared only when
	 * nobody is speaking, so an active talk indication stays lit.
	 */
	public void stopOnlineLed(){
		service.getHandler().removeCallbacks(onlineLedCallback);
		service.getHandler().removeCallbacks(onlineAndOfflineLedCallback);
		if(!(service.getSpeakerIds().size() > 0))
			closeLed();
	}
	
	/**
	 * Works out the state from the speaker list, not from the caller's intent. If the own id is
	 * the only speaker, the LED is red. If there are other or additional speakers, it is green.
	 * With no speakers, knob function 2 shows green and any other value clears the light.
	 */
	public void setGaoDaLed(){
		if (Config.VersionType == Config.VERSION_GaoDa) {
			if(service.getSpeakerIds().size() > 0) {
				if(service.getSpeakerIds().contains(service.getId()) && service.getSpeakerIds().size() == 1) {
					Log.i("setGaoDaLed", "self talk");
					service.getMyNotificationManager().updateNotification(null, LED_RED_ON,1000,0);
				} else {
					Log.i("setGaoDaLed", "other talk");
					service.getMyNotificationManager().updateNotification(null, LED_GREEN_ON,1000,0);
				}
			} else {
				if(GaoDaE350gView.getCurrentKnobFunction() == 2) {
					Log.i("setGaoDaLed", "custom mode");
					service.getMyNotificationManager().updateNotification(null, LED_GREEN_ON,1000,0);
				} else {
					Log.i("setGaoDaLed", "no talk");
					service.getMyNotificationManager().updateNotification(null, 0,0,0);
				}
			}
		}
	}

	/**
	 * Same speaker rules as setGaoDaLed, keyed on the e320 model. When idle, knob function 1 shows
	 * LED_ORANGE_ON and any other value clears the light.
	 */
	public void setGaoDaE320Led(){
		if(Build.MODEL.equals("e320")) {
			if(service.getSpeakerIds().size() > 0) {
				if(service.getSpeakerIds().contains(service.getId()) && service.getSpeakerIds().size() == 1) {
					Log.i("setGaoDaE320Led", "self talk");
					service.getMyNotificationManager().updateNotification(null, LED_RED_ON,1000,0);
				} else {
					Log.i("setGaoDaE320Led", "other talk");
					service.getMyNotificationManager().updateNotification(null, LED_GREEN_ON,1000,0);
				}
			} else {
				if(GaoDaE320.getCurrentKnobFunction() == 1) {
					service.getMyNotificationManager().updateNotification(null, LED_ORANGE_ON,1000,0);
					Log.i("setGaoDaE320Led", "custom mode");
				} else {
					Log.i("setGaoDaE320Led", "no talk");
					service.getMyNotificationManager().updateNotification(null, 0,0,0);
				}
			}
		}
	}
}
