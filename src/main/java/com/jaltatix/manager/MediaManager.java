/*
 * Captures camera frames for encoding, and reassembles and decodes an incoming packetized H.264
 * stream, each shown on its own SurfaceView. Surface callbacks drive the lifecycle. A created
 * preview surface opens and configures the camera, and onPreviewFrame copies each frame into
 * rawDataQueue for EncodeVideoThread to hand to an AvcEncoder. A created play surface starts
 * DecodeVideoThread, which takes packets queued by playH264Data, reorders them in a five-entry
 * sorted list and merges them through unpackH264 into naulbuf until a frame completes for
 * AvcDecoder. The isRecording and isPlaying flags are the stop signals both threads check after
 * each 50 ms poll.
 */
package com.jaltatix.manager;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.MediaCodecInfo;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.jaltatix.MainView;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.AvcDecoder;
import com.jaltatix.util.AvcEncoder;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.MyVideoStreamComparator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

//视频采集和播放
public class MediaManager implements Camera.PreviewCallback{
	/**
	 * Index of the camera opened by startVideoRecord; it may be -1 when the device has no back
	 * camera, and openCamera then leaves camera null.
	 */
	private int cameraId;
	/**
	 * Read by the encoder thread on each loop pass and written from other threads, hence volatile;
	 * clearing it is how both stopping and orientation changes end the encoder loop.
	 */
	private volatile boolean isRecording = false;
	/**
	 * Loop flag for DecodeVideoThread; clearing it in stopVideoPlay ends that loop after at most
	 * one 50 ms poll.
	 */
	private boolean isPlaying = false;
	private MainView mainView;
	private Camera camera;
	private SurfaceHolder SurfaceHolder_preview;
	private SurfaceHolder SurfaceHolder_play;
	private PreviewSurfaceHolderCallback previewSurfaceHolderCallback = new PreviewSurfaceHolderCallback();
	private PlaySurfaceHolderCallback playSurfaceHolderCallback = new PlaySurfaceHolderCallback();
	private SurfaceView SurfaceView_preview;
	private SurfaceView SurfaceView_play;
	/**
	 * Copies of preview frames waiting for the encoder; onPreviewFrame keeps it near MaxQueueSize
	 * by dropping the oldest frame.
	 */
	private BlockingQueue<byte[]> rawDataQueue = new LinkedBlockingQueue<byte[]>();
	/**
	 * Received packets waiting for DecodeVideoThread; playH264Data trims it through
	 * reduceCodeDataQueue once it passes MaxQueueSize.
	 */
	private BlockingQueue<byte[]> codeDataQueue = new LinkedBlockingQueue<byte[]>();
	/**
	 * Reorder buffer touched only on the decode thread: it is re-sorted with
	 * myVideoStreamComparator after each add, and its head is taken only once it holds five
	 * packets.
	 */
	private ArrayList<byte[]> codeDataSortList = new ArrayList<byte[]>();
	private EncodeVideoThread encodeVideoThread;
	private DecodeVideoThread decodeVideoThread;
	private AvcEncoder avcEncoder;
	private AvcDecoder avcDecoder;
	/**
	 * Preview timing: lastPreviewFrameTime and previewFrameCount give a per-second count for
	 * logging, while beginPreviewFrameTime and totalPreviewFrameCount give the average rate that
	 * onPreviewFrame caps at MaxFrameRate.
	 */
	private long lastPreviewFrameTime;
	private long beginPreviewFrameTime;
	private int previewFrameCount;
	private int totalPreviewFrameCount;
	private int lastPreviewFrameCount;
	/**
	 * Per-second counters of reassembled frames handed to the decoder; they only feed log lines.
	 */
	private long lastPlayFrameTime;
	private int playFrameCount;
	private int lastPlayFrameCount;
	/**
	 * Shared threshold for both queues: once a queue holds more than 100 entries, an entry is
	 * dropped before the next is added.
	 */
	private static final int MaxQueueSize = 100;
	/**
	 * Requested preview range in the Camera API's thousandths of a frame per second, so 15000
	 * means 15 fps; applied only if the camera lists this exact pair, then overwritten with the
	 * range the camera reports after startPreview.
	 */
	private int[] fpsRange = new int[] { 15000, 15000 };
	/**
	 * Requested preview rate; it is replaced by the camera's reported rate after startPreview and
	 * passed to both codecs.
	 */
	private int FrameRate = 15;                  
	/**
	 * Encoder bit rate per pixel: 640x480 gives 640 * 480 * 1.5 = 460800.
	 */
	private float BitRateLevel = 1.5f;
	/**
	 * Ceiling on the average preview rate since recording began; frames beyond it are not queued.
	 */
	private static final int MaxFrameRate = 20;
	/**
	 * Value handed to each new AvcEncoder and replaced by its getEndSeq when that encoder's thread
	 * ends, so a restarted encoder continues from where the last one stopped; resetBeginSeq sets
	 * it back to 0.
	 */
	public short m_beginseq;
	private int width;
	/**
	 * Network sequence number of the last packet accepted into naulbuf; each following fragment
	 * must be exactly one higher.
	 */
	public short m_videostreamseq;
	private int height;
	private int orientation;
	private int previewFormat;
	/**
	 * Heights tried in this order when choosing picture and preview sizes, so a 480-high size wins
	 * over a 720-high one whenever both are listed.
	 */
	private int[] PossibleResolution = new int[] { 480, 560, 640, 720, 960, 320, 240 };
	
