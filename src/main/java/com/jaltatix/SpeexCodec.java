/*
 * Wraps a native Speex codec that works on fixed-size frames. Loading the class loads the JNI
 * library and calls init once with mode 4. The Java Encode and Decode split a buffer into frames
 * and call the native routines once per frame. In mode 4 a frame is 320 bytes of raw audio and 20
 * encoded bytes, a 16:1 ratio.
 */
package com.jaltatix;

import com.jaltatix.util.AndroidUtil;

public class SpeexCodec
{
	static private final int codeType = 4;
	static private final int frameSampleSize = 320;
	/**
	 * Indexed by codeType to get the encoded frame size in bytes; index 4 gives 20.
	 */
	private final static short SPXSize[] = { 6, 10, 15, 20, 20, 28, 28, 38, 38, 46, 62 };
	public static native void init(int codeType);
	public static native void deinit();
	public static native int Encode(byte[] tpin, byte[] tpout);
	public static native int DeCode(byte[] tpin, byte[] tpout);

	static {
		AndroidUtil.loadLibrary("speexcodec-jni");
		init(codeType);
	}

	public static int getFrameBitSize()
	{
		return SPXSize[codeType];
	}

	public static int getFrameSampleSize()
	{
		return 320;
	}

	public static byte[] Decode(byte[] data)
	{
		// The output is sized by the 16:1 ratio: 40 encoded bytes make 2 frames and 640 output
		// bytes. Trailing bytes short of a full frame are skipped.
		byte[] decData = new byte[data.length * 16];
		int infoSize = getFrameBitSize();
		int samplesize = getFrameSampleSize();
		byte[] bytesrc = new byte[infoSize];
		int dataLen = data.length / infoSize;
		for (int i = 0; i < dataLen; i++)
		{
			System.arraycopy(data, i * infoSize, bytesrc, 0, infoSize);
			byte bytedst[] = new byte[samplesize];
			DeCode(bytesrc, bytedst);
			System.arraycopy(bytedst, 0, decData, i * samplesize, samplesize);
		}
		return decData;
	}

	public static byte[] Encode(byte[] data)
	{

		// 640 raw bytes make 2 frames of 20 bytes each, exactly 640/16 = 40; a partial last frame
		// is dropped.
		byte[] encData = new byte[data.length / 16];
		int infoSize = getFrameBitSize();
		int samplesize = getFrameSampleSize();
		byte[] bytesrc = new byte[samplesize];
		int dataLen = data.length / samplesize;
		for (int i = 0; i < dataLen; i++)
		{
			System.arraycopy(data, i * samplesize, bytesrc, 0, samplesize);
			byte bytedst[] = new byte[infoSize];
			Encode(bytesrc, bytedst);
			System.arraycopy(bytedst, 0, encData, i * infoSize, infoSize);
		}

		return encData;
	}

}
