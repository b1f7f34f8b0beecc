/*
 * Drives device settings by sending broadcast Intents whose action strings start with "unipro.",
 * carrying language, network mode, bluetooth or wifi state, or GPS indicator color as extras.
 * setGpsColor turns the indicator red and schedules SetGpsColorCallback on the service handler to
 * turn it white 10 seconds later. voiceNetMode speaks a spoken label for a network-mode index.
 * Some methods send through the service and others through the Context passed in.
 */
package com.jaltatix.manager;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class UniproDeviceManager {
    private static final String TAG = "UniproDeviceManager";

    private PocService service;
    /**
     * A single runnable instance is kept so that removeCallbacks can find and cancel the pending
     * white reset.
     */
    private SetGpsColorCallback setGpsColorCallback = new SetGpsColorCallback();

    private static UniproDeviceManager instance;

    private UniproDeviceManager(PocService service) {
        this.service =service;
    }

    /**
     * Lazily created singleton; later service arguments are ignored.
     */
    public static UniproDeviceManager getInstance(PocService service){
        if(instance == null){
            instance = new UniproDeviceManager(service);
        }
        return instance;
    }

    public void setUniproLanguage(String language){
        Log.e("setLanguage_unipro","language:"+language);
        Intent intent = new Intent("unipro.language.set");
        intent.putExtra("language", language);
        service.sendBroadcast(intent);
    }

    public void setGpsColor() {
        Log.i(TAG, "setGpsColor");
        AndroidUtil.sendBroadcast(service,"unipro.location.color.set","location_color","red");
        // Cancelling before reposting restarts the window: calls at 0 s and 3 s leave the
        // indicator red until 13 s, not 10 s.
        service.getHandler().removeCallbacks(setGpsColorCallback);
        service.getHandler().postDelayed(setGpsColorCallback, 10 * 1000);
    }

    public void setNetMode(Context context,int index){
        Log.i(TAG, "setNetMode:index:"+index);
        Intent intent = new Intent("unipro.netmode.set");
        intent.putExtra("index", index);
        context.sendBroadcast(intent);
    }

    /**
     * Only broadcasts the request; nothing is returned here.
     */
    public void getNetMode(Context context){
        Log.i(TAG, "getNetMode");
        Intent intent = new Intent("unipro.netmode.get");
        context.sendBroadcast(intent);
    }

    public void voiceNetMode(int index){
        Log.i(TAG, "voiceNetMode:index:"+index);
        // Indices 0–4 map to Auto, 2G/3G, 2G, 3G and 4G labels; any other index speaks nothing.
        if(index == 0){
            service.voice(service.getString(R.string.Auto));
        }else if(index == 1){
            service.voice(AndroidUtil.get2G3GString(service));
        }else if(index == 2){
            service.voice(AndroidUtil.get2GString(service));
        }else if(index == 3){
            service.voice(AndroidUtil.get3GString(service));
        }else if(index == 4){
            service.voice(AndroidUtil.get4GString(service));
        }
    }

    /**
     * The open state is sent as an int extra named "open", not as a boolean.
     */
    public void setBluetooth(Context context,int open){
        Log.i(TAG, "setBluetooth:open:"+open);
        Intent intent = new Intent("unipro.bluetooth.set");
        intent.putExtra("open", open);
        context.sendBroadcast(intent);
    }
    public void setWifi(Context context,int open){
        Log.i(TAG, "setWifi:open:"+open);
        Intent intent = new Intent("unipro.wifi.set");
        intent.putExtra("open", open);
        context.sendBroadcast(intent);
    }



    /**
     * This is an inner (non-static) class so that run can reach the enclosing manager's service.
     */
    class SetGpsColorCallback implements Runnable {
        @Override
        public void run() {
            AndroidUtil.sendBroadcast(service,"unipro.location.color.set","location_color","white");
        }
    }

}
