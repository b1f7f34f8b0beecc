/*
 * Adapts a device whose buttons and peripherals are reached through an SDK. Buttons arrive as
 * "com.y5.sdk.externkey" broadcasts that carry a KeyEvent, and light, laser, infrared, USB storage
 * and shutdown requests go through a static YLSDKService built in the constructor. Long presses
 * are timed rather than taken from repeat counts. Key down sets isShortPress and posts a
 * LongClickCallback on the service handler for 1000 ms. Key up cancels the callback and runs the
 * short action only if the callback has not already fired and cleared the flag. Keycode 5 is
 * push-to-talk and bypasses the short/long split.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;
import com.y5.sdk.YLSDK;
import com.y5.sdk.YLSDKService;

public class ZfyY5 extends DeviceHandler {

    private static final String TAG = ZfyY5.class.getSimpleName();
    private LongClickCallback longClickCallback;
    private YLSDK ylsdk;
    /**
     * Static, so ScreenOn works without an instance, but each new handler replaces it. It stays
     * null if construction threw, and later calls then fail inside their try blocks, which only
     * print a stack trace.
     */
    private static YLSDKService mYLSDKService;

    public ZfyY5(PocService service) {
        super(service);
        //获取Y5SDK操作对象实例
        ylsdk = new YLSDK(service);
        try {
            //获取Y5SDK管理服务实例
            mYLSDKService = new YLSDKService(service, ylsdk);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true for the externkey action even for unknown keycodes. Any exception, including a
     * missing keyevent extra, is printed and false is returned.
     */
    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        //硬件按键广播
        try {
            if ("com.y5.sdk.externkey".equals(action)) {
                KeyEvent keyEvent = intent.getParcelableExtra("keyevent");
                int keycode = keyEvent.getKeyCode();
                int keyAction = keyEvent.getAction();
                Log.i(TAG, "onReceive:" + keycode + ":" + keyAction);
                if (keyAction == KeyEvent.ACTION_DOWN) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                    // Keycodes 0 to 4 do nothing on down beyond arming the long-click timer, while
                    // 5 starts talk at once. Code 5 also arms the timer, but the callback has no
                    // action for it.
                    if (keycode == 0) {
                    } else if (keycode == 1) {
                    } else if (keycode == 2) {
                    } else if (keycode == 3) {
                    } else if (keycode == 4) {
                    } else if (keycode == 5) {
                        service.OnStartPtt();
                    }
                } else if (keyAction == KeyEvent.ACTION_UP) {
                    removeLongClickCallback();
                    if (isShortPress) {
                        if (keycode == 0) {
                            // A short press of key 0 toggles the screen by reading its current
                            // state first.
                            if (mYLSDKService.getScreenState()) {
                                mYLSDKService.turnScreen(false);
                            } else {
                                mYLSDKService.turnScreen(true);
                            }
                        } else if (keycode == 1) {
                            service.switchRecordAudio();
                        } else if (keycode == 2) {
                            service.switchRecordVideo();
                        } else if (keycode == 3) {
                            service.takePhoto();
                        } else if (keycode == 4) {
                            service.switchLaser();
                        }
                    }
                    // Sits outside the isShortPress check, so talk ends even after a hold longer
                    // than one second.
                    if (keycode == 5) {
                        service.OnEndPtt();
                    }
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Value 1 enables USB disk mode and any other value disables it. The method returns false in
     * every case.
     */
    @Override
    public boolean setUsbStorageMode(int value) {
        try {
            if (value == 1) {
                mYLSDKService.setUsbUdisk(true);
            } else {
                mYLSDKService.setUsbUdisk(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean setFlash(int value) {
        try {
            if (value == 1) {
                mYLSDKService.setTorchLight(true);
            } else {
                mYLSDKService.setTorchLight(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Value 1 switches IR cut, camera effect and infrared on together; any other value switches
     * all three off in the same order.
     */
    @Override
    public boolean setNightVision(int value) {
        try {

            if (value == 1) {
                mYLSDKService.setIRCut(true);
                mYLSDKService.setCamEffect(true);
                mYLSDKService.setInfrared(true);
            } else {
                mYLSDKService.setIRCut(false);
                mYLSDKService.setCamEffect(false);
                mYLSDKService.setInfrared(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean setLaser(int value) {
        try {
            if (value == 1) {
                mYLSDKService.setLaserLight(true);
            } else {
                mYLSDKService.setLaserLight(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The value is logged after the attempt whether or not the SDK call threw; setGreenLed does
     * the same.
     */
    @Override
    public boolean setRedLed(int value) {
        try {
            if (value == 1) {
                mYLSDKService.setRightRedLight(true);
            } else {
                mYLSDKService.setRightRedLight(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "setRedLed:" + value);
        return true;
    }

    @Override
    public boolean setGreenLed(int value) {
        try {
            if (value == 1) {
                mYLSDKService.setRightGreenLight(true);
            } else {
                mYLSDKService.setRightGreenLight(false);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Log.i(TAG, "setGreenLed:" + value);
        return true;
    }

    /**
     * Cancels any pending callback first, so at most one is queued. The intent is kept so the
     * callback can read the keycode again when it fires.
     */
    public void postDelayedLongClick(Intent intent) {
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1000);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    /**
     * Runs on the service handler 1000 ms after key down unless key up removed it first. Clearing
     * isShortPress makes the later key up skip its short action. Long-press mapping: 0 shuts down,
     * 1 marks video important, 2 toggles upload, 3 ends photo taking, 4 sends SOS.
     */
    class LongClickCallback implements Runnable {

        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            isShortPress = false;
            if ("com.y5.sdk.externkey".equals(intent.getAction())) {
                KeyEvent keyEvent = intent.getParcelableExtra("keyevent");
                int keycode = keyEvent.getKeyCode();
                int keyAction = keyEvent.getAction();
                // The stored intent is the down event that posted this callback, so this check
                // holds for every callback queued by onReceive.
                if (keyAction == KeyEvent.ACTION_DOWN) {
                    if (keycode == 0) {
                        service.ShutDownForSystem();
                    } else if (keycode == 1) {
                        service.markImportantVideo();
                    } else if (keycode == 2) {
                        service.switchUploadVideo();
                    } else if (keycode == 3) {
                        service.endTakePhoto();
                    } else if (keycode == 4) {
                        service.sendSOSData();
                    }
                }
            }
        }
    }

    /**
     * Returns true even if the SDK shutdown call throws.
     */
    @Override
    public boolean onShutDown() {
        try {
            mYLSDKService.shutdown(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Unbinds the SDK control service; the static mYLSDKService reference is left as it is.
     */
    public void unRegister() {
        ylsdk.unbindDevControlService();
    }

    /**
     * Turns the screen on only when it is currently off, so repeated calls do not toggle it.
     */
    public static void ScreenOn() {
        try {
            if (!mYLSDKService.getScreenState()) {
                mYLSDKService.turnScreen(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
