/*
 * Maps this radio's hotkey broadcasts to PTT, navigation, menu and SOS actions, and binds an
 * update service for silent APK installs. The rotary knob has two modes, kept in a static field:
 * in one mode turning it sends DPAD up or down keys, in the other it changes the volume. A rotary
 * press arms a delayed DPAD_CENTER key, while a detected double press runs
 * ChangeKnobFunctionCallBack, which flips the mode and cancels that pending key. The constructor
 * starts the bind, so updateApk works only after onServiceConnected has stored the interface.
 */
package com.jaltatix.device.handler;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.MultipleClickDetectionUtil;
import com.ztegota.mcptt.update.IUpdateService;

public class GaoDaE320 extends DeviceHandler {
	private static final String TAG = GaoDaE320.class.getSimpleName();
	
	public static final int KnobFunction_ChangeVolume = 1; //音量
	public static final int KnobFunction_Custom = 2;//上下左右
	/**
	 * Static, so the knob mode is shared by all instances and read by the static
	 * getCurrentKnobFunction; it starts in the DPAD mode.
	 */
	private static int CurrentKnobFunction = KnobFunction_Custom;
	private ChangeKnobFunctionCallBack changeKnobFunctionCallBack;
	private SendEnterKeyCallBack sendEnterKeyCallBack;
	
