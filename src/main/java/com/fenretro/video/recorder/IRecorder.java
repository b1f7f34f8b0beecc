/*
 * Recorder contract in the MediaCodec style. prepare may throw IOException, input goes in through
 * put, and output buffers are fetched and released by index.
 */
package com.fenretro.video.recorder;

import java.io.IOException;
import java.nio.ByteBuffer;

public abstract interface IRecorder
{
  public abstract void prepare()
    throws IOException;

  public abstract void put(byte[] data, int offset, int length);

  public abstract ByteBuffer getOutputBuffer(int index);

  public abstract void releaseOutputBuffer(int index);

  public abstract void stop();

  public abstract void release();

  public abstract void setCallback(IRecorderCallback callback);
}
