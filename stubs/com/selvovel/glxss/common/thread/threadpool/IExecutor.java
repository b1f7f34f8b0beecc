// Stand-in for the smart-glasses common library's executor interface.
package com.selvovel.glxss.common.thread.threadpool;

public interface IExecutor {
    void execute(String name, Runnable task);

    boolean isShutdown();
}
