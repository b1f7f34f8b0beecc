/*
 * Sends queued chat messages and files one at a time through PocService and records each outcome
 * as the message's state. addSendMsgId queues a database id and starts the worker if none runs.
 * The worker marks the message with state 1, issues the send while holding the object monitor, and
 * waits there. HandleSendResult then stores 0 on success or 4 on failure and notifies the worker.
 * sendMsgId names the message in flight and is shared by the worker, HandleSendResult and
 * notifyFileProgressBar.
 */
package com.jaltatix.manager;

import com.jaltatix.PocService;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class SendMessageManager {
    private static final String TAG = "SendMessageManager";
    private static SendMessageManager instance = null;

    private PocService service;

    private BlockingQueue<Long> msgIdQueue = new LinkedBlockingQueue<>();

    private boolean isSending = false;
    private SendMessageThread sendMessageThread;
    private long sendMsgId = -1;
    private Object object = new Object();
    private long lastUpdateTime;

    private SendMessageManager(PocService service) {
        this.service = service;
    }

    public static SendMessageManager getInstance(PocService service) {
        if (instance == null) {
            instance = new SendMessageManager(service);
        }
        return instance;
    }

    /**
     * isSending is checked and set under the monitor, which keeps one worker at a time. The worker
     * runs at maximum thread priority.
     */
    public void StartSendMessageThread() {
        synchronized (object) {
            if (!isSending) {
                Log.e(TAG, "StartSendMessageThread");
                isSending = true;
                sendMessageThread = new SendMessageThread();
                sendMessageThread.setPriority(Thread.MAX_PRIORITY);
                sendMessageThread.start();
            }
        }
    }

    /**
     * State 4 is the same failed value HandleSendResult stores. The worker calls this without
     * waiting, so it moves straight on to the next id.
     */
    public void sendFileFailed(MyMessage myMessage) {
        myMessage.setState(4);
        service.updateMessage(myMessage);
    }

    /**
     * The queue is unbounded and accepts duplicates, so an id added twice is sent twice.
     * StartSendMessageThread takes the same monitor again, which Java allows for the thread
     * already holding it.
     */
    public void addSendMsgId(long msgId) {
        synchronized (object) {
            try {
                Log.e(TAG, "addSendMsgId:" + msgId);
                msgIdQueue.add(msgId);
                if (!isSending) {
                    StartSendMessageThread();
                }
            } catch (Exception e) {
                Log.e(TAG, "addSendMsgId：" + e.getMessage());
            }
        }
    }

    /**
     * Only an id still waiting in the queue can be removed. The message in flight has already been
     * polled, so cancelling it returns false and its send goes on.
     */
    public boolean cancelSendMsgId(long msgId) {
        boolean ret = msgIdQueue.remove(msgId);
        Log.e(TAG, "cancelSendMsgId:" + ret);
        return ret;
    }

    /**
     * The worker stays blocked on an in-flight send until HandleSendResult notifies, then finds
     * the queue empty and exits. isSending stays set until then, so an id added meanwhile is sent
     * by that worker after the result, not by a second worker that would share sendMsgId.
     */
    public void StopSend() {
        Log.e(TAG, "StopSend");
        msgIdQueue.clear();
    }

    public int getQueueSize() {
        return msgIdQueue.size();
    }

    public class SendMessageThread extends Thread {
        public void run() {
            Log.e(TAG, "SendMessageThread begin");
            while (isSending) {
                Log.d(TAG, "SendMessageThread run");
                try {
                    Log.e(TAG, "msgIdQueue size:" + msgIdQueue.size());
                    Long msgId = msgIdQueue.poll();
                    if (msgId != null) {
                        Log.e(TAG, "send:" + msgId);
                        MyMessage myMessage = service.getDataBaseManager().getMessage(msgId);
                        // An id with no database row is dropped without any state change.
                        if (myMessage == null) {
                            continue;
                        }
                        myMessage.setState(1);
                        if (myMessage.getUriString() != null) {
                            File f = new File(myMessage.getUriString());
                            if (f.exists()) {
                                myMessage.setSize(f.length());
                            }
                        }
                        service.updateMessage(myMessage);
                        // The send call is made while holding the monitor. A result callback on
                        // another thread therefore blocks at HandleSendResult's synchronized block
                        // until wait releases the monitor, so its notify cannot come before the
                        // worker is waiting.
                        synchronized (object) {
                            sendMsgId = msgId;
                            long otherId = myMessage.getOtherId();
                            int sendType = 0;
                            // A positive group id replaces the peer id and sets sendType to 1;
                            // otherwise the peer id is used with sendType 0.
                            if (myMessage.getGroupId() > 0) {
                                otherId = myMessage.getGroupId();
                                sendType = 1;
                            }
                            // Each send waits until HandleSendResult notifies
                            if (myMessage.getContentType() == 1) {
                                service.SendChat(otherId, sendType, myMessage.getMessage());
                                object.wait();
                            } else if (myMessage.getUriString() != null) {
                                File f = new File(myMessage.getUriString());
                                if (f.exists()) {
                                    String filePath = myMessage.getUriString();
                                    service.realSendFile(filePath, otherId, sendType);
                                    object.wait();
                                } else {
                                    sendFileFailed(myMessage);
                                }
                            } else {
                                sendFileFailed(myMessage);
                            }
                        }
                    } else {
                        // Queue is empty: end the thread. The check and the clear hold the monitor
                        // addSendMsgId holds, so an id it adds is polled or starts a new worker.
                        synchronized (object) {
                            if (msgIdQueue.isEmpty()) {
                                isSending = false;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "SendMessageThread：" + e.getMessage());
                }
            }
            Log.e(TAG, "SendMessageThread end");
        }
    }

    /**
     * A succeed code of 0 stores state 0, and any other code stores 4. sendMsgId is reset to -1 so
     * that later progress calls no longer match this message. A file of the same name in the app's
     * external files directory is then deleted. For a text message the null path makes the File
     * constructor throw, and the catch logs it. The notify sits outside the null check, so the
     * worker wakes even when the row is missing.
     */
    public void HandleSendResult(int succeed) {
        Log.e(TAG, "code:" + succeed);
        MyMessage myMessage = service.getDataBaseManager().getMessage(sendMsgId);
        if (myMessage != null) {
            int state = 4;
            if (succeed == 0) {
                state = 0;
            }
            myMessage.setState(state);
            service.updateMessage(myMessage);
            sendMsgId = -1;
            try {
                File f = new File(myMessage.getUriString());
                String fileName = f.getName();
                String destFilePath = service.getExternalFilesDir(null).getAbsolutePath() + "/" + fileName;
                File destFile = new File(destFilePath);
                if (destFile.exists()) {
                    Log.e(TAG, "HandleSendResult:deleteFile:" + destFile);
                    CommonUtil.deleteFile(service, destFile);
                    Log.e(TAG, "HandleSendResult:deleteFile end");
                }
            } catch (Exception e) {
                Log.e(TAG, "HandleSendResult:" + e.getMessage());
            }
        }
        synchronized (object) {
            object.notify();
        }
    }

    /**
     * Progress is forwarded only for the message in flight, matched by path, and at most once per
     * 1000 ms. With lastUpdateTime starting at 0 the first call passes, a call 400 ms later is
     * dropped, and one 1200 ms after the first goes through.
     */
    public void notifyFileProgressBar(String uriString, int progress) {
        Log.e(TAG, "notifyFileProgressBar:" + uriString + "," + progress);
        MyMessage myMessage = service.getDataBaseManager().getMessage(sendMsgId);
        if (myMessage != null) {
            Log.e(TAG, "notifyFileProgressBar:UriString:" + myMessage.getUriString());
            if (uriString.equals(myMessage.getUriString())) {
                if (System.currentTimeMillis() - lastUpdateTime > 1000) {
                    lastUpdateTime = System.currentTimeMillis();
                    service.updateUploadFileProcess(myMessage.getId(), progress);
                }
            }
        }
    }
}
