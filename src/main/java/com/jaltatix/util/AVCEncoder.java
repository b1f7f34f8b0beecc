/*
 * Wraps an Android MediaCodec video encoder (H.264, or HEVC when the device supports it and a
 * preference enables it) that turns raw camera frames into packets for the recorder manager, an
 * SrsPublisher stream and a network sender. encodeAVC queues frames in rawDataQueue. Frames then
 * reach the codec either through MediaCodec callbacks on a dedicated Looper thread (asynchronous
 * mode) or through two polling threads (synchronous mode), chosen by a preference read once in the
 * constructor and again in createMediaCodec. Output goes through releaseOutputBuffer, which caches
 * parameter sets, prefixes a small header and hands the result on. Every codec call is serialized
 * on lockObject; errors restart the codec up to three times and then rebuild it once.
 * handleH264Frame packages frames that arrive already encoded in the same way.
 */
package com.jaltatix.util;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jaltatix.MyApplication;
import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.VideoFrame;
import com.jaltatix.manager.VideoRecoderManager;
import com.jaltatix.test.Test;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.ossrs.yasea.SrsPublisher;

public class AVCEncoder {
	private static final String TAG = AVCEncoder.class.getSimpleName();
	private boolean isEncoding = false;
	private Timer timer;
	private ReleaseOutputBufferThread releaseOutputBufferThread;
	private MediaCodecCallbackThread mediaCodecCallbackThread;
	/**
	 * Written by MediaCodecCallbackThread and busy-waited on by the constructor, so it is volatile
	 * to make that write visible across threads.
	 */
	private volatile Handler mediaCodecCallbackHandler;
	private int colorFormat;
	private MediaFormat mediaFormat;
	private MediaCodec mediaCodec;
	/**
	 * Copy of the last codec-config buffer; it is inserted before every key frame that is sent and
	 * used to strip parameter sets that the encoder repeats in front of a frame.
	 */
	private byte[] spsAndpps;
	private VideoRecoderManager videoRecoderManager;
	private Context context;
	private int width;
	private int height;
	private int bitrate;
	private int orientation;
	private int type;
	private int previewFrameCount;
	private int lastPreviewFrameRate;
	/**
	 * Static, so it is shared by all instances; the constructor resets it to 0.
	 */
	public static int frameNum = 0;
	private QueueInputBufferThread queueInputBufferThread;
	/**
	 * Unbounded FIFO between the capture side (encodeAVC) and whichever thread feeds codec input
	 * buffers; nothing drops frames here, encodeAVC only raises overload.
	 */
	private BlockingQueue<VideoFrame> rawDataQueue = new LinkedBlockingQueue<>();
	private int inCount;
	private int outCount;
	/**
	 * Guards mediaCodec, availableInputBufferIdList and the restart/recreate counters; every path
	 * that touches the codec takes it.
	 */
	private Object lockObject = new Object();
	private boolean firstIFrame = true;
	private int requestIFrameMark;
	/**
	 * Asynchronous mode only: input buffer indices the codec handed over while no frame was
	 * waiting. They are cleared whenever the codec is closed or restarted, because the old indices
	 * are then invalid.
	 */
	private ArrayList<Integer> availableInputBufferIdList = new ArrayList<>();
	/**
	 * Becomes true once more than five frames are waiting; nothing in this class sets it back to
	 * false.
	 */
	private boolean overload = false;
	private boolean hasRequestIFrame = false;
	private long lastRequestIFrameTime = 0;
	private long lastGetIFrameTime;
	private long lastSendSPSPPSTime = 0;
	private String mimeType;
	/**
	 * Caps full rebuilds at one per encoder; it also decides when handleEncoderFailed notifies the
	 * manager.
	 */
	private int reCreateMediaCodecCount;
	/**
	 * Counts in-place restarts; a successful createMediaCodec sets it back to 0.
	 */
	private int restartMediaCodecCount;
	private MediaFormat outputMediaFormat;

	private double sumData = 1;
	private double iFramedata = 0;
	private double avgPercent = 0;
	private int countTimes = 1;

	private long lastReleaseOutputTime;
	private long lastQueueInputBufferTime;
	private int frameNum2 = 0;

