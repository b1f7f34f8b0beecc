/*
 * Maps vendor key broadcasts to PTT, video and audio recording toggles, photo capture and SOS.
 * Only the photo key uses the short/long split: its down sets isShortPress and posts a
 * LongClickCallback for 2000 ms. Its up cancels the callback and takes a photo if the flag is
 * still set. SOS press and release are passed to the service's SOS manager.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;

public class MTKW7 extends DeviceHandler {

    private static final String TAG = MTKW7.class.getSimpleName();

    public MTKW7(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("android.intent.action.PTT.down")) {
            service.OnStartPtt();
            return true;
        }else if (action.equals("android.intent.action.PTT.up")) {
            service.OnEndPtt();
            return true;
        }else if (action.equals("android.intent.action.video.down")) {
            // Video and audio act only on release; their down broadcasts are consumed with no
            // effect.
            return true;
        } else if (action.equals("android.intent.action.video.up")) {
            service.switchRecordVideo();
            return true;
        }else if (action.equals("android.intent.action.photo.down")) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if (action.equals("android.intent.action.photo.up")) {
            removeLongClickCallback();
            if (isShortPress){
                service.takePhoto();
            }
            return true;
        } else if (action.equals("android.intent.action.sos.down")) {
            // Hands the press to the SOS manager with 2000, and the release calls remove; any hold
            // timing is done inside that manager, not here.
            service.getSOSManager().post(2000);
            return true;
        }else if (action.equals("android.intent.action.sos.up")) {
            service.getSOSManager().remove();
            return true;
        } else if (action.equals("android.intent.action.audio.down")) {
            return true;
        }else if (action.equals("android.intent.action.audio.up")) {
            service.switchRecordAudio();
            return true;
        }
        return false;
    }

    private LongClickCallback longClickCallback;

    public void postDelayedLongClick(Intent intent) {
        // Cancels any pending callback before posting, so only the latest photo press can fire.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 2000);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    class LongClickCallback implements Runnable {

        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            // A 2000 ms photo hold clears the flag and calls endTakePhoto, so the following
            // release takes no photo.
            isShortPress = false;
            if (intent.getAction().equals("android.intent.action.photo.down")) {
                service.endTakePhoto();
            }
        }

    }

}
