/*
 * Plays short notification sounds from a fixed table of raw resources through one shared
 * SoundPool. soundInit must run first. It builds the pool and loads every resource, keying each
 * one by its index in PLAYER_EFFECT, so a caller's playerId is that index. playSound records the
 * requested id and starts the sound, and stopSound stops the last stream started for that id. A
 * load-complete listener replays a request that arrived before its sample was ready. All state is
 * static, so every holder of the singleton shares the pool, the silent flag and the pending id.
 */
package com.renrimex.common;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.renrimex.R;

import java.util.HashMap;
import java.util.Map;

public class SoundReminder_Manager {
    private static final String TAG = "Sound";
    /**
     * Created lazily with double-checked locking; volatile lets other threads see a fully built
     * instance. Only the context passed to the first call is kept.
     */
    private static volatile SoundReminder_Manager mInstance = null;

    private static Context mContext = null;
    private static SoundPool en_pool = null;
    /**
     * Maps each PLAYER_EFFECT index to its loaded sample id and the stream id of its latest
     * playback.
     */
    private static Map<Integer, SoundInfo> en_soundIds = new HashMap<Integer, SoundInfo>();
    private static final int[] PLAYER_EFFECT = new int[] {
            R.raw.battery_is_low,
            R.raw.not_enough_storage,
            R.raw.storage_is_full,
            R.raw.video_recording_started,
            R.raw.video_recording_finished,
            R.raw.audio_recording_started,
            R.raw.audio_recording_finished,
            R.raw.picture_captured,
            R.raw.tagged,
            R.raw.untagged,
            R.raw.enter_emergency_mode,
            R.raw.exit_emergency_mode,
            R.raw.message_coming,
            R.raw.power_on_8k,
            R.raw.power_off_8k
    };
    /**
     * Id of the most recent playSound request, or -1 after release; the load listener compares
     * sample ids against it.
     */
    private static int mPlayerId = -1;
    private static boolean isSoundSilent = false;
    private static class SoundInfo {
        int soundID = -1;
        int streamID = 0;
        int streamVolume = 0;
    }

    private SoundReminder_Manager(Context context) {
        mContext = context;
    }

    public static SoundReminder_Manager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (SoundReminder_Manager.class) {
                if (mInstance == null) {
                    mInstance = new SoundReminder_Manager(context);
                }
            }
        }
        return mInstance;
    }

    public void soundInit() {
        AudioAttributes abs = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        // Allows up to 100 streams playing at the same time.
        en_pool = new SoundPool.Builder()
                .setMaxStreams(100)
                .setAudioAttributes(abs)
                .build();

        for (int i = 0; i < PLAYER_EFFECT.length; ++i) {
            SoundInfo soundinfo = new SoundInfo();
            soundinfo.soundID = en_pool.load(mContext,PLAYER_EFFECT[i], 1);
            en_soundIds.put(i, soundinfo);
        }

        en_pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                Log.i(TAG, "soundPlay sampleId=" + sampleId);
                // Matches the freshly loaded sample to the pending request by taking sample ids in
                // load order starting at 1, so playSound(2) is answered by sampleId 3. This play
                // never loops and stores no stream id, so stopSound cannot stop it.
                if (mPlayerId >= 0 && (mPlayerId + 1 == sampleId)) {

                    if (getMediaVolume() == 0) {
                        soundPool.play(sampleId, 0, 0, 1, 0, 1);
                    } else {
                        soundPool.play(sampleId, 1, 1, 1, 0, 1);
                    }

                }
            }
        });
    }

    public void soundRelease() {
        if (en_pool != null) {
            for (int i = 0; i < PLAYER_EFFECT.length; ++i) {
                SoundInfo soundinfo = en_soundIds.get(i);
                en_pool.unload(soundinfo.soundID);
            }
            en_pool.release();
        }
        // Resetting the pending id keeps the load listener from replaying an old request after the
        // pool is rebuilt.
        mPlayerId = -1;
    }

    public void setSoundSilent(boolean enable) {
        isSoundSilent = enable;
    }

    public boolean isSoundSilent() {
        return isSoundSilent;
    }

    public void playSound(int playerId) {
        playSound(playerId, false);
    }

    public void playSound(int playerId, boolean isLooping) {
        // A silenced call returns before mPlayerId is updated, so the load listener will not
        // replay it either.
        if (isSoundSilent()) {
            return;
        }
        mPlayerId = playerId;
        Log.d(TAG, "startSound-playerId" + playerId);
        playEffect(playerId, isLooping);
    }

    public void stopSound(int playerId) {
        stopEffect(playerId);
    }

    private void playEffect(int playerId, boolean isLooping) {
        SoundInfo soundinfo = en_soundIds.get(playerId);
        SoundPool pool = en_pool;
        if (soundinfo != null) {
            int isLoop;
            // SoundPool treats a loop count of -1 as repeat until stopped and 0 as play once.
            if (isLooping) {
                isLoop = -1;
            } else {
                isLoop = 0;
            }

            // A zero media volume plays the sound with both channel volumes at 0; any nonzero
            // index plays at the pool's full volume of 1.
            if (getMediaVolume() == 0) {
                // The stream id is kept so stopEffect can stop this playback; playing the same id
                // again overwrites it.
                soundinfo.streamID = pool.play(soundinfo.soundID, 0, 0, 1, isLoop, 1);
            } else {
                soundinfo.streamID = pool.play(soundinfo.soundID, 1, 1, 1, isLoop, 1);
            }

            Log.i(TAG, "soundPlay playerId=" + playerId + "  streamID=" + soundinfo.streamID + " soundID=" + soundinfo.soundID + " streamVolume=" + soundinfo.streamVolume);
        }
    }

    private void stopEffect(int playerId) {
        SoundInfo soundinfo = en_soundIds.get(playerId);
        SoundPool pool = en_pool;
        if (soundinfo != null) {
            // Stops only the most recent stream for this id; an id that was never played still
            // holds streamID 0.
            pool.stop(soundinfo.streamID);
        }
    }

    /**
     * Returns the music stream's volume index rather than a fraction, so callers only test it
     * against zero.
     */
    private int getMediaVolume() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}
