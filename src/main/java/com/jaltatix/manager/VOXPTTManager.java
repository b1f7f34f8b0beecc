/*
 * Tracks a voice-activated PTT session. The virtual start and stop methods set the flag and call
 * the service's PTT start and end with false. setEnable(false) ends an active session, so
 * disabling never leaves PTT open. The singleton keeps the first service it was given.
 */
package com.jaltatix.manager;

import com.jaltatix.PocService;

public class VOXPTTManager {
    private static final String TAG = "VOXPTTManager";
    private PocService service;
    private static VOXPTTManager instance;
    private boolean isVOXPTTStart=false;
    private boolean enable=false;

    private VOXPTTManager(PocService service) {
        this.service = service;
    }

    public static VOXPTTManager getInstance(PocService service){
        if(instance == null){
            instance = new VOXPTTManager(service);
        }
        return instance;
    }

    public  void virtualStartRecord(){
        isVOXPTTStart =true;
        service.OnStartPtt(false);
    }

    public  void virtualStopRecord(){
        isVOXPTTStart =false;
        service.OnEndPtt(false);
    }

    public boolean isVOXPTTStart() {
        return  isVOXPTTStart;
    }

    public void setEnable(boolean enable){
        this.enable=enable;
        // Ending only happens when a session is active, so OnEndPtt is not called twice.
        if(!enable){
            if(isVOXPTTStart){
                virtualStopRecord();
            }
        }
    }

    public boolean isEnable() {
        return  enable;
    }
}
