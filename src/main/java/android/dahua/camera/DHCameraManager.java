/*
 * Client-side wrapper around a remote camera service that it looks up by name through
 * LamyServiceManager. Each operation first calls checkPrepare, which reuses the cached service
 * handle or fetches a new one when it is missing or dead. It then forwards the call and turns a
 * RemoteException into a logged failure return. openCamera must come first: it registers a
 * listener that turns service callbacks into IDHCameraCallBack messages and sets misOpenCamera,
 * which most other calls check before doing anything, and closeCamera clears it. The static
 * helpers at the end read the external-camera flag through DHCameraSettings.
 */
package android.dahua.camera;

import android.content.Context;
import android.graphics.Rect;
import android.lamy.os.LamyServiceManager;
import android.lamy.utils.LamyLog;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Surface;

public class DHCameraManager {

	public static String TAG = DHCameraManager.class.getSimpleName();
	/**
	 * The forwarding methods repack each service event into one onEventMessage call: arg1 carries
	 * the camera id, arg2 the status for status changes, and argObj the file path or the focus
	 * result; with a null callback the event is dropped.
	 */
	private static class CameraListener extends IDHCameraListener.Stub {

		private IDHCameraCallBack mCameraCallBack = null;

		public CameraListener(IDHCameraCallBack callBack) {
			mCameraCallBack = callBack;
		}

		@Override
		public void connectCameraDone(int id) throws RemoteException {
			if (null != mCameraCallBack) {
				mCameraCallBack.onEventMessage(IDHCameraCallBack.MSG_WHAT_CAMERA_CONNECT_DONE, id, 0, null);
			}
		}

		@Override
		public void disConnectCameraDone(int id) throws RemoteException {
			if (null != mCameraCallBack) {
				mCameraCallBack.onEventMessage(IDHCameraCallBack.MSG_WHAT_CAMERA_DISCONNECT, id, 0, null);
			}
		}

		@Override
		public void onStatusChanged(int id, int status) throws RemoteException {
			if (null != mCameraCallBack) {
				mCameraCallBack.onEventMessage(IDHCameraCallBack.MSG_WHAT_CAMERA_STATUS_CHANGE, id, status, null);
			}
		}

		@Override
		public void updateFile(String file) throws RemoteException {
			if (null != mCameraCallBack) {
				mCameraCallBack.onEventMessage(IDHCameraCallBack.MSG_WHAT_UPDATE_FILE, 0, 0, file);
			}
		}

		@Override
		public void onFaceDetection(Rect[] arrayOfFace) throws RemoteException {

		}

		@Override public void updateQCCOde(DHQCResult result) throws RemoteException {

		}

		@Override public void updateQCResultPoint(DHPoint point) throws RemoteException {

		}

		@Override public void updateLPR(String st, String s1, String s2, long t, String file1, String file2, float width, float height, boolean istail) throws RemoteException {
		}

		@Override
		public void onAutoFocus(int i, boolean focus) throws RemoteException {
			if (null != mCameraCallBack) {
				// The focus flag is boxed into argObj as a Boolean, the first integer lands in
				// arg1, and arg2 stays 0.
				mCameraCallBack.onEventMessage(IDHCameraCallBack.MSG_WHAT_AUTO_FOCUS, i, 0, focus);
			}
		}
	};

	public interface IDHCameraCallBack {
		/**
		 * Ids run in sequence from 0x100000, one per forwarded listener event; a receiver switches
		 * on messageID and reads arg1, arg2 and argObj as CameraListener fills them.
		 */
		public static final int MSG_WHAT_CAMERA_CONNECT_DONE = 0x100000;
		public static final int MSG_WHAT_CAMERA_DISCONNECT = 0x100001;
		public static final int MSG_WHAT_CAMERA_STATUS_CHANGE = 0x100002;
		public static final int MSG_WHAT_UPDATE_FILE = 0x100003;
		public static final int MSG_WHAT_AUTO_FOCUS = 0x100004;
		public void onEventMessage(int messageID, int arg1, int arg2, Object argObj);
	}

