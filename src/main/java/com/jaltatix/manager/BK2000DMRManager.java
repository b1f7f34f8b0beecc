/*
 * Controls push-to-talk audio and video on a BK2000 build according to the DMR mode and to audio
 * permissions obtained through YftCommonApiManager. The mode is read from a system property at
 * construction and re-read whenever the watched global setting changes. Only modes 0, 3 and 4
 * allow PTT, and leaving them broadcasts a stop request and releases both permissions. Record and
 * play permissions are requested separately, and their listeners keep canPOCRecord and canPOCPlay
 * current, broadcasting a stop when a held permission is withdrawn. On other builds nothing is
 * registered and needStartPTT always returns true.
 */
package com.jaltatix.manager;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemProperties;
import android.provider.Settings;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.nortanix.common.api.YftCommonApiManager;

public class BK2000DMRManager {

    private static final String TAG = BK2000DMRManager.class.getSimpleName();

    public static BK2000DMRManager instance;

    private YftCommonApiManager yftCommonApiManager;

    public PocService service;

    /**
     * DMR mode; it stays -1 unless read on a BK2000 build, and reads -2 when the property is
     * absent or not a number.
     */
    private int currentMode = -1;

    /**
     * Changed only by the permission listeners, the setters and the unregister helpers, which
     * clear a flag before releasing its permission.
     */
    private boolean canPOCRecord = false;
    private boolean canPOCPlay = false;
    private boolean canPOCVideo = false;

    private BK2000DMRManager(PocService service) {
        this.service = service;
        // On other builds yftCommonApiManager stays null; every path into the register and
        // unregister helpers checks the build type first.
        if (Config.IsVersionType(Config.VERSION_BK2000)) {
            currentMode = SystemProperties.getInt("persist.sys.yft_dmr_mode", -2);
            Log.i(TAG, "persist.sys.yft_dmr_mode:" + currentMode);
            registerReceiver();
            yftCommonApiManager = (YftCommonApiManager) service.getSystemService("yft.common_api_service");
        }
    }

    /**
     * Lazily created; the service from the first call is the one kept.
     */
    public static BK2000DMRManager getInstance(PocService service) {
        if (instance == null) {
            instance = new BK2000DMRManager(service);
        }
        return instance;
    }

