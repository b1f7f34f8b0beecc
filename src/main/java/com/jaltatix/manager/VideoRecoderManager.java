package com.jaltatix.manager;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.MediaFormat;
import android.view.SurfaceView;
import android.view.TextureView;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.session.VideoSession;
import com.jaltatix.util.AVCEncoder;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.TextureViewInterface;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.Calendar;

public class VideoRecoderManager {
	private static final String TAG = "VideoRecoderManager";
	private PocService service;
	private int currentCameraId = 0;
	private int hytraCameraOrientation = 0;
	private boolean hasStartVideoRecord;
	private boolean hasPostStartVideoRecord;
	private boolean recording;
	private int realSurfaceType;
	private int width;
	private int height;
	private long startTimeNanos;
	private AVCEncoder avcEncoder;
	private AVCEncoder sendAvcEncoder;
	private SurfaceTexture dummySurfaceTexture;

	public VideoRecoderManager(PocService service) {
		this.service = service;
	}

	public PocService getService() {
		return service;
	}

	private boolean useApi2() {
		return Config.useCameraApi2();
	}

	public int getCurrentCameraId() {
		return currentCameraId;
	}

	public void setCurrentCameraId(int cameraId) {
		currentCameraId = cameraId;
	}

	public int getNextCameraId() {
		int count = Camera.getNumberOfCameras();
		currentCameraId = count > 0 ? (currentCameraId + 1) % count : 0;
		return currentCameraId;
	}

	public boolean isHasStartVideoRecord() {
		return hasStartVideoRecord;
	}

	public boolean isRecording() {
		return hasStartVideoRecord && recording;
	}

	public boolean hasPostStartVideoRecord() {
		return hasPostStartVideoRecord;
	}

	public void setHasPostStartVideoRecord(boolean hasPostStartVideoRecord) {
		this.hasPostStartVideoRecord = hasPostStartVideoRecord;
	}

