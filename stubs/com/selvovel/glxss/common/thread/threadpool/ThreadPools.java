// Stand-in for the smart-glasses common library's thread pool factory.
package com.selvovel.glxss.common.thread.threadpool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {
    public static IExecutor newFixedPool(int size, String name) {
        return new ThreadExecutor(size, size, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), name,
                new ThreadPoolExecutor.AbortPolicy());
    }

    public static IExecutor newExceedWaitPool(int core, int max, long keepAlive, TimeUnit unit, String name) {
        return new ThreadExecutor(core, max, keepAlive, unit, new SynchronousQueue<Runnable>(), name,
                new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        try {
                            if (!executor.isShutdown()) {
                                executor.getQueue().put(r);
                            }
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                });
    }
}
