/*
 * Plays prompt sounds from raw resources through Android SoundPool, either once or in a loop. A
 * caller passes a sound key, and the static Ids table turns it into a raw resource id. Each
 * request builds its own SoundPool and loads the sample asynchronously, and
 * MyOnLoadCompleteListener starts playback once the load succeeds. One-shot plays share a single
 * current pool, and PlayFag records let a superseded pool be released whether or not its load has
 * finished. Looped plays are grouped per key in LoopPlayFag entries that hold a list of requester
 * flags, and lists, pools and counters are changed under lockObject by both callers and load
 * callbacks.
 */
package com.jaltatix.manager;

import android.media.SoundPool;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.ArrayList;

public class SoundPlayManager {

	/**
	 * Sound keys, used as indexes into Ids; the values are not in declaration order, and each must
	 * stay below the length of Ids.
	 */
	public static final int Voice_Begin = 0;// 开头,
	public static final int Voice_End = 1;// 结尾,
	public static final int Voice_Other_Begin = 2;// 其他开头
	public static final int Voice_Other_End = 3;// 其他结尾
	public static final int Voice_Error = 4;// 错误,
	public static final int Voice_Success = 5;// 成功
	public static final int Voice_Alarm_Cus3 = 42;// 自定义报警3
	public static final int Voice_Alarm_y8 = 47;// 对讲机自定义y8报警
	public static final int Voice_Alarm = 6;// 自定义报警

	public static final int Voice_Alarm2 = 35;//自定义报警2


	/** 对讲机开头 */
	public static final int Voice_Rongqia_Begin = 7;
	/** 对讲机结束 */
	public static final int Voice_Rongqia_End = 8;
	/** 对讲机按键 */
	public static final int Voice_Rongqia_Key = 9;// 按键

	public static final int Voice_Fixedaccount_Begin = 10;// 固定账号通话开头
	public static final int Voice_Fixedaccount_End = 11;// 固定账号通话结尾

	/** 开头 */
	public static final int Voice_Red_Begin = 12;
	/** 他人开头 */
	public static final int Voice_Red_OtherBegin = 13;
	/** 欢迎 */
	public static final int Voice_RedPTT_Welcome = 14;

	/** 忙 */
	public static final int Voice_Busy = 15;// 忙

	/** 对讲机开头 */
	public static final int Voice_Begin_diga = 16;

	/** 电话来电提示*/
	public static final int Voice_Ring = 17;

	/** 正在连接，切换网络*/
	public static final int Voice_Networks_Begin = 18;
	/** 连接已结束，网络切换完成*/
	public static final int Voice_Networks_End = 19;

	public static final int Voice_CY_Begin = 20;//对讲机开头
	public static final int Voice_CY_End = 21;//对讲机结尾
	public static final int Voice_CY_End2 = 22;//对讲机结尾
	public static final int Voice_409PTT_Begin = 23;//409 PTT开始
    public static final int Voice_Call_Alarm = 24;//点名提示音
	public static final int Voice_CpPro_call = 44; //第三方对讲机点名提示

	public static final int Voice_ScreenShot = 25;//截屏提示
	public static final int Voice_Ecar_Begin = 26;
	public static final int Voice_Video_End = 27;//视频结束提示音
	public static final int Voice_Patrol = 28;//巡更提示音

	/** 开头提示 */
	public static final int Voice_Begin_ghl = 29;
	/** 结束 */
	public static final int Voice_End_ghl = 30;
	public static final int Voice_Welcome_Digi = 31;
	public static final int Voice_FleetConnect = 32;//提示音
	public static final int Voice_ThreeDi = 33;//一些提示音

	public static final int Voice_jingyin=34;//静音模式
	public static final int Voice_sepura_ring_once=36;//铃声
	public static final int Voice_sepura_ring=37;//铃声
	public static final int Voice_sepura_sos=38;//sos报警
	public static final int Voice_sepura_self_begin=39;//PTT发言
	public static final int Voice_sepura_self_end=40;//PTT结束
	public static final int Voice_sepura_other=41;//接收
    public static final int Voice_CpPro_sos= 43;// 第三方对讲机sos提示音
    public static final int Voice_EvdenorAlarm_zh = 45; // 调用对讲机中文报警
	public static final int Voice_EvdenorAlarm_en = 46; // 调用对讲机英文报警