	public int getRealSurfaceType() {
		return realSurfaceType;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public long getPresentationTimeUs() {
		return (System.nanoTime() - startTimeNanos) / 1000;
	}

	public boolean isUsingSupportFlashCamera() {
		return CameraUtil.isSupportFlash(currentCameraId);
	}

	public boolean isUsingSupportNightVisionCamera() {
		return CameraUtil.isSupportNightVision(currentCameraId);
	}

	public boolean isUploadVideoMode() {
		VideoSessionManager videoSessionManager = service.getVideoSessionManager();
		return videoSessionManager.getVideoSessionByMode(VideoSession.VIDEO_MODE_UPLOAD) != null || videoSessionManager.getVideoSessionByMode(VideoSession.VIDEO_MODE_UPLOAD_TOUSER) != null;
	}

	public int getBitrate(int resolution, int type) {
		int index = resolution >= 1080 ? 3 : resolution >= 720 ? 2 : resolution >= 480 ? 1 : 0;
		String[] sizes = {"360P", "480P", "720P", "1080P"};
		String name;
		int[] defaults;
		if (type == 2) {
			int level = AndroidUtil.loadSharedPreferences(service, Constant.VideoBitrateLevel, Constant.getDefaultVideoBitrateLevel());
			if (level == Constant.VideoBitrateLevel_High) {
				name = "BitRateHigh";
				defaults = new int[]{Constant.BitRate_High_360P, Constant.BitRate_High_480P, Constant.BitRate_High_720P, Constant.BitRate_High_1080P};
			} else if (level == Constant.VideoBitrateLevel_Low) {
				name = "BitRateLow";
				defaults = new int[]{Constant.BitRate_Low_360P, Constant.BitRate_Low_480P, Constant.BitRate_Low_720P, Constant.BitRate_Low_1080P};
			} else {
				name = "BitRateMiddle";
				defaults = new int[]{Constant.BitRate_Middle_360P, Constant.BitRate_Middle_480P, Constant.BitRate_Middle_720P, Constant.BitRate_Middle_1080P};
			}
		} else {
			int level = AndroidUtil.loadSharedPreferences(service, Constant.VideoLocaleBitrateLevel, Constant.getDefaultVideoLocaleBitrateLevel());
			if (level == Constant.VideoBitrateLevel_High) {
				name = "BitRateLocalHigh";
				defaults = new int[]{Constant.BitRate_Local_High_360P, Constant.BitRate_Local_High_480P, Constant.BitRate_Local_High_720P, Constant.BitRate_Local_High_1080P};
			} else {
				name = "BitRateLocalMiddle";
				defaults = new int[]{Constant.BitRate_Local_Middle_360P, Constant.BitRate_Local_Middle_480P, Constant.BitRate_Local_Middle_720P, Constant.BitRate_Local_Middle_1080P};
			}
		}
		return AndroidUtil.loadSharedPreferences(service, name + sizes[index], defaults[index]);
	}

	public String[] getCameraPixelSet(boolean front) {
		String[] labels = service.getMainView() != null ? service.getMainView().getSettingManager().getPicturePixex(front) : new String[]{"12M", "9.5M", "6M"};
		String[] sizes = new String[labels.length];
		for (int i = 0; i < labels.length; i++) {
			String label = labels[i];
			if (label.contains("×")) {
				sizes[i] = label.replaceAll("\\(.*\\)", "").replace("×", ":");
			} else {
				double pixels = Double.parseDouble(label.replace("M", "")) * 1000000;
				int w = (int) Math.round(Math.sqrt(pixels * 4 / 3) / 16) * 16;
				sizes[i] = w + ":" + (w * 3 / 4);
			}
		}
		return sizes;
	}

	private int getPreferredResolution() {
		VideoSessionManager videoSessionManager = service.getVideoSessionManager();
		if (videoSessionManager.getBidirectionalVideoSessionCount() > 0) {
			return AndroidUtil.loadSharedPreferences(service, Constant.VideoCallResolution, Constant.getDefaultVideoCallResolution());
		}
		if (isUploadVideoMode()) {
			return AndroidUtil.loadSharedPreferences(service, Constant.VideoUploadResolution, Constant.getDefaultVideoUploadResolution());
		}
		return AndroidUtil.loadSharedPreferences(service, Constant.VideoRecordResolution, Constant.getDefaultVideoRecordResolution());
	}

	public void startVideoRecord() {
		if (hasStartVideoRecord) return;
		TextureViewInterface previewSurface = service.getVideoSessionManager().getPreviewSurface();
		if (previewSurface instanceof TextureView && ((TextureView) previewSurface).getSurfaceTexture() == null) {
			if (((TextureView) previewSurface).isAttachedToWindow()) {
				hasPostStartVideoRecord = true;
				return;
			}
			previewSurface = null;
		}
		realStartVideoRecord(previewSurface);
	}

	public void checkStartVideoRecord() {
		if (hasPostStartVideoRecord) {
			hasPostStartVideoRecord = false;
			realStartVideoRecord(service.getVideoSessionManager().getPreviewSurface());
		}
	}

	private SurfaceTexture getDummySurfaceTexture() {
		if (dummySurfaceTexture == null) dummySurfaceTexture = new SurfaceTexture(0);
		return dummySurfaceTexture;
	}

	private void realStartVideoRecord(TextureViewInterface previewSurface) {
		int resolution = getPreferredResolution();
		int[] resolutions = {1080, 720, 480, 360, 240};
		int result;
		if (useApi2()) {
			VideoCamera2Manager camera2 = VideoCamera2Manager.getInstance(this);
			result = camera2.realStartVideoRecord(currentCameraId, hytraCameraOrientation, resolution, resolutions);
			if (result != 0) return;
			width = camera2.getRealWidth();
			height = camera2.getRealHeight();
			if (previewSurface instanceof TextureView) {
				camera2.setPreviewTexture(((TextureView) previewSurface).getSurfaceTexture());
				realSurfaceType = 1;
			} else if (previewSurface instanceof SurfaceView) {
				camera2.setPreviewDisplay((SurfaceView) previewSurface);
				realSurfaceType = 1;
			} else {
				camera2.setPreviewTexture(getDummySurfaceTexture());
				realSurfaceType = 0;
			}
			camera2.startCameraPreview();
		} else {
			VideoCamera1Manager camera1 = VideoCamera1Manager.getInstance(this);
			result = camera1.realStartVideoRecord(currentCameraId, hytraCameraOrientation, resolution, resolutions);
			if (result != 0) return;
			width = camera1.getRealWidth();
			height = camera1.getRealHeight();
			if (previewSurface instanceof TextureView) {
				camera1.setPreviewTexture(((TextureView) previewSurface).getSurfaceTexture());
				realSurfaceType = 1;
			} else if (previewSurface instanceof SurfaceView) {
				camera1.setPreviewDisplay(((SurfaceView) previewSurface).getHolder());
				realSurfaceType = 1;
			} else {
				camera1.setPreviewTexture(getDummySurfaceTexture());
				realSurfaceType = 0;
			}
			camera1.startCameraPreview();
		}
		createEncoders(useApi2() ? VideoCamera2Manager.getInstance(this).getOrientation() : VideoCamera1Manager.getInstance(this).getOrientation());
		hasStartVideoRecord = true;
		updateColorEffect();
		service.getVideoSessionManager().notifyCameraOpen(currentCameraId);
	}

	/**
	 * Type 1 records and type 2 sends; with DoubleCodeStreams off the one type 2 encoder does both.
	 */
	private void createEncoders(int orientation) {
		closeEncoders();
		startTimeNanos = System.nanoTime();
		int resolution = AndroidUtil.getVideoResolution(width, height);
		if (AndroidUtil.loadSharedPreferences(service, "DoubleCodeStreams", Constant.getDefaultDoubleCodeStreams())) {
			avcEncoder = new AVCEncoder(service, this, width, height, getBitrate(resolution, 1), 25, orientation, 1);
		}
		sendAvcEncoder = new AVCEncoder(service, this, width, height, getBitrate(resolution, 2), 25, orientation, 2);
	}

	private void closeEncoders() {
		for (AVCEncoder encoder : new AVCEncoder[]{avcEncoder, sendAvcEncoder}) {
			if (encoder != null) encoder.close();
		}
		avcEncoder = null;
		sendAvcEncoder = null;
	}

	public void stopVideoRecord() {
		hasPostStartVideoRecord = false;
		if (!hasStartVideoRecord) return;
		hasStartVideoRecord = false;
		recording = false;
		realSurfaceType = 0;
		closeEncoders();
		if (useApi2()) {
			VideoCamera2Manager.getInstance(this).stopCameraPreview();
			VideoCamera2Manager.getInstance(this).releaseCamera();
		} else {
			VideoCamera1Manager.getInstance(this).stopCameraPreview();
			VideoCamera1Manager.getInstance(this).releaseCamera();
		}
		service.getVideoSessionManager().notifyCameraRelease(currentCameraId);
	}

	public void restartVideoRecord() {
		if (currentCameraId == 10) getNextCameraId();
		stopVideoRecord();
		startVideoRecord();
	}

	public void takePhoto() {
		if (!hasStartVideoRecord) return;
		if (useApi2()) {
			VideoCamera2Manager.getInstance(this).takePhoto();
		} else {
			VideoCamera1Manager.getInstance(this).takePhoto();
		}
	}

	public void onPictureTaken(byte[] data, int width, int height, int format) {
		try {
			byte[] jpeg = data;
			if (format == ImageFormat.NV21) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				new YuvImage(data, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 95, out);
				jpeg = out.toByteArray();
			}
			String path = Config.getPicturePath(service) + "/" + CommonUtil.getTimeString("yyyyMMddHHmmss", Calendar.getInstance()) + ".jpg";
			FileOutputStream fileOutputStream = new FileOutputStream(path);
			try {
				fileOutputStream.write(jpeg);
			} finally {
				fileOutputStream.close();
			}
			service.handleTakePicture(path);
		} catch (Exception e) {
			Log.e(TAG, "onPictureTaken:" + e.getMessage());
		}
		if (!useApi2()) VideoCamera1Manager.getInstance(this).startPreview();
	}