	public GaoDaE320(PocService service) {
		super(service);
		startUpdateService();
	}

	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		if (action.equals("alk.hotkey.ptt.down") ||action.equals("alk.hotkey.ear.ptt.down")) {// PTT 键
			service.OnStartPtt();
			return true;
		} else if (action.equals("alk.hotkey.ptt.up")||action.equals("alk.hotkey.ear.ptt.up")) {// PTT 键
			service.OnEndPtt();
			return true;
		} 	
		else if (action.equals("alk.hotkey.p1.down")) {
			return true;
		}	
		else if (action.equals("alk.hotkey.p1.long")) {
			return true;
		}				
		else if (action.equals("alk.hotkey.p1.up")) {
			// Synthesized keys and view changes happen only while the screen is on and the main
			// view has window focus, so nothing is sent while another window is in front.
			if(AndroidUtil.isScreenOn(context) &&  service.getMainView() != null && service.getMainView().hasWindowFocus() ) {
				// If the group list is showing, P1 opens the simple login view; from any other
				// view it switches back to the group view.
				if(service.getMainView().getContentView() == service.getMainView().getGroupViewManager().getView() ) {
					service.getMainView().showSimpleLoginView();;
				}
				else {
					service.changeShowType(PocService.ShowGroup);
				}
			}
			
			return true;
		}
		else if (action.equals("alk.hotkey.p2.down")) {
			return true;
		} 	
		else if (action.equals("alk.hotkey.p2.long")) {
			return true;
		}	
		else if (action.equals("alk.hotkey.p2.up")) {
			if(AndroidUtil.isScreenOn(context) &&  service.getMainView() != null && service.getMainView().hasWindowFocus() ) {
				AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
			}	
			return true;
		}
		else if (action.equals("alk.hotkey.sos.down")) {
			return true;
		} 	
		else if (action.equals("alk.hotkey.sos.long")) {
			service.sendSOSData();
			return true;
		} 	 
		else if (action.equals("alk.hotkey.sos.up")) {//告警
			return true;
		}   
		else if (action.equals("alk.hotkey.rotary.down")) {
			return true;
		}	
		else if (action.equals("alk.hotkey.rotary.long")) {
			if(AndroidUtil.isScreenOn(context) && service.getMainView() != null && service.getMainView().hasWindowFocus() ) {
				// In the simple-view build the menu opens only from the group view; otherwise it
				// opens from whatever view is showing.
				if(Config.isSimpleViewVersion() ) {
					if(service.getMainView().getContentView() == service.getMainView().getGroupViewManager().getView() ) {
						service.getMainView().getGroupViewManager().showMenu();
					}
				}
				else {
					service.getMainView().getGroupViewManager().showMenu();
				}
			}
			return true;
		} 
		else if (action.equals("alk.hotkey.rotary.up")) {// 单击延时发送确认键，双击切换旋钮功能
			// The enter key waits 500 ms so that a second press can be detected first; if
			// MultipleClickDetectionUtil runs the callback, the callback cancels this pending key.
			postDelayedSendEnterKeyCallBack(500);
			if(changeKnobFunctionCallBack == null) {
				changeKnobFunctionCallBack = new ChangeKnobFunctionCallBack();
			}
			MultipleClickDetectionUtil.onReveive(action, 2, 300, changeKnobFunctionCallBack);
			return true;
		}
		else if (action.equals("alk.hotkey.rotary.left")) {
			// A left turn maps to DPAD_DOWN in custom mode and to one volume step up in volume
			// mode; a right turn mirrors this with DPAD_UP and one step down.
			if (CurrentKnobFunction == KnobFunction_Custom) {
				if(AndroidUtil.isScreenOn(context) &&  service.getMainView() != null && service.getMainView().hasWindowFocus() ) {
					AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_DOWN);
				}							}
			else if (CurrentKnobFunction == KnobFunction_ChangeVolume) {
				AndroidUtil.RaiseVolume(context,1);					service.postPlayVolumeChangeVoiceCallBack();
			}
			return true;
		}
		else if (action.equals("alk.hotkey.rotary.right")) {
			if(CurrentKnobFunction == KnobFunction_Custom) {
				
				if(AndroidUtil.isScreenOn(context) &&  service.getMainView() != null && service.getMainView().hasWindowFocus() ) {
					AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_UP);
				}
			}
			else if (CurrentKnobFunction == KnobFunction_ChangeVolume) {
				AndroidUtil.LowerVolume(context,1);					service.postPlayVolumeChangeVoiceCallBack();
			}
			return true;
		} 
		else if (action.equals("android.intent.action.knob.left")) {
			return true;
		} 	
		else if (action.equals("android.intent.action.knob.right")) {
			return true;
		} 
		return false;
	}
	
	class ChangeKnobFunctionCallBack implements Runnable{   
		@Override
		public void run() { 
			// Toggles between the two modes, so 2 becomes 1 and 1 becomes 2; any other value is
			// left as is, though the LED update and sound still run.
			if( CurrentKnobFunction == KnobFunction_Custom) {
				CurrentKnobFunction= KnobFunction_ChangeVolume;
			}
			else if(CurrentKnobFunction == KnobFunction_ChangeVolume) {
				CurrentKnobFunction= KnobFunction_Custom;
			}
			service.getLedManager().setGaoDaE320Led();
			service.getSoundPlayManager().playRaw(AndroidUtil.getRawResourceId("turn"));
			// Cancelling here stops the first press of a double press from also sending
			// DPAD_CENTER.
			removeSendEnterKeyCallBack ();
		}
	}
	
	public void postDelayedSendEnterKeyCallBack(long delayMillis) {
		// Removing first means each new press restarts the delay, so at most one enter key is
		// pending.
		service.getHandler().removeCallbacks(sendEnterKeyCallBack);
		if(sendEnterKeyCallBack==null) {
			sendEnterKeyCallBack = new SendEnterKeyCallBack();
		}
		service.getHandler().postDelayed(sendEnterKeyCallBack, delayMillis);
	}
	
	class SendEnterKeyCallBack implements Runnable{   
		@Override
		public void run() { 
			AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_CENTER);//发送确认按键
		}    
	};	
	
	public void removeSendEnterKeyCallBack() {
		service.getHandler().removeCallbacks(sendEnterKeyCallBack);
	}
	/*
	 * 获取当前旋钮功能
	 */
	public static int getCurrentKnobFunction() {
		return CurrentKnobFunction;
	}
	
	private final String UPDATESERVICEINTENT = "com.ztegota.mcptt.update.updateservice_aidl";

	private void startUpdateService() {
		Log.i(TAG, "startUpdateService");
		Intent intent = new Intent();
		intent.setAction(UPDATESERVICEINTENT);
		intent.setPackage("com.ztegota.mcptt.update");
		// BIND_AUTO_CREATE starts the service if needed; the interface arrives later through
		// mServiceConnUpdate.
		service.bindService(intent, mServiceConnUpdate, Context.BIND_AUTO_CREATE);
	}

	private ServiceConnection mServiceConnUpdate = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i(TAG, "onServiceConnected");
			mIUpdateService = IUpdateService.Stub.asInterface(service);
			
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.i(TAG, "onServiceDisconnected");
			mIUpdateService = null;
		}
	};

	private IUpdateService mIUpdateService;

	/**
	 * Returns without installing when the service is not bound yet or has disconnected; a
	 * RemoteException is logged and swallowed, so callers get no failure signal.
	 */
	public void updateApk(String path) {
		if (mIUpdateService == null) {
			Log.i(TAG, "updateApk: update service not connected");
			return;
		}
		try {
			mIUpdateService.silentInstall(path);
			Log.i(TAG, "updateApk:" + path);
		} catch (RemoteException e) {
			Log.i(TAG, "updateApk:" + e.getMessage());
		}
	}	
}
