/*
 * Declares an MP4 recorder fed by a video IRecorder, and by an audio IRecorder as well when the
 * second constructor is used. It can pre-record a given number of seconds before start writes to a
 * path. RECORD_STATUS names its states. setRecRecCbEnable and setMp4RecCbDataEnable each set a
 * flag that is read back through its matching is- getter.
 */
package com.fenretro.video;

import android.media.MediaCodec;

import com.fenretro.video.recorder.IRecorder;

public class Mp4RecorderWithPreRec
{
  public final void quit()
  {
  }

  public Mp4RecorderWithPreRec(IRecorder videoRecorder)
  {
  }

  public void setCallback(Mp4RecordCallback callback)
  {
  }

  public Mp4RecorderWithPreRec(IRecorder videoRecorder, IRecorder audioRecorder)
  {
  }

  public boolean isPreRecord()
  {
    return false;
  }

  public int getPreRecSec() {
    return 0;
  }

  /**
   * There are two pre-record entry points, and they differ in callback type. This one takes an
   * EncodeFrameCallback plus an enable flag, and the one below takes a PreviewEncodeFrameCallback.
   * Both take the pre-record length in seconds.
   */
  public boolean startPreRecord(int preRecSec, EncodeFrameCallback callback, boolean enable) {
    return false;
  }

  public boolean startPreRecord(int preRecSec, PreviewEncodeFrameCallback callback)
  {
    return false;
  }

  public boolean start(String path, boolean enable)
  {
    return false;
  }

  public boolean isRecording()
  {
    return false;
  }

  public RECORD_STATUS getRecordStatus()
  {
    return null;
  }

  public boolean getIsRunning() {
    return false;
  }

  public void setRecRecCbEnable(boolean enable)
  {
  }

  public boolean isRecRecCbEnable()
  {
    return false;
  }

  public void setMp4RecCbDataEnable(boolean enable)
  {
  }

  public boolean isMp4RecCbDataEnable()
  {
    return false;
  }

  public String getSavedPath()
  {
    return "";
  }

  public static abstract interface EncodeFrameCallback
  {
    public abstract void onEncodeFrameData(MediaCodec.BufferInfo bufferInfo, byte[] data);
  }

  public static abstract interface PreviewEncodeFrameCallback
  {
    public abstract void onEncodeFrame(MediaCodec.BufferInfo bufferInfo, byte[] data);
  }

  /**
   * IDLE, PRE_RECORDING and RECORDING are the values that getRecordStatus is typed to return.
   */
  public static enum RECORD_STATUS
  {
    IDLE,
    PRE_RECORDING,
    RECORDING
  }
}