	private IDHCameraService mCameraService = null;
	/**
	 * Volatile, so a read on any thread sees the latest open or close. It is set only after the
	 * service calls succeed.
	 */
	private volatile boolean misOpenCamera = false;
	private int mCameraID = -1;
	/**
	 * Kept so closeCamera can unregister the same listener object that openCamera registered.
	 */
	private IDHCameraListener mCameraCallBack = null;

	/**
	 * When the service dies, the handle is kept but the next checkPrepare sees it is no longer
	 * alive and fetches a fresh binder. misOpenCamera is left as it was.
	 */
	private IBinder.DeathRecipient mDeathNotify = new IBinder.DeathRecipient() {
		public void binderDied() {
			LamyLog.d(TAG, "DHCamera Service Died");
			mCameraService.asBinder().unlinkToDeath(mDeathNotify, 0);
		}
	};

	public DHCameraManager() {
		checkPrepare();
	}

	/**
	 * Returns false only when the name lookup yields null; a failed linkToDeath is logged and
	 * still counts as ready. If the cached handle is dead and the lookup fails, the dead handle
	 * stays cached and each caller returns its failure value.
	 */
	private boolean checkPrepare() {
		if (null == mCameraService || !mCameraService.asBinder().isBinderAlive()) {
			IBinder mService = LamyServiceManager.getInstance().getService("dhcameraservice");
			if (null != mService) {
				mCameraService = IDHCameraService.Stub.asInterface(mService);
			} else {
				LamyLog.e(TAG, "Can't get rpcserver");
			}

			if (null == mService) {
				LamyLog.e(TAG, "RpcManager init failed, NOT get rpcserver");
				return false;
			}

			try {
				mService.linkToDeath(mDeathNotify, 0);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
		return true;
	}

	private static void Assert(boolean bts, String msg) {
		if (!bts) {
			throw new java.lang.AssertionError(msg);
		}
	}

	public int getCameraWorkStatus(int camera) {
		if (checkPrepare()) {
			// Assert throws an unchecked AssertionError, which the RemoteException handler does
			// not catch, so an id other than 0 or 1 reaches the caller instead of producing -1.
			Assert(camera == 0 || camera == 1, "camera id error only support 0 ,1");
			try {
				return mCameraService.getStatus(camera);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// -1 means the service could not be reached or the remote call threw.
		return -1;
	}

	private static boolean checkDevices(String type) {
		// Exact match on Build.MODEL, so a model string such as "H8 Pro" does not match "H8".
		if (TextUtils.equals(Build.MODEL, type)) {
			return true;
		}
		return false;
	}

	/**
	 * 
	 * @param cameraId
	 *            打开哪个camera：0 或者 1
	 * @param bOnly
	 * @param callBack
	 * @return
	 */
	public boolean openCamera(int cameraId, boolean bOnly, IDHCameraCallBack callBack) {
		// A second open while already open returns false and leaves the registered listener and
		// camera id untouched.
		if (misOpenCamera) {
			return false;
		}

		if (checkPrepare()) {
			Assert(cameraId == 0 || cameraId == 1, "camera id error only support 0 ,1");
			// connect type passed to the camera service
			int connectType = (bOnly || cameraId == 1) ? 4
					: 2;
			try {
				// The model check overrides the earlier choice: cameraId 0 with bOnly false gives
				// 2, but on a device whose model is exactly H8 or H7 it becomes 16, whatever the
				// id or bOnly.
				if (checkDevices("H8") || checkDevices("H7")) {
					connectType = 16;
				}
				mCameraCallBack = new CameraListener(callBack);
				mCameraID = cameraId;
				// The listener is registered before connectCamera, so the connect-done event that
				// the service reports through it already has a receiver.
				mCameraService.regCameraServiceListener(mCameraID, (CameraListener) mCameraCallBack);
				mCameraService.connectCamera(connectType);
				// Reached only when both remote calls return. If either throws, the flag stays
				// false even though mCameraCallBack and mCameraID were already replaced, so
				// openCamera can be tried again.
				misOpenCamera = true;
				return true;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public DHParameters getParameters(DHParameters parameter) {
		if (misOpenCamera) {
			if (checkPrepare()) {
				try {
					// Returns whatever the service returns; null also covers a closed camera, an
					// unreachable service or a RemoteException.
					return mCameraService.getCameraParameters(parameter);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}else{
			LamyLog.d(TAG, "dh camera service not open ~~");
		}
		return null;
	}

	public boolean setParameters(DHParameters parameter) {
		if (misOpenCamera) {
			if (checkPrepare()) {
				try {
					return mCameraService.setCameraParameters(parameter);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}else{
			LamyLog.d(TAG, "dh camera service not open ~~");
		}
		return false;
	}

	public boolean isOpenCamera() {
		return misOpenCamera;
	}

	/**
	 * 
	 * @param surface
	 * @param width
	 * @param height
	 * @param rotation
	 *            顺时针旋转的角度
	 * @return
	 */
	public boolean setPreviewDisplay(Surface surface, int width, int height, int rotation) {
		if (misOpenCamera) {
			if (checkPrepare()) {
				try {
					mCameraService.setPreviewDisplay(surface, width, height, rotation);
					// True only means that the remote call returned without throwing.
					return true;
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}else{
			LamyLog.d(TAG, "setPreviewDisplay failed camera aleray close");
		}
		return false;
	}

	public boolean onSurfaceSizeChanged(int width, int height) {
		if (misOpenCamera) {
			if (checkPrepare()) {
				try {
					mCameraService.onPreviewSizeChange(width, height);
					return true;
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}else{
			LamyLog.d(TAG, "onSurfaceSizeChanged failed camera aleray close");
		}
		return false;
	}

	public boolean snap() {
		if (misOpenCamera) {
			if (checkPrepare()) {
				try {
					return mCameraService.snap();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}else{
			LamyLog.d(TAG, "snap failed camera aleray close");
		}
		return false;
	}

	public boolean startRecord(boolean audio) {
		if (misOpenCamera) {
			if (checkPrepare()) {
				try {
					return mCameraService.startRecord(audio);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}else{
			LamyLog.d(TAG, "snap failed camera aleray close");
		}
		return false;
	}

	public boolean stopRecord(boolean save) {
		if (misOpenCamera) {
			if (checkPrepare()) {
				try {
					return mCameraService.stopRecord(save);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}else{
			LamyLog.d(TAG, "snap failed camera aleray close");
		}
		return false;
	}

	public boolean autoFocus() {
		if (misOpenCamera) {
			if (checkPrepare()) {
				try {
					mCameraService.autoFocus();
					// As with setPreviewDisplay, success only means the call did not throw; a
					// focus result comes separately through the listener's onAutoFocus as
					// MSG_WHAT_AUTO_FOCUS.
					return true;
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}else{
			LamyLog.d(TAG, "snap failed camera aleray close");
		}
		return false;
	}

	public boolean cancelAutoFocus() {
		if (misOpenCamera) {
			if (checkPrepare()) {
				try {
					mCameraService.cancelAutoFocus();
					return true;
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}else{
			LamyLog.d(TAG, "snap failed camera aleray close");
		}
		return false;
	}

	/**
	 * 
	 * @param type
	 *            DHCameraManager.DHMediaType.MAIN_STREAM / 主码流
	 *            DHCameraManager.DHMediaType.SUB_STREAM / DHCameraManager.DHMediaType.OTHER_SUB_STREAM / 子码流
	 *            DHCameraManager.DHMediaType.PICTURE_STREAM / 抓图
	 * @return DHChannelReader 抓图或者流读取类
	 */
	public DHChannelReader getChannelReader(DHMediaType type) {
		// Needs neither an open camera nor the service. The second constructor argument follows
		// the type: PICTURE_STREAM gives 3, MAIN_STREAM 1 and both sub-stream types 2, so
		// OTHER_SUB_STREAM does not use its own value 5, and MP4_STREAM matches no branch and
		// yields null.
		DHChannelReader mChannelReader = null;
		if (type == DHMediaType.PICTURE_STREAM) {
			mChannelReader = new DHChannelReader(0, 3);
		} else if (type == DHMediaType.MAIN_STREAM) {
			mChannelReader = new DHChannelReader(0, 1);
		} else if (type == DHMediaType.SUB_STREAM || type == DHMediaType.OTHER_SUB_STREAM) {
			mChannelReader = new DHChannelReader(0, 2);
		}
		return mChannelReader;
	}
	
	/**
	 * 流的类型
	 *
	 */
	public enum DHMediaType {
		
		/**
		 * getValue returns these numbers, but getChannelReader compares the constants themselves,
		 * not these values.
		 */
		MAIN_STREAM(1), SUB_STREAM(2) ,PICTURE_STREAM(3), MP4_STREAM(4) , OTHER_SUB_STREAM(5);

		private int mValue;

		private DHMediaType(int value) {
			this.mValue = value;
		}

		public int getValue() {
			return mValue;
		}
	}


	public boolean closeCamera() {
		// Closing an already closed manager succeeds. The camera is disconnected before the
		// listener is removed; if either call throws, misOpenCamera stays true and the method
		// returns false, so the caller can retry. mCameraID is not reset.
		if (misOpenCamera) {
			if (checkPrepare()) {
				try {
					mCameraService.disConnectCamera();
					mCameraService.unRegCameraServiceListener(mCameraCallBack);
					mCameraCallBack = null;
					misOpenCamera = false;
					return true;
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}else{
			LamyLog.d(TAG, "camera aleary stop");
			return true;
		}
		return false;
	}

	/**
	 * 
	 * @param path
	 *            录制MP4的地址
	 * @param audio
	 *            是否录制音频
	 * @param maxTime
	 *            每段文件的时间 s
	 * @return
	 */
	public boolean startMP4Record(String path, int audio, int maxTime) {
		if (misOpenCamera) {
			if (checkPrepare()) {
				try {
					// The arguments go to the service unchanged; here audio is an int, unlike the
					// boolean in startRecord.
					return mCameraService.startMP4Record(path, audio, maxTime);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}else{
			LamyLog.d(TAG, "snap failed camera aleray close");
		}
		return false;
	}

	public boolean stopMP4Record() {
		if (misOpenCamera) {
			if (checkPrepare()) {
				try {
					return mCameraService.stopMP4Record();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}else{
			LamyLog.d(TAG, "snap failed camera aleray close");
		}
		return false;
	}

	public boolean startMediaRecord(int recordMode, int delayTime) {
		// Unlike the record calls above, this one does not check misOpenCamera and reaches the
		// service whenever checkPrepare succeeds.
		if (checkPrepare()) {
			try {
				return mCameraService.startMediaRecord(recordMode, delayTime);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public boolean stopMediaRecord(int recordMode, int delayTime) {
		if (checkPrepare()) {
			try {
				return mCameraService.stopMediaRecord(recordMode, delayTime);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public static boolean getExtCameraState(Context context) {
		// Reads the boolean stored under ext_camera_status and passes false as the fallback value.
		return DHCameraSettings.getBoolean(context.getContentResolver(),
				"ext_camera_status", false);
	}

	public static Uri getExtCameraStatusURL() {
		// Builds the Uri for the same ext_camera_status key that getExtCameraState reads by
		// appending it to the settings base Uri.
		return Uri.withAppendedPath(DHCameraSettings.getURLString(), "ext_camera_status");
	}

}
