/*
 * Drives a status LED from a set of requested levels in which the smallest requested number wins,
 * plus separate switches for silent mode, the infrared LED and the flash LED. setLedFlashingMode
 * adds a level to mPriority or removes one from it. When the winning level changes, it stops the
 * java.util.Timer and starts a new one. The new timer's task picks a colour and blink pattern from
 * getLedLevel and takes its period from a table indexed by level. Some levels remove themselves
 * from the task thread by calling setLedFlashingMode(level, false). Silent mode stops the timer
 * and turns every LED off, but keeps the infrared and flash flags so they can be restored later.
 */
package com.renrimex.common;

import android.util.Log;

import com.renrimex.IConstVariable;
import com.renrimex.utils.LedControlUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Led_Manager {
    private static final String TAG = "cary>>Led_Manager";
    private static volatile Led_Manager mInstance = null;
    /**
     * Sentinel meaning that no colour level is requested; 0xff is above every colour level, since
     * setLedFlashingMode treats only 1 to 99 as colour levels.
     */
    private static final int LED_ID_MAX = 0xff;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private int mLedLevel = LED_ID_MAX;
    private boolean mSilentEnable = false;
    private boolean mInfraredLedEnable = false;
    private boolean mFlashLedEnable = false;
    /**
     * Requested colour levels, with no duplicates, sorted ascending after each add or remove so
     * that index 0 holds the active level.
     */
    private List<Integer> mPriority = new ArrayList<>();

    private Led_Manager() {
    }

    public static Led_Manager getInstance() {
        if (mInstance == null) {
            synchronized (Led_Manager.class) {
                if (mInstance == null) {
                    mInstance = new Led_Manager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Does nothing in silent mode or while a task already exists, so callers stop the timer first
     * when they want a new pattern. The first run comes 1000 ms after scheduling. Levels with no
     * period in the table below run once, which leaves steady colours such as LED_ID_SEND's red on
     * until another pattern or an off call changes them.
     */
    private void timerStart() {
        if (getLedSilent()) {
            return;
        }
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Every change to mLedLevel in setLedFlashingMode is paired with a timer stop,
                    // so each timer runs only the level that was active when it was created.
                    switch(getLedLevel()) {
                        case IConstVariable.LED_ID_SEND:
                            LedControlUtil.redLed_ON();
                            break;
                        case IConstVariable.LED_ID_CALL_HOLD:
                            LedControlUtil.orangeLed_ON();
                            break;
                        case IConstVariable.LED_ID_ALARM_STOP:
                            // toggle orange on each tick
                            if (cnt == 0) {
                                LedControlUtil.orangeLed_ON();
                                // cnt is a field and is not reset on restart, so the first tick
                                // after a restart may be the off phase. At the 200 ms period this
                                // gives 200 ms of orange, then 200 ms dark.
                                cnt = 1;
                            } else {
                                LedControlUtil.led_Off();
                                cnt = 0;
                            }
                            break;
                        case IConstVariable.LED_ID_RECEIVE:
                            LedControlUtil.greenLed_ON();
                            break;
                        case IConstVariable.LED_ID_TF_LACK:
                            // The time field, not the local start delay, counts level 5 ticks. 500
                            // ms per tick reaches 3000 after 6 ticks, about 3 s. The field is
                            // reset when it reaches 3000 and when level 5 is scheduled.
                            time += 500;
                            LedControlUtil.orangeLed_ON();
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            LedControlUtil.led_Off();
                            if (time >= 3000) {
                                setLedFlashingMode(IConstVariable.LED_ID_TF_LACK, false);
                                time = 0;
                            }
                            break;
                        case IConstVariable.LED_ID_TF_FULL:
                            LedControlUtil.redLed_ON();
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // The task holds no lock while sleeping, so it can call the
                            // synchronized setter from here. Timer.cancel called from inside its
                            // own task lets this run finish and stops further runs. A new timer
                            // starts if another level is still requested.
                            setLedFlashingMode(IConstVariable.LED_ID_TF_FULL, false);
                            break;
                        case IConstVariable.LED_ID_LOW_POWER:
                            LedControlUtil.redLed_ON();
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            LedControlUtil.led_Off();
                            break;
                        case IConstVariable.LED_ID_VIDEO_RECORD:
                            LedControlUtil.redLed_ON();
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            LedControlUtil.led_Off();
                            break;
                        case IConstVariable.LED_ID_AUDIO_RECORD:
                            LedControlUtil.orangeLed_ON();
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            LedControlUtil.led_Off();
                            break;
                        case IConstVariable.LED_ID_BT_MATCHING_NO_BLE:
                            // One run takes about 300 ms, longer than its 100 ms period. Because
                            // Timer schedules with fixed delay, the next run starts right after
                            // the previous one ends, so red then blue repeats about every 300 ms.
                            LedControlUtil.redLed_ON();
                            try {
                                Thread.sleep(150);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // A timerStop during the sleep above does not interrupt this run.
                            // Checking under the lock that this task is still the current one
                            // keeps a cancelled run from switching blue on over a newer pattern.
                            synchronized (Led_Manager.this) {
                                if (mTimerTask == this) {
                                    LedControlUtil.blueLed_ON();
                                }
                            }
                            try {
                                Thread.sleep(150);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            break;
                        case IConstVariable.LED_ID_BT_CONNECTED_NO_BLE:
                            LedControlUtil.blueLed_ON();
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            LedControlUtil.led_Off();
                            break;
                        case IConstVariable.LED_ID_BLE_CONNECTED:
                            LedControlUtil.greenLed_ON();
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            LedControlUtil.led_Off();
                            break;
                        case IConstVariable.LED_ID_BT_MATCHING_HAS_BLE:
                            LedControlUtil.cyanLed_ON();
                            break;
                        case IConstVariable.LED_ID_BT_CONNECTED_HAS_BLE:
                            LedControlUtil.cyanLed_ON();
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            LedControlUtil.led_Off();
                            break;
                        case IConstVariable.LED_ID_DEM_DATA_COLLECTING:
                            LedControlUtil.blueLed_ON();
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            LedControlUtil.led_Off();
                            break;
                        case IConstVariable.LED_ID_DEM_DATA_COLLECTED:
                            LedControlUtil.blueLed_ON();
                            try {
                                // Blue stays on for 60 s within a single run, then the level
                                // removes itself; stopping the timer does not cut this sleep
                                // short.
                                Thread.sleep(60*1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            setLedFlashingMode(IConstVariable.LED_ID_DEM_DATA_COLLECTED, false);
                            break;
                        case IConstVariable.LED_ID_NOT_VIEWED_SMS:
                            LedControlUtil.greenLed_ON();
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            LedControlUtil.led_Off();
                            break;

                        // Charging colours are one-shot: the colour is set once and stays until
                        // another pattern or an off call changes it.
                        case IConstVariable.LED_ID_CHARGING:
                            LedControlUtil.redLed_ON();
                            break;

                        case IConstVariable.LED_ID_CHARGING_FULL:
                            LedControlUtil.greenLed_ON();
                            break;
                        case IConstVariable.LED_ID_BOOT:
                            LedControlUtil.greenLed_ON();
                            break;
                        default:
                            break;
                    }

                }
            };
            // This local hides the time field; it is the initial delay in ms, the same for every
            // level.
            long time = 1000;
            long period = 0;
            // Periods are in ms. For example, LOW_POWER gets 5000, so its 200 ms red flash starts
            // 1 s after scheduling and then repeats every 5 s. Levels left at 0 use the one-shot
            // schedule.
            switch(getLedLevel()) {
                case IConstVariable.LED_ID_ALARM_STOP:
                    period = 200;
                    break;
                case IConstVariable.LED_ID_TF_LACK:
                    period = 500;
                    // The this. prefix selects the field, because the local time declared above
                    // hides it.
                    this.time = 0;
                    break;
                case IConstVariable.LED_ID_LOW_POWER:
                    period = 5 * 1000;
                    break;
                case IConstVariable.LED_ID_VIDEO_RECORD:
                    period = 1 * 1000;
                    break;
                case IConstVariable.LED_ID_AUDIO_RECORD:
                    period = 1 * 1000;
                    break;
                case IConstVariable.LED_ID_BT_MATCHING_NO_BLE:
                    period = 100;
                    break;
                case IConstVariable.LED_ID_BT_CONNECTED_NO_BLE:
                    period = 1 * 1000;
                    break;
                case IConstVariable.LED_ID_BLE_CONNECTED:
                    period = 1 * 1000;
                    break;
                case IConstVariable.LED_ID_BT_CONNECTED_HAS_BLE:
                    period = 1 * 1000;
                    break;
                case IConstVariable.LED_ID_DEM_DATA_COLLECTING:
                    period = 2 * 1000;
                    break;
                case IConstVariable.LED_ID_NOT_VIEWED_SMS:
                    period = 1 * 1000;
                    break;
                default:
                    break;
            }
            if (period > 0) {
                mTimer.schedule(mTimerTask, time, period);
            } else {
                mTimer.schedule(mTimerTask, time);
            }
        }
    }

    /**
     * Both objects are set to null because a cancelled Timer or TimerTask cannot be scheduled
     * again, and timerStart builds new ones only when these are null. LEDs are not switched off
     * here, so callers that want them dark call led_Off themselves.
     */
    private void timerStop() {
        try {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * cnt holds ALARM_STOP's on/off phase, and time holds TF_LACK's elapsed milliseconds; only the
     * timer task and timerStart's scheduling code use them.
     */
    private int cnt;
    private int time;
    /**
     * These getters are synchronized so the timer thread sees values that the public setters write
     * under the same lock.
     */
    private synchronized int getLedLevel() {
        return mLedLevel;
    }

    private synchronized boolean getLedSilent() {
        return mSilentEnable;
    }

    private synchronized boolean getInfraredLedEnable() {
        return mInfraredLedEnable;
    }

    private synchronized boolean getFlashLedEnable() {
        return mFlashLedEnable;
    }

    /**
     * Acts only when the value changes. Entering silent mode stops the timer and switches off
     * every LED, but keeps mInfraredLedEnable and mFlashLedEnable. Leaving it turns those LEDs
     * back on from the flags and restarts the pattern for the current level. That level may have
     * changed while silent, because timerStart returns early in silent mode.
     */
    public synchronized void setLedSilent(boolean silent) {
        if (getLedSilent() != silent) {
            mSilentEnable = silent;
            if (getLedSilent()) {
                timerStop();
                LedControlUtil.led_Off();
                LedControlUtil.setInfraredLED(false);
                LedControlUtil.setFlashLED(false);
            } else {
                //RESTORE INFRARE LED FLASH LED FLAG
                if (getInfraredLedEnable()) {
                    LedControlUtil.setInfraredLED(true);
                }
                if (getFlashLedEnable()) {
                    LedControlUtil.setFlashLED(true);
                }
                timerStart();
            }
        }
    }

    /**
     * Levels of 100 or more are commands: silent, infrared, flash, or clear all colour levels; any
     * other value in that range is ignored but still returns true. Levels 1 to 99 are added to or
     * removed from the priority list, and the timer restarts only when the smallest level changes.
     * With [3, 7] active, enabling 5 gives [3, 5, 7] and no restart; disabling 3 then makes 5
     * active and restarts the timer. Returns false only for a level of 0 or below.
     */
    public synchronized boolean setLedFlashingMode(int level, boolean enable) {
        boolean result = true;
        if (level >= 100) {
            if (level == IConstVariable.LED_ID_SILENT) {
                setLedSilent(enable);
            } else if (level == IConstVariable.LED_ID_INFRARED) {
                // The flag is stored even in silent mode, so setLedSilent(false) can restore the
                // hardware state later.
                mInfraredLedEnable = enable;
                if (!mSilentEnable) {
                    LedControlUtil.setInfraredLED(enable);
                }
            } else if (level == IConstVariable.LED_ID_FLASHLED) {
                mFlashLedEnable = enable;
                if (!mSilentEnable) {
                    LedControlUtil.setFlashLED(enable);
                }
            } else if (level == IConstVariable.LED_ID_OFF_COLORLED) {
                // Clears every requested level at once and resets to the sentinel, rather than
                // removing levels one by one.
                timerStop();
                mLedLevel = LED_ID_MAX;
                getPriority().clear();
                LedControlUtil.led_Off();
            }
        } else if (level > 0){
            if (enable == false) {
                //turn off
                int mlevel = removeLevelPriority(level);
                // An empty list after removal means nothing is requested, so the LED goes dark.
                // Removing a level that was not the smallest leaves mlevel equal to mLedLevel, so
                // nothing changes.
                if (mlevel == LED_ID_MAX) {
                    mLedLevel = mlevel;
                    timerStop();
                    LedControlUtil.led_Off();
                } else if (mlevel != mLedLevel) {
                    //change Led level
                    mLedLevel = mlevel;
                    timerStop();
                    timerStart();
                }
            } else {
                //turn on
                int mlevel = addLevelPriority(level);
                if (mlevel != mLedLevel) {
                    mLedLevel = mlevel;
                    timerStop();
                    timerStart();
                }
                Log.i(TAG, "setCustomFlashing:" + mLedLevel);
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Returns the live list, not a copy; the helpers below change it through this getter.
     */
    private synchronized List<Integer> getPriority() {
        return mPriority;
    }
    private int getLevelPriority() {
        if (getPriority().size() <= 0) {
            return LED_ID_MAX;
        } else {
            return getPriority().get(0);
        }
    }
    /**
     * get(i) == level unboxes the Integer, so values are compared, not references. Returns the
     * smallest requested level after the insert; for example, adding 4 to [2, 9] returns 2.
     */
    private int addLevelPriority(int level) {
        boolean isExist = false;
        for(int i = 0; i < getPriority().size(); ++i) {
            if (getPriority().get(i) == level) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            getPriority().add(level);
        }
        Collections.sort(getPriority());
        return getPriority().get(0);
    }
    /**
     * remove(i) is passed an int index, so it removes the element at the matching position rather
     * than searching by value. A level that is not in the list leaves the list unchanged. Returns
     * LED_ID_MAX when the list is empty before or after the removal, and otherwise the smallest
     * remaining level.
     */
    private int removeLevelPriority(int level) {
        if (getPriority().size() <= 0) {
            return LED_ID_MAX;
        }
        Log.i(TAG, "size:" + getPriority().size());
        for(int i = 0; i < getPriority().size(); ++i) {
            Log.i(TAG, "level:" + getPriority().get(i));
            if (getPriority().get(i) == level) {
                getPriority().remove(i);
                break;
            }
        }
        if (getPriority().size() <= 0) {
            return LED_ID_MAX;
        } else {
            Collections.sort(getPriority());
            return getPriority().get(0);
        }
    }
}
