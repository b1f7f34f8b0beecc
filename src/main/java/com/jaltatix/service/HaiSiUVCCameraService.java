/*
 * Drives a USB video camera through the HaiSi helper classes and exposes it through
 * UVCCameraService as one shared instance. On the M520 build type, construction powers the camera,
 * registers a USB attach/detach receiver and fills in three fixed preview sizes. The calls need
 * this order: openCamera, then setPreviewDisplay with a SurfaceView, then setPreviewSize, then
 * startPreview. setPreviewSize also sizes and places two watermark text lines by frame height.
 * Each encoded frame from the camera is copied and passed on with a 90 kHz timestamp counted from
 * the last preview start, plus the current width and height.
 */
package com.jaltatix.service;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.camera.haisi.HaiSiPrjUtils;
import com.camera.haisi.UsbDeviceReceiver;
import com.camera.haisi.UvcCamera;
import com.camera.haisi.UvcCameraHaiSi;
import com.camera.haisi.VideoDecoder;
import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.Size;
import com.jaltatix.manager.VideoRecoderManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.util.ArrayList;
import java.util.List;

public class HaiSiUVCCameraService implements UVCCameraService,SurfaceHolder.Callback {
	private static final String TAG = "HaiSiUVCCameraService";
	private UvcCameraHaiSi mUvcCamera;
	private HaiSiPrjUtils haisiUtil;
	private PocService service;
	/**
	 * Set by the first getInstance call; later calls return it and ignore their argument.
	 */
	private static HaiSiUVCCameraService instance;
	private boolean isPreviewing = false;
	public ArrayList<Size> supportedPreviewSizes = new ArrayList<Size>();
	private UvcCamera.IrcutLedStatus mIlstus = new UvcCamera.IrcutLedStatus();
	private SurfaceHolder surfaceHolder;
	private int WaterMarkWidth = 400;
	private int WaterMarkHeight = 80;
	private int WaterMarkTextSize = 18;
	private UvcCamera.IFrameCallback iFrameCallback = new UvcCamera.IFrameCallback() {
		// Runs for each encoded frame while a receiver is set; with no receiver the frame is
		// dropped.
		@Override
		public void onFrame(byte[] frame, final int offset, int length) {
			Log.d(TAG, "onFrame:offset:"+offset+",length:"+length);
			if(realIFrameCallback != null) {
				// Copies only the [offset, offset+length) slice, so the receiver gets its own
				// array starting at index 0.
				byte[] data = new byte[length];
				System.arraycopy(frame, offset, data, 0, length);
				// Milliseconds since startPreview times 90 gives 90 kHz clock ticks; for example,
				// 1000 ms after preview start the timestamp is 90000.
				long timestamp = (System.currentTimeMillis()-firstRecordTime)*90;
				Log.d(TAG, "onFrame:timestamp:"+timestamp+",width:"+width+",height:"+height);
				realIFrameCallback.onH264Frame(data, (int)timestamp, 0,width,height);
			}
		}
	};
	/**
	 * Receiver for copied frames; set through setRealIFrameCallback and read on every frame.
	 */
	public VideoRecoderManager.IFrameCallback  realIFrameCallback;

	private UvcCameraHaiSi.IHaiSiGetDataCallback mHaiSiGetDataCallback = new UvcCameraHaiSi.IHaiSiGetDataCallback()
	{
		@Override
		public void onGetLightSensitive(int lightSensitive)
		{
			Log.d(TAG, "onGetLightSensitive:"+lightSensitive);
		}
	};
	/**
	 * Last size passed to setPreviewSize; both stay 0 until then, and setHaiSiOsdPosition may
	 * raise height from 0 to 480.
	 */
	private int width,height;
	private SurfaceView surfaceView;

	private HaiSiUVCCameraService(PocService s) {
		service = s;
		// Only this build type initialises the hardware; otherwise haisiUtil stays null.
		if(Config.IsVersionType(Config.VERSION_zfy_M520))
		{
			initData();
		}
	}