	/**
	 * Default requester flag; a looped request under a different flag first removes this one, so a
	 * loop owned only by it is stopped and restarted for the new requester.
	 */
	private static final String Flag_NULL = "null";
	/**
	 * Filled once by the static block and indexed by the sound keys; a negative key or one of 49
	 * or more makes play throw ArrayIndexOutOfBoundsException. Several keys resolve the same raw
	 * name, e.g. Voice_Begin and Voice_Other_Begin both load begin.
	 */
	private static int[] Ids = new int[49];

	static {
		Ids[Voice_Begin] = AndroidUtil.getRawResourceId("begin");
		Ids[Voice_End] = AndroidUtil.getRawResourceId("end");
		Ids[Voice_Other_Begin] = AndroidUtil.getRawResourceId("begin");
		Ids[Voice_Other_End] = AndroidUtil.getRawResourceId("end");
		Ids[Voice_Error] = AndroidUtil.getRawResourceId("error");
		Ids[Voice_Success] = AndroidUtil.getRawResourceId("success");
		Ids[Voice_Alarm] = AndroidUtil.getRawResourceId("alarm_cus1");// 自定义报警
		Ids[Voice_Rongqia_Begin] = AndroidUtil.getRawResourceId("end");
		Ids[Voice_Rongqia_End] = AndroidUtil.getRawResourceId("begin");
		Ids[Voice_Rongqia_Key] = AndroidUtil.getRawResourceId("rongqia_key");
		Ids[Voice_Fixedaccount_Begin] = AndroidUtil.getRawResourceId("fixedaccount_begin");
		Ids[Voice_Fixedaccount_End] = AndroidUtil.getRawResourceId("fixedaccount_end");

		Ids[Voice_Red_Begin] = AndroidUtil.getRawResourceId("red_begin");
		Ids[Voice_Red_OtherBegin] = AndroidUtil.getRawResourceId("red_otherbegin");


		Ids[Voice_RedPTT_Welcome] = AndroidUtil.getRawResourceId("redptt_welcome");

		Ids[Voice_Busy] = AndroidUtil.getRawResourceId("busy");
		Ids[Voice_Begin_diga] = AndroidUtil.getRawResourceId("begin_diga");
		Ids[Voice_Ring] = AndroidUtil.getRawResourceId("ring");
		Ids[Voice_Networks_Begin] = AndroidUtil.getRawResourceId("networks_begin");


        Ids[Voice_Networks_End] = AndroidUtil.getRawResourceId("voice8");
		Ids[Voice_CY_Begin] = AndroidUtil.getRawResourceId("begin_sw");
		Ids[Voice_CY_End] = AndroidUtil.getRawResourceId("voice1");
		Ids[Voice_CY_End2] = AndroidUtil.getRawResourceId("gestar");
		Ids[Voice_409PTT_Begin] = AndroidUtil.getRawResourceId("i409ptt_start");
		Ids[Voice_Call_Alarm] = AndroidUtil.getRawResourceId("callalarm");
		Ids[Voice_ScreenShot] = AndroidUtil.getRawResourceId("screenshot");
		Ids[Voice_Ecar_Begin] = AndroidUtil.getRawResourceId("ecar_begin");
		Ids[Voice_Video_End] = AndroidUtil.getRawResourceId("video_end");
		Ids[Voice_Patrol] = AndroidUtil.getRawResourceId("patrol");

		Ids[Voice_Begin_ghl] = AndroidUtil.getRawResourceId("begin_ghl");
		Ids[Voice_End_ghl] = AndroidUtil.getRawResourceId("mdc");
		Ids[Voice_Welcome_Digi] = AndroidUtil.getRawResourceId("welcome_digi");
		Ids[Voice_FleetConnect] = AndroidUtil.getRawResourceId("fleetconnect");

		Ids[Voice_ThreeDi] = AndroidUtil.getRawResourceId("threedi");
		Ids[Voice_jingyin] = AndroidUtil.getRawResourceId("jingyin");



		Ids[Voice_Alarm2] = AndroidUtil.getRawResourceId("alarm_cus2");
		Ids[Voice_sepura_ring_once] = AndroidUtil.getRawResourceId("sepura_ring_once");
		Ids[Voice_sepura_ring] = AndroidUtil.getRawResourceId("sepura_ring");
		Ids[Voice_sepura_sos] = AndroidUtil.getRawResourceId("sepura_sos");
		Ids[Voice_sepura_self_begin] = AndroidUtil.getRawResourceId("sepura_self_begin");
		Ids[Voice_sepura_self_end] = AndroidUtil.getRawResourceId("sepura_self_end");
		Ids[Voice_sepura_other] = AndroidUtil.getRawResourceId("sepura_other");
		Ids[Voice_Alarm_Cus3] = AndroidUtil.getRawResourceId("alarm_cus3");
        Ids[Voice_CpPro_sos] = AndroidUtil.getRawResourceId("cpp_sos");
        Ids[Voice_CpPro_call] = AndroidUtil.getRawResourceId("cpp_call2");
		Ids[Voice_EvdenorAlarm_zh] = AndroidUtil.getRawResourceId("evdenor_alarm_zh");
		Ids[Voice_EvdenorAlarm_en] = AndroidUtil.getRawResourceId("evdenor_alarm_en");
		Ids[Voice_Alarm_y8] = AndroidUtil.getRawResourceId("alarm_y8");
	}

