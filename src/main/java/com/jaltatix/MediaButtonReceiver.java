/*
 * Turns media-button broadcasts from wired and Bluetooth headsets into push-to-talk, group-switch
 * and call actions on the running PocService.Self. onReceive reads the KeyEvent and the connected
 * Bluetooth device name, then picks a branch by key code, device-name prefix and device model. For
 * play and pause on a few models, a press is split into short and long: key down posts
 * LongClickCallback on the service handler and key up removes it. The callback clears
 * isShortPress, so the later key up knows the hold has already been handled. The static
 * PocService.PTTFlag is shared state that the headset-hook toggle reads and writes.
 */
package com.jaltatix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.BluetoothUtil;
import com.jaltatix.util.Log;

public class MediaButtonReceiver extends BroadcastReceiver {

    private static final String TAG = MediaButtonReceiver.class.getSimpleName();
    /**
     * Reset to true on each play or pause key down, and set false by LongClickCallback once the 2
     * s hold delay has passed; key up does its short-press work only while this is still true.
     */
    private boolean isShortPress = true;
    /**
     * The pending long-press runnable, kept so that a key up or a new key down can remove it from
     * the service handler.
     */
    private LongClickCallback longClickCallback;
    /**
     * Time of the last headset-hook key down in milliseconds, used to refuse a start that comes
     * within 1 s of the previous press.
     */
    private long LastKeyDownTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Read for every broadcast, before the action check, because several branches match on
            // the name prefix; it may be null, so each use checks it first.
            String connectedDeviceName = BluetoothUtil.getConnecteDeviceName();// 蓝牙名称
            if (Intent.ACTION_MEDIA_BUTTON.equals(action) && keyEvent != null) {
                int keyCode = keyEvent.getKeyCode();
                int keyAction = keyEvent.getAction();
                int repeatCount = keyEvent.getRepeatCount();
                long downTime = keyEvent.getDownTime();
                long eventTime = keyEvent.getEventTime();
                Log.e(TAG, "keyCode:" + keyCode);
                Log.e(TAG, "keyAction:" + keyAction);
                Log.e(TAG, "RepeatCount:" + repeatCount);
                Log.e(TAG, "DownTime:" + downTime);
                Log.e(TAG, "EventTime:" + eventTime);
                String keyName = "Unknown";
                if (KeyEvent.KEYCODE_HEADSETHOOK == keyCode) {
                    keyName = "KEYCODE_HEADSETHOOK";
                    //按一下开始说话，再按一下停止说话
                    if (keyAction == KeyEvent.ACTION_DOWN) {
                        // The hook key toggles talking on key down only, and key up is ignored.
                        // Worked: PTTFlag is 0 and the last press was 1500 ms ago, so talking
                        // starts and the flag becomes 1. On the next press the flag is 1, so
                        // talking ends and the flag becomes 0. A third press 600 ms later finds
                        // the flag at 0 but less than 1000 ms elapsed, so it ends talking again
                        // and does not restart it.
                        if (PocService.PTTFlag == 1) {
                            Log.e(TAG, "OnEndPtt");
                            if (PocService.Self != null) {
                                PocService.Self.OnEndPtt();
                            }
                            PocService.PTTFlag = 0;

                        } else if (System.currentTimeMillis() - LastKeyDownTime > 1000) {
                            Log.e(TAG, "OnStartPtt");
                            if (PocService.Self != null) {
                                PocService.Self.OnStartPtt();
                            }
                            PocService.PTTFlag = 1;
                        }else{//两次按键时间太短，直接结束PTT
                            Log.e(TAG, "OnEndPtt");
                            if (PocService.Self != null) {
                                PocService.Self.OnEndPtt();
                            }
                            PocService.PTTFlag = 0;
                        }
                        // Updated on every hook key down, including presses that end talking, so
                        // the 1 s guard counts from the most recent press of either kind.
                        LastKeyDownTime = System.currentTimeMillis();
                    }
                } else if (KeyEvent.KEYCODE_MEDIA_PREVIOUS == keyCode) {
                    // Previous track: on key down from a headset whose name has the prefix checked
                    // here, talking ends. On the one model matched below, key up switches to the
                    // previous group. Both paths return early, so the key name is not logged.
                    keyName = "KEYCODE_MEDIA_PREVIOUS";
                    //AIRTWS 耳机按下上一曲键结束说话
                    if (PocService.Self != null && connectedDeviceName != null && connectedDeviceName.startsWith("AIRTWS") &&
                            keyAction == KeyEvent.ACTION_DOWN) {
                        PocService.Self.OnEndPtt();
                        return;
                    } else if (keyAction == KeyEvent.ACTION_UP && android.os.Build.MODEL.equals( "T2Pro") ) {
                        PocService.Self.enterPreviousGroup();
                        return;
                    }
                } else if (KeyEvent.KEYCODE_MEDIA_NEXT == keyCode) {
                    // Next track: key down from a headset with the prefix checked here starts
                    // talking. It does not return, so the same event still reaches the key-up
                    // model check and the key-name log.
                    keyName = "KEYCODE_MEDIA_NEXT";
                    //AIRTWS 耳机按下下一曲键开始说话
                    if (PocService.Self != null && connectedDeviceName != null && connectedDeviceName.startsWith("AIRTWS") &&
                            keyAction == KeyEvent.ACTION_DOWN) {
                        PocService.Self.OnStartPtt();
                    }
                    if (keyAction == KeyEvent.ACTION_UP && android.os.Build.MODEL.equals( "T2Pro") ) {
                        PocService.Self.enterNextGroup();
                        return;
                    }

                } else if (KeyEvent.KEYCODE_MEDIA_PLAY == keyCode) {
                    keyName = "KEYCODE_MEDIA_PLAY";
                    // Only the two models matched here react to play. Key down arms the 2 s
                    // long-press timer; key up cancels it and, if the hold was short, acts.
                    if (android.os.Build.MODEL.equals("T3 4L") || android.os.Build.MODEL.equals("MEIZU 18")) {
                        if(PocService.Self!=null){
                            if (keyAction == KeyEvent.ACTION_DOWN) {
                                isShortPress=true;
                                postDelayedLongClick(intent);
                            }
                            else if (keyAction == KeyEvent.ACTION_UP) {//click
                                removeLongClickCallback();
                                if(isShortPress) {
                                    // Short press: if the call state is anything but idle (ringing
                                    // or off hook), the call is ended and PTT is left alone.
                                    // Otherwise talking starts when this user's id is not among
                                    // the current speakers and button PTT is allowed. In every
                                    // other case talking ends, so a press while speaking stops it.
                                    TelephonyManager manager = ((TelephonyManager) PocService.Self.getSystemService(Context.TELEPHONY_SERVICE));
                                    Log.i(TAG, "getCallState:" + manager.getCallState());
                                    if (manager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {//通话
                                        AndroidUtil.endPhone(PocService.Self);
                                        return;
                                    } else if (!PocService.Self.getSpeakerIds().contains(PocService.Self.getId()) && PocService.Self.isAllowButtonPtt()) {//只允许空闲时按发起PTT
                                        PocService.Self.OnStartPtt();
                                    }  else {//非空闲且自己在说话时，按下后应该是结束发言
                                        PocService.Self.OnEndPtt();
                                    }
                                }

                            }

                        }
                    }

                } else if (KeyEvent.KEYCODE_MEDIA_PAUSE == keyCode) {
                    keyName = "KEYCODE_MEDIA_PAUSE";
                    // Pause mirrors the play handling above, but for a single model.
                    if (android.os.Build.MODEL.equals("T3 4L")) {
                        if(PocService.Self!=null) {
                            if (keyAction == KeyEvent.ACTION_DOWN) {
                                isShortPress=true;
                                postDelayedLongClick(intent);
                            }
                            else if (keyAction == KeyEvent.ACTION_UP) {
                                removeLongClickCallback();
                                if(isShortPress){
                                    TelephonyManager manager = ((TelephonyManager) PocService.Self.getSystemService(Context.TELEPHONY_SERVICE));
                                    Log.i(TAG, "getCallState:" + manager.getCallState());
                                    if (manager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {//通话
                                        AndroidUtil.endPhone(PocService.Self);
                                        return;
                                    } else if (!PocService.Self.getSpeakerIds().contains(PocService.Self.getId()) && PocService.Self.isAllowButtonPtt()) {//只允许空闲时按发起PTT
                                        PocService.Self.OnStartPtt();
                                    } else {//非空闲且自己在说话时，按下后应该是结束发言
                                        PocService.Self.OnEndPtt();
                                    }
                                }
                            }

                        }
                    }

                    // This runs apart from the model branch above. For this version type, pause
                    // key down starts talking and any other action, including key up, ends it,
                    // giving hold-to-talk.
                    if(Config.IsVersionType(Config.VERSION_Zfy_TianLongL310)){
                        if (keyAction == KeyEvent.ACTION_DOWN) {
                            PocService.Self.OnStartPtt();
                        }else{
                            PocService.Self.OnEndPtt();
                        }
                    }
                } else if (KeyEvent.KEYCODE_MEDIA_STOP == keyCode) {
                    // Stop, like play/pause below, only sets the name that gets logged.
                    keyName = "KEYCODE_MEDIA_STOP";
                } else if (KeyEvent.KEYCODE_MEDIA_REWIND == keyCode) {
                    // Rewind and fast forward act only on key down from a headset with the name
                    // prefix checked here: rewind ends talking and fast forward starts it.
                    keyName = "KEYCODE_MEDIA_REWIND";
                    //HWN001 耳机按下快退键结束说话
                    if (PocService.Self != null && connectedDeviceName != null && connectedDeviceName.startsWith("HWN001") &&
                            keyAction == KeyEvent.ACTION_DOWN) {
                        PocService.Self.OnEndPtt();
                    }
                } else if (KeyEvent.KEYCODE_MEDIA_FAST_FORWARD == keyCode) {
                    keyName = "KEYCODE_MEDIA_FAST_FORWARD";
                    //HWN001 耳机按下快进键开始说话
                    if (PocService.Self != null && connectedDeviceName != null && connectedDeviceName.startsWith("HWN001") &&
                            keyAction == KeyEvent.ACTION_DOWN) {
                        PocService.Self.OnStartPtt();
                    }
                } else if (KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE == keyCode) {
                    keyName = "KEYCODE_MEDIA_PLAY_PAUSE";
                }
                Log.e(TAG, keyName);
            }
        } catch (Exception e) {
            // Any exception thrown while handling, for example from the service or telephony
            // calls, is logged and dropped, so the broadcast completes normally.
            Log.i(TAG, "LongClickCallback:" + e.getMessage());
        }
    }

