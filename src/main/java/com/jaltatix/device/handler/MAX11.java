/*
 * Ties PTT and login to the operating mode reported by a vendor mode manager. On construction, and
 * only where Config.isQuanShengMaxDevice() is true, it registers a mode listener and a mic-horn
 * listener and sets PTT from the current mode; unRegister removes both under the same check. Each
 * mode change enables or disables PTT, then logs out or cancels login in single private mode, ends
 * PTT and shows the speaker view in multi private mode, and logs in if offline in the public
 * modes, multi private and NONE. Static helpers read mode, mic-horn and config values and log each
 * result.
 */
package com.jaltatix.device.handler;

import android.bozhou.BoZhouManager;

import com.bozhou.mode.ModeManager;
import com.bozhou.mode.config.GlobalConfig;
import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.util.Log;

public class MAX11 extends DeviceHandler {

	private static final String TAG = "MAX11";
	private ModeListener modeListener;
	private MicHornUseListener micHornUseListener;
	public MAX11(PocService service) {
		super(service);
		init();
	}
	public void init()
	{
		if (!Config.isQuanShengMaxDevice())
			return;
		Log.i(TAG,"init");
		modeListener = new ModeListener();
		ModeManager.getInstance().registerListener(modeListener);
		micHornUseListener = new MicHornUseListener();
		ModeManager.getInstance().registerMicHornUseListener(micHornUseListener);
		setEnablePTT(getCurrentMode());
	}
	public static ModeManager.Mode getCurrentMode()
	{
		ModeManager.Mode result = ModeManager.getInstance().getCurrentMode();
		Log.i(TAG,"getCurrentMode:" + result);
		return result;
	}
	public static int getMicHornUse()
	{
		int result = ModeManager.getInstance().getMicHornUse();
		Log.i(TAG,"getMicHornUse:" + result);
		return result;
	}
	public static String getNotifyPattern()
	{
		String result = GlobalConfig.getNotifyPattern(service);
		Log.i(TAG,"getNotifyPattern:" + result);
		return result;
	}
	public static boolean isTTSEnable()
	{
		boolean result = GlobalConfig.isTTSOn(service);
		Log.i(TAG,"isTTSEnable:" + result);
		return result;
	}
	/**
	 * PTT is on only in the two public modes and NONE. Any other mode, including both private
	 * modes, turns it off.
	 */
	public void setEnablePTT(ModeManager.Mode mode)
	{
		if (mode == ModeManager.Mode.SINGLE_PUBLIC || mode == ModeManager.Mode.MULTI_PUBLIC || mode == ModeManager.Mode.NONE) {
			Log.i(TAG,"setEnablePTT:true");
			service.setEnablePTT(true);
		}
		else {
			Log.i(TAG,"setEnablePTT:false");
			service.setEnablePTT(false);
		}
	}
	class ModeListener implements ModeManager.ModeListener {
		@Override
		public void onModeChanged(ModeManager.Mode mode) {
			Log.i(TAG,"onModeChanged:" + mode);
			setEnablePTT(mode);
			// setEnablePTT has already run, so PTT is off before the logout or the PTT end below.
			if (mode == ModeManager.Mode.SINGLE_PRIVATE)
			{
				// An online session is logged out; otherwise any pending login is cancelled. Both
				// go through the main view when one exists, and straight through the service when
				// it does not.
				if (service.GetCurrentState() == PocService.OnLine) {
					if (service.getMainView() != null)
						service.getMainView().logout(null);
					else
						service.LogOut();
				}
				else {
					if (service.getMainView() != null)
						service.getMainView().CancelLogin();
					else
						service.CancelLogin(true);
				}	
			}
			else if (mode == ModeManager.Mode.MULTI_PRIVATE)
			{
				service.OnEndPtt();
				service.showSpeakerView(null);
			}
			// MULTI_PRIVATE both ends PTT above and logs in here if offline, so the user stays
			// connected with PTT disabled.
			if (mode == ModeManager.Mode.SINGLE_PUBLIC || mode == ModeManager.Mode.MULTI_PUBLIC || mode == ModeManager.Mode.MULTI_PRIVATE || mode == ModeManager.Mode.NONE)
			{
				if (!service.isOnLine())
				{
					if (service.getMainView() != null)
						service.getMainView().OnLogin();
					else
						service.OnLogin(true);
				}
			}
		}
	}
	class MicHornUseListener implements ModeManager.MicHornUseListener
	{

		@Override
		public void onMicHornUseChanged(int micHornUse) {
			Log.i(TAG,"onMicHornUseChanged:" + micHornUse);
		}
		
	}
	public static void setMicHornUse(int station)
	{
		ModeManager.getInstance().setMicHornUse(station);
	}
	/**
	 * Must mirror init's device check, since the listeners are only created and registered when
	 * that check passes.
	 */
	public void unRegister()
	{
		if (!Config.isQuanShengMaxDevice())
			return;
		Log.i(TAG,"unRegister");
		ModeManager.getInstance().unRegisterListener(modeListener);
		ModeManager.getInstance().unRegisterMicHornUseListener(micHornUseListener);
	}
	public boolean updateLed()
	{
		// light ids 25, 27 and 107; colors are ARGB (-65536 red, -16776961 blue)
		BoZhouManager boZhouManager = (BoZhouManager)service.getSystemService("bozhou");
		// All three lights are cleared first, so only the one chosen below stays lit, and none
		// stays lit when no case matches.
		boZhouManager.turnOffLight(25);
		boZhouManager.turnOffLight(27);
		boZhouManager.turnOffLight(107);
		// Example: in MULTI_PRIVATE with another speaker, light 27 turns blue. With only this user
		// speaking, light 25 turns red only in the public modes or NONE; otherwise every light
		// stays off. Online with no speaker, light 107 flashes blue.
		if (service.isOnlySelfSpeaker())
		{
			if (getCurrentMode() == ModeManager.Mode.SINGLE_PUBLIC || getCurrentMode() == ModeManager.Mode.MULTI_PUBLIC|| getCurrentMode() == ModeManager.Mode.NONE)
				boZhouManager.setLightColor(25, -65536);
		}
		else if (service.getSpeakerIds().size() > 0)
		{
			if (getCurrentMode() == ModeManager.Mode.SINGLE_PUBLIC || getCurrentMode() == ModeManager.Mode.MULTI_PUBLIC|| getCurrentMode() == ModeManager.Mode.NONE)
				boZhouManager.setLightColor(25, -16776961);
			else
				boZhouManager.setLightColor(27, -16776961);
		}
		else if (service.isOnLine())
			boZhouManager.setLightFlashing(107, -16776961, 500, 6500);
		return true;
	}
}
