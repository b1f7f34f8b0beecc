/*
 * Wraps the dvrserver Binder service for its clients: it looks the service up through
 * LamyServiceManager, keeps one IDvrManager proxy in mDvrService and watches it with a death
 * recipient. Each remote call first runs checkPrepare, which reconnects if death, release or a
 * failed link has dropped the proxy. A missing service or a RemoteException becomes -1 or false.
 * The is* queries decode bits of the integer returned by getStatus, and two static helpers read
 * DSS platform settings through DHSettings.
 */
package android.dahua.dvrmanager;

import android.content.ContentResolver;
import android.dahua.dhsettings.DHSettings;
import android.lamy.os.LamyServiceManager;
import android.lamy.utils.LamyLog;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * WARNING: not thread-safe
 */
public class DvrManager {
    private final static String TAG = "DvrManager";
    private final boolean DEBUG = true;

    public final static int DVR_CHANNEL_ID_CAMERA = 0;
    public final static int DVR_CHANNEL_ID_AUDIO = 2;
    public final static int DVR_CHANNEL_ID_PLATROM_TALK = 3;

    public final static String ACTION_VIDEO_ENCODE = "android.dahua.appserver.action.VIDEO_ENCODE";
    public final static String EXTRA_COMMAND = "android.dahua.appserver.extra.COMMAND";
    public final static String EXTRA_STREAM = "android.dahua.appserver.extra.STREAM";

    public final static String ACTION_AUDIO_ENCODE = "android.dahua.appserver.action.AUDIO_ENCODE";

    public final static String ACTION_ALARM = "android.dahua.appserver.action.ALARM";
    public final static String EXTRA_ALARM_TYPE = "android.dahua.appserver.extra.ALARM_TYPE";

    public final static String ACTION_PLATFORM_TALK = "android.dahua.appserver.action.PLATFORM_TALK";
    public final static String ACTION_PLATFORM_PUSH_TIME = "android.dahua.dvrmanager.action.PLATFORM_PUSH_TIME";

    public final static String EXTRA_PLATFORM_TIME = "android.dahua.dvrmanager.extra.PLATFORM_TIME";

    public final static String ACTION_DVR_MODE_CHANGE = "android.dahua.dvrmanager.action.DVR_MODE_CHANGE";
    public final static String EXTRA_DVR_MODE_OLD = "android.dahua.dvrmanager.extra.MODE_OLD";
    public final static String EXTRA_DVR_MODE = "android.dahua.dvrmanager.extra.MODE";
    public final static String EXTRA_THRESHOLD_TIME = "android.dahua.dvrmanager.extra.THRESHOLD_TIME";
    public final static String EXTRA_REAL_TIME = "android.dahua.dvrmanager.extra.REAL_TIME";

    // MODE
    public final static int DVR_MODE_FREE = 0x00000000;
    /**
     * Each mode from here down is a single bit, so one status can hold several at once; for
     * example, 0x00000003 is audio plus video recording, while the free mode is zero.
     */
    public final static int DVR_MODE_AUDIO_RECORDER = 0x00000001;
    public final static int DVR_MODE_VIDEO_RECORDER = 0x00000002;
    public final static int DVR_MODE_AUDIO_TALK = 0x00000004;
    public final static int DVR_MODE_AUDIO_SIPTALK = 0x00000020;
    public final static int DVR_MODE_SNAP = 0x00000008;
    public final static int DVR_MODE_NET_VIDEO = 0x00000010;
    public final static int DVR_MODE_RRERECORD = 0x00000040;
    public final static int DVR_MODE_ALARM = 0x00040000;
    public final static int DVR_MODE_NET_LOGIN = 0x00020000;
    public final static int DVR_MODE_STORAGE_FULL = 0x00010000;

    public static final int DVR_MODE_BU_FANG = 0x00080000;
    public static final int DVR_MODE_DEVICE_ERROR = 0x00100000;

    public static String GetDSSPlatformID(ContentResolver cct) {
        return DHSettings.getString(cct, "DSS", "config_dss_setting_device_id");
    }

    public static String GetDSSPlatformIP(ContentResolver cct) {
        return DHSettings.getString(cct, "DSS", "config_dss_setting_platform_ip");
    }

    private IBinder.DeathRecipient mDeathNotify;
    private IDvrManager mDvrService;

    public DvrManager() {
        super();

        // On service death the proxy is unlinked and cleared, so the next call through
        // checkPrepare performs a fresh lookup.
        mDeathNotify = new IBinder.DeathRecipient() {
            @Override
            public void binderDied() {
                LamyLog.d(TAG, "DvrServer Died");
                mDvrService.asBinder().unlinkToDeath(mDeathNotify, 0);
                mDvrService = null;               
            }
        };

        mDvrService = null;
        // Connects at construction; if dvrserver is not registered yet, this only logs, and each
        // later call retries.
        checkPrepare();
    }