    /**
     * Runs on the service handler 2 s after a play or pause key down. It holds that broadcast's
     * intent so it can read the key event again.
     */
    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Cleared before anything else, even when nothing below acts, so the key up that
            // follows skips the short-press action.
            isShortPress=false;
            if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()) && keyEvent != null) {
                int keyCode = keyEvent.getKeyCode();
                int keyAction = keyEvent.getAction();
                if (KeyEvent.ACTION_DOWN == keyAction) {
                    if (KeyEvent.KEYCODE_MEDIA_PLAY == keyCode || KeyEvent.KEYCODE_MEDIA_PAUSE == keyCode) {
                        try {
                            TelephonyManager manager = ((TelephonyManager) PocService.Self.getSystemService(Context.TELEPHONY_SERVICE));
                            Log.i(TAG, "getCallState:" + manager.getCallState());
                            // Holding the key while the phone is not idle answers the call; this
                            // is the counterpart of the short press, which ends it.
                            if (manager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {//通话
                                AndroidUtil.answerPhone(PocService.Self);
                            }
                        } catch (Exception e) {
                            Log.i(TAG, "LongClickCallback:" + e.getMessage());
                        }
                    }
                    
                }
            }
        }                     
    }

    /**
     * Any earlier pending runnable is removed before a new one is made, so at most one long-press
     * check is queued. With no service instance nothing is posted, and the hold never turns into a
     * long press.
     */
    public void postDelayedLongClick(Intent intent) {
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        if(null!=PocService.Self){
            PocService.Self.getHandler().postDelayed(longClickCallback, 2000);
        }
    }

    /**
     * Cancels the queued runnable if it has not run yet. After it has run this has no effect, and
     * isShortPress stays false.
     */
    public void removeLongClickCallback() {
        if(null!=PocService.Self) {
            PocService.Self.getHandler().removeCallbacks(longClickCallback);
        }
    }


}
