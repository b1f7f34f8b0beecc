/*
 * Forwards motor and sound requests to LedControlUtil and SoundReminder_Manager through one
 * process-wide instance that keeps the first Context given to getInstance. Each method returns
 * true whatever the forwarded call did, so the result tells callers nothing about success.
 */
package com.renrimex.user;

import android.content.Context;

import com.renrimex.common.SoundReminder_Manager;
import com.renrimex.utils.LedControlUtil;

public class Common
{
	private static volatile Common communal = null;
    private Context mContext = null;
    
    /**
     * 单例获取接口
     * @param context
     * @return
     */
    public static Common getInstance(Context context) {
        if (communal == null) {
            synchronized (Common.class) {
                if (communal == null) {
                    // Double-checked creation under the class lock; later calls ignore their
                    // context argument, so every sound call uses the first context.
                    communal = new Common(context);
                }
            }
        }
        return communal;
    }
    
    private Common(Context context) {
        mContext = context;
    }

    public boolean setMotorState(boolean enable){
        LedControlUtil.setMotorState(enable);
        return true;
    }

   /**
    * 初始化sound
    * @return
    */
   public boolean setSoundInit() {
	   // The manager is looked up on every call rather than cached in a field here.
	   SoundReminder_Manager.getInstance(mContext).soundInit();
	   return true;
   }
   
   /**
    * 释放sound
    * @return
    */
   public boolean setSoundRelease() {
	   SoundReminder_Manager.getInstance(mContext).soundRelease();
	   return true;
   }
   
   /**
    * 静音设置
    * @param status: true 静音模式; false 常规模式
    * @return
    */
   public boolean setSoundSilent(boolean status) {
	   SoundReminder_Manager.getInstance(mContext).setSoundSilent(status);
	   return true;
   } 
   
   /**
    * 播放声音
    * @param soundId：目标声音类型 
    * @return
    */
   public boolean setPlaySound(int soundId) {
	   SoundReminder_Manager.getInstance(mContext).playSound(soundId);
	   return true;
   }
}
