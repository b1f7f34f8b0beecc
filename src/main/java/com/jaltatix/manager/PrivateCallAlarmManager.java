/*
 * Raises a repeating warning when the user leaves a temporary call. notifyHasTmpGroup arms it and
 * records the caller id when the active group differs from the user's own id and the config allows
 * it. notifyLeaveTmpGroup then plays a looping alarm sound and, if a main view exists, shows an
 * alert with the caller's name and the time. It also schedules a repeat through an alarm.
 * cancelPrivateCallAlarm disarms the warning, and stopPrivateCallWarn stops the sound.
 */
package com.jaltatix.manager;

import android.app.PendingIntent;

import com.jaltatix.KeepAliveUtil;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PrivateCallAlarmManager {
	private static final String TAG = "PrivateCallAlarmManager";
	private PocService service;
	private long callerId;//呼叫者Id
	/**
	 * Created once and then reused, so each reschedule targets the same pending alarm.
	 */
	private PendingIntent PendingIntent_stopPrivateCallAlarm;

	private static PrivateCallAlarmManager instance;
	private boolean needPrivateCallAlarm = false;

	private PrivateCallAlarmManager(PocService service){
		this.service = service;
	}

	public static PrivateCallAlarmManager getInstance(PocService service){
		if(instance == null){
			instance = new PrivateCallAlarmManager(service);
		}
		return instance;
	}

	//停止私密回传的警告
	public void stopPrivateCallWarn(){
		Log.i(TAG, "stopPrivateCallWarn");
		service.getSoundPlayManager().stopLoopPlay(SoundPlayManager.Voice_Alarm2, "LoopVoice_Alarm2");
	}
	public void playPrivateCallAlarm(){
		Log.i(TAG, "playPrivateCallAlarm");

		// The loop tag matches the one stopPrivateCallWarn uses to stop this sound.
		service.getSoundPlayManager().loopPlay(SoundPlayManager.Voice_Alarm2, 1, 1, "LoopVoice_Alarm2");

		String name = service.getUserName(callerId);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sdf.format(new Date());
		String info = String.format(service.getString(R.string.TemporaryCall), name)
				+ "," + service.getString(R.string.Time) + ":" + date;

		if (service.getMainView() != null) {
			AndroidUtil.AlertCallBack alertCallBack = new AndroidUtil.AlertCallBack() {

				@Override
				public void Callback() {
					// Dismissing the alert stops the warning through the service.
					service.stopPrivateCallWarn();
				}
			};

			AndroidUtil.alert(service.getMainView(),
					service.getString(R.string.prompt), info,
					service.getResources().getColor(R.color.danger),
					alertCallBack, null);
		}

		//30分钟后再循环播放
		postDelayPlayPrivateCallAlarm();
	}

	public void postDelayPlayPrivateCallAlarm(){
		Log.i(TAG, "postDelayPlayPrivateCallAlarm");
		// Cancelling first leaves at most one pending repeat; 1800000 ms is the delay.
		removePlayPrivateCallAlarm();
		if(PendingIntent_stopPrivateCallAlarm == null) {
			PendingIntent_stopPrivateCallAlarm = KeepAliveUtil.getPendingIntent("com.jaltatix.PlayPrivateCallAlarm", 6);
		}
		KeepAliveUtil.setAlarm(PendingIntent_stopPrivateCallAlarm, 1800000);
	}

	public void removePlayPrivateCallAlarm(){
		Log.i(TAG, "removePlayPrivateCallAlarm");
		KeepAliveUtil.cancelPendingIntent(PendingIntent_stopPrivateCallAlarm);
	}

	//离开临时群组才响警告
	public void notifyLeaveTmpGroup(){
		Log.i(TAG, "notifyLeaveTmpGroup");
		// Leaving does not disarm the warning, so each leave while armed plays it again.
		if(needPrivateCallAlarm)playPrivateCallAlarm();
	}
	//有临时群组就开始准备响警告
	public void notifyHasTmpGroup(){
		Log.i(TAG, "notifyHasTmpGroup");
		Log.i(TAG, "ActiveGroupId:"+service.GetActiveGroupId());
		Log.i(TAG, "selfId:"+service.getId());
		//当前为群组而不是自己个人
		if((service.GetActiveGroupId() != (service.getId())) && Config.enablePrivateCallAlarm()){
			callerId = service.GetActiveGroupId();
			needPrivateCallAlarm = true;
			Log.i(TAG, "callerId:"+callerId);
		}else{
			needPrivateCallAlarm = false;
		}
	}

	public void cancelPrivateCallAlarm(){
		Log.i(TAG, "cancelPrivateCallAlarm");
		needPrivateCallAlarm = false;
	}

}