	/**
	 * Reassembly buffer for one frame; naulpos counts its valid bytes and is reset to 0 whenever a
	 * packet breaks the sequence or a frame is handed to the decoder.
	 */
	private byte[] naulbuf = new byte[MaxNaluSize];
	private int naulpos;
	/**
	 * Reassembly state; unpackH264 accepts a middle or end fragment only after a start or middle
	 * fragment of the same frame type.
	 */
	private VideoStreamStatus m_streamstatus;
	public static final int MaxNaluSize = 30000;
	private MyVideoStreamComparator myVideoStreamComparator = new  MyVideoStreamComparator();
	
	/**
	 * Registers both surface callbacks so that capture and playback start on their own once the
	 * views' surfaces are created, then selects the first back camera.
	 */
	public MediaManager(MainView mainView,SurfaceView SurfaceView_preview,SurfaceView SurfaceView_play) {
		super();
		this.m_streamstatus = VideoStreamStatus.Frame_INIT;
		this.mainView = mainView;
		this.SurfaceView_preview = SurfaceView_preview;
		this.SurfaceView_play = SurfaceView_play;
		SurfaceHolder_preview = SurfaceView_preview.getHolder();
		SurfaceHolder_preview.addCallback(previewSurfaceHolderCallback);
		SurfaceHolder_play = SurfaceView_play.getHolder();
		SurfaceHolder_play.addCallback(playSurfaceHolderCallback);
		setBackCameraId();
	}
	
	/**
	 * May set cameraId to -1 when no back camera exists; the view is notified of the id either
	 * way.
	 */
	public void setBackCameraId()
	{
		cameraId = getFirstBackCameraId();
		mainView.notifyCameraId(cameraId);
	}
	
	/**
	 * Keeps the current camera when no front camera is found, then reports whichever id is in
	 * effect.
	 */
	public void setFrontCameraId()
	{
		int cameraId = getFirstFrontCameraId();
		if(cameraId>=0){
			this.cameraId = cameraId;
		}
		mainView.notifyCameraId(this.cameraId);
	}
	
	/**
	 * Always releases the previous camera first; an id outside 0..count-1 or a failing Camera.open
	 * leaves camera null, which startVideoRecord reports as -3.
	 */
	private void openCamera(int cameraId)
	{
		Log.e("openCamera", "cameraId:"+cameraId);
		releaseCamera();
		int cameraCount = AndroidUtil.getNumberOfCameras();
		Log.e("openCamera", "cameraCount:"+cameraCount);
		if (cameraId>=0&&cameraId < cameraCount) {
			try
			{
				camera = Camera.open(cameraId);
			}
			catch(Exception e)
			{
				Log.e("openCamera failed", e.getMessage());
			}
		}
	}
	
	private void releaseCamera()
	{
		if(camera!=null)
		{
			camera.release();
			camera = null;
		}
	}