	/**
	 * Copied into each MyOnLoadCompleteListener when its pool is created, so config only affects
	 * pools created afterwards.
	 */
	private int priority = 1;// 相对优先级
	private float rate = 1.0f;

	private PocService service;

	/**
	 * The current one-shot pool; each one-shot request replaces it, so a new prompt releases or
	 * cancels the previous one.
	 */
	private SoundPool onceSoundPool;//单次播放SoundPool
	/**
	 * Raised in createSoundPool for each one-shot pool and lowered when that pool's load callback
	 * runs, whatever the load status.
	 */
	public int playCount;
    /**
     * Wall-clock millis of the latest one-shot play start, read by isSoundPlaying.
     */
    private long lastPlaySoundPoolTime = 0;

	public SoundPlayManager(PocService service) {
		this.service = service;
	}

	public void config(int priority, float rate) {
		this.priority = priority;
		this.rate = rate;
	}

	/**
	 * Releasing a pool frees it and ends its streams; exceptions are only logged, so callers that
	 * loop over many pools keep going.
	 */
	public void releaseSoundPool(SoundPool soundPool) {
		try {
			if (soundPool != null) {
				Log.i("SoundPlayManager", "releaseSoundPool:" + soundPool);
				soundPool.release();
			}
		} catch (Exception e) {
			Log.i("SoundPlayManager", "releaseSoundPool:" + e.getMessage());
		}
	}

    /**
     * Removes one requester flag from the loop for this key and stops the sound only when no flag
     * is left. E.g. after loopPlay(Voice_Ring,"A") and loopPlay(Voice_Ring,"B") the list is [A,B];
     * stopping A leaves [B] still ringing, and stopping B stops, releases and removes the entry.
     */
    public void stopLoopPlay(int id, String flag) {
    	Log.i("SoundPlayManager", "stopLoopPlay:" + id + ",flag:" + flag);
		// Runs before taking the lock, so the call alert id is cleared even when no loop exists
		// for this key.
		if(Config.IsVersionType(Config.Version_hearclearPTT)&&flag.equals("LoopVoice_CallAlarm")){
			service.setNowCallAlertId(0);
		}
		synchronized (lockObject) {
			LoopPlayFag targetLoopPlayFag = getLoopPlayFag(id);
			Log.i("SoundPlayManager", "stopLoopPlay:targetLoopPlayFag:" + targetLoopPlayFag);
			if (targetLoopPlayFag != null) {
				ArrayList<String> flagList = targetLoopPlayFag.flagList;
				flagList.remove(flag);
				Log.i("SoundPlayManager", "stopLoopPlay:targetLoopPlayFag:size:" + flagList);
				if (flagList.size() == 0) {
					if (targetLoopPlayFag.soundPool != null) {
						// playId stays -1 until the load callback has started playback; before
						// that the pool is only released, which also ends the pending load.
						if (targetLoopPlayFag.playId >= 0) {

							targetLoopPlayFag.soundPool.stop(targetLoopPlayFag.playId);
							// The tag matches the one passed to openDeviceSpeak in the load
							// callback, so the same speaker request is closed.
							service.closeDeviceSpeak("SoundPool_" + targetLoopPlayFag.playId);
						}
						releaseSoundPool(targetLoopPlayFag.soundPool);
					}
					Log.i("SoundPlayManager", "stopLoopPlay:remove");

					loopPlayFagList.remove(targetLoopPlayFag);
				}
			}
		}
	}

