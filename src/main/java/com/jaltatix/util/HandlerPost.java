/*
 * Runs a callback a fixed number of times on an Android Handler, spacing runs by delayMillis, then
 * calls onEnd after the last one. postDelayed starts or restarts the series from zero, and cancel
 * stops it without calling onEnd.
 */
package com.jaltatix.util;

import android.os.Handler;

public class HandlerPost implements Runnable {
    private static final String TAG = "HandlerPost";
    private Handler handler;
    private HandlerCallBack callBack;
    private int currentRunTime, totalRunTime, delayMillis;

    public HandlerPost(Handler _handler, int _delayMillis, int _totalRunTime, HandlerCallBack _callBack) {
        totalRunTime = _totalRunTime;
        handler = _handler;
        callBack = _callBack;
        delayMillis = _delayMillis;
    }

    /**
     * Leaves callBack null, so setHandlerCallBack must be called before the first run.
     */
    public HandlerPost(Handler _handler, int _delayMillis, int _totalRunTime) {
        totalRunTime = _totalRunTime;
        handler = _handler;
        delayMillis = _delayMillis;
    }

    @Override
    public void run() {
        Log.i(TAG,"run");
        // With totalRunTime 3 the callback runs three times: runs one and two repost, and run
        // three calls onEnd. A total of zero or less does nothing.
        if (totalRunTime > 0) {
            currentRunTime++;
            callBack.run();
            if (currentRunTime < totalRunTime) {
                handler.postDelayed(this, delayMillis);
            } else {
                callBack.onEnd();
            }
        }
    }

    public void postDelayed(int delayMillis) {
        currentRunTime = 0;
        handler.removeCallbacks(this);
        handler.postDelayed(this, delayMillis);
    }

    public int getCurrentRunTime() {
        return currentRunTime;
    }

    public void setCurrentRunTime(int currentRunTime) {
        this.currentRunTime = currentRunTime;
    }

    public void cancel() {
        // Setting the counter to the total makes any run that is already queued call onEnd instead
        // of reposting, while removeCallbacks drops queued runs.
        currentRunTime = totalRunTime;
        handler.removeCallbacks(this);

    }

    public void setHandlerCallBack(HandlerCallBack _callBack) {
        callBack = _callBack;
    }

    public static interface HandlerCallBack {
        public void run();

        public void onEnd();
    }
}
