/*
 * Wraps a native audio object held as a handle: the constructor creates it, setAudioProfile
 * forwards a mode to it, and destroy frees it only once, zeroing the handle so that a later
 * setAudioProfile returns -1.
 */
package com.selvovel.glass3.library.audio;

public class Audio {
  private long nativePtr;
  static {
    System.loadLibrary("selvovel_audio");
  }

  public Audio() {
    nativePtr = nativeCreate();
  }

  public synchronized void destroy() {
    if (0 != nativePtr) {
      nativeDestroy(nativePtr);
      nativePtr = 0;
    }
  }

  public synchronized int setAudioProfile(@AudioProfileMode int mode){
    if (0 != nativePtr) {
      return nativeSetAudioProfile(nativePtr, mode);
    }else {
      return -1;
    }
  }
  private static final native long nativeCreate();
  private static final native int nativeSetAudioProfile(long nativePtr, int mode );
  private static final native void nativeDestroy(long nativePtr);
}
