/*
 * Frees local media storage when free external space falls below a configured minimum. A singleton
 * starts a background thread that compares free space with Config.getMinStorage. When space is
 * short, the thread shows a storage-full toast and deletes files from the audio, video, picture
 * and preview-picture folders, in the order CommonUtil.getFileSort returns them. It stops once
 * free space exceeds the prompt threshold. When the thread ends, it clears the manager's thread
 * field, so a later start call can launch a new pass.
 */
package com.jaltatix.manager;

import android.content.Context;

import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.MemoryUtil;

import java.io.File;
import java.util.ArrayList;

public class LimitLocalFileMemoryManager {

    private static final String TAG = LimitLocalFileMemoryManager.class.getSimpleName();

    private LimitLocalFileMemoryThread limitLocalFileMemoryThread;

    private Context context;

    private static LimitLocalFileMemoryManager instance;

    /**
     * Only the context from the first call is kept, and every later caller shares it.
     */
    public static LimitLocalFileMemoryManager getInstance(Context context) {
        if (instance == null) {
            instance = new LimitLocalFileMemoryManager(context);
        }
        return instance;
    }

    private LimitLocalFileMemoryManager(Context context) {
        this.context = context;

    }

    public void startLimitLocalFile() {
        Log.i(TAG, "startLimitLocalFile");
        // A pass still in progress is left alone rather than started twice. A finished thread, or
        // no thread at all, is replaced by a new one.
        if (limitLocalFileMemoryThread != null && limitLocalFileMemoryThread.isAlive()) {
            Log.i(TAG, "LimitLocalFileMemoryThread is already running");
        } else {
            limitLocalFileMemoryThread = new LimitLocalFileMemoryThread(context);
            limitLocalFileMemoryThread.start();
        }
    }

    class LimitLocalFileMemoryThread extends Thread {

        private Context context;

        public LimitLocalFileMemoryThread(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            Log.d("LimitLocalFileMemoryThread", "run");
            Log.i(TAG, "LimitLocalFileMemoryThread start");
            try {
                long availableExternalMemorySize = MemoryUtil.getAvailableExternalMemorySize(context);
                Log.e(TAG, "availableExternalMemorySize:" + availableExternalMemorySize);

                long minStorage = Config.getMinStorage(context);

                // Example: with 300 available and a minimum of 500, the cleanup runs. With 600
                // available, nothing is deleted and the thread just ends.
                if (availableExternalMemorySize < minStorage) {
                    AndroidUtil.showToast(context, context.getString(R.string.FullStorage));
                    // 内存不够删除文件
                    String[] paths = {Config.getAudioPath(context), Config.getVideoPath(context), Config.getPicturePath(context), Config.getPreviewPicturePath(context)};
                    ArrayList<File> files = CommonUtil.getFileSort(paths, -1);

                    Log.i(TAG, "files:" + files.size());
                    for (int i = 0; i < files.size(); i++) {
                        File file = files.get(i);
                        if (file != null && file.exists()) {
                            // On the DSJP2C model, files whose name contains
                            // Constant.Suffix_Important are kept. The continue also skips the
                            // free-space check for that file.
                            if (Config.isDSJP2CModel()) {
                                if (file.getName().contains(Constant.Suffix_Important)) {
                                    continue;
                                }
                            }
                            Log.i(TAG, "file:" + file.getName());
                            CommonUtil.deleteFile(context, file);
                        }
                        // Free space is measured again after every other entry, including null or
                        // missing ones. Deletion stops as soon as space passes the prompt
                        // threshold, instead of going on through the whole list.
                        long availableSizeAfterDelete = MemoryUtil.getAvailableExternalMemorySize(context);
                        Log.e(TAG, "availableExternalMemorySize:" + availableSizeAfterDelete);
                        int promptMemory = Config.getMinStoragePrompt(context);
                        Log.i(TAG, "PromptMemory:" + promptMemory);
                        if (availableSizeAfterDelete > promptMemory) {
                            break;
                        }
                    }

                }

            } catch (Exception e) {
                Log.i(TAG, "LimitLocalFileMemoryThread:" + e.getMessage());
            }
            // Runs after normal completion and after a caught exception alike, so
            // startLimitLocalFile can start a fresh thread next time.
            limitLocalFileMemoryThread = null;
            Log.i(TAG, "LimitLocalFileMemoryThread end");
        }
    }
}
