/*
 * Sends LED and vibration commands through mCommonManager and reports each command's result from a
 * reply broadcast. controlLed and controlVibration each register their own receiver on first use,
 * store the listener and send the command. These receivers stay registered across replies until
 * unregisterControlLed or unregisterControlVibration removes them. initManager calls
 * initCommonManager, and the control methods use mCommonManager without a null check.
 */
package com.evdenor.api.base.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evdenor.api.SDKException;
import com.evdenor.api.base.BaseManagerImpl;

/**
 * 线性灯震动管理类
 *
 */
public class LedVibrationManagerImpl extends BaseManagerImpl implements LedVibrationManager {

    //线性灯震动，接受结果广播
    private LedReceiver mLedReceiver = null;
    private VibrationReceiver mVibrationReceiver = null;

    /**
     * One listener is kept per channel. Each control call replaces it, so the result of an earlier
     * command still in flight goes to the listener passed last.
     */
    private LedVibrationListener.ControlLedListener mControlLedListener = null;
    private LedVibrationListener.ControlVibrationListener mControlVibrationListener = null;

    /**
     * LedVibrationManager构造方法
     * @param context
     * @throws SDKException
     */
    public LedVibrationManagerImpl(Context context) throws SDKException {
        super(context);
    }

    @Override
    public void initManager() {
        // 初始化CommonManager
        initCommonManager();
    }

    @Override
    public void controlLed(int deviceIndex, int operation, int ledColor,
                           int ledCycle, int onTime, int offTime,
                           LedVibrationListener.ControlLedListener listener) throws SDKException {
        // Registering before sending means the reply broadcast always has a receiver. A repeat
        // call reuses the existing receiver instead of registering a duplicate.
        if(mLedReceiver == null){
            mLedReceiver = new LedReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.evdenor.action.common_led_reply");
            mContext.registerReceiver(mLedReceiver, intentFilter);
        }
        mControlLedListener = listener;
        mCommonManager.sendControlLed(deviceIndex,operation,ledColor,ledCycle,onTime,offTime);
    }

    @Override
    public void unregisterControlLed() throws SDKException {
        // Stops result delivery. The listener field keeps its value, and the null receiver field
        // lets the next controlLed call register again.
        if(mLedReceiver != null){
            mContext.unregisterReceiver(mLedReceiver);
            mLedReceiver = null;
        }
    }

    @Override
    public void controlVibration(int operation, int vibrationCycle,
                                 int onTime, int offTime, int level,
                                 LedVibrationListener.ControlVibrationListener listener) throws SDKException {
        if(mVibrationReceiver == null){
            mVibrationReceiver = new VibrationReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.evdenor.action.common_vibration_reply");
            mContext.registerReceiver(mVibrationReceiver,intentFilter);
        }
        mControlVibrationListener = listener;
        mCommonManager.sendControlVibration(operation,vibrationCycle,onTime,offTime,level);
    }

    @Override
    public void unregisterControlVibration() throws SDKException {
        // Works the same as unregisterControlLed, for the vibration reply receiver.
        if(mVibrationReceiver != null){
            mContext.unregisterReceiver(mVibrationReceiver);
            mVibrationReceiver = null;
        }
    }

    /*********************************************************************************************************

     * 接受数据的广播
     */

    /**
     * 震动IPC方式结果返回广播
     */
    private class VibrationReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // The result defaults to -1 when the reply has no result extra. The receiver does not
            // unregister itself, so every reply reaches the current listener.
            if(mControlVibrationListener != null){
                int result = intent.getIntExtra("result",-1);
                mControlVibrationListener.onCallback(result);
            }
        }
    }

    /**
     * 灯的IPC方式结果返回广播
     */
    private class LedReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Works the same as VibrationReceiver: -1 when the extra is missing, and the receiver
            // stays registered after each reply.
            if(mControlLedListener != null){
                int result = intent.getIntExtra("result",-1);
                mControlLedListener.onCallback(result);
            }
        }
    }
}
