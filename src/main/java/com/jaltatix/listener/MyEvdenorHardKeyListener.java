/*
 * Turns a device's hard-key events into PocService actions; each callback gets a long-press flag
 * and a down flag. PTT talks and the alarm key sends SOS on long down or marks video on short
 * release. The video key records while held, and the shutter toggles upload on long down or takes
 * a photo on short release. The audio key toggles recording on either kind of release.
 */
package com.jaltatix.listener;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;
import com.meige.autosdk.hardkey.HardKeyManager;

public class MyEvdenorHardKeyListener implements HardKeyManager.HardKeyListener
{
    private static final String TAG = MyEvdenorHardKeyListener.class.getSimpleName();
    private PocService service;

    public MyEvdenorHardKeyListener(PocService pocService)
    {
        this.service = pocService;
    }

    @Override
    public void onPTTInputKeyEvent(boolean longPress, boolean down)
    {
        Log.e(TAG, "onPTTInputKeyEvent,longPress：" + longPress + ",down:" + down);
        // Talk starts only on a short down; either kind of release ends it.
        if(longPress){
            if(!down) service.OnEndPtt();
        }else{
            if(down){
                service.OnStartPtt();
            }else{
                service.OnEndPtt();
            }
        }
    }

    @Override
    public void onAlarmInputKeyEvent(boolean longPress, boolean down)
    {
        Log.e(TAG, "onAlarmInputKeyEvent,longPress：" + longPress + ",down:" + down);
        // Long down sends SOS data; short release marks the video as important.
        if(longPress){
            if(down){
                service.sendSOSData();
            }
        }else{
            if(!down) service.markImportantVideo();
        }
    }

    @Override
    public void onRecordVideoInputKeyEvent(boolean longPress, boolean down)
    {
        Log.e(TAG, "onRecordVideoInputKeyEvent,longPress：" + longPress + ",down:" + down);
        // Only short events matter: down starts video recording and up ends it.
        if(!longPress){
            if(down){
                service.recordVideo();
            }else{
                service.endRecordVideo();
            }
        }
    }

    @Override
    public void onRecordAudioInputKeyEvent(boolean longPress, boolean down)
    {
        Log.e(TAG, "onRecordAudioInputKeyEvent,longPress：" + longPress + ",down:" + down);
        // Both branches toggle audio recording on release and ignore downs, so press length makes
        // no difference here.
        if(longPress){
            if(!down){
                service.switchRecordAudio();
            }
        }else{
            if(!down){
                service.switchRecordAudio();
            }
        }
    }

    @Override
    public void onShutterInputKeyEvent(boolean longPress, boolean down)
    {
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

}
