/*
 * Uploads queued files one at a time on a background thread and tracks each file's message record
 * through its send states. Callers enqueue files with addFile; run() takes them from the blocking
 * queue, marks the stored message as sending (state 1) and hands the file to realSendFile, which
 * starts an asynchronous upload. The canSendNextFile flag is shared between the loop and the
 * upload callbacks. It holds the loop until HandleSendFileToUser records the outcome, retries a
 * first failure once and releases the loop. When the queue stays empty for three seconds after an
 * upload, UploadEndCallback vibrates, announces the end and reports any failures.
 */
package com.jaltatix.util;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.MyMessage;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class MyFileUploadThread extends Thread {

    private boolean uploading = true;
    private PocService service;
    private BlockingQueue<SendFile> dataQueue = new LinkedBlockingQueue<>();
    private static String TAG = "MyFileUploadThread";
    private DataBaseManager dataBaseManager;
    private AppAction appAction;
    /**
     * Cleared just before each upload starts and set back to true by the result handler or any
     * error path; while it is false, run() polls every 100 ms instead of taking the next file.
     */
    private boolean canSendNextFile = true;
    private UploadEndCallback uploadEndCallback = new UploadEndCallback();
    /**
     * Time the last upload started; it is zero until the first file is sent, so the end-of-uploads
     * notice is not scheduled before any upload has happened.
     */
    private long lastUploadTime;
    /**
     * Counts files that failed both attempts since the last end-of-uploads notice; reset by
     * UploadEndCallback.
     */
    private int failCount;

    public MyFileUploadThread(PocService service)
    {
        this.service = service;
        this.dataBaseManager = DataBaseManager.getInstance(service);
        appAction = AppAction.getInstance(service);
    }

    @Override
    public void run() {
        while (uploading) {
            try {
                if (!canSendNextFile) {
                    CommonUtil.sleep(100);
                    continue;
                }
                // Schedules the end notice 3 s ahead before blocking on take(); if another
                // existing file arrives in time, the removeCallbacks below cancels it, otherwise
                // the callback fires while the queue is empty.
                if (lastUploadTime > 0) {
                    service.getHandler().postDelayed(uploadEndCallback,3000);
                }
                SendFile sendFile = dataQueue.take();
                File file = sendFile.getFile();
                long sqlId = sendFile.getSqlid();
                // Entries whose file is missing are dropped without a message update, and any
                // pending end notice stays scheduled.
                if (file != null && file.exists()) {
                    service.getHandler().removeCallbacks(uploadEndCallback);
                    lastUploadTime = System.currentTimeMillis();
                    MyMessage message = dataBaseManager.getMessage(sqlId);
                    if (message == null) {
                        Log.e(TAG,"message is null");
                        continue;
                    }
                    message.setState(1);
                    service.updateMessage(message);
                    // Set before the upload starts so the loop waits until the asynchronous result
                    // comes back.
                    canSendNextFile = false;
                    realSendFile(file,sqlId);
                    Log.e(TAG,"SendFile:" + file.getName());
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the thread and leaves the loop.
                Thread.currentThread().interrupt();
                break;
            } catch (Exception e) {
                Log.e(TAG,"SendFile:" + e.getMessage());
            }
        }
    }

    public void addFile(File file,long sqlid) {
        SendFile sendFile = new SendFile();
        sendFile.setFile(file);
        sendFile.setSqlid(sqlid);
        dataQueue.offer(sendFile);
        Log.e(TAG,"addFile:" + file.getName());
    }

    /**
     * Removes the first queued entry with this message id and returns false when none is queued,
     * which includes a file that run() has already taken and is uploading.
     */
    public boolean cancelSendFile(long id) {
        Log.e(TAG,"cancelSendFile:" + dataQueue.size());
        for (SendFile sendFile : dataQueue) {
            if (sendFile.getSqlid() == id) {
                dataQueue.remove(sendFile);
                Log.e(TAG,"cancelSendFile:" + dataQueue.size());
                return true;
            }
        }
        return false;
    }

    /**
     * Pairs a file with the id of its message row so the loop and the result handler can look the
     * message up.
     */
    class SendFile{
        private File file;
        private long sqlid;

        public File getFile() {
            return file;
        }

        public void setFile(File file) {
            this.file = file;
        }

        public long getSqlid() {
            return sqlid;
        }

        public void setSqlid(long sqlid) {
            this.sqlid = sqlid;
        }
    }

    class UploadEndCallback implements Runnable{
        @Override
        public void run() {
            // Announces only when nothing is waiting; failCount is reset only in that case, so
            // failures accumulate until the queue is seen empty.
            if (dataQueue.size() == 0) {
                AndroidUtil.VibratorOnce(service,300);
                service.voice(service.getString(R.string.UploadEnd),false);
                if (failCount > 0) {
                    service.voice(String.format(service.getString(R.string.FilesFailedUpload),failCount + ""),false);
                }
                failCount = 0;
            }
        }
    }

    /**
     * Starts the upload and returns at once; the listener passes 1 for success or -1 for failure
     * to HandleSendFileToUser.
     */
    public void realSendFile(final File file, final long sqlid) {
        try {
            try {
                // Files longer than the largest int value are refused; the exception is caught
                // below, which releases the loop without changing the message state.
                if (file.length() > 2147483647L) {
                    Log.e("SendPhotoUser", "fileSize too long");
                    throw new IOException("fileSize too long:" + file.getName());
                }
                appAction.UploadFile(service.getId(), file.getName(), 2, file, sqlid, new ActionCallbackListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Log.d("uploadFile", data);
                        HandleSendFileToUser(1, sqlid);
                    }
                    @Override
                    public void onFailure(String message) {
                        Log.d("uploadFile", message);
                        HandleSendFileToUser(-1, sqlid);
                    }
                });
            } catch (Exception e) {
                canSendNextFile = true;
                Log.e("SendPhotoUser", e.toString());
            }
        } finally {
        }
    }

    /**
     * Success sets state 0. A failure while sending (1) marks 3 and resends once if the file at
     * the message's URI still exists, else marks 4. A failure in state 3 marks 4 and counts it.
     * For example, two failures give 1→3→4 and failCount 1. canSendNextFile stays false during the
     * resend.
     */
    public void HandleSendFileToUser(int isSuccess, long id) {
        try {
            MyMessage message = dataBaseManager.getMessage(id);
            if (message == null) {
                Log.e("HandleSendFileToUser", "message is null");
                canSendNextFile = true;
            }
            if (isSuccess == 1) {
                message.setState(0);
                canSendNextFile = true;
            } else if (isSuccess == -1) {
                if (message.getState() == 1) {
                    message.setState(3);
                    File file = new File(message.getUriString());
                    if (file != null && file.exists()) {
                        realSendFile(file,id);
                    } else {
                        message.setState(4);
                        canSendNextFile = true;
                    }
                } else if (message.getState() == 3) {
                    message.setState(4);
                    canSendNextFile = true;
                    failCount ++;
                }
            }
            // Saved after the state change; during a retry this records state 3 while the second
            // upload is already running.
            service.updateMessage(message);
        } catch (Exception e) {
            // Any exception here releases the loop so later queued files still get sent.
            canSendNextFile = true;
            Log.e(TAG,"HandleSendFileToUser: " + e.getMessage());
        }
    }
}
