package com.jaltatix.manager;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class MuxerManager {
	private int videoFrameCount;
	private int audioFrameCount;
	private MediaMuxer mMuxer;
	private int mVideoTrackIndex;
	private int mAudioTrackIndex;
	private boolean isStarted = false;
	private static MuxerManager instance = null;
	private boolean isWriting = false;
	private long lastAudioPresentationTime = -1;
	private long lastVideoPresentationTime = -1;
	private WriteDataThread writeDataThread;
	private Context context;
	private long startPts;
	private String filePath;

	private MuxerManager(Context context) {
		this.context = context;
	}

	/**
	 * Only the first context is kept; later arguments are ignored.
	 */
	public static MuxerManager getInstance(Context context) {
		if (instance == null) {
			instance = new MuxerManager(context);
		}
		return instance;
	}

	/**
	 * A null path does nothing. State is reset before the new muxer is made so track indexes and
	 * timestamps from an earlier file do not carry over.
	 */
	public void newMuxer(String outPutPath) {
		if (outPutPath == null) {
			return;
		}

		try {
			resetParam();
			File file = new File(outPutPath);
			if (!file.exists()) {
				file.createNewFile();
			}
			filePath = outPutPath;
			mMuxer = new MediaMuxer(outPutPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
			StartWriteDataThread();
			Log.e("muxer", "newMuxer:" + outPutPath);
		} catch (IOException ioe) {
			Log.e("newMuxer", ioe.getMessage());
		}
	}

	public void resetParam() {
		mVideoTrackIndex = -1;
		mAudioTrackIndex = -1;
		videoFrameCount = 0;
		audioFrameCount = 0;
		isStarted = false;
		startPts = 0;
		lastAudioPresentationTime = -1;
		lastVideoPresentationTime = -1;
		filePath = null;
	}

	public boolean needMuxer() {
		return mMuxer != null;
	}

	/**
	 * Ignored once the video track exists; the muxer starts only after the audio track has also
	 * been added.
	 */
	public synchronized void addVideoTrack(final MediaFormat format) {
		try {
			if (mMuxer != null) {
				if (mVideoTrackIndex == -1) {
					mVideoTrackIndex = mMuxer.addTrack(format);
					startMuxer();
					Log.e("muxer", "addVideoTrack:" + mVideoTrackIndex);
				}
			}
		} catch (Exception e) {
			Log.e("addVideoTrack", e.getMessage());
		}
	}

	public synchronized void addAudioTrack(final MediaFormat format) {
		try {
			if (mMuxer != null) {
				if (mAudioTrackIndex == -1) {
					mAudioTrackIndex = mMuxer.addTrack(format);
					startMuxer();
					Log.e("muxer", "addAudioTrack:" + mAudioTrackIndex);
				}
			}
		} catch (Exception e) {
			Log.e("addAudioTrack", e.getMessage());
		}
	}

	/**
	 * MediaMuxer needs every track added before start, so this waits until both indexes are set
	 * and runs only once per file.
	 */
	public synchronized void startMuxer() {
		try {
			if (mMuxer != null && mVideoTrackIndex != -1 && mAudioTrackIndex != -1) {
				mMuxer.start();
				isStarted = true;
				Log.e("muxer", "startMuxer:" + instance);
			}
		} catch (Exception e) {
			Log.e("startMuxer", e.getMessage());
		}
	}

	public boolean isStarted() {
		return isStarted;
	}

	/**
	 * Buffer and info are queued by reference and written later on the writer thread, so they must
	 * stay unchanged until handled. Nothing is queued when no writer is running.
	 */
	public synchronized void writeSampleData(ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo, boolean isVideo) {
		try {
			if (writeDataThread != null) {
				writeDataThread.writeData(new MuxerData(byteBuf, bufferInfo, isVideo));
			}
		} catch (Exception e) {
			Log.e("writeSampleData", e.getMessage());
		}
	}

	/**
	 * The first call fixes the base, so it returns 0, and a call 33 ms later returns about 33000.
	 * A base of 0 means unset; resetParam clears it.
	 */
	public long getPresentationTimeUs() {
		if (startPts == 0) {
			startPts = System.nanoTime() / 1000L;
		}
		long pts = (System.nanoTime() / 1000L) - startPts;
		Log.e("muxer", "presentationTimeUs:" + pts);
		return pts;
	}

	/**
	 * The stop message queues behind pending writes, so those are written first; this waits for
	 * the writer to finish before it returns.
	 */
	public void release() {
		WriteDataThread thread = writeDataThread;
		StopWriteDataThread();
		if (thread != null) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	public int getVideoFrameCount() {
		return videoFrameCount;
	}

	public int getAudioFrameCount() {
		return audioFrameCount;
	}

	class MuxerData {
		private ByteBuffer byteBuffer;
		private MediaCodec.BufferInfo bufferInfo;
		private boolean isVideo;

		MuxerData(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo, boolean isVideo) {
			this.byteBuffer = byteBuffer;
			this.bufferInfo = bufferInfo;
			this.isVideo = isVideo;
		}
	}

	/**
	 * The writer's handler exists only once run() has started, so writes sent right after this are
	 * dropped.
	 */
	public void StartWriteDataThread() {
		Log.e("StartWriteDataThread", "isWriting" + ":" + isWriting);
		if (!isWriting) {
			isWriting = true;
			writeDataThread = new WriteDataThread();
			writeDataThread.setPriority(Thread.MAX_PRIORITY);
			writeDataThread.start();
		}
	}

	public void StopWriteDataThread() {
		Log.e("StopWriteDataThread", "isWriting" + ":" + isWriting);
		if (isWriting) {
			isWriting = false;
			if (writeDataThread != null) {
				writeDataThread.stopWrite();
			}
		}
	}

	public class WriteDataThread extends Thread {
		public static final String TAG = "MediaMuxerThread";
		public Handler mHandler;
		public static final int MSG_STOP_MUXER = 0x001;
		public static final int MSG_WRITE_DATA = 0x002;
		private boolean stopRequested = false;

		public void writeData(MuxerData muxerData) {
			Log.e(TAG, "writeData");
			if (mHandler != null) {
				Message message = mHandler.obtainMessage(MSG_WRITE_DATA);
				message.obj = muxerData;
				mHandler.sendMessage(message);
			}
		}

		public synchronized void stopWrite() {
			Log.e(TAG, "stopWrite");
			stopRequested = true;
			if (mHandler != null) {
				Message message = mHandler.obtainMessage(MSG_STOP_MUXER);
				mHandler.sendMessage(message);
			}
		}

		public void ActWriteData(Message msg) {
			Log.e(TAG, "ActWriteData");
			MuxerData muxerData = (MuxerData) msg.obj;
			ActWriteSampleData(muxerData.byteBuffer, muxerData.bufferInfo, muxerData.isVideo);
		}

		/**
		 * Quitting the looper ends run(); clearing the field makes later writeSampleData calls do
		 * nothing until a new writer starts.
		 */
		public void ActStopWrite(Message msg) {
			Log.e(TAG, "ActStopWrite");
			ActRelease();
			mHandler.getLooper().quit();
			if (writeDataThread == this) {
				writeDataThread = null;
			}
		}

		@Override
		public void run() {
			Looper.prepare();
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
						case MSG_STOP_MUXER: {
							ActStopWrite(msg);
							break;
						}
						case MSG_WRITE_DATA: {
							ActWriteData(msg);
							break;
						}
						default:
							break;
					}
				}
			};
			synchronized (this) {
				if (stopRequested) {
					mHandler.sendMessage(mHandler.obtainMessage(MSG_STOP_MUXER));
				}
			}
			Looper.loop();
		}
	}

	public synchronized void ActWriteSampleData(ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo, boolean isVideo) {
		try {

			if (mMuxer != null) {
				// Samples that arrive before both tracks are added are discarded, not held back.
				if (!isStarted) {
					Log.e("muxer", String.format("pumpStream [%s] but muxer is not start.ignore...", isVideo ? "video" : "audio"));
				} else {
					String text;
					// Codec config buffers are only logged, never written; empty buffers are
					// skipped.
					if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
						text = "BUFFER_FLAG_CODEC_CONFIG";
					} else if (bufferInfo.size == 0) {
						return;
					} else {
						Log.e("muxer", "writeData:" + (isVideo ? "video" : "audio"));
						if (isVideo) {
							Log.e("muxer", "Video presentationTimeUs:" + bufferInfo.presentationTimeUs);
							// last holds the highest timestamp seen, so the check below passes
							// only for non-decreasing timestamps. Example: last 1000, sample 900
							// leaves last at 1000 and drops the sample.
							if (lastVideoPresentationTime == -1) {
								lastVideoPresentationTime = bufferInfo.presentationTimeUs;
							} else if (lastVideoPresentationTime < bufferInfo.presentationTimeUs) {
								lastVideoPresentationTime = bufferInfo.presentationTimeUs;
							}
							if (lastVideoPresentationTime <= bufferInfo.presentationTimeUs) {
								mMuxer.writeSampleData(mVideoTrackIndex, byteBuf, bufferInfo);
								videoFrameCount++;
								text = "videoFrameCount:" + videoFrameCount;
							} else {
								text = "video writeSampleData error";
							}
						} else {
							Log.e("muxer", "Audio presentationTimeUs:" + bufferInfo.presentationTimeUs);
							// Same ordering rule as video, tracked separately.
							if (lastAudioPresentationTime == -1) {
								lastAudioPresentationTime = bufferInfo.presentationTimeUs;
							} else if (lastAudioPresentationTime < bufferInfo.presentationTimeUs) {
								lastAudioPresentationTime = bufferInfo.presentationTimeUs;
							}
							if (lastAudioPresentationTime <= bufferInfo.presentationTimeUs) {
								mMuxer.writeSampleData(mAudioTrackIndex, byteBuf, bufferInfo);
								audioFrameCount++;
								text = "audioFrameCount:" + audioFrameCount;
							} else {
								text = "audio writeSampleData error";
							}
						}
					}
					Log.e("muxer", text);
				}
			}
		} catch (Exception e) {
			Log.e("ActWriteSampleData", e.getMessage());
		}
	}

	public void ActRelease() {
		try {
			if (mMuxer != null) {
				// stop is only valid after start; the album refresh follows stop so it sees the
				// finished file.
				if (isStarted) {
					try {
						mMuxer.stop();
					} catch (Exception e) {
						Log.e("muxer stop", e.getMessage());
					}
					if (filePath != null) {
						File file = new File(filePath);
						if (file.exists()) {
							AndroidUtil.RefreshSystemAlbumFile(context, filePath);
						}
					}
				}
				try {
					mMuxer.release();
					mMuxer = null;
				} catch (Exception e) {
					Log.e("muxer release", e.getMessage());
				}
				// Runs after the refresh because it clears filePath.
				resetParam();
			}
		} catch (Exception e) {
			Log.e("ActRelease", e.getMessage());
		}
	}
}
