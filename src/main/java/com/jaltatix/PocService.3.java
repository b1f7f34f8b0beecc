package com.jaltatix;
import android.app.Service;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.database.car.CarDataBaseManager;
import com.jaltatix.engine.MyBluetoothBLEManager;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.listener.MyEvdenorDreamHardKeyListener;
import com.jaltatix.listener.MyEvdenorHardKeyListener;
import com.jaltatix.listener.MyPhoneStateListener;
import com.jaltatix.log.LogUtils;
import com.jaltatix.manager.AudioPlayManager;
import com.jaltatix.manager.AudioSaveManager;
import com.jaltatix.manager.BK2000DMRManager;
import com.jaltatix.manager.BatteryMonitorManager;
import com.jaltatix.manager.BillExpireTimeManager;
import com.jaltatix.manager.DSJS1StationServiceManager;
import com.jaltatix.manager.DataMessageManager;
import com.jaltatix.manager.DeskTopManager;
import com.jaltatix.manager.DeviceHandlerManager;
import com.jaltatix.manager.DeviceManager;
import com.jaltatix.manager.EnterFirstGroupManager;
import com.jaltatix.manager.ExitAPPManager;
import com.jaltatix.manager.ExitSingleCallManager;
import com.jaltatix.manager.ExitSingleCallModeManager;
import com.jaltatix.manager.FloatWindowManager;
import com.jaltatix.manager.GPSSerialPortManager;
import com.jaltatix.manager.GetAccountByIMEIManager;
import com.jaltatix.manager.EvdenorLedManager;
import com.jaltatix.manager.EvdenorManager;
import com.jaltatix.manager.EvdenorPDC550Manager;
import com.jaltatix.manager.EvdenorPDCManager;
import com.jaltatix.manager.SelvoVelManager;
import com.jaltatix.manager.LedManager;
import com.jaltatix.manager.MediaMuxerManager;
import com.jaltatix.manager.MessageManager;
import com.jaltatix.manager.MessageReceiveManager;
import com.jaltatix.manager.MonitorGroupManager;
import com.jaltatix.manager.MustPlayVoiceManager;
import com.jaltatix.manager.MyLocationManager;
import com.jaltatix.manager.MyNotificationManager;
import com.jaltatix.manager.MySensorManager;
import com.jaltatix.manager.OnceCodeManager;
import com.jaltatix.manager.PTTCMDManager;
import com.jaltatix.manager.PocPlayManager;
import com.jaltatix.manager.PocRecordManager;
import com.jaltatix.manager.PrivateCallAlarmManager;
import com.jaltatix.manager.RemoteFileControlManager;
import com.jaltatix.manager.SendMessageManager;
import com.jaltatix.manager.SendSOSManager;
import com.jaltatix.manager.SoundPlayManager;
import com.jaltatix.manager.T706Manager;
import com.jaltatix.manager.TE390Manager;
import com.jaltatix.manager.ToneManager;
import com.jaltatix.manager.UVCCameraManager;
import com.jaltatix.manager.UniproDeviceManager;
import com.jaltatix.manager.UserMonitorTimeManager;
import com.jaltatix.manager.VibrationManager;
import com.jaltatix.manager.VideoRecoderManager;
import com.jaltatix.manager.VideoSessionManager;
import com.jaltatix.manager.VoiceBroadcastManager;
import com.jaltatix.manager.VoiceCallManager;
import com.jaltatix.manager.VoicePlayManager;
import com.jaltatix.manager.WriteAccountManager;
import com.jaltatix.manager.ZW05Manager;
import com.jaltatix.manager.flydata.FlyDataManager;
import com.jaltatix.manager.zfyadapter.DefaultZfyExecute;
import com.jaltatix.manager.zfyadapter.VersionZfyAdapterFactory;
import com.jaltatix.manager.zfyadapter.ZfyAdapter;
import com.jaltatix.manager.zfyadapter.ZfyExecute;
import com.jaltatix.session.VideoSession;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.BaiduSpeechSynthesizer;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.DexUtil;
import com.jaltatix.util.FileUploadThread;
import com.jaltatix.util.GetAccountByIMEIThread;
import com.jaltatix.util.HandlerPost;
import com.jaltatix.util.Log;
import com.jaltatix.util.MyTTS;
import com.selravia.devicemanager.s1.S1DeviceManager;
import com.dream.autosdk.hardkey.HardKeyManager;
import com.seuic.scankey.IKeyEventCallback;
import com.seuic.scankey.ScanKeyService;

