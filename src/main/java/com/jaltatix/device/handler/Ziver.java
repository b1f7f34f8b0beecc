/*
 * Maps three hardware keys of another device model to session, PTT, volume and camera actions, and
 * points its LED calls at GPIO nodes. handleKey tells a short press from a long one by repeat
 * count. Repeat 0 on key down marks a short press, the first auto-repeat (repeat 1) runs the
 * long-press action and clears isShortPress, and the key up runs the short action only if the flag
 * survived. needHandleLongClick records, across one CUT press, whether that key is acting on a
 * video session or as PTT. updateLed picks one LED mode from talk and recording state.
 */
package com.jaltatix.device.handler;

import android.media.AudioManager;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.session.VideoSession;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class Ziver extends DeviceHandler {
    private static final String TAG = "Ziver";
    /**
     * True from a CUT key down that found a bidirectional video session until that key's up.
     */
    private boolean needHandleLongClick = false;

    public Ziver(PocService service) {
        super(service);
    }

    @Override
    public boolean handleKey(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        int repeatCount = event.getRepeatCount();
        Log.i(TAG, "keyCode:" + keyCode);
        Log.i(TAG, "action:" + action);
        Log.i(TAG, "repeatCount:" + repeatCount);
        // COPY: a long press sends SOS and toggles the emergency session (mode 10); a short press
        // steps the alarm volume.
        if (keyCode == KeyEvent.KEYCODE_COPY) {
            if (action == KeyEvent.ACTION_DOWN) {
                if (event.getRepeatCount() == 0) {
                    isShortPress = true;
                } else if (event.getRepeatCount() == 1) {
                    isShortPress = false;

                    if (service != null) {
                        service.sendSOSData();
                    }

                    VideoSession emergencyVideoSession = service.getVideoSessionManager().getVideoSessionByMode(10);
                    // With no emergency session, videoChat starts one; an existing one is ended
                    // instead.
                    if (emergencyVideoSession == null) {
                        service.getMainView().videoChat(null);
                    } else {
                        service.getVideoSessionManager().endVideoSession(emergencyVideoSession, true, true);
                    }
                }
            } else {
                if (isShortPress) {
                    int volume = AndroidUtil.getVolumeLevel(service);
                    Log.i(TAG, "volume:" + volume);

                    // Step the volume up to the next level, wrapping back to 7 at the maximum
                    int maxVolumeLevel = AndroidUtil.getMaxVolumeLevel(service);
                    // Levels step 7, 9, 11, 13, 15: e.g. volume 8 with max 15 becomes 9, and
                    // volume 15 with max 15 goes back to 7; the voice9 clip plays after either
                    // change.
                    if (volume < maxVolumeLevel) {
                        if (volume < 7) {
                            volume = 7;
                        } else if (volume < 9) {
                            volume = 9;
                        } else if (volume < 11) {
                            volume = 11;
                        } else if (volume < 13) {
                            volume = 13;
                        } else if (volume < 15) {
                            volume = 15;
                        }
                        AndroidUtil.setStreamVolume(service, volume, AudioManager.STREAM_ALARM);

                        if (service != null) {
                            service.getSoundPlayManager().playRaw(AndroidUtil.getRawResourceId("voice9"));
                        }
                    } else {
                        AndroidUtil.setStreamVolume(service, 7, AudioManager.STREAM_ALARM);

                        if (service != null) {
                            service.getSoundPlayManager().playRaw(AndroidUtil.getRawResourceId("voice9"));
                        }
                    }
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_CUT) {
            if (action == KeyEvent.ACTION_DOWN) {
                if (event.getRepeatCount() == 0) {
                    int bidirectionalVideoSessionCount = service.getVideoSessionManager().getBidirectionalVideoSessionCount();
                    Log.i(TAG, "BidirectionalVideoSessionCount:" + bidirectionalVideoSessionCount);
                    if (bidirectionalVideoSessionCount > 0) {
                        needHandleLongClick = true;
                        isShortPress = true;
                    } else {
                        if (service != null) {
                            service.OnStartPtt();
                        }
                    }
                }

                Log.i(TAG, "needHandleLongClick:" + needHandleLongClick);

                if (needHandleLongClick) {
                    if (event.getRepeatCount() == 1) {
                        isShortPress = false;

                        // The count is checked again because sessions may have ended since the key
                        // went down.
                        if (service.getVideoSessionManager().getBidirectionalVideoSessionCount() > 0) {
                            service.getVideoSessionManager().endFirstBidirectionalVideoSession();
                        }
                    }
                }
            } else {
                if (needHandleLongClick) {
                    if (isShortPress) {
                        if (service.getVideoSessionManager().getWaitingAcceptVideoSessionCount() > 0) {
                            service.getVideoSessionManager().acceptVideoSession();
                        }
                    }
                }

                // Reset on every CUT up so the next press decides afresh.
                needHandleLongClick = false;

                if (service != null) {
                    // OnEndPtt runs on every CUT up, including presses that never called
                    // OnStartPtt.
                    service.OnEndPtt();
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_CAMERA) {
            if (action == KeyEvent.ACTION_DOWN) {
                if (event.getRepeatCount() == 0) {
                    isShortPress = true;
                } else if (event.getRepeatCount() == 1) {
                    isShortPress = false;

                    VideoSession videoSession = service.getVideoSessionManager().getVideoSessionByMode(21);
                    boolean startRecord = true;
                    if (videoSession != null) {
                        service.getVideoSessionManager().endVideoSession(videoSession, true, true);
                        startRecord = false;
                    }

                    if (startRecord)
                        service.getVideoSessionManager().recordVideo();
                }
            } else {
                if (isShortPress) {
                    service.takePhoto();
                }
            }

            return true;
        }
        // Keys other than COPY, CUT and CAMERA are left unhandled.
        return false;
    }

    @Override
    public boolean setRedLed(int value) {
        if (value == 1) {
            AndroidUtil.writeToDevice("1", "/sys/kernel/custom_gpio/led2_enable");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/kernel/custom_gpio/led2_enable");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int value) {
        // setRedLed and setGreenLed both write the same led2_enable node, so either call switches
        // that one output.
        if (value == 1) {
            AndroidUtil.writeToDevice("1", "/sys/kernel/custom_gpio/led2_enable");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/kernel/custom_gpio/led2_enable");
        }
        return true;
    }

    @Override
    public boolean updateLed() {
        // Checks run in priority order: own talk, then any other speaker, then video recording; if
        // none holds, no LED call is made.
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            setLed(1);
        }else if (service.isRecordingVideo()) {
            Log.i(TAG, "updateLed:video");
            startLedTimer(2);
        }
        return true;
    }
}
