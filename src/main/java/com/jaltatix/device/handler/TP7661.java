/*
 * Maps TP7661 unipro.hotkey broadcasts to PocService actions and drives the LED and APK installs
 * through unipro broadcasts. Red and green share one unipro.led.set broadcast whose color extra
 * picks the colour: 1 from setRedLed, 2 from setGreenLed, 0 for off. The isRedLedOn and
 * isGreenLedOn flags record which colour this handler lit, so an off request is sent only for a
 * colour marked on. updateLed picks a state from talk, recording and charging.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;

import java.io.File;

public class TP7661 extends DeviceHandler  {
    /**
     * Tracks whether this handler last turned red on; starts false, so an early setRedLed(0) sends
     * nothing.
     */
    private boolean isRedLedOn = false;
    private boolean isGreenLedOn = false;

    public TP7661(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // Left steps to the next group and right to the previous one, both on press.
        if (action.equals("unipro.hotkey.ptt.down")) {
            service.OnStartPtt();
            return true;
        }else if (action.equals("unipro.hotkey.ptt.up")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("unipro.hotkey.left.down")) {
            service.enterNextGroup();
            return true;
        }else if (action.equals("unipro.hotkey.right.down")) {
            service.enterPreviousGroup();
            return true;
        }else if (action.equals("unipro.hotkey.sos.down")) {
            isShortPress = true;
            return true;
        }else if (action.equals("unipro.hotkey.sos.long")) {
            // The platform sends the long action itself, so no timer is needed here; it clears the
            // flag and sends SOS.
            isShortPress = false;
            service.sendSOSData();
            return true;
        }else if (action.equals("unipro.hotkey.sos.up")) {
            return true;
        } else if (action.equals("unipro.hotkey.vox.down")) {
            return true;
        }else if (action.equals("unipro.hotkey.vox.up")) {
            return true;
        } else if (action.equals("unipro.hotkey.p1.down")) {
            return true;
        }else if (action.equals("unipro.hotkey.p1.long")) {
            return true;
        } else  if (action.equals("unipro.hotkey.p1.up")) {
            // A p1 release shows the group list and a p2 release shows the user list.
            service.changeShowType(PocService.ShowGroup);
            return true;
        } else if (action.equals("unipro.hotkey.p2.down")) {
            return true;
        }else if (action.equals("unipro.hotkey.p2.long")) {
            return true;
        } else  if (action.equals("unipro.hotkey.p2.up")) {
            service.changeShowType(PocService.ShowUser);
            return true;
        }
        return false;
    }

    @Override
    public boolean setRedLed(int status) {
        if(status==1){
            isRedLedOn = true;
            sendLedBroadcast(1);
        }else if(isRedLedOn) {
            isRedLedOn = false;
            sendLedBroadcast(0);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int status) {
        if(status==1){
            isGreenLedOn = true;
            sendLedBroadcast(2);
        }else if(isGreenLedOn) {
            isGreenLedOn = false;
            sendLedBroadcast(0);
        }
        return true;
    }

    private void sendLedBroadcast(int color){
        Intent intent = new Intent("unipro.led.set");
        intent.putExtra("color", color);
        intent.putExtra("flicker", false);
        service.sendBroadcast(intent);
    }

    @Override
    public boolean installApk(String apkPath) {
        File file = new File(apkPath);
        // Returns false without broadcasting when the file is absent. Otherwise the install is
        // handed to a broadcast carrying the path and this app's package name, and true means only
        // that the broadcast was sent.
        if(!file.exists()){
            return false;
        }
        Intent intent = new Intent("unipro.install.pack");
        intent.putExtra("package_path", apkPath);
        intent.putExtra("package_name", service.getPackageName());
        service.sendBroadcast(intent);
        return true;
    }

    @Override
    public boolean updateLed() {
        // Checks in order: own talk gives 2, another speaker gives 1, then video recording starts
        // a timer with 2 and audio recording with 4, then charging, else 0. The method returns
        // true whatever setLed returns.
        if(service.isOnlySelfSpeaker()){
            setLed(2);
        }else if(service.getSpeakerIds().size()>0){
            setLed(1);
        }else{
            if(service.isRecordingVideo()){
                startLedTimer(2);
            }else if(service.isRecordingAudio()){
                startLedTimer(4);
            }else if(service.getLastBatteryStatus()== BatteryManager.BATTERY_STATUS_CHARGING){
                Log.i("updateLed","CHARGING");
                // While charging, 100 percent gives setLed(1) and any lower level, such as 99,
                // gives setLed(2).
                if(service.getCurrentPowerPercent()==100){
                    setLed(1);
                }else{
                    setLed(2);
                }
            }else{
                setLed(0);
            }
        }
        return true;
    }
}