	/**
	 * Ignores flags and stops every loop at once, emptying the list under the lock.
	 */
	public void stopAllLoopPlay() {
		synchronized (lockObject) {
			for (LoopPlayFag loopPlayFag : loopPlayFagList) {
				loopPlayFag.flagList.clear();
				if (loopPlayFag.soundPool != null) {
					if (loopPlayFag.playId >= 0) {
						loopPlayFag.soundPool.stop(loopPlayFag.playId);
						service.closeDeviceSpeak("SoundPool_" + loopPlayFag.playId);
					}
					releaseSoundPool(loopPlayFag.soundPool);
				}
			}
			loopPlayFagList.clear();
			Log.i("SoundPlayManager", "stopAllLoopPlay");
		}
	}

	/**
	 * Linear search that returns the first entry with this key, or null; the callers in this class
	 * hold lockObject around it.
	 */
	public LoopPlayFag getLoopPlayFag(int id) {
		Log.i("SoundPlayManager", "getLoopPlayFag:id:" + id);
		Log.i("SoundPlayManager", "getLoopPlayFag:loopPlayFagList:" + loopPlayFagList.size());
		for (LoopPlayFag loopPlayFag : loopPlayFagList) {
			Log.i("SoundPlayManager", "getLoopPlayFag:loopPlayFagList:id:" + loopPlayFag.id);
			if (loopPlayFag.id == id) {
				return loopPlayFag;
			}
		}
		return null;
	}

	/**
	 * A loop value of -1 makes SoundPool repeat until stopped, so this sound lasts until
	 * stopLoopPlay or stopAllLoopPlay removes it.
	 */
	public void loopPlay(int id, String flag,boolean forcePlay) {
		Log.i("SoundPlayManager", "loopPlay:" + flag);
		play(id, -1, Config.getSoundPoolVolume(service), Config.getSoundPoolVolume(service), flag,forcePlay);
	}

	public void loopPlay(int id, String flag) {
		Log.i("SoundPlayManager", "loopPlay:" + flag);
		play(id, -1, Config.getSoundPoolVolume(service), Config.getSoundPoolVolume(service), flag);
	}

	public void loopPlay(int id, float leftVolume, float rightVolume, String flag) {
		play(id, -1, leftVolume, rightVolume, flag);
	}

	/**
	 * Plays a raw resource directly with key -1; the one-shot path uses the key only to hand it to
	 * the listener.
	 */
	public void playRaw(int rawId) {
		playRaw(-1, rawId, 0, Config.getSoundPoolVolume(service), Config.getSoundPoolVolume(service), Flag_NULL,false);
	}

	public void playRaw(int rawId,boolean forcePlay) {
		playRaw(-1, rawId, 0, Config.getSoundPoolVolume(service), Config.getSoundPoolVolume(service), Flag_NULL,forcePlay);
	}

    public void play(int id) {
        play(id, 0, Config.getSoundPoolVolume(service), Config.getSoundPoolVolume(service), Flag_NULL);
    }

	public void play(int id,boolean forcePlay) {
		play(id, 0, Config.getSoundPoolVolume(service), Config.getSoundPoolVolume(service), Flag_NULL,forcePlay);
	}

    /**
     * A null flag is harmless here because the one-shot path never reads the flag.
     */
    public void play(int id, boolean isForce, float left, float right) {
        play(id, 0, left, right, null,isForce);
    }

    public void play(int id, float leftVolume, float rightVolume) {
        play(id, 0, leftVolume, rightVolume, null);
    }

    /**
     * A positive loop value goes through the loop path under Flag_NULL; SoundPool plays loop+1
     * times, so loop 2 sounds three times.
     */
    public void play(int id, int loop) {
        play(id, loop, Config.getSoundPoolVolume(service), Config.getSoundPoolVolume(service), Flag_NULL);
    }

	public void play(int id, int loop, float leftVolume, float rightVolume, String flag,boolean forcePlay) {
		int rawId = Ids[id];
		playRaw(id, rawId, loop, leftVolume, rightVolume, flag,forcePlay);
	}

	public void play(int id, int loop, float leftVolume, float rightVolume, String flag) {
		int rawId = Ids[id];
		playRaw(id, rawId, loop, leftVolume, rightVolume, flag,false);
	}