	public static HaiSiUVCCameraService getInstance(PocService s) {
		if (instance == null) {
			instance = new HaiSiUVCCameraService(s);
		}
		return instance;
	}

	public void initData() {
		try {
			Log.d(TAG, "initData");
			haisiUtil = new HaiSiPrjUtils(service);
			// mUsbDeviceReceive is declared further down, but field initialisers run before the
			// constructor body, so it already exists here.
			HaiSiPrjUtils.registerReceiver(service, mUsbDeviceReceive);
			haisiUtil.enableHaiSiCamera(true);
			// No camera is open yet, so this has no effect; the delayed task below opens a camera,
			// applies the off state and closes it again.
			enableIrcutLed(false); //设置白光灯关闭
			Log.d(TAG, "isHaiSiCameraOK:"+haisiUtil.isHaiSiCameraOK());
			supportedPreviewSizes.add(new Size(640,480));
			supportedPreviewSizes.add(new Size(1280,720));
			supportedPreviewSizes.add(new Size(1920,1080));

			service.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						openCamera();
						enableIrcutLed(false);
						closeCamera();
					} catch (Exception e) {
						Log.i(TAG, "exception:" + e.getMessage());
					}
				}
			}, 3000);
		} catch (Exception e) {
			Log.i(TAG, e.getMessage());
		}
	}

	public void openCamera() 
	{
		Log.d(TAG, "openCamera");
		// Any earlier session is stopped and closed first, so only one UvcCameraHaiSi instance is
		// ever held.
		stopPreview(false);
		closeCamera();
		mUvcCamera = new UvcCameraHaiSi(service);
		mUvcCamera.setPixFmt(2);
		// The data and frame callbacks are attached before open, so frames produced right after
		// opening are not missed.
		mUvcCamera.getHaiSiData(mHaiSiGetDataCallback);
		mUvcCamera.setFrameCallback(iFrameCallback);
		mUvcCamera.open(0);  //传入前置还是后置摄像头编号
        enableIrcutLed(true);
		Log.d(TAG, "openCamera:"+mUvcCamera);
	}

	public void closeCamera() 
	{
		Log.d(TAG, "closeCamera");
		// Safe to call repeatedly; after the first call the field is null and nothing happens.
		if (mUvcCamera != null) 
		{
			enableIrcutLed(false);
			mUvcCamera.close();
			mUvcCamera = null;
		}
	}
	
	public boolean isConnected() 
	{
		// Unlike getStatus, a negative answer here also powers the camera on again, so a later
		// check may succeed.
		if (haisiUtil.isHaiSiCameraOK()) 
		{
			return true;
		}
		else 
		{
			haisiUtil.enableHaiSiCamera(true);
			return false;
		}
	}

	@Override
	public int getStatus() {
		if(haisiUtil.isHaiSiCameraOK()) {
			return STATUS_ALREADYCONNECTED;
		}else {
			return STATUS_NOTCONNECTED;
		}
	}

	@Override
	public List<Size> getSupportedPreviewSizes() 
	{
		return supportedPreviewSizes;
	}

	@Override
	public void setPreviewSize(int width, int height) 
	{
		Log.e(TAG, "SetPreviewSize width:"+width+",height:"+height);
		if (mUvcCamera != null)
		{
			try
			{
				// width and height are stored only if the size call does not throw, so a rejected
				// size keeps the previous values.
				mUvcCamera.setParameterSize(width, height);
				this.width = width;
				this.height = height;
				setHaiSiOsdPosition();
			}
			catch (Exception e)
			{
				Log.e(TAG, "setPreviewSize:Exception:"+CommonUtil.getStackTrace(e));
			}
		}
	}

	@Override
	public void stopPreview(boolean isClientEnd)
	{
		// isClientEnd is not used; the call does nothing unless a camera is open and previewing.
		if (mUvcCamera != null && isPreviewing) 
		{
			Log.e(TAG, "stopPreview");
			mUvcCamera.stopPreview();
			isPreviewing = false;
		}
	}

	@Override
	public boolean isPreviewing() 
	{
		return isPreviewing;
	}

	@Override
	public void setPreviewDisplay(SurfaceView s) 
	{
		Log.e(TAG, "setPreviewDisplay:"+s);
		surfaceView = s;
		surfaceHolder = surfaceView.getHolder();
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void setPreviewDisplay(Surface surface) {

	}

	@Override
	public void setPreviewTexture(SurfaceTexture voidTexture) {}
	
	/**
	 * Reset on each startPreview; frame timestamps are measured from it.
	 */
	private long firstRecordTime = 0;
	@Override
	public void startPreview() 
	{
		if (mUvcCamera != null && !isPreviewing) 
		{
			Log.e(TAG, "startPreview");
			// Uses the SurfaceView from setPreviewDisplay, which must be called first.
			mUvcCamera.startPreview(surfaceView);
            enableIrcutLed(true);
			isPreviewing = true;
			firstRecordTime = System.currentTimeMillis();
			// The pre-recording is only started when the watermark preference is on.
			if(AndroidUtil.loadSharedPreferences(service, "AddWatermark", Constant.getDefaultAddWatermark())) {
				mUvcCamera.startPreRecorderMp4(20);
			}
		}
	}

	@Override
	public void setHasPreviewData(boolean hasPreviewData) {

	}

	public void surfaceCreated(SurfaceHolder holder) {
		
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}

	@Override
	public String getManufacturerName() {
		// Gives the camera's reported property while a camera is open, and the fixed name "haisi"
		// otherwise.
		if (mUvcCamera != null) 
		{
			String camera = mUvcCamera.getProperty();
			Log.e(TAG, "getManufacturerName:"+camera);
			return camera;
		}
		return "haisi";
	}


	@Override
	public void register(Context context) {

	}

	@Override
	public void destroy() {
		Log.e(TAG, "destroy");
		// Stops and closes before unregistering and powering off, so the camera is released while
		// still powered.
		stopPreview(false);
		closeCamera();
		HaiSiPrjUtils.unRegisterReceiver(service, mUsbDeviceReceive);
		haisiUtil.enableHaiSiCamera(false);
	}

	private UsbDeviceReceiver mUsbDeviceReceive = new UsbDeviceReceiver(new UsbDeviceReceiver.UsbDeviceListener() {
		
		@Override
		public void onUsbDeviceDetached(UsbDevice device) {
			Log.d(TAG, "usb设备断开! V/P id-" + device.getVendorId() + "/" + device.getProductId());
			service.updateUVCCameraStatus();
			service.getMainView().getSettingManager().setUDiskMode(true);
		}
		
		@Override
		public void onUsbDeviceAtached(UsbDevice device) {
			Log.d(TAG, "usb设备检测到! V/P id-" + device.getVendorId() + "/" + device.getProductId());
			service.updateUVCCameraStatus();
			service.getMainView().getSettingManager().setUDiskMode(false);
		}
	});

	/**
	 * Works without the singleton by building a separate helper, for example before any instance
	 * exists.
	 */
	public static void enableHaiSiCamera(Context context,boolean flag) {
		HaiSiPrjUtils haisiUtil = new HaiSiPrjUtils(context);
		haisiUtil.enableHaiSiCamera(flag);
	}

	@Override
	public boolean hasAudioUsbDevice() {
		return false;
	}

	@Override
	public int getUVCOrientation() {
		Log.e(TAG, "getUVCOrientation");
		return 0;
	}

	@Override
	public void setRealIFrameCallback(VideoRecoderManager.IFrameCallback iframeCallback) {
		Log.e(TAG, "setRealIFrameCallback:"+iframeCallback);
		realIFrameCallback = iframeCallback;
	}

	@Override
	public void retryRequestPermission() {

	}

	@Override
	public void requestPermission() {

	}

	public SurfaceHolder getSurfaceHolder() {
		return surfaceHolder;
	}

	/**
	 * Sets both LED and IR-cut to off every time; enable only switches automatic mode on. Does
	 * nothing without an open camera.
	 */
	public void enableIrcutLed(boolean enable)
	{
		if(mUvcCamera != null) {
			mIlstus.isAuto = false;
			mIlstus.isLedOn = false;
			mIlstus.isIrcutOn = false;
			if(enable) {
				mIlstus.isAuto = true;
			}
			mUvcCamera.setIrcutLedStatus(mIlstus);
		}
	}
	
	public void takePhoto(VideoDecoder.PictureCallback callback ) {
		// Without an open camera, the callback is never called.
		if (mUvcCamera == null) {
			return;
		}
		String picPath = AndroidUtil.getPhotoPath(service);
		mUvcCamera.takePicture(picPath, callback);
	}


	public void setHaiSiOsdPosition() {
		try {
			if (mUvcCamera != null) {
				// Both strings stay empty when the watermark preference is off, so empty OSD text
				// is written.
				String briefInfo = "";
				String briefInfo2 = "";
				boolean isAddWaterMark = AndroidUtil.loadSharedPreferences(service, "AddWatermark", Constant.getDefaultAddWatermark());
				if(isAddWaterMark) {

					briefInfo = service.GetAccount();
					briefInfo2 = "Lng:"+service.getShortLastLng()+",Lat:"+service.getShortLastLat();
				}
				// Before any setPreviewSize, height is 0 and is set to 480, which also changes the
				// height passed with frames.
				if(height == 0) {
					height = 480;
				}
				initWaterMark(height);
				Log.i(TAG, "getParameterSize:"+height);
				mUvcCamera.setHaiSiOsdEnable(true);
				mUvcCamera.setHaiSiOsdCharSize(WaterMarkTextSize);
				try {
					mUvcCamera.setHaiSiOsdPosition(WaterMarkWidth, WaterMarkHeight); //设置水印在屏幕的坐标
				}catch (Exception e) {
					e.printStackTrace();
				}
				mUvcCamera.setHaiSiOsdString(briefInfo);   // 设置水印字符
				mUvcCamera.setHaiSiOsd2String(briefInfo2);   // 设置水印字符
				try {
					// The second line sits below the first by text size times 16; at 720p that is
					// y = 10 + 3*16 = 58.
					mUvcCamera.setHaiSiOsd2Position(WaterMarkWidth, WaterMarkHeight + WaterMarkTextSize*16); //设置水印在屏幕的坐标
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			Log.i(TAG, "exception:" + e.getMessage());
		}
	}
	/**
	 * Every branch uses x = y = 10 and only the text size changes: 4 at 1080 and above, 3 at 720
	 * and above, and 2 for anything lower.
	 */
	public void initWaterMark(int videoHeight) {
		if(videoHeight >= 1080) {
			WaterMarkWidth = 10;
			WaterMarkHeight = 10;
			WaterMarkTextSize = 4;
		}else if(videoHeight >= 720) {
			WaterMarkWidth = 10;
			WaterMarkHeight = 10;
			WaterMarkTextSize = 3;
		}else if(videoHeight >= 480) {
			WaterMarkWidth = 10;
			WaterMarkHeight = 10;
			WaterMarkTextSize = 2;
		}else {
			WaterMarkWidth = 10;
			WaterMarkHeight = 10;
			WaterMarkTextSize = 2;
		}
	}

	@Override
	public void setBitrate(int bitRates) {
		if(mUvcCamera != null) {
			// Divides by 1024 and then by 8; for example, 2097152 gives 2048 and then 256.
			int maxBitrateKbps = bitRates/1024/8;
			Log.i(TAG, "setBitrate:"+maxBitrateKbps);
			mUvcCamera.setBitRateKb(maxBitrateKbps);
		}
	}

	/**
	 * Unlike destroy, the USB receiver stays registered, so attach and detach still switch U-disk
	 * mode.
	 */
	public void openUDiskMode() {
		Log.e(TAG, "openUDiskMode");
		stopPreview(false);
		closeCamera();
		haisiUtil.enableHaiSiCamera(false);
	}
}
