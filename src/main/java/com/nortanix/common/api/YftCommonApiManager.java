package com.nortanix.common.api;

public final class YftCommonApiManager {
    /**
     * Service name key for this API. The constants below are integer codes shared with callers.
     */
    public static final String SERVICE = "yft.common_api_service";

    //音频 流活跃事件类型
    public static final int AUDIO_PERMISSION_STATE_REMOVED = 0;
    public static final int AUDIO_PERMISSION_STATE_ADD = 1;

    // 音频流类型
    public static final int AUDIO_PERMISSION_TYPE_CALL = 1;
    public static final int AUDIO_PERMISSION_TYPE_TRANSFER = 2;
    public static final int AUDIO_PERMISSION_TYPE_VIDEO = 3;
    public static final int AUDIO_PERMISSION_TYPE_EMERGENCY = 4;
    public static final int AUDIO_PERMISSION_TYPE_POC = 5;
    public static final int AUDIO_PERMISSION_TYPE_DMR = 6;

    /**
     * Turn the light off. No-op in this implementation.
     */
    public void turnOff() {
    }

    /**
     * Control the light. No-op in this implementation.
     *
     * @param set
     *            light state
     */
    public void setLight(int set) {
    }

    /**
     * Set the light color. No-op in this implementation.
     *
     * @param color
     *            light color
     */
    public void setLightColor(int color) {
    }

    /**
     * Callback for audio permission changes. The register methods in this implementation keep no
     * reference to it, so it is never invoked from here.
     */
    public interface OnAudioPermissionRemovedListener{
        public abstract void onAudioPermissionChanged(int active);
    }

    /**
     * No-op in this implementation. The listener is not stored, so unregistering with the same
     * mode has nothing to remove.
     */
    public void registerAudioRecordPermission(int mode, OnAudioPermissionRemovedListener l){}

    public void unregisterAudioRecordPermission(int mode){}

    public void registerAudioPlayPermission(int mode, OnAudioPermissionRemovedListener l){}

    public void unregisterAudioPlayPermission(int mode){}
}