	/**
	 * A loop value of 0 takes the one-shot path, where flags are ignored; any other value takes
	 * the flag-counted loop path.
	 */
	public void playRaw(int id, int rawId, int loop, float leftVolume, float rightVolume, String flag,boolean forcePlay) {
		Log.i("SoundPlayManager", "playRaw:id:" + id + ",rawId:" + rawId);
		if (loop == 0) {
			synchronized (lockObject) {
				Log.i("SoundPlayManager", "playRaw:Once SoundPool size:" + playFagList.size());
				Log.i("SoundPlayManager", "playRaw:playCount:" + playCount);

				// On this device type a saved SOS alarm volume replaces both channel volumes; the
				// default of -1 means nothing was saved, and the original volumes stay.
				if(Config.IsVersionType(Config.VERSION_POCPTT) && Config.isTELOTE300Device()){
					int savedSOSVolume = AndroidUtil.loadSharedPreferences(service,"SOSAlarmVolume", -1);
					if (savedSOSVolume>=0) {
						leftVolume = savedSOSVolume;
						rightVolume = savedSOSVolume;
					}
				}

				if (onceSoundPool != null) {
					PlayFag playFag = getPlayFag(onceSoundPool);
					if (playFag != null) {

						// A pool whose load already finished can be released at once; one still
						// loading is only marked, so its load callback releases it instead of
						// playing it.
						if (playFag.isLoadCompleted) {
							Log.i("SoundPlayManager", "Once SoundPool is release");
							playFagList.remove(playFag);
							releaseSoundPool(onceSoundPool);
						} else {
							playFag.isOff = true;
						}
					} else {
						// Without a record the pool is released directly.
						releaseSoundPool(onceSoundPool);
					}
				}
				onceSoundPool = createSoundPool(id,rawId,loop,leftVolume,rightVolume,forcePlay);
			}
		} else {
			synchronized (lockObject) {
			LoopPlayFag targetLoopPlayFag = getLoopPlayFag(id);
			Log.i("SoundPlayManager", "targetLoopPlayFag:" + targetLoopPlayFag);
			if(targetLoopPlayFag!=null){
				// A counted repeat under a flag already present restarts the sound. E.g.
				// play(id,2) twice: the second call removes "null", the list empties, the old pool
				// is released, and a new entry is created below.
				if (loop > 0 && targetLoopPlayFag.flagList.contains(flag)) {
					stopLoopPlay(id, flag);
					targetLoopPlayFag = getLoopPlayFag(id);
				} else if (loop == -1 && !targetLoopPlayFag.flagList.contains(flag)) {
					stopLoopPlay(id, Flag_NULL);
					targetLoopPlayFag = getLoopPlayFag(id);
				}
			}
			Log.i("SoundPlayManager", "targetLoopPlayFag2:" + targetLoopPlayFag);
			// No live entry, so a new one is created with this flag, and its pool is registered
			// before loading so the callback can find it by key.
			if (targetLoopPlayFag == null) {
				LoopPlayFag loopPlayFag = new LoopPlayFag(id);
				loopPlayFag.rawId = rawId;
				loopPlayFag.flagList.add(flag);
				loopPlayFagList.add(loopPlayFag);

				loopPlayFag.soundPool = createSoundPool(id,rawId,loop,leftVolume,rightVolume,forcePlay);
				loopPlayFag.postRetryLoadSoundPool();
			} else {
				// A repeated request under the same flag leaves the loop as it is.
				if (targetLoopPlayFag.flagList.contains(flag)) {
					return;
				}
				// Joining an existing loop adds the flag but does not restart playback.
				targetLoopPlayFag.flagList.add(flag);
			}
			}
		}
		Log.i("SoundPlayManager", "playRaw:end");
	}

