// Stand-in for the smart-glasses common library's thread pool that names its threads after the task.
package com.selvovel.glxss.common.thread.threadpool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadExecutor extends ThreadPoolExecutor implements IExecutor {

    ThreadExecutor(int core, int max, long keepAlive, TimeUnit unit, BlockingQueue<Runnable> queue, final String name, RejectedExecutionHandler handler) {
        super(core, max, keepAlive, unit, queue, new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, name + "-" + count.incrementAndGet());
            }
        }, handler);
    }

    @Override
    public void execute(final String name, final Runnable task) {
        execute(new Runnable() {
            @Override
            public void run() {
                Thread t = Thread.currentThread();
                String old = t.getName();
                t.setName(name);
                try {
                    task.run();
                } finally {
                    t.setName(old);
                }
            }
        });
    }

    public static class Exposed {
        private final IExecutor executor;

        public Exposed(IExecutor executor) {
            this.executor = executor;
        }

        public void shutdown() {
            if (executor instanceof ThreadPoolExecutor) {
                ((ThreadPoolExecutor) executor).shutdown();
            }
        }
    }
}