import java.io.File;

import net.ossrs.yasea.SrsPublisher;

public class PocService extends Service	{
	private static final String TAG;
	public static PocService Self;
	public static int ShowType = 1;
	
	private PocEngine pocEngine;
	private Handler handler = new Handler();
	private static BaiduSpeechSynthesizer baiduSpeechSynthesizer;
	private MySensorManager mySensorManager;
	private RemoteFileControlManager remoteFileControlManager;
	private VibrationManager receiveVibrationManager;
	private ExitAPPManager exitAPPManager;
	private MonitorGroupManager monitorGroupManager;
	private GetAccountByIMEIManager getAccountByIMEIManager;
	private SelvoVelManager selvoVelManager;
	private SendMessageManager sendMessageManager;
	private Tts tts;
	private FloatWindowManager floatWindowManager;
	private MyLocationManager myLocationManager;
	private ToneManager toneManager;
	private DataBaseManager dataBaseManager;
	private CarDataBaseManager carDataBaseManager;
	private UVCCameraManager uvcCameraManager;
	private SoundPlayManager soundPlayManager;
	private FileUploadThread fileUploadThread;
	private AudioPlayManager audioPlayManager;
	private MyTTS myTTS;
	private AppAction appAction;
	private WriteAccountManager writeAccountManager;
	private SendSOSManager sendSOSManager;
	private DeviceManager deviceManager;
	private LedManager ledManager;
	private MessageManager messageManager;
	private DeskTopManager deskTopManager;
	private VoicePlayManager voicePlayManager;
	private PrivateCallAlarmManager privateCallAlarmManager;
	private FlyDataManager flyDataManager;
	private BillExpireTimeManager billExpireTimeManager;
	private ExitSingleCallModeManager exitSingleCallModeManager;
	private MyNotificationManager myNotificationManager;
	private DataMessageManager dataMessageManager;
	private BatteryMonitorManager batteryMonitorManager;
	private EnterFirstGroupManager enterFirstGroupManager;
	private ExitSingleCallManager exitSingleCallManager;
	private PocPlayManager pocPlayManager;
	private VoiceBroadcastManager voiceBroadcastManager;
	private PocRecordManager pocRecordManager;
	private VoiceCallManager voiceCallManager;
	private PTTCMDManager pttcmdManager;
	private MessageReceiveManager messageReceiveManager;
	private UniproDeviceManager uniproDeviceManager;
	private DeviceHandlerManager deviceHandlerManager;
	private MustPlayVoiceManager mustPlayVoiceManager;
	private DSJS1StationServiceManager dsjs1StationServiceManager;
	private UserMonitorTimeManager userMonitorTimeManager;
	private VideoRecoderManager videoRecoderManager;
	private VideoSessionManager videoSessionManager;
	private MediaMuxerManager mediaMuxerManager;
	private AudioSaveManager audioSaveManager;
	private AudioSaveManager patrolAudioSaveManager;
	private ZfyExecute zfyExecute;
	private EvdenorLedManager evdenorLedManager;
	private MyEvdenorHardKeyListener myHardKeyListener;
	private com.meige.autosdk.hardkey.HardKeyManager mHardKeyManager;
	private MyEvdenorDreamHardKeyListener myHardDreamKeyListener;
	private HardKeyManager mHardDreamKeyManager;
	private ScanKeyService scanKeyService;
	private long startUpTime;
	private MyBluetoothBLEManager myBluetoothEngine;
	
	private GPSSerialPortManager gpsSerialPortManager;

	private MyPhoneStateListener phoneStateListener;
	private double startUpTrafficUse = 0;
	
