/*
 * Turns a device's hard-key events into PocService actions; each callback gets a long-press flag
 * and a down flag. The constructor logs the current A, B and M programmable-key settings and sets
 * the A key to the capture program. Short presses mostly act on release and long presses on the
 * long-press down. PTT talks; alarm sends SOS or marks video; the video key starts and stops
 * recording. The audio key toggles flash or audio recording, the shutter toggles upload or takes a
 * photo, and the highlight key toggles night vision or marks video. Radio keys are only logged.
 */
package com.jaltatix.listener;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;
import com.dream.autosdk.AutoDeviceSettings;
import com.dream.autosdk.hardkey.HardKeyManager;
import com.dream.autosdk.programmable.ProgramManager;

public class MyEvdenorDreamHardKeyListener implements HardKeyManager.HardKeyListener {
    private static final String TAG = MyEvdenorDreamHardKeyListener.class.getSimpleName();
    private PocService service;
    private ProgramManager mProgramManager;

    public MyEvdenorDreamHardKeyListener(PocService service) {
        // The program values are read before A is changed, so the log shows the settings as they
        // were before this constructor.
        mProgramManager = ProgramManager.getInstance();
        this.service = service;
        int aProgram = mProgramManager.getAProgram();
        int bProgram = mProgramManager.getBProgram();
        int mProgram = mProgramManager.getMProgram();
        mProgramManager.setAProgram(AutoDeviceSettings.AutoConst.PROGRAM_CAPTURE.id()); //可设置 A 键(按下事件) 为拍照
        Log.i(TAG, "getAProgram:"+aProgram+":"+bProgram+":"+mProgram);
    }

    @Override
    public void onPTTInputKeyEvent(boolean longPress, boolean down) {
        Log.e(TAG, "onPTTInputKeyEvent,longPress：" + longPress + ",down:" + down);
        // A long-press down does nothing and its release ends talking, so talk started by the
        // short-press down ends on either kind of release.
        if(longPress){
            if(!down) service.OnEndPtt();
        }else{
            if(down){
                //按下PTT时
                service.OnStartPtt();
            }else{
                //抬起PTT时
                service.OnEndPtt();
            }
        }
    }

    /** 紧急键
     * onAlarmInputKeyEvent长按 SOS
     * onAlarmInputKeyEvent短按 标记重要视频
     **/
    @Override
    public void onAlarmInputKeyEvent(boolean longPress, boolean down) {
        Log.e(TAG, "onAlarmInputKeyEvent,longPress：" + longPress + ",down:" + down);
        // Long down sends SOS data and short release marks the video as important; short down and
        // long release do nothing.
        if(longPress){
            if(down){
                //长按SOS时
                service.sendSOSData();
            }
        }else{
            if(!down){
                service.markImportantVideo();
            }
        }

    }

    /**录像键
     * 按下 开启录像 抬起 结束录像
     * */
    @Override
    public void onRecordVideoInputKeyEvent(boolean longPress, boolean down) {
        Log.e(TAG, "onRecordVideoInputKeyEvent,longPress：" + longPress + ",down:" + down);
        // Long-press events are ignored, so recording follows only short down and short up.
        if(!longPress){
            if(down){
                //按下录像时
                service.recordVideo();
            }else{
                //抬起录像时
                service.endRecordVideo();
            }
        }

    }

    @Override
    public void onRecordAudioInputKeyEvent(boolean longPress, boolean down)
    {
        Log.e(TAG, "onRecordAudioInputKeyEvent,longPress：" + longPress + ",down:" + down);
        // Long down toggles the flash; short release toggles audio recording.
        if(longPress){
            if(down){
                //长按录音键时
                service.switchFlash();
            }
        }else{
            if(!down){
                //单按录音键
                service.switchRecordAudio();
            }
        }
    }

    /** 拍照键
     * longPress长按时 切换视频上传 单按时拍照
     * */
    @Override
    public void onShutterInputKeyEvent(boolean longPress, boolean down) {
        Log.e(TAG, "onShutterInputKeyEvent,longPress：" + longPress + ",down:" + down);
        // Long down toggles video upload; short release takes a photo.
        if(longPress){
            if(down){
                service.switchUploadVideo();
            }
        }else{
            if(!down){
                service.takePhoto();
            }
        }

    }

    /** 长按切换夜视 单按标记重要视频 */
    @Override
    public void onHighLightsKeyEvent(boolean longPress, boolean down)
    {
        Log.e(TAG, "onShutterInputKeyEvent,longPress：" + longPress + ",down:" + down);
        Log.e(TAG, "onHighLightsKeyEvent");
        // Long down toggles night vision; short release marks the video as important.
        if(longPress){
            if(down){
                service.switchNightVision();
            }
        }else{
            if(!down){
                service.markImportantVideo();
            }
        }
    }

    /** 各种频道按键 不接*/
    @Override
    public void onRadioKeyEvent (int keyCode)
    {
        // The key code is not used; the event is only logged.
        Log.e(TAG, "onRadioKeyEvent");
    }

}
