/*
 * Polls the battery percentage from a device file every 30 seconds and reports it to the service.
 * A java.util.Timer fires on its own thread but posts each read to the service handler, so
 * reading, parsing and the OnBatteryChanged call happen on the handler thread. lastBattery keeps
 * the latest value, -1 until a read succeeds or it is set from outside.
 */
package com.jaltatix.manager;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class BatteryMonitorManager {
    private static BatteryMonitorManager instance;
    private PocService service;
    private int lastBattery = -1;
    private static final String TAG = BatteryMonitorManager.class.getSimpleName();
    private Timer timer;
    private BatteryMonitorManager(PocService service) {
        this.service = service;
    }
    public static BatteryMonitorManager getInstance(PocService service) {
        if (instance == null) {
            instance = new BatteryMonitorManager(service);
        }
        return instance;
    }
    /**
     * Does nothing while a timer exists; the first read runs immediately, then every 30,000 ms.
     */
    public void startTimer(){
        Log.i(TAG,"startTimer");
        if(timer==null){
            timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String battery = AndroidUtil.readFromDevice("/sys/class/led/bat_percent");
                                if(battery!=null) {
                                    // A value that does not parse ends in the catch block and
                                    // leaves lastBattery unchanged.
                                    lastBattery = Integer.valueOf(battery);
                                    Log.e(TAG, "battery:" + battery);
                                    service.OnBatteryChanged(lastBattery, 100);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "read battery:" + e.getMessage());
                            }
                        }
                    });
                }
            }, 0, 1000*30);
        }
    }
    /**
     * Nulls the field because a cancelled Timer cannot be rescheduled, which lets startTimer
     * create a new one.
     */
    public void stopTimer(){
        Log.i(TAG,"stopTimer");
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
    }

    public int getLastBattery() {
        return lastBattery;
    }

    public void setLastBattery(int lastBattery) {
        this.lastBattery = lastBattery;
    }
}