	/**
	 * Self is assigned before the engine and any manager is built, so PocService.Self already
	 * points at this instance while they are constructed. Most steps below run once per start and
	 * overwrite stored preferences, so any user value for those keys is replaced on every start.
	 */
	public void initData() {
		startUpTime = System.currentTimeMillis();
		Self = this;
		pocEngine = new PocEngine(this);
		initPocString();
		appAction = AppAction.getInstance(this);
		myBluetoothEngine = MyBluetoothBLEManager.getInstance(this);
		dataBaseManager = DataBaseManager.getInstance(this);
		carDataBaseManager = CarDataBaseManager.getInstance(this);
		tts = new Tts(this);
		floatWindowManager = new FloatWindowManager(this);
		myLocationManager = new MyLocationManager(this);
		toneManager = ToneManager.getInstance(this);
		dsjs1StationServiceManager = DSJS1StationServiceManager.getInstance(this);
		
		audioPlayManager = AudioPlayManager.getInstance(this);
		myTTS = new MyTTS(this);
		soundPlayManager = new SoundPlayManager(this);
		fileUploadThread = new FileUploadThread(this);
		phoneStateListener = MyPhoneStateListener.getInstance(this);
		sendSOSManager = SendSOSManager.getInstance(this);
		uvcCameraManager = UVCCameraManager.getInstance(this);
		deviceManager = DeviceManager.getInstance(this);
		ledManager = LedManager.getInstance(this);
		messageManager = MessageManager.getInstance(this);
		deskTopManager = DeskTopManager.getInstance(this);
		writeAccountManager = WriteAccountManager.getInstance(this);
		voicePlayManager = VoicePlayManager.getInstance(this);
		privateCallAlarmManager = PrivateCallAlarmManager.getInstance(this);
		enterFirstGroupManager = EnterFirstGroupManager.getInstance(this);
		exitSingleCallManager = ExitSingleCallManager.getInstance(this);
		voiceBroadcastManager = VoiceBroadcastManager.getInstance(this);
		uniproDeviceManager = UniproDeviceManager.getInstance(this);
		pttcmdManager = PTTCMDManager.getInstance(this);
		billExpireTimeManager = BillExpireTimeManager.getInstance(this);
		exitSingleCallModeManager = ExitSingleCallModeManager.getInstance(this);
		myNotificationManager = MyNotificationManager.getInstance(this);
		monitorGroupManager = MonitorGroupManager.getInstance(this);
		getAccountByIMEIManager = GetAccountByIMEIManager.getInstance(this);
		// selvoVelManager stays null unless the SelvoVel library is present, so every use of it
		// needs a null check.
		if(DexUtil.IsSelvoVelLibraryExist())
			selvoVelManager = SelvoVelManager.getInstance(this);
		sendMessageManager = SendMessageManager.getInstance(this);
		
		// baiduSpeechSynthesizer is static and is only created when Baidu TTS is enabled. When
		// disabled it keeps whatever it held before, which is null on a first start.
		if(AndroidUtil.loadSharedPreferences(this, Constant.EnableBaiduTTS, Constant.getDefaultEnableBaiduTTS()))
			baiduSpeechSynthesizer = new BaiduSpeechSynthesizer(this);
		
		ZfyAdapter zfyAdapter = VersionZfyAdapterFactory.getInstance(this).getZfyAdapter();
		// The same adapter is passed for both parameters.
		zfyExecute = DefaultZfyExecute.getInstance(zfyAdapter, zfyAdapter);
		flyDataManager = FlyDataManager.getInstance(this);
		dataMessageManager = DataMessageManager.getInstance(this);
		batteryMonitorManager = BatteryMonitorManager.getInstance(this);
		exitAPPManager = ExitAPPManager.getInstance(this);
		mySensorManager = MySensorManager.getInstance(this);
		remoteFileControlManager = RemoteFileControlManager.getInstance(this);
		receiveVibrationManager = VibrationManager.getInstance(this);
		pocPlayManager = PocPlayManager.getInstance(this);
		messageReceiveManager = MessageReceiveManager.getInstance(this);
		voiceCallManager = VoiceCallManager.getInstance(this);
		pocRecordManager = PocRecordManager.getInstance(this);
		deviceHandlerManager = DeviceHandlerManager.getInstance(this);
		mustPlayVoiceManager = new MustPlayVoiceManager(this);
		userMonitorTimeManager = new UserMonitorTimeManager(this);
		videoRecoderManager = new VideoRecoderManager(this);
		videoSessionManager = new VideoSessionManager(this);
		mediaMuxerManager = new MediaMuxerManager(this, VideoSession.SceneType_Default);
		audioSaveManager = new AudioSaveManager(this, VideoSession.SceneType_Default);
		patrolAudioSaveManager = new AudioSaveManager(this, VideoSession.SceneType_Patrol);
		
		
		registerMediaButtonEventReceiver();

		myLocationManager.initBaiduLocation();
		KeepAliveUtil.init(this);
		deviceManager.setScreenOffTimeOut();
		CommonUtil.makeDir(Environment.getExternalStorageDirectory() + "/TECtone");
		
		setOffline();
		deskTopManager.setT8PocInfo(4, "");
		fileUploadThread.start();

		// Every start on Q5 overwrites LoudnessEnhance with 20.
		if(Build.MODEL.equals("Q5"))
			AndroidUtil.saveSharedPreferences(this, "LoudnessEnhance", 20);

		// A configured static IP forces LoginMode 2 and rewrites CountryIndex and Ip1 on every
		// start. getStaticIp is read twice, once for the check and once for the stored value.
		if(Config.getStaticIp(this) != null){
			AndroidUtil.saveSharedPreferences(this, "LoginMode", 2);
			
			AndroidUtil.saveSharedPreferences(this, "CountryIndex", CountryMap.getCountry().getCustom1());
			AndroidUtil.saveSharedPreferences(this, "Ip1", Config.getStaticIp(this));
		}

		// Build 162 catches only RemoteException, while 583 below catches any Exception. In both
		// blocks evdenorLedManager is assigned only after the key listener registers without
		// throwing, so a failed registration leaves it null.
		if (Config.VersionType == 162) {
			try {
				mHardKeyManager = com.meige.autosdk.hardkey.HardKeyManager.getInstance();
				myHardKeyListener = new MyEvdenorHardKeyListener(this);
				mHardKeyManager.registerHardKeyListener(myHardKeyListener);
				evdenorLedManager = com.jaltatix.manager.EvdenorLedManager.getInstance(this);
			} catch (RemoteException e) {
				Log.e(TAG, e.getMessage());
			}
		}

		if (Config.IsVersionType(583)) {
			try {
				mHardDreamKeyManager = HardKeyManager.getInstance();
				myHardDreamKeyListener = new MyEvdenorDreamHardKeyListener(this);
				mHardDreamKeyManager.registerHardKeyListener(myHardDreamKeyListener);
				evdenorLedManager = EvdenorLedManager.getInstance(this);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
		}

		initHdaDevice();
		
        new GetAccountByIMEIThread(this).start();

        // The Evdenor services are started before the key accessibility service in the next block.
        if(Config.isEvdenorDevice()){
        	EvdenorManager.runEvdenorService(this);
        	EvdenorManager.runEvdenorSystemService(this);
        }
		
		if (Config.isEvdenorDevice()) {
			EvdenorManager.startKeyAccesibilityService(this);
		}

		if (CommonUtil.isPresent("android.os.SublcdManager")) {
			// At boot the sub-LCD registration is postponed by one minute
			if (MyStaticBroadcastReceiver.isStartup) {
				// The lambda fetches the TE390Manager instance when it fires, not now.
				handler.postDelayed(() -> TE390Manager.getInstance(PocService.this).registerSublcdManager(), 1000 * 60);
			} else {
				TE390Manager.getInstance(this).registerSublcdManager();
			}
		}

		// The phone state listener is not registered for these builds and models. A failing listen
		// call is only logged, and initialization continues.
		if(!Config.IsVersionType(589) && !Build.MODEL.equals("T8") && !Config.IsVersionType(536) && !Build.MODEL.equals("PoC-D22e")) {
			try{
				TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
				telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE|PhoneStateListener.LISTEN_CALL_STATE|PhoneStateListener.LISTEN_DATA_CONNECTION_STATE|PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
			}catch(Exception e){
				Log.i(TAG, "TelephonyManager:" + e.getMessage());
			}
		}
		
		updateLed();
		
		if(Build.MODEL.equals("DSJ-S1")){
			S1DeviceManager.getInstance().skipAdbConfirm(true);
			Log.i("S1DeviceManager", "isAdbConfirmSkiped:" + S1DeviceManager.getInstance().isAdbConfirmSkiped());
		}
		
		dsjs1StationServiceManager.bindStationService();
		AndroidUtil.writeToDevice(1, "/sys/devices/platform/zzx-misc/ptt_exchange");
		
		if(Config.isT706Device())
			T706Manager.getInstance(this).init();

		if(CommonUtil.isPresent("com.evdenor.api.SDKManager"))
			EvdenorPDCManager.getInstance(this).init();
		
		if(CommonUtil.isPresent("android.dsp.DspManager"))
			EvdenorPDC550Manager.getInstance(this).init();

		// Tianlong devices have the accessibility service disabled, and all other devices have it
		// enabled.
		if(Config.isTianlongDevice()){
			AndroidUtil.enableAccessibilityService(this, false);
		}else{
			AndroidUtil.enableAccessibilityService(this, true);
		}
		
		if(Build.MODEL.equals("ZW05")){
			// The callback checks the laser state on each run and drives GPIO 27 to 0 only while
			// the laser is off. onEnd does nothing.
			new HandlerPost(handler, 1000, 5, new HandlerPost.HandlerCallBack(){
				@Override
				public void run() {		
					if(!deviceManager.isLaserOn())
						ZW05Manager.GpioSetValue(27, 0);
				}
				@Override
				public void onEnd() {
					
				}
			}).postDelayed(0);
		}
		
		AndroidUtil.updateAudioMode(this);

		File devWK2 = new File("/dev/ttysWK2");
		// gpsSerialPortManager stays null when this device node does not exist.
		if(devWK2.exists()) {
			gpsSerialPortManager = new GPSSerialPortManager(this, devWK2, 115200);
		}

		if(Config.IsVersionType(356)||Config.IsVersionType(563)){
			deviceManager.setWifi(this, true);
			uniproDeviceManager.setBluetooth(this, 1);
			uniproDeviceManager.setWifi(this, 1);
		}

		// The stored NightVision value is cleared when the device does not support it, so an old
		// value cannot switch it on.
		if(!Config.isSupportNightVision()) {
			AndroidUtil.saveSharedPreferences(this, "NightVision", 0);
		}
		
		setOrientationEventListener();
		setFallDetection();
		
		File batPercent = new File("/sys/class/led/bat_percent");
		// The battery timer starts only if the node exists and is a regular file, not a directory.
		if(batPercent.exists() && batPercent.isFile())
			batteryMonitorManager.startTimer();

		if(Config.VersionType == 401)
			AndroidUtil.copyFromAssetsToSdcard(this, false, "yudongjianyu/Contacts.txt", Environment.getExternalStorageDirectory() + "/Contacts.txt");

		if(Config.VersionType == 342){
			mySensorManager.registerPressureSensorListener(Constant.SensorFlag_Ziver);
		}
		
		if(Config.IsVersionType(550)){
			forceStopOther(this, "com.cxq.intercom");
		}
		
		switchTimerMode();
		
		if(Config.IsVersionType(451)){
			AndroidUtil.saveSharedPreferences(this, "SoundMode", 0);
			AndroidUtil.saveSharedPreferences(this, "VoiceBroadcast", false);
			
			// After 1000 ms the last saved headphone volume, defaulting to 15, is applied. This
			// happens only if a wired headset is plugged in at that moment.
			handler.postDelayed(() -> {
					if(AndroidUtil.isWiredHeadsetOn(PocService.this)){
						int volume = AndroidUtil.loadSharedPreferences(PocService.this, "LastHeadphonevolume", 15);
						AndroidUtil.setStreamVolume(PocService.this, volume, 4);
						AndroidUtil.setStreamVolume(PocService.this, volume, 4);
					}
			}, 1000);
		}
		
		SrsPublisher.getInstance(this).init();
		
		// These models and builds always have LocationMode stored as 1.
		if (Build.MODEL.equals("L503") || Config.IsVersionType(558) || Build.MODEL.equals("VT 2020")
				|| Build.MODEL.equals("DSJ-VTK89A1") || Config.isJyZfyX6()
				|| Config.IsVersionType(549) || Config.IsVersionType(606) 
				|| Config.IsVersionType(536) || Build.MODEL.equals("PoC-D22e")) {
			AndroidUtil.saveSharedPreferences(this, Constant.LocationMode, 1); 
		}
		
		// Only the first matching branch of this else-if chain runs. The empty V330 branch
		// therefore keeps V330 models out of every later branch. On G16-Ex the volume is only ever
		// lowered to 10, never raised.
		if(Build.MODEL.equals("G16-Ex")){
			int currentVolume = ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(Config.getDefaultStreamType());
			int maxVolume = 10;
			if(currentVolume > maxVolume) {
				AndroidUtil.setStreamVolume(this, maxVolume, 4);
			}
		}else if(Config.isV330Model()){
			
		}else if (Constant.getDefaultStaticIp() != null) {
			VideoReciveTimeout(30);
		} else if (Config.isUnionHelmetDevice()) {
			AndroidUtil.saveSharedPreferences(this, "VideoVolume", 5);
		} else if (Build.BOARD.equals("DJ062") || Build.MODEL.equals("PoC-D22e") || Config.isV69Device()) {
			AndroidUtil.saveSharedPreferences(this, Constant.EnableWebRtcAgc, Constant.getDefaultEnableWebRtcAgc());
			AndroidUtil.saveSharedPreferences(this, "RecordingVolume", Constant.getDefaultRecordingVolume());
		} else if(Config.IsVersionType(69)){
			AndroidUtil.saveSharedPreferences(this, Constant.OrientationEvent, Constant.getDefaultOrientationEvent());
		}else if(Config.IsVersionType(246)){
			AndroidUtil.saveSharedPreferences(this, Constant.VoicePlayLevel, Constant.getDefaultVoicePlayLevel());
		}else if(Build.MODEL.equals("VT680Q")){
			// On VT680Q the volume is set to 12 only when needDoOnce reports that the one-time
			// step is still pending.
			if(OnceCodeManager.getInstance().needDoOnce()){
				AndroidUtil.setStreamVolume(this, 12, 4);
			}
		}else if(Config.IsVersionType(93)){
			AndroidUtil.saveSharedPreferences(this, Constant.ShowSpeakerGroupName, Constant.getDefaultShowSpeakerGroupName());
		}

		Log.i(TAG, "isPresent:" + CommonUtil.isPresent("android.util.Size"));

		// The empty branch leaves the offline-record autoplay setting as stored. Only builds
		// without offline recording force it to 0.
		if(Config.needOfflineRecording()){
			
		}else{
			SetOfflineRecordAutoplay(0);
		}
		
		// EnableForceUpload is forced to true whenever AutoUploadFile is above 0. Otherwise it is
		// reset to its default on every start, not left as last saved.
		if(AndroidUtil.loadSharedPreferences(this, "AutoUploadFile", Constant.getDefaultAutoUploadFile()) > 0){
			AndroidUtil.saveSharedPreferences(this, "EnableForceUpload", true);
		}else{
			AndroidUtil.saveSharedPreferences(this, "EnableForceUpload", Constant.getDefaultEnableForceUpload());
		}
		
		// This is posted rather than run inline, so the copy runs as a separate message on the
		// handler's looper instead of inside this call.
		handler.post(() -> AndroidUtil.copyAssetsToDst(PocService.this, "tab.bin", "/tab.bin"));
		
		if(Config.IsRedPTTVersion()){
			// The traffic baseline is taken only for RedPTT builds. Otherwise startUpTrafficUse
			// stays 0.
			startUpTrafficUse = getTrafficUse();
		}
		
		if(Build.MODEL.equals("T400"))
			setT400Mic(true);

		// ShowType keeps its default of 1 except on build 605.
		if(Config.IsVersionType(605))
			ShowType = 2;
		
		if(AndroidUtil.loadSharedPreferences(this, "EnableStepCounter", Constant.getDefaultEnableStepCounter()))
			MySensorManager.getInstance(this).registerStepCounterSensorListener(Constant.SensorFlag_StepCounter);

		// The scan key service is registered for key 252 only. Key down starts PTT and key up ends
		// it. A null instance is skipped, and any exception is printed without stopping the rest
		// of initData.
		if(Build.MODEL.equals("CRUISE2 5G")){
			try {
                scanKeyService = ScanKeyService.getInstance();
                if (scanKeyService != null) {
                    scanKeyService.registerCallback(new IKeyEventCallback.Stub() {
                        @Override
                        public void onKeyDown(int keyCode) throws RemoteException {
                            Log.i(TAG, "ScanKeyService:onKeyDown" + keyCode);
                            if (keyCode == 252){
                                OnStartPtt();
                            }
                        }

                        @Override
                        public void onKeyUp(int keyCode) throws RemoteException {
                            Log.i(TAG, "ScanKeyService:onKeyUp" + keyCode);
                            if (keyCode == 252){
                                OnEndPtt();
                            }
                        }
                    }, "252");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
		
		// Build 524 deletes the normal log directory and both smart-ptt files on every start.
		if(Config.IsVersionType(524)){
			File dir = new File(LogUtils.DirPath_Normal);
			File file = new File(Environment.getExternalStorageDirectory() + "/smart-ptt.gps");
			File file4 = new File(Environment.getExternalStorageDirectory() + "/smart-ptt");
			CommonUtil.deleteFile(this, dir);
			CommonUtil.deleteFile(this, file);
			CommonUtil.deleteFile(this, file4);
		}

		// The audio permission is unregistered on every device as the last step before init ends.
		BK2000DMRManager bkDmrManager = BK2000DMRManager.getInstance(this);
		bkDmrManager.unregisterAudioPermission(true);

		Log.i(TAG, "init End");
	}

}
