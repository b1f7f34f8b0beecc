package com.jaltatix;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.entity.ResponseMessage;
import com.jaltatix.listener.MyOrientationEventListener;
import com.jaltatix.manager.FallDetectionManager2;
import com.jaltatix.manager.GetAccountByIMEIManager;
import com.jaltatix.manager.MyNotificationManager;
import com.jaltatix.manager.MySensorManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.BluetoothUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.HandlerPost;
import com.jaltatix.util.Log;
import com.jaltatix.util.SetDeviceImeiThread;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;

public class PocService extends Service {
    private static final String TAG = PocService.class.getSimpleName();
    private PocEngine pocEngine;

    public static PocService Self;
    private Handler handler = new Handler();
    private boolean needReLogin = false;
    private boolean hasStartUpLogin = false;
    private Timer timer;
    private MyNotificationManager myNotificationManager;
    private String[] PocStrings;
    private MyOrientationEventListener myOrientationEventListener;
    private boolean isTaskRun = false;
    private boolean BeiFengWelcomeFinish = false;

    private Gson gson = new Gson();
    private GetAccountByIMEIManager getAccountByIMEIManager;

    public void startAudioTimer() {
        Log.i(TAG, "startTimer");
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AndroidUtil.updateAudioMode(PocService.this);
                        }
                    });
                }
            }, 0, 1500);
        }
    }

    public void stopAudioTimer() {
        Log.i(TAG, "stopTimer");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void forceStopOther(Context context, String packageName) {
        AndroidUtil.stopAppByForce(context, packageName);
        AndroidUtil.writeToDevice("0", "/sys/class/sysctrl/bdpower");
        sendBroadcast(new Intent("android.intent.action.beidou.beidou1.close"));
    }

    public void initPocString() {
        PocStrings = getResources().getStringArray(R.array.PocString);
        PocStrings[2] = getString(R.string.NetworkConnectionLost);
    }

    public void setOrientationEventListener() {
        boolean OrientationEvent = AndroidUtil.loadSharedPreferences(this, Constant.OrientationEvent, Constant.getDefaultOrientationEvent()).booleanValue();
        Log.i(TAG, "setOrientationEventListener:OrientationEvent:" + OrientationEvent);
        if (myOrientationEventListener == null) {
            myOrientationEventListener = new MyOrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL);
        }

        if (!Config.IsVersionType(69) && Config.VersionType != 310 || OrientationEvent) {
            Log.i(TAG, "setOrientationEventListener:true");
            if (Config.isT706Device() == true || Config.VersionType == 309) {
                if (myOrientationEventListener.canDetectOrientation()) {
                    Log.i(TAG, "Can detect orientation");
                    myOrientationEventListener.enable();
                } else {
                    Log.i(TAG, "Cannot detect orientation");
                    myOrientationEventListener.disable();
                }
            } else {
                Log.i(TAG, "setOrientationEventListener:disable");
                myOrientationEventListener.disable();
            }

        } else {
            Log.i(TAG, "setOrientationEventListener:false");
            myOrientationEventListener.disable();
        }

    }

    public void setFallDetection() {
        boolean fallDetection = AndroidUtil.loadSharedPreferences(this, "FallDetection", Constant.getDefaultFallDetection()).booleanValue();
        if (Config.IsVersionType(69) || Config.VersionType == 310) {
            fallDetection = false;
        }

        if (fallDetection) {
            FallDetectionManager2.getInstance(this).startTimer();
            MySensorManager.getInstance(this).registerAccSensorListener(Constant.SensorFlag_FallDetection);
            setCanReleaseCpu(false, Constant.CanReleaseCPUFlag_FellAlarm);
        } else {
            FallDetectionManager2.getInstance(this).stopTimer();
            MySensorManager.getInstance(this).unregisterAccSensorListener(Constant.SensorFlag_FallDetection);
            setCanReleaseCpu(true, Constant.CanReleaseCPUFlag_FellAlarm);
        }
        setOrientationEventListener();
    }

    /**
     * 从assets复制HDA授权文件到files目录
     */
    private void initHdaDevice() {
        String filesDirPath = AndroidUtil.getFilesDir(this);
        String hda_license_path = filesDirPath + "/license.icp";
        AndroidUtil.copyFromAssetsToSdcard(this, false, "license.icp", hda_license_path);
        File hda_license_file = new File(hda_license_path);
        boolean hda_license_exist = hda_license_file.exists();

        Log.i("HdaSdkClient", "hda_license_exist:" + hda_license_exist);
    }

    public static String[] RealGetCountryNames(Context context) {
        String[] countrys;
        if (Config.VersionType == 46 || Config.VersionType == 322) {
            countrys = context.getResources().getStringArray(R.array.country_diga);
        } else if (Config.VersionType == 409) {
            countrys = context.getResources().getStringArray(R.array.country_diga_talkgov);
        } else if (Config.IsHaloPTTVersion()) {
            countrys = context.getResources().getStringArray(R.array.country_halo);
        } else if (Config.IsVersionType(69)) {
            countrys = context.getResources().getStringArray(R.array.country_qpatch);
        } else if (Config.isEcarVersion()) {
            countrys = context.getResources().getStringArray(R.array.country_ecar);
        } else if (Config.VersionType == 314 || Config.VersionType == 438) {
            countrys = context.getResources().getStringArray(R.array.country_lidercom);
        } else if (Config.IsVersionType(559)) {
            countrys = context.getResources().getStringArray(R.array.country_ip);
        } else {
            countrys = context.getResources().getStringArray(R.array.country);
            if (Config.VersionType == 122 || Config.VersionType == 136 || Config.VersionType == 147 || Config.VersionType == 161 || Config.VersionType == 215) {
                countrys[0] = "CT";
                countrys[1] = "CM";
                countrys[2] = "CU";
            }
            if (Config.OnlyEnUrls()) {
                String[] urls = new String[countrys.length - 3];
                for (int i = 0; i < countrys.length - 3; i++) {
                    urls[i] = countrys[i + 3];
                }
                countrys = urls;
            }
        }
        return countrys;
    }

    public static String[] RealGetCountryUrls(Context context) {
        String[] urls;
        if (Config.VersionType == 46 || Config.VersionType == 322) {
            urls = context.getResources().getStringArray(R.array.country_urls_diga);
        } else if (Config.VersionType == 409) {
            urls = context.getResources().getStringArray(R.array.country_urls_diga_talkgov);
        } else if (Config.IsHaloPTTVersion()) {
            urls = context.getResources().getStringArray(R.array.country_urls_halo);
        } else if (Config.IsVersionType(69)) {
            urls = context.getResources().getStringArray(R.array.country_urls_qpatch);
        } else if (Config.isEcarVersion()) {
            urls = context.getResources().getStringArray(R.array.country_urls_ecar);
        } else if (Config.VersionType == 314 || Config.VersionType == 438) {
            urls = context.getResources().getStringArray(R.array.country_urls_lidercom);
        } else if (Config.IsVersionType(559)) {
            urls = context.getResources().getStringArray(R.array.country_urls_ip);
        } else {
            urls = context.getResources().getStringArray(R.array.country_urls);
            if (Config.OnlyEnUrls()) {
                String[] urls1 = new String[urls.length - 3];
                for (int i = 0; i < urls.length - 3; i++) {
                    urls1[i] = urls[i + 3];
                }
                urls = urls1;
            }
        }
        return urls;
    }

    public static int getCountryIndex(Context context) {
        int CountryIndex = AndroidUtil.loadSharedPreferences(context, "CountryIndex", getDefaultCountryIndex());
        int LoginMode = AndroidUtil.loadSharedPreferences(context, "LoginMode", 1);
        Log.i(TAG, "LoginMode:" + LoginMode);

        String[] urls = getCountryUrls(context);

        Log.i(TAG, "CountryIndex:before" + CountryIndex + ":" + urls.length);
        if (CountryIndex > urls.length - 1) {
            Log.i(TAG, "reset CountryIndex");
            CountryIndex = getDefaultCountryIndex();
            AndroidUtil.saveSharedPreferences(context, "CountryIndex", CountryIndex);
        }

        if (CountryIndex < 0) {
            CountryIndex = 0;
        }
        Log.i(TAG, "CountryIndex:" + CountryIndex);
        return CountryIndex;
    }

    public static int getDefaultCountryIndex() {
        int DefaultCountry = CountryMap.getCountry().getDefaultCountry();
        Log.i(TAG, "getCountryIndex:DefaultCountry:" + DefaultCountry);
        return DefaultCountry;
    }

    public void taskRunReturn() {
        Log.e(TAG, "TaskRunReturn");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isTaskRun = true;
                SetHeartTime();
                SetLogType();
                updatePttTimeLimit();
                SetTimeZone(CommonUtil.getTimeZone());
                registerDynamicReceiver();
                myNotificationManager.updateNotification();
                Log.e(TAG, "TTSAvailable:" + pocEngine.TTSAvailable());
                if (Config.needThreadSetImei()) {
                    new SetDeviceImeiThread(PocService.this).start();
                } else {
                    SetDeviceIMEI(getIMEI()[0]);
                }

                if (Build.MODEL.equals("T2Pro")) {
                    pocEngine.SetSupportVideo(0);
                }

                SetDeviceICCI(AndroidUtil.getICCID(PocService.this));

                SetFilePath();
                Boolean SavePower = AndroidUtil.loadSharedPreferences(PocService.this, "SavePower", Constant.getDefaultSavePower());
                // 低耗电
                if (SavePower && Config.isDynamicHeartbeat()) {
                    SetHeartbeatMode(1);
                }

                Boolean AdaptiveDecoding = AndroidUtil.loadSharedPreferences(PocService.this, "AdaptiveDecoding", Constant.getDefaultAdaptiveDecoding());
                SetAudioAdaptive(AdaptiveDecoding ? 1 : 0);
                Boolean Speex = AndroidUtil.loadSharedPreferences(PocService.this, "Speex", Constant.getDefaultSpeex());
                SetAudioFormat(Speex ? 0 : 1);

                if (BluetoothUtil.isBluetoothConnected(PocService.this)) {
                    OnBlueToothDeviceConnected();
                    if (Config.VersionType == 237) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String msg = getString(R.string.BluetoothConnetced);
                                voice(msg, false);
                            }
                        }, 3000);
                    }
                }

                if (Config.VersionType == 213) {
                    pocEngine.SetVideoServer("203.0.113.50");
                }

                if (Config.VersionType == 270) {
                    postGetAccountCallBack();
                }

                OnStartUpLogin();
                //通知初始化完成
                Intent intent = new Intent();
                intent.setAction("com.jaltatix.init.finish");
                sendBroadcast(intent);
                controlDeviceGps(false);
            }
        }, 500);
    }

    private String checkPackageDirPath = null;

    public String getCheckPackageDirPath() {
        return checkPackageDirPath;
    }

    protected void SetFilePath() {
        String DirName = AndroidUtil.getPackageDir(this);
        File dir = new File(DirName);
        boolean exist = dir.exists();
        if (exist == false) {
            exist |= dir.mkdir();
        }
        if (!exist) {
            DirName = AndroidUtil.getAndroidDataPackageDir(this);
            checkPackageDirPath = AndroidUtil.getAndroidDataPackageDir(this);
            File dir1 = new File(DirName);
            boolean exist1 = dir1.exists();
            if (exist1 == false) {
                dir1.mkdir();
            }
        }
        Log.i(TAG, "SetFilePath:" + DirName);
        pocEngine.SetFilePath(DirName);
    }

    protected void SetDownFilePath() {
        if (getExternalFilesDir(null) != null && getExternalFilesDir(null).getAbsolutePath() != null) {
            String DirName = getExternalFilesDir(null).getAbsolutePath() + "/";
            Log.i(TAG, "SetDownFilePath:" + DirName);
            pocEngine.SetDownFilePath(DirName);
        }
    }

    private HandlerPost postGetAccountCallBack;

    public void postGetAccountCallBack() {
        if (postGetAccountCallBack == null) {
            postGetAccountCallBack = new HandlerPost(handler, 3000, Integer.MAX_VALUE, new HandlerPost.HandlerCallBack() {
                @Override
                public void run() {
                    AndroidUtil.sendBroadcast(PocService.this, "com.jaltatix.get.account");
                }

                @Override
                public void onEnd() {

                }
            });
        }
        postGetAccountCallBack.postDelayed(0);
    }

    public void removeGetAccountCallBack() {
        handler.removeCallbacks(postGetAccountCallBack);
    }

    public void OnStartUpLogin() {
        int StartupLoginTime = 5000;
        if (Config.VersionType == 237) {
            StartupLoginTime = 8000;
        } else if (Config.isBeifengDevice()) {
            if (AndroidUtil.IsZhLanguage(Self)) {
                voice(getString(R.string.BeiFengWelcome), true);
            }
        } else if (Config.IsRedPTTVersion()) {
            playVoice(14);
            return;
        } else if (Config.VersionType == 189) {
            playVoice(31);
        } else if (!AndroidUtil.IsHome(this)) {
            StartupLoginTime = 3000;
        }
        postStartUpLoginCallback(StartupLoginTime);
    }

    public void startUpLogin() {
        Log.e(TAG, "startUpLogin");
        Log.e(TAG, "startUpLogin：GetCurrentState：" + GetCurrentState());
        if (GetCurrentState() != 0) {
            return;
        }
        Log.e(TAG, "startUpLogin：checkNetWork");
        if (!checkNetWork(true, 1)) {
            return;
        }
        Log.e(TAG, "BeiFengWelcomeFinish：" + BeiFengWelcomeFinish);
        if (Config.isBeifengDevice() && !BeiFengWelcomeFinish) {
            return;
        }
        Log.e(TAG, "hasStartUpLogin：" + hasStartUpLogin);
        if (!hasStartUpLogin) {
            hasStartUpLogin = true;
            Boolean AutoLogin = AndroidUtil.loadSharedPreferences(this, "AutoLogin", Constant.getAutoLogin(this));
            Log.e(TAG, "AutoLogin：" + AutoLogin);
            Boolean ForceAutoLogin = AndroidUtil.loadSharedPreferences(this, "ForceAutoLogin", false);
            Log.e(TAG, "ForceAutoLogin：" + ForceAutoLogin);
            if (AutoLogin || ForceAutoLogin) {
                OnLogin(true);
                getAccountByIMEIManager.getAccountByIMEI(true);
            }
            AndroidUtil.saveSharedPreferences(this, "ForceAutoLogin", false);
        }

    }

    public void checkLogin() {
        Log.e(TAG, "checkLogin");
        if (GetCurrentState() == 0) {
            OnLogin(true);
        } else {
            needReLogin = true;
            if (GetCurrentState() == 2) {
                LogOut();
            }
        }
    }

    public void OnLogin(final boolean needVoice) {
        Log.e(TAG, "OnLogin：" + GetCurrentState());
        if (GetCurrentState() == 0) {
            String Account = AndroidUtil.loadSharedPreferences(this, "Account", null);
            String Password = AndroidUtil.loadSharedPreferences(this, "Password", null);
            final int CountryIndex = getCountryIndex(this);
            boolean realNeedVoice = needVoice;
            if (TextUtils.isEmpty(Account.trim())) {
                Account = " ";
                realNeedVoice = false;
            }
            if (TextUtils.isEmpty(Password.trim())) {
                Password = " ";
                realNeedVoice = false;
            }
            if (SaveParams(Account, Password, CountryIndex) == 0) {
                String proxyAccount = AndroidUtil.loadSharedPreferences(this, "ProxyAccount", Constant.getDefaultProxyAccount());
                Log.i(TAG, "checkProxy:proxyAccount:" + proxyAccount);
                if (!TextUtils.isEmpty(proxyAccount)) {
                    boolean finalNeedVoice = realNeedVoice;
                    AppAction.getInstance(PocService.this).checkProxy(Account, proxyAccount, new ActionCallbackListener<String>() {
                        @Override
                        public void onSuccess(String data) {
                            //解析创建对象
                            //获取类型
                            Type classType = new TypeToken<ResponseMessage>() {
                            }.getType();
                            ResponseMessage result = gson.fromJson(data, classType);
                            if (result.getCode() == 0) {
                                if (finalNeedVoice) {
                                    PocService.this.voice(PocService.this.getString(R.string.logining), true);
                                }
                                PocService.this.Login();
                                setCanReleaseCpu(false, Constant.CanReleaseCPUFlag_Login);
                            } else {
                                PocService.this.showLoginView(1, "");
                            }
                        }

                        @Override
                        public void onFailure(String errorEvent) {
                            if (finalNeedVoice) {
                                PocService.this.voice(PocService.this.getString(R.string.logining), true);
                            }
                            PocService.this.Login();
                            setCanReleaseCpu(false, Constant.CanReleaseCPUFlag_Login);
                        }
                    });
                } else {
                    if (realNeedVoice) {
                        PocService.this.voice(PocService.this.getString(R.string.logining), true);
                    }
                    PocService.this.Login();
                    setCanReleaseCpu(false, Constant.CanReleaseCPUFlag_Login);
                }
            }
        }
    }

    public int SaveParams(String Account, String Password, int CountryIndex) {
        int LoginMode = AndroidUtil.loadSharedPreferences(this, "LoginMode", 1);
        int parmReturn;
        if (LoginMode == 1) {
            String url = getCountryUrls(PocService.this)[CountryIndex];

            if (Config.VersionType == 43 || Config.VersionType == 208) {
                url = "http://hk%d.voice-alpha.example:29999/";
            } else if (Config.VersionType == 132) {
                url = "http://ptt%d.voice-bravo.example:29999/";
            } else if (Config.IsVersionType(537)) {
                url = "http://pl%d.voice-charlie.example:29999/";
            } else if (CountryIndex == getDefaultCountryIndex()) {
                if (Config.IsVersionType(270) ||
                        Config.IsVersionType(523) ||
                        Config.IsVersionType(526) ||
                        Config.IsVersionType(525) ||
                        Config.IsVersionType(582) ||
                        Config.isTDPTTVersion()) {
                    url = "http://ge%d.voice-alpha.example:29999/";
                } else if (Config.IsVersionType(635)) {
                    url = "http://uk%d.voice-delta.example:29999/";
                }
            }

            if (CountryIndex == CountryMap.getCountry().getSalvador()) {
                if (Config.IsRedPTTVersion()) {
                    url = "http://poc%d.voice-echo.example:29999/";
                }
            } else if (CountryIndex == CountryMap.getCountry().getPanama()) {
                if (Config.VersionType == 58 || Config.ChildVersionType == 58) {
                    url = "http://poc%d.voice-foxtrot.example:29999/";
                }
            } else if (CountryIndex == CountryMap.getCountry().getThailand()) {
                if (Config.IsVersionType(93)) {
                    url = "http://sv%d.voice-golf.example:29999/";
                } else if (Config.VersionType == 22) {
                    url = "http://ptt%d.voice-hotel.example:29999/";
                }
            } else if (CountryIndex == CountryMap.getCountry().getVietnam()) {
                if (Config.IsVersionType(93)) {
                    url = "http://sv%d.voice-golf.example:29999/";
                }
            } else if (CountryIndex == CountryMap.getCountry().getMyanmar()) {
                if (Config.IsVersionType(93)) {
                    url = "http://sv%d.voice-golf.example:29999/";
                }
            } else if (CountryIndex == CountryMap.getCountry().getMexico()) {
                if (Config.isEcarVersion()) {
                    url = "http://mx%d.voice-india.example:29999/";
                }
            } else if (CountryIndex == CountryMap.getCountry().getCzechRepublic()) {
                if (Config.IsVersionType(427)) {
                    url = "http://dc%d.voice-juliet.example:29999/ ";
                }
            } else if (CountryIndex == CountryMap.getCountry().getAmerica()) {
                if (Config.VersionType == 451) {
                    url = "http://ptt%d.voice-kilo.example:29999/";
                }
            } else if (CountryIndex == CountryMap.getCountry().getItaly()) {
                if (Config.IsVersionType(517)) {
                    url = "http://ge%d.voice-alpha.example:29999/";
                }
            } else if (CountryMap.getCountry().isChina(CountryIndex)) {
                if ((CountryIndex == CountryMap.getCountry().getDefaultCountry() && Config.IsVersionType(423))) {
                    url = "http://us%d.voice-alpha.example:29999/";
                }
            } else if (Config.VersionType == 451) {
                url = "http://ptt%d.voice-kilo.example:29999/";
            }
            if (url != null) {
                int savedURLCode;
                String loadUrl = AndroidUtil.loadSharedPreferences(this, Constant.URL, null);
                if (loadUrl != null) {
                    savedURLCode = SetUrl(loadUrl);
                } else {
                    savedURLCode = SetUrl(url);
                }
                parmReturn = savedURLCode;
                Log.i(TAG, "SetUrl:" + url);
            } else {
                showLoginView(46, "");
                return -1;
            }
        } else {
            String urls = null;
            Log.i(TAG, "CountryIndex:" + CountryIndex);
            if (CountryIndex == CountryMap.getCountry().getCustom1()) {
                urls = getUrls("Ip1", "Ip2", "Ip3");
            } else if (CountryIndex == CountryMap.getCountry().getCustom2()) {
                urls = getUrls("Ip2", "Ip1", "Ip3");
            } else if (CountryIndex == CountryMap.getCountry().getCustom3()) {
                urls = getUrls("Ip3", "Ip1", "Ip2");
            }
            Log.i(TAG, "SetUrls:" + urls);
            if (TextUtils.isEmpty(urls)) {
                showLoginView(46, "");
                return -1;
            } else {
                parmReturn = SetUrl(urls);
            }
        }
        if (parmReturn == -1) {
            showLoginView(46, "");
        } else {
            if (Password.length() == 40) {
                parmReturn = SetParamEncode("0.0.0.0", Account, Password);
            } else {
                parmReturn = SetParam("0.0.0.0", Account, Password);
            }

            if (parmReturn == -1) {
                showLoginView(45, "");
            }
        }
        return parmReturn;
    }

}
