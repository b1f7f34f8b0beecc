// Stand-in for the smart-glasses common library's helper that makes a Handler on its own HandlerThread.
package com.selvovel.glxss.common.thread;

import android.os.Handler;
import android.os.HandlerThread;

public class AsyncHandler {
    public static Handler createHandler(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return new Handler(thread.getLooper());
    }

    public static void quitSafely(Handler handler) {
        if (handler != null) {
            handler.getLooper().quitSafely();
        }
    }
}
