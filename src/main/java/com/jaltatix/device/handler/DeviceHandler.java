/*
 * Base class for per-device handlers that drives the status LEDs and the warning lights through
 * overridable hooks. Here those hooks do nothing and return false; subclasses supply the real
 * hardware calls. LED blinking uses a java.util.Timer whose task alternates between a color and
 * off by counting ticks in each phase. The task and the start, stop and setLed methods all lock
 * the handler instance. updateLed chooses a steady color or a blink pattern from the service
 * state. The warning-light timer posts each tick to the service's handler and flashes red and blue
 * in a 16-tick cycle. The remaining methods are default key, broadcast and device hooks.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.util.Log;
import com.selvelix.jysdk.sdk.JyHardware;

import java.util.Timer;
import java.util.TimerTask;

public abstract class DeviceHandler {
    private static final String TAG = DeviceHandler.class.getSimpleName();
    /**
     * Static, so every handler shares one service reference, and each constructor call replaces it
     * for all instances.
     */
    protected static PocService service;

    public DeviceHandler(PocService service) {
        this.service = service;
    }

    // ==========灯光开始=========================================================
    // 颜色值: 0 关, 1 绿, 2 红, 3 蓝, 4 黄

    /**
     * led timer
     */
    private Timer ledTimer;
    /**
     * Kept in a field so a running tick can compare itself with it; stopLedTimer clears it, which
     * makes a late tick return without touching the lights.
     */
    protected TimerTask ledTimerTask;
    /**
     * led timer供电时间
     */
    private int onLedTime;
    /**
     * led timer断电时间
     */
    private int offLedTime;
    /**
     * led timer的亮灯颜色
     */
    private int currentLedTimerColor;
    /**
     * led on时间
     */
    private int currentLedOn;
    /**
     * led off时间
     */
    private int currentLedOff;
    /**
     * led当前的电位状态
     */
    private int ledTimerFlag = -1;
    /**
     * led上次的亮灯颜色
     */
    private int lastLedColor;
    /**
     * Together with currentLedTimerColor, currentLedOn and currentLedOff, this records the running
     * blink pattern; startLedTimer restarts the timer when any of the four differs, and
     * stopLedTimer zeroes them. ledTimerFlag is -1 before the first tick, 1 in the lit phase and 0
     * in the dark phase.
     */
    private int currentLedTimerDelay;

    /**
     * led 灯光闪烁，初始化延迟为1秒,快闪1,灭1
     *
     * @param color
     * @return
     */
    public boolean startLedTimer(int color) {
        // Ticks every 1000 ms, one tick lit then one tick dark, so the color shows for one second
        // out of every two.
        return startLedTimer(color, 1000, 1, 1);
    }

    /**
     * Key of the last accepted request, built by joining the four arguments as text; a repeated
     * request while the timer still runs returns true at once and leaves the lights and counters
     * alone.
     */
    private String lastTimerFlag = "";

    /**
     * led 灯光闪烁
     *
     * @param color
     */
    public synchronized boolean startLedTimer(final int color, final int delay, final int on, final int off) {
        Log.i(TAG, "startLedTimer");
        // For example color 2, delay 1000, on 1, off 1 gives "2100011".
        String timerFlag = "" + color + delay + on + off;
        if (ledTimer != null && timerFlag.equals(lastTimerFlag)) {
            return true;
        }
        lastTimerFlag = timerFlag;
        // All lights go off before any restart, and startLedTimer returns this closeLed result
        // rather than anything from the ticks.
        boolean isSet = closeLed();
        // A changed pattern cancels the old timer; stopLedTimer also sets ledTimerFlag to -1, so
        // the new blink starts in its lit phase.
        if (currentLedTimerColor != color || currentLedOn != on
            || currentLedOff != off
            || currentLedTimerDelay != delay) {
            stopLedTimer();
        }
        // Reached only with no timer, on first use or just after a stop; the counters restart at
        // zero and the new pattern is recorded before scheduling.
        if (ledTimer == null) {
            // 重置闪烁时间
            offLedTime = 0;
            onLedTime = 0;
            this.currentLedTimerColor = color;
            this.currentLedOn = on;
            this.currentLedOff = off;
            this.currentLedTimerDelay = delay;
            ledTimer = new Timer();
            ledTimerTask = new TimerTask() {

                @Override
                public void run() {
                    // Ticks run on the Timer thread, so they take the same handler lock as the
                    // synchronized start, stop and setLed methods, and a tick cannot interleave
                    // with a state change.
                    synchronized (DeviceHandler.this) {
                        // A tick that was already due when the task was stopped does nothing.
                        if (ledTimerTask != this) {
                            return;
                        }
                        Log.i(TAG, "startLedTimer:delay:" + delay + ",on:" + on + ",off:" + off
                            + ",ledTimerFlag:" + ledTimerFlag);
                        Log.i(TAG, "startLedTimer:onLedTime:" + onLedTime);
                        Log.i(TAG, "startLedTimer:offLedTime:" + offLedTime);
                        // Each phase counts its ticks, and the tick that switches phase counts as
                        // the first tick of the new phase, which is why the counter is set to 1.
                        // With on 2 and off 1 the ticks go lit, lit, dark, lit, lit, dark; with on
                        // 1 and off 1 they alternate every tick.
                        if (ledTimerFlag == 0) {
                            if (offLedTime < off) {
                                realSetLed(0);
                                offLedTime++;
                                ledTimerFlag = 0;
                            } else {
                                realSetLed(color);
                                ledTimerFlag = 1;
                                onLedTime = 1;
                                offLedTime = 0;
                            }
                        } else if (ledTimerFlag == 1 || ledTimerFlag == -1) {
                            if (onLedTime < on) {
                                realSetLed(color);
                                onLedTime++;
                                ledTimerFlag = 1;
                            } else {
                                realSetLed(0);
                                ledTimerFlag = 0;
                                onLedTime = 0;
                                offLedTime = 1;
                            }
                        }
                    }
                }
            };
            // The first tick runs immediately, then one every delay milliseconds; delay is the
            // period, and Timer.schedule throws IllegalArgumentException if it is zero or
            // negative.
            ledTimer.schedule(ledTimerTask, 0, delay);
        }
        return isSet;
    }

    /**
     * 停止灯光timer
     */
    public synchronized void stopLedTimer() {
        Log.i(TAG, "stopLedTimer");
        // The task is cancelled and nulled first, so a tick already waiting on the lock sees a
        // different ledTimerTask and returns.
        if (ledTimerTask != null) {
            ledTimerTask.cancel();
            ledTimerTask = null;
        }
        if (ledTimer != null) {
            ledTimer.cancel();
            ledTimer = null;
        }
        // On the models F2-4, GP-569 and TP7661, stopping leaves the lights as they are; on other
        // models it switches them all off.
        if (!(Build.MODEL.equals("F2-4")
            || Build.MODEL.equals("GP-569") || Build.MODEL.equals("TP7661")))
            realSetLed(0);
        currentLedTimerColor = 0;
        currentLedOn = 0;
        currentLedOff = 0;
        currentLedTimerDelay = 0;
        ledTimerFlag = -1;
    }

    public void setIRMode(final int mode) {

    }

    /**
     * 设置LED灯光,并关闭timer
     *
     * @param color led颜色
     * @return 是否设定成功
     */
    public synchronized boolean setLed(int color) {
        Log.i(TAG, "setLed:" + color);
        // Stopping the timer first keeps a later tick from overwriting the steady color.
        stopLedTimer();
        return realSetLed(color);
    }

    /**
     * 设置LED灯光,不会关闭timer
     *
     * @param color
     * @return
     */
    public boolean realSetLed(int color) {
        Log.i(TAG, "realSetLed:" + color);
        // Except on model F2-4, closeLed(color) runs first, so lights of the previous color go off
        // before the new one is lit.
        if (!Build.MODEL.equals("F2-4"))
            closeLed(color);
        lastLedColor = color;
        // An unknown color lights nothing and returns false; color 0 goes through closeLed and
        // switches everything off.
        if (color == 2) {
            return setRedLed(1);
        } else if (color == 1) {
            return setGreenLed(1);
        } else if (color == 4) {
            return setYellowLed(1);
        } else if (color == 3) {
            return setBlueLed(1);
        } else if (color == 0) {
            return closeLed();
        }
        return false;
    }

    /**
     * 关闭所有灯光
     *
     * @return
     */
    public boolean closeLed() {
        // Each light is switched off in turn, but only the red result is returned, so success for
        // red makes this true whatever the others reported.
        setBlueLed(0);
        setGreenLed(0);
        setYellowLed(0);
        return setRedLed(0);
    }

    /**
     * Switches off a fixed set of lights for each color and returns the result of the last call.
     * setYellowLed(0) also switches green and red off, so for colors 1 and 2 the requested light
     * is off for a moment before realSetLed lights it; unknown colors switch everything off.
     */
    public boolean closeLed(int color) {
        if (color == 2) {
            setBlueLed(0);
            setGreenLed(0);
            return setYellowLed(0);
        } else if (color == 1) {
            setBlueLed(0);
            setYellowLed(0);
            return setRedLed(0);
        } else if (color == 4) {
            setBlueLed(0);
            setGreenLed(0);
            return setRedLed(0);
        } else if (color == 3) {
            setGreenLed(0);
            setYellowLed(0);
            return setRedLed(0);
        } else {
            setBlueLed(0);
            setGreenLed(0);
            setYellowLed(0);
            return setRedLed(0);
        }
    }

    /**
     * set yellow led
     *
     * @param onOff
     */
    public boolean setYellowLed(int onOff) {
        // Yellow comes from lighting green and red together; because of &&, setRedLed runs only
        // when setGreenLed returns true, so with these defaults only green is touched.
        return setGreenLed(onOff) && setRedLed(onOff);
    }

    /**
     * set green led
     *
     * @param onOff
     * @return
     */
    public boolean setGreenLed(int onOff) {
        // This default and the red and blue ones do nothing and return false; subclasses override
        // them for their LED hardware.
        return false;
    }

    /**
     * set red led
     *
     * @param onOff
     */
    public boolean setRedLed(int onOff) {
        return false;
    }

    /**
     * set blue led
     *
     * @param onOff
     */
    public boolean setBlueLed(int onOff) {
        return false;
    }

    public int getRedCutOn() {
        return 0;
    }

    public int getRedCutOff() {
        return 0;
    }

    public boolean updateLed() {
        // Picks the indicator from the service state in a fixed priority: own talk red, others
        // talking green, video recording red blink, audio recording yellow blink, charging, online
        // green blink, otherwise off. Earlier states win, so talking while charging shows the talk
        // color.
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            return setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            return setLed(1);
        } else if (service.isRecordingVideo()) {
            Log.i(TAG, "updateLed:video");
            return startLedTimer(2);
        } else if (service.isRecordingAudio()) {
            Log.i(TAG, "updateLed:audio");
            return startLedTimer(4);
        } else if (service.getLastBatteryStatus() == BatteryManager.BATTERY_STATUS_CHARGING) {
            Log.i("updateLed", "CHARGING");
            // While charging, 100 percent shows steady green and any lower level shows steady red.
            if (service.getCurrentPowerPercent() == 100) {
                return setLed(1);
            } else {
                return setLed(2);
            }
        } else if (service.isOnLine()) {
            Log.i(TAG, "updateLed:OnLine");
            return startLedTimer(1);
        } else {
            Log.i(TAG, "updateLed:OFF");
            return setLed(0);
        }
    }

    // ==========灯光结束=========================================================

    // ==========警示灯开始=========================================================

    /**
     * warning light timer
     */
    private Timer warningLightTimer;
    /**
     * Kept in a field so a posted tick can compare its task with the current one and do nothing
     * after stopWarningLightTimer.
     */
    protected TimerTask warningLightTimerTask;

    /**
     * Tick counter that drives the red and blue pattern; it is reset to 0 on stop, so each start
     * begins with a red flash.
     */
    private int warnningLightTime = 0;

    /**
     * 启用警示灯
     */
    public void startWarningLightTimer() {
        Log.i(TAG, "startWarningLightTimer");
        // Starts only when no timer exists, so a second call while it runs is ignored.
        if (warningLightTimer == null) {
            warningLightTimer = new Timer();
            warningLightTimerTask = new TimerTask() {
                public void run() {
                    final TimerTask task = this;
                    // The Timer thread only posts; the light calls run on the service handler's
                    // thread, one tick per post.
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // A tick still queued when the timer was stopped does nothing.
                            if (warningLightTimerTask != task) {
                                return;
                            }
                            try {
                                Log.i(TAG, "startWarningLightTimer:" + warnningLightTime + ":"
                                    + isRedWarningLightOn());
                                // Odd ticks switch both lights off, so each flash lasts one 130 ms
                                // tick. Even ticks follow a 16-tick cycle: ticks 0 and 4 red, 2
                                // and 6 blue, 8 and 10 red, 12 and 14 blue. That gives four
                                // alternating flashes, two red and then two blue, every 2080 ms.
                                if (warnningLightTime % 2 == 1) {
                                    setRedWarningLight(0);
                                    setBlueWarningLight(0);
                                } else {
                                    if (warnningLightTime % 16 < 8) {
                                        if (warnningLightTime % 4 == 0) {
                                            setRedWarningLight(1);
                                        } else {
                                            setBlueWarningLight(1);
                                        }
                                    } else if (warnningLightTime % 16 < 12) {
                                        setRedWarningLight(1);
                                    } else if (warnningLightTime % 16 < 16) {
                                        setBlueWarningLight(1);
                                    }
                                }
                                // Counted only after the light calls return; if one throws, the
                                // exception is logged and the same tick value is used again on the
                                // next tick.
                                warnningLightTime++;
                            } catch (Exception e) {
                                Log.e(TAG, "startWarningLightTimer:" + e.getMessage());
                            }
                        }
                    });
                }
            };
            // The first tick runs immediately, then one every 130 ms.
            warningLightTimer.schedule(warningLightTimerTask, 0, 130);
        }

    }

    /**
     * 停用警示灯
     */

    public void stopWarningLightTimer() {
        Log.i(TAG, "stopWarningLightTimer");
        if (warningLightTimerTask != null) {
            warningLightTimerTask.cancel();
            warningLightTimerTask = null;
        }
        if (warningLightTimer != null) {
            warningLightTimer.cancel();
            warningLightTimer = null;
        }
        warnningLightTime = 0;
        // setWarningLight(0) leaves both warning lights off.
        setWarningLight(0);
    }

    /**
     * Both lights are cleared first; 2 then lights red, 3 lights blue, and any other value leaves
     * them off.
     */
    private void setWarningLight(int onOff) {
        closeWarningLight();
        if (onOff == 2) {
            setRedWarningLight(1);
        } else if (onOff == 3) {
            setBlueWarningLight(1);
        }
    }

    public void closeWarningLight() {
        setRedWarningLight(0);
        setBlueWarningLight(0);
    }

    /**
     * 是否有报警灯光
     */
    public boolean isWarningStaring() {
        // The running state is read from the timer field, which is non-null between start and
        // stop.
        return warningLightTimer != null;
    }

    /**
     * 切换警示灯
     */
    public void switchWarningLightTimer() {
        // Toggles the warning light; on model PR6K8 it also starts or stops looped playback of
        // "alarm_y8" with id 47.
        if (warningLightTimer == null) {
            startWarningLightTimer();
            if (Build.MODEL.equals("PR6K8"))
                service.loopPlayVoice(47, "alarm_y8");
        } else {
            stopWarningLightTimer();
            if (Build.MODEL.equals("PR6K8"))
                service.stopLoopPlay(47, "alarm_y8");
        }
    }

    /**
     * 切换警示灯
     */
    public void switchWarningLight() {
        if (warningLightTimer == null) {
            startWarningLightTimer();
        } else {
            stopWarningLightTimer();
        }
    }

    /**
     * set red warning light
     *
     * @param onOff
     */
    public boolean setRedWarningLight(int onOff) {
        return false;
    }

    /**
     * set red blue warning light
     *
     * @param onOff
     */
    public boolean setRedBlueWarningLight(int onOff) {
        return false;
    }

    public boolean isRedWarningLightOn() {
        return false;
    }

    /**
     * set blue warning light
     *
     * @param onOff
     */
    public boolean setBlueWarningLight(int onOff) {
        return false;
    }

    /**
     * 启用红外辅助光timer
     *
     * @return
     */
    public boolean startInfraredLightTimer() {
        // Has no infrared light, so it returns false without starting infraredLightTimer;
        // subclasses may set that timer up.
        return false;
    }

    protected Timer infraredLightTimer;
    protected TimerTask infraredLightTimerTask;

    /**
     * 停用红外辅助光timer
     *
     * @return
     */
    public boolean stopInfraredLightTimer() {
        // Cancels whichever of the task and timer exist, so it also works when nothing was
        // started. On H5_GB426, G7B and JyZfyX6 devices it also stops light sensing through
        // JyHardware. It always returns true.
        Log.i(TAG, "stopInfraredLightTimer");
        if (infraredLightTimerTask != null) {
            infraredLightTimerTask.cancel();
            infraredLightTimerTask = null;
        }
        if (infraredLightTimer != null) {
            infraredLightTimer.cancel();
            infraredLightTimer = null;
        }
        if (Build.MODEL.equals("H5_GB426") || Config.isG7BDevice() || Config.isJyZfyX6()) {
            JyHardware.stopLightSense();
        }
        return true;
    }

    /**
     * Subclasses return true for broadcast actions they consume; this default consumes none.
     */
    public boolean onReceive(String action, Context context, Intent intent) {
        return false;
    }

    public boolean onShutDown() {
        return false;
    }

    public void onPictureTaken() {

    }

    /**
     * Subclasses set this on key-down and clear it on a long press, then check it on key-up to
     * tell a short press from a long one.
     */
    protected boolean isShortPress = true;

    /**
     * By default no key event is consumed.
     */
    public boolean handleKey(KeyEvent event) {
        return false;
    }

    public void onStop() {

    }

    public boolean NotifyVideoControl(int control) {
        return false;
    }

    public boolean setFlash(int onOff) {
        return false;
    }

    /**
     * Both camera id hooks return -1 unless a subclass overrides them.
     */
    public int getDefaultRecordCameraId() {
        return -1;
    }

    public int getDefaultChatCameraId() {
        return -1;
    }

    public boolean setColorEffect(String effect) {
        return false;
    }

    public boolean setLaser(int onOff) {
        return false;
    }

    public boolean setUsbStorageMode(int onOff) {
        return false;
    }

    public boolean setNightVision(int onOff) {
        return false;
    }

    /**
     * 关闭对讲时调用
     */
    public void closeDeviceSpeak() {

    }

    /**
     * 开启对讲时调用
     */
    public void openDeviceSpeak() {

    }

    public boolean speak(String content) {
        return false;
    }

    public void setGps(int mode) {

    }

    public boolean notifyUpdateGroup() {
        return false;
    }

    public boolean installApk(String path) {
        return false;
    }

    /**
     * Returns null here, so callers get null on devices whose handler does not override it.
     */
    public String[] getIMEI() {
        return null;
    }

    public void notifySelectUserId(long userId) {

    }

    public void notifySelectGroupId(long selectedId) {

    }

    public void notifyStartRecordVideo() {

    }

    public void notifyUvcCameraConnect(boolean isConnected) {

    }

    public void notifyWifiStatusChanged(boolean b) {

    }
}
