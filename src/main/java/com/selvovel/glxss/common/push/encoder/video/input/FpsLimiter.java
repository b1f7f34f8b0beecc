/*
 * Throttles frames to a target rate: limitFPS returns false when a frame may pass and true when it
 * should be dropped.
 */
package com.selvovel.glxss.common.push.encoder.video.input;

public class FpsLimiter {

    private long lastFrameTime = System.currentTimeMillis();

    // 帧间隔及下一帧允许通过的累计时间（毫秒）
    private long frameIntervalMs = 33;
    private long frameBudget = 33;

    public void setFPS(int fps) {
        this.lastFrameTime = System.currentTimeMillis();
        // Integer division: 30 fps gives 33 ms, and fps 0 throws ArithmeticException.
        this.frameIntervalMs = 1000 / fps;
        this.frameBudget = 1000 / fps;
    }

    public boolean limitFPS() {
        long now = System.currentTimeMillis();
        // With a 33 ms interval, a frame at 34 ms passes and the budget becomes 66. After a stall,
        // frames pass back to back until the budget catches up.
        if (this.frameBudget < now - this.lastFrameTime) {
            this.frameBudget += this.frameIntervalMs;
            return false;
        } else {
            return true;
        }
    }
}
