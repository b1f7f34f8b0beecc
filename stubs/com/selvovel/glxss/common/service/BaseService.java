// Stand-in for the smart-glasses common library's base service with its own event thread.
package com.selvovel.glxss.common.service;

import android.app.Service;
import android.os.Handler;
import android.os.HandlerThread;

public abstract class BaseService extends Service {
    private HandlerThread eventThread;
    private Handler eventHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        eventThread = new HandlerThread(getClass().getSimpleName());
        eventThread.start();
        eventHandler = new Handler(eventThread.getLooper());
    }

    protected void queueEvent(Runnable task, long delayMillis) {
        if (eventHandler != null) {
            eventHandler.postDelayed(task, delayMillis);
        }
    }

    @Override
    public void onDestroy() {
        if (eventThread != null) {
            eventThread.quitSafely();
            eventThread = null;
            eventHandler = null;
        }
        super.onDestroy();
    }
}
