/*
 * Watches the removable storage volume from a background thread and reports its state to remote
 * callbacks. init stores the callback list, registers a media broadcast receiver and starts the
 * worker thread. The receiver only raises mMountChangedFlag, which tells the worker to look up the
 * volume path again. Once a second the worker reads free space in MB and retries low or missing
 * readings a few times, 200 ms apart. It then maps the reading to one of the IConstVariable SDCARD
 * states and broadcasts only when that state changes. mSdCardState and the flag are static and
 * shared by the receiver, the worker and getExternalStorageState.
 */
package com.renrimex.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;

import com.renrimex.ICommonCallback;
import com.renrimex.IConstVariable;
import com.peltanex.UsbStatusManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class ExternalStorage_Manager {
    private static final String TAG = "cary>>ExternalStorage_Manager";
    /**
     * Set only by a getInstance call that finds no instance yet; context arguments passed after
     * that are ignored.
     */
    private static Context mContext = null;
    private static int mSdCardState = IConstVariable.SDCARD_NOMAL;
    /**
     * Both thresholds are in MB, the unit readExternalStorageUsableSize returns: up to 1024 counts
     * as full, above 1024 and below 2048 as not enough, above 2048 as normal.
     */
    private static final long SDCARD_FULL_SIZE      = 1024;//1G;
    private static final long SDCARD_NOT_ENOUTH_SIZE= 2048;//2G;
    /**
     * Raised by init and by the media receiver, and cleared by the worker just before it re-reads
     * the path; volatile so the worker thread sees writes made on other threads.
     */
    private static volatile boolean mMountChangedFlag = false;
    private static volatile ExternalStorage_Manager mInstance = null;
    /**
     * Supplied by init; state changes are not broadcast while it is null.
     */
    private RemoteCallbackList<ICommonCallback> mRemoteCallbackList = null;

    /**
     * Lazy double-checked creation; because mInstance is volatile, other threads see a fully built
     * object once it is published.
     */
    public static ExternalStorage_Manager getInstance(Context context) {
        if (mInstance == null) {
            mContext = context;
            synchronized (ExternalStorage_Manager.class) {
                if (mInstance == null) {
                    mInstance = new ExternalStorage_Manager();
                }
            }
        }
        return mInstance;
    }

    private ExternalStorage_Manager() {

    }

    /**
     * Call once only: a Thread can be started only once, so a second call throws
     * IllegalThreadStateException. Setting the flag before start makes the first pass load sdPath,
     * which starts null; the || in the worker's first test stops before sdPath.equals while the
     * flag is true.
     */
    public void init(RemoteCallbackList<ICommonCallback> rcbl) {
        mRemoteCallbackList = rcbl;
        //init ExtralStorage
        registerExternalStorageBroadcast(mContext);
        mMountChangedFlag = true;
        if (mESThread != null) {
            mESThread.setName("ExternalStorageCheckThread");
            mESThread.start();
        }
    }

    /**
     * Interrupting ends the worker at its next sleep, because every InterruptedException handler
     * in the loop returns; the thread cannot be started again afterwards.
     */
    public void deinit() {
        if (mESThread != null) {
            mESThread.interrupt();
        }
        unregisterExternalStorageBroadcast(mContext);
    }

    /**
     * cnt counts 200 ms retries for a reading between 0 and 1024 MB, and remove_cnt counts retries
     * for a missing path; each allows at most five retries before a state is set.
     */
    private Thread mESThread = new Thread(new Runnable() {
        int cnt = 0;
        int remove_cnt = 0;
        String sdPath;

        @Override
        public void run() {
            while (true) {
                //1.mount changed or sdcard /dev/null
                if (mMountChangedFlag || sdPath.equals("/dev/null") || sdPath.equals("unmountable")) {
                    //get external sdcard path
                    mMountChangedFlag = false;
                    // The path is looked up again after a mount event and also on every pass while
                    // the last lookup gave a sentinel, so a card that becomes readable is picked
                    // up within about a second.
                    sdPath = getExternalSDCardPath(mContext);
                }
                //2.check sdcard size
                if (sdPath.equals("/dev/null") || sdPath.equals("unmountable")) {
                    //sdcard unmount
                    if (mSdCardState != IConstVariable.SDCARD_ERR) {
                        // Both sentinels mean no usable card; SDCARD_ERR is broadcast once, when
                        // the state first enters it.
                        mSdCardState = IConstVariable.SDCARD_ERR;
                        rcblExternalStorageStateChanged(mSdCardState);
                    }
                } else {
                    long sdCardUsSize = readExternalStorageUsableSize(sdPath);
                    // A low reading is retried up to five times, 200 ms apart, before it can be
                    // reported as full. After five retries cnt stays at 5, so the sixth low
                    // reading in a row falls through and is classified: readings of 800, 800, …
                    // give five retries, then FULL.
                    if (sdCardUsSize > 0 && sdCardUsSize < SDCARD_FULL_SIZE && cnt < 5) {
                        ++cnt;
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                        continue;
                    } else if ((sdCardUsSize <= 0 || sdCardUsSize >= SDCARD_FULL_SIZE) && cnt != 0) {
                        cnt = 0;
                    }
                    // A negative size means the path no longer exists. While USB is connected in
                    // mass_storage or accessory mode, the state is left unchanged. Otherwise five
                    // 200 ms retries run before SDCARD_REMOVE is broadcast. Once the state is
                    // REMOVE, later negative readings match none of the branches.
                    if (mSdCardState != IConstVariable.SDCARD_REMOVE && sdCardUsSize < 0) {
                        String mode = UsbStatusManager.getInstance(mContext).getCurrentState();
                        if (UsbStatusManager.getInstance(mContext).isUsbConnected() && ( mode.equals("mass_storage")||
                                mode.equals("accessory") )) {

                        } else if (remove_cnt < 5) {
                            ++remove_cnt;
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                return;
                            }
                            continue;
                        } else {
                            remove_cnt = 0;
                            //sdcard removed
                            mSdCardState = IConstVariable.SDCARD_REMOVE;
                            rcblExternalStorageStateChanged(mSdCardState);
                        }
                    } else if (mSdCardState != IConstVariable.SDCARD_NOT_ENOUTH && sdCardUsSize < SDCARD_NOT_ENOUTH_SIZE && sdCardUsSize > SDCARD_FULL_SIZE) {
                        //sdcard not enouth size
                        mSdCardState = IConstVariable.SDCARD_NOT_ENOUTH;
                        // This branch needs a value strictly between 1024 and 2048. Exactly 1024
                        // goes to the full branch below, and exactly 2048 matches no branch, so
                        // the state stays as it was.
                        rcblExternalStorageStateChanged(mSdCardState);
                    } else if (mSdCardState != IConstVariable.SDCARD_FULL && sdCardUsSize <= SDCARD_FULL_SIZE && sdCardUsSize >= 0) {
                        //sdcard full
                        mSdCardState = IConstVariable.SDCARD_FULL;
                        rcblExternalStorageStateChanged(mSdCardState);
                    } else if (sdCardUsSize > SDCARD_NOT_ENOUTH_SIZE && mSdCardState != IConstVariable.SDCARD_NOMAL) {
                        //sdcard normal state
                        mSdCardState = IConstVariable.SDCARD_NOMAL;
                        rcblExternalStorageStateChanged(mSdCardState);
                    }
                }
                // Reaching this point means the reading was accepted, so any pending removal
                // retries are dropped; the retry paths skip this step through continue.
                if (remove_cnt != 0) {
                    remove_cnt = 0;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    });

    /**
     * Returns the static state that the worker thread writes, and logs each read.
     */
    public synchronized int getExternalStorageState() {
        Log.d(TAG, "ExternalStorageState:" + mSdCardState);
        return mSdCardState;
    }

    /**
     * Returns free space in MB, with integer division truncating: 40000 free blocks of 4096 bytes
     * are 163840000 bytes, then 160000 KB, then 156 MB. Returns -1 for a null or nonexistent path,
     * which the worker treats as a removed card.
     */
    private long readExternalStorageUsableSize(String str) {
        if (str != null) {
            String sdStorageDir = str;
            File file = new File(sdStorageDir);
            if (file.exists()) {
                StatFs sf = new StatFs(sdStorageDir);
                return sf.getAvailableBlocksLong()*sf.getBlockSizeLong()/1024/1024;//MB
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Finds getPath, isRemovable and getState by reflection on StorageVolume and calls them on
     * each volume in list order. Returns the first removable volume's path, or its state string
     * when that volume is unmountable, so the caller gets either a path or a sentinel in one
     * string. Returns an empty string when no volume is removable or a reflection call fails.
     */
    private String getExternalSDCardPath(Context mContext) {
        try {
            StorageManager mStorageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
            List<StorageVolume> volumes = mStorageManager.getStorageVolumes();
            Class<?> volumeClass = Class.forName("android.os.storage.StorageVolume");
            Method getPath = volumeClass.getDeclaredMethod("getPath");
            Method isRemovableMethod = volumeClass.getDeclaredMethod("isRemovable");
            Method getState = volumeClass.getDeclaredMethod("getState");
            getPath.setAccessible(true);
            isRemovableMethod.setAccessible(true);
            for (int i = 0; i < volumes.size(); i++) {
                StorageVolume volume = volumes.get(i);
                String path = (String) getPath.invoke(volume);
                boolean isRemovable = (Boolean) isRemovableMethod.invoke(volume);
                String state = (String) getState.invoke(volume);
                if (isRemovable) {
                    Log.d(TAG, "path:"+path.toString());
                    Log.d(TAG, "state:"+state.toString());
                    return state.equals("unmountable")?state:path;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Only the mounted and unmounted actions raise the flag; every other registered media action
     * is only logged.
     */
    private final BroadcastReceiver mExternalStorageRecevice = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG,"MediaAction:"+action);
            if (action.equals(Intent.ACTION_MEDIA_MOUNTED) ||
                    action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                mMountChangedFlag = true;
            }
        }
    };

    private void registerExternalStorageBroadcast(final Context context) {
        IntentFilter filter=new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        filter.setPriority(1000);

        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_SHARED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);

        filter.addAction(Intent.ACTION_MEDIA_CHECKING);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_NOFS);
        filter.addAction(Intent.ACTION_MEDIA_BUTTON);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

        // Media broadcasts carry a file: data URI, and an intent that has data matches a filter
        // only if the filter lists that scheme. Without this line, none of the actions above would
        // be delivered.
        filter.addDataScheme("file");
        context.registerReceiver(mExternalStorageRecevice, filter);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * this must follow a matching register call.
     */
    private void unregisterExternalStorageBroadcast(final Context context) {
        context.unregisterReceiver(mExternalStorageRecevice);
    }

    /**
     * beginBroadcast and finishBroadcast must be paired, and RemoteCallbackList allows only one
     * broadcast at a time, so locking the list keeps two threads from overlapping. A
     * RemoteException from one callback is logged and the loop goes on to the remaining callbacks.
     */
    private void rcblExternalStorageStateChanged(int state) {
        if (mRemoteCallbackList != null) {
            synchronized (mRemoteCallbackList) {
                int cnt = mRemoteCallbackList.beginBroadcast();
                for(int i = 0; i < cnt; ++i) {
                    try {
                        mRemoteCallbackList.getBroadcastItem(i).ExternalStorageStateChanged(state);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                mRemoteCallbackList.finishBroadcast();
            }
        }
    }
}
