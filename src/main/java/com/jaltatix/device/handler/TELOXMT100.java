/*
 * Maps TELOXMT100 key broadcasts to PocService. PTT starts and ends talk, SOS down and up are
 * handed to the service's SOS manager, and knob and channel actions are consumed with no effect.
 * updateLed picks state 2, 1 or 0 from who is talking. Each colour setter sends one broadcast, and
 * turning any colour off sends the same turn_off action.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class TELOXMT100 extends DeviceHandler  {
    public TELOXMT100(PocService service) {
        super(service);
    }
    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("android.intent.action.PTT.down")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("android.intent.action.PTT.up")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("android.intent.action.SOS.down")) {
            // SOS timing is left to the SOS manager: post on press, remove on release.
            service.getSOSManager().post();
            return true;
        } else if (action.equals("android.intent.action.SOS.up")) {
            service.getSOSManager().remove();
            return true;
        }else if (action.equals("android.intent.action.knob.down")) {
            return true;
        } else if (action.equals("android.intent.action.knob.up")) {
            return true;
        }else if(action.equals("CHANG_CHANNEL")){
            return true;
        }
        return false;
    }

    @Override
    public boolean updateLed() {
        // 2 when only this user speaks, 1 when anyone is in the speaker list, otherwise 0.
        if(service.isOnlySelfSpeaker()){
            return setLed(2);
        }else if(service.getSpeakerIds().size()>0){
            return setLed(1);
        }else{
            return setLed(0);
        }
    }

    @Override
    public boolean setRedLed(int flag) {
        // Only flag 1 lights red; any other value sends turn_off, which is shared by all three
        // colours.
        if(flag==1){
            AndroidUtil.sendBroadcast(service,"android.led.ptt.red");
        }else{
            AndroidUtil.sendBroadcast(service,"android.led.ptt.turn_off");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int flag) {
        if(flag==1){
            AndroidUtil.sendBroadcast(service,"android.led.ptt.green");
        }else{
            AndroidUtil.sendBroadcast(service,"android.led.ptt.turn_off");
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int flag) {
        if(flag==1){
            AndroidUtil.sendBroadcast(service,"android.led.ptt.blue");
        }else{
            AndroidUtil.sendBroadcast(service,"android.led.ptt.turn_off");
        }
        return true;
    }

}