	/**
	 * Builds a pool for one request and starts the asynchronous load; playback happens only in the
	 * load callback.
	 */
	public SoundPool createSoundPool(int id,int rawId,int loop,float leftVolume,float rightVolume, boolean forcePlay) {
		Log.i("SoundPlayManager", "createSoundPool");
		int soundStreamType = Config.getCurrentStreamType(service);

		// This version type always uses stream type 1 instead of the configured one.
		if(Config.IsVersionType(Config.VERSION_Syco)){//该版本固定使用流类型1
			soundStreamType = 1;
		}

		// One stream per pool, so each pool plays just the single sample it loads.
		SoundPool soundPool = new SoundPool(1, soundStreamType, 0);// 1个支持同时播放数，流类型，质量0
		Log.i("SoundPlayManager", "createSoundPool：setOnLoadCompleteListener");
		// The listener copies the volumes, loop, priority, rate and force flag now, so later
		// changes to these fields do not reach this pool.
		soundPool.setOnLoadCompleteListener(new MyOnLoadCompleteListener(id, leftVolume, rightVolume, priority, loop, rate, soundPool,forcePlay));

		// Loop pools are not listed in playFagList; their callback finds its entry by id
		// instead. playCount counts one-shot loads not yet completed.
		if (loop == 0) {
			playFagList.add(new PlayFag(soundPool));
			playCount++;
		}
		Log.i("SoundPlayManager", "createSoundPool：load");
		// The last argument is the load priority; the call returns before loading ends.
		soundPool.load(service, rawId, 0);

		Log.i("SoundPlayManager", "createSoundPool:" + soundPool);
		return soundPool;
	}

	/**
	 * Guards both lists, onceSoundPool and playCount against callers and SoundPool load callbacks
	 * running at the same time.
	 */
	private Object lockObject = new Object();
	private ArrayList<LoopPlayFag> loopPlayFagList = new ArrayList<LoopPlayFag>();
	private ArrayList<PlayFag> playFagList = new ArrayList<PlayFag>();

	/**
	 * One looped sound per key, with the requester flags sharing it; the entry is removed when its
	 * flag list empties.
	 */
	public class LoopPlayFag {
		public int id;
		private SoundPool soundPool;
		public ArrayList<String> flagList = new ArrayList<String>();

		/**
		 * Set by the load callback when playback starts, and used by the stop methods.
		 */
		public int playId = -1;
		/**
		 * Kept so the retry can load the same resource again.
		 */
		public int rawId;

		public LoopPlayFag(int id) {
			this.id = id;
		}

		/**
		 * Schedules one reload of the sample after 1000 ms; a successful load callback cancels it
		 * through removeRetryLoadSoundPool.
		 */
		public void postRetryLoadSoundPool() {
			Log.i("SoundPlayManager", "postRetryLoadSoundPool");
			// Removing first keeps a second call from leaving two retries pending.
			service.getHandler().removeCallbacks(retryLoadSoundPoolCallBack);
			if (this.retryLoadSoundPoolCallBack == null) {
				this.retryLoadSoundPoolCallBack = new RetryLoadSoundPoolCallBack();
			}
			int delay = 1000;
			service.getHandler().postDelayed(this.retryLoadSoundPoolCallBack, delay);
		}

		public void removeRetryLoadSoundPool() {
			service.getHandler().removeCallbacks(this.retryLoadSoundPoolCallBack);
		}

		private RetryLoadSoundPoolCallBack retryLoadSoundPoolCallBack;

		/**
		 * Loads the raw resource once more into the same pool; it does not repost itself, so there
		 * is at most one retry per post.
		 */
		class RetryLoadSoundPoolCallBack implements Runnable {

			@Override
			public void run() {
				Log.i("SoundPlayManager", "RetryLoadSoundPoolCallBack");
				soundPool.load(service, rawId, 0);
			}

		}
	}

	/**
	 * Tracks a one-shot pool: isLoadCompleted is set by its load callback, and isOff by playRaw
	 * when a newer prompt replaces it before loading ends.
	 */
	class PlayFag {
		public SoundPool soundPool;
		public boolean isLoadCompleted;
		public boolean isOff;
		public PlayFag(SoundPool soundPool) {
			this.soundPool = soundPool;
		}
	}

	/**
	 * Starts playback when a load finishes and updates the bookkeeping of the pool that finished.
	 */
	class MyOnLoadCompleteListener implements SoundPool.OnLoadCompleteListener {
		private int id;
		private float leftVolume;
		private float rightVolume;
		private int priority;
		private int loop;
		private float rate;
		private SoundPool soundPool;
		private boolean force;
		public MyOnLoadCompleteListener(int id, float leftVolume, float rightVolume, int priority, int loop, float rate, SoundPool soundPool,boolean forcePlay) {
			this.leftVolume = leftVolume;
			this.rightVolume = rightVolume;
			this.priority = priority;
			this.loop = loop;
			this.rate = rate;
			this.id = id;
			this.soundPool = soundPool;
			this.force = forcePlay;
		}
		
