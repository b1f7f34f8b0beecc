/*
 * Declares a camera MP4 recorder set up from a camera id, a preview SurfaceHolder, frame size,
 * frame rate, bit rate, an output path and a mute flag, with an optional maximum duration and
 * orientation. Results go to a VideoRecoderListener.
 */
package com.fenretro.video;

import android.content.Context;
import android.view.SurfaceHolder;

public class CamMp4Recoder
{
  private Runnable runnable = new Runnable() { public void run() {
    } } ;

  private void init()
  {
  }

  private void recoverSound() {
  }

  private void closeSound() {
  }

  private void stop(boolean restoreSound) {
  }

  /**
   * The public stop always passes restoreSound as true, so callers outside the class cannot choose
   * false.
   */
  public void stop() {
    stop(true);
  }

  public void start() {
  }

  public boolean isRecording() {
    return false;
  }

  public CamMp4Recoder(Context context, int cameraId, SurfaceHolder holder, int width, int height, int frameRate, int bitRate, String outputPath, boolean mute, int maxDuration, int orientation, VideoRecoderListener listener)
  {
  }

  /**
   * Takes the full constructor's arguments without orientation.
   */
  public CamMp4Recoder(Context context, int cameraId, SurfaceHolder holder, int width, int height, int frameRate, int bitRate, String outputPath, boolean mute, int maxDuration, VideoRecoderListener listener)
  {
  }

  /**
   * Takes the full constructor's arguments without maxDuration and orientation.
   */
  public CamMp4Recoder(Context context, int cameraId, SurfaceHolder holder, int width, int height, int frameRate, int bitRate, String outputPath, boolean mute, VideoRecoderListener listener)
  {
  }

  public static abstract interface VideoRecoderListener
  {
    public abstract void onVideoRecoderResult(boolean success, boolean finished, String path, String message);
  }
}
