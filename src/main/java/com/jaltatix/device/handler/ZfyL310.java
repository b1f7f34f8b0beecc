/*
 * Maps the device's side-key broadcasts to PocService actions, and drives its lights, infrared
 * filter, torch, laser and USB storage mode by writing to sysfs nodes or sending a
 * customer-interface broadcast. onReceive reads key code, event type and status from each side-key
 * intent and runs a click or long-press action. It then handles PTT press and release on its own.
 * Two model strings get a separate key layout, which the constructor, onReceive and setFlash each
 * check. Most setters write the off value while the service is in silent recording mode, and
 * updateLed picks one LED state from service state in a fixed priority order.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyL310 extends DeviceHandler {

    public static final int ACTION_DOWN = 0;
    public static final int ACTION_UP = 1;
    private static final String TAG = ZfyL310.class.getSimpleName();
    /**
     * Key codes matched against the key_code extra of side-key intents; they are not final because
     * the constructor replaces the PTT and SOS codes on two models.
     */
    private static int KEYCODE_PTT = 285;
    private static int KEYCODE_SOS = 284;
    private static int KEYCODE_LED = 133;
    private static int KEYCODE_FN = 24;
    private static int KEYCODE_TAKEPHOTO = 27;
    private static int KEYCODE_VIDEO = 135;
    private static int KEYCODE_AUDIO = 25;

    /**
     * Extra names used by every customer-interface broadcast here, paired by position with
     * two-element value arrays such as SetMSDC and on.
     */
    private String[] keys = new String[]{"cust_interface_action", "cust_interface_data"};

    public ZfyL310(PocService paramPocService) {
        super(paramPocService);
        // The fields are static, so once any instance is built on these models the codes become
        // 290 and 289 for the whole class, and nothing sets them back.
        if (Build.MODEL.equals("Z316") || Build.MODEL.equals("N316")) {
            KEYCODE_PTT = 290;
            KEYCODE_SOS = 289;
        }
    }

    /**
     * Returns true for every side-key intent, whether or not a key code matched, and false for any
     * other action. Missing extras default to code 0, event 0 and status -1; status -1 matches
     * neither PTT branch.
     */
    public boolean onReceive(final String action, Context paramContext, Intent paramIntent) {
        if ("android.intent.action.SIDE_KEY_INTENT".equals(action)) {
            Log.i(TAG, "onReceive");
            final int keyCode = paramIntent.getIntExtra("key_code", 0);
            final int keyEvent = paramIntent.getIntExtra("key_event", 0);
            final int keyStatus = paramIntent.getIntExtra("key_status", -1);
            Log.i(TAG, "key_code:" + keyCode);
            Log.i(TAG, "key_event:" + keyEvent);
            Log.i(TAG, "key_status:" + keyStatus);
            // Vibrates for 250 ms on every side-key intent before dispatch, including PTT releases
            // and unmatched codes.
            AndroidUtil.VibratorOnce(service, 250L);
            if (Build.MODEL.equals("Z316") || Build.MODEL.equals("N316")) {
                // Following the inline comments, event 1 is a click and event 0 a long press; this
                // layout has no event 2 branch.
                if (keyEvent == 1) {
                    if (keyCode == KEYCODE_SOS) {//单击SOS键
                        // SOS and photo clicks act only when keyStatus is 0, the status the PTT
                        // branch below treats as a press, so a click intent with status 1 does
                        // nothing for these keys.
                        if (keyStatus == 0) {
                            service.markImportantVideo();
                        }
                    } else if (keyCode == KEYCODE_TAKEPHOTO) {//单击拍照键
                        if (keyStatus == 0) {
                            service.switchWarningLightTimer();
                        }
                    } else if (keyCode == KEYCODE_AUDIO) {//单击麦克风键
                        service.switchNightVision();
                    } else if (keyCode == KEYCODE_VIDEO) {//单击视频键
                        // After silent recording is toggled, the LED, night vision, warning-light
                        // timer and flash are all switched off, whichever way the toggle went.
                        service.getVideoSessionManager().switchSilentRecordVideo();
                        setLed(0);
                        setNightVision(0);
                        stopWarningLightTimer();
                        service.getDeviceManager().closeFlash();
                    }
                } else if (keyEvent == 0) {//长按
                    if (keyCode == KEYCODE_VIDEO) {//长按摄像键
                        service.switchRecordVideo();
                    } else if (keyCode == KEYCODE_TAKEPHOTO) {//长按拍照键
                        service.takePhoto();
                    } else if (keyCode == KEYCODE_SOS) {//长按SOS键
                        service.sendSOSData();
                    } else if (keyCode == KEYCODE_AUDIO) {//长按麦克风键
                    } else if (keyCode == KEYCODE_FN) {
                        // At maximum volume start over, otherwise raise by three steps
                        if (AndroidUtil.getVolumeLevel(service) == AndroidUtil.getMaxVolumeLevel(service)) {
                            AndroidUtil.setStreamVolume(service, 0, 4);
                        } else {
                            AndroidUtil.RaiseVolume(service);
                            AndroidUtil.RaiseVolume(service);
                            AndroidUtil.RaiseVolume(service);
                        }
                    }
                }
                // PTT is checked after the click and long-press branches, and only keyCode and
                // keyStatus matter here, so a PTT intent starts or ends talk whatever its
                // keyEvent.
                if (keyStatus == 0) {//PTT Down
                    if (keyCode == KEYCODE_PTT) {
                        service.OnStartPtt();
                    }
                } else if (keyStatus == 1) {//PTT Up
                    if (keyCode == KEYCODE_PTT) {
                        service.OnEndPtt();
                    }
                }
                return true;
            } else {
                // In this layout the SOS key sends SOS data on click and marks important video on
                // long press, the reverse of the other layout. Event 2 is handled only for the LED
                // key, which toggles the laser.
                if (keyEvent == 1) {
                    if (keyCode == KEYCODE_SOS) {//SOS
                        service.sendSOSData();
                    } else if (keyCode == KEYCODE_TAKEPHOTO) {//Take photo
                        service.switchFlash();
                    } else if (keyCode == KEYCODE_LED) {//LED
                        service.switchWarningLightTimer();
                    } else if (keyCode == KEYCODE_AUDIO) {//Audio
                        service.switchRecordAudio();
                    } else if (keyCode == KEYCODE_VIDEO) {//Video
                        service.switchUploadVideo();
                    }
                } else if (keyEvent == 2) {
                    if (keyCode == KEYCODE_LED) {
                        service.switchLaser();
                    }
                } else if (keyEvent == 0) {
                    if (keyCode == KEYCODE_VIDEO) {//Video
                        service.switchRecordVideo();
                    } else if (keyCode == KEYCODE_TAKEPHOTO) {//Take photo
                        service.takePhoto();
                    } else if (keyCode == KEYCODE_SOS) {//SOS
                        service.markImportantVideo();
                    } else if (keyCode == KEYCODE_LED) {//LED
                        service.switchNightVision();
                    } else if (keyCode == KEYCODE_AUDIO) {//Audio
                        // Audio and FN long presses each move the volume by one call, down or up.
                        AndroidUtil.LowerVolume(service);
                    } else if (keyCode == KEYCODE_FN) {//FN
                        AndroidUtil.RaiseVolume(service);
                    }
                }
                if (keyStatus == 0) {//PTT Down
                    if (keyCode == KEYCODE_PTT) {
                        service.OnStartPtt();
                    }
                } else if (keyStatus == 1) {//PTT Up
                    if (keyCode == KEYCODE_PTT) {
                        service.OnEndPtt();
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Sends SetMSDC on only when status is 1 and silent recording is off; any other status, such
     * as 0 or 2, sends off. Returns true without checking the broadcast's outcome.
     */
    public boolean setUsbStorageMode(int status) {
        String action = "com.android.intent.action.Cust_Interface";
        String arrayOfString[];
        if (status == 1 && service.isSilentRecordingMode() == false) {
            arrayOfString = new String[]{"SetMSDC", "on"};
            AndroidUtil.sendBroadcast(service, action, keys, arrayOfString);
        } else {
            arrayOfString = new String[]{"SetMSDC", "off"};
            AndroidUtil.sendBroadcast(service, action, keys, arrayOfString);
        }
        return true;
    }

    /**
     * Creates the repeating timer only when none exists, so repeated calls don't stack timers. It
     * runs at once and then every 1000 ms. Each tick posts to the service handler, so the sysfs
     * reads and night-vision calls run on that handler's thread, not on the Timer thread.
     */
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                public void run() {
                    service.getHandler().post(new Runnable() {
                        public void run() {
                            try {
                                // Automatic switching happens only when the NightVision preference
                                // is 2; with any other value the timer keeps ticking but changes
                                // nothing.
                                if (AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision()) == 2) {
                                    String value = AndroidUtil.readFromDevice("/sys/light_if/als_raw");
                                    Log.e(TAG, "value:" + value);
                                    int intvalue = Integer.parseInt(value);
                                    value = AndroidUtil.readFromDevice("/sys/light_if/als_high_thrd");
                                    Log.e(TAG, "high_illum:" + value);
                                    int high_illum = Integer.parseInt(value);
                                    value = AndroidUtil.readFromDevice("/sys/light_if/als_low_thrd");
                                    Log.e(TAG, "low_illum:" + value);
                                    int low_illum = Integer.parseInt(value);
                                    // Both thresholds are read again on every tick. With high 200
                                    // and low 100, a raw reading of 300 closes night vision, 50
                                    // opens it, and 150 leaves it as it is.
                                    if (intvalue > high_illum) {
                                        service.closeNightVision(false);
                                    } else if (intvalue < low_illum) {
                                        service.openNightVision(false);
                                    }
                                }
                            } catch (Exception e) {
                                // A failed read or non-numeric text makes parseInt throw, so that
                                // tick is skipped and logged while the timer keeps running.
                                Log.e(TAG, "startInfraredLightTimer:" + e.getMessage());
                            }
                        }
                    });
                }
            };
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
        }
        return true;
    }

    /**
     * Holds only what setRedWarningLight last wrote; no other setter changes it.
     */
    private boolean isRedWarningLightOn = false;

    /**
     * Writes 6 to turn the red LED on and 0 to turn it off; a status of 1 during silent recording
     * still writes 0.
     */
    public boolean setRedLed(int status) {
        if (status == 1 && service.isSilentRecordingMode() == false) {
            AndroidUtil.writeToDevice("6", "/sys/light_if/red");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/light_if/red");
        }
        return true;
    }

    /**
     * Same on/off rule as setRedLed, on the green node.
     */
    public boolean setGreenLed(int status) {
        if (status == 1 && service.isSilentRecordingMode() == false) {
            AndroidUtil.writeToDevice("6", "/sys/light_if/green");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/light_if/green");
        }
        return true;
    }

    /**
     * Same on/off rule as setRedLed, on the blue node.
     */
    public boolean setBlueLed(int status) {
        if (status == 1 && service.isSilentRecordingMode() == false) {
            AndroidUtil.writeToDevice("6", "/sys/light_if/blue");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/light_if/blue");
        }
        return true;
    }

    /**
     * Laser node takes 1 or 0, with the same silent-recording check.
     */
    public boolean setLaser(int status) {
        if (status == 1 && service.isSilentRecordingMode() == false) {
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/laser_light/on");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/laser_light/on");
        }
        return true;
    }

    /**
     * Switching on writes the IR cut and IR nodes before broadcasting camera black-and-white mode
     * on. Switching off reverses this, broadcasting first and then clearing both nodes.
     */
    public boolean setNightVision(int status) {
        if (status == 1 && service.isSilentRecordingMode() == false) {
            AndroidUtil.writeToDevice("1", "/sys/light_if/cam_ir_cut");
            AndroidUtil.writeToDevice("1", "/sys/light_if/ir");
            String action = "com.android.intent.action.Cust_Interface";
            String arrayOfString[] = new String[]{"setCameraBWMode", "on"};
            AndroidUtil.sendBroadcast(service, action, keys, arrayOfString);
        } else {
            String action = "com.android.intent.action.Cust_Interface";
            String arrayOfString[] = new String[]{"setCameraBWMode", "off"};
            AndroidUtil.sendBroadcast(service, action, keys, arrayOfString);
            AndroidUtil.writeToDevice("0", "/sys/light_if/cam_ir_cut");
            AndroidUtil.writeToDevice("0", "/sys/light_if/ir");
        }
        return true;
    }

    public boolean isRedWarningLightOn() {
        return isRedWarningLightOn;
    }

    public boolean setBlueWarningLight(int status) {
        if (status == 1 && service.isSilentRecordingMode() == false) {
            AndroidUtil.writeToDevice("6", "/sys/light_if/jsd_blue");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/light_if/jsd_blue");
        }
        return true;
    }

    /**
     * The torch node path depends on the model; both branches follow the same on/off rule.
     */
    public boolean setFlash(int status) {
        if (Build.MODEL.equals("Z316") || Build.MODEL.equals("N316")) {
            if (status == 1 && service.isSilentRecordingMode() == false) {
                AndroidUtil.writeToDevice("1", "/sys/light_if/torchlight");
            } else {
                AndroidUtil.writeToDevice("0", "/sys/light_if/torchlight");
            }
        } else {
            if (status == 1 && service.isSilentRecordingMode() == false) {
                AndroidUtil.writeToDevice("1", "/dev/torchlight");
            } else {
                AndroidUtil.writeToDevice("0", "/dev/torchlight");
            }
        }
        return true;
    }

    public boolean setRedWarningLight(int status) {
        if (status == 1 && service.isSilentRecordingMode() == false) {
            AndroidUtil.writeToDevice("6", "/sys/light_if/jsd_red");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/light_if/jsd_red");
        }
        // Mirrors the value just written, so a request for 1 during silent recording records
        // false.
        isRedWarningLightOn = status == 1 && service.isSilentRecordingMode() == false;
        return true;
    }

    /**
     * The first matching condition wins: silent recording, own speech, another speaker, video,
     * audio, battery status 2, low battery, then the default. For example, a device that is
     * recording video with a low battery gets the video timer pattern, not the low-battery one.
     */
    public boolean updateLed() {
        if (service.isSilentRecordingMode()) {
            setLed(0);
        } else {
            if (service.isOnlySelfSpeaker()) {
                Log.i(TAG, "setTianlongshijiLed:self talk");
                setLed(2);
            } else if (service.getSpeakerIds().size() > 0) {
                Log.i(TAG, "setTianlongshijiLed:other talk");
                setLed(1);
            } else if (service.isRecordingVideo()) {
                Log.i(TAG, "setTianlongshijiLed:video");
                startLedTimer(2, 500, 1, 4);
            } else if (service.isRecordingAudio()) {
                Log.i(TAG, "setTianlongshijiLed:audio");
                startLedTimer(2);
            } else if (service.getLastBatteryStatus() == 2) {
                Log.i("setTianlongshijiLed", "CHARGING");
                if (service.isBatteryCharging()) {
                    setLed(4);
                } else {
                    setLed(1);
                }
            } else if (service.isLowBattery()) {
                Log.i(TAG, "setTianlongshijiLed:low battery");
                startLedTimer(1);
            } else {
                Log.i(TAG, "setTianlongshijiLed:normal");
                setLed(1);
            }
        }
        return true;
    }
}
