package com.jaltatix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.media.AudioManager;

import com.jaltatix.common.Config;

public class MyDynamicBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = MyDynamicBroadcastReceiver.class.getSimpleName();
    private static final int TIME_LONGCLICK = 1000;
    private int sosFlag;
    private int pttFlag;
    private int voiceFlag;
    private int keyFlag;
    private static int CurrentMode;
    private static int CurrentScoState;
    public static final int MODE_NONE = 0;
    public static final int MODE_SELECTGROUP = 1;
    public static final int MODE_SELECTUSER = 2;
    public static final int MODE_SELECTBUDDY = 3;
    public static final int MODE_PLAYVOICE = 4;
    private final String EXTRA_PACKAGE_NAME = "pkgname";
    private boolean initDevice=false;

    public static boolean isHeadSetOn;
    private static boolean isBluetoothConnected;
    private static boolean isWifiConnected;
    public static boolean isUSBConnected;
    private static boolean isBluetoothOpened;
    private static boolean isWifiOpened;
    private static boolean isShortPress = true;
    public static boolean testmode = false;
    public static boolean handleLongPress=false;

    private boolean isSelectGroupMode = false;

    /**
     * Clearing isShortPress before starting PTT marks this press as handled as a long press. The
     * flag is static, so every receiver instance shares it.
     */
    class StartPttCallBack implements Runnable {
        public void run() {
            isShortPress = false;
            service.OnStartPtt();
        }
    };
    StartPttCallBack startPttCallBack = new StartPttCallBack();
    private boolean isLongClickF4 = false;
    private boolean isLongClickF5 = false;

    class ExitSelectGroupModeCallback implements Runnable {
        public void run() {
            // This checks the flag again, so the exit prompt is spoken at most once even if the
            // callback runs after the mode was already left.
            if (isSelectGroupMode) {
                isSelectGroupMode = false;
                service.voice(service.getString(R.string.ExitGroupSelection), true);
            }
        }
    }

    private ExitSelectGroupModeCallback exitSelectGroupModeCallback = new ExitSelectGroupModeCallback();

    class SetFlashTorchCallback implements Runnable {
        public void run() {
            isShortPress = false;
            setFlashTorch();
        }
    }

    private SetFlashTorchCallback setFlashTorchCallback = new SetFlashTorchCallback();

    class InitDeviceCallback implements Runnable {
        public void run() {
            // This only prompts and sets initDevice; it performs no initialization itself.
            isShortPress = false;
            service.voice(service.getString(R.string.sureInit), true);
            initDevice=true;
        }
    }

    private InitDeviceCallback initDeviceCallback = new InitDeviceCallback();

    class ToggleSingleModeCallback implements Runnable {
        public void run() {
            // Select-group mode is cleared first, so an exit callback that still runs finds the
            // flag false and speaks nothing.
            isShortPress = false;
            isSelectGroupMode = false;
            removeExitSelectGroupMode();
            service.switchSingleCallMode();
        }
    }

    private ToggleSingleModeCallback toggleSingleModeCallback = new ToggleSingleModeCallback();

    private boolean isKeyDown = false;
    private boolean isFirstPttKeyUp = true;
    private int warningLightFlag = 0;
    private boolean isBluetoothPttPressed = false;
    private int currentNetMode = 0;
    private boolean isFirstSetNetMode = true;
    private boolean notAllowVoiceWifiConnect = false;

    class AdjustStreamVolumeCallback implements Runnable {
        public boolean continuous = false;
        public int direction;

        public void run() {
            AudioManager localAudioManager = (AudioManager) service
                    .getSystemService(Context.AUDIO_SERVICE);
            localAudioManager.adjustStreamVolume(Config.getDefaultStreamType(),
                    direction, AudioManager.FLAG_SHOW_UI);
            // Keep adjusting while the key is held
            if (continuous) {
                // At 300 ms per step, holding the key changes the volume about three times a
                // second. The loop ends only when continuous is false at run time.
                service.getHandler().postDelayed(this, 300);
            }
        }
    }

    private AdjustStreamVolumeCallback adjustStreamVolumeCallback = new AdjustStreamVolumeCallback();

    private LongClickCallback longClickCallback;
    private int clickTimes = 0;
    private long keyDownTime;
    private long lastLongUpTime;
    private long lastControlUsbTime = 0;
    private PocService service;

    /**
     * Every callback uses service without a null check, so it must be non-null.
     */
    public MyDynamicBroadcastReceiver(PocService service) {
        this.service = service;
    }
}
