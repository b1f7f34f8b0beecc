/*
 * Polls sysfs files under phone_misc every 500 ms on a java.util.Timer thread and forwards changes
 * of the abg1 to abg3, broomup, dclose and lte_ptt values to PocService notify methods. The footsw
 * value is treated as a long press: turning On schedules a 2-second callback on the service
 * handler, turning Off cancels it, and the callback either calls notify_footsw(0) or moves to the
 * group named "EMERGENCY GROUP". NotifyUpdateGroup remembers the last ordinary group so
 * NotifyVideoEnd can go back to it. The PTT methods write On or Off into the microphone and
 * lte_sw_sql files, whose scans only log.
 */
package com.jaltatix.manager;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.HandlerPost;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class T706Manager {
    private static final String TAG = T706Manager.class.getSimpleName();
    /**
     * Period in milliseconds; schedule(task, 0, ScanInterval) runs the first scan at once and
     * later ones with a fixed delay, so a slow scan pushes the next one back.
     */
    public static final int ScanInterval = 500;
    public Timer scanTimer;
    /**
     * Status values as read from and written to the sysfs files: 0 is On, 1 is Off.
     */
    public static final int On = 0;
    public static final int Off = 1;
    /**
     * Last seen values start at Off, so a first reading of 0 counts as a change and notifies the
     * service, while a first reading of 1 does not.
     */
    public int laststatus_abg1 = Off;
    public int laststatus_abg2 = Off;
    public int laststatus_abg3 = Off;
    public int laststatus_broomup = Off;
    public int laststatus_dclose = Off;
    public int laststatus_footsw = Off;
    public int laststatus_lte_ptt = Off;
    public static T706Manager instance;
    public PocService service;
    /**
     * Id of the latest active group other than the emergency group, kept by NotifyUpdateGroup; 0
     * when in no group, and NotifyVideoEnd does nothing while it is 0.
     */
    private long lastGroupId;
    /**
     * One shared Runnable instance, so removeCallbacks in scan_footsw cancels exactly the delayed
     * post made when the switch turned On.
     */
    private FootSWLongPressCallback footSWLongPressCallback;
    private HandlerPost enterGroupHandlerPost;

    private T706Manager(PocService service){
        footSWLongPressCallback = new FootSWLongPressCallback();
        this.service = service;
    }
    /**
     * Runs on the service handler 2 seconds after footsw turned On, unless it turned Off first;
     * when already in the emergency group it only calls notify_footsw(0).
     */
    class FootSWLongPressCallback implements Runnable {

        @Override
        public void run() {
            Log.i(TAG, "FootSWLongPressCallback");
            if ("EMERGENCY GROUP".equals(service.GetActiveGroupName())) {
                service.notify_footsw(0);
            }else{
                // Only a positive index counts as the emergency group being present; 0 or below
                // falls through to notify_footsw(0).
                if(service.getGroupIdx("EMERGENCY GROUP")>0)
                    postEnterGroupHandlerPost();
                else
                    service.notify_footsw(0);
            }
        }
    }

    public static T706Manager getInstance(PocService service){
        if(instance == null){
            instance = new T706Manager(service);
        }
        return instance;
    }

    public void init(){
        startScanTimer();
    }
    public void startScanTimer() {
        // Stopping first makes repeated calls replace the running timer instead of adding a second
        // one, so the null check below always passes.
        stopScanTimer();
        if(scanTimer == null){
            scanTimer = new Timer();
            scanTimer.schedule(new TimerTask(){

                @Override
                public void run() {
                    // All twelve scans run in sequence on the timer thread each tick, so the
                    // notify calls below reach the service from that thread rather than from its
                    // handler.
                    scan_abg1();
                    scan_abg2();
                    scan_abg3();
                    scan_broomup();
                    scan_dclose();
                    scan_footsw();
                    scan_lte_ptt();
                    scan_mic_sw();
                    scan_tr_mic_sw_h();
                    scan_tr_mic_sw_l();
                    scan_mic_to_dmr_sw();
                    scan_lte_sw_sql();
                }
            }, 0, ScanInterval);
        }
    }

    public void stopScanTimer() {
        if (scanTimer != null) {
            // A cancelled Timer cannot be rescheduled, so the field is cleared and startScanTimer
            // builds a new one.
            scanTimer.cancel();
            scanTimer = null;
        }
    }
    protected void scan_lte_ptt(){
        // 监听 /sys/devices/virtual/phone_miscdrv/phone_misc/lte_ptt 文件的状态
        String value = AndroidUtil.readFromDevice("/sys/devices/virtual/phone_miscdrv/phone_misc/lte_ptt");
        if(value!= null){
            // File content must parse as an integer; the service is notified only when it differs
            // from the stored value, which is updated before the notify call.
            int status = Integer.valueOf(value);
            Log.i(TAG, "scan_lte_ptt,status:" + status);
            if( status!= laststatus_lte_ptt){
                Log.i(TAG, "scan_lte_ptt,status change");
                laststatus_lte_ptt = status;
                this.service.notify_lte_ptt(status);
            }
        }
    }
    protected void scan_footsw(){
        // 监听 /sys/devices/virtual/phone_miscdrv/phone_misc/footsw 文件的状态
        String value = AndroidUtil.readFromDevice("/sys/devices/virtual/phone_miscdrv/phone_misc/footsw");
        if(value!= null){
            int status = Integer.valueOf(value);
            Log.i(TAG, "scan_footsw,status:" + status);
            if( status != laststatus_footsw){
                Log.i(TAG, "scan_footsw,status change");
                laststatus_footsw = status;
                // Only changes reach here, so holding the switch posts the callback once;
                // releasing it within 2 seconds removes it before it runs, and any value other
                // than On cancels.
                if(status==On){
                    this.service.getHandler().postDelayed(footSWLongPressCallback, 2000);
                }
                else {
                    //remove  footSWLongPressCallback from handler
                    this.service.getHandler().removeCallbacks(footSWLongPressCallback);
                }
            }
        }
    }
    protected void scan_dclose(){
        // 监听 /sys/devices/virtual/phone_miscdrv/phone_misc/dclose 文件的状态
        String value = AndroidUtil.readFromDevice("/sys/devices/virtual/phone_miscdrv/phone_misc/dclose");
        if(value!= null){
            int status = Integer.valueOf(value);
            Log.i(TAG, "scan_dclose,status:" + status);
            if( status!= laststatus_dclose){
                Log.i(TAG, "scan_dclose,status change");
                laststatus_dclose = status;
                this.service.notify_dclose(status);
            }
        }
    }
    protected void scan_broomup(){
        // 监听 /sys/devices/virtual/phone_miscdrv/phone_misc/broomup 文件的状态
        String value = AndroidUtil.readFromDevice("/sys/devices/virtual/phone_miscdrv/phone_misc/broomup");
        if(value!= null){
            int status = Integer.valueOf(value);
            Log.i(TAG, "scan_broomup,status:" + status);
             if( status!= laststatus_broomup){
                 Log.i(TAG, "scan_broomup,status change");
                 laststatus_broomup = status;
                 this.service.notify_broomup(status);
            }
        }

    }
    protected void scan_abg3(){
        // 监听 /sys/devices/virtual/phone_miscdrv/phone_misc/abg3 文件的状态
        String value = AndroidUtil.readFromDevice("/sys/devices/virtual/phone_miscdrv/phone_misc/abg3");
        if(value!= null){
            int status = Integer.valueOf(value);
            Log.i(TAG, "scan_abg3,status:" + status);
            if( status!= laststatus_abg3){
                Log.i(TAG, "scan_abg3,status change");
                laststatus_abg3 = status;
                this.service.notify_abg3(status);
            }
        }
    }
    protected void scan_abg2(){
        // 监听 /sys/devices/virtual/phone_miscdrv/phone_misc/abg2 文件的状态
        String value = AndroidUtil.readFromDevice("/sys/devices/virtual/phone_miscdrv/phone_misc/abg2");
        if(value!= null){
            int status = Integer.valueOf(value);
            Log.i(TAG, "scan_abg2,status:" + status);
            if( status!= laststatus_abg2){
                Log.i(TAG, "scan_abg2,status change");
                laststatus_abg2 = status;
                this.service.notify_abg2(status);
            }
        }
    }
    protected void scan_abg1(){
        // 监听 /sys/devices/virtual/phone_miscdrv/phone_misc/abg1 文件的状态
        String value = AndroidUtil.readFromDevice("/sys/devices/virtual/phone_miscdrv/phone_misc/abg1");
        if(value!= null){
            int status = Integer.valueOf(value);
            Log.i(TAG, "scan_abg1,status:" + status);
            if( status!= laststatus_abg1){
                Log.i(TAG, "scan_abg1,status change");
                laststatus_abg1 = status;
                this.service.notify_abg1(status);
            }
        }
    }
    protected void scan_mic_sw(){
        //监听 /sys/devices/virtual/phone_miscdrv/phone_misc/mic_sw  文件的状态，发送语音时用
        String value = AndroidUtil.readFromDevice("/sys/devices/virtual/phone_miscdrv/phone_misc/mic_sw");
        // Read and logged only, like the four scans below: no state is kept and the service is not
        // notified.
        Log.i(TAG, "scan_mic_sw,status:" + value);
    }
    protected void scan_tr_mic_sw_h(){
        //监听 /sys/devices/virtual/phone_miscdrv/phone_misc/tr_mic_sw_h 文件的状态，发送语音时用
        String value = AndroidUtil.readFromDevice("/sys/devices/virtual/phone_miscdrv/phone_misc/tr_mic_sw_h");
        Log.i(TAG, "scan_tr_mic_sw_h,status:" + value);
    }
    protected void scan_tr_mic_sw_l(){
      //监听 /sys/devices/virtual/phone_miscdrv/phone_misc/tr_mic_sw_l 文件的状态，发送语音时用
        String value = AndroidUtil.readFromDevice("/sys/devices/virtual/phone_miscdrv/phone_misc/tr_mic_sw_l");
        Log.i(TAG, "scan_tr_mic_sw_l,status:" + value);
    }
    protected void scan_mic_to_dmr_sw(){
        //监听 /sys/devices/virtual/phone_miscdrv/phone_misc/mic_to_dmr_sw 文件的状态，发送语音时用
        String value = AndroidUtil.readFromDevice("/sys/devices/virtual/phone_miscdrv/phone_misc/mic_to_dmr_sw");
        Log.i(TAG, "scan_mic_to_dmr_sw,status:" + value);
    }
    protected void scan_lte_sw_sql(){
        //监听 /sys/devices/virtual/phone_miscdrv/phone_misc/lte_sw_sql 文件的状态，接收语音时用
        String value = AndroidUtil.readFromDevice("/sys/devices/virtual/phone_miscdrv/phone_misc/lte_sw_sql");
        Log.i(TAG, "scan_lte_sw_sql,status:" + value);
    }
    public void NotifyVideoEnd() {
        // Leaves the emergency group for the remembered group, passing false to EnterGroup; in any
        // other group, or with lastGroupId 0, nothing happens.
        if("EMERGENCY GROUP".equals(service.GetActiveGroupName())){
            Log.i(TAG, "NotifyVideoEnd:lastGroupId:" + lastGroupId);
            if(lastGroupId>0){
                service.EnterGroup(lastGroupId, false);
            }
        }
    }

    public void postEnterGroupHandlerPost(){
        // Any pending post of the same HandlerPost is removed from the service handler before it
        // is posted again with delay 0; the object is created on first use and reused afterwards.
        removeEnterGroupHandlerPost();
        if(enterGroupHandlerPost == null)
            enterGroupHandlerPost = new HandlerPost(service.getHandler(), 2000, 3, new HandlerPost.HandlerCallBack() {
                @Override
                public void run() {
                    Log.i(TAG, "postStartPTTHandlerPost run");
                        service.EnterGroup(service.getGroupIdx("EMERGENCY GROUP"));
                }

                @Override
                public void onEnd() {

                }
            });
        enterGroupHandlerPost.postDelayed(0);
    }
    public void removeEnterGroupHandlerPost(){
        // HandlerPost is handed to Handler.removeCallbacks, so it is itself a Runnable; this
        // cancels only what was posted to that same handler.
        service.getHandler().removeCallbacks(enterGroupHandlerPost);
    }
    /**
     * Receiving toggles only lte_sw_sql, writing On (0) at start and Off (1) at end.
     */
    public void onReceivePTTStart() {
        //设置 /sys/devices/virtual/phone_miscdrv/phone_misc/lte_sw_sql 文件的状态，接收语音时用
        AndroidUtil.writeToDevice(On, "/sys/devices/virtual/phone_miscdrv/phone_misc/lte_sw_sql");
    }

    public void onReceivePTTEnd() {
        //设置 /sys/devices/virtual/phone_miscdrv/phone_misc/lte_sw_sql 文件的状态，接收语音时用
        AndroidUtil.writeToDevice(Off, "/sys/devices/virtual/phone_miscdrv/phone_misc/lte_sw_sql");
    }

    /**
     * Transmit start sets mic_sw and tr_mic_sw_h On and tr_mic_sw_l Off; mic_to_dmr_sw is not
     * written here.
     */
    public void onSendPTTStart() {
        //设置 /sys/devices/virtual/phone_miscdrv/phone_misc/mic_sw 文件的状态，发送语音时用
        AndroidUtil.writeToDevice(On, "/sys/devices/virtual/phone_miscdrv/phone_misc/mic_sw");
        //设置 /sys/devices/virtual/phone_miscdrv/phone_misc/tr_mic_sw_h 文件的状态，发送语音时用
        AndroidUtil.writeToDevice(On, "/sys/devices/virtual/phone_miscdrv/phone_misc/tr_mic_sw_h");
        //设置 /sys/devices/virtual/phone_miscdrv/phone_misc/tr_mic_sw_l 文件的状态，发送语音时用
        AndroidUtil.writeToDevice(Off, "/sys/devices/virtual/phone_miscdrv/phone_misc/tr_mic_sw_l");

    }

    /**
     * Transmit end writes On to all four files, including mic_to_dmr_sw, which onSendPTTStart
     * leaves unchanged.
     */
    public void onSendPTTEnd() {
        //设置 /sys/devices/virtual/phone_miscdrv/phone_misc/mic_sw 文件的状态，发送语音时用
        AndroidUtil.writeToDevice(On, "/sys/devices/virtual/phone_miscdrv/phone_misc/mic_sw");
        //设置 /sys/devices/virtual/phone_miscdrv/phone_misc/tr_mic_sw_h 文件的状态，发送语音时用
        AndroidUtil.writeToDevice(On, "/sys/devices/virtual/phone_miscdrv/phone_misc/tr_mic_sw_h");
        //设置 /sys/devices/virtual/phone_miscdrv/phone_misc/tr_mic_sw_l 文件的状态，发送语音时用
        AndroidUtil.writeToDevice(On, "/sys/devices/virtual/phone_miscdrv/phone_misc/tr_mic_sw_l");
        //设置 /sys/devices/virtual/phone_miscdrv/phone_misc/mic_to_dmr_sw 文件的状态，发送语音时用
        AndroidUtil.writeToDevice(On, "/sys/devices/virtual/phone_miscdrv/phone_misc/mic_to_dmr_sw");
    }

    public void NotifyUpdateGroup() {
        // Example: active group 42 stores 42; entering the emergency group then keeps 42 for
        // NotifyVideoEnd; leaving every group resets it to 0.
        if(service.isInGroup() && !"EMERGENCY GROUP".equals(service.GetActiveGroupName())){
            lastGroupId = service.GetActiveGroupId();
        }else{
            if(service.isNotInGroup()){
                lastGroupId = 0;
            }
        }
        Log.i(TAG, "NotifyUpdateGroup:lastGroupId:" + lastGroupId);

        // Once the emergency group is active, any pending entry attempt is cancelled and
        // notify_footsw(0) is sent, the same result a long press gives when already in that group.
        if(service.isInGroup() && "EMERGENCY GROUP".equals(service.GetActiveGroupName())){
            removeEnterGroupHandlerPost();
            service.notify_footsw(0);
        }
    }
}
