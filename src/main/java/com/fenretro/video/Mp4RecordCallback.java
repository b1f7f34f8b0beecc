/*
 * Receives an MP4 recording's start, its running duration, its stop along with a Throwable, and
 * each encoded frame's BufferInfo and bytes.
 */
package com.fenretro.video;

import android.media.MediaCodec;

public abstract interface Mp4RecordCallback
{
  public abstract void onStart();

  public abstract void onRecording(long duration);

  public abstract void onStop(Throwable error);

  public abstract void onEncodeFrame(MediaCodec.BufferInfo bufferInfo, byte[] data);
}
