/*
 * Watches the battery and drives LEDs, alert sounds and remote client callbacks from it. A
 * broadcast receiver caches the charge status in mStatus and switches the charging LEDs only when
 * that status changes. ACTION_BATTERY_LOW and ACTION_BATTERY_OKAY start and stop a repeating
 * 30-second LED-and-sound alert. A background thread polls every 200 ms, reports low capacity to
 * the registered clients, and requests shutdown after repeated near-empty readings. Callers get
 * the singleton through getInstance with a Context, call init with the callback list to start
 * everything, and call deinit to unregister the receiver and stop the thread.
 */
package com.renrimex.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import com.renrimex.ICommonCallback;
import com.renrimex.IConstVariable;

import java.util.Timer;
import java.util.TimerTask;

public class Battery_Manager {
    private static final String TAG = "cary>>Battery_Manager";
    /**
     * Percent thresholds: capacity at or below 15 counts as low, and capacity at or below 1 counts
     * toward automatic shutdown.
     */
    public static final int SHUTDOWN_POWER = 1;
    public static final int LOW_POWER = 15;

    /**
     * These equal the android.os.BatteryManager status values, so the cached broadcast status can
     * be compared against these local names.
     */
    public static final int BATTERY_STATUS_UNKNOWN          = 1;
    public static final int BATTERY_STATUS_CHARGING         = 2;
    public static final int BATTERY_STATUS_DISCHARGING      = 3;
    public static final int BATTERY_STATUS_NOT_CHARGING     = 4;
    public static final int BATTERY_STATUS_FULL             = 5;


    private static Context mContext=null;
    private static volatile Battery_Manager mInstance = null;
    private Led_Manager mLedManager = null;
    private SoundReminder_Manager mSoundManager = null;

    /**
     * Holds the last status from ACTION_BATTERY_CHANGED. The value 0 matches no status constant,
     * so the first broadcast always counts as a change.
     */
    private static int mStatus = 0;
    /**
     * Main battery presence, set from outside. It starts true, so the shutdown check is active
     * until told otherwise.
     */
    private static boolean mBigState=true;

    /**
     * Counts consecutive near-empty polls and is reset by any tick that does not qualify.
     */
    private int lowPowerCnt;

    private RemoteCallbackList<ICommonCallback> mRemoteCallbackList = null;

    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Reads the static mContext, so getInstance must assign it before constructing.
     */
    private Battery_Manager() {
        mLedManager = Led_Manager.getInstance();
        mSoundManager = SoundReminder_Manager.getInstance(mContext);
    }

    /**
     * Double-checked locking on the volatile field. Only the first caller's Context is kept, and
     * later arguments are ignored.
     */
    public static Battery_Manager getInstance(Context con) {
        if(mInstance == null) {
            synchronized (Battery_Manager.class) {
                if(mInstance == null) {
                    mContext = con;
                    mStatus = 0;
                    mInstance = new Battery_Manager();
                }
            }
        }

        return mInstance;
    }

    /**
     * Stores the callback list before the thread starts, so the first poll can already notify
     * clients. Call this once, because a Thread can only be started once.
     */
    public void init(RemoteCallbackList<ICommonCallback> rcl) {
        mRemoteCallbackList = rcl;

        mSoundManager.soundInit();                                // 初始化提示音
        registerBatteryBroadcast(mContext);
        if(mBatThread != null) {
            mBatThread.setName("Battery Thread");
            mBatThread.start();
        }
    }

    /**
     * Interrupting makes the poll thread's sleep throw, which ends its loop. If the interrupt
     * lands outside sleep, the flag stays set and the next sleep throws at once.
     */
    public void deinit() {
        unregisterBatteryBroadcast(mContext);
        if(mBatThread != null) {
            mBatThread.interrupt();
        }
    }

    /**
     * ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state right away and
     * initializes mStatus.
     */
    public void registerBatteryBroadcast(Context con) {
        IntentFilter rBatChangedfilter = new IntentFilter();
        rBatChangedfilter.addAction(Intent.ACTION_BATTERY_CHANGED);         //电池状态和电量变化的通知
        rBatChangedfilter.addAction(Intent.ACTION_BATTERY_LOW);             //电池电量过低的信号
        rBatChangedfilter.addAction(Intent.ACTION_BATTERY_OKAY);             //电池电量恢复正常的信号
        con.registerReceiver(mBatteryRecevice, rBatChangedfilter);
    }