	/**
	 * Returns before doing anything below Jelly Bean, which leaves every field unset. In
	 * asynchronous mode the callback thread must be running and its handler published before
	 * createMediaCodec, because setCallback is given that handler.
	 */
	public AVCEncoder(Context context, VideoRecoderManager videoRecoderManager, int width, int height, int bitrate, int fps, int orientation, int type) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			return;
		}
		this.videoRecoderManager = videoRecoderManager;
		this.width = width;
		this.height = height;
		this.bitrate = bitrate;
		this.orientation = orientation;
		this.type = type;
		this.context = context;

		// The same preference is read again in createMediaCodec; both reads have to agree or the
		// codec gets a callback while the polling threads also run, or neither.
		boolean enableAsynchronousMediacodecMode = AndroidUtil.loadSharedPreferences(context, Constant.EnableAsynchronousMediacodecMode, Constant.getDefaultEnableAsynchronousMediacodecMode());

		if (enableAsynchronousMediacodecMode) {
			mediaCodecCallbackThread = new MediaCodecCallbackThread();
			mediaCodecCallbackThread.setPriority(Thread.MAX_PRIORITY);
			mediaCodecCallbackThread.start();
			// Spins in 20 ms steps until MediaCodecCallbackThread has called Looper.prepare and
			// assigned the handler.
			while (mediaCodecCallbackHandler == null) {
				CommonUtil.sleep(20);
			}
		}

		// Set before the polling threads start, since their loops exit as soon as this is false.
		isEncoding = true;
		frameNum = 0;

		createMediaCodec();
		if (!enableAsynchronousMediacodecMode) {
			releaseOutputBufferThread = new ReleaseOutputBufferThread();
			releaseOutputBufferThread.setPriority(Thread.MAX_PRIORITY);
			releaseOutputBufferThread.start();

			queueInputBufferThread = new QueueInputBufferThread();
			queueInputBufferThread.setPriority(Thread.MAX_PRIORITY);
			queueInputBufferThread.start();
		}
	}

	/**
	 * Chooses the recovery step from the error kind. A recoverable CodecException restarts the
	 * codec; a transient-only one does nothing and leaves the retry to the next call; any other
	 * CodecException rebuilds the codec; other throwables, and all throwables before Lollipop,
	 * restart it.
	 */
	public void catchThrowable(String method, Throwable throwable) {
		Log.e(TAG, "catchThrowable:" + method + ":" + throwable.getMessage());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && (throwable instanceof MediaCodec.CodecException)) {
			MediaCodec.CodecException exception = (MediaCodec.CodecException) throwable;
			if (exception.isRecoverable() || exception.isTransient()) {
				if (exception.isRecoverable()) {
					restartMediaCodec();
				}
			} else {
				reCreateMediaCodec();
			}
		} else {
			restartMediaCodec();
		}
	}

	/**
	 * handleEncoderFailed runs first, so a call after the single permitted rebuild only notifies
	 * the manager. Because of the counter, the rebuild happens at most once per encoder.
	 */
	public void reCreateMediaCodec() {
		handleEncoderFailed();
		if (reCreateMediaCodecCount < 1) {
			reCreateMediaCodecCount++;
			closeMediaCodec();
			createMediaCodec();
		}
	}

	/**
	 * Runs entirely under lockObject; the lock is reentrant, so the recovery call from the catch
	 * block can re-enter it. It returns false when configuration threw, even though a nested
	 * rebuild may have been attempted.
	 */
	public boolean createMediaCodec() {
		boolean success = true;
		synchronized (lockObject) {
			try {
				Log.e(TAG, "createMediaCodec begin");
				AndroidUtil.getEncoders();
				boolean isH265SupportEncoder = AndroidUtil.isH265EncoderSupport();
				Log.e(TAG, "isH265EncoderSupport：" + isH265SupportEncoder);
				mimeType = MediaFormat.MIMETYPE_VIDEO_AVC;
				boolean enableH265;
				enableH265 = AndroidUtil.loadSharedPreferences(context, Constant.EnableH265, Constant.getDefaultEnableH265());
				if (isH265SupportEncoder && enableH265) {
					mimeType = MediaFormat.MIMETYPE_VIDEO_HEVC;
				}
				Log.e(TAG, "mimeType:" + mimeType);
				mediaCodec = null;
				// On device models whose name ends in this suffix, the named software codec is
				// tried first; any failure is swallowed and falls back to createEncoderByType
				// below.
				if (Build.MODEL.endsWith("NT-F3")) {
					try {
						if (AndroidUtil.isSupportMediaCoder("c2.android.avc.encoder")) {
							mediaCodec = MediaCodec.createByCodecName("c2.android.avc.encoder");
						}
					} catch (Exception e) {

					}
				}
				if (mediaCodec == null) {
					mediaCodec = MediaCodec.createEncoderByType(mimeType);
				}
				Log.e(TAG, "createMediaCodec:" + mediaCodec.getCodecInfo().getName());
				try {
					// Older platforms may lack getCodecInfo, so the fallback scans MediaCodecList
					// with selectCodec for the first encoder of this type.
					colorFormat = selectColorFormat(mediaCodec.getCodecInfo(), mimeType);
				} catch (NoSuchMethodError e) {
					Log.e("createMediaCodec", e.getMessage());
					colorFormat = selectColorFormat(selectCodec(mimeType), mimeType);
				}
				// Portrait orientations swap the dimensions: width 1280, height 720 and
				// orientation 90 configure a 720x1280 format.
				if (orientation == 90 || orientation == 270) {
					mediaFormat = MediaFormat.createVideoFormat(mimeType, height, width);
					Log.e(TAG, "createMediaCodec:" + height + ":" + width);
				} else {
					mediaFormat = MediaFormat.createVideoFormat(mimeType, width, height);
					Log.e(TAG, "createMediaCodec:" + width + ":" + height);
				}
				int encodeBitrate = bitrate;
				// HEVC is given two thirds of the bitrate, with the integer division done first:
				// 1000000 / 3 * 2 = 333333 * 2 = 666666.
				if (mimeType == MediaFormat.MIMETYPE_VIDEO_HEVC) {
					encodeBitrate = bitrate / 3 * 2;
				}

				mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, encodeBitrate);
				Log.e(TAG, "createMediaCodec,bitrate:" + encodeBitrate);
				// Constant-bitrate mode is requested only on the first creation; a rebuilt codec
				// (count 1) is left in the platform default mode.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && reCreateMediaCodecCount == 0 && CommonUtil.hasField(MediaCodecInfo.EncoderCapabilities.class, "BITRATE_MODE_CBR")) {
					mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
				}
				// The frame-rate hint is fixed at 30 here.
				mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
				boolean enableDynamicIFrame = AndroidUtil.loadSharedPreferences(context, Constant.EnableDynamicIFrame, Constant.getDefaultEnableDynamicIFrame());
				if (enableDynamicIFrame) {
					// KEY_I_FRAME_INTERVAL is in seconds; without the dynamic preference, a key
					// frame is requested every second.
					int iFrameInterval = AndroidUtil.loadSharedPreferences(context, "IFrameInterval", Constant.getDefautlIFrameInterval());
					Log.i(TAG, "IFrameInterval:" + iFrameInterval);
					mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
				} else {
					mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
				}
				// selectColorFormat returns 0 when no planar or semi-planar YUV420 format was
				// found; the key is then left out and the codec default applies.
				if (colorFormat > 0) {
					mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
				}
				boolean enableAsynchronousMediacodecMode = AndroidUtil.loadSharedPreferences(context, Constant.EnableAsynchronousMediacodecMode, Constant.getDefaultEnableAsynchronousMediacodecMode());

				if (enableAsynchronousMediacodecMode) {
					// setCallback has to be called before configure, and the callbacks then run on
					// mediaCodecCallbackHandler's thread.
					mediaCodec.setCallback(new MediaCodec.Callback() {
						@Override
						public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
							Log.e(TAG, "onOutputFormatChanged");
							// Stored so that releaseOutputBuffer and SrsPublisher use the format
							// the codec reports, including its parameter-set data.
							outputMediaFormat = format;
						}

						@Override
						public void onError(MediaCodec codec, MediaCodec.CodecException e) {
							Log.e(TAG, "onError");
							synchronized (lockObject) {
								catchThrowable("onError", e);
							}
						}

						@Override
						public void onOutputBufferAvailable(MediaCodec codec, int outputBufferIndex, MediaCodec.BufferInfo info) {
							Log.e(TAG, "onOutputBufferAvailable:" + outputBufferIndex);
							try {
								ByteBuffer outputBuffer;
								// Only the buffer lookup is locked; releaseOutputBuffer takes the
								// lock again just around the codec calls it makes.
								synchronized (lockObject) {
									Log.e(TAG, "outputBufferIndex:" + outputBufferIndex);
									outputBuffer = codec.getOutputBuffer(outputBufferIndex);
								}
								releaseOutputBuffer(outputBufferIndex, outputBuffer, info);
							} catch (Throwable e) {
								catchThrowable("onOutputBufferAvailable", e);
							}
						}

						@Override
						public void onInputBufferAvailable(MediaCodec codec, int inputBufferIndex) {
							Log.e(TAG, "onInputBufferAvailable");
							synchronized (lockObject) {
								try {
									// peek, not poll, because queueInputBuffer removes the frame
									// itself. When no frame is waiting, the index is kept so
									// encodeAVC can use it later through a handler message.
									VideoFrame videoFrame = rawDataQueue.peek();
									if (videoFrame != null) {
										Log.e(TAG, "inputBufferIndex:" + inputBufferIndex);
										ByteBuffer inputBuffer = codec.getInputBuffer(inputBufferIndex);
										queueInputBuffer(inputBufferIndex, inputBuffer);
									} else {
										availableInputBufferIdList.add(inputBufferIndex);
									}
								} catch (Throwable e) {
									catchThrowable("onInputBufferAvailable", e);
								}
							}
						}
					}, mediaCodecCallbackHandler);
				}
				// Both calls throw if the format is rejected, which lands in the catch block
				// below.
				mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
				mediaCodec.start();
				Log.e(TAG, "createMediaCodec:mediaCodec start");
				success = true;
				restartMediaCodecCount = 0;
				Log.e(TAG, "createMediaCodec finish");
			} catch (Throwable t) {
				Log.e(TAG, "createMediaCodec：" + t.getClass().getSimpleName() + ":" + t.getMessage());
				success = false;
				reCreateMediaCodec();
			}
		}
		return success;
	}

	/**
	 * An exception from stop is logged and release still runs. Afterwards mediaCodec is null,
	 * which every other codec caller checks under the same lock; the SrsPublisher stream is
	 * stopped along with the codec.
	 */
	public void closeMediaCodec() {
		if (mediaCodec != null) {
			synchronized (lockObject) {
				try {
					Log.e(TAG, "stop");
					mediaCodec.stop();
				} catch (Exception e) {
					Log.e(TAG, "closeMediaCodec:" + e.getMessage());
				}
				Log.e(TAG, "release");
				mediaCodec.release();
				mediaCodec = null;
				availableInputBufferIdList.clear();
				SrsPublisher.getInstance(PocService.Self).stopPublish();
			}
		}
	}

	/**
	 * Runs on a new thread so the caller does not wait for lockObject. Clearing isEncoding first
	 * lets both polling loops exit, and quitting the Looper ends the callback thread.
	 */
	public void close() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (lockObject) {
					try {
						isEncoding = false;
						Log.e(TAG, "stopTimer");
						stopTimer();
						Log.e(TAG, "closeMediaCodec");
						closeMediaCodec();
						Log.e(TAG, "inCount:" + inCount + ",outCount:" + outCount);
						if (mediaCodecCallbackHandler != null) {
							mediaCodecCallbackHandler.getLooper().quit();
							mediaCodecCallbackThread = null;
						}
						Log.e(TAG, "close");
					} catch (Exception e) {
						Log.e(TAG, "close:" + e.getMessage());
					} catch (Error e) {
						Log.e(TAG, "close:" + e.getMessage());
					}
				}
			}
		}).start();
	}

	/**
	 * Called for each captured frame and timestamped from the recorder manager's clock. overload
	 * is judged before the offer, so it is the seventh frame to arrive with six already queued
	 * that sets it.
	 */
	public void encodeAVC(byte[] buffer, String processingDecoderName) {
		previewFrameCount++;
		long presentationTimeUs = videoRecoderManager.getPresentationTimeUs();
		if (AndroidUtil.loadSharedPreferences(MyApplication.getContext(), "TestVideoDelay", false)) {
			Log.e(TAG, "采集:presentationTimeUs：" + presentationTimeUs);
		}
		VideoFrame videoFrame = new VideoFrame();
		videoFrame.data = buffer;
		videoFrame.presentationTimeUs = presentationTimeUs;
		Log.i(TAG, "offer begin");
		Log.i("视频性能", "AVC rawDataQueue:" + rawDataQueue.size());
		Log.i(TAG, "availableInputBufferIdList:" + availableInputBufferIdList.size());
		Log.i(TAG, "overload:" + overload);
		if (rawDataQueue.size() > 5) {
			overload = true;
		}

		rawDataQueue.offer(videoFrame);
		// In asynchronous mode a parked input index means the codec is idle waiting for data, so
		// the first parked index is posted to the callback thread, which checks again that it is
		// still parked. In synchronous mode the list stays empty.
		synchronized (lockObject) {
			startTimer();

			if (availableInputBufferIdList.size() > 0) {
				int inputBufferId = availableInputBufferIdList.get(0);
				Message message = new Message();
				message.what = 0;
				message.arg1 = inputBufferId;
				if (mediaCodecCallbackHandler != null) {
					mediaCodecCallbackHandler.sendMessage(message);
				}
			}
		}
		Log.i(TAG, "offer end");
	}

	/**
	 * Creates at most one Timer while encoding; each second its task copies the frame count of the
	 * last second into lastPreviewFrameRate and resets the count.
	 */
	public void startTimer() {
		if (isEncoding) {
			if (timer == null) {
				Log.e(TAG, "startTimer");
				timer = new Timer();
				TimerTask timerTask = new TimerTask() {
					@Override
					public void run() {
						lastPreviewFrameRate = previewFrameCount;
						Log.e("视频性能", "AVC lastPreviewFrameRate:" + lastPreviewFrameRate);
						previewFrameCount = 0;
					}
				};
				timer.schedule(timerTask, 0, 1000);
			}
		}
	}

	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Callers hold lockObject. The whole frame is copied and its timestamp passed along with no
	 * flags; if the frame is larger than the buffer, put throws and the caller's catchThrowable
	 * handles it. The index is removed by value through Integer.valueOf; remove(int) would remove
	 * by position instead.
	 */
	public void queueInputBuffer(int inputBufferIndex, ByteBuffer inputBuffer) throws Throwable {
		Log.i(TAG, "queueInputBuffer interval time:" + (System.currentTimeMillis() - lastQueueInputBufferTime));
		lastQueueInputBufferTime = System.currentTimeMillis();
		VideoFrame videoFrame = rawDataQueue.poll();
		if (videoFrame != null) {
			inputBuffer.clear();
			inputBuffer.put(videoFrame.data);
			if (AndroidUtil.loadSharedPreferences(MyApplication.getContext(), "TestVideoDelay", false)) {
				Log.e(TAG, "编码输入:timeDifference:" + (System.currentTimeMillis() - Test.ReadStartTimeStampMs() - (videoFrame.presentationTimeUs / 1000)));
			}
			mediaCodec.queueInputBuffer(inputBufferIndex, 0, videoFrame.data.length, videoFrame.presentationTimeUs, 0);
			availableInputBufferIdList.remove(Integer.valueOf(inputBufferIndex));
			inCount++;
			Log.i(TAG, "视频编码：输入：" + inputBufferIndex);
		}
	}

	/**
	 * Returns each encoded buffer to the codec on every path that does not throw; while mediaCodec
	 * is null the release is skipped.
	 */
	public void releaseOutputBuffer(int outputBufferIndex, ByteBuffer outputBuffer, MediaCodec.BufferInfo bufferInfo) throws Throwable {
		Log.i(TAG, "视频编码：输出：" + outputBufferIndex);

		//丢帧策略
		int testValue = AndroidUtil.loadSharedPreferences(context, "TestValue", Constant.getDefaultTestValue());
		// While bit 0x10 of the TestValue preference is clear, buffers are released straight away
		// and nothing is sent or recorded.
		boolean testDropFrame = (testValue & 0x10) == 0;
		if (testDropFrame) {
			synchronized (lockObject) {
				if (mediaCodec != null) {
					mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
				}
			}
			return;
		}

		outCount++;
		Log.i(TAG, "releaseOutputBuffer interval time:" + (System.currentTimeMillis() - lastReleaseOutputTime));
		lastReleaseOutputTime = System.currentTimeMillis();
		Log.e(TAG, "bufferInfo.presentationTimeUs:" + bufferInfo.presentationTimeUs);
		// bufferInfo.presentationTimeUs is the value queueInputBuffer passed in, so the timestamp
		// follows the capture clock.
		int rtpTimeStamp = getRTPTimeStamp(bufferInfo.presentationTimeUs);
		int outBitsSize = bufferInfo.size;
		byte[] outData = new byte[outBitsSize];
		Log.e(TAG, "outData:" + outData.length);
		outputBuffer.get(outData);
		// When the encoder puts the cached parameter sets in front of a frame, they are cut off
		// and the rest is flagged as a key frame: with 30 cached bytes, a 5030-byte output leaves
		// a 5000-byte frame.
		if (spsAndpps != null) {
			if (VideoUtil.isSPSPPSFrame(mimeType, outData) && outBitsSize != spsAndpps.length) {
				try {
					byte[] tempOutData = new byte[outBitsSize - spsAndpps.length];
					System.arraycopy(outData, spsAndpps.length, tempOutData, 0, tempOutData.length);
					outData = tempOutData;
					bufferInfo.flags = MediaCodec.BUFFER_FLAG_KEY_FRAME;
				} catch (Exception e) {
					Log.e(TAG, "Exception:" + e.getMessage());
				}
			}
		}
		boolean isSpsPpsFrame = VideoUtil.isSPSPPSFrame(mimeType, outData);
		boolean isIFrame = VideoUtil.IsIFrame(mimeType, outData);
		int naluType = VideoUtil.getNaluType(mimeType, outData);
		Log.e(TAG, "isSPSPPSFrame:" + isSpsPpsFrame + ",isIFrame:" + isIFrame + ",naluType:" + naluType + ",length:" + outData.length);

		// Exact comparisons, so any combination of flags is logged as OTHER; this branch only
		// logs.
		if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
			Log.e(TAG, "BUFFER_FLAG_CODEC_CONFIG");
		} else if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
			Log.e(TAG, "BUFFER_FLAG_KEY_FRAME");
		} else if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
			Log.e(TAG, "BUFFER_FLAG_END_OF_STREAM");
		} else if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_PARTIAL_FRAME) {
			Log.e(TAG, "BUFFER_FLAG_PARTIAL_FRAME");
		} else if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_SYNC_FRAME) {
			Log.e(TAG, "BUFFER_FLAG_SYNC_FRAME");
		} else {
			Log.e(TAG, "BUFFER_FLAG OTHER");
		}

		boolean doubleCodeStreams = AndroidUtil.loadSharedPreferences(context, "DoubleCodeStreams", Constant.getDefaultDoubleCodeStreams());
		Log.e(TAG, "type:" + type);
		Log.e(TAG, "DoubleCodeStreams:" + doubleCodeStreams);
		// Type 1 always goes to the recorder and the publisher; type 2 does so only while
		// DoubleCodeStreams is off.
		if ((!doubleCodeStreams && type == 2) || type == 1) {
			MediaFormat outputFormat = null;
			synchronized (lockObject) {
				if (mediaCodec != null) {
					try {
						outputFormat = mediaCodec.getOutputFormat(outputBufferIndex);
					} catch (NoSuchMethodError e) {
						Log.e(TAG, "getOutputFormat:" + e.getMessage());
						outputFormat = mediaCodec.getOutputFormat();
					}
				}
			}
			// Keeps a format already supplied by onOutputFormatChanged and otherwise takes the one
			// queried for this buffer.
			if (outputMediaFormat == null) {
				outputMediaFormat = outputFormat;
			}

			if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
				Log.e(TAG, "INFO_TRY_AGAIN_LATER");
			} else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
				Log.e(TAG, "INFO_OUTPUT_FORMAT_CHANGED");
				outputMediaFormat = outputFormat;
			} else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
				Log.e(TAG, "INFO_OUTPUT_FORMAT_CHANGED");
			} else {
				// Config buffers are not passed to handleAVCData; other data waits until a format
				// is known, and parameter-set data is marked like a key frame.
				if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
					Log.e(TAG, "BUFFER_FLAG_CODEC_CONFIG");
				} else {
					if (outputMediaFormat != null) {
						Log.i(TAG, "handleAVCData:bufferInfo.flags:" + bufferInfo.flags + ",isSPSPPSFrame:" + VideoUtil.isSPSPPSFrame(mimeType, outData));
						videoRecoderManager.handleAVCData(outputMediaFormat, outData, isIFrame || isSpsPpsFrame, 0);
					}
				}
			}

			if (SrsPublisher.getInstance(PocService.Self).isNeedPublish()) {
				SrsPublisher.getInstance(PocService.Self).writeH264SampleData(outputMediaFormat, ByteBuffer.wrap(outData), bufferInfo);
			}
			// Type 1 stops here after releasing the buffer, so only type 2 reaches the network
			// packaging below.
			if (type == 1) {
				Log.e(TAG, "releaseOutputBuffer:" + outputBufferIndex);
				synchronized (lockObject) {
					if (mediaCodec != null) {
						mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
					}
				}
				return;
			}
		}
		Log.e(TAG, "outputMediaFormat:" + outputMediaFormat);
		// Only buffers whose first four bytes ByteUtil.bytes2Int reads as 1 are cached or sent;
		// any other buffer is just released.
		int naluHead = ByteUtil.bytes2Int(outData, 0);
		Log.e(TAG, "naluHead:" + naluHead);
		if (naluHead == 1) {
			// Replaces the cached parameter sets with a copy, since outData may later be replaced.
			if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
				spsAndpps = new byte[outData.length];
				System.arraycopy(outData, 0, spsAndpps, 0, outData.length);
				StringBuffer stringBuffer = new StringBuffer();
				for (int i = 0; i < spsAndpps.length; i++) {
					stringBuffer.append(spsAndpps[i] + ",");
				}
				Log.e(TAG, "spsAndpps:" + stringBuffer.toString());
			} else {
				if (AndroidUtil.loadSharedPreferences(MyApplication.getContext(), "TestVideoDelay", false)) {
					Log.e(TAG, "编码输出:timeDifference:" + (System.currentTimeMillis() - Test.ReadStartTimeStampMs() - (bufferInfo.presentationTimeUs / 1000)));
				}
				byte VideoPayloadType;
				// Header: a key or non-key marker byte, a payload-type byte (98 for HEVC, 96
				// otherwise), the getResolution code for the configured height, then the timestamp
				// bytes from int2BytesReverse.
				byte isKeyFrame = (byte) (isIFrame ? 0x05 : 0x01);
				if (mimeType.equals(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
					VideoPayloadType = 98;
				} else {
					VideoPayloadType = 96;
				}
				byte[] extra = new byte[]{isKeyFrame, VideoPayloadType, (byte) AVCEncoder.getResolution(height)};
				extra = ByteUtil.bytesMerger(extra, ByteUtil.int2BytesReverse(rtpTimeStamp));
				byte[] sendData;
				// Key frames carry the cached parameter sets between the header and the frame
				// data, so each sent key frame includes them.
				if (isIFrame) {
					sendData = ByteUtil.bytesMerger(extra, spsAndpps);
					sendData = ByteUtil.bytesMerger(sendData, outData);
				} else {
					sendData = extra;
					sendData = ByteUtil.bytesMerger(sendData, outData);
				}

				if (videoRecoderManager != null) {
					videoRecoderManager.sendData(sendData);
				}
				Log.i(TAG, "sendData:" + sendData.length + ":" + isIFrame);

				if (isIFrame) {
					lastGetIFrameTime = System.currentTimeMillis();
					hasRequestIFrame = false;
				}
				// For type 2, when more than a second has passed since the last key frame and no
				// request is pending, one is requested. requestIFrameMark caps this at three
				// requests for the encoder's whole lifetime. Because lastGetIFrameTime starts at
				// 0, a first non-key frame triggers a request at once.
				if (type == 2 && (System.currentTimeMillis() - lastGetIFrameTime) > 1000 && hasRequestIFrame == false && requestIFrameMark < 3) {
					hasRequestIFrame = true;
					requestIFrame();
					requestIFrameMark++;
				}

			}
		}

		Log.e(TAG, "releaseOutputBuffer:" + outputBufferIndex);
		synchronized (lockObject) {
			if (mediaCodec != null) {
				mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
			}
		}
	}

	/**
	 * Maps a height to a code by thresholds: 1080 and up gives 0x18, 720 to 1079 gives 0x14, 480
	 * to 719 gives 0x0A, and anything lower gives 0x08. A height of 719 therefore gives 0x0A.
	 */
	public static int getResolution(int height) {
		int resolutionValue;
		if (height >= 1080) {
			//24
			resolutionValue = 0x18;
		} else if (height >= 720) {
			//20
			resolutionValue = 0x14;
		} else if (height >= 480) {
			//10
			resolutionValue = 0x0A;
		} else {
			//8
			resolutionValue = 0x08;
		}
		Log.e(TAG, "resolutionValue:" + resolutionValue);
		return resolutionValue;
	}

	/**
	 * Reuses the existing codec and mediaFormat, with reset on Lollipop and later and stop before
	 * that. After three restarts without a successful createMediaCodec in between, it escalates to
	 * a rebuild. While mediaCodec is null and fewer than three restarts have run, it does nothing.
	 */
	public void restartMediaCodec() {
		synchronized (lockObject) {
			handleEncoderFailed();
			if (restartMediaCodecCount < 3) {
				if (mediaCodec != null) {
					try {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							Log.e(TAG, "restartMediaCodec:reset");
							mediaCodec.reset();
						} else {
							Log.e(TAG, "restartMediaCodec:stop");
							mediaCodec.stop();
						}
						availableInputBufferIdList.clear();
						Log.e(TAG, "restartMediaCodec:configure");
						mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
						Log.e(TAG, "restartMediaCodec:start");
						mediaCodec.start();
						Log.e(TAG, "restartMediaCodec:success");
						restartMediaCodecCount++;
					} catch (Throwable e) {
						reCreateMediaCodec();
					}
				}
			} else {
				reCreateMediaCodec();
			}
		}
	}

	/**
	 * Notifies the manager only after a rebuild has already been tried.
	 */
	private void handleEncoderFailed() {
		Log.e(TAG, "handleEncoderFailed:reCreateMediaCodecCount:" + reCreateMediaCodecCount);
		if (reCreateMediaCodecCount >= 1) {
			if (videoRecoderManager != null) {
				videoRecoderManager.handleEncoderFailed();
			}
		}
	}

	/**
	 * Converts to the 90 kHz video clock after truncating to milliseconds: 1500000 us gives 1500
	 * ms, which gives 135000. The int product wraps after about 23.86 million ms, like a 32-bit
	 * RTP timestamp.
	 */
	public int getRTPTimeStamp(long presentationTimeUs) {
		int TimeStamp;
		int presentationTimeMs = (int) (presentationTimeUs / 1000);
		TimeStamp = presentationTimeMs * 90;
		Log.e("AvcEncoder getRTPTimeStamp", "TimeStamp:" + TimeStamp);
		return TimeStamp;
	}

	/**
	 * Returns true if the given color format is one this encoder can feed.
	 */
	public static boolean isRecognizedFormat(int colorFormat) {
		switch (colorFormat) {
			// these are the formats we know how to handle
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Returns the first recognized format in the order the codec advertises, so a codec listing
	 * semi-planar first gets semi-planar. It returns 0 when there is none or when the capability
	 * query throws.
	 */
	public static int selectColorFormat(MediaCodecInfo codecInfo, String mimeType) {
		try {
			MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeType);
			for (int i = 0; i < capabilities.colorFormats.length; i++) {
				int colorFormat = capabilities.colorFormats[i];
				Log.e(TAG, "colorFormat:" + colorFormat);
				if (isRecognizedFormat(colorFormat)) {
					Log.e(TAG, "isRecognizedFormat:" + colorFormat);
					return colorFormat;
				}
			}
		} catch (final Exception e) {
			Log.e(TAG, "selectColorFormat:" + e.getMessage());
		}
		Log.e(TAG, "Couldn't find a good color format for " + codecInfo.getName() + " / " + mimeType);
		return 0;
	}

	/**
	 * Walks the platform codec list and returns the first encoder whose supported types match,
	 * ignoring case, or null if there is none.
	 */
	public static MediaCodecInfo selectCodec(String mimeType) {
		int numCodecs = MediaCodecList.getCodecCount();
		for (int i = 0; i < numCodecs; i++) {
			MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
			if (codecInfo.isEncoder()) {
				String[] types = codecInfo.getSupportedTypes();
				for (int j = 0; j < types.length; j++) {
					if (types[j].equalsIgnoreCase(mimeType)) {
						return codecInfo;
					}
				}
			}
		}
		return null;
	}

	public int getColorFormat() {
		return colorFormat;
	}

	/**
	 * The value passed as fpsTime is applied as the live video bitrate and stored in bitrate, so a
	 * later createMediaCodec uses it; restartMediaCodec reuses the old mediaFormat.
	 */
	public void updateBitrate(int fpsTime) {
		try {
			synchronized (lockObject) {
				if (mediaCodec != null) {
					Bundle param = new Bundle();
					param.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, fpsTime);
					mediaCodec.setParameters(param);
					bitrate = fpsTime;
				}
			}
			Log.i(TAG, "updateBitrate:" + fpsTime);
		} catch (Exception e) {
			Log.i(TAG, "updateBitrate:" + e.getMessage());
		}
	}

	public void updateBitrateByLossRate(int lossRate) {
	}

	/**
	 * Throttled to one request per second under the lock; below KitKat no request is sent, but the
	 * time is still recorded.
	 */
	public void requestIFrame() {
		try {
			synchronized (lockObject) {
				if ((System.currentTimeMillis() - lastRequestIFrameTime) > 1000) {
					if (mediaCodec != null) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
							Bundle params = new Bundle();
							params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
							mediaCodec.setParameters(params);
						}
						lastRequestIFrameTime = System.currentTimeMillis();
					}
				}
			}
			Log.i(TAG, "requestIFrame");
		} catch (Exception e) {
			Log.i(TAG, "requestIFrame:" + e.getMessage());
		}
	}

	public boolean isOverload() {
		return overload;
	}

	/**
	 * Packages a frame that arrives already encoded instead of coming from this codec, and does
	 * not queue it to mediaCodec. A new parameter-set buffer shorter than 100 bytes whose length
	 * differs from the cache means the stream settings changed, so the cache and format are
	 * dropped and the muxer is restarted.
	 */
	public void handleH264Frame(byte[] buffer, long msgTime, int orientationHint, int width, int height) {
		Log.e(TAG, "handleH264Frame:" + width + ":" + height);
		if (spsAndpps != null) {
			if (VideoUtil.isSPSPPSFrame(mimeType, buffer) && buffer.length != spsAndpps.length && buffer.length < 100) {
				spsAndpps = null;
				outputMediaFormat = null;
				PocService.Self.restartMediaMuxer();
				Log.e(TAG, "spsAndpps:null");
			}
		}
		byte[] outData = buffer;
		if (spsAndpps != null) {
			if (VideoUtil.isSPSPPSFrame(mimeType, outData) && outData.length != spsAndpps.length) {
				try {
					byte[] tempOutData = new byte[outData.length - spsAndpps.length];
					System.arraycopy(outData, spsAndpps.length, tempOutData, 0, tempOutData.length);
					outData = tempOutData;
				} catch (Exception e) {
					Log.e(TAG, "Exception:" + e.getMessage());
				}
			}
		}
		boolean isSpsPpsFrame = VideoUtil.isSPSPPSFrame(mimeType, outData);
		boolean isIFrame = VideoUtil.IsIFrame(mimeType, outData);
		int naluType = VideoUtil.getNaluType(mimeType, outData);
		Log.e(TAG, "isSPSPPSFrame:" + isSpsPpsFrame + ",isIFrame:" + isIFrame + ",naluType:" + naluType + ",length:" + outData.length);

		// Builds the muxer format once from the first parameter-set buffer, and needs mediaCodec
		// to be non-null for the base format.
		if (outputMediaFormat == null && isSpsPpsFrame) {
			outputMediaFormat = mediaCodec.getOutputFormat();
			if (mimeType == MediaFormat.MIMETYPE_VIDEO_AVC) {
				byte[] sps = null;
				byte[] pps = null;
				// split at the last start code: SPS before it, PPS from it
				for (int i = outData.length - 4; i > 0; i--) {
					if (outData[i] == 0x00 && outData[i + 1] == 0x00 && outData[i + 2] == 0x01) {
						int start = outData[i - 1] == 0x00 ? i - 1 : i;
						sps = new byte[start];
						pps = new byte[outData.length - start];
						System.arraycopy(outData, 0, sps, 0, sps.length);
						System.arraycopy(outData, start, pps, 0, pps.length);
						break;
					}
				}
				if (sps != null && sps.length > 0) {
					ByteBuffer spsByteBuffer = ByteBuffer.wrap(sps);
					ByteBuffer ppsByteBuffer = ByteBuffer.wrap(pps);
					outputMediaFormat.setByteBuffer("csd-0", spsByteBuffer);
					outputMediaFormat.setByteBuffer("csd-1", ppsByteBuffer);
				}
			} else if (mimeType == MediaFormat.MIMETYPE_VIDEO_HEVC) {
				// For HEVC the whole parameter-set buffer becomes csd-0 without being split.
				ByteBuffer bytebuffer = ByteBuffer.wrap(outData);
				outputMediaFormat.setByteBuffer("csd-0", bytebuffer);
			}
			// The caller's dimensions override those of the local codec, since the frame was not
			// produced by it.
			outputMediaFormat.setInteger(MediaFormat.KEY_WIDTH, width);
			outputMediaFormat.setInteger(MediaFormat.KEY_HEIGHT, height);
			Log.e(TAG, "outputFormat:" + outputMediaFormat);
		}

		if (isSpsPpsFrame) {
			Log.e(TAG, "BUFFER_FLAG_CODEC_CONFIG");
		} else {
			if (outputMediaFormat != null) {
				if (videoRecoderManager != null) {
					videoRecoderManager.handleAVCData(outputMediaFormat, outData, isIFrame, orientationHint);
				}
			}
		}

		int naluHead = ByteUtil.bytes2Int(outData, 0);
		Log.e(TAG, "naluHead:" + naluHead);
		if (naluHead == 1) {
			if (isSpsPpsFrame) {
				spsAndpps = new byte[outData.length];
				System.arraycopy(outData, 0, spsAndpps, 0, outData.length);
				StringBuffer stringBuffer = new StringBuffer();
				for (int i = 0; i < spsAndpps.length; i++) {
					stringBuffer.append(spsAndpps[i] + ",");
				}
				Log.e(TAG, "spsAndpps:" + stringBuffer.toString());
			} else {
				byte VideoPayloadType;
				byte isKeyFrame = (byte) (isIFrame ? 0x05 : 0x01);
				if (mimeType.equals(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
					VideoPayloadType = 98;
				} else {
					VideoPayloadType = 96;
				}

				// Same header as releaseOutputBuffer, but the timestamp is msgTime truncated to
				// int with no 90 kHz conversion.
				byte[] extra = new byte[]{isKeyFrame, VideoPayloadType, (byte) AVCEncoder.getResolution(height)};
				extra = ByteUtil.bytesMerger(extra, ByteUtil.int2BytesReverse((int) msgTime));
				byte[] sendData;
				// A positive orientationHint appends an SEI message built by PocService carrying
				// the rotation, after the header and before the frame.
				if (orientationHint > 0) {
					Log.e(TAG, "orientationHint:" + orientationHint);
					byte[] rotateData = ByteUtil.int2Bytes(orientationHint);
					byte[] Nalu = ByteUtil.bytesMerger(extra, PocService.Self.BuildVideoSeiMsg(VideoPayloadType, rotateData));
					sendData = Nalu;
				} else {
					sendData = extra;
				}
				Log.e(TAG, "sendData:" + sendData);
				Log.e(TAG, "spsAndpps:" + spsAndpps);
				if (isIFrame) {
					sendData = ByteUtil.bytesMerger(sendData, spsAndpps);
					sendData = ByteUtil.bytesMerger(sendData, outData);
				} else {
					sendData = ByteUtil.bytesMerger(sendData, outData);
				}
				Log.i(TAG, "sendData:" + sendData.length);
				if (videoRecoderManager != null) {
					videoRecoderManager.sendData(sendData);
				}
			}
		}
	}

	/**
	 * Synchronous-mode output loop. Each pass dequeues without waiting under the lock, processes
	 * the buffer outside the lock, and sleeps 20 ms when no buffer was ready. Negative info codes
	 * are not processed.
	 */
	class ReleaseOutputBufferThread extends Thread {
		@Override
		public void run() {
			MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
			while (isEncoding) {
				Log.d(TAG, "ReleaseOutputBufferThread run");
				boolean noInputDataOutputData = true;
				int outputBufferIndex = -1;
				ByteBuffer[] outputBuffers = null;
				try {
					synchronized (lockObject) {
						if (mediaCodec != null) {
							outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
							outputBuffers = mediaCodec.getOutputBuffers();
						}
					}
					Log.e(TAG, "outputBufferIndex:" + outputBufferIndex);
					if (outputBufferIndex >= 0) {
						noInputDataOutputData = false;
						ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
						releaseOutputBuffer(outputBufferIndex, outputBuffer, bufferInfo);
					}
				} catch (Throwable t) {
					catchThrowable("ReleaseOutputBufferThread", t);
				}
				if (noInputDataOutputData)
					CommonUtil.sleep(20);
			}
		}
	}

	/**
	 * Synchronous-mode input loop. It dequeues a codec input buffer only while a frame is waiting,
	 * so no buffer is held idle, and the whole step runs under the lock. With no frame or no free
	 * buffer it sleeps 20 ms.
	 */
	class QueueInputBufferThread extends Thread {
		@Override
		public void run() {
			while (isEncoding) {
				Log.d(TAG, "QueueInputBufferThread run");
				boolean noInputDataOutputData = true;
				VideoFrame videoFrame;
				synchronized (lockObject) {
					try {
						videoFrame = rawDataQueue.peek();
						if (videoFrame != null) {
							if (mediaCodec != null) {
								int inputBufferIndex = mediaCodec.dequeueInputBuffer(0);
								Log.d(TAG, "inputBufferIndex:" + inputBufferIndex);
								if (inputBufferIndex >= 0) {
									noInputDataOutputData = false;
									ByteBuffer inputBuffer = mediaCodec.getInputBuffers()[inputBufferIndex];
									queueInputBuffer(inputBufferIndex, inputBuffer);
								}
							}
						}
					} catch (Throwable t) {
						catchThrowable("QueueInputBufferThread", t);
					}
				}
				if (noInputDataOutputData)
					CommonUtil.sleep(20);
			}
		}
	}

	/**
	 * Owns the Looper on which codec callbacks and encodeAVC's messages run one after another. The
	 * handler is created after Looper.prepare so it binds to this thread.
	 */
	public class MediaCodecCallbackThread extends Thread {
		@Override
		public void run() {
			Looper.prepare();
			mediaCodecCallbackHandler = new Handler() {
				@Override
				public void handleMessage(Message message) {
					if (message.what == 0) {
						synchronized (lockObject) {
							try {
								if (mediaCodec != null) {
									int inputBufferIndex = message.arg1;
									// encodeAVC may post the same parked index twice; the first
									// message uses and unparks it, so the second finds it missing
									// and does nothing.
									if (availableInputBufferIdList.contains(inputBufferIndex)) {
										ByteBuffer inputBuffer = mediaCodec.getInputBuffer(inputBufferIndex);
										queueInputBuffer(inputBufferIndex, inputBuffer);
									}
								}
							} catch (Throwable e) {
								catchThrowable("MediaCodecCallbackThread", e);
							}
						}
					}
				}
			};
			Looper.loop();
		}
	}
}
