package com.jaltatix;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Parcelable;
import android.view.KeyEvent;

import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.selravia.devicemanager.s1.S1DeviceManager;

public class MyDynamicBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG;
	private int clickTimes = 0;
	private PocService service;
	private boolean isLongClickF4 = false;
	private boolean isLongClickF5 = false;
	
	private boolean notAllowVoiceWifiConnect = false;
	private int warningLightFlag = 0;
	private static boolean isWifiConnected = false;
	private static boolean isShortPress = false;

	public class LongClickCallback implements Runnable {
		private Intent intent;

		public LongClickCallback(Intent intent) {
			this.intent = intent;
		}

		@Override
		public void run() {
			Log.i("LongClickCallback", "intent:" + intent);
			isShortPress = false;
			notAllowVoiceWifiConnect = false;
			String action = intent.getAction();
			if ("com.android.action.F4".equals(action)) {
				isLongClickF4 = true;
				if (isLongClickF4 && isLongClickF5) {
					service.sendSOSData();
				}
				service.voiceBattery(true);
			} else if ("com.android.action.F5".equals(action)) {
				isLongClickF5 = true;
				if (isLongClickF4 && isLongClickF5) {
					service.sendSOSData();
				}
			} else if ("android.intent.action.ACTION_LASER_DOWN"
					.equals(action)) {
				service.markImportantVideo();
			} else if ("android.intent.action.side_key.keydown.SOS"
					.equals(action)) {
				if (Config.VersionType == 266) {
					return;
				}
				if (Config.VersionType == 261) {
					service.switchUploadVideo();
				} else {
					service.sendSOSData();
				}
			} else if ("android.intent.action.side_key.keydown.FN"
					.equals(action)) {
				service.switchUploadVideo();
			} else if ("com.android.action.F8".equals(action)) {
				service.sendSOSData();
			} else if ("com.tonmx.app.key.event.Action".equals(action)) {
				KeyEvent keyEvent = (KeyEvent) intent
						.getParcelableExtra("keyevent");
				int keyCode = keyEvent.getKeyCode();
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					service.switchUploadVideo();
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
					service.sendSOSData();
				} else if (keyCode == 131) {
					service.switchFlash();
				}
			} else if ("com.android.action.selfkey".equals(action)) {
				service.sendSOSData();
			} else if ("android.intent.action.android.SOS".equals(action)) {
				service.sendSOSData();
			} else if ("com.simware.action.KEY_DOWN_F2".equals(action)) {
				service.voiceNameAndGroup(true);
			} else if ("com.simware.action.KEY_DOWN_F3".equals(action)) {
				service.voiceBattery(true);
			} else if ("com.android.intent.sos.down".equals(action)) {
				service.sendSOSData();
			} else if ("com.runbo.sos.key.down".equals(action)) {
				service.sendSOSData();
			} else if ("com.fm.sos_down".equals(action)) {
				service.sendSOSData();
			} else if ("android.intent.action.SOS".equals(action)) {
				int keyCode = intent.getIntExtra("keyCode", 0);
				if (keyCode == 141) {
					int actionValue = intent.getIntExtra("action", -1);
					if (actionValue == 0) {
						service.getSOSManager().post();
						return;
					} else if (actionValue == 1) {
						service.getSOSManager().remove();
						return;
					}
				}
				service.sendSOSData();
			} else if ("com.sdream.ls.OPEN.down".equals(action)) {
				service.switchUploadVideo();
			} else if ("com.sdream.ls.VOLUME_DOWN.down".equals(action)) {
				service.markImportantVideo();
			} else if ("com.android.action.wlstal.sos".equals(action)) {
				service.sendSOSData();
			} else if ("com.android.action.wlstal.camera".equals(action)) {
				service.voiceBattery(true);
			} else if ("com.android.SOS.ACTION_DOWN".equals(action)) {
				service.sendSOSData();
			}
			else if ("com.android.extKey.voice.down".equals(action)) {
				Config.isInricoTvz805Device();
			}
			else if ("com.android.extKey.two.down".equals(action)) {
				if(Config.isInricoTvz805Device()){
					service.changeShowType(2);
				}
			}
			else if ("key.intent.action.onkeyevent".equals(action)) {
				int keyCode = intent.getIntExtra("keycode", 0);
				if(Build.MODEL.equals("MNC360")){
					return;
				}
				if (keyCode == 132) {
					service.sendSOSData();
				}

			}
			else if ("android.intent.action.GLOBAL_BUTTON".equals(action)) {
				if(Build.MODEL.equals("SHX9400")){
					return;
				}
				KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
				int keyCode = event.getKeyCode();
				if(keyCode == 286) {
					service.sendSOSData();
				}
				else if(keyCode == KeyEvent.KEYCODE_F7) {
					service.sendSOSData();
				}
			}
			else if ("com.passion.keyevent.keycode".equals(action)) {
				int keyCode = intent.getIntExtra("keycode_value", 0);
				if(keyCode == 292) {
					service.sendSOSData();
				} 
				else if(keyCode == KeyEvent.KEYCODE_CAMERA) {
					service.endTakePhoto();
				} 
				else if(keyCode == KeyEvent.KEYCODE_MEDIA_RECORD) {
					service.switchUploadVideo();
				} 
			}
			else if ("com.aoro.sos.key.down".equals(action)) {
				service.sendSOSData();
			}
			else if ("com.dfl.voice.down".equals(action)) {
				if(Config.VersionType == 151  || Config.VersionType == 312){
					service.playLastVoice();
				}
			}
			else if ("android.intent.action.KEY_EVENT".equals(action)) {
				KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
				int keyCode = event.getKeyCode();
				if(keyCode == KeyEvent.KEYCODE_MEDIA_RECORD) {
					service.switchUploadVideo();
				}
				else if(keyCode == 284) {
					service.sendSOSData();
				} 
				else if(keyCode == 119) {
                    // Toggle the warning light
                    if(warningLightFlag == 1){
                        S1DeviceManager.getInstance().setWarningLightEnabled(false);
                        warningLightFlag = 0;
                    }else {
                        S1DeviceManager.getInstance().setWarningLightEnabled(true);
                        warningLightFlag = 1;
                    }
				} 
			}
			else if ("android.intent.action.SIDE_KEY_INTENT".equals(action)) {
				int keycode = intent.getIntExtra("key_code", 0);
				int keyevent = intent.getIntExtra("key_event", 0);
				int keystatus = intent.getIntExtra("key_status", 0);
				
				Log.i("SIDE_KEY_INTENT","key_code:"+keycode);
				Log.i("SIDE_KEY_INTENT","key_event:"+keyevent);
				Log.i("SIDE_KEY_INTENT","key_status:"+keystatus);
				
				if(keycode == 284 && Build.MODEL.equals("L450")){
					service.sendSOSData();
				}
			} 
			else if ("android.intent.action.key2.up".equals(action)) {
				service.switchSingleCallMode();
			} 
			else if ("unipro.hotkey.menu.down".equals(action)) {
				if(Build.DEVICE.equals("ZRK_T292")) {
					if(AndroidUtil.isScreenOn(service) && !AndroidUtil.isScreenLocked(service)){
						AndroidUtil.startActivity(service.getApplicationContext(),android.provider.Settings.ACTION_SETTINGS);
					}
				}
			}
			else if ("com.key.broadcast".equals(action)) {
				int keyCode = intent.getIntExtra("keyCode", 0);
				if (keyCode == 139) {
					service.switchRecordAudio();
				} else if (keyCode == 141) {
					service.sendSOSData();
				} 
				else if(keyCode == KeyEvent.KEYCODE_CAMERA) {
					service.endTakePhoto();
				}
			}
			else if ("com.creator.android.KEYCODE_F5_DOWN".equals(action)) {
				service.sendSOSData();
			} 
			else if ("com.creator.android.KEYCODE_F1_DOWN".equals(action)) {
				service.switchUploadVideo();
			} 
			else if ("com.creator.android.KEYCODE_F3_DOWN".equals(action)) {
				service.endTakePhoto();
			}
			else if ("com.creator.android.KEYCODE_F6_DOWN".equals(action)) {
				service.switchLaser();
			}
			else if ("com.chivin.action.MEDIA_CAMERA_DOWN".equals(action)) {
				service.switchUploadVideo();
			} 
			else if ("android.intent.action.ACTION_VIDEO_DOWN".equals(action)) {
				service.switchUploadVideo();
			} 
			else if ("android.intent.action.ACTION_CAMERA_DOWN".equals(action)) {
				service.endTakePhoto();
			} 
			else if ("com.android.cusKey.upward.down".equals(action)) {
				service.sendSOSData();
			} else if ("com.android.cusKey.downward.down".equals(action)) {
				service.voiceNameAndGroup(true);
				service.voiceBattery(false);
			} else if ("com.pelbevik.keyEvent".equals(action)) {
				int keyCode = intent.getIntExtra("com.pelbevik.keyEvent.keyCode", 0);
				if(keyCode == KeyEvent.KEYCODE_CAMERA) {
					service.endTakePhoto();
				}
				else if (keyCode == 318) {
					service.switchUploadVideo();
				} 
			} else if ("com.android.ctyon.RIGHT.KEY_DOWN".equals(action)) {
				service.sendSOSData();
			} else if ("android.intent.action.p1.down".equals(action)) {
				service.voiceNameAndGroup(true);
				service.voiceBattery(false);
			} else if ("android.intent.action.p2.down".equals(action)) {
				service.switchUploadVideo();
			} else if ("android.intent.action.EXT_P1.down".equals(action)) {
				if(Build.MODEL.equals( "GP700")){
					service.switchWifiConnect();
				}else{
					service.voiceBattery(true);
				}
				
			} 
			else if ("android.intent.action.EXT_P2.down".equals(action)) {
				if(!Build.MODEL.equals( "GP700")){
					service.switchSingleCallMode();
				}
			} else if ("android.intent.action.EXT_P3.down".equals(action)) {
				if(!Config.IsVersionType(214)){
					service.sendSOSData();
				}
			}
			else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // Got the state of the network connection
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                Log.i(TAG, "sisWifiConnected:"+isWifiConnected);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    boolean isDisconnected = state == NetworkInfo.State.DISCONNECTED;
                    if(isDisconnected && !isWifiConnected && Config.VersionType == 237){
						String wifiDisconnectedStr = service.getString(R.string.WifiDisConnetced);
						service.voice(wifiDisconnectedStr,false);
                    }
                }
            } 
			else if ("com.android.SOS_KEY_DOWN".equals(action)) {
				service.sendSOSData();
			} 
			else if ("android.intent.action.BSOS.down".equals(action)) {
				if(Config.isBoxchipDevices()){
					service.sendSOSData();
				}
			}
			else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
				if(PocService.Status_Current == 2 && Config.IsVersionType(237)){
					AndroidUtil.restartApp(service.getApplicationContext());
				}
			}
			else if("pelbevik.take.picture.down".equals(action)){//结束拍照
				service.endTakePhoto();
			}
			else if("pelbevik.video.down".equals(action)){//切换上传
				service.switchUploadVideo();
			}
			else if("com.jaltatix.ptt.down".equals(action)){
				clickTimes = 0;
			}
		}
	}

}
