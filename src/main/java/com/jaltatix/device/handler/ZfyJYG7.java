/*
 * Turns another family of devices' key broadcasts into service actions, and drives their LEDs,
 * flashlight, infrared fill light, mass-storage mode and shutdown, mostly by sending action
 * broadcasts. Key down arms a 1500 ms LongClickCallback, and key up cancels it. Up-handlers run
 * the short-press action only while isShortPress is still true. The callback itself runs the
 * long-press action and clears the flag. Behaviour branches on Build.MODEL "T6", which has its own
 * key map in both onReceive and the callback, and on the configured version. On the JYG6 version
 * the important-event key becomes push-to-talk. Screen state and infrared light readings arrive as
 * separate broadcasts, are kept in fields, and are read by the power-key and night-vision logic.
 */
package com.jaltatix.device.handler;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.selvelix.jysdk.listener.JyHardwareInitCallback;
import com.selvelix.jysdk.sdk.JyHardware;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ZfyJYG7 extends DeviceHandler{
    private static final String TAG = ZfyJYG7.class.getSimpleName();
    public static final int ACTION_DOWN = 0;
    public static final int ACTION_UP = 1;
    private LongClickCallback longClickCallback;
    /**
     * Static flag set false at once on SCREEN_OFF but true only 1000 ms after SCREEN_ON. A short
     * power press therefore turns the screen off only once that delay has passed.
     */
    public static boolean isScreenOn = true;//屏幕是否成功点亮
    private float lightValue = 0f;  //红外光距值,初始化值为0
	/**
	 * Counts power-key downs since the last power-key up. An odd count at key down means a down
	 * arrived without an up in between.
	 */
	public int powerClickNum=0;//点击电源键次数
    private boolean isRedWarningLightOn = false;//红色警示灯是否打开状态
    /**
     * Holds the raw first line of the last successful network time response; it stays null until
     * one arrives.
     */
    private String nettime=null;//获取当前网络时间
    /**
     * Key codes carried in the key-event broadcast. The inline labels describe the default key
     * map, while the T6 branches below give several of these codes other actions.
     */
    private final static int KEY_MODE_RETURN     = 131;//返回
    private final static int KEY_PHOTO           = 132;//拍照
    private final static int KEY_IMPORTANT       = 133;//重要事件
    private final static int KEY_VIDEO           = 134;//录像
    private final static int KEY_AUDIO           = 135;//录音
    private final static int KEY_PTT             = 136;//Ptt
    private final static int KEY_OTHER           = 137;
    private final static int KEY_POWER = 26;//电源键
    /**
     * On the JYG7 version, pulses night vision on and then off 2 s after construction. On board
     * msm8953 it initialises the vendor SDK, opens the screen when the callback reports state 0,
     * and returns before the service starts below.
     */
    public ZfyJYG7(PocService service) {
        super(service);
        if(Config.IsVersionType(Config.VERSION_zfy_JYG7)){
            service.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setNightVision(1);
                    setNightVision(0);
                }
            }, 2000);
            if(Build.BOARD.equals("msm8953")){
                JyHardware.init(service, new JyHardwareInitCallback() {
                    @Override
                    public void callBack(int state) {
                        Log.i(TAG, "init state: " + state);
                        if(state == 0){
                            JyHardware.openScreen();
                        }
                    }
                });
                return;
            }
        }
        // Each service start has its own try block, so a failure to start the first component does
        // not prevent the attempt on the second.
        try {
            Intent intent1 = new Intent();
            intent1.setComponent(new android.content.ComponentName("com.selvelix.jyservice", "com.selvelix.service.JingyiService"));
            service.startService(intent1);
            Log.i(TAG, "G7Init1");
        }catch (Exception e){
            Log.i(TAG,"G7Init1:"+"Exception:"+e.getMessage());
        }
        try {
            Intent intent2 = new Intent();
            intent2.setComponent(new android.content.ComponentName("com.selvelix.JYApps", "com.selvelix.service.JingyiService"));
            service.startService(intent2);
            Log.i(TAG, "G7Init2");
        }catch (Exception e){
            Log.i(TAG,"G7Init2:"+"Exception:"+e.getMessage());
        }
    }
    /**
     * Only the key-event action returns true. The light-value, screen and USB broadcasts update
     * state or send broadcasts, but still fall through to false.
     */
    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if(action.equals("com.selvelix.app.key.event.Action")){
            KeyEvent keyEvent = intent.getParcelableExtra("keyevent");
            int event_action = keyEvent.getAction();
            int key_code = keyEvent.getKeyCode();
            Log.i(TAG,"event:"+keyEvent.getAction()+":"+keyEvent.getKeyCode());
            if(event_action==ACTION_DOWN){
                // On T6 every key arms the long-press timer. Only KEY_OTHER acts at once, starting
                // push-to-talk; the rest wait for the up event or the callback.
                if(Build.MODEL.equals("T6")){
                    isShortPress = true;
                    postDelayedLongClick(intent);
                    if(key_code==KEY_OTHER){//PTT
                        service.OnStartPtt();
                    }
                    return true;
                }
                if(key_code==KEY_PHOTO){//拍照
                    isShortPress = true;
                    postDelayedLongClick(intent);
                }else if(key_code==KEY_IMPORTANT){//重要事件
                    // On JYG6 this key is push-to-talk, so no timer is armed, and the long-press
                    // callback ignores it.
                    if(Config.VersionType==Config.VERSION_zfy_JYG6){
                        service.OnStartPtt();
                        return true;
                    }
                    isShortPress = true;
                    postDelayedLongClick(intent);
                }else if(key_code==KEY_VIDEO){//视频
                    isShortPress = true;
                    postDelayedLongClick(intent);
                }else if(key_code==KEY_AUDIO){//语音
                    //不做任何事情
                }else if(key_code==KEY_MODE_RETURN){
                    isShortPress = true;
                    postDelayedLongClick(intent);
                }else if(key_code==KEY_POWER){//电源键
                  	// Power key example: the first down sees a count of 0, arms the timer and
                  	// raises the count to 1. If a second down comes before any up, it sees 1,
                  	// cancels the timer and may turn the screen off. An up resets the count to 0.
                  	if (powerClickNum%2==1){
                  		removeLongClickCallback();
                        if(isScreenOn&&isShortPress){
                            service.onScreenOff();
                        }
                    }else{
                        isShortPress = true;
                        postDelayedLongClick(intent);
                    }
                    powerClickNum++;
                }else if(key_code==KEY_PTT){//标准ptt键二
                    service.OnStartPtt();
                }
            }else if(event_action==ACTION_UP){
                // On T6 the timer is cancelled for every key before the short-press action is
                // chosen. Keys without a short action here act only through the callback.
                if(Build.MODEL.equals("T6")){
                    removeLongClickCallback();
                    if(key_code==KEY_OTHER){//Ptt
                        service.OnEndPtt();
                    }else if(key_code==KEY_MODE_RETURN){//模式/返回
                        if (isShortPress) {
                            service.switchRecordAudio();
                        }
                    }else if(key_code==KEY_AUDIO){//录音
                        if (isShortPress) {
                            service.switchRecordVideo();
                        }
                    }else if(key_code==KEY_PTT){//拍照
                        if (isShortPress) {
                            service.takePhoto();
                        }
                    }else if(key_code==KEY_VIDEO){//重要事件
                        if (isShortPress) {
                            service.markImportantVideo();
                        }
                    }
                    return true;
                }
                if(key_code==KEY_PHOTO){//拍照
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.takePhoto(true);
                    }
                }else if(key_code==KEY_IMPORTANT) {//重要事件
                    if(Config.VersionType==Config.VERSION_zfy_JYG6){
                        service.OnEndPtt();
                        return true;
                    }
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.markImportantVideo();
                    }
                }else if(key_code==KEY_VIDEO){//视频
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.switchUploadVideo();
                    }
                }else if(key_code==KEY_AUDIO){//语音
                    // The audio key is not timed at all: its down is ignored, and every release
                    // toggles audio recording.
                    service.switchRecordAudio();
                }else if(key_code==KEY_MODE_RETURN){
                    removeLongClickCallback();
                    if(isShortPress) {
                        // A short press of the mode/return key injects key code 4, the platform's
                        // back key, as a down-up pair.
                        AndroidUtil.sendKeyDownUpSync(4);
                    }
                }else if(key_code==KEY_POWER){//电源键
                    removeLongClickCallback();
                    Log.i(TAG,"event:KEY_POWER:"+isScreenOn+":"+isShortPress);
                    // The screen is turned off only if it is known to be on and the press was
                    // short. A long press has already asked for shutdown through the callback.
                    if(isScreenOn && isShortPress){
                        service.onScreenOff();
                    }
                    powerClickNum = 0;
                }else if(key_code==KEY_PTT){
                    service.OnEndPtt();
                }
            }
            return true;
        }else if(action.equals("com.selvelix.service.action.lightValue.value")){//接收当前的红外光距传感器的值
            // Stores the infrared distance value reported by broadcast; a missing extra yields 0.
            lightValue = intent.getFloatExtra("light_value", 0);
        }else if(action.equals("com.selvelix.service.action.lightValue.startRead")){//重置红外光距传感器的值为0
            lightValue = 0f;
        }else if (action.equals("android.intent.action.SCREEN_ON")) {
            // The delay means isScreenOn becomes true only after 1000 ms; see the field comment
            // above.
            service.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isScreenOn = true;
                }
            }, 1000);
        }else if (action.equals("android.intent.action.SCREEN_OFF")) {
            isScreenOn = false;
        }else if(action.equals("com.selvelix.jyservice.action.rev_make_usb_dusk")){//连接数据线
            AndroidUtil.sendBroadcast(service, "com.selvelix.service.action.setMassStorage.enable");
            AndroidUtil.toggleAirplaneMode(service, true);
        }else if(action.equals("com.selvelix.jyservice.action.rev_exit_usb")){//断开数据线
            AndroidUtil.sendBroadcast(service, "com.selvelix.service.action.setMassStorage.disable");
            AndroidUtil.toggleAirplaneMode(service, false);
        }
        return false;
    }

    /**
     * A value of 1 enables and 0 disables; any other value changes nothing. The method still
     * returns true.
     */
    @Override
    public boolean setUsbStorageMode(int value) {
        if(value==1){
            AndroidUtil.sendBroadcast(service, "com.selvelix.service.action.setMassStorage.enable");
            AndroidUtil.toggleAirplaneMode(service, true);
        }else if(value==0){
            AndroidUtil.sendBroadcast(service, "com.selvelix.service.action.setMassStorage.disable");
            AndroidUtil.toggleAirplaneMode(service, false);
        }
        return true;
    }

    /**
     * Only T6 runs the timer; other models get false. The null check means a second call does not
     * start a second timer.
     */
    @Override
    public boolean startInfraredLightTimer() {
        if(Build.MODEL.equals("T6")){
            Log.i(TAG,"startInfraredLightTimer");
            if (infraredLightTimer == null) {
                infraredLightTimer = new Timer();
                infraredLightTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Each 900 ms tick, starting at once, hands the work to the service
                        // handler, so lightValue is read and night vision is switched there and
                        // not on the timer thread.
                        service.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int nightVision = AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision());
                                    // Acts only in automatic mode, preference value 2. Above 40
                                    // night vision closes and below 30 it opens. A reading between
                                    // 30 and 40, such as 35, leaves the current state alone.
                                    if (nightVision == 2) {
                                        Log.e(TAG, "value:"+lightValue);
                                        if (lightValue > 40) {
                                            service.closeNightVision(false);
                                        } else if (lightValue < 30){
                                            service.openNightVision(false);
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.e(TAG,"startInfraredLightTimer:"+e.getMessage());
                                }

                            }
                        });
                    }
                };
                infraredLightTimer.schedule(infraredLightTimerTask, 0, 900);
             }
            return true;
        }
        return false;
    }

    /**
     * Value 1 closes the day-light filter and turns on the infrared fill light, and T6 gets one
     * more infrared-on broadcast. Any other value sends the two off broadcasts. The method returns
     * true in both cases.
     */
    @Override
    public boolean setNightVision(int value) {
        if(value==1){//红外灯打开
            AndroidUtil.sendBroadcast(service,"com.selvelix.service.action.turnOnIRCUT");//关闭日光模式
            AndroidUtil.sendBroadcast(service,"com.selvelix.service.action.turnOnIR.supper");//打开红外灯补光
            if(Build.MODEL.equals("T6")){
                AndroidUtil.sendBroadcast(service,"com.selvelix.service.action.turnOnIR");
            }
        } else{//红外灯关闭
            AndroidUtil.sendBroadcast(service,"com.selvelix.service.action.turnOffIRCUT");//打开日光模式
            AndroidUtil.sendBroadcast(service,"com.selvelix.service.action.turnOffIR");//关闭红外灯补光
        }
        return true;
    }

    /**
     * This method and the two LED setters and the flash setter below follow one pattern: 1 sends
     * the turn-on broadcast, any other value sends turn-off, and the result is always true.
     */
    @Override
    public boolean setRedLed(int value) {
        if(value==1){//红灯打开
            AndroidUtil.sendBroadcast(service,"com.selvelix.service.action.turnOnLed.red");
        }else{//红灯关闭
            AndroidUtil.sendBroadcast(service,"com.selvelix.service.action.turnOffLed.red");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int value) {
        if(value==1){//绿灯打开
            AndroidUtil.sendBroadcast(service,"com.selvelix.service.action.turnOnLed.green");
        }else{//绿灯关闭
            AndroidUtil.sendBroadcast(service,"com.selvelix.service.action.turnOffLed.green");
        }
        return true;
    }

    @Override
    public boolean setYellowLed(int value) {
        if(value==1){//黄灯打开
            AndroidUtil.sendBroadcast(service,"com.selvelix.service.action.turnOnLed.yellow");
        }else{//黄灯关闭
            AndroidUtil.sendBroadcast(service,"com.selvelix.service.action.turnOffLed.yellow");
        }
        return true;
    }

    @Override
    public boolean setFlash(int value) {
        if(value==1){//闪光灯打开
            AndroidUtil.sendBroadcast(service,"com.selvelix.service.action.turnOnFlashlight");
        }else{//闪光灯关闭
            AndroidUtil.sendBroadcast(service,"com.selvelix.service.action.turnOffFlashlight");
        }
        return true;
    }

    /**
     * Cancels any pending callback before posting a new one after 1500 ms. This means only the
     * most recent key down can be classed as long.
     */
    public void postDelayedLongClick(Intent intent){
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1500);
    }

    public void removeLongClickCallback(){
        service.getHandler().removeCallbacks(longClickCallback);
    }

    /**
     * Runs on the service handler when a key is still held 1500 ms after its down event. It clears
     * isShortPress so the matching up skips the short action, then performs the long action for
     * the stored key event.
     */
    class LongClickCallback implements Runnable{
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            isShortPress = false;
            if(intent.getAction().equals("com.selvelix.app.key.event.Action")){
                KeyEvent keyEvent = intent.getParcelableExtra("keyevent");
                int event_action = keyEvent.getAction();
                int key_code = keyEvent.getKeyCode();
                // T6 long actions depend on the key code alone, and any T6 key then returns
                // without reaching the default map below.
                if(Build.MODEL.equals("T6")) {
                    if (key_code == KEY_AUDIO) {
                        service.switchUploadVideo();
                    } else if (key_code == KEY_PTT) {
                        service.endTakePhoto();
                    } else if (key_code == KEY_VIDEO) {
                        service.sendSOSData();
                    } else if (key_code == KEY_PHOTO) {
                        service.switchFlash();
                    }
                    return;
                }
                if(event_action ==ACTION_DOWN){
                    if(key_code==KEY_VIDEO){//视频
                        service.switchUploadVideo();
                    }else if(key_code==KEY_PHOTO){//拍照
                        service.endTakePhoto();
                    }else if(key_code==KEY_MODE_RETURN){//返回
                        service.switchFlash();
                    }else if(key_code==KEY_IMPORTANT){//重要事件
                        if(Config.VersionType==Config.VERSION_zfy_JYG6){
                            return;
                        }
                        service.sendSOSData();
                    }else if(key_code==KEY_POWER){//电源键
                        // Holding the power key past the delay asks the service to shut the system
                        // down.
                        service.ShutDownForSystem();
                    }
                }
            }
        }
    }

    /**
     * Splits the response on double quotes and takes piece 3. For {"k":"v"} the pieces are {, k,
     * :, v, }, so piece 3 is v, the second quoted string. That piece is parsed with the pattern
     * shown, and the system clock is then set through AlarmManager.
     */
    public void setAndroidSystemTime(Context context, String resultString){
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String ss[] = resultString.split("\"");
        String NewTime = ss[3];
        Log.i(TAG,"NewTime:"+NewTime);
        Date date2 = null;
        try {
            date2 = dateFormat2.parse(NewTime);
        } catch (ParseException e) {
            Log.i("timesync","ParseException:"+e.getMessage());
        }
        Calendar aCalendar = Calendar.getInstance();
        aCalendar.setTime(date2);
        long NewDateTime = aCalendar.getTimeInMillis();
        AlarmManager alm = (AlarmManager)this.service.getSystemService(Context.ALARM_SERVICE);
        alm.setTime(NewDateTime);
    }

    /**
     * Fetches the time on a new thread so the network wait stays off the caller's thread. On a 200
     * response it reads only the first line, stores it in nettime and passes it to
     * setAndroidSystemTime. Any exception is printed, and the connection is disconnected in
     * finally.
     */
    public void getNetWorkTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL("https://quan.suning.com/getSysTime.do");
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setDoOutput(true);
                    // The connect and read timeouts are 8000 ms each, so a stalled server ends the
                    // attempt through the catch block.
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    OutputStream out = connection.getOutputStream();
                    Log.i(TAG,"connection:"+connection.getResponseCode());
                    if (connection.getResponseCode() == 200) {
                        InputStream in = connection.getInputStream();
                        BufferedReader bf = new BufferedReader(new InputStreamReader(in));
                        String responseData = bf.readLine();
                        nettime = responseData;
                        Log.i("返回数据：",responseData);
                        in.close();
                        out.close();
                        connection.disconnect();//关闭连接
                        setAndroidSystemTime(service,responseData);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * JYG6 starts the platform shutdown-request activity with confirmation turned off. JYG7
     * broadcasts power-off and, on board msm8953, also calls the SDK shutdown. Other versions do
     * nothing, and the method returns true either way.
     */
    @Override
    public boolean onShutDown() {
        if(Config.IsVersionType(Config.VERSION_zfy_JYG6)){
            Intent intent = new Intent("android.intent.action.ACTION_REQUEST_SHUTDOWN");
            intent.putExtra("android.intent.extra.KEY_CONFIRM", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(intent);
        }else if(Config.IsVersionType(Config.VERSION_zfy_JYG7)){//G7
            AndroidUtil.sendBroadcast(service,"com.selvelix.service.action.powerOff");
            if(Build.BOARD.equals("msm8953")){
                Log.i(TAG,"shutDown");
                JyHardware.shutDown();
            }
        }
        return true;
    }
}