	public void handlePreviewFrame(byte[] data) {
		recording = true;
		if (avcEncoder != null) avcEncoder.encodeAVC(data.clone(), null);
		if (sendAvcEncoder != null) sendAvcEncoder.encodeAVC(data.clone(), null);
	}

	public void handlePreviewFrame(byte[] data, int width, int height, int format) {
		if (sendAvcEncoder == null || this.width != width || this.height != height) {
			this.width = width;
			this.height = height;
			createEncoders(0);
		}
		handlePreviewFrame(data);
	}

	public void handleH264Frame(byte[] frame, long pts, int orientationHint, int width, int height, String encoderType) {
		recording = true;
		if (sendAvcEncoder != null) sendAvcEncoder.handleH264Frame(frame, pts, orientationHint, width, height);
	}

	public void handleAVCData(MediaFormat mediaFormat, byte[] data, boolean isIFrame, int orientation) {
		service.getMediaMuxerManager().handleRecordData(service.getId(), mediaFormat, data, true, isIFrame, orientation);
	}

	public void sendData(byte[] data) {
		service.SendVideoData(data, data.length);
	}

	public void requestLocalTypeIFrame() {
		if (avcEncoder != null) avcEncoder.requestIFrame();
		if (sendAvcEncoder != null) sendAvcEncoder.requestIFrame();
	}

	public void handleEncoderFailed() {
		service.getHandler().post(new Runnable() {
			@Override
			public void run() {
				restartVideoRecord();
			}
		});
	}

	public void setColorEffect(String colorEffect) {
		AndroidUtil.saveSharedPreferences(service, "ColorEffect", colorEffect);
		updateColorEffect();
	}

	public void updateColorEffect() {
		if (!hasStartVideoRecord) return;
		String colorEffect = AndroidUtil.loadSharedPreferences(service, "ColorEffect", Camera.Parameters.EFFECT_NONE);
		if (useApi2()) {
			VideoCamera2Manager.getInstance(this).setColorEffect(colorEffect);
		} else {
			VideoCamera1Manager.getInstance(this).setColorEffect(colorEffect);
		}
	}

	public void openStandardFlash(boolean open) {
		if (useApi2()) {
			VideoCamera2Manager.getInstance(this).openStandardFlash(open);
		} else {
			VideoCamera1Manager.getInstance(this).openStandardFlash(open);
		}
	}

	public boolean setNightVision(boolean open) {
		if (!hasStartVideoRecord || !isUsingSupportNightVisionCamera()) return false;
		if (useApi2()) return VideoCamera2Manager.getInstance(this).setNightVision(open);
		VideoCamera1Manager.getInstance(this).setNightVision(open);
		return true;
	}

	public void setHytraCameraOrientation(int orientation) {
		if (hytraCameraOrientation != orientation) {
			hytraCameraOrientation = orientation;
			if (hasStartVideoRecord) restartVideoRecord();
		}
	}

	public interface IFrameCallback {
		void onFrame(byte[] yuv);

		void onH264Frame(byte[] data, int timestamp, int orientation, int width, int height);
	}
}
