/*
 * Turns on the platform acoustic echo canceler, automatic gain control and noise suppressor for
 * one audio session id given at construction. Each set method checks that its effect is available,
 * creates it on that session, attaches two shared listeners that only log, and enables it. Each
 * release method frees one effect and clears its field, and release frees all three. Each set call
 * should be followed by the matching release before the handler is dropped, because the effects
 * hold native resources.
 */
package com.jaltatix.util;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

public class AudioHandler {
    private static final String TAG = "AudioHandler";
    /**
     * This id is fixed at construction, and all three effects attach to this session.
     */
    private int audioSessionId;
    private AcousticEchoCanceler aec;//回声消除
    private AutomaticGainControl agc;//自动增益控制
    private NoiseSuppressor ns;

    /**
     * All three effects share one instance of each listener, so log lines tell the effects apart
     * only by the effect printed.
     */
    private ControlStatusChangeListener changeListener;
    private EnableStatusChangeListener enableStatusChangeListener;

    public AudioHandler(int audioSessionId) {
        this.audioSessionId = audioSessionId;
        changeListener = new ControlStatusChangeListener();
        enableStatusChangeListener = new EnableStatusChangeListener();
    }

    class ControlStatusChangeListener implements AudioEffect.OnControlStatusChangeListener {
        @Override
        public void onControlStatusChange(AudioEffect effect, boolean controlGranted) {
            Log.i(TAG, "onControlStatusChange:" + effect + ":" + controlGranted);
        }
    }

    class EnableStatusChangeListener implements AudioEffect.OnEnableStatusChangeListener {
        @Override
        public void onEnableStatusChange(AudioEffect effect, boolean enabled) {
            Log.i(TAG, "onEnableStatusChange:" + effect + ":" + enabled);
        }
    }

    /**
     * 设置 AEC 回声消除
     */
    public void setAEC() {
        // 是否支持回声消除
        boolean isSupportAEC = AcousticEchoCanceler.isAvailable();
        Log.i(TAG, "是否支持回声消除(AEC):" + isSupportAEC);
        if (isSupportAEC) {
            // create can return null even when isAvailable is true, so the result is checked
            // before use.
            aec = AcousticEchoCanceler.create(audioSessionId);
            if (aec != null) {
                try {
                    aec.setControlStatusListener(changeListener);
                    aec.setEnableStatusListener(enableStatusChangeListener);
                    aec.setEnabled(true);
                    Log.i(TAG, "AEC is Enable:" + aec);
                } catch (IllegalStateException ex) {
                    Log.e(TAG, "setAEC:" + ex.getMessage());
                }
            }
        }
    }

    public void releaseAec() {
        if (aec != null) {
            aec.release();
            // Clearing the field makes a second release call do nothing.
            aec = null;
        }
    }

    /**
     * 设置 AGC 自动增益控制
     */
    public void setAGC() {
        boolean isSupportAGC = AutomaticGainControl.isAvailable();
        Log.i(TAG, "是否支持自动增益控制(AGC):" + isSupportAGC);
        if (isSupportAGC) {
            agc = AutomaticGainControl.create(audioSessionId);
            if (agc != null) {
                try {
                    agc.setControlStatusListener(changeListener);
                    agc.setEnableStatusListener(enableStatusChangeListener);
                    agc.setEnabled(true);
                    Log.i(TAG, "AGC is Enable:" + agc);
                } catch (IllegalStateException ex) {
                    Log.e(TAG, "setAGC:" + ex.getMessage());
                }
            }
        }
    }

    public void releaseAgc() {
        if (agc != null) {
            agc.release();
            agc = null;
        }
    }

    /**
     * 设置 NC 噪声抑制器
     */
    public void setNC() {
        boolean isSupportNS = NoiseSuppressor.isAvailable();
        Log.i(TAG, "是否支持噪声抑制器(NC):" + isSupportNS);
        if (isSupportNS) {
            ns = NoiseSuppressor.create(audioSessionId);
            if (ns != null) {
                try {
                    ns.setControlStatusListener(changeListener);
                    ns.setEnableStatusListener(enableStatusChangeListener);
                    ns.setEnabled(true);
                    Log.i(TAG, "NC is Enable:" + ns);
                } catch (IllegalStateException ex) {
                    // Unlike in setAEC and setAGC, this failure is logged at info level.
                    Log.i(TAG, "setNC:" + ex.getMessage());
                }
            }
        }
    }

    public void releaseNc() {
        if (ns != null) {
            ns.release();
            ns = null;
        }
    }

    /**
     * Releases in AEC, AGC, NC order, skipping any effect that was never created or is already
     * released.
     */
    public void release() {
        releaseAec();
        releaseAgc();
        releaseNc();
    }
}
