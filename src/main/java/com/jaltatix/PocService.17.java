package com.jaltatix;
import android.app.Service;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.manager.AudioPlayManager;
import com.jaltatix.manager.AudioRecordManager;
import com.jaltatix.manager.AudioSaveManager;
import com.jaltatix.manager.ChatManager;
import com.jaltatix.manager.EnterGroupByRssiManager;
import com.jaltatix.manager.GPSSerialPortManager;
import com.jaltatix.manager.MessageManager;
import com.jaltatix.manager.MyLocationManager;
import com.jaltatix.manager.PocPlayManager;
import com.jaltatix.manager.PocRecordManager;
import com.jaltatix.manager.RTKLocationManager;
import com.jaltatix.manager.ReadSMSManager;
import com.jaltatix.manager.SoundPlayManager;
import com.jaltatix.manager.StepManager;
import com.jaltatix.manager.TaskHandleManager;
import com.jaltatix.manager.ToneManager;
import com.jaltatix.manager.UVCCameraManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.BluetoothUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import net.ossrs.yasea.SrsPublisher;

public class PocService extends Service
{
    private final static String TAG = PocService.class.getSimpleName();
    public static PocService Self;
    private Handler handler = new Handler();

    private PocEngine pocEngine;
    private GPSSerialPortManager gpsSerialPortManager;

    private MainView mainView;
    private AudioSaveManager audioSaveManager;
    private AudioSaveManager patrolAudioSaveManager;
    private PocRecordManager pocRecordManager;

    private MessageManager messageManager;
    private MyLocationManager myLocationManager;
    private SoundPlayManager soundPlayManager;

    private UVCCameraManager uvcCameraManager;

    public ArrayList<Long> speakerIds=new ArrayList<Long>();

    private boolean isTaskRun=false;

    private long startUpTime;

    private double iAltitude;
    private float iSpeed;
    private float iBearing;

    private long lastOnlineTime;
    private long lastSendCmdTime;
    private long lastUploadInfoTime;
    private long lastGetUserLocationTime;
    private float lastLat=-1;
    private float lastLng=-1;
    private boolean needSendLocation=false;

    private int lastBatteryStatus= BatteryManager.BATTERY_STATUS_UNKNOWN;

    private ArrayList<String> canSleepFlagArrayList=new ArrayList<>();
    private boolean CanReleaseCpu =false;


    private boolean needUploadBattery =false;
    private boolean isNetWorkConnected=true;
    private boolean needUploadSignalStrength =false;

    private boolean isReadyShutDown=false;
    private boolean needVoiceNetworkChange=false;
    class VoiceNetworkChangeCallback implements Runnable
    {
        @Override
        public void run()
        {
            needVoiceNetworkChange=true;
            voice(getString(R.string.NetworkNotAvailable),true,true,!Config.IsPeakPTTVersion());
        }
    }

    private VoiceNetworkChangeCallback voiceNetworkChangeCallback;


