/*
 * Maps a handset's SOS, three extension keys, knob and PTT broadcasts to PocService actions, with
 * several keys behaving differently in the ecar and Syco builds. handleKey watches key code 231 to
 * send the app home. updateLed chooses an LED value from the charging state, online state and the
 * current speakers, and the red and green setters write sysfs nodes. setGps turns a numeric flag
 * into one of two broadcasts.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class IRC590 extends DeviceHandler {

    private static final String TAG = IRC590.class.getSimpleName();

    /**
     * Set by a key 231 down and cleared on every key 231 up, so an up with no matching down sends
     * nothing home.
     */
    private boolean isDown = false;

    public IRC590(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("android.intent.action.SOS.down".equals(action)) {
            return true;
        } else if ("android.intent.action.SOS.longpress".equals(action)) {
            isShortPress = false;
            service.sendSOSData();
            return true;
        } else if ("android.intent.action.SOS.up".equals(action)) {
            return true;
        } else if ("com.android.extKey.one.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("com.android.extKey.one.shortpress".equals(action)) {
            return true;
        } else if ("com.android.extKey.one.longpress".equals(action)) {
            isShortPress = false;
            // In the ecar and Syco builds this long press does nothing; those builds switch
            // single-call mode on key three instead.
            if (!Config.IsVersionType(Config.VERSION_ecar) && !Config.IsVersionType(Config.VERSION_Syco)) {
                service.switchSingleCallMode();
            }
            return true;
        } else if ("com.android.extKey.one.up".equals(action)) {
            if (isShortPress) {
                if (!Config.IsVersionType(Config.VERSION_ecar) && !Config.IsVersionType(Config.VERSION_Syco)) {
                    // Short press toggles the app: it goes home when in the foreground and opens
                    // the main activity otherwise.
                    if (AndroidUtil.isRunningForeground(service, service.getPackageName())) {
                        AndroidUtil.backHome(service.getApplication());
                    } else {
                        AndroidUtil.startMainActivity(service.getApplicationContext(), service.getPackageName());
                    }
                }
            }
            return true;
        } else if ("com.android.extKey.two.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("com.android.extKey.two.longpress".equals(action)) {
            isShortPress = false;
            // Only the ecar build ignores this long press in the background. Any show type other
            // than ShowGroup, ShowBuddy for example, switches to ShowGroup.
            if (Config.IsVersionType(Config.VERSION_ecar) && !AndroidUtil.isRunningForeground(service, service.getPackageName())) {
                return true;
            }
            if (PocService.ShowType == PocService.ShowGroup) {
                service.changeShowType(PocService.ShowUser);
            } else {
                service.changeShowType(PocService.ShowGroup);
            }
            return true;
        } else if ("com.android.extKey.two.up".equals(action)) {
            if (isShortPress) {
                if ((Config.IsVersionType(Config.VERSION_ecar) || Config.IsVersionType(Config.VERSION_Syco)) && !AndroidUtil.isRunningForeground(service, service.getPackageName())) {
                    return true;
                }
                // In single-call mode without a temporary group, key two steps to the previous
                // user. Otherwise it injects DPAD_UP, and only while a user or group list is
                // shown, to move the list selection.
                if (service.isSingleCallMode() && !service.HasTmpGroup()) {
                    service.selectPreviousUser(true);
                } else {
                    if ((PocService.ShowType == PocService.ShowUser) || (PocService.ShowType == PocService.ShowGroup)) {
                        AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_UP);
                    }
                }
            }
            return true;
        } else if ("com.android.extKey.three.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("com.android.extKey.three.shortpress".equals(action)) {
            return true;
        } else if ("com.android.extKey.three.longpress".equals(action)) {
            isShortPress = false;
            // ecar and Syco builds switch single-call mode here, while other builds toggle
            // monitoring of all groups.
            if (Config.IsVersionType(Config.VERSION_ecar) || Config.IsVersionType(Config.VERSION_Syco)) {
                service.switchSingleCallMode();
            } else {
                service.switchMonitorAllGroup();
            }
            return true;
        } else if ("com.android.extKey.three.up".equals(action)) {
            if (isShortPress) {
                if ((Config.IsVersionType(Config.VERSION_ecar) || Config.IsVersionType(Config.VERSION_Syco)) && !AndroidUtil.isRunningForeground(service, service.getPackageName())) {
                    return true;
                }
                // Mirror of key two: previous becomes next, and DPAD_UP becomes DPAD_DOWN.
                if (service.isSingleCallMode() && !service.HasTmpGroup()) {
                    service.selectNextUser(true);
                } else {
                    if ((PocService.ShowType == PocService.ShowUser) || (PocService.ShowType == PocService.ShowGroup)) {
                        AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_DOWN);
                    }
                }
            }
            return true;
        } else if ("com.android.knob.add".equals(action)) {
            service.enterPreviousGroup();
            return true;
        } else if ("com.android.knob.sub".equals(action)) {
            service.enterNextGroup();
            return true;
        } else if ("android.intent.action.PTT.down".equals(action)) {
            // PTT is started and ended with no extra check on this device.
            service.OnStartPtt();
            return true;
        } else if ("android.intent.action.PTT.up".equals(action)) {
            service.OnEndPtt();
            return true;
        }
        return false;
    }

    @Override
    public boolean handleKey(KeyEvent event) {
        Log.i(TAG, "event:" + event.getKeyCode() + event.getAction());
        // The app goes home only when both down and up of key code 231 arrive while it is in the
        // foreground. Returning false in every case lets the system handle the key as well.
        if (event.getKeyCode() == 231) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                isDown = true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                if (AndroidUtil.isRunningForeground(service, service.getPackageName())) {
                    if (isDown) {
                        AndroidUtil.backHome(service.getApplication());
                    }
                }
                isDown = false;
            }
        }
        //返回false才会继续调动系统的onKeyDown等
        return false;
    }

    @Override
    public boolean updateLed() {
        // While charging, 100 percent gives setLed(1) and anything lower gives setLed(2). When not
        // charging and online, a speaker list containing only this user gives 2 and any other
        // speaker gives 1. With nobody speaking, the LED timer is used: 2 for low battery and 1
        // otherwise. Offline always uses timer 2.
        if (service.getLastBatteryStatus() == BatteryManager.BATTERY_STATUS_CHARGING) {
            //充电中
            Log.i("updateLed", "CHARGING");
            if (service.getCurrentPowerPercent() == 100) {
                setLed(1);
            } else {
                setLed(2);
            }
        } else {
            // 2: logged in to the server
            if (service.GetCurrentState() == PocService.OnLine) {
                if (service.getSpeakerIds().size() > 0) {
                    if (service.isOnlySelfSpeaker()) {
                        Log.i("updateLed", "self talk");
                        setLed(2);
                    } else {
                        Log.i("updateLed", "other talk");
                        setLed(1);
                    }
                } else {
                    if (service.isLowBattery()) {
                        Log.i("updateLed", "low battery");
                        startLedTimer(2);
                    } else {
                        startLedTimer(1);
                    }
                }
            } else {
                Log.i("updateLed", "offline");
                startLedTimer(2);
            }
        }
        return true;
    }

    @Override
    public boolean setRedLed(int on) {
        // Any value other than 1 switches the LED off. Both setters write to the same breathlight
        // node, so switching either colour off writes 0 there.
        if (on == 1) {
            AndroidUtil.writeToDevice(1, "/sys/class/led/red");
            AndroidUtil.writeToDevice("4", "sys/class/breathlightdrv/breathlight/open");
        } else {
            AndroidUtil.writeToDevice(0, "/sys/class/led/red");
            AndroidUtil.writeToDevice(0, "sys/class/breathlightdrv/breathlight/open");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int on) {
        if (on == 1) {
            AndroidUtil.writeToDevice(1, "/sys/class/led/green");
            AndroidUtil.writeToDevice("5", "sys/class/breathlightdrv/breathlight/open");
        } else {
            AndroidUtil.writeToDevice(0, "/sys/class/led/green");
            AndroidUtil.writeToDevice(0, "sys/class/breathlightdrv/breathlight/open");
        }
        return true;
    }

    @Override
    public void setGps(int on) {
        // Any positive value broadcasts turnOn, and zero or a negative value broadcasts turnOff.
        if(on>0){
            AndroidUtil.sendBroadcast(service,"com.dfl.gps.turnOn");
        }else {
            AndroidUtil.sendBroadcast(service,"com.dfl.gps.turnOff");
        }
    }
}
