package com.jaltatix.manager;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaFormat;
import android.media.audiofx.AcousticEchoCanceler;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AACEncoder;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Arrays;
import java.util.HashSet;

public class AudioRecordManager {
	private static final String TAG = "AudioRecordManager";
	private static AudioRecordManager instance;
	public static boolean IsRecording = false;
	private PocService service;
	private HashSet<String> recordFlags = new HashSet<String>();
	private RecordThread recordThread;
	private boolean handleYaesuHeadset;
	private long handleYaesuHeadsetTime;
	private int audioSource;
	private AACEncoder aacEncoder;

	private AudioRecordManager(PocService service) {
		this.service = service;
	}

	public static AudioRecordManager getInstance(PocService service) {
		if (instance == null) instance = new AudioRecordManager(service);
		return instance;
	}

	public static boolean IsRecording() {
		return IsRecording;
	}

	public synchronized void StartRecord(String flag, int delayMillis) {
		Log.i(TAG, "StartRecord:" + flag);
		recordFlags.add(flag);
		if (recordThread == null) {
			recordThread = new RecordThread(delayMillis);
			recordThread.start();
		}
	}

	public synchronized void StopRecord(String flag) {
		Log.i(TAG, "StopRecord:" + flag);
		recordFlags.remove(flag);
		if (recordFlags.isEmpty() && recordThread != null) {
			recordThread.running = false;
			recordThread = null;
		}
	}

	public synchronized void reStartRecordThread() {
		if (recordThread != null) {
			recordThread.running = false;
			recordThread = new RecordThread(0);
			recordThread.start();
		}
	}

	public void checkAudioSource() {
		if (recordThread != null && audioSource != Config.getPTTAudioSource(service)) {
			reStartRecordThread();
		}
	}

	private synchronized boolean hasVideoSessionFlag() {
		for (String flag : recordFlags) {
			if (flag.startsWith("VideoSession")) return true;
		}
		return false;
	}

	private void encodeAAC(byte[] pcm) {
		if (hasVideoSessionFlag()) {
			if (aacEncoder == null) {
				aacEncoder = new AACEncoder(service, this, AndroidUtil.loadSharedPreferences(service, Constant.AudioBitRate, Constant.getDefaultAudioBitRate(Config.Frequency)), 0, Config.Frequency);
			}
			aacEncoder.encodeAAC(pcm);
		} else if (aacEncoder != null) {
			aacEncoder.close();
			aacEncoder = null;
		}
	}

	public synchronized boolean hasPTTFlag() {
		return recordFlags.contains("PTT");
	}

	public synchronized boolean hasiPTTFlag() {
		return recordFlags.contains("iPTT");
	}

	public void setHandleYaesuHeadset(boolean handle, int delayMillis) {
		handleYaesuHeadset = handle;
		handleYaesuHeadsetTime = System.currentTimeMillis() + delayMillis;
	}

	public boolean needHandleYaesuHeadset() {
		return handleYaesuHeadset;
	}

	public void bufferFarend(short[] data, int length) {
	}

	public void handleAACData(MediaFormat mediaFormat, byte[] data, int frequency) {
		service.getMediaMuxerManager().handleRecordData(service.getId(), mediaFormat, data, false, false, 0);
	}

	public void sendAACData(byte[] data) {
		service.SendVideoData(data, data.length);
	}

	private class RecordThread extends Thread {
		private volatile boolean running = true;
		private int delayMillis;

		RecordThread(int delayMillis) {
			this.delayMillis = delayMillis;
		}

		@Override
		public void run() {
			AudioRecord audioRecord = null;
			AcousticEchoCanceler aec = null;
			try {
				if (delayMillis > 0) sleep(delayMillis);
				if (!running) return;
				audioSource = Config.getPTTAudioSource(service);
				int bufferSize = Math.max(AudioRecord.getMinBufferSize(Config.Frequency, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 3200);
				audioRecord = new AudioRecord(audioSource, Config.Frequency, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
				if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) return;
				if (AcousticEchoCanceler.isAvailable()) {
					aec = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
					if (aec != null) aec.setEnabled(true);
				}
				audioRecord.startRecording();
				IsRecording = true;
				short[] buffer = new short[Config.Frequency / 25];
				long startTime = System.currentTimeMillis();
				long samples = 0;
				while (running) {
					int read = audioRecord.read(buffer, 0, buffer.length);
					if (read < 0) break;
					if (read == 0) {
						sleep(10);
						continue;
					}
					short[] data = read == buffer.length ? buffer.clone() : Arrays.copyOf(buffer, read);
					if (handleYaesuHeadset && System.currentTimeMillis() > handleYaesuHeadsetTime) {
						YaesuHeadsetManager.getInstance(service).handleHeadSetKeyData(data);
					}
					byte[] pcm = new byte[read * 2];
					for (int i = 0; i < read; i++) {
						pcm[i * 2] = (byte) data[i];
						pcm[i * 2 + 1] = (byte) (data[i] >> 8);
					}
					if (running) {
						service.handlePCMData(pcm);
						encodeAAC(pcm);
					}
					samples += read;
					long ahead = samples * 1000 / Config.Frequency - (System.currentTimeMillis() - startTime);
					if (ahead > 0) sleep(ahead);
				}
			} catch (Exception e) {
				Log.e(TAG, "RecordThread:" + e.getMessage());
			} finally {
				if (aec != null) aec.release();
				if (audioRecord != null) {
					try {
						audioRecord.stop();
					} catch (Exception e) {
						Log.e(TAG, "stop:" + e.getMessage());
					}
					audioRecord.release();
				}
				synchronized (AudioRecordManager.this) {
					if (recordThread == this) recordThread = null;
					if (recordThread == null) {
						IsRecording = false;
						if (aacEncoder != null) aacEncoder.close();
						aacEncoder = null;
					}
				}
			}
		}
	}
}
