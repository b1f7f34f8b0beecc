/*
 * Maps hardware key broadcasts to service actions for one device, and drives its LEDs, laser,
 * night-vision hardware and warning light by writing sysfs nodes. onReceive unpacks the KeyEvent
 * carried by the key-event intent. Volume-down press and release start and end push-to-talk. Four
 * other keys arm a 2-second long-click callback on press; on release they cancel it and run their
 * short action only if the inherited isShortPress flag is still set. A 1-second timer polls a
 * light-sensor node and switches night vision with hysteresis, and the three warning-light setters
 * share one node while tracking whether red is showing.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyZ6FF extends DeviceHandler {
    private static final String TAG = ZfyZ6FF.class.getSimpleName();

    /**
     * Set by setRedWarningLight and setRedBlueWarningLight to whether they turned the light on,
     * cleared by setBlueWarningLight, and read back through isRedWarningLightOn.
     */
    private boolean isRedWarningLightOn = false;
    /**
     * The single pending long-press runnable; it is replaced each time a key arms it, so only the
     * newest one can be cancelled or fire.
     */
    private LongClickCallback longClickCallback;

    public ZfyZ6FF(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // Intents with any other action return false so another handler can take them; every
        // key-event intent returns true, even for key codes not listed here.
        if ("com.selvelix.app.key.event.Action".equals(action)) {
            KeyEvent keyEvent = intent.getParcelableExtra("keyevent");
            int actionKey = keyEvent.getAction();
            int key_code = keyEvent.getKeyCode();
            Log.i(TAG, "key_event:" + actionKey + ":" + key_code);
            if (actionKey == KeyEvent.ACTION_DOWN) {
                if (key_code == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    // Volume-down is push-to-talk: the press starts talking here and the matching
                    // release ends it, with no long-press timing.
                    service.OnStartPtt();
                } else if (key_code == KeyEvent.KEYCODE_MENU) {
                    // Each long-press key arms the 2000 ms callback and marks the press as short;
                    // if the key is held past the delay, the callback clears the flag and runs the
                    // long action instead.
                    postDelayedLongClick(intent);
                    isShortPress = true;
                } else if (key_code == KeyEvent.KEYCODE_VOLUME_UP) {
                    postDelayedLongClick(intent);
                    isShortPress = true;
                } else if (key_code == KeyEvent.KEYCODE_MUTE) {
                    postDelayedLongClick(intent);
                    isShortPress = true;
                } else if (key_code == 301) {
                    postDelayedLongClick(intent);
                    isShortPress = true;
                }
            } else if (actionKey == KeyEvent.ACTION_UP) {
                if (key_code == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    service.OnEndPtt();
                } else if (key_code == KeyEvent.KEYCODE_MENU) {
                    // Cancelling first keeps the long action from firing after release; in this
                    // flow isShortPress is false here only if the callback already ran, so a hold
                    // of 2 s or more runs the long action but not the short one.
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.markImportantVideo();
                    }
                } else if (key_code == KeyEvent.KEYCODE_VOLUME_UP) {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.switchRecordVideo();
                    }
                } else if (key_code == KeyEvent.KEYCODE_MUTE) {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.takePhoto();
                    }
                } else if (key_code == 301) {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.switchRecordAudio();
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean startInfraredLightTimer() {
        // Reads the sensor's open node once before polling starts; the returned value is not kept.
        AndroidUtil.readFromDevice("/sys/kernel/spc/spc_r/open");
        Log.i(TAG, "startInfraredLightTimer");
        // The null check makes repeated calls harmless: only the first creates and schedules a
        // timer, and later calls just return true.
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer thread only posts; the preference lookup, the sysfs read and
                    // night-vision switching all run on the service handler's thread.
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int nightVision = AndroidUtil.loadSharedPreferences(service, "NightVision", Integer.valueOf(Constant.getDefaultNightVision())).intValue();
                                // 2 = automatic night vision driven by the light sensor
                                if (nightVision == 2) {
                                    String value = AndroidUtil.readFromDevice("/sys/kernel/spc/spc_r/value");
                                    Log.e(TAG, "value:" + value);
                                    // A non-numeric reading throws here and is logged by the
                                    // catch, skipping this tick; the next tick tries again a
                                    // second later.
                                    int presense = Integer.parseInt(value);
                                    // Two thresholds give hysteresis: a reading above 40 turns
                                    // night vision off, one below 15 turns it on, and a reading
                                    // such as 30 leaves the current state unchanged, so the light
                                    // does not flicker around a single cut point.
                                    if (presense > 40) {
                                        service.closeNightVision(false);
                                    } else if (presense < 15) {
                                        service.openNightVision(false);
                                    }
                                    lastValue = presense;
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "startInfraredLightTimer:" + e.getMessage());
                            }
                        }
                    });
                }
            };
            // The first run is immediate (delay 0), then it repeats every 1000 ms.
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 1 * 1000);
        }
        return true;
    }

    /**
     * Updated with each parsed sensor reading while the automatic mode is selected.
     */
    private int lastValue = 0;

    @Override
    public boolean setRedLed(int status) {
        // Only status 1 turns the output on; any other value, such as 2 or -1, writes 0, and the
        // same rule holds for the other LED, laser and night-vision setters.
        if (status == 1) {
            AndroidUtil.writeToDevice("1", "/sys/class/led_ir_led/led_ir_led_data/red_led_on");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/led_ir_led/led_ir_led_data/red_led_on");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int status) {
        if (status == 1) {
            AndroidUtil.writeToDevice("1", "/sys/class/leds/green/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/leds/green/brightness");
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int status) {
        if (status == 1) {
            AndroidUtil.writeToDevice("1", "/sys/class/leds/blue/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/leds/blue/brightness");
        }
        return true;
    }

    @Override
    public boolean setLaser(int status) {
        if (status == 1) {
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/laser_light/on");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/laser_light/on");
        }
        return true;
    }

    @Override
    public boolean setNightVision(int status) {
        // Drives two nodes together, the IR camera motor and the IR torch, so both switch on or
        // both switch off.
        if (status == 1) {
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/ir_camera_motor/on");
            AndroidUtil.writeToDevice("1", "/sys/class/flashlight_core/flashlight/flashlight_irtorch");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/ir_camera_motor/on");
            AndroidUtil.writeToDevice("0", "/sys/class/flashlight_core/flashlight/flashlight_irtorch");
        }
        return true;
    }

    /**
     * Returns the red state last written to the shared node by one of the warning-light setters.
     */
    @Override
    public boolean isRedWarningLightOn() {
        return isRedWarningLightOn;
    }

    @Override
    public boolean setBlueWarningLight(int status) {
        // Cleared before writing, so the red flag is false after any blue call, whether it turns
        // the light on or off.
        isRedWarningLightOn = false;
        if (status == 1) {
            // Blue, red and red-blue all write the same node and the last write decides what is
            // lit, which is why every setter recomputes the red flag.
            AndroidUtil.writeToDevice("1 0 0 255", "/sys/devices/platform/11cb0000.i2c3/i2c-3/3-0065/debug");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/11cb0000.i2c3/i2c-3/3-0065/debug");
        }
        return true;
    }

    @Override
    public boolean setRedWarningLight(int status) {
        if (status == 1) {
            AndroidUtil.writeToDevice("1 255 0 0", "/sys/devices/platform/11cb0000.i2c3/i2c-3/3-0065/debug");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/11cb0000.i2c3/i2c-3/3-0065/debug");
        }
        // Set after the write; status 0 turns the shared node off, so red is then recorded as off.
        isRedWarningLightOn = status == 1;
        return true;
    }

    @Override
    public boolean setRedBlueWarningLight(int status) {
        if (status == 1) {
            // Writes just 1 with no colour values, unlike the other two setters, yet still counts
            // as red being on for isRedWarningLightOn.
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/11cb0000.i2c3/i2c-3/3-0065/debug");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/11cb0000.i2c3/i2c-3/3-0065/debug");
        }
        isRedWarningLightOn = status == 1;
        return true;
    }

    public void postDelayedLongClick(Intent intent) {
        // Drops any earlier pending callback first, so two rapid presses cannot leave two long
        // actions queued.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 2000L);
    }

    public void removeLongClickCallback() {
        // Removes only the most recently armed runnable, since the handler matches the callback by
        // identity.
        service.getHandler().removeCallbacks(longClickCallback);
    }

    /**
     * Runs on the service handler 2000 ms after a long-press key goes down, unless the release
     * cancels it first.
     */
    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            // Clearing the flag first makes the release that follows skip the short action.
            isShortPress = false;
            // The stored intent is the one captured at key-down, so its KeyEvent is re-read here
            // to pick the long action; for intents passed from onReceive, both the action check
            // and the ACTION_DOWN check pass.
            if ("com.selvelix.app.key.event.Action".equals(intent.getAction())) {
                KeyEvent keyEvent = intent.getParcelableExtra("keyevent");
                int actionKey = keyEvent.getAction();
                int key_code = keyEvent.getKeyCode();
                Log.i(TAG, "key_event:" + actionKey + ":" + key_code);
                if (actionKey == KeyEvent.ACTION_DOWN) {
                    if (key_code == KeyEvent.KEYCODE_MENU) {
                        service.switchLaser();
                    } else if (key_code == KeyEvent.KEYCODE_VOLUME_UP) {
                        service.switchUploadVideo();
                    } else if (key_code == KeyEvent.KEYCODE_MUTE) {
                        service.sendSOSData();
                    } else if (key_code == 301) {
                        service.switchWarningLightTimer();
                    }
                }
            }
        }
    }

    /**
     * Sends a package-targeted broadcast with one string extra; any exception is logged rather
     * than thrown.
     */
    private void sendBroadcast(Context mContext, String action, String name, String value) {
        try {
            Intent i = new Intent();
            i.setPackage("com.pri.factorytest");
            i.addFlags(0x01000000);
            i.setAction(action);
            i.putExtra(name, value);
            mContext.sendBroadcast(i);
            Log.i("sendBroadcast", action + ":name:" + name + ":value:" + value);
        } catch (Exception e) {
            Log.i("sendBroadcast", "Exception:" + e.getMessage());
        }
    }

    /**
     * Pairs names[j] with values[j] by index, so values must be at least as long as names;
     * otherwise the resulting exception is caught and logged, and nothing is sent.
     */
    private void sendBroadcast(Context mContext, String action, String[] names, String[] values) {
        try {
            Intent i = new Intent();
            i.addFlags(0x01000000);
            i.setAction(action);
            i.setPackage("com.pri.factorytest");
            for (int j = 0; j < names.length; j++) {
                i.putExtra(names[j], values[j]);
            }
            Log.i("sendBroadcast", "action:" + action);
            mContext.sendBroadcast(i);
        } catch (Exception e) {
            Log.i("sendBroadcast", "Exception:" + e.getMessage());
        }
    }
}
