/*
 * Handles one device model whose keys all arrive as a single broadcast that carries a key code and
 * a down or up value in its extras. Its lights are driven through sysfs writes and broadcast
 * actions. A down event sets the inherited isShortPress flag and posts a LongClickCallback for
 * 2500 ms. An up event cancels that callback and runs the key's short action only if the flag is
 * still set; otherwise the long action has already run from the callback. The talkback key is the
 * exception: it starts PTT on down and ends it on every up, whether short or long.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class ZfySDJWF2 extends DeviceHandler{

    public static final int KEYCODE_FILE_SIGN = 316; // 拓展键1 点击打重要视频标签
    public static final int KEYCODE_SWITCH_CAM = 315; // 前后摄像切换
    public static final int KEYCODE_FRONT_CAM = 314; // 前摄像头拍照
    public static final int KEYCODE_TALKBACK = 313; // 对讲
    public static final int KEYCODE_CAMERA = 27; // 拍照
    public static final int KEYCODE_SOS = 292; // SOS键 点击2.5秒 SOS
    public static final int KEYCODE_FLASH = 319; // M+FN灯 点击开启关闭手电筒 长按开启关闭警声警灯
    public static final int KEYCODE_AUD_RECORD = 320; // M+M键 点击开启关闭录音
    public static final int KEYCODE_VDO_RECORD = 318; // FN+FN键 点击开启关闭录像 长按切换上传视频的开关
    public static final int KEYCODE_CHN_SWITCH = 317; // 点击切换频道
    public static final int KEYCODE_BACK = 4; // 返回键
    public static final int KEYCODE_HOME = 3; // 首页
    public static final int KEYCODE_APP_SWITCH = 187; // 菜单后台程序键
    public static final int KEYCODE_INCREASE_THE_VOLUME = 24; // 音量+键
    public static final int KEYCODE_REDUCE_THE_VOLUME = 25; // 音量-键
    /**
     * Compared with the KeyEventAction extra; a missing extra reads as -1 and matches neither
     * value.
     */
    public static final int ACTION_DOWN = 0; // down事件
    public static final int ACTION_UP = 1; // up事件
    /**
     * Reset on every key event and set true only just before takePhoto for the front-camera key,
     * so it stays true until the next key event arrives.
     */
    public static boolean isFRONT = false; // 是否是前摄像头

    public ZfySDJWF2(PocService pocService) {
        super(pocService);
    }
    private LongClickCallback longClickCallback;


    /**
     * Action strings broadcast through AndroidUtil.sendBroadcast to switch the RGB status LEDs and
     * the red police light.
     */
    private final String ET_921_RGB_R_LED_OPEN = "com.et921.rgb.r.led.open";
    private final String ET_921_RGB_R_LED_CLOSE = "com.et921.rgb.r.led.close";
    private final String ET_921_RGB_G_LED_OPEN = "com.et921.rgb.g.led.open";
    private final String ET_921_RGB_G_LED_CLOSE = "com.et921.rgb.g.led.close";
    private final String ET_921_RGB_B_LED_OPEN = "com.et921.rgb.b.led.open";
    private final String ET_921_RGB_B_LED_CLOSE = "com.et921.rgb.b.led.close";
    private final String ET_921_RED_POLICE_LED_OPEN = "com.et921.police.r.led.open";
    private final String ET_921_RED_POLICE_LED_CLOSE = "com.et921.police.r.led.close";

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if(action.equals("com.pelbevik.keyEvent")){
            // Both extras default to -1, which matches no key constant; such an event runs no key
            // action but is still reported as handled.
            int keyCode = intent.getIntExtra("com.pelbevik.keyEvent.keyCode",-1);
            int keyEventAction = intent.getIntExtra("com.pelbevik.keyEvent.KeyEventAction",-1);
            Log.i("ET930","keyCode:"+keyCode);
            isFRONT = false;
            if(keyEventAction == ACTION_DOWN){
                isShortPress = true;
                postDelayedLongClick(intent);
                // PTT starts at once rather than waiting for the 2500 ms timer, which has no
                // talkback branch.
                if(keyCode == KEYCODE_TALKBACK){
                    service.OnStartPtt();
                }
            }else if(keyEventAction == ACTION_UP){
                // The timer is cancelled first so a release before 2500 ms cannot also trigger the
                // long action; a release after that finds isShortPress false.
                removeLongClickCallback();
                if(isShortPress){
                    if (keyCode == KEYCODE_VDO_RECORD) {

                        service.switchRecordVideo();
                    } else if (keyCode == KEYCODE_FLASH) {
                        service.switchFlash();
                    } else if (keyCode == KEYCODE_AUD_RECORD) {
                        service.switchRecordAudio();
                    } else if (keyCode == KEYCODE_TALKBACK) {
                        service.OnEndPtt();
                    } else if (keyCode == KEYCODE_SOS) {
                    } else if (keyCode == KEYCODE_CAMERA) {
                        service.takePhoto();
                    } else if (keyCode == KEYCODE_CHN_SWITCH) {
                        service.enterNextGroup();
                    } else if (keyCode == KEYCODE_FILE_SIGN) {
                        service.markImportantVideo();
                    } else if (keyCode == KEYCODE_FRONT_CAM) {
                        isFRONT = true;
                        service.takePhoto();
                    } else if (keyCode == KEYCODE_SWITCH_CAM) {
                        service.getVideoSessionManager().convertCamera();
                    }
                }else if (keyCode == KEYCODE_TALKBACK) { // 对讲
                    service.OnEndPtt();
                }
            }
            // Every keyEvent broadcast is reported as handled, even one with an unknown key code
            // or action value.
            return true;
        }
        return false;
    }

    @Override
    public boolean setLaser(int status) {
        // Status 1 writes "1" and anything else writes "0" to the ray indicator brightness file.
        if(status==1){
            AndroidUtil.writeToDevice("1","/sys/class/leds/ray-led-indicator/brightness");
        }else{
            AndroidUtil.writeToDevice("0","/sys/class/leds/ray-led-indicator/brightness");
        }
        return true;
    }

    @Override
    public boolean setNightVision(int status) {
        if(status==1){
            AndroidUtil.writeToDevice("1","/sys/class/leds/ir_pmu_led/brightness");
        }else{
            AndroidUtil.writeToDevice("0","/sys/class/leds/ir_pmu_led/brightness");
        }
        return true;
    }

    @Override
    public boolean setRedBlueWarningLight(int status) {
        // These lights are switched by broadcasting fixed action strings rather than by writing
        // device files, and the method returns true whatever happens to the broadcast.
        if(status==1){
            AndroidUtil.sendBroadcast(service,ET_921_RED_POLICE_LED_OPEN);
        }else{
            AndroidUtil.sendBroadcast(service,ET_921_RED_POLICE_LED_CLOSE);
        }
        return true;
    }

    @Override
    public boolean setRedLed(int status) {
        if(status==1){
            AndroidUtil.sendBroadcast(service,ET_921_RGB_R_LED_OPEN);
        }else{
            AndroidUtil.sendBroadcast(service,ET_921_RGB_R_LED_CLOSE);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int status) {
        if(status==1){
            AndroidUtil.sendBroadcast(service,ET_921_RGB_G_LED_OPEN);
        }else{
            AndroidUtil.sendBroadcast(service,ET_921_RGB_G_LED_CLOSE);
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int status) {
        if(status==1){
            AndroidUtil.sendBroadcast(service,ET_921_RGB_B_LED_OPEN);
        }else{
            AndroidUtil.sendBroadcast(service,ET_921_RGB_B_LED_CLOSE);
        }
        return true;
    }

    /**
     * Uses a 2500 ms hold time, longer than the other handlers' timers. Any earlier pending timer
     * is removed first, so only the latest press can become long.
     */
    public void postDelayedLongClick(Intent intent){
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 2500);
    }

    public void removeLongClickCallback(){
        service.getHandler().removeCallbacks(longClickCallback);
    }

    class LongClickCallback implements Runnable {
        private Intent intent;
        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            // Clearing the flag makes the following up event skip its short action. Example:
            // holding M+M for 3 s toggles audio recording once here, and the release adds nothing.
            isShortPress = false;
            if(intent.getAction().equals("com.pelbevik.keyEvent")) {
                // The key code is read again from the stored intent, because the callback keeps
                // only the intent.
                int keyCode = intent.getIntExtra("com.pelbevik.keyEvent.keyCode", -1);
                Log.i("ET930", "LongClickCallback:keyCode:" + keyCode);
                if (keyCode == KEYCODE_VDO_RECORD) {
                    service.switchUploadVideo();
                } else if (keyCode == KEYCODE_FLASH) {
                    service.switchWarningLight();
                } else if (keyCode == KEYCODE_AUD_RECORD) {
                    service.switchRecordAudio();
                } else if (keyCode == KEYCODE_SOS) {
                    // SOS fires only through this long hold, since its short branch in onReceive
                    // does nothing.
                    service.sendSOSData();
                } else if (keyCode == KEYCODE_CAMERA) {
                    service.endTakePhoto();
                }
            }
        }
    }
}
