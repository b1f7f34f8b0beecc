/*
 * Receives an IRecorder's format changes, its ready output-buffer indices with their BufferInfo,
 * and its errors, each passed together with the source recorder.
 */
package com.fenretro.video.recorder;

import android.media.MediaCodec;
import android.media.MediaFormat;

public abstract interface IRecorderCallback
{
  public abstract void onOutputFormatChanged(IRecorder recorder, MediaFormat format);

  public abstract void onOutputBufferAvailable(IRecorder recorder, int index, MediaCodec.BufferInfo bufferInfo);

  public abstract void onError(IRecorder recorder, Exception exception);
}
