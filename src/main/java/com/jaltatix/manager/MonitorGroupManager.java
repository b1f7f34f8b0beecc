/*
 * Queues group ids to be monitored and hands them, one at a time, to
 * `PocService.realAddMonitorGroup` on a background worker thread. `addMonitorGroupId` enqueues an
 * id and starts the worker if none is running. The worker polls the queue, waits 2.1 s after each
 * id, and ends once it finds the queue empty. `StopMonitor` clears the queue and the running flag.
 * `saveMonitorGroupIds` writes the monitored group ids to shared preferences under a per-account
 * key, and `autoMonitorGroup` reads them back into the queue.
 */
package com.jaltatix.manager;

import android.text.TextUtils;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class MonitorGroupManager {

    private static final String TAG = "MonitorGroupManager";
    /**
     * Created by the first `getInstance` call with that call's service; later calls ignore their
     * argument and return the same object.
     */
    private static MonitorGroupManager instance;

    private PocService service;

    /**
     * Identifies the current worker. A thread whose identity no longer matches leaves its loop, so
     * a thread left from before a stop-and-restart neither keeps draining nor clears the newer
     * thread's flag.
     */
    private volatile MonitorGroupThread monitorGroupThread;
    private BlockingQueue<Long> groupIdQueue = new LinkedBlockingQueue<>();
    /**
     * True while a worker is meant to run. It is reset by `StopMonitor`, or by the worker itself
     * when it finds the queue empty.
     */
    private volatile boolean isMonitoring = false;

    private MonitorGroupManager(PocService service) {
        this.service = service;
    }
    public static MonitorGroupManager getInstance(PocService service) {
        if (instance == null) {
            instance = new MonitorGroupManager(service);
        }
        return instance;
    }

    /**
     * The flag is re-checked under the lock, so concurrent callers start at most one worker.
     */
    public synchronized void StartMonitorGroupThread() {
        if (!isMonitoring) {
            Log.e(TAG, "StartMonitorGroupThread");
            isMonitoring = true;
            monitorGroupThread = new MonitorGroupThread();
            monitorGroupThread.setPriority(Thread.MAX_PRIORITY);
            monitorGroupThread.start();
        }
    }

    /**
     * The worker sees the cleared flag at its next loop check, which can come only after its
     * current 2.1 s sleep.
     */
    public synchronized void StopMonitor() {
        groupIdQueue.clear();
        isMonitoring = false;
    }

    /**
     * The id is enqueued before the flag is read. If the worker has already found the queue empty
     * and cleared the flag, this call starts a new worker, so the id is not stranded.
     */
    public void addMonitorGroupId(Long groupId) {
        try {
            Log.e(TAG, "addMonitorGroupId:" + groupId);
            groupIdQueue.add(groupId);
            if (!isMonitoring) StartMonitorGroupThread();
        } catch (Exception e) {
            Log.e(TAG, "addMonitorGroupId：" + e.getMessage());
        }
    }

    /**
     * Removes one matching boxed `Long`. An id the worker has already polled is unaffected.
     */
    public void cancelMonitorGroupId(long groupId) {
        groupIdQueue.remove(groupId);
    }

    public int getQueueSize(){
        return groupIdQueue.size();
    }

    /**
     * Builds a comma-terminated list such as "12,34," from the groups the service reports as
     * monitored. The loop starts at index 1, so group index 0 is never written.
     */
    public void saveMonitorGroupIds(){
        StringBuffer monitorGroupIds = new StringBuffer();
        int groupCount = service.GroupCount();
        for (int index = 1; index < groupCount; index++) {
            if (service.hasMonitorGroup(index)) {
                Long groupId = service.GetGroupId(index);
                monitorGroupIds.append(groupId + ",");
            }
        }
        String groupIds = monitorGroupIds.toString();
        Log.e("saveMonitorGroupIds", "groupIds:" + groupIds);
        AndroidUtil.saveSharedPreferences(service, service.GetAccount() + "-MonitorGroupIds", groupIds);
    }

    /**
     * Entries that are empty or fail to parse as a long are skipped silently. Each remaining id
     * goes through `addMonitorGroupId`, which starts the worker.
     */
    public void autoMonitorGroup(){
        String monitorGroupIds = AndroidUtil.loadSharedPreferences(service, service.GetAccount() + "-MonitorGroupIds", "");
        Log.e("autoMonitorGroup", "monitorGroupIds:" + monitorGroupIds);
        if (!TextUtils.isEmpty(monitorGroupIds)) {
            String[] split = monitorGroupIds.split(",");
            for (String s : split) {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        long groupId = Long.valueOf(s);
                        MonitorGroupManager.getInstance(service).addMonitorGroupId(groupId);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    public class MonitorGroupThread extends Thread {

        @Override
        public void run() {
            Log.e(TAG, "MonitorGroupThread begin");
            while (isMonitoring && monitorGroupThread == this) {
                Log.d("MonitorGroupThread", "run");
                try {
                    Log.e("MonitorGroupThread", "groupIdQueue size:" + groupIdQueue.size());

                    // `poll` returns null instead of blocking, which sends an empty queue into the
                    // shutdown check below.
                    Long groupId = groupIdQueue.poll();
                    if (groupId != null) {
                        Log.e(TAG, "monitor:" + groupId);
                        service.realAddMonitorGroup(groupId);
                        // Spaces successive monitor requests 2100 ms apart, so five queued ids
                        // take about 10.5 s to work through.
                        CommonUtil.sleep(2100L);
                    } else {
                        // Checking emptiness and clearing the flag under the same lock that
                        // `StartMonitorGroupThread` uses means an id added in this window is
                        // either seen here or makes the adder start a new worker.
                        synchronized (MonitorGroupManager.this) {
                            if (groupIdQueue.isEmpty()) {
                                if (monitorGroupThread == this) isMonitoring = false;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "MonitorGroupThread：" + e.getMessage());
                }
            }
            // Reached on every exit, including a stop or a replacement by a newer worker. Only the
            // current worker clears the flag, so a replaced thread cannot switch off its
            // successor.
            synchronized (MonitorGroupManager.this) {
                if (monitorGroupThread == this) isMonitoring = false;
            }
            Log.e(TAG, "MonitorGroupThread end");
        }
    }

}