    private void registerReceiver() {
        // The Handler binds to the calling thread's Looper, which then runs the callbacks. Passing
        // false watches only this exact URI, not its descendants.
        service.getContentResolver().registerContentObserver(Settings.Global.getUriFor("yft_dmr_mode"), false, new ContentObserver(new Handler()) {
            @Override
            public boolean deliverSelfNotifications() {
                Log.e(TAG, "deliverSelfNotifications");
                return super.deliverSelfNotifications();
            }

            @Override
            public void onChange(boolean selfChange) {
                Log.e(TAG, "onChange: " + selfChange);
                super.onChange(selfChange);
            }

            /**
             * Re-reads the DMR mode; outside modes 0, 3 and 4 the POC activity is stopped
             * and the audio permissions are released.
             */
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                Log.e(TAG, "onChange: " + selfChange + ",Uri:" + uri);
                // A missing property yields -2, which is outside the allowed modes and so stops
                // PTT.
                currentMode = SystemProperties.getInt("persist.sys.yft_dmr_mode", -2);
                Log.i(TAG, "persist.sys.yft_dmr_mode:" + currentMode);
                if (currentMode != 0 && currentMode != 4 && currentMode != 3) {
                    AndroidUtil.sendBroadcast(service, "com.jaltatix.bk2000.stopPocActivity");
                    unregisterVideoPermission();
                }
                super.onChange(selfChange, uri);
            }
        });
    }

    /**
     * On a BK2000 build only modes 0, 3 and 4 allow PTT, so mode 1 returns false; any other build
     * returns true.
     */
    public boolean needStartPTT() {
        if (Config.IsVersionType(Config.VERSION_BK2000)) {
            if (currentMode == 0 || currentMode == 3 || currentMode == 4) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * isStart true asks for the record permission and false for the play permission; nothing is
     * requested while the mode forbids PTT.
     */
    public void requestAudioPermission(boolean isStart) {
        Log.i(TAG, "requestAudioPermission:" + isStart);
        if (Config.IsVersionType(Config.VERSION_BK2000) && needStartPTT()) {
            if (isStart) {
                registerAudioRecordPermission();
            } else {
                registerAudioPlayPermission();
            }
        }
    }

    /**
     * Unlike the request side, this skips the mode check, so permissions can still be released
     * after the mode has left the allowed set.
     */
    public void unregisterAudioPermission(boolean isStart) {
        Log.i(TAG, "unregisterAudioPermission:" + isStart);
        if (Config.IsVersionType(Config.VERSION_BK2000)) {
            if (isStart) {
                unregisterAudioRecordPermission();
            } else {
                unregisterAudioPlayPermission();
            }
        }
    }

    /**
     * Video asks for both record and play permissions at once.
     */
    public void requestVideoPermission() {
        Log.i(TAG, "requestVideoPermission");
        if (Config.IsVersionType(Config.VERSION_BK2000) && needStartPTT()) {
            registerAudioRecordPermission();
            registerAudioPlayPermission();
        }
    }

    public void unregisterVideoPermission() {
        Log.i(TAG, "unregisterVideoPermission");
        if (Config.IsVersionType(Config.VERSION_BK2000)) {
            unregisterAudioRecordPermission();
            unregisterAudioPlayPermission();
        }
    }

    private void registerAudioPlayPermission() {
        try {
            // Status 1 grants play. Status 0 clears it and broadcasts a stop only if play was
            // held, so repeated revocations send one broadcast; other statuses are ignored.
            yftCommonApiManager.registerAudioPlayPermission(5, new YftCommonApiManager.OnAudioPermissionRemovedListener() {
                @Override
                public void onAudioPermissionChanged(int status) {
                    if (status == 1) {
                        canPOCPlay = true;
                        Log.d(TAG, "canPOCPlay:" + canPOCPlay);
                    } else if (status == 0) {
                        if (canPOCPlay) {
                            canPOCPlay = false;
                            AndroidUtil.sendBroadcast(service, "com.jaltatix.bk2000.stopPocActivity");
                        }
                        Log.d(TAG, "canPOCPlay:" + canPOCPlay);
                    }
                }
            });
        } catch (Exception e) {
            // A failed registration releases both the record and the play permission, so neither
            // is left half held.
            unregisterAudioPermission(true);
            unregisterAudioPermission(false);
            e.printStackTrace();
        }
    }

    private void unregisterAudioPlayPermission() {
        try {
            // Clearing the flag first keeps it false even if releasing throws.
            canPOCPlay = false;
            yftCommonApiManager.unregisterAudioPlayPermission(5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerAudioRecordPermission() {
        try {
            // Same pattern as the play listener: status 1 grants recording, and status 0
            // broadcasts a stop only when recording was held.
            yftCommonApiManager.registerAudioRecordPermission(5, new YftCommonApiManager.OnAudioPermissionRemovedListener() {
                @Override
                public void onAudioPermissionChanged(int status) {
                    if (status == 1) {
                        canPOCRecord = true;
                        Log.d(TAG, "canPOCRecord:" + canPOCRecord);
                    } else if (status == 0) {
                        if (canPOCRecord) {
                            canPOCRecord = false;
                            AndroidUtil.sendBroadcast(service, "com.jaltatix.bk2000.stopPocActivity");
                        }
                        Log.d(TAG, "canPOCRecord:" + canPOCRecord);
                    }
                }
            });
        } catch (Exception e) {
            unregisterAudioPermission(true);
            unregisterAudioPermission(false);
            e.printStackTrace();
        }
    }

    private void unregisterAudioRecordPermission() {
        try {
            canPOCRecord = false;
            yftCommonApiManager.unregisterAudioRecordPermission(5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports false while the mode forbids PTT, whatever the listener last set.
     */
    public boolean isCanPOCRecord() {
        if (!needStartPTT()) {
            return false;
        }
        return canPOCRecord;
    }

    public void setCanPOCRecord(boolean canPOCRecord) {
        this.canPOCRecord = canPOCRecord;
    }

    public boolean isCanPOCPlay() {
        if (!needStartPTT()) {
            return false;
        }
        return canPOCPlay;
    }

    /**
     * Video needs both permissions held; for example, play granted but record revoked gives false.
     */
    public boolean isCanPOCVideo() {
        if (!needStartPTT()) {
            return false;
        }
        return canPOCPlay && canPOCRecord;
    }

    /**
     * Shuts down talk, playback, every video session and the speaker window; the permission flags
     * are left unchanged.
     */
    public void stopPocActivity() {
        service.OnEndPtt();
        service.stopPlay();
        service.getVideoSessionManager().endAllVideoSession();
        service.getFloatWindowManager().removeSpeakerView();
    }

    public void setCanPOCPlay(boolean canPOCPlay) {
        this.canPOCPlay = canPOCPlay;
    }
}
