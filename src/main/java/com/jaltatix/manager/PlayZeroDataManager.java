/*
 * Keeps an audio output stream busy by writing silence on a background thread. getInstance hands
 * out one shared manager bound to the first service passed in. startPlayZeroDataThread creates and
 * starts a worker only when none is held, and stopPlayZeroDataThread clears the flag the worker
 * polls. The worker builds its own AudioTrack, starts it and writes a zeroed 1600-byte buffer
 * about every 100 ms until stopped, then stops and releases the track.
 */
package com.jaltatix.manager;

import android.media.AudioTrack;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

public class PlayZeroDataManager {
	private static final String TAG = "PlayZeroDataManager";
	private static PlayZeroDataManager instance;
	private PocService service;
	
	private PlayZeroDataManager(PocService service){
		this.service = service;
	}

	public static PlayZeroDataManager getInstance(PocService service){
		// Once the instance exists, later calls ignore their argument and return the first one.
		if(instance == null)instance = new PlayZeroDataManager(service);
		return instance;
	}
	
	private PlayZeroDataThread playZeroDataThread;
	public void startPlayZeroDataThread() {
		if(playZeroDataThread == null){
			playZeroDataThread = new PlayZeroDataThread();
			playZeroDataThread.start();
		}
	}
	
	public void stopPlayZeroDataThread() {
		if(playZeroDataThread != null){
			playZeroDataThread.stopThread();
			// Dropping the reference at once lets a new start create a fresh worker even while the
			// old one is still finishing its last write and releasing its track.
			playZeroDataThread = null;
		}
	}
	
	class PlayZeroDataThread extends Thread {
		private AudioTrack playZeroDataAudioTrack;
		private volatile boolean play = true;
		
		public void createAudioTrack() {
			int MinBufferSize = AudioTrack.getMinBufferSize(Config.Frequency,
					Config.ChannelConfiguration, Config.AudioEncoding);
			// The floor keeps the track buffer at least as large as the 1600-byte frames written
			// in run; for example, a reported minimum of 1280 becomes 1600.
			if (MinBufferSize < 1600) {
				MinBufferSize = 1600;
			}
			playZeroDataAudioTrack = new AudioTrack(Config.getCurrentStreamType(service), Config.Frequency,
					Config.ChannelConfiguration, Config.AudioEncoding, MinBufferSize, AudioTrack.MODE_STREAM);

		}
		
		public void stopThread(){
			play = false;
		}

		public void run() {
			Log.i(TAG, "PlayZeroDataThread" + " run");
			this.createAudioTrack();
			Log.i(TAG, "PlayZeroDataThread:playZeroDataAudioTrack:" + playZeroDataAudioTrack);
			if (playZeroDataAudioTrack != null) {
				if (playZeroDataAudioTrack.getState() == AudioTrack.STATE_INITIALIZED && playZeroDataAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)
					playZeroDataAudioTrack.play();
				Log.i(TAG, "PlayZeroDataThread:State:" + playZeroDataAudioTrack.getPlayState());
				// If play() did not reach the playing state, for example because the track never
				// initialized, the loop is skipped and the track is only released.
				if(playZeroDataAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING){
					while (play) {
						// A fresh Java array is all zeros, which is the silence written to the
						// track.
						byte[] bytes_pkg = new byte[1600];
						playZeroDataAudioTrack.write(bytes_pkg, 0, bytes_pkg.length);
						Log.i(TAG, "PlayZeroDataThread:play");
						CommonUtil.sleep(100);
					}
					playZeroDataAudioTrack.stop();
				}
				playZeroDataAudioTrack.release();
				
			}
			Log.i(TAG, "PlayZeroDataThread:end");
		}
	}
}
