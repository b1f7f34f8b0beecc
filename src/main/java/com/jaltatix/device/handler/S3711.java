/*
 * Handles SOS start and end, a video-call key, camera actions and PTT by calling into the service
 * and its SOS and video session managers. No isShortPress state is kept: each action has its
 * effect at once, and the only long-press behaviour comes from the separate longpress broadcast.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class S3711 extends DeviceHandler {

    private static final String TAG = "S3711";

    public S3711(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // Starting SOS posts through the SOS manager and ends any current video session, then
        // starts video upload after a delay.
        if (action.equals("com.hm.poc.action.sos")) {
            service.getSOSManager().post();
            service.getVideoSessionManager().endVideoSession();
            // The current session is ended first, and starting upload is deferred 700 ms on the
            // main thread.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    service.switchUploadVideo();
                }
            }, 700);
            return true;
        }

        // Ending SOS removes the SOS post and ends the video session without starting upload
        // again.
        if (action.equals("com.hm.poc.end.sos")) {
            service.getSOSManager().remove();
            service.getVideoSessionManager().endVideoSession();
            return true;
        }

        if (action.equals("com.android.intent.video.call.down")) {
            return true;
        }

        // The long press toggles a video chat: the target id comes from the VideoChatObject
        // preference, 0 if never saved; with no session for that id a chat is started, otherwise
        // the session is ended.
        if (action.equals("com.android.intent.video.call.longpress")) {
            long object = AndroidUtil.loadSharedPreferences(service, "VideoChatObject", 0L);
            if (service.getVideoSessionManager().getVideoSession(object) == null) {
                service.videoChat();
            } else {
                service.getVideoSessionManager().endVideoSession();
            }
            return true;
        }

        if (action.equals("com.android.intent.video.call.up")) {
            return true;
        }

        if (action.equals("com.hm.poc.action.camera.pic")) {
            service.takePhoto();
            return true;
        }

        if (action.equals("com.hm.poc.action.camera.video.start")) {
            service.switchUploadVideo();
            return true;
        }

        // This device uses StartPTT and EndPTT rather than the OnStartPtt and OnEndPtt calls made
        // by the other handlers.
        if (action.equals("com.android.intent.ptt.down")) {
            service.StartPTT();
            return true;
        }

        if (action.equals("com.android.intent.ptt.up")) {
            service.EndPTT();
            return true;
        }

        return false;
    }
}