	/**
	 * Opens and configures the camera, then starts the preview and the encoder thread. Returns 0
	 * on success, 1 if already recording, -2 without a preview surface, -3 if the camera cannot be
	 * opened, -4 if the preview display cannot be set, and -5 if neither NV21 nor YV12 preview is
	 * offered.
	 */
	public int startVideoRecord()//0成功 其他失败
	{
		Log.e("startVideoRecord", "begin");
		int result = 1;
		if(isRecording)
		{
			Log.e("startVideoRecord", "already is recording");
			result = 1;
		}
		else if(SurfaceHolder_preview == null)
		{
			Log.e("startVideoRecord", "SurfaceHolder_preview is null");
			result = -2;
		}
		else
		{
			openCamera(cameraId);
			if(camera!=null)
			{
				int displayOrientation = getCameraDisplayOrientation(mainView, cameraId);
				Log.e("startVideoRecord", "displayOrientation:"+displayOrientation);
				camera.setDisplayOrientation(displayOrientation);
				orientation = getCameraOrientation(cameraId);
				Log.e("startVideoRecord", "CameraOrientation:"+orientation);
				try {
					camera.setPreviewDisplay(SurfaceHolder_preview);
				} catch (IOException e) {
					Log.e("startVideoRecord", "setPreviewDisplay:"+e.getMessage());
					stopVideoRecord();
					releaseCamera();
					return -4;
				}
				Camera.Parameters parameters = camera.getParameters();
				List<String> FocusModes = parameters.getSupportedFocusModes();
				if (FocusModes.contains("continuous-video")) {
					Log.e("startVideoRecord", "setFocusMode:"+"continuous-video");
					parameters.setFocusMode("continuous-video");
				}
				List<Camera.Size> SupportedPictureSizes = parameters.getSupportedPictureSizes();
				boolean isSuccess = false;
				// Picks the first listed size, in PossibleResolution order, whose height matches
				// and whose shape fits Config.isPortraitCamera: wider than tall normally, taller
				// than wide in portrait. With 480 first, a landscape 640x480 is chosen; in
				// portrait a 480x640 entry would be needed instead.
				for (int resolution : PossibleResolution) {
					for (Camera.Size Size : SupportedPictureSizes) {
						Log.e("startVideoRecord", "PictureSize:"+Size.width+","+Size.height);
						if (Size.height == resolution) {
							if((!Config.isPortraitCamera()&&Size.width>Size.height)||(Config.isPortraitCamera()&&Size.width<Size.height))
							{
								Log.e("startVideoRecord", "setPictureSize:"+Size.width+","+Size.height);
								width = Size.width;
								height = Size.height;
								parameters.setPictureSize(width, height);
								isSuccess = true;
								break;
							}
						}
					}
					if (isSuccess) {
						break;
					}
				}
				
				// The full preview-size search runs only on Lollipop or later when the encoder
				// capabilities class has a CBR mode; otherwise a small preview is used. If this
				// search finds nothing, width and height keep the picture size and no preview size
				// is set.
				if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP&&CommonUtil.hasField(MediaCodecInfo.EncoderCapabilities.class, "BITRATE_MODE_CBR"))
				{
					Log.e("startVideoRecord", "Support BITRATE_MODE_CBR");
					List<Camera.Size> SupportedPreviewSizes = parameters.getSupportedPreviewSizes();
					isSuccess = false;
					for (int resolution : PossibleResolution) {
						for (Camera.Size Size : SupportedPreviewSizes) {
							Log.e("startVideoRecord", "PreviewSize:"+Size.width+","+Size.height);
							if (Size.height == resolution) {
								if((!Config.isPortraitCamera()&&Size.width>Size.height)||(Config.isPortraitCamera()&&Size.width<Size.height))
								{
									Log.e("startVideoRecord", "setPreviewSize:"+Size.width+","+Size.height);
									width = Size.width;
									height = Size.height;
									parameters.setPreviewSize(width, height);
									isSuccess = true;
									break;
								}
							}
						}
						if (isSuccess) {
							break;
						}
					}
				}
				else
				{
					Log.e("startVideoRecord", "Not support BITRATE_MODE_CBR");
					Camera.Size size = getMinSupportedPreviewSize(parameters);
					Log.e("startVideoRecord", "setPreviewSize:"+size.width+","+size.height);
					// This path uses 320x240 when supported, otherwise the minimum supported size.
					width = 320;
					height = 240;
					// Camera.Size equality compares width and height, so contains finds a listed
					// 320x240 entry even though a new object is built here.
					if (!parameters.getSupportedPreviewSizes().contains(camera.new Size(320, 240))) {
						width = size.width;
						height = size.height;
					}
					parameters.setPreviewSize(width, height);
				}
				
				// NV21 is preferred; the chosen format is stored because the encoder is told how
				// to read the frame bytes.
				List<Integer> SupportedFormats = parameters.getSupportedPreviewFormats();
				if (SupportedFormats.contains(ImageFormat.NV21)) {
					previewFormat = ImageFormat.NV21;
					parameters.setPreviewFormat(ImageFormat.NV21);
					Log.e("startVideoRecord", "setPreviewFormat:"+"NV21");
				}
				else if (SupportedFormats.contains(ImageFormat.YV12)) {
					previewFormat = ImageFormat.YV12;
					parameters.setPreviewFormat(ImageFormat.YV12);
					Log.e("startVideoRecord", "setPreviewFormat:"+"YV12");
				}
				else
				{
					Log.e("startVideoRecord", "No support preview format");
					stopVideoRecord();
					releaseCamera();
					return -5;
				}
				
				// Only an exact match of the requested range is applied; otherwise the camera's
				// default range stays.
				List<int[]> SupportedPreviewFpsRanges = parameters.getSupportedPreviewFpsRange();
				for (int[] range : SupportedPreviewFpsRanges) {
					if(range[0]==fpsRange[0]&&range[1]==fpsRange[1])
					{
						Log.e("startVideoRecord", "setPreviewFpsRange:"+fpsRange[0]+","+fpsRange[1]);
						parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
						break;
					}
				}
				
				List<Integer> SupportedPreviewFrameRates = parameters.getSupportedPreviewFrameRates();
				if (SupportedPreviewFrameRates.contains(FrameRate)) {
					Log.e("startVideoRecord", "setPreviewFrameRate:"+FrameRate);
					parameters.setPreviewFrameRate(FrameRate);
				}
				camera.setParameters(parameters);
				camera.setPreviewCallbackWithBuffer(this);
				Camera.Size PreviewSize = parameters.getPreviewSize();
				// With buffered callbacks, frames are delivered only into buffers added here; each
				// of the three holds one 4:2:0 frame of width * height * 3 / 2 bytes, 460800 for
				// 640x480.
				for(int i = 0; i<3; i++)
				{
					camera.addCallbackBuffer(new byte[PreviewSize.width * PreviewSize.height * 3 / 2]);
				}
				camera.startPreview();
				lastPreviewFrameTime = 0;
				beginPreviewFrameTime = 0;
				previewFrameCount = 0;
				totalPreviewFrameCount = 0;
				beginPreviewFrameTime = System.currentTimeMillis();
				
				// The rates actually in effect are read back so the encoder is built with them
				// rather than with the requested ones.
				camera.getParameters().getPreviewFpsRange(fpsRange);
				Log.e("startVideoRecord", "PreviewFpsRange:"+fpsRange[0]+","+fpsRange[1]);
				FrameRate = camera.getParameters().getPreviewFrameRate();
				Log.e("startVideoRecord", "PreviewFrameRate:"+FrameRate);
				// The encoder thread is started before isRecording is set; it first constructs its
				// AvcEncoder and then loops while the flag is true.
				encodeVideoThread = new EncodeVideoThread();
				encodeVideoThread.setPriority(Thread.MAX_PRIORITY);
				encodeVideoThread.start();
				isRecording = true;
				Log.e("startVideoRecord", "isRecording");
				result = 0;
			}
			else
			{
				Log.e("startVideoRecord", "open Camera failed");
				result = -3;
			}
		}
		return result;
	}
	
	/**
	 * Returns the listed size with the smallest height; on a tie, the first one listed is kept.
	 */
	public Camera.Size getMinSupportedPreviewSize(Camera.Parameters cameraParameters){ 
		Camera.Size min = null; 
		List<Camera.Size> sizes = cameraParameters.getSupportedPreviewSizes(); 
		for (Camera.Size s : sizes) {      
		   if ((min == null)||s.height < min.height) { 
		      min = s; 
		   } 
		} 
		Log.e("getMinSupportedPreviewSize", "width:"+min.width+",height:"+min.height);
		return min; 
	}
	
	/**
	 * Clearing isRecording ends EncodeVideoThread's loop, after which that thread closes its
	 * encoder; frames still queued are discarded. Does nothing when not recording.
	 */
	public void stopVideoRecord()
	{
		Log.e("stopVideoRecord", "isRecording:"+isRecording);
		if(isRecording)
		{
			isRecording = false;
			camera.setPreviewCallback(null);
			camera.stopPreview();
			releaseCamera();
			rawDataQueue.clear();
		}
	}
	

	/**
	 * Starts DecodeVideoThread on the play surface; returns 0 on success, 1 if already playing and
	 * -2 without a play surface.
	 */
	public int startVideoPlay()
	{
		Log.e("startVideoPlay", "begin");
		int result = 1;
		if(isPlaying){
			Log.e("startVideoPlay", "already is playing");
			result = 1;
		}
		else
		{
			if(SurfaceHolder_play == null)
			{
				Log.e("startVideoPlay", "SurfaceHolder_play is null");
				result = -2;
			}
			else
			{
				decodeVideoThread = new DecodeVideoThread();
				decodeVideoThread.setPriority(Thread.MAX_PRIORITY);
				decodeVideoThread.start();
				
				lastPlayFrameTime = 0;
				isPlaying = true;
				Log.e("startVideoPlay", "isPlaying");
				result = 0;
			}
		}
		return result;
	}
	
	/**
	 * The decode thread sees the cleared flag after at most one poll and then closes its decoder;
	 * packets still queued are discarded.
	 */
	public void stopVideoPlay()
	{
		Log.e("stopVideoPlay", "isPlaying:"+isPlaying);
		if(isPlaying){
			isPlaying = false;
			codeDataQueue.clear();
		}
	}
	//添加nalu到拼帧缓冲区中
	public boolean addNalu(byte[] data,int len,short netseq) {
		// Appends the payload after the first 14 bytes (12-byte header, fragment indicator and
		// fragment header) at naulpos and records netseq; for example, a len of 1014 adds 1000
		// bytes. A packet shorter than 14 bytes, longer than data, or too large for the remaining
		// buffer resets naulpos to 0 and returns false.
		Log.e("addNalu", "netseq:"+netseq);
		if (len < 14 || len > data.length || this.naulpos < 0
				|| len - 14 > this.naulbuf.length - this.naulpos) {
			Log.e("addNalu", "nalu too large:"+len+",pos:"+this.naulpos);
			this.naulpos = 0;
			return false;
		}
		System.arraycopy(data, 14, this.naulbuf, this.naulpos,
				len - 14);
		this.naulpos += len - 14;
		m_videostreamseq = netseq;
		return true;
	}
	//FU-A 拼帧
	public boolean unpackH264(byte[] rtpdata, int rtplen) {		
		byte fuIndicator;
		byte fuHeader;
		boolean M = false;
		byte NALU_HEADER;
		int NALU_TYPE;
		if (rtpdata == null || rtplen < 14 || rtplen > rtpdata.length) {
			return false;
		}
		// Bytes 2-3 hold the sequence number; bytes 12 and 13 are the fragment indicator and
		// fragment header.
		short netseq = ByteUtil.byte2Short(rtpdata, 2);
		fuIndicator = (byte) rtpdata[12];
		fuHeader = (byte) rtpdata[13];
		Log.e("unpackH264", "netseq:"+netseq);
		// The low five bits of the indicator give the unit type, and 0x1C marks a fragment. The
		// top three bits of the fragment header give 0x80 for start and 0x40 for end; any other
		// value takes the middle branch.
		NALU_HEADER = (byte) (fuIndicator & 0x1F);
		NALU_TYPE = fuHeader & 0xE0;
		M = (rtpdata[1] & 0x01) == 1;

		if (NALU_HEADER == 0x1C)//碎片
		{
			if (NALU_TYPE == 0x80) {// start
				if (rtplen <= 18) {
					this.naulpos = 0;
					return false;
				}
				if (rtpdata[18] == 103) {
					Log.e("unpackH264", "I start");
					this.naulpos = 0;
					m_streamstatus = VideoStreamStatus.I_FRAME_START;
				}	
				else {
					Log.e("unpackH264", "P start");
					if (m_streamstatus == VideoStreamStatus.I_FRAME_END
							|| m_streamstatus == VideoStreamStatus.P_FRAME_END) {
						if (netseq - m_videostreamseq != 1) {
							this.naulpos = 0;
							return false;
						}
						m_streamstatus = VideoStreamStatus.P_FRAME_START;
					}
					else {
						this.naulpos = 0;
						return false;
					}
				}				
				addNalu(rtpdata, rtplen,netseq);
				return false;
			}
			else if(NALU_TYPE == 0x40)//end
			{
				// The frame type is read from naulbuf[4], the byte that came from offset 18 of the
				// start fragment.
				if (this.naulbuf[4] == 103) {
					Log.e("unpackH264", "I end");
					if (m_streamstatus == VideoStreamStatus.I_FRAME_START
							|| m_streamstatus == VideoStreamStatus.I_FRAME_PUSHING) {
						if (netseq - m_videostreamseq != 1) {
							this.naulpos = 0;
							return false;
						}
						m_streamstatus = VideoStreamStatus.I_FRAME_END;
					} else {
						this.naulpos = 0;
						return false;
					}
				} else {
					Log.e("unpackH264", "P end");
					if (m_streamstatus == VideoStreamStatus.P_FRAME_START
							|| m_streamstatus == VideoStreamStatus.P_FRAME_PUSHING) {
						if (netseq - m_videostreamseq != 1) {
							this.naulpos = 0;
							return false;
						}
						m_streamstatus = VideoStreamStatus.P_FRAME_END;
					} else {
						this.naulpos = 0;
						return false;
					}
				}
				// After a successful append, the end fragment falls through to return the marker
				// flag.
				boolean result = addNalu(rtpdata, rtplen, netseq);
				if(!result)
				{
					return false;
				}
			}
			else //middle
			{
				if (this.naulbuf[4] == 103) {
					Log.e("unpackH264", "I middle");
					if (m_streamstatus == VideoStreamStatus.I_FRAME_START
							|| m_streamstatus == VideoStreamStatus.I_FRAME_PUSHING) {
						if (netseq - m_videostreamseq != 1) {
							this.naulpos = 0;
							return false;
						}
						m_streamstatus = VideoStreamStatus.I_FRAME_PUSHING;
					} else {
						this.naulpos = 0;
						return false;
					}
				} else {
					Log.e("unpackH264", "P middle");
					if (m_streamstatus == VideoStreamStatus.P_FRAME_START
							|| m_streamstatus == VideoStreamStatus.P_FRAME_PUSHING) {
						if (netseq - m_videostreamseq != 1) {
							this.naulpos = 0;
							return false;
						}
						m_streamstatus = VideoStreamStatus.P_FRAME_PUSHING;
					} else {
						this.naulpos = 0;
						return false;
					}
				}
				addNalu(rtpdata, rtplen, netseq);
				return false;
			}
		   }
		else //nalu
		{
			Log.e("unpackH264", "nalu");
			if (rtplen <= 18 || rtplen - 12 > this.naulbuf.length) {
				this.naulpos = 0;
				return false;
			}
			if (rtpdata[18] == 103) {
				this.m_streamstatus = VideoStreamStatus.I_FRAME_END;
			} else {
				if (netseq - m_videostreamseq != 1) {
					return false;
				}
				this.m_streamstatus = VideoStreamStatus.P_FRAME_END;
			}
			this.m_videostreamseq = netseq;
			System.arraycopy(rtpdata, 12, this.naulbuf, 0,rtplen - 12);
			this.naulpos = rtplen - 12;
		}
		return M;
	}
	//将一包数据放入待解码队列
	public void playH264Data(byte[] data)
	{
		// Only packets longer than 12 bytes are queued, and only while playing. The queue was
		// created without a capacity, so offer returns at once; the size check is what keeps the
		// queue near MaxQueueSize.
		if(data!=null)
		{
			Log.e("playH264Data", "isPlaying:"+isPlaying);
			Log.e("playH264Data", "data:"+data.length);
			if(isPlaying)
			{
				try
				{
					if(data.length>12)
					{
						if(codeDataQueue.size()>MaxQueueSize)
						{
							reduceCodeDataQueue();
						}
						boolean success = codeDataQueue.offer(data, 50, TimeUnit.MILLISECONDS);
						Log.e("codeDataQueue.offer", success+"");
					}
				}
				catch(Exception e)
				{
					Log.e("playH264Data", "Exception："+e.getMessage());
				}
			}
		}
	}
	/**
	 * Drops the head packet, then keeps dropping while the next packet has at least five bytes and
	 * its byte 4 is not 103, so the queue resumes at such a packet, at one shorter than five
	 * bytes, or empty.
	 */
	public void reduceCodeDataQueue()
	{
		try {
			codeDataQueue.poll(50, TimeUnit.MILLISECONDS);
			byte[] data = codeDataQueue.peek();
			while(data!=null&&data.length>=5&&data[4]!=103)
			{
				codeDataQueue.poll(50, TimeUnit.MILLISECONDS);
				data = codeDataQueue.peek();
			}
		} catch (InterruptedException e) {
			Log.e("reduceCodeDataQueue", e.getMessage());
		}
	}
    /**
     * Ties the preview surface to capture: recording starts once the surface exists and stops
     * before the holder is cleared.
     */
    class PreviewSurfaceHolderCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
			Log.e("PreviewSurfaceHolderCallback", "surfaceChanged");
		}
		@Override
		public void surfaceCreated(SurfaceHolder arg0) {
			Log.e("PreviewSurfaceHolderCallback", "surfaceCreated");
			SurfaceHolder_preview = arg0;
			startVideoRecord();
		}
		@Override
		public void surfaceDestroyed(SurfaceHolder arg0) {
			Log.e("PreviewSurfaceHolderCallback", "surfaceDestroyed");
			stopVideoRecord();
			SurfaceHolder_preview = null;
		}	
    }
    
    /**
     * Ties the play surface to decoding; DecodeVideoThread reads this holder's surface when it
     * builds its decoder.
     */
    class PlaySurfaceHolderCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
			Log.e("PlaySurfaceHolderCallback", "surfaceChanged");
		}
		@Override
		public void surfaceCreated(SurfaceHolder arg0) {
			Log.e("PlaySurfaceHolderCallback", "surfaceCreated");
			SurfaceHolder_play = arg0;
			startVideoPlay();
		}
		@Override
		public void surfaceDestroyed(SurfaceHolder arg0) {
			Log.e("PlaySurfaceHolderCallback", "surfaceDestroyed");
			SurfaceHolder_play = null;
			stopVideoPlay();
		}
    }

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Log.e("onPreviewFrame", "time:"+System.currentTimeMillis());
		long duration;
		// Returns the buffer to the camera at once, so one of the three buffers is always
		// available for the next frame. A copy of the array is queued for the encoder.
		byte[] frame = (data != null) ? data.clone() : null;
		camera.addCallbackBuffer(data);
		// Once a second the frame count is saved and reset; these counters only feed the log.
		if (System.currentTimeMillis() - lastPreviewFrameTime > 1000) {
			lastPreviewFrameTime = System.currentTimeMillis();
			lastPreviewFrameCount = previewFrameCount;
			Log.e("onPreviewFrame", "lastPreviewFrameCount:"+lastPreviewFrameCount);
			previewFrameCount = 0;
		}
		
		previewFrameCount++;
		Log.e("onPreviewFrame", "previewFrameRate:"+previewFrameCount);
		duration = System.currentTimeMillis() - beginPreviewFrameTime;
		if(duration == 0)
		{
			duration = 1;
		}
		Log.e("onPreviewFrame", "duration:"+duration);
		Log.e("onPreviewFrame", "totalPreviewFrameCount:"+totalPreviewFrameCount);
		// Average rate since startVideoRecord, counting this frame: with 20 frames taken in 800
		// ms, (20 + 1) * 1000 / 800 = 26, above MaxFrameRate, so the frame is skipped. The cap
		// applies only after the first 20 frames, and duration is forced to at least 1 to avoid
		// dividing by zero.
		int totalFrameRate = (int) ((totalPreviewFrameCount + 1) * 1000/duration);
		Log.e("onPreviewFrame", "totalFrameRate:"+totalFrameRate);
		
		if(data!=null)
		{
			if(!(totalPreviewFrameCount>=MaxFrameRate&&totalFrameRate>MaxFrameRate))
			{
				totalPreviewFrameCount++;
				Log.e("onPreviewFrame", "length:"+data.length);
				// The oldest frame is discarded before adding once more than MaxQueueSize frames
				// are waiting.
				if (rawDataQueue.size() > MaxQueueSize) {
					try {
						rawDataQueue.poll(50, TimeUnit.MILLISECONDS);
					} catch (Exception e) {
						Log.e("rawDataQueue.offer", e.getMessage());
					}
				}
				// Frames are counted against the rate cap even when mainView.isStartVideo is
				// false; they are just not queued.
				if(mainView.isStartVideo())
				{
					try
					{
						boolean result = rawDataQueue.offer(frame, 50, TimeUnit.MILLISECONDS);
						Log.e("rawDataQueue.offer", "result:"+result);
					}
					catch(Exception e)
					{
						Log.e("rawDataQueue.offer", e.getMessage());
					}
				}
			}
		}
		else
		{
			Log.e("onPreviewFrame", "data is null");
		}
	}
	
	/**
	 * Builds an AvcEncoder from the fields set by startVideoRecord and feeds it frames polled
	 * every 50 ms while isRecording holds; it then saves the encoder's end sequence into
	 * m_beginseq and closes it. Because these fields are read only at construction, a change of
	 * size or orientation needs a new thread.
	 */
	class EncodeVideoThread extends Thread {
		@Override
		public void run() {
			avcEncoder = new AvcEncoder(MediaManager.this,width, height, FrameRate,
					(int) (width * height * BitRateLevel), previewFormat,cameraId,orientation,m_beginseq);
			while (isRecording) {
				try {
					Log.e("EncodeVideoThread", "rawDataQueue size:"+rawDataQueue.size());
					byte[] yuvdata = rawDataQueue.poll(50, TimeUnit.MILLISECONDS);
					if (avcEncoder != null && yuvdata != null) {
						Log.e("EncodeVideoThread", "offerEncoder:"+yuvdata.length);
						Log.e("EncodeVideoThread", "begin:"+System.currentTimeMillis());
						avcEncoder.offerEncoder(yuvdata);
						Log.e("EncodeVideoThread", "end:"+System.currentTimeMillis());
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			m_beginseq = avcEncoder.getEndSeq();
			avcEncoder.close();
			avcEncoder = null;
		}
	}
	
	/**
	 * Switches between the first front and first back camera and restarts capture, with a 500 ms
	 * pause between stop and start. If the camera facing the other way does not exist, nothing
	 * changes. A torch left on is turned off when moving to the front camera.
	 */
	public void convertCamera()
	{
		int oldCameraId = cameraId;
		int newCameraId;
		if(cameraId==getFirstFrontCameraId())
		{
			newCameraId = getFirstBackCameraId();
		}
		else
		{
			newCameraId = getFirstFrontCameraId();
		}
		int cameraCount = AndroidUtil.getNumberOfCameras();
		if (newCameraId>=0&&newCameraId < cameraCount) {
			cameraId = newCameraId;
		}
		else
		{
			return;
		}
		stopVideoRecord();
		CommonUtil.sleep(500);
		startVideoRecord();
		mainView.notifyCameraId(cameraId);
		
		if(newCameraId==getFirstFrontCameraId())
		{
			if(isFlashOn)
			{
				closeFlash();
			}
		}
	}
	
	/**
	 * Returns the lowest index of a front-facing camera, or -1 if there is none.
	 */
	public static int getFirstFrontCameraId() {
		int cameraCount = AndroidUtil.getNumberOfCameras();
		for(int i = 0; i<cameraCount; i++)
		{
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				return i;
			} 
		}
		return -1;
	}
	
	public static boolean HasFrontAndBackCamera() {
		return getFirstFrontCameraId()>=0 && getFirstBackCameraId()>=0;
	}
	
	/**
	 * Returns the lowest index of a back-facing camera, or -1 if there is none.
	 */
	public static int getFirstBackCameraId() {
		int cameraCount = AndroidUtil.getNumberOfCameras();
		for(int i = 0; i<cameraCount; i++)
		{
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				return i;
			} 
		}
		return -1;
	}
	
	public void sendData(byte[] buffer)
	{
		mainView.sendData(buffer);
	}
	
	/**
	 * Builds a 640x480 decoder on the play surface, then passes each polled packet through the
	 * sorted five-entry buffer into unpackH264. When a frame completes, a copy of naulbuf up to
	 * naulpos goes to the decoder and naulpos is reset for the next frame. The decoder is closed
	 * after the loop ends.
	 */
	class DecodeVideoThread extends Thread {
		@Override
		public void run() {
			avcDecoder = new AvcDecoder(640,480,FrameRate,SurfaceHolder_play.getSurface());
			while (isPlaying) {
				try {
					Log.e("DecodeVideoThread", "codeDataQueue size"+rawDataQueue.size());
					byte[] codedata = codeDataQueue.poll(50, TimeUnit.MILLISECONDS);
					if (codedata != null) {
						codeDataSortList.add(codedata);
						Collections.sort(codeDataSortList, myVideoStreamComparator);
						Log.e("DecodeVideoThread", "codeDataSortList:"+codeDataSortList.size());
						if(codeDataSortList.size()>=5)
						{
							codedata = codeDataSortList.get(0);
							codeDataSortList.remove(0);
							boolean ismarker = unpackH264(codedata, codedata.length);
							if (ismarker) {
								if (System.currentTimeMillis() - lastPlayFrameTime > 1000) {
									lastPlayFrameTime = System.currentTimeMillis();
									lastPlayFrameCount = playFrameCount;
									Log.e("playH264Data", "lastPlayFrameRate:"+lastPlayFrameCount);
									playFrameCount = 0;
								}
								playFrameCount++;
								Log.e("playH264Data", "playFrameRate："+playFrameCount);
								// A copy is taken because naulbuf is refilled for the next frame
								// as soon as naulpos is reset.
								byte[] realnalu = Arrays.copyOfRange(naulbuf, 0, naulpos);
								naulpos = 0;
								if (avcDecoder != null) {		
									Log.e("DecodeVideoThread", "decodeH264:"+realnalu.length);
									avcDecoder.decodeH264(realnalu);
								}
							}
						}						
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			avcDecoder.close();
			avcDecoder = null;
			Log.e("DecodeVideoThread", "end");
		}
	}
	
	public void showSurfaceView()
	{
		SurfaceView_preview.setVisibility(View.VISIBLE);
		SurfaceView_play.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Makes the next encoder start from sequence value 0.
	 */
	public void resetBeginSeq()
	{
		m_beginseq = 0;
	}
	public void hideSurfaceView()
	{
		SurfaceView_preview.setVisibility(View.GONE);
		SurfaceView_play.setVisibility(View.GONE);
	}
	
	/**
	 * Converts the display's rotation constant to degrees; an unrecognized value gives 0.
	 */
	public static int getDisplayRotation(Activity activity) {
	    int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
	    switch (rotation) {
	        case Surface.ROTATION_0: return 0;
	        case Surface.ROTATION_90: return 90;
	        case Surface.ROTATION_180: return 180;
	        case Surface.ROTATION_270: return 270;
	    }
	    return 0;
	}
	
	/**
	 * Degrees to pass to setDisplayOrientation so the preview appears upright. Back camera with
	 * sensor 90 and display at 90: (90 - 90 + 360) % 360 = 0. Front camera with sensor 270 and
	 * display at 0: 270, mirrored to (360 - 270) % 360 = 90. Portrait-camera configuration and one
	 * device model's front camera force the result to 0.
	 */
	public static int getCameraDisplayOrientation(Activity activity,
	        int cameraId) {
		Camera.CameraInfo info = new Camera.CameraInfo();
	    Camera.getCameraInfo(cameraId, info);
	    int rotation = getDisplayRotation(activity);
	    int degrees = rotation;
	    int result;
	    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
	        result = (info.orientation + degrees) % 360;
	        result = (360 - result) % 360;  // compensate the mirror
	    } else {  // back-facing
	        result = (info.orientation - degrees + 360) % 360;
	    }
	    if(Config.isPortraitCamera())
	    {
	    	result = 0;
	    }
	    if(android.os.Build.MODEL.equals("c3705_37t_66_n")&&cameraId==getFirstFrontCameraId())
		{
	    	result = 0;
		}
	    return result;
	}
	
	/**
	 * Sensor mounting angle handed to the encoder; forced to 0 under portrait-camera configuration
	 * and on certain device models.
	 */
	public static int getCameraOrientation(int cameraId) {
		Camera.CameraInfo info = new Camera.CameraInfo();
	    Camera.getCameraInfo(cameraId, info);
	    int result = info.orientation;
	    if(Config.isPortraitCamera()||android.os.Build.MODEL.equals("DSJ"))
	    {
	    	result = 0;
	    }
	    if(android.os.Build.MODEL.equals("c3705_37t_66_n")&&cameraId==getFirstFrontCameraId())
		{
	    	result = 0;
		}
	    return result;
	}
	
	/**
	 * Swaps which view shows the local preview and which shows the remote stream. Callbacks are
	 * removed before the swap and re-added afterward so each one follows its new view; isSwitched
	 * flips on every call.
	 */
	public void switchDisplay()
	{
		SurfaceView_play.getHolder().removeCallback(playSurfaceHolderCallback);
		SurfaceView_preview.getHolder().removeCallback(previewSurfaceHolderCallback);
		SurfaceView temp = SurfaceView_preview;
		SurfaceView_preview = SurfaceView_play;
		SurfaceView_play = temp;
		SurfaceHolder_preview = SurfaceView_preview.getHolder();
		SurfaceHolder_preview.addCallback(previewSurfaceHolderCallback);
		SurfaceHolder_play = SurfaceView_play.getHolder();
		SurfaceHolder_play.addCallback(playSurfaceHolderCallback);
		isSwitched = isSwitched?false:true;
	}
	
	/**
	 * Puts the preview in the swapped view and shrinks the play view to 1x1 pixel.
	 */
	public void showPreviewOnly()
	{
		if(!isSwitched)
		{
			switchDisplay();
		}
		ViewGroup.LayoutParams LayoutParams_play = SurfaceView_play.getLayoutParams();
	    LayoutParams_play.width = 1;
	    LayoutParams_play.height = 1;
		SurfaceView_play.setLayoutParams(LayoutParams_play);
	}
	
	/**
	 * Restores the original view assignment and lets the play view fill its parent.
	 */
	public void showPreviewNormal()
	{
		if(isSwitched)
		{
			switchDisplay();
		}
		ViewGroup.LayoutParams LayoutParams_play = SurfaceView_play.getLayoutParams();
	    LayoutParams_play.width = ViewGroup.LayoutParams.MATCH_PARENT;
	    LayoutParams_play.height = ViewGroup.LayoutParams.MATCH_PARENT;
		SurfaceView_play.setLayoutParams(LayoutParams_play);
	}
	private boolean isSwitched = false;
	
	/**
	 * Turns on torch mode for the open camera and, on one device model, also writes 1 to a device
	 * file. Returns false and leaves isFlashOn unchanged when no camera is open or a call throws.
	 */
	public boolean openFlash()
	{
		boolean result = false;
		try
		{
			 if (camera != null) {
				 Camera.Parameters parameters = camera.getParameters();
		         parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		         camera.setParameters(parameters);
		         if(android.os.Build.MODEL.equals("DSJ"))
		         {
		        	 AndroidUtil.writeToDevice(1, "/sys/devices/platform/zzx-misc/flash_stats");
		         }
		         result = true;
		         isFlashOn = true;
		     }
		}
		catch(Exception e)
		{
			Log.e("openFlash", e.getMessage());
		}
		return result;
	}
	
	
	/**
	 * Turns off the torch and, on one device model, writes 0 to a device file. Returns false and
	 * leaves isFlashOn unchanged when no camera is open or a call throws.
	 */
	public boolean closeFlash()
	{
		boolean result = false;
		try
		{
			 if (camera != null) {
				 Camera.Parameters parameters = camera.getParameters();
		         parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		         camera.setParameters(parameters);
		         if(android.os.Build.MODEL.equals("DSJ"))
		         {
		        	 AndroidUtil.writeToDevice(0, "/sys/devices/platform/zzx-misc/flash_stats");
		         }
		         result = true;
		         isFlashOn = false;
		     }
		}
		catch(Exception e)
		{
			Log.e("closeFlash", e.getMessage());
		}
		return result;
	}
	
	
	private boolean isFlashOn = false;
	
	public boolean isFlashOn()
	{
		return isFlashOn;
	}
	
	/**
	 * Recomputes the encoder orientation from the sensor angle and the device angle ori, and
	 * rebuilds the encoder only if the result changed. For the front camera it subtracts and wraps
	 * negatives: sensor 90 with ori 180 gives -90, then 270. Does nothing while no encoder exists.
	 */
	public void updateOrientation(int ori)
	{
		Log.e("updateOrientation", "orientation:"+ori);
		if(avcEncoder==null)
		{
			return;
		}
		int newOrientation = this.orientation;
		if(cameraId==getFirstFrontCameraId())
		{
			newOrientation = getCameraOrientation(cameraId) - ori;
			if(newOrientation < 0)
			{
				newOrientation = 360 + newOrientation;
			}
		}
		else if(cameraId==getFirstBackCameraId())
		{
			// Back camera: sensor orientation plus device angle, wrapped into 0-359;
			// for example 90 + 270 = 360 gives 0.
			newOrientation = (getCameraOrientation(cameraId) + ori) % 360;
			if(newOrientation == 360)
			{
				newOrientation = 0;
			}
		}
		if(newOrientation == this.orientation)
		{
			return;
		}
		Log.e("updateOrientation", "newOrientation:"+newOrientation);
		this.orientation = newOrientation;
		
		// Restarts the encoder so the new orientation takes effect. Clearing isRecording lets the
		// old thread leave its 50 ms poll loop and close its encoder; it is joined before the
		// new thread builds an encoder from the updated field.
		if(isRecording)
		{
			isRecording = false;
			// The pause plus the join ensure the old thread has closed its encoder and updated
			// m_beginseq before the new thread reads it.
			CommonUtil.sleep(500);
			try {
				encodeVideoThread.join();
			} catch (InterruptedException e) {
				Log.e("updateOrientation", e.getMessage());
			}
			isRecording = true;
			encodeVideoThread = new EncodeVideoThread();
			encodeVideoThread.setPriority(Thread.MAX_PRIORITY);
			encodeVideoThread.start();
		}
	}
	
}
