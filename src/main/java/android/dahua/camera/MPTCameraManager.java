/*
 * Wraps a camera service object and a state manager behind one facade that callers use to open a
 * camera channel, take snapshots, record, read and write parameters, and drive a preview surface.
 * Most public methods first check that the service reference is set, log and return false, 0 or
 * null (or simply return) when it is not, and otherwise forward the call, often with channel 0
 * fixed. Frames read from a DVR channel are handed to a registered picture callback. Recording
 * status is worked out from per-channel state records. Opening a channel registers a listener
 * whose service events become connect and disconnect callbacks.
 */
package android.dahua.camera;

import android.lamy.dvrchannel.DvrChannelFrame;
import android.lamy.dvrchannel.DvrChannelReader;
import android.lamy.media.LamyCameraManager;
import android.lamy.media.camera.ICameraListener;
import android.lamy.media.camera.ICameraParameters;
import android.lamy.media.camera.IEventParcelable;
import android.lamy.media.camera.ISurface;
import android.lamy.media.utils.LogUtils;
import android.lamy.state.LamyStateInfo;
import android.lamy.state.LamyStateManager;
import android.lamy.utils.LamyLog;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class MPTCameraManager implements DvrChannelReader.OnFrameCbListener {
  /**
   * One int packs two flag groups: the low byte (mask 0xFF) holds camera status bits and bits 8 to
   * 15 (mask 0xFF00) hold action bits, which the static helpers below split apart.
   */
  public static final class MPTCameraStatus {
    public final static int CAMERA_STATUS_CLOSE = 0x01;
    public final static int CAMERA_STATUS_SNAP_PREVIEW = 0x02;
    public final static int CAMERA_STATUS_RECORD_PREVIEW = 0x04;
    public final static int CAMERA_STATUS_SYNCRETIZE_RPEVIEW = 0x10;
    public final static int CAMERA_STATUS_EXTCAMERA_RESET = 0x08;
    public final static int CAMERA_STATUS_OTHER_APP_CONTROL = 0x40;
    public final static int CAMERA_STATUS_LOWMASK = 0xFF;
    public final static int CAMERA_STATUS_MEDIAERROR_RESET = 0x20;

    public final static int CAMERA_ACTION_SNAP = 0x0100;
    public final static int CAMERA_ACTION_RECORDING = 0x0200;
    public final static int CAMERA_ACTION_UPLOAD_RECORD = 0x0400;
    public final static int CAMERA_ACTION_LEDSTATUS = 0x0800;
    public final static int CAMERA_ACTION_DELAY_STOP_RECORD = 0x1000;
    public final static int CAMERA_ACTION_PRERECORD = 0x2000;
    public final static int CAMERA_ACTION_STAR_RECORDING = 0x4000;
    public final static int CAMERA_ACTION_MP4_RECORDING = 0x08000;
    public final static int CAMERA_ACTION_LOWMASK = 0xFF00;
  }

  public interface MPTCameraCallBack {
    public void onPictureTaken(byte[] data);
  }

  /**
   * Both collaborators are created here, so the null guards in the other methods pass once
   * construction succeeds.
   */
  public MPTCameraManager(IBinder binder) throws Exception {
    mCameraService = new LamyCameraManager();
    lamyStateManager = new LamyStateManager();
  }

  /**
   * Used by the media record methods in place of the explicit null check and log the other methods
   * repeat.
   */
  private boolean checkPrepare() {
    return mCameraService != null;
  }

  private static final String TAG = "MPTCameraManager";
  private LamyCameraManager mCameraService = null;
  private CameraServiceListener cameraServiceListener;
  private MPTCameraCallBack mCallBack;
  /**
   * Exists only while a picture callback is registered: setMPTCameraCallBack creates it, and
   * either that method or release tears it down.
   */
  private DvrChannelReader mChannelReader;

  /**
   * The reader is disconnected before it is released and the field is cleared, so a second call
   * skips it; the service is released afterwards.
   */
  public void release() {
    LamyLog.d(TAG, "release");
    if (null != mChannelReader) {
      mChannelReader.disConnect();
      mChannelReader.release();
      mChannelReader = null;
    }
    mCameraService.release();
  }

  /**
   * Runs release when the garbage collector reclaims this object.
   */
  protected void finalize() {
    LamyLog.e(TAG, "finalize:");
    release();
  }

  public void initCameraMode(int channel) throws RemoteException {

  }

  public void disConnectCamera() {
    if (null == mCameraService) {
      LamyLog.e(TAG, "disConnectCamera MPTCamera service not binder!");
      return;
    }
    mCameraService.close();
  }

  /**
   * The listener is stored in a field and forwards each event to the caller's listener with code
   * 0, printing any RemoteException instead of throwing it. Returns true once open has been
   * called, without checking what open reports.
   */
  public boolean regCameraServiceListener(int channel, final IDHCameraListener listener) {
    if (null == mCameraService) {
      LamyLog.e(TAG, "regCameraServiceListener MPTCamera service not binder!");
      return false;
    }
    cameraServiceListener = new CameraServiceListener() {
      @Override
      public void connectCameraDone() {
        try {
          listener.connectCameraDone(0);
        } catch (RemoteException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void disConnectCameraDone() {
        try {
          listener.disConnectCameraDone(0);
        } catch (RemoteException e) {
          e.printStackTrace();
        }
      }
    };
    mCameraService.open(channel, 0, cameraServiceListener);
    return true;
  }

  /**
   * Releases the service rather than closing the channel as disConnectCamera does.
   */
  public boolean unRegCameraServiceListener(IDHCameraListener listener) {
    if (null == mCameraService) {
      LamyLog.e(TAG, "unRegCameraServiceListener MPTCamera service not binder!");
      return false;
    }
    mCameraService.release();
    return true;
  }

  public boolean snap() {
    if (null == mCameraService) {
      LamyLog.e(TAG, "snap MPTCamera service not binder!");
      return false;
    }
    // Always targets channel 0; startRecord and stopRecord below do the same.
    return mCameraService.snap(0);
  }

  public boolean startRecord(boolean b) {
    if (null == mCameraService) {
      LamyLog.e(TAG, "startRecord MPTCamera service not binder!");
      return false;
    }
    return mCameraService.startRecord(0);
  }

  public boolean stopRecord(boolean b) {
    if (null == mCameraService) {
      LamyLog.e(TAG, "stopRecord MPTCamera service not binder!");
      return false;
    }
    return mCameraService.stopRecord(0);
  }

  /**
   * The argument is replaced, not filled, so callers must use the return value. A null result from
   * the service still yields a new DHParameters, built from an empty string, rather than null.
   */
  public DHParameters getCameraParameters(DHParameters params) {
    if (null == mCameraService) {
      LamyLog.e(TAG, "getCameraParameters MPTCamera service not binder!");
      return null;
    }
    ICameraParameters iCameraParameters = new ICameraParameters();
    iCameraParameters = mCameraService.getParameters(iCameraParameters);
    String paramStr = iCameraParameters != null ? iCameraParameters.flatten() : "";
    params = new DHParameters(paramStr);
    return params;
  }

  public boolean setCameraParameters(DHParameters params) {
    if (null == mCameraService) {
      LamyLog.e(TAG, "setCameraParameters MPTCamera service not binder!");
      return false;
    }
    // A null params throws a NullPointerException here, because flatten is called before anything
    // else.
    ICameraParameters iCameraParameters = new ICameraParameters(params.flatten());
    mCameraService.setParameters(iCameraParameters);
    return true;
  }

  public void autoFocus() {
    if (null == mCameraService) {
      LamyLog.e(TAG, "autoFocus MPTCamera service not binder!");
      return;
    }
    mCameraService.autofocus();
  }

  public void cancelAutoFocus() throws RemoteException {
    if (null == mCameraService) {
      LamyLog.e(TAG, "cancelAutoFocus MPTCamera service not binder!");
      return;
    }
    mCameraService.cancelAutoFocus();
  }

  public int setPreviewDisplay(Surface surface, int channelNum, int top, int left) {
    if (null == mCameraService) {
      LamyLog.e(TAG, "setPreviewDisplay MPTCamera service not binder!");
      return 0;
    }
    // The preview always goes to channel 0, with top and left passed through unchanged.
    ISurface iSurface = new ISurface(surface);
    return mCameraService.setPreviewDisplay(iSurface, 0, top, left);
  }

  public int onPreviewSizeChange(int top, int left) {
    if (null == mCameraService) {
      LamyLog.e(TAG, "onPreviewSizeChange MPTCamera service not binder!");
      return 0;
    }
    return mCameraService.onPreviewSizeChange(top, left);
  }

  public DHChannelReader getChannelReader(boolean OneShot) {
    if (null == mCameraService) {
      LamyLog.e(TAG, "getChannelReader MPTCamera service not binder!");
      return null;
    }
    return null;
  }

  public boolean OneShotPreview() {
    if (null == mCameraService) {
      LamyLog.e(TAG, "OneShotPreview MPTCamera service not binder!");
      return false;
    }
    return false;
  }

  /**
   * A non-null callback creates and connects the reader only when none exists, so later calls just
   * swap the callback. The frame listener is set before connect so that the first frames reach
   * onFrame. A null callback disconnects and releases the reader.
   */
  public void setMPTCameraCallBack(MPTCameraCallBack callBack) {
    mCallBack = callBack;
    if (callBack != null) {
      if (mChannelReader == null) {
        mChannelReader = new DvrChannelReader(0, 3);
        mChannelReader.setOnFrameCbListener(this);
        mChannelReader.connect();
      }
    } else {
      if (null != mChannelReader) {
        mChannelReader.disConnect();
        mChannelReader.release();
        mChannelReader = null;
      }
    }
  }

  /**
   * Frames or payloads that are null are dropped. mCallBack is read on every frame, so a swapped
   * callback applies from the next frame onward.
   */
  public void onFrame(DvrChannelFrame frame) {
    if (null != frame && null != frame.mData) {
      if (mCallBack != null) mCallBack.onPictureTaken(frame.mData);
    }
  }

  public boolean startMP4Record(String file, int cameraId, int channelType) {
    if (null == mCameraService) {
      LamyLog.e(TAG, "startRecord MPTCamera service not binder!");
      return false;
    }
    // Channel 0 and type 2 are fixed, and only the file path comes from the caller; a zero result
    // from the service counts as success.
    return mCameraService.startOtherRecord(0, file, 2) == 0;
  }

  public boolean stopMP4Record() {
    if (null == mCameraService) {
      LamyLog.e(TAG, "stopRecord MPTCamera service not binder!");
      return false;
    }
    return mCameraService.stopOtherRecord(0) == 0;
  }

  private LamyStateManager lamyStateManager;

  /**
   * Unlike startRecord, this uses the caller's channel.
   */
  public boolean startMediaRecord(int channel, int type) {
    if (!checkPrepare()) return false;
    return mCameraService.startRecord(channel);
  }

  public boolean stopMediaRecord(int channel, int type) {
    if (!checkPrepare()) return false;
    return mCameraService.stopRecord(channel);
  }


  /**
   * Yields 1 when the channel appears in the recording list and 0 otherwise.
   */
  public int getStatus(int channel) {
    return isRecording(channel) ? 1 : 0;
  }

  /**
   * A null list, returned when the state query gives an empty array, is treated as not recording.
   */
  public boolean isRecording(int channel) {
    List<Integer> channels = getRecordCameraIds();
    if (channels == null) return false;
    return channels.contains(channel);
  }

  /**
   * Queries state records of kind 1. A null array gives an empty list, but an empty array gives
   * null, so callers must handle both. Records are sorted by ascending realtime with nulls last,
   * and only those whose isState is true add their channel, so ids come out in that order and may
   * repeat.
   */
  public List<Integer> getRecordCameraIds() {
    List<Integer> ids = new ArrayList<>();
    LamyStateInfo[] lamyStateInfos = lamyStateManager.getStateInfo(1);
    LogUtils.d("AppModel", "infos" + lamyStateInfos);
    if (lamyStateInfos == null) {
      return ids;
    }
    if (lamyStateInfos.length == 0) return null;
    Arrays.sort(lamyStateInfos, new Comparator<LamyStateInfo>() {
      @Override
      public int compare(LamyStateInfo lamyStateInfo, LamyStateInfo other) {
        // Traced: (null, x) gives 1, (x, null) gives -1 and (null, null) gives 0, which moves null
        // entries to the end.
        if (lamyStateInfo == null || other == null) {
          return lamyStateInfo == null ? other != null ? 1 : 0 : -1;
        }
        return lamyStateInfo.getRealtime() < other.getRealtime() ? -1
            : lamyStateInfo.getRealtime() > other.getRealtime() ? 1 : 0;
      }
    });
    for (LamyStateInfo lamyStateInfo : lamyStateInfos) {
      if (lamyStateInfo.isState()) {
        ids.add(lamyStateInfo.getChannel());
      }
    }
    return ids;
  }

  /**
   * Needs a record-preview or merged-preview status bit together with the MP4 action bit. Example:
   * status 0x8204 splits into status 0x04 and action 0x8200; the 0x04 bit and the 0x8000 bit are
   * both set, so the result is true.
   */
  public boolean isMP4Recording(int cameraID) {
    if (null != mCameraService) {
      int nstatus = getStatus(cameraID);
      int cameraStatus = getStatusCameraStatus(nstatus);
      int cameraAction = getStatusCameraAction(nstatus);
      LamyLog.d(TAG, "isMP4Recording: cameraid:" + cameraID + " camerastatus:" + cameraStatus + " cameraaction:" + cameraAction);
      if ((((cameraStatus & MPTCameraStatus.CAMERA_STATUS_RECORD_PREVIEW) != 0)
              || ((cameraStatus & MPTCameraStatus.CAMERA_STATUS_SYNCRETIZE_RPEVIEW) != 0))
              && ((cameraAction & MPTCameraStatus.CAMERA_ACTION_MP4_RECORDING) != 0)) {
        return true;
      }
    } else {
      LamyLog.e(TAG, "isMP4Recording MPTCamera service not binder!");
    }
    return false;
  }

  /**
   * Example: 0x8204 & 0xFF00 gives 0x8200.
   */
  public static int getStatusCameraAction(int nstatus) {
    return (nstatus & MPTCameraStatus.CAMERA_ACTION_LOWMASK);
  }

  /**
   * Example: 0x8204 & 0xFF gives 0x04.
   */
  public static int getStatusCameraStatus(int nstatus) {
    return (nstatus & MPTCameraStatus.CAMERA_STATUS_LOWMASK);
  }

  /**
   * Tests the full value without masking first; bit 0x1000 already lies in the action range.
   */
  public static boolean isVideoDelayRecord(int nstatus) {
    return ((nstatus & MPTCameraStatus.CAMERA_ACTION_DELAY_STOP_RECORD) != 0);
  }

  public static boolean isVideoPreRecord(int nstatus) {
    return ((nstatus & MPTCameraStatus.CAMERA_ACTION_PRERECORD) != 0);
  }

  public void connectCamera(int channel) {

  }

  /**
   * Binder stub that turns service events into the two abstract callbacks. Null events are logged
   * and ignored, code 100004 calls connectCameraDone, code 100001 calls disConnectCameraDone, and
   * any other code is ignored.
   */
  private static abstract class CameraServiceListener extends ICameraListener.Stub {
    @Override
    public void onEvent(IEventParcelable event) throws RemoteException {
      if (null == event) {
        LogUtils.w(TAG, "null event");
        return;
      }
      switch (event.getEvent()) {
        case 100004:
          connectCameraDone();
          break;
        case 100001:
          disConnectCameraDone();
          break;
      }
    }

    public abstract void connectCameraDone();

    public abstract void disConnectCameraDone();
  }
}
