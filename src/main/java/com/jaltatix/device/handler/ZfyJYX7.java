/*
 * Adapts the JyHardware SDK to the PocService. Key presses arrive through an SDK callback that is
 * registered only after init succeeds; they are filtered for repeats and turned into service
 * actions, and a delayed Runnable tells long presses from short ones. Screen power is tracked by
 * two static flags: the power key changes one and system screen broadcasts change the other, and
 * the screen counts as on only when both are true. A repeating timer switches night vision from
 * ambient light readings, and a one-off background request sets the system clock from a server's
 * Date header.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.selvelix.jysdk.data.InfraredMode;
import com.selvelix.jysdk.data.LightState;
import com.selvelix.jysdk.data.LightType;
import com.selvelix.jysdk.listener.JyHardwareInitCallback;
import com.selvelix.jysdk.listener.KeyEventCallback;
import com.selvelix.jysdk.listener.LightSenseCallback;
import com.selvelix.jysdk.sdk.JyHardware;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ZfyJYX7 extends DeviceHandler {
    private final static String TAG = "ZfyJYX7";

    private static int KEY_POWER = 26;
    private static int KEY_PHOTO = 31;
    private static int KEY_IMPORTANT = 50;
    private static int KEY_VIDEO = 52;
    private static int KEY_AUDIO = 46;
    private static int KEY_PTT = 44;
    private static int KEY_MODE_RETURN = 41;

    /**
     * Latest ambient light reading, stored by lightSenseCallback and read by the night-vision
     * timer.
     */
    private float lightValue = 0;
    /**
     * Together with lastKeyCode, this forms the repeat filter in the key callback.
     */
    private long lastReceiveTime = 0;
    private int lastKeyCode = 0;
    private LongClickCallback longClickCallback;
    public final static int ACTION_DOWN = 0;
    public final static int ACTION_UP = 1;
    /**
     * Set false when the power key turns the screen off, while isSystemScreenOn follows system
     * screen broadcasts. Both are static so the static ScreenOn() can reach them.
     */
    public static boolean isScreenOn = true;
    private long lastStartPTTTime = 0;
    private static boolean isSystemScreenOn = true;

    public ZfyJYX7(PocService service) {
        super(service);
        // Init reports asynchronously. The screen is opened and the key callback registered only
        // when it reports 0, so a failed init leaves this class with no key handling.
        JyHardware.init(service, new JyHardwareInitCallback() {
            @Override
            public void callBack(int i) {
                //设备初始化成功后回调
                if (i == 0) {
                    isScreenOn = true;
                    Log.d("JingyiService", "init state: " + i);
                    //在初始化成功后（回调0时），打开屏幕
                    JyHardware.openScreen();
                    //设置按键事件回调,此方法类只有收到按键事件后才回调
                    JyHardware.setKeyEventCallback(new KeyEventCallback() {
                        @Override
                        public void eventBack(KeyEvent keyEvent) {
                            // An event is dropped when it has the same key code as the previous
                            // one and arrives within 50 ms of it, whatever its action. For
                            // example, key 31 at t=1000 followed by key 31 at t=1030 is dropped,
                            // while key 52 at t=1030 passes.
                            if (System.currentTimeMillis() - lastReceiveTime > 50 || lastKeyCode != keyEvent.getKeyCode()) {
                                lastReceiveTime = System.currentTimeMillis();
                                lastKeyCode = keyEvent.getKeyCode();
                                onReceive(keyEvent);
                            }
                        }
                    });
                }
            }
        });

        // Runs on its own thread, so construction does not wait for the network, and it starts
        // whether or not init succeeds.
        getNetWorkTime();
    }

    /**
     * Video and PTT act on both edges: DOWN starts and UP stops, so recording and talking last
     * while the key is held. The other keys arm a 1500 ms long-press Runnable on DOWN. If UP comes
     * first, the Runnable is cancelled and the short action runs; otherwise the Runnable clears
     * isShortPress and runs the long action, and the later UP does nothing more.
     */
    public void onReceive(KeyEvent keyEvent) {
        int action = keyEvent.getAction();
        int keycode = keyEvent.getKeyCode();
        Log.i(TAG, "event:" + keyEvent.getAction() + ":" + keyEvent.getKeyCode());
        if (action == ACTION_DOWN) {
            if (keycode == KEY_PHOTO) {
                isShortPress = true;
                // isShortPress is set before posting because only the Runnable clears it.
                postDelayedLongClick(keyEvent);
            } else if (keycode == KEY_IMPORTANT) {
                isShortPress = true;
                postDelayedLongClick(keyEvent);
            } else if (keycode == KEY_VIDEO) {
                service.startRecordVideo();
            } else if (keycode == KEY_AUDIO) {
                isShortPress = true;
                postDelayedLongClick(keyEvent);
            } else if (keycode == KEY_MODE_RETURN) {
                isShortPress = true;
                postDelayedLongClick(keyEvent);
            } else if (keycode == KEY_POWER) {
                isShortPress = true;
                postDelayedLongClick(keyEvent);
            } else if (keycode == KEY_PTT) {
                service.OnStartPtt();
            }
        } else if (action == ACTION_UP) {
            if (keycode == KEY_PHOTO) {
                // Cancelling before the flag check means a release at, say, 1400 ms also stops the
                // long action from firing later.
                removeLongClickCallback();
                if (isShortPress) {
                    service.takePhoto();
                }
            } else if (keycode == KEY_IMPORTANT) {
                removeLongClickCallback();
                if (isShortPress) {
                    service.markImportantVideo();
                }
            } else if (keycode == KEY_VIDEO) {
                service.endRecordVideo();
            } else if (keycode == KEY_AUDIO) {
                removeLongClickCallback();
                if (isShortPress) {
                    service.switchRecordAudio();
                }
            } else if (keycode == KEY_MODE_RETURN) {
                removeLongClickCallback();
                if (isShortPress) {
                    // A short press of this key injects a system Back press.
                    AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                }
            } else if (keycode == KEY_POWER) {
                removeLongClickCallback();
                if (isShortPress) {
                    // If either flag says the screen is off, the press turns it on and sets both
                    // flags, which re-syncs state after a system screen-off broadcast.
                    if (isScreenOn && isSystemScreenOn) {
                        isScreenOn = false;
                        JyHardware.closeScreen();
                    } else {
                        isScreenOn = true;
                        isSystemScreenOn = true;
                        JyHardware.openScreen();
                    }
                }
            } else if (keycode == KEY_PTT) {
                service.OnEndPtt();
            }
        }
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals(Intent.ACTION_SCREEN_ON)) {
            isSystemScreenOn = true;
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            isSystemScreenOn = false;
        }
        return false;

    }

    @Override
    public boolean setUsbStorageMode(int state) {

        Log.d("JingyiService", "setUsbStorageMode:" + state);

        // 1 enables and 0 disables USB mode; any other value changes nothing yet still returns
        // true.
        if (state == 1) {
            JyHardware.openUsbMode();
        } else if (state == 0) {
            JyHardware.closeUsbMode();
        }

        return true;

    }

    @Override
    public boolean startInfraredLightTimer() {

        Log.i(TAG, "startInfraredLightTimer");

        // The null check keeps repeated calls from starting a second timer.
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Timer ticks run on the Timer's own thread, so the work is posted to the
                    // service handler and the SDK and service calls happen on that handler's
                    // thread.
                    service.getHandler().post(new Runnable() {
                        public void run() {
                            try {
                                // Light sensing runs only while the stored NightVision preference
                                // equals 2; for any other value, each tick stops sensing instead.
                                if (AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision()) == 2) {
                                    // Readings reach lightValue through the callback, so the
                                    // comparison below uses the latest value stored so far, which
                                    // may come from an earlier tick.
                                    JyHardware.startLightSense(lightSenseCallback);
                                    Log.e(TAG, "value:" + lightValue);
                                    // Above 40 night vision is closed, below 25 it is opened, and
                                    // from 25 to 40 it is left as it is. For example, a reading of
                                    // 30 keeps it on until the light climbs past 40.
                                    if (lightValue > 40) {
                                        service.closeNightVision(false);
                                    } else if (lightValue < 25) {
                                        service.openNightVision(false);
                                    }
                                } else {
                                    JyHardware.stopLightSense();
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "startInfraredLightTimer:" + e.getMessage());
                            }
                        }
                    });
                }
            };
            // First tick at once, then every 900 ms.
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 900);
        }

        return true;
    }


    @Override
    public boolean setNightVision(int state) {
        // 1 switches the infrared LEDs and IR-cut on, and every other value switches both off. The
        // LED and torch setters below follow the same rule: 1 is on, anything else is off.
        if (state == 1) {
            JyHardware.openInfrared(InfraredMode.NORMAL);
            JyHardware.openIRCUT();
        } else {
            JyHardware.closeInfrared();
            JyHardware.closeIRCUT();
        }
        return true;
    }

    @Override
    public boolean setRedLed(int state) {

        if (state == 1) {
            JyHardware.setLightState(LightType.RED, LightState.ON);
        } else {
            JyHardware.setLightState(LightType.RED, LightState.OFF);
        }

        return true;
    }

    @Override
    public boolean setGreenLed(int state) {
        if (state == 1) {
            JyHardware.setLightState(LightType.GREEN, LightState.ON);
        } else {
            JyHardware.setLightState(LightType.GREEN, LightState.OFF);
        }

        return true;
    }

    @Override
    public boolean setYellowLed(int state) {
        if (state == 1) {
            JyHardware.setLightState(LightType.YELLOW, LightState.ON);
        } else {
            JyHardware.setLightState(LightType.YELLOW, LightState.OFF);
        }

        return true;

    }

    @Override
    public boolean setFlash(int state) {
        if (state == 1) {
            JyHardware.setLightState(LightType.TORCH, LightState.ON);
        } else {
            JyHardware.setLightState(LightType.TORCH, LightState.OFF);
        }

        return true;
    }


    /**
     * Stores each light-sense reading for the timer, widening the int to float.
     */
    private LightSenseCallback lightSenseCallback = new LightSenseCallback() {
        @Override
        public void lightSense(int i) {
            lightValue = i;
        }
    };

    /**
     * Only one long press can be pending. Posting for a new key cancels any earlier one, so
     * pressing a second key during a hold ends the first key's long press.
     */
    public void postDelayedLongClick(KeyEvent keyEvent) {
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(keyEvent);
        service.getHandler().postDelayed(longClickCallback, 1500);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    public static void ScreenOn() {
        if (!isScreenOn || !isSystemScreenOn) {
            isScreenOn = true;
            isSystemScreenOn = true;
            JyHardware.openScreen();
        }
    }

    @Override
    public boolean onShutDown() {
        JyHardware.shutDown();
        return true;
    }

    public void setAndroidSystemTime(Date data) {
        JyHardware.updateSysTime(data);

    }

    public void getNetWorkTime() {
        // The network access runs on a new thread because Android does not allow it on the main
        // thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    URL url = null;
                    // The URL's %d placeholder is filled with 1. A HEAD request is enough because
                    // only the response headers are read.
                    url = new URL(service.GetUrl().replace("%d", "1"));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();//打开连接
                    connection.setRequestMethod("HEAD");
                    connection.connect();//建立连接
                    // getHeaderFieldDate returns the -1 default when the Date header is absent or
                    // cannot be parsed, and in that case the clock is left alone.
                    long dateL = connection.getHeaderFieldDate("Date", -1);//读取服务器时间
                    if (dateL != -1) {
                        Date d = new Date(dateL);

                        // The formatted string is used only for the log line.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
                        String sysDate = sdf.format(d);

                        Log.i(TAG, "getServerDate:formattedDate:" + sysDate);
                        setAndroidSystemTime(d);
                    }
                    Log.i(TAG, "getServerDate:dateTime:" + dateL);
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Captures the DOWN event that armed it. When it fires after 1500 ms, it marks the press as
     * long and runs that key's long action; video and PTT never post it, so they have no branch.
     */
    class LongClickCallback implements Runnable {
        private KeyEvent keyEvent;

        public LongClickCallback(KeyEvent keyEvent) {
            this.keyEvent = keyEvent;
        }

        public void run() {
            // Cleared first so the UP that follows skips the short action.
            isShortPress = false;
            int action = keyEvent.getAction();
            int keycode = keyEvent.getKeyCode();
            if (action == ACTION_DOWN) {
                if (keycode == KEY_PHOTO) {
                    service.endTakePhoto();
                } else if (keycode == KEY_AUDIO) {
                    service.switchNightVision();
                } else if (keycode == KEY_MODE_RETURN) {
                    service.switchFlash();
                } else if (keycode == KEY_IMPORTANT) {
                    service.sendSOSData();
                } else if (keycode == KEY_POWER) {
                    service.ShutDownForSystem();
                }
            }
        }
    }

    @Override
    public boolean updateLed() {
        // First match wins. Self as the only speaker gives setLed(2), others speaking give 1, and
        // video or audio recording gives 4. Charging (battery status 2) gives 1 at 100% and 2
        // below it, and anything else gives 0. For example, charging at 80% with nobody talking
        // and nothing recording gives setLed(2).
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            return setLed(2);
        }
        if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            return setLed(1);
        } else if (service.isRecordingVideo()) {
            Log.i(TAG, "updateLed:video");
            return setLed(4);
        } else if (service.isRecordingAudio()) {
            Log.i(TAG, "updateLed:audio");
            return setLed(4);
        } else {
            if (service.getLastBatteryStatus() == 2) {
                Log.i("updateLed", "CHARGING");
                if (service.getCurrentPowerPercent() == 100) {
                    return setLed(1);
                }
                return setLed(2);
            }
            Log.i(TAG, "updateLed:OFF");
            return setLed(0);
        }
    }
}