    public void unregisterBatteryBroadcast(Context con) {
        // Also stops the low-power alert, so its timer does not keep firing after unregistering.
        con.unregisterReceiver(mBatteryRecevice);
        lowPowerTimerStop();
    }

    private BroadcastReceiver mBatteryRecevice = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // 获取电池状态的值
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // A missing extra gives -1, which matches no branch below except the mStatus
                // update.
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

                // Charging cancels the low-power alert. Example: mStatus is FULL and a charging
                // broadcast arrives at level 100. The first test fails because mStatus is FULL,
                // the second passes because FULL is not CHARGING, so the charging LED is lit.
                if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                    lowPowerTimerStop();
                    if (level == 100 && mStatus != BATTERY_STATUS_FULL) {
                        mLedManager.setLedFlashingMode(IConstVariable.LED_ID_LOW_POWER, false);
                        mLedManager.setLedFlashingMode(IConstVariable.LED_ID_CHARGING, false);
                        mLedManager.setLedFlashingMode(IConstVariable.LED_ID_CHARGING_FULL, true);
                        Log.d(TAG, "充满:");
                    } else if (mStatus != BATTERY_STATUS_CHARGING) {
                        mLedManager.setLedFlashingMode(IConstVariable.LED_ID_LOW_POWER, false);
                        mLedManager.setLedFlashingMode(IConstVariable.LED_ID_CHARGING_FULL, false);
                        mLedManager.setLedFlashingMode(IConstVariable.LED_ID_CHARGING, true);
                        Log.d(TAG, "充电:");
                    }
                } else if ((status == BatteryManager.BATTERY_STATUS_FULL) && (mStatus != BATTERY_STATUS_FULL)) {
                    mLedManager.setLedFlashingMode(IConstVariable.LED_ID_LOW_POWER, false);
                    mLedManager.setLedFlashingMode(IConstVariable.LED_ID_CHARGING, false);
                    mLedManager.setLedFlashingMode(IConstVariable.LED_ID_CHARGING_FULL, true);
                    Log.d(TAG, "充满:");
                } else if ((status == BatteryManager.BATTERY_STATUS_NOT_CHARGING || status == BatteryManager.BATTERY_STATUS_DISCHARGING)
                        && (mStatus != BATTERY_STATUS_NOT_CHARGING) && (mStatus != BATTERY_STATUS_DISCHARGING)) {
                    // Entering discharge or not-charging from any other status turns both charging
                    // LEDs off once. The low-power LED is left to the timer.
                    mLedManager.setLedFlashingMode(IConstVariable.LED_ID_CHARGING_FULL, false);
                    mLedManager.setLedFlashingMode(IConstVariable.LED_ID_CHARGING, false);
                    Log.d(TAG, "未充电:");
                }
                // Saved after the branches, so each test above compares against the previous
                // broadcast's status.
                mStatus = status;
            }

            // Tested independently of the block above, so an ACTION_BATTERY_CHANGED intent matches
            // neither branch.
            if (Intent.ACTION_BATTERY_LOW.equals(action)) {
                lowPowerTimerStart();
            } else if(Intent.ACTION_BATTERY_OKAY.equals(action)) {
                lowPowerTimerStop();
            }
        }
    };

    /**
     * Each tick sends the low-capacity notification to clients, true or false, then checks the
     * shutdown condition and the settings overrides.
     */
    private Thread mBatThread = new Thread(new Runnable() {
        @Override
        public void run() {

            while (true) {
                int level = getBatteryCapacity();
                int status = getBatteryStatus();
                //低电量通知
                if(level<=LOW_POWER && status!= BATTERY_STATUS_CHARGING) {
                    rcblBatteryLowCapNotifyCallback(true);
                }else{
                    rcblBatteryLowCapNotifyCallback(false);
                }

                // This needs capacity 0 or 1, the main battery present, and no charging. The level
                // check excludes the -1 returned when the battery service is missing. Because of
                // the >3 test, the fourth consecutive qualifying tick, about 800 ms of readings,
                // triggers shutdown and resets the counter.
                if (level>=0 && level<=SHUTDOWN_POWER && getBigBatteryState() && status!= BATTERY_STATUS_CHARGING ) {
                    ++lowPowerCnt;
                    if(lowPowerCnt>3 ) { //连续多次检测到电量过低才关机
                        lowPowerCnt = 0;
                        Log.d(TAG, "自动关机：" + "%" + level);
                        // Clients are told before the sound, the LEDs and the shutdown request.
                        rcblBatteryLowCapOffCallback();
                        mSoundManager.playSound(IConstVariable.PLAYER_ID_LOW_POWER);
                        mLedManager.setLedFlashingMode(1, true);
                        shutDown(mContext);
                        mLedManager.setLedFlashingMode(IConstVariable.LED_ID_OFF_COLORLED, true);
                        mLedManager.setLedFlashingMode(IConstVariable.LED_ID_FLASHLED, false);
                    }
                } else {
                    lowPowerCnt = 0;
                }

                // When the system settings lowBatNotify or lowBatOff equal "1", the notify(true)
                // or power-off callback fires on every tick whatever the measured level is. A
                // notify(false) sent earlier in the same tick is then followed by true.
                String lowBatNotify = Settings.System.getString(mContext.getContentResolver(),"lowBatNotify");
                String lowBatOff = Settings.System.getString(mContext.getContentResolver(),"lowBatOff");
                if(lowBatNotify!=null&&lowBatNotify.equals("1")){
                    Log.d("cary","lowBatNotify ");
                    rcblBatteryLowCapNotifyCallback(true);
                }

                if(lowBatOff!=null && lowBatOff.equals("1")){
                    Log.d("cary","lowBatOff ");
                    rcblBatteryLowCapOffCallback();
                }

                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    });

    /**
     * Returns the status cached from the last broadcast, not a fresh query. It stays 0 until the
     * first broadcast.
     */
    public int getBatteryStatus() {
        return mStatus;
    }

    public synchronized void setBigBatteryState(boolean state) {
        Log.d(TAG,"Main Battery is " + (state?"in":"out"));
        mBigState = state;
    }

    public synchronized boolean getBigBatteryState() {
        return mBigState;
    }

    public int getBatteryCapacity() {
        // Queried fresh on each call.
        BatteryManager mBm = (BatteryManager) mContext.getSystemService(Context.BATTERY_SERVICE);
        if (mBm == null) {
            return -1;
        }
        return mBm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    private void lowPowerTimerStart() {
        if(mTimer == null) {
            mTimer = new Timer();
        }

        if(mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    mLedManager.setLedFlashingMode(IConstVariable.LED_ID_LOW_POWER, true);
                    mSoundManager.playSound(IConstVariable.PLAYER_ID_LOW_POWER);
                }
            };
        }

        // A zero delay makes the alert fire immediately, then every 30,000 ms.
        mTimer.schedule(mTimerTask, 0, 30 * 1000);
    }

    /**
     * A cancelled java.util.Timer accepts no new tasks and a cancelled TimerTask cannot be
     * rescheduled. Both are therefore nulled, so the next start builds fresh ones. The LED is
     * turned off only when a task existed, and repeat calls do nothing once both are null.
     */
    private void lowPowerTimerStop() {
        try {
            if(mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            if(mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
                mLedManager.setLedFlashingMode(IConstVariable.LED_ID_LOW_POWER, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void shutDown(Context context) {
        // 请求关机，不弹出确认框
        Intent intent = new Intent("android.intent.action.ACTION_REQUEST_SHUTDOWN");
        intent.putExtra("android.intent.extra.KEY_CONFIRM", false);
        // This flag is needed because startActivity is called from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Each beginBroadcast must be matched by finishBroadcast, and broadcasts on one list cannot
     * nest, so the list object is locked. A RemoteException from one client is logged and the loop
     * continues. Before init the list is null and nothing is sent.
     */
    private void rcblBatteryLowCapNotifyCallback(boolean bLow) {
        if(mRemoteCallbackList != null) {
            int i = 0;
            synchronized (mRemoteCallbackList) {
                int N = mRemoteCallbackList.beginBroadcast();
                for (i = 0; i < N; i++) {
                    try {
                        mRemoteCallbackList.getBroadcastItem(i).BatteryLowCapNotifyCallback(bLow);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                mRemoteCallbackList.finishBroadcast();
            }
        }
    }

    /**
     * Follows the same locked begin/finish pattern but invokes the power-off callback on each
     * client.
     */
    private void rcblBatteryLowCapOffCallback() {
        if(mRemoteCallbackList != null) {
            int i = 0;
            synchronized (mRemoteCallbackList) {
                int N = mRemoteCallbackList.beginBroadcast();
                for (i = 0; i < N; i++) {
                    try {
                        mRemoteCallbackList.getBroadcastItem(i).BatteryLowCapPoweroffCallback();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                mRemoteCallbackList.finishBroadcast();
            }
        }
    }

}