    /**
     * Returns true only when mDvrService holds a linked proxy, looking the service up under the
     * name dvrserver whenever the field is null.
     */
    private boolean checkPrepare() {
        if (mDvrService == null) {
            IBinder binder = LamyServiceManager.getInstance().getService("dvrserver");
            if (binder != null) {
                mDvrService = IDvrManager.Stub.asInterface(binder);
            }
            else {
                LamyLog.e(TAG, "Can't get dvrserver");
            }

            if (mDvrService == null) {
                LamyLog.e(TAG, "DvrManager init failed, NOT get dvrserver");
                return false;
            }

            // The binder is non-null here, because mDvrService is only set when the lookup
            // succeeded. A failed link drops the proxy, so the next call looks it up again.
            try {
                binder.linkToDeath(mDeathNotify, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
                mDvrService = null;
                return false;
            }
        }

        return true;
    }

    /**
     * Unlinks the death recipient before dropping the proxy; any later query connects again
     * through checkPrepare.
     */
    public void release() {
        if (mDvrService != null) {
            mDvrService.asBinder().unlinkToDeath(mDeathNotify, 0);
            mDvrService = null;
        }
    }

    public int getStatus() {
        // A false checkPrepare leaves service null, so the method falls through to -1, the same
        // value returned after a RemoteException.
        IDvrManager service = checkPrepare() ? mDvrService : null;
        if (service != null) {
            try {
                return service.getStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    public int setStatus(int mode) {
        // Forwards mode to the service unchanged and returns its result, or -1 when the service is
        // missing or the call fails.
        IDvrManager service = checkPrepare() ? mDvrService : null;
        if (service != null) {
            try {
                return service.setStatus(mode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    public int clearStatus(int mode) {
        // Follows the same path as setStatus but uses the clearStatus transaction; -1 again marks
        // an unreachable service or a failed call.
        IDvrManager service = checkPrepare() ? mDvrService : null;
        if (service != null) {
            try {
                return service.clearStatus(mode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    public boolean isFree() {
        // Any status that is not positive counts as free, so both DVR_MODE_FREE (0) and the -1
        // from an unreachable service return true.
        return (getStatus() > 0) ? false : true;
    }

    public boolean isAudioRecording() {
        int status = getStatus();
        // The status > 0 test keeps the -1 error value, whose bits are all set, from matching
        // every flag.
        return (status > 0 && (status & DVR_MODE_AUDIO_RECORDER) != 0) ? true : false;
    }

    public boolean isVideoRecording() {
        // Every is* query issues its own getStatus transaction, so several checks in a row may see
        // different statuses.
        int status = getStatus();
        return (status > 0 && (status & DVR_MODE_VIDEO_RECORDER) != 0) ? true : false;
    }

    public boolean isPreRecording() {
        int status = getStatus();
        return (status > 0 && (status & DVR_MODE_RRERECORD) != 0) ? true : false;
    }

    public boolean isSnapShot() {
        int status = getStatus();
        return (status > 0 && (status & DVR_MODE_SNAP) != 0) ? true : false;
    }

    public boolean isPlatformTalking() {
        int status = getStatus();
        return (status > 0 && (status & DVR_MODE_AUDIO_TALK) != 0) ? true : false;
    }

    public boolean isSipTalking() {
        int status = getStatus();
        return (status > 0 && (status & DVR_MODE_AUDIO_SIPTALK) != 0) ? true : false;
    }

    public boolean isNetVideoTransfering() {
        int status = getStatus();
        return (status > 0 && (status & DVR_MODE_NET_VIDEO) != 0) ? true : false;
    }

    public boolean isNetLogined() {
        int status = getStatus();
        // Comparing against the mask gives the same answer as the != 0 test above, because the
        // mask is a single bit.
        return (status > 0 && (status & DVR_MODE_NET_LOGIN) == DVR_MODE_NET_LOGIN) ? true : false;
    }

    public boolean isLedLightOn() {
        IDvrManager service = checkPrepare() ? mDvrService : null;
        if (service != null) {
            try {
                // Unlike the status queries, this uses its own transaction and falls back to false
                // rather than -1 on failure.
                return service.isLedLightOn();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }
    
    public boolean isDeviceError() {
        int status = getStatus();
        return (status > 0 && (status & DVR_MODE_DEVICE_ERROR) == DVR_MODE_DEVICE_ERROR) ? true : false;    
    }
}