    public void onNetworkConnectedChanged(boolean isConnected)
    {
        Log.e("onNetworkConnectedChanged", "isConnected:" + isConnected);
        boolean voiceNetworkStatusPrompt=(boolean) AndroidUtil.loadSharedPreferences(this,Constant.VoiceNetworkStatusPrompt, Constant.getDefaultNetworkStatusPrompt());

        if(android.os.Build.MODEL.equals("X100")||android.os.Build.MODEL.equals("F2-4")||android.os.Build.MODEL.equals("3288T")||Config.IsVersionType(549)||Config.IsVersionType(400)||Config.IsVersionType(69))
        {
            voiceNetworkStatusPrompt=false;
        }
        if(!isConnected)
        {
            RTKLocationManager.getInstance(this).stopRTKreceive();
        }
        if(isConnected&&isConnected!= isNetWorkConnected&&!isReadyShutDown)
        {
            removeVoiceNetworkChangeCallback();

            if(voiceNetworkStatusPrompt&&needVoiceNetworkChange)
            {
                voice(getString(R.string.NetworkIsConnected), true,true,!Config.IsPeakPTTVersion());
                needVoiceNetworkChange=false;
            }
        }

        if(isConnected &&needDropLogin)
        {
            needDropLogin=false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    OnLogin(true);
                }
            },10000);
        }

        isNetWorkConnected=isConnected;
        updateSpecialView(null);
        if(isConnected&&isTaskRun)
        {
            if(Config.VersionType== 237)
            {
                postStartUpLoginCallback(8000);
            }else {
                postStartUpLoginCallback(3000);
            }
        }else if(!isConnected && voiceNetworkStatusPrompt&&!isReadyShutDown)
        {
            postDelayedVoiceNetworkChange();
        }

        if(mainView!=null)
        {
            mainView.onNetworkConnectedChanged(isConnected);
        }

        updateLed();
    }

    public void postDelayedVoiceNetworkChange()
    {
        removeVoiceNetworkChangeCallback();

        voiceNetworkChangeCallback=new VoiceNetworkChangeCallback();
        handler.postDelayed(voiceNetworkChangeCallback,15000);
    }

    public void removeVoiceNetworkChangeCallback()
    {
        handler.removeCallbacks(voiceNetworkChangeCallback);
    }

    class VoiceInsertCardCallBack implements Runnable
    {
        @Override
        public void run()
        {
            if(!AndroidUtil.isNetWorkConnected(PocService.this))
            {
                voice(PocService.this.getString(R.string.PleaseInsertCard),true);
            }
        }
    }
    private VoiceInsertCardCallBack voiceInsertCardCallBack;

    public boolean checkNetWork(boolean needMsg,int mode)
    {
        if(Config.IsRedPTTVersion())
        {
            return true;
        }
        boolean isNetWorkConnected= AndroidUtil.isNetWorkConnected(this);
        if(isNetWorkConnected)
        {
            Log.e("checkNetWork:","isNetWorkConnected:true");
            return true;
        }
        if(needMsg)
        {
            if(mode==1)
            {
                if(AndroidUtil.HasSimCard(this))
                {
                    voice(getString(R.string.NetworkNotAvailable), true);
                }else {
                    long time=System.currentTimeMillis()-startUpTime;
                    if(time<10*1000)
                    {
                        if(voiceInsertCardCallBack==null)
                        {
                            voiceInsertCardCallBack =new VoiceInsertCardCallBack();
                        }
                        handler.removeCallbacks(voiceInsertCardCallBack);
                        handler.postDelayed(voiceInsertCardCallBack,time);
                    }else {
                        if(!AndroidUtil.isNetWorkConnected(this))
                        {
                            voice(PocService.this.getString(R.string.PleaseInsertCard),true);
                        }
                    }
                }
            }else
            {
                voice(getString(R.string.NetworkNotAvailable), true);
            }

        }
        Log.e("checkNetWork:","isNetWorkConnected:false");
        return false;
    }
    public boolean checkNetWork(boolean needMsg)
    {
        return checkNetWork(needMsg,2);
    }
    public void showAccount()
    {
        AndroidUtil.ScreenOn(this);
        String account=(String) AndroidUtil.loadSharedPreferences(this,"Account", getString(R.string.Empty));
        alert(getString(R.string.CurrentAccount)+":"+account);
        voice(getString(R.string.CurrentAccount)+":"+AndroidUtil.getZhName(Self,account), true);

        AndroidUtil.startMainActivity(getApplicationContext(),getPackageName());

    }
    public void showArea()
    {
        int loginMode=(int)AndroidUtil.loadSharedPreferences(this,"LoginMode",1);
        int countryIndex=getCountryIndex(this);
        if(loginMode==1)
        {
            String countryNames[]=getCountryNames(this);
            String countryUrls[]=getCountryUrls(this);
            String areaName=countryNames[countryIndex];
            String areaIp=countryUrls[countryIndex];
            alert(areaName+":"+areaIp);
            voice(areaName+":"+areaIp, true);
        }else
        {
            String ip=null;
            if(countryIndex== CountryMap.getCountry().getCustom1())
            {
                ip=(String)AndroidUtil.loadSharedPreferences(this,"Ip1",null);
            }else if(countryIndex== CountryMap.getCountry().getCustom2())
            {
                ip=(String)AndroidUtil.loadSharedPreferences(this,"Ip2",null);
            }else if(countryIndex== CountryMap.getCountry().getCustom3())
            {
                ip=(String)AndroidUtil.loadSharedPreferences(this,"Ip3",null);
            }
            alert("IP" + ":" + ip);
            voice(("IP" + ":" + ip), true);
        }

        AndroidUtil.startMainActivity(getApplicationContext(),getPackageName());
    }

    public static String LoginUrl;
    public void setLoginUrl()
    {
        String ip=GetIp();
        if(ip!=null&&!ip.equals("0.0.0.0"))
        {
            LoginUrl=ip;
        }else {
            LoginUrl=GetUrl();
        }
    }

    private boolean needKeepSco()
    {
        if(ToneManager.getInstance(this).isPlayingTone()||soundPlayManager.isSoundPlaying())
        {
            Log.i(TAG,"needKeepSco:Tonetrue");
            return true;
        }

        if(AudioRecordManager.IsRecording()||PocPlayManager.getInstance(this).isPlaying()||AudioPlayManager.getInstance(this).isPlaying())
        {
            Log.i(TAG,"needKeepSco:Playtrue");
            return true;
        }

        Log.i(TAG,"needKeepSco:false");
        return false;

    }

    private void execUseNetwork()
    {
        if(needUploadBattery)
        {
            needUploadBattery =false;
            UploadBattery();
        }
        if(needUploadSignalStrength&&!android.os.Build.MODEL.equals("P8700")&&!Config.isVPModel())
        {
            needUploadSignalStrength =false;
            UploadSignalStrength();
        }
        if(Config.CanRefreshChat())
        {
            RefreshChat();
        }

    }

    private boolean needDropLogin=false;

    private double todayTrafficUse=0;
    private SimpleDateFormat dateFormat1=new SimpleDateFormat("HHmm");
    public void execTimedTask(boolean needGetLocation)
    {
        Log.e(TAG,"execTimedTask");
        Log.e(TAG,"execTimedTask:isOnLine:"+isOnLine());
        if(isOnLine())
        {
            boolean savePowerEnable=(boolean)AndroidUtil.loadSharedPreferences(this,"SavePower",Constant.getDefaultSavePower());
            Log.e(TAG,"execTimedTask:SavePower:"+savePowerEnable);
            if(savePowerEnable)
            {
                long sendCmdInterval=System.currentTimeMillis()-lastSendCmdTime;
                long onlineInterval =System.currentTimeMillis()-lastOnlineTime;
                Log.e(TAG,"execTimedTask:sendCmdInterval:"+sendCmdInterval);
                Log.e(TAG,"execTimedTask:onlineInterval:"+ onlineInterval);



                if(needGetLocation&&onlineInterval>=(getHeartTime()*1000)||sendCmdInterval>=(getHeartTime()*1000))
                {
                    Log.e(TAG,"execTimedTask:sendCmd");

                    if(!Config.EnableSleep(this))
                    {
                        setCanReleaseCpu(false, Constant.CanReleaseCPUFlag_SendHeart);
                        pocEngine.SendCmd();
                    }

                    lastSendCmdTime=System.currentTimeMillis();

                    SrsPublisher.getInstance(this).notifyOnline();
                    ChatManager.getInstance(this).resetLastSendHeartTime();
                }else
                {
                    Log.e(TAG,"execTimedTask:sendCmd:time error");
                    if(android.os.Build.MODEL.equals("P8700")&&!AndroidUtil.isScreenOn(this)&&Config.EnableSleep(this))
                    {
                        AndroidUtil.releaseCPU();
                    }
                }
            }else
            {
                SrsPublisher.getInstance(this).notifyOnline();
            }

            Log.e(TAG,"execTimedTask:needUploadBattery:"+ needUploadBattery);
            long intervals=System.currentTimeMillis()-lastUploadInfoTime;
            if(intervals>=60*1000)
            {
                lastUploadInfoTime=System.currentTimeMillis();
                execUseNetwork();
            }

            if(hasPrivilege(4096)&& AndroidUtil.isScreenOn(this))
            {
                long getUserLocationInterval=System.currentTimeMillis()-lastGetUserLocationTime;
                Log.e(TAG,"execTimedTask:getUserLocationInterval:"+getUserLocationInterval);
                int interval=pocEngine.GetGpsInterval();
                if(mainView!=null&&mainView.isShowingMap())
                {//更新的比较频繁点
                    if(interval<30)
                    {
                        interval=30;
                    }
                }else
                {
                    if(interval<60)
                    {
                        interval=60;
                    }
                }
                if(getUserLocationInterval>interval*1000&&mainView!=null)
                {
                    Log.e(TAG,"execTimedTask:getUserLocation");
                    mainView.checkShowUsersPosition();
                }
            }
            if (Config.IsVersionType(473))
            {
                EnterGroupByRssiManager.getInstance(this).startScanMaxRssiDevice();
            } else if (Config.IsVersionType(532))
            {
                TaskHandleManager.getInstance(this).checkTaskList();
            }

            if(Config.needReadSMS())
            ReadSMSManager.getInstance(this).readPhoneSMS();

            myLocationManager.checkRequestLocation();

            StepManager.getInstance(this).uploadStepCountTimed(false);
        }

        if(BluetoothUtil.getConnecteDeviceName().startsWith("WW_TB103_")&&!needKeepSco()) {
            BluetoothUtil.stopBluetoothSco(this);
        }

        if(Config.isUnionHelmetDevice())
        {
            uvcCameraManager.requestPermission();
        }

        if(gpsSerialPortManager!=null)
        {
            long readSerialPortInterval=System.currentTimeMillis()-gpsSerialPortManager.getLastReadTime();
            Log.e(TAG,"execTimedTask:readSerialPortInterval:"+readSerialPortInterval);
            if(readSerialPortInterval >=GetGpsInterval()*1000)
            {
                gpsSerialPortManager.readSerialPort();
            }
        }
        if(gpsSerialPortManager==null||!gpsSerialPortManager.isValid())
        {
            Log.e(TAG,"execTimedTask:needSendLocation:"+needSendLocation);
            if(needSendLocation)
            {
                Log.e(TAG,"execTimedTask:realSetGps");
                realSetGps(lastLat,lastLng,iBearing,iSpeed,iAltitude);
                needSendLocation=false;
            }else
            {
                myLocationManager.postDelayRequestOnceLocationUpdates(0);
            }
        }

        if(Config.isSHX6900Devices()||android.os.Build.MODEL.equals("N33"))
        {
            updateStandbyDisplay();
        }


        if(lastBatteryStatus!=BatteryManager.BATTERY_STATUS_CHARGING)
        {
            checkLowBattery();
        }


        if(Config.EnableSetMonitorTime()&&hasPrivilege(4194304))
        {
            if(speakerIds.size()>0)
            {
                for (long speakerId:speakerIds) {
                    AndroidUtil.saveSharedPreferences(Self,Constant.UserLastSpeakTime+"-"+speakerId,System.currentTimeMillis());
                }
            }
            getUserMonitorTimeManager().monitorTimeNotSpeak();
        }
        if(Config.IsRedPTTVersion())
        {
            String hourTime = dateFormat1.format(System.currentTimeMillis());
            try {
                int hourTimeNum =Integer.parseInt(hourTime);
                if(hourTimeNum<2)
                {
                    todayTrafficUse=getTrafficUse();
                }
                Log.i(TAG,"hourTime:"+hourTimeNum);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(android.os.Build.MODEL.equals("G1B"))
        {
            checkDeviceAutoScreenOff();
        }
    }

    public void setLastGetUserLocationTime()
    {
        long now=System.currentTimeMillis();
        Log.e(TAG,"setLastGetUserLocationTime:"+now);
        lastGetUserLocationTime=now;
    }

    public long getLastGetUserLocationTime()
    {
        return lastGetUserLocationTime;
    }

    public boolean isValidGroupId(long groupId)
    {
        int length=GroupCount();
        if(length>1)
        {
            for (int j=1;j<length;j++) {// 遍历所有组
                long Id=GetGroupId(j);
                if(Id==groupId)
                {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isCurrentGroupOnlineUserId(long userId)
    {
        int currentGroupIdx=getActiveGroupIdx();
        int userCount=getGroupUserCount(currentGroupIdx);

        for (int index=0;index<userCount;index++)
        {
            int state=getGroupUserStatus(currentGroupIdx,index);
            if(getGroupUserId(currentGroupIdx,index)==userId&&state!=1)
            {
                return true;
            }
        }
        return false;
    }
    public void setCurrentPage(int page)
    {
        AndroidUtil.startMainActivity(getApplicationContext(),getPackageName());
        if(mainView!=null)
        {
            mainView.setCurrentPage(page);
        }
    }


    public void pushCard(String data,int time) {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (mainView != null) {
                    mainView.pushCard(data, time);
                }
            }
        });
    }

    public void handlePushCard(String data,int time) {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (mainView != null) {
                    mainView.handlePushCard(data, time);
                }
            }
        });
    }

    public void compressAndSendPicture(File file, long groupId, int userId, boolean isGroup, String desc)
    {
        if(hasPrivilege(134217728))
        {
            AndroidUtil.showToast(this,getString(R.string.noPrivilege));
            return;
        }

        messageManager.compressAndSendPicture(file,groupId, userId, isGroup, desc);
    }

    public void SendPhotoGroup(long taskId,File file, long groupId, String description )
    {
        messageManager.SendPhotoGroup(taskId,file, groupId, description);
    }

    public void SendPhotoUser(long taskId,File file,long userId,String description  )
    {
        messageManager.SendPhotoUser(taskId,file, userId, description);
    }

    public void notifyUnAcceptPhoto(String name,String filename)
    {
        if(!hasPrivilege(134217728))
        {
            messageManager.NotifyUnAcceptPhoto(name, filename);
        }
    }
    public void retrySendPhoto(int id)
    {
        messageManager.retrySendFile(id);
    }

    public void setVoiceBroadcastByBroadcast(final Intent intent)
    {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i("settingByBroadcast",intent.toString());
                    if(intent.hasExtra("voiceBroadcast"))
                    {
                        AndroidUtil.saveSharedPreferences(PocService.this,"VoiceBroadcast",intent.getBooleanExtra("voiceBroadcast",false));
                    }
                }catch (Exception ex)
                {
                    Log.e("settingByBroadcast",ex.getMessage());
                }
            }
            }

        );
    }
    public void getInfoByBroadcast(final Intent intentData)
    {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i("getInfoByBroadcast",intentData.toString());
                    Intent intent=new Intent("com.jaltatix.shareinfo");
                    if(intentData.hasExtra("voiceBroadcast"))
                    {
                        intent.putExtra("voiceBroadcast",(boolean)AndroidUtil.loadSharedPreferences(PocService.this,"VoiceBroadcast",Boolean.valueOf(Constant.getDefaultVoiceBroadcast())));
                    }
                    if(intentData.hasExtra("userName"))
                    {
                        intent.putExtra("userName",PocService.this.GetSelfName());
                    }
                    if(intentData.hasExtra("account"))
                    {
                        intent.putExtra("account",PocService.this.GetAccount());
                    }
                    if(intentData.hasExtra("password"))
                    {
                        String password=AndroidUtil.loadSharedPreferences(PocService.this,"Password","");
                        if(password.length()!=40)
                        {
                            password=AndroidUtil.getSha1(password);
                        }
                        intent.putExtra("password",password);
                    }
                    if(intentData.hasExtra("dealerPassword"))
                    {
                        String password=PocService.this.getDealearPassword();
                        intent.putExtra("dealerPassword",password!=null?password:"");
                    }
                    if(intentData.hasExtra("group"))
                    {
                        intent.putExtra("group",PocService.this.GetActiveGroupName());
                    }
                    if(intentData.hasExtra("status"))
                    {
                        intent.putExtra("status",PocService.this.GetCurrentState());
                    }


                    PocService.this.sendBroadcast(intent);
                }catch (Exception ex)
                {
                    Log.e("getInfoByBroadcast",ex.getMessage());
                }
                }
            }
        );
    }

    public String getDealearPassword()
    {
        String result=CommonUtil.readFileContent(Config.getLocalDealearPasswordFilePath(this));
        if(result==null||result.isEmpty())
        {
            String globalDealerPassword= AndroidUtil.getGlobalValue(this,"zzd_dealerPassword");
            Log.i(TAG,"globalDealerPassword:"+(globalDealerPassword!=null&&!globalDealerPassword.isEmpty()));
            if(globalDealerPassword!=null&&!globalDealerPassword.isEmpty())
            {
                CommonUtil.writeFileContent(Config.getLocalDealearPasswordFilePath(this),globalDealerPassword);
                result=globalDealerPassword;
            }
        }

        return result;
    }

    private String lastVoiceText;

    public String getLastVoiceText()
    {
        return lastVoiceText;
    }

    public void handlePCMData(byte[] pcm)
    {
        if(audioSaveManager.isSaving())
        {
            audioSaveManager.handlePCMData(pcm);
        }
        if(patrolAudioSaveManager.isSaving())
        {
            patrolAudioSaveManager.handlePCMData(pcm);
        }
        if(mainView!=null&&mainView.getCarViewManager().isRecording())
        {
            mainView.getCarViewManager().handlePCMData(pcm);
        }
        pocRecordManager.handlePCMData(pcm);
    }


    public boolean canReleaseCpu()
    {
        if(Config.isYiLianVersion())
        {
            return false;
        }
        if(Config.EnableSleep(this))
        {
            return CanReleaseCpu;
        }
        return false;
    }
    public void setCanReleaseCpu(boolean canRelease,String flag)
    {
        if(canRelease)
        {
            Log.i(TAG, "setCanReleaseCpu:" + "remove:" + flag);
            canSleepFlagArrayList.remove(flag);
            Log.el("setCanReleaseCpu",canSleepFlagArrayList);
            if(canSleepFlagArrayList.size()==0)
            {
                CanReleaseCpu = true;
            }
        }else
        {
            Log.i(TAG, "setCanReleaseCpu:"+"add:"+flag);
            AndroidUtil.keepCPU(getApplicationContext());
            CanReleaseCpu = false;
            if(!canSleepFlagArrayList.contains(flag))
            {
                canSleepFlagArrayList.add(flag);
                Log.el("setCanReleaseCpu",canSleepFlagArrayList);
            }
        }
        Log.i(TAG, "setCanReleaseCpu:" +CanReleaseCpu);
    }

    public void playVoice(int toneId) {
        playVoice(toneId,false);
    }

}