		@Override
		public void onLoadComplete(SoundPool soundPool2, int sampleId, int status) {
			Log.e("SoundPlayManager", "onLoadComplete:" + sampleId + ":" + status);
			
			// This version type plays at full volume whatever was requested.
			if(Config.VersionType==Config.VERSION_ZIVER){
				leftVolume = 1f;
				rightVolume = 1f;
			}
			
			// Only status 0 plays; a failed one-shot load is settled so its pool can still be freed.
			if (status == 0) {// 加载成功
				// One-shot plays are matched by pool; loops are matched by id.
				if (loop == 0) {
					synchronized (lockObject) {
						playCount--;
						PlayFag playFag = getPlayFag(soundPool2);
						if (playFag != null) {
							// Superseded while loading: released without playing.
							if (playFag.isOff) {
								Log.i("SoundPlayManager", "Once SoundPool is off");
								playFagList.remove(playFag);
								releaseSoundPool(soundPool2);
							} else {
								playFag.isLoadCompleted = true;

								// Playback is skipped when a silent prompt is required, or when
								// the service is muted and force is false; the load still counts
								// as completed.
								if (!Config.needSilentPrompt() && (!service.isMuted() || force)) {
									Log.i("SoundPlayManager", "开始播放");
									int playId = soundPool2.play(sampleId, leftVolume, rightVolume, priority, loop,rate);
									// The speaker is opened for the prompt, and the posted
									// callback from the service closes it later.
									service.openDeviceSpeak("PLAYONCE");
									Log.i("SoundPlayManager", "play:" + playId);
									Log.i("SoundPlayManager", "结束播放");
									lastPlaySoundPoolTime = System.currentTimeMillis();

									service.postCloseDeviceSpeakCallBack();
								}
							}
						} else {
							// No record means the pool was already removed from tracking, so it is
							// only freed.
							releaseSoundPool(soundPool2);
						}
					}
				} else {
					Log.i("SoundPlayManager", "synchronized");
					synchronized (lockObject) {
						LoopPlayFag targetLoopPlayFag = getLoopPlayFag(id);
						Log.i("SoundPlayManager", "targetLoopPlayFag:" + targetLoopPlayFag);
						// Null when the loop was stopped before its load finished, so nothing is
						// played.
						if (targetLoopPlayFag != null) {

							if (!Config.needSilentPrompt() && (!service.isMuted() || force)) {
								int playId = soundPool2.play(sampleId, leftVolume, rightVolume, priority, loop, rate);
								Log.i("SoundPlayManager", "play:" + playId);
								// Stored so stopLoopPlay can stop this stream and close the
								// matching speaker tag.
								targetLoopPlayFag.playId = playId;// 播放ID

								service.openDeviceSpeak("SoundPool_" + playId);
								// A counted loop ends by itself, so its speaker is released as a
								// one-shot's is.
								if (loop > 0) {
									service.closeDeviceSpeak("SoundPool_" + playId);
								}
							}

							// Cancelled even when playback was skipped, because the sample is
							// already loaded.
							targetLoopPlayFag.removeRetryLoadSoundPool();
						}

					}
				}
			} else if (loop == 0) {
				synchronized (lockObject) {
					playCount--;
					PlayFag playFag = getPlayFag(soundPool2);
					if (playFag != null && playFag.isOff) {
						playFagList.remove(playFag);
						releaseSoundPool(soundPool2);
					} else if (playFag != null) {
						playFag.isLoadCompleted = true;
					}
				}
			}
		}
	}

	/**
	 * Matches by object identity, so only the exact pool instance created in createSoundPool is
	 * found.
	 */
	public PlayFag getPlayFag(SoundPool soundPool) {
		Log.i("SoundPlayManager", "getPlayFag:" + soundPool);
		Log.i("SoundPlayManager", "getPlayFag:" + playFagList.size());

		for (PlayFag playFag : playFagList) {
			Log.i("SoundPlayManager", "getLoopPlayFag:playFagList:soundPool:" + playFag.soundPool);
			if (playFag.soundPool == soundPool) {
				return playFag;
			}
		}
		return null;
	}

	/**
	 * True only when at least one loop entry exists and a one-shot play started less than 500 ms
	 * ago.
	 */
	public boolean isSoundPlaying(){
		return loopPlayFagList.size()>0 && (System.currentTimeMillis()-lastPlaySoundPoolTime<500);
	}



}
